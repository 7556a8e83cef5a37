/*
 * Edits one contact made of a name, a SIP address and an ed_simka value, either creating it or
 * changing an entry chosen from the list held by Activity_sip_client_invoke.it. The mode comes
 * from Vars.activity_mode: fill_edit loads or blanks the fields, and setcontrols reads them back,
 * normalizes the SIP address through check_legal_call and recomputes the enabled flags.
 * setcontrols runs at startup, after Enter-like keys and before saving. The cancel button saves
 * through save_if_can, which calls add_contact or modify_contact, while the delete button either
 * just closes a new entry or asks for confirmation and then deletes by the originally loaded name.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norneno.c.Vars;

public class AContact extends Activity {

	/**
	 * Replaced in onCreate by Vars.activity_mode. The modes compared here are oper_CREATE,
	 * oper_EDIT_NAME_CONTACT and oper_CREATE_SIP_ADDR, and any other value is handled as editing
	 * an existing entry with focus on ed_simka.
	 */
	String activity_mode = "oper_CREATE_SIP_ADDR";

	EditText ed_simka = null;
	EditText ed_sip_addr = null;
	EditText name_contact = null;

	/**
	 * Text snapshots of the three fields, refreshed by setcontrols and read by save_if_can.
	 */
	String s_ed_simka = null;
	String s_ed_sip_addr = null;
	String s_name_contact = null;

	Button id_delete = null;
	Button lab_sip_addr = null;
	Button lab_name_contact = null;
	Button lab_simka = null;
	Button id_cancel = null;
	Button id_save = null;

	/**
	 * Non-empty flags recomputed by setcontrols; all_enable is true when either ed_simka or the
	 * SIP address has text, and it gates both the delete button and saving.
	 */
	boolean enabled_simka = false;
	boolean enabled_sip = false;
	boolean all_enable = false;
	boolean enabled_name_contact = false;
	/**
	 * Name loaded for the selected entry; modify_contact and delete_last_call use it to find the
	 * stored record even after the name field is edited. It stays null in oper_CREATE mode.
	 */
	String old_s_name_contact;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A failure to go fullscreen is ignored so the screen still opens.
		try {
			final Window w = getWindow();

			w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {

		}
		setContentView(MyU.gl(this, "acontact"));

		Start.add_overView_notification_bottom(this, false);

		// A touch outside the window finishes the activity without calling save_if_can.
		setFinishOnTouchOutside(true);

		activity_mode = Vars.activity_mode;

		lab_name_contact = (Button) MyU.gv(this, "lab_name_contact");
		if (lab_name_contact != null) {
			lab_name_contact.setTextColor(Color.BLACK);
		}
		lab_sip_addr = (Button) MyU.gv(this, "lab_sip_addr");
		if (lab_sip_addr != null) {
			lab_sip_addr.setTextColor(Color.BLACK);
		}
		lab_simka = (Button) MyU.gv(this, "lab_simka");
		if (lab_simka != null) {
			lab_simka.setTextColor(Color.BLACK);
		}

		name_contact = (EditText) MyU.gv(this, "name_contact");
		if (name_contact != null) {
			name_contact.setTextColor(Color.BLACK);
			name_contact.setBackgroundColor(Color.TRANSPARENT);
			// Enter, Escape and D-pad center make on_Key return true, which triggers setcontrols
			// and consumes the key; other keys pass through to the field.
			name_contact.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean res = on_Key(2, keyCode, event);
					if (res) {
						setcontrols();
					}
					return res;
				}
			});
		}

		ed_sip_addr = (EditText) MyU.gv(this, "ed_sip_addr");
		if (ed_sip_addr != null) {
			ed_sip_addr.setTextColor(Color.BLACK);
			ed_sip_addr.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean res = on_Key(2, keyCode, event);
					if (res) {
						setcontrols();
					}
					return res;
				}
			});
		}

		ed_simka = (EditText) MyU.gv(this, "ed_simka");
		if (ed_simka != null) {
			ed_simka.setTextColor(Color.BLACK);
			ed_simka.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean res = on_Key(2, keyCode, event);
					if (res) {
						setcontrols();
					}
					return res;
				}
			});
		}

		id_delete = (Button) MyU.gv(this, "id_delete");
		if (id_delete != null) {
			id_delete.setTextColor(Color.WHITE);
			id_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					on_delete();
				}
			});
		}

		id_cancel = (Button) MyU.gv(this, "id_cancel");
		if (id_cancel != null) {
			id_cancel.setTextColor(Color.BLACK);
			id_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel is the path that saves: save_if_can stores or updates the entry when
					// it has enough data, then the screen closes.
					save_if_can();
					finish();
				}
			});
		}

		// Fields are filled before setcontrols runs, because setcontrols reads their text back to
		// compute the flags.
		fill_edit();
		setcontrols();
	}

	@Override
	public void onBackPressed() {
		// Back closes without calling save_if_can.
		finish();
	}

	private void focus(EditText ed) {
		if (ed != null) {
			try {
				ed.setFocusable(true);
				ed.setFocusableInTouchMode(true);
				ed.requestFocus();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Asks the list owner for one column of the entry at the given position; as fill_edit uses it,
	 * oper 0 is the name, 1 the SIP address and 2 the ed_simka value. Returns null when no
	 * instance exists or the call throws.
	 */
	private String get_cur_call_from_show_index(int selected_position_of_list,
			int oper) {
		String res = null;
		try {
			if (Activity_sip_client_invoke.it != null) {
				res = Activity_sip_client_invoke.it
						.get_cur_call_from_show_index(selected_position_of_list,
								oper);
			}
		} catch (Exception ee) {
		}
		return res;
	}

	private void fill_edit() {
		try {
			// In create mode all fields start blank and focus goes to the name; otherwise the
			// three values are loaded for Vars.selected_position_of_list and focus follows the
			// mode.
			if (activity_mode.equalsIgnoreCase("oper_CREATE")) {
				s_name_contact = "";
				s_ed_simka = "";
				s_ed_sip_addr = "";
				
				focus(name_contact);

			} else {
				int selected_position_of_list = Vars.selected_position_of_list;

				s_name_contact = get_cur_call_from_show_index(
						selected_position_of_list, 0);
				old_s_name_contact = s_name_contact;
				s_ed_simka = get_cur_call_from_show_index(
						selected_position_of_list, 2);
				s_ed_sip_addr = get_cur_call_from_show_index(
						selected_position_of_list, 1);

				if (activity_mode.equalsIgnoreCase("oper_EDIT_NAME_CONTACT")) {
					focus(name_contact);
				} else if (activity_mode.equalsIgnoreCase("oper_CREATE_SIP_ADDR")) {
					focus(ed_sip_addr);
				} else {
					focus(ed_simka);
				}

			}
			if (name_contact != null) {
				name_contact.setText(s_name_contact);
			}
			if (ed_simka != null) {
				ed_simka.setText(s_ed_simka);
			}
			if (ed_sip_addr != null) {
				ed_sip_addr.setText(s_ed_sip_addr);
			}
		} catch (Exception ee) {
		}
	}

	private void setcontrols() {
		try {

			String header = MyU.gs(this, "new_contact");

			if (activity_mode.equalsIgnoreCase("oper_CREATE")) {
				String title = MyU.gs(this, "create_contact");
				setTitle(title);
			}

		
				s_name_contact = name_contact.getText().toString();
				s_ed_simka = ed_simka.getText().toString();
				s_ed_sip_addr = ed_sip_addr.getText().toString();

				String new_stroka2 = check_legal_call(s_ed_sip_addr);

				// The normalized address is written back into the field on every call, so the
				// appended @sip2sip.info or the inserted @ shows as soon as a key or cancel runs
				// this method.
				ed_sip_addr.setText(new_stroka2);
				s_ed_sip_addr = new_stroka2;

				enabled_name_contact = !MyU.Str_is_empty(s_name_contact);

				enabled_simka = !MyU.Str_is_empty(s_ed_simka);
				enabled_sip = !MyU.Str_is_empty(s_ed_sip_addr);

				// A name alone does not enable delete; only a SIP address or an ed_simka value
				// does.
				all_enable = enabled_simka || enabled_sip;

			
			if (id_delete != null) {
				id_delete.setEnabled(all_enable);
			}
		} catch (Exception ee) {
		}
	}

	private EditText what_edit(int oper) {
		EditText edit = null;
		switch (oper) {
		case 0: {
			edit = name_contact;
			break;
		}
		case 1: {
			edit = this.ed_sip_addr;
			break;
		}
		case 2: {
			edit = ed_simka;
			break;
		}
		}
		return edit;
	}

	/**
	 * Returns true only on the key-down of Enter, Escape or D-pad center; for oper 1 it also
	 * normalizes the field text with check_legal_call.
	 */
	private boolean on_Key(int oper, int keyCode, KeyEvent event) {
		boolean res = false;
		EditText edit = what_edit(oper);

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER
					|| keyCode == KeyEvent.KEYCODE_ESCAPE
					|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (oper == 1) {
					try {
						String new_stroka = edit.getText().toString();
						String new_stroka2 = check_legal_call(new_stroka);
						edit.setText(new_stroka2);
					} catch (Exception ee) {

					}
				}
				res = true;
			}
		}
		return res;
	}

	private void on_delete() {
		// A new entry has nothing stored yet, so delete just closes; an existing one needs
		// confirmation.
		if(activity_mode.equalsIgnoreCase("oper_CREATE")){
			finish();
		}else
		make_dialog();
	}

	private void do_delete_contact() {
		if (Activity_sip_client_invoke.it != null) {
			Activity_sip_client_invoke.it.delete_last_call(old_s_name_contact);
		}
	}

	/**
	 * Shows the del_contact2 text with the loaded name below it; confirming deletes by
	 * old_s_name_contact, and both buttons close the activity as well as the dialog.
	 */
	public void make_dialog() {
		try {
			final Dialog dialog = new Dialog(AContact.this);
			dialog.setContentView(MyU.gl(AContact.this, "delete_alert_dialog"));

			TextView header = (TextView) MyU.gv(dialog, AContact.this,
					"id_title");

			String selected_call = old_s_name_contact;

			String title = MyU.gs(this, "del_contact");
			String title_header = MyU.gs(this, "del_contact2") + "\n"
					+ selected_call;
			dialog.setTitle(title);
			header.setText(title_header);
			header.setTextColor(Color.BLACK);

			final Button positive = (Button) MyU.gv(dialog, AContact.this,
					"id_positive2");
			positive.setTextColor(Color.WHITE);

			final Button negative = (Button) MyU.gv(dialog, AContact.this,
					"id_negative2");
			negative.setTextColor(Color.BLACK);

			positive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					do_delete_contact();
					dialog.cancel();
					finish();
				}
			});

			negative.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					
					finish();
				}
			});
			dialog.setCancelable(true);
			dialog.show();
		} catch (Exception ee) {

		}
	}

	/**
	 * Saves when any field has text: all_enable covers the SIP address and ed_simka, and a
	 * non-empty name alone also passes. Example: name empty, SIP address bob@host and ed_simka
	 * empty give ok true and store bob@host as the name.
	 */
	private void save_if_can() {
		setcontrols();
		boolean ok = all_enable;

		if (!all_enable) {
			if (enabled_name_contact) {
				ok = true;
			} else {
				ok = false;
			}
		}

		if (ok) {
			if (!enabled_name_contact) {
				if (enabled_sip) {
					s_name_contact = s_ed_sip_addr;
				} else
					s_name_contact = s_ed_simka;
			}

			// If the chosen fallback is still empty, the unknown_name resource string is stored as
			// the name.
			if (MyU.Str_is_empty(s_name_contact)) {
				s_name_contact = MyU.gs(this, "unknown_name");
			}

			if (activity_mode.equalsIgnoreCase("oper_CREATE")) {
				if (Activity_sip_client_invoke.it != null) {
					Activity_sip_client_invoke.it.add_contact(s_name_contact,
							s_ed_sip_addr, s_ed_simka);
				}
			} else {
				if (Activity_sip_client_invoke.it != null) {
					Activity_sip_client_invoke.it.modify_contact(
							old_s_name_contact, s_name_contact, s_ed_sip_addr,
							s_ed_simka);
				}

			}
		}
	}

	private String check_legal_call(String src_call) {
		String res = src_call;
		String sub = "sip2";
		String sub_addr = "@";
		if (MyU.Str_is_empty(src_call))
			res = null;
		else {
			try {
				boolean bad_legal = false;
				int pos1 = src_call.indexOf(sub);
				int pos2 = src_call.indexOf(sub_addr);
				if (pos1 == -1 && pos2 == -1)
					bad_legal = true;
				if (bad_legal) {
					res += "@sip2sip.info";
				} else {
					if (pos2 == -1) {
						res = new StringBuilder(src_call).insert(pos1, sub_addr)
								.toString();
					}
				}
			} catch (Exception ee) {
			}
		}
		return res;
	}
}
