package com.norneno.realvisor4;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.hardware.Camera;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Alarm mail to an SMTP peer on loopback, SMS and calls (Robolectric's telephony), SMS commands, Telegram. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotifyTest.RecordingSms.class)
public class NotifyTest {

    /** Robolectric keeps only the last SMS: this one keeps them all (number, text). */
    @Implements(SmsManager.class)
    public static class RecordingSms extends ShadowSmsManager {
        static final List<String[]> sent = new ArrayList<>();

        @Implementation
        protected void sendTextMessage(String to, String sc, String text, PendingIntent s, PendingIntent d) {
            sent.add(new String[]{to, text});
        }
    }

    GreenMail smtp;
    Start start;

    @Before
    public void smtp_peer_and_mail_settings() {
        RecordingSms.sent.clear();
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        smtp.setUser("cam@example.org", "pw");
        RunApp.prefs().edit().putBoolean("use_custom_box_email", false).putString("custom_box_email_from", "cam@example.org")
                .putString("custom_password_box_email", "pw")
                .putString("custom_smtp_email_from", "127.0.0.1:" + smtp.getSmtp().getPort())
                .putString("box_email_to", "a@example.org b@example.org").putString("email_mode", "0")
                .putInt("cn_jpeg_frames", 1).commit();
    }

    @After
    public void stop_peer() {
        smtp.stop();
    }

    // Start, the monitor page and its camera (as LiveCameraTest opens it)
    camera_class open_camera() {
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo info = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, info);
        start = RunApp.start();
        MyU.gv(start, "im_monitor").performClick();
        RunApp.idle(3000);
        Robolectric.buildActivity(MainPageActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        for (int t = 0; t < 3000; t += 100) RunApp.idle(100);
        return start.alarmObj.cameraObj[0];
    }

    // The camera's frames for the photos asked, until the alarm mail is due
    static void frames(camera_class cam, int ms) {
        byte[] frame = new byte[cam.cur_width_frame * cam.cur_height_frame * 3 / 2];
        for (int t = 0; t < ms; t += 100) {
            shadowOf(cam.mCamera).invokePreviewCallback(frame);
            RunApp.idle(100);
        }
    }

    void motion() {
        start.alarmObj.postmess_from_thread(8, 1, 640, 480, 100, 0, 0, "", "", "", null);
        RunApp.idle(100); // past a frame: a pending layout holds the queue until then
    }

    // The mails the peer has got, once cn are in; the sender's thread then reports to the main looper
    MimeMessage[] mails(int cn) throws InterruptedException {
        smtp.waitForIncomingEmail(10000, cn);
        Thread.sleep(300);
        RunApp.idle(100);
        return smtp.getReceivedMessages();
    }

    @Test
    public void motion_event_mails_the_new_photo_to_the_recipients_over_smtp() throws Exception {
        camera_class cam = open_camera();
        motion();
        frames(cam, 2000);
        MimeMessage[] got = mails(1);
        assertEquals(2, got.length); // one message, one copy to each recipient
        assertEquals("cam@example.org", got[0].getFrom()[0].toString());
        assertEquals(2, got[0].getAllRecipients().length);
        assertTrue(got[0].getSubject().contains(MyU.gs(start, "dtc_is_done")));
        Multipart parts = (Multipart) got[0].getContent();
        assertEquals(2, parts.getCount());
        assertTrue(parts.getBodyPart(1).getFileName().endsWith(Consts.jpeg_ext));
        assertEquals(1, RunApp.prefs().getInt("cn_mails_on_dtc_FREE", 0));
    }

    @Test
    public void quick_mail_in_the_film_mode_mails_the_photo_without_waiting_for_the_film() throws Exception {
        RunApp.prefs().edit().putString("email_mode", "1").putBoolean("can_express_EMAIL", true).commit();
        camera_class cam = open_camera();
        motion();
        frames(cam, 2000);
        Multipart parts = (Multipart) mails(1)[0].getContent();
        assertTrue(parts.getBodyPart(1).getFileName().endsWith(Consts.jpeg_ext));
    }

    @Test
    public void alarm_mail_series_of_3_photos_gives_3_files() throws Exception {
        RunApp.prefs().edit().putInt("cn_jpeg_frames", 3).commit();
        camera_class cam = open_camera();
        motion();
        // the frames come slower than the photos are asked, all in the same second
        byte[] frame = new byte[cam.cur_width_frame * cam.cur_height_frame * 3 / 2];
        for (int i = 0; i < 6; i++) {
            shadowOf(cam.mCamera).invokePreviewCallback(frame);
            RunApp.idle(300);
        }
        assertEquals(4, ((Multipart) mails(1)[0].getContent()).getCount());
        assertEquals(3, ArchiveTest.files(Consts.jpeg_ext).length);
    }

    @Test
    public void with_photos_to_the_card_off_the_alarm_mail_carries_its_photo_and_none_stays() throws Exception {
        RunApp.prefs().edit().putBoolean(Consts.can_photorecord_to_sdcard_KEY, false).commit();
        camera_class cam = open_camera();
        motion();
        frames(cam, 2000);
        Multipart parts = (Multipart) mails(2)[0].getContent();
        assertTrue(parts.getBodyPart(1).getFileName().endsWith(Consts.jpeg_ext));
        assertEquals(0, ArchiveTest.files(Consts.jpeg_ext).length);
        // a photo mail whose camera gives no frame until it has gone leaves no photo either
        incoming_sms("P 2");
        RunApp.idle(4000);
        frames(cam, 1000);
        assertEquals(0, ArchiveTest.files(Consts.jpeg_ext).length);
    }

    @Test
    public void photo_mail_asked_by_sms_during_the_alarm_mail_carries_only_its_own_photos() throws Exception {
        RunApp.prefs().edit().putInt("cn_jpeg_frames", 3).commit();
        camera_class cam = open_camera();
        motion();
        incoming_sms("P 2");
        frames(cam, 2500);
        int alarm = 0, photo = 0;
        for (MimeMessage m : mails(4)) {
            int cn = ((Multipart) m.getContent()).getCount() - 1;
            if (m.getSubject().contains(MyU.gs(start, "dtc_is_done"))) alarm = cn;
            else photo = cn;
        }
        assertEquals(3, alarm);
        assertEquals(2, photo);
    }

    @Test
    public void alarm_mail_keeps_its_interval_and_stops_at_the_free_count() throws Exception {
        RunApp.prefs().edit().putInt("cn_mails_on_dtc_FREE", Consts.Max_cn_mails_on_dtc_FREE - 2).commit();
        start = RunApp.start();
        motion();                 // mailed (2 recipients)
        RunApp.idle(2000);
        assertEquals(2, mails(2).length);
        motion();                 // within min_interval_email: none
        RunApp.idle(4000);
        motion();                 // mailed: the free count is used up
        RunApp.idle(2000);
        assertEquals(4, mails(4).length);
        RunApp.idle(6000);
        motion();                 // refused
        RunApp.idle(2000);
        Thread.sleep(1500);
        assertEquals(4, smtp.getReceivedMessages().length);
        assertEquals(Consts.Max_cn_mails_on_dtc_FREE, RunApp.prefs().getInt("cn_mails_on_dtc_FREE", 0));
    }

    @Test
    public void alarm_mail_keeps_the_interval_of_the_settings() throws Exception {
        RunApp.prefs().edit().putInt("min_interval_email", 60).commit();
        start = RunApp.start();
        motion();                 // mailed (2 recipients)
        RunApp.idle(2000);
        assertEquals(2, mails(2).length);
        RunApp.idle(8000);
        motion();                 // past the default interval, within the 60 s of the settings: none
        RunApp.idle(2000);
        assertFalse(smtp.waitForIncomingEmail(3000, 3));
    }

    @Test
    public void recipient_lists_are_checked_and_normalised() {
        start = RunApp.start();
        assertTrue(AlarmClass.check_legal_box_email_to(start, "a@example.org, b@example.org;c@example.org"));
        assertEquals(3, Vars.cn_email_to_arr);
        assertFalse(AlarmClass.check_legal_box_email_to(start, "a@example.org nobody"));
        assertEquals(0, Vars.cn_email_to_arr);
        assertFalse(AlarmClass.check_legal_box_email_to(start, " "));
        assertFalse(AlarmClass.check_legal_box_email_to(start, MyU.gs(start, "box_email_to_DEFAULT")));
        StringBuilder eleven = new StringBuilder();
        for (int i = 0; i <= Consts.MAX_email_to_arr; i++) eleven.append("u").append(i).append("@example.org ");
        assertFalse(AlarmClass.check_legal_box_email_to(start, eleven.toString()));
        assertEquals("a@example.org b@example.org",
                start.alarmObj.make_legal_box_email_to(" a@example.org,\nb@example.org ", false));
        // a bad list: the alarm sends nothing
        start.alarmObj.send_mail_ifneed(1, 0, "", true, false, null, 0);
        Vars.box_email_to = "a@example.org nobody";
        start.alarmObj.send_mail_ifneed(Consts.TEST_MAIL_MODE, 0, "", false, false, null, 0);
        RunApp.idle(3000);
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    public void alarm_sms_to_each_number_and_calls_one_after_the_other() {
        RunApp.grant(android.Manifest.permission.READ_PHONE_STATE);
        RunApp.prefs().edit().putBoolean("can_sms_dtc", true).putString("tel_sms", "+111").putString("tel_sms2", "+222")
                .putString("tel_sms3", Consts.tel_sms_DEFAULT).putBoolean("can_call", true)
                .putString("tel_call", "+333").putString("tel_call2", "+444").commit();
        start = RunApp.start();
        motion();
        assertEquals(Arrays.asList("+111", "+222"), numbers());
        assertTrue(RecordingSms.sent.get(0)[1].contains(MyU.gs(start, "dtc_is_done")));
        assertEquals("tel:+333", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // the next number once the phone is idle again
        shadowOf((TelephonyManager) start.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        RunApp.idle(5000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf((TelephonyManager) start.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        RunApp.idle(5000);
        assertEquals("tel:+444", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // the free version sends the SMS of SMS_limitation_free_version alarms
        for (int i = 0; i < Consts.SMS_limitation_free_version; i++) {
            RunApp.idle(31000);
            motion();
        }
        assertEquals(2 * Consts.SMS_limitation_free_version, RecordingSms.sent.size());
        // the battery SMS (messages 20/21) is no alarm: it goes to the numbers all the same
        start.alarmObj.send_sms_notification_battery_if_Can(null, Consts.mess_Low_Battery_Level);
        assertEquals(2 * Consts.SMS_limitation_free_version + 2, RecordingSms.sent.size());
        assertTrue(RecordingSms.sent.get(RecordingSms.sent.size() - 1)[1].startsWith(MyU.gs(start, "Low_Battery_Level")));
    }

    static List<String> numbers() {
        List<String> res = new ArrayList<>();
        for (String[] sms : RecordingSms.sent) res.add(sms[0]);
        return res;
    }

    // SMS-DELIVER, UCS-2 text
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        b.write(0);
        b.write(4);
        b.write(digits.length());
        b.write(0x91);
        String d = (digits.length() % 2 == 1) ? digits + "F" : digits;
        for (int i = 0; i < d.length(); i += 2) b.write(Integer.parseInt("" + d.charAt(i + 1) + d.charAt(i), 16));
        b.write(0);
        b.write(8);
        for (int v : new int[]{0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0}) b.write(v);
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        b.write(ud.length);
        b.write(ud, 0, ud.length);
        return b.toByteArray();
    }

    // The SMS broadcast to the receiver, which hands it to SmsService
    static void incoming_sms(String text) {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu("+79001234567", text)}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        RunApp.idle(100);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(text, service.getStringExtra("text_sms"));
        Robolectric.buildIntentService(SmsService.class, service).create().get().onHandleIntent(service);
        RunApp.idle(100);
    }

    @Test
    public void sms_P_mails_a_new_photo_and_answers_an_unknown_word_gets_the_error() throws Exception {
        RunApp.prefs().edit().putBoolean("can_sms_callback", true).commit();
        camera_class cam = open_camera();
        incoming_sms("P");
        frames(cam, 2000);
        MimeMessage[] got = mails(1);
        assertTrue(((Multipart) got[0].getContent()).getBodyPart(1).getFileName().endsWith(Consts.jpeg_ext));
        assertEquals("+79001234567", RecordingSms.sent.get(0)[0]);
        assertTrue(RecordingSms.sent.get(0)[1].startsWith(MyU.gs(start, "films_were_send_to_mail")));

        incoming_sms("xyz 1");
        assertEquals(Consts.PREFIX_SMS_AUTO_REPLY_BY_APP + MyU.gs(start, "bad_sms_command") + " \"xyz 1\"",
                RecordingSms.sent.get(1)[1]);
        // an answer of another phone gets no answer
        incoming_sms(Consts.PREFIX_SMS_AUTO_REPLY_BY_APP + "P: ok");
        assertEquals(2, RecordingSms.sent.size());
    }

    @Test
    public void sms_G_mails_the_location_with_location_by_mail_on() throws Exception {
        RunApp.grant(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.752004);
        fix.setLongitude(37.617017);
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        RunApp.prefs().edit().putBoolean("can_send_sms_geo", false).putBoolean("can_send_mail_geo", true).commit();
        start = RunApp.start();
        incoming_sms("G");
        MimeMessage got = mails(1)[0];
        assertEquals(MyU.gs(start, "gadget_location2"), got.getSubject());
        assertTrue(((Multipart) got.getContent()).getBodyPart(0).getContent().toString().contains(MyU.get_coord(55.752004)));
    }

    @Test
    public void telegram_test_and_detection_films_go_to_the_chat_of_the_settings() throws Exception {
        final List<String> got = new ArrayList<>();
        HttpServer bot = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bot.createContext("/", ex -> {
            got.add(ex.getRequestURI().getPath() + "?" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        bot.start();
        try {
            AlarmClass.telegram_api_url = "http://127.0.0.1:" + bot.getAddress().getPort();
            RunApp.prefs().edit().putBoolean("use_telegram", true).putString("telegram_bot_token", "123:abc")
                    .putString("telegram_chat_id", "42").putBoolean("can_send_videofile_to_telegram", true).commit();
            camera_class cam = open_camera();
            AlarmClassUtils.telegtam_test(start.alarmObj, 1);
            for (int i = 0; i < 100 && got.isEmpty(); i++) Thread.sleep(50);
            assertEquals(1, got.size());
            assertTrue(got.get(0).startsWith("/bot123:abc/sendMessage?chat_id=42&text="));
            // the films option: a finished detection film goes to the chat
            Vars.writemode = Consts.DTC_WRITEMODE;
            Vars.postrecoding_sec = 3;
            cam.on_alarm_to_record(8);
            LiveCameraTest.feed(cam, (byte) 90, 31);
            for (int i = 0; i < 100 && got.size() < 2; i++) Thread.sleep(50);
            assertEquals(2, got.size());
            assertTrue(got.get(1).startsWith("/bot123:abc/sendDocument?"));
            assertTrue(got.get(1).contains(".avi"));
        } finally {
            bot.stop(0);
        }
    }

    @Test
    public void incoming_call_is_answered_after_its_delay_while_the_receiver_is_registered() {
        RunApp.prefs().edit().putBoolean("enable_auto_reply_to_incoming_voice_ring", true)
                .putInt("MAX_WAITE_after_ringing_phone_call_sec", 2).commit();
        start = RunApp.start();
        Intent ring = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        start.sendBroadcast(ring);
        RunApp.idle(1000);
        assertEquals(0, hook_presses());
        RunApp.idle(3000);
        assertEquals(1, hook_presses());
        start.alarmObj.unregister_all_Receivers();
        start.sendBroadcast(ring);
        RunApp.idle(3000);
        assertEquals(1, hook_presses());
    }

    static Intent phone_state(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    @Test
    public void ring_is_not_answered_while_answer_calls_is_off() {
        RunApp.prefs().edit().putInt("MAX_WAITE_after_ringing_phone_call_sec", 2).commit();
        start = RunApp.start();
        start.sendBroadcast(phone_state(TelephonyManager.EXTRA_STATE_RINGING));
        RunApp.idle(4000);
        assertEquals(0, hook_presses());
    }

    @Test
    public void ring_that_stops_before_the_delay_is_not_answered() {
        RunApp.prefs().edit().putBoolean("enable_auto_reply_to_incoming_voice_ring", true)
                .putInt("MAX_WAITE_after_ringing_phone_call_sec", 2).commit();
        start = RunApp.start();
        start.sendBroadcast(phone_state(TelephonyManager.EXTRA_STATE_RINGING));
        RunApp.idle(1000);
        start.sendBroadcast(phone_state(TelephonyManager.EXTRA_STATE_IDLE));
        RunApp.idle(3000);
        assertEquals(0, hook_presses());
    }

    @Test
    public void own_sender_box_filled_on_its_page_sends_the_alarm_mail() throws Exception {
        RunApp.prefs().edit().remove("use_custom_box_email").remove("custom_box_email_from")
                .remove("custom_password_box_email").remove("custom_smtp_email_from").commit();
        start = RunApp.start();
        Intent intent = new Intent(start, MyPreferencesActivity2.class).setData(Uri.parse(MyU.gs(start, "data_pref_box_email_from")));
        PreferenceActivity page = SettingsTest.open(intent);
        Preference box = page.findPreference("custom_box_email_from");
        assertFalse(box.isEnabled()); // the app's box, ticked by default
        type(page, "use_custom_box_email", false);
        MyU.gv(ShadowDialog.getLatestDialog(), start, "id_positive2").performClick();
        RunApp.idle(100);
        assertTrue(box.isEnabled());
        type(page, "custom_box_email_from", "cam@example.org");
        type(page, "custom_password_box_email", "pw");
        type(page, "custom_smtp_email_from", "127.0.0.1:" + smtp.getSmtp().getPort());
        SettingsTest.last.pause().stop().destroy();
        motion();
        RunApp.idle(2000);
        assertEquals("cam@example.org", mails(1)[0].getFrom()[0].toString());
    }

    static void type(PreferenceActivity page, String key, Object value) {
        Preference p = page.findPreference(key);
        p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
        RunApp.idle(100);
    }

    static int hook_presses() {
        int cn = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            KeyEvent k = Intent.ACTION_MEDIA_BUTTON.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_KEY_EVENT) : null;
            if (k != null && k.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) cn++;
        }
        return cn;
    }
}
