package com.norneno.realvisor4;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

import java.util.Timer;

/**
 * Settings screen whose listener methods are passed on to MyU helpers, so those helpers may route
 * preference edits back through onPreferenceChange.
 */
public class MyPreferencesActivity2 extends PreferenceActivity implements Preference.OnPreferenceChangeListener   {

	/**
	 * Static handle to the last created instance, assigned in onCreate; it is never cleared here,
	 * so it can refer to an instance that has already finished.
	 */
	public static MyPreferencesActivity2 it = null;

	ListPreference list = null;
	ListPreference list2 = null;

	int err = 0;

	CheckBoxPreference cbox_use_raspisanie_nowrite = null;
	int curr_relay = -1;
	int old_relays_mode = 0;
	boolean page_dts = false;
	boolean was_changed_preferces = false;
	String senderActivity = null;
	String st_data_from_intent = null;

	/**
	 * Resets the per-screen state before anything reads it, because the same fields steer which
	 * preference page updatePreferences builds from the intent data string.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);it = this;
		was_changed_preferces = false;
		curr_relay = -1;
		page_dts = false;
		st_data_from_intent = null;
		Intent intent = getIntent();
		if(intent != null){
			// The data string may be null, and updatePreferences still receives that null when the
			// intent carries no data.
			st_data_from_intent = intent.getDataString();
		}

		MyPreferences.add_overView_notification_bottom(this);

		// See which settings activity is requested
		updatePreferences(st_data_from_intent);
		MyPreferences.setIcons(this);

	}

	/**
	 * Does nothing when the preference is absent from the screen, so it is safe to call from any
	 * page. setValueIndex needs Vars.invoke_mode_public_ip to be a valid index into the list
	 * entries.
	 */
	public static void when_invoke_mode_public_ip(PreferenceActivity preferenceActivity, Preference.OnPreferenceChangeListener On_preferenceChangeListener, String title) {
		ListPreference list = (ListPreference) preferenceActivity.findPreference("invoke_mode_public_ip");
		if (list != null) {
			list.setValueIndex(Vars.invoke_mode_public_ip);
			list.setTitle(title);
			list.setOnPreferenceChangeListener(On_preferenceChangeListener);
		}
	}

	private void show_PreferenceCategory_sip_call_test_summary() {
		PreferenceScreen ps = (PreferenceScreen) findPreference("PreferenceCategory_sip_call_test");
		if(ps != null) {
			String sum =  get_summary_test_sip(this, false);
			ps.setSummary(sum);
		}
	}

	/**
	 * With yes_add_summary false only the short summary comes back; with true a blank line, a
	 * label and Vars.tel_sip_call follow it.
	 */
	static public String get_summary_test_sip(Context context, boolean yes_add_summary) {
		String add = "\n\n" + MyU.gs(context, "PreferenceCategory_sip_call_test_summary2") + " " + Vars.tel_sip_call;
		String res = MyU.gs(context, "PreferenceCategory_sip_call_test_summary3");
		if (yes_add_summary) {
			res += add;
		}
		return res;
	}

	final Handler mHandler = new Handler();
	Timer timer_microphone = null;

	/**
	 * Posted through mHandler so that do_get_sound runs on the thread that created the handler,
	 * which here is the UI thread because onCreate builds the activity.
	 */
	final Runnable get_sound = new Runnable() {
		@Override	public void run() {
			do_get_sound();
		}};	


	SeekBarPreference sb = null;
	SeekBarPreference sb_dts = null;
	SeekBarPreference_smp sb_microphone = null;

	final Runnable when_YES_use_custom_box_email_runn = new Runnable() {
		@Override	public void run() {
			when_yes_use_custom_box_email(true);
		}};

	final Runnable when_NO_use_custom_box_email_runn = new Runnable() {
		@Override	public void run() {
			when_yes_use_custom_box_email(false);
		}};

	final Runnable show_mess_use_custom_box_email_runn = new Runnable() {
		@Override	public void run() {
			show_mess_use_custom_box_email();
		}};

	final Runnable show_monitor_runn = new Runnable() {
		@Override	public void run() {
			Start.it.restart_monitor_w_dtc_screen();
		}};

	final Runnable finish_runn = new Runnable() {
		@Override	public void run() {
			finish();
		}};

	final Runnable checkPermission_runn = new Runnable() {
		@Override	public void run() {
			Start.checkPermission(MyPreferencesActivity2.this, Start.it.alarmObj, "android.permission.READ_SMS", 13, -1, mHandler, null);
		}};

	final Runnable after_use_my_web_server_internet_runn = new Runnable() {
		@Override	public void run() {
			Start.it.alarmObj.start_stop_Termux(Vars.use_my_web_server_internet);
			show_ipaddr_of_web_servers(MyPreferencesActivity2.this);
		}};

	/**
	 * The argument is never read: both the YES and NO paths save the same three mailbox fields and
	 * then refresh the controls without asking again.
	 */
	private void when_yes_use_custom_box_email(boolean yes_use_custom_box_email) {
		MyU.Save_preferences("custom_box_email_from",Vars.custom_box_email_from);
		MyU.Save_preferences("custom_password_box_email",Vars.custom_password_box_email);
		MyU.Save_preferences("custom_smtp_email_from",Vars.custom_smtp_email_from);
		set_controls_when_from_email_mode2(false);
	}

	private void show_mess_use_custom_box_email() {
		String title_header = MyU.gs(this, "use_custom_box_email_summary");
		String title =  MyU.gs(this, "use_custom_box_email");
		Runnable runn = when_YES_use_custom_box_email_runn;
		if(!Vars.use_custom_box_email) {
			title_header = MyU.gs(this, "custom_box_email_from_summary");
			title =  MyU.gs(this, "custom_box_email_from");
			runn = when_NO_use_custom_box_email_runn;
		}

		// On ij5 devices the confirmation dialog is skipped, and the chosen runnable is posted
		// straight away as though the user had confirmed.
		boolean can_show = !Vars.My_device_is_ij5;
		if(can_show) {
			Start.submit(this, title_header, title, mHandler, runn, null, null);
		}
		else {
			mHandler.post(runn);
		}
	}

	/**
	 * Passing true only queues the confirmation, which later calls back in here with false to
	 * update the fields. Passing false refreshes the three mailbox edits, which are disabled while
	 * the default box is used and hidden while the corporate mailbox is active.
	 */
	private void set_controls_when_from_email_mode2(boolean was_changed_use_custom_box_email) {
		boolean use_CORPORATIVE_MAILBOX_FROM = MyU.check_use_CORPORATIVE_MAILBOX_FROM();
		boolean is_hidden = use_CORPORATIVE_MAILBOX_FROM;
		MyU.set_cbox(this, this, "use_custom_box_email", MyU.gs(this, "use_custom_box_email_summary"), Vars.use_custom_box_email, true, false);
		// Posted instead of called directly, so the dialog opens after the current preference
		// change has finished.
		if (was_changed_use_custom_box_email) {
			// let the user confirm the new mailbox mode first
			mHandler.post(show_mess_use_custom_box_email_runn);
		}
		else {
			boolean use_default_box = !Vars.use_custom_box_email;
			MyU.set_edit(this, this, "custom_box_email_from", Vars.custom_box_email_from, MyU.gs(this, "custom_box_email_from_summary"), false, is_hidden, use_default_box, false);
			MyU.set_edit(this, this, "custom_password_box_email", Vars.custom_password_box_email, MyU.gs(this, "password_box_email_summary"), true, is_hidden, use_default_box, false);
			MyU.set_edit(this, this, "custom_smtp_email_from", Vars.custom_smtp_email_from, MyU.gs(this, "custom_smtp_email_from_summary"), false, is_hidden, use_default_box, false);
		}
	}
	
	CheckBoxPreference cbox;
	EditTextPreference editext;
	boolean testb;
	String tests;
	RingtonePreference ringlist;

	boolean old_use_geo_location;
	boolean new_use_geo_location = false;
	boolean was_permission_GPS = false;
	

	boolean old_use_camera_for_webserver = false;
	boolean new_use_camera_for_webserver = false;
	boolean was_permission_CAMERA = false;

	private void set_controls_on_can_automatic_camera_ip_address() {
		boolean is_vis = Vars.can_automatic_camera_ip_address;
		String s1 = is_vis ? "what_ip_cam" : "manual_ip_address";
		String s2 = is_vis ? "what_ip_cam_summary" : "manual_ip_address_summary";
		String s3 = is_vis ? "data_what_ip_cam" : "data_ip_address";
		MyU.set_screen(this, "what_ip_cam_scr", MyU.gs(this, s1), MyU.gs(this, s2), true, true, MyU.gs(this, s3));
		MyU.set_screen(this, "prokladka_scr", " ", " ", true, true, null);
	}

	private void set_controls_on_can_automatic_camera_dvr_address() {
		boolean is_vis = Vars.can_automatic_camera_dvr_address;
		MyU.set_edit(this, this, "camera_dvr_addr", Vars.camera_dvr_addr, MyU.gs(this, "NETCAM_getIP_dvr"), false, is_vis, true, false);
	}


	private void set_scr_alarm_mail_series_pic() {
		PreferenceScreen ps  = (PreferenceScreen) findPreference("scr_alarm_mail_series_pic");
		// The picture series screen is usable only when email_mode is 0; in any other mode it is
		// greyed out and loses its icon.
		boolean is_vis = Vars.email_mode == 0;
		set_icon(this, ps, is_vis, null);
		if (ps != null) {
			ps.setEnabled(is_vis);
		}
	}

	/**
	 * A null icon_name falls back to "free". When is_vis is false the icon is explicitly set to
	 * null, which clears any earlier icon rather than keeping it.
	 */
	private static void set_icon(PreferenceActivity activity, PreferenceScreen ps, boolean is_vis, String icon_name) {
		if (icon_name == null) {
			icon_name = "free";
		}
		Drawable icon = null;
		if (is_vis) {
			icon = activity.getResources().getDrawable( MyU.gd(activity, icon_name));
		}

		if (ps != null) {
			ps.setIcon(icon);
		}
	}

	/**
	 * Returns true only when the VPN app is installed. The screen is shown only while the app is
	 * missing, and its icon appears only once the app is installed.
	 */
	private boolean set_controls_vpn() {
		boolean result = false;

		boolean is_vis;
		boolean is_installed = MyU.check_vpn_proga_installed(this);
		is_vis = !is_installed;

		String summ = MyU.gs(this, "load_vpn_app_summary");
		String summary = summ;
		if (is_installed) {
			summary = MyU.gs(this, "implemented") + "\n" + summ;
		}

		PreferenceScreen ps = MyU.set_screen(this, "scr_load_vpn_app", MyU.gs(this, "load_vpn_app"),  summary, true, is_vis, null);
		set_icon(this, ps, is_installed, null);

		if (ps != null) {
			// Sets the summary again after set_screen, so the text is correct even if that helper
			// changed it.
			ps.setSummary(summary);
		}

		if (is_installed) {
			result = true;
		}

		return result;
	}

	/**
	 * Each app entry stays visible either way; its summary becomes "implemented" and the icon
	 * appears only when the package is found on the device.
	 */
	private void set_controls_Service_funs() {
		String pac = "org.rtspplr.app";
		PreferenceScreen ps;
		boolean is_vis;
		String summary;
		boolean is_installed = MyU.whatsappInstalledOrNot(this, pac) != null;
		is_vis = !is_installed;
		String summ = MyU.gs(this, "load_HDplayer_app_summary");
		summary = summ;
		if (!is_vis) {
			summary = MyU.gs(this, "implemented");
		}
		ps = MyU.set_screen(this, "scr_load_HDplayer_app", MyU.gs(this, "load_HDplayer_app"),  summary, true, true, null);
		set_icon(this, ps, is_installed, null);

		//scr_load_vpn_app
		set_controls_vpn();

		pac = "com.kingouser.com";

		is_installed = MyU.whatsappInstalledOrNot(this, pac) != null;
		is_vis = !is_installed;

		summ = MyU.gs(this, "load_root_app_summary");
		summary = summ;
		if (!is_vis) {
			summary = MyU.gs(this, "implemented");
		}

		ps = MyU.set_screen(this, "scr_load_root_app", MyU.gs(this, "load_root_app"),  summary, true, true, null);
		set_icon(this, ps, is_installed, null);

		// Clearing all settings is offered only outside the free build.
		is_vis = !Consts.FREE_VERSION;
		MyU.set_screen(this, "scr_Clear_all_settings", MyU.gs(this, "Clear_all_settings"), MyU.gs(this, "Clear_all_settings_summary"), is_vis, is_vis, null);

		
		pac = "com.teamviewer.host.market";

		is_installed = MyU.whatsappInstalledOrNot(this, pac) != null;
		is_vis = !is_installed;

		summ = MyU.gs(this, "oper_load_Teamviewer_app2");
		summary = summ;
		if (!is_vis) {
			summary = MyU.gs(this, "implemented");
		}

		ps = MyU.set_screen(this, "scr_load_Teamviewer_app", MyU.gs(this, "oper_load_Teamviewer_app"),  summary, true, true, null);
		set_icon(this, ps, is_installed, null);

		pac = "com.mymobiler.android";

		is_installed = MyU.whatsappInstalledOrNot(this, pac) != null;
		is_vis = !is_installed;

		summ = MyU.gs(this, "my_mobiler_app_summary");
		summary = summ;
		if (!is_vis) {
			summary = MyU.gs(this, "implemented");
		}

		ps = MyU.set_screen(this, "scr_my_mobiler_app", MyU.gs(this, "my_mobiler_app"),  summary, true, true, null);
		set_icon(this, ps, is_installed, null);

		// Reboot is enabled only with root, but the entry stays visible in both cases.
		is_vis = Vars.hasRoot;
		MyU.set_screen(this, "scr_reboot_fun", MyU.gs(this, "reboot_fun"), MyU.gs(this, "reboot_fun_summary"), is_vis, true, null);

	}



}
