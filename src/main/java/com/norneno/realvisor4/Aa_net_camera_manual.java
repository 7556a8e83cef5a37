/*
 * Preference screen for the IP address of the manual camera slot given by
 * Vars.cur_number_net_camera minus one. On resume the stored address is shown in the
 * "camera_ip_addr" edit preference. A change is copied into Vars.ip_addr_netcam_when_manual_arr
 * and pushed to the alarm object, which is pushed again on destroy. For the single camera or the
 * DVR (index below 0) nothing is shown or stored.
 */
package com.norneno.realvisor4;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.norneno.c.Vars;

public class Aa_net_camera_manual extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	ListPreference list=null;
	ListPreference list2=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(MyU.gl(this, "preference_what_netcam_manual"));
	
		MyPreferences.add_overView_notification_bottom(this);
	}

	/**
	 * With new_val set, the array slot is overwritten first, so the edit preference shows the new
	 * value.
	 */
	private void setcontrols(String new_val) {
		
			do {
			int cam_index = Vars.cur_number_net_camera - 1;
			
			do {
				if (cam_index < 0 ) { //for 0 and -10;
					break;
				}
				String src = Vars.ip_addr_netcam_when_manual_arr[cam_index];
				if (new_val != null) {
					src = Vars.ip_addr_netcam_when_manual_arr[cam_index] = new_val;
				}

				MyU.set_edit(this, this, "camera_ip_addr",
						src, MyU.gs(this,"NETCAM_getIP"), false, false,
						true, false);
			} while (false);
		} while (false);

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Every change marks the settings as changed, but only camera_ip_addr gets further
		// handling; returning true lets the new value be kept.
		Vars.preferences_was_changed = true;
		String key = preference.getKey();
		if (key.equalsIgnoreCase("camera_ip_addr")) {
			String present_string = (String) newValue;
			preference.setTitle(present_string);
			preference.setPersistent(true); // значение в файл
			setcontrols(present_string);
			Start.it.alarmObj.update_ip_addr_netcam_when_manual_arr();
		}
		return true;// значение меняем
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		try {
			Start.it.alarmObj.update_ip_addr_netcam_when_manual_arr();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		setcontrols(null);
	}

}// Aa_net_camera_manual
