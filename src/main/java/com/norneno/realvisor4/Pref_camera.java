/*
 * Preference screen for the camera picture size and the live display choice, bound to the app's
 * named preferences file. Each list shows its chosen entry as its title, with entries 4 and 0
 * picked when nothing is stored. A change selects the new index, updates the title and saves the
 * value; leaving the screen makes the alarm object read all preferences again.
 */
package com.norneno.realvisor4;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

//______________________________________________________________________________
public class Pref_camera extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	ListPreference list = null, list2 = null;
	
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	getPreferenceManager().setSharedPreferencesName(Consts.myAppPref);
    	// Loading My Preferences
    	addPreferencesFromResource(MyU.gl(this,"preference_camera"));
		// let's hide a bottom panel(title) with button	
		MyPreferences.add_overView_notification_bottom(this);// позвать в конце
		setTitle(MyU.gs(Pref_camera.this,"PreferenceCategory_camera_summary"));
		list = (ListPreference) findPreference("camera_formatsize");
		if (list != null)
		{
			// Camera size defaults to the fifth entry, index 4; the live display list below
			// defaults to its first entry.
			if (list.getValue() == null)
				list.setValueIndex(4);
			list.setTitle(list.getEntry());
			list.setOnPreferenceChangeListener(this);
		}
		list2 = (ListPreference) findPreference("display_live_camera");
		if (list2 != null)
		{
			if (list2.getValue() == null)
				list2.setValueIndex(0);
			list2.setTitle(list2.getEntry());
			list2.setOnPreferenceChangeListener(this);
		}
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) 
    {
        Vars.preferences_was_changed = true;
        if (preference.getKey().equalsIgnoreCase("display_live_camera") || preference.getKey().equalsIgnoreCase("camera_formatsize"))
	     {
    		ListPreference list = (ListPreference) preference;
	        // The new value is parsed as an integer and used as the list position, so each entry
	        // value must equal its index; value "3" selects the fourth entry.
	        int new_index = Integer.parseInt((String) newValue);
	    	list.setValueIndex(new_index);
	    	preference.setTitle(list.getEntry());
	    	preference.setPersistent(true);
	        MyU.Save_preferences(preference.getKey(),(String) newValue);
	     }
        return true;
    }

    public void onPause() 
    {
    	try
		{
			// Applies the changes by re-reading preferences; any exception, such as Start.it being
			// null, is ignored.
			Start.it.alarmObj.Read_preferences(this,true);
		}
    	catch(Exception exp)
		{}
    	super.onPause();
    }
}
