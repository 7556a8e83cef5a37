package com.norneno.realvisor4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class Start extends Activity {
	public static Start it = null;
	public AlarmClass alarmObj = null;
	public Context mcontext = null;
	public boolean yes_recording = false;	
	public boolean camService_runnung = false;
	TextView startButton_textview = null;
	
	
	Button status_recording = null;
	int fflag_yes_motion = 0;
	
	//===========================================for CamService=======================================
	public void show_camera_FPS(int cur_width_frame, int cur_height_frame, int fps10, int camera_index, boolean use_CameraService_Mode, String Levelone_info) {
		String separab = ", ";
		Button Cur_fps_camera = get_Cur_fps_camera(use_CameraService_Mode);
		if( Cur_fps_camera == null) return;
		if( Cur_fps_camera == null) return;
		try {
			String st_fps = get_str_FPS_camera(fps10);
			int w = cur_width_frame;
			int h = cur_height_frame;
			String st_framesize =  ""+separab+w + "x" + h;		
		
			boolean zapret_format_size = false;
			
			String res = ""+st_fps+st_framesize;	
			if( zapret_format_size ) res = MyU.gs(this, "title_dtc_params");
			String what_camera = ""; 
			// In motion mode the size and rate text is replaced by the detection label followed by
			// Levelone_info; a null Levelone_info becomes empty, and then the separator is dropped
			// so no trailing comma appears.
			if( fflag_yes_motion == 1 ) {
				String dtc_is_detected = MyU.gs(this, "dtc_is_detected");
				res = Levelone_info;
				if( res == null) res = "";			
				if( zapret_format_size ) res = "";
				if( MyU.Str_is_empty(res)) separab = "";
				
				// In either test mode both the label and the separator are cleared, leaving only
				// Levelone_info.
				if (Consts.USE_TEST_MODE_HUMAN_PASSED || Consts.Use_Test_CONTUR ) {
					dtc_is_detected = "";
					separab = "";
				}
				
				res = "" + dtc_is_detected + what_camera + separab + res;
			}		
			// Padding with a space on each side keeps the text off the button edges.
			res = " " + res + " ";
			Cur_fps_camera.setText(res);
			
			int new_vis = View.VISIBLE;		
			int vis = Cur_fps_camera.getVisibility();
			// Visibility is only set when it differs, which avoids a needless layout pass.
			if (vis != new_vis) Cur_fps_camera.setVisibility(new_vis);		
		} catch (Exception e) { }
	}
	//=========================================================================
	private String get_str_FPS_camera(int fps10) {
		String st_fps = "";
		// A negative fps10 yields an empty string, so callers print nothing in place of the rate.
		if ( fps10 < 0 ) return st_fps;
		try {
			// fps10 holds frames per second times ten; adding 5 before dividing rounds to the
			// nearest whole, e.g. 247 gives 25 and 244 gives 24.
			int int_fps = (fps10+5)/10;
			// The tenths digit is computed but never shown, since drob stays empty.
			int i = fps10%10;		
			String st_frames_sec = MyU.gs(this, "frames_sec");
			// The " --" suffix marks the rate while Vars.ok_done_low_fps is set.
			if( Vars.ok_done_low_fps ) st_frames_sec +=" --"; 
			String drob = "";
			st_fps = Integer.toString(int_fps) + drob + " " + st_frames_sec;
			String prefix = "";
			st_fps = prefix + st_fps;
		} catch (Exception ex) {}
		return st_fps; 
	}
	//===========================================for CamService=====END========================================
	

	//=====================================What_stroka_fps_camera==============================
	public String What_stroka_fps_camera() {
		String res_title = "";
		String separab = " ";
		try {
			// Only the first camera is described; any exception, such as a missing camera, returns
			// an empty string.
			int w = alarmObj.cameraObj[0].cur_width_frame;
			int h = alarmObj.cameraObj[0].cur_height_frame;
			String st_framesize = MyU.gs(this, "framesize") + separab + w + "x" + h;	
			
			String st_fps = "\n" + MyU.gs(this, "fps") + separab + get_str_FPS_camera( alarmObj.cameraObj[0].fps10 );		
			String st_fps_dtc = "\n" + MyU.gs(this, "fps_dtc") + separab + get_str_FPS_camera( alarmObj.cameraObj[0].fps10_dtc );			
			
			String st_frame_dtc = "\n" + MyU.gs(this, "frame_dtc") + " =" + separab +
			                			alarmObj.cameraObj[0].iiObj.Fwidth + "x" + alarmObj.cameraObj[0].iiObj.Fheight;
			
			String canvas = "";
			String st_format = "";
			
			String all_framesize = "";
			res_title = st_framesize + st_fps + st_fps_dtc + st_frame_dtc + canvas + st_format + all_framesize; 
			res_title.trim();
		} catch (Exception e)  { }		
		return res_title;
	}
		
	//==========================================================================
	public void show_cur_zoom(int cur_zoom, Button my_status_recording) {			
	}
	//==================================================================================================================
	//===========================================for CamService=by Button=======================================
	public void on_status_recording() {
		try {		
			// The toggle starts from the recording state last reported to Signaling_recording, not
			// from the old flag, so the button flips the actual state.
			Vars.constant_videorecord_pressed = yes_recording;
			// The previous value is kept before inverting, so other code can compare old and new
			// requests.
			Vars.old_constant_videorecord_pressed = Vars.constant_videorecord_pressed;
			Vars.constant_videorecord_pressed = !Vars.constant_videorecord_pressed;
		
			String mess = MyU.gs(this, "start_videorecord_to_avi");
			if (!Vars.constant_videorecord_pressed) {
				mess = MyU.gs(this, "stop_videorecord_to_avi");
			}
			alarmObj.Show_toast2(mess, Toast.LENGTH_SHORT);
			// When recording is switched off the indicator is reset right away with zero counters
			// and an empty file name rather than waiting for the next report.
			if (!Vars.constant_videorecord_pressed) {
				Signaling_recording(0, 0, 0, 0, "", false);
			}
		} catch(Exception ex) {}
	}
	//=========================================================================
	public void Signaling_recording(int yes_recording, int cn_saved_before, int cn_prev_frames_to_avi, int film_sec, 
			                        String last_avi_film, boolean use_CameraService_Mode) {
		try {		
			Button status_recording = get_Button_status_recording(use_CameraService_Mode);
			if (status_recording == null) return;		
			String st_status = "";
			// Any positive count means recording; zero or negative clears the flag that
			// on_status_recording later reads.
			this.yes_recording = (yes_recording > 0);			
			int vis = View.VISIBLE;
			if( yes_recording > 0 ) {
				vis = View.VISIBLE;
				status_recording.setBackgroundDrawable( getResources().getDrawable(MyU.gxml(this, "red_circle_drawable" )) );
				st_status = "R"; 
			} else {
				status_recording.setBackgroundDrawable( getResources().getDrawable(MyU.gxml(this, "circle_drawable" )) );
				// write modes 2 and 3 record to a file
				if( Vars.writemode == 2 || Vars.writemode == 3) {
					st_status = MyU.gs(mcontext, "start_record");
				}			
			}	
			// The indicator stays hidden on the detection screen or when the activity was started
			// at boot, even while recording.
			if (Vars.yes_display_dtc_screen || MyU.Check_activity_started_by_bootup_receiver()) vis = View.INVISIBLE;
			status_recording.setVisibility( vis );		
			status_recording.setText(st_status);				
		
			// st_status is set here but not shown again; only the value already placed on the
			// button is visible.
			if( yes_recording > 0 ) {
				st_status = MyU.gs(this, "now_saving_to_avi");
			}
		
			boolean yes_stop = false;		
			if (MainPageActivity.it != null) {
				// The main page animation gets true only while recording is active.
				if( this.yes_recording ) yes_stop = true;
				MainPageActivity.it.animate_status_recording(yes_stop);
			}
		} catch(Exception ex) {}
	}
	
	//================================================================================================
	private void check_camera_service_is_loaded() {
		MyU.publish_postmess("Receiver_camservice_ACTION", this, 2, 14, 0, 0, 0, 0, 0, 0, " ", " ", " ");
	}	
	//=======================================================================================
	//===========================================for CamService=======END==========================
	//==========================================================================	
	private synchronized void sendzapros_to_camera_service_if_need(int mess, int param, String st_param) {	
		MyU.publish_postmess("Receiver_camservice_ACTION", this, 2, mess, param, 0, 0, 0, 0, 0, st_param, "", " ");			
	}
	//======================================================================================
	public void onPreferenceChange_remote_access(Preference preference, Object newValue) {
		boolean was_changed = false;
        try {
			// The channel string is parsed into Vars.cur_arr_of_canals, which holds at most 64
			// entries, then rebuilt from the array, so the title shows the normalized list rather
			// than the raw input.
			if (preference.getKey().equalsIgnoreCase("cur_stroka_of_all_canals")) {
				was_changed = true;
				int num_cur_canals = MyU.parsing_stroka_of_numbers((String) newValue, Vars.cur_arr_of_canals, 64);
				String cur_stroka_of_all_canals = MyU.Syntez_stroka_of_numbers_from_arr(Vars.cur_arr_of_canals, num_cur_canals);
				preference.setTitle(cur_stroka_of_all_canals);	
			}
		} catch (Exception ex) {}
        
        try {
			if (preference.getKey().equalsIgnoreCase("id_server")) {
				was_changed = true;
				preference.setTitle((CharSequence) newValue);	
			}
		} catch (Exception ex) {}
        
        // The title, not newValue, is what gets saved, so the normalized channel list is what
        // persists before preferences are reread.
        if( was_changed) {
			MyU.Save_preferences(preference.getKey(), preference.getTitle().toString());
			alarmObj.Read_preferences_REALVIZOR();
        }
	}
	//=======================================================================================
	public boolean onPreferenceChange_archive(Preference preference, Object newValue) {
        try {
			if (preference.getKey().equalsIgnoreCase("archive_file_index")) {
				ListPreference list = (ListPreference) preference;
				// A value that is not a number throws and makes the method return false, which
				// rejects the change.
				int new_index = Integer.parseInt( (String) newValue);
				// The index is applied to the list before its entry text is read for the title.
				list.setValueIndex(new_index);
				preference.setTitle(list.getEntry());		
				preference.setPersistent(true);
				MyU.Save_preferences(preference.getKey(), (String) newValue);
				// The in-memory index is updated only after the value is saved.
				Vars.archive_file_index = Integer.parseInt( (String) newValue);
				return true;
			}
		} catch (Exception ex) {}
		return false;
	}
	
	//=========================================================================================
	private void show_limitation_freeversion() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		String st_warning = MyU.gs(this, "id_stroka_of_all_canals_FREEVERSION");
		dialog.setMessage(st_warning);
		dialog.setTitle(MyU.gs(this, "id_limitations_FREEVERSION"));
		dialog.setCancelable(true); 
		String st_command = MyU.gs(this, "command_continue");
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, st_command, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.show(); 
	}
	
	//==========================================================================
	private void test_server() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			alarmObj.CloudeObj.my_onActivityResult(requestCode, resultCode, data);
		} catch (Exception ex) {}
	}
	
	//=================================================test button=email===================================
	public void test_email() {
		Vars.need_test_sending_email = true;
		MyU.Call_page(this, MainPageActivity.class, null, null, null);
	}
	
	public void test_email_2() {
		MyU.Hour_Min t1 = new MyU.Hour_Min(0,0);
		// The window runs from 0:00 to 24:00, covering the whole day, and zero days back means
		// only today.
		MyU.Hour_Min t2 = new MyU.Hour_Min(24,0);       
        
		int cn_days_back = 0;
		// A non-null return counts as a successful send.
		boolean ok_sended = alarmObj.send_list_films_of_archive_by_email(this, cn_days_back, 0, t1, t2, 0, "", 6) != null;
		alarmObj.post_exec_SendMailTask(ok_sended);
		

		if( MainPageActivity.it != null ) {
			MainPageActivity.it.finish();
		}
		// The test flag is cleared only after the main page is closed, so the page sees it set
		// while it runs.
		Vars.need_test_sending_email = false;
	}	
	//=========================================================================================
	public void onClick_ClientButton( View v  ) {	
		invoke_client();
	}
	//===========================================================================================================
	public void invoke_client() {	
		final Dialog dialog = new Dialog(this);		
			
		dialog.setContentView( MyU.gl(this, "invoke_client_dialog"));
	
		String title = MyU.gs(this, "client_title_main");
		dialog.setTitle(title);
		dialog.setCancelable(true);
		
		// The animation is loaded once and applied to the positive button only.
		Animation vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));
		
		TextView id_select_client = (TextView) MyU.gv(dialog, this, "id_select_client");
		if (id_select_client != null) {
			id_select_client.setTextColor(Color.BLACK);
		}
		
		Button positive = (Button) MyU.gv(dialog, this, "id_positive");			
		// The positive button is used without a null check, so the dialog layout must contain
		// id_positive.
		positive.setTextColor(Color.BLACK);		
		positive.startAnimation(vanish);	
		positive.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick( View v ) {
		    	AlarmClassUtils.Start_Get_IP();
		    	dialog.cancel();		    			    	
		    }
		});	
		
		Button id_WIFI = (Button) MyU.gv(dialog, this, "id_WIFI");	
		if( id_WIFI != null ) {
			id_WIFI.setTextColor(Color.BLACK);
	
			id_WIFI.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick( View v ) {		    	  
			    	MyU.Run_settings_smartphone(Start.it, Settings.ACTION_WIFI_SETTINGS);
		    }
		});
		}
		
		Button wifi = (Button) MyU.gv(dialog, this, "id_wifi");	
		if( wifi != null ) {
			wifi.setTextColor(Color.WHITE);
			wifi.setEnabled(true);
			
			wifi.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick( View v ) {
			    	call_wifi_direct();
			    }
			});	
		}
		
	    Button iam_client_hotspot = (Button) MyU.gv(dialog, this, "iam_client_hotspot");	
	    if( iam_client_hotspot != null ) {	    
	    	iam_client_hotspot.setTextColor(Color.BLACK);
	    	
	    	String hotspot = "realvisorAP";
	    	String tit = MyU.gs(Start.this, "iam_client_hotspot") + " " + hotspot; 
	    	
		    	iam_client_hotspot.setText(tit);
	    	
	    	iam_client_hotspot.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	coonect_to_hotspot(Start.it, 1);
			    	dialog.cancel();
			    }
		
		    });
	    }
		
		
		Button neutral = (Button) MyU.gv(dialog, this, "id_neutral");
		if( neutral != null ) neutral.setTextColor(Color.WHITE);
		
		Button negative = (Button) MyU.gv(dialog, this, "id_negative");
		if( negative != null )  {
			negative.setTextColor(Color.BLACK);
			if( negative != null )  {
				negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						dialog.cancel();
					}
				});
			}
		}
		
		Button settings = (Button) MyU.gv(dialog, this, "id_settings");
		if( settings != null ) {
			settings.setTextColor(Color.BLACK);	
			settings.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					MyU.Call_page(Start.this, Pref_clients.class, null, null, null);
				}
		    });
        }
		
		Button id_help = (Button) MyU.gv(dialog, this, "id_help");
	        if( id_help != null ) {
			id_help.setTextColor(Color.BLACK);
			if( id_help != null )  {
				id_help.setOnClickListener(new View.OnClickListener() {					
				@Override
			    public void onClick(View v) {						
					String file = MyU.gs(Start.this, "help_iam_server_file");
					Uri inUrl = Uri.parse(file);
					MyU.Call_page(Start.this, HelpActivity.class, inUrl, null, null);				    	
				}
			}); 	
		}
    }
		
		Button id_exit = (Button) MyU.gv(dialog, this, "id_exit");
		if( id_exit != null )  {
			id_exit.setTextColor(Color.BLACK);
			id_exit.setOnClickListener(new View.OnClickListener() {
			@Override		
			public void onClick(View v) {
				dialog.cancel();				
			}		
		});
	}		
		// The internet button is disabled while client threads are being stopped.
		boolean yes_enable = !Vars.begin_stop_all_client_thread;
				
		// This listener is attached after the other buttons, so it is the only one whose enabled
		// state depends on the client thread flag.
		if( neutral != null ) {
			neutral.setEnabled(yes_enable);		
			neutral.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v ) {
					 Start.this.do_connect_via_internet(Start.it); 	
				 }
			    });	
		}
		
		dialog.setCancelable(true);
		dialog.show(); 
	}
			
	
	//==================================================View info=================================================
	public void Show_IP_of_my_server(String s_show, boolean yes_started_server) {
	}
	//=========================================================
	private void do_Show_IP_of_my_server() {
		try {
			// An empty saved address falls back to the start title and is stored, so later calls
			// reuse it.
			if( Vars.st_show_ip_of_my_server.equalsIgnoreCase("") ) 
				Vars.st_show_ip_of_my_server = MyU.gs(this, "start_title");
			Show_startButton_textview(Vars.st_show_ip_of_my_server);
		} catch (Exception e) {}
	}
	//==========================================================
	public void Show_startButton_textview(String st_text) {
		try {		
			TextView startButton_textview = (TextView) MyU.gv(this, "id_title");
			if( startButton_textview != null ) {
				startButton_textview.setText(st_text);
			}	
		} catch (Exception e) {}
		// The info view is refreshed even when the title view is missing or setting it failed.
		Show_info_view();
	}
	
	//==================================================================
	public void when_registered_sip_account(String my_sip_addr, int result_registered) {
		try {
			String res = null;
			// The SIP line is read through the static instance; when it is null, null is passed on
			// to the client form.
			if (it != null) { 
				res = it.get_stroka_my_sip();
				Show_startButton_textview(res);
			}
			alarmObj.update_sip_client_form_if_can(res);									
		} catch (Exception e) {}
	}
	
	//=======================================================================
	public void test_make_call_client(String dst_sip_addr ) {
		String sip_addr = "sample_user@sip2sip.info";
		// A null destination falls back to the default test address.
		if( dst_sip_addr != null) sip_addr = dst_sip_addr;
		int yes_diagnostics = 1;
		int what_call = 2;		
		alarmObj.do_make_call( what_call, yes_diagnostics, sip_addr, "" );
	}
	
	private void test_make_call_client_main() {
		Class <?> c = Activity_sip_client.class; 
		Uri inUrl = Uri.parse( "uri_test" );
		MyU.Call_page(this, c, inUrl, null, null);
	}
	
	//=======================================================================
	
	private void start_connection_to_webcam() {
		String main_file = get_help_main_file(this);
		Call_page_help(this, main_file);
	}
	
	//=========================================================================
	public void do_finish(int forced) {	
		try {
			// Cleanup runs before the receivers stop and before finish(); any exception skips
			// finish() entirely.
			before_Destroy();			
			alarmObj.start_stop_Termux(false);			
			alarmObj.stop_Register_ReceiverService();
			// A forced finish, or one with no camera service running, skips closing the USB camera
			// and libraries and instead clears the resume flag and all shared variables.
			if (camService_runnung && forced != 1) {
				MyU.stopCamera_usb_if_Can();
				MyU.close_usb_lib();
				AlarmClassUtils.close_ffmpeg_lib(null);
			} else {
				MyU.Save_int_preferences("fl_resumed_extern_app", 0);
				alarmObj.zero_all_Vars();
			}						
			finish();
		} catch (Exception e) { }
	}
	 
	//==========================================================
	@SuppressWarnings("deprecation")
	private void show_dlg_internet() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(MyU.gs(this, "title_internet"));
		String st_warning = MyU.gs(this, "access_internet_free");
		dialog.setMessage(st_warning);
		dialog.setCancelable(true); 
		String st_command = MyU.gs(this, "command_continue");
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, st_command, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		       Start.this.do_connect_via_internet(Start.it);
		       dialog.cancel();
			   
		    }
		});
		dialog.show(); 
	}
		
	@SuppressWarnings("deprecation")
	private void show_dlg_when_client_via_internet(Activity activity) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle(MyU.gs(this, "title_internet"));
		String st_warning = MyU.gs(this, "access_internet_when_send_sms");
		dialog.setMessage(st_warning);
		dialog.setCancelable(true); 
		String st_command = MyU.gs(this, "command_continue");
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, st_command, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		       Start.this.call_client_via_internet_with_sms(false);
		       dialog.cancel();
			   
		    }
		});
		st_command = MyU.gs(this, "cancel_button");
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, st_command, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.show(); 
	}
	//==============================================================================================
	public void do_connect_via_internet(Activity activity) {
		// Mode 0 is the internet mode; call_wifi_direct sets 2.
		Vars.remote_access_mode = 0;
		String message = MyU.gs(this, "cmd_on_remote_server_with_ID2") + " " + Vars.id_server_my_phone_as_server;
			
		String tel_SMS_my_server = Vars.tel_sms_to_invoke_server_inet;
		// trim() returns a new string that is discarded, so the number is compared with any
		// surrounding spaces.
		tel_SMS_my_server.trim();
		
		String tel_from_def = MyU.gs(this, "tel_sms_to_invoke_server_inet_default");
		
				 
		// SMS is allowed only when a number is set, differs from the default placeholder, and SMS
		// invoking is turned on.
		boolean can_send_sms = !tel_SMS_my_server.equalsIgnoreCase("") && 
				               !tel_SMS_my_server.equalsIgnoreCase(tel_from_def) &&
				               Vars.send_sms_to_invoke_server_inet;		
		// With SMS invoking off, the IP page opens instead; with it on but no usable number, the
		// user is asked to enter one.
		if(Vars.send_sms_to_invoke_server_inet) {
			if(can_send_sms) {
				call_client_via_internet_with_sms(false);				
			} else {
				Show_toast(MyU.gs(this, "enter_tel_number"), Toast.LENGTH_LONG);
			} 
		} else {
			 MyU.Call_page(this, Get_IP.class, null, null, null);
		} 
	}	
	
	//=======================================================================================
	public void call_wifi_direct() {	
		Vars.remote_access_mode = 2;
			
		String message = MyU.gs(this, "cmd_onoff_server_wifi") + " 1";
				
		String tel_SMS_my_server = Vars.tel_sms_to_invoke_server_wifi;
		String tel_from_def = MyU.gs(this, "tel_sms_to_invoke_server_wifi_default");
		
		// SMS is not sent when this phone is itself the Wi-Fi server.
		boolean can_send_sms = !tel_SMS_my_server.equalsIgnoreCase("") && 
				               !tel_SMS_my_server.equalsIgnoreCase(tel_from_def) &&
				               !Vars.use_my_phone_as_server_wifi &&
				               Vars.send_sms_to_invoke_server_wifi;
		
		if(can_send_sms) alarmObj.sendsms(message, tel_SMS_my_server);	
		else if( Vars.send_sms_to_invoke_server_wifi ) Show_toast(MyU.gs(this, "enter_tel_number"), Toast.LENGTH_LONG);
		
		// The Wi-Fi Direct page opens whether or not the SMS was sent.
		MyU.Call_page(this, Aa_WiFi_Direct.class, null, null, null);
	}
		
	//======================================================================================
	//-------------------------------------------------------------->	
	public void call_client_via_internet_with_sms(boolean yes_silent) {
		try {
			// The waiting dialog is skipped in silent mode; the server-as-client flag is set
			// either way before the run starts.
			if( !yes_silent ) {
				MyU.Call_page(this, Activity_waite_translation_dialog.class, null, null, null);
			}
			Vars.use_my_phone_as_server_for_client = true;				
			alarmObj.run_On_use_my_phone_as_server_as_client();			
		} catch(Exception ex) {}		
	}
	
		
	//------------------------------------------------------------------------------------------
	public void On_can_sip_call(boolean new_value_can_sip_call) {		
		// Nothing changes while mirror mode is active.
		if( MyU.now_mirrow_mission() ) return;
		Vars.can_sip_call = new_value_can_sip_call;
		if(Vars.can_sip_call) {
			// The current false value is saved and applied, turning the SIP server mode off
			// explicitly when calls get enabled.
			if(!Vars.use_my_phone_as_sip_server) {
				MyU.Save_bool_preferences("use_my_phone_as_sip_server", Vars.use_my_phone_as_sip_server);
		 	    alarmObj.On_use_my_phone_as_sip_server(Vars.use_my_phone_as_sip_server, true, true, 0, true);
			}
		}
	}
}
