package com.norneno.realvisor4;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.Toast;

import com.example.test_imsdroid.Register_ReceiverService;
import com.norneno.application.MyClassApplication;
import com.norneno.b.wifi.Wifi_direct;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.ffmpeg.MainService_ffmpeg;
import com.serenegiant.usb.Aa_My_USB_Monitor;
import com.serenegiant.usb.MyUSBConnMonitor;
import com.talmefen.ffmpeg.ConnDeviceMonitor;
import com.talmefen.ffmpeg.NativeClass;
import com.unm.trs.MyBleDeviceScanClass;
import com.yandex.disk.sdk.main2.ECloudeClass;

import de.blinkt.openvpn.main.Remote_vpn;
import de.blinkt.openvpn.main.VpnServers;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Timer;

/**
 * The app's engine for one run mode: the activity (Start) or the camera service
 * (StartServiceCamera). It owns the cameras, loads the preferences into Vars and is the app-wide
 * message bus: any thread calls postmess_from_thread, and the message is handled on the main
 * looper by Show_warning_to_Screen, or in service mode by StartServiceCamera.publish_postmess.
 */
public class AlarmClass {

    // ===== core: state, constructor, create_data_app, prefs, message bus, toasts, log, storage, licence =====

    public Context mcontext = null;

    public boolean use_CameraService_Mode = false;

    // 1 remote viewer, 2 local camera, 3 server as client (set by GameView)
    public int app_sender = 2;

    public final Handler mHandler = new Handler(Looper.getMainLooper());

    // One slot per camera or canal; a slot stays null until its camera is opened
    public camera_class[] cameraObj = new camera_class[Consts.Max_all_canals];

    // Send throttles indexed by the alarm type: 0 mail, 1 SMS, 2 call, 3 photo
    public MyU.TAlarm[] alarm_arr = null;

    public Wifi_direct wifi_direct = null;

    // Second object handed to the native library next to this one
    public Object sip_video_mn = null;

    public boolean yes_screen_DENSITY_MEDIUM = false;

    // False once the free build has used up its working days (the camera service then stops)
    public boolean yes_legal_app = true;

    // While true (teardown), workers post nothing back
    public static boolean yes_destroy_form = false;

    // Last autotest GPS fix
    public static double Lat_autotest = 0;

    public static double Lon_autotest = 0;

    public static int usbcam_formatsize_def = Consts.usbcam_formatsize_def;

    static final int INTERVAL_check_videocodec_stability_ms = 60000;

    public final Runnable check_videocodec_stability_runn = new Runnable() {
        public void run() {
            try {
                // The native check answers only once its library is loaded, otherwise null
                String mess = NativeClass.do_checkvideocodecstability(AlarmClass.this, 0, sip_video_mn);
                if (!MyU.Str_is_empty(mess)) add_log(mess);
            } catch (Throwable e) {
            }
            mHandler.postDelayed(this, INTERVAL_check_videocodec_stability_ms);
        }
    };

    private StringBuilder log_sb = new StringBuilder();

    private PowerManager.WakeLock mWakeLock = null;

    public AlarmClass(Context context, boolean serviceMode) {
        mcontext = context;
        use_CameraService_Mode = serviceMode;
        yes_destroy_form = false;
        yes_screen_DENSITY_MEDIUM = MyU.check_DENSITY_MEDIUM(context);
    }

    public void create_data_app() {
        try {
            Vars.myprefs = MyU.get_my_pref(mcontext, null);

            alarm_arr = new MyU.TAlarm[4];
            alarm_arr[0] = new MyU.TAlarm(Vars.min_interval_email);
            alarm_arr[1] = new MyU.TAlarm(Vars.min_interval_sms);
            alarm_arr[2] = new MyU.TAlarm(Vars.min_interval_call);
            alarm_arr[3] = new MyU.TAlarm(Vars.min_interval_photo_sec);

            check_presence_SD_CARD(mcontext);

            // Working days of the free build: the counters live in the preferences
            if (Vars.myprefs != null) {
                Vars.cn_days_working = Vars.myprefs.getInt(Consts.cn_days_working_KEY, Vars.cn_days_working);
                Vars.date_last_request = Vars.myprefs.getInt(Consts.date_last_request_KEY, Vars.date_last_request);
            }
            yes_legal_app = MyU.update_days_free();

            mHandler.removeCallbacks(check_videocodec_stability_runn);
            mHandler.postDelayed(check_videocodec_stability_runn, INTERVAL_check_videocodec_stability_ms);
        } catch (Exception e) {
        }
        MyBleDeviceScanObj = new MyBleDeviceScanClass(mcontext);
        create_cloude();
        temperatureObj = new Temperature_class(this);
        register_phone_connectivity_receivers(true);
        mHandler.post(start_vpn_if_can_runn);
        mHandler.post(start_web_server_if_on_runn);
        mHandler.post(start_my_server_if_on_runn);
        mHandler.post(() -> check_need_create_account(true));
        mHandler.post(this::On_enable_record_geo_location);
    }

    // Also run again once READ_PHONE_STATE is granted: the phone identity and the licence state
    // are taken here, before the encoder is prepared.
    public void start_prepvideocodec() {
        try {
            Vars.IMEI = AlarmClassUtils.getIMEI(this, mcontext);
            Vars.serialnumber_app = Vars.IMEI;
            if (!Vars.HasImei) Vars.serialnumber_app = AlarmClassUtils.correct_mac_addr(Vars.IMEI);
            // FREE_VERSION drops only when the serial is on the app's own lists
            MyU.check_my_gadjet_app();
        } catch (Throwable e) {
        }
        try {
            if (Vars.net_lib_was_loaded) NativeClass.do_prepvideocodec(this, sip_video_mn);
        } catch (Throwable e) {
        }
    }

    public void zero_all_Vars() {
        yes_destroy_form = true;
        // The app ends: the location updates stop and the track is written
        stop_location_updates();
        close_log_file_if_Can();
        try {
            AlarmClassUtils.zero_all_Vars2(this);
        } catch (Throwable e) {
        }
    }

    /**
     * Loads the stored settings into Vars. The flag is false only when the file has just come from the
     * remote server (mirror mission, AlarmClassUtils.when_finish_getting_PREFERENCE_FILE_from_server):
     * those values are shown and edited here but belong to the other device, so the steps that tie
     * them to this device (the storage folder and the first-run day) are skipped.
     */
    public void Read_preferences(Context context, boolean yes_own_settings) {
        if (context == null) {
            context = mcontext;
        }
        try {
            Vars.myprefs = MyU.get_my_pref(context, null);
        } catch (Exception e) {
            Vars.myprefs = null;
        }
        if (Vars.myprefs == null && context != null) {
            Vars.myprefs = MyClassApplication.get_my_pref(context, null);
        }
        if (Vars.myprefs == null) {
            return;
        }
        // Never read before (no first-run day, see below), as after a reinstall: the copy on the card comes back first
        if (yes_own_settings && !Vars.myprefs.contains(Consts.cur_days_after_install_proga_KEY)
                && new File(MyU.get_cur_SD_CARD_name_pref_path()).isFile()) {
            AlarmClassUtils.load_old_pref(this, null);
        }

        Read_dtc();
        Read_dtc_smoke();
        Read_dtc_options();

        Vars.action_relay = rpref_list(Consts.action_relay_KEY, 0);
        Vars.ActivationCode = rpref_str(Consts.ActivationCode_KEY, Consts.ActivationCode_DEFAULT);
        Vars.alarmService_interval = rpref_int(Consts.alarmService_interval_KEY, Consts.alarmService_interval_DEFAULT);
        Vars.all_canals_dvr = rpref_str(Consts.all_canals_dvr_KEY, Consts.all_canals_dvr_DEF);
        Vars.all_frames_counter_free = rpref_int(Consts.all_frames_counter_free_KEY, 0);
        Vars.all_frames_counter_ublegal = rpref_int(Consts.all_frames_counter_ublegal_KEY, 0);
        Vars.amount_ip_addr_scan = rpref_str(Consts.amount_ip_addr_scan_KEY, Consts.amount_ip_addr_scan_DEF);
        Vars.amount_netcams = rpref_list(Consts.amount_netcams_KEY, 1);
        Vars.yes_apply_display_for_camera_preview = rpref_bool(Consts.apply_display_for_camera_preview_KEY, Consts.yes_apply_display_for_camera_preview_DEF);
        Vars.apply_mp4_format = rpref_bool(Consts.apply_mp4_format_KEY, true);
        Vars.archive_as_image = rpref_int(Consts.archive_as_image_KEY, 0);
        Vars.archive_file_index = rpref_list(Consts.archive_file_KEY, Consts.archive_file_DEF);
        Vars.audio_for_videocall = rpref_int(Consts.audio_for_videocall_KEY, 1);
        Vars.auto_restart_sip = rpref_int(Consts.auto_restart_sip_KEY, 5);
        Vars.autotest_relay_minutes = rpref_int(Consts.autotest_relay_minutes_KEY, 2);
        Vars.need_BootUpReceiver_flag = rpref_bool(Consts.BootUpReceiver_KEY, Consts.BootUpReceiver_DEFAULT);
        Vars.box_email_from = rpref_str(Consts.box_email_from_KEY, "");
        Vars.box_email_to = rpref_str(Consts.box_email_to_KEY, "");
        Vars.box_email_to_web_server_by_internet = rpref_str(Consts.box_email_to_web_server_by_internet_KEY, "");
        Vars.brigtness_workmode = rpref_int(Consts.brigtness_workmode_KEY, Consts.brigtness_workmode_DEF);
        Vars.cam_api_mode = rpref_list(Consts.cam_api_mode_KEY, 0);
        Vars.camera_dvr_addr = rpref_str(Consts.camera_dvr_addr_KEY, Consts.camera_dvr_addr_DEFAULT);
        Vars.camera_formatsize = rpref_list(Consts.camera_formatsize_KEY, Consts.camera_formatsize_DEFAULT);
        Vars.camera_formatsize_net = rpref_list(Consts.camera_formatsize_net_KEY, Consts.camera_formatsize_net_DEFAULT);
        Vars.camera_index = rpref_list(Consts.camera_index_KEY, Consts.camera_index_DEFAULT);
        Vars.camera_url_rtsp = rpref_str(Consts.camera_url_rtsp_KEY, Consts.camera_url_rtsp_DEFAULT);
        Vars.can_automatic_camera_dvr_address = rpref_bool(Consts.can_automatic_camera_dvr_address_KEY, false);
        Vars.can_automatic_camera_ip_address = rpref_bool(Consts.can_automatic_camera_ip_address_KEY, true);
        Vars.can_black_screen_for_service = rpref_bool(Consts.can_black_screen_for_service_KEY, false);
        Vars.can_call = rpref_bool(Consts.can_call_KEY, false);
        Vars.can_call_flame = rpref_bool(Consts.can_call_flame_KEY, false);
        Vars.can_call_smoke = rpref_bool(Consts.can_call_smoke_KEY, false);
        Vars.can_change_my_sip_addr = rpref_bool(Consts.can_change_my_sip_addr_KEY, false);
        Vars.can_cleaner2 = rpref_bool(Consts.can_cleaner_KEY, true);
        Vars.can_email_dtc = rpref_bool(Consts.can_email_dtc_KEY, true);
        Vars.can_email_smoke_dtc = rpref_bool(Consts.can_email_smoke_dtc_KEY, true);
        Vars.can_email_web_server_by_internet = rpref_bool(Consts.can_email_web_server_by_internet_KEY, true);
        Vars.can_express_EMAIL = rpref_bool(Consts.can_express_EMAIL_KEY, false);
        Vars.can_pause_bluetooth = rpref_bool(Consts.can_pause_bluetooth_KEY, true);
        Vars.can_photo_record = rpref_bool(Consts.can_photo_record_KEY, false);
        Vars.can_photo_record_by_button = rpref_bool(Consts.can_photo_record_by_button_KEY, false);
        Vars.can_photorecord_to_cloud = rpref_bool(Consts.can_photorecord_to_cloud_KEY, true);
        Vars.can_photorecord_to_mail = rpref_bool(Consts.can_photorecord_to_mail_KEY, true);
        Vars.can_photorecord_to_sdcard = rpref_bool(Consts.can_photorecord_to_sdcard_KEY, true);
        Vars.can_receive_sms = rpref_bool(Consts.can_receive_sms_KEY, true);
        Vars.can_send_mail_geo = rpref_bool(Consts.can_send_mail_geo_KEY, true);
        Vars.can_send_sms_geo = rpref_bool(Consts.can_send_sms_geo_KEY, true);
        Vars.can_send_videofile_to_telegram = rpref_bool(Consts.can_send_videofile_to_telegram_KEY, false);
        Vars.can_show_dtc_results = rpref_bool(Consts.can_show_dtc_results_KEY, true);
        Vars.can_sip_call = rpref_bool(Consts.can_sip_call_KEY, false);
        Vars.can_sip_call_flame = rpref_bool(Consts.can_sip_call_flame_KEY, false);
        Vars.can_sip_call_smoke = rpref_bool(Consts.can_sip_call_smoke_KEY, false);
        Vars.can_sms_by_sip_call = rpref_bool(Consts.can_sms_by_sip_call_KEY, true);
        Vars.can_sms_callback = rpref_bool(Consts.can_sms_callback_KEY, false);
        Vars.can_sms_dtc = rpref_bool(Consts.can_sms_dtc_KEY, false);
        Vars.can_sms_dtc_flame = rpref_bool(Consts.can_sms_dtc_flame_KEY, false);
        Vars.can_sms_dtc_smoke = rpref_bool(Consts.can_sms_dtc_smoke_KEY, false);
        Vars.can_sms_dts = rpref_bool(Consts.can_sms_dts_KEY, false);
        Vars.can_telegram_dtc = rpref_bool(Consts.can_telegram_dtc_KEY, false);
        Vars.can_telegram_dts = rpref_bool(Consts.can_telegram_dts_KEY, false);
        Vars.can_telegram_smoke = rpref_bool(Consts.can_telegram_smoke_KEY, false);
        Vars.can_temp_hotspot = rpref_bool(Consts.can_temp_hotspot_KEY, false);
        Vars.can_video_by_sip_call = rpref_bool(Consts.can_video_by_sip_call_KEY, true);
        Vars.can_videorecord_to_cloud = rpref_bool(Consts.can_videorecord_to_cloud_KEY, true);
        Vars.can_videorecord_to_youtube = rpref_bool(Consts.can_videorecord_to_youtube_KEY, false);
        Vars.can_zoom_camera2 = rpref_int(Consts.can_zoom_camera2_KEY, 0);
        Vars.meg_need_leave_at_SD = rpref_int(Consts.meg_need_leave_at_SD_KEY, Consts.megAvailable_DEFAULT);
        Vars.cn_avi_files = rpref_int(Consts.cn_avi_files_KEY, 0);
        Vars.cn_days_ago_archive = rpref_int(Consts.cn_days_ago_archive_KEY, Consts.cn_days_ago_archive_DEF);
        Vars.cn_days_working = rpref_int(Consts.cn_days_working_KEY, 0);
        Vars.cn_jpeg_frames = rpref_int(Consts.cn_jpeg_frames_KEY, Consts.cn_jpeg_frames_DEFAULT);
        Vars.cn_mails_on_dtc_FREE = rpref_int(Consts.cn_mails_on_dtc_FREE_KEY, 0);
        Vars.cn_mails_on_pic_FREE = rpref_int(Consts.cn_mails_on_pic_FREE_KEY, 0);
        Vars.cn_mess_not_start_usb_camera = rpref_int(Consts.cn_mess_not_start_usb_camera_KEY, 0);
        Vars.cn_proga_starts = rpref_int(Consts.cn_proga_starts_KEY, 0);
        Vars.cn_read_inifile = rpref_int(Consts.cn_read_inifile_KEY, 0);
        Vars.cn_usb_cams_connected_really = rpref_int(Consts.cn_usb_cams_connected_really_KEY, 0);
        Vars.counter_for_review_in_market = rpref_int(Consts.counter_for_review_in_market_KEY, 0);
        Vars.cur_camera_index_for_localnet = rpref_int(Consts.cur_camera_index_for_localnet_KEY, 0);
        Vars.cur_camera_index_for_videocall = rpref_int(Consts.cur_camera_index_for_videocall_KEY, 0);
        Vars.cur_index_of_ip_addr_cam = rpref_int(Consts.cur_index_of_ip_addr_cam_KEY, Vars.cur_index_of_ip_addr_cam);
        Vars.cur_sd_card_index = rpref_int(Consts.cur_sd_card_index_KEY, 0);
        Vars.cur_zoom_camera = rpref_int(Consts.cur_zoom_camera_KEY, 0);
        Vars.custom_box_email_from = rpref_str(Consts.custom_box_email_from_KEY, "");
        Vars.custom_password_box_email = rpref_str(Consts.custom_password_box_email_KEY, "");
        Vars.custom_smtp_email_from = rpref_str(Consts.custom_smtp_email_from_KEY, "");
        Vars.custom_style = rpref_list(Consts.custom_style_KEY, 0);
        Vars.date_last_request = rpref_int(Consts.date_last_request_KEY, 0);
        Vars.delay_before_slepping_sec = rpref_int(Consts.delay_before_slepping_sec_KEY, Consts.delay_before_slepping_sec_DEFAULT);
        Vars.delay_first_launtch_cam_sec = rpref_int(Consts.delay_first_launtch_cam_sec_KEY, Consts.delay_first_launtch_cam_sec_DEF);
        Vars.display_live_camera = rpref_list(Consts.display_live_camera_KEY, Consts.display_live_camera_DEFAULT);
        Vars.dts_porog100 = rpref_int(Consts.dts_porog100_KEY, Consts.dts_porog100_DEF);
        Vars.dvr_url_rtsp = rpref_str(Consts.dvr_url_rtsp_KEY, Consts.dvr_url_rtsp_DEFAULT);
        Vars.email_mode = rpref_list(Consts.email_mode_KEY, 0);
        Vars.enable_all_alarms = rpref_bool(Consts.enable_all_alarms_KEY, true);
        Vars.enable_audio_record = rpref_bool(Consts.enable_audio_record_KEY, true);
        Vars.enable_auto_reply_to_incoming_voice_ring = rpref_bool(Consts.enable_auto_reply_to_incoming_voice_ring_KEY, false);
        Vars.enable_dvr_cam = rpref_bool(Consts.enable_dvr_cam_KEY, false);
        Vars.enable_flash_on_start_camera = rpref_bool(Consts.enable_flash_on_start_camera_KEY, false);
        Vars.enable_ip_cam = rpref_bool(Consts.enable_ip_cam_KEY, false);
        Vars.enable_low_fps = rpref_bool(Consts.enable_low_fps_KEY, false);
        Vars.enable_native_cam = rpref_bool(Consts.enable_native_cam_KEY, true);
        Vars.enable_no_camera = rpref_bool(Consts.enable_no_camera_KEY, false);
        Vars.enable_record_geo_location = rpref_bool(Consts.enable_record_geo_location_KEY, false);
        Vars.enable_usb_cam = rpref_bool(Consts.enable_usb_cam_KEY, false);
        Vars.enable_videorecord_at_videocall = rpref_bool(Consts.enable_videorecord_at_videocall_KEY, true);
        Vars.flag_zapret_show_dlg_multichoice_playmode = rpref_int(Consts.flag_zapret_show_dlg_multichoice_playmode_KEY, Consts.flag_zapret_show_dlg_multichoice_playmode_DEFAULT);
        Vars.flag_zapret_show_dlg_start_workmode = rpref_int(Consts.flag_zapret_show_dlg_start_workmode_KEY, 0);
        Vars.flash_on_start_camera_sec = rpref_int(Consts.flash_on_start_camera_sec_KEY, 5);
        Vars.from_raspisanie_nowrite = rpref_str(Consts.from_raspisanie_nowrite_KEY, Consts.from_raspisanie_nowrite_default);
        Vars.generated_client_sip_name = rpref_str(Consts.generated_client_sip_name_KEY, "");
        Vars.generated_client_sip_password = rpref_str(Consts.generated_client_sip_password_KEY, "");
        Vars.geo_min_distance_m = rpref_int(Consts.geo_min_distance_m_KEY, Consts.geo_min_distance_m_DEF);
        Vars.geo_min_interval_sec = rpref_int(Consts.geo_min_interval_sec_KEY, Consts.geo_min_interval_sec_DEF);
        Vars.geo_provider = rpref_list(Consts.geo_provider_KEY, Consts.geo_provider_DEFAULT);
        Vars.GOOD_PERMISSION_READ_PHONE_STATE = rpref_bool(Consts.GOOD_PERMISSION_READ_PHONE_STATE_KEY, Vars.GOOD_PERMISSION_READ_PHONE_STATE);
        Vars.HasImei = rpref_bool(Consts.HasImei_KEY, true);
        Vars.hidden_mode = rpref_list(Consts.hidden_mode_KEY, Consts.Hiiden_mode_DEF);
        Vars.hold_relay_sec = rpref_str(Consts.hold_relay_sec_KEY, "2");
        Vars.id_server_my_phone_as_server = rpref_str(Consts.id_server_my_phone_as_server_KEY, Consts.id_server_my_phone_as_server_DEF);
        Vars.Index_of_installed_playes_arr = rpref_int(Consts.Index_of_installed_playes_arr_KEY, 0);
        Vars.interval_jpeg_frames = rpref_int(Consts.interval_jpeg_frames_KEY, 100);
        Vars.interval_photo_record_sec = rpref_int(Consts.interval_photo_record_sec_KEY, 30);
        Vars.invoke_mode_public_ip = rpref_list(Consts.invoke_mode_public_ip_KEY, Consts.invoke_mode_public_ip_DEFAULT);
        Vars.ip_address_netcam = rpref_str(Consts.ip_address_netcam_KEY, "");
        Vars.Jpeg_Compress_Quality_usb = rpref_int(Consts.Jpeg_Compress_Quality_usb_KEY, 80);
        Vars.limit_space_for_cloude_folder_mb = rpref_int(Consts.limit_space_for_cloude_folder_mb_KEY, Consts.FREE_VERSION ? Consts.limit_space_for_cloude_folder_mb_FREEVERSION : Consts.limit_space_for_cloude_folder_mb_DEF);
        Vars.limit_space_for_cloude_google_folder_mb = rpref_int(Consts.limit_space_for_cloude_google_folder_mb_KEY, 100);
        Vars.limit_space_for_cloude_onedrive_folder_mb = rpref_int(Consts.limit_space_for_cloude_onedrive_folder_mb_KEY, 100);
        Vars.lockscreen_mode = rpref_list(Consts.lockscreen_mode_KEY, Consts.lockscreen_mode_DEFAULT);
        Vars.login_dvr = rpref_str(Consts.login_dvr_KEY, Consts.login_dvr_DEF);
        Vars.login_webserver = rpref_str(Consts.login_webserver_KEY, "");
        Vars.login_webserver_was_shown = rpref_bool(Consts.login_webserver_was_shown_KEY, false);
        Vars.mac_addr_of_wifi_direct = rpref_str(Consts.mac_addr_of_wifi_direct_KEY, "");
        Vars.index_mail_server = rpref_list(Consts.mail_server_KEY, Consts.index_mail_server_DEFAULT);
        Vars.max_avail_Battery_Level = rpref_int(Consts.max_avail_Battery_Level_KEY, Consts.max_avail_Battery_Level_DEF);
        Vars.max_files_in_1_video_youtube = rpref_int(Consts.max_files_in_1_video_youtube_KEY, 1);
        Vars.Max_Len_log_StringBuilder = rpref_int(Consts.Max_Len_log_StringBuilder_KEY, 4000);
        Vars.max_long_sip_session_sec = rpref_int(Consts.max_long_sip_session_sec_KEY, Consts.FREE_VERSION ? Consts.max_long_sip_session_sec_DEF_Free : Consts.max_long_sip_session_sec_DEFAULT);
        Vars.max_silence_between_2_files_minuts = rpref_int(Consts.max_silence_between_2_files_minuts_KEY, 10);
        Vars.MAX_WAITE_after_ringing_phone_call_sec = rpref_int(Consts.MAX_WAITE_after_ringing_phone_call_sec_KEY, 5);
        Vars.max_web_server_session_long_minutes = rpref_int(Consts.max_web_server_session_long_minutes_KEY, 4);
        Vars.min_avail_Battery_Level = rpref_int(Consts.min_avail_Battery_Level_KEY, Consts.min_avail_Battery_Level_DEF);
        Vars.min_interval_call = rpref_int(Consts.min_interval_call_KEY, Consts.min_interval_call_DEFAULT);
        Vars.min_interval_email = rpref_int(Consts.min_interval_email_KEY, Consts.min_interval_email_DEFAULT);
        Vars.min_interval_photo_sec = rpref_int(Consts.min_interval_photo_KEY, Consts.min_interval_photo_DEFAULT);
        Vars.min_interval_sms = rpref_int(Consts.min_interval_sms_KEY, Consts.min_interval_sms_DEFAULT);
        // The alarm array is made before the settings are read: its mail, SMS, call and photo intervals follow them
        if (alarm_arr != null) {
            alarm_arr[0].min_interval_between_2_alarms_sec = Vars.min_interval_email;
            alarm_arr[1].min_interval_between_2_alarms_sec = Vars.min_interval_sms;
            alarm_arr[2].min_interval_between_2_alarms_sec = Vars.min_interval_call;
            alarm_arr[3].min_interval_between_2_alarms_sec = Vars.min_interval_photo_sec;
        }
        Vars.min_leng_film_to_alarm_sec = rpref_int(Consts.min_leng_film_to_alarm_sec_KEY, Consts.min_leng_film_to_alarm_sec_DEFAULT);
        Vars.mode_Permissions = rpref_list(Consts.mode_Permissions_KEY, 0);
        Vars.my_CLOUDE_account_login = rpref_str(Consts.my_CLOUDE_account_login_KEY, "");
        Vars.my_CLOUDE_account_password = rpref_str(Consts.my_CLOUDE_account_password_KEY, "");
        Vars.my_CLOUDE_folder = rpref_str(Consts.my_CLOUDE_folder_KEY, "realvisor");
        Vars.my_private_identity = rpref_str(Consts.my_private_identity_KEY, "");
        Vars.my_private_sip_password = rpref_str(Consts.my_private_sip_password_KEY, "");
        Vars.my_private_sip_proxyserver = rpref_str(Consts.my_private_sip_proxyserver_KEY, "");
        Vars.my_private_sip_server = rpref_str(Consts.my_private_sip_server_KEY, "");
        Vars.my_server_works_via_internet_or_locally = rpref_list(Consts.my_server_works_via_internet_or_locally_KEY, Consts.my_server_works_via_internet_or_locally_DEFAULT);
        Vars.my_sip_addr = rpref_str(Consts.my_sip_addr_KEY, "");
        Vars.my_sip_prefix = rpref_str(Consts.my_sip_prefix_KEY, Consts.my_sip_prefix_DEF);
        Vars.name_my_hotspot = rpref_str(Consts.name_my_hotspot_KEY, Consts.Prefix_name_my_hotspot_DEFAULT);
        Vars.name_system = rpref_str(Consts.name_system_KEY, "");
        Vars.need_AlarmService_flag = rpref_int(Consts.need_AlarmService_flag_KEY, 0);
        Vars.need_email_notification_for_battery = rpref_bool(Consts.need_email_notification_for_battery_KEY, false);
        Vars.need_sms_notification_for_battery = rpref_bool(Consts.need_sms_notification_for_battery_KEY, true);
        Vars.need_started_CameraService = rpref_bool(Consts.need_started_CameraService_KEY, false);
        Vars.need_stop_Camera_at_CamService = rpref_bool(Consts.need_stop_camera_at_CamService_KEY, false);
        Vars.no_show_need_OTG_support = rpref_bool(Consts.no_show_need_OTG_support_KEY, false);
        Vars.ringtone_dtc = rpref_str(Consts.notification_KEY, Consts.ringtone_dtc_DEFAULT);
        Vars.notification_relay = rpref_str(Consts.notification_relay_KEY, Consts.ringtone_relay_DEFAULT);
        Vars.ringtone_videocall = rpref_str(Consts.notification_videocall_KEY, "");
        Vars.Num_buffer_frames = rpref_int(Consts.Num_buffer_frames_KEY, Consts.Num_buffer_frames_DEF);
        Vars.old_cn_all_cameras = rpref_int(Consts.old_cn_all_cameras_KEY, 0);
        Vars.old_custom_box_email_from_server = rpref_str(Consts.old_custom_box_email_from_server_KEY, "");
        Vars.password_box_email = rpref_str(Consts.password_box_email_KEY, "");
        Vars.password_dvr = rpref_str(Consts.password_dvr_KEY, Consts.password_dvr_DEF);
        Vars.password_my_hotspot = rpref_str(Consts.password_my_hotspot_KEY, Consts.Prefix_password_my_hotspot_DEFAULT);
        Vars.password_my_smart_as_server = rpref_str(Consts.password_my_smart_as_server_KEY, " ");
        Vars.password_server = rpref_str(Consts.Password_server_KEY, "");
        Vars.Password_to_clear_cloud = rpref_str(Consts.Password_to_clear_cloud_KEY, "");
        Vars.Password_to_enter_to_proga_oper = rpref_str(Consts.Password_to_enter_to_proga_oper_KEY, Consts.Password_to_enter_proga_DEF);
        Vars.password_webserver = rpref_str(Consts.password_webserver_KEY, "");
        Vars.period_compute_lighting = rpref_int(Consts.period_compute_lighting_KEY, Consts.period_compute_lighting_DEF);
        Vars.period_mUpdate_searchForPeers_sec = rpref_int(Consts.period_mUpdate_searchForPeers_sec_KEY, 90);
        Vars.photo_formatsize = rpref_list(Consts.photo_formatsize_KEY, 0);
        Vars.photo_record_cn_jpeg_frames = rpref_int(Consts.photo_record_cn_jpeg_frames_KEY, 1);
        Vars.photo_record_fps_dtc = rpref_int(Consts.photo_record_fps_dtc_KEY, 5);
        Vars.photo_write_mode = rpref_list(Consts.photo_write_mode_KEY, 0);
        Vars.ping_alg = rpref_list(Consts.ping_alg_KEY, 1);
        Vars.porog_flash_OFF = rpref_int(Consts.porog_flash_OFF_KEY, Consts.porog_flash_OFF_def);
        Vars.porog_flash_ON = rpref_int(Consts.porog_flash_ON_KEY, Consts.porog_flash_ON_def);
        Vars.my_server_port = rpref_str(Consts.port_server_my_phone_as_server_KEY, Consts.my_server_port_DEF);
        Vars.postrecoding_sec = rpref_int(Consts.postrecord_dtc_KEY, Consts.postrecord_dtc_DEFAULT);
        Vars.index_pref_box_email_from = rpref_list(Consts.pref_box_email_from_KEY, 0);
        Vars.yes_prerecord_dtc = rpref_bool(Consts.prerecord_dtc_KEY, true);
        Vars.prerecord_dtc_ipcam = rpref_bool(Consts.prerecord_dtc_ipcam_KEY, false);
        Vars.pressed_im_monitor = rpref_int(Consts.pressed_im_monitor_KEY, 0);
        Vars.pressed_im_settings = rpref_int(Consts.pressed_im_settings_KEY, 0);
        Vars.public_link_to_youtube = rpref_str(Consts.public_link_to_youtube_KEY, "");
        Vars.public_url_to_cloude_drive = rpref_str(Consts.public_url_to_cloude_drive_KEY, "");
        Vars.public_url_to_cloude_google_drive = rpref_str(Consts.public_url_to_cloude_google_drive_KEY, "");
        Vars.public_url_to_cloude_onedrive_drive = rpref_str(Consts.public_url_to_cloude_onedrive_drive_KEY, "");
        Vars.recordleng = rpref_int(Consts.recordleng_KEY, Consts.recordleng_DEFAULT);
        Vars.relays_mode = rpref_list(Consts.relays_mode_KEY, 0);
        Vars.remote_command_by_sip_index = rpref_int(Consts.remote_command_by_sip_index_KEY, 0);
        Vars.ringer_mode = rpref_list(Consts.ringer_mode_KEY, Consts.ringer_mode_DEFAULT);
        Vars.seconds_in_cur_day = rpref_int(Consts.seconds_in_cur_day_KEY, 0);
        Vars.seconds_in_cur_day2 = rpref_int(Consts.seconds_in_cur_day2_KEY, 0);
        Vars.select_relay = rpref_list(Consts.select_relay_KEY, 0);
        Vars.show_im_logarithm = rpref_bool(Consts.show_im_logarithm_KEY, false);
        Vars.show_image_analysis = rpref_bool(Consts.show_image_analysis_KEY, false);
        Vars.sip_formatsize = rpref_int(Consts.sip_formatsize_KEY, Consts.sip_formatsize_DEF);
        Vars.sip_fps = rpref_int(Consts.sip_fps_KEY, Consts.sip_fps_DEF);
        Vars.sip_video_audio = rpref_int(Consts.sip_video_audio_KEY, Consts.sip_video_audio_DEF);
        Vars.start_ip_addr_scan = rpref_str(Consts.start_ip_addr_scan_KEY, Consts.start_ip_addr_scan_DEF);
        Vars.started_by_bootup_receiver = rpref_int(Consts.started_by_bootup_receiver_KEY, Vars.started_by_bootup_receiver);
        Vars.started_by_bootup_receiver_CUSTOM = rpref_int(Consts.started_by_bootup_receiver_CUSTOM_KEY, 0);
        Vars.started_tick_sec = rpref_int(Consts.started_tick_sec_KEY, 0);
        Vars.tel_call = rpref_str(Consts.tel_call_KEY, "");
        Vars.tel_call2 = rpref_str(Consts.tel_call2_KEY, "");
        Vars.tel_call3 = rpref_str(Consts.tel_call3_KEY, "");
        Vars.tel_sip_call = rpref_str(Consts.tel_sip_call_KEY, Consts.tel_sip_call_DEFAULT);
        Vars.tel_sip_call2 = rpref_str(Consts.tel_sip_call2_KEY, Consts.tel_sip_call2_DEFAULT);
        Vars.tel_sms = rpref_str(Consts.tel_sms_KEY, Consts.tel_sms_DEFAULT);
        Vars.tel_sms2 = rpref_str(Consts.tel_sms2_KEY, "");
        Vars.tel_sms3 = rpref_str(Consts.tel_sms3_KEY, "");
        Vars.what_test_video_pressed = rpref_int(Consts.test_video_pressed_KEY, 0);
        Vars.tick_was_started_from_BOOT = rpref_int(Consts.tick_was_started_from_BOOT_KEY, 0);
        Vars.time_restart_proga = rpref_str(Consts.time_restart_proga_KEY, Consts.time_restart_proga_default);
        Vars.time_restart_proga2 = rpref_str(Consts.time_restart_proga2_KEY, Consts.time_restart_proga2_default);
        Vars.time_restart_proga_incday = rpref_int(Consts.time_restart_proga_incday_KEY, 0);
        Vars.time_restart_proga_incday2 = rpref_int(Consts.time_restart_proga_incday2_KEY, 0);
        Vars.timer_dog_sip_registed_sec = rpref_int(Consts.timer_dog_sip_registed_sec_KEY, 60);
        Vars.to_raspisanie_nowrite = rpref_str(Consts.to_raspisanie_nowrite_KEY, Consts.to_raspisanie_nowrite_default);
        Vars.usb_bandwidth100 = rpref_int(Consts.usb_bandwidth100_KEY, 100);
        Vars.usbcam_drivertype = rpref_list(Consts.usbcam_drivertype_KEY, 0);
        Vars.usbcam_formatsize = rpref_list(Consts.usbcam_formatsize_KEY, Consts.usbcam_formatsize_def);
        Vars.usbcam_mediatype = rpref_list(Consts.usbcam_mediatype_KEY, 0);
        Vars.usbcamera_formatsize_net = rpref_list(Consts.usbcamera_formatsize_net_KEY, 1);
        Vars.use_all_relay = rpref_bool(Consts.use_all_relay_KEY, false);
        Vars.use_black_scr_at_call = rpref_bool(Consts.use_black_scr_at_call_KEY, false);
        Vars.use_camera_for_webserver = rpref_bool(Consts.use_camera_for_webserver_KEY, true);
        Vars.use_cloude_disk = rpref_bool(Consts.use_cloude_disk_KEY, false);
        Vars.use_cloude_google_disk = rpref_bool(Consts.use_cloude_google_disk_KEY, false);
        Vars.use_cloude_onedrive_disk = rpref_bool(Consts.use_cloude_onedrive_disk_KEY, false);
        Vars.use_custom_box_email = rpref_bool(Consts.use_custom_box_email_KEY, true);
        Vars.use_detector_dtc = rpref_bool(Consts.use_detector_dtc_KEY, true);
        Vars.use_detector_dts = rpref_bool(Consts.use_detector_dts_KEY, true);
        Vars.use_detector_smoke = rpref_bool(Consts.use_detector_smoke_KEY, true);
        Vars.use_flash = rpref_bool(Consts.use_flash_KEY, false);
        Vars.use_FullFrameImage = rpref_int(Consts.use_FullFrameImage_KEY, Consts.use_FullFrameImage_DEFAULT);
        Vars.use_geo_location = rpref_bool(Consts.use_geo_location_KEY, false);
        Vars.use_log = rpref_bool(Consts.use_log_KEY, true);
        Vars.use_my_phone_as_hotspot = rpref_bool(Consts.use_my_phone_as_hotspot_KEY, false);
        Vars.use_my_phone_as_server = rpref_bool(Consts.use_my_phone_as_server_KEY, false);
        Vars.use_my_phone_as_server_wifi = rpref_bool(Consts.use_my_phone_as_server_wifi_KEY, false);
        Vars.use_my_phone_as_sip_server = rpref_bool(Consts.use_my_phone_as_sip_server_KEY, false);
        Vars.use_my_web_server = rpref_bool(Consts.use_my_web_server_KEY, false);
        Vars.use_my_web_server_internet = rpref_bool(Consts.use_my_web_server_internet_KEY, false);
        Vars.use_password_enter_to_proga = rpref_bool(Consts.use_password_enter_to_proga_KEY, false);
        Vars.use_period_searchForPeers = rpref_bool(Consts.use_period_searchForPeers_KEY, false);
        Vars.use_prefer_3G = rpref_bool(Consts.use_prefer_3G_KEY, true);
        Vars.use_raspisanie_nowrite = rpref_bool(Consts.use_raspisanie_nowrite_KEY, Consts.use_raspisanie_nowrite_DEF);
        Vars.use_restart_proga = rpref_bool(Consts.use_restart_proga_KEY, true);
        Vars.use_restart_proga2 = rpref_bool(Consts.use_restart_proga2_KEY, false);
        Vars.can_ringtone_dtc = rpref_bool(Consts.use_ringtone_dtc_KEY, false);
        Vars.use_ringtone_on_smoke = rpref_bool(Consts.use_ringtone_on_smoke_KEY, true);
        Vars.use_ringtone_relay = rpref_bool(Consts.use_ringtone_relay_KEY, true);
        Vars.use_ringtone_videocall = rpref_bool(Consts.use_ringtone_videocall_KEY, true);
        Vars.use_sms_in_english = rpref_bool(Consts.use_sms_in_english_KEY, false);
        Vars.use_sound_detector = rpref_bool(Consts.use_sound_detector_KEY, true);
        Vars.use_telegram = rpref_bool(Consts.use_telegram_KEY, false);
        Vars.use_unlimited_web_server_session_long = rpref_bool(Consts.use_unlimited_web_server_session_long_KEY, false);
        Vars.use_vibro_videocall = rpref_bool(Consts.use_vibro_videocall_KEY, true);
        Vars.use_wifi = rpref_bool(Consts.use_wifi_KEY, false);
        Vars.use_youtube = rpref_bool(Consts.use_youtube_KEY, false);
        Vars.vpn_mode = rpref_list(Consts.vpn_mode_KEY, 0);
        Vars.was_assigned_my_CLOUDE_account = rpref_bool(Consts.was_assigned_my_CLOUDE_account_KEY, false);
        Vars.was_exists_hotspot_configuration = rpref_int(Consts.was_exists_hotspot_configuration_KEY, 0);
        Vars.was_pressed_changed_usbcam_format = rpref_bool(Consts.was_pressed_changed_usbcam_format_KEY, false);
        Vars.was_sent_mail_about_usbcam = rpref_bool(Consts.was_sent_mail_about_usbcam_KEY, false);
        Vars.was_show_counter_for_review_in_market = rpref_bool(Consts.was_show_counter_for_review_in_market_KEY, false);
        Vars.was_started_from_BOOT = rpref_bool(Consts.was_started_from_BOOT_KEY, false);
        Vars.was_started_sip_service = rpref_bool(Consts.was_started_sip_service_KEY, false);
        Vars.web_server_image_quality = rpref_int(Consts.web_server_image_quality_KEY, 70);
        Vars.what_email_gadget = rpref_str(Consts.what_email_gadget_KEY, "");
        Vars.what_microphone = rpref_list(Consts.what_microphone_KEY, 0);
        Vars.what_mission = rpref_int(Consts.what_mission_KEY, 0);
        Vars.what_netcam_index = rpref_int(Consts.what_netcam_index_KEY, Vars.what_netcam_index);
        Vars.what_netcam_index_dvr = rpref_int(Consts.what_netcam_index_dvr_KEY, Vars.what_netcam_index_dvr);
        Vars.what_netcam_interface = rpref_list(Consts.what_netcam_interface_KEY, 0);
        Vars.what_use_camera = rpref_list(Consts.what_use_camera_KEY, 0);
        Vars.when_used_log = rpref_list(Consts.when_used_log_KEY, Consts.when_used_log_DEFAULT);
        Vars.who_start_my_server = rpref_int(Consts.who_start_my_server_KEY, 0);
        Vars.writemode = rpref_list(Consts.writemode_KEY, Consts.writemode_DEFAULT);
        Vars.yes_free_USB_over = rpref_bool(Consts.yes_free_USB_over_KEY, false);
        Vars.yes_HD_image = rpref_bool(Consts.yes_HD_image_KEY, false);

        // The SMS number that counts as "not entered yet" when tel_call follows tel_sms (MyPreferencesActivity2).
        Vars.tel_sms_default = Consts.tel_sms_DEFAULT;
        make_common_tel_sms();
        // Not a Consts key: written by its SeekBarPreference (MyPreferencesActivity2).
        Vars.Jpeg_Compress_Quality = rpref_int("Jpeg_Compress_Quality", 80);

        // Manual IP cameras: AlarmClass.update_*_netcam_when_manual_arr store each list as one string.
        Vars.common_ip_addr_netcam_manual = rpref_str(Consts.common_ip_addr_netcam_manual_KEY,
                Consts.common_ip_addr_netcam_manual_DEFAULT);
        rpref_split(Vars.common_ip_addr_netcam_manual, Vars.ip_addr_netcam_when_manual_arr,
                Consts.common_ip_addr_netcam_manual_DEFAULT);
        rpref_split(rpref_str(Consts.common_url_rtsp_netcam_manual_KEY, Consts.common_url_rtsp_netcam_manual_DEFAULT),
                Vars.url_rtsp_netcam_when_manual_arr, Consts.common_url_rtsp_netcam_manual_DEFAULT);
        rpref_split(rpref_str(Consts.common_index_netcam_manual_KEY, Consts.common_index_netcam_manual_DEFAULT),
                Vars.index_netcam_when_manual_arr, Consts.common_index_netcam_manual_DEFAULT);

        // Relays: MyU.TRelay keeps its own keys (relay_on_*_KEY<row>, relay_leng_sec<row>); row is 0-based.
        if (Vars.relay_arr == null) {
            Vars.relay_arr = new MyU.TRelay[Consts.Max_Num_Relays];
            for (int row = 0; row < Vars.relay_arr.length; row++) {
                Vars.relay_arr[row] = new MyU.TRelay(row);
            }
        }
        try {
            for (int row = 0; row < Vars.relay_arr.length; row++) {
                if (Vars.relay_arr[row] != null) {
                    Vars.relay_arr[row].read_save_relay_arr(true, context);
                }
            }
        } catch (Exception e) {
        }

        try {
            get_legal_arr_canals_dvr(Vars.all_canals_dvr);
            generate_netcam_lists(context);
            if (yes_own_settings) start_stop_usb_monitor();
        } catch (Exception e) {
        }
        try {
            check_legal_box_email_to(context, Vars.box_email_to);
        } catch (Exception e) {
        }

        if (yes_own_settings) {
            // Same folder CleanerService works out from the stored card index.
            try {
                Vars.cur_sd_card_dir = MyU.get_ExternalStorage_dir(context, Vars.cur_sd_card_index);
            } catch (Exception e) {
            }
            // First run: keep the day, MyU.check_secret_is_passed counts the days from it.
            Vars.cur_days_after_install_proga = rpref_int(Consts.cur_days_after_install_proga_KEY, 0);
            if (!Vars.myprefs.contains(Consts.cur_days_after_install_proga_KEY)) {
                Vars.cur_days_after_install_proga = MyU.get_calendar_date_days();
                MyU.Save_int_preferences(Consts.cur_days_after_install_proga_KEY, Vars.cur_days_after_install_proga);
            }
            // None stored: the login and password of the web server over the Internet are made once
            if (MyU.Str_is_empty(Vars.login_webserver)) {
                Vars.login_webserver = MyU.get_login_webserver_def();
                Vars.password_webserver = MyU.get_password_webserver_def(Vars.login_webserver);
                MyU.Save_preferences(Consts.login_webserver_KEY, Vars.login_webserver);
                MyU.Save_preferences(Consts.password_webserver_KEY, Vars.password_webserver);
            }
        }

        Read_preferences_REALVIZOR();
    }

    /** Remote viewer (client) settings: server address and id, channel list, image request options. */
    public void Read_preferences_REALVIZOR() {
        if (rpref_prefs() == null) {
            return;
        }
        Vars.cur_compression = rpref_list(Consts.compressimage_KEY, Consts.compressimage_DEFAULT);
        Vars.cur_canal_index = rpref_int(Consts.cur_canal_index_KEY, Consts.cur_canal_index_DEFAULT);
        Vars.cur_fps = rpref_list(Consts.FPS_KEY, Consts.FPS_DEFAULT);
        Vars.id_server = rpref_str(Consts.id_server_KEY, Consts.id_server_KEY_DEFAULT);
        Vars.ip_addr_remote_server = rpref_str(Consts.ip_addr_remote_server_KEY, Consts.ip_addr_remote_server_DEF);
        Vars.port_remote_server = rpref_str(Consts.port_remote_server_KEY, "17000");
        Vars.resolutionimage_Index = rpref_list(Consts.resolutionimage_KEY, Consts.resolutionimage_DEFAULT);
        Vars.send_sms_to_invoke_server_inet = rpref_bool(Consts.send_sms_to_invoke_server_inet_KEY, false);
        Vars.send_sms_to_invoke_server_wifi = rpref_bool(Consts.send_sms_to_invoke_server_wifi_KEY, false);
        Vars.tel_sms_to_invoke_server_inet = rpref_str(Consts.tel_sms_to_invoke_server_inet_KEY, "");
        Vars.tel_sms_to_invoke_server_wifi = rpref_str(Consts.tel_sms_to_invoke_server_wifi_KEY, "");

        Vars.cur_stroka_of_all_canals = rpref_str(Consts.cur_stroka_of_all_canals_KEY,
                Consts.FREE_VERSION ? Consts.cur_stroka_of_all_canals_KEY_DEFAULT_free
                        : Consts.cur_stroka_of_all_canals_KEY_DEFAULT);
        // parsing_stroka_of_numbers may write one slot past its limit, hence the +1.
        if (Vars.cur_arr_of_canals == null) {
            Vars.cur_arr_of_canals = new int[Consts.Max_all_canals + 1];
        }
        Vars.num_cur_canals = MyU.parsing_stroka_of_numbers(Vars.cur_stroka_of_all_canals,
                Vars.cur_arr_of_canals, Consts.Max_all_canals);
        if (Consts.FREE_VERSION && Vars.num_cur_canals > Consts.num_cur_canals_FREEVERSION) {
            Vars.num_cur_canals = Consts.num_cur_canals_FREEVERSION;
        }
    }

    /** Motion detector settings (detector pages of MyPreferencesActivity2 / Pref_Show). */
    public static void Read_dtc() {
        if (rpref_prefs() == null) {
            return;
        }
        Vars.block_dtc_grid_pix = rpref_int(Consts.block_dtc_grid_pix_KEY, Vars.block_dtc_grid_pix);
        Vars.delay_dtc_before_zoom_sec = rpref_int(Consts.delay_dtc_before_zoom_sec_KEY, 7);
        Vars.dtc_mode = rpref_list(Consts.dtc_mode_KEY, 0);
        Vars.fps_dtc = rpref_int(Consts.fps_dtc_KEY, Consts.fps_dtc_DEFAULT);
        Vars.max_height_object_as_part_of_frame100 = rpref_int(Consts.max_height_object_as_part_of_frame100_KEY, 20*2);
        Vars.min_height_object_as_part_of_frame100 = rpref_int(Consts.min_height_object_as_part_of_frame100_KEY, Consts.min_height_object_as_part_of_frame100_DEFAULT);
        Vars.min_width_object_as_part_of_frame100 = rpref_int(Consts.min_width_object_as_part_of_frame100_KEY, Consts.min_width_object_as_part_of_frame100_DEFAULT);
        Vars.minimal_Continuous_duration_msec = rpref_int(Consts.minimal_Continuous_duration_msec_KEY, Consts.minimal_Continuous_duration_msec_DEFAULT);
        Vars.porog_dtc_recognition_procent100 = rpref_int(Consts.porog_dtc_recognition_procent100_KEY, Consts.porog_dtc_recognition_procent100_DEFAULT);
        Vars.sensitivity_dtc = rpref_int(Consts.sensitivity_dtc_KEY, Consts.sensitivity_dtc_DEFAULT);
    }

    /** Smoke and flame detector settings. */
    public static void Read_dtc_smoke() {
        if (rpref_prefs() == null) {
            return;
        }
        Vars.ALL_Period_analysis_flame_dtc_ms = rpref_int(Consts.ALL_Period_analysis_flame_dtc_ms_KEY, 7600);
        Vars.ALL_Period_analysis_smoke_dtc_ms = rpref_int(Consts.ALL_Period_analysis_smoke_dtc_ms_KEY, 8*1200);
        Vars.amount_verification_dtc_flame = rpref_int(Consts.amount_verification_dtc_flame_KEY, 4);
        Vars.amount_verification_dtc_smoke = rpref_int(Consts.amount_verification_dtc_smoke_KEY, 1);
        Vars.can_use_black_color_smoke = rpref_bool(Consts.can_use_black_color_smoke_KEY, false);
        Vars.enable_flame_recognition = rpref_bool(Consts.enable_flame_recognition_KEY, true);
        Vars.enable_smoke_recognition = rpref_bool(Consts.enable_smoke_recognition_KEY, false);
        Vars.max_interval_consecutive_detections_sec = rpref_int(Consts.max_interval_consecutive_detections_sec_KEY, 15);
        Vars.MAX_PERIOD_MOVE_SMOKE_msec = rpref_int(Consts.MAX_PERIOD_MOVE_SMOKE_msec_KEY, 1200);
        Vars.MAX_PERIOD_MOVE_SMOKE_msec_flame = rpref_int(Consts.MAX_PERIOD_MOVE_SMOKE_msec_flame_KEY, 600);
        Vars.Maximal_Brit_of_BLACK_SMOKE = rpref_int(Consts.Maximal_Brit_of_BLACK_SMOKE_KEY, 180);
        Vars.min_needed_square_for_flame_proc100 = rpref_int(Consts.min_needed_square_for_flame_proc100_KEY, 30);
        Vars.min_needed_square_for_smoke_proc100 = rpref_int(Consts.min_needed_square_for_smoke_proc100_KEY, 30);
        Vars.MIN_PERIOD_MOVE_SMOKE_msec = rpref_int(Consts.MIN_PERIOD_MOVE_SMOKE_msec_KEY, 200);
        Vars.MIN_PERIOD_MOVE_SMOKE_msec_flame = rpref_int(Consts.MIN_PERIOD_MOVE_SMOKE_msec_flame_KEY, 80);
        Vars.Minimal_Brit_of_FLAME = rpref_int(Consts.Minimal_Brit_of_FLAME_KEY, 100);
        Vars.Minimal_Brit_of_SMOKE = rpref_int(Consts.Minimal_Brit_of_SMOKE_KEY, 90);
        Vars.number_consecutive_detections = rpref_int(Consts.number_consecutive_detections_KEY, 1);
        Vars.Period_analysis_smoke_and_flame_dtc_ms = rpref_int(Consts.Period_analysis_smoke_and_flame_dtc_ms_KEY, 5000);
        Vars.smallest_size_of_flame_pix = rpref_int(Consts.smallest_size_of_flame_pix_KEY, 40);
        Vars.smallest_size_of_smoke_pix = rpref_int(Consts.smallest_size_of_smoke_pix_KEY, 50);
        Vars.smoke_orientation = rpref_list(Consts.smoke_orientation_KEY, Consts.Smoke_orientation_ALL_DIRECTIONS);
        Vars.uncorrelation_size_of_flame_procent100 = rpref_int(Consts.uncorrelation_size_of_flame_procent100_KEY, 30);
        Vars.uncorrelation_size_of_smoke_procent100 = rpref_int(Consts.uncorrelation_size_of_smoke_procent100_KEY, 12);
        Vars.smallest_size_of_smoke_proc100 = rpref_int(Consts.smallest_size_of_smoke_proc_KEY, 10);
        Vars.smallest_size_of_smoke_proc = Vars.smallest_size_of_smoke_proc100;
    }

    /** Detector options page (fluence of motion, slow smoke). */
    public static void Read_dtc_options() {
        if (rpref_prefs() == null) {
            return;
        }
        Vars.enable_fluence_motion = rpref_bool(Consts.enable_fluence_motion_KEY, true);
        Vars.enable_smoke_slow_dtc = rpref_bool(Consts.enable_smoke_slow_dtc_KEY, false);
        Vars.fluence_motion = rpref_int(Consts.fluence_motion_KEY, 50);
    }

    // The preferences file Read_preferences opened; the static readers may run before it (Pref_Show).
    private static SharedPreferences rpref_prefs() {
        if (Vars.myprefs == null) {
            try {
                Vars.myprefs = MyU.get_my_pref(MyClassApplication.context, null);
            } catch (Exception e) {
            }
        }
        return Vars.myprefs;
    }

    // The getters below take the type the app writes, and fall back to the stored value of another
    // type (getInt on a String throws ClassCastException), so a key written both ways still loads.
    private static Object rpref_raw(String key) {
        try {
            return Vars.myprefs.getAll().get(key);
        } catch (Exception e) {
            return null;
        }
    }

    private static int rpref_to_int(Object value, int def) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (Exception e) {
            return def;
        }
    }

    // SeekBarPreference*, Save_int_preferences
    private static int rpref_int(String key, int def) {
        if (rpref_prefs() == null) {
            return def;
        }
        try {
            return Vars.myprefs.getInt(key, def);
        } catch (Exception e) {
            return rpref_to_int(rpref_raw(key), def);
        }
    }

    // ListPreference, Save_preferences: the index is stored as a String
    private static int rpref_list(String key, int def) {
        if (rpref_prefs() == null) {
            return def;
        }
        try {
            return rpref_to_int(Vars.myprefs.getString(key, null), def);
        } catch (Exception e) {
            return rpref_to_int(rpref_raw(key), def);
        }
    }

    // CheckBoxPreference, Save_bool_preferences
    private static boolean rpref_bool(String key, boolean def) {
        if (rpref_prefs() == null) {
            return def;
        }
        try {
            return Vars.myprefs.getBoolean(key, def);
        } catch (Exception e) {
            Object value = rpref_raw(key);
            return (value == null) ? def : Boolean.parseBoolean(value.toString().trim());
        }
    }

    // EditTextPreference, RingtonePreference, Save_preferences
    private static String rpref_str(String key, String def) {
        if (rpref_prefs() == null) {
            return def;
        }
        try {
            return Vars.myprefs.getString(key, def);
        } catch (Exception e) {
            Object value = rpref_raw(key);
            return (value == null) ? def : value.toString();
        }
    }

    // Splits a list stored as "a<sep>b<sep>..." into arr; missing entries take the first item of def.
    private static void rpref_split(String stored, String[] arr, String def) {
        final String separ = Consts.SEPAR_MARKER2;
        String[] items = (stored == null ? def : stored).split(separ, -1);
        String fill = def.split(separ, -1)[0];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = (i < items.length) ? items[i] : fill;
        }
    }
// ===== end of Read_preferences family =====

    // The SMS numbers as one text for the test SMS (AlarmClassUtils), joined as show_sms_call shows them;
    // made again when the numbers are typed (MyPreferencesActivity2)
    public static void make_common_tel_sms() {
        Vars.common_tel_sms = Vars.tel_sms
                + (MyU.Str_is_empty(Vars.tel_sms2) ? "" : ", " + Vars.tel_sms2)
                + (MyU.Str_is_empty(Vars.tel_sms3) ? "" : ", " + Vars.tel_sms3);
    }

    // Imports a preferences file (three lines a record, MyU.copy_pref_file_to_SD); 1 = done
    public int check_exists_copy_prefs_in_SD_CARD(String pref_path) {
        int res = 0;
        try {
            if (new File(pref_path).isFile() && MyU.Read_pref_file_from_SD(mcontext, pref_path, null)) {
                res = 1;
            }
        } catch (Exception e) {
        }
        return res;
    }

    public void save_need_stop_camera_at_CamService(boolean yes_stop) {
        Vars.need_stop_Camera_at_CamService = yes_stop;
        MyU.Save_bool_preferences(Consts.need_stop_camera_at_CamService_KEY, yes_stop);
    }

    // Missions: 0 recorder, 1 client, 2 mirror
    public void when_changed_mission(Context context, int new_what_mission, boolean can_dialog) {
        Vars.what_mission = new_what_mission;
        MyU.Save_int_preferences(Consts.what_mission_KEY, new_what_mission);
        if (new_what_mission == 1) Read_preferences_REALVIZOR();
    }

    // Start.get_main_image knows the styles 0 (standard), 1 (emblem) and 2 (set1): any other goes back to 0
    public void check_custom_style() {
        if (Vars.custom_style < 0 || Vars.custom_style > 2) {
            Vars.custom_style = 0;
            MyU.Save_preferences(Consts.custom_style_KEY, "0");
        }
    }

    // Safe from any thread: the message is handled on the main looper
    public void postmess_from_thread(final int code_message, final int param, final int param2, final int param3,
            final int param4, final int param5, final int param6, final String st_param, final String st_param2,
            final String st_param3, final MyU.Film_MP4 data) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (use_CameraService_Mode && StartServiceCamera.it != null) {
                        StartServiceCamera.it.publish_postmess(code_message, param, param2, param3, param4, st_param,
                                st_param2);
                        // publish_postmess counts 8 and 40 among its notification-only codes, and hands 155/156 on as
                        // the service's: the detectors' alarms are raised here
                        if (param == 1 && what_dtc_of_message(code_message) != 0)
                            On_alarm_dtc(what_dtc_of_message(code_message));
                    } else {
                        Show_warning_to_Screen(mcontext, code_message, param, param2, param3, param4, param5, param6,
                                st_param, st_param2, use_CameraService_Mode, !use_CameraService_Mode);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * UI side of the message bus. service_mode: the message comes from (or runs in) the camera
     * service, which raises its own alarms; yes_display: toasts and dialogs may be shown.
     */
    public void Show_warning_to_Screen(Context context, int code_message, int param, int param2, int param3,
            int param4, int param5, int param6, String st_param, String st_param2, boolean service_mode,
            boolean yes_display) {
        try {
            Start start = Start.it;
            MainPageActivity page = MainPageActivity.it;
            switch (code_message) {
                case 8: // motion: flag, width, height, fps10, camera index, detector info
                    if (service_mode) break;
                    if (start != null)
                        start.show_dtc(param, param2, param3, param4, param5, use_CameraService_Mode, st_param);
                    else if (param == 1) On_alarm_dtc();
                    break;
                case 40: // sound: flag, level 0..100
                    if (start != null) start.show_dts(param, param2, service_mode);
                    if (param == 1 && !service_mode) On_alarm_dtc(2);
                    break;
                case 155: // smoke
                case 156: // flame
                    if (start != null) start.show_smoke_dtc(param, code_message, service_mode);
                    if (param == 1 && !service_mode) On_alarm_dtc(what_dtc_of_message(code_message));
                    break;
                case 20: // low battery
                case 21: // battery restored
                case 22: // battery level, charger changed
                case 46: // upload finished
                case 47: // upload started, size
                    if (start != null) start.show_battery_level(code_message, param, param2, param3, service_mode);
                    if ((code_message == 20 || code_message == 21) && !service_mode)
                        send_sms_notification_battery_if_Can(null, code_message);
                    break;
                case 71: // SIP registration: result, own address
                    Vars.my_sip_addr_registered_ok = param;
                    if (param == 1) Vars.cn_cur_trying_sip_register = 0;
                    if (start != null) start.when_registered_sip_account(st_param, param);
                    break;
                case 77: // SIP engine: outgoing call, connected, ended, incoming call, offline, text
                case 72:
                case 73:
                case 99:
                case 116:
                case 89:
                    on_sip_engine_message(code_message, st_param, st_param2);
                    break;
                case 30: // traffic of the live translation
                    if (page != null) page.show_SEND_TRAFFIC_INFO(param);
                    break;
                case 31: // first frame after the preview started
                    if (page != null) page.income_1_frame_after_startpreview();
                    break;
                case 32: // preview check: started, need restart, camera slot
                    if (page != null) page.reaction_running_start_preview(param == 1, param2 == 1, param3);
                    break;
                case 15: // toast
                case 88: // info
                    if (yes_display) Show_toast2(st_param, Toast.LENGTH_LONG);
                    break;
                case 12: // free version: the live video time is over
                    if (yes_display && !service_mode && page != null)
                        page.show_run_video_limitation_freeversion();
                    break;
                case 118: // USB cameras connected really
                    if (yes_display && start != null)
                        Start.submit(start, "oper_mess_usb_cams_connected_really", null, null, null, null, null);
                    break;
                case 184: // camera not started
                    if (yes_display && start != null)
                        Start.submit(start, "oper_mess_not_start_camera", null, null, null, null, null);
                    break;
                case 130: // unlicensed USB camera
                    if (yes_display && start != null)
                        Start.submit(start, "oper__UN_legal_usbcam", null, null, null, null, null);
                    break;
                case 169: // free version limit
                    if (yes_display && start != null)
                        Start.submit(start, "oper_limit_small", null, null, null, null, null);
                    break;
                case 193: // permission: 0 granted / 1 refused, request code
                    on_permission_result(param, param2, yes_display);
                    break;
                case 199: // no location provider on
                    if (yes_display) MyU.Show_toast(mcontext, MyU.gs(mcontext, "GPS_unabled"), -1);
                    break;
                case 195: // web server started: ok, address
                case 196: // web server video session: start/end/traffic, sessions
                    on_web_server_message(code_message, param, param2, st_param);
                    break;
                case 26: case 28: case 34: case 35: case 36: case 38: case 39: case 52: // phone to phone
                case 50: case 53: case 54: case 55: case 56: case 57: case 58: case 59: case 60: case 61:
                case 64: case 65: case 66: case 67: case 68: case 104: case 105: case 106: case 143: case 145:
                case 146: case 147: case 148: case 163: case 164: case 165: case 166: case 167: case 313131:
                case 515151: case 616161: case 818181: case 999996:
                    on_phone_to_phone_message(code_message, param, param2, param3, param4, st_param, yes_display);
                    break;
                case 192: // ambient temperature, whole degrees Celsius
                case 175: case 176: case 177: case 178: case 179: case 180: // VPN
                    on_relay_battery_vpn_message(code_message, param, yes_display);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    private void on_permission_result(int yes_deny, int code_permission, boolean yes_display) {
        if (yes_deny == 1 && yes_display) {
            String key_name = UPermis.Get_message(yes_deny, code_permission);
            if (key_name != null) MyU.Show_toast(mcontext, MyU.gs(mcontext, key_name), -1);
        }
        if (code_permission == UPermis.CODE_camera__start_video && Start.it != null) {
            // last_code 1 leaves the video unstarted and only enables the monitor button again
            Start.it.start_video_w_permissions(Start.it, this, yes_deny, code_permission, mHandler);
        }
        if (code_permission == UPermis.CODE_Camera_help && HelpActivity.it != null)
            HelpActivity.it.React_to_permission(yes_deny, code_permission);
        else if (MyPreferencesActivity2.it != null)
            MyPreferencesActivity2.it.start_video_w_permissions(yes_deny, code_permission);
    }

    public void Show_toast(Context context, String text, int gravity, int duration) {
        try {
            Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        } catch (Exception e) {
        }
    }

    // Result of a command received by SMS
    public void Show_toast(Context context, int result, String command_name, String text_sms, String tel_from,
            int duration) {
        if (use_CameraService_Mode) return;
        String mess = MyU.gs(context, "now_processing_sms_command") + " " + command_name + " (" + tel_from + ")";
        if (result != 0) mess += " : " + result;
        MyU.Show_toast(context, mess, duration);
    }

    public void Show_toast2(String text, int duration) {
        if (MyU.Str_is_empty(text)) return;
        Show_toast(mcontext, text, Gravity.TOP | Gravity.RIGHT, duration);
    }

    // Keeps the screen on for lock with mode 1, otherwise releases it
    public void lock_screen_bright(Context context, boolean yes_lock, int use_lockscreen_mode) {
        try {
            boolean can_lock = yes_lock && use_lockscreen_mode == 1 && !MyU.check_zapret_lockscreen();
            if (!can_lock) {
                if (mWakeLock != null) {
                    mWakeLock.release();
                    mWakeLock = null;
                }
            } else if (mWakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (pm != null) {
                    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "realvisor4:screen");
                    mWakeLock.acquire();
                }
            }
        } catch (Exception e) {
        }
    }

    // Work mode: the camera runs without showing its live picture
    public boolean is_work_mode() {
        return Vars.display_live_camera == Consts.display_live_camera_NO;
    }

    // Delay before a permission request is posted
    public static int what_waite_ms() {
        return 500;
    }

    public static boolean it_service() {
        return StartServiceCamera.it != null;
    }

    public synchronized void add_log(String mess) {
        if (!Vars.use_log || mess == null) return;
        log_sb.append(MyU.get_datetime(0, 0)).append("  ").append(mess).append("\r\n");
        if (log_sb.length() > Vars.Max_Len_log_StringBuilder) close_log_file_if_Can();
    }

    public void ON_use_log() {
        if (!Vars.use_log) close_log_file_if_Can();
    }

    // Writes the buffer as one log file of the archive (type 5, read by Show_Log_Activity)
    public synchronized void close_log_file_if_Can() {
        try {
            if (log_sb.length() == 0) return;
            String dir = MyU.get_core_path_films(mcontext, 5);
            if (MyU.Str_is_empty(dir)) return;
            MyU.close_file(dir, Consts.folder_with_log, MyU.get_datetime(0, 0), ".txt", log_sb);
            log_sb.setLength(0);
        } catch (Exception e) {
        }
    }

    // Sets the storage folders from the chosen card; false when the films folder can't be made
    public boolean check_presence_SD_CARD(Context context) {
        boolean res = false;
        try {
            Context ctx = (context != null) ? context : mcontext;
            Vars.cur_sd_card_dir = MyU.get_ExternalStorage_dir(ctx, Vars.cur_sd_card_index);
            String dir = MyU.check_folder_with_films(ctx, Vars.cur_sd_card_dir, Consts.folder_with_films);
            if (dir != null) {
                Vars.sdPath = dir;
                res = true;
            }
            Vars.sdPath_geolog = MyU.check_folder_with_geolog(ctx, Consts.folder_with_geo, Consts.folder_with_geolog);
            Vars.SD_CARD_name_pref_path = MyU.get_pref_file_in_SD_CARD_2017(ctx, Consts.pref_file_in_SD_CARD);
            Vars.SD_CARD_name_pref_path_mirrow = MyU.get_pref_file_in_SD_CARD_2017(ctx,
                    Consts.pref_file_in_SD_CARD_mirrow);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Names of the archive files of one type (extensions ext_files), sorted by name, which starts
     * with the date and time. With yes_filter_date only the last cn_back_days days and the hours
     * t1..t2 count; max_cn_files 0 is no limit; hide_films_w_same_name 1 lists a name once when it
     * has several extensions. Vars.films_ext gets the full names in the same order.
     */
    public String[] get_list_files(int cn_back_days, MyU.Hour_Min t1, MyU.Hour_Min t2, boolean yes_filter_date,
            int max_cn_files, Archive_Activity.Get_films_Task task, int archive_file_index, boolean delete_film_ext,
            int hide_films_w_same_name, boolean yes_new_first, String[] ext_files) {
        ArrayList<String> names = new ArrayList<String>();
        java.util.HashSet<String> bases = new java.util.HashSet<String>();
        ArrayList<String> full_names = new ArrayList<String>();
        try {
            File[] files = new File(MyU.get_core_path_films(mcontext, archive_file_index)).listFiles();
            if (files != null) {
                Arrays.sort(files);
                int sec1 = (t1 != null) ? MyU.get_seconds_from_hm(t1) : 0;
                int sec2 = (t2 != null) ? MyU.get_seconds_from_hm(t2) : 86400;
                String[] days = new String[Math.max(0, cn_back_days + 1)];
                for (int d = 0; d < days.length; d++) days[d] = MyU.get_calendar_date(-d);
                int n = files.length;
                for (int k = 0; k < n; k++) {
                    File f = files[yes_new_first ? n - 1 - k : k];
                    if (task != null) task.doProgress(100 * (k + 1) / n);
                    if (!f.isFile()) continue;
                    String name = f.getName();
                    String ext = MyU.extract_file_ext(name);
                    if (!has_ext(ext_files, ext)) continue;
                    if (yes_filter_date && !in_date_window(name, days, sec1, sec2)) continue;
                    String base = name.substring(0, name.length() - ext.length());
                    if (hide_films_w_same_name == 1 && bases.contains(base)) continue;
                    bases.add(base);
                    names.add(delete_film_ext ? base : name);
                    full_names.add(name);
                    if (max_cn_files > 0 && names.size() >= max_cn_files) break;
                }
            }
        } catch (Exception e) {
        }
        Vars.films_ext = full_names.toArray(new String[0]);
        return names.toArray(new String[0]);
    }

    private static boolean has_ext(String[] ext_files, String ext) {
        if (ext_files == null) return true;
        for (String e : ext_files)
            if (e != null && e.equalsIgnoreCase(ext)) return true;
        return false;
    }

    private static boolean in_date_window(String name, String[] days, int sec1, int sec2) {
        int sec = MyU.get_secondes_from_filename(name);
        if (sec < sec1 || sec > sec2) return false;
        for (String day : days)
            if (name.startsWith(day)) return true;
        return false;
    }

    // The detector of an alarm message (8 motion 1, 40 sound 2, 155 smoke, 156 flame); 0 for another code
    static int what_dtc_of_message(int code) {
        return code == 8 ? 1 : code == 40 ? 2 : code == 155 ? Consts.what_dtc_SMOKE : code == 156 ? Consts.what_dtc_FLAME : 0;
    }

    // The alarm message of a detector, what_dtc_of_message backwards
    static int message_of_what_dtc(int what) {
        return what == 1 ? 8 : what == 2 ? 40 : what == Consts.what_dtc_SMOKE ? 155 : 156;
    }

    // Free build: opening the video is refused once its working days are used up
    public boolean check_abort_free() {
        yes_legal_app = MyU.update_days_free();
        boolean abort = !yes_legal_app;
        if (abort && Start.it != null) Start.submit(Start.it, "oper_limit_full", null, null, null, null, null);
        return abort;
    }

    // ===== cameras and live view =====

    // A camera that gives no frame for this long counts as dead (check_live_camera_via_real_fps)
    static final int MAX_MS_WITHOUT_FRAMES = 60000;

    // The opening the camera service asks for: set_common_param_for_camera, then try_open_camera_2015_proc
    private Context open_context = null;

    private TextureView open_surface = null;

    private StartServiceCamera open_service = null;

    private int open_cn_opening = 0;

    private final Runnable open_camera_2015_runn = new Runnable() {
        public void run() {
            boolean ok = do_open_camera(open_context, open_surface, open_service, open_cn_opening, Vars.camera_index, 0);
            Try_start_LiveVideo_CAMERA(Consts.display_width, Consts.display_height, ok, open_surface);
        }
    };

    // No frame within check_running_start_preview_sec: the screen is told the preview needs the display
    private final Runnable check_running_start_preview_runn = new Runnable() {
        public void run() {
            camera_class cam = get_camera_class(0);
            if (cam != null && cam.isPreviewOn && !cam.was_first_frame)
                postmess_from_thread(32, 0, 1, 0, 0, 0, 0, "", "", "", null);
        }
    };

    public void set_common_param_for_camera(Context context, TextureView surface_for_preview,
            StartServiceCamera service, int cn_opening) {
        open_context = (context != null) ? context : mcontext;
        open_surface = surface_for_preview;
        open_service = service;
        open_cn_opening = cn_opening;
    }

    public void try_open_camera_2015_proc(int delay_ms) {
        mHandler.removeCallbacks(open_camera_2015_runn);
        mHandler.postDelayed(open_camera_2015_runn, Math.max(0, delay_ms));
    }

    // Opens the phone camera camera_index (its facing) in the slot camObj_Index with the current settings
    public boolean do_open_camera(Context context, TextureView surface_for_preview, StartServiceCamera service,
            int cn_opening, int camera_index, int camObj_Index) {
        if (!Vars.enable_native_cam || Vars.enable_no_camera) return false;
        if (camObj_Index < 0 || camObj_Index >= cameraObj.length) return false;
        camera_class cam = cameraObj[camObj_Index];
        if (cam == null) {
            cam = new camera_class(this, camObj_Index, camera_index);
            cameraObj[camObj_Index] = cam;
        }
        cam.mindex_camera = camera_index;
        boolean ok = cam.open_camera((context != null) ? context : mcontext, surface_for_preview);
        add_log(get_name_camera(mcontext, camObj_Index, -1) + (ok ? " opened " + cam.cur_width_frame + "x"
                + cam.cur_height_frame : " not opened"));
        return ok;
    }

    // Closes every camera; a second call finds them closed
    public void do_close_camera() {
        mHandler.removeCallbacks(open_camera_2015_runn);
        mHandler.removeCallbacks(check_running_start_preview_runn);
        for (camera_class cam : cameraObj) {
            if (cam != null) cam.close_camera();
        }
    }

    // The camera is open (do_open_camera); until its first frame comes the screen shows it is opening
    public void Try_start_LiveVideo_CAMERA(int screen_width, int screen_height, boolean was_open_camera_ok,
            TextureView surface) {
        post_On_use_Audio_recorderer();
        if (!was_open_camera_ok) {
            if (Vars.enable_native_cam && !Vars.enable_no_camera && !use_CameraService_Mode && Start.it != null)
                Start.submit(Start.it, Consts.oper_mess_not_start_native_camera, null, null, null, null, null);
            else if (Vars.enable_usb_cam && MyUSBConnMonitor.get_size_of_usbList() == 0)
                postmess_from_thread(Consts.mess_not_start_camera, 0, 0, 0, 0, 0, 0, "", "", "", null);
            return;
        }
        postmess_from_thread(32, 1, 0, 0, 0, 0, 0, "", "", "", null);
        mHandler.removeCallbacks(check_running_start_preview_runn);
        mHandler.postDelayed(check_running_start_preview_runn, Vars.check_running_start_preview_sec * 1000L);
    }

    // Phone camera (one open at a time), USB cameras connected, IP cameras and DVR canals; 0 with "no camera"
    public int How_many_all_canals_in_gadget() {
        int cn = 0;
        Vars.cn_native_cams_connected = 0;
        if (!Vars.enable_no_camera) {
            if (Vars.enable_native_cam) {
                AlarmClassUtils.how_many_cameras(this);
                if (Vars.cn_cameras > 0) Vars.cn_native_cams_connected = 1;
                cn += Vars.cn_native_cams_connected;
            }
            if (Vars.enable_usb_cam) cn += Vars.cn_usb_cams_connected_really;
            if (Vars.enable_ip_cam) cn += Vars.amount_netcams;
            if (Vars.enable_dvr_cam) cn += MyU.Get_canals_dvr();
        }
        Vars.cn_all_cameras = cn;
        return cn;
    }

    public camera_class get_camera_class(int camObj_Index) {
        if (cameraObj == null || camObj_Index < 0 || camObj_Index >= cameraObj.length) return null;
        return cameraObj[camObj_Index];
    }

    // The camera the slot shows: its facing (0 back, 1 front) or its USB marker
    public int get_camera_index_common(int camObj_Index) {
        camera_class cam = get_camera_class(camObj_Index);
        if (cam != null) return cam.mindex_camera;
        return (camObj_Index == 0) ? Vars.camera_index : camObj_Index;
    }

    public String get_name_camera(Context context, int camObj_Index, int face_back) {
        camera_class cam = get_camera_class(camObj_Index);
        if (face_back == -1 && cam != null && cam.is_usbcam()) return MyU.gs(context, "USB_camera");
        int face = (face_back != -1) ? face_back : get_camera_index_common(camObj_Index);
        return MyU.gs(context, face == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT ? "front_camera"
                : "back_camera");
    }

    public Context get_cur_camera_context() {
        return mcontext;
    }

    // One zoom step up or down, kept for the next opening
    public void setzoom(int inc_zoom) {
        camera_class cam = get_camera_class(0);
        if (cam == null || !cam.isZoomSupported) return;
        int zoom = Math.max(0, Math.min(Vars.cur_zoom_camera + inc_zoom, cam.max_zoom_levels));
        Vars.cur_zoom_camera = zoom;
        MyU.Save_int_preferences(Consts.cur_zoom_camera_KEY, zoom);
        cam.set_zoom(zoom);
    }

    public boolean check_Next_zoom_enabled(int cur_zoom) {
        camera_class cam = get_camera_class(0);
        return cam != null && cam.isZoomSupported && cur_zoom < cam.max_zoom_levels;
    }

    public boolean check_Prev_zoom_enabled(int cur_zoom) {
        return cur_zoom > 0;
    }

    // A photo from every open camera: 3 the photo button, 2 asked on the screen, 1 timed
    public void when_need_photo_record(int what_photo) {
        when_need_photo_record(what_photo, null);
    }

    // The photos' files go to the list to (null: none)
    void when_need_photo_record(int what_photo, List<String> to) {
        for (camera_class cam : cameraObj) {
            if (cam != null && cam.isPreviewOn) cam.make_photo(what_photo, to);
        }
    }

    // Photos made while "Photos to the card" is off, with the count of what still needs each (its
    // maker, the mail that asked for it, the sends under way)
    private final java.util.Map<String, Integer> photos_off_card = new java.util.HashMap<String, Integer>();

    // cn 0 starts a photo's count at one, 1 adds to a photo counted here, -1 takes off; at none the
    // photo is deleted. Any thread.
    public void hold_photo(String path, int cn) {
        synchronized (photos_off_card) {
            Integer n = photos_off_card.get(path);
            if (cn == 0) photos_off_card.put(path, 1);
            else if (n != null && n + cn > 0) photos_off_card.put(path, n + cn);
            else if (n != null) {
                photos_off_card.remove(path);
                new File(path).delete();
            }
        }
    }

    // Photos on a motion alarm (photo write modes 1 and 2): photo_record_cn_jpeg_frames photos at
    // photo_record_fps_dtc, at most once in min_interval_photo (alarm_arr slot 3); kept on the card and
    // sent to the cloud as every photo, and mailed when the photo page says so. Any thread.
    public void photo_record_by_dtc() {
        long now = SystemClock.elapsedRealtime();
        if (!Vars.can_photo_record || !MyU.check_photo_record_by_dtc() || !AlarmClassUtils.check_can_send_alarm(this, 3, now))
            return;
        AlarmClassUtils.update_time_alarm(this, 3, now);
        final boolean yes_mail = Vars.can_photorecord_to_mail && free_mail_left(Consts.SIMPLY_SEND_PHOTO_by_EMAIL)
                && check_legal_box_email_to(get_cur_camera_context(), Vars.box_email_to);
        mHandler.post(() -> take_photos_then_send(Vars.photo_record_cn_jpeg_frames, Consts.SendPhoto_from_timer,
                Consts.SIMPLY_SEND_PHOTO_by_EMAIL, yes_mail, false, 1000 / Math.max(1, Vars.photo_record_fps_dtc)));
    }

    // False makes the watchdog restart the app: an open camera gave no frame for MAX_MS_WITHOUT_FRAMES
    public boolean check_live_camera_via_real_fps() {
        long now = android.os.SystemClock.elapsedRealtime();
        for (camera_class cam : cameraObj) {
            if (cam != null && cam.isPreviewOn && now - cam.last_frame_ms > MAX_MS_WITHOUT_FRAMES) return false;
        }
        return true;
    }

    // The settings page of the camera in use (MyPreferencesActivity2 data)
    public String get_preference_cam() {
        if (Vars.enable_no_camera) return "data_no_camera";
        if (Vars.enable_usb_cam) return "data_USB_camera";
        if (Vars.enable_ip_cam || Vars.enable_dvr_cam) return "data_camera";
        return "data_native_camera";
    }

    // ===== detection and alarm =====

    public TAudioRecoderer audioRecoderer = null;

    // The motion alarm (message 8 with p1 1)
    public void On_alarm_dtc() {
        On_alarm_dtc(1);
    }

    /**
     * The alarm of a detector (what_dtc_dts: 1 motion, 2 sound, Consts.what_dtc_SMOKE, Consts.what_dtc_FLAME):
     * the relays and the ringtone, then mail with new photos of the cameras (JPEG mail mode, or film mode
     * with quick mail; the film is mailed when written) and Telegram, SMS, phone and SIP calls, as that
     * detector's settings say; each kind at most once in its interval (alarm_arr).
     */
    public void On_alarm_dtc(int what_dtc_dts) {
        if (!MyU.check_enable_all_alarms() || Vars.zapret_all_alarms) return;
        boolean smoke = MyU.check_what_dtc_dts_SMOKE(what_dtc_dts), flame = what_dtc_dts >= Consts.what_dtc_FLAME;
        Context context = get_cur_camera_context();
        long now = SystemClock.elapsedRealtime();
        AlarmClassUtils.make_relay_on_ifneed(this, what_dtc_dts);
        if (what_dtc_dts == 1 ? Vars.can_ringtone_dtc : (smoke || flame) && Vars.use_ringtone_on_smoke)
            play_ringtone(context, Vars.ringtone_dtc);
        boolean yes_mail = check_legal_box_email_to(context, Vars.box_email_to)
                && (Vars.email_mode == Consts.email_mode_SEND_JPEG || Vars.can_express_EMAIL)
                && AlarmClassUtils.can_send_email_mainly(context, what_dtc_dts) && free_mail_left(what_dtc_dts);
        boolean yes_telegram = telegram_wanted(message_of_what_dtc(what_dtc_dts));
        if ((yes_mail || yes_telegram) && AlarmClassUtils.check_can_send_alarm(this, 0, now)) {
            AlarmClassUtils.update_time_alarm(this, 0, now);
            take_photos_then_send(Vars.cn_jpeg_frames, Consts.SendPhoto_from_timer, what_dtc_dts, yes_mail, yes_telegram,
                    Vars.interval_jpeg_frames);
        }
        if (sms_wanted(what_dtc_dts) && AlarmClassUtils.check_can_send_alarm(this, 1, now)) {
            AlarmClassUtils.update_time_alarm(this, 1, now);
            send_sms_ifneed(what_dtc_dts);
        }
        boolean yes_call = smoke ? Vars.can_call_smoke : flame ? Vars.can_call_flame : Vars.can_call;
        boolean yes_sip_call = (smoke ? Vars.can_sip_call_smoke : flame ? Vars.can_sip_call_flame : Vars.can_sip_call)
                && !AlarmClassUtils.check_bad_tel_sip();
        if ((yes_call || yes_sip_call) && AlarmClassUtils.check_can_send_alarm(this, 2, now)) {
            AlarmClassUtils.update_time_alarm(this, 2, now);
            if (yes_call) {
                Vars.cn_outgoing_call = 0;
                Vars.yes_make_outgoing_calls = true;
                make_next_outgoing_call_if_Can(0);
            }
            // The second address of the page is called when this call has ended (on_sip_engine_message)
            sip_alarm_call_next = (yes_sip_call && !MyU.Str_is_empty(Vars.tel_sip_call2)
                    && !Vars.tel_sip_call2.equalsIgnoreCase(Consts.tel_sip_call2_DEFAULT)) ? Vars.tel_sip_call2 : null;
            sip_alarm_call_dtc = what_dtc_dts;
            if (yes_sip_call) do_make_call(Consts.make_call_from_dtc, 0, Vars.tel_sip_call, Vars.can_sms_by_sip_call
                    ? AlarmClassUtils.generate_dtc_message_to_email(this, what_dtc_dts, true, -1) : "");
        }
    }

    private final Runnable use_audio_recorderer_runn = new Runnable() {
        public void run() {
            On_use_Audio_recorderer(false);
        }
    };

    /**
     * The microphone runs while the sound detector or the audio recording needs it and the app may
     * record; yes_restart opens it anew. A failed start is tried again later.
     */
    public void On_use_Audio_recorderer(boolean yes_restart) {
        mHandler.removeCallbacks(use_audio_recorderer_runn);
        if (yes_restart || !MyU.check_need_audio_canal()) stop_audioRecoderer(false);
        if (!MyU.check_need_audio_canal() || audioRecoderer != null) return;
        if (mcontext.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) return;
        TAudioRecoderer rec = new TAudioRecoderer(this);
        if (rec.start()) {
            audioRecoderer = rec;
        } else {
            add_log("microphone not started");
            mHandler.postDelayed(use_audio_recorderer_runn, Consts.Repeat_Interval_when_audioRecoderer_started_bad_ms);
        }
    }

    public void post_On_use_Audio_recorderer() {
        mHandler.removeCallbacks(use_audio_recorderer_runn);
        mHandler.postDelayed(use_audio_recorderer_runn, what_waite_ms());
    }

    // yes_destroy: the app closes, nothing starts it again
    public void stop_audioRecoderer(boolean yes_destroy) {
        if (yes_destroy) mHandler.removeCallbacks(use_audio_recorderer_runn);
        TAudioRecoderer rec = audioRecoderer;
        audioRecoderer = null;
        if (rec != null) rec.stop();
    }

    /**
     * Messages of the microphone (its thread, or the camera service's broadcast): 40 sound over the
     * threshold (param 1) or quiet again (0), param2 the level; 42 the microphone failed.
     */
    public void on_run_Reaction_from_AudioRecorder(int code_message, int param, int param2, int param3, int param4,
            int param5, int param6, String st_param, String st_param2, String st_param3, MyU.Film_MP4 data) {
        if (code_message == Consts.mess_dts_detected) {
            if (param == 1) add_log(MyU.gs(mcontext, "dts_is_detected") + " " + param2);
            if (param == 1 && get_camera_class(0) != null) get_camera_class(0).on_alarm_to_record(code_message);
            postmess_from_thread(code_message, param, param2, 0, 0, 0, 0, "", "", "", null);
        } else if (code_message == Consts.mess_when_error_audio_recorder) {
            mHandler.post(new Runnable() {
                public void run() {
                    stop_audioRecoderer(false);
                    mHandler.postDelayed(use_audio_recorderer_runn,
                            Consts.Repeat_Interval_when_audioRecoderer_started_bad_ms);
                }
            });
        }
    }

    /**
     * Sound detector: reads the microphone (Vars.what_microphone) on its own thread; each buffer's
     * peak gives the level 0..100, and a level above Vars.dts_porog100 raises message 40. The event
     * ends after DTS_HOLD_MS of quiet.
     */
    public static class TAudioRecoderer {

        static final int SAMPLE_RATE = 8000;

        static final int DTS_HOLD_MS = 2000;

        // Audio sources of the what_microphone list (arrays_dtc.xml, same order)
        static final int[] SOURCES = { android.media.MediaRecorder.AudioSource.MIC,
                android.media.MediaRecorder.AudioSource.CAMCORDER,
                android.media.MediaRecorder.AudioSource.VOICE_RECOGNITION };

        private final AlarmClass alarmObj;

        private android.media.AudioRecord record = null;

        private volatile boolean running = false;

        private volatile int level100 = 0;

        // The sound of the film being written (Vars.enable_audio_record), 16-bit mono at SAMPLE_RATE
        private java.io.RandomAccessFile wave = null;

        TAudioRecoderer(AlarmClass alarmObj) {
            this.alarmObj = alarmObj;
        }

        // level: a sample's amplitude, scaled to 0..100; -1 gives the level of the last buffer
        public int conver100(int level) {
            if (level < 0) return level100;
            return Math.min(100, level * 100 / Short.MAX_VALUE);
        }

        boolean start() {
            try {
                int source = SOURCES[Math.max(0, Math.min(Vars.what_microphone, SOURCES.length - 1))];
                int len = Math.max(SAMPLE_RATE / 10, android.media.AudioRecord.getMinBufferSize(SAMPLE_RATE,
                        android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT));
                record = new android.media.AudioRecord(source, SAMPLE_RATE, android.media.AudioFormat.CHANNEL_IN_MONO,
                        android.media.AudioFormat.ENCODING_PCM_16BIT, len * 2);
                if (record.getState() != android.media.AudioRecord.STATE_INITIALIZED) throw new Exception("no microphone");
                record.startRecording();
                running = true;
                final short[] buf = new short[len];
                final android.media.AudioRecord rec = record;
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        read_loop(rec, buf);
                    }
                }, "TAudioRecoderer");
                thread.setDaemon(true);
                thread.start();
                return true;
            } catch (Exception e) {
                if (record != null) record.release();
                return false;
            }
        }

        // The samples read from now on go to this WAV file, until stop_wave
        public synchronized void start_wave(File file) {
            stop_wave();
            try {
                file.getParentFile().mkdirs();
                wave = new java.io.RandomAccessFile(file, "rw");
                wave.setLength(0);
                wave.write(new byte[44]);
            } catch (Exception e) {
                wave = null;
            }
        }

        // The header gets the length of the samples written, and the file is closed
        public synchronized void stop_wave() {
            if (wave == null) return;
            try {
                int len = (int) wave.length() - 44;
                java.nio.ByteBuffer h = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                h.put("RIFF".getBytes()).putInt(36 + len).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                        .putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2)
                        .putShort((short) 16).put("data".getBytes()).putInt(len);
                wave.seek(0);
                wave.write(h.array());
                wave.close();
            } catch (Exception e) {
            }
            wave = null;
        }

        private synchronized void write_wave(short[] buf, int n) {
            if (wave == null || n <= 0) return;
            java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(n * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < n; i++) b.putShort(buf[i]);
            try {
                wave.write(b.array());
            } catch (Exception e) {
            }
        }

        // The reading thread ends and releases the microphone
        void stop() {
            stop_wave();
            running = false;
            try {
                record.stop();
            } catch (Exception e) {
            }
        }

        private void read_loop(android.media.AudioRecord rec, short[] buf) {
            long t0 = System.currentTimeMillis(), cn = 0, last_loud_ms = 0;
            boolean yes_voice = false;
            try {
                while (running) {
                    int n = rec.read(buf, 0, buf.length);
                    if (n < 0) throw new Exception("read " + n);
                    write_wave(buf, n);
                    int peak = 0;
                    for (int i = 0; i < n; i++) peak = Math.max(peak, Math.abs(buf[i]));
                    level100 = conver100(peak);
                    long now = System.currentTimeMillis();
                    if (Vars.use_sound_detector && level100 > Vars.dts_porog100) {
                        last_loud_ms = now;
                        if (!yes_voice) alarmObj.on_run_Reaction_from_AudioRecorder(Consts.mess_dts_detected, 1,
                                level100, 0, 0, 0, 0, "", "", "", null);
                        yes_voice = true;
                    } else if (yes_voice && now - last_loud_ms > DTS_HOLD_MS) {
                        yes_voice = false;
                        alarmObj.on_run_Reaction_from_AudioRecorder(Consts.mess_dts_detected, 0, level100, 0, 0, 0,
                                0, "", "", "", null);
                    }
                    // Paced by the sampling rate: read returns at once where no device paces it
                    cn += n;
                    long wait = t0 + cn * 1000 / SAMPLE_RATE - System.currentTimeMillis();
                    if (wait > 0) Thread.sleep(wait);
                }
            } catch (Exception e) {
                if (running) alarmObj.on_run_Reaction_from_AudioRecorder(Consts.mess_when_error_audio_recorder, 0, 0,
                        0, 0, 0, 0, "", "", "", null);
            }
            rec.release();
        }
    }

    // ===== recording, archive and storage =====

    // A film is being written by one of the cameras
    public boolean check_yes_now_writing_avi() {
        for (camera_class cam : cameraObj)
            if (cam != null && cam.is_writing_avi()) return true;
        return false;
    }

    public void stop_ffmpeg_service(Context context) {
        try {
            context.stopService(new Intent(context, MainService_ffmpeg.class));
        } catch (Exception e) {
        }
    }

    // The cleaner runs when the storage settings allow it (can_cleaner2); it reads the card itself
    public static void start_cleaner(Context context, Class<?> class_service, String sd_card_dir) {
        if (!Vars.can_cleaner2) return;
        try {
            context.startService(new Intent(context, class_service));
            Vars.cleaner_was_started = true;
        } catch (Exception e) {
        }
    }

    public static void stop_cleaner(Context context, Class<?> class_service) {
        try {
            context.stopService(new Intent(context, class_service));
        } catch (Exception e) {
        }
    }

    // ===== notifications: mail, SMS, calls, Telegram =====

    // Bot API base address of Telegram (tests point it at a peer on this machine)
    public static String telegram_api_url = "https://api.telegram.org";

    // Keys of the Telegram page: the bot that sends and the chat it sends to
    static final String telegram_bot_token_KEY = "telegram_bot_token";

    static final String telegram_chat_id_KEY = "telegram_chat_id";

    // Time the cameras get to write the photos of an alarm before they are sent
    static final int Delay_send_after_photos_ms = 1500;

    // While the phone is busy with the last alarm call the next one waits this long
    static final int Period_check_outgoing_call_ms = 5000;

    private PhoneReceiver phoneReceiver = null;

    private ConnectivityReceiver connectivityReceiver = null;

    // Alarm events whose SMS the free build has sent in this run (Consts.SMS_limitation_free_version)
    private int cn_alarm_sms_free = 0;

    private final Runnable next_outgoing_call_runn = new Runnable() {
        public void run() {
            make_next_outgoing_call_if_Can(Vars.cn_outgoing_call);
        }
    };

    // mode: the event (AlarmClassUtils.generate_dtc_message_to_email codes); check_sending: an alarm,
    // so the settings and the free-version count decide; last_avi_film: a film to attach
    public void send_mail_ifneed(int mode, int param, String last_avi_film, boolean check_sending,
            boolean need_delete_avifile_after_oper, String st_param, int param2) {
        Context context = get_cur_camera_context();
        if (check_sending && (!AlarmClassUtils.can_send_email_mainly(context, mode) || !free_mail_left(mode))) return;
        String[] files = MyU.Str_is_empty(last_avi_film) ? new String[0] : new String[]{last_avi_film};
        String body = AlarmClassUtils.generate_dtc_message_to_email(this, mode, true, -1);
        if (body == null) return;
        if (!MyU.Str_is_empty(st_param)) body += "\n" + st_param;
        send_mail_async(mode, mail_to(mode), mail_subject(context, mode), body, files, need_delete_avifile_after_oper,
                true);
    }

    // Sent at once on this thread; empty ext_subject or ext_body take the text of the event
    public boolean send_gmail(int what_dtc_dts, String st_param, int image_enlarged, String ext_subject,
            String ext_body, String[] dst_films, int who_sender, String st_param2, String st_param3,
            int nomber_of_distinct_events, int param) {
        Context context = get_cur_camera_context();
        String to = mail_to(what_dtc_dts);
        if (!check_legal_box_email_to(context, to)) return false;
        String subject = MyU.Str_is_empty(ext_subject) ? mail_subject(context, what_dtc_dts) : ext_subject;
        String body = MyU.Str_is_empty(ext_body) ? AlarmClassUtils.generate_dtc_message_to_email(this, what_dtc_dts, true, -1)
                : ext_body;
        return smtp_send(mail_account(), to, subject, body, dst_films);
    }

    public void post_exec_SendMailTask(boolean ok) {
        Vars.ok_send_email = ok;
        add_log(ok ? "mail sent" : "mail not sent");
        if (!use_CameraService_Mode)
            Show_toast2(MyU.gs(mcontext, ok ? "ok_send_email" : "BAD_send_email") + AlarmClassUtils.what_all_mail_addr(),
                    Toast.LENGTH_LONG);
    }

    public void send_file_by_mail(String file_path, String where_send_mail_addrs, int what_dtc_dts) {
        String body = AlarmClassUtils.generate_dtc_message_to_email(this, what_dtc_dts, true, -1);
        send_mail_async(what_dtc_dts, where_send_mail_addrs, new File(file_path).getName(), body == null ? "" : body,
                new String[]{file_path}, false, false);
    }

    /**
     * for_send_picture 0: the films of the archive of the last cn_days_back days (hours t1..t2) as a list,
     * with the newest attached (Consts.Max_cn_films_send_for_free_version in the free build); otherwise
     * cn_jpeg_frames new photos of the cameras. Non-null (the films listed) when the mail is under way.
     */
    public String[] send_list_films_of_archive_by_email(Context context, int cn_days_back, int cn_jpeg_frames,
            MyU.Hour_Min t1, MyU.Hour_Min t2, int for_send_picture, String from_telephone, int param) {
        if (context == null) context = get_cur_camera_context();
        if (for_send_picture != 0) {
            if (!free_mail_left(Consts.SIMPLY_SEND_PIC_by_EMAIL)) return null;
            take_photos_then_send(cn_jpeg_frames, Consts.SendPhoto_from_sms, Consts.SIMPLY_SEND_PIC_by_EMAIL, true, false,
                    Vars.interval_jpeg_frames);
            return new String[0];
        }
        String[] names = get_list_files(cn_days_back, t1, t2, true, 0, null, 0, false, 1, true,
                new String[]{Consts.avi_ext, Consts.mp4_ext});
        int cn_attach = Math.min(names.length, Consts.FREE_VERSION ? Consts.Max_cn_films_send_for_free_version
                : Consts.AMOUNT_last_films_only_send_by_email);
        String dir = MyU.get_core_path_films(mcontext, 0);
        String[] files = new String[cn_attach];
        StringBuilder body = new StringBuilder(MyU.gs(context, "name_send_list_films_of_archive_by_email")).append(":\n");
        for (int i = 0; i < names.length; i++) {
            if (i < cn_attach) files[i] = dir + names[i];
            body.append(names[i]).append('\n');
        }
        boolean ok = send_mail_async(Consts.SIMPLY_SEND_FILE_by_EMAIL, Vars.box_email_to,
                MyU.gs(context, "name_send_list_films_of_archive_by_email"), body.toString(), files, false, false);
        return ok ? names : null;
    }

    // mode Consts.TEST_SMS_MODE: the test SMS; otherwise the alarm SMS of the event, as the settings say
    public void send_sms_ifneed(int mode) {
        Context context = get_cur_camera_context();
        if (mode != Consts.TEST_SMS_MODE) {
            if (!sms_wanted(mode)) return;
            if (Consts.FREE_VERSION && cn_alarm_sms_free >= Consts.SMS_limitation_free_version) {
                add_log("free version: no more alarm SMS");
                return;
            }
            cn_alarm_sms_free++;
        }
        String message = AlarmClassUtils.generate_dtc_message_to_email(this, mode, true, -1);
        int cn = fill_phone_sms_arr(context);
        for (int i = 0; i < cn; i++) do_sendsms(context, message, Vars.phone_sms_arr[i], use_CameraService_Mode, false);
    }

    public void sendsms(String message, String tel) {
        do_sendsms(get_cur_camera_context(), message, tel, use_CameraService_Mode, false);
    }

    // A SIP address (a command that came over SIP) is answered over SIP; yes_toast shows the text sent
    public void do_sendsms(Context context, String message, String tel, boolean use_CameraService_Mode,
            boolean yes_toast) {
        if (MyU.Str_is_empty(tel) || MyU.Str_is_empty(message)) return;
        tel = tel.trim();
        if (tel.contains("@")) {
            do_send_sip_text(message, 0, tel);
            return;
        }
        try {
            // Up to Consts.MAX_SYM_LEN_SMS characters fit one SMS in any alphabet
            SmsManager sms = SmsManager.getDefault();
            if (message.length() <= Consts.MAX_SYM_LEN_SMS) sms.sendTextMessage(tel, null, message, null, null);
            else sms.sendMultipartTextMessage(tel, null, sms.divideMessage(message), null, null);
            Vars.ok_send_sms = true;
            add_log("SMS to " + tel);
            if (yes_toast && !use_CameraService_Mode) Show_toast2(tel + ": " + message, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            Vars.ok_send_sms = false;
            add_log("SMS to " + tel + " not sent: " + e);
        }
    }

    public void send_sms_notification(String from_telephone, int what_mess) {
        AlarmClassUtils.send_sms_notification(this, from_telephone, what_mess);
    }

    // Battery low (20) or restored (21): SMS to tel, or to the SMS numbers, and mail, as the battery page says
    public void send_sms_notification_battery_if_Can(String tel, int code_message) {
        Context context = get_cur_camera_context();
        String message = AlarmClassUtils.generate_sms_message_for_sms(this, code_message);
        if (MyU.Str_is_empty(message)) return;
        if (Vars.need_sms_notification_for_battery) {
            if (!MyU.Str_is_empty(tel)) do_sendsms(context, message, tel, use_CameraService_Mode, false);
            else {
                int cn = fill_phone_sms_arr(context);
                for (int i = 0; i < cn; i++)
                    do_sendsms(context, message, Vars.phone_sms_arr[i], use_CameraService_Mode, false);
            }
        }
        if (Vars.need_email_notification_for_battery)
            send_mail_async(Consts.SEND_BATTERY_STATE, Vars.box_email_to, message, message, new String[0], false, false);
    }

    /**
     * code_event: 1 the test of the Telegram page, 8 motion, 40 sound, 155 smoke, 156 flame (message codes);
     * photo_path: a photo sent with the text, or null
     */
    public void send_message_to_Telegram_ifneed(int code_event, final String photo_path) {
        if (!telegram_wanted(code_event)) return;
        int what = what_dtc_of_message(code_event);
        send_to_Telegram((what == 0) ? MyU.gs(mcontext, "test_telegram") + ": " + Vars.name_system + " "
                + MyU.get_datetime(0, 0) : AlarmClassUtils.generate_dtc_message_to_email(this, what, true, -1), photo_path);
    }

    // Telegram is on and its page asks for this event (code_event as send_message_to_Telegram_ifneed takes it)
    private static boolean telegram_wanted(int code_event) {
        return Vars.use_telegram && (code_event == 1 || (code_event == 8 && Vars.can_telegram_dtc)
                || (code_event == 40 && Vars.can_telegram_dts)
                || ((code_event == 155 || code_event == 156) && Vars.can_telegram_smoke));
    }

    // The text, with a photo or a film (file_path, or null), to the chat of the Telegram page
    private void send_to_Telegram(final String text, final String file_path) {
        final String token = telegram_pref(telegram_bot_token_KEY);
        final String chat = telegram_pref(telegram_chat_id_KEY);
        if (MyU.Str_is_empty(token) || MyU.Str_is_empty(chat)) {
            add_log("Telegram: no bot or chat");
            return;
        }
        hold_photo(file_path, 1);
        new Thread(new Runnable() {
            public void run() {
                add_log("Telegram " + (telegram_post(token.trim(), chat.trim(), text, file_path) ? "sent" : "not sent"));
                hold_photo(file_path, -1);
            }
        }).start();
    }

    // The uploads to the disk, in order, and the detection films among them whose link goes to Telegram (message 201)
    private final List<String> cloud_uploads = new ArrayList<String>();
    private final java.util.Map<String, String> film_links_to_telegram = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * A finished detection film (alarm_dtc its message) goes to the Telegram chat when the page's films
     * option is on; a film that goes to the cloud goes as its public link, once the cloud gives it.
     */
    public void send_film_to_Telegram_ifneed(int alarm_dtc, String path) {
        if (!Vars.use_telegram || !Vars.can_send_videofile_to_telegram) return;
        String text = AlarmClassUtils.generate_dtc_message_to_email(this, what_dtc_of_message(alarm_dtc), true, -1);
        if (MyU.can_send_videofile_to_telegram_REALLY() >= 0) film_links_to_telegram.put(path, text);
        else send_to_Telegram(text, path);
    }

    /**
     * Calls the numbers of the call page one after the other from index ncall (Vars.cn_outgoing_call
     * counts them); the next call waits until the phone is idle again.
     */
    public void make_next_outgoing_call_if_Can(int ncall) {
        mHandler.removeCallbacks(next_outgoing_call_runn);
        if (!Vars.yes_make_outgoing_calls) return;
        if (phone_busy()) {
            mHandler.postDelayed(next_outgoing_call_runn, Period_check_outgoing_call_ms);
            return;
        }
        ArrayList<String> tels = new ArrayList<String>();
        for (String tel : new String[]{Vars.tel_call, Vars.tel_call2, Vars.tel_call3})
            if (!AlarmClassUtils.check_bad_tel_sms(mcontext, tel)) tels.add(tel.trim());
        if (ncall < 0 || ncall >= tels.size()) {
            Vars.yes_make_outgoing_calls = false;
            return;
        }
        make_a_call(tels.get(ncall));
        Vars.cn_outgoing_call = ncall + 1;
        Vars.last_make_call_msec = System.currentTimeMillis();
        add_log("call " + tels.get(ncall));
        mHandler.postDelayed(next_outgoing_call_runn, Period_check_outgoing_call_ms);
    }

    /**
     * A command received by SMS (SmsService, on its worker thread) or over SIP (who_sender
     * Consts.SENDER_service_sip_engine): its first word names it, a number may follow (the list of
     * the commands: the array list_command_sms). The command runs on the main
     * looper; replies start with Consts.PREFIX_SMS_AUTO_REPLY_BY_APP and go back when the SMS page
     * allows replies (Vars.can_sms_callback). 0: done, -1: unknown command, -2: refused.
     */
    public int do_analyze_sms(Context context, String text_sms, final String tel_from, MyU.Result_SMS result_SMS,
            int who_sender) {
        if (MyU.Str_is_empty(text_sms)) return 0;
        final Context ctx = (context != null) ? context : mcontext;
        String text = text_sms.trim();
        if (text.startsWith(Consts.SMS_BY_SIP_HEADER)) text = text.substring(Consts.SMS_BY_SIP_HEADER.length()).trim();
        // An answer of another phone is no command: it gets no answer either
        if (text.startsWith(Consts.PREFIX_SMS_AUTO_REPLY_BY_APP.trim())) return 0;
        final String[] words = text.split("\\s+");
        final String word = words[0].toUpperCase(Locale.ROOT);
        final String arg = (words.length > 1) ? words[1] : "";
        int n = -1;
        try {
            n = Integer.parseInt(arg);
        } catch (Exception e) {
        }
        final int num = n;
        if (result_SMS != null) result_SMS.mCommand_name = word;
        final String done = word + ": " + MyU.gs(ctx, "command_done");
        Runnable action = null;
        int res = 0;
        String refused = "message_zapret_relay_SMS";
        if (word.equals(Consts.Get_picture_SMS_COMMAND) || word.equals(Consts.Get_picture_SMS_COMMAND2)) {
            action = () -> AlarmClassUtils.do_task_send_livevideo_avi(this, num > 0 ? num : Math.max(1, Vars.cn_jpeg_frames),
                    tel_from);
        } else if (word.equals(Consts.Get_GPS_COORDIANTES_SMS_COMMAND) || word.equals(Consts.Get_GPS_COORDIANTES_SMS_COMMAND2)
                || word.equals(Consts.START_gps_COMMAND)) {
            // The location goes back by SMS and, with "Location by mail", to the mail's recipients
            if (Vars.can_send_sms_geo || Vars.can_send_mail_geo) action = () -> {
                String location = location_text(ctx);
                if (Vars.can_send_sms_geo) reply_sms(tel_from, location);
                if (Vars.can_send_mail_geo) send_mail_async(0, Vars.box_email_to, MyU.gs(ctx, "gadget_location2"),
                        location, null, false, false);
            };
            else {
                res = -2;
                refused = "GPS_unabled";
            }
        } else if (word.equals(Consts.Restart_sip_SMS_COMMAND)) {
            action = () -> {
                restart_sip_service();
                reply_sms(tel_from, done);
            };
        } else if (word.equals(Consts.Restart_gadget_SMS_COMMAND)) {
            action = () -> {
                send_sms_notification(tel_from, Consts.RESTART_GADGET_message);
                if (use_CameraService_Mode) restart_app_as_service(mcontext, Consts.MSEC_IN_10_SEC);
                else restart_app(mcontext, Consts.AUTO_RESTART_APP, Consts.MSEC_IN_10_SEC);
            };
        } else if (word.equals(Consts.OpenRelay_SMS_COMMAND) || word.equals(Consts.CloseRelay_SMS_COMMAND)) {
            if (!AlarmClassUtils.check_use_all_relays()) res = -2;
            else action = () -> {
                AlarmClassUtils.activate_relay_from_sms(this, word.equals(Consts.OpenRelay_SMS_COMMAND) ? 1 : 0,
                        num > 0 ? num : 1);
                reply_sms(tel_from, done);
            };
        } else if (word.equals("RELAY")) {
            if (!AlarmClassUtils.check_use_all_relays() || Vars.relay_arr == null) res = -2;
            else action = () -> {
                relays_on(true);
                reply_sms(tel_from, done);
            };
        } else if (word.equals("SERVER") && (num == 0 || num == 1)) {
            // "SERVER 1 <id>": a viewer behind NAT waits for this phone (as SIP INVOKE_TRANSLATION);
            // "SERVER 1" / "SERVER 0": all alarms on / off, as the web server's codes 21 / 22
            final boolean to_client = num == 1 && words.length > 2;
            action = () -> {
                if (to_client) {
                    connect_to_server_as_client(words[2]);
                } else {
                    Vars.enable_all_alarms = num == 1;
                    MyU.Save_bool_preferences(Consts.enable_all_alarms_KEY, Vars.enable_all_alarms);
                }
                reply_sms(tel_from, done);
            };
        } else if (word.equalsIgnoreCase(MyU.gs(ctx, "cmd_onoff_server_wifi")) && (num == 0 || num == 1)) {
            // The Wi-Fi Direct invitation of a viewer (Start.call_wifi_direct): the Wi-Fi server on / off
            action = () -> {
                Vars.use_my_phone_as_server_wifi = num == 1;
                MyU.Save_bool_preferences(Consts.use_my_phone_as_server_wifi_KEY, Vars.use_my_phone_as_server_wifi);
                On_use_my_phone_as_server(2, 0);
                reply_sms(tel_from, done);
            };
        } else if (word.equals("ARCHIVE")) {
            action = () -> {
                send_list_films_of_archive_by_email(ctx, Math.max(0, num), 0, null, null, 0, tel_from, 6);
                send_sms_notification(tel_from, 13);
            };
        } else {
            res = -1;
        }
        if (action != null) mHandler.post(action);
        else reply_sms(tel_from, MyU.gs(ctx, res == -1 ? "bad_sms_command" : refused) + " \""
                + text + "\"");
        return res;
    }

    // The relays of the relay pages that SMS (or else an incoming video call) may switch, each for its time
    private void relays_on(boolean for_sms) {
        for (int i = 0; i < Vars.relay_arr.length; i++)
            if (Vars.relay_arr[i] != null && (for_sms ? Vars.relay_arr[i].on_sms : Vars.relay_arr[i].on_videocall))
                AlarmClassUtils.do_relay_on_resume(this, i + 1, 1, Vars.relay_arr[i].relay_leng_sec);
    }

    // The command SMS to the remote phone (the number of the SMS that invokes it over the Internet)
    public boolean send_sms_command(Context context, String command) {
        String tel = Vars.tel_sms_to_invoke_server_inet;
        if (MyU.Str_is_empty(tel) || tel.equalsIgnoreCase(MyU.gs(context, "tel_sms_to_invoke_server_inet_default")))
            return false;
        do_sendsms(context, command, tel, use_CameraService_Mode, false);
        return true;
    }

    // A phone call (GSM) to the number
    public void make_a_call(String number) {
        if (MyU.Str_is_empty(number)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.trim()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mcontext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The recipients: at most Consts.MAX_email_to_arr addresses, apart by spaces, commas, semicolons or
     * Consts.separ_in_email, each a legal address and not the placeholder of the settings. A good list
     * goes to Vars.email_to_arr / cn_email_to_arr; a bad one empties them.
     */
    public static boolean check_legal_box_email_to(Context context, String box_email_to) {
        String[] arr = split_mail_addrs(box_email_to);
        String placeholder = MyU.gs(context, "box_email_to_DEFAULT");
        boolean ok = arr.length > 0 && arr.length <= Consts.MAX_email_to_arr;
        for (String addr : arr)
            if (!MyU.check_legal_mail(addr) || addr.equalsIgnoreCase(placeholder)) ok = false;
        Vars.email_to_arr = ok ? arr : new String[0];
        Vars.cn_email_to_arr = Vars.email_to_arr.length;
        return ok;
    }

    // The sender box: the own box of the custom page (editable while the app's box is off) needs its
    // address and password; the box of data_box_email_from, when chosen, its address; the app's box needs nothing
    public static boolean check_legal_mailbox() {
        if (!MyU.check_use_CORPORATIVE_MAILBOX_FROM())
            return MyU.check_legal_mail(Vars.custom_box_email_from) && !MyU.Str_is_empty(Vars.custom_password_box_email);
        return Vars.index_pref_box_email_from == 0 || MyU.check_legal_mail(Vars.box_email_from);
    }

    // The addresses joined by Consts.separ_beetwen_mail_addr; yes_message: a toast when the list is bad
    public String make_legal_box_email_to(String box_email_to, boolean yes_message) {
        String res = String.join(String.valueOf(Consts.separ_beetwen_mail_addr), split_mail_addrs(box_email_to));
        if (yes_message && !check_legal_box_email_to(mcontext, res))
            MyU.Show_toast(mcontext, MyU.gs(mcontext, "wrong_mail") + " " + res, -1);
        return res;
    }

    // One of the app's own sender boxes (AlarmClassUtils' tables of the mail servers)
    public boolean is_my_camvizor_emailaddr(Context context, String email) {
        if (!MyU.check_legal_mail(email)) return false;
        String mail = email.trim().toLowerCase(Locale.ROOT);
        for (int index : new int[]{0, 1, 2, 3, 4, 333})
            if (mail.startsWith(MyU.get_base_email_box(index).toLowerCase(Locale.ROOT))
                    && mail.endsWith(MyU.get_mail_server(index).toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    private static String[] split_mail_addrs(String box_email_to) {
        ArrayList<String> res = new ArrayList<String>();
        if (box_email_to != null)
            for (String addr : box_email_to.split("[\\s,;" + Consts.separ_in_email + "]+"))
                if (addr.length() > 0) res.add(addr);
        return res.toArray(new String[0]);
    }

    // Web-server mails go to their own recipients
    private static String mail_to(int what_dtc_dts) {
        return (what_dtc_dts == Consts.TEST_MAIL_WEBSERVER_BY_INTERNET_MODE
                || what_dtc_dts == Consts.SEND_MAIL_WEBSERVER_BY_INTERNET_MODE) ? Vars.box_email_to_web_server_by_internet
                : Vars.box_email_to;
    }

    private String mail_subject(Context context, int what_dtc_dts) {
        String event = AlarmClassUtils.generate_dtc_message_to_email(this, what_dtc_dts, false, -1);
        if (what_dtc_dts == Consts.TEST_SMS_MODE || what_dtc_dts == Consts.TEST_MAIL_MODE
                || what_dtc_dts == Consts.TEST_MAIL_WEBSERVER_BY_INTERNET_MODE || MyU.Str_is_empty(event))
            event = MyU.gs(context, "test_email");
        return (MyU.Str_is_empty(Vars.name_system) ? "" : Vars.name_system + ": ") + event;
    }

    // Alarm events (motion, sound, smoke, flame) and pictures count against the free version's mails
    private static boolean is_alarm_mail(int what_dtc_dts) {
        return what_dtc_dts > 0 && what_dtc_dts < Consts.TEST_SMS_MODE;
    }

    private static boolean is_picture_mail(int what_dtc_dts) {
        return what_dtc_dts == Consts.SIMPLY_SEND_PIC_by_EMAIL || what_dtc_dts == Consts.SIMPLY_SEND_PHOTO_by_EMAIL;
    }

    private boolean free_mail_left(int what_dtc_dts) {
        boolean left = !Consts.FREE_VERSION
                || (is_alarm_mail(what_dtc_dts) && Vars.cn_mails_on_dtc_FREE < Consts.Max_cn_mails_on_dtc_FREE)
                || (is_picture_mail(what_dtc_dts) && Vars.cn_mails_on_pic_FREE < Consts.Max_cn_mails_on_pic_FREE)
                || (!is_alarm_mail(what_dtc_dts) && !is_picture_mail(what_dtc_dts));
        if (!left) add_log("free version: no more mails");
        return left;
    }

    private static boolean sms_wanted(int what_dtc_dts) {
        if (what_dtc_dts == 1) return Vars.can_sms_dtc;
        if (what_dtc_dts == 2) return Vars.can_sms_dts;
        if (what_dtc_dts == 3) return Vars.can_sms_dtc || Vars.can_sms_dts;
        if (MyU.check_what_dtc_dts_SMOKE(what_dtc_dts)) return Vars.can_sms_dtc_smoke;
        return what_dtc_dts >= 8 && Vars.can_sms_dtc_flame;
    }

    // The numbers of the SMS page into Vars.phone_sms_arr; the placeholder number is no number
    private static int fill_phone_sms_arr(Context context) {
        Vars.cn_phone_sms_arr = 0;
        for (String tel : new String[]{Vars.tel_sms, Vars.tel_sms2, Vars.tel_sms3})
            if (!AlarmClassUtils.check_bad_tel_sms(context, tel) && Vars.cn_phone_sms_arr < Vars.phone_sms_arr.length)
                Vars.phone_sms_arr[Vars.cn_phone_sms_arr++] = tel.trim();
        return Vars.cn_phone_sms_arr;
    }

    private void reply_sms(String tel_from, String text) {
        if (Vars.can_sms_callback)
            do_sendsms(get_cur_camera_context(), Consts.PREFIX_SMS_AUTO_REPLY_BY_APP + text, tel_from,
                    use_CameraService_Mode, false);
    }

    // The newest fix of any provider, as text
    private String location_text(Context context) {
        Location last = newest_last_location(mcontext);
        if (last == null) return MyU.gs(context, "GPS_problem");
        return MyU.gs(context, "lat_GPS") + " = " + MyU.get_coord(last.getLatitude()) + ", " + MyU.gs(context, "lon_GPS")
                + " = " + MyU.get_coord(last.getLongitude());
    }

    private boolean phone_busy() {
        try {
            TelephonyManager tm = (TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (Exception e) {
            return false;
        }
    }

    private static String telegram_pref(String key) {
        try {
            return MyU.get_my_pref(MyClassApplication.context, null).getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The open cameras take cn photos, interval ms apart (what_photo: who asks); the
     * photos these requests wrote then go by mail (a photo mail only with a photo) and to Telegram.
     */
    private void take_photos_then_send(int cn, final int what_photo, final int what_dtc_dts, final boolean yes_mail,
            final boolean yes_telegram, int interval) {
        final List<String> files = Collections.synchronizedList(new ArrayList<String>());
        cn = Math.max(1, cn);
        interval = Math.max(0, interval);
        for (int i = 0; i < cn; i++)
            mHandler.postDelayed(() -> when_need_photo_record(what_photo, files), (long) i * interval);
        mHandler.postDelayed(() -> {
            for (camera_class cam : cameraObj) if (cam != null) cam.drop_photo_requests(files);
            String[] arr = files.toArray(new String[0]);
            if (yes_mail && (arr.length > 0 || !is_picture_mail(what_dtc_dts)))
                send_mail_async(what_dtc_dts, mail_to(what_dtc_dts), mail_subject(mcontext, what_dtc_dts),
                        AlarmClassUtils.generate_dtc_message_to_email(this, what_dtc_dts, true, -1), arr, false, false);
            if (yes_telegram)
                send_message_to_Telegram_ifneed(message_of_what_dtc(what_dtc_dts), arr.length > 0 ? arr[0] : null);
            for (String f : arr) hold_photo(f, -1);
        }, (long) cn * interval + Delay_send_after_photos_ms);
    }

    // SMTP runs on a thread of its own; the counters of the free version and post_exec_SendMailTask
    // (yes_post_exec) follow on the main looper. False when the recipients are bad.
    private boolean send_mail_async(final int what_dtc_dts, String to, final String subject, final String body,
            final String[] files, final boolean delete_after, final boolean yes_post_exec) {
        if (!check_legal_box_email_to(get_cur_camera_context(), to)) {
            add_log("mail: bad recipients " + to);
            if (yes_post_exec) post_exec_SendMailTask(false);
            return false;
        }
        final String to_list = to;
        final String[] account = mail_account();
        if (files != null) for (String f : files) hold_photo(f, 1);
        new Thread(() -> {
            final boolean ok = smtp_send(account, to_list, subject, body, files);
            if (delete_after && files != null) for (String f : files) new File(f).delete();
            if (files != null) for (String f : files) hold_photo(f, -1);
            mHandler.post(() -> {
                if (ok && Consts.FREE_VERSION && is_alarm_mail(what_dtc_dts)) AlarmClassUtils.update_cn_mails_on_dtc_FREE();
                if (ok && Consts.FREE_VERSION && is_picture_mail(what_dtc_dts)) AlarmClassUtils.update_cn_mails_on_pic_FREE();
                if (yes_post_exec) post_exec_SendMailTask(ok);
            });
        }).start();
        return true;
    }

    /**
     * Sender box, password, SMTP server and port: the own box of the custom page while the app's box is
     * off there (its server may end in ":port"), else the box of data_box_email_from when that is chosen, else the app's box of the chosen
     * mail server (AlarmClassUtils' tables through MyU, free or licensed).
     */
    private String[] mail_account() {
        String box, password, smtp = null, port = null;
        if (!MyU.check_use_CORPORATIVE_MAILBOX_FROM()) {
            box = Vars.custom_box_email_from;
            password = Vars.custom_password_box_email;
            smtp = Vars.custom_smtp_email_from;
        } else if (Vars.index_pref_box_email_from != 0 && MyU.check_legal_mail(Vars.box_email_from)
                && !is_my_camvizor_emailaddr(mcontext, Vars.box_email_from)) {
            box = Vars.box_email_from;
            password = Vars.password_box_email;
        } else {
            box = is_my_camvizor_emailaddr(mcontext, Vars.box_email_from) ? Vars.box_email_from
                    : MyU.generate_my_gmail_box(Vars.index_mail_server, Vars.serialnumber_app);
            password = Consts.CUSTOM_EMAIL_FROM_FREE;
            smtp = MyU.get_smtp_server(Vars.index_mail_server);
            port = MyU.get_smtp_port(Vars.index_mail_server);
        }
        box = (box == null) ? "" : box.trim();
        if (MyU.Str_is_empty(smtp) && box.contains("@")) {
            smtp = AlarmClassUtils.get_custom_smtp(MyU.extract_mail_server(box));
            if (smtp == null) smtp = AlarmClassUtils.get_smtp_server(box);
        }
        smtp = (smtp == null) ? "" : smtp.trim();
        int colon = smtp.lastIndexOf(':');
        if (colon > 0) {
            port = smtp.substring(colon + 1).trim();
            smtp = smtp.substring(0, colon).trim();
        }
        Vars.smtp_mail_server = smtp;
        return new String[]{box, password, smtp, (port == null) ? "587" : port};
    }

    // Port 465 is SSL; others are plain with STARTTLS when the server offers it
    private boolean smtp_send(String[] account, String to, String subject, String body, String[] files) {
        try {
            Properties p = new Properties();
            p.put("mail.smtp.host", account[2]);
            p.put("mail.smtp.port", account[3]);
            p.put("mail.smtp.auth", String.valueOf(!MyU.Str_is_empty(account[1])));
            p.put("mail.smtp.connectiontimeout", "30000");
            p.put("mail.smtp.timeout", "120000");
            if (account[3].equals("465")) p.put("mail.smtp.ssl.enable", "true");
            else p.put("mail.smtp.starttls.enable", "true");
            jakarta.mail.Session session = jakarta.mail.Session.getInstance(p);
            jakarta.mail.internet.MimeMessage m = new jakarta.mail.internet.MimeMessage(session);
            m.setFrom(new jakarta.mail.internet.InternetAddress(account[0]));
            m.setRecipients(jakarta.mail.Message.RecipientType.TO,
                    jakarta.mail.internet.InternetAddress.parse(String.join(",", split_mail_addrs(to))));
            m.setSubject(subject, "UTF-8");
            jakarta.mail.internet.MimeMultipart content = new jakarta.mail.internet.MimeMultipart();
            jakarta.mail.internet.MimeBodyPart text = new jakarta.mail.internet.MimeBodyPart();
            text.setText(body == null ? "" : body, "UTF-8");
            content.addBodyPart(text);
            if (files != null)
                for (String f : files) {
                    if (f == null || !new File(f).isFile()) continue;
                    jakarta.mail.internet.MimeBodyPart part = new jakarta.mail.internet.MimeBodyPart();
                    part.attachFile(f);
                    content.addBodyPart(part);
                }
            m.setContent(content);
            if (MyU.Str_is_empty(account[1])) jakarta.mail.Transport.send(m);
            else jakarta.mail.Transport.send(m, account[0], account[1]);
            add_log("mail to " + to);
            return true;
        } catch (Exception e) {
            add_log("mail to " + to + " not sent: " + e);
            return false;
        }
    }

    // Bot API: sendMessage, or sendPhoto with the text as its caption
    private static boolean telegram_post(String token, String chat, String text, String photo_path) {
        HttpURLConnection c = null;
        try {
            boolean file = photo_path != null && new File(photo_path).isFile();
            boolean photo = file && photo_path.endsWith(Consts.jpeg_ext);
            c = (HttpURLConnection) new URL(telegram_api_url + "/bot" + token
                    + (!file ? "/sendMessage" : photo ? "/sendPhoto" : "/sendDocument")).openConnection();
            c.setConnectTimeout(30000);
            c.setReadTimeout(60000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            String boundary = "----" + System.currentTimeMillis();
            c.setRequestProperty("Content-Type", file ? "multipart/form-data; boundary=" + boundary
                    : "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            if (file) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"chat_id\"\r\n\r\n" + chat
                        + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"caption\"\r\n\r\n" + text
                        + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + (photo ? "photo" : "document")
                        + "\"; filename=\"" + new File(photo_path).getName() + "\"\r\nContent-Type: "
                        + (photo ? "image/jpeg" : "application/octet-stream") + "\r\n\r\n";
                out.write(head.getBytes("UTF-8"));
                out.write(java.nio.file.Files.readAllBytes(new File(photo_path).toPath()));
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            } else {
                out.write(("chat_id=" + URLEncoder.encode(chat, "UTF-8") + "&text=" + URLEncoder.encode(text, "UTF-8"))
                        .getBytes("UTF-8"));
            }
            out.close();
            return c.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private Ringtone play_ringtone(Context context, String uri) {
        try {
            Ringtone r = RingtoneManager.getRingtone(context, MyU.Str_is_empty(uri)
                    ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(uri));
            if (r != null) r.play();
            return r;
        } catch (Exception e) {
            return null;
        }
    }

    // The melody of an incoming video call rings until the call is answered or ends
    private void stop_videocall_ringtone() {
        if (videocall_ringtone != null) videocall_ringtone.stop();
        videocall_ringtone = null;
    }

    // PhoneReceiver (calls) and ConnectivityReceiver (message 134) live as long as this object
    private void register_phone_connectivity_receivers(boolean yes_register) {
        Context app = mcontext.getApplicationContext();
        for (BroadcastReceiver r : new BroadcastReceiver[]{phoneReceiver, connectivityReceiver}) {
            try {
                if (r != null) app.unregisterReceiver(r);
            } catch (Exception e) {
            }
        }
        phoneReceiver = null;
        connectivityReceiver = null;
        if (!yes_register) return;
        phoneReceiver = new PhoneReceiver(use_CameraService_Mode);
        connectivityReceiver = new ConnectivityReceiver(use_CameraService_Mode);
        try {
            IntentFilter phone = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            IntentFilter net = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(phoneReceiver, phone, Context.RECEIVER_NOT_EXPORTED);
                app.registerReceiver(connectivityReceiver, net, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(phoneReceiver, phone);
                app.registerReceiver(connectivityReceiver, net);
            }
        } catch (Exception e) {
        }
    }

    // ===== web server =====

    // The LAN web server (MyHttpService, bound to mcontext); null until it is first switched on
    public peldera.camerastreaming.My_http_server_Control my_http_server_Control = null;

    /**
     * The setting use_my_web_server: starts or stops the LAN web server. Its address comes back
     * later as message 195 (on_web_server_message); stopping forgets the address at once.
     */
    public void start_stop_web_server(boolean yes_start, boolean param) {
        try {
            if (my_http_server_Control == null)
                my_http_server_Control = new peldera.camerastreaming.My_http_server_Control(mcontext, this);
            my_http_server_Control.start_stop_http_server(yes_start);
            if (!yes_start) {
                Vars.IP_ADDR_webserver = null;
                start_stop_Termux(false);
            }
        } catch (Exception e) {
        }
    }

    // At start, once the settings are read: the web server switched on in the settings runs again
    private final Runnable start_web_server_if_on_runn = new Runnable() {
        public void run() {
            if (Vars.use_my_web_server && my_http_server_Control == null) start_stop_web_server(true, false);
        }
    };

    // At the end of the app or of the camera service
    public void destroy_web_server() {
        if (my_http_server_Control != null) start_stop_web_server(false, false);
        my_http_server_Control = null;
    }

    /**
     * The setting use_my_web_server_internet: publishes the running LAN web server on the
     * Internet through the terminal app (com.my_termux), or withdraws it. Start keeps the published
     * address in Vars.cur_Internet_IP_ADDR_webserver.
     */
    public void start_stop_Termux(boolean yes_start) {
        try {
            String addr = null, old_addr = Vars.cur_Internet_IP_ADDR_webserver;
            if (yes_start && Vars.use_my_web_server_internet && MyU.check_exists_webserver_LOCALNET())
                addr = com.my_termux.My_Termux_control.start(mcontext, Vars.IP_ADDR_webserver);
            else
                com.my_termux.My_Termux_control.stop(mcontext);
            Vars.cur_Internet_IP_ADDR_webserver = addr;
            // A new published address goes by mail (setting can_email_web_server_by_internet)
            if (addr != null && !addr.equals(old_addr) && Vars.can_email_web_server_by_internet
                    && check_legal_box_email_to(mcontext, Vars.box_email_to_web_server_by_internet))
                send_mail_ifneed(Consts.SEND_MAIL_WEBSERVER_BY_INTERNET_MODE, 0, "", false, false, addr, 0);
            if (Start.it != null) Start.it.Show_webserver_info(null);
        } catch (Exception e) {
        }
    }

    /**
     * Messages of the web server: 195 started (param 1 ok, st_param its address, or 0 and an error
     * text), 196 a video session (param 1 start, 2 end, 3 traffic; param2 the running sessions).
     */
    private void on_web_server_message(int code_message, int param, int param2, String st_param) {
        if (code_message == Consts.mess_callback_HttpServer) {
            if (param != peldera.camerastreaming.net.http.MyHttpService.SEND_TRAFFIC_INFO)
                add_log("web server: video session " + (param == 1 ? "start" : "end") + ", sessions " + param2
                        + " " + st_param);
            return;
        }
        Vars.IP_ADDR_webserver = (param == 1) ? st_param : null;
        if (param != 1) Show_toast2(st_param, Toast.LENGTH_LONG);
        // Published first, so the rows below show the published state
        if (param == 1 && Vars.use_my_web_server_internet) start_stop_Termux(true);
        if (Start.it != null) Start.it.Show_webserver_info(Vars.IP_ADDR_webserver);
        if (MyPreferencesActivity2.it != null) MyPreferencesActivity2.show_ipaddr_of_web_servers(MyPreferencesActivity2.it);
    }

    // camera_class.process_frame: while a client watches the video, the frame goes to the streamer as a JPEG
    public void send_frame_to_web_server(byte[] nv21, int w, int h) {
        peldera.camerastreaming.My_http_server_Control ctrl = my_http_server_Control;
        if (ctrl == null || ctrl.mHttpServer == null || ctrl.mHttpServer.mjpgStreamer == null
                || ctrl.mHttpServer.streaming_status != peldera.camerastreaming.net.http.MyHttpService.START_MJPEG_TRANSLATION)
            return;
        byte[] jpeg = camera_class.frame_to_jpeg(nv21, w, h, Vars.web_server_image_quality);
        try {
            if (jpeg != null) ctrl.mHttpServer.mjpgStreamer.send(jpeg);
        } catch (Exception e) {
        }
    }

    // ===== phone to phone =====

    /**
     * Before a connection to a camera phone (Get_IP, Start.do_reopen_LAN_connection): the look-up
     * client, a new socket (a Thread starts once), the shared frame buffer. A connection still open
     * is closed first.
     */
    public void prep_all_data() {
        if (Vars.callreq == null) Vars.callreq = new call_request_MySQL();
        if (Vars.openSocket != null) MainPageActivity.close_video_translation();
        if (Vars.sender != null) Vars.sender.stopTread(0);
        Vars.sender = null;
        Vars.openSocket = new OpenSocket();
        if (Vars.buffer_image == null) Vars.buffer_image = new byte[100000];
    }

    /**
     * The settings of this phone as the camera server. which 1: use_my_phone_as_server, the server
     * for the LAN and the Internet on port_server_my_phone_as_server, run by MyServer_Service; 2:
     * use_my_phone_as_server_wifi, Wi-Fi Direct (its server starts once the group is formed,
     * message 60). The settings pages save the value first, so it is read again here.
     */
    public void On_use_my_phone_as_server(int which, int param) {
        Vars.use_my_phone_as_server = rpref_bool(Consts.use_my_phone_as_server_KEY, false);
        Vars.use_my_phone_as_server_wifi = rpref_bool(Consts.use_my_phone_as_server_wifi_KEY, false);
        Vars.use_period_searchForPeers = rpref_bool(Consts.use_period_searchForPeers_KEY, false);
        Vars.my_server_port = rpref_str(Consts.port_server_my_phone_as_server_KEY, Consts.my_server_port_DEF);
        Vars.password_my_smart_as_server = rpref_str(Consts.password_my_smart_as_server_KEY, " ");
        try {
            if (which == 1) {
                Intent intent = new Intent(mcontext, MyServer_Service.class);
                if (Vars.use_my_phone_as_server) {
                    // MyServer_Service takes this object: 1 the camera service's (Vars.alarmObj), 0 Start's
                    MyU.Save_int_preferences(Consts.what_sender_flag_KEY, use_CameraService_Mode ? 1 : 0);
                    MyU.save_who_start_my_server(Consts.type_of_server_as_LAN_or_INTERTEN);
                    mcontext.startService(intent);
                } else {
                    mcontext.stopService(intent);
                    AlarmClassUtils.kill_myServerTask_if_need(this, 1, false);
                }
            } else {
                if (wifi_direct == null) wifi_direct = new Wifi_direct(this);
                wifi_direct.set_enabled_server(Vars.use_my_phone_as_server_wifi && Vars.use_period_searchForPeers);
                if (!Vars.use_my_phone_as_server_wifi) AlarmClassUtils.kill_myServerTask_if_need(this, 2, true);
            }
        } catch (Exception e) {
        }
    }

    // At start, once the settings are read: the servers switched on in the settings run again
    private final Runnable start_my_server_if_on_runn = new Runnable() {
        public void run() {
            if (Vars.use_my_phone_as_server) On_use_my_phone_as_server(1, 0);
            if (Vars.use_my_phone_as_server_wifi) On_use_my_phone_as_server(2, 0);
        }
    };

    // A server of this phone (1 LAN/Internet, 2 Wi-Fi Direct, 3 for the viewer) on its port, unless it runs there already
    public AaServerClass start_my_server(int who_sender) {
        String port = MyU.get_port_AaServer(who_sender);
        AaServerClass srv = MyU.get_AaServerClass(who_sender);
        if (srv != null && srv.now_working && !srv.is_another_port(port)) return srv;
        AlarmClassUtils.kill_myServerTask_if_need(this, who_sender, true);
        srv = new AaServerClass(this, use_CameraService_Mode, who_sender);
        srv.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, port);
        return srv;
    }

    /**
     * The viewer behind NAT: this phone opens the server-as-client on
     * my_server_port_as_client (18000); the camera phone, invited by SMS or SIP, connects to it and
     * pushes its frames (PUTIMAGE=) into the shared frame buffer. Message 34 then calls
     * when_started_server_as_client.
     */
    public void run_On_use_my_phone_as_server_as_client() {
        if (Vars.buffer_image == null) Vars.buffer_image = new byte[100000];
        start_my_server(Consts.type_of_server_as_LAN_or_INTERTEN_as_client);
    }

    /**
     * The camera phone invited by a viewer behind NAT (SMS "SERVER 1 <id>", SIP INVOKE_TRANSLATION <id>)
     * looks up the viewer's ID as Get_IP does and connects out to its server; the Recepter takes the
     * viewer's 919191 (message 28), and then this phone's frames go there as PUTIMAGE=.
     */
    public void connect_to_server_as_client(String id_server) {
        prep_all_data();
        final call_request_MySQL req = Vars.callreq;
        final OpenSocket socket = Vars.openSocket;
        req.get_reply_from_MySQL(id_server, "", null, () -> {
            req.process_response();
            if (req.result) socket.do_open(call_request_MySQL.cur_IPSend, call_request_MySQL.cur_portSend, null,
                    () -> GameView.Try_start_recepter(this, 2, null), 1, 0);
        }, 0, mHandler, 0, 1);
    }

    // The server-as-client listens: the camera phone is invited by SMS when the settings ask for it
    public void when_started_server_as_client() {
        String tel = Vars.tel_sms_to_invoke_server_inet.trim();
        if (Vars.send_sms_to_invoke_server_inet && !MyU.Str_is_empty(tel)
                && !tel.equalsIgnoreCase(MyU.gs(mcontext, "tel_sms_to_invoke_server_inet_default")))
            send_sms_to_remote_server_to_invoke_translation(tel);
    }

    public void close_video_translation_from_server_as_client() {
        AaServerClass srv = Vars.server_class_as_client;
        if (srv != null) net(srv::close_video_translation_from_server_as_client);
        AlarmClassUtils.kill_myServerTask_if_need_LAN_or_INTERTEN_as_client(this);
    }

    private final Runnable cancel_temp_hotspot_runn = new Runnable() {
        public void run() {
            Vars.can_temp_hotspot = false;
            AlarmClassUtils.On_use_my_phone_as_hotspot(AlarmClass.this);
        }
    };

    // The temporary hotspot after a boot ends delay_sec later (AlarmClassUtils.On_use_my_phone_as_hotspot)
    public void start_post_to_cancel_temp_hotspot(int delay_sec) {
        mHandler.removeCallbacks(cancel_temp_hotspot_runn);
        mHandler.postDelayed(cancel_temp_hotspot_runn, delay_sec * 1000L);
    }

    // The group goes (message 58 then stops the Wi-Fi Direct server)
    public void disconnect_Peer() {
        if (wifi_direct != null) wifi_direct.disconnect(true);
    }

    // The viewer asks for the next frames of the channel shown (start: the camera phone starts its translation)
    public void invoke_live_video_translation(boolean yes_start) {
        int index = Math.max(0, Vars.cur_canal - 1);
        if (app_sender == 3) {
            AaServerClass srv = Vars.server_class_as_client;
            if (srv != null) net(() -> srv.requst_new_frame(index));
        } else if (Vars.recepter != null) {
            if (yes_start) Vars.recepter.invoke_start_video_translation();
            else Vars.recepter.requst_new_frame(index);
        }
    }

    public void zapret_video_translation(int app_sender, boolean yes_message) {
        if (Vars.recepter != null && app_sender != 3) Vars.recepter.zapret_video_translation();
        if (yes_message) Show_toast2(MyU.gs(mcontext, "zapret_video_translation"), Toast.LENGTH_SHORT);
    }

    // The archive list of the camera phone (message 65 shows it)
    public void call_remote_archive(int app_sender, boolean yes_dialog) {
        if (app_sender == 3) {
            AaServerClass srv = Vars.server_class_as_client;
            if (srv != null) net(srv::requst_remote_archive);
        } else if (Vars.recepter != null) {
            Vars.recepter.requst_remote_archive();
        }
        if (yes_dialog) Show_toast2(MyU.gs(mcontext, "mess_START_Download_archive_file_zapros"), Toast.LENGTH_SHORT);
    }

    // Films position_start..position of the list shown; each comes as message 67, then 68
    public void call_remote_archive_avi(int position_start, int position, boolean param) {
        if (app_sender == 3) {
            AaServerClass srv = Vars.server_class_as_client;
            if (srv != null) net(() -> srv.requst_remote_archive_avi(position_start, position));
        } else if (Vars.recepter != null) {
            Vars.recepter.requst_remote_archive_avi(position_start, position);
        }
    }

    public void call_remote_zoom(int app_sender, int inc_zoom) {
        if (app_sender == 3) {
            AaServerClass srv = Vars.server_class_as_client;
            if (srv != null) net(() -> srv.requst_remote_zoom(inc_zoom));
        } else if (Vars.recepter != null) {
            Vars.recepter.requst_remote_zoom(inc_zoom);
        }
    }

    public void call_change_camera_at_remote_server(int app_sender, boolean param) {
        if (app_sender == 3) {
            AaServerClass srv = Vars.server_class_as_client;
            if (srv != null) net(srv::requst_change_camera);
        } else if (Vars.recepter != null) {
            Vars.recepter.requst_change_camera();
        }
    }

    public boolean check_socket_port_is_open() {
        return Vars.openSocket != null && !Vars.openSocket.IS_socket_closed();
    }

    public boolean check_now_work_sender_and_recepter() {
        return Vars.sender != null && Vars.sender.isAlive() && Vars.recepter != null && Vars.recepter.isAlive();
    }

    // The camera phone told its cameras (GADGET_INFO): the viewer asks for frames, always when forced
    public void when_GADGET_INFO_zapros_mess(boolean yes_forced_requst_new_frame) {
        Recepter r = Vars.recepter;
        if (r != null && (yes_forced_requst_new_frame || !r.frames_was_opened))
            r.requst_new_frame(Math.max(0, Vars.cur_canal - 1));
    }

    // The channel button while this phone's server shows the video of a camera phone (server-as-client)
    public void show_unlegal_translate_video_my_server_to_client_warning() {
        Show_toast2(MyU.gs(mcontext, "mess_client_connect_to_server_as_client"), Toast.LENGTH_LONG);
    }

    // Get_IP: the look-up server's answer (call_request_MySQL) in words
    public String what_message_after_connect_to_server(Context context, String response) {
        Context c = (context != null) ? context : mcontext;
        if (MyU.Str_is_empty(response) || response.equalsIgnoreCase(Consts.NO_SERVER_WORKING))
            return MyU.gs(c, "warning_server_not_found");
        if (response.equalsIgnoreCase(Consts.NO_EXIST_INTERNET)) return MyU.gs(c, "no_connection_to_net");
        if (response.equalsIgnoreCase(Consts.NO_REPLY_FROM_CORPORATIVE_SERVER_NORNENO))
            return MyU.gs(c, "warning_NO_REPLY_FROM_CORPORATIVE_SERVER_NORNENO");
        if (response.equalsIgnoreCase(Consts.BAD_PASSWORD)) return MyU.gs(c, "bad_password");
        return response;
    }

    private int frame_zapros_id = 0;

    // camera_class.process_frame: a frame a viewer asks for goes to it as a JPEG (414141); as the camera
    // of a viewer's server-as-client (Vars.need_translate_smartcam) it is pushed as PUTIMAGE=
    public void send_frame_to_my_server(camera_class cam, byte[] nv21, int w, int h) {
        for (int who = 1; who <= 3; who++) {
            AaServerClass srv = MyU.get_AaServerClass(who);
            if (srv == null || !srv.check_need_LIVEVIDEO_translation(cam.camObj_Index)) continue;
            byte[] jpeg = cam.jpeg_of_frame(nv21, w, h);
            if (jpeg != null) srv.do_send_image_all_clients(++frame_zapros_id, w, h, jpeg, jpeg.length, true);
        }
        Recepter r = Vars.recepter;
        if (Vars.need_translate_smartcam && r != null) {
            byte[] jpeg = cam.jpeg_of_frame(nv21, w, h);
            if (jpeg != null) r.send_image("PUTIMAGE=" + jpeg.length, jpeg, jpeg.length, true);
        }
    }

    // Free build: the clients of this phone's servers are cut off Consts.unlegal_work_for_new_client_sec
    // after the first of them came (616161, AaServerClass.kill_all_client_thread_for_limitation_free_version)
    private boolean demo_limit_pending = false;

    private final Runnable demo_limit_runn = new Runnable() {
        public void run() {
            demo_limit_pending = false;
            for (int who = 1; who <= 3; who++) {
                AaServerClass srv = MyU.get_AaServerClass(who);
                if (srv != null) net(srv::kill_all_client_thread_for_limitation_free_version);
            }
        }
    };

    // Writes to a socket stay off the main thread
    private static void net(Runnable r) {
        new Thread(r).start();
    }

    // Toggles the phone camera for a viewer to the next of its cameras (or opens camera_index); the open
    // camera is reopened on the live page
    private void remote_select_camera(int camera_index) {
        AlarmClassUtils.how_many_cameras(this);
        Vars.camera_index = (camera_index < 0) ? (Vars.camera_index + 1) % Math.max(1, Vars.cn_cameras) : camera_index;
        MyU.Save_preferences(Consts.camera_index_KEY, String.valueOf(Vars.camera_index));
        camera_class cam = get_camera_class(0);
        if (cam != null && cam.isPreviewOn && !cam.is_usbcam())
            do_open_camera(mcontext, MyU.get_SurfaceView2(0), null, 0, Vars.camera_index, 0);
    }

    private static String[] my_films_for_viewer(AlarmClass a) {
        return a.get_list_files(999, null, null, false, 0, null, 0, false, 1, true,
                MyU.get_ext_files_from_index_type(0, 0));
    }

    /**
     * Messages of the phone-to-phone link. The server (AaServerClass) posts the requests of its
     * clients with its who_sender (1, 2, 3) as a parameter, the viewer's Recepter posts the
     * server's answers and the requests of a viewer's server-as-client with 0 there; Wi-Fi Direct
     * posts 50..61.
     */
    private void on_phone_to_phone_message(int code, int param, int param2, int param3, int param4,
            String st_param, boolean yes_display) {
        Context ctx = mcontext;
        MainPageActivity page = MainPageActivity.it;
        boolean viewer_page = page != null && page.app_sender != 2;
        String mess = null;
        switch (code) {
            case 34: // a server started: who_sender, its port
                get_Ip_Addr_wifi();
                Vars.st_show_ip_of_my_server = MyU.gs(ctx, "mess_start_server") + " " + Vars.IpAddr_wifi + ":"
                        + st_param;
                if (Start.it != null) Start.it.Show_IP_of_my_server(Vars.st_show_ip_of_my_server, true);
                mess = (param == Consts.type_of_server_as_WIFI_DIRECT) ? AlarmClassUtils.when_WIFI_DIRECT_server_ON(this)
                        : Vars.st_show_ip_of_my_server;
                if (param == Consts.type_of_server_as_LAN_or_INTERTEN_as_client) when_started_server_as_client();
                break;
            case 35: // a server stopped
                if (Start.it != null) Start.it.Show_IP_of_my_server("", false);
                mess = (param == Consts.type_of_server_as_WIFI_DIRECT) ? AlarmClassUtils.when_WIFI_DIRECT_server_OFF(this)
                        : MyU.gs(ctx, "mess_stop_server");
                break;
            case 36: // the port could not be opened
                mess = MyU.gs(ctx, "mess_bad_start_server") + " " + param;
                break;
            case 52: // a client connected: who_sender, its address
                add_log("server " + param + ": client " + st_param);
                if (Consts.FREE_VERSION && !demo_limit_pending) {
                    demo_limit_pending = true;
                    mHandler.postDelayed(demo_limit_runn, Consts.unlegal_work_for_new_client_sec * 1000L);
                }
                if (param == Consts.type_of_server_as_LAN_or_INTERTEN_as_client)
                    AlarmClassUtils.Signal_now_connected_remote_server_as_client(ctx);
                break;
            case 38: // the client's name (PROP_PHONE)
                if (!MyU.Str_is_empty(st_param)) mess = MyU.gs(ctx, "mess_client_connect_to_server") + " " + st_param;
                break;
            case 39: // a client left
                mess = MyU.gs(ctx, "mess_client_disconnect_from_server") + " " + st_param;
                break;
            case 143: // a client asks for the frames of camera param3
                add_log("server " + param2 + ": video of camera " + param3 + " to " + st_param);
                break;
            case 64: // the peer asks for this phone's archive list
                if (param2 != 0) {
                    AaServerClass srv = MyU.get_AaServerClass(param2);
                    if (srv != null) srv.send_archive_to_client(param, my_films_for_viewer(this));
                    mess = MyU.gs(ctx, "mess_client_request_of_archive") + " " + st_param;
                } else if (Vars.recepter != null) {
                    Vars.recepter.send_archive_to_client(my_films_for_viewer(this));
                }
                break;
            case 65: // the peer's archive list came (Vars.films_for_client): the archive screen shows it
                Vars.Archive_Mode = Consts.Archive_in_Network_Mode;
                Vars.archive_file_index = 4;
                if (Archive_Activity.it != null) Archive_Activity.it.do_prep_films();
                else if (!use_CameraService_Mode) MyU.Call_page(ctx, Archive_Activity.class, null, null, null);
                mess = MyU.gs(ctx, "mess_get_archive_list_from_server");
                break;
            case 66: // the peer asks for films param2..param3 of the list sent
                if (param4 != 0) {
                    AaServerClass srv = MyU.get_AaServerClass(param4);
                    if (srv != null) srv.send_archive_FILE_to_remote_client(param, "", param2, param3);
                } else if (Vars.recepter != null) {
                    Vars.recepter.send_archive_FILE_to_remote_client("", param2, param3);
                }
                break;
            case 67: // a file comes: its size; param 0 a film to the viewer, 1 settings, else the server's who_sender
                Activity_waite_send_file_dialog.MB = " " + st_param + " MB";
                Activity_waite_send_file_dialog.who_sender = param;
                if (Activity_waite_send_file_dialog.it == null && !use_CameraService_Mode)
                    MyU.Call_page(ctx, Activity_waite_send_file_dialog.class,
                            (param == 1) ? Uri.parse("SEND_PREF_FILE") : null, null, null);
                break;
            case 68: // the file is in: 1 whole, its path
                AlarmClassUtils.Activity_waite_send_file_dialog_FINISH();
                mess = MyU.gs(ctx, (param == 1) ? "mess_finish_getting_archive_FILE_from_server"
                        : "warning_server_closed") + " " + MyU.extract_only_filename(st_param);
                break;
            case 145: // the viewer got the server's settings (mirror mission)
                if (param == 1) AlarmClassUtils.when_finish_getting_PREFERENCE_FILE_from_server(this, st_param);
                break;
            case 146: // the server got settings from the viewer (param2 1: restart)
                if (param == 1) AlarmClassUtils.when_finish_getting_PREFERENCE_FILE_from_client(this, param2, st_param);
                break;
            case 104: // the peer switches this phone's camera
                remote_select_camera(-1);
                break;
            case 147: // the viewer's camera
                if (param3 != Vars.camera_index) remote_select_camera(param3);
                break;
            case 105: // the peer changes this phone's zoom by param3, and hears the zoom now
                setzoom(param3);
                if (param2 != 0) {
                    AaServerClass srv = MyU.get_AaServerClass(param2);
                    if (srv != null) net(() -> srv.send_zoom_to_client(param, Vars.cur_zoom_camera));
                } else if (Vars.recepter != null) {
                    Vars.recepter.send_zoom_to_client(Vars.cur_zoom_camera);
                }
                mess = MyU.gs(ctx, "mess_client_request_of_zoom");
                break;
            case 106: // the camera phone's zoom now
                if (viewer_page) page.set_enabled_zoom_buttons(param);
                break;
            case 148: // GADGET_INFO: the cameras of the camera phone
                getNumberOfCameras_remote_server = param;
                when_GADGET_INFO_zapros_mess(false);
                break;
            case 999996: // the server asks which camera this viewer watches
                if (Vars.recepter != null) Vars.recepter.replay_to_server_what_is_camera_index(Vars.cur_camera_index_for_localnet);
                break;
            case 26: // the first frames
                if (viewer_page) page.frames_was_opened__realvizor();
                break;
            case 28: // the viewer's server-as-client takes this phone's frames
                Vars.need_translate_smartcam = true;
                break;
            case 163: // commands of the viewer in the mirror mission
                restart_app_as_service(ctx, 1000);
                break;
            case 164:
                AlarmClassUtils.email_test(this, 0);
                break;
            case 165:
                AlarmClassUtils.sms_test(this);
                break;
            case 166:
                AlarmClassUtils.call_test(this);
                break;
            case 167:
                AlarmClassUtils.test_gps(this);
                break;
            case 313131: // the server ended the translation
            case 818181: // the server is closing
                mess = MyU.gs(ctx, "warning_server_closed");
                break;
            case 515151: // no such channel on the server
                mess = MyU.gs(ctx, "no_connected_cams") + " " + param;
                break;
            case 616161: // the server's free build ended the session
                Vars.is_finish_by_limitation_free_version = true;
                if (page != null) page.show_run_video_limitation_freeversion();
                else mess = MyU.gs(ctx, "id_runvideo_limit_FREEVERSION");
                break;
            case 58: // Wi-Fi Direct: the group is gone
                if (MyU.get_AaServerClass(Consts.type_of_server_as_WIFI_DIRECT) != null) {
                    AlarmClassUtils.kill_myServerTask_if_need(this, Consts.type_of_server_as_WIFI_DIRECT, true);
                    mess = AlarmClassUtils.when_WIFI_DIRECT_server_OFF(this);
                }
                update_wifi_direct_page(1, null);
                break;
            case 60: // Wi-Fi Direct group formed: param 1 owner, param3 1 this viewer connected, the owner's address
                if (param3 == 1) {
                    Vars.ip_addr_remote_server_wifi_direct = st_param;
                    Vars.remote_access_mode = 2;
                    Vars.who_is_remote_access_mode_via_LOCAL_NET = 0;
                    if (Get_IP.it == null && !use_CameraService_Mode) MyU.Call_page(ctx, Get_IP.class, null, null, null);
                } else if (Vars.use_my_phone_as_server_wifi) {
                    // the LAN server on the same port takes the group's viewers as well
                    AaServerClass lan = Vars.server_class;
                    if (lan == null || !lan.now_working || lan.is_another_port(Vars.my_server_port_wifidirect))
                        start_my_server(Consts.type_of_server_as_WIFI_DIRECT);
                }
                update_wifi_direct_page(1, st_param);
                break;
            case 50: // Wi-Fi Direct is off
                mess = MyU.gs(ctx, "mess_Wifi_Direct_no_enabled");
                update_wifi_direct_page(1, null);
                break;
            case 55: // connecting to the peer failed
                mess = MyU.gs(ctx, "mess_Wifi_Direct_connected_to_Peer_bad") + " " + st_param;
                update_wifi_direct_page(1, null);
                break;
            case 61: // 0 state, 1 stop, 2 start of a search or connection
                update_wifi_direct_page(param, null);
                break;
            default: // 53 on/off, 54 peers changed, 56 the list, 57 searching, 59 connecting
                update_wifi_direct_page(0, null);
                break;
        }
        if (mess != null && yes_display) Show_toast2(mess, Toast.LENGTH_LONG);
    }

    private void update_wifi_direct_page(int callback_flag, String ip_addr) {
        try {
            if (Aa_WiFi_Direct.it != null) Aa_WiFi_Direct.it.update_controls(callback_flag, ip_addr);
        } catch (Exception e) {
        }
    }

    // ===== network and USB cameras =====

    // Addresses found by the last LAN scan (getListOfConnectedDevice)
    public String[] ipAddress_arr = new String[0];

    // SSIDs seen by the last Wi-Fi scan (startScan_wifi)
    public ArrayList<String> array_wifi_list = new ArrayList<String>();

    private Handler scan_handler = null;
    private Runnable scan_runn_after = null;
    private BroadcastReceiver wifi_scan_receiver = null;

    private final Runnable after_scan_lan_runn = new Runnable() {
        public void run() {
            ipAddress_arr = ConnDeviceMonitor.ipList.toArray(new String[0]);
            if (scan_handler != null && scan_runn_after != null) scan_handler.post(scan_runn_after);
        }
    };

    // Reads the ARP table (and pings the white-listed fixed addresses and their neighbours),
    // fills ipAddress_arr and then posts runn_after on handler
    public void getListOfConnectedDevice(Handler handler, Runnable runn_after) {
        clear_handler_after_scan();
        scan_handler = handler;
        scan_runn_after = runn_after;
        ConnDeviceMonitor.getListOfConnectedDevice(mHandler, after_scan_lan_runn,
                !ConnDeviceMonitor.White_ip_List.isEmpty());
    }

    // Drops the callbacks of a running LAN or Wi-Fi scan (their screen is closing)
    public void clear_handler_after_scan() {
        mHandler.removeCallbacks(after_scan_lan_runn);
        if (scan_handler != null && scan_runn_after != null) scan_handler.removeCallbacks(scan_runn_after);
        scan_handler = null;
        scan_runn_after = null;
        stop_scan_wifi();
    }

    private void stop_scan_wifi() {
        if (wifi_scan_receiver == null) return;
        try {
            mcontext.getApplicationContext().unregisterReceiver(wifi_scan_receiver);
        } catch (Exception e) {
        }
        wifi_scan_receiver = null;
    }

    // False when Wi-Fi is off; otherwise array_wifi_list gets the SSIDs once the scan ends (or the
    // last results, when the system refuses a new scan) and runn_after is posted on handler
    public boolean startScan_wifi(Context context, final Handler handler, final Runnable runn_after) {
        final Context app = context.getApplicationContext();
        final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled()) return false;
        stop_scan_wifi();
        wifi_scan_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (wifi_scan_receiver != this) return;
                stop_scan_wifi();
                ArrayList<String> list = new ArrayList<String>();
                try {
                    for (ScanResult r : wifi.getScanResults()) {
                        if (!MyU.Str_is_empty(r.SSID) && !list.contains(r.SSID)) list.add(r.SSID);
                    }
                } catch (Exception e) {
                }
                array_wifi_list = list;
                if (handler != null && runn_after != null) handler.post(runn_after);
            }
        };
        app.registerReceiver(wifi_scan_receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        boolean started = false;
        try {
            started = wifi.startScan();
        } catch (Exception e) {
        }
        if (!started) wifi_scan_receiver.onReceive(app, null);
        return true;
    }

    // Vars.IpAddr_wifi gets this phone's Wi-Fi address; false when not on Wi-Fi
    public boolean get_Ip_Addr_wifi() {
        Vars.IpAddr_wifi = MyU.getIpAddr_wifi(mcontext);
        return !MyU.Str_is_empty(Vars.IpAddr_wifi);
    }

    public String gwifi() {
        return AlarmClassUtils.gwifi(mcontext);
    }

    // Plays the stream in the RTSP player, else in the player chosen in the settings, else in the
    // app's own video screen (Aa_rtsp_Activity). mess, when given, is shown first.
    public static boolean do_play_rtsp(Context context, String rtsp_uri, String mess) {
        if (context == null || MyU.Str_is_empty(rtsp_uri)) return false;
        try {
            if (mess != null) MyU.Show_toast(context, mess, Toast.LENGTH_LONG);
            Uri uri = Uri.parse(rtsp_uri.trim());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            String player = MyU.check_rtsp_player(context, false) ? Consts.HD_PLAYER : MyU.get_Installed_player();
            if (player == null || context.getPackageManager().resolveActivity(intent.setPackage(player), 0) == null) {
                intent = new Intent(context, Aa_rtsp_Activity.class).setData(uri);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // IP cameras and the DVR exclude each other: the one just switched on switches the other off
    public void resolve_conflict_DVR_and_net_cam(boolean ip_cam_chosen) {
        if (ip_cam_chosen && Vars.enable_ip_cam) Vars.enable_dvr_cam = false;
        if (!ip_cam_chosen && Vars.enable_dvr_cam) Vars.enable_ip_cam = false;
        MyU.Save_bool_preferences(Consts.enable_ip_cam_KEY, Vars.enable_ip_cam);
        MyU.Save_bool_preferences(Consts.enable_dvr_cam_KEY, Vars.enable_dvr_cam);
    }

    // 0 USB, 1 native, 2 none: the source just switched on switches the other two off
    public void resolve_conflict_native_usb_cam(int what_cam) {
        if (what_cam == 0 && Vars.enable_usb_cam) {
            Vars.enable_native_cam = false;
            Vars.enable_no_camera = false;
        } else if (what_cam == 1 && Vars.enable_native_cam) {
            Vars.enable_usb_cam = false;
            Vars.enable_no_camera = false;
        } else if (what_cam == 2 && Vars.enable_no_camera) {
            Vars.enable_usb_cam = false;
            Vars.enable_native_cam = false;
        }
        MyU.Save_bool_preferences(Consts.enable_usb_cam_KEY, Vars.enable_usb_cam);
        MyU.Save_bool_preferences(Consts.enable_native_cam_KEY, Vars.enable_native_cam);
        MyU.Save_bool_preferences(Consts.enable_no_camera_KEY, Vars.enable_no_camera);
        start_stop_usb_monitor();
    }

    // The manual cameras' lists are stored joined by the marker Read_preferences splits on
    public void update_ip_addr_netcam_when_manual_arr() {
        Vars.common_ip_addr_netcam_manual = join_netcam_arr(Vars.ip_addr_netcam_when_manual_arr);
        MyU.Save_preferences(Consts.common_ip_addr_netcam_manual_KEY, Vars.common_ip_addr_netcam_manual);
        MyU.Save_preferences(Consts.camera_dvr_addr_KEY, Vars.camera_dvr_addr);
    }

    public void update_url_rtsp_netcam_when_manual_arr() {
        MyU.Save_preferences(Consts.common_url_rtsp_netcam_manual_KEY,
                join_netcam_arr(Vars.url_rtsp_netcam_when_manual_arr));
        MyU.Save_preferences(Consts.camera_url_rtsp_KEY, Vars.camera_url_rtsp);
        MyU.Save_preferences(Consts.dvr_url_rtsp_KEY, Vars.dvr_url_rtsp);
    }

    public void update_index_netcam_when_manual_arr() {
        MyU.Save_preferences(Consts.common_index_netcam_manual_KEY, join_netcam_arr(Vars.index_netcam_when_manual_arr));
        MyU.Save_int_preferences(Consts.what_netcam_index_KEY, Vars.what_netcam_index);
        MyU.Save_int_preferences(Consts.what_netcam_index_dvr_KEY, Vars.what_netcam_index_dvr);
    }

    private static String join_netcam_arr(String[] arr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            if (i > 0) sb.append(Consts.SEPAR_MARKER2);
            if (arr[i] != null) sb.append(arr[i]);
        }
        return sb.toString();
    }

    static final int MAX_CANALS_DVR = 32;

    // "1 3 5" gives the DVR canals {"1","3","5"} (a number once, at most 32 canals; other words are
    // dropped). A list without any canal is refused: the canals stay as they were, or the default
    // ones when none were taken yet.
    public boolean get_legal_arr_canals_dvr(String canals) {
        int[] nums = new int[MAX_CANALS_DVR + 1];
        int cn = MyU.parsing_stroka_of_numbers(canals == null ? "" : canals.trim(), nums, MAX_CANALS_DVR);
        boolean legal = cn > 0;
        if (!legal) {
            String[] old = Vars.index_canals_dvr_arr;
            if (old != null && old.length > 0 && old[0] != null) return false;
            cn = MyU.parsing_stroka_of_numbers(Consts.all_canals_dvr_DEF, nums, MAX_CANALS_DVR);
        }
        String[] arr = new String[cn];
        for (int i = 0; i < cn; i++) arr[i] = "" + nums[i];
        Vars.index_canals_dvr_arr = arr;
        return legal;
    }

    // The model lists of the pickers: row 0 is the stream typed by hand, then the models
    public static void generate_netcam_lists(Context context) {
        Vars.what_ip_cam_arr_generated = with_own_stream(MyU.gs(context, "I_self_select_rtsp"), Consts.IP_CAM_RTSP_arr);
        Vars.what_dvr_arr_generated = with_own_stream(MyU.gs(context, "I_self_select_rtsp_dvr"), Consts.DVR_RTSP_arr);
    }

    private static String[] with_own_stream(String own, String[] models) {
        String[] res = new String[models.length + 1];
        res[0] = own + " ()";
        System.arraycopy(models, 0, res, 1, models.length);
        return res;
    }

    // One USB monitor for the app (Aa_My_USB_Monitor.it), running while the USB camera is chosen
    public void start_stop_usb_monitor() {
        boolean need = Vars.enable_usb_cam && MyU.hasUSBFeature(mcontext);
        if (need && Aa_My_USB_Monitor.it == null) {
            new Aa_My_USB_Monitor(mcontext.getApplicationContext(), usb_listener);
            if (Aa_My_USB_Monitor.it != null) Aa_My_USB_Monitor.it.getDeviceList();
        } else if (!need && Aa_My_USB_Monitor.it != null) {
            Aa_My_USB_Monitor.it.on_Destroy();
        }
    }

    private final Runnable usb_device_list_runn = new Runnable() {
        public void run() {
            if (Aa_My_USB_Monitor.it != null) Aa_My_USB_Monitor.it.getDeviceList();
        }
    };

    private final Aa_My_USB_Monitor.CallbackListener usb_listener = new Aa_My_USB_Monitor.CallbackListener() {
        public void onPost(Aa_My_USB_Monitor monitor, final int code, final int val1, int val2, int val3, int val4,
                final String st_param) {
            mHandler.post(new Runnable() {
                public void run() {
                    on_usb_monitor_message(code, val1, st_param);
                }
            });
        }
    };

    // 152 the USB camera list changed (val1 cameras, -1 after the last one left), 162 another USB
    // device came or went, 200 the camera permission is needed before the devices are asked for
    private void on_usb_monitor_message(int code, int val1, String st_param) {
        switch (code) {
            case 152:
                Vars.cn_usb_cams_connected_really = Math.max(val1, 0);
                Show_toast2(val1 > 0 ? MyU.gs(mcontext, "message_USB_DEVICE_CONNECTED") + " " + st_param
                        : MyU.gs(mcontext, "message_USB_DEVICE_DISCONNECTED"), Toast.LENGTH_SHORT);
                break;
            case 162:
                Show_toast2(MyU.gs(mcontext, val1 < 0 ? "message_USB_DEVICE_DISCONNECTED"
                        : "message_USB_DEVICE_CONNECTED") + " " + st_param, Toast.LENGTH_SHORT);
                break;
            case 200:
                if (Start.it != null) Start.checkPermission(Start.it, this, Manifest.permission.CAMERA,
                        UPermis.CODE_CAMERA_Aa_My_USB_Monitor, -1, mHandler, usb_device_list_runn);
                break;
        }
    }

    // ===== SIP and GPS =====

    public int show_Battery_Level_remote_server = 0;

    public int code_source_plugged_battery_remote_server = 0;

    public int getNumberOfCameras_remote_server = 0;

    public Time time_start_geo_file = null;

    public Time time_finish_geo_file = null;

    // The engine reports on its own channel (Consts.Receiver_sip_engine_service_ACTION) with all
    // its keys; they go to Show_warning_to_Screen like any other message
    private BroadcastReceiver sip_engine_receiver = null;

    // Session of the last incoming call: when it connects the call screen shows the caller
    private String incoming_sip_session = null;
    private Ringtone videocall_ringtone = null;

    // The alarm's second SIP address, while the call to the first one runs, and the alarm's detector
    private String sip_alarm_call_next = null;

    private int sip_alarm_call_dtc = 1;

    // False from a call or request until the remote side answers (reset_check_online_sip_addr)
    private boolean sip_addr_answered = true;

    private final Runnable check_online_sip_addr_runn = new Runnable() {
        public void run() {
            if (!sip_addr_answered && Activity_sip_client_invoke.it != null)
                Activity_sip_client_invoke.it.need_abort_call();
        }
    };

    private final Runnable restart_sip_service_runn = new Runnable() {
        public void run() {
            restart_sip_service();
        }
    };

    private Timer autotest_timer = null;

    // The own AUTOTEST_SIP text sent by the watchdog has not come back yet
    private volatile boolean autotest_sip_pending = false;

    // Location: one listener for the map, the web server, the GPS test (own location) and for the
    // remote that asked by START_GPS; the fixes are also written to the track log when recording is on
    private LocationListener location_listener = null;

    private boolean my_location_on = false;

    private String gps_dest_sip_addr = null;

    private final ArrayList<MyU.Lat_Lon> geo_List = new ArrayList<MyU.Lat_Lon>();

    // A track file is written at this many points, and when the updates stop
    static final int Max_points_in_geo_file = 500;

    public void do_make_call(int what_call, int yes_diagnostics, String sip_addr, String st_param) {
        AlarmClassUtils.sendzapros_to_Register_ReceiverService(mcontext, 101, what_call, yes_diagnostics, 0, 0, 0,
                sip_addr, "", st_param);
    }

    // In the GPS mode there is no call: the remote is asked to stop sending its location
    public void do_HangUp(int activity_mode, int yes_diagnostics) {
        mHandler.removeCallbacks(check_online_sip_addr_runn);
        if (activity_mode == Consts.invoke_GPS_mode)
            do_send_sip_text(Consts.CLOSE_sip_GPS_COMMAND, yes_diagnostics, Vars.cur_sip_call);
        AlarmClassUtils.sendzapros_to_Register_ReceiverService(mcontext, Consts.make_sip_Hang_message, activity_mode,
                yes_diagnostics, 0, 0, 0, "", "", "");
    }

    public void do_Mute_sip(int audio, int yes_diagnostics, String sip_addr) {
        do_send_sip_text(Consts.audio_for_videocall_COMMAND + " " + audio, yes_diagnostics, sip_addr);
    }

    public void do_toggleCamera(int camera_index, int yes_diagnostics, String sip_addr) {
        do_send_sip_text(Consts.sip_Toggle_camera_COMMAND + " " + camera_index, yes_diagnostics, sip_addr);
    }

    public void do_send_sip_text(String text, int yes_diagnostics, String sip_addr) {
        if (MyU.Str_is_empty(sip_addr) || MyU.Str_is_empty(text)) return;
        AlarmClassUtils.sendzapros_to_Register_ReceiverService(mcontext, Consts.sip_SEND_Chart_message, yes_diagnostics,
                0, 0, 0, 0, sip_addr, "", text);
    }

    // inc_zoom 0 only asks for the remote zoom (answer BACK_ZOOM_INFO)
    public void sip_zoom(int inc_zoom, String sip_addr) {
        do_send_sip_text(Consts.sip_Zoom_camera_COMMAND + " " + inc_zoom, 0, sip_addr);
    }

    // Asks the remote for its battery and cameras before a call (answer BACK_INFO)
    public void send_sip_info_text(String sip_addr) {
        do_send_sip_text(Consts.sip_Control_Info_COMMAND, 0, sip_addr);
    }

    // A remote that does not answer within the time is taken as offline: the call form stops waiting
    public void reset_check_online_sip_addr() {
        sip_addr_answered = false;
        mHandler.removeCallbacks(check_online_sip_addr_runn);
        mHandler.postDelayed(check_online_sip_addr_runn, Consts.MAX_leng__of_call_to_detect_offline_sip_addr_sec * 1000L);
    }

    // The engine registers Vars.my_sip_addr when it is created
    public void restart_sip_service() {
        stop_Register_ReceiverService();
        if (!Vars.use_my_phone_as_sip_server) return;
        register_sip_engine_receiver(true);
        try {
            mcontext.startService(new Intent(mcontext, Register_ReceiverService.class));
            Vars.was_started_sip_service = true;
        } catch (Exception e) {
        }
    }

    public void stop_Register_ReceiverService() {
        mHandler.removeCallbacks(check_online_sip_addr_runn);
        register_sip_engine_receiver(false);
        try {
            mcontext.stopService(new Intent(mcontext, Register_ReceiverService.class));
        } catch (Exception e) {
        }
        Vars.my_sip_addr_registered_ok = 0;
    }

    public boolean check_registered_ok() {
        return Vars.my_sip_addr_registered_ok == 1;
    }

    public void On_use_my_phone_as_sip_server(boolean yes_use, boolean yes_save, boolean yes_show_state, int param3,
            boolean yes_register_if_need) {
        Vars.use_my_phone_as_sip_server = yes_use;
        if (yes_save) MyU.Save_bool_preferences(Consts.use_my_phone_as_sip_server_KEY, yes_use);
        if (yes_use) check_need_create_account(yes_register_if_need);
        else stop_Register_ReceiverService();
        if (yes_show_state && Start.it != null)
            Start.it.when_registered_sip_account(Vars.my_sip_addr, Vars.my_sip_addr_registered_ok);
    }

    public void send_sip_to_remote_server_to_invoke_translation(String id_server, int yes_diagnostics,
            String what_call) {
        do_send_sip_text(Consts.SIP_INVOKE_TRANSLATION_COMMAND + " " + id_server, yes_diagnostics, what_call);
    }

    public void send_sms_to_remote_server_to_invoke_translation(String what_call) {
        sendsms(MyU.gs(mcontext, "cmd_on_remote_server_with_ID2") + " " + Vars.id_server_my_phone_as_server,
                what_call);
    }

    // Answer: "Archive Files" with the film names of those days (999: all)
    public void get_remote_archive_sip(int cn_days_back, String sip_addr) {
        Vars.cn_days_ago_archive = cn_days_back;
        do_send_sip_text(Consts.sms_command_for_remote_control_by_sip_arr[4] + " " + cn_days_back, 1, sip_addr);
    }

    // The remote mails the chosen films of its list (answer AFTER_MAILING)
    public void zapros_remote_archive_avi_sip(int position_start, int position) {
        if (Vars.films == null) return;
        StringBuilder b = new StringBuilder(Consts.SEND_sip_files_COMMAND);
        for (int i = Math.max(0, position_start); i <= position && i < Vars.films.length; i++)
            b.append('\n').append(Vars.films[i]);
        do_send_sip_text(b.toString(), 1, Vars.cur_sip_call);
    }

    // Own location on the map, or the remote's location asked by START_GPS
    public void invoke_my_location(String remote_sip_addr, String st_param) {
        if (MyU.Str_is_empty(remote_sip_addr)) MyU.Call_page(mcontext, Activity_Map.class, null, null, null);
        else do_send_sip_text(Consts.START_gps_COMMAND, 1, remote_sip_addr);
    }

    // Runs on the Timer thread: a registered engine must carry its own AUTOTEST_SIP text back
    // within one period, otherwise it is restarted (at most Vars.auto_restart_sip times, data_sip_stability)
    public void timer_dog_sip_autotest_after_registered() {
        if (!Vars.use_my_phone_as_sip_server) return;
        if (!check_registered_ok() || autotest_sip_pending) {
            autotest_sip_pending = false;
            if (Vars.cn_cur_trying_sip_register++ < Vars.auto_restart_sip) mHandler.post(restart_sip_service_runn);
            return;
        }
        autotest_sip_pending = true;
        do_send_sip_text(Consts.Autotest_sip_COMMAND, 0, Vars.my_sip_addr);
    }

    public void start_stop_autotesttimer(boolean yes_start) {
        if (autotest_timer != null) autotest_timer.cancel();
        autotest_timer = null;
        autotest_sip_pending = false;
        if (!yes_start || !Consts.use_in_AlarmClass_timer_dog_sip_after_registered) return;
        autotest_timer = new Timer();
        autotest_timer.schedule(new SipAutotestTask(this), Consts.Init_delay_dog_sip_registed_sec * 1000L,
                Math.max(1, Vars.timer_dog_sip_registed_sec) * 1000L);
    }

    // SIP server mode needs an address: a new one is made from the prefix and a number, with the
    // client account shown by Show_sip_account_Activity
    public void check_need_create_account(boolean yes_register_if_need) {
        if (!Vars.use_my_phone_as_sip_server) return;
        if (MyU.Str_is_empty(Vars.my_sip_addr)) {
            String id = MyU.generate_new_Account_id();
            Vars.my_sip_addr = MyU.construct_sip_addr_from_name(Vars.my_sip_prefix + id, Consts.SIP_DOMAIN);
            Vars.generated_client_sip_name = MyU.construct_sip_addr_from_name(Consts.prefix_name_for_sip_client + id,
                    Consts.SIP_DOMAIN);
            Vars.generated_client_sip_password = Consts.reserv_password_for_sip_client;
            MyU.Save_preferences(Consts.my_sip_addr_KEY, Vars.my_sip_addr);
            MyU.Save_preferences(Consts.generated_client_sip_name_KEY, Vars.generated_client_sip_name);
            MyU.Save_preferences(Consts.generated_client_sip_password_KEY, Vars.generated_client_sip_password);
        }
        if (yes_register_if_need) restart_sip_service();
    }

    public void update_sip_client_form_if_can(String sip_line) {
        Activity_sip_client_invoke form = Activity_sip_client_invoke.it;
        if (form != null) form.show_my_sip_account(false);
    }

    public void set_LocationManager(String dest_sip_addr, String my_sip_addr, boolean yes_my_location_only,
            boolean param, String st_param) {
        if (yes_my_location_only) my_location_on = true;
        else if (!MyU.Str_is_empty(dest_sip_addr)) gps_dest_sip_addr = dest_sip_addr;
        LocationManager lm = (LocationManager) mcontext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return;
        if (location_listener == null) {
            location_listener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    on_new_location(location, true);
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onProviderDisabled(String provider) {
                }
            };
            int cn_providers = 0;
            for (String provider : geo_providers()) {
                try {
                    if (!lm.isProviderEnabled(provider)) continue;
                    lm.requestLocationUpdates(provider, Vars.geo_min_interval_sec * 1000L, Vars.geo_min_distance_m,
                            location_listener, Looper.getMainLooper());
                    cn_providers++;
                } catch (Exception e) {
                }
            }
            if (cn_providers == 0) postmess_from_thread(Consts.message_check_gps, 0, 0, 0, 0, 0, 0, "", "", "", null);
        }
        // The last fix answers at once; it is not written to the track log again
        Location last = newest_last_location(mcontext);
        if (last != null) on_new_location(last, false);
    }

    /** The newest last-known fix of the enabled location providers; null when there is none. */
    public static Location newest_last_location(Context context) {
        Location last = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
        } catch (Exception e) {
        }
        return last;
    }

    // yes_my_location_only false: the map of a remote closes, so the remote is asked to stop
    public void do_stop_LocationManager(boolean yes_my_location_only, String dest_sip_addr, String my_sip_addr) {
        if (yes_my_location_only) my_location_on = false;
        else if (!MyU.Str_is_empty(dest_sip_addr)) do_send_sip_text(Consts.CLOSE_sip_GPS_COMMAND, 0, dest_sip_addr);
        stop_location_updates_if_unused();
    }

    // The GPS test (AlarmClassUtils.test_gps): the next fix is shown and kept as the autotest fix
    public void get_gps_info_from_webserver(String st_param, int param) {
        set_LocationManager(null, null, true, false, null);
    }

    private void register_sip_engine_receiver(boolean yes_register) {
        Context app = mcontext.getApplicationContext();
        try {
            if (sip_engine_receiver != null) app.unregisterReceiver(sip_engine_receiver);
        } catch (Exception e) {
        }
        sip_engine_receiver = null;
        if (!yes_register) return;
        sip_engine_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                if (b == null) return;
                Show_warning_to_Screen(mcontext, b.getInt("broadcast_code_message"), b.getInt("broadcast_param"), 0, 0,
                        0, 0, 0, b.getString("broadcast_st_param"), b.getString("broadcast_st_param2"),
                        use_CameraService_Mode, !use_CameraService_Mode);
            }
        };
        IntentFilter filter = new IntentFilter(Consts.Receiver_sip_engine_service_ACTION);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) app.registerReceiver(sip_engine_receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else app.registerReceiver(sip_engine_receiver, filter);
        } catch (Exception e) {
        }
    }

    // Engine messages after the registration (71): st_param session id or text, st_param2 remote address
    private void on_sip_engine_message(int code_message, String st_param, String st_param2) {
        Activity_sip_client_invoke form = Activity_sip_client_invoke.it;
        switch (code_message) {
            case Consts.outgoing_call_sip_message:
                if (form != null) form.send_mess_invoke_form(77, st_param);
                break;
            case Consts.my_sip_INCOMING_media_message:
                incoming_sip_session = st_param;
                Vars.cur_sip_addr_from = st_param2;
                if (AlarmClassUtils.check_use_all_relays() && Vars.relay_arr != null) relays_on(false);
                stop_videocall_ringtone();
                if (Vars.use_ringtone_videocall) videocall_ringtone = play_ringtone(mcontext, Vars.ringtone_videocall);
                if (Vars.use_vibro_videocall) MyU.do_vibrate(mcontext, 1000);
                break;
            case Consts.my_sip_start_media_message:
                stop_videocall_ringtone();
                sip_addr_answered = true;
                Vars.now_making_video_call = true;
                if (st_param != null && st_param.equals(incoming_sip_session)) {
                    if (!use_CameraService_Mode)
                        MyU.call_activity(mcontext, Activity_sip_client.class, st_param, "send_incoming_call_to_show", true);
                } else if (form != null) {
                    form.send_mess_invoke_form(3, st_param);
                }
                break;
            case Consts.my_sip_TERMINATE_media_message:
                stop_videocall_ringtone();
                Vars.now_making_video_call = false;
                incoming_sip_session = null;
                if (form != null) form.send_mess_invoke_form(2, st_param);
                call_next_alarm_sip_addr(st_param2);
                break;
            case Consts.message_sip_contact_is_offline:
                sip_addr_answered = true;
                if (form != null) form.send_mess_invoke_form(1, st_param2);
                call_next_alarm_sip_addr(st_param2);
                break;
            case Consts.sip_INCOMING_Chart_message:
                on_sip_text(st_param, st_param2);
                break;
            default:
                break;
        }
    }

    // The alarm's call to the first address (ended_addr) is over or found it offline: the second is called
    private void call_next_alarm_sip_addr(String ended_addr) {
        final String next = sip_alarm_call_next;
        if (next == null || ended_addr == null || !Vars.tel_sip_call.toLowerCase(Locale.ROOT).contains(ended_addr)) return;
        sip_alarm_call_next = null;
        mHandler.post(() -> do_make_call(Consts.make_call_from_dtc, 0, next, Vars.can_sms_by_sip_call
                ? AlarmClassUtils.generate_dtc_message_to_email(this, sip_alarm_call_dtc, true, -1) : ""));
    }

    // The message words the SIP peers send each other (GPS, control info, zoom, camera, archive,
    // translation); other texts are the SMS command words, or a message shown as a notification
    private void on_sip_text(String text, String from) {
        if (MyU.Str_is_empty(text)) return;
        sip_addr_answered = true;
        String t = text.trim();
        String word = t.split("[ \n]")[0];
        String rest = t.substring(word.length()).trim();
        int[] v = MyU.extract_intarr_from_text(rest, " ", 0);
        int v0 = (v != null && v.length > 0) ? v[0] : 0;
        if (word.equals(Consts.START_gps_COMMAND)) {
            set_LocationManager(from, Vars.my_sip_addr, false, false, null);
        } else if (word.equals(Consts.CLOSE_sip_GPS_COMMAND)) {
            if (from != null && from.equalsIgnoreCase(gps_dest_sip_addr)) gps_dest_sip_addr = null;
            stop_location_updates_if_unused();
        } else if (word.equals(Consts.INCOME_sip_GPS_COMMAND)) {
            show_remote_location(from, rest, v);
        } else if (word.equals(Consts.sip_Control_Info_COMMAND)) {
            do_send_sip_text(get_control_info(), 0, from);
        } else if (word.equals(Consts.sip_Back_Control_Info_COMMAND)) {
            if (v != null && v.length >= 3) {
                show_Battery_Level_remote_server = v[0];
                code_source_plugged_battery_remote_server = v[1];
                getNumberOfCameras_remote_server = v[2];
            }
            if (Activity_sip_client.it != null) Activity_sip_client.it.setcontrols();
        } else if (word.equals(Consts.sip_Zoom_camera_COMMAND)) {
            if (v0 != 0) setzoom(v0);
            do_send_sip_text(Consts.sip_Back_ZOOM_Info_COMMAND + " " + Vars.cur_zoom_camera, 0, from);
        } else if (word.equals(Consts.sip_Back_ZOOM_Info_COMMAND)) {
            if (Activity_sip_client.it != null) Activity_sip_client.it.set_enabled_zoom_buttons(v0);
        } else if (word.equals(Consts.sip_Toggle_camera_COMMAND)) {
            Vars.cur_camera_index_for_videocall = v0;
        } else if (word.equals(Consts.audio_for_videocall_COMMAND)) {
            Vars.audio_for_videocall = v0;
        } else if (word.equals(Consts.Autotest_sip_COMMAND)) {
            autotest_sip_pending = false;
        } else if (word.equals(Consts.SIP_INVOKE_TRANSLATION_COMMAND)) {
            connect_to_server_as_client(rest);
        } else if (word.equals(Consts.sms_command_for_remote_control_by_sip_arr[4])) {
            do_send_sip_text(get_archive_list_for_sip(v0), 0, from);
        } else if (t.startsWith(Consts.INCOME_sip_list_of_files_COMMAND)) {
            show_remote_archive(t.substring(Consts.INCOME_sip_list_of_files_COMMAND.length()));
        } else if (word.equals(Consts.SEND_sip_files_COMMAND)) {
            send_archive_files_by_mail(rest);
            do_send_sip_text(Consts.after_send_file_mail_sip_COMMAND, 0, from);
        } else if (word.equals(Consts.after_send_file_mail_sip_COMMAND)) {
            if (Activity_waite_send_file_dialog.it != null) Activity_waite_send_file_dialog.it.do_finsh();
        } else if (is_remote_command_word(word) || word.equals(Consts.OpenRelay_SMS_COMMAND)
                || word.equals(Consts.CloseRelay_SMS_COMMAND)) {
            do_analyze_sms(mcontext, t, from, new MyU.Result_SMS(0, 0), Consts.SENDER_service_sip_engine);
        } else {
            MyU.sendNotif(mcontext, Consts.my_ID_notification_sip, 0, text, from);
        }
    }

    private static boolean is_remote_command_word(String word) {
        for (String cmd : Consts.sms_command_for_remote_control_by_sip_arr)
            if (cmd.split(" ")[0].equals(word)) return true;
        return false;
    }

    // "BACK_INFO level plugged cameras"
    private String get_control_info() {
        int level = 0, plugged = 0;
        try {
            Intent b = mcontext.getApplicationContext().registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (b != null) {
                level = b.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                        / Math.max(1, b.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
                plugged = b.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            }
        } catch (Exception e) {
        }
        AlarmClassUtils.how_many_cameras(this);
        return Consts.sip_Back_Control_Info_COMMAND + " " + level + " " + plugged + " " + Vars.cn_cameras;
    }

    // "INCOME_G_P_S lat lon free" (millionths of a degree): onto the open map of that remote, or a new map
    private void show_remote_location(String from, String rest, int[] v) {
        if (v == null || v.length < 2) return;
        Activity_Map map = Activity_Map.it;
        if (map != null && !map.yes_my_location_only && from != null && from.equalsIgnoreCase(map.my_dest_sip_addr))
            map.showObject(v[0] / (double) Consts.gps_multi_coeff, v[1] / (double) Consts.gps_multi_coeff, from);
        else if (!use_CameraService_Mode)
            MyU.call_activity(mcontext, Activity_Map.class, from, rest, true);
    }

    private String get_archive_list_for_sip(int cn_days_back) {
        String[] names = get_list_files(cn_days_back, null, null, cn_days_back != 999, 0, null, 0, false, 0, true,
                MyU.get_ext_files_from_index_type(0, 0));
        Vars.archive_films_for_sip = names;
        StringBuilder b = new StringBuilder(Consts.INCOME_sip_list_of_files_COMMAND);
        for (String name : names) b.append('\n').append(name);
        return b.toString();
    }

    // The remote archive list opens in the archive screen (remote SIP mode)
    private void show_remote_archive(String list) {
        ArrayList<String> names = new ArrayList<String>();
        for (String name : list.split("\n"))
            if (!MyU.Str_is_empty(name)) names.add(name.trim());
        Vars.films_for_client = names.toArray(new String[0]);
        Vars.Archive_Mode = Consts.Archive_in_sip_Mode;
        Vars.archive_file_index = 4;
        if (Archive_Activity.it != null) Archive_Activity.it.do_prep_films();
        else if (!use_CameraService_Mode) MyU.Call_page(mcontext, Archive_Activity.class, null, null, null);
    }

    private void send_archive_files_by_mail(String names) {
        String dir = MyU.get_core_path_films(mcontext, 0);
        for (String name : names.split("\n")) {
            if (MyU.Str_is_empty(name) || name.contains("..")) continue;
            String path = dir + name.trim();
            if (new File(path).isFile()) send_file_by_mail(path, Vars.box_email_to, 0);
        }
    }

    // 0: GPS and network, 1: GPS, 2: network
    private static String[] geo_providers() {
        switch (Vars.geo_provider) {
            case 1:
                return new String[]{LocationManager.GPS_PROVIDER};
            case 2:
                return new String[]{LocationManager.NETWORK_PROVIDER};
            default:
                return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
    }

    private void on_new_location(Location location, boolean yes_new_fix) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        boolean yes_test = Vars.now_test_gps;
        if (yes_test) {
            Vars.now_test_gps = false;
            Lat_autotest = lat;
            Lon_autotest = lon;
            if (!use_CameraService_Mode) Show_toast2(MyU.gs(mcontext, "lat_GPS") + " = " + MyU.get_coord(lat) + "\n"
                    + MyU.gs(mcontext, "lon_GPS") + " = " + MyU.get_coord(lon), Toast.LENGTH_LONG);
        }
        Activity_Map map = Activity_Map.it;
        if (my_location_on && map != null && map.yes_my_location_only) map.showObject(lat, lon, Vars.my_sip_addr);
        if (gps_dest_sip_addr != null)
            do_send_sip_text(Consts.INCOME_sip_GPS_COMMAND + " " + (int) Math.round(lat * Consts.gps_multi_coeff) + " "
                    + (int) Math.round(lon * Consts.gps_multi_coeff) + " " + (Consts.FREE_VERSION ? 1 : 0), 0,
                    gps_dest_sip_addr);
        if (yes_new_fix && MyU.can_enable_record_geo_location(mcontext)) {
            MyU.Lat_Lon ll = new MyU.Lat_Lon();
            ll.set(lat, lon, location.getTime(), location.getAccuracy(), location.hasSpeed() ? location.getSpeed() : -1f);
            if (geo_List.isEmpty()) {
                time_start_geo_file = new Time();
                time_start_geo_file.set(ll.tick_msec);
            }
            if (time_finish_geo_file == null) time_finish_geo_file = new Time();
            time_finish_geo_file.set(ll.tick_msec);
            geo_List.add(ll);
            if (geo_List.size() >= Max_points_in_geo_file) close_geo_log();
        }
        // The GPS test needs one fix only
        if (yes_test && map == null) {
            my_location_on = false;
            stop_location_updates_if_unused();
        }
    }

    // Track files: Vars.sdPath_geolog/<start ms>-<finish ms>-<points>-.log
    private void close_geo_log() {
        if (!geo_List.isEmpty() && !MyU.Str_is_empty(Vars.sdPath_geolog))
            AlarmClassUtils.close_file_geo_log(this, Vars.sdPath_geolog, Consts.geo_ext, geo_List);
        geo_List.clear();
        time_start_geo_file = null;
        time_finish_geo_file = null;
    }

    // Track recording (enable_record_geo_location) keeps the location updates running; switched off,
    // they stop unless another user still asks
    public void On_enable_record_geo_location() {
        if (MyU.can_enable_record_geo_location(mcontext)) set_LocationManager(null, null, false, false, null);
        else stop_location_updates_if_unused();
    }

    private void stop_location_updates_if_unused() {
        if (my_location_on || gps_dest_sip_addr != null || MyU.can_enable_record_geo_location(mcontext)) return;
        stop_location_updates();
    }

    private void stop_location_updates() {
        if (location_listener == null) return;
        try {
            LocationManager lm = (LocationManager) mcontext.getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(location_listener);
        } catch (Exception e) {
        }
        location_listener = null;
        close_geo_log();
    }

    // ===== cloud =====

    public ECloudeClass CloudeObj = null;

    // The disk client keeps its token in its own settings file; the app's settings come later
    // (Read_preferences), so the start of the clouds is posted
    private void create_cloude() {
        CloudeObj = new ECloudeClass(new ECloudeClass.CallbackListener() {
            public void onPost(ECloudeClass cloud, int code_message, int mparam, int mparam2, int mparam3,
                    int mparam4, String st_param) {
                on_cloude_message(code_message, mparam, mparam2, mparam3, st_param);
            }
        }, mcontext, null, null);
        mHandler.post(start_cloude_runn);
    }

    private final Runnable start_cloude_runn = new Runnable() {
        public void run() {
            com.norneno.google.drive.CloudUtils.init_cloud_cores(mcontext);
            On_use_cloude(Vars.use_cloude_disk, 0);
        }
    };

    // Messages of the disk client, on the main looper: 45 films listed (count, size in 1/100 MB),
    // 46/47 upload finished/started, 48 public link of the folder, 49 limit changed, 97 old films
    // deleted (MB), 169 free version limit, 201 public link of an uploaded file (the uploads in order)
    private void on_cloude_message(int code_message, int mparam, int mparam2, int mparam3, String st_param) {
        switch (code_message) {
            case 48:
                Vars.public_url_to_cloude_drive = st_param;
                MyU.Save_preferences(Consts.public_url_to_cloude_drive_KEY, st_param);
                break;
            case 46:
            case 47:
            case 169:
                postmess_from_thread(code_message, mparam, mparam2, mparam3, 0, 0, 0, st_param, "", "", null);
                break;
            case 201:
                String up = cloud_uploads.isEmpty() ? null : cloud_uploads.remove(0);
                String text = (up == null) ? null : film_links_to_telegram.remove(up);
                hold_photo(up, -1);
                if (text != null && mparam == 0) send_to_Telegram(text + "\n" + st_param, null);
                break;
            default:
                add_log("cloud " + code_message + ": " + mparam + " " + mparam2 + " " + st_param);
                break;
        }
    }

    // The free version keeps its disk folder within limit_space_for_cloude_folder_mb_FREEVERSION
    private int get_cloude_limit_mb() {
        int limit = Vars.limit_space_for_cloude_folder_mb;
        if (Consts.FREE_VERSION) limit = Math.min(limit, Consts.limit_space_for_cloude_folder_mb_FREEVERSION);
        return limit;
    }

    /**
     * The disk setting decides: off (or yes_use false) the client stops; on, it takes the folder and
     * the limit of the settings and signs in. param: 1 from a screen, which also asks for the public
     * link of the folder; 0 at the start, where Start first hands over the token of its login intent.
     */
    public void On_use_cloude(boolean yes_use, int param) {
        if (CloudeObj == null) return;
        if (!yes_use || !Vars.use_cloude_disk) {
            CloudeObj.stop();
            CloudeObj.start_stop_supertimer(false);
            return;
        }
        assign_demo_cloude_account();
        CloudeObj.set_main_folder(Vars.my_CLOUDE_folder);
        CloudeObj.set_limit_space_for_cloude_folder_mb(get_cloude_limit_mb());
        CloudeObj.get_list_accounts2();
        if (param == 0 && Start.it != null && Start.it.alarmObj == this) {
            Start.it.mHandler.post(Start.it.on_start_cloude_proc);
            return;
        }
        CloudeObj.check_token(false);
        CloudeObj.startFragment(param);
    }

    // The shared demo account (Demo_account_cloudeActivity shows it) is picked once and kept
    private void assign_demo_cloude_account() {
        if (Vars.was_assigned_my_CLOUDE_account) return;
        MyU.get_my_cloude_account_params();
        Vars.my_CLOUDE_account_login = Vars.my_CLOUDE_account_login_DEF;
        Vars.my_CLOUDE_account_password = Vars.my_CLOUDE_account_password_DEF;
        Vars.was_assigned_my_CLOUDE_account = true;
        MyU.Save_preferences(Consts.my_CLOUDE_account_login_KEY, Vars.my_CLOUDE_account_login);
        MyU.Save_preferences(Consts.my_CLOUDE_account_password_KEY, Vars.my_CLOUDE_account_password);
        MyU.Save_bool_preferences(Consts.was_assigned_my_CLOUDE_account_KEY, true);
    }

    // service: 0 Google Drive, 1 OneDrive, 2 YouTube. Turned on and not signed in: the sign-in
    // screen opens (CloudRailMainActivity)
    public void On_use_cloude_google(Context context, boolean yes_use, int service, String st_param,
            String st_param2) {
        boolean on = (service == 0) ? Vars.use_cloude_google_disk
                : (service == 1) ? Vars.use_cloude_onedrive_disk : Vars.use_youtube;
        if (!yes_use || !on) return;
        com.norneno.google.drive.CloudUtils.CloudCore core = com.norneno.google.drive.CloudUtils.cloud_core[service];
        if (core == null || !core.is_logged()) com.norneno.google.drive.CloudUtils.start_login(context, service);
    }

    /**
     * A finished film (is_photo false) or photo goes to each cloud that is on and signed in, films
     * also to YouTube when asked. The free version uploads MAX_cn_films_uploaded_to_cloud_FREE files
     * a run, then says so once. Any thread.
     */
    public void upload_to_cloud_ifneed(final String path, boolean is_photo) {
        if (MyU.Str_is_empty(path) || !(is_photo ? Vars.can_photorecord_to_cloud : Vars.can_videorecord_to_cloud)) return;
        boolean yandex = MyU.check_use_cloud(0) && CloudeObj != null;
        boolean google = MyU.check_use_cloud(1), onedrive = MyU.check_use_cloud(2);
        boolean youtube = !is_photo && Vars.can_videorecord_to_youtube && MyU.check_use_cloud_service(2);
        if (!yandex && !google && !onedrive && !youtube) return;
        if (Consts.FREE_VERSION && Vars.cn_films_uploaded_to_cloud >= Consts.MAX_cn_films_uploaded_to_cloud_FREE) {
            if (Vars.cn_films_uploaded_to_cloud++ == Consts.MAX_cn_films_uploaded_to_cloud_FREE)
                postmess_from_thread(169, 1, 0, 0, 0, 0, 0, "oper_limit_small", "", "", null);
            return;
        }
        Vars.cn_films_uploaded_to_cloud++;
        if (yandex) hold_photo(path, 1);
        if (yandex) mHandler.post(new Runnable() {
            public void run() {
                CloudeObj.set_limit_space_for_cloude_folder_mb(get_cloude_limit_mb());
                CloudeObj.do_upload_file(path, new File(path).length());
                cloud_uploads.add(path);
            }
        });
        // each upload holds a photo made off the card until it is done
        Runnable done = () -> hold_photo(path, -1);
        for (boolean on : new boolean[]{google, onedrive, youtube}) if (on) hold_photo(path, 1);
        if (google) com.norneno.google.drive.CloudUtils.cloud_core[0].upload_file(path, done);
        if (onedrive) com.norneno.google.drive.CloudUtils.cloud_core[1].upload_file(path, done);
        if (youtube) com.norneno.google.drive.CloudUtils.cloud_core[2].upload_file(path, done);
    }

    // ===== relays, battery, VPN =====

    public MyBleDeviceScanClass MyBleDeviceScanObj = null;

    // Ambient temperature sensor: message 192
    public Temperature_class temperatureObj = null;

    // The VPN app's remote API and the VPN Gate server list (activity mode only: the VPN app asks
    // for its permission through an activity)
    public Remote_vpn remote_vpn = null;

    public VpnServers vpnServers = null;

    private BroadcastReceiver batteryLevelReceiver = null;

    private boolean was_Low_Battery_Level = false;

    private int last_battery_plugged = -1;

    // State last sent to the recharge relay: -1 none, 0 off, 1 on
    private int recharge_relay_state = -1;

    public void MyBleDeviceScanObj_Destroy() {
        if (MyBleDeviceScanObj != null) MyBleDeviceScanObj.destroy();
        MyBleDeviceScanObj = null;
    }

    // The battery broadcast is sticky: registering hands over the current state at once
    public void do_register_batteryLevelReceiver(boolean yes_register) {
        try {
            Context ctx = mcontext.getApplicationContext();
            if (batteryLevelReceiver != null) ctx.unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
            if (!yes_register) return;
            batteryLevelReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    on_battery_changed(intent);
                }
            };
            ctx.registerReceiver(batteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
        }
    }

    /**
     * Level in percent and charger state: message 22 each time (param2 1 when the charger changed),
     * 20 once when the level falls under Vars.min_avail_Battery_Level, 21 once it is above it again.
     * In the recharge mode of the relays, relay NUM_RELAY_TO_CONTROL_BATT charges from the minimum
     * up to Vars.max_avail_Battery_Level.
     */
    private void on_battery_changed(Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        if (level < 0 || scale <= 0) return;
        level = level * 100 / scale;
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        int changed_plugged = (last_battery_plugged >= 0 && plugged != last_battery_plugged) ? 1 : 0;
        last_battery_plugged = plugged;
        postmess_from_thread(Consts.mess_cur_battery_level, level, changed_plugged, voltage, plugged, 0, 0, "", "", "",
                null);
        if (level < Vars.min_avail_Battery_Level && !was_Low_Battery_Level) {
            was_Low_Battery_Level = true;
            postmess_from_thread(Consts.mess_Low_Battery_Level, level, 0, 0, plugged, 0, 0, "", "", "", null);
        } else if (level > Vars.min_avail_Battery_Level && was_Low_Battery_Level) {
            was_Low_Battery_Level = false;
            postmess_from_thread(Consts.mess_restore_Battery_Level, level, 0, 0, plugged, 0, 0, "", "", "", null);
        }
        if (AlarmClassUtils.check_use_rele_to_recharge_battery()) recharge_battery_by_relay(level, plugged);
    }

    // The command is sent again after Vars.autotest_relay_minutes, in case the board lost it
    private void recharge_battery_by_relay(int level, int plugged) {
        int turn_on = recharge_relay_state;
        if (level < Vars.min_avail_Battery_Level) turn_on = 1;
        else if (level >= Vars.max_avail_Battery_Level) turn_on = 0;
        if (turn_on < 0) return;
        long now = System.currentTimeMillis();
        boolean repeat = now - Vars.last_tick_when_Turn_on_off_rele_to_recharge_battery >= Vars.autotest_relay_minutes * 60000L;
        if (turn_on == recharge_relay_state && !repeat) return;
        if (AlarmClassUtils.Turn_on_off_rele_to_recharge_batteryIfCan(this, turn_on, "")) {
            recharge_relay_state = turn_on;
            Vars.last_tick_when_Turn_on_off_rele_to_recharge_battery = now;
            Vars.recharge_battery_by_relay_state = MyU.gs(mcontext, turn_on == 1 ? "relay_charging_on" : "relay_charging_off")
                    + ", " + get_message_cur_battery(mcontext, level, plugged, true);
            if (Vars.use_ringtone_relay) play_ringtone(mcontext, Vars.notification_relay);
        }
    }

    // Level and charger (BatteryManager.BATTERY_PLUGGED_*): "57% charging from USB" short, or a sentence
    public String get_message_cur_battery(Context context, int level, int code_source_plugged, boolean short_form) {
        String source = "";
        if (code_source_plugged == BatteryManager.BATTERY_PLUGGED_AC) source = MyU.gs(context, "BATTERY_PLUGGED_AC");
        else if (code_source_plugged == BatteryManager.BATTERY_PLUGGED_USB) source = MyU.gs(context, "BATTERY_PLUGGED_USB");
        else if (code_source_plugged != 0) source = MyU.gs(context, "BATTERY_PLUGGED_other");
        if (short_form) return level + MyU.gs(context, "procent") + (source.length() > 0 ? " " + source : "");
        String res = MyU.gs(context, "cur_battery_level") + " = " + level + " " + MyU.gs(context, "procent");
        if (source.length() > 0) res += ". " + source;
        return res;
    }

    private void on_relay_battery_vpn_message(int code_message, int param, boolean yes_display) {
        switch (code_message) {
            case Consts.mess_ambient_temperature:
                if (yes_display) Show_toast2(MyU.gs(mcontext, "ambient_temperature") + " " + param + " \u00b0C",
                        Toast.LENGTH_SHORT);
                break;
            case Consts.mess_ovpn_all_link_loaded_from_vpngate: // ok, count
                if (param == 1) vpnServers.download_next_vpn(false);
                else if (yes_display) Show_toast2(MyU.gs(mcontext, "vpn_no_servers"), Toast.LENGTH_LONG);
                break;
            case Consts.mess_opvn_error_connection_from_vpngate: // which page: 0 the list, 1-2 a server's
                if (param > 0) vpnServers.download_next_vpn(true);
                else if (yes_display) Show_toast2(MyU.gs(mcontext, "vpn_no_servers"), Toast.LENGTH_LONG);
                break;
            case Consts.mess_need_load_next_ovpn_config_to_app: // no connection in time
                vpnServers.download_next_vpn(true);
                break;
            case Consts.mess_opvn_udp_tcp_config_loaded_from_vpngate:
                remote_vpn.load_curr_vpn_profile();
                break;
            case Consts.mess_ovpn_get_ip_addr_to_app: // 1 connected, 2 state changed while connected
                if (yes_display) Show_toast2(MyU.gs(mcontext, "vpn_connected"), Toast.LENGTH_LONG);
                break;
            case Consts.mess_ovpn_service_change_connection:
                if (yes_display) Show_toast2(MyU.gs(mcontext, "vpn_disconnected"), Toast.LENGTH_LONG);
                break;
        }
    }

    // Run once the settings are read: AlarmClassUtils.check_can_use_vpn holds the mode and the free-version gate
    private final Runnable start_vpn_if_can_runn = new Runnable() {
        public void run() {
            try {
                if (use_CameraService_Mode || remote_vpn != null || !AlarmClassUtils.check_can_use_vpn(mcontext)) return;
                remote_vpn = new Remote_vpn(AlarmClass.this, mcontext);
                remote_vpn.onStart();
                vpnServers = new VpnServers(AlarmClass.this);
            } catch (Exception e) {
            }
        }
    };

    private void unregister_relay_battery_vpn() {
        do_register_batteryLevelReceiver(false);
        mHandler.removeCallbacks(start_vpn_if_can_runn);
        try {
            if (temperatureObj != null) temperatureObj.do_register(false);
            if (remote_vpn != null) remote_vpn.onStop();
        } catch (Exception e) {
        }
        temperatureObj = null;
        remote_vpn = null;
        vpnServers = null;
    }

    // ===== service and restart =====

    public static void restart_app(Context context, int restart_app_code, int delay_ms) {
        MyU.restart_app(context, Start.class, restart_app_code, delay_ms, null);
    }

    public void restart_app_as_service(Context context, int delay_ms) {
        MyU.restart_app(context, Start.class, Consts.AUTO_RESTART_APP_as_SERVICE, delay_ms, null);
    }

    public void unregister_all_Receivers() {
        unregister_relay_battery_vpn();
        register_phone_connectivity_receivers(false);
    }
}
