package com.norneno.realvisor4;

import android.content.Context;
import android.graphics.Rect;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.TextureView;
import android.widget.RelativeLayout;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MyU {

    public static void restart_proga(Context context, boolean it_CameraService_Mode) {
        int sum = 0;
        if (it_CameraService_Mode) {
            // sum is always 0, so the service start always runs in camera service mode.
            boolean need_start_service = sum == 0;
            if (need_start_service) {
                boolean it_bootup_receiver = false;
                try {
                    BootUpReceiver.do_start_service(context, true, it_bootup_receiver);
                } catch (Exception ex) {
                }
            }
        }
    }

    public static void stop_proga(Context context) {
        try {
            if (Start.it != null) {
                Start.it.full_finish();
            } else {
                do_stop_camservice(context, null);
            }
        } catch (Exception ex) {
        }
    }

    public static String hard_reboot() {
        String stringLinuxCommand = "reboot now";
        String res = Runtime_command2(stringLinuxCommand);
        return res;
    }

    public static void restart_proga_full(Context context, String post_finish_command) {
        boolean hasRoot = Vars.hasRoot;
        // With root the device reboots and the boot receiver flag is set; otherwise the app
        // restarts itself after a 300 delay, if Start is running.
        if (hasRoot) {
            Vars.need_BootUpReceiver_flag = true;
            String hardResult = hard_reboot();
        } else {
            if (Start.it != null) {
                restart_app(context, Start.class, 0, 300, post_finish_command);
                Vars.restart_app_code = 11;
            }
        }
    }

    public static String construct_name_my_hotspot_DEFAULT() {
        return "realvisorAP";
    }

    public static String construct_password_my_hotspot_DEFAULT() {
        return "realvisor23";
    }

    public static boolean check_ssid_is_my_hotspot(String SSID_current, String MY_HOTSPOT_SSID) {
        if (SSID_current == null) return false;
        // A substring match, so any SSID that contains the hotspot name counts as the hotspot.
        int SSID_indexof = SSID_current.indexOf(MY_HOTSPOT_SSID);
        if (SSID_indexof != -1) {
            return true;
        }
        return false;
    }

    public static boolean setWifiApEnabled(Context context, String text, String SSID, boolean enabled, int SecurityOrEPT_NONE) {
        Method method;

        WifiConfiguration netConfig = new WifiConfiguration();
        set_conf_ssid(context, netConfig, SSID, text, false/*it_client*/);
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Client wifi is switched off before the access point is turned on.
        wm.setWifiEnabled(false);
        boolean res_ok = false;
        // a value above zero would hand a null configuration to the system
        int use_null_config = 0;
        try {
            // setWifiApEnabled is reached by reflection, and any failure returns false.
            method = wm.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            if (use_null_config > 0) {
                netConfig = null;
            }
            // Channel 11 is set by reflection only where the configuration has a "channel" field;
            // otherwise the message is looked up and the AP starts without a channel.
            set_wifi_canal(context, netConfig, 11);
            method.invoke(wm, netConfig, enabled);
            res_ok = true;
        } catch (Exception ex) {
        }
        return res_ok;
    }

    public static void set_conf_ssid(Context context, WifiConfiguration wConf, String SSID, String key, boolean yes_is_client_setting) {
        // Security is fixed to WPA2, so only the first branch runs; the WEP and open branches are
        // kept for other values.
        String Security = "WPA2";

        //обязательно в кавычках такая настройка
        String SSID2 = SSID;
        String PW2 = key;
        if (yes_is_client_setting) {
            // Client settings need quotes around the SSID and key; the access point configuration
            // takes them bare.
            SSID2 = "\"" + SSID + "\"";
            PW2 = "\"" + key + "\"";
        }
        wConf.SSID = SSID2;
        wConf.priority = 40;
        wConf.status = WifiConfiguration.Status.DISABLED;
        wConf.hiddenSSID = false;
        if (Security.equalsIgnoreCase("WPA2")) {
            wConf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wConf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wConf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wConf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wConf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            wConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

            wConf.preSharedKey = PW2;
        } else if (Security.equalsIgnoreCase("WEP")) {
            wConf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wConf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wConf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wConf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wConf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            wConf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wConf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            wConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            wConf.wepKeys[0] = key;
            // A hex WEP key is stored as it is, and an ASCII key is quoted.
            if (getHexKey(key)) {
                wConf.wepKeys[0] = key;
            } else {
                wConf.wepKeys[0] = "\"".concat(key).concat("\"");
            }
            wConf.wepTxKeyIndex = 0;
        } else {
            wConf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);//open network
        }
    }

    public static void set_wifi_canal(Context context, WifiConfiguration wConf, int WIFI_CANALS) {
        if (wConf != null) {
            try {
                //пытаемся настроить
                Field wcFreq = WifiConfiguration.class.getField("channel");
                wcFreq.setInt(wConf, WIFI_CANALS);
            } catch (Exception ex) {
                //не настроили
                gs(context, "not_controlled_wifi_channel");
            }
        }
    }

    public static void set_wifi_enabled(Context c, boolean yes_enabled) {
        try {
            WifiManager wfMgr = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
            wfMgr.setWifiEnabled(yes_enabled);
        } catch (Exception e) {
        }
    }

    public static void re_enable_wifi(Context c, boolean yes_enabled) {
        WifiManager wfMgr2 = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        if (wfMgr2 != null) {
            // Toggles to the opposite state first, so the final state is set again even if it
            // already matched.
            wfMgr2.setWifiEnabled(!yes_enabled);
            wfMgr2.setWifiEnabled(yes_enabled);
        }

    }

    // WEP keys of 10, 26 or 58 hex digits are used unquoted
    private static boolean getHexKey(String s) {
        if (s == null) {
            return false;
        }
        int[] kl = new int[]{10, 26, 58};
        boolean b = false;
        for (int i = 0; i < kl.length; i++) {
            // Only lengths of 10, 26 or 58 pass, and then every character must be a hex digit of
            // either case.
            if (s.length() == kl[i]) {
                b = true;
            }
        }
        if (!b) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F')) {
                return false;
            }
        }
        b = true;
        return b;
    }

    public static boolean connect_to_my_hotspot(Context context, String SSID, String password) {
        boolean OK = false;
        // A connect already in progress counts as success, so a second call returns true without
        // touching wifi.
        if (Vars.now_connecting_to_my_hotspot) {
            OK = true;
        } else {
            Vars.now_connecting_to_my_hotspot = true;
            try {
                WifiManager wfMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                WifiConfiguration netConfig = new WifiConfiguration();
                set_conf_ssid(context, netConfig, SSID, password, true/*it_client*/);

                //disable old settings
                for (WifiConfiguration j : wfMgr.getConfiguredNetworks()) {
                    int Id = j.networkId;
                    if (j.SSID != null) {
                        wfMgr.disableNetwork(Id);
                    }
                }
                wfMgr.setWifiEnabled(true);
                //add new setting
                int give_id_net = wfMgr.addNetwork(netConfig);
                wfMgr.saveConfiguration();
                if (give_id_net != -1) {
                    OK = true;
                }


                if (OK == true) {
                    wfMgr.disconnect();
                    // Passing true disables the other networks while this one is connected; OK
                    // then reflects whether enabling worked.
                    OK = wfMgr.enableNetwork(give_id_net, true);
                    if (OK == true) {
                        wfMgr.reconnect();
                    }
                }

            } catch (Exception ex) {
            }
            // The busy flag is cleared even after an exception, so later calls can try again.
            Vars.now_connecting_to_my_hotspot = false;
        }

        return OK;
    }

    public static String get_predefined_stream_from_ip_cam(int what_ipcamera, int ipcam_or_dvr) {
        String really_predefined_stream = "";
        try {
            String[] parsel = do_parsing_rtsp(what_ipcamera, ipcam_or_dvr);
            // The result of do_parsing_rtsp always has two entries; index 1 holds the stream.
            if (parsel.length >= 2) {
                really_predefined_stream = parsel[1]; //1 index
            }
        } catch (Exception ex) {
        }
        return really_predefined_stream;
    }

    public static String[] do_parsing_rtsp(int about_what_cam, int ipcam_or_dvr) {
        String name_ipcam = "";
        String really_predefined_stream = "";
        try {

            String src_str = "";
            // -10 selects the DVR list
            if (ipcam_or_dvr == -10) {
                src_str = Vars.what_dvr_arr_generated[about_what_cam];
            } else src_str = Vars.what_ip_cam_arr_generated[about_what_cam];

            // The stored entry is split at its last '(': the text after it goes to index 0 and the
            // head before it to index 1.
            String[] parsel = get_last_number_of_addr(src_str, '(', false);
            if (parsel.length > 1 && parsel[1] != null)
                name_ipcam = parsel[1].trim();

            if (parsel[0] != null) {
                String str_rtsp_URL = parsel[0].trim();
                // The head is split again at its last ')', and the part before that bracket
                // becomes the stream in index 1.
                String[] parsel2 = get_last_number_of_addr(str_rtsp_URL, ')', false);


                if (parsel2.length > 1 && parsel2[1] != null)
                    really_predefined_stream = parsel2[1];
            }
        } catch (Exception ex) {
        }
        // Both entries fall back to empty strings when the index is out of range or the entry has
        // no brackets.
        String[] res = new String[]{name_ipcam, really_predefined_stream};
        return res;
    }

    public static String get_cur_URL_of_netcam(String val, int i) {
        String cur_val = "";
        if (i >= 0 && i < Vars.url_rtsp_netcam_when_manual_arr.length) {
            cur_val = Vars.url_rtsp_netcam_when_manual_arr[i];
        }

        // A negative index means a single shared camera: -10 and below is the DVR, other negatives
        // the plain network camera.
        if (i < 0) {
            //dvr camera
            if (i <= -10) {
                cur_val = Vars.dvr_url_rtsp;
            } else {
                cur_val = Vars.camera_url_rtsp;
            }
        }

        // A non-null val is stored first and then returned, so the call works both as a getter
        // (null) and as a setter.
        if (val != null) {
            if (i >= 0 && i < Vars.url_rtsp_netcam_when_manual_arr.length) {
                Vars.url_rtsp_netcam_when_manual_arr[i] = val;
            }

            if (i < 0) {
                //dvr camera
                if (i <= -10) {
                    Vars.dvr_url_rtsp = val;
                } else {
                    Vars.camera_url_rtsp = val;
                }
            }
            cur_val = val;
        }
        return cur_val;
    }

    public static String get_cur_netcam_index(String val, int i) {
        String cur_val = null;
        if (i >= 0 && i < Vars.index_netcam_when_manual_arr.length) {
            cur_val = Vars.index_netcam_when_manual_arr[i];
        }

        if (i < 0) {
            //dvr camera
            if (i <= -10) {
                cur_val = "" + Vars.what_netcam_index_dvr;
            } else {
                cur_val = "" + Vars.what_netcam_index;
            }
        }

        if (val != null) {
            if (i >= 0 && i < Vars.index_netcam_when_manual_arr.length) {
                Vars.index_netcam_when_manual_arr[i] = val;
            }

            // The shared index is kept as an int; text that does not parse leaves the stored
            // number as it was, yet cur_val still returns the text.
            if (i < 0) {
                try {
                    val = val.trim();
                    int vali = Integer.parseInt(val);
                    //dvr camera
                    if (i <= -10) {
                        Vars.what_netcam_index_dvr = vali;
                    } else {
                        Vars.what_netcam_index = vali;
                    }
                } catch (Exception ex) {
                }
            }
            cur_val = val;
        }
        if (cur_val == null) {
            if (i < 0) {
                //dvr camera
                if (i <= -10) {
                    cur_val = "" + Vars.what_netcam_index_dvr;
                } else {
                    cur_val = "" + Vars.what_netcam_index;
                }
            } else cur_val = Vars.index_netcam_when_manual_arr[i];
        }
        return cur_val;
    }

    public static String[] get_last_number_of_addr(String str, char separator, boolean THEN_SEPARATOR_TOO) {

        String[] res = new String[2];

        for (int i = 0; i < res.length; i++) {
            res[i] = null;
        }
        try {

            str = str.trim();
            int i_last_addr;

            i_last_addr = str.length();

            // An empty string, or no separator at all, leaves both entries null; a null input ends
            // up in the catch with the same result.
            if (i_last_addr != 0) { //что-то там есть

                // search backwards for the last separator
                for (int i = 0; i < i_last_addr; i++) {
                    // Index counted from the end: i = 0 checks the last character, i = 1 the one
                    // before it.
                    int i_last_addr2 = i_last_addr - i - 1;
                    if (str.charAt(i_last_addr2) == separator) {
                        String last_number;
                        // A separator as the very last character leaves nothing after it, so
                        // res[0] stays null.
                        if (i != 0) { //have number
                            last_number = str.substring(i_last_addr2 + 1);
                        } else last_number = null;

                        res[0] = last_number;

                        String THEN_REQUEST_SEPARATOR;
                        if (THEN_SEPARATOR_TOO) {
                            THEN_REQUEST_SEPARATOR = str.substring(0, i_last_addr2 + 1);
                        } else THEN_REQUEST_SEPARATOR = str.substring(0, i_last_addr2);


                        res[1] = THEN_REQUEST_SEPARATOR;

                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return res;
    }

    public static boolean check_last_number_of_addr_is(String ip_addr, String ref) {
        String[] parsel = get_last_number_of_addr(ip_addr, '.', true);
        String last_number = null;
        if (parsel != null) {
            last_number = parsel[0];
        }
        boolean OK;
        if (last_number != null && ref != null) {
            OK = last_number.equalsIgnoreCase(ref);
        } else if (ref == null && last_number == null) {
            OK = true;
        } else {
            OK = false;
        }
        return OK;
    }

    public static String get_RTSP_URL(int row_index_of_netcam, int ipcam_or_dvr) {
        int what_ipcamera = 0;
        int i = -1;
        if (ipcam_or_dvr == -10) {
            i = -10;
        } else if (!Vars.can_automatic_camera_ip_address) {
            i = row_index_of_netcam;
        }
        // With automatic addressing and no DVR, i stays -1, so the shared camera index and URL are
        // used in place of a row.
        String s_what_ipcamera = get_cur_netcam_index(null, i);
        try {
            what_ipcamera = Integer.parseInt(s_what_ipcamera);
        } catch (Exception ex) {
        }
        // index 0 means the URL typed in by hand
        String really_stream;
        // An index that cannot be parsed also stays 0 and falls back to the manual URL.
        if (what_ipcamera == 0) {
            really_stream = get_cur_URL_of_netcam(null, i);
        } else {
            really_stream = get_predefined_stream_from_ip_cam(what_ipcamera, ipcam_or_dvr);
        }
        return really_stream;
    }

    // columns and rows of the camera grid
    public static int[] get_sizes_of_draw_bmp(int all_cams) {
        int[] cols_rows = new int[]{1, 1};
        switch (all_cams) {
            case 2:
                cols_rows[0] = 2;
                break;
            case 3:
            case 4:
                cols_rows[0] = 2;
                cols_rows[1] = 2;
                break;
            case 5:
            case 6:
                cols_rows[0] = 3;
                cols_rows[1] = 2;
                break;
            case 7:
            case 8:
            case 9:
                cols_rows[0] = 3;
                cols_rows[1] = 3;
                break;
            default:
                break;
        }
        return cols_rows;
    }

    // top-left corner of the camera cell, columns counted from the right
    public static int[] get_sizes_of_draw_bmp(int draw_bmp_width, int draw_bmp_height, int[] cols_rows_bmp, int cam_index) {
        int[] xy = new int[2];
        int num_cols = cols_rows_bmp[0];
        // A zero column count would divide by zero below, so it is treated as one column.
        if (num_cols == 0) {
            num_cols = 1;
        }
        int row = cam_index / num_cols;
        // Column of the cell within its row; with 3 columns, cam_index 4 gives row 1, col 1.
        int col = cam_index - num_cols * row;
        int y = row * draw_bmp_height;
        // Columns are mirrored, so cell 0 sits at the right edge; with 3 columns of width 100, col
        // 0 gives x = 200 and col 2 gives x = 0.
        int x = (num_cols - col - 1) * draw_bmp_width;
        xy[0] = x;
        xy[1] = y;
        return xy;
    }

    public static Rect get_Rect_camera_in_screen(int camObj_Index) {
        int[] xy_start = get_sizes_of_draw_bmp(Vars.draw_bmp_width, Vars.draw_bmp_height, Vars.cols_rows_bmp, camObj_Index);
        int left = xy_start[0];
        int top = xy_start[1];
        // Right and bottom are inclusive here, one less than left plus width; a width of 100 at
        // left 200 gives right 299.
        int right = Vars.draw_bmp_width + left - 1;
        int bottom = Vars.draw_bmp_height + top - 1;
        Rect rect = new Rect(left, top, right, bottom);
        return rect;
    }

    public static TextureView get_SurfaceView2(int camObj_Index) {
        TextureView sv = null;
        try {
            if (Vars.surface_view_arr != null) {
                // An out-of-range index, including -1 from get_camera_index_REALLY, yields null.
                if (camObj_Index < Vars.surface_view_arr.length && camObj_Index >= 0) {
                    sv = Vars.surface_view_arr[camObj_Index].sv;
                }
            }
        } catch (Exception ex) {
        }
        return sv;
    }

    public static RelativeLayout get_Canal_RelativeLayout(int camObj_Index) {
        RelativeLayout rl = null;
        try {
            if (Vars.surface_view_arr != null) {
                if (camObj_Index < Vars.surface_view_arr.length && camObj_Index >= 0) {
                    rl = Vars.surface_view_arr[camObj_Index].rl;
                }
            }
        } catch (Exception ex) {
        }
        return rl;
    }

    public static Rect get_Rect_camera_in_screen_REALLY(TextureView sv) {
        Rect rect = null;
        if (sv != null) {
            rect = new Rect(sv.getLeft(), sv.getTop(), sv.getRight(), sv.getBottom());
        }
        return rect;
    }

    // index of the surface that really shows the camera, -1 if none
    public static int get_camera_index_REALLY(int camObj_Index) {
        // A DTC screen shows the chosen camera on surface 0, and -1 then picks surface 1 or 0
        // depending on whether a fullscreen camera is set.
        int really_index = camObj_Index;
        try {
            boolean use_native_surface = false;
            if (Check_use_setup_dtc_screen()) {
                if (camObj_Index == Vars.fullscreen_camera_index_in_DTC_SCREEN) {
                    use_native_surface = Vars.fullscreen_camera_index == -1 || Vars.fullscreen_camera_index == 0;
                    camObj_Index = 0;
                }
                if (camObj_Index == -1) {
                    use_native_surface = Vars.fullscreen_camera_index == -1 || Vars.fullscreen_camera_index == 1;
                    if (Vars.fullscreen_camera_index == -1) {
                        camObj_Index = 1;
                    } else {
                        camObj_Index = 0;
                    }
                }
            } else {
                // Outside DTC mode a surface is kept only when nothing is fullscreen or this
                // camera is; the fullscreen camera moves to surface 0.
                use_native_surface = Vars.fullscreen_camera_index == -1 || Vars.fullscreen_camera_index == camObj_Index;
                if (Vars.fullscreen_camera_index == camObj_Index) {
                    camObj_Index = 0;
                }
            }
            if (use_native_surface) {
                really_index = camObj_Index;
            } else {
                really_index = -1;
            }
            // Displaying the DTC screen overrides everything above and always maps to surface 0.
            if (Vars.yes_display_dtc_screen) {
                really_index = 0;
            }
        } catch (Exception ex) {
        }
        return really_index;
    }

    public static TextureView get_SurfaceView_REALLY(int camObj_Index) {
        int really_index = get_camera_index_REALLY(camObj_Index);
        TextureView sv = get_SurfaceView2(really_index);
        return sv;
    }

    public static RelativeLayout get_RelativeLayout_REALLY(int camObj_Index) {
        int really_index = get_camera_index_REALLY(camObj_Index);
        RelativeLayout rl = get_Canal_RelativeLayout(really_index);
        return rl;
    }

    public static Rect get_Rect_camera_in_screen_REALLY3333(int camObj_Index) {
        Rect rect = null;
        TextureView sv = get_SurfaceView2(camObj_Index);
        if (sv != null) {
            rect = new Rect(sv.getLeft(), sv.getTop(), sv.getRight(), sv.getBottom());
        }
        return rect;
    }

    public static boolean checkRoot22() {
        try {
            String buildTags = Build.TAGS;
            if (buildTags != null && buildTags.contains("test-keys")) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean checkRoot() {
        return false;
    }

    public static boolean check_Installed_avi_player(Context context) {
        return check_rtsp_player(context, false);
    }

    public static String get_Installed_player() {
        String aviplayer = null;
        try {
            if (Vars.my_installed_playes_arr != null) {
                int len = Vars.my_installed_playes_arr.length;
                if (len == 0) {
                    aviplayer = null;
                } else {
                    int index = Vars.Index_of_installed_playes_arr;
                    // the native player takes the first index
                    if (Consts.CAN_USE_NATIVE_VIDEOPLAYER) {
                        // With the native player enabled, index 0 stands for it, so the list index
                        // is shifted down by one; a result below 0 returns null.
                        index--;
                    }
                    // Indexes past the end are clamped to the last player.
                    if (index >= len) {
                        index = len - 1;
                    }
                    if (index >= 0) {
                        aviplayer = Vars.my_installed_playes_arr[index];
                    }
                }
            }
        } catch (Exception ex) {
        }
        return aviplayer;
    }

    // a missing or empty list counts as containing everything
    public static boolean contain_str_in_list(String src, ArrayList<String> zapret_list) {
        // Matching ignores case; a null entry in the list throws.
        if (zapret_list != null && zapret_list.size() != 0) {
            for (int i = 0; i < zapret_list.size(); i++) {
                String line = zapret_list.get(i);
                if (line.equalsIgnoreCase(src)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static String find_avi_player(String what_player, ArrayList<String> zapret_list) {
        String found = null;
        if (Vars.installed_playes_arr != null) {
            try {
                for (int i = 0; i < Vars.installed_playes_arr.length; i++) {
                    String src = Vars.installed_playes_arr[i];
                    // A player is skipped only when it appears in a non-empty exclusion list.
                    if (zapret_list == null || !contain_str_in_list(src, zapret_list)) {
                        // A null what_player returns the first allowed player; a null entry is
                        // returned as it is.
                        if (what_player == null || src == null) {
                            found = src;
                            return found;
                        }
                        if (src.equalsIgnoreCase(what_player)) {
                            found = src;
                            return found;
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        return found;
    }

    public static boolean check_allow_postFixName(Context context, String cur_postFixName, String target_film_postNameFix) {
        // && binds tighter than ||, so a single-space suffix is allowed only when a player is
        // installed; a null cur_postFixName throws.
        return cur_postFixName.equalsIgnoreCase(target_film_postNameFix)
                || cur_postFixName.equalsIgnoreCase(" ") && check_Installed_avi_player(context);
    }
}
