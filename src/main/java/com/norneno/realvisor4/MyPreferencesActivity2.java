/*
 * Drives one PreferenceActivity that can show many different settings pages. onCreate reads the
 * launching intent's data string, and updatePreferences matches it case-insensitively against
 * localized keys from MyU.gs to inflate one XML layout and fill its controls from the static Vars
 * fields. Every control bound with this activity as listener reports edits to onPreferenceChange,
 * which copies the new value into Vars, saves it through MyU.Save_* and may trigger work through
 * Start.it.alarmObj. Pages gated by a runtime permission only start Start.checkPermission with a
 * numeric code, and React_to_permission maps that code and a 0-for-granted flag to the builder
 * that finishes the page. The static field it, the microphone Timer and curr_relay carry state
 * between these calls and are settled in onDestroy.
 */
package com.norneno.realvisor4;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import com.norneno.google.drive.CloudUtils;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Settings screen whose listener methods are passed on to MyU helpers, so those helpers may route
 * preference edits back through onPreferenceChange.
 *
 * One settings activity serving many screens. updatePreferences picks the layout from a string key
 * and binds its controls to the values held in Vars. This class is the change listener for every
 * control it binds.
 *
 * Preferences screen that applies each changed setting straight into the static Vars fields,
 * persists it through MyU, and triggers side effects such as camera restart flags, server
 * start/stop and permission requests.
 */
@SuppressWarnings("deprecation")
public class MyPreferencesActivity2 extends PreferenceActivity implements Preference.OnPreferenceChangeListener   {

	/**
	 * Static handle to the last created instance, assigned in onCreate; it is never cleared here,
	 * so it can refer to an instance that has already finished.
	 *
	 * Static reference to the current instance, used by static helpers and by the runnable that
	 * closes the page. It may be null.
	 */
	public static MyPreferencesActivity2 it = null;

	/**
	 * Scratch reference reused by updatePreferences,
	 * show_controls_for_remote_my_phone_as_sip_server and show_preference_GPS_options for
	 * whichever ListPreference they are binding at that moment; its value means nothing once that
	 * binding is done.
	 */
	ListPreference list = null;
	ListPreference list2 = null;

	int err = 0;

	/**
	 * setcontrols acts only when this reference is non-null, so the raspisanie screen's enabled
	 * state goes through that check.
	 */
	CheckBoxPreference cbox_use_raspisanie_nowrite = null;
	/**
	 * Relay number (1 to 4) of the single-relay page being shown, or -1 on any other page.
	 * updatePreferences sets it before show_controls_for_relay, and onDestroy writes the page's
	 * controls back into that relay only while it is above zero, then resets it together with
	 * Vars.curr_relay.
	 */
	int curr_relay = -1;
	/**
	 * Value of Vars.relays_mode just before the latest change from the relays_mode list, recorded
	 * in onPreferenceChange before the new index is stored.
	 */
	int old_relays_mode = 0;
	/**
	 * True only after show_preference_dts has inflated the sound-detector page;
	 * start_control_microphone does nothing while it is false, so onResume on any other page
	 * leaves the microphone, its controls and its Timer alone.
	 */
	boolean page_dts = false;
	/**
	 * Set on every call to onPreferenceChange and cleared in onCreate, so it records whether this
	 * instance received any edit at all.
	 */
	boolean was_changed_preferces = false;
	String senderActivity = null;
	/**
	 * Data string of the launching intent, the key that selects the page; null when the intent
	 * carried no data, which leaves the page empty.
	 */
	String st_data_from_intent = null;

	/**
	 * The static it is assigned before anything else because page builders reached from
	 * updatePreferences, such as set_cotrols_on_data_my_web_server, read it.mHandler through that
	 * static field; assigning it later would hand them the previous instance or null.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);it = this;
		// Points the preference manager at the preferences file named by Consts.myAppPref before
		// any XML is inflated, so inflated controls read and persist their values there instead of
		// in the default shared preferences.
		getPreferenceManager().setSharedPreferencesName(Consts.myAppPref);
		// Resets the per-page state that onPreferenceChange, onDestroy and
		// start_control_microphone consult, so nothing leaks in from fields initialised at
		// construction.
		was_changed_preferces = false;
		curr_relay = -1;
		page_dts = false;
		st_data_from_intent = null;
		Intent intent = getIntent();
		if(intent != null){
			// getDataString returns null when the intent has no data URI; updatePreferences then
			// returns at once and the screen stays empty.
			st_data_from_intent = intent.getDataString();
		}

		MyPreferences.add_overView_notification_bottom(this);

		// See which settings activity is requested
		updatePreferences(st_data_from_intent);
		// Runs after the page is inflated, so it can find the preferences that the chosen layout
		// created.
		MyPreferences.setIcons(this);

	}

	/**
	 * Shared builder for the public-IP page, usable from any PreferenceActivity: it selects the
	 * stored mode index, sets the given title and routes changes to the given listener. Nothing
	 * happens when the layout has no invoke_mode_public_ip key. An index outside the list's entry
	 * values makes setValueIndex throw, and the caller in updatePreferences swallows that through
	 * its outer catch.
	 */
	public static void when_invoke_mode_public_ip(PreferenceActivity preferenceActivity, Preference.OnPreferenceChangeListener On_preferenceChangeListener, String title) {
		ListPreference list = (ListPreference) preferenceActivity.findPreference("invoke_mode_public_ip");
		if (list != null) {
			list.setValueIndex(Vars.invoke_mode_public_ip);
			list.setTitle(title);
			list.setOnPreferenceChangeListener(On_preferenceChangeListener);
		}
	}

	/**
	 * Refreshes the SIP test screen summary when the page has it; passing false keeps the summary
	 * to the base text, without the line naming the target address.
	 */
	private void show_PreferenceCategory_sip_call_test_summary() {
		PreferenceScreen ps = (PreferenceScreen) findPreference("PreferenceCategory_sip_call_test");
		if(ps != null) {
			String sum =  get_summary_test_sip(this, false);
			ps.setSummary(sum);
		}
	}

	/**
	 * Builds the SIP test summary from two localized strings. With yes_add_summary true and
	 * Vars.tel_sip_call set to 200, the result is the summary3 text, a blank line, then the
	 * summary2 text, a space and 200; with false it is the summary3 text alone. The address is
	 * read when the method runs, so callers always get the current value.
	 */
	static public String get_summary_test_sip(Context context, boolean yes_add_summary) {
		String add = "\n\n" + MyU.gs(context, "PreferenceCategory_sip_call_test_summary2") + " " + Vars.tel_sip_call;
		String res = MyU.gs(context, "PreferenceCategory_sip_call_test_summary3");
		if (yes_add_summary) {
			res += add;
		}
		return res;
	}

	/**
	 * Created with the looper of the thread that constructs the activity, the main thread, so
	 * runnables posted here from the microphone Timer thread or from listeners run on the UI
	 * thread where preferences may be touched.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Non-null while the microphone level poller runs; start_stop_microphone_timer creates and
	 * cancels it, and onDestroy stops it.
	 */
	Timer timer_microphone = null;

	/**
	 * Posted by the microphone Timer on every tick so do_get_sound runs on the UI thread and can
	 * redraw the level seek bar safely.
	 */
	final Runnable get_sound = new Runnable() {
		@Override	public void run() {
			do_get_sound();
		}};	


	/**
	 * Holds the last seek bar looked up by key in the SIP server builder; it is fetched again on
	 * each use, so a stale value never carries over.
	 */
	SeekBarPreference sb = null;
	/**
	 * sb_dts and sb_microphone are the threshold and level seek bars of the sound-detector page,
	 * looked up in start_control_microphone and read by do_get_sound; they stay null on other
	 * pages, which do_get_sound checks before touching the meter.
	 */
	SeekBarPreference sb_dts = null;
	SeekBarPreference_smp sb_microphone = null;

	/**
	 * The two runnables below are the confirm actions of the mailbox dialog in
	 * show_mess_use_custom_box_email, one for each direction of the use_custom_box_email switch;
	 * both end in when_yes_use_custom_box_email.
	 */
	final Runnable when_YES_use_custom_box_email_runn = new Runnable() {
		@Override	public void run() {
			when_yes_use_custom_box_email(true);
		}};

	final Runnable when_NO_use_custom_box_email_runn = new Runnable() {
		@Override	public void run() {
			when_yes_use_custom_box_email(false);
		}};

	/**
	 * Posted rather than run inline so the confirmation dialog opens after onPreferenceChange has
	 * returned and the checkbox already shows its new state.
	 */
	final Runnable show_mess_use_custom_box_email_runn = new Runnable() {
		@Override	public void run() {
			show_mess_use_custom_box_email();
		}};

	/**
	 * Action for the monitor-restart dialog opened by After_changed_can_new_camera2; it goes
	 * through Start.it, so the main activity must still exist when the user confirms.
	 */
	final Runnable show_monitor_runn = new Runnable() {
		@Override	public void run() {
			Start.it.restart_monitor_w_dtc_screen();
		}};

	final Runnable finish_runn = new Runnable() {
		@Override	public void run() {
			finish();
		}};

	/**
	 * Posted from the SMS page so the READ_SMS request starts after the layout is inflated and
	 * bound; it uses request code 13 and resume code -1.
	 */
	final Runnable checkPermission_runn = new Runnable() {
		@Override	public void run() {
			Start.checkPermission(MyPreferencesActivity2.this, Start.it.alarmObj, "android.permission.READ_SMS", 13, -1, mHandler, null);
		}};

	/**
	 * Posted by the use_my_web_server_internet branch of onPreferenceChange: Vars already holds
	 * the new flag, and the service start or stop plus the summary refresh happen after the
	 * listener has returned.
	 */
	final Runnable after_use_my_web_server_internet_runn = new Runnable() {
		@Override	public void run() {
			Start.it.alarmObj.start_stop_Termux(Vars.use_my_web_server_internet);
			show_ipaddr_of_web_servers(MyPreferencesActivity2.this);
		}};

	/**
	 * Shared end of both confirm actions: it persists the three custom mailbox fields from Vars,
	 * then redraws the mailbox controls with false so the edit fields are refreshed instead of the
	 * dialog being posted again.
	 */
	private void when_yes_use_custom_box_email(boolean yes_use_custom_box_email) {
		MyU.Save_preferences("custom_box_email_from",Vars.custom_box_email_from);
		MyU.Save_preferences("custom_password_box_email",Vars.custom_password_box_email);
		MyU.Save_preferences("custom_smtp_email_from",Vars.custom_smtp_email_from);
		set_controls_when_from_email_mode2(false);
	}

	/**
	 * Chooses the dialog texts and the action from the current Vars.use_custom_box_email: turning
	 * the custom box on asks with the use_custom_box_email strings, turning it off with the
	 * custom_box_email_from strings. On devices flagged My_device_is_ij5 the dialog is skipped and
	 * the action is posted straight away, so the outcome is the same without user input.
	 */
	private void show_mess_use_custom_box_email() {
		String title_header = MyU.gs(this, "use_custom_box_email_summary");
		String title =  MyU.gs(this, "use_custom_box_email");
		Runnable runn = when_YES_use_custom_box_email_runn;
		if(!Vars.use_custom_box_email) {
			title_header = MyU.gs(this, "custom_box_email_from_summary");
			title =  MyU.gs(this, "custom_box_email_from");
			runn = when_NO_use_custom_box_email_runn;
		}

		boolean can_show = !Vars.My_device_is_ij5;
		if(can_show) {
			Start.submit(this, title_header, title, mHandler, runn, null, null);
		}
		else {
			mHandler.post(runn);
		}
	}

	/**
	 * Redraws the custom sender mailbox controls. The checkbox is always rebound first; with
	 * was_changed_use_custom_box_email true only the confirmation is posted, and the three edit
	 * fields keep their old state until the confirm action redraws with false. is_hidden comes
	 * from the corporate-mailbox check and use_default_box is the inverse of the custom flag; both
	 * go to every MyU.set_edit call.
	 */
	private void set_controls_when_from_email_mode2(boolean was_changed_use_custom_box_email) {
		boolean use_CORPORATIVE_MAILBOX_FROM = MyU.check_use_CORPORATIVE_MAILBOX_FROM();
		boolean is_hidden = use_CORPORATIVE_MAILBOX_FROM;
		MyU.set_cbox(this, this, "use_custom_box_email", MyU.gs(this, "use_custom_box_email_summary"), Vars.use_custom_box_email, true, false);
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

	/**
	 * Picks one of two string sets for the camera address screen from
	 * can_automatic_camera_ip_address: with it true the screen shows the what_ip_cam texts and the
	 * data_what_ip_cam key, with it false the manual_ip_address texts and data_ip_address, the
	 * same key updatePreferences matches for the manual camera layout. prokladka_scr gets blank
	 * text in both cases.
	 */
	private void set_controls_on_can_automatic_camera_ip_address() {
		boolean is_vis = Vars.can_automatic_camera_ip_address;
		String s1 = is_vis ? "what_ip_cam" : "manual_ip_address";
		String s2 = is_vis ? "what_ip_cam_summary" : "manual_ip_address_summary";
		String s3 = is_vis ? "data_what_ip_cam" : "data_ip_address";
		MyU.set_screen(this, "what_ip_cam_scr", MyU.gs(this, s1), MyU.gs(this, s2), true, true, MyU.gs(this, s3));
		MyU.set_screen(this, "prokladka_scr", " ", " ", true, true, null);
	}

	/**
	 * Rebinds the DVR address field with the current value, passing
	 * can_automatic_camera_dvr_address in the slot named is_vis; it runs again whenever that
	 * checkbox or the address changes and on every onResume.
	 */
	private void set_controls_on_can_automatic_camera_dvr_address() {
		boolean is_vis = Vars.can_automatic_camera_dvr_address;
		MyU.set_edit(this, this, "camera_dvr_addr", Vars.camera_dvr_addr, MyU.gs(this, "NETCAM_getIP_dvr"), false, is_vis, true, false);
	}


	/**
	 * The series-of-pictures screen is enabled and shows the default icon only when email_mode is
	 * 0; any other mail mode greys it out and removes the icon. onPreferenceChange calls this
	 * again after email_mode changes so the screen follows the list.
	 */
	private void set_scr_alarm_mail_series_pic() {
		PreferenceScreen ps  = (PreferenceScreen) findPreference("scr_alarm_mail_series_pic");
		boolean is_vis = Vars.email_mode == 0;
		set_icon(this, ps, is_vis, null);
		if (ps != null) {
			ps.setEnabled(is_vis);
		}
	}

	/**
	 * Sets or clears the icon of one screen: a null icon_name means the drawable named free, and
	 * is_vis false sets a null icon, which removes it. A missing screen is tolerated, although the
	 * drawable is still looked up whenever is_vis is true.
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
	 * Reports whether the VPN helper app is installed and shapes its screen: the download entry is
	 * visible only when the app is missing, the summary gets the implemented text on a line above
	 * the usual summary when present, and the icon is shown only when present.
	 * show_controls_for_remote_my_phone_as_sip_server uses the return value to enable the vpn_mode
	 * list.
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
			ps.setSummary(summary);
		}

		if (is_installed) {
			result = true;
		}

		return result;
	}

	/**
	 * Fills the service-functions page. For each of four fixed package names, a non-null result
	 * from MyU.whatsappInstalledOrNot counts as installed: the screen then shows the implemented
	 * text instead of the download summary and gets an icon, while a missing app keeps the
	 * download summary and no icon. The VPN entry is delegated to set_controls_vpn between the
	 * first and second package.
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

		// The clear-all-settings entry exists only outside the free build; both flags passed to
		// set_screen follow that one value.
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

		// The reboot entry's first flag follows Vars.hasRoot, while its second flag is always
		// true.
		is_vis = Vars.hasRoot;
		MyU.set_screen(this, "scr_reboot_fun", MyU.gs(this, "reboot_fun"), MyU.gs(this, "reboot_fun_summary"), is_vis, true, null);

	}

    /**
     * Builds the page named by the intent key. Each branch compares the key case-insensitively
     * with a localized string from MyU.gs, inflates one layout and binds its controls; the first
     * match returns, so branch order only matters if two keys resolve to the same text. An unknown
     * key leaves the page empty. Some branches only start a permission request, and their layout
     * is built later by React_to_permission. Any exception ends the method silently, keeping the
     * controls bound so far.
     */
    private void updatePreferences(String st_data_from_intent) {

        try {
            if (st_data_from_intent == null) {
                return;
            }
            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_remote_computer"))) {
                addPreferencesFromResource(MyU.gl(this,  "preference_remote_computer"));
                show_controls_for_remote_access();
                return;
            }
            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_Permissions"))) {
                addPreferencesFromResource(MyU.gl(this,  "preference_permissions"));
                MyU.set_list(this, this, "mode_Permissions",
                        Vars.mode_Permissions, true);


                return;
            }
            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_common_sms"))) {
                addPreferencesFromResource(MyU.gl(this,  "preference_sms"));
                // The SMS page checks the manifest rather than the runtime grant: when SEND_SMS is
                // not declared, SMS receiving is switched off and stored, and the checkbox is
                // bound with the manifest result as its enable flag.
                String what_permission = "android.permission.SEND_SMS";
                boolean exists_permission_in_manifest = AlarmClassUtils
                        .exist_permission_in_manifest(this, what_permission);

                if (!exists_permission_in_manifest) {
                    Vars.can_receive_sms = false;
                    MyU.Save_bool_preferences("can_receive_sms",
                            Vars.can_receive_sms);
                }

                MyU.set_cbox(this, this, "can_receive_sms",
                        MyU.gs(this, "can_receive_sms_summary"),
                        Vars.can_receive_sms, exists_permission_in_manifest,
                        true);

                // Posted instead of called so the permission dialog starts after this layout has
                // been built and bound.
                mHandler.post(checkPermission_runn);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_PreferenceCategory_another"))) {

                addPreferencesFromResource(MyU.gl(this,
                        "preferenceendo_other"));
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_PreferenceCategory_another_r3"))) {

                addPreferencesFromResource(MyU.gl(this,  "preferenceother"));

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_my_web_server"))) {
                set_cotrols_on_data_my_web_server(this, this);
                return;
            }

            // This branch inflates nothing itself; it asks for WRITE_EXTERNAL_STORAGE with request
            // code 25, and React_to_permission routes code 25 to
            // show_preference_webserver_by_internet, which inflates the page only on a grant.
            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_web_server_by_internet"))) {
                Start.checkPermission(this, Start.it.alarmObj,
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        25, -1, mHandler, null);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_web_server_by_internet_login"))) {

                show_webserver_account();

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_webserevr_another"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_web_server_by_internet_another"));
                show_box_email_to_web_server_by_internet_ifCan();

                MyU.set_cbox(this, this, "can_email_web_server_by_internet",
                        MyU.gs(this, "can_email_web_server_by_internet_summary"),
                        Vars.can_email_web_server_by_internet,
                        true, false);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_web_server_by_localnet"))) {

                // set_long_session binds the session length controls before
                // set_controls_web_server_lan_options, because the latter only enables or disables
                // the seek bar that the former fills.
                addPreferencesFromResource(MyU.gl(this, "preference_web_server_lan_options"));
                MyU.set_sb_pref(this, "web_server_image_quality",
                        Vars.web_server_image_quality);
                set_long_session();

                set_controls_web_server_lan_options();
                return;
            }

            // The relay overview is built after the ACCESS_COARSE_LOCATION request; code 15 leads
            // to show_preference_relay, which disables the relay controls when the permission is
            // refused.
            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_relay"))) {

                Start.checkPermission(this, Start.it.alarmObj,
                        "android.permission.ACCESS_COARSE_LOCATION",
                        15, -1, mHandler, null);

                return;
            }

            // The four single-relay keys differ only in the number stored in curr_relay;
            // show_controls_for_relay copies it into Vars.curr_relay and picks the layout, and
            // onDestroy uses it to write the edited values back to that relay.
            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_relay1"))) {
                curr_relay = 1;
                show_controls_for_relay();
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_relay2"))) {
                curr_relay = 2;
                show_controls_for_relay();
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_relay3"))) {
                curr_relay = 3;
                show_controls_for_relay();
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_relay4"))) {
                curr_relay = 4;
                show_controls_for_relay();
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_select_ringtone_videocall"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_alarm_sip_call_melody"));

                String summary = MyU.gs(this, "use_ringtone_videocall_summary");

                MyU.set_cbox(this, this, "use_ringtone_videocall", summary,
                        Vars.use_ringtone_videocall, true, false);

                summary = MyU.gs(this, "use_vibro_videocall_summary");
                MyU.set_cbox(this, this, "use_vibro_videocall", summary,
                        Vars.use_vibro_videocall, true, false);

                ringlist = (RingtonePreference) findPreference("notification_videocall");
                if (ringlist != null) {
                    ringlist.setTitle(Vars.ringtone_videocall);

                    ringlist.setOnPreferenceChangeListener(this);
                }
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_flash"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_flash"));

                MyU.set_cbox(this, this, "use_flash",
                        MyU.gs(this, "use_flash_summary"), Vars.use_flash, true, true);

                MyU.set_sb_pref(this, "porog_flash_ON", Vars.porog_flash_ON);
                MyU.set_sb_pref(this, "porog_flash_OFF", Vars.porog_flash_OFF);
                MyU.set_sb_pref(this, "period_compute_lighting",
                        Vars.period_compute_lighting);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_remote_computer_inet"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_remote_computer_inet"));

                show_controls_for_remote_access();
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_smoke_dtc_options"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_dtc_smoke_options"));

                set_cotrols_on_dtc_smoke_options();

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_youtube"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_youtube"));
                show_controls_for_youtube();

                return;
            }

            // The cloud overview uses a different layout when MyU.is_rus reports true; either way
            // the cloud icons are then drawn from the use flags.
            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_cloude"))) {
                String pref = "preference_cloude";
                if (MyU.is_rus(this)) {
                    pref = "preference_cloud_common_rus";
                }
                addPreferencesFromResource(MyU.gl(this, pref));

                show_icons_for_cloude(this);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_all_update_app"))) {
                String pref = "preference_update_app";
                addPreferencesFromResource(MyU.gl(this, pref));
                // The update-from-site entry is enabled and visible only when ndscp is off and the
                // build is free or MyU.is_rus is true; for example a paid build with is_rus false
                // gets a hidden entry.
                boolean is_enabled = false;
                if (!Vars.ndscp) {
                    if (Consts.FREE_VERSION || MyU.is_rus(this))
                        is_enabled = true;
                }

                MyU.set_screen(this,
                        "scr_update_app_from_site",
                        MyU.gs(this, "update_app_from_site"),
                        MyU.gs(this, "update_app_from_site_summary"),
                        is_enabled,
                        is_enabled, null);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_cloud_yandex_disk"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_cloude"));
                show_controls_for_cloude_yandex();

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_cloud_google_disk"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_cloude_google"));
                // Index 0 selects the Google Drive builder in show_controls_for_cloud_service, and
                // index 1 in the next branch selects OneDrive.
                show_controls_for_cloud_service(0);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_cloud_onedrive_disk"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_cloude_onedrive"));
                show_controls_for_cloud_service(1);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_ip_address"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_camera_net_manual"));
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_no_camera"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_camera_no"));

                MyU.set_cbox(this, this, "enable_no_camera",
                        MyU.gs(this, "no_camera_summary"),
                        Vars.enable_no_camera, true, false);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_options_youtube"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_youtube_options"));
                MyU.set_sb_pref(this, "max_files_in_1_video_youtube",
                        Vars.max_files_in_1_video_youtube);

                MyU.set_sb_pref(this, "max_silence_between_2_files_minuts",
                        Vars.max_silence_between_2_files_minuts);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(
                    this, "data_enhance_smoke_recognition"))) {
                set_cotrols_on_dtc_smoke_options(this, this);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_my_phone_as_server_type"))) {

                // Only the Wi-Fi Direct screen is touched here, to enable it; every other entry
                // keeps the state given by the XML.
                addPreferencesFromResource(MyU.gl(this, "preference_server"));

                PreferenceScreen ps = (PreferenceScreen) findPreference("PreferenceCategory_my_phone_as_server_WIFI_DIRECT");
                if (ps != null)
                    ps.setEnabled(true);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_my_phone_as_server_WIFI_DIRECT"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_my_phone_as_server_wifi_direct"));


                // Both checkboxes are bound inside one try: if either key is missing, the lookup
                // yields null, the next call throws, and the remaining bindings in this block are
                // skipped while the page still returns normally.
                try {
                    cbox = (CheckBoxPreference) findPreference("use_my_phone_as_server_wifi");
                    String summary = get_on_off_bool(Vars.use_my_phone_as_server_wifi);
                    cbox.setSummary(
                                    summary + "\n" +
                                    MyU.gs(this, "use_my_phone_as_server_wifi_summary"));
                    cbox.setOnPreferenceChangeListener(this);
                    cbox.setChecked(Vars.use_my_phone_as_server_wifi);

                    cbox = (CheckBoxPreference) findPreference("use_period_searchForPeers");
                    cbox.setOnPreferenceChangeListener(this);
                    cbox.setChecked(Vars.use_period_searchForPeers);
                } catch (Exception ignored) {
                }

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_my_phone_as_server"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_remote_my_phone_as_server"));

                try {
                    cbox = (CheckBoxPreference) findPreference("use_my_phone_as_server");

                    String summary = get_on_off_bool(Vars.use_my_phone_as_server);
                    cbox.setSummary(summary + "\n" + MyU.gs(this, "use_my_phone_as_server_summary"));
                    cbox.setOnPreferenceChangeListener(this);
                    cbox.setChecked(Vars.use_my_phone_as_server);
                } catch (Exception ignored) {
                }

                // The server fields are bound in a separate try, so a failure on the checkbox
                // above does not prevent them.
                try {
                    show_controls_for_remote_my_phone_as_server();
                } catch (Exception ignored) {
                }

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_sip_stability"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_sip_server_stability"));

                MyU.set_sb_pref(this, "timer_dog_sip_registed_sec",
                        Vars.timer_dog_sip_registed_sec);

                MyU.set_sb_pref(this, "auto_restart_sip",
                        Vars.auto_restart_sip);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_my_phone_as_sip_server"))) {

                boolean enabled = true;
                if (!enabled) {
                    Start.it.submit(this, "oper_limit_full", null, null, null, null, null);
                    return;
                }

                // The SIP server layout depends on MyU.is_client_mission; one builder binds both
                // variants, and most of its lookups are null-checked or wrapped so a control
                // missing from a variant is skipped.
                String xml_file = "preference_sip_server";
                if (MyU.is_client_mission()) {
                    xml_file = "preference_sip_serverclient";
                }
                addPreferencesFromResource(MyU.gl(this, xml_file));

                show_controls_for_remote_my_phone_as_sip_server();

                // Without the videocall build flag the controls are still bound, and a notice is
                // shown afterwards on top of the page.
                if (!Consts.ENABLE_VIDEOCALL_VERSION) {
                    Start.it.submit(this, "oper_NO_VIDEOCALL_VERSION", null, null, null, null, null);
                    return;
                }

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_setup_enable_dvr_cam"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_camera_dvr"));

                boolean showon_of = false;

                String summary = MyU.gs(this, "enable_dvr_cam_summary");
                MyU.set_cbox(this, this, "enable_dvr_cam", summary, Vars.enable_dvr_cam, true,
                        showon_of);

                MyU.set_cbox(this, this, "can_automatic_camera_dvr_address",
                        MyU.gs(this, "can_automatic_camera_dvr_address_summary"),
                        Vars.can_automatic_camera_dvr_address, true, false);

                MyU.set_cbox(this, this, "prerecord_dtc_ipcam",
                        MyU.gs(this, "prerecord_dtc_summary"),
                        Vars.prerecord_dtc_ipcam, true, false);

                // Runs after the automatic-address checkbox is bound so the DVR address field
                // matches that checkbox as the page opens.
                set_controls_on_can_automatic_camera_dvr_address();
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_PreferenceCategory_my_phone_as_HOTSPOT"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_hotspot"));

                // set_controls_hotspot titles the hotspot screen from the selected Wi-Fi entry;
                // the name and password fields are then bound with true as their enable flag, and
                // the password gets the same flag the other password fields use.
                set_controls_hotspot();

                if (Vars.what_mission != 0 && !MyU.now_mirrow_mission()) {
                }
                boolean is_enabled = true;
                MyU.set_edit(this, this, "name_my_hotspot",
                        Vars.name_my_hotspot,
                        MyU.gs(this, "name_my_hotspot_summary"), false,
                        false, is_enabled, false);
                is_enabled = true;
                MyU.set_edit(this, this, "password_my_hotspot",
                        Vars.password_my_hotspot,
                        MyU.gs(this, "password_my_hotspot_summary"), true,
                        false, is_enabled, false);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_stability"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_stability"));

                try {
                    // Each restart checkbox and the service interval seek bar are bound in their
                    // own try, so a missing first checkbox does not stop the second or the seek
                    // bar.
                    cbox = (CheckBoxPreference) findPreference("use_restart_proga");
                    get_on_off_bool(Vars.use_restart_proga);
                    cbox.setOnPreferenceChangeListener(this);
                    cbox.setChecked(Vars.use_restart_proga);
                } catch (Exception ignored) {
                }

                try {
                    cbox = (CheckBoxPreference) findPreference("use_restart_proga2");
                    if (cbox != null) {
                        get_on_off_bool(Vars.use_restart_proga2);
                        cbox.setOnPreferenceChangeListener(this);
                        cbox.setChecked(Vars.use_restart_proga2);
                    }
                } catch (Exception ignored) {
                }


                try {
                    MyU.set_sb_pref(this, "AlarmService_interval",
                            Vars.alarmService_interval);
                } catch (Exception ignored) {
                }

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_sd_card"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_sd_card"));

                // onPreferenceChange has no branch for the cleaner key; check_cleaner reads the
                // stored cleaner value when the page is destroyed and compares it with
                // Vars.meg_need_leave_at_SD.
                MyU.set_sb_pref(this, "cleaner",
                        Vars.meg_need_leave_at_SD);

                set_cbox_ver("can_cleaner2",
                        MyU.gs(this, "can_cleaner_summary"),
                        Vars.can_cleaner2, true, false);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_pref_box_email_from"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_alarm_mail_custom_from"));

                MyU.set_list(
                        this,
                        this,
                        "pref_box_email_from",
                        Vars.index_pref_box_email_from,
                        true);

                MyU.set_list(this, this, "mail_server", Vars.index_mail_server,
                        true);
                // false makes the mailbox controls draw their edit fields directly rather than
                // posting the confirmation dialog when the page opens.
                boolean from_background = false;
                set_controls_when_from_email_mode2(from_background);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_change_my_sip_addr"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_change_my_sip_addr"));

                // This checkbox is used without a null check; if the layout lacks it the exception
                // ends updatePreferences through the outer catch, leaving the SIP address fields
                // below unbound.
                cbox = (CheckBoxPreference) findPreference("can_change_my_sip_addr");
                String summary = MyU.get_state_bool(this,
                        Vars.can_change_my_sip_addr);
                cbox.setSummary(summary + "\n"
                        + MyU.gs(this, "can_change_my_sip_addr_summary"));
                cbox.setOnPreferenceChangeListener(this);
                cbox.setChecked(Vars.can_change_my_sip_addr);

                editext = (EditTextPreference) findPreference("my_sip_prefix");
                if (editext != null) {
                    editext.setTitle(Vars.my_sip_prefix);

                    editext.setOnPreferenceChangeListener(this);
                }

                editext = (EditTextPreference) findPreference("my_private_identity");
                if (editext != null) {
                    editext.setTitle(Vars.my_private_identity);

                    editext.setOnPreferenceChangeListener(this);
                }

                editext = (EditTextPreference) findPreference("my_private_sip_password");
                if (editext != null) {
                    editext.setTitle(Vars.my_private_sip_password);

                    editext.setOnPreferenceChangeListener(this);
                }

                editext = (EditTextPreference) findPreference("my_private_sip_server");
                if (editext != null) {
                    editext.setTitle(Vars.my_private_sip_server);
                    editext.setDefaultValue(Vars.my_private_sip_server);

                    editext.setOnPreferenceChangeListener(this);
                }

                editext = (EditTextPreference) findPreference("my_private_sip_proxyserver");
                if (editext != null) {
                    editext.setTitle(Vars.my_private_sip_proxyserver);

                    editext.setOnPreferenceChangeListener(this);
                }

                return;
            }


            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_geo"))) {
                // show_preference_GPS with 0 inflates the geo layout and forces use_geo_location
                // off first when the fine location permission or the location feature is missing.
                show_preference_GPS(0, true);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_geo_location_options"))) {
                String xml = "preference_geo_options";
                // Devices without the GPS hardware feature get a layout variant; both are bound by
                // the same show_preference_GPS_options.
                if(!MyU.hasFeature(this, "android.hardware.location.gps")) {
                    xml = "preference_geo_options_wo_gps";
                }
                addPreferencesFromResource(MyU.gl(this, xml));

                set_long_session();

                show_preference_GPS_options();
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_photo_record_common"))) {

                // The general photo-record entry opens the detection layout or the continuous
                // layout according to MyU.check_photo_record_by_dtc; no controls are bound in this
                // branch.
                boolean yes_dtc = MyU.check_photo_record_by_dtc();
                if (yes_dtc) {
                    addPreferencesFromResource(MyU.gl(this, "preference_photo_dtc"));
                } else {
                    addPreferencesFromResource(MyU.gl(this, "preference_photo_record_continuosly"));
                }
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_photo_record_continuosly"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_photo_record_continuosly"));
                MyU.set_sb_pref(this, "interval_photo_record_sec", Vars.interval_photo_record_sec);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_photo_record_dtc"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_photo_dtc"));

                MyU.set_sb_pref(this, "photo_record_cn_jpeg_frames", Vars.photo_record_cn_jpeg_frames);
                MyU.set_sb_pref_size(this, "photo_record_fps_dtc", Vars.photo_record_fps_dtc);
                MyU.set_sb_pref_size(this, "min_interval_photo", Vars.min_interval_photo_sec);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_dtc"))) {
                // With the new detector build flag off, the older detector layout is bound field
                // by field; otherwise the nano layout only binds its dtc_mode list through
                // set_controls_pref_dtc_nano.
                if(!Consts.ENABLE_NEW_DTC_VERSION) {
                    addPreferencesFromResource(MyU.gl(this, "preference_dtc"));

                    MyU.set_sb_pref(this, "sensitivity_dtc", Vars.sensitivity_dtc);
                    MyU.set_sb_pref_size(this, "min_width_object_as_part_of_frame100", Vars.min_width_object_as_part_of_frame100);

                    MyU.set_sb_pref(this, "minimal_Continuous_duration_msec",
                            Vars.minimal_Continuous_duration_msec);

                    MyU.set_sb_pref(this, "fps_dtc", Vars.fps_dtc);

                    MyU.set_sb_pref(this, "delay_dtc_before_zoom_sec", Vars.delay_dtc_before_zoom_sec);

                    MyU.set_list(this, this, "dtc_mode", Vars.dtc_mode, true);
                } else {
                    addPreferencesFromResource(MyU.gl(this, "preference_dtc_nano"));
                    set_controls_pref_dtc_nano(this, this);
                }
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_dtc_options"))) {
                on_data_dtc_options(this, this);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_change_dtc"))) {
                on_data_change_dtc(this, this);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_dtc_smoke"))) {
                on_data_dtc_smoke(this, this);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_dtc_flame"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_dtc_flame"));

                String summary = MyU.gs(this, "beta_version_dtc_flame");

                MyU.set_sb_pref_size(this, "smallest_size_of_flame_pix",
                        Vars.smallest_size_of_flame_pix);
                MyU.set_sb_pref(this, "Minimal_Brit_of_FLAME",
                        Vars.Minimal_Brit_of_FLAME);

                MyU.set_sb_pref(this, "ALL_Period_analysis_flame_dtc_ms",
                        Vars.ALL_Period_analysis_flame_dtc_ms);
                MyU.set_sb_pref(this, "MIN_PERIOD_MOVE_SMOKE_msec_flame",
                        Vars.MIN_PERIOD_MOVE_SMOKE_msec_flame);
                MyU.set_sb_pref(this, "MAX_PERIOD_MOVE_SMOKE_msec_flame",
                        Vars.MAX_PERIOD_MOVE_SMOKE_msec_flame);

                MyU.set_sb_pref(this, "min_needed_square_for_flame_proc100",
                        Vars.min_needed_square_for_flame_proc100);

                MyU.set_sb_pref(this, "amount_verification_dtc_flame",
                        Vars.amount_verification_dtc_flame);

                MyU.set_cbox(this, this, "enable_flame_recognition",
                        MyU.gs(this, "enable_flame_recognition_summary"),
                        Vars.enable_flame_recognition,
                        true, true);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_dts"))) {
                // The sound-detector page is built in React_to_permission after RECORD_AUDIO is
                // requested with code 5; that code also switches audio recording off when the
                // request is refused.
                Start.checkPermission(this, Start.it.alarmObj,
                        "android.permission.RECORD_AUDIO",
                        5, -1, mHandler, null);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_remote_access"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_remote_access"));

                show_controls_for_remote_access_all(this);


                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_remoteaccess_another"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_remote_access_another"));


                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_remote_client_wifi"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_remote_client_wifi"));

                // These lookups have no null checks; a layout without these keys ends the method
                // through the outer catch.
                cbox = (CheckBoxPreference) findPreference("send_sms_to_invoke_server_wifi");
                String summary = get_on_off_bool(Vars.send_sms_to_invoke_server_wifi);
                cbox.setSummary(summary + "\n"
                        + MyU.gs(this, "send_sms_to_invoke_server_wifi_summary"));
                cbox.setOnPreferenceChangeListener(this);
                cbox.setChecked(Vars.send_sms_to_invoke_server_wifi);

                editext = (EditTextPreference) findPreference("tel_sms_to_invoke_server_wifi");
                editext.setTitle(Vars.tel_sms_to_invoke_server_wifi);
                editext.setDefaultValue(Vars.tel_sms_to_invoke_server_wifi);
                editext.setOnPreferenceChangeListener(this);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_ringtone_summary"))) {
                // Only the first checkbox sits in its own try, so a problem there still lets the
                // smoke ringtone checkbox and the ringtone list be bound.
                try {
                    addPreferencesFromResource(MyU.gl(this, "preference_alarm_ringtone"));

                    cbox = (CheckBoxPreference) findPreference("use_ringtone_dtc");

                    String summary = MyU.get_state_bool(this, Vars.can_ringtone_dtc);

                    if (cbox != null) {
                        cbox.setSummary(summary + "\n"
                                + MyU.gs(this, "use_ringtone_dtc_summary"));
                        cbox.setOnPreferenceChangeListener(this);
                        cbox.setChecked(Vars.can_ringtone_dtc);
                    }
                } catch (Exception ignored) {
                }
                MyU.set_cbox(this, this, "use_ringtone_on_smoke",
                        MyU.gs(this, "use_ringtone_on_smoke_summary"),
                        Vars.use_ringtone_on_smoke,
                        true, true);

                ringlist = (RingtonePreference) findPreference("notification");
                if (ringlist != null) {
                    // The ringtone preference's title shows the stored ringtone value; edits
                    // return through the notification branch of onPreferenceChange, which copies
                    // the new value into the title and saves it.
                    ringlist.setTitle(Vars.ringtone_dtc);

                    ringlist.setOnPreferenceChangeListener(this);
                }

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_incoming_calls"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_data_incoming_calls"));

                MyU.set_cbox(this, this,
                        "enable_auto_reply_to_incoming_voice_ring",
                        MyU.gs(this, "enable_auto_reply_to_incoming_voice_ring_summary"),
                        Vars.enable_auto_reply_to_incoming_voice_ring, true, false);


                MyU.set_sb_pref(this, "MAX_WAITE_after_ringing_phone_call_sec",
                        Vars.MAX_WAITE_after_ringing_phone_call_sec);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_battery"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_battery"));

                boolean enabled = true;
                // SMS battery notifications are disabled when ndscp is set; email notifications
                // stay enabled in every case.
                if (Vars.ndscp) {
                    enabled = false;
                }
                MyU.set_cbox(this, this, "need_sms_notification_for_battery",
                        MyU.gs(this, "need_sms_notification_for_battery_summary"),
                        Vars.need_sms_notification_for_battery, enabled, true);

                MyU.set_cbox(this, this, "need_email_notification_for_battery",
                        MyU.gs(this, "need_email_notification_for_battery_summary"),
                        Vars.need_email_notification_for_battery, true, true);

                MyU.set_sb_pref(this, "min_avail_Battery_Level",
                        Vars.min_avail_Battery_Level);
                MyU.set_sb_pref(this, "max_avail_Battery_Level",
                        Vars.max_avail_Battery_Level);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_if_server_nas_no_real_ip"))) {
                addPreferencesFromResource(MyU.gl(this,
                        "preference_remote_access_w_public_ip"));

                when_invoke_mode_public_ip(this, this,
                        MyU.gs(this, "invoke_mode_public_ip"));

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_mylog"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_log"));

                cbox = (CheckBoxPreference) findPreference("use_log");

                // The log checkbox summary puts the on/off state text on the first line and the
                // explanation below; onPreferenceChange rebuilds it the same way on each toggle.
                String summary = MyU.get_state_bool(this, Vars.use_log);
                cbox.setSummary(summary + "\n" + MyU.gs(this, "use_log_summary"));

                cbox.setChecked(Vars.use_log);
                cbox.setOnPreferenceChangeListener(this);
                MyU.set_sb_pref(this, "Max_Len_log_StringBuilder",
                        Vars.Max_Len_log_StringBuilder);


                list = (ListPreference) findPreference("when_used_log");
                if (list != null) {
                    list.setValueIndex(Vars.when_used_log);
                    // The title shows the selected entry's text after setValueIndex, the same way
                    // onPreferenceChange titles lists after a change.
                    list.setTitle(list.getEntry());
                    list.setOnPreferenceChangeListener(this);
                }
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_work"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_work_mode"));

                boolean enabled0 = MyU.can_apply_clear_work_service();

                MyU.set_cbox(this, this, "can_show_dtc_results",
                        MyU.gs(this, "can_show_dtc_results_summary"),
                        Vars.can_show_dtc_results, true, false);

                boolean can_black_screen_enabled = true;
                MyU.set_cbox(this, this, "can_black_screen_for_service",
                        MyU.gs(this, "can_black_screen_for_service_summary"),
                        Vars.can_black_screen_for_service,
                        can_black_screen_enabled, true);


                boolean enabled = !MyU.check_zapret_use_old_api_camera() && !Vars.ndscp;


                MyU.set_list(this, this, "hidden_mode", Vars.hidden_mode,
                        true);

                MyU.set_list(this, this, "lockscreen_mode", Vars.lockscreen_mode,
                        true);

                MyU.set_sb_pref(this, "brigtness_workmode", Vars.brigtness_workmode);

                MyU.set_sb_pref(this, "delay_before_slepping_sec", Vars.delay_before_slepping_sec);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_box_email_from"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_alarm_mail3_from"));
                editext = (EditTextPreference) findPreference("box_email_from");
                if (editext != null) {
                    editext.setDefaultValue(Vars.box_email_from);
                    editext.setTitle(Vars.box_email_from);
                    editext.setOnPreferenceChangeListener(this);
                }
                editext = (EditTextPreference) findPreference("password_box_email");
                if (editext != null) {
                    editext.setTitle(Vars.password_box_email);

                    editext.setOnPreferenceChangeListener(this);
                }

                // When box_email_from is the app's own mailbox address, the password field is
                // disabled and masked; otherwise it shows and edits Vars.password_box_email.
                boolean use_system_password = Start.it.alarmObj.is_my_camvizor_emailaddr(this, Vars.box_email_from);
                boolean is_enabled = !use_system_password;
                set_enabled_for_password_box_emai(is_enabled, Vars.password_box_email);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_where_email"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_alarm_mail_who"));

                MyU.set_edit(this, this, "box_email_to", Vars.box_email_to,
                        MyU.gs(this, "box_email_to_summary"), false, false, true, false);

                // The test-email screen is shown only when the stored recipient passes
                // check_legal_box_email_to.
                check_show_test_scr(Vars.box_email_to, "scr_test_email", "test_email",
                        "test_email_summary");
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_where_email_web_server_by_internet"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_web_server_by_internet_mail_who"));

                MyU.set_edit(this, this, "box_email_to_web_server_by_internet",
                        Vars.box_email_to_web_server_by_internet,
                        MyU.gs(this, "where_email_web_server_by_internet_summary"),
                        false, false, true, false);

                check_show_test_scr(Vars.box_email_to_web_server_by_internet, "scr_test_web_server_by_internet", "test_email",
                        "test_email_summary");
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_EMAIL_summary"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_alarm_mail2"));


                AlarmClass.check_legal_box_email_to(this, Vars.box_email_to);
                show_box_email_to_ifCan();

                set_cbox_ver("can_email_dtc",
                        MyU.gs(this, "can_email_dtc_summary"),
                        Vars.can_email_dtc, true, false);

                boolean is_enabled = true;
                set_cbox_ver("can_email_smoke_dtc",
                        MyU.gs(this, "can_email_smoke_dtc_summary"),
                        Vars.can_email_smoke_dtc, is_enabled, false);


                cbox = (CheckBoxPreference) findPreference("can_express_EMAIL");
                String summary = MyU.get_state_bool_ver(this, Vars.can_express_EMAIL);
                if (cbox != null) {
                    cbox.setSummary(
                                    MyU.gs(this, "can_express_EMAIL_summary"));
                    cbox.setOnPreferenceChangeListener(this);
                    cbox.setChecked(Vars.can_express_EMAIL);
                }

                ListPreference list = (ListPreference) findPreference("email_mode");
                if (list != null) {
                    // The email_mode list is followed by set_scr_alarm_mail_series_pic so the
                    // series-pictures screen matches the selected mode when the page opens.
                    list.setValueIndex(Vars.email_mode);
                    list.setTitle(list.getEntry());
                    list.setOnPreferenceChangeListener(this);
                }
                set_scr_alarm_mail_series_pic();
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_personalization"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_personalization"));

                editext = (EditTextPreference) findPreference("name_system");
                editext.setTitle(Vars.name_system);
                editext.setDefaultValue(Vars.name_system);
                editext.setOnPreferenceChangeListener(this);

                MyU.set_list(this, this, "custom_style", Vars.custom_style,
                        true);

                editext = (EditTextPreference) findPreference("Password_to_enter_to_proga_oper");
                if (editext != null) {
                    editext.setDefaultValue(Vars.Password_to_enter_to_proga_oper);
                    editext.setTitle(Vars.Password_to_enter_to_proga_oper);
                    editext.setOnPreferenceChangeListener(this);
                }
                cbox = (CheckBoxPreference) findPreference("use_password_enter_to_proga");
                if (cbox != null) {
                    String summary = MyU.get_state_bool(this, Vars.use_password_enter_to_proga);
                    cbox.setSummary(summary + "\n" + MyU.gs(this, "use_password_enter_to_proga_summary"));
                    cbox.setOnPreferenceChangeListener(this);
                    cbox.setChecked(Vars.use_password_enter_to_proga);
                }

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_SMS_summary"))) {

                // The SMS alarm layout is built in React_to_permission under code 11; on refusal
                // its SMS-dependent checkboxes are disabled, while the DTC checkbox stays enabled.
                Start.checkPermission(this, Start.it.alarmObj,
                        "android.permission.SEND_SMS",
                        11, -1, mHandler, null);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_where_tel_call"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_alarm_call_who"));

                MyU.set_edit(this, this, "tel_call", Vars.tel_call,
                        MyU.gs(this, "tel_call_summary"), false, false, true, false);

                MyU.set_edit(this, this, "tel_call2", Vars.tel_call2,
                        MyU.gs(this, "tel_call_summary2"), false, false, true, false);

                MyU.set_edit(this, this, "tel_call3", Vars.tel_call3,
                        MyU.gs(this, "tel_call_summary3"), false, false, true, false);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_where_tel_sip_call"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_alarm_sip_call_who"));

                MyU.set_edit(this, this, "tel_sip_call", Vars.tel_sip_call,
                        MyU.gs(this, "tel_sip_call_summary"), false, false, true, false);

                MyU.set_edit(this, this, "tel_sip_call2", Vars.tel_sip_call2,
                        MyU.gs(this, "tel_sip_call2_summary"), false, false, true, false);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_where_sms_call"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_alarm_sms_who"));

                MyU.set_edit(this, this, "tel_sms", Vars.tel_sms,
                        MyU.gs(this, "tel_sms_summary"), false, false, true, false);

                MyU.set_edit(this, this, "tel_sms2", Vars.tel_sms2,
                        MyU.gs(this, "tel_sms_summary2"), false, false, true, false);

                MyU.set_edit(this, this, "tel_sms3", Vars.tel_sms3,
                        MyU.gs(this, "tel_sms_summary3"), false, false, true, false);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_call_summary"))) {
                Start.checkPermission(this, Start.it.alarmObj,
                        "android.permission.CALL_PHONE",
                        12, -1, mHandler, null);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_Telegram"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_alarm_telegram"));

                MyU.set_cbox(this, this, "use_telegram",
                        MyU.gs(this, "Telegram_summary"),
                        Vars.use_telegram,
                        true,
                        false);

                // The Telegram sub-options follow use_telegram. The token and chat id below are
                // read straight from the shared preferences with an empty default rather than from
                // Vars, and the token gets the same flag the password fields use.
                show_pref_use_telegram(Vars.use_telegram);
                // The bot and the chat the alarms go to (AlarmClass.send_message_to_Telegram_ifneed)
                MyU.set_edit(this, this, "telegram_bot_token", MyU.get_my_pref(this, null).getString("telegram_bot_token", ""),
                        MyU.gs(this, "telegram_bot_token_summary"), true, false, true, false);
                MyU.set_edit(this, this, "telegram_chat_id", MyU.get_my_pref(this, null).getString("telegram_chat_id", ""),
                        MyU.gs(this, "telegram_chat_id_summary"), false, false, true, false);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_sip_call_summary"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_alarm_sip_call"));

                show_tel_sip_call();
                MyU.set_cbox(this, this, "can_sip_call",
                        MyU.gs(this, "can_sip_call_summary"),
                        Vars.can_sip_call,
                        true, false);

                // The smoke and flame call checkboxes share one enable flag from
                // MyU.Check_enable_smoke_and_flame.
                boolean enable_smoke = MyU.Check_enable_smoke_and_flame();
                MyU.set_cbox(this, this, "can_sip_call_smoke",
                        MyU.gs(this, "can_sip_call_smoke_summary"),
                        Vars.can_sip_call_smoke, enable_smoke, false);

                MyU.set_cbox(this, this, "can_sip_call_flame",
                        MyU.gs(this, "can_sip_call_flame_summary"),
                        Vars.can_sip_call_flame, enable_smoke, false);

                MyU.set_cbox(this, this, "can_sms_by_sip_call",
                        MyU.gs(this, "can_sms_by_sip_call_summary"),
                        Vars.can_sms_by_sip_call, true, false);

                {
                    // Video by SIP call is enabled only outside the free build.
                    boolean is_enabled = !Consts.FREE_VERSION;
                    MyU.set_cbox(this, this, "can_video_by_sip_call",
                            MyU.gs(this, "can_video_by_sip_call_summary"),
                            Vars.can_video_by_sip_call, is_enabled, false);
                }

                show_PreferenceCategory_sip_call_test_summary();

                // Outside client mission the ringtone screen is set up with blank texts; in client
                // mission the layout's own state is kept.
                if (!MyU.is_client_mission()) {
                    MyU.set_screen(this,
                            "scr_select_ringtone_videocall", " ", " ", true, true, null);
                }

                if (!Consts.ENABLE_VIDEOCALL_VERSION) {
                    Start.it.submit(this, "oper_NO_VIDEOCALL_VERSION", null, null, null, null, null);
                }

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_what_detectors_to_record_video"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_videorecord_detectors"));

                boolean showon_of = true;
                MyU.set_cbox(this, this, "use_detector_dtc",
                        MyU.gs(this, "use_detector_dtc_summary"),
                        Vars.use_detector_dtc, true, showon_of);

                MyU.set_cbox(this, this, "use_detector_dts",
                        MyU.gs(this, "use_detector_dts_summary"),
                        Vars.use_detector_dts, true, showon_of);

                MyU.set_cbox(this, this, "use_detector_smoke",
                        MyU.gs(this, "use_detector_smoke_summary"),
                        Vars.use_detector_smoke, true, showon_of);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_videorecord"))) {

                // The layout comes from Vars.writemode first; start_video_w_permissions with code
                // 7 then requests WRITE_EXTERNAL_STORAGE using request and resume code 9.
                set_controls_videorecord(false);

                start_video_w_permissions(0, 7);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_setup_enable_ip_cam"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_camera_net"));

                boolean showon_of = false;
                String summary = MyU.gs(this, "enable_ip_cam_summary");
                MyU.set_cbox(this, this, "enable_ip_cam", summary, Vars.enable_ip_cam, true,
                        showon_of);
                // Opening the IP camera page resets the selected network camera to the first one,
                // index 0.
                Vars.cur_number_net_camera = 0;

                MyU.set_cbox(this, this, "can_automatic_camera_ip_address",
                        MyU.gs(this, "can_automatic_camera_ip_address_summary"),
                        Vars.can_automatic_camera_ip_address, true, false);

                MyU.set_cbox(this, this, "prerecord_dtc_ipcam",
                        MyU.gs(this, "prerecord_dtc_summary"),
                        Vars.prerecord_dtc_ipcam, true, false);

                set_controls_on_can_automatic_camera_ip_address();

                MyU.set_list(this, this, "amount_netcams", Vars.amount_netcams, true);
                list = (ListPreference) findPreference("ping_alg");
                if (list != null) {
                    list.setValueIndex(Vars.ping_alg);
                    list.setTitle(list.getEntry());
                    list.setOnPreferenceChangeListener(this);
                }

                if (!Consts.ENABLE_IPCAM_VERSION) {
                    Start.it.submit(this, "oper_NO_VIDEOCALL_VERSION", null, null, null, null, null);
                }

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_camera"))) {
                String xml = "preference_camera_common";
                if (Vars.ndscp) {
                    xml = "preference_camera_common_endo";
                }
                addPreferencesFromResource(MyU.gl(this, xml));

                set_controls_when_enable_camera(this);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_Service_funs"))) {
                String xml = "preference_common_service_fun";
                if (Vars.ndscp) {
                    xml = "preference_common_service_fun_endo";
                }
                addPreferencesFromResource(MyU.gl(this, xml));

                set_controls_Service_funs();
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_USB_camera"))) {
                String pref = "preference_camera_usb";
                addPreferencesFromResource(MyU.gl(this,
                        pref));

                // Opening the USB camera page turns the USB camera on and resolves the conflict
                // with mode 0 before the checkbox is drawn, so it always opens checked.
                if (!Vars.enable_usb_cam) {
                    Vars.enable_usb_cam = true;
                    Start.it.alarmObj.resolve_conflict_native_usb_cam(0);
                }

                MyU.set_cbox(this, this, "enable_usb_cam",
                        MyU.gs(this, "enable_usb_cam_summary"),
                        Vars.enable_usb_cam, true, false);

                list = (ListPreference) findPreference("usbcam_formatsize");
                if (list != null) {
                    list.setValueIndex(Vars.usbcam_formatsize);
                    list.setTitle(list.getEntry());
                    list.setOnPreferenceChangeListener(this);
                }
                list = (ListPreference) findPreference("usbcam_drivertype");
                if (list != null) {
                    list.setValueIndex(Vars.usbcam_drivertype);
                    list.setTitle(list.getEntry());
                    list.setOnPreferenceChangeListener(this);

                    // The driver type can be changed only on a rooted device; a change restarts
                    // the whole app from onPreferenceChange.
                    boolean enabled = Vars.hasRoot;
                    list.setEnabled(enabled);
                }
                list = (ListPreference) findPreference("usbcamera_formatsize_net");
                if (list != null) {
                    list.setValueIndex(Vars.usbcamera_formatsize_net);
                    list.setTitle(list.getEntry());
                    list.setOnPreferenceChangeListener(this);
                }
                list = (ListPreference) findPreference("usbcam_mediatype");
                if (list != null) {
                    list.setValueIndex(Vars.usbcam_mediatype);
                    list.setTitle(list.getEntry());
                    list.setOnPreferenceChangeListener(this);
                }
                MyU.set_sb_pref(this, "usb_bandwidth100", Vars.usb_bandwidth100);
                MyU.set_sb_pref(this, "Jpeg_Compress_Quality_usb",
                        Vars.Jpeg_Compress_Quality_usb);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_photorecord"))) {

                // The photo layout is inflated and bound before the storage request goes out with
                // code 6, for which React_to_permission has no branch, so the grant result does
                // not change this page.
                show_preference_photo_record();

                Start.checkPermission(this, Start.it.alarmObj,
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        6, -1, mHandler, null);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_camera_options"))) {

                String pref = "preference_camera_options";
                if (Vars.ndscp) {
                    pref = "preference_camera_options_endo";
                }
                addPreferencesFromResource(MyU.gl(this, pref));

                boolean can_use_camera2 = Vars.can_use_camera2;

                MyU.set_list(this, this, "cam_api_mode", Vars.cam_api_mode, true);


                MyU.set_cbox(this, this, "enable_low_fps",
                        MyU.gs(this, "enable_low_fps_summary"),
                        Vars.enable_low_fps, true, false);

                MyU.set_cbox(this, this, "enable_flash_on_start_camera",
                        MyU.gs(this, "enable_flash_on_start_camera_summary"),
                        Vars.enable_flash_on_start_camera,
                        true,
                        false);

                MyU.set_sb_pref(this, "Jpeg_Compress_Quality",
                        Vars.Jpeg_Compress_Quality);

                MyU.set_sb_pref(this, "flash_on_start_camera_sec",
                        Vars.flash_on_start_camera_sec);

                return;
            }
            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_test_flash"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_camera_options"));


                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_native_camera"))) {

                Start.checkPermission(this, Start.it.alarmObj, "android.permission.CAMERA", 16, -1, mHandler, null);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_My_telephone"))) {
                // With READ_PHONE_STATE already granted this page closes and opens
                // MyPhoneParamsActivity at once; otherwise the request goes out with code 20 and
                // show_preference_READ_PHONE_STATE finishes the job.
                boolean yes_permission = MyU.permission_exists(this, "android.permission.READ_PHONE_STATE");
                if (!yes_permission) {
                    Start.checkPermission(this, Start.it.alarmObj, "android.permission.READ_PHONE_STATE", 20, -1, mHandler, null);
                } else {
                    show_MyPhoneParamsActivity(true);
                }
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_common"))) {
                pref_common();

                cbox = (CheckBoxPreference) findPreference("BootUpReceiver");
                // The lookups and casts in this branch are unchecked; a missing key ends the
                // method through the outer catch.
                cbox.setChecked(Vars.need_BootUpReceiver_flag);
                cbox.setChecked(Vars.need_BootUpReceiver_flag);
                cbox.setOnPreferenceChangeListener(this);
                cbox = (CheckBoxPreference) findPreference("enable_all_alarms");
                cbox.setChecked(Vars.enable_all_alarms);
                String summary = MyU.get_state_bool(this, Vars.enable_all_alarms);

                cbox.setOnPreferenceChangeListener(this);

                MyU.set_list(
                        this,
                        this,
                        "ringer_mode",
                        Vars.ringer_mode,
                        true);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_raspisanie_nowrite"))) {
                addPreferencesFromResource(MyU.gl(this,  "preference_raspisanie"));

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_alarm_mail_series_pic"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_alarm_mail_series_pic"));

                MyU.set_sb_pref(this, "cn_jpeg_frames", Vars.cn_jpeg_frames);

                MyU.set_sb_pref(this, "interval_jpeg_frames",
                        Vars.interval_jpeg_frames);

                return;
            }
        } catch (Exception er) {
        }
    }

	/**
	 * Enables or disables the public cloud link screen when the current page has it.
	 */
	private void set_enabled_for_cloude(boolean yes_enable)
	{
		PreferenceScreen ps=(PreferenceScreen)this.findPreference("public_link_to_cloude");
		if(ps!=null)
		{
			ps.setEnabled(yes_enable);
		}
	}
	/**
	 * Rebinds the sender password field: when enabled it shows the given password as title and
	 * default value, when disabled it shows a fixed mask in both and cannot be edited. Exceptions
	 * are ignored, so a page without the field is left alone.
	 */
	private void set_enabled_for_password_box_emai(boolean yes_enable,String passwrd)
	{


		try
		{
			editext=(EditTextPreference) findPreference("password_box_email");
			if(editext!=null){
				String st_pass=(yes_enable ? passwrd:"********");
				editext.setTitle(st_pass);
				editext.setDefaultValue(st_pass);
				editext.setOnPreferenceChangeListener(this);
				editext.setEnabled(yes_enable);
			}

		}catch(Exception e){}


	}

	/**
	 * Binds the phone-as-server fields. The port is bound only when the server id field exists,
	 * inside the same try; the password and IP fields are bound independently. The IP field is
	 * read-only and shows the Wi-Fi address, or a localized placeholder when that address is the
	 * empty string.
	 */
	private void show_controls_for_remote_my_phone_as_server()
	{


		EditTextPreference editext=(EditTextPreference) findPreference("id_server_my_phone_as_server");
		if(editext!=null){

			try

			{
				editext.setTitle(Vars.id_server_my_phone_as_server);
				editext.setDefaultValue(Vars.id_server_my_phone_as_server);
				editext.setOnPreferenceChangeListener(this);
				editext=(EditTextPreference) findPreference("port_server_my_phone_as_server");
				editext.setTitle(Vars.my_server_port);
				editext.setDefaultValue(Vars.my_server_port);
				editext.setOnPreferenceChangeListener(this);
			}catch(Exception e){}

		}



			try{
				editext=(EditTextPreference) findPreference("password_my_smart_as_server");
				if(editext!=null){
					editext.setTitle(Vars.password_my_smart_as_server);
					editext.setDefaultValue(Vars.password_my_smart_as_server);
					editext.setOnPreferenceChangeListener(this);
				}
			}catch(Exception e){}
			try
			{
				editext=(EditTextPreference) findPreference("IPaddress_my_phone_as_server");
				if(editext!=null)
				{
					
						String st_ip=Vars.IpAddr_wifi2;
						if(st_ip.equalsIgnoreCase(""))
							st_ip=MyU.gs(this,"PreferenceCategory_IPaddress_my_phone_as_server");
						
						editext.setTitle(st_ip);
						editext.setDefaultValue(st_ip);
					
					editext.setEnabled(false);
				}
			}catch(Exception e){}

	}
	/**
	 * Enables the remote access entries by mission: mission 0 enables the phone-as-server screen,
	 * mission 1 enables the remote computer and no-public-IP screens, and a mirror mission
	 * (MyU.now_mirrow_mission) enables both groups. The hotspot screen is always enabled, and
	 * missing screens are skipped.
	 */
	public static void show_controls_for_remote_access_all(PreferenceActivity pref)
	{

		try
		{

			boolean yes_enable=(Vars.what_mission==0 || MyU.now_mirrow_mission());
			PreferenceScreen ps2=(PreferenceScreen)pref.findPreference("PreferenceCategory_my_phone_as_server_localnet_internet");
			if(ps2!=null)
			{
				ps2.setEnabled(yes_enable);
			}
			ps2=(PreferenceScreen)pref.findPreference("PreferenceCategory_my_phone_as_HOTSPOT");
			if(ps2!=null)
			{
				ps2.setEnabled(true);
			}

			yes_enable=(Vars.what_mission==1 || MyU.now_mirrow_mission());
			ps2=(PreferenceScreen)pref.findPreference("PreferenceCategory_remote_computer");

			if(ps2!=null)
			{
				ps2.setEnabled(yes_enable);
			}
			
			ps2=(PreferenceScreen)pref.findPreference("if_server_nas_no_real_ip");

			if(ps2!=null)
			{
				ps2.setEnabled(yes_enable);
			}
		}
		catch(Exception e){}
	}
	/**
	 * Each field is bound in its own try, so one missing or mistyped control does not stop the
	 * rest; every bound field gets this activity as listener and shows its Vars value as title.
	 */
	private void show_controls_for_remote_access()
	{

		try
		{
			EditTextPreference editext=(EditTextPreference) findPreference("id_server");
			if(editext!=null){
				editext.setDefaultValue(Vars.id_server);
				editext.setTitle(Vars.id_server);
				editext.setOnPreferenceChangeListener(this);
			}
		}catch(Exception e){}


		try
		{
			cbox=(CheckBoxPreference) findPreference("send_sms_to_invoke_server_inet");
			if(cbox!=null)
			{
				
			
					String summary=MyU.get_state_bool(this,Vars.send_sms_to_invoke_server_inet);
					
					cbox.setSummary(summary+"\n"+MyU.gs(this,"send_sms_to_invoke_server_inet_summary"));
					cbox.setChecked(Vars.send_sms_to_invoke_server_inet);
				
				cbox.setOnPreferenceChangeListener(this);
			}
		}catch(Exception e){}


		try
		{
			editext=(EditTextPreference) findPreference("tel_sms_to_invoke_server_inet");
			if(editext!=null){
				editext.setTitle(Vars.tel_sms_to_invoke_server_inet);
				editext.setDefaultValue(Vars.tel_sms_to_invoke_server_inet);
				editext.setOnPreferenceChangeListener(this);
			}
		}catch(Exception e){}


		try
		{
		editext=(EditTextPreference) findPreference("cur_stroka_of_all_canals");
		if(editext!=null){
			editext.setTitle(Vars.cur_stroka_of_all_canals);
			editext.setDefaultValue(Vars.cur_stroka_of_all_canals);
			editext.setOnPreferenceChangeListener(this);
		}
		}catch(Exception e){}
		try
		{
			editext=(EditTextPreference) findPreference("ip_addr_remote_server");
			if(editext!=null){
				editext.setTitle(Vars.ip_addr_remote_server);
				editext.setDefaultValue(Vars.ip_addr_remote_server);
				editext.setOnPreferenceChangeListener(this);
			}
			}catch(Exception e){}
		
		try
		{
		editext=(EditTextPreference) findPreference("port_remote_server");
		if(editext!=null){
			editext.setTitle(Vars.port_remote_server);
			editext.setDefaultValue(Vars.port_remote_server);
			editext.setOnPreferenceChangeListener(this);
		}
		}catch(Exception e){}	
		
	}
	/**
	 * Shared builder for one cloud service page. It binds the use checkbox, then enables the
	 * logout and test screens only when user_name is non-empty, then the public link screen only
	 * when a URL is known. The checkbox is used without a null check, so a layout without it skips
	 * everything up to the space-limit seek bar, which is bound whenever its key is non-null.
	 */
	private void show_controls_for_cloude(boolean Vars_use_cloude_disk,
			String Consts_use_cloude_disk_KEY,
			String use_cloude_disk_summary,
			String Vars_public_url_to_cloude_drive,
			String Consts_public_link_to_cloude_KEY,
			String PreferenceCategory_public_link_to_cloude_summary,
			String Consts_limit_space_for_cloude_folder_mb_KEY,
			int Vars_limit_space_for_cloude_folder_mb,
			String scr_public_link_to_cloude_KEY,
			String scr_logout_cloud,
			String user_name,
			String scr_test_KEY			)
	{
		try
		{
			String st_summary="";

			cbox=(CheckBoxPreference) findPreference(Consts_use_cloude_disk_KEY);
			st_summary="";
		
				st_summary+=MyU.gs(this,use_cloude_disk_summary);
			
			
			cbox.setSummary(st_summary);
			cbox.setOnPreferenceChangeListener(this);
			boolean enabled=true;
			cbox.setEnabled(enabled);
			cbox.setChecked(Vars_use_cloude_disk);

			PreferenceScreen ps=null;
			// yes_enable_user is decided before user_name is replaced by an empty string, so a
			// null name still counts as signed out.
			boolean yes_enable_user=!MyU.Str_is_empty(user_name);
			if(user_name==null) user_name="";
			if(scr_logout_cloud!=null)
				ps=(PreferenceScreen)findPreference(scr_logout_cloud);
			if(ps!=null)
			{
				ps.setEnabled(yes_enable_user);
				String st_summ=(yes_enable_user ? user_name:"");
				ps.setSummary(st_summ);
			}

			if(scr_test_KEY!=null)
			{
				PreferenceScreen ps_test;
				ps_test=(PreferenceScreen)findPreference(scr_test_KEY);
				if(ps_test!=null)
				{
					ps_test.setEnabled(yes_enable_user);
				}
			}
			boolean yes_enable=!MyU.Str_is_empty(Vars_public_url_to_cloude_drive);
			ps=(PreferenceScreen)findPreference(scr_public_link_to_cloude_KEY);
			if(ps!=null)
			{
				ps.setEnabled(yes_enable);
				if(!yes_enable)
				{
					MyU.gs(this,"url_path_no_taken");
				}
				String st_m="";
				// With a link, the summary is the link on its own line followed by the standard
				// text, e.g. "<url>\n<summary>".
				if(yes_enable)
					st_m=Vars_public_url_to_cloude_drive+"\n";
				st_m+=MyU.gs(this,PreferenceCategory_public_link_to_cloude_summary);
				ps.setSummary(st_m);
			}
		}catch(Exception e){}

		if(Consts_limit_space_for_cloude_folder_mb_KEY!=null){
		MyU.set_sb_pref(this,
				Consts_limit_space_for_cloude_folder_mb_KEY
				,Vars_limit_space_for_cloude_folder_mb);
		}

	}
	/**
	 * Returns the on or off text with a leading space, for example a space followed by the turn_on
	 * text when src is true; callers append a newline and the explanation after it.
	 */
	private String get_on_off_bool(boolean src)
	{
		String res;
		if(src)
			res=MyU.gs(this,"turn_on");
		else
			res=MyU.gs(this,"turn_off");
		return " "+res;
	}

	/**
	 * Enables the raspisanie screen when yes_enable is true; it is called after the cloud toggles
	 * and from the video record page with the use_raspisanie_nowrite flag.
	 */
	private void setcontrols(boolean yes_enable)
	{

		if(cbox_use_raspisanie_nowrite!=null){
			PreferenceScreen ps=(PreferenceScreen)findPreference("raspisanie_nowrite_screen");
			if(ps!=null)
			{
				ps.setEnabled(yes_enable);
			}
			
		}
	
		
		
		
	}
	/**
	 * Binds the phone-as-SIP-server page. The VPN mode list is enabled only when the VPN app is
	 * installed. The session length seek bar, the video/audio list and the fps seek bar are
	 * enabled only when a SIP address is known and the server is switched on. Format size is
	 * clamped to at least 0, stored and shown disabled. use_prefer_3G is bound last with false for
	 * both trailing flags.
	 */
	public void show_controls_for_remote_my_phone_as_sip_server() {
		
	
		boolean yes_vpn=this.set_controls_vpn();
		boolean enable_list=yes_vpn;
		MyU.set_list(this,this, "vpn_mode", Vars.vpn_mode, enable_list);

		boolean yes_enable=true;
		try {
			
			cbox = (CheckBoxPreference) findPreference("use_my_phone_as_sip_server");
			String summary = "";
			

			summary += MyU.gs(this,"use_my_phone_as_sip_server_summary");
			cbox.setSummary(summary);
			cbox.setOnPreferenceChangeListener(this);

			cbox.setChecked(Vars.use_my_phone_as_sip_server);

			MyU.set_cbox(this,this,"enable_videorecord_at_videocall",
					MyU.gs(this,"enable_videorecord_at_videocall_summary"),Vars.enable_videorecord_at_videocall,true,false);


			MyU.set_sb_pref(this,
					"sip_fps"
					,Vars.sip_fps);
			MyU.set_sb_pref(this,
					"max_long_sip_session_sec"
					,Vars.max_long_sip_session_sec);
		} catch (Exception e) {
		}
		
		try
		{
			PreferenceScreen ps=(PreferenceScreen)findPreference("PreferenceCategory_my_sip_addr");
			if(ps!=null){
				try
				{

					{
						// Example: an empty my_sip_addr gives a disabled screen titled with the
						// not-defined text; a set address with the server off still shows the
						// address but stays disabled.
						yes_enable = !MyU.Str_is_empty(Vars.my_sip_addr) && Vars.use_my_phone_as_sip_server;

						ps.setEnabled(yes_enable);

						String my_sip=MyU.gs(this,"PreferenceCategory_my_sip_addr");
						
						
						String out_sip=my_sip+":  "+Vars.my_sip_addr;
						if(MyU.Str_is_empty(Vars.my_sip_addr))
							out_sip=my_sip+" "+MyU.gs(this,"sip_addr_not_defined2");
						ps.setTitle(out_sip);
                        String sum =MyU.gs(this,"PreferenceCategory_my_sip_addr_summary");
						ps.setSummary(sum);
					}


				}
				catch(Exception e){}
			}


			boolean enable= true;
			yes_enable=enable && yes_enable;
			sb = (SeekBarPreference) findPreference("max_long_sip_session_sec");						
			if (sb != null) {
				
					
					sb.setEnabled(yes_enable);
				
			}
		

		list = (ListPreference) findPreference("sip_formatsize");
		if (list != null) {
			// Negative stored indices are raised to 0 and written back before setValueIndex, so
			// the list never receives a negative index from Vars; an index above the entry count
			// is still caught and ignored.
			if (Vars.sip_formatsize < 0) {

				Vars.sip_formatsize = 0;
			}
			MyU.Save_int_preferences("sip_formatsize", Vars.sip_formatsize);
			try
			{
				list.setValueIndex(Vars.sip_formatsize);	
			}
			catch(Exception e){}
			

			// getEntry returns null when the stored value is not one of the entry values; toString
			// then throws and the outer catch skips the rest of this block, including
			// sip_video_audio and sip_fps.
			String st = list.getEntry().toString();
			list.setTitle(st);
			list.setOnPreferenceChangeListener(this);
			list.setEnabled(false);
			
		}
		
		list = (ListPreference) findPreference("sip_video_audio");
		if (list != null) {
			if (Vars.sip_video_audio < 0) {

				Vars.sip_video_audio = 0;
			}
			MyU.Save_int_preferences("sip_video_audio", Vars.sip_video_audio);
			
			try
			{
				list.setValueIndex(Vars.sip_video_audio);
			}
			catch(Exception e){}
			
			list.setTitle(list.getEntry());
			list.setOnPreferenceChangeListener(this);
			list.setEnabled(yes_enable);
			
		}
		sb = (SeekBarPreference) findPreference("sip_fps");
		if (sb != null) {
			
				
				sb.setEnabled(yes_enable);
				
		
			
		}

		} catch (Exception e) {
		}
		// Called outside the try, after all other bindings, so the 3G checkbox is bound even when
		// a lookup above failed.
		MyU.set_cbox(this,this,"use_prefer_3G",
				MyU.gs(this,"use_prefer_3G_summary"),Vars.use_prefer_3G,false,false);
}

	/**
	 * Central change handler for every control this activity binds, and for controls bound by the
	 * static builders when this activity is passed as listener. It dispatches by key in several
	 * independent chains: seek bar integers, list indices (which return early), text fields, then
	 * checkbox chains. Values go into Vars and are saved through MyU. Exceptions are swallowed and
	 * true is returned, so Android still stores the new value of a persistent preference.
	 */
	@Override
	public boolean onPreferenceChange(Preference pref_name, Object newValue) {
		// Both change flags are set before dispatch, so even a key with no branch marks the
		// settings as changed.
		was_changed_preferces = true;
		Vars.preferences_was_changed = true;
		try{
			if(pref_name.getKey().equalsIgnoreCase("porog_dtc_recognition_procent100")){
				// Seek bar keys arrive with Integer values; these five only update their Vars
				// field in this branch, with no explicit save call.
				int new_value = (Integer)newValue;
				Vars.porog_dtc_recognition_procent100 = new_value;
			} else
			if(pref_name.getKey().equalsIgnoreCase("min_height_object_as_part_of_frame100")){
				int new_value = (Integer)newValue;
				Vars.min_height_object_as_part_of_frame100 = new_value;	
			} else
			if(pref_name.getKey().equalsIgnoreCase("max_height_object_as_part_of_frame100")){
				int new_value = (Integer)newValue;
				Vars.max_height_object_as_part_of_frame100 = new_value;	
			} else
			if(pref_name.getKey().equalsIgnoreCase("minimal_Continuous_duration_msec")){
				int new_value = (Integer)newValue;
				Vars.minimal_Continuous_duration_msec = new_value;	
			} else
			if(pref_name.getKey().equalsIgnoreCase("fps_dtc")){
				int new_value = (Integer)newValue;
				Vars.fps_dtc = new_value;	
			} else  
			
			if( (pref_name.getKey().equalsIgnoreCase("write_mode")) ||
				(pref_name.getKey().equalsIgnoreCase("when_used_log")) ||	
				(pref_name.getKey().equalsIgnoreCase("custom_style")) ||
				(pref_name.getKey().equalsIgnoreCase("vpn_mode")) ||	
				(pref_name.getKey().equalsIgnoreCase("ringer_mode")) ||	
				(pref_name.getKey().equalsIgnoreCase("hidden_mode")) ||	
				(pref_name.getKey().equalsIgnoreCase("cam_api_mode")) ||
				(pref_name.getKey().equalsIgnoreCase("invoke_mode_public_ip")) ||	
				(pref_name.getKey().equalsIgnoreCase("mail_server")) ||
				(pref_name.getKey().equalsIgnoreCase("email_mode")) ||
				(pref_name.getKey().equalsIgnoreCase("pref_box_email_from")) ||
				(pref_name.getKey().equalsIgnoreCase("relays_mode")) ||
				(pref_name.getKey().equalsIgnoreCase("mode_Permissions")) ||
				(pref_name.getKey().equalsIgnoreCase("smoke_orientation")) ||	
				(pref_name.getKey().equalsIgnoreCase("lockscreen_mode")) ||	
				
				(pref_name.getKey().equalsIgnoreCase("display_live_camera")) ||	
				(pref_name.getKey().equalsIgnoreCase("camera_formatsize")) ||	
				(pref_name.getKey().equalsIgnoreCase("photo_formatsize")) ||	
				(pref_name.getKey().equalsIgnoreCase("photo_write_mode")) ||	
				(pref_name.getKey().equalsIgnoreCase("usbcam_formatsize")) ||	
				(pref_name.getKey().equalsIgnoreCase("usbcam_drivertype")) ||	
				(pref_name.getKey().equalsIgnoreCase("ping_alg")) ||	
				(pref_name.getKey().equalsIgnoreCase("what_use_camera"))  ||
				(pref_name.getKey().equalsIgnoreCase("what_netcam_interface"))   ||	
				(pref_name.getKey().equalsIgnoreCase("amount_netcams"))   ||	
				
				(pref_name.getKey().equalsIgnoreCase("camera_formatsize_net")) ||	
				(pref_name.getKey().equalsIgnoreCase("usbcamera_formatsize_net")) ||	
				(pref_name.getKey().equalsIgnoreCase("usbcam_mediatype")) ||	
				(pref_name.getKey().equalsIgnoreCase("sip_formatsize")) ||	
				(pref_name.getKey().equalsIgnoreCase("sip_video_audio")) ||	
					
				(pref_name.getKey().equalsIgnoreCase("my_server_works_via_internet_or_locally")) ||	
				(pref_name.getKey().equalsIgnoreCase("camera_index")) ||	
				(pref_name.getKey().equalsIgnoreCase("geo_provider")) ||
				(pref_name.getKey().equalsIgnoreCase("dtc_mode")) ||	
				(pref_name.getKey().equalsIgnoreCase("what_microphone")) ||	
				(pref_name.getKey().equalsIgnoreCase("heightimage")) ||	
				(pref_name.getKey().equalsIgnoreCase("FPS"))

			) { 

				// List keys: newValue is the entry value as a String, parsed to an index. A
				// non-numeric value leaves new_int at 0, so index 0 is applied, stored and shown.
				// For example, choosing the entry whose value is 2 puts 2 in the matching Vars
				// field and saves 2 under the list's key.
				int new_int=0;
				String my_key = pref_name.getKey();

				// The two SIP lists are the only ones saved as int preferences below; all others
				// are saved as the decimal string of the index.
				boolean yes_sip_formatsize_KEY = pref_name.getKey().equalsIgnoreCase("sip_formatsize");
				boolean yes_sip_video_audio_KEY = pref_name.getKey().equalsIgnoreCase("sip_video_audio");
				boolean camera_formatsize_KEY = pref_name.getKey().equalsIgnoreCase("camera_formatsize");
				boolean what_microphone_KEY = pref_name.getKey().equalsIgnoreCase("what_microphone");	 
				boolean yes_sip = yes_sip_formatsize_KEY || yes_sip_video_audio_KEY;
				
				boolean cam_formatsize_not_in_range = false;

				ListPreference list = (ListPreference)pref_name;

				if(cam_formatsize_not_in_range) {
					new_int = Vars.camera_formatsize;
					list.setValueIndex(new_int);
					MyU.Save_preferences(pref_name.getKey(), String.valueOf(new_int));
					Start.it.submit(this, "oper_limit_full", null, null, null,null, null);
				} else {
					
					try{	//вычисляем new_int
						String new_value = (String)newValue;
						new_int = Integer.parseInt(new_value);
						pref_name.setPersistent(true);
					} catch(Exception e){
						
					}
					
					if(pref_name.getKey().equalsIgnoreCase("ringer_mode")) Vars.ringer_mode = new_int;	//вызов до setValueIndex	
					if(pref_name.getKey().equalsIgnoreCase("vpn_mode")) Vars.vpn_mode = new_int;	//вызов до setValueIndex	
					try{
						// setValueIndex keeps the list's stored value in step with new_int; an
						// index outside the entries throws, which is ignored.
						list.setValueIndex(new_int);
					} catch(Exception e){}
					
					if(what_microphone_KEY) { 	
						Vars.what_microphone = new_int;
						restart_microphone();
					} else 
					if(pref_name.getKey().equalsIgnoreCase("write_mode")) {
						int old_int = Vars.writemode;
						Vars.writemode = new_int;
						// A different write mode needs a different layout, so
						// set_controls_videorecord(true) finishes this page and reopens the video
						// record page.
						if(old_int != new_int) set_controls_videorecord(true);
					} else 
					if(pref_name.getKey().equalsIgnoreCase("relays_mode")) {
						old_relays_mode = Vars.relays_mode;
						Vars.relays_mode = new_int;
						set_controls_relay();
						
						// Choosing the battery-recharge relay mode also shows an explanatory
						// notice; set_controls_relay has updated the relay summary before it.
						if(new_int==Consts.use_rele_to_recharge_battery_MODE){
							Start.it.submit(this, MyU.gs(this,"can_use_rele_to_recharge_battery2"), MyU.gs(this,"can_use_rele_to_recharge_battery"), mHandler, null, null,null);
						}						
					} 
				}	
				
				if( (my_key.equalsIgnoreCase("camera_index")) ||
					(my_key.equalsIgnoreCase("camera_formatsize")) ||
					(my_key.equalsIgnoreCase("usbcam_formatsize")) ||
					(my_key.equalsIgnoreCase("usbcam_mediatype")) ||
					(my_key.equalsIgnoreCase("amount_netcams"))
				  ) {
					// Changing camera index, format, USB format or media type, or the number of
					// network cameras, only raises the camera restart flag; no camera is restarted
					// here.
					Vars.preferences_was_changed_need_restart_camera = true;
				}
				
				
				if( (my_key.equalsIgnoreCase("usbcam_drivertype"))
				  ) {
					// A different USB driver type is saved immediately, the restart flag is raised
					// and the whole app is restarted with a restart_app notice; choosing the same
					// type does nothing.
					if(Vars.usbcam_drivertype != new_int){
						Vars.preferences_was_changed_need_restart_camera = true;
						
						MyU.Save_preferences(my_key, String.valueOf(new_int)); 
						
						String text = MyU.gs(this, "restart_app");
						MyU.restart_app(Start.it, Start.class, 0, 300, text);
					}
				}
				
				if(pref_name.getKey().equalsIgnoreCase("photo_write_mode")) {
					Vars.photo_write_mode = new_int;
					set_controls_when_photo_write_mode();
				} 
				
				if(pref_name.getKey().equalsIgnoreCase("email_mode")) {
					Vars.email_mode = new_int;
					set_scr_alarm_mail_series_pic();
				} else if(pref_name.getKey().equalsIgnoreCase("pref_box_email_from")) {
					Vars.index_pref_box_email_from = new_int;
				} else if(pref_name.getKey().equalsIgnoreCase("custom_style")) {
					Vars.custom_style = new_int;
					Start.it.alarmObj.check_custom_style();
					MyU.set_list(this, this, "custom_style", Vars.custom_style, true);
					
				} else if(pref_name.getKey().equalsIgnoreCase("geo_provider")) {
					Vars.geo_provider = new_int;
				} else if(pref_name.getKey().equalsIgnoreCase("mail_server")) {
					Vars.index_mail_server = new_int;
					set_controls_when_from_email_mode2(false);
				}
				
				try{
					if( !yes_sip){
					
						MyU.Save_preferences(my_key, String.valueOf(new_int));
					} else {
						MyU.Save_int_preferences(my_key, new_int);
					}
				} catch(Exception e){}
				
				// The list's title shows the selected entry's text, which is how each list
				// displays its current choice.
				pref_name.setTitle(list.getEntry());
				pref_name.setPersistent(true);
				
				if(pref_name.getKey().equalsIgnoreCase("dtc_mode")){
					// dtc_mode also applies its preset values through when_changed_dtc_mode after
					// the index has been saved.
					when_changed_dtc_mode(new_int);
				}
				
				return true;
			}	else 
			if(pref_name.getKey().equalsIgnoreCase("tel_sms")){
				// The first SMS number also seeds the call number: when tel_call is empty or still
				// equals Vars.tel_sms_default, it takes the new SMS number and is saved.
				// AlarmClass.make_common_tel_sms runs after each of the three SMS numbers changes.
				final String legal_tel = (String)newValue;
				Vars.tel_sms = legal_tel;
				AlarmClass.make_common_tel_sms();
				if( MyU.Str_is_empty(Vars.tel_call) ||
					Vars.tel_call.equalsIgnoreCase(Vars.tel_sms_default) 
				  ) { Vars.tel_call = Vars.tel_sms;
					MyU.Save_preferences("tel_call", Vars.tel_call);
				} 
				pref_name.setTitle(legal_tel);
				pref_name.setPersistent(true);
				MyU.Save_preferences(pref_name.getKey(), legal_tel);	
		
			}  else 
			if(pref_name.getKey().equalsIgnoreCase("tel_sms2")){
			final String legal_tel = (String)newValue;
				Vars.tel_sms2 = legal_tel;
				AlarmClass.make_common_tel_sms();
				pref_name.setTitle(legal_tel);
				pref_name.setPersistent(true);
				MyU.Save_preferences(pref_name.getKey(), legal_tel);
			}  else 
			if(pref_name.getKey().equalsIgnoreCase("tel_sms3")){
			final String legal_tel = (String)newValue;
				Vars.tel_sms3 = legal_tel;
				AlarmClass.make_common_tel_sms();
				pref_name.setTitle(legal_tel);
				pref_name.setPersistent(true);
				MyU.Save_preferences(pref_name.getKey(), legal_tel);
			}  else 
			if( pref_name.getKey().equalsIgnoreCase("tel_call") ||
				pref_name.getKey().equalsIgnoreCase("tel_call2") ||
				pref_name.getKey().equalsIgnoreCase("my_sip_prefix") ||
				pref_name.getKey().equalsIgnoreCase("my_private_identity") ||
				pref_name.getKey().equalsIgnoreCase("my_private_sip_password") ||
				pref_name.getKey().equalsIgnoreCase("my_private_sip_server") ||
				pref_name.getKey().equalsIgnoreCase("Password_to_enter_to_proga_oper") ||
				pref_name.getKey().equalsIgnoreCase("my_private_sip_proxyserver") ||
				
				pref_name.getKey().equalsIgnoreCase("tel_call3") ) { 
				// These text keys are saved as typed and shown as title; only the three call
				// numbers are also copied into Vars in this branch.
				final String legal_tel = (String)newValue;
				pref_name.setTitle(legal_tel);
				pref_name.setPersistent(true);
				MyU.Save_preferences(pref_name.getKey(), legal_tel);
				
				if(pref_name.getKey().equalsIgnoreCase("tel_call")) Vars.tel_call = legal_tel;
				if(pref_name.getKey().equalsIgnoreCase("tel_call2")) Vars.tel_call2 = legal_tel;
				if(pref_name.getKey().equalsIgnoreCase("tel_call3")) Vars.tel_call3 = legal_tel;				
							
			}  else 
			
			if( (pref_name.getKey().equalsIgnoreCase("tel_sip_call") )) {
				final String legal_tel = (String)newValue;
				pref_name.setTitle(legal_tel);
				pref_name.setPersistent(true);	
				Vars.tel_sip_call = legal_tel;
				show_PreferenceCategory_sip_call_test_summary();
				MyU.Save_preferences(pref_name.getKey(), legal_tel);

			} else 
			if( (pref_name.getKey().equalsIgnoreCase("tel_sip_call2") )) {
				final String legal_tel = (String)newValue;
				pref_name.setTitle(legal_tel);
				pref_name.setPersistent(true);	
				Vars.tel_sip_call2 = legal_tel;
				MyU.Save_preferences(pref_name.getKey(), legal_tel);			
			}  else 
			if( (pref_name.getKey().equalsIgnoreCase("box_email_to") )) {	
				// The recipient address passes through make_legal_box_email_to before it is
				// stored, shown and saved, so the stored text may differ from what was typed;
				// show_box_email_to_ifCan then updates the screen title and may copy it to the web
				// server recipient.
				final String legal_email = Start.it.alarmObj.make_legal_box_email_to((String)newValue, true);
				Vars.box_email_to = legal_email;
				pref_name.setTitle(legal_email);	
				pref_name.setPersistent(true);	
				MyU.Save_preferences(pref_name.getKey(), legal_email);
				show_box_email_to_ifCan();
			} else 
			if( (pref_name.getKey().equalsIgnoreCase("box_email_to_web_server_by_internet") )) {	
				final String legal_email = (String)newValue;
				Vars.box_email_to_web_server_by_internet = legal_email;
				pref_name.setTitle(legal_email);	
				pref_name.setPersistent(true);	
				MyU.Save_preferences(pref_name.getKey(), legal_email);
				show_box_email_to_web_server_by_internet_ifCan();
			} else 
			
			if( pref_name.getKey().equalsIgnoreCase("camera_url_rtsp")){
				Vars.camera_url_rtsp = (String)newValue;
				// The camera address screen is redrawn right after the new RTSP URL reaches Vars
				// and before it is saved.
				set_controls_on_can_automatic_camera_ip_address();
				pref_name.setPersistent(true);				
				MyU.Save_preferences(pref_name.getKey(), Vars.camera_url_rtsp);					
			} else 			
				 
			if( (pref_name.getKey().equalsIgnoreCase("id_server_my_phone_as_server") ) ||
				(pref_name.getKey().equalsIgnoreCase("password_my_smart_as_server") ) ||
				(pref_name.getKey().equalsIgnoreCase("port_server_my_phone_as_server") )
			) { 
				// Title first, then the title's text is saved, so the saved string equals what the
				// title shows.
				pref_name.setTitle((CharSequence)newValue);
				MyU.Save_preferences(pref_name.getKey(), pref_name.getTitle().toString());
			} else
			if( (pref_name.getKey().equalsIgnoreCase("id_server_my_phone_as_server") ) ||
				(pref_name.getKey().equalsIgnoreCase("ip_addr_remote_server") ) ||
				(pref_name.getKey().equalsIgnoreCase("port_remote_server") ) ||
				
				(pref_name.getKey().equalsIgnoreCase("custom_box_email_from") ) ||
				(pref_name.getKey().equalsIgnoreCase("custom_password_box_email") ) ||
				(pref_name.getKey().equalsIgnoreCase("custom_smtp_email_from") ) ||
							
				(pref_name.getKey().equalsIgnoreCase("password_my_hotspot") ) ||
				(pref_name.getKey().equalsIgnoreCase("name_my_hotspot") ) ||					
				(pref_name.getKey().equalsIgnoreCase("camera_dvr_addr") ) ||
				(pref_name.getKey().equalsIgnoreCase("cur_stroka_of_all_canals") ) ||

				(pref_name.getKey().equalsIgnoreCase("tel_sms_to_invoke_server_wifi") ) ||
				(pref_name.getKey().equalsIgnoreCase("tel_sms_to_invoke_server_inet") ) ||
				(pref_name.getKey().equalsIgnoreCase("id_server") ) ||
				
				(pref_name.getKey().equalsIgnoreCase("notification") ) ||
				(pref_name.getKey().equalsIgnoreCase("notification_videocall") ) ||
				(pref_name.getKey().equalsIgnoreCase("notification_relay") ) ||
					
				
				(pref_name.getKey().equalsIgnoreCase("telegram_bot_token") ) ||
				(pref_name.getKey().equalsIgnoreCase("telegram_chat_id") ) ||
				(pref_name.getKey().equalsIgnoreCase("name_system") )
			) { 
				// Shared text branch: the title takes the new value and its text is saved under
				// the key; a few keys then get extra handling below. Ringtone preferences also
				// arrive here, so their title shows the stored ringtone value.
				pref_name.setTitle((CharSequence)newValue);
				String new_str = pref_name.getTitle().toString();
				MyU.Save_preferences(pref_name.getKey(), new_str);
				
				if(pref_name.getKey().equalsIgnoreCase("name_system") ) {					
				}
				
				if(pref_name.getKey().equalsIgnoreCase("custom_box_email_from")){
					Vars.custom_box_email_from = new_str;		
					// The typed sender address is normalized and its SMTP server derived by
					// on_change_custom_box_email_from before the mailbox controls are redrawn, so
					// the SMTP field shows the derived value.
					on_change_custom_box_email_from();

					set_controls_when_from_email_mode2(false);	
				} else
				
				if(pref_name.getKey().equalsIgnoreCase("camera_dvr_addr") ) {
					Vars.camera_dvr_addr = new_str;
					set_controls_on_can_automatic_camera_dvr_address();
				} else 
				if(pref_name.getKey().equalsIgnoreCase("password_my_hotspot")) {
					Vars.password_my_hotspot = new_str;
					// Changing the hotspot password reapplies the hotspot through AlarmClassUtils;
					// changing its name only stores the text.
					AlarmClassUtils.On_use_my_phone_as_hotspot(Start.it.alarmObj);
				} else if(pref_name.getKey().equalsIgnoreCase("custom_password_box_email")){
					Vars.custom_password_box_email = new_str;						
				} else if(pref_name.getKey().equalsIgnoreCase("custom_smtp_email_from")){	
					Vars.custom_smtp_email_from = new_str;			
				}	
				
				if(pref_name.getKey().equalsIgnoreCase("id_server") ) {
					Vars.id_server = pref_name.getTitle().toString();
					MyU.Save_preferences("id_server", Vars.id_server);
				}	
			}  else 
			if( (pref_name.getKey().equalsIgnoreCase("password_box_email") ) ) { 
				pref_name.setTitle((CharSequence)newValue);
				MyU.Save_preferences(pref_name.getKey(), pref_name.getTitle().toString());
				final String st_new_stroka = (String)newValue;
				Start.it.alarmObj.is_my_camvizor_emailaddr(this, st_new_stroka);
				Vars.password_box_email = st_new_stroka;
			} else 
			if( (pref_name.getKey().equalsIgnoreCase("box_email_from") ) ) { 
				
				pref_name.setTitle((CharSequence)newValue);
				MyU.Save_preferences(pref_name.getKey(), pref_name.getTitle().toString());
					
				// When the new sender address is the app's own mailbox, the password field is
				// masked and disabled; otherwise it shows Vars.password_box_email, which still
				// holds the earlier password.
				boolean zneach2 = Start.it.alarmObj.is_my_camvizor_emailaddr(this, (String)newValue);
				set_enabled_for_password_box_emai(!zneach2, Vars.password_box_email);
			} 

			// Every change that did not return above is also passed to Start.it when it exists;
			// list changes return earlier and are not forwarded.
			if(null!= Start.it) Start.it.onPreferenceChange_remote_access(pref_name, newValue);

		
			// Checkbox keys are handled in separate chains from here on; most build the summary as
			// the on/off state text, a newline and the explanation, and save the boolean under the
			// key.
			if(pref_name.getKey().equalsIgnoreCase("can_sms")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_SMS_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else	
			if(pref_name.getKey().equalsIgnoreCase("can_sms_callback")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_sms_callback_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else		
			if(pref_name.getKey().equalsIgnoreCase("use_password_enter_to_proga")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"use_password_enter_to_proga_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else		
			if(pref_name.getKey().equalsIgnoreCase("can_EMAIL")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_EMAIL_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else		
			if(pref_name.getKey().equalsIgnoreCase("can_express_EMAIL")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_express_EMAIL_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
				Vars.can_express_EMAIL = (Boolean)newValue;
			} else		
			if(pref_name.getKey().equalsIgnoreCase("can_call")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_call_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else		
			if(pref_name.getKey().equalsIgnoreCase("can_sip_call")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_sip_call_summary"));
				boolean newval = (Boolean)newValue;
				MyU.Save_bool_preferences(pref_name.getKey(), newval);
				// Besides saving, the SIP call switch is forwarded to Start.it.On_can_sip_call; if
				// the main activity is gone the exception is swallowed after the save.
				Start.it.On_can_sip_call(newval);
			} else 
			if(pref_name.getKey().equalsIgnoreCase("prerecord_dtc")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"prerecord_dtc_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else				
			if(pref_name.getKey().equalsIgnoreCase("can_show_dtc_results")){
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_show_dtc_results_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else				

			if(pref_name.getKey().equalsIgnoreCase("can_black_screen_for_service")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_black_screen_for_service_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else				
				
			if(pref_name.getKey().equalsIgnoreCase("can_change_my_sip_addr")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_change_my_sip_addr_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "need_sms_notification_for_battery", MyU.gs(this,"need_sms_notification_for_battery_summary")) ) ||				
				(onPreferenceChange_cbox(pref_name, newValue, "use_ringtone_on_smoke", MyU.gs(this,"use_ringtone_on_smoke_summary")) ) ||		
				(onPreferenceChange_cbox(pref_name, newValue, "can_use_old_api_camera", MyU.gs(this,"can_use_old_api_camera_summary")) ) ||		
				(onPreferenceChange_cbox(pref_name, newValue, "can_telegram_dtc", MyU.gs(this,"can_telegram_dtc_summary")) ) ){
			} else 
			if( onPreferenceChange_cbox(pref_name, newValue, "use_telegram", MyU.gs(this,"Telegram_summary") ) ) {
					Vars.use_telegram = (Boolean)newValue;
					show_pref_use_telegram(Vars.use_telegram);
			} else 
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_telegram_dts", MyU.gs(this,"can_telegram_dts_summary")) ) ||				
				(onPreferenceChange_cbox(pref_name, newValue, "can_telegram_smoke", MyU.gs(this,"can_telegram_smoke_summary")) ) ||				
				(onPreferenceChange_cbox(pref_name, newValue, "can_send_videofile_to_telegram", MyU.gs(this,"can_send_videofile_to_telegram_summary")) ) ){
				
			} else 
			
			if( onPreferenceChange_cbox(pref_name, newValue, "apply_mp4_format", MyU.gs(this,"apply_mp4_format_summary") ) ) {
					Vars.apply_mp4_format = (Boolean)newValue;					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "need_email_notification_for_battery", MyU.gs(this,"need_email_notification_for_battery_summary") ) )) {

			} else

				
			if( onPreferenceChange_cbox(pref_name, newValue, "can_email_dtc", MyU.gs(this,"can_email_dtc_summary") ) ) {
					Vars.can_email_dtc = (Boolean)newValue;
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "can_email_smoke_dtc", MyU.gs(this,"can_email_smoke_dtc_summary") ) ) {
					Vars.can_email_smoke_dtc = (Boolean)newValue;
			}
			
				
			if(pref_name.getKey().equalsIgnoreCase("enable_auto_reply_to_incoming_voice_ring")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"enable_auto_reply_to_incoming_voice_ring_summary"));
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 
			if( (pref_name.getKey().equalsIgnoreCase("use_log") ) ) { 	

				boolean newval = (Boolean)newValue;
				String state = MyU.get_state_bool(this, newval);
				cbox = (CheckBoxPreference) pref_name;				
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"use_log_summary"));		
				MyU.Save_bool_preferences(pref_name.getKey(), newval);
				Vars.use_log = newval;
				Start.it.alarmObj.ON_use_log();
			} else 
			if( (pref_name.getKey().equalsIgnoreCase("BootUpReceiver") ) ) { 

				String state = MyU.get_state_bool(this,(Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				
				cbox.setSummary(state + "\n"+MyU.gs(this, "need_BootUpReceiver_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "can_sms_dtc", MyU.gs(this,"can_sms_dtc_summary"))) {
				
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "use_sms_in_english", MyU.gs(this,"use_sms_in_english_summary") ) ) {
					Vars.use_sms_in_english = (Boolean)newValue;
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_sms_dtc_smoke", MyU.gs(this,"can_sms_dtc_smoke_summary") ) )  ||
				(onPreferenceChange_cbox(pref_name, newValue, "can_call_smoke", MyU.gs(this,"can_call_smoke_summary") ) ) ||
				(onPreferenceChange_cbox(pref_name, newValue, "can_call_flame", MyU.gs(this,"can_call_flame_summary") ) ) ) {
			} else 					
			if( onPreferenceChange_cbox(pref_name, newValue, "use_black_scr_at_call", MyU.gs(this,"use_black_scr_at_call_summary") ) ) {
					Vars.use_black_scr_at_call = (Boolean)newValue;
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_sip_call_smoke", MyU.gs(this,"can_sip_call_smoke_summary") ) ) ||
				(onPreferenceChange_cbox(pref_name, newValue, "enable_videorecord_at_videocall", MyU.gs(this,"enable_videorecord_at_videocall_summary") ) ) ||
				(onPreferenceChange_cbox(pref_name, newValue, "can_sip_call_flame", MyU.gs(this,"can_sip_call_flame") ) ) ||
				(onPreferenceChange_cbox(pref_name, newValue, "can_sms_by_sip_call", MyU.gs(this,"can_sms_by_sip_call_summary") ) )) {
			} else 		
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_video_by_sip_call", MyU.gs(this,"can_video_by_sip_call_summary") ) )) {
					Vars.can_video_by_sip_call = (Boolean)newValue;	
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_sms_dtc_flame", MyU.gs(this,"can_sms_dtc_flame") ) )||
				(onPreferenceChange_cbox(pref_name, newValue, "use_prefer_3G", MyU.gs(this,"use_prefer_3G") ) )||
				(onPreferenceChange_cbox(pref_name, newValue, "can_sms_dts", MyU.gs(this,"can_sms_dts") ) ) ||				
				(onPreferenceChange_cbox(pref_name, newValue, "use_detector_smoke", MyU.gs(this,"use_detector_smoke_summary") ) )||
				(onPreferenceChange_cbox(pref_name, newValue, "use_detector_dtc", MyU.gs(this,"use_detector_dtc_summary") ) )||
				(onPreferenceChange_cbox(pref_name, newValue, "use_detector_dts", MyU.gs(this,"use_detector_dts_summary") ) )) {
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_ip_cam", MyU.gs(this,"enable_ip_cam_summary") ) ) {
					// Turning either network camera type on or off raises the camera restart flag
					// and lets resolve_conflict_DVR_and_net_cam settle the pair, with true for the
					// IP camera and false for the DVR; set_controls_when_enable_camera then
					// redraws the camera icons.
					Vars.enable_ip_cam = (Boolean)newValue;
					boolean enable_ip_cam=true;
					
					Vars.preferences_was_changed_need_restart_camera = true;
					Start.it.alarmObj.resolve_conflict_DVR_and_net_cam(enable_ip_cam);
					set_controls_when_enable_camera(this);
			} else 		
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_dvr_cam", MyU.gs(this,"enable_dvr_cam_summary") ) ) {
					Vars.enable_dvr_cam = (Boolean)newValue;
					boolean enable_ip_cam=false;												
					Vars.preferences_was_changed_need_restart_camera = true;	
					Start.it.alarmObj.resolve_conflict_DVR_and_net_cam(enable_ip_cam);
					set_controls_when_enable_camera(this);
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_native_cam", MyU.gs(this,"enable_native_cam_summary") ) ) {
					Vars.enable_native_cam = (Boolean)newValue;
						
					// The built-in and no-camera modes settle their conflict through
					// resolve_conflict_native_usb_cam with 1 and 2 respectively, while the USB
					// checkbox below passes 0.
					Start.it.alarmObj.resolve_conflict_native_usb_cam(1);
					Vars.preferences_was_changed_need_restart_camera = true;
					set_controls_when_enable_camera(this);
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_no_camera", MyU.gs(this,"no_camera_summary") ) ) {
					Vars.enable_no_camera = (Boolean)newValue;
							
					Start.it.alarmObj.resolve_conflict_native_usb_cam(2);
					Vars.preferences_was_changed_need_restart_camera = true;
					set_controls_when_enable_camera(this);
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_low_fps", MyU.gs(this,"enable_low_fps_summary") ) ) {
					Vars.enable_low_fps = (Boolean)newValue;
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_flash_on_start_camera", MyU.gs(this,"enable_flash_on_start_camera_summary") ) ) {
				
					Vars.enable_flash_on_start_camera = (Boolean)newValue;
					// Only switching the flash on offers the monitor restart dialog; switching it
					// off just stores the flag.
					if(Vars.enable_flash_on_start_camera) After_changed_can_new_camera2();
			} else 		
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_usb_cam", MyU.gs(this,"enable_usb_cam_summary") ) ) {
				
					Vars.enable_usb_cam = (Boolean)newValue;
					
					Start.it.alarmObj.resolve_conflict_native_usb_cam(0);
					set_controls_when_enable_camera(this);
					Vars.preferences_was_changed_need_restart_camera = true;
					if(Vars.enable_usb_cam) {
						Vars.cn_read_inifile = 2;
						MyU.Save_int_preferences("cn_read_inifile", Vars.cn_read_inifile);
					}
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("use_ringtone_dtc")) ) { 
				String state = MyU.get_state_bool(this,(Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
					// These two ringtone checkboxes keep a summary without the on/off line, unlike
					// most others here.
					cbox.setSummary(MyU.gs(this, "use_ringtone_dtc_summary"));
	
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("use_ringtone_videocall")) ) { 
				String state = MyU.get_state_bool(this,(Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
					cbox.setSummary(MyU.gs(this, "use_ringtone_videocall_summary"));	
				
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("send_sms_to_invoke_server_wifi") )) { 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"send_sms_to_invoke_server_wifi_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("send_sms_to_invoke_server_inet") )) { 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"send_sms_to_invoke_server_inet_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} 

			// This chain starts with a fresh if, so it is checked even when an earlier chain
			// matched; each key still appears in only one chain.
			if( (pref_name.getKey().equalsIgnoreCase("use_restart_proga"))) { 
				String state = MyU.get_state_bool(this,(Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;

				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("use_restart_proga2"))) { 
				String state = MyU.get_state_bool(this,(Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;

				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			}
			else	
			if( (pref_name.getKey().equalsIgnoreCase("use_my_phone_as_server"))) { 
				final String state = get_on_off_bool((Boolean)newValue);				
					try{
							cbox = (CheckBoxPreference) pref_name;
							cbox.setSummary(state+"\n"+MyU.gs(this,"use_my_phone_as_server_summary"));
							
					} catch (Exception e) {;}
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
									
				Start.it.alarmObj.On_use_my_phone_as_server(1, 0);					
			} else 
			if( (pref_name.getKey().equalsIgnoreCase("use_my_phone_as_sip_server"))) { 
				final boolean new_val = (Boolean)newValue;
				final String state = get_on_off_bool(new_val);				
					try{
						cbox = (CheckBoxPreference) pref_name;
						cbox.setSummary(state+"\n"+MyU.gs(this,"use_my_phone_as_sip_server_summary"));
					} catch (Exception e) {;}
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
									
					// The SIP server switch updates Vars before On_use_my_phone_as_sip_server
					// runs, so that call sees the new state.
					Vars.use_my_phone_as_sip_server = new_val;
					Start.it.alarmObj.On_use_my_phone_as_sip_server(new_val, true, true, 0, true);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("use_my_phone_as_server_wifi"))) { 
				final String state = get_on_off_bool((Boolean)newValue);				
					try{
					cbox = (CheckBoxPreference) pref_name;
					cbox.setSummary(state+"\n"+MyU.gs(this,"use_my_phone_as_server_wifi_summary"));
					
					} catch (Exception e) {;}
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
													
				Start.it.alarmObj.On_use_my_phone_as_server(2, 0);					
			} else	
			if( (pref_name.getKey().equalsIgnoreCase("use_period_searchForPeers"))) {

					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);											
				Start.it.alarmObj.On_use_my_phone_as_server(2, 0);					
			} else	
			if( onPreferenceChange_cbox(pref_name, newValue, "use_sound_detector", MyU.gs(this,"use_voice_detector_summary") ) ) {
					Vars.use_sound_detector = (Boolean)newValue;
					// The sound detector switch goes through start_control_microphone, which only
					// acts on the sound-detector page.
					start_control_microphone(Vars.use_sound_detector, true);
			} else	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_use_black_color_smoke", MyU.gs(this,"can_use_black_color_smoke_summary") ) )) { 
					
					
			} else		
			if( (onPreferenceChange_cbox(pref_name, newValue, "enable_smoke_recognition", MyU.gs(this,"enable_smoke_recognition_summary") ) )) { 
					
			} else			
			if( (onPreferenceChange_cbox_PREF_DTC_NANO(this, pref_name, newValue) )) { 
			} else						
			if( (onPreferenceChange_cbox(pref_name, newValue, "enable_flame_recognition", MyU.gs(this,"enable_flame_recognition_summary") ) )) { 
					
			} else		
				
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_my_phone_as_hotspot", MyU.gs(this,"use_my_phone_as_hotspot_summary") ) )) { 
					Vars.use_my_phone_as_hotspot = (Boolean)newValue;
					AlarmClassUtils.On_use_my_phone_as_hotspot(Start.it.alarmObj);
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_geo_location", MyU.gs(this,"use_geo_location_summary") ) )) { 						
					
					// The old and new geo values are kept in fields because the outcome arrives
					// later: Update_geo_settings applies the new value on grant and restores the
					// old one on refusal, under request code 14. was_permission_GPS records
					// whether the permission already existed before asking.
					old_use_geo_location = Vars.use_geo_location;
					new_use_geo_location = (Boolean)newValue;
					String what_permission = "android.permission.ACCESS_FINE_LOCATION";
					was_permission_GPS = MyU.permission_exists(this, what_permission);
					Start.checkPermission(this, Start.it.alarmObj, what_permission, 14, -1, mHandler, null);
				
			} else	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_email_web_server_by_internet", MyU.gs(this,"can_email_web_server_by_internet_summary") ) )) { 
					
				Vars.can_email_web_server_by_internet = (Boolean)newValue;	
				
			} else 
			
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_receive_sms", MyU.gs(this,"can_receive_sms_summary") ) )) { 

			} else	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_unlimited_web_server_session_long", MyU.gs(this,"use_unlimited_web_server_session_long_summary") ) )) { 
				

				Vars.use_unlimited_web_server_session_long = (Boolean)newValue;	
				set_controls_web_server_lan_options();
					
			} else 
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_my_web_server", MyU.gs(this,"my_web_server_summary") ) )) { 

					Vars.use_my_web_server = (Boolean)newValue;		
					
					show_ipaddr_of_web_servers(this);	//before start				
					Start.it.alarmObj.start_stop_web_server(Vars.use_my_web_server, true);
					
				
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_my_web_server_internet", MyU.gs(this,"use_my_web_server_internet_summary") ) )) { 

				Vars.use_my_web_server_internet = (Boolean)newValue;			
				mHandler.post(after_use_my_web_server_internet_runn);
					
			} else 					
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_vibro_videocall", MyU.gs(this,"use_vibro_videocall_summary") ) )) { 
	
					
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "can_pause_bluetooth", MyU.gs(this,"can_pause_bluetooth_summary") ) ) {
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_ringtone_relay", MyU.gs(this,"use_ringtone_relay_summary") ) )) { 
	
					
			} else 	
						
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_custom_box_email", MyU.gs(this,"use_custom_box_email_summary") ) )) { 		
				Vars.use_custom_box_email = (Boolean)newValue;
				// Passing true posts the confirmation dialog; the edit fields are redrawn only
				// after the user confirms.
				set_controls_when_from_email_mode2(true);	
					
			} else 	
			if((pref_name.getKey().equalsIgnoreCase("can_relay_dtc") ) || (pref_name.getKey().equalsIgnoreCase("can_relay_smoke") ) ||
			   (pref_name.getKey().equalsIgnoreCase("can_relay_sms") ) || (pref_name.getKey().equalsIgnoreCase("can_relay_videocall"))) { 
				// The four per-relay checkboxes end here with the paid-version notice; their
				// values reach the relay record only through update_relay_arr in onDestroy.
				Show_mess_payed_version_only();
					
			} else
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_relay_sms", MyU.gs(this,"can_relay_sms_summary") ) )) { 
					zapret_on_set_cbox_freever("can_relay_sms");
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_relay_videocall", MyU.gs(this,"can_relay_videocalls_summary") ) )) { 
					zapret_on_set_cbox_freever("can_relay_videocall");					
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_all_relay", MyU.gs(this,"use_all_relay_summary") ) )) { 
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "enable_record_geo_location", MyU.gs(this,"enable_record_geo_location_summary") ) )) { 
					Vars.enable_record_geo_location = (Boolean)newValue;
					Start.it.alarmObj.On_enable_record_geo_location();
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_camera_for_webserver", MyU.gs(this,"use_camera_for_webserver_summary") ) )) { 
					// Same pattern as the geo switch, with request code 27 and
					// Update_geo_camera_settings deciding between the old and new value.
					old_use_camera_for_webserver = Vars.use_camera_for_webserver;
					new_use_camera_for_webserver = (Boolean)newValue;
					String what_permission = "android.permission.CAMERA";
					was_permission_CAMERA = MyU.permission_exists(this, what_permission);
					Start.checkPermission(this, Start.it.alarmObj, what_permission, 27, -1, mHandler, null);					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_send_mail_geo", MyU.gs(this,"can_send_mail_geo_summary") ) )||
				(onPreferenceChange_cbox(pref_name, newValue, "can_send_sms_geo", MyU.gs(this,"can_send_sms_geo_summary") ) )) { 

					
			} else 							
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_cleaner2", MyU.gs(this,"can_cleaner_summary") ) )) { 
				Vars.can_cleaner2 = (Boolean)newValue;
								
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_raspisanie_nowrite", MyU.gs(this,"use_raspisanie_nowrite_summary") ) )) { 
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_use_USB_cam", MyU.gs(this,"can_use_USB_cam_summary") ) )) { 
					
			} else             	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_photo_record", MyU.gs(this,"can_photo_record_summary") ) )) { 
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_photorecord_to_cloud", MyU.gs(this,"can_photorecord_to_cloud_summary") ) )) { 
					
					
			} else 
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_photorecord_to_mail", MyU.gs(this,"can_photorecord_to_mail_summary") ) )) { 
					
			} else  
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_photo_record_by_button", MyU.gs(this,"can_photo_record_by_button_summary") ) )) { 
					
			} else 		
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_photorecord_to_sdcard", MyU.gs(this,"can_photorecord_to_sdcard_summary") ) )) { 
					
			} else 		
			if( (onPreferenceChange_cbox(pref_name, newValue, "enable_all_alarms", MyU.gs(this,"enable_all_alarms_summary") ) )) { 
					
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "enable_audio_record", MyU.gs(this,"enable_audio_record_summary") ) )) { 
					
				boolean enable_audio_record = (Boolean)newValue;
				
					// Audio permission is requested only when recording is turned on; code 5 leads
					// to show_preference_dts and set_enable_audio_record, which switches recording
					// back off on refusal.
					if(enable_audio_record)Start.checkPermission(this, Start.it.alarmObj, "android.permission.RECORD_AUDIO", 5, -1, mHandler, null);
					
			} else 		    
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_automatic_camera_ip_address", MyU.gs(this,"can_automatic_camera_ip_address_summary") ) )) { 
					Vars.can_automatic_camera_ip_address = (Boolean)newValue;
					set_controls_on_can_automatic_camera_ip_address();
										
			} else 	
			
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_automatic_camera_dvr_address", MyU.gs(this,"can_automatic_camera_dvr_address_summary") ) )) { 
					Vars.can_automatic_camera_dvr_address = (Boolean)newValue;
					set_controls_on_can_automatic_camera_dvr_address();
										
			} else 		    
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_videorecord_to_cloud", MyU.gs(this,"can_videorecord_to_cloud_summary") ) )) { 
					
					
														
			} else			
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_videorecord_to_youtube", MyU.gs(this,"can_videorecord_to_youtube_summary") ) )) { 
					boolean newval = (Boolean)newValue;	
					// The YouTube upload option is allowed in paid builds and in mirror missions.
					// Example: a free build outside mirror mission turning it on saves false,
					// shows the limit notice and leaves Vars.can_videorecord_to_youtube unchanged;
					// turning it off always reaches Vars.
					boolean free_ver_but_can = !Consts.FREE_VERSION || MyU.now_mirrow_mission();
					if(!free_ver_but_can && newval){	//не разрешено, но
						MyU.Save_bool_preferences(pref_name.getKey(), false);
						Start.it.submit(this, "oper_limit_full", null, null, null,null, null);					
					}else{
						Vars.can_videorecord_to_youtube = newval;
					}
					
			} else		        
			if( (onPreferenceChange_cbox(pref_name, newValue, "prerecord_dtc_ipcam", MyU.gs(this,"prerecord_dtc_summary")) ) ||				
				(onPreferenceChange_cbox(pref_name, newValue, "can_use_native_cam", MyU.gs(this,"can_use_native_cam_summary")  )) ||				
				(onPreferenceChange_cbox(pref_name, newValue, "use_flash", MyU.gs(this,"use_flash_summary")  )) )		 {

			} else 	
						
			if( (pref_name.getKey().equalsIgnoreCase("use_cloude_disk") )) {
					String state = MyU.get_state_bool(this, (Boolean)newValue);
					cbox = (CheckBoxPreference) pref_name;				
					cbox.setSummary(state+"\n"+MyU.gs(this,"use_cloude_disk_summary"));
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
					Vars.use_cloude_disk = (Boolean)newValue;
					setcontrols((Boolean)newValue);
					// Each cloud toggle starts its service through Start.it.alarmObj and redraws
					// the cloud icons; Google Drive and OneDrive share On_use_cloude_google with
					// service index 0 and 1, and YouTube uses index 2.
					Start.it.alarmObj.On_use_cloude(true,1);
					show_icons_for_cloude(this);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("use_cloude_google_disk") )) {
					String state = MyU.get_state_bool(this, (Boolean)newValue);
					cbox = (CheckBoxPreference) pref_name;				
					cbox.setSummary(state+"\n"+MyU.gs(this,"use_cloude_disk_summary"));
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
					Vars.use_cloude_google_disk = (Boolean)newValue;
					setcontrols((Boolean)newValue);	
					Start.it.alarmObj.On_use_cloude_google(this, true, 0, null,null);
					show_icons_for_cloude(this);
			} else
			if( (pref_name.getKey().equalsIgnoreCase("use_cloude_onedrive_disk") )) {
					String state = MyU.get_state_bool(this, (Boolean)newValue);
					cbox = (CheckBoxPreference) pref_name;				
					cbox.setSummary(state+"\n"+MyU.gs(this,"use_cloude_disk_summary"));
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
					Vars.use_cloude_onedrive_disk = (Boolean)newValue;
					setcontrols((Boolean)newValue);	 
					Start.it.alarmObj.On_use_cloude_google(this, true, 1, null,null);
					show_icons_for_cloude(this);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("use_youtube") )) {
					String state = MyU.get_state_bool(this, (Boolean)newValue);
					cbox = (CheckBoxPreference) pref_name;				
					
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
					Vars.use_youtube = (Boolean)newValue;
					Start.it.alarmObj.On_use_cloude_google(this, true, 2, null,null);
									
			} else				 
			  if((pref_name.getKey().equalsIgnoreCase("public_link_to_cloude") ) ){  
			  }  
		} catch(Exception e){}
		
		// Returning true accepts every change, including ones whose handling failed above.
		return true;  
	 }

	/**
	 * Refreshes whatever controls the current page contains from Vars, since another page or the
	 * main activity may have changed them while this one was hidden. The static it is reassigned
	 * so it points at the page in front. Each helper looks up its own keys and skips missing ones;
	 * a single try covers them all, so one exception stops the remaining refreshes.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		try
		{
			it=this;
			set_icon_all(this);
			set_controls_vpn();
			start_control_microphone(Vars.use_sound_detector, true);
			
			// A cloud account change flagged elsewhere drops the cached token before the page is
			// redrawn.
			if (Vars.was_changed_account_for_cloude)
				On_was_changed_account_for_cloude();
			
			show_box_email_to_ifCan();
			show_box_email_to_web_server_by_internet_ifCan();
			
			show_ipaddr_of_web_servers(this);
			
			show_my_telephone();
			show_tel_call();
			show_tel_sip_call();
			
			show_sms_call();
			
			set_controls_when_enable_camera(this);
			set_controls_on_can_automatic_camera_dvr_address();
			show_icons_for_cloude(this);
			set_controls_when_from_email_mode2(false);
			set_controls_hotspot();
			MyU.set_list(this, this, "dtc_mode", Vars.dtc_mode, true);
			
			show_ipaddr_of_web_servers(this);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Asks the cloud object on Start.it.alarmObj to drop its token; any failure, including a
	 * missing main activity, is ignored.
	 */
	private void On_was_changed_account_for_cloude()
	{
		try
		{
			Start.it.alarmObj.CloudeObj.make_null_Token();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Only acts on the sound-detector page. It stores the detector flag, stops the audio recorder,
	 * then enables the microphone list, level meter and threshold seek bar and starts the level
	 * poller only when the detector is on and permission was granted; otherwise the controls are
	 * disabled and the poller stopped.
	 */
	private void start_control_microphone(boolean yes_use_sound_detector, boolean yes_permission)
	{
		if (page_dts)
		{
			Vars.use_sound_detector=yes_use_sound_detector;
			
			boolean escape=(Start.it==null);
			if (!escape)
				Start.it.alarmObj.On_use_Audio_recorderer(false);

			yes_use_sound_detector=yes_use_sound_detector&&yes_permission;
			sb_microphone=(SeekBarPreference_smp)findPreference("input_sound");
			sb_dts=(SeekBarPreference)findPreference("dts_porog100");

			MyU.set_sb_pref(this, "dts_porog100", Vars.dts_porog100);
			
			ListPreference what_microphone=(ListPreference)findPreference("what_microphone");
			if (what_microphone!=null)
				what_microphone.setEnabled(yes_use_sound_detector);
			if (sb_microphone!=null)
				sb_microphone.setEnabled(yes_use_sound_detector);
			if (sb_dts!=null)
				sb_dts.setEnabled(yes_use_sound_detector);
			
			start_stop_microphone_timer(yes_use_sound_detector);			
		}
	}
	
	/**
	 * Polled on the UI thread: reads the current microphone level, moves the meter and colours it
	 * red when the level exceeds the threshold. The threshold is read back from the stored
	 * dts_porog100 value (default 20), since onPreferenceChange has no branch for that seek bar.
	 * Example: level 35 with threshold 20 shows red, level 15 does not. Skipped in mirror mission
	 * and when no recorder exists.
	 */
	private void do_get_sound()
	{
		if (!MyU.now_mirrow_mission())
		{
			boolean escape=(Start.it==null);
			if (!escape)
				escape=(Start.it.alarmObj.audioRecoderer==null);
			if (!escape)
			{
				try
				{
					int signal100 = Start.it.alarmObj.audioRecoderer.conver100(-1);
					if (sb_microphone!=null)
					{
						sb_microphone.on_change_seekbar2(signal100);
						if (Vars.myprefs!=null)
							Vars.dts_porog100=Vars.myprefs.getInt("dts_porog100",20);
						boolean yes_red=(signal100>Vars.dts_porog100);
						sb_microphone.set_right_seekbar_color(yes_red);
					}
				}
				catch (Exception e)
				{
				} 
			}
		}
	}
	
	/**
	 * Starting is idempotent: a running timer is kept. The TimerTask runs every 200 ms on the
	 * Timer's own thread and only posts get_sound, first removing any pending copy so slow UI
	 * handling cannot pile up posts. Stopping cancels and drops the timer so a later start creates
	 * a fresh one, because a cancelled Timer cannot be scheduled again.
	 */
	public void start_stop_microphone_timer(boolean yes_start)
	{
		try
		{
			if (yes_start)
		    {
		      if (timer_microphone==null)
		      {
		    	  timer_microphone=new Timer();
		    	  int interval_timer=200;
		    	  timer_microphone.scheduleAtFixedRate(new TimerTask() 
			      {
					@Override
					public void run()
					{
			            mHandler.removeCallbacks(get_sound);
			            mHandler.post(get_sound);
					}
			      }, 0, interval_timer);
		      }
		    }
		    else
		    {
		      if (timer_microphone!=null)
		      {
		        timer_microphone.cancel();
		        timer_microphone=null;
		      }
		    }
		}
		catch (Exception p)
		{
		}
	}
	
	/**
	 * The telephone screen, when present, is always shown disabled.
	 */
	private void show_my_telephone()
	{
		boolean yes_enable=false;
		
		PreferenceScreen ps2=(PreferenceScreen)findPreference("telephone");
		if (ps2!=null)
			ps2.setEnabled(yes_enable);
	}

	/**
	 * Shows the named icon and enables the screen when yes_enable is true; otherwise clears the
	 * icon and disables it. Lookup or drawable failures are ignored.
	 */
	private void setIcon_scr(String key,String icon_name,boolean yes_enable)
	{
		PreferenceScreen ps=(PreferenceScreen)findPreference(key);
		if (ps!=null)
		{
			try
			{
				Drawable icon=null;
				if (yes_enable)
					icon=getResources().getDrawable(MyU.gd(this, icon_name));
		    	ps.setIcon(icon);
		    	ps.setEnabled(yes_enable);
			}
			catch (Exception e)
			{
			}
		}
	}
	
	private void start_MainPageActivity_ifneed(Context context)
	{
	}
	
	/**
	 * Whatever the photo write mode, the photo record screen gets the shop icon and stays enabled.
	 */
	private void set_controls_when_photo_write_mode()
	{
		boolean yes_enabled=true;
		Drawable icon=getResources().getDrawable(MyU.gd(this, "shop"));
		PreferenceScreen ps=(PreferenceScreen)findPreference("photo_record_common_scr");
		if (ps!=null)
		{
			ps.setIcon(icon);
			ps.setEnabled(yes_enabled);
		}
	}
	
	/**
	 * Disabled fields are cleared to a single space instead of keeping their value.
	 */
	private void fill_edit(EditTextPreference edit,String s_var,boolean yes_enable)
	{
		if (edit!=null)
		{
			edit.setEnabled(yes_enable);
			if (yes_enable)
				edit.setText(s_var);
			else
				edit.setText(" ");
		}
	}
	
	/**
	 * Variant that fills the three custom mailbox fields through fill_edit, enabling them only
	 * when the corporate mailbox is not in use.
	 */
	private void set_controls_when_from_email_mode22222222222()
	{
		boolean use_CORPORATIVE_MAILBOX_FROM=MyU.check_use_CORPORATIVE_MAILBOX_FROM();
		
		EditTextPreference edit=(EditTextPreference)findPreference("custom_box_email_from");
		fill_edit(edit,Vars.custom_box_email_from,!use_CORPORATIVE_MAILBOX_FROM);
		
		EditTextPreference edit1=(EditTextPreference)findPreference("custom_password_box_email");
		fill_edit(edit1,Vars.custom_password_box_email,!use_CORPORATIVE_MAILBOX_FROM);
		
		EditTextPreference edit2=(EditTextPreference)findPreference("custom_smtp_email_from");
		fill_edit(edit2,Vars.custom_smtp_email_from,!use_CORPORATIVE_MAILBOX_FROM);
	}
	
	/**
	 * Returns the screen for the key, or null when it is missing or the icon load throws; the icon
	 * is loaded first and dropped when yes_enable is false, so the screen stays in place either
	 * way.
	 */
	public static PreferenceScreen set_controls_when_enable(PreferenceActivity activity,
															boolean yes_enable,
															String key,int id)
	{
    	PreferenceScreen res=null;
    	try
    	{
			PreferenceScreen ps=(PreferenceScreen)activity.findPreference(key);
			res=ps;
			if (ps!=null)
			{
				Drawable icon=activity.getResources().getDrawable(id);
				if (!yes_enable)
					icon=null;
				ps.setIcon(icon);
			}
    	}
    	catch (Exception e)
    	{
    	}
		return res;
	}
	
	/**
	 * Static so other preference pages can reuse it. Icons mark which camera sources are on. The
	 * DVR entry shows its icon only when the DVR build flag and the DVR camera are both on, and
	 * without the build flag it is disabled and blanked. The USB and IP camera entries are both
	 * shown and enabled according to MyU.hasUSBFeature.
	 */
	public static void set_controls_when_enable_camera(PreferenceActivity activity)
	{
		PreferenceScreen ps;
		boolean is_visible;
		
		set_controls_when_enable(activity, Vars.enable_usb_cam,	"USB_camera_scr",	MyU.gd(activity, "shop"));
		set_controls_when_enable(activity, Vars.enable_ip_cam,	"setup_enable_ip_cam_scr",MyU.gd(activity, "shop"));
		
		set_controls_when_enable(activity, Vars.enable_native_cam,	"native_camera_scr",MyU.gd(activity, "shop"));
		set_controls_when_enable(activity, Vars.enable_no_camera,	"no_camera_scr",	MyU.gd(activity, "shop"));
		
		ps=set_controls_when_enable(activity, Vars.enable_dvr_cam && Consts.DAHUA_DVR_VERSION,	"setup_enable_dvr_cam_scr",MyU.gd(activity, "shop"));
		if (ps!=null)
		{
			is_visible=Consts.DAHUA_DVR_VERSION;
			ps.setEnabled(is_visible);
			if (!is_visible)
				MyU.set_screen(activity, "setup_enable_dvr_cam_scr", "", "", is_visible, is_visible, null);
		}
		
		is_visible=true;
		is_visible=MyU.hasUSBFeature(activity);

		ps=MyU.set_screen(activity, "USB_camera_scr", null, null, is_visible, is_visible, null);
		if (ps!=null)
			ps.setEnabled(is_visible);

		ps=MyU.set_screen(activity, "setup_enable_ip_cam_scr", null, null, is_visible, is_visible, null);
		if (ps!=null)
			ps.setEnabled(is_visible);
	}
	
	/**
	 * Reloads the stored cleaner value (170 when absent) into Vars and asks for an SD card check
	 * only when it differs from what Vars held; for example 170 stored against 200 in Vars
	 * triggers a check, 170 against 170 does not.
	 */
	private void check_cleaner()
	{
		try
		{
			Vars.myprefs=MyU.get_my_pref(this, null);
			if (Vars.myprefs!=null)
			{
				int Vars_meg_need_leave_at_SD=Vars.myprefs.getInt("cleaner", 170);
				boolean changed=(Vars_meg_need_leave_at_SD!=Vars.meg_need_leave_at_SD);
				Vars.meg_need_leave_at_SD=Vars_meg_need_leave_at_SD;
				if (changed)
					Start.it.alarmObj.check_presence_SD_CARD(null);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
    public void onDestroy()
    {
		// Order matters: relay values are written back while the page's controls still exist, the
		// cleaner value is reconciled, the static it is cleared only if it still points at this
		// instance (a reopened page may already have replaced it), Start.it is told, and the
		// microphone poller is stopped before the activity goes away.
		boolean can_update_relay_arr=(curr_relay>0);
		if (can_update_relay_arr)
		{
    		update_relay_arr();
    		curr_relay=-1;
			Vars.curr_relay=-1;
    	}

		check_cleaner();
		
		try
		{
	        if (this==it)
	        	it=null;
			
			if (Start.it!=null)
				Start.it.do__destroy_MyPreferencesActivity();
		}
		catch (Exception e)
		{
		}

		try
		{
			start_stop_microphone_timer(false);
		}
		catch (Exception e)
		{
		}
		
        super.onDestroy();
    }
	
	/**
	 * Binds a checkbox with an optional state line: with show_onoff true the summary is the
	 * get_state_bool_ver text, a newline and st_summary; with false only st_summary. Exceptions
	 * are ignored.
	 */
	private void set_cbox_ver(String key,String st_summary,boolean s_var,boolean yes_enabled,boolean show_onoff)
	{
		try
		{
			CheckBoxPreference cbox=(CheckBoxPreference)findPreference(key);
			String summary=MyU.get_state_bool_ver(this,s_var)+"\n";
			if (!show_onoff)
				summary="";
			if (cbox!=null)
			{
				cbox.setSummary(summary+st_summary);
				cbox.setOnPreferenceChangeListener(this);
				cbox.setChecked(s_var);
				cbox.setEnabled(yes_enabled);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Static helper used by several change chains: when the key matches case-insensitively, it
	 * replaces the summary with s_summary alone, saves the boolean and returns true; any other key
	 * returns false. Vars.preferences_was_changed is set on every call, match or not. A
	 * non-checkbox preference with that key makes the cast throw and the helper returns false.
	 */
	public static boolean onPreferenceChange_cbox(	Preference preference,Object newValue,
													String key,String s_summary)
	{
		boolean res=false;
		
		try
		{
			Vars.preferences_was_changed=true;
			if (preference.getKey().equalsIgnoreCase(key))
			{
				String summary="";
				CheckBoxPreference cbox=(CheckBoxPreference)preference;
				cbox.setSummary(summary+s_summary);
				MyU.Save_bool_preferences(preference.getKey(),(Boolean)newValue);
				res=true;
			}
		}
		catch (Exception e)
		{
		}
		return res;
	}
	
	/**
	 * Handles the two nano detector checkboxes: on a match the Vars field is updated and the
	 * boolean is saved a second time under the key; for any other key it returns false and saves
	 * nothing.
	 */
	public static boolean onPreferenceChange_cbox_PREF_DTC_NANO(
									PreferenceActivity 								activity, 
									Preference 										preference, 
									Object 											newValue)
	{
		boolean res=true;
		if (onPreferenceChange_cbox(preference,newValue,"enable_smoke_slow_dtc",MyU.gs(activity,"enable_smoke_slow_dtc_summary")))
			Vars.enable_smoke_slow_dtc=(Boolean)newValue;
		else
		if (onPreferenceChange_cbox(preference,newValue,"enable_fluence_motion",MyU.gs(activity,"enable_fluence_motion_summary")))
			Vars.enable_fluence_motion=(Boolean)newValue;
		else
			res=false;
		
		if (res)
    		MyU.Save_bool_preferences(preference.getKey(),(Boolean)newValue);
		return res;
	}
	
	/**
	 * Applies a preset for the motion detector mode. Mode 1 changes nothing and shows no toast.
	 * Mode 2 sets sensitivity 20, object size 8, duration 800 ms and 7 fps; mode 3 sets 35, 15,
	 * 1300 ms and 6 fps; any other mode applies the defaults 20, 10, 800 ms and 7 fps. Each
	 * applied preset ends with a dtc_settings_changed toast.
	 */
	private void when_changed_dtc_mode(int dtc_mode)
	{
		int n_mode;
		int porog_sensitivity_dtc=20;
		int min_width_object_as_part_of_frame100=10;
		int minimal_Continuous_duration_msec=800;
		int fps_dtc=7;
		
		n_mode=dtc_mode;
		switch (n_mode)
		{
			case 2: {	porog_sensitivity_dtc				=20;
						min_width_object_as_part_of_frame100=8;
						minimal_Continuous_duration_msec	=800;
						fps_dtc								=7;
						break;
					}
			case 3: {	porog_sensitivity_dtc				=35;
						min_width_object_as_part_of_frame100=15;
						minimal_Continuous_duration_msec	=1300;
						fps_dtc								=6;
						break;
					}
		}
		
		if (n_mode!=1)
		{
			set_new_dtc_mode(porog_sensitivity_dtc,
							min_width_object_as_part_of_frame100,
							minimal_Continuous_duration_msec,
							fps_dtc);
		
		    String st_toast_message=MyU.gs(this,"dtc_settings_changed");
			MyU.Show_toast(this,st_toast_message,-2);
		}
	}
	
	/**
	 * Writes each preset value three ways: into Vars, into its seek bar on the current page and
	 * into the preferences. The size preset goes to min_height_object_as_part_of_frame100, and the
	 * maximum height seek bar is only redrawn from its current Vars value.
	 */
	private void set_new_dtc_mode(	
									int sensitivity_dtc,
									int min_width_object_as_part_of_frame100,
									int minimal_Continuous_duration_msec,
									int fps_dtc
    								)
    {
    	Vars.porog_dtc_recognition_procent100=sensitivity_dtc;
    	MyU.set_sb_pref(this, "porog_dtc_recognition_procent100", Vars.porog_dtc_recognition_procent100);
    	MyU.Save_int_preferences("porog_dtc_recognition_procent100", Vars.porog_dtc_recognition_procent100);
    	
    	Vars.min_height_object_as_part_of_frame100=min_width_object_as_part_of_frame100;
    	MyU.set_sb_pref_size(this, "min_height_object_as_part_of_frame100", Vars.min_height_object_as_part_of_frame100);
    	MyU.Save_int_preferences("min_height_object_as_part_of_frame100",Vars.min_height_object_as_part_of_frame100);

    	MyU.set_sb_pref_size(this, "max_height_object_as_part_of_frame100", Vars.max_height_object_as_part_of_frame100);
    	
    	Vars.minimal_Continuous_duration_msec=minimal_Continuous_duration_msec;
    	MyU.set_sb_pref(this, "minimal_Continuous_duration_msec", Vars.minimal_Continuous_duration_msec);
    	MyU.Save_int_preferences("minimal_Continuous_duration_msec",Vars.minimal_Continuous_duration_msec);
    	
    	Vars.fps_dtc=fps_dtc;
    	MyU.set_sb_pref(this, "fps_dtc", Vars.fps_dtc);
    	MyU.Save_int_preferences("fps_dtc",Vars.fps_dtc);
    }
	
	/**
	 * Static so another PreferenceActivity can bind the detector mode list with its own listener.
	 */
	public static void set_controls_pref_dtc_nano(
										PreferenceActivity 								activity, 
										Preference.OnPreferenceChangeListener 			listener)
	{
		MyU.set_list(activity, listener, "dtc_mode", Vars.dtc_mode, true);
	}
	
	/**
	 * Fills the nano detector seek bars from Vars and gives the setup screen the free icon; a
	 * failure anywhere skips the rest silently.
	 */
	public static void set_controls_pref_dtc_nano2(
										PreferenceActivity 								activity, 
										Preference.OnPreferenceChangeListener 			listener)
	{
		try
		{
			MyU.set_sb_pref(activity, "porog_dtc_recognition_procent100",Vars.porog_dtc_recognition_procent100);
			MyU.set_sb_pref_size(activity, "min_height_object_as_part_of_frame100",Vars.min_height_object_as_part_of_frame100);
			MyU.set_sb_pref_size(activity, "max_height_object_as_part_of_frame100",Vars.max_height_object_as_part_of_frame100);
			MyU.set_sb_pref(activity, "minimal_Continuous_duration_msec",Vars.minimal_Continuous_duration_msec);
			MyU.set_sb_pref(activity, "fps_dtc",Vars.fps_dtc);
			MyU.set_sb_pref(activity, "delay_dtc_before_zoom_sec",Vars.delay_dtc_before_zoom_sec);
			
			String key="PreferenceScreen_dtc_setup";
			PreferenceScreen ps=(PreferenceScreen)activity.findPreference(key);
			if (ps!=null)
			{
				Drawable icon=activity.getResources().getDrawable(MyU.gd(activity, "free"));
				ps.setIcon(icon);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * This cloud page has no logout or test screen, so those keys are null and their screens are
	 * never touched.
	 */
	public void show_controls_for_cloude_yandex()
	{
		show_controls_for_cloude(Vars.use_cloude_disk,"use_cloude_disk","use_cloude_disk_summary",Vars.public_url_to_cloude_drive,"public_link_to_cloude","PreferenceCategory_public_link_to_cloude_summary",
								"limit_space_for_cloude_folder_mb",Vars.limit_space_for_cloude_folder_mb,"scr_public_link_to_cloude",null,null,null);
	}
	
	/**
	 * Reads the signed-in user name from CloudUtils.cloud_core when that slot is set; a null slot
	 * leaves the name null, which disables logout in show_controls_for_cloude.
	 */
	public void show_controls_for_cloude_google()
	{
		// index of the Google Drive service in CloudUtils.cloud_core
		int need__cloud_service_ind=0;
		String cloude_user_name=null;
		if (CloudUtils.cloud_core[need__cloud_service_ind]!=null)
			cloude_user_name=CloudUtils.cloud_core[need__cloud_service_ind].user_name;
		show_controls_for_cloude(Vars.use_cloude_google_disk,
								 "use_cloude_google_disk",
								 "use_cloude_disk_summary",
								 Vars.public_url_to_cloude_google_drive,
								 "public_url_to_cloude_google_drive",
								 "PreferenceCategory_public_link_to_cloude_summary",
								 "limit_space_for_cloude_google_folder_mb",
								 Vars.limit_space_for_cloude_google_folder_mb,
								 "scr_public_link_to_cloude_google",
								 "scr_logout_cloud",
								 cloude_user_name,
								 null);
	}
	
	public void show_controls_for_cloude_onedrive()
	{
		// index of the OneDrive service in CloudUtils.cloud_core
		int need__cloud_service_ind=1;
		String cloude_user_name=null;
		if (CloudUtils.cloud_core[need__cloud_service_ind]!=null)
			cloude_user_name=CloudUtils.cloud_core[need__cloud_service_ind].user_name;
		show_controls_for_cloude(Vars.use_cloude_onedrive_disk,
								 "use_cloude_onedrive_disk",
								 "use_cloude_disk_summary",
								 Vars.public_url_to_cloude_onedrive_drive,
								 "public_url_to_cloude_onedrive_drive",
								 "PreferenceCategory_public_link_to_cloude_summary",
								 "limit_space_for_cloude_onedrive_folder_mb",
								 Vars.limit_space_for_cloude_onedrive_folder_mb,
								 "scr_public_link_to_cloude_onedrive",
								 "scr_logout_cloud_onedrive",
								 cloude_user_name,
								 null);
	}
	
	/**
	 * Inflates the Google Drive layout and binds it, the same steps the data_cloud_google_disk
	 * branch reaches through index 0.
	 */
	private void start_google_disk_settings()
	{
		addPreferencesFromResource(MyU.gl(this, "preference_cloude_google"));
		show_controls_for_cloude_google();
	}
	
	/**
	 * YouTube passes an empty limit key and -1, so show_controls_for_cloude still calls
	 * set_sb_pref with those values; it also enables the test screen only when a user name is
	 * known.
	 */
	public void show_controls_for_youtube()
	{
		// index of the YouTube service in CloudUtils.cloud_core
		int need__cloud_service_ind=2;
		String user_name=null;
		if (CloudUtils.cloud_core[need__cloud_service_ind]!=null)
			user_name=CloudUtils.cloud_core[need__cloud_service_ind].user_name;
	
		show_controls_for_cloude(Vars.use_youtube,
								 "use_youtube",
								 "youtube_summary",
								 Vars.public_link_to_youtube,
								 "public_link_to_youtube",
								 "PreferenceCategory_public_link_to_youtube_summary",
								 "",
								 -1,
								 "scr_public_link_to_youtube",
								 "scr_logout_youtube",user_name,
								 "scr_test_youtube");
	}
	
	/**
	 * Indices other than 0, 1 and 2 do nothing.
	 */
	public void show_controls_for_cloud_service(int ind_service)
	{
		switch (ind_service)
		{
			case 0: 	show_controls_for_cloude_google();break;
			case 1: 	show_controls_for_cloude_onedrive();break;
			case 2: 	show_controls_for_youtube();break;
		}
	}
	
	/**
	 * Normalizes Vars.custom_box_email_from and re-derives the SMTP server only when the mail
	 * server part changes. If correct_email_from accepts the address, the normalized form replaces
	 * it and an empty custom password gets a fixed default that is saved. On a server change the
	 * SMTP host from AlarmClassUtils.get_custom_smtp (empty when unknown) and the new server are
	 * saved; another address on the same server keeps the custom SMTP value.
	 */
	public static void on_change_custom_box_email_from()
    {
    	String custom_box_email_from2=correct_email_from(Vars.custom_box_email_from);
    	boolean yes_yandex=(custom_box_email_from2!=null);
    	if (yes_yandex)
    	{
    		Vars.custom_box_email_from=custom_box_email_from2;
    		if (MyU.Str_is_empty(Vars.custom_password_box_email))
    		{
    			Vars.custom_password_box_email="zxcvbnmnbvcxz";
    			MyU.Save_preferences("custom_password_box_email",Vars.custom_password_box_email);
    		}
    	}
        
        String mail_server=MyU.extract_mail_server(Vars.custom_box_email_from);
        boolean can_abort=mail_server.equalsIgnoreCase(Vars.old_custom_box_email_from_server);
        if (!can_abort)
		{
        	Vars.old_custom_box_email_from_server=mail_server;
        	
			String new_custom_smtp_email_from=AlarmClassUtils.get_custom_smtp(mail_server);
			if (new_custom_smtp_email_from==null)
				new_custom_smtp_email_from="";
			Vars.custom_smtp_email_from=new_custom_smtp_email_from;
			
			MyU.Save_preferences("custom_smtp_email_from", Vars.custom_smtp_email_from);
			MyU.Save_preferences("old_custom_box_email_from_server_KEY",Vars.old_custom_box_email_from_server);
		}
    }
	
	/**
	 * Titles the hotspot screen with the wifi_names entry chosen by Pref_wifi.get_select_wifi_spot
	 * for the current mission; an index outside the array is caught and the title left as it was.
	 */
	private void set_controls_hotspot()
	{
		PreferenceScreen ps=(PreferenceScreen)findPreference("scr_enable_wifi_spot2");
		if (ps!=null)
		{
			try
			{
				String wifi_arr[]=getResources().getStringArray(MyU.garr(this, "wifi_names"));
				int ind=Pref_wifi.get_select_wifi_spot(Vars.what_mission);
				String s_title=wifi_arr[ind];
		    	ps.setTitle(s_title);
			}
			catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * Changing the microphone source restarts recording: a toast, then the recorder is stopped and
	 * a restart posted through Start.it.alarmObj. Nothing happens when the main activity is gone.
	 */
	private void restart_microphone()
	{
		if (Start.it!=null)
		{
			try
			{
				String sh_message=MyU.gs(this,"restart_microphone");
				MyU.Show_toast(this,sh_message,-2);
				Start.it.alarmObj.stop_audioRecoderer(false);
				Start.it.alarmObj.post_On_use_Audio_recorderer();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Builds a single-relay page for curr_relay. The battery layout is used only when the relays
	 * mode is the battery-recharge mode and this relay is Consts.NUM_RELAY_TO_CONTROL_BATT; every
	 * other case uses the normal layout bound from the stored relay record. The help screen title
	 * is the relay word and the number, for example the relay text followed by 2.
	 */
	private void show_controls_for_relay()
	{
		String xml = "preference_relay";
		boolean can_use_rele_to_recharge_battery = false;
		Vars.curr_relay = curr_relay;

		if ((Vars.relays_mode == Consts.use_rele_to_recharge_battery_MODE) && (Vars.curr_relay == Consts.NUM_RELAY_TO_CONTROL_BATT))
			can_use_rele_to_recharge_battery = true;

		if (can_use_rele_to_recharge_battery) xml = "preference_relay_battery";
		addPreferencesFromResource( MyU.gl(this,xml) );
		PreferenceScreen ps = (PreferenceScreen) findPreference("scr_relay_help");
		String what_relay = MyU.gs(this,"relay") +" "+curr_relay;
		String text = what_relay;
		if (ps != null) ps.setTitle(text);
		 
		if (!(can_use_rele_to_recharge_battery))
		{
			MyU.TRelay relay = MyU.get_relay(curr_relay);	// определяется  по curr_relay
			if (relay!=null)
			{
				MyU.set_cbox (this,this,"can_relay_dtc"		,MyU.gs(this,"can_relay_dtc_summary")		, relay.on_dtc		,true,false);
				MyU.set_cbox (this,this,"can_relay_smoke"	,MyU.gs(this,"can_relay_smoke_summary")		, relay.on_smoke	,true,false);
				MyU.set_cbox (this,this,"can_relay_sms"		,MyU.gs(this,"can_relay_sms_summary")		, relay.on_sms		,true,false);
				MyU.set_cbox (this,this,"can_relay_videocall",MyU.gs(this,"can_relay_videocalls_summary")	, relay.on_videocall,true,false);

				MyU.set_sb_pref(this,"relay_leng_sec"  		,relay.relay_leng_sec);
			}
		}
		else
		{
			MyU.set_sb_pref (this,"min_avail_Battery_Level"  	,Vars.min_avail_Battery_Level);
			MyU.set_sb_pref (this,"max_avail_Battery_Level"    	,Vars.max_avail_Battery_Level);
			MyU.set_sb_pref (this,"autotest_relay_minutes"    	,Vars.autotest_relay_minutes);
			MyU.set_cbox (this,this,"use_ringtone_relay",MyU.gs(this,"use_ringtone_relay_summary")	, Vars.use_ringtone_relay,true,false);
			ringlist = (RingtonePreference)findPreference("notification_relay"); 
			if (ringlist!=null)
			 {
				ringlist.setTitle(Vars.notification_relay);
				ringlist.setOnPreferenceChangeListener(this);
			 }
		}
	}

	/**
	 * Writes the page's controls back into the relay record for curr_relay and stores the relay
	 * array. In the free build the dtc, smoke and videocall flags are forced off and on_sms keeps
	 * its loaded value; otherwise all four come from the checkboxes. The length always comes from
	 * the seek bar, and failures are ignored.
	 */
	private void update_relay_arr()
	{
		try
		{
			 MyU.TRelay relay = MyU.get_relay(curr_relay);	// определяется  по curr_relay
			 if (relay!=null)
			 {
				boolean yes_free = Consts.FREE_VERSION;
				if (yes_free)
				{
					relay.on_dtc 		= false;
					relay.on_smoke 		= false;
					relay.on_videocall 	= false;
				}
				else
				{
					relay.on_dtc 		= MyU.get_cbox(this,"can_relay_dtc"); 
					relay.on_smoke 		= MyU.get_cbox(this,"can_relay_smoke");
					relay.on_sms 		= MyU.get_cbox(this,"can_relay_sms");
					relay.on_videocall 	= MyU.get_cbox(this,"can_relay_videocall");
				}
				relay.relay_leng_sec= MyU.get_sb_pref(this,"relay_leng_sec"); 
				relay.read_save_relay_arr(false,this);
			}
		}
		catch (Exception e) {}
	}

	/**
	 * Relay overview summary: in battery-recharge mode it shows the recharge explanation;
	 * otherwise the settings_relay text when Vars.can_ble is true and the recharge explanation
	 * when it is false.
	 */
	private void set_controls_relay()
	{
		boolean yes;
		if (Vars.relays_mode == Consts.use_rele_to_recharge_battery_MODE)  yes = false;
		else	yes = Vars.can_ble;

		PreferenceScreen ps = (PreferenceScreen) findPreference("scr_relay1");
		String sammary = MyU.gs(this,"settings_relay"); 		
		if (ps != null)
		{
			if (!yes)	sammary = MyU.gs(this,"can_use_rele_to_recharge_battery_summary");   
			ps.setSummary(sammary);
		}
	}

	/**
	 * Joins the SMS numbers for the screen summary, adding the second and third only when
	 * non-empty. Example: tel_sms 100, tel_sms2 empty and tel_sms3 300 give 100, 300.
	 */
	private void show_sms_call()
	{
		try
		{
			final PreferenceScreen ps = (PreferenceScreen) findPreference("scr_where_sms_call");
			if (ps!= null)
			{
				String add1 = "";
				if (!MyU.Str_is_empty(Vars.tel_sms2)) add1 = ", "+Vars.tel_sms2;
				String add2 = "";
				if (!MyU.Str_is_empty(Vars.tel_sms3)) add2 = ", "+Vars.tel_sms3;
				add1 += add2;
				String summ = Vars.tel_sms + add1;
				ps.setSummary(summ); 
			}
		}
		catch (Exception e){}
	}

	/**
	 * Same joining for the call numbers: 100, 200 and an empty third give 100, 200.
	 */
	private void show_tel_call()
	{
		try
		{
			final PreferenceScreen ps = (PreferenceScreen) findPreference("scr_where_tel_call");
			if (ps!= null)
			{
				String add1 = "";
				if (!MyU.Str_is_empty(Vars.tel_call2)) add1 = ", "+Vars.tel_call2;
				String add2 = "";
				if (!MyU.Str_is_empty(Vars.tel_call3)) add2 = ", "+Vars.tel_call3;
				add1 += add2;
				String summ = Vars.tel_call + add1;
				ps.setSummary(summ); 
			}
		}
		catch (Exception e){}
	}
	
	/**
	 * Only two SIP targets exist, so the summary is the first address plus the second when set.
	 */
	private void show_tel_sip_call()
	{
		try
		{
			final PreferenceScreen ps = (PreferenceScreen) findPreference("scr_where_tel_sip_call");
			if (ps!= null)
			{
				String add1 = "";
				if (!MyU.Str_is_empty(Vars.tel_sip_call2)) add1 = ", "+Vars.tel_sip_call2;
				String summ = Vars.tel_sip_call	 + add1;
				ps.setSummary(summ); 
			}
		}
		catch (Exception e){}
	}

	/**
	 * In the free build the key is stored as false and the limit notice shown; the return value
	 * says whether that happened.
	 */
	private boolean zapret_on_set_cbox_freever(String key)
	{
		boolean zapret = Consts.FREE_VERSION;
		if (zapret)
		{
			if (key != null) MyU.Save_bool_preferences (key,false);
			Start.it.submit(this,"oper_limit_full",null,null,null,null,null);
		}
		return zapret;
	}
	
	// Accepts only "d" followed by 8 digits; adds the Yandex domain when no domain is given, otherwise null
	private static String correct_email_from(String custom_box_email_from)
	{
		// Examples: d12345678 gets YANDEX_MAIL appended; d12345678 followed by @ and another
		// domain is returned unchanged; dabc or x12345678 give null. Only the part between the
		// first character and the first @ is checked, after trimming.
		final String YANDEX_MAIL = "@yandex.ru";
		final String AMPERSAND   = "@";
		
		String res=custom_box_email_from;
		if (MyU.Str_is_empty(custom_box_email_from)) return null;
		
		String custom_box_email_fromL = custom_box_email_from.toLowerCase();
		boolean my_yandex = custom_box_email_fromL.startsWith("d"); 
		if (!my_yandex) return null;
		
		int pos1 = custom_box_email_fromL.indexOf(AMPERSAND);
		String mail_name;
		if (pos1 != -1) mail_name =custom_box_email_fromL.substring(1,pos1);
		else			mail_name =custom_box_email_fromL.substring(1);
		mail_name = mail_name.trim();
		
		my_yandex = (mail_name.length()==8);
		
		if (my_yandex)
		{
			boolean err=false;
			try {Integer.valueOf(mail_name).intValue(); } catch (Exception e) { err=true;}
			my_yandex = !(err);
		}
		
		if ((my_yandex) && (!(custom_box_email_fromL.contains(AMPERSAND))))
		{
			res = res.trim();
			res+=YANDEX_MAIL; 
		}

		if (!(my_yandex)) res = null;
		
		return res;
	}
	
	/**
	 * With reset true the page closes and reopens itself through MyU.Call_page with the video
	 * record key, so the new write mode picks its layout. Otherwise one of four layouts is chosen
	 * by Vars.writemode 0 to 3; any other value inflates nothing, and the binding that follows
	 * looks up keys the page does not have.
	 */
	private void set_controls_videorecord(boolean reset)
	{
		if (reset){
			finish();
			Uri data = Uri.parse(MyU.gs(this,"data_videorecord"));
			MyU.Call_page(this,MyPreferencesActivity2.class,data,null,null);
		}
		else
		{
			if (Vars.writemode == 0)  addPreferencesFromResource(MyU.gl(this,"preference_videorecord"));
			else 					  if (Vars.writemode == 1)  addPreferencesFromResource(MyU.gl(this,"preference_videorecord_cont"));
									  else 					  if (Vars.writemode == 2)  addPreferencesFromResource(MyU.gl(this,"preference_videorecord_nowrite"));
															  else 					  if (Vars.writemode == 3)  addPreferencesFromResource(MyU.gl(this,"preference_videorecord_by_button"));

			set_controls_preference_videorecord();
		}
	}
	
	/**
	 * Binds the controls shared by the four video record layouts; setcontrols follows the
	 * raspisanie flag so its screen starts in the matching state.
	 */
	private void set_controls_preference_videorecord()
	{
		MyU.set_list  (this,this,"write_mode"   			,Vars.writemode,true);
		MyU.set_sb_pref (this,"recordleng",Vars.recordleng);
		MyU.set_sb_pref (this,"Num_buffer_frames",Vars.Num_buffer_frames);
		MyU.set_sb_pref (this,"postrecord_dtc"	,Vars.postrecoding_sec);
		MyU.set_cbox (this,this,"apply_mp4_format"		,MyU.gs(this,"apply_mp4_format_summary")	, Vars.apply_mp4_format  ,true,false);
		MyU.set_cbox (this,this,"prerecord_dtc"			,MyU.gs(this,"prerecord_dtc_summary")		, Vars.yes_prerecord_dtc,true,false);
		MyU.set_cbox (this,this,"use_raspisanie_nowrite",MyU.gs(this,"use_raspisanie_nowrite_summary")	, Vars.use_raspisanie_nowrite,true,false);
		setcontrols(Vars.use_raspisanie_nowrite);
		MyU.set_cbox (this,this,"enable_audio_record"	,MyU.gs(this,"enable_audio_record_summary")			, Vars.enable_audio_record ,true,false);

		MyU.set_cbox (this,this,"can_videorecord_to_cloud"	,MyU.gs(this,"can_videorecord_to_cloud_summary")	, Vars.can_videorecord_to_cloud ,true,false);
		
		boolean enabled = true;
		MyU.set_cbox (this,this,"can_photo_record_by_button"	,MyU.gs(this,"can_photo_record_by_button_summary")		, Vars.can_photo_record_by_button ,enabled,false);

		MyU.set_cbox (this,this,"can_videorecord_to_youtube"	,MyU.gs(this,"can_videorecord_to_youtube_summary")	, Vars.can_videorecord_to_youtube ,true,false);

		String key = "what_detectors_to_record_video";
		PreferenceScreen ps  = (PreferenceScreen) findPreference(key);
		if (ps!=null)
		{
			  Drawable icon  = getResources().getDrawable(MyU.gd(this,"flame36"));
			  ps.setIcon(icon);
		}
	}
	
	/**
	 * Shows the limit notice only in the free build; in a paid build a per-relay checkbox change
	 * does nothing here.
	 */
	private void Show_mess_payed_version_only()
	{
		if (Consts.FREE_VERSION)
		{
			String text2 = MyU.gs(this,"oper_limit_full2")+" "+
						   MyU.gs(this,"id_limitations_FREEVERSION");
			Start.it.submit(this,"oper_limit_full",null,null,null,null,null);
		}
	}

	/**
	 * Static builder for the nano detector tuning page; Vars.Use_Dialog_theme picks the layout
	 * name with the _dialog suffix, for example preference_dtc_nano2_dialog.
	 */
	public static void on_data_change_dtc	(PreferenceActivity prefActivity ,Preference.OnPreferenceChangeListener listener )
	{
		String pref="preference_dtc_nano2";
		if (Vars.Use_Dialog_theme) pref+="_dialog";
		prefActivity.addPreferencesFromResource( MyU.gl(prefActivity,pref) );

		set_controls_pref_dtc_nano2(prefActivity,listener );
		MyU.set_sb_pref_size (prefActivity,"max_height_object_as_part_of_frame100",Vars.max_height_object_as_part_of_frame100);
	}
	
	public static void on_data_dtc_options(PreferenceActivity prefActivity ,Preference.OnPreferenceChangeListener listener )
	{
		prefActivity.addPreferencesFromResource( MyU.gl(prefActivity,"preference_dtc_nano_options") );


		MyU.set_cbox (prefActivity,listener,"enable_fluence_motion"		,MyU.gs(prefActivity,"enable_fluence_motion_summary")		, Vars.enable_fluence_motion ,true,false);
		MyU.set_cbox (prefActivity,listener,"enable_smoke_slow_dtc"		,MyU.gs(prefActivity,"enable_smoke_slow_dtc_summary")		, Vars.enable_smoke_slow_dtc ,true,false);
		MyU.set_sb_pref (prefActivity,"fluence_motion"					,Vars.fluence_motion 		);
	}

	/**
	 * The smoke and flame page opens only when MyU.Check_enable_smoke_and_flame or a mirror
	 * mission allows it; otherwise a notice replaces the page. Flame recognition is further
	 * limited to paid builds.
	 */
	public static void on_data_dtc_smoke(PreferenceActivity prefActivity ,Preference.OnPreferenceChangeListener listener )
	{
		boolean enabled = MyU.Check_enable_smoke_and_flame() || MyU.now_mirrow_mission();
		if (!enabled)
			Start.it.submit(prefActivity,"oper_limit_full_smoke",null,null,null,null,null);
		else
		{
			String pref="preference_dtc_smoke_and_flame";
			if (Vars.Use_Dialog_theme) pref+="_dialog";

			prefActivity.addPreferencesFromResource( MyU.gl(prefActivity,pref) );

			MyU.set_cbox (prefActivity,listener,"enable_smoke_recognition"	,MyU.gs(prefActivity,"enable_smoke_recognition_summary")		, Vars.enable_smoke_recognition ,enabled,false);
			enabled = !(Consts.FREE_VERSION);
			MyU.set_cbox (prefActivity,listener,"enable_flame_recognition"	,MyU.gs(prefActivity,"enable_flame_recognition_summary")		, Vars.enable_flame_recognition ,enabled,false);
			MyU.set_sb_pref (prefActivity,"Period_analysis_smoke_and_flame_dtc_ms"	,Vars.Period_analysis_smoke_and_flame_dtc_ms);
			
			MyU.set_sb_pref (prefActivity,"porog_dtc_recognition_procent100",Vars.porog_dtc_recognition_procent100);
			MyU.set_sb_pref_size (prefActivity,"smallest_size_of_smoke_proc",Vars.smallest_size_of_smoke_proc100);
			MyU.set_sb_pref_size (prefActivity,"max_height_object_as_part_of_frame100",Vars.max_height_object_as_part_of_frame100);
		}
	}
	
	/**
	 * Asks whether to restart the monitor; confirming runs show_monitor_runn on mHandler.
	 */
	private void After_changed_can_new_camera2()
	{
		final String title = MyU.gs(this,"show_monitor");
		final String title_header = MyU.gs(this,"show_monitor2");
		Start.it.submit(this,title_header,title,mHandler,show_monitor_runn,null,null);
	}
	
	/**
	 * Instance version used when updatePreferences has already inflated the layout; it also binds
	 * the smoke orientation list. The static overload below inflates the dialog layout itself and
	 * skips that list.
	 */
	private void set_cotrols_on_dtc_smoke_options()
	{
		SeekBarPreference sb;
		MyU.set_sb_pref (this,"number_consecutive_detections",Vars.number_consecutive_detections);
		sb = MyU.set_sb_pref (this,"max_interval_consecutive_detections_sec",Vars.max_interval_consecutive_detections_sec); if ((sb != null) && (Vars.number_consecutive_detections>1))	{}
		MyU.set_list  (this,this,"smoke_orientation"   			,Vars.smoke_orientation,true);
	}
	
	public static void set_cotrols_on_dtc_smoke_options(PreferenceActivity prefActivity ,Preference.OnPreferenceChangeListener listener )
	{
		String pref="preference_dtc_smoke_options_dialog";
		prefActivity.addPreferencesFromResource( MyU.gl(prefActivity,pref) );
	
		MyU.set_sb_pref (prefActivity,"number_consecutive_detections",Vars.number_consecutive_detections);
		MyU.set_sb_pref (prefActivity,"max_interval_consecutive_detections_sec",Vars.max_interval_consecutive_detections_sec);
	}

	/**
	 * yes_deny 0 means granted: the detector checkbox and microphone list are enabled and page_dts
	 * turns on the microphone logic. A refusal still inflates the page but disables them, and
	 * start_control_microphone then stops the poller.
	 */
	private void show_preference_dts(int yes_deny)
	{
		page_dts = true;
	
		boolean enabled = (yes_deny == 0)?true:false;
		addPreferencesFromResource( MyU.gl(this,"preference_dts")  );

		String summary;
		cbox = (CheckBoxPreference)findPreference("use_sound_detector");
		summary = MyU.get_state_bool  (this,Vars.use_sound_detector);
		cbox.setSummary(summary+"\n"+ MyU.gs(this,"use_voice_detector_summary"));
		cbox.setOnPreferenceChangeListener(this);
		cbox.setChecked(Vars.use_sound_detector);
		cbox.setEnabled(enabled);

		MyU.set_list  (this,this,"what_microphone"   		,Vars.what_microphone,enabled);
		start_control_microphone(Vars.use_sound_detector,enabled);
	}

	/**
	 * Binds the photo record checkboxes; the cloud and mail ones get the get_state_bool_ver line
	 * above their explanation, the first one none. Missing checkboxes are skipped.
	 */
	private void show_preference_photo_record()
	{
		addPreferencesFromResource( MyU.gl(this,"preference_photo_record") );
		String summary = "";

		CheckBoxPreference cbox = (CheckBoxPreference)findPreference("can_photo_record");
		if (cbox != null)
		{
			cbox.setSummary(summary+ MyU.gs(this,"can_photo_record_summary"));
			cbox.setOnPreferenceChangeListener(this);
			cbox.setChecked(Vars.can_photo_record);
		}

		cbox = (CheckBoxPreference)findPreference("can_photorecord_to_cloud");
		summary = MyU.get_state_bool_ver  (this,Vars.can_photorecord_to_cloud);
		if (cbox != null)
		{
			cbox.setSummary(summary+ "\n"+MyU.gs(this,"can_photorecord_to_cloud_summary"));
			cbox.setOnPreferenceChangeListener(this);
			cbox.setChecked(Vars.can_photorecord_to_cloud);
		}
		
		cbox = (CheckBoxPreference)findPreference("can_photorecord_to_mail");
		summary = MyU.get_state_bool_ver  (this,Vars.can_photorecord_to_mail);
		if (cbox != null)
		{
			cbox.setSummary(summary+ "\n"+MyU.gs(this,"can_photorecord_to_mail_summary"));
			cbox.setOnPreferenceChangeListener(this);
			cbox.setChecked(Vars.can_photorecord_to_mail);
		}

		MyU.set_cbox (this,this,"can_photorecord_to_sdcard",MyU.gs(this,"can_photorecord_to_sdcard_summary"),Vars.can_photorecord_to_sdcard,true,true);
	
		MyU.set_list  (this,this,"photo_formatsize"   		,Vars.photo_formatsize		,true);
		MyU.set_list  (this,this,"photo_write_mode"   		,Vars.photo_write_mode		,true);
		set_controls_when_photo_write_mode();
	}

	/**
	 * Only a refusal changes anything: audio recording is switched off, stored and redrawn
	 * disabled; a grant leaves the checkbox as it was.
	 */
	private void set_enable_audio_record(int yes_deny)
	{
		boolean yes_enable = yes_deny == 0? true:false;
		if (!yes_enable) 
		{
			Vars.enable_audio_record = false;
			MyU.Save_bool_preferences("enable_audio_record", Vars.enable_audio_record);
			MyU.set_cbox (this,this,"enable_audio_record"	,MyU.gs(this,"enable_audio_record_summary")			, Vars.enable_audio_record ,yes_enable,false);
		}
			
	}

	/**
	 * Call alarm page; a refusal inflates the page but disables every call checkbox.
	 */
	private void show_preference_call(int yes_deny)
	{
		boolean yes_can_add = (yes_deny == 0)?true:false;
		addPreferencesFromResource( MyU.gl(this,"preference_alarm_call") );
		show_tel_call();

		CheckBoxPreference cbox = (CheckBoxPreference)findPreference("can_call");
		String summary="";
		if (cbox != null)
		{
			cbox.setSummary(summary+ MyU.gs(this,"can_call_summary"));
			cbox.setChecked(Vars.can_call);
			cbox.setOnPreferenceChangeListener(this);
			cbox.setEnabled(yes_can_add);
		}
		MyU.set_cbox (this,this,"can_call_smoke",MyU.gs(this,"can_call_smoke_summary"),Vars.can_call_smoke,yes_can_add,false);
		MyU.set_cbox (this,this,"can_call_flame",MyU.gs(this,"can_call_flame_summary"),Vars.can_call_flame,yes_can_add,false);
		MyU.set_cbox (this,this,"use_black_scr_at_call",MyU.gs(this,"use_black_scr_at_call_summary"),Vars.use_black_scr_at_call,yes_can_add,false);
	}

	/**
	 * Re-checks fine location: without the permission or the location feature use_geo_location is
	 * forced off and saved. yes_deny 1 stops there; otherwise the layout is inflated only when
	 * yes_load_xml is true, so refresh callers pass false to redraw controls already present.
	 * Recording and the options screens follow use_geo_location and the permission. When
	 * MyU.canGetLocation returns 0 a message is posted to alarmObj.
	 */
	private void show_preference_GPS(int yes_deny,boolean yes_load_xml)
	{
		boolean can_permission = (MyU.permission_exists(this,Manifest.permission.ACCESS_FINE_LOCATION) && MyU.hasFeature(this,PackageManager.FEATURE_LOCATION)) ? true : false; 
		if (!can_permission)
		{
			Vars.use_geo_location = false;
			MyU.Save_bool_preferences("use_geo_location",Vars.use_geo_location);
		}

		if (yes_deny == 1) return;

		if ((yes_deny == 0) && yes_load_xml)
			addPreferencesFromResource( MyU.gl(this,"preference_geo") );
		
		boolean yes_ok = false;

		PreferenceScreen ps;
		ps= (PreferenceScreen)findPreference("scr_help_geo_location");
		if ( (ps!=null) && (!Vars.ngps))
		{
			String s_file = MyU.gs(Start.it,"data_help_web_server_login");
			Uri data = Uri.parse(s_file);
			ps.getIntent().setData(data);
		}

		set_icon(this,"scr_Telegram_title","telegram32",true);
		
		cbox = (CheckBoxPreference)findPreference("use_geo_location");
		yes_ok = true;
		cbox.setOnPreferenceChangeListener(this);
		cbox.setChecked(Vars.use_geo_location);
		cbox.setEnabled(yes_ok);
		boolean enabled =   (Vars.use_geo_location && can_permission)   ?true:false;

		MyU.set_cbox (this,this,"use_camera_for_webserver",MyU.gs(this,"use_camera_for_webserver_summary")	, Vars.use_camera_for_webserver  	,true,false);
		MyU.set_cbox (this,this,"enable_record_geo_location",MyU.gs(this,"enable_record_geo_location_summary")	, Vars.enable_record_geo_location  	,enabled,false);
		MyU.set_PreferenceScreen (this,"scr_geo_location_options",MyU.gs(this,"Options_geo"),MyU.gs(this,"geo_location_options"),enabled);
		MyU.set_PreferenceScreen (this,"scr_test_gps",MyU.gs(this,"test_gps"),MyU.gs(this,"test_gps_summary"),enabled);
		
		int can_geo_location = MyU.canGetLocation(this);
		if (can_geo_location == 0) Start.it.alarmObj.postmess_from_thread(199,can_geo_location,0,0,0,0,0,"","","",null);
	}

    @SuppressWarnings("deprecation")
	public void show_preference_GPS_options()
    {
    	// Binds the location provider list and the interval and distance seek bars; all are bound
    	// enabled, and the two location message checkboxes follow.
    	boolean enabled = true;
    	
		list = (ListPreference) findPreference("geo_provider");
		if (list!=null)
		{
			list.getValue();
			list.setValueIndex(Vars.geo_provider );
			list.setTitle(list.getEntry());
			list.setOnPreferenceChangeListener(this); 
			list.setEnabled(enabled);
		}    
		SeekBarPreference sb = MyU.set_sb_pref(this, "geo_min_interval_sec", Vars.geo_min_interval_sec);
		if (sb != null) sb.setEnabled(enabled);
		sb = MyU.set_sb_pref(this, "geo_min_distance_m", Vars.geo_min_distance_m);
		if (sb != null) sb.setEnabled(enabled);
		MyU.set_cbox(this, this, "can_send_sms_geo", MyU.gs(this, "can_send_sms_geo_summary"), Vars.can_send_sms_geo, enabled, false);
		MyU.set_cbox(this, this, "can_send_mail_geo", MyU.gs(this, "can_send_mail_geo_summary"), Vars.can_send_mail_geo, enabled, false);
    }
    /**
     * Relay overview after the location request: yes_deny is compared with PERMISSION_GRANTED,
     * whose value is 0, matching the 0-for-granted convention. The relay checkboxes and mode list
     * are enabled only when Vars.can_ble is true and the permission was granted.
     */
    private void show_preference_relay(int yes_deny)
    {
        boolean can_permission=(yes_deny==PackageManager.PERMISSION_GRANTED);
        boolean can_ble = Vars.can_ble && can_permission;
    	addPreferencesFromResource(MyU.gl(this, "preference_relay_all"));
        MyU.set_cbox(this, this, "can_pause_bluetooth",  MyU.gs(this,"can_pause_bluetooth_summary" ),  Vars.can_pause_bluetooth, can_ble, false);
        MyU.set_cbox(this, this, "use_all_relay",  MyU.gs(this,"use_all_relay_summary" ),  Vars.use_all_relay, can_ble, false);
        ListPreference list =MyU.set_list(this, this, "relays_mode",  Vars.relays_mode, true);
        if (list != null) list.setEnabled(can_ble);
        set_controls_relay();
    }
    /**
     * Opening the built-in camera page switches that camera on and settles its conflict with mode
     * 1; a refusal keeps the page but disables the checkbox, the format and index lists and the
     * options screen.
     */
    private void show_preference_camera(int yes_deny)
    {
        boolean enabled=(yes_deny==PackageManager.PERMISSION_GRANTED);
    	addPreferencesFromResource(MyU.gl(this, "preference_camera"));

        if (!Vars.enable_native_cam)
        {
        	Vars.enable_native_cam= true;	
            Start.it.alarmObj.resolve_conflict_native_usb_cam(1);
        }
        MyU.set_cbox(this, this, "enable_native_cam",  MyU.gs(this,"enable_native_cam_summary" ),  Vars.enable_native_cam, enabled, false);

	    try
	    {
			ListPreference listp = (ListPreference) findPreference("camera_formatsize"); 
						
			if (listp != null)
			{
				listp.setValueIndex(Vars.camera_formatsize);
				listp.setTitle(listp.getEntry());
				listp.setOnPreferenceChangeListener(this); 
				listp.setEnabled(enabled);
			} 
	    } catch (Exception e){  }
	    try
	    {				
			ListPreference list0 = (ListPreference) findPreference("camera_index"); 
			if (list0 != null)
			{
				list0.setValueIndex(Vars.camera_index);
				list0.setTitle(list0.getEntry());
				list0.setOnPreferenceChangeListener(this); 
				list0.setEnabled(enabled);
			} 
	    } catch (Exception e){  }
	    PreferenceScreen ps = (PreferenceScreen)findPreference("scr_camera_options");
	    if (ps != null) ps.setEnabled(enabled);
    }

    /**
     * On a grant Start.it is told before the page is replaced by MyPhoneParamsActivity; a refusal
     * just closes this page.
     */
    private void show_preference_READ_PHONE_STATE(int yes_deny)
    {
    	boolean enabled=false;
    	if (yes_deny==PackageManager.PERMISSION_GRANTED)
    	{
    		enabled=true;
    		Start.it.after_get_permission_READ_PHONE_STATE();
    	}
    	show_MyPhoneParamsActivity(enabled);
    }

    private void show_MyPhoneParamsActivity2222(boolean can_permission)
    {
    }

    /**
     * finish is called first; pref_common and the new activity follow only when permission was
     * granted.
     */
    private void show_MyPhoneParamsActivity(boolean can_permission)
    {
        finish();
        if (can_permission)
        {
            pref_common();
            MyU.Call_page (this, MyPhoneParamsActivity.class, null, null, null);
        }
    }
    /**
     * SMS alarm page built after the SEND_SMS request; the DTC checkbox stays enabled whatever the
     * result, while the callback, sound, smoke, flame and test entries follow the grant.
     */
    private void show_preference_sms(int yes_deny)
    {
        boolean enabled=(yes_deny==PackageManager.PERMISSION_GRANTED);

        addPreferencesFromResource(MyU.gl(this, "preference_alarm_sms"));

        show_sms_call();

        cbox = (CheckBoxPreference) findPreference("can_sms_callback");
        if (cbox != null)
        {
            cbox.setSummary(MyU.gs(this,"can_sms_callback_summary" ) );
            cbox.setChecked(Vars.can_sms_callback);
            cbox.setOnPreferenceChangeListener(this);
            cbox.setEnabled(enabled);
        }

        MyU.set_cbox(this, this, "can_sms_dtc",  MyU.gs(this,"can_sms_dtc_summary" ),  Vars.can_sms_dtc, true, false);
        MyU.set_cbox(this, this, "can_sms_dts",  MyU.gs(this,"can_sms_dts_summary" ),  Vars.can_sms_dts, enabled, false);


        MyU.set_cbox(this, this, "can_sms_dtc_smoke",  MyU.gs(this,"can_sms_dtc_smoke_summary" ),  Vars.can_sms_dtc_smoke, enabled, false);        
        MyU.set_cbox(this, this, "can_sms_dtc_flame",  MyU.gs(this,"can_sms_dtc_flame_summary" ),  Vars.can_sms_dtc_flame, enabled, false);

        PreferenceScreen ps = (PreferenceScreen)findPreference("scr_test_sms" );
		if (ps!=null) ps.setEnabled(enabled);			    
    }

   
    /**
     * The internet web server layout is inflated only on a grant; the telephone entry's visibility
     * is set either way, following whether READ_PHONE_STATE is declared in the manifest.
     */
    private void show_preference_webserver_by_internet(int yes_deny)
    {
    	if (yes_deny==PackageManager.PERMISSION_GRANTED)
    	{
        	addPreferencesFromResource(MyU.gl(this, "preference_web_server_by_internet"));
    	}
        boolean yes_visible = AlarmClassUtils.exist_permission_in_manifest(this, Manifest.permission.READ_PHONE_STATE );
        MyU.set_PreferenceScreen(this, "Pref_My_telephone", MyU.gs(this, "Another"), MyU.gs(this,"My_telephone_summary" ), yes_visible);

    }
    /**
     * Permission outcome for the geo switch (code 14): a refusal (1) restores the value held
     * before the request, anything else applies the requested one. The value is saved, the
     * checkbox redrawn, the geo controls refreshed without reinflating, and geo recording updated
     * through alarmObj.
     */
    private void Update_geo_settings (int yes_deny)
    {
    	if (yes_deny==1)
    	{
    		Vars.use_geo_location=old_use_geo_location;
    	}
    	else
    	{
    		Vars.use_geo_location=new_use_geo_location;
    	}
        MyU.Save_bool_preferences("use_geo_location"   , Vars.use_geo_location     );

        MyU.set_cbox(this, this, "use_geo_location",  MyU.gs(this,"PreferenceCategory_geo_summary" ),  Vars.use_geo_location, true, false);

        show_preference_GPS(0, false);
        Start.it.alarmObj.On_enable_record_geo_location();
    }
    /**
     * Same outcome handling for the webserver camera switch (code 27): a refusal restores the old
     * value, otherwise the requested one is saved and shown.
     */
    private void Update_geo_camera_settings (int yes_deny)
    {
    	if (yes_deny==1)
    	{
    		Vars.use_camera_for_webserver=old_use_camera_for_webserver;
    	}
    	else
    	{
    		Vars.use_camera_for_webserver=new_use_camera_for_webserver;
    	}
        MyU.Save_bool_preferences("use_camera_for_webserver"   , Vars.use_camera_for_webserver     );

        MyU.set_cbox(this, this, "use_camera_for_webserver",  MyU.gs(this,"use_camera_for_webserver_summary" ),  Vars.use_camera_for_webserver, true, false);

        show_preference_GPS(0, false);
    }


    // yes_deny: 0 = granted, 1 = denied; code_permission: the request code of the permission
    public void React_to_permission(int  yes_deny, int code_permission)
    {
        // Codes without a branch, such as 6, 9 and 13 used elsewhere in this class, do nothing
        // here.
        if      (code_permission==5)
        {
            show_preference_dts(yes_deny);
            set_enable_audio_record(yes_deny);
        }
        else if (code_permission==11) show_preference_sms(yes_deny);
        else if (code_permission==25) show_preference_webserver_by_internet(yes_deny);
        else if (code_permission==12) show_preference_call(yes_deny);
        else if (code_permission==14) Update_geo_settings(yes_deny);
        else if (code_permission==27) Update_geo_camera_settings(yes_deny);
        else if (code_permission==15) show_preference_relay(yes_deny);
        else if (code_permission==16) show_preference_camera(yes_deny); 
        else if (code_permission==26) my_show_webserver_account(yes_deny);          
        else if (code_permission==20) show_preference_READ_PHONE_STATE(yes_deny);
    }
    @SuppressLint("NewApi")
	@Override
	    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
	    {
	    	 // Forwards each outcome to Start.it.alarmObj as message 193 with a 0 or 1 flag and
	    	 // the request code. An empty result array, as when the request is cancelled, counts
	    	 // as refused. If Start.it is gone the exception is swallowed.
	    	 try
		         {
		         	if (grantResults.length > 0	&& grantResults[0] == PackageManager.PERMISSION_GRANTED) // PERMISSION_GRANTED
				    {
		         		Start.it.alarmObj.postmess_from_thread(193, 0, requestCode, 0, 0, 0,0, "", "", "", null);
		         	}
				     else
					{
				         Start.it.alarmObj.postmess_from_thread(193, 1, requestCode, 0, 0, 0,0, "", "", "", null);
				     }  
		         }
		         catch (Exception e)
		         {
	        	     err=0;
		         }		    	
	    }	 

    /**
     * Shows the web server login dialog; its closing action finishes whichever instance the static
     * it refers to at that moment.
     */
    private void show_webserver_account()
        {
            Runnable show_webserver_account_runn=new Runnable()
            {
                             @Override
                             public void run()
                             {
                                 if (it!=null) it.finish();
                             }
            };

            Start.submit(this, "oper_login_webserver", null, mHandler, null,show_webserver_account_runn, null);
        }
    /**
     * The login dialog is shown only after a grant; a refusal just closes the page.
     */
    private void my_show_webserver_account(int yes_deny)
    {
        if (yes_deny==PackageManager.PERMISSION_GRANTED)
        {
            show_webserver_account();
        }
        else finish();
    }

    /**
     * Chains permission steps for the video page. Called with code 7 it requests
     * WRITE_EXTERNAL_STORAGE with request code 9 and resume code 9. Called with any code in the
     * list below, it passes the stored result to React_to_permission; other codes are ignored, and
     * exceptions end it silently.
     */
    public void start_video_w_permissions (int old_yes_deny, int old_permission_code)
    {
        try
        {
            String permission_code2=null;
            int  resume_permit_code1=0;
            int  resume_permit_code2=9;
            if   (old_permission_code==7)
            {
                permission_code2 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                resume_permit_code1= 9;
            }
            if (permission_code2!=null)
                Start.checkPermission(this, Start.it.alarmObj, permission_code2, resume_permit_code1, resume_permit_code2, mHandler,null);
            else
            {
                if (
                    old_permission_code == resume_permit_code2
                        || old_permission_code == 11
                        || old_permission_code == 12
                        || old_permission_code == 15
                        || old_permission_code == 14
                        || old_permission_code == 16
                        || old_permission_code == 26
                        || old_permission_code == 27
                        || old_permission_code == 20
                        || old_permission_code == 25
                        || old_permission_code == 5
                   )
                    React_to_permission(old_yes_deny, old_permission_code);
            }
        } catch (Exception e){  }
    }


    /**
     * Inflates the common layout, with an ndscp variant, and shows the telephone entry's icon,
     * enabled, only when READ_PHONE_STATE is declared in the manifest.
     */
    private void pref_common()
     {
        String xml= "preference_common";
        if (Vars.ndscp) xml= "preference_common_endo";
         addPreferencesFromResource(MyU.gl(this, xml));
         boolean enabled = AlarmClassUtils.exist_permission_in_manifest(this, Manifest.permission.READ_PHONE_STATE );
         setIcon_scr("Pref_My_telephone", "gadget32", enabled);        
     }

     
     /**
      * Static so other pages can reuse it. Titles start as the off text. With the server on, the
      * LAN title is its IP address, or a connecting text while that is null; the internet title
      * becomes a connecting text when internet access is also on, the address masked by
      * MyU.replace_all with '*' when known, or a no-internet text when MyU.check_presence_Internet
      * fails.
      */
     public static void show_ipaddr_of_web_servers(PreferenceActivity  prefActivity)
     {
         try
         {
             String web_server_by_localnet = MyU.gs(prefActivity, "off_web_server");
             String web_server_by_internet = MyU.gs(prefActivity,  "off_web_server");
             if (Vars.use_my_web_server_internet && Vars.use_my_web_server)
                 web_server_by_internet = MyU.gs(prefActivity, "now_connecting_to_web_server_internet");
             if (Vars.use_my_web_server) {
                 if (Vars.IP_ADDR_webserver == null)
                     web_server_by_localnet = MyU.gs(prefActivity, "now_connecting_to_web_server");
                 else {
                     web_server_by_localnet = Vars.IP_ADDR_webserver;
                     if (!MyU.Str_is_empty(Vars.Internet_IP_ADDR_webserver) && Vars.use_my_web_server_internet)
                         web_server_by_internet = MyU.replace_all(Vars.Internet_IP_ADDR_webserver, '*');
                 }
                 boolean exists_internet = MyU.check_presence_Internet(prefActivity);
                 if (!exists_internet) web_server_by_internet = MyU.gs(prefActivity, "no_exists_internet");
             }
             boolean enabled_lan = MyU.check_exists_webserver_LOCALNET();
             boolean enabled_inet = MyU.check_exists_webserver_INTERNET();

             set_icon(prefActivity, "scr_web_server_by_localnet", "wifi32", enabled_lan);
             set_icon(prefActivity, "scr_web_server_by_internet", "internet_server32", enabled_inet);
             MyU.can_use_geolocation(prefActivity);

             String summary = MyU.gs(prefActivity, "web_server_by_localnet_summary");
             if (enabled_lan) summary = Vars.IP_ADDR_webserver + "\n" + summary;
             MyU.set_PreferenceScreen(prefActivity, "scr_web_server_by_localnet", web_server_by_localnet, summary, true);

             summary = MyU.gs(prefActivity, "web_server_by_internet_summary");
             // The internet and setup screens are visible only while internet access is on; the
             // test screen needs the server on and a LAN server present.
             boolean yes_visible = Vars.use_my_web_server_internet;
             MyU.set_PreferenceScreen(prefActivity, "scr_web_server_by_internet", web_server_by_internet, summary, yes_visible);


             summary = MyU.gs(prefActivity, "setup_web_server_by_internet_summary");
             String scr_title = MyU.gs(prefActivity, "setup_web_server_by_internet");
             MyU.set_PreferenceScreen(prefActivity, "scr_setup_web_server_by_internet", scr_title, summary, yes_visible);


             String test_title = MyU.gs(prefActivity, "test_web");
             summary = MyU.gs(prefActivity, "test_web_summary");
             yes_visible = Vars.use_my_web_server && enabled_lan;
             MyU.set_PreferenceScreen(prefActivity, "scr_test_web", test_title, summary, yes_visible);


             String onoff = "";
             String title = MyU.gs(prefActivity, "Options") + onoff;
             MyU.set_PreferenceScreen(prefActivity, "web_server_options", title, MyU.gs(prefActivity, "PreferenceCategory_geo_summary"), true);
         }catch (Exception e)
         {

         }
     }
     /**
      * Reads it.mHandler from the static field, so it relies on onCreate having set it; the
      * storage request (code 6) is started before the layout is inflated, then the two switches
      * are bound and the address titles drawn.
      */
     public static void set_cotrols_on_data_my_web_server(PreferenceActivity    prefActivity, Preference.OnPreferenceChangeListener listener)
     {
         String pref = "preference_web_server";

         Start.checkPermission(prefActivity, Start.it.alarmObj, Manifest.permission.WRITE_EXTERNAL_STORAGE, 6, -1, it.mHandler,null);

         prefActivity.addPreferencesFromResource(MyU.gl(prefActivity, pref));
         MyU.set_cbox(prefActivity, listener, "use_my_web_server", MyU.gs(prefActivity, "my_web_server_summary"), Vars.use_my_web_server, true, false);

         MyU.set_cbox(prefActivity, listener, "use_my_web_server_internet",    MyU.gs(prefActivity, "use_my_web_server_internet_summary"), Vars.use_my_web_server_internet, true, false);

         show_ipaddr_of_web_servers(prefActivity);
     }


    /**
     * The session length seek bar is usable only while unlimited sessions are off.
     */
    private void set_controls_web_server_lan_options()
    {
        boolean yes_enable;
        yes_enable = !Vars.use_unlimited_web_server_session_long;
        SeekBarPreference sb = (SeekBarPreference) findPreference("max_web_server_session_long_minutes");
        if (sb != null) {sb.setEnabled(yes_enable);}
    }


     /**
      * Looks up the screen by key and delegates; is_selected false clears the icon.
      */
     public  static  void set_icon(PreferenceActivity prefActivity,String ps_key,String icon_name, boolean is_selected)
     {
         {
             PreferenceScreen ps = (PreferenceScreen) prefActivity.findPreference(ps_key);
             set_icon(prefActivity, ps, is_selected,  icon_name);
         }
     }

    /**
     * Keeps both recipients usable: when the main recipient screen exists and the web server
     * recipient is not a valid address, the main address is copied there and saved.
     */
    private void show_box_email_to_ifCan()
    {
        boolean ok_done =do_show_box_email_to_ifCan("where_email", Vars.box_email_to, "scr_where_email" );
        if (ok_done)
        {
            boolean ok_email_to=AlarmClass.check_legal_box_email_to(this, Vars.box_email_to_web_server_by_internet);
            if (!ok_email_to)
            {
                Vars.box_email_to_web_server_by_internet=Vars.box_email_to;
                MyU.Save_preferences("box_email_to_web_server_by_internet", Vars.box_email_to_web_server_by_internet);
            }
        }
   }

    /**
     * Mirror of show_box_email_to_ifCan: when this screen exists, an invalid main recipient takes
     * the web server address and is saved.
     */
    private void show_box_email_to_web_server_by_internet_ifCan()
     {
         boolean ok_done =do_show_box_email_to_ifCan("where_email_web_server_by_internet",Vars.box_email_to_web_server_by_internet, "scr_where_email_web_server_by_internet"   );
         if (ok_done)
         {
             boolean ok_email_to=AlarmClass.check_legal_box_email_to(this, Vars.box_email_to);
             if (!ok_email_to)
             {
                 Vars.box_email_to=Vars.box_email_to_web_server_by_internet;
                 MyU.Save_preferences("box_email_to", Vars.box_email_to);
             }
         }
    }


     /**
      * Titles the screen with the address when it is valid, otherwise with the localized default,
      * and shows the email icon only for a valid address. Returns whether the screen exists, which
      * lets the callers sync the other address only on pages that show this one.
      */
     private boolean do_show_box_email_to_ifCan(String title_def, String box_email_to, String ps_key)
    {
        PreferenceScreen ps = null;
        try
        {
            boolean ok_email_to=AlarmClass.check_legal_box_email_to(this, box_email_to);
            ps = (PreferenceScreen)findPreference(ps_key );
            if (ps != null)
            {
                String title = MyU.gs(this,title_def );
                if (ok_email_to) title = box_email_to;
                ps.setTitle(title);

                set_icon(this, ps_key, "email36", ok_email_to);
           }
        }catch (Exception e){}
        return (ps != null);
    }



/**
 * The unlimited session checkbox is enabled only outside the free build; the seek bar always shows
 * the stored length.
 */
private void set_long_session()
    {
        MyU.set_sb_pref(this, "max_web_server_session_long_minutes", Vars.max_web_server_session_long_minutes);

        boolean enabled_cbox = !Consts.FREE_VERSION;

        MyU.set_cbox(this, this, "use_unlimited_web_server_session_long",  MyU.gs(this,"use_unlimited_web_server_session_long_summary" ),  Vars.use_unlimited_web_server_session_long, enabled_cbox, false);
    }
     /**
      * Shows the test screen only when the given recipient passes check_legal_box_email_to.
      */
     private void check_show_test_scr(String box_email_to,String ps_key, String title_def, String ps_summary)
    {
        try
        {
            boolean  ok_email_to=AlarmClass.check_legal_box_email_to(this, box_email_to);
             MyU.set_PreferenceScreen(this, ps_key, MyU.gs(this, title_def), MyU.gs(this,ps_summary ), ok_email_to);
        }catch (Exception e){}
    }

    /**
     * Runs from onResume so the Telegram title screen gets its icon on whichever page contains it.
     */
    public static void set_icon_all(PreferenceActivity prefActivity)
    {
        set_icon(prefActivity, "scr_Telegram_title2", "telegram32", true);
    }
    /**
     * All Telegram sub-options follow the use flag: the checkboxes are bound with it as their
     * enable flag, and the test screen's visibility and icon follow it too.
     */
    private  void show_pref_use_telegram(boolean Vars_use_telegram)
    {
        boolean yes_visible = Vars_use_telegram;

        MyU.set_cbox(this, this, "can_telegram_dtc",  MyU.gs(this,"can_telegram_dtc_summary" ),  Vars.can_telegram_dtc, yes_visible, false);
        MyU.set_cbox(this, this, "can_telegram_dts",  MyU.gs(this,"can_telegram_dts_summary" ),  Vars.can_telegram_dts, yes_visible, false);
        MyU.set_cbox(this, this, "can_telegram_smoke",  MyU.gs(this,"can_telegram_smoke_summary" ),  Vars.can_telegram_smoke, yes_visible, false);

        MyU.set_cbox(this, this, "can_send_videofile_to_telegram",  MyU.gs(this,"can_send_videofile_to_telegram_summary" ),  Vars.can_send_videofile_to_telegram, yes_visible, false);


        MyU.set_PreferenceScreen(this, "scr_test_telegram", MyU.gs(this,"test_telegram" ),MyU.gs(this, "test_telegram_summary"), yes_visible);

        set_icon(this, "scr_test_telegram", "telegram32", yes_visible);

    }

    /**
     * Gives each cloud screen its service icon when that service's use flag is on and clears it
     * when off; screens absent from the page are skipped. The first two screens both follow
     * use_cloude_disk.
     */
    public static void  show_icons_for_cloude(PreferenceActivity prefActivity)
    {
        String key="cloud_yandex_disk_scr";
        PreferenceScreen ps = (PreferenceScreen) prefActivity.findPreference(key);
        if (ps!=null)
        {
            Drawable icon=prefActivity.getResources().getDrawable(MyU.gd(prefActivity, "yandex_disk32"));
            if (!Vars.use_cloude_disk) icon=null;
            ps.setIcon(icon);
        }
        key="PreferenceCategory__cloude";
        PreferenceScreen ps1 = (PreferenceScreen) prefActivity.findPreference(key);
        if (ps1!=null)
        {
            Drawable icon=prefActivity.getResources().getDrawable(MyU.gd(prefActivity, "yandex_disk32"));
            if (!Vars.use_cloude_disk) icon=null;
            ps1.setIcon(icon);
        }
        key="cloud_google_disk_scr";
        PreferenceScreen ps2 = (PreferenceScreen) prefActivity.findPreference(key);
        if (ps2!=null)
        {
            Drawable icon=prefActivity.getResources().getDrawable(MyU.gd(prefActivity, "google32"));
            if (!Vars.use_cloude_google_disk) icon=null;
            ps2.setIcon(icon);
        }
        key="cloud_onedrive_disk_scr";
        PreferenceScreen ps3 = (PreferenceScreen) prefActivity.findPreference(key);
        if (ps3!=null)
        {
            Drawable icon=prefActivity.getResources().getDrawable(MyU.gd(prefActivity, "dropbox32"));
            if (!Vars.use_cloude_onedrive_disk) icon=null;
            ps3.setIcon(icon);
        }
    }



}
