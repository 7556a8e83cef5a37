/*
 * Handles a broadcast by loading the app preferences into the shared Vars fields and then choosing
 * between a scheduled stop and a restart. When the stored flag is on, it builds a
 * MyU.Raspisanite_t from two localized messages and asks MyU, with the stored from/to strings and
 * 10 seconds, whether the camera service may stop; if so it schedules the next wake with true and
 * returns. Otherwise it restarts the app through AlarmReceiver3 and schedules the wake with false.
 */
package com.norneno.realvisor4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.norneno.c.Vars;

public class AlarmReceiver_raspisanie extends BroadcastReceiver{

	Context mcontext;
	MyU.Raspisanite_t rasp= null;


	 final Handler mHandler = new Handler();
	 /**
	  * Uses the context saved by the latest do_reaction, so it is only meaningful after mcontext
	  * has been set.
	  */
	 final Runnable clearApplicationUserData_ifCan_runn = new Runnable() {
	        @Override
	        public void run() {
	        	MyU.clearApplicationUserData_ifCan( mcontext, true); 
	        }
	 };




public void onReceiveIntent(Context context, Intent intent) {
 } 




	@Override
	public void onReceive(Context context, Intent intent){
	do_reaction(context);
	}

private void do_reaction(Context context) {
		try {
			mcontext=  context  ;
			// The loaded preferences go into Vars so that other code reading Vars.myprefs sees the
			// same object; a null result skips all work.
			Vars.myprefs =MyU.get_my_pref(mcontext,null );
			if(Vars.myprefs!=null){
				   Vars.use_raspisanie_nowrite=Vars.myprefs.getBoolean("use_raspisanie_nowrite", false);
				   // The "21:0" and "9:0" defaults apply only when the keys are absent from the
				   // preferences.
				   Vars.from_raspisanie_nowrite= Vars.myprefs.getString("from_raspisanie_nowrite", "21:0");
				   Vars.to_raspisanie_nowrite= Vars.myprefs.getString("to_raspisanie_nowrite", "9:0");


					boolean check_waite=  Vars.use_raspisanie_nowrite ;
					if (check_waite ){
						// Passed to the check below as its extra seconds argument.
						int inc_seconds =10;
						
						 String mess_set=MyU.gs(mcontext,  "alarm_po_raspisanie_started") ;
						 String mess_canceled=MyU.gs( mcontext, "alarm_po_raspisanie_cancel") ;

						rasp=new MyU.Raspisanite_t(mess_set,mess_canceled);
						boolean can_stop_camservice=	MyU.check_stop_camservice_by_raspisanie(rasp,Vars.from_raspisanie_nowrite ,Vars.to_raspisanie_nowrite,inc_seconds) ;


						// Returning here skips the restart below, so a true check means the app is
						// not restarted on this broadcast.
						if(can_stop_camservice){
							MyU.set_when_camservice_is_wake( mcontext,rasp,true ); 
							return;  	
						}
					} 				

					MyU.gs( mcontext, "raspisanie_app_restsart") ;
					// Reached when the flag is off or the check returned false.
					AlarmReceiver3.restart_realvisor(  mcontext );
					MyU.set_when_camservice_is_wake( mcontext,rasp,false );  

			}

		} catch (Exception e) {}

	}



 
}
