package com.norneno.realvisor4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

/**
 * Password dialog (layout password_dialog, in the style of Recepter.do_show_dialog_password). The
 * caller sets context and code_operation, then calls show_Password_dialog.
 * code_operation 4 is the password to enter the program: from Start a right password lets the start
 * go on and a refused one closes the app; from the dark screen (DummyBrightnessActivity) a right
 * password leaves it and a refused one keeps it dark.
 */
public class dialog_password {
	public static Context context = null;
	public static int code_operation = 0;

	public static void show_Password_dialog() {
		// The context is copied once, so a later change of the static field does not redirect this
		// dialog's callbacks.
		final Context cur_cnext = context;
		if (cur_cnext == null) return;
		try {
			final Dialog dialog = new Dialog(cur_cnext);
			dialog.setContentView(MyU.gl(cur_cnext, "password_dialog"));
			dialog.setTitle(MyU.gs(cur_cnext, "password"));
			// Not cancelable: back and outside touches do nothing, so only the two buttons close
			// the dialog.
			dialog.setCancelable(false);

			final EditText id_password = (EditText) MyU.gv(dialog, cur_cnext, "id_password");

			Button id_neutral = (Button) MyU.gv(dialog, cur_cnext, "id_neutral");
			id_neutral.setTextColor(Color.WHITE);

			Button id_positive = (Button) MyU.gv(dialog, cur_cnext, "id_positive");
			id_positive.setTextColor(Color.BLACK);

			// OK: a wrong password leaves the dialog open for another try.
			id_neutral.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (check_password(id_password.getText().toString())) {
						// The dialog is closed before the callback, which may close the activity
						// it is shown on.
						dialog.cancel();
						when_password_ok(cur_cnext);
					} else {
						id_password.setText("");
					}
				}
			});

			// Cancel: the entry still counts when it is right; else the caller is closed.
			id_positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean ok = check_password(id_password.getText().toString());
					dialog.cancel();
					if (ok) when_password_ok(cur_cnext);
					else when_password_refused(cur_cnext);
				}
			});

			dialog.show();
		} catch (Exception e) {}
	}

	static boolean check_password(String password) {
		// An empty configured password falls back to the default one, so an unset password still
		// has to match the default.
		String need_password = MyU.Str_is_empty(Vars.Password_to_enter_to_proga_oper)
				? Consts.Password_to_enter_proga_DEF : Vars.Password_to_enter_to_proga_oper;
		return need_password.equals(password);
	}

	private static void when_password_ok(Context cur_cnext) {
		Vars.was_ok_password = true;
		// Only code 4 on the dark screen leaves it; elsewhere only the flag is set.
		if (code_operation == 4 && cur_cnext instanceof DummyBrightnessActivity)
			((DummyBrightnessActivity) cur_cnext).close_DummyBrightnessActivity();
	}

	private static void when_password_refused(Context cur_cnext) {
		Vars.was_ok_password = false;
		try {
			// The specific screens are tested before plain Activity so they get their own
			// darkening or full finish instead of finish().
			if (cur_cnext instanceof DummyBrightnessActivity)
				((DummyBrightnessActivity) cur_cnext).restore_darkness();
			else if (cur_cnext instanceof Start)
				((Start) cur_cnext).full_finish();
			else if (cur_cnext instanceof Activity)
				((Activity) cur_cnext).finish();
		} catch (Exception e) {}
	}
}
