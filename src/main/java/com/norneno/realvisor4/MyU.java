package com.norneno.realvisor4;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.format.Time;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;
import com.norneno.c.Vars;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyU {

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
    
  public static int max_int(int n1, int n2)
  {
      if (n1 <= n2) return n2;
      else return n1;    
  }
    
  private static String get2sym(int src)
    {
       String res = String.valueOf(src);
       if (res.length() < 2) res = "0" + res;
       return res;
    }
    
    public static long get_secs(int hour, int minute, int second)
    {
        return (long)hour*3600L + (long)minute*60L + (long)second;
    }
 
    public static  void get_raspisanie_vars(Raspisanite_t rasp, String from_raspisanie_nowrite, String to_raspisanie_nowrite, int inc_seconds)
    {
        Time now = new Time();
        now.setToNow();
        rasp.t_really = get_secs(now.hour, now.minute, now.second);
        // cur_msec holds seconds since midnight plus the offset, not milliseconds, and is never
        // wrapped past 86400.
        rasp.cur_msec = rasp.t_really + inc_seconds;
        if (from_raspisanie_nowrite != null)
        {
            rasp.Hour_finish = getHour(from_raspisanie_nowrite);
            rasp.Minutes_finish = getMinute(from_raspisanie_nowrite);
            rasp.sec_finish = 0;
            // sec_begin takes inc_seconds only when a finish time string is given.
            rasp.sec_begin = inc_seconds;
            rasp.t_finish = get_secs(rasp.Hour_finish,rasp.Minutes_finish,0);
        }
        
        if (to_raspisanie_nowrite != null)
        {
            rasp.Hour_begin = getHour(to_raspisanie_nowrite);
            rasp.Minutes_begin = getMinute(to_raspisanie_nowrite);
            rasp.t_begin = get_secs(rasp.Hour_begin,rasp.Minutes_begin,0);
        }
        rasp.t_begin_23_59_59 = get_secs(23,59,59);      
    }
    

    
    public static boolean check_stop_camservice_by_raspisanie(Raspisanite_t rasp, String from_raspisanie_nowrite, String to_raspisanie_nowrite, int inc_seconds)
    {
        get_raspisanie_vars(rasp, from_raspisanie_nowrite, to_raspisanie_nowrite,   inc_seconds);
        
        rasp.h = rasp.Hour_begin;
        rasp.m = rasp.Minutes_begin;
        rasp.s = 0;
        rasp.d = 0;

        
        boolean can_stop_camservice = false;
        // When begin is not before finish, the stop window lies within one day: from finish to
        // begin inclusive.
        if (rasp.t_begin >= rasp.t_finish)
        {
          if (rasp.cur_msec >= rasp.t_finish && rasp.cur_msec <= rasp.t_begin)
              can_stop_camservice = true; 
        }
        else
        {//   [Hour_finish, 24:00], [00:00, Hour_begin]
            // Otherwise the window wraps midnight: [finish, 24:00] or [00:00, begin). Being past
            // finish marks the part before midnight and sets d to 1.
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
            
            if (is_before_24_00) rasp.d = 1;
        }
             
        return can_stop_camservice;
    }

    static final String separat_beetwen_date_and_time = "   ";
    static final String separat_beetwen_date_and_time2 = "  ";
    public static int err = 0;
    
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
     * Compacts the array in place so each value keeps only its last occurrence, in original order,
     * and returns the new length; {3,5,3} becomes {5,3} with length 2.
     */
    public static int check_unic_int_arr(int[] arr_numbers, int len_arr)
   {
        // A single element is already unique; a length of 0 skips the loop and returns 0.
        if (len_arr == 1) return len_arr;

        int index = 0;
        int N1 = 0;
        int N2 = 0;
        for( int i = 0; i < len_arr; i++)
        {
            N1 = arr_numbers[ i];
            boolean unic = true;
            if (i == len_arr-1)
            {
                arr_numbers[index] = N1;
                index++;
                break;
            }
            else
            {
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
    
    public static int get_seconds_from_hm(Hour_Min t)
    {
        return get_sec_from_hms(t.hour, t.minut, 0);
    }
    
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
    * Parses space-separated positive numbers into out_arr_numbers, drops zero, negative and
    * non-numeric tokens, then removes duplicates. "2 x 2 7" yields {2,7}.
    */
   public static int parsing_stroka_of_numbers(String stroka_of_numbers, int[] out_arr_numbers, int Max_all_canals)
   {
       int res_cn_real_canals = 0;
       try
       {
        String stroka = stroka_of_numbers;
        // Strings are immutable, so these trim() calls leave the value unchanged.
        stroka.trim();
        String st_canal;
        int canal = 0;
        boolean ok_canal;
        int pos0 = 0;
        // This compares references, not content; the loop still ends because the else branch
        // assigns the same literal.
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
               // The count stops growing at Max_all_canals, so later numbers overwrite the last
               // slot; the array needs at least Max_all_canals+1 entries.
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
       res_cn_real_canals = check_unic_int_arr(out_arr_numbers, res_cn_real_canals);
       return res_cn_real_canals;
       
   }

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
     * Places the separator after the first group1 characters, then after every group characters,
     * never at the end. "ABCDEFGH" with group1=4, group=2 gives "ABCD-EF-GH".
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
            if (i == group1 - 1 && i < i_last-1)
            {
                s = s + defis;
                k = 0;
            }
            else k++;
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
    
    
    public static int get_legal_index(int len_arr, int index)
    {
        if (index >= len_arr) index = 0;
        else if (index < 0)
            index = len_arr - 1;
        return index;
    }
    
        public static String GetNumberingCode_IMEI(String serial, int mod_divider)
   {
     String st = "";
     try
     {
         long sum = 0;
         serial = serial.trim();
         // A fixed '9' is appended before summing, so even an empty serial gives a nonzero sum.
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
             // The weight grows for the first three characters only: 1, 10, 100, then 1000 for all
             // the rest.
             if (i < 3) mult= mult*10;
         }
         id = (int)(sum%mod_divider);
	 
	 // A divider of exactly 1000 selects the 12-digit form with a dash, any other the 8-digit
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
   
   public static String GetNumberingCode(int id, int cn_IPcams)
   {
     final int MAX_CHARS = 12;
     int[] sym = new int[MAX_CHARS];
     String st = "";
     try
     {
         // The product is computed in int before widening to long; every digit is n modulo a small
         // number.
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
         
         // Digits 8 to 11 are nine's complements of the even-indexed digits, so each stays in
         // 0..9.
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
	 // A leading zero is replaced by 9 so the code never starts with 0.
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
    * Splits on separ, skipping empty pieces, and fills at most sub.length entries; the return is
    * the count stored.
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
   
    public static void decodeYUV(int[] out, byte[] fg, int width, int height)
     {
       int sz = width * height;
       if (out == null) return;
       // Only the luma plane size is checked, so the chroma reads past sz can still throw; the
       // catch below ends decoding silently with a partly filled out.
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
                 // Bytes are signed in Java, so luma above 127 arrives negative; adding 255 maps
                 // -1 to 254.
                 if (Y < 0) Y += 255;

                 // Chroma is read only on even columns; the odd column reuses the Cb/Cr of its
                 // left neighbour.
                 if((i & 1) != 1)
                 {
                     // Chroma samples follow the width*height luma plane as interleaved pairs, one
                     // pair per 2x2 block; row j uses chroma row j/2 and the pair starts at the
                     // even column, e.g. i=5 gives offset sz + (j>>1)*w + 4.
                     cOff = sz + jDiv2 * w + (i >> 1) * 2;
                     Cb = fg[cOff];
                     // Negative bytes are shifted up by 127 and non-negative ones down by 128, so
                     // byte 0x80 (-128) gives -1 and 0x7F gives -1 as well.
                     if (Cb < 0) Cb += 127;
                     else Cb -= 128;

                     Cr = fg[cOff + 1];
                     if(Cr < 0) Cr += 127;
                     else Cr -= 128;
                 }

                 // The shift sums approximate fixed multipliers on Cr and Cb without
                 // multiplication; each channel is clamped to 0..255 before packing.
                 R = Y + Cr + (Cr >> 2) + (Cr >> 3) + (Cr >> 5);
                 
                 if(R < 0)
                     R = 0;
                 else if(R > 255) R = 255;

                 G = Y - (Cb >> 2) + (Cb >> 4) + (Cb >> 5) - (Cr >> 1) + (Cr >> 3) + (Cr >> 4) + (Cr >> 5);
                 if(G < 0)
                     G = 0;
                 else if(G > 255) G = 255;

                 B1 = Y + Cb + (Cb >> 1) + (Cb >> 2) + (Cb >> 6);
                 if(B1 < 0)
                     B1 = 0;
                 else if(B1 > 255) B1 = 255;

                 // The packed int keeps blue in the high colour byte and red in the low one, with
                 // alpha forced to 0xff.
                 out [pixPtr++] = 0xff000000 + (B1 << 16) + (G << 8) + R;
             }

         }


      }
      catch (Exception e){};

     }
    
   private static int get_sec_from_hms(int h, int m, int s)
   {
       return h*3600 + m*60 + s;
   }

   
  /**
   * Reads the two digits before "h ", "m " and "s"; a name like "... 07h 05m 09s" gives 25509.
   * Returns -1 if a marker is missing.
   */
  public static int get_secondes_from_filename(String st_film_name)
  {
      int res = -1;
      int pos1 = st_film_name.indexOf("h ");
      int pos2 = st_film_name.indexOf("m ");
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
   
  public static String get_cur_time(int inc_sec)
  {
      Time now = new Time();
        now.setToNow();
        if (inc_sec != 0)
          {
             long ms = now.toMillis(false);
               // inc_sec*1000 is int arithmetic and overflows beyond about 24 days of offset.
               ms += inc_sec*1000;
               now.set(ms);
        }
           String st_time = get2sym(now.hour) + "h " + get2sym(now.minute) + "m " + get2sym(now.second) + "s";
           return st_time;
  }
  
  public static String get_cur_time_from_time(Time now, int inc_sec)
  {
        if (inc_sec != 0)
          {
             long ms = now.toMillis(false);
               ms += inc_sec*1000;
               // The passed Time object is itself moved by the offset, so the caller sees the
               // change.
               now.set(ms);
        }
           String st_time = get2sym(now.hour) + "h " + get2sym(now.minute) + "m " + get2sym(now.second) + "s";
           return st_time;
  }
 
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
  
  public static String get_calendar_date(int dec_cn_days)
  {
      String currentDateandTime = "";
      try
      {
        Calendar cal = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
  
    // Positive values move the date forward; the L suffix keeps the product in long.
    long milliseconds = dec_cn_days * 86400L * 1000L;//24 * 60 * 60 * 1000;
    long cur_msec = cal.getTimeInMillis();
      cal.setTimeInMillis(cur_msec + milliseconds);
   currentDateandTime = sdf.format(cal.getTime());
      }
      catch (Exception e){};
      
   return currentDateandTime;
  }

 
    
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
    
public static String extract_time_from_film(String filmpath)
{
    // The three-space separator is tried first, since the two-space one would also match inside
    // it.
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
            matrix.postRotate(angle, width/2, height/2);
            
            // After a rotation the target width and height swap roles.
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
    
public static Bitmap  resize_bitmap_ifneed(Bitmap bitmap, int newWidth, int newHeight, int angle)
{
    Bitmap mybm = null;
    
    try
    {
        if (bitmap == null)  return mybm;
        boolean resize = (newWidth != bitmap.getWidth()) || (newHeight != bitmap.getHeight()) || angle != 0;
        if (resize)
         {
           mybm = getResizedBitmap(bitmap, newHeight, newWidth, angle);
           bitmap = mybm;
         }
    }
    catch (Exception e) {};
    // Returns the original bitmap when no change is needed, and null if resizing failed.
    return bitmap;        
}
    
    public static int what_ringer_constant(int ring_mode)
	{
		switch (ring_mode) 
		{
		case AudioManager.RINGER_MODE_VIBRATE : return 0;
		case AudioManager.RINGER_MODE_NORMAL : return 1;
		}
		
		// Any mode other than vibrate or normal maps to 2.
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

 public static  void after_changed_SeekBarPreference(String AKey) 
   {
      if (AKey.equalsIgnoreCase("minimal_Continuous_duration_msec") || AKey.equalsIgnoreCase("min_height_object_as_part_of_frame100")
              || AKey.equalsIgnoreCase("porog_dtc_recognition_procent100") || AKey.equalsIgnoreCase("fps_dtc"))
      {
          // Changing any of these detection settings switches dtc_mode to 1 and stores it as a
          // string.
          Vars.dtc_mode = 1;
              Save_preferences("dtc_mode", "" + Vars.dtc_mode);
      }
   }
 
 public static void Save_preferences(String AKey, String newvalue)
 {
    if (Vars.myprefs != null) 
    {
      try
      {
       SharedPreferences.Editor updater = Vars.myprefs.edit();
       updater.putString(AKey, newvalue);
       updater.commit();
      }
      catch (Exception e) {};
    }
 }
 
 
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
 
 
    
    public static String s_err = "";
    public static final int ProgressBar_HEIGHT_SHORT = 50;
   public static final int ProgressBar_WIDTH_SHORT = 160;
   
    public static final int ProgressBar_HEIGHT_LONG = 18;
   public static final int ProgressBar_WIDTH_LONG = 220;
    
   
   static final char WHEN_no_digit_char = '#';
     
}
