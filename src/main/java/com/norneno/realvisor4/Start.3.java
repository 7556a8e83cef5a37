package com.norneno.realvisor4;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class Start extends Activity {

	public static Start it = null;

	int err = 0;

	public boolean express_create_form = false;

	public AlarmClass alarmObj = null;

	public Context mcontext = null;

	boolean sender_is_unlegal_app = false;
	public int who_sender_proga = 0;

	String what_sip_addr_sender = null;

	String Activity_sip_client_invoke_operation = "";

	public boolean camService_runnung = false;

	Button StartButton_service = null;

	Button startButton_test = null;

	int mcounter_animate = 0;

	boolean pause = false;
	boolean zapret_continuos_animation = false;

	final Handler mHandler = new Handler();

	final Runnable do_start_Activity_sip_client_invoke_proc = new Runnable() {
		public void run() {
			do_start_Activity_sip_client_invoke(it, true);
		}
	};

	final Runnable mAnimate = new Runnable() {
		public void run() {
			make_animation2_3();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		int gmenu = MyU.gmenu(this, "start");
		getMenuInflater().inflate(gmenu, menu);

		try {
			Intent i = new Intent(this, HelpActivity.class);
			i.putExtra("who_sender", "help");
			i.putExtra("name_help_file",
					MyU.gs(this, "help_archive_file"));
			menu.findItem(MyU.gid(this, "action_archive")).setIntent(i);
		} catch (Exception ee) {
		}

		try {
			Intent i = new Intent(this, HelpActivity.class);
			i.putExtra("who_sender", "help");
			i.putExtra("name_help_file",
					MyU.gs(this, "help_sip_client_file"));
			menu.findItem(MyU.gid(this, "action_help")).setIntent(i);
		} catch (Exception ee) {
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == MyU.gid(this, "action_archive"))
			invoke_archive();

		else if (item.getItemId() == MyU.gid(this, "action_help")) {
			on_pressed_help();
		}
		return true;
	}

	private static void Call_page_help(Context context, String filename) {
		MyU.call_help(context, filename);
	}

	private void create_data() {
		alarmObj = new AlarmClass(this.getApplicationContext(), false);

		alarmObj.start_prepvideocodec();
		alarmObj.create_data_app();
		err = 0;
	}

	public void Call_page(Class clas, boolean need_stop_CamService) {
		String classname = clas.getName();
		// The request goes through the camera service only when a stop was asked for and the
		// service is marked running. Otherwise the page opens directly, and nothing needs stopping
		// first.
		boolean use_zapros_to_service = need_stop_CamService
				&& camService_runnung;
		if (use_zapros_to_service) {
			alarmObj.save_need_stop_camera_at_CamService(true);

			// The class name is passed so the service side can open this page once the camera is
			// released. Code 18 and argument 1 are taken as they stand.
			sendzapros_to_camera_service_if_need(18, 1,
					classname);
		} else {
			MyU.Call_page(this, clas, null, null, null);
		}
	}

	public void start_videomonitoring() {

		Vars.display_live_camera = 0;

		if (Vars.flag_zapret_show_dlg_start_workmode == 0) {
			save_pref_flag_zapret_show_dlg_start_workmode();
		}

		start_stop_timer_waite_when_usbcam_connected(false);
		try {
			if (MainPageActivity.it != null)
				MainPageActivity.it.finish();
		} catch (Exception ee) {
		}

		try {
			if (MyPreferencesActivity2.it != null)
				MyPreferencesActivity2.it.finish();
		} catch (Exception ee) {
		}

		if (MyU.now_mirrow_mission()) {
			start_monitoring_MIRROW();
		} else {
			boolean can_use_cam = check_use_camera();
			if (can_use_cam) {
				Call_page(MainPageActivity.class, true);
			} else {
				String title = MyU.gs(this, "enable_no_camera");
				String title_header = MyU.gs(this, "enable_no_camera2");
				Start.submit(this, title_header, title, null, null, null, null);
			}
		}
	}

	private boolean check_use_camera() {
		boolean ok = true;
		// A USB camera without USB host support fails with its own message. The check that follows
		// can still fail on Vars.enable_no_camera unless Vars.ngps is set.
		if (Vars.enable_usb_cam && !MyU.hasUSBFeature(this)) {
			ok = false;
			String title = MyU.gs(this, "USB_camera");
			String title_header = MyU.gs(this, "no_enable_usbcam");
			Start.submit(this, title_header, title, null, null, null, null);
		}
		if (Vars.enable_no_camera) {
			if (!Vars.ngps)
				ok = false;
		}
		return ok;
	}

	private void start_monitoring_MIRROW() {
		boolean can_requst_new_frame = MyU.now_mirrow_mission();
		if (can_requst_new_frame) {
			String mess = MyU.gs(mcontext, "start_videomonitor");
			MyU.Show_toast(this, mess, Toast.LENGTH_SHORT);
			boolean yes_forced_requst_new_frame = true;
			alarmObj.when_GADGET_INFO_zapros_mess(yes_forced_requst_new_frame);
		}
	}

	private void start_work_mode() {
		alarmObj.check_presence_SD_CARD(this);
		if (Vars.what_mission == 0) {

			Vars.flag_zapret_show_dlg_start_workmode=1;

			// The flag was set to 1 on the line above, so this branch always runs and
			// start_videomonitoring() in the else branch is never reached from here.
			if (Vars.flag_zapret_show_dlg_start_workmode == 1) {
				boolean can_start_clear_service = false;
				// 4: started by the boot-up receiver
				can_start_clear_service = who_sender_proga != 4
						&& MyU.can_apply_clear_work_service();

				if (can_start_clear_service) {

					// The alarm is cancelled before the flag is set and the alarm re-armed, so at
					// most one scheduled alarm is left after either branch.
					MyU.cancel_alarmManager(this, false);
					MyU.set_need_AlarmService_flag(this, 1);
					MyU.prep_alarmManager(this);

					start_camService(true);
				} else {

					MyU.cancel_alarmManager(this, false);
					MyU.set_need_AlarmService_flag(this, 1);
					MyU.prep_alarmManager(this);
					Vars.display_live_camera = 0;
					Call_page(MainPageActivity.class, true);
				}
			} else {
				start_videomonitoring();
			}

			Vars.all_cameras_were_opened = true;
		}
	}

	public void start_video(boolean yes_CameraService_Mode) {

		if (yes_CameraService_Mode) {
			start_work_mode();
		} else {
			start_videomonitoring();

		}

		// Every start is counted and persisted, whatever path was taken.
		Vars.pressed_im_monitor++;
		MyU.Save_int_preferences("pressed_im_monitor",
				Vars.pressed_im_monitor);
	}

	private void start_Activity_sip_client_invoke_fin_if_Can(String oper) {
		Activity_sip_client_invoke_operation = oper;
		// Public IP access is allowed only after the VPN option was pressed at least once.
		// Otherwise the submit dialog for this operation is shown.
		if (oper.equalsIgnoreCase("access_w_public_IP")) {
			boolean enabled = Vars.cn_pressed_VPN > 0;

			if (!enabled) {
				Start.submit(this, oper, null, null, null, null, null);
			} else {
				do_start_Activity_sip_client_invoke(this, false);
			}

		} else {

			boolean enabled = Vars.use_my_phone_as_sip_server;
			if (!enabled) {
				// A sip call without the phone acting as SIP server is refused. The message
				// depends on whether this build supports videocall.
				if (!Consts.ENABLE_VIDEOCALL_VERSION

				&& oper.equalsIgnoreCase("invoke_sip_call")) {
					Start.submit(this, "oper_NO_VIDEOCALL_VERSION", null, null,
							null, null, null);
					return;
				} else if (oper
						.equalsIgnoreCase("invoke_sip_call")) {
					Start.submit(this, "oper_ON_use_my_phone_as_sip_server",
							null, null, null, null, null);
					return;
				}
			}
			do_start_Activity_sip_client_invoke(this, false);
		}
	}

	private void do_start_Activity_sip_client_invoke(Context context,
			boolean need_use_my_phone_as_sip_server) {
		// With the true flag, the phone is first switched into SIP server mode. Builds without
		// videocall return before anything is launched.
		if (need_use_my_phone_as_sip_server) {
			if (!Consts.ENABLE_VIDEOCALL_VERSION)
				return;
			it.alarmObj
					.On_use_my_phone_as_sip_server(false, false, false, 0, true);
		}

		if (!Consts.ENABLE_VIDEOCALL_VERSION
				&& (Activity_sip_client_invoke_operation
						.equalsIgnoreCase("invoke_sip_call"))) {
			Start.submit(context, "oper_NO_VIDEOCALL_VERSION", null, null,
					null, null, null);
		} else {

			// The operation string itself becomes the intent data Uri read by the invoke form.
			Uri data = Uri.parse(Activity_sip_client_invoke_operation);
			Activity_sip_client_invoke.destroyed_form = false;

			MyU.Call_page(context, Activity_sip_client_invoke.class, data,
					"what_sip_addr_sender", what_sip_addr_sender);

			// The sender address is used for one launch only. Clearing it keeps a later onResume
			// from starting the SMS videocall again.
			what_sip_addr_sender = null;
		}

	}

	private void do_start_Activity_sip_client_invoke_dummy(
			boolean need_check_can_start) {
		if (need_check_can_start) {
			boolean can_start_proga = false;

			if (!can_start_proga) {
				can_start_proga = Activity_sip_client_invoke.destroyed_form;
				if (can_start_proga)
					Activity_sip_client_invoke.destroyed_form = false;
			}

			// can_start_proga only becomes true once the previous invoke form has reported itself
			// destroyed. Until then the check is retried every 2000 ms. The retry posts
			// do_start_Activity_sip_client_invoke_proc, which goes to
			// do_start_Activity_sip_client_invoke rather than back here.
			if (!can_start_proga) {
				mHandler.postDelayed(do_start_Activity_sip_client_invoke_proc,
						2000);
				return;
			}
		}

		Uri data = Uri.parse(Activity_sip_client_invoke_operation);
		Activity_sip_client_invoke.destroyed_form = false;

		MyU.Call_page(this, Activity_sip_client_invoke.class, data, null, null);

	}

	private void On_flag_zapret_show_dlg_start_workmode() {
		try {
			boolean enabled = true;

			StartButton_service.setEnabled(enabled);

			enabled = Vars.cn_cameras > 0;

			if (startButton_test != null)
				startButton_test.setEnabled(enabled);

		} catch (Exception ee) {
		}
	}

	private Animation create_animation() {
		Animation an;
		boolean server_is_on = Vars.use_my_phone_as_server_wifi
				|| Vars.use_my_phone_as_server_for_client;
		if (server_is_on) {
			an = AnimationUtils.loadAnimation(this,
					(MyU.ganim(this, "anim_web_server")));
		} else {

			if (mcounter_animate == 0)
				an = AnimationUtils.loadAnimation(this,
						(MyU.ganim(this, "anim_web2")));
			else
				an = AnimationUtils.loadAnimation(this,
						(MyU.ganim(this, "anim_web3")));
		}
		return an;
	}

	private void make_animation() {

		try {
			ImageView im = get_main_image();

			Animation an = create_animation();
			an.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					make_animation2_3();

				}
			});

			if (im != null) {
				im.startAnimation(an);
			}

		} catch (Exception ee) {

		}

	}

	private void make_animation2_3() {
		// Paused activities do not start animations. onResume clears pause and restarts the loop.
		if (pause)
			return;
		if (zapret_continuos_animation)
			return;

		try {
			ImageView im = get_main_image();

			Animation an = create_animation();
			an.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// alternate between the two animations and loop
					mcounter_animate = 1 - mcounter_animate;
					// The next cycle is posted rather than started inside the end callback, and
					// make_animation2_3 stops the loop while pause or zapret_continuos_animation
					// is set.
					mHandler.post(mAnimate);

				}
			});

			if (im != null) {
				im.startAnimation(an);
			}

		} catch (Exception ee) {

		}
	}

	public String getTelephonyInfo() {
		String s = null;
		try {
			String separ = "  ";
			TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			if (telManager != null) {

				StringBuilder sb = new StringBuilder();

				sb.append(MyU.gs(this, "deviceid")).append(separ + Vars.IMEI)
						.append("\n");

				sb.append(MyU.gs(this, "DevModel"))
						.append(separ + Vars.DevModel).append("\n");

				Vars.Line_number = telManager.getLine1Number();
				sb.append(MyU.gs(this, "Line_number"))
						.append(separ + Vars.Line_number).append("\n");

				Vars.Network_OperatorName = telManager.getNetworkOperatorName();
				sb.append(MyU.gs(this, "Network_Operator")).append(
						separ + Vars.Network_OperatorName);

				s = sb.toString();
			}
		} catch (Exception ee) {
		}

		return s;
	}

	public String get_serial_number_app() {
		String serial_number = Vars.IMEI;

		// The result is IMEI prefixed with '$'. A null IMEI gives "$null".
		return '$' + serial_number;
	}

	@SuppressWarnings("deprecation")
	private int get_ringer_mode() {
		// If the audio service fails, the mode defaults to normal.
		int i = AudioManager.RINGER_MODE_NORMAL;
		try {
			AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			i = audio.getRingerMode();

		} catch (Exception ee) {
		}

		return i;
	}

	private void start_videocall_from_sms() {
		int delayMillis = 1500;
		mHandler.postDelayed(invoke_videocall_runn, delayMillis);
	}

	final Runnable invoke_videocall_runn = new Runnable() {
		public void run() {
			invoke_videocall();
		}
	};

	private void invoke_videocall() {
		String oper = MyU.gs(this, "invoke_videocall");
		do_start_Activity_sip_client_invoke(this, false);
	}

	private void restore_run_camera_st_CamService_if_need() {

		if (!sender_is_unlegal_app) {

			AlarmClass.stop_cleaner(this, StartServiceCamera.class);
			if (alarmObj != null) {
				alarmObj.save_need_stop_camera_at_CamService(false);
			}

			// 4: started by the boot-up receiver
			boolean auto_start_MainPageActivity = who_sender_proga == 4;
			// A boot-up start marks the flag and, with a USB camera enabled, waits for the camera
			// to connect. Otherwise it opens work mode after a 4000 ms delay so the device can
			// settle after boot.
			if (auto_start_MainPageActivity) {
				Vars.started_by_bootup_receiver = 1;
				Vars.flag_zapret_show_dlg_start_workmode = 1;

				int delayMillis = 4000;

				if (Vars.enable_usb_cam) {
					Start_timer_waite_when_usbcam_connected();
				} else {
					String mess = MyU.gs(this, "SENDER_bootup_receiver");
					MyU.Show_toast(this, mess, -1);
					// An existing main page is closed first so the delayed start opens a fresh
					// one.
					if (MainPageActivity.it != null)
						MainPageActivity.it.finish();

					mHandler.postDelayed(invoke_MainPageActivity, delayMillis);

				}

			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		pause = true;
		// Pending delayed invokes are dropped when paused, so no form is launched over another
		// app.
		mHandler.removeCallbacks(do_start_Activity_sip_client_invoke_proc);
		start_stop_timer_waite_when_usbcam_connected(false);
	}

	final Runnable invoke_MainPageActivity = new Runnable() {
		public void run() {
			Start.this.start_work_mode();
		}
	};

	private boolean check_need_restart_monitor() {
		boolean res = false;
		if (Vars.need_restart_monitor) {
			Vars.need_restart_monitor = false;
			restart_monitor_w_dtc_screen();
			res = true;
			return res;
		}
		return res;
	}

	@Override
	public void onResume() {
		super.onResume();
		pause = false;
		try {

			// When a monitor restart is pending, the restart replaces the rest of the resume work.
			// The button text is not refreshed either, because the return leaves before the final
			// call.
			if (check_need_restart_monitor()) {
				return;
			}

			Vars.Use_Dialog_theme = false;

			make_animation2_3();

			Vars.was_changed_account_for_cloude = false;

			check_working_restore_sip_after_vpn();

			MyU.check_what_mission();

			archive_lab_settext();
			Show_info_view();

			// A sender address left by an incoming request starts the videocall after the 1500 ms
			// delay set in start_videocall_from_sms.
			if (what_sip_addr_sender != null) {
				start_videocall_from_sms();
			}

		} catch (Exception ee) {

		}
		StartButton_service_settext();
	}

	@Override
	public void onDestroy() {
		// A form created in express mode keeps the shared receivers and Vars alive when destroyed.
		if (!express_create_form) {
			before_Destroy();
			try {

				alarmObj.stop_Register_ReceiverService();
				// zero_all_Vars runs after the receivers are stopped, so no late broadcast sees
				// half-reset state.
				alarmObj.zero_all_Vars();
			} catch (Exception ee) {

			}
		}
		super.onDestroy();
	}

	public void before_Destroy() {
		try {
			BootUpReceiver.un_lock_screen(this, false);

			if (alarmObj != null) {
				alarmObj.stop_audioRecoderer(true);

				alarmObj.unregister_all_Receivers();
				alarmObj.MyBleDeviceScanObj_Destroy();
			}

			try {
				if (receiver != null) {
					unregisterReceiver(receiver);
					receiver = null;
				}
			} catch (Exception ex2) {
			}

			// Code 16 with argument 0 notifies the camera service that this screen is going away.
			// The codes are taken as they stand.
			sendzapros_to_camera_service_if_need(16,
					0, " ");

			alarmObj.lock_screen_bright(this, false, 0);

		} catch (Exception ee) {
		}

		try {
			if (Player.it != null)
				Player.it.finish();
		} catch (Exception ee) {
		}

		try {

			start_stop_timer_kill_service(false);
			start_stop_timer_waite_when_usbcam_connected(false);
		} catch (Exception ee) {
		}

	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				decode_bundle(bundle);
			}
		}
	};

	public void Show_toast(String text, int duration) {
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
		toast.show();
	}

	public void Show_toast(String text, int gravity, int duration) {
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and check_finish decides whether to close. Other keys go to the
		// default handling.
		boolean rez = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			check_finish(true);
			break;
		default:
			rez = super.onKeyDown(keyCode, event);
			break;
		}
		return rez;
	}

	private void help_hidden_oper() {
		String start_page = MyU.gs(this, "help_hidden_file");
		Call_page_help(this, start_page);
	}

	public void stop_all_services() {
		try {
			stop_camService(false);
			if (alarmObj != null) {
				AlarmClass.stop_cleaner(this, CleanerService.class);
				alarmObj.stop_ffmpeg_service(this);
				alarmObj.stop_Register_ReceiverService();

			}

			MyU.stopCamera_usb_if_Can();
			MyU.close_usb_lib();
			AlarmClassUtils.close_ffmpeg_lib(null);

			finish_mirrow_mission_if_can(-1);

		} catch (Exception ee) {

		}

		// This line is outside the try, so stop_all_services throws if alarmObj is null.
		alarmObj.destroy_web_server();
	}

	private void set_BootUpReceiver_flag_gps(boolean yes_autoboot_flag) {
		// The boot-up flag is saved only when Vars.ngps is set.
		if (Vars.ngps) {
			Vars.need_BootUpReceiver_flag = yes_autoboot_flag;
			MyU.Save_bool_preferences("BootUpReceiver",
					Vars.need_BootUpReceiver_flag);
		}
	}

}
