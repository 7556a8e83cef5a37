/*
 * Checks, on each handled intent, whether the camera is live by asking an AlarmClass about its
 * real fps, and restarts the app with a 12000 argument when it is not. A broadcast receiver
 * registered for "Receiver_camservice_ACTION" decodes replies and sets camService_runnung when
 * sender 1 or 2 sends code 25. A polling path publishes code 25, waits for that flag in 300 ms
 * steps for up to 5 seconds, then starts the service or the app depending on the last sender. The
 * receiver is unregistered in onDestroy.
 */
package com.norneno.realvisor4;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.Toast;

import com.norneno.c.Vars;

public class AlarmService extends IntentService{
	boolean camService_runnung=false;
	final int Max_sleep_sec=  5 ;
	int one_step_sleep_ms=   300;
	int WHO_sender=1 ;
	int  i_test=0;
	AlarmClass alamObj=null;

    final Handler mHandler =new Handler();

	 
	public AlarmService() {
		super("AlarmService_CamVizor"); 
	}

	
	final Runnable waiting_camService_runnung_proc = new Runnable() {
        @Override
        public void run() {
        	waiting_camService_runnung(    false  ); 
        }
	};
	
	
	 
	 
	 
	/**
	 * Delivered on the main thread, while the polling loop reads camService_runnung from the
	 * worker thread.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive (Context context , Intent intent) {
				Bundle bundle = intent.getExtras ( );
					if ( bundle != null) {
						decode_bundle(bundle);
					 
					}
				}
		};	

	boolean paused=false;
	 
	 
	
	public void decode_bundle(Bundle bundle) {
		try {
			// Bundle.getInt yields 0 for a missing key, so such a broadcast still overwrites
			// WHO_sender but fails the 1-or-2 check.
			int who_sender=  bundle.getInt("broadcast_who_sender");
			WHO_sender=who_sender;
			 
			if ( who_sender==1||who_sender==2 ){
				 
				 
				int code_message=  bundle.getInt("broadcast_code_message");
				if (code_message==25) {
					int p=  bundle.getInt("broadcast_param");
					// Only a param of exactly 1 marks the camera service as running; any other
					// value clears it.
					camService_runnung=p==1;
				}
			 
			}
		} catch (Exception e) {}		
	}


	 
	
	@Override
	public void onCreate() {
		super.onCreate();
		paused=false;
	}
	
	/**
	 * The IntentService calls this method from the default worker thread with
	 * the intent that started the service. When this method returns, IntentService
	 * stops the service, as appropriate.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		// Registered again on every handled intent, on the IntentService worker thread.
		registerReceiver (receiver,new IntentFilter ("Receiver_camservice_ACTION") );
		
		alamObj= get_alarmClass();
		check_camera_service_is_loaded(this, alamObj); 
	}
	
	
	 
	 
	
	public static void check_camera_service_is_loaded(  Context mcontext,	AlarmClass alamObj) {
		if ( alamObj==null) return;
		boolean yes_live= alamObj.check_live_camera_via_real_fps();
		if(yes_live) return;
		
		   // Reached only when an AlarmClass exists and reports no live camera.
		   AlarmClass.restart_app(  mcontext,  12000,   -1);
	}


	private  void check_camera_service_is_loaded222() {
		try {
			
			// Cleared before asking, so a stale true from an earlier reply cannot end the wait at
			// once.
			camService_runnung=false;
	  
			MyU.publish_postmess("Receiver_camservice_ACTION",this,  3  ,25  ,0 ,0 ,0,0,0,0, " "," "," " ); 

     	    waiting_camService_runnung(true);
     	    
		} catch (Exception e) {}
	}



	private void waiting_camService_runnung( boolean  use_timer) {
		 
		try {
			if(use_timer) {
				// poll until the camera service reports that it is alive or the time runs out
				 int num_pass=(  Max_sleep_sec*1000 /one_step_sleep_ms ) ;
				 for (int i = 0; i < num_pass; i++) {
				 	try {  Thread.sleep(   one_step_sleep_ms ); 	} catch (Exception e) {	}
				 	if(camService_runnung ) break;
				}
			}
			 
			if(  !   camService_runnung){
				 // WHO_sender holds the sender of the last decoded broadcast, or 1 if none
				 // arrived.
				 if (WHO_sender==1){
					 
					BootUpReceiver.start_service(this  );
					
				} else
				 if (WHO_sender==2   && Vars. need_AlarmService_flag==1) {
					// The current Start activity is finished before the app is started again.
					if ( Start.it != null)  Start.it.finish();
					BootUpReceiver. start_app (this  );
				}
       		
			}
			
		} catch (Exception e) {}
		// Runs after either branch and after any exception.
		stopSelf();
	}
	
	 
	private void on_destroy (  ){

		try {
			if( receiver != null ) {
				unregisterReceiver (receiver  );
			}
		}catch (Exception e) {	}
	}
	

	@Override
	public IBinder onBind(Intent arg0) { 
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		paused=  true;
		on_destroy(  );
	}


	public void Show_toast(  CharSequence   text  ) {
		Context context = getApplicationContext();
		CharSequence text0 =   text;
		int duration = Toast.LENGTH_LONG;


		Toast toast = Toast.makeText(context, text0, duration);
		toast.setGravity(Gravity.TOP|Gravity.RIGHT, 0, 0);  
		toast.show();

	}
	
	
	
	
    /**
     * Picks Vars.alarmObj, falling back to Start.it.alarmObj when the former is null. Cases: Vars
     * set and Start.it null gives Vars.alarmObj; Vars null and Start.it set gives
     * Start.it.alarmObj; both set gives null; both null gives null.
     */
    public   static AlarmClass get_alarmClass       (  ) {
    	AlarmClass alamObj=Vars.alarmObj;

    	try {
    		if (alamObj==null&&Start.it!=null) alamObj=Start.it.alarmObj;

    		boolean dolen=Vars.alarmObj!=null&& Start.it!=null;
    		if(dolen)   alamObj=null;
    		
    	} catch (Exception e) {}
    	return alamObj;
    }
 	
	
	
}
