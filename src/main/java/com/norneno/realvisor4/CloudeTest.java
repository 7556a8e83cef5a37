/*
 * Receives a redirect from a browser sign-in and passes the result to Start.it.alarmObj.CloudeObj.
 * If the intent carries a data string, the access token is cut out of it and saved. Then three
 * steps run in order: login with the intent data, a token check, and, on a fresh creation only,
 * fragment start. The activity closes itself in onResume, and also after any activity result has
 * been forwarded.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class CloudeTest  extends Activity {
  
	CloudeTest it;
	boolean can_login_to_cloude = false;
	boolean can_start_cloude = false;
	Uri intent_data = null;
	SharedPreferences preferences = null;
	
	String client_id = "";
	WebView browser  = null;
	String start_page = "https://pda-passport.yandex.ru/passport?mode=auth&retpath=https%3A//m.outh.yandex.ru";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 this.setContentView(MyU.gl(this, "activity_cloude"));		
	
		it = this;
		
		intent_data = getIntent().getData();
		String st_data1 = getIntent().getDataString();
		
		if(st_data1 != null ){
			client_id = st_data1;
		
		  client_id = "";
			String token = select_token(st_data1);

			Start.it.alarmObj.CloudeObj.saveToken(token);
				    
       }		
		// Login is attempted only when the launching intent carries a data Uri.
		can_login_to_cloude = ((getIntent()!=null) && intent_data!=null)?true:false;
        // A non-null savedInstanceState means the activity is being re-created, so startFragment
        // is skipped.
        can_start_cloude = (savedInstanceState!=null)?false:true;
		on_start_cloude();
	}
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MyU.gmenu(this, "cloude"), menu);
		return true;
	} 

	// extracts the value between "access_token=" and "&token_type"
	private String select_token(String st_src){	
		String st_token = null;
   try{
        String st_begin = "access_token=";
    	String st_end = "&token_type";
		
		int len_begin = st_begin.length(), b, e;
		b = st_src.indexOf(st_begin);
		e = st_src.indexOf(st_end);
		
		
		if(b == -1 )  return null;
		b = b + len_begin;
		st_token = st_src.substring(b, e);
   }catch (Exception e) { }	
		return st_token;
	}
	
	
	private void on_start_cloude(){
		// Any exception in the three steps is swallowed, so a failing login also skips the token
		// check and fragment start that follow it.
		try{
			if( can_login_to_cloude)  Start.it.alarmObj.CloudeObj.my_onLogin(intent_data);
			Start.it.alarmObj.CloudeObj.check_token(false);
	 	   if(can_start_cloude)  Start.it.alarmObj.CloudeObj.startFragment(1);
	}catch (Exception e) { }  }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    	
          try{
            Start.it.alarmObj.CloudeObj.my_onActivityResult(requestCode, resultCode, data);
        }catch (Exception e) { can_login_to_cloude = false;  }
    finish();
    
	}
	private void setup_browser(){
        try{
  	       String url = start_page;
  	       
  	    browser = (WebView) MyU. gv(this, "webkit_help");
  	  if(browser!=null ){	
		WebSettings browserSettings = browser.getSettings();
        browserSettings.setJavaScriptEnabled(true); 		
        browserSettings.setUseWideViewPort(true);
        browser.setBackgroundColor(0x00000000);
        browserSettings.setBuiltInZoomControls(true);
        browser.setWebChromeClient(new WebChromeClient()); 
     	browser.clearCache(true);	
     
    browser.loadUrl(url); 
   
   
    }
    }
        catch (Exception e) { }
      }
    
    @Override
    public void onResume(){
    super.onResume();
    try{	
    // finish() here ends the activity at its first resume, right after onCreate has done its work.
    finish();
    }catch (Exception e) { }   
    	}
	 public void Show_toast(CharSequence text){
		try{
       Context context = getApplicationContext();
       int duration = Toast.LENGTH_LONG;
       Toast toast = Toast.makeText(context, text, duration);
       toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
       toast.show();
	}catch (Exception e) {  }	
	}
 
}
