/*
 * Started service that, on each start command, reads a sender flag and a server port, picks an
 * alarm object and asks it to start a server task. onDestroy stops that task and resets the static
 * sender flag. The port and flag are static, so they are shared with any other code reading this
 * class.
 */
package com.norneno.realvisor4;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.Toast;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class MyServer_Service extends Service {
	
	
	Context  mcontext;
	 /**
	  * Selects the alarm object source: 1 takes Vars.alarmObj, any other value takes the one held
	  * by Start.it when that is non-null. read_prefs overwrites it on each start.
	  */
	 static int what_sender_flag=0;
	 /**
	  * Default port string, used until read_prefs finds the "port_server_my_phone_as_server"
	  * preference.
	  */
	 static String my_server_port="17000";

	 SharedPreferences myprefs=null;
	 
	 NotificationManager nm;
	
	 AlarmClass alarmObj=null;
	 boolean paused=false;
	 AaServerClass myServerTask=null;
	 
	 
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
		
	}
	

	 
	@Override
	public void onCreate() {
		super.onCreate();
		paused=false;
	}
	
	private void on_start_service()
	{
		mcontext=this;

	   //чтение свойств MyServerService
			read_prefs(mcontext.getApplicationContext());
			
		//создаем alarmObj  
			if (what_sender_flag==1) //1 - from MyServer_Service
			{
				alarmObj = Vars.alarmObj;
			}
			else
				if (Start.it!=null)
					alarmObj=Start.it.alarmObj;
			
			start_myServerTask_if_need();
			
			nm=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
	}
		
		 @Override
		    public int onStartCommand(Intent intent, int flags, int startId) {

		        on_start_service();
		        // on_start_service runs on every start command, so each startService call repeats
		        // the setup. START_STICKY asks the system to restart the service after it is
		        // killed.
		        return START_STICKY;
		    }
	
	@Override
    public void onDestroy() {
	    super.onDestroy();
	    
	    try
	    {
	        paused = true;
			
			zero_vars();
			
			   kill_myServerTask_if_need();
				
	    }
	    catch (Exception e) {
	    	

		}   
	
	}
	
	void zero_vars()
	{
		what_sender_flag=0;
		

	}
	public void Show_toast(CharSequence text) {
		  
			Context context = getApplicationContext();
			
			int duration;
			
			duration =Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
			toast.show();
		}
		
		
		public static void read_prefs(Context context)
	    {
		
		  	    try
			    {
		  	    	
		  	    	SharedPreferences myprefs = MyU.get_my_pref(context,null);
		  	    	
		  	 
		  	    	// Both references must be non-null, and the values are then read from
		  	    	// Vars.myprefs; when either is null the statics keep their previous values.
		  	    	if (myprefs!=null && Vars.myprefs!=null)
		  	    	{
					   what_sender_flag=Vars.myprefs.getInt("what_sender_flag", 0); 
	  	    	
		  	    	   my_server_port=Vars.myprefs.getString("port_server_my_phone_as_server", "17000"); 
				   
				   }
			     }
			    catch (Exception e) {
			    	

				}
		
	      }
			
		
    void start_myServerTask_if_need()
    {
        try
        {
            if (alarmObj!=null)
            {
                // The port is published to Vars before start_my_server is called; nothing starts
                // when no alarm object was found.
                Vars.my_server_port=my_server_port;
                myServerTask=alarmObj.start_my_server(Consts.type_of_server_as_LAN_or_INTERTEN);
            }
        }
        catch (Exception e) {
        }
    }


    void kill_myServerTask_if_need()
    {
        try
        {
            if (myServerTask!=null)
            {
                myServerTask.do_stop(false);
                // Clearing the reference means a second call does nothing.
                myServerTask=null;
            }
        }
        catch (Exception e) {

        }

    }
		
	}
