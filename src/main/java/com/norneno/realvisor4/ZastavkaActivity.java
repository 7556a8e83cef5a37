/*
 * Shows a countdown screen before the app switches to its background camera service. When
 * Vars.what_mission is 1, onCreate skips the countdown at once. Otherwise it sets up a progress
 * bar and, once the camera permission is present or not needed, starts a Timer that posts
 * invoke_progressbar_before_workmode to the main thread every 2 s. Each update compares elapsed
 * seconds with Vars.delay_before_slepping_sec and calls finish_waiting once progress passes 95;
 * the escape button and the warning text call it at once. finish_waiting stops the timer, stops
 * services through Start.it, starts the service through BootUpReceiver and closes the screen.
 */
package com.norneno.realvisor4;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norneno.c.Vars;

import java.util.Timer;
import java.util.TimerTask;

public class ZastavkaActivity extends Activity {
	public static ZastavkaActivity it = null;
	TextView  warning_camera_service=null, silence_time_progress = null;
	ProgressBar silence_progress_bar = null;
	long start_tick_silence_progress_bar = 0;
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		it = this;
		// A failure of either window setting is ignored, so onCreate still goes on to build the
		// screen.
		try {
			getWindow().setFormat(PixelFormat.TRANSLUCENT);
		} catch (Exception eee) {}
		try {
			requestWindowFeature (Window.FEATURE_NO_TITLE);
		} catch (Exception eee) {}
		
	    setContentView (MyU.gl (this, "zastavka"));
	    
	    Start.add_overView_notification_bottom (this, false);
	    // In mission 1 finish_waiting closes the screen, and the return stops onCreate from
	    // looking up views; finish() by itself would not end onCreate.
	    if (Vars.what_mission == 1) {
	    	finish_waiting();
	    	return;
	    }
	    
	    silence_progress_bar = (ProgressBar) MyU.gv(this, "silence_progress_bar2");
	    
	    silence_time_progress = (TextView)MyU.gv (this, "silence_time_progress2"); 
		silence_time_progress.setTextColor (0xFF000000); 
		
		
		String titl = MyU.gs(this, "title_Zastavka");
		TextView top_title = (TextView)MyU.gv(this, "top_title");
		if (top_title != null) {
			top_title.setText(titl);
			top_title.setTextColor(0xFF0000FF);
		}
		
		// With a delay of 30, the text reads label, " 30 ", then the seconds word.
		String  text = MyU.gs (this, "silence_time_progress") + " " + Vars.delay_before_slepping_sec + " " + MyU.gs (this, "sec");
		silence_time_progress.setText (text);
		
		silence_progress_bar.setMax(100); 
		// The start time is taken here, so the countdown runs from onCreate, even if the timer
		// starts later.
		start_tick_silence_progress_bar = System.currentTimeMillis();
		silence_progress_bar.setProgress (0);
		
	    Button escape_silence_time_progress2 = (Button)MyU.gv(this, "escape_silence_time_progress2");
	    escape_silence_time_progress2.setTextColor (0xFF000000); 
	    escape_silence_time_progress2.setOnClickListener (new View.OnClickListener() {
			public void onClick (View v) {
				finish_waiting();
			}
		}); 
	    
	    warning_camera_service = (TextView)MyU.gv (this, "warning_camera_service");
	    if (warning_camera_service != null) {
	    	warning_camera_service.setTextColor (0xFF000000);
	    	boolean yes_another_mess = false;
	    	// no_mess_in_service is shown when black screen is off but the boot receiver flag is
	    	// on; if Vars.ngps is also true, the GPS message set next replaces it.
	    	if ((Vars.can_black_screen_for_service == false) && (Vars.need_BootUpReceiver_flag == true)) yes_another_mess = true;
	    	if (yes_another_mess) { 
	    		String mess = MyU.gs (this, "no_mess_in_service");
	    		warning_camera_service.setText (mess);
	    	}
	    	if (Vars.ngps) {
	    		String mess = MyU.gs (this, "warning_camera_service_gps");
	    		warning_camera_service.setText (mess);
	    	}
	    	warning_camera_service.setOnClickListener (new View.OnClickListener() {
				public void onClick (View v) {
					finish_waiting();
				}
			}); 
	    	
	    }
	    
	    
        // When enable_native_cam is false, the camera permission is never checked and the
        // countdown starts at once; when the permission is missing, the timer is not started here.
        boolean can_check_permisssion = Vars.enable_native_cam;
	    if (can_check_permisssion) {
            if (MyU.permission_exists(this, Manifest.permission.CAMERA) == false) {
            	get_permisssion();
        	}   else start_stop_delay_before_workmode_timer (true);
	    }   else start_stop_delay_before_workmode_timer (true);
	    
	}
	
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		getMenuInflater().inflate (MyU.gmenu(this, "zastavka"), menu);
		return true;
	}
	
	Timer timer_before_workmode = null;
	final Handler mHandler_progressbar = new Handler();
	public void start_stop_delay_before_workmode_timer (boolean yes_start) {
		try {
			if (yes_start) {
				if (timer_before_workmode == null) { 
					timer_before_workmode = new Timer();
					// The first tick comes after 2000 ms, then one every 2000 ms; TimerTask runs
					// on the Timer's own thread, so it only posts to mHandler_progressbar, which
					// touches the views on the main thread.
					int interval_timer = 2000;
					timer_before_workmode.scheduleAtFixedRate (new TimerTask() {
						   @Override
						   public void run() {
							   // Removing before posting keeps at most one queued update.
							   mHandler_progressbar.removeCallbacks(invoke_progressbar_before_workmode);
							   mHandler_progressbar.post (invoke_progressbar_before_workmode);
						   }
						}, interval_timer, interval_timer);
				}   
					 
			} else {
				// The null check makes stopping repeatable: a second finish_waiting call finds no
				// timer and does nothing here.
				if (timer_before_workmode != null) {
					mHandler_progressbar.removeCallbacks (invoke_progressbar_before_workmode);
					timer_before_workmode.cancel();
					timer_before_workmode = null;
				}
			}
		}   catch (Exception eee) {}
	}
	
	final Runnable invoke_progressbar_before_workmode = new Runnable() {
	   	public void run() {
	   		update_progressbar_before_workmode();
	   	}
	};
	
	private void update_progressbar_before_workmode () {
		if (silence_progress_bar == null) return;
		try {
			int total_delay_sec = Vars.delay_before_slepping_sec;
			long cur_tick = System.currentTimeMillis();
			// Integer division drops the remainder: 4999 ms counts as 4 s.
			int cur_sec = (int)((cur_tick - start_tick_silence_progress_bar)/1000);
			
			// With a 30 s delay, the 28 s tick gives 2800/30 = 93 and the 30 s tick gives 100,
			// which is above 95 and ends the wait. A delay of 0 throws ArithmeticException, which
			// is caught, so the bar never ends the wait by itself.
			int progress = cur_sec * 100 / total_delay_sec;
			silence_progress_bar.setProgress (progress);
			if (progress > 95) finish_waiting();
		} catch (Exception eee) {}
	}
	
	private void finish_waiting() {
		try {
			// The timer is stopped first and its queued update removed, so no further tick calls
			// finish_waiting during shutdown.
			start_stop_delay_before_workmode_timer(false);
			Start.it.stop_all_services();
			Start.it.camService_runnung = true;
			MyU.stop_proga (this);
			boolean it_bootup_receiver = false;
			BootUpReceiver.do_start_service (this, true, it_bootup_receiver);
			String mess = MyU.gs (this, "prep_goto_service");
			MyU.Show_toast (getApplicationContext(), mess, -1);
		} catch (Exception eee) {}
		// finish sits outside the try, so the screen closes even if a step above throws.
		finish();
	}
	
	private void get_permisssion () {
    	if (MyU.permission_exists(this, Manifest.permission.CAMERA) == false) {
			Runnable runn = new Runnable() { 
				@Override
				public void run() {
					do_get_permisssion (Manifest.permission.CAMERA, UPermis.CODE_camera_zastavka);
				}
			};
			// The permission request is posted after AlarmClass.what_waite_ms milliseconds rather
			// than made at once.
			int delayMillis = AlarmClass.what_waite_ms (); 
			mHandler.postDelayed(runn, delayMillis);    	
    	}
	}
	
	private void do_get_permisssion (String what_permission, int code) {
		Start.checkPermission (this, Start.it.alarmObj, what_permission, code, -1, mHandler, null);
	}
	
	final Handler mHandler = new Handler();
	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		try {
			// The result is posted to AlarmClass as message 193, with 0 for granted and 1
			// otherwise, plus the request code; an empty grantResults, as for a cancelled request,
			// counts as not granted.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Start.it.alarmObj.postmess_from_thread (193, 0, requestCode, 0, 0, 0, 0, "", "", "", null);
			}   else  Start.it.alarmObj.postmess_from_thread (193, 1, requestCode, 0, 0, 0, 0, "", "", "", null);
		}   catch (Exception eee) {
		}
	}
	
	@Override
	public void onDestroy() {
		// The static reference is cleared before super.onDestroy, so other code no longer finds
		// this instance once it is being destroyed.
		it = null;
		super.onDestroy();
	}
	
}
