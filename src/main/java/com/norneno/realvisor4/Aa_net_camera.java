/*
 * Preference screen for the current network camera, chosen by the 1-based
 * Vars.cur_number_net_camera, that edits its camera-type index and its RTSP URL. setcontrols loads
 * both values through MyU and pushes them into the preference widgets. onPreferenceChange records
 * a change, refreshes the widgets and tells Start.it.alarmObj to update its matching per-camera
 * array.
 */
package com.norneno.realvisor4;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.norneno.c.Vars;

public class Aa_net_camera extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	ListPreference    list = null; 
	ListPreference    list2= null; 

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(MyU.gl(Aa_net_camera.this, "preference_what_netcam"));
	   
	   
		
		MyPreferences.add_overView_notification_bottom(this);
		

		setcontrols(null, null);
	}
	
	
	/**
	 * Either argument may be null, in which case MyU supplies the stored value for the row. A
	 * non-numeric index falls back to 0, and z is true only for a nonzero index before it is
	 * passed to the URL editor.
	 */
	private void setcontrols(String new_val, String s_new_index) {
		
		int row_cam_index = Vars.cur_number_net_camera - 1;
		String cur_netcam_index = MyU.get_cur_netcam_index(s_new_index, row_cam_index);
		
		
		int what_netcam_index = 0;
		try {
			what_netcam_index = Integer.parseInt(cur_netcam_index.trim());
		} catch (Exception e) {
		}
		
		boolean z = what_netcam_index != 0;           
		
		MyU.set_list(this, this, "what_netcam_index_KEY2", what_netcam_index, true);
		
		
		String cur_url_rtsp = MyU.get_cur_URL_of_netcam(new_val, row_cam_index);
		
		MyU.set_edit(this, this, "camera_url_rtsp_KEY2", 
				cur_url_rtsp, 
				MyU.gs(this, "camera_url_rtsp"), false, z, true, false);
		
		
	}

	/**
	 * Returning true lets the framework store the new value. The widgets are refreshed before
	 * alarmObj updates its arrays, and both refreshes run with the new value passed explicitly,
	 * since the stored one may not have changed yet.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Vars.preferences_was_changed = true;
		
		if (preference.getKey().equalsIgnoreCase("what_netcam_index_KEY2")) {
			ListPreference list = (ListPreference) preference;
			// The list's values are expected to be decimal strings of the entry index; this lets
			// the title show the matching entry text.
			int new_index = Integer.parseInt((String) newValue);
			list.setValueIndex(new_index);
			preference.setTitle(list.getEntry());
			preference.setPersistent(true);

			setcontrols(null, (String) newValue);
			
			Start.it.alarmObj.update_index_netcam_when_manual_arr();
			
		} else if (preference.getKey().equalsIgnoreCase("camera_url_rtsp_KEY2")) {
			String legal = (String) newValue;
			preference.setTitle(legal);
			preference.setPersistent(true);

			setcontrols(legal, null);

			Start.it.alarmObj.update_url_rtsp_netcam_when_manual_arr();	
		}
		
		
		
		
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	

}
