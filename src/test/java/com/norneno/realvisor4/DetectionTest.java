package com.norneno.realvisor4;

import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSmsManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Motion, smoke and sound detection: frames from ShadowCamera (640x480), sound from ShadowAudioRecord. */
@RunWith(RobolectricTestRunner.class)
public class DetectionTest {

    Start start;
    MainPageActivity page;
    camera_class cam;

    @Before
    public void back_camera() {
        RunApp.back_camera();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams(); // the one SmsManager outlives a test
    }

    @After
    public void stop_microphone() {
        // The recorder's thread reads from the shadow's source. Both are stopped and cleared so
        // nothing carries into the next test, and the static flags that some tests set are turned
        // off again.
        if (start != null && start.alarmObj != null) start.alarmObj.stop_audioRecoderer(true);
        ShadowAudioRecord.clearSource();
        Vars.constant_videorecord_pressed = false;
        Consts.FREE_SMOKE_VER = false;
        Consts.FREE_FLAME_VER = false;
    }

    // Start's monitor button, then the live page, until the camera (and the microphone) are open
    void open_monitor() {
        start = RunApp.start();
        MyU.gv(start, "im_monitor").performClick();
        RunApp.idle(3000);
        Intent intent = shadowOf(start).getNextStartedActivity();
        page = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        // Idled in 100 ms steps so that tasks posted while idling get their turn, three seconds in
        // all.
        for (int t = 0; t < 3000; t += 100) RunApp.idle(100);
        cam = start.alarmObj.cameraObj[0];
    }

    // One frame every 200 ms (each goes to the detector): background 50, a square of luma fg and
    // size side, centred, whose left edge moves step px a frame
    void feed_block(int cn, int fg, int side, int step) {
        int w = cam.cur_width_frame, h = cam.cur_height_frame;
        for (int i = 0; i < cn; i++) {
            byte[] frame = grey_frame(w, h);
            // The square starts 40 px from the left, centred vertically. With side 80 on 480 rows,
            // y is 200; after 35 frames at step 12 its left edge is at 448 and its right edge at
            // 528, still inside 640.
            int x = 40 + i * step, y = (h - side) / 2;
            // Rows of the luma plane: row r starts at r * w.
            for (int r = y; r < y + side; r++) Arrays.fill(frame, r * w + x, r * w + x + side, (byte) fg);
            shadowOf(cam.mCamera).invokePreviewCallback(frame);
            RunApp.idle(200);
        }
    }

    // A bright square in the middle whose size swells and shrinks like a puff of smoke
    void feed_puffs(int cn) {
        // Half sides of the square: it grows from 80 px wide to 176 and shrinks back over a cycle
        // of nine frames, always staying inside a 640x480 frame.
        int[] half = { 40, 52, 64, 76, 88, 84, 72, 60, 48 };
        int w = cam.cur_width_frame, h = cam.cur_height_frame;
        for (int i = 0; i < cn; i++) {
            byte[] frame = grey_frame(w, h);
            int r0 = half[i % half.length];
            for (int r = h / 2 - r0; r < h / 2 + r0; r++)
                Arrays.fill(frame, r * w + w / 2 - r0, r * w + w / 2 + r0, (byte) 200);
            shadowOf(cam.mCamera).invokePreviewCallback(frame);
            RunApp.idle(200);
            // Stops as soon as smoke is shown, so cn is only the most frames fed.
            if (smoke_shown()) return;
        }
    }

    static byte[] grey_frame(int w, int h) {
        // One luma byte a pixel, plus a quarter-size plane for each of the two chroma channels:
        // 640x480 gives 307,200 + 153,600 = 460,800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, 0, w * h, (byte) 50);
        // Chroma 128 is neutral, so the frame is plain grey.
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        return frame;
    }

    String fps_text() {
        return ((Button) MyU.gv(page, "Cur_fps_camera")).getText().toString();
    }

    // The detection button of the live page (Start.show_smoke_dtc, show_dts)
    Button dts_button() {
        return (Button) MyU.gv(page, "live_fps");
    }

    boolean smoke_shown() {
        return dts_button().getVisibility() == View.VISIBLE
                && dts_button().getText().toString().contains(MyU.gs(page, "smoke_dtc_is_done_verification"));
    }

    @Test
    public void standing_block_raises_nothing_and_moving_it_raises_the_motion_alarm_but_no_smoke() {
        RunApp.prefs().edit().putBoolean("enable_smoke_recognition", true).putBoolean("can_sms_dtc", true)
                .putString("tel_sms", "+111").commit();
        open_monitor();
        // Step 0 keeps the square in place, so consecutive frames are identical.
        feed_block(20, 200, 80, 0);
        assertEquals(0, start.fflag_yes_motion);
        assertTrue(fps_text(), fps_text().contains("640x480"));

        // 35 frames, 7 s of looper time, with the square moving 12 px each frame.
        feed_block(35, 200, 80, 12);
        // message 8 with p1 = 1 reached Start.show_dtc, and its On_alarm_dtc sent the alarm SMS
        assertEquals(1, start.fflag_yes_motion);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+111", sms.getDestinationAddress());
        assertTrue(sms.getText(), sms.getText().contains(MyU.gs(page, "dtc_is_done")));
        assertTrue(fps_text(), fps_text().startsWith(" " + MyU.gs(page, "dtc_is_detected")));
        assertTrue(fps_text(), fps_text().contains(MyU.gs(page, "cn_track") + "="));
        // a rigid block is not smoke
        assertFalse(cam.levelOne.check_smoke_recognized());
        assertFalse(smoke_shown());
    }

    @Test
    public void motion_with_photos_on_detection_saves_its_count_of_photos_once_in_the_interval() {
        // no alarm mail, which takes photos of its own
        RunApp.prefs().edit().putBoolean("can_photo_record", true).putString("photo_write_mode", "1")
                .putInt("photo_record_cn_jpeg_frames", 3).putBoolean("can_email_dtc", false).commit();
        open_monitor();
        feed_block(35, 200, 80, 12);
        assertEquals(1, start.fflag_yes_motion);
        // Three photos, the count set above, from the one alarm.
        assertEquals(3, ArchiveTest.files(Consts.jpeg_ext).length);
    }

    @Test
    public void motion_raises_its_alarm_when_neither_detector_records() {
        RunApp.prefs().edit().putBoolean("use_detector_dtc", false).putBoolean("use_detector_smoke", false).commit();
        open_monitor();
        feed_block(35, 200, 80, 12);
        assertEquals(1, start.fflag_yes_motion);
    }

    @Test
    public void block_fainter_than_the_threshold_setting_raises_nothing() {
        // edges of 28 a pixel: caught at the detector's own default threshold (70), not at this setting's
        RunApp.prefs().edit().putInt("porog_dtc_recognition_procent100", 97).commit();
        open_monitor();
        feed_block(35, 78, 80, 12);
        assertEquals(0, start.fflag_yes_motion);
    }

    @Test
    public void swelling_bright_region_is_classed_as_smoke_and_sends_the_smoke_sms() {
        RunApp.prefs().edit().putBoolean("enable_smoke_recognition", true)
                .putInt("porog_dtc_recognition_procent100", 70).putBoolean("can_sms_dtc_smoke", true)
                .putString("tel_sms", "+111").commit();
        open_monitor();
        // Seventy frames, just under eight cycles of the puff, each 200 ms apart.
        feed_puffs(70);
        assertTrue(cam.levelOne.check_smoke_recognized());
        assertTrue(smoke_shown());
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+111", sms.getDestinationAddress());
        assertTrue(sms.getText(), sms.getText().contains(MyU.gs(page, "smoke_dtc_is_done_verification")));
    }

    @Test
    public void smoke_and_flame_detection_stay_off_without_their_licences() {
        // These flags are static; stop_microphone turns them off again after the test.
        Consts.FREE_SMOKE_VER = true;
        Consts.FREE_FLAME_VER = true;
        RunApp.prefs().edit().putBoolean("enable_smoke_recognition", true)
                .putInt("porog_dtc_recognition_procent100", 70).commit();
        open_monitor();
        feed_puffs(70);
        assertFalse(cam.levelOne.check_smoke_recognized());
        assertFalse(smoke_shown());
    }

    // The microphone gives samples of this amplitude
    static volatile int amplitude = 0;
    /**
     * Volatile because the recorder's thread writes these and the test thread reads them.
     */
    static volatile int cn_reads = 0;

    void wait_reads(int cn) throws Exception {
        // Counts from the reads done so far. It gives up after 100 rounds of 50 ms sleep and 100
        // ms of looper time, about 5 s of each, without failing; the asserts after it catch a
        // stall.
        int until = cn_reads + cn;
        for (int i = 0; i < 100 && cn_reads < until; i++) {
            Thread.sleep(50);
            RunApp.idle(100);
        }
        // Lets the main looper handle what the last read posted.
        RunApp.idle(100);
    }

    // The microphone's samples come from amplitude; Start opens it with the monitor
    void open_microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Alternating +amplitude and -amplitude: a square wave whose peak is the
                // amplitude. 16000 fits in a short.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
                cn_reads++;
                return size;
            }
        });
        open_monitor();
    }

    @Test
    public void loud_sound_raises_the_sound_event_and_quiet_sound_does_not_and_no_sms_with_sms_on_sound_off()
            throws Exception {
        RunApp.prefs().edit().putString("tel_sms", "+111").commit();
        amplitude = 3000;
        open_microphone();
        assertNotNull(start.alarmObj.audioRecoderer);
        wait_reads(3);
        // Matches the amplitude as a whole percent of 32768: 3000 gives 9, and 16000 gives 48.
        assertEquals(9, start.alarmObj.audioRecoderer.conver100(-1));
        // Level 9 does not raise the sound event; 48 below does.
        assertNotEquals(View.VISIBLE, dts_button().getVisibility());

        amplitude = 16000;
        wait_reads(3);
        assertEquals(48, start.alarmObj.audioRecoderer.conver100(-1));
        assertEquals(View.VISIBLE, dts_button().getVisibility());
        assertEquals(MyU.gs(page, "dts_is_detected"), dts_button().getText().toString());
        // can_sms_dts is left unset here, and no SMS goes out.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void loud_sound_sends_the_sound_sms_with_sms_on_sound_on() throws Exception {
        RunApp.prefs().edit().putBoolean("can_sms_dts", true).putString("tel_sms", "+111").commit();
        amplitude = 16000;
        open_microphone();
        wait_reads(3);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+111", sms.getDestinationAddress());
        assertTrue(sms.getText(), sms.getText().contains(MyU.gs(page, "dts_is_done")));
    }

    @Test
    public void a_film_gets_the_microphone_sound_in_its_wave_file() throws Exception {
        amplitude = 3000;
        open_microphone();
        // Films are recorded while this is set; the frames and reads in between fill the film and
        // its sound.
        Vars.constant_videorecord_pressed = true;
        feed_block(2, 200, 80, 0);
        wait_reads(5);
        Vars.constant_videorecord_pressed = false;
        // A further frame after clearing the flag lets the recording end.
        feed_block(1, 200, 80, 0);
        String[] avi = ArchiveTest.files(".avi");
        assertEquals(1, avi.length);
        // The sound goes to a "wave" subfolder, under the film's name with .wav in place of .avi.
        byte[] wav = Files.readAllBytes(Paths.get(Vars.sdPath, "wave", avi[0].replace(".avi", ".wav")));
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        // the data length in the header, then the first sample
        assertTrue(wav.length > 44 + 1000);
        // A 44-byte WAV header: its little-endian int at byte 40 is the data chunk's length, here
        // everything after the header.
        assertEquals(wav.length - 44, b.getInt(40));
        // Sample 0 has an even index, so it is +amplitude.
        assertEquals(3000, b.getShort(44));
    }

    PreferenceActivity open_page(String data) {
        Intent intent = new Intent(start, MyPreferencesActivity2.class).setData(Uri.parse(MyU.gs(start, data)));
        PreferenceActivity p = Robolectric.buildActivity(MyPreferencesActivity2.class, intent).setup().get();
        RunApp.idle(500);
        return p;
    }

    @Test
    public void detector_pages_hold_their_settings_and_the_mode_sets_the_threshold() {
        start = RunApp.start();
        String[][] pages = { { "data_dtc", "dtc_mode" }, { "data_change_dtc", "PreferenceScreen_dtc_setup" },
                { "data_dtc_options", "fluence_motion" }, { "data_dtc_flame", "smallest_size_of_flame_pix" },
                { "data_smoke_dtc_options", "smoke_orientation" },
                { "data_enhance_smoke_recognition", "max_interval_consecutive_detections_sec" },
                { "data_dts", "input_sound" } };
        // Each page is checked for one preference it must hold.
        for (String[] p : pages) assertNotNull(p[0], open_page(p[0]).findPreference(p[1]));
        // the free version keeps the flame box disabled
        PreferenceActivity smoke = open_page("data_dtc_smoke");
        assertTrue(smoke.findPreference("enable_smoke_recognition").isEnabled());
        assertFalse(smoke.findPreference("enable_flame_recognition").isEnabled());

        ListPreference mode = (ListPreference) open_page("data_dtc").findPreference("dtc_mode");
        // Calls the listener the way a choice in the list would. Mode 3 sets the threshold to 35
        // and the minimum object height to 15, and the threshold is saved.
        mode.getOnPreferenceChangeListener().onPreferenceChange(mode, "3");
        assertEquals(35, Vars.porog_dtc_recognition_procent100);
        assertEquals(15, Vars.min_height_object_as_part_of_frame100);
        assertEquals(35, RunApp.prefs().getInt("porog_dtc_recognition_procent100", 0));
    }
}
