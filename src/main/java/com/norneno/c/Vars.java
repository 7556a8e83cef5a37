/*
 * Holds the program's process-wide state as public static fields: configuration defaults, runtime
 * flags, counters, cached paths, and shared references to service objects. Callers anywhere in the
 * process read and write these fields directly. The class adds no accessors, locking or storage of
 * its own, so every value starts from the initializers here and lasts only while the class stays
 * loaded. Arrays and object references that start null must be assigned by other code before use.
 * The one method asks the telephony service for a device identifier and falls back to null on any
 * failure.
 */
package com.norneno.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.norneno.realvisor4.AaServerClass;
import com.norneno.realvisor4.AlarmClass;
import com.norneno.realvisor4.MyU;
import com.norneno.realvisor4.OpenSocket;
import com.norneno.realvisor4.PostURL;
import com.norneno.realvisor4.Recepter;
import com.norneno.realvisor4.Sender;
import com.norneno.realvisor4.call_request_MySQL;

/**
 * Every member is static, so the initializers below run once, in textual order, when the class is
 * first initialized. After that, one copy of each field is shared by all callers.
 */
public class Vars {
/**
 * These two strings have no initializer, so they start as null rather than empty. Readers must
 * check for null before calling string methods on them.
 */
public static String Line_number;
public static String Network_OperatorName;
/**
 * The restart settings come in a plain set and a set suffixed 2, with different defaults:
 * use_restart_proga starts true, while use_restart_proga2 starts false.
 */
public static boolean use_restart_proga=true;
public static boolean Use_Dialog_theme=false;
public static boolean use_telegram=false;
public static boolean can_telegram_dtc=false;
public static boolean can_telegram_dts=false;
public static boolean can_telegram_smoke=false;
/**
 * This flag has no initializer, so it starts false, the same as the explicit false flags around
 * it.
 */
public static boolean can_send_videofile_to_telegram;
/**
 * Null until assigned. Indexing it or reading its length before then throws NullPointerException.
 */
public static int[] cur_arr_of_canals=null;
public static boolean use_restart_proga2=false;
/**
 * Both time strings start null and both increments start at 0. Code that parses the strings must
 * handle null until they are assigned.
 */
public static String time_restart_proga;
public static String time_restart_proga2;
public static int time_restart_proga_incday=0;
public static int time_restart_proga_incday2=0;
public static int seconds_in_cur_day=0;
public static int seconds_in_cur_day2=0;
/**
 * This flag starts true, but the two bound strings after it start null. A reader that uses the
 * bounds while the flag is on must handle null until they are set.
 */
public static boolean use_raspisanie_nowrite=true;
public static String from_raspisanie_nowrite;
public static String to_raspisanie_nowrite;
public static int period_compute_lighting=10;
public static boolean now_making_video_call=false;

public static boolean login_webserver_was_shown=false;
public static boolean was_ok_password=false;
public static String what_email_gadget="";
/**
 * what_mission and old_what_mission both start at 0, so a comparison of the pair finds no
 * difference until one of them is written. what_mission_OLD is a separate field with its own 0
 * default.
 */
public static int what_mission=0,old_what_mission=0;
public static int what_mission_OLD=0;
public static boolean use_my_phone_as_hotspot_OLD=true;
public static boolean use_my_phone_as_server_OLD=true;
/**
 * These two are independent booleans, one starting true and one starting false. Nothing in this
 * class keeps them consistent with each other.
 */
public static boolean enable_all_alarms=true;
public static boolean zapret_all_alarms=false;

/**
 * Null until assigned. The element type is declared in MyU.
 */
public static MyU.TRelay[]relay_arr=null;
/**
 * This is the only floating-point field in the class. Its default is 3.5.
 */
public static double sigma_of_porog_dtc_recognition=3.5;

public static boolean enable_dvr_cam=false;

public static boolean use_my_web_server_internet=false;
public static String login_webserver="";
public static String password_webserver="";
public static int what_history_index=0;
public static String code_from_realvisor_net="";
/**
 * All three start at 0, so any reader must tell 0 apart from a real value by its own rules.
 */
public static int long_of_legal_realvisor_url_sec=0;
public static int date_last_request=0;
public static int cn_days_working=0;

public static int ringer_mode=0;
public static int lockscreen_mode=1;
public static int cn_jpeg_frames=0;
public static int interval_jpeg_frames=100;
public static int brigtness_workmode=50;
public static int delay_before_slepping_sec=7;
public static int delay_dtc_before_zoom_sec=7;
public static boolean use_log=true;
/**
 * The default limit is 4000. Together with use_log (true) and when_used_log (0), logging starts
 * enabled.
 */
public static int Max_Len_log_StringBuilder=4000;
public static int when_used_log=0;
public static String ringtone_dtc="";
public static String ringtone_videocall="";
public static boolean silence_before_workmode_is_finished=true;

public static boolean need_sms_notification_for_battery=true;
public static boolean need_email_notification_for_battery=false;
public static boolean can_sms_callback=false;
/**
 * One declaration sets both bounds, 17 and 90. The lower one must stay below the upper one for any
 * band check between them to accept a level.
 */
public static int min_avail_Battery_Level=17,max_avail_Battery_Level=90;

public static int cn_cameras=1;

public static boolean ok_send_email=false;
public static boolean ok_send_sms=false;
public static boolean ok_make_call=false;
/**
 * Declared long, so it can hold a millisecond tick well beyond the int limit of 2,147,483,647.
 */
public static long tick_started_proga=0;
public static String cur_st_body_email="";
/**
 * Both ids are strings holding "0", not ints. Numeric use needs parsing, and a string comparison
 * with "0" works only on this exact form.
 */
public static String id_server="0";
public static String id_server_my_phone_as_server="0";
public static int min_leng_film_to_alarm_sec=0;

/**
 * Starts from the default held in Consts. Assigning this field later leaves that default
 * untouched, so the default can always be read back from Consts.
 */
public static int  HttpServer_port=Consts.HttpServer_port_DEFAULT;
/**
 * One declaration sets three independent quality values: 80, 80 and 65.
 */
public static int Jpeg_Compress_Quality=80,Jpeg_Compress_Quality_usb=80, Jpeg_Compress_Quality_video=65;
/**
 * Two independent defaults, 60 and 10, are set in one declaration.
 */
public static int Interval_autotestcamera_sec=60,autotest_camera_minutes=10;
public static boolean need_sleep_and_restore_app=false;
public static boolean was_sent_mess_to_exec_autotest_app=false;
public static int Long_sleeping_app_sec=4;

public static int  cn_started_list_archive=0;
/**
 * Null until assigned, while its companion counter starts at 0. Indexing before assignment throws
 * NullPointerException.
 */
public static int []arr_selected_positions_of_archive=null;

/**
 * The four path strings start empty rather than null, so methods can be called on them before
 * assignment. An empty value must still be treated as not yet set.
 */
public static String sdPath="";
public static String sdPath_geolog="";
public static String sdPath_log="";
public static String cur_sd_card_dir="";

public static int last_selected_index=0,last_selected_index_IMAGE=0,last_selected_index_SMS=0;
public static long start_avi_data=0;

/**
 * The AVI offset and length fields are long, so they can hold file positions past the
 * 2,147,483,647 int limit. debug_size and debug_cb are plain ints.
 */
public static long debug_AVIMainHeader_Offset=0;
public static long debug_AVIStreamHeader_Offset=0;
public static long debug_useLength=0;
public static long debug_position=0;
public static long debug_aviMovieOffset=0;
public static long debug_indexlistOffset=0;
public static int debug_size=0;
public static int debug_cb=0;
public static String debug_fcc="";
public static long debug_dwMicroSecPerFrameOffset=0;
public static long debug_dwMSecPerFrame_avi=0;
public static String last_sms_Body="";
public static long last_tick_sms=0;

/**
 * Both channel and camera totals start at 1, not 0, so a division or loop bound that uses them
 * before they are updated still sees one item.
 */
public static int cn_total_canals_on_server=1;
public static int cn_total_cameras_at_remote_android=1;

public static int meg_need_leave_at_SD=170;

public static int alarmService_interval=61;


public static boolean yes_permission_FOREGROUND_SERVICE=true;
public static boolean use_my_web_server=false;
public static boolean apply_mp4_format=true;
/**
 * The session limits use different units. max_web_server_session_long_minutes is 4, which equals
 * 240000 milliseconds, while the msec field itself starts at 0.
 * use_unlimited_web_server_session_long starts false.
 */
public static long web_server_max_session_long_msec=0;
/**
 * Two separate quality defaults, 30 and 70. Neither is derived from the other.
 */
public static int web_server_image_quality100=30;
public static int web_server_image_quality=70;
public static int max_web_server_session_long_minutes=4;
public static boolean use_unlimited_web_server_session_long=false;
public static int cn_active_session_streaming=0;

public static boolean My_Gadjet=false;
public static boolean ndscp=false;
public static boolean netca=false;
public static boolean usbca=false;
public static boolean ngps=false;

/**
 * ServerPort is an int 17000. The my_server_port fields further down hold the same default number
 * as strings, so the two forms must be kept in step by the code that writes them.
 */
public static int ServerPort=17000;

public static String	st_show_ip_of_my_server="";

public static boolean hasRoot=false;

public static boolean LTE=false;

/**
 * Both arrays start null while the index starts at 0. Using the index before an array is assigned
 * throws NullPointerException.
 */
public static String []installed_playes_arr=null;
public static String []my_installed_playes_arr=null;
public static int Index_of_installed_playes_arr=0;

public static String public_url_to_cloude_drive="";
public static String public_url_to_cloude_google_drive="";
public static String public_url_to_cloude_onedrive_drive="";
public static String public_link_to_youtube="";

public static boolean no_show_need_OTG_support=false;

/**
 * Defaults of 10, and 0 for both boot counters. The tick is long, so it can hold millisecond
 * values.
 */
public static int Max_delay_rtsp_stream_sec=10;
public static int started_by_bootup_receiver=0;
public static int started_by_bootup_receiver_CUSTOM=0;
public static long Tick_when_last_film_finished=0;
public static int ping_alg=1;
public static boolean yes_display_dtc_screen=false;
public static String serialnumber_app="";
public static int was_external_invoked=0;
public static long last_Start_download_webcam=0;

public static String my_private_sip_proxyserver;

public static String SD_card="";

public static String tel_call, tel_sms;
public static boolean use_black_scr_at_call=false;
public static String my_private_identity="";
public static String my_private_sip_password="";
public static String my_private_sip_server="";
public static boolean use_ringtone_relay=true;
/**
 * Starts with a fixed media content URI string rather than empty, unlike the other ringtone
 * strings above.
 */
public static String notification_relay="content://media/internal/audio/media/43";
public static int mode_Permissions=0;

/**
 * Like tel_call and tel_sms, the second and third phone pairs have no initializer and start null.
 */
public static String tel_call2, tel_sms2;
public static boolean use_ringtone_on_smoke=true;
public static int cn_all_click_relay=0;

public static boolean GOOD_PERMISSION_READ_PHONE_STATE=false;
public static int photo_record_cn_jpeg_frames=1;
public static String tel_call3, tel_sms3;



public static int photo_record_fps_dtc=5;

public static String my_sip_prefix="";
public static boolean can_change_my_sip_addr=false;

public static boolean use_sms_in_english=false;

/**
 * Defaults are 15 and 1. Together they describe the window and count for repeated detections.
 */
public static int max_interval_consecutive_detections_sec=15;
public static int number_consecutive_detections=1;
/**
 * Like the port, this default comes from Consts at class initialization.
 */
public static int smoke_orientation=Consts.Smoke_orientation_ALL_DIRECTIONS;

public static String internet_IP_OF_SERVER="";

/**
 * The port fields here are strings, "17000" and "18000". Turning them into numbers needs
 * Integer.parseInt, which throws NumberFormatException on any non-digit text.
 */
public static String my_server_port_wifidirect="17000";
public static boolean use_my_phone_as_server=false;
public static String my_server_port="17000";
public static String my_server_port_as_client="18000";
public static int who_start_my_server=0;





public static boolean was_started_from_BOOT=false;
public static boolean need_started_CameraService=false;
public static boolean enable_low_fps=false;
public static int flash_on_start_camera_sec=5;
public static boolean  enable_flash_on_start_camera=false;
/**
 * This field is final with a constant initializer, so it is a compile-time constant. The compiler
 * inlines it into callers, and changing it takes effect only when those callers are recompiled.
 */
public static final boolean use_ffmpeg_converting=true;
public static boolean need_stop_Camera_at_CamService=false;
public static int delay_first_launtch_cam_sec=7;
/**
 * Null until some other code creates the object. Calls through it before then throw
 * NullPointerException.
 */
public static AlarmClass alarmObj=null;


public static boolean isLightver=false;
public static boolean isTVBoxver =false;
public static boolean exists_read_phone_permission_in_manifest=false;


public static String IMEI="";
public static String DevModel="";
public static boolean vbox=false;
public static String Password_to_clear_cloud="";
public static String Password_to_enter_to_proga_oper="";
public static boolean use_password_enter_to_proga=false;
public static String password_server="";

public static String password_my_hotspot="realvisor23";
public static String name_my_hotspot="realvisorAP";

public static String mac_addr_of_wifi_direct="";

/**
 * Fixed at 16 slots, each starting null. sd_card_arr_arr_len starts at 0 and cur_sd_card_index at
 * 0. A Java array cannot grow, so writers must keep any index below 16 or get
 * ArrayIndexOutOfBoundsException.
 */
public static MyU.Sd_card_desc sd_card_arr_arr[]=new MyU.Sd_card_desc[16];
public static int sd_card_arr_arr_len=0;
public static int cur_sd_card_index=0;

public static boolean use_my_phone_as_hotspot=false;
/**
 * Two ints are declared together. 900, read in seconds as the suffix marks, is 15 minutes.
 */
public static int tick_was_started_from_BOOT=0,len_temp_hot_spot_sec=900;
public static boolean can_temp_hotspot=false;
public static long old_tick_dts_was_detected=0;
public static boolean dts_was_detected=false;
public static boolean old_yes_AP_ON=false;
public static boolean old_use_wifi=false;
public static boolean use_wifi_before_proga_started=false;
public static boolean YES_another_AP=false;
public static int was_exists_hotspot_configuration=0;
public static int cur_index_of_ip_addr_cam=0;

/**
 * The three net camera arrays have 8 slots each and the DVR channel array has 32. A new String
 * array holds null, not empty strings, in every slot until each one is filled.
 */
public static String []ip_addr_netcam_when_manual_arr=new String[8];
public static String []url_rtsp_netcam_when_manual_arr=new String[8];
public static String []index_netcam_when_manual_arr=new String[8];
public static String []index_canals_dvr_arr=new String[32];

/**
 * phone_sms_arr has 10 slots, phone_call_arr 1 and email_to_arr 10. The matching cn_ counters
 * start at 0 and are separate fields, so the array lengths cap how many entries the counters can
 * refer to.
 */
public static String []phone_sms_arr=new String[10], phone_call_arr=new String[1];
public static String []email_to_arr=new String[10];
public static int cn_phone_sms_arr=0,cn_phone_call_arr=0, cn_email_to_arr=0;
public static int err=0;
public static int cn_email_from_arr=0;
public static int camera_index=0;
public static int geo_provider=0;


/**
 * The USB camera parameters default to 1, 1, 0, 0, 0, 2, 0 and 100, in declaration order.
 */
public static int usbcam_formatsize=1;
public static int usbcamera_formatsize_net=1;
public static int use_FullFrameImage=0;
public static int usbcam_mediatype=0;
public static int usbcam_drivertype=0;
public static int Num_buffer_frames=2;
public static int cn_start_monitor_w_usbcam=0;
public static int usb_bandwidth100=100;


public static String box_email_to	="";
public static String box_email_to_web_server_by_internet="";



public static boolean can_email_web_server_by_internet=true;
public static String custom_box_email_from="";
public static String custom_password_box_email="";
public static String custom_smtp_email_from="";

public static String old_custom_box_email_from_server="";
public static String password_box_email="";

/**
 * box_email_from starts empty, but smtp_mail_server below starts with a fixed host name. A sender
 * built from these defaults has a server but no account.
 */
public static String box_email_from		= "";
public static boolean use_custom_box_email=true;
public static String smtp_mail_server="smtp.mail.ru";
public static int index_mail_server=0;
public static int index_pref_box_email_from=0;
public static boolean need_test_sending_email=false;
public static int cn_mails_on_dtc_FREE=0;
public static int cn_mails_on_pic_FREE=0;


public static int hidden_mode=0;
public static int cam_api_mode=0;
/**
 * Three flags in one declaration: true, true and false.
 */
public static boolean can_use_camera2=true, can_android_mp4 =true, can_ble_VERSION_SDK=false;
public static boolean use_prefer_3G=true;

public static boolean can_black_screen_for_service=false;

public static boolean yes_apply_display_for_camera_preview=false;
public static int check_running_start_preview_sec=10;
public static int cn_show___apply_display_for_camera_preview=0;
public static boolean send_sms_to_invoke_server_wifi=false;
public static String tel_sms_to_invoke_server_wifi="";
public static boolean send_sms_to_invoke_server_inet=false;
public static String tel_sms_to_invoke_server_inet="";

public static boolean can_photo_record=false;
public static boolean can_photo_record_by_button=false;
/**
 * Photo recording is off by default, with a 30 default interval and 0 for format size and write
 * mode.
 */
public static int interval_photo_record_sec=30;
public static int photo_formatsize=0;
public static int photo_write_mode=0;
public static int vpn_mode=0;
public static int cn_pressed_VPN=0;
public static boolean enable_videorecord_at_videocall=true;
public static boolean enable_audio_record=true;





public static boolean enable_ip_cam=false;
public static boolean enable_native_cam=true;
public static boolean enable_usb_cam=false;
public static int cur_what_netcam_index=0;

public static int what_netcam_interface=0;
public static String ip_address_netcam="";
public static String current_new_ipaddr="";
/**
 * Unlike ip_address_netcam above, which starts empty, this starts with a fixed private-range IPv4
 * literal.
 */
public static String camera_dvr_addr="192.168.1.108";


public static int archive_as_image=0;
public static boolean ffmpeg_lib_was_loaded=false;
public static boolean net_lib_was_loaded;
public static boolean net_lib_was_init;
public static int  Archive_Mode=1;
public static int action_relay=0;
/**
 * Held as the string "2", so numeric use needs parsing.
 */
public static String hold_relay_sec="2";
public static String recharge_battery_by_relay_state="";
/**
 * Declared long so it can hold a millisecond tick. Its default is 0.
 */
public static long last_tick_when_Turn_on_off_rele_to_recharge_battery=0;
public static int autotest_relay_minutes=2;
public static boolean enable_auto_reply_to_incoming_voice_ring=false;

/**
 * The default is 8. The two open flags after it start false until a camera is opened.
 */
public static int dead_time_from_create_camera_object_sec=8;
public static boolean cameraOpened=false;
public static boolean all_cameras_were_opened=false;

public static boolean lib_was_loaded=false;
public static int cn_warn_check_enable_wifi=0;
public static boolean use_wifi=false;
public static boolean now_test_gps=false;

/**
 * Three server references are declared together and all start null. Each must be created before
 * any call goes through it.
 */
public static AaServerClass server_class_wifi=null, server_class=null, server_class_as_client=null;
public static int pressed_im_monitor=0;
public static int pressed_im_settings=0;
public static boolean APP_REVIZOR_FOR_SERVER_AS_CLIENT_forced=false;


public static String ip_addr_remote_server="";
public static String port_remote_server="17000";
public static String ip_addr_remote_server_wifi_direct="";
public static int remote_access_mode=0;

/**
 * The usb count and its old_ partner both start at 0. Like the other old_ pairs, they compare
 * equal until one is written.
 */
public static int cn_usb_cams_connected_really=0, old_cn_usb_cams_connected_really=0;
public static int cn_ip_cams_connected_really=0,cn_ip_cams_connected=0;
public static int cn_native_cams_connected=0;
public static int cn_usb_cams_can_connected=0;
public static int usb_camera_base=0;

/**
 * Both start at -1, which is not a valid array index. Using either to index an array before a
 * non-negative value is stored throws ArrayIndexOutOfBoundsException, so readers must test for -1
 * first.
 */
public static int fullscreen_camera_index=-1;
public static int fullscreen_camera_index_in_DTC_SCREEN=-1;


public static int[] usb_cams_can_connected=null;

public static int cur_Get_addr_netcam_Activity_command=0;
public static int MAX_WAITE_after_ringing_phone_call_sec=5;
public static boolean yes_waiting_to_hook_up=false;

public static boolean use_my_phone_as_server_wifi=false;

public static boolean use_my_phone_as_server_for_client=false;
public static boolean use_my_phone_as_sip_server=false;
public static String my_sip_addr="";

/**
 * All three SIP call flags start false, as do the SMS and call flags further down.
 */
public static boolean can_sip_call=false,can_sip_call_smoke=false, can_sip_call_flame=false;
public static boolean was_started_sip_service=false;
public static boolean need_restore_sip_after_vpn=false;
public static int my_sip_addr_registered_ok=0;
public static int remote_command_by_sip_index=0;


public static int        sip_formatsize=0;
public static String   generated_client_sip_password="";
public static String   generated_client_sip_name="";
public static int       sip_video_audio=0;
/**
 * The default of 300 is five minutes when read in seconds.
 */
public static int max_long_sip_session_sec=300;
public static int sip_fps=1;
public static String tel_sip_call="xxxx@sip2sip.info";
public static String tel_sip_call2="yyyy@sip2sip.info";
/**
 * A width of 320 and height of 240 give a 4:3 frame. screen_width and screen_height further down
 * use the same two defaults.
 */
public static int sip_frame_width=320;
public static int sip_frame_height=240;
public static boolean can_sms_by_sip_call=true;
public static boolean can_video_by_sip_call=true;

/**
 * Set explicitly to null, while the SIP strings after it start empty. A reader of this one must
 * check for null.
 */
public static String   cur_sip_addr_from=null;
public static String cur_sip_call="";
public static String cur_remote_client_wo_public_ip="";
public static int cur_trying_to_sip_register=0;

public static int cn_camera_started=0;

public static int cur_camera_index_for_videocall=0;
public static int cur_camera_index_for_localnet=0;

public static boolean use_geo_location=false;
public static boolean use_camera_for_webserver=true;
/**
 * Defaults are 13 and 25. Geo location itself is off because use_geo_location starts false.
 */
public static int geo_min_interval_sec=13;
public static int geo_min_distance_m=25;

public static boolean enable_record_geo_location=false;
public static int invoke_mode_public_ip=0;

public static boolean My_doorbell=false;
public static boolean My_device_is_alca=false;

public static boolean can_photorecord_to_cloud=true;
public static boolean can_photorecord_to_mail=true;
public static boolean can_photorecord_to_sdcard=true;

public static int email_mode=0;
public static int audio_for_videocall=1;
public static int custom_style=0;
public static boolean yes_HD_image=false;
public static int started_tick_sec=0;
public static int dtc_mode=0;
public static boolean can_sms2222=false;

/**
 * All SMS notification flags start false, so these notices stay off until something sets them.
 */
public static boolean can_sms_dtc=false;
public static boolean can_sms_dts=false;
public static boolean can_sms_dtc_smoke=false;
public static boolean can_sms_dtc_flame=false;

public static boolean can_call=false;
public static boolean can_call_smoke=false;
public static boolean can_call_flame=false;
public static int cn_outgoing_call=0;
public static boolean yes_make_outgoing_calls=false;


public static int cn_cur_trying_sip_register=0;


/**
 * Counter and old_ partner both start at 0, and the selected index also starts at 0.
 */
public static int cn_all_cameras=0, old_cn_all_cameras=0;
public static int selected_camera_index=0;

public static boolean USBcam_is_legal=false;
public static boolean can_receive_sms=true;
public static boolean can_ble=true;
public static boolean can_pause_bluetooth=true;
/**
 * The ON threshold, 5, is below the OFF threshold, 12. These are separate fields, so nothing here
 * keeps that order.
 */
public static int porog_flash_ON=5;
public static int porog_flash_OFF=12;
public static boolean use_flash=false;
public static int cur_days_after_install_proga=0;
public static boolean My_device_is_ij5=false;
public static boolean My_device_is_s7=false;
public static boolean My_device_is_samsung=false;
public static boolean My_device_is_samsung6=false;
public static boolean My_device_is_MVD=false;
public static boolean My_SET1_device=false;
public static boolean My_KANAT_device=false;
public static boolean My_gadjet_is_tvbox=false;
public static boolean can_express_EMAIL=false;
/**
 * Both email flags start true, unlike the SMS and call flags above, which start false.
 */
public static boolean can_email_dtc=true, can_email_smoke_dtc=true;

public static boolean debug_test_razriv_inet=false,debug_test=false;

public static boolean use_all_relay=false;

public static int select_relay=0;
public static int relays_mode=0;

public static int restart_app_code=0;

public static boolean ok_done_low_fps=false;

public static boolean enable_no_camera=false;
public static String all_params_Phone;

public static boolean yes_free_USB_over=false;

public static boolean enable_call_auto_answered=false;
public static boolean onBackPressed_MainPageActivity=false;

/**
 * Final with a constant initializer, so the compiler inlines the value 1 into callers. The msec
 * duration after it is a plain mutable field.
 */
public static final int enable_minimal_Continuous_duration_of_dtc=1;
public static int minimal_Continuous_duration_msec=1000;//1с
public static int postrecoding_sec=10;
public static int cn_mess_not_start_usb_camera=0;
public static int curr_relay=-1;
public static String all_bad_brand_of_gadgets="";

/**
 * The four minimum intervals default to 5, 30, 120 and 0, with the photo value set to zero.
 */
public static int min_interval_email=5;
public static int min_interval_sms=30;
public static int min_interval_call=120;
public static int min_interval_photo_sec=0;

/**
 * Both times start at 0. Any gap measured from them against a wall-clock millisecond reading is
 * therefore at first far larger than the minimum intervals above.
 */
public static long last_send_emal_msec=0;
public static long last_make_call_msec=0;

public static String tel_sms_default="";
public static String common_tel_sms="";

public static boolean can_videorecord_to_cloud=true;
public static boolean can_videorecord_to_youtube=false;
public static int max_files_in_1_video_youtube=1;
public static int max_silence_between_2_files_minuts=10;

/**
 * All three address strings start null, not empty.
 */
public static String IP_ADDR_webserver=null, Internet_IP_ADDR_webserver=null, cur_Internet_IP_ADDR_webserver=null;

/**
 * Two flags in one declaration, both true.
 */
public static boolean            use_ringtone_videocall=true,use_vibro_videocall=true;


public static boolean            can_ringtone_dtc=false;

/**
 * Null until assigned, like buffer_image further down.
 */
public static  byte []            block_image=null;

public static boolean             use_cloude_disk=false;
public static boolean             use_cloude_google_disk=false;
public static boolean             use_cloude_onedrive_disk=false;
public static boolean             use_youtube=false;

/**
 * The account login and password start empty, while the folder has a non-empty default. The three
 * _DEF fields all start empty.
 */
public static String              my_CLOUDE_account_login="";
public static String              my_CLOUDE_account_password="";
public static String              my_CLOUDE_folder="realvisor";
public static String              my_CLOUDE_account_login_DEF="";
public static String              my_CLOUDE_account_password_DEF="";
public static String              my_CLOUDE_folder_DEF="";
public static boolean             was_assigned_my_CLOUDE_account=false;
public static boolean             was_changed_account_for_cloude=false;
public static int                 my_server_works_via_internet_or_locally=0;

public static int dts_porog100=15;
public static boolean            use_sound_detector=true;
public static boolean use_detector_dtc=true;
public static boolean use_detector_dts=true;
public static boolean use_detector_smoke=true;

public static boolean             preferences_was_changed=false;
public static boolean             preferences_was_changed_need_restart_camera=false;
public static boolean             need_increase_cn_camera_started_free_version=true;
public static boolean need_restart_monitor=false;
public static int archive_file_index=0;
/**
 * The cloud space limits are independent: 2000 for the first and 100 for each of the other two.
 */
public static int limit_space_for_cloude_folder_mb=2000;
public static int limit_space_for_cloude_google_folder_mb=100;
public static int limit_space_for_cloude_onedrive_folder_mb=100;

public static boolean            use_period_searchForPeers=false;
public static int           period_mUpdate_searchForPeers_sec=90;

public static int                        cn_pass_scan_ip=0;
/**
 * Both scan bounds are strings, "2" and "254". Numeric use needs parsing, which throws
 * NumberFormatException on malformed text.
 */
public static String start_ip_addr_scan="2";
public static String amount_ip_addr_scan="254";

public static int   what_microphone=0;
public static int                         can_zoom_camera2=0;

public static int counter_for_review_in_market=0;
public static boolean was_show_counter_for_review_in_market=false;
public static int    need_on_test_dtc_click=0;
/**
 * what_test_video_pressed is an int starting at 0. It is separate from the eight booleans that
 * follow, whose suffixes run from 0 to 7.
 */
public static int what_test_video_pressed=0;
public static boolean test_video0_pressed=false;
public static boolean test_video1_pressed=false;
public static boolean test_video2_pressed=false;
public static boolean test_video3_pressed=false;
public static boolean test_video4_pressed=false;
public static boolean test_video5_pressed=false;
public static boolean test_video6_pressed=false;
public static boolean test_video7_pressed=false;

/**
 * Null until assigned. Elements are of a type declared in MyU.
 */
public static MyU.TCanal[]                   surface_view_arr=null;
public static int cn_avi_files=0;

public static int  all_frames_counter_ublegal=0;
public static int all_frames_counter_free=0;


/**
 * The memory check defaults are 10, 0, 4 and 20.
 */
public static int Min_available_mem_Meg=10;
public static int check_avail_mem_counter=0;
public static int MAX_check_avail_mem_counter=4;
public static int Max_avail_cn_stopped_in_track_proc100=20;

public static int                                  tt=0;
public static int Interval_timer_fps_sec=51;
public static int test_signal=0;
public static int MAX_test_signal=5;

/**
 * Flame recognition starts on and smoke recognition starts off.
 */
public static boolean enable_flame_recognition=true;
public static boolean enable_smoke_recognition=false;
public static int long_moving_analysis_dtc_ms=2000;
/**
 * 10 frames per second leaves 100 ms per frame, which is above both the 60 ms maximum here and the
 * 30 ms minimum declared below.
 */
public static int Max_fps_to_process_dtc=10;
public static int Max_time_process_1_dtc_frame_msec=60;

public static boolean can_use_black_color_smoke=false;
/**
 * Two ints declared together, 50 and 40.
 */
public static int  smallest_size_of_smoke_pix=50, smallest_size_of_flame_pix=40;
public static int Min_time_process_1_dtc_frame_msec=30;
/**
 * This field is separate from smallest_size_of_smoke_proc further down. Both start at 10 but are
 * not linked.
 */
public static int  smallest_size_of_smoke_proc100=10;
public static int uncorrelation_size_of_smoke_procent100=12;
public static int uncorrelation_size_of_flame_procent100=30;
public static boolean show_image_analysis=false;
public static boolean show_im_logarithm=false;
public static int cur_zoom_logarithm=0;

public static boolean                             yes_show_dtc_grid=false;


public static int                               use_realvisor_camera_for_sip=1;

public static int timer_dog_sip_registed_sec=60;
public static int auto_restart_sip=5;

public static int  period_restart_sip_hour=1;

public static String        SD_CARD_name_pref_path="";
public static String        SD_CARD_name_pref_path_mirrow="";
public static int all_long_time_verification_sec=12;

/**
 * The brightness defaults are 90 for smoke, 100 for flame and 180 as the black smoke maximum.
 */
public static int Minimal_Brit_of_SMOKE=90;
public static int Minimal_Brit_of_FLAME=100;
public static int Maximal_Brit_of_BLACK_SMOKE=180;

/**
 * The literal 2 equals AudioManager.RINGER_MODE_NORMAL, which old_ringer_mode near the end uses by
 * name.
 */
public static int    old_audio_ringer_mode=2;

public static int    block_dtc_grid_pix=10;
public static int cur_number_net_camera=1;
public static int counter=0;
public static int cn_all_cameras_on_remote_server=1;

/**
 * The analysis periods are 5000 here, 8*1200 = 9600 for smoke, and 7600 for flame further down.
 */
public static int Period_analysis_smoke_and_flame_dtc_ms=5000;

public static int ALL_Period_analysis_smoke_dtc_ms=8*1200;
/**
 * The smoke move window runs from 200 to 1200, and the flame pair further down from 80 to 600.
 * Each minimum must stay below its maximum.
 */
public static int MIN_PERIOD_MOVE_SMOKE_msec=200;
public static int MAX_PERIOD_MOVE_SMOKE_msec=1200;

public static int what_use_camera=0;
public static int min_needed_square_for_smoke_proc100=30;
public static int min_needed_square_for_flame_proc100=30;
/**
 * Both generated arrays start null.
 */
public static String[] what_ip_cam_arr_generated=null;
public static String[] what_dvr_arr_generated=null;

/**
 * The default is one verification for smoke and four for flame.
 */
public static int amount_verification_dtc_smoke=1;
public static int amount_verification_dtc_flame=4;
public static String  login_dvr="admin", password_dvr="admin";

/**
 * A space-separated channel list; cur_stroka_of_all_canals further down lists eight numbers the
 * same way. Readers must split the text and parse each part.
 */
public static String all_canals_dvr="1 2";



public static int smallest_size_of_smoke_proc=10;


public static boolean can_automatic_camera_ip_address=true;
public static boolean can_automatic_camera_dvr_address=false;
public static int amount_netcams=1;
public static int what_netcam_index=1;
public static int what_netcam_index_dvr=1;
public static String common_ip_addr_netcam_manual="";
public static int ALL_Period_analysis_flame_dtc_ms=7600;
public static String  camera_url_rtsp="";
public static String  dvr_url_rtsp="";

public static int  MIN_PERIOD_MOVE_SMOKE_msec_flame=80;
public static int  MAX_PERIOD_MOVE_SMOKE_msec_flame=600;

public static int   camera_formatsize=4;
public static int   camera_formatsize_net=1;

public static int  min_width_object_as_part_of_frame100=12;
public static int  min_height_object_as_part_of_frame100=12;

/**
 * 20*2 gives 40, twice the 20 used for the smoke height minimum on the next line.
 */
public static int max_height_object_as_part_of_frame100=20*2;
public static int min_height_SMOKE_object_as_part_of_frame100=20;

/**
 * The default is 40. It sits alongside sigma_of_porog_dtc_recognition (3.5), which is a separate
 * field.
 */
public static int porog_dtc_recognition_procent100=40;

public static boolean was_changed_block_dtc_grid_pix=false;
public static boolean signal_close_all_cameras=false;
public static boolean now_connecting_to_my_hotspot=false;

public static int can_claster_alg=0;

public static boolean start_learning_dtc=false;
public static int sensitivity_dtc=1;
public static int fps_dtc=6;
public static boolean start_test_dtc=false;
public static boolean yes_prerecord_dtc=true;
public static boolean prerecord_dtc_ipcam=false;
public static boolean enable_smoke_slow_dtc=false;
public static boolean enable_fluence_motion=true;
public static int fluence_motion=50;
public static boolean can_show_dtc_results=true;
public static int yes_zapret_dtc=0;
public static int cur_zoom_camera=0;

/**
 * These service references all start null, as does myprefs. Calling through any of them before it
 * is assigned throws NullPointerException.
 */
public static PostURL postURL=null;
public static call_request_MySQL callreq=null;
public static OpenSocket openSocket=null;
public static Sender sender=null;
public static Recepter recepter=null;
public static boolean start_learning_dtc_running=false;
public static SharedPreferences myprefs=null;

public static int            yes_show_clasters_dtc=0;
public static int                               yes_REDCOLOR_dtc=1;
public static int                               View_regions_dtc=1;


public static int cur_cloude_type=0;
public static int cur_cloude_service=0;
public static int cn_films_uploaded_to_cloud=0;
public static boolean cleaner_was_started=false;
public static  boolean        HasImei=true;

public static int  selected_position_of_list=-1;

public static String activity_mode = "oper_CREATE_SIP_ADDR";
/**
 * These four codes, 0 to 3, are not final, so any code could reassign them. Comparisons against
 * them read the current values.
 */
public static int ERROR_public_IP=0;
public static int ERROR_public_IP_no_internet=1;
public static int ERROR_public_IP_no_any_addr=2;
public static int ERROR_public_IP_is_private=3;
public static int need_AlarmService_flag=0;
public static int cn_number_start_CameraService=0;
public static boolean need_BootUpReceiver_flag=false;
public static int cn_read_inifile=0;
public static String ActivationCode="";
public static String name_system="";


/**
 * The buffer starts null and its size starts at 0.
 */
public static byte buffer_image[]=null;
public static int size_of_imagestream=0;

public static String              My_folder_to_show=null;

public static boolean started_time_sec_placeholder_unused_never=false;
public static boolean need_send_livevideo=false;

public static int who_is_remote_access_mode_via_LOCAL_NET=0;

public static int postrecoding_smoke_dtc_sec=12;


public static boolean constant_videorecord_pressed=false;
public static boolean old_constant_videorecord_pressed=false;

public static boolean             was_pressed_changed_usbcam_format=false;
public static boolean was_created_NANO_recognizer=false;
public static boolean ready_NANO_recognizer=false;


public static String wifiName="";
public static String IpAddr_wifi="";
public static String IpAddr_wifi2="";

/**
 * The canal and display defaults include cur_canal 1, cur_canal_index 0, 16 frame parts and 4 fps.
 */
public static int num_cur_canals=1;
public static int cur_canal_index=0;
public static int Max_Frame_Parts=16;
public static int Max_sec_connection_when_DEMO=0;
public static int cur_canal=1;
public static int cur_compression=1;
public static int resolutionimage_Index=1;
public static int cur_bw=1;
public static int screen_width=320;
public static int screen_height=240;
public static int cn_rows_divider=1;
public static int cur_orientation=0;
public static int cur_fps=4;
public static int cur_livevideo_or_other_mode=0;


public static int display_live_camera=1;


public static String cur_stroka_of_all_canals="1 2 3 4 5 6 7 8";
public static String password_my_smart_as_server=" ";
/**
 * Null until assigned. The drawing sizes and the double-underscore screen sizes start at 0, unlike
 * screen_width and screen_height above.
 */
public static int[] cols_rows_bmp=null;
public static int draw_bmp_width=0;
public static int draw_bmp_height=0;
public static int screen__width=0;
public static int screen__height=0;




public static String cur_IPSend="";
public static int cur_portSend=7000;

public static boolean begin_stop_all_client_thread=false;
public static int writemode=0;
/**
 * 1*60 gives 60, one minute when read in seconds. The other two lengths are 100 and 40.
 */
public static int recordleng=100;
public static int recordleng_when_need_send_livevideo=40;
public static int recordleng_when_cycle_writing_sec=1*60;


public static int old_ringer_mode=AudioManager.RINGER_MODE_NORMAL;

/**
 * Looks up the telephony service from the given context and asks it for the device identifier. The
 * call sits inside a try whose empty catch takes every Exception, so the result is null in several
 * cases: the context is null, the service is missing, the call returns null, or the call throws.
 */
public static String getI2017(Context ctx) {
String  id = null;
try {
TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
if (tm != null) {
    // On recent Android versions this call throws a SecurityException for ordinary apps. The catch
    // then absorbs it and id stays null.
    id = tm.getDeviceId();
    }
} catch (Exception e) {}
return id;
}

/**
 * Both start at -1. A measured rate or traffic amount cannot be negative, so -1 can be told apart
 * from any real reading.
 */
public static int fps10=-1;
public static int traffic_KB_for_minute=-1;
/**
 * All five film arrays start null, and the day count and play mode start at 0.
 */
public static String[] films=null;
public static String[] films_ext=null;
public static String[] films_for_client=null;
public static String[] rtsp_for_client=null;
public static String[] archive_films_for_sip=null;
public static int cn_days_ago_archive=0;
public static int playmode=0;
public static int flag_zapret_show_dlg_multichoice_playmode=0;
public static int flag_zapret_show_dlg_start_workmode=0;
public static boolean is_finish_by_limitation_free_version=false;
public static boolean was_pressed_client_wifi_direct=false;
/**
 * The start count begins at 0. Of the flags here, only the two geo flags start true.
 */
public static int cn_proga_starts=0;
public static boolean was_sent_mail_about_usbcam=false;
public static boolean can_send_mail_geo=true;
public static boolean can_send_sms_geo=true;
public static boolean need_translate_smartcam=false;

public static boolean can_cleaner2=true;
}
