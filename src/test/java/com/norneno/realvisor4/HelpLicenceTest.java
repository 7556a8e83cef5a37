package com.norneno.realvisor4;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpLicenceTest {

    /**
     * Robolectric records started activities instead of running them; this takes the next one off
     * that record, or null when there is none.
     */
    static Intent next_started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Intent intent) throws Exception {
        return SettingsTest.open(intent);
    }

    static View view(Dialog dialog, String id) {
        // Looked up through the dialog's own context.
        return MyU.gv(dialog, dialog.getContext(), id);
    }

    @Test
    public void the_help_menu_opens_the_help_page_from_the_assets() throws Exception {
        Start start = RunApp.start();
        start.invoke_help();
        view(ShadowDialog.getLatestDialog(), "manual").performClick();
        HelpActivity help = open(next_started());
        String url = shadowOf((WebView) MyU.gv(help, "webkit_help")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/help_main"));
        try (InputStream page = help.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // page.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<html>"));
        }
    }

    @Test
    public void the_message_to_the_developer_needs_a_mail_address() {
        Start start = RunApp.start();
        start.invoke_help();
        view(ShadowDialog.getLatestDialog(), "to_developer").performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        ((EditText) view(message, "ed_what_email")).setText("no address");
        // Without a valid address, the send leaves the dialog open.
        view(message, "command_SEND").performClick();
        assertTrue(message.isShowing());
        ((EditText) view(message, "ed_what_email")).setText("me@mail.example");
        view(message, "command_SEND").performClick();
        assertFalse(message.isShowing());
        // The accepted address is saved.
        assertEquals("me@mail.example", RunApp.prefs().getString("what_email_gadget", null));
    }

    @Test
    public void a_wrong_activation_code_leaves_the_free_version() throws Exception {
        Start start = RunApp.start();
        // Granted before the page opens, since it reads the phone's identity.
        RunApp.grant(Manifest.permission.READ_PHONE_STATE);
        Intent settings = new Intent(start, MyPreferencesActivity2.class).setData(Uri.parse("data_My_telephone"));
        open(settings);
        MyPhoneParamsActivity phone = open(next_started());
        assertTrue(((TextView) MyU.gv(phone, "id_param_phone")).getText().toString().contains(Build.MODEL));
        assertEquals(View.VISIBLE, MyU.gv(phone, "id_activ_code").getVisibility());

        EditText code = (EditText) MyU.gv(phone, "id_code_activation");
        code.setText("1234-5678-9012");
        // Enter submits the code; it is saved even when it does not activate.
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("1234-5678-9012", RunApp.prefs().getString(Consts.ActivationCode_KEY, null));
        // the restart reads the settings and the phone identity again: still free
        start.alarmObj.Read_preferences(start, true);
        start.alarmObj.start_prepvideocodec();
        assertTrue(Consts.FREE_VERSION);
        assertEquals(View.VISIBLE, MyU.gv(open(new Intent(start, MyPhoneParamsActivity.class)), "id_activ_code").getVisibility());
    }

    @Test
    public void clearing_the_settings_in_the_free_version_leads_to_the_store() throws Exception {
        MyPreferencesActivity2.it = null;   // the dialogs take the open settings page as their context
        Start start = RunApp.start();
        // A setting whose survival shows that nothing was cleared.
        MyU.Save_preferences(Consts.name_system_KEY, "garage");
        open(new Intent(start, HelpActivity.class).setData(Uri.parse("data_Clear_all_settings")));
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals(MyU.gs(start, "id_limitations_FREEVERSION"), ((TextView) view(limit, "top_title")).getText().toString());
        // The free version clears nothing.
        assertEquals("garage", RunApp.prefs().getString(Consts.name_system_KEY, null));

        view(limit, "id_positive2").performClick();
        RunApp.idle(100);
        TextView link = (TextView) view(ShadowDialog.getLatestDialog(), "id_title");
        URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
        // Clicking the span directly does what a tap on the link would.
        spans[0].onClick(link);
        Intent store = next_started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }
}
