package com.norneno.realvisor4;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

/**
 * Preferences screen that applies each changed setting straight into the static Vars fields,
 * persists it through MyU, and triggers side effects such as camera restart flags, server
 * start/stop and permission requests.
 */
public class MyPreferencesActivity2 extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
 
    CheckBoxPreference cbox ;
    ListPreference list = null;
    boolean old_use_geo_location, new_use_geo_location=false, was_permission_GPS=false;
    boolean old_use_camera_for_webserver, new_use_camera_for_webserver=false, was_permission_CAMERA=false;
    int old_relays_mode = 0;
    boolean was_changed_preferces = false;    
    final Handler mHandler = new Handler();
    /**
     * Posted to mHandler rather than run inline, so starting or stopping Termux and refreshing the
     * shown addresses happen after onPreferenceChange has returned and
     * Vars.use_my_web_server_internet already holds the new value.
     */
    final Runnable after_use_my_web_server_internet_runn = new Runnable() {
        public void run() {
            Start.it.alarmObj.start_stop_Termux(Vars.use_my_web_server_internet);
            show_ipaddr_of_web_servers(MyPreferencesActivity2.this);
        }
    };


	/**
	 * Every branch ends by returning true, so the framework always stores newValue as well; the
	 * whole body is wrapped in one catch, so a bad cast or a null Start.it in any branch silently
	 * skips the remaining work for that change.
	 */
	@Override
	public boolean onPreferenceChange(Preference pref_name, Object newValue) {
		// Both flags are set before any key is matched, so even an unknown key or a change that
		// throws later still marks the preferences as changed.
		was_changed_preferces = true;
		Vars.preferences_was_changed = true;
		try{
			if(pref_name.getKey().equalsIgnoreCase("porog_dtc_recognition_procent100")){
				// These numeric keys are cast straight to Integer; if the preference delivers a
				// String, the cast throws, the outer catch swallows it and the Vars field keeps
				// its old value.
				int new_value = (Integer)newValue;
				Vars.porog_dtc_recognition_procent100 = new_value;
			} else
			if(pref_name.getKey().equalsIgnoreCase("min_height_object_as_part_of_frame100")){
				int new_value = (Integer)newValue;
				Vars.min_height_object_as_part_of_frame100 = new_value;	
			} else
			if(pref_name.getKey().equalsIgnoreCase("max_height_object_as_part_of_frame100")){
				int new_value = (Integer)newValue;
				Vars.max_height_object_as_part_of_frame100 = new_value;	
			} else
			if(pref_name.getKey().equalsIgnoreCase("minimal_Continuous_duration_msec")){
				int new_value = (Integer)newValue;
				Vars.minimal_Continuous_duration_msec = new_value;	
			} else
			if(pref_name.getKey().equalsIgnoreCase("fps_dtc")){
				int new_value = (Integer)newValue;
				Vars.fps_dtc = new_value;	
			} else  
			
			if( (pref_name.getKey().equalsIgnoreCase("write_mode")) ||
				(pref_name.getKey().equalsIgnoreCase("when_used_log")) ||	
				(pref_name.getKey().equalsIgnoreCase("custom_style")) ||
				(pref_name.getKey().equalsIgnoreCase("vpn_mode")) ||	
				(pref_name.getKey().equalsIgnoreCase("ringer_mode")) ||	
				(pref_name.getKey().equalsIgnoreCase("hidden_mode")) ||	
				(pref_name.getKey().equalsIgnoreCase("cam_api_mode")) ||
				(pref_name.getKey().equalsIgnoreCase("invoke_mode_public_ip")) ||	
				(pref_name.getKey().equalsIgnoreCase("mail_server")) ||
				(pref_name.getKey().equalsIgnoreCase("email_mode")) ||
				(pref_name.getKey().equalsIgnoreCase("pref_box_email_from")) ||
				(pref_name.getKey().equalsIgnoreCase("relays_mode")) ||
				(pref_name.getKey().equalsIgnoreCase("mode_Permissions")) ||
				(pref_name.getKey().equalsIgnoreCase("smoke_orientation")) ||	
				(pref_name.getKey().equalsIgnoreCase("lockscreen_mode")) ||	
				
				(pref_name.getKey().equalsIgnoreCase("display_live_camera")) ||	
				(pref_name.getKey().equalsIgnoreCase("camera_formatsize")) ||	
				(pref_name.getKey().equalsIgnoreCase("photo_formatsize")) ||	
				(pref_name.getKey().equalsIgnoreCase("photo_write_mode")) ||	
				(pref_name.getKey().equalsIgnoreCase("usbcam_formatsize")) ||	
				(pref_name.getKey().equalsIgnoreCase("usbcam_drivertype")) ||	
				(pref_name.getKey().equalsIgnoreCase("ping_alg")) ||	
				(pref_name.getKey().equalsIgnoreCase("what_use_camera"))  ||
				(pref_name.getKey().equalsIgnoreCase("what_netcam_interface"))   ||	
				(pref_name.getKey().equalsIgnoreCase("amount_netcams"))   ||	
				
				(pref_name.getKey().equalsIgnoreCase("camera_formatsize_net")) ||	
				(pref_name.getKey().equalsIgnoreCase("usbcamera_formatsize_net")) ||	
				(pref_name.getKey().equalsIgnoreCase("usbcam_mediatype")) ||	
				(pref_name.getKey().equalsIgnoreCase("sip_formatsize")) ||	
				(pref_name.getKey().equalsIgnoreCase("sip_video_audio")) ||	
					
				(pref_name.getKey().equalsIgnoreCase("my_server_works_via_internet_or_locally")) ||	
				(pref_name.getKey().equalsIgnoreCase("camera_index")) ||	
				(pref_name.getKey().equalsIgnoreCase("geo_provider")) ||
				(pref_name.getKey().equalsIgnoreCase("dtc_mode")) ||	
				(pref_name.getKey().equalsIgnoreCase("what_microphone")) ||	
				(pref_name.getKey().equalsIgnoreCase("heightimage")) ||	
				(pref_name.getKey().equalsIgnoreCase("FPS"))

			) { 

				// List preferences deliver their value as a String holding an index; it is parsed
				// into new_int, which defaults to 0 when parsing fails, so an unparsable value
				// selects the first entry.
				int new_int=0;
				String my_key = pref_name.getKey();

				// Only the two SIP keys are later saved as int preferences; every other list key
				// is saved as a string, and readers must use the matching type.
				boolean yes_sip_formatsize_KEY = pref_name.getKey().equalsIgnoreCase("sip_formatsize");
				boolean yes_sip_video_audio_KEY = pref_name.getKey().equalsIgnoreCase("sip_video_audio");
				boolean camera_formatsize_KEY = pref_name.getKey().equalsIgnoreCase("camera_formatsize");
				boolean what_microphone_KEY = pref_name.getKey().equalsIgnoreCase("what_microphone");	 
				boolean yes_sip = yes_sip_formatsize_KEY || yes_sip_video_audio_KEY;
				
				// Always false here, so the first branch never runs and every list key goes
				// through the parse path below.
				boolean cam_formatsize_not_in_range = false;

				// Every key in the list above must be a ListPreference; any other type makes this
				// cast throw and the outer catch skips all remaining steps.
				ListPreference list = (ListPreference)pref_name;

				if(cam_formatsize_not_in_range) {
					new_int = Vars.camera_formatsize;
					list.setValueIndex(new_int);
					MyU.Save_preferences(pref_name.getKey(), String.valueOf(new_int));
					Start.it.submit(this, "oper_limit_full", null, null, null,null, null);
				} else {
					
					try{	//вычисляем new_int
						String new_value = (String)newValue;
						new_int = Integer.parseInt(new_value);
						pref_name.setPersistent(true);
					} catch(Exception e){
						
					}
					
					// The Vars value for ringer_mode and vpn_mode must be in place before
					// setValueIndex, as the trailing notes say.
					if(pref_name.getKey().equalsIgnoreCase("ringer_mode")) Vars.ringer_mode = new_int;	//вызов до setValueIndex	
					if(pref_name.getKey().equalsIgnoreCase("vpn_mode")) Vars.vpn_mode = new_int;	//вызов до setValueIndex	
					// An index outside the entries array throws inside setValueIndex; it is
					// swallowed so the Vars update and the save still run.
					try{
						list.setValueIndex(new_int);
					} catch(Exception e){}
					
					if(what_microphone_KEY) { 	
						Vars.what_microphone = new_int;
						restart_microphone();
					} else 
					if(pref_name.getKey().equalsIgnoreCase("write_mode")) {
						int old_int = Vars.writemode;
						Vars.writemode = new_int;
						// The video recording controls are refreshed only when the write mode
						// actually differs, so picking the same entry again causes no extra work.
						if(old_int != new_int) set_controls_videorecord(true);
					} else 
					if(pref_name.getKey().equalsIgnoreCase("relays_mode")) {
						// The previous relay mode is kept in a field so code running after this
						// call can still compare it with the new one.
						old_relays_mode = Vars.relays_mode;
						Vars.relays_mode = new_int;
						set_controls_relay();
						
						if(new_int==Consts.use_rele_to_recharge_battery_MODE){
							Start.it.submit(this, MyU.gs(this,"can_use_rele_to_recharge_battery2"), MyU.gs(this,"can_use_rele_to_recharge_battery"), mHandler, null, null,null);
						}						
					} 
				}	
				
				// These keys change camera geometry or source, so the running camera has to be
				// restarted to pick them up.
				if( (my_key.equalsIgnoreCase("camera_index")) ||
					(my_key.equalsIgnoreCase("camera_formatsize")) ||
					(my_key.equalsIgnoreCase("usbcam_formatsize")) ||
					(my_key.equalsIgnoreCase("usbcam_mediatype")) ||
					(my_key.equalsIgnoreCase("amount_netcams"))
				  ) {
					Vars.preferences_was_changed_need_restart_camera = true;
				}
				
				
				if( (my_key.equalsIgnoreCase("usbcam_drivertype"))
				  ) {
					// A driver type change restarts the whole app, so the value is saved here
					// first; otherwise the save further down might not happen before the restart.
					if(Vars.usbcam_drivertype != new_int){
						Vars.preferences_was_changed_need_restart_camera = true;
						
						MyU.Save_preferences(my_key, String.valueOf(new_int)); 
						
						String text = MyU.gs(this, "restart_app");
						// The last two arguments, 0 and 300, are passed unchanged to
						// MyU.restart_app.
						MyU.restart_app(Start.it, Start.class, 0, 300, text);
					}
				}
				
				if(pref_name.getKey().equalsIgnoreCase("photo_write_mode")) {
					Vars.photo_write_mode = new_int;
					set_controls_when_photo_write_mode();
				} 
				
				if(pref_name.getKey().equalsIgnoreCase("email_mode")) {
					Vars.email_mode = new_int;
					set_scr_alarm_mail_series_pic();
				} else if(pref_name.getKey().equalsIgnoreCase("pref_box_email_from")) {
					Vars.index_pref_box_email_from = new_int;
				} else if(pref_name.getKey().equalsIgnoreCase("custom_style")) {
					Vars.custom_style = new_int;
					Start.it.alarmObj.check_custom_style();
					// The list is rebuilt after check_custom_style, which may adjust the style, so
					// it shows the value that is actually in effect.
					MyU.set_list(this, this, "custom_style", Vars.custom_style, true);
					
				} else if(pref_name.getKey().equalsIgnoreCase("geo_provider")) {
					Vars.geo_provider = new_int;
				} else if(pref_name.getKey().equalsIgnoreCase("mail_server")) {
					Vars.index_mail_server = new_int;
					set_controls_when_from_email_mode2(false);
				}
				
				try{
					if( !yes_sip){
					
						MyU.Save_preferences(my_key, String.valueOf(new_int));
					} else {
						MyU.Save_int_preferences(my_key, new_int);
					}
				} catch(Exception e){}
				
				// The title shows the selected entry text, so a failed setValueIndex leaves the
				// previous entry visible.
				pref_name.setTitle(list.getEntry());
				pref_name.setPersistent(true);
				
				if(pref_name.getKey().equalsIgnoreCase("dtc_mode")){
					when_changed_dtc_mode(new_int);
				}
				
				// List keys return here and never reach the remote-access hook or the checkbox
				// handlers below.
				return true;
			}	else 
			if(pref_name.getKey().equalsIgnoreCase("tel_sms")){
				final String legal_tel = (String)newValue;
				Vars.tel_sms = legal_tel;
				// The call number follows the SMS number only while it is empty or still equals
				// the default; a number the user entered is never overwritten.
				if( MyU.Str_is_empty(Vars.tel_call) ||
					Vars.tel_call.equalsIgnoreCase(Vars.tel_sms_default) 
				  ) { Vars.tel_call = Vars.tel_sms;
					MyU.Save_preferences("tel_call", Vars.tel_call);
				} 
				pref_name.setTitle(legal_tel);
				pref_name.setPersistent(true);
				MyU.Save_preferences(pref_name.getKey(), legal_tel);	
		
			}  else 
			if(pref_name.getKey().equalsIgnoreCase("tel_sms2")){
			// The tel_sms2 and tel_sms3 branches only store and show the number; they do not touch
			// any call number.
			final String legal_tel = (String)newValue;
				Vars.tel_sms2 = legal_tel;
				pref_name.setTitle(legal_tel);
				pref_name.setPersistent(true);
				MyU.Save_preferences(pref_name.getKey(), legal_tel);
			}  else 
			if(pref_name.getKey().equalsIgnoreCase("tel_sms3")){
			final String legal_tel = (String)newValue;
				Vars.tel_sms3 = legal_tel;
				pref_name.setTitle(legal_tel);
				pref_name.setPersistent(true);
				MyU.Save_preferences(pref_name.getKey(), legal_tel);
			}  else 
			if( pref_name.getKey().equalsIgnoreCase("tel_call") ||
				pref_name.getKey().equalsIgnoreCase("tel_call2") ||
				pref_name.getKey().equalsIgnoreCase("my_sip_prefix") ||
				pref_name.getKey().equalsIgnoreCase("my_private_identity") ||
				pref_name.getKey().equalsIgnoreCase("my_private_sip_password") ||
				pref_name.getKey().equalsIgnoreCase("my_private_sip_server") ||
				pref_name.getKey().equalsIgnoreCase("Password_to_enter_to_proga_oper") ||
				pref_name.getKey().equalsIgnoreCase("my_private_sip_proxyserver") ||
				
				pref_name.getKey().equalsIgnoreCase("tel_call3") ) { 
				// All of these keys are stored as plain text and shown as the title; that includes
				// the password keys, whose values therefore appear on screen as written.
				final String legal_tel = (String)newValue;
				pref_name.setTitle(legal_tel);
				pref_name.setPersistent(true);
				MyU.Save_preferences(pref_name.getKey(), legal_tel);
				
				if(pref_name.getKey().equalsIgnoreCase("tel_call")) Vars.tel_call = legal_tel;
				if(pref_name.getKey().equalsIgnoreCase("tel_call2")) Vars.tel_call2 = legal_tel;
				if(pref_name.getKey().equalsIgnoreCase("tel_call3")) Vars.tel_call3 = legal_tel;				
							
			}  else 
			
			if( (pref_name.getKey().equalsIgnoreCase("tel_sip_call") )) {
				final String legal_tel = (String)newValue;
				pref_name.setTitle(legal_tel);
				pref_name.setPersistent(true);	
				Vars.tel_sip_call = legal_tel;
				show_PreferenceCategory_sip_call_test_summary();
				MyU.Save_preferences(pref_name.getKey(), legal_tel);

			} else 
			if( (pref_name.getKey().equalsIgnoreCase("tel_sip_call2") )) {
				final String legal_tel = (String)newValue;
				pref_name.setTitle(legal_tel);
				pref_name.setPersistent(true);	
				Vars.tel_sip_call2 = legal_tel;
				MyU.Save_preferences(pref_name.getKey(), legal_tel);			
			}  else 
			if( (pref_name.getKey().equalsIgnoreCase("box_email_to") )) {	
				// The address is normalised by make_legal_box_email_to first, so the normalised
				// form, not the raw input, is what gets shown, stored and saved.
				final String legal_email = Start.it.alarmObj.make_legal_box_email_to((String)newValue, true);
				Vars.box_email_to = legal_email;
				pref_name.setTitle(legal_email);	
				pref_name.setPersistent(true);	
				MyU.Save_preferences(pref_name.getKey(), legal_email);
				show_box_email_to_ifCan();
			} else 
			if( (pref_name.getKey().equalsIgnoreCase("box_email_to_web_server_by_internet") )) {	
				final String legal_email = (String)newValue;
				Vars.box_email_to_web_server_by_internet = legal_email;
				pref_name.setTitle(legal_email);	
				pref_name.setPersistent(true);	
				MyU.Save_preferences(pref_name.getKey(), legal_email);
				show_box_email_to_web_server_by_internet_ifCan();
			} else 
			
			if( pref_name.getKey().equalsIgnoreCase("camera_url_rtsp")){
				Vars.camera_url_rtsp = (String)newValue;
				set_controls_on_can_automatic_camera_ip_address();
				pref_name.setPersistent(true);				
				MyU.Save_preferences(pref_name.getKey(), Vars.camera_url_rtsp);					
			} else 			
				 
			if( (pref_name.getKey().equalsIgnoreCase("id_server_my_phone_as_server") ) ||
				(pref_name.getKey().equalsIgnoreCase("password_my_smart_as_server") ) ||
				(pref_name.getKey().equalsIgnoreCase("port_server_my_phone_as_server") )
			) { 
				pref_name.setTitle((CharSequence)newValue);
				MyU.Save_preferences(pref_name.getKey(), pref_name.getTitle().toString());
			} else
			if( (pref_name.getKey().equalsIgnoreCase("id_server_my_phone_as_server") ) ||
				(pref_name.getKey().equalsIgnoreCase("ip_addr_remote_server") ) ||
				(pref_name.getKey().equalsIgnoreCase("port_remote_server") ) ||
				
				(pref_name.getKey().equalsIgnoreCase("custom_box_email_from") ) ||
				(pref_name.getKey().equalsIgnoreCase("custom_password_box_email") ) ||
				(pref_name.getKey().equalsIgnoreCase("custom_smtp_email_from") ) ||
							
				(pref_name.getKey().equalsIgnoreCase("password_my_hotspot") ) ||
				(pref_name.getKey().equalsIgnoreCase("name_my_hotspot") ) ||					
				(pref_name.getKey().equalsIgnoreCase("camera_dvr_addr") ) ||
				(pref_name.getKey().equalsIgnoreCase("cur_stroka_of_all_canals") ) ||

				(pref_name.getKey().equalsIgnoreCase("tel_sms_to_invoke_server_wifi") ) ||
				(pref_name.getKey().equalsIgnoreCase("tel_sms_to_invoke_server_inet") ) ||
				(pref_name.getKey().equalsIgnoreCase("id_server") ) ||
				
				(pref_name.getKey().equalsIgnoreCase("notification") ) ||
				(pref_name.getKey().equalsIgnoreCase("notification_videocall") ) ||
				(pref_name.getKey().equalsIgnoreCase("notification_relay") ) ||
					
				
				(pref_name.getKey().equalsIgnoreCase("name_system") )
			) { 
				pref_name.setTitle((CharSequence)newValue);
				// The text is read back from the title so the saved string is the CharSequence as
				// set, converted with toString.
				String new_str = pref_name.getTitle().toString();
				MyU.Save_preferences(pref_name.getKey(), new_str);
				
				if(pref_name.getKey().equalsIgnoreCase("name_system") ) {					
				}
				
				if(pref_name.getKey().equalsIgnoreCase("custom_box_email_from")){
					Vars.custom_box_email_from = new_str;		
					on_change_custom_box_email_from();

					set_controls_when_from_email_mode2(false);	
				} else
				
				if(pref_name.getKey().equalsIgnoreCase("camera_dvr_addr") ) {
					Vars.camera_dvr_addr = new_str;
					set_controls_on_can_automatic_camera_dvr_address();
				} else 
				if(pref_name.getKey().equalsIgnoreCase("password_my_hotspot")) {
					Vars.password_my_hotspot = new_str;
					AlarmClassUtils.On_use_my_phone_as_hotspot(Start.it.alarmObj);
				} else if(pref_name.getKey().equalsIgnoreCase("custom_password_box_email")){
					Vars.custom_password_box_email = new_str;						
				} else if(pref_name.getKey().equalsIgnoreCase("custom_smtp_email_from")){	
					Vars.custom_smtp_email_from = new_str;			
				}	
				
				// id_server is saved a second time under the same key; the value is the same as
				// the save just above.
				if(pref_name.getKey().equalsIgnoreCase("id_server") ) {
					Vars.id_server = pref_name.getTitle().toString();
					MyU.Save_preferences("id_server", Vars.id_server);
				}	
			}  else 
			if( (pref_name.getKey().equalsIgnoreCase("password_box_email") ) ) { 
				pref_name.setTitle((CharSequence)newValue);
				MyU.Save_preferences(pref_name.getKey(), pref_name.getTitle().toString());
				final String st_new_stroka = (String)newValue;
				Start.it.alarmObj.is_my_camvizor_emailaddr(this, st_new_stroka);
				Vars.password_box_email = st_new_stroka;
			} else 
			if( (pref_name.getKey().equalsIgnoreCase("box_email_from") ) ) { 
				
				pref_name.setTitle((CharSequence)newValue);
				MyU.Save_preferences(pref_name.getKey(), pref_name.getTitle().toString());
					
				// The password field is enabled only when the new sender address is not one of the
				// app's own addresses, as reported by is_my_camvizor_emailaddr.
				boolean zneach2 = Start.it.alarmObj.is_my_camvizor_emailaddr(this, (String)newValue);
				set_enabled_for_password_box_emai(!zneach2, Vars.password_box_email);
			} 

			// Called for every key that reaches this point, including the text keys above, so the
			// remote-access part sees all non-list changes; the null check only protects this
			// call.
			if(null!= Start.it) Start.it.onPreferenceChange_remote_access(pref_name, newValue);

		
			// The checkbox chains below are separate if statements from the text chains above, so
			// each key is tested again against all of them.
			if(pref_name.getKey().equalsIgnoreCase("can_sms")){ 
				// Each checkbox summary is built as the on/off state line, a newline, then the
				// localised description.
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_SMS_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else	
			if(pref_name.getKey().equalsIgnoreCase("can_sms_callback")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_sms_callback_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else		
			if(pref_name.getKey().equalsIgnoreCase("use_password_enter_to_proga")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"use_password_enter_to_proga_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else		
			if(pref_name.getKey().equalsIgnoreCase("can_EMAIL")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_EMAIL_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else		
			if(pref_name.getKey().equalsIgnoreCase("can_express_EMAIL")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_express_EMAIL_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
				Vars.can_express_EMAIL = (Boolean)newValue;
			} else		
			if(pref_name.getKey().equalsIgnoreCase("can_call")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_call_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else		
			if(pref_name.getKey().equalsIgnoreCase("can_sip_call")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_sip_call_summary"));
				boolean newval = (Boolean)newValue;
				MyU.Save_bool_preferences(pref_name.getKey(), newval);
				Start.it.On_can_sip_call(newval);
			} else 
			if(pref_name.getKey().equalsIgnoreCase("prerecord_dtc")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"prerecord_dtc_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else				
			if(pref_name.getKey().equalsIgnoreCase("can_show_dtc_results")){
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_show_dtc_results_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else				

			if(pref_name.getKey().equalsIgnoreCase("can_black_screen_for_service")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_black_screen_for_service_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else				
				
			if(pref_name.getKey().equalsIgnoreCase("can_change_my_sip_addr")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"can_change_my_sip_addr_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "need_sms_notification_for_battery", MyU.gs(this,"need_sms_notification_for_battery_summary")) ) ||				
				(onPreferenceChange_cbox(pref_name, newValue, "use_ringtone_on_smoke", MyU.gs(this,"use_ringtone_on_smoke_summary")) ) ||		
				(onPreferenceChange_cbox(pref_name, newValue, "can_use_old_api_camera", MyU.gs(this,"can_use_old_api_camera_summary")) ) ||		
				(onPreferenceChange_cbox(pref_name, newValue, "can_telegram_dtc", MyU.gs(this,"can_telegram_dtc_summary")) ) ){
			} else 
			if( onPreferenceChange_cbox(pref_name, newValue, "use_telegram", MyU.gs(this,"Telegram_summary") ) ) {
					Vars.use_telegram = (Boolean)newValue;
					show_pref_use_telegram(Vars.use_telegram);
			} else 
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_telegram_dts", MyU.gs(this,"can_telegram_dts_summary")) ) ||				
				(onPreferenceChange_cbox(pref_name, newValue, "can_telegram_smoke", MyU.gs(this,"can_telegram_smoke_summary")) ) ||				
				(onPreferenceChange_cbox(pref_name, newValue, "can_send_videofile_to_telegram", MyU.gs(this,"can_send_videofile_to_telegram_summary")) ) ){
				
			} else 
			
			if( onPreferenceChange_cbox(pref_name, newValue, "apply_mp4_format", MyU.gs(this,"apply_mp4_format_summary") ) ) {
					Vars.apply_mp4_format = (Boolean)newValue;					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "need_email_notification_for_battery", MyU.gs(this,"need_email_notification_for_battery_summary") ) )) {

			} else

				
			if( onPreferenceChange_cbox(pref_name, newValue, "can_email_dtc", MyU.gs(this,"can_email_dtc_summary") ) ) {
					Vars.can_email_dtc = (Boolean)newValue;
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "can_email_smoke_dtc", MyU.gs(this,"can_email_smoke_dtc_summary") ) ) {
					Vars.can_email_smoke_dtc = (Boolean)newValue;
			}
			
				
			if(pref_name.getKey().equalsIgnoreCase("enable_auto_reply_to_incoming_voice_ring")){ 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"enable_auto_reply_to_incoming_voice_ring_summary"));
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 
			if( (pref_name.getKey().equalsIgnoreCase("use_log") ) ) { 	

				boolean newval = (Boolean)newValue;
				String state = MyU.get_state_bool(this, newval);
				cbox = (CheckBoxPreference) pref_name;				
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"use_log_summary"));		
				MyU.Save_bool_preferences(pref_name.getKey(), newval);
				Vars.use_log = newval;
				Start.it.alarmObj.ON_use_log();
			} else 
			if( (pref_name.getKey().equalsIgnoreCase("BootUpReceiver") ) ) { 

				String state = MyU.get_state_bool(this,(Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				
				cbox.setSummary(state + "\n"+MyU.gs(this, "need_BootUpReceiver_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "can_sms_dtc", MyU.gs(this,"can_sms_dtc_summary"))) {
				
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "use_sms_in_english", MyU.gs(this,"use_sms_in_english_summary") ) ) {
					Vars.use_sms_in_english = (Boolean)newValue;
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_sms_dtc_smoke", MyU.gs(this,"can_sms_dtc_smoke_summary") ) )  ||
				(onPreferenceChange_cbox(pref_name, newValue, "can_call_smoke", MyU.gs(this,"can_call_smoke_summary") ) ) ||
				(onPreferenceChange_cbox(pref_name, newValue, "can_call_flame", MyU.gs(this,"can_call_flame_summary") ) ) ) {
			} else 					
			if( onPreferenceChange_cbox(pref_name, newValue, "use_black_scr_at_call", MyU.gs(this,"use_black_scr_at_call_summary") ) ) {
					Vars.use_black_scr_at_call = (Boolean)newValue;
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_sip_call_smoke", MyU.gs(this,"can_sip_call_smoke_summary") ) ) ||
				(onPreferenceChange_cbox(pref_name, newValue, "enable_videorecord_at_videocall", MyU.gs(this,"enable_videorecord_at_videocall_summary") ) ) ||
				(onPreferenceChange_cbox(pref_name, newValue, "can_sip_call_flame", MyU.gs(this,"can_sip_call_flame") ) ) ||
				(onPreferenceChange_cbox(pref_name, newValue, "can_sms_by_sip_call", MyU.gs(this,"can_sms_by_sip_call_summary") ) )) {
			} else 		
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_video_by_sip_call", MyU.gs(this,"can_video_by_sip_call_summary") ) )) {
					Vars.can_video_by_sip_call = (Boolean)newValue;	
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_sms_dtc_flame", MyU.gs(this,"can_sms_dtc_flame") ) )||
				(onPreferenceChange_cbox(pref_name, newValue, "use_prefer_3G", MyU.gs(this,"use_prefer_3G") ) )||
				(onPreferenceChange_cbox(pref_name, newValue, "can_sms_dts", MyU.gs(this,"can_sms_dts") ) ) ||				
				(onPreferenceChange_cbox(pref_name, newValue, "use_detector_smoke", MyU.gs(this,"use_detector_smoke_summary") ) )||
				(onPreferenceChange_cbox(pref_name, newValue, "use_detector_dtc", MyU.gs(this,"use_detector_dtc_summary") ) )||
				(onPreferenceChange_cbox(pref_name, newValue, "use_detector_dts", MyU.gs(this,"use_detector_dts_summary") ) )) {
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_ip_cam", MyU.gs(this,"enable_ip_cam_summary") ) ) {
					// Enabling the IP camera and the DVR camera both call the same resolver; the
					// flag passed says which one was just chosen, true for IP and false for DVR.
					Vars.enable_ip_cam = (Boolean)newValue;
					boolean enable_ip_cam=true;
					
					Vars.preferences_was_changed_need_restart_camera = true;
					Start.it.alarmObj.resolve_conflict_DVR_and_net_cam(enable_ip_cam);
					set_controls_when_enable_camera(this);
			} else 		
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_dvr_cam", MyU.gs(this,"enable_dvr_cam_summary") ) ) {
					Vars.enable_dvr_cam = (Boolean)newValue;
					boolean enable_ip_cam=false;												
					Vars.preferences_was_changed_need_restart_camera = true;	
					Start.it.alarmObj.resolve_conflict_DVR_and_net_cam(enable_ip_cam);
					set_controls_when_enable_camera(this);
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_native_cam", MyU.gs(this,"enable_native_cam_summary") ) ) {
					Vars.enable_native_cam = (Boolean)newValue;
						
					// The number passed to resolve_conflict_native_usb_cam tells it which source
					// was chosen: 1 here for native, 2 for no camera and 0 for USB.
					Start.it.alarmObj.resolve_conflict_native_usb_cam(1);
					Vars.preferences_was_changed_need_restart_camera = true;
					set_controls_when_enable_camera(this);
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_no_camera", MyU.gs(this,"no_camera_summary") ) ) {
					Vars.enable_no_camera = (Boolean)newValue;
							
					Start.it.alarmObj.resolve_conflict_native_usb_cam(2);
					Vars.preferences_was_changed_need_restart_camera = true;
					set_controls_when_enable_camera(this);
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_low_fps", MyU.gs(this,"enable_low_fps_summary") ) ) {
					Vars.enable_low_fps = (Boolean)newValue;
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_flash_on_start_camera", MyU.gs(this,"enable_flash_on_start_camera_summary") ) ) {
				
					Vars.enable_flash_on_start_camera = (Boolean)newValue;
					if(Vars.enable_flash_on_start_camera) After_changed_can_new_camera2();
			} else 		
			if( onPreferenceChange_cbox(pref_name, newValue, "enable_usb_cam", MyU.gs(this,"enable_usb_cam_summary") ) ) {
				
					Vars.enable_usb_cam = (Boolean)newValue;
					
					Start.it.alarmObj.resolve_conflict_native_usb_cam(0);
					set_controls_when_enable_camera(this);
					Vars.preferences_was_changed_need_restart_camera = true;
					if(Vars.enable_usb_cam) {
						// Turning the USB camera on sets cn_read_inifile to 2 and saves it right
						// away, so the setting is still there after a restart.
						Vars.cn_read_inifile = 2;
						MyU.Save_int_preferences("cn_read_inifile", Vars.cn_read_inifile);
					}
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("use_ringtone_dtc")) ) { 
				// The two ringtone branches compute state but show only the description, so their
				// summaries do not include on or off.
				String state = MyU.get_state_bool(this,(Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
					cbox.setSummary(MyU.gs(this, "use_ringtone_dtc_summary"));
	
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("use_ringtone_videocall")) ) { 
				String state = MyU.get_state_bool(this,(Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;
				
					cbox.setSummary(MyU.gs(this, "use_ringtone_videocall_summary"));	
				
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("send_sms_to_invoke_server_wifi") )) { 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				cbox.setSummary(state+"\n"+MyU.gs(this,"send_sms_to_invoke_server_wifi_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("send_sms_to_invoke_server_inet") )) { 
				String state = MyU.get_state_bool(this, (Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;				
				
				cbox.setSummary(state+"\n"+MyU.gs(this,"send_sms_to_invoke_server_inet_summary"));
					
				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} 

			// The two restart branches and those after them form a new chain, separate from the
			// chain that ends at send_sms_to_invoke_server_inet.
			if( (pref_name.getKey().equalsIgnoreCase("use_restart_proga"))) { 
				String state = MyU.get_state_bool(this,(Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;

				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("use_restart_proga2"))) { 
				String state = MyU.get_state_bool(this,(Boolean)newValue);
				cbox = (CheckBoxPreference) pref_name;

				MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
			}
			else	
			if( (pref_name.getKey().equalsIgnoreCase("use_my_phone_as_server"))) { 
				final String state = get_on_off_bool((Boolean)newValue);				
					// Only the summary update is guarded here; a cast failure skips just the
					// summary, and the save and server update still run.
					try{
							cbox = (CheckBoxPreference) pref_name;
							cbox.setSummary(state+"\n"+MyU.gs(this,"use_my_phone_as_server_summary"));
							
					} catch (Exception e) {;}
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
									
				// The first argument says which server to switch: 1 for the internet server and 2
				// for the Wi-Fi server, with the peer-search toggle also using 2.
				Start.it.alarmObj.On_use_my_phone_as_server(1, 0);					
			} else 
			if( (pref_name.getKey().equalsIgnoreCase("use_my_phone_as_sip_server"))) { 
				final boolean new_val = (Boolean)newValue;
				final String state = get_on_off_bool(new_val);				
					try{
						cbox = (CheckBoxPreference) pref_name;
						cbox.setSummary(state+"\n"+MyU.gs(this,"use_my_phone_as_sip_server_summary"));
					} catch (Exception e) {;}
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
									
					Vars.use_my_phone_as_sip_server = new_val;
					Start.it.alarmObj.On_use_my_phone_as_sip_server(new_val, true, true, 0, true);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("use_my_phone_as_server_wifi"))) { 
				final String state = get_on_off_bool((Boolean)newValue);				
					try{
					cbox = (CheckBoxPreference) pref_name;
					cbox.setSummary(state+"\n"+MyU.gs(this,"use_my_phone_as_server_wifi_summary"));
					
					} catch (Exception e) {;}
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
													
				Start.it.alarmObj.On_use_my_phone_as_server(2, 0);					
			} else	
			if( (pref_name.getKey().equalsIgnoreCase("use_period_searchForPeers"))) {

					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);											
				Start.it.alarmObj.On_use_my_phone_as_server(2, 0);					
			} else	
			if( onPreferenceChange_cbox(pref_name, newValue, "use_sound_detector", MyU.gs(this,"use_voice_detector_summary") ) ) {
					Vars.use_sound_detector = (Boolean)newValue;
					start_control_microphone(Vars.use_sound_detector, true);
			} else	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_use_black_color_smoke", MyU.gs(this,"can_use_black_color_smoke_summary") ) )) { 
					
					
			} else		
			if( (onPreferenceChange_cbox(pref_name, newValue, "enable_smoke_recognition", MyU.gs(this,"enable_smoke_recognition_summary") ) )) { 
					
			} else			
			if( (onPreferenceChange_cbox_PREF_DTC_NANO(this, pref_name, newValue) )) { 
			} else						
			if( (onPreferenceChange_cbox(pref_name, newValue, "enable_flame_recognition", MyU.gs(this,"enable_flame_recognition_summary") ) )) { 
					
			} else		
				
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_my_phone_as_hotspot", MyU.gs(this,"use_my_phone_as_hotspot_summary") ) )) { 
					Vars.use_my_phone_as_hotspot = (Boolean)newValue;
					AlarmClassUtils.On_use_my_phone_as_hotspot(Start.it.alarmObj);
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_geo_location", MyU.gs(this,"use_geo_location_summary") ) )) { 						
					
					// The old and new values and whether permission was already granted are kept
					// in fields; the result comes back later through mHandler (request code 14),
					// and that code uses them. Vars.use_geo_location itself is not changed here.
					old_use_geo_location = Vars.use_geo_location;
					new_use_geo_location = (Boolean)newValue;
					String what_permission = "android.permission.ACCESS_FINE_LOCATION";
					was_permission_GPS = MyU.permission_exists(this, what_permission);
					Start.checkPermission(this, Start.it.alarmObj, what_permission, 14, -1, mHandler, null);
				
			} else	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_email_web_server_by_internet", MyU.gs(this,"can_email_web_server_by_internet_summary") ) )) { 
					
				Vars.can_email_web_server_by_internet = (Boolean)newValue;	
				
			} else 
			
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_receive_sms", MyU.gs(this,"can_receive_sms_summary") ) )) { 

			} else	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_unlimited_web_server_session_long", MyU.gs(this,"use_unlimited_web_server_session_long_summary") ) )) { 
				

				Vars.use_unlimited_web_server_session_long = (Boolean)newValue;	
				set_controls_web_server_lan_options();
					
			} else 
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_my_web_server", MyU.gs(this,"my_web_server_summary") ) )) { 

					Vars.use_my_web_server = (Boolean)newValue;		
					
					// Addresses are shown before the server starts, as the trailing note says;
					// this is the reverse of the internet-server order in the Runnable above.
					show_ipaddr_of_web_servers(this);	//before start				
					Start.it.alarmObj.start_stop_web_server(Vars.use_my_web_server, true);
					
				
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_my_web_server_internet", MyU.gs(this,"use_my_web_server_internet_summary") ) )) { 

				Vars.use_my_web_server_internet = (Boolean)newValue;			
				mHandler.post(after_use_my_web_server_internet_runn);
					
			} else 					
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_vibro_videocall", MyU.gs(this,"use_vibro_videocall_summary") ) )) { 
	
					
			} else 	
			if( onPreferenceChange_cbox(pref_name, newValue, "can_pause_bluetooth", MyU.gs(this,"can_pause_bluetooth_summary") ) ) {
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_ringtone_relay", MyU.gs(this,"use_ringtone_relay_summary") ) )) { 
	
					
			} else 	
						
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_custom_box_email", MyU.gs(this,"use_custom_box_email_summary") ) )) { 		
				Vars.use_custom_box_email = (Boolean)newValue;
				set_controls_when_from_email_mode2(true);	
					
			} else 	
			if((pref_name.getKey().equalsIgnoreCase("can_relay_dtc") ) || (pref_name.getKey().equalsIgnoreCase("can_relay_smoke") ) ||
			   (pref_name.getKey().equalsIgnoreCase("can_relay_sms") ) || (pref_name.getKey().equalsIgnoreCase("can_relay_videocall"))) { 
				Show_mess_payed_version_only();
					
			} else
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_relay_sms", MyU.gs(this,"can_relay_sms_summary") ) )) { 
					zapret_on_set_cbox_freever("can_relay_sms");
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_relay_videocall", MyU.gs(this,"can_relay_videocalls_summary") ) )) { 
					zapret_on_set_cbox_freever("can_relay_videocall");					
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_all_relay", MyU.gs(this,"use_all_relay_summary") ) )) { 
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "enable_record_geo_location", MyU.gs(this,"enable_record_geo_location_summary") ) )) { 
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_camera_for_webserver", MyU.gs(this,"use_camera_for_webserver_summary") ) )) { 
					// The camera permission flow works like the geo-location one: state is kept in
					// fields and the result arrives through mHandler with request code 27, with
					// Vars left unchanged here.
					old_use_camera_for_webserver = Vars.use_camera_for_webserver;
					new_use_camera_for_webserver = (Boolean)newValue;
					String what_permission = "android.permission.CAMERA";
					was_permission_CAMERA = MyU.permission_exists(this, what_permission);
					Start.checkPermission(this, Start.it.alarmObj, what_permission, 27, -1, mHandler, null);					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_send_mail_geo", MyU.gs(this,"can_send_mail_geo_summary") ) )||
				(onPreferenceChange_cbox(pref_name, newValue, "can_send_sms_geo", MyU.gs(this,"can_send_sms_geo_summary") ) )) { 

					
			} else 							
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_cleaner2", MyU.gs(this,"can_cleaner_summary") ) )) { 
				Vars.can_cleaner2 = (Boolean)newValue;
								
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "use_raspisanie_nowrite", MyU.gs(this,"use_raspisanie_nowrite_summary") ) )) { 
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_use_USB_cam", MyU.gs(this,"can_use_USB_cam_summary") ) )) { 
					
			} else             	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_photo_record", MyU.gs(this,"can_photo_record_summary") ) )) { 
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_photorecord_to_cloud", MyU.gs(this,"can_photorecord_to_cloud_summary") ) )) { 
					
					
			} else 
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_photorecord_to_mail", MyU.gs(this,"can_photorecord_to_mail_summary") ) )) { 
					
			} else  
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_photo_record_by_button", MyU.gs(this,"can_photo_record_by_button_summary") ) )) { 
					
			} else 		
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_photorecord_to_sdcard", MyU.gs(this,"can_photorecord_to_sdcard_summary") ) )) { 
					
			} else 		
			if( (onPreferenceChange_cbox(pref_name, newValue, "enable_all_alarms", MyU.gs(this,"enable_all_alarms_summary") ) )) { 
					
					
			} else 	
			if( (onPreferenceChange_cbox(pref_name, newValue, "enable_audio_record", MyU.gs(this,"enable_audio_record_summary") ) )) { 
					
				boolean enable_audio_record = (Boolean)newValue;
				
					// Audio permission is requested only when recording is switched on; switching
					// it off needs no permission.
					if(enable_audio_record)Start.checkPermission(this, Start.it.alarmObj, "android.permission.RECORD_AUDIO", 5, -1, mHandler, null);
					
			} else 		    
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_automatic_camera_ip_address", MyU.gs(this,"can_automatic_camera_ip_address_summary") ) )) { 
					Vars.can_automatic_camera_ip_address = (Boolean)newValue;
					set_controls_on_can_automatic_camera_ip_address();
										
			} else 	
			
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_automatic_camera_dvr_address", MyU.gs(this,"can_automatic_camera_dvr_address_summary") ) )) { 
					Vars.can_automatic_camera_dvr_address = (Boolean)newValue;
					set_controls_on_can_automatic_camera_dvr_address();
										
			} else 		    
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_videorecord_to_cloud", MyU.gs(this,"can_videorecord_to_cloud_summary") ) )) { 
					
					
														
			} else			
			if( (onPreferenceChange_cbox(pref_name, newValue, "can_videorecord_to_youtube", MyU.gs(this,"can_videorecord_to_youtube_summary") ) )) { 
					boolean newval = (Boolean)newValue;	
					// The free build allows this only while now_mirrow_mission holds. Otherwise
					// switching it on saves false and shows the limit message, but the method
					// still returns true, so the checkbox itself may show the new value.
					boolean free_ver_but_can = !Consts.FREE_VERSION || MyU.now_mirrow_mission();
					if(!free_ver_but_can && newval){	//не разрешено, но
						MyU.Save_bool_preferences(pref_name.getKey(), false);
						Start.it.submit(this, "oper_limit_full", null, null, null,null, null);					
					}else{
						Vars.can_videorecord_to_youtube = newval;
					}
					
			} else		        
			if( (onPreferenceChange_cbox(pref_name, newValue, "prerecord_dtc_ipcam", MyU.gs(this,"prerecord_dtc_summary")) ) ||				
				(onPreferenceChange_cbox(pref_name, newValue, "can_use_native_cam", MyU.gs(this,"can_use_native_cam_summary")  )) ||				
				(onPreferenceChange_cbox(pref_name, newValue, "use_flash", MyU.gs(this,"use_flash_summary")  )) )		 {

			} else 	
						
			if( (pref_name.getKey().equalsIgnoreCase("use_cloude_disk") )) {
					String state = MyU.get_state_bool(this, (Boolean)newValue);
					cbox = (CheckBoxPreference) pref_name;				
					cbox.setSummary(state+"\n"+MyU.gs(this,"use_cloude_disk_summary"));
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
					Vars.use_cloude_disk = (Boolean)newValue;
					setcontrols((Boolean)newValue);
					// The three cloud toggles run the same steps and differ only in the Vars field
					// and the call after setcontrols: On_use_cloude with 1 here, or
					// On_use_cloude_google with 0 for Google Drive, 1 for OneDrive and 2 for
					// YouTube.
					Start.it.alarmObj.On_use_cloude(true,1);
					show_icons_for_cloude(this);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("use_cloude_google_disk") )) {
					String state = MyU.get_state_bool(this, (Boolean)newValue);
					cbox = (CheckBoxPreference) pref_name;				
					cbox.setSummary(state+"\n"+MyU.gs(this,"use_cloude_disk_summary"));
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
					Vars.use_cloude_google_disk = (Boolean)newValue;
					setcontrols((Boolean)newValue);	
					Start.it.alarmObj.On_use_cloude_google(this, true, 0, null,null);
					show_icons_for_cloude(this);
			} else
			if( (pref_name.getKey().equalsIgnoreCase("use_cloude_onedrive_disk") )) {
					String state = MyU.get_state_bool(this, (Boolean)newValue);
					cbox = (CheckBoxPreference) pref_name;				
					cbox.setSummary(state+"\n"+MyU.gs(this,"use_cloude_disk_summary"));
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
					Vars.use_cloude_onedrive_disk = (Boolean)newValue;
					setcontrols((Boolean)newValue);	 
					Start.it.alarmObj.On_use_cloude_google(this, true, 1, null,null);
					show_icons_for_cloude(this);
			} else 	
			if( (pref_name.getKey().equalsIgnoreCase("use_youtube") )) {
					String state = MyU.get_state_bool(this, (Boolean)newValue);
					cbox = (CheckBoxPreference) pref_name;				
					
					MyU.Save_bool_preferences(pref_name.getKey(), (Boolean)newValue);
					Vars.use_youtube = (Boolean)newValue;
					Start.it.alarmObj.On_use_cloude_google(this, true, 2, null,null);
									
			} else				 
			  if((pref_name.getKey().equalsIgnoreCase("public_link_to_cloude") ) ){  
			  }  
		} catch(Exception e){}
		
		// True lets the framework keep newValue even when a branch above rejected or reverted it.
		return true;  
	 }
 
}
