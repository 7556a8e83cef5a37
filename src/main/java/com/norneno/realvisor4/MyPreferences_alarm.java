package com.norneno.realvisor4;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

/**
 * Alarm settings screen. The XML choice mirrors MyPreferences, but here the client check comes
 * last and overrides ndscp when both are set.
 */
public class MyPreferences_alarm extends PreferenceActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(Consts.myAppPref);

        {
            String xml_preference_alarm="preference_alarm";
            if (Vars.ndscp)
                xml_preference_alarm="preference_alarmendo";
            if (MyU.is_client_mission())
                xml_preference_alarm="preference_alarmclient";
            addPreferencesFromResource(MyU.gl(this,xml_preference_alarm));
        }

        MyPreferences.add_overView_notification_bottom(this); //как в MyPreferences

        MyPreferencesActivity2.set_icon_all(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MyU.gmenu(this,"my_preferences_alarm"), menu);
        return true;
    }
}
