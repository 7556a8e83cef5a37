/*
 * Shows a waiting dialog whose progress bar follows a file transfer, a timed DTC learning pause or
 * a mail send from the remote archive. onCreate picks the mode from the intent's data string. A
 * Timer ticks every simple_period_ms on a background thread. On each tick get_percent_done turns
 * either the elapsed time or the transfer object's own percentage into a value, and mHandler
 * carries it to the main thread, where do_mUpdateResults sets the bar. The static who_sender and
 * the static it are shared with code outside the activity, and onDestroy stops the timer and
 * clears it.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norneno.c.Vars;

import java.util.Timer;
import java.util.TimerTask;

    public class Activity_waite_send_file_dialog extends Activity
{
	/**
	 * Points at the latest dialog created; before_Destroy clears it only while it still points at
	 * this instance, so an older dialog being destroyed does not drop a newer one.
	 */
	public static Activity_waite_send_file_dialog it = null;
	
	ProgressBar m_progressBar;
	static String   MB =""; 
	/**
	 * With 0, Vars.recepter is both the progress source and the abort target. With 1, cancel is
	 * hidden and progress still comes from Vars.recepter, but abort_sending_file would go to
	 * Vars.server_class_as_client. Any other value uses Vars.server_class_as_client for both.
	 */
	static int who_sender = 0;
	/**
	 * Length in seconds of one time-based progress cycle; set_controls lowers it to 2 in DTC
	 * learning, where it is also how long the dialog stays open.
	 */
	int period_sec = 10;   
	int simple_period_ms = 400; // update point onto screen

	String title_header;
	String st_data_from_intent = null;
	final Handler mHandler = new Handler();
	private Timer timer_waite = null;
	long starttime = 0;
	int  percent_done = 0;
	String main_mode = "";
	long starttime_form = 0;
	
	Button id_cancel = null; 	
	TextView id_waite_live_video = null;
	TextView id_waite_live_video2 = null;	
	/**
	 * Milliseconds since the current cycle began, written on the timer thread just before
	 * get_percent_done reads it.
	 */
	long millis = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		it = this;
		try {
			setContentView(MyU.gl(this,"waite_send_file_dialog") );
			Start.add_overView_notification_bottom(this, false);
			
			main_mode = ""; 
			st_data_from_intent = null;
			Intent i = getIntent();
			if (i != null){
				// A null, missing or unknown data string leaves main_mode empty, the default
				// download case.
				st_data_from_intent= i.getDataString();
				// for remote video access main_mode is default ""
				if (st_data_from_intent!=null){
					if (st_data_from_intent.equalsIgnoreCase("archive_file_index")){
						main_mode = "4";
					} 
					else if (st_data_from_intent.equalsIgnoreCase("oper_start_dtc_learning")){
						main_mode = "oper_start_dtc_learning";
					} 
					else if (st_data_from_intent.equalsIgnoreCase("SEND_PREF_FILE")){
						main_mode = "SEND_PREF_FILE";
					} 
				}
					
			}
			
			title_header = MyU.gs(this,"you_download_films2");
			if (yes_oper_start_dtc_learning()){
				title_header = MyU.gs(this,"autosetup_dtc");				
			} else if (yes_oper_waite_pref_file() ){
				title_header = MyU.gs(this,"load_file_of_settings");				
			}
			
			id_waite_live_video = (TextView)MyU.gv(this,"id_waite"); 
			if (id_waite_live_video != null){
				id_waite_live_video.setTextColor(Color.BLACK);
				String text = MyU.gs(this,"waite_send_file") + MB;
				if (yes_oper_start_dtc_learning()){
					 text = MyU.gs(this, "attention" );
				}
				id_waite_live_video.setText( text );
			}
							
			id_waite_live_video2 = (TextView)MyU.gv(this,"id_waite2"); 
			if (id_waite_live_video2 != null){
				id_waite_live_video2.setTextColor(Color.BLACK);
				String text = MyU.gs(this,"after_waite_send_file");
				if (yes_oper_start_dtc_learning()){
					text = MyU.gs(this,"attention_start_learn_dtc" );
				} else if (yes_oper_waite_pref_file() ){
					text = MyU.gs(this,"waite_some_sec");
				}
				id_waite_live_video2.setText( text );
			}
			
			m_progressBar = (ProgressBar)MyU.gv(this,"ex_progress_bar");
						
			id_cancel = (Button)MyU.gv(this,"id_cancel");
			if (id_cancel != null){
	        	id_cancel.setTextColor(Color.WHITE);
	        	// In DTC learning and settings-file modes cancel is hidden; DTC learning closes
	        	// itself from the timer.
	        	if (yes_oper_start_dtc_learning() || yes_oper_waite_pref_file()){
	        		id_cancel.setVisibility(View.INVISIBLE );
	        	}
	    		id_cancel.setOnClickListener(new View.OnClickListener() {	    	    
	    	        @Override
	    	        public void onClick(View v) {
	    	        	on_cancel();
	    	        }
				});	
	        }
			
			// Must run before run__progressBar: the timer's first tick fires at once and needs the
			// DTC period_sec of 2 and starttime_form already set. It also rewrites title_header
			// before setTitle uses it.
			set_controls();
		 	setTitle(title_header);
			run__progressBar();
			
		} catch (Exception ex){
			
		}
	}
	
	private void on_cancel(){
		if (yes_oper_start_dtc_learning() || yes_oper_waite_pref_file() ){
			do_finsh();
		} else {		
			when_cancel_waiting_file_downloading(true);
		}
	}
	
	public void do_finsh(){
		try {
			finish();
		} catch (Exception ex) {
			
		}
		
	}
	
	private boolean yes_oper_start_dtc_learning(){
		boolean res = false;
		res = main_mode.equalsIgnoreCase("oper_start_dtc_learning");
		return res;
	}

	/**
	 * A who_sender of 1 counts as settings-file mode even when the intent did not say
	 * SEND_PREF_FILE.
	 */
	private boolean yes_oper_waite_pref_file(){
		boolean res = false;
		if (main_mode.equalsIgnoreCase("SEND_PREF_FILE")){
			res = true;
		}
		else if (who_sender == 1){
			res = true;
		}

		return res;
	}

	
	private void set_controls(){
		
		try {
			
			// In archive mail mode the cancel button is relabelled as close, and the second label
			// lists the mail addresses from AlarmClassUtils.
			if (use_remote_archive( )){
				title_header = MyU.gs(this,"send_videos_via_mail");				
				String st = MyU.gs(this,"action_close" );
				id_cancel.setText(st);
				st = MyU.gs(this, "waite_email" ) +" " + AlarmClassUtils.what_all_mail_addr(); 
				id_waite_live_video2.setText( st );
			}

			starttime_form = System.currentTimeMillis();
			if (yes_oper_start_dtc_learning()){
				period_sec = 2; // sec				
			}
			
		} catch (Exception ex){
			
		}
	}
	
	private boolean use_remote_archive(){
		boolean res = false;
		res = main_mode.equalsIgnoreCase("4");
		return res;
	}
	
	private void start_stop_timer(boolean yes_start){

		try {
			
			if (yes_start){
				starttime = System.currentTimeMillis();
				timer_waite = new Timer();
				timer_waite.scheduleAtFixedRate( new TimerTask() {
					public void run() {
						
						long cur_tick = System.currentTimeMillis();
						millis = cur_tick - starttime;
						percent_done = get_percent_done();
						// Progress wraps instead of stopping: with period_sec 10, a tick at 9,900
						// ms gives 99, so the bar restarts at 0 and the cycle clock resets.
						if (percent_done >= 99) {
							percent_done = 0;
							starttime = cur_tick;
						}
						// Dropping an update that is still queued keeps at most one pending when
						// the main thread lags behind the 400 ms ticks.
						mHandler.removeCallbacks(mUpdateResults);
						mHandler.post(mUpdateResults);
						// -----------------------------------------------
						if (yes_oper_start_dtc_learning()){
							// Measured from starttime_form, which the wrap above never resets, so
							// with period_sec 2 the dialog finishes about 2 s after set_controls.
							long sec_form = (cur_tick - starttime_form)/1000;
							if (sec_form >= period_sec ){
								do_finsh();
							}
						}
						// -----------------------------------------------
						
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
	    	do_mUpdateResults();
	    }
	};
	
	private void do_mUpdateResults(){
		m_progressBar.setProgress(percent_done);
	}
	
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
	
	private int get_percent_done(){
		int res = 0;
		// In time-based modes, with period_sec 10 and millis 4,000, the result is 4,000*100/10,000
		// = 40.
		int what_waite = period_sec*1000;
		if (use_remote_archive() || yes_oper_start_dtc_learning()){
			res = (int)( (millis*100) / what_waite ) ;
		} else {

			try {
				
				// Transfer modes take the sender's own percentage; a null sender leaves 0.
				if (who_sender == 0 || yes_oper_waite_pref_file()){
					if (Vars.recepter != null){
						res = Vars.recepter.comm_data.percent_file_read;
					}
				} else {
					if (Vars.server_class_as_client != null){
						res = Vars.server_class_as_client.get_percent_file_receive_done();
					}
				}
				
			} catch (Exception ex){
							
			}

		}
		
		return (res);
	}
	
	public void when_cancel_waiting_file_downloading(boolean yes_set_flag_abort){ 
		try {
			// Archive mail mode only closes the dialog; other modes first abort the transfer
			// through the sender that who_sender selects.
			if (yes_set_flag_abort  && !use_remote_archive() ){
				abort_sending_file();
			}
			finish();
			
		} catch (Exception ex){
			
		}
	}
	
	public void abort_sending_file(){
		
		try {
			
			if (who_sender == 0){
				if (Vars.recepter != null){
					Vars.recepter.do_abort_sending_file();
				}
			} else {
				if (Vars.server_class_as_client != null){
					Vars.server_class_as_client.do_abort_sending_file();
				}
			}
			
			
		} catch (Exception ex){
			
		}
		
	}
	
	/**
	 * Redraws the bar with the latest percent_done on request from outside; any exception is
	 * swallowed.
	 */
	public void post(){
		try {
			do_mUpdateResults();
			
		} catch (Exception ex){
			
		}

	}
	
		
}
