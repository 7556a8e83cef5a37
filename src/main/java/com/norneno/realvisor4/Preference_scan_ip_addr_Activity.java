/*
 * Shows a settings screen with two editable scan settings, a start address and an amount. When
 * either is edited, the new text becomes the row's title, is copied into the shared Vars fields
 * and is saved under the same key. A full-screen overlay with a close button is placed over the
 * list. When the screen is destroyed, the scan screen is notified if an instance of it is still
 * held.
 */
package com.norneno.realvisor4;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norneno.c.Vars;

@SuppressWarnings("deprecation")
public class Preference_scan_ip_addr_Activity extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The preference layout is looked up by resource name. It must be loaded before set_val,
		// which binds to the keys that this layout defines.
		addPreferencesFromResource(MyU.gl(this, "preference_scan_ip_addr"));
		
		add_overView();
		
		set_val();
		MyPreferences.add_overView_notification_bottom(this);
	}


	
	private void set_val()
	{
		// Both rows pass this activity as the change listener, so edits arrive in
		// onPreferenceChange. The keys here must match the strings tested there.
		MyU.set_edit(this, this, "start_ip_addr_scan", Vars.start_ip_addr_scan, MyU.gs(this,"start_ip_addr_scan_summary"), false, false, true, false);
		MyU.set_edit(this, this, "amount_ip_addr_scan2", Vars.amount_ip_addr_scan, MyU.gs(this,"amount_ip_addr_scan_summary"), false, false, true, false);
	}
	

	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// The flag is set before the try, so it is raised even if storing the value fails.
		Vars.preferences_was_changed = true;

		try {
			// The row title shows the entered text itself.
			preference.setTitle((CharSequence) newValue);

			if(preference.getKey().equalsIgnoreCase("start_ip_addr_scan"))
			{
				Vars.start_ip_addr_scan = newValue.toString();
				MyU.Save_preferences("start_ip_addr_scan", Vars.start_ip_addr_scan);
			}
			else
			if(preference.getKey().equalsIgnoreCase("amount_ip_addr_scan2"))
			{
				Vars.amount_ip_addr_scan = newValue.toString();
				MyU.Save_preferences("amount_ip_addr_scan2", Vars.amount_ip_addr_scan);
			}
			
		}
		catch(Exception e) {
		}

		// Returning true accepts every edit, including one whose storing threw and was ignored.
		return true;
	}


	
	
	@Override
	public void onDestroy()
	{
		// This lets the scan screen react to the new settings once this screen closes.
		if(Get_addr_netcam_Activity.it != null) {
			try {
				Get_addr_netcam_Activity.it.post_do_when_scan_button();
			}
			catch(Exception e) {
			}
		}
		
		super.onDestroy();
	}
	
	
	
	private void add_overView()
	{
		try {
			LayoutInflater mInflater = LayoutInflater.from(this);
			// Inflated with no parent and then added over the whole content, so the overlay sits
			// on top of the preference list.
			View overView = mInflater.inflate(MyU.gl(this, "overlay_buttom"), null);
			if (overView != null) {
				addContentView(overView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
	
			Button close = (Button) MyU.gv(this, "id_close");
			if( close != null ) {
				close.setTextColor(Color.BLACK);
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
					
				});
			}
		}
		catch(Exception e) {}
	}

	
	
	
}
