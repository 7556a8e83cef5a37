package com.norneno.realvisor4;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

/**
 * Boot receiver: with the "BootUpReceiver" setting on, a boot restarts the app with the service
 * restart code (Consts.AUTO_RESTART_APP_as_SERVICE). Start then asks check_start_app_only whether
 * the screens open or only the camera service runs. With the setting off a boot starts nothing.
 * do_start_service is also the app's common way to restart itself into that decision.
 */
public class BootUpReceiver extends BroadcastReceiver {

	// time for a finishing Start to go before the new one is created
	static final int delay_restart_ms = 1000;

	static KeyguardManager.KeyguardLock keyguardLock = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent == null || !Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;

			// The process has just started for this broadcast, so the settings come from the
			// preferences.
			read_ini(context);
			if (Vars.need_BootUpReceiver_flag) {
				boolean it_bootup_receiver = true;
				do_start_service(context, false, it_bootup_receiver);
			}
		} catch (Exception e) {}
	}

	/**
	 * Schedules Start with the restart code 12000 (MyU.restart_app also closes a running Start).
	 * After a boot the flag for the boot start is set, and the lock screen is lifted when the
	 * screens will open.
	 */
	public static void do_start_service(Context context, boolean read_ini_file, boolean it_bootup_receiver) {
		try {
			if (read_ini_file) read_ini(context);

			if (it_bootup_receiver) {
				Vars.started_by_bootup_receiver = 1;
				if (check_start_app_only(context, false, it_bootup_receiver))
					un_lock_screen(context, true);
			}

			MyU.restart_app(context, Start.class, Consts.AUTO_RESTART_APP_as_SERVICE, delay_restart_ms, null);
		} catch (Exception e) {}
	}

	/**
	 * True when the app's screens must open, false when the camera service alone can work: only
	 * the recorder (mission 0) runs as a bare service, and hidden mode 1 or the camera preview on
	 * the display need the screens (MyU.can_apply_clear_work_service).
	 */
	public static boolean check_start_app_only(Context context, boolean read_ini, boolean it_bootup_receiver) {
		boolean start_app = true;
		try {
			if (read_ini) read_ini(context);
			start_app = !(Vars.what_mission == 0 && MyU.can_apply_clear_work_service());
		} catch (Exception e) {}
		return start_app;
	}

	public static void start_service(Context context) {
		MyU.do_start_camera_service(context, StartServiceCamera.class);
	}

	public static void start_app(Context context) {
		try {
			Intent intent = new Intent(context, Start.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {}
	}

	/**
	 * yes_unlock lifts the lock screen so the app shows after a boot; false (Start's destroy) puts
	 * it back.
	 */
	public static void un_lock_screen(Context context, boolean yes_unlock) {
		try {
			if (yes_unlock) {
				if (keyguardLock == null) {
					KeyguardManager km = (KeyguardManager) context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
					keyguardLock = km.newKeyguardLock("BootUpReceiver");
					keyguardLock.disableKeyguard();
				}
			} else if (keyguardLock != null) {
				keyguardLock.reenableKeyguard();
				keyguardLock = null;
			}
		} catch (Exception e) {}
	}

	/**
	 * The settings these decisions read, as AlarmReceiver3 reads them.
	 */
	private static void read_ini(Context context) {
		Vars.myprefs = MyU.get_my_pref(context, null);
		if (Vars.myprefs == null) return;

		Vars.need_BootUpReceiver_flag = Vars.myprefs.getBoolean(Consts.BootUpReceiver_KEY, Consts.BootUpReceiver_DEFAULT);
		Vars.what_mission = Vars.myprefs.getInt(Consts.what_mission_KEY, 0);
		Vars.yes_apply_display_for_camera_preview = Vars.myprefs.getBoolean(Consts.apply_display_for_camera_preview_KEY,
				Consts.yes_apply_display_for_camera_preview_DEF);
		try {
			Vars.hidden_mode = Integer.parseInt(Vars.myprefs.getString(Consts.hidden_mode_KEY, String.valueOf(0)));
		} catch (Exception ex) {}
	}
}
