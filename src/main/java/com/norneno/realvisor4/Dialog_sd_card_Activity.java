/*
 * Runs one list-picking dialog in three modes, chosen from the "who_sender" intent extra: pick a
 * video player, pick a remote command to send over the current SIP call, or, by default, pick the
 * storage card. onCreate fixes the mode and the title texts, then do_set_adapter fills devList
 * with that mode's captions and seeds last_selected_index from the matching value in Vars. A row
 * click stores the index and redraws the list; in SIP mode it also opens a confirmation through
 * Start.submit, whose runnable sends the command. The select button goes through when_submit,
 * which saves the choice to Vars and preferences for the active mode.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class Dialog_sd_card_Activity  extends Activity{
   
	
	final int Build_VERSION_CODES_KIT_KAT = 19;
	
	/**
	 * Static reference to the running instance, set in onCreate and cleared in onDestroy.
	 */
	public static Dialog_sd_card_Activity it = null;
	 

	 AppAdapter aa;
	 
	 /**
	  * Index of the highlighted row in devList. The adapter highlight, the list's checked state
	  * and every submit path all read it.
	  */
	 int last_selected_index = 0;
	 String cur_sd_card = "";
	 String who_sender = null;
	 /**
	  * Title setup, list building and submit all test player mode before SIP mode, so player mode
	  * wins there if both flags are true.
	  */
	 boolean it_change_player = false;//false - change sdcard
	 boolean it_send_remote_command_by_sip = false;//false - change sdcard	 
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	         
		 super.onCreate(savedInstanceState);
		 it = this;
		 // requestWindowFeature has to run before setContentView below. Failures in either call
		 // are ignored, so the dialog still opens.
		 try {getWindow().setFormat(PixelFormat.TRANSLUCENT);} catch (Exception e){}
		 try {this.requestWindowFeature(Window.FEATURE_NO_TITLE);} catch(Exception e){}
	     setContentView(MyU.gl(this, "dialog_sd_card"));
	     
	     Intent i = getIntent();
	     if(i !=  null){
	    	 who_sender = i.getStringExtra("who_sender");	    	  
	     }
	     if(who_sender != null){
	    	 // The extra is compared case-insensitively with resource strings. Any other text, or
	    	 // a missing extra, leaves both flags false and selects storage-card mode.
	    	 it_change_player = who_sender.equalsIgnoreCase(MyU.gs(this, "id_change_player"));    
	    	 it_send_remote_command_by_sip = who_sender.equalsIgnoreCase(MyU.gs(this, "remote_command"));
	     }
	    
		 try{
			 // title
		     Button id_title_sd_card = (Button)MyU.gv(this, "id_title_sd_card");
		     if(id_title_sd_card != null){
		    	 id_title_sd_card.setTextColor(Color.BLUE);
	    		 // The title button is clickable only in player and SIP modes, where it opens SIP
	    		 // help or the player install step.
	    		 id_title_sd_card.setEnabled(it_change_player ||  it_send_remote_command_by_sip);
	    		 
		    	 id_title_sd_card.setOnClickListener(new View.OnClickListener() {                			
			 			public void onClick(View v) {
			 				when_click_id_title_sd_card();
			 			}
			 		});
		    		    		
		    	 } 
		    
	    	 Button id_comment = (Button)MyU.gv(this, "id_comment");
		     if(id_comment != null){
	    		 id_comment.setTextColor(Color.BLACK);
	    		 id_comment.setEnabled(false);
	    		 // The package line is visible only in storage-card mode.
	    		 id_comment.setVisibility(it_change_player || it_send_remote_command_by_sip?View.INVISIBLE: View.VISIBLE);
	    		 String what_app = MyU.gs(this, "my_pack") + ": "+ getPackageName();
	    		 id_comment.setText(what_app);	    		    		
		     }		    
		    String text = MyU.gs(this, "title_sd_card");
            boolean use_kitcat = false;
            if (use_kitcat) {
            	text = MyU.gs(this, "title_sd_card_kitkat");
            }
            // In the two special modes the mode name becomes the window title, and the button
            // shows the summary text instead of the storage-card title.
            if(it_change_player){
            	text = MyU.gs(this, "id_change_player");
            	this.setTitle(text);
            	text = MyU.gs(this, "id_change_player_summary");
		    } else 
		    if(it_send_remote_command_by_sip){
            	text = MyU.gs(this, "remote_command");
            	this.setTitle(text);
            	text = MyU.gs(this, "remote_command_summary");
		    }
            if(id_title_sd_card != null){
            	id_title_sd_card.setText(text);	
            }
            
		}catch(Exception e){}
		 
	     id_sel_sd_card = (Button)MyU.gv(this, "id_sel_sd_card");
	     id_sel_sd_card.setTextColor(Color.WHITE);
	     
	     id_sel_sd_card.setOnClickListener(new View.OnClickListener() {                			
			 			public void onClick(View v) {
			 				when_submit();
			 			}
			 		});
	     Button id_cancel = (Button)MyU.gv(this, "id_cancel");
	     id_cancel.setTextColor(Color.BLACK);
	     id_cancel.setOnClickListener(new View.OnClickListener() {                			
			 			public void onClick(View v) {
			 				Dialog_sd_card_Activity.this.finish();
			 			}
			 		});
	     
	     
	     myListView = (ListView)MyU.gv(this, "myListView");
	     // Order matters: the index is stored first, then the list is rebuilt so the new row is
	     // highlighted, and only then does check_sms_command read last_selected_index. In SIP mode
	     // that call returns true for any in-range index, so the select button is not animated; it
	     // is hidden there anyway.
	     final AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					
					last_selected_index = position;
					if(it_send_remote_command_by_sip)Vars.remote_command_by_sip_index = last_selected_index;
					refresh_list2();		
	             	boolean invoke_dialog = check_sms_command(true);
	             	if(!invoke_dialog){
			             	animate_button(Dialog_sd_card_Activity.this, id_sel_sd_card);
	             	}
				}
			};
	        myListView.setOnItemClickListener(itemListener );
	        do_set_adapter();
	        // Called with false, so in SIP mode the saved index is checked and the select button
	        // hidden without opening a confirmation at start-up.
	        check_sms_command(false);
	        
	 }

	
	 @Override
	 public void onDestroy(){
		 it = null;
		 super.onDestroy(); 
	 }

	 
	 
	/**
	 * Plays the animation resource named anim_edit on the button; a null button is skipped.
	 */
	public static void animate_button(Context context, Button button){
		if(button != null){
		 		Animation vanish = AnimationUtils.loadAnimation(context, MyU.ganim(context, "anim_edit"));
		 		button.startAnimation(vanish);
		}
	}
	 /**
	  * In SIP mode this opens help text for SIP commands. Otherwise it shows a toast and starts
	  * setup of an external player package through Start.setup_app.
	  */
	 private void when_click_id_title_sd_card() {
			if(it_send_remote_command_by_sip){
				MyU.call_help(this, MyU.gs(this, "help_sip_command"));
			} else {						
				String text = MyU.gs(this, "load_HDplayer_app");
	            MyU.Show_toast(this, text, -1);
	            Start.setup_app(this, "org.rtspplr.app", true);
				
			}
		}
	 
	 Button id_sel_sd_card = null;
	 
	 /**
	  * An exception anywhere stops the build and is ignored, and then no adapter is set.
	  */
	 private void do_set_adapter(){
			
			  try{
				 	
				  	String st_separ = "     ";
					System.gc();
					
					if(it_change_player){
						int len_arr = 0;
						if(Vars.my_installed_playes_arr != null)len_arr += Vars.my_installed_playes_arr.length;					
						
						int inc_arr = 0;
			  			// When the native player is allowed it takes row 0 and the installed
			  			// players shift down by one. With two installed players the list is
			  			// [native, player0, player1], and row i reads
			  			// my_installed_playes_arr[i-1].
			  			if(Consts.CAN_USE_NATIVE_VIDEOPLAYER)inc_arr++;
			  			devList = new String[len_arr+inc_arr];
			             for(int i=0;i<len_arr+inc_arr;i++){
			            	 String st_caption = "";
			            	 if(i==0 && Consts.CAN_USE_NATIVE_VIDEOPLAYER){
			            		 st_caption = MyU.gs(this, "native_player");
			            	 } else {
			            		 if(Vars.my_installed_playes_arr != null){
			            			 st_caption = Vars.my_installed_playes_arr[i-inc_arr];
			            		 }
			            	 }
			            	 devList[i] = st_caption;
			             }
			  			// Clamps a stored index that is past the end: a saved 5 with three rows
			  			// becomes 2. With no rows it becomes -1, so no row is highlighted.
			  			if(Vars.Index_of_installed_playes_arr >=devList.length )Vars.Index_of_installed_playes_arr = devList.length-1;
			  			last_selected_index = Vars.Index_of_installed_playes_arr;
			             
					} else
					if(it_send_remote_command_by_sip){
						                			
                		last_selected_index = Vars.remote_command_by_sip_index;
                		
						// Captions are written at fixed indices 0 to 4, so the command array needs
						// at least five entries. Row i later maps to the command at the same
						// index.
						int len_arr = Consts.sms_command_for_remote_control_by_sip_arr.length;
						
						devList = new String[len_arr];
						
            			 devList[0] = MyU.gs(this, "GUARD_is_ON");
            			 devList[1] = MyU.gs(this, "GUARD_is_OFF");
            			 devList[2] = MyU.gs(this, "SEND_LIVE_IMAGE_cmd");
		        			devList[3] = MyU.gs(this, "remote_control_relay");				
		        			devList[4] = MyU.gs(this, "action_archiv");
						
					} else {
					
						last_selected_index = Vars.cur_sd_card_index;
						// Each row is the card caption with its disk index, five spaces, then the
						// space text from get_stroka_space_hdd for card i. cur_sd_card ends up
						// holding the last row's caption.
						int len_arr = Vars.sd_card_arr_arr_len;		
						devList = new String[len_arr];
						for(int i=0;i<len_arr;i++){
			            	 cur_sd_card = MyU.gs(this, "the_sd_card")+Vars.sd_card_arr_arr[i].index_disk;
			            	 String st_space = AlarmClassUtils.get_stroka_space_hdd(this, i, 0);
			            	 devList[i] = cur_sd_card+st_separ+st_space;	           	
			             }
					
					}
		             
		             aa = new AppAdapter(devList);
		             myListView.setAdapter(aa);  
		             refresh_list();
			 } catch(Exception e){}
		}
	 
	 
	 /**
	  * Builds a new adapter instead of notifying the old one, so every visible row is rebound and
	  * the highlight follows last_selected_index.
	  */
	 private void refresh_list2(){				 		             
            aa = new AppAdapter(devList);
            myListView.setAdapter(aa);        	
            refresh_list();		
	 }
	
	 
	 private void refresh_list(){	
		
     		do_refresh_list();
	 			
	 }
	 /**
	  * Checks only the row at last_selected_index and unchecks the rest. A null devList throws,
	  * and that is ignored.
	  */
	 private void do_refresh_list() {
		try {
             for(int i=0,len=devList.length;i<len;i++){
           	    boolean yes_select_fon = (i == last_selected_index);
    			myListView.setItemChecked(i, yes_select_fon);
            }
		} catch (Exception e){}
	}
	
	
	 /**
	  * The choice is saved to Vars and preferences before the try, so an out-of-range index only
	  * skips the toast.
	  */
	 private void when_submit_it_change_player() {
		 	
			 Vars.Index_of_installed_playes_arr = last_selected_index;
			
			 MyU.Save_int_preferences("Index_of_installed_playes_arr", last_selected_index);		             
	            try {
	               String text = devList[last_selected_index];
	               MyU.Show_toast(this, text, Toast.LENGTH_LONG);
	            } catch (Exception e) {}
	     	
	 }
	

	 
	 Handler mHandler = new Handler();
	     	 
	 String sms_command = null;
	/**
	 * Acts only in SIP mode; it returns false otherwise, or when the index is past the command
	 * array. It saves the index, stores the command in the sms_command field and hides the select
	 * button. With yes_invoke_activity true, rows 0, 1, 2 and 5 open a confirmation that sends the
	 * command over SIP, row 3 opens the relay preference page, and row 4 confirms with
	 * remote_control_runn instead.
	 */
	private boolean check_sms_command(boolean yes_invoke_activity) {
		boolean res = false;
		if(it_send_remote_command_by_sip){
            	
            	 MyU.Save_int_preferences("remote_command_by_sip_index", last_selected_index); 

            	 try {
            		 
            		 if(last_selected_index >= Consts.sms_command_for_remote_control_by_sip_arr.length){
            			 return false;
            		 }
            		 sms_command = Consts.sms_command_for_remote_control_by_sip_arr[last_selected_index];
            		 
            		 res = true;
            		 
            		 // res is already true at this point, so in SIP mode the select button is
            		 // always hidden and actions go through row clicks.
            		 id_sel_sd_card.setVisibility(res?View.INVISIBLE: View.VISIBLE);
            		 
            		 String st1 = devList[last_selected_index];

            		 if(last_selected_index == 0 && yes_invoke_activity){
            			 String body = MyU.gs(this, "enable_all_alarms_summary2");

            			Start.submit(this, body, st1,
	            						 mHandler, send_to_sip_runn, null, null);

            		} else
            		if(last_selected_index == 1 && yes_invoke_activity){
            			String body = MyU.gs(this, "enable_all_alarms_summary");
            			Start.submit(this, body, st1,
        						 mHandler, send_to_sip_runn, null, null);
        	} else
            		if(last_selected_index == 2 && yes_invoke_activity){	
            			String body = MyU.gs(this, "live_image_to_mail");
            			Start.submit(this, body, st1,
        						 mHandler, send_to_sip_runn, null, null);
            		} else
            		if(last_selected_index == 3 && yes_invoke_activity){							
            			MyU.Call_page(this, Pref_relay.class, null, null, null);
            		} else
            		if(last_selected_index == 4 && yes_invoke_activity){
            			String body = MyU.gs(this, "sip_remote_archive")+".\n"+MyU.gs(this, "call_remote_archive");
           				 Start.submit(this, body, st1,
		   						 mHandler, remote_control_runn, null, null);            			
            			
	            		} else
	            		if(last_selected_index == 5 && yes_invoke_activity){
	            			String body = MyU.gs(this, "remote_restart_sip");
	           				 Start.submit(this, body, st1,
			   						 mHandler, send_to_sip_runn, null, null);            			
                		}
            		 return res;
            	 } catch(Exception e){}
		}
		return res;	 
	}
	
	/**
	 * Reads the command from last_selected_index when the confirmation fires, so it sends whatever
	 * row is selected at that moment, on the call held in Vars.cur_sip_call.
	 */
	private void send_to_sip() {    		
		String sms_command = Consts.sms_command_for_remote_control_by_sip_arr[last_selected_index];
        Start.it.alarmObj.do_send_sip_text(sms_command, 1, Vars.cur_sip_call);
	}
    
	final Runnable send_to_sip_runn = new Runnable() {
		public void run() 
			{send_to_sip();}
	};
	
	/**
	 * Calls through the static instance of Activity_sip_client_invoke, which must be set when the
	 * confirmation runs.
	 */
	final Runnable remote_control_runn = new Runnable() {
		public void run() 
			{Activity_sip_client_invoke.it.remote_control();}
	};

	
	/**
	 * Same save and send as the row-click path, but with no confirmation. An index past the array
	 * still saves the preference but sends nothing.
	 */
	private void when_submit_it_send_remote_command_by_sip() {

       Vars.remote_command_by_sip_index = last_selected_index;               		 
		 MyU.Save_int_preferences("remote_command_by_sip_index", last_selected_index); 
		 try {
             	if(last_selected_index >= Consts.sms_command_for_remote_control_by_sip_arr.length){
            		 return;
            	}
             	String sms_command = Consts.sms_command_for_remote_control_by_sip_arr[last_selected_index];
             	Start.it.alarmObj.do_send_sip_text(sms_command, 1, Vars.cur_sip_call);
         } catch (Exception e) {}		
	}
	 
	/**
	 * In storage-card mode this updates the index, the preference and Vars.cur_sd_card_dir, has
	 * the alarm object re-check the card, then toasts the new card name.
	 */
	private void when_submit() {
		if(it_change_player){
			when_submit_it_change_player();
		} else if(it_send_remote_command_by_sip){
			when_submit_it_send_remote_command_by_sip();		 	
		} else {
			try {				
				Vars.cur_sd_card_index = last_selected_index;
				MyU.Save_int_preferences("cur_sd_card_index", last_selected_index);
				Vars.cur_sd_card_dir = MyU.get_ExternalStorage_dir(getApplicationContext(), Vars.cur_sd_card_index);				
				Start.it.alarmObj.check_presence_SD_CARD(null);				
				
				cur_sd_card = MyU.gs(this, "the_sd_card")+Vars.sd_card_arr_arr[last_selected_index].index_disk;
	            String text = cur_sd_card+"\n "+MyU.gs(this, "sd_card_now_chaned");
	            MyU.Show_toast(this, text, -2);
			} catch (Exception e) {}
			 
		}
	}

	 
	 /**
	  * Reuses a recycled row view when one is given, and binds the caption, black 17 sp text and
	  * the highlight for last_selected_index.
	  */
	 class AppAdapter extends ArrayAdapter<String> {
		 
	     final int fsize_DEFAULT = 17;
	 	 int fsize = fsize_DEFAULT;
	 	 AppAdapter(String[] devlist) {
	            super(Dialog_sd_card_Activity.this, MyU.gl(Dialog_sd_card_Activity.this, "row"), devlist);
	     }
	 	 
	        public View getView(int position, View convertView,
										ViewGroup parent) {

	            if (convertView == null) {
	                convertView = newView(parent);
	            }
	 
	            bindView(position, convertView);
	          
	            return (convertView);
	        }
	        private View newView(ViewGroup parent) {
	            return (getLayoutInflater().inflate(MyU.gl(Dialog_sd_card_Activity.this, "row"),
																				parent, false));
	        }
	 
	        private void bindView(int position, View row) {
	            TextView label = (TextView) MyU.gv(row, Dialog_sd_card_Activity.this, "label");
	            
	            RelativeLayout Layout_row = (RelativeLayout)MyU.gv(row, Dialog_sd_card_Activity.this,
	            																"Layout_row");
	            
	            label.setText(getItem(position));
	            
        		
        		if(position == 0){
	            		fsize = fsize_DEFAULT;
        		} else fsize = fsize_DEFAULT;   
        		
	            	label.setTextSize(TypedValue.COMPLEX_UNIT_SP,fsize);			       
	            label.setTextColor(Color.BLACK);
	            
	            boolean yes_select_fon = (last_selected_index == position);	            
	            if(yes_select_fon){
	            	// Opaque light pink marks the selected row; other rows get 0, which is fully
	            	// transparent.
	            	int col = 0xFFFFCCCC;
	            	Layout_row.setBackgroundColor(col);
	            }
	            else Layout_row.setBackgroundColor(0x0); 
	            
	        }
	    }
	
	String[] devList = null;
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items to the options menu.
		return true;
	}
	ListView myListView = null;
	
	/**
	 * Shows a short toast centred on the screen, using the application context.
	 */
	public void Show_toast(CharSequence text) {
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
  
}
