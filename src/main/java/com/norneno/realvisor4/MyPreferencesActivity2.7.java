package com.norneno.realvisor4;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

	@SuppressWarnings("deprecation")
	public class MyPreferencesActivity2 extends PreferenceActivity 
	implements Preference.OnPreferenceChangeListener
	{
	/**
	 * Static reference to the current instance, used by static helpers and by the runnable that
	 * closes the page. It may be null.
	 */
	public static MyPreferencesActivity2  it = null;
	CheckBoxPreference   cbox;
	ListPreference list = null;
    int err=0;
    
    final Handler mHandler = new Handler();

    

    @SuppressWarnings("deprecation")
	public void show_preference_GPS_options()
    {
    	boolean enabled = true;
    	
		list = (ListPreference) findPreference("geo_provider");
		if (list!=null)
		{
			list.getValue();
			// Vars.geo_provider is used as an index into the list entries, and the title then
			// shows the chosen entry's text.
			list.setValueIndex(Vars.geo_provider );
			list.setTitle(list.getEntry());
			list.setOnPreferenceChangeListener(this); 
			list.setEnabled(enabled);
		}    
		SeekBarPreference sb = MyU.set_sb_pref(this, "geo_min_interval_sec", Vars.geo_min_interval_sec);
		if (sb != null) sb.setEnabled(enabled);
		sb = MyU.set_sb_pref(this, "geo_min_distance_m", Vars.geo_min_distance_m);
		if (sb != null) sb.setEnabled(enabled);
    }
    private void show_preference_relay(int yes_deny)
    {
        boolean can_permission=(yes_deny==PackageManager.PERMISSION_GRANTED);
        // Relay controls need both BLE support and the granted permission. Otherwise they are
        // shown disabled.
        boolean can_ble = Vars.can_ble && can_permission;
    	addPreferencesFromResource(MyU.gl(this, "preference_relay_all"));
        MyU.set_cbox(this, this, "can_pause_bluetooth",  MyU.gs(this,"can_pause_bluetooth_summary" ),  Vars.can_pause_bluetooth, can_ble, false);
        MyU.set_cbox(this, this, "use_all_relay",  MyU.gs(this,"use_all_relay_summary" ),  Vars.use_all_relay, can_ble, false);
        ListPreference list =MyU.set_list(this, this, "relays_mode",  Vars.relays_mode, true);
        if (list != null) list.setEnabled(can_ble);
        set_controls_relay();
    }
    private void show_preference_camera(int yes_deny)
    {
        boolean enabled=(yes_deny==PackageManager.PERMISSION_GRANTED);
    	addPreferencesFromResource(MyU.gl(this, "preference_camera"));

        // Opening this page always turns the native camera on and resolves the conflict with the
        // USB camera first. The checkbox below therefore always shows checked.
        if (!Vars.enable_native_cam)
        {
        	Vars.enable_native_cam= true;	
            Start.it.alarmObj.resolve_conflict_native_usb_cam(1);
        }
        MyU.set_cbox(this, this, "enable_native_cam",  MyU.gs(this,"enable_native_cam_summary" ),  Vars.enable_native_cam, enabled, false);

	    // A stored index outside the list's entries, or any other failure, is swallowed and leaves
	    // the list unconfigured. The camera_index block below follows the same rule.
	    try
	    {
			ListPreference listp = (ListPreference) findPreference("camera_formatsize"); 
						
			if (listp != null)
			{
				listp.setValueIndex(Vars.camera_formatsize);
				listp.setTitle(listp.getEntry());
				listp.setOnPreferenceChangeListener(this); 
				listp.setEnabled(enabled);
			} 
	    } catch (Exception e){  }
	    try
	    {				
			ListPreference list0 = (ListPreference) findPreference("camera_index"); 
			if (list0 != null)
			{
				list0.setValueIndex(Vars.camera_index);
				list0.setTitle(list0.getEntry());
				list0.setOnPreferenceChangeListener(this); 
				list0.setEnabled(enabled);
			} 
	    } catch (Exception e){  }
	    PreferenceScreen ps = (PreferenceScreen)findPreference("scr_camera_options");
	    if (ps != null) ps.setEnabled(enabled);
    }

    private void show_preference_READ_PHONE_STATE(int yes_deny)
    {
    	boolean enabled=false;
    	if (yes_deny==PackageManager.PERMISSION_GRANTED)
    	{
    		enabled=true;
    		Start.it.after_get_permission_READ_PHONE_STATE();
    	}
    	show_MyPhoneParamsActivity(enabled);
    }

    private void show_MyPhoneParamsActivity2222(boolean can_permission)
    {
    }

    private void show_MyPhoneParamsActivity(boolean can_permission)
    {
        // finish() only schedules the close. The rest of this method still runs, so the common
        // preferences are loaded and the phone parameters page is opened only when permission was
        // granted.
        finish();
        if (can_permission)
        {
            pref_common();
            MyU.Call_page (this, MyPhoneParamsActivity.class, null, null, null);
        }
    }
    private void show_preference_sms(int yes_deny)
    {
        boolean enabled=(yes_deny==PackageManager.PERMISSION_GRANTED);

        addPreferencesFromResource(MyU.gl(this, "preference_alarm_sms"));

        show_sms_call();

        cbox = (CheckBoxPreference) findPreference("can_sms_callback");
        if (cbox != null)
        {
            cbox.setSummary(MyU.gs(this,"can_sms_callback_summary" ) );
            cbox.setChecked(Vars.can_sms_callback);
            cbox.setOnPreferenceChangeListener(this);
            cbox.setEnabled(enabled);
        }

        // can_sms_dtc stays enabled even when the SMS permission is denied. The other SMS options
        // follow the grant result.
        MyU.set_cbox(this, this, "can_sms_dtc",  MyU.gs(this,"can_sms_dtc_summary" ),  Vars.can_sms_dtc, true, false);
        MyU.set_cbox(this, this, "can_sms_dts",  MyU.gs(this,"can_sms_dts_summary" ),  Vars.can_sms_dts, enabled, false);


        MyU.set_cbox(this, this, "can_sms_dtc_smoke",  MyU.gs(this,"can_sms_dtc_smoke_summary" ),  Vars.can_sms_dtc_smoke, enabled, false);        
        MyU.set_cbox(this, this, "can_sms_dtc_flame",  MyU.gs(this,"can_sms_dtc_flame_summary" ),  Vars.can_sms_dtc_flame, enabled, false);

        PreferenceScreen ps = (PreferenceScreen)findPreference("scr_test_sms" );
		if (ps!=null) ps.setEnabled(enabled);			    
    }

   
    private void show_preference_webserver_by_internet(int yes_deny)
    {
    	// Web server preferences are added only on a grant. The phone screen below is updated
    	// either way, and its visibility depends on the manifest, not on the grant result.
    	if (yes_deny==PackageManager.PERMISSION_GRANTED)
    	{
        	addPreferencesFromResource(MyU.gl(this, "preference_web_server_by_internet"));
    	}
        boolean yes_visible = AlarmClassUtils.exist_permission_in_manifest(this, Manifest.permission.READ_PHONE_STATE );
        MyU.set_PreferenceScreen(this, "Pref_My_telephone", MyU.gs(this, "Another"), MyU.gs(this,"My_telephone_summary" ), yes_visible);

    }
    /**
     * Each old/new pair holds the setting's value before and after the change that triggered a
     * permission request. Which value is restored depends on the answer.
     */
    boolean old_use_geo_location=false;
    boolean new_use_geo_location=false;
    boolean old_use_camera_for_webserver=false;
    boolean new_use_camera_for_webserver=false;
    private void Update_geo_settings (int yes_deny)
    {
    	// 1 means the permission was denied, so the previous value is restored. Any other value
    	// applies the requested one. The result is saved and the checkbox redrawn in both cases.
    	if (yes_deny==1)
    	{
    		Vars.use_geo_location=old_use_geo_location;
    	}
    	else
    	{
    		Vars.use_geo_location=new_use_geo_location;
    	}
        MyU.Save_bool_preferences("use_geo_location"   , Vars.use_geo_location     );

        MyU.set_cbox(this, this, "use_geo_location",  MyU.gs(this,"PreferenceCategory_geo_summary" ),  Vars.use_geo_location, true, false);

        show_preference_GPS(0, false);
    }
    private void Update_geo_camera_settings (int yes_deny)
    {
    	// Same rule as the geo setting: a denial reverts to the old value.
    	if (yes_deny==1)
    	{
    		Vars.use_camera_for_webserver=old_use_camera_for_webserver;
    	}
    	else
    	{
    		Vars.use_camera_for_webserver=new_use_camera_for_webserver;
    	}
        MyU.Save_bool_preferences("use_camera_for_webserver"   , Vars.use_camera_for_webserver     );

        MyU.set_cbox(this, this, "use_camera_for_webserver",  MyU.gs(this,"use_camera_for_webserver_summary" ),  Vars.use_camera_for_webserver, true, false);

        show_preference_GPS(0, false);
    }


    // yes_deny: 0 = granted, 1 = denied; code_permission: the request code of the permission
    public void React_to_permission(int  yes_deny, int code_permission)
    {
        // Each request code maps to the page or setting that asked for the permission. Codes with
        // no branch here are ignored.
        if      (code_permission==5)
        {
            show_preference_dts(yes_deny);
            set_enable_audio_record(yes_deny);
        }
        else if (code_permission==11) show_preference_sms(yes_deny);
        else if (code_permission==25) show_preference_webserver_by_internet(yes_deny);
        else if (code_permission==12) show_preference_call(yes_deny);
        else if (code_permission==14) Update_geo_settings(yes_deny);
        else if (code_permission==27) Update_geo_camera_settings(yes_deny);
        else if (code_permission==15) show_preference_relay(yes_deny);
        else if (code_permission==16) show_preference_camera(yes_deny); 
        else if (code_permission==26) my_show_webserver_account(yes_deny);          
        else if (code_permission==20) show_preference_READ_PHONE_STATE(yes_deny);
    }
    @SuppressLint("NewApi")
	@Override
	    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
	    {
	    	 try
		         {
		         	// An empty grantResults array counts as denied, so an interrupted request
		         	// still posts a result. The outcome goes out as message 193 with 0 for granted
		         	// or 1 for denied plus the request code, instead of being handled directly
		         	// here.
		         	if (grantResults.length > 0	&& grantResults[0] == PackageManager.PERMISSION_GRANTED) // PERMISSION_GRANTED
				    {
		         		Start.it.alarmObj.postmess_from_thread(193, 0, requestCode, 0, 0, 0,0, "", "", "", null);
		         	}
				     else
					{
				         Start.it.alarmObj.postmess_from_thread(193, 1, requestCode, 0, 0, 0,0, "", "", "", null);
				     }  
		         }
		         catch (Exception e)
		         {
	        	     // Any exception here, for example when Start.it or its alarmObj is not set,
	        	     // is swallowed and no reaction is posted.
	        	     err=0;
		         }		    	
	    }	 

    private void show_webserver_account()
        {
            Runnable show_webserver_account_runn=new Runnable()
            {
                             @Override
                             public void run()
                             {
                                 // Closes whichever instance is current when the submit finishes,
                                 // which may not be the one that started it.
                                 if (it!=null) it.finish();
                             }
            };

            Start.submit(this, "oper_login_webserver", null, mHandler, null,show_webserver_account_runn, null);
        }
    private void my_show_webserver_account(int yes_deny)
    {
        if (yes_deny==PackageManager.PERMISSION_GRANTED)
        {
            show_webserver_account();
        }
        else finish();
    }

    public void start_video_w_permissions (int old_yes_deny, int old_permission_code)
    {
        try
        {
            String permission_code2=null;
            int  resume_permit_code1=0;
            int  resume_permit_code2=9;
            // Code 7 is not handled directly. It chains into a request for external storage,
            // passing 9 as both resume codes, and the result comes back through the usual
            // permission path.
            if   (old_permission_code==7)
            {
                permission_code2 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                resume_permit_code1= 9;
            }
            if (permission_code2!=null)
                Start.checkPermission(this, Start.it.alarmObj, permission_code2, resume_permit_code1, resume_permit_code2, mHandler,null);
            else
            {
                // Only codes that React_to_permission knows are forwarded. Any other code ends
                // here without effect.
                if (
                    old_permission_code == resume_permit_code2
                        || old_permission_code == 11
                        || old_permission_code == 12
                        || old_permission_code == 15
                        || old_permission_code == 14
                        || old_permission_code == 16
                        || old_permission_code == 26
                        || old_permission_code == 27
                        || old_permission_code == 20
                        || old_permission_code == 25
                        || old_permission_code == 5
                   )
                    React_to_permission(old_yes_deny, old_permission_code);
            }
        } catch (Exception e){  }
    }


    private void pref_common()
     {
        String xml= "preference_common";
        // When Vars.ndscp is set, the alternate layout is loaded in place of the common one.
        if (Vars.ndscp) xml= "preference_common_endo";
         addPreferencesFromResource(MyU.gl(this, xml));
         // The phone screen icon reflects whether READ_PHONE_STATE is declared in the manifest,
         // not whether it is granted.
         boolean enabled = AlarmClassUtils.exist_permission_in_manifest(this, Manifest.permission.READ_PHONE_STATE );
         setIcon_scr("Pref_My_telephone", "gadget32", enabled);        
     }

     
     public static void show_ipaddr_of_web_servers(PreferenceActivity  prefActivity)
     {
         try
         {
             String web_server_by_localnet = MyU.gs(prefActivity, "off_web_server");
             String web_server_by_internet = MyU.gs(prefActivity,  "off_web_server");
             // The internet label changes only when both the local and the internet server are on.
             // Otherwise it shows the "off" text.
             if (Vars.use_my_web_server_internet && Vars.use_my_web_server)
                 web_server_by_internet = MyU.gs(prefActivity, "now_connecting_to_web_server_internet");
             if (Vars.use_my_web_server) {
                 if (Vars.IP_ADDR_webserver == null)
                     web_server_by_localnet = MyU.gs(prefActivity, "now_connecting_to_web_server");
                 else {
                     web_server_by_localnet = Vars.IP_ADDR_webserver;
                     if (!MyU.Str_is_empty(Vars.Internet_IP_ADDR_webserver) && Vars.use_my_web_server_internet)
                         web_server_by_internet = MyU.replace_all(Vars.Internet_IP_ADDR_webserver, '*');
                 }
                 boolean exists_internet = MyU.check_presence_Internet(prefActivity);
                 // With no Internet connection, the internet title is replaced by a notice,
                 // overriding any address set above.
                 if (!exists_internet) web_server_by_internet = MyU.gs(prefActivity, "no_exists_internet");
             }
             boolean enabled_lan = MyU.check_exists_webserver_LOCALNET();
             boolean enabled_inet = MyU.check_exists_webserver_INTERNET();

             set_icon(prefActivity, "scr_web_server_by_localnet", "wifi32", enabled_lan);
             set_icon(prefActivity, "scr_web_server_by_internet", "internet_server32", enabled_inet);
             MyU.can_use_geolocation(prefActivity);

             String summary = MyU.gs(prefActivity, "web_server_by_localnet_summary");
             // The local IP is placed in front of the summary only when the LAN server exists.
             if (enabled_lan) summary = Vars.IP_ADDR_webserver + "\n" + summary;
             MyU.set_PreferenceScreen(prefActivity, "scr_web_server_by_localnet", web_server_by_localnet, summary, true);

             summary = MyU.gs(prefActivity, "web_server_by_internet_summary");
             boolean yes_visible = Vars.use_my_web_server_internet;
             MyU.set_PreferenceScreen(prefActivity, "scr_web_server_by_internet", web_server_by_internet, summary, yes_visible);


             summary = MyU.gs(prefActivity, "setup_web_server_by_internet_summary");
             String scr_title = MyU.gs(prefActivity, "setup_web_server_by_internet");
             MyU.set_PreferenceScreen(prefActivity, "scr_setup_web_server_by_internet", scr_title, summary, yes_visible);


             String test_title = MyU.gs(prefActivity, "test_web");
             summary = MyU.gs(prefActivity, "test_web_summary");
             // The test screen is visible only when the local server is enabled and also exists.
             yes_visible = Vars.use_my_web_server && enabled_lan;
             MyU.set_PreferenceScreen(prefActivity, "scr_test_web", test_title, summary, yes_visible);


             String onoff = "";
             String title = MyU.gs(prefActivity, "Options") + onoff;
             MyU.set_PreferenceScreen(prefActivity, "web_server_options", title, MyU.gs(prefActivity, "PreferenceCategory_geo_summary"), true);
         }catch (Exception e)
         {

         }
     }
     public static void set_cotrols_on_data_my_web_server(PreferenceActivity    prefActivity, Preference.OnPreferenceChangeListener listener)
     {
         String pref = "preference_web_server";

         // This depends on the static instance being set, because its handler is used. The storage
         // request uses request code 6 with resume code -1.
         Start.checkPermission(prefActivity, Start.it.alarmObj, Manifest.permission.WRITE_EXTERNAL_STORAGE, 6, -1, it.mHandler,null);

         prefActivity.addPreferencesFromResource(MyU.gl(prefActivity, pref));
         MyU.set_cbox(prefActivity, listener, "use_my_web_server", MyU.gs(prefActivity, "my_web_server_summary"), Vars.use_my_web_server, true, false);

         MyU.set_cbox(prefActivity, listener, "use_my_web_server_internet",    MyU.gs(prefActivity, "use_my_web_server_internet_summary"), Vars.use_my_web_server_internet, true, false);

         show_ipaddr_of_web_servers(prefActivity);
     }


    private void set_controls_web_server_lan_options()
    {
        boolean yes_enable;
        // The session length slider is editable only while the unlimited session option is off.
        yes_enable = !Vars.use_unlimited_web_server_session_long;
        SeekBarPreference sb = (SeekBarPreference) findPreference("max_web_server_session_long_minutes");
        if (sb != null) {sb.setEnabled(yes_enable);}
    }


     public  static  void set_icon(PreferenceActivity prefActivity,String ps_key,String icon_name, boolean is_selected)
     {
         {
             PreferenceScreen ps = (PreferenceScreen) prefActivity.findPreference(ps_key);
             set_icon(prefActivity, ps, is_selected,  icon_name);
         }
     }

    private void show_box_email_to_ifCan()
    {
        boolean ok_done =do_show_box_email_to_ifCan("where_email", Vars.box_email_to, "scr_where_email" );
        if (ok_done)
        {
            boolean ok_email_to=AlarmClass.check_legal_box_email_to(this, Vars.box_email_to_web_server_by_internet);
            if (!ok_email_to)
            {
                // If the other address is not valid, it is overwritten with this one and saved, so
                // a valid address here fills both.
                Vars.box_email_to_web_server_by_internet=Vars.box_email_to;
                MyU.Save_preferences("box_email_to_web_server_by_internet", Vars.box_email_to_web_server_by_internet);
            }
        }
   }

    private void show_box_email_to_web_server_by_internet_ifCan()
     {
         boolean ok_done =do_show_box_email_to_ifCan("where_email_web_server_by_internet",Vars.box_email_to_web_server_by_internet, "scr_where_email_web_server_by_internet"   );
         if (ok_done)
         {
             // Mirror of the rule above: a valid internet address fills an invalid main address.
             boolean ok_email_to=AlarmClass.check_legal_box_email_to(this, Vars.box_email_to);
             if (!ok_email_to)
             {
                 Vars.box_email_to=Vars.box_email_to_web_server_by_internet;
                 MyU.Save_preferences("box_email_to", Vars.box_email_to);
             }
         }
    }


     private boolean do_show_box_email_to_ifCan(String title_def, String box_email_to, String ps_key)
    {
        PreferenceScreen ps = null;
        try
        {
            boolean ok_email_to=AlarmClass.check_legal_box_email_to(this, box_email_to);
            ps = (PreferenceScreen)findPreference(ps_key );
            if (ps != null)
            {
                String title = MyU.gs(this,title_def );
                // The title shows the address itself only when it is valid. Otherwise it shows the
                // default resource text.
                if (ok_email_to) title = box_email_to;
                ps.setTitle(title);

                set_icon(this, ps_key, "email36", ok_email_to);
           }
        }catch (Exception e){}
        // Returns true whenever the screen exists, even if the address was invalid or setting the
        // title failed afterwards.
        return (ps != null);
    }



private void set_long_session()
    {
        MyU.set_sb_pref(this, "max_web_server_session_long_minutes", Vars.max_web_server_session_long_minutes);

        // The unlimited session checkbox is disabled in the free version but still shows the
        // stored value.
        boolean enabled_cbox = !Consts.FREE_VERSION;

        MyU.set_cbox(this, this, "use_unlimited_web_server_session_long",  MyU.gs(this,"use_unlimited_web_server_session_long_summary" ),  Vars.use_unlimited_web_server_session_long, enabled_cbox, false);
    }
     private void check_show_test_scr(String box_email_to,String ps_key, String title_def, String ps_summary)
    {
        try
        {
            boolean  ok_email_to=AlarmClass.check_legal_box_email_to(this, box_email_to);
             MyU.set_PreferenceScreen(this, ps_key, MyU.gs(this, title_def), MyU.gs(this,ps_summary ), ok_email_to);
        }catch (Exception e){}
    }

    public static void set_icon_all(PreferenceActivity prefActivity)
    {
        set_icon(prefActivity, "scr_Telegram_title2", "telegram32", true);
    }
    private  void show_pref_use_telegram(boolean Vars_use_telegram)
    {
        // The Telegram options and the test screen are enabled or shown only while Telegram use is
        // on.
        boolean yes_visible = Vars_use_telegram;

        MyU.set_cbox(this, this, "can_telegram_dtc",  MyU.gs(this,"can_telegram_dtc_summary" ),  Vars.can_telegram_dtc, yes_visible, false);
        MyU.set_cbox(this, this, "can_telegram_dts",  MyU.gs(this,"can_telegram_dts_summary" ),  Vars.can_telegram_dts, yes_visible, false);
        MyU.set_cbox(this, this, "can_telegram_smoke",  MyU.gs(this,"can_telegram_smoke_summary" ),  Vars.can_telegram_smoke, yes_visible, false);

        MyU.set_cbox(this, this, "can_send_videofile_to_telegram",  MyU.gs(this,"can_send_videofile_to_telegram_summary" ),  Vars.can_send_videofile_to_telegram, yes_visible, false);


        MyU.set_PreferenceScreen(this, "scr_test_telegram", MyU.gs(this,"test_telegram" ),MyU.gs(this, "test_telegram_summary"), yes_visible);

        set_icon(this, "scr_test_telegram", "telegram32", yes_visible);

    }

    public static void  show_icons_for_cloude(PreferenceActivity prefActivity)
    {
        String key="cloud_yandex_disk_scr";
        PreferenceScreen ps = (PreferenceScreen) prefActivity.findPreference(key);
        if (ps!=null)
        {
            Drawable icon=prefActivity.getResources().getDrawable(MyU.gd(prefActivity, "yandex_disk32"));
            // The icon is always loaded but cleared when the service is off, so setIcon(null)
            // removes any icon shown before.
            if (!Vars.use_cloude_disk) icon=null;
            ps.setIcon(icon);
        }
        key="PreferenceCategory__cloude";
        PreferenceScreen ps1 = (PreferenceScreen) prefActivity.findPreference(key);
        if (ps1!=null)
        {
            Drawable icon=prefActivity.getResources().getDrawable(MyU.gd(prefActivity, "yandex_disk32"));
            if (!Vars.use_cloude_disk) icon=null;
            ps1.setIcon(icon);
        }
        key="cloud_google_disk_scr";
        PreferenceScreen ps2 = (PreferenceScreen) prefActivity.findPreference(key);
        if (ps2!=null)
        {
            Drawable icon=prefActivity.getResources().getDrawable(MyU.gd(prefActivity, "google32"));
            if (!Vars.use_cloude_google_disk) icon=null;
            ps2.setIcon(icon);
        }
        key="cloud_onedrive_disk_scr";
        PreferenceScreen ps3 = (PreferenceScreen) prefActivity.findPreference(key);
        if (ps3!=null)
        {
            Drawable icon=prefActivity.getResources().getDrawable(MyU.gd(prefActivity, "dropbox32"));
            if (!Vars.use_cloude_onedrive_disk) icon=null;
            ps3.setIcon(icon);
        }
    }
  }
