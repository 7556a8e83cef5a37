/*
 * Static helpers for the camera app. They cover time-of-day schedule math and alarm scheduling,
 * string and number parsing, code generation from serial strings, YUV/ARGB pixel conversion,
 * preference export and import, storage discovery, stream-to-file transfer, resource lookup by
 * name, Wi-Fi and hotspot setup, and serial checks that switch the app out of its free mode.
 * Nearly every method reads or writes the global state in Vars and Consts, swallows exceptions and
 * returns a default value. Call order matters: the Save_* methods without a prefs argument do
 * nothing until Vars.myprefs holds get_my_pref's result, and get_ExternalStorage_dir_custom
 * rebuilds the storage list that get_ExternalStorage_dir then indexes.
 */
package com.norneno.realvisor4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewParent;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ford.openxc.webcam.NativeWebcam;
import com.norneno.application.MyClassApplication;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.google.drive.CloudUtils;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class MyU {

    /**
     * Holds an hour and minute pair; get_seconds_from_hm turns it into seconds since midnight.
     */
    public static class Hour_Min
    {
         int hour;
         int minut;
        public Hour_Min(int h, int m)
        {
            hour = h;
            minut = m;
        }
    };
    
  /**
   * Returns the larger value; on a tie n2 is returned, which is the same number.
   */
  public static int max_int(int n1, int n2)
  {
      if (n1 <= n2) return n2;
      else return n1;    
  }
    
  /**
   * Pads a number to at least two characters with a leading zero, e.g. 7 gives "07" and 12 stays
   * "12"; the time strings below rely on this fixed width.
   */
  private static String get2sym(int src)
    {
       String res = String.valueOf(src);
       if (res.length() < 2) res = "0" + res;
       return res;
    }
    
    /**
     * Seconds since midnight as a long, e.g. 13:05:30 gives 13*3600 + 5*60 + 30 = 47130; each term
     * is widened before multiplying.
     */
    public static long get_secs(int hour, int minute, int second)
    {
        return (long)hour*3600L + (long)minute*60L + (long)second;
    }
 
    /**
     * Fills the schedule record from the clock and two "HH:MM" strings: the first string sets the
     * finish fields and the second sets the begin fields; a null string leaves its fields
     * unchanged, which lets callers reuse values from an earlier call.
     */
    public static  void get_raspisanie_vars(Raspisanite_t rasp, String from_raspisanie_nowrite, String to_raspisanie_nowrite, int inc_seconds)
    {
        Time now = new Time();
        now.setToNow();
        // t_really is the unshifted current time in seconds since midnight, used by
        // set_alarm_custom to tell whether today's time has already passed.
        rasp.t_really = get_secs(now.hour, now.minute, now.second);
        // cur_msec holds seconds, not milliseconds, shifted by inc_seconds with no wrap at
        // midnight, e.g. 23:59:50 plus 20 gives 86410.
        rasp.cur_msec = rasp.t_really + inc_seconds;
        if (from_raspisanie_nowrite != null)
        {
            rasp.Hour_finish = getHour(from_raspisanie_nowrite);
            rasp.Minutes_finish = getMinute(from_raspisanie_nowrite);
            rasp.sec_finish = 0;
            rasp.sec_begin = inc_seconds;
            rasp.t_finish = get_secs(rasp.Hour_finish,rasp.Minutes_finish,0);
        }
        
        if (to_raspisanie_nowrite != null)
        {
            rasp.Hour_begin = getHour(to_raspisanie_nowrite);
            rasp.Minutes_begin = getMinute(to_raspisanie_nowrite);
            rasp.t_begin = get_secs(rasp.Hour_begin,rasp.Minutes_begin,0);
        }
        // Fixed end-of-day mark, 23*3600 + 59*60 + 59 = 86399.
        rasp.t_begin_23_59_59 = get_secs(23,59,59);      
    }
    

    
    /**
     * Decides whether the current time falls in the window where the camera service may be
     * stopped, and loads rasp.h, m, s and d with the next begin time and a day offset for
     * set_when_camservice_is_wake to schedule the wake-up.
     */
    public static boolean check_stop_camservice_by_raspisanie(Raspisanite_t rasp, String from_raspisanie_nowrite, String to_raspisanie_nowrite, int inc_seconds)
    {
        get_raspisanie_vars(rasp, from_raspisanie_nowrite, to_raspisanie_nowrite,   inc_seconds);
        
        // The wake-up target is always the begin time; only the day offset d depends on the branch
        // below.
        rasp.h = rasp.Hour_begin;
        rasp.m = rasp.Minutes_begin;
        rasp.s = 0;
        rasp.d = 0;

        
        boolean can_stop_camservice = false;
        // When begin is not earlier than finish, the stop window is the same-day span [finish,
        // begin], e.g. finish 08:00 (28800) and begin 20:00 (72000) with now 12:00 (43200) gives
        // true.
        if (rasp.t_begin >= rasp.t_finish)
        {
          if (rasp.cur_msec >= rasp.t_finish && rasp.cur_msec <= rasp.t_begin)
              can_stop_camservice = true; 
        }
        else
        {//   [Hour_finish, 24:00], [00:00, Hour_begin]
            // Otherwise the window wraps midnight: from finish to 24:00 and from 00:00 to begin.
            // Example finish 22:00, begin 06:00: at 23:00 the flag is set and the result is true;
            // at 03:00 the flag stays false and 10800 < 21600 gives true; at 12:00 the result is
            // false.
            boolean is_before_24_00 = false;
            if (rasp.cur_msec >= rasp.t_finish)
            { 
                is_before_24_00 = true;
            }
            
            if (!is_before_24_00 && rasp.cur_msec >= rasp.t_begin)
            {
                can_stop_camservice = false;
            }
            else {
                can_stop_camservice = true;     
            }
            
            // Only the part of the window before midnight needs tomorrow's date for the wake-up,
            // so d becomes 1 only in that case.
            if (is_before_24_00) rasp.d = 1;
        }
             
        return can_stop_camservice;
    }

    /**
     * Separators between date and time in film names: three spaces from get_datetime, two spaces
     * as the second choice in extract_time_from_film.
     */
    static final String separat_beetwen_date_and_time = "   ";
    static final String separat_beetwen_date_and_time2 = "  ";
    /**
     * Global error marker written by some preference-save failure paths.
     */
    public static int err = 0;
    
    /**
     * Parses the part before the first ':' as an int, e.g. "07:30" gives 7; a null string or a
     * non-numeric part returns 0.
     */
    public static int getHour(String time)
   {
        int i = 0;
        try
        {
            String hor = time.split(":")[0];
            hor.trim();
            i = Integer.valueOf(hor);
        }
        catch (Exception uret) {};
        return i;
   }

   /**
    * Parses the part after the first ':', e.g. "07:30" gives 30; with no ':' the index error is
    * caught and 0 is returned.
    */
   public static int getMinute(String time)
   {
        int i = 0;
        try
        {
            String hor = time.split(":")[1];
            hor.trim();
            i = Integer.valueOf(hor);
        }
        catch (Exception uret) {};
        return i;
   }

    /**
     * Paints the parent of the window's title view with bar_color; if the window has no title view
     * nothing changes, and any exception is ignored.
     */
    public static void Change_TitleColor(int bar_color, Activity activity)
    {
       try
       {
           View titleView = activity.getWindow().findViewById(android.R.id.title);
           if (titleView != null) 
           {
                ViewParent parent = titleView.getParent();
                if (parent != null && (parent instanceof View)) {
                                    View parentView = (View)parent;
               parentView.setBackgroundColor(bar_color);
                }
            }
       }
       catch (Exception ret){}
    } 
    
    /**
     * Looks up a TextView by id in the current layout, sets its text and makes that view the whole
     * content view; a missing view throws inside the try and nothing changes.
     */
    public static void Show_TextView(String st_warning, int r, Activity activity)
    {
        try
        {
            TextView textview = (TextView) activity.findViewById(r);
            textview.setText(st_warning);
            activity.setContentView(textview);
        }
        catch (Exception ret) 
        {}
        
    }
    
    public static void Show_tv(TextView tv, String atext, int color)
   {

      tv.setText(atext);
      tv.setTextColor(color);
   }



    
    /**
     * Removes duplicates in place and returns the new length. Each value is kept at its last
     * position, in original order, e.g. [3,5,3,7] with length 4 becomes [5,3,7] and returns 3; a
     * length of 0 returns 0.
     */
    public static int check_unic_int_arr(int[] arr_numbers, int len_arr)
   {
        // A single element is already unique, so the scan is skipped.
        if (len_arr == 1) return len_arr;

        int index = 0;
        int N1 = 0;
        int N2 = 0;
        for( int i = 0; i < len_arr; i++)
        {
            N1 = arr_numbers[ i];
            boolean unic = true;
            // The last element has nothing after it to match, so it is always kept and the loop
            // ends.
            if (i == len_arr-1)
            {
                arr_numbers[index] = N1;
                index++;
                break;
            }
            else
            {
                // An element is dropped when the same value appears anywhere later, so only its
                // final occurrence survives.
                for(int j = i+1; j < len_arr; j++)
                {
                    N2 = arr_numbers[ j];
                    if (N1 == N2)
                    {
                       unic = false;
                       break;
                    }
                }
                if (unic)
                {
                    arr_numbers[index] = N1;
                    index++;
                }
            }
        }
        len_arr = index;
        return len_arr;
    }
    
    /**
     * Example: Hour_Min(1, 30) gives 1*3600 + 30*60 = 5400.
     */
    public static int get_seconds_from_hm(Hour_Min t)
    {
        return get_sec_from_hms(t.hour, t.minut, 0);
    }
    
     /**
      * Drops the first character while the string starts with separab, e.g. ("--ab", "-") gives
      * "ab"; a separator longer than one character loses only one character per pass.
      */
     public static String del_front_chars(String src, String separab)
   {
        int pos1 = src.indexOf(separab);
        while (pos1 == 0)
        {
            src = src.substring(pos1 + 1);
            pos1 = src.indexOf(separab);
        }
        return src;
   }

   /**
    * Splits a space-separated list into out_arr_numbers, keeps only positive ints, then removes
    * duplicates with check_unic_int_arr. Example "4 0 7 4" keeps 4, 7, 4 and ends as [7,4] with
    * count 2.
    */
   public static int parsing_stroka_of_numbers(String stroka_of_numbers, int[] out_arr_numbers, int Max_all_canals)
   {
       int res_cn_real_canals = 0;
       try
       {
        String stroka = stroka_of_numbers;
        stroka.trim();
        String st_canal;
        int canal = 0;
        boolean ok_canal;
        int pos0 = 0;
        // The loop ends once the else branch below assigns the empty literal, after the last token
        // has been handled; empty tokens from double spaces fail to parse and are skipped.
        while (stroka != "")
        {
            int pos1 = stroka.indexOf(" ");
            if (pos1 != -1)
                st_canal = stroka.substring(pos0, pos1);
            else st_canal = stroka;
            ok_canal = false;
            try
            {
             st_canal.trim();
             canal = Integer.parseInt(st_canal);
             if (canal > 0) ok_canal = true;
            }
            catch (Exception e) {};
           if (ok_canal)
           {
               // The value is written before the bound test, so the array needs Max_all_canals + 1
               // slots; once the count reaches the limit, later numbers overwrite the slot at that
               // index.
               out_arr_numbers[res_cn_real_canals] = canal;
               if (res_cn_real_canals < Max_all_canals) res_cn_real_canals++;
           }
           if (pos1 != -1)
           {
               stroka = stroka.substring(pos1+1);
               stroka.trim();
           }
           else stroka = "";
        }
       }
       catch (Exception e){};
       // Runs even after an exception, on whatever count was reached, so the result never holds
       // duplicates.
       res_cn_real_canals = check_unic_int_arr(out_arr_numbers, res_cn_real_canals);
       return res_cn_real_canals;
       
   }

   /**
    * Inverse of parsing_stroka_of_numbers: each number is followed by one space, e.g. [5,12] gives
    * "5 12 ".
    */
   public static String Syntez_stroka_of_numbers_from_arr(int[] arr_numbers, int len_arr)
   {
       String stroka = "";
       for (int i = 0; i < len_arr; i++)
       {
           stroka = stroka + arr_numbers[i] + " ";
       }
       return stroka;
   }

    
    
    /**
     * Inserts defis after the first group1 characters, then after every group characters. Example
     * ("ABCDEFGHIJ", '-', 4, 3) gives "ABCD-EFG-HIJ"; no separator is ever added after the last
     * character; on any exception src is returned unchanged.
     */
    public static String insert_defis(String src, char defis, int group1, int group)
   {
   /*
    Возвращает строку в виде XXXX-XXXX
   
	*/
	
	try
	{
        String s="";
        int k = 0;
        int i_last = src.length();
        for (int i = 0; i < i_last; i++)
        {
            s += String.valueOf( src.charAt(i) );
            // The first separator goes after index group1-1 and resets the group counter, so later
            // groups are counted from it.
            if (i == group1 - 1 && i < i_last-1)
            {
                s = s + defis;
                k = 0;
            }
            else k++;
            // The i >= group1 test stops group-sized breaks inside the first group even when group
            // is smaller than group1.
            if (k == group  &&  i >= group1  &&  i < i_last-1  )
            {
               s = s + defis;
               k = 0;
            }
        }
       return s;
   
   }
   catch (Exception e)
   {
       return src;
   }
   
}
    
    
    /**
     * Wraps an index into [0, len_arr): too large gives 0 and negative gives the last index, e.g.
     * with length 5, index 5 gives 0, index -1 gives 4, and index 7 also gives 0.
     */
    public static int get_legal_index(int len_arr, int index)
    {
        if (index >= len_arr) index = 0;
        else if (index < 0)
            index = len_arr - 1;
        return index;
    }
    
        /**
         * Reduces a serial to a short numeric code: it appends '9', upper-cases, and sums char
         * codes with weights 1, 10, 100, then 1000 for every later character. Example "12" becomes
         * "129": 49 + 50*10 + 57*100 = 6249, and mod 1000 gives 249, passed to GetNumberingCode. A
         * null serial is caught and returns "".
         */
        public static String GetNumberingCode_IMEI(String serial, int mod_divider)
   {
     String st = "";
     try
     {
         long sum = 0;
         serial = serial.trim();
         serial = serial + '9';
         String SYMS = serial.toUpperCase();
         int mult = 1;
         int len_arr = SYMS.length();
         int id,i;

         int added=0;
         for(i=0; i < len_arr; i++)
         {
             added = (int)SYMS.charAt(i);
             sum = sum + added*mult;
             // The weight grows only during the first three characters, so every character from
             // the fourth on weighs 1000.
             if (i < 3) mult= mult*10;
         }
         id = (int)(sum%mod_divider);
	 
	 // A divider of 1000 selects the 12-digit dashed code; any other divider selects the 8-digit
	 // form.
	 if (mod_divider == 1000)
	 {
		return GetNumberingCode(id, 0);
	 }
	
         return GetNumberingCode_8(id, 0);
     }
     catch (Exception e) {};
     return st;
   }
   
   /**
    * Builds a 12-digit code "DDDDDD-DDDDDD" from residues of n = (id + 10000 + cn_IPcams) * 18.
    * Because n is a multiple of 18, its residues mod 9, 3 and 6 are always 0. Example id 249: n =
    * 184482 gives "002242-009759".
    */
   public static String GetNumberingCode(int id, int cn_IPcams)
   {
     final int MAX_CHARS = 12;
     int[] sym = new int[MAX_CHARS];
     String st = "";
     try
     {
         // The product is computed in int before widening to long, which is ample for ids from the
         // 0-999 range used here.
         long n = (id+10000 + cn_IPcams)* 18;
         int i;
         
         sym[0] = (int)(n%9);
         sym[1] = (int) (n%3);
         sym[2] = (int) (n%8);
         sym[3] = (int) (n%4);
         sym[4] = (int) (n%7);
         sym[5] = (int) (n%5);
         sym[6] = (int) (n%6);
         sym[7] = (int) (n%3);
         
         // The last four digits are nines' complements of digits 0, 2, 4 and 6, e.g. 2 becomes 7.
         sym[8] = (9 - sym[0]);
         sym[9] = (9 - sym[2]);
         sym[10] = (9 - sym[4]);
         sym[11] = (9 - sym[6]);

        for (i=0; i < MAX_CHARS; i++)
        {
            st = st + sym[i];
          if (i == 5) st = st + '-';
        }
         
         return st;
     }
     catch (Exception e) {};
     return st;
   }
   
    /**
     * Same residues as GetNumberingCode, but emits eight digits: digit 6 (0 replaced by 9), digits
     * 5 and 4, then digits 7 to 11. Digit 6 is always 0, so the code always starts with 9; id 249
     * gives "92409759".
     */
    public static String GetNumberingCode_8(int id, int cn_IPcams)
   {
     final int MAX_CHARS = 12;
     int[] sym = new int[MAX_CHARS];
     String st = "";
     try
     {
         long n = (id+10000 + cn_IPcams)* 18;
         int i;
         
         sym[0] = (int)(n%9);
         sym[1] = (int) (n%3);
         sym[2] = (int) (n%8);
         sym[3] = (int) (n%4);
         sym[4] = (int) (n%7);
         sym[5] = (int) (n%5);
         sym[6] = (int) (n%6);
         sym[7] = (int) (n%3);
         
         sym[8] = (9 - sym[0]);
         sym[9] = (9 - sym[2]);
         sym[10] = (9 - sym[4]);
         sym[11] = (9 - sym[6]);

	 int a1 = sym[6];
	 if (a1 == 0) a1 = 9;
	 //sym[6] sym[5] sym[4] 7 8 9 10 11
	 st = st + a1;
	 st = st + sym[5];
	 st = st + sym[4];
	 for (i=7; i < MAX_CHARS; i++)
        {
            st = st + sym[i];
        }
         return st;
     }
     catch (Exception e) {};
     return st;
   }
   
   /**
    * Concatenates the pieces left after splitting on separ; String.split treats separ as a regular
    * expression, so "." would match every character. Example ("1234-5678", "-") gives "12345678".
    */
   public static String delete_separabels(String src, String separ)
   {
       String correct_code = "";
        String[] sub = src.split(separ);

        for( int i = 0; i < sub.length; i++)
        {
            correct_code += sub[i];
        }
        
        return correct_code;
   }
   
   
   /**
    * Splits src on a single character into sub, skipping empty pieces, and returns how many slots
    * were filled. Pieces beyond sub.length are dropped, e.g. "a,,b,c" with two slots gives
    * ["a","b"] and 2; a null src is caught and returns 0.
    */
   public static int split_stroka(String src, char separ, String[] sub)
   {
          int i = 0;
   try
   {
     src.trim();
     String res = "";
     int i_last = src.length();
     for (int i1 = 0; i1 < i_last; i1++)
     {
       if (src.charAt(i1) != separ)
           res = res + String.valueOf( src.charAt(i1) );
       else if (!res.equalsIgnoreCase("") && i < sub.length)
       {
        sub[i] = res;
        res = "";
        i++;
       }
     }
     // Flushes the final piece, which has no trailing separator to trigger the branch above.
     if (!res.equalsIgnoreCase("") && i < sub.length)
     {
        sub[i] = res;
        i++;
     }
   }
   catch (Exception e)
   {
     i = 0;
   }
     return i;
   }
   
   /**
    * Joins the first real_len_arr entries with separ and no trailing separator, e.g. (":",
    * ["a","b"], 2) gives "a:b"; a length of 0 gives "".
    */
   public static String syntez_all_stroka_from_arr(String separ, String[] sub, int real_len_arr)
   {
       String res = "";
       int i_last = real_len_arr - 1;
        for (int i = 0; i <= i_last; i++)
        {
            res += sub[i];
            if (i < i_last) res += separ;
        }
        return res;
   }
   
    /**
     * Converts a frame laid out as a full luma plane followed by interleaved chroma pairs at
     * quarter resolution into one int per pixel. It returns early when an array is null or shorter
     * than width*height. The chroma reads need the frame to be 1.5 times that size, and a shorter
     * frame stops at the first out-of-range read, leaving the rest of out unchanged.
     */
    public static void decodeYUV(int[] out, byte[] fg, int width, int height)
     {
       int sz = width * height;
       if (out == null) return;
       if (out.length < sz) return;
       if (fg == null) return;
       if (fg.length < sz) return;

         int pixPtr = 0;
         int jDiv2 = 0;
         int R = 0, G = 0, B1 = 0;
         int cOff;
         int w = width;
         int h = height;
         int i,j;
         int Y = 0, Cr = 0, Cb = 0;

      try
      {
         for(j = 0; j < h; j++)
         {
             pixPtr = j * w;
             jDiv2 = j >> 1;
             for(i = 0; i < w; i++)
             {
                 Y = fg[pixPtr];
                 if (Y < 0) Y += 255;

                 // Chroma is fetched only on even columns and reused for the odd column that
                 // follows, and rows share chroma in pairs through jDiv2.
                 if((i & 1) != 1)
                 {
                     // Example with width 4 and height 2 (sz 8): row 1, column 2 gives jDiv2 0 and
                     // cOff = 8 + 0 + 2 = 10, and the next byte holds the second chroma value.
                     cOff = sz + jDiv2 * w + (i >> 1) * 2;
                     Cb = fg[cOff];
                     if (Cb < 0) Cb += 127;
                     else Cb -= 128;

                     Cr = fg[cOff + 1];
                     if(Cr < 0) Cr += 127;
                     else Cr -= 128;
                 }

                 // Shift-only approximation of Y + 1.40625*Cr (1 + 1/4 + 1/8 + 1/32), clamped to
                 // 0..255 below.
                 R = Y + Cr + (Cr >> 2) + (Cr >> 3) + (Cr >> 5);
                 
                 if(R < 0)
                     R = 0;
                 else if(R > 255) R = 255;

                 // Approximates Y - 0.15625*Cb - 0.28125*Cr using shifts only.
                 G = Y - (Cb >> 2) + (Cb >> 4) + (Cb >> 5) - (Cr >> 1) + (Cr >> 3) + (Cr >> 4) + (Cr >> 5);
                 if(G < 0)
                     G = 0;
                 else if(G > 255) G = 255;

                 // Approximates Y + 1.765625*Cb (1 + 1/2 + 1/4 + 1/64).
                 B1 = Y + Cb + (Cb >> 1) + (Cb >> 2) + (Cb >> 6);
                 if(B1 < 0)
                     B1 = 0;
                 else if(B1 > 255) B1 = 255;

                 // Packs opaque alpha with blue in bits 16-23, green in bits 8-15 and red in the
                 // low byte.
                 out [pixPtr++] = 0xff000000 + (B1 << 16) + (G << 8) + R;
             }

         }


      }
      catch (Exception e){};

     }
    
   /**
    * int version of get_secs for the film-name parser; values stay below 24*3600 there.
    */
   private static int get_sec_from_hms(int h, int m, int s)
   {
       return h*3600 + m*60 + s;
   }

   
  /**
   * Reads the two characters before "h ", before "m " and before the first "s" as numbers, e.g.
   * "13h 05m 09s.avi" gives 13*3600 + 5*60 + 9 = 47109. A missing marker or unparsable digits
   * gives -1.
   */
  public static int get_secondes_from_filename(String st_film_name)
  {
      int res = -1;
      int pos1 = st_film_name.indexOf("h ");
      int pos2 = st_film_name.indexOf("m ");
      // This is the first 's' anywhere in the string, so an earlier 's' in a folder or prefix
      // changes which two characters are read.
      int pos3 = st_film_name.indexOf("s");
      try
      {
          if (pos1 != -1 && pos2 != -1 && pos3 != -1)
          {
        int h = Integer.valueOf(st_film_name.substring(pos1-2, pos1-2+2));
        int m = Integer.valueOf(st_film_name.substring(pos2-2, pos2-2+2));
        int s = Integer.valueOf(st_film_name.substring(pos3-2, pos3-2+2));
        res = get_sec_from_hms(h,m,s);
          }
      }
      catch (Exception e){};
      
     
      return res;
  }
   
  /**
   * Formats the current time, shifted by inc_sec seconds, as "HHh MMm SSs", e.g. 9:05:03 gives
   * "09h 05m 03s", the pattern get_secondes_from_filename reads back.
   */
  public static String get_cur_time(int inc_sec)
  {
      Time now = new Time();
        now.setToNow();
        if (inc_sec != 0)
          {
             long ms = now.toMillis(false);
               // inc_sec*1000 is computed in int before adding, which stays in range for shifts
               // below about 24 days.
               ms += inc_sec*1000;
               now.set(ms);
        }
           String st_time = get2sym(now.hour) + "h " + get2sym(now.minute) + "m " + get2sym(now.second) + "s";
           return st_time;
  }
  
  /**
   * Same format as get_cur_time but from the caller's Time; a non-zero shift also moves the
   * caller's object.
   */
  public static String get_cur_time_from_time(Time now, int inc_sec)
  {
        if (inc_sec != 0)
          {
             long ms = now.toMillis(false);
               ms += inc_sec*1000;
               now.set(ms);
        }
           String st_time = get2sym(now.hour) + "h " + get2sym(now.minute) + "m " + get2sym(now.second) + "s";
           return st_time;
  }
 
  /**
   * The result depends only on ms + inc_sec; the setToNow call is overwritten by set.
   */
  public static String get_cur_time_from_ms(long ms, int inc_sec)
  {
          Time now = new Time();
        now.setToNow();
          now.set(ms + inc_sec*1000);
           String st_time = get2sym(now.hour) + "h " + get2sym(now.minute) + "m " + get2sym(now.second) + "s";
           return st_time;
  }
  
  
  
  
  public static Time get_time_now()
  {
          Time now = new Time();
        now.setToNow();
        return now;
  }
  
  public static long get_msec_now()
  {
          Time now = new Time();
        now.setToNow();
          long ms = now.toMillis(false);
          return ms;
  }
  
  /**
   * Today's date shifted by dec_cn_days whole days, formatted as yyyy-MM-dd; positive values move
   * forward and -1 gives yesterday. Any exception returns "".
   */
  public static String get_calendar_date(int dec_cn_days)
  {
      String currentDateandTime = "";
      try
      {
        Calendar cal = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
  
    // Days are converted with long literals, so large offsets do not overflow int.
    long milliseconds = dec_cn_days * 86400L * 1000L;//24 * 60 * 60 * 1000;
    long cur_msec = cal.getTimeInMillis();
      cal.setTimeInMillis(cur_msec + milliseconds);
   currentDateandTime = sdf.format(cal.getTime());
      }
      catch (Exception e){};
      
   return currentDateandTime;
  }

 
    
/**
 * Builds "date<3 spaces>time". The date and time parts are computed separately, so a seconds shift
 * that crosses midnight does not move the date; on an exception the epoch milliseconds are
 * returned instead.
 */
public static String get_datetime(int inc_sec, int dec_cn_days)
{
    String res = "";
    try
    {
       String st_time = get_cur_time(inc_sec);
      String currentDateandTime = get_calendar_date(dec_cn_days);
        res = currentDateandTime + separat_beetwen_date_and_time + st_time;
    }
    catch (Exception e)
    {
        res = String.valueOf(System.currentTimeMillis());
    }
    
    return res;
}
  /**
   * Takes the time from the given Time, which is shifted in place, but the date always comes from
   * the current calendar day.
   */
  public static String get_datetime_from_time(Time now, int inc_sec, int dec_cn_days)
{
    String res = "";
    try
    {
       String st_time = get_cur_time_from_time(now, inc_sec);
      String currentDateandTime = get_calendar_date(dec_cn_days);
        res = currentDateandTime + separat_beetwen_date_and_time + st_time;
    }
    catch (Exception e)
    {
        res = String.valueOf(System.currentTimeMillis());
    }
    
    return res;
}
    
/**
 * Returns the path from the first three-space separator (or else the first two-space one) to the
 * end, separator spaces included; with neither present, the whole path is returned.
 */
public static String extract_time_from_film(String filmpath)
{
    int pos1 = filmpath.indexOf( separat_beetwen_date_and_time );
    if (pos1 == -1) pos1 = filmpath.indexOf( separat_beetwen_date_and_time2 );
    String s;
    if (pos1 != -1)
    {
       s = filmpath.substring(pos1);
        s.trim();
    }
    else s=filmpath;
    
    return s;
}
   
/**
 * Scales bm to newWidth x newHeight (note that height comes first in the parameters), optionally
 * rotating by angle about the centre first; returns null when the input is null or creation fails.
 */
public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth, int angle) {
     Bitmap resizedBitmap = null;
     try
     {
         int width = bm.getWidth();
         int height = bm.getHeight();
         float scaleWidth = ((float) newWidth) / width;  
         float scaleHeight = ((float) newHeight) / height;  
         // create a matrix for the manipulation  
         Matrix matrix = new Matrix();  
         // resize the bit map  
        
         if (angle != 0)
         {
            // With a rotation the two scale factors are computed from the swapped target sizes.
            matrix.postRotate(angle, width/2, height/2);
            
            scaleWidth = ((float) newHeight) / width;  
            scaleHeight = ((float) newWidth) / height;
         }
        
         matrix.postScale(scaleWidth, scaleHeight);  

         // recreate the new Bitmap  
         resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
     }
     catch (Exception e) {}
         return resizedBitmap;
    }  
    
/**
 * Returns the input bitmap when size and angle already match, otherwise the transformed copy; null
 * input gives null, and a failed transform also yields null because getResizedBitmap returns null.
 */
public static Bitmap  resize_bitmap_ifneed(Bitmap bitmap, int newWidth, int newHeight, int angle)
{
    Bitmap mybm = null;
    
    try
    {
        if (bitmap == null)  return mybm;
        // Any non-zero angle forces a new bitmap even when the size already matches.
        boolean resize = (newWidth != bitmap.getWidth()) || (newHeight != bitmap.getHeight()) || angle != 0;
        if (resize)
         {
           mybm = getResizedBitmap(bitmap, newHeight, newWidth, angle);
           bitmap = mybm;
         }
    }
    catch (Exception e) {};
    return bitmap;        
}
    
    /**
     * Maps ringer modes to 0 for vibrate and 1 for normal; every other mode, such as silent, maps
     * to 2.
     */
    public static int what_ringer_constant(int ring_mode)
	{
		switch (ring_mode) 
		{
		case AudioManager.RINGER_MODE_VIBRATE : return 0;
		case AudioManager.RINGER_MODE_NORMAL : return 1;
		}
		
		return 2;
	}


 private static void release_mMediaPlayer(MediaPlayer mMediaPlayer)
 {
     if (mMediaPlayer !=null)
     {
        try
        {
     		mMediaPlayer.release();
        }
        catch (Exception rele) {}
    }
  }

 /**
  * Any of the four listed detection-tuning keys switches Vars.dtc_mode to 1 and stores it as a
  * string preference.
  */
 public static  void after_changed_SeekBarPreference(String AKey) 
   {
      if (AKey.equalsIgnoreCase("minimal_Continuous_duration_msec") || AKey.equalsIgnoreCase("min_height_object_as_part_of_frame100")
              || AKey.equalsIgnoreCase("porog_dtc_recognition_procent100") || AKey.equalsIgnoreCase("fps_dtc"))
      {
          Vars.dtc_mode = 1;
              Save_preferences("dtc_mode", "" + Vars.dtc_mode);
      }
   }
 
 /**
  * Writes a string through Vars.myprefs and does nothing while that field is null, so get_my_pref
  * must have been assigned to it first; commit writes synchronously.
  */
 public static void Save_preferences(String AKey, String newvalue)
 {
    if (Vars.myprefs != null) 
    {
      try
      {
       SharedPreferences.Editor updater = Vars.myprefs.edit();
       updater.putString(AKey, newvalue);
       // commit blocks until the value is on disk, so a later read from another component sees it.
       updater.commit();
      }
      catch (Exception e) {};
    }
 }
 
 
 /**
  * int counterpart of Save_preferences with the same Vars.myprefs precondition.
  */
 public static void Save_int_preferences(String AKey, int newvalue)
 {
    if (Vars.myprefs != null) 
    {
      try
      {
        SharedPreferences.Editor updater = Vars.myprefs.edit();
       updater.putInt(AKey, newvalue);
       updater.commit();
      }
      catch (Exception e) {};
    }
 }
 
 
    
    /**
     * Holds the text of the last exception caught in get_my_pref.
     */
    public static String s_err = "";
    public static final int ProgressBar_HEIGHT_SHORT = 50;
   public static final int ProgressBar_WIDTH_SHORT = 160;
   
    public static final int ProgressBar_HEIGHT_LONG = 18;
   public static final int ProgressBar_WIDTH_LONG = 220;
    
   
   /**
    * The same character that check_stroka_has_digit returns when no digit 0-4 is found.
    */
   static final char WHEN_no_digit_char = '#';

  /**
   * Variant that writes to a given preferences object instead of Vars.myprefs; null prefs does
   * nothing.
   */
  public static void Save_int_preferences(SharedPreferences myprefs, String AKey, int newvalue)
  {
    if (myprefs!=null) {
      try
      {
        SharedPreferences.Editor updater = myprefs.edit();
        updater.putInt(AKey, newvalue);
        updater.commit();
      }
      catch (Exception e)
      {
    	err=0;
      }
    }
  }

  /**
   * String variant with an explicit preferences object; failures are ignored.
   */
  public static void Save_preferences(SharedPreferences myprefs, String AKey, String newvalue)
  {
    if (myprefs!=null) {
      try
      {
        SharedPreferences.Editor updater = myprefs.edit();
        updater.putString(AKey, newvalue);
        updater.commit();
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Boolean variant on Vars.myprefs; does nothing while Vars.myprefs is null.
   */
  public static void Save_bool_preferences(String AKey, boolean newvalue)
  {
    if (Vars.myprefs!=null) {
      try
      {
        SharedPreferences.Editor updater = Vars.myprefs.edit();
        updater.putBoolean(AKey, newvalue);
        updater.commit();
      }
      catch (Exception e)
      {
    	err=0;
      }
    }
  }
  
  /**
   * Long variant on Vars.myprefs; does nothing while Vars.myprefs is null.
   */
  public static void Save_long_preferences(String AKey, long newvalue)
  {
    if (Vars.myprefs!=null) {
      try
      {
        SharedPreferences.Editor updater = Vars.myprefs.edit();
        updater.putLong(AKey, newvalue);
        updater.commit();
      }
      catch (Exception e)
      {
      }
    }
  }
  
  /**
   * True when the device model contains "_7S", matched case-sensitively through check_device_ij5.
   */
  public static boolean check_device_s7()
  {
    final String dev_7="_7S";
    boolean res=check_device_ij5(dev_7);
    return res;
  }
  
  /**
   * Case-sensitive substring test on Vars.DevModel, which must not be null because nothing here
   * catches the exception.
   */
  public static boolean check_device_ij5(String devname)
  {
    boolean res=false;
    String j5=devname;
    String dev=Vars.DevModel;
    if (dev.indexOf (j5)!=-1) res=true;
    return res;
  }
  
  /**
   * True when the model contains the fixed marker "4034D".
   */
  public static boolean check_device_alca()
  {
    final String devname="4034D";
    
    boolean res=check_device_ij5(devname);
    return res;
  }
  
  /**
   * Upper-cases the model and returns true if it contains any of four fixed markers; the markers
   * are upper-cased too, so the match is case-insensitive.
   */
  public static boolean check_device_SAMSUNG()
  {
    boolean res=false;
    final String MICROMAX_Q415="MICROMAX Q415";
    final String SAMSUNG="GT-".toUpperCase();
    final String SAMSUNG2="SM-".toUpperCase();
    final String SAMSUNG3="SAMSUNG".toUpperCase();
    
    String dev=Vars.DevModel.toUpperCase();
    {
      int pos;
      pos=dev.indexOf (SAMSUNG);
      if (pos!=-1) res=true;
    else if (dev.indexOf (MICROMAX_Q415)!=-1) res=true;
    else if (dev.indexOf (SAMSUNG2)!=-1) res=true;
    else if (dev.indexOf (SAMSUNG3)!=-1) res=true;
    
    }
    return res;
  }
  
  /**
   * Always returns false.
   */
  public static boolean check_device_SAMSUNG6____()
  {
    boolean res=false;
    return res;
  }
  
  /**
   * True when the upper-cased model contains the same brand marker used as the fourth test in
   * check_device_SAMSUNG.
   */
  public static boolean check_device_SAMSUNG6()
  {
    boolean res=false;
    final String SAMSUNG="SAMSUNG".toUpperCase();
    String dev=Vars.DevModel.toUpperCase();
    if (dev.indexOf (SAMSUNG)!=-1) res=true;
    return res;
  }
  
  /**
   * Keeps the text before the first space when that space is at index 1 or later, e.g. "ABC 123"
   * gives "ABC"; with no space, or a space at index 0, src is returned unchanged.
   */
  public static String correct_dev_model(String src)
  {
    String separab=" ";
	  String res=src;
	  try
	  {
	    src.trim();
	    int pos1=src.indexOf (separab);
	    if (pos1>=1)
	    {
	      res=src.substring (0,pos1);
	      res.trim();
	    }
		}
		catch (Exception e) {}
		return res;
  }
  
  /**
   * Broadcasts st_Action with six ints and three strings under fixed "broadcast_*" keys; receivers
   * must read the same keys. A null context sends nothing.
   */
  public static void publish_postmess(String st_Action , Context context,
                                       int broadcast_who_sender,
                                       int broadcast_code_message,
                                       int broadcast_param,
                                       int broadcast_param2,
                                       int broadcast_param3,
                                       int broadcast_param4,
                                       int broadcast_param5,
                                       int broadcast_param6,
                                       String broadcast_st_param,
                                       String broadcast_st_param2,
                                       String broadcast_st_param3)
  {
    try
    {
      Intent i  = null;
      i=new Intent (st_Action);
      Bundle b=new Bundle();
      b.putInt   ("broadcast_who_sender"    , broadcast_who_sender   );  
      b.putInt   ("broadcast_code_message"  , broadcast_code_message); 
      b.putInt   ("broadcast_param"         , broadcast_param        );  
      b.putInt   ("broadcast_param2"        , broadcast_param2       );  
      b.putInt   ("broadcast_param3"        , broadcast_param3       );
      b.putInt   ("broadcast_param4"        , broadcast_param4       );
      b.putInt   ("broadcast_param5"        , broadcast_param5       );
      b.putInt   ("broadcast_param6"        , broadcast_param6       );
      b.putString("broadcast_st_param"      , broadcast_st_param     );
      b.putString("broadcast_st_param2"     , broadcast_st_param2    );
      b.putString("broadcast_st_param3"     , broadcast_st_param3    );
      i.putExtras (b);
      // The intent is built before the null check, so a null context only skips the send.
      if (context !=null)
      {
    	  context.sendBroadcast (i);
      }
    }
    catch (Exception e){;}
  }
  
  /**
   * Reloads Vars.myprefs from the default file first, which gives the save below a target, then
   * stores the flag in Vars and under "need_AlarmService_flag".
   */
  public static void set_need_AlarmService_flag(Context context,int flag)
  {
    try
    {
      Vars.myprefs=MyU.get_my_pref (context,null);
      Vars.need_AlarmService_flag=flag;
      MyU.Save_int_preferences ("need_AlarmService_flag",flag);
    }
    catch (Exception e)
    {
    	;
    }
  }
  
  /**
   * Returns the named preferences file (or the default file when the name is null) in private
   * mode, using the application context held by MyClassApplication. Returns null when no context
   * is available or the lookup throws; the exception text goes to s_err.
   */
  public static SharedPreferences get_my_pref (Context context, String name_pref_file)
  {
    SharedPreferences res=null;
    Context context_app=MyClassApplication.context;
    // Fallback when the static context has not been set: a newly constructed application object is
    // asked for its context, and a null result leaves res null.
    if (context_app==null)
    {
      MyClassApplication app=new MyClassApplication();
      context_app=app.getApplicationContext();
    }
    if (context_app!=null)
    {
      
      try
      {
        String name_pref=name_pref_file;
        int mode=Context.MODE_PRIVATE;
        if (name_pref==null) name_pref="pref_90351112019";
        res=context_app.getSharedPreferences (name_pref,mode);
      }
      catch (Exception e)
      {
        s_err=e.toString();
      }
     }
    return res;
  }
  
  /**
   * Free megabytes on the filesystem holding path_sd, or -1 for a null path or any error.
   */
  public static float get_megAvailable_SD(String path_sd)
  {
    float f_megAvailable=-1;
    if (path_sd!=null)
    {
      StatFs stat;
      try
      {
        stat = new StatFs(path_sd);
        // The block count is widened before multiplying, so large volumes do not overflow int,
        // e.g. 4096 bytes * 1,000,000 blocks gives 4,096,000,000 bytes, about 3906.25 MB.
        long bytesAvailable=stat.getBlockSize() *(long)stat.getAvailableBlocks();
        float megAvailable = bytesAvailable / (1024f * 1024f);
        f_megAvailable=megAvailable;
      }
      catch (Exception exception){}
    }
    return f_megAvailable;
  }
  
  /**
   * Cancels the broadcast alarm for ALARM_ACTION by rebuilding the same PendingIntent (request
   * code 0, no flags); the system matches on action and request code, so this pairs with
   * prep_alarmManager.
   */
  public static void cancel_alarmManager(Context context,String ALARM_ACTION)
  { 
    AlarmManager am;   
    try
    {
      am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      Intent intentToFire = new Intent(ALARM_ACTION);
      PendingIntent alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentToFire, 0); 
      am.cancel(alarmIntent);
    }
    catch (Exception e) {}
  }
  
  /**
   * Stops the repeating watchdog alarm: clears the need flag, optionally broadcasts the alarm
   * action once with sender 2 and blank strings, then cancels the alarm set by prep_alarmManager.
   */
  public static void cancel_alarmManager(Context context,boolean send_publish)
  { 
    String ALARM_ACTION="ACTION_ALARM_9035111303";
    try
    {
      set_need_AlarmService_flag(context,0);
      if (send_publish==true)
      {
        // Receivers of this action see broadcast_who_sender 2 and all other ints 0.
        publish_postmess (ALARM_ACTION, context, 2, 0, 0, 0, 0, 0, 0, 0, " " , " " , " " );
      }
      cancel_alarmManager(context,ALARM_ACTION);
    }
    catch (Exception e) {}
  }
  
  /**
   * When yes_run is true, schedules a one-shot wake-up broadcast at rasp.h:rasp.m:rasp.s, moved to
   * tomorrow when rasp.d is positive; these fields come from check_stop_camservice_by_raspisanie.
   * Otherwise cancels that alarm; request code 0 with the same action lets the cancel match.
   */
  @SuppressLint("NewApi")
  public static void set_when_camservice_is_wake(Context context, Raspisanite_t rasp,boolean yes_run)
  { 
    String ALARM_ACTION="ACTION_ALARM_raspisanie_9035111304";
    AlarmManager am;   

    try
    {
      am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      Intent intentToFire = new Intent(ALARM_ACTION);
      PendingIntent alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentToFire, 0);
      String mess_set="";
      int true_lec_alarm=AlarmManager.RTC_WAKEUP; 
      if (yes_run==true)
      {
        Calendar calendar = Calendar.getInstance();   
        long cur_ms=System.currentTimeMillis();
        calendar.setTimeInMillis (cur_ms);
        
        int curDay=calendar.get (Calendar.HOUR_OF_DAY);
        
        int set_day=rasp.h;
        
        // Only the hour, minute and second fields are replaced, so the date stays today unless the
        // day offset adds one.
        calendar.set (Calendar.HOUR_OF_DAY, set_day);
        
        // a positive day offset moves the wake-up to tomorrow
        if (rasp.d >0) calendar.add (Calendar.DATE,1);
        
        calendar.set(Calendar.MINUTE, rasp.m);  
        calendar.set(Calendar.SECOND, rasp.s);  
        
        long tick_wake=calendar.getTimeInMillis();   
        // set replaces any earlier alarm with the same PendingIntent, so only one wake-up is
        // pending at a time.
        am.set(true_lec_alarm, tick_wake, alarmIntent);
      }
      else  
      {  
        am.cancel(alarmIntent); 
      }   
      if (yes_run==true) mess_set=rasp.mess_set;
      else mess_set=rasp.mess_canceled;
    }
    catch (Exception e) {}
  }
  
  /**
   * Always returns true.
   */
  public static boolean check_free_version_app2()
  {
    boolean res=true;
    return res;
  }
  
  public static boolean check_free_version_app()
  {
    boolean res=true;
    return res;
  }
  
  /**
   * Thin wrapper that looks up a string resource through gs.
   */
  public static String gs_EN(Context context,String nameid)
  {
    return gs(context, nameid);
  }
  
  public static int gr_EN(Context context, String nameid,String typeresource)
  {
    return gr(context, nameid, typeresource);
  }
  
  /**
   * Resolves a resource id from its name and type inside this package; returns 0 when no such
   * resource exists or the lookup throws. The gd, gcol, gxml, ganim, gmenu, gl, garr, gid and gv
   * helpers all delegate here with a fixed type.
   */
  public static int gr(Context context, String nameid,String typeresource)
  {
    int i=0;
    try
    {
      i=context.getResources ().getIdentifier (nameid,typeresource, context.getPackageName ());
    }
    catch (Exception e) {}
    
    return i;
  }
  
  /**
   * Drawable id by name, or 0 if none exists.
   */
  public static int gd(Context context,String nameid)
  {
    int i=0;
    try
    {
      i=gr(context,nameid,"drawable");
    }
    catch (Exception e) {}
    return i;
  }
  
  public static int gcol(Context context,String nameid)
  {
    int i=0;
    try
    {
      i=gr(context,nameid,"color");
    }
    catch (Exception e) {}
    return i;
  }
  
  public static int gxml(Context context,String nameid)
  {
    int i=0;
    try
    {
      i=gr(context,nameid,"xml");
    }
    catch (Exception e) {}
    return i;
  }
  
  public static int ganim(Context context,String nameid)
  {
    int i=0;
    try
    {
      i=gr(context,nameid,"anim");
    }
    catch (Exception e) {}
    return i;
  }
  
  public static int gmenu(Context context,String nameid)
  {
    int i=0;
    try
    {
      i=gr(context,nameid,"menu");
    }
    catch (Exception e) {}
    return i;
  }
  
  /**
   * Text of the named string resource; an unknown name resolves to id 0, getString throws, and ""
   * is returned.
   */
  public static String gs(Context context,String nameid)
  {
    int i;
    String res="";
    try
    {
      i=gr(context,nameid,"string");
      res=context.getString (i);
    }
    catch (Exception e) {};
    return res;
  }
  
  public static int gl(Context context,String nameid)
  {
    int i=0;
    try
    {
      i=gr(context,nameid,"layout");
    }
    catch (Exception e) {}
    return i;
  }
  
  public static int garr(Context context,String nameid)
  {
    int i=0;
    try
    {
      i=gr(context,nameid,"array");
    }
    catch (Exception e) {}
    return i;
  }
  
  /**
   * Finds a view in the activity by its id name; null when the name or view is missing.
   */
  public static View gv(Activity activity,String nameid)
  {
    View view=null;
    try {
      int i=gr(activity,nameid,"id");
      view=activity.findViewById(i);
    } catch (Exception e) {;}
    return view;
  }
  
  /**
   * Dialog variant: the id is resolved through context and searched inside the dialog.
   */
  public static View gv(Dialog dialog,Context context,String nameid)
  {
    View res=null;
    try
    {
      int i=gr(context,nameid,"id");
      res=dialog.findViewById(i);
    }
    catch (Exception e) {};    
    return res;
  }
  
  
  /**
   * Searches under a given parent view, so views from inflated layouts not yet attached can be
   * found.
   */
  public static View gv(View parent, Context context,String nameid)
  {
    View view=null;
    try
    {
      int i=gr(context,nameid,"id");
      view=parent.findViewById(i);
  }
  catch (Exception e) {}
  return view;
}

public static int gid(Context context,String nameid)
{
    int i=0;
    try {
	    i=gr(context,nameid,"id");
	    }
	    catch (Exception e) {}
    return i;
	    }

	    /**
	     * Starts the activity class in a new task (or brings an existing one forward), with
	     * optional data URI and one optional string extra; nothing happens for a null context.
	     */
	    public static void Call_page(final Context context,Class clas,
	                             final Uri intent_data,
	                             final String extra_key,
	                             final String st_extra)
	    {
	    if (context!=null)
	    {
	    Intent intent=new Intent();
	    intent.setClass(context, clas);
	    intent.setData(intent_data);
	    // The extra is added only when both key and value are non-null.
	    if ((extra_key!=null)&&(st_extra!=null)) intent.putExtra (extra_key,st_extra);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	    context.startActivity(intent);
	    }
	    }
	    
	    /**
	     * Derives an id of at most eight digits from the clock: (milliseconds + 1003) mod
	     * 99999999, e.g. 1,000,000,000,000 ms gives 11003.
	     */
	    public static String generate_new_Account_id()
	    {
	      String res;
	      long res_long;
	      long mod_int=99999999;
	      try{
	    	  Calendar cal = Calendar.getInstance();
	    	  long cur_msec=cal.getTimeInMillis ();
	    	  res_long=(cur_msec+1001+2)%mod_int;
	    	  } catch (Exception e)
	    	  {res_long=System.currentTimeMillis ()%mod_int;}
	    	  res=res_long+"";
	    	  return res;
	    	  }
	    	  
	    	   public static boolean what_sip_protocol2222()
  {
    boolean res=true;
    return res;
  }
  
    	  public static String[] getDirectories(String st_removable)
		    {
		    ArrayList<String> arrayList=new ArrayList<String>();
		    BufferedReader bufferedReader = null;
		    st_removable=st_removable.toLowerCase();
		    arrayList.clear();
		    try {
		    bufferedReader = new BufferedReader(
		    new FileReader("/proc/mounts"));
		    String line;
		    while ((line = bufferedReader.readLine()) != null) {
		    line.split(" ");
		    }
		    
		    } catch (FileNotFoundException e) {
		    } catch (IOException e) {
		    } finally {
		    if (bufferedReader != null) {
		    try {
		    bufferedReader.close();
		    } catch (IOException e) { }
		    }
		    }
		    
		    String[] directories = new String[arrayList.size()];
		    for (int i = 0; i < arrayList.size(); i++) {
		    directories[i] = arrayList.get(i);
		    }
		    
		    return directories;
		    }
		    
		    /**
		     * Last character of src, or the given default for an empty string.
		     */
		    private static char get_last_char(String src,char when_null_stroka)
  {
    char res=when_null_stroka;
    int len=src.length();
    if (len!=0)
    {
      res=src.charAt (len-1);
    }
    return res;
  }
  
  /**
   * Copies every character except the last, then appends new_char, e.g. ("abc", 'x') gives "abx";
   * an empty string gives "".
   */
  private static String replace_last_char(String src,char new_char)
  {
    String res="";
    try
    {
      int len=src.length()-1;
        for (int i=0;i<=len;i++)
        {
          if (i<len) res+=src.charAt (i);
          else res+=new_char;
        }
    }
    catch (Exception e) {}
    return res;
  }
  
  /**
   * Returns the first character in the range '0' to '4', e.g. "a7b3" gives '3', or '#' when none
   * is present; digits 5 to 9 are not matched.
   */
  private static char check_stroka_has_digit(String src)
  {
    char res='#';
    if (src!=null)
    {
      int len=src.length();
      for (int i=0;i<len;i++)
      {
        char ch=src.charAt (i);
        if ((ch=='0')||
            (ch=='1')||
              (ch=='2')||
                (ch=='3')||
                  (ch=='4')
                  )
                  {
                  res=ch;
                  break;
                  }
                  }
                  }
                  return res;
                  }
                  
                  /**
                   * Size of the partition holding f in bytes, or 0 on error.
                   */
                  private static long getTotalSpace( File f ) 
  {
    long freeBytesInternal=0;
    try 
    {
      long freeBytesInternal2=f.getTotalSpace();
      freeBytesInternal=freeBytesInternal2;
    }
    catch( Exception e ) 
    {
    }
    return freeBytesInternal;
  }  
  
  /**
   * Lists subfolders of core_dir, skipping "emulated", that qualify as storage roots; returns null
   * when core_dir is unreadable, after a toast. With need_inside_subfolder2 set, a child qualifies
   * if it directly holds one of the named folders; otherwise its own subfolders are checked one
   * level deeper and the matching ones are listed instead.
   */
  public static ArrayList<String> getDirectories_sd_only(Context context,String core_dir,String [] need_inside_subfolder2)
  {
    final String BAD_FOLDER_NAME="emulated";
    ArrayList<String> arrayList=new ArrayList<String>();
    arrayList.clear();
    try
    {
      File saveDir = new File(core_dir);  
      // An unreadable core folder yields null instead of an empty list, and callers must handle
      // both.
      if (saveDir.canRead() == false) 
      {  
        if (context!=null) MyU.Show_toast (context.getApplicationContext(),"NO CAN READ",-1);
        arrayList=null;
      }
      else
      {
        // The filter tests the listed folder itself, not each entry, so every entry is returned;
        // check_legal_subfolder tests isDirectory on each one later.
        File[] films = saveDir.listFiles(new FilenameFilter(){
      	  @Override
      	  public boolean accept(File dir,String name){
      		  return dir.isDirectory();
      	  }
        });
        
        if (films!=null)
        {
          String f_name;
          for(int i=0;i<films.length;i++)
          {
        	File f=films[i];
        	f_name=f.getName();
            // The name test ignores case, so an "EMULATED" folder is skipped too.
            if (!f_name.equalsIgnoreCase (BAD_FOLDER_NAME))
            {
              File[] films2 = f.listFiles(new FilenameFilter(){
                @Override
                public boolean accept(File dir,String name)
                {
                  return dir.isDirectory();
                }
              });
              // With no required subfolder names every child folder qualifies.
              boolean yes_exists_android=true;
              if ((need_inside_subfolder2!=null)&&
                (films2==null))
              {
                yes_exists_android=false;
              }
              else
              {
                // the folder counts only if it holds one of the required subfolders
                if (need_inside_subfolder2!=null)
                {
                  yes_exists_android=check_legal_subfolder(films2,need_inside_subfolder2);
                }
              }
              if (yes_exists_android==true)
              {
                String st_cur_dir=f.getAbsolutePath();
                // indexOf prevents the same path from being listed twice.
                int pos=arrayList.indexOf (st_cur_dir);
                if (pos==-1)
                {
                  arrayList.add (st_cur_dir);
                }
                continue;
              }
              // Reached only when the child itself did not qualify; the search then goes one level
              // deeper.
              if((films2!=null)&&
                (need_inside_subfolder2!=null))
              {
                File f2;
                for(int j=0;j<films2.length;j++)
                {
    	          f2=films2[j];
    	          File[] films3 = f2.listFiles(new FilenameFilter(){
                    @Override
                    public boolean accept(File dir,String name)
                    {
                      return dir.isDirectory();
                    }
                  });
                  // A grandchild qualifies when it holds one of the required folders, and its path
                  // is listed instead of the child's.
                  if((films3!=null)&&
                    (check_legal_subfolder(films3,need_inside_subfolder2)))
                  {
                    String st_cur_dir2=f2.getAbsolutePath();
                    int pos=arrayList.indexOf (st_cur_dir2);
                    if (pos==-1)
                    {
                      arrayList.add (st_cur_dir2);
                    }
			      }
			
			    }
		      }
		      
		    }
		  }
		}
	  }
	} catch (Exception e) {}
	return arrayList;
  }
  
  /**
   * True when any entry is a directory whose name matches one of the required names, ignoring
   * case; with a null list, any directory counts. A null array gives false.
   */
  private static boolean check_legal_subfolder(File films2[],String need_inside_subfolder[])
  {
	boolean res=false;
	if (films2!=null)
	{
      try
      {
        for(int i=0;i<films2.length;i++)
        {
          try
          {
	        File f=films2[i];
	        String f_name=f.getName();
	        boolean yes_exists_android=f.isDirectory();
	        // A null requirement keeps the isDirectory result, so any directory is enough.
	        if ((yes_exists_android==true)&&(need_inside_subfolder!=null))
	        {
	          yes_exists_android=false;
	          for ( int j=0;j<need_inside_subfolder.length;j++ )
	          {
		        if (f_name.equalsIgnoreCase (need_inside_subfolder[j]))
		        {
	     	      yes_exists_android=true;
	              break;
	            }
		      }
	        }
	        if (yes_exists_android==true)
	        {
	          res=true;
	    	  break;
	        }
	      } catch (Exception e2) {}
	    }
      } catch (Exception e) {}
	}
    return res;
  }
  
  /**
   * Appends disk_dir to Vars.sd_card_arr_arr with its total and free size in MB. The folder is
   * skipped when its total size is 0, when it is already listed (ignoring case), or when the array
   * is full.
   */
  private static void fill_sd_card_arr_ifCan(String disk_dir)
  {
    long freeBytesInternal=0,freeBytesExternal=0;
    try
    {
      File file=new File(disk_dir);
	  if (file!=null)
	  {    
		freeBytesInternal=file.getTotalSpace();
	   }
      freeBytesExternal=file.getFreeSpace();
     } catch (Exception e) {}
     // A total size of 0, which includes a missing path, keeps the folder out of the list.
     if (freeBytesInternal!=0)
     {
      try
      {
       
       int mb=(int)(freeBytesInternal/(1024*1024));
       int mb_FREE=(int)(freeBytesExternal/(1024*1024));
       boolean yes_same_char=false;
       int len_arr=Vars.sd_card_arr_arr_len;
       // Scans only the filled part of the array, up to Vars.sd_card_arr_arr_len.
       for (int i=0;i<len_arr;i++)
       {
    	   boolean the_same=Vars.sd_card_arr_arr[i].sname.equalsIgnoreCase (disk_dir);
    	   if (the_same==true)
    	   {
              yes_same_char=true;
              break;
    	   }
       }
       // Both conditions must hold; when the array is full, further folders are ignored.
       if ((yes_same_char==false)&&
        (len_arr<Vars.sd_card_arr_arr.length))
       {
    	  String st_index=len_arr+"";
    	  char index_disk=' ';
    	  try
    	  {
    	    // index_disk is the first character of the decimal index, e.g. entry 2 gives '2' and
    	    // entry 12 gives '1'.
    	    index_disk=st_index.charAt (0);
    	  } catch (Exception e) {}
    	  Vars.sd_card_arr_arr[len_arr].set_item (disk_dir,mb,mb_FREE,index_disk);
              len_arr++;
              Vars.sd_card_arr_arr_len=len_arr;
       }
      } catch (Exception e) {}
    }
  }
  
  /**
   * Rebuilds the storage list, then returns the folder at cur_sd_card_index. -1 or an out-of-range
   * index falls back to entry 0, and an empty list leaves the primary external storage path.
   */
  public static String get_ExternalStorage_dir(Context context,int cur_sd_card_index)
  {
    String res=Environment.getExternalStorageDirectory().getAbsolutePath();
    try
    {
    	String debug_msg=get_ExternalStorage_dir_custom(context);
	  // -1 means no choice has been made and selects the first entry.
	  if (cur_sd_card_index==-1) cur_sd_card_index=0;
	  if (cur_sd_card_index>=Vars.sd_card_arr_arr_len)
	  {
		  cur_sd_card_index=0;
	  }
	  if (cur_sd_card_index<Vars.sd_card_arr_arr_len)
	  {
	    res=Vars.sd_card_arr_arr[cur_sd_card_index].sname ;
	  }
	} catch (Exception ex) {}
	return res;
  }

    public static boolean check_exists_SDcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // Collects storage folders (scanned "/storage" folders plus known USB mount points)
    // into Vars.sd_card_arr_arr and returns the primary external storage directory.
    public static String get_ExternalStorage_dir_custom(Context context) {
        // Two source lists: index 0 holds scanned "/storage" roots and index 1 holds known USB
        // mount points.
        int cn_arrayList = 2;
        ArrayList<String> out_list = new ArrayList<String>();
        ArrayList[] arrayList = new ArrayList[cn_arrayList];
        // Every call resets the count and puts a fresh descriptor in each slot, so entries from
        // earlier scans do not survive.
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
            // Folders under "/storage" qualify only if they contain an "Android" folder, directly
            // or one level down.
            arrayList[cx] = getDirectories_sd_only(context, core_dir, need_inside_subfolder2);
            try {
                // The primary storage path is added when absent. If the scan returned null, the
                // exception is caught here and the list stays null.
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
            // With creation disabled, check_create_subdir only tests existence, so only USB mount
            // points that already exist are collected.
            boolean can_create_dir = false;

            cx++;
            arrayList[cx] = new ArrayList<String>(); arrayList[cx].clear();
            // Fixed candidate mount points tested one by one below.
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

            // Merges both lists in order without duplicates.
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
            // When Vars.ndscp is false, entries are added in reverse order of discovery, so the
            // last folder found becomes index 0. When it is true, the primary storage goes first
            // and the reversed list follows, with its duplicate skipped by fill_sd_card_arr_ifCan.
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
                    // With nothing found, the primary storage is the only entry.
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
        // The primary storage path is returned whatever was found; the list itself is the result
        // that matters.
        String res = Internal;
        return res;
    }

    /**
     * Total bytes of the partition holding the given root, or 0 for null or on error.
     */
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
     * Plain sum of character codes plus 13, after appending '9' and upper-casing, reduced mod
     * 10000. Example "AB" becomes "AB9": 65 + 66 + 57 + 13 = 201. A null serial returns the
     * current epoch seconds cast to int.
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
            // The modulo keeps the result in 0..9999 for normal input.
            modres = (int)(sum%mod_divider);
        } catch (Exception e) {
            long t = System.currentTimeMillis();
            modres = (int)(t/1000);
        }
        return modres;
    }

    /**
     * File extensions for an archive type. Types 0, 2 and 3 give ".avi" and ".mp4", or ".jpg" when
     * archive_as_image is non-zero; type 1 gives ".wav", type 5 gives ".txt", and any other type
     * gives ".avi".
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
     * Name suffix before the extension for each archive type: types 0 and 1 get none, type 2 one
     * space, type 3 two spaces (the marker read_file adds), and any other type gets ".avi".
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
     * Picks one of ten built-in accounts by clock, writes its login and password into the Vars
     * defaults, and sets the folder from Vars.name_system.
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
                // Keeps only the low 32 bits of the clock, then takes the absolute value. For the
                // most negative int that value stays negative, the index goes negative, and the
                // array read fails inside the later try, leaving login and password unchanged.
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
     * Formats an integer-valued number as "whole.remainder" for divisor div, e.g. (5575, 100)
     * gives "55.75". The remainder is not zero-padded, so 5505 gives "55.5", and values below 1 in
     * magnitude are printed by Java, e.g. 0 gives "0.0".
     */
    public static String generate_float(float num, int div) {
        String st_size="";
        int size1 = (int) (num / div);
        int i = (int)num;
        try{
            int size2 = (i % div);

            String post = (div > 1) ? "."+size2 : "";
            st_size = ""+ size1 + post;
            if(Math.abs(num)<1) st_size = ""+(num);
        }catch(Exception e){}
        return st_size;
    }


    /**
     * Stores which component started the server in Vars and in preferences.
     */
    public static void save_who_start_my_server(int what_server_typ)
    {
        Vars.who_start_my_server = what_server_typ;
        MyU.Save_int_preferences("who_start_my_server", Vars.who_start_my_server);
    }

    /**
     * Pushes parameters to the main server object (no alarm object, service mode off) before
     * starting the service, so the server sees them when the service starts.
     */
    public static void do_start_camera_service(Context context, Class clas) {

        change_params_for_myServer(Vars.server_class, null, false);
        do_start_service(context, clas);
    }

    /**
     * A null server is skipped, and exceptions from ChangeParams are ignored.
     */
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
     * Port chosen by sender: 1 gives the server port, 3 the as-client port, and any other value
     * the Wi-Fi Direct port; get_AaServerClass and assign_AaServerClass_to_Vars use the same
     * mapping.
     */
    public static String get_port_AaServer(int who_sender) {
        if (who_sender == 1) return Vars.my_server_port;
        if (who_sender == 3) return Vars.my_server_port_as_client;
        return Vars.my_server_port_wifidirect;
    }

    /**
     * Same sender mapping as get_port_AaServer, applied to the server objects.
     */
    public static AaServerClass get_AaServerClass(int who_sender) {
        if (who_sender == 1) return Vars.server_class;
        if (who_sender == 3) return Vars.server_class_as_client;
        return Vars.server_class_wifi;
    }

    /**
     * Stores the server object in the Vars slot for the sender, using the same mapping as above.
     */
    public static void assign_AaServerClass_to_Vars(int who_sender, AaServerClass server_class) {
        if (who_sender == 1) {
            Vars.server_class = server_class;
        } else if (who_sender == 3) {
            Vars.server_class_as_client = server_class;
        } else {
            Vars.server_class_wifi = server_class;
        }
    }

    /**
     * Sleeps for positive values only, and an interrupt is swallowed.
     */
    public static void do_sleep(int time_waite_ms) {
        if (time_waite_ms > 0) {
            try {
                Thread.sleep(time_waite_ms);
            } catch (Exception e) {}
        }
    }

    /**
     * Returns exactly MAX_CHARS characters: the last ones of serial, or for a shorter serial all
     * of it padded by repeating its last character. Example ("1234567890", 8) gives "34567890" and
     * ("12345", 8) gives "12345555"; an empty serial fails and is returned as is.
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
                // Past the end the last character is reused, which fixes the output length.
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
     * True when Vars.serialnumber_app contains the single listed key as a substring; a null serial
     * is not caught.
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
                // Substring match here, unlike the exact case-insensitive matches in the other
                // serial checks.
                if (key_gadget.indexOf(one_key) != -1) {
                    my_gadget_yes = true;
                    break;
                }
            }
        }
        return my_gadget_yes;
    }


    /**
     * Sets the device flags in Vars from the serial lists and switches Consts.FREE_VERSION to
     * false on any match; the method never sets it back to true. The return value is
     * !Consts.FREE_VERSION, so an earlier switch also counts as success.
     */
    public static boolean check_my_gadjet_app()
    {
        // Cleared first so that a serial that no longer matches does not keep an old true value.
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
        // Only the first entries are filled; the remaining null slots are skipped.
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

        // This assignment replaces the value the first loop may have set, so from here
        // USBcam_is_legal depends only on this list and the TV-box list below.
        Vars.USBcam_is_legal = check_USBcam_is_legal();
        if(Vars.USBcam_is_legal) {
            Vars.My_Gadjet = true;
            Consts.FREE_VERSION = false;
        }

        // The SET1 list shares serials with the USB list, so a SET1 match also enables USB cameras
        // through the check above.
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

        // A TV-box match turns USB cameras on as well as the licensed mode.
        Vars.My_gadjet_is_tvbox = check_my_gadjet_is_tvbox();
        if(Vars.My_gadjet_is_tvbox) {
            Vars.USBcam_is_legal = true;
            Vars.My_Gadjet = true;
            Consts.FREE_VERSION = false;
        }

        // Reflects the shared constant rather than this call's matches alone.
        boolean res = !Consts.FREE_VERSION;
        return res;
    }

    /**
     * Exact, case-insensitive match against a one-entry list; a null serial is not caught.
     */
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

    /**
     * Exact, case-insensitive match against a two-entry list.
     */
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

    /**
     * Exact, case-insensitive match against a three-entry list.
     */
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

    /**
     * Exact, case-insensitive match against six entries, some shared with the SET1 and KANAT
     * lists.
     */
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

    /**
     * Exact, case-insensitive match against a two-entry list; only the result is returned and no
     * Vars flag is set.
     */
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

    /**
     * The app serial is the stored IMEI value.
     */
    public static String get_serial_number_app() {
        String serial_number = Vars.IMEI;
        return serial_number;
    }

    /**
     * Same day-number formula as get_calendar_date_days, returned as a long.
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

    /**
     * Rough day index month*30 + day with a 0-based month, e.g. month index 2, day 5 gives 65. It
     * drops back when the year turns, from 11*30 + 31 = 361 to 1.
     */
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
     * Optionally flushes, then closes the data stream and the file stream in separate try blocks,
     * so one failure does not skip the rest; false if any step failed.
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

    /**
     * Closes both input streams, ignoring errors from either.
     */
    public static void close_in_stream(FileInputStream is, DataInputStream dis) {
        try {
            dis.close();
        } catch (Exception e) {}
        try {
            is.close();
        } catch(Exception e){}
    }

    /**
     * Account id from the last eight characters of the IMEI, padded by repeating the last
     * character when shorter.
     */
    public static String generate_new_Account_id(String IMEI) {
        String res = Get_my_server_id(IMEI, 8);
        return res;
    }

    /**
     * Reads exactly size_of_imagestream bytes from dis into Vars.buffer_image in chunks of up to
     * 512 bytes, growing the buffer as needed. Returns false if the stream ends early; a size of 0
     * or less reads nothing and returns true.
     */
    public static boolean take_image_from_stream(DataInputStream dis, int size_of_imagestream)
    {
        boolean res = true;
        try{
            int BLOCK_READ = 512;
            int to_read = BLOCK_READ;
                // The first chunk is capped at the total size, and later chunks shrink to the
                // bytes still due.
                if(to_read>size_of_imagestream) to_read = size_of_imagestream;
            int rest_read = size_of_imagestream;
            int start_index = 0;
            while(rest_read>0) {
                    if(to_read>rest_read) {
                        to_read = rest_read;
                    }
                // The buffer is grown before each read so the read never runs past its end.
                ensure_image_buffer(start_index + to_read, size_of_imagestream);
                int n_read = dis.read(Vars.buffer_image, start_index, to_read);
                if(n_read == -1) {
                    res = false;
                    break;
                }
                rest_read -= n_read;
                start_index += n_read;

            }
            // After a short read the stream is reset; this only succeeds if the caller marked it,
            // and a failure is ignored.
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
     * Grows Vars.buffer_image, which must be non-null, to at least needed bytes while keeping its
     * content. The new size is double the old one or needed if that is larger, capped at
     * size_of_imagestream + 12000, e.g. 1000 bytes needing 1512 for a 5000-byte image grows to
     * 2000.
     */
    private static void ensure_image_buffer(int needed, int size_of_imagestream) {
        byte[] old = Vars.buffer_image;
        if (old.length >= needed) return;
        // Doubling keeps the number of reallocations low across many frames of similar size.
        long target = Math.max((long) old.length * 2, (long) needed);
        target = Math.min(target, (long) size_of_imagestream + 12000);
        target = Math.min(target, (long) Integer.MAX_VALUE);
        byte[] grown = new byte[(int) target];
        System.arraycopy(old, 0, grown, 0, old.length);
        Vars.buffer_image = grown;
    }

    /**
     * True for null, for empty, and for strings made only of spaces.
     */
    public static boolean Str_is_empty(String text){
        return (text==null) || text.trim().equalsIgnoreCase("") || text.equalsIgnoreCase(" ");
    }

	// пишем два времени, счетчик запусков камеры и хвост из NUM_INT_TAIL чисел
	public static void save_secret_file(File secret_file, long  first_started_ms,long cur_msec,int cn_camera_started , boolean yes_flush)
	{
	    // Writes 180 bytes: two longs (8 + 8), the start count (4), and 40 ints (160) that count
	    // up from count*3, e.g. count 2 gives 6 to 45. Any error is ignored.
	    try
	    {
	    	final int NUM_INT_TAIL = 40 ;
	    	FileOutputStream os = new FileOutputStream(secret_file);
	    	DataOutputStream dos = new DataOutputStream(os);
	    	dos.writeLong(first_started_ms);
	    	dos.writeLong(cur_msec);
	    	dos.writeInt(cn_camera_started);
	    	// The tail depends on the count, so the file's contents change with it.
	    	int val = cn_camera_started*3 ;
	        for (int i=0;i<NUM_INT_TAIL;i++)
	        {
	        	dos.writeInt(val);
	        	val++;
	        }
			close_out_stream (os,dos, yes_flush);
	    }
	    catch (Exception e) {}			
	}
	
	/**
	 * Overwrites path with the bytes of st in the platform default charset; an empty string
	 * returns false without touching the file.
	 */
	public static boolean close_file(String path,
               String st)
	{
		 boolean ok = false ;
	     try {
	            // Returning before opening the file keeps an existing file intact when there is
	            // nothing to write.
	            if (st.length() == 0) { return ok ; }
	            File file = new File(path)    ;
	 
	            FileOutputStream os = new FileOutputStream(file);
	            DataOutputStream dos = new DataOutputStream(os);
	            ok = false;
	            if ((st.length() > 0) && (st.charAt(0) != '#')) {
	            }
	            // The raw bytes go to the file stream directly; the data stream is only closed
	            // afterwards.
	            os.write(st.getBytes()) ;
	    		boolean yes_flush = true ; 
				close_out_stream (os,dos, yes_flush);
	            ok = true ;
	            } catch (Exception e) {
	                
	            }
		 	return ok ;
	}

	/**
	 * Truncates an existing file to zero length by opening it for writing and closing it; a null
	 * path or a missing file does nothing.
	 */
	public static void close_file(String file_path)
	{
		if (file_path == null) { return ; }
	     try {
	            File file = new File(file_path)    ;
	            if (!file.exists()) { return ; }
	 
	            FileOutputStream os = new FileOutputStream(file);
	            DataOutputStream dos = new DataOutputStream(os);
	    		boolean yes_flush = false ; 
				close_out_stream (os,dos, yes_flush);
	            } catch (Exception e) {
	                
	            }
	}
	
	/**
	 * Mail server for the index from the free or the licensed table, chosen by
	 * Consts.FREE_VERSION; the four helpers below follow the same rule.
	 */
	public static String get_mail_server(int index_mail_server)
	{
		String res ;
		if (Consts.FREE_VERSION) { res = AlarmClassUtils.get_mail_server_free( index_mail_server) ; }
		else { res = AlarmClassUtils.get_mail_server_lic( index_mail_server) ; }
		return res ;
	}
	public static String get_base_email_box(int index_mail_server)
	{
		String res ;
		if (Consts.FREE_VERSION) { res = AlarmClassUtils.get_base_email_box_free( index_mail_server) ; }
		else { res = AlarmClassUtils.get_base_email_box_lic( index_mail_server) ; }
		return res ;		
	}
	public static String get_smtp_port(int index_mail_server)
	{
		String res ;
		if (Consts.FREE_VERSION) { res = AlarmClassUtils.get_smtp_port_free( index_mail_server) ; }
		else { res = AlarmClassUtils.get_smtp_port_lic( index_mail_server) ; }
		return res ;		
	}
	public static String get_smtp_server(int index_mail_server)
	{
		String res ;
		if (Consts.FREE_VERSION) { res = AlarmClassUtils.get_smtp_server_free( index_mail_server) ; }
		else { res = AlarmClassUtils.get_smtp_server_lic( index_mail_server) ; }
		return res ;		
	}
	public static int get_end_box(int index_mail_server)
	{
		int res ;
		if (Consts.FREE_VERSION) { res = AlarmClassUtils.get_end_box_free( index_mail_server) ; }
		else { res = AlarmClassUtils.get_end_box_lic( index_mail_server) ; }
		return res ;
	}
	
	/**
	 * Builds base + box number + domain, with the box chosen from the last six characters of
	 * serial. Example: a serial ending "123456" with END_BOX 5 gives 4 boxes, 123456 % 4 = 0, so
	 * box 2 is used.
	 */
	public static String generate_my_gmail_box(int index_mail_server,String serial)
	{
		final int START_BOX = 2 ;
		int END_BOX = get_end_box(index_mail_server) ;
		String ending_email = get_mail_server( index_mail_server) ;
		String base_email_box = get_base_email_box( index_mail_server) ;
	
		String email ="" ;
	
	
	    final int MAX_CHARS = 6;
	    String st = "" ;
	    int real_num = 0 ;
	    try {				
	        int len = serial.length();
	        int i,ind;
	        // A serial shorter than six characters makes the start index negative, the read
	        // throws, and "1" is used.
	        int i1 = len - MAX_CHARS;
	        for (i=0;i<MAX_CHARS;i++) {
	            ind =(i1+i) ;
	            if (ind >=  len) { ind = len-1; }
	            st += serial.charAt(ind);
	        }

	    }
	    catch (Exception e) {st = "1" ; }
	    try {
	        st.trim(); int res = Integer.valueOf(st);

	        // Boxes run from 2 to END_BOX; an empty range leaves real_num 0, which the clamps
	        // below raise to 2.
	        int NUM_BOX = END_BOX - START_BOX + 1;
	        if (NUM_BOX > 0) {
	            int ind_box = res % NUM_BOX;
	            real_num = START_BOX + ind_box ;
	        }
	    }
	    catch (Exception e) {
	        real_num = START_BOX ;
	    }

	    // The clamps keep the number within [START_BOX, END_BOX], and START_BOX wins when END_BOX
	    // is below it.
	    if (real_num > END_BOX) { real_num = END_BOX; }
	    if (real_num < START_BOX) { real_num = START_BOX; }
		// при отрицательном END_BOX номер ящика не добавляется
	    if (END_BOX >= 0) {
			email =  base_email_box + real_num + ending_email;
		} else { email =  base_email_box + ending_email; }
	    return email;
	}
	
	/**
	 * Returns 0 when the file existed and delete was called, whether or not the delete succeeded;
	 * returns -1 for a blank path, a missing file or an exception.
	 */
	public static int del_file(String file_path)
	{
		int res = -1;
		
		try {
			if (!Str_is_empty(file_path)) 
	        {
	            File file = new File(file_path)    ;
	            if (file.exists()) {file.delete() ;res = 0; }
	        }			
		} catch (Exception e) {}
		return res ;
	}

		
    /**
     * Non-zero int tag taken from the clock.
     */
    public static int get_time_mark() {
        int res = 0 ;
        final int module = Integer.MAX_VALUE - 1 ;
        long tick = System.currentTimeMillis() ;
        // The cast applies before the modulo, so only the low 32 bits of the clock are kept and
        // the result can be negative.
        res = (int)tick % module ;
        if (res == 0) { res = 1; }
       return res ;
    }

    /**
     * Removes trailing copies of what_delete_char, e.g. ("ab  ", ' ') gives "ab"; a string made
     * only of that character is returned unchanged.
     */
    public static String  del_chars_in_end(String src,char what_delete_char) {
        String res = src;
            int i;
            int pos1 = -1 ;
            try {
                int n = src.length() ;
                for (i=n-1;i>=0;i--)
                {
                    if (src.charAt(i) != what_delete_char) { pos1 = i; break; }
                }
                if (pos1 >= 0) { res = src.substring(0,pos1+1) ; }
            }
            catch (Exception e){}
            return res ;
    }

    /**
     * Puts postFix_avi just before the first occurrence of film_ext, after trimming spaces, and
     * drops anything that followed the extension. Example ("cam 13h 05m 09s .avi", ".avi", "  ")
     * gives "cam 13h 05m 09s  .avi".
     */
    public static String  insert_postfix(String src, String film_ext,String postFix_avi) {
        String res = src ;
        try
        {
            // An empty film_ext is found at index 0, so the result is only postFix_avi.
            int pos1 = src.indexOf(film_ext) ;
            if (pos1 >= 0)
            {
                String st_work = src.substring(0, pos1);
                // Trailing spaces are removed first so the postfix is not stacked on spaces
                // already present.
                st_work = del_chars_in_end(st_work, ' ');
				String what_insert = postFix_avi ;
                StringBuilder res1 = new StringBuilder(st_work);
                int pos2 = st_work.length() ;
				res1.insert(pos2, what_insert);
                st_work = res1.toString();
                res = st_work + film_ext;
            }
            else { res = src; }
        }
        catch (Exception e) {}

        return res ;
    }
	
	
	 /**
	  * Takes a byte count and returns megabytes with two fraction digits, not zero-padded. Example
	  * 1,572,864 bytes gives 1536 KB and "1.50"; 1,100,000 bytes gives 1074 KB and "1.4".
	  */
	 public static String get_MB(long mb)
	 {
		 String res = "" ;
		 int mb1 , mod_mb ;
		try {			 
			 long kb = mb / 1024 ;
			 mb1 = (int)(kb/1024) ;
			 // 100*kb/1024 yields the hundredths, and % 100 keeps only the fraction.
			 int mod2 = (int)(100*kb/1024) ;
			 mod_mb = mod2 % 100 ;
			 res = "" + mb1 + "." + mod_mb ;
		 } catch (Exception e) {}
		return res ;
	 }

	 /**
	  * Text after the last '/', or the whole path when it has none.
	  */
	 public static String get_filename_only(String st_path) {
		 String res = st_path ;
		 try
		 {
			 int n = st_path.length() ;
			 int i;
			 int pos1 = -1 ;
			 for (i=n-1;i>=0;i--)
			    {
					if (st_path.charAt(i) == '/') { pos1 = i; break ;} 
					
			    }
			 int pos2 = n ;
			 if (pos1 != -1) {
				 res = st_path.substring(pos1+1,pos2) ;
			 }
		 }
		 catch (Exception e) {}
		 return res ;
	 }

    /**
     * Text up to and including the last '/', or the whole path when it has none.
     */
    public static String  get_folder_only(String st_path) {
        String res = st_path ;
        try
        {
            int n = st_path.length() ;
            int i;
            int pos1 = -1 ;
            for (i=n-1;i>=0;i--)
            {
                if (st_path.charAt(i) == '/') { pos1 = i; break ;}

            }
            int pos2 = pos1+1 ;
            if (pos1 != -1) {
                res = st_path.substring(0,pos2) ;
            }
        }
        catch (Exception e) {}
        return res ;
    }

    /**
     * Deletes the companion "<folder>wave/<name>.wav" of a film when yes_delete is set and the
     * film has no postfix between its last 's' and the extension. Example "/x/13h 05m 09s.avi"
     * targets "/x/wave/13h 05m 09s.wav".
     */
    public static void Try_delete_wave_file_if_can(File videofile,final String target_ext, boolean yes_delete) {
        try {
            final boolean allow_my_ext = true;
            String f_name = videofile.getAbsolutePath() ;
            String ext_file = MyU.extract_file_ext(f_name);
            String f_folder_only = MyU.get_folder_only(f_name);
            String f_name_only = MyU.get_filename_only(f_name);
            String f_name_only_ext = MyU.change_filename_ext(f_name_only, ext_file, ".wav");
            // Companion audio files live in a "wave" subfolder next to the film.
            String new_folder = f_folder_only + "wave/";
            String new_wave_file = new_folder + f_name_only_ext;
            File wave_file = null;
            if (allow_my_ext) {
                String postfixName = MyU.get_postFixName_from_filename(f_name, ext_file);
                // An empty postfix marks a plain film; films carrying a postfix keep their audio.
                boolean allow_postFixName = postfixName.equalsIgnoreCase("");

                if (allow_postFixName)
                {
                    if (yes_delete) {
                        wave_file = new File(new_wave_file);
                        if (wave_file.exists()) {wave_file.delete() ;}
                    }
                }
            }
        }
        catch (Exception e) {}
    }


    /**
     * Returns the text between the last 's' before the extension and the extension, e.g. "13h 05m
     * 09s  .avi" gives two spaces. An empty ext uses the end of the string; an extension that
     * cannot be found gives "".
     */
    public static String  get_postFixName_from_filename(String st_film_name,String ext_file) {
        String res = "" ;
        try
        {
            final char separ = 's';
            int n ;
            if (ext_file.equalsIgnoreCase("")) {
                n = st_film_name.length() ;
            }
            else  {
                // A missing extension gives -1, the loop does not run, and the result stays "".
                n = st_film_name.indexOf(ext_file);
            }
            int i;
            int pos3 = -1 ;

            for (i=n-1;i>=0;i--)
            {
                if (st_film_name.charAt(i) == separ) { pos3 = i; break ;}
            }
            if ((pos3 >= 0) && (n  >= 0)) {
                res = st_film_name.substring(pos3+1,n) ;
            }
        if (res == null) {res = "" ; }
        }
        catch (Exception e) {}
        return res ;
    }

    /**
     * Removes the first occurrence of the prefix, inserts the postfix before the extension, and
     * renames the file when the path changed. The returned path is the computed one and does not
     * confirm the rename; on an exception the original path is returned.
     */
    public static String  insert_marker_avi_FFmpeg(String old_avi_path, String prefix_avi_tobe_deleted, String postFix_avi, String film_ext) {
        try {
            String new_avi_path = old_avi_path;


            File f = new File(old_avi_path);
            boolean need_delete_prefix = (prefix_avi_tobe_deleted != null) ;
            if (need_delete_prefix) {
                String what_delete = prefix_avi_tobe_deleted ;
                int pos1 = old_avi_path.indexOf(what_delete) ;
                if (pos1 >= 0) {
                    StringBuilder res1 = new StringBuilder(old_avi_path);
                    int pos2 = pos1+what_delete.length() ;
                    res1.delete(pos1, pos2) ;
                    new_avi_path = res1.toString();
                }
            }
            String new_avi_path2 =  insert_postfix(new_avi_path,  film_ext, postFix_avi);
            // The comparison ignores case, so a change of letter case alone does not trigger a
            // rename.
            boolean renamed = ! new_avi_path2.equalsIgnoreCase(old_avi_path) ;
            if (renamed)
            {
                f.renameTo(new File( new_avi_path2));
            }
            new_avi_path = new_avi_path2 ;
            old_avi_path = new_avi_path;
        }
        catch (Exception e) {}
        return old_avi_path ;
    }

    /**
     * Removes the first occurrence of ext_file and appends new_ext, e.g. ("a.avi", ".avi", ".wav")
     * gives "a.wav". Returns "" when ext_file is not found; with an empty ext_file, new_ext is
     * simply appended.
     */
    public static String  change_filename_ext(String src, String ext_file, String new_ext) {
        String res = "" ;
        try
        {
            int pos1 = src.indexOf(ext_file) ;
            if (pos1 >= 0) {
                StringBuilder res1 = new StringBuilder(src);
                int len = ext_file.length() ;
                int pos2 = pos1+len ;
                res1.delete(pos1, pos2) ;
                res1.append(new_ext);
                res = res1.toString();
            }
        }
        catch (Exception e) {}
         return res ;
    }
	
	/**
	 * Returns the text from the last '.' to the end, dot included, or "" if there is none; a dot
	 * in a folder name is also found, e.g. "/a.b/c" gives ".b/c".
	 */
	public static String  extract_file_ext(String file_name) {
		String res = "" ;
		try
		{
			final char separ = '.';
			int n = file_name.length() ;
			int i;
			int pos1 = -1 ;
			for (i=n-1;i>=0;i--)
			{
				if (file_name.charAt(i) == separ) { pos1 = i; break ;}
			}
			int pos2 = n ;
			if (pos1 != -1) {
				res = file_name.substring(pos1,pos2) ;
			}
		}
		catch (Exception e) {}
		return res ;
	}

    // file_name - сам файл
    // all_size - сколько байт читать из потока
    // is - поток из кот. будем читать
    // comm_data - чтобы останавливать чтение
    // create_path - создавать ли полный путь относительно Vars.sdPath или работаем с file_name как есть
    public static int read_file(String file_name,long all_size, DataInputStream is ,Common_data_for_Recepter comm_data,boolean create_path) {
        // Returns 1 only when exactly all_size bytes were written, otherwise 0.
        int res = 0 ;
        // Two spaces: the same marker that get_avi_postNameFix_from_index_type gives type 3.
        final String postFix_avi = "  " ;
        final int max_sleep_bytes = 102400 ;
        int b = -1;
        // Starts non-zero so a failure before the copy loop still counts as unfinished and
        // triggers the cleanup below.
        long rest_read = 13 ;
        String dst_path ;

        // Only the file name is supplied, so the postfix is added and the file is placed under
        // Vars.sdPath.
        if (create_path) {
            String film__ext = MyU.extract_file_ext(file_name);
            String new_file_name = MyU.insert_postfix(file_name, film__ext, postFix_avi);
            dst_path = Vars.sdPath + "/" + new_file_name;
            // A name whose canonical path leaves Vars.sdPath, e.g. one containing "../", is
            // rejected before any file is created.
            if (!is_inside_folder(Vars.sdPath + "/", dst_path)) { return res ; }
        }
        else { dst_path = file_name ; }
        // Published before writing so the shared object can report and later clean up the target
        // path.
        comm_data.output_file_path = dst_path;
        try {
            File outputFile = new File(comm_data.output_file_path);
            // createNewFile may fail when the file exists; the stream below truncates it anyway.
            try {
                outputFile.createNewFile();
            } catch (Exception e) {
            }
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(outputFile));

            comm_data.abort_sending_file = false ;
            byte[] data = new byte[1024];
            rest_read = all_size ;
            int size_to_read = 1024 ;
            // all_size 0 sets a zero-length read, which returns 0, so the loop never runs and an
            // empty file counts as complete.
            if (rest_read < 1024) { size_to_read =  (int)rest_read; }
            comm_data.percent_file_read = 0 ;
            int counter = 0 ;
            try {
                // The copy stops at end of stream, on either stop flag set by another thread, or
                // when all bytes have arrived.
                while ((b = is.read(data, 0, size_to_read)) > 0  &&
                        !comm_data.abort_sending_file  &&
                        !comm_data.flStop
                        && (rest_read > 0)
                        ) {

                    dos.write(data, 0, b);
                    rest_read -= b ;
                    if (rest_read < 1024) { size_to_read = (int)rest_read; }
                        else { size_to_read =  1024 ;}
                    float proc = 50.0f ;
                    // Progress is the complement of the bytes still due, e.g. 2500 left of 10000
                    // gives 75 percent.
                    if (all_size != 0) { proc = (float)rest_read / (float)all_size ; }
                    comm_data.percent_file_read = (int)(100.0f - 100.0f*proc);
                    counter += b ;
                    // Pauses 10 ms after each 102400 bytes.
                    if (counter >= max_sleep_bytes)
                        {counter = 0; MyU.do_sleep(10); }
                }
            }
            catch (Exception e) {}
            // Decided before the stream is flushed and closed, so a failure while closing still
            // returns the value decided here.
            res = (rest_read == 0) ? 1 : 0 ;

            dos.flush();
            dos.close();

        } catch (Exception e) {}
        // Any shortfall deletes the partial output so no truncated file is left behind.
        boolean bad_finish_file = (rest_read > 0) ;
        if (bad_finish_file) {
            // On an abort the input is reset so the sender's stream can be reused; this needs an
            // earlier mark.
            if (comm_data.abort_sending_file && (is != null) ) {
                try { is.reset(); } catch (Exception e) {}
            }
            try {
                File outputFile = new File(comm_data.output_file_path);
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            } catch (Exception e) {}
        }
        return res ;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, e.g. base "/sd" with path
     * "/sd/../etc/x" becomes "/etc/x" and returns false. Any failure counts as outside.
     */
    private static boolean is_inside_folder(String base_folder, String path) {
        try {
            String base = new File(base_folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Adding the separator stops "/sd" from matching "/sdx", and makes the base folder
            // itself count as outside.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Always returns false.
     */
    public static boolean Check_use_two_cams_parallel()
    {
        boolean yes_use_two_cams_parallel = false ;
        return yes_use_two_cams_parallel  ;
    }

	
	/**
	 * Joins user and domain as "user@domain" with no validation.
	 */
	public static String construct_sip_addr_from_name(String username, String SIP_DOMAIN) {
		String sip_addr = username + "@" + SIP_DOMAIN ;
		return sip_addr ;
	}
	
	//--- Общий метод вызова из разных активити.
	public static void call_activity(Context context, Class clas, String help_page,String who_sender, boolean use_flags) {
		// Passes the help page and sender as "name_help_file" and "who_sender" extras; the context
		// must not be null.
		Intent intent = new Intent();
		intent.setClass(context, clas);
		intent.putExtra("name_help_file", help_page);
		intent.putExtra("who_sender",who_sender) ;
		
		// The flags start a new task and reuse a running top instance, which non-activity contexts
		// need.
		if (use_flags) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		}
		context.startActivity(intent);
	}
	
	/**
	 * true maps to 1 and false to 0.
	 */
	public static int get_int_from_bool(boolean src) {
		return (src ? 1 : 0) ;
	}

	/**
	 * Only positive values are true, so negative values count as false.
	 */
	public static boolean get_bool_from_int(int src) {
		return (src > 0) ;
	}
	
	// Получить матрицу строк из даной строки,которая содержит разделители
	public static String[] generate_strarr_from_text(String src,String LineEnd) {
		// Splits src on LineEnd, a regular expression, and drops blank pieces. The array is sized
		// for all pieces minus one when the first is blank, so a blank piece elsewhere leaves a
		// null at the end, e.g. "\nA\n\nB" gives [A, B, null]; null input yields null.
		String st ; 
		String[] res = null ;
		try
		{
			int k,i ;
			String[] pieces = src.split(LineEnd) ;
			int len = pieces.length ;
			if (len > 0) {
			st = pieces[0] ;
				// Only a blank first piece is deducted from the size, and the loop skips blank
				// pieces wherever they are.
				if (Str_is_empty(st)) { len-- ; }
			}
			k = 0 ;
			res = new String[len] ;
			for (i=0;i<pieces.length;i++)
			{
				st = pieces[i] ;
				if (Str_is_empty(st)) {continue ; } // пустые строки не принимаем в любом случае
				res[k] = st ;
				k++ ; 
			}
		}
		catch (Exception e) { res = null ; }
		return res ;
	}
	
   	 /**
   	  * Trims src and removes everything up to and including the first LineEnd. If LineEnd is
   	  * absent, indexOf gives -1 and the first LineEnd.length()-1 characters are removed, so a
   	  * one-character LineEnd removes nothing.
   	  */
   	 public static String  delete_line(String src,String LineEnd)
   	 {
   		 String res = src ;
   		 try
   		 {
   			src = src.trim() ;
   			int pos2 = src.indexOf(LineEnd) ; 
   			int len = LineEnd.length() ;
   			// Moves the end past the separator so the separator is removed too.
   			pos2 += len ;
   			int pos1 = 0 ;
			StringBuilder res1 = new StringBuilder(src);
			res1.delete(pos1, pos2) ;
   			res = res1.toString();
   		 }
   		 catch (Exception e) { res = src ; }
 	   return res ;
   	 }

	/**
	 * Parses ints from the pieces after the first start_element_in_arr. The array is sized for all
	 * those pieces, so unparsable ones leave trailing zeros, e.g. "x,1,a,3" with "," and 1 gives
	 * [1,3,0]; a start beyond the piece count gives a negative size and returns null.
	 */
	public static int[] extract_intarr_from_text(String src,String separab,int start_element_in_arr) {
		int res[] = null ;
		try
		{
			int k,i,num = 0 ;
			boolean ok ;
			String st ;
			String[] pieces = src.split(separab) ;
			int len = pieces.length ;
			len -= start_element_in_arr ; 
			k = 0 ;
			res = new int[len] ;
			for (i=0;i<pieces.length;i++)
			{
			  if (i < start_element_in_arr) { continue; }
			  ok = true ;
			  st = pieces[i].trim() ;
			  try { num = Integer.valueOf(st) ; }
			  catch (Exception e) { ok = false ; }
			  // Unparsable pieces do not take a slot; later numbers shift forward.
			  if (!ok) { continue; }
			  res[k] = num ;
			  k++ ;
			}
		}
		catch (Exception e) {}
		return res ;
	}

	 /**
	  * Deletes the app cache folder recursively, the folder itself included.
	  */
	 public static void trimCache(Context context) {
	      try {
	         File dir = context.getCacheDir();
	         if (dir!= null && dir.isDirectory()) {
	            deleteDir(dir);
	         }
	      } catch (Exception e) {}

	 }

	  /**
	   * Deletes depth-first and stops at the first child that cannot be deleted, returning false
	   * and leaving the rest; a plain file is deleted directly, and null returns false.
	   */
	  public static boolean deleteDir(File dir) {
		  boolean res = false ;
	      try {
	         if (dir!= null && dir.isDirectory()) {
	            String[] children = dir.list();
	            for (int i = 0; i < children.length; i++) {
	               boolean success = deleteDir(new File(dir, children[i]));
	               if (!success) { 
	            	   return false; 
	               }
	            }
	         }
	         // Runs for files too, since the children loop is skipped for them.
	         res = dir.delete();
	      } catch (Exception e) {}

		  return res ;
	 }
	  
	  // true для плотности экрана 120 и 160
	  public static boolean check_DENSITY_MEDIUM(Context context)
	  {
		  // Only densities exactly 120 and 160 dpi count; other values give false.
		  boolean res = false ;
		  try {
			  		DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
					if ((dm.densityDpi == 160) || (dm.densityDpi == 120)) {
						res = true ;	
					}
			  } catch (Exception e) {}
		  return res ;
	  }

	  
	  /**
	   * Shows a toast at the top right using the application context; null context or text does
	   * nothing.
	   */
	  public static void Show_toast(Context context,String text,int duration)
	  {
		  if (context == null) {return ;}
		  if (text == null) {return ;}

		  int dur ;
		  
		  try {
			  Context loc_context = context.getApplicationContext() ;
			  // -1 = длинный показ, -2 = короткий, остальное передается как есть
			  if (duration == -1) { duration = Toast.LENGTH_LONG ; }
			  // After the mapping, -2 becomes short; other values pass through unchanged.
			  dur = (duration == -2) ? Toast.LENGTH_SHORT : duration ;

			  Toast toast = Toast.makeText(loc_context,text, dur);
			  // Gravity overrides the default bottom-centre position of the toast.
			  toast.setGravity(Gravity.TOP| Gravity.RIGHT, 0, 0);

		      toast.show();
		      
		      
		  } catch (Exception e) { }
	  }

	  /**
	   * Same duration mapping as Show_toast, but the toast sits at the bottom right.
	   */
	  public static void Show_toast_bottom(Context context,String text,int duration)
	  {
		  if (context == null) {return ;}
		  if (text == null) {return ;}

		  int dur ;
		  
		  try {
			  Context loc_context = context.getApplicationContext() ;
			  if (duration == -1) { duration = Toast.LENGTH_LONG ; }
			  dur = (duration == -2) ? Toast.LENGTH_SHORT : duration ;

			  Toast toast = Toast.makeText(loc_context,text, dur);
			  toast.setGravity(Gravity.BOTTOM| Gravity.RIGHT, 0, 0);

		      toast.show();
		      
		  } catch (Exception e) { }
	  }
	  
		 /**
		  * Stops the camera service for good: cancelling the watchdog first keeps it from starting
		  * the service again, then the service is stopped and an optional toast shown.
		  */
		 public static void do_stop_camservice(Context context,String mess) {
	           try {
	             // отменяем будильник, чтобы он не запустил сервис снова
	                    cancel_alarmManager(context, true);
	                    // The flag is cleared again after the cancel, which already cleared it.
	                    set_need_AlarmService_flag(context, 0) ;
	           
	             context.stopService(new Intent(context, StartServiceCamera.class));
	             
	               if (mess != null) { Show_toast(context, mess, Toast.LENGTH_LONG); }
	           } catch (Exception e) {}
	     }
		 
		 /**
		  * Sets the need flag to 1 before starting the service so the watchdog keeps it alive.
		  */
		 public static void do_restart_camservice(Context context,String mess) {
	           try {
	        	   		set_need_AlarmService_flag(context, 1) ;
	                   context.startService(new Intent(context, StartServiceCamera.class));
	               if (mess != null) { Show_toast(context, mess, Toast.LENGTH_LONG); }             
	           } catch (Exception e) {}
	     }
		 
	  
	  /**
	   * Schedules a wake-up broadcast at "HH:MM" today, or the next day if that time has passed,
	   * under request code index_request; yes_run false cancels it.
	   */
	  public static void set_alarm_custom(Context context,int index_request, String time_restart_proga, boolean yes_run,
             String what_ALARM_ACTION)
 {          
        try {
                    Raspisanite_t rasp = new Raspisanite_t(null, null) ;
                    String st_time_start = time_restart_proga ;
                    int inc_seconds = 0 ;
                    // Both strings are the same time, so finish and begin both hold it; only the
                    // finish fields are used below.
                    MyU.get_raspisanie_vars(rasp, st_time_start, st_time_start,inc_seconds) ;
                    
                    // An equal time counts as already passed, e.g. now 09:30:00 for "09:30" moves
                    // the alarm to the next day.
                    final boolean yes_early_yet = (rasp.t_really < rasp.t_finish) ;
                    
                  AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                  Intent intentToFire = new Intent(what_ALARM_ACTION) ;
                  // Each request code owns its own alarm, and FLAG_CANCEL_CURRENT replaces the
                  // previous intent for that code.
                  PendingIntent alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), index_request,
                               intentToFire, PendingIntent.FLAG_CANCEL_CURRENT);
                  
                      int alarmType = AlarmManager.RTC_WAKEUP;
                      
                      if (yes_run) {
                      Calendar calendar = Calendar.getInstance();
                            long cur_ms = System.currentTimeMillis();
                            calendar.setTimeInMillis(cur_ms) ;

                            calendar.set(Calendar.HOUR_OF_DAY, rasp.Hour_finish);
                          // время уже прошло - переносим на следующие сутки
                          if (!yes_early_yet) {
                            calendar.add(Calendar.HOUR, 24);
                          }
                            calendar.set(Calendar.MINUTE, rasp.Minutes_finish);
          
                      calendar.set(Calendar.SECOND, 0);
                      long tick_wake = calendar.getTimeInMillis();
                      
                      // The old alarm is cancelled before set so exactly one alarm remains for
                      // this request code.
                      alarms.cancel(alarmIntent);
                       alarms.set(alarmType, tick_wake, alarmIntent);
                      } else { alarms.cancel(alarmIntent); }  
      
        } catch (Exception e) {}
  }
	  	
	/**
	 * Removes every key of the file one by one, committing each removal; a null prefs object is
	 * caught and nothing changes.
	 */
	public static void clear_pref_file(Context context, String from_name_pref_file)
	 {
        SharedPreferences prefs = MyU.get_my_pref(context, from_name_pref_file);

		try {
	        Map<String, ?> prefsMap = prefs.getAll();
	        for(Map.Entry<String, ?> entry : prefsMap.entrySet()) {
	            String key = entry.getKey();
	            // A new editor per key commits each removal on its own, so an error stops the loop
	            // but keeps the earlier removals.
	            SharedPreferences.Editor prefEditor = prefs.edit();
	            prefEditor.remove(key) ;
	            prefEditor.commit();  	            
	        } 
		} catch (Exception e) {}
	 
	   }

    // Writes every preference as three lines: type code, key, value
    public static void copy_pref_file_to_SD(Context context, String from_name_pref_file, String to_name_pref_file)
    {
        // Exports preferences as text, replacing any existing file; Read_pref_file_from_SD parses
        // the same layout.
        SharedPreferences prefs=get_my_pref( context, from_name_pref_file );

        try
        {
            File myFile = new File(to_name_pref_file);

            // Deleted first so the writer starts from an empty file.
            if (myFile.exists()) { myFile.delete(); }

            FileWriter fw=new FileWriter(myFile);
            PrintWriter pw=new PrintWriter(fw);

            Map<String,?> prefsMap = prefs.getAll();

            for(Map.Entry<String,?> entry : prefsMap.entrySet())
            {
                Object o=null;

                try {	o=entry.getValue();	} catch (Exception e) { }

                String key=entry.getKey();

                // Type codes: 1 boolean, 2 float, 3 int, 4 long, 5 string. Any other type, such as
                // a string set, is also written as 5 through toString and reads back as one
                // string.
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

                    what_type=5;
                }

                pw.println(  ""+what_type);

                pw.println(  entry.getKey() );

                // A null value throws here and writes no third line, so every later entry shifts
                // by one line for a reader that expects triples.
                try {	pw.println( entry.getValue().toString() );	} catch (Exception e2) { }

            }

            pw.close();
            fw.close();

        } catch (Exception e) {	}

    }

    /**
     * Imports a file written by copy_pref_file_to_SD into the target preferences, replacing their
     * content. Returns true when the file was read to its end, false when it is missing or a line
     * fails to parse; entries committed before a failure stay.
     */
    public static boolean Read_pref_file_from_SD(Context context, String from_name_pref_file, String to_name_pref_file)
    {
        boolean res;

        SharedPreferences prefs=get_my_pref( context, to_name_pref_file );

        SharedPreferences.Editor ed = prefs.edit();

        // The clear is committed only together with the first entry, so a missing or empty file
        // leaves the existing preferences untouched.
        ed.clear();

        String Value=""; String KeyStr="";

        try {
            File myFile = new File(from_name_pref_file);

            if (myFile.exists()) {

                FileInputStream fis = new FileInputStream(myFile);
                DataInputStream dis = new DataInputStream(fis);

                String strLine;

                int cn_lines= 0;

                // The loop leaves through the break when the type line reads as null at end of
                // file.
                while (dis != null)
                {
                    int what_type= 0;
                    // A non-numeric type line throws, ending the import with false.
                    if ((strLine =dis.readLine()) != null) {  what_type=Integer.parseInt( strLine );    } else break;

                    KeyStr=dis.readLine();
                    Value =dis.readLine();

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

                            ed.putString (KeyStr, ""+Value );       break;

                        default: break;
                    }

                    // Each triple is committed on its own, and a fresh editor is taken for the
                    // next one.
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

    /**
     * Creates "<external>/Alarm Notification/<package tail>" and returns the file path inside it;
     * mk_dir creates one level at a time, so the order of the calls matters.
     */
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

        return path;
    }

    /**
     * Uses "<external>/Alarm Notification" when it can be created, otherwise the external storage
     * root.
     */
    public static String get_pref_file_in_SD_CARD(Context context,String pref_file_in_SD_CARD_name) {

        boolean ok_done;

        String add="/Alarm Notification";
        String path=Environment.getExternalStorageDirectory().getAbsolutePath()+add;

        ok_done= mk_dir(path);

        // A failed mk_dir drops back to the root so the returned path is still writable.
        if (!ok_done) {

            path=Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        add="/"+pref_file_in_SD_CARD_name;
        path+=add;

        ok_done= mk_dir(path);

        return path;
    }

    /**
     * Checks for the file in "<external>/Alarm Notification", matching get_pref_file_in_SD_CARD
     * when that folder exists.
     */
    public static boolean check_exists_get_pref_file_in_SD_CARD(Context context,String pref_file_in_SD_CARD_name) {

        String add="/Alarm Notification";

        String path=Environment.getExternalStorageDirectory().getAbsolutePath()+add;

        boolean res=check_file_exists(path+"/"+pref_file_in_SD_CARD_name);

        return res;
    }

    /**
     * Current position of the seek-bar preference under keyStr, or -1 when it is missing or of
     * another type.
     */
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

    /**
     * Moves the seek bar to val through its own change method and returns it, or null when it is
     * not found.
     */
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

    /**
     * Same as set_sb_pref for the size seek-bar type, with no return value.
     */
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

    /**
     * Returns Vars.sdPath for every archive index.
     */
    public static String get_core_path_films(Context context, int archive_file_index) {

        String dir;

        dir= Vars.sdPath;

        if (archive_file_index==5)
        {
            if (!Str_is_empty("")) { dir+="/"; }

        } else {
            String res_dir= Vars.sdPath;
            dir=res_dir;
        }

        return dir;
    }

    /**
     * Writes sb with writeUTF, which prefixes a 2-byte length and limits the encoded text to 65535
     * bytes, longer text fails and returns false. The file goes to dir + subdir + "/" + name +
     * ext; dir must end with '/' because it is joined as is.
     */
    public static boolean close_file(String dir, String subdir, String file_path, String file_ext, StringBuilder sb) {

        boolean res= false;

        if (file_path==null || sb==null) { return false; }

        try {
            String st=sb.toString();

            if (st.length()==0) { return false; }

            String log_path="";

            log_path+=dir;

            // Only this one subfolder level is created; dir itself must already exist.
            if (!Str_is_empty(subdir)) { log_path+=subdir+"/"; }


            try {
                File saveDir=new File(log_path);
                if(!saveDir.exists()) { saveDir.mkdir(); }
            } catch (Exception e) { }

            log_path+=file_path+file_ext;

            File file = new File(log_path);
            FileOutputStream os = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(os);

            dos.writeUTF(st);

            boolean yes_flush= true;

            close_out_stream(os,dos,yes_flush);

            res= true;
        } catch (Exception e) {

            res= false;
        }

        return res;
    }

    /**
     * Returns defalt_name, prefixed with "77" only when it equals one of two listed values; the
     * src_name_system test feeds bad, but when bad is true and the name is not listed, the result
     * is still defalt_name.
     */
    public static String Check_legal_name_system( String src_name_system, String defalt_name) {

        String PREFIX_NAME="RV";

        String prefix= "77";

        String res= defalt_name;

        try {
            boolean serial_in_blacklist= false;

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

                // Case-insensitive search for "RV"; a match at position 0 marks the name as bad.
                pos1= src_name_system.toUpperCase().indexOf(PREFIX_NAME.toUpperCase());
            }

            boolean bad;

            // The 100000 used for an empty source never equals 0, so only a name starting with
            // "RV" sets bad.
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

    /**
     * Index 0 names the front camera; any other index names the back camera.
     */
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

    /**
     * True if "http:" or "https:" occurs anywhere, ignoring case; null gives false.
     */
    public static boolean Str_is_url(String start_page) {

        boolean res= false;

        try {
            int pos1= start_page.toLowerCase().indexOf("http:");

            if (pos1 != -1) {
                res= true;

            } else {
                // "https:" does not contain "http:", because 's' comes before ':', so it needs its
                // own test.
                pos1= start_page.toLowerCase().indexOf("https:");

                if (pos1 != -1) {
                    res= true;
                }
            }

        } catch (Exception e) { }

        return res;
    }

    /**
     * Switches to manual brightness first so the value is not overridden by automatic mode;
     * failures, such as missing permission to write settings, are ignored.
     */
    public static void Set_systemwide_brightness(int brightnessInt,Context context)
    {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,  brightnessInt);
        } catch (Exception e) { }
    }

    /**
     * Sets system brightness to its lowest value, then starts DummyBrightnessActivity in a new
     * task.
     */
    public static void launtch_lower_brightness(Context context)
    {
        int brightnessInt=0;

        // Values below 1 are raised to 1, so 0 ends up as 1.
        if (brightnessInt <1 ) { brightnessInt=1; }

        Set_systemwide_brightness(brightnessInt,context);

        Intent intent = new Intent(context, DummyBrightnessActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        context.startActivity(intent);
    }

    /**
     * Opens the system VPN settings screen; name is not used.
     */
    public static void startVPN(String name, Context context){
        Intent i=new Intent("android.net.vpn.SETTINGS");
        context.startActivity(i);
    }
    /**
     * Sends an external app's connect action with the profile name and two force flags; the
     * context must be able to start activities.
     */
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

    /**
     * Parses the first two octets and returns true for 10.x, 169.254.x, 172.16 to 172.31,
     * 192.168.x, and also any first octet of 100 or more; malformed input gives false.
     */
    public static boolean check_private_IP_ADDR(String IP) {

        boolean res= false;

        String separ= ".";

        try {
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

            // Covers a first octet of exactly 100, which the > 100 test above leaves out.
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


    /**
     * Tries a shell key event first; Runtime_command2 returns null only when the process cannot be
     * started, so the broadcast fallback runs only then.
     */
    public static void answerRingingCall(Context context, int key_action, String st_permission)
    {
        String res=null;

        try {
            // Builds "input keyevent <code>" with the headset hook key code.
            String linux_command= "input keyevent "+ Integer.toString( KeyEvent.KEYCODE_HEADSETHOOK );
            res=Runtime_command2(linux_command);
        } catch (Exception e) {  }

        // Fall back to a media button broadcast when the shell command gave no result
        if (res==null) {

            answerRingingCallWithIntent(context, key_action ,st_permission);
        }

    }

    /**
     * Sends one media-button broadcast carrying a headset-hook event with the given action, down
     * or up.
     */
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
        // Order matters: plug in, press down, release, unplug, each as an ordered broadcast
        // restricted to holders of st_permission.
        try {
            Intent localIntent1 = new Intent("android.intent.action.HEADSET_PLUG");
            // The registered-only flag delivers the plug event only to receivers registered at
            // runtime.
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
            // state 0 undoes the simulated plug-in.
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

    /**
     * Skipped on the VIM model and when Vars.ndscp is set.
     */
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

    /**
     * Returns the previous ringer mode, or -1 on failure; passing -1 as mode only reads the
     * current mode.
     */
    public static int setRingerMode(Context context, int mode) {

        int old_mode=-1;

        try
        {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            old_mode= audio.getRingerMode();

            // -1 is a read-only request, so the mode is left unchanged.
            if (mode!=-1) {
                audio.setRingerMode( mode );
            }

        } catch (Exception e) { }

        return old_mode;
    }

    /**
     * Returns piece number index after a regex split of the trimmed src, e.g. ("a b c", " ", 1)
     * gives "b"; an out-of-range index or a blank piece returns src.
     */
    public static String extrac_from_split(String src, String separ, int index) {

        String res= src;

        try {
            String[] sub= src.trim().split(separ);
            if (index<sub.length) { res= sub[index]; }

            if (Str_is_empty(res)) { res= src; }

        } catch (Exception e) { }

        return res;
    }

    /**
     * Wraps src in skobka1 and skobka2; when the trimmed text is longer than max_len, it keeps
     * max_len-1 characters plus add. Example ("abcdef", "[", "]", "~", 4) gives "[abc~]".
     */
    public static String str_cut(String src, String skobka1, String skobka2, String add, int max_len) {

        String res= skobka1+src+skobka2;

        try {
            String s= src.trim();

            if (s.length() > max_len) {

                // Short text keeps its original spacing, because only the cut branch uses the
                // trimmed copy.
                res= skobka1 + s.substring(0, max_len-1) + add + skobka2;
            }

        } catch (Exception e) { }

        return res;
    }

    /**
     * Starts MainPageActivity with the calling app code as the "sender" extra.
     */
    public static void start_MainPageActivity(Context context, int what_app)
    {
        try {
            Intent intent=new Intent();

            intent.setClass(context, MainPageActivity.class);

            intent.putExtra("sender", what_app);

            context.startActivity(intent);

        } catch (Exception e) { }
    }

    /**
     * Regex split of the trimmed src with blank pieces dropped, e.g. "a  b" on " " gives
     * ["a","b"]. If resArr is given, it is filled in order and unused slots become "".
     */
    public static String[] get_split_stroka(String src, String separ, String[] resArr) {

        String[] res= null;

        try {
            src=src.trim();

            String[] arr= src.split(separ);

            String[] arr2= new String[ arr.length ];

            int cn= 0;

            for (int i=0; i<arr.length; i++) {

                String a= arr[i];

                // Blank pieces are skipped so the packed array has no gaps.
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

            // Pieces beyond resArr.length are not copied into it, but stay in the returned array.
            if (resArr != null) {

                for (int i=0; i<resArr.length; i++) {

                    resArr[i]= "";

                    if (i<cn) { resArr[i]= res[i]; }
                }
            }

        } catch (Exception e) { }

        return res;
    }

    /**
     * File length in bytes; a null path returns 0, and File.length also gives 0 for a missing
     * file.
     */
    public static long get_file_size(String path) {

        long res= 0;

        if (path == null)
        {
            return res;
        }

        try {
            File file = new File(path);

            if (file == null)
            {
            } else {

                res= file.length();
            }
        } catch (Exception e) { }

        return res;
    }

    /**
     * The button is disabled under the target-SDK-26 constant and left unchanged otherwise.
     */
    public static void set_enable_gps(Button but) {

        try {
            if (Consts.TargetSdkVersion26) { but.setEnabled(false); }
        } catch (Exception e) { }
    }

    /**
     * True only when hidden mode is not 1 and the display is not used for the camera preview.
     */
    public static boolean can_apply_clear_work_service()
    {

        boolean need_start_proga;

        if (Vars.hidden_mode == 1 || Vars.yes_apply_display_for_camera_preview) { need_start_proga= true; } else {  need_start_proga= false; }

        boolean res;

        if (need_start_proga) { res= false; } else { res= true; }

        return res;
    }

    /**
     * Returns true for an existing folder. A missing folder returns false unless creation is
     * allowed and mk_dir plus a fresh existence check both succeed.
     */
    public static boolean check_create_subdir(String subdir, boolean can_create_dir) {

        boolean res= true;

        try {
            File saveDir=new File(subdir);

            boolean exists= saveDir.exists();

            if(!exists) {

                res= false;

                // The existence test is repeated after creation, so a mkdir that reports success
                // without a folder still gives false.
                if (can_create_dir) {

                    res= mk_dir(subdir);

                    File saveDir2=new File(subdir);

                    exists= saveDir2.exists();

                    if(!exists) { res= false; }
                }
            }

            set_permisssion_file(subdir);

        } catch (Exception e) { res= false; }

        return res;
    }

    /**
     * Parses an int, returning 0 for null or non-numeric input.
     */
    public static int getInt(String src) {
        int i=0;
        try {
            i=Integer.valueOf(src);
        } catch (Exception e) { }
        return i;
    }

    /**
     * Empty when there is only one camera; otherwise "(" + index + "1)", e.g. index 0 gives "(01)"
     * and index 2 gives "(21)".
     */
    public static String what_camera(int camera_index) {

        String what_camera= "";

        if (Vars.cn_all_cameras > 1) { what_camera= "("+camera_index+"1)"; }

        return what_camera;
    }

    /**
     * Folder name per USB camera, e.g. 1 gives "Camera-1".
     */
    public static String get_usbcam_subdir(int cam_index) {

        return "Camera-"+cam_index;
    }

    /**
     * Resets both USB flags without touching the native library.
     */
    public static void close_usb_lib()
    {
        Vars.lib_was_loaded= false;
        Vars.cameraOpened=false;
    }

    /**
     * Sends the file through the alarm object, then shows title as a toast when not in service
     * mode; a null alarmObj throws on the first call, and the swallowed exception means no toast.
     */
    public static void send_file_to_mail(Context context, AlarmClass alarmObj, String file_path_to_send, String where_send_mail_addrs, String title, int what_dtc_dts)
    {
        try {
            // Mail sending happens before the null test, so a null alarmObj ends the method here.
            alarmObj.send_file_by_mail(file_path_to_send,where_send_mail_addrs, what_dtc_dts);

            if (alarmObj != null && !alarmObj.use_CameraService_Mode && !Str_is_empty(title)) {

                if (context != null) {

                    Show_toast(context, title, Toast.LENGTH_LONG);
                }
            }

        } catch (Exception e) { }
    }

    /**
     * Language test against the "lan" string resource, ignoring case.
     */
    public static boolean is_rus(Context context) {

        boolean yes_rus= gs(context,"lan").equalsIgnoreCase("RUS");
        return yes_rus;
    }

    public static boolean is_eng(Context context) {

        boolean yes_rus= gs(context,"lan").equalsIgnoreCase("EN");
        return yes_rus;
    }

    /**
     * Replaces every old_char with new_char, e.g. ("a-b-c", '-', '_') gives "a_b_c"; null input
     * gives "".
     */
    public static String replace_char(String src, char old_char, char new_char) {

        String res= "";

        try {
            int len= src.length();

            char ch;

            for (int i=0; i<len; i++) {

                ch= src.charAt(i);

                if (ch!=old_char) { res+= String.valueOf(src.charAt(i)); } else { res+= new_char; }
            }

        } catch (Exception e) { }

        return res;
    }

    //***********************************************************************
    //  The function converts the image from the ARGB format to the format 
    //  YUV420SP (NV21).
    //***********************************************************************
    static public boolean encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) 
    {
            // Returns true even when an exception stops the loop, unlike extract_Y_from_argb.
            boolean res=true;
            // yuv420sp needs width*height*3/2 bytes: a full Y plane, then interleaved V and U
            // bytes.
            final int frameSize = width * height;
            int yIndex = 0;
            // Chroma is written right after the Y plane.
            int uvIndex = frameSize;

            int a, R, G, B, Y, U, V;
            int index = 0;
            try {
                    for (int j = 0; j < height; j++) {
                            for (int i = 0; i < width; i++) {

                                    a = (argb[index] & 0xff000000) >> 24; // a ? no use
                                    R = (argb[index] & 0xff0000) >> 16;
                                    G = (argb[index] & 0xff00) >> 8;
                                    B = (argb[index] & 0xff) >> 0;

                                    // Well known RGB to YUV algorithm
                                    Y = ( (  66 * R + 129 * G +  25 * B + 128) >> 8) +  16;
                                    // Example: white (255,255,255) gives Y = (56228 >> 8) + 16 =
                                    // 235, with U and V both 128.
                                    U = ( ( -38 * R -  74 * G + 112 * B + 128) >> 8) + 128;
                                    V = ( ( 112 * R -  94 * G -  18 * B + 128) >> 8) + 128;

                                    // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                                    //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                                    //    pixel AND every other scanline.
                                    // ---Y---
                                    yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));

                                    // ---UV---
                                    if (j % 2 == 0 && index % 2 == 0) { 
                                            // V is written before U, the NV21 order, once per 2x2
                                            // block.
                                            yuv420sp[uvIndex++] = (byte)((V<0) ? 0 : ((V > 255) ? 255 : V));
                                            yuv420sp[uvIndex++] = (byte)((U<0) ? 0 : ((U > 255) ? 255 : U));
                                    }

                                    // index counts pixels across rows; for even widths its parity
                                    // equals the column parity used in the chroma test above.
                                    index ++;
                            }
                    }
            }
            catch(Exception e){

            }

            return res;
    }
    //***********************************************************************
    static public boolean extract_Y_from_argb(byte[] bwdata, int[] argb, int width, int height)
    {
        // Writes only the luma byte per pixel, so bwdata needs width*height bytes.
        boolean res=true;
        final int frameSize = width * height;
        int yIndex = 0;

        int a, R, G, B, Y;
        int index = 0;
        try {
                for (int j = 0; j < height; j++) {
                        for (int i = 0; i < width; i++) {

                                a = (argb[index] & 0xff000000) >> 24; // a ? no use
                                R = (argb[index] & 0xff0000) >> 16;
                                G = (argb[index] & 0xff00) >> 8;
                                B = (argb[index] & 0xff) >> 0;

                                // Well known RGB to Y algorithm
                                Y = ( (  66 * R + 129 * G +  25 * B + 128) >> 8) +  16;

                                // NV21 has a plane of Y ;
                                bwdata[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                                index ++;
                            }
                }
        }
        catch(Exception e){
            // Unlike encodeYUV420SP, a failure, such as arrays that are too short, reports false.
            res=false;

        }

        return res;

    }
    //***********************************************************************
    static public boolean check_non_public_ip(String IP_addr)
    {
        // True only for a non-blank address that check_private_IP_ADDR accepts.
        boolean res=false;
        boolean notEmpty=!Str_is_empty(IP_addr);
        if (notEmpty)
        {
           if (check_private_IP_ADDR(IP_addr))
               res=true;
        }
        return res;
    }    
    //********************************************************
    public static void stopCamera_usb_if_Can() {
        // Runs only when USB cameras are enabled, the native webcam library is in use, and a
        // camera is open.
        if (
            (Consts.CAN_USB_CAMS)&&
            (!Consts.USE_JAPAN_LIB_for_UVC_USB)
           )
        if (Vars.cameraOpened) {
            try {
                // Each connected camera is stopped by its index.
                for (int i = 0; i < Vars.cn_usb_cams_connected_really; i++) {
                    NativeWebcam.stopCamera(i);
                }
            }
            catch (Exception e) {}
            // Cleared even if a stop failed, so later code treats the cameras as closed.
            Vars.cameraOpened = false;
        }
    }
    //********************************************************    
    static public boolean mk_dir(String sub_dir)  {
        // Creates one folder level; an existing folder counts as success.
        File saveDir = new File(sub_dir);
        boolean ok_done=true;
        try {
            // mkdir does not create parents, so callers build paths one level at a time.
            if (!saveDir.exists()) {
                try {
                    ok_done = saveDir.mkdir();
                } catch (Exception ex) {
                    ok_done=false;
                }
            }
            if (ok_done) {
                    set_permisssion_file(sub_dir);
            }

        }
        catch (Exception ex) {
            ok_done=false;
        }
        return ok_done;
    }
   //***************************************************************  
    public static void create_file(String path)  {
        // The path is quoted so spaces in it stay part of one argument.
        String comand = "touch \""+path+"\"";
        Runtime_command2(comand);
    }
    //***************************************************************    
    public static void set_permisssion_file(String sub_dir) {
    }
    
    //***************************************************************  
     public static String get_name_folder_with_films(Context context,String cur_sd_card_dir) {
         
        // Example: card "/x" gives "/x/Android/data/<package>/Realvisor".
        String my_folder=context.getPackageName();
        String res=cur_sd_card_dir
                +"/"+
                "Android"
                +"/"+
                "data"
                +"/"+
                my_folder
                +"/"+
                "Realvisor"
                ;

         return res;
        
     }    
    //************************************************************    
     public static String SetUpperFirstChar(String my_folder) {
          // Upper-cases the first character, e.g. "movies" gives "Movies"; an empty string is
          // returned unchanged.
          String res=my_folder;
          if (my_folder.length()==0)
            return res;


          String ch1=my_folder.charAt(0)+"";
          String ch2=ch1.toUpperCase();
          // replaceFirst treats ch1 as a pattern; for a letter this simply replaces the first
          // character.
          res=my_folder.replaceFirst(ch1, ch2);

         return res;
     }
     
    //***************************************************************
    public static String check_folder_with_films(Context context,String cur_sd_card_dir,String my_folder) {

        // Builds the film folder and returns it with a trailing '/', or null when the last
        // creation step failed.
        String sub_dir="";
        boolean ok_done;
        boolean can_create_dir=true;
        // Folders with "emulated" in the path, or an unmounted primary storage, count as internal.
        boolean is_external_sdcard=Check_external_sd_card(cur_sd_card_dir);
        if (is_external_sdcard) {

            // On an external card the app-specific folder Android/data/<package> is the result.
            sub_dir = cur_sd_card_dir 
                    +"/"+"Android"
            ;
            ok_done=check_create_subdir(sub_dir,can_create_dir);           
            sub_dir +="/"+"data"
            ;
            ok_done=check_create_subdir(sub_dir,can_create_dir);            
            sub_dir +="/"+context.getPackageName()
            ;
            ok_done=check_create_subdir(sub_dir,can_create_dir);            
            sub_dir +="/";
        }
        else {

            // On internal storage the same chain is created, then replaced by a public folder when
            // my_folder is given.
            sub_dir = cur_sd_card_dir
                    +"/"+"Android"
            ;
            ok_done=check_create_subdir(sub_dir,can_create_dir);            
            sub_dir +="/"+"data"
            ;
            ok_done=check_create_subdir(sub_dir,can_create_dir);            
            sub_dir +="/"+context.getPackageName()
            ;
            ok_done=check_create_subdir(sub_dir,can_create_dir);
            //********************
                    if (my_folder != null) {
                        // Still created under Android/data, and ok_done reflects this check.
                        sub_dir +="/"+my_folder
                        ;
                        ok_done=check_create_subdir(sub_dir,can_create_dir);                        
                        sub_dir +="/";
                        //*****************************************
                        File savedir = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_MOVIES
                        );
                        // The returned path moves to the public Movies folder; mkdirs creates any
                        // missing parents.
                        savedir = new File(savedir, my_folder);
                        savedir.mkdirs();
                        final String my_new_folder=savedir.toString();
                        sub_dir=my_new_folder+"/";
                        //*****************************************


                    }
            //********************
        }
        // ok_done comes from the last check_create_subdir only; its failure returns null.
        if (!ok_done) sub_dir=null;        
        return sub_dir;
    }
    //****************************************************************
    public static String check_folder_with_geolog(Context context,String pubdir,String my_folder)  {
        // Creates my_folder under the public directory type given and returns it with a trailing
        // '/', or null on failure.
        String sub_dir=null;
        try {
        File savedir = Environment.getExternalStoragePublicDirectory(pubdir);

        savedir = new File(savedir, my_folder);
        savedir.mkdirs();

        final String my_new_folder=savedir.toString();
        sub_dir=my_new_folder+"/";
        }
        catch (Exception e) {
        }
        return sub_dir;
    }
    //************************************************************  
     public static String execProcess(String[] cmds)
     {
         // Runs the command with stderr merged into stdout and joins all lines with no separators,
         // waiting until the output closes; errors return what was read so far.
         String res="";
         try {
             ProcessBuilder pb = new ProcessBuilder(cmds);
             // Merging keeps a full stderr buffer from blocking a process whose stdout is being
             // read.
             pb.redirectErrorStream(true);
             Process process = pb.start();
             BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
             String line;
             while((line = reader.readLine()) != null) {
                 res += line;
             }
         }
         catch (Exception e){
         }
         return res;
        
     }
    //***************************************************************   
public static int chmod(String permission, int mode )
//Parameters
// permission:
// Directory
// mode:
// chmod type (ex. 511 equal-> chmod 777 OR chmod +x)
{
 // O means all false,
 // mode you can put, 1 (can be execute),
 // 2 (can be write, but can't be execute),
 // 4 (can be read, but can't be write)
 int result = -1;
 // Calls the hidden FileUtils.setPermissions through reflection with -1 for owner and group, and
 // returns its result or -1 if the call cannot be made.
 try {
  Class<?> fileUtils = Class.forName("android.os.FileUtils");
  Method setPermissions =
  fileUtils.getMethod("setPermissions", String.class, int.class, int.class, int.class);
  result = (Integer) setPermissions.invoke(null, permission, mode, -1, -1);
 } catch (Exception e) {
 }
 return (result);
}
//***************************************************
public static int chmod2(String permission, int mode)
//Parameters
// permission:
// Directory
// mode:
// chmod type (ex. 511 equal-> chmod 777 OR chmod +x)
{
 // Reaches the hidden OS binding through reflection and calls its chmod; returns 0 on success and
 // -1 for any failure.
 try {
  Class<?> libcore = Class.forName("libcore.io.Libcore");
  Field f = libcore.getDeclaredField("os");
  if (!f.isAccessible())
  f.setAccessible(true);
  // For a static field the object passed to get is ignored, so passing the Field works.
  Object os = f.get(f);
  Method m = os.getClass().getMethod("chmod", String.class, int.class);
  m.invoke(os, permission, mode);
  return 0;
 } catch (Exception e) {
  return -1;
 }
}
//**********************************************************
static public String Runtime_command(String linux_command)  {
    // Delegates to Runtime_command2.
    return Runtime_command2(linux_command);

}
//**********************************************************
static public String Runtime_command4444(
        String [] linux_command
        )  {
        // Always returns null.
        String res=null;
        return res;
    }
   //********************************************************
    static public String Runtime_command2(String linux_command)  {
        // Runs the command and returns its concatenated stdout; null means the process could not
        // be started, and "" means no output.
        String res=null;
        String enter="\n";
        Process sh = null;
        OutputStream os = null;
        BufferedReader reader=null;
        try {
            // The command runs directly, without a shell.
            sh = Runtime.getRuntime().exec(linux_command,null,null);
            os = sh.getOutputStream();
            reader = new BufferedReader(new InputStreamReader(sh.getInputStream()));
        }
        catch (Exception e){
            return res;
        }
        //**************************
        try {
            // The command and "exit" are also written to stdin, which only a shell-like process
            // would read; otherwise they are ignored.
            os.write( (linux_command+enter).getBytes("ASCII") );
            os.write( ("exit"+enter).getBytes("ASCII") );
           try {
               os.flush(); //will block
               os.close();
            }
            catch (Exception e){
            }
            //******************************
           res="";
            if (reader!=null) {
                String line;
                try {
                    while ( (line = reader.readLine()) != null) {
                        res +=line;
                    }
                }
                catch (Exception e){
                }
            }
            //
        }
        catch (Exception e){
        }
        // Read to end of output, so the call blocks until the process closes stdout.
        return res;
    }
    
    
   //*****************************************************
    static public void restart_cam_service(Context context, boolean it_CameraService_Mode) {
               // Outside service mode nothing happens; otherwise the service is stopped and then
               // started with fresh server parameters.
               if (it_CameraService_Mode)
                {
                       try {
                                    context.stopService(new Intent(context, StartServiceCamera.class));
                                    do_start_camera_service(context,StartServiceCamera.class);
                           } catch (Exception e) {

                           }
                        return;
                }
    }
    //********************************************************************************
      public static boolean check_ok_Ping(String s)  {
          // Output reporting total loss or an unknown host counts as failure; anything else counts
          // as success.
          boolean res=!(    s.contains("100% packet loss") || s.contains("unknown host")        );
          return res;	       
      }
     
    //************************************************************
    public static String check_ping(String url)  {
        // Sends one ping and returns its output, or null when the output is blank.
        String res=null; 
        String src_exe="ping";
        // "-c 1" limits ping to one echo request, so the call ends after one reply or timeout.
        String command=src_exe+" "+"-c 1 "+url;
        String reply=Runtime_command2(command); 
        if (!Str_is_empty(reply)) {
            res=reply;
        }
        return res;
    }
    //*******************************************    
    
      public static String get_3_base_from_addr(String src)  {
          // Text before the last '.', e.g. "a.b.c.d" gives "a.b.c"; null when there is no dot.
          String res=null;
          int i,j;
          int i_last=src.length();
          for (i=0;i<i_last;i++){
             j=i_last-i-1;	
             if (src.charAt(j)=='.')	{
                    res= src.substring(0, j);
                    break;
                }
          }
      return res;	   
   }
        
      //**************************************************************
      public static boolean check_photo_record_by_dtc() {
          // Modes 1 and 2 record photos on detection.
          boolean res = true;
          int mode = Vars.photo_write_mode;
          if (mode != 1 && mode != 2) {
              res = false;
          }
          return res;
      }

      //**************************************************************
      public static boolean check_photo_record_by_continuosly() {
          // Modes 0 and 2 record continuously, so mode 2 does both.
          int mode = Vars.photo_write_mode;
          boolean res = (mode == 0 || mode == 2);
          return res;
      }
            //**************************************************************
      public static boolean check_need_audio_canal() {
          // Audio capture is needed for either the sound detector or audio recording.
          boolean res = Vars.use_sound_detector||Vars.enable_audio_record;
          return res;
      }
        
     //********************************************************************************
     //************************************************************
     

            public static String whatsappInstalledOrNot(Context context, String uri)  {
                            // Returns the package name when uri names an installed package, "" if
                            // the info has no name, and null when it is not installed.
                            String  res=null;
                            try {
                                    PackageManager pm = context.getPackageManager();
                                    try {
                                           // NameNotFoundException is the normal "not installed"
                                           // case and leaves res null.
                                           PackageInfo pi = pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                                           if (pi!=null) {
                                               res=pi.packageName;
                                               if (res==null)
                                                   res="";
                                           }

                                       } catch (PackageManager.NameNotFoundException e1)
                                       {
                                       }


                           }catch (Exception e) {

                           }
                        return res;
            }
     //*************************************************************             
         //***************************
        // Internet
        //*********************************
        public static boolean check_presence_Internet(Context context)  {
            // True when the active network exists and is connected; errors count as no connection.
            boolean res=false;
                try {
                       ConnectivityManager check = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                       // The active network info is read twice; both reads must succeed.
                       if (check.getActiveNetworkInfo() != null && check.getActiveNetworkInfo().isConnected()
                          ) {
                           return true;
                       }
                       else {
                           return false;
                       }

               } catch (Exception e) {

               }
            return res;
            
         }
         //************************************************************
        //************************
         //***********************************************************
         public static boolean check_presence_Internet222(Context context)  {
             // True when an outbound connection to a public host succeeds; this blocks while
             // connecting.
             String inet_addr=get_inet_addr();
             return inet_addr!=null;
         }
     
         //***********************************************************
         public static boolean check_presence_Internet2222(Context context)  {
            // True when any network reports connected.
            boolean res=false; 
            try {
                   boolean haveConnectedWifi = false;
                   boolean haveConnectedMobile = false;
                   NetworkInfo[] netInfo;
                   ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                   if (cm != null)    {
                       netInfo = cm.getAllNetworkInfo();
                       for (NetworkInfo ni : netInfo) {
                           if (ni!=null) {
                               if (ni.isConnected()) {
                                   haveConnectedMobile = true;
                               }
                           }
                       }
                   
                   
                       return haveConnectedWifi || haveConnectedMobile;
                   }


           } catch (Exception e) {

           }
         return res;
         }
     
         
     //************************************************************ 
    static public void do_start_service(Context context, Class clas)  {
        Intent intent;
        try {
                // Starts the service by explicit class; errors are ignored.
                intent =  new Intent();
                intent.setClass(context, clas);
                context.startService(intent);
        } catch (Exception e) {
        }
    }     
     //******************************************************
    static public void do_stop_service(Context context, Class clas)  {
        Intent intent;
        try {
                // Stops the service by explicit class; errors are ignored.
                intent =  new Intent();
                intent.setClass(context, clas);
                context.stopService(intent);
            } catch (Exception e) {
        }
     }     
     
  //*********************************************************************************************** 
public static boolean check_use_taken_pictute() 

 
{
            // True when the new display algorithm is on and the display is used for the camera
            // preview.
            boolean res=(!Consts.USE_OLD_ALG_DISPLAY)&&Vars.yes_apply_display_for_camera_preview;
     
    return res; 
  }    
//********************************************************************************************
public static int setVibrateSetting(Context context, int vibrateType,int VIBRATE_SETTING_ON_OFF)
{
 // Returns the old vibrate setting for vibrateType after applying the new one, or -1 on failure.
 int old=-1;
  try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            old=audio.getVibrateSetting(vibrateType);
            audio.setVibrateSetting(vibrateType,VIBRATE_SETTING_ON_OFF);
       }
   catch(Exception e) {

       }
 return old;
}
//*******************************************************************************************
public static int setStreamVolume(Context context, int streamType, int volume)
{
 // Returns the old volume of the stream after setting the new one, or -1 on failure.
 int old=-1;
  try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            old=audio.getStreamVolume(streamType);
            // Flags 0 change the volume without showing any UI.
            audio.setStreamVolume(streamType, volume, 0);
        }
   catch(Exception e){

         }

 return old;
}
//*******************************************************************************************
public static boolean check_use_CORPORATIVE_MAILBOX_FROM() 

{

   // Mirrors the custom mail box switch.
   boolean  res=  Vars.use_custom_box_email  ;

    return res; 
  }    
//***************************************************************************************
//***************************************************************
  static public String get_coord(double lat) {
      
        // Degree sign appended to the value.
        String grad="\u00b0"; 
        int div=100;
        // Truncates to hundredths, e.g. 55.7598 gives 5575 and generate_float prints "55.75".
        int I_lat = (int) (div * lat);
        String st_lat = generate_float(I_lat,div)+grad;
        
        return st_lat;
  }
 //****************************************************************
  static public String extract_Tag(String src, String tag)  {
        // Returns the text between <tag> and </tag>, e.g. "<a>x</a>" with "a" gives "x"; a missing
        // opening tag gives "", and a missing closing tag throws and also gives "".
        String AddressLine="<"+tag+">";
        String AddressLine2="</"+tag+">";
        String res="";
        try {
            int pos1=src.indexOf(AddressLine);
            if (pos1>=0) {
               pos1+=AddressLine.length() ;
               String st_work=src.substring(pos1);
               int pos2=st_work.indexOf(AddressLine2);
               // The closing tag is searched only after the opening one, so an earlier closing tag
               // is ignored.
               res=st_work.substring(0, pos2);
            }                    
        }
        catch (Exception e) {

        }
        return res;
  }  
 //***************************************************************
 public static String get_product_htm_from_style(Context context) {

            String res="";
            // Text of the "set1" string resource.
            res=MyU.gs(context,"set1");          
           return res;
 }
 //***************************************************************
 public static void Run_settings_smartphone(Context context, String what_settings)  {
     // Opens the settings screen for the given action in a new task; an unknown action is ignored.
     try {    
             Intent i = new Intent(what_settings);
             i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             context.startActivity(i); 
        }
      catch (Exception e){
 
             
      }
 }     
 //********************************************************************
 
    public static PreferenceScreen set_screen(
            PreferenceActivity preferenceActivity,
            String key,String title,String summary,
            boolean is_visible,   
            boolean is_enabled,String s_data
    ) {
         // Updates the preference screen under key and returns it; null is returned when it is
         // missing.
         PreferenceScreen ps=null; 
         ps=(PreferenceScreen)preferenceActivity.findPreference(key);
         if (ps==null) return ps;
         // A null title or summary returns before any change is made.
         if (title==null)  return ps;
         if (summary==null)  return ps;
         String s_title=" ";
         String s_summ =" ";
         ps.setEnabled( is_enabled);
         // A hidden screen shows single spaces instead of its texts, and a disabled one also
         // blanks the summary.
         if (is_visible) {s_title=title; s_summ=summary; }
         if (!is_enabled) {s_summ=" ";}
         ps.setTitle(s_title);
         ps.setSummary( s_summ);         
         // The data URI is replaced only when the screen has an intent and s_data is given.
         Intent intent=ps.getIntent();
         if (intent!=null) {
            if (s_data!=null) {
                 Uri data = Uri.parse(s_data);
                 intent.setData(data);
                 ps.setIntent(intent);
             }
         }
         return ps;        
        
    }  
 
 //***********************************************************************
    public static ListPreference set_list(PreferenceActivity preferenceActivity, Preference.OnPreferenceChangeListener listener,String key,int s_var, boolean enable) { 
        // Selects entry s_var, shows its label as the title, and attaches the listener; an invalid
        // index throws inside the try and the list is returned as far as it was set.
        ListPreference list=null;
        try {
            list= (ListPreference)preferenceActivity.findPreference(key);
           if (list!=null) {
               // The title follows the chosen entry, so the current choice is visible without
               // opening the list.
               list.setValueIndex(s_var);
               list.setTitle(list.getEntry());
               list.setOnPreferenceChangeListener(listener);
               list.setEnabled( enable);

           }
        } catch(Exception e) {           

        }                
        return list;
    }
 //*******************************************************************************
   static public String get_state_bool_ver(Context context, boolean src) {
        // Texts for on and off; in the free version "on" uses the text for "allowed if licensed".
        String res;
        if (src) {
            // Only the "on" text depends on the licence state.
            if (Consts.FREE_VERSION)
               res=gs(context,"razresheno_if_lic");
            else
                res=gs(context,"razresheno");
        }
        else {
            res=gs(context,"no_razresheno");
        }
        return res;
    }     
 //*************************************************************************************
   static public String get_state_bool(Context context, boolean src) {
        // Same as get_state_bool_ver without the licence variant.
        String res;
        if (src) {
            res=gs(context,"razresheno");
        }
        else {
            res=gs(context,"no_razresheno");
        }
        return res;
    } 

   //****************************************************************** 
   //checking_box
   public static boolean get_cbox(PreferenceActivity pref_activity, final String key) {
       // Checked state of the checkbox preference; false when it is missing.
       boolean res=false;
       CheckBoxPreference cbox;
        try {
            cbox = (CheckBoxPreference)pref_activity.findPreference(key);
            if (cbox==null) {
                res=false;
            }
            else {
                res= cbox.isChecked();
            }

        } catch(Exception e) {
        }                

        return res;
    }
 
 //******************************************************************
   //checking_box
   public static CheckBoxPreference set_cbox(PreferenceActivity pref_activity, Preference.OnPreferenceChangeListener listener, final String key, String st_summary, boolean s_var, boolean yes_enabled, boolean show_onoff) {
        // Applies value, enabled state, listener and summary to the checkbox, and returns it or
        // null.
        CheckBoxPreference cbox=null;
        try {
            cbox = (CheckBoxPreference)pref_activity.findPreference(key);
            String summary="";
            // The summary's first line states the value passed in, not a state read from the
            // widget.
            summary=get_state_bool(pref_activity, s_var)+"\n";

           // show_onoff false drops the state line and keeps only st_summary.
           if (!show_onoff) {
                summary="";
           }
           if (cbox!=null) {
                cbox.setSummary(summary+st_summary);
                cbox.setOnPreferenceChangeListener(listener);
                cbox.setChecked(s_var);
                cbox.setEnabled( yes_enabled);
           }

        } catch(Exception e) {
        }                
        
        return cbox;
    } 
 //******************************************************************
   //checking_box
   public static void set_edit(PreferenceActivity preferenceActivity, Preference.OnPreferenceChangeListener listener, final String key, 
          String s_var ,String summary , boolean is_password,boolean is_hidden, boolean is_enabled, boolean inverse                           
          ) {

        // Fills an edit-text preference; does nothing when key is not found.
        try {
            EditTextPreference editext = (EditTextPreference)preferenceActivity.findPreference(key);
            if (editext==null) return;
                    
                    String tit=" "; 
                    String s_summ=" ";
                    // Hidden fields show single spaces in title and summary.
                    if (is_hidden) {
                        tit=" ";
                        s_summ=" ";
                    }
                    else {
                        // Passwords are shown as eight asterisks unless empty; an empty value is
                        // shown as is.
                        if (is_password) {
                            if (Str_is_empty(s_var)) tit=s_var;
                             else tit="********";
                        }
                        else tit=s_var;
                        s_summ=summary;
                    }
                    editext.setTitle(tit); 
                    editext.setSummary(s_summ);
                    editext.setEnabled( is_enabled);
                    editext.setDefaultValue(s_var);
                    editext.setText(s_var);
                    // inverse swaps title and summary after they are set.
                    if (inverse) {
                        editext.setTitle(s_summ);
                        editext.setSummary(tit);
                    }
                    
                    editext.setOnPreferenceChangeListener(listener);

        } catch(Exception e) {
        }                
   } 
 //********************************************************************
        public static void set_preffered_3g_or_wifi(Context context, boolean yes_3G) {
            
        }
 //********************************************************************
        public static void set_preffered_3g_or_wifi22222(Context context, boolean yes_3G) {
            
                // Sets the preferred network type to mobile or Wi-Fi through the connectivity
                // service; errors are ignored.
                try {
               ConnectivityManager dataManager;
               dataManager  = (ConnectivityManager) context.getSystemService(
               Context.CONNECTIVITY_SERVICE);
                int type_net;
                if (yes_3G){
                       type_net= ConnectivityManager.TYPE_MOBILE;
                       dataManager.setNetworkPreference   (type_net);
                   }
                else{
                       type_net= ConnectivityManager.TYPE_WIFI;
                       dataManager.setNetworkPreference   (type_net);                        
                }
                      
                  }
                catch (Exception e){
                   
                }
        }
      
 //********************************************************************
         public static boolean check_enable_wifi(Context context) {
             
            // Wi-Fi enabled state, false on any error.
            boolean mWasWifi=false;
            WifiManager wifimanager = null;
            try {
                wifimanager = (WifiManager)context.getSystemService (Context.WIFI_SERVICE);
                mWasWifi=wifimanager.isWifiEnabled();
             }
            catch (Exception e) {

               }            
                
            return mWasWifi;
       }   
 //*************************************************************************************  
    public static void enable_wifi(Context context, boolean yes_on) {

        // The service lookup is outside the try, so a null context is not caught.
        WifiManager wifimanager = (WifiManager)context.getSystemService (Context.WIFI_SERVICE);
        try {
                wifimanager.setWifiEnabled(yes_on);
        }
            
        catch (Exception e) {

        }                
          
        
    }
    
    //****************************************************************************
    private static int lookupHost(String hostname) {
        // Resolves hostname and packs its first four address bytes with the first byte lowest, the
        // order ip_to_str reads; an unknown host gives -1.
        InetAddress inetAddress;
        try {
            inetAddress = InetAddress.getByName(hostname);
        } catch (UnknownHostException e) {
            return -1;
        }
        byte[] addrBytes;
        int addr;
        addrBytes = inetAddress.getAddress();
        // The masks stop sign extension of bytes above 127.
        addr = ((addrBytes[3] & 0xff) << 24)
                | ((addrBytes[2] & 0xff) << 16)
                | ((addrBytes[1] & 0xff) << 8)
                |  (addrBytes[0] & 0xff);
        return addr;
    }

    //************************************************************************
    public static boolean ok_ping(Context  context, String cur_url)  {


         // Pings once and shows a toast on success; duration 1 is passed straight to Toast.
         String reply=MyU.check_ping(cur_url); 
         // an empty or failed ping gives no reply
         boolean IP_detected=reply!=null && MyU.check_ok_Ping(reply);
         if (IP_detected) {
                            MyU.Show_toast(context, "OK ping", 1);
         }
         return IP_detected;
         
    }    

    /**
     * In service mode starts the service through BootUpReceiver with the boot-receiver flag false;
     * otherwise nothing happens.
     */
    public static void restart_proga(Context context, boolean it_CameraService_Mode) {
        int sum = 0;
        if (it_CameraService_Mode) {
            // sum is 0 here, so the start always happens in service mode.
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

    /**
     * Uses the running Start activity's full shutdown when it exists, otherwise stops the camera
     * service directly.
     */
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

    /**
     * Runs "reboot now" through Runtime_command2; without root the command fails, and its output
     * or null is returned.
     */
    public static String hard_reboot() {
        String stringLinuxCommand = "reboot now";
        String res = Runtime_command2(stringLinuxCommand);
        return res;
    }

    /**
     * With root, marks the boot-receiver restart and reboots the device. Otherwise, when Start is
     * running, schedules an app restart in 300 ms.
     */
    public static void restart_proga_full(Context context, String post_finish_command) {
        boolean hasRoot = Vars.hasRoot;
        if (hasRoot) {
            Vars.need_BootUpReceiver_flag = true;
            String hardResult = hard_reboot();
        } else {
            if (Start.it != null) {
                restart_app(context, Start.class, 0, 300, post_finish_command);
                // Assigned after restart_app, which stores its own code 0, so 11 is the value
                // left.
                Vars.restart_app_code = 11;
            }
        }
    }

    /**
     * Default hotspot name; check_ssid_is_my_hotspot and SSID_is_my_hotspot match against it.
     */
    public static String construct_name_my_hotspot_DEFAULT() {
        return "realvisorAP";
    }

    public static String construct_password_my_hotspot_DEFAULT() {
        return "realvisor23";
    }

    /**
     * Substring match, so a quoted SSID such as "\"name\"" still matches; null gives false.
     */
    public static boolean check_ssid_is_my_hotspot(String SSID_current, String MY_HOTSPOT_SSID) {
        if (SSID_current == null) return false;
        int SSID_indexof = SSID_current.indexOf(MY_HOTSPOT_SSID);
        if (SSID_indexof != -1) {
            return true;
        }
        return false;
    }

    /**
     * Starts or stops the device hotspot through the hidden WifiManager.setWifiApEnabled, using
     * text as the key. Returns true when the reflective call did not throw, which does not confirm
     * the hotspot state.
     */
    public static boolean setWifiApEnabled(Context context, String text, String SSID, boolean enabled, int SecurityOrEPT_NONE) {
        Method method;

        WifiConfiguration netConfig = new WifiConfiguration();
        set_conf_ssid(context, netConfig, SSID, text, false/*it_client*/);
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi client is switched off before the hotspot call.
        wm.setWifiEnabled(false);
        boolean res_ok = false;
        // a value above zero would hand a null configuration to the system
        int use_null_config = 0;
        try {
            // Looked up by reflection because the method is not public API.
            method = wm.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            if (use_null_config > 0) {
                netConfig = null;
            }
            // Requests channel 11 through the channel field where the configuration class has one.
            set_wifi_canal(context, netConfig, 11);
            method.invoke(wm, netConfig, enabled);
            // Reached only if invoke did not throw.
            res_ok = true;
        } catch (Exception ex) {
        }
        return res_ok;
    }

    /**
     * Fills wConf for WPA2 with the given SSID and key; client configurations need quoted SSID and
     * key, while hotspot configurations take them unquoted.
     */
    public static void set_conf_ssid(Context context, WifiConfiguration wConf, String SSID, String key, boolean yes_is_client_setting) {
        String Security = "WPA2";

        //обязательно в кавычках такая настройка
        String SSID2 = SSID;
        String PW2 = key;
        // Client settings get the quoting that WifiConfiguration expects for text SSIDs and keys.
        if (yes_is_client_setting) {
            SSID2 = "\"" + SSID + "\"";
            PW2 = "\"" + key + "\"";
        }
        wConf.SSID = SSID2;
        // Priority 40 ranks this network above lower-priority saved ones.
        wConf.priority = 40;
        wConf.status = WifiConfiguration.Status.DISABLED;
        wConf.hiddenSSID = false;
        // Security is fixed to WPA2 here, so the PSK branch is the one taken.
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
                // Sets the channel when the configuration class has a public channel field;
                // otherwise the exception is caught and the channel is left unchanged.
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

    /**
     * Toggles Wi-Fi to the opposite state and back, which restarts the radio with the final state
     * yes_enabled.
     */
    public static void re_enable_wifi(Context c, boolean yes_enabled) {
        WifiManager wfMgr2 = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        if (wfMgr2 != null) {
            wfMgr2.setWifiEnabled(!yes_enabled);
            wfMgr2.setWifiEnabled(yes_enabled);
        }

    }

    // WEP keys of 10, 26 or 58 hex digits are used unquoted
    private static boolean getHexKey(String s) {
        if (s == null) {
            return false;
        }
        // Accepted key lengths are 10, 26 and 58 hex digits, e.g. "0123456789" is accepted and
        // "012345678g" is not.
        int[] kl = new int[]{10, 26, 58};
        boolean b = false;
        for (int i = 0; i < kl.length; i++) {
            if (s.length() == kl[i]) {
                b = true;
            }
        }
        if (!b) {
            return false;
        }
        // Any character outside 0-9, a-f, A-F rejects the key.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F')) {
                return false;
            }
        }
        b = true;
        return b;
    }

    /**
     * Connects the client to the given hotspot and returns true when the network was added and
     * enabled. A call made while another is running returns true at once and does nothing.
     */
    public static boolean connect_to_my_hotspot(Context context, String SSID, String password) {
        boolean OK = false;
        // The shared flag is a guard against overlapping attempts, and it is reset at the end even
        // after an exception.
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
                    // Every saved network is disabled so that the device joins only the new one.
                    int Id = j.networkId;
                    if (j.SSID != null) {
                        wfMgr.disableNetwork(Id);
                    }
                }
                // Wi-Fi is switched on before adding the network; getConfiguredNetworks above may
                // return null while Wi-Fi is off, which ends the attempt with false.
                wfMgr.setWifiEnabled(true);
                //add new setting
                int give_id_net = wfMgr.addNetwork(netConfig);
                // Saving keeps the new network across Wi-Fi restarts.
                wfMgr.saveConfiguration();
                if (give_id_net != -1) {
                    OK = true;
                }


                // Disconnecting first lets enableNetwork with true disable the others and then
                // reconnect to the new one.
                if (OK == true) {
                    wfMgr.disconnect();
                    OK = wfMgr.enableNetwork(give_id_net, true);
                    if (OK == true) {
                        wfMgr.reconnect();
                    }
                }

            } catch (Exception ex) {
            }
            // Reset after the attempt so that the next call runs in full.
            Vars.now_connecting_to_my_hotspot = false;
        }

        return OK;
    }

    /**
     * Returns the stream path of a predefined camera entry, or "" when the entry has none.
     */
    public static String get_predefined_stream_from_ip_cam(int what_ipcamera, int ipcam_or_dvr) {
        String really_predefined_stream = "";
        try {
            String[] parsel = do_parsing_rtsp(what_ipcamera, ipcam_or_dvr);
            if (parsel.length >= 2) {
                really_predefined_stream = parsel[1]; //1 index
            }
        } catch (Exception ex) {
        }
        return really_predefined_stream;
    }

    /**
     * Parses an entry of the form "Name (stream)" into [name, stream]. Example "Cam X
     * (/live/ch1)": splitting at the last '(' gives "Cam X" as the name, and splitting the rest at
     * the last ')' gives "/live/ch1"; any failure returns empty strings.
     */
    public static String[] do_parsing_rtsp(int about_what_cam, int ipcam_or_dvr) {
        String name_ipcam = "";
        String really_predefined_stream = "";
        try {

            String src_str = "";
            // -10 selects the DVR list
            if (ipcam_or_dvr == -10) {
                // -10 selects the generated DVR list, and any other value the IP camera list.
                src_str = Vars.what_dvr_arr_generated[about_what_cam];
            } else src_str = Vars.what_ip_cam_arr_generated[about_what_cam];

            // Element 1 holds the text before the separator, and element 0 the text after it.
            String[] parsel = get_last_number_of_addr(src_str, '(', false);
            if (parsel.length > 1 && parsel[1] != null)
                name_ipcam = parsel[1].trim();

            if (parsel[0] != null) {
                String str_rtsp_URL = parsel[0].trim();
                // The closing bracket is the last character, so only element 1 (the text before
                // it) is set.
                String[] parsel2 = get_last_number_of_addr(str_rtsp_URL, ')', false);


                if (parsel2.length > 1 && parsel2[1] != null)
                    really_predefined_stream = parsel2[1];
            }
        } catch (Exception ex) {
        }
        String[] res = new String[]{name_ipcam, really_predefined_stream};
        return res;
    }

    /**
     * Reads, and when val is not null also writes, the manual stream URL for slot i: 0 and above
     * use the per-row array, -1 to -9 the single camera URL, and -10 or below the DVR URL. A
     * non-null val is returned even for an out-of-range index.
     */
    public static String get_cur_URL_of_netcam(String val, int i) {
        String cur_val = "";
        if (i >= 0 && i < Vars.url_rtsp_netcam_when_manual_arr.length) {
            cur_val = Vars.url_rtsp_netcam_when_manual_arr[i];
        }

        // Negative indexes select the single-camera fields instead of the array.
        if (i < 0) {
            //dvr camera
            if (i <= -10) {
                cur_val = Vars.dvr_url_rtsp;
            } else {
                cur_val = Vars.camera_url_rtsp;
            }
        }

        // Writing happens after reading, so the method works both as a getter and as a setter.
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

    /**
     * Same slot scheme as get_cur_URL_of_netcam, for the camera index. Negative slots store the
     * value as a parsed int and ignore one that cannot be parsed. When val is null, i must be
     * below the array length, since the fallback at the end reads the array without a bound check.
     */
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

            // A non-numeric value for a negative slot leaves the int unchanged, but it is still
            // returned as a string.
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
        // Fallback read when nothing was found above; a non-negative index reads the array again.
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

    /**
     * Splits str at the last separator: [0] is the text after it (null if the separator is last),
     * and [1] is the text before it, with the separator kept when THEN_SEPARATOR_TOO is set.
     * Example ("a.b.c.42", '.', true) gives ["42", "a.b.c."]; with no separator both are null.
     */
    public static String[] get_last_number_of_addr(String str, char separator, boolean THEN_SEPARATOR_TOO) {

        String[] res = new String[2];

        for (int i = 0; i < res.length; i++) {
            res[i] = null;
        }
        try {

            str = str.trim();
            int i_last_addr;

            i_last_addr = str.length();

            // An empty string skips the search, so both elements stay null.
            if (i_last_addr != 0) { //что-то там есть

                // search backwards for the last separator
                for (int i = 0; i < i_last_addr; i++) {
                    int i_last_addr2 = i_last_addr - i - 1;
                    if (str.charAt(i_last_addr2) == separator) {
                        String last_number;
                        // i counts from the end, so i == 0 means the separator is the final
                        // character.
                        if (i != 0) { //have number
                            last_number = str.substring(i_last_addr2 + 1);
                        } else last_number = null;

                        res[0] = last_number;

                        String THEN_REQUEST_SEPARATOR;
                        // Keeping the separator lets callers append a new last part directly.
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

    /**
     * Compares the last dot-separated part with ref, ignoring case; when both are null the result
     * is true.
     */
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

    /**
     * Chooses the slot (-10 for DVR, the row when automatic IP detection is off, otherwise -1) and
     * then the stream: index 0 means the hand-typed URL, and any other index a predefined stream.
     */
    public static String get_RTSP_URL(int row_index_of_netcam, int ipcam_or_dvr) {
        int what_ipcamera = 0;
        int i = -1;
        // DVR requests always use the -10 slot, whatever the row is.
        if (ipcam_or_dvr == -10) {
            i = -10;
        } else if (!Vars.can_automatic_camera_ip_address) {
            i = row_index_of_netcam;
        }
        String s_what_ipcamera = get_cur_netcam_index(null, i);
        try {
            what_ipcamera = Integer.parseInt(s_what_ipcamera);
        } catch (Exception ex) {
        }
        // index 0 means the URL typed in by hand
        String really_stream;
        // A missing or non-numeric index leaves 0 and selects the manual URL.
        if (what_ipcamera == 0) {
            really_stream = get_cur_URL_of_netcam(null, i);
        } else {
            really_stream = get_predefined_stream_from_ip_cam(what_ipcamera, ipcam_or_dvr);
        }
        return really_stream;
    }

    // columns and rows of the camera grid
    public static int[] get_sizes_of_draw_bmp(int all_cams) {
        // Grid as columns and rows for a camera count: 2 gives 2x1, 3-4 give 2x2, 5-6 give 3x2,
        // and 7-9 give 3x3; any other count gives 1x1.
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
        // Example with 2 columns and 320x240 cells: camera 0 is at x 320, camera 1 at x 0, and
        // camera 2 in row 1 at x 320, y 240.
        int[] xy = new int[2];
        int num_cols = cols_rows_bmp[0];
        // A zero column count is treated as one to avoid dividing by zero.
        if (num_cols == 0) {
            num_cols = 1;
        }
        int row = cam_index / num_cols;
        int col = cam_index - num_cols * row;
        int y = row * draw_bmp_height;
        // Columns are mirrored, so column 0 is the rightmost cell.
        int x = (num_cols - col - 1) * draw_bmp_width;
        xy[0] = x;
        xy[1] = y;
        return xy;
    }

    /**
     * Screen rectangle of the camera cell, built from the layout in Vars.
     */
    public static Rect get_Rect_camera_in_screen(int camObj_Index) {
        int[] xy_start = get_sizes_of_draw_bmp(Vars.draw_bmp_width, Vars.draw_bmp_height, Vars.cols_rows_bmp, camObj_Index);
        int left = xy_start[0];
        int top = xy_start[1];
        // Right and bottom are reduced by one, so the rectangle covers exactly one cell of pixels.
        int right = Vars.draw_bmp_width + left - 1;
        int bottom = Vars.draw_bmp_height + top - 1;
        Rect rect = new Rect(left, top, right, bottom);
        return rect;
    }

    /**
     * Surface of the camera slot, or null for an out-of-range index or a missing array.
     */
    public static TextureView get_SurfaceView2(int camObj_Index) {
        TextureView sv = null;
        try {
            if (Vars.surface_view_arr != null) {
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

    /**
     * Actual on-screen bounds of the view from its layout, or null for a null view.
     */
    public static Rect get_Rect_camera_in_screen_REALLY(TextureView sv) {
        Rect rect = null;
        if (sv != null) {
            rect = new Rect(sv.getLeft(), sv.getTop(), sv.getRight(), sv.getBottom());
        }
        return rect;
    }

    // index of the surface that really shows the camera, -1 if none
    public static int get_camera_index_REALLY(int camObj_Index) {
        // Maps a camera index to the surface slot that shows it, or -1 when the camera has no
        // visible surface. Without the detection screen, a fullscreen camera maps to slot 0, other
        // cameras keep their index when nothing is fullscreen, and are hidden otherwise; e.g. with
        // camera 2 fullscreen, camera 2 gives 0 and camera 1 gives -1.
        int really_index = camObj_Index;
        try {
            boolean use_native_surface = false;
            // The detection-screen layout handles only two cases: the fullscreen index maps to
            // slot 0, and -1 maps to slot 1 or 0; any other index stays hidden.
            if (Check_use_setup_dtc_screen()) {
                if (camObj_Index == Vars.fullscreen_camera_index_in_DTC_SCREEN) {
                    use_native_surface = Vars.fullscreen_camera_index == -1 || Vars.fullscreen_camera_index == 0;
                    camObj_Index = 0;
                }
                // -1 stands for the second view on the detection screen: slot 1 while nothing is
                // fullscreen, slot 0 otherwise.
                if (camObj_Index == -1) {
                    use_native_surface = Vars.fullscreen_camera_index == -1 || Vars.fullscreen_camera_index == 1;
                    if (Vars.fullscreen_camera_index == -1) {
                        camObj_Index = 1;
                    } else {
                        camObj_Index = 0;
                    }
                }
            } else {
                // A camera is visible when nothing is fullscreen or when it is the fullscreen one.
                use_native_surface = Vars.fullscreen_camera_index == -1 || Vars.fullscreen_camera_index == camObj_Index;
                if (Vars.fullscreen_camera_index == camObj_Index) {
                    camObj_Index = 0;
                }
            }
            // Cameras without a native surface report -1 so callers find no view.
            if (use_native_surface) {
                really_index = camObj_Index;
            } else {
                really_index = -1;
            }
            // The detection screen display always uses slot 0, which overrides the result above.
            if (Vars.yes_display_dtc_screen) {
                really_index = 0;
            }
        } catch (Exception ex) {
        }
        return really_index;
    }

    /**
     * Surface of the slot chosen by get_camera_index_REALLY, or null when hidden.
     */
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

    /**
     * Treats builds signed with test keys as rooted.
     */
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

    /**
     * Always returns false.
     */
    public static boolean checkRoot() {
        return false;
    }

    public static boolean check_Installed_avi_player(Context context) {
        return check_rtsp_player(context, false);
    }

    /**
     * Picks the external player from the filtered list; when the native player is allowed it holds
     * the first index, so the stored index is reduced by one. Example: index 2 with 3 players
     * gives entry 1; index 0 leaves -1 and returns null, meaning the native player.
     */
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
                        // The native player is not in the array, so indexes shift down by one.
                        index--;
                    }
                    // Too large an index is clamped to the last player.
                    if (index >= len) {
                        index = len - 1;
                    }
                    // A negative index, including the native player's slot, leaves null.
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
        // A non-empty list is searched ignoring case; a null or empty list counts as containing
        // the string.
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

    /**
     * Returns the first installed player not in zapret_list that matches what_player, ignoring
     * case; a null what_player takes the first such player. Because an empty list counts as
     * containing everything, a non-null empty zapret_list excludes every player.
     */
    public static String find_avi_player(String what_player, ArrayList<String> zapret_list) {
        String found = null;
        if (Vars.installed_playes_arr != null) {
            try {
                for (int i = 0; i < Vars.installed_playes_arr.length; i++) {
                    String src = Vars.installed_playes_arr[i];
                    // A null list skips filtering, while an empty one blocks all entries.
                    if (zapret_list == null || !contain_str_in_list(src, zapret_list)) {
                        // A null entry is returned at once, and a null what_player matches any
                        // entry.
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

    /**
     * && binds tighter than ||: the postfix must equal the target, or be a single space with the
     * external player installed.
     */
    public static boolean check_allow_postFixName(Context context, String cur_postFixName, String target_film_postNameFix) {
        return cur_postFixName.equalsIgnoreCase(target_film_postNameFix)
                || cur_postFixName.equalsIgnoreCase(" ") && check_Installed_avi_player(context);
    }

 /**
  * Builds Vars.my_installed_playes_arr: first the predefined players that are installed and not
  * excluded, in their order, then the remaining installed players in install order. Each player
  * found is added to the exclusion list, so none appears twice.
  */
 public static void generate_my_installed_playes_arr(){
  ArrayList<String> zapret_list = new ArrayList<String>();
  ArrayList<String> res_list = new ArrayList<String>();
  int i;
   
  // Excluded players seed the list; if none are configured the list is empty, which excludes every
  // player.
  if (Consts.badplayers!= null){
   for( i=0;i<Consts.badplayers.length;i++){
    zapret_list.add(Consts.badplayers[i]);
   } 
  }
  
  // Predefined players come first so their order sets the default choice.
  if (Consts.aviplayers_predefined!= null){
   for( i=0;i<Consts.aviplayers_predefined.length;i++){
    String what_player=Consts.aviplayers_predefined[i];
    String i_found=MyU.find_avi_player(what_player, zapret_list);
    if (i_found!=null){
      res_list.add(i_found);      
      zapret_list.add(i_found);
    }
   } 
  }
  
  // Each pass with a null name takes the next installed player not yet excluded.
  if (Vars.installed_playes_arr!= null){
   for( i=0;i<Vars.installed_playes_arr.length;i++){
    String what_player=null;
    String i_found=MyU.find_avi_player(what_player, zapret_list);
    if (i_found!=null){
      res_list.add(i_found);      
      zapret_list.add(i_found);
    }
   } 
  }
  
  // Replaces the array, which get_Installed_player indexes.
  Vars.my_installed_playes_arr = new String[res_list.size()];
  for( i=0;i<Vars.my_installed_playes_arr.length;i++){
   Vars.my_installed_playes_arr[i]=res_list.get(i);
  }
   
   
 }
  
  /**
   * Opens url in a viewer; when one specific browser package is installed the intent is pinned to
   * it, otherwise the system chooses.
   */
  public static void update_app(Context context, String url){
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			
      // Package name of the browser preferred when present.
      String ref_chrome = "com.android.chrome";
      String installed_browser = whatsappInstalledOrNot(context, ref_chrome);
      if (installed_browser != null) {
          intent.setPackage(ref_chrome);
      }
      context.startActivity(intent);
     } catch (Exception e) {
  
     }
    
  }
  
  /**
   * True only for a non-blank path that exists.
   */
  public static boolean check_exist_file(String file_path){
   boolean res=false;
   
   try{
    
    if (Str_is_empty(file_path)){
      res=false;
    }else{
      File file = new File(file_path);
      if(file.exists()){
       res=true;
      }
    }
    
   }catch(Exception ex){
   }
   return res;
  }

  
   
  
  
  public static void reset_flag_started_by_bootup_receiver(){
  
   // 0 marks that the app was not started by the boot receiver.
   Vars.started_by_bootup_receiver = 0;
   
  }
  ///////////////////////////////////////////////////////////////////////
  public static void turn_alarmservice_dog_If_need(Context context, int who_sender_proga, int on_off){
   // Turning off (0) is always applied; turning on is applied only for sender 4 when the
   // clear-work service may not be used.
   if ( ((who_sender_proga == 4) && (!can_apply_clear_work_service())) || (on_off == 0) ){
     set_need_AlarmService_flag(context, on_off);
   }
  }
  ///////////////////////////////////////////////////////////////////////
  public static boolean Check_activity_started_by_bootup_receiver(){
   // True only when started at boot and the black service screen is allowed.
   return (Vars.started_by_bootup_receiver == 1) && (Vars.can_black_screen_for_service);
  }
  ///////////////////////////////////////////////////////////////////////
  public static WifiInfo check_wifi_name(Context context, boolean switch_ON_wifi){
   // Returns the current connection info, switching Wi-Fi on first when asked; enabling is
   // asynchronous, so that info may not yet show a connection.
   WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
   WifiInfo wifiInfo;
   // The info is read from a second manager instance right after the enable request.
   if (!wifiMgr.isWifiEnabled() && switch_ON_wifi){
     wifiMgr.setWifiEnabled(true);
     WifiManager wifiMgr2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
     wifiInfo = wifiMgr2.getConnectionInfo();
   }else{
     wifiInfo = wifiMgr.getConnectionInfo();
   }
   return wifiInfo;
  }
  ///////////////////////////////////////////////////////////////////////
  public static String extract_only_filename( String path){
   
   String res=null;
   boolean get_before=false;
   // Text after the last '/', or the whole path when it has none.
   res = extract_adr_only( path, '/', get_before);
   return res;
  }
  
  //////////////////////////////////////////////////////////////////////
  public static String extract_adr_only(String ip_addr){
   
   // Returns the input unchanged.
   String res = ip_addr;
   
   return res;
   
  }

  //////////////////////////////////////////////////////////////
  public static String extract_adr_only(String src, char separ, boolean get_before){
    // Splits src at the last separ: get_before gives the part before it, otherwise the part after;
    // with no separator src is returned. Example ("a/b/c", '/', true) gives "a/b".
    String res = src;
    int pos1, i;
    
    pos1 = -1;
    try {
        int n = src.length();
        for(i = n - 1; i >= 0; i--){
            if (src.charAt(i) == separ){
                pos1 = i;
                break;
            }
        }
        // The separator itself is in neither part.
        if (pos1 >= 0){
            if (get_before){
                res = src.substring(0, pos1);
            }else{
                res = src.substring(pos1 + 1);
            }
        }
    }catch (Exception ex){
    }
    
    return res;
   
  }
  
  public static String get_cur_SD_CARD_name_pref_path(){
   
   // Mission 2 uses the mirror preference file path; other missions use the normal one.
   String to_name_pref_file=Vars.SD_CARD_name_pref_path;
    if (Vars.what_mission == 2){
     to_name_pref_file=Vars.SD_CARD_name_pref_path_mirrow;
    }
    
    return to_name_pref_file; 
  }
  ////////////////////////////////////////////////////////////////////////
  public static boolean check_cur_SD_CARD_name_pref_path_is_MIRROW(String pref_path ){
    boolean res = false;
    // Case-insensitive comparison with the mirror path; pref_path must not be null.
    if (pref_path.equalsIgnoreCase(Vars.SD_CARD_name_pref_path_mirrow)){
      res=true;
    }
    return res;
  }
  
  ///////////////////////////////////////////////////////////////////////////////////////
  
  public static boolean now_mirrow_mission(){
    boolean res=false;
    // Mission 2 is the mirror mode.
    if (Vars.what_mission == 2){
       res=true;
    }
    
    return res;
  }
  
  
  ////////////////////////////////////////////////////////////////////////////////////
  public static void copy_pref_to_sd_card(Context context){
   
   try{
    String from_name_pref_file=null;
    // Exports the default preferences to the current file path.
    String to_name_pref_file=get_cur_SD_CARD_name_pref_path();
    MyU.copy_pref_file_to_SD(context,from_name_pref_file, to_name_pref_file );
   
   }catch(Exception ex){
   }
   
  }
  ///////////////////////////////////////////////////////////////////////////
  public static String get_rtsp_of_server(String[] i_server){
   // First element of the server description, or null when the array is null or empty.
   String res =null;
   
   if (i_server!=null){
    if (i_server.length!=0){
      res=i_server[0];
    }
   }
   
   return res;
  }
  ///////////////////////////////////////////////////////////////////////////
  public static int get_cameratype_of_server(String[] i_server){
   // Camera type from the second element; 3 when it is absent or not a number.
   int cameratype=3;
   
   if (i_server!=null){
    
    try{
    
    if (i_server.length>1){
      
      String st = i_server[1].trim();
      cameratype=Integer.valueOf(st);
    }
    }catch (Exception e){
    }
   }
   
   return cameratype;
  }
  ///////////////////////////////////////////////////////////////////
  
  public static boolean Back_button_is_visible(){
      // Shown for TV boxes and two device types.
      return (Vars.My_gadjet_is_tvbox ||
              Vars.My_device_is_ij5 ||
              Vars.My_device_is_s7
      );
  }
 
  public static boolean TV_BOX_w_BAD_HOMEPAGE(){
   
      
   boolean is_bad = false; 
   try{
     // A TV box whose model is exactly "KII", ignoring case; errors give false.
     String device = Vars.DevModel.trim();
     if((Vars.My_gadjet_is_tvbox) && (device.equalsIgnoreCase("KII"))){
       is_bad = true;
     }
   }catch(Exception ex){
   }
   
   return is_bad;
  }
  
  
  //////////////////////////////////////////////////////////////////////////////
  public static boolean CHECK_can_clear_data(){
   boolean res=false;
   // Clearing is possible only while IP cameras are connected.
   res = Vars.cn_ip_cams_connected >0;
   return res;
  }
  
  //////////////////////////////////////////////////////////////////////////////
  public static void clearApplicationUserData_ifCan(Context context, boolean forced){
  }
  
  /////////////////////////////////////////////////////////////////////////////////////////////
    public static int get_availableMeg(Context context){
      
   // Available memory in MB, or -1 when it cannot be read.
   int availableMegs = -1;

   try{
     ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
     ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
     activityManager.getMemoryInfo(mi);
     // 1048576 is 1024*1024, so the byte count becomes MB, e.g. 524288000 bytes gives 500.
     availableMegs = (int)(mi.availMem / 1048576L);

   }catch (Exception ex){
   }
   
      return availableMegs;
    } 
    
  /////////////////////////////////////////////////////////////////////////////////////////////
   public static boolean Check_avail_mem(Context context, boolean init_counter){
    boolean need_clear_app_data=false;
    
     // The counter is reset on request, even when no check follows.
     if ( init_counter){
        Vars.check_avail_mem_counter = 0;
     }
     
    try{
     
     // Without connected IP cameras the check is skipped and the counter does not move.
     if (!CHECK_can_clear_data()){
      return need_clear_app_data;
     }
     
   Vars.check_avail_mem_counter++;  
   boolean can_check_mem = true;
   if (!can_check_mem){
    return need_clear_app_data;
   }
   
   int avail_MB = get_availableMeg(context);
   if (   avail_MB >= 0 &&  // negative means the memory info could not be read
          avail_MB <= Vars.Min_available_mem_Meg ){
     need_clear_app_data=true;
   }   
      
    }catch (Exception ex){
    }   
    
   return need_clear_app_data;
   }

   /////////////////////////////////////////////////////////////////////////////////////////////
    public static  boolean prep_Restart_proga_by_ALARM_SERVICE(Context context, int delay_ms, String Key){
     
     boolean res=false;

    try{
     // Loads the default preferences into Vars.myprefs so the flag below can be saved.
     Vars.myprefs = MyU.get_my_pref(context,null);
     // The key is set to 1 before scheduling, so the restarted app can see the restart was
     // planned.
     MyU.Save_int_preferences(Key, 1);
     
     AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
     
     Intent intentToFire = new Intent("ACTION_ALARM_raspisanie_9035111304");
     PendingIntent restartServicePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), delay_ms, intentToFire, 0);

      // The Start activity is what gets relaunched after delay_ms.
      Intent mStartActivity = new Intent(context, Start.class);
      int mPendingIntentId = 123456;
      // A fixed request id with cancel-current replaces any earlier restart intent.
      PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId,    mStartActivity,    PendingIntent.FLAG_CANCEL_CURRENT);
      int alarmType = AlarmManager.RTC_WAKEUP;
      mgr.set(alarmType, System.currentTimeMillis() + delay_ms, mPendingIntent);
      
      res=true;
     
    }catch(Exception ex){
    
     // On failure the flag is set back to 0 so no restart is expected.
     MyU.Save_int_preferences(Key, 0);
     
    }
    
    return res;
    }
    
   
    /////////////////////////////////////////////////////////
    // cur_number_net_camera: 0 = undefined, -10 = automatic DVR address
    /////////////////////////////////////////////////////////
    public static boolean check_AUTOMATIC_ipaddr_detection(){
      // && binds tighter than ||: index 0 alone is enough, while -10 also needs automatic DVR
      // addressing.
      return ( (Vars.cur_number_net_camera == 0) ||
               (Vars.cur_number_net_camera == -10) &&
               (Vars.can_automatic_camera_dvr_address) );
    }
   
  /////////////////////////////
  public static boolean check_visible_camera_in_screen(int camObj_Index){
   
      boolean res = false; 
      
      // Visible when the camera maps to an existing surface.
      TextureView sv = MyU.get_SurfaceView_REALLY(camObj_Index);
      if ( sv != null){
        res = true;
      }   
      return res;
  }
  
  /////////////////
  public static String del_prefix_avi(String old_avi_path, String Prefix_avi){
  
    // Removes the first occurrence of Prefix_avi from the path and renames the file; the computed
    // path is returned whether or not the rename succeeded.
    String new_avi_path =old_avi_path; 
    try{

      File f=new File(old_avi_path);
  
      // A prefix that cannot be found leaves the path and the file unchanged.
      int pos1=old_avi_path.indexOf(Prefix_avi);
      if (pos1>=0){
        int pos2= pos1+Prefix_avi.length();
        new_avi_path = new StringBuilder(old_avi_path).delete(pos1, pos2).toString();
        f.renameTo(new File(new_avi_path));
      }
      old_avi_path =new_avi_path; 
      
    }catch (Exception e){
    
    }
   return  old_avi_path;
    
  }
  
   
  
  ///////////////////////////////////////////////////////////////
  public static String compose_full_url(String ipaddr, String RTSP_URL, String login, String password, String[] canals_arr,int row_of_canals_arr){ 

   String url = "";
   String ref_channel= "channel=";
   String ampersand= "&";

   try{

     int canal=1;   
     String st_canal;  
     String slash="/";
     String name=RTSP_URL;
     // A null path becomes empty, so the URL ends at the address.
     if (name==null){
      name="";
     }else{
      name=name.trim();
     }
     // Adds a leading '/' so the address and path join correctly.
     if(  (name.startsWith(slash)==false ) && (Str_is_empty(RTSP_URL)==false ) ){
        name = slash+name;
     }   

     boolean need_replace_canal = false;

     // The channel applies only when the row exists and its text is a number; otherwise the path
     // stays as given.
     try{
      if (canals_arr!=null){
       if (canals_arr.length>0){
        if (row_of_canals_arr<canals_arr.length){
          st_canal=canals_arr[row_of_canals_arr];
          canal=Integer.parseInt(st_canal);
          need_replace_canal = true;
        }
       }
      }
     }catch (Exception e){
      need_replace_canal = false;
     }


     String res_name = name;
     if (need_replace_canal){
      // раз есть несколько типов путей,  с названием канала внутри, удаляем определение канала и вставим из

      int pos1=name.indexOf(ref_channel);
      int pos2;
      // Example "/live?channel=1&subtype=0" with channel 3 becomes "/live?channel=3&subtype=0";
      // with no '&' everything after "channel=" is replaced.
      if (pos1 != -1){

        String copy1;

        int pos_end=pos1+ref_channel.length();

        String res1 = name;
        copy1 =name.substring(pos_end);
        pos2 = copy1.indexOf(ampersand);
        if (pos2 != -1){
         int pos3= pos_end+pos2;
         res1 = new StringBuilder(name).delete(pos_end, pos3).toString();
        }else{
         res1 = name.substring(0, pos_end);
        }

        String what_insert = "" + canal;
        res_name = new StringBuilder(res1).insert(pos_end, what_insert).toString();
      }
     }


     String login_password="";
     // Credentials are added only when a login is given; an empty password still leaves "login:@".
     if (Str_is_empty(login)==false){
      login_password = login+":"+password+"@";
     }

     url = "rtsp://"+login_password+ipaddr+res_name;
     String regularExpression="/:";
     String replacement=":";

     url=url.replaceFirst(regularExpression, replacement);

   }catch(Exception ex){
   }

   return url;
  
  }
  
  ///////////
  public static int Get_canals_dvr(){
   // Number of DVR channels, 0 when none are defined.
   int res=0;
   
   if (Vars.index_canals_dvr_arr != null){
    res = Vars.index_canals_dvr_arr.length;
   }
   
   return res;
  }
  
  
  public static boolean check_enable_ip_or_dvr_cam(){
   // Network cameras count only when enabled and the detection screen is off.
   return ( (Vars.enable_ip_cam)||(Vars.enable_dvr_cam ) )&& (!use_dtc_screen());
   
  }
  /////////////////////////////////////////////////
  public static boolean can_automatic_learn_ip_addr22222(int camera_type){
   // Type 3 is the IP camera and type 4 the DVR; any other type gives false.
   boolean res=false;
   if (camera_type==3){ 
     res = (Vars.can_automatic_camera_ip_address) && (Vars.enable_ip_cam);
   }else{//dvr
     if (camera_type==4){ 
        res = (Vars.can_automatic_camera_dvr_address) && (Vars.enable_dvr_cam);
     }
   }
   return res;
  }
  ///////////////////////////////////////////////////  
  public static boolean can_fixed_ip_addr(int camera_type){
    // Fixed addressing means automatic detection is off for an enabled camera of that type.
    boolean res=false;  
   if (camera_type==3){ 
    res = 
     ( !(Vars.can_automatic_camera_ip_address) ) && (Vars.enable_ip_cam);
   }else{//dvr
    if (camera_type==4){ 
     res = ( !(Vars.can_automatic_camera_dvr_address ) )  && (Vars.enable_dvr_cam);
    }
   }
   
   return res;
  }
  
  ////////////////////////////////////////////////////////////////////////////////
  public static boolean check_use_fixed_ip_addr(int camera_type){
   // Same rule as can_fixed_ip_addr.
   boolean res=false;
   if (camera_type==3){ 
     res = 
         ( !(Vars.can_automatic_camera_ip_address) ) && (Vars.enable_ip_cam);
   }else{//qvadro
    if (camera_type==4){ 
      res = ( !(Vars.can_automatic_camera_dvr_address ) )  && (Vars.enable_dvr_cam);
    }
   }
   
   return res;
  }
  
  //////////////////////////////////////////////////////////
  public static boolean open_any_folder(Context context, String path){
   // Asks another app to show the folder; a blank path counts as success without launching
   // anything.
   boolean res=false;
   try{
    if (Str_is_empty(path)){
     res = true;
    }else{
     File file = new File(path);
     Uri uri_path= Uri.fromFile(file);
     MimeTypeMap mime=MimeTypeMap.getSingleton();
     String ext_file=MimeTypeMap.getFileExtensionFromUrl(path);
     String mime_type=mime.getMimeTypeFromExtension(ext_file);
     Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
     
     // The folder type string is passed as given; when no app handles it, the exception returns
     // false.
     intent.setDataAndType(uri_path, "resource/folder");
     
     context.startActivity(intent); 
     res=true;
    }
   }catch(Exception ex){
   }
   return res;
   
  }
  ////////////////////////////////////////////
  public static void call_help(Context context, String start_help_page){

   // Local help pages always open; URL pages open only when the internet is reachable.
   if ( (!Str_is_url(start_help_page)) || (HelpActivity.check_presence_Internet2(context)) ){
    Intent intent = new Intent();
    intent.setClass(context, HelpActivity.class);
    intent.putExtra("name_help_file", start_help_page);
    context.startActivity(intent);
   }
   
  }
  /////////////////////////////////////////////////////////////////////
  public static void open_anyfolder(Context context, String folderPath){
   
        // Unlike open_any_folder, exceptions here are not caught.
        Intent intent = new Intent();
        
        intent.setAction(Intent.ACTION_GET_CONTENT);

        Uri myUri = Uri.parse(folderPath);
        intent.setDataAndType(myUri, "*/*");
        context.startActivity(intent);
        
  }
 
 ///////////////////////////////////////////////////
 public static void restart_app(Context context,Class clas,int restart_app_code, int delay_ms, String  message){
  
    // In mirror mode the restart is skipped entirely.
    if(now_mirrow_mission()){
    return;
    }
    
    if ((message!=null) && (context!=null)){
      boolean can_do=false;
      if (can_do){
        try{
         Show_toast(context, message, -2);
        }catch(Exception e){
        }
      }
    }
   
   try{
     // A non-positive delay becomes 500 ms.
     if (delay_ms<=0){
      delay_ms=500;
     }
     
    // Stored first, so the restarted app can read why it was restarted.
    Vars.restart_app_code= restart_app_code;
    // The watchdog alarm is cancelled so it does not start the service during the restart.
    cancel_alarmManager(context,true);
    // Marks the relay restart preference when relays were clicked.
    setup_ini_before_restart_app(false);

//  Вызвать перезапуск основного экрана
    Intent mStartActivity = new Intent(context, clas);

    // Only codes 12000 and 12001 are passed on to the new activity as who_sender.
    if ((restart_app_code==12000)||
        (restart_app_code==12001) ){
      mStartActivity.putExtra("who_sender", restart_app_code);
    }
    // The request id changes with time, so a new restart does not reuse an older pending intent.
    int mPendingIntentId = (int) (System.currentTimeMillis() % 11000);
    PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId,
                                                   mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
    AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    // When Start is running, the main page is closed, the restart is scheduled, and the app shuts
    // down itself.
    if ((Start.it!=null)  ){
        try{
        if( MainPageActivity.it!= null ){
          MainPageActivity.it.finish();
        }
        }catch(Exception ee){}

      // RTC does not wake the device, so the restart waits until it is awake.
      mgr.set(AlarmManager.RTC, System.currentTimeMillis() +  delay_ms, mPendingIntent);
      Start.it.full_finish();
    }else{
      // Without Start, only the two special codes schedule a restart; other codes stop the camera
      // service instead.
      if ((restart_app_code==12000)|| 
          (restart_app_code==12001) ){
        
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() +  delay_ms, mPendingIntent);
      }else{
        do_stop_camservice(context, null);
      }
    } 
    
   }catch(Exception ex){
   }
   
 } 
 
 ///////////////////////////////////////////////////
 public static void setup_ini_before_restart_app(boolean yes_clear){
  // Clearing always writes false; otherwise true is written only after relay clicks, and nothing
  // is written when there were none.
  if(yes_clear){
    MyU.Save_bool_preferences("restart_app_after_work_KEY", false); 
  }else{
    if (Vars.cn_all_click_relay!=0){
      MyU.Save_bool_preferences("restart_app_after_work_KEY", true); 
    }
  }
 } 
 
  /////////////////////////////////
 public static boolean SSID_is_my_hotspot(String curAP){
  
  // True when the access point name contains the default hotspot name; null is caught and gives
  // false.
  boolean ok = false;
  try{
        if (curAP.indexOf("realvisorAP")!= -1){
          ok = true;// это мы
        }else{
          ok=false; 
        }  
  }catch (Exception e){
  
  }
  
  return ok;
 } 
 
//Получение данных об IP-адресе WiFi сети
 public static String getIpAddr_wifi(Context context) {

  // Returns the Wi-Fi IPv4 address as text, or "" when not connected.
  Boolean wifiIsGood = false;
  String ipString = "";

  try {
   //проверяем соединение по данным о сети WiFi
   WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
   WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
   // The SSID is stored in Vars.wifiName as a side effect.
   Vars.wifiName=wifiInfo.getSSID();
   int ip = wifiInfo.getIpAddress();
   // An address of 0 means no Wi-Fi connection.
   wifiIsGood = ip != 0;

   if (wifiIsGood){
    ipString = MyU.ip_to_str(ip);
   }
  } catch (Exception ex) {

  }
  return ipString;
 }
 ////////////////////////////////////////////////////////////
public static void send_watsapp(Context context, String tel_dest, String text){
   try{
        Uri uri = Uri.parse("smsto:" + tel_dest);
        Intent sendIntent  = new Intent(Intent.ACTION_SENDTO, uri);
        String score="1000";
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, score);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(sendIntent);
   }catch(Exception ex){
   }   
}   
  
 /////////////////////////////////////////////////////////////////////////////////////////////
  public static boolean check_use_NATIVE_VIDEOPLAYER(Context context){
    // The native player is used only when the external one is not installed.
    boolean res=false;
    res= !MyU.check_rtsp_player(context,false);
    
  return res;
  }

 ///////////////////////////////////////////////////////////////////////////////
 public static boolean use_http_https_protocol( String start_page){
  // Case-sensitive prefix test, stricter than Str_is_url, which ignores case and searches
  // anywhere.
  boolean is_http;
  is_http=false;
  if (start_page!=null){
  if ((  start_page.startsWith("http:")) ||
      (  start_page.startsWith("https:")) 
    ){
       is_http=true;
  }
  }
  return is_http;
 
 } 
 
 ////////////////
 public static boolean Check_use_setup_dtc_screen(){

  // The setup layout needs both the display flag and the new detection version.
  return (Vars.yes_display_dtc_screen) && (Consts.ENABLE_NEW_DTC_VERSION);  
 }

 //////////////////////////////////////
 public static void save_bytearr_to_file(String path, byte[] arr){
  // Writes the whole array to path, replacing the file; errors are ignored.
  try{
   
  File secret_file = new File(path);
  FileOutputStream os = new FileOutputStream(secret_file);
  os.write(arr);
  os.flush();
  os.close();  
  
  }catch(Exception ex){
  }

 }
 
 //////////////////////////////////////
 public static boolean read_bytearr_from_file(String path, byte[] arr){
  // Reads bytes into arr and returns true when the file exists and the read did not throw.
  boolean res=false;
  try{
  File secret_file = new File(path);
  if (!secret_file.exists()){
   res=false;
  }else{
   FileInputStream os = new FileInputStream(secret_file);
   // One read call fills at most arr.length bytes; a shorter file leaves the rest of arr as it
   // was.
   os.read(arr);
   if (arr!= null){
    res = true;
   }
   os.close();
  }
  
  }catch(Exception ex){
  }
  return res;
 }
 
 ////////////////////////////////////
 public static String get_internal_filepath(String path){
  // Path relative to the external storage root.
  String res = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+path;
 
  return res;
 }
 
 ///////////////////////////////////////////
 public static void show_button_on_off(Context context, Button button, boolean yes_ON){
  // Off shows a green button with bold white text; on shows a light blue button with normal black
  // text.
  int color  = Color.WHITE;
  if (!yes_ON){
   
   button.setBackgroundDrawable(context.getResources().getDrawable(MyU.gd(context, "custom_button_green")));
   color = Color.WHITE;	
   button.setTypeface(null, Typeface.BOLD); 
  }else{
   button.setBackgroundDrawable(context.getResources().getDrawable(MyU.gd(context, "custom_button_lblue")));
   color = Color.BLACK;
   button.setTypeface(null, Typeface.NORMAL); 
  }
  button.setTextColor(color);
 }
 ///////////////////////////////////////////
 public static void show_button_on_off_YELLOW(Context context, Button button, boolean yes_ON){
  // Off shows brown with bold white text; on shows yellow with normal black text.
  int color  = Color.WHITE;
  if (!yes_ON){
   button.setBackgroundDrawable(context.getResources().getDrawable(MyU.gd(context, "custom_button_brown")));
   color = Color.WHITE;	
   button.setTypeface(null, Typeface.BOLD); 
  }else{
   button.setBackgroundDrawable(context.getResources().getDrawable(MyU.gd(context, "custom_button_yellow")));
   color = Color.BLACK;
   button.setTypeface(null, Typeface.NORMAL); 
  }
  button.setTextColor(color);
 }
 
 //////////////////////////////////////////
 public static boolean check_zapret_zoom_dtc(){
  // Zoom is blocked on devices flagged as that brand while the detection screen is shown.
  return  (Vars.My_device_is_samsung) && (Vars.yes_display_dtc_screen);
 }
 ////////////////////////////////////////////////////////
 public static int getFreeSpace_sdcard_in_mb(String sd_card_root){
  // Free space in MB, 0 for a null path or on error.
  long freeBytesInternal = 0;
  if (sd_card_root!= null){
    try {
       File file = new File(sd_card_root);
       if (file != null) {
          freeBytesInternal = file.getFreeSpace();
       }
     }catch (Exception e) {
     }
  }
  
  // Integer division drops the partial megabyte.
  int mb = (int) (freeBytesInternal / (1024 * 1024));
 
  return mb; 
 }
 ////////////////////////////////////////////////////////
 public static int getTotalSpace_sdcard_in_mb(String sd_card_root){
  // Total size in MB, 0 for a null path or on error.
  long freeBytesInternal = 0;
  if (sd_card_root!= null){
    try {
       File file = new File(sd_card_root);
       if (file != null) {
         freeBytesInternal = file.getTotalSpace();
       }
     }catch (Exception e) {
     }
  }
  
  int mb = (int) (freeBytesInternal / (1024 * 1024));

  return mb; 
 }

 ////////////////////////////////////////////
 public static boolean Check_enable_smoke_and_flame(){
  // True when smoke or flame detection is licensed.
  boolean res=false;
  
     res = ( !Consts.FREE_SMOKE_VER ) || (!  Consts.FREE_FLAME_VER) ;

  return res;
  }
  
  ////////////////////////////////////////////
  public static boolean Check_enable_smoke(){
      boolean res=false;
      res = ( !Consts.FREE_SMOKE_VER );

      return res;
  }

    ////////////////////////////////////////////
    public static boolean Check_enable_flame(){
        boolean res=false;
        res = ( !Consts.FREE_FLAME_VER );

        return res;
    }

    ////////////////////////////////////////////////
    public static boolean check_what_dtc_dts_SMOKE(int what_dtc_dts){
        // Detection codes 4 to 7 are the smoke range.
        return (what_dtc_dts>=4) && (what_dtc_dts<8);
    }

	public static void save_sets() {
		// Saves six alarm and recording switches from Vars through Vars.myprefs.
		Save_bool_preferences("enable_all_alarms", Vars.enable_all_alarms);
		Save_bool_preferences("can_photo_record", Vars.can_photo_record);
		Save_bool_preferences("enable_smoke_recognition",
				Vars.enable_smoke_recognition);
		Save_bool_preferences("enable_flame_recognition",
				Vars.enable_flame_recognition);

		Save_bool_preferences("can_photorecord_to_mail",
				Vars.can_photorecord_to_mail);
		Save_bool_preferences("can_photorecord_to_cloud",
				Vars.can_photorecord_to_cloud);

	}

	public static boolean check_file_exists(String file_path) {
		// A null path gives false.
		boolean exists = false;
		if (file_path != null) {
			try {
				File file = new File(file_path);
				// A missing file returns false; otherwise, including after an error, true.
				if (!file.exists())
					return exists;
			} catch (Exception e) {
			}
			// an error while checking counts as existing
			exists = true;
		}
		return exists;
	}

	public static void install_app_playstore(Context context, String app_package) {
		// Market link for the package, opened by invoke_link.
		String link = "market://details?id=" + app_package;
		invoke_link(context, link, null);
	}

	public static void invoke_link(Context context, String link, String target_pack) 
	{
		// Opens link in a new task, optionally limited to target_pack; errors are ignored.
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			// Without a package the system picks the handler.
			if (target_pack != null)
				i.setPackage(target_pack);
			context.startActivity(i);
		} catch (Exception e) 
		{
		}
	}

	public static boolean check_rtsp_player(Context context, boolean yes_message) {
		// Checks only whether the external RTSP player package is installed; the string lookup for
		// the message has no other effect.
		boolean installed = whatsappInstalledOrNot(context, "org.rtspplr.app") != null;
		if (yes_message && !installed) {
			gs(context, "need_install_HD_PLAYER");
			if (!Vars.My_device_is_ij5 && !check_zapret_convert_FFMPEG() && Consts.SAMSUNG_SELLER != 1) {
			}
		}

		return installed;
	}

	public static boolean check_legal_mail(String mail) {
		// Minimal check: must contain '@' and '.', and no spaces or commas, e.g. "a@b" fails for
		// lack of a dot.
		boolean yes = false;
		if (!Str_is_empty(mail)) {
			mail = mail.trim();
			if (mail.contains("@") && mail.contains(".")
					&& !mail.contains(" ") && !mail.contains(","))
				yes = true;
		}

		return yes;
	}

	public static boolean Is_TV() {
		// Devices without an IMEI or TV-box builds count as TV.
		String s = Consts.NAME;
		if (!Vars.HasImei || Vars.isTVBoxver) 
			return true;
		return false;
	}

	public static boolean Is_LTE() {
		String s = Consts.NAME;
		// Follows the light-build flag.
		boolean yes_lte = Vars.isLightver;
		return yes_lte;
	}

	public static void prep_alarmManager(Context context) 
	{ if (Vars.what_mission == 0) 
	 try {
		// In mission 0 only, schedules a repeating wake-up broadcast that cancel_alarmManager can
		// cancel, because the action and request code 0 are the same.
		AlarmManager alarms = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intentToFire = new Intent(
				"ACTION_ALARM_9035111303");

		PendingIntent alarmIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, intentToFire, 0);

		// Elapsed real time keeps the period steady when the wall clock changes.
		int alarmType = AlarmManager.ELAPSED_REALTIME_WAKEUP;
		// Interval is in seconds, e.g. 60 gives 60000 ms; the first alarm comes one full period
		// after this call.
		int alarmManager_period_ms = Vars.alarmService_interval * 1000;
		int first_delay = alarmManager_period_ms;

		long timeToRefresh = SystemClock.elapsedRealtime() + first_delay;
		alarms.setRepeating(alarmType, timeToRefresh, alarmManager_period_ms,
				alarmIntent);
	} catch (Exception ex) {
	
	}
}

	public static boolean Is_VIM() {
	// Exact model match, ignoring case.
	boolean yes_vim = false;
	if (Vars.DevModel.equalsIgnoreCase("Vim")) {
		yes_vim = true;
	}

	return yes_vim;
}

	public static void check_what_mission() {
	// Mirror mode is downgraded to client mode, and the DVR-only build forces mission 0.
	if (Vars.what_mission == 2) {
		Vars.what_mission = 1;
	}

	if (Consts.USE_ONLY_DVR_MISSION)
		Vars.what_mission = 0;
}

	public static boolean can_use_temp_hotspot() {
	// A temporary hotspot is not used when the phone is already a hotspot or Wi-Fi is in use.
	boolean yes = true;
	if (Vars.use_my_phone_as_hotspot || Vars.use_wifi)
		yes = false;

	return yes;
}

	public static void reset_restart_app_code() {
	// 0 clears any pending restart reason.
	Vars.restart_app_code = 0;
}

	public static boolean check_use_cloud(int type_of_cloud) {
	// Type 0 depends only on its flag; types 1 and 2 also need the matching cloud service slot (0
	// or 1) to be logged in; other types give false.
	boolean res = false;
	int ind_service=0;
	try {
		switch (type_of_cloud) {
		case 0:
			res = Vars.use_cloude_disk;
			break;
		case 1:
			res = Vars.use_cloude_google_disk;
			if (res) {
				ind_service = 0;
				if (CloudUtils.cloud_core[ind_service] != null)
					res = CloudUtils.cloud_core[ind_service].is_logged();
				else
					res = false;
			}
			break;

		case 2:
			ind_service = 1;
			res = Vars.use_cloude_onedrive_disk;
			if (res) {
				if (CloudUtils.cloud_core[ind_service] != null)
					res = CloudUtils.cloud_core[ind_service].is_logged();
				else
					res = false;
			}
			break;
		}

	} catch (Exception e) {
	}
	return res;
	}

	public static int can_send_videofile_to_telegram_REALLY() {
	// -1 when sending video to the chat service is off or the cloud is not usable; otherwise
	// check_use_cloud_all's result.
	int type_of_cloud = -1;
	boolean yes = Vars.use_telegram && Vars.can_send_videofile_to_telegram;
	if (yes)
		type_of_cloud = check_use_cloud_all();

	return type_of_cloud;
}

	public static int check_use_cloud_all() {
	// 0 when cloud type 0 is usable and video upload to cloud is allowed, otherwise -1.
	int res = -1;
	if (check_use_cloud(0)
			&& Vars.can_videorecord_to_cloud)
		res = 0;

	return res;
}

	public static boolean check_use_cloud_service(int index_service) {
	// Only index 2 can be true, and only while its service slot is logged in.
	boolean res = false;
	try {
		switch (index_service) {
		case 2:

			res = Vars.use_youtube;
			break;
		}

		if (res) {
			if (CloudUtils.cloud_core[index_service] != null)
				res = CloudUtils.cloud_core[index_service].is_logged();
			else
				res = false;
		}

	} catch (Exception ex) {
	}

	return res;
}

	public static boolean check_vpn_proga_installed(Context context) {
	// True when the VPN client package is installed.
	String pac = "de.blinkt.openvpn";
	boolean installed = whatsappInstalledOrNot(context, pac) != null;
	return installed;
}

	public static void set_tick_started_proga() {
	// Records when the program started, in epoch milliseconds.
	Vars.tick_started_proga = System.currentTimeMillis();
}

	public static String extract_mail_server(String src) {
	String mail = null;
	int pos1 = src.indexOf("@", 0);
	if (pos1 >= 0) {
		mail = src.substring(pos1 + 1);
	}
	return mail;
}

	public static boolean check_usb_cam_def() {
	// Either build flag enables the USB camera default.
	boolean yes = Vars.usbca || Vars.ndscp;
	return yes;
}

	public static boolean check_use_zoom_buttons() {
	// Zoom buttons show only outside the detection screen.
	boolean yes = !Vars.yes_display_dtc_screen;
	return yes;
}

	/**
	 * Posts an ongoing notification that opens Start with action "ACTION_CALL_VIDEOCALL_SMS" and,
	 * if given, the sender's address; the same ID replaces an earlier notification.
	 */
	@SuppressLint("NewApi")
	public static void sendNotif(Context context, int ID, int type_notific,
			String st_contain, String remoteParty) {
	try {
		String Text_in_status_bar = gs(context, "sms_realvisor");

		Intent intent = new Intent("ACTION_CALL_VIDEOCALL_SMS");
		intent.setClass(context, Start.class);
		if ( !Str_is_empty(remoteParty) )
			intent.putExtra("what_sip_addr_sender", remoteParty);

		PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					intent, 2097152);

		String st_from_sender = "";
		if ( !Str_is_empty(remoteParty) )
			st_from_sender = " " + remoteParty;
		
		String Notification_title = Text_in_status_bar+st_from_sender;
		String Notification_text = st_contain;
		// The big-text style repeats the title and text so long messages are shown in full.
		android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context).setContentTitle(Notification_title)
					.setContentText(Notification_text)
					.setContentIntent(pIntent)
					.setStyle(new NotificationCompat.BigTextStyle()
							.bigText(Notification_title + ". "
									+ Notification_text)).setWhen(System.currentTimeMillis())
					.setOngoing(true).setAutoCancel(true)
					.setSmallIcon(gd(context, "exit4"));
			
		Notification notif;
		// Older API levels lack build(), so getNotification is used there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			notif = builder.getNotification();
		else
			notif = builder.build();

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(ID, notif); // integer unique to each notification that
									// you create
		} catch (Exception ex) {
		}
	}

	public static boolean is_client_mission() {
	// Mission 1 is client mode.
	boolean yes = (Vars.what_mission == 1);
	return yes;
}

	public static boolean check_end_s5() {
	// Substring tests on the build name; "rx3" names pass both check_end_x4 and check_end_x3.
	boolean ok = false;
	String name = Consts.NAME;
	if (!Str_is_empty(name))
		ok = (name.contains("rs5") || name.contains("rx5") || name.contains("rx9") || name.contains("rs6"));
	return ok;
}

	public static boolean check_end_s1() {
	boolean ok = false;
	String name = Consts.NAME;
	if (!Str_is_empty(name))
		ok = (name.contains("rs1") || name.contains("rs9"));
	return ok;
}

	public static boolean check_end_x1() {
	boolean ok = false;
	String name = Consts.NAME;
	if (!Str_is_empty(name))
		ok = (name.contains("rx1") || name.contains("rx2") || name.contains("rx0"));
	return ok;
}

	public static boolean check_end_x4() {
	// Includes "rx3", so it overlaps with check_end_x3.
	boolean ok = false;
	String name = Consts.NAME;
	if (!Str_is_empty(name))
		ok = (name.contains("rx3") || name.contains("rx4"));
	return ok;
}

	public static boolean check_end_x3() {
	boolean ok = false;
	String name = Consts.NAME;
	if (!Str_is_empty(name))
		ok = (name.contains("rx3"));
	return ok;
}

	public static void finish_MainPageActivity_IfCan() {
	// Closes the main page when it exists.
	try {
		if (MainPageActivity.it != null)
			MainPageActivity.it.finish();
	} catch (Exception ex) {
	}
}

	public static boolean can_save_file_to_cloud() {
	// Video qualifies unless write mode is 2; photos need both photo recording and photo upload
	// on.
	boolean yes = (Vars.writemode != 2 && Vars.can_videorecord_to_cloud)
			|| (Vars.can_photorecord_to_cloud && Vars.can_photo_record);
	return yes;
}

	public static boolean check_zapret_lockscreen() {
	// Lock screen is blocked for the seller build, ndscp, or the seller restriction in free mode.
	boolean res = (Consts.SAMSUNG_SELLER == 1 || Vars.ndscp || SAMSUNG_SELLER_zapret());
	return res;
}

	public static TRelay get_relay(int num_relay) {
	// Relays are numbered from 1, so number n reads index n-1; out-of-range numbers or a missing
	// array give null.
	TRelay relay = null;
	try {
		// Relay 1 lives at array index 0.
		int index_relay = num_relay - 1;
		boolean ok_relay = index_relay >= 0
				&& index_relay < Vars.relay_arr.length;
		if (!ok_relay)
			relay = null;
		else
			relay = Vars.relay_arr[index_relay];
	} catch (Exception e) {
	}
	return relay;
}

	public static boolean check_secret_is_passed() {
	// True once enough days have passed since install, counted with the rough day number.
	boolean secret = false;
	int cur_days = get_calendar_date_days();
	// The rough day number falls back when the year turns, so the difference can go negative and
	// report too few days.
	int pass_days = cur_days - Vars.cur_days_after_install_proga;
	secret = (pass_days >= Consts.AMOUNT_DAYS_PASS_AFTER_INSTALL_PROGA);
	return secret;
}

	public static boolean SAMSUNG_SELLER_zapret() {
	// zapret only for FREE version !!
	boolean yes = (Consts.SAMSUNG_SELLER == 1 && !check_secret_is_passed() && Consts.FREE_VERSION);
	return yes;
}

	public static String new_Text_in_status_bar(String old_title) {
	// The relay charging state replaces the title when charging by relay is used and a state
	// exists.
	String Text_in_status_bar = old_title;
	if (AlarmClassUtils.check_use_rele_to_recharge_battery()
			&& !Str_is_empty(Vars.recharge_battery_by_relay_state))
		Text_in_status_bar = Vars.recharge_battery_by_relay_state;

	return Text_in_status_bar;
}

	public static void copyFile(String fname1, String to_fname) {
	// Copies in 1 KB blocks, flushing after each; any error returns silently.
	OutputStream out = null;
	InputStream in = null;
	try {
		out = new FileOutputStream(new File(to_fname));
		in = new FileInputStream(new File(fname1));

		// The loop stops on 0 or -1, so the copy ends when read reports no more data.
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
			out.flush();
		}

	} catch (Exception e) {
		return;
	}
	try {
		in.close();
	} catch (Exception ex) {
	}
	try {
		out.close();
	} catch (Exception ex) {
	}
}

	public static void share(Context context, String path, String title) {
	// Offers an image through the share chooser, titled with title.
	Intent shareIntent = new Intent(Intent.ACTION_SEND);
	shareIntent.setType("image/*");
	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
	context.startActivity(Intent.createChooser(shareIntent, title));
}

	public static void correct_yes_apply_display_for_camera_preview2222() {
	// When camera2 is usable, display preview is switched off and saved.
	if (Vars.can_use_camera2 && Vars.yes_apply_display_for_camera_preview) {
		Vars.yes_apply_display_for_camera_preview = false;
		Save_bool_preferences("apply_display_for_camera_preview",
				Vars.yes_apply_display_for_camera_preview);
	}
}

	public static void on_can_new_camera2() {
}

	public static boolean is_zapret_camera2_in_service() {
	// Camera2 is not used in the service on those two device types.
	boolean yes = Vars.My_device_is_s7 || Vars.My_device_is_alca ;
	return yes;
}

	public static boolean check_zapret_use_old_api_camera() {
	// The old camera API is avoided on devices flagged as either of the two brand groups.
	boolean yes = Vars.My_device_is_samsung6 || Vars.My_device_is_samsung;
	return yes;
}

	public static boolean use_dtc_screen() {
	// Mirrors the detection screen flag.
	boolean res = Vars.yes_display_dtc_screen;
	return res;
}

	public static boolean use_native_cams() {
	// Native cameras need a camera, the enable switch, and the detection screen off.
	boolean res = Vars.cn_cameras > 0 && Vars.enable_native_cam
			&& !use_dtc_screen();
	return res;
}

	public static boolean use_usb_cams() {
	// USB cameras need the switch and the detection screen off.
	boolean res = Vars.enable_usb_cam && !use_dtc_screen();
	return res;
}

	public static void setup_show_image_analysis() {
	// With the detection screen shown nothing changes; otherwise USB cameras force image analysis
	// off and save it, or the saved value is loaded.
	boolean need_save = false;
	if (!Vars.yes_display_dtc_screen) {
		// Analysis is forced off while USB cameras are enabled.
		if (Vars.enable_usb_cam) {
			Vars.show_image_analysis = false;
			need_save = true;
		} else if (Vars.myprefs != null)
			Vars.show_image_analysis = Vars.myprefs.getBoolean(
					"show_image_analysis_KEY", false);
	}
	// Saved only when the value was forced above.
	if (need_save)
		Save_bool_preferences("show_image_analysis_KEY",
				Vars.show_image_analysis);
}

	public static byte[] getBytes_from_file(File file) {
	// Reads the whole file into an array sized by its length; null when missing or on error.
	FileInputStream ios = null;
	if (!file.exists())
		return null;
	try {
		ios = new FileInputStream(file);
		// The length is cast to int, so the file must fit in a Java array.
		int size = (int) file.length();
		byte[] bs = new byte[size];
		int count, all_count = 0;
		// Loops until the array is full or read returns 0 or -1.
		while ((count = ios.read(bs, all_count, size - all_count)) > 0)
			all_count += count;
		return bs;
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (ios != null) {
			try {
				ios.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	return null;
}

	public static boolean check_old_android_permission() {
	// Before API 23 permissions are granted at install, so runtime checks are skipped.
	boolean yes = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
	return yes;
}

	private static String get_bad_gadget_brand_arr() {
	// Joins the brand part of each "Brand (device)" entry with ", ".
	String res = "";

	for (int i = 0; i < Consts.bad_gadget_arr.length; i++) {
		String gadget = Consts.bad_gadget_arr[i];
		// Entries without '(' throw, since no exception is caught here.
		int pos1 = gadget.indexOf("(");
		String brand = gadget.substring(0, pos1);
		brand = brand.trim();
		String separ = "";
		if (!res.equalsIgnoreCase(""))
			separ = ", ";
		res += separ + brand;
	}
	return res;
}

	public static boolean check_bad_gadget_arr() {
	// Compares Build.DEVICE with the name in parentheses of each entry, ignoring case; a match
	// also stores the brand list in Vars.
	boolean found = false;
	String src_dev = Build.DEVICE;
	for (int i = 0; i < Consts.bad_gadget_arr.length; i++) 
	{ String gadget = Consts.bad_gadget_arr[i];
	  int pos1 = gadget.indexOf("(");
	  int pos2 = gadget.indexOf(")");
	  // Entries must contain both '(' and ')'; otherwise the substring call throws uncaught.
	  String device = gadget.substring(pos1+1,pos2);
	  boolean the_same = device.trim().equalsIgnoreCase(src_dev);
	  if (the_same) { found = true;
	                  break;
		            }
	}
	if (found) 
	{Vars.all_bad_brand_of_gadgets = get_bad_gadget_brand_arr();
	}
	return found;
}

	public static boolean Check_external_sd_card(String cur_sd_card_dir) {
	// Paths without "emulated" count as external, and only while the primary storage is mounted.
	boolean ok = !cur_sd_card_dir.contains("emulated")
			&& Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);

	return ok;
}

	public static boolean hasUSBFeature(Context context) {
	// True when the device can act as a USB host.
	boolean yes = context.getPackageManager().hasSystemFeature(
			PackageManager.FEATURE_USB_HOST);
	return yes;
}

	public static boolean check_zapret_convert_FFMPEG() {
	// True from API 24 onward, where FFmpeg conversion is blocked.
	boolean yes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	return yes;
}

	public static String getCaptureFileDir(String type) {
	// Public folder "RealVisor" under the given type, created if missing; null when it is not
	// writable.
	File dir = new File(Environment.getExternalStoragePublicDirectory(type),
			"RealVisor");
	dir.mkdirs();
	return dir.canWrite() ? dir.getAbsolutePath() : null;
}

	public static boolean isAndroid5() {
	return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
}

	public static boolean isMarshmallow() {
	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
}

	public static boolean check_enable_all_alarms() {
	return Vars.enable_all_alarms;
}

	public static boolean check_can_receive_sms(Context context) {
	try {
		if (!Vars.can_receive_sms) {
			String text = MyU.gs(context, "not_can_receive_sms");
			MyU.Show_toast(context.getApplicationContext(), text, -2);
		}
	} catch (Exception e) {
	}
	return Vars.can_receive_sms;
}

	public static int get_porog_logarithm() {
	int max_avail_pogor = 90;
	// Threshold from zoom level, e.g. level 4 with maximum 10 gives (5*90)/10 = 45; integer
	// division drops fractions.
	int porog = (Vars.cur_zoom_logarithm + 1) * max_avail_pogor / Consts.MAX_zoom_logarithm;

	return porog;
}

	public static void set_PreferenceScreen(PreferenceActivity activity,
			String key, String title, String summary, boolean yes_visible) {
	// Shows or hides a preference screen by setting or blanking its texts.
	try {
		PreferenceScreen ps = (PreferenceScreen) activity
				.findPreference(key);
		if (ps != null) {
			// Hiding also removes the icon so the row shows nothing.
			if (!yes_visible) {
				ps.setTitle("");
				ps.setSummary("");
				ps.setIcon(null);
			} else {
				ps.setTitle(title);
				ps.setSummary(summary);
			}
		}
	} catch (Exception e) {
	}
}

	public static String delete_substr(String src, String subst) {
	String res = src;
	int pos1 = src.indexOf(subst);
	int len = subst.length();
	if (pos1 >= 0)
		res = src.substring(pos1 + len);
	return res;
}

	public static boolean check_exists_webserver_LOCALNET() {
	String addr = Vars.IP_ADDR_webserver;
	// The local server counts only with a non-blank address, the switch on, and "http" in the
	// address.
	boolean has_addr = false;
	if (!MyU.Str_is_empty(addr) && Vars.use_my_web_server)
		has_addr = true;
	if (has_addr)
		has_addr = addr.contains("http");

	return has_addr;
}

	public static boolean check_exists_webserver_INTERNET() {
	// The internet server needs an address and its switch.
	boolean has_addr = !MyU.Str_is_empty(Vars.Internet_IP_ADDR_webserver)
			&& Vars.use_my_web_server_internet;
	return has_addr;
}

	public static String generate_web_server_ip() {
	// Only the local address line is produced; the internet part stays empty.
	String res_lan = "";
	if (MyU.check_exists_webserver_LOCALNET())
		res_lan = Vars.IP_ADDR_webserver + "\n";

	String res_www = "";
	String res = res_lan + res_www;
	return res;
}

	@SuppressWarnings("deprecation")
	public static void get_screen_sizes(Activity context) {
	try {
		// Stores the display size in Consts; errors leave the old values.
		Consts.display_width = context.getWindowManager()
				.getDefaultDisplay().getWidth();
		Consts.display_height = context.getWindowManager()
				.getDefaultDisplay().getHeight();
	} catch (Exception e) 
	{
	}
	}

	public static boolean Copy_from_file_to_outputStream(String in_path, OutputStream outputStream) {
		// False only when the file is missing or cannot be opened; copy errors are not reported.
		InputStream is = null;
		boolean res = true;

		try {
			File file = new File(in_path);
			// A missing file returns before any stream is opened.
			if (!file.exists())
				return false;
			is = new FileInputStream(file);
		} catch (Exception ex) {
			res = false;
		}
		
		if (res)
			copy_to_outputStream(is, outputStream);

		return res;
	}

	public static boolean Copy_from_asset_to_outputStream(Context context, String in_asset_name, OutputStream outputStream) {
		InputStream is = null;
		// False when the asset cannot be opened; copy errors are not reported.
		boolean res = true;
		try {
			is = context.getApplicationContext().getAssets()
					.open(in_asset_name);
		} catch (Exception ee) {
			res = false;
		}

		if (res)
			copy_to_outputStream(is, outputStream);

		return res;
	}

	public static void copy_to_outputStream(InputStream is, OutputStream outputStream) {
        // Copies in 16 KB blocks and flushes the output, but leaves it open for the caller, while
        // the input is closed; a copy error returns at once.
        DataOutputStream out = null;
        DataInputStream in = null;
        try {
            out = new DataOutputStream(outputStream);
            in = new DataInputStream(is);
            // 16 KB blocks reduce the number of read calls.
            byte[] data = new byte[16384];
            int b;

            while ((b = in.read(data)) != -1) {        
            	out.write(data, 0, b);
            }
        } catch (Exception ex) {
            return;
        }

        // Flush happens only after a complete copy.
        try {
			out.flush();
		} catch (Exception ex) {
		}
        
        try {
			in.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * One storage folder in the list filled by fill_sd_card_arr_ifCan.
	 */
	public static class Sd_card_desc {
		public String sname;
		/**
		 * Single-character index label of the entry.
		 */
		public char index_disk;
		public int mb, mb_FREE;

		public Sd_card_desc() {
			index_disk = '0';
			sname = "";
			mb = 0;
			mb_FREE = 0;
		}

		public void set_item(String name1, int mb1, int mb_FREE1,
				char index_disk1) {
			sname = name1;
			mb = mb1;
			mb_FREE = mb_FREE1;
			index_disk = index_disk1;
		}
	}

	// ******************Время, когда мы можем послать
	// РадиоВызов******************
	public static class TAlarm {
		/**
		 * Time of the last send in milliseconds; 0 means never sent.
		 */
		long last_send_msec;
		/**
		 * Minimum gap between two sends, in seconds.
		 */
		int min_interval_between_2_alarms_sec;// Минимальный интервал между
												// двумя радиовызовами

		public TAlarm(int min_interval_between_2_alarms) {
			min_interval_between_2_alarms_sec = min_interval_between_2_alarms;
			clear();
		}

		public void clear() {
			last_send_msec = 0;
		}

		/**
		 * The first send is always allowed; later ones need the full interval, e.g. 60 s after a
		 * send at 1,000,000 ms allows 1,060,000 but not 1,059,999.
		 */
		public boolean check_time_to_send(long tick_current) {
			return last_send_msec == 0 || tick_current - last_send_msec >= min_interval_between_2_alarms_sec * 1000L;
		}

		/**
		 * Callers record the send time after sending so the next check measures from it.
		 */
		public void update_time(long tick_current) {
			last_send_msec = tick_current;
		}
	}

	// *****************************************************************************************
	// ******************Общие данные для пересылки файлов******************
	// *****************************************************************************************
	public static class Common_data_for_Recepter {
		/**
		 * Set by another thread to stop read_file.
		 */
		boolean flStop;
		/**
		 * Also stops read_file, and on abort the input stream is reset.
		 */
		boolean abort_sending_file;
		/**
		 * Percent complete, written by read_file.
		 */
		int percent_file_read;
		/**
		 * Target path chosen by read_file, also used to delete a partial file.
		 */
		String output_file_path;

		public Common_data_for_Recepter() {
			flStop = false;
			abort_sending_file = false;
			percent_file_read = 0;
			output_file_path = "";
		}
	}

	/**
	 * GPS fix with time, accuracy and speed.
	 */
	public static class Lat_Lon {
		double lat;
		double lon;
		long tick_msec;
		float accuracy;
		float speed;

		public Lat_Lon() {
			lat = 0.0;
			lon = 0.0;
			tick_msec = 0;
			// Speed starts at -1; accuracy keeps Java's default 0.
			speed = -1.0f;
		}

		public void set(double src_lat, double src_lon, long tick,
				float accuracy1, float speed) {
			lat = src_lat;
			lon = src_lon;
			tick_msec = tick;
			accuracy = accuracy1;
			this.speed = speed;
		}

		/**
		 * Copies with an offset added to latitude and longitude; accuracy is not copied.
		 */
		public void copy(Lat_Lon obj, double delat_lat, double delat_lon) {
			lat = obj.lat + delat_lat;
			lon = obj.lon + delat_lon;
			tick_msec = obj.tick_msec;
			speed = obj.speed;
		}

		public void set_tick(long tick) {
			tick_msec = tick;
		}

		/**
		 * Joins multiplier, lat, lon, time, geo interval, accuracy and location availability (0-3)
		 * with separ.
		 */
		public String generate_stroka(Context context,String separ, int const_multi) {
			int what_avail_locations = canGetLocation(context);
			String res = "" + const_multi + separ + lat + separ
					+ lon + separ + tick_msec + separ + Vars.geo_min_interval_sec + separ
					+ accuracy + separ +what_avail_locations;
			return res;
		}

		/**
		 * A fix at exactly 0,0 counts as empty.
		 */
		public boolean is__zero() {
			return ((lat == 0.0) && (lon == 0.0));
		}

		/**
		 * Writes lat and lon with the inner separator, ending with the outer one.
		 */
		public String generate_stroka_to_file(String internal_separ,
				String external_separ) {
			String res = "" + lat + internal_separ
					+ lon + internal_separ + tick_msec + external_separ;
			return res;
		}
	};

	// **************************************************************************************
	// *********************Кусок для записи видео в формате MPEG4************************
	// **************************************************************************************
	public static class Film_MP4 {
		/**
		 * Path of the film file.
		 */
		String fpath;
		/**
		 * Alarm code used when the file is closed.
		 */
		int what_alarm_when_fileclosed;
		int start_sec;
		int first_dtc_sec;
		int cn_jpeg_frames_for_send_livevideo;
		String st_from_telephone_for_send_livevideo;
		int i_now_writing_avi;

		public Film_MP4() {
			fpath = null;
			start_sec = 0;
			first_dtc_sec = 0;
			what_alarm_when_fileclosed = 0;
		}

		/**
		 * Stores the values used when the film is closed.
		 */
		public void fill_params_closefilm(int cn_jpeg_frames_for_send_livevideo,
				int i_now_writing_avi,String st_from_telephone_for_send_livevideo) {
			this.cn_jpeg_frames_for_send_livevideo = cn_jpeg_frames_for_send_livevideo;
			this.st_from_telephone_for_send_livevideo = st_from_telephone_for_send_livevideo;
			this.i_now_writing_avi=i_now_writing_avi;
		}

		/**
		 * Stores the path, the close alarm and the start times.
		 */
		public void fill_params(String cur_film_mp4,
				int what_alarm_when_fileclosed, int start_sec, int first_dtc_sec) {
			fpath = cur_film_mp4;
			this.what_alarm_when_fileclosed = what_alarm_when_fileclosed;
			this.start_sec = start_sec;
			this.first_dtc_sec = first_dtc_sec;
		}
	};

	// ************************************************Постинг
	// сообщений*********************************************
	public static class postmessClass {

		/**
		 * Message code and parameters, mirroring the broadcast fields of publish_postmess.
		 */
		public int mcode_message;
		public int mparam;
		public int mparam2;
		public int mparam3;
		public int mparam4;
		public int mparam5 ;
		public int mparam6;
		/**
		 * Optional film data for the message.
		 */
		public Film_MP4 data_MP4;

		public String st_param, st_param2, st_param3;

		public postmessClass() {
			mcode_message = 0;
			mparam = 0;
			mparam2 = 0;
			mparam3 = 0;
			mparam4 = 0;
			mparam5 = 0;
			mparam6 = 0;

			st_param = "";
			st_param2 = "";
			st_param3 = "";

			data_MP4 = null;
		}

		/**
		 * Stores all values; the Film_MP4 reference is kept, not copied.
		 */
		public void set_item(int code_message, int param, int param2,
				int param3,int param4,int param5,int param6,String st_param, String st_param2,String st_param3,  Film_MP4 orig_Film_MP4) {
			this.mcode_message = code_message;
			this.mparam = param;
			this.mparam2 = param2;
			this.mparam3 = param3;
			this.mparam4 = param4;
			this.mparam5 = param5;
			this.mparam6 = param6;

			data_MP4 = orig_Film_MP4;

			this.st_param = st_param;
			this.st_param2 = st_param2;
			this.st_param3 = st_param3;

		}
	}

	// *******************************************************************************************************
	// *********************************Для сохранения расписаний***********************************************
	// *******************************************************************************************************

	public static class Raspisanite_t {
		final int h_23 = 23;
		final int m_59 = 59;
		final int s_59 = 59;
		String mess_set, mess_canceled;
		/**
		 * Seconds since midnight plus the caller's offset.
		 */
		long cur_msec;

		/**
		 * Finish and begin times in seconds since midnight.
		 */
		long t_finish;
		long t_begin;
		/**
		 * Constant 86399 set by get_raspisanie_vars.
		 */
		long t_begin_23_59_59;
		/**
		 * Unshifted current seconds since midnight.
		 */
		public long t_really;

		int Hour_begin, Hour_finish;
		int Minutes_begin, Minutes_finish, sec_finish, sec_begin;
		/**
		 * Wake-up hour, minute, second and day offset set by check_stop_camservice_by_raspisanie.
		 */
		int h, m, s, d;

		/**
		 * null messages become "".
		 */
		public Raspisanite_t(String mess_set, String mess_canceled) {
			this.mess_set = "";
			this.mess_canceled = "";
			t_finish = 0;
			t_begin = 0;
			cur_msec = 0;
			t_begin_23_59_59 = 0;
			t_really = 0;

			Hour_begin = 0;
			Hour_finish = 0;
			Minutes_begin = 0;
			Minutes_finish = 0;
			sec_finish = 0;
			sec_begin = 0;

			if (mess_set != null) {
				this.mess_set = mess_set;
			}
			if (mess_canceled != null) {
				this.mess_canceled = mess_canceled;
			}
		}

	};

	// ***************************************************************************
	// **************************результат выполнения SMS********************************
	// ***************************************************************************
	public static class Result_SMS {
		/**
		 * Days back and result code of an SMS command.
		 */
		int cn_days_back;
		int code;
		String mCommand_name;
		String code_string;
		int need_mail;

		public Result_SMS(int cn_days_back, int code) {
			this.cn_days_back = cn_days_back;
			this.code = code;
			mCommand_name = "";
			code_string = "";
			need_mail = 0;
		}
	};

	/**
	 * View pair for one camera slot in Vars.surface_view_arr.
	 */
	public static class TCanal {
		TextureView sv;
		RelativeLayout rl;

		public TCanal() {
			sv = null;
			rl = null;
		}

		public void set(TextureView sv, RelativeLayout rl) {
			this.sv = sv;
			this.rl = rl;
		}
	};

	// ************************************************************************
	// Описатель одного реле
	// ************************************************************************
	static public class TRelay {
		/**
		 * State given at construction and by init_state_all_relays.
		 */
		final static int init_state = -2;

		/**
		 * Default used when no length is saved.
		 */
		int relay_leng_sec_DEF=4;
		int relay_leng_sec;
		int row;
		/**
		 * Current relay state, compared through eqv_state.
		 */
		int state;

		boolean on_dtc;
		boolean on_smoke;
		boolean on_sms;
		boolean on_videocall;

		/**
		 * Creates a relay for a row with all triggers off.
		 */
		public TRelay(int row) {
			this.row = row;

			on_dtc = false;
			on_smoke = false;
			on_sms = false;
			on_videocall = false;
			
			relay_leng_sec=relay_leng_sec_DEF;

			state = init_state;
		}

		/**
		 * Reads or saves this relay's settings under keys suffixed with its row, e.g. row 2 uses
		 * "relay_on_dtc_KEY2".
		 */
		public void read_save_relay_arr(boolean yes_read, Context context) {
			SharedPreferences myprefs = MyU.get_my_pref(context, null);
			if (myprefs != null) {
				try {
					// Reading uses the local preferences, while saving goes through Vars.myprefs,
					// which must already be set.
					if (yes_read == true) {
						on_dtc = myprefs.getBoolean("relay_on_dtc_KEY" + row,
								false);
						on_smoke = myprefs.getBoolean(
								"relay_on_smoke_KEY" + row, false);
						on_sms = myprefs.getBoolean("relay_on_sms_KEY" + row, false);
						on_videocall = myprefs.getBoolean("relay_on_videocall_KEY"
								+ row, false);
						relay_leng_sec = myprefs.getInt("relay_leng_sec"
								+ row, relay_leng_sec_DEF);
					} else {
						// The write path ignores the local myprefs and uses the Save_* helpers.
						MyU.Save_bool_preferences("relay_on_dtc_KEY" + row, on_dtc);
						MyU.Save_bool_preferences("relay_on_smoke_KEY" + row,
								on_smoke);
						MyU.Save_bool_preferences("relay_on_sms_KEY" + row, on_sms);
						MyU.Save_bool_preferences("relay_on_videocall_KEY" + row,
								on_videocall);
						MyU.Save_int_preferences("relay_leng_sec" + row, relay_leng_sec);
					}
				} catch (Exception ex) {
				}
			}
		}

		public void set_state(int new_state) {
			state = new_state;
		}

		public boolean eqv_state(int in_state) {
			return (state == in_state);
		}

		/**
		 * First relay with the row decides the result; false when none has it.
		 */
		static public boolean eqv_state_by_row(int in_row, int in_state) {
			try {
				for (int i = 0; i < Vars.relay_arr.length; i++) {
					TRelay relay = Vars.relay_arr[i];
					if (relay.row == in_row) {
						return relay.eqv_state(in_state);
					}
				}
			} catch (Exception ex) {
			}

			return false;
		}

		/**
		 * Sets the state of the first relay with that row.
		 */
		static public void set_state_by_row(int in_row, int new_state) {
			try {
				if (Vars.relay_arr != null) {
					for (int i = 0; i < Vars.relay_arr.length; i++) {
						TRelay relay = Vars.relay_arr[i];
						if (relay.row == in_row) {
							relay.set_state(new_state);
							return;
						}
					}
				}
			} catch (Exception ex) {
			}
		}

		static public void init_state_all_relays(int i_relay) {  // отрицательный i_relay - инициализация всех реле
			try {
				if (Vars.relay_arr != null) {
					for (int i = 0; i < Vars.relay_arr.length; i++) {
						TRelay relay = Vars.relay_arr[i];
						
						boolean yes_init;								
						// A non-negative i_relay resets only relays in that row, e.g. 2 resets row
						// 2.
						yes_init = !( (i_relay>=0)&&((i_relay!=relay.row)) ) ;						
						
						if (yes_init)
						{
						   relay.set_state(init_state);
						}
					}
				}
			} catch (Exception ex) {
			}
		}
	};

	
	static public int get_pa_vrs(){
		// 1 for licensed, 0 for free.
		int pa_vrs=0;
		if (!Consts.FREE_VERSION){
			pa_vrs=1;
		}	
		return pa_vrs;
	}
	
	

	static public boolean zapret_service_operation(){
		// Service operations are blocked with USB cameras on the ndscp build.
		return (Vars.enable_usb_cam&&Vars.ndscp);
	}
	
	
	//возвращает код приложения
	static public int get_code_of_app(){	
		// 0 for the usbca build, otherwise 1 for ndscp, 3 for ngps, 2 for the rest.
		int code_of_app=0;
		if (!Vars.usbca) {
			if (Vars.ndscp) {
				code_of_app = 1;
			} else if (Vars.ngps) {
				code_of_app = 3;
			} else {
				code_of_app = 2;
			}
		}			
		return code_of_app;
		}
	
	
	static public String delete_prot(String ip){
		return  delete_substr( delete_substr(ip,"http://"),"https://");
	}
	
	static public String get_common_link_for_all_clouds(String separator)
	{        
		// Four cloud slots in fixed order, each "0" unless enabled with a link.
		String YANDEX_cloude="0";
		String GOOGLE_cloude="0";
		String DropBox_cloude="0";
		String YOUTUNE_cloude="0";
		
		if (Vars.use_cloude_disk) {
			if (!MyU.Str_is_empty(Vars.public_url_to_cloude_drive)) {
				YANDEX_cloude = MyU.delete_prot(Vars.public_url_to_cloude_drive);
	       }
		}
		
		
		if (Vars.use_cloude_google_disk) {
			if (!MyU.Str_is_empty(Vars.public_url_to_cloude_google_drive)) {
				GOOGLE_cloude = MyU.delete_prot(Vars.public_url_to_cloude_google_drive);
				
			}
		}
		
		if (Vars.use_cloude_onedrive_disk) {
			if (!MyU.Str_is_empty(Vars.public_url_to_cloude_onedrive_drive)) {
				DropBox_cloude = MyU.delete_prot(Vars.public_url_to_cloude_onedrive_drive);
			}
		}

	    if(Vars.use_youtube)
	    {
		   if (!MyU.Str_is_empty(Vars.public_link_to_youtube)) {
									
              YOUTUNE_cloude = MyU.delete_prot(Vars.public_link_to_youtube);
			  
		   }
		} // use_youtube
		   
		String res="";
		// Every slot is followed by the separator, the last one included.
		res=""+YANDEX_cloude+separator+GOOGLE_cloude+separator+DropBox_cloude+separator+YOUTUNE_cloude+separator;
        return res;
	} 

	static public boolean Copy_asset_file(Context context, String in_folder, String in_name, OutputStream outputStream) {
		// The asset path is folder/name, or just the name when folder is blank.
		String full_url = "";
		boolean ok_done = true;
		if (!Str_is_empty(in_folder) && !Str_is_empty(in_name)) {
			full_url = in_folder + "/" + in_name;
		}
		// A blank name leaves an empty path, which fails to open and returns false.
		if (Str_is_empty(in_folder) && !Str_is_empty(in_name)) {
			full_url = in_name;
		}
		InputStream is = null;
		try {
			is = context.getApplicationContext().getAssets().open(full_url);
		} catch (Exception e) {
			ok_done = false;
		}
		if (ok_done) {
			copy_to_outputStream(is, outputStream);
		}
		return ok_done;
	}

	static public boolean rename_film(String old_avi_path, String new_avi_path) {
		boolean res = false;
		try {
			File f = new File(old_avi_path);
			// Returns true whenever no exception occurs; the renameTo result is not checked.
			f.renameTo(new File(new_avi_path));
			res = true;
		} catch (Exception e) {
		}
		return res;
	}

	// логин по умолчанию: цифры группами по 3, разделенные '-'
	static public String get_login_webserver_def() {
		// Ten characters from the clock in tenths of a second, grouped in threes.
		int NUM_CHARS = 10;
		String res = "";
		String prefix = "";
		int k = 0;
		int k_group = 2;
		// Tenths of a second, so two calls within 100 ms give the same login.
		String s = prefix + System.currentTimeMillis() / 100L;
		// Keeps the last ten digits.
		s = Get_my_server_id(s, NUM_CHARS);
		int last_index = s.length() - 1;
		int i_last_group = last_index - k_group;
		for (int i = 0; i <= last_index; i++) {
			char c = s.charAt(i);
			res = res + c;
			// A dash follows each third character while at least three remain, so "1234567890"
			// gives "123-456-7890".
			if (k == k_group && i <= i_last_group) {
				res = res + '-';
				k = 0;
			} else {
				k++;
			}
		}
		return res;
	}

	// пароль по умолчанию: последние цифры логина в обратном порядке, дополненные до 9
	static public String get_password_webserver_def(String login) {
		// Six digits built from the login's last digits, read backwards.
		int NUM_CHARS = 6;
		String src = login;
		// Dashes are removed so only digits are read.
		src = src.replace("-", "");
		String res;
		try {
			res = "";
			int len = src.length();
			for (int i = 0; i < NUM_CHARS; i++) {
				int k = len - 1 - i;
				char ch = src.charAt(k);
				String s = "" + ch;
				int code = Integer.parseInt(s);
				// Each digit is replaced by 9 minus itself; example login "123-456-7890" gives
				// "901234".
				int new_code = 9 - code;
				res = res + new_code;
			}
			return res;
		} catch (Exception e) {
			// A non-digit ends the loop and the last six login characters are used instead.
			res = Get_my_server_id(login, NUM_CHARS);
		}
		return res;
	}

	static public String get_password_webserver_def2222(String login) {
		// Takes the last five characters of the password code; the code is 13 characters long, so
		// the padding loop does not run.
		int NUM_CHARS = 5;
		String src = login;
		String res = GetNumberingCode_password(src);
		int len = res.length();
		int diff = NUM_CHARS - len;
		for (int i = 0; i < diff; i++) {
			int j = res.charAt(i);
			int add = (j + 1) * 2 + j * 4;
			add %= 10;
			res = res + add;
		}
		return Get_my_server_id(res, NUM_CHARS);
	}

	static public boolean get_all_installed_pacs(Context context, String target_pack) {
		// Searches installed apps for target_pack, ignoring case.
		boolean res = false;
		String all_app = "";
		new Intent("android.intent.action.VIEW");
		List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
		new ArrayList<>();
		for (ApplicationInfo app : apps) {
			String pac = app.packageName.toLowerCase();
			// Stops at the first match.
			if (pac.equalsIgnoreCase(target_pack)) {
				res = true;
				break;
			}
			all_app = all_app + " | " + pac;
		}
		return res;
	}

	// число в конце строки или -1
	static public int get_end_pac(String s) {
		// Parses the digits at the end of s, e.g. "app12" gives 12; -1 when there are none or they
		// overflow.
		int res = -1;
		int last_index = s.length() - 1;
		int k_started_number = -1;
		// Scans backwards until a non-digit.
		for (int i = last_index; i >= 0; i--) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				break;
			}
			k_started_number = i;
		}
		if (k_started_number != -1) {
			try {
				String s_end = s.substring(k_started_number);
				res = Integer.valueOf(s_end);
				new StringBuilder(String.valueOf(s_end)).toString();
			} catch (Exception e) {
			}
		}
		return res;
	}

	// маскирует каждый 7-й и последний символ адреса звездочкой
	static public String replace_all(String src, char new_char) {
		if (src != null) {
			int NUM_GROP = 7;
			String protocol = "http://";
			String protocol2 = "https://";
			int ipos = src.indexOf(protocol);
			int ipos2 = src.indexOf(protocol2);
			// Text before the protocol is dropped.
			String tag = src;
			if (ipos >= 0) {
				tag = src.substring(protocol.length() + ipos);
			} else if (ipos2 >= 0) {
				tag = src.substring(protocol2.length() + ipos2);
			} else {
				protocol = "";
			}
			String res = "";
			int k = 0;
			int i_last = tag.length();
			for (int i = 0; i < i_last; i++) {
				char ch = tag.charAt(i);
				boolean yes_change;
				// k counts kept characters since the last star.
				if (k % NUM_GROP != 6 && i != i_last - 1) {
					yes_change = false;
				} else {
					yes_change = true;
				}
				if (yes_change) {
					ch = '*';
					k = 0;
				} else {
					k++;
				}
				res = res + String.valueOf(ch);
			}
			return protocol + res;
		}
		return null;
	}

	static public String GetNumberingCode_password(String serial) {
		// Code built like GetNumberingCode_IMEI, with the id shifted to the range 1001 to 2000.
		String s = "";
		try {
			long sum = 0L;
			int mod_divider = 1000;
			String src = serial.trim();
			src = (src + '9').toUpperCase();
			int mult = 1;
			int len_arr = src.length();
			for (int i = 0; i < len_arr; i++) {
				int added = src.charAt(i);
				// A NUL character counts as its position plus one.
				if (added == 0) {
					added = i + 1;
				}
				sum += (long) (added * mult);
				if (i < 3) {
					mult *= 10;
				}
			}
			// The absolute value keeps the modulo non-negative.
			sum = Math.abs(sum);
			int id = (int) (sum % mod_divider);
			// id is always below 1000, so diff is never positive and id becomes 2000 - id, e.g.
			// 249 gives 1751 and the code "006263-009339".
			int diff = id - mod_divider;
			if (diff <= 0) {
				id = mod_divider - diff;
			}
			// The divider is fixed at 1000, so the dashed 12-digit form is always used.
			return mod_divider == 1000 ? GetNumberingCode(id, 0) : GetNumberingCode_8(id, 0);
		} catch (Exception e) {
		}
		return s;
	}

	static public boolean hasFeature(Context context, String feature) {
		// Asks the package manager for the feature.
		boolean yes = context.getPackageManager().hasSystemFeature(feature);
		return yes;
	}

	// 1 - доступен GPS, 2 - доступна сеть, 3 - оба
	static public int canGetLocation(Context context) {
		// GPS adds 1 and network adds 2; a missing feature or an error leaves that part at 0.
		int gps_enabled = 0;
		int network_enabled = 0;
		LocationManager lm = (LocationManager) context.getSystemService("location");
		try {
			if (hasFeature(context, "android.hardware.location.gps")) {
				boolean yes_gps_enabled = lm.isProviderEnabled("gps");
				if (yes_gps_enabled) {
					gps_enabled = 1;
				}
			}
		} catch (Exception e) {
		}
		try {
			if (hasFeature(context, "android.hardware.location.network")) {
				boolean yes_network_enabled = lm.isProviderEnabled("network");
				if (yes_network_enabled) {
					network_enabled = 2;
				}
			}
		} catch (Exception e) {
		}
		// 3 means both providers.
		return gps_enabled + network_enabled;
	}

	static public boolean can_use_geolocation(Context context) {
		// Needs geolocation on, a provider, and coarse location permission.
		int can_geo_location = canGetLocation(context);
		return Vars.use_geo_location && can_geo_location != 0
				&& permission_exists(context, "android.permission.ACCESS_COARSE_LOCATION");
	}

	static public void share_String(Context context, String message, String title) {
		// Offers text through the share chooser.
		Intent shareIntent = new Intent("android.intent.action.SEND");
		shareIntent.putExtra("android.intent.extra.TEXT", message);
		shareIntent.setType("text/plain");
		context.startActivity(Intent.createChooser(shareIntent, title));
	}

	static public boolean can_enable_record_geo_location(Context context) {
		// Recording also needs its own switch.
		return can_use_geolocation(context) && Vars.enable_record_geo_location;
	}

	static public double get_hours_passed(long delta_ms) {
		// Integer division happens before the conversion to double, so whole hours only, e.g.
		// 5,400,000 ms gives 1.0.
		double res = delta_ms / 3600000L;
		return res;
	}

	static public int get_hours_from_what_history_index(int what_history_index) {
		// History index to hours: 0 gives 1, 1 gives 3, 2 gives 24, 3 gives 72, 4 gives 240, 5
		// gives 720; any other index gives 1.
		int res = 1;
		switch (what_history_index) {
			case 0:
				res = 1;
				break;
			case 1:
				res = 3;
				break;
			case 2:
				res = 24;
				break;
			case 3:
				res = 72;
				break;
			case 4:
				res = 240;
				break;
			case 5:
				res = 720;
				break;
			default:
				break;
		}
		return res;
	}

	static public long parse_long(String s_code, long def_value) {
		// Returns def_value for null or non-numeric text.
		long code = def_value;
		try {
			code = Long.parseLong(s_code);
		} catch (Exception e) {
		}
		return code;
	}

	/**
	 * Before API 23 the permission is assumed granted; from then on, true only when
	 * checkSelfPermission reports granted.
	 */
	@SuppressLint("NewApi")
	static public boolean permission_exists(Context context, String what_permission) {
		boolean res = true;
		boolean yes_permission = false;
		// Only newer systems are asked at run time.
		if (!check_old_android_permission()) {
			try {
				int check_res = context.checkSelfPermission(what_permission);
				// 0 is the granted result.
				if (check_res == 0) {
					yes_permission = true;
				} else {
					yes_permission = false;
				}
			} catch (Exception e) {
			}
			res = yes_permission;
		}
		return res;
	}

	static public void invoke_pref_settings(Context context, String pref) {
		// Opens the preference screen with pref as its data.
		Class<MyPreferencesActivity2> clas = MyPreferencesActivity2.class;
		Uri data = Uri.parse(pref);
		Call_page(context, clas, data, null, null);
	}

	static public String get_inet_addr() {
		// Opens a TCP connection to a public host on port 80 and returns the local address it
		// used, or null on failure; this blocks on the calling thread.
		try {
			Socket socket = new Socket("google.com", 80);
			try {
				return socket.getLocalAddress().getHostAddress();
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		} catch (UnknownHostException e) {
		} catch (IOException e) {
		}
		return null;
	}

	// считает дни работы; в бесплатной версии - не более 11 дней
	static public boolean update_days_free() {
		// Day number since the epoch in UTC.
		long t = System.currentTimeMillis() / 1000L;
		long one_day = 86400L;
		// Integer division gives whole days.
		int cn_days1970 = (int) (t / one_day);
		boolean the_same_day;
		// Counts each distinct day the method runs; days without a call are not counted.
		if (cn_days1970 == Vars.date_last_request) {
			the_same_day = true;
		} else {
			the_same_day = false;
		}
		if (!the_same_day) {
			Vars.date_last_request = cn_days1970;
			Vars.cn_days_working++;
			Save_int_preferences("cn_days_working_KEY", Vars.cn_days_working);
			Save_int_preferences("date_last_request_KEY", Vars.date_last_request);
		}
		// Licensed builds always pass; the free version passes while 11 or fewer days have been
		// counted.
		return !Consts.FREE_VERSION || Vars.cn_days_working <= 11;
	}
     
}
