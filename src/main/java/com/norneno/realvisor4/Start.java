package com.norneno.realvisor4;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my_termux.My_Termux_control;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.serenegiant.usb.Aa_My_USB_Monitor;
import java.util.Timer;
import java.util.TimerTask;

public class Start extends Activity {

	public static Start it = null;  
	
	static String cur_operation = "";
	static int testb = 0;
	static int cn_resume = 0; 

	ServiceConnection sConn;
	boolean busy_check_usbcam_connected = false;

	int err = 0;
	public boolean express_create_form = false;
	boolean need_reopen_LAN_connection = false;

	int is_flash_test = 0;

	Bundle savedInstanceState = null;

	String ACTION_USB_ATACHED = UsbManager.ACTION_USB_DEVICE_ATTACHED;

	int result_callback_from_conn_to_hotspot = 0;

	public AlarmClass alarmObj = null;

	public Context mcontext = null;

	String cur_rtsp_uri = null;

	Bitmap bitmap_dtc_frame = null;
	int[] pixels_bitmap_dtc_frame = null;
	 
	EditText ed_what_email = null;
	EditText ed_what_message = null;
	

	boolean sender_is_unlegal_app = false;

	public int who_sender_proga = 0;
	String what_sip_addr_sender = null;

	public boolean old_use_my_phone_as_sip_server = false;

	int cur_zoom = -1;
	public boolean yes_recording = false;
	
	int test_var=0;

	int command_mission = 0;
	TextView info_view = null;
	LinearLayout linearLayout_main = null;

	int new___mission = -1;

	Timer timer_waite_when_usbcam_connected = null;
	long tick_start_stop_timer_waite_when_usbcam_connected = 0;

	boolean can_login_to_cloude = false;
	boolean can_start_cloude = false;
	Uri intent_data = null;

	Button invoke_sip_client = null;
	Button invoke_sip_clientArchive = null;
	Button public_IP_button = null;
	Button ClientButton = null;
	Button invoke_GPS = null;
	Button LogButton = null;
	Button LessonsButton = null;

	String Activity_sip_client_invoke_operation = "";

	public boolean camService_runnung = false;

	Button StartButton_service = null;
	Button wifi_mode = null;

	Button free_app = null;
	Button archive_lab = null;

	Button startButton_test = null;
	TextView startButton_textview = null;

	TextView t_firma = null;
	TextView t_firma_www = null;
	TextView t_demo = null;

	Button id_webserver = null;
	Button id_title_webserver = null;

	TextView t_monitor = null;
	TextView t_archive = null;
	TextView t_help = null;
	TextView t_exit = null;
	TextView t_mission = null;
	TextView t_settings = null;
	TextView t_wlan = null;
	TextView t_videocall = null;
	TextView t_geo = null;

	ImageView im_monitor = null;
	ImageView im_archive = null;
	ImageView im_help = null;
	ImageView im_exit = null;
	ImageView im_mission = null;
	ImageView im_settings = null;
	ImageView im_geo = null;
	ImageView im_wlan = null;
	ImageView im_videocall = null;

	Button ArchiveButton = null;

	Button dummy_line = null;
	Button status_recording = null;
	TextView cur_status_camservice = null;

	RelativeLayout overlay_start_service = null;
	TextView now_camservice_tv = null;

	ImageView im_web = null;

	String st_status_cur_battery_level = "";
	int cur_battery_level_glb = -1;
	int mcounter_animate = 0;

	boolean pause = false;
	boolean zapret_continuos_animation = false;
	int fflag_yes_motion = 0;

	final Handler mHandler = new Handler();
	Timer timer_kill_service = null;
	long max_ms_timer_kill_service = 0;
	
	
	final Runnable restore_sip_after_vpn_proc = new Runnable() {
		public void run() {
			do_restore_sip_after_vpn();
		}
	};

	final Runnable do_start_Activity_sip_client_invoke_proc = new Runnable() {
		public void run() {
			do_start_Activity_sip_client_invoke(it, true);
		}
	};

	final Runnable invoke_enter_password_proc = new Runnable() {
		public void run() {
			invoke_enter_password();
		}
	};

	final Runnable mTest_email_proc = new Runnable() {
		public void run() {
			test_email();
		}
	};

	final Runnable mAnimate = new Runnable() {
		public void run() {
			make_animation2_3();
		}
	};

	final Runnable on_start_cloude_proc = new Runnable() {
		public void run() {
			on_start_cloude();
		}
	};

	boolean yes_finish_from_keyboard = false;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				decode_bundle(extras);
			}
		} // onReceive(Context context, Intent intent)
	};

	final Runnable invoke_MainPageActivity = new Runnable() {
		public void run() {
			start_work_mode();
		}
	};

	final Runnable invoke_videocall_runn = new Runnable() {
		public void run() {
			invoke_videocall();
		}
	};

	final Runnable test_get_ip_proc = new Runnable() {
		public void run() {
			String res = "DONE\n";
			for (int i = 0; i < it.alarmObj.ipAddress_arr.length; i++) {
				res = res + it.alarmObj.ipAddress_arr[i] + "\n";
			}
			Show_toast(res, 1);
		}
	};

	final Runnable callback_from_conn_to_hotspot_proc = new Runnable() {
		public void run() {
			do_callback_from_conn_to_hotspot();
		}
	};

	final Runnable show_wifi_page_runn = new Runnable() {
		public void run() {
			show_wifi_page();
		}
	};

	final Runnable check_usbcam_connected_runn = new Runnable() {
		public void run() {
			check_usbcam_connected();
		}
	};

	final Runnable start_service_and_finish_runn = new Runnable() {
		public void run() {
			start_service_and_finish();
		}
	};

	final Runnable do_start_camera_service_runn = new Runnable() {
		public void run() {
			MyU.do_start_camera_service(Start.this, StartServiceCamera.class);
		}
	};
	
	
	
	final Runnable load_file_to_test_smoke_dtc_runn = new Runnable() {
		public void run() {
			if (!check_abort_read_demo()) {
				it.load_file_to_test_smoke_dtc(it);
			}
		}
	};

	final Runnable Animate_monitor = new Runnable() {
		public void run() {
			make_animation_if_Need();
		}
	};

	final Runnable reopen_LAN_connection_runn = new Runnable() {
		public void run() {
			do_reopen_LAN_connection();
		}
	};

	final Runnable after_open_runn = new Runnable() {
		public void run() {
	
			if (it != null) {
				
				Get_IP.Start_GameView_Screen(Start.this);
			}

		}
	};

	final Runnable invoke_MainPageActivity_w_dtc = new Runnable() {
		public void run() {
			try {
				do_start_MainPageActivity();
			} catch (Exception ew) {
			}
		}
	};

	final Runnable finish_and_start_service_runn = new Runnable() {
		public void run() {
			finish_and_start_service();
		}
	};

	final Runnable no_exists_usb_cams_connected_runn = new Runnable() {
		public void run() {
            String url = MyU.gs(it, "help_usb_cam_help_file" );
			MyU.call_help(it, url);
		}
	};

	final Runnable showBuy_paied_app_runn = new Runnable() {
		public void run() {
			try {
				showBuy_paied_app(it,null);
			} catch (Exception ew) {
			}
		}
	};

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		try {

			Vars.cn_number_start_CameraService = savedInstanceState
					.getInt("Bundle_number_starts");

			String Internet_IP_ADDR_webserver = savedInstanceState.getString(
					"Internet_IP_ADDR_webservers", null);
			com.my_termux.My_Termux_control
					.set_Internet_IP_ADDR_webserver(Internet_IP_ADDR_webserver);

			String my = Vars.Internet_IP_ADDR_webserver;

		} catch (Exception e) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		Vars.cn_number_start_CameraService++;

		outState.putInt("Bundle_number_starts",
				Vars.cn_number_start_CameraService);

		outState.putString("Internet_IP_ADDR_webservers",
				Vars.cur_Internet_IP_ADDR_webserver);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		try {
			boolean yes_ACTION_CALL_VIDEOCALL_SMS = "ACTION_CALL_VIDEOCALL_SMS"
					.equalsIgnoreCase(intent.getAction());
			if (yes_ACTION_CALL_VIDEOCALL_SMS) {
				try {
		
					this.what_sip_addr_sender = intent
							.getStringExtra("what_sip_addr_sender");
				} catch (Exception e) {
			
				}

				if (MyU.Str_is_empty(what_sip_addr_sender)) {
					what_sip_addr_sender = null;
				}
			}
		}
		catch(Exception es) {			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.mcontext = this;

		Intent i = getIntent();
		if (i != null) {

			boolean yes_ACTION_USB_ATACHED = ACTION_USB_ATACHED
					.equalsIgnoreCase(i.getAction());

			if (yes_ACTION_USB_ATACHED) {
				UsbDevice d = (UsbDevice) i.getExtras().get("device");

				Aa_My_USB_Monitor.get_usb_dev_name(d);
				
				String mess = MyU.gs(this, "USB__CONNECTED");
				
				boolean can_exit = false;
				can_exit = true;
				
				MyU.Show_toast(getApplicationContext(),mess,-2);
				
				if (can_exit) {
					express_create_form = true;

					finish();
					return;
				}
			}

			Vars.alarmObj = null;
			Start.it = this;

			stop_camService(true);
			MyU.cancel_alarmManager(this, true);

			try {
				if (Vars.cn_number_start_CameraService < 1) {
					who_sender_proga = i.getIntExtra("who_sender", 0);
				}

			} catch (Exception e) {
			
			}

		} else {
			who_sender_proga = 0;
		}

		sender_is_unlegal_app = Check_who_sender_proga_UNLEGAL();

		if (Vars.restart_app_code == 11) {
			who_sender_proga = 4;
		} else if ((Vars.restart_app_code == 12000)
				|| (who_sender_proga == 12000) || sender_is_unlegal_app) {

			MyU.reset_restart_app_code();
			who_sender_proga = 4;
			boolean it_bootup_receiver = false;
			boolean start_app = true;

			if (!sender_is_unlegal_app) {
		
				start_app = BootUpReceiver.check_start_app_only(this, true,
						it_bootup_receiver);
			}

			if (!start_app) {
				
				final int delay_ms = 0;
				express_create_form = true;
				mHandler.postDelayed(start_service_and_finish_runn, delay_ms);

				return;
			}
		}

		MyU.reset_restart_app_code();

		Vars.was_ok_password = false;
		intent_data = getIntent().getData();
		can_login_to_cloude = ((getIntent() != null) && (intent_data != null));

		can_start_cloude = savedInstanceState == null;

		try {
	
			Consts.display_width = getWindowManager().getDefaultDisplay()
					.getWidth();
			Consts.display_height = getWindowManager().getDefaultDisplay()
					.getHeight();

		} catch (Exception ef) {
		}

		before_started_proga();

	} // onCreate

	private boolean Check_who_sender_proga_UNLEGAL() {
		return (Vars.restart_app_code == 12001)
				|| (who_sender_proga == 12001);
	}

	// Polls until the camera service is gone or the wait times out, then continues the startup
	private void start_stop_timer_kill_service(boolean yes_start) {
		try {
			if (yes_start) {
				if (timer_kill_service == null) {
					timer_kill_service = new Timer();
					
					final int interv_timer = 50;
					
					final int max_waite_ms = 10200;

					long cur_ms = System.currentTimeMillis();

					max_ms_timer_kill_service = max_waite_ms + cur_ms;

					timer_kill_service.scheduleAtFixedRate(
							new TimerTask() {
								@Override
								public void run() {
									long cur_ms = System.currentTimeMillis();
									boolean need_cancel = false;
								
									if ((cur_ms > max_ms_timer_kill_service)||(StartServiceCamera.it == null)) {
										need_cancel = true;
									}
									
									if (need_cancel) {
										start_stop_timer_kill_service(false);
										mHandler.post(new Runnable() {
											public void run() {
												before_started_proga();
											}
										});
									}

								} // run
							}, 0, interv_timer);
				}
			} else {
				if (timer_kill_service != null) {
					timer_kill_service.cancel();
					timer_kill_service = null;
				}
			}
		} catch (Exception e) 
		{
		}
	}

	
	
	private void before_started_proga() {
	
		
		boolean can_check_password = false;
	
		try {
			
			create_data();

			alarmObj.Read_preferences(this, true);

			if (Vars.myprefs != null) {
				Vars.cn_proga_starts = Vars.myprefs.getInt(
						"cn_proga_starts", 0);
			}

			alarmObj.lock_screen_bright(this, true, 1);

			registerReceiver(receiver, new IntentFilter("Receiver_camservice_ACTION"));
			alarmObj.do_register_batteryLevelReceiver(true);
			
			if (Aa_WiFi_Direct.it != null) {
				Aa_WiFi_Direct.it.on_create();
			}

				if (alarmObj.CloudeObj != null) {
					alarmObj.CloudeObj.set_ext_Activity(it);
				}
			

			after_change_what_mission(this, false, true); // set mission without saving
			
			set_enabled_sip_client_button()	;		
						 
			check_camera_service_is_loaded();
			
			if (Vars.cn_number_start_CameraService < 1) {

	
				Vars.YES_another_AP = false;
				Vars.cn_pass_scan_ip = 0;
				
			}

			if (Vars.cn_number_start_CameraService < 1) {
				if (Vars.use_password_enter_to_proga) {
					if (who_sender_proga != 4)
					{
						can_check_password = true; // after create - invoke
													// password form
					}
				}
			}

			if (can_check_password) {
				mHandler.post(invoke_enter_password_proc);
			}

			if (Vars.My_device_is_ij5) {
			}

			
			
			if (Vars.cn_number_start_CameraService < 1 || who_sender_proga == 4) {
				restore_run_camera_st_CamService_if_need();
			}

			if (Consts.USE_TEST_MODE_HUMAN_PASSED) {
			}

			err = 0;

		} catch (Exception e) {
		}

	} // void before_started_proga

	private boolean check_motion_app() {
		boolean res = false;
		if (!Vars.usbca) {
			if (!Vars.ndscp) {
				if (!Vars.ngps) {
					res = true;
				}
			}
		}

		return res;
	}
	
} // public class Start extends Activity
