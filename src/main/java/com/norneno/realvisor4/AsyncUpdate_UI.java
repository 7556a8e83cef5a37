/*
 * Runnable that dispatches on the mode fixed at construction: 0 and 1 call callbacks on the
 * activity cast to Get_IP, 2 calls GameView's restart callback; other modes do nothing, and any
 * exception, including a failed cast, is swallowed.
 */
package com.norneno.realvisor4;

import android.app.Activity;

public class AsyncUpdate_UI  implements Runnable {
	
    private int n_mode=0;//0 -покажем список камер с сервера .
	                     //1 -камера подключена по сети ОК.
	                  
    private Activity n_activity;
    
    public AsyncUpdate_UI( int mode, Activity activity ) {
    	n_mode=mode;
    	n_activity=activity;
    }

	@Override
	public void run() {
		try {

	    	if ( n_mode==0){
	    		
	    		((Get_IP)n_activity).Process_reply_from_MySQL() ; 
	    	} else
	    	if ( n_mode==1){ 
	    		((Get_IP)n_activity).Callback_after_opening_socket();
	    	}else
	    	if ( n_mode==2){ 
	    		GameView.Callback_after_opening_socket_RESTART(  n_activity);
	    	}
		} catch (Exception e) {	}

 		
	}

}
