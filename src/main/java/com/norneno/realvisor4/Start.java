/*
 * Startup activity: onCreate screens out special launches (USB attach, boot-up restart codes),
 * stops any running camera service, and then before_started_proga builds a fresh AlarmClass, reads
 * preferences, registers the camera-service receiver and loads the mission layout. Its buttons and
 * dialogs open the monitor, archive, client, SIP, help and settings screens. State is shared
 * through the Vars and Consts globals and the static Start.it, through which other screens call
 * back with detection frames, battery and recording state. Service broadcasts flow into
 * decode_bundle, and the static submit/submit_main pair shows a dialog chosen by an operation
 * string. Most steps sit in empty catches, so failures leave the screen unchanged.
 */
package com.norneno.realvisor4;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.widget.Toast;
import com.my_termux.My_Termux_control;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.ffmpeg.BinaryInstaller;
import com.norneno.nano.LevelOne;
import com.serenegiant.usb.Aa_My_USB_Monitor;
import com.serenegiant.usb.MyUSBConnMonitor;
import com.talmefen.ffmpeg.NativeClass;
import java.io.File;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Launcher screen: picks a layout from Vars.what_mission, then binds every view it finds by name.
 * Views absent from the chosen layout come back null and are skipped, so one handler set serves
 * all layouts.
 *
 * Activity that hosts the exit dialog and relays camera-service broadcasts (motion, smoke,
 * battery) to buttons on MainPageActivity.it; every UI step is wrapped in empty catches, so
 * failures leave the screen as it was.
 *
 * Start activity. submit_main builds and shows the operation dialog:
 * it picks a title, message and buttons for each operation and wires their click actions.
 *
 * Activity that hosts startup work: USB-camera wait polling, the hotspot connect callback,
 * detector frame drawing and the help dialog. Other classes reach the live instance through the
 * static "it".
 */
public class Start extends Activity {

	/**
	 * Static handle to the running instance; the dialog click handlers use it as their Context.
	 *
	 * Static handle to the running Start instance. The click handlers below call instance methods
	 * through it, so they assume a Start activity has already set it.
	 *
	 * Static handle to the current instance, used by static helpers and click listeners. It is
	 * null until assigned, and code that dereferences it without a check needs an instance to
	 * exist.
	 */
	public static Start it = null;  
	
	static String cur_operation = "";
	static int testb = 0;
	static int cn_resume = 0; 

	ServiceConnection sConn;
	/**
	 * Re-entrancy guard for check_usbcam_connected. The timer thread reads it to skip posting, and
	 * the UI thread sets and clears it around each check.
	 */
	boolean busy_check_usbcam_connected = false;

	int err = 0;
	/**
	 * When true, onDestroy skips before_Destroy and the receiver and Vars reset. It is set on the
	 * USB-attach early exit in onCreate, when the boot check decides the form should only start
	 * the service, and inside start_service_and_finish. A form that merely started the service and
	 * finished therefore leaves the shared state of the running service alone.
	 */
	public boolean express_create_form = false;
	boolean need_reopen_LAN_connection = false;

	int is_flash_test = 0;

	Bundle savedInstanceState = null;

	/**
	 * Compared case-insensitively with the launch intent's action in onCreate. A match means the
	 * activity was started by plugging in a USB device, and the form then only reads the device
	 * name, shows a toast and finishes.
	 */
	String ACTION_USB_ATACHED = UsbManager.ACTION_USB_DEVICE_ATTACHED;

	/**
	 * Last result passed to callback_from_conn_to_hotspot_runn. Only the value 1 counts as success
	 * when the posted callback runs.
	 */
	int result_callback_from_conn_to_hotspot = 0;

	/**
	 * Created anew by create_data on every before_started_proga run, using the application
	 * context. Most click handlers, broadcast handlers and dialogs dereference it without a null
	 * check, so it must exist before any of them run; a null value only shows up as a swallowed
	 * exception or as an exception thrown out of a click.
	 */
	public AlarmClass alarmObj = null;

	/**
	 * Set to this activity at the top of onCreate. String lookups in start_monitoring_MIRROW,
	 * Signaling_recording, get_stroka_my_sip and do_test_make_call go through it.
	 */
	public Context mcontext = null;

	/**
	 * URI handed to the last play_rtsp call that did not report success. It stays set after a
	 * failed attempt, and the HDplayer branches of submit_main replay it through Start.it when
	 * that dialog is cancelled or its negative button is pressed.
	 */
	String cur_rtsp_uri = null;

	/**
	 * Detector frame bitmap and its pixel array, kept between calls. They are reallocated only
	 * when the frame width or height changes.
	 */
	Bitmap bitmap_dtc_frame = null;
	int[] pixels_bitmap_dtc_frame = null;
	 
	/**
	 * Edit fields of the message-to-developer dialog. They are kept as fields so the send
	 * listener, which runs later, can read the typed e-mail address; each new dialog overwrites
	 * them.
	 */
	EditText ed_what_email = null;
	EditText ed_what_message = null;
	

	/**
	 * True when either the restart code or the who_sender extra equals 12001. Such a start skips
	 * the boot-up start-app check, never restores the camera service, and check_finish ignores its
	 * GPS shortcut for it.
	 */
	boolean sender_is_unlegal_app = false;

	/**
	 * Sender code taken from the launch intent's who_sender extra, but only on a first start
	 * (start counter below 1). Value 4 marks a boot-up start; restart codes 11, 12000 and 12001
	 * force it to 4 as well, which suppresses the password form and lets
	 * restore_run_camera_st_CamService_if_need auto-start monitoring.
	 */
	public int who_sender_proga = 0;
	/**
	 * Address carried by an ACTION_CALL_VIDEOCALL_SMS intent. While it is non-null, every onResume
	 * schedules a videocall 1500 ms later; do_start_Activity_sip_client_invoke passes it to the
	 * invoke form and then clears it, so one address leads to one launch.
	 */
	String what_sip_addr_sender = null;

	public boolean old_use_my_phone_as_sip_server = false;

	int cur_zoom = -1;
	/**
	 * Last recording state reported to Signaling_recording, true for any positive count.
	 * on_status_recording starts its toggle from this value, so the record button flips whatever
	 * state was last reported rather than the last request.
	 */
	public boolean yes_recording = false;
	
	int test_var=0;

	int command_mission = 0;
	/**
	 * Info text view bound in add_overView_notification. Show_info_view sets it to its summary,
	 * which is still empty at that point, so the view is always cleared.
	 */
	TextView info_view = null;
	/**
	 * Root layout of the start screen, bound in add_overView_notification.
	 * StartButton_service_settext first paints it per mission and then repaints it by build type,
	 * so the final colour depends only on FREE_VERSION.
	 */
	LinearLayout linearLayout_main = null;

	int new___mission = -1;

	/**
	 * Timer whose thread posts check_usbcam_connected every 300 ms while a boot-up start waits for
	 * a USB camera. It is null whenever polling is not running; onPause, before_Destroy and the
	 * check itself cancel it.
	 */
	Timer timer_waite_when_usbcam_connected = null;
	/**
	 * Start time in milliseconds of the current USB wait. check_usbcam_connected measures its 2000
	 * and 6100 ms limits from this value.
	 */
	long tick_start_stop_timer_waite_when_usbcam_connected = 0;

	/**
	 * Cloud login state read by on_start_cloude. intent_data is the data Uri of the launch or VIEW
	 * intent carrying the login reply, can_login_to_cloude records that such data arrived, and
	 * can_start_cloude is true only for a fresh create without saved state, so a re-created
	 * activity does not start the cloud fragment again.
	 */
	boolean can_login_to_cloude = false;
	boolean can_start_cloude = false;
	Uri intent_data = null;

	/**
	 * Buttons found by name in the current layout. Any of them may be null when the mission's
	 * layout lacks the view, so every later use checks for null; set_controls__what_mission
	 * enables or disables them according to the mission.
	 */
	Button invoke_sip_client = null;
	Button invoke_sip_clientArchive = null;
	Button public_IP_button = null;
	Button ClientButton = null;
	Button invoke_GPS = null;
	Button LogButton = null;
	Button LessonsButton = null;

	/**
	 * Operation string for the next Activity_sip_client_invoke launch, such as invoke_sip_call or
	 * invoke_GPS. It is parsed into the intent data Uri and compared with invoke_sip_call to
	 * decide whether a videocall build is required.
	 */
	String Activity_sip_client_invoke_operation = "";

	/**
	 * Whether the camera service is believed to be running. It is set from service replies with
	 * codes 14 and 25, set locally right after ZastavkaActivity is launched to start the service,
	 * and cleared by stop_camService. It decides exit-dialog texts, whether Call_page routes
	 * through the service and which cleanup do_finish performs.
	 */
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

	/**
	 * Overlay shown while the camera service runs, together with its label.
	 * show_overlay_start_service shows them and hides the main web image and title, or the
	 * reverse.
	 */
	RelativeLayout overlay_start_service = null;
	TextView now_camservice_tv = null;

	ImageView im_web = null;

	/**
	 * Last battery status line built by show_battery_level for sender code 22, including the
	 * plugged-in note when the source changed.
	 */
	String st_status_cur_battery_level = "";
	/**
	 * Battery level copied from every non-state broadcast in decode_bundle; a broadcast without
	 * that key stores 0.
	 */
	int cur_battery_level_glb = -1;
	/**
	 * Alternates between 0 and 1 each time a loop animation ends. create_animation reads it to
	 * pick anim_web2 for 0 and anim_web3 for 1, so consecutive cycles swap animations.
	 */
	int mcounter_animate = 0;

	/**
	 * Set in onPause and cleared in onResume. Both animation loops check it first, so no new cycle
	 * starts while the activity is in the background, and onResume restarts the loop.
	 */
	boolean pause = false;
	/**
	 * Copied from camService_runnung by setcontrols_after_start_camService. While it is true, both
	 * idle animation loops return before starting anything, so the screen is still while the
	 * service overlay is shown.
	 */
	boolean zapret_continuos_animation = false;
	/**
	 * Motion flag from the last show_dtc call. set_drawable_dtc uses it for the button colour and
	 * show_camera_FPS uses it to switch the button text to the detection label.
	 */
	int fflag_yes_motion = 0;

	/**
	 * Created while the activity object is constructed, so it is bound to the main thread's
	 * looper. All Runnables below are posted to it, including from Timer threads and service
	 * callbacks, which moves their work onto the UI thread.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Timer used by start_stop_timer_kill_service to wait until StartServiceCamera.it becomes
	 * null. max_ms_timer_kill_service holds the absolute deadline in milliseconds, computed when
	 * the timer starts.
	 */
	Timer timer_kill_service = null;
	long max_ms_timer_kill_service = 0;
	
	
	/**
	 * Each instance method that has to be posted, delayed or removed from mHandler is wrapped in a
	 * final Runnable field. Keeping one object per action lets removeCallbacks find a pending post
	 * by identity, as restore_sip_after_vpn and callback_from_conn_to_hotspot_runn do.
	 */
	final Runnable restore_sip_after_vpn_proc = new Runnable() {
		public void run() {
			do_restore_sip_after_vpn();
		}
	};

	/**
	 * Retry target posted every 2000 ms by do_start_Activity_sip_client_invoke_dummy and removed
	 * in onPause. It relaunches through Start.it with the SIP-server flag set, so the phone is
	 * switched into SIP server mode before the invoke form opens.
	 */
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

	/**
	 * Posted wrapper for test_email, which sets the mail-test flag and opens MainPageActivity.
	 */
	final Runnable mTest_email_proc = new Runnable() {
		public void run() {
			test_email();
		}
	};

	/**
	 * Posted from the end callback of each make_animation2_3 cycle to start the next one;
	 * make_animation2_3 itself stops the chain while pause or zapret_continuos_animation is set.
	 */
	final Runnable mAnimate = new Runnable() {
		public void run() {
			make_animation2_3();
		}
	};

	/**
	 * Posted from onNewIntent when a VIEW intent with data arrives while the activity already
	 * exists, so the cloud login reply is handled on the UI thread after the intent fields are
	 * stored.
	 */
	final Runnable on_start_cloude_proc = new Runnable() {
		public void run() {
			on_start_cloude();
		}
	};

	boolean yes_finish_from_keyboard = false;

	/**
	 * Registered in before_started_proga for the Receiver_camservice_ACTION action and
	 * unregistered, then nulled, in before_Destroy. Broadcasts without extras are dropped; all
	 * others are decoded by decode_bundle on the main thread.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				decode_bundle(extras);
			}
		} // onReceive(Context context, Intent intent)
	};

	/**
	 * Posted with a 4000 ms delay after a boot-up start or after a USB camera is detected. It goes
	 * through start_work_mode, which for mission 0 either starts the clean service or opens
	 * MainPageActivity.
	 */
	final Runnable invoke_MainPageActivity = new Runnable() {
		public void run() {
			start_work_mode();
		}
	};

	/**
	 * Posted 1500 ms after onResume finds a pending SMS sender address, so the invoke form opens
	 * after this screen has settled.
	 */
	final Runnable invoke_videocall_runn = new Runnable() {
		public void run() {
			invoke_videocall();
		}
	};

	/**
	 * Builds a toast that starts with DONE and then lists each entry of alarmObj.ipAddress_arr on
	 * its own line, e.g. two addresses give three lines. It reads the array through Start.it, so
	 * it needs a live instance with an alarm object.
	 */
	final Runnable test_get_ip_proc = new Runnable() {
		public void run() {
			String res = "DONE\n";
			for (int i = 0; i < it.alarmObj.ipAddress_arr.length; i++) {
				res = res + it.alarmObj.ipAddress_arr[i] + "\n";
			}
			Show_toast(res, 1);
		}
	};

	/**
	 * callback_from_conn_to_hotspot_runn removes this Runnable before posting it again, so however
	 * many results arrive, only one run handles the last stored result.
	 */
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

	/**
	 * Posted by the USB wait timer on its own thread; the check itself then runs on the UI thread.
	 */
	final Runnable check_usbcam_connected_runn = new Runnable() {
		public void run() {
			check_usbcam_connected();
		}
	};

	/**
	 * Posted with zero delay from onCreate when the boot check decides not to open the app, so the
	 * service starts and the form finishes after onCreate returns.
	 */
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
	
	
	
	/**
	 * Re-posted at the end of each demo run so the smoke test video loops. check_abort_read_demo
	 * is tested both here and before the re-post, so the loop ends once the native library is
	 * marked unloaded.
	 */
	final Runnable load_file_to_test_smoke_dtc_runn = new Runnable() {
		public void run() {
			if (!check_abort_read_demo()) {
				it.load_file_to_test_smoke_dtc(it);
			}
		}
	};

	/**
	 * Posted by set_animation's end callback to start the next pass of make_animation_if_Need,
	 * which returns at once while pause or zapret_continuos_animation is set.
	 */
	final Runnable Animate_monitor = new Runnable() {
		public void run() {
			make_animation_if_Need();
		}
	};

	/**
	 * Posted 1000 ms after a failed socket open by reopen_LAN_connection to try the open again.
	 */
	final Runnable reopen_LAN_connection_runn = new Runnable() {
		public void run() {
			do_reopen_LAN_connection();
		}
	};

	// Skips opening the view once Start.it has been cleared.
	final Runnable after_open_runn = new Runnable() {
		public void run() {
	
			if (it != null) {
				
				Get_IP.Start_GameView_Screen(Start.this);
			}

		}
	};

	/**
	 * Posted by restart_monitor_w_dtc_screen. Any exception from opening MainPageActivity is
	 * swallowed here, so a failed restart leaves the current screen in place.
	 */
	final Runnable invoke_MainPageActivity_w_dtc = new Runnable() {
		public void run() {
			try {
				do_start_MainPageActivity();
			} catch (Exception ew) {
			}
		}
	};

	/**
	 * Posted by when_finish_yes_sip_addr_sender so the service start and finish run on the UI
	 * thread after the calling callback returns.
	 */
	final Runnable finish_and_start_service_runn = new Runnable() {
		public void run() {
			finish_and_start_service();
		}
	};

	/**
	 * Handed to submit as ext_runn by do_show_no_exists_usb_cams_connected, so the dialog's
	 * positive button opens the USB camera help page. The help name is resolved through Start.it.
	 */
	final Runnable no_exists_usb_cams_connected_runn = new Runnable() {
		public void run() {
            String url = MyU.gs(it, "help_usb_cam_help_file" );
			MyU.call_help(it, url);
		}
	};

	/**
	 * Passes a null activity, so cancelling the purchase dialog opened from the help menu finishes
	 * nothing, and the dialog may be dismissed by touching outside it.
	 */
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

			// The start counter stored by onSaveInstanceState is read back here. A re-created
			// activity therefore sees a counter of at least 1 and skips the first-start work in
			// onCreate and before_started_proga.
			Vars.cn_number_start_CameraService = savedInstanceState
					.getInt("Bundle_number_starts");

			// The internet address saved with the state goes back through the terminal control
			// class; a missing key gives null.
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

		// Every save increments the counter before storing it. Example: a first-run form at 0
		// saves 1, so after the system re-creates the activity the who_sender extra is ignored and
		// password, scan reset and service restore are skipped.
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
			// Only an ACTION_CALL_VIDEOCALL_SMS intent brings a sender address. An empty address
			// becomes null, so onResume will not schedule a videocall for it.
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
			// The disk login sends its token back in the address; a running Start (singleTask) gets it here
			if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
				intent_data = intent.getData();
				can_login_to_cloude = true;
				mHandler.post(on_start_cloude_proc);
			}
		}
		catch(Exception es) {			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.mcontext = this;

		// The launch intent decides which startup path runs. With no intent at all,
		// who_sender_proga is 0 and the normal path follows.
		Intent i = getIntent();
		if (i != null) {

			// A start caused by a USB attach only records the device name, shows the connected
			// toast and finishes. express_create_form stops onDestroy from tearing down the shared
			// receivers and Vars of a running session.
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

			// The shared alarm object is cleared and this instance is published as Start.it before
			// any service is stopped, so callbacks arriving from now on reach the new form.
			Vars.alarmObj = null;
			Start.it = this;

			// The forced stop broadcasts the stop request even if the service is not marked
			// running, and every alarm is cancelled. The form then starts from a state with no
			// camera service.
			stop_camService(true);
			MyU.cancel_alarmManager(this, true);

			try {
				// The who_sender extra counts only on a first start; a re-created activity keeps
				// who_sender_proga at 0 whatever the intent says.
				if (Vars.cn_number_start_CameraService < 1) {
					who_sender_proga = i.getIntExtra("who_sender", 0);
				}

			} catch (Exception e) {
			
			}

		} else {
			who_sender_proga = 0;
		}

		// Must be computed before the restart-code checks below, which use it to force a boot-up
		// start without the start-app check.
		sender_is_unlegal_app = Check_who_sender_proga_UNLEGAL();

		// Restart code 11 alone marks the start as a boot-up start (4) and goes straight on. Codes
		// 12000 and 12001, from either source, also reset the code and mark a boot-up start, but
		// may decide that the app should not open.
		if (Vars.restart_app_code == 11) {
			who_sender_proga = 4;
		} else if ((Vars.restart_app_code == 12000)
				|| (who_sender_proga == 12000) || sender_is_unlegal_app) {

			MyU.reset_restart_app_code();
			who_sender_proga = 4;
			boolean it_bootup_receiver = false;
			boolean start_app = true;

			// For the 12001 case start_app stays true, so the form opens normally, with
			// who_sender_proga 4.
			if (!sender_is_unlegal_app) {
		
				start_app = BootUpReceiver.check_start_app_only(this, true,
						it_bootup_receiver);
			}

			// When the boot check says not to open the app, the service is started on the next
			// pass of the message loop and the form finishes without ever building its layout.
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
		// A cloud login reply can also arrive in the launch intent's data, not only through
		// onNewIntent.
		can_login_to_cloude = ((getIntent() != null) && (intent_data != null));

		// Only a fresh create starts the cloud fragment; a re-creation with saved state leaves it
		// as it is.
		can_start_cloude = savedInstanceState == null;

		try {
	
			// Display width and height come from the older Display getters and are stored globally
			// for other screens; if they throw, the previous values stay.
			Consts.display_width = getWindowManager().getDefaultDisplay()
					.getWidth();
			Consts.display_height = getWindowManager().getDefaultDisplay()
					.getHeight();

		} catch (Exception ef) {
		}

		// All remaining startup work runs here, after the sender flags, restart code and cloud
		// flags above are settled.
		before_started_proga();

	} // onCreate

	/**
	 * True when 12001 is in either the global restart code or this form's sender code.
	 */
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
					
					// Polls every 50 ms for at most 10200 ms. Example: started at time t, the wait
					// ends at t+10200 even if StartServiceCamera.it is still set, and earlier as
					// soon as it becomes null.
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
								
									// Either the deadline has passed or the service instance is
									// gone; both end the wait the same way.
									if ((cur_ms > max_ms_timer_kill_service)||(StartServiceCamera.it == null)) {
										need_cancel = true;
									}
									
									if (need_cancel) {
										// The timer cancels itself from its own thread and then
										// hands before_started_proga to the UI thread, because
										// that method builds views.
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

	
	
	/**
	 * Builds the state for this form in a fixed order: new AlarmClass, preferences, launch
	 * counter, receivers, layout, service state query, then first-start and boot-up actions. Any
	 * exception stops all later steps silently, so a failure early on leaves the screen without
	 * its layout.
	 */
	private void before_started_proga() {
	
		
		boolean can_check_password = false;
	
		try {
			
			create_data();

			// Preferences are read right after the alarm object is created and before the mission
			// layout is chosen below.
			alarmObj.Read_preferences(this, true);

			if (Vars.myprefs != null) {
				// Launch counter from preferences; do_start_cam_service increments it and saves it
				// back.
				Vars.cn_proga_starts = Vars.myprefs.getInt(
						"cn_proga_starts", 0);
			}

			alarmObj.lock_screen_bright(this, true, 1);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				// From Android 13 on, a receiver must state whether it is exported; NOT_EXPORTED
				// limits it to broadcasts from this app, which is where the camera service posts
				// from.
				registerReceiver(receiver, new IntentFilter("Receiver_camservice_ACTION"), Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, new IntentFilter("Receiver_camservice_ACTION"));
			}
			alarmObj.do_register_batteryLevelReceiver(true);
			
			// The Wi-Fi Direct screen, if one exists, is told to run its create step again now
			// that a new alarm object exists.
			if (Aa_WiFi_Direct.it != null) {
				Aa_WiFi_Direct.it.on_create();
			}

				// The cloud helper gets this form as its host activity, which on_start_cloude and
				// onActivityResult depend on.
				if (alarmObj.CloudeObj != null) {
					alarmObj.CloudeObj.set_ext_Activity(it);
				}
			

			after_change_what_mission(this, false, true); // set mission without saving
			
			set_enabled_sip_client_button()	;		
						 
			// Asks the camera service for its state with code 14. The answer comes back through
			// receiver and decode_bundle and sets camService_runnung.
			check_camera_service_is_loaded();
			
			// On a first start only, the other-access-point flag and the IP scan counter are
			// reset.
			if (Vars.cn_number_start_CameraService < 1) {

	
				Vars.YES_another_AP = false;
				Vars.cn_pass_scan_ip = 0;
				
			}

			// The password form appears only on a first start with password protection on, and
			// never for a boot-up start (4).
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

			
			
			// Boot-up starts restore camera work even when the form is re-created, while ordinary
			// starts do so only the first time.
			if (Vars.cn_number_start_CameraService < 1 || who_sender_proga == 4) {
				restore_run_camera_st_CamService_if_need();
			}

			if (Consts.USE_TEST_MODE_HUMAN_PASSED) {
			}

			err = 0;

		} catch (Exception e) {
		}

	} // void before_started_proga

	/**
	 * True only when none of the usbca, ndscp and ngps flags is set. The layout code uses it to
	 * pick icons and the exit dialog uses it to pick its layout and button label.
	 */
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

	/**
	 * Inflates the layout for the current mission and binds every named view; views missing from
	 * that layout come back null and are skipped. It runs again on every mission change and after
	 * the phone-state permission arrives, so each run rebinds the fields and attaches fresh
	 * listeners.
	 */
	private void load_ContentView(){
        boolean yes_motion_app;
        boolean yes_end_app;
        int id_start;
        String st;
        String content_view = "";
        // The mission is refreshed before it is copied into Vars.old_what_mission, so the saved
        // value matches the layout about to be inflated.
        MyU.check_what_mission();
        Vars.old_what_mission = Vars.what_mission;
        try{
            yes_motion_app = check_motion_app();

            // yes_end_app is fixed at false, so every "!yes_end_app" test below is true and the
            // yes_end_app branches never run.
            yes_end_app = false;

                // A mission other than 0, 1 or 2 leaves content_view empty, and whatever MyU.gl
                // returns for an empty name goes straight to setContentView.
                switch (Vars.what_mission) {
                    case 0:
                        content_view = "activity_start_icon_server";
                        // ndscp is tested before ngps, so with both flags set the endo layout wins
                        // over the GPS layout.
                        if(Vars.ndscp){
                            content_view = "activity_start_icon_server_tv_endo";
                        }else if(Vars.ngps){
                            content_view = "activity_start_icon_server_gps";
                        }
                        break;
                    case 1:
                        content_view = "activity_start_client";
                        break;
                    case 2:
                        content_view = "activity_start_icon_server";
                        break;
                }

            // setContentView must come before every MyU.gv lookup below; otherwise the lookups run
            // against a view tree that does not hold this layout.
            setContentView(MyU.gl(this, content_view));
            // The overlay views and the main image are bound before the buttons, and the overlay
            // starts hidden.
            add_overView_notification();

            startButton_textview = (TextView) MyU.gv(this, "id_title");
            t_firma = (TextView) MyU.gv(this, "t_firma");
            t_demo = (TextView) MyU.gv(this, "t_demo");
			
	        // id_webserver opens the my-web-server preference page; Show_webserver_info later sets
	        // its text and its background colour.
	        id_webserver = (Button) MyU.gv(this, "id_webserver");
            if (id_webserver != null) {
                id_webserver.setTextColor(Color.BLACK);
                id_webserver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.show_pref(Start.this, "data_my_web_server");
                    }
                });
            }
			
            t_firma_www = (TextView) MyU.gv(this, "t_firma_www");
            // Called right after both company views are bound, because in the free build it blanks
            // t_firma.
            fill_t_firma_www();

            t_monitor = (TextView) MyU.gv(this, "t_monitor");
            t_archive = (TextView) MyU.gv(this, "t_archive");
            t_help = (TextView) MyU.gv(this, "t_help");
            t_exit = (TextView) MyU.gv(this, "t_exit");
            t_mission = (TextView) MyU.gv(this, "t_mission");
            t_settings = (TextView) MyU.gv(this, "t_settings");
            t_wlan = (TextView) MyU.gv(this, "t_wlan");
            t_videocall = (TextView) MyU.gv(this, "t_videocall");
            t_geo = (TextView) MyU.gv(this, "t_geo");



            im_monitor = (ImageView) MyU.gv(this, "im_monitor");
            im_archive = (ImageView) MyU.gv(this, "im_archive");
            im_help = (ImageView) MyU.gv(this, "im_help");
            im_exit = (ImageView) MyU.gv(this, "im_exit");
            im_mission = (ImageView) MyU.gv(this, "im_mission");
            im_settings = (ImageView) MyU.gv(this, "im_settings");
            im_geo = (ImageView) MyU.gv(this, "im_geo");
            im_wlan = (ImageView) MyU.gv(this, "im_wlan");
            im_videocall = (ImageView) MyU.gv(this, "im_videocall");


            if (t_firma != null) {
                t_firma.setTextColor(Color.BLACK);
            }

            if (t_monitor != null) {
                t_monitor.setTextColor(Color.BLACK);
                if(Vars.ngps){
                    st = MyU.gs(this, "t_geolocation");
                    t_monitor.setText(st);
                }
            }

            if (t_archive != null) {
                t_archive.setTextColor(Color.BLACK);
            }
            if (t_help != null) {
                t_help.setTextColor(Color.BLACK);
            }
            if (t_exit != null) {
                t_exit.setTextColor(Color.BLACK);
            }

            if (t_mission != null) {
                t_mission.setTextColor(Color.BLACK);
            }
            if (t_settings != null) {
                t_settings.setTextColor(Color.BLACK);
            }

            if (t_demo != null) {
                t_demo.setTextColor(Color.BLACK);

            }

            if (t_videocall != null) {
                t_videocall.setTextColor(Color.BLACK);
            }

            if (t_geo != null) {
                // The geo label and the geo icon both take their visibility from
                // get_visibility_noimei, so the two always show or hide together.
                id_start = AlarmClassUtils.get_visibility_noimei();
                t_geo.setVisibility(id_start);
                t_geo.setTextColor(Color.BLACK);
            }


            if (im_mission != null) {
                // Because yes_end_app is always false here, this condition is always true, and
                // mission2 is always set when the icon exists. The same holds for archive2 and
                // help2 below.
                if (yes_motion_app || !yes_end_app) {
                    im_mission.setImageDrawable(getResources().getDrawable(MyU.gd(this, "mission2")));
                }
                im_mission.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.invoke_StartButton_service(Start.this, 0);
                    }
                });
            }

            if (im_monitor != null) {
                if (yes_motion_app) {
                    if (Consts.FREE_VERSION) {
                        im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "monitor7")));
                    } else {
                        im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "camera")));
                    }

                } else if(Vars.ngps){
                    show_im_monitor_if_gps(false);
                } else  if (!yes_end_app) {
                    im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "usbcamera")));
                }

                // This runs after the motion, GPS and USB branches, so ndscp or netca overrides
                // whatever icon those branches set. check_end_s5 is tested after icon3_endox4 is
                // set and replaces it, so the last match wins.
                if (Vars.ndscp) {
                    im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "icon3_endox4")));

                    if (MyU.check_end_s5()) {
                        im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "icon3_endo6")));
                    }
                } else if (Vars.netca) {
                    im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "ip_cam")));
                }

                im_monitor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean abort_fr;
                        // check_abort_free decides first; only when it returns false does a tap
                        // open the video screen, or the geo settings in GPS mode. alarmObj must be
                        // set before this tap, or the handler throws.
                        abort_fr = alarmObj.check_abort_free();
                        if(!abort_fr) {
                            if (!Vars.ngps) {
                                start_video_w_permissions(Start.this, alarmObj, -1, 3, mHandler);
                            }else{
                                MyU.invoke_pref_settings(Start.this, "data_geo");
                            }
                        }
                    }
                });

            }

            if (im_archive != null) {
                if (yes_motion_app || !yes_end_app) {
                    im_archive.setImageDrawable(getResources().getDrawable(MyU.gd(this, "archive2")));
                }
                im_archive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.invoke_archive();
                    }
                });
            }

            if (im_exit != null) {
                // In GPS mode without motion, ndscp or netca, no exit icon is set here;
                // show_im_monitor_if_gps changes the exit label instead.
                if (yes_motion_app || Vars.ndscp || Vars.netca) {
                    im_exit.setImageDrawable(getResources().getDrawable(MyU.gd(this, "exit3")));
                } else if(!Vars.ngps){
                    if (!yes_end_app) {
                        im_exit.setImageDrawable(getResources().getDrawable(MyU.gd(this, "exit4")));
                    }
                }

                im_exit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Start.this.check_finish(false);
                    }
                });
            }

            if (im_settings != null) {
                if (yes_motion_app) {
                    if (Consts.FREE_VERSION) {
                        im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "settings7")));
                    } else {
                        im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "setup")));
                    }
                } else if(!Vars.ngps){
                    if (!yes_end_app) {
                        im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "settings2")));
                    }else{
                        im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "settings7")));
                    }
                }

                im_settings.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // In GPS mode the settings icon opens the web-server preference page
                        // rather than the general settings.
                        if(Vars.ngps){
                            MyU.invoke_pref_settings(Start.it, "data_web_server_by_internet");
                        }else{
                            Start.this.onClick_settings();
                        }
                    }
                });
            }


            if (im_help != null) {
                if (yes_motion_app || !yes_end_app) {
                    im_help.setImageDrawable(getResources().getDrawable(MyU.gd(this, "help2")));
                }
                im_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.on_pressed_help();
                    }
                });
            }



            if (im_wlan != null) {
                im_wlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.onClick_ClientButton(v);
                    }
                });
            }

            if (im_videocall != null) {
                im_videocall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.start_Activity_sip_client_invoke_fin_if_Can("invoke_sip_call");
                    }
                });
            }

            if (im_geo != null) {
                id_start = AlarmClassUtils.get_visibility_noimei();
                im_geo.setVisibility(id_start);
                im_geo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.start_Activity_sip_client_invoke_fin_if_Can("invoke_GPS");
                    }
                });
            }
            // Always false here, so the geo views keep the visibility set from
            // get_visibility_noimei.
            if(yes_end_app){
                if (im_geo != null) {
                    im_geo.setVisibility(Button.INVISIBLE);
                }
                if (t_geo != null) {
                    t_geo.setVisibility(Button.INVISIBLE);
                }
            }


            // In GPS mode the service button opens the web-server-by-internet settings instead of
            // the mission chooser.
            StartButton_service = (Button) MyU.gv(this, "StartButton_service");
            if (StartButton_service != null) {
                StartButton_service.setTextColor(Color.BLACK);
                StartButton_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Vars.ngps){
                            MyU.invoke_pref_settings(Start.it, "data_web_server_by_internet");
                        }else{
                            Start.this.invoke_StartButton_service(Start.this, 0);
                        }
                    }
                });
            }

            wifi_mode = (Button) MyU.gv(this, "wifi_mode");
            if (wifi_mode != null) {
                wifi_mode.setTextColor(Color.BLACK);
                wifi_mode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.invoke_StartButton_service(Start.this, 0);
                    }
                });
            }

            free_app = (Button) MyU.gv(this, "free_app");
            if (free_app != null) {
                // Paid builds keep the button in the layout but make it INVISIBLE, not GONE, so
                // the layout spacing does not change. Its click handler does nothing.
                if (!Consts.FREE_VERSION) {
                    free_app.setVisibility(Button.INVISIBLE);
                }
                free_app.setTextColor(Color.BLACK);
                free_app.setText(" " + MyU.gs(this, "free_app") + " ");
                free_app.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            archive_lab = (Button) MyU.gv(this, "archive_lab");
            if (archive_lab != null) {

                archive_lab.setTextColor(Color.BLACK);
                archive_lab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.invoke_archive();
                    }
                });
            }


            // StartButton runs the same permission-checked video start as the monitor icon.
            startButton_test = (Button) MyU.gv(this, "StartButton");
            if (startButton_test != null) {
                startButton_test.setTextColor(Color.BLACK);
                startButton_test.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Start.this.start_video_w_permissions(Start.this, alarmObj, -1, 3, mHandler);
                    }
                });
            }



            dummy_line = (Button) MyU.gv(this, "dummy_line");

            ArchiveButton = (Button) MyU.gv(this, "ArchiveButton");
            if (ArchiveButton != null) {
                ArchiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.invoke_archive();
                    }
                });
            }


            // ExitButton and the exit icon both call check_finish(false), so the move-to-back step
            // used for the Back key is skipped.
            Button exitButton = (Button) MyU.gv(this, "ExitButton");
            if (exitButton != null) {
                exitButton.setTextColor(Color.WHITE);
                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Start.this.check_finish(false);
                    }
                });
            }

            // Only the log button has its own try, so a failure here does not skip the settings,
            // lessons, client and SIP buttons after it.
            try {
                LogButton = (Button) MyU.gv(this, "LogButton");
                if (LogButton != null) {
                    LogButton.setTextColor(Color.BLACK);
                    LogButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Start.this.show_log();
                        }
                    });
                }
            } catch(Exception e){
            }



            // SettingsButton opens the settings through AlarmClassUtils directly, the same call
            // onClick_settings makes.
            Button settingsButton = (Button) MyU.gv(this, "SettingsButton");
            if (settingsButton != null) {
                settingsButton.setTextColor(Color.BLACK);
                settingsButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        AlarmClassUtils.call_settings();
                    }
                });
            }


            LessonsButton = (Button) MyU.gv(this, "LessonsButton");
            if (LessonsButton != null) {
                LessonsButton.setTextColor(Color.WHITE);
                // yes_hide is always false, so the lessons button keeps the text from its layout.
                boolean yes_hide = false;
                if (yes_hide) {
                    st = MyU.gs(this, "action_help");
                    LessonsButton.setText(st);
                }
                LessonsButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Start.this.call_help_menu(true, true);
                    }
                });
            }

            // ClientButton and the wlan icon both open the client connection dialog built by
            // invoke_client.
            ClientButton = (Button) MyU.gv(this, "ClientButton");
            if (ClientButton != null) {
                ClientButton.setTextColor(Color.BLACK);
                ClientButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Start.this.onClick_ClientButton(v);

                    }
                });
            }

            invoke_sip_client = (Button) MyU.gv(this, "invoke_sip_client");
            if (invoke_sip_client != null) {
                invoke_sip_client.setTextColor(Color.BLACK);
                invoke_sip_client.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Start.this.start_Activity_sip_client_invoke_fin_if_Can("invoke_sip_call");
                    }
                });
            }

            // In non-DVR builds the GPS button opens the SIP invoke form with invoke_GPS as the
            // operation, which needs SIP server mode like any other non-public-IP operation.
            invoke_GPS = (Button) MyU.gv(this, "invoke_GPS");
            if (invoke_GPS != null) {
                invoke_GPS.setTextColor(Color.BLACK);
                MyU.set_enable_gps(invoke_GPS);
                // In DVR builds the GPS button becomes a help button: label and action both
                // change, and it no longer starts the GPS screen.
                if(Consts.DAHUA_DVR_VERSION){
                    invoke_GPS.setText(MyU.gs(this, "help"));
                }

                invoke_GPS.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if(Consts.DAHUA_DVR_VERSION){
                            Call_page_help(Start.this, MyU.gs(Start.this, "help_dvr"));
                        }else {
                            Start.this.start_Activity_sip_client_invoke_fin_if_Can("invoke_GPS");
                        }
                    }
                });
            }
        } catch(Exception e){
        }

        // These run after the binding try block, so the info text, button enable state and
        // animation are refreshed even when binding stopped part way.
        Show_info_view();

        On_flag_zapret_show_dlg_start_workmode();

        make_animation_if_Need();
        // err is reset on every path, even when the binding block above failed.
        err = 0;
    }

    /**
     * GPS mode only. The monitor icon and the exit label reflect whether geolocation may be used,
     * and the settings icon reflects whether the web-server login was shown. Pass can_animate=true
     * to replay the animation when refreshing after setup.
     */
    public void show_im_monitor_if_gps(boolean can_animate){
        try {
            String s_text_exit;

            if(Vars.ngps){
                if(MyU.can_use_geolocation(this)) {
                    // Strings are resolved through the static Start.it, so this needs Start.it to
                    // be set to a live activity.
                    s_text_exit = MyU.gs(it, "t_exit_hidden");

                    if (im_monitor != null) {
                        im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "geo")));
                    }
                }else{
                    s_text_exit = MyU.gs(it, "t_exit_full");
                    if (im_monitor != null) {
                        im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "geo_no")));
                    }
                }

                if (t_exit != null) {
                    t_exit.setText(s_text_exit);
                }

                if (im_settings != null) {
                    if (Vars.login_webserver_was_shown) {
                        im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "settings7")));
                    } else {
                        im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "setup")));
                    }
                }

                if (can_animate) {
                    make_animation_if_Need();
                }
            }

        } catch(Exception e){
        }
    }

    private void on_pressed_help(){
        // can_start_wako is never read; a tap only ever opens help.
        boolean can_start_wako = Vars.ndscp;

        Start.this.invoke_help();

    }


    private void invoke_enter_password(){
        dialog_password.context = this;
        // Operation code 4 is passed on to the password dialog, which reads its context and code
        // from static fields, so both must be set before show_Password_dialog.
        dialog_password.code_operation = 4;
        dialog_password.show_Password_dialog();
    }

    /**
     * Sets the service button label, the main background and the wifi-mode button for the current
     * mission. It is called from after_change_what_mission and at the end of every onResume,
     * including when the resume body throws.
     */
    private void StartButton_service_settext(){

        String st;
        String what_fon;
        // When USE_ONLY_DVR_MISSION is set, this method does nothing: no label, colours or wifi
        // button are updated.
        if(!Consts.USE_ONLY_DVR_MISSION) {
                st = MyU.gs(this, "mission_videoregistrator2");
                // On medium-density screens the shorter mdpi label replaces the default label for
                // mission 0.
                boolean yes_screen_DENSITY_MEDIUM = alarmObj.yes_screen_DENSITY_MEDIUM;
                if (yes_screen_DENSITY_MEDIUM) {
                    st = MyU.gs(this, "mission_videoregistrator_mdpi");
                }

            try {
                switch (Vars.what_mission) {
                    case 0:
                        if (startButton_test != null) {

                            startButton_test.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_yellow")));
                        }
                        if (linearLayout_main != null) {

                            what_fon = "fon";
                            // name is never read.
                            String name = Consts.NAME;
                            if (Vars.usbca) {
                                what_fon = "lred";
                            }

                            linearLayout_main.setBackgroundColor(getResources().getColor(MyU.gcol(this, what_fon)));
                        }
                        break;
                    case 1:
                        st = MyU.gs(this, "mission_client2");
                        if (startButton_test != null) {
                            startButton_test.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_yellow")));
                        }
                        if (linearLayout_main != null) {
                            linearLayout_main.setBackgroundColor(getResources().getColor(MyU.gcol(this, "lred")));
                        }
                        break;
                    case 2:
                        st = MyU.gs(this, "mission_mirrow2");
                        if (startButton_test != null) {
                            startButton_test.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_lblue")));
                        }
                        if (linearLayout_main != null) {
                            linearLayout_main.setBackgroundColor(getResources().getColor(MyU.gcol(this, "lred")));
                        }
                        break;
                }
                // The wifi button is shown only when fille_s_wifi_mode returns non-empty text;
                // otherwise it is INVISIBLE and keeps its space.
                String s_wifi_mode = fille_s_wifi_mode();
                if (StartButton_service != null) {
                    StartButton_service.setText(st);
                }

                if(wifi_mode != null) {
                    int id_start = Button.INVISIBLE;
                    if(!MyU.Str_is_empty(s_wifi_mode)){
                        id_start = Button.VISIBLE;
                    }
                    wifi_mode.setText(s_wifi_mode);
                    wifi_mode.setVisibility(id_start);
                }
                // Runs after the labels are set, so in ndscp builds the mission controls end up
                // hidden whatever was just written to them.
                set_control_mission();
            }catch(Exception e){
            }

            // This runs after the switch and overwrites the background chosen per mission: only
            // FREE_VERSION decides the final colour, "lred" for free builds and "fon" otherwise.
            what_fon = "fon";
            if(Consts.FREE_VERSION){
                what_fon = "lred";
            }

            if (linearLayout_main != null) {
                linearLayout_main.setBackgroundColor(getResources().getColor(MyU.gcol(this, what_fon)));
            }
        }
    }

    /**
     * Order matters: the login result from intent_data is handled before check_token, and the
     * fragment starts only after the token check. It needs alarmObj.CloudeObj to exist; otherwise
     * the swallowed exception skips every step.
     */
    private void on_start_cloude(){
        try {
            if(can_login_to_cloude) {
                alarmObj.CloudeObj.my_onLogin(intent_data);

            }
            alarmObj.CloudeObj.check_token(false);

            if(can_start_cloude){
                alarmObj.CloudeObj.startFragment(0);
            }
        } catch(Exception e){
        }
    }

    /**
     * The start counter is reset before the service starts, and the launch count is incremented
     * and saved after the start call. If the start throws, the count is not increased.
     */
    public void do_start_cam_service() {
        boolean it_start_from_program;

        try {
            Show_mess_terminate_proga_with_service();
            Vars.cn_number_start_CameraService = 0;

            it_start_from_program = true;
            // The service is started as if from the program, after the warning toast and the
            // counter reset above.
            BootUpReceiver.do_start_service(this, true, it_start_from_program);

            Vars.cn_proga_starts++;
            MyU.Save_int_preferences("cn_proga_starts", Vars.cn_proga_starts);
        } catch (Exception e) {
        }
    }

    /**
     * If the service is running, it is torn down only when switching modes; if it is not running,
     * the splash screen starts it. A running service without a mode switch is left as it is.
     */
    public void start_camService(boolean yes_switchmode){
         if(camService_runnung && yes_switchmode){
            terminate_proga_with_service();
         }else if(!camService_runnung){
             try{
                 MyU.Call_page(this, ZastavkaActivity.class, null, null, null);
             } catch (Exception e) {
             }
         }
    }

    /**
     * yes_forced stops the service even when it is not marked as running. The stop request is
     * broadcast with code 2, 24, and the flag is cleared after the try block, so it is cleared
     * even if the broadcast threw.
     */
    public void stop_camService(boolean yes_forced) {
        boolean yes_stop_service = false;
        try{
            if(yes_forced || camService_runnung) {
                yes_stop_service = true;
            }

            if(yes_stop_service){
                String action = "Receiver_camservice_ACTION";
                MyU.publish_postmess(action, this, 2, 24, 0, 0, 0, 0, 0, 0, " ", " ", " ");
                String st = MyU.gs(this, "terminate_service");
                // This is reachable only when yes_forced is true, and then the check requires it
                // to be false, so the condition is always false and no toast is shown.
                if(!yes_forced && !camService_runnung) {
                    Show_toast(st, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e){
        }

        if(yes_stop_service) {
            camService_runnung = false;
        }
    }

    /**
     * need_save_to_preference=false leaves both the in-memory flag and the stored preference
     * unchanged; when true, both are set together so they stay in step.
     */
    private void save_Flag_started_CameraService_to_pref(boolean need_save_to_preference, boolean need_start_service){
        if(need_save_to_preference) {
            Vars.need_started_CameraService = need_start_service;
            MyU.Save_bool_preferences("need_started_CameraService", need_start_service);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The menu resource is looked up by name. Each item gets a HelpActivity intent with its
		// own help file, in separate tries so a missing item skips only its own intent.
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

		// onOptionsItemSelected handles both items and returns true, so the framework does not
		// also start the intents attached in onCreateOptionsMenu.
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

	/**
	 * The alarm object is built on the application context, so it does not hold this activity.
	 * Video codec preparation and app data setup run before preferences are read in
	 * before_started_proga.
	 */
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

	/**
	 * Opens live monitoring. MainPageActivity and the preference screen are closed and USB waiting
	 * stops first; then a mirror mission asks its peer for a frame, and otherwise MainPageActivity
	 * opens through the service when the camera may be used.
	 */
	public void start_videomonitoring() {

		Vars.display_live_camera = 0;

		// The first monitoring start also suppresses the work-mode dialog from then on, in Vars
		// and in preferences.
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
				// When the camera may not be used, a dialog with no handler or runnables explains
				// why, so it only informs.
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

	/**
	 * Re-checks the mission, so a call that arrives after the mirror mission ended does nothing;
	 * the forced flag asks the peer for a new frame even if one is already due.
	 */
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
		// The SD card check runs for every mission; only mission 0 continues into the work-mode
		// logic.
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

	/**
	 * True goes through work mode, the camera-service path; false opens monitoring directly.
	 */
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
		// Stored before any check, because do_start_Activity_sip_client_invoke reads the operation
		// from this field rather than from a parameter.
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
			// Goes through Start.it rather than this, because submit_main's static click handlers
			// reach this method the same way.
			it.alarmObj
					.On_use_my_phone_as_sip_server(true, false, false, 0, true);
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

	/**
	 * The service button is always enabled; the monitor test button is enabled only when at least
	 * one camera is counted. If StartButton_service is missing the catch skips the camera-count
	 * step as well.
	 */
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

	/**
	 * Server modes always use anim_web_server; otherwise mcounter_animate picks anim_web2 for 0
	 * and anim_web3 for 1.
	 */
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

	/**
	 * Returns device id, model, line number and operator, one per line, or null when the telephony
	 * service is missing or any call throws, for example a SecurityException without phone-state
	 * permission.
	 */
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

				// Line number and operator name are also written into Vars as a side effect, so
				// other screens can read them after this call.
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

	/**
	 * The delay gives the resumed screen 1500 ms before the invoke form opens.
	 */
	private void start_videocall_from_sms() {
		int delayMillis = 1500;
		mHandler.postDelayed(invoke_videocall_runn, delayMillis);
	}

	/**
	 * The looked-up string is not passed on; the launch uses the current
	 * Activity_sip_client_invoke_operation and what_sip_addr_sender.
	 */
	private void invoke_videocall() {
		String oper = MyU.gs(this, "invoke_videocall");
		do_start_Activity_sip_client_invoke(this, false);
	}

	private void restore_run_camera_st_CamService_if_need() {

		if (!sender_is_unlegal_app) {

			// The cleaner is stopped and the stop-camera request cleared before deciding whether
			// to auto-start, so a boot-up start begins from a service that is allowed to use the
			// camera.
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
		// USB waiting stops while paused; onResume does not restart it, so a boot-up wait
		// interrupted by a pause does not continue.
		start_stop_timer_waite_when_usbcam_connected(false);
	}

	/**
	 * Consumes Vars.need_restart_monitor once: the flag is cleared, the MainPageActivity restart
	 * is posted and true is returned so onResume does nothing else.
	 */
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

			// Restarts the animation loop that stopped when pause was set.
			make_animation2_3();

			Vars.was_changed_account_for_cloude = false;

			check_working_restore_sip_after_vpn();

			MyU.check_what_mission();

			// Back from a settings page that changed a value: the settings are read again
			if (Vars.preferences_was_changed && !MyU.now_mirrow_mission()) {
				Vars.preferences_was_changed = false;
				alarmObj.Read_preferences(this, true);
			}

			// The archive free-space label and the info text are refreshed on every resume.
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
		// Start.it stands for a live Start (the watchdog, the schedule and the restarts ask it)
		if (it == this) it = null;
		super.onDestroy();
	}

	/**
	 * Releases what this form set up: screen lock, audio recorder, all alarm receivers, the BLE
	 * scanner and its own broadcast receiver, then tells the service (code 16). The main group,
	 * the player and the timers each have their own catch, so later groups still run.
	 */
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
					// receiver is nulled after unregistering. do_finish calls before_Destroy and
					// onDestroy may call it again, and the second call then skips the unregister.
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

	/**
	 * Top-right toast shown on the application context; duration goes straight to Toast.makeText.
	 */
	public void Show_toast(String text, int duration) {
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
		toast.show();
	}

	/**
	 * Same toast with a caller-chosen gravity, e.g. Gravity.TOP | Gravity.RIGHT as
	 * Show_mess_terminate_proga_with_service passes.
	 */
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

	/**
	 * Opens the help page named by the help_hidden_file string; reached from the question icon of
	 * the exit dialog.
	 */
	private void help_hidden_oper() {
		String start_page = MyU.gs(this, "help_hidden_file");
		Call_page_help(this, start_page);
	}

	/**
	 * Stops, in order, the camera service if marked running, the cleaner, ffmpeg and receiver
	 * services, the USB camera and its libraries, and the ffmpeg library, then copies preferences
	 * to the SD card.
	 */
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

			// Its argument does not matter; the call copies the current preferences to the SD
			// card.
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

    /**
     * In GPS mode, with geolocation usable and the web login already shown, it skips the dialog:
     * it starts ZastavkaActivity once, if not yet running, then arms the alarm flag and finishes.
     */
    public void check_finish(boolean yes_from_keyboard)
    {
    	yes_finish_from_keyboard = yes_from_keyboard;
    	// When ngps is set but the geolocation or web-login condition fails, the boot receiver's
    	// GPS flag is cleared and the dialog below explains why.
    	if (Vars.ngps && !sender_is_unlegal_app)
    		if (MyU.can_use_geolocation(this) && Vars.login_webserver_was_shown)
		    {    		    	
				set_BootUpReceiver_flag_gps(true);
    			if (!camService_runnung) 
    			{
    				// camService_runnung is set right after the call so a second check_finish does
    				// not launch ZastavkaActivity again.
    				MyU.Call_page(this, ZastavkaActivity.class, null, null, null);
        			camService_runnung = true;
    			}
    			terminate_proga_with_service();
        		return;
		    } 
    		else
    			set_BootUpReceiver_flag_gps(false);
    	
    	
    	
    	try
        {    		
			// A plain Dialog with a custom layout. Translucent format and no-title are each set in
			// their own try before setContentView, so a failure in either still lets the dialog
			// build.
			Dialog dialog = new Dialog(this);
			try {dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);} catch(Exception e0){}
			try {dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);} catch(Exception e0){}		    	
			
			// Layout choice: the "_usb" variant unless motion checks pass and service operation is
			// allowed; ngps always forces "alert_dialog" afterwards, so the order of these two
			// assignments matters.
			String mess_start_service = "alert_dialog_usb";	
			boolean yes_zapret = Vars.My_device_is_ij5;
			if (!check_motion_app() || yes_zapret || MyU.zapret_service_operation())
				mess_start_service = "alert_dialog_usb";	
			else
				mess_start_service = "alert_dialog";
			
			if (Vars.ngps)
				mess_start_service = "alert_dialog";		
			
			// Free builds get a different continue label and a different question icon below.
			boolean ye_fr = Consts.FREE_VERSION;
			
			dialog.setContentView(MyU.gl(this, mess_start_service));			
			
		    
			String title = MyU.gs(this, "terminate");    	
		    dialog.setTitle(title);
		    dialog.setCancelable(true);		    		    
		    
			
			TextView terminate_app_with_camservice = (TextView) MyU.gv(dialog, this, "id_terminate_app_with_camservice2");
			if (terminate_app_with_camservice != null)
				terminate_app_with_camservice.setTextColor(Color.BLACK);
			
			TextView note_hidden = (TextView) MyU.gv(dialog, this, "note_hidden");
			if (note_hidden != null)
				note_hidden.setTextColor(Color.BLACK);
			
			String st_warning = MyU.gs(this, "terminate_app_with_camservice");			
			if (terminate_app_with_camservice != null)
			{
				// In GPS mode the warning tells which precondition failed; if both pass the
				// default text stays, though that path returned earlier.
				if (Vars.ngps)
				{
					if (!MyU.can_use_geolocation(this))
						st_warning = MyU.gs(this, "gps_cannot_enabled");
					else if (!Vars.login_webserver_was_shown)
					{
						st_warning = MyU.gs(this, "web_login_not_shown");						
						if (note_hidden != null)
						note_hidden.setText("");
					}
					terminate_app_with_camservice.setText(st_warning);
				}
			}
						
		    // The ids are crossed: "positive" is bound to id_neutral and "neutral" to id_positive.
		    // It is dereferenced without a null check, so a missing view ends in the outer catch
		    // and no dialog is shown.
		    Button  positive = (Button) MyU.gv(dialog, this, "id_neutral");//терминейт
		    positive.setTextColor(Color.WHITE);
		    
		    
		    Button  neutral = (Button) MyU.gv(dialog, this, "id_positive");//wo 
		    if (neutral != null) 
		    {
		    	neutral.setTextColor(Color.WHITE);
		    	
		    	// Later assignments win: the ngps label overrides the USB label, which overrides
		    	// the free-version label.
		    	if (ye_fr)
		    	{
		    		String tit = MyU.gs(this, "command_terminate_app_wo_service_free");
		    		neutral.setText(tit);
		    	}
		    	
		    	if (!check_motion_app())
		    	{
		    		String tit = MyU.gs(this, "command_terminate_app_wo_service_usb");
		    		neutral.setText(tit);
		    	}
		    	
		    	if (Vars.ngps)
		    	{
		    		String tit;
		    		if (!MyU.can_use_geolocation(this))
		    			tit = MyU.gs(this, "use_geo_location");
		    		else
		    			tit = MyU.gs(this, "setup_web_server_by_internet");
		    		neutral.setText(tit);
		    	}
		    }
		    
		    // When service operation is forbidden, the same flag disables the service row,
		    // disables the continue button and hides the question icon.
		    RelativeLayout rl = (RelativeLayout) MyU.gv(dialog, this, "id_service");
		    boolean un_visible = MyU.zapret_service_operation();
		    if (un_visible && rl != null)
				rl.setEnabled(false);				
			
		    
		    Button  negative = (Button) MyU.gv(dialog, this, "id_negative");//отмена
		    if (negative != null) 
		    {
		    	// Uses neutral, which may be null; any exception here aborts the whole dialog
		    	// through the outer catch.
		    	neutral.setEnabled(!un_visible);
		    	negative.setTextColor(Color.BLACK);
		    	if (Vars.ngps)
		    	{
		    		String tit = MyU.gs(this, "action_help");
		    		negative.setText(tit);
		    	}
		    	// During a mirror mission the continue-with-service button is hidden but stays
		    	// clickable state-wise as set above.
		    	if (MyU.now_mirrow_mission())
		    		neutral.setVisibility(View.INVISIBLE);		    		
		    }
		    
		    // The question icon opens the hidden help page; it is hidden in GPS mode and when
		    // service operation is forbidden.
		    ImageView vopros = (ImageView) MyU.gv(dialog, this, "vopros");
		    if (vopros != null) 
		    {
		    	if (ye_fr)
		    	{	
		    		vopros.setImageDrawable(getResources().getDrawable(MyU.gd(this, "help36")));
		    	}

				vopros.setOnClickListener
				(
						new View.OnClickListener() {					
							@Override
							public void onClick(View v) 
							{				
								help_hidden_oper();	
							}
						}
				);
				
				if (Vars.ngps || un_visible)
					vopros.setVisibility(View.INVISIBLE);
		    }
		    
		    // Both branches discard their result; the button text below is always the "terminate
		    // app and service" string.
		    if (!camService_runnung)
		    	MyU.gs(this, "command_terminate_app");//"TERMINATE APP"
		    else
		    	MyU.gs(this, "command_terminate_app_and_service");//TERMINATE APP AND SERVICE		    
		    String st_command = MyU.gs(this, "command_terminate_app_and_service");
		    positive.setText(st_command);
		    
		    //обработчики 3-х кнпок
		    positive.setOnClickListener
		    (
					new View.OnClickListener() {					
						@Override
						public void onClick(View v) 
						{				
							try
						    {									
								// When the exit came from a key press, the task is sent to the
								// back before full_finish2018 so the finish is not seen as a
								// visible transition.
								if (yes_finish_from_keyboard)
									moveTaskToBack(true);
								full_finish2018();
								dialog.cancel();
						    }
							catch (Exception e)
							{}
						}
					}
		    );
							
			
			negative.setOnClickListener
			(
				new View.OnClickListener() 
				{					
					@Override
					public void onClick(View v) 
					{				
						// In GPS mode the negative button opens help instead of closing; the
						// dialog stays open.
						if (Vars.ngps)
						{
							String url = MyU.gs(it, "data_help_web_server_login");
							Call_page_help(it, url);
						}
						else
							dialog.cancel();
					}
				}
			);			
			
			
			// Blink animation only draws attention to an enabled button; a disabled one stays
			// still.
			if (neutral.isEnabled())
			{
				Animation vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));												
				neutral.startAnimation(vanish);	
			}
			
			neutral.setOnClickListener
			( 
				new View.OnClickListener()
				{						
					@Override
					public void onClick(View v) 
					{
						// GPS mode opens the settings page for whichever prerequisite is missing,
						// geolocation first, then web server login.
						if (Vars.ngps)
						{
					    	if (!MyU.can_use_geolocation(it))
					    		MyU.invoke_pref_settings(it, "data_geo");
					    	else
					    		MyU.invoke_pref_settings(it, "data_web_server_by_internet");
						}
						else
						{
							// Non-GPS path mirrors the early branch of check_finish: start
							// ZastavkaActivity once, then arm the alarm flag and finish.
							if (yes_finish_from_keyboard)
								moveTaskToBack(true);
							
							if (!camService_runnung)
							{
								MyU.Call_page(Start.this, ZastavkaActivity.class, null, null, null);//вызываем стартсервис
								camService_runnung = true;
							}
							terminate_proga_with_service();			
						}
						
						dialog.cancel();
					}
				}
			);
			
			dialog.setCancelable(true);
            dialog.show();  //показать диалоговое окно
        }
		catch (Exception e){}    	
    }
    
    /**
     * Warns whether the service keeps running after the app closes; called before
     * do_start_cam_service starts it.
     */
    public void Show_mess_terminate_proga_with_service()
    {
    	String st_warning2;
    	if (camService_runnung)
    		st_warning2 = MyU.gs(this, "no_terminate_service");
    	else
    		st_warning2 = MyU.gs(this, "terminate_app_wo_camservice");    		
    	Show_toast(st_warning2, Gravity.TOP | Gravity.RIGHT, Toast.LENGTH_LONG);
    }
    
	/**
	 * Sets the alarm-service flag to 1 before finishing so the service side knows to keep running
	 * after the activity ends.
	 */
	private void terminate_proga_with_service() 
	{
		MyU.set_need_AlarmService_flag(this, 1);
		// do_finish(0) is a non-forced finish. Since the callers mark the service running first,
		// it closes the USB camera and libraries and keeps the shared Vars for the service.
		do_finish(0);
	}
	
	/**
	 * Three-button prompt: YES opens MainPageActivity, NO only closes, NOSHOW persists the
	 * suppress flag and then opens MainPageActivity.
	 */
	private void show_dlg_call_work_mode()
	{
		String st_command;
		AlertDialog  dialog = new AlertDialog.Builder(this).create();   		
        String st_title = MyU.gs(this, "warning_NO_LIVECAMERA");				
        dialog.setTitle(st_title);
        
        String st_warning = MyU.gs(this, "id_you_start_work_mode");
        dialog.setMessage(st_warning);
        dialog.setCancelable(true);
        
        //добавляем обработчики на 3-й нут
        st_command = MyU.gs(this, "command_YES");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, st_command, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog,int which) 
            {          	        			
            	Call_page(MainPageActivity.class, false);
            	dialog.cancel();
            }
    	});
    	
    	st_command = MyU.gs(this, "command_NO");
    	dialog.setButton(AlertDialog.BUTTON_NEUTRAL, st_command, new DialogInterface.OnClickListener() 
    	{
            public void onClick(DialogInterface dialog,int which) 
            {            	
            	dialog.cancel();            	
            }
    	});
    	
    	st_command = MyU.gs(this, "command_NOSHOW");
    	dialog.setButton(AlertDialog.BUTTON_NEGATIVE, st_command, new DialogInterface.OnClickListener() 
    	{
            public void onClick(DialogInterface dialog,int which) 
            {            	
            	save_pref_flag_zapret_show_dlg_start_workmode();
            	
            	Call_page(MainPageActivity.class, false);
            	
            	dialog.cancel();            	
            }
    	});
        
        dialog.show();                    	          
	}
	
	/**
	 * Flag is updated in Vars and in preferences before the handler runs, so the handler sees
	 * value 1.
	 */
	private void save_pref_flag_zapret_show_dlg_start_workmode() 
	{
		Vars.flag_zapret_show_dlg_start_workmode = 1;
		MyU.Save_int_preferences("flag_zapret_show_dlg_start_workmode", Vars.flag_zapret_show_dlg_start_workmode);
		On_flag_zapret_show_dlg_start_workmode();		
	}		
	
	/**
	 * Binds overlay views by resource name; any may be null and later users check for that. Starts
	 * with the overlay hidden.
	 */
	private void add_overView_notification() 
	{
		try
		{
			linearLayout_main = (LinearLayout) MyU.gv(this, "linear_main");
			// The main image gets the picture for the mission or style from get_main_image;
			// tapping it opens the main help page.
			im_web = get_main_image();
			
			
			if (im_web != null)
			im_web.setOnClickListener
			(
		    			new View.OnClickListener() 
		    			{					
		    				@Override
		    				public void onClick(View v) 
		    				{
		    					start_connection_to_webcam();//внешний WEB		    					
		    				}
		    			}
			);
			
			overlay_start_service = (RelativeLayout) MyU.gv(this, "id_Layout_camservice");
			
			now_camservice_tv = (TextView) MyU.gv(this, "now_camservice");
			
			info_view = (TextView) MyU.gv(this, "info_view");
			if (info_view != null)
				info_view.setTextColor(Color.BLACK);
						
			cur_status_camservice = (TextView) MyU.gv(this, "cur_status_camservice");

			show_overlay_start_service(false);
		}
		catch(Exception e){}
	}
	
	/**
	 * StartButton_service is used unguarded when the service runs; if it is null the method throws
	 * before updating zapret_continuos_animation.
	 */
	private void setcontrols_after_start_camService() 
	{				
		String st_title;
		if (camService_runnung)
		{
			st_title = MyU.gs(this, "stop_title_service");
			Animation anim_blink = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));
			StartButton_service.startAnimation(anim_blink);
			
			show_overlay_start_service(true);
		}
		else
		{
			st_title = MyU.gs(this, "start_title_service");
			
			show_overlay_start_service(false);
		}
		
		if (camService_runnung)
		{			
		}		
		camService_runnung = camService_runnung;
		zapret_continuos_animation = camService_runnung;		
	}

	
	/**
	 * vis and vis2 are opposites: the overlay and its label show while the web image and
	 * start-button text hide, and the reverse for false.
	 */
	private void show_overlay_start_service(boolean yes_show) 
	{
		int vis = View.INVISIBLE;
		int vis2 = View.VISIBLE;
		if (yes_show)
		{
			vis = View.VISIBLE;
			vis2 = View.INVISIBLE;
		}		
		
		try
		{			    
		    if (im_web != null)
		    im_web.setVisibility(vis2);
		    
		    if (overlay_start_service != null)
		    overlay_start_service.setVisibility(vis);
			
		    if (now_camservice_tv != null)
		    now_camservice_tv.setVisibility(vis);
			
		    if (status_recording != null)
		    status_recording.setTextColor(Color.WHITE);
		    
		    if (startButton_textview != null)
		    startButton_textview.setVisibility(vis2);		    			    
		}
		catch (Exception e){}
	}
	
	/**
	 * Bundle comes from a broadcast; a null bundle or any failure is swallowed by the catch.
	 */
	public void decode_bundle(Bundle bundle) 
	{
		try
		{
			int who_sender = bundle.getInt("broadcast_who_sender");
			// messages from sender 2 are ignored
			if (who_sender == 2)
				return;
			
			int code_message = bundle.getInt("broadcast_code_message");
			// Codes 14 and 25 report service state. From sender 3 the activity answers with code
			// 25 to the camera-service receiver; from others broadcast_param == 1 means running,
			// and the service is then stopped.
			if (code_message == 14 || code_message == 25)
			{
				if (who_sender == 3)
					MyU.publish_postmess("Receiver_camservice_ACTION", this, 2, 25, 1, 0,0,0,0,0, "", "", " ");
				else
				{
					camService_runnung = (bundle.getInt("broadcast_param") == 1);
					if (camService_runnung)
						stop_camService(true);//закрыть сервис безпрепятственно	
				}
				setcontrols_after_start_camService();

				// Request code 16 is sent after the controls update, so the reply meets the new
				// state.
				sendzapros_to_camera_service_if_need(16, 1, " ");
				
				return;
			}			
			
			int param = bundle.getInt("broadcast_param");
			int param2 = bundle.getInt("broadcast_param2");
			int param3 = bundle.getInt("broadcast_param3");
			int param4 = bundle.getInt("broadcast_param4");
			// Battery level is stored for every non-state message, even those with no battery
			// field; missing int keys read as 0.
			cur_battery_level_glb = bundle.getInt("broadcast_cur_battery_level");
			String st_param = bundle.getString("broadcast_st_param");
			
			
			reaction_to_message_from_service(code_message, param, param2, param3, param4, st_param);									        	
		}		
		catch(Exception e){}                    	                                		
	}	
	
	/**
	 * Class.forName loads the class by its full name; an unknown name or a failed start is
	 * ignored.
	 */
	private void launch_activity_via_classname(String classname) 
	{
		try
		{
			Intent intent = new Intent(this, Class.forName(classname));
			startActivity(intent);
		}
		catch (Exception e){}
	}


	private void reaction_to_message_from_service(int code_message, int param, int param2, int param3, int param4, String st_param) 
	{
		switch (code_message)
		{
			case 19:
			{
				// Code 19 carries a fully qualified class name in st_param; an unknown name is
				// ignored by the catch in launch_activity_via_classname.
				launch_activity_via_classname(st_param);//запускаем активити по заданному имени
				break;
			}				
			
			case 34:
			{
				if (alarmObj != null)
				{
    				// Code 34 kills server tasks 1 and 3; with no alarmObj the message is dropped.
    				AlarmClassUtils.kill_myServerTask_if_need(alarmObj, 1, true);
    				AlarmClassUtils.kill_myServerTask_if_need(alarmObj, 3, true);
				}
				break;
			}				 			
			
			default:
			{
				// All other codes go to alarmObj as an on-screen warning, or are dropped when
				// alarmObj is null.
				if (alarmObj != null)
					alarmObj.Show_warning_to_Screen(this, code_message, param, param2, param3, param4, 0, 0, st_param, "", true, true);									
			}		
		}
	}
	
	private String get_cur_battery_level_message(int cur_battery_level_param) 
	{			
		// Example: level 57 yields "<cur_battery_level> = 57 %".
		return (MyU.gs(this, "cur_battery_level") + " = " + cur_battery_level_param + " %");
	}
	
	
	
	public void show_battery_level(int code_sender, int cur_battery_level_param, int changed_source_plugged, int input_voltage, boolean use_CameraService_Mode)
	{
		try
		{			
			String st_status = "";						
			
			// Only cases 22 and 47 build text; 20 and 46 look up strings and discard them. Only
			// case 22 stores its result into st_status_cur_battery_level.
			switch (code_sender)
			{
				case 20: 
				{
					MyU.gs(this, "Low_Battery_Level");
			
					break;
				}
				case 22: 
				{
					st_status = get_cur_battery_level_message(cur_battery_level_param);
					String st_stringplugged = "";
					if (changed_source_plugged == 1)
						st_stringplugged = ". " + MyU.gs(this, "changed_source_plugged_battery");					
					st_status += st_stringplugged;						
					st_status_cur_battery_level = st_status;

					break;
				}
				case 46: 
				{
					MyU.gs(this, "when_finished_uploading_film");
					break;
				}
				case 47: 
				{
					// For code 47 changed_source_plugged holds the size passed with divisor 100 to
					// generate_float, which is then shown in MB.
					String st_size = MyU.generate_float(changed_source_plugged, 100);
					st_status = MyU.gs(this, "when_started_uploading_film") + " " + st_size + " " + MyU.gs(this, "MB");
					break;
				}
			}
		}
		catch(Exception e){}
	}


	/**
	 * Called for each detection report. It stores the motion flag, then either refreshes the FPS
	 * button text and colour on MainPageActivity or hides it, and raises the alarm when motion is
	 * flagged.
	 */
	public void show_dtc(int flag_yes_motion, int cur_width_frame, int cur_height_frame, int fps10, int camera_index, boolean use_CameraService_Mode, String LevelOne_info) 
	{
		fflag_yes_motion = flag_yes_motion;
		
		// With result display off the FPS button is hidden, but the motion alarm below still
		// fires.
		boolean yes_show_dtc = Vars.can_show_dtc_results;
		if (yes_show_dtc)
		{
			show_camera_FPS(cur_width_frame, cur_height_frame, fps10, camera_index, use_CameraService_Mode, LevelOne_info);
		    set_drawable_dtc(use_CameraService_Mode);
		}
		else
		{
			Button Cur_fps_camera = get_Cur_fps_camera(use_CameraService_Mode);
			if (Cur_fps_camera != null) Cur_fps_camera.setVisibility(View.INVISIBLE);
		}

	    // alarmObj is dereferenced without a null check; a motion flag with no alarmObj throws to
	    // the caller.
	    if (fflag_yes_motion == 1)
	    {
		    alarmObj.On_alarm_dtc();		    
		    @SuppressWarnings("unused")
			String moveYellow = MyU.gs(this, "dtc_is_detected");  		    
	    }
	}
		
	
	public void show_smoke_dtc(int flag_yes_smoke, int code_message, boolean use_CameraService_Mode) 
	{					
		String st_status = "";	
		String st_status_short = "";
		
		// what_task 1 marks smoke or flame, which gets a red button; 0 is voice, which stays
		// green.
		Button cur_dts_buton = set_drawable_dts(flag_yes_smoke, use_CameraService_Mode, 1);		
				
		
	    if (flag_yes_smoke == 1)
	    {
			st_status = MyU.gs(this, "dts_is_detected");
			
			if (code_message == 155)
				st_status = MyU.gs(this, "smoke_dtc_is_done_verification");	
			else
			if (code_message == 156)
				st_status = MyU.gs(this, "flame_dtc_is_done_verification");
			
			// In test mode the status becomes the LevelOne test string, replacing the detection
			// text.
			if (Consts.USE_TEST_MODE_HUMAN_PASSED)
				st_status = (st_status_short + LevelOne.test_stroka);		    		
	    }
	    
	    st_status = " " + st_status + " ";
	    
	    if (cur_dts_buton != null)
	    {	    		    	
	    	cur_dts_buton.setText(st_status);
	    	cur_dts_buton.setVisibility(flag_yes_smoke == 1 ? View.VISIBLE : View.INVISIBLE);
	    }
	}		
	
	
	/**
	 * Voice detection shares the dts button with smoke detection; what_task 0 keeps it green, and
	 * it shows text only while the flag is 1.
	 */
	public void show_dts(int flag_yes_voice, int level100, boolean use_CameraService_Mode) 
	{					
		String st_status = "";	
		
		Button cur_dts_buton = set_drawable_dts(flag_yes_voice, use_CameraService_Mode, 0);		
		
	    if (flag_yes_voice == 1)
	    	st_status = MyU.gs(this, "dts_is_detected");
	    
	    if (cur_dts_buton != null)
	    {	    		    	
	    	cur_dts_buton.setText(st_status);
	    	cur_dts_buton.setVisibility(flag_yes_voice == 1 ? View.VISIBLE : View.INVISIBLE);		    	
	    }
	}	
	
		
	/**
	 * Button hidden when the dtc screen is on, or when started by the boot receiver and yes_normal
	 * is set; && binds tighter than ||. Test mode always allows it.
	 */
	public static boolean zapret_show_button_in_MainePageScreen(boolean yes_normal) 
	{
		boolean res = (Vars.yes_display_dtc_screen || MyU.Check_activity_started_by_bootup_receiver() && yes_normal);
		
		if (Consts.USE_TEST_MODE_HUMAN_PASSED)
			res = false;
		
		return res; 
	}

	
	/**
	 * In service mode, or with no MainPageActivity instance, there is no button and null is
	 * returned; callers must check.
	 */
	private Button get_Cur_fps_camera(boolean use_CameraService_Mode) 
    {
		Button res = null;
		if (use_CameraService_Mode == true)
			return null;
		
		try
		{
			if (MainPageActivity.it == null)
				return res;
			
			// The restriction is skipped when Use_Test_CONTUR is on.
			if (zapret_show_button_in_MainePageScreen(false) && !Consts.Use_Test_CONTUR)//зпретили
				return res;
			
			res = MainPageActivity.it.Cur_fps_camera;
		    
		}
		catch(Exception e){}	    
		
		return res;
    }	
	
	
	/**
	 * Returns MainPageActivity's live_fps button, or null in service mode or without a main page.
	 * Unlike get_Cur_fps_camera it has no display restriction.
	 */
	private Button get_Cur_dts_button(boolean use_CameraService_Mode) 
    {
		Button res = null;
		if (use_CameraService_Mode == true)
			return null;
		
		try
		{
			if (MainPageActivity.it == null)
				return res;				
			
			res = MainPageActivity.it.live_fps;		    
		}
		catch(Exception e){}	    
		
		return res;
    }	
	
	
	/**
	 * Recording indicator from MainPageActivity, or null in service mode, without a main page, or
	 * while the button is suppressed in normal mode.
	 */
	private Button get_Button_status_recording(boolean use_CameraService_Mode)
    {
		Button res = null;
		if (use_CameraService_Mode == true)
			return null;
		
		if (MainPageActivity.it == null)	    					
			res = null;
		else	    					
		{
			res = MainPageActivity.it.status_recording;
			if (Start.zapret_show_button_in_MainePageScreen(true))
				res = null;
		}
		
		return res;
    }
	
	/**
	 * Colours the FPS button: green in service mode, yellow on motion and light blue otherwise
	 * outside service mode.
	 */
	private void set_drawable_dtc(boolean use_CameraService_Mode) 
	{	    		   
	    Button Cur_fps_camera = get_Cur_fps_camera(use_CameraService_Mode);
	    if (Cur_fps_camera != null)
	    {
	    	try
	    	{
	    		if (fflag_yes_motion == 1)
	    		{
	    			if (use_CameraService_Mode)
	    				Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_green")));
	    			else
	    				Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_yellow")));
	    		}
				else
					if (use_CameraService_Mode)
						Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_green")));
					else
						Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_lblue")));
	    		
				if (use_CameraService_Mode)
					Cur_fps_camera.setTextColor(Color.WHITE);
				else
				{
					// Outside service mode the text is black on the coloured button and the
					// archive control follows the boot-up rule.
					Cur_fps_camera.setTextColor(Color.BLACK);
					if (MainPageActivity.it != null)
					{
				    	int vis = View.VISIBLE;
						// After a boot-receiver start the archive and new-dtc controls are hidden
						// in non-service mode.
						if (MyU.Check_activity_started_by_bootup_receiver())
						{
								vis = View.INVISIBLE;
						}
						MainPageActivity.it.archive.setVisibility(vis);
						MainPageActivity.it.set_controls_NEW_DTC_VERSION(vis);
					}					
				}
					
	    	}
    		catch (Exception e1){}  
	    }
	}
	
	
	/**
	 * The parameter fflag_yes_motion shadows the field; here it is the smoke or voice flag passed
	 * in.
	 */
	private Button set_drawable_dts(int fflag_yes_motion, boolean use_CameraService_Mode, int what_task) 
	{	    		   
	    Button Cur_fps_camera = get_Cur_dts_button(use_CameraService_Mode);
	    if (Cur_fps_camera == null)
	    	return Cur_fps_camera;
	    
    	try
    	{
    		if (fflag_yes_motion == 1)
    		{
    			if (use_CameraService_Mode)	//потолок		    								
    				Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_green")));
				else
	    		{
					if (what_task == 1)//обнаружен задымлнеие
					{					
						Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_red")));
	    			}
					else
						Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_green")));	    															    				
	    		}
    		}
			else
			if (use_CameraService_Mode)	//потолок		    								
				Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_green")));
			else	    			
				Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_green")));
    						    			
			if (use_CameraService_Mode)
				Cur_fps_camera.setTextColor(Color.WHITE);
			else
			{
				Cur_fps_camera.setTextColor(Color.WHITE);
				if (what_task == 1)//обнаружен задымлнеие
					Cur_fps_camera.setTextColor(Color.WHITE);
					
				if (MainPageActivity.it != null)
				{					    					
					int vis = View.VISIBLE;
					// After a boot-receiver start the detection button itself is hidden too,
					// overriding the visibility the callers set before this returns? No: callers
					// set visibility afterwards, so their value wins.
					if (MyU.Check_activity_started_by_bootup_receiver())
					{
							vis = View.INVISIBLE;//make as INVISIBLE
					}
					MainPageActivity.it.set_controls_NEW_DTC_VERSION(vis);
					Cur_fps_camera.setVisibility(vis);
				}	    					
			}					
    	}
		catch (Exception e1){}
    	
    	return Cur_fps_camera;
	}

	//===========================================for CamService=======================================
	public void show_camera_FPS(int cur_width_frame, int cur_height_frame, int fps10, int camera_index, boolean use_CameraService_Mode, String Levelone_info) {
		String separab = ", ";
		Button Cur_fps_camera = get_Cur_fps_camera(use_CameraService_Mode);
		if( Cur_fps_camera == null) return;
		if( Cur_fps_camera == null) return;
		try {
			String st_fps = get_str_FPS_camera(fps10);
			int w = cur_width_frame;
			int h = cur_height_frame;
			String st_framesize =  ""+separab+w + "x" + h;		
		
			boolean zapret_format_size = false;
			
			String res = ""+st_fps+st_framesize;	
			if( zapret_format_size ) res = MyU.gs(this, "title_dtc_params");
			String what_camera = ""; 
			// In motion mode the size and rate text is replaced by the detection label followed by
			// Levelone_info; a null Levelone_info becomes empty, and then the separator is dropped
			// so no trailing comma appears.
			if( fflag_yes_motion == 1 ) {
				String dtc_is_detected = MyU.gs(this, "dtc_is_detected");
				res = Levelone_info;
				if( res == null) res = "";			
				if( zapret_format_size ) res = "";
				if( MyU.Str_is_empty(res)) separab = "";
				
				// In either test mode both the label and the separator are cleared, leaving only
				// Levelone_info.
				if (Consts.USE_TEST_MODE_HUMAN_PASSED || Consts.Use_Test_CONTUR ) {
					dtc_is_detected = "";
					separab = "";
				}
				
				res = "" + dtc_is_detected + what_camera + separab + res;
			}		
			// Padding with a space on each side keeps the text off the button edges.
			res = " " + res + " ";
			Cur_fps_camera.setText(res);
			
			int new_vis = View.VISIBLE;		
			int vis = Cur_fps_camera.getVisibility();
			// Visibility is only set when it differs, which avoids a needless layout pass.
			if (vis != new_vis) Cur_fps_camera.setVisibility(new_vis);		
		} catch (Exception e) { }
	}
	//=========================================================================
	private String get_str_FPS_camera(int fps10) {
		String st_fps = "";
		// A negative fps10 yields an empty string, so callers print nothing in place of the rate.
		if ( fps10 < 0 ) return st_fps;
		try {
			// fps10 holds frames per second times ten; adding 5 before dividing rounds to the
			// nearest whole, e.g. 247 gives 25 and 244 gives 24.
			int int_fps = (fps10+5)/10;
			// The tenths digit is computed but never shown, since drob stays empty.
			int i = fps10%10;		
			String st_frames_sec = MyU.gs(this, "frames_sec");
			// The " --" suffix marks the rate while Vars.ok_done_low_fps is set.
			if( Vars.ok_done_low_fps ) st_frames_sec +=" --"; 
			String drob = "";
			st_fps = Integer.toString(int_fps) + drob + " " + st_frames_sec;
			String prefix = "";
			st_fps = prefix + st_fps;
		} catch (Exception ex) {}
		return st_fps; 
	}
	//===========================================for CamService=====END========================================
	

	//=====================================What_stroka_fps_camera==============================
	public String What_stroka_fps_camera() {
		String res_title = "";
		String separab = " ";
		try {
			// Only the first camera is described; any exception, such as a missing camera, returns
			// an empty string.
			int w = alarmObj.cameraObj[0].cur_width_frame;
			int h = alarmObj.cameraObj[0].cur_height_frame;
			String st_framesize = MyU.gs(this, "framesize") + separab + w + "x" + h;	
			
			String st_fps = "\n" + MyU.gs(this, "fps") + separab + get_str_FPS_camera( alarmObj.cameraObj[0].fps10 );		
			String st_fps_dtc = "\n" + MyU.gs(this, "fps_dtc") + separab + get_str_FPS_camera( alarmObj.cameraObj[0].fps10_dtc );			
			
			String st_frame_dtc = "\n" + MyU.gs(this, "frame_dtc") + " =" + separab +
			                			alarmObj.cameraObj[0].iiObj.Fwidth + "x" + alarmObj.cameraObj[0].iiObj.Fheight;
			
			String canvas = "";
			String st_format = "";
			
			String all_framesize = "";
			res_title = st_framesize + st_fps + st_fps_dtc + st_frame_dtc + canvas + st_format + all_framesize; 
			res_title.trim();
		} catch (Exception e)  { }		
		return res_title;
	}
		
	//==========================================================================
	public void show_cur_zoom(int cur_zoom, Button my_status_recording) {			
	}
	//==================================================================================================================
	//===========================================for CamService=by Button=======================================
	public void on_status_recording() {
		try {		
			// The toggle starts from the recording state last reported to Signaling_recording, not
			// from the old flag, so the button flips the actual state.
			Vars.constant_videorecord_pressed = yes_recording;
			// The previous value is kept before inverting, so other code can compare old and new
			// requests.
			Vars.old_constant_videorecord_pressed = Vars.constant_videorecord_pressed;
			Vars.constant_videorecord_pressed = !Vars.constant_videorecord_pressed;
		
			String mess = MyU.gs(this, "start_videorecord_to_avi");
			if (!Vars.constant_videorecord_pressed) {
				mess = MyU.gs(this, "stop_videorecord_to_avi");
			}
			alarmObj.Show_toast2(mess, Toast.LENGTH_SHORT);
			// When recording is switched off the indicator is reset right away with zero counters
			// and an empty file name rather than waiting for the next report.
			if (!Vars.constant_videorecord_pressed) {
				Signaling_recording(0, 0, 0, 0, "", false);
			}
		} catch(Exception ex) {}
	}
	//=========================================================================
	public void Signaling_recording(int yes_recording, int cn_saved_before, int cn_prev_frames_to_avi, int film_sec, 
			                        String last_avi_film, boolean use_CameraService_Mode) {
		try {		
			// Returns before setting yes_recording when there is no indicator button, so in
			// service mode the stored state stays as it was.
			Button status_recording = get_Button_status_recording(use_CameraService_Mode);
			if (status_recording == null) return;		
			String st_status = "";
			// Any positive count means recording; zero or negative clears the flag that
			// on_status_recording later reads.
			this.yes_recording = (yes_recording > 0);			
			int vis = View.VISIBLE;
			if( yes_recording > 0 ) {
				vis = View.VISIBLE;
				status_recording.setBackgroundDrawable( getResources().getDrawable(MyU.gxml(this, "red_circle_drawable" )) );
				st_status = "R"; 
			} else {
				status_recording.setBackgroundDrawable( getResources().getDrawable(MyU.gxml(this, "circle_drawable" )) );
				// write modes 2 and 3 record to a file
				if( Vars.writemode == 2 || Vars.writemode == 3) {
					st_status = MyU.gs(mcontext, "start_record");
				}			
			}	
			// The indicator stays hidden on the detection screen or when the activity was started
			// at boot, even while recording.
			if (Vars.yes_display_dtc_screen || MyU.Check_activity_started_by_bootup_receiver()) vis = View.INVISIBLE;
			status_recording.setVisibility( vis );		
			status_recording.setText(st_status);				
		
			// st_status is set here but not shown again; only the value already placed on the
			// button is visible.
			if( yes_recording > 0 ) {
				st_status = MyU.gs(this, "now_saving_to_avi");
			}
		
			boolean yes_stop = false;		
			if (MainPageActivity.it != null) {
				// The main page animation gets true only while recording is active.
				if( this.yes_recording ) yes_stop = true;
				MainPageActivity.it.animate_status_recording(yes_stop);
			}
		} catch(Exception ex) {}
	}
	
	//================================================================================================
	private void check_camera_service_is_loaded() {
		// Code 14 asks the service for its state; the reply returns as code 14 or 25 in
		// decode_bundle.
		MyU.publish_postmess("Receiver_camservice_ACTION", this, 2, 14, 0, 0, 0, 0, 0, 0, " ", " ", " ");
	}	
	//=======================================================================================
	//===========================================for CamService=======END==========================
	//==========================================================================	
	private synchronized void sendzapros_to_camera_service_if_need(int mess, int param, String st_param) {	
		// Synchronized so requests from different threads are published one at a time. They carry
		// sender 2, which decode_bundle ignores, so this form's own receiver drops its requests.
		MyU.publish_postmess("Receiver_camservice_ACTION", this, 2, mess, param, 0, 0, 0, 0, 0, st_param, "", " ");			
	}
	//======================================================================================
	public void onPreferenceChange_remote_access(Preference preference, Object newValue) {
		boolean was_changed = false;
        try {
			// The channel string is parsed into Vars.cur_arr_of_canals, which holds at most 64
			// entries, then rebuilt from the array, so the title shows the normalized list rather
			// than the raw input.
			if (preference.getKey().equalsIgnoreCase("cur_stroka_of_all_canals")) {
				was_changed = true;
				int num_cur_canals = MyU.parsing_stroka_of_numbers((String) newValue, Vars.cur_arr_of_canals, 64);
				String cur_stroka_of_all_canals = MyU.Syntez_stroka_of_numbers_from_arr(Vars.cur_arr_of_canals, num_cur_canals);
				preference.setTitle(cur_stroka_of_all_canals);	
			}
		} catch (Exception ex) {}
        
        try {
			// For id_server the new value becomes the title directly, and below that title is
			// saved.
			if (preference.getKey().equalsIgnoreCase("id_server")) {
				was_changed = true;
				preference.setTitle((CharSequence) newValue);	
			}
		} catch (Exception ex) {}
        
        // The title, not newValue, is what gets saved, so the normalized channel list is what
        // persists before preferences are reread.
        if( was_changed) {
			MyU.Save_preferences(preference.getKey(), preference.getTitle().toString());
			alarmObj.Read_preferences_REALVIZOR();
        }
	}
	//=======================================================================================
	public boolean onPreferenceChange_archive(Preference preference, Object newValue) {
        try {
			if (preference.getKey().equalsIgnoreCase("archive_file_index")) {
				ListPreference list = (ListPreference) preference;
				// A value that is not a number throws and makes the method return false, which
				// rejects the change.
				int new_index = Integer.parseInt( (String) newValue);
				// The index is applied to the list before its entry text is read for the title.
				list.setValueIndex(new_index);
				preference.setTitle(list.getEntry());		
				preference.setPersistent(true);
				MyU.Save_preferences(preference.getKey(), (String) newValue);
				// The in-memory index is updated only after the value is saved.
				Vars.archive_file_index = Integer.parseInt( (String) newValue);
				return true;
			}
		} catch (Exception ex) {}
		return false;
	}
	
	//=========================================================================================
	private void show_limitation_freeversion() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		String st_warning = MyU.gs(this, "id_stroka_of_all_canals_FREEVERSION");
		dialog.setMessage(st_warning);
		dialog.setTitle(MyU.gs(this, "id_limitations_FREEVERSION"));
		dialog.setCancelable(true); 
		String st_command = MyU.gs(this, "command_continue");
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, st_command, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.show(); 
	}
	
	//==========================================================================
	private void test_server() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to the cloud helper, which needs alarmObj.CloudeObj; super is
		// not called.
		try {
			alarmObj.CloudeObj.my_onActivityResult(requestCode, resultCode, data);
		} catch (Exception ex) {}
	}
	
	//=================================================test button=email===================================
	public void test_email() {
		// The flag stays set for MainPageActivity; test_email_2 clears it after the mail is sent.
		Vars.need_test_sending_email = true;
		MyU.Call_page(this, MainPageActivity.class, null, null, null);
	}
	
	/**
	 * Sends today's archive film list by e-mail, reports the result, closes the main page and
	 * clears the mail-test flag.
	 */
	public void test_email_2() {
		MyU.Hour_Min t1 = new MyU.Hour_Min(0,0);
		// The window runs from 0:00 to 24:00, covering the whole day, and zero days back means
		// only today.
		MyU.Hour_Min t2 = new MyU.Hour_Min(24,0);       
        
		int cn_days_back = 0;
		// A non-null return counts as a successful send.
		boolean ok_sended = alarmObj.send_list_films_of_archive_by_email(this, cn_days_back, 0, t1, t2, 0, "", 6) != null;
		alarmObj.post_exec_SendMailTask(ok_sended);
		

		if( MainPageActivity.it != null ) {
			MainPageActivity.it.finish();
		}
		// The test flag is cleared only after the main page is closed, so the page sees it set
		// while it runs.
		Vars.need_test_sending_email = false;
	}	
	//=========================================================================================
	public void onClick_ClientButton( View v  ) {	
		invoke_client();
	}
	//===========================================================================================================
	public void invoke_client() {	
		// Client connection chooser: continue starts the Get_IP flow, the Wi-Fi buttons open
		// system settings or Wi-Fi Direct, the hotspot button joins the app's access point, and
		// neutral connects over the internet.
		final Dialog dialog = new Dialog(this);		
			
		dialog.setContentView( MyU.gl(this, "invoke_client_dialog"));
	
		String title = MyU.gs(this, "client_title_main");
		dialog.setTitle(title);
		dialog.setCancelable(true);
		
		// The animation is loaded once and applied to the positive button only.
		Animation vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));
		
		TextView id_select_client = (TextView) MyU.gv(dialog, this, "id_select_client");
		if (id_select_client != null) {
			id_select_client.setTextColor(Color.BLACK);
		}
		
		Button positive = (Button) MyU.gv(dialog, this, "id_positive");			
		// The positive button is used without a null check, so the dialog layout must contain
		// id_positive.
		positive.setTextColor(Color.BLACK);		
		positive.startAnimation(vanish);	
		positive.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick( View v ) {
		    	AlarmClassUtils.Start_Get_IP();
		    	dialog.cancel();		    			    	
		    }
		});	
		
		Button id_WIFI = (Button) MyU.gv(dialog, this, "id_WIFI");	
		if( id_WIFI != null ) {
			id_WIFI.setTextColor(Color.BLACK);
	
			id_WIFI.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick( View v ) {		    	  
			    	MyU.Run_settings_smartphone(Start.it, Settings.ACTION_WIFI_SETTINGS);
		    }
		});
		}
		
		Button wifi = (Button) MyU.gv(dialog, this, "id_wifi");	
		if( wifi != null ) {
			wifi.setTextColor(Color.WHITE);
			wifi.setEnabled(true);
			
			wifi.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick( View v ) {
			    	call_wifi_direct();
			    }
			});	
		}
		
	    Button iam_client_hotspot = (Button) MyU.gv(dialog, this, "iam_client_hotspot");	
	    if( iam_client_hotspot != null ) {	    
	    	iam_client_hotspot.setTextColor(Color.BLACK);
	    	
	    	String hotspot = "realvisorAP";
	    	String tit = MyU.gs(Start.this, "iam_client_hotspot") + " " + hotspot; 
	    	
		    	iam_client_hotspot.setText(tit);
	    	
	    	iam_client_hotspot.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	// Passes 1, the client dialog's code; the mirror mission passes 2.
			    	coonect_to_hotspot(Start.it, 1);
			    	dialog.cancel();
			    }
		
		    });
	    }
		
		
		Button neutral = (Button) MyU.gv(dialog, this, "id_neutral");
		if( neutral != null ) neutral.setTextColor(Color.WHITE);
		
		Button negative = (Button) MyU.gv(dialog, this, "id_negative");
		if( negative != null )  {
			negative.setTextColor(Color.BLACK);
			if( negative != null )  {
				negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						dialog.cancel();
					}
				});
			}
		}
		
		Button settings = (Button) MyU.gv(dialog, this, "id_settings");
		if( settings != null ) {
			settings.setTextColor(Color.BLACK);	
			settings.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					MyU.Call_page(Start.this, Pref_clients.class, null, null, null);
				}
		    });
        }
		
		Button id_help = (Button) MyU.gv(dialog, this, "id_help");
	        if( id_help != null ) {
			id_help.setTextColor(Color.BLACK);
			if( id_help != null )  {
				id_help.setOnClickListener(new View.OnClickListener() {					
				@Override
			    public void onClick(View v) {						
					String file = MyU.gs(Start.this, "help_iam_server_file");
					Uri inUrl = Uri.parse(file);
					MyU.Call_page(Start.this, HelpActivity.class, inUrl, null, null);				    	
				}
			}); 	
		}
    }
		
		Button id_exit = (Button) MyU.gv(dialog, this, "id_exit");
		if( id_exit != null )  {
			id_exit.setTextColor(Color.BLACK);
			id_exit.setOnClickListener(new View.OnClickListener() {
			@Override		
			public void onClick(View v) {
				dialog.cancel();				
			}		
		});
	}		
		// The internet button is disabled while client threads are being stopped.
		boolean yes_enable = !Vars.begin_stop_all_client_thread;
				
		// This listener is attached after the other buttons, so it is the only one whose enabled
		// state depends on the client thread flag.
		if( neutral != null ) {
			neutral.setEnabled(yes_enable);		
			neutral.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v ) {
					 Start.this.do_connect_via_internet(Start.it); 	
				 }
			    });	
		}
		
		dialog.setCancelable(true);
		dialog.show(); 
	}
			
	
	//==================================================View info=================================================
	public void Show_IP_of_my_server(String s_show, boolean yes_started_server) {
		// The text is stored globally before it is shown, so do_Show_IP_of_my_server can redraw it
		// later.
		Vars.st_show_ip_of_my_server = s_show;
		do_Show_IP_of_my_server();
	}
	//=========================================================
	private void do_Show_IP_of_my_server() {
		try {
			// An empty saved address falls back to the start title and is stored, so later calls
			// reuse it.
			if( Vars.st_show_ip_of_my_server.equalsIgnoreCase("") ) 
				Vars.st_show_ip_of_my_server = MyU.gs(this, "start_title");
			Show_startButton_textview(Vars.st_show_ip_of_my_server);
		} catch (Exception e) {}
	}
	//==========================================================
	public void Show_startButton_textview(String st_text) {
		try {		
			// Looks the title view up again instead of using startButton_textview, so it matches
			// the layout currently shown.
			TextView startButton_textview = (TextView) MyU.gv(this, "id_title");
			if( startButton_textview != null ) {
				startButton_textview.setText(st_text);
			}	
		} catch (Exception e) {}
		// The info view is refreshed even when the title view is missing or setting it failed.
		Show_info_view();
	}
	
	//==================================================================
	public void when_registered_sip_account(String my_sip_addr, int result_registered) {
		try {
			String res = null;
			// The SIP line is read through the static instance; when it is null, null is passed on
			// to the client form.
			if (it != null) { 
				res = it.get_stroka_my_sip();
				Show_startButton_textview(res);
			}
			alarmObj.update_sip_client_form_if_can(res);									
		} catch (Exception e) {}
	}
	
	//=======================================================================
	public void test_make_call_client(String dst_sip_addr ) {
		String sip_addr = "sample_user@sip2sip.info";
		// A null destination falls back to the default test address.
		if( dst_sip_addr != null) sip_addr = dst_sip_addr;
		int yes_diagnostics = 1;
		int what_call = 2;		
		alarmObj.do_make_call( what_call, yes_diagnostics, sip_addr, "" );
	}
	
	private void test_make_call_client_main() {
		Class <?> c = Activity_sip_client.class; 
		Uri inUrl = Uri.parse( "uri_test" );
		MyU.Call_page(this, c, inUrl, null, null);
	}
	
	//=======================================================================
	
	private void start_connection_to_webcam() {
		// Tapping the main image opens the main help page chosen by get_help_main_file.
		String main_file = get_help_main_file(this);
		Call_page_help(this, main_file);
	}
	
	//=========================================================================
	public void do_finish(int forced) {	
		try {
			// Cleanup runs before the receivers stop and before finish(); any exception skips
			// finish() entirely.
			before_Destroy();			
			alarmObj.start_stop_Termux(false);			
			alarmObj.stop_Register_ReceiverService();
			// A forced finish, or one with no camera service running, skips closing the USB camera
			// and libraries and instead clears the resume flag and all shared variables.
			if (camService_runnung && forced != 1) {
				MyU.stopCamera_usb_if_Can();
				MyU.close_usb_lib();
				AlarmClassUtils.close_ffmpeg_lib(null);
			} else {
				MyU.Save_int_preferences("fl_resumed_extern_app", 0);
				alarmObj.zero_all_Vars();
			}						
			finish();
		} catch (Exception e) { }
	}
	 
	//==========================================================
	@SuppressWarnings("deprecation")
	private void show_dlg_internet() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(MyU.gs(this, "title_internet"));
		String st_warning = MyU.gs(this, "access_internet_free");
		dialog.setMessage(st_warning);
		dialog.setCancelable(true); 
		String st_command = MyU.gs(this, "command_continue");
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, st_command, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		       Start.this.do_connect_via_internet(Start.it);
		       dialog.cancel();
			   
		    }
		});
		dialog.show(); 
	}
		
	@SuppressWarnings("deprecation")
	private void show_dlg_when_client_via_internet(Activity activity) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle(MyU.gs(this, "title_internet"));
		String st_warning = MyU.gs(this, "access_internet_when_send_sms");
		dialog.setMessage(st_warning);
		dialog.setCancelable(true); 
		String st_command = MyU.gs(this, "command_continue");
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, st_command, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		       Start.this.call_client_via_internet_with_sms(false);
		       dialog.cancel();
			   
		    }
		});
		st_command = MyU.gs(this, "cancel_button");
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, st_command, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.show(); 
	}
	//==============================================================================================
	public void do_connect_via_internet(Activity activity) {
		// Mode 0 is the internet mode; call_wifi_direct sets 2.
		Vars.remote_access_mode = 0;
		String message = MyU.gs(this, "cmd_on_remote_server_with_ID2") + " " + Vars.id_server_my_phone_as_server;
			
		String tel_SMS_my_server = Vars.tel_sms_to_invoke_server_inet;
		// trim() returns a new string that is discarded, so the number is compared with any
		// surrounding spaces.
		tel_SMS_my_server.trim();
		
		String tel_from_def = MyU.gs(this, "tel_sms_to_invoke_server_inet_default");
		
				 
		// SMS is allowed only when a number is set, differs from the default placeholder, and SMS
		// invoking is turned on.
		boolean can_send_sms = !tel_SMS_my_server.equalsIgnoreCase("") && 
				               !tel_SMS_my_server.equalsIgnoreCase(tel_from_def) &&
				               Vars.send_sms_to_invoke_server_inet;		
		// With SMS invoking off, the IP page opens instead; with it on but no usable number, the
		// user is asked to enter one.
		if(Vars.send_sms_to_invoke_server_inet) {
			if(can_send_sms) {
				call_client_via_internet_with_sms(false);				
			} else {
				Show_toast(MyU.gs(this, "enter_tel_number"), Toast.LENGTH_LONG);
			} 
		} else {
			 // Get_IP opens with remote_access_mode 0 set at the start of this method.
			 MyU.Call_page(this, Get_IP.class, null, null, null);
		} 
	}	
	
	//=======================================================================================
	public void call_wifi_direct() {	
		// Mode 2 marks Wi-Fi Direct, and this phone is switched into server mode 2 before the SMS
		// check.
		Vars.remote_access_mode = 2;
		alarmObj.On_use_my_phone_as_server(2, 0);
			
		String message = MyU.gs(this, "cmd_onoff_server_wifi") + " 1";
				
		String tel_SMS_my_server = Vars.tel_sms_to_invoke_server_wifi;
		String tel_from_def = MyU.gs(this, "tel_sms_to_invoke_server_wifi_default");
		
		// SMS is not sent when this phone is itself the Wi-Fi server.
		boolean can_send_sms = !tel_SMS_my_server.equalsIgnoreCase("") && 
				               !tel_SMS_my_server.equalsIgnoreCase(tel_from_def) &&
				               !Vars.use_my_phone_as_server_wifi &&
				               Vars.send_sms_to_invoke_server_wifi;
		
		// With SMS invoking off, nothing is sent and no toast appears.
		if(can_send_sms) alarmObj.sendsms(message, tel_SMS_my_server);	
		else if( Vars.send_sms_to_invoke_server_wifi ) Show_toast(MyU.gs(this, "enter_tel_number"), Toast.LENGTH_LONG);
		
		// The Wi-Fi Direct page opens whether or not the SMS was sent.
		MyU.Call_page(this, Aa_WiFi_Direct.class, null, null, null);
	}
		
	//======================================================================================
	//-------------------------------------------------------------->	
	public void call_client_via_internet_with_sms(boolean yes_silent) {
		try {
			// The waiting dialog is skipped in silent mode; the server-as-client flag is set
			// either way before the run starts.
			if( !yes_silent ) {
				MyU.Call_page(this, Activity_waite_translation_dialog.class, null, null, null);
			}
			Vars.use_my_phone_as_server_for_client = true;				
			alarmObj.run_On_use_my_phone_as_server_as_client();			
		} catch(Exception ex) {}		
	}
	
		
	//------------------------------------------------------------------------------------------
	public void On_can_sip_call(boolean new_value_can_sip_call) {		
		// Nothing changes while mirror mode is active.
		if( MyU.now_mirrow_mission() ) return;
		Vars.can_sip_call = new_value_can_sip_call;
		if(Vars.can_sip_call) {
			// The current false value is saved and applied, turning the SIP server mode off
			// explicitly when calls get enabled.
			if(!Vars.use_my_phone_as_sip_server) {
				MyU.Save_bool_preferences("use_my_phone_as_sip_server", Vars.use_my_phone_as_sip_server);
		 	    alarmObj.On_use_my_phone_as_sip_server(Vars.use_my_phone_as_sip_server, true, true, 0, true);
			}
		}
	}

  //**********************************************************
  public void invoke_sip_client() { 
       // SIP variant of the client chooser without the hotspot button; every listener closes over
       // the same dialog.
       final Dialog dialog = new Dialog(this);
       dialog.setContentView(MyU.gl(this,"invoke_sip_client_dialog"));
         String title=MyU.gs(this,"call_sip_title");
         dialog.setTitle(title);
         dialog.setCancelable(true);
       TextView id_select_client=(TextView)MyU.gv(dialog,   this, "id_select_client");  
       if (id_select_client!=null) {
        id_select_client.setTextColor(Color.BLACK);
       }
       Button positive=(Button)MyU.gv(dialog,  this, "id_positive");
       positive.setTextColor(Color.BLACK);
       
       Button wifi=(Button)MyU.gv(dialog,  this, "id_wifi");
       wifi.setTextColor(Color.WHITE);
       
       Button neutral=(Button)MyU.gv(dialog,   this, "id_neutral");
       neutral.setTextColor(Color.WHITE);
       
       Button negative=(Button)MyU.gv(dialog,  this, "id_negative");
         if (negative!=null){
           negative.setTextColor(Color.BLACK);
         }
       Button settings=(Button)MyU.gv(dialog,  this, "id_settings"); 
       if (settings!=null) {
        settings.setTextColor(Color.BLACK);
       }
       final Button id_help=(Button)MyU.gv(dialog,  this, "id_help");
        if (id_help!=null) {
         id_help.setTextColor(Color.BLACK);
        } 
       Animation vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this,    "anim_edit"));
       positive.startAnimation(vanish); 
       positive.setOnClickListener( new Button.OnClickListener(){  
                          public void onClick(View v) { 
                           // Mode 1 must be set before Get_IP opens, so that page knows the
                           // request came from this dialog.
                           Vars.remote_access_mode=1;
                          
                           MyU.Call_page(Start.this, Get_IP.class,null,null,null);  
                           dialog.cancel();   
                          }}); 
                   
       wifi.setEnabled(true);
       wifi.setOnClickListener( new Button.OnClickListener() {                                                 
                                    @Override
                                    public void onClick(View v) {  
                                         call_wifi_direct();    
                                    } 
                          });
         if (id_help!=null) {
          id_help.setOnClickListener( new Button.OnClickListener() {                                                 
                                    @Override
                                    public void onClick(View v) {  
                                      Uri file_info=Uri.parse(MyU.gs(Start.this, "help_iam_server_file"));
                                      MyU.Call_page(Start.this, HelpActivity.class, file_info, null,null);
                                    } 
                          });
         }                
       if (negative!=null) {
        negative.setOnClickListener( new Button.OnClickListener() {                                                 
                                    @Override
                                    public void onClick(View v) {     
                                      dialog.cancel();  
                                    } 
                          });
       }                 
       // Unlike negative and id_help, settings is used without a null check. The layout must
       // contain id_settings, and likewise id_positive, id_wifi and id_neutral, or a
       // NullPointerException is thrown here.
       settings.setOnClickListener( new Button.OnClickListener() { 
                                    @Override
                   public void onClick(View v) {   
                   MyU.Call_page(Start.this,Pref_clients.class,null,null,null);   
                                    }
                          });
        // The internet-connect button stays disabled while all client threads are being stopped.
        // The state is read once, when the dialog opens.
        neutral.setEnabled(!Vars.begin_stop_all_client_thread); 
         neutral.isEnabled(); 
         neutral.setOnClickListener( new Button.OnClickListener() { 
                                  @Override
                                  public void onClick(View v) {  
                                  do_connect_via_internet(it);
                          } }); 
       
       
         dialog.setCancelable(true); 
         dialog.show();
  }  
  //************************************
   public String get_stroka_my_sip(){ 
     String out_sip="";
     try { 
           String   my_sip_PREFIX=MyU.gs(mcontext, "sip_account");     
           String my_sip    =my_sip_PREFIX;   
             if (Vars.use_my_phone_as_sip_server) {
	                   out_sip=my_sip+ ": "+Vars.my_sip_addr;          
	                   // When own-phone SIP server mode is on but registration has failed, the
	                   // address is replaced by a "not defined" note. A failure inside this call
	                   // leaves the empty string.
	                   if (!alarmObj.check_registered_ok() ) {
	                    out_sip=my_sip+" "+MyU.gs(this,"sip_addr_not_defined");          
	                   }      
                  } else {
                     // Without own-phone SIP server mode the plain start title is returned.
                     out_sip=MyU.gs(this,"start_title");  
                  }
            }catch (Exception w) { 
                  } 
          return out_sip;
    }  
  //*******************************************************
  private void do_set_enabled_sip_client_button() {    
     if (invoke_sip_client!=null) { 
      // The SIP client button is only ever disabled here, never enabled. Builds with
      // ENABLE_VIDEOCALL_VERSION keep whatever state the layout or mission logic gave it.
      if (!Consts.ENABLE_VIDEOCALL_VERSION ) {
       invoke_sip_client.setEnabled(false);      
      }
     }
   }  
  //************************************
  public void set_enabled_sip_client_button() { 
        try {
		        	 // This is posted to the UI handler so it can be called from any thread.
		        	 mHandler.post(new Runnable() {    
                     @Override 
		               public void run() {
		                 do_set_enabled_sip_client_button();  
		               }
                   });  
            }catch (Exception w) {  
         }
   }  	 
  //************************************

   //*************************************
   private void animate_mission(Button mission_client, Button mission_videoregistrator) {
            try{ 
             Animation vanish = null;
                  vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this,    "anim_edit"));
            Button a_hidden=null;
               // The button for the mission that is not selected gets the animation. For mission 0
               // that is the video registrator button, otherwise the client button.
               if (Vars.what_mission==0) {
                a_hidden=mission_videoregistrator;
               } else {
                a_hidden=mission_client;
               } 
             a_hidden.startAnimation(vanish);
       } catch (Exception e) { 
       }
    }
   //**************************************
   private void set_controls_invoke_StartButton_service(final TextView mission_videoregistrator, final TextView mission_client, final TextView mission_mirrow) { 
      // All three summary views are required; if any is null, no typeface changes.
      boolean bad=
           ((mission_client==null)||(mission_videoregistrator==null)||(mission_mirrow==null));
       if (!bad) {
                 // A what_mission outside 0 to 2 leaves all three typefaces unchanged.
                 if (Vars.what_mission==1)
                 { 
                    mission_client.setTypeface(null, Typeface.BOLD);
                    mission_videoregistrator.setTypeface(null, Typeface.NORMAL);
                    mission_mirrow.setTypeface(null, Typeface.NORMAL);
                    } else if (Vars.what_mission==0) {
                     mission_videoregistrator.setTypeface(null, Typeface.BOLD);     
                     mission_client.setTypeface(null, Typeface.NORMAL);
                     mission_mirrow.setTypeface(null, Typeface.NORMAL); 
                    } else  if (Vars.what_mission==2)
                     { 
                     mission_mirrow.setTypeface(null, Typeface.BOLD);  
                     mission_client.setTypeface(null, Typeface.NORMAL);
                     mission_videoregistrator.setTypeface(null, Typeface.NORMAL); 
                 } 
        }         
    }
   //**********************************************************
    private void after_change_what_mission(Context context, boolean can_save, boolean can_dialog) {
        try {    
          // The content view is reloaded first, so the buttons enabled below are the ones from the
          // new layout.
          load_ContentView(); 
          StartButton_service_settext();
          set_controls__what_mission(); 
          // Only a mission change made by the user is persisted and reported to alarmObj. The
          // layout is still reloaded when can_save is false, so a restore at startup does not
          // trigger another save.
          if (can_save) { 
             MyU.Save_int_preferences("what_mission", Vars.what_mission);
          }  
            if (can_save) {
              alarmObj.when_changed_mission(context, Vars.what_mission, can_dialog);
            }
        }catch (Exception w) {
         
        } 
    }
  //**************************************** 
    private void set_controls__what_mission() { 
            try{
            // Mission values: 1 is the client, 0 is the video registrator and 2 is the mirror.
            // Monitor and archive buttons are off only in client mode, while public IP and client
            // buttons are on only in client mode. The mirror mode turns off SIP, GPS, lessons and
            // log.
            boolean yes_enabled=(Vars.what_mission!=1);
              boolean yes_MIRROW=(Vars.what_mission==2);
              boolean yes_monitor=(Vars.what_mission!=1);
              if (startButton_test!=null) {
                  startButton_test.setEnabled(yes_monitor);
               } 
              if (ArchiveButton!=null) {
               ArchiveButton.setEnabled(yes_enabled);
              }
          if (invoke_sip_client!=null) {
            invoke_sip_client.setEnabled(!yes_MIRROW);
          } 
          if (invoke_GPS!=null) {
           invoke_GPS.setEnabled(!yes_MIRROW);
          }
          if (public_IP_button!=null) {
           public_IP_button.setEnabled(!yes_enabled);
          }  
          if (ClientButton!=null) {
           ClientButton.setEnabled(!yes_enabled);
          }
           if (LessonsButton!=null) {
            LessonsButton.setEnabled(!yes_MIRROW);
           }
          if (LogButton!=null) {
          LogButton.setEnabled(!yes_MIRROW);       
          }
          } catch (Exception ww) {   
         }
    } 
   //**************************************************  
     private ImageView get_main_image() { 
        ImageView im=null;  
      try {  
             // The main image is the view named web in the current layout.
             im=(ImageView) MyU.gv(this, "web");
             if (im==null) {
                 return null;
             }
                 if (im!=null) {
                  // The images are applied in order with later ones winning. The base image is
                  // "web", then it is replaced by the mission image, then by the custom style or
                  // device image. For example, custom_style 2 shows "set1" in any mission.
                  im.setImageDrawable(getResources().getDrawable(MyU.gd(this, "web")));    
                 } 
                  
                  if (im!=null) {
                  if (Vars.what_mission==1) {
                   im.setImageDrawable(getResources().getDrawable(MyU.gd(this, "sip_ip")));    
                 } 
                  if (Vars.what_mission==2) {
                   im.setImageDrawable(getResources().getDrawable(MyU.gd(this, "mirrow")));
                 } 
                   }
                 // My_device_is_MVD forces the emblem no matter what custom_style is set.
                 if (Vars.custom_style==1 ||  Vars.My_device_is_MVD) {
                  im.setImageDrawable(getResources().getDrawable(MyU.gd(this, "emblema")));  
                 } else if (Vars.custom_style==2){
                  im.setImageDrawable(getResources().getDrawable(MyU.gd(this, "set1")));  
                 }
                          
           return im;
           } catch (Exception www){
             return null;
           } 
    } 
   //************************************
  private void stop_camService_direct() {  
        // The service is stopped first and its cleaner afterwards, so the cleaner does not act on
        // a service that is still running.
        stop_camService(true) ;
        AlarmClass.stop_cleaner(   this, StartServiceCamera.class);
   }
  //*************************************************************************************
   public String get_cur_internet_IP_addr () {
       // Returns a status line for the public address: null when there is no server task or no
       // address (after a silent connect attempt), a warning when the stored value marks no
       // internet, else the my_IP text with the address and a VPN hint for private ones.
       String res="";
       boolean legal_ip=false;
       String IP=Vars.internet_IP_OF_SERVER; 
          // The error code is reset on every call, so a stale code from an earlier lookup never
          // survives a successful one.
          Vars.ERROR_public_IP=0;   
          boolean no_internet=false;
          int who_sender=3;
         AaServerClass myServerTask=MyU.get_AaServerClass(who_sender);
         boolean need_restart_server=(myServerTask==null) ;   
          if (IP!=null) {
           no_internet=IP.equalsIgnoreCase("NO_EXIST_INTERNET");
          }  
          legal_ip=!MyU.Str_is_empty(IP);   
          // A missing server task (who_sender 3) or an empty public IP both lead to the SMS
          // fallback and a null return. Callers must handle null as well as the empty string.
          if (need_restart_server || !legal_ip) { 
            Vars.tel_sms_to_invoke_server_inet="";
            Vars.ERROR_public_IP=Vars.ERROR_public_IP_no_any_addr;   
            this.call_client_via_internet_with_sms(true);  
            return null;
          } 
            // The literal "NO_EXIST_INTERNET" is stored in the same field as a real address, so it
            // is checked before the string is treated as an IP.
            if (legal_ip &&  no_internet) { 
               Vars.ERROR_public_IP=Vars.ERROR_public_IP_no_internet;  
                           res=MyU.gs(this,"warning_not_exists_internet");  
             return res;
            }
              if (legal_ip){
                res=MyU.gs(this,"my_IP")+"="+IP;	
                 // A private gateway address means the phone is not reachable from outside. The
                 // text gets a VPN hint appended and ERROR_public_IP records the private state.
                 boolean is_my_gate_way_private=MyU.check_private_IP_ADDR(IP);
	                  if (is_my_gate_way_private) {
	                   res=res+".  "+MyU.gs(this,"need_turn_VPN");
	                   Vars.ERROR_public_IP=Vars.ERROR_public_IP_is_private;   
	                  } 
          }
          return res;
  } 
  //***************************************************
   public   void restore_sip_after_vpn () {
                    // The flag is cleared before posting so a second request does not queue the
                    // dialog again. removeCallbacks drops any post still pending, so at most one
                    // dialog is shown per burst of calls.
                    Vars.need_restore_sip_after_vpn=false;
                    mHandler.removeCallbacks(restore_sip_after_vpn_proc);
                    mHandler.post(restore_sip_after_vpn_proc); 
    }
   //*******************************
    public void invoke_startVPN () { 
             // Duration 0 is the short toast length; the VPN start follows the toast.
             String MESSS=MyU.gs(Start.this, "make_off_vpn_connection") ;
           Show_toast(MESSS, Gravity.TOP | Gravity.LEFT, 0);
            MyU.startVPN(null,this); 
  }
   //**************************************  
   private void check_working_restore_sip_after_vpn() { 
          return;
    }
   //**************************************  
   public void do_restore_sip_after_vpn() {
      // The flag is cleared on entry. Only the positive button sets it again, just before starting
      // the VPN, so the restore is offered once per VPN switch.
      Vars.need_restore_sip_after_vpn=false; 
      try {
           final Dialog dialog = new Dialog(this);
           dialog.setContentView(MyU.gl(this,"delete_alert_dialog"));
           String resurs_id_title=MyU.gs(this,"make_off_VPN");
           TextView title_header=(TextView)MyU.gv(dialog,  this, "id_title");
           String resurs_id_title_header=MyU.gs(this,"make_off_VPN2");
           dialog.setTitle(resurs_id_title);
           title_header.setText(resurs_id_title_header);
           title_header.setTextColor(Color.BLACK);
                   
           Button positive=(Button)MyU.gv(dialog,  this, "id_positive2");
           positive.setTextColor(Color.WHITE);
           
           Button negative2=(Button)MyU.gv(dialog,  this, "id_negative2");
           negative2.setTextColor(Color.BLACK);
           
            positive.setOnClickListener( new Button.OnClickListener(){  
                          public void onClick(View v) { 
                           Vars.need_restore_sip_after_vpn=true;
                           // This goes through the static instance rather than this activity. It
                           // relies on Start.it still pointing at a live activity when the button
                           // is pressed.
                           Start.it.invoke_startVPN ();
                           dialog.cancel();
                          }}); 
           negative2.setOnClickListener(  new Button.OnClickListener(){  
                          public void onClick(View v) { 
                           dialog.cancel();
                          }}); 
           dialog.setCancelable(true);
           dialog.show();
      } catch (Exception w) {
     }     
    }
   //*********************************************************************************
    public void Sip_cancel_or_restore_if_need(int activity_mode, boolean yes_RESTORE) {
    } 
   //*************************************
   private void Clear_all_settings() { 
      String to_name_pref_file=MyU.get_cur_SD_CARD_name_pref_path();
         try {
             File myFile = new File(to_name_pref_file); 
                  // The preference file on the SD card is deleted before the in-memory preferences
                  // are cleared. Reading the preferences afterwards then cannot reload old values
                  // from it.
                  if(myFile.exists()) { 
                    myFile.delete();  
                    }
          } catch (Exception ww) { 
          }
        MyU.clear_pref_file(   this,null);
        // Default settings are written back to the ini file and read again before the app restarts
        // with a 300 delay.
        camera_class.save_settings_to_ini_file();
       alarmObj.Read_preferences(this,true); 
          String melo=MyU.gs(this, "restart_app");
         //******************************** 
            MyU.restart_app(Start.it, Start.class, 0, 300, melo);   
    } 
   //*************************************
   private static String Fill_title_header_oper_mess_not_start_camera(Context context)  { 
           String title_text= MyU.gs(context, "mess_not_start_usb_camera");
          // Only paid builds pick a message by counter and persist that counter. The paid-version
          // text is shown just on the first occurrence, when the counter is 0, and the counter
          // rises on every call after that. Free builds always show the basic message.
          if (!Consts.FREE_VERSION) {
          if (Vars.cn_mess_not_start_usb_camera==0) {
           title_text= MyU.gs(context, "mess_not_start_usb_camera_payed");
          } 
         Vars.cn_mess_not_start_usb_camera++;
          MyU.Save_int_preferences("cn_mess_not_start_usb_camera_KEY", Vars.cn_mess_not_start_usb_camera);
          }
        return title_text; 
  }
   //**********************************************************************************
   public static void submit ( final Context  context, final String   operation,  final String myTitle, final Handler ext_Handler, final Runnable ext_runn, final Runnable cancel_runn, final String my_comment) {
      try {
        // Only devices where Vars.My_device_is_ij5 is false get the full submit_main flow. On ij5
        // devices the title is shown as a toast and ext_runn is posted directly, so no
        // confirmation step happens there.
        boolean yes=
                (!Vars.My_device_is_ij5);
        if (yes) {
          submit_main ( context,   operation,  myTitle, ext_Handler, ext_runn, cancel_runn,my_comment);  
       } else {
        // On the ij5 path a null myTitle means nothing is shown and ext_runn is never posted.
        // cancel_runn and my_comment are never used on this path.
        boolean needtoast=(myTitle!=null);
        if (needtoast) {
        String cur_title=myTitle;
          MyU.Show_toast(context.getApplicationContext(),cur_title,  -1); 
          boolean can_post=(ext_Handler!=null) && (ext_runn!=null);
           if (can_post) {
           ext_Handler.post(ext_runn);
           }
          }          
       }
         // Any open HelpActivity is finished after either path, even when submit_main has only
         // started its flow.
         if (HelpActivity.it!=null) {
          HelpActivity.it.finish();
         } 
      } catch (Exception e) {
       }
   }  

//create and show the dialog for the given operation
public static void submit_main(final Context context_, final String operation,String myTitle,
final Handler ext_Handler, final Runnable ext_runn,final Runnable cancel_runn,String my_comment)
{
  // A null context shows nothing and does not fail.
  if( context_ != null )
    {  
 final Context context;
   String comment = my_comment;
   String title;
   // Default title when neither myTitle nor any operation branch applies, e.g. an unknown
   // operation string.
   title = MyU.gs(context_,"id_limitations_FREEVERSION");
   
   String title_header = "";
   
   String update_app_summary_orig = MyU.gs(context_,"update_app_summary");
   // update_app_summary joins both summary strings with a blank line; the root and mobiler
   // operations use it.
   String update_app_summary = update_app_summary_orig+"\n\n"+MyU.gs(context_,"update_app_summary2");
   if( Vars.My_device_is_ij5 )
     {
    update_app_summary = MyU.gs(context_,"update_app_summary");
    update_app_summary_orig = MyU.gs(context_,"update_app_summary2");
     }
   // Appended after a space to the limit headers.
   String my_site = MyU.gs(context_,"my_site");
   context = context_;
 
   try {
   
    // The dialog is built on the caller's context, so a Start instance is not needed just to show
    // it.
    final Dialog dialog = new Dialog(context_);
    try {
    dialog.getWindow().setFormat(PixelFormat.TRANSPARENT);
      }
    catch (Exception ee)
      {}
    try {
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      }
    catch (Exception ee) {}
    // Local copy that shadows the static field of the same name. Every branch and listener below
    // reads this per-call value, so two dialogs open at once do not overwrite each other's
    // operation.
    final String cur_operation = operation;
    dialog.setContentView(MyU.gl(context_, "delete_alert_dialog"));  




    // A caller-supplied title wins over every operation branch. The operation string then becomes
    // the header text, and none of the per-operation titles below apply.
    if ( myTitle != null )
      {
      title = myTitle;
      title_header = operation;
      }
    else
      if ( operation.equalsIgnoreCase("oper_CREATE") )
         {
         title =  MyU.gs(context_,"create_contact");
         title_header = MyU.gs(context_,"create_contact2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_login_webserver") )
         {
         title = MyU.gs(context_,"setup_web_server_by_internet2");
         title_header = get_info_login_webserver(context_);
         comment = MyU.gs(context_,"login_web_server_help");
       // Showing this dialog counts as having shown the login help. The flag is written to
       // preferences at once, so it survives a restart even if the dialog is dismissed without a
       // button.
       Vars.login_webserver_was_shown = true;
MyU.Save_bool_preferences("login_webserver_was_shown_KEY", Vars.login_webserver_was_shown);
         }
      else      
      if ( operation.equalsIgnoreCase("oper_test_sip_call") )
         {
         title = MyU.gs(context_,"PreferenceCategory_sip_call_test_summary");
         // Passes the static Start.it rather than context_, so this branch needs a live Start
         // instance even when the dialog is opened from another context.
         title_header = MyPreferencesActivity2.get_summary_test_sip(it,true);
         }
      else  
      if ( operation.equalsIgnoreCase("oper_mess_not_start_camera") )
         {
         title = MyU.gs(context_,"USB_camera");
         title_header = Fill_title_header_oper_mess_not_start_camera(context_);
         }
      else      
      if ( operation.equalsIgnoreCase("oper_mess_not_start_native_camera") )
         {
         title = MyU.gs(context_,"restart_gadget");
         title_header = MyU.gs(context_,"mess_not_start_native_camera");
         }
      else      
      if ( operation.equalsIgnoreCase("oper_mess_usb_cams_connected_really") )
         {
         title = MyU.gs(context_,"USB_camera");
         title_header = MyU.gs(context_,"no_exists_usb_cams_connected");
         }
      else      
      if ( operation.equalsIgnoreCase("oper_show_counter_for_review_in_market") )
         {
         title = MyU.gs(context_,"rate_us");
         title_header = MyU.gs(context_,"rate_us2");
         }
      else      
      if ( operation.equalsIgnoreCase("oper_usbcam_formatsize_def") )
         {
         title = MyU.gs(context_,"oper_usbcam_formatsize_def");
         title_header = MyU.gs(context_,"oper_usbcam_formatsize_def2");
         }
      else      
      if ( operation.equalsIgnoreCase("oper_bad_email_to") )
         {
         title = MyU.gs(context_,"bad_email_to");
         title_header = MyU.gs(context_,"bad_email_to2");
         }
      else      
      if ( operation.equalsIgnoreCase("oper_bad_email_dest") )
         {
         title = MyU.gs(context_,"bad_email_to");
         title_header = MyU.gs(context_,"bad_email_dest2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_bad_android_version_for_vpn_proga") )
         {
         title = MyU.gs(context_,"oper_bad_android_version_for_vpn_proga");
         // The header ends with a directory path appended with no separator, so the resource
         // string must supply its own trailing space or colon.
         title_header = MyU.gs(context_,"oper_bad_android_version_for_vpn_proga2")+
         AlarmClassUtils.get_VpnServers_work_dir();
         }
      else
      if ( operation.equalsIgnoreCase("oper_when_finished_uploading_film") )
         {
         title = MyU.gs(context_,"oper_when_finished_uploading_film");
         title_header = MyU.gs(context_,"oper_when_finished_uploading_film2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_logout_cloud") )
         {
         title = MyU.gs(context_,"oper_logout_cloud");
         title_header = MyU.gs(context_,"oper_logout_cloud2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_logout_cloud_service") )
         {
         title = MyU.gs(context_,"oper_logout_cloud");
         title_header = MyU.gs(context_,"oper_logout_cloud2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_limit_full") )
         {
         title = MyU.gs(context_,"id_limitations_FREEVERSION");
         title_header = MyU.gs(context_,"oper_limit_full2")+" "+my_site;
         }
      else
      if ( operation.equalsIgnoreCase("oper_usb_cam_not_started") )
         {
         title = MyU.gs(context_,"oper_usb_cam_not_started");
         title_header = MyU.gs(context_,"oper_usb_cam_not_started2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_limit_small") )
         {
         title = MyU.gs(context_,"id_limitations_FREEVERSION");
         title_header = MyU.gs(context_,"oper_limit_small2")+" "+my_site;
         }
      else
      if ( operation.equalsIgnoreCase("oper_limit_full_smoke") )
         {
         title = MyU.gs(context_,"id_limitations_FREEVERSION_smoke");
         title_header = MyU.gs(context_,"oper_limit_full_smoke")+" "+my_site;
         }
      else
      if ( operation.equalsIgnoreCase("oper_start_dtc_learning") )
         {
         title = MyU.gs(context_,"learning1");
         title_header = MyU.gs(context_,"learning2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_hdd_info") )
         {
         title = MyU.gs(context_,"hdd_for_archive");
         title_header = AlarmClassUtils.get_stroka_space_hdd(context_,-1,1);
         }
      else
      if ( operation.equalsIgnoreCase("oper__UN_legal_usbcam") )
         {
         title = MyU.gs(context_,"id_limitations_FREEVERSION");
         title_header = MyU.gs(context_,"mess_UN_legal_usbcam");
         // Leading newline pushes this message one line down in the header.
         title_header = "\n" + title_header;
         }
      else
      if ( operation.equalsIgnoreCase("oper_new_ipaddr") )
         {
         title = MyU.gs(context_,"oper_new_ipaddr");
         title_header = MyU.gs(context_,"oper_new_ipaddr2")+" "+Vars.current_new_ipaddr;
         }
      else
      if ( operation.equalsIgnoreCase("oper_send_preferences_file") )
         {
         title = MyU.gs(context_,"oper_send_preferences_file");
         title_header = MyU.gs(context_,"oper_send_preferences_file_summary");
         }
      else  
      if ( operation.equalsIgnoreCase("oper_NO_VIDEOCALL_VERSION") )
         {
         title = MyU.gs(context_,"oper_NO_VIDEOCALL_VERSION");
         title_header = MyU.gs(context_,"oper_NO_VIDEOCALL_VERSION2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_start_vpn_connection") )
         {
         title = MyU.gs(context_,"oper_start_vpn_connection");
         title_header = MyU.gs(context_,"oper_start_vpn_connection_summary");
         }
      else
      if ( operation.equalsIgnoreCase("oper_mission_mirrow") )
         {
         title = MyU.gs(context_,"mission_mirrow");
         title_header = MyU.gs(context_,"oper_mission_mirrow");
         }
      else
      if ( operation.equalsIgnoreCase("Clear_all_settings") )
         {
         title = MyU.gs(context_,"Clear_all_settings");
         title_header = MyU.gs(context_,"Clear_all_settings_summary");
         }
      else
         if ( operation.equalsIgnoreCase("oper_reboot_fun") )
         {
         title = MyU.gs(context_,"reboot_fun");
         title_header = MyU.gs(context_,"reboot_fun_summary");
         }
      else
      if ( operation.equalsIgnoreCase("oper_load_root_app") )
         {
         title = MyU.gs(context_,"load_root_app");
         // On devices flagged My_device_is_ij5, the two summary strings were swapped earlier, so
         // this header shows only the first summary string instead of both joined by a blank line.
         title_header = update_app_summary;
         }
      else  
      if ( operation.equalsIgnoreCase("oper_my_mobiler_app") )
         {
         title = MyU.gs(context_,"my_mobiler_app");
         title_header = update_app_summary;
         }
      else
      if ( operation.equalsIgnoreCase("oper_load_HDplayer_app") )
         {
         title = MyU.gs(context_,"load_HDplayer_app");
         title_header = MyU.gs(context_,"load_HDplayer_app_summary");
         }
      else
      if ( operation.equalsIgnoreCase("oper_load_vpn_app") )
         {
         title = MyU.gs(context_,"load_vpn_app");
         title_header = MyU.gs(context_,"load_vpn_app_summary");
         }
      else
      if ( operation.equalsIgnoreCase("oper_update_app") )
         {
         title = MyU.gs(context_,"update_app");
         title_header = MyU.gs(context_,"update_app_summary");
         }
      else
      if ( operation.equalsIgnoreCase("oper_update_app_from_site") )
         {
         title = MyU.gs(context_,"update_app_from_site");
         title_header = MyU.gs(context_,"update_app_from_site_summary");
         }
      else
      if ( operation.equalsIgnoreCase("oper_CREATE_SIP_ADDR") )
         {
         title = MyU.gs(context_,"oper_CREATE_SIP_ADDR");
         title_header = MyU.gs(context_,"oper_CREATE_SIP_ADDR2");
         }
      else

      if ( operation.equalsIgnoreCase("oper_CREATE_PHONE_NUMBER") )
         {
         title = MyU.gs(context_,"oper_CREATE_PHONE_NUMBER");
         title_header = MyU.gs(context_,"oper_CREATE_PHONE_NUMBER2");
         }
      else

      if ( operation.equalsIgnoreCase("oper_VPN") )
         {
         title = MyU.gs(context_,"oper_VPN");
         title_header = MyU.gs(context_,"oper_VPN2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_ON_use_my_phone_as_sip_server") )
         {
         title = MyU.gs(context_,"oper_ON_use_my_phone_as_sip_server");
         title_header = MyU.gs(context_,"oper_ON_use_my_phone_as_sip_server2");
         }
      else
      if ( operation.equalsIgnoreCase("access_w_public_IP") )
         {
         title = MyU.gs(context_,"oper_access_w_public_IP");
         title_header = MyU.gs(context_,"oper_access_w_public_IP2");
         }
      else
      if ( cur_operation.equalsIgnoreCase("oper_load_Teamviewer_app") )
         {
         title = MyU.gs(context_,"oper_load_Teamviewer_app");
         title_header = MyU.gs(context_,"oper_load_Teamviewer_app2");
         }
    
    // The operation is compared with localized resource strings here and for bad_usb_cam and
    // oper_manage_permission. Those flags therefore only fire when the caller passes the
    // translated text itself, and the match depends on the current locale.
    boolean test_Telegram = 
      cur_operation.equalsIgnoreCase(MyU.gs(context_, "how_test_Telegram") );
    // This flag comes from the caller's title, not from the operation, so it only applies when
    // myTitle is given.
    boolean can_system_settings = 
      myTitle != null && myTitle.equalsIgnoreCase(MyU.gs(context_, "GPS_problem") );
    boolean bad_usb_cam = 
      cur_operation.equalsIgnoreCase(MyU.gs(context_, "no_exists_usb_cams_connected") );
    // The limit and unlicensed-camera operations offer a purchase. For example, oper_limit_small
    // sets can_Purchase but not need_finish_activity, so cancelling it leaves the preferences
    // screen open.
    boolean can_Purchase = 
      cur_operation.equalsIgnoreCase("oper_limit_full") || 
      cur_operation.equalsIgnoreCase("oper_limit_full_smoke")|| 
      cur_operation.equalsIgnoreCase("oper_limit_small")|| 
      cur_operation.equalsIgnoreCase("oper__UN_legal_usbcam"); 
    boolean need_finish_activity = 
      cur_operation.equalsIgnoreCase("oper_limit_full") || 
      cur_operation.equalsIgnoreCase("oper_limit_full_smoke")|| 
      cur_operation.equalsIgnoreCase("oper__UN_legal_usbcam"); 
    boolean test_web_server = cur_operation.equalsIgnoreCase("oper_login_webserver"); 


    boolean can_change_video_format = cur_operation.equalsIgnoreCase("oper_usbcam_formatsize_def"); 
    boolean can_show_counter_for_review_in_market = cur_operation.equalsIgnoreCase("oper_show_counter_for_review_in_market"); 

    boolean oper_test_sip_call = operation.equalsIgnoreCase("oper_test_sip_call"); 
    boolean oper_manage_permission = operation.equalsIgnoreCase(
    MyU.gs(context_,"permission_by_gadget_summary2")); 
    boolean oper_mess_not_start_camera = operation.equalsIgnoreCase("oper_mess_not_start_camera") ||
    operation.equalsIgnoreCase("oper_mess_usb_cams_connected_really");
    boolean oper_mess_not_start_native_camera = operation.equalsIgnoreCase("oper_mess_not_start_native_camera");


        // The comment view is optional: absent views are skipped and a null comment leaves the
        // layout text.
        final TextView id_comment = (TextView)MyU.gv(dialog, context_,"comment");
        if( id_comment != null)
          {
          id_comment.setTextColor(Color.BLACK);
              if( comment != null )
          id_comment.setText(comment);
          }
        final TextView header = (TextView)MyU.gv(dialog, context_,"id_title");
        if( header != null)
          header.setTextColor(Color.BLACK);
        
        final TextView top_title = ( TextView ) MyU.gv(dialog,context_, "top_title");
        if( top_title != null)
          top_title.setTextColor(Color.BLUE);
        //these dialogs must be answered with a button
        if( can_Purchase || can_change_video_format || 
         can_system_settings || can_show_counter_for_review_in_market )
          dialog.setCanceledOnTouchOutside(false);
        // top_title and header are used without null checks, unlike id_comment. If the layout
        // lacks either view this throws, the outer catch swallows it, and no dialog is shown.
        top_title.setText( title );
        // Header text always gets a trailing newline and a three-space indent. An empty header
        // therefore still takes up one line.
        title_header = title_header + "\n";
        header.setText( "   " + title_header );

        header.setTextColor(Color.BLACK);
        // A handler with no runnables means notify-only. The positive button is hidden (INVISIBLE,
        // so it still keeps its space) and cancel is relabelled "close".
        boolean zapret_positive = false;
        if( ext_Handler != null && ext_runn == null && cancel_runn == null ) 
          zapret_positive = true;
          
        // id_positive2 and id_negative2 are used without null checks, so the delete_alert_dialog
        // layout must contain both.
        final Button positive = ( Button ) MyU.gv(dialog,context_, "id_positive2");
        String tit =  MyU.gs(context_,"command_continue");
        if( bad_usb_cam )  
          tit =  MyU.gs(context_,"open_instruction");
        // Button label rules: later assignments override earlier ones. Purchase, video-format,
        // USB-format and web-server labels replace the help or instruction label set just above.
        if( operation.equalsIgnoreCase("oper_hdd_info") || oper_mess_not_start_camera )
          tit =  MyU.gs(context_,"action_help");
        if( can_Purchase )
          {
          tit =  MyU.gs(context_,"action_Purchase");
          if( cur_operation.equalsIgnoreCase("oper_limit_full_smoke") )
            tit =  MyU.gs(context_,"action_Purchase_smoke");
          }
        else
          if( can_change_video_format )
            tit =  MyU.gs(context_,"action_change_video_format");
          else
            if( operation.equalsIgnoreCase("oper_usb_cam_not_started") )
              tit =  MyU.gs(context_,"choose_usb_format");
            else
              if( test_web_server )
                {
                tit =  MyU.gs(context_,"sendme");
                }
        positive.setText( tit );
        positive.setTextColor(Color.WHITE );
        if( zapret_positive )  {  positive.setVisibility(Button.INVISIBLE  );  }

        // negative2 label: cancel, close for notify-only, OK for purchases; help-related
        // operations then override it.
        final Button negative2 = ( Button ) MyU.gv(dialog,context_, "id_negative2");
        negative2.setTextColor( Color.BLACK);
        tit =  MyU.gs(context_,"command_cancel");
        if( zapret_positive )  
          tit =  MyU.gs(context_,"action_close" );
        if( can_Purchase )
          tit =  MyU.gs(context_,"command_OK");
        // Order matters: test_web_server first gets "help", then the next check overrides it with
        // the web-test label.
        if( oper_test_sip_call || oper_manage_permission ||
        test_web_server || test_Telegram )
          tit =  MyU.gs(context_,"action_help");
        if( test_web_server )
          tit =  MyU.gs(context_,"test_web_internet");
        negative2.setText( tit );

        // The positive click picks exactly one action by the first matching condition; an
        // operation that matches none falls through to a contact edit on the SIP invoke form when
        // that form exists.
        positive.setOnClickListener(new android.view.View.OnClickListener() 
          {
          @Override  public void onClick(View view)
            {
                // An external runnable takes priority over every per-operation action. When
                // ext_runn is set, none of the branches below run.
                if( ext_Handler != null && ext_runn != null )
            ext_Handler.post(ext_runn);
            else
            if( can_show_counter_for_review_in_market )
            it.when_show_counter_for_review_in_market(true);
            else
            if( oper_mess_not_start_native_camera )
            MyU.finish_MainPageActivity_IfCan();
            else 
            if( can_Purchase )
              on_Purchase_payed_proga( 
    context, MyPreferencesActivity2.it, need_finish_activity, cur_operation);
            else 
            if( test_web_server )
              sendme_login_realvisor_net(context);
            else
            if( oper_test_sip_call )
              {
              // Several actions dereference Start.it without a check. If it is null, the exception
              // escapes onClick, because only the negative listener has a try/catch.
              it.do_test_make_call();
            // Many actions also close HelpActivity, so the user lands back on the calling screen.
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( oper_mess_not_start_camera )
              {
              it.show_help(it.get_help_usbcam());
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_when_finished_uploading_film") ) 
              {
            show_public_link(it,Vars.public_link_to_youtube);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_hdd_info") ) 
              {
            Archive_Activity.Call_page_help(it);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_logout_cloud") ) 
              {
              AlarmClassUtils.logout_cloud(Vars.cur_cloude_type);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_logout_cloud_service") ) 
              {
              AlarmClassUtils.logout_cloud_service(Vars.cur_cloude_service);
              if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_usb_cam_not_started") ) 
              {
            String my_auth = "preference_camera_usb";
            Uri data = Uri.parse(my_auth);
              // Opens the USB camera preferences from MainPageActivity.it, so it needs the main
              // page to exist; the data Uri names the preference screen.
              MyU.Call_page(MainPageActivity.it, MyPreferences.class,data,null,null);
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_CREATE") ) 
              {
            if( Activity_sip_client_invoke.it != null )
              Activity_sip_client_invoke.it.when_add_contact();
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_mission_mirrow") ) 
              {
            when_invoked__MISSION_IS_MIRROW(context);
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_start_vpn_connection") ) 
              {
            when_invoked_start_vpn_connection(context);
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_VPN") ) 
              {
            if( Activity_sip_client_invoke.it != null )
              Activity_sip_client_invoke.it.do_select_vpn();
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_start_dtc_learning") ) 
              {
            if( MainPageActivity.it != null )
              MainPageActivity.it.start_dtc_learning();
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_ON_use_my_phone_as_sip_server") ) 
              {
              it.do_start_Activity_sip_client_invoke( it, true);
              }
            else
            if( cur_operation.equalsIgnoreCase("access_w_public_IP") ) 
              {
              it.do_start_Activity_sip_client_invoke(  it, false );
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_new_ipaddr") ) 
              {
            Aa_detected_ip_Activity.do_save_ip_addr();
              }
            else
            if( cur_operation.equalsIgnoreCase("Clear_all_settings") ) 
              {
              it.Clear_all_settings();
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_reboot_fun") ) 
              {
            String res = MyU.hard_reboot();
            if( res != null ) 
              MyU.Show_toast(it.getApplicationContext(),"OK",0);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_update_app") ) 
              {
String my_package = context.getPackageName();
              setup_app(it, my_package, true);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_update_app_from_site") ) 
              {
            String my_package = context.getPackageName();
              setup_app(it, my_package, false);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_my_mobiler_app") ) 
              {
        MyU.update_app(context, "https://apps.example/mymobiler.apk" );
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else 
            if( cur_operation.equalsIgnoreCase("oper_load_vpn_app") ) 
              {
            MyU.install_app_playstore(it, "de.blinkt.openvpn");
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else 
            if( cur_operation.equalsIgnoreCase("oper_load_root_app") ) 
              {
            MyU.update_app(context, "https://apps.example/kingoapp.apk" );
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else 
            if( cur_operation.equalsIgnoreCase("oper_load_HDplayer_app") ) 
              {
            String my_package = "org.rtspplr.app";
              setup_app(it, my_package, true);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else 
            if( cur_operation.equalsIgnoreCase("oper_load_Teamviewer_app") ) 
              {
            MyU.install_app_playstore(it, "com.teamviewer.host.market");
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_send_preferences_file") ) 
              {
              }
            else
              if( can_change_video_format )   //oper_usbcam_formatsize_def
                {
            String my_auth = "preference_camera_usb";
            Uri data = Uri.parse(my_auth);
              MyU.Call_page(MainPageActivity.it, MyPreferences.class,data,null,null);
                }
              else
              if( Activity_sip_client_invoke.it != null )
              Activity_sip_client_invoke.it.when_edit_contact(cur_operation,-1);



              
                // Dismisses through cancel(), so the OnCancelListener also runs after the positive
                // action. That means cancel_runn is posted and HDplayer playback starts even after
                // Continue.
                dialog.cancel();
            }
          });
          
        negative2.setOnClickListener(new android.view.View.OnClickListener() 
          {
        @Override  public void onClick(View view)
              {
    // Everything here is wrapped so a missing activity instance cannot crash the click. On
    // failure, the later steps are skipped but the dialog is still cancelled.
    try {

                if( can_show_counter_for_review_in_market )
                  it.when_show_counter_for_review_in_market(false);
                    else 
                if( oper_mess_not_start_native_camera )
                MyU.finish_MainPageActivity_IfCan();
                else 
              if( need_finish_activity )
              { 
              // For purchase operations that finish the screen, the preference activity is
              // finished through its own handler.
              if( MyPreferencesActivity2.it != null )
                {
              try_finish_Act(MyPreferencesActivity2.it.mHandler,MyPreferencesActivity2.it);
                } 
              }  
            else   
          if( cur_operation.equalsIgnoreCase("oper_limit_small") )
              {
              }                
            else       
            if( cur_operation.equalsIgnoreCase("oper_send_preferences_file") ) 
              {
              // Cancelling the send-preferences operation goes through Start.it's alarm object.
              AlarmClassUtils.CANCEL_oper_send_preferences_file(it.alarmObj );
              }
              
            // This chain runs after the one above, not instead of it, so one tap can do both, for
            // example the purchase-finish step and a help page.
            if( test_web_server )
            Start.test_realvisor_net(context);
            else 
            if( cur_operation.equalsIgnoreCase("oper_load_HDplayer_app")) 
              {
              // The negative button replays the stored rtsp URI without checking for a player.
              it.play_rtsp(it.cur_rtsp_uri, false);
              }
            else
            if( oper_test_sip_call  )
              {
              String start_page = MyU.gs(it, "help_alarm_sip_file");
              MyU.call_help(it,start_page);
              }
            else
         if( test_web_server  )
              {
              String start_page = MyU.gs(it, "data_help_web_server_by_internet");
              MyU.call_help(it,start_page);
              }
            else
         if( oper_manage_permission  )
              {
              String start_page = MyU.gs(it, "help_Permissions_file");
              MyU.call_help(it,start_page);
              }
          else 
          if( test_Telegram )
            {
            String start_page = MyU.gs(it, "help_Telegram_file");
            MyU.call_help(it,start_page);
            }
                
                // Declining a purchase also closes the main page, whether or not
                // need_finish_activity is set.
                if( can_Purchase && MainPageActivity.it != null )
                  {
              try_finish_Act(MainPageActivity.it.mHandler, MainPageActivity.it);
                  } 
              if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
    } catch(Exception ee) {}
                dialog.cancel();
              }
          }); 
            
          
          dialog.setOnCancelListener
          (new DialogInterface.OnCancelListener() 
            {
              @Override  public void onCancel(DialogInterface dialog) 
                {
    try {
              // Runs on any cancel: button, back key or outside touch (unless disabled above).
              // cancel_runn only fires when a handler is also given.
              if( cancel_runn != null && ext_Handler != null )
                ext_Handler.post(cancel_runn);
              if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
    } catch(Exception ee) {}

            // This sits outside the try, so a null Start.it here would throw from the cancel
            // callback.
            if( cur_operation.equalsIgnoreCase("oper_load_HDplayer_app")) 
              {
              it.play_rtsp(it.cur_rtsp_uri, false);
              }
                } 
            }); 

      
 
        // Any failure while building the dialog is swallowed by the surrounding catch, so the
        // caller gets no dialog and no error.
        dialog.show();
        
    }
    catch(final Exception ee)
      {
       }
           }
}

	/**
	 * Relaunches this package's launch activity. CLEAR_TOP makes an existing instance of that
	 * activity come to the front instead of stacking a new copy.
	 */
	private void restart_app(Context context){
		Intent intent = getBaseContext().getPackageManager()
		.getLaunchIntentForPackage( getBaseContext().getPackageName() );

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
    
    /**
     * Opens Pref_wifi on the UI thread. The mission number travels as the intent data, as a Uri
     * made from its decimal text.
     */
    public void invoke_dialog_wifi_proc(final Context context, final int what_mission)
    { mHandler.post(new Runnable() { public void run() {
        Uri intent_data = Uri.parse(""+what_mission);
        MyU.Call_page(context, Pref_wifi.class, intent_data, null, null);
    } }); }

    /**
     * Switches to mission 2. Only when the current mission is not already 2 are preferences first
     * copied to the SD path, so the pre-switch settings are saved.
     */
    public static void when_invoked__MISSION_IS_MIRROW(Context context)
    {
	    if (Vars.what_mission != 2)
	    {
		    String to_name_pref_file = Vars.SD_CARD_name_pref_path;
		    // The copy uses Start.it as its context.
		    MyU.copy_pref_file_to_SD(it, null, to_name_pref_file);
	    }

	    int new_what_mission = 2;
	    // The mission change is skipped when no instance exists, but the hotspot connect below
	    // still runs.
	    if (it != null) it.alarmObj.when_changed_mission(context, new_what_mission, false);

	    coonect_to_hotspot(context, 2);
    }

	/**
	 * Hotspot prompt: OK turns on and saves use_my_phone_as_hotspot, then starts the hotspot
	 * through Start.it's alarm object; cancel only closes.
	 */
	public void invoke_dialog_wifi() { 
		try {
			final Dialog dialog = new Dialog(this);
	
			dialog.setContentView(MyU.gl(this, "alert_wifi_dialog"));
			String title = MyU.gs(this, "enable_wifi_spot");
			dialog.setTitle(title);
			dialog.setCancelable(true);
	
			TextView id_title = (TextView)MyU.gv(dialog, this, "id_title"); 

			String tit = MyU.gs(this, "is_enable_hotspot") 
					+ " "+"realvisorAP"+"?";

			if (id_title != null) 
			{ id_title.setText(tit); 
			    id_title.setTextColor(Color.BLACK);
			}

			TextView id_title2 = (TextView)MyU.gv(dialog, this, "id_title2"); 
			if (id_title2 != null) 
			{ 
			    id_title2.setTextColor(Color.BLACK);
			}


			Button cancel_button = (Button) MyU.gv(dialog, this, "id_negative");
			if (cancel_button != null)
			{ 
			    cancel_button.setTextColor(Color.BLACK);
			    cancel_button.setOnClickListener(
			    	new View.OnClickListener() {
					        @Override
							public void onClick(View v) {
			    				dialog.cancel();
			    			}
        				}); 
			};
			Button id_OK = (Button) MyU.gv(dialog, this, "id_OK");
			if (id_OK != null)
			{ 
			    id_OK.setTextColor(Color.BLACK);
			    id_OK.setOnClickListener(
			    	new View.OnClickListener() {
         	            @Override
					    public void onClick(View v) {
         		            Vars.use_my_phone_as_hotspot = true;
         		            MyU.Save_bool_preferences("use_my_phone_as_hotspot", Vars.use_my_phone_as_hotspot);

         		            AlarmClassUtils.On_use_my_phone_as_hotspot(it.alarmObj);
         	            	
			            	dialog.cancel();
			            }
        }); }

			dialog.show();
		} catch(Exception e) {} 

	}

	/**
	 * May be called from any thread. It stores the result, then posts the handler, dropping an
	 * earlier pending post so that only one run handles the latest result.
	 */
	public void callback_from_conn_to_hotspot_runn(int result)
	{
		result_callback_from_conn_to_hotspot = result;
		mHandler.removeCallbacks(callback_from_conn_to_hotspot_proc);
		mHandler.post(callback_from_conn_to_hotspot_proc);
	}
	
	/**
	 * Does nothing if mirror mode is already active. On success it enters mirror mode. On any
	 * other result it restores the previous mission and shows a toast about the failed hotspot.
	 */
	private void do_callback_from_conn_to_hotspot()
	{
		if 	(MyU.now_mirrow_mission()) {  }
	    else {
	        if (result_callback_from_conn_to_hotspot == 1) 
	        { when_started_MIRROW_MISSION(); }
	        else {
	    	    // Restores the previous mission and saves it with can_save true, which reports the
	    	    // change to alarmObj without a dialog.
	    	    Vars.what_mission = Vars.old_what_mission;
	    		after_change_what_mission(this, true, false);

		        String MESS = 
		        	MyU.gs(this, "bad_connect_hotspot") + " "+"realvisorAP"+"\n" +
		        	MyU.gs(this, "repeat_connect_hotspot");

	        	Show_toast(MESS, Toast.LENGTH_LONG);		        
	        }
	    }
	} 
	
	/**
	 * Opens the general system settings, not the Wi-Fi page, and shows a Wi-Fi-changed toast.
	 */
	private void show_wifi_page()
	{
		try {
	        MyU.Run_settings_smartphone(this, Settings.ACTION_SETTINGS);
	        String MESS = MyU.gs(this, "WIFI_WAS_CHANGED");
	        Show_toast(MESS, Toast.LENGTH_LONG);
	    } catch(Exception  e) {  }
	}
	
	/**
	 * Adds a full-screen overlay to the activity's content view. Its back button either runs the
	 * check_finish path on Start.it or just finishes the given activity.
	 */
	public static void add_overView_notification_bottom(final Activity activity, final boolean yes_start_activity)
	{
		try {
			// Inflated without a parent, so the MATCH_PARENT parameters passed to addContentView
			// size it.
			LayoutInflater mInflater = LayoutInflater.from(activity);
			View overView = mInflater.inflate(MyU.gl(activity, "overlay_notif_main"), null);
			
			// The back button is wired only if the overlay inflated. An overlay without a
			// "backpress" button is left without a handler.
			if (overView == null) return;

			activity.addContentView(
					overView, 
					new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));
			

            
			Button backpress = (Button) MyU.gv(activity, "backpress"); if (backpress == null) return;
			backpress.setTextColor(Color.BLACK);
        	if (!MyU.Back_button_is_visible()) backpress.setVisibility(View.INVISIBLE);
			backpress.setOnClickListener(
								new View.OnClickListener() {
							        @Override
							        public void onClick(View v) { if (yes_start_activity)
										{ it.check_finish(false); }
							        	else
							        	{ activity.finish(); };
										}
						        });

		} catch(Exception  e) {  }
	}
	
	/**
	 * Launches the app with this package name only when the lookup for that package returns
	 * non-null. Start failures are swallowed.
	 */
	public static void when_invoked_start_vpn_connection(Context context)
    { 
	    Intent intent = null;
	    String pac = "de.blinkt.openvpn";
	    boolean is_enabled = MyU.whatsappInstalledOrNot(context, pac)!=null;

        if (is_enabled) {
		    intent = context.getPackageManager().getLaunchIntentForPackage(pac);
	        // Started through Start.it; a null instance or a missing launch intent ends in the
	        // catch.
	        try
		        { it.startActivity(intent); }
		    catch(Exception e) {}
        }
	}
	
	/**
	 * Keeps the URI in cur_rtsp_uri while playback is attempted. It is cleared only on success, so
	 * a failed URI stays recorded. A null URI is ignored.
	 */
	public void play_rtsp(String rtsp_uri, boolean check_player) 
	{
		if (rtsp_uri != null)
		{
		    cur_rtsp_uri = rtsp_uri;
	              
		    boolean ok_done = AlarmClass.do_play_rtsp(this, rtsp_uri, null);
		    if (ok_done)
			{ cur_rtsp_uri = null; }
		}
	}

	/**
	 * The start time is stamped before the timer starts, so the first tick sees a dt near 0.
	 */
	private void Start_timer_waite_when_usbcam_connected()
	{ 
		tick_start_stop_timer_waite_when_usbcam_connected = System.currentTimeMillis();
		start_stop_timer_waite_when_usbcam_connected(true);
	}
	
	/**
	 * Runs on the UI thread every 300 ms while waiting for a USB camera. It stops when a camera is
	 * found after at least 2 s, or after more than 6.1 s with none. For example, dt=2500 with one
	 * camera stops polling, while dt=1500 with one camera keeps waiting.
	 */
	private void check_usbcam_connected()
	{
		try {
			int cn_avail_usbcams = MyUSBConnMonitor.get_size_of_usbList();			
			String MESS = MyU.gs(this, "waite_connection_usbcam");

			// Returns before the busy flag is set, so a skipped call does not clear the flag at
			// the end.
			if (busy_check_usbcam_connected) return;
			busy_check_usbcam_connected = true;
			try {
				boolean can_use_cam = check_use_camera();
				
				// If the camera may not be used, polling stops at once and no page is opened.
				if (!can_use_cam)
				{ start_stop_timer_waite_when_usbcam_connected(false); return; }
				else
				{ 
					long cur = System.currentTimeMillis();
					long dt = cur - tick_start_stop_timer_waite_when_usbcam_connected;
					
					boolean ok_connected = (cn_avail_usbcams > 0);
					boolean aborted = ok_connected || dt > 6100;
					// give the camera at least 2 seconds before deciding
					if (dt < 2000) aborted = false;
					
					if (aborted)
					{
						start_stop_timer_waite_when_usbcam_connected(false);

						if (MainPageActivity.it != null) 
						{ MainPageActivity.it.finish(); }
						
						// With zero channels it only reports that no cameras are present.
						// Otherwise the main page opens 4 s later, through the handler.
						int amount_all_cameras = alarmObj.How_many_all_canals_in_gadget();

						if (amount_all_cameras == 0) 
						{
     						Vars.all_cameras_were_opened = true;
     						MESS = MyU.gs(this, "no_connected_cams");
     						if (MyU.use_usb_cams())
     						MESS = MyU.gs(this, "no_exists_usb_cams_connected_title");

 					        MyU.Show_toast(this, MESS, -1);
                        }
						else
						{ 
							mHandler.postDelayed(invoke_MainPageActivity, 4 * 1000);
				        }	
					}
				}
			} catch(Exception  e) {  }
		} catch(Exception  e) {  }
		// The flag is also cleared after an exception or an early return from the inner block. The
		// outer early return is the only path that skips this line.
		busy_check_usbcam_connected = false;
	}
	
	/**
	 * With true, a new Timer is started that posts the check every 300 ms from delay 0. With
	 * false, pending posts are removed and the timer is cancelled. Starting twice without stopping
	 * leaves the first timer running.
	 */
	public void start_stop_timer_waite_when_usbcam_connected(boolean yes_start)
	{
		int interval_timer = 300;
		try {
			if (yes_start)
			{
	    		busy_check_usbcam_connected = false;
		    	timer_waite_when_usbcam_connected = new Timer();
		    	timer_waite_when_usbcam_connected.scheduleAtFixedRate(
		    		new TimerTask() {
		    	        @Override
		    	        public void run() {
		    	        	
		    	        	// Runs on the Timer thread and only posts to the UI thread. It skips
		    	        	// posting while a check is in progress so that runs do not pile up.
		    	        	if (busy_check_usbcam_connected) return;
		    	        	
		    	            mHandler.post(check_usbcam_connected_runn);
		    	       }
		    	   }, 0, interval_timer);
			}
			else
			{
	    		mHandler.removeCallbacks(check_usbcam_connected_runn);
				if (timer_waite_when_usbcam_connected != null)
				{ timer_waite_when_usbcam_connected.cancel(); timer_waite_when_usbcam_connected = null; }
			}
		} catch(Exception e) {}
	}
	
	private void start_service_and_finish()
	{
        // express_create_form is set before the service starts. The activity finishes even if
        // starting the service throws.
        try  { express_create_form = true; MyU.do_start_camera_service(this, StartServiceCamera.class); } catch(Exception  e) {  }

		try { finish(); } catch(Exception  e) {  }
	}
	
	/**
	 * Sets the external invoke type and full-screen detection display, picks the camera index,
	 * then restarts MainPageActivity through the static instance.
	 */
	public void dtc_setup(int what_dtc_type)
	{
		try {
    	    Vars.was_external_invoked = what_dtc_type; 
    	    Vars.yes_display_dtc_screen = true;
    	    MainPageActivity.set_fullscreen_camera_index_in_DTC_SCREEN();
    	    Start.it.restart_monitor_w_dtc_screen(); 
		} catch(Exception  e) { }
	}
	
	/**
	 * Wraps the view's SurfaceTexture in a new Surface on each call. It locks only rectangle r and
	 * draws the bitmap at r's top-left corner. The canvas is posted back only if it was locked and
	 * the surface is still valid.
	 */
	private synchronized void draw_frame(Bitmap bitmap, Rect r, 
			TextureView sv, boolean yes_draw_grid) {

    	if (sv == null) return;
    	
        SurfaceTexture surface_texture =
        		sv.getSurfaceTexture();

        Surface surface = 
        	new Surface(surface_texture);
		
		if (bitmap == null) return;
		if (surface == null) return;

		Canvas canvas = null;
		
	   	boolean can_lock = true;
	   	try {
	   		if (!surface.isValid()) throw new Exception("surface invalid");
	   		
	   		int x = r.left; int y = r.top; 
	   		if (can_lock) canvas = surface.lockCanvas(r);
	   	
	   		synchronized (surface) {
	   			{ canvas.drawBitmap(bitmap, x, y, null); }
	   		}
	   	}
	   	catch(Exception  e) 
	   	{ 
		    return; 
	   	}   	
	   	finally 
	   	{ 
		    if (canvas != null && surface.isValid()) surface.unlockCanvasAndPost(canvas);				
		    // The Surface wrapper is released on every path, including the early return from the
		    // catch.
		    surface.release();
	   	}
	}
	
	/**
	 * Reuses the cached bitmap while w and h stay the same. The drawn rectangle uses inclusive
	 * bounds: left 0 and right 99 give a width of 100.
	 */
	public void show_bw_image(byte[] bwdata, 
	   		int w, int h,// размеры переданной bw - картинки...
	   		Rect r, TextureView sv,
	   		int yes_show_region
			)
    {
        int non_bw = w*h;

	    boolean new_w_h = (bitmap_dtc_frame == null) ? true : false;
	    if (!new_w_h)
	    { new_w_h = (bitmap_dtc_frame.getWidth() != w || bitmap_dtc_frame.getHeight() != h); }
	    
	    try { 
	        if (new_w_h)
	        { 
	        	// Requests collection before the new ARGB bitmap of w*h*4 bytes is allocated. For
	        	// example, 640x480 comes to about 1.2 MB.
	        	System.gc();
	        	bitmap_dtc_frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);;
	        	pixels_bitmap_dtc_frame = new int[w * h];
	        	bitmap_dtc_frame.getPixels(pixels_bitmap_dtc_frame, 0, w, 0, 0, w, h);
	        }
	        
	        if (bwdata != null)
	        {
	            for (int i = 0; i < non_bw; i++)
	            {
	                int g = bwdata[i] & 0xFF;
	                // Each gray byte becomes an opaque pixel with equal red, green and blue; for
	                // example byte 0x80 gives 0xFF808080.
	                pixels_bitmap_dtc_frame[i] = 0xFF000000 | (g << 16) | (g << 8) | g;
	            }
	        }
	        bitmap_dtc_frame.setPixels(pixels_bitmap_dtc_frame, 0, w, 0, 0, w, h);

		    if (r != null)
		    {
		        int draw_bmp_width = r.right - r.left + 1;
		        int draw_bmp_height = r.bottom - r.top + 1;
		        
		        {
                    boolean yes_draw_grid = (Vars.yes_show_dtc_grid) ? true : false;
 		            // The frame is scaled to the rectangle size before drawing.
 		            draw_frame(
 		            		MyU.resize_bitmap_ifneed(bitmap_dtc_frame, draw_bmp_width, draw_bmp_height, 0), 
 		            		r, sv, yes_draw_grid);
		        }
		    }
	    } catch(Exception  e) { }
    }

	/**
	 * Finds camera view camObj_Index and its on-screen rectangle; without a rectangle nothing is
	 * drawn.
	 */
	private void do_draw_dtc_frame(byte[] bwdata, int camObj_Index, int dtc_frame_width, int dtc_frame_height)
	{
	    int yes_show_region = 0;

      	TextureView sv = MyU.get_SurfaceView_REALLY(camObj_Index);
      	Rect r = MyU.get_Rect_camera_in_screen_REALLY(sv);
      	
      	if (r != null)
      	{ show_bw_image(bwdata, dtc_frame_width, dtc_frame_height, r,
				sv, yes_show_region); }
	}
	
	/**
	 * Copies the test video asset to the films folder, then decodes it frame by frame on native
	 * slot 7 and draws each gray frame into camera view 0. It repeats by posting itself until
	 * net_lib_was_loaded becomes false.
	 */
	public void load_file_to_test_smoke_dtc(final Context context)
	{
		String in_name = "smoke_gray4.mpg";
		String full_url = in_name;
		
		InputStream is = null;
		// A missing asset leaves is null, and the copy then fails inside its own catch.
		try   { is = context.getAssets().open(full_url); } 
		catch(Exception  e) {    }
		
		int camindex = 7;
	    int frame_ind = 0;
	    String outpath = MyU.check_folder_with_films(context, Vars.cur_sd_card_dir, null) + "/" + in_name;
	    File file = new File(outpath);

	    File inputFile = new File(full_url);   // тут не надо ...
	    try {	           
	        BinaryInstaller.copyFile(is, file);
	    } 
	    catch(Exception e) {  }
	      
	    boolean ex = file.exists();

	    // The ffmpeg library is loaded and initialised with the alarm object before the stream is
	    // set up.
	    NativeClass.load_ffmpeg_lib();
  	    NativeClass.init_ffmpeg_lib(alarmObj, alarmObj.sip_video_mn, true); 	    
	    
	    int framesize = 0;
  	    try {
	    	String opts = "RTSP_TRANSPORT";
	    	int pic_format = 12;
            NativeClass.do_setup(opts, outpath, pic_format, camindex, 1);

		    // Frame size comes from the opened stream, so the gray buffer below matches it.
		    int cur_width_frame = NativeClass.do_getwidth(camindex);
		    int cur_height_frame = NativeClass.do_getheight(camindex);


		    int bw_size_shr_HORIZ = 0;
		    int bw_size_shr_VERT = 0;
		    
		    NativeClass.do_setup2(camindex, bw_size_shr_HORIZ, bw_size_shr_VERT);
		    
		    int cn_frames = 0;
		    
		    boolean can_read = true;
		    int size_bw = cur_width_frame 
					* cur_height_frame; // можно уменьшить kf уменьшения размера по ширине и высоте
		    // One byte per pixel at full frame size, because both shrink factors are 0.
		    byte[] mbw_Buffer = new byte[size_bw];
		    
		    while (can_read)
		    { 
		    	int frameFinished = 0;
		    	
		        try {
		            // A result of 1 means a frame is ready, a negative result means end of stream,
		            // and any other value reads again. An exception counts as "no frame" and does
		            // not end the loop.
		            frameFinished = NativeClass.do_readframe(camindex, frame_ind);
		        } catch(Exception e) { }


		    	boolean get_frame_FLAG = (frameFinished == 1);
	            if (get_frame_FLAG) {
	            	if (mbw_Buffer != null)
					 { framesize = NativeClass.do_scale(null, mbw_Buffer, camindex, frame_ind); }
		        	
	            	int camObj_Index = 0;
		        	do_draw_dtc_frame(mbw_Buffer, camObj_Index, cur_width_frame,  cur_height_frame);

		        	cn_frames++;
	            };

		        boolean finish_read_video = (frameFinished < 0);
		    	if (finish_read_video)
		    	{
		    		cn_frames++;
		    		cn_frames--;

		            NativeClass.do_freecodec(camindex);
		    	    can_read = false;
		    	}
		    }
		   
		    // Also called after the end-of-stream branch, which has already freed this slot, so
		    // the codec is freed twice on a normal finish.
		    NativeClass.do_freecodec(camindex);
		    

		    // Reports the frame count and the last scaled size after each run.
		    MyU.Show_toast(this, "cn_frames="+cn_frames+ " framesize="+framesize, -2);
		    
		    if (!check_abort_read_demo()) { mHandler.post(load_file_to_test_smoke_dtc_runn); }
  	    } catch(Exception e) {  }
	}
	
	/**
	 * The demo loop stops once the native library is marked unloaded.
	 */
	private boolean check_abort_read_demo()
	{ return (!Vars.net_lib_was_loaded); }

	/**
	 * Builds the help dialog. Its layout and the text and links on several buttons change with
	 * Vars.ngps, and the layout also changes with Vars.ndscp. Each button is wired only if the
	 * layout contains it.
	 */
	private void call_help_menu2() {
		try {    
			final Dialog dialog = new Dialog(this);
	        
	        try { dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT); } catch(Exception e) { }
	        try { dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); } catch(Exception e) { }

	        String xml = "invoke_help";
	        
	        if (Vars.ngps) xml = "invoke_help_gps";
	        else 
	        if (Vars.ndscp) xml = "invoke_help_gps";
	        
	        dialog.setContentView(MyU.gl(this, xml));

			String title = MyU.gs(this, "video_lessons");
			dialog.setTitle(title);
			dialog.setCancelable(true);
	
            Button mylog = (Button) MyU.gv(dialog, this, "mylog");
            if (mylog != null) { 
            				mylog.setTextColor(Color.BLACK); 
	        				mylog.setOnClickListener(new View.OnClickListener() {
							                        @Override
							                        public void onClick(View v) {
							                            show_log();
							                            }}); }
            
            // In the non-free build the purchase button is hidden and its label is replaced with
            // the developer-site text.
            boolean buy_lic_hidden = !Consts.FREE_VERSION;
            Button buy_lic = (Button) MyU.gv(dialog, this, "buy_lic");
            if (buy_lic != null) { 
            	if (buy_lic_hidden) buy_lic.setVisibility(View.INVISIBLE);
            	
            	if (!Consts.FREE_VERSION)
            	{ String mess = MyU.gs(this, "site_developer");
                   buy_lic.setText(mess);
            	}
            		
            	buy_lic.setTextColor(Color.BLACK); 
            	buy_lic.setOnClickListener(new View.OnClickListener() {
						                        @Override
						                        public void onClick(View v) {
							                           // Posted rather than called directly, so the
							                           // purchase dialog opens after this dialog is
							                           // cancelled.
							                           mHandler.post(showBuy_paied_app_runn);
                                                       dialog.cancel();}});
            	};
            
			// the message to the developer has no other way in
			Button to_developer = (Button) MyU.gv(dialog, this, "to_developer");
			if (to_developer != null) { 
				to_developer.setTextColor(Color.BLACK); 
				to_developer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {send_mess_to_developer_dialog(); dialog.cancel();}}); }

			Button id_close = (Button) MyU.gv(dialog, this, "id_close");
			if (id_close != null) { 
				id_close.setTextColor(Color.BLACK); 
				id_close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {dialog.cancel();}}); }

			Button how_setup_ipcam = (Button) MyU.gv(dialog, this, "how_setup_ipcam");
			if (how_setup_ipcam != null) { 
				how_setup_ipcam.setTextColor(Color.BLACK); 
				// In GPS mode this button is relabelled and opens the GPS help.
				String tit = MyU.gs(it, "help_web_server_by_internet_summary");
				if (Vars.ngps) tit = MyU.gs(it, "how_to_disable_app");

				how_setup_ipcam.setText(tit);
				how_setup_ipcam.setOnClickListener(new View.OnClickListener() {
										        @Override
										        public void onClick(View v) {
										        	String url = MyU.gs(it, "data_help_web_server_by_internet");
									        		if (Vars.ngps) url = MyU.gs(it, "help_gps_file");

										        	Call_page_help(it, url); }}); }

            Button id_test = (Button) MyU.gv(dialog, this, "id_test"); 
            if (id_test != null) { 
                    id_test.setTextColor(Color.BLACK); 
                    id_test.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                        	// Opens the web test page through Start.it and
                                                        	// closes the help dialog.
                                                        	test_realvisor_net(it); 
                                                        	dialog.cancel();
                                                        }
                                                    });
                }


            Button id_local_test = (Button) MyU.gv(dialog, this, "id_local_test"); 
            if (id_local_test != null) { 
                    id_local_test.setTextColor(Color.WHITE); 
                    id_local_test.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                        	AlarmClassUtils.test_webserver(it.alarmObj); 
                                                        	dialog.cancel();
                                                        }
                                                    });
                }
            
			Button id_send = (Button) MyU.gv(dialog, this, "id_send");
			if (id_send != null) { 
				id_send.setTextColor(Color.BLACK);
				String st = MyU.gs(this, "how_connect_usb_cam"); 
				if (Vars.ngps) st = MyU.gs(it, "setup_web_server_by_internet");

				id_send.setText(st);  
				
				id_send.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				        	if (Vars.ngps)
				        	{
				        		String url = MyU.gs(it, "data_help_web_server_login");
				        		Call_page_help(it, url);
				        	}
				        	else show_zastavka_usb(false, false);}}); }

			Button manual = (Button) MyU.gv(dialog, this, "manual");
			if (manual != null) { 
				manual.setTextColor(Color.BLACK); 
				manual.setOnClickListener(new View.OnClickListener() {
						        @Override
						        public void onClick(View v) {call_help(); dialog.cancel();}}); }

			Button youtube = (Button) MyU.gv(dialog, this, "youtube");
			if (youtube != null) { 
				youtube.setTextColor(Color.WHITE); 
				youtube.setOnClickListener(new View.OnClickListener() {
						        @Override
						        public void onClick(View v) {
						        	MyU.call_help(Start.this, MyU.gs(Start.this, "youtube_help"));
						        	dialog.cancel();}}); }

			dialog.setCancelable(true);
			dialog.show();
		} catch(Exception  e) {  }
    }

	/**
	 * The message field is prefilled with the what_email_dev text; send checks the address, mails
	 * the report and closes the dialog.
	 */
	private void send_mess_to_developer_dialog(){		
		try{
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(MyU.gl(this,"send_message_dev"));
			String title = MyU.gs(this,"send_message_dev2");		
			dialog.setTitle(title);
			dialog.setCancelable(true);		
			
			TextView what_email = (TextView)MyU.gv(dialog,this,"what_email");
			if(what_email != null){
				what_email.setTextColor(Color.BLACK);
			}
			TextView what_message = (TextView)MyU.gv(dialog,this,"what_message");
			if(what_message != null){
				what_message.setTextColor(Color.BLACK);
			}			
			
			Button what_developer = (Button)MyU.gv(dialog,this,"what_developer");
			if(what_developer != null){
				what_developer.setTextColor(Color.BLACK);
				what_developer.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {		
						// The developer button opens the limit_free_version help page.
						show_help("limit_free_version");
						dialog.cancel();
					}
				});
			}			
			ed_what_email = (EditText)MyU.gv(dialog,this,"ed_what_email");
			// These fields are dereferenced without a null check; if the layout lacks them the
			// outer catch silently drops the whole dialog.
			ed_what_email.setTextColor(Color.BLACK);
			ed_what_message = (EditText)MyU.gv(dialog,this,"ed_what_message");
			ed_what_message.setTextColor(Color.BLACK);
			
			if(Consts.FREE_VERSION){
				MyU.gs(this,"zapros_to_developer");
			}
			String st = MyU.gs(this,"what_email_dev");
			ed_what_message.setText(st);			
			
			Button command_SEND = (Button)MyU.gv(dialog,this,"command_SEND");
			if(command_SEND != null){
				command_SEND.setTextColor(Color.BLACK);
			}
			Button command_cancel = (Button)MyU.gv(dialog,this,"command_cancel");
			if(command_cancel != null){
				command_cancel.setTextColor(Color.BLACK);
				command_cancel.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {		
						dialog.cancel();
					}
				});
			}	
			command_SEND.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String mail = ed_what_email.getText().toString();
					// The text sent is only the autotest latitude and longitude; the message
					// field's contents are not included.
					String st_lat_lon = "la="+AlarmClass.Lat_autotest+"  lo="+AlarmClass.Lon_autotest;
					String text = st_lat_lon;
					// An invalid e-mail address leaves the dialog open so the user can correct it.
					if(!MyU.check_legal_mail(mail)){
						return;
					}
					if(MyU.Str_is_empty(text)){
						return;
					}
					// Closes the dialog only after a send was attempted.
					send_mess_to_developer_by_mail(text, mail);
					dialog.cancel();							
				}
			});			
			dialog.setCancelable(true);
			dialog.show();	
		}catch(Exception e){				
		}			
	}
	
	private void send_mess_to_developer_by_mail(String message, String email) {		
		// Paid builds are tagged "Paied" in the report header; free builds add nothing.
		String version = Consts.FREE_VERSION ? "" : "Paied";		
		// Report header: the e-mail line, then app name, build tag, device model and IMEI, then
		// the message.
		String send_text = email+"\n"+Consts.NAME+" "+version+"   ("+Vars.DevModel+")    "+Vars.IMEI+"\n" + message;		
		// Uses it.alarmObj, so Start.it must be set when the dialog is used.
		MyU.send_file_to_mail(this, it.alarmObj, send_text, "support@mail.example", MyU.gs(this, "send_message_dev"), 599);	
		// Remembers the address under "what_email_gadget" for later sessions.
		MyU.Save_preferences("what_email_gadget", email);	
    }		

	/**
	 * Priority of help files: ndscp over usbca over locale, and check_end_s5 overrides all of
	 * them. check_usb_cam_def runs first, before the flags it may update are read.
	 */
	public static String get_help_main_file(Context mcontext){	
		MyU.check_usb_cam_def();
		String main_file = "help_main_file_full";
		if(Vars.ndscp) {main_file = "help_file_endo";}	
		else{
			if (Vars.usbca)  { main_file = "help_file_usbcam";}
			else {if(!MyU.is_rus(mcontext)){main_file = "help_file3";}}
		}		
		if(MyU.check_end_s5()){
			main_file = "help_usb_camotg_help_file";
		}
		return main_file;
	}

	/**
	 * Chooses which view pulses: the free-app button in the free version, and one of the
	 * monitor/settings images depending on which has been pressed; when ngps is set, geolocation
	 * permission alone decides between the monitor image and nothing.
	 */
	private void make_animation_if_Need() {		
		if(pause || zapret_continuos_animation){
			return;
		}
		try{	
			ImageView im = null;				
			Button butt = null;
			if(Consts.FREE_VERSION){
				butt = free_app;		
			}
			// A nonzero pressed_im_monitor means the monitor was already used, so outside ndscp
			// the settings image is animated instead, but only while it has not been pressed
			// either.
			if(Vars.pressed_im_monitor != 0){
				if(Vars.ndscp){		
					im = im_monitor;
				}else{
					if(Vars.pressed_im_settings == 0){
						im = im_settings;
					}
				}
			}else{
				im = im_monitor;				
			}
			if(Vars.ngps){
				if(MyU.can_use_geolocation(this)){
					im = im_monitor;
				}else{
					im = null;
				}
			}
			
			Animation an = set_animation("anim_web2");
			if( im != null){				
				im.startAnimation(an);				
			}		
			

			Animation an2 = set_animation("anim_web3");
			if(butt != null){				
				butt.startAnimation(an2);		
			}
		}catch(Exception e){
		}		
	}
	/**
	 * Every animation built here restarts make_animation_if_Need when it ends.
	 */
	public Animation set_animation(String what_anim) {		
		Animation an = AnimationUtils.loadAnimation(this, MyU.ganim(this,what_anim));
		an.setAnimationListener(new Animation.AnimationListener() {						
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {	
				// Flipping between 0 and 1 on each end, so the counter alternates 0,1,0,1 across
				// consecutive animation runs.
				mcounter_animate = 1 - mcounter_animate;
				// Each finished animation schedules the next pass, so the monitor/button
				// animations loop until pause or zapret_continuos_animation makes
				// make_animation_if_Need return early.
				mHandler.post(Animate_monitor);
			}
		});
		return an;
	}	
	
	/**
	 * USB/OTG support splash: names the device model, links to USB camera and OTG help, and offers
	 * a no-show option; t_check_usb, t_otg_support and t_uvc_support must be in the layout.
	 */
	private void show_zastavka_usb(final boolean can_help, final boolean show_if_need){	
		try{
			final Dialog dialog = new Dialog(this);
			try{
				dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
			}catch(Exception e){}
			try{
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}catch(Exception e){}
			dialog.setContentView(MyU.gl(this,"zastavka_usb"));
			String title = MyU.gs(this,"title_activity_zastavka_usb");		
			dialog.setTitle(title);			
			
			TextView t_check_usb = (TextView)MyU.gv(dialog,this,"t_check_usb");
			String tit = MyU.gs(this,"t_check_usb") + " " + "\"" + Vars.DevModel + "\"";
				t_check_usb.setTextColor(Color.BLUE);
				t_check_usb.setText(tit);
				
			TextView t_otg_support = (TextView)MyU.gv(dialog,this,"t_otg_support");
			t_otg_support.setTextColor(Color.BLACK);
			TextView t_uvc_support = (TextView)MyU.gv(dialog,this,"t_uvc_support");
			t_uvc_support.setTextColor(Color.BLACK);
			
			
			Button b_cam_support = (Button)MyU.gv(dialog,this,"b_cam_support");
			if(b_cam_support != null){
				b_cam_support.setTextColor(Color.BLACK);
				b_cam_support.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						show_help(Start.it.get_help_usbcam());							
					}
				});
			}
			Button b_otg_support = (Button)MyU.gv(dialog,this,"b_otg_support");
			if(b_otg_support != null){
				b_otg_support.setTextColor(Color.BLACK);
				b_otg_support.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						show_help(Start.it.get_help_otg());
					}
				});
			}			
			
			Button id_no_show = (Button)MyU.gv(dialog,this,"id_no_show");
			if(id_no_show != null){		
				// Hidden rather than removed, so the layout keeps its spacing when the "don't show
				// again" option does not apply.
				if(!show_if_need){
					id_no_show.setVisibility(View.INVISIBLE);
				}
				id_no_show.setTextColor(Color.BLACK);
				id_no_show.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						when_no_show();							
						if(can_help){		
							call_help_menu2();
						}
						dialog.cancel();
					}
				});
			}
			Button id_close = (Button)MyU.gv(dialog,this,"id_close");
			if(id_close != null){			
				id_close.setTextColor(Color.BLACK);
				id_close.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {		
						if(can_help){		
							call_help_menu2();
						}
						dialog.cancel();
					}
				});
			}
			// Not cancelable, so the dialog only closes through its buttons and the can_help
			// follow-up always gets its chance to run.
			dialog.setCancelable(false);
			dialog.show();	
		}catch(Exception e){
		}	
	}
	
	/**
	 * help_file is a resource name; its string is the page passed to MyU.call_help.
	 */
	private void show_help(String help_file){			
		String filename = MyU.gs(this,help_file);
		MyU.call_help(this, filename);	
	}
	
	private void show_log(){					
		// Archive mode 0 with file index 5 selects what the archive page shows as the log.
		Vars.Archive_Mode = 0;
		Vars.archive_file_index = 5;
		// the lines logged so far go to a file first, so the list shows them
		alarmObj.close_log_file_if_Can();
		MyU.Call_page(this, Archive_Activity.class, null, null, null);           	
	}	
	
	/**
	 * Saves the no-show choice that call_help_menu honours when show_if_need is true.
	 */
	private void when_no_show(){	
		Vars.no_show_need_OTG_support = true;
		MyU.Save_bool_preferences("no_show_need_OTG_support", Vars.no_show_need_OTG_support);
	}
	
	private void start_team_view(){
		Call_page_help(this, "https://login.teamviewer.com");
	}	
	
	private void install_proga_from_site() {
		String url = MyU.gs(this, "install_proga_page");
		Call_page_help(this, url);
	}	
	
	/**
	 * Sets remote_access_mode 1 and records which caller asked (1 the client dialog, 2 the mirror
	 * mission), then opens Get_IP and shows a hint toast.
	 */
	public static void coonect_to_hotspot(Context context, int who_is_remote_access_mode_via_LOCAL_NET){		
		Vars.remote_access_mode = 1;
		Vars.who_is_remote_access_mode_via_LOCAL_NET = who_is_remote_access_mode_via_LOCAL_NET;
		MyU.Call_page(context, Get_IP.class, null, null, null);
		String MESS = MyU.gs(context,"before_connect_to_hotspot");
		MyU.Show_toast(context, MESS, -2); 	
	}
	
	/**
	 * An empty free-space string keeps the previous label.
	 */
	public void archive_lab_settext() {				
		if (archive_lab != null) {
			String stroka = AlarmClassUtils.get_stroka_space_hdd(this, -1, -1);
			if (!MyU.Str_is_empty(stroka)) {
				archive_lab.setText(stroka);
			}	
		}
	}	

	private void when_started_MIRROW_MISSION() {		
	}	
	private void when_started_MIRROW_MISSION2222() {		
		boolean forced_create_receptor = true;
		AlarmClassUtils.recreate_recepter_and_sender(alarmObj, 1, null,null, false, forced_create_receptor);
		Vars.what_mission = 2;
		after_change_what_mission(Start.this, true, true);
		if(Vars.recepter != null){
			Vars.recepter.invoke_send_preferences_file();
			Vars.preferences_was_changed = false;
		}
	}
	/**
	 * Whatever new_mission is, the current preferences are copied to the SD card.
	 */
	public void finish_mirrow_mission_if_can(int new_mission) {
		MyU.copy_pref_to_sd_card(this);	
	}
	
	/**
	 * Retries the socket open one second after a failed attempt; reposting while a retry is
	 * pending queues a second attempt.
	 */
	public void reopen_LAN_connection() {
		mHandler.postDelayed(reopen_LAN_connection_runn, 1000);//какой-то сбой в открытии, повторим попытку		
	}	
	public void do_reopen_LAN_connection() {
		int timeout_ms = 0;
		// Data is prepared before the socket opens to the current send address and port.
		alarmObj.prep_all_data();
		// A timeout of 0 is passed through as is; after_open_runn opens the game view only while
		// Start.it is still set.
		Vars.openSocket.do_open(Vars.cur_IPSend, Vars.cur_portSend, null, after_open_runn, 1, timeout_ms);//сделали open	
	}	
	
	/**
	 * In mirror mode nothing is reloaded; otherwise preferences are re-read and the camera service
	 * is stopped so the new settings take effect, and registration is checked without registering.
	 */
	public void do__destroy_MyPreferencesActivity(){
		show_im_monitor_if_gps(true);
		if(!MyU.now_mirrow_mission()){
			alarmObj.Read_preferences(Start.this,true);
			alarmObj.Read_preferences_REALVIZOR();
			stop_camService(false);
			boolean yes_register_if_need = false;
			alarmObj.check_need_create_account(yes_register_if_need);
			alarmObj.mcontext = this;						
		}
	}
	
	private void onClick_settings(){	
		AlarmClassUtils.call_settings();
	}	

	/**
	 * The context null check runs before anything else; with yes_finish the given activity is
	 * finished first, then the purchase screen is shown against MainPageActivity.it.
	 */
	private static void on_Purchase_payed_proga(final Context context, final Activity activity, final boolean yes_finish, final String cur_operation){	
		if(context == null){return;}
		if(yes_finish){
			if(activity != null){
				try{
					activity.finish();
				}catch(Exception e){}
			}			
		}
		showBuy_paied_app(context, MainPageActivity.it);			
	}
	
	public static void show_public_link(Context context, String link){
		// A null link falls back to the public video link; either is passed through the https
		// check before opening.
		String start_page = link == null ? Vars.public_link_to_youtube : link;
		start_page = AlarmClassUtils.check_https_link(start_page);
		Call_page_help(context, start_page);		
	}

	/**
	 * ndscp builds hide the mission icon, label, service button and wifi-mode button; other builds
	 * keep their visibility.
	 */
	private void set_control_mission() {
		if(Vars.ndscp){
			int vis = View.INVISIBLE;
			if(im_mission != null){
				im_mission.setVisibility(vis);
			}
			if(t_mission != null){
				t_mission.setVisibility(vis);
			}
			if(StartButton_service != null){
				StartButton_service.setVisibility(vis);
			}
			// Inside the ndscp branch vis is already INVISIBLE, so the ngps check does not change
			// it.
			if(wifi_mode != null){
				if(Vars.ngps){
					vis = View.INVISIBLE;
				}
				wifi_mode.setVisibility(vis);
			}
		}
	}
	
	public void call_help_menu(boolean can_help, boolean show_if_need){
		if (!MyU.now_mirrow_mission()) {
			// The USB splash is shown only when USB cameras are enabled, unless the user chose
			// "don't show" and this call honours that choice; with show_if_need false the stored
			// choice is ignored.
			boolean van_show_zastavka_usb = ! (Vars.no_show_need_OTG_support && show_if_need) &&  Vars.enable_usb_cam;
			// Either branch ends in call_help_menu2 when can_help is set; on the splash path it
			// runs from the close or no-show button instead of immediately.
			if (van_show_zastavka_usb) {
				show_zastavka_usb(can_help, show_if_need);
			} else {
				if(can_help){		
					call_help_menu2();
				}	
			}
		}		
	}	

	private void fill_t_firma_www() {
		if(t_firma_www != null){						
			String payed_proga = what_payed_proga_all(this);			
			// In the free version the company line is blanked so only the purchase link shows.
			if(Consts.FREE_VERSION && t_firma != null){				
				t_firma.setText("");				
			}
			t_firma_www.setText(payed_proga);
		}		
	}	

	/**
	 * Paid builds always get an empty string, so no store link is shown to them.
	 */
	private static String what_payed_proga_all(Context context) {
		String payed_proga = MyU.is_rus(context) ? what_payed_proga_rus() : what_payed_proga();
		if(!Consts.FREE_VERSION){
			payed_proga = "";
		}
		return payed_proga;
	}

	private static String what_payed_proga_rus() {
		String payed_proga = "";
		if(Consts.FREE_VERSION){
			payed_proga = MyU.gs(it, what_payed_proga_res_rus());
			// In the Russian locale, ngps overrides the resource text with a direct store link.
			if(Vars.ngps){
				payed_proga = "https://play.google.com/store/apps/details?id=com.norneno.realvisorb4";
			}
		}		
		return payed_proga;
	}

	/**
	 * Resource name for the purchase text: buy_lic_endo with ndscp, buy_lic otherwise.
	 */
	private static String what_payed_proga_res_rus() {
		String payed_proga_res = "buy_lic";
		if(Vars.ndscp){
			payed_proga_res = "buy_lic_endo";
		}
		return payed_proga_res;
	}

	private static String what_payed_proga() {
		String s = Consts.NAME;
		boolean enable_usb_cam_def = MyU.check_usb_cam_def();
		// USB-camera builds pick by ndscp and the Samsung check; otherwise ngps decides between
		// the two remaining store links.
		String payed_proga = enable_usb_cam_def ?
				Vars.ndscp ? (MyU.check_device_SAMSUNG() ? "https://play.google.com/store/apps/details?id=com.norneno.realvisorx9" : "https://play.google.com/store/apps/details?id=com.norneno.realvisorx5"
				) : "https://play.google.com/store/apps/details?id=com.norneno.realvisora1":Vars.ngps ? "https://play.google.com/store/apps/details?id=com.norneno.realvisorb5" : "https://play.google.com/store/apps/details?id=com.norneno.realvisor1";
		return payed_proga;
	}


	private String fille_s_wifi_mode() {	
		String s_wifi_mode = null;	
		String S_WIFI = "Wi-Fi "+MyU.gs(this,"IS_ON");	
		// Both branches give the same result: hotspot first, then Wi-Fi, else mobile data.
		if(Vars.what_mission == 1){
			// E.g. hotspot off and Wi-Fi on give "Wi-Fi " plus the IS_ON text.
			s_wifi_mode = Vars.use_my_phone_as_hotspot ? "Hot-Spot" : Vars.use_wifi ? S_WIFI : "3G/4G";	
		}else{
			s_wifi_mode = Vars.use_my_phone_as_hotspot ? "Hot-Spot" : Vars.use_wifi ? S_WIFI : "3G/4G";	
		}	
		return s_wifi_mode;
	}
	
	/**
	 * Clears the live-camera flag, then opens MainPageActivity through the service when it is
	 * running.
	 */
	private void do_start_MainPageActivity() {
		Vars.display_live_camera = 0;
		Call_page(MainPageActivity.class, true);
	}
	public void restart_monitor_w_dtc_screen() {		
		// A zero delay still defers the start to a later pass of the message loop. Errors in
		// do_start_MainPageActivity are swallowed.
		int delayMillis = 0;
		mHandler.postDelayed(invoke_MainPageActivity_w_dtc, delayMillis);	
	}	
	/**
	 * Tries the market app first; with no handler for market: links it falls back to the web store
	 * page.
	 */
	private void invoke_market() {		
		try{
		    try {
		        Uri uri = Uri.parse("market://details?id=" + getPackageName());
		    	Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);     
		    	startActivity(goMarket);		        
		    } catch (ActivityNotFoundException e) {
		    	Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
		    	Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);     
		    	startActivity(goMarket);
		    }				    			    	
		}catch(Exception e){}
	}
	
	/**
	 * The review prompt is offered only online and only once: free builds need enough counted
	 * launches and no exhausted free USB trial, paid ndscp builds need the secret check passed. It
	 * is never offered in the Russian locale.
	 */
	private void full_finish2018() {	
		boolean can_dialog_w_review = false;
		if(MyU.check_presence_Internet(this) && !Vars.was_show_counter_for_review_in_market){
			if(Consts.FREE_VERSION){
				can_dialog_w_review = Vars.counter_for_review_in_market >= Consts.MIN_counter_for_review_in_market && !Vars.yes_free_USB_over;
			}else 
			if(Vars.ndscp){
				can_dialog_w_review = MyU.check_secret_is_passed();
			}
		}
		if(MyU.is_rus(this)){
			can_dialog_w_review = false;
		}
		if(!can_dialog_w_review){
			full_finish();
		}else{
			try{
				// On this path the app does not finish here;
				// when_show_counter_for_review_in_market does that after the user answers.
				submit(this, "oper_show_counter_for_review_in_market", null, null, null, null, null);
			}catch(Exception e){				
			}			
		}
	}
	public void full_finish() {
		try{			
			// Clears the service flag and cancels alarms before stopping services, so nothing
			// restarts them during shutdown; settings are saved before the activity finishes.
			MyU.set_need_AlarmService_flag(it, 0);
			MyU.cancel_alarmManager(it, true);
			stop_all_services();	
			MyU.save_sets();	
			do_finish(0);
		}catch(Exception e){			
		}
	}
	public void when_show_counter_for_review_in_market(boolean yes_review) {
		// Stored before finishing so the prompt never appears again, even if the market cannot be
		// opened.
		Vars.was_show_counter_for_review_in_market = true;
		MyU.Save_bool_preferences("was_show_counter_for_review_in_market_KEY", Vars.was_show_counter_for_review_in_market);
		full_finish();		
		// The market opens after full_finish, so it starts while this activity is shutting down.
		if(yes_review){
			invoke_market();				
		}
	}	
	/**
	 * Shows the SIP test dialog; its continue button runs do_test_make_call through Start.it.
	 */
	public void test_make_call(Context context) {
		submit(context, "oper_test_sip_call", null, null, null, null, null);
	}		
	/**
	 * Sends request 101 with diagnostics on to the configured SIP address, then toasts that the
	 * test started.
	 */
	private void do_test_make_call() {
		String sip_addr = Vars.tel_sip_call;
		int yes_diagnostics = 1;
		String dst_sip_addr_additional = "";
		int what_call = 0;
		String send_message = MyU.gs(this,"test_sip_ok");
		AlarmClassUtils.sendzapros_to_Register_ReceiverService(mcontext, 101, what_call, yes_diagnostics, 0, 0, 0, sip_addr, dst_sip_addr_additional,  send_message);
		String st = MyU.gs(this,"start_test_of_sip")+" "+sip_addr;
		Show_toast(st, 51, 0);
	}	
	
	public void when_finish_yes_sip_addr_sender() {		
		// Posted to the handler so the finish runs on the main thread after the current callback
		// returns.
		mHandler.post(finish_and_start_service_runn);		
	}
	/**
	 * The service flag is set before terminating so termination keeps the service running.
	 */
	public void finish_and_start_service() {
		MyU.Call_page(this, ZastavkaActivity.class, null, null, null);
		camService_runnung = true;		
		terminate_proga_with_service();		
	}
	
	/**
	 * Both getters return help resource names for show_help.
	 */
	private String get_help_otg(){
		return "help_usb_cam_help_file";
	}
	private String get_help_usbcam() {
		return "help_usb_cam_help_file2";
	}	
	private void call_help(){
		String main_file = get_help_main_file(this);
		String start_page = MyU.gs(this,main_file);
		// With ndscp set, the endoscope help replaces the chosen file unless check_end_s5 already
		// picked the OTG help.
		if(!MyU.check_end_s5() && Vars.ndscp){
			start_page = MyU.gs(this,"help_file_endo");
		}			
		MyU.call_help(this, start_page);
	}
	
	/**
	 * When only the DVR mission is used, the web-server settings page opens instead of starting
	 * the service.
	 */
	public void invoke_StartButton_service(Context context, int command_mission) {
		if(!Consts.USE_ONLY_DVR_MISSION){
			invoke_StartButton_service_old(context,command_mission);
		}else{
			show_pref(this, "data_my_web_server");		
		}		
	}

        private void invoke_StartButton_service_old(final Context context, int old_use_mission) {

            // Mission chooser dialog built on the given context.
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(MyU.gl(Start.this,"zastavka_mission"));
            String st_title=MyU.gs(Start.this,"select_mission");
            dialog.setTitle(st_title);
            dialog.setCancelable(true);
            command_mission=old_use_mission;

            // The mirror mission is hidden on TV boxes, when Consts disallows it, or when the
            // previous mission is 9. The client mission is hidden only on TV boxes.
            boolean zapret_Mission_MIRROW= Vars.My_gadjet_is_tvbox || !Consts.Can_Use_Mission_MIRROW || old_use_mission==9;
            boolean zapret_CLIENT= Vars.My_gadjet_is_tvbox;

            TextView mission_videoregistrator_summary = (TextView) MyU.gv(dialog, Start.this, "mission_videoregistrator_summary");
            if (mission_videoregistrator_summary!=null) mission_videoregistrator_summary.setTextColor(Color.BLACK);

            TextView mission_client_summary = (TextView) MyU.gv(dialog, Start.this, "mission_client_summary");
            if (mission_client_summary!=null) {
                mission_client_summary.setTextColor(Color.BLACK);
                if (zapret_CLIENT) mission_client_summary.setVisibility(View.INVISIBLE);
            }

            TextView mission_mirrow_summary = (TextView) MyU.gv(dialog, Start.this, "mission_mirrow_summary");
            if (mission_mirrow_summary!=null) {
                mission_mirrow_summary.setTextColor(Color.BLACK);
                if (zapret_Mission_MIRROW) mission_mirrow_summary.setVisibility(View.INVISIBLE);
            }

            final Button mission_videoregistrator = (Button) MyU.gv(dialog, Start.this, "mission_videoregistrator");
            // These two buttons are dereferenced without null checks, so the zastavka_mission
            // layout must contain both.
            mission_videoregistrator.setTextColor(Color.WHITE);
            final Button mission_client = (Button) MyU.gv(dialog, Start.this, "mission_client");
            mission_client.setTextColor(Color.BLACK);
            if (zapret_CLIENT){
                mission_client.setVisibility(View.INVISIBLE);
            }
            Button help_button = (Button) MyU.gv(dialog,Start.this, "help_button");
            if (help_button!=null) help_button.setTextColor(Color.BLACK);

            Button mission_mirrow = (Button) MyU.gv(dialog, Start.this, "mission_mirrow");
            if (mission_mirrow!=null) {
                if (zapret_Mission_MIRROW) mission_mirrow.setVisibility(View.INVISIBLE);
                mission_mirrow.setTextColor(Color.BLACK);
                mission_mirrow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirror is not chosen directly; the oper_mission_mirrow confirmation
                        // calls when_invoked__MISSION_IS_MIRROW when continued.
                        submit(context, "oper_mission_mirrow", null, null, null, null, null);
                        dialog.cancel();
                    }
                });
            }

            set_controls_invoke_StartButton_service(mission_videoregistrator_summary, mission_client_summary, mission_mirrow_summary);

            OnClickListener OK = new OnClickListener() {
                public void onClick(View v) {
                    // The mission is set here: 0 for the video-registrator buttons, 1 for the
                    // client buttons. Both then apply the change through after_change_what_mission.
                    finish_mirrow_mission_if_can(0);
                    Vars.what_mission = 0;
                    after_change_what_mission(context,true,true);
                    dialog.cancel();
                }
            };
            mission_videoregistrator.setOnClickListener(OK);

            Button id_wifi_registrator = (Button) MyU.gv(dialog, Start.this, "id_wifi_registrator");
            if (id_wifi_registrator!=null) {
                id_wifi_registrator.setTextColor(Color.WHITE);
                id_wifi_registrator.setOnClickListener(OK);
            }

            OnClickListener OK2 = new OnClickListener() {
                public void onClick(View v) {
                    finish_mirrow_mission_if_can(1);
                    Vars.what_mission = 1;
                    after_change_what_mission(context,true,true);
                    dialog.cancel();
                }
            };

            mission_client.setOnClickListener(OK2);

            Button id_wifi_client = (Button) MyU.gv(dialog, Start.this, "id_wifi_client");
            if (id_wifi_client!=null) {
                id_wifi_client.setTextColor(Color.BLACK);
                id_wifi_client.setOnClickListener(OK2);
                if (zapret_CLIENT){
                    id_wifi_client.setVisibility(View.INVISIBLE);
                }
            }

            Button id_exit = (Button) MyU.gv(dialog, Start.this, "id_exit");
            if (id_exit!=null) {
                id_exit.setTextColor(Color.BLACK);
                id_exit.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }

            if (help_button!=null){
                help_button.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Uri.parse(MyU.gs(Start.this, "help_iam_server_file"));
                        Call_page_help(it,MyU.gs(Start.it, "help_mission_file"));
                    }
                });
            }
            dialog.setCancelable(true);
            animate_mission(mission_client,mission_videoregistrator);
            // The current mission is saved before the dialog is shown, so a later change can be
            // compared against it.
            Vars.old_what_mission=Vars.what_mission;

            dialog.show();
    }

    private void invoke_archive() {
        if (Consts.USE_TEST_RELAY) {
            test_relay(0);
        } else {
                // The archive position is reset before opening, either remotely when the mirror
                // mission is active or through the local archive activity.
                Vars.Archive_Mode = 0;
                Vars.archive_file_index = 0;
                if (MyU.now_mirrow_mission()) {
                    boolean yes_message=true;
                    alarmObj.call_remote_archive(-1,yes_message);
                } else {
                    call_Archive_Activity();
                }
            }
    }

    /**
     * Call_page routes through the camera service when it is running, so the camera is released
     * before the archive opens.
     */
    public void call_Archive_Activity(){
        Call_page(Archive_Activity.class, true);
    }


        /**
         * Switches the charging relay through AlarmClassUtils, tagged TEST.
         */
        private void test_relay(int open) {
            AlarmClassUtils.Turn_on_off_rele_to_recharge_batteryIfCan(alarmObj,open,"TEST");
        }

    public void invoke_help() {
            call_help_menu2();
        }



        public static void setup_app(Context context, String pac, boolean yes_playmarket) {
            // Does nothing until a Start instance exists. Otherwise it opens the Play Store entry,
            // or a vendor page chosen by whether the locale is Russian.
            if (it!=null){
                if (yes_playmarket){
                    MyU.install_app_playstore(context,pac);
                } else {
                    String link = "http://vendor.example/page/Update-App";
                    if (!MyU.is_rus(context)) link = "http://vendor.example/page/Install-App";
                    MyU.invoke_link(context, link, null);
                }
            }
        }

    /**
     * Returns true when a code 11 or 13 permission is missing from the manifest, after showing a
     * notify-only dialog (handler given, no runnables).
     */
    public static boolean check_zapret_SMS_permissions_in_app(String what_permission, int code, Activity activity, Handler mHandler) {
        boolean help=false, res=false;
        // Only codes 11 and 13 get the manifest check.
        if (code==11 || code==13) help=true;
        if (help){
            boolean exists_in_manifest=AlarmClassUtils.exist_permission_in_manifest(activity,what_permission);
            if (!exists_in_manifest){
                res=true;
                String short_mess= MyU.gs(activity, "zapret_sms_play_market");

                String long_mess= MyU.gs(activity, "no_SMS_permissions_in_app")+" ("+MyU.gs(activity, "email_of_developer")+")";

                submit(activity,long_mess,short_mess,mHandler,null,null,null);
            }
        }
        return res;
    }

    /**
     * Posts runn_after only when both the handler and the runnable exist.
     */
    static private void run_after_permisssionIfCan(Handler mHandler,Runnable runn_after){
        if (mHandler!=null && runn_after!=null){
            mHandler.post(runn_after);
        }
    }

    /**
     * Reports the outcome through alarmObj message 193: second argument 0 for usable, 1 for
     * refused, with the request code. last_code -1 means code is used.
     */
    @SuppressLint("NewApi")
    static public void checkPermission(final Activity activity, AlarmClass alarmObj, final String what_permission, final int code, final int last_code, Handler mHandler, Runnable runn_after) {
        int my_code=last_code;
        if (last_code==-1) my_code=code;

        try {
            // shouldShow_all is fixed at false, so the rationale check and the OK/Cancel dialog
            // branch below never run; the request is always posted directly.
            boolean bad_1=false, shouldShow_all=false;
            // For codes 11 and 13, a permission that is absent from the manifest cannot be granted
            // at runtime, so it is reported as refused without asking the system.
            boolean when_zapret_sms=Start.check_zapret_SMS_permissions_in_app(what_permission,code,activity,mHandler);
            if (when_zapret_sms) {
                alarmObj.postmess_from_thread(193,1,code,0,0,
                        0,0,"","","",null);
            } else if (MyU.check_old_android_permission()) {
                alarmObj.postmess_from_thread(193,0,my_code,0,0,
                        0,0,"","","",null);
                run_after_permisssionIfCan(mHandler,runn_after);
            } else {
                // checkSelfPermission needs API 23, which the NewApi suppression covers; the
                // branch above handles older devices.
                int res1=activity.checkSelfPermission(what_permission);
                bad_1=res1!=PackageManager.PERMISSION_GRANTED;
                if (bad_1) {
                    String st_top=UPermis.get_top_title(code);

                    if (shouldShow_all) {
                        boolean he = activity.shouldShowRequestPermissionRationale(what_permission);
                        if (!he) {
                            alarmObj.postmess_from_thread(193,1,code,0,0,
                                    0,0,"","","",null);
                            return;
                        }
                    }
                    final String st_top_fin_requestPermissions = st_top;
                    final Runnable requestPermissionss = new Runnable() {
                        @Override
                        public void run() {
                            activity.requestPermissions(new String[]{what_permission}, code);
                        }
                    };
                    // explanation toast for the permission; created but never posted
                    final Runnable warn_requestPermissions = new Runnable() {
                        @Override
                        public void run() {
                            String st_body = MyU.gs(activity, st_top_fin_requestPermissions + "2");
                            MyU.Show_toast(activity.getApplicationContext(), st_body, -1);
                        }
                    };

                    if (shouldShow_all) {
                        Start.showMessageOKCancel(activity, st_top_fin_requestPermissions, mHandler, requestPermissionss);
                    } else {
                        int Delay = 0;
                        // A delay of 0 still goes through the handler queue, so requestPermissions
                        // runs after the current message finishes instead of inside it.
                        mHandler.postDelayed(requestPermissionss, Delay);
                    }
                } else {
                    // runn_after is only run when the permission is already held; after a system
                    // prompt the outcome comes back through onRequestPermissionsResult, which
                    // never calls runn_after.
                    run_after_permisssionIfCan(mHandler,runn_after);
                    alarmObj.postmess_from_thread(193, 0, code, 0, 0,
                            0, 0, "", "", "", null);
                }
            }
        } catch (Exception e) {
            run_after_permisssionIfCan(mHandler,runn_after);
            alarmObj.postmess_from_thread(193,0,code,0,0,
                    0,0,"","","",null);
        }
    }


        @SuppressLint("NewApi")
        @Override
        public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
            try {
                // An empty grantResults array, which the system delivers when the request is
                // interrupted, is treated as refused. The result of only the first permission is
                // checked, because each request here asks for one.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    alarmObj.postmess_from_thread(193, 0, requestCode, 0, 0,
                            0, 0, "", "", "", null);
                } else {
                    alarmObj.postmess_from_thread(193, 1, requestCode, 0, 0,
                            0, 0, "", "", "", null);
                }
            } catch (Exception e){

            }
        }

    /**
     * st_top_title is a string-resource name. The body text is read from the same name with "2"
     * appended, e.g. "perm_camera" and "perm_camera2". The negative button still posts runn, so
     * closing the dialog leads on to the system request.
     */
    static public void showMessageOKCancel(final Context context,String st_top_title,final Handler mHandler, final Runnable runn) {
        final Dialog dialog = new Dialog(context);
        try {
            // Each window tweak has its own try block, so a failure in one does not stop the
            // dialog from being built.
            dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        } catch (Exception ex) {
        }
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
        }
        try {
            String st_top=MyU.gs(context, st_top_title);
            String st_body = MyU.gs(context, st_top_title+"2");

            dialog.setContentView(MyU.gl(context, "zastavka_permission"));
            TextView top_title = (TextView) MyU.gv(dialog, context, "top_title");
            if (top_title!=null){
                top_title.setTextColor(Color.BLUE);
                top_title.setText(st_top);
            }
            TextView t_mission = (TextView) MyU.gv(dialog, context, "id_title");
            if (t_mission!=null) {
                t_mission.setText(st_body);
                t_mission.setTextColor(Color.BLACK);
            }
            Button id_help = (Button) MyU.gv(dialog, context, "id_help");
            if (id_help!=null) {
                id_help.setTextColor(Color.BLACK);
                id_help.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String page =MyU.gs(Start.it,"help_Permissions_file");
                        Call_page_help(it,page);
                    }
                });
            }
            Button id_negative = (Button) MyU.gv(dialog, context, "id_negative");
            if (id_negative!=null) {
                id_negative.setTextColor(Color.BLACK);
                id_negative.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        if (runn!=null) mHandler.post(runn);
                        dialog.dismiss();
                    }
                });
            }

            // Touching outside the dialog cannot dismiss it, so the only way out is the button
            // that posts runn.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e){
        }
    }


    /**
     * ask_camera 1 skips starting video but still re-enables the monitor image.
     */
    private void invoke_start_video(int ask_camera){
        if (ask_camera!=1) start_video(false);
        if (im_monitor!=null) im_monitor.setEnabled(true);
    }

    /**
     * Public entry for the first native-camera start: last_code -1 and code 3 take the permission
     * path.
     */
    public void start_videocamera_w_permissions() {
            start_video_w_permissions(this,alarmObj,-1, 3, mHandler);
    }

    public void start_video_w_permissions(final Activity activity, AlarmClass alarmObj, final int last_code, final int code, final Handler mHandler) {
        // The permission-checked path applies only to the first call for the native camera
        // (last_code -1, code 3). Every other call starts video directly, unless last_code is 1.
        boolean need_start=Vars.enable_native_cam && last_code==-1 && code==3;
        if (need_start) {
            // The monitor image stays disabled until invoke_start_video re-enables it, which
            // blocks repeat taps while the permission request is pending.
            if (im_monitor!=null) im_monitor.setEnabled(false);
            boolean exists_permis = MyU.permission_exists(this, Manifest.permission.CAMERA);
            if (exists_permis) {
                invoke_start_video(0);
            } else {
                final Runnable runn = new Runnable() {
                    @Override
                    public void run() {
                        do_get_permisssion(Manifest.permission.CAMERA, code);
                    }
                };
                // The request is delayed by AlarmClass.what_waite_ms(), not posted at once.
                int Delay = AlarmClass.what_waite_ms();
                mHandler.postDelayed(runn, Delay);
            }
        } else {
            invoke_start_video(last_code);
        }
    }

    public void do_get_permisssion(String what_permission, int code) {
        // Passing code as last_code means checkPermission's -1 default never applies here, and no
        // runn_after is supplied.
        Start.checkPermission(this,alarmObj,what_permission,code,code,mHandler,null);
    }

    /**
     * submit gets body as the operation and title1 as the title, so the body is shown in the
     * header and continue posts the help runnable; without a runnable the dialog only informs.
     */
    @SuppressLint("NewApi")
    private void do_show_no_exists_usb_cams_connected() {
                String title1= MyU.gs(this, "no_exists_usb_cams_connected_title");
                String body= MyU.gs(this, "no_exists_usb_cams_connected");
                Runnable runn=no_exists_usb_cams_connected_runn;
                Handler handler = mHandler;
                // Devices on the known-bad list get a different message with no help action; runn
                // is set to null so no help page opens.
                boolean yes_bad_gadget= MyU.check_bad_gadget_arr();
                if (yes_bad_gadget){
                        title1= MyU.gs(this, "bad_usb_gadget_title");
                        body= "\n"+MyU.gs(this, "bad_usb_gadget")+"\n\n"+Vars.all_bad_brand_of_gadgets;
                        runn=null;
                }
                submit(this, body, title1, handler, runn, null, null);
    }

    public void show_no_exists_usb_cams_connected(){
        final Runnable runn = new Runnable() {
            @Override
            public void run() {
                do_show_no_exists_usb_cams_connected();
            }
        };

        // The message is shown 500 ms later through the handler instead of immediately.
        int Delay=500;
        mHandler.postDelayed(runn, Delay);
    }

    public static void showBuy_paied_app(final Context context, final Activity activity) {
        final Dialog dialog = new Dialog(context);
        // When an activity is passed, cancelling the dialog finishes MainPageActivity.it, and
        // touching outside is disabled so that only a deliberate cancel ends it.
        final boolean need_finish_activ = activity != null;
        try {
            dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        } catch (Exception ex) {}
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {}
        try {
            String st_top = MyU.gs(context, "buy_lic_app");
            dialog.setContentView(MyU.gl(context, "zastavka_buy_app"));
            TextView top_title = (TextView) MyU.gv(dialog, context, "top_title");
            if (top_title!=null){
                top_title.setTextColor(Color.BLUE);
                top_title.setText(st_top);
            }
            TextView t_mission = (TextView) MyU.gv(dialog, context, "id_title");

            if (t_mission != null) {
                String st_body = what_payed_proga_all(context);
                t_mission.setText(st_body);
                t_mission.setTextColor(Color.BLACK);
                t_mission.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the body calls dismiss, not cancel, so the OnCancelListener does
                        // not fire and the activity is not finished.
                        dialog.dismiss();
                    }
                });

            }

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (need_finish_activ && MainPageActivity.it!=null){
                        Start.try_finish_Act(MainPageActivity.it.mHandler,MainPageActivity.it);
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(!need_finish_activ);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * finish is posted to hdl instead of being called directly; hdl must be non-null.
     */
    static void try_finish_Act(Handler hdl, final Activity activity) {
        final Runnable runn=new Runnable() {
            @Override
            public void run() {
                try {
                    if (activity!=null) activity.finish();
                } catch (Exception e){}
            }
        };
        hdl.post(runn);
    }

    /**
     * Fills the version line (demo or paid, plus a root note), wires its tap to the web-login help
     * in GPS mode, reapplies ndscp hiding, then refreshes the web-server line.
     */
    public void Show_info_view(){
    try {
            String summary = "";
            String IP_ADDR = "IP/VPN";

        // The root note is added only on Russian locales with root access.
        String root=MyU.gs(this, "YesRoot");
        if (!Vars.hasRoot || !MyU.is_rus(this)){
            root="";
        }

            // summary is still empty at this point, so info_view is always cleared.
            if (info_view != null) info_view.setText(summary);
            if (t_demo != null) {
                t_demo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Vars.ngps) {
                            String page = MyU.gs(Start.it, "data_help_web_server_login");
                            Call_page_help(it, page);
                        }
                    }
                });
                if (Consts.FREE_VERSION && MyU.is_rus(this)) {
                    summary = MyU.gs(this, "demo_version");
                } else {
                    summary = MyU.gs(this, "payed_version");
                }
                // The root note is added only on Russian locales with root access.
                if (!MyU.Str_is_empty(root) && !MyU.Str_is_empty(summary)) summary+=", "+root;
                // The condition checks a literal empty string, so IP_ADDR is never appended.
                if (!MyU.Str_is_empty("")) summary+=", "+IP_ADDR;
                t_demo.setText(summary);
            }

            set_control_mission();
        } catch (Exception e) {}
        // This runs even when the code above throws, because it sits outside the try block.
        Show_webserver_info(null);
    }
        
        public void Show_webserver_info(String link) {
        try {
            // A null link means "reuse the stored address"; a non-null link replaces it. An empty
            // stored value is normalised to null.
            if (link==null) link=Vars.IP_ADDR_webserver;
            else Vars.IP_ADDR_webserver=link;
            if (MyU.Str_is_empty(Vars.IP_ADDR_webserver)) Vars.IP_ADDR_webserver=null;
            boolean yes_connected=MyU.check_presence_Internet(this);

            // Reflects the link after the update, so a stored address with no argument still
            // counts as on.
            boolean yes_ON_web_server=!MyU.Str_is_empty(link);
            if (!yes_ON_web_server) {
                // The "no connection" text replaces the link only when no web-server address is
                // known.
                if (!yes_connected) link=MyU.gs(this, "no_connection_to_net");
            }

            boolean enabled_inet=MyU.check_exists_webserver_INTERNET();
            // When the server is switched off, the "off" text overrides any link or connection
            // message.
            if (!Vars.use_my_web_server) {
                link = MyU.gs(Start.this, "off_web_server");
            }

            RelativeLayout id_layout_webserver = (RelativeLayout)
                    MyU.gv(this, "id_layout_webserver");
            if (id_layout_webserver!=null) id_layout_webserver.
                    setVisibility((Vars.ngps)?View.INVISIBLE:View.VISIBLE);

            if (Consts.USE_ONLY_DVR_MISSION) {
                if (t_mission != null) t_mission.setText(MyU.gs(Start.this, "title_web_server"));

                String tit = MyU.delete_substr(link, "http://");
                // Visibility follows the address only; without one, the button text comes from a
                // status message and is hidden.
                int visible = (!yes_ON_web_server) ? View.INVISIBLE : View.VISIBLE;
                if (wifi_mode != null) {
                    wifi_mode.setText(tit);
                    wifi_mode.setVisibility((Vars.ngps)?View.INVISIBLE:visible);
                }

                if (StartButton_service != null) {
                    int visible_WWW = View.INVISIBLE;
                    // The service button is shown, with the login as its text, only when the web
                    // server is reachable over the internet; otherwise it keeps its old text and
                    // is hidden.
                    if (enabled_inet) {
                        visible_WWW = View.VISIBLE;
                        tit = Vars.login_webserver;
                        StartButton_service.setText(tit);
                    }
                    StartButton_service.setVisibility(visible_WWW);
                }
            }
            // The web-server view gets a blue background when reachable over the internet, plain
            // otherwise; show_webserver_when_no_access_dbase paints it red.
            if (id_webserver!=null) {
                id_webserver.setText(link);
                if (enabled_inet)
                    id_webserver.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "rect_web_blue")));
                else
                    id_webserver.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "rect_web")));
            }

        } catch (Exception e){}
    }

    public void show_webserver_when_no_access_dbase(){
            try {
                if (id_webserver != null)
                    id_webserver.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "rect_web_red")));
            } catch (Exception e){}
    }

        public static String get_WEBSERVER_info(final Context context){
            String html=null;
            // Returns null when the web server is not reachable over the internet.
            final boolean enabled_inet=MyU.check_exists_webserver_INTERNET();
            if (enabled_inet) html=MyU.gs(context, "web_server_by_internet_summary");
            return html;
        }

        /**
         * The preference key goes to MyPreferencesActivity2 as the intent data Uri.
         */
        public static void show_pref(Context context, String preference){
            Uri uri = Uri.parse(preference);
            MyU.Call_page(context,MyPreferencesActivity2.class,uri,null,null);
        }

    /**
     * Two lines, login then password, each label followed by two spaces and the value, with a
     * leading newline.
     */
    public static String get_info_login_webserver(final Context context) {
        String html=null;
        html = "\n"+MyU.gs(context, "account_login") + "  " + Vars.login_webserver + "\n";
        html += MyU.gs(context, "account_password") + "  " + Vars.password_webserver;
        return html;
    }

    private static void test_realvisor_net(final Context context){
            String link="https://24.vendor-net.example";
            String opera_pac="com.opera.browser";
            String target_pack=opera_pac;
            boolean yes_installed=MyU.get_all_installed_pacs(context,target_pack);
            // Null lets invoke_link fall back to the default browser when the named one is not
            // installed.
            if (!yes_installed) target_pack=null;
            MyU.invoke_link(context,link,target_pack);
    }

    /**
     * Prepares the codec again and reloads the layout after the phone-state permission arrives.
     */
    public void after_get_permission_READ_PHONE_STATE() {
        alarmObj.start_prepvideocodec();
        load_ContentView();
    }

        /**
         * Shares the login and password; the share title repeats them after the sendme label.
         */
        private static void sendme_login_realvisor_net(final Context context) {
            String head= MyU.gs(context, "account_login")+"  "+Vars.login_webserver+"\n";
            String buffer=head + MyU.gs(context, "account_password") + "  " + Vars.password_webserver;
            String title=MyU.gs(context, "sendme_web_server_login")+"\n"+buffer;
            MyU.share_String(context,buffer,title);
        }
	
} // public class Start extends Activity
