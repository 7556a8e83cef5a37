/*
 * Works as a dispatcher screen: onCreate compares the intent's data string with resource strings
 * and then runs a test, opens another screen or a settings page, or passes titles and a follow-up
 * task to Start.submit, usually finishing right away. When no branch ends creation, the screen
 * shows a page in a WebView, either a file from the app's assets or a remote URL. use_file_url
 * selects between those two sources, and yes_finish_browser makes setup_browser close the activity
 * right after its load step. While a remote page loads, a Timer thread advances a looping progress
 * bar through mHandler until MyWebViewClient reports that the page has finished. Clearing a cloud
 * store runs as a chain of dialogs (confirmation, password check, optional password change) that
 * share target_cloude_type, the button fields and new_password, and the static field it lets
 * callbacks and static helpers finish the current instance.
 */
package com.norneno.realvisor4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.google.drive.CloudUtils;

import java.util.Timer;
import java.util.TimerTask;

public class HelpActivity extends Activity  {
	
	/**
	 * Points at the most recently created instance. onDestroy clears it only while it still refers
	 * to that same instance, and the static update_app and the dialog callbacks use it to finish
	 * the screen.
	 */
	static HelpActivity it = null;
	/**
	 * Static, so the last created WebView stays reachable. setup_browser reassigns it on every
	 * creation, and onBackPressed reads it to step back through page history.
	 */
	static private WebView browser = null;
	static private TextView browser_sign = null;
	//
	String start_page;
	/**
	 * Holds the page that Start.get_help_main_file chooses when the intent data names one of the
	 * main help pages; that page is then handed to MyU.call_help.
	 */
	String my_http_page;
	/**
	 * Selects the store that clear_cloud empties: 0 uses the alarm object's cloud handler, while 1
	 * and 2 index CloudUtils.cloud_core. show_dialog_clear_cloude sets it before the password
	 * dialog can open.
	 */
	int target_cloude_type=0; 
	String senderActivity=null;
	String st_data_from_intent=null;
	/**
	 * True means start_page is a file name inside the app's asset folder; false means start_page
	 * is loaded unchanged as a URL.
	 */
	boolean use_file_url = true;
	/**
	 * When this is true and use_file_url is false, setup_browser finishes the activity right after
	 * its load step, so the screen does not stay open.
	 */
	boolean yes_finish_browser = false;
	EditText edit_PASSWORD;

	//
	ProgressBar m_progressBar = null;
	/**
	 * Created while the activity is being built, so it is tied to the UI thread and runnables
	 * posted to it run there; the timer task relies on this to touch the progress bar.
	 */
	final Handler mHandler = new Handler();
	//
	private Timer timer_waite = null;	
	long starttime=0;
	/**
	 * Written by the timer thread and read by mUpdateResults on the UI thread. After each tick it
	 * lies between 0 and 98.
	 */
	int percent_done=0; 
	/**
	 * Length in seconds of one progress sweep: the bar climbs from 0 toward 100 over this period
	 * and then starts again.
	 */
	int period_mUpdate_waite_sec = 8;
	//
	String new_password="";

	/**
	 * Kept as fields because on_enter_password enables or disables them from the text and key
	 * listeners. Both must be assigned before on_enter_password runs, or it fails on a null
	 * button.
	 */
	Button Button_change_password=null;
	Button Button_positive=null;
	
	// Define Runnable updating the progress bar
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			// Runs on the UI thread through mHandler.post, because the Timer thread must not touch
			// views.
			m_progressBar.setProgress(percent_done);
		}
	};

	

	// Define Runnable showing clear_cloud_dialog
	final Runnable clear_cloud_proc = new Runnable() {
		public void run() {
			// Posted from the confirmation dialog's positive button, so the password dialog opens
			// in a later message-loop pass, after the confirmation dialog has been cancelled.
			clear_cloud_dialog();
		}
	};


	
    // Define the Runnable object that would be invoked if user enters bad sms destination address
	final Runnable oper_bad_sms_dest_runn = new Runnable() {
		public void run() {
			// Opens the preference screen at the SMS destination key, so the user can correct the
			// number that check_bad_tel_sms rejected.
			call_pref("data_where_sms_call");
		}
	};

    // Define the Runnable object that would be invoked if user enters bad call destination address
	final Runnable oper_bad_call_dest_runn = new Runnable() {
		public void run() {
			// Same pattern as above, for the call destination that the call test rejected.
			call_pref("data_where_tel_call");
		}
	};

    // Define the Runnable object that would be invoked if user enters bad sip destination address
	final Runnable oper_bad_sip_dest_runn = new Runnable() {
		public void run() {
			// Same pattern, for the SIP destination that check_bad_tel_sip rejected.
			call_pref("data_where_tel_sip_call");
		}
	};




    // Define the Runnable object that would be invoked if user update app from web
  	final Runnable  update_app_from_site_runn = new Runnable  () {
  		public void run() {
  			 // get_context returns the preferences screen when it is alive, and the package name
  			 // makes setup_app target this app itself.
  			 Context context = get_context();
  			 Start.setup_app(context,context.getPackageName(),false);
  		}
  	};


    // Define the Runnable object that would be invoked if user user has test Telegram
	final Runnable test_telegram_runn = new Runnable() {
		public void run() {
			// The test starts and this screen closes, because nothing more is shown here.
			AlarmClassUtils.telegtam_test(Start.it.alarmObj,1);
			finish();
		}
	};

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Registered before any branch runs, so the static helpers and dialog callbacks below can
		// finish this instance.
		it = this;
        // Defaults for a launch without an intent: no asset page, and finish after the browser
        // step. The intent block below overrides both.
        use_file_url = false;
        yes_finish_browser = true;
        // Reset on every creation; only the account-change branch below sets it back to true.
        Vars.was_changed_account_for_cloude=false;
        
        
   	 // Resource keys of the two main help pages. Intent data equal to either resolved string is
   	 // redirected to the current main help file.
   	 String[] my_http_pages= {
   	    	                  "help_main_file_full",
    				 		  "help_main_file"
   	    				};
        
        Intent intent = getIntent();
        if(intent != null) {
        	use_file_url = true;
        	// Names an asset page; it is replaced below when the intent also carries a data
        	// string.
        	start_page = intent.getStringExtra("name_help_file"); 
    		senderActivity = intent.getStringExtra("sender");
        	// The data string selects the command: each branch compares it, ignoring case, with a
        	// resolved resource string.
        	st_data_from_intent = intent.getDataString();
    		// An exception inside any branch ends the matching, and control continues to the
    		// URL-extra check and the browser setup.
    		try {
    			// common hadnling of special actions
    			if(st_data_from_intent!=null) {
    				   boolean yes_my_http_pages=false;
    				   start_page = st_data_from_intent;
    				   //
    		    	   for(int i=0;i<my_http_pages.length;i++) {
         			        String page= MyU.gs(this, my_http_pages[i]);
          			        if(start_page.equalsIgnoreCase(page)) {
         			        	yes_my_http_pages=true;
         			        	String ref = Start.get_help_main_file(this);
         			        	start_page = MyU.gs(this, ref);
        					    my_http_page = start_page;
        					    break;
         			        }
    		    	   }

    			       // Each branch handles one command. Most finish and return before any view
    			       // is built, while branches that only set start_page and the flags fall
    			       // through to the browser setup at the end of onCreate.
    			       if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_sip_call_test"))==true) { // error: bad telephone or sip			    	   
    						boolean bad_tel_dest = AlarmClassUtils.check_bad_tel_sip();
  			                // For a bad destination, Start.submit receives oper_bad_sip_dest_runn
  			                // as the follow-up, so the user lands on the matching preference; the
  			                // activity is not finished here.
  			                if(bad_tel_dest ) {
  			        	       String title=MyU.gs(this, "where_tel_sip_call");
  			        	       String title_header=MyU.gs(this, "bad_tel_sip");;
  			        	       Context context = get_context();
  					           Start.submit(context,title_header,title,mHandler,oper_bad_sip_dest_runn,null,null);
  		    		           return;
  			                }
  			                
  			                // The destination passed the check, so the call test runs with the
  			                // preferences screen as its argument and this screen closes.
  			                Start.it.test_make_call(MyPreferencesActivity2.it);  			                 
  					        finish();
  		    		        return;
    			       } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_permission_by_gadget"))==true) { // Permission by gadget
    			    	   	String title_header=MyU.gs(this, "permission_by_gadget");
	  			        	Context context = get_context();
			                String title =MyU.gs(this, "permission_by_gadget_summary2");
			                // Opens the system application settings list so the user can grant the
			                // permission there; Start.submit runs it only as the follow-up task.
			                Runnable runn = new Runnable() {
		                		public void run() {
		                			MyU.Run_settings_smartphone(HelpActivity.this, "android.settings.APPLICATION_SETTINGS");
		                		}		
		                	};
  			                
  				         Start.submit(context,title,title_header,mHandler,runn,null,null);
  				         return;
			       } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_public_link_to_cloude"))==true) { // set public link to the cloude
    			    	   // Public-link branches: an empty link closes the screen, otherwise the
    			    	   // link is loaded as a remote page that stays open.
    			    	   start_page =Vars.public_url_to_cloude_drive;
    	                  if(MyU.Str_is_empty(start_page)) {
    		    		      finish();
    		    		      return;
    	                  }
    	                
    			    	 use_file_url = false;
    	                 yes_finish_browser = false;
    			       } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_public_link_to_youtube"))==true) { // set public link to youtube
     			    	   start_page =Vars.public_link_to_youtube;
    			    	   if(MyU.Str_is_empty(start_page)) {
    				    		      finish();
    				    		      return;
    			              }
  			    	    
     			    	   // Unlike the cloud links, this link first goes through
     			    	   // AlarmClassUtils.check_https_link before it is loaded.
     			    	   start_page = AlarmClassUtils.check_https_link(start_page);
     			    	 
     			    	   use_file_url = false;
     	                   yes_finish_browser = false;
    			       } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_public_link_to_cloude_google"))==true) { // set public link to the cloude
       			    	   start_page =Vars.public_url_to_cloude_google_drive;
      	                  if(MyU.Str_is_empty(start_page)) {
    		    		      finish();
    		    		      return;
    	                  }
      	                
      			    	 use_file_url = false;
      	                 yes_finish_browser = false;
      			       } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_public_link_to_cloude_onedrive"))==true) { // set public link to the cloude
         			    	   start_page =Vars.public_url_to_cloude_onedrive_drive;
        	                  if(MyU.Str_is_empty(start_page)) {
      		    		      finish();
      		    		      return;
      	                  }
        	                
        			    	 use_file_url = false;
        	                 yes_finish_browser = false;
      			       } else if(yes_my_http_pages==true){
    			    	   start_page = my_http_page;
    	                   if(start_page.startsWith("http:")||start_page.startsWith("https:")) {
                               use_file_url = false;
    				           yes_finish_browser = false;
    		               }
 	                       MyU.call_help(this,start_page);
  	                       finish();
 	                       return;
    			       	} else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_create_private_email"))==true) {
      			    	   // help_create_private_email
    			    	   start_page = MyU.gs(this,"help_create_private_email");     				    	  	                  
    	                   if(start_page.startsWith("http:")) {
                               use_file_url = false;
    				           yes_finish_browser = false;
    		               }
 	                       // The private-email help page and the FAQ page below are handed to
 	                       // MyU.call_help in the same way, and this screen closes.
 	                       MyU.call_help(this,start_page);
  	                       finish();
 	                       return;
    			       	} else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "help_FAQ_file"))==true) {
    			    	   start_page = MyU.gs(this,"help_FAQ_file");
    	                   if(start_page.startsWith("http:")) {
                               use_file_url = false;
    				           yes_finish_browser = false;
    		               }
 	                       MyU.call_help(this,start_page);
  	                       finish();
 	                       return;
    			       	} else if( st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_account_for_cloude"))==true) {
    			    	   // Marks that the cloud account changed. when_changed_account then
    			    	   // points start_page at the sign-in page, and because this branch does
    			    	   // not return, the browser setup loads that page.
    			    	   Vars.was_changed_account_for_cloude = true;

						   boolean can_change_account = false;
						   if(can_change_account) {
							   Start.it.alarmObj.CloudeObj.start_AuthDialogFragment(true);
							   finish();
						   } else {
							   when_changed_account();
						   }

    		    		} else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_setup_firefox"))==true) {  
    			    		// Remote-link branches: start_page becomes the link, and the flags
    			    		// keep the activity open on it.
    			    		String link=MyU.gs(this,"firefox_mozilla_url");    		
                            start_page=link;
                            use_file_url = false;
    				        yes_finish_browser = false;
    			    		
    		    	   } else if(st_data_from_intent.equalsIgnoreCase("https://mdns.sipthor.net/register_sip_account.phtml")==true) {     			    		
    			    		String link="https://mdns.sipthor.net/register_sip_account.phtml";    		
                            start_page=link;
                            use_file_url = false;
    				        yes_finish_browser = false;
    			    		
    		    	   } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_remote_access_test_wifi"))==true) {
    			    		// The remote-access and Wi-Fi branches each hand off to another screen
    			    		// or to Start.it, then close this one.
    			    		Start.it.call_wifi_direct();
    					    finish();
    					    return;
	               } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_my_hotspot_test"))==true) {
 			    		see_hot_spot();
 					    finish();
 					    return;
	               } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_select_wifi"))==true) {
			    		select_wifi();
					    finish();
					    return;
                    } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_ip_address"))==true) {
   			    	    MyU.Call_page(this, Get_addr_netcam_Activity.class,null,null,null);
   			    	    finish();
					    return;
                    } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_what_ip_cam"))==true) {
   			    	    MyU.Call_page(this, Aa_net_camera_Activity.class,null,null,null);
   			    	    finish();
					    return;
                    } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_what_dvr_cam"))==true) {
      			    	    // Unlike the branch above, this passes the resolved resource string to
      			    	    // Aa_net_camera_Activity as its intent data.
      			    	    String st_data = MyU.gs(this,"data_what_dvr_cam");
      			    	    Uri data = Uri.parse(st_data);
   			    	    	MyU.Call_page(this, Aa_net_camera_Activity.class,data,null,null);
   			    	        finish();
   					        return;
                    } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_net_cam_1"))==true) {
      			    	     // Each net-camera branch stores its number, 1 to 6, in
      			    	     // Vars.cur_number_net_camera and then opens the same manual camera
      			    	     // screen.
      			    	     Vars.cur_number_net_camera=1; 
      			    	     MyU.Call_page(this, Aa_net_camera_manual.class,null,null,null);
                             finish();
					         return;
                    } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_net_cam_2"))==true) {
      			    	     Vars.cur_number_net_camera=2; 
      			    	     MyU.Call_page(this, Aa_net_camera_manual.class,null,null,null);
        			    	 finish();
			    	         return;
                    } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_net_cam_3"))==true) {
      			    	     Vars.cur_number_net_camera=3; 
      			    	     MyU.Call_page(this, Aa_net_camera_manual.class,null,null,null);
        			    	 finish();
			    	         return;
                    } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_net_cam_4"))==true) {
      			    	     Vars.cur_number_net_camera=4; 
      			    	     MyU.Call_page(this, Aa_net_camera_manual.class,null,null,null);
        			    	 finish();
			    	         return;
                    } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_net_cam_5"))==true) {
      			    	     Vars.cur_number_net_camera=5; 
      			    	     MyU.Call_page(this, Aa_net_camera_manual.class,null,null,null);
        			    	 finish();
                    } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_net_cam_6"))==true) {
      			    	     Vars.cur_number_net_camera=6; 
      			    	     MyU.Call_page(this, Aa_net_camera_manual.class,null,null,null);
        			    	 finish();
			    	         return;
                   } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_remote_access_test_inet"))==true) {
    			    		// The connection test runs from Start.it with the preferences screen
    			    		// as its argument, then this screen closes.
    			    		Start.it.do_connect_via_internet(MyPreferencesActivity2.it);
    				        finish();
    				        return;
    		    	   } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_sms_test"))==true) {
                    	// error: bad telephone or sip			    	   
						boolean bad_tel_dest = AlarmClassUtils.check_bad_tel_sms(this,Vars.tel_sms);
			            // Same pattern as the SIP test: a rejected SMS number opens the SMS
			            // preference through Start.submit, and a valid one runs the test and
			            // closes.
			            if(bad_tel_dest ) {
			        	   String title=MyU.gs(this, "settings_sms");
			        	   String title_header=MyU.gs(this, "bad_sms_tel");
			        	   Context context = get_context();
	                       Start.submit(context,title_header,title,mHandler,oper_bad_sms_dest_runn,null,null);
				           return;
                        }
					 
	                    AlarmClassUtils.sms_test(Start.it.alarmObj);
			            finish();
			            return;
		    		  } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_test_telegram"))==true) {		    				 
				    	   	// Shows a prompt with an extra comment line; test_telegram_runn starts
				    	   	// the test and closes this screen only after the user accepts.
				    	   	String title=MyU.gs(this, "Telegram_title");
				    	   	String title_header=MyU.gs(this, "how_test_Telegram");  
				    	   	String comment=MyU.gs(this, "comment_test_Telegram");  

			        	    Context context = get_context();
	              	        Start.submit(context,title_header,title,mHandler,test_telegram_runn,null,comment);
		    		  } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_test_youtube"))==true) {
					     AlarmClassUtils.test_youtube(Start.it);
			             finish();
			             return;
		    		 } else  if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_mail_test"))==true) {		    	   
					    // 592 selects the regular mail test, and 602 selects the test that uses
					    // the web-server recipient; make_test_email chooses its checks from this
					    // code.
					    make_test_email(592);
					    return;
		    		 } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_test_web_server_by_internet"))==true) {
					    make_test_email(602);
					    return;
		    		 } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_call_test"))==true) {
			           // error: bad telephone or sip			    	   
			                boolean bad_tel_dest = AlarmClassUtils.check_bad_tel_sms(this,Vars.tel_call);
				            // A rejected call number opens the call preference through
				            // oper_bad_call_dest_runn; otherwise the call test runs and the screen
				            // closes.
				            if(bad_tel_dest ) {
				        	   String title=MyU.gs(this, "settings_call");
				        	   String title_header=MyU.gs(this, "bad_call_tel");;
				        	   Context context = get_context();
		                       Start.submit(context,title_header,title,mHandler,oper_bad_call_dest_runn,null,null);
					           return;
	                        }
						 
		                    AlarmClassUtils.call_test(Start.it.alarmObj);
				            finish();
				            return;
    			    	} else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_test_web"))==true) {
 					      AlarmClassUtils.test_webserver(Start.it.alarmObj);
				          finish();
				          return;
					    } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_test_gps"))==true) {
						      // When Vars.ngps is set, the web sender test runs instead of the GPS
						      // test, and the GPS options screen is not opened.
						      if(Vars.ngps) {
						        // test web sender
							    AlarmClassUtils.test_webserver(Start.it.alarmObj);
 							  } else {
  							    AlarmClassUtils.test_gps(Start.it.alarmObj);
                                // The GPS options are shown only when the preferences screen
                                // instance exists.
                                if(MyPreferencesActivity2.it!=null) { 
                                    MyPreferencesActivity2.it.show_preference_GPS_options();
                                }
  							  }
					          finish();
					          return; 

 					    }else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_test_relay"))==true) {
						      AlarmClassUtils.test_relay(Start.it.alarmObj);
				              finish();
				              return;
					     } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_dtc_setup"))==true) {
						      // The plain and smoke setups differ only in the argument they pass
						      // to Start.it.dtc_setup.
						      Start.it.dtc_setup(-1);
 				              finish();
 				              return;
					     } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_dtc_smoke_setup"))==true) {
						      Start.it.dtc_setup(4);
 				              finish();
 				              return;

	        	       } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_my_sip_addr"))==true) {
	        		            show_sip_account();
		    		        	finish();
		    		            return;
		    		       } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_web_server_by_internet"))==true) {
	        		                // Passing null makes show_webserver_account choose its context
	        		                // through get_context.
	        		                show_webserver_account(null);
		    		        	    finish();
		    		                return;
		    		       } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_Clear_all_settings"))==true) {
		    		                // The screen is not finished here; it stays behind whatever
		    		                // operation Clear_all_settings submits.
		    		                Clear_all_settings();       		     
		    		        	    return;
		    		       } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_update_app"))==true) {
			    		            // Each update or load branch passes only an operation name,
			    		            // and update_app checks the connection before submitting it.
			    		            update_app(get_context(),"oper_update_app");       		     
			    		        	return;
			    		   } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_update_app_from_site"))==true) {
			    			        Context context = get_context();
									// The update runs only after the user accepts, through
									// update_app_from_site_runn.
									Start.submit(context,MyU.gs(this, "update_app_from_site"),MyU.gs(this, "update_app_from_site_summary"),mHandler,update_app_from_site_runn,null,null);
			    	    		    return;
		    	       } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_reboot_fun"))==true) {
	        		                reboot_fun();       		     
		    		        	    return;
		    		       } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_load_vpn_app"))==true) {
	        		                update_app(get_context(),"oper_load_vpn_app");       		     
		    		        	    return;
		    		            } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_load_HDplayer_app"))==true) {
				            		update_app(get_context(),"oper_load_HDplayer_app");       		     
					            return;
				                } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_my_mobiler_app"))==true) {
			            		   update_app(get_context(),"oper_my_mobiler_app");       		     
				                   return;
			                    } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_load_root_app"))==true) {
		            		       update_app(get_context(),"oper_load_root_app");       		     
			                       return;
		                        } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_load_Teamviewer_app"))==true) {
		            		       update_app(get_context(),"oper_load_Teamviewer_app");       		     
	        		               return;
		    		       } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_archive_log"))==true) {
	        		                show_archive_log();
		    		        	    finish();
		    		                return;
		    		       } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_clear_cloude"))==true) {
							       // 0, 1 and 2 are stored as target_cloude_type and pick the
							       // store that clear_cloud empties later.
							       show_dialog_clear_cloude(0);
	        		               return;
							   } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_clear_cloude_google"))==true) {
									show_dialog_clear_cloude(1);
									return;
								} else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_clear_cloude_onedrive"))==true) {
										show_dialog_clear_cloude(2);
									return;
								} else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_logout_cloud_google"))==true) {
									// 0 signs out through a public link, while 1 and 2 submit
									// oper_logout_cloud with Vars.cur_cloude_type set to that
									// number.
									logout_cloud(1);
									return;
								} else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_logout_cloud_yandex"))==true) {
									logout_cloud(0);
									return;
								} else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_logout_cloud_onedrive"))==true) {
									logout_cloud(2);
									return;
							   } else if(st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_logout_youtube"))==true) {
									// The service index 2 is stored in Vars.cur_cloude_service
									// before the logout operation is submitted.
									logout_cloud_service(2);
									return;}


    		      	}
            } catch(Exception e) {}
        	
       		// Every launch that gets this far passes through here: a name_help_file extra that is
       		// a URL overrides start_page and switches to remote mode with the screen kept open.
       		try {
         	    String start_page0 = intent.getStringExtra("name_help_file");        
                if(start_page0!=null) {
                     if(MyU.Str_is_url(start_page0)) {
          	            start_page = start_page0;
          		        use_file_url = false;
          		        yes_finish_browser = false;
          	        }
                 }
    		} catch(Exception e) {}	
        }

        try {
           // Must come before setContentView, because requestWindowFeature throws once content is
           // set; the catch lets creation continue without the full-screen window.
           requestWindowFeature(Window.FEATURE_NO_TITLE);
           getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
        }
		
		setContentView(MyU.gl(this, "help"));

        Start.add_overView_notification_bottom(this,false);
        
        m_progressBar = (ProgressBar) MyU.gv(this, "silence_progress_bar");
        
		// Remote pages show the looping bar until MyWebViewClient.onPageFinished stops it, while
		// asset pages start with the bar hidden.
		if(use_file_url==false) {
	         run__progressBar();
		} else {
	         stop__progressBar();
		}
		// setup_browser needs start_page and both flags settled above, and it may finish the
		// activity as its last step.
		setup_browser_sign();	
		setup_browser();
		show_sign();	
	}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu is empty.
        return true;
    }
    
 
	
	   private void show_sip_account() {
		 	MyU.Call_page(this, Show_sip_account_Activity.class,null,null,null);
 		}
	
	   private void show_archive_log() {
		    // Archive mode 0 and file index 5 are stored in the shared Vars before the archive
		    // screen opens.
		    Vars.Archive_Mode=0;
		    Vars.archive_file_index = 5;
		    MyU.Call_page(this, Archive_Activity.class,null,null,null);
 	  }
	
	   
	   private void on_data_account_for_cloude() {
	  }
	 
	   private void update_cloude_check_token() {
    	 if(Vars.was_changed_account_for_cloude==true) {
      	       MyU.Call_page(this, CloudeTest.class,null,null,null);
      	       Start.it.alarmObj.On_use_cloude(false,0);
         }
	 }
	   
      private void setup_browser_sign() {
     	browser_sign   = (TextView)MyU.gv(this, "webkit_sign");
      } 
	 
	 /**
	  * Applies the shared WebView options: JavaScript, a transparent background, built-in zoom, no
	  * wide viewport, and script-opened windows. Any failure is ignored, so loading still goes
	  * ahead.
	  */
	 @SuppressLint("SetJavaScriptEnabled")
	 private void set_browserSettings(WebView browser,WebSettings browserSettings) {
			// подключаем JavaScript
		    try {
			   browserSettings.setJavaScriptEnabled(true);
			   browser.setBackgroundColor(Color.TRANSPARENT);
			   browserSettings.setBuiltInZoomControls(true);
			   browserSettings.setUseWideViewPort(false);
			   browserSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			   browserSettings.setSupportMultipleWindows(true);
			} catch(Exception e) {}
     }
	 
    @Override
	public void onPause() {
		super.onPause();
	}
	
    private void start_MainPageActivity_ifneed(Context context) {
	 	   if(senderActivity!=null) {
	 		   if(senderActivity.equalsIgnoreCase("MainPageActivity")==true) {
	 		       Intent intent = new Intent();	             
	 		       intent.setClass(context, MainPageActivity.class);
 		    	   startActivity(intent);
	 		   }
	 	   }
    }

	@Override
    public void onDestroy() {
 		 // Clears the static reference only if no newer instance has replaced it, so a late
 		 // destroy does not null out the live screen.
 		 if(this==it) it = null;
      		
		 super.onDestroy();
	}
    
	private void show_dlg() {
       AlertDialog dialog = new AlertDialog.Builder(HelpActivity.this).create();
       String title=MyU.gs(this, "change_cloude_disk");
       dialog.setTitle(title);
       String st_warning=MyU.gs(this, "change_cloude_disk2");;
       dialog.setMessage(st_warning);
	   dialog.setCancelable(true);

      	     String st_command=MyU.gs(this, "command_continue");;
  	         dialog.setButton(DialogInterface.BUTTON_POSITIVE, st_command, new DialogInterface.OnClickListener() {
		                     public void onClick(DialogInterface dialog, int which) {
			                   when_changed_account();
			                   dialog.cancel();
		                     }
  	         });
	    
	         dialog.show();
      
	}

	@Override
    public void onResume() {
     	super.onResume();
    }
	   
	 
	 
	@Override
	public void onBackPressed() {
		// Back first steps through the WebView history; only when there is none, or no browser
		// exists, does it leave the activity.
		try {
			if(browser!=null) {
			       if(browser.canGoBack()) {
			          browser.goBack();
 			       } else {
				       super.onBackPressed();
			       }
			} else {
			    super.onBackPressed();
			}
		} catch(Exception ex) {}	
	}

	 private void show_sign() {
	 }
	 
	 
	  private void see_hot_spot() {
		   // Opens the system wireless settings through MyU.Run_settings_smartphone, then
		   // increments the shared counter in Vars.
		   String what ="android.settings.WIRELESS_SETTINGS";
		   MyU.Run_settings_smartphone(this,what);

		   Vars.counter++;
	}
	 
	  private void select_wifi() {                  
	      	// Uses Start.it rather than this activity to launch the screen, because the caller
	      	// finishes this activity straight afterwards.
	      	MyU.Call_page(Start.it, Pref_wifi.class,null,null,null);
 	  }
	 
	 /**
	  * Finds the WebView, applies its settings, clears its cache, installs the client for the
	  * current mode and loads start_page. As its last step it closes the activity when remote mode
	  * asks for that.
	  */
	 @SuppressLint("SetJavaScriptEnabled")
	 private void setup_browser() {
		 try {
        	//контекст веб старницы
            browser    = (WebView)MyU.gv(this, "webkit_help");
            if(browser!=null) {
                //браузерные настройки
			    WebSettings browserSettings = browser.getSettings();
                // подключаем JavaScript
			    browserSettings.setJavaScriptEnabled(true);
			    browserSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			    
			    set_browserSettings(browser,browserSettings);
			   // Passing true also deletes the disk-cached files, so every visit fetches its pages
			   // anew.
			   browser.clearCache(true);
		   
		       // устанавливаем WebChromeClient
		       try {  
		           // Asset pages get a default WebChromeClient and remote pages get none. Both use
		           // MyWebViewClient, which hides the progress bar and hands clicked links to
		           // outside apps.
		           if(use_file_url==true) {
		              browser.setWebChromeClient(new WebChromeClient());
     		      	  browser.setWebViewClient(new MyWebViewClient());
		           } else {
		   	          // set WebViewClient
                      browser.setWebChromeClient(null);
                      browser.setWebViewClient(new MyWebViewClient()); 
		   		
		           } 
		       } catch(Exception e) {}   
		   
               String refer=null;
        
               // Example: in asset mode, start_page "help.html" becomes the asset-folder URL
               // ending in help.html; in remote mode the string is loaded unchanged. A null
               // start_page in asset mode loads nothing.
               if(start_page!=null&&use_file_url==true) {
  		          refer = "file:///android_asset/" + start_page;
               } else if(use_file_url==false) {
            	   refer = start_page;
               }
    		
  		       if(refer!=null)
 		           browser.loadUrl(refer);
            }   
   		 } catch(Exception e) {}	
 	    // Runs even when no WebView was found, so a remote launch that asked to finish still
 	    // closes.
 	    if(use_file_url==false && yes_finish_browser==true) finish();	 
	 }
	   
 
	
	 private void clear_cloud(String new_password) {
	    try {
		    boolean ok_done = false;
		 
    	    // Type 0 clears films through the alarm object's cloud handler; types 1 and 2 use
    	    // cloud_core slots 0 and 1 when they exist.
    	    if(target_cloude_type==0) {
		   	    Start.it.alarmObj.CloudeObj.delete_all_films_ON_CLOUDE();   					    
		   	    ok_done = true;  
		   	} else if(CloudUtils.cloud_core[target_cloude_type-1]!=null) {
		   		CloudUtils.cloud_core[target_cloude_type-1].clear_disk();
			    ok_done = true;
		   	}
		 
	         // The toast appears only after a deletion call was made; for types 1 and 2, an empty
	         // cloud_core slot skips both the call and the toast.
	         String mess=MyU.gs(this, "start_deleted_films_on_cloude");
	         if(ok_done) { 
			         MyU.Show_toast(it,mess,Toast.LENGTH_SHORT);
	      	 }
	 	    } catch(Exception e){}
	 }
	   
   	   private void start_uri(String st_url) {
      	    Uri uri = Uri.parse(st_url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);   
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);							 			    								              
   			startActivity(it);
	   }
	   
	   
	   /**
	    * Only sets state: start_page becomes the sign-in page with a return path appended, in
	    * remote mode that stays open. The caller must still reach setup_browser for the page to
	    * load. It also reports cloud use to the alarm object with the arguments true and 1.
	    */
	   private void when_changed_account() {
		    start_page = MyU.gs(this,"yandex_passport_url");
		    start_page = start_page + "&retpath=yandexdisk%3A//";
	        use_file_url = false;
	        yes_finish_browser = false;
		    
		    Start.it.alarmObj.On_use_cloude(true,1);
	 }
	   
	   /**
	    * Any running timer is stopped before a new one starts, so two tasks never advance the bar
	    * at the same time.
	    */
	   private void run__progressBar() {
	          if(m_progressBar!=null) {
		         m_progressBar.setProgress(0);
		         m_progressBar.setVisibility(View.VISIBLE);
	          }
		
		      start_stop_timer(false);
		      // start it
		      start_stop_timer(true);
	 }
		
	   /**
	    * The timer is cancelled first so that no further ticks are scheduled, and then the bar is
	    * set to 100 and hidden.
	    */
	   private void stop__progressBar() {
	          start_stop_timer(false);
	          if(m_progressBar!=null) {
		         m_progressBar.setProgress(100);
		         m_progressBar.setVisibility(View.INVISIBLE);
	          }
	 }
       
	   /**
	    * Starting resets starttime and schedules a tick every 800 ms with no initial delay.
	    * Stopping cancels the Timer and drops it, and does nothing when no timer exists.
	    */
	   private void start_stop_timer(boolean yes_start) {
		   try {
		   if(yes_start) {
	  		   starttime = System.currentTimeMillis();
	  		   timer_waite = new Timer();
	           timer_waite.scheduleAtFixedRate(new TimerTask() {
	           @Override
				public void run() {
	        	    long cur_tick = System.currentTimeMillis();
	 	        	long dt = cur_tick - starttime;
	 	            int waite_time_ms = period_mUpdate_waite_sec*1000;
		    	    // Worked example with the 8 s period: ticks at 0, 800 … 7200 ms give 0, 10 …
		    	    // 90. At 8000 ms the value is 100, which is above 98, so it resets to 0 and
		    	    // the sweep restarts from that tick.
		    	    percent_done = (int) (100 * dt / (waite_time_ms));
		    	    if(percent_done>98) {
		    	    	percent_done=0;
	    	    	    starttime = cur_tick;
		    	    }
		    	    
		    	    // Просим Handler выполнить mUpdateResults в своём потоке
		    	    mHandler.post(mUpdateResults);

	            }
	   	    } , 0, 800);
		   } else if(timer_waite !=null) {
	   		    timer_waite.cancel();
	   		    timer_waite = null;
		   }
	   } catch(Exception ex) {		   
	   }
	   }		

	/**
	 * Prefers the preferences screen while it is alive, so operations submitted from here attach
	 * to that screen rather than to this short-lived one.
	 */
	private Context get_context() {
		Context context = this;
		if(MyPreferencesActivity2.it!=null) context = MyPreferencesActivity2.it;
		return  context;
	}

	private void Clear_all_settings() {
		Context context = get_context();

		try {
			// Free builds get the limit notice instead of the reset operation.
			if(Consts.FREE_VERSION) {
		        Start.submit(context,"oper_limit_full", null,null,null,null,null);
			} else {
		        Start.submit(context,"Clear_all_settings", null,null,null,null,null);
			}
		} catch(Exception ex) {}
	}	

  	/**
  	 * Returns false and shows a long toast when MyU.check_presence_Internet reports no connection;
  	 * otherwise it returns true.
  	 */
  	public static boolean check_presence_Internet2(Context context) {
  		 boolean yes_inet = true;
  		 String check_inet = MyU.gs(context,"check_exists_internet");
  		 if(MyU.check_presence_Internet(context)==false) {
  			yes_inet = false;		      
  			String text =MyU.gs(context,"no_exists_internet");
            MyU.Show_toast(context,text,Toast.LENGTH_LONG);   
  		 }
	 	 return yes_inet;
	} 

  	
	/**
	 * Static, so it can be called without an instance. Without a connection it only finishes the
	 * current screen through it, if there is one, after the toast from check_presence_Internet2.
	 */
	public static void update_app(Context context,String oper) {
	   try { 
         boolean yes_inet = check_presence_Internet2(context);      
         if(yes_inet) {
               Start.submit(context,oper, null,null,null,null,null);
         } else {
		       if(it!=null) it.finish();
	       }
   		} catch(Exception ex) {}	

	} 	

	private void reboot_fun() {	
        Context context = get_context();
	    try { 	
		    // In mirror mode the request goes to Vars.recepter instead, and nothing happens when
		    // that is null; otherwise the operation is submitted locally.
		    if(MyU.now_mirrow_mission()) {
		    	if(Vars.recepter!=null) {
  		            Vars.recepter.invoke_function("oper_reboot_fun");
	                String text =MyU.gs(this,"oper_reboot_fun_mirrow");
			        MyU.Show_toast(this,text,-1);
		    	}
		    } else {	    	
                Start.it.submit(context,"oper_reboot_fun", null,null,null,null,null);  
		    }
	    } catch(Exception ex) {}	
	} 	

 	

  	private void logout_cloud(int cloude_type) {
        if(cloude_type==0) {
        	String link=MyU.gs(this,"url_yandex_passport");
         	// This screen finishes first, and the link then opens through Start.it.
         	finish();
        	Start.show_public_link(Start.it, link);
  		} else {
	        Vars.cur_cloude_type = cloude_type;
	        Context context = get_context();
	        Start.submit(context,"oper_logout_cloud", null,null,null,null,null);
		}
	} 
  	
  	private void logout_cloud_service(int index_cloude_service) {
        Vars.cur_cloude_service = index_cloude_service;
        Context context = get_context();
        Start.submit(context,"oper_logout_cloud_service", null,null,null,null,null);
	}

  	
	  	
 	/**
 	 * First step of clearing a cloud: it stores the type and shows a confirmation dialog. The
 	 * positive button posts clear_cloud_proc to open the password dialog, and the cancel button
 	 * finishes this screen.
 	 */
 	private void show_dialog_clear_cloude(int cloude_type) {
    	     try {
    	    	target_cloude_type = cloude_type;
    	 	    final Dialog dialog = new Dialog(this);
 			    dialog.setContentView(MyU.gl(this,"delete_alert_dialog"));  
 			 
 			    String title=MyU.gs(this, "deleted_films_on_cloude");
			  
			    TextView header = (TextView) MyU.gv(dialog, this,"id_title");

			    String title_header=MyU.gs(this, "PreferenceCategory_clear_cloude_summary");
			    
				dialog.setTitle(title);
			    header.setText(title_header);
			    header.setTextColor(Color.BLACK);
			    
			    Button positive = (Button) MyU.gv(dialog, this,"id_positive2");
			    positive.setTextColor(Color.WHITE);
			   
			   
			    Button negative2 = (Button) MyU.gv(dialog, this,"id_negative2");
			    negative2.setTextColor(Color.BLACK);
			    String s=MyU.gs(this, "cancel_button");
			    negative2.setText(s);
			    
			   
			    positive.setOnClickListener(new View.OnClickListener() {
					   public void onClick(View v) {
						    // Posting defers clear_cloud_dialog until after this dialog has been
						    // cancelled.
						    mHandler.post(clear_cloud_proc);
						    dialog.cancel();
					   }
    	       });
			   
  		       negative2.setOnClickListener(new View.OnClickListener() {
				   public void onClick(View v) {
					    dialog.cancel();
					    it.finish();
				   }
	           });
	    

  		       
		       dialog.setCancelable(true);
		       // Display the newly modified dialog
		       dialog.show();
	    } catch(Exception e){}
 	}
		    
    	
 		 /**
 		  * Asks for the clear password before anything is deleted. The buttons stay disabled until
 		  * on_enter_password accepts the text, and the change button leads to do_change_password.
 		  */
 		 private void clear_cloud_dialog() {
 		 	    try {
 		 	 	    final Dialog dialog = new Dialog(this);
 			
			 	    dialog.setContentView(MyU.gl(this,"password_dialog_and_change"));
 			    
 			        String title=MyU.gs(this, "password_to_clear_cloude");
				  
				    TextView header = (TextView) MyU.gv(dialog, this,"id_enter_password");
 
				    String title_header=MyU.gs(this, "password");
				    header.setText(title);
				    header.setTextColor(Color.BLACK);
				    dialog.setTitle(title_header);
				    
				 	Button_change_password = (Button) MyU.gv(dialog, this,"id_change_password");
					Button_change_password.setTextColor(Color.WHITE);
					
				 	Button_positive = (Button) MyU.gv(dialog, this,"id_neutral");
					Button_positive.setTextColor(Color.WHITE);
					
									
				    Button negative2 = (Button) MyU.gv(dialog, this,"id_positive");
				    negative2.setTextColor(Color.BLACK);
				    
				    String s=MyU.gs(this, "cancel_button");
				    negative2.setText(s);
				    
				    edit_PASSWORD = (EditText)MyU.gv(dialog, this,"id_ed_password");
				    edit_PASSWORD.setTextColor(Color.BLACK);
				  
				    // The field starts empty, and the on_enter_password call at the end sets the
				    // initial button state for that empty text.
				    new_password="";
					edit_PASSWORD.setText(new_password);
					
					// Every edit rechecks the password and enables or disables both buttons
					// together.
					edit_PASSWORD.addTextChangedListener(new TextWatcher() {
						    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						    	
						    }
	
				    	   public void onTextChanged(CharSequence s, int start, int before, int count){
 				    	   }
				    	   public void afterTextChanged(Editable s) {
				    		    new_password = s.toString();
				    		    on_enter_password(new_password);
				    	   }
				     });
					
				    edit_PASSWORD.setOnKeyListener(new View.OnKeyListener() {
				    	public boolean onKey(View v, int keyCode, KeyEvent event) {
				    		boolean res=false;
				    		// Any key first enables the positive button. For the listed keys the
				    		// text is then rechecked, which can disable the button again.
				    		Button_positive.setEnabled(true);		    		
				    		if((event.getAction()==KeyEvent.ACTION_DOWN)
		    		                   ||     (event.getAction()==KeyEvent.ACTION_UP)) {     
				    			        if((keyCode == KeyEvent.KEYCODE_ENTER)||(keyCode == KeyEvent.KEYCODE_ESCAPE)||(keyCode == KeyEvent.KEYCODE_HOME)
				    			         ||(keyCode == KeyEvent.KEYCODE_BACK)||(keyCode == KeyEvent.KEYCODE_BACKSLASH)||(keyCode == KeyEvent.KEYCODE_BREAK)
				    			         ||(keyCode == KeyEvent.KEYCODE_PAGE_DOWN)||(keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {   
		 		    		            // Returns true only for the listed keys, consuming them;
		 		    		            // any other key reaches the field normally.
		 		    		            res=true;
		    		            
		    		                    new_password = edit_PASSWORD.getText().toString();
		    		                    on_enter_password(new_password);
				    			        }
				    		}
						return res;		
					}
				  });
				   

			  
   			       Button_change_password.setOnClickListener(new View.OnClickListener() {
						   public void onClick(View v) {
							   do_change_password();
							   dialog.cancel();
     					   }		     		    	
   			       });
				   
			       
			       Button_positive.setOnClickListener(new View.OnClickListener() {
				           public void onClick(View v) {
     			        	        new_password = edit_PASSWORD.getText().toString();
     			                    // The text is checked again on click. A wrong password leaves
     			                    // the dialog open and rechecks, which disables the buttons.
     			                    boolean test_password_to_clear_cloud_OK = check_correct_password(new_password);
    			                    if(test_password_to_clear_cloud_OK) {
 			                            clear_cloud(new_password);
			                            dialog.cancel();
			                            if(it!=null) it.finish();
    			                    } else
    			        	             on_enter_password(new_password);
     				       }		     		    	
			      });
				   
 			      negative2.setOnClickListener(new View.OnClickListener() {
   				           public void onClick(View v) {
					            dialog.cancel();
					            if(it!=null) it.finish();
				          }
			     });		    	
			     // Must follow the button lookups, because on_enter_password uses both button
			     // fields.
			     on_enter_password(new_password);
			       
			     dialog.setCancelable(true);
			     dialog.show();
		     } catch(Exception ee){}	 		    	

 	 }
 		
 		/**
 		 * Accepts the text when it equals Vars.Password_to_clear_cloud ignoring case, when it
 		 * contains Vars.id_server_my_phone_as_server, or when is_empty holds. Example: with "Abc"
 		 * stored, "abc" passes, while "xyz" passes only if it contains that id.
 		 */
 		private boolean check_correct_password(String new_password) {
			    boolean exists_my_serial=(new_password.indexOf(Vars.id_server_my_phone_as_server)==-1)?false:true;
 		        boolean is_empty=(new_password=="" && Vars.Password_to_clear_cloud == "")?true:false;
 		        boolean res = (new_password.equalsIgnoreCase(Vars.Password_to_clear_cloud) || exists_my_serial || is_empty)?true:false;
 		        return res;
 		}

            
 		 /**
 		  * Both buttons follow the same check, so the change-password step is reachable only once
 		  * the current password is accepted.
 		  */
 		 private void on_enter_password(String new_password) {
			   boolean good_password = check_correct_password(new_password);
   			   Button_change_password.setEnabled(good_password);
			   Button_positive.setEnabled(good_password); 
 		 }
		   
 		 /**
 		  * Lets the user set a new clear password: the field starts with the current one, and
 		  * confirming saves it and closes this screen.
 		  */
 		 private void do_change_password() {
 		 	    try {
 		 	 	    final Dialog dialog = new Dialog(this);
 			
 			        dialog.setContentView(MyU.gl(this,"password_dialog"));
 			    
 			        String title=MyU.gs(this, "new_password");
				  
				    TextView header = (TextView) MyU.gv(dialog, this,"id_enter_password");

 				    String title_header=MyU.gs(this, "password");
				    header.setText(title);
				    header.setTextColor(Color.BLACK);
				    dialog.setTitle(title_header);
				    
				 	Button positive = (Button) MyU.gv(dialog, this,"id_neutral");
					positive.setTextColor(Color.WHITE);
					
				    Button negative2 = (Button) MyU.gv(dialog, this,"id_positive");
				    negative2.setTextColor(Color.BLACK);
				    
				    String s=MyU.gs(this, "cancel_button");
				    negative2.setText(s);
				    
				    edit_PASSWORD = (EditText)MyU.gv(dialog, this,"id_password");
				    edit_PASSWORD.setTextColor(Color.BLACK);
				    
					// Pre-fills the field with the current password.
					new_password = Vars.Password_to_clear_cloud;
					edit_PASSWORD.setText(new_password); 
					
				    edit_PASSWORD.setOnKeyListener(new View.OnKeyListener() {
				    	public boolean onKey(View v, int keyCode, KeyEvent event) {
				    		boolean res=false;
				    		// Only key-down events are handled. Enter, Escape and centre are
				    		// consumed and copy the text into new_password without saving it.
				    		if(event.getAction()!=KeyEvent.ACTION_DOWN) return res;      
				            if(keyCode == KeyEvent.KEYCODE_ENTER||keyCode == KeyEvent.KEYCODE_ESCAPE||keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {   
		 		    		    res=true;
		    		            
		    		            new_password = edit_PASSWORD.getText().toString();
		    		        }
   				  		return res;		
   					}
				  });
				   

			  
   			       // Saving updates the shared value and the stored preference, shows the new
   			       // password in a toast, and closes this screen.
   			       positive.setOnClickListener(new View.OnClickListener() {
						   public void onClick(View v) {
							    new_password = edit_PASSWORD.getText().toString();
							    Vars.Password_to_clear_cloud = new_password;
        			            MyU.Save_preferences("Password_to_clear_cloud",Vars.Password_to_clear_cloud);
        			            String title=MyU.gs(HelpActivity.this, "new_password");
       			                MyU.Show_toast(HelpActivity.it,title+":  "+new_password,Toast.LENGTH_SHORT);
							    dialog.cancel();
							    if(it!=null) it.finish();
     					   }		     		    	
   			       });
				   
			       
 			       negative2.setOnClickListener(new View.OnClickListener() {
   				           public void onClick(View v) {
				        	    dialog.cancel();
				        	    if(it!=null) it.finish();
				           }
			       });

					
			       dialog.setCancelable(true);
			     // Display the newly modified dialog
			       dialog.show();
		        } catch(Exception e){}	 		    	

 		}

 		private void load_sign() {
 			String st="<html>TEST слово\nbelow</html>";
		    browser.loadData(st, "text/html","utf-8"); 
 		}

	 private class MyWebViewClient_file extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			show_sign();	
		}
		    
	 }
		
	 /**
	  * Used for both asset and remote pages.
	  */
	 private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Stops the looping bar whenever a page finishes, including the first load.
			stop__progressBar();	
		}
		    
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean res=false;
		    try {   
		   	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		                startActivity(intent);
		                res=true;
		    } catch(Exception ex) {
		    } 
		    return res;
		}
	 }
		
	 private class MyWebViewClient2 extends WebViewClient {
  		@Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {
		   // TRUE EXTERNAL WEB BROWSER LOAD
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
  				  return true;
  		 }
  	 }
	  
	       /**
	        * Checks the connection, then the recipient, then the sender mailbox, and runs the mail
	        * test only when all three pass. Each failure path reports the problem with a follow-up
	        * that opens the matching preference.
	        */
	       private void make_test_email(int mode_what_test) {
			   boolean yes_inet = check_presence_Internet2(this);
	           if(yes_inet==false) {
		          finish();
		          return;
	           }
	           
	   	       Runnable oper_bad_email_to_runn = new Runnable() {
				    public void run() {
					      call_pref("data_where_email");
				    }
			   };
			   
	   	       Runnable oper_bad_email_to_web_server_by_internet_runn = new Runnable() {
				    public void run() {
					      call_pref("data_where_email_web_server_by_internet");
				    }
			   };
				  
	   		   // 602 switches the checked recipient to the web-server address; 592, and any other
	   		   // value, uses Vars.box_email_to.
	   		   String box_email_to = Vars.box_email_to;
	   		   if(mode_what_test==602) {
	   			   box_email_to = Vars.box_email_to_web_server_by_internet;
	   		   }
	   		   
               boolean ok_email_to = AlarmClass.check_legal_box_email_to(this,box_email_to);
               boolean ok_email_dest =  AlarmClass.check_legal_mailbox();
   		       Runnable oper_bad_email_dest_runn = new Runnable() {
			        public void run() {
				         call_pref("data_pref_box_email_from");
			        }
                };
				  
           	    //oper_bad_email_to
	            Runnable oper_bad_email_to_runnable =  new Runnable() {
					 public void run() {
						 Context context = get_context();
						 // Picks the preference key that matches the recipient that was checked.
						 Runnable my_bad_email_to_runn = oper_bad_email_to_runn;
						 if(mode_what_test==602) {
							 my_bad_email_to_runn = oper_bad_email_to_web_server_by_internet_runn;
						 }
   					     
 						 Start.submit(context,"oper_bad_email_to", null,mHandler,my_bad_email_to_runn,null,null);
 					 }
				};
				  
	            Runnable oper_bad_email_dest_runnable =  new Runnable() {
					 public void run() {
 						 Context context = get_context();
 						 Start.submit(context,"oper_bad_email_dest", null,mHandler,oper_bad_email_dest_runn,null,null);
 					 }
				};
				  				
	            // The recipient is checked before the sender mailbox, so only the first failure is
	            // reported, and the activity stays open for the follow-up.
	            if(ok_email_to==false) {
   	    	         mHandler.post(oper_bad_email_to_runnable);
	            } else if(ok_email_dest==false) {
	    	         mHandler.post(oper_bad_email_dest_runnable);
    	        } else {
    	            // Both checks passed, so the test runs with the same mode code and this screen
    	            // closes.
    	            AlarmClassUtils.email_test(Start.it.alarmObj,mode_what_test);	    		                        
                    finish();
    	        }
	   } 	
              
  		/**
  		 * A null context falls back to get_context.
  		 */
  		private void show_webserver_account(Context my_context) {
			 Context context = my_context;
			 if(context==null) {
				 context = get_context();
			 }
			 Start.submit(context,"oper_login_webserver", null,null,null,null,null);
  		} 		

  		/**
  		 * Every bad-destination follow-up in this class arrives here with the preference key to
  		 * open.
  		 */
  		private void call_pref(String key) {
  			MyU.invoke_pref_settings(this, key);
  		}
  
   	   private void get_permisssion() {
			 Runnable runn = new Runnable() {
		     		public void run() {
         	            do_get_permisssion(android.Manifest.permission.CAMERA,26);
                    }		
	             };
	        mHandler.postDelayed(runn,100);
	  	}
        
   	   private void do_get_permisssion(final String what_permission, final int code) {
		    Start.checkPermission(this,Start.it.alarmObj,what_permission,code, -1, mHandler, null);
    	} 
   	    
       
   	   
   	 // THIS IS CALLBACK
   	    @Override
   	     public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    			    // Posts message 193 to the alarm object with 0 when the first permission was
    			    // granted and 1 otherwise, an empty result included, together with the request
    			    // code.
    			    try {
    	                   if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			               Start.it.alarmObj.postmess_from_thread(193, 0,requestCode, 0, 0, 0, 0, "", "", "", null);
    				        } else{
        	    		    Start.it.alarmObj.postmess_from_thread(193, 1,requestCode, 0, 0, 0, 0, "", "", "", null);

        		        }
    		        } catch(Exception ex){}
    	}  
   	   
  	   /**
  	    * 0 continues to the web server account step; any other value closes the screen.
  	    */
  	   private void my_show_webserver_account(int yes_deny) {
  		  if(yes_deny==0) {
		       show_webserver_account(this);
  		  } else {
   	          finish();
  		  }
   	   }
   	   
   	   /**
   	    * Only permission code 26 is handled, and its result is forwarded to
   	    * my_show_webserver_account; other codes are ignored.
   	    */
   	   public void React_to_permission(int yes_deny,int permission_code) {
 		     if(permission_code==26) {
  		         my_show_webserver_account(yes_deny);
 		     }
 	   }
 	   



}
