/*
 * Runs the camera pipeline as a long-lived foreground service that both receives and reports
 * numeric event codes. Startup registers a receiver for "Receiver_camservice_ACTION", creates an
 * AlarmClass, publishes it through the static fields and Vars, reads preferences and opens the
 * camera after a configured delay. Events reach publish_postmess as a code plus parameters. It
 * updates the battery and SIP fields, replaces the single notification with id 1, may show an
 * on-screen warning, and rebroadcasts the event inside the package with sender id 1. Commands from
 * other components arrive on the same action and go through decode_bundle, which skips sender 1 so
 * the service never reacts to its own echoes. onDestroy undoes the setup and clears the static
 * handles.
 */
package com.norneno.realvisor4;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.TextureView;
import android.widget.Toast;

import com.norneno.c.Vars;

import java.util.Timer;
import java.util.TimerTask;

public class StartServiceCamera extends Service  {
	
	/**
	 * Static handle to the live instance. It is set at the start of onCreate and cleared at the
	 * very end of onDestroy, so other components see null when no service is alive.
	 */
	public static StartServiceCamera it=null;
	/**
	 * Replaced by a new AlarmClass on every start and mirrored into Vars.alarmObj.
	 * publish_postmess sends nothing at all while this is null.
	 */
	public static AlarmClass  alarmObj=null;
	Context mcontext;
	NotificationManager nm;
	String NOTIFICATION_CHANNEL_ID = "StartServiceCamera";
	boolean was_Low_Battery_Level=false; 
  	boolean was_mess_close_CamService=false; 
 	/**
 	 * Holds -1 until a code 22 message stores a real level. Every outgoing broadcast carries this
 	 * value as broadcast_cur_battery_level.
 	 */
 	int cur_battery_level_glb=-1;
  	/**
  	 * Last text received with a SIP or info code. do_sendNotif uses it as the notification title
  	 * for those codes.
  	 */
  	String income_sip_text="";
  	/**
  	 * Value 1 selects the "sip16" icon and the ok text, and any other value selects "sip16no" and
  	 * the bad text. Code 71 sets it from param, and code 94 forces it to 0.
  	 */
  	int my_result_sip_registered=1;
  	/**
  	 * Copy of the st_param from the latest publish_postmess call. The code 88 notification reads
  	 * it as its title.
  	 */
  	String st_param_publish="";
  	Timer timer_kill_service=null;
  	/**
  	 * Absolute deadline in epoch milliseconds after which the watchdog timer retries startup.
  	 */
  	long max_ms_timer_kill_service=0;
  	boolean paused=false;
  	/**
  	 * A nonzero value suppresses on-screen warnings in publish_postmess. It is loaded from
  	 * preferences at start, changed by incoming codes 14 and 16, and reset to 0 in preferences on
  	 * stop.
  	 */
  	public int fl_resumed_extern_app=0;
  	int cn_avifiles_created=0;
  	String mclassname="";
  	
	/**
	 * The handler is bound to the thread that constructs the service, so posted runnables run on
	 * the main thread rather than on a Timer or receiver thread.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Handler-posted wrappers that let decode_bundle defer the preference write in
	 * reaction_to_app.
	 */
	final Runnable play_proc_1 = new Runnable() {  public void run() { reaction_to_app(1); } };
	final Runnable play_proc_0 = new Runnable() {  public void run() { reaction_to_app(0); } };
  
	public void onCreate() {
		super.onCreate();
		
		paused=false;
		// Assigned before the try block, so the handle is visible even if setup throws partway.
		it=this;
		mcontext=this;
		try {
		
		 nm = (NotificationManager)
		            getSystemService(NOTIFICATION_SERVICE);
		 
		 // Any exception from startup is swallowed here, which leaves the service running with
		 // whatever parts were already set up.
		 on_create();
		 
		 
		} catch (Exception e) { }
	}
	
	final Runnable on_create_runn = new Runnable() {  public void run() {on_create(); } };  
	
	/**
	 * Passing true starts a 50 ms repeating watchdog with a deadline 10200 ms from now, but only
	 * if no timer exists yet. A second call with true therefore neither restarts nor extends the
	 * deadline. For example, starting at t=1000 gives a deadline of 11200, and the first tick
	 * after that reruns startup. Passing false cancels the timer and drops it.
	 */
	public void start_stop_timer_kill_service(boolean yes_start)
	{
		try { 
			if (yes_start)
			{
				if (timer_kill_service==null)
				{
					timer_kill_service=new Timer();
					int interval_timer=50;
					int max_waite_ms=10200;
					long cur_ms=System.currentTimeMillis();
					max_ms_timer_kill_service=cur_ms+max_waite_ms;
					timer_kill_service.scheduleAtFixedRate(new TimerTask()
					{ public void run()
					  { long cur_ms=System.currentTimeMillis();
						// retry the start once the wait has expired or the main activity is gone
						boolean yes_need_again_try_start_service=(cur_ms>max_ms_timer_kill_service ||
					    		  Start.it==null);
					    if (yes_need_again_try_start_service)
					    {
					    	// The timer is cancelled before the post, so one watchdog run triggers
					    	// on_create at most once.
					    	start_stop_timer_kill_service(false);
					    	// The tick runs on the Timer thread, so startup is handed to the
					    	// main-thread handler.
					    	mHandler.post(new Runnable() { public void run() {
					    	    on_create(); } } );
					    	
					    }
					  }
					},0,interval_timer);
				}
			}
			else
			{
				if (timer_kill_service!=null)
				{
					timer_kill_service.cancel();
					timer_kill_service=null;
				}
			}
		} catch (Exception e) { }
	}
	
/**
 * on_start_service as shown always returns true, so the service announces itself with code 14 and
 * param 1. That code only broadcasts and shows no on-screen warning.
 */
private void on_create(){
	     
	  	
    boolean ok_started=on_start_service();
    int git_params_in_loop=14;
    if (ok_started) publish_started(git_params_in_loop,1);
    else
    {
      stopSelf();
    }
	     
}
 
    
@Override
public int onStartCommand(Intent intent, int flags, int startId) { 
	   
  // START_STICKY asks the system to recreate the service after it is killed. The intent is
  // ignored, so all setup depends on onCreate.
  return START_STICKY;
}

@Override
public IBinder onBind(Intent intent) {
    // Returning null makes the service unbindable; it is only started.
    return null;
}

@Override
public void onRebind(Intent intent) {
	try 
	{
	  super.onRebind(intent);
	}
	catch (Exception e) {	} 

  }

   @Override
   public boolean onUnbind(Intent intent) {
   	try {
   	  super.onUnbind(intent);
    } catch (Exception e) {}
   	// Returning true asks the system to call onRebind on later binds.
   	return true;
  }

	
	
public void  onDestroy()
{
    // Teardown order matters: leave the foreground, announce the stop, log, and unregister the
    // receiver. on_stop_service then runs outside the try, so it still happens if any earlier step
    // throws.
    super.onDestroy();
    try { 
    	  stopForegroundIfCan();
    	  
    	  int git_params_in_loop=14;
    	  // The stop (code 14, param 0) is announced while alarmObj is still set, because
    	  // publish_postmess sends nothing once alarmObj is null.
    	  publish_started(git_params_in_loop,0);
 		  String mess=MyU.gs(mcontext,"terminate");
 		  alarmObj.add_log(mess);
    	  
    	  // unregisterReceiver throws if the receiver was never registered; the surrounding catch
    	  // absorbs that case.
    	  if (receiver!=null) unregisterReceiver(receiver);
    }
    catch (Exception e) {	}
		on_stop_service();
		if (alarmObj!=null) alarmObj.lock_screen_bright(this,false,0);
	    paused=true;
	    // The static handle is cleared last, after all cleanup that might use it.
	    it=null;
   
	
   }


	 private boolean on_start_service()
	 {
		
        // Resets the per-run flags so that a restarted service does not inherit the previous run's
        // battery or close state.
        was_mess_close_CamService=false; 
        was_Low_Battery_Level=false;
        Vars.cn_all_cameras=0;
        
        boolean ok_started=true;
        

  		// The same action is used for incoming commands and for this service's own outgoing
  		// broadcasts.
  		IntentFilter camservice_filter=new IntentFilter("Receiver_camservice_ACTION");
  		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
  		{
  			// Context.RECEIVER_NOT_EXPORTED: only components of this app may deliver to it
  			final int receiver_not_exported=4;
  			registerReceiver(receiver,camservice_filter,receiver_not_exported);
  		}
  		else registerReceiver(receiver,camservice_filter);
  		 
  		// Static counter of service starts within the process.
  		Vars.cn_number_start_CameraService++;
  		
		// A fresh AlarmClass is created on each start; its video codec preparation and app data
		// are set up before the camera opens.
		alarmObj=new AlarmClass(mcontext,true);
		alarmObj.start_prepvideocodec();
		Vars.alarmObj=alarmObj;
		alarmObj.create_data_app();
		// Clears the three server references held in Vars before the camera starts.
		Vars.server_class=null;
		Vars.server_class_as_client=null;
		Vars.server_class_wifi=null;
		// This may call stop_self when the app check fails. The remaining steps in this method
		// still run afterwards, because stopSelf does not end the method.
		start_camera_for_service();
  		
        alarmObj.do_register_batteryLevelReceiver(true);
        MyU.set_need_AlarmService_flag(this,1);
        MyU.prep_alarmManager(this);
        // The channel must exist before startForegroundIfCan, because on Android O and later the
        // notification names this channel id.
        setupNotificationChannel();
        startForegroundIfCan();
        if (Vars.can_black_screen_for_service)
        {
        	MyU.launtch_lower_brightness(this);
        }
        
		// Always true; no step above changes it.
		return ok_started;
	  
	 }
	 
	 
	 private void start_camera_for_service()
	 {  
			 // Reading preferences sets yes_legal_app. When it is false the service stops itself
			 // and no camera is opened.
			 alarmObj.Read_preferences(this,true);
			 boolean need_abort=(!alarmObj.yes_legal_app);
			 if (need_abort) stop_self();
			 else
			 {
				 Vars.myprefs=MyU.get_my_pref(this,null);
				 // If no preference object is returned, the cleaner, the autotest timer and the
				 // camera are all skipped, but the service keeps running.
				 if (Vars.myprefs!=null)
				 {
					 String key="fl_resumed_extern_app";
					 int default_val=0;
					 fl_resumed_extern_app=Vars.myprefs.getInt(key,default_val);
					 
					 MyU.set_need_AlarmService_flag(this,1);
					 
					 Context cont=this;
					 Class class_service=CleanerService.class;
					 // Starts CleanerService with the current storage directory from Vars;
					 // stop_camera_for_service stops it.
					 AlarmClass.start_cleaner(cont,class_service,Vars.cur_sd_card_dir);
					 
					 MyU.check_free_version_app();
					 
					 try 
					 {
					   // If the autotest timer or the camera open throws, the rest of the try
					   // block is skipped. The SIP retry counter below is still reset.
					   alarmObj.start_stop_autotesttimer(true);
				        Vars.display_live_camera=1;	  
				   		do_open_camera_FOR_SERVICE();
					 } catch (Exception e) { }
					 Vars.cn_cur_trying_sip_register=0;
				 }
			 }
	 }
	 
	
	 /**
	  * Does nothing when Vars.what_mission is 1. Otherwise the camera opens with a null
	  * TextureView, so no on-screen preview is attached.
	  */
	 public  void do_open_camera_FOR_SERVICE()
	 {

	     if (Vars.what_mission !=1)
	     {
	 		TextureView  surface_for_preview=null;
	 		int cn_opening=0;
	 		Context contextTo=mcontext;
	 		int id_camera=Vars.camera_index;
	 		alarmObj.set_common_param_for_camera(contextTo,surface_for_preview,this,cn_opening);
	 		
	 		int delay_s=Vars.delay_before_slepping_sec;
	 		
	 		Vars.lib_was_loaded=false;
	 	    // The delay is configured in seconds and passed in milliseconds. For example,
	 	    // delay_before_slepping_sec=5 becomes 5000.
	 	    alarmObj.try_open_camera_2015_proc(1000*delay_s);
	     }
	 }
	 
	 /**
	  * Reverses start_camera_for_service: stops the cleaner service and the autotest timer, then
	  * closes the camera.
	  */
	 private void stop_camera_for_service()
	 {
		    
		    Context cont=this;
		    Class class_service=CleanerService.class;
		    AlarmClass.stop_cleaner(cont,class_service);
			alarmObj.start_stop_autotesttimer(false);
			alarmObj.do_close_camera();
		
	 }
	 
	 
	 

	 
	  
     /**
      * Uses a fixed duration and gravity; any failure, such as a missing context, is swallowed.
      */
     public void Show_toast(CharSequence text) {
      try {  	
        Context context = getApplicationContext();
		CharSequence txt = text;
		int duration =1;
		Toast toast = Toast.makeText(context, txt, duration);
        toast.setGravity(22, 0, 0);
        toast.show();
        
      } 
      catch (Exception e) { }
     }
     
     
     /**
      * Passes the caller's gravity and duration straight to Toast.
      */
     public void Show_toast(String text,int gravity_capt,int duration) {
         try {  	
           Context context = getApplicationContext();
   		   CharSequence txt = text;
   		   Toast toast = Toast.makeText(context, txt, duration);
           toast.setGravity(gravity_capt, 0, 0);
           toast.show();
         } 
         catch (Exception e) { }
     }

     
    /**
     * Only flag 1 has an effect: it remembers the class name and publishes code 19 with that name
     * as st_param. Any other flag returns without doing anything.
     */
    private void do_stop_or_restart_camera(int flag_stop,String classname)
    {
    	if (flag_stop==1)
    	 {
    		mclassname=classname;
    		int git_params_in_loop=19;
    		String st_param_publish=classname;
    		publish_postmess(git_params_in_loop,0,0,0,0,st_param_publish,"");
    		return;
    	 } 
    }
    
    
   
    /**
     * Publishes a status code whose only numeric payload is param, taking 1 for started or 0 for
     * stopped.
     */
    private void publish_started(int code_message,int bstarted) {
    	int param=bstarted; int param2=0; int param3=0; int param4=0;
    	String st_param="";String st_param2="";
  	    publish_postmess(code_message,param,param2,param3,param4,st_param,st_param2);
    }
     
     
 /**
  * Central event dispatcher, with no effect beyond saving st_param when alarmObj is null. First a
  * switch updates fields and posts the notification. Then, unless suppressed, it shows a screen
  * warning. After that it broadcasts the event to the package, and finally code 12 stops the
  * service.
  */
 public void publish_postmess(int git_params_in_loop,int param,int param2,int param3,int param4,String st_param,String st_param2) {
 	boolean can_Show_warning_to_Screen=true;
 	// Stored even when alarmObj is null, so a code 88 notification always shows the latest text.
 	st_param_publish=st_param;
    try 
    {
    	if (alarmObj!=null)
    	{
	    	
	        // Every code in this list copies st_param into income_sip_text, posts a notification
	        // and suppresses the screen warning. For example, code 89 with "hi" makes the
	        // notification title "<sip_INCOMING_Chart_message>: hi".
	        final int git_params_in_case_not_sendNotif=8;
	        final int git_params_in_case_not_sendNotif_1=9;
	        final int git_params_in_case_not_sendNotif_2=10;
	        final int git_params_in_case_not_sendNotif_4=13;
	        final int git_params_in_case_not_sendNotif_5=32;
	        final int git_params_in_case_not_sendNotif_6=40;
	        final int git_params_in_case_not_sendNotif_7=46;
	        final int git_params_in_case_not_sendNotif_8=47;
	        final int git_params_in_case_not_sendNotif_9=76;
	        final int git_params_in_case_not_sendNotif_10=89;
	        final int git_params_in_case_not_sendNotif_11=90;
	        final int git_params_in_case_not_sendNotif_12=92;
	        final int git_params_in_case_not_sendNotif_13=100;
	        final int git_params_in_case_not_sendNotif_14=101;
	        final int git_params_in_case_not_sendNotif_15=103;
	        final int git_params_in_case_not_sendNotif_21=117;
	        final int git_params_in_case_not_sendNotif_22=118;
	        final int git_params_in_case_not_sendNotif_24=121;
	        final int git_params_in_case_not_sendNotif_25=124;
	        final int git_params_in_case_not_sendNotif_26=128; 
	        final int git_params_in_case_not_sendNotif_27=129; 
	        final int git_params_in_case_not_sendNotif_28=130;   
	        final int git_params_in_case_not_sendNotif_29=136;
	        final int git_params_in_case_not_sendNotif_30=137;
	        final int git_params_in_case_not_sendNotif_31=138;
	        final int git_params_in_case_not_sendNotif_32=139;
	        final int git_params_in_case_not_sendNotif_33=140;
	        final int git_params_in_case_not_sendNotif_34=142;
	        final int git_params_in_case_not_sendNotif_35=154;
	        final int git_params_in_case_not_sendNotif_36=132;
	         switch(git_params_in_loop)
	         {
	         // Code 22 only records the battery level for later broadcasts; it posts no
	         // notification.
	         case 22:
	      		cur_battery_level_glb=param;
	             break;
	         // Code 20 means low battery: it posts a notification, tries an SMS and sets the
	         // low-battery flag. Code 21 below reverses the flag.
	         case 20:
	           sendNotif(git_params_in_loop,0);
	           alarmObj.send_sms_notification_battery_if_Can(null,git_params_in_loop);
	           was_Low_Battery_Level=true;
	             break;
	         case 21:
	            was_Low_Battery_Level=false;
	        	sendNotif(git_params_in_loop,0);
	            alarmObj.send_sms_notification_battery_if_Can(null,git_params_in_loop);
	             break;
	         case git_params_in_case_not_sendNotif_1: 
	         case git_params_in_case_not_sendNotif_2:  
	         case git_params_in_case_not_sendNotif_5:
	         case git_params_in_case_not_sendNotif_10:
	         case git_params_in_case_not_sendNotif_4: 
	         case git_params_in_case_not_sendNotif_9: 
	         case git_params_in_case_not_sendNotif: 
	        	case
	             git_params_in_case_not_sendNotif_6: 
	             case git_params_in_case_not_sendNotif_7: 
	             case git_params_in_case_not_sendNotif_8: 
	             case git_params_in_case_not_sendNotif_11: 
	            case git_params_in_case_not_sendNotif_12: 
	             case git_params_in_case_not_sendNotif_13: 
	             case git_params_in_case_not_sendNotif_14: 
	             case git_params_in_case_not_sendNotif_15: 
	             case git_params_in_case_not_sendNotif_21: 
	             case git_params_in_case_not_sendNotif_22: 
	             case git_params_in_case_not_sendNotif_24: 
	             case git_params_in_case_not_sendNotif_25:
	             case git_params_in_case_not_sendNotif_26:
	             case git_params_in_case_not_sendNotif_27:
	             case git_params_in_case_not_sendNotif_28:
	             case git_params_in_case_not_sendNotif_36:
	             case git_params_in_case_not_sendNotif_29:
	             case git_params_in_case_not_sendNotif_30:
	             case git_params_in_case_not_sendNotif_31:
	             case git_params_in_case_not_sendNotif_32:
	             case git_params_in_case_not_sendNotif_33:
	             case git_params_in_case_not_sendNotif_34:
	             case git_params_in_case_not_sendNotif_35:
	     	        	 income_sip_text=st_param;	 
	     	        	 sendNotif(git_params_in_loop,0);
	     	        	 can_Show_warning_to_Screen=false;
	     	             break;
	     	         // Code 71 carries the registration result in param. It is stored before
	     	         // sendNotif so that the icon and text match the new state.
	     	         case 71:
	     	        	 my_result_sip_registered=param;
	     	        	 sendNotif(git_params_in_loop,0);
	     	        	can_Show_warning_to_Screen=false;
	     	        	show_mess_when_my_sip_registered();
	     	             break;
	     	         case 72: 
	     	        	 sendNotif(git_params_in_loop,0); 
	     	        	can_Show_warning_to_Screen=false;
	     	               break;
	     	         case 73:
	     	        	 sendNotif(git_params_in_loop,0);
	     	        	 can_Show_warning_to_Screen=false;
	     	                     break;
	     	         case 74: 
	     	        	 sendNotif(git_params_in_loop,0); 
	     	        	can_Show_warning_to_Screen=false;
	     	              break;
	     	         case 75: 
	     	         case 77: 
	     	    case 81: 
	                  sendNotif(git_params_in_loop,0);
	     	        	can_Show_warning_to_Screen=false;
	     	                 break;
	     	         // Code 88 is the one case that passes param to sendNotif as notif_number.
	     	         case 88:
	     	        	 can_Show_warning_to_Screen=false;
	     	    		 sendNotif(git_params_in_loop,param);
	     	             break;
	     	         // Code 94 marks SIP as unregistered and shows st_param as the notification
	     	         // text.
	     	         case 94:
	     	        	my_result_sip_registered=0;
	     	        	income_sip_text=st_param;
	     	        	can_Show_warning_to_Screen=false;
	        		     sendNotif(git_params_in_loop,0);
	     	             break;
	     	         // Code 14, the service status announcement, only suppresses the screen
	     	         // warning and is still broadcast below.
	     	         case 14: 
	    	        	 can_Show_warning_to_Screen=false;
	    	             break;
	    	
	    	
	     	         default: break;
	    
	         }
	         
	    
	    // Screen warnings appear only while no external app is flagged as resumed and the code
	    // above did not suppress them.
	    if (fl_resumed_extern_app==0 && can_Show_warning_to_Screen)
	    {
	    	if (alarmObj==null) return;
	    	
	    	try 
	    	{
	             boolean verticalOrientation=true; 
	             alarmObj.Show_warning_to_Screen(this,git_params_in_loop,param,param2,param3,param4,0,0,st_param,"",verticalOrientation,false);
	    	}
	      	 	catch (Exception e) { }  
	       
	        switch(git_params_in_loop)
	        {
	         
	         case 8: 
	        	 int flag_yes_motion=param;
	        	 if (flag_yes_motion==1) 
	        	 {
	        		 alarmObj.On_alarm_dtc();
	        	 }
	    	   break;
	         
	         default: break;
	        }
	        
	   }
       
    	   try 
      	   {
    	   // Sender id 1 marks this service as the origin, so its own receiver, listening on the
    	   // same action, drops the echo in decode_bundle. setPackage limits delivery to this app.
    	   Intent intent = new   Intent("Receiver_camservice_ACTION");
           Bundle mConfigBundle = new  Bundle();
           mConfigBundle.putInt("broadcast_who_sender",1);
           mConfigBundle.putInt("broadcast_code_message",git_params_in_loop);
           mConfigBundle.putInt("broadcast_param",param);
           mConfigBundle.putInt("broadcast_param2",param2);
           mConfigBundle.putInt("broadcast_param3",param3);
           mConfigBundle.putInt("broadcast_param4",param4);
           int batt_percent=cur_battery_level_glb;
           mConfigBundle.putInt("broadcast_cur_battery_level",batt_percent); 
           mConfigBundle.putString("broadcast_st_param",st_param);
          
           
           intent.putExtras(mConfigBundle);
           intent.setPackage(getPackageName());
            sendBroadcast(intent);
                  
            
           } 
        	 catch (Exception ed)
        	 {  }
        	 // Code 12 is broadcast first, so listeners get it before the service stops itself.
        	 if (git_params_in_loop==12)
        	 {
        		 was_mess_close_CamService=true;
        		 
        		 stop_self();
        	 }
      
    	}
    }
 	catch(Exception e) { }
    
 }
 
 
 /**
  * stopSelf only requests the stop; onDestroy runs later, while the notification with id 1 is
  * cancelled right away.
  */
 public void stop_self()
 {
		 try {
		    stopSelf();
		    clearNotif();
         } 
         catch(Exception e) { }
 }
 /**
  * Reads the command extras. Missing int keys read as 0 and a missing string reads as null. Sender
  * 1, this service's own broadcasts, and sender 5 are ignored entirely. Sender 7 additionally
  * forwards the extended fields to AlarmClass before the command switch still runs on the same
  * code.
  */
 public void decode_bundle(Bundle mConfigBundle)
 {
	 
	 int param2,param3,param4;
	 param2=param3=param4=0;
	 int git_params_in_loop=0;
	 int param=0;
	 String st_param="";
	 String st_param2="";
	 String st_param3="";
	 int param5=0;
	 int param6=0;
	 
	 
	// A bundle without this key reads as 0 and is therefore processed.
	int broadcast_who_sender= mConfigBundle.getInt("broadcast_who_sender");
	 
	if (broadcast_who_sender==1)
		return;
	if (broadcast_who_sender==5) 
		return;
 
	 try 
	 {
		  git_params_in_loop= mConfigBundle.getInt("broadcast_code_message");
		  param= mConfigBundle.getInt("broadcast_param"); 
		  st_param= mConfigBundle.getString("broadcast_st_param");
		  param2= mConfigBundle.getInt("broadcast_param2");
		  param3= mConfigBundle.getInt("broadcast_param3");
		  param4= mConfigBundle.getInt("broadcast_param4");
		  if (broadcast_who_sender==7)
			 {
				 try 
				 {
		    	     st_param2= mConfigBundle.getString("broadcast_st_param2");
		    	     st_param3= mConfigBundle.getString("broadcast_st_param3");
		    	     param5= mConfigBundle.getInt("broadcast_param5");
		    	     param6= mConfigBundle.getInt("broadcast_param6");
		    	   } 
		    	   catch (Exception e) { }
		    	   
		    	   try 
				 {
					   alarmObj.on_run_Reaction_from_AudioRecorder(git_params_in_loop,param,param2,param3,param4,param5,param6,st_param,st_param2,st_param3,null);
				 }
			     catch  (Exception e) 
				 {
					  
				 }
			 }
	 }
	 catch  (Exception e) 
	 {
		  
	 }
		 
	switch(git_params_in_loop)
	{
		// Code 24 cancels the alarm manager entry, then stops the service and removes its
		// notification.
		case 24: 
	       MyU.cancel_alarmManager(this,true);
		   stopSelf();
		   clearNotif();
		   break;
		case 18: do_stop_or_restart_camera(param,st_param);
			     break;
		// Code 25 answers a status query by broadcasting code 25 with param 1.
		case 25:
			     publish_started(git_params_in_loop,1);
			     break;
		// The field changes immediately. The preference write and the alarm manager setup are
		// deferred to the main-thread handler.
		case 16:
			     int new_val_fl_resumed_extern_app=param;
			     fl_resumed_extern_app=new_val_fl_resumed_extern_app;
			     if (new_val_fl_resumed_extern_app==1) mHandler.post(play_proc_1);
			     else mHandler.post(play_proc_0);
			     break;
		// Code 14 behaves like code 16 with value 1 and also replies with code 14, param 1. That
		// reply goes out as sender 1, so this service does not process it again.
		case 14:
			    mHandler.post(play_proc_1);
			    publish_started(git_params_in_loop,1);
			    fl_resumed_extern_app=1;
			   break;
	  case 86: 
			      int yes_diagnostics=1;
		          // Hangs up with the diagnostics flag set to 1.
		          alarmObj.do_HangUp(0,yes_diagnostics);
		          break;
		          
	    case 122: 
			      boolean can_run_proga=true;
			      if (can_run_proga){
			    	  // Restarts the app through MyU. The guard is always true, so this runs on
			    	  // every code 122.
			    	  MyU.restart_proga(mcontext,true);
			      }
		    	  break;     
	        	     
		default: break;
		 }
 }
 
 /**
  * Persists the flag under "fl_resumed_extern_app". For value 1 it also re-arms the AlarmService
  * flag and the alarm manager, then stores the value in the field.
  */
 private void reaction_to_app(int new_val_fl_resumed_extern_app)
 {
	 MyU.Save_int_preferences("fl_resumed_extern_app", new_val_fl_resumed_extern_app);
 	 if (new_val_fl_resumed_extern_app==1) 
 	 {
 		 MyU.set_need_AlarmService_flag(this,1);
 		 MyU.prep_alarmManager(this);
 	 }
 	 fl_resumed_extern_app=new_val_fl_resumed_extern_app;
 }
 
 /**
  * Intents without extras are ignored. Everything else goes through decode_bundle on the
  * receiver's thread.
  */
 private BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
      	  Bundle mConfigBundle =  intent.getExtras();
      	  if (mConfigBundle!=null) decode_bundle(mConfigBundle);
         
      }
  };
  
  
 
  /**
   * Only 0 selects the bad-registration text; every other value counts as registered.
   */
  private String get_message_sip(int my_result_sip_registered)
  {
	  String text_in_status_bar=MyU.gs(mcontext,"sip_account_ok_registered");
      if (my_result_sip_registered==0) text_in_status_bar=MyU.gs(mcontext,"sip_account_bad_registered");
      return text_in_status_bar;
  }
  
  /**
   * Builds a bare Notification whose icon follows the registration state: sip16 when registered,
   * sip16no otherwise.
   */
  @SuppressWarnings("deprecation")
  private  Notification set_drawable_sip(String Text_in_status_bar)
  {
  	  Notification my_notif=null;
  	  if (my_result_sip_registered==1)
        {
               my_notif = new Notification(MyU.gd(mcontext,"sip16"),Text_in_status_bar,System.currentTimeMillis());
        }
  	  else
  	  {
             my_notif = new Notification(MyU.gd(mcontext,"sip16no"),Text_in_status_bar,System.currentTimeMillis());
      } 	  
  	  
  	  return my_notif;
  }
  
  /**
   * Returns the drawable name for the current registration state: "sip16" for 1 and "sip16no"
   * otherwise.
   */
  private String set_drawable_sip()
  {
  	  String resource_name="sip16"; 
  	  if (my_result_sip_registered==1)
        {
          resource_name="sip16";
        }
  	  else
  	  {
  	          resource_name="sip16no";
      } 	  
  	  
  	  return resource_name;
  }
  
  
  /**
   * Always uses id 1, the same id as the foreground notification, so each event replaces the
   * single visible notification. If building fails and returns null, nothing is posted.
   */
  @SuppressLint("NewApi")
  private void sendNotif( int type_notific,int notif_number)
  {
  	int my_id=1;
  	try 
  	 {
  	 
  	   Notification notif=do_sendNotif(type_notific,notif_number);
  	   nm = (NotificationManager)
           getSystemService(NOTIFICATION_SERVICE);
  	  if (nm!=null && notif!=null) nm.notify(my_id, notif);
  	    
  	 }
     catch (Exception e) { }
  }
  
  /**
   * Chooses the title from the code in the switch, then the body text from the if chain below.
   * Codes with no match keep the default "Text_in_status_bar" string. Any exception yields null.
   */
  @SuppressLint("NewApi")
  private Notification do_sendNotif(int type_notific,int notif_number)
  {
  	 CharSequence new_Notification_title="";
  	 CharSequence Notification_text="";
  	Notification  new_notif=null;
  	String Text_in_status_bar=""; 
	PendingIntent contentIntent=null;
	String res_name=set_drawable_sip();
	int badge_number=0;
  	try 
  	{
    	Text_in_status_bar=MyU.gs(mcontext,"Text_in_status_bar");
    	
	     final int git_params_in_case_not_sendNotif_2=20;
	     final int git_params_in_case_not_sendNotif_11=71;
	     final int git_params_in_case_not_sendNotif_12=88;
	     final int git_params_in_case_not_sendNotif_5=89;
	     switch(type_notific)
         {
          case git_params_in_case_not_sendNotif_2: break;
          case git_params_in_case_not_sendNotif_11: 
        	   Text_in_status_bar=MyU.gs(mcontext,"sip_account")+" "+get_message_sip(my_result_sip_registered);
               // The icon name comes from my_result_sip_registered, which publish_postmess updates
               // before calling this.
               res_name=set_drawable_sip();
         	   break;
          case git_params_in_case_not_sendNotif_12: 
	     	        	  // Uses the text passed to publish_postmess for code 88, and falls back
	     	        	  // to the numeric param when that text is null.
	     	        	  if (st_param_publish!=null)  Text_in_status_bar=st_param_publish; 
	   	    		      else                         Text_in_status_bar="Info_message ="+Integer.toString(notif_number); 
	     	              break;
            case git_params_in_case_not_sendNotif_5:
         	   Text_in_status_bar=MyU.gs(mcontext,"sip_INCOMING_Chart_message")+": "+income_sip_text;
         	   res_name=set_drawable_sip();
              break;
            case 90:
              Text_in_status_bar=income_sip_text;
         	  res_name=set_drawable_sip();
              break;
            case 94:
            case 100:
            	Text_in_status_bar=income_sip_text;
         	    res_name=set_drawable_sip();
              break;
            case 92:
            	Text_in_status_bar=income_sip_text;
         	    res_name=set_drawable_sip();
              break;
          
           case 9:
           case 10:
           case 103: 
           case 124:
           case 40: 
           case 142:
           case 132: 
           case 154:
           case 136:
           case 137:
           case 138:
           case 139:
           case 140:
           case 8:
           case 76:
           case 121:
           case 32:
           case 126:
           case 130:
		   case 129:
 		   case 118:
 		   case 117:
 		   case 47:
 		   case 46:
			case 128:
	        case 13: 
  	            // These codes show the stored text received with the event as the title.
  	            Text_in_status_bar=income_sip_text;
            	break;
            
           case 81:
         	   Text_in_status_bar=MyU.gs(mcontext,"incoming_call_to_show");
        	  res_name=set_drawable_sip();
          break;
            
         case 101: 
        	        Text_in_status_bar=income_sip_text;
        	        break;
         case 72:
        	 Text_in_status_bar=MyU.gs(mcontext,"sip_start_media");
        	res_name=set_drawable_sip();
              break; 
         case 73:
    	   Text_in_status_bar=MyU.gs(mcontext,"sip_TERMINATE_media");
	       res_name=set_drawable_sip();
             break;
         case 75: 
	      Text_in_status_bar=MyU.gs(mcontext,"limit_sip_session_message");
	      res_name=set_drawable_sip();
              break; 
         case 74: 
       	      // The counter is shown one-based. For example, cn_cur_trying_sip_register=2 gives
       	      // "3- " followed by the localized trying text.
       	      int cn_trying=Vars.cn_cur_trying_sip_register+1;
       	      Text_in_status_bar=Integer.toString(cn_trying)+"- "+MyU.gs(mcontext,"cn_trying_sip_registered");
       	      res_name=set_drawable_sip();
       	 	  break;     
      
         case 77: 
         	Text_in_status_bar=MyU.gs(mcontext,"outgoing_call_sip_message");
         	res_name=set_drawable_sip();
                 break;
         }
     
  	    // Tapping the notification opens the Start activity.
  	    Intent notificationIntent = new Intent(this, Start.class);
        contentIntent = PendingIntent.getActivity(this,0, notificationIntent,
        2097152);
       
		new_Notification_title=Text_in_status_bar;
		String name_packet=MyU.gs(mcontext,"app_name");
		
        // Start notification for startForegroundIfCan: app name, "was_started_at" and the current
        // date and time. The start counter text built first is replaced on the next line.
        if (type_notific== -1)
    	{
    		  int cur_hour=0; 
    		  int cur_minute=0;
    		  String numStated=Integer.toString(Vars.cn_number_start_CameraService);
    		  Notification_text=numStated+" "+MyU.gs(mcontext,"numStated"); 
    		  String cur_date=MyU.get_datetime(cur_hour,cur_minute);
    		  Notification_text=name_packet+", "+MyU.gs(mcontext,"was_started_at")+" "+cur_date;
    	}
        else if (type_notific== -2)
    	 {
           String numStated=Integer.toString(notif_number);
    	   Notification_text=name_packet+", "+numStated+" "+MyU.gs(mcontext,"cn_videos"); 
    	 }
	          	  
	     
	    		  // This chain checks codes other than -1 and -2, so it never overrides the two
	    		  // texts above.
	    		  if (type_notific==21) Notification_text=MyU.gs(mcontext,"restore_Battery_Level");
	    		  else if (type_notific==20) 
	    		  {
	    			  // The badge shows the configured minimum level. For example, a minimum of 15
	    			  // gives "<Low_Battery_Level> < 15 %".
	    			  badge_number=Vars.min_avail_Battery_Level;
	    			  Notification_text=MyU.gs(mcontext,"Low_Battery_Level")+" < "+Vars.min_avail_Battery_Level+" %"; 
	    		  }
	    		  else if (type_notific==89 || type_notific==46 || type_notific==76 || type_notific==47 || type_notific==117)
	    			  Notification_text=Text_in_status_bar;
	    		  else if (type_notific==92) Notification_text=Text_in_status_bar;
	    		  else if (type_notific==90 || type_notific==94 || type_notific==100 || type_notific==9  || type_notific==103  ||  type_notific==124 || 
	    				  type_notific==121 || type_notific==132 || type_notific==154  || type_notific==10 || type_notific==40 || type_notific==8 ||
	    				  type_notific==130 || type_notific==129 || type_notific==136 || type_notific==137 || type_notific==138 || type_notific==139 || 
	    				  type_notific==140 || type_notific==142 || type_notific==32 || type_notific==126 || type_notific==118 || 
	    				  type_notific==128 || type_notific==13 || type_notific==101 || type_notific==8 || type_notific==40) Notification_text=Text_in_status_bar;
	    		  else if (type_notific==71){
	    			  badge_number=1;
	    			  // The body shows the device's SIP address with the registration status text.
	    			  Notification_text=Vars.my_sip_addr+" - "+get_message_sip(my_result_sip_registered);
	    		      }
	    		  else if (type_notific==72){
		    			  Notification_text=name_packet+", "+MyU.gs(mcontext,"title_sip_main");;
		    		  }
	    		  else if (type_notific==81) Notification_text=MyU.gs(mcontext,"incoming_call_to_show");
	    		  
	    		  else if (type_notific==73) Notification_text=name_packet+", "+MyU.gs(mcontext,"sip_TERMINATE_media");
	    		  else if (type_notific==75) Notification_text=name_packet+", "+MyU.gs(mcontext,"limit_sip_session_message");
	    		  else if (type_notific==76) Notification_text=name_packet+", "+MyU.gs(mcontext,"error_sip_session_message");
	    		  else if (type_notific==77) Notification_text=name_packet+", "+MyU.gs(mcontext,"outgoing_call_sip_message");
	    		  else if (type_notific==12) Notification_text=MyU.gs(mcontext,"id_runvideo_limit_FREEVERSION_camvizor");
	   
		Notification.Builder notificationBuilder = null;
		
		notificationBuilder = new Notification.Builder(this)
        .setContentTitle(new_Notification_title)
        .setContentText(Notification_text)
        .setContentIntent(contentIntent) 
        .setWhen(System.currentTimeMillis())
        .setOngoing(true)
        .setAutoCancel(true)
        .setSmallIcon(MyU.gd(this,"icon3"));
		
		// On Android O and later a notification without a channel is not shown, so the channel
		// from setupNotificationChannel is attached.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
		
		// Uses getNotification on systems older than Jelly Bean and build on newer ones.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) new_notif = notificationBuilder.getNotification();
		else new_notif = notificationBuilder.build();
		// The badge count is set on the built notification. It is 0 except for codes 20 and 71.
		new_notif.number=badge_number;
  	    
  	    
	}
  	catch (Exception e) {}
  	
  	return new_notif;
  } 
  
  private void color_notif(Notification notification)
  {
    
	  
  }
  
  /**
   * Cancels notification id 1, which is shared by the foreground and event notifications.
   */
  private void clearNotif()
  {
    try {
    	nm = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
    	int my_id=1; 
    	if (nm!=null) nm.cancel(my_id);
        } 
     catch(Exception e) { }
  }
  
  /**
   * Stops the camera and the receivers, clears the notification, saves settings, resets the
   * resumed-app preference and cancels the alarm manager. Then it zeroes the AlarmClass state and
   * shuts down its web server.
   */
  private void on_stop_service()
	 {
      try 
      {  
	    stop_camera_for_service();
	    alarmObj.stop_Register_ReceiverService();
	    alarmObj.unregister_all_Receivers();
        }
      catch (Exception e) { }
       
		// Set on every stop so that the next camera start is counted.
		Vars.need_increase_cn_camera_started_free_version=true;
       
	    clearNotif();
	    
	    MyU.save_sets(); 
         
		MyU.Save_int_preferences("fl_resumed_extern_app",0);
	    MyU.cancel_alarmManager(this,true);
	    
	    if (alarmObj!=null)
	    {
	      alarmObj.zero_all_Vars();
	      alarmObj.destroy_web_server();
	    } 
	    AlarmClass src_alarmObj=null;
	    // The server is handed the activity's AlarmClass when Start is alive, or null otherwise.
	    if (Start.it!=null) src_alarmObj=Start.it.alarmObj;
	    MyU.change_params_for_myServer(Vars.server_class,src_alarmObj,false);
        
	    // Only the Vars reference is cleared; the static alarmObj field keeps the old object until
	    // the next start replaces it.
	    Vars.alarmObj=null;
	    

	 }
  
  
  /**
   * Copies the four restart-time and seconds-of-day values from Vars into preferences under
   * matching keys.
   */
  private void store_after_alarm_service()
  {
	  MyU.Save_int_preferences("time_restart_proga_incday",Vars.time_restart_proga_incday);
	  MyU.Save_int_preferences("seconds_in_cur_day",Vars.seconds_in_cur_day);
	  MyU.Save_int_preferences("time_restart_proga_incday2",Vars.time_restart_proga_incday2);
	  MyU.Save_int_preferences("seconds_in_cur_day2",Vars.seconds_in_cur_day2);
  }
  
  private void show_mess_when_my_sip_registered()
 {
  	
 }

/**
 * Registers the channel with low importance, so updates appear without sound. Creating a channel
 * that already exists only updates its name and description.
 */
@SuppressLint("NewApi")
private void setupNotificationChannel() 
{
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
    {
        CharSequence name = "StartService";
        String description = "Notifications";

        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
        channel.setDescription(description);

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }
}
/**
 * Promotes the service to the foreground with the start notification (code -1) under id 1. If
 * building the notification fails and returns null, the service stays in the background.
 */
private void startForegroundIfCan()
{
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)    
    	{
        Notification notif = do_sendNotif(-1,0);
        if (notif!=null) this.startForeground(1,notif);
        }
    nm = (NotificationManager)
            getSystemService(NOTIFICATION_SERVICE);
            
}

 /**
  * The true argument also removes the foreground notification; errors are ignored, so teardown
  * continues.
  */
 void stopForegroundIfCan() {
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        	this.stopForeground(true);
    	}
    catch (Exception e){ }
}
     
     
}
