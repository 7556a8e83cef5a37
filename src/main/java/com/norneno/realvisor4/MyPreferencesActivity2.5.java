package com.norneno.realvisor4;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.google.drive.CloudUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class MyPreferencesActivity2 extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	public static MyPreferencesActivity2 					it=null;
	CheckBoxPreference 										cbox;
	int 													curr_relay=-1;
	
	boolean page_dts=false;
	Timer timer_microphone=null;
	final Handler mHandler = new Handler(); 
	
    final Runnable get_sound = new Runnable() 
    { 
      public void run()
      {
    	  do_get_sound();
      }
    };
	
	SeekBarPreference sb_dts=null;
	SeekBarPreference_smp sb_microphone=null;
	
	@Override
	public void onResume()
	{
		super.onResume();

		try
		{
			// Published first so other code can reach this instance while the rest of onResume
			// runs; any exception stops the remaining steps silently.
			it=this;
			set_icon_all(this);
			set_controls_vpn();
			start_control_microphone(Vars.use_sound_detector, true);
			
			// After a cloud account change the stored token is made null so the next cloud access
			// starts over.
			if (Vars.was_changed_account_for_cloude)
				On_was_changed_account_for_cloude();
			
			show_box_email_to_ifCan();
			show_box_email_to_web_server_by_internet_ifCan();
			
			show_ipaddr_of_web_servers(this);
			
			show_my_telephone();
			show_tel_call();
			show_tel_sip_call();
			
			show_sms_call();
			
			set_controls_when_enable_camera(this);
			set_controls_on_can_automatic_camera_dvr_address();
			show_icons_for_cloude(this);
			set_controls_when_from_email_mode2(false);
			set_controls_hotspot();
			MyU.set_list(this, this, "dtc_mode", Vars.dtc_mode, true);
			
			// Called a second time after the other controls are updated, at the end of onResume.
			show_ipaddr_of_web_servers(this);
		}
		catch (Exception e)
		{
		}
	}

	private void On_was_changed_account_for_cloude()
	{
		try
		{
			Start.it.alarmObj.CloudeObj.make_null_Token();
		}
		catch (Exception e)
		{
		}
	}
	
	private void start_control_microphone(boolean yes_use_sound_detector, boolean yes_permission)
	{
		// Only acts when page_dts is true; otherwise the microphone controls and timer are left as
		// they are.
		if (page_dts)
		{
			Vars.use_sound_detector=yes_use_sound_detector;
			
			boolean escape=(Start.it==null);
			if (!escape)
				Start.it.alarmObj.On_use_Audio_recorderer(false);

			// Controls are enabled only when the detector is on and permission is granted;
			// Vars.use_sound_detector above keeps the unmasked flag.
			yes_use_sound_detector=yes_use_sound_detector&&yes_permission;
			sb_microphone=(SeekBarPreference_smp)findPreference("input_sound");
			sb_dts=(SeekBarPreference)findPreference("dts_porog100");

			MyU.set_sb_pref(this, "dts_porog100", Vars.dts_porog100);
			
			ListPreference what_microphone=(ListPreference)findPreference("what_microphone");
			if (what_microphone!=null)
				what_microphone.setEnabled(yes_use_sound_detector);
			if (sb_microphone!=null)
				sb_microphone.setEnabled(yes_use_sound_detector);
			if (sb_dts!=null)
				sb_dts.setEnabled(yes_use_sound_detector);
			
			// The meter timer follows the same enabled state as the controls, so disabled controls
			// are never refreshed.
			start_stop_microphone_timer(yes_use_sound_detector);			
		}
	}
	
	private void do_get_sound()
	{
		// Nothing is sampled while now_mirrow_mission() holds.
		if (!MyU.now_mirrow_mission())
		{
			boolean escape=(Start.it==null);
			if (!escape)
				escape=(Start.it.alarmObj.audioRecoderer==null);
			if (!escape)
			{
				try
				{
					int signal100 = Start.it.alarmObj.audioRecoderer.conver100(-1);
					if (sb_microphone!=null)
					{
						sb_microphone.on_change_seekbar2(signal100);
						if (Vars.myprefs!=null)
							Vars.dts_porog100=Vars.myprefs.getInt("dts_porog100",20);
						// The right side turns red only when the level is strictly above the
						// threshold; with threshold 20, a level of 20 stays uncoloured and 21
						// turns red.
						boolean yes_red=(signal100>Vars.dts_porog100);
						sb_microphone.set_right_seekbar_color(yes_red);
					}
				}
				catch (Exception e)
				{
				} 
			}
		}
	}
	
	public void start_stop_microphone_timer(boolean yes_start)
	{
		try
		{
			if (yes_start)
		    {
		      // A second start while the timer runs is ignored, so repeated onResume calls never
		      // stack timers.
		      if (timer_microphone==null)
		      {
		    	  timer_microphone=new Timer();
		    	  // 200 ms period with zero initial delay gives about 5 meter refreshes per
		    	  // second, the first one immediately.
		    	  int interval_timer=200;
		    	  // Runs on the Timer's own thread, so it only posts to mHandler; every preference
		    	  // widget is touched later on the main thread inside do_get_sound.
		    	  timer_microphone.scheduleAtFixedRate(new TimerTask() 
			      {
					@Override
					public void run()
					{
			            // Dropping any still-queued run before posting keeps at most one pending
			            // do_get_sound on the UI thread, so a slow UI cannot build a backlog of 5
			            // ticks per second.
			            mHandler.removeCallbacks(get_sound);
			            mHandler.post(get_sound);
					}
			      }, 0, interval_timer);
		      }
		    }
		    else
		    {
		      if (timer_microphone!=null)
		      {
		        timer_microphone.cancel();
		        // Clearing the field lets a later start create a new Timer, since a cancelled
		        // Timer cannot be scheduled again.
		        timer_microphone=null;
		      }
		    }
		}
		catch (Exception p)
		{
		}
	}
	
	private void show_my_telephone()
	{
		boolean yes_enable=false;
		
		PreferenceScreen ps2=(PreferenceScreen)findPreference("telephone");
		if (ps2!=null)
			ps2.setEnabled(yes_enable);
	}

	private void setIcon_scr(String key,String icon_name,boolean yes_enable)
	{
		PreferenceScreen ps=(PreferenceScreen)findPreference(key);
		if (ps!=null)
		{
			try
			{
				Drawable icon=null;
				if (yes_enable)
					icon=getResources().getDrawable(MyU.gd(this, icon_name));
		    	ps.setIcon(icon);
		    	ps.setEnabled(yes_enable);
			}
			catch (Exception e)
			{
			}
		}
	}
	
	private void start_MainPageActivity_ifneed(Context context)
	{
	}
	
	private void set_controls_when_photo_write_mode()
	{
		boolean yes_enabled=true;
		Drawable icon=getResources().getDrawable(MyU.gd(this, "shop"));
		PreferenceScreen ps=(PreferenceScreen)findPreference("photo_record_common_scr");
		if (ps!=null)
		{
			ps.setIcon(icon);
			ps.setEnabled(yes_enabled);
		}
	}
	
	private void fill_edit(EditTextPreference edit,String s_var,boolean yes_enable)
	{
		if (edit!=null)
		{
			edit.setEnabled(yes_enable);
			// Disabled fields show a single space instead of the stored value, and the Vars value
			// is left unchanged.
			if (yes_enable)
				edit.setText(s_var);
			else
				edit.setText(" ");
		}
	}
	
	private void set_controls_when_from_email_mode22222222222()
	{
		boolean use_CORPORATIVE_MAILBOX_FROM=MyU.check_use_CORPORATIVE_MAILBOX_FROM();
		
		EditTextPreference edit=(EditTextPreference)findPreference("custom_box_email_from");
		fill_edit(edit,Vars.custom_box_email_from,!use_CORPORATIVE_MAILBOX_FROM);
		
		EditTextPreference edit1=(EditTextPreference)findPreference("custom_password_box_email");
		fill_edit(edit1,Vars.custom_password_box_email,!use_CORPORATIVE_MAILBOX_FROM);
		
		EditTextPreference edit2=(EditTextPreference)findPreference("custom_smtp_email_from");
		fill_edit(edit2,Vars.custom_smtp_email_from,!use_CORPORATIVE_MAILBOX_FROM);
	}
	
	public static PreferenceScreen set_controls_when_enable(PreferenceActivity activity,
															boolean yes_enable,
															String key,int id)
	{
    	PreferenceScreen res=null;
    	try
    	{
			PreferenceScreen ps=(PreferenceScreen)activity.findPreference(key);
			res=ps;
			if (ps!=null)
			{
				// The drawable is loaded even when disabled, then dropped, so a disabled screen
				// ends up with no icon.
				Drawable icon=activity.getResources().getDrawable(id);
				if (!yes_enable)
					icon=null;
				ps.setIcon(icon);
			}
    	}
    	catch (Exception e)
    	{
    	}
		return res;
	}
	
	public static void set_controls_when_enable_camera(PreferenceActivity activity)
	{
		PreferenceScreen ps;
		boolean is_visible;
		
		set_controls_when_enable(activity, Vars.enable_usb_cam,	"USB_camera_scr",	MyU.gd(activity, "shop"));
		set_controls_when_enable(activity, Vars.enable_ip_cam,	"setup_enable_ip_cam_scr",MyU.gd(activity, "shop"));
		
		set_controls_when_enable(activity, Vars.enable_native_cam,	"native_camera_scr",MyU.gd(activity, "shop"));
		set_controls_when_enable(activity, Vars.enable_no_camera,	"no_camera_scr",	MyU.gd(activity, "shop"));
		
		// The DVR entry gets an icon only if it is enabled and Consts.DAHUA_DVR_VERSION is set;
		// without that flag it is disabled and hidden whatever the user chose.
		ps=set_controls_when_enable(activity, Vars.enable_dvr_cam && Consts.DAHUA_DVR_VERSION,	"setup_enable_dvr_cam_scr",MyU.gd(activity, "shop"));
		if (ps!=null)
		{
			is_visible=Consts.DAHUA_DVR_VERSION;
			ps.setEnabled(is_visible);
			if (!is_visible)
				MyU.set_screen(activity, "setup_enable_dvr_cam_scr", "", "", is_visible, is_visible, null);
		}
		
		is_visible=true;
		// USB and IP camera screens are both shown and enabled only on devices where hasUSBFeature
		// is true.
		is_visible=MyU.hasUSBFeature(activity);

		ps=MyU.set_screen(activity, "USB_camera_scr", null, null, is_visible, is_visible, null);
		if (ps!=null)
			ps.setEnabled(is_visible);

		ps=MyU.set_screen(activity, "setup_enable_ip_cam_scr", null, null, is_visible, is_visible, null);
		if (ps!=null)
			ps.setEnabled(is_visible);
	}
	
	private void check_cleaner()
	{
		try
		{
			Vars.myprefs=MyU.get_my_pref(this, null);
			if (Vars.myprefs!=null)
			{
				// 170 is used when "cleaner" is unset; check_presence_SD_CARD runs only when the
				// stored value differs from the one in Vars.
				int Vars_meg_need_leave_at_SD=Vars.myprefs.getInt("cleaner", 170);
				boolean changed=(Vars_meg_need_leave_at_SD!=Vars.meg_need_leave_at_SD);
				Vars.meg_need_leave_at_SD=Vars_meg_need_leave_at_SD;
				if (changed)
					Start.it.alarmObj.check_presence_SD_CARD(null);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
    public void onDestroy()
    {
		// Only a relay index above 0 triggers update_relay_arr; both the local and the shared Vars
		// copy then return to -1.
		boolean can_update_relay_arr=(curr_relay>0);
		if (can_update_relay_arr)
		{
    		update_relay_arr();
    		curr_relay=-1;
			Vars.curr_relay=-1;
    	}

		check_cleaner();
		
		try
		{
	        // Clears the static reference only if it still points to this instance, so a newer
	        // instance set in its own onResume is not wiped out.
	        if (this==it)
	        	it=null;
			
			if (Start.it!=null)
				Start.it.do__destroy_MyPreferencesActivity();
		}
		catch (Exception e)
		{
		}

		try
		{
			// The timer must be cancelled before the activity goes away, or it keeps posting
			// get_sound after destruction.
			start_stop_microphone_timer(false);
		}
		catch (Exception e)
		{
		}
		
        super.onDestroy();
    }
	
	private void set_cbox_ver(String key,String st_summary,boolean s_var,boolean yes_enabled,boolean show_onoff)
	{
		try
		{
			CheckBoxPreference cbox=(CheckBoxPreference)findPreference(key);
			String summary=MyU.get_state_bool_ver(this,s_var)+"\n";
			if (!show_onoff)
				summary="";
			if (cbox!=null)
			{
				cbox.setSummary(summary+st_summary);
				cbox.setOnPreferenceChangeListener(this);
				cbox.setChecked(s_var);
				cbox.setEnabled(yes_enabled);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public static boolean onPreferenceChange_cbox(	Preference preference,Object newValue,
													String key,String s_summary)
	{
		boolean res=false;
		
		try
		{
			Vars.preferences_was_changed=true;
			// Matches the key case-insensitively; false means another handler should be tried, but
			// preferences_was_changed is set either way.
			if (preference.getKey().equalsIgnoreCase(key))
			{
				String summary="";
				CheckBoxPreference cbox=(CheckBoxPreference)preference;
				cbox.setSummary(summary+s_summary);
				MyU.Save_bool_preferences(preference.getKey(),(Boolean)newValue);
				res=true;
			}
		}
		catch (Exception e)
		{
		}
		return res;
	}
	
	public static boolean onPreferenceChange_cbox_PREF_DTC_NANO(
									PreferenceActivity 								activity, 
									Preference 										preference, 
									Object 											newValue)
	{
		boolean res=true;
		// The first key that matches wins; when neither matches res is false and nothing is saved.
		if (onPreferenceChange_cbox(preference,newValue,"enable_smoke_slow_dtc",MyU.gs(activity,"enable_smoke_slow_dtc_summary")))
			Vars.enable_smoke_slow_dtc=(Boolean)newValue;
		else
		if (onPreferenceChange_cbox(preference,newValue,"enable_fluence_motion",MyU.gs(activity,"enable_fluence_motion_summary")))
			Vars.enable_fluence_motion=(Boolean)newValue;
		else
			res=false;
		
		// The value was already saved inside onPreferenceChange_cbox, so this saves the same key a
		// second time.
		if (res)
    		MyU.Save_bool_preferences(preference.getKey(),(Boolean)newValue);
		return res;
	}
	
	private void when_changed_dtc_mode(int dtc_mode)
	{
		int n_mode;
		int porog_sensitivity_dtc=20;
		int min_width_object_as_part_of_frame100=10;
		int minimal_Continuous_duration_msec=800;
		int fps_dtc=7;
		
		n_mode=dtc_mode;
		// Mode 2 uses 20/8/800 ms/7 fps and mode 3 uses 35/15/1300 ms/6 fps; any other mode except
		// 1 gets the defaults 20/10/800 ms/7 fps.
		switch (n_mode)
		{
			case 2: {	porog_sensitivity_dtc				=20;
						min_width_object_as_part_of_frame100=8;
						minimal_Continuous_duration_msec	=800;
						fps_dtc								=7;
						break;
					}
			case 3: {	porog_sensitivity_dtc				=35;
						min_width_object_as_part_of_frame100=15;
						minimal_Continuous_duration_msec	=1300;
						fps_dtc								=6;
						break;
					}
		}
		
		// Mode 1 changes nothing and shows no toast.
		if (n_mode!=1)
		{
			set_new_dtc_mode(porog_sensitivity_dtc,
							min_width_object_as_part_of_frame100,
							minimal_Continuous_duration_msec,
							fps_dtc);
		
		    String st_toast_message=MyU.gs(this,"dtc_settings_changed");
			MyU.Show_toast(this,st_toast_message,-2);
		}
	}
	
	private void set_new_dtc_mode(	
									int sensitivity_dtc,
									int min_width_object_as_part_of_frame100,
									int minimal_Continuous_duration_msec,
									int fps_dtc
    								)
    {
    	Vars.porog_dtc_recognition_procent100=sensitivity_dtc;
    	MyU.set_sb_pref(this, "porog_dtc_recognition_procent100", Vars.porog_dtc_recognition_procent100);
    	MyU.Save_int_preferences("porog_dtc_recognition_procent100", Vars.porog_dtc_recognition_procent100);
    	
    	// The width argument is stored into the min height setting.
    	Vars.min_height_object_as_part_of_frame100=min_width_object_as_part_of_frame100;
    	MyU.set_sb_pref_size(this, "min_height_object_as_part_of_frame100", Vars.min_height_object_as_part_of_frame100);
    	MyU.Save_int_preferences("min_height_object_as_part_of_frame100",Vars.min_height_object_as_part_of_frame100);

    	// Max height is only redrawn from its current value, not changed.
    	MyU.set_sb_pref_size(this, "max_height_object_as_part_of_frame100", Vars.max_height_object_as_part_of_frame100);
    	
    	Vars.minimal_Continuous_duration_msec=minimal_Continuous_duration_msec;
    	MyU.set_sb_pref(this, "minimal_Continuous_duration_msec", Vars.minimal_Continuous_duration_msec);
    	MyU.Save_int_preferences("minimal_Continuous_duration_msec",Vars.minimal_Continuous_duration_msec);
    	
    	Vars.fps_dtc=fps_dtc;
    	MyU.set_sb_pref(this, "fps_dtc", Vars.fps_dtc);
    	MyU.Save_int_preferences("fps_dtc",Vars.fps_dtc);
    }
	
	public static void set_controls_pref_dtc_nano(
										PreferenceActivity 								activity, 
										Preference.OnPreferenceChangeListener 			listener)
	{
		MyU.set_list(activity, listener, "dtc_mode", Vars.dtc_mode, true);
	}
	
	public static void set_controls_pref_dtc_nano2(
										PreferenceActivity 								activity, 
										Preference.OnPreferenceChangeListener 			listener)
	{
		try
		{
			MyU.set_sb_pref(activity, "porog_dtc_recognition_procent100",Vars.porog_dtc_recognition_procent100);
			MyU.set_sb_pref_size(activity, "min_height_object_as_part_of_frame100",Vars.min_height_object_as_part_of_frame100);
			MyU.set_sb_pref_size(activity, "max_height_object_as_part_of_frame100",Vars.max_height_object_as_part_of_frame100);
			MyU.set_sb_pref(activity, "minimal_Continuous_duration_msec",Vars.minimal_Continuous_duration_msec);
			MyU.set_sb_pref(activity, "fps_dtc",Vars.fps_dtc);
			MyU.set_sb_pref(activity, "delay_dtc_before_zoom_sec",Vars.delay_dtc_before_zoom_sec);
			
			String key="PreferenceScreen_dtc_setup";
			PreferenceScreen ps=(PreferenceScreen)activity.findPreference(key);
			if (ps!=null)
			{
				Drawable icon=activity.getResources().getDrawable(MyU.gd(activity, "free"));
				ps.setIcon(icon);
			}
		}
		catch (Exception e)
		{
		}
	}

	public void show_controls_for_cloude_yandex()
	{
		show_controls_for_cloude(Vars.use_cloude_disk,"use_cloude_disk","use_cloude_disk_summary",Vars.public_url_to_cloude_drive,"public_link_to_cloude","PreferenceCategory_public_link_to_cloude_summary",
								"limit_space_for_cloude_folder_mb",Vars.limit_space_for_cloude_folder_mb,"scr_public_link_to_cloude",null,null,null);
	}
	
	public void show_controls_for_cloude_google()
	{
		// index of the Google Drive service in CloudUtils.cloud_core
		int need__cloud_service_ind=0;
		String cloude_user_name=null;
		// A null slot means no signed-in service, and the user name is passed as null.
		if (CloudUtils.cloud_core[need__cloud_service_ind]!=null)
			cloude_user_name=CloudUtils.cloud_core[need__cloud_service_ind].user_name;
		show_controls_for_cloude(Vars.use_cloude_google_disk,
								 "use_cloude_google_disk",
								 "use_cloude_disk_summary",
								 Vars.public_url_to_cloude_google_drive,
								 "public_url_to_cloude_google_drive",
								 "PreferenceCategory_public_link_to_cloude_summary",
								 "limit_space_for_cloude_google_folder_mb",
								 Vars.limit_space_for_cloude_google_folder_mb,
								 "scr_public_link_to_cloude_google",
								 "scr_logout_cloud",
								 cloude_user_name,
								 null);
	}
	
	public void show_controls_for_cloude_onedrive()
	{
		// index of the OneDrive service in CloudUtils.cloud_core
		int need__cloud_service_ind=1;
		String cloude_user_name=null;
		if (CloudUtils.cloud_core[need__cloud_service_ind]!=null)
			cloude_user_name=CloudUtils.cloud_core[need__cloud_service_ind].user_name;
		show_controls_for_cloude(Vars.use_cloude_onedrive_disk,
								 "use_cloude_onedrive_disk",
								 "use_cloude_disk_summary",
								 Vars.public_url_to_cloude_onedrive_drive,
								 "public_url_to_cloude_onedrive_drive",
								 "PreferenceCategory_public_link_to_cloude_summary",
								 "limit_space_for_cloude_onedrive_folder_mb",
								 Vars.limit_space_for_cloude_onedrive_folder_mb,
								 "scr_public_link_to_cloude_onedrive",
								 "scr_logout_cloud_onedrive",
								 cloude_user_name,
								 null);
	}
	
	private void start_google_disk_settings()
	{
		addPreferencesFromResource(MyU.gl(this, "preference_cloude_google"));
		show_controls_for_cloude_google();
	}
	
	public void show_controls_for_youtube()
	{
		// index of the YouTube service in CloudUtils.cloud_core
		int need__cloud_service_ind=2;
		String user_name=null;
		if (CloudUtils.cloud_core[need__cloud_service_ind]!=null)
			user_name=CloudUtils.cloud_core[need__cloud_service_ind].user_name;
	
		show_controls_for_cloude(Vars.use_youtube,
								 "use_youtube",
								 "youtube_summary",
								 Vars.public_link_to_youtube,
								 "public_link_to_youtube",
								 "PreferenceCategory_public_link_to_youtube_summary",
								 "",
								 -1,
								 "scr_public_link_to_youtube",
								 "scr_logout_youtube",user_name,
								 "scr_test_youtube");
	}
	
	public void show_controls_for_cloud_service(int ind_service)
	{
		switch (ind_service)
		{
			// Indexes match the cloud_core slots: 0 Google Drive, 1 OneDrive, 2 YouTube; other
			// values do nothing.
			case 0: 	show_controls_for_cloude_google();break;
			case 1: 	show_controls_for_cloude_onedrive();break;
			case 2: 	show_controls_for_youtube();break;
		}
	}
	
	public static void on_change_custom_box_email_from()
    {
    	String custom_box_email_from2=correct_email_from(Vars.custom_box_email_from);
    	// A non-null result from correct_email_from is the only case that rewrites the address and
    	// may fill in an empty password.
    	boolean yes_yandex=(custom_box_email_from2!=null);
    	if (yes_yandex)
    	{
    		Vars.custom_box_email_from=custom_box_email_from2;
    		if (MyU.Str_is_empty(Vars.custom_password_box_email))
    		{
    			Vars.custom_password_box_email="zxcvbnmnbvcxz";
    			MyU.Save_preferences("custom_password_box_email",Vars.custom_password_box_email);
    		}
    	}
        
        String mail_server=MyU.extract_mail_server(Vars.custom_box_email_from);
        // Returns early when the mail server part is unchanged, so a user-edited SMTP value is
        // kept until the domain changes.
        boolean can_abort=mail_server.equalsIgnoreCase(Vars.old_custom_box_email_from_server);
        if (!can_abort)
		{
        	Vars.old_custom_box_email_from_server=mail_server;
        	
			String new_custom_smtp_email_from=AlarmClassUtils.get_custom_smtp(mail_server);
			// An unknown server gives an empty SMTP string rather than null.
			if (new_custom_smtp_email_from==null)
				new_custom_smtp_email_from="";
			Vars.custom_smtp_email_from=new_custom_smtp_email_from;
			
			MyU.Save_preferences("custom_smtp_email_from", Vars.custom_smtp_email_from);
			MyU.Save_preferences("old_custom_box_email_from_server_KEY",Vars.old_custom_box_email_from_server);
		}
    }
	
	private void set_controls_hotspot()
	{
		PreferenceScreen ps=(PreferenceScreen)findPreference("scr_enable_wifi_spot2");
		if (ps!=null)
		{
			try
			{
				String wifi_arr[]=getResources().getStringArray(MyU.garr(this, "wifi_names"));
				// The index from get_select_wifi_spot is used directly; an index outside wifi_arr
				// throws and the title is left unchanged.
				int ind=Pref_wifi.get_select_wifi_spot(Vars.what_mission);
				String s_title=wifi_arr[ind];
		    	ps.setTitle(s_title);
			}
			catch (Exception e)
			{
			}
		}
	}
	
	private void restart_microphone()
	{
		if (Start.it!=null)
		{
			try
			{
				String sh_message=MyU.gs(this,"restart_microphone");
				MyU.Show_toast(this,sh_message,-2);
				Start.it.alarmObj.stop_audioRecoderer(false);
				Start.it.alarmObj.post_On_use_Audio_recorderer();
			}
			catch (Exception e)
			{
			}
		}
	}
}
