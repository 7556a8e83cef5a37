/*
 * Builds the main settings screen from a preference XML resource and then adjusts individual
 * preference screens and overlays buttons on top of the list. The resource is chosen from mode
 * flags, or taken from the launching intent's data string. onCreate loads the resource, lets
 * MyPreferencesActivity2 wire its controls, applies setIcons and adds the bottom overlay. onResume
 * runs setIcons again, so enabled states follow the current Vars values each time the screen
 * returns. The static helpers accept any PreferenceActivity, so other settings screens reuse the
 * same icons and overlays. Every preference change is handed to MyPreferencesActivity2 and
 * accepted.
 */
package com.norneno.realvisor4;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class MyPreferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	EditTextPreference editext;
	boolean testb;
	/**
	 * Value of the "sender" extra of the launching intent; it is reset on every onCreate and stays
	 * null when the extra is absent.
	 */
	String senderActivity=null;
	/**
	 * Data string of the launching intent; when non-null it names the preference resource to load
	 * instead of the default choice.
	 */
	String st_data_from_intent=null;


    @Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Points the preference manager at the Consts.myAppPref file before any XML is loaded, so
	  // the preferences created by addPreferencesFromResource read and write that file and not the
	  // default shared preferences.
	  getPreferenceManager().setSharedPreferencesName(Consts.myAppPref);
      Intent i = this.getIntent();
		// Both fields are cleared first, so a missing intent leaves them null instead of holding
		// values from an earlier intent.
		st_data_from_intent=null;
		senderActivity=null;
		if (i!=null)
		{
			senderActivity = i.getStringExtra("sender");
			st_data_from_intent=i.getDataString();
		}

      // Vars.ndscp is tested first, so it wins over client mode: with both set the name is
      // "preferenceendo", with only client mode it is "preferenceclient", otherwise "preference".
      String st_pref="preference";
      if (Vars.ndscp)
            st_pref="preferenceendo";
      else
      if (MyU.is_client_mission())
	        st_pref="preferenceclient";



        // An intent data string overrides the flag-based choice, so a caller can open any named
        // preference resource through this activity.
        if(st_data_from_intent!=null)
        {
           st_pref=st_data_from_intent;
        }

	   // MyU.gl maps the chosen name to the id that is loaded; every findPreference call below
	   // depends on this step having run.
	   addPreferencesFromResource(MyU.gl(this,st_pref));

       // Runs after the XML is loaded, because it works on preferences that exist only once the
       // resource has been added.
       MyPreferencesActivity2.set_controls_when_enable_camera(this);
       setIcons(this);



        PreferenceScreen ps2 = (PreferenceScreen)findPreference("PreferenceCategory__cloude");
        if (ps2!=null)
        {
			if (Consts.FREE_VERSION && !MyU.now_mirrow_mission()) {

                }
        }


        // The activity is passed twice, as the screen and as the change listener, so
        // onPreferenceChange below receives the changes it registers.
        MyPreferencesActivity2.set_controls_pref_dtc_nano(this,this);

        // Added last, so the overlay sits above the preference list content.
        add_overView_notification_bottom(this);
   }

    @Override
    public void onPause()
    {
        super.onPause();

    }

    private void start_MainPageActivity_ifneed(Context context)
    {

    }

    /**
     * Looks up known preference screens by key and sets their icons and enabled states; a key
     * missing from the loaded XML is skipped, so the same method works for every preference
     * resource. A single catch wraps the whole sequence, so an exception at one step skips every
     * step after it.
     */
    public static void setIcons(final PreferenceActivity pref_activity)
    {
        try
        {
            PreferenceScreen ps;
            Drawable icon;
            String key;
           boolean yes_enable;


           key="Pref_PreferenceCategory_alarm";
       ps=(PreferenceScreen) pref_activity.findPreference( key );
       if (ps!=null)
       {
           yes_enable=true;
           if (yes_enable)
               icon = pref_activity.getResources().getDrawable( MyU.gd(pref_activity,"bell") );
           else
           {
               icon=null;
           }
           ps.setIcon(icon);
       }


        key="PreferenceCategory_my_phone_as_sip_server";
        ps=(PreferenceScreen) pref_activity.findPreference(key);
        if (ps!=null)
        {
            icon = pref_activity.getResources().getDrawable( MyU.gd(pref_activity,"sip36") );
            ps.setIcon(icon);
        }

//входящие звонки сделать серым
            yes_enable= Vars.enable_call_auto_answered;
          // The incoming-calls screen is enabled only while Vars.enable_call_auto_answered is
          // true. When it is false, the screen's texts are blanked through MyU.set_screen; when it
          // is true, the title is restored from the "settings_incoming_calls" string.
          key="scr_incoming_calls";
          ps=(PreferenceScreen) pref_activity.findPreference(key);
          if (ps!=null)
          {
            ps.setEnabled(yes_enable);
            if (yes_enable==false)
            {
                MyU.set_screen(pref_activity, key, " ", " ", false, yes_enable, null);
            }
            else ps.setTitle(MyU.gs(pref_activity, "settings_incoming_calls"));
          }

        //цвет как у неактивных
        key="scr_FAQ_help";
        ps=(PreferenceScreen) pref_activity.findPreference(key);
        if (ps!=null)
        {
            // yes_enable still holds the auto-answer flag from the incoming-calls step, because
            // nothing assigns it in between. As a result the FAQ screen is blanked exactly when
            // auto answer is off, and inserting an assignment before this point would change that.
            if (yes_enable==false)
            {
                MyU.set_screen(pref_activity, key, " ", " ", false, yes_enable, null);
            }
        }



    key="PreferenceCategory__cloude";
    ps=(PreferenceScreen) pref_activity.findPreference(key);
    if (ps!=null)
    {
        icon = pref_activity.getResources().getDrawable( MyU.gd(pref_activity,"cloud36") );
        ps.setIcon(icon);
    }
    key = "scr_relay";
    ps = (PreferenceScreen) pref_activity.findPreference(key);
    if (ps != null) {
        icon = pref_activity.getResources().getDrawable(MyU.gd(pref_activity, "relay36"));
        // The relay icon is applied only when the drawable loaded and Vars.can_ble is true;
        // otherwise the screen keeps whatever icon its XML gave it.
        boolean will_set_icon = icon != null && Vars.can_ble;
        if (will_set_icon) {
            ps.setIcon(icon);
        }
    }


        key="scr_youtube";
        ps=(PreferenceScreen) pref_activity.findPreference(key);
        if (ps!=null)
        {
            icon = pref_activity.getResources().getDrawable( MyU.gd(pref_activity,"youtube36") );
            ps.setIcon(icon);
        }

        key="scr_my_web_server";
        ps=(PreferenceScreen) pref_activity.findPreference(key);
        if (ps!=null)
        {
            icon = pref_activity.getResources().getDrawable( MyU.gd(pref_activity,"internet_server32") );
            ps.setIcon(icon);
        }

            key="PreferenceCategory_my_phone_as_HOTSPOT";
            ps=(PreferenceScreen) pref_activity.findPreference( key );
            if (ps!=null)
            {
                // The hotspot screen is always re-enabled here, overriding any disabled state from
                // the XML.
                yes_enable= true;
                ps.setEnabled(yes_enable);
            }


            key="scr_PreferenceCategory_flash";
            ps=(PreferenceScreen) pref_activity.findPreference( key );
            if (ps!=null)
            {
                // The flash screen is enabled only when the device reports the
                // FEATURE_CAMERA_FLASH system feature.
                yes_enable=pref_activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                ps.setEnabled(yes_enable);
            }
            key="Pref_PreferenceCategory_dtc_smoke";
            ps=(PreferenceScreen) pref_activity.findPreference(key);
            if (ps!=null)
            {
                yes_enable=true;
                ps.setEnabled(yes_enable);

                icon = pref_activity.getResources().getDrawable( MyU.gd(pref_activity,"flame36") );
                // The smoke screen always gets enabled, but it receives the flame icon only when
                // Vars.ndscp is set.
                if (Vars.ndscp)
                {
                    ps.setIcon(icon);
                }
            }

            key="Pref_PreferenceCategory_dtc_flame";
            ps=(PreferenceScreen) pref_activity.findPreference( key );
            if (ps!=null)
            {
                yes_enable=true;
                ps.setEnabled(yes_enable);
                icon = pref_activity.getResources().getDrawable( MyU.gd(pref_activity,"flame36") );

            }

            key="scr_PreferenceCategory_videorecord";
            ps=(PreferenceScreen) pref_activity.findPreference(key);
            if (ps!=null)
            {
                icon = pref_activity.getResources().getDrawable( MyU.gd(pref_activity,"videorecord36") );
                ps.setIcon(icon);
            }

            key="scr_PreferenceCategory_photorecord";
            ps=(PreferenceScreen) pref_activity.findPreference(key);
            if (ps!=null)
            {
                icon = pref_activity.getResources().getDrawable( MyU.gd(pref_activity,"photorecord36") );
                ps.setIcon(icon);
            }


        }
        catch(Exception e)
        {

        }
    }




    /**
     * Stacks two full-screen overlays over the activity. overlay_notif_main holds a back button
     * that finishes the activity, and overlay_mirrow holds a settings button that shows the
     * it_mirrow toast. Each overlay and each button is used only if it was found, and any
     * exception ends the method silently.
     */
    public static void add_overView_notification_bottom(final PreferenceActivity activity)
    {
        try
        {
            LayoutInflater mInflater;
            mInflater = LayoutInflater.from(activity);
            View overView = mInflater.inflate(MyU.gl(activity, "overlay_notif_main"), null);
            if (overView!=null)
            {
                // addContentView adds the overlay on top of the existing content instead of
                // replacing it. MATCH_PARENT makes it cover the whole window, so its buttons are
                // placed by the overlay's own layout.
                activity.addContentView(overView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


                Button backpress=(Button)MyU.gv(overView,activity,"backpress");
                if (backpress!=null)
                {

                    backpress.setTextColor(Color.BLACK);

                    // Back button visibility is decided each time the overlay is built, from
                    // MyU.Back_button_is_visible.
                    if (MyU.Back_button_is_visible()==false)
                        backpress.setVisibility(View.INVISIBLE);
                    else
                        backpress.setVisibility(View.VISIBLE);

                    backpress.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            activity.finish();
                        }
                    });

                }


            }

            overView = mInflater.inflate(MyU.gl(activity, "overlay_mirrow"), null);
            if (overView!=null)
            {
                activity.addContentView(overView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


                Button settings=(Button)MyU.gv(overView,activity,"settings");
                if (settings!=null)
                {

                    settings.setTextColor(Color.WHITE);


                        // The settings button is hidden unless mirror mode is active; otherwise it
                        // keeps the visibility set in its layout.
                        if (MyU.now_mirrow_mission() ==false)
                            settings.setVisibility(View.INVISIBLE);
                    settings.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            it_mirrow(activity);

                        }
                    });


                }

            }
        }
        catch (Exception e)
        {

        }
    }


    /**
     * Adds the overlay_notif_right overlay. Its "backpress" button opens the help page named by
     * start_help_page instead of going back, and its "close" button finishes the activity.
     */
    public static void add_overView_button(final PreferenceActivity activity, final String start_help_page)
    {
            try
            {
                LayoutInflater mInflater;
                mInflater = LayoutInflater.from(activity);
                View overView = mInflater.inflate(MyU.gl(activity, "overlay_notif_right"), null);
                if (overView!=null)
                {
                    activity.addContentView(overView, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


                    Button backpress=(Button)MyU.gv(overView,activity,"backpress");
                    if (backpress!=null)
                    {

                        backpress.setTextColor(Color.BLACK);

                        backpress.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                MyU.call_help(activity, start_help_page);
                            }
                        });



                    }

                    Button close=(Button)MyU.gv(overView,activity,"close");
                    if (close!=null)
                    {

                        close.setTextColor(Color.BLACK);

                        close.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                activity.finish();
                            }
                        });

                    }

                }


            }
            catch (Exception e)
            {

            }

    }


    /**
     * Returns true for every preference, so the new value is always stored after
     * MyPreferencesActivity2 has handled it.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {

       MyPreferencesActivity2.onPreferenceChange_cbox_PREF_DTC_NANO(this, preference,o);

        return true;
    }

    /**
     * Shows the "is_server_settings" string as a toast; -1 is passed through unchanged to
     * MyU.Show_toast.
     */
    public static void it_mirrow(Context context) {

        String text = MyU.gs(context,"is_server_settings");
        MyU.Show_toast(context,text, -1);

    }


    /**
     * Adds the overlay_3_buttons overlay with help, execute and cancel buttons and returns the
     * execute button so the caller can adjust it. The result is null if the layout or the button
     * is missing, or if any exception occurs.
     */
    public static Button add_overView_3_buttons(final PreferenceActivity activity, final Handler mHandler, final Runnable runn, final String start_help_page) {
        Button execute=null;
        try
        {
            LayoutInflater mInflater;
            mInflater = LayoutInflater.from(activity);
            View overView = mInflater.inflate(MyU.gl(activity, "overlay_3_buttons"), null);
            if (overView!=null)
            {
                activity.addContentView(overView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


                Button vopros=(Button)MyU.gv(overView,activity,"vopros");
                if (vopros!=null)
                {

                    // With no help page the help button is hidden, though its listener is still
                    // attached.
                    if (start_help_page==null)
                        vopros.setVisibility(View.INVISIBLE);


                   vopros.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                                MyU.call_help(activity, start_help_page);
                        }
                    });



                }



                execute=(Button)MyU.gv(overView,activity,"execute");
                if (execute!=null)
                {
                    execute.setTextColor(Color.WHITE);

                    execute.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            // runn is posted to mHandler and not run directly, so it executes
                            // later on the handler's thread, after this click returns and the
                            // activity has begun finishing. With a null handler the click only
                            // closes the screen.
                            if (mHandler!=null)
                            {
                                mHandler.post(runn);
                            }

                            activity.finish();

                        }
                    });


                }

                Button cancel=(Button)MyU.gv(overView,activity,"cancel");
                if (cancel!=null)
                {

                    cancel.setTextColor(Color.BLACK);

                    cancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            activity.finish();
                        }
                    });



                }

            }


        }
        catch (Exception e)
        {

        }
        return execute;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies icons and enabled states, because Vars flags such as the auto-answer flag may
        // have changed while another screen was in front.
        setIcons(this);

    }
}
