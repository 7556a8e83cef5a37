/*
 * Turns every broadcast it receives into message code 134, posted through postmess_from_thread.
 * The constructor flag picks the target on each receive: Vars.alarmObj in camera-service mode,
 * otherwise Start.it.alarmObj.
 */
package com.norneno.realvisor4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norneno.c.Vars;

public class ConnectivityReceiver extends BroadcastReceiver {
public AlarmClass alamObj = null;
boolean use_CameraService_Mode = true;

	public ConnectivityReceiver(boolean param) {
		use_CameraService_Mode = param;
	}   
	@Override
	public void onReceive(Context context, Intent intent) {
		postmess(134, 0, 0, 0, 0, "");
	}
	private void postmess(int code_message, int par1, int par2, int par3, int par4,String par5 ){
		try{	
			get_alarmClass();
			if(alamObj == null) return;
				alamObj.postmess_from_thread(code_message, par1, par2, par3, par4, 0, 0,  par5,"","",null);		
			}catch (Exception e) {  	}
		}
private void get_alarmClass(){
try{	
	if(use_CameraService_Mode) alamObj= Vars.alarmObj;
	else
	if(Start.it != null) alamObj= Start.it.alarmObj;
}
catch (Exception e) {  	}
}
}
