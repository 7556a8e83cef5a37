package com.norneno.realvisor4;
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

/**
 * One settings activity serving many screens. updatePreferences picks the layout from a string key
 * and binds its controls to the values held in Vars. This class is the change listener for every
 * control it binds.
 */
@SuppressWarnings("deprecation")
public class MyPreferencesActivity2 extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {
    /**
     * These fields are reused by every branch and hold whichever control was bound last; their
     * values carry no meaning across branches.
     */
    ListPreference list = null;
    RingtonePreference ringlist;
    CheckBoxPreference cbox;
    EditTextPreference editext;
    /**
     * Set only by the data_relay1 to data_relay4 branches, to 1 to 4, before
     * show_controls_for_relay reads it. Any other screen leaves it at -1.
     */
    int curr_relay = -1;

    final Handler mHandler = new Handler();
    /**
     * Posted to mHandler instead of called directly, so the READ_SMS check runs after the SMS
     * layout and its check box are bound and this method has returned. The request code 13 is what
     * Start.checkPermission is given to tell this request apart from the others made from this
     * class.
     */
    final Runnable checkPermission_runn = new Runnable() {
        public void run() {
            Start.checkPermission(MyPreferencesActivity2.this, Start.it.alarmObj,
                    "android.permission.READ_SMS", 13, -1,
                    mHandler, null);
        }
    };

    /**
     * Builds this screen from the key passed in. Only the first key that matches, compared without
     * regard to case against the localized strings from MyU.gs, loads its XML and binds its
     * controls; each branch returns right after, so two layouts are never added to one screen. A
     * null key leaves the screen empty. Any exception thrown in a branch is swallowed by the outer
     * catch, so a screen may be left half built rather than closing the activity.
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
                String what_permission = "android.permission.SEND_SMS";
                boolean exists_permission_in_manifest = AlarmClassUtils
                        .exist_permission_in_manifest(this, what_permission);

                // If SEND_SMS is not declared in the manifest, SMS receiving is switched off and
                // saved before the check box is drawn, so the box never shows a state the app
                // cannot act on. The same flag is passed as the box's enabled argument, so it is
                // also greyed out.
                if (!exists_permission_in_manifest) {
                    Vars.can_receive_sms = false;
                    MyU.Save_bool_preferences("can_receive_sms",
                            Vars.can_receive_sms);
                }

                MyU.set_cbox(this, this, "can_receive_sms",
                        MyU.gs(this, "can_receive_sms_summary"),
                        Vars.can_receive_sms, exists_permission_in_manifest,
                        true);

                // Posted rather than called here so the permission prompt runs after this layout
                // has been set up.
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

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_web_server_by_internet"))) {
                // This screen and the other branches that only call Start.checkPermission add no
                // preferences here. The numeric argument (25 here; 15, 5, 11, 12, 6, 16 and 20
                // elsewhere) is the request code that identifies which screen asked.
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

                addPreferencesFromResource(MyU.gl(this, "preference_web_server_lan_options"));
                MyU.set_sb_pref(this, "web_server_image_quality",
                        Vars.web_server_image_quality);
                set_long_session();

                set_controls_web_server_lan_options();
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_relay"))) {

                Start.checkPermission(this, Start.it.alarmObj,
                        "android.permission.ACCESS_COARSE_LOCATION",
                        15, -1, mHandler, null);

                return;
            }

            // Relay screens 1 to 4 share one loader. Only curr_relay tells them apart, so it must
            // be set before show_controls_for_relay is called.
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

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_cloude"))) {
                String pref = "preference_cloude";
                // Devices where MyU.is_rus is true get a separate cloud layout; every other device
                // gets the default.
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
                // The update-from-site screen is enabled and shown only when Vars.ndscp is false
                // and, in addition, the build is the free version or MyU.is_rus is true.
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

                addPreferencesFromResource(MyU.gl(this, "preference_server"));

                PreferenceScreen ps = (PreferenceScreen) findPreference("PreferenceCategory_my_phone_as_server_WIFI_DIRECT");
                if (ps != null)
                    ps.setEnabled(true);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_my_phone_as_server_WIFI_DIRECT"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_my_phone_as_server_wifi_direct"));


                // The casts and calls below assume both check boxes exist in the loaded XML. If
                // either is missing, the resulting exception is swallowed here, so the rest of the
                // branch still returns normally.
                try {
                    cbox = (CheckBoxPreference) findPreference("use_my_phone_as_server_wifi");
                    // The summary starts with the on/off text for the current value and then adds
                    // the fixed description on a new line.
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

                // Kept in its own try, so a failure while binding the check box above does not
                // skip the remaining server controls.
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

                // enabled is always true, so the limit message below is never submitted and the
                // layout always loads.
                boolean enabled = true;
                if (!enabled) {
                    Start.it.submit(this, "oper_limit_full", null, null, null, null, null);
                    return;
                }

                String xml_file = "preference_sip_server";
                // Client missions use a different SIP server layout from the default.
                if (MyU.is_client_mission()) {
                    xml_file = "preference_sip_serverclient";
                }
                addPreferencesFromResource(MyU.gl(this, xml_file));

                show_controls_for_remote_my_phone_as_sip_server();

                // Without the video-call build, the layout is still shown and the message is only
                // added on top; both paths return the same way.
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

                set_controls_on_can_automatic_camera_dvr_address();
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_PreferenceCategory_my_phone_as_HOTSPOT"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_hotspot"));

                set_controls_hotspot();

                // This condition has an empty body, so it has no effect and both fields below stay
                // enabled.
                if (Vars.what_mission != 0 && !MyU.now_mirrow_mission()) {
                }
                boolean is_enabled = true;
                MyU.set_edit(this, this, "name_my_hotspot",
                        Vars.name_my_hotspot,
                        MyU.gs(this, "name_my_hotspot_summary"), false,
                        false, is_enabled, false);
                is_enabled = true;
                // The password field passes true in the fourth position, unlike the name field.
                MyU.set_edit(this, this, "password_my_hotspot",
                        Vars.password_my_hotspot,
                        MyU.gs(this, "password_my_hotspot_summary"), true,
                        false, is_enabled, false);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_stability"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_stability"));

                try {
                    cbox = (CheckBoxPreference) findPreference("use_restart_proga");
                    // The result is discarded; this box gets no summary text, unlike the other
                    // check boxes in this class.
                    get_on_off_bool(Vars.use_restart_proga);
                    cbox.setOnPreferenceChangeListener(this);
                    cbox.setChecked(Vars.use_restart_proga);
                } catch (Exception ignored) {
                }

                try {
                    // The second restart box may be missing from the layout, so it is
                    // null-checked, unlike the first one.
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
                boolean from_background = false;
                set_controls_when_from_email_mode2(from_background);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this,
                    "data_change_my_sip_addr"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_change_my_sip_addr"));

                // No null check here, so a missing control ends the whole method through the outer
                // catch, leaving only the preferences bound before it.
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
                    // Setting the default value as well as the title means the edit dialog opens
                    // with the current server already filled in.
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
                show_preference_GPS(0, true);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_geo_location_options"))) {
                String xml = "preference_geo_options";
                // Devices without GPS hardware get a layout that leaves out the GPS-only options.
                if(!MyU.hasFeature(this, "android.hardware.location.gps")) {
                    xml = "preference_geo_options_wo_gps";
                }
                addPreferencesFromResource(MyU.gl(this, xml));

                set_long_session();

                show_preference_GPS_options();
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_photo_record_common"))) {

                // Which photo layout is shown depends on whether photos are taken on detection or
                // taken continuously.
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
                // The new detector build uses its own layout and binder, so none of the older
                // sliders below are bound in that case.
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

                // This summary is built but never applied to any control.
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

                // No null checks in this branch. If either control is missing from the layout, the
                // branch ends in the outer catch, after the controls bound up to that point.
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
                // With Vars.ndscp set, only the SMS battery notice is disabled; the email one
                // stays enabled.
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

                String summary = MyU.get_state_bool(this, Vars.use_log);
                cbox.setSummary(summary + "\n" + MyU.gs(this, "use_log_summary"));

                cbox.setChecked(Vars.use_log);
                cbox.setOnPreferenceChangeListener(this);
                MyU.set_sb_pref(this, "Max_Len_log_StringBuilder",
                        Vars.Max_Len_log_StringBuilder);


                // The stored index selects the entry, and that entry's text becomes the title. An
                // index outside the entries array throws here, and the outer catch swallows it.
                list = (ListPreference) findPreference("when_used_log");
                if (list != null) {
                    list.setValueIndex(Vars.when_used_log);
                    list.setTitle(list.getEntry());
                    list.setOnPreferenceChangeListener(this);
                }
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_work"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_work_mode"));

                // enabled0 and enabled are computed but no control below uses them.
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

                // When the sender address is one that is_my_camvizor_emailaddr recognizes, the
                // password field is disabled.
                boolean use_system_password = Start.it.alarmObj.is_my_camvizor_emailaddr(this, Vars.box_email_from);
                boolean is_enabled = !use_system_password;
                set_enabled_for_password_box_emai(is_enabled, Vars.password_box_email);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_where_email"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_alarm_mail_who"));

                MyU.set_edit(this, this, "box_email_to", Vars.box_email_to,
                        MyU.gs(this, "box_email_to_summary"), false, false, true, false);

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


                // The recipient address is checked before show_box_email_to_ifCan decides whether
                // to show the box.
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
                // This state text is not used; the summary is set to the fixed description only.
                String summary = MyU.get_state_bool_ver(this, Vars.can_express_EMAIL);
                if (cbox != null) {
                    cbox.setSummary(
                                    MyU.gs(this, "can_express_EMAIL_summary"));
                    cbox.setOnPreferenceChangeListener(this);
                    cbox.setChecked(Vars.can_express_EMAIL);
                }

                // This local variable hides the field of the same name, so the field is left
                // unchanged by this branch.
                ListPreference list = (ListPreference) findPreference("email_mode");
                if (list != null) {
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

                show_pref_use_telegram(Vars.use_telegram);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_sip_call_summary"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_alarm_sip_call"));

                show_tel_sip_call();
                MyU.set_cbox(this, this, "can_sip_call",
                        MyU.gs(this, "can_sip_call_summary"),
                        Vars.can_sip_call,
                        true, false);

                // Both the smoke and the flame call boxes are enabled only when
                // MyU.Check_enable_smoke_and_flame returns true.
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
                    // Video over SIP calls is disabled in the free version.
                    boolean is_enabled = !Consts.FREE_VERSION;
                    MyU.set_cbox(this, this, "can_video_by_sip_call",
                            MyU.gs(this, "can_video_by_sip_call_summary"),
                            Vars.can_video_by_sip_call, is_enabled, false);
                }

                show_PreferenceCategory_sip_call_test_summary();

                // Client missions do not get the video-call ringtone screen.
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

                set_controls_videorecord(false);

                // The arguments 0 and 7 are passed as they stand to start_video_w_permissions.
                start_video_w_permissions(0, 7);

                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_setup_enable_ip_cam"))) {
                addPreferencesFromResource(MyU.gl(this, "preference_camera_net"));

                boolean showon_of = false;
                String summary = MyU.gs(this, "enable_ip_cam_summary");
                MyU.set_cbox(this, this, "enable_ip_cam", summary, Vars.enable_ip_cam, true,
                        showon_of);
                // Resets the selected network camera to the first one each time this screen opens.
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

                // This build flag check reuses the same message key as the video-call check.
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

                // Opening this screen switches the USB camera on if it was off. The flag is set
                // first, then resolve_conflict_native_usb_cam is called, and only then is the
                // check box drawn, so the box shows it as on.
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

                    // The driver type can be changed only on rooted devices.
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

                // This local copy is not used below.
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
            // The test-flash key loads the camera options layout without binding any of its
            // controls.
            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_test_flash"))) {

                addPreferencesFromResource(MyU.gl(this, "preference_camera_options"));


                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_native_camera"))) {

                Start.checkPermission(this, Start.it.alarmObj, "android.permission.CAMERA", 16, -1, mHandler, null);
                return;
            }

            if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_My_telephone"))) {
                // The phone settings activity opens directly only when READ_PHONE_STATE is already
                // granted; otherwise only the permission request (code 20) is made here.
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
                // The check box and listener are bound after pref_common has loaded the layout. A
                // missing control ends the branch through the outer catch.
                cbox.setChecked(Vars.need_BootUpReceiver_flag);
                cbox.setChecked(Vars.need_BootUpReceiver_flag);
                cbox.setOnPreferenceChangeListener(this);
                cbox = (CheckBoxPreference) findPreference("enable_all_alarms");
                cbox.setChecked(Vars.enable_all_alarms);
                // This summary is computed but not applied to the check box.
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

}
