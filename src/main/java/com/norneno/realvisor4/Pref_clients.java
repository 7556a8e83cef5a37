package com.norneno.realvisor4;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

//______________________________________________________________________________
public class Pref_clients extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
    /**
     * Remote access screen; the shared helper sets up all its controls and listeners.
     */
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	getPreferenceManager().setSharedPreferencesName(Consts.myAppPref);
    	// Loading My Preferences
    	addPreferencesFromResource(MyU.gl(this,"preference_remote_access"));
		// let's hide a bottom panel(title) with button	
		MyPreferences.add_overView_notification_bottom(this);// позвать в конце
		setTitle(MyU.gs(Pref_clients.this,"client_title"));
		MyPreferencesActivity2.show_controls_for_remote_access_all(this);
		for (String key : new String[]{Consts.id_server_KEY, "cur_stroka_of_all_canals"})
			findPreference(key).setOnPreferenceChangeListener(this);
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) 
    {
    	// Only marks settings as changed (Start reads them again on its return); every value is
    	// accepted and stored by the framework as usual.
    	Vars.preferences_was_changed = true;
        return true;
    }
    
    public void onPause() 
    {
    	super.onPause();
    }
}
