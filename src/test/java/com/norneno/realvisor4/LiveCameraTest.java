package com.norneno.realvisor4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.preference.ListPreference;
import android.view.View;
import android.widget.Button;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Live view, photos and camera settings: the phone camera is Robolectric's ShadowCamera (320x240, 640x480). */
@RunWith(RobolectricTestRunner.class)
public class LiveCameraTest {

    Start start;

    @Before
    public void back_camera() {
        RunApp.back_camera();
    }

    // Looper tasks posted while idling run at the next step
    static void idle_steps(int ms) {
        for (int t = 0; t < ms; t += 100) RunApp.idle(100);
    }

    // Start's monitor button, then the live page as the launcher would run it, until the camera is open
    ActivityController<MainPageActivity> open_monitor() {
        start = RunApp.start();
        MyU.gv(start, "im_monitor").performClick();
        RunApp.idle(3000);
        Intent intent = shadowOf(start).getNextStartedActivity();
        ActivityController<MainPageActivity> page = Robolectric.buildActivity(MainPageActivity.class, intent).setup();
        idle_steps(3000);
        return page;
    }

    // Hands frames to the open camera where the device would, every 100 ms
    static void feed(camera_class cam, byte luma, int cn) {
        // One luma plane at the given value and a neutral chroma plane: 640x480 gives 460,800
        // bytes.
        byte[] frame = new byte[cam.cur_width_frame * cam.cur_height_frame * 3 / 2];
        Arrays.fill(frame, 0, cam.cur_width_frame * cam.cur_height_frame, luma);
        Arrays.fill(frame, cam.cur_width_frame * cam.cur_height_frame, frame.length, (byte) 128);
        for (int i = 0; i < cn; i++) {
            shadowOf(cam.mCamera).invokePreviewCallback(frame);
            // 100 ms of looper time per frame makes 10 frames a second.
            RunApp.idle(100);
        }
    }

    @Test
    public void monitor_shows_frames_with_fps_and_size_and_closes_camera_on_leaving() {
        ActivityController<MainPageActivity> page = open_monitor();
        camera_class cam = start.alarmObj.cameraObj[0];
        assertTrue(cam.isPreviewOn);
        Camera camera = cam.mCamera;
        // 21 frames span 2 s at 10 a second, so the rate shown is 10.
        feed(cam, (byte) 90, 21);
        Button fps = (Button) MyU.gv(page.get(), "Cur_fps_camera");
        assertEquals(" 10 fps, 640x480 ", fps.getText().toString());
        // "Show detection results" off hides the rate, on again shows it
        Vars.can_show_dtc_results = false;
        feed(cam, (byte) 90, 21);
        assertEquals(View.INVISIBLE, fps.getVisibility());
        Vars.can_show_dtc_results = true;
        feed(cam, (byte) 90, 21);
        assertEquals(View.VISIBLE, fps.getVisibility());
        // frames reached the detector, scaled to at most 320 wide
        assertEquals(320, cam.iiObj.Fwidth);
        // The detector counted frames.
        assertTrue(cam.fps10_dtc > 0);
        // the ringer of the common page (vibrate by default) while the page is shown, the phone's after
        AudioManager audio = (AudioManager) start.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        page.pause();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Pausing the page releases the camera and drops the reference to it.
        assertTrue(shadowOf(camera).isReleased());
        assertNull(cam.mCamera);
        // Closing after the release still clears the preview flag.
        start.alarmObj.do_close_camera();
        assertFalse(cam.isPreviewOn);
    }

    @Test
    public void photo_button_saves_a_jpeg_of_the_frame_size_in_the_films_folder() {
        ActivityController<MainPageActivity> page = open_monitor();
        camera_class cam = start.alarmObj.cameraObj[0];
        MyU.gv(page.get(), "im_photo").performClick();
        feed(cam, (byte) 120, 1);
        File[] photos = new File(MyU.get_core_path_films(start, 0)).listFiles((d, n) -> n.endsWith(Consts.jpeg_ext));
        assertEquals(1, photos.length);
        Bitmap bitmap = BitmapFactory.decodeFile(photos[0].getPath());
        assertEquals(640, bitmap.getWidth());
        assertEquals(480, bitmap.getHeight());

        // the free version stops saving at its photo limit
        camera_class.cn_photos = Consts.Max_photo_counter_free_version;
        // With the first photo deleted, an empty folder shows that no new one was saved.
        photos[0].delete();
        MyU.gv(page.get(), "im_photo").performClick();
        feed(cam, (byte) 120, 1);
        assertEquals(0, new File(MyU.get_core_path_films(start, 0)).list((d, n) -> n.endsWith(Consts.jpeg_ext)).length);
    }

    @Test
    public void frame_size_changed_in_camera_settings_is_used_at_the_next_opening() {
        ActivityController<MainPageActivity> page = open_monitor();
        camera_class cam = start.alarmObj.cameraObj[0];
        assertEquals(640, cam.cur_width_frame);
        MyU.gv(page.get(), "params").performClick();
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        // Paused before the settings open, so the camera is released and the new size applies when
        // the page resumes.
        page.pause();
        ActivityController<Pref_camera> settings = Robolectric.buildActivity(Pref_camera.class, intent).setup();
        ListPreference size = (ListPreference) settings.get().findPreference("camera_formatsize");
        // The listener decides as the preference would, and the value is set only if it accepts.
        if (size.getOnPreferenceChangeListener().onPreferenceChange(size, "1")) size.setValue("1");
        settings.pause().stop().destroy();

        page.resume();
        // Reopening the camera takes the same idle time as the first opening.
        idle_steps(3000);
        assertTrue(cam.isPreviewOn);
        Camera.Size s = cam.mCamera.getParameters().getPreviewSize();
        // Value "1" gives 320x240.
        assertEquals(320, s.width);
        assertEquals(240, s.height);
        feed(cam, (byte) 90, 21);
        assertTrue(((Button) MyU.gv(page.get(), "Cur_fps_camera")).getText().toString().contains("320x240"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void record_button_shows_beside_the_detector_setup_and_starts_a_film() {
        RunApp.prefs().edit().putString(Consts.writemode_KEY, String.valueOf(Consts.WRITEMODE_BY_BUTTON)).commit();
        ActivityController<MainPageActivity> page = open_monitor();
        camera_class cam = start.alarmObj.cameraObj[0];
        feed(cam, (byte) 90, 12);
        Button rec = (Button) MyU.gv(page.get(), "status_recording");
        View setup = MyU.gv(page.get(), "Test");
        assertEquals(View.VISIBLE, rec.getVisibility());
        assertEquals(View.VISIBLE, setup.getVisibility());
        assertEquals(MyU.gs(start, "start_record"), rec.getText().toString());
        int[] a = new int[2], b = new int[2];
        rec.getLocationOnScreen(a);
        setup.getLocationOnScreen(b);
        // Compared in screen coordinates, so the two views must not share a pixel.
        assertFalse(Rect.intersects(new Rect(a[0], a[1], a[0] + rec.getWidth(), a[1] + rec.getHeight()),
                new Rect(b[0], b[1], b[0] + setup.getWidth(), b[1] + setup.getHeight())));
        rec.performClick();
        feed(cam, (byte) 90, 12);
        assertTrue(cam.is_writing_avi());
        // While recording, the button shows only "R".
        assertEquals("R", rec.getText().toString());
    }

    @Test
    public void zoom_buttons_step_within_the_camera_zoom_range() {
        Camera c = Camera.open(0);
        Camera.Parameters p = c.getParameters();
        // Set before the app opens the camera, which then reads zoom support with a maximum of 3.
        p.set("zoom-supported", "true");
        p.set("max-zoom", "3");
        c.setParameters(p);
        ActivityController<MainPageActivity> page = open_monitor();
        camera_class cam = start.alarmObj.cameraObj[0];
        Button next = (Button) MyU.gv(page.get(), "Next_zoom");
        Button prev = (Button) MyU.gv(page.get(), "Prev_zoom");
        // Five clicks, two more than the maximum, show that the zoom stops at 3 and its button
        // turns off.
        for (int i = 0; i < 5; i++) next.performClick();
        assertEquals(3, Vars.cur_zoom_camera);
        assertEquals(3, cam.mCamera.getParameters().getZoom());
        assertFalse(next.isEnabled());
        assertTrue(prev.isEnabled());
        // Likewise down to 0, the minimum.
        for (int i = 0; i < 5; i++) prev.performClick();
        assertEquals(0, Vars.cur_zoom_camera);
        assertFalse(prev.isEnabled());
        // The zoom is saved; -1 as the default tells a missing key apart from 0.
        assertEquals(0, RunApp.prefs().getInt(Consts.cur_zoom_camera_KEY, -1));
    }

    @Test
    public void canals_are_counted_from_the_enabled_sources() {
        AlarmClass alarm = RunApp.start().alarmObj;
        Vars.enable_native_cam = true;
        Vars.enable_usb_cam = false;
        // The phone camera alone is one canal.
        assertEquals(1, alarm.How_many_all_canals_in_gadget());
        Vars.enable_usb_cam = true;
        Vars.cn_usb_cams_connected_really = 2;
        // One phone camera and two USB cameras make 3.
        assertEquals(3, alarm.How_many_all_canals_in_gadget());
        Vars.enable_no_camera = true;
        // enable_no_camera counts nothing, whatever else is on.
        assertEquals(0, alarm.How_many_all_canals_in_gadget());
        Vars.enable_no_camera = false;
        Vars.enable_usb_cam = false;
        // With no camera info the phone has no camera, so nothing is counted and cn_all_cameras
        // follows.
        ShadowCamera.clearCameraInfo();
        assertEquals(0, alarm.How_many_all_canals_in_gadget());
        assertEquals(0, Vars.cn_all_cameras);
    }

    @Test
    public void api_setting_picks_camera2_or_the_old_api_and_dead_camera_is_reported() {
        AlarmClass alarm = RunApp.start().alarmObj;
        // Mode 1 opens through camera2 and mode 0 through the old API; only one of the two handles
        // is set.
        Vars.cam_api_mode = 1;
        assertTrue(alarm.do_open_camera(start_context(), null, null, 0, 0, 0));
        assertNotNull(alarm.cameraObj[0].mCamera2);
        assertNull(alarm.cameraObj[0].mCamera);
        Vars.cam_api_mode = 0;
        assertTrue(alarm.do_open_camera(start_context(), null, null, 0, 0, 0));
        assertNull(alarm.cameraObj[0].mCamera2);
        assertNotNull(alarm.cameraObj[0].mCamera);

        assertTrue(alarm.check_live_camera_via_real_fps());
        // Idling past MAX_MS_WITHOUT_FRAMES with no frame marks the camera dead; a single frame
        // brings it back.
        RunApp.idle(AlarmClass.MAX_MS_WITHOUT_FRAMES + 1000);
        assertFalse(alarm.check_live_camera_via_real_fps());
        feed(alarm.cameraObj[0], (byte) 90, 1);
        assertTrue(alarm.check_live_camera_via_real_fps());
        alarm.do_close_camera();
    }

    @Test
    public void flash_goes_on_in_the_dark_and_off_in_the_light() {
        Camera c = Camera.open(0);
        Camera.Parameters p = c.getParameters();
        // Lists torch among the flash modes so the app can use it.
        p.set("flash-mode-values", "off,torch");
        c.setParameters(p);
        AlarmClass alarm = RunApp.start().alarmObj;
        Vars.use_flash = true;
        // Luma 5 is at the on threshold, and 200 is far above the off threshold of 12.
        Vars.porog_flash_ON = 5;
        Vars.porog_flash_OFF = 12;
        Vars.period_compute_lighting = 1;
        alarm.do_open_camera(start_context(), null, null, 0, 0, 0);
        camera_class cam = alarm.cameraObj[0];
        feed(cam, (byte) 5, 12);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cam.mCamera.getParameters().getFlashMode());
        feed(cam, (byte) 200, 12);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, cam.mCamera.getParameters().getFlashMode());
    }

    static android.content.Context start_context() {
        // The running Start, kept in its static field.
        return Start.it;
    }
}
