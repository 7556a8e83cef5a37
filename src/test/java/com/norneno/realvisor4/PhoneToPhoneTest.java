package com.norneno.realvisor4;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norneno.b.wifi.Wifi_direct;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone to phone on loopback: the app is the camera server (AaServerClass on a free port given in
 * its settings) and, with its own socket, sender and receiver, the viewer; Wi-Fi Direct and the
 * hotspot through Robolectric's WifiP2pManager and WifiManager.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneToPhoneTest {

    Start start;
    int port;
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void back_camera() {
        RunApp.back_camera();
        Vars.last_Start_download_webcam = 0;
        Vars.APP_REVIZOR_FOR_SERVER_AS_CLIENT_forced = false;
        Get_IP.it = null;
    }

    static int free_port() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    // The main looper in 100 ms steps, the sockets in real time
    static void until(String what, BooleanSupplier done) throws Exception {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 300 && !ok; i++) {
            RunApp.idle(100);
            Thread.sleep(20);
            ok = done.getAsBoolean();
        }
        assertTrue(what, ok);
    }

    Intent started(Class<?> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        return null;
    }

    Intent wait_started(Class<?> cls) throws Exception {
        Intent[] found = {null};
        until(cls.getSimpleName(), () -> (found[0] = started(cls)) != null);
        return found[0];
    }

    // The camera page as the launcher opens it: the server's frames come from its camera
    camera_class open_monitor() throws Exception {
        start = RunApp.start();
        MyU.gv(start, "im_monitor").performClick();
        RunApp.idle(3000);
        Robolectric.buildActivity(MainPageActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        LiveCameraTest.idle_steps(3000);
        return start.alarmObj.cameraObj[0];
    }

    void click(String data, String key) {
        Intent intent = new Intent(start, MyPreferencesActivity2.class).setData(Uri.parse(MyU.gs(start, data)));
        MyPreferencesActivity2 page = Robolectric.buildActivity(MyPreferencesActivity2.class, intent).setup().get();
        CheckBoxPreference box = (CheckBoxPreference) page.findPreference(key);
        box.getOnPreferenceChangeListener().onPreferenceChange(box, true);
    }

    // The settings page switches the server on; the system starts MyServer_Service, which runs it
    void server_on() throws Exception {
        port = free_port();
        RunApp.prefs().edit().putString("port_server_my_phone_as_server", "" + port).commit();
        click("data_my_phone_as_server", "use_my_phone_as_server");
        Intent service;
        do service = shadowOf(app).getNextStartedService();
        while (!service.getComponent().getClassName().equals(MyServer_Service.class.getName()));
        Robolectric.buildService(MyServer_Service.class, service).create().startCommand(0, 1);
        until("server", () -> Vars.st_show_ip_of_my_server.endsWith(":" + port));
        assertTrue(Vars.server_class.now_working);
    }

    @Test
    public void the_server_switched_on_in_the_settings_runs_again_when_the_app_starts() throws Exception {
        RunApp.prefs().edit().putBoolean("use_my_phone_as_server", true).commit();
        start = RunApp.start();
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !service.getComponent().getClassName().equals(MyServer_Service.class.getName()))
            service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
    }

    // The viewer: the app's socket, then its sender and receiver as GameView joins them; GADGET_INFO
    // makes it ask for frames, SERVERINFO answers (the sender keeps one request at a time)
    Recepter connect() throws Exception {
        start.alarmObj.prep_all_data();
        Vars.openSocket.do_open("127.0.0.1", port, null, null, 1, 3000);
        until("socket", () -> Vars.openSocket.was_finished);
        assertEquals(0, OpenSocket.result);
        AlarmClassUtils.recreate_recepter_and_sender(start.alarmObj, 1, null, null, true, false);
        Recepter viewer = Vars.recepter;
        until("SERVERINFO", () -> viewer.frames_was_opened);
        return viewer;
    }

    static byte[] frame(camera_class cam, int luma) {
        int n = cam.cur_width_frame * cam.cur_height_frame;
        byte[] f = new byte[n * 3 / 2];
        Arrays.fill(f, 0, n, (byte) luma);
        Arrays.fill(f, n, f.length, (byte) 128);
        return f;
    }

    @Test
    public void viewer_gets_gadget_info_serverinfo_and_the_frames_of_the_server_camera() throws Exception {
        camera_class cam = open_monitor();
        server_on();
        connect();
        // SERVERINFO: one canal, its cameras
        assertEquals(Vars.cn_all_cameras, Vars.cn_all_cameras_on_remote_server);
        assertEquals(Vars.cn_all_cameras, start.alarmObj.getNumberOfCameras_remote_server);
        assertEquals(1, Vars.cn_total_canals_on_server);
        assertEquals(Vars.cn_cameras, Vars.cn_total_cameras_at_remote_android);
        for (int luma : new int[] {60, 200}) {
            byte[] f = frame(cam, luma);
            byte[] jpeg = camera_class.frame_to_jpeg(f, cam.cur_width_frame, cam.cur_height_frame, Vars.Jpeg_Compress_Quality);
            until("frame " + luma, () -> {
                shadowOf(cam.mCamera).invokePreviewCallback(f);
                return Arrays.equals(jpeg, Arrays.copyOf(Vars.buffer_image, Vars.size_of_imagestream));
            });
        }
        assertEquals(1, Vars.server_class.cn_remote_clients_of_my_server);
        // a viewer whose link drops without its goodbye is let go
        Vars.openSocket.sc.close();
        until("dropped", () -> Vars.server_class.cn_remote_clients_of_my_server == 0);
    }

    @Test
    public void the_archive_list_arrives_and_a_film_downloads_byte_for_byte() throws Exception {
        start = RunApp.start();
        byte[] film = new byte[300000];
        for (int i = 0; i < film.length; i++) film[i] = (byte) (i * 7 + i / 1000);
        String name = "2024-05-06   10h 11m 12s.avi";
        try (OutputStream out = new FileOutputStream(new File(Vars.sdPath, name))) {
            out.write(film);
        }
        server_on();
        Recepter viewer = connect();
        start.alarmObj.call_remote_archive(1, true);
        until("list", () -> Vars.films_for_client != null && Arrays.asList(Vars.films_for_client).contains(name));
        wait_started(Archive_Activity.class);
        assertEquals(Consts.Archive_in_Network_Mode, Vars.Archive_Mode);
        assertEquals(4, Vars.archive_file_index);

        int i = Arrays.asList(Vars.films_for_client).indexOf(name);
        start.alarmObj.call_remote_archive_avi(i, i, true);
        wait_started(Activity_waite_send_file_dialog.class);
        until("downloaded", () -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith(MyU.gs(start, "mess_finish_getting_archive_FILE_from_server")));
        File got = new File(viewer.comm_data.output_file_path);
        assertEquals(new File(Vars.sdPath, "2024-05-06   10h 11m 12s  .avi"), got);
        assertArrayEquals(film, Files.readAllBytes(got.toPath()));
    }

    @Test
    public void a_settings_file_pushed_by_the_viewer_lands_in_the_server_settings() throws Exception {
        start = RunApp.start();
        server_on();
        connect();
        SharedPreferences prefs = RunApp.prefs();
        prefs.edit().putString("name_my_hotspot", "peerAP").commit();
        File edited = new File(app.getCacheDir(), "edited_settings.txt");
        MyU.copy_pref_file_to_SD(start, null, edited.getPath());
        prefs.edit().putString("name_my_hotspot", "realvisorAP").commit();

        assertTrue(Vars.recepter.send_PREFERENCE_FILE_to_server("PUT_PREF_FILE=", edited.getPath()));
        until("settings", () -> "peerAP".equals(Vars.name_my_hotspot));
        assertEquals("peerAP", prefs.getString("name_my_hotspot", ""));
    }

    Dialog password_dialog(Dialog before) throws Exception {
        until("password dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    void answer(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(MyU.gid(start, "id_password"))).setText(password);
        dialog.findViewById(MyU.gid(start, "id_positive")).performClick();
    }

    @Test
    public void a_wrong_password_checksum_is_refused_and_the_right_password_is_kept() throws Exception {
        open_monitor();
        RunApp.prefs().edit().putString("password_my_smart_as_server", "secret").commit();
        server_on();
        Vars.password_server = "";
        MainPageActivity page = MainPageActivity.it;
        Recepter viewer = connect();
        Dialog asked = password_dialog(null);
        answer(asked, "wrong");
        until("refused", () -> !viewer.isAlive() && Vars.server_class.cn_remote_clients_of_my_server == 0);
        assertTrue(Vars.openSocket.IS_socket_closed());
        assertTrue(page.isFinishing());

        Recepter viewer2 = connect();
        answer(password_dialog(asked), "secret");
        RunApp.idle(500);
        assertTrue(Vars.was_ok_password);
        assertTrue(viewer2.isAlive());
        assertEquals("secret", RunApp.prefs().getString("Password_server", ""));
    }

    @Test
    public void the_free_build_ends_a_session_with_616161() throws Exception {
        start = RunApp.start();
        assertTrue(Consts.FREE_VERSION);
        server_on();
        Recepter viewer = connect();
        until("client", () -> Vars.server_class.cn_remote_clients_of_my_server == 1);
        RunApp.idle((Consts.unlegal_work_for_new_client_sec - 1) * 1000L);
        Thread.sleep(300);
        assertTrue(viewer.isAlive());
        until("616161", () -> !viewer.isAlive() && Vars.is_finish_by_limitation_free_version);
        assertEquals(MyU.gs(start, "id_runvideo_limit_FREEVERSION"), ShadowToast.getTextOfLatestToast());
        until("closed", () -> Vars.server_class.cn_remote_clients_of_my_server == 0);
    }

    @Test
    public void a_server_id_is_looked_up_on_the_vendor_server_and_the_viewer_connects() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String q = ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getQuery();
            asked.add(q);
            byte[] reply = (q.contains("id_server=777") ? "127.0.0.1:" + port : Consts.NO_SERVER_WORKING).getBytes();
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        http.start();
        try {
            Consts.external_www_server = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            start = RunApp.start();
            server_on();
            Vars.id_server = "555";
            for (String id : new String[] {"555", "777"}) {
                start.do_connect_via_internet(start);
                Get_IP page = Robolectric.buildActivity(Get_IP.class, wait_started(Get_IP.class)).setup().get();
                // the id typed in the field is the one looked up
                ((TextView) MyU.gv(page, "id_server_getIP")).setText(id);
                MyU.gv(page, "gettingIP_button").performClick();
                if (id.equals("555")) {
                    String not_found = MyU.gs(start, "warning_server_not_found");
                    until("not found", () -> not_found.equals(((TextView) MyU.gv(page, "Socket_server")).getText().toString()));
                }
            }
            assertEquals(1, wait_started(MainPageActivity.class).getIntExtra("sender", 0));
            until("client", () -> Vars.server_class.cn_remote_clients_of_my_server == 1);
            assertEquals("/get_ip.php?id_server=777&password=&type=1", asked.get(1));
        } finally {
            http.stop(0);
            Consts.external_www_server = null;
        }
    }

    @Test
    public void a_server_id_changed_on_the_client_page_is_the_one_looked_up() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            asked.add(ex.getRequestURI().getQuery());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        http.start();
        try {
            Consts.external_www_server = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            start = RunApp.start();
            Vars.id_server = "555";
            Pref_clients page = Robolectric.buildActivity(Pref_clients.class).setup().get();
            EditTextPreference id = (EditTextPreference) page.findPreference("id_server");
            if (id.getOnPreferenceChangeListener().onPreferenceChange(id, "777")) id.setText("777");
            page.finish();
            start.onResume();
            start.do_connect_via_internet(start);
            Get_IP ip = Robolectric.buildActivity(Get_IP.class, wait_started(Get_IP.class)).setup().get();
            MyU.gv(ip, "gettingIP_button").performClick();
            until("look-up", () -> !asked.isEmpty());
            assertTrue(asked.get(0), asked.get(0).startsWith("id_server=777&"));
        } finally {
            http.stop(0);
            Consts.external_www_server = null;
        }
    }

    Intent p2p_connection(boolean owner, String owner_addr) throws Exception {
        Wifi_direct wd = start.alarmObj.wifi_direct;
        Field f = Wifi_direct.class.getDeclaredField("wifichannel");
        f.setAccessible(true);
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = owner;
        info.groupOwnerAddress = InetAddress.getByName(owner_addr);
        shadowOf(wd.wifiManager).setConnectionInfo((WifiP2pManager.Channel) f.get(wd), info);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI_P2P, 0, true, NetworkInfo.State.CONNECTED);
        return new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, net);
    }

    @Test
    public void wifi_direct_owner_runs_its_server_and_a_member_connects_to_the_owner() throws Exception {
        start = RunApp.start();
        port = free_port();
        Vars.my_server_port_wifidirect = "" + port;
        click("data_my_phone_as_server_WIFI_DIRECT", "use_my_phone_as_server_wifi");
        Wifi_direct wd = start.alarmObj.wifi_direct;
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED));
        RunApp.idle(100);
        assertTrue(wd.Wifi_Direct_is_enabled);
        // the client dialog's Wi-Fi Direct button: the peers page, no peer yet
        start.call_wifi_direct();
        Aa_WiFi_Direct peers = Robolectric.buildActivity(Aa_WiFi_Direct.class, wait_started(Aa_WiFi_Direct.class)).setup().get();
        assertEquals(MyU.gs(start, "refresh_wifi_direc"), ((TextView) MyU.gv(peers, "id_connect")).getText().toString());

        // the group forms with this phone as its owner: its Wi-Fi Direct server listens
        app.sendBroadcast(p2p_connection(true, "127.0.0.2"));
        until("owner's server", () -> Vars.server_class_wifi != null && Vars.server_class_wifi.now_working);
        assertNull(started(Get_IP.class));

        // a viewer that asked to connect joins the group and connects to the owner's address
        wd.targetDevice = new WifiP2pDevice();
        app.sendBroadcast(p2p_connection(false, "127.0.0.2"));
        Get_IP page = Robolectric.buildActivity(Get_IP.class, wait_started(Get_IP.class)).setup().get();
        assertEquals("127.0.0.2", Vars.ip_addr_remote_server_wifi_direct);
        assertTrue(((TextView) MyU.gv(peers, "id_about_wifi_direct")).getText().toString().endsWith("IP = 127.0.0.2"));
        MyU.gv(page, "gettingIP_button").performClick();
        assertEquals(1, wait_started(MainPageActivity.class).getIntExtra("sender", 0));
        until("client", () -> Vars.server_class_wifi.cn_remote_clients_of_my_server == 1);
    }

    @Test
    public void the_hotspot_goes_on_and_a_viewer_that_joined_it_connects_to_its_address() throws Exception {
        start = RunApp.start();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        start.invoke_dialog_wifi();
        ShadowDialog.getLatestDialog().findViewById(MyU.gid(start, "id_OK")).performClick();
        RunApp.idle(100);
        assertTrue(RunApp.prefs().getBoolean("use_my_phone_as_hotspot", false));
        assertFalse(wifi.isWifiEnabled());
        assertEquals(1, RunApp.prefs().getInt("was_exists_hotspot_configuration", 0));
        assertEquals(MyU.gs(start, "AP_is_ON"), ShadowToast.getTextOfLatestToast());

        server_on();
        Consts.my_hot_spot_ipaddr = "127.0.0.1";
        Vars.port_remote_server = "" + port;
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("\"realvisorAP\"");
        shadowOf(wifi).setConnectionInfo(joined);
        Start.coonect_to_hotspot(start, 1);
        Robolectric.buildActivity(Get_IP.class, wait_started(Get_IP.class)).setup();
        assertEquals(1, wait_started(MainPageActivity.class).getIntExtra("sender", 0));
        assertEquals("127.0.0.1", Vars.cur_IPSend);
        until("client", () -> Vars.server_class.cn_remote_clients_of_my_server == 1);
    }

    @Test
    public void a_viewer_behind_nat_invites_the_camera_phone_and_shows_it_once_it_connects() throws Exception {
        RunApp.grant(android.Manifest.permission.SEND_SMS);
        start = RunApp.start();
        port = free_port();
        Vars.my_server_port_as_client = "" + port;
        Vars.send_sms_to_invoke_server_inet = true;
        Vars.tel_sms_to_invoke_server_inet = "+15550100";
        Vars.id_server_my_phone_as_server = "4242";
        start.call_client_via_internet_with_sms(false);
        Activity_waite_translation_dialog wait = Robolectric.buildActivity(Activity_waite_translation_dialog.class,
                wait_started(Activity_waite_translation_dialog.class)).setup().get();
        until("invitation", () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        assertEquals("SERVER 1 4242", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals("+15550100", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

        // the camera phone connects out and pushes its frames
        try (java.net.Socket camera = new java.net.Socket("127.0.0.1", port)) {
            assertEquals(3, wait_started(MainPageActivity.class).getIntExtra("sender", 0));
            assertTrue(wait.isFinishing());
            for (int b : new int[] {60, 200}) {
                byte[] jpeg = new byte[150000];
                Arrays.fill(jpeg, (byte) b);
                camera.getOutputStream().write(("PUTIMAGE=" + jpeg.length + "\n").getBytes());
                camera.getOutputStream().write(jpeg);
                until("frame " + b, () -> Vars.buffer_image != null
                        && Arrays.equals(jpeg, Arrays.copyOf(Vars.buffer_image, jpeg.length)));
            }
        }
    }

    @Test
    public void an_sms_invitation_makes_the_camera_phone_connect_out_to_the_viewer_and_push_its_frames() throws Exception {
        List<byte[]> got = Collections.synchronizedList(new ArrayList<>());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try (ServerSocket viewer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // the vendor's look-up server knows the viewer's ID; the viewer greets with 919191 and takes PUTIMAGE=
            http.createContext("/", ex -> {
                byte[] reply = (ex.getRequestURI().getQuery().contains("id_server=4242&")
                        ? "127.0.0.1:" + viewer.getLocalPort() : Consts.NO_SERVER_WORKING).getBytes();
                ex.sendResponseHeaders(200, reply.length);
                ex.getResponseBody().write(reply);
                ex.close();
            });
            http.start();
            Consts.external_www_server = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            new Thread(() -> {
                try (java.net.Socket s = viewer.accept()) {
                    java.io.DataOutputStream out = new java.io.DataOutputStream(s.getOutputStream());
                    out.writeInt(Consts.SERV_PHONES_INFO_zapros_int);
                    out.writeInt(4242);
                    java.io.DataInputStream in = new java.io.DataInputStream(s.getInputStream());
                    for (String line; (line = in.readLine()) != null; ) {
                        if (!line.startsWith("PUTIMAGE=")) continue;
                        byte[] jpeg = new byte[Integer.parseInt(line.substring(9))];
                        in.readFully(jpeg);
                        got.add(jpeg);
                    }
                } catch (Exception e) {
                }
            }).start();
            camera_class cam = open_monitor();
            NotifyTest.incoming_sms("SERVER 1 4242");
            byte[] f = frame(cam, 90);
            byte[] jpeg = camera_class.frame_to_jpeg(f, cam.cur_width_frame, cam.cur_height_frame, Vars.Jpeg_Compress_Quality);
            until("frames", () -> {
                shadowOf(cam.mCamera).invokePreviewCallback(f);
                return !got.isEmpty() && Arrays.equals(jpeg, got.get(got.size() - 1));
            });
            assertNull(Vars.server_class_as_client);
        } finally {
            http.stop(0);
            Consts.external_www_server = null;
        }
    }
}
