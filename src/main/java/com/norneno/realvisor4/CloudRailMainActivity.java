/*
 * Hosts the cloud sign-in flow for the service chosen by CloudUtils.cur_service, where 0, 1 and 2
 * select the icon shown. onCreate shows that icon, publishes this instance in the static it, and
 * starts the matching cloud_core entry. When a BROWSABLE intent comes back, the authentication
 * response is passed to CloudRail. After a delay, the same entry's login procedure runs again, and
 * onDestroy cancels that pending run.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.cloudrail.si.CloudRail;
import com.norneno.google.drive.CloudUtils;

public class CloudRailMainActivity extends Activity {
	  private static final String BROWSABLE = "android.intent.category.BROWSABLE";
	  /**
	   * Static handle to the live instance, set in onCreate and cleared in onDestroy; it is null
	   * when no instance exists.
	   */
	  public static CloudRailMainActivity it=null;
	  final Handler mHandler=new Handler();
	  int ind_service=0;
	  
	  int err = 0;
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
   	        ind_service = CloudUtils.cur_service; 
	        try{
	        getWindow().setFormat(PixelFormat.TRANSLUCENT);
	        }catch (Exception e) {  } 
	        try{
	            requestWindowFeature(Window.FEATURE_NO_TITLE);
	        }catch (Exception e) {  }
		    this.setContentView(CloudUtils.gl(this,"activity_cloude_main"));
	        ImageView im=(ImageView)CloudUtils.gv(this,"google_drive");		    
			if(im!=null) {
			if(ind_service==0) im.setImageDrawable(getResources().getDrawable(CloudUtils.gd(this,"google_drive")));
			else
			if(ind_service==2) im.setImageDrawable(getResources().getDrawable(CloudUtils.gd(this,"youtube")));
			else
		    if(ind_service==1) im.setImageDrawable(getResources().getDrawable(CloudUtils.gd(this,"dropbox")));
			};
		    // it is assigned before start_cloud_class runs, so code reached from that call already
		    // sees this instance.
		    it=this;
            CloudUtils.cloud_core[ind_service].start_cloud_class();
    	}
	  
	  @Override
	protected void onNewIntent( Intent intent ) {
	 if( intent.getCategories().contains( BROWSABLE ) )
	      On_new_intent_from_CloudRail( intent );
	 super.onNewIntent( intent );
		}
	  final Runnable waite_fiinish_logged_runn = new Runnable() {
		    public void run() { 
		    	ind_service = CloudUtils.cur_service;
		         CloudUtils.cloud_core[ind_service].start_login_proc(false);
		    }
		};
	 public void On_new_intent_from_CloudRail(Intent intent){
		ind_service = CloudUtils.cur_service;
		CloudUtils.cloud_core[ind_service].set_LOGIN_PENDING(false);
		 CloudRail.setAuthenticationResponse( intent );
		 // give the login a moment to finish before continuing
		 int delta=6000;
		// With delta at 6000, the runnable fires about six seconds later and calls
		// start_login_proc(false) on whichever service is current at that time.
		mHandler.postDelayed(waite_fiinish_logged_runn,delta);
		}
    public void reset_start_login_proc(){
    	 mHandler.removeCallbacks(waite_fiinish_logged_runn);
    }
	  
	  @Override
	  public void onDestroy() {
		   // Removing the pending runnable keeps the delayed login step from running after this
		   // activity is gone.
		   reset_start_login_proc();
		   it=null;
		   
	       super.onDestroy();
	  
	  }
	  
	  @Override
	    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
	        err = 0;
	        super.onActivityResult(requestCode, resultCode, data);
	    }

	}
