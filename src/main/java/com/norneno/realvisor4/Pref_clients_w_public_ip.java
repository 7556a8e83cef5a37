/*
 * Preference screen for the public IP invoke mode, bound to the app's named preferences file.
 * MyPreferencesActivity2 builds its controls. A change to invoke_mode_public_ip becomes an index
 * kept in Vars.invoke_mode_public_ip, saved, and shown as the list's title. Every change is
 * accepted and marks the settings as changed.
 */
package com.norneno.realvisor4;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

//______________________________________________________________________________
public class Pref_clients_w_public_ip extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener 
{
	ListPreference list = null, list2 = null;
	/**
	 * Set on each change; read by nothing shown.
	 */
	boolean was_changed_preferces=false;

    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	getPreferenceManager().setSharedPreferencesName(Consts.myAppPref);
    	// Loading My Preferences
    	addPreferencesFromResource(MyU.gl(this,"preference_remote_access_w_public_ip"));
		// let's hide a bottom panel(title) with button	
		MyPreferences.add_overView_notification_bottom(this);// позвать в конце
		String s_title=MyU.gs(this,"invoke_mode_public_ip2");
		setTitle(s_title);
		String titl=MyU.gs(this,"invoke_mode_public_ip");
		MyPreferencesActivity2.when_invoke_mode_public_ip(this,this,titl);
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) 
    {
        was_changed_preferces = true;
    	Vars.preferences_was_changed = true;
    	try
    {
        if (preference.getKey().equalsIgnoreCase("invoke_mode_public_ip")
         )
	     {
	        // Falls back to 0: a non-numeric value keeps 0, and if setValueIndex throws, for
	        // example for an index past the last entry, it is reset to 0.
	        int new_index=0;
	        String my_key=preference.getKey();
    		ListPreference list = (ListPreference) preference;
    		try { 
    			String new_value=(String) newValue;
    			new_index = Integer.parseInt(new_value); 
    			preference.setPersistent(true);
    		} catch(Exception exp) {}
    		
    		try { 
	        	list.setValueIndex(new_index); 
	    	} catch(Exception exp) { new_index=0; }
	        
	        // The global gets the index actually applied, so "abc" stores 0 rather than failing.
	        Vars.invoke_mode_public_ip=new_index;
	        try { 
	        	// Saved as the decimal string of the applied index.
	        	MyU.Save_preferences(my_key,String.valueOf(new_index)); 
	    	} catch(Exception exp) {}
	        preference.setTitle(list.getEntry());
	    	preference.setPersistent(true);
	     }
    }
catch(Exception exp)
{}
        return true;
    }
    
    public void onPause() 
    {
    	super.onPause();
    }
}
