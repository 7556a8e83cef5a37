package com.norneno.realvisor4;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Toast;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Map;

public class MyU {


    // Writes every preference as three lines: type code, key, value
    public static void copy_pref_file_to_SD(Context context, String from_name_pref_file, String to_name_pref_file)
    {
        SharedPreferences prefs=get_my_pref( context, from_name_pref_file );

        try
        {
            File myFile = new File(to_name_pref_file);

            // An existing file is deleted first, so the output holds only this run's preferences.
            if (myFile.exists()) { myFile.delete(); }

            FileWriter fw=new FileWriter(myFile);
            PrintWriter pw=new PrintWriter(fw);

            Map<String,?> prefsMap = prefs.getAll();

            for(Map.Entry<String,?> entry : prefsMap.entrySet())
            {
                Object o=null;

                try {	o=entry.getValue();	} catch (Exception e) { }

                String key=entry.getKey();

                int what_type;

                if (o instanceof Boolean) {

                    what_type=1;

                } else if (o instanceof Float) {

                    what_type=2;

                } else if (o instanceof Integer) {

                    what_type=3;

                } else if (o instanceof Long) {

                    what_type=4;

                } else if (o instanceof String) {

                    what_type=5;

                } else {

                    // Any type not listed, such as a string set, is stored as type 5, so reading
                    // the file back restores it as a string built from toString().
                    what_type=5;
                }

                pw.println(  ""+what_type);

                pw.println(  entry.getKey() );

                // A null value throws here and is skipped after its type and key lines are already
                // written. That record then shifts every later record in the file by one line.
                try {	pw.println( entry.getValue().toString() );	} catch (Exception e2) { }

            }

            // Any exception above skips these closes, so the writer may stay open and the file may
            // be left partly written.
            pw.close();
            fw.close();

        } catch (Exception e) {	}

    }

    public static boolean Read_pref_file_from_SD(Context context, String from_name_pref_file, String to_name_pref_file)
    {
        boolean res;

        SharedPreferences prefs=get_my_pref( context, to_name_pref_file );

        SharedPreferences.Editor ed = prefs.edit();

        // The clear only takes effect with the first commit inside the loop. A missing file
        // returns false before any commit, so the old preferences stay in place.
        ed.clear();

        String Value=""; String KeyStr="";

        try {
            File myFile = new File(from_name_pref_file);

            if (myFile.exists()) {

                FileInputStream fis = new FileInputStream(myFile);
                DataInputStream dis = new DataInputStream(fis);

                String strLine;

                int cn_lines= 0;

                while (dis != null)
                {
                    int what_type= 0;
                    // Each record is three lines: type code, key, value. An empty file or one
                    // ending right after a value leaves the loop at this null check.
                    if ((strLine =dis.readLine()) != null) {  what_type=Integer.parseInt( strLine );    } else break;

                    // A truncated final record gives a null key or value here. Parsing a null
                    // value for types 1 to 4 throws and ends the whole read with false; earlier
                    // records are already committed.
                    KeyStr=dis.readLine();
                    Value =dis.readLine();

                    // Codes match the ones copy_pref_file_to_SD writes: 1 boolean, 2 float, 3 int,
                    // 4 long, 5 string. Any other code skips its record.
                    switch (what_type)
                    {
                        case 1:

                            ed.putBoolean (KeyStr,Boolean.parseBoolean( Value )); break;

                        case 2:

                            ed.putFloat  (KeyStr,Float.parseFloat     ( Value )); break;

                        case 3:

                            ed.putInt    (KeyStr,Integer.parseInt     ( Value )); break;

                        case 4:

                            ed.putLong   (KeyStr,Long.parseLong       ( Value )); break;

                        case 5:

                            // Prefixing "" turns a null value into the string "null" instead of
                            // storing null.
                            ed.putString (KeyStr, ""+Value );       break;

                        default: break;
                    }

                    // Commits after every record, so a parse failure part way through keeps every
                    // earlier record and the earlier clear().
                    ed.commit();

                    ed = prefs.edit();

                    cn_lines += 3;
                }

                res=(true);

                if (dis!=null) { dis.close(); }

            } else {
                res=(false);
            }

        } catch (Exception e) { res=(false); }

        return res;
    }


    public static boolean check_exists_get_pref_file_in_SD_CARD_2015(Context context,String pref_file_in_SD_CARD_name) {

        String path=Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+context.getPackageName();

        path+="/"+"Realvisor Preferences";

        boolean res=check_file_exists(path+"/"+pref_file_in_SD_CARD_name);

        return res;
    }

    public static String get_pref_file_in_SD_CARD_2015_2222222(Context context,String pref_file_in_SD_CARD_name) {

        String path=Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+context.getPackageName();

        boolean ok_done;

        ok_done= mk_dir(path);

        String add="/Realvisor Preferences";
        path+=add;

        ok_done= mk_dir(path);

        add="/"+pref_file_in_SD_CARD_name;
        path+=add;

        // Makes a directory at the full file path, so the returned path exists as a directory
        // rather than as a file.
        ok_done= mk_dir(path);

        return path;
    }

    // Returns the tail of the package name after its last 'r'
    public static String get_end_package(Context context) {

        String END_PACKAGE_SYM="r";

        boolean yes_end;

        String pn=context.getPackageName();

        String res=""; String ch="";

        // For example, "com.norneno.realvisor4" gives "4", because the scan stops at the last
        // 'r'. If the name has no 'r', the whole name is returned.
        int i_last=pn.length()-1;

        for (int i=i_last; i>=0; i--) { ch=String.valueOf(pn.charAt(i));

            yes_end= ch.equalsIgnoreCase(END_PACKAGE_SYM);

            if (yes_end) {
                break;
            }

            res=ch+res;
        }
        return res;
    }

    public static boolean check_exists_get_pref_file_in_SD_CARD_2017(Context context, String pref_file_in_SD_CARD_name) {

        String path=Environment.getExternalStorageDirectory().getAbsolutePath();

        String add="/Alarm Notification";
        path+=add;

        String end_pac= get_end_package(context);
        add="/"+end_pac;
        path+= add;

        boolean res=check_file_exists(path+"/"+pref_file_in_SD_CARD_name);

        return res;
    }

    public static String get_pref_file_in_SD_CARD_2017(Context context, String pref_file_in_SD_CARD_name) {

        String path=Environment.getExternalStorageDirectory().getAbsolutePath();

        boolean ok_done;

        String add="/Alarm Notification";
        path+=add;

        ok_done= mk_dir(path);

        String end_pac= get_end_package(context);

        add="/"+end_pac;
        path+=add;

        ok_done= mk_dir(path);

        add="/"+pref_file_in_SD_CARD_name;
        path+=add;

        // As in the 2015 variant, the last mk_dir creates a directory named after the file.
        ok_done= mk_dir(path);

        return path;
    }

    public static String get_pref_file_in_SD_CARD(Context context,String pref_file_in_SD_CARD_name) {

        boolean ok_done;

        String add="/Alarm Notification";
        String path=Environment.getExternalStorageDirectory().getAbsolutePath()+add;

        ok_done= mk_dir(path);

        // If the folder cannot be made, the file goes straight under external storage.
        if (!ok_done) {

            path=Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        add="/"+pref_file_in_SD_CARD_name;
        path+=add;

        ok_done= mk_dir(path);

        return path;
    }

    public static boolean check_exists_get_pref_file_in_SD_CARD(Context context,String pref_file_in_SD_CARD_name) {

        String add="/Alarm Notification";

        String path=Environment.getExternalStorageDirectory().getAbsolutePath()+add;

        boolean res=check_file_exists(path+"/"+pref_file_in_SD_CARD_name);

        return res;
    }

    public static int get_sb_pref(PreferenceActivity pref, String keyStr) {

        int res=-1;

        try
        {
            SeekBarPreference sb=(SeekBarPreference) pref.findPreference(keyStr);

            if (sb!=null) {
                res=sb.newValue_seekbar_position;
            }

        } catch (Exception e) { }

        return res;

    }

    public static SeekBarPreference set_sb_pref(PreferenceActivity pref, String keyStr, int val) {

        SeekBarPreference sb=null;

        try
        {
            sb=(SeekBarPreference) pref.findPreference(keyStr);

            if (sb!=null) {
                sb.on_change_seekbar2(val);
            }

        } catch (Exception e) { }

        return sb;

    }

    public static void set_sb_pref_size(PreferenceActivity pref, String keyStr, int val) {

        try
        {
            SeekBarPreference_size sb=(SeekBarPreference_size) pref.findPreference(keyStr);

            if (sb!=null) {
                sb.on_change_seekbar2(val);
            }

        } catch (Exception e) { }
    }

    private void write_message(DataOutputStream dos, String message) {
        try
        {
            dos.write(   message.getBytes()	 );
            dos.write(   "\r\n".getBytes()   );

        } catch (Exception e) { }

    }

    public static String get_core_path_films(Context context, int archive_file_index) {

        String dir;

        dir= Vars.sdPath;

        if (archive_file_index==5)
        {
            // Str_is_empty("") is presumably true, so this branch never appends "/". Both branches
            // therefore return Vars.sdPath.
            if (!Str_is_empty("")) { dir+="/"; }

        } else {
            String res_dir= Vars.sdPath;
            dir=res_dir;
        }

        return dir;
    }

    public static boolean close_file(String dir, String subdir, String file_path, String file_ext, StringBuilder sb) {

        boolean res= false;

        if (file_path==null || sb==null) { return false; }

        try {
            String st=sb.toString();

            if (st.length()==0) { return false; }

            String log_path="";

            log_path+=dir;

            // dir is used as given with no separator added. The caller must end it with "/" when a
            // subdir is passed, and subdir gets a trailing "/" here.
            if (!Str_is_empty(subdir)) { log_path+=subdir+"/"; }


            try {
                File saveDir=new File(log_path);
                // mkdir creates only the last level, so dir itself must already exist.
                if(!saveDir.exists()) { saveDir.mkdir(); }
            } catch (Exception e) { }

            log_path+=file_path+file_ext;

            File file = new File(log_path);
            FileOutputStream os = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(os);

            // writeUTF adds a two-byte length prefix and uses modified UTF-8. Text whose encoded
            // form exceeds 65535 bytes throws and returns false.
            dos.writeUTF(st);

            boolean yes_flush= true;

            close_out_stream(os,dos,yes_flush);

            res= true;
        } catch (Exception e) {

            res= false;
        }

        return res;
    }

    public static String Check_legal_name_system( String src_name_system, String defalt_name) {

        String PREFIX_NAME="RV";

        String prefix= "77";

        String res= defalt_name;

        try {
            boolean serial_in_blacklist= false;

            // Only these two names get the "77" prefix.
            if (defalt_name.equalsIgnoreCase("29658201") || defalt_name.equalsIgnoreCase("28169538"))
            {
                serial_in_blacklist= true;
            }

            int pos1= 0;

            if (src_name_system != null)
            {
                src_name_system= src_name_system.trim();
            }

            if (Str_is_empty(src_name_system))
            {
                pos1= 100000;

            } else {

                // pos1 is 0 only when the trimmed name starts with "RV". An empty name gets 100000
                // so it can never match. The result still changes only for the two listed names.
                pos1= src_name_system.toUpperCase().indexOf(PREFIX_NAME.toUpperCase());
            }

            boolean bad;

            if (pos1==0 || serial_in_blacklist) {
                bad= true;
            } else {
                bad= false;
            }

            if (bad == false) {
                res= defalt_name;

            } else {

                if (serial_in_blacklist) {
                    res= prefix + defalt_name;

                } else {
                    res= defalt_name;
                }
            }

        } catch (Exception e) { }

        return res;
    }

    public static String what_cam(Context context, int camera_index) {

        String MESS= "";

        try {
            if (camera_index == 0)
            {
                MESS = gs(context, "front_camera");

            } else {

                MESS = gs(context, "back_camera");
            }

        } catch (Exception e) {	}

        return MESS;
    }

    public static boolean Str_is_url(String start_page) {

        boolean res= false;

        try {
            // Matches "http:" or "https:" anywhere in the string, not just at the start. A null
            // input returns false.
            int pos1= start_page.toLowerCase().indexOf("http:");

            if (pos1 != -1) {
                res= true;

            } else {
                pos1= start_page.toLowerCase().indexOf("https:");

                if (pos1 != -1) {
                    res= true;
                }
            }

        } catch (Exception e) { }

        return res;
    }

    public static void Set_systemwide_brightness(int brightnessInt,Context context)
    {
        try {
            // Switches to manual mode first, otherwise automatic brightness would override the
            // value set next.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,  brightnessInt);
        } catch (Exception e) { }
    }

    public static void launtch_lower_brightness(Context context)
    {
        int brightnessInt=0;

        // The value is clamped to at least 1, so it is always 1 here.
        if (brightnessInt <1 ) { brightnessInt=1; }

        Set_systemwide_brightness(brightnessInt,context);

        Intent intent = new Intent(context, DummyBrightnessActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        context.startActivity(intent);
    }

    public static void startVPN(String name, Context context){
        Intent i=new Intent("android.net.vpn.SETTINGS");
        context.startActivity(i);
    }
    public static void restartVPN(String name, Context context){
        Intent i = new Intent("doenter.onevpn.ACTION_CONNECT");
        i.putExtra("name", name);
        i.putExtra("force", true);
        i.putExtra("force_same", true);
        context.startActivity(i);
    }
    public static void stopVPN(Context context){
        Intent i=new Intent("doenter.onevpn.ACTION_DISCONNECT");
        context.startActivity(i);
    }

    public static boolean check_private_IP_ADDR(String IP) {

        boolean res= false;

        String separ= ".";

        try {
            // Reads only the first two octets. Input with fewer than two dots throws and returns
            // false.
            int pos1= IP.indexOf(separ, 0);
            String splits_0= IP.substring(0, pos1);
            int pos2= IP.indexOf(separ, pos1+1);
            String splits_1= IP.substring(pos1+1, pos2);

            int a0= Integer.valueOf(splits_0);
            int a1= Integer.valueOf(splits_1);

            if (   (a0==10)
                    || (a0==169	&& a1==254)
                    || (a0==172	&& (a1>=16 && a1<=31))
                    || (a0==192 && a1==168)
                    || ((a0>100))
                    )
            {
                res= true;
            }

            // Any first octet of 100 or more counts as private. The a0>100 test above is already
            // covered by this one.
            if (a0>=100) {
                res= true;
            }

        } catch (Exception e) { }
        return res;
    }


    public static String answerRingingCall_ver6()
    {
        String res=null;

        return res;

    }


    public static void answerRingingCall(Context context, int key_action, String st_permission)
    {
        String res=null;

        try {
            String linux_command= "input keyevent "+ Integer.toString( KeyEvent.KEYCODE_HEADSETHOOK );
            // Tries a shell key event first. It depends on Runtime_command2 returning null on
            // failure.
            res=Runtime_command2(linux_command);
        } catch (Exception e) {  }

        // Fall back to a media button broadcast when the shell command gave no result
        if (res==null) {

            answerRingingCallWithIntent(context, key_action ,st_permission);
        }

    }

    public static void answerRingingCallWithIntent(Context context, int key_action, String st_permission)
    {

        try {
            if (context==null) { return; }

            Intent localIntent11 = new Intent(Intent.ACTION_MEDIA_BUTTON); localIntent11.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(key_action, KeyEvent.KEYCODE_HEADSETHOOK));

            context.sendOrderedBroadcast(localIntent11, st_permission);

        } catch (Exception e) { }
    }

    // Simulates plugging in a headset, pressing its hook button and unplugging it
    public static void answerRingingCallWithIntent(Context context, String st_permission)
    {
        try {
            Intent localIntent1 = new Intent("android.intent.action.HEADSET_PLUG");
            localIntent1.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            localIntent1.putExtra("state", 1);
            localIntent1.putExtra("microphone", 1);
            localIntent1.putExtra("name", "Headset");
            context.sendOrderedBroadcast(localIntent1, st_permission);
            Intent localIntent2 = new Intent("android.intent.action.MEDIA_BUTTON");
            KeyEvent localKeyEvent1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
            localIntent2.putExtra("android.intent.extra.KEY_EVENT", localKeyEvent1);
            context.sendOrderedBroadcast(localIntent2, st_permission);
            Intent localIntent3 = new Intent("android.intent.action.MEDIA_BUTTON");
            KeyEvent localKeyEvent2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
            localIntent3.putExtra("android.intent.extra.KEY_EVENT", localKeyEvent2);
            context.sendOrderedBroadcast(localIntent3, st_permission);
            Intent localIntent4 = new Intent("android.intent.action.HEADSET_PLUG");
            localIntent4.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            localIntent4.putExtra("state", 0);
            localIntent4.putExtra("microphone", 1);
            localIntent4.putExtra("name", "Headset");
            context.sendOrderedBroadcast(localIntent4, st_permission);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void vibrate(Context context, int long_msec)
    {
        if (!Is_VIM() && !Vars.ndscp)
        {
            do_vibrate(context, long_msec);
        }
    }

    public static void do_vibrate(Context context, int long_msec)
    {
        try {
            Vibrator v;
            v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            v.vibrate(long_msec);
            return;

        } catch (Exception e) {  }
    }

    public static int setRingerMode(Context context, int mode) {

        int old_mode=-1;

        try
        {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            old_mode= audio.getRingerMode();

            // Passing -1 only reads the current mode. The old mode is returned so the caller can
            // restore it, or -1 on error.
            if (mode!=-1) {
                audio.setRingerMode( mode );
            }

        } catch (Exception e) { }

        return old_mode;
    }

    public static String extrac_from_split(String src, String separ, int index) {

        String res= src;

        try {
            String[] sub= src.trim().split(separ);
            // An out-of-range index, or an empty piece, returns the whole source string.
            if (index<sub.length) { res= sub[index]; }

            if (Str_is_empty(res)) { res= src; }

        } catch (Exception e) { }

        return res;
    }

    public static String str_cut(String src, String skobka1, String skobka2, String add, int max_len) {

        String res= skobka1+src+skobka2;

        try {
            String s= src.trim();

            // max_len must be at least 1. For max_len 5, "abcdefg" becomes "abcd" + add, so the
            // cut text is one char shorter than max_len.
            if (s.length() > max_len) {

                res= skobka1 + s.substring(0, max_len-1) + add + skobka2;
            }

        } catch (Exception e) { }

        return res;
    }

    public static void start_MainPageActivity(Context context, int what_app)
    {
        try {
            Intent intent=new Intent();

            intent.setClass(context, MainPageActivity.class);

            intent.putExtra("sender", what_app);

            context.startActivity(intent);

        } catch (Exception e) { }
    }

    public static String[] get_split_stroka(String src, String separ, String[] resArr) {

        String[] res= null;

        try {
            src=src.trim();

            // separ is a regex, so "." or "|" must be escaped by the caller.
            String[] arr= src.split(separ);

            String[] arr2= new String[ arr.length ];

            int cn= 0;

            for (int i=0; i<arr.length; i++) {

                String a= arr[i];

                if (Str_is_empty(a))
                {

                } else {
                    arr2[cn]= a;
                    cn++;
                }
            }

            res= new String[cn];

            for (int i=0; i<cn; i++) {
                res[i]= arr2[i];
            }

            if (resArr != null) {

                // Fills resArr in place. Slots past the found pieces become "", and extra pieces
                // beyond its length are dropped.
                for (int i=0; i<resArr.length; i++) {

                    resArr[i]= "";

                    if (i<cn) { resArr[i]= res[i]; }
                }
            }

        } catch (Exception e) { }

        return res;
    }

    public static long get_file_size(String path) {

        long res= 0;

        if (path == null)
        {
            return res;
        }

        try {
            File file = new File(path);

            // new File never returns null, and length() returns 0 for a missing file.
            if (file == null)
            {
            } else {

                res= file.length();
            }
        } catch (Exception e) { }

        return res;
    }

    public static void set_enable_gps(Button but) {

        try {
            if (Consts.TargetSdkVersion26) { but.setEnabled(false); }
        } catch (Exception e) { }
    }

    public static boolean can_apply_clear_work_service()
    {

        boolean need_start_proga;

        // Hidden mode or camera preview display blocks the clean-up service.
        if (Vars.hidden_mode == 1 || Vars.yes_apply_display_for_camera_preview) { need_start_proga= true; } else {  need_start_proga= false; }

        boolean res;

        if (need_start_proga) { res= false; } else { res= true; }

        return res;
    }

    public static boolean check_create_subdir(String subdir, boolean can_create_dir) {

        boolean res= true;

        try {
            File saveDir=new File(subdir);

            boolean exists= saveDir.exists();

            if(!exists) {

                res= false;

                if (can_create_dir) {

                    // The directory is checked again after mk_dir so that the result reflects the
                    // disk and not just the return value.
                    res= mk_dir(subdir);

                    File saveDir2=new File(subdir);

                    exists= saveDir2.exists();

                    if(!exists) { res= false; }
                }
            }

            // Runs even when the directory does not exist.
            set_permisssion_file(subdir);

        } catch (Exception e) { res= false; }

        return res;
    }

    public static int getInt(String src) {
        int i=0;
        try {
            i=Integer.valueOf(src);
        } catch (Exception e) { }
        return i;
    }

    public static String what_camera(int camera_index) {

        String what_camera= "";

        // With 2 or more cameras, index 0 gives "(01)". A 1 is appended after the number rather
        // than added to it.
        if (Vars.cn_all_cameras > 1) { what_camera= "("+camera_index+"1)"; }

        return what_camera;
    }

    public static String get_usbcam_subdir(int cam_index) {

        return "Camera-"+cam_index;
    }

    public static void close_usb_lib()
    {
        Vars.lib_was_loaded= false;
        Vars.cameraOpened=false;
    }

    public static void send_file_to_mail(Context context, AlarmClass alarmObj, String file_path_to_send, String where_send_mail_addrs, String title, int what_dtc_dts)
    {
        try {
            // Runs before the null check below, so a null alarmObj throws and skips the toast.
            alarmObj.send_file_by_mail(file_path_to_send,where_send_mail_addrs, what_dtc_dts);

            if (alarmObj != null && !alarmObj.use_CameraService_Mode && !Str_is_empty(title)) {

                if (context != null) {

                    Show_toast(context, title, Toast.LENGTH_LONG);
                }
            }

        } catch (Exception e) { }
    }

    public static boolean is_rus(Context context) {

        boolean yes_rus= gs(context,"lan").equalsIgnoreCase("RUS");
        return yes_rus;
    }

    public static boolean is_eng(Context context) {

        boolean yes_rus= gs(context,"lan").equalsIgnoreCase("EN");
        return yes_rus;
    }

    public static String replace_char(String src, char old_char, char new_char) {

        String res= "";

        try {
            int len= src.length();

            char ch;

            for (int i=0; i<len; i++) {

                ch= src.charAt(i);

                // Appends one character at a time. For long strings, StringBuilder avoids
                // quadratic copying. A null src returns "".
                if (ch!=old_char) { res+= String.valueOf(src.charAt(i)); } else { res+= new_char; }
            }

        } catch (Exception e) { }

        return res;
    }

}
