package com.norneno.realvisor4;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import com.norneno.c.Vars;

public class MyPreferencesActivity2 extends PreferenceActivity 
implements Preference.OnPreferenceChangeListener
{

	ListPreference list=null;
	SeekBarPreference sb=null;
	EditTextPreference editext;
	CheckBoxPreference cbox;


	CheckBoxPreference cbox_use_raspisanie_nowrite=null;


	private void set_enabled_for_cloude(boolean yes_enable)
	{
		PreferenceScreen ps=(PreferenceScreen)this.findPreference("public_link_to_cloude");
		if(ps!=null)
		{
			ps.setEnabled(yes_enable);
		}
	}
	private void set_enabled_for_password_box_emai(boolean yes_enable,String passwrd)
	{


		try
		{
			editext=(EditTextPreference) findPreference("password_box_email");
			if(editext!=null){
				// When disabled the real password is not shown; the title and default become a
				// fixed mask.
				String st_pass=(yes_enable ? passwrd:"********");
				editext.setTitle(st_pass);
				editext.setDefaultValue(st_pass);
				editext.setOnPreferenceChangeListener(this);
				editext.setEnabled(yes_enable);
			}

		}catch(Exception e){}


	}

	private void show_controls_for_remote_my_phone_as_server()
	{


		EditTextPreference editext=(EditTextPreference) findPreference("id_server_my_phone_as_server");
		if(editext!=null){

			try

			{
				editext.setTitle(Vars.id_server_my_phone_as_server);
				editext.setDefaultValue(Vars.id_server_my_phone_as_server);
				editext.setOnPreferenceChangeListener(this);
				// The port field is fetched without a null check; if it is absent the exception
				// ends this try, after the id field is already set.
				editext=(EditTextPreference) findPreference("port_server_my_phone_as_server");
				editext.setTitle(Vars.my_server_port);
				editext.setDefaultValue(Vars.my_server_port);
				editext.setOnPreferenceChangeListener(this);
			}catch(Exception e){}

		}



			try{
				editext=(EditTextPreference) findPreference("password_my_smart_as_server");
				if(editext!=null){
					editext.setTitle(Vars.password_my_smart_as_server);
					editext.setDefaultValue(Vars.password_my_smart_as_server);
					editext.setOnPreferenceChangeListener(this);
				}
			}catch(Exception e){}
			try
			{
				editext=(EditTextPreference) findPreference("IPaddress_my_phone_as_server");
				if(editext!=null)
				{
					
						String st_ip=Vars.IpAddr_wifi2;
						// An empty Wi-Fi address is replaced by a placeholder text; a null
						// Vars.IpAddr_wifi2 would throw here and leave the field unchanged.
						if(st_ip.equalsIgnoreCase(""))
							st_ip=MyU.gs(this,"PreferenceCategory_IPaddress_my_phone_as_server");
						
						editext.setTitle(st_ip);
						editext.setDefaultValue(st_ip);
					
					// The IP address is display-only, so the field is always disabled.
					editext.setEnabled(false);
				}
			}catch(Exception e){}

	}
	public static void show_controls_for_remote_access_all(PreferenceActivity pref)
	{

		try
		{

			// Mirror mission enables both the local-server screen and the remote-computer screens;
			// otherwise mission 0 enables only the former and mission 1 only the latter.
			boolean yes_enable=(Vars.what_mission==0 || MyU.now_mirrow_mission());
			PreferenceScreen ps2=(PreferenceScreen)pref.findPreference("PreferenceCategory_my_phone_as_server_localnet_internet");
			if(ps2!=null)
			{
				ps2.setEnabled(yes_enable);
			}
			ps2=(PreferenceScreen)pref.findPreference("PreferenceCategory_my_phone_as_HOTSPOT");
			if(ps2!=null)
			{
				// The hotspot screen is enabled in every mission.
				ps2.setEnabled(true);
			}

			yes_enable=(Vars.what_mission==1 || MyU.now_mirrow_mission());
			ps2=(PreferenceScreen)pref.findPreference("PreferenceCategory_remote_computer");

			if(ps2!=null)
			{
				ps2.setEnabled(yes_enable);
			}
			
			ps2=(PreferenceScreen)pref.findPreference("if_server_nas_no_real_ip");

			if(ps2!=null)
			{
				ps2.setEnabled(yes_enable);
			}
		}
		catch(Exception e){}
	}
	private void show_controls_for_remote_access()
	{

		try
		{
			EditTextPreference editext=(EditTextPreference) findPreference("id_server");
			if(editext!=null){
				editext.setDefaultValue(Vars.id_server);
				editext.setTitle(Vars.id_server);
				editext.setOnPreferenceChangeListener(this);
			}
		}catch(Exception e){}


		try
		{
			cbox=(CheckBoxPreference) findPreference("send_sms_to_invoke_server_inet");
			if(cbox!=null)
			{
				
			
					String summary=MyU.get_state_bool(this,Vars.send_sms_to_invoke_server_inet);
					
					cbox.setSummary(summary+"\n"+MyU.gs(this,"send_sms_to_invoke_server_inet_summary"));
					cbox.setChecked(Vars.send_sms_to_invoke_server_inet);
				
				cbox.setOnPreferenceChangeListener(this);
			}
		}catch(Exception e){}


		try
		{
			editext=(EditTextPreference) findPreference("tel_sms_to_invoke_server_inet");
			if(editext!=null){
				editext.setTitle(Vars.tel_sms_to_invoke_server_inet);
				editext.setDefaultValue(Vars.tel_sms_to_invoke_server_inet);
				editext.setOnPreferenceChangeListener(this);
			}
		}catch(Exception e){}


		try
		{
		editext=(EditTextPreference) findPreference("cur_stroka_of_all_canals");
		if(editext!=null){
			editext.setTitle(Vars.cur_stroka_of_all_canals);
			editext.setDefaultValue(Vars.cur_stroka_of_all_canals);
			editext.setOnPreferenceChangeListener(this);
		}
		}catch(Exception e){}
		try
		{
			editext=(EditTextPreference) findPreference("ip_addr_remote_server");
			if(editext!=null){
				editext.setTitle(Vars.ip_addr_remote_server);
				editext.setDefaultValue(Vars.ip_addr_remote_server);
				editext.setOnPreferenceChangeListener(this);
			}
			}catch(Exception e){}
		
		try
		{
		editext=(EditTextPreference) findPreference("port_remote_server");
		if(editext!=null){
			editext.setTitle(Vars.port_remote_server);
			editext.setDefaultValue(Vars.port_remote_server);
			editext.setOnPreferenceChangeListener(this);
		}
		}catch(Exception e){}	
		
	}
	private void show_controls_for_cloude(boolean Vars_use_cloude_disk,
			String Consts_use_cloude_disk_KEY,
			String use_cloude_disk_summary,
			String Vars_public_url_to_cloude_drive,
			String Consts_public_link_to_cloude_KEY,
			String PreferenceCategory_public_link_to_cloude_summary,
			String Consts_limit_space_for_cloude_folder_mb_KEY,
			int Vars_limit_space_for_cloude_folder_mb,
			String scr_public_link_to_cloude_KEY,
			String scr_logout_cloud,
			String user_name,
			String scr_test_KEY			)
	{
		try
		{
			String st_summary="";

			cbox=(CheckBoxPreference) findPreference(Consts_use_cloude_disk_KEY);
			st_summary="";
		
				st_summary+=MyU.gs(this,use_cloude_disk_summary);
			
			
			// A missing checkbox for this key throws here and skips the logout, test and public
			// link screens, but the size limit below still runs.
			cbox.setSummary(st_summary);
			cbox.setOnPreferenceChangeListener(this);
			boolean enabled=true;
			cbox.setEnabled(enabled);
			cbox.setChecked(Vars_use_cloude_disk);

			PreferenceScreen ps=null;
			// Emptiness is tested before null is replaced by "", so a null user name disables the
			// logout and test screens and shows an empty summary.
			boolean yes_enable_user=!MyU.Str_is_empty(user_name);
			if(user_name==null) user_name="";
			if(scr_logout_cloud!=null)
				ps=(PreferenceScreen)findPreference(scr_logout_cloud);
			if(ps!=null)
			{
				ps.setEnabled(yes_enable_user);
				String st_summ=(yes_enable_user ? user_name:"");
				ps.setSummary(st_summ);
			}

			if(scr_test_KEY!=null)
			{
				PreferenceScreen ps_test;
				ps_test=(PreferenceScreen)findPreference(scr_test_KEY);
				if(ps_test!=null)
				{
					ps_test.setEnabled(yes_enable_user);
				}
			}
			boolean yes_enable=!MyU.Str_is_empty(Vars_public_url_to_cloude_drive);
			ps=(PreferenceScreen)findPreference(scr_public_link_to_cloude_KEY);
			if(ps!=null)
			{
				ps.setEnabled(yes_enable);
				if(!yes_enable)
				{
					// The returned string is discarded, so an empty public link only shows the
					// standard summary.
					MyU.gs(this,"url_path_no_taken");
				}
				String st_m="";
				// With a link, the summary is the link on its own line followed by the standard
				// text, e.g. "<url>\n<summary>".
				if(yes_enable)
					st_m=Vars_public_url_to_cloude_drive+"\n";
				st_m+=MyU.gs(this,PreferenceCategory_public_link_to_cloude_summary);
				ps.setSummary(st_m);
			}
		}catch(Exception e){}

		// A null key skips the size limit seek bar entirely.
		if(Consts_limit_space_for_cloude_folder_mb_KEY!=null){
		MyU.set_sb_pref(this,
				Consts_limit_space_for_cloude_folder_mb_KEY
				,Vars_limit_space_for_cloude_folder_mb);
		}

	}
	private String get_on_off_bool(boolean src)
	{
		String res;
		if(src)
			res=MyU.gs(this,"turn_on");
		else
			res=MyU.gs(this,"turn_off");
		// The leading space lets the result be appended directly after a label.
		return " "+res;
	}

	private void setcontrols(boolean yes_enable)
	{

		// The schedule screen is only toggled once its checkbox field has been assigned; while it
		// is null this does nothing.
		if(cbox_use_raspisanie_nowrite!=null){
			PreferenceScreen ps=(PreferenceScreen)findPreference("raspisanie_nowrite_screen");
			if(ps!=null)
			{
				ps.setEnabled(yes_enable);
			}
			
		}
	
		
		
		
	}
	public void show_controls_for_remote_my_phone_as_sip_server() {
		
	
		// The VPN mode list is enabled only when set_controls_vpn returns true.
		boolean yes_vpn=this.set_controls_vpn();
		boolean enable_list=yes_vpn;
		MyU.set_list(this,this, "vpn_mode", Vars.vpn_mode, enable_list);

		boolean yes_enable=true;
		// Any failure in this block, such as a missing checkbox, skips the remaining checkbox and
		// seek bar setup but not the address and list setup below.
		try {
			
			cbox = (CheckBoxPreference) findPreference("use_my_phone_as_sip_server");
			String summary = "";
			

			summary += MyU.gs(this,"use_my_phone_as_sip_server_summary");
			cbox.setSummary(summary);
			cbox.setOnPreferenceChangeListener(this);

			cbox.setChecked(Vars.use_my_phone_as_sip_server);

			MyU.set_cbox(this,this,"enable_videorecord_at_videocall",
					MyU.gs(this,"enable_videorecord_at_videocall_summary"),Vars.enable_videorecord_at_videocall,true,false);


			MyU.set_sb_pref(this,
					"sip_fps"
					,Vars.sip_fps);
			MyU.set_sb_pref(this,
					"max_long_sip_session_sec"
					,Vars.max_long_sip_session_sec);
		} catch (Exception e) {
		}
		
		try
		{
			PreferenceScreen ps=(PreferenceScreen)findPreference("PreferenceCategory_my_sip_addr");
			if(ps!=null){
				try
				{

					{
						// A SIP address alone is not enough; the address screen is greyed out
						// while the phone is not acting as SIP server.
						yes_enable = !MyU.Str_is_empty(Vars.my_sip_addr) && Vars.use_my_phone_as_sip_server;

						ps.setEnabled(yes_enable);

						String my_sip=MyU.gs(this,"PreferenceCategory_my_sip_addr");
						
						
						String out_sip=my_sip+":  "+Vars.my_sip_addr;
						// An empty address replaces the "title: address" form with a "not defined"
						// text rather than showing a bare colon.
						if(MyU.Str_is_empty(Vars.my_sip_addr))
							out_sip=my_sip+" "+MyU.gs(this,"sip_addr_not_defined2");
						ps.setTitle(out_sip);
                        String sum =MyU.gs(this,"PreferenceCategory_my_sip_addr_summary");
						ps.setSummary(sum);
					}


				}
				catch(Exception e){}
			}


			boolean enable= true;
			// With enable fixed at true, the session-length, video/audio and fps controls follow
			// yes_enable, which needs both a non-empty SIP address and the SIP server switched on.
			yes_enable=enable && yes_enable;
			sb = (SeekBarPreference) findPreference("max_long_sip_session_sec");						
			if (sb != null) {
				
					
					sb.setEnabled(yes_enable);
				
			}
		

		list = (ListPreference) findPreference("sip_formatsize");
		if (list != null) {
			// Negative stored indexes are clamped to the first entry and written back, so the
			// saved preference and the list selection agree; values above the list size are not
			// clamped.
			if (Vars.sip_formatsize < 0) {

				Vars.sip_formatsize = 0;
			}
			// The clamped value is saved before setValueIndex, so it persists even if selecting it
			// fails.
			MyU.Save_int_preferences("sip_formatsize", Vars.sip_formatsize);
			try
			{
				// An out-of-range index is swallowed here, so the next line's getEntry may be null
				// and its toString would throw, which the outer catch absorbs along with every
				// later step in this block.
				list.setValueIndex(Vars.sip_formatsize);	
			}
			catch(Exception e){}
			

			String st = list.getEntry().toString();
			list.setTitle(st);
			list.setOnPreferenceChangeListener(this);
			// This list is always shown disabled; it is only displayed, not edited here.
			list.setEnabled(false);
			
		}
		
		list = (ListPreference) findPreference("sip_video_audio");
		if (list != null) {
			if (Vars.sip_video_audio < 0) {

				Vars.sip_video_audio = 0;
			}
			MyU.Save_int_preferences("sip_video_audio", Vars.sip_video_audio);
			
			try
			{
				list.setValueIndex(Vars.sip_video_audio);
			}
			catch(Exception e){}
			
			list.setTitle(list.getEntry());
			list.setOnPreferenceChangeListener(this);
			list.setEnabled(yes_enable);
			
		}
		sb = (SeekBarPreference) findPreference("sip_fps");
		if (sb != null) {
			
				
				sb.setEnabled(yes_enable);
				
		
			
		}

		} catch (Exception e) {
		}
		// Placed outside every try block, so this checkbox is set up even when the SIP controls
		// above fail.
		MyU.set_cbox(this,this,"use_prefer_3G",
				MyU.gs(this,"use_prefer_3G_summary"),Vars.use_prefer_3G,false,false);
}


}
