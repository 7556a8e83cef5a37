package com.norneno.realvisor4;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start_shows_main_screen_and_monitor_opens_live_view() {
        Start start = RunApp.start();
        View monitor = MyU.gv(start, "im_monitor");
        assertNotNull(monitor);
        assertEquals(View.VISIBLE, monitor.getVisibility());
        assertNotNull(start.alarmObj);
        monitor.performClick();
        // The live view opens after a delay, so the looper runs 3 s before the started activity is
        // read.
        RunApp.idle(3000);
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void a_refused_camera_shows_its_text() {
        Start start = RunApp.start();
        // Denied before the click, so the click has to ask for the camera.
        shadowOf(start.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MyU.gv(start, "im_monitor").performClick();
        RunApp.idle(3000);
        // Robolectric does not answer permission requests, so the test replies to the last one
        // with its own code and a denial.
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        RunApp.idle(100);
        assertTrue(ShadowToast.showedToast("Camera access refused: the app can't show or record the camera"));
    }

    @Test
    public void client_row_opens_the_client_dialog() {
        Start start = RunApp.start();
        assertNotNull(MyU.gv(start, "t_wlan"));
        MyU.gv(start, "im_wlan").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(MyU.gv(dialog, start, "id_WIFI"));
    }

    @Test
    public void saved_settings_are_loaded_into_vars() {
        // Written before start, which loads the settings into Vars.
        RunApp.prefs().edit().putInt(Consts.sensitivity_dtc_KEY, 42)
                .putBoolean(Consts.use_log_KEY, false).commit();
        RunApp.start();
        assertEquals(42, Vars.sensitivity_dtc);
        assertFalse(Vars.use_log);
    }

    @Test
    public void message_from_worker_thread_reaches_the_screen() throws Exception {
        final Start start = RunApp.start();
        Thread worker = new Thread(new Runnable() {
            public void run() {
                start.alarmObj.postmess_from_thread(15, 0, 0, 0, 0, 0, 0, "from worker", "", "", null);
            }
        });
        // Joined before idling, so the message is queued before the main looper runs.
        worker.start();
        worker.join();
        RunApp.idle(100);
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("from worker"));
    }

    @Test
    public void log_lines_are_written_to_the_log_file() throws Exception {
        Start start = RunApp.start();
        // Set after start, because start loads use_log from the settings.
        Vars.use_log = true;
        start.alarmObj.add_log("camera opened");
        // Closing flushes the file before it is read.
        start.alarmObj.close_log_file_if_Can();
        File[] logs = new File(Vars.sdPath).listFiles((d, n) -> n.endsWith(".txt"));
        assertNotNull(logs);
        assertEquals(1, logs.length);
        try (DataInputStream in = new DataInputStream(new FileInputStream(logs[0]))) {
            // The file starts with a writeUTF record: a two-byte length, then modified UTF-8.
            assertTrue(in.readUTF().contains("camera opened"));
        }
    }
}
