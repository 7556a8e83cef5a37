/*
 * Preference screen for remote access settings: the server id and the channel string. Each field's
 * title shows the current value from Vars. Every change marks the settings as changed and is
 * passed to Start.it.onPreferenceChange_remote_access before being accepted.
 */
package com.norneno.realvisor4;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class Pref_realvizor extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener 
{
	ListPreference list = null;

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(Consts.myAppPref);
		// Loading My Preferences
		addPreferencesFromResource(MyU.gl(this,"preference_remote_access"));
		// let's hide a bottom panel(title) with button	
		MyPreferences.add_overView_notification_bottom(this);// позвать в конце
		setTitle(MyU.gs(this, "PreferenceCategory_remote_access_summary"));
		show_controls_for_remote_access();
	}

	//______________________________________________________________________________
	private void show_controls_for_remote_access() 
	{
		// Отобразим значения текстовых полей
		EditTextPreference editext = (EditTextPreference)findPreference("id_server");
		// Set as the field's default value before any listener is attached.
		String st__default2 = "012345678";
		editext.setDefaultValue(st__default2);
		// The title shows the current value held in Vars rather than the stored preference text.
		editext.setTitle(Vars.id_server);
		editext.setOnPreferenceChangeListener(this);
		EditTextPreference editext1 = (EditTextPreference)findPreference("cur_stroka_of_all_canals");
		editext1.setTitle(Vars.cur_stroka_of_all_canals);
		editext1.setOnPreferenceChangeListener(this);
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Vars.preferences_was_changed = true;
		//Function is called whenever settings change.
		Start.it.onPreferenceChange_remote_access(preference, newValue);
		return true;
	}

	public void onPause() 
	{
		super.onPause();
	}
}
