/*
 * Runs a full-screen camera screen. It lays out one to four TextureView camera slots, stacks
 * inflated overlay layouts of buttons on top, and drives preview start, zoom, recording, photo,
 * detector setup and a dimmed black-screen state through the shared AlarmClass object and the
 * static fields of Vars. Each normal onResume rebuilds the screen: my_setContentView closes the
 * cameras and, 2 seconds later on mHandler, start_preview_all_init sets the layout for the camera
 * count, re-adds the overlays and starts the preview on slot 0. onPause, onBackPressed and
 * onDestroy undo this, and fl_pause makes sure the camera is closed once per pause. Which overlays
 * exist depends on app_sender, read from the launching intent, and on work mode, while
 * do_set_controls_buttons settles much of the button visibility 200 ms after each
 * set_controls_buttons call.
 */
package com.norneno.realvisor4;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The static field it is set in onCreate and cleared in onDestroy, and this class's own listeners
 * use it to reach the live screen. All view work runs on the main thread through mHandler. Two
 * java.util.Timer threads only post progress-bar updates back through mHandler_progressbar.
 */
public class MainPageActivity extends Activity {

	// ============================PUBLIC===========================
	public static MainPageActivity it = null;

	// ============================PRIVATE===========================
	ImageView im_photo = null;
	ImageView im_microphone = null;
	ImageView im_analysis = null;
	ImageView im_logarithm = null;
	
	Button Prev_logar = null;
	Button Next_logar = null;
	
	Button HD_image = null;
	
	/**
	 * Slot count used by set_Content_View and assign_surface_view_arr. Get_amount_all_cameras
	 * fills it from alarmObj and cuts it to 1 when a single camera is shown full screen.
	 */
	int amount_all_cameras = 0;
	/**
	 * Counts set_Content_View calls and is only increased there.
	 */
	int cn_set_Content_View = 0;

	/**
	 * Copied from Start.it in onCreate. Nearly every control routes through it, so overlay and
	 * preview code must not run before onCreate has set it.
	 */
	AlarmClass alarmObj = null;

	// ===========================REALVISOR==========================
	Button Next_canal = null;
	Button Prev_canal = null;
	Button Cur_canal = null;
	Button net_Archive = null;
	Button sip_camera = null;

	// ================================================
	Button Next_zoom = null;
	Button Cur_zoom = null;
	Button Prev_zoom = null;

	// ================================================
	Button test_video0 = null;
	Button test_video1 = null;
	Button test_video2 = null;
	Button test_video3 = null;
	Button test_video4 = null;
	Button test_video5 = null;
	Button test_video6 = null;
	Button test_video7 = null;

	Button dtc_control = null;
	Button dtc_control2 = null;

	RelativeLayout grid_layout = null;
	Button seekBarPrefUnitsLeft = null;
	Button seekBarPrefUnitsRight = null;
	TextView grid_title = null;

	/**
	 * Last animation name and target button given to set_animation. A later call with null
	 * arguments reuses them, which is how Animate_runn restarts the same animation.
	 */
	String what_anim = null;
	Button button_anim = null;

	Button id_Toggle_cam = null;
	Button id_black_scr = null;
	Button id_dtc_settings = null;
	
	/**
	 * Animation last built by next_Animate, kept so animate_status_recording can cancel it before
	 * starting another one.
	 */
	Animation cur_animation = null;
	/**
	 * Increased near the end of each normal on_resume rebuild. add_overView_REALVIZOR resets the
	 * channel controls only while it is 0 or 1, or while the detector screen is shown.
	 */
	int cn_form_was_created = 0;
	
	/**
	 * Copied from Start.it in onResume and handed to the watchdog helper in
	 * income_1_frame_after_startpreview. It stays -1 if that copy throws before the first resume.
	 */
	int who_sender_proga = -1;
	
	/**
	 * Set when the network-archive button calls the remote archive. The next on_resume sees it,
	 * clears it, closes the video link and finishes this screen.
	 */
	boolean was_call_remote_archive = false;

	/**
	 * Delay in ms between my_setContentView, which closes the cameras, and start_preview_all_init,
	 * which rebuilds the layout and starts the preview.
	 */
	int start_preview_all_runn1_delayMillis = 2000;
	// ============END OF REALVISIOR ========================

	public RelativeLayout id_layout_translation = null;
	public TextureView display_surface_view = null;

	RelativeLayout id_Layout_message2 = null;
	Button cur_status_message_remote_access2 = null;
	RelativeLayout id_Layout_message = null;
	Button cur_status_message_remote_access = null;
	
	int hit_zoom = 0;
	long last_send_sms_msec = 0;

	GameView gameview = null;

	/**
	 * Launch mode from the intent extra sender, default 2, forced to 3 by a one-shot flag in
	 * onCreate. add_overView picks the overlay set from it, and use_native_camera is true only for
	 * 2.
	 */
	int app_sender = 2;

	/**
	 * True while paused. do_close_cam_ifCan and on_pause only act while it is false, so the camera
	 * is closed once even when on_pause runs from both onBackPressed and onPause.
	 */
	boolean fl_pause = false;
	/**
	 * Set in before_Destroy; the animation listener in set_animation stops posting repeats once it
	 * is true.
	 */
	boolean fl_destroy = false;

	TextView tv_Cur_fps = null;
	Button Cur_fps_camera = null;
	Button Cur_dts_button = null;
	Button archive = null;
	Button live_fps = null;

	Button params = null;
	Button Test_dtc = null;
	Button id_camera_settings = null;
	Button params_button = null;
	Button Prev_info_camera = null;

	Button closeButton = null;

	/**
	 * Set once frames from the remote side have arrived. ShowControls_for_curcanal does nothing
	 * until it is true, and ShowControls_initial sets it back to false.
	 */
	public boolean was_incoming_frames = false;
	Button status_recording = null;

	Button info_dtc = null;

	/**
	 * Both handlers are created with the activity and bind to the looper of the thread that builds
	 * it. mHandler carries the layout, preview, control and dim runnables; mHandler_progressbar
	 * carries only the two progress-bar updates posted from Timer threads.
	 */
	final Handler mHandler = new Handler();
	final Handler mHandler_progressbar = new Handler();

	Uri alert = null;

	// ---------------------------
	ProgressBar opening_camera_progress_bar = null;
	TextView opening_camera_progress = null;
	/**
	 * Start time in ms of the opening-camera wait. update_progressbar_before_opening_cam measures
	 * elapsed whole seconds from it.
	 */
	long start_tick_opening_camera_progress_bar = 0;
	/**
	 * Non-null only while the 2-second opening-camera timer runs; the start/stop method keeps at
	 * most one.
	 */
	Timer timer_before_opening_cam = null;

	// ---------------------------
	ProgressBar silence_progress_bar = null;
	TextView silence_time_progress = null;
	/**
	 * Non-null only while the 2-second silence timer runs; start_stop_delay_before_workmode_timer
	 * keeps at most one.
	 */
	Timer timer_before_workmode = null;
	/**
	 * Start time in ms of the silence wait, set each time the no-live-camera warning is shown.
	 */
	long start_tick_silence_progress_bar = 0;
	// ----------------------------

	// --------------------------------------
	boolean started_invoke_DARK_screen = false;
	// --------------------------------------

	final Runnable invoke_start_camera_in_workmode = new Runnable() {
		public void run() {
			// Quits for app_sender 1 or 3. on_resume posts this only for sender values outside 1
			// to 3, 1 second ahead, and only when the e-mail test is on or alarmObj is in work
			// mode.
			boolean aborted = (app_sender == 3) || (app_sender == 1);
			if (!aborted) {
				// --------------------------------------
				TextureView vs = get_main_SurfaceView();
				// --------------------------------------
				if (vs != null) {
					// Starts live video on slot 0. It is skipped when the slot scheme is off or
					// the array is empty, because get_main_SurfaceView then returns null.
					GameView.Try_start_LiveVideo(alarmObj, vs, true);
					debug(1);
				}
				// The e-mail test runs through Start.it only when Vars.need_test_sending_email is
				// set, whether or not a slot was found.
				if (Vars.need_test_sending_email) {
					Start.it.test_email_2();
				}
			}
		}
	};
	// ---------------------------
	final Runnable invoke_progressbar_before_opening_cam = new Runnable() {
		public void run() {
			update_progressbar_before_opening_cam();
		}
	};
	final Runnable invoke_progressbar_before_workmode = new Runnable() {
		public void run() {
			update_progressbar_before_workmode();
		}
	};
	/**
	 * Posted 3 s ahead by start_dakr_brightness_ifcan. dakr_brightness(true) dims only if
	 * check_dakr_brightness() still holds when it runs.
	 */
	final Runnable invoke_DARK_screen = new Runnable() {
		public void run() {
			dakr_brightness(true);
		}
	};
	// ----------------------------
	final Runnable income_1_frame_after_startpreview_runn = new Runnable() {
		public void run() {
			do_income_1_frame_after_startpreview_runn();
		}
	};
	final Runnable on_destroysurface_runn = new Runnable() {
		public void run() {
			GameView.on_destroysurface(alarmObj);
		}
	};
	// ---------------------------------------
	final Runnable start_preview_all_runn1 = new Runnable() {
		// Posted by my_setContentView after start_preview_all_runn1_delayMillis. on_pause and
		// before_Destroy remove it, so a pending rebuild is dropped when the screen pauses or is
		// destroyed.
		public void run() {
			start_preview_all_init();
		}
	};
	final Runnable after_content_runn2 = new Runnable() {
		public void run() {
			mHandler.post(start_preview_all_runn);
			add_overView();
		}
	};
	/**
	 * Posted rather than called, so the preview start runs after start_preview_all_init has added
	 * the overlays in the same pass.
	 */
	final Runnable start_preview_all_runn = new Runnable() {
		public void run() {
			start_preview_all(true);
		}
	};

	final Runnable on_test_mode_runn2 = new Runnable() {
		public void run() {
			final int what_index_test_video = 3;
			on_test_video_pressed(what_index_test_video, true);
		}
	};
	final Runnable on_test_mode_runn = new Runnable() {
		public void run() {
			on_test_dtc_click();
		}
	};

	/**
	 * Zooms to camera 1 after the detector screen is switched on from on_test_dtc_click. If zoom
	 * on camera 1 is not allowed, check_zapret_zoom resets the index to -1 before
	 * after_click_screen rebuilds the screen.
	 */
	final Runnable Zoom_test_dtc_runn = new Runnable() {
		public void run() {
			Vars.fullscreen_camera_index = 1;
			check_zapret_zoom();
			after_click_screen();
		}
	};
	// -----------------------------------------
	final Runnable close_cam_ifCan_runn = new Runnable() {
		public void run() {
			do_close_cam_ifCan();
		}
	};
	// -----------------------------------------
	final Runnable make_dialog_runn = new Runnable() {
		public void run() {
			make_dialog();
		}
	};
	// -----------------------------------------
	final Runnable after_content_runn = new Runnable() {
		public void run() {
			add_overView();
			assign_surface_view_arr(amount_all_cameras);
			income_1_frame_after_startpreview();
		}
	};
	// -----------------------------------------
	final Runnable set_controls_buttons_runn = new Runnable() {
		public void run() {
			do_set_controls_buttons();
		}
	};
	// -----------------------------------------
	final Runnable set_black_scr_runn = new Runnable() {
		public void run() {
			final int black_scr_vis = View.VISIBLE;

			if (id_dtc_settings != null) {
				id_dtc_settings.setVisibility(black_scr_vis);
			}
			if (id_black_scr != null) {
				id_black_scr.setVisibility(black_scr_vis);
			}
		}
	};
	// -----------------------------------------
	final Runnable set_visible_archive_runn = new Runnable() {
		public void run() {
			final int vis_archive = View.INVISIBLE;
			if (archive != null) {
				archive.setVisibility(vis_archive);
			}
		}
	};
	// -----------------------------------------
	final Runnable waite_runn = new Runnable() {
		public void run() {
			MyU.Call_page(MainPageActivity.this, Activity_waite_send_file_dialog.class,
					Uri.parse("SEND_PREF_FILE"), null, null);
		}
	};
	// -----------------------------------------
	final Runnable Animate_runn = new Runnable() {
		public void run() {
			next_Animate(null, null);
		}
	};
	// -----------------------------------------
	final Runnable on_status_recording_runn = new Runnable() {
		public void run() {
			if (Start.it != null) {
				Start.it.on_status_recording();
			}
		}
	};
	// -----------------------------------------
	final Runnable make_photo_frame_runn = new Runnable() {
		public void run() {
			make_photo_frame();
		}
	};
	// -----------------------------------------
	final Runnable click_im_microphone_runn = new Runnable() {
		public void run() {
			do_click_im_microphone(true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The instance is published before anything else, so listeners and dialogs in this class
		// that go through MainPageActivity.it see the new screen.
		MainPageActivity.it = this;
		
		fl_pause = false;
		Vars.onBackPressed_MainPageActivity = false;
		// ---------------------
		final Intent i = getIntent();
		if (i != null) {
			// A missing intent and a missing extra both give mode 2.
			app_sender = i.getIntExtra("sender", 2);
		} else {
			app_sender = 2;
		}
		//--------------------------------
		if(Vars.APP_REVIZOR_FOR_SERVER_AS_CLIENT_forced){
			Vars.APP_REVIZOR_FOR_SERVER_AS_CLIENT_forced = false;
			app_sender = 3;
		}
		//----------------------
		MyU.setup_show_image_analysis();
		// ----------------
		try {
			// Each window call is wrapped so a failure keeps the default. requestWindowFeature
			// must come before content is set, and here content is set later, on the onResume
			// path.
			getWindow().setFormat(PixelFormat.TRANSLUCENT);
		} catch (Exception e) {}
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {}
		try {
			// Screen size in pixels from the deprecated Display getters, stored in Consts.
			Consts.display_width = getWindowManager().getDefaultDisplay().getWidth();
			Consts.display_height = getWindowManager().getDefaultDisplay().getHeight();
		} catch (Exception e) {}
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {}
		// ----------------
		alarmObj = Start.it.alarmObj;
		// alarmObj is read from Start.it just above, so Start.it must be non-null here or onCreate
		// throws. The two flags then start this screen in their false state.
		Vars.is_finish_by_limitation_free_version = false;
		Vars.silence_before_workmode_is_finished = false;
		// -------------------------

		// ---------------------
		if (app_sender == 3) {
			// In mode 3 the channel controls are treated as if frames had already arrived.
			frames_was_opened__realvizor();
		}

		// ---------------------
		if (!Vars.ndscp) {
			// Asks for storage write with request code 18 unless Vars.ndscp is set;
			// onRequestPermissionsResult forwards the outcome with that code.
			final String permission_code = Manifest.permission.WRITE_EXTERNAL_STORAGE;
			get_permisssion(permission_code, 18, null);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Each menu item gets its target intent here, so onOptionsItemSelected only has to start
		// the intent of the chosen item.
		getMenuInflater().inflate(MyU.gmenu(this, "main_page"), menu);
		MenuItem im = menu.findItem(MyU.gid(this, "action_settings"));
		Intent i = new Intent(this, MyPreferences.class);
		im.setIntent(i);
		//---------------
		MenuItem im2 = menu.findItem(MyU.gid(this, "action_help"));
		Intent i2 = new Intent(this, HelpActivity.class);
		im2.setIntent(i2);
		// ----------------
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Returns true for every item. An exception while starting the item's intent is ignored.
		super.onOptionsItemSelected(item);
		Intent i = null;
		try {
			i = item.getIntent();
			startActivity(i);
		} catch (Exception e) {}

		return true;
	}

	// ================================================
	private void do_income_1_frame_after_startpreview_runn() {
		// Requires Vars.ndscp, only the USB camera enabled (no IP and no native camera), its
		// format still at AlarmClass.usbcam_formatsize_def, and no earlier change. Then it records
		// the change and submits the default-format operation.
		boolean runn = false;
		// ----------------------------------------------------------------------
		if (Vars.ndscp) {
			if (!Vars.was_pressed_changed_usbcam_format && Vars.enable_usb_cam
					&& (!Vars.enable_ip_cam && !Vars.enable_native_cam)) {
				if (Vars.usbcam_formatsize == AlarmClass.usbcam_formatsize_def) {
					runn = true;
				}
			}
		}
		// ---------------------------------
		if (runn) {
			// The flag is saved before the submit. It survives a restart, so the operation goes
			// out at most once while the preference stays true.
			Vars.was_pressed_changed_usbcam_format = true;
			MyU.Save_bool_preferences("was_pressed_changed_usbcam_format_KEY",
					Vars.was_pressed_changed_usbcam_format);
			// ---------------------------------------------------
			String format = "oper_usbcam_formatsize_def";
			Start.submit(this, format, null, null, null, null, null);
		}
	}

	// =================================================================
	public void income_1_frame_after_startpreview() {
		// Called after the first preview frame and after screen taps. It posts the USB format
		// check, refreshes the controls 200 ms later and passes who_sender_proga to the watchdog
		// helper. Outside work mode it also hides the opening-camera layout and updates the toggle
		// button.
		mHandler.post(income_1_frame_after_startpreview_runn);
		set_controls_buttons();

		// --------------------------------
		MyU.turn_alarmservice_dog_If_need(this, who_sender_proga, 1);

		// ----------------------------------
		if (!alarmObj.is_work_mode()) {
			// ----------------------------------
			show_layout_opening_cam(false);
			// ----------------------------------
			try {
				// Shows the preview-display toast at most once, then stores the current flag under
				// apply_display_for_camera_preview.
				show___apply_display_for_camera_preview();
				MyU.Save_bool_preferences("apply_display_for_camera_preview",
						Vars.yes_apply_display_for_camera_preview);
				// ------------------------------------------
				final boolean activate_layout_name_of_camera = false;
				// With -1, set_controls_Toggle_cam asks alarmObj for the current camera index.
				// false suppresses the camera-name toast.
				set_controls_Toggle_cam(this, id_Toggle_cam, alarmObj, -1,
						activate_layout_name_of_camera);
			} catch (Exception e) {}
		}
	}

	// -------------------------------------
	public void income_1_frame_after_startpreview_usbcam() {
		// With the detector screen off, starts the blinking of the recording-status button.
		if (!Vars.yes_display_dtc_screen) {
			boolean stop = false;
			animate_status_recording(stop);
		}
	}

	// ----------------------------
	public void animate_status_recording(boolean yes_stop) {
		// Any running animation is cancelled first, so two never run on the button. With yes_stop
		// true the method ends with none running.
		try {
			if (cur_animation != null) {
				cur_animation.cancel();
				cur_animation = null;
			}
		} catch (Exception e) {}
		// --------------------
		if (!yes_stop) {
			// next_Animate also stores the button and the name, so the end listener can restart
			// the same animation.
			cur_animation = next_Animate(status_recording, "anim_web2");
		}
	}

	// =================================================================
	private void show___apply_display_for_camera_preview() {
		// The counter is set to 1 after the first call whether or not a toast appeared, and a
		// toast appears only when camera2 cannot be used. Later calls therefore show nothing.
		if (Vars.cn_show___apply_display_for_camera_preview <= 0) {
			String mess = null;
			if (Vars.yes_apply_display_for_camera_preview) {
				mess = MyU.gs(this, "YES_apply_display_for_camera_preview");
			} else {
				mess = MyU.gs(this, "NO_apply_display_for_camera_preview");
			}
			if (!Vars.can_use_camera2) {
				final int duration = Toast.LENGTH_LONG;
				Show_toast2(mess, duration);
			}
			Vars.cn_show___apply_display_for_camera_preview = 1;
		}
	}
	
	//=================================================================
	public boolean reaction_running_start_preview(boolean yes_start_checking_startPreview,
			boolean need_restart_preview, int camObj_Index){
		// Shows or hides the opening-camera layout. It returns true only when checking has ended
		// (false) and a restart is needed; that case also turns on the display flag, saves it and
		// copies the preferences to the SD card. An exception leaves the result false.
		boolean res = false;
		try {
			// -----------------------
			show_layout_opening_cam(yes_start_checking_startPreview);
			// -----------------------
			if (!yes_start_checking_startPreview) {
				// ----------------------------------------------------------------
				if (need_restart_preview) {
					// -----------
					res = true;
					Vars.yes_apply_display_for_camera_preview = true;
					// ---------------------------------
					MyU.Save_bool_preferences("apply_display_for_camera_preview",
							Vars.yes_apply_display_for_camera_preview);
					// ---------------------------------
					MyU.copy_pref_to_sd_card(this);
				}
			}
		} catch (Exception e) {}
		return res;
	}	

	// =================================================================
	public void debug(final int counter) {
	}

	// =================================================================
	private void add_overView() {
		// Adds overlays only outside work mode. Each addContentView stacks a full-screen layer
		// over the content, so later layers sit on top. Mode 1 calls one builder, mode 3 four and
		// mode 2 eight, and every mode then adds the translation layer. This must follow each
		// setContentView, which replaces the content and drops all earlier layers.
		try {
			if (!alarmObj.is_work_mode()) {
				if (app_sender == 1) {
					add_overView_REALVIZOR();
				} else if (app_sender == 3) {
					add_overView_REALVIZOR();
					add_overView_CAMERA();
					add_zoom_CAMERA();
					add_overView_PHOTO();
				} else if (app_sender == 2) {
					add_overView_CAMERA();
					add_overView_notification();
					add_overView_notification_fps();
					add_overView_camera_hide();
					add_overView_opening_camera();
					add_zoom_CAMERA();
					add_overView_PHOTO();
					add_overView_MESSAGE();
				}
				// -------------
				add_overView_REALVIZOR_translation();
			}
		} catch (Exception e) {}
	}

	// -------------------------------------
	private TextureView get_main_SurfaceView() {
		// Slot 0 of Vars.surface_view_arr is the preview target when the slot scheme is on.
		// Otherwise the result is null, and so is it when the array is null or empty, with the
		// exception ignored.
		TextureView vs = null;
		try {
			if (Consts.USE_SURFACE_ARRAY_SXEMA) {
				vs = Vars.surface_view_arr[0].sv;
			} else {
				vs = null;
			}
		} catch (Exception e) {}
		return vs;
	}
	
	// =================================================================
	@SuppressWarnings("deprecation")
	private void start_preview_all_init() {
		// Runs start_preview_all_runn1_delayMillis after my_setContentView. It clears the pause
		// flag, sets the layout for amount_all_cameras, posts the preview start, then adds the
		// overlays.
		try {
			fl_pause = false;
			// No after-runnable is given here; start_preview_all reads the slots once the posted
			// runnable runs.
			set_Content_View(amount_all_cameras, null);
			mHandler.post(start_preview_all_runn);
			add_overView();
		}catch(Exception e){}
	}

	// =================================================================
	private void start_preview_all(boolean use_assign) {
		// With use_assign the slots are read from the current layout first.
		// after_assign_surface_view_arr needs them, because it starts the preview on slot 0.
		try {

			if (use_assign) {
				assign_surface_view_arr(amount_all_cameras);
			}
			after_assign_surface_view_arr();
			// -------------------------------
			final boolean test_human_mode = Consts.USE_TEST_MODE_HUMAN_PASSED;
		} catch (Exception e) {}
	}

	// ====================================================================
	private void do_test_human_passed() {
		if (Vars.need_on_test_dtc_click == 1) {
			Vars.need_on_test_dtc_click = 2;
			mHandler.postDelayed(on_test_mode_runn, 0);
		} else if (Vars.need_on_test_dtc_click == 2) {
			Vars.need_on_test_dtc_click = 0;
			mHandler.postDelayed(on_test_mode_runn2, 0);
		}
	}

	// ====================================================================
	private void after_assign_surface_view_arr() {
		// ---------------------------------------
		TextureView vs = get_main_SurfaceView();
		// --------------------------------------
		if (Vars.yes_display_dtc_screen) {
			// In the detector screen, the stored test-video index is passed through
			// on_test_video_pressed before the preview starts. That toggles its flag and refreshes
			// the test buttons.
			int what_index_test_video = Vars.what_test_video_pressed;
			on_test_video_pressed(what_index_test_video, true);
		}
		// ---------------------------------------

		GameView.Start_Preview_2016(this, alarmObj, app_sender, vs);
	}

	// =================================================================
	private void my_setContentView(boolean yes_close_cams) {
		try {
			// gameview is cleared and the camera count refreshed before either scheme builds
			// content.
			gameview = null;
			Get_amount_all_cameras();
			// ---------------------------------
			if (Consts.USE_SURFACE_ARRAY_SXEMA) {
				if (yes_close_cams) {
					GameView.on_destroysurface(alarmObj);
				}
				// ---------------------------------------------------------------------
				mHandler.removeCallbacks(start_preview_all_runn1);
				mHandler.postDelayed(start_preview_all_runn1, start_preview_all_runn1_delayMillis);

			} else {
				// Without the slot scheme a GameView becomes the whole content and gets three
				// input paths. A tap on its parent goes through on_onClick with null arguments,
				// and touches go through on_onClick with the event. A long press opens make_dialog
				// through on_onLongClick.
				gameview = new GameView(this, app_sender);
				setContentView(gameview);
				// --------------------------------
				if (gameview != null) {
					final ViewGroup vg = (ViewGroup) gameview.getParent();
					if (vg != null) {
						vg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								when_click_screen();
							}
						});
					}
				}
				// ----------------------------------
				if (gameview != null) {
					gameview.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return on_onClick(v, event);
						}
					});
				}
				// ----------------------------------
				if (gameview != null) {
					gameview.setOnLongClickListener(new View.OnLongClickListener() {
						public boolean onLongClick(View v) {
							on_onLongClick();
							return true;
						}
					});
				}
				// ----------------------------------
				add_overView();
			}
		} catch (Exception e) {}
	}

	// =================================================================
	private void when_click_screen() {
		// With a null view and event, on_touch skips the hit test, so outside the dim state the
		// tap only returns false.
		on_onClick(null, null);
	}

	// =================================================================
	private void add_overView_camera_hide() {
		// Adds the no-live-camera layer and keeps its progress views for the silence timer. The
		// warning starts hidden; tapping it opens camera preferences and hides it again.
		try {
			// ---------------------------------------------------
			final LayoutInflater mInflater = LayoutInflater.from(this);
			final View overView = mInflater.inflate(MyU.gl(this, "overlay_notif_camera_hide"), null);
			// ----------------------------------------------------
			if (overView != null) {
				addContentView(overView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));

				silence_progress_bar = (ProgressBar) MyU.gv(this, "silence_progress_bar");
				silence_time_progress = (TextView) MyU.gv(this, "silence_time_progress");

				final Button warning_NO_LIVECAMERA = (Button) MyU.gv(this, "warning_NO_LIVECAMERA");
				warning_NO_LIVECAMERA.setTextColor(Color.WHITE);

				warning_NO_LIVECAMERA.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Call_page(Pref_camera.class);
						final boolean yes_show = false;
						show_warning_NO_LIVECAMERA(yes_show);
					};
				});

				final boolean yes_show = false;
				show_warning_NO_LIVECAMERA(yes_show);
			}
			// ----------------------------------------------------
		} catch (Exception e) {}
	}

	// =================================================================
	private void add_overView_opening_camera() {
		// layout_opening_cam stands in overlay_notif_camera_hide, added just before
		opening_camera_progress_bar = (ProgressBar) MyU.gv(this, "opening_camera_progress_bar");
		// Both views are only read here and stay null if the layer that holds them was not added.
		opening_camera_progress = (TextView) MyU.gv(this, "opening_camera_progress");
	}

	// =================================================================
	public void show_layout_opening_cam(boolean yes_show) {
		// Does nothing when the layout is not in the current content.
		try {
			final RelativeLayout lout_opening_cam = (RelativeLayout) MyU.gv(this,
					"layout_opening_cam");
			if (lout_opening_cam != null) {

				int vis = yes_show ? View.VISIBLE : View.INVISIBLE;

				lout_opening_cam.setVisibility(vis);

				// Showing the layout resets the start time, starts the 2-second timer, zeroes the
				// bar and writes the wait length from Vars.check_running_start_preview_sec. Hiding
				// it stops the timer.
				if (vis == View.VISIBLE) {
					// -------------------------
					start_tick_opening_camera_progress_bar = System.currentTimeMillis();
					start_stop_delay_before_opening_cam_timer(true);
					// -------------------------
					opening_camera_progress_bar.setProgress(0);
					// --------------------------
					String text = MyU.gs(this, "silence_time_progress") + " "
							+ Vars.check_running_start_preview_sec + " " + MyU.gs(this, "sec");
					opening_camera_progress.setText(text);
				} else {
					start_stop_delay_before_opening_cam_timer(false);
				}
				// --------------------------

			}
		} catch (Exception e) {}
	}

	// =================================================================
	public void start_stop_delay_before_opening_cam_timer(boolean yes_start) {
		// Start only creates a timer when none runs, and stop only acts on a running one, so
		// repeated calls keep at most one timer.
		try {
			if (yes_start) {
				if (timer_before_opening_cam == null) {
					timer_before_opening_cam = new Timer();
					final int interval_timer = 2000;
					// The first tick comes after 2000 ms and every later one 2000 ms apart. The
					// task runs on the Timer's own thread, so it only posts to the handler,
					// removing any update still pending first.
					timer_before_opening_cam.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							mHandler_progressbar.removeCallbacks(invoke_progressbar_before_opening_cam);
							mHandler_progressbar.post(invoke_progressbar_before_opening_cam);
						}
					}, interval_timer, interval_timer);
				}
			} else {
				// The pending update is removed before cancel, so no stale tick reaches the bar
				// after stop.
				if (timer_before_opening_cam != null) {
					mHandler_progressbar.removeCallbacks(invoke_progressbar_before_opening_cam);
					timer_before_opening_cam.cancel();
					timer_before_opening_cam = null;
				}
			}
		} catch (Exception e) {}
	}

	// =================================================================
	private void update_progressbar_before_opening_cam() {
		if (opening_camera_progress_bar != null) {
			try {
				long cur_tick = System.currentTimeMillis();
				// Elapsed whole seconds times 100 over the wait length: with a 30 s wait, 7 s
				// gives 7*100/30 = 23. A wait of 0 throws ArithmeticException, which is caught,
				// leaving the bar unchanged.
				final int cur_sec = (int) ((cur_tick - start_tick_opening_camera_progress_bar) / 1000);
				final int progress = cur_sec * 100 / Vars.check_running_start_preview_sec;
				opening_camera_progress_bar.setProgress(progress);
			} catch (Exception ee) {}
		}
	}

	// =================================================================
	public void show_warning_NO_LIVECAMERA(boolean yes_show) {
		// Does nothing when the warning layout is absent.
		try {
			final RelativeLayout NO_LIVECAMERA = (RelativeLayout) MyU.gv(this, "id_NO_LIVECAMERA");
			if (NO_LIVECAMERA != null) {
				final int vis;
				// ---------------
				if (!alarmObj.is_work_mode()) {
					// The warning is visible only in work mode with yes_show true. Every other
					// case hides it.
					vis = View.INVISIBLE;
				} else if (!yes_show) {
					vis = View.INVISIBLE;
				} else {
					vis = View.VISIBLE;
				}
				// ---------------------------------------
				NO_LIVECAMERA.setVisibility(vis);

				// Showing the warning restarts the silence count. The bar is reset with a max of
				// 100, the wait text uses Vars.delay_before_slepping_sec, and the timer starts.
				if (vis == View.VISIBLE) {
					// -------------------------
					start_tick_silence_progress_bar = System.currentTimeMillis();
					// -------------------------
					silence_progress_bar.setProgress(0);
					// ---------------------------
					String text = MyU.gs(this, "silence_time_progress") + " "
							+ Vars.delay_before_slepping_sec + " " + MyU.gs(this, "sec");
					silence_time_progress.setText(text);
					// ---------------------------
					final int max_progress = 100;
					silence_progress_bar.setMax(max_progress);
					// ---------------------------
					start_stop_delay_before_workmode_timer(true);
				} else if (alarmObj.is_work_mode()) {
					// Hiding in work mode stops the silence timer; hiding outside work mode leaves
					// any timer as it is.
					start_stop_delay_before_workmode_timer(false);
				}
			}
		} catch (Exception e) {}
	}

	// =================================================================
	private void add_overView_notification_fps() {
		// Adds the fps layer outside work mode. Its button starts hidden and
		// do_set_controls_buttons keeps it hidden; a tap opens the video-record preferences.
		try {
			if (!alarmObj.is_work_mode()) {
				final LayoutInflater mInflater = LayoutInflater.from(this);
				final View overView = mInflater.inflate(MyU.gl(this, "overlay_notif_fps"), null);
				if (overView != null) {
					addContentView(overView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT));
					// ------------------------------------------
					live_fps = (Button) MyU.gv(this, "live_fps");
					if (live_fps != null) {
						live_fps.setTextColor(Color.WHITE);
						live_fps.setVisibility(View.INVISIBLE);
						live_fps.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								On_click_Cur_fps_camera();
							};
						});
					}
				}
			}
		} catch (Exception e) {}
	}

	// =================================================================
	private void add_overView_notification() {
		try {
			// Skips the layer in work mode, and this early return also skips the control refresh
			// at the end.
			if (alarmObj.is_work_mode()) {
				return;
			}

			// ---------------------------------------------------
			final LayoutInflater mInflater = LayoutInflater.from(this);
			// --------------------------------------------------------
			final View overView = mInflater.inflate(MyU.gl(this, "overlay_notif"), null);
			if (overView != null) {
				addContentView(overView,
						new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				// ----------------------------------------
				Cur_fps_camera = (Button) MyU.gv(this, "Cur_fps_camera");
				// The fps and dts buttons start hidden; do_set_controls_buttons decides the fps
				// button later.
				Cur_fps_camera.setTextColor(Color.BLACK);
				Cur_fps_camera.setVisibility(View.INVISIBLE);

				Cur_dts_button = (Button) MyU.gv(this, "Cur_dts_button");
				Cur_dts_button.setTextColor(Color.BLACK);
				Cur_dts_button.setVisibility(View.INVISIBLE);
				// ----------------------------------

				final Button backpress = (Button) MyU.gv(this, "backpress");
				if (backpress != null) {
					backpress.setTextColor(Color.BLACK);
					// The back button stays visible unless MyU.Back_button_is_visible() is false,
					// and a tap on it finishes the screen.
					if (!MyU.Back_button_is_visible()) {
						backpress.setVisibility(View.INVISIBLE);
					}
					backpress.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							finish();
						};
					});
				}
				// ------------------------------------------------------

				HD_image = (Button) MyU.gv(this, "HD_image");
				if (HD_image != null) {
					HD_image.setTextColor(Color.BLACK);
					// The HD/SD label is set before hiding; show_buttons_endoscope decides its
					// visibility later.
					Show_controls_HD_image();
					HD_image.setVisibility(View.INVISIBLE);

					HD_image.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							HD_image_on_click();
						};
					});
				}
				// --------------------------------
				Cur_fps_camera.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						On_click_Cur_fps_camera();
					};
				});
				// ----------------------------------------
				archive = (Button) MyU.gv(this, "id_archive");
				// The archive button starts hidden. Each tap opens the archive at mode 0 and file
				// 0.
				archive.setTextColor(Color.BLACK);
				archive.setVisibility(View.INVISIBLE);

				String text = "  " + MyU.gs(this, "title_activity_archive") + "  ";
				archive.setText(text);

				archive.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Vars.Archive_Mode = 0;
						Vars.archive_file_index = 0;
						Call_page(Archive_Activity.class);
					};
				});

				// ---------------------------------------------------
				params = (Button) MyU.gv(this, "params");
				if (params != null) {
					params.setVisibility(View.INVISIBLE);

					params.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Call_page(Pref_camera.class);
						};
					});
				}
				// ---------------------------------------------------

				Test_dtc = (Button) MyU.gv(this, "Test");
				Test_dtc.setTextColor(Color.WHITE);
				Test_dtc.setVisibility(View.INVISIBLE);
				// ----------------------------
				if (Consts.ENABLE_NEW_DTC_VERSION && !MyU.Check_activity_started_by_bootup_receiver()) {
					// On the new-detector build, with
					// MyU.Check_activity_started_by_bootup_receiver() false and
					// test_dtc_invisible() false, the Test button gets its label and colors but
					// stays hidden.
					if (!test_dtc_invisible()) {
						final int button_visible = View.INVISIBLE;
						set_controls_NEW_DTC_VERSION(button_visible);
					}
				}
				// ---------------------------

				Test_dtc.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						on_test_dtc_click();
					};
				});
			}
		} catch (Exception e) {}
		// Reached after the layer is built or after an exception, but not after the early
		// work-mode return.
		set_controls_buttons();
	}

	/**
	 * Toggles the detector screen. open_setup_new_dtc(true) recreates the activity and returns
	 * false when cameras exist, so the zoom here runs only when it returns true, as it does with
	 * no cameras. With the detector screen then on, a zoom to camera 1 is posted.
	 */
	private void on_test_dtc_click() {
		final boolean reload_monitor_ifNeed = true;
		boolean can_zoom = open_setup_new_dtc(reload_monitor_ifNeed);
		if (can_zoom) {
			final boolean show_message = false;
			when_dtc_zoom_pressed(show_message);
		}
		// -------------------------------------
		if (Vars.yes_display_dtc_screen) {
			mHandler.post(Zoom_test_dtc_runn);
		}
	}

	// =================================================================
	private void Call_page(Class clas) {
		// Starts the given activity class with a fresh explicit intent.
		Intent intent = new Intent();
		intent.setClass(this, clas);
		startActivity(intent);
	}

	// =================================================================
	private void add_overView_CAMERA() {
		// Outside work mode, adds the camera layer. The recording-status button asks for storage
		// write (code 23) before toggling recording. The photo and microphone icons ask for
		// storage (21) and audio (22), and the photo, microphone and detector-info views start
		// hidden.
		try {

			if (alarmObj.is_work_mode()) {
				return;
			}

			// ---------------------------------------------------
			final LayoutInflater mInflater = LayoutInflater.from(this);
			// --------------------------------------------------------
			final String overlay = "overlay_camera";
			final View overView = mInflater.inflate(MyU.gl(this, overlay), null);
			// -------------------------------------------------------------------------------------------
			if (overView != null) {
				addContentView(overView,
						new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			}

			// ---------------------------------------------------------------------------------------------
			status_recording = (Button) MyU.gv(this, "status_recording");
			status_recording.setTextColor(Color.WHITE);
			String st_status = MyU.gs(this, "start_record");
			// Only Vars.ndscp builds get the start-record label; otherwise the layout text stays.
			if (Vars.ndscp) {
				status_recording.setText(st_status);
			}

			status_recording.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final String permission_code = Manifest.permission.WRITE_EXTERNAL_STORAGE;
					// Without the permission the tap only schedules the request; recording starts
					// on a later tap once it is granted.
					boolean ok_done = get_permisssion(permission_code, 23, null);
					if (ok_done) {
						Start.it.on_status_recording();
					}
				};
			});
			// ------------------------------------------------------------
			final int status_recording_vis = View.VISIBLE;
			// Initial visibility goes through show_status_recording, which can still hide or show
			// the button.
			show_status_recording(status_recording_vis);

			// ---------------------------------------------
			im_photo = (ImageView) MyU.gv(this, "im_photo");
			int visibility;
			if (im_photo != null) {
				MyU.gs(this, "it_photo");

				im_photo.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final String permission_code = Manifest.permission.WRITE_EXTERNAL_STORAGE;
						boolean ok = get_permisssion(permission_code, 21, null);
						if (ok) {
							make_photo_frame();
						}
					}
				});
				// --------------------------------------------------
				boolean visible_im_photo = false;
				if (visible_im_photo) {
					visibility = View.VISIBLE;
				} else {
					visibility = View.INVISIBLE;
				}
				im_photo.setVisibility(visibility);
			}
			// ----------------------------------------

			im_microphone = (ImageView) MyU.gv(this, "im_microphone");
			if (im_microphone != null) {
				final boolean can_change = false;
				// false only loads the icon for the saved audio setting, with no toggle and no
				// toast.
				do_click_im_microphone(can_change);
				// --------------------------
				im_microphone.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						final String permission_code = Manifest.permission.RECORD_AUDIO;
						boolean ok = get_permisssion(permission_code, 22, null);
						if (ok) {
							final boolean can_change = true;
							do_click_im_microphone(can_change);
						}
					}
				});
				// --------------------------------------------------
				boolean visible_im_microphone = false;
				if (visible_im_microphone) {
					visibility = View.VISIBLE;
				} else {
					visibility = View.INVISIBLE;
				}
				im_microphone.setVisibility(visibility);
			}
			// ----------------------------------------
			info_dtc = (Button) MyU.gv(this, "info_dtc");
			info_dtc.setTextColor(Color.WHITE);
			boolean yes_dtc_info = false;
			if (yes_dtc_info) {
				visibility = View.VISIBLE;
			} else {
				visibility = View.INVISIBLE;
			}
			info_dtc.setVisibility(visibility);
		} catch (Exception e) {}
	}

	// ===========================================================
	private void add_zoom_CAMERA() {
		// -----------------------------------------
		this.add_overlay_dtc();
		// --------------------------------------
		this.add_logarithm_image();
		// ---------------------------------------------------
		final LayoutInflater mInflater = LayoutInflater.from(this);
		// --------------------------------------------------------
		final String overlay = "overlay_zoom";
		// The detector and endoscope layers are added first, so this zoom layer sits above both.
		// The toggle-camera, black-screen, camera-settings, analysis and detector-settings buttons
		// are wired after it.
		final View overView = mInflater.inflate(MyU.gl(this, overlay), null);
		// -------------------------------------------------------------------------------------------
		if (overView != null) {
			addContentView(overView,
					new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			// ---------------------------------------------------------------------------------------------
			Next_zoom = (Button) MyU.gv(this, "Next_zoom");
			Next_zoom.setVisibility(View.INVISIBLE);
			Next_zoom.setTextColor(Color.BLACK);

			Next_zoom.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Zoom steps are +1 and -1. set_zoom_camera routes them to the local camera
					// for app_sender 2 and to the remote side otherwise.
					int inc_zoom = 1;
					set_zoom_camera(inc_zoom);
				};
			});
			// --------------------------------------
			
			Prev_zoom = (Button) MyU.gv(this, "Prev_zoom");
			Prev_zoom.setVisibility(View.INVISIBLE);
			Prev_zoom.setTextColor(Color.BLACK);

			Prev_zoom.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int inc_zoom = -1;
					set_zoom_camera(inc_zoom);
				};
			});
		}
		// ------------------------------------------------------------------------------
		id_Toggle_cam = (Button) MyU.gv(this, "id_Toggle_cam");
		// Toggle camera starts hidden; do_set_controls_buttons decides when it shows.
		if (id_Toggle_cam != null) {
			id_Toggle_cam.setVisibility(View.INVISIBLE);
			id_Toggle_cam.setTextColor(Color.BLACK);

			id_Toggle_cam.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Toggle_camera();
				};
			});
		}
		// -----------------------------------------------

		id_black_scr = (Button) MyU.gv(this, "id_black_scr");
		if (id_black_scr != null) {
			int vis = View.INVISIBLE;
			// Visible only while the detector screen is shown. A tap opens Pref_Show with
			// data_dtc_smoke and sets Vars.Use_Dialog_theme, so onPause and onResume skip their
			// work for that page.
			if (Vars.yes_display_dtc_screen) {
				vis = View.VISIBLE;
			}
			id_black_scr.setVisibility(vis);
			id_black_scr.setTextColor(Color.BLACK);

			id_black_scr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final String pref = "data_dtc_smoke";
					final Uri data = Uri.parse(pref);
					Vars.Use_Dialog_theme = true;
					MyU.Call_page(it, Pref_Show.class, data, null, null);
				};
			});
		}
		// ---------------------------------------------
		// camera_settings
		// --------------------------------------
		id_camera_settings = (Button) MyU.gv(this, "id_camera_settings");
		if (id_camera_settings != null) {
			id_camera_settings.setTextColor(Color.BLACK);

			int visibility = View.VISIBLE;
			// Hidden when Start.zapret_show_button_in_MainePageScreen(true) or
			// check_zapret_black_scr() is true.
			if (Start.zapret_show_button_in_MainePageScreen(true) || check_zapret_black_scr()) {
				visibility = View.INVISIBLE;
			}
			id_camera_settings.setVisibility(visibility);

			id_camera_settings.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ON_id_camera_settings();
				};
			});
		}
		// --------------------------------------------
		im_analysis = (ImageView) MyU.gv(this, "im_analysis");
		if (im_analysis != null) {

			final boolean can_change = false;
			// Loads the icon for the saved analysis setting without toggling; later taps toggle it
			// and toast.
			click_im_analysis(can_change);
			// --------------------------
			im_analysis.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					final boolean can_change = true;
					click_im_analysis(can_change);
				}
			});
			im_analysis.setVisibility(View.INVISIBLE);
		}
		
		// -----------------------------------------------
		id_dtc_settings = (Button) MyU.gv(this, "id_dtc_settings");
		if (id_dtc_settings != null) {
			id_dtc_settings.setVisibility(View.INVISIBLE);
			id_dtc_settings.setTextColor(Color.BLACK);

			// A tap opens Pref_Show with data_change_dtc, again with the dialog-theme flag set.
			id_dtc_settings.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final String pref = "data_change_dtc";
					final Uri data = Uri.parse(pref);
					Vars.Use_Dialog_theme = true;
					MyU.Call_page(it, Pref_Show.class, data, null, null);
				}
			});
		}
	}

	// =================================================================
	private void ON_id_camera_settings() {
		// The camera preference name from alarmObj becomes the page data.
		String pref = Start.it.alarmObj.get_preference_cam();
		Uri data = Uri.parse(pref);
		MyU.Call_page(it, MyPreferencesActivity2.class, data, null, null);
	}

	// =================================================================
	private boolean use_native_camera() {
		// True only for app_sender 2. Zoom then goes to the local camera, and the Next button asks
		// alarmObj about limits.
		boolean res;
		if (app_sender == 2) {
			res = true;
		} else {
			res = false;
		}
		return res;
	}

	// =================================================================
	public void set_enabled_zoom_buttons(int cur_zoom) {
		// Shows the current zoom through Start.it when present. Outside app_sender 2, Next is
		// enabled for any zoom of 0 or more, so -1 disables it. Prev always asks alarmObj.
		if (Start.it != null) {
			Start.it.show_cur_zoom(cur_zoom, null);
		}
		boolean Next_zoom_enabled;
		if (!use_native_camera()) {
			Next_zoom_enabled = (cur_zoom >= 0);
		} else {
			Next_zoom_enabled = alarmObj.check_Next_zoom_enabled(cur_zoom);
		}
		if (Next_zoom != null) {
			Next_zoom.setEnabled(Next_zoom_enabled);
		}
		boolean Prev_zoom_enabled = alarmObj.check_Prev_zoom_enabled(cur_zoom);
		if (Prev_zoom != null) {
			Prev_zoom.setEnabled(Prev_zoom_enabled);
		}
	}

	// ===========================================================
	public void restore_video_translation_from_server() {
		// Closes the link and waits 300 ms on the calling thread. It then asks Start.it to connect
		// again as a client and finishes this screen.
		try {
			close_video_translation();
			try {
				Thread.sleep(300);
			} catch (Exception ee) {}
			//--------------------------------------
			if (Start.it != null) {
				Start.it.invoke_client();
			}
			// --------------------------------------
			this.finish();
		} catch (Exception e) {}
	}

	// =================================================================
	public void add_overView_REALVIZOR() {
		// ----- REALVIZOR
		final LayoutInflater mInflater = LayoutInflater.from(this);
		// --------------------------------------------------------
		final View overView = mInflater.inflate(MyU.gl(this, "overlay"), null);
		// Adds the remote-view layer and hides its message panel. It wires the close,
		// server-settings, message, channel, archive and camera-switch buttons, then resets the
		// channel controls on the first build or in the detector screen.
		try {
			// -------------------------------------------------------------------------------------------
			if (overView != null) {
				addContentView(overView,
						new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			}
			id_Layout_message = (RelativeLayout) MyU.gv(this, "id_Layout_message");
			if (id_Layout_message != null) {
				id_Layout_message.setVisibility(View.INVISIBLE);
			}
			// ----------------------------------------------
			cur_status_message_remote_access = (Button) MyU.gv(this, "cur_status_message_remote_access");
			cur_status_message_remote_access.setTextColor(Color.WHITE);
			// ------------------------------
			closeButton = (Button) MyU.gv(this, "id_close");
			// Close ends both link sides and finishes the screen through when_finish_translation.
			if (closeButton != null) {
				closeButton.setTextColor(Color.BLACK);
				closeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						when_finish_translation();
					};
				});
			}
			// ----------------------------------------
			Button server_settings = (Button) MyU.gv(this, "server_settings");
			if (server_settings != null) {
				server_settings.setTextColor(Color.BLUE);
				server_settings.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						do_server_settings();
					};
				});
			}
			// -------------------------

			// -------------------
			cur_status_message_remote_access.setOnClickListener(new View.OnClickListener() {
				// Tapping the message hides the panel and, except in mode 3, restarts the link,
				// which finishes this screen.
				public void onClick(View v) {

					if (id_Layout_message != null) {
						id_Layout_message.setVisibility(View.INVISIBLE);
					}
					//-----------
					if (app_sender != 3) {
						MainPageActivity.it.restore_video_translation_from_server();
					}
				}
			});
			// -------------------------------

			// -------------------------------
			Cur_canal = (Button) MyU.gv(this, "Cur_canal");
			Cur_canal.setVisibility(View.INVISIBLE);
			// ----------------------------------------
			net_Archive = (Button) MyU.gv(this, "net_Archive");
			net_Archive.setTextColor(Color.BLACK);
			net_Archive.setVisibility(View.INVISIBLE);

			net_Archive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Marks the archive call, so the next on_resume closes this screen and reopens
					// the LAN connection.
					was_call_remote_archive = true;
					// ------------------------------
					boolean required_dialog = true;
					alarmObj.call_remote_archive(app_sender, required_dialog);
					// ------------------------------
				};
			});

			// ----------------------------------------
			sip_camera = (Button) MyU.gv(this, "sip_camera");
			if (sip_camera != null) {
				sip_camera.setTextColor(Color.BLACK);
				sip_camera.setVisibility(View.INVISIBLE);

				sip_camera.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Flips between 0 and 1 (0 gives 1, 1 gives 0), saves it and asks the
						// remote side to change camera.
						Vars.cur_camera_index_for_localnet = 1 - Vars.cur_camera_index_for_localnet;
						int cam_index = Vars.cur_camera_index_for_localnet;
						MyU.Save_int_preferences("cur_camera_index_for_localnet", cam_index);

						invoke_cam(cam_index);
					};
				});
			}
			// ----------------------------------------
			Cur_canal.setTextColor(Color.BLACK);
			Cur_canal.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// ------------------------
					if (app_sender != 1) {
						// Outside mode 1 a tap only shows a warning from alarmObj; a long press
						// opens the Pref_realvizor page instead.
						alarmObj.show_unlegal_translate_video_my_server_to_client_warning();
					}
				};
			});
			// --------------------------------------------

			Cur_canal.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					MyU.Call_page(MainPageActivity.this, Pref_realvizor.class, null, null, null);
					return true;
				}
			});
			// --------------------------------------------

			Next_canal = (Button) MyU.gv(this, "Next_canal");
			Next_canal.setTextColor(Color.BLACK);

			// Next and Prev move the channel index by +1 and -1.
			Next_canal.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					select_nextcanal(1);
				};
			});

			Prev_canal = (Button) MyU.gv(this, "Prev_canal");
			Prev_canal.setTextColor(Color.BLACK);

			Prev_canal.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					select_nextcanal(-1);
				};
			});

		} catch (Exception e) {}

		// ----------------------------------------------------
		if (cn_form_was_created <= 1 || Vars.yes_display_dtc_screen) {
			// on_resume has already counted 1 before this delayed layer is added on the first
			// build, so later resumes keep the channel controls unless the detector screen is on.
			this.ShowControls_initial();
		}
	}

	/**
	 * Adds the big-message layer, hidden at first. A tap on its button hides the panel and asks
	 * alarmObj to hang up with diagnostics set to 1.
	 */
	public void add_overView_MESSAGE() {
		// ----- REALVIZOR
		final LayoutInflater mInflater = LayoutInflater.from(this);
		// --------------------------------------------------------
		final View overView = mInflater.inflate(MyU.gl(this, "overlay_message"), null);
		try {
			// -------------------------------------------------------------------------------------------
			if (overView != null) {
				addContentView(overView,
						new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			}
			// ------------------------------
			id_Layout_message2 = (RelativeLayout) MyU.gv(this, "id_Layout_message2");
			// ----------------------------------------------
			cur_status_message_remote_access2 = (Button) MyU.gv(this, "cur_status_message_remote_access2");
			if (cur_status_message_remote_access2 != null) {
				cur_status_message_remote_access2.setTextColor(Color.WHITE);
				if (id_Layout_message2 != null) {
					id_Layout_message2.setVisibility(View.INVISIBLE);
				}

				cur_status_message_remote_access2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						id_Layout_message2.setVisibility(View.INVISIBLE);
						final int yes_diagnostics = 1;
						Start.it.alarmObj.do_HangUp(0, yes_diagnostics);
					}
				});
			}
		} catch (Exception e) {}
	}

	
	// ===================================================
	private void invoke_cam(int camera_index) {
		try {
			// Asks the remote side to change camera, then toasts the toggle text with the name
			// MyU.what_cam gives for camera_index.
			alarmObj.call_change_camera_at_remote_server(app_sender, true);
			// ----------------------
			
			String MESS = MyU.gs(this, "toggleCamera") +"  "+MyU.what_cam(this, camera_index);
			//-------------
			final int duration = Toast.LENGTH_SHORT;
			Show_toast2(MESS, duration);
		} catch (Exception e) {}
	}

	// =======================================================================
	public void add_overView_REALVIZOR_translation() {
		// Adds the translation layer for every mode. Its layout starts hidden, and its TextureView
		// is kept in the public display_surface_view.
		try {
			// ----------------------------------------------------
			final LayoutInflater mInflater = LayoutInflater.from(this);
			// --------------------------------------------------------
			final View overView = mInflater.inflate(MyU.gl(this, "overlay_translation"), null);
			// -------------------------------------------------------------------------------------------
			if (overView != null) {
				addContentView(overView,
						new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

				id_layout_translation = (RelativeLayout) MyU.gv(this, "id_layout_translation");
				id_layout_translation.setVisibility(View.INVISIBLE);

				display_surface_view = (TextureView) MyU.gv(this, "surf_view_webcam");
			}
		} catch (Exception e) {}
	}

	// ==============================================================
	private void select_nextcanal(int direction) {
		// -------------------------
		Vars.cur_canal_index += direction;
		// The stepped index is passed through MyU.get_legal_index with Vars.num_cur_canals before
		// use. The controls and a new frame request follow, and the index is saved last.
		Vars.cur_canal_index = MyU.get_legal_index(Vars.num_cur_canals, Vars.cur_canal_index);

		// ------------------------------------
		ShowControls_for_curcanal();

		// -----------------------------------
		GameView.Try_requst_new_frame();

		// ---------------------------------------
		MyU.Save_int_preferences("cur_canal_index", Vars.cur_canal_index);
	}

	// ---------------------------------------------------------------

	// =================================================================
	private void ShowControls_initial() {

		// Clears the frames flag and hides the channel, archive and camera buttons and the
		// analysis icon. The black-screen button stays visible only in the detector screen. A null
		// view throws, which is caught, and the views after it are left unchanged.
		was_incoming_frames = false;
		// ---------------------------

		try {

			Prev_canal.setVisibility(View.INVISIBLE);
			Next_canal.setVisibility(View.INVISIBLE);
			Cur_canal.setVisibility(View.INVISIBLE);

			id_dtc_settings.setVisibility(View.INVISIBLE);

			this.show_im_analysis(View.INVISIBLE);

			int visible_black_scr = View.INVISIBLE;
			if (Vars.yes_display_dtc_screen) {
				visible_black_scr = View.VISIBLE;
			}
			id_black_scr.setVisibility(visible_black_scr);

			// ----------------------------------------------------
			if (net_Archive != null) {
				net_Archive.setVisibility(View.INVISIBLE);
			}
			if (sip_camera != null) {
				sip_camera.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {}
		// --------------------------------------------------
	}

	// ---------------------------------------------------------------
	public void frames_was_opened__realvizor() {
		// Marks frames as arrived and shows the channel controls at once.
		was_incoming_frames = true;
		ShowControls_for_curcanal();
	}

	/**
	 * Does nothing until frames have arrived. The channel number comes from
	 * Vars.cur_arr_of_canals; an index outside the array throws, skipping the label and button
	 * updates in that block, but the analysis icon and the arrows are still set.
	 */
	public void ShowControls_for_curcanal() {
		// ---------------------------
		if (was_incoming_frames) {
			final int vis_buttons_net_Archive;
			final int vis_buttons_cur_canal;
			String st_ip = "";
			try {
				if (id_Layout_message != null) {
					id_Layout_message.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {}

			try {
				Vars.cur_canal = Vars.cur_arr_of_canals[Vars.cur_canal_index];
				String st_text = "   [" + MyU.gs(this, "camera") + " " + Vars.cur_canal + "] ";
				// ------------------------------------------------------------------------------
				if (Vars.remote_access_mode == 1) {
					// Remote-access mode 1 prefixes the label with Vars.cur_IPSend; mode 2 and
					// other modes add nothing.
					st_ip = Vars.cur_IPSend;
				}
				if (Vars.remote_access_mode == 2) {
					st_ip = "";
				}

				st_text = st_ip + st_text;
				// -----------------------------

				if (app_sender == 1) {
					// Sender 1 shows only the bare channel number.
					st_text = " " + Vars.cur_canal + " ";
				}
				Cur_canal.setText(st_text);

				// The server channel count picks the buttons. With 3 channels the label shows and
				// the archive hides. With exactly 1 the archive shows, and the camera switch shows
				// too if the remote device has 2 or more cameras. With 0 both hide.
				boolean yes_buttons_cur_canal = (Vars.cn_total_canals_on_server > 1);
				vis_buttons_cur_canal = yes_buttons_cur_canal ? View.VISIBLE : View.INVISIBLE;
				Cur_canal.setVisibility(vis_buttons_cur_canal);

				// ------------------------------------
				final boolean yes_buttons_net_Archive = (Vars.cn_total_canals_on_server == 1);
				vis_buttons_net_Archive = yes_buttons_net_Archive ? View.VISIBLE : View.INVISIBLE;
				net_Archive.setVisibility(vis_buttons_net_Archive);

				if (sip_camera != null) {
					boolean yes_vis_camera_button = yes_buttons_net_Archive
							&& Vars.cn_total_cameras_at_remote_android > 1;
					int vis_camera_button = yes_vis_camera_button ? View.VISIBLE : View.INVISIBLE;
					sip_camera.setVisibility(vis_camera_button);
				}
				// --------------------------------------------------

				if (id_Layout_message != null) {
					id_Layout_message.setVisibility(View.INVISIBLE);
					// --------------------------
					if (Next_zoom != null) {
						// Zoom buttons follow the archive button here, but only while the message
						// panel exists.
						Next_zoom.setVisibility(vis_buttons_net_Archive);
						Prev_zoom.setVisibility(vis_buttons_net_Archive);
					}
				}
				if (id_black_scr != null) {
					// The black-screen button is shown unless check_zapret_black_scr() is true,
					// and always in the detector screen; nothing in this block hides it.
					final boolean zapret_ = check_zapret_black_scr();
					if (!zapret_ || Vars.yes_display_dtc_screen) {
						id_black_scr.setVisibility(View.VISIBLE);
						// ------------------------------------------------------
					}
				}
				
				if (id_dtc_settings != null) {
					final boolean zapret_ = check_zapret_black_scr();
					if (!zapret_) {
						id_dtc_settings.setVisibility(View.VISIBLE);
					}
				}

			} catch (Exception e) {}
			// ----------------------------------
			final int vis_im_analysis = View.VISIBLE;
			this.show_im_analysis(vis_im_analysis);
			// -----------------------------
			if (Prev_canal != null) {
				int visibility;
				// The channel arrows need more than one local channel and
				// yes_can_visible_buttons(): remote mode 0 or sender 1, with more than one channel
				// on the server.
				if (Vars.num_cur_canals > 1 && yes_can_visible_buttons()) {
					visibility = View.VISIBLE;
				} else {
					visibility = View.INVISIBLE;
				}
				Prev_canal.setVisibility(visibility);
			}
			// -----------------------------------------
			if (Next_canal != null) {
				int visibility;
				final int last_canal_index = Vars.num_cur_canals - 1;
				if (Vars.num_cur_canals > 1 && yes_can_visible_buttons()) {
					visibility = View.VISIBLE;
				} else {
					visibility = View.INVISIBLE;
				}
				Next_canal.setVisibility(visibility);
			}
		} // was_incoming_frames
	}

	// ================================================================
	private void show_im_analysis(int vis) {
		try {
			if (im_analysis != null) {

				// A USB camera hides the analysis icon, but the detector screen shows it in every
				// case, since that check comes last.
				if (Vars.enable_usb_cam) {
					vis = View.INVISIBLE;
				}
				if (Vars.yes_display_dtc_screen) {
					vis = View.VISIBLE;
				}
				// -----------------------------------------------------
				im_analysis.setVisibility(vis);
			}
		} catch (Exception e) {}
	}

	// ================================================================
	private boolean check_zapret_black_scr() {
		// True for Vars.ndscp or Vars.usbca builds, and while the detector screen is shown.
		boolean res = false;
		// --------------------------------
		boolean use_usb = Vars.ndscp || Vars.usbca;
		// ---------------------------
		res = use_usb || Vars.yes_display_dtc_screen;
		// ---------------------------
		return res;
	}

	// =================================================================
	public void show_big_message(String mess, int yes_visible) {
		// Shows or hides the big-message panel with the given visibility. A null message uses the
		// default remote-access status text.
		try {
			if (id_Layout_message2 != null) {
				id_Layout_message2.setVisibility(yes_visible);
				// ------------------------------------
				if (cur_status_message_remote_access2 != null) {
					String text = mess;
					if (text == null) {
						text = MyU.gs(this, "cur_status_message_remote_access");
					}
					cur_status_message_remote_access2.setText(text);
				}
				// ------------------------------------
			}
		} catch (Exception e) {}
	}

	// =================================================================
	private boolean yes_can_visible_buttons() {
		// True only when remote mode is 0 or the sender is 1, and the server reports more than one
		// channel.
		boolean yes_vis;
		yes_vis = (Vars.remote_access_mode == 0) || (app_sender == 1);
		if (yes_vis) {
			if (Vars.cn_total_canals_on_server > 1) {
				yes_vis = true;
			} else {
				yes_vis = false;
			}
		} else {
			yes_vis = false;
		}
		return yes_vis;
	}

	// =================================================================
	public void Show_toast(String text, int gravity, int duration) {
		// Toast on the application context at the given gravity, with any exception ignored.
		try {
			Context context = getApplicationContext();
			Toast toast = Toast.makeText(context, text, duration);
			toast.setGravity(gravity, 0, 0);
			toast.show();
		} catch (Exception e) {}
	}

	// ================================================================
	public void show_camera_info() {
		Call_page(Pref_camera.class);
	}

	public void show_camera_info3() {
		// --------------------------------------------------------
		final LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// ---------------------------------------------------------------------------------------------
		final String activity_param = "activity_param";
		final String id_dtc_param = "id_dtc_param";
		// Inflates activity_param into the id_dtc_param root. The dialog's only button cancels it.
		final View layout = inflater.inflate(MyU.gl(this, activity_param),
				(ViewGroup) MyU.gv(this, id_dtc_param));
		// ----------------------
		final AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(layout);
		final AlertDialog dialog = builder.create();
		// ---------------------------------------------
		String st_warning = MyU.gs(this, "camera_info");
		dialog.setTitle(st_warning);
		// ---------------------------------------------
		dialog.setCancelable(true);
		// ----------------------------------------------
		final String st_command = MyU.gs(this, "command_continue");
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, st_command,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		dialog.show();
	}

	public void show_camera_info2() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// ---------------------------------------------
		String st_warning = MyU.gs(this, "camera_info");
		dialog.setTitle(st_warning);
		// ---------------------------------------------
		st_warning = Start.it.What_stroka_fps_camera();
		// The message is the camera fps line from Start.it.
		dialog.setMessage(st_warning);
		// ---------------------------------------------
		dialog.setCancelable(true);
		// ----------------------------------------------
		String st_command = MyU.gs(this, "command_continue");
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, st_command,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		dialog.show();
	}

	// ===========================================================
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		String mess = MyU.gs(this, "lowMemory");
		try {
			// Writes the low-memory text to alarmObj's log and ignores failures.
			alarmObj.add_log(mess);
		} catch (Exception e) {}
	}

	/**
	 * Vars.Use_Dialog_theme is set just before opening dialog-style preference pages. While it is
	 * true, onPause and onResume leave the camera and layout alone, and onResume clears it
	 * afterwards.
	 */
	private boolean yes_pause_zapret() {
		boolean res = Vars.Use_Dialog_theme;
		return res;
	}

	@Override
	public void onPause() {
		if (!yes_pause_zapret()) {
			this.on_pause();
		}
		super.onPause();
	}

	private void close_cam_ifCan() {
		this.do_close_cam_ifCan();
	}

	private void close_cam_ifCan222() {
		if (!fl_pause) {
			boolean yes_now_writing_avi = alarmObj.check_yes_now_writing_avi();
			if (yes_now_writing_avi) {
				do_show_finish_mess();
			}
		}
		mHandler.post(close_cam_ifCan_runn);
	}

	/**
	 * Closes only while not yet paused. The legacy scheme closes the camera through alarmObj; the
	 * slot scheme destroys the surfaces and returns true. on_pause and before_Destroy call this
	 * before they set fl_pause, because afterwards it would do nothing.
	 */
	private boolean do_close_cam_ifCan() {
		boolean res = false;
		// -----------------------------
		try {
			if (!Consts.USE_SURFACE_ARRAY_SXEMA) {
				if (!fl_pause) {
					alarmObj.do_close_camera();
				}
			} else {
				if (!fl_pause) {
					GameView.on_destroysurface(alarmObj);
					res = true;
				}
			}
		} catch (Exception e) {}
		// ---------------------------
		return res;
	}

	// -----------------------------------------------------------
	private void do_show_finish_mess() {
		// Gets the text through Start.it and shows it top-right through Show_toast; without
		// Start.it nothing is shown.
		if (Start.it != null) {
			String mess = MyU.gs(Start.it, "save_avi_file");
			final int duration = Toast.LENGTH_SHORT;
			Show_toast(mess, duration);
		}
	}

	private void on_pause() {
		if (!fl_pause) {
			// Runs once per pause. It closes the camera while fl_pause is still false, drops the
			// pending rebuild, then restores brightness, screen lock and ringer, and removes the
			// delayed dim, work-mode and progress runnables.
			close_cam_ifCan();
			//--------------------
			fl_pause = true;
			mHandler.removeCallbacks(start_preview_all_runn1);
			//--------------------
			try {
				dakr_brightness(false);
				// ----------------------
				boolean even_alpha = true;
				alarmObj.lock_screen_bright(Start.it, even_alpha, 1);
				final boolean on_resume = false;
				set_new_ringer_ifcan(on_resume);
				// -----------------------------------------------------------
				mHandler.removeCallbacks(invoke_DARK_screen);
				mHandler.removeCallbacks(invoke_start_camera_in_workmode);
				mHandler_progressbar.removeCallbacks(invoke_progressbar_before_workmode);
				mHandler_progressbar.removeCallbacks(invoke_progressbar_before_opening_cam);
			} catch (Exception ee) {}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// ---------------
		fl_pause = false;
		// Both flags are cleared first, so the rebuild and the animation loop may run again.
		fl_destroy = false;

		// ---------------------------------
		try {
			// A null Start.it throws here and leaves the previous value.
			who_sender_proga = Start.it.who_sender_proga;
		} catch (Exception e1) {}

		// -----------
		if (!yes_pause_zapret()) {
			on_resume();
		}
		// Cleared after the check, so only the resume right after a dialog-style page is skipped.
		Vars.Use_Dialog_theme = false;
	}

	private void on_resume() {
		try {
			// ------------------------------------------------------
			if (was_call_remote_archive){
				// Back from the remote archive: closes the link, finishes, and reopens the LAN
				// connection through Start.it.
				was_call_remote_archive = false;
				close_video_translation();
				this.finish();
				Start.it.reopen_LAN_connection();
			}else if(MyU.now_mirrow_mission()) {
				// In a MyU.now_mirrow_mission() case: confirms the preferences file through
				// AlarmClassUtils, closes the link and finishes.
				AlarmClassUtils.OK_oper_send_preferences_file(alarmObj, true);
				// ----------------------------
				close_video_translation();
				this.finish();
			} else {
				// ---------------------
				final boolean close_cams = true;
				// Otherwise the screen is rebuilt: cameras close now and the layout follows after
				// the rebuild delay.
				my_setContentView(close_cams);
				// ---------------------
				if (app_sender != 3) {
					// The auto-test timer starts for every sender except 3.
					alarmObj.start_stop_autotesttimer(true);
				}
		
				//----------------
				this.started_invoke_DARK_screen = false;
				//--------------------------------------------------------
				boolean even_alpha = true;
				alarmObj.lock_screen_bright(Start.it, even_alpha, 1);
				// ------------------
				start_dakr_brightness_ifcan();
				// ----------------------
				final boolean on_resume = true;
				set_new_ringer_ifcan(on_resume);
				// ------------------------------------------------
				show_warning_NO_LIVECAMERA_ifcan();
				// -------------------------------------
				Vars.was_changed_account_for_cloude = false;
				// --------------------------
				final boolean now_testing = Vars.need_test_sending_email;
				final int delay_before_slepping_sec = Vars.delay_before_slepping_sec;
				// Senders 1, 2 and 3 all abort, so the work-mode start is posted only for other
				// sender values, and then only when testing e-mail or in work mode.
				final boolean aborted = (app_sender == 1) || 
						(app_sender == 2) || 
						(app_sender == 3);
						
				if (!aborted) {
					if (now_testing || 
						alarmObj.is_work_mode())
					{
						final int delayMillis = 1000;
						// ----------------------
						mHandler.postDelayed(invoke_start_camera_in_workmode, delayMillis);
					}
				}
				// --------------------------
				cn_form_was_created++;
				// --------------------------
			}
		} catch (Exception e) {}
	}

	@Override
	public void onBackPressed() {
		// Marks the back press and leaves the detector screen and its full-screen choice. It
		// resets the start flags and closes the camera through on_pause before super.onBackPressed
		// finishes the activity. The onPause that follows then finds fl_pause set and does
		// nothing.
		Vars.onBackPressed_MainPageActivity = true;
		// -------------------------------------------------
		do_wakeup(false);
		// -------------------------------------------------
		if (Vars.yes_display_dtc_screen) {
			// ---------------------------
			Vars.fullscreen_camera_index = -1;
		}
		// ----------------------------
		Vars.yes_display_dtc_screen = false;
		// ----------------------------
		Vars.was_external_invoked = 0;
		Vars.yes_show_dtc_grid = false;

		// ----------------------------
		AlarmClassUtils.reset_all_start_flags(this);

		// ---------------------
		on_pause();

		//--------------
		super.onBackPressed();
	}

	/**
	 * When Vars.started_by_bootup_receiver is 1, clears it and resets the start flags.
	 * force_finish also finishes the activity.
	 */
	private void do_wakeup(boolean force_finish) {
		try {
			if (Vars.started_by_bootup_receiver == 1) {
				// ----------------------------------
				Vars.started_by_bootup_receiver = 0;
				// ----------------------------------
				AlarmClassUtils.reset_all_start_flags(this);
			}
			if (force_finish) {
				finish();
			}
		} catch (Exception e1) {}
	}

	public void show_warning_NO_LIVECAMERA_ifcan() {
	}

	// ----------------------------------------------------------

	private void set_new_ringer_ifcan(boolean on_resume) {
		// -----------------------------------------------
		// The ringer of the common page (index as MyU.what_ringer_constant gives it) while this
		// screen is shown; the phone's own ringer comes back on pause
		if (on_resume) {
			// Vars.ringer_mode is clamped to 0..2 before indexing: 1 gives normal, 7 gives silent
			// and -1 gives vibrate. The value MyU.setRingerMode returns is kept for the pause
			// path.
			final int[] modes = {android.media.AudioManager.RINGER_MODE_VIBRATE,
					android.media.AudioManager.RINGER_MODE_NORMAL, android.media.AudioManager.RINGER_MODE_SILENT};
			Vars.old_ringer_mode = MyU.setRingerMode(this, modes[Math.max(0, Math.min(2, Vars.ringer_mode))]);
		} else if (Vars.old_ringer_mode >= 0) {
			// Restores only a stored value of 0 or more, then sets it to -1, so a second pause
			// restores nothing.
			MyU.setRingerMode(this, Vars.old_ringer_mode);
			Vars.old_ringer_mode = -1;
		}
	}

	/**
	 * The dim state applies only with Vars.what_mission 0 and
	 * MyU.Check_activity_started_by_bootup_receiver() true.
	 */
	private boolean check_dakr_brightness() {
		final boolean res = (Vars.what_mission == 0) && MyU.Check_activity_started_by_bootup_receiver();
		return res;
	}

	private void start_dakr_brightness_ifcan() {
		try {

			if (check_dakr_brightness()) {
				// ----------------------
				if (!started_invoke_DARK_screen) {
					// Posts one dim request 3 s ahead. The flag blocks repeats until
					// dakr_brightness clears it, which lets a tap in the dim state re-arm the
					// timer.
					started_invoke_DARK_screen = true;
					mHandler.removeCallbacks(invoke_DARK_screen);
					final int delayMillis = 3000;
					mHandler.postDelayed(invoke_DARK_screen, delayMillis);
					// ----------------------
				}
			}
		} catch (Exception ee) {}
	}

	// ----------------------------------------------------------
	private boolean dakr_brightness(final boolean yes_dark) {
		boolean result = false;

		final boolean is_work_mode_now = check_dakr_brightness();
		// Acts when dimming under check_dakr_brightness() or when brightening in any state. It
		// returns true only for brightening.
		if (is_work_mode_now || !yes_dark) {

			// Both paths clear the timer flag, so start_dakr_brightness_ifcan may post again.
			this.started_invoke_DARK_screen = false;
			// -----------------------------------
			if (yes_dark) {
				// Dimming marks the silence period as finished before the level is set.
				Vars.silence_before_workmode_is_finished = true;
				// Setting brightness
				// -----------------------------------------
				final int br = Vars.brigtness_workmode;
				// Vars.brigtness_workmode maps to a window level by bands: below 5 gives 0.01, 5-9
				// 0.05, 10-14 0.10, 15-19 0.20, 20-39 0.40, 40-59 0.60, 60-79 0.80, and 80 or more
				// 0.95. For example, 12 gives 0.10 and a negative value gives 0.01.
				if (br < 5) {
					final float value = 0.01f;
					refreshBrightness(value);
				} else if (br < 10) {
					final float value = 0.05f;
					refreshBrightness(value);
				} else if (br < 15) {
					final float value = 0.10f;
					refreshBrightness(value);
				} else if (br < 20) {
					final float value = 0.20f;
					refreshBrightness(value);
				} else if (br < 40) {
					final float value = 0.40f;
					refreshBrightness(value);
				} else if (br < 60) {
					final float value = 0.60f;
					refreshBrightness(value);
				} else if (br < 80) {
					final float value = 0.80f;
					refreshBrightness(value);
				} else {
					final float value = 0.95f;
					refreshBrightness(value);
				}
				// -----------------------------------------
			} else {
				// -----------------------
				final float value = 0.95f;
				// Brightening always uses 0.95.
				refreshBrightness(value);
				// -----------------------
				result = true;
			}
			//--------------------------
			final boolean yes_show = false;
			// Both paths hide the no-live-camera warning, which in work mode also stops its timer.
			show_warning_NO_LIVECAMERA(yes_show);
		}
		// ---------------------
		return result;
	}

	// -----------------------------------------------------------
	private void refreshBrightness(final float brightness) {
		try {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Screen and button brightness are window attributes, as fractions of full brightness;
			// they override the system level only while this window is shown.
			lp.screenBrightness = brightness;
			lp.buttonBrightness = brightness;
			getWindow().setAttributes(lp);
		} catch (Exception ee) {}
	}

	// ----------------------------------------------------------

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		// before_Destroy closes cameras and links first.
		before_Destroy();
		// -----------------
		if (this == MainPageActivity.it) {
			// Cleared only while it still points at this instance, so a newer instance that has
			// already replaced it keeps its registration.
			MainPageActivity.it = null;
		}
		// -----------------
		super.onDestroy();
	}

	// ==============================================================
	public void start_stop_delay_before_workmode_timer(boolean yes_start) {
		// Same rules as the opening-camera timer: at most one 2-second timer, whose ticks post
		// update_progressbar_before_workmode to the main thread.
		try {
			if (yes_start) {
				if (timer_before_workmode == null) {
					timer_before_workmode = new Timer();
					final int interval_timer = 2000;
					timer_before_workmode.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							mHandler_progressbar.removeCallbacks(invoke_progressbar_before_workmode);
							mHandler_progressbar.post(invoke_progressbar_before_workmode);
						}
					}, interval_timer, interval_timer);
				}
			} else {
				if (timer_before_workmode != null) {
					mHandler_progressbar.removeCallbacks(invoke_progressbar_before_workmode);
					timer_before_workmode.cancel();
					timer_before_workmode = null;
				}
			}
		} catch (Exception e) {}
	}

	private void update_progressbar_before_workmode() {
		if (silence_progress_bar != null) {
			try {
				long cur_tick = System.currentTimeMillis();
				final int cur_sec = (int) ((cur_tick - start_tick_silence_progress_bar) / 1000);
				// Elapsed whole seconds times 100 over Vars.delay_before_slepping_sec: 45 s of a
				// 60 s wait gives 75. Past the wait the value exceeds 100, which ProgressBar
				// clamps to the max of 100. A wait of 0 throws and is caught.
				final int progress = cur_sec * 100 / Vars.delay_before_slepping_sec;
				silence_progress_bar.setProgress(progress);
			} catch (Exception ee) {}
		}
	}

	// =================================================================
	public void Show_toast(CharSequence text, int duration) {
		// Top-right toast; unlike the other toast helpers it does not catch exceptions.
		final int gravity = Gravity.TOP | Gravity.RIGHT;
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	public void Show_toast2(CharSequence text, int duration) {
		try {
			// Top-left toast with any exception ignored.
			final int gravity = Gravity.LEFT | Gravity.TOP;
			Context context = getApplicationContext();
			Toast toast = Toast.makeText(context, text, duration);
			toast.setGravity(gravity, 0, 0);
			toast.show();
		} catch (Exception e) {}
	}

	// =======================================================
	public void show_run_video_limitation_freeversion() {
		// Free-version notice whose only button closes the dialog and finishes the screen.
		try {
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			// ---------------------------------------------
			String st_warning = MyU.gs(this, "id_runvideo_limit_FREEVERSION");
			dialog.setMessage(st_warning);
			dialog.setTitle(MyU.gs(this, "id_limitations_FREEVERSION"));
			// ----------------------------------------------
			final String st_command = MyU.gs(this, "command_close_video");
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, st_command,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// ----------------------
							MainPageActivity.this.finish();
						}
					});
			dialog.show();
		} catch (Exception e) {}
	}

	// =================================================================
	public void before_Destroy() {
		// Order matters. fl_destroy stops animation repeats, the pending rebuild is dropped, and
		// the camera is closed while fl_pause is still false; only then is fl_pause set.
		fl_destroy = true;
		mHandler.removeCallbacks(start_preview_all_runn1);
		// ----------------------
		try {
			this.close_cam_ifCan();
			fl_pause = true;
		} catch (Exception e) {}
		// -----------------------------
		try {
			// Outside a mirror mission, the peer or client side and the receiver and socket are
			// closed. Inside one, alarmObj is told through zapret_video_translation, with a
			// message, instead.
			if (!MyU.now_mirrow_mission()) {
				close_video_translation_from_server_as_client();
				// ---------------------------------------------------------------------
				close_video_translation();
			} else {
				final boolean yes_message = true;
				alarmObj.zapret_video_translation(app_sender, yes_message);
			}
			// ---------------------------------------------------------------------
			AlarmClassUtils.Activity_waite_send_file_dialog_FINISH();
			// ---------------------------------------------------------
			alarmObj.close_log_file_if_Can();
			// ---------------------------
			System.gc();
			// With the slot array gone, get_main_SurfaceView returns null for anything that runs
			// after this.
			Vars.surface_view_arr = null;
			// ---------------------------
		} catch (Exception e) {}
	}

	// =================================================================
	public static void close_video_translation() {
		// Static teardown of the shared receiver and socket. The receiver is told to finish,
		// stopped and joined. Both references end null even when a step throws.
		try {
			if (Vars.recepter != null) {
				Vars.recepter.send_finishing();
				Vars.recepter.stopTread(0);
				Vars.recepter.join();
			}
		} catch (Exception e) {}
		Vars.recepter = null;
		// ----------------------------------
		try {
			if (Vars.openSocket != null) {
				Vars.openSocket.close_socket();
			}
		} catch (Exception e) {}
		// -------------------------------
		Vars.openSocket = null;
	}

	// =================================================================
	public void close_video_translation_from_server_as_client() {
		try {
			// Senders other than 3 disconnect the peer. Sender 3 toasts the disconnect and closes
			// the client translation in alarmObj.
			if (app_sender != 3) {
				alarmObj.disconnect_Peer();
			} else {
				// ---------------------------------------------------------------
				String mess = MyU.gs(this, "mess_iam_disconnect_from_server_as_client");
				final int duration = Toast.LENGTH_SHORT;
				Show_toast2(mess, duration);
				// ---------------------------------------------------------------
				alarmObj.close_video_translation_from_server_as_client();
			}
		} catch (Exception e1) {}
	}

	// ----------------------------------------------------------------
	private void dialog_check_finish_translation() {

		// Confirm dialog: the positive button ends the translation and finishes the screen; the
		// negative one only closes the dialog.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// ----------------------------------------------
		String st_warning = MyU.gs(this, "finish_translation");
		dialog.setTitle(st_warning);
		// ---------------------------------------------
		st_warning = MyU.gs(this, "finish_translation2");
		dialog.setMessage(st_warning);
		// ----------------------------------------------
		dialog.setCancelable(true);
		// ----------------------------------------------
		String st_command = MyU.gs(this, "command_cancel_translation");
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, st_command,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainPageActivity.this.when_finish_translation();
						dialog.cancel();
					}
				});
		// ----------------------------------------------------
		st_command = MyU.gs(this, "command_cancel");
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, st_command,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		// ----------------------------------------------------
		dialog.show();
	}

	public void when_finish_translation() {
		// Closes the receiver and socket first, then the peer or client side, then finishes.
		close_video_translation();
		close_video_translation_from_server_as_client();
		// -------------------------------------------------
		this.finish();
	}

	// ========================================================
	private void Check_frames_was_opened_realvizor() {
		boolean yes_webcam_translation = false;
		try {
			if (Vars.recepter != null) {
				yes_webcam_translation = Vars.recepter.frames_was_opened;
			}
			if (yes_webcam_translation || was_incoming_frames) {
				was_incoming_frames = true;
				ShowControls_for_curcanal();
				// ---------------------------------------------
				Start.it.alarmObj.invoke_live_video_translation(false);
			}
		} catch (Exception e) {}
	}

	// ========================================================
	private void Toggle_camera() {
		// Flips Vars.camera_index between 0 and 1 and saves it as a string preference. It then
		// recreates the activity, so the rebuild opens the other camera.
		Vars.camera_index = 1 - Vars.camera_index;
		String pref = String.valueOf(Vars.camera_index);
		MyU.Save_preferences("camera_index", pref);
		//-------------------------------
		restart_monitor_w_dtc_screen();
	}

	// ========================================================
	final static public void set_controls_Toggle_cam(Context context, Button id_Toggle_cam,
			AlarmClass alarmObj, int camera_index_common, boolean yes_toast) {
		// Static, taking the context and the button as arguments, and always uses camera object 0.
		// It optionally toasts the full camera name, sets the short name as text, and colors the
		// button by the common camera index.
		if (id_Toggle_cam != null) {
			int camObj_Index = 0;
			try {
				if (yes_toast) {
					String mess = alarmObj.get_name_camera(context, camObj_Index, -1);
					// ---------------------------------------
					MyU.Show_toast(context, mess, -2);
				}
				// ----------------------------------------------
				String tit = AlarmClassUtils.get_short_name_camera(alarmObj, context,
						camObj_Index, camera_index_common);
				// ---------------------------------------
				if (camera_index_common == -1) {
					// -1 means ask alarmObj. Index 0 gets the light-blue background with black
					// text and 1 the pink one with white text; any other value keeps the
					// background and uses black text.
					camera_index_common = alarmObj.get_camera_index_common(camObj_Index);
				}
				// ---------------------------------------
				int color = Color.BLACK;
				switch (camera_index_common) {
				case 0:
					id_Toggle_cam.setBackgroundDrawable(context.getResources().getDrawable(
							MyU.gd(context, "custom_button_lblue")));
					break;

				case 1:
					id_Toggle_cam.setBackgroundDrawable(context.getResources().getDrawable(
							MyU.gd(context, "custom_button_pink")));
					color = Color.WHITE;
					break;

				default:
					break;
				}
				id_Toggle_cam.setTextColor(color);
				id_Toggle_cam.setText(tit);
			} catch (Exception e) {}
		}
	}

	// =================================================
	private boolean on_onClick(View v, MotionEvent event) {
		boolean result = true;
		// ------------------------------
		final boolean abort_make_brit = !(check_dakr_brightness() && MyU
				.Check_activity_started_by_bootup_receiver());
		// Outside the dim state the touch goes to on_touch. Inside it, the screen brightens, the
		// 3-second dim is re-armed and the black-screen toast is shown, with true returned.
		if (abort_make_brit) {
			result = this.on_touch(v, event);
		} else {
			final boolean yes_dark = false;
			dakr_brightness(yes_dark);
			// -----------------------------------------
			this.start_dakr_brightness_ifcan();
			// -----------------------------------------
			String text = MyU.gs(this, "its_black_gadget_screen");
			int duration = Toast.LENGTH_LONG;
			MyU.Show_toast(this, text, duration);
		}
		return result;
	}

	// =================================================
	private boolean on_touch(View v, MotionEvent event) {
		// Picks the camera whose on-screen rectangle strictly contains the touch: with a rectangle
		// of 0,0,100,100 a touch at x 100 is outside. A null view or event, or one camera or
		// fewer, returns false at once.
		boolean done = true;
		// ------------------------------
		boolean abort = (v == null) || (event == null);
		if (!abort) {
			abort = Vars.cn_all_cameras <= 1;
		}
		// -----------------------------------
		if (!abort) {

			String sname = " ";
			int x = (int) event.getX();
			int y = (int) event.getY();

			boolean yes_inside;
			for (int camObj_Index = 0; camObj_Index < Vars.cn_all_cameras; camObj_Index++) {
				Rect r = MyU.get_Rect_camera_in_screen(camObj_Index);
				yes_inside = (x > r.left) && (x < r.right) && (y > r.top) && (y < r.bottom);
				if (yes_inside) {
					// A hit sets that camera full screen, refreshes the controls and returns true;
					// the first hit in index order wins.
					Vars.fullscreen_camera_index = camObj_Index;
					// --------------------------------------------
					sname = MyU.gs(this, "fullscreen_camera");
					// -----------------------------------------------------------------------
					income_1_frame_after_startpreview();
					// ==================================
					return done;
					// -------------------------------------------------------
				}
			}
		}
		// No rectangle contained the touch, so false lets the event continue to other listeners.
		return false;
	}

	// ============================================================================
	@SuppressWarnings("deprecation")
	private void set_Content_View(int all_cams, Runnable after_runn) {
		
		// Counts the call, then picks the layout by camera count. Counts 0 to 3 have their own
		// layouts, and any other count, 4 or more or negative, uses main_screen4.
		cn_set_Content_View++;
		
		final int delayMillis = 200;
		if (all_cams == 0) {
			setContentView(MyU.gl(this, "main_screen0"));
		} else if (all_cams == 1) {
			setContentView(MyU.gl(this, "main_screen1"));
		} else if (all_cams == 2) {
			setContentView(MyU.gl(this, "main_screen2"));
		} else if (all_cams == 3) {
			setContentView(MyU.gl(this, "main_screen3"));
		} else {
			setContentView(MyU.gl(this, "main_screen4"));
		}
		// ---------------------------------------------
		if (after_runn != null) {
			// The after-runnable runs 200 ms later on mHandler, once the new content is in place.
			mHandler.postDelayed(after_runn, delayMillis);
		}
	}

	// ============================================================================
	private void create_surface_view_arr(int cn_arr) {
		// ------------------------------
		Vars.surface_view_arr = new MyU.TCanal[cn_arr];
		// Every slot gets a new TCanal, so no slot is null right after this call.
		for (int i = 0; i < cn_arr; i++) {
			Vars.surface_view_arr[i] = new MyU.TCanal();
		}
	}

	// =============================================================================
	private void add_surface_view(int index, String s_camera_view, String s_camera_layout) {
		// Stores in slot index the two views MyU.gv returns for the given names.
		TextureView sv = (TextureView) MyU.gv(this, s_camera_view);
		RelativeLayout rl = (RelativeLayout) MyU.gv(this, s_camera_layout);
		Vars.surface_view_arr[index].set(sv, rl);
	}

	// ===========================================================================
	private void assign_surface_view_arr(int all_cams) {
		// The slot count follows the layout set_Content_View chose: 0 or 1 camera gives one slot,
		// 2 gives two, 3 gives three and any other count four. Slot 0 is the one the preview
		// starts on.
		if (all_cams == 0) {
			create_surface_view_arr(1);
			add_surface_view(0, "camera_view", "camera_layout");

		} else if (all_cams == 1) {
			create_surface_view_arr(1);
			add_surface_view(0, "camera_view", "camera_layout");
		} else if (all_cams == 2) {
			create_surface_view_arr(2);
			add_surface_view(0, "camera_view_R", "camera_layout_R");
			add_surface_view(1, "camera_view_L", "camera_layout_L");
		} else if (all_cams == 3) {
			create_surface_view_arr(3);
			add_surface_view(0, "camera_view_R1", "camera_layout_R1");
			add_surface_view(1, "camera_view_L1", "camera_layout_L1");
			add_surface_view(2, "camera_view_L2", "camera_layout_L2");
		} else {// 4, 5, 6,...
			create_surface_view_arr(4);
			add_surface_view(0, "camera_view_R1", "camera_layout_R1");
			add_surface_view(1, "camera_view_L1", "camera_layout_L1");
			add_surface_view(2, "camera_view_L2", "camera_layout_L2");
			add_surface_view(3, "camera_view_R2", "camera_layout_R2");
		}

		// -----------------------------------------
		final int len = Vars.surface_view_arr.length;
		// Each view is tagged with its slot index, and both click and long click go to
		// on_onClick_surface_view_arr.
		for (int j = 0; j < len; j++) {
			TextureView v = Vars.surface_view_arr[j].sv;
			int my_tag = j;
			v.setTag(my_tag);
			// -----------------------------
			if (v != null) {
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						on_onClick_surface_view_arr(v);
					};
				});
				// -----------------------------
				v.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						on_onClick_surface_view_arr(v);
						return true;
					}
				});
			}
		}
	}

	// =============================================
	private boolean on_onClick_surface_view_arr(View v) {
		boolean result = true;
		// ------------------------------
		final boolean abort_make_brit = !MyU.Check_activity_started_by_bootup_receiver();
		// Outside a boot-receiver start the tap goes to on_touch_surface_view_arr. Inside one, the
		// screen brightens and make_dialog is posted; with check_zapret_black_scr() false, that
		// leaves the black-screen state.
		if (abort_make_brit) {
			result = on_touch_surface_view_arr(v);
		} else {
			final boolean yes_dark = false;
			dakr_brightness(yes_dark);
			// ------------------------
			String text = MyU.gs(this, "its_black_gadget_screen");
			mHandler.post(make_dialog_runn);
		}
		return result;
	}

	// =============================================
	private boolean on_touch_surface_view_arr(View v) {
		return false;
	}

	private boolean on_touch_surface_view_arr2222(View v) {
		// ---------------------------------------
		boolean abort = (v == null)
				|| (Vars.cn_all_cameras <= 1 && !MyU.Check_use_setup_dtc_screen());
		if (!abort) {
			// ---------------------------------------
			if (Vars.fullscreen_camera_index != -1) {
				Vars.fullscreen_camera_index = -1;
			} else {
				Object ob = v.getTag();
				String st = ob.toString();

				if (st != null) {
					int i = Integer.valueOf(st);
					Vars.fullscreen_camera_index = i;
				}

				boolean zapret_zoom = check_zapret_zoom();
				if (zapret_zoom) {
					return false;
				}
			}
			// ------------------------------------
			after_click_screen();
			// ==================================
			return false;
			// -------------------------------------------------------
		}
		return false;
	}

	// ==========================================================
	private boolean check_zapret_zoom() {
		// True only when MyU.check_zapret_zoom_dtc() is true and camera 1 is full screen, and in
		// that case the full-screen index is reset to -1.
		boolean zoom_now = MyU.check_zapret_zoom_dtc();
		if (zoom_now && (Vars.fullscreen_camera_index == 1)) {
			zoom_now = true;
		} else {
			zoom_now = false;
		}
		// ----------------------------
		if (zoom_now) {
			Vars.fullscreen_camera_index = -1;
		}
		return zoom_now;
	}

	// ==========================================================
	private void after_click_screen() {
		// -----------------------
		income_1_frame_after_startpreview();
		// ----------------------------------
		final boolean can_restart_monitor = true;
		// Refreshes the controls, then recreates the activity, so the layout is rebuilt for the
		// new full-screen choice.
		if (can_restart_monitor) {
			restart_monitor_w_dtc_screen();
		} else {
			update_Content_View();
		}
	}

	// ==============================================================

	public void set_controls_NEW_DTC_VERSION(int button_visible) {
		// ---------------------------
		Button butt = Test_dtc;
		// The label and colors follow the detector screen: the return label on yellow while it is
		// shown, the setup label on oval otherwise. With test_dtc_invisible() true the button
		// stays hidden whatever button_visible says.
		if (butt != null) {
			// ---------------------------
			String tit = MyU.gs(this, "nasroyka_dtc");
			// ---------------------------
			if (Vars.yes_display_dtc_screen) {
				tit = MyU.gs(this, "return_cmd");
				// ------------
				butt.setBackgroundDrawable(getResources().getDrawable(
						MyU.gd(this, "custom_button_yellow")));
				butt.setTextColor(Color.BLACK);
			} else {
				// --------------------------
				butt.setBackgroundDrawable(getResources().getDrawable(
						MyU.gd(this, "oval_button2")));
				butt.setTextColor(Color.BLACK);
			}
			// ---------------------------
			butt.setText(tit);
			// ---------------------------
			if (test_dtc_invisible()) {
				butt.setVisibility(View.INVISIBLE);
			} else {
				butt.setVisibility(button_visible);
			}
		}
	}

	public static void set_fullscreen_camera_index_in_DTC_SCREEN() {
		// The current full-screen index is copied into the detector-screen field, with -1 turned
		// into 0, and then set back to -1.
		Vars.fullscreen_camera_index_in_DTC_SCREEN = Vars.fullscreen_camera_index;
		if (Vars.fullscreen_camera_index_in_DTC_SCREEN == -1) {
			Vars.fullscreen_camera_index_in_DTC_SCREEN = 0;
		}
		Vars.fullscreen_camera_index = -1;
	}

	// --------------------------------------------------------------
	public boolean open_setup_new_dtc(boolean reload_monitor_ifNeed) {
		// ---------------------
		boolean result = false;
		// Toggles the detector screen and refreshes the analysis setting from MyU.
		boolean can_zoom_srazu = true;
		// --------------------------
		Vars.yes_display_dtc_screen = !Vars.yes_display_dtc_screen;
		// --------------------------
		MyU.setup_show_image_analysis();
		// --------------------------
		if (!Vars.yes_display_dtc_screen && Vars.was_external_invoked != 0) {
			// Leaving the detector screen after an external start finishes the activity and
			// returns false.
			Vars.was_external_invoked = 0;
			finish();
		} else {
			// With at least one camera, the zoom choice is saved on entry or cleared with all test
			// flags on exit, and the Test button is restyled. Then either the activity is
			// recreated (false) or only the content is rebuilt (true). With no camera, the result
			// is true and nothing on screen changes.
			int cn_all_cams = alarmObj.How_many_all_canals_in_gadget();
			boolean can_restart_monitor = cn_all_cams > 0;
			if (can_restart_monitor) {
				// ---------------------------
				if (Vars.yes_display_dtc_screen) {
					//Запоминаем, какая камера выбрана для зума
					set_fullscreen_camera_index_in_DTC_SCREEN();
				} else {
					Vars.fullscreen_camera_index = -1;
					reset_test_video_pressed(-1);
				}

				int button_visible = View.VISIBLE;
				set_controls_NEW_DTC_VERSION(button_visible);
				// ---------------------------
				final boolean yes_samsung = reload_monitor_ifNeed;
				// --------------------
				if (yes_samsung) {
					can_zoom_srazu = false;
					restart_monitor_w_dtc_screen();
				} else {
					update_Content_View();
				}
			}
			result = can_zoom_srazu;
		}
		return result;
	}

	// ======================================================
	public static void reset_test_video_pressed(int krome_index) {
		// Clears every test-video flag except the one at krome_index. -1, or any index outside
		// 0..7, clears all eight.
		if (krome_index != 0) {
			Vars.test_video0_pressed = false;
		}
		if (krome_index != 1) {
			Vars.test_video1_pressed = false;
		}
		if (krome_index != 2) {
			Vars.test_video2_pressed = false;
		}
		if (krome_index != 3) {
			Vars.test_video3_pressed = false;
		}
		if (krome_index != 4) {
			Vars.test_video4_pressed = false;
		}
		if (krome_index != 5) {
			Vars.test_video5_pressed = false;
		}
		if (krome_index != 6) {
			Vars.test_video6_pressed = false;
		}
		if (krome_index != 7) {
			Vars.test_video7_pressed = false;
		}
	}

	private void update_Content_View() {
		// -----------------------------------------
		Get_amount_all_cameras();
		set_Content_View(amount_all_cameras, after_content_runn);
	}

	private void Get_amount_all_cameras() {
		// ---------------------------------------------
		amount_all_cameras = alarmObj.How_many_all_canals_in_gadget();

		// Starts from alarmObj's channel count. In the detector setup screen with cameras present,
		// this path ends with one slot and camera 1 full screen.
		if (MyU.Check_use_setup_dtc_screen() && amount_all_cameras > 0) {
			// ---------------------------------------------------
			Vars.fullscreen_camera_index = 1;
			// ---------------------------------------------------
			if (Vars.fullscreen_camera_index == -1) {
				amount_all_cameras = 2;
			} else {
				amount_all_cameras = 1;
			}
		} else if (amount_all_cameras > 0 && Vars.fullscreen_camera_index != -1
				&& !MyU.Check_use_setup_dtc_screen()) {
			// Elsewhere, a chosen full-screen camera also reduces the count to one; otherwise the
			// full count is kept.
			amount_all_cameras = 1;
		}
	}

	// --------------------------------------------------
	private void add_overlay_dtc() {
		// Adds the detector layer: grid and grid-size buttons, help, title, eight test-video
		// buttons, and the zoom, grid and learning controls.
		final LayoutInflater mInflater = LayoutInflater.from(this);
		// --------------------------------------------------------
		final String overlay = "overlay_dtc";
		final View overView = mInflater.inflate(MyU.gl(this, overlay), null);
		// -------------------------------------------------------------------------------------------
		if (overView != null) {
			addContentView(overView,
					new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			// ---------------------------------------------------------------------------------------------
			grid_layout = (RelativeLayout) MyU.gv(this, "grid_layout");
			show_grid_layout();
			// -----------------------------------
			seekBarPrefUnitsLeft = (Button) MyU.gv(this, "seekBarPrefUnitsLeft");
			seekBarPrefUnitsLeft.setTextColor(Color.BLACK);
			// The labels show the size limits, 8 and 20, that when_gridButton_pressed enforces.
			seekBarPrefUnitsLeft.setText("8");

			seekBarPrefUnitsLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final int dir = -1;
					when_gridButton_pressed(dir);
				};
			});
			// ---------------------------------------------

			seekBarPrefUnitsRight = (Button) MyU.gv(this, "seekBarPrefUnitsRight");
			seekBarPrefUnitsRight.setTextColor(Color.BLACK);
			seekBarPrefUnitsRight.setText("20");

			seekBarPrefUnitsRight.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final int dir = 1;
					when_gridButton_pressed(dir);
				};
			});
			// -------------------------------------------
			Button grid_help = (Button) MyU.gv(this, "grid_help");
			grid_help.setTextColor(Color.WHITE);
			grid_help.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String data = MyU.gs(MainPageActivity.this, "help_dtc_nano");
					MyU.call_help(MainPageActivity.this, data);
				};
			});
			// -----------------------------------------------
			grid_title = (TextView) MyU.gv(this, "grid_title");
			grid_title.setTextColor(Color.BLACK);
			// -----------------------------
			final int dir = 0;
			// A step of 0 only clamps the stored size into 8..20 and refreshes the title and
			// button states.
			when_gridButton_pressed(dir);
			// ---------------------------------------------------------
			test_video0 = (Button) MyU.gv(this, "test_video0");
			// Each test-video button toggles its own index through on_test_video_pressed.
			create_test_video_button(test_video0, 0);
			test_video1 = (Button) MyU.gv(this, "test_video1");
			create_test_video_button(test_video1, 1);
			test_video2 = (Button) MyU.gv(this, "test_video2");
			create_test_video_button(test_video2, 2);
			test_video3 = (Button) MyU.gv(this, "test_video3");
			create_test_video_button(test_video3, 3);
			test_video4 = (Button) MyU.gv(this, "test_video4");
			create_test_video_button(test_video4, 4);
			test_video5 = (Button) MyU.gv(this, "test_video5");
			create_test_video_button(test_video5, 5);
			test_video6 = (Button) MyU.gv(this, "test_video6");
			create_test_video_button(test_video6, 6);
			test_video7 = (Button) MyU.gv(this, "test_video7");
			create_test_video_button(test_video7, 7);
			// ---------------------------------------------------------
			dtc_control = (Button) MyU.gv(this, "dtc_control");
			// Zoom and grid buttons start hidden, and their colors show on or off from the shared
			// flags.
			if (dtc_control != null) {
				dtc_control.setTextColor(Color.BLACK);
				dtc_control.setVisibility(View.INVISIBLE);
				set_color_dtc_zoom_button();
				// ---------------------------------
				dtc_control.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final boolean show_message = true;
						when_dtc_zoom_pressed(show_message);
					};
				});
			}
			// ---------------------------------------------------------
			dtc_control2 = (Button) MyU.gv(this, "dtc_control2");
			if (dtc_control2 != null) {
				dtc_control2.setTextColor(Color.BLACK);
				dtc_control2.setVisibility(View.INVISIBLE);
				set_color_dtc_GRID_button();
				// ---------------------------------
				dtc_control2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						when_dtc_GRID_pressed();
					};
				});
			}
			// --------------------------------------------------------------------
			final Button dtc_learning = (Button) MyU.gv(this, "dtc_learning");
			// --------------------------------------------------------------------
			dtc_learning.setTextColor(Color.BLACK);
			// ---------------------------------
			boolean yes_vis = false;
			// ---------------------------------
			int visibility;
			if (yes_vis) {
				visibility = View.VISIBLE;
			} else {
				visibility = View.INVISIBLE;
			}
			dtc_learning.setVisibility(visibility);
			// ---------------------------------
			dtc_learning.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					when_dtc_learning_pressed();
				}
			});
		}
		// --------------------------------------------------------------------

	}

	// --------------------------------------------------------------------------
	private void create_test_video_button(Button test_video, final int what_index_test_video) {
		// Styles and hides the button; do_set_color_test_video later sets its visibility. The
		// color refresh walks all eight fields and skips those still null.
		test_video.setTextColor(Color.BLACK);
		test_video.setVisibility(View.INVISIBLE);
		// ---- test_video -------------------------
		set_color_test_video();
		// ---------------------------------
		test_video.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				on_test_video_pressed(what_index_test_video, true);
			};
		});
	}

	// ------------------------------------------------------------------------------------------

	public void on_test_video_pressed(int what_index_test_video, boolean yes_press_button) {

		// The others are cleared first, so at most one flag is true afterwards: pressing 3 twice
		// turns it on, then off. The index is stored and saved even outside 0..7, in which case
		// all flags end false.
		reset_test_video_pressed(what_index_test_video);

		if (what_index_test_video == 0) {
			Vars.test_video0_pressed = !Vars.test_video0_pressed;
		} else if (what_index_test_video == 1) {
			Vars.test_video1_pressed = !Vars.test_video1_pressed;
		} else if (what_index_test_video == 2) {
			Vars.test_video2_pressed = !Vars.test_video2_pressed;
		} else if (what_index_test_video == 3) {
			Vars.test_video3_pressed = !Vars.test_video3_pressed;
		} else if (what_index_test_video == 4) {
			Vars.test_video4_pressed = !Vars.test_video4_pressed;
		} else if (what_index_test_video == 5) {
			Vars.test_video5_pressed = !Vars.test_video5_pressed;
		} else if (what_index_test_video == 6) {
			Vars.test_video6_pressed = !Vars.test_video6_pressed;

		} else if (what_index_test_video == 7) {
			Vars.test_video7_pressed = !Vars.test_video7_pressed;
		}

		Vars.what_test_video_pressed = what_index_test_video;
		MyU.Save_int_preferences("test_video_pressed_KEY", what_index_test_video);

		if (yes_press_button) {
			press_test_video_button();
		}
	}

	private boolean check_pressed_test_video_button() {
		// True if any of the eight flags is set.
		boolean res = Vars.test_video0_pressed || Vars.test_video1_pressed
				|| Vars.test_video2_pressed || Vars.test_video3_pressed || Vars.test_video4_pressed
				|| Vars.test_video5_pressed || Vars.test_video6_pressed || Vars.test_video7_pressed;
		return res;
	}

	private void press_test_video_button() {
		String MESS = null;

		// Repaints the test buttons before deciding on zoom.
		set_color_test_video();

		final boolean yes_pressed = check_pressed_test_video_button();

		// Zooms in when a test video is pressed and no camera is full screen, and zooms out when
		// none is pressed but a camera is full screen. Each zoom recreates the screen through
		// when_dtc_zoom_pressed.
		boolean need_zoom = (Vars.fullscreen_camera_index == -1) && yes_pressed;
		if (need_zoom) {
			final boolean show_message = false;
			when_dtc_zoom_pressed(show_message);
		} else {
			if (!yes_pressed && (Vars.fullscreen_camera_index != -1)) {
				final boolean show_message = false;
				when_dtc_zoom_pressed(show_message);
			}
		}

		if (yes_pressed) {
			MESS = MyU.gs(this, "test_video");
			MyU.Show_toast(this, MESS, -2);
		}
		set_controls_buttons();
	}

	// -----------------------------------------------------
	private void set_color_dtc_GRID_button() {
		// The button shows on while the grid is off, and it stays hidden.
		final boolean yes_ON = !Vars.yes_show_dtc_grid;
		MyU.show_button_on_off(this, dtc_control2, yes_ON);
		// ----------------------------------------------
		boolean yes_vis = false;
		if (yes_vis) {
			dtc_control2.setVisibility(View.VISIBLE);
		} else {
			dtc_control2.setVisibility(View.INVISIBLE);
		}
	}

	private void when_dtc_zoom_pressed(final boolean show_message) {
		String sname;
		// Toggles between full screen on camera 1 and no full screen.
		if (Vars.fullscreen_camera_index != -1) {
			Vars.fullscreen_camera_index = -1;
		} else {
			// If zoom is not allowed while nothing is full screen, it only repaints the button and
			// returns, with no rebuild.
			boolean zapret_zoom = MyU.check_zapret_zoom_dtc();
			if (zapret_zoom) {
				set_color_dtc_zoom_button();
				return;
			}
			// ------------------------------
			Vars.fullscreen_camera_index = 1;
			// ------------------------------
		}

		// Rebuilds the screen, repaints the button and, if asked, toasts the full-screen text
		// after zooming in.
		after_click_screen();
		// ---------------------------------
		set_color_dtc_zoom_button();
		if (Vars.fullscreen_camera_index != -1 && show_message) {
			sname = MyU.gs(this, "fullscreen_camera");
			MyU.Show_toast(this, sname, -2);
		}
	}

	// -------------------------------------------------------
	public void set_color_test_video() {

		// Repaints all eight buttons; null ones are skipped.
		do_set_color_test_video(test_video0, Vars.test_video0_pressed);
		do_set_color_test_video(test_video1, Vars.test_video1_pressed);
		do_set_color_test_video(test_video2, Vars.test_video2_pressed);
		do_set_color_test_video(test_video3, Vars.test_video3_pressed);
		do_set_color_test_video(test_video4, Vars.test_video4_pressed);
		do_set_color_test_video(test_video5, Vars.test_video5_pressed);
		do_set_color_test_video(test_video6, Vars.test_video6_pressed);
		do_set_color_test_video(test_video7, Vars.test_video7_pressed);
		// ----------------------------------------------

	}

	// --------------------------------------------------------
	private void do_set_color_test_video(Button butt, boolean Vars_test_video1_pressed) {
		if (butt != null) {
			// The button shows on while not pressed. It is visible only in the detector screen,
			// and never when Vars.was_external_invoked is -1.
			final boolean yes_ON = !Vars_test_video1_pressed;
			MyU.show_button_on_off_YELLOW(this, butt, yes_ON);
			// ----------------------------------------------
			boolean yes_vis = Vars.yes_display_dtc_screen;
			if (Vars.was_external_invoked == -1) {
				yes_vis = false;
			}
			// ----------------------------------------------
			if (yes_vis) {
				butt.setVisibility(View.VISIBLE);
			} else {
				butt.setVisibility(View.INVISIBLE);
			}
		}

	}

	// ---------------------------------------------
	private void set_color_dtc_zoom_button() {
		// Shows on while nothing is full screen; the button stays hidden, and it is disabled while
		// MyU.check_zapret_zoom_dtc() is true.
		final boolean zapret_zoom = MyU.check_zapret_zoom_dtc();
		final boolean yes_ON = (Vars.fullscreen_camera_index == -1);
		MyU.show_button_on_off(this, dtc_control, yes_ON);
		// -------------------------------------------------
		boolean yes_vis = Vars.yes_display_dtc_screen;

		yes_vis = false;
		
		// --------------------------------------------------
		if (yes_vis) {
			dtc_control.setVisibility(View.VISIBLE);
		} else {
			dtc_control.setVisibility(View.INVISIBLE);
		}
		// -------------------------------------------------
		dtc_control.setEnabled(!zapret_zoom);
		// --------------------------------------------
	}

	// -------------------------------------------------
	public void when_dtc_GRID_pressed() {
		// Toggles the grid and repaints it and its button.
		Vars.yes_show_dtc_grid = !Vars.yes_show_dtc_grid;
		show_grid_layout();
		set_color_dtc_GRID_button();
		// ---------------------------------
		boolean yes_dtc_zoom = Vars.yes_show_dtc_grid && (Vars.fullscreen_camera_index == -1)
				&& !MyU.check_zapret_zoom_dtc();

		// Turning the grid on with no full-screen camera, while zoom is allowed, also zooms to
		// camera 1 and rebuilds.
		if (yes_dtc_zoom) {
			Vars.fullscreen_camera_index = 1;
			after_click_screen();
			set_color_dtc_zoom_button();
		}
	}

	private void show_grid_layout() {
		// The grid shows only in the detector setup screen with the grid flag on.
		if (grid_layout != null) {
			int visibility = View.INVISIBLE;
			if (MyU.Check_use_setup_dtc_screen() && Vars.yes_show_dtc_grid) {
				visibility = View.VISIBLE;
			}
			grid_layout.setVisibility(visibility);
		}
	}

	private void show_grid_title() {
		// The title shows the current grid cell size in pixels.
		if (grid_title != null) {
			String tit = MyU.gs(this, "title_dtc_grid") + ":  " + Vars.block_dtc_grid_pix + " "
					+ MyU.gs(this, "pixel");
			grid_title.setText(tit);
		}
	}

	// -------------------------------------------------
	private void when_gridButton_pressed(final int dir) {
		// Steps the cell size and clamps it to 8..20. At 20, a step of +1 stays 20 and sets no
		// change flag; at 9, a step of -1 gives 8 and sets Vars.was_changed_block_dtc_grid_pix.
		int block_dtc_grid_pix = Vars.block_dtc_grid_pix + dir;
		if (block_dtc_grid_pix < 8) {
			block_dtc_grid_pix = 8;
		}
		if (block_dtc_grid_pix > 20) {
			block_dtc_grid_pix = 20;
		}
		// ---------------------------------
		if (block_dtc_grid_pix != Vars.block_dtc_grid_pix) {
			Vars.block_dtc_grid_pix = block_dtc_grid_pix;
			Vars.was_changed_block_dtc_grid_pix = true;
		}
		// ---------------------------------
		show_grid_title();
		// ---------------------------------
		final boolean enabled_left = Vars.block_dtc_grid_pix > 8;
		// The arrows are disabled at the limits, so from 8 only Right and from 20 only Left stays
		// enabled.
		final boolean can_right = Vars.block_dtc_grid_pix < 20;
		seekBarPrefUnitsRight.setEnabled(can_right);
		seekBarPrefUnitsLeft.setEnabled(enabled_left);
	}

	// --------------------------------------------------------------
	public void start_dtc_learning() {
		// Sets the learning flag and, unless Consts.USE_TEST_MODE_NEW_DTC is set, shows the
		// warning toast.
		Vars.start_learning_dtc = true;
		// ------------------------
		final String MESS = MyU.gs(this, "attention") + "\n"
				+ MyU.gs(this, "attention_start_learn_dtc");
		// -------------------------------------------------
		final int duration = -1;
		if (!Consts.USE_TEST_MODE_NEW_DTC) {
			MyU.Show_toast(this, MESS, duration);
		}
	}

	private void when_dtc_learning_pressed() {
		start_dtc_learning();
	}

	public void when_dtc_test_pressed() {
		// Sets the detector test flag and toasts Test.
		Vars.start_test_dtc = true;
		// ------------------------
		final int duration = -1;
		MyU.Show_toast(this, "Test", duration);
	}

	// ====================================================================
	private void change_black_scr(boolean yes_make_dark_scr) {
		// Leaving the black screen clears Vars.started_by_bootup_receiver. Entering it sets that
		// flag, allows black screen for the service and paints every camera view black.
		if (!yes_make_dark_scr) {
			Vars.started_by_bootup_receiver = 0;
		} else {
			Vars.started_by_bootup_receiver = 1;
			// Controls are then refreshed and the brightness set to match the new state.
			Vars.can_black_screen_for_service = true;
			// ---------------------------------------
			all_screen_black(alarmObj);
			// ---------------
		}
		// ---------------------------------------
		set_controls_buttons();
		// ---------------------------------------
		dakr_brightness(yes_make_dark_scr);
	}

	// --------------------------------------------
	public void make_dialog() {
		
		// Acts only while check_zapret_black_scr() is false. In the black-screen state a tap
		// leaves it at once; otherwise a dialog asks first, and its positive button enters it.
		if(!check_zapret_black_scr()){
		// ------------------------------------------
		final boolean now_black_screen = MyU.Check_activity_started_by_bootup_receiver();
		// ------------------------------------------
		if (now_black_screen) {
			final boolean yes_make_dark_scr = false;
			change_black_scr(yes_make_dark_scr);
		} else {
			try {
				// Builds the dialog on the delete_alert_dialog layout, with the black-screen text
				// as title and header.
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(MyU.gl(this, "delete_alert_dialog"));
				// ---------------------------------------------
				String st_warning = MyU.gs(this, "can_black_screen_for_service");
				final TextView header = (TextView) MyU.gv(dialog, this, "id_title");
				String title_header = MyU.gs(this, "can_black_screen_for_service_summary");
				dialog.setTitle(st_warning);
				header.setText(title_header);
				header.setTextColor(Color.BLACK);
				// ----------------------------------------------
	
				final Button positive = (Button) MyU.gv(dialog, this, "id_positive2");
				positive.setTextColor(Color.WHITE);
	
				final Button negative = (Button) MyU.gv(dialog, this, "id_negative2");
				negative.setTextColor(Color.BLACK);
	
				positive.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final boolean yes_make_dark_scr = true;
						change_black_scr(yes_make_dark_scr);
						dialog.cancel();
					}
				});
	
				negative.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
					}
				});
	
				// The dialog can only be closed with its buttons, and the screen is brightened
				// while it shows.
				dialog.setCancelable(false);
				// ---------------------------------------
				dakr_brightness(false);
				// ------------------------------
				dialog.show();
			} catch (Exception ee) {}
	
		}
	}
	}

	private void restart_app(final int code) {
		final String phrase = MyU.gs(this, "restart_app");
		MyU.restart_app(Start.it, Start.class, code, 300, phrase);
	}

	private void on_onLongClick() {
		make_dialog();
	}

	// ---------------------------------------------------------------------------------------
	@SuppressLint("NewApi")
	private void all_screen_black(AlarmClass alarmclass) {
		// Paints each existing camera's TextureView black. It wraps the view's SurfaceTexture in a
		// Surface, locks a canvas on the view's on-screen rectangle and fills that rectangle.
		Canvas canvas = null;
		// -----------------------
		int camObj_Index;
		int sh = 0;

		for (camObj_Index = 0; camObj_Index < alarmclass.cameraObj.length; camObj_Index++) {
			if (alarmclass.cameraObj[camObj_Index] != null) {
				TextureView sv = MyU.get_SurfaceView_REALLY(camObj_Index);
				if (sv != null) {
					// ----------------------------------------------------
					SurfaceTexture surface_texture = sv.getSurfaceTexture();
					canvas = null;
					Surface surface = new Surface(surface_texture);

					try {
						// Drawing happens only on a valid surface with a known rectangle.
						if (surface != null && surface.isValid()) {
							Rect r = MyU.get_Rect_camera_in_screen_REALLY(sv);
							if (r != null) {
								canvas = surface.lockCanvas(r);

			
									synchronized (surface) {
			
										Paint paint = new Paint();
										final int rgb_color = Color.BLACK;
										paint.setColor(rgb_color);
										float strokeWidth = 1;
										paint.setStrokeWidth(strokeWidth);
										paint.setStyle(Paint.Style.FILL);
										// ----------------------------------------------------------
										Rect rect = new Rect(r.left + sh, r.top + sh, r.right - sh,
												r.bottom - sh);
										// ----------------------------------------------------------
										canvas.drawRect(r, paint);
									}
								}
						}
					} catch (Exception ee) {} finally {

						// Unlocked only if a canvas was locked and the surface is still valid,
						// even when drawing threw.
						if (null != canvas) {
							if (surface.isValid()) {
								surface.unlockCanvasAndPost(canvas);
							}
						}
					}
				}
			}
		}
	}

	// =================================================================
	public void set_controls_buttons() {
		// Runs do_set_controls_buttons 200 ms later on mHandler. Repeated calls each post a run
		// and are not merged.
		mHandler.postDelayed(set_controls_buttons_runn, 200);
	}

	/**
	 * Central visibility pass over the overlay buttons. It uses the pressed test video, the
	 * detector screen, the boot-receiver check, the zapret checks and the zoom support of camera
	 * 0.
	 */
	private void do_set_controls_buttons() {

		// --------------------------------
		final boolean yes_pressed = check_pressed_test_video_button();
		// --------------------------------------------------------------

		// --------------------------------------------------------------
		int archive_vis = View.INVISIBLE;
		// The archive shows only when Start.zapret_show_button_in_MainePageScreen(true) is false,
		// the detector screen is off and no test video is pressed.
		if (Start.zapret_show_button_in_MainePageScreen(true) || Vars.yes_display_dtc_screen
				|| yes_pressed) {
			// ------------------------------------------------------
			archive_vis = View.INVISIBLE;
		} else {
			archive_vis = View.VISIBLE;
		}
		// --------------------------------------------------------------
		if (archive != null) {
			archive.setVisibility(archive_vis);
		}
		// --------------------------------------------------------------

		int im_visible = View.INVISIBLE;

		// The HD button and the logarithm icon follow the archive visibility but hide without a
		// USB camera, and HD also hides in the free version. The logarithm result then drives the
		// logarithm arrows.
		im_visible = show_buttons_endoscope(HD_image, archive_vis, true);
		im_visible = show_buttons_endoscope(im_logarithm, archive_vis,false);
		//-------------------------------------------
		show_zoom_logar_buttons(im_visible);
		
		// --------------------------------------------------------------
		int vis_Test_dtc;
		// The Test button hides after a boot-receiver start or when test_dtc_invisible() is true.
		if (MyU.Check_activity_started_by_bootup_receiver() || test_dtc_invisible()) {
			vis_Test_dtc = View.INVISIBLE;
		} else {
			vis_Test_dtc = View.VISIBLE;
		}
		// --------------------------------------------------------------
		if (Test_dtc != null) {
			Test_dtc.setVisibility(vis_Test_dtc);
		}
		// ----------------------------------
		if (info_dtc != null) {
			show_info_dtc(null);
		}

		// ----------------------------------
		int vis_fps = View.VISIBLE;
		// The fps button shows only outside the detector screen, with no test video pressed and
		// detector results allowed.
		if (Vars.yes_display_dtc_screen || yes_pressed || !Vars.can_show_dtc_results) {
			vis_fps = View.INVISIBLE;
		}

		// ----------------------------------
		if (Cur_fps_camera != null) {
			Cur_fps_camera.setVisibility(vis_fps);
		}
		// -----------------------------------
		if (live_fps != null) {
			live_fps.setVisibility(View.INVISIBLE);
		}
		// -----------------------------------------
		int camObj_Index = 0;
		// ---------------------------------------------------------------
		boolean is_screen_visible = MyU.check_visible_camera_in_screen(camObj_Index);

		// ---------------------------------------------------------------------
		boolean yes_zoom = false;
		try {
			if (camObj_Index < alarmObj.cameraObj.length) {
				// Zoom needs camera object 0 to support zoom and be visible on screen. A missing
				// object throws and leaves zoom off.
				yes_zoom = alarmObj.cameraObj[camObj_Index].isZoomSupported && is_screen_visible;
			}
		} catch (Exception e) {}
		// ---------------------------------------
		boolean yes_black_scr = !check_zapret_black_scr();
		// Black-screen controls show only when check_zapret_black_scr() is false and there was no
		// boot-receiver start.
		int black_scr_vis = View.INVISIBLE;
		if (yes_black_scr) {
			black_scr_vis = View.VISIBLE;
		}
		if (MyU.Check_activity_started_by_bootup_receiver() || check_zapret_black_scr()) {
			black_scr_vis = View.INVISIBLE;
		}
		// ---------------------------------------
		final boolean zapret_zoom = Consts.ZAPRET_ZOOM_BUTTONS || !MyU.check_use_zoom_buttons();
		// The zoom buttons then hide after a boot-receiver start, when Consts.ZAPRET_ZOOM_BUTTONS
		// is set, or when MyU.check_use_zoom_buttons() is false.
		int zoom_vis = View.INVISIBLE;
		if (yes_zoom) {
			zoom_vis = View.VISIBLE;
		}

		// ---------------------------------------
		if (MyU.Check_activity_started_by_bootup_receiver() || zapret_zoom) {
			zoom_vis = View.INVISIBLE;
		}
		// ---------------------------------------
		if (Next_zoom != null) {
			Next_zoom.setVisibility(zoom_vis);
		}
		if (Prev_zoom != null) {
			Prev_zoom.setVisibility(zoom_vis);
		}
		// ---------------------------------------
		if (Cur_zoom != null) {
			Cur_zoom.setVisibility(zoom_vis);
		}
		// ---------------------------------------
		final int status_recording_vis = zoom_vis;
		// Recording status takes the zoom visibility, which show_status_recording may still
		// change.
		show_status_recording(status_recording_vis);
		// --------------------------------------------------------------
		int visibility = View.VISIBLE;
		// Camera settings use the same two checks as in add_zoom_CAMERA.
		if (Start.zapret_show_button_in_MainePageScreen(true) || check_zapret_black_scr()) {
			visibility = View.INVISIBLE;
		}
		// ---------------------------------------------------------
		if (id_camera_settings != null) {
			id_camera_settings.setVisibility(visibility);
		}
	
		// -------------------------------------
		set_enabled_zoom_buttons(Vars.cur_zoom_camera);
		// ----------------------
		final boolean can_toggle_cam = !Consts.ZAPRET_ZOOM_BUTTONS
				&& (Vars.cn_cameras >= 2 && Vars.cn_native_cams_connected > 0)
				&& MyU.check_visible_camera_in_screen(camObj_Index);
				
		
		// Toggle camera needs zoom buttons allowed, two or more cameras with a native one
		// connected, and camera 0 on screen. The same boot and zoom checks then hide it.
		int toggle_cam_vis;
		if (can_toggle_cam) {
			toggle_cam_vis = View.VISIBLE;
		} else {
			toggle_cam_vis = View.INVISIBLE;
		}
		// ---------------------------------------
		if (MyU.Check_activity_started_by_bootup_receiver() || zapret_zoom) {
			toggle_cam_vis = View.INVISIBLE;
		}
		// ----------------------
		if (id_Toggle_cam != null) {
			id_Toggle_cam.setVisibility(toggle_cam_vis);
		}
		// ----------------------
		final boolean activate_layout_name_of_camera = false;
		set_controls_Toggle_cam(this, id_Toggle_cam, alarmObj, -1, activate_layout_name_of_camera);

		// -------------------------------------------------------------
		if (Consts.FREE_VERSION) {
			// The free version hides detector settings. The black-screen button below follows the
			// same value unless the detector screen is shown.
			black_scr_vis = View.INVISIBLE;
		}
		// ------------------------------------------------------------------

		if (id_dtc_settings != null) {
			// ---------------------------------------
			id_dtc_settings.setVisibility(black_scr_vis);
		}
		// -------------------------------------------------------------------
		if (archive_vis == View.INVISIBLE) {
			// These delayed runnables apply the archive hide and the black-screen show again 1 s
			// later.
			mHandler.postDelayed(set_visible_archive_runn, 1000);
		}
		if (black_scr_vis == View.VISIBLE) {
			mHandler.postDelayed(set_black_scr_runn, 1000);
		}
		if (id_black_scr != null) {
			// The detector screen always shows the black-screen button.
			if (Vars.yes_display_dtc_screen) {
				black_scr_vis = View.VISIBLE;
			}
			id_black_scr.setVisibility(black_scr_vis);
		}
		// ----------------------------
		this.show_im_analysis(View.VISIBLE);
		// -------------------------------------------------
		boolean photo_allowed_flag = Vars.ndscp || Vars.usbca;
		// ---------------------------
		int photo_visibility = View.INVISIBLE;
		// -------------------------
		int microphone_visibility = View.INVISIBLE;
		// --------------------------
		if (photo_allowed_flag && Vars.can_photo_record_by_button) {
			// ------------------------
			photo_visibility = View.VISIBLE;
		}
		// Photo shows only for Vars.ndscp or Vars.usbca with button photos allowed; this pass
		// hides the microphone in every case.
		if (im_microphone != null) {
			im_microphone.setVisibility(microphone_visibility);
		}
		
		if (im_photo != null) {
			im_photo.setVisibility(photo_visibility);
		}
		
	}

	/**
	 * Returns the visibility it applied: the given one, or hidden without a USB camera or, when
	 * zapret_in_free_app, in the free version. A null button returns the given value unchanged.
	 */
	private int show_buttons_endoscope(View butt, int visible, boolean zapret_in_free_app) {
		int vis_HD = visible;
		if (butt != null) {
			if (!Vars.enable_usb_cam || (Consts.FREE_VERSION && zapret_in_free_app)) {
				vis_HD = View.INVISIBLE;
			}
			butt.setVisibility(vis_HD);
		}
		return vis_HD;
	}

	private void show_status_recording(int status_recording_vis) {
		// Hidden when Start.zapret_show_button_in_MainePageScreen(true) is true or in the detector
		// screen.
		if (Start.zapret_show_button_in_MainePageScreen(true) || Vars.yes_display_dtc_screen) {
			status_recording_vis = View.INVISIBLE;
		}
		// -------------------------------------------------------------------
		if ((Vars.ndscp || Vars.usbca) && !Vars.yes_display_dtc_screen) {
			// Vars.ndscp or Vars.usbca builds then show it outside the detector screen, overriding
			// the line above.
			status_recording_vis = View.VISIBLE;
		}
		// -----------------
		if (status_recording != null) {
			status_recording.setVisibility(status_recording_vis);
		}
	}

	// -------------------------------------------------------------------------------------------
	public void show_info_dtc(String text) {

		// --------------------------------------------------------
		final boolean test_human_mode = Consts.USE_TEST_MODE_HUMAN_PASSED;
		// In the human-test mode, null or empty text is shown as an empty string on the fps
		// button; otherwise the text goes to do_show_info_dtc.
		if (!test_human_mode) {
			do_show_info_dtc(text);
		} else {
			if (MyU.Str_is_empty(text))
			{
				text = "";

			} 
			if (Cur_fps_camera != null) {
				Cur_fps_camera.setText(text);
			}
		}
	}

	public void do_show_info_dtc(String text) {
		if (!MyU.Str_is_empty(text) && !Start.zapret_show_button_in_MainePageScreen(true)) {
		}
	}

	private void do_server_settings() {
		// Opens the settings-file dialog; its positive button asks the receiver to send the
		// preferences file.
		final int dialog_mode = 0;
		make_dialog(dialog_mode);
	}

	public static void do_server_settings2(AlarmClass alarmObj) {
		// Does nothing when no receiver exists.
		if (Vars.recepter != null) {
			Vars.recepter.invoke_send_preferences_file();
		}
	}

	public void make_dialog(final int dialog_mode) {

		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(MyU.gl(this, "delete_alert_dialog"));
			// ---------------------------------------------
			String st_warning = MyU.gs(this, "load_file_of_settings");
			final TextView header = (TextView) MyU.gv(dialog, this, "id_title");
			String title_header = MyU.gs(this, "load_file_of_settings2");
			dialog.setTitle(st_warning);
			header.setText(title_header);
			header.setTextColor(Color.BLACK);
			// ----------------------------------------------

			final Button positive = (Button) MyU.gv(dialog, this, "id_positive2");
			positive.setTextColor(Color.WHITE);

			final Button negative = (Button) MyU.gv(dialog, this, "id_negative2");
			negative.setTextColor(Color.BLACK);

			positive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Reaches alarmObj through the static field it, then closes the dialog.
					do_server_settings2(MainPageActivity.it.alarmObj);

					try {
						dialog.cancel();
					} catch (Exception ee) {}
				}
			});

			negative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			dialog.setCancelable(true);
			// ---------------------------------------
			dialog.show();
		} catch (Exception ee) {}
	}

	// ==================================================
	private void set_zoom_camera555(int inc_zoom) {
		alarmObj.when_need_photo_record(2);
	}

	private void set_zoom_camera(int inc_zoom) {
		// app_sender 2 zooms the local camera and refreshes the buttons from Vars.cur_zoom_camera.
		// Other senders send the step to the remote side.
		if (use_native_camera()) {
			alarmObj.setzoom(inc_zoom);
			set_enabled_zoom_buttons(Vars.cur_zoom_camera);
		} else {
			alarmObj.call_remote_zoom(app_sender, inc_zoom);
		}
	}

	private void On_click_Cur_fps_camera() {
		// Opens MyPreferencesActivity2 with the data_videorecord text as page data.
		final Class<MyPreferencesActivity2> rr = MyPreferencesActivity2.class;

		final String pref = MyU.gs(this, "data_videorecord");

		final Uri data = Uri.parse(pref);
		MyU.Call_page(this, rr, data, null, null);
	}

	// =====================================PHOTO=====================================

	private void add_overView_PHOTO() {
	}



	public void make_photo_frame() {
		// Vibrates 200 ms, animates the photo icon and asks alarmObj for photo kind 3.
		final int milliseconds = 200;
		MyU.do_vibrate(this, milliseconds);
		// ---------------------------------------
		final String what_anim = "anim_web2";
		Animation an = Start.it.set_animation(what_anim);
		if (im_photo != null) {
			im_photo.startAnimation(an);
		}
		// ---------------------------------------
		final int what_photo = 3;
		Start.it.alarmObj.when_need_photo_record(what_photo);
	}

	private void click_im_analysis(boolean can_change) {
		//-----------
		if(can_change){
			Vars.show_image_analysis = !Vars.show_image_analysis;
			// ----------------------------------------------------------
			MyU.Save_bool_preferences("show_image_analysis_KEY", Vars.show_image_analysis);
		}
		// ---------------------------------------------------------------------------
		String st_image = "im_anal_no";
		if (Vars.show_image_analysis) {
			st_image = "im_anal";
		}
		// ----------------------------------------------------
		im_analysis.setImageDrawable(getResources().getDrawable(MyU.gd(this, st_image)));
		// ----------------------------------------------------
		String mess = MyU.gs(this, "show_image_analysis");
		if (!Vars.show_image_analysis) {
			mess = MyU.gs(this, "no_show_image_analysis");
		}
		//------------
		if(can_change){
			MyU.Show_toast(this, mess, -2);
		}
	}

	public void do_click_im_microphone(boolean can_change) {

		// Same pattern for audio recording: toggle, save and toast only with can_change, and the
		// icon in every case.
		if (can_change) {
			Vars.enable_audio_record = !Vars.enable_audio_record;
			// ----------------------------------------------------------
			MyU.Save_bool_preferences("enable_audio_record", Vars.enable_audio_record);
		}
		// ---------------------------------------------------------------------------
		boolean show_image_analysis = Vars.enable_audio_record;
		// ---------------------------------------------------------------------------
		String st_image = "im_microphone_no";
		if (show_image_analysis) {
			st_image = "im_microphone";
		}
		// ----------------------------------------------------
		if (im_microphone != null) {
			im_microphone.setImageDrawable(getResources().getDrawable(MyU.gd(this, st_image)));
		}
		// ----------------------------------------------------
		String mess = MyU.gs(this, "enable_audio_record_on");
		if (!show_image_analysis) {
			mess = MyU.gs(this, "enable_audio_record_off");
		}
		// ----------------------------------------------------
		if (can_change) {
			MyU.Show_toast(this, mess, -2);
		}
	}

	private Animation next_Animate(Button button_anim, String what_anim) {
		// set_animation has already replaced the stored button from a non-null argument, so the
		// animation starts on the button just given, or on the last one when null.
		Animation an = set_animation(button_anim, what_anim);
		// ---------------------------------------
		cur_animation = an;
		// ---------------------------------------
		if (this.button_anim != null) {
			this.button_anim.startAnimation(an);
		}
		return an;
	}

	private Animation set_animation(Button button_anim2, String what_anim2) {
		// -----------------------------------
		Animation an = null;
		// Non-null arguments replace the stored name and button, and null ones take the stored
		// values.
		if (what_anim2 != null) {
			what_anim = what_anim2;
		} else {
			what_anim2 = what_anim;
		}
		if (button_anim2 != null) {
			button_anim = button_anim2;
		} else {
			button_anim2 = button_anim;
		}
		// With either value still null, no animation is built and null is returned.
		if (what_anim2 != null && button_anim2 != null) {
			// --------------------------------
			int global_animID = MyU.ganim(this, what_anim2);
			// ---------------------------------------
			an = AnimationUtils.loadAnimation(this, global_animID);
			// ---------------------------------------
			// restarts the animation while the activity lives and nothing is being recorded
			an.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {

					// Each end posts Animate_runn, which builds and starts a fresh copy, while the
					// activity is not being destroyed and Start.it reports no recording. With
					// Start.it null the loop stops.
					boolean can_run = false;

					if (Start.it != null) {
						can_run = !fl_destroy && !Start.it.yes_recording;
					}
					if (can_run) {
						mHandler.post(Animate_runn);
					}
				}
			});
		}

		return an;
	}

	// ===========================================================
	private boolean get_permisssion(String what_permission, int code, final Runnable runn_after) {
		// If the permission is already held, runn_after runs at once and true is returned.
		boolean result = false;
		if (MyU.permission_exists(this, what_permission)) {
			if (runn_after != null) {
				runn_after.run();
			}
			result = true;
		} else {
			// Otherwise the request is posted after AlarmClass.what_waite_ms() and false is
			// returned, so the caller skips its action for now.
			Runnable runn = new Runnable() {
				@Override
				public void run() {
					do_get_permisssion(what_permission, code, runn_after);
				}
			};
			final int delayMillis = AlarmClass.what_waite_ms();
			mHandler.postDelayed(runn, delayMillis);
			result = false;
		}

		return result;
	}

	// ===========================================================
	private void do_get_permisssion(String what_permission, int code, Runnable runn_after) {

		// Hands the request, with runn_after and mHandler, to Start.checkPermission.
		Start.checkPermission(this, Start.it.alarmObj, what_permission, code, -1, mHandler, runn_after);
	}

	// ======================================================================
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		try {

			// Only the first result is read. Message 193 carries 0 for granted or 1 otherwise,
			// together with the request code; this class uses 18, 21, 22 and 23.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Start.it.alarmObj.postmess_from_thread(193, 0, requestCode, 0, 0,
						0, 0, "", "", "", null);
			} else {
				// --------------------
				Start.it.alarmObj.postmess_from_thread(193, 1,
						requestCode, 0, 0, 0, 0, "", "", "", null);
			}
		} catch (Exception ee) {}
	}

	private boolean test_dtc_invisible() {
		// True for Vars.LTE, Vars.My_device_is_ij5 or a USB camera, and also without a USB camera
		// below Build.VERSION_CODES.LOLLIPOP.
		final boolean res = Vars.LTE || Vars.My_device_is_ij5 || Vars.enable_usb_cam
				|| (!Vars.enable_usb_cam & (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP));
		return res;
	}

	private void Show_controls_HD_image() {
		// The label reads SD while HD is on and HD while it is off.
		if (HD_image != null) {
			// -------------
			String title = "HD";
			if (Vars.yes_HD_image) {
				title = "SD";
			}
			HD_image.setText(title);
		}
	}

	private void restart_monitor_w_dtc_screen() {
		// recreate destroys and rebuilds the activity, so the full onResume rebuild runs again
		// with the new settings.
		this.recreate();
	}

	private void HD_image_on_click2222() {
		MyU.Show_toast(this.getApplicationContext(), "S=" + Vars.test_signal, -2);
	}

	private void HD_image_on_click() {
		// Toggles HD and saves it. The native camera format becomes 5 for HD or 2 otherwise, and
		// the USB format 3 or 1, each saved as a string. The activity is then recreated to apply
		// them.
		Vars.yes_HD_image = !Vars.yes_HD_image;
		MyU.Save_bool_preferences("yes_HD_image", Vars.yes_HD_image);
		//---------------------
		if (Vars.enable_native_cam) {
			if(Vars.yes_HD_image){
				Vars.camera_formatsize = 5;
			}else{
				Vars.camera_formatsize = 2;
			}
			final String key = "camera_formatsize";
			final String val = String.valueOf(Vars.camera_formatsize);
			MyU.Save_preferences(key, val);
		}
		//---------------------
		if (Vars.enable_usb_cam) {
			if(Vars.yes_HD_image){
				Vars.usbcam_formatsize = 3;
			}else{
				Vars.usbcam_formatsize = 1;
			}
			final String key = "usbcam_formatsize";
			final String val = String.valueOf(Vars.usbcam_formatsize);
			MyU.Save_preferences(key, val);
		}
		//--------------------
		this.restart_monitor_w_dtc_screen();
	}
	
	private void add_logarithm_image() {
		// Adds the endoscope layer, whose hidden arrows step the logarithm zoom by +1 and -1. The
		// logarithm icon starts hidden, and a tap on it toggles the setting and asks for the
		// arrows.
		final LayoutInflater mInflater = LayoutInflater.from(this);
		// --------------------------------------------------------
		final String overlay = "overlay_endoscope";
		final View overView = mInflater.inflate(MyU.gl(this, overlay), null);
		// -------------------------------------------------------------------------------------------
		if (overView != null) {
			addContentView(overView,
					new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			// ---------------------------------------------------------------------------------------------
			Next_logar = (Button) MyU.gv(this, "Next_logar");
			Next_logar.setVisibility(View.INVISIBLE);
			Next_logar.setTextColor(Color.BLACK);

			Next_logar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int inc_zoom = 1;
					set_zoom_logarithm(inc_zoom);
				};
			});
			// --------------------------------------

			Prev_logar = (Button) MyU.gv(this, "Prev_logar");
			Prev_logar.setVisibility(View.INVISIBLE);
			Prev_logar.setTextColor(Color.BLACK);

			Prev_logar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int inc_zoom = -1;
					set_zoom_logarithm(inc_zoom);
				};
			});
		}
		// --------------
		im_logarithm = (ImageView) MyU.gv(this, "im_logarithm");
		im_logarithm.setVisibility(View.INVISIBLE);
		
		// The initial call only sets the icon and saves the current value.
		click_im_logarithm(false, false);
		
		im_logarithm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				click_im_logarithm(true, true);
			};
		});
		// ------------------------------------------------
		
	}

	public void click_im_logarithm(boolean can_change, boolean can_show_buttons) {
		// ----------------------------------------------------------
		if(can_change){
			Vars.show_im_logarithm = !Vars.show_im_logarithm;
		}
		// ----------------------------------------------------------
		MyU.Save_bool_preferences("show_im_logarithm_KEY", Vars.show_im_logarithm);
		// ---------------------------------------------------------------------------
		String st_image = "im_no_logarithm";

		if (Vars.show_im_logarithm) {
			st_image = "im_logarithm";
		}
		// ----------------------------------------------------
		if(im_logarithm != null){
			im_logarithm.setImageDrawable(getResources().getDrawable(MyU.gd(this, st_image)));
		}
		// ----------------------------------------------------
		String mess = MyU.gs(this, "show_im_logarithm");
		if (!Vars.show_im_logarithm) {
			mess = MyU.gs(this, "no_show_im_logarithm");
		}
		//------------
		if(can_change){
			MyU.Show_toast(this, mess, -2);
		}
		// ------------------------------------------------
		if(can_show_buttons){
			show_zoom_logar_buttons(View.VISIBLE);
		}
	}

	private void show_zoom_logar_buttons(int ext_visible) {
		// The arrows show only with the logarithm view on, ext_visible VISIBLE and a USB camera
		// enabled.
		final boolean yes = (Vars.show_im_logarithm && ((ext_visible == View.VISIBLE) & Vars.enable_usb_cam));
		int visibility = View.INVISIBLE;
		if (yes) {
			visibility = View.VISIBLE;
		}
		//----------------------------------------
		if(Next_logar != null){
			Next_logar.setVisibility(visibility);
		}
		if(Prev_logar != null){
			Prev_logar.setVisibility(visibility);
		}
		//----------------------------
		final int inc_zoom = 0;
		// A step of 0 clamps the value again and refreshes the arrows' enabled state.
		set_zoom_logarithm(inc_zoom);
		//------------------------------------------------
	}
	private void set_zoom_logarithm(int inc_zoom) {
		// Clamps Vars.cur_zoom_logarithm to Consts.MIN_zoom_logarithm..Consts.MAX_zoom_logarithm.
		// Reaching a limit exactly also disables that arrow, so from MAX minus 1 one Next step
		// gives MAX and disables Next.
		Vars.cur_zoom_logarithm += inc_zoom;
		final boolean stop_prev = (Vars.cur_zoom_logarithm <= Consts.MIN_zoom_logarithm);
		if(stop_prev){
			Vars.cur_zoom_logarithm = Consts.MIN_zoom_logarithm;
		}
		// -----------------------------------------
		final boolean stop_next = (Vars.cur_zoom_logarithm >= Consts.MAX_zoom_logarithm);
		if(stop_next){
			Vars.cur_zoom_logarithm = Consts.MAX_zoom_logarithm;
		}
		// ------------------------------------------------
		if(Next_logar != null){
			Next_logar.setEnabled(!stop_next);
		}
		if(Prev_logar != null){
			Prev_logar.setEnabled(!stop_prev);
		}
		//------------------------------------------------
	}
	//=================================================
	public void show_SEND_TRAFFIC_INFO(final int avr_delta_ms) {
		
	}
	
}
