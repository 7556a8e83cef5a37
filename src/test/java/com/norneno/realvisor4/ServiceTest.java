package com.norneno.realvisor4;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.hardware.Camera;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.text.format.Time;

import com.norneno.c.Vars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Camera service, boot start, watchdog and schedule. Alarms are ShadowAlarmManager's; a fired alarm's activity or
 * service is run as the platform would. The schedule reads its time with android.text.format.Time (Robolectric's clock).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /**
     * The running service's controller; it is destroyed after each test and whenever another
     * service is run.
     */
    ServiceController<StartServiceCamera> service;

    @Before
    public void back_camera() {
        RunApp.back_camera();
        RunApp.pause_frames();
        RunApp.grant(Manifest.permission.CAMERA);
        // the service opens its camera 1 s after it starts; no daily restart at 23:55 whatever the hour of the run;
        // the free days start again (Vars keeps the count of the test before)
        RunApp.prefs().edit().putInt("delay_before_slepping_sec", 1).putBoolean("use_restart_proga", false)
                .putInt("cn_days_working_KEY", 0).commit();
    }

    @After
    public void stop_service() {
        // Null when the test ran no service or has already destroyed it.
        if (service != null) service.destroy();
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowApplication app() {
        return shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) ctx().getSystemService(AlarmManager.class));
    }

    static void idle_steps(int ms) {
        // Rounds up to whole 100 ms steps: 1500 gives 15 steps, 150 gives 2.
        for (int t = 0; t < ms; t += 100) RunApp.idle(100);
    }

    // The alarm whose intent has this action, or opens this class; null when none is set
    static ShadowAlarmManager.ScheduledAlarm alarm(String action, Class<?> cls) {
        // The first match wins, in the order the shadow lists the alarms.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // With an action only the action counts; without one, intents that name no component
            // never match.
            if (action != null ? action.equals(i.getAction())
                    : i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return a;
        }
        return null;
    }

    // The platform fires the alarm set with this action
    static void fire(String action) {
        alarms().fireAlarm(alarm(action, null));
        // Lets the receiver or service the alarm starts do its work.
        RunApp.idle(100);
    }

    // The restart alarm opens Start with the service code, as the platform would
    static ActivityController<Start> open_restart_alarm() throws Exception {
        ShadowAlarmManager.ScheduledAlarm restart = alarm(null, Start.class);
        assertNotNull(restart);
        alarms().fireAlarm(restart);
        Intent intent = app().getNextStartedActivity();
        // The restart alarm must carry who_sender 12000; a missing extra reads as 0 and fails.
        assertEquals(12000, intent.getIntExtra("who_sender", 0));
        ActivityController<Start> start = Robolectric.buildActivity(Start.class, intent).setup();
        RunApp.idle(100);
        return start;
    }

    // Start only starts the service and goes; returns the service it asked for
    static Intent run_restart_alarm() throws Exception {
        ActivityController<Start> start = open_restart_alarm();
        // Start must finish at once, leaving no page open.
        assertTrue(start.get().isFinishing());
        start.pause().stop().destroy();
        return next_started(StartServiceCamera.class);
    }

    // The next start of this service, skipping the others started on the way (the cleaner)
    static Intent next_started(Class<?> cls) {
        // Each call takes a start off the queue, so skipped starts are gone for later calls too.
        for (Intent i; (i = app().getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(cls.getName())) return i;
        return null;
    }

    static ActivityController<MyPreferencesActivity2> settings_page(String data) {
        Intent intent = new Intent(ctx(), MyPreferencesActivity2.class).setData(Uri.parse(data));
        return Robolectric.buildActivity(MyPreferencesActivity2.class, intent).setup();
    }

    // Runs the service that was asked for, and waits for its camera (opened after delay_before_slepping_sec)
    StartServiceCamera run_service(Intent intent) {
        // Only one service instance runs at a time.
        if (service != null) service.destroy();
        assertEquals(StartServiceCamera.class.getName(), intent.getComponent().getClassName());
        service = Robolectric.buildService(StartServiceCamera.class, intent).create().startCommand(0, 1);
        // 1.5 s covers the 1 s delay set in back_camera before the camera opens.
        idle_steps(1500);
        return service.get();
    }

    static void feed(camera_class cam, int cn) {
        // One YUV 4:2:0 frame of the current size: 640×480 gives 460800 bytes.
        byte[] frame = new byte[cam.cur_width_frame * cam.cur_height_frame * 3 / 2];
        // Every byte has the same value, so successive frames never differ.
        Arrays.fill(frame, (byte) 100);
        for (int i = 0; i < cn; i++) {
            shadowOf(cam.mCamera).invokePreviewCallback(frame);
            // One frame per 100 ms of looper time.
            RunApp.idle(100);
        }
    }

    @Test
    public void after_the_countdown_the_camera_service_takes_frames_with_no_activity() throws Exception {
        // Set before Start runs; the service is expected to run behind the dark screen.
        RunApp.prefs().edit().putBoolean("can_black_screen_for_service", true).commit();
        ActivityController<Start> start = Robolectric.buildActivity(Start.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        RunApp.idle(1000);
        // exit dialog: continue with the service
        start.get().check_finish(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button's id is found by name in the app's resources.
        dialog.findViewById(start.get().getResources().getIdentifier("id_positive", "id", ctx().getPackageName())).performClick();
        ActivityController<ZastavkaActivity> zastavka = Robolectric.buildActivity(ZastavkaActivity.class,
                shadowOf(start.get()).getNextStartedActivity()).setup();
        // the countdown ticks on its own timer thread
        for (int i = 0; i < 40 && !zastavka.get().isFinishing(); i++) { Thread.sleep(100); RunApp.idle(100); }
        // Fails if the countdown has not finished within 40 rounds of 100 ms of real time.
        assertTrue(zastavka.get().isFinishing());
        assertTrue(start.get().isFinishing());
        zastavka.pause().stop().destroy();
        start.pause().stop().destroy();

        // With both activities gone, the restart alarm is what starts the service.
        run_service(run_restart_alarm());
        // Neither Start nor the main page may remain.
        assertNull(Start.it);
        assertNull(MainPageActivity.it);
        // the dark screen over the service
        assertEquals(DummyBrightnessActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        camera_class cam = StartServiceCamera.alarmObj.cameraObj[0];
        assertTrue(cam.alarmObj.use_CameraService_Mode);
        // 21 frames 100 ms apart is 10 frames a second, and fps10 must then read 100.
        feed(cam, 21);
        assertEquals(100, cam.fps10);
        // the watchdog looks at the service's camera
        assertSame(StartServiceCamera.alarmObj, AlarmService.get_alarmClass());
    }

    @Test
    public void motion_in_the_camera_service_raises_the_alarm() {
        // SMS on detection is on, with +111 as the number, so the alarm shows up as a sent SMS.
        RunApp.prefs().edit().putBoolean("can_sms_dtc", true).putString("tel_sms", "+111").commit();
        run_service(new Intent(ctx(), StartServiceCamera.class));
        // Posts message 8 to the alarm object, as the camera thread would.
        StartServiceCamera.alarmObj.postmess_from_thread(8, 1, 640, 480, 100, 0, 0, "", "", "", null);
        RunApp.idle(100);
        // The alarm must end in an SMS to the number set above.
        assertEquals("+111", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void boot_with_autostart_on_starts_the_service_and_with_it_off_nothing() throws Exception {
        RunApp.prefs().edit().putBoolean("BootUpReceiver", false).commit();
        ctx().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        RunApp.idle(100);
        // With autostart off, the boot sets no alarm at all.
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        RunApp.prefs().edit().putBoolean("BootUpReceiver", true).commit();
        ctx().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        RunApp.idle(100);
        // With autostart on, the boot is counted and the restart alarm runs the service.
        assertEquals(1, Vars.started_by_bootup_receiver);
        run_service(run_restart_alarm());
        // The service's camera must be previewing.
        assertTrue(StartServiceCamera.alarmObj.cameraObj[0].isPreviewOn);
    }

    @Test
    public void watchdog_restarts_the_app_when_the_camera_gives_no_frames_and_not_when_it_is_live() throws Exception {
        run_service(new Intent(ctx(), StartServiceCamera.class));
        camera_class cam = StartServiceCamera.alarmObj.cameraObj[0];
        feed(cam, 10);
        fire("ACTION_ALARM_9035111303");
        // After ten live frames the watchdog sets no restart alarm.
        assertNull(alarm(null, Start.class));

        // 61 s of looper time pass with no frame.
        RunApp.idle(61000);
        fire("ACTION_ALARM_9035111303");
        // Now the watchdog sets the alarm that reopens Start.
        assertNotNull(alarm(null, Start.class));
        // the restarted app stops this service and starts a new one
        assertNotNull(run_restart_alarm());
        // The old service must have stopped itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    // "H:M" shifted from now, by the clock the schedule reads
    static String hm(int shift_min) {
        // Reads Robolectric's clock, as the schedule does; normalize carries minutes into the hour
        // and day, so 23:30 plus 60 gives 0:30.
        Time t = new Time();
        t.setToNow();
        t.minute += shift_min;
        t.normalize(false);
        // No zero padding: 9:05 comes out as "9:5", the same form the check in the window test
        // builds.
        return t.hour + ":" + t.minute;
    }

    @Test
    public void inside_the_schedule_window_the_service_stops_and_wakes_at_the_window_end() throws Exception {
        // A window from an hour ago to an hour ahead holds the current time.
        String to = hm(60);
        ActivityController<MyPreferencesActivity2> page = settings_page("data_raspisanie_nowrite");
        ((CheckBoxPreference) page.get().findPreference("use_raspisanie_nowrite")).setChecked(true);
        ((EditTextPreference) page.get().findPreference("from_raspisanie_nowrite")).setText(hm(-60));
        ((EditTextPreference) page.get().findPreference("to_raspisanie_nowrite")).setText(to);
        page.pause().stop().destroy();
        run_service(new Intent(ctx(), StartServiceCamera.class));
        fire("ACTION_ALARM_9035111303");
        // The watchdog's check inside the window stops the camera service.
        assertEquals(StartServiceCamera.class.getName(), app().getNextStoppedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm wake = alarm("ACTION_ALARM_raspisanie_9035111304", null);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(wake.triggerAtTime);
        // The wake alarm must be set for the window's end, compared in the unpadded form hm gives.
        assertEquals(to, at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        service.destroy();
        // The service is already destroyed; null keeps stop_service from destroying it again.
        service = null;

        // at the window's end the wake alarm restarts the app into the service
        RunApp.idle(61 * 60 * 1000);
        fire("ACTION_ALARM_raspisanie_9035111304");
        assertNotNull(run_restart_alarm());
    }

    @Test
    public void the_service_stops_itself_without_opening_the_camera_once_the_free_days_are_over() {
        // With 12 days counted, the free days are over.
        RunApp.prefs().edit().putInt("cn_days_working_KEY", 12).commit();
        run_service(new Intent(ctx(), StartServiceCamera.class));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The service stops before any camera object is made.
        assertNull(StartServiceCamera.alarmObj.cameraObj[0]);
    }

    @Test
    public void boot_in_hidden_mode_opens_the_monitor_instead_of_the_bare_service() throws Exception {
        RunApp.prefs().edit().putBoolean("BootUpReceiver", true).putString("hidden_mode", "1").commit();
        ctx().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        RunApp.idle(100);
        ActivityController<Start> start = open_restart_alarm();
        // In hidden mode Start stays open instead of finishing.
        assertFalse(start.get().isFinishing());
        RunApp.idle(4000);
        // After 4 s it opens the main page.
        assertEquals(MainPageActivity.class.getName(), shadowOf(start.get()).getNextStartedActivity().getComponent().getClassName());
        // No camera service was started, so the drained queue gives null.
        assertNull(next_started(StartServiceCamera.class));
        start.pause().stop().destroy();
    }

    @Test
    public void the_second_daily_restart_restarts_the_app_once_when_its_time_passes() throws Exception {
        ActivityController<MyPreferencesActivity2> page = settings_page("data_stability");
        CheckBoxPreference box = (CheckBoxPreference) page.get().findPreference("use_restart_proga2");
        // The box is ticked only when its listener accepts, as the widget does.
        if (box.getOnPreferenceChangeListener().onPreferenceChange(box, true)) box.setChecked(true);
        ((EditTextPreference) page.get().findPreference("time_restart_proga2")).setText(hm(2));
        page.pause().stop().destroy();

        run_service(new Intent(ctx(), StartServiceCamera.class));
        fire("ACTION_ALARM_9035111303");
        // Before the restart time, the watchdog sets no restart.
        assertNull(alarm(null, Start.class));
        // three minutes of a live camera
        for (int i = 0; i < 6; i++) {
            // Six rounds of 30 s take the clock past the restart time, while one frame each round
            // keeps the camera live.
            RunApp.idle(30000);
            feed(StartServiceCamera.alarmObj.cameraObj[0], 1);
        }
        fire("ACTION_ALARM_9035111303");
        // Once the restart time has passed, the app restarts into a new service.
        run_service(run_restart_alarm());
        fire("ACTION_ALARM_9035111303");
        // After that restart, the same time gives no second one.
        assertNull(alarm(null, Start.class));
    }
}
