package com.norneno.realvisor4;

/**
 * Generated resource identifiers.
 */
public final class R {

	public static final class anim {
		
		public static final int anim_edit = 0x7f040000;
		
		public static final int anim_socket = 0x7f040001;
		public static final int anim_web = 0x7f040002;
		public static final int anim_web2 = 0x7f040003;
		public static final int anim_web3 = 0x7f040004;

		public static final int anim_web_server = 0x7f040005;
		public static final int list_controller = 0x7f040006;
		public static final int scale_controller = 0x7f040007;
	}
	public static final class array {
		public static final int list_command_sms_desc=0x7f090002;
		public static final int list_command_sms_desc2=0x7f090000;
		public static final int list_command_sms_desc3=0x7f090001;
		public static final int  list_command_sms_desc_remark=0x7f090003;
		public static final int  list_command_sms=0x7f090004;
		public static final int custom_style_names=0x7f090007;
		public static final int custom_style_values=0x7f090008;
		public static final int smoke_orientation_names=0x7f090009;
		public static final int smoke_orientation_values=0x7f09000a;
		public static final int camera_index_names=0x7f09000b;
		public static final int camera_index_values=0x7f09000c;
		public static final int when_used_log_names=0x7f090011;
		public static final int when_used_log_values=0x7f090012;
		public static final int invoke_mode_public_ip_names=0x7f09000f;
		public static final int invoke_mode_public_ip_values=0x7f090010;

		public static final int geo_provider_names=0x7f090013;
		public static final int geo_provider_values=0x7f090014;
		
		public static final int archive_file_names=0x7f090015;
		public static final int archive_file_values=0x7f090016;
		
		public static final int photo_write_mode_names=0x7f090017;
		public static final int photo_write_mode_values=0x7f090018;
		
		public static final int writemode_names=0x7f090019;
		public static final int writemode_values=0x7f09001a;
		
		public static final int sensitivity_dtc_names=0x7f09001b;
		public static final int sensitivity_dtc_values=0x7f09001c;
				
		public static final int camera_formatsize_names=0x7f09001d;
		public static final int camera_formatsize_values=0x7f090020;
		public static final int camera_formatsize_net_names=0x7f09001e;
		public static final int camera_formatsize_net_values=0x7f09001f;
		public static final int sip_formatsize_names=0x7f090021;
		public static final int sip_formatsize_values=0x7f090022;
		public static final int sip_fps_names=0x7f090023;
		public static final int sip_fps_values=0x7f090024;
		public static final int sip_video_audio_names=0x7f090025;
		public static final int sip_video_audio_values=0x7f090026;
		
		public static final int ringer_mode_names=0x7f090027;
		public static final int ringer_mode_values=0x7f090028;
		public static final int lockscreen_mode_names=0x7f090029;
		public static final int lockscreen_mode_values=0x7f09002a;
		public static final int display_Live_camera_names=0x7f09002b;
		public static final int display_Live_camera_values=0x7f09002c;
		public static final int compressimage_names=0x7f09002d;
		public static final int compressimage_values=0x7f09002e;
		public static final int resolutionimage_names=0x7f09002f;
		public static final int resolutionimage_values=0x7f090030;
		public static final int heightimage_names=0x7f090031;
		public static final int heightimage_values=0x7f090032;
		
		public static final int FPS_names=0x7f090033;
		public static final int FPS_values=0x7f090034;
		public static final int photo_formatsize_names=0x7f090037;
		public static final int photo_formatsize_values=0x7f090038;
		public static final int usbcam_formatsize_names=0x7f090035;
		public static final int usbcam_formatsize_values=0x7f090036;
		public static final int usbcam_mediatype_names=0x7f090039;
		public static final int usbcam_mediatype_values=0x7f09003a;
		public static final int what_use_camera_names=0x7f09003b;
		public static final int what_use_camera_values=0x7f09003c;
		public static final int what_netcam_interface_names=0x7f09003f;
		public static final int what_netcam_interface_values=0x7f090040;
		public static final int hidden_mode_names=0x7f090041;
		public static final int hidden_mode_values=0x7f090042;
		public static final int mail_server_names=0x7f090043;
		public static final int mail_server_values=0x7f090044;
		public static final int what_netcam_index_names=0x7f090045;
		public static final int what_netcam_index_values=0x7f090046;
		public static final int amount_netcams_names=0x7f090047;
		public static final int amount_netcams_values=0x7f090048;
		public static final int wifi_names=0x7f09004a;
		public static final int wifi_values=0x7f090049;
		public static final int usbcam_drivertype_names=0x7f09004c;
		public static final int usbcam_drivertype_values=0x7f09004b;
		public static final int ping_alg_names=0x7f09004e;
		public static final int ping_alg_values=0x7f09004d;
		public static final int wifi_client_names=0x7f090050;
		public static final int wifi_client_values=0x7f09004f;
		public static final int vpn_mode_names=0x7f090052;
		public static final int vpn_mode_values=0x7f090051;
		public static final int what_microphone_names=0x7f090053;
		public static final int what_microphone_values=0x7f090054;
		public static final int select_relay_names=0x7f090055;
		public static final int select_relay_values=0x7f090056;
		public static final int action_relay_names=0x7f090057;
		public static final int action_relay_values=0x7f090058;
		public static final int relays_mode_names=0x7f090059;
		public static final int relays_mode_values=0x7f09005a;
		public static final int cam_api_mode_names=0x7f09005b;
		public static final int cam_api_mode_values=0x7f09005c;
		public static final int dtc_mode_names=0x7f090005;
		public static final int dtc_mode_values=0x7f090006;
		public static final int email_mode_names=0x7f09000d;
		public static final int email_mode_values=0x7f09000e;
		public static final int from_email_mode_names=0x7f09003d;
		public static final int from_email_mode_values=0x7f09003e;
		public static final int mode_Permissions_names=0x7f09005e;
		public static final int mode_Permissions_values=0x7f09005d;
	}
	public static final class attr {
       public static final int buttonBarButtonStyle = 0x7f010001;
        public static final int buttonBarStyle = 0x7f010000;
        public static final int cvautoToggle = 0x7f010003;
        public static final int cvlineColor = 0x7f010002;
        public static final int cvstrokeWidth = 0x7f010004;
    }
	public static final class color {
		public static final int black                         = 0x7f0a0006;
		public static final int black_overlay                 = 0x7f0a0000;
		public static final int fon                           = 0x7f0a0001;
		public static final int fon2                          = 0x7f0a0002;
		public static final int fon3                          = 0x7f0a0003;
		public static final int olive                         = 0x7f0a0004;

		public static final int black_color                   = 0x7f0a0005;
		public static final int green                         = 0x7f0a0007;
		public static final int lgreen               	      = 0x7f0a0013;
		public static final int lred                          = 0x7f0a0008;
		public static final int lred3                          = 0x7f0a0009;
		public static final int lred2                          = 0x7f0a000a;

		public static final int white                          = 0x7f0a000c;
		public static final int fon4                           = 0x7f0a000d;
		public static final int black2                         = 0x7f0a000b;
		public static final int fon3solid                      = 0x7f0a000e;
		public static final int fon2solid                      = 0x7f0a000f;
		public static final int blue                           = 0x7f0a0010;
		public static final int red = 0x7f0a0011;
		public static final int green_player = 0x7f0a0012;
	}
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
	}
	public static final class drawable {
		public static final int alarm36=0x7f020000;
		public static final int archiv16_png=0x7f020001;
		public static final int archiv_20=0x7f020002;
		public static final int archive=0x7f020003;
		public static final int archive2=0x7f020004;

		public static final int banner=0x7f020005;
		public static final int bell=0x7f020006;
		public static final int btn_default_normal=0x7f020007;
		
		public static final int btn_default_normal_blue=0x7f020008;
		public static final int btn_default_normal_brown=0x7f020009;
		public static final int btn_default_normal_disable=0x7f02000a;
		public static final int btn_default_normal_disable_focused=0x7f02000b;
		public static final  int btn_default_normal_green=0x7f02000c;
		public static final  int btn_default_normal_lblue=0x7f02000d;
		public static final  int btn_default_normal_pink=0x7f02000e;
		public static final  int btn_default_normal_red=0x7f02000f;
		public static final  int btn_default_normal_yellow=0x7f020010;
		
		public static final int btn_default_pressed=0x7f020011;
		public static final int btn_default_selected=0x7f020012;
		public static final int button_left=0x7f020013;
		public static final int button_right=0x7f020014;
		public static final  int camera=0x7f020015;
		
		public static final int cloud=0x7f020016;
		public static final int cloud16=0x7f020017;
		public static final int cloud32=0x7f020018;
		public static final int cloud36=0x7f020019;
		public static final int current_session=0x7f02001a;
		
		public static final  int custom_button_blue=0x7f02001b;
		public static final  int custom_button_brown=0x7f02001c;
		public static final  int custom_button_green=0x7f02001d;
		public static final  int custom_button_lblue=0x7f02001e;
		public static final  int custom_button_pink=0x7f02001f;
		
		public static final  int custom_button_red=0x7f020020;
		public static final  int custom_button_yellow=0x7f020021;
		public static final int downloaded_avi_20=0x7f020022;
		public static final int dropbox=0x7f020023;
		public static final int dropbox32=0x7f020024;
		
		public static final int email36=0x7f020025;
		public static final int emblema=0x7f020026;
		public static final int exit=0x7f020027;
		public static final int exit3=0x7f020028;
		public static final int exit4=0x7f020029;
		
		public static final int face_png=0x7f02002a;
		public static final int ffmpeg_20=0x7f02002b;
		public static final int film_png=0x7f02002c;
		public static final int flame36=0x7f02002d;
		public static final int flame_png=0x7f02002e;
		public static final int free=0x7f02002f;
		
		public static final int gadget32=0x7f020030;
		public static final int geo=0x7f020031;
		public static final int geo32=0x7f020032;
		public static final int geo_no=0x7f020033;
		public static final int google32=0x7f020034;
		
		public static final int google_drive=0x7f020035;
		public static final int grad_whiterounded=0x7f020036;
		public static final  int help=0x7f020037;
		public static final  int help2=0x7f020038;
		public static final int help36=0x7f020039;
		
		public static final int ic_foreground=0x7f02003a;
		public static final int ic_launcher=0x7f02003b;
		public static final int ic_new_session=0x7f02003c;
		public static final int ic_service_notification=0x7f02003d;
		public static final int ico3_map=0x7f02003e;
		
		public static final int icon16=0x7f02003f;
		public static final int icon3=0x7f020040;
		public static final int icon3_endo=0x7f020041;
		public static final int icon3_endo2=0x7f020042;
		public static final int icon3_endo5=0x7f020043;
		
		public static final int icon3_endo6=0x7f020044;
		public static final int icon3_endoamazon=0x7f020045;
		public static final int icon3_endox4=0x7f020046;
		public static final int icon3_flame=0x7f020047;
		public static final int icon3_gps=0x7f020048;
		public static final int icon3_ip=0x7f020049;
		public static final int icon3_red=0x7f02004a;
		public static final int icon3_usb=0x7f02004b;
		public static final int icon3_usbcam=0x7f02004c;
		public static final int icon512=0x7f02004d;
		public static final int icon512_jpeg=0x7f02004e;
		public static final int icon_cut=0x7f02004f;
		public static final int icon_light=0x7f020050;
		
		public static final int im_anal=0x7f020051;
		public static final int im_anal_no=0x7f020052;
		public static final int im_logarithm=0x7f020053;
		public static final int im_microphone=0x7f020054;
		public static final int im_microphone_no=0x7f020055;
		
		public static final int im_no_logarithm=0x7f020056;
		public static final int im_photo=0x7f020057;
		public static final int internet_server32=0x7f020058;
		public static final int ip_cam=0x7f020059;
		
		public static final int ipcam=0x7f02005a;
		public static final int limit_photo=0x7f02005b;
		public static final int limit_photo_en=0x7f02005c;
		public static final int mirrow=0x7f02005d;
		public static final int mirrow2=0x7f02005e;
		
		public static final int mission=0x7f02005f;
		public static final int mission2=0x7f020060;
		public static final int monitor=0x7f020061;
		public static final int monitor7=0x7f020062;
		
		public static final int onedrive32=0x7f020063;
		public static final int oval_button=0x7f020064;
		public static final int oval_button2=0x7f020065;
		public static final  int oval_button3=0x7f020066;
		
		public static final int oval_button4=0x7f020067;
		public static final  int oval_button5=0x7f020068;
		public static final int oval_button6=0x7f020069;
		public static final int oval_button7=0x7f02006a;
		
		public static final int photo_57=0x7f02006b;
		public static final int photo_58=0x7f02006c;
		public static final int photo_59=0x7f02006d;
		public static final int photo_60=0x7f02006e;
		
		public static final int photorecord36=0x7f02006f;
		public static final int pic_20=0x7f020070;
		public static final int rect2=0x7f020071;
		public static final int rect_smoke=0x7f020072;
		public static final int rect_smoke_moment=0x7f020073;
		
		public static final int rect_web=0x7f020074;
		public static final int rect_web_blue=0x7f020075;
		public static final int rect_web_red=0x7f020076;
		public static final int refresh_page=0x7f020077;
		public static final int relay36=0x7f020078;
		
		public static final int ring_button=0x7f020079;
		public static final int secure_16=0x7f02007a;
		public static final int selected_session_background=0x7f02007b;
		public static final int session_ripple=0x7f02007c;
		
		public static final int set1=0x7f02007d;
		public static final int set2=0x7f02007e;
		public static final int settings=0x7f02007f;
		public static final int settings2=0x7f020080;
		public static final int settings7=0x7f020081;
		
		public static final int settings8=0x7f020082;
		public static final int setup=0x7f020083;
		public static final int setup2=0x7f020084;
		public static final int shape_empty_big=0x7f020085;
		public static final int shape_empty_small=0x7f020086;
		
		public static final int shape_player=0x7f020087;
		public static final int shape_rect=0x7f020088;
		public static final int shape_rect_size=0x7f020089;
		public static final int shape_stop=0x7f02008a;
		public static final int share48=0x7f02008b;
		public static final int share58=0x7f02008c;
		
		public static final int shop=0x7f02008d;
		public static final int shop24=0x7f02008e;
		public static final int sip16=0x7f02008f;
		public static final int sip16no=0x7f020090;
		public static final int sip24=0x7f020091;
		
		public static final int sip32=0x7f020092;
		public static final int sip36=0x7f020093;
		public static final int sip_ip=0x7f020094;
		public static final int smart=0x7f020095;
		
		public static final int smoke66=0x7f020096;
		public static final int sms20=0x7f020097;
		public static final int sound_20=0x7f020098;
		public static final int stop16=0x7f020099;
		public static final int stop24=0x7f02009a;
		
		public static final int stop48=0x7f02009b;
		public static final int telegram=0x7f02009c;
		public static final int telegram32=0x7f02009d;
		public static final int terminal_scroll_shape=0x7f02009e;
		public static final int text_select_handle_left_material=0x7f02009f;
		
		public static final int text_select_handle_left_mtrl_alpha=0x7f0200a0;
		public static final int text_select_handle_right_material=0x7f0200a1;
		public static final int text_select_handle_right_mtrl_alpha=0x7f0200a2;
		public static final int usb32=0x7f0200a3;
		public static final int usbcam=0x7f0200a4;
		
		public static final int usbcamera=0x7f0200a5;
		public static final int videocall=0x7f0200a6;
		public static final int videocall36=0x7f0200a7;
		public static final int videorecord36=0x7f0200a8;
		public static final int vopros=0x7f0200a9;
		
		public static final int web=0x7f0200aa;
		public static final int web25=0x7f0200ab;
		public static final int web50=0x7f0200ac;
		public static final int web_battery=0x7f0200ad;
		public static final int web_red=0x7f0200ae;
		
		public static final int web_session_finish=0x7f0200af;
		public static final int web_stop=0x7f0200b0;
		public static final int wifi=0x7f0200b1;
		public static final int wifi24=0x7f0200b2;
		public static final int wifi32=0x7f0200b3;
		
		public static final int wlan=0x7f0200b4;
		public static final int yandex_disk32=0x7f0200b5;
		public static final int ymk_balloon_black=0x7f0200b6;
		public static final int ymk_balloon_tail_black=0x7f0200b7;
		public static final int ymk_balloon_text_color=0x7f0200b8;
		
		public static final int ymk_empty_image=0x7f0200b9;
		public static final int ymk_find_me_drawable=0x7f0200ba;
		public static final int ymk_no_map_image=0x7f0200bb;
		public static final int ymk_scale=0x7f0200bc;
		public static final int ymk_sgrayvga=0x7f0200bd;
		
		public static final int ymk_sgreenvga=0x7f0200be;
		public static final int ymk_sredvga=0x7f0200bf;
		public static final int ymk_stricolorvga=0x7f0200c0;
		public static final int ymk_syellowvga=0x7f0200c1;
		public static final int ymk_tlight_loading=0x7f0200c2;
		
		public static final int ymk_tlight_no_level_active=0x7f0200c3;
		public static final int ymk_tlight_no_level_active_pressed=0x7f0200c4;
		public static final int ymk_tlight_no_level_inactive=0x7f0200c5;
		public static final int ymk_tlight_no_level_inactive_pressed=0x7f0200c6;
		public static final int ymk_tlight_no_level_loading_1=0x7f0200c7;
		
		public static final int ymk_tlight_no_level_loading_2=0x7f0200c8;
		public static final int ymk_tlight_no_level_loading_3=0x7f0200c9;
		public static final int ymk_user_location_gps=0x7f0200ca;
		public static final int ymk_user_location_lbs=0x7f0200cb;
		public static final int ymk_where_am_i=0x7f0200cc;
		
		public static final int ymk_where_am_i_pressed=0x7f0200cd;
		public static final int ymk_ya_logo=0x7f0200ce;
		public static final int ymk_zoom_minus=0x7f0200cf;
		public static final int ymk_zoom_minus_drawable=0x7f0200d0;
		public static final int ymk_zoom_minus_pressed=0x7f0200d1;
		public static final  int ymk_zoom_plus=0x7f0200d2;
		public static final int ymk_zoom_plus_drawable=0x7f0200d3;
		public static final int ymk_zoom_plus_pressed=0x7f0200d4;
		public static final int youtube=0x7f0200d5;
		public static final int youtube36=0x7f0200d6;
		
	}

	public static final class id {
		public static final int ArchiveButton=0x7f0c0089;
		public static final int ClientButton=0x7f0c008e;
		public static final int Cur_canal=0x7f0c0120;
		public static final int Cur_dts_button=0x7f0c0154;
		public static final int Cur_fps_camera=0x7f0c0153;
		public static final int ExitButton=0x7f0c0093;
		public static final int HD_image=0x7f0c0155;
		public static final int HelpButton_sms=0x7f0c003c;
		public static final int LOG_file=0x7f0c01a4;
		public static final int Layout_GPS=0x7f0c0115;
		
		public static final int Layout_GPS2015=0x7f0c0119;
		public static final int Layout_Get_IP_Activity=0x7f0c01c7;
		public static final int Layout_REMOTE_CONTROL=0x7f0c0113;
		public static final int Layout_cont=0x7f0c010f;
		public static final int Layout_grid_title=0x7f0c013f;
		
		public static final int Layout_my_sip_account=0x7f0c00eb;
		public static final int Layout_row=0x7f0c0183;
		public static final int Layout_row_sms=0x7f0c018b;
		public static final int Layout_wifi=0x7f0c0186;
		public static final int LessonsButton=0x7f0c008b;
		
		public static final int LinearLayout_2015=0x7f0c0199;
		public static final int LinearLayout_seekbar=0x7f0c0141;
		public static final int LinearLayout_seekbarRight=0x7f0c0143;
		public static final int LinearLayout_seekbar_text=0x7f0c0145;
		public static final int LogButton=0x7f0c0088;
		
		public static final int MenuButton=0x7f0c002b;
		public static final int Next_canal=0x7f0c011e;
		public static final int Next_logar=0x7f0c0149;
		public static final int Next_zoom=0x7f0c0179;
		public static final int Prev_canal=0x7f0c0122;
		
		public static final int Prev_logar=0x7f0c0148;
		public static final int Prev_zoom=0x7f0c0178;
		public static final int RelativeLayout1=0x7f0c00f5;
		public static final int SettingsButton=0x7f0c008c;
		public static final int Socket_server=0x7f0c01cf;
		
		public static final int StartButton=0x7f0c0086;
		public static final int StartButton_service=0x7f0c005b;
		public static final int Test=0x7f0c012f;
		public static final int action_archive=0x7f0c01e9;
		public static final int action_help=0x7f0c01e7;
		
		public static final int action_help_archive=0x7f0c01e6;
		public static final int action_help_player=0x7f0c01e8;
		public static final int action_settings=0x7f0c01e5;
		public static final int activity_main=0x7f0c0030;
		public static final int add_contact=0x7f0c00f1;
		
		public static final int after_found_Socket_server=0x7f0c01d3;
		public static final int after_found_Socket_server2=0x7f0c01d4;
		public static final int after_found_Socket_server_recom=0x7f0c01d5;
		public static final int after_found_Socket_server_text=0x7f0c01d2;
		public static final int all_what_ipcam=0x7f0c001c;
		
		public static final int archive_lab=0x7f0c0081;
		public static final int b_cam_support=0x7f0c01e2;
		public static final int b_otg_support=0x7f0c01df;
		public static final int backpress=0x7f0c0156;
		public static final int bar_seek=0x7f0c0168;
		
		public static final int buttom_button2=0x7f0c002e;
		public static final int buttom_button2_sms=0x7f0c0190;
		public static final int buttom_button3=0x7f0c00a4;
		public static final int buy_lic=0x7f0c00e8;
		public static final int camera_layout=0x7f0c00f6;
		
		public static final int camera_layout_L=0x7f0c00f8;
		public static final int camera_layout_L1=0x7f0c00fc;
		public static final int camera_layout_L2=0x7f0c00fe;
		public static final int camera_layout_R=0x7f0c00fa;
		public static final int camera_layout_R1=0x7f0c0100;
		
		public static final int camera_layout_R2=0x7f0c0102;
		public static final int camera_view=0x7f0c00f7;
	}
	
}
