/*
 * Gathers static helpers that an AlarmClass instance and the app's screens call for shared chores.
 * These include stopping the local server task, resetting the global Vars state, looking up mail
 * settings by mailbox index, building a device identifier, formatting storage and alarm texts,
 * toggling the hotspot, driving relays through parent.MyBleDeviceScanObj, and writing or reading
 * binary geo logs. The helpers keep almost no state of their own; they read and write static
 * fields of Vars and static activity references such as Start.it, so the effects of one call are
 * seen by the next. When MyU.now_mirrow_mission() is true, the test helpers push changed
 * preferences and ask the Recepter to run the test remotely instead of running it locally. Most
 * methods swallow exceptions, so a failure leaves the shared state changed only up to the failing
 * step.
 */
package com.norneno.realvisor4;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.example.test_imsdroid.Register_ReceiverService;
import com.ford.openxc.webcam.NativeWebcam;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.google.drive.CloudUtils;
import com.talmefen.ffmpeg.NativeClass;
import com.serenegiant.usb.UVCCamera;
import com.unm.trs.MyBleDeviceScanClass;

import de.blinkt.openvpn.main.VpnServers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holder of static methods; its only own fields are err and the interf name table used by gwifi.
 */
public class AlarmClassUtils {

    /**
     * Set to 0 in the catch blocks of close_file_geo_log and read_file_geo_log; nothing shown
     * reads it.
     */
    static int err;

    /**
     * Looks up the server task registered under who_sender, stops it with the given silence flag
     * and clears its registration, so a second call finds nothing and does nothing. The server IP
     * on the Start screen is blanked only when a task existed, alarmclass is non-null and
     * CameraService mode is off. If do_stop throws, the exception is swallowed before the
     * registration is cleared, so the task stays registered.
     */
    public static void kill_myServerTask_if_need(final AlarmClass alarmclass, int who_sender, boolean silence) {
        try {
            AaServerClass myServerTask= MyU.get_AaServerClass(who_sender);
            if (myServerTask!=null) {
                myServerTask.do_stop(silence);
                MyU.assign_AaServerClass_to_Vars(who_sender, null);

                if (alarmclass!=null) {
                    if (!alarmclass.use_CameraService_Mode) {
                        if (Start.it!=null) {
                            Start.it.Show_IP_of_my_server("",false);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Fixed case of kill_myServerTask_if_need for sender slot 3 with silence off. It then drops
     * the flag that marks the phone as a server for a client, and it does so even when no task was
     * registered.
     */
    public static void kill_myServerTask_if_need_LAN_or_INTERTEN_as_client(final AlarmClass alarmclass) {
        try {
            int who_sender=3;
            boolean silence=false;
            kill_myServerTask_if_need(alarmclass,who_sender,silence);
            Vars.use_my_phone_as_server_for_client=false;
        }
        catch (Exception e) {
        }
    }

    /**
     * Builds the text PROP_PHONE=[MARK]<IMEI>[MARK]<system name>[MARK] and hands it to the shared
     * Sender. For IMEI abc and name cam1, the text is PROP_PHONE=[MARK]abc[MARK]cam1[MARK].
     * Nothing is sent while Vars.sender is null.
     */
    public static void send_identification_info_of_smartphone_to_remoteserver() {
        String separ="[MARK]";
        String st_send="PROP_PHONE="+separ+Vars.IMEI+separ+Vars.name_system+separ;
        if (Vars.sender!=null) {
            Vars.sender.send(st_send, null, 0, true);
        }
    }

    /**
     * Sets the forced client flag first, so the flag holds even when no waiting dialog is open.
     * The download start with code 3 and the 900 ms vibration happen only while
     * Activity_waite_translation_dialog.it exists.
     */
    public static void Signal_now_connected_remote_server_as_client(final Context context) {
        try {
            Vars.APP_REVIZOR_FOR_SERVER_AS_CLIENT_forced=true;
            if (Activity_waite_translation_dialog.it!=null) {
                Activity_waite_translation_dialog.it.Start_download_webcam(3);
                int vibrate_msec=900;
                MyU.vibrate(context, vibrate_msec);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Closes the SIP client screen through its own finish_from_call while that activity is alive;
     * a null reference means there is nothing to close.
     */
    public static void finish_Activity_sip_client() {
        try {
            if (Activity_sip_client.it!=null) {
                Activity_sip_client.it.finish_from_call();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Synchronized on the class, so concurrent callers publish one message at a time. Every
     * numeric and string argument goes unchanged to MyU.publish_postmess under the fixed action
     * name, with 2 and a trailing 0 inserted as constant arguments. publish_postmess is always
     * true, so the branch always runs, and any failure is swallowed.
     */
    public static synchronized void sendzapros_to_Register_ReceiverService(Context context, final int mess, int param, int param1, int param2, int param3, int param4,
                                      String st_param, String st_param2,String st_param3) {
        boolean publish_postmess=true;
        if (publish_postmess) {
            try {
                MyU.publish_postmess("Receiver_sip_engine_service_ACTION22", context, 2, mess, param, param1, param2, param3, param4, 0,
                        st_param, st_param2, st_param3);
            } catch (Exception e) {
            }
        }
	}

    public static int get_rd() {
        // The clock value modulo 512 gives 0 to 511, and adding one gives 1 to 512. After the
        // multiplication below, the result lies between 1000 and 512000 in steps of 1000. For
        // example, a clock value of 1300 gives 1300 % 512 = 276, then 277, then 277000.
        int rd = (int) (System.currentTimeMillis() % 512) + 1;
        rd=rd*1000;
        return rd;
    }

    /**
     * Returns one fixed SMTP host whatever the settings.
     */
    public static String Construct_custom_smtp_email_from_def333333() {
        String st_smtp="smtp.mail.ru";
        return st_smtp;
    }

    /**
     * Only codes 1 to 3 count as motion. The message helpers below map 1, 2 and 3 to the video,
     * sound and combined detection strings; 0 and codes of 4 or more are not motion.
     */
    public static boolean check_what_dtc_MOTION(int what_dtc_dts) {
        boolean was_motion=(what_dtc_dts>=1)&&(what_dtc_dts<=3);
        return was_motion;
    }

    /**
     * Asks the alarm entry for type_alarm whether it may send at tick_current; update_time_alarm
     * writes the tick to the same entry. Returns false when the array is missing. It also returns
     * false when type_alarm is outside the array or the entry is null, because the resulting
     * exception is caught and the default stays false.
     */
    public static boolean check_can_send_alarm(final AlarmClass alarmclass, int type_alarm, long tick_current) {
        boolean can_send_alarm=false;
        if (alarmclass.alarm_arr==null) {
            return can_send_alarm;
        }
        try {
            can_send_alarm=alarmclass.alarm_arr[type_alarm].check_time_to_send(tick_current);
        }
        catch (Exception e) {
        }

        return can_send_alarm;
    }

    /**
     * Records tick_current on the same entry that check_can_send_alarm queries. A missing array, a
     * bad index or a null entry makes the call a silent no-op.
     */
    public static void update_time_alarm(final AlarmClass alarmclass, int type_alarm, long tick_current) {
        if (alarmclass.alarm_arr==null) {
            return;
        }
        try {
            alarmclass.alarm_arr[type_alarm].update_time(tick_current);
        }
        catch (Exception e) {
        }
    }

    /**
     * Puts the shared Vars flags back to start values for a fresh run, and closes the USB, ffmpeg
     * and UVC native libraries partway through. Everything sits in one try. If alarmclass is null,
     * the first line throws and every reset below it is skipped. Any later exception likewise
     * leaves the remaining assignments undone.
     */
    public static void zero_all_Vars2(final AlarmClass alarmclass) {
        try {
            // Removed before any state is reset, so the posted stability check cannot run against
            // half-reset values.
            alarmclass.mHandler.removeCallbacks(alarmclass.check_videocodec_stability_runn);

            Vars.isTVBoxver=false;
            Vars.need_restart_monitor=false;
            Vars.IP_ADDR_webserver=null;
            Vars.Internet_IP_ADDR_webserver=null;
            Vars.cn_active_session_streaming=0;
            Vars.cn_pass_scan_ip=0;
            Vars.need_translate_smartcam=false;
            Vars.use_my_phone_as_server_for_client=false;
            Vars.internet_IP_OF_SERVER="";

            Vars.st_show_ip_of_my_server="";

            Vars.was_pressed_client_wifi_direct=false;
            Vars.need_increase_cn_camera_started_free_version=true;
            Vars.server_class_wifi=null;
            Vars.server_class=null;
            Vars.server_class_as_client=null;
            Vars.cn_pressed_VPN=0;


            Vars.yes_make_outgoing_calls=false;
            Vars.display_live_camera=1;
            Vars.now_making_video_call=false;

            Vars.debug_test_razriv_inet=false;
            Vars.ok_done_low_fps=false;
            Vars.yes_free_USB_over=false;

            Vars.fullscreen_camera_index=-1;

            Vars.Use_Dialog_theme=false;

            Vars.old_use_wifi=false;
            Vars.old_yes_AP_ON=false;

            Vars.silence_before_workmode_is_finished=true;

            Vars.yes_show_clasters_dtc=0;
            Vars.yes_display_dtc_screen=false;
            Vars.can_claster_alg=0;
            Vars.Tick_when_last_film_finished=0;

            Vars.yes_show_dtc_grid=false;
            Vars.start_learning_dtc_running=false;
            Vars.start_test_dtc=false;
            Vars.was_changed_block_dtc_grid_pix=false;

            Vars.was_external_invoked=0;

            Vars.cleaner_was_started=false;
            Vars.my_sip_addr_registered_ok=0;

            Vars.constant_videorecord_pressed=false;
            Vars.old_constant_videorecord_pressed=false;

            Vars.last_tick_when_Turn_on_off_rele_to_recharge_battery=0;

            Vars.tt=0;

            Vars.cn_start_monitor_w_usbcam=0;

            Vars.cn_all_click_relay=0;

            // The three native libraries are closed between the resets. An exception from any of
            // them skips the counters and flags assigned after this point.
            MyU.close_usb_lib();
            close_ffmpeg_lib(alarmclass);
            UVCCamera.close_usb_japan_lib();

            Vars.cn_all_cameras=0;
            Vars.started_by_bootup_receiver=0;

            Vars.was_created_NANO_recognizer=false;
            Vars.ready_NANO_recognizer=false;
            Vars.all_cameras_were_opened=false;

            Vars.cn_number_start_CameraService=0;


            MainPageActivity.reset_test_video_pressed(-1);

            // Restores the mission saved in old_what_mission rather than a constant, so the reset
            // returns to whatever mode was stored earlier.
            Vars.what_mission=Vars.old_what_mission;

            Vars.now_connecting_to_my_hotspot=false;

            Vars.my_server_port="17000";

            // Clears the VPN address kept on the camera producer, so a later session does not
            // reuse the previous one.
            Register_ReceiverService.NgnCameraProducer.VPN_IP_Addr_realvisor=null;
        }
        catch (Exception e) {
        }
    }

    /**
     * Nulls every slot but keeps the array, so its length still bounds the indices used by
     * get_stroka_space_hdd. There is no catch here, so a null Vars.sd_card_arr_arr throws to the
     * caller.
     */
    public static void zero_sd_card_arr_arr() {
        int len_arr=Vars.sd_card_arr_arr.length;
        for (int i=0;  i<len_arr; i++) {
            Vars.sd_card_arr_arr[i]=null;

        }
    }

    /**
     * Acts only when Consts.ENABLE_IPCAM_VERSION is set; otherwise nothing is closed. With an
     * AlarmClass, its sip_video_mn is passed along; with null, both arguments are null, so the
     * library can be closed without an instance.
     */
    public static void close_ffmpeg_lib(final AlarmClass alarmclass) {

        try {
            if (Consts.ENABLE_IPCAM_VERSION) {
                if (alarmclass!=null) {
                    NativeClass.close_ffmpeg_lib(alarmclass,alarmclass.sip_video_mn);
                }
                else {
                    NativeClass.close_ffmpeg_lib(null,null);
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Increments the free-version count of detection mails in memory and saves the new value under
     * the same key, so the count survives restarts.
     */
    public static void update_cn_mails_on_dtc_FREE() {
        Vars.cn_mails_on_dtc_FREE++;
        MyU.Save_int_preferences("cn_mails_on_dtc_FREE",Vars.cn_mails_on_dtc_FREE);
    }

    /**
     * Same pattern as update_cn_mails_on_dtc_FREE, for the count of picture mails.
     */
    public static void update_cn_mails_on_pic_FREE() {
        Vars.cn_mails_on_pic_FREE++;
        MyU.Save_int_preferences("cn_mails_on_pic_FREE",Vars.cn_mails_on_pic_FREE);
    }

    /**
     * Trims the extension and adds a leading dot if it is missing, then compares it without case
     * against five video extensions. For example, " MP4" becomes ".MP4" and matches, while "mp3"
     * and null return false.
     */
    public static boolean check_ext_file_as_film(String ext) {
        boolean ok=false;
        if (ext==null)
            return ok;

        try {
            ext=ext.trim();
            if (!ext.startsWith(".")) {
                ext="."+ext;
            }
            ok=ext.equalsIgnoreCase(".avi")||ext.equalsIgnoreCase(".mp4")||ext.equalsIgnoreCase(".asf")||ext.equalsIgnoreCase(".h264")||
                    ext.equalsIgnoreCase(".mpg");

        }
        catch (Exception e) {
        }

        return ok;
    }

    /**
     * The get_*_free and get_*_lic methods are parallel lookup tables keyed by the same mailbox
     * index. Together they give the mail domain, the box base name, the SMTP port, the SMTP host
     * and the get_end_box value for that index. An unlisted index falls back to each method's own
     * default. The free tables know indices 0 to 4 and 333; the licensed ones know only 0 to 2.
     */
    public static String get_mail_server_free(int index_email) {
        String mail_server="@mail.ru";

        switch(index_email) {
            case 0: mail_server="@mail.ru"; break;
            case 1: mail_server="@rambler.ru"; break;
            case 2: mail_server="@mail.ru"; break;
            case 3: mail_server="@mail.ru"; break;
            case 4: mail_server="@gmail.com"; break;
            case 333: mail_server="@camvendor.example"; break;
        }

        return mail_server;
    }

    /**
     * Licensed variant: every index other than 0 to 2, including 3, 4 and 333, gets the default
     * domain.
     */
    public static String get_mail_server_lic(int index_email) {
        String mail_server="@mail.ru";

        switch(index_email) {
            case 0: mail_server="@mail.ru"; break;
            case 1: mail_server="@rambler.ru"; break;
            case 2: mail_server="@mail.ru"; break;
        }

        return mail_server;
    }

    /**
     * Indices 0, 1, 3 and 4 share one base name. An unknown index gets the default base, which
     * ends in a dot, unlike the listed names.
     */
    public static String get_base_email_box_free(int index_email) {
        String  base_email_box="camalert.";

        switch(index_email) {
            case 0: base_email_box="camalert_free"; break;
            case 1: base_email_box="camalert_free"; break;
            case 2: base_email_box="neocamalert_free"; break;
            case 3: base_email_box="camalert_free"; break;
            case 4: base_email_box="camalert_free"; break;
            case 333: base_email_box="camalert."; break;
        }

        return base_email_box;
    }

    /**
     * Licensed base names for indices 0 to 2; any other index returns the default.
     */
    public static String get_base_email_box_lic(int index_email) {
        String  base_email_box="camalerts";

        switch(index_email) {
            case 0: base_email_box="camalert_client"; break;
            case 1: base_email_box="camalert_client"; break;
            case 2: base_email_box="camalert_payed"; break;
        }

        return base_email_box;
    }

    /**
     * Ports are returned as strings. Indices 3 and 333 map to 25, while an unknown index such as 7
     * falls back to 465.
     */
    public static String get_smtp_port_free(int index_email) {
        String smtp_port="465";

        switch(index_email) {
            case 0: smtp_port="587"; break;
            case 1: smtp_port="465"; break;
            case 2: smtp_port="587"; break;
            case 3: smtp_port="25"; break;
            case 4: smtp_port="587"; break;
            case 333: smtp_port="25"; break;
        }

        return smtp_port;
    }

    /**
     * Licensed ports for indices 0 to 2; other indices get 465.
     */
    public static String get_smtp_port_lic(int index_email) {
        String smtp_port="465";

        switch(index_email) {
            case 0: smtp_port="587"; break;
            case 1: smtp_port="465"; break;
            case 2: smtp_port="587"; break;
        }

        return smtp_port;
    }

    /**
     * Index 3 has no case here and gets the default host, although get_mail_server_free gives it
     * an explicit domain.
     */
    public static String get_smtp_server_free(int index_email) {
        String smtp_server="smtp.yandex.ru";

        switch(index_email) {
            case 0: smtp_server="smtp.mail.ru"; break;
            case 1: smtp_server="smtp.rambler.ru"; break;
            case 2: smtp_server="smtp.mail.ru"; break;
            case 4: smtp_server="smtp.gmail.com"; break;
            case 333: smtp_server="mail.camvendor.example"; break;
        }

        return smtp_server;
    }

    /**
     * Licensed hosts for indices 0 to 2; any other index gets the default host.
     */
    public static String get_smtp_server_lic(int index_email) {
        String smtp_server="smtp.yandex.ru";

        switch(index_email) {
            case 0: smtp_server="smtp.mail.ru"; break;
            case 1: smtp_server="smtp.rambler.ru"; break;
            case 2: smtp_server="smtp.mail.ru"; break;
        }

        return smtp_server;
    }

    /**
     * Unknown indices give 3. For example, index 1 gives 4, index 2 gives 5 and index 333 gives 6.
     */
    public static int get_end_box_free(int index_email) {
        int end_box=3;

        switch(index_email) {
            case 0: end_box=5; break;
            case 1: end_box=4; break;
            case 2: end_box=5; break;
            case 3: end_box=5; break;
            case 4: end_box=4; break;
            case 333: end_box=6; break;
        }

        return end_box;
    }

    /**
     * Licensed values: 4 for indices 0 and 1, and 3 for index 2 and any unknown index.
     */
    public static int get_end_box_lic(int index_email) {
        int end_box=3;

        switch(index_email) {
            case 0: end_box=4; break;
            case 1: end_box=4; break;
            case 2: end_box=3; break;
        }

        return end_box;
    }

    /**
     * Returns whatever parent.gwifi() returns; context plays no part.
     */
    public static String getIMEI33(AlarmClass parent, Context context) {
        return parent.gwifi();
    }

    /**
     * Builds the device identifier. It first takes the telephony ID from getIMEI_native and
     * records in Vars and in preferences whether one was obtained. If that ID is empty, it uses
     * the MAC-based string from gwifi instead. On devices for which MyU.Is_VIM is true, the result
     * is prefixed with e0e after get_ending has replaced a null with the current time.
     */
    public static String getIMEI(AlarmClass parent, Context context)  {
        String res=getIMEI_native(parent,context);
        // HasImei is true for any non-null ID, and it is set before the emptiness check below.
        Vars.HasImei=(res!=null);

        Vars.myprefs=MyU.get_my_pref(context,null);
        MyU.Save_bool_preferences("HasImei",Vars.HasImei);

        if (MyU.Str_is_empty(res)) {
            res=gwifi(context);
        }

        if (MyU.Is_VIM()) {
            res="e0e"+get_ending(res);
        }

        return res;
    }

    /**
     * Interface names whose MACs gwifi keeps. The position in this array is the slot in gwifi's
     * table: wlan0 is slot 0 and eth0 is slot 1.
     */
    public static String[] interf={"wlan0","eth0"};

    /**
     * Returns the index of the first entry of interf that occurs anywhere in name, or -1. Matching
     * is by substring, so a name such as wlan0_x also maps to 0; a null name throws
     * NullPointerException.
     */
    public static int get_mac_addr_index(String name) {
        int res=-1;
        final int cn_interf=interf.length;

        for (int i=0; i<cn_interf; i++) {
            boolean ok=name.indexOf(interf[i])!=-1;
            if (ok) {
                return i;
            }
        }

        return res;
    }

    /**
     * Lists the network interfaces and formats each hardware address as lowercase hex pairs with
     * %02x. Java prints a negative byte as its unsigned value, so 0xAE stays ae. Only the wlan0
     * and eth0 addresses are kept, and eth0 wins. For example, 00:1a:2b:3c:4d:5e on eth0 yields
     * f0f001a2b3c4d5e. If neither interface was found, get_ending puts the current millisecond
     * time after f0f.
     */
    public static String gwifi(Context context) {
        String res="",all_intf="";
        final int cn_interf=interf.length;
        String[] mac_addr_arr=new String[cn_interf];
        for (int i=0; i<cn_interf; i++) {
            mac_addr_arr[i]=null;
        }

        MyU.check_enable_wifi(context);

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
               String name=intf.getName();
               boolean can=true;
               if (can) {
                   byte[] mac = intf.getHardwareAddress();
                   if (mac != null) {
                       StringBuilder buf = new StringBuilder();
                       for (byte aMac : mac) {
                           buf.append(String.format("%02x", aMac));
                       }
                       // res is overwritten for every interface; after the loop only the slotted
                       // values matter, because res is reassigned from them.
                       res = buf.toString();

                       all_intf+=name+"\n"+res+"\n";
                       int index=get_mac_addr_index(name);
                       if (index!=-1) {
                           mac_addr_arr[index]=res;
                       }
                   }
               }
            }
        } catch (Exception e) {
        }

        // eth0 takes precedence over wlan0
        if (mac_addr_arr[1]!=null) {
            res=mac_addr_arr[1];
        }
        else {
            res=mac_addr_arr[0];
        }

        // A null slot reaches get_ending here, which turns it into the current time in
        // milliseconds.
        String st_add=get_ending(res);
        res="f0f"+st_add;

        return res;
    }

    /**
     * Returns src unchanged unless it is null. In that case it returns the current epoch
     * milliseconds as a decimal string, so identifiers built from a missing value change between
     * calls.
     */
    public static String get_ending(String src) {
        String st_add;
        if (src==null) {
            st_add=(""+ System.currentTimeMillis());
        }
        else {
            st_add=src;
        }
        return st_add;
    }

    /**
     * Records the model name and the LTE flag in Vars as side effects before any permission check.
     * It then reads the telephony device ID only when READ_PHONE_STATE is granted. Without that
     * permission, without a telephony service, or when getDeviceId throws, it returns null.
     */
    public static String getIMEI_native(AlarmClass parent, Context context) {
        String res=null;

        String st_my_model="";
        try {
            st_my_model=Build.MODEL;
            Vars.DevModel=st_my_model;
        }
        catch (Exception e) {
        }

        Vars.LTE=MyU.Is_LTE();

        Vars.GOOD_PERMISSION_READ_PHONE_STATE= MyU.permission_exists(context,Manifest.permission.READ_PHONE_STATE);
        if (!Vars.GOOD_PERMISSION_READ_PHONE_STATE) return res;

        try {
            String service_name=Context.TELEPHONY_SERVICE;
            TelephonyManager tm=(TelephonyManager)context.getSystemService(service_name);
            if (tm==null) {
                return res;
            }
            res=tm.getDeviceId();
        }
        catch (Exception e) {
        }

        return res;
    }

    /**
     * Maps each character through NativeWebcam.getactchar. A digit contributes one result, with
     * third argument 0. Any other character contributes two results: one appended in place
     * (argument 1) and one collected for a tail (argument 2). The tail is appended after the loop,
     * and the string is then padded toward 15 characters with copies of its own leading
     * characters. Null input returns the empty string.
     */
    public static String correct_mac_addr(String src) {
        String res="",out_s="",added_after_mac="",after_s;
        boolean yes;
        String stroka;
        char c;
        int cn_added=0;
        final int max_cn_added=25;

        if (src==null) {
            return res;
        }

        try {
            int i_last=src.length();
            for (int i=0; i<i_last; i++) {
                c=src.charAt(i);
                stroka=String.valueOf(c);
                yes=(c>='0')&&(c<='9');
                if (yes) {
                    res+=NativeWebcam.getactchar(stroka,1,0);
                    continue;
                }

                out_s=NativeWebcam.getactchar(stroka,1,1);
                after_s=NativeWebcam.getactchar(stroka,1,2);
                // Non-digit characters past the 25th are dropped entirely, both in place and from
                // the tail, which caps the growth from non-digits.
                if (cn_added<max_cn_added) {
                    res+=out_s;
                    added_after_mac+=after_s;
                    cn_added++;
                }
            }
        }
        catch (Exception e) {
        }


        try {
            res+=added_after_mac;
            int len_of_res=res.length();
            // pad up to 15 characters by repeating the leading ones
            int cn_need_add=15-len_of_res;
            // Copies characters from the front. A 10-character result needs 5 more, so its first
            // five are appended. A 4-character result needs 11, but only indices 0 to 3 exist, so
            // it grows to just 8. A result of 15 or more characters, or an empty one, is left
            // unchanged.
            for (int i=0; i<cn_need_add; i++) {
                if (i<len_of_res) {
                    c=res.charAt(i);
                    res+=String.valueOf(c);
                }
            }
        }
        catch (Exception e) {
        }

        return res;
    }


    /**
     * Depends on getIMEI having set HasImei earlier; when no telephony ID was found, the view is
     * made INVISIBLE rather than GONE, so it keeps its space.
     */
    public static int get_visibility_noimei() {
        int visibility=View.VISIBLE;
        if (!Vars.HasImei) {
            visibility=View.INVISIBLE;
        }
        return visibility;
    }

    /**
     * Probes packages named with the base plus a digit 0 to 9. Only if none is found does it probe
     * again with an s appended to the base. On a hit, it builds a warning that lists the found
     * names, and shows it as a toast unless the app runs as a service.
     */
    public static void check_old_version(AlarmClass parent) {

        Context context=parent.mcontext;
        String base="com.norneno.realvisor";
        String pacs=check_another_app(context,base);
        boolean ok= (pacs !=null);
        if (!ok) {
            base+="s";
            pacs=check_another_app(context,base);
            ok= (pacs !=null);
        }

        if (ok) {
            String st_stroka= MyU.gs(context,"check_old_version");
            String st_warning=st_stroka+":  "+pacs;

            boolean popup= !AlarmClass.it_service();

            if (popup) {
                MyU.Show_toast(context.getApplicationContext(),st_warning,-1);
            }
        }
    }

    /**
     * Probes base0 through base9, skipping the name equal to this app's own Consts.NAME. It
     * collects each string returned by MyU.whatsappInstalledOrNot as "name" followed by a space,
     * for example "pkg3" "pkg7" with a trailing space. It returns null rather than an empty string
     * when nothing is found, and check_old_version tests for that null.
     */
    public static String check_another_app(Context context, String base) {
        String res=null,pac="",pac_name;
        String separ=" ",stroka;
        final String biennation="\"";
        boolean ok;
        int max_cn_packs=10;
        String my=Consts.NAME;

        for (int i=0;  i<max_cn_packs; i++) {
            pac=base+i;
            ok= (!my.equalsIgnoreCase(pac));
            if (ok) {
                pac_name=MyU.whatsappInstalledOrNot(context,pac);
                if (pac_name!=null) {
                    if (res==null) {
                        res="";
                    }
                    res+= biennation+pac_name+ biennation+separ;
                }
            }
        }

        return res;
    }

    /**
     * A non-negative i reads sizes from the cached entry in sd_card_arr_arr; a null entry or an
     * out-of-range i gives an empty string, because the exception is caught. A negative i measures
     * the current storage directory live instead.
     */
    public static String get_stroka_space_hdd(Context context, int i, int variant) {
        String st_space="";
        int mb,mb_free;
        if (i>=0) {
            try {
                mb=Vars.sd_card_arr_arr[i].mb;
                mb_free=Vars.sd_card_arr_arr[i].mb_FREE;
                st_space=AlarmClassUtils.get_stroka_space_sd_card(context,mb,mb_free,variant);
            }
            catch (Exception e) {
            }
        }
        else {
            String root=Vars.cur_sd_card_dir;
            mb_free= MyU.getFreeSpace_sdcard_in_mb(root);
            mb= MyU.getTotalSpace_sdcard_in_mb(root);
            st_space= AlarmClassUtils.get_stroka_space_sd_card(context,mb,mb_free,variant);
        }

        return st_space;
    }

    /**
     * Converts megabytes to gigabytes with 1000 MB per GB. div is 10 below 10000 MB and 1 from
     * there up, and num is mb*div/1000. For example, 2500 MB gives num 25 with div 10, and 12000
     * MB gives 12 with div 1; each pair goes to MyU.generate_float. Variant 1 builds a labelled
     * multi-line text, 0 gives total/free GB, a negative variant gives the total only, and any
     * other positive variant gives an empty string.
     */
    public static String get_stroka_space_sd_card(Context context, int mb, int mb_free,int variant) {
        float num,ONE_GB=1000;
        String st_space="";
        String SEPAR="/", SEPAR2=" ";
        String MARGIN="  ";
        int div=10;

        int max_gb10=(int)ONE_GB*10;
        String GB= MyU.gs(context,"GB_short");
        if (mb>=max_gb10) {
            div=1;
        }

        num=mb*div/ONE_GB;

        try {
            String all_space= MyU.generate_float(num,div);
            // div is recomputed for the free size, so total and free are scaled independently; for
            // example, 12000 total and 3000 free use div 1 and div 10.
            div=10;
            if (mb_free>=max_gb10) {
                div=1;
            }

            num=mb_free*div/ONE_GB;
            String free_space= MyU.generate_float(num,div);

            if (variant==1) {
                st_space=MyU.gs(context,"hdd_for_archive")+"\n\n";
                st_space+=MARGIN+MyU.gs(context,"all_space")+":  "+all_space+SEPAR2+GB+"\n";
                st_space+=MARGIN+MyU.gs(context,"free_space")+":  "+free_space+ SEPAR2+ GB;
            }
            else if (variant==0) {
                st_space+=all_space+SEPAR+free_space+SEPAR2+GB;
            }
            else if (variant<0) {
                st_space+=all_space+ SEPAR2 + GB;
            }
        }
        catch (Exception e) {
        }

        return st_space;
    }



    /**
     * Closes the send-file wait dialog through its own method when it is open; otherwise it does
     * nothing.
     */
    public static void Activity_waite_send_file_dialog_FINISH() {
        if (Activity_waite_send_file_dialog.it!=null) {
            Activity_waite_send_file_dialog.it.do_finsh();
        }
    }

    /**
     * Applies a preferences file received from the server, but only when
     * check_exists_copy_prefs_in_SD_CARD returns 1. The current mission is saved only if it is not
     * already 2, so the saved value is never 2. The method then switches to mission 2, rereads
     * preferences, closes the wait dialog and opens settings.
     */
    public static void when_finish_getting_PREFERENCE_FILE_from_server(final AlarmClass parent,String film_path) {
        try {
            int res=parent.check_exists_copy_prefs_in_SD_CARD(film_path);
            boolean ok= res==1;
            if (ok) {
                if (Vars.what_mission!=2) {
                    Vars.what_mission_OLD=Vars.what_mission;
                }
                Vars.what_mission=2;

                parent.Read_preferences(parent.mcontext,false);

                // Set to 2 again after Read_preferences, so mission 2 holds whatever that call
                // assigned.
                Vars.what_mission=2;

                AlarmClassUtils.Activity_waite_send_file_dialog_FINISH();
                AlarmClassUtils.call_settings();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Clears both change flags before opening the settings page, so only edits made from here on
     * count as changes. The open counter is incremented and saved even when Start.it is null and
     * no page opens.
     */
    public static void call_settings() {
        Vars.preferences_was_changed=false;
        Vars.preferences_was_changed_need_restart_camera=false;
        if (Start.it!=null) {
            Start.it.Call_page(MyPreferences.class,true);
        }
        Vars.pressed_im_settings++;
        MyU.Save_int_preferences("pressed_im_settings", Vars.pressed_im_settings);
    }

    /**
     * Client-side counterpart of the server handler. It copies the received file in whatever its
     * result, restores the mission, hotspot and server flags saved in the _OLD fields and persists
     * them, rereads preferences and mirrors them to storage. It restarts as a service only when
     * need_restart_proga is 1, with a delay of -1.
     */
    public static void when_finish_getting_PREFERENCE_FILE_from_client(final AlarmClass parent, final int need_restart_proga, String film_path) {
        try {
            Context contexts=parent.mcontext;
            parent.check_exists_copy_prefs_in_SD_CARD(film_path);
            Vars.what_mission=Vars.what_mission_OLD;
            Vars.use_my_phone_as_hotspot=Vars.use_my_phone_as_hotspot_OLD;
            Vars.use_my_phone_as_server=Vars.use_my_phone_as_server_OLD;
            MyU.Save_int_preferences("what_mission",Vars.what_mission);
            MyU.Save_bool_preferences("use_my_phone_as_hotspot",Vars.use_my_phone_as_hotspot);
            MyU.Save_bool_preferences("use_my_phone_as_server",Vars.use_my_phone_as_server);

            parent.Read_preferences(contexts,true);
            MyU.copy_pref_to_sd_card(contexts);

            int use=need_restart_proga;
            boolean need= use==1;
            if (need) {
                int delay_ms=-1;
                parent.restart_app_as_service(contexts,delay_ms);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Reads preferences from a file on storage, using the current pref path when pref_path is
     * null. A long toast at the top warns when the path is the mirror copy, unless CameraService
     * mode is on. my_app_name_pref is always passed as null.
     */
    public static void load_old_pref(final AlarmClass parent, String pref_path) {
        try {
            Context context=parent.mcontext;

            String my_app_name_pref=null;
            if (pref_path==null) {
                pref_path= MyU.get_cur_SD_CARD_name_pref_path();
            }

            String st_warning=null;
            MyU.Read_pref_file_from_SD(context,pref_path,my_app_name_pref);
            boolean it_mirrow= MyU.check_cur_SD_CARD_name_pref_path_is_MIRROW(pref_path);
            if (it_mirrow) {
                st_warning= MyU.gs(context,"using_old_preferences_mirrow");
            }


            boolean ok= !parent.use_CameraService_Mode;
            if (ok) {
                if (st_warning!=null) {
                    int topicon=Gravity.TOP;
                    int duration=Toast.LENGTH_LONG;
                    parent.Show_toast(context.getApplicationContext(),st_warning,topicon,duration);
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * When preferences changed, copies them to storage. If a Recepter link exists, it sends the
     * mirror file with a header that tells the other side whether to restart the app; success
     * brings a toast and a 500 ms vibration. With beautify_screens,
     * CANCEL_oper_send_preferences_file then resets to mission 1. That call sits outside the try,
     * so it runs even when the send failed or threw.
     */
    public static void OK_oper_send_preferences_file(final AlarmClass parent,boolean beautify_screens) {
        try {
            Context context=parent.mcontext;
            if (Vars.preferences_was_changed) {
                MyU.copy_pref_to_sd_card(context);
                boolean ok= Vars.recepter!=null;
                if (ok) {
                    String pref_path=Vars.SD_CARD_name_pref_path_mirrow;
                    String sender_message= "PUT_PREF_FILE=";
                    if (Vars.preferences_was_changed_need_restart_camera) {
                        sender_message= "PUTPREFFILE_W_RESTART_PROGA=";
                    }

                    boolean send_is_ok=Vars.recepter.send_PREFERENCE_FILE_to_server(sender_message,pref_path);
                    if (send_is_ok) {
                        String st_warning= MyU.gs(context,"send_preferences_mirrow");
                        MyU.Show_toast(context,st_warning,Toast.LENGTH_LONG);
                        int long_msec;
                        long_msec=500;
                        MyU.vibrate(context,long_msec);
                    }
                }
            }
        }
        catch (Exception e) {
        }

        if (beautify_screens) {
            AlarmClassUtils.CANCEL_oper_send_preferences_file(parent);
        }
    }

    /**
     * Drops back to mission 1, marks the saved mission as none with -1, and reloads preferences
     * from the main path. There is no try, so exceptions reach the caller.
     */
    public static void CANCEL_oper_send_preferences_file(final AlarmClass parent) {
        Vars.what_mission=1;
        Vars.what_mission_OLD=-1;
        Context contexts=parent.mcontext;
        parent.check_exists_copy_prefs_in_SD_CARD(Vars.SD_CARD_name_pref_path);
        parent.Read_preferences(contexts,true);
    }

    /**
     * Decides whether the access point should be on: from the user setting, or else from a
     * temporary hotspot window counted from start. The AP is switched off only when it was on at
     * the previous call. Wi-Fi is restored to the user setting whenever the AP ends up off. The
     * method returns at once in mirror mode.
     */
    public static void On_use_my_phone_as_hotspot(final AlarmClass parent) {
        if (MyU.now_mirrow_mission()) {
            return;
        }

        try {
            boolean yes_AP_ON;

            Context mcontext=parent.mcontext;

            yes_AP_ON=Vars.use_my_phone_as_hotspot && !MyU.now_mirrow_mission();
            int rest_sec_in_temp_hot_spot=0;

            boolean can_temp_hotspot=false;

            if (!yes_AP_ON) {
                // Time is counted in 10-second ticks, which keeps the value in int range;
                // tick_was_started_from_BOOT must use the same unit. For example, with
                // len_temp_hot_spot_sec 300 and 12 ticks passed, 300 - 120 = 180 seconds remain,
                // and start_post_to_cancel_temp_hotspot later receives 180.
                int tick=(int)(System.currentTimeMillis()/10000L);
                int dt_pass=tick-Vars.tick_was_started_from_BOOT;
                rest_sec_in_temp_hot_spot=Vars.len_temp_hot_spot_sec-dt_pass*10;
                can_temp_hotspot= MyU.can_use_temp_hotspot() && Vars.can_temp_hotspot && rest_sec_in_temp_hot_spot>0;
                yes_AP_ON=can_temp_hotspot;
            }
            String mess=null;
            if (yes_AP_ON) {
                // The stored configuration flag is passed before it is set to 1 below, so the
                // first successful call still sees the earlier value.
                MyU.setWifiApEnabled(mcontext,Vars.password_my_hotspot,Vars.name_my_hotspot,yes_AP_ON, Vars.was_exists_hotspot_configuration);
                mess= MyU.gs(mcontext,"AP_is_ON");
                Vars.was_exists_hotspot_configuration=1;
                MyU.Save_int_preferences("was_exists_hotspot_configuration", Vars.was_exists_hotspot_configuration);
                if (can_temp_hotspot) {
                    parent.start_post_to_cancel_temp_hotspot(rest_sec_in_temp_hot_spot);
                }
            }
            else if (Vars.old_yes_AP_ON) {
                // -1 is passed in place of the stored configuration flag when switching the AP
                // off.
                MyU.setWifiApEnabled(mcontext,Vars.password_my_hotspot,Vars.name_my_hotspot,yes_AP_ON,-1);
                mess= MyU.gs(mcontext,"AP_is_OFF");
            }

            // Remembered so the next call knows whether a switch-off is needed.
            Vars.old_yes_AP_ON=yes_AP_ON;

            if (!yes_AP_ON) {
                MyU.set_wifi_enabled(mcontext,Vars.use_wifi);
            }

            boolean need_cancel_temp=(Vars.use_wifi &&!Vars.old_use_wifi);
            if (need_cancel_temp) {
            }

            Vars.old_use_wifi=Vars.use_wifi;

            if ((mess!=null)&&(!parent.use_CameraService_Mode)) {
                MyU.Show_toast(mcontext.getApplicationContext(),mess,Toast.LENGTH_SHORT);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Rebuilds the Sender and Recepter on the streams of Vars.openSocket unless mirror mode is on;
     * forced_create overrides mirror mode. In mirror mode the existing Recepter only gets the new
     * surfaces, and if there is none the exception is swallowed. The Sender is built first because
     * the Recepter takes it. After a rebuild, an optional 300 ms pause comes before the Recepter
     * thread starts with app_sender.
     */
    public static void recreate_recepter_and_sender(final AlarmClass parent, int app_sender, GameView gameView, TextureView display_view, boolean need_requst_new_frame, boolean forced_create) {
        boolean now_mirrow_mission= MyU.now_mirrow_mission();
        try {
            boolean need_recteate=(!now_mirrow_mission)||forced_create;

            if (need_recteate) {
                Vars.sender=null;
                Vars.recepter=null;
                Vars.sender=new Sender(Vars.openSocket.dos);
                Vars.recepter=new Recepter(parent,Vars.openSocket.dis,Vars.sender,gameView,display_view);
            }
            else {
                Vars.recepter.set_surface(gameView,display_view);
            }

            if (need_requst_new_frame&&(Vars.recepter!=null)&&need_recteate) {
                int time_waite_ms=300;
                MyU.do_sleep(time_waite_ms);
            }

            if (Vars.recepter!=null&&need_recteate) {
                Vars.recepter.StartThread(app_sender);
            }
        }
        catch (Exception e) {
        }

    }

    /**
     * Sets remote access mode 1 and local-net selector 0 before opening the Get_IP page, so that
     * page starts with these values in place.
     */
    public static void Start_Get_IP() {
        Vars.remote_access_mode=1;
        Vars.who_is_remote_access_mode_via_LOCAL_NET=0;
        MyU.Call_page(Start.it,Get_IP.class,null,null,null);
    }

    /**
     * Joins the folder that MyU.check_folder_with_films returns for the current storage directory
     * with file_name, using a slash separator.
     */
    public static String Get_pref_file_Mirrow(Context app_context,String file_name) {
        String sdPath= MyU.check_folder_with_films(app_context,Vars.cur_sd_card_dir,null);
        String file_path=sdPath+"/"+file_name;
        return file_path;
    }

    /**
     * Clears the start markers kept by Start and MainPageActivity, the AlarmService flag, the
     * restart code and the boot flag. It then calls the watchdog helper with 0 minutes and 0
     * seconds and cancels alarms. Either activity may be absent; each reference is checked before
     * use.
     */
    public static void reset_all_start_flags(Context context) {
        try {
            if (Start.it!=null)
                Start.it.who_sender_proga=0;
            MyU.set_need_AlarmService_flag(context, 0);
            MyU.reset_restart_app_code();
            MyU.reset_flag_started_by_bootup_receiver();

            int m_restart_minut_dog=0;
            int m_restart_sec_dog=0;

            MyU.turn_alarmservice_dog_If_need(context,m_restart_minut_dog,m_restart_sec_dog);
            MyU.cancel_alarmManager(context,true);
            if (MainPageActivity.it!=null) {
                MainPageActivity.it.who_sender_proga=0;
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * In mirror mode, pushes changed preferences without the reset step, asks the remote side to
     * run oper_email_test and toasts a notice; nothing happens if no Recepter exists. Locally, it
     * sends mail with the given mode and no film, then toasts the text that
     * generate_dtc_message_to_email builds for that mode. The SMS, call, GPS and flash tests below
     * follow the same two-way pattern.
     */
    public static void email_test(final AlarmClass parent, int mode) {

        Context context= parent.mcontext.getApplicationContext();

        if (MyU.now_mirrow_mission()) {
            if (Vars.recepter!=null) {
                AlarmClassUtils.OK_oper_send_preferences_file(parent, false);
                Vars.recepter.invoke_function("oper_email_test");
                String stroka= MyU.gs(context,"oper_email_test_mirrow");
                int toopicon=-1;
                MyU.Show_toast(context,stroka,toopicon);
            }
        }
        else {
            boolean check_sending=false;
            boolean need_delete_avifile_after_oper=false;
            String last_avi_film="";
            parent.send_mail_ifneed(mode, 0, last_avi_film, check_sending, need_delete_avifile_after_oper,null,0);

            String message= generate_dtc_message_to_email(parent,mode,true,-1);
            MyU.Show_toast(context,message,Toast.LENGTH_LONG);
        }

    }

    public static void sms_test(final AlarmClass parent) {
        Context context= parent.mcontext.getApplicationContext();
        if (MyU.now_mirrow_mission()) {
            if (Vars.recepter!=null) {
                AlarmClassUtils.OK_oper_send_preferences_file(parent,false);

                Vars.recepter.invoke_function("oper_sms_test");
                String stroka= MyU.gs(context,"oper_sms_test_mirrow");
                int toopicon=-1;
                MyU.Show_toast(context,stroka,toopicon);
            }
        }
        else {
            // Fixed code 591, which generate_dtc_message_to_email turns into the SMS test summary
            // followed by Vars.common_tel_sms.
            int mode=591;
            parent.send_sms_ifneed(mode);

            String message= generate_dtc_message_to_email(parent,mode,true,-1);
            MyU.Show_toast(context,message,Toast.LENGTH_LONG);
        }

    }

    public static void call_test(final AlarmClass parent) {

        Context context= parent.mcontext.getApplicationContext();
        if (MyU.now_mirrow_mission()) {
            if (Vars.recepter!=null) {
                AlarmClassUtils.OK_oper_send_preferences_file(parent,false);
                Vars.recepter.invoke_function("oper_call_test");
                String stroka= MyU.gs(context,"oper_call_test_mirrow");
                int toopicon=-1;
                MyU.Show_toast(context,stroka,toopicon);
            }
        }
        else {
            // Starts from camera 0 by resetting the outgoing call counter to 0 and enabling
            // outgoing calls before parent dials, so the call sequence begins at its start.
            int ncamera_for_phone_call=0;
            Vars.cn_outgoing_call=ncamera_for_phone_call;
            Vars.yes_make_outgoing_calls=true;
            parent.make_next_outgoing_call_if_Can(ncamera_for_phone_call);
        }

    }

    public static void test_gps(final AlarmClass parent) {

        Context context= parent.mcontext.getApplicationContext();
        if (MyU.now_mirrow_mission()) {
            if (Vars.recepter!=null) {
                AlarmClassUtils.OK_oper_send_preferences_file(parent, false);
                Vars.recepter.invoke_function("oper_gps_test");
                String stroka= MyU.gs(context,"oper_gps_test_mirrow");
                int toopicon=-1;
                MyU.Show_toast(context,stroka,toopicon);
            }
        }
        else {
            String message= MyU.gs(context,"start_test_gps");
            MyU.Show_toast(context.getApplicationContext(),message,Toast.LENGTH_LONG);
            // Sets now_test_gps before the GPS request, which is made with no target and code 0.
            Vars.now_test_gps=true;
            parent.get_gps_info_from_webserver(null,0);
        }
    }

    public static void test_flash(final AlarmClass parent) {
        Context context= parent.mcontext.getApplicationContext();
        if (MyU.now_mirrow_mission()) {
            if (Vars.recepter!=null) {
                AlarmClassUtils.OK_oper_send_preferences_file(parent,false);
                Vars.recepter.invoke_function("oper_flash_test");
                String stroka= MyU.gs(context,"oper_gps_test_mirrow");
                int toopicon=-1;
                MyU.Show_toast(context,stroka,toopicon);
            }
        }
        else {
            // Locally this test only shows a toast.
            String message= MyU.gs(context,"start_test_gps");
            MyU.Show_toast(context,message,Toast.LENGTH_LONG);
        }
    }

    /**
     * Stores the platform camera count; if that call throws, 2 is assumed.
     */
    public static void how_many_cameras(final AlarmClass parent) {
        try {
            Vars.cn_cameras= Camera.getNumberOfCameras();
            int x=Vars.cn_cameras;
        }
        catch(Exception e) {
            Vars.cn_cameras=2;
        }
    }

    /**
     * A number is bad when it is empty, or when it equals, ignoring case, the default text from
     * resources. Any exception during the comparison leaves the value computed up to that point.
     */
    public static boolean check_bad_tel_sms(Context context, String tel_sms) {
        String tel_sms_DEFAULT= MyU.gs(context,"tel_sms_default");
        boolean bad=true;
        try {
            bad= MyU.Str_is_empty(tel_sms);
            if (bad) {
                return bad;
            }
            bad=(tel_sms.equalsIgnoreCase(tel_sms_DEFAULT)||tel_sms.equalsIgnoreCase(""));
        }
        catch (Exception e) {
        }

        return bad;
    }

    /**
     * Bad when the SIP target is empty or equals, ignoring case, the placeholder address.
     */
    public static boolean check_bad_tel_sip() {
        String dst_tel=Vars.tel_sip_call;
        boolean bad= MyU.Str_is_empty(dst_tel);
        if (!bad) {
            bad=dst_tel.equalsIgnoreCase("xxxx@sip2sip.info");
        }
        return bad;
    }

    /**
     * Queries launcher activities and writes one line per entry with name, package and process,
     * each ending in a newline. Any error returns whatever was built so far, or an empty string.
     */
    public static String get_all_installed_activities(Context context) {
        String res="";

        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            String stroka;

            List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
            for (ResolveInfo info:pkgAppsList) {
                stroka="name="+info.activityInfo.name+
                "  pac="+info.activityInfo.packageName+
                " processName="+
                        info.activityInfo.processName;
                res+=stroka+"\n";
            }
        }
        catch (Exception e) {
        }
        return res;
    }

    /**
     * Chooses the message text by code; 0 returns an empty string at once. Codes 591 to 603 are
     * service messages: test SMS, installed-app list, version line, SMS notification through
     * what_dtc_dts2, photo notice, test mail, web server link and recipient list. Every other code
     * is treated as a detection event with English strings. show_time adds a prefix with source,
     * system name and time. A code with no detection match, such as 4 when it is not a smoke code,
     * still gets that prefix.
     */
    public static String generate_dtc_message_to_email(final AlarmClass parent, int what_dtc_dts, boolean show_time, int what_dtc_dts2) {
        String res="",st_what_dtc_dts="";

        Context context=parent.get_cur_camera_context();
        if (what_dtc_dts==0)
            return res;

        try {

            if (what_dtc_dts==591) {
                res= MyU.gs(context,"test_sms_summary")+" "+Vars.common_tel_sms;
            }
            else if (what_dtc_dts==594) {
                String what_all_pacs=get_all_installed_activities(context);
                res="DevModel="+Vars.DevModel+" \n"+what_all_pacs;
            }
            else if (what_dtc_dts==599) {
                // Adds Payed only for non-free builds; free builds end with a trailing space after
                // the name.
                String  st_payed_free = (!Consts.FREE_VERSION)? "Payed" : "";
                res="("+Vars.DevModel+") "+Consts.NAME+" "+st_payed_free;
            }
            else if (what_dtc_dts==596) {
                res=generate_sms_message_for_sms(parent,what_dtc_dts2);
            }
            else if ((what_dtc_dts==595)||(what_dtc_dts==601) ) {
                String date_time=MyU.get_datetime(0,0);
                res= MyU.gs(context,"mess_make_camera_photo")+" "+date_time;
            }
            else if (what_dtc_dts== 592) {
                res= MyU.gs(context,"test_email_summary")+".\n\n"+
                     MyU.gs(context,"title_demo_email_telegram")+"\n"+
                     "https://camvendor.example/telegram"
                       ;
            }
            else if (what_dtc_dts== 602) {
                res= MyU.gs(context,"test_email_summary");
                String smartcam_link=Start.get_WEBSERVER_info(parent.mcontext);
                if (smartcam_link!=null) {
                    res+=".\n\n"+" "+smartcam_link;
                }
            }
            else if (what_dtc_dts== 603) {
                String smartcam_link=Start.get_WEBSERVER_info(parent.mcontext);
                // For code 603, res stays null when no web server link is available, while other
                // codes return at worst an empty string.
                res=null;
                if (smartcam_link!=null) {
                    res=smartcam_link;
                }
            }

            else if (what_dtc_dts==593) {
                res= MyU.gs(context,"send_log_to_developer2")+":  "+what_all_mail_addr();
            }


            else {
                // Smoke is tested before the flame check (8 or more), so a code that is both a
                // smoke code and 8 or more is reported as smoke.
                if (what_dtc_dts==1) {
                    st_what_dtc_dts= MyU.gs_EN(context,"dtc_is_done");
                }
                else if (what_dtc_dts==2) {
                    st_what_dtc_dts= MyU.gs_EN(context,"dts_is_done");
                }
                else if (what_dtc_dts==3) {
                    st_what_dtc_dts= MyU.gs_EN(context,"dtc_and_dts_is_done");
                }
                else if (MyU.check_what_dtc_dts_SMOKE(what_dtc_dts)) {
                    st_what_dtc_dts= MyU.gs_EN(context,"smoke_dtc_is_done_verification");
                }
                else if (what_dtc_dts>=8) {
                    st_what_dtc_dts= MyU.gs_EN(context,"flame_dtc_is_done_verification");
                }

                if (show_time) {
                    res= MyU.gs(context,"From_android")+" "+Vars.name_system+": "+MyU.get_datetime(0,0)+" "+st_what_dtc_dts+". " ;
                }
                else {
                    res=st_what_dtc_dts;
                }
            }
        }
        catch (Exception e) {
        }


        return res;
    }

    /**
     * Joins the first cn_email_to_arr addresses with comma and space after three leading spaces;
     * for [a, b] the result is "   a, b". Any exception, such as a count larger than the array or
     * a null array, gives an empty string.
     */
    public static String what_all_mail_addr()  {
        String res;
        try {
            String email_to,separat;
            res="   ";
            String email_to_arr[]=Vars.email_to_arr;
            int i_end=Vars.cn_email_to_arr;
            for (int i=0; i<i_end; i++) {
                email_to=email_to_arr[i];
                separat=(i<i_end-1)? ", ":"";
                res+=email_to+separat;
            }
        }
        catch (Exception e) {
            res="";
        }
        return res;
    }

    /**
     * Maps 13, 20, 21 and 98 to fixed English texts; any other value returns an empty string. Code
     * 20 includes the minimum battery level and a percent sign, for example "< 15" followed by
     * that sign.
     */
    public static String generate_sms_message_for_sms(final AlarmClass parent, int what_mess) {
        String res="";
        Context context=parent.get_cur_camera_context();

        switch (what_mess) {
            case 13:{
                res= MyU.gs_EN(context,"films_were_send_to_mail")+"  "+what_all_mail_addr();
                break;
            }

            case 20:
            {
                res= MyU.gs_EN(context,"Low_Battery_Level")+" < "+Vars.min_avail_Battery_Level+ MyU.gs(context,"procent");
                break;
            }

            case 21:
            {
                res= MyU.gs_EN(context,"restore_Battery_Level");
                break;
            }
            case 98:{

                res= MyU.gs_EN(context,"RESTART_GADGET_message");
                break;
            }
        }

        return res;
    }

    /**
     * Localized counterpart of the detection branch in generate_dtc_message_to_email, with no time
     * prefix. It checks in the same order, so smoke again wins over the flame test.
     */
    public static String generate_dtc_message_to_email2(Context context, int what_dtc_dts) {
        String st_what_dtc_dts="";
        try {
            if (what_dtc_dts==1) {
                st_what_dtc_dts= MyU.gs(context,"video_motion");
            }
            else if (what_dtc_dts==2) {
                st_what_dtc_dts= MyU.gs(context,"sound_motion");
            }
            else if (what_dtc_dts==3) {
                st_what_dtc_dts= MyU.gs(context,"video_and_sound_motion");
            }
            else if (MyU.check_what_dtc_dts_SMOKE(what_dtc_dts)) {
                st_what_dtc_dts= MyU.gs(context,"smoke_dtc_is_done_verification");
            }
            else if (what_dtc_dts>=8) {
                st_what_dtc_dts= MyU.gs(context,"flame_dtc_is_done_verification");
            }
        }
        catch (Exception e) {
        }
        return st_what_dtc_dts;
    }

    /**
     * Allows mail for motion codes 1 to 3 when motion mail is on, or for smoke codes when smoke
     * mail is on. It then vetoes the mail if the only recipient is the default placeholder. With
     * zero recipients, or two or more, the placeholder check is skipped and the first result
     * stands.
     */
    public static boolean can_send_email_mainly(Context context, int what_dtc_dts) {
        boolean yes= ((Vars.can_email_dtc&&(what_dtc_dts<=3)&&(what_dtc_dts!=0))||
                      (Vars.can_email_smoke_dtc&&MyU.check_what_dtc_dts_SMOKE(what_dtc_dts)));
        if (yes) {
            try {
                String empty_email= MyU.gs(context,"box_email_to_DEFAULT");
                String one=null;
                String[] email_to_arr=Vars.email_to_arr;
                if (email_to_arr!=null&&email_to_arr.length==1) {
                    one=email_to_arr[0];
                }

                boolean ok=(one!=null);
                if (ok) {
                    yes=!one.trim().equalsIgnoreCase(empty_email);
                }
            }
            catch (Exception e) {
            }
        }

        return yes;
    }

    /**
     * Builds a P.S. block: a heading line from resources and five more instruction lines, each
     * ending in a newline.
     */
    public static String how_to_send_video_from_archive(final AlarmClass parent) {
        final String body_line_separ="\n";
        Context context=parent.get_cur_camera_context();

        String st="";

        st+="\nP.S.  "+MyU.gs(context,"how_to_send_video_by_email")+"\n";
        String stroka="";

        stroka= MyU.gs(context,"how_to_send_video_by_email2");
        st+=stroka+body_line_separ;

        stroka= MyU.gs(context,"how_to_send_video_by_email3");
        st+=stroka+body_line_separ;

        stroka= MyU.gs(context,"how_to_send_video_by_email4");
        st+=stroka+body_line_separ;

        stroka= MyU.gs(context,"how_to_send_video_by_email5");
        st+=stroka+body_line_separ;

        stroka= MyU.gs(context,"how_to_send_video_by_email6");
        st+=stroka+body_line_separ;

        return st;
    }

    /**
     * Returns a short label for a camera. With src -1, the camera object supplies its index, and a
     * USB camera replaces the label with the USB text. Otherwise src is read directly as back or
     * front facing. An unknown facing value, or a missing camera, returns a single space.
     */
    public static String get_short_name_camera(final AlarmClass parent, Context context, int ncamera, int src_ncamera_face_back) {
        String res=" ";
        camera_class camobj=null;
        if (src_ncamera_face_back==-1) {
            camobj=parent.get_camera_class(ncamera);
            if (camobj==null)
                 return res;
        }
        int ncamera_face_back=src_ncamera_face_back;

        try {
            if (ncamera_face_back==-1) {
                ncamera_face_back=camobj.mindex_camera;
            }
            switch (ncamera_face_back) {
                case Camera.CameraInfo.CAMERA_FACING_BACK: {
                    res= MyU.gs(context,"back_camera_short");
                    break;
                }
                case Camera.CameraInfo.CAMERA_FACING_FRONT: {
                    res= MyU.gs(context,"front_camera_short");
                    break;
                }
            }
            if (src_ncamera_face_back==-1&&camobj.is_usbcam()) {
                res= MyU.gs(context,"USB_camera_short");
            }
        }
        catch (Exception e) {
        }

        return res;
    }

    /**
     * Builds the server-on text with the Wi-Fi Direct port and a newline; s_ip is empty, so
     * nothing follows the port.
     */
    public static String when_WIFI_DIRECT_server_ON(final AlarmClass parent) {
        String s_port=MyU.gs(parent.mcontext,"mess_start_server")+" "+Vars.my_server_port_wifidirect+"\n";
        String s_ip = "";

        String st_warning=s_port+s_ip;

        return st_warning;
    }

    public static String when_WIFI_DIRECT_server_OFF(final AlarmClass parent) {
        String st_warning= MyU.gs(parent.mcontext,"mess_stop_server_wifi_direct");
        return st_warning;
    }

    /**
     * Concatenates the public URLs of each enabled cloud type 0, 1 and 2, joined with two spaces,
     * a plus and two spaces, for example A  +  B. It returns an empty string when none is enabled;
     * otherwise it returns the resource label followed by the list.
     */
    public static String what_cloud_url(final Context context) {
        String what_cloud="";
        String cur_body="";
        int type_cloud;
        String prefix;

        type_cloud=0;
        if (MyU.check_use_cloud(type_cloud)) {
            what_cloud= Vars.public_url_to_cloude_drive;
        }

        type_cloud=1;
        if (MyU.check_use_cloud(type_cloud)) {
            prefix="";
            if (!MyU.Str_is_empty(what_cloud))
                prefix=what_cloud+"  +  ";
            what_cloud= prefix+ Vars.public_url_to_cloude_google_drive;
        }

        type_cloud=2;
        if (MyU.check_use_cloud(type_cloud)) {
            prefix="";
            if (!MyU.Str_is_empty(what_cloud))
                prefix=what_cloud+"  +  ";
            what_cloud= prefix+ Vars.public_url_to_cloude_onedrive_drive;
        }

        if (!MyU.Str_is_empty(what_cloud)) {
            cur_body+= MyU.gs(context,"can_see_in_cloude")+" "+what_cloud;
        }

        return cur_body;
    }

    /**
     * type_cloud 1 and 2 map to cloud_core slots 0 and 1; any other value does nothing.
     */
    public static void logout_cloud(int type_cloud) {
        int ind_service=0;
        switch (type_cloud) {
            case 1: {
                try {
                    ind_service=0;
                    if (CloudUtils.cloud_core[ind_service]!=null) {
                        CloudUtils.cloud_core[ind_service].do_logout();
                    }
                } catch (Exception e) {
                }
                break;
            }

            case 2: {
                try {
                    ind_service=1;
                    if (CloudUtils.cloud_core[ind_service]!=null) {
                        CloudUtils.cloud_core[ind_service].do_logout();
                    }
                } catch (Exception e) {
                }
                break;
            }
        }

    }

    /**
     * Logs out the given cloud_core slot directly; an index outside the array is caught and
     * ignored.
     */
    public static void logout_cloud_service(int ind_service) {
        try {
            if (CloudUtils.cloud_core[ind_service]!=null) {
                CloudUtils.cloud_core[ind_service].do_logout();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uploads a bundled sample clip through cloud_core slot 2 when that slot is set; the summary
     * toast appears even when the slot is empty.
     */
    public static void test_youtube(Context context) {
        String path=null,title,Desc;

        path="smoke_black_s1.mpg";
        int ind_service=2;
        title= MyU.gs(context,"test_youtube_title");
        Desc= MyU.gs(context,"test_youtube_Desc");
        try {
            if (CloudUtils.cloud_core[ind_service]!=null) {
                CloudUtils.cloud_core[ind_service].upload_video_asser_file(path,title,Desc);
            }
            String st= MyU.gs(context,"test_youtube_summary");
            int toopicon=-1;
            MyU.Show_toast(context.getApplicationContext(),st,toopicon);
        }
        catch (Exception e) {
        }
    }

    public static String check_https_link(String start_page) {
        String res=start_page;
        boolean ok_link;
        ok_link=start_page.contains("http");
        if (!ok_link) {
            res="https://"+start_page;
        }
        return res;
    }

    /**
     * Suggests installing the VPN app only when it is missing, Wi-Fi is on and the SDK is Android
     * M or newer.
     */
    public static boolean check_need_install_vpn_proga(Context context) {
        boolean wifi_is_on= MyU.check_enable_wifi(context);
        boolean need= (!MyU.check_vpn_proga_installed(context)&&wifi_is_on&&check_good_version_sdk_vpn_proga());
        return need;
    }

    /**
     * Requires the VPN app and SDK M or newer, and the free build allows VPN only in mission 1.
     * vpn_mode 0 also requires Wi-Fi on, 1 always allows, and 2 or any other value refuses.
     */
    public static boolean check_can_use_vpn(Context context) {
        boolean can_vpn=false;
        boolean can_vpn1=(MyU.check_vpn_proga_installed(context) && check_good_version_sdk_vpn_proga());
        if (Consts.FREE_VERSION&&(Vars.what_mission!=1)) {
            can_vpn1=false;
        }
        if (can_vpn1) {
           if (Vars.vpn_mode==2){}
            else {
               boolean wifi_is_on = MyU.check_enable_wifi(context);
               can_vpn = (Vars.vpn_mode==0&&wifi_is_on)||Vars.vpn_mode==1;
           }
        }
        return can_vpn;
    }

    public static boolean check_good_version_sdk_vpn_proga() {
        boolean good_sdk=Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        return good_sdk;
    }

    /**
     * Returns the VpnServers work directory in double quotes with a leading space, ready to append
     * to a message.
     */
    public static String get_VpnServers_work_dir() {
        String res=" \""+VpnServers.work_dir+"\"";
        return res;
    }

    /**
     * Picks a context in priority order: preferences screen, storage dialog, main page, then the
     * application context when running as a service. If none applies it falls back to Start.it,
     * which may be null.
     */
    public static Context get_activity_context(AlarmClass alamObj) {

        Context context =Start.it;

        if (MyPreferencesActivity2.it!=null) {
            context =MyPreferencesActivity2.it;
        }
        else
        if (Dialog_sd_card_Activity.it!=null) {
            context =Dialog_sd_card_Activity.it;
        }
        else
        if (MainPageActivity.it!=null) {
            context =MainPageActivity.it;
        }
        else
        if (AlarmClass.it_service()) {
            context =alamObj.mcontext.getApplicationContext();
        }

        return context;
    }

    /**
     * Maps five mail domains, ignoring case, to their SMTP hosts; any other domain returns null,
     * and a null argument throws.
     */
    public static String get_custom_smtp(String email_server) {
        String res=null;
        if (email_server.equalsIgnoreCase("mail.ru")) {
            res="smtp.mail.ru";
        }
        else if (email_server.equalsIgnoreCase("gmail.com")) {
            res="smtp.gmail.com";
        }
        else if (email_server.equalsIgnoreCase("yandex.ru")) {
            res="smtp.yandex.ru";
        }
        else if (email_server.equalsIgnoreCase("yahoo.com")) {
            res="smtp.mail.yahoo.com";
        }
        else if (email_server.equalsIgnoreCase("aol.com")) {
            res="smtp.aol.com";
        }

        return res;
    }

    public static void delete_packs_of_peenhole_ifNeed(final AlarmClass parent) {
    }

    /**
     * Builds d<id>@<mail_server> from Vars.id_server_my_phone_as_server.
     */
    public static String Construct_custom_box_email_from_def(String mail_server) {
        String base_email_box= Vars.id_server_my_phone_as_server;
        String res="d"+base_email_box+"@"+mail_server;
        return res;
    }

    /**
     * Shows which relay is being tested, then opens relay curr_relay for 5 seconds. curr_relay is
     * 1-based, and do_relay_on_resume treats 0 as 1.
     */
    public static void test_relay(final AlarmClass parent) {
        Context context= parent.mcontext.getApplicationContext();
        String stroka= MyU.gs(context,"test_relay");
        String st= stroka+" "+Vars.curr_relay+"."+"\n";
        st+= MyU.gs(context,"test_relay_summary");
        int toopicon=-1;
        MyU.Show_toast(context,st,toopicon);

        int num_relay=Vars.curr_relay;
        int open=1;
        int hold_sec=5;
        do_relay_on_resume(parent,num_relay,open,hold_sec);
    }

    /**
     * True only when relays are enabled overall and the relay mode is battery charging.
     */
    public static boolean check_use_rele_to_recharge_battery() {
        boolean ok= (Vars.relays_mode==Consts.use_rele_to_recharge_battery_MODE)&&Vars.use_all_relay;
        return ok;
    }

    public static boolean check_use_all_relays() {
        boolean ok_done= Vars.use_all_relay;
        return ok_done;
    }

    /**
     * Skipped unless relays are enabled. hold_sec 0 is sent, and num_relay is taken as 1-based by
     * do_relay_on_resume.
     */
    public static void activate_relay_from_sms(final AlarmClass parent, int open_close_relay, int num_relay) {
        boolean ok_done=AlarmClassUtils.check_use_all_relays();
        if (ok_done) {
            int hold_sec=0;
            do_relay_on_resume(parent, num_relay, open_close_relay, hold_sec);
        }
    }

    /**
     * True for the relay reserved for charging when that mode is on. row is 0-based, so row 2
     * matches a NUM_RELAY_TO_CONTROL_BATT of 3. This check does not look at use_all_relay.
     */
    public static boolean check_can_use_rele_to_recharge_battery(MyU.TRelay relay) {
        boolean ok= (Vars.relays_mode==Consts.use_rele_to_recharge_battery_MODE)&&
                    ((relay.row+1)==Consts.NUM_RELAY_TO_CONTROL_BATT);
        return ok;
    }

    // type_alarm: 0 - motion alarm, 1 - smoke/flame alarm
    private static boolean  check_invoke_relay(final AlarmClass parent, int type_alarm) {
        // Walks every relay, skips the charging relay when that mode is on, and queues an open
        // command with each relay's own hold time for every relay set for this alarm type; indices
        // here are 0-based. The whole batch goes to MyBleDeviceScanObj in one on_resume call, and
        // the method reports whether anything was queued.
        boolean ok_done=false;
        try {
            boolean on_dtc;
            int cn_resulted=0,num_relay,open,hold_sec;
            MyU.TRelay relay;
            ArrayList<MyBleDeviceScanClass.TRelayCommand> arr_arr_to_relay_ON=null;
            for (int i=0; i<Vars.relay_arr.length; i++) {
                relay=Vars.relay_arr[i];
                boolean ok_relay=(!check_can_use_rele_to_recharge_battery(relay));
                if (ok_relay) {
                    on_dtc=false;
                    if ((type_alarm==0) && relay.on_dtc) {
                        on_dtc=true;
                    }
                    else if ((type_alarm==1) && relay.on_smoke) {
                        on_dtc=true;
                    }

                    if (on_dtc) {
                        num_relay=i;
                        open=1;
                        hold_sec=relay.relay_leng_sec;
                        if (arr_arr_to_relay_ON==null) {
                            arr_arr_to_relay_ON= MyBleDeviceScanClass.create_command_list();
                        }
                        MyBleDeviceScanClass.add_command_list(arr_arr_to_relay_ON,num_relay,open,hold_sec);
                        cn_resulted++;
                    }
                }
            }
            ok_done=cn_resulted>0;
            if (ok_done) {
                parent.MyBleDeviceScanObj.on_resume(arr_arr_to_relay_ON);
            }
        }
        catch (Exception e) {
        }
        return  ok_done;
    }

    /**
     * Does nothing unless relays are enabled. Smoke or flame codes try the smoke-triggered relays
     * first and return true if any fired. Otherwise codes 1 and 3 (video motion, alone or with
     * sound) trigger the motion relays; code 2, sound only, never does.
     */
    public static boolean make_relay_on_ifneed(final AlarmClass parent, int what_dtc_dts) {
        boolean ok_done=false;
        try {
            ok_done=AlarmClassUtils.check_use_all_relays();
            if (!ok_done) {
                return false;
            }
            ok_done=false;

            boolean can_dtc_smoke=MyU.check_what_dtc_dts_SMOKE( what_dtc_dts);
            boolean can_dtc_flame=what_dtc_dts>=8;
            if (can_dtc_smoke||can_dtc_flame) {
                int type_alarm=1;
                ok_done=check_invoke_relay(parent,type_alarm);
                if (ok_done) {
                   return true;
                }
            }

            boolean can_dtc= (what_dtc_dts==1||what_dtc_dts==3);
            if (can_dtc) {
                int type_alarm=0;
                ok_done=check_invoke_relay(parent,type_alarm);
            }
        }
        catch (Exception e) {
        }
        return ok_done;
    }

    /**
     * Takes a 1-based relay number with 0 treated as 1, converts it to the 0-based index the
     * command list uses, and sends that single command. It does nothing when there is no scanner
     * object.
     */
    public static void do_relay_on_resume(final AlarmClass parent, int num_relay1_4, int open_close_relay, int hold_sec) {
        if (parent.MyBleDeviceScanObj!=null) {
            num_relay1_4= (num_relay1_4==0)? 1 : num_relay1_4;
            ArrayList<MyBleDeviceScanClass.TRelayCommand> arr_arr_to_relay_ON= MyBleDeviceScanClass.create_command_list();
            MyBleDeviceScanClass.add_command_list(arr_arr_to_relay_ON,num_relay1_4-1,open_close_relay,hold_sec);
            parent.MyBleDeviceScanObj.on_resume(arr_arr_to_relay_ON);
        }
    }

    /**
     * Switches the charging relay when relays are enabled and a scanner exists, passing Turn_on as
     * the open value, and returns false otherwise. the_same_state is fixed false, so the command
     * is always sent in the allowed case. The test toast appears only when Consts.USE_TEST_RELAY
     * is set.
     */
    public static boolean Turn_on_off_rele_to_recharge_batteryIfCan(final AlarmClass parent,int Turn_on,String mess) {
        boolean ok_done= AlarmClassUtils.check_use_all_relays();
        if (ok_done&&parent.MyBleDeviceScanObj!=null) {
            int num_relay=Consts.NUM_RELAY_TO_CONTROL_BATT;

            int i=num_relay-1;
            int open=Turn_on;
            int hold_sec=0;
            boolean the_same_state=false;

            if (!the_same_state) {
                if (Consts.USE_TEST_RELAY) {
                    int toopicon=-2;
                    MyU.Show_toast(parent.mcontext.getApplicationContext(),"do_relay_on_resume open="+open,toopicon);
                }
                do_relay_on_resume(parent, num_relay, open, hold_sec);
            }
        }
        else {
            ok_done=false;
        }

        return ok_done;
    }

    /**
     * Puts smtp. in front of the server part that MyU.extract_mail_server takes from the address.
     */
    public static String get_smtp_server(String mail) {
        String mail_server=MyU.extract_mail_server(mail);
        String res="smtp."+mail_server;
        return res;
    }

    /**
     * Checks the permissions the manifest requests, not whether they are granted. It returns false
     * when none are requested, when the package lookup fails, or on any other error.
     */
    public static boolean exist_permission_in_manifest(Context context, String permission) {
        boolean res=false;
        String[] requestedPermissions = null;
        String pack=context.getPackageName();
        PackageManager pm =context.getPackageManager();
        try {
            PackageInfo packageInfo =pm.getPackageInfo(pack,PackageManager.GET_PERMISSIONS);
            if (packageInfo!=null)  {
                requestedPermissions=packageInfo.requestedPermissions;
            }

            if (requestedPermissions!=null&&requestedPermissions.length>0) {
                List<String> requestedPermissionsList= Arrays.asList(requestedPermissions);
                ArrayList<String> requestedPermissionsArrayList=new ArrayList<String>();
                requestedPermissionsArrayList.addAll(requestedPermissionsList);
                res=requestedPermissionsArrayList.contains(permission);
            }
        } catch (Exception e) {
            res=false;
        }
        return res;
    }

    /**
     * Opens the local web server address with MyU.invoke_link; the address comes from
     * Vars.IP_ADDR_webserver, which zero_all_Vars2 sets to null.
     */
    public static void test_webserver(final AlarmClass parent) {
        String link= Vars.IP_ADDR_webserver;
        Context mcontext=parent.mcontext;
        MyU.invoke_link(mcontext,link,null);
    }

    /**
     * Sends only when SMS callbacks are enabled; the text comes from generate_sms_message_for_sms,
     * so an unknown what_mess sends an empty message.
     */
    public static void send_sms_notification(final AlarmClass parent, String from_telephone, int what_mess) {
        String sms_message= generate_sms_message_for_sms(parent,what_mess);
        Context context=parent.get_cur_camera_context();
        boolean can_send=Vars.can_sms_callback;
        if (can_send) {
            parent.do_sendsms(context,sms_message,from_telephone, parent.use_CameraService_Mode,false);
        }
    }

    public static void do_task_send_livevideo_avi(final AlarmClass parent, int cn_jpeg_frames_for_send_livevideo, String from_telephone) {
         Context context=parent.get_cur_camera_context();

         int for_send_picture=3;
         int cn_days_back=0;
         // Mails the archive with 0 days back and picture mode 3, then sends SMS code 13, which
         // generate_sms_message_for_sms turns into the films-sent text with the recipient list.
         parent.send_list_films_of_archive_by_email(context,cn_days_back,cn_jpeg_frames_for_send_livevideo,null,null,for_send_picture,from_telephone,6);
         parent.send_sms_notification(from_telephone, 13);
    }

    /**
     * Writes each point as lat and lon (doubles), tick (long) and speed (float), 28 bytes per
     * point. The file is named <start ms>-<finish ms>-<count>-<file_ext> in dir; dir is joined
     * directly, so it must end with a separator. The count in the name is what read_file_geo_log
     * needs as cn_points. Returns false for an empty list, unset time bounds or any write error.
     */
    public static boolean close_file_geo_log(final AlarmClass parent, String dir, String file_ext, ArrayList<MyU.Lat_Lon> geo_List)  {
        boolean was_export=false;
        FileOutputStream os=null;
        DataOutputStream dos=null;

        int N=geo_List.size();
        if (N==0||parent.time_start_geo_file==null||parent.time_finish_geo_file==null) {
            return false;
        }

        try {
            long t1=parent.time_start_geo_file.toMillis(true);
            long t2=parent.time_finish_geo_file.toMillis(true);

            String file_path=t1+"-"+t2+"-"+N+"-";

            String log_path=dir+file_path+file_ext;
            File file=new File(log_path);
            os= new FileOutputStream(file);
            dos= new DataOutputStream(os);

            MyU.Lat_Lon ll;
            // The field order must match the reads in read_file_geo_log exactly, or every value
            // after the first mismatch is misread.
            for (int i = 0; i < N; i++) {
                ll = geo_List.get(i);
                dos.writeDouble(ll.lat);
                dos.writeDouble(ll.lon);
                dos.writeLong(ll.tick_msec);
                dos.writeFloat(ll.speed);
            }

            boolean yes_flush=true;
            MyU.close_out_stream(os,dos,yes_flush);

            was_export=true;
        }
        catch (Exception e) {
            err=0;
        }

        return was_export;
    }

    /**
     * Keeps the points whose tick lies in the inclusive range and appends the text that
     * generate_stroka_to_file builds for each with the markers "*" and ")". Nothing is appended
     * when the range holds no points.
     */
    public static String read_geo_List(final AlarmClass parent, ArrayList<MyU.Lat_Lon> geo_List, long start_t_request, long finish_t_request) {
        StringBuilder b=new StringBuilder();

        MyU.Lat_Lon ll;
        long t;
        boolean ok;
        int N=geo_List.size();
        for (int i=0; i<N; i++) {
            ll = geo_List.get(i);
            t=ll.tick_msec;
            ok=(t>=start_t_request)&&(t<=finish_t_request);
            if (ok) {
                String stroka=ll.generate_stroka_to_file("*",")");
                b.append(stroka);
            }

        }


        return b.toString();
    }

    /**
     * Reads cn_points records in the layout close_file_geo_log writes and keeps those in the
     * inclusive tick range. If cn_points exceeds the records in the file, the end-of-file
     * exception is caught and the text built so far is returned. One Lat_Lon object is reused for
     * every record, because its text is taken before the next set call.
     */
    public static String read_file_geo_log(final AlarmClass parent, String filepath, int cn_points, long start_t_request, long finish_t_request) {
        StringBuilder b=new StringBuilder();
        MyU.Lat_Lon ll=new MyU.Lat_Lon();
        String stroka;
        long tick;

        try {
            int N=cn_points;
            File file=new File(filepath);
            FileInputStream fis=new FileInputStream(file);

            double lat,lon;
            float speed;
            boolean ok;
            DataInputStream dis= new DataInputStream(fis);
            for (int i = 0; i < N; i++) {
                lat=dis.readDouble();
                lon=dis.readDouble();
                tick=dis.readLong();
                speed=dis.readFloat();
                ok=(tick>=start_t_request)&&(tick<=finish_t_request);
                if (ok) {
                    ll.set(lat,lon,tick,0,speed);
                    stroka=ll.generate_stroka_to_file("*",")");
                    b.append(stroka);
                }
            }
        }
        catch (Exception e) {
            err=0;
        }

        return b.toString();
    }

    /**
     * code_event 1 is the user-started test and is the only case that shows toasts. Without
     * Internet, nothing is sent at all.
     */
    public static void telegtam_test(final AlarmClass parent, int code_event) {
        String stroka;
        Context context= parent.mcontext.getApplicationContext();
        boolean yes_inet=MyU.check_presence_Internet(context);
        if (!yes_inet) {
            if (code_event==1) {
                stroka= MyU.gs(context, "no_exists_internet");
                MyU.Show_toast(context,stroka, Toast.LENGTH_LONG);
            }
        }
        else {
            if (code_event==1) {
                stroka = MyU.gs(context, "now_telegtam_test");
                MyU.Show_toast(context, stroka, Toast.LENGTH_LONG);
            }
            parent.send_message_to_Telegram_ifneed(code_event, null);
        }
    }
}
