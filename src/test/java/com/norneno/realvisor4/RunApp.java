package com.norneno.realvisor4;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;

import com.norneno.c.Consts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher does, for the tests. */
public class RunApp {

    /** Frames follow the clock, so animations end while the looper idles. */
    public static void pause_frames() {
        ShadowChoreographer.setPaused(true);
        // Paused frames come every 16 ms of looper time, so idle(1000) runs about 62 of them.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** One camera, facing back, as the phone of the tests has. */
    public static void back_camera() {
        // Cleared first, so repeated calls leave only camera 0.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    public static void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The app's own settings file, as MyU.get_my_pref opens it. */
    public static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Consts.myAppPref, 0);
    }

    /** Runs Start from the launcher intent, with the camera and storage permissions granted. */
    public static Start start() {
        // Done before the activity is built, so its first animations already follow the clock.
        pause_frames();
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        Start start = Robolectric.buildActivity(Start.class, intent).setup().get();
        // Lets the work Start posts in its first second run before the test goes on.
        idle(1000);
        return start;
    }

    public static void idle(long ms) {
        // Runs every task due within ms and moves the looper clock forward by that much.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
