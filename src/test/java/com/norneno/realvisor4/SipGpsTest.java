package com.norneno.realvisor4;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.ListPreference;

import com.example.test_imsdroid.Register_ReceiverService;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Commands to the engine are read back from Robolectric's record of sent broadcasts, and the
 * engine's reports are published by the test itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SipGpsTest {

    static final String ME = "me@sip2sip.info";
    static final String BOB = "bob@sip2sip.info";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app with SIP server mode on, one contact (Bob) and its engine registered. */
    static ActivityController<Start> start_with_engine(boolean yes_bob_online) {
        // Settings are committed before the activity is built, so Start reads server mode, this
        // phone's address and the one contact when it loads them.
        RunApp.prefs().edit().putBoolean(Consts.use_my_phone_as_sip_server_KEY, true)
                .putString(Consts.my_sip_addr_KEY, ME).putInt(Consts.cn_sip_addrs_KEY, 1)
                .putString(Consts.base_sip_addrs_KEY + 0, "Bob").putString(Consts.base_sip_addrs_sip_KEY + 0, BOB).commit();
        RunApp.pause_frames();
        RunApp.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Start> c = Robolectric.buildActivity(Start.class, launcher).setup();
        RunApp.idle(1000);
        // Bob's engine must register under BOB, so the shared address is switched for its creation
        // and set back to ME before this phone's engine starts; otherwise this phone's engine
        // would also take BOB.
        if (yes_bob_online) {
            // The other end: its engine is registered under its own address
            Vars.my_sip_addr = BOB;
            Robolectric.buildService(Register_ReceiverService.class).create();
            Vars.my_sip_addr = ME;
        }
        // Robolectric only records the started service: the test takes the recorded intent, checks
        // that it names the engine, and creates the service from it.
        c.get().alarmObj.restart_sip_service();
        Intent engine = shadowOf(app()).getNextStartedService();
        assertEquals(Register_ReceiverService.class.getName(), engine.getComponent().getClassName());
        Robolectric.buildService(Register_ReceiverService.class, engine).create();
        RunApp.idle(100);
        return c;
    }

    /** Opens the contacts screen as a SIP message from Bob does (notification -> Start), and presses call. */
    static void call_bob(ActivityController<Start> c) {
        // Pausing, delivering the intent and resuming drives onNewIntent on the running Start, as
        // a tap on the message notification would.
        c.pause().newIntent(new Intent("ACTION_CALL_VIDEOCALL_SMS").putExtra("what_sip_addr_sender", BOB)).resume();
        RunApp.idle(2000);
        Activity_sip_client_invoke form = Robolectric.buildActivity(Activity_sip_client_invoke.class,
                started(Activity_sip_client_invoke.class)).setup().get();
        RunApp.idle(1000);
        assertTrue(MyU.gv(form, "id_make_call").isEnabled());
        MyU.gv(form, "id_make_call").performClick();
        RunApp.idle(100);
    }

    /**
     * Drains the queue of started activities up to the first one of this class. Those passed over
     * are consumed, so a later call never sees them. Returns null when none match.
     */
    static Intent started(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null)
            if (cls.getName().equals(i.getComponent().getClassName())) return i;
        return null;
    }

    /** The last command of this code sent to the engine. */
    static Bundle to_engine(int code) {
        // Broadcasts pile up for the whole test, so with several matches the extras of the last
        // one win; null when the code was never sent.
        Bundle res = null;
        for (Intent i : shadowOf(app()).getBroadcastIntents())
            if (Consts.Receiver_sip_engine_service_ACTION2.equals(i.getAction())
                    && i.getIntExtra("broadcast_code_message", -1) == code) res = i.getExtras();
        return res;
    }

    /** A SIP text from Bob, as the engine reports it. */
    static void text_from_bob(String text) {
        engine_reports(Consts.sip_INCOMING_Chart_message, text);
    }

    /** A message of the engine about Bob (st_param: a text or a session id). */
    static void engine_reports(int code, String st_param) {
        MyU.publish_postmess(Consts.Receiver_sip_engine_service_ACTION, app(), Consts.SENDER_service_sip_engine,
                code, 0, 0, 0, 0, 0, 0, st_param, BOB, ME);
        // Each report is followed by 100 ms of idling, so the app has handled it before the test
        // checks.
        RunApp.idle(100);
    }

    static ShadowLocationManager gps() {
        ShadowLocationManager slm = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        // Network location is off, so fixes come only from the simulated GPS provider.
        slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        slm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The device is also given the GPS feature, so a check for the hardware finds it.
        shadowOf(app().getPackageManager()).setSystemFeature("android.hardware.location.gps", true);
        return slm;
    }

    /** A fix after the shortest interval of the settings. */
    static void new_fix(ShadowLocationManager slm, Location l) {
        // Waits the configured minimum interval first, so each fix is at least that far from the
        // last; with geo_min_interval_sec = 1 that is 1000 ms.
        RunApp.idle(Vars.geo_min_interval_sec * 1000L);
        // The elapsed-time stamp is taken again after the wait, so it matches the clock at
        // delivery rather than when the Location was built.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        slm.simulateLocation(l);
        RunApp.idle(100);
    }

    static Location fix(double lat, double lon, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(time);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void calling_a_contact_calls_its_sip_address_and_opens_the_call_screen() {
        call_bob(start_with_engine(true));
        // The call command carries the contact's SIP address, not its display name "Bob".
        assertEquals(BOB, to_engine(Consts.make_sip_call_message).getString("broadcast_st_param"));
        Intent screen = started(Activity_sip_client.class);
        assertNotNull(screen);
        assertEquals("send_client_invoke_form", screen.getStringExtra("who_sender"));
        // The call screen gets the session id as a decimal string under name_help_file, and the
        // engine must know that session.
        long session = Long.parseLong(screen.getStringExtra("name_help_file"));
        assertNotNull(Register_ReceiverService.get_session_from_id(session));
        assertFalse(Robolectric.buildActivity(Activity_sip_client.class, screen).setup().get().isFinishing());
    }

    @Test
    public void calling_an_address_nobody_registered_reports_it_offline() {
        call_bob(start_with_engine(false));
        // With no engine registered as BOB the call screen never opens; only the offline toast
        // shows.
        assertNull(started(Activity_sip_client.class));
        assertEquals(MyU.gs(app(), "RESPONSE_SIP_OUT_OF_NET"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarm_sip_call_goes_on_to_the_second_address_when_the_first_is_offline() {
        RunApp.prefs().edit().putBoolean(Consts.can_sip_call_KEY, true).putString(Consts.tel_sip_call_KEY, "nobody@sip2sip.info")
                .putString(Consts.tel_sip_call2_KEY, BOB).commit();
        // Nobody registered the first address, so a call to BOB must follow it: exactly these two
        // calls, in this order.
        start_with_engine(true).get().alarmObj.On_alarm_dtc();
        RunApp.idle(100);
        List<String> called = new ArrayList<>();
        for (Intent i : shadowOf(app()).getBroadcastIntents())
            if (i.getIntExtra("broadcast_code_message", 0) == 101) called.add(i.getStringExtra("broadcast_st_param"));
        assertEquals(Arrays.asList("nobody@sip2sip.info", BOB), called);
    }

    @Test
    public void start_gps_answers_with_the_last_fix_until_close_gps() {
        ShadowLocationManager slm = gps();
        // The last known fix is set before start, so START_gps_COMMAND is answered at once without
        // waiting for a new fix.
        slm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(55.752004, 37.617017, System.currentTimeMillis()));
        start_with_engine(false);
        text_from_bob(Consts.START_gps_COMMAND);
        Bundle answer = to_engine(Consts.sip_SEND_Chart_message);
        assertEquals(BOB, answer.getString("broadcast_st_param"));
        // Coordinates go as integer millionths of a degree: 55.752004 becomes 55752004 and
        // 37.617017 becomes 37617017.
        assertEquals("INCOME_G_P_S 55752004 37617017 1", answer.getString("broadcast_st_param3"));

        text_from_bob(Consts.CLOSE_sip_GPS_COMMAND);
        // Counted after CLOSE, so only a broadcast caused by the later fix could change the count.
        int sent = shadowOf(app()).getBroadcastIntents().size();
        slm.simulateLocation(fix(55.8, 37.7, System.currentTimeMillis() + 60000));
        RunApp.idle(100);
        assertEquals(sent, shadowOf(app()).getBroadcastIntents().size());
    }

    @Test
    public void fixes_are_written_to_the_track_log_and_read_back() {
        ShadowLocationManager slm = gps();
        Start start = start_with_engine(false).get();
        // These Vars are set after start, so values loaded from settings do not overwrite them.
        // One second keeps each new_fix wait at 1000 ms.
        Vars.use_geo_location = true;
        Vars.enable_record_geo_location = false;
        Vars.geo_min_interval_sec = 1;
        start.alarmObj.set_LocationManager(null, null, true, false, null);
        // Recording is off for this first fix, so it must not reach the log.
        new_fix(slm, fix(10.0, 20.0, 1000000L));
        Vars.enable_record_geo_location = true;
        new_fix(slm, fix(55.75, 37.61, 2000000L));
        new_fix(slm, fix(55.76, 37.62, 2060000L));
        Vars.enable_record_geo_location = false;
        start.alarmObj.do_stop_LocationManager(true, null, ME);

        File[] logs = new File(Vars.sdPath_geolog).listFiles();
        assertEquals("LOG", new File(Vars.sdPath_geolog).getName());
        assertEquals(1, logs.length);
        // The name holds the first and last recorded fix times and the count: 2000000, 2060000 and
        // 2 fixes. The fix at 1000000 is absent.
        assertEquals("2000000-2060000-2-.log", logs[0].getName());
        // Each point reads back as lat*lon*time followed by ')'.
        assertEquals("55.75*37.61*2000000)55.76*37.62*2060000)",
                AlarmClassUtils.read_file_geo_log(start.alarmObj, logs[0].getPath(), 2, 0, Long.MAX_VALUE));
    }

    @Test
    public void recording_on_writes_the_track_with_nothing_else_asking_until_switched_off() throws Exception {
        ShadowLocationManager slm = gps();
        // Permissions and both settings are in place before Start is created, so recording starts
        // with the app and no screen asks for fixes.
        RunApp.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RunApp.prefs().edit().putBoolean(Consts.use_geo_location_KEY, true)
                .putBoolean(Consts.enable_record_geo_location_KEY, true).commit();
        Start start = RunApp.start();
        new_fix(slm, fix(55.75, 37.61, 2000000L));
        new_fix(slm, fix(55.76, 37.62, 2060000L));
        Intent geo = new Intent(start, MyPreferencesActivity2.class).setData(Uri.parse(MyU.gs(start, "data_geo")));
        SettingsTest.change(SettingsTest.open(geo), "enable_record_geo_location", false, false,
                () -> Vars.enable_record_geo_location);
        // Switching recording off must remove the last location listener.
        assertTrue(slm.getLocationUpdateListeners().isEmpty());
        File[] logs = new File(Vars.sdPath_geolog).listFiles();
        assertEquals(1, logs.length);
        assertEquals("2000000-2060000-2-.log", logs[0].getName());
    }

    @Test
    public void the_sip_engine_saved_on_registers_when_the_app_starts_again() {
        RunApp.prefs().edit().putBoolean(Consts.use_my_phone_as_sip_server_KEY, true)
                .putString(Consts.my_sip_addr_KEY, ME).commit();
        Start start = RunApp.start();
        Intent engine;
        do engine = shadowOf(app()).getNextStartedService();
        while (!Register_ReceiverService.class.getName().equals(engine.getComponent().getClassName()));
        Robolectric.buildService(Register_ReceiverService.class, engine).create();
        RunApp.idle(100);
        assertTrue(start.alarmObj.check_registered_ok());
    }

    @Test
    public void gps_test_shows_the_fix() {
        gps().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(55.752004, 37.617017, System.currentTimeMillis()));
        Start start = RunApp.start();
        // Granted after start, but before test_gps asks for a fix.
        RunApp.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AlarmClassUtils.test_gps(start.alarmObj);
        RunApp.idle(100);
        // now_test_gps is false once the test has its fix, and the toast shows the latitude.
        assertFalse(Vars.now_test_gps);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("55.75"));
    }

    @Test
    public void a_fix_from_the_remote_opens_the_map_on_its_coordinates() {
        start_with_engine(false);
        // The map centres on 55752004 / 1e6 = 55.752004 and 37617017 / 1e6 = 37.617017.
        text_from_bob("INCOME_G_P_S 55752004 37617017 1");
        ActivityController<Activity_Map> c = Robolectric.buildActivity(Activity_Map.class, started(Activity_Map.class)).create();
        RunApp.idle(100);
        GeoPoint center = ((MapView) MyU.gv(c.get(), "map")).getMapController().getMapCenter();
        assertEquals(55.752004, center.getLat(), 1e-9);
        assertEquals(37.617017, center.getLon(), 1e-9);
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void server_0_from_the_remote_command_screen_turns_all_alarms_off() {
        start_with_engine(false);
        assertTrue(Vars.enable_all_alarms);
        // Entry 1 of the remote command list turns all alarms off. The setting is saved too, and
        // the default of true in the read makes a missing key fail.
        text_from_bob(Consts.sms_command_for_remote_control_by_sip_arr[1]);
        assertFalse(Vars.enable_all_alarms);
        assertFalse(RunApp.prefs().getBoolean(Consts.enable_all_alarms_KEY, true));
    }

    @Test
    public void the_relay_page_switches_the_chosen_relay_of_the_remote() {
        RunApp.prefs().edit().putBoolean(Consts.use_all_relay_KEY, true).commit();
        Start start = start_with_engine(false).get();
        // The command goes to the current SIP call, here Bob.
        Vars.cur_sip_call = BOB;
        Pref_relay page = Robolectric.buildActivity(Pref_relay.class).setup().get();
        ListPreference select = (ListPreference) page.findPreference("select_relay");
        // The listener is called directly with "1", as choosing that entry would do.
        select.getOnPreferenceChangeListener().onPreferenceChange(select, "1");
        page.Button_execute.performClick();
        RunApp.idle(100);
        String command = to_engine(Consts.sip_SEND_Chart_message).getString("broadcast_st_param3");
        // Choice "1" goes out as relay number 2, which the receiving side keeps at index 1 of its
        // relay states.
        assertEquals("RYES 2", command);
        // the remote (here this phone) takes it as its relay command
        text_from_bob(command);
        assertTrue(start.alarmObj.MyBleDeviceScanObj.get_relay_states()[1]);
        // Vars fields are static and outlive the test, so the relay flag is set back.
        Vars.use_all_relay = false;
    }

    @Test
    public void an_incoming_video_call_rings_the_chosen_melody_until_answered_while_its_box_is_on() {
        Uri melody = Uri.parse("content://media/internal/audio/media/7");
        RunApp.prefs().edit().putString(Consts.notification_videocall_KEY, melody.toString())
                .putBoolean(Consts.use_ringtone_videocall_KEY, true).putBoolean(Consts.use_vibro_videocall_KEY, true).commit();
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<MediaPlayer> players = new ArrayList<>();
        // ShadowMediaPlayer needs media info for each data source; this gives any source a length
        // of 1000 ms and no preparing delay, so the content URI can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every player created is collected, and the newest one is the ringer.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        start_with_engine(false);
        engine_reports(Consts.my_sip_INCOMING_media_message, "1");
        ShadowMediaPlayer ringing = shadowOf(players.get(players.size() - 1));
        assertEquals(DataSource.toDataSource(app(), melody), ringing.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, ringing.getState());
        assertTrue(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Starting the media of session "1" must stop the ring.
        engine_reports(Consts.my_sip_start_media_message, "1");
        assertNotEquals(ShadowMediaPlayer.State.STARTED, ringing.getState());
        // the box off: no melody
        Vars.use_ringtone_videocall = false;
        players.clear();
        // Only the value in memory is off, while the saved preference still says on, and no player
        // may be created.
        engine_reports(Consts.my_sip_INCOMING_media_message, "1");
        assertTrue(players.isEmpty());
    }
}
