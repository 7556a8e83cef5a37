/*
 * Receives a broadcast and only reloads the app preferences into the shared Vars.myprefs field,
 * keeping the context in mcontext; any exception is ignored.
 */
package com.norneno.realvisor4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norneno.c.Vars;

public class AlarmReceiver_restart_proga extends BroadcastReceiver{
 	Context mcontext; 
	MyU.Raspisanite_t rasp= null;
	 
 public void onReceiveIntent(Context context, Intent intent) {
 }

 
	

 
	@Override
	public void onReceive(Context context, Intent intent){
	do_reaction(context);
	}
	
private void do_reaction(Context context) {
		try {
			mcontext=  context  ;
			Vars.myprefs =MyU.get_my_pref(mcontext,null );
			 
		} catch (Exception e) {}
		 	 
	}

 
 


	
}
