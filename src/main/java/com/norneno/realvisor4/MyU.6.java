package com.norneno.realvisor4;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.ford.openxc.webcam.NativeWebcam;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class MyU {
    
    
    //***********************************************************************
    //  The function converts the image from the ARGB format to the format 
    //  YUV420SP (NV21).
    //***********************************************************************
    static public boolean encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) 
    {
            boolean res=true;
            // frameSize is where the interleaved VU plane begins, so yuv420sp must hold at least
            // width*height*3/2 bytes; for 640x480 the VU data starts at byte 307200 and the buffer
            // needs 460800 bytes.
            final int frameSize = width * height;
            int yIndex = 0;
            int uvIndex = frameSize;

            int a, R, G, B, Y, U, V;
            int index = 0;
            // Any exception, such as an array too short for the frame, is swallowed, and the
            // method still returns true, so the caller cannot tell that the output is only partly
            // filled.
            try {
                    for (int j = 0; j < height; j++) {
                            for (int i = 0; i < width; i++) {

                                    // The alpha byte is read but never used; the mask and shift
                                    // keep it within a signed int, so R, G and B always land in
                                    // 0..255.
                                    a = (argb[index] & 0xff000000) >> 24; // a ? no use
                                    R = (argb[index] & 0xff0000) >> 16;
                                    G = (argb[index] & 0xff00) >> 8;
                                    B = (argb[index] & 0xff) >> 0;

                                    // Well known RGB to YUV algorithm
                                    Y = ( (  66 * R + 129 * G +  25 * B + 128) >> 8) +  16;
                                    // The chroma formulas use fixed-point coefficients scaled by
                                    // 256; the +128 inside rounds before the shift and the +128
                                    // outside centres U and V on 128.
                                    U = ( ( -38 * R -  74 * G + 112 * B + 128) >> 8) + 128;
                                    V = ( ( 112 * R -  94 * G -  18 * B + 128) >> 8) + 128;

                                    // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                                    //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                                    //    pixel AND every other scanline.
                                    // ---Y---
                                    yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));

                                    // ---UV---
                                    if (j % 2 == 0 && index % 2 == 0) { 
                                            // V is written before U, which is the NV21 order;
                                            // swapping the two lines would make the output NV12
                                            // and shift every colour.
                                            yuv420sp[uvIndex++] = (byte)((V<0) ? 0 : ((V > 255) ? 255 : V));
                                            yuv420sp[uvIndex++] = (byte)((U<0) ? 0 : ((U > 255) ? 255 : U));
                                    }

                                    // Chroma is sampled on even rows only when the running pixel
                                    // index is even, so with an odd width the even-index pixels
                                    // fall on alternating columns from row to row.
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
        boolean res=true;
        // bwdata must hold at least width*height bytes; only the Y plane is produced, one byte per
        // pixel.
        final int frameSize = width * height;
        int yIndex = 0;

        int a, R, G, B, Y;
        int index = 0;
        try {
                for (int j = 0; j < height; j++) {
                        for (int i = 0; i < width; i++) {

                                // The alpha byte is read and ignored; the masks keep R, G and B
                                // within 0..255 whatever the sign of the pixel.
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
            // Unlike encodeYUV420SP, a failure here does return false, though bwdata may already
            // be partly written.
            res=false;

        }

        return res;

    }
    //***********************************************************************
    static public boolean check_non_public_ip(String IP_addr)
    {
        boolean res=false;
        // An empty or missing address is never treated as non-public; only a non-empty string is
        // passed on to check_private_IP_ADDR.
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
        // The cameras are stopped only when USB cameras are enabled and the UVC library is not in
        // use; in every other case cameraOpened is left as it is.
        if (
            (Consts.CAN_USB_CAMS)&&
            (!Consts.USE_JAPAN_LIB_for_UVC_USB)
           )
        if (Vars.cameraOpened) {
            try {
                // Indexes 0 up to cn_usb_cams_connected_really-1 are stopped; if one stop throws,
                // the remaining cameras are skipped, but the flag is cleared anyway.
                for (int i = 0; i < Vars.cn_usb_cams_connected_really; i++) {
                    NativeWebcam.stopCamera(i);
                }
            }
            catch (Exception e) {}
            Vars.cameraOpened = false;
        }
    }
    //********************************************************    
    static public boolean mk_dir(String sub_dir)  {
        File saveDir = new File(sub_dir);
        boolean ok_done=true;
        try {
            if (!saveDir.exists()) {
                try {
                    // mkdir creates only the last path element, so if the parent is missing this
                    // returns false.
                    ok_done = saveDir.mkdir();
                } catch (Exception ex) {
                    ok_done=false;
                }
            }
            // An existing directory counts as success, so set_permisssion_file runs for it as well
            // as for one just created.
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
        // The path is wrapped in double quotes so that a path containing spaces reaches touch as a
        // single argument.
        String comand = "touch \""+path+"\"";
        Runtime_command2(comand);
    }
    //***************************************************************    
    public static void set_permisssion_file(String sub_dir) {
    }
    
    //***************************************************************  
     public static String get_name_folder_with_films(Context context,String cur_sd_card_dir) {
         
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
          // An empty string comes back unchanged; a null argument would throw at the length check.
          String res=my_folder;
          if (my_folder.length()==0)
            return res;


          String ch1=my_folder.charAt(0)+"";
          String ch2=ch1.toUpperCase();
          // replaceFirst takes a regular expression, so a first character such as '.' or '(' is
          // read as regex syntax rather than as plain text.
          res=my_folder.replaceFirst(ch1, ch2);

         return res;
     }
     
    //***************************************************************
    public static String check_folder_with_films(Context context,String cur_sd_card_dir,String my_folder) {

        String sub_dir="";
        boolean ok_done;
        boolean can_create_dir=true;
        // Both branches build the same Android/data/<package> chain one level at a time; only the
        // internal-storage branch goes on to handle my_folder.
        boolean is_external_sdcard=Check_external_sd_card(cur_sd_card_dir);
        if (is_external_sdcard) {

            sub_dir = cur_sd_card_dir 
                    +"/"+"Android"
            ;
            // ok_done is overwritten by each step, so only the result of the last
            // check_create_subdir decides whether null is returned.
            ok_done=check_create_subdir(sub_dir,can_create_dir);           
            sub_dir +="/"+"data"
            ;
            ok_done=check_create_subdir(sub_dir,can_create_dir);            
            sub_dir +="/"+context.getPackageName()
            ;
            ok_done=check_create_subdir(sub_dir,can_create_dir);            
            // On external storage the path ends at the package directory and my_folder is ignored.
            sub_dir +="/";
        }
        else {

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
                        sub_dir +="/"+my_folder
                        ;
                        ok_done=check_create_subdir(sub_dir,can_create_dir);                        
                        sub_dir +="/";
                        //*****************************************
                        File savedir = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_MOVIES
                        );
                        // When my_folder is given, the result is switched to a folder under the
                        // public Movies directory; the Android/data/<package>/my_folder path built
                        // just above is then discarded.
                        savedir = new File(savedir, my_folder);
                        // The result of mkdirs is not checked, so the Movies path is returned even
                        // if it could not be created.
                        savedir.mkdirs();
                        final String my_new_folder=savedir.toString();
                        sub_dir=my_new_folder+"/";
                        //*****************************************


                    }
            //********************
        }
        // A failed final check turns the whole result into null, including the Movies path chosen
        // above.
        if (!ok_done) sub_dir=null;        
        return sub_dir;
    }
    //****************************************************************
    public static String check_folder_with_geolog(Context context,String pubdir,String my_folder)  {
        String sub_dir=null;
        try {
        File savedir = Environment.getExternalStoragePublicDirectory(pubdir);

        // mkdirs creates any missing parents; its result is ignored, so the path is returned even
        // when creation fails, and null is returned only if an exception is thrown.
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
         String res="";
         try {
             ProcessBuilder pb = new ProcessBuilder(cmds);
             // stderr is merged into stdout so both go to one reader and the child cannot stall on
             // a full error pipe.
             pb.redirectErrorStream(true);
             Process process = pb.start();
             BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
             String line;
             while((line = reader.readLine()) != null) {
                 // Lines are joined with no separator, so line breaks in the output are lost.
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
 try {
  // setPermissions is reached through reflection on android.os.FileUtils; any failure leaves the
  // result at -1.
  Class<?> fileUtils = Class.forName("android.os.FileUtils");
  Method setPermissions =
  fileUtils.getMethod("setPermissions", String.class, int.class, int.class, int.class);
  // The two -1 arguments are passed for uid and gid, which leaves the owner unchanged; mode is the
  // numeric permission value, so 511 decimal is 0777 octal.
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
 try {
  Class<?> libcore = Class.forName("libcore.io.Libcore");
  Field f = libcore.getDeclaredField("os");
  if (!f.isAccessible())
  f.setAccessible(true);
  // os is a static field, so the object passed to get is ignored.
  Object os = f.get(f);
  Method m = os.getClass().getMethod("chmod", String.class, int.class);
  m.invoke(os, permission, mode);
  // Returns 0 when the reflective call does not throw and -1 on any exception; the underlying
  // chmod result is not otherwise reported.
  return 0;
 } catch (Exception e) {
  return -1;
 }
}
//**********************************************************
static public String Runtime_command(String linux_command)  {
    return Runtime_command2(linux_command);

}
//**********************************************************
static public String Runtime_command4444(
        String [] linux_command
        )  {
        String res=null;
        return res;
    }
   //********************************************************
    static public String Runtime_command2(String linux_command)  {
        String res=null;
        String enter="\n";
        Process sh = null;
        OutputStream os = null;
        BufferedReader reader=null;
        try {
            // The command string is split on whitespace by exec, so quoted arguments such as the
            // path in create_file are not grouped the way a shell would group them.
            sh = Runtime.getRuntime().exec(linux_command,null,null);
            os = sh.getOutputStream();
            reader = new BufferedReader(new InputStreamReader(sh.getInputStream()));
        }
        catch (Exception e){
            return res;
        }
        //**************************
        try {
            // The command is also written to the child's stdin, followed by exit; this only has an
            // effect if the started program reads its input.
            os.write( (linux_command+enter).getBytes("ASCII") );
            os.write( ("exit"+enter).getBytes("ASCII") );
           try {
               // flush can block if the child does not read stdin; failures here are ignored and
               // output is still read.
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
                        // Output lines are joined with no separator.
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
        return res;
    }
    
    
   //*****************************************************
    static public void restart_cam_service(Context context, boolean it_CameraService_Mode) {
               if (it_CameraService_Mode)
                {
                       try {
                                    // The service is stopped and then started again only in
                                    // camera-service mode; otherwise nothing happens.
                                    context.stopService(new Intent(context, StartServiceCamera.class));
                                    do_start_camera_service(context,StartServiceCamera.class);
                           } catch (Exception e) {

                           }
                        return;
                }
    }
    //********************************************************************************
      public static boolean check_ok_Ping(String s)  {
          // A reply counts as success unless it reports total loss or an unknown host; any other
          // text, including an error message, passes as success.
          boolean res=!(    s.contains("100% packet loss") || s.contains("unknown host")        );
          return res;	       
      }
     
    //************************************************************
    public static String check_ping(String url)  {
        String res=null; 
        String src_exe="ping";
        // -c 1 sends a single probe, so the call finishes after one reply or timeout.
        String command=src_exe+" "+"-c 1 "+url;
        String reply=Runtime_command2(command); 
        // An empty or missing reply becomes null, so callers must check for null before parsing.
        if (!Str_is_empty(reply)) {
            res=reply;
        }
        return res;
    }
    //*******************************************    
    
      public static String get_3_base_from_addr(String src)  {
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
          boolean res = true;
          int mode = Vars.photo_write_mode;
          // Photo modes 1 and 2 record by detection; any other value does not.
          if (mode != 1 && mode != 2) {
              res = false;
          }
          return res;
      }

      //**************************************************************
      public static boolean check_photo_record_by_continuosly() {
          int mode = Vars.photo_write_mode;
          // Photo modes 0 and 2 record continuously; mode 2 is covered by both checks.
          boolean res = (mode == 0 || mode == 2);
          return res;
      }
            //**************************************************************
      public static boolean check_need_audio_canal() {
          boolean res = Vars.use_sound_detector||Vars.enable_audio_record;
          return res;
      }
        
     //********************************************************************************
     //************************************************************
     

            public static String whatsappInstalledOrNot(Context context, String uri)  {
                            String  res=null;
                            try {
                                    PackageManager pm = context.getPackageManager();
                                    try {
                                           PackageInfo pi = pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                                           // A package name of null is turned into an empty
                                           // string, so a non-null result always means the package
                                           // was found.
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
            boolean res=false;
                try {
                       ConnectivityManager check = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                       // getActiveNetworkInfo is called twice; if the network changes between the
                       // two calls, the second call can return null, which is caught below and
                       // gives false.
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
             // This depends only on get_inet_addr returning non-null; the context is not used.
             String inet_addr=get_inet_addr();
             return inet_addr!=null;
         }
     
         //***********************************************************
         public static boolean check_presence_Internet2222(Context context)  {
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
                                   // Every connected network of any type sets the mobile flag;
                                   // haveConnectedWifi is never set, so the result is true if any
                                   // network is connected.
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
                intent =  new Intent();
                intent.setClass(context, clas);
                context.stopService(intent);
            } catch (Exception e) {
        }
     }     
     
  //*********************************************************************************************** 
public static boolean check_use_taken_pictute() 

 
{
            // Taken pictures are used only when the old display algorithm is off and the display
            // is applied to the camera preview.
            boolean res=(!Consts.USE_OLD_ALG_DISPLAY)&&Vars.yes_apply_display_for_camera_preview;
     
    return res; 
  }    
//********************************************************************************************
public static int setVibrateSetting(Context context, int vibrateType,int VIBRATE_SETTING_ON_OFF)
{
 int old=-1;
  try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The previous setting is returned so the caller can restore it; -1 means reading it
            // failed.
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
 int old=-1;
  try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            old=audio.getStreamVolume(streamType);
            // The flags are 0, so no volume UI or sound is shown; the old volume is returned for
            // restoring, with -1 on failure.
            audio.setStreamVolume(streamType, volume, 0);
        }
   catch(Exception e){

         }

 return old;
}
//*******************************************************************************************
public static boolean check_use_CORPORATIVE_MAILBOX_FROM() 

{

   boolean  res=  Vars.use_custom_box_email  ;

    return res; 
  }    
//***************************************************************************************
//***************************************************************
  static public String get_coord(double lat) {
      
        String grad="\u00b0"; 
        int div=100;
        // The value is truncated toward zero to hundredths before formatting; 55.759 becomes 5575,
        // that is 55.75 with the degree sign.
        int I_lat = (int) (div * lat);
        String st_lat = generate_float(I_lat,div)+grad;
        
        return st_lat;
  }
 //****************************************************************
  static public String extract_Tag(String src, String tag)  {
        String AddressLine="<"+tag+">";
        String AddressLine2="</"+tag+">";
        String res="";
        try {
            int pos1=src.indexOf(AddressLine);
            if (pos1>=0) {
               pos1+=AddressLine.length() ;
               String st_work=src.substring(pos1);
               int pos2=st_work.indexOf(AddressLine2);
               // If the closing tag is missing, indexOf gives -1 and substring throws; the
               // exception is caught and an empty string is returned.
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
            res=MyU.gs(context,"set1");          
           return res;
 }
 //***************************************************************
 public static void Run_settings_smartphone(Context context, String what_settings)  {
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
         PreferenceScreen ps=null; 
         ps=(PreferenceScreen)preferenceActivity.findPreference(key);
         if (ps==null) return ps;
         if (title==null)  return ps;
         if (summary==null)  return ps;
         String s_title=" ";
         String s_summ =" ";
         ps.setEnabled( is_enabled);
         // A hidden screen keeps a single-space title and summary rather than an empty one; a
         // disabled screen always gets a blank summary.
         if (is_visible) {s_title=title; s_summ=summary; }
         if (!is_enabled) {s_summ=" ";}
         ps.setTitle(s_title);
         ps.setSummary( s_summ);         
         Intent intent=ps.getIntent();
         if (intent!=null) {
            // The data URI is set only when the screen already has an intent; it is not added
            // otherwise.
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
        ListPreference list=null;
        try {
            list= (ListPreference)preferenceActivity.findPreference(key);
           if (list!=null) {
               // The title shows the entry for the selected index; an out-of-range index throws,
               // is caught, and the list is returned partly set up.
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
        String res;
        if (src) {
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
        CheckBoxPreference cbox=null;
        try {
            cbox = (CheckBoxPreference)pref_activity.findPreference(key);
            String summary="";
            summary=get_state_bool(pref_activity, s_var)+"\n";

           // With show_onoff false, the allowed/not-allowed line is dropped and only st_summary is
           // shown.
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

        try {
            EditTextPreference editext = (EditTextPreference)preferenceActivity.findPreference(key);
            if (editext==null) return;
                    
                    String tit=" "; 
                    String s_summ=" ";
                    if (is_hidden) {
                        tit=" ";
                        s_summ=" ";
                    }
                    else {
                        if (is_password) {
                            // A password that is empty is shown as its own empty value; any other
                            // password is masked with asterisks.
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
                    // Inverse swaps the title and the summary after both have been set.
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

        // getSystemService is called outside the try, so a failure there is not caught.
        WifiManager wifimanager = (WifiManager)context.getSystemService (Context.WIFI_SERVICE);
        try {
                wifimanager.setWifiEnabled(yes_on);
        }
            
        catch (Exception e) {

        }                
          
        
    }
    
    //****************************************************************************
    private static int lookupHost(String hostname) {
        InetAddress inetAddress;
        try {
            inetAddress = InetAddress.getByName(hostname);
        } catch (UnknownHostException e) {
            return -1;
        }
        byte[] addrBytes;
        int addr;
        addrBytes = inetAddress.getAddress();
        addr = ((addrBytes[3] & 0xff) << 24)
                | ((addrBytes[2] & 0xff) << 16)
                | ((addrBytes[1] & 0xff) << 8)
                |  (addrBytes[0] & 0xff);
        return addr;
    }

    //************************************************************************
    public static boolean ok_ping(Context  context, String cur_url)  {


         String reply=MyU.check_ping(cur_url); 
         // an empty or failed ping gives no reply
         boolean IP_detected=reply!=null && MyU.check_ok_Ping(reply);
         if (IP_detected) {
                            MyU.Show_toast(context, "OK ping", 1);
         }
         return IP_detected;
         
    }    
 
}
