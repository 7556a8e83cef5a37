package com.norneno.realvisor4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import com.norneno.application.MyClassApplication;
import com.norneno.c.Vars;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class MyU
{
  public static String s_err="";

  public static int err=0;
  
  /**
   * commit writes synchronously. Null prefs are a no-op, and failures are swallowed, so callers
   * never learn whether the value was stored.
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
   * Writes to the shared Vars.myprefs, and does nothing until that has been loaded.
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
   * Same rules as Save_bool_preferences.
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
  
  public static boolean check_device_s7()
  {
    final String dev_7="_7S";
    boolean res=check_device_ij5(dev_7);
    return res;
  }
  
  public static boolean check_device_ij5(String devname)
  {
    boolean res=false;
    String j5=devname;
    String dev=Vars.DevModel;
    // A case-sensitive substring match against the device model. The model must not be null.
    if (dev.indexOf (j5)!=-1) res=true;
    return res;
  }
  
  public static boolean check_device_alca()
  {
    final String devname="4034D";
    
    boolean res=check_device_ij5(devname);
    return res;
  }
  
  public static boolean check_device_SAMSUNG()
  {
    boolean res=false;
    final String MICROMAX_Q415="MICROMAX Q415";
    final String SAMSUNG="GT-".toUpperCase();
    final String SAMSUNG2="SM-".toUpperCase();
    final String SAMSUNG3="SAMSUNG".toUpperCase();
    
    // The model is upper-cased, so the matches ignore case. Any one match makes the result true.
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
  
  public static boolean check_device_SAMSUNG6____()
  {
    boolean res=false;
    return res;
  }
  
  public static boolean check_device_SAMSUNG6()
  {
    boolean res=false;
    final String SAMSUNG="SAMSUNG".toUpperCase();
    String dev=Vars.DevModel.toUpperCase();
    if (dev.indexOf (SAMSUNG)!=-1) res=true;
    return res;
  }
  
  public static String correct_dev_model(String src)
  {
    String separab=" ";
	  String res=src;
	  try
	  {
	    src.trim();
	    int pos1=src.indexOf (separab);
	    // Requiring pos1>=1 means a string that starts with a space is returned whole. For
	    // example, "ABC DEF" gives "ABC".
	    if (pos1>=1)
	    {
	      res=src.substring (0,pos1);
	      res.trim();
	    }
		}
		catch (Exception e) {}
		return res;
  }
  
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
      // A null context drops the broadcast silently. Any exception is swallowed.
      if (context !=null)
      {
    	  context.sendBroadcast (i);
      }
    }
    catch (Exception e){;}
  }
  
  public static void set_need_AlarmService_flag(Context context,int flag)
  {
    try
    {
      // Reloads the default preferences file, so the write below goes to the same file every time.
      Vars.myprefs=MyU.get_my_pref (context,null);
      Vars.need_AlarmService_flag=flag;
      MyU.Save_int_preferences ("need_AlarmService_flag",flag);
    }
    catch (Exception e)
    {
    	;
    }
  }
  
  public static SharedPreferences get_my_pref (Context context, String name_pref_file)
  {
    SharedPreferences res=null;
    Context context_app=MyClassApplication.context;
    // When the application context is not yet set, a new application instance is tried instead. If
    // that still gives null, null is returned.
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
        // A null name selects the shared default preferences file.
        if (name_pref==null) name_pref="pref_90351112019";
        res=context_app.getSharedPreferences (name_pref,mode);
      }
      catch (Exception e)
      {
        // Only the last failure text is kept, and null is returned.
        s_err=e.toString();
      }
     }
    return res;
  }
  
  public static float get_megAvailable_SD(String path_sd)
  {
    // Stays -1 when the path is null or StatFs throws, so callers can tell "unknown" apart from 0
    // MB free.
    float f_megAvailable=-1;
    if (path_sd!=null)
    {
      StatFs stat;
      try
      {
        stat = new StatFs(path_sd);
        // The block size is widened to long before multiplying, so large cards do not overflow
        // int. For example, 4096-byte blocks × 1,000,000 free blocks = 4,096,000,000 bytes, or
        // 3906.25 MB.
        long bytesAvailable=stat.getBlockSize() *(long)stat.getAvailableBlocks();
        float megAvailable = bytesAvailable / (1024f * 1024f);
        f_megAvailable=megAvailable;
      }
      catch (Exception exception){}
    }
    return f_megAvailable;
  }
  
  public static void cancel_alarmManager(Context context,String ALARM_ACTION)
  { 
    AlarmManager am;   
    try
    {
      am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      Intent intentToFire = new Intent(ALARM_ACTION);
      // Cancelling works only if this action and request code 0 match the ones used when the alarm
      // was set.
      PendingIntent alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentToFire, 0); 
      am.cancel(alarmIntent);
    }
    catch (Exception e) {}
  }
  
  public static void cancel_alarmManager(Context context,boolean send_publish)
  { 
    String ALARM_ACTION="ACTION_ALARM_9035111303";
    try
    {
      // The flag is cleared in memory and in preferences before the alarm is cancelled.
      set_need_AlarmService_flag(context,0);
      if (send_publish==true)
      {
        // Listeners are told of the cancel (sender code 2) before the alarm itself is removed.
        publish_postmess (ALARM_ACTION, context, 2, 0, 0, 0, 0, 0, 0, 0, " " , " " , " " );
      }
      cancel_alarmManager(context,ALARM_ACTION);
    }
    catch (Exception e) {}
  }
  
  @SuppressLint("NewApi")
  public static void set_when_camservice_is_wake(Context context, Raspisanite_t rasp,boolean yes_run)
  { 
    String ALARM_ACTION="ACTION_ALARM_raspisanie_9035111304";
    AlarmManager am;   

    try
    {
      am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      Intent intentToFire = new Intent(ALARM_ACTION);
      // Scheduling and cancelling both build the PendingIntent from the same action and request
      // code 0, so am.cancel matches the alarm set earlier. Keep the two identical.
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
        
        // Only the hour, minute and second come from rasp. The date stays today unless rasp.d is
        // positive. No adjustment is made when that time has already passed today.
        calendar.set (Calendar.HOUR_OF_DAY, set_day);
        
        // a positive day offset moves the wake-up to tomorrow
        if (rasp.d >0) calendar.add (Calendar.DATE,1);
        
        calendar.set(Calendar.MINUTE, rasp.m);  
        calendar.set(Calendar.SECOND, rasp.s);  
        
        long tick_wake=calendar.getTimeInMillis();   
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
  
  public static String gs_EN(Context context,String nameid)
  {
    return gs(context, nameid);
  }
  
  public static int gr_EN(Context context, String nameid,String typeresource)
  {
    return gr(context, nameid, typeresource);
  }
  
  public static int gr(Context context, String nameid,String typeresource)
  {
    int i=0;
    try
    {
      // getIdentifier returns 0 when the name is not found. Every helper below passes that 0 on.
      i=context.getResources ().getIdentifier (nameid,typeresource, context.getPackageName ());
    }
    catch (Exception e) {}
    
    return i;
  }
  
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
  
  public static String gs(Context context,String nameid)
  {
    int i;
    String res="";
    try
    {
      i=gr(context,nameid,"string");
      // An unknown name makes getString(0) throw, so the result stays "".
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
  
  public static View gv(Activity activity,String nameid)
  {
    View view=null;
    try {
      int i=gr(activity,nameid,"id");
      // Returns null when the id is unknown or the activity fails.
      view=activity.findViewById(i);
    } catch (Exception e) {;}
    return view;
  }
  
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
	    // The extra is added only when both the key and the value are non-null.
	    if ((extra_key!=null)&&(st_extra!=null)) intent.putExtra (extra_key,st_extra);
	    // NEW_TASK is needed because context may not be an Activity.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	    context.startActivity(intent);
	    }
	    }
	    
	    public static String generate_new_Account_id()
	    {
	      String res;
	      long res_long;
	      long mod_int=99999999;
	      try{
	    	  Calendar cal = Calendar.getInstance();
	    	  long cur_msec=cal.getTimeInMillis ();
	    	  // The result is always below 99,999,999, so it has at most 8 digits, with no zero
	    	  // padding. For example, 1,700,000,000,000 ms + 1003 = 1,700,000,001,003, and mod
	    	  // 99,999,999 that gives "18003".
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
  
    	  /**
    	   * Returns an empty array when /proc/mounts cannot be opened or read. The reader is
    	   * always closed.
    	   */
    	  public static String[] getDirectories(String st_removable)
		    {
		    ArrayList<String> arrayList=new ArrayList<String>();
		    BufferedReader bufferedReader = null;
		    // st_removable must not be null.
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
		    
		    private static char get_last_char(String src,char when_null_stroka)
  {
    // Returns the fallback character for an empty string. A null string throws.
    char res=when_null_stroka;
    int len=src.length();
    if (len!=0)
    {
      res=src.charAt (len-1);
    }
    return res;
  }
  
  private static String replace_last_char(String src,char new_char)
  {
    String res="";
    try
    {
      // Copies all characters except the last and appends new_char. For example, "abc" with 'x'
      // gives "abx". For an empty string len is -1, so the result is "".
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
  
  private static char check_stroka_has_digit(String src)
  {
    // Returns the first character in the range '0' to '4', or '#' when there is none or src is
    // null. The digits 5 to 9 are never returned.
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
                  
                  private static long getTotalSpace( File f ) 
  {
    long freeBytesInternal=0;
    try 
    {
      // Returns 0 when the size cannot be read.
      long freeBytesInternal2=f.getTotalSpace();
      freeBytesInternal=freeBytesInternal2;
    }
    catch( Exception e ) 
    {
    }
    return freeBytesInternal;
  }  
  
  public static ArrayList<String> getDirectories_sd_only(Context context,String core_dir,String [] need_inside_subfolder2)
  {
    final String BAD_FOLDER_NAME="emulated";
    ArrayList<String> arrayList=new ArrayList<String>();
    arrayList.clear();
    try
    {
      File saveDir = new File(core_dir);  
      if (saveDir.canRead() == false) 
      {  
        if (context!=null) MyU.Show_toast (context.getApplicationContext(),"NO CAN READ",-1);
        // An unreadable root returns null, while every other outcome returns a list, possibly
        // empty. Callers must handle both.
        arrayList=null;
      }
      else
      {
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
            // Folders named "emulated" are skipped, ignoring case.
            if (!f_name.equalsIgnoreCase (BAD_FOLDER_NAME))
            {
              File[] films2 = f.listFiles(new FilenameFilter(){
                @Override
                public boolean accept(File dir,String name)
                {
                  return dir.isDirectory();
                }
              });
              // With no required subfolders given, every folder here is accepted.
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
                // Paths are kept unique, so the same folder is never listed twice.
                int pos=arrayList.indexOf (st_cur_dir);
                if (pos==-1)
                {
                  arrayList.add (st_cur_dir);
                }
                // An accepted folder is not searched any deeper.
                continue;
              }
              // Otherwise one more level is searched, and a child folder that holds a required
              // subfolder is listed instead.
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
   * Returns true as soon as one entry is a directory whose name matches a required name, ignoring
   * case. With a null list, any directory counts. A null array gives false.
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
	        if ((yes_exists_android==true)&&(need_inside_subfolder!=null))
	        {
	          yes_exists_android=false;
	          for ( int j=0;j<need_inside_subfolder.length;j++ )
	          {
		        // The first match is enough.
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
     // A total size of 0 means the path was missing or unreadable, and nothing is added.
     if (freeBytesInternal!=0)
     {
      try
      {
       
       // Sizes are whole megabytes, rounded down. For example, 68,719,476,736 bytes gives 65536
       // MB.
       int mb=(int)(freeBytesInternal/(1024*1024));
       int mb_FREE=(int)(freeBytesExternal/(1024*1024));
       boolean yes_same_char=false;
       int len_arr=Vars.sd_card_arr_arr_len;
       for (int i=0;i<len_arr;i++)
       {
    	   boolean the_same=Vars.sd_card_arr_arr[i].sname.equalsIgnoreCase (disk_dir);
    	   if (the_same==true)
    	   {
              yes_same_char=true;
              break;
    	   }
       }
       // A disk is appended only when no existing entry has the same name, compared
       // case-insensitively, and the fixed array still has room.
       if ((yes_same_char==false)&&
        (len_arr<Vars.sd_card_arr_arr.length))
       {
    	  String st_index=len_arr+"";
    	  char index_disk=' ';
    	  try
    	  {
    	    // Only the first character of the index is kept, so index 12 yields '1'.
    	    index_disk=st_index.charAt (0);
    	  } catch (Exception e) {}
    	  Vars.sd_card_arr_arr[len_arr].set_item (disk_dir,mb,mb_FREE,index_disk);
              len_arr++;
              Vars.sd_card_arr_arr_len=len_arr;
       }
      } catch (Exception e) {}
    }
  }
  
  public static String get_ExternalStorage_dir(Context context,int cur_sd_card_index)
  {
    String res=Environment.getExternalStorageDirectory().getAbsolutePath();
    try
    {
    	String debug_msg=get_ExternalStorage_dir_custom(context);
	  // An index of -1 or one past the filled length falls back to entry 0. With no entries, the
	  // primary external storage path is returned.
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
  
  
}
