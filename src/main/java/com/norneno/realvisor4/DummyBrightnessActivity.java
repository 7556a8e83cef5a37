/*
 * Keeps the device awake with a near-black screen. onCreate hides the title and status bar, takes
 * a screen-bright wake lock and dims both the window and the system brightness. Pausing restores
 * high brightness and drops the lock, resuming dims and locks again, and destruction brightens and
 * releases. A tap shows a hint toast; a long press either asks for a password or opens a dialog
 * whose positive button brightens and closes the activity, while its negative button dims again.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norneno.c.Vars;

public class DummyBrightnessActivity extends Activity{  
	
	public static DummyBrightnessActivity it = null;
	
	/**
	 * Brightness is a fraction of full scale for WindowManager.LayoutParams. set_brigtness also
	 * converts it to 0-255 for the system setting, so 0.01 gives 2 and 0.8 gives 204.
	 */
	float dark_brightness = (float)0.01;
	float high_brightness = (float)0.8;
	TextView id_text = null;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	       
	        try {
		            // Both window calls must come before setContentView below. A failure is
		            // ignored, and the screen then keeps its title or status bar.
		            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		            getWindow().setFlags(
			                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
			     		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        }catch (Exception e){}
	        
	        it = this;
	        setContentView(MyU.gl(this, "activity_dummy_brightness"));
	        
	        if(!Vars.My_device_is_ij5)try{
	        	Start.add_overView_notification_bottom(this, false);
	        } catch(Exception e){}	    
	        
	        
	        id_text = (TextView)MyU.gv(this, "id_text");
	        id_text.setOnLongClickListener(new View.OnLongClickListener() {                			
	 			public boolean onLongClick(View v) {
	 				on_onLongClick();
	 				return true;
	 			}
	 		});
	        
	        id_text.setOnClickListener(new View.OnClickListener() {                			
	 			public void onClick(View v)
	 				{on_onClick();}
	 		});	        
	        
	        // handleMessage only defers to the base class, so the message sent one second later at
	        // the end of onCreate has no further effect here.
	        handler = new Handler() {
	  	      public void handleMessage(Message msg) {
	  	        super.handleMessage(msg);	  	        
	  	      }
	  	    };	  	    
	  	   
	  	lock_screen_bright(true, 1);
	  	    
	  	set_brigtness(dark_brightness);
	  	    
	  	Message message = handler.obtainMessage(DELAYED_MESSAGE);
	  	handler.sendMessageDelayed(message, 1000);
	 }
	
	 /**
	  * Sets the window's screen and button brightness, then the system-wide level. A failure in
	  * the window part does not stop the system-wide call.
	  */
	 private void set_brigtness(float brightness){
		 try{
			 WindowManager.LayoutParams lp = getWindow().getAttributes();
			 lp.screenBrightness =  brightness;
			 lp.buttonBrightness = brightness;
			 getWindow().setAttributes(lp);
		 } catch(Exception e){}		 
		 int brightnessInt = (int)(255.0f*brightness);
		 MyU.Set_systemwide_brightness(brightnessInt, this);		 
	 }
	
	 @Override
	 public void onPause(){
		 set_brigtness(high_brightness);	
		 lock_screen_bright(false, 1);
		 super.onPause();
	 }

	 @Override
	 public void onResume(){
		 super.onResume();
		 lock_screen_bright(true, 1);
		 set_brigtness(dark_brightness);
	 }
	 /**
	  * A lock is acquired only when yesON is true and use_lockscreen_mode is 1, and only if none
	  * is held, so repeated calls do not stack. Any other combination releases it, as onDestroy
	  * does by passing mode 0.
	  */
	 public void lock_screen_bright(boolean yesON, int use_lockscreen_mode){
		 try{
		 	if(!yesON || use_lockscreen_mode != 1){
		 		if(mWakeLock != null){ 			 				
		 			mWakeLock.release();
		 			mWakeLock = null;
		 		}
		 	} else {
		 		if(mWakeLock == null){
		 			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		 			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "CamVizor-lab2");	        		
		 			mWakeLock.acquire();	        					 			
		 		} 				
		 	}
		 } catch(Exception e){}
	  }
	private PowerManager.WakeLock mWakeLock = null;
	 
		@Override
		public void onDestroy(){		
			it = null;	
			MyU.reset_flag_started_by_bootup_receiver();
			int what= 4;
			MyU.turn_alarmservice_dog_If_need(this, what, 0);	
			   
			// Brightness goes up and the lock is released last, so the device returns to high
			// brightness once this screen is gone.
			set_brigtness(high_brightness);		
			lock_screen_bright(true, 0);
			
		    super.onDestroy();
		}
		
		/**
		 * Acts on the static instance rather than this, so it finishes whichever instance was last
		 * created. Any failure, including a null instance, is ignored.
		 */
		public void close_DummyBrightnessActivity(){
			try {
				set_brigtness(high_brightness);
				it.finish();
			} catch (Exception e) {}
		}
		
		/**
		 * The dialog cannot be dismissed with back or an outside touch, so a button must be
		 * chosen. Brightness is raised before it shows and is lowered again only by the negative
		 * button.
		 */
		public void make_dialog(){
	    	try{
	    		 final Dialog dialog = new Dialog(this);
	    		 dialog.setContentView(MyU.gl(this, "delete_alert_dialog"));
	    		
	    		 String title = MyU.gs(this, "you_can_goto_gadget_screen");
	   	         TextView text_title = (TextView)MyU.gv(dialog, this, "id_title");	   	         
	   	         
	   	         String title_header = MyU.gs(this, "you_can_goto_gadget_screen2");
	   	           
	   	         dialog.setTitle(title);
	    		 text_title.setText(title_header);
	    		 text_title.setTextColor(Color.BLACK);
	 	    		
	    		 Button positive = (Button)MyU.gv(dialog, this, "id_positive2");
	    		 positive.setTextColor(Color.WHITE);	    		 	    		
	    		 
	    		 Button negative2 = (Button)MyU.gv(dialog, this, "id_negative2");
	    		 negative2.setTextColor(Color.BLACK);	    		 	    		
	    		 
	    		 
	    		 positive.setOnClickListener(new View.OnClickListener() {                			
	 	 			public void onClick(View v) {
	 	 				try {
	 	 							close_DummyBrightnessActivity();
		 	 						dialog.cancel();	 	 						
	 	 							
	 	 				} catch(Exception e){}
	 	 				
	 	 			}
	 	 		});
	    		 
	    		 negative2.setOnClickListener(new View.OnClickListener() {                			
	 	 			public void onClick(View v) {
	 	 				dialog.cancel();
	 	 				when_dialog_cancel();
	 	 			}
	 	 		});
	    		 
	    		        
	             dialog.setCancelable(false);
	             
	             set_brigtness(high_brightness);
	    		 dialog.show();
	    		  
	    	} catch(Exception e){}
	    		
	    }
	 
			 
		 public void restore_darkness(){
			 set_brigtness(dark_brightness);
		 }
	    
	    private void when_dialog_cancel() {
	    	set_brigtness(dark_brightness);
	    } 
	 
	 private void on_onLongClick(){
		 if(Vars.use_password_enter_to_proga){
	    	 set_brigtness(high_brightness);
			 invoke_enter_password();									 
		 }else make_dialog();
	 }
	 /**
	  * Gives the shared password dialog this activity and operation code 4 through its static
	  * fields before showing it.
	  */
	 private void invoke_enter_password() {    		
	 			dialog_password.context = this;
	 			dialog_password.code_operation = 4;
	 			dialog_password.show_Password_dialog();
	    }		
	 private void on_onClick(){
		 String st = MyU.gs(this, "its_black_gadget_screen");
		    MyU.Show_toast(this, st, 0);
	 }
	 
	    private static final int DELAYED_MESSAGE = 1;
	    private Handler handler;
	    
}
