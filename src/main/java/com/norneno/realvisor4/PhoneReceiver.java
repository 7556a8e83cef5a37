/*
 * Receives phone-state broadcasts and acts only while Vars.what_mission is 0. On ringing it saves
 * and changes the ringer mode, and with auto reply on it schedules an automatic answer. Off-hook
 * either cancels that wait or dims the screen. Idle or a missing state posts message 114 to the
 * alarm object and restores the saved settings. The saved ringer mode, the answer flag and the
 * handler timer are instance state shared across successive broadcasts, so these steps rely on the
 * same receiver instance handling the whole call.
 */
package com.norneno.realvisor4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.norneno.c.Vars;

public class PhoneReceiver extends BroadcastReceiver {

	
	static boolean yes_make_outgoing_calls=false;

	/**
	 * use_CameraService_Mode chooses Vars.alarmObj instead of the alarm object of Start.it, and it
	 * also allows the service dark-screen path.
	 */
	public PhoneReceiver(boolean use_CameraService_Mode) {
		super();
		this.use_CameraService_Mode=use_CameraService_Mode;
	}

	
	boolean use_CameraService_Mode = false;

	AlarmClass alamObj = null;

	Context mcontext=null;

	Context extern_context=null;
	
	/**
	 * Created on the constructing thread, which therefore runs the delayed answer check.
	 */
	final Handler mHandler= new Handler();

	/**
	 * Sentinel meaning no ringer mode has been saved yet; reset_ringer_mode restores nothing while
	 * old_audio_mode still equals it.
	 */
	final int audio_mode_initial=  -22;

	int old_audio_mode= audio_mode_initial;


	@Override
	public void onReceive( Context context, Intent intent )
	{

		mcontext=context;

		// ограничиваемся только одной миссией непрерывного наблюдения (сервером)
		if (Vars.what_mission!=0)
		return;

		if (intent==null)
		return;

		Bundle bundle = intent.getExtras();
		if (bundle == null)
		return;

		
			try
			{
				
				String phoneState = bundle.getString(TelephonyManager.EXTRA_STATE);
				

				//состояния EXTRA_STATE_OFFHOOK, EXTRA_STATE_IDLE и EXTRA_STATE_RINGING. 
				
				  yes_make_outgoing_calls=Vars.yes_make_outgoing_calls;
				  
				  // Ringing saves the current ringer mode and sets mode 0, or -1 when auto reply
				  // to voice rings is off; only with auto reply on it starts the answer timer.
				  if ( phoneState != null  && phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING))
				  {
				  	 intent.getStringExtra("incoming_number");

				  	 // Clears any pending answer from an earlier ring before the new timer is
				  	 // decided.
				  	 reset_waiting_to_hook_up();

					     int mode_now=0;
					     
					     boolean ansver_on_voise_mode = false;
					     ansver_on_voise_mode = Vars.enable_auto_reply_to_incoming_voice_ring;
					     
					      // With auto reply on, the ringer is set to mode 0 and the answer timer
					      // starts; with it off, mode -1 is used and no timer starts.
					      if (!ansver_on_voise_mode)
							mode_now=-1;
					      
					     // The value returned by setRingerMode is kept so reset_ringer_mode can
					     // restore it later.
					     old_audio_mode= MyU.setRingerMode(context, mode_now);
					     
					     if (ansver_on_voise_mode)
					     	start_timer(mcontext);
				  }
				  else
					if (  phoneState != null  && phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) { 

							  // When outgoing calls are not enabled, the answer wait is cleared as
							  // soon as the line goes off-hook. Otherwise the timer is stopped and
							  // the screen is dimmed.
							  if (yes_make_outgoing_calls==false)
						          //расторопно снять параметр
						          reset_waiting_to_hook_up();
							  else
							  {
								 reset_timer();
								 set_dark_screen_if_Can(1);
							  }
					  }
					else
						if (phoneState == null)
						{
							int input_get_value_other_option=0;
								 // A missing state sets ringer mode 0 and overwrites the saved
								 // mode with the value returned here.
								 old_audio_mode  = MyU.setRingerMode(context,input_get_value_other_option) ;

							if (yes_make_outgoing_calls==false )
							{

									 int what = 114;
									 int arg1 = 1;
									 int arg2 = 0;
									 int arg3 = 0;
									 String obj_str = "";

									// This path sends arg1 1, while the idle path below sends arg1
									// 0 with the same code 114, so the receiver of the message can
									// tell the two cases apart.
									postmess(what,arg1,arg2,arg3,0, obj_str);
							}
						}
					else
					if (yes_make_outgoing_calls==false  &&  phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
					       
						  		int what = 114;
								int arg1 = 0;
								int arg2 = 0;
								int arg3 = 0;
								String obj_str = "";
		
							   postmess(what,arg1,arg2,arg3,0, obj_str);
							   
							   reset_waiting_to_hook_up();
					}
					else
					if (yes_make_outgoing_calls==true &&  phoneState != null  && phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) { 
							  
							  reset_timer();
							  reset_ringer_mode();
							  set_dark_screen_if_Can(0); 
					}

			}catch (Exception e) {

			}finally{

			}
			
		
		}
	 
	private void reset_audio_mode()
	{
		if (Vars.enable_auto_reply_to_incoming_voice_ring)
			reset_ringer_mode();
	}
	private void reset_ringer_mode()
	{
		// Restores only a mode that was actually saved, never the -22 sentinel.
		if (old_audio_mode!=audio_mode_initial)
			MyU.setRingerMode(mcontext, old_audio_mode);
	}
	
	private void reset_waiting_to_hook_up()
	{
		Vars.yes_waiting_to_hook_up=false;
		reset_timer();
		  reset_audio_mode();
	}
	
	private void postmess(int code_message, int p1, int p2,int p3,int p4, String st1)
	{
	    try
	    {
	    	get_alarmClass();
	    	
		    if (alamObj!=null)
		    	alamObj.postmess_from_thread( code_message,  p1,  p2,  p3,  p4,0,0,  st1, "", "",null);
	    }
	    catch(Exception e)
	    {
	    	
	    }
	}
	
	private void get_alarmClass() 
	{
		try
		{
	    	
			  if (use_CameraService_Mode)
					alamObj=Vars.alarmObj;
			
				else
					if (Start.it!=null)
						alamObj=Start.it.alarmObj;
	    		
	    }
	    catch(Exception e)
	    {
	    	
	    }
	}
	
	public void start_timer(Context extern_context) 
	{
		this.extern_context=extern_context;
		
	     final int mMax_WAITE_after_ringing_phone_call=Vars.MAX_WAITE_after_ringing_phone_call_sec;
		
	     // Converts the configured seconds to milliseconds, for example 30 s becomes 30000 ms
	     // before the answer check runs.
	     final int sec5=1000*mMax_WAITE_after_ringing_phone_call;
		 
		 try
		 {
			 // The flag is set before scheduling. reset_timer clears it, so a check that has
			 // already been dispatched does nothing after a reset.
			 need_check_start_call=true;
				mHandler.removeCallbacks(check_start_call_proc);
				mHandler.postDelayed( check_start_call_proc, sec5);
		 }
		 catch (Exception e) {

		 }
	}

	private void reset_timer() 
	{
		try
		{
			need_check_start_call=false;
			mHandler.removeCallbacks(check_start_call_proc);
		}
		catch (Exception e) {

		}

	}
	
	final Runnable check_start_call_proc = new Runnable() {

		public void run() {

			check_start_call();
		}
	};
	
	boolean need_check_start_call=false;
	private void check_start_call() 
	{
		// The flag is checked when the timer fires, so a reset between scheduling and firing
		// cancels the answer.
		if (need_check_start_call)
		{
			  int action=KeyEvent.ACTION_UP;
			  MyU.answerRingingCall(extern_context,action, null);
		}

	}

	

	private void set_dark_screen_if_Can(int set_dark)
	{
		
		// With set_dark 1 the screen is dimmed when service-mode darkening is allowed or
		// Vars.use_black_scr_at_call is set. With 0 the dark screen is cancelled only when
		// service-mode darkening is not in effect, so in that mode it stays dark.
		boolean make_dark = Vars.can_black_screen_for_service && use_CameraService_Mode;
		
		if (set_dark==1)
		{
			if (make_dark || Vars.use_black_scr_at_call)
			{
			    // Any existing dark screen is finished first, so launching a new one does not
			    // leave two stacked.
			    cancel_dark_screen();
				MyU.launtch_lower_brightness(mcontext);
			}
		}
		else
			if (make_dark==false)
			{
			    cancel_dark_screen();
			}
		
	}
	
	private void cancel_dark_screen()
	{
		try
		{
			  if ( DummyBrightnessActivity.it!=null )
			  {
				  DummyBrightnessActivity.it.finish();
			  }
		}
		catch (Exception e) {

		}

	}

} // end class PhoneReceiver
