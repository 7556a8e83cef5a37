/*
 * Screen for editing the DVR channel list, login and password. onCreate fills the three fields
 * from Vars, and the Cancel button is the only path that writes them back. when_finish copies each
 * field into Vars, rebuilds the channel string from Vars.index_canals_dvr_arr, saves all three
 * values to preferences and then closes the activity.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norneno.c.Vars;

public class Aa_net_camera_options extends Activity {
	/**
	 * Field references are kept so when_key_pressed can read them after onCreate returns; each
	 * stays null if the layout lacks the view.
	 */
	EditText ed_canals=null;
	EditText ed_login   =null;
	EditText ed_password=null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MyU.gl(this,"activity_aa_net_camera_options"));
        Start.add_overView_notification_bottom(this,false);
        String tit=MyU.gs(this,"what_dvr_OPTIONS");
        setTitle(tit);
        
        TextView id_what_login=(TextView)MyU.gv(this, "id_what_login");
        if(id_what_login!=null){
         id_what_login.setTextColor(Color.BLACK);	
        }

        TextView id_what_password=(TextView)MyU.gv(this, "id_what_password");
        if(id_what_password!=null){
        	id_what_password.setTextColor(Color.BLACK);	
        }
        TextView id_what_canals=(TextView)MyU.gv(this, "id_what_canals");
        if(id_what_canals!=null){
        	id_what_canals.setTextColor(Color.BLACK);	
        }
    	
        Button id_cancel=(Button) MyU.gv(this, "id_cancel");
        if(id_cancel!=null){
        	id_cancel.setTextColor(Color.BLACK);
        	id_cancel.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					when_finish();
				}            		
            });
        }
        ed_canals=(EditText) MyU.gv(this, "canals");
        if(ed_canals!=null){
        	ed_canals.setTextColor(Color.BLACK);
        	ed_canals.setText(Vars.all_canals_dvr);
        	// Returning false from each key listener leaves every key event unconsumed, so normal
        	// text editing still happens.
        	ed_canals.setOnKeyListener(new OnKeyListener(){
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
        	});
        }
        
        ed_login   =(EditText) MyU.gv(this, "login");
        if(ed_login!=null){
        	ed_login.setTextColor(Color.BLACK);
        	ed_login.setText(Vars.login_dvr);
        	ed_login.setOnKeyListener(new OnKeyListener(){
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
        	});
        }
        
        ed_password =(EditText) MyU.gv(this, "password");
        if(ed_password!=null){
        	ed_password.setTextColor(Color.BLACK);
        	ed_password.setText(Vars.password_dvr);
        	ed_password.setOnKeyListener(new OnKeyListener(){
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
        	});
        }
        
        
   }// onCreate

   /**
    * The values are saved before finish(), so the stored values are already updated by the time
    * the activity closes.
    */
   private void when_finish(){
      when_key_pressed();
      finish();
   }
   
   private void when_key_pressed() {
  	  // Only the channel step is guarded: an exception here skips the channel save, but login and
  	  // password are still saved below, and those lines need ed_login and ed_password to be
  	  // non-null.
  	  try{
  		 Vars.all_canals_dvr=ed_canals.getText().toString();  		 
  		 // The return value is not used here; the saved channel string is rebuilt from
  		 // Vars.index_canals_dvr_arr below, not from the raw text just read.
  		 Start.it.alarmObj.get_legal_arr_canals_dvr(Vars.all_canals_dvr);
  		 // If the array is null, len stays 0, so the rebuilt string is built from zero entries.
  		 int len=0;
  		 if(Vars.index_canals_dvr_arr!=null){
  		  len=Vars.index_canals_dvr_arr.length;
  		 }
  		 // Joins the channel entries with single spaces before saving, so the stored form follows
  		 // this separator rather than what the user typed.
  		 Vars.all_canals_dvr=MyU.syntez_all_stroka_from_arr(" ",Vars.index_canals_dvr_arr,len);
  		 MyU.Save_preferences("all_canals_dvr", Vars.all_canals_dvr);
  	  }catch(Exception e){}
  	  
  	  Vars.login_dvr=ed_login.getText().toString();
  	  MyU.Save_preferences("login_dvr", Vars.login_dvr);

  	  Vars.password_dvr=ed_password.getText().toString();
  	  MyU.Save_preferences("password_dvr", Vars.password_dvr);
  	   
  	    
   }
   

   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { return true;}

}
