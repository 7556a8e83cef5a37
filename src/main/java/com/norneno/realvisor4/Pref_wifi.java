/*
 * Wi-Fi settings screen with two layouts chosen by the intent data: "1" gives the client list,
 * anything else the hotspot list. The list index is derived from the use_my_phone_as_hotspot and
 * use_wifi flags in Vars, and a new choice is decoded back into those flags, saved, and reported
 * through AlarmClassUtils before the controls are redrawn. A separate checkbox keeps
 * Vars.can_temp_hotspot in step, and leaving the screen makes the alarm object read all
 * preferences again.
 */
package com.norneno.realvisor4;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class Pref_wifi extends PreferenceActivity implements Preference.OnPreferenceChangeListener 
{
	ListPreference list = null, list2 = null;
	String st_data_from_intent = null;
	/**
	 * -1 when the intent data is missing or not a number, which selects the hotspot layout.
	 */
	int what_mission = -1;
	String key = "";
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(Consts.myAppPref);
		Intent i = getIntent();
		if (i != null) 
			st_data_from_intent = i.getDataString();
		try
		{ if(st_data_from_intent != null) 
			what_mission=Integer.parseInt(st_data_from_intent); } catch(Exception exp) {}
		String pref_xml="preference_wifi";
		// The list key follows the layout so onPreferenceChange checks the right preference.
		key="select_wifi_spot";
		if (what_mission==1)
		{
			pref_xml="preference_wifi_client";
			key="select_wifi_spot_client";
		}
		// Loading My Preferences
		addPreferencesFromResource(MyU.gl(this, pref_xml));
		// let's hide a bottom panel(title) with button
		MyPreferences.add_overView_notification_bottom(this);// позвать в конце
		String help_file = MyU.gs(this, "help_wifi_file");
		MyPreferences.add_overView_button(this, help_file);
		setTitle(MyU.gs(this, "enable_wifi_3g"));
		set_controls_wifi();
		// Clears the title of this screen item when the layout has one.
		PreferenceScreen ps = (PreferenceScreen)findPreference("select_wifi_spot_PreferenceScreen");
		if (ps!=null)
			ps.setTitle("");
	}

	private void set_controls_wifi() 
	{
		// The index comes from the Vars flags, not from the stored preference.
		int select_wifi_spot = get_select_wifi_spot(what_mission);
		list = (ListPreference) findPreference(key);
		if (list != null) {
			list.setValueIndex(select_wifi_spot);
			list.setTitle(list.getEntry());
			list.setOnPreferenceChangeListener(this);
			// Writes the derived index back, so the stored value matches the flags.
			MyU.Save_preferences(key, "" + select_wifi_spot);
			// The checkbox is enabled only when MyU.can_use_temp_hotspot allows it.
			boolean enabled = MyU.can_use_temp_hotspot();
			MyU.set_cbox(this, this, "can_temp_hotspot",MyU.gs(this,"can_temp_hotspot_summary"), Vars.can_temp_hotspot, enabled, false);
		}
	}

	//______________________________________________________________________________
	public boolean onPreferenceChange(Preference preference, Object newValue) 
	{
		Vars.preferences_was_changed = true;
		if (preference.getKey().equalsIgnoreCase(key)) 
		{
			ListPreference list = (ListPreference) preference;
			int new_index = Integer.parseInt((String) newValue);
			list.setValueIndex(new_index);
			preference.setTitle(list.getEntry());
			preference.setPersistent(true);
			MyU.Save_preferences(preference.getKey(), (String) newValue);
			// Flags are decoded first so set_controls_wifi derives the index from the new flags
			// and saves it again.
			decode_select_wifi_spot(new_index);
			set_controls_wifi();
		} else if (MyPreferencesActivity2.onPreferenceChange_cbox(preference,
				newValue, "can_temp_hotspot",
				MyU.gs(this, "can_temp_hotspot_summary")))
			Vars.can_temp_hotspot = (Boolean) newValue;
		return true;
	}

	//______________________________________________________________________________
	public void onPause() 
	{
		try {
			Start.it.alarmObj.Read_preferences(this, true);
		} catch (Exception exp) {
		}
		super.onPause();
	}

	//______________________________________________________________________________
	public static int get_select_wifi_spot(int what_mission)
	{
		// Hotspot layout: 0 when the phone is a hotspot, even if use_wifi is also true, 1 for
		// Wi-Fi only, 2 for neither. Client layout: 0 when use_wifi is set, otherwise 1.
		int res=2;
		if (what_mission==1)
		{ // это использование в качестве клиента
			if (Vars.use_wifi)
				res=0;	else res=1;
		} else
		{ 	if (Vars.use_my_phone_as_hotspot)
				res=0; 	else if (Vars.use_wifi) res=1;
		}
		return res;
	}

	//______________________________________________________________________________
	private void decode_select_wifi_spot(int new_index)
	{
		if (what_mission==1)
		{ // это использование в качестве клиента
			// In client mode the hotspot flag is always cleared, and index 0 alone turns Wi-Fi on.
			Vars.use_my_phone_as_hotspot = false;
			if (new_index == 0)
				Vars.use_wifi = true; else {
				Vars.use_my_phone_as_hotspot = false;
				Vars.use_wifi = false;
			}
		}else
		{
			// In hotspot mode indices other than 0, 1 and 2 leave both flags unchanged.
			if (new_index == 2) {
				Vars.use_my_phone_as_hotspot = false;
				Vars.use_wifi = false;
			} else if (new_index == 0) {
				Vars.use_my_phone_as_hotspot = true; // = хоть на DTC, хоть на Nano
				Vars.use_wifi = false;
			} else if (new_index == 1) {
				Vars.use_my_phone_as_hotspot = false; // = хоть на DTC, хоть на Nano
				Vars.use_wifi = true;
			}
		}
		// Both flags are saved after every choice, even when unchanged.
		MyU.Save_bool_preferences("use_my_phone_as_hotspot",Vars.use_my_phone_as_hotspot);
		MyU.Save_bool_preferences("use_wifi", Vars.use_wifi);
		// The alarm object is notified only when Start is running.
		if (Start.it != null)
			 AlarmClassUtils.On_use_my_phone_as_hotspot(Start.it.alarmObj);
	}
}
