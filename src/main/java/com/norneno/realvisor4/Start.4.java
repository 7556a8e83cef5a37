package com.norneno.realvisor4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.nano.LevelOne;

/**
 * Activity that hosts the exit dialog and relays camera-service broadcasts (motion, smoke,
 * battery) to buttons on MainPageActivity.it; every UI step is wrapped in empty catches, so
 * failures leave the screen as it was.
 */
public class Start extends Activity {

	/**
	 * Static handle to the running instance; the dialog click handlers use it as their Context.
	 */
	public static Start it = null;	
	public AlarmClass alarmObj = null;
		
	boolean sender_is_unlegal_app = false;	

	TextView info_view = null;	
	LinearLayout linearLayout_main = null;
	
	public boolean camService_runnung = false;
	Button StartButton_service = null;	
	TextView startButton_textview = null;	
	Button status_recording = null;
	TextView cur_status_camservice = null;
	
	RelativeLayout overlay_start_service = null;
	TextView now_camservice_tv = null;
	ImageView im_web = null;
	
	String st_status_cur_battery_level = "";
	
	int cur_battery_level_glb = -1;
			
	boolean zapret_continuos_animation = false;
	
	int fflag_yes_motion = 0;
	
	boolean yes_finish_from_keyboard = false;
	
    /**
     * In GPS mode, with geolocation usable and the web login already shown, it skips the dialog:
     * it starts ZastavkaActivity once, if not yet running, then arms the alarm flag and finishes.
     */
    public void check_finish(boolean yes_from_keyboard)
    {
    	yes_finish_from_keyboard = yes_from_keyboard;
    	// When ngps is set but the geolocation or web-login condition fails, the boot receiver's
    	// GPS flag is cleared and the dialog below explains why.
    	if (Vars.ngps && !sender_is_unlegal_app)
    		if (MyU.can_use_geolocation(this) && Vars.login_webserver_was_shown)
		    {    		    	
				set_BootUpReceiver_flag_gps(true);
    			if (!camService_runnung) 
    			{
    				// camService_runnung is set right after the call so a second check_finish does
    				// not launch ZastavkaActivity again.
    				MyU.Call_page(this, ZastavkaActivity.class, null, null, null);
        			camService_runnung = true;
    			}
    			terminate_proga_with_service();
        		return;
		    } 
    		else
    			set_BootUpReceiver_flag_gps(false);
    	
    	
    	
    	try
        {    		
			Dialog dialog = new Dialog(this);
			try {dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);} catch(Exception e0){}
			try {dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);} catch(Exception e0){}		    	
			
			// Layout choice: the "_usb" variant unless motion checks pass and service operation is
			// allowed; ngps always forces "alert_dialog" afterwards, so the order of these two
			// assignments matters.
			String mess_start_service = "alert_dialog_usb";	
			boolean yes_zapret = Vars.My_device_is_ij5;
			if (!check_motion_app() || yes_zapret || MyU.zapret_service_operation())
				mess_start_service = "alert_dialog_usb";	
			else
				mess_start_service = "alert_dialog";
			
			if (Vars.ngps)
				mess_start_service = "alert_dialog";		
			
			boolean ye_fr = Consts.FREE_VERSION;
			
			dialog.setContentView(MyU.gl(this, mess_start_service));			
			
		    
			String title = MyU.gs(this, "terminate");    	
		    dialog.setTitle(title);
		    dialog.setCancelable(true);		    		    
		    
			
			TextView terminate_app_with_camservice = (TextView) MyU.gv(dialog, this, "id_terminate_app_with_camservice2");
			if (terminate_app_with_camservice != null)
				terminate_app_with_camservice.setTextColor(Color.BLACK);
			
			TextView note_hidden = (TextView) MyU.gv(dialog, this, "note_hidden");
			if (note_hidden != null)
				note_hidden.setTextColor(Color.BLACK);
			
			String st_warning = MyU.gs(this, "terminate_app_with_camservice");			
			if (terminate_app_with_camservice != null)
			{
				// In GPS mode the warning tells which precondition failed; if both pass the
				// default text stays, though that path returned earlier.
				if (Vars.ngps)
				{
					if (!MyU.can_use_geolocation(this))
						st_warning = MyU.gs(this, "gps_cannot_enabled");
					else if (!Vars.login_webserver_was_shown)
					{
						st_warning = MyU.gs(this, "web_login_not_shown");						
						if (note_hidden != null)
						note_hidden.setText("");
					}
					terminate_app_with_camservice.setText(st_warning);
				}
			}
						
		    // The ids are crossed: "positive" is bound to id_neutral and "neutral" to id_positive.
		    // It is dereferenced without a null check, so a missing view ends in the outer catch
		    // and no dialog is shown.
		    Button  positive = (Button) MyU.gv(dialog, this, "id_neutral");//терминейт
		    positive.setTextColor(Color.WHITE);
		    
		    
		    Button  neutral = (Button) MyU.gv(dialog, this, "id_positive");//wo 
		    if (neutral != null) 
		    {
		    	neutral.setTextColor(Color.WHITE);
		    	
		    	// Later assignments win: the ngps label overrides the USB label, which overrides
		    	// the free-version label.
		    	if (ye_fr)
		    	{
		    		String tit = MyU.gs(this, "command_terminate_app_wo_service_free");
		    		neutral.setText(tit);
		    	}
		    	
		    	if (!check_motion_app())
		    	{
		    		String tit = MyU.gs(this, "command_terminate_app_wo_service_usb");
		    		neutral.setText(tit);
		    	}
		    	
		    	if (Vars.ngps)
		    	{
		    		String tit;
		    		if (!MyU.can_use_geolocation(this))
		    			tit = MyU.gs(this, "use_geo_location");
		    		else
		    			tit = MyU.gs(this, "setup_web_server_by_internet");
		    		neutral.setText(tit);
		    	}
		    }
		    
		    RelativeLayout rl = (RelativeLayout) MyU.gv(dialog, this, "id_service");
		    boolean un_visible = MyU.zapret_service_operation();
		    if (un_visible && rl != null)
				rl.setEnabled(false);				
			
		    
		    Button  negative = (Button) MyU.gv(dialog, this, "id_negative");//отмена
		    if (negative != null) 
		    {
		    	// Uses neutral, which may be null; any exception here aborts the whole dialog
		    	// through the outer catch.
		    	neutral.setEnabled(!un_visible);
		    	negative.setTextColor(Color.BLACK);
		    	if (Vars.ngps)
		    	{
		    		String tit = MyU.gs(this, "action_help");
		    		negative.setText(tit);
		    	}
		    	// During a mirror mission the continue-with-service button is hidden but stays
		    	// clickable state-wise as set above.
		    	if (MyU.now_mirrow_mission())
		    		neutral.setVisibility(View.INVISIBLE);		    		
		    }
		    
		    ImageView vopros = (ImageView) MyU.gv(dialog, this, "vopros");
		    if (vopros != null) 
		    {
		    	if (ye_fr)
		    	{	
		    		vopros.setImageDrawable(getResources().getDrawable(MyU.gd(this, "help36")));
		    	}

				vopros.setOnClickListener
				(
						new View.OnClickListener() {					
							@Override
							public void onClick(View v) 
							{				
								help_hidden_oper();	
							}
						}
				);
				
				if (Vars.ngps || un_visible)
					vopros.setVisibility(View.INVISIBLE);
		    }
		    
		    // Both branches discard their result; the button text below is always the "terminate
		    // app and service" string.
		    if (!camService_runnung)
		    	MyU.gs(this, "command_terminate_app");//"TERMINATE APP"
		    else
		    	MyU.gs(this, "command_terminate_app_and_service");//TERMINATE APP AND SERVICE		    
		    String st_command = MyU.gs(this, "command_terminate_app_and_service");
		    positive.setText(st_command);
		    
		    //обработчики 3-х кнпок
		    positive.setOnClickListener
		    (
					new View.OnClickListener() {					
						@Override
						public void onClick(View v) 
						{				
							try
						    {									
								// When the exit came from a key press, the task is sent to the
								// back before full_finish2018 so the finish is not seen as a
								// visible transition.
								if (yes_finish_from_keyboard)
									moveTaskToBack(true);
								full_finish2018();
								dialog.cancel();
						    }
							catch (Exception e)
							{}
						}
					}
		    );
							
			
			negative.setOnClickListener
			(
				new View.OnClickListener() 
				{					
					@Override
					public void onClick(View v) 
					{				
						// In GPS mode the negative button opens help instead of closing; the
						// dialog stays open.
						if (Vars.ngps)
						{
							String url = MyU.gs(it, "data_help_web_server_login");
							Call_page_help(it, url);
						}
						else
							dialog.cancel();
					}
				}
			);			
			
			
			// Blink animation only draws attention to an enabled button; a disabled one stays
			// still.
			if (neutral.isEnabled())
			{
				Animation vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));												
				neutral.startAnimation(vanish);	
			}
			
			neutral.setOnClickListener
			( 
				new View.OnClickListener()
				{						
					@Override
					public void onClick(View v) 
					{
						// GPS mode opens the settings page for whichever prerequisite is missing,
						// geolocation first, then web server login.
						if (Vars.ngps)
						{
					    	if (!MyU.can_use_geolocation(it))
					    		MyU.invoke_pref_settings(it, "data_geo");
					    	else
					    		MyU.invoke_pref_settings(it, "data_web_server_by_internet");
						}
						else
						{
							// Non-GPS path mirrors the early branch of check_finish: start
							// ZastavkaActivity once, then arm the alarm flag and finish.
							if (yes_finish_from_keyboard)
								moveTaskToBack(true);
							
							if (!camService_runnung)
							{
								MyU.Call_page(Start.this, ZastavkaActivity.class, null, null, null);//вызываем стартсервис
								camService_runnung = true;
							}
							terminate_proga_with_service();			
						}
						
						dialog.cancel();
					}
				}
			);
			
			dialog.setCancelable(true);
            dialog.show();  //показать диалоговое окно
        }
		catch (Exception e){}    	
    }
    
    public void Show_mess_terminate_proga_with_service()
    {
    	String st_warning2;
    	if (camService_runnung)
    		st_warning2 = MyU.gs(this, "no_terminate_service");
    	else
    		st_warning2 = MyU.gs(this, "terminate_app_wo_camservice");    		
    	Show_toast(st_warning2, Gravity.TOP | Gravity.RIGHT, Toast.LENGTH_LONG);
    }
    
	/**
	 * Sets the alarm-service flag to 1 before finishing so the service side knows to keep running
	 * after the activity ends.
	 */
	private void terminate_proga_with_service() 
	{
		MyU.set_need_AlarmService_flag(this, 1);
		do_finish(0);
	}
	
	/**
	 * Three-button prompt: YES opens MainPageActivity, NO only closes, NOSHOW persists the
	 * suppress flag and then opens MainPageActivity.
	 */
	private void show_dlg_call_work_mode()
	{
		String st_command;
		AlertDialog  dialog = new AlertDialog.Builder(this).create();   		
        String st_title = MyU.gs(this, "warning_NO_LIVECAMERA");				
        dialog.setTitle(st_title);
        
        String st_warning = MyU.gs(this, "id_you_start_work_mode");
        dialog.setMessage(st_warning);
        dialog.setCancelable(true);
        
        //добавляем обработчики на 3-й нут
        st_command = MyU.gs(this, "command_YES");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, st_command, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog,int which) 
            {          	        			
            	Call_page(MainPageActivity.class, false);
            	dialog.cancel();
            }
    	});
    	
    	st_command = MyU.gs(this, "command_NO");
    	dialog.setButton(AlertDialog.BUTTON_NEUTRAL, st_command, new DialogInterface.OnClickListener() 
    	{
            public void onClick(DialogInterface dialog,int which) 
            {            	
            	dialog.cancel();            	
            }
    	});
    	
    	st_command = MyU.gs(this, "command_NOSHOW");
    	dialog.setButton(AlertDialog.BUTTON_NEGATIVE, st_command, new DialogInterface.OnClickListener() 
    	{
            public void onClick(DialogInterface dialog,int which) 
            {            	
            	save_pref_flag_zapret_show_dlg_start_workmode();
            	
            	Call_page(MainPageActivity.class, false);
            	
            	dialog.cancel();            	
            }
    	});
        
        dialog.show();                    	          
	}
	
	/**
	 * Flag is updated in Vars and in preferences before the handler runs, so the handler sees
	 * value 1.
	 */
	private void save_pref_flag_zapret_show_dlg_start_workmode() 
	{
		Vars.flag_zapret_show_dlg_start_workmode = 1;
		MyU.Save_int_preferences("flag_zapret_show_dlg_start_workmode", Vars.flag_zapret_show_dlg_start_workmode);
		On_flag_zapret_show_dlg_start_workmode();		
	}		
	
	/**
	 * Binds overlay views by resource name; any may be null and later users check for that. Starts
	 * with the overlay hidden.
	 */
	private void add_overView_notification() 
	{
		try
		{
			linearLayout_main = (LinearLayout) MyU.gv(this, "linear_main");
			im_web = get_main_image();
			
			
			if (im_web != null)
			im_web.setOnClickListener
			(
		    			new View.OnClickListener() 
		    			{					
		    				@Override
		    				public void onClick(View v) 
		    				{
		    					start_connection_to_webcam();//внешний WEB		    					
		    				}
		    			}
			);
			
			overlay_start_service = (RelativeLayout) MyU.gv(this, "id_Layout_camservice");
			
			now_camservice_tv = (TextView) MyU.gv(this, "now_camservice");
			
			info_view = (TextView) MyU.gv(this, "info_view");
			if (info_view != null)
				info_view.setTextColor(Color.BLACK);
						
			cur_status_camservice = (TextView) MyU.gv(this, "cur_status_camservice");

			show_overlay_start_service(false);
		}
		catch(Exception e){}
	}
	
	/**
	 * StartButton_service is used unguarded when the service runs; if it is null the method throws
	 * before updating zapret_continuos_animation.
	 */
	private void setcontrols_after_start_camService() 
	{				
		String st_title;
		if (camService_runnung)
		{
			st_title = MyU.gs(this, "stop_title_service");
			Animation anim_blink = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));
			StartButton_service.startAnimation(anim_blink);
			
			show_overlay_start_service(true);
		}
		else
		{
			st_title = MyU.gs(this, "start_title_service");
			
			show_overlay_start_service(false);
		}
		
		if (camService_runnung)
		{			
		}		
		camService_runnung = camService_runnung;
		zapret_continuos_animation = camService_runnung;		
	}

	
	/**
	 * vis and vis2 are opposites: the overlay and its label show while the web image and
	 * start-button text hide, and the reverse for false.
	 */
	private void show_overlay_start_service(boolean yes_show) 
	{
		int vis = View.INVISIBLE;
		int vis2 = View.VISIBLE;
		if (yes_show)
		{
			vis = View.VISIBLE;
			vis2 = View.INVISIBLE;
		}		
		
		try
		{			    
		    if (im_web != null)
		    im_web.setVisibility(vis2);
		    
		    if (overlay_start_service != null)
		    overlay_start_service.setVisibility(vis);
			
		    if (now_camservice_tv != null)
		    now_camservice_tv.setVisibility(vis);
			
		    if (status_recording != null)
		    status_recording.setTextColor(Color.WHITE);
		    
		    if (startButton_textview != null)
		    startButton_textview.setVisibility(vis2);		    			    
		}
		catch (Exception e){}
	}
	
	/**
	 * Bundle comes from a broadcast; a null bundle or any failure is swallowed by the catch.
	 */
	public void decode_bundle(Bundle bundle) 
	{
		try
		{
			int who_sender = bundle.getInt("broadcast_who_sender");
			// messages from sender 2 are ignored
			if (who_sender == 2)
				return;
			
			int code_message = bundle.getInt("broadcast_code_message");
			// Codes 14 and 25 report service state. From sender 3 the activity answers with code
			// 25 to the camera-service receiver; from others broadcast_param == 1 means running,
			// and the service is then stopped.
			if (code_message == 14 || code_message == 25)
			{
				if (who_sender == 3)
					MyU.publish_postmess("Receiver_camservice_ACTION", this, 2, 25, 1, 0,0,0,0,0, "", "", " ");
				else
				{
					camService_runnung = (bundle.getInt("broadcast_param") == 1);
					if (camService_runnung)
						stop_camService(true);//закрыть сервис безпрепятственно	
				}
				setcontrols_after_start_camService();

				// Request code 16 is sent after the controls update, so the reply meets the new
				// state.
				sendzapros_to_camera_service_if_need(16, 1, " ");
				
				return;
			}			
			
			int param = bundle.getInt("broadcast_param");
			int param2 = bundle.getInt("broadcast_param2");
			int param3 = bundle.getInt("broadcast_param3");
			int param4 = bundle.getInt("broadcast_param4");
			// Battery level is stored for every non-state message, even those with no battery
			// field; missing int keys read as 0.
			cur_battery_level_glb = bundle.getInt("broadcast_cur_battery_level");
			String st_param = bundle.getString("broadcast_st_param");
			
			
			reaction_to_message_from_service(code_message, param, param2, param3, param4, st_param);									        	
		}		
		catch(Exception e){}                    	                                		
	}	
	
	private void launch_activity_via_classname(String classname) 
	{
		try
		{
			Intent intent = new Intent(this, Class.forName(classname));
			startActivity(intent);
		}
		catch (Exception e){}
	}


	private void reaction_to_message_from_service(int code_message, int param, int param2, int param3, int param4, String st_param) 
	{
		switch (code_message)
		{
			case 19:
			{
				// Code 19 carries a fully qualified class name in st_param; an unknown name is
				// ignored by the catch in launch_activity_via_classname.
				launch_activity_via_classname(st_param);//запускаем активити по заданному имени
				break;
			}				
			
			case 34:
			{
				if (alarmObj != null)
				{
    				// Code 34 kills server tasks 1 and 3; with no alarmObj the message is dropped.
    				AlarmClassUtils.kill_myServerTask_if_need(alarmObj, 1, true);
    				AlarmClassUtils.kill_myServerTask_if_need(alarmObj, 3, true);
				}
				break;
			}				 			
			
			default:
			{
				// All other codes go to alarmObj as an on-screen warning, or are dropped when
				// alarmObj is null.
				if (alarmObj != null)
					alarmObj.Show_warning_to_Screen(this, code_message, param, param2, param3, param4, 0, 0, st_param, "", true, true);									
			}		
		}
	}
	
	private String get_cur_battery_level_message(int cur_battery_level_param) 
	{			
		// Example: level 57 yields "<cur_battery_level> = 57 %".
		return (MyU.gs(this, "cur_battery_level") + " = " + cur_battery_level_param + " %");
	}
	
	
	
	public void show_battery_level(int code_sender, int cur_battery_level_param, int changed_source_plugged, int input_voltage, boolean use_CameraService_Mode)
	{
		try
		{			
			String st_status = "";						
			
			// Only cases 22 and 47 build text; 20 and 46 look up strings and discard them. Only
			// case 22 stores its result into st_status_cur_battery_level.
			switch (code_sender)
			{
				case 20: 
				{
					MyU.gs(this, "Low_Battery_Level");
			
					break;
				}
				case 22: 
				{
					st_status = get_cur_battery_level_message(cur_battery_level_param);
					String st_stringplugged = "";
					if (changed_source_plugged == 1)
						st_stringplugged = ". " + MyU.gs(this, "changed_source_plugged_battery");					
					st_status += st_stringplugged;						
					st_status_cur_battery_level = st_status;

					break;
				}
				case 46: 
				{
					MyU.gs(this, "when_finished_uploading_film");
					break;
				}
				case 47: 
				{
					// For code 47 changed_source_plugged holds the size passed with divisor 100 to
					// generate_float, which is then shown in MB.
					String st_size = MyU.generate_float(changed_source_plugged, 100);
					st_status = MyU.gs(this, "when_started_uploading_film") + " " + st_size + " " + MyU.gs(this, "MB");
					break;
				}
			}
		}
		catch(Exception e){}
	}


	public void show_dtc(int flag_yes_motion, int cur_width_frame, int cur_height_frame, int fps10, int camera_index, boolean use_CameraService_Mode, String LevelOne_info) 
	{
		fflag_yes_motion = flag_yes_motion;
		
		boolean yes_show_dtc = true;
		if (yes_show_dtc)
		{
			show_camera_FPS(cur_width_frame, cur_height_frame, fps10, camera_index, use_CameraService_Mode, LevelOne_info);
		    set_drawable_dtc(use_CameraService_Mode);
		}

	    // alarmObj is dereferenced without a null check; a motion flag with no alarmObj throws to
	    // the caller.
	    if (fflag_yes_motion == 1)
	    {
		    alarmObj.On_alarm_dtc();		    
		    @SuppressWarnings("unused")
			String moveYellow = MyU.gs(this, "dtc_is_detected");  		    
	    }
	}
		
	
	public void show_smoke_dtc(int flag_yes_smoke, int code_message, boolean use_CameraService_Mode) 
	{					
		String st_status = "";	
		String st_status_short = "";
		
		// what_task 1 marks smoke or flame, which gets a red button; 0 is voice, which stays
		// green.
		Button cur_dts_buton = set_drawable_dts(flag_yes_smoke, use_CameraService_Mode, 1);		
				
		
	    if (flag_yes_smoke == 1)
	    {
			st_status = MyU.gs(this, "dts_is_detected");
			
			if (code_message == 155)
				st_status = MyU.gs(this, "smoke_dtc_is_done_verification");	
			else
			if (code_message == 156)
				st_status = MyU.gs(this, "flame_dtc_is_done_verification");
			
			// In test mode the status becomes the LevelOne test string, replacing the detection
			// text.
			if (Consts.USE_TEST_MODE_HUMAN_PASSED)
				st_status = (st_status_short + LevelOne.test_stroka);		    		
	    }
	    
	    st_status = " " + st_status + " ";
	    
	    if (cur_dts_buton != null)
	    {	    		    	
	    	cur_dts_buton.setText(st_status);
	    	cur_dts_buton.setVisibility(flag_yes_smoke == 1 ? View.VISIBLE : View.INVISIBLE);
	    }
	}		
	
	
	public void show_dts(int flag_yes_voice, int level100, boolean use_CameraService_Mode) 
	{					
		String st_status = "";	
		
		Button cur_dts_buton = set_drawable_dts(flag_yes_voice, use_CameraService_Mode, 0);		
		
	    if (flag_yes_voice == 1)
	    	st_status = MyU.gs(this, "dts_is_detected");
	    
	    if (cur_dts_buton != null)
	    {	    		    	
	    	cur_dts_buton.setText(st_status);
	    	cur_dts_buton.setVisibility(flag_yes_voice == 1 ? View.VISIBLE : View.INVISIBLE);		    	
	    }
	}	
	
		
	/**
	 * Button hidden when the dtc screen is on, or when started by the boot receiver and yes_normal
	 * is set; && binds tighter than ||. Test mode always allows it.
	 */
	public static boolean zapret_show_button_in_MainePageScreen(boolean yes_normal) 
	{
		boolean res = (Vars.yes_display_dtc_screen || MyU.Check_activity_started_by_bootup_receiver() && yes_normal);
		
		if (Consts.USE_TEST_MODE_HUMAN_PASSED)
			res = false;
		
		return res; 
	}

	
	/**
	 * In service mode, or with no MainPageActivity instance, there is no button and null is
	 * returned; callers must check.
	 */
	private Button get_Cur_fps_camera(boolean use_CameraService_Mode) 
    {
		Button res = null;
		if (use_CameraService_Mode == true)
			return null;
		
		try
		{
			if (MainPageActivity.it == null)
				return res;
			
			// The restriction is skipped when Use_Test_CONTUR is on.
			if (zapret_show_button_in_MainePageScreen(false) && !Consts.Use_Test_CONTUR)//зпретили
				return res;
			
			res = MainPageActivity.it.Cur_fps_camera;
		    
		}
		catch(Exception e){}	    
		
		return res;
    }	
	
	
	private Button get_Cur_dts_button(boolean use_CameraService_Mode) 
    {
		Button res = null;
		if (use_CameraService_Mode == true)
			return null;
		
		try
		{
			if (MainPageActivity.it == null)
				return res;				
			
			res = MainPageActivity.it.live_fps;		    
		}
		catch(Exception e){}	    
		
		return res;
    }	
	
	
	private Button get_Button_status_recording(boolean use_CameraService_Mode)
    {
		Button res = null;
		if (use_CameraService_Mode == true)
			return null;
		
		if (MainPageActivity.it == null)	    					
			res = null;
		else	    					
		{
			res = MainPageActivity.it.status_recording;
			if (Start.zapret_show_button_in_MainePageScreen(true))
				res = null;
		}
		
		return res;
    }
	
	private void set_drawable_dtc(boolean use_CameraService_Mode) 
	{	    		   
	    Button Cur_fps_camera = get_Cur_fps_camera(use_CameraService_Mode);
	    if (Cur_fps_camera != null)
	    {
	    	try
	    	{
	    		if (fflag_yes_motion == 1)
	    		{
	    			if (use_CameraService_Mode)
	    				Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_green")));
	    			else
	    				Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_yellow")));
	    		}
				else
					if (use_CameraService_Mode)
						Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_green")));
					else
						Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_lblue")));
	    		
				if (use_CameraService_Mode)
					Cur_fps_camera.setTextColor(Color.WHITE);
				else
				{
					Cur_fps_camera.setTextColor(Color.BLACK);
					if (MainPageActivity.it != null)
					{
				    	int vis = View.VISIBLE;
						// After a boot-receiver start the archive and new-dtc controls are hidden
						// in non-service mode.
						if (MyU.Check_activity_started_by_bootup_receiver())
						{
								vis = View.INVISIBLE;
						}
						MainPageActivity.it.archive.setVisibility(vis);
						MainPageActivity.it.set_controls_NEW_DTC_VERSION(vis);
					}					
				}
					
	    	}
    		catch (Exception e1){}  
	    }
	}
	
	
	/**
	 * The parameter fflag_yes_motion shadows the field; here it is the smoke or voice flag passed
	 * in.
	 */
	private Button set_drawable_dts(int fflag_yes_motion, boolean use_CameraService_Mode, int what_task) 
	{	    		   
	    Button Cur_fps_camera = get_Cur_dts_button(use_CameraService_Mode);
	    if (Cur_fps_camera == null)
	    	return Cur_fps_camera;
	    
    	try
    	{
    		if (fflag_yes_motion == 1)
    		{
    			if (use_CameraService_Mode)	//потолок		    								
    				Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_green")));
				else
	    		{
					if (what_task == 1)//обнаружен задымлнеие
					{					
						Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_red")));
	    			}
					else
						Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_green")));	    															    				
	    		}
    		}
			else
			if (use_CameraService_Mode)	//потолок		    								
				Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_green")));
			else	    			
				Cur_fps_camera.setBackgroundDrawable(this.getResources().getDrawable(MyU.gd(this, "custom_button_green")));
    						    			
			if (use_CameraService_Mode)
				Cur_fps_camera.setTextColor(Color.WHITE);
			else
			{
				Cur_fps_camera.setTextColor(Color.WHITE);
				if (what_task == 1)//обнаружен задымлнеие
					Cur_fps_camera.setTextColor(Color.WHITE);
					
				if (MainPageActivity.it != null)
				{					    					
					int vis = View.VISIBLE;
					// After a boot-receiver start the detection button itself is hidden too,
					// overriding the visibility the callers set before this returns? No: callers
					// set visibility afterwards, so their value wins.
					if (MyU.Check_activity_started_by_bootup_receiver())
					{
							vis = View.INVISIBLE;//make as INVISIBLE
					}
					MainPageActivity.it.set_controls_NEW_DTC_VERSION(vis);
					Cur_fps_camera.setVisibility(vis);
				}	    					
			}					
    	}
		catch (Exception e1){}
    	
    	return Cur_fps_camera;
	}
			
}
