/*
 * Preference screen for choosing the archive file, bound to the app's named shared preferences
 * file. It shows the chosen list entry as the list's title. A change is handed to
 * Start.it.onPreferenceChange_archive; only when that returns true does Archive_Activity rebuild
 * its film list and this screen close, and the same flag decides whether the list keeps the new
 * value.
 */
package com.norneno.realvisor4;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

//______________________________________________________________________________
public class Pref_Archive extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    ListPreference list = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource so the loaded preferences read and write the
        // app's file rather than the default one.
        getPreferenceManager().setSharedPreferencesName(Consts.myAppPref);
        // Loading My Preferences
        addPreferencesFromResource(MyU.gl(Pref_Archive.this, "preference_archive"));
        // let's hide a bottom panel(title) with button
        MyPreferences.add_overView_notification_bottom(this);// позвать в конце
        setTitle(MyU.gs(this, "archive_file_dlg"));
        show_controls();
    }

    //_____________________________________________________________________________
    private void show_controls() {
        // Отобразим значения списков
        list = (ListPreference) findPreference("archive_file_index");
        if (list != null) {
            // With nothing stored yet the first entry is selected, so getEntry below has a title
            // to show.
            if (list.getValue() == null) {
                list.setValueIndex(0);
            }
            list.setTitle(list.getEntry());
            list.setOnPreferenceChangeListener(this);
        }
    }

    //_____________________________________________________________________________
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Set before the delegate runs, so the settings count as changed even when the change is
        // rejected.
        Vars.preferences_was_changed = true;
        // Callback whenever a setting changes.
        boolean was_done = Start.it.onPreferenceChange_archive(preference, newValue);
        if (was_done) {
            Archive_Activity.it.do_prep_films();
            finish();
        }
        // Returning false makes the framework drop the new value.
        return was_done;
    }

    //_____________________________________________________________________________
    public void onPause() {
        super.onPause();
    }
}
