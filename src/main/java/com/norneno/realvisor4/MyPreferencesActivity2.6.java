package com.norneno.realvisor4;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class MyPreferencesActivity2 extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	CheckBoxPreference cbox;
	RingtonePreference ringlist;
	int curr_relay = -1;
	boolean page_dts = false;
	final Handler mHandler = new Handler();

	

	private void show_controls_for_relay()
	{
		String xml = "preference_relay";
		boolean can_use_rele_to_recharge_battery = false;
		// The shared relay index is published before the layout is chosen; the battery test and
		// later code read Vars.curr_relay, not the field.
		Vars.curr_relay = curr_relay;

		// Only the one relay number reserved for battery control, in battery-recharge mode, gets
		// the battery layout; every other relay gets the normal per-relay options.
		if ((Vars.relays_mode == Consts.use_rele_to_recharge_battery_MODE) && (Vars.curr_relay == Consts.NUM_RELAY_TO_CONTROL_BATT))
			can_use_rele_to_recharge_battery = true;

		if (can_use_rele_to_recharge_battery) xml = "preference_relay_battery";
		addPreferencesFromResource( MyU.gl(this,xml) );
		PreferenceScreen ps = (PreferenceScreen) findPreference("scr_relay_help");
		String what_relay = MyU.gs(this,"relay") +" "+curr_relay;
		String text = what_relay;
		if (ps != null) ps.setTitle(text);
		 
		if (!(can_use_rele_to_recharge_battery))
		{
			// get_relay may return null for an index with no relay entry; the checkboxes then stay
			// at their XML defaults.
			MyU.TRelay relay = MyU.get_relay(curr_relay);	// определяется  по curr_relay
			if (relay!=null)
			{
				MyU.set_cbox (this,this,"can_relay_dtc"		,MyU.gs(this,"can_relay_dtc_summary")		, relay.on_dtc		,true,false);
				MyU.set_cbox (this,this,"can_relay_smoke"	,MyU.gs(this,"can_relay_smoke_summary")		, relay.on_smoke	,true,false);
				MyU.set_cbox (this,this,"can_relay_sms"		,MyU.gs(this,"can_relay_sms_summary")		, relay.on_sms		,true,false);
				MyU.set_cbox (this,this,"can_relay_videocall",MyU.gs(this,"can_relay_videocalls_summary")	, relay.on_videocall,true,false);

				MyU.set_sb_pref(this,"relay_leng_sec"  		,relay.relay_leng_sec);
			}
		}
		else
		{
			MyU.set_sb_pref (this,"min_avail_Battery_Level"  	,Vars.min_avail_Battery_Level);
			MyU.set_sb_pref (this,"max_avail_Battery_Level"    	,Vars.max_avail_Battery_Level);
			MyU.set_sb_pref (this,"autotest_relay_minutes"    	,Vars.autotest_relay_minutes);
			MyU.set_cbox (this,this,"use_ringtone_relay",MyU.gs(this,"use_ringtone_relay_summary")	, Vars.use_ringtone_relay,true,false);
			ringlist = (RingtonePreference)findPreference("notification_relay"); 
			if (ringlist!=null)
			 {
				// The ringtone preference shows the stored notification value as its title, and
				// this activity is registered to hear when it changes.
				ringlist.setTitle(Vars.notification_relay);
				ringlist.setOnPreferenceChangeListener(this);
			 }
		}
	}

	private void update_relay_arr()
	{
		try
		{
			 MyU.TRelay relay = MyU.get_relay(curr_relay);	// определяется  по curr_relay
			 if (relay!=null)
			 {
				// In the free version the detector-driven triggers are forced off regardless of
				// the checkboxes. on_sms is left as it was, not cleared.
				boolean yes_free = Consts.FREE_VERSION;
				if (yes_free)
				{
					relay.on_dtc 		= false;
					relay.on_smoke 		= false;
					relay.on_videocall 	= false;
				}
				else
				{
					relay.on_dtc 		= MyU.get_cbox(this,"can_relay_dtc"); 
					relay.on_smoke 		= MyU.get_cbox(this,"can_relay_smoke");
					relay.on_sms 		= MyU.get_cbox(this,"can_relay_sms");
					relay.on_videocall 	= MyU.get_cbox(this,"can_relay_videocall");
				}
				// Pulse length is read in both versions, then the whole relay array is written
				// back by read_save_relay_arr(false, ...).
				relay.relay_leng_sec= MyU.get_sb_pref(this,"relay_leng_sec"); 
				relay.read_save_relay_arr(false,this);
			}
		}
		catch (Exception e) {}
	}

	private void set_controls_relay()
	{
		boolean yes;
		// In battery-recharge mode the summary always shows the battery explanation, even when
		// Bluetooth LE is available.
		if (Vars.relays_mode == Consts.use_rele_to_recharge_battery_MODE)  yes = false;
		else	yes = Vars.can_ble;

		PreferenceScreen ps = (PreferenceScreen) findPreference("scr_relay1");
		String sammary = MyU.gs(this,"settings_relay"); 		
		if (ps != null)
		{
			if (!yes)	sammary = MyU.gs(this,"can_use_rele_to_recharge_battery_summary");   
			ps.setSummary(sammary);
		}
	}

	private void show_sms_call()
	{
		try
		{
			final PreferenceScreen ps = (PreferenceScreen) findPreference("scr_where_sms_call");
			if (ps!= null)
			{
				String add1 = "";
				// Extra numbers are appended only when non-empty, so one number gives "A" and
				// three give "A, B, C". An empty second number with a set third gives "A, C".
				if (!MyU.Str_is_empty(Vars.tel_sms2)) add1 = ", "+Vars.tel_sms2;
				String add2 = "";
				if (!MyU.Str_is_empty(Vars.tel_sms3)) add2 = ", "+Vars.tel_sms3;
				add1 += add2;
				String summ = Vars.tel_sms + add1;
				ps.setSummary(summ); 
			}
		}
		catch (Exception e){}
	}

	private void show_tel_call()
	{
		try
		{
			final PreferenceScreen ps = (PreferenceScreen) findPreference("scr_where_tel_call");
			if (ps!= null)
			{
				String add1 = "";
				if (!MyU.Str_is_empty(Vars.tel_call2)) add1 = ", "+Vars.tel_call2;
				String add2 = "";
				if (!MyU.Str_is_empty(Vars.tel_call3)) add2 = ", "+Vars.tel_call3;
				add1 += add2;
				String summ = Vars.tel_call + add1;
				ps.setSummary(summ); 
			}
		}
		catch (Exception e){}
	}
	
	private void show_tel_sip_call()
	{
		try
		{
			final PreferenceScreen ps = (PreferenceScreen) findPreference("scr_where_tel_sip_call");
			if (ps!= null)
			{
				String add1 = "";
				if (!MyU.Str_is_empty(Vars.tel_sip_call2)) add1 = ", "+Vars.tel_sip_call2;
				// SIP has only two destinations; the same empty-check rule applies to the second.
				String summ = Vars.tel_sip_call	 + add1;
				ps.setSummary(summ); 
			}
		}
		catch (Exception e){}
	}

	/**
	 * Returns true in the free version after forcing the given key off in saved preferences and
	 * showing the limit notice; callers should then reject the change. A null key only shows the
	 * notice.
	 */
	private boolean zapret_on_set_cbox_freever(String key)
	{
		boolean zapret = Consts.FREE_VERSION;
		if (zapret)
		{
			if (key != null) MyU.Save_bool_preferences (key,false);
			Start.it.submit(this,"oper_limit_full",null,null,null,null,null);
		}
		return zapret;
	}
	
	// Accepts only "d" followed by 8 digits; adds the Yandex domain when no domain is given, otherwise null
	private static String correct_email_from(String custom_box_email_from)
	{
		final String YANDEX_MAIL = "@yandex.ru";
		final String AMPERSAND   = "@";
		
		String res=custom_box_email_from;
		if (MyU.Str_is_empty(custom_box_email_from)) return null;
		
		// Only names starting with "d" qualify; everything else yields null. The check runs on the
		// lowercased copy, but the returned string keeps the caller's original case.
		String custom_box_email_fromL = custom_box_email_from.toLowerCase();
		boolean my_yandex = custom_box_email_fromL.startsWith("d"); 
		if (!my_yandex) return null;
		
		int pos1 = custom_box_email_fromL.indexOf(AMPERSAND);
		String mail_name;
		// The leading "d" is dropped, so "d12345678@host" gives mail_name "12345678". A name with
		// an "@" but no "d" prefix never reaches here.
		if (pos1 != -1) mail_name =custom_box_email_fromL.substring(1,pos1);
		else			mail_name =custom_box_email_fromL.substring(1);
		mail_name = mail_name.trim();
		
		// Exactly eight characters after "d" and before any "@", counted after trimming;
		// "d1234567" fails, as does "d123456789".
		my_yandex = (mail_name.length()==8);
		
		if (my_yandex)
		{
			boolean err=false;
			// Integer.valueOf accepts a leading sign, so eight characters like "-1234567" pass
			// this check too. Eight digits always fit in an int, so overflow cannot occur here.
			try {Integer.valueOf(mail_name).intValue(); } catch (Exception e) { err=true;}
			my_yandex = !(err);
		}
		
		// The domain is appended only when none was typed. An address that already carries any
		// "@domain" is returned as given, untrimmed.
		if ((my_yandex) && (!(custom_box_email_fromL.contains(AMPERSAND))))
		{
			res = res.trim();
			res+=YANDEX_MAIL; 
		}

		if (!(my_yandex)) res = null;
		
		return res;
	}
	
	private void set_controls_videorecord(boolean reset)
	{
		// A reset closes this page and reopens it with the video-record data URI, so the layout is
		// rebuilt for the new write mode. Nothing else is loaded here in that case.
		if (reset){
			finish();
			Uri data = Uri.parse(MyU.gs(this,"data_videorecord"));
			MyU.Call_page(this,MyPreferencesActivity2.class,data,null,null);
		}
		else
		{
			// Write modes 0 to 3 each have their own layout; any other value loads no layout, and
			// the setters below then find no preferences.
			if (Vars.writemode == 0)  addPreferencesFromResource(MyU.gl(this,"preference_videorecord"));
			else 					  if (Vars.writemode == 1)  addPreferencesFromResource(MyU.gl(this,"preference_videorecord_cont"));
									  else 					  if (Vars.writemode == 2)  addPreferencesFromResource(MyU.gl(this,"preference_videorecord_nowrite"));
															  else 					  if (Vars.writemode == 3)  addPreferencesFromResource(MyU.gl(this,"preference_videorecord_by_button"));

			set_controls_preference_videorecord();
		}
	}
	
	private void set_controls_preference_videorecord()
	{
		MyU.set_list  (this,this,"write_mode"   			,Vars.writemode,true);
		MyU.set_sb_pref (this,"recordleng",Vars.recordleng);
		MyU.set_sb_pref (this,"Num_buffer_frames",Vars.Num_buffer_frames);
		MyU.set_sb_pref (this,"postrecord_dtc"	,Vars.postrecoding_sec);
		MyU.set_cbox (this,this,"apply_mp4_format"		,MyU.gs(this,"apply_mp4_format_summary")	, Vars.apply_mp4_format  ,true,false);
		MyU.set_cbox (this,this,"prerecord_dtc"			,MyU.gs(this,"prerecord_dtc_summary")		, Vars.yes_prerecord_dtc,true,false);
		MyU.set_cbox (this,this,"use_raspisanie_nowrite",MyU.gs(this,"use_raspisanie_nowrite_summary")	, Vars.use_raspisanie_nowrite,true,false);
		setcontrols(Vars.use_raspisanie_nowrite);
		MyU.set_cbox (this,this,"enable_audio_record"	,MyU.gs(this,"enable_audio_record_summary")			, Vars.enable_audio_record ,true,false);

		MyU.set_cbox (this,this,"can_videorecord_to_cloud"	,MyU.gs(this,"can_videorecord_to_cloud_summary")	, Vars.can_videorecord_to_cloud ,true,false);
		
		boolean enabled = true;
		MyU.set_cbox (this,this,"can_photo_record_by_button"	,MyU.gs(this,"can_photo_record_by_button_summary")		, Vars.can_photo_record_by_button ,enabled,false);

		MyU.set_cbox (this,this,"can_videorecord_to_youtube"	,MyU.gs(this,"can_videorecord_to_youtube_summary")	, Vars.can_videorecord_to_youtube ,true,false);

		String key = "what_detectors_to_record_video";
		PreferenceScreen ps  = (PreferenceScreen) findPreference(key);
		if (ps!=null)
		{
			  Drawable icon  = getResources().getDrawable(MyU.gd(this,"flame36"));
			  ps.setIcon(icon);
		}
	}
	
	private void Show_mess_payed_version_only()
	{
		if (Consts.FREE_VERSION)
		{
			String text2 = MyU.gs(this,"oper_limit_full2")+" "+
						   MyU.gs(this,"id_limitations_FREEVERSION");
			Start.it.submit(this,"oper_limit_full",null,null,null,null,null);
		}
	}

	public static void on_data_change_dtc	(PreferenceActivity prefActivity ,Preference.OnPreferenceChangeListener listener )
	{
		String pref="preference_dtc_nano2";
		// The dialog theme uses a separate resource whose name ends in "_dialog"; both resources
		// must exist with matching keys.
		if (Vars.Use_Dialog_theme) pref+="_dialog";
		prefActivity.addPreferencesFromResource( MyU.gl(prefActivity,pref) );

		set_controls_pref_dtc_nano2(prefActivity,listener );
		MyU.set_sb_pref_size (prefActivity,"max_height_object_as_part_of_frame100",Vars.max_height_object_as_part_of_frame100);
	}
	
	public static void on_data_dtc_options(PreferenceActivity prefActivity ,Preference.OnPreferenceChangeListener listener )
	{
		prefActivity.addPreferencesFromResource( MyU.gl(prefActivity,"preference_dtc_nano_options") );


		MyU.set_cbox (prefActivity,listener,"enable_fluence_motion"		,MyU.gs(prefActivity,"enable_fluence_motion_summary")		, Vars.enable_fluence_motion ,true,false);
		MyU.set_cbox (prefActivity,listener,"enable_smoke_slow_dtc"		,MyU.gs(prefActivity,"enable_smoke_slow_dtc_summary")		, Vars.enable_smoke_slow_dtc ,true,false);
		MyU.set_sb_pref (prefActivity,"fluence_motion"					,Vars.fluence_motion 		);
	}

	public static void on_data_dtc_smoke(PreferenceActivity prefActivity ,Preference.OnPreferenceChangeListener listener )
	{
		// Smoke settings open when the feature is licensed or in mirror mode; otherwise only the
		// limit message is shown and no layout is added.
		boolean enabled = MyU.Check_enable_smoke_and_flame() || MyU.now_mirrow_mission();
		if (!enabled)
			Start.it.submit(prefActivity,"oper_limit_full_smoke",null,null,null,null,null);
		else
		{
			String pref="preference_dtc_smoke_and_flame";
			if (Vars.Use_Dialog_theme) pref+="_dialog";

			prefActivity.addPreferencesFromResource( MyU.gl(prefActivity,pref) );

			MyU.set_cbox (prefActivity,listener,"enable_smoke_recognition"	,MyU.gs(prefActivity,"enable_smoke_recognition_summary")		, Vars.enable_smoke_recognition ,enabled,false);
			// Flame recognition stays disabled in the free version even when smoke recognition is
			// allowed.
			enabled = !(Consts.FREE_VERSION);
			MyU.set_cbox (prefActivity,listener,"enable_flame_recognition"	,MyU.gs(prefActivity,"enable_flame_recognition_summary")		, Vars.enable_flame_recognition ,enabled,false);
			MyU.set_sb_pref (prefActivity,"Period_analysis_smoke_and_flame_dtc_ms"	,Vars.Period_analysis_smoke_and_flame_dtc_ms);
			
			MyU.set_sb_pref (prefActivity,"porog_dtc_recognition_procent100",Vars.porog_dtc_recognition_procent100);
			MyU.set_sb_pref_size (prefActivity,"smallest_size_of_smoke_proc",Vars.smallest_size_of_smoke_proc100);
			MyU.set_sb_pref_size (prefActivity,"max_height_object_as_part_of_frame100",Vars.max_height_object_as_part_of_frame100);
		}
	}
	
	private void After_changed_can_new_camera2()
	{
		final String title = MyU.gs(this,"show_monitor");
		final String title_header = MyU.gs(this,"show_monitor2");
		// The confirmation dialog gets the handler and show_monitor_runn, which restarts the
		// monitor with the detector screen.
		Start.it.submit(this,title_header,title,mHandler,show_monitor_runn,null,null);
	}
	
	private void set_cotrols_on_dtc_smoke_options()
	{
		SeekBarPreference sb;
		MyU.set_sb_pref (this,"number_consecutive_detections",Vars.number_consecutive_detections);
		sb = MyU.set_sb_pref (this,"max_interval_consecutive_detections_sec",Vars.max_interval_consecutive_detections_sec); if ((sb != null) && (Vars.number_consecutive_detections>1))	{}
		MyU.set_list  (this,this,"smoke_orientation"   			,Vars.smoke_orientation,true);
	}
	
	public static void set_cotrols_on_dtc_smoke_options(PreferenceActivity prefActivity ,Preference.OnPreferenceChangeListener listener )
	{
		String pref="preference_dtc_smoke_options_dialog";
		prefActivity.addPreferencesFromResource( MyU.gl(prefActivity,pref) );
	
		MyU.set_sb_pref (prefActivity,"number_consecutive_detections",Vars.number_consecutive_detections);
		MyU.set_sb_pref (prefActivity,"max_interval_consecutive_detections_sec",Vars.max_interval_consecutive_detections_sec);
	}

	final Runnable show_monitor_runn = new Runnable()
	{
		public void run()
		{
			Start.it.restart_monitor_w_dtc_screen();
		}
	};

	private void show_preference_dts(int yes_deny)
	{
		// Marks this instance as showing the sound-detector page.
		page_dts = true;
	
		// A yes_deny of 0 means allowed; any other value shows the controls disabled.
		boolean enabled = (yes_deny == 0)?true:false;
		addPreferencesFromResource( MyU.gl(this,"preference_dts")  );

		String summary;
		// No null check: the "preference_dts" layout must define "use_sound_detector", or
		// setSummary throws.
		cbox = (CheckBoxPreference)findPreference("use_sound_detector");
		summary = MyU.get_state_bool  (this,Vars.use_sound_detector);
		cbox.setSummary(summary+"\n"+ MyU.gs(this,"use_voice_detector_summary"));
		cbox.setOnPreferenceChangeListener(this);
		cbox.setChecked(Vars.use_sound_detector);
		cbox.setEnabled(enabled);

		MyU.set_list  (this,this,"what_microphone"   		,Vars.what_microphone,enabled);
		start_control_microphone(Vars.use_sound_detector,enabled);
	}

	private void show_preference_photo_record()
	{
		addPreferencesFromResource( MyU.gl(this,"preference_photo_record") );
		String summary = "";

		CheckBoxPreference cbox = (CheckBoxPreference)findPreference("can_photo_record");
		if (cbox != null)
		{
			cbox.setSummary(summary+ MyU.gs(this,"can_photo_record_summary"));
			cbox.setOnPreferenceChangeListener(this);
			cbox.setChecked(Vars.can_photo_record);
		}

		cbox = (CheckBoxPreference)findPreference("can_photorecord_to_cloud");
		summary = MyU.get_state_bool_ver  (this,Vars.can_photorecord_to_cloud);
		if (cbox != null)
		{
			cbox.setSummary(summary+ "\n"+MyU.gs(this,"can_photorecord_to_cloud_summary"));
			cbox.setOnPreferenceChangeListener(this);
			cbox.setChecked(Vars.can_photorecord_to_cloud);
		}
		
		cbox = (CheckBoxPreference)findPreference("can_photorecord_to_mail");
		summary = MyU.get_state_bool_ver  (this,Vars.can_photorecord_to_mail);
		if (cbox != null)
		{
			cbox.setSummary(summary+ "\n"+MyU.gs(this,"can_photorecord_to_mail_summary"));
			cbox.setOnPreferenceChangeListener(this);
			cbox.setChecked(Vars.can_photorecord_to_mail);
		}

		MyU.set_cbox (this,this,"can_photorecord_to_sdcard",MyU.gs(this,"can_photorecord_to_sdcard_summary"),Vars.can_photorecord_to_sdcard,true,true);
	
		MyU.set_list  (this,this,"photo_formatsize"   		,Vars.photo_formatsize		,true);
		MyU.set_list  (this,this,"photo_write_mode"   		,Vars.photo_write_mode		,true);
		set_controls_when_photo_write_mode();
	}

	private void set_enable_audio_record(int yes_deny)
	{
		// Only the denied case acts: audio recording is turned off, saved, and its checkbox is
		// shown disabled. An allowed result changes nothing.
		boolean yes_enable = yes_deny == 0? true:false;
		if (!yes_enable) 
		{
			Vars.enable_audio_record = false;
			MyU.Save_bool_preferences("enable_audio_record", Vars.enable_audio_record);
			MyU.set_cbox (this,this,"enable_audio_record"	,MyU.gs(this,"enable_audio_record_summary")			, Vars.enable_audio_record ,yes_enable,false);
		}
			
	}

	private void show_preference_call(int yes_deny)
	{
		boolean yes_can_add = (yes_deny == 0)?true:false;
		addPreferencesFromResource( MyU.gl(this,"preference_alarm_call") );
		show_tel_call();

		CheckBoxPreference cbox = (CheckBoxPreference)findPreference("can_call");
		String summary="";
		if (cbox != null)
		{
			cbox.setSummary(summary+ MyU.gs(this,"can_call_summary"));
			cbox.setChecked(Vars.can_call);
			cbox.setOnPreferenceChangeListener(this);
			cbox.setEnabled(yes_can_add);
		}
		MyU.set_cbox (this,this,"can_call_smoke",MyU.gs(this,"can_call_smoke_summary"),Vars.can_call_smoke,yes_can_add,false);
		MyU.set_cbox (this,this,"can_call_flame",MyU.gs(this,"can_call_flame_summary"),Vars.can_call_flame,yes_can_add,false);
		MyU.set_cbox (this,this,"use_black_scr_at_call",MyU.gs(this,"use_black_scr_at_call_summary"),Vars.use_black_scr_at_call,yes_can_add,false);
	}

	private void show_preference_GPS(int yes_deny,boolean yes_load_xml)
	{
		// Location is usable only with both the fine-location permission and the device feature;
		// without either, geo-location is switched off and saved before anything else, even when
		// the page is not shown.
		boolean can_permission = (MyU.permission_exists(this,Manifest.permission.ACCESS_FINE_LOCATION) && MyU.hasFeature(this,PackageManager.FEATURE_LOCATION)) ? true : false; 
		if (!can_permission)
		{
			Vars.use_geo_location = false;
			MyU.Save_bool_preferences("use_geo_location",Vars.use_geo_location);
		}

		// A denial (1) stops after the forced switch-off. Other values still update the controls,
		// but only 0 loads the layout.
		if (yes_deny == 1) return;

		if ((yes_deny == 0) && yes_load_xml)
			addPreferencesFromResource( MyU.gl(this,"preference_geo") );
		
		boolean yes_ok = false;

		PreferenceScreen ps;
		ps= (PreferenceScreen)findPreference("scr_help_geo_location");
		if ( (ps!=null) && (!Vars.ngps))
		{
			String s_file = MyU.gs(Start.it,"data_help_web_server_login");
			Uri data = Uri.parse(s_file);
			ps.getIntent().setData(data);
		}

		set_icon(this,"scr_Telegram_title","telegram32",true);
		
		// No null check: with yes_deny other than 0 or 1, or yes_load_xml false, the geo layout
		// must already be loaded or this throws.
		cbox = (CheckBoxPreference)findPreference("use_geo_location");
		yes_ok = true;
		cbox.setOnPreferenceChangeListener(this);
		cbox.setChecked(Vars.use_geo_location);
		cbox.setEnabled(yes_ok);
		// The dependent geo options are enabled only when location is both switched on and
		// permitted.
		boolean enabled =   (Vars.use_geo_location && can_permission)   ?true:false;

		MyU.set_cbox (this,this,"use_camera_for_webserver",MyU.gs(this,"use_camera_for_webserver_summary")	, Vars.use_camera_for_webserver  	,true,false);
		MyU.set_cbox (this,this,"enable_record_geo_location",MyU.gs(this,"enable_record_geo_location_summary")	, Vars.enable_record_geo_location  	,enabled,false);
		MyU.set_PreferenceScreen (this,"scr_geo_location_options",MyU.gs(this,"Options_geo"),MyU.gs(this,"geo_location_options"),enabled);
		MyU.set_PreferenceScreen (this,"scr_test_gps",MyU.gs(this,"test_gps"),MyU.gs(this,"test_gps_summary"),enabled);
		
		int can_geo_location = MyU.canGetLocation(this);
		// A result of 0 from canGetLocation posts message 199 to the alarm object, carrying that 0
		// as its argument.
		if (can_geo_location == 0) Start.it.alarmObj.postmess_from_thread(199,can_geo_location,0,0,0,0,0,"","","",null);
	}
}
