/*
 * Runs an incoming SMS through AlarmClass command analysis on the IntentService worker thread,
 * then shows the outcome as a toast through a Handler made when the service was constructed, which
 * is on the main thread. onHandleIntent reads the text and sender from the intent extras and picks
 * which AlarmClass instance to use. exec_zapros then calls do_analyze_sms and stores the result
 * code and command name in fields. The invoke_postprocessing runnable reads those fields later, so
 * text_sms, tel_from, mCommand_name and mresult are shared between the two threads.
 */
package com.norneno.realvisor4;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.Toast;

import com.norneno.c.Vars;

public class SmsService extends IntentService {
	
	public SmsService () {
		super ("SmsService_CamVizor");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mcontext = this;
	    paused = false;
	}
	
	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {
		// IntentService queues the intent for onHandleIntent; START_STICKY replaces its default return.
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}   
	   
	Context mcontext;    
	String text_sms;  
	String tel_from;     
	String mCommand_name;
	AlarmClass alarmObj;
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			mcontext = this;
			// SMS refused by check_can_receive_sms are dropped without any toast or analysis.
			if (MyU.check_can_receive_sms (mcontext)==true) {
				text_sms = intent.getStringExtra ("text_sms");
				tel_from = intent.getStringExtra ("tel_from");
				boolean use_CameraService_Mode = intent.getBooleanExtra ("Use_CameraService_Mode", false);
				// st_mode keeps the flag as the text "true" or "false".
				st_mode = "" + use_CameraService_Mode;
				// The alarm object of the camera service, or of the activity (as PhoneReceiver picks it)
				alarmObj = use_CameraService_Mode ? Vars.alarmObj : Start.it.alarmObj;
				exec_zapros();
			}
		}
	}
	
	private void exec_zapros() {
		MyU.Result_SMS result_SMS = new MyU.Result_SMS (0, 0);
		// result_SMS is filled in by do_analyze_sms; only its command name is copied out, and the
		// returned code becomes mresult for the toast.
		int err = alarmObj.do_analyze_sms(mcontext, text_sms, tel_from, result_SMS, 6);
		mCommand_name = result_SMS.mCommand_name;
		mresult = err;
		// Removing before posting keeps at most one toast queued; if a second SMS is handled
		// before it runs, only one toast appears, showing the newer fields.
		mHandler.removeCallbacks(invoke_postprocessing);
		mHandler.post(invoke_postprocessing);
	}
	
	/**
	 * Does the same analysis as exec_zapros but takes the text from params[0]; onHandleIntent
	 * calls exec_zapros directly because it already runs off the main thread.
	 */
	class Analyze_sms_Task extends AsyncTask<String, Integer, Integer> {
		@Override 
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(String... params) {
			MyU.Result_SMS result_SMS = new MyU.Result_SMS (0, 0);
			int err = alarmObj.do_analyze_sms(mcontext, params[0], tel_from, result_SMS, 6);
			mCommand_name = result_SMS.mCommand_name;
			mresult = err;
	    	mHandler.removeCallbacks(invoke_postprocessing);
	    	mHandler.post(invoke_postprocessing);
	    	return (err);
		}
		@Override
	    protected void onProgressUpdate(Integer... progress) {
	        super.onProgressUpdate(progress);
	    }
		@Override
	    protected void onPostExecute(Integer result) {
	        super.onPostExecute(result);
	    }
	}
	
	int mresult = 0;
	   
	final Handler mHandler = new Handler();
   
	String st_mode = "";
    /**
     * The fields are read when run executes, not when it is posted, so a newer SMS stored in
     * between changes what is shown; any exception from Show_toast is swallowed.
     */
    final Runnable invoke_postprocessing = new Runnable() {
    	public void run() {
    		try {
    			alarmObj.Show_toast (mcontext, mresult, mCommand_name, text_sms, tel_from, 0);
    		}    		
            catch (Exception eee) {} 
    	}
    };

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	boolean paused;   
	@Override
	public void onDestroy() {
		super.onDestroy ();
		paused = true;
	}
	
	/**
	 * Shows a long toast pinned to the top-right corner, built from the application context.
	 */
	public void Show_toast (CharSequence text) {
 		Context context = getApplicationContext();
 		Toast toast = Toast.makeText (context, text, Toast.LENGTH_LONG);
 		toast.setGravity (Gravity.RIGHT | Gravity.TOP, 0, 0);
 		toast.show ();
 	}
}
