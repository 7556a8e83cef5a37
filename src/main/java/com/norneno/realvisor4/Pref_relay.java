/*
 * Screen for switching a relay by text command: the user picks a relay and an action, and the
 * execute button added to the bottom panel sends the matching command to the current SIP address
 * through the alarm object. Both choices are shown from Vars, and each change updates Vars, saves
 * the value and animates the button. The hold time field is saved as text, and leaving the screen
 * makes the alarm object read all preferences again.
 */
package com.norneno.realvisor4;

import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Button;

import com.norneno.c.Vars;

//______________________________________________________________________________
public class Pref_relay extends PreferenceActivity implements Preference.OnPreferenceChangeListener 
{
    ListPreference list = null, list2 = null;
    String st_data_from_intent = null, st_sec = "";
    int what_mission = -1;
	/**
	 * Given to the bottom panel so the execute button can post runn_when_execute.
	 */
	Handler mHandler = new Handler();
	/**
	 * Holds the last command built when the button was pressed.
	 */
	String sms_command = null;
	Button Button_execute=null;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
		String pref_xml = "relay_preference";
		addPreferencesFromResource(MyU.gl(this, pref_xml));
		// let's hide a bottom panel(title) with button
		MyPreferences.add_overView_notification_bottom(this);// позвать в конце
		String help_file = MyU.gs(this, "help_wifi_file");
		Button_execute=MyPreferences.add_overView_3_buttons(this, mHandler, runn_when_execute, help_file);
		st_sec = MyU.gs(this, "sec");
		set_controls();
    }
    
	//______________________________________________________________________________
	private String generate_sms_command() 
	{
		// List indices start at 0, so relay index 2 with action index 1 gives "RNO 3", and action
		// index 0 gives "RYES".
		int n_relay = Vars.select_relay + 1;
		String res=(Vars.action_relay == 0) ? "RYES":"RNO";
		return res + " " + n_relay;
	}

	//______________________________________________________________________________
	private void set_controls() 
	{
		MyU.set_list(this, this, "select_relay", Vars.select_relay, true);
		MyU.set_list(this, this, "action_relay", Vars.action_relay, true);
		set_hold_relay_sec();
	}

	//______________________________________________________________________________
	private void set_hold_relay_sec() 
	{
		boolean is_hidden = true;
		// Redrawn after each action change so it matches the current action.
		MyU.set_edit(this, this, "hold_relay_sec", Vars.hold_relay_sec,
				MyU.gs(this, "relay_leng_sec_summary"), false,is_hidden, true, false);
	}

	//______________________________________________________________________________
	public boolean onPreferenceChange(Preference preference, Object newValue) 
	{   // Function is called whenever settings change.
		Vars.preferences_was_changed = true;
		if (preference.getKey().equalsIgnoreCase("select_relay")
				|| preference.getKey().equalsIgnoreCase("action_relay")) 
		{
			ListPreference list = (ListPreference) preference;
			// The new value is parsed as an integer and used as the list position, so entry values
			// must equal their indices.
			int new_index = Integer.parseInt((String) newValue);
			list.setValueIndex(new_index);
			preference.setTitle(list.getEntry());
			preference.setPersistent(true);
			MyU.Save_preferences(preference.getKey(), (String) newValue);
			if (preference.getKey().equalsIgnoreCase("select_relay")) Vars.select_relay = new_index;
			if (preference.getKey().equalsIgnoreCase("action_relay")) {
				Vars.action_relay = new_index;
				set_hold_relay_sec();
			}
			// The execute button is animated after each relay or action change.
			Dialog_sd_card_Activity.animate_button(this,Button_execute);
		} else if (preference.getKey().equalsIgnoreCase("hold_relay_sec")) {
			// The new text becomes the title and is read back from it for saving.
			preference.setTitle((CharSequence) newValue);
			String new_str = preference.getTitle().toString();
			MyU.Save_preferences(preference.getKey(), new_str);
		}
		return true;
	}

	//______________________________________________________________________________
	public void onPause() 
	{
		try {
			// Makes the alarm object read the saved relay settings again; any exception is
			// ignored.
			Start.it.alarmObj.Read_preferences(this, true);
		} catch (Exception exp) {
		}
		super.onPause();
	}

	//______________________________________________________________________________
    final Runnable runn_when_execute = new Runnable() 
    {    // Здесь код запуска задумки
        public void run() 
        {
	    	int yes_diagnostics=1;
			String dst_addr=Vars.cur_sip_call;
    		// Built at press time from the current Vars, so the latest list choices are sent.
    		sms_command = generate_sms_command();
    		Start.it.alarmObj.do_send_sip_text(sms_command,yes_diagnostics,dst_addr);
        }
    };
}
