package com.norneno.realvisor4;

import android.content.Context;
import android.os.Environment;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class MyU {

    public static class Sd_card_desc {
        public String sname = "";
        public int mb = 0;
        public int mb_FREE = 0;
        public char index_disk = '0';

        public void set_item(String name, int mb, int mb_FREE, char dt) {
            sname = name;
            MyU.Sd_card_desc.this.mb = mb;
            MyU.Sd_card_desc.this.mb_FREE = mb_FREE;
            index_disk = dt;
        }
    }

    public static boolean check_exists_SDcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // Collects storage folders (scanned "/storage" folders plus known USB mount points)
    // into Vars.sd_card_arr_arr and returns the primary external storage directory.
    public static String get_ExternalStorage_dir_custom(Context context) {
        int cn_arrayList = 2;
        ArrayList<String> out_list = new ArrayList<String>();
        ArrayList[] arrayList = new ArrayList[cn_arrayList];
        Vars.sd_card_arr_arr_len = 0;
        int len_arr = Vars.sd_card_arr_arr.length;
        for (int i = 0; i < len_arr; i++) {
            Vars.sd_card_arr_arr[i] = new Sd_card_desc();
        }

        String Internal = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            String core_dir = "/storage";

            String side_folder_default = "Android";

            String[] need_inside_subfolder2 = new String[1];
            need_inside_subfolder2[0] = side_folder_default;

            int cx = 0;
            // Only "/storage" subfolders that contain an "Android" folder are listed. The primary
            // path is added if it is missing.
            arrayList[cx] = getDirectories_sd_only(context, core_dir, need_inside_subfolder2);
            try {
                if (arrayList[cx].indexOf(Internal) == -1) {
                    arrayList[cx].add(Internal);
                }
            } catch (Exception e) {
            }
            String all_dirs = "";
            if (arrayList[cx] != null) {
                int cn_dirs = arrayList[cx].size();
                for (int j = 0; j < cn_dirs; j++) {
                    String dir = (String) arrayList[cx].get(j);
                    all_dirs = all_dirs + dir + "\n";
                }
            }
            // It is false, so the USB probe only tests for existing folders and never creates
            // them.
            boolean can_create_dir = false;

            cx++;
            arrayList[cx] = new ArrayList<String>(); arrayList[cx].clear();
            String[] usb_dirs =
                    {"/storage/external_storage/sda",
                    "/storage/external_storage/sda1",
                    "/storage/external_storage/sda2",
                    "/storage/external_storage/sda3",
                    "/storage/external_storage/sda4",
                    "/storage/external_storage/sdb",
                    "/storage/external_storage/sdb1",
                    "/storage/external_storage/sdb12",
                    "/storage/external_storage/sdb3",
                    "/storage/external_storage/sdb4",
                    "/storage/external_storage/sdc",
                    "/storage/external_storage/sdc1",
                    "/storage/external_storage/sdc2",
                    "/storage/external_storage/sdc3",
                    "/storage/external_storage/sdc4",
                    "/storage/external_storage/sdd",
                    "/storage/external_storage/sdd1",
                    "/storage/external_storage/sdd2",
                    "/storage/external_storage/sdd3",
                    "/storage/external_storage/sdd4",
                    "/storage/external_storage/sde",
                    "/storage/external_storage/sde1",
                    "/storage/external_storage/sde2",
                    "/storage/external_storage/sde3",
                    "/storage/external_storage/sde4",
                    "/storage/external_storage/sdcard0",
                    "/storage/external_storage/sdcard1",
                    "/storage/external_storage/sdcard2",
                    "/storage/external_storage/sdcard3",
                    "/storage/external_storage/sdcard4",
                    "/storage/sdcard0",
                    "/storage/sdcard1",
                    "/storage/sdcard2",
                    "/storage/sdcard3",
                    "/storage/sdcard4",
                    "/storage/UsbDriveA",
                    "/storage/UsbDriveB",
                    "/storage/UsbDriveC",
                    "/storage/UsbDriveD",
                    "/storage/UsbDriveE",
                    "/storage/UsbDriveF"
                    };
            for(int f=0;f<usb_dirs.length;f++) {
                String j_dir = usb_dirs[f];
                boolean yes_folder = check_create_subdir(j_dir, can_create_dir);
                if (yes_folder) arrayList[cx].add(j_dir);
            }

            // Merges both lists in order and drops duplicate paths, so each folder is offered at
            // most once.
            for (cx = 0; cx < cn_arrayList; cx++) {
                if (arrayList[cx] != null) {
                    int  cn = arrayList[cx].size();
                            for(int i=0;i<cn;i++) {
                                String folder = (String) arrayList[cx].get(i);
                                if (out_list.indexOf(folder) == -1) {
                                    out_list.add(folder);
                                }
                    }
                }
            }

            String[] directories=null;
            int total_len = out_list.size();
            directories = new String[total_len];
            for(int i=0;i<out_list.size();i++) {
                 String folder = (String) out_list.get(i);
                 directories[i] = folder;
            }
            boolean ok_found = (directories != null && directories.length != 0);
            // When Vars.ndscp is false, the folders are added in reverse order of discovery and
            // the primary path counts only if it was listed. Otherwise the primary path is added
            // first, before the reversed list.
            boolean yes_first_big_SDcard = (!Vars.ndscp);
            if(yes_first_big_SDcard) {
                if(ok_found) {
                    int cn_dirs = directories.length;
                    for (int i = 0; i < cn_dirs; i++) {
                        int ix = cn_dirs - i - 1;
                        String without = directories[ix];
                        fill_sd_card_arr_ifCan(without);
                    }
                }else{
                    fill_sd_card_arr_ifCan(Internal);
                }
            } else{
                fill_sd_card_arr_ifCan(Internal);
                if(ok_found) {
                    int cn_dirs = directories.length;
                    for (int i = 0; i < cn_dirs; i++) {
                        int ix = cn_dirs - i - 1;
                        String without = directories[ix];
                        fill_sd_card_arr_ifCan(without);
                    }
                }
            }
        } catch (Exception e) {
        }
        String res = Internal;
        return res;
    }

    private static long getTotalSpace_sdcard(String sd_card_root)
    {
        long freeBytesInternal = 0;
        try {
            if (sd_card_root != null) {
                File  root = new File(sd_card_root);
                if(root != null) {
                    freeBytesInternal =  root.getTotalSpace();
                }
            }
        }catch(Exception e){}
        return freeBytesInternal;
    }

    /**
     * Returns a code from 0 to 9999 made from the upper-cased, trimmed text with '9' appended.
     * Because mult stays 1, the code is 13 plus the sum of the char codes, mod 10000. For example,
     * "ab" becomes "AB9", so 13 + 65 + 66 + 57 = 201.
     */
    public static int GetNumberingCode_for_anystring(String serial)
    {
        int modres;
        try{
            long sum = 13;
            String src = serial.trim();
            src = src+'9';
            src = src.toUpperCase();
            int mult = 1;
            int len_arr = src.length();
            for(int i=0;i<len_arr;i++) {
                char dg = src.charAt(i);
                int dgl = Math.abs( (int)dg );
                int delta = dgl*mult;
                long long_delta = (long)delta;
                sum += long_delta;
            }
            int mod_divider = 10000;
            modres = (int)(sum%mod_divider);
        } catch (Exception e) {
            long t = System.currentTimeMillis();
            modres = (int)(t/1000);
        }
        return modres;
    }

    /**
     * Maps an archive type to the file extensions it searches. Types 0, 2 and 3 give ".avi" and
     * ".mp4" for video, or ".jpg" when archive_as_image is non-zero. Type 1 gives ".wav", type 5
     * gives ".txt", and any other type keeps ".avi".
     */
    public static String[] get_ext_files_from_index_type(int index_type_archive, int archive_as_image)
    {
        String[] ext_files = new String[1];
        ext_files[0] = ".avi";
        switch(index_type_archive){
            case 0:
                if(archive_as_image==0)
                {
                    ext_files = new String[2];
                    ext_files[0] = ".avi";
                    ext_files[1] = ".mp4";
                }else ext_files[0] = ".jpg";
                break;
            case 1:
                ext_files[0] = ".wav";
                break;
            case 2:
                if(archive_as_image==0)
                {
                    ext_files = new String[2];
                    ext_files[0] = ".avi";
                    ext_files[1] = ".mp4";
                }else ext_files[0] = ".jpg";
                break;
            case 3:
                if(archive_as_image==0)
                {
                    ext_files = new String[2];
                    ext_files[0] = ".avi";
                    ext_files[1] = ".mp4";
                }else ext_files[0] = ".jpg";
                break;
            case 5:
                ext_files[0] = ".txt";
                break;
            default:
                break;
        }
        return ext_files;
    }

    /**
     * Types 2 and 3 differ from 0 and 1 only by one or two trailing spaces. Unknown types,
     * including 5, get ".avi".
     */
    public static String get_avi_postNameFix_from_index_type(int index_type_archive)
    {
        String post_name_file = "";
        switch(index_type_archive) {
            case 0:
                post_name_file = "";
                break;
            case 1:
                post_name_file = "";
                break;
            case 2:
                post_name_file = " ";
                break;
            case 3:
                post_name_file = "  ";
                break;
            default:
                post_name_file = ".avi";
        }
        return post_name_file;
    }

    /**
     * Picks one of the built-in login/password pairs by the current time. The two arrays must stay
     * the same length and in step by index.
     */
    public static void get_my_cloude_account_params()
    {
        try
        {
            String[] logins = {"cloud_user_a", "cloud_user_b", "cloud_user_c", "cloud_user_d", "cloud_user_e", "cloud_user_f", "cloud_user_g","cloud_user_h","cloud_user_i","cloud_user_j"};
            String[] pass = {"PASSWORD_PLACEHOLDER_1", "PASSWORD_PLACEHOLDER_1", "PASSWORD_PLACEHOLDER_1", "PASSWORD_PLACEHOLDER_2", "PASSWORD_PLACEHOLDER_2", "PASSWORD_PLACEHOLDER_2", "PASSWORD_PLACEHOLDER_2", "PASSWORD_PLACEHOLDER_2", "PASSWORD_PLACEHOLDER_2", "PASSWORD_PLACEHOLDER_2"};
            int rand_len = logins.length;
            int rand_index = 0;
            try {
                // pick an account by the current time
                long tick_current = System.currentTimeMillis();
                // Only the low 32 bits of the time are kept. If they equal Integer.MIN_VALUE,
                // Math.abs leaves them negative, the index is negative, the assignment below
                // throws, and the Vars fields keep their old values.
                int mod10000 = (int) tick_current;
                mod10000 = Math.abs(mod10000);
                int devide_to100 = mod10000 % 100;
                rand_index = mod10000 % rand_len;
            } catch (Exception e) {
            }
            try {
                Vars.my_CLOUDE_folder_DEF = Vars.name_system;
                Vars.my_CLOUDE_account_login_DEF = logins[rand_index];
                Vars.my_CLOUDE_account_password_DEF = pass[rand_index];
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

    }

    /**
     * Formats num as "whole.remainder" in units of div. For example, 1536 with div 1024 gives 1
     * and 512, so "1.512"; the remainder is a plain count, not a decimal fraction. With div 1
     * there is no suffix. When |num| < 1 the raw float text is returned instead.
     */
    public static String generate_float(float num, int div) {
        String st_size="";
        int size1 = (int) (num / div);
        int i = (int)num;
        try{
            // A div of 0 throws here, leaving the result as "".
            int size2 = (i % div);

            String post = (div > 1) ? "."+size2 : "";
            st_size = ""+ size1 + post;
            if(Math.abs(num)<1) st_size = ""+(num);
        }catch(Exception e){}
        return st_size;
    }


    public static void save_who_start_my_server(int what_server_typ)
    {
        Vars.who_start_my_server = what_server_typ;
        MyU.Save_int_preferences("who_start_my_server", Vars.who_start_my_server);
    }

    public static void do_start_camera_service(Context context, Class clas) {

        change_params_for_myServer(Vars.server_class, null, false);
        do_start_service(context, clas);
    }

    public static void change_params_for_myServer(AaServerClass the_server, AlarmClass alarm_camera, boolean use_CameraService_Mode)
    {
        if (the_server != null) {
            try
            {
                the_server.ChangeParams(alarm_camera, use_CameraService_Mode);
            }
            catch(Exception e){}
        }
    }

    public static String ip_to_str(int ip) {
        String ipString = "";
        try {
            // the lowest byte is the first octet
            ipString = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
        } catch (Exception e) {}
        return ipString;
    }

    /**
     * The who_sender codes shared by the next three methods: 1 is the main server, 3 is the
     * client-mode server, and every other value falls through to the Wi-Fi Direct one.
     */
    public static String get_port_AaServer(int who_sender) {
        if (who_sender == 1) return Vars.my_server_port;
        if (who_sender == 3) return Vars.my_server_port_as_client;
        return Vars.my_server_port_wifidirect;
    }

    public static AaServerClass get_AaServerClass(int who_sender) {
        if (who_sender == 1) return Vars.server_class;
        if (who_sender == 3) return Vars.server_class_as_client;
        return Vars.server_class_wifi;
    }

    public static void assign_AaServerClass_to_Vars(int who_sender, AaServerClass server_class) {
        if (who_sender == 1) {
            Vars.server_class = server_class;
        } else if (who_sender == 3) {
            Vars.server_class_as_client = server_class;
        } else {
            Vars.server_class_wifi = server_class;
        }
    }

    public static void do_sleep(int time_waite_ms) {
        if (time_waite_ms > 0) {
            try {
                Thread.sleep(time_waite_ms);
            } catch (Exception e) {}
        }
    }

    /**
     * Returns exactly MAX_CHARS characters: the last MAX_CHARS of the serial, padded by repeating
     * its final character. For example, "ABCDEFGHIJ" with 8 gives "CDEFGHIJ", and "12345" with 8
     * gives "12345555".
     */
    public static String Get_my_server_id(String serial, int MAX_CHARS) {
        String res2 = serial;
        try{
            res2 = "";
            int len = serial.length();
            // take the last MAX_CHARS characters, repeating the last one if the serial is shorter
            int start_pos = len-MAX_CHARS;
            if(start_pos<0) start_pos = 0;
            for(int i=0;i<MAX_CHARS;i++)
            {
                int ix = start_pos+i;
                if(ix>=len) ix = len-1;
                char ch = serial.charAt(ix);
                res2 = res2 + ch;
            }
        } catch (Exception e) {
            res2 = serial;
        }
        return res2;
    }

    /**
     * Matches by substring (indexOf), unlike the other checks, which need an exact
     * case-insensitive match.
     */
    public static boolean check_gadget_with_service_w_mainactivity() {
        boolean my_gadget_yes = false;
        String[] mygadgets = new String[1];
        try
        {
            mygadgets[0] = "90000001";
        } catch(Exception e){}

        String key_gadget = Vars.serialnumber_app;
        int cn = mygadgets.length;
        for(int i=0;i<cn;i++) {
            String one_key =  mygadgets[i];
            if(one_key != null) {
                if (key_gadget.indexOf(one_key) != -1) {
                    my_gadget_yes = true;
                    break;
                }
            }
        }
        return my_gadget_yes;
    }


    /**
     * Decides the paid/gadget state from Vars.serialnumber_app. FREE_VERSION is only ever set to
     * false here, never back to true, so the result depends on its value before the call.
     * Vars.serialnumber_app must be non-null, or the comparisons throw.
     */
    public static boolean check_my_gadjet_app()
    {
        Vars.My_Gadjet = false;
        int end_mas = 204;
        String[] mygadgets = new String[end_mas];
        for(int i=0;i<mygadgets.length;i++) mygadgets[i]=null;
        try
        {
            mygadgets[0] = "990000000000001";
            mygadgets[1] = "990000000000002";
            mygadgets[2] = "990000000000003";
            mygadgets[3] = "990000000000004";
            mygadgets[4] = "990000000000005";
            mygadgets[5] = "990000000000006";
            mygadgets[6] = "990000000000007";
            mygadgets[7] = "990000000000008";
            mygadgets[8] = "990000000000009";
            mygadgets[9] = "990000000000010";
            mygadgets[10] = "990000000000011";
            mygadgets[11] = "990000000000012";
            mygadgets[12] = "990000000000013";
            mygadgets[13] = "990000000000014";
            mygadgets[14] = "990000000000015";
            mygadgets[15] = "990000000000016";
            mygadgets[16] = "990000000000017";
            mygadgets[17] = "990000000000018";
            mygadgets[18] = "990000000000019";
            mygadgets[19] = "990000000000020";
            mygadgets[20] = "990000000000021";
            mygadgets[21] = "990000000000022";
            mygadgets[22] = "990000000000023";
            mygadgets[23] = "990000000000024";
            mygadgets[24] = "990000000000025";
            mygadgets[25] = "990000000000026";
            mygadgets[26] = "990000000000027";
            mygadgets[27] = "990000000000028";
            mygadgets[28] = "990000000000029";
            mygadgets[29] = "990000000000030";
            mygadgets[30] = "990000000000031";
        } catch(Exception e){}

        String key_gadget = Vars.serialnumber_app;
        for(int i=0;i<end_mas;i++) {
            String one_key =  mygadgets[i];
            if(one_key != null) {
                if (key_gadget.equalsIgnoreCase(one_key)) {
                    Vars.My_Gadjet = true;
                    Vars.USBcam_is_legal = true;
                    Consts.FREE_VERSION = false;
                    break;
                }
            }
        }

        // This reassignment replaces the true set by the list match above with the result of the
        // separate USB-camera list. Only the tv-box check below can force it back to true.
        Vars.USBcam_is_legal = check_USBcam_is_legal();
        if(Vars.USBcam_is_legal) {
            Vars.My_Gadjet = true;
            Consts.FREE_VERSION = false;
        }

        Vars.My_SET1_device = check_SET1_is_legal();
        if(Vars.My_SET1_device)
        {
            Vars.My_Gadjet = true;
            Consts.FREE_VERSION = false;
        }

        Vars.My_KANAT_device = check_KANAT_is_legal();
        if(Vars.My_KANAT_device) {
            Vars.My_Gadjet = true;
            Consts.FREE_VERSION = false;
        }

        Vars.My_gadjet_is_tvbox = check_my_gadjet_is_tvbox();
        if(Vars.My_gadjet_is_tvbox) {
            Vars.USBcam_is_legal = true;
            Vars.My_Gadjet = true;
            Consts.FREE_VERSION = false;
        }

        boolean res = !Consts.FREE_VERSION;
        return res;
    }

    public static boolean check_KANAT_is_legal()
    {
        boolean KANAT_is_legal = false;
        String[] mygadgets = new String[1];
        try
        {
            mygadgets[0] = "990000000000051";
        } catch(Exception e){}

        String key_gadget = Vars.serialnumber_app;
        for(int i=0;i<1;i++) {
            String one_key =  mygadgets[i];
            if(one_key != null) {
                if (key_gadget.equalsIgnoreCase(one_key)) {
                    KANAT_is_legal = true;
                    break;
                }
            }
        }
        return KANAT_is_legal;
    }

    public static boolean check_SET1_is_legal()
    {
        boolean SET1_is_legal = false;
        String[] mygadgets = new String[2];
        try
        {
            mygadgets[0] = "990000000000041";
            mygadgets[1] = "990000000000042";
        } catch(Exception e){}

        String key_gadget = Vars.serialnumber_app;
        for(int i=0;i<2;i++) {
            String one_key =  mygadgets[i];
            if(one_key != null) {
                if (key_gadget.equalsIgnoreCase(one_key)) {
                    SET1_is_legal = true;
                    break;
                }
            }
        }
        return SET1_is_legal;
    }

    public static boolean check_my_gadjet_is_tvbox()
    {
        boolean YES_tvbox = false;
        String[] mygadgets = new String[3];
        try
        {
            mygadgets[0] = "990000000000061";
            mygadgets[1] = "990000000000062";
            mygadgets[2] = "990000000000063";
        } catch(Exception e) {}

        String key_gadget = Vars.serialnumber_app;
        for(int i=0;i<3;i++) {
            String one_key =  mygadgets[i];
            if(one_key != null) {
                if (key_gadget.equalsIgnoreCase(one_key)) {
                    YES_tvbox = true;
                    break;
                }
            }
        }
        return YES_tvbox;
    }

    public static boolean check_USBcam_is_legal()
    {
        boolean USBcam_is_legal = false;
        String[] mygadgets = new String[6];
        try
        {
            mygadgets[0] = "990000000000041";
            mygadgets[1] = "990000000000051";
            mygadgets[2] = "990000000000042";
            mygadgets[3] = "990000000000071";
            mygadgets[4] = "990000000000072";
            mygadgets[5] = "990000000000073";
        } catch(Exception e){}

        String key_gadget = Vars.serialnumber_app;
        for(int i=0;i<6;i++) {
            String one_key =  mygadgets[i];
            if(one_key != null) {
                if (key_gadget.equalsIgnoreCase(one_key)) {
                    USBcam_is_legal = true;
                    break;
                }
            }
        }
        return USBcam_is_legal;
    }

    public static boolean check_YES_Sm_AND_Fl()
    {
        boolean YES_Sm_AND_Fl = false;
        String[] mygadgets = new String[2];
        try
        {
            mygadgets[0] = "990000000000081";
            mygadgets[1] = "990000000000082";
        } catch(Exception e){}

        String key_gadget = Vars.serialnumber_app;
        for(int i=0;i<2;i++) {
            String one_key =  mygadgets[i];
            if(one_key != null) {
                if (key_gadget.equalsIgnoreCase(one_key)) {
                    YES_Sm_AND_Fl = true;
                    break;
                }
            }
        }
        return YES_Sm_AND_Fl;
    }

    public static String get_serial_number_app() {
        String serial_number = Vars.IMEI;
        return serial_number;
    }

    /**
     * Gives a rough day number of month*30 + day, using the 0-based month from Date.getMonth().
     * For example, 5 March gives 2*30 + 5 = 65. Values repeat every year and can collide across
     * month ends, such as 31 Jan (31) and 1 Feb (31).
     */
    public static long get_calendar_date_ms3333() {
        long cur_msec = 0;
        try {
            Calendar cal = Calendar.getInstance();
            int month = cal.getTime().getMonth();
            int day = cal.get(Calendar.DAY_OF_MONTH);
            cur_msec = month * 30 + day;
        } catch (Exception e) {}
        return cur_msec;
    }

    public static int get_calendar_date_days() {
        int cur_msec = 0;
        try {
            Calendar cal = Calendar.getInstance();
            int month = cal.getTime().getMonth();
            int day = cal.get(Calendar.DAY_OF_MONTH);
            cur_msec = day + month * 30;
        } catch (Exception e) {}
        return cur_msec;
    }

    /**
     * Tries every step even if an earlier one fails, so both streams are always attempted. It
     * returns false if any flush or close threw, including a null argument.
     */
    public static boolean close_out_stream(FileOutputStream os, DataOutputStream dos, boolean yes_flush) {
        boolean result = true;
        if(yes_flush) {
            try {
                dos.flush();
            } catch (Exception e) {
                result = false;
            }
        }
        try {
            dos.close();
        } catch (Exception e) {
            result = false;
        }
        try {
            os.close();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static void close_in_stream(FileInputStream is, DataInputStream dis) {
        try {
            dis.close();
        } catch (Exception e) {}
        try {
            is.close();
        } catch(Exception e){}
    }

    public static String generate_new_Account_id(String IMEI) {
        String res = Get_my_server_id(IMEI, 8);
        return res;
    }

    /**
     * Reads exactly size_of_imagestream bytes into Vars.buffer_image, starting at index 0, in
     * blocks of at most 512 bytes. It returns false if the stream ends first or any read fails. A
     * size of 0 or less reads nothing and returns true.
     */
    public static boolean take_image_from_stream(DataInputStream dis, int size_of_imagestream)
    {
        boolean res = true;
        try{
            int BLOCK_READ = 512;
            int to_read = BLOCK_READ;
                if(to_read>size_of_imagestream) to_read = size_of_imagestream;
            int rest_read = size_of_imagestream;
            int start_index = 0;
            // A read may return fewer bytes than asked, so the loop advances by n_read rather than
            // by to_read.
            while(rest_read>0) {
                    if(to_read>rest_read) {
                        to_read = rest_read;
                    }
                // Grows the shared buffer before each read so that the write at
                // start_index..start_index+to_read stays inside the array.
                ensure_image_buffer(start_index + to_read, size_of_imagestream);
                int n_read = dis.read(Vars.buffer_image, start_index, to_read);
                if(n_read == -1) {
                    res = false;
                    break;
                }
                rest_read -= n_read;
                start_index += n_read;

            }
            // On a short stream, reset() is tried so the caller can re-read. Any IOException it
            // throws, for example when no mark was set, is ignored.
            if(!res) {
                try {
                    dis.reset();
                } catch (IOException e) {}
            }
        } catch (Exception e) {
                res = false;
        }
        return res;
    }

    /**
     * Grows Vars.buffer_image to at least `needed` bytes and keeps the bytes already there. It
     * doubles the old length but never goes above size_of_imagestream + 12000. For example, old
     * 1000, needed 1512 and size 5000 give max(2000, 1512) = 2000, then min(2000, 17000) = 2000.
     */
    private static void ensure_image_buffer(int needed, int size_of_imagestream) {
        byte[] old = Vars.buffer_image;
        if (old.length >= needed) return;
        long target = Math.max((long) old.length * 2, (long) needed);
        target = Math.min(target, (long) size_of_imagestream + 12000);
        // The long arithmetic plus this cap keep the doubling from overflowing int before the
        // cast.
        target = Math.min(target, (long) Integer.MAX_VALUE);
        byte[] grown = new byte[(int) target];
        System.arraycopy(old, 0, grown, 0, old.length);
        Vars.buffer_image = grown;
    }

    /**
     * A null, empty or whitespace-only string counts as empty.
     */
    public static boolean Str_is_empty(String text){
        return (text==null) || text.trim().equalsIgnoreCase("") || text.equalsIgnoreCase(" ");
    }
}
