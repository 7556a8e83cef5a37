/*
 * Shows a confirmation screen with the configured recipient address. The positive button sends one
 * email with fixed placeholder content through the shared alarm object and then closes the screen.
 * The negative button only closes it.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norneno.c.Vars;

public class Demo_emailActivity extends Activity {
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
            super.onCreate(savedInstanceState);
            setContentView(MyU.gl(this, "demo_email_dialog"));
            
            TextView demo_account_dialog = (TextView)MyU.gv(this, "id_demo_email");            
            demo_account_dialog.setTextColor(Color.BLACK);
            
            TextView account_login = (TextView)MyU.gv(this, "id_email");                        
            account_login.setTextColor(Color.BLACK);
            // The recipient is read once at creation, so a later change to Vars.box_email_to is
            // not shown until the screen is recreated.
            String st = Vars.box_email_to;
            account_login.setText(st);
           
            
            Button positive = (Button)MyU.gv(this, "id_positive");            
            positive.setTextColor(Color.WHITE);
            
            Button negative = (Button)MyU.gv(this, "id_negative");            
            negative.setTextColor(Color.WHITE);
             
                positive.setOnClickListener(new View.OnClickListener() {                			
        			// finish() is reached only after test_email has returned, so the send is
        			// started while the activity is still alive.
        			public void onClick(View v) {
        				test_email();
        				Demo_emailActivity.this.finish();
        			}
        		});
                negative.setOnClickListener(new View.OnClickListener() {                			
        			public void onClick(View v) {
        				Demo_emailActivity.this.finish();
        			}
        		});
               
        } 
	
	/**
	 * Sends with fixed arguments: subject and body "a", no film list, sender index 0,
	 * distinct-event count -1 and two null arguments. Start.it must already be set, because
	 * nothing here catches a NullPointerException. The boolean from send_gmail goes straight to
	 * post_exec_SendMailTask, so the follow-up step receives the outcome of this send.
	 */
	private void test_email(){
     	int what_dtc_dts = 3;
     	String[] dst_films = null;
     	 
	 	int image_enlarged = 0;  	
	 	String ext_subject = "a";
	 	int who_sender = 0;
	 	int nomber_of_distinct_events = -1;
	 	String ext_body = "a";
        boolean ok = Start.it.alarmObj.send_gmail(what_dtc_dts, "", 
		 		image_enlarged, ext_subject, ext_body, 
		 		dst_films,
		 		who_sender, 
		 		null, 
		 		null, nomber_of_distinct_events, 0);
	 	 Start.it.alarmObj.post_exec_SendMailTask(ok);
     }
	
	
}
