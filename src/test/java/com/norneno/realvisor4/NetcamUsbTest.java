package com.norneno.realvisor4;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.widget.EditText;
import android.widget.ListView;

import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.serenegiant.usb.MyUSBConnMonitor;
import com.talmefen.ffmpeg.ConnDeviceMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** IP cameras, the DVR and USB cameras. The LAN peer is this machine: 127.0.0.2 answers on loopback. */
@RunWith(RobolectricTestRunner.class)
public class NetcamUsbTest {

    static final String PEER = "127.0.0.2";

    private static Intent next_started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // The ARP table the scan reads: one "address interface" pair a line
    private static void arp_table(String... rows) throws Exception {
        File file = File.createTempFile("arp", ".txt");
        StringBuilder sb = new StringBuilder("IP address       HW type     Flags       HW address            Mask     Device\n");
        for (int i = 0; i < rows.length; i += 2) {
            sb.append(rows[i]).append("        0x1         0x2         02:00:00:00:00:0").append(i)
                    .append("     *        ").append(rows[i + 1]).append("\n");
        }
        Files.write(file.toPath(), sb.toString().getBytes());
        ConnDeviceMonitor.arp_table_file = file.getPath();
    }

    private static void idle_until(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            RunApp.idle(50);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    // The editor finds the fixed address, the model is picked in its list, and Test plays the stream
    private static String pick_model_and_test(Intent editor_intent, int model) throws Exception {
        Aa_net_camera_Activity.all_ip_arr = null;
        ActivityController<Aa_net_camera_Activity> editor =
                Robolectric.buildActivity(Aa_net_camera_Activity.class, editor_intent).setup();
        idle_until(() -> Aa_net_camera_Activity.all_ip_arr != null && Aa_net_camera_Activity.all_ip_arr.length > 0);
        MyU.gv(editor.get(), "id_what_ipcam").performClick();
        Activity picker = Robolectric.buildActivity(Aa_net_camera_Activity_what_ipcam.class, next_started()).setup().get();
        ListView list = (ListView) MyU.gv(picker, "myListView");
        list.performItemClick(list.getChildAt(model), model, model);
        assertTrue(picker.isFinishing());
        editor.pause().resume();
        MyU.gv(editor.get(), "id_test").performClick();
        Intent play = next_started();
        editor.pause().stop().destroy();
        assertEquals(Aa_rtsp_Activity.class.getName(), play.getComponent().getClassName());
        return play.getDataString();
    }

    @Test
    public void chosen_model_address_and_login_give_the_stream_that_is_played() throws Exception {
        Start start = RunApp.start();
        Vars.ping_alg = 0;
        arp_table();
        // IP camera 1: its address typed on its page, model 8 is "TP-Link TL-SC3130, RVi (video.mp4)"
        Vars.can_automatic_camera_ip_address = false;
        Vars.cur_number_net_camera = 1;
        Aa_net_camera_manual manual = Robolectric.buildActivity(Aa_net_camera_manual.class).setup().get();
        EditTextPreference ip = (EditTextPreference) manual.findPreference("camera_ip_addr");
        ip.getOnPreferenceChangeListener().onPreferenceChange(ip, PEER);
        assertEquals("rtsp://" + PEER + "/video.mp4", pick_model_and_test(new Intent(start, Aa_net_camera_Activity.class), 8));
        assertTrue(RunApp.prefs().getString(Consts.common_ip_addr_netcam_manual_KEY, "").startsWith(PEER + "s_e_p_a_r"));
        assertTrue(RunApp.prefs().getString(Consts.common_index_netcam_manual_KEY, "").startsWith("8s_e_p_a_r"));

        // DVR: fixed address, login and canal 3 on the options page, the Dahua model
        Vars.can_automatic_camera_dvr_address = false;
        Vars.camera_dvr_addr = PEER;
        Activity options = Robolectric.buildActivity(Aa_net_camera_options.class).setup().get();
        ((EditText) MyU.gv(options, "canals")).setText("3");
        ((EditText) MyU.gv(options, "login")).setText("admin");
        ((EditText) MyU.gv(options, "password")).setText("pw");
        MyU.gv(options, "id_cancel").performClick();
        Intent dvr = new Intent(start, Aa_net_camera_Activity.class).setData(Uri.parse(MyU.gs(start, "data_what_dvr_cam")));
        assertEquals("rtsp://admin:pw@" + PEER + "/cam/realmonitor?channel=3&subtype=01", pick_model_and_test(dvr, 1));
        assertEquals(1, RunApp.prefs().getInt(Consts.what_netcam_index_dvr_KEY, 0));

        // What was stored comes back at the next start
        Vars.ip_addr_netcam_when_manual_arr[0] = Vars.index_netcam_when_manual_arr[0] = "";
        Vars.what_netcam_index_dvr = 0;
        start.alarmObj.Read_preferences(start, true);
        assertEquals(PEER, Vars.ip_addr_netcam_when_manual_arr[0]);
        assertEquals("8", Vars.index_netcam_when_manual_arr[0]);
        assertEquals(1, Vars.what_netcam_index_dvr);
        assertEquals("pw", Vars.password_dvr);

        // A URL typed for a camera of the user-defined model is stored as it is typed
        Vars.cur_number_net_camera = 1;
        Vars.index_netcam_when_manual_arr[0] = "0";
        Activity editor = Robolectric.buildActivity(Aa_net_camera_Activity.class).setup().get();
        EditText url = (EditText) MyU.gv(editor, "name_rtsp");
        assertTrue(url.requestFocus());
        url.setText("rtsp://" + PEER + "/typed");
        Vars.url_rtsp_netcam_when_manual_arr[0] = "";
        start.alarmObj.Read_preferences(start, true);
        assertEquals("rtsp://" + PEER + "/typed", Vars.url_rtsp_netcam_when_manual_arr[0]);
    }

    @Test
    public void lan_scan_finds_the_peer_and_a_cleared_scan_calls_nobody() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmClass alarm = new AlarmClass(app, false);
        Vars.ping_alg = 0;
        // the ARP table gives the Wi-Fi peers (not those of other interfaces), the white list adds its own
        arp_table(PEER, "wlan0", "127.0.0.3", "lo");
        ConnDeviceMonitor.init_white_black_freaze_lists();
        ConnDeviceMonitor.change_list(ConnDeviceMonitor.White_ip_List, "127.0.0.5", 1);
        final AtomicBoolean called = new AtomicBoolean();
        Handler handler = new Handler(Looper.getMainLooper());
        alarm.getListOfConnectedDevice(handler, () -> called.set(true));
        idle_until(called::get);
        assertEquals(Arrays.asList(PEER, "127.0.0.5"), Arrays.asList(alarm.ipAddress_arr));

        called.set(false);
        alarm.ipAddress_arr = new String[0];
        alarm.getListOfConnectedDevice(handler, () -> called.set(true));
        alarm.clear_handler_after_scan();
        idle_until(() -> Arrays.asList(alarm.ipAddress_arr).contains(PEER));
        RunApp.idle(100);
        assertFalse(called.get());
    }

    @Test
    public void dvr_canals_from_the_list_and_a_list_without_canals_refused() {
        Start start = RunApp.start();
        ActivityController<Aa_net_camera_options> options = Robolectric.buildActivity(Aa_net_camera_options.class).setup();
        EditText canals = (EditText) MyU.gv(options.get(), "canals");
        canals.setText("1 3 5");
        MyU.gv(options.get(), "id_cancel").performClick();
        assertArrayEquals(new String[] {"1", "3", "5"}, Vars.index_canals_dvr_arr);
        assertEquals("1 3 5", RunApp.prefs().getString(Consts.all_canals_dvr_KEY, ""));

        assertFalse(start.alarmObj.get_legal_arr_canals_dvr("one two"));
        assertArrayEquals(new String[] {"1", "3", "5"}, Vars.index_canals_dvr_arr);
        assertTrue(start.alarmObj.get_legal_arr_canals_dvr("2 x 2 7"));
        assertArrayEquals(new String[] {"2", "7"}, Vars.index_canals_dvr_arr);
        // A bad stored list at the start gives the default canals
        Vars.index_canals_dvr_arr = new String[32];
        RunApp.prefs().edit().putString(Consts.all_canals_dvr_KEY, " ").commit();
        start.alarmObj.Read_preferences(start, true);
        assertArrayEquals(new String[] {"1", "2"}, Vars.index_canals_dvr_arr);
    }

    @Test
    public void ip_camera_and_dvr_exclude_each_other_and_so_do_usb_native_and_none() {
        Start start = RunApp.start();
        Vars.enable_ip_cam = true;
        Vars.enable_dvr_cam = false;
        Intent intent = new Intent(start, MyPreferencesActivity2.class)
                .setData(Uri.parse(MyU.gs(start, "data_setup_enable_dvr_cam")));
        MyPreferencesActivity2 page = Robolectric.buildActivity(MyPreferencesActivity2.class, intent).setup().get();
        CheckBoxPreference dvr = (CheckBoxPreference) page.findPreference("enable_dvr_cam");
        dvr.getOnPreferenceChangeListener().onPreferenceChange(dvr, true);
        assertTrue(Vars.enable_dvr_cam);
        assertFalse(Vars.enable_ip_cam);
        assertFalse(RunApp.prefs().getBoolean(Consts.enable_ip_cam_KEY, true));

        intent.setData(Uri.parse(MyU.gs(start, "data_setup_enable_ip_cam")));
        page = Robolectric.buildActivity(MyPreferencesActivity2.class, intent).setup().get();
        CheckBoxPreference ip = (CheckBoxPreference) page.findPreference("enable_ip_cam");
        ip.getOnPreferenceChangeListener().onPreferenceChange(ip, true);
        assertTrue(Vars.enable_ip_cam);
        assertFalse(Vars.enable_dvr_cam);
        // switching the IP cameras off leaves the DVR off
        ip.getOnPreferenceChangeListener().onPreferenceChange(ip, false);
        assertFalse(Vars.enable_ip_cam || Vars.enable_dvr_cam);

        Vars.enable_native_cam = true;
        Vars.enable_usb_cam = true;
        start.alarmObj.resolve_conflict_native_usb_cam(0);
        assertFalse(Vars.enable_native_cam || Vars.enable_no_camera);
        Vars.enable_no_camera = true;
        start.alarmObj.resolve_conflict_native_usb_cam(2);
        assertFalse(Vars.enable_usb_cam || Vars.enable_native_cam);
        assertTrue(RunApp.prefs().getBoolean(Consts.enable_no_camera_KEY, false));
    }

    private static UsbDevice usb_device(String name, int usb_class, int subclass) {
        return new UsbDevice.Builder(name, 0x46d, 0x825, usb_class, subclass, 1, "maker", "product", "1.0",
                new UsbConfiguration[0], "sn", false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    private static void usb_event(Context context, String action, UsbDevice device) {
        context.sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device));
        RunApp.idle(100);
    }

    @Test
    public void attached_usb_camera_is_listed_with_its_port_and_leaves_when_detached() {
        Start start = RunApp.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        // choosing the USB camera starts the monitor
        Vars.enable_usb_cam = true;
        start.alarmObj.resolve_conflict_native_usb_cam(0);

        UsbDevice cam = usb_device("/dev/bus/usb/001/002", 239, 2);
        UsbDevice disk = usb_device("/dev/bus/usb/002/003", 8, 6);
        UsbDevice refused = usb_device("/dev/bus/usb/003/004", 239, 2);
        shadowOf(usb).addOrUpdateUsbDevice(cam, true);
        shadowOf(usb).addOrUpdateUsbDevice(disk, true);
        shadowOf(usb).addOrUpdateUsbDevice(refused, false);
        usb_event(app, UsbManager.ACTION_USB_DEVICE_ATTACHED, cam);
        assertEquals(1, MyUSBConnMonitor.get_size_of_usbList());
        assertEquals("001", MyUSBConnMonitor.usbList.get(0).usbPort);
        assertEquals(1, Vars.cn_usb_cams_connected_really);
        assertFalse(Vars.USBcam_is_legal);

        shadowOf(usb).removeUsbDevice(cam);
        usb_event(app, UsbManager.ACTION_USB_DEVICE_DETACHED, cam);
        assertEquals(0, MyUSBConnMonitor.get_size_of_usbList());
        assertEquals(0, Vars.cn_usb_cams_connected_really);

        // the phone camera chosen again stops the monitor
        Vars.enable_native_cam = true;
        start.alarmObj.resolve_conflict_native_usb_cam(1);
        shadowOf(usb).addOrUpdateUsbDevice(cam, true);
        usb_event(app, UsbManager.ACTION_USB_DEVICE_ATTACHED, cam);
        assertEquals(0, MyUSBConnMonitor.get_size_of_usbList());
    }

    @Test
    public void usb_format_chosen_on_the_page_of_the_format_dialogs_is_kept() {
        Start start = RunApp.start();
        // the page that the dialogs oper_usbcam_formatsize_def and oper_usb_cam_not_started open
        MyPreferences page = Robolectric.buildActivity(MyPreferences.class,
                new Intent(start, MyPreferences.class).setData(Uri.parse("preference_camera_usb"))).setup().get();
        ((ListPreference) page.findPreference("usbcam_formatsize")).setValue("2");   // as its list dialog does
        start.alarmObj.Read_preferences(start, true);
        assertEquals(2, Vars.usbcam_formatsize);
    }
}
