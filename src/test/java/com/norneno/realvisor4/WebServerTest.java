package com.norneno.realvisor4;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.norneno.c.Vars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import peldera.camerastreaming.net.http.MyHttpService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web server, switched on and off on its settings page; the test is the browser on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WebServerTest {

    Start start;
    ActivityController<MyPreferencesActivity2> page;
    ServiceController<MyHttpService> service;

    @Before
    public void back_camera() {
        RunApp.back_camera();
    }

    // The system's part: the app's bindService gets the service's binder
    void open_page() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MyHttpService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MyHttpService.class),
                new ComponentName(app, MyHttpService.class), service.get().onBind(null));
        try (ServerSocket s = new ServerSocket(0)) {
            Vars.HttpServer_port = s.getLocalPort();
        }
        Intent intent = new Intent(start, MyPreferencesActivity2.class)
                .setData(Uri.parse(MyU.gs(start, "data_my_web_server")));
        page = Robolectric.buildActivity(MyPreferencesActivity2.class, intent).setup();
    }

    void switch_server(boolean on) throws IOException {
        if (on) open_page();
        click("use_my_web_server", on);
        for (int t = 0; t < 5000 && on && Vars.IP_ADDR_webserver == null; t += 100) RunApp.idle(100);
    }

    void click(String key, boolean on) {
        CheckBoxPreference box = (CheckBoxPreference) page.get().findPreference(key);
        box.getOnPreferenceChangeListener().onPreferenceChange(box, on);
        RunApp.idle(100);
    }

    static Socket request(String path) throws IOException {
        Socket s = new Socket("127.0.0.1", Vars.HttpServer_port);
        s.setSoTimeout(10000);
        s.getOutputStream().write(("GET " + path + " HTTP/1.0\r\n\r\n").getBytes("US-ASCII"));
        return s;
    }

    // Header lines up to the empty line
    static String head(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        while (!b.toString().endsWith("\r\n\r\n")) b.append((char) in.read());
        return b.toString();
    }

    // Status line + body of a whole answer
    static String[] get(String path) throws IOException {
        try (Socket s = request(path)) {
            InputStream in = s.getInputStream();
            String h = head(in);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            return new String[] {h.substring(0, h.indexOf("\r\n")), body.toString("ISO-8859-1")};
        }
    }

    static byte[] next_jpeg(DataInputStream in) throws IOException {
        String h = head(in);
        assertTrue(h, h.contains("Content-Type: image/jpeg"));
        int len = Integer.parseInt(h.replaceAll("(?s).*Content-Length: (\\d+).*", "$1"));
        byte[] jpeg = new byte[len];
        in.readFully(jpeg);
        in.readFully(new byte[2]);
        return jpeg;
    }

    static byte[] frame(byte luma) {
        byte[] f = new byte[640 * 480 * 3 / 2];
        Arrays.fill(f, 0, 640 * 480, luma);
        Arrays.fill(f, 640 * 480, f.length, (byte) 128);
        return f;
    }

    @Test
    public void server_switched_on_in_the_settings_runs_again_when_the_app_starts() throws Exception {
        RunApp.prefs().edit().putBoolean("use_my_web_server", true).commit();
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MyHttpService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MyHttpService.class),
                new ComponentName(app, MyHttpService.class), service.get().onBind(null));
        try (ServerSocket s = new ServerSocket(0)) {
            Vars.HttpServer_port = s.getLocalPort();
        }
        Vars.IP_ADDR_webserver = null;
        start = RunApp.start();
        for (int t = 0; t < 5000 && Vars.IP_ADDR_webserver == null; t += 100) RunApp.idle(100);
        assertEquals("HTTP/1.0 200 OK", get("/4")[0]);
    }

    @Test
    public void video_page_streams_the_camera_frames_as_multipart_jpeg() throws Exception {
        start = RunApp.start();
        MyU.gv(start, "im_monitor").performClick();
        RunApp.idle(3000);
        Robolectric.buildActivity(MainPageActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        LiveCameraTest.idle_steps(3000);
        camera_class cam = start.alarmObj.cameraObj[0];
        switch_server(true);
        assertTrue(Vars.IP_ADDR_webserver, Vars.IP_ADDR_webserver.startsWith("http://"));
        assertTrue(Vars.IP_ADDR_webserver.endsWith(":" + Vars.HttpServer_port));
        assertEquals(Vars.IP_ADDR_webserver, ((TextView) MyU.gv(start, "id_webserver")).getText().toString());

        // a viewer that leaves does not stop the video of the other
        Socket left = request("/video");
        head(left.getInputStream());
        left.close();
        try (Socket s = request("/video")) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            String h = head(in);
            assertTrue(h, h.startsWith("HTTP/1.0 200 OK") && h.contains("multipart/x-mixed-replace"));
            for (int i = 0; i < 6; i++) {
                byte luma = (byte) (i % 2 == 0 ? 40 : 200);
                shadowOf(cam.mCamera).invokePreviewCallback(frame(luma));
                assertArrayEquals(camera_class.frame_to_jpeg(frame(luma), 640, 480, Vars.web_server_image_quality),
                        next_jpeg(in));
            }
        }
    }

    @Test
    public void files_come_byte_for_byte_unknown_codes_are_refused_and_switching_off_closes_the_port() throws Exception {
        start = RunApp.start();
        switch_server(true);
        byte[] data = new byte[70000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31);
        File sub = new File(Vars.sdPath, MyU.get_usbcam_subdir(1));
        sub.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(sub, "b.avi"))) {
            out.write(data);
        }
        new File(Vars.sdPath, "a.mp4").createNewFile();
        new File(Vars.sdPath, "a.txt").createNewFile();

        assertArrayEquals(new String[] {"HTTP/1.0 200 OK", "a.mp4#Camera-1/b.avi#"}, get("/7"));
        String[] file = get("/5?file=Camera-1/b.avi");
        assertEquals("HTTP/1.0 200 OK", file[0]);
        assertArrayEquals(data, file[1].getBytes("ISO-8859-1"));
        assertEquals("HTTP/1.0 404 Not Found", get("/5?file=../" + new File(Vars.sdPath).getName() + "/a.mp4")[0]);
        assertEquals("HTTP/1.0 404 Not Found", get("/99")[0]);

        switch_server(false);
        assertNull(Vars.IP_ADDR_webserver);
        Intent stopped;
        do stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        while (!stopped.getComponent().getClassName().equals(MyHttpService.class.getName()));
        service.destroy();
        // an accept already waiting may take one more client before the port closes
        boolean closed = false;
        for (int t = 0; t < 30 && !closed; t++) {
            try {
                new Socket("127.0.0.1", Vars.HttpServer_port).close();
                Thread.sleep(100);
            } catch (ConnectException e) {
                closed = true;
            }
        }
        assertTrue("port still open", closed);
    }

    @Test
    public void server_switched_off_before_its_service_connects_stays_off() throws Exception {
        start = RunApp.start();
        open_page();
        CheckBoxPreference box = (CheckBoxPreference) page.get().findPreference("use_my_web_server");
        box.getOnPreferenceChangeListener().onPreferenceChange(box, true);
        box.getOnPreferenceChangeListener().onPreferenceChange(box, false);
        // Android calls no connection back once it is unbound (Robolectric still does)
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertFalse(app.getUnboundServiceConnections().isEmpty());
        List<String> stopped = new ArrayList<>();
        for (Intent i; (i = app.getNextStoppedService()) != null; ) stopped.add(i.getComponent().getClassName());
        assertTrue(stopped.contains(MyHttpService.class.getName()));
        RunApp.idle(1000);
        service.destroy();
    }

    @Test
    public void internet_server_publishes_the_running_server_and_start_keeps_its_address() throws Exception {
        start = RunApp.start();
        switch_server(true);
        click("use_my_web_server_internet", true);
        assertEquals(Vars.IP_ADDR_webserver, Vars.Internet_IP_ADDR_webserver);
        assertEquals(View.VISIBLE, MyU.gv(start, "StartButton_service").getVisibility());

        Bundle saved = new Bundle();
        start.onSaveInstanceState(saved);
        Vars.Internet_IP_ADDR_webserver = null;
        start.onRestoreInstanceState(saved);
        assertEquals(Vars.IP_ADDR_webserver, Vars.Internet_IP_ADDR_webserver);

        // the Internet address goes with the local server
        switch_server(false);
        assertEquals(View.INVISIBLE, MyU.gv(start, "StartButton_service").getVisibility());
    }

    @Test
    public void the_published_address_is_mailed_to_the_box_of_the_internet_server() throws Exception {
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        smtp.setUser("cam@example.org", "pw");
        RunApp.prefs().edit().putBoolean("use_custom_box_email", false).putString("custom_box_email_from", "cam@example.org")
                .putString("custom_password_box_email", "pw").putString("custom_smtp_email_from", "127.0.0.1:"
                + smtp.getSmtp().getPort()).putString("box_email_to_web_server_by_internet", "web@example.org").commit();
        start = RunApp.start();
        switch_server(true);
        click("use_my_web_server_internet", true);
        assertTrue(smtp.waitForIncomingEmail(10000, 1));
        assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).contains(Vars.Internet_IP_ADDR_webserver));
        assertTrue(smtp.getReceivedMessages()[0].getSubject().endsWith(MyU.gs(start, "web_server_by_internet_summary")));
        smtp.stop();
        switch_server(false);
    }

    @Test
    public void the_login_dialog_shows_the_login_and_password_made_and_kept_for_the_internet_server() throws Exception {
        start = RunApp.start();
        Intent intent = new Intent(start, MyPreferencesActivity2.class)
                .setData(Uri.parse(MyU.gs(start, "data_web_server_by_internet_login")));
        Robolectric.buildActivity(MyPreferencesActivity2.class, intent).setup();
        String login = RunApp.prefs().getString("login_webserver", "");
        String password = RunApp.prefs().getString("password_webserver", "");
        assertFalse(login.isEmpty() || password.isEmpty());
        TextView shown = ShadowDialog.getLatestDialog().findViewById(MyU.gid(start, "id_title"));
        assertTrue(shown.getText().toString().endsWith(MyU.gs(start, "account_login") + "  " + login + "\n"
                + MyU.gs(start, "account_password") + "  " + password + "\n"));
    }
}
