package com.norneno.b.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VPNConnectivityReceiver 
					extends BroadcastReceiver {
	@Override
	public void onReceive(Context c, Intent intent) {
		intent.getStringExtra("profile_name"); // Profile name
		// Throws NullPointerException if the extra is missing, because toString is called on its
		// value.
		String connection_state = intent.getSerializableExtra("connection_state").toString(); // Connection State
		
		if(connection_state.equals("CONNECTING")) // Connecting to server.
		{
		
		}
		else if(connection_state.equals("CONNECTED")) // Connected to server.
		{
			
		} 
		else if(connection_state.equals("IDLE")) // No process running.
		{
			intent.getIntExtra("err", 0); // Error Code.
		
		} 
		else if(connection_state.equals("DISCONNECTING")) // Disconnecting from server.
		{
		
		}
	}

}
