/*
 * Shows a waiting dialog while a video translation from the server is awaited. When the intent
 * data is oper_CREATE, it is shown while a start is prepared instead. A Timer fires every
 * simple_period_ms on a background thread, computes percent_done from the elapsed time alone and
 * posts mUpdateResults to mHandler, so the bar changes on the main thread. Cancel, help and
 * Start_download_webcam end or leave the dialog, and the static it exposes the live instance until
 * onDestroy.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norneno.c.Vars;

import java.util.Timer;
import java.util.TimerTask;

    public class Activity_waite_translation_dialog extends Activity
{
	/**
	 * Set in onCreate; cleared in before_Destroy only while it still refers to this instance.
	 */
	public static Activity_waite_translation_dialog it = null;
	
		
	ProgressBar m_progressBar;
	/**
	 * Seconds per progress cycle; the bar refills every cycle instead of finishing.
	 */
	int period_sec = 10;  
	int simple_period_ms = 400; // update point onto screen
	final Handler mHandler = new Handler();
	private Timer timer_waite = null;
	long starttime = 0;
	int  percent_done = 0;
	String activity_mode = "";
	
	TextView id_select_client2 = null;
	TextView id_waite_live_video2 = null;
	TextView id_waite_live_video = null;
	Button id_help = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		it = this;
		try {
			setContentView(MyU.gl(this,"waite_translation_dialog") ); 		
			Intent i = getIntent();
			if (i != null){
				String st_data_from_intent= i.getDataString();
				if (st_data_from_intent!= null){
					if (st_data_from_intent.equalsIgnoreCase("oper_CREATE")){
						activity_mode = "oper_CREATE";
					}
				}
			}
			
			id_waite_live_video = (TextView)MyU.gv(this,"id_waite_live_video");
			if (id_waite_live_video != null){
				id_waite_live_video.setTextColor(Color.BLACK);
			}

			id_select_client2 = (TextView)MyU.gv(this,"id_select_client2");
			if (id_select_client2 != null){
				id_select_client2.setTextColor(Color.BLACK);
			}
			
			
			id_waite_live_video2 = (TextView)MyU.gv(this,"id_waite_live_video2");
			if (id_waite_live_video2 != null){
				id_waite_live_video2.setTextColor(Color.BLACK);
			}
			
			m_progressBar = (ProgressBar)MyU.gv(this,"ex_progress_bar");
			
			id_help = (Button)MyU.gv(this,"id_help");
			if (id_help != null){
	        	id_help.setTextColor(Color.BLACK);
	    		id_help.setOnClickListener(new View.OnClickListener() {	    	    
	    	        @Override
	    	        public void onClick(View v) {
	    	        	// The help page is chosen by a URI parsed from the help_iam_server_file
	    	        	// string resource.
	    	        	Uri data = Uri.parse(  MyU.gs( Activity_waite_translation_dialog.this, "help_iam_server_file" ) );
	    	        	MyU.Call_page(Activity_waite_translation_dialog.this, HelpActivity.class, data, null, null);
	    	        }
				});	
	        }

			Button id_cancel = (Button)MyU.gv(this,"id_cancel");
			if (id_cancel != null){
	        	id_cancel.setTextColor(Color.WHITE);
	    		id_cancel.setOnClickListener(new View.OnClickListener() {	    	    
	    	        @Override
	    	        public void onClick(View v) {
	    	        	when_cancel_waiting_video();
	    	        }
				});	
	        }
			
			run__progressBar();
			set_controls();
		} catch (Exception ex){
			
		}
		
	}
	
	private void set_controls(){
		// oper_CREATE keeps only the main label, with its own text, and blanks and hides the other
		// two labels and the help button.
		if (activity_mode.equalsIgnoreCase("oper_CREATE")){
			
			String text = MyU.gs(this,"prep_start_Activity_sip_client_invoke);" );
			id_waite_live_video.setText(text);
												
			if (id_select_client2 != null){
				id_select_client2.setText("");
				id_select_client2.setVisibility(View.INVISIBLE );
			}
			
			if (id_waite_live_video2 != null){
				id_waite_live_video2.setText("");
				id_waite_live_video2.setVisibility(View.INVISIBLE);
			}
			
			if (id_help != null){
				id_help.setVisibility(View.INVISIBLE );
			}		
		}
	}
	
	private void when_cancel_waiting_video(){
		// Outside oper_CREATE the server-as-client translation is closed first. Each step has its
		// own try, so finish still runs when Start.it is null or the close throws.
		if (activity_mode.equalsIgnoreCase("oper_CREATE")){
			finish();
		} else {		
			try {
				Start.it.alarmObj.close_video_translation_from_server_as_client();
			} catch (Exception ex){
				
			}
			try {
				finish(); 
			} catch (Exception ex){
				
			}
			
		}
	}
	
	private void start_stop_timer(boolean yes_start){
		
		try {
			if (yes_start){
				starttime = System.currentTimeMillis();
				timer_waite = new Timer();
				timer_waite.scheduleAtFixedRate( new TimerTask() {
					public void run() {
						
						long cur_tick = System.currentTimeMillis();
						long millis = cur_tick - starttime;
						int what_waite = period_sec*1000;
						// Example: 5,000 ms into a 10,000 ms cycle gives 50. Once the value passes
						// 98 (from 9,900 ms on), it resets to 0 and the cycle clock restarts.
						percent_done = (int)( (millis*100) / what_waite ) ;
						if (percent_done > 98){
							percent_done = 0;
							starttime = cur_tick;
						}
						// Posted on each tick so that the view is only touched on the main thread
						// the handler belongs to.
						mHandler.post(mUpdateResults);
					}
				},
				0, simple_period_ms );
			} else {
				
				if( timer_waite != null ){
					timer_waite.cancel();
					timer_waite = null;
				}
			}
		} catch (Exception ex){
			
		}
	}
	
	
	//Implementing Runnable
	final Runnable mUpdateResults = new Runnable(){
	    public void run() {
	    	  m_progressBar.setProgress(percent_done);
	    }
	};
	
	private void run__progressBar() {
		if (m_progressBar != null){
			m_progressBar.setProgress(0);
		}
		start_stop_timer( true );
	}
	private void stop__progressBar() {
		start_stop_timer( false );
		if (m_progressBar != null){
			m_progressBar.setProgress(100);
		}			
	}
	
	@Override
	public void onDestroy(){
		before_Destroy();
		super.onDestroy();	
	}
	
	private void before_Destroy(){
		start_stop_timer(false);	
		if (this == it){
			it = null;
		}
	}
	
	/**
	 * Clears Vars.display_live_camera, opens the main page for what_app and closes this dialog.
	 * Any exception is swallowed, so the dialog stays open if the start throws.
	 */
	public void Start_download_webcam(int what_app){
		try {
			
			Vars.display_live_camera = 0;
			MyU.start_MainPageActivity(this, what_app);
			finish();
			
		} catch (Exception ex){
			
		}
	}
	
}
