/*
 * Settings screen whose content depends on the intent's data string, compared without case against
 * five string resources, with MyPreferencesActivity2 filling in the matching group of controls.
 * Every change goes to MyPreferencesActivity2.onPreferenceChange_cbox_PREF_DTC_NANO and is
 * accepted. When the screen is destroyed, AlarmClass reads back the smoke, DTC and DTC option
 * settings, and if the smoke screen was the one shown, Vars.start_learning_dtc is raised so
 * training starts.
 */
package com.norneno.realvisor4;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

//______________________________________________________________________________
public class Pref_Show extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    String st_data_from_intent = null;
    boolean yes_smoke_data_changed = false, yes_dtc_data_changed = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(Consts.myAppPref);
        Intent i = getIntent();
        // The data string is taken from the launching intent and compared in updatePreferences.
        if (i != null)
            st_data_from_intent = i.getDataString();
        // let's hide a bottom panel(title) with button
        MyPreferences.add_overView_notification_bottom(this);// позвать в конце
        updatePreferences();
    }

    //_____________________________________________________________________________
    private void updatePreferences() {
        // Вызываем предварительную установку данных для преференций
        if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_dtc_smoke"))) {
            // Set as soon as this screen is opened, whatever the user then changes, so leaving it
            // always requests training.
            yes_smoke_data_changed = true;
            MyPreferencesActivity2.on_data_dtc_smoke(this, this);
        } else if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_change_dtc"))) {
            yes_dtc_data_changed = true;
            MyPreferencesActivity2.on_data_change_dtc(this, this);
        } else if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_dtc_options"))) {
            yes_dtc_data_changed = true;
            MyPreferencesActivity2.on_data_dtc_options(this, this);
        } else if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_enhance_smoke_recognition"))) {
            // The last two branches leave both flags false.
            MyPreferencesActivity2.set_cotrols_on_dtc_smoke_options(this, this);
        } else if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_my_web_server"))) {
            MyPreferencesActivity2.set_cotrols_on_data_my_web_server(this, this);
        }
    }

    //_____________________________________________________________________________
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Callback whenever a setting changes.
        MyPreferencesActivity2.onPreferenceChange_cbox_PREF_DTC_NANO(this, preference, newValue);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu is empty.
        boolean res = true;
        return res;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    //_____________________________________________________________________________
    //  On destroy
    @Override
    public void onDestroy() {
        try {
            // All three reads share one try, so if one throws the later ones are skipped and the
            // error is dropped.
            AlarmClass.Read_dtc_smoke();
            AlarmClass.Read_dtc();
            AlarmClass.Read_dtc_options();
        } catch (Exception exp) {
        }
        // start training
        if (yes_smoke_data_changed) {
            // Raised before super.onDestroy.
            Vars.start_learning_dtc = true;
        }
        super.onDestroy();
    }
}
