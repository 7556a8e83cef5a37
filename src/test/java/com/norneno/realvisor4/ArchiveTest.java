package com.norneno.realvisor4;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import jakarta.mail.Multipart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Films recorded to the archive, the archive screen and its player, the storage cleaner and the log screen. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

    Start start;

    @Before
    public void back_camera() {
        RunApp.back_camera();
    }

    // Files of the archive folder with this extension, oldest first
    static String[] files(String ext) {
        String[] names = new File(Vars.sdPath).list((d, n) -> n.endsWith(ext));
        Arrays.sort(names);
        return names;
    }

    // An archive film of 3 frames named for the given day and time
    static File film(String name) throws Exception {
        File f = new File(Vars.sdPath + name + ".avi");
        MJPEGGenerator avi = new MJPEGGenerator(f, 64, 48, 10, 0);
        byte[] jpeg = camera_class.frame_to_jpeg(new byte[64 * 48 * 3 / 2], 64, 48, 80);
        for (int i = 0; i < 3; i++) avi.addImage(jpeg);
        avi.finishAVI();
        return f;
    }

    // Start's monitor button and the live page, until the camera is open
    ActivityController<MainPageActivity> open_monitor() {
        start = RunApp.start();
        MyU.gv(start, "im_monitor").performClick();
        RunApp.idle(3000);
        ActivityController<MainPageActivity> page = Robolectric
                .buildActivity(MainPageActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        LiveCameraTest.idle_steps(3000);
        return page;
    }

    @Test
    public void frames_recorded_by_button_make_an_avi_that_the_player_reads_back_frame_for_frame() {
        ActivityController<MainPageActivity> page = open_monitor();
        camera_class cam = start.alarmObj.cameraObj[0];
        Vars.writemode = Consts.WRITEMODE_BY_BUTTON;
        LiveCameraTest.feed(cam, (byte) 30, 3);
        assertEquals(0, files(".avi").length);

        MyU.gv(page.get(), "status_recording").performClick();
        int[] lumas = { 40, 90, 140, 190, 240 };
        for (int luma : lumas) LiveCameraTest.feed(cam, (byte) luma, 1);
        assertTrue(start.alarmObj.check_yes_now_writing_avi());
        MyU.gv(page.get(), "status_recording").performClick();
        LiveCameraTest.feed(cam, (byte) 30, 2);
        assertFalse(start.alarmObj.check_yes_now_writing_avi());
        String[] avi = files(".avi");
        assertEquals(1, avi.length);
        page.pause().stop().destroy();

        Vars.films = new String[] { avi[0].replace(".avi", "") };
        Vars.last_selected_index = 0;
        Vars.archive_file_index = 0;
        ActivityController<Player> playerc = Robolectric.buildActivity(Player.class).setup();
        Player player = playerc.get();
        assertEquals(lumas.length, player.cn_Frames_avi);
        assertEquals(100, player.dwMSecPerFrame_avi);
        MyU.gv(player, "seekBarMin").performLongClick();
        for (int i = 0; i < lumas.length; i++) {
            if (i > 0) MyU.gv(player, "seekBarMax").performClick();
            assertEquals(i, player.i_cur_frame);
            Bitmap frame = BitmapFactory.decodeByteArray(player.buf_frame, 0, player.buf_frame.length);
            assertEquals(640, frame.getWidth());
            assertEquals(480, frame.getHeight());
            int grey = frame.getPixel(320, 240) & 0xff;
            assertEquals("frame " + i, (lumas[i] - 16) * 1192 / 1024, grey, 6);
        }
        playerc.pause().stop().destroy();
    }

    // Frame count in the main header of an AVI (dwTotalFrames)
    static int avi_frames(String name) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(Vars.sdPath + name, "r")) {
            raf.seek(48);
            return MJPEGGenerator.swapInt(raf.readInt());
        }
    }

    @Test
    public void detection_films_keep_the_pre_and_post_record_and_continuous_films_are_cut_at_the_longest_length()
            throws Exception {
        ActivityController<MainPageActivity> page = open_monitor();
        camera_class cam = start.alarmObj.cameraObj[0];
        Vars.writemode = Consts.DTC_WRITEMODE;
        Vars.yes_prerecord_dtc = true;
        Vars.Num_buffer_frames = 1;
        Vars.postrecoding_sec = 1;
        Vars.use_detector_dts = false;
        LiveCameraTest.feed(cam, (byte) 90, 15);
        // a sound alarm when sound is not among the detectors that record
        cam.on_alarm_to_record(40);
        LiveCameraTest.feed(cam, (byte) 90, 5);
        assertEquals(0, files(".avi").length);
        cam.on_alarm_to_record(8);
        LiveCameraTest.feed(cam, (byte) 90, 12);
        String[] avi = files(".avi");
        assertEquals(1, avi.length);
        // the second before the alarm (11 frames 100 ms apart), then the second after it
        assertEquals(21, avi_frames(avi[0]));
        new File(Vars.sdPath + avi[0]).delete();

        Vars.writemode = Consts.CONTINIOUS_WRITEMODE;
        Vars.recordleng = 1;
        LiveCameraTest.feed(cam, (byte) 90, 25);
        page.pause();
        avi = files(".avi");
        assertEquals(3, avi.length);
        // a second each; the two frames after the detection film still in the pre-record open the first
        assertEquals(10, avi_frames(avi[0]));
        assertEquals(10, avi_frames(avi[1]));
        assertEquals(7, avi_frames(avi[2]));
    }

    @Test
    public void in_the_film_mode_of_the_alarm_mail_the_detection_film_is_mailed() throws Exception {
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        try {
            smtp.setUser("cam@example.org", "pw");
            RunApp.prefs().edit().putBoolean("use_custom_box_email", false)
                    .putString("custom_box_email_from", "cam@example.org").putString("custom_password_box_email", "pw")
                    .putString("custom_smtp_email_from", "127.0.0.1:" + smtp.getSmtp().getPort())
                    .putString("box_email_to", "a@example.org").putString("email_mode", "1").commit();
            ActivityController<MainPageActivity> page = open_monitor();
            camera_class cam = start.alarmObj.cameraObj[0];
            Vars.writemode = Consts.DTC_WRITEMODE;
            Vars.postrecoding_sec = 3;
            cam.on_alarm_to_record(8);
            LiveCameraTest.feed(cam, (byte) 90, 31);
            assertTrue(smtp.waitForIncomingEmail(10000, 1));
            String[] avi = files(".avi");
            Multipart parts = (Multipart) smtp.getReceivedMessages()[0].getContent();
            assertEquals(avi[0], parts.getBodyPart(1).getFileName());
            page.pause();
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void write_mode_chosen_on_the_recording_page_reopens_it_with_that_modes_settings() throws Exception {
        start = RunApp.start();
        Intent intent = new Intent(start, MyPreferencesActivity2.class);
        intent.setData(Uri.parse(MyU.gs(start, "data_videorecord")));
        PreferenceActivity page = SettingsTest.open(intent);
        assertNotNull(page.findPreference("postrecord_dtc"));
        ListPreference mode = (ListPreference) page.findPreference("write_mode");
        assertTrue(mode.getOnPreferenceChangeListener().onPreferenceChange(mode, "3"));
        assertEquals(Consts.WRITEMODE_BY_BUTTON, Vars.writemode);
        assertEquals("3", RunApp.prefs().getString(Consts.writemode_KEY, ""));
        PreferenceActivity again = SettingsTest.open(shadowOf(page).getNextStartedActivity());
        assertNotNull(again.findPreference("can_photo_record_by_button"));
        assertNull(again.findPreference("postrecord_dtc"));
    }

    @Test
    public void photo_page_opens_with_its_entries_and_the_page_of_its_mode() throws Exception {
        RunApp.prefs().edit().putString("photo_write_mode", "1").commit();
        start = RunApp.start();
        MyU.gv(start, "im_settings").performClick();
        PreferenceActivity page = SettingsTest.tap(SettingsTest.open(shadowOf(start).getNextStartedActivity()),
                "scr_PreferenceCategory_photorecord");
        for (String key : new String[]{"can_photo_record", "photo_formatsize", "can_photorecord_to_sdcard",
                "can_photorecord_to_mail", "can_photorecord_to_cloud"})
            assertNotNull(key, page.findPreference(key));
        assertEquals(start.getResources().getStringArray(MyU.garr(start, "photo_write_mode_names"))[1],
                page.findPreference("photo_write_mode").getTitle());
        PreferenceActivity mode = SettingsTest.tap(page, "photo_record_common_scr");
        assertNotNull(mode.findPreference("photo_record_fps_dtc"));
        Intent series = new Intent(start, MyPreferencesActivity2.class)
                .setData(Uri.parse(MyU.gs(start, "data_alarm_mail_series_pic")));
        assertNotNull(((PreferenceActivity) SettingsTest.open(series)).findPreference("interval_jpeg_frames"));
    }

    /** The archive screen that the last click started, set up once its list is filled. */
    ActivityController<Archive_Activity> started_archive() {
        RunApp.idle(1000);
        ActivityController<Archive_Activity> archive = Robolectric
                .buildActivity(Archive_Activity.class, shadowOf(start).getNextStartedActivity()).setup();
        RunApp.idle(1000);
        return archive;
    }

    @Test
    public void archive_lists_the_film_under_its_day_and_deletes_it() throws Exception {
        start = RunApp.start();
        String name = MyU.get_datetime(0, 0);
        File f = film(name);
        File sound = new File(Vars.sdPath + "wave/" + name + ".wav");
        sound.getParentFile().mkdirs();
        assertTrue(sound.createNewFile());
        MyU.gv(start, "im_archive").performClick();
        ActivityController<Archive_Activity> archive = started_archive();
        ListView list = (ListView) MyU.gv(archive.get(), "myListView");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(name, list.getAdapter().getItem(0));
        assertTrue(name.startsWith(MyU.get_calendar_date(0)));
        assertTrue(MyU.extract_time_from_film(name).trim().matches("\\d\\dh \\d\\dm \\d\\ds"));

        MyU.gv(archive.get(), "MenuButton").performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(MyU.gid(start, "id_delete_records")).performClick();
        ShadowDialog.getLatestDialog().findViewById(MyU.gid(start, "id_positive2")).performClick();
        for (int i = 0; i < 50 && (f.exists() || sound.exists()); i++) Thread.sleep(20);
        RunApp.idle(100);
        assertFalse(f.exists());
        assertFalse(sound.exists());
        assertEquals(0, list.getAdapter().getCount());
        archive.pause().stop().destroy();
    }

    // Runs the cleaner as StartServiceCamera starts it, until its first check of the card is done
    ServiceController<CleanerService> run_cleaner(String path_sd, int free_mb) throws Exception {
        ShadowStatFs.reset();
        ShadowStatFs.registerStats(path_sd, 1000000, free_mb * 256, free_mb * 256);
        Context ctx = RuntimeEnvironment.getApplication();
        AlarmClass.start_cleaner(ctx, CleanerService.class, Vars.cur_sd_card_dir);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<CleanerService> cleaner = Robolectric.buildService(CleanerService.class, intent).create()
                .startCommand(0, 1);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        String normal = MyU.gs(ctx, "SD_SPACE_IS_NORMAL"), deleted = MyU.gs(ctx, "deleted_films");
        for (int i = 0; i < 200; i++) {
            Notification n = shadowOf(nm).getNotification(3);
            String text = (n == null) ? "" : "" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (text.startsWith(normal) || text.startsWith(deleted)) break;
            Thread.sleep(20);
        }
        return cleaner;
    }

    @Test
    public void cleaner_deletes_and_counts_the_oldest_films_under_the_free_space_limit_and_nothing_above() throws Exception {
        start = RunApp.start();
        for (File f : new File(Vars.sdPath).listFiles()) f.delete();
        film("2024-01-01   10h 00m 00s");
        film("2024-01-02   10h 00m 00s");
        film("2024-01-03   10h 00m 00s");
        film("2024-01-04   10h 00m 00s");
        String path_sd = MyU.get_ExternalStorage_dir(start, Vars.cur_sd_card_index);

        ServiceController<CleanerService> cleaner = run_cleaner(path_sd, 1000);
        cleaner.destroy();
        assertEquals(4, files(".avi").length);

        cleaner = run_cleaner(path_sd, Consts.megAvailable_DEFAULT - 100);
        NotificationManager nm = (NotificationManager) start.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(MyU.gs(start, "deleted_films") + "=2.",
                "" + shadowOf(nm).getNotification(3).extras.getCharSequence(Notification.EXTRA_TEXT));
        cleaner.destroy();
        assertArrayEquals(new String[] { "2024-01-03   10h 00m 00s.avi", "2024-01-04   10h 00m 00s.avi" },
                files(".avi"));

        // switched off in the storage settings, the cleaner is not started
        Vars.can_cleaner2 = false;
        AlarmClass.start_cleaner(start, CleanerService.class, Vars.cur_sd_card_dir);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void log_screen_shows_the_lines_added_to_the_log() {
        start = RunApp.start();
        start.alarmObj.add_log("first test line");
        start.alarmObj.add_log("second test line");
        start.invoke_help();
        Dialog help = ShadowDialog.getLatestDialog();
        MyU.gv(help, start, "mylog").performClick();
        ActivityController<Archive_Activity> archive = started_archive();
        ListView list = (ListView) MyU.gv(archive.get(), "myListView");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        RunApp.idle(100);
        Intent intent = shadowOf(archive.get()).getNextStartedActivity();
        ActivityController<Show_Log_Activity> log = Robolectric.buildActivity(Show_Log_Activity.class, intent).setup();
        ListView lines = (ListView) MyU.gv(log.get(), "myListView");
        shadowOf(lines).populateItems();
        int n = lines.getAdapter().getCount();
        assertTrue(((TextView) MyU.gv(lines.getChildAt(n - 2), log.get(), "label_name")).getText().toString()
                .endsWith("  first test line"));
        assertTrue(((TextView) MyU.gv(lines.getChildAt(n - 1), log.get(), "label_name")).getText().toString()
                .endsWith("  second test line"));
    }
}
