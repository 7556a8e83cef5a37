package com.norneno.realvisor4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The controller of the page open() built last; change() and the tests close the page through
     * it.
     */
    static ActivityController<? extends Activity> last;

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name its component, because the class is loaded from that name.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        last = Robolectric.buildActivity(cls, intent).setup();
        RunApp.idle(100);
        return (T) last.get();
    }

    /** Taps the entry of a settings list and opens the page it starts. */
    static PreferenceActivity tap(PreferenceActivity screen, String key) throws Exception {
        ListView list = screen.getListView();
        ListAdapter adapter = list.getAdapter();
        Preference entry = screen.findPreference(key);
        assertNotNull(key, entry);
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) == entry) list.performItemClick(null, i, i);
        return open(shadowOf(screen).getNextStartedActivity());
    }

    /** Changes one preference as its widget does, closes the page and checks the value Vars holds. */
    static void change(PreferenceActivity page, String key, Object value, Object expected, Supplier<Object> var) {
        Preference p = page.findPreference(key);
        assertNotNull(key, p);
        // This preference takes its value as progress from the user, not through a change
        // listener.
        if (p instanceof SeekBarPreference) {
            ((SeekBarPreference) p).onProgressChanged(null, (Integer) value, true);
        } else if (p.getOnPreferenceChangeListener().onPreferenceChange(p, value)) {
            // The listener alone stores nothing, so an accepted value is set on the widget.
            if (p instanceof CheckBoxPreference) ((CheckBoxPreference) p).setChecked((Boolean) value);
            if (p instanceof ListPreference) ((ListPreference) p).setValue((String) value);
        }
        // Vars is read after the page closes, so the value must have reached it by then.
        last.pause().stop().destroy();
        // The key names the preference when the check fails.
        assertEquals(key, expected, var.get());
    }

    @Test
    public void the_camera_page_shows_and_keeps_its_choices_in_the_app_settings() throws Exception {
        // Written before Start runs, so the page must show what the file holds.
        RunApp.prefs().edit().putString("camera_formatsize", "1").commit();
        Start start = RunApp.start();
        PreferenceActivity page = open(new Intent(start, Pref_camera.class));
        assertEquals("1", ((ListPreference) page.findPreference("camera_formatsize")).getValue());
        ((ListPreference) page.findPreference("camera_index")).setValue("1");
        last.pause().stop().destroy();
        // The list's string "1" must reach Vars as the int 1.
        assertEquals(1, Vars.camera_index);
    }

    @Test
    public void pages_open_from_the_settings_button_and_changes_reach_vars() throws Exception {
        // Set in the file beforehand, so the personal page must read it from there.
        RunApp.prefs().edit().putString(Consts.Password_to_enter_to_proga_oper_KEY, "2468").commit();
        Start start = RunApp.start();
        MyU.gv(start, "im_settings").performClick();
        PreferenceActivity root = open(shadowOf(start).getNextStartedActivity());
        // The settings button must open MyPreferences.
        assertTrue(root instanceof MyPreferences);
        assertNotNull(tap(root, "scr_camera").findPreference("native_camera_scr"));
        PreferenceActivity common = tap(root, "scr_common");
        change(common, "BootUpReceiver", true, true, () -> Vars.need_BootUpReceiver_flag);
        PreferenceActivity more = tap(root, "scr_another");

        PreferenceActivity personal = tap(more, "scr_personalization");
        // the widgets read and write the file the app reads
        assertEquals("2468", ((EditTextPreference) personal.findPreference("Password_to_enter_to_proga_oper")).getText());
        change(personal, "use_password_enter_to_proga", true, true, () -> Vars.use_password_enter_to_proga);
        change(tap(more, "scr_work"), "brigtness_workmode", 40, 40, () -> Vars.brigtness_workmode);
        // List values are strings, but Vars holds the int.
        change(tap(more, "scr_mylog"), "when_used_log", "2", 2, () -> Vars.when_used_log);
        change(tap(more, "scr_sd_card"), "can_cleaner2", false, false, () -> Vars.can_cleaner2);
        change(tap(more, "scr_Permissions"), "mode_Permissions", "1", 1, () -> Vars.mode_Permissions);
        assertNotNull(tap(more, "scr_Service_funs").findPreference("scr_load_vpn_app"));
        assertNotNull(tap(more, "scr_all_update_app").findPreference("scr_update_app_from_site"));

        PreferenceActivity alarm = tap(root, "Pref_PreferenceCategory_alarm");
        // Keys and Vars names can differ: use_ringtone_dtc sets can_ringtone_dtc.
        change(tap(alarm, "scr_ringtone"), "use_ringtone_dtc", true, true, () -> Vars.can_ringtone_dtc);
    }

    @Test
    public void a_page_whose_layout_is_missing_opens_empty() throws Exception {
        Start start = RunApp.start();
        Intent intent = new Intent(start, MyPreferencesActivity2.class);
        intent.setData(Uri.parse("data_no_such_page"));
        PreferenceActivity page = open(intent);
        // An unknown data name still opens a page, and the page stays open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void backup_on_the_card_restores_the_same_values() {
        Start start = RunApp.start();
        MyU.Save_int_preferences(Consts.brigtness_workmode_KEY, 33);
        MyU.Save_bool_preferences(Consts.use_log_KEY, false);
        MyU.Save_preferences(Consts.name_system_KEY, "garage");
        // The backup holds 33, false and "garage".
        MyU.copy_pref_to_sd_card(start);

        MyU.Save_int_preferences(Consts.brigtness_workmode_KEY, 90);
        MyU.Save_bool_preferences(Consts.use_log_KEY, true);
        MyU.Save_preferences(Consts.name_system_KEY, "hall");
        // A backup on the card is found, so the check returns 1.
        assertEquals(1, start.alarmObj.check_exists_copy_prefs_in_SD_CARD(Vars.SD_CARD_name_pref_path));
        // Reading with true takes the values from the card over the newer ones in the app's file.
        start.alarmObj.Read_preferences(start, true);
        assertEquals(33, Vars.brigtness_workmode);
        assertFalse(Vars.use_log);
        assertEquals("garage", Vars.name_system);

        // no backup: nothing is cleared
        assertEquals(0, start.alarmObj.check_exists_copy_prefs_in_SD_CARD(Vars.SD_CARD_name_pref_path + ".none"));
        // A missing backup gives 0, and the values in the file stay.
        assertEquals("garage", RunApp.prefs().getString(Consts.name_system_KEY, null));
    }

    @Test
    public void a_reinstall_takes_the_settings_back_from_the_card() {
        Start start = RunApp.start();
        MyU.Save_int_preferences(Consts.brigtness_workmode_KEY, 33);
        MyU.copy_pref_to_sd_card(start);
        // reinstalled: the app's own settings are gone, the card keeps its copy
        RunApp.prefs().edit().clear().commit();
        // Starting with an empty file must take the values from the card.
        RunApp.start();
        assertEquals(33, Vars.brigtness_workmode);
        // The values from the card are also written back into the app's file.
        assertEquals(33, RunApp.prefs().getInt(Consts.brigtness_workmode_KEY, 0));
    }

    /** Types into the password dialog and presses one of its buttons. */
    static void answer(Dialog dialog, String password, String button) {
        ((EditText) MyU.gv(dialog, dialog.getContext(), "id_password")).setText(password);
        // The button is found by its resource name.
        MyU.gv(dialog, dialog.getContext(), button).performClick();
        RunApp.idle(100);
    }

    @Test
    public void the_app_password_opens_the_app_and_a_wrong_one_keeps_it_closed() {
        RunApp.prefs().edit().putBoolean(Consts.use_password_enter_to_proga_KEY, true)
                .putString(Consts.Password_to_enter_to_proga_oper_KEY, "2468").commit();
        Start start = RunApp.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        answer(dialog, "1111", "id_neutral");
        // With a wrong password the dialog stays open and the app is not entered.
        assertTrue(dialog.isShowing());
        assertFalse(Vars.was_ok_password);
        answer(dialog, "2468", "id_neutral");
        assertFalse(dialog.isShowing());
        assertTrue(Vars.was_ok_password);
        assertFalse(start.isFinishing());

        // refused at the start: the app closes
        start = RunApp.start();
        // A wrong password answered with id_positive at the start makes Start finish.
        answer(ShadowDialog.getLatestDialog(), "1111", "id_positive");
        assertTrue(start.isFinishing());
    }

    @Test
    public void the_dark_screen_is_left_only_with_the_password() {
        // Set in Vars directly, because no Start runs to load the settings.
        Vars.use_password_enter_to_proga = true;
        Vars.Password_to_enter_to_proga_oper = "2468";
        RunApp.pause_frames();
        DummyBrightnessActivity dark = Robolectric.buildActivity(DummyBrightnessActivity.class).setup().get();
        TextView text = (TextView) MyU.gv(dark, "id_text");
        // A long click opens the password dialog.
        text.performLongClick();
        answer(ShadowDialog.getLatestDialog(), "1111", "id_positive");
        // A wrong password keeps the dark screen open.
        assertFalse(dark.isFinishing());
        text.performLongClick();
        answer(ShadowDialog.getLatestDialog(), "2468", "id_neutral");
        // The right password closes it.
        assertTrue(dark.isFinishing());
    }
}
