package com.norneno.realvisor4;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.yandex.disk.sdk.main2.ECloudeClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Upload of films to the disk folder (the disk client's stand-in keeps it in the files dir), its limits, clearing and the token. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {

    Start start;
    File disk;
    // messages of the disk client: code and first parameter
    final List<String> seen = new CopyOnWriteArrayList<String>();

    @Before
    public void back_camera() {
        RunApp.back_camera();
        // Resolved in each setup, since each test gets its own application and files dir.
        disk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "yandex_disk/realvisor");
    }

    @After
    public void stop_uploads() {
        // Stops the client's upload timer so its threads do not keep working into the next test; a
        // test that never started the app leaves start null.
        if (start != null) start.alarmObj.CloudeObj.start_stop_supertimer(false);
    }

    // The main looper runs while the disk client's threads work
    static void wait_for(BooleanSupplier done) throws Exception {
        // Up to 1000 rounds of a 10 ms sleep, which lets the client's threads run, and 10 ms of
        // looper time, which runs posted main-thread work: about 10 s of each before giving up.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            RunApp.idle(10);
        }
        // Checked once more so that a timeout fails here rather than at some later step.
        assertTrue(done.getAsBoolean());
    }

    // A sparse file of the disk folder
    File on_disk(String name, long mb) throws Exception {
        File f = new File(disk, name + ".avi");
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // Megabytes to bytes: 490 << 20 is 513,802,240. setLength grows the file without
            // writing its contents.
            raf.setLength(mb << 20);
        }
        return f;
    }

    // Start as the disk's login page sends the token back, with the disk upload on
    void start_with_token() throws Exception {
        RunApp.prefs().edit().putBoolean(Consts.use_cloude_disk_KEY, true).commit();
        // The first listing gives the folder's file count as the parameter of message 45, so the
        // wait below expects what is already there.
        final int listed = disk.isDirectory() ? disk.list().length : 0;
        RunApp.pause_frames();
        RunApp.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The token comes in the URI fragment after '#', as in an OAuth implicit-grant redirect.
        Intent login = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexdisk://token#access_token=tk42&token_type=bearer"));
        ActivityController<Start> c = Robolectric.buildActivity(Start.class, login).create();
        start = c.get();
        // Hooked after create, when alarmObj exists, and before the rest of the lifecycle, so no
        // message of the first listing is missed.
        listen();
        c.start().postCreate(null).resume().visible();
        wait_for(() -> seen.contains("45:" + listed));
    }

    // The disk client's messages reach the app as before and are kept here
    void listen() {
        final ECloudeClass cloud = start.alarmObj.CloudeObj;
        final ECloudeClass.CallbackListener app = cloud.callbackListener;
        cloud.callbackListener = (o, code, p1, p2, p3, p4, s) -> {
            // Messages can arrive from the client's threads while the test thread reads, hence the
            // copy-on-write list.
            seen.add(code + ":" + p1);
            // Forwarded unchanged, so the app behaves as it would without the hook.
            app.onPost(o, code, p1, p2, p3, p4, s);
        };
    }

    // Records one film by the button of the live page
    void record_film(MainPageActivity page) {
        camera_class cam = start.alarmObj.cameraObj[0];
        // In this mode the status button starts a film and a second click stops it.
        Vars.writemode = Consts.WRITEMODE_BY_BUTTON;
        MyU.gv(page, "status_recording").performClick();
        LiveCameraTest.feed(cam, (byte) 90, 4);
        MyU.gv(page, "status_recording").performClick();
        LiveCameraTest.feed(cam, (byte) 90, 2);
    }

    MainPageActivity open_monitor() {
        MyU.gv(start, "im_monitor").performClick();
        RunApp.idle(3000);
        // Robolectric only records the started intent, so the live page is built from it by hand.
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, shadowOf(start).getNextStartedActivity())
                .setup().get();
        LiveCameraTest.idle_steps(3000);
        return page;
    }

    @Test
    public void turned_on_the_disk_asks_for_a_login_and_with_its_token_a_recorded_film_goes_up_and_is_listed() throws Exception {
        start = RunApp.start();
        listen();
        PreferenceActivity page = SettingsTest.open(new Intent(start, MyPreferencesActivity2.class).setData(Uri.parse("data_cloud_yandex_disk")));
        SettingsTest.change(page, "use_cloude_disk", true, true, () -> Vars.use_cloude_disk);
        Intent next, login = null;
        // Opening the page can start other activities as well; all of them are drained and only
        // the login one is kept.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            if (ECloudeClass.AUTH_URL.equals(next.getDataString())) login = next;
        assertNotNull(login);
        // the login page sends the token back to the running Start
        start.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yandexdisk://token#access_token=tk42&token_type=bearer")));
        wait_for(() -> seen.contains("45:0"));
        assertTrue(disk.isDirectory());

        record_film(open_monitor());
        String film = ArchiveTest.files(".avi")[0];
        File up = new File(disk, film);
        wait_for(() -> up.isFile() && seen.contains("46:1"));
        // Equal lengths show that the whole film went up, not part of it.
        assertEquals(new File(Vars.sdPath + film).length(), up.length());
        // the uploaded file gets its public link; listed again, the folder holds the one film
        wait_for(() -> seen.contains("201:0"));
        start.alarmObj.CloudeObj.startFragment(0);
        wait_for(() -> seen.contains("45:1"));
    }

    @Test
    public void the_free_version_keeps_the_folder_within_its_limit_by_deleting_the_oldest_and_uploads_15_films_a_run() throws Exception {
        assertTrue(Consts.FREE_VERSION);
        assertTrue(disk.mkdirs());
        // 10 + 490 MB fills the 500 MB the free version keeps, so the new film needs room and the
        // file with the earlier date in its name goes first.
        File oldest = on_disk("2020-01-01   10h 00m 00s", 10);
        File older = on_disk("2020-01-02   10h 00m 00s", 490);
        // the settings ask 2000 MB; the free version keeps 500
        RunApp.prefs().edit().putInt(Consts.limit_space_for_cloude_folder_mb_KEY, 2000).commit();
        start_with_token();
        MainPageActivity page = open_monitor();
        record_film(page);
        wait_for(() -> !oldest.exists());
        String film = ArchiveTest.files(".avi")[0];
        // Removing the 10 MB file leaves room enough for the short film, so the 490 MB one stays.
        assertTrue(older.exists());
        wait_for(() -> new File(disk, film).isFile());

        // With the counter at its cap, the next film is one over the run's limit.
        Vars.cn_films_uploaded_to_cloud = Consts.MAX_cn_films_uploaded_to_cloud_FREE;
        RunApp.idle(1000);   // films are named by the second
        record_film(page);
        String second = ArchiveTest.files(".avi")[1];
        RunApp.idle(500);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals(MyU.gs(start, "id_limitations_FREEVERSION"), ((TextView) MyU.gv(limit, start, "top_title")).getText().toString());
        // An upload that never comes can only be checked after giving the threads time to act.
        Thread.sleep(300);
        RunApp.idle(100);
        assertFalse(new File(disk, second).exists());
    }

    @Test
    public void clearing_the_disk_folder_needs_the_password() throws Exception {
        // mkdirs answers false for an existing folder, so this also checks that the test starts
        // with none.
        assertTrue(disk.mkdirs());
        File film = on_disk("2020-01-01   10h 00m 00s", 1);
        start_with_token();
        Vars.Password_to_clear_cloud = "secret";
        Vars.id_server_my_phone_as_server = "4711";
        SettingsTest.open(new Intent(start, HelpActivity.class).setData(Uri.parse("data_clear_cloude")));
        MyU.gv(ShadowDialog.getLatestDialog(), start, "id_positive2").performClick();
        RunApp.idle(100);
        Dialog password = ShadowDialog.getLatestDialog();
        EditText field = (EditText) MyU.gv(password, start, "id_ed_password");
        field.setText("wrong");
        // performClick runs the listener even on a disabled view, so the click below checks that
        // the handler itself refuses the wrong password.
        assertFalse(MyU.gv(password, start, "id_neutral").isEnabled());
        MyU.gv(password, start, "id_neutral").performClick();
        assertTrue(password.isShowing());
        Thread.sleep(300);
        RunApp.idle(100);
        assertTrue(film.exists());

        // This differs from the stored password only in case, and it still clears the folder.
        field.setText("Secret");
        MyU.gv(password, start, "id_neutral").performClick();
        wait_for(() -> !film.exists());
    }

    @Test
    public void changing_the_account_drops_the_token_so_the_next_login_goes_to_the_browser() throws Exception {
        start_with_token();
        ECloudeClass cloud = start.alarmObj.CloudeObj;
        // While a token is held, the check answers false and no login is needed.
        assertFalse(cloud.check_token(false));
        SettingsTest.open(new Intent(start, HelpActivity.class).setData(Uri.parse("data_account_for_cloude")));
        assertTrue(Vars.was_changed_account_for_cloude);
        SettingsTest.open(new Intent(start, MyPreferencesActivity2.class).setData(Uri.parse("data_cloud_yandex_disk")));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) ;
        // With the token dropped, the check asks for a login and starts the browser at the auth
        // address.
        assertTrue(cloud.check_token(false));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ECloudeClass.AUTH_URL, next.getDataString());
    }
}
