package de.blinkt.openvpn.main;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.norneno.c.Consts;
import com.norneno.realvisor4.AlarmClass;
import com.norneno.realvisor4.MyU;
import com.norneno.realvisor4.RunApp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import de.blinkt.openvpn.api.APIVpnProfile;
import de.blinkt.openvpn.api.IOpenVPNAPIService;
import de.blinkt.openvpn.api.IOpenVPNStatusCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {

    /** The VPN app's remote API as the app binds it: it connects at once and reports CONNECTED. */
    static class VpnApp extends IOpenVPNAPIService.Stub {
        IOpenVPNStatusCallback callback;
        /**
         * Written on the thread of the binder call and polled by the test thread.
         */
        volatile String config;

        public List<APIVpnProfile> getProfiles() { return new ArrayList<APIVpnProfile>(); }
        public void startProfile(String uuid) { }
        public Intent prepare(String packagename) { return null; }
        public Intent prepareVPNService() { return null; }
        public void disconnect() { }
        public void registerStatusCallback(IOpenVPNStatusCallback cb) { callback = cb; }
        public APIVpnProfile addNewVPNProfile(String name, boolean userEditable, String config) { return null; }

        /**
         * registerStatusCallback must come first. startVPN keeps the config and reports CONNECTED
         * on that callback at once.
         */
        public void startVPN(String inlineconfig) throws android.os.RemoteException {
            config = inlineconfig;
            callback.newStatus("uuid", "CONNECTED", "SUCCESS", "LEVEL_CONNECTED");
        }
    }

    private HttpServer server;
    private final VpnApp vpnApp = new VpnApp();

    private static byte[] saved(String name) throws Exception {
        try (InputStream in = VpnTest.class.getResourceAsStream("/vpngate/" + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Each path answers 200 with the exact length of a saved resource from /vpngate/.
     */
    private void serve(String path, final String name) {
        server.createContext(path, new HttpHandler() {
            public void handle(HttpExchange ex) {
                try (OutputStream out = ex.getResponseBody()) {
                    byte[] body = saved(name);
                    ex.sendResponseHeaders(200, body.length);
                    out.write(body);
                } catch (Exception e) {
                }
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        // Loopback only, on any free port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve("/en/", "list.html");
        serve("/en/do_openvpn.aspx", "server.html");
        serve("/common/openvpn_download.aspx", "vpn2.ovpn");
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The app's page addresses point at the local server. do_openvpn.aspx is requested under
        // main_refer, hence the /en/ context, and the config download under the base.
        VpnServers.main_refer = base + "en/";
        VpnServers.main_refer2 = base;

        Application app = RuntimeEnvironment.getApplication();
        PackageInfo vpn_app = new PackageInfo();
        vpn_app.packageName = Consts.VPN_APP;
        // The VPN app is installed, and its API is bound through the interface name with the
        // package set, which is the intent the app binds.
        shadowOf(app.getPackageManager()).installPackage(vpn_app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IOpenVPNAPIService.class.getName()).setPackage(Consts.VPN_APP),
                new ComponentName(Consts.VPN_APP, "VpnApp"), vpnApp);
        // the free version allows the VPN in the client mission only
        RunApp.prefs().edit().putInt(Consts.what_mission_KEY, 1).putString(Consts.vpn_mode_KEY, "1").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Robolectric's WebView loads nothing: fetch the page it was asked for and hand it to the page script. */
    private static String browse(AlarmClass alarm) throws Exception {
        // The page script reaches the app through the interface named "HTMLOUT".
        ShadowWebView web = shadowOf(alarm.vpnServers.webViewUtils.browser);
        String url = web.getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        ((WebViewUtils.MyJavaScriptInterface) web.getJavascriptInterface("HTMLOUT")).processHTML(html);
        RunApp.idle(100);
        return url;
    }

    @Test
    public void server_list_is_parsed_from_the_served_page() throws Exception {
        AlarmClass alarm = RunApp.start().alarmObj;
        // The first page loaded is the server list at main_refer.
        assertEquals(VpnServers.main_refer, browse(alarm));
        // servers with a UDP port up to 1700 are left out
        assertArrayEquals(new String[] {
                "?fqdn=vpn1.example&ip=198.51.100.11&tcp=1443&udp=1720&sid=2&hid=11",
                "?fqdn=vpn2.example&ip=198.51.100.12&tcp=1992&udp=1994&sid=3&hid=12",
                "?fqdn=vpn3.example&ip=198.51.100.13&tcp=1800&udp=1801&sid=4&hid=13"},
                alarm.vpnServers.link_vpn_arr_one);
        // then a listed server's page is asked for
        assertEquals(VpnServers.main_refer + "do_openvpn.aspx" + alarm.vpnServers.link_vpn_arr_one[1],
                shadowOf(alarm.vpnServers.webViewUtils.browser).getLastLoadedUrl());
    }

    @Test
    public void connecting_through_the_vpn_app_reports_its_status() throws Exception {
        AlarmClass alarm = RunApp.start().alarmObj;
        // First the list page, then the chosen server's page, which leads to the config download.
        browse(alarm);
        browse(alarm);
        // The config arrives off the test thread, so the test sleeps for real as well as idling
        // the looper, up to 100 rounds of 20 ms.
        for (int i = 0; i < 100 && vpnApp.config == null; i++) {
            Thread.sleep(20);
            RunApp.idle(20);
        }
        RunApp.idle(100);
        // the config downloaded from the server's page, with the server put in its remote line
        assertTrue(vpnApp.config, vpnApp.config.contains("remote vpn2.example 1994"));
        assertEquals(MyU.gs(alarm.mcontext, "vpn_connected"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void free_version_keeps_the_vpn_off_outside_the_client_mission() {
        // Mission 0 replaces the client mission set in setUp.
        RunApp.prefs().edit().putInt(Consts.what_mission_KEY, 0).commit();
        AlarmClass alarm = RunApp.start().alarmObj;
        // Nothing is set up, and registerStatusCallback is never called.
        assertNull(alarm.vpnServers);
        assertNull(vpnApp.callback);
    }
}
