package com.norneno.realvisor4;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.TextureView;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MyU {

   
 public static void generate_my_installed_playes_arr(){
  ArrayList<String> zapret_list = new ArrayList<String>();
  ArrayList<String> res_list = new ArrayList<String>();
  int i;
   
  if (Consts.badplayers!= null){
   for( i=0;i<Consts.badplayers.length;i++){
    zapret_list.add(Consts.badplayers[i]);
   } 
  }
  
  if (Consts.aviplayers_predefined!= null){
   for( i=0;i<Consts.aviplayers_predefined.length;i++){
    String what_player=Consts.aviplayers_predefined[i];
    // Names already in zapret_list are passed in, so each found player is added to the result at
    // most once; the bad players are listed first so they are never picked.
    String i_found=MyU.find_avi_player(what_player, zapret_list);
    if (i_found!=null){
      res_list.add(i_found);      
      zapret_list.add(i_found);
    }
   } 
  }
  
  if (Vars.installed_playes_arr!= null){
   for( i=0;i<Vars.installed_playes_arr.length;i++){
    // what_player is always null here, so each pass looks up without a name. Each hit is then
    // excluded from later passes.
    String what_player=null;
    String i_found=MyU.find_avi_player(what_player, zapret_list);
    if (i_found!=null){
      res_list.add(i_found);      
      zapret_list.add(i_found);
    }
   } 
  }
  
  // The result keeps predefined players first, in their listed order, followed by any found in the
  // installed-player pass.
  Vars.my_installed_playes_arr = new String[res_list.size()];
  for( i=0;i<Vars.my_installed_playes_arr.length;i++){
   Vars.my_installed_playes_arr[i]=res_list.get(i);
  }
   
   
 }
  
  public static void update_app(Context context, String url){
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			
      String ref_chrome = "com.android.chrome";
      String installed_browser = whatsappInstalledOrNot(context, ref_chrome);
      if (installed_browser != null) {
          intent.setPackage(ref_chrome);
      }
      context.startActivity(intent);
     } catch (Exception e) {
  
     }
    
  }
  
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
  
   Vars.started_by_bootup_receiver = 0;
   
  }
  ///////////////////////////////////////////////////////////////////////
  public static void turn_alarmservice_dog_If_need(Context context, int who_sender_proga, int on_off){
   // The flag is written whenever on_off is 0. Switching it on happens only for sender 4 when
   // clear work-service cannot be applied.
   if ( ((who_sender_proga == 4) && (!can_apply_clear_work_service())) || (on_off == 0) ){
     set_need_AlarmService_flag(context, on_off);
   }
  }
  ///////////////////////////////////////////////////////////////////////
  public static boolean Check_activity_started_by_bootup_receiver(){
   return (Vars.started_by_bootup_receiver == 1) && (Vars.can_black_screen_for_service);
  }
  ///////////////////////////////////////////////////////////////////////
  public static WifiInfo check_wifi_name(Context context, boolean switch_ON_wifi){
   WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
   WifiInfo wifiInfo;
   // Wi-Fi is switched on only when it is off and the caller asks for it. The connection info is
   // read right away, so it may not yet show a connection.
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
   res = extract_adr_only( path, '/', get_before);
   return res;
  }
  
  //////////////////////////////////////////////////////////////////////
  public static String extract_adr_only(String ip_addr){
   
   String res = ip_addr;
   
   return res;
   
  }

  //////////////////////////////////////////////////////////////
  public static String extract_adr_only(String src, char separ, boolean get_before){
    String res = src;
    int pos1, i;
    
    pos1 = -1;
    try {
        int n = src.length();
        // Scans from the end, so the last separator wins: "/a/b/c.mp4" gives "c.mp4", or "/a/b"
        // when get_before is true. If there is no separator, src is returned unchanged.
        for(i = n - 1; i >= 0; i--){
            if (src.charAt(i) == separ){
                pos1 = i;
                break;
            }
        }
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
   
   String to_name_pref_file=Vars.SD_CARD_name_pref_path;
    if (Vars.what_mission == 2){
     to_name_pref_file=Vars.SD_CARD_name_pref_path_mirrow;
    }
    
    return to_name_pref_file; 
  }
  ////////////////////////////////////////////////////////////////////////
  public static boolean check_cur_SD_CARD_name_pref_path_is_MIRROW(String pref_path ){
    boolean res = false;
    // A null pref_path throws a NullPointerException here; it is not caught.
    if (pref_path.equalsIgnoreCase(Vars.SD_CARD_name_pref_path_mirrow)){
      res=true;
    }
    return res;
  }
  
  ///////////////////////////////////////////////////////////////////////////////////////
  
  public static boolean now_mirrow_mission(){
    boolean res=false;
    if (Vars.what_mission == 2){
       res=true;
    }
    
    return res;
  }
  
  
  ////////////////////////////////////////////////////////////////////////////////////
  public static void copy_pref_to_sd_card(Context context){
   
   try{
    String from_name_pref_file=null;
    String to_name_pref_file=get_cur_SD_CARD_name_pref_path();
    MyU.copy_pref_file_to_SD(context,from_name_pref_file, to_name_pref_file );
   
   }catch(Exception ex){
   }
   
  }
  ///////////////////////////////////////////////////////////////////////////
  public static String get_rtsp_of_server(String[] i_server){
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
   // The default camera type is 3. It is used when the array is null, has no second element, or
   // that element is not an integer.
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
      return (Vars.My_gadjet_is_tvbox ||
              Vars.My_device_is_ij5 ||
              Vars.My_device_is_s7
      );
  }
 
  public static boolean TV_BOX_w_BAD_HOMEPAGE(){
   
      
   boolean is_bad = false; 
   try{
     String device = Vars.DevModel.trim();
     // Only a TV box whose trimmed model name is "KII", ignoring case, counts; a null model is
     // caught and gives false.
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
   res = Vars.cn_ip_cams_connected >0;
   return res;
  }
  
  //////////////////////////////////////////////////////////////////////////////
  public static void clearApplicationUserData_ifCan(Context context, boolean forced){
  }
  
  /////////////////////////////////////////////////////////////////////////////////////////////
    public static int get_availableMeg(Context context){
      
   int availableMegs = -1;

   try{
     ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
     ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
     activityManager.getMemoryInfo(mi);
     // Divides by 1048576 to convert bytes to whole megabytes, rounding down. -1 is returned if
     // the memory info cannot be read.
     availableMegs = (int)(mi.availMem / 1048576L);

   }catch (Exception ex){
   }
   
      return availableMegs;
    } 
    
  /////////////////////////////////////////////////////////////////////////////////////////////
   public static boolean Check_avail_mem(Context context, boolean init_counter){
    boolean need_clear_app_data=false;
    
     if ( init_counter){
        Vars.check_avail_mem_counter = 0;
     }
     
    try{
     
     // Memory is checked only while at least one IP camera is connected. The counter is reset
     // before this test, but incremented only after it.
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
     // The preference key is set to 1 before scheduling and reset to 0 if any step throws, so the
     // stored flag tracks whether the alarm was armed.
     Vars.myprefs = MyU.get_my_pref(context,null);
     MyU.Save_int_preferences(Key, 1);
     
     AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
     
     Intent intentToFire = new Intent("ACTION_ALARM_raspisanie_9035111304");
     // This broadcast PendingIntent uses delay_ms as its request code and is never handed to the
     // AlarmManager.
     PendingIntent restartServicePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), delay_ms, intentToFire, 0);

      Intent mStartActivity = new Intent(context, Start.class);
      // The fixed request code with FLAG_CANCEL_CURRENT means a new restart replaces any one still
      // pending from this method.
      int mPendingIntentId = 123456;
      PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId,    mStartActivity,    PendingIntent.FLAG_CANCEL_CURRENT);
      int alarmType = AlarmManager.RTC_WAKEUP;
      // RTC_WAKEUP wakes the device at the given wall-clock time, which is now plus delay_ms.
      mgr.set(alarmType, System.currentTimeMillis() + delay_ms, mPendingIntent);
      
      res=true;
     
    }catch(Exception ex){
    
     MyU.Save_int_preferences(Key, 0);
     
    }
    
    return res;
    }
    
   
    /////////////////////////////////////////////////////////
    // cur_number_net_camera: 0 = undefined, -10 = automatic DVR address
    /////////////////////////////////////////////////////////
    public static boolean check_AUTOMATIC_ipaddr_detection(){
      // && binds tighter than ||, so a value of 0 always returns true on its own; -10 returns true
      // only when automatic DVR addressing is also allowed.
      return ( (Vars.cur_number_net_camera == 0) ||
               (Vars.cur_number_net_camera == -10) &&
               (Vars.can_automatic_camera_dvr_address) );
    }
   
  /////////////////////////////
  public static boolean check_visible_camera_in_screen(int camObj_Index){
   
      boolean res = false; 
      
      TextureView sv = MyU.get_SurfaceView_REALLY(camObj_Index);
      if ( sv != null){
        res = true;
      }   
      return res;
  }
  
  /////////////////
  public static String del_prefix_avi(String old_avi_path, String Prefix_avi){
  
    String new_avi_path =old_avi_path; 
    try{

      File f=new File(old_avi_path);
  
      // Removes only the first occurrence of the prefix. The file is renamed, but the new path is
      // returned whether or not the rename succeeded.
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
     if (name==null){
      name="";
     }else{
      name=name.trim();
     }
     // A leading slash is added only when a path was given; a null or blank path leaves the URL as
     // scheme, credentials and host alone.
     if(  (name.startsWith(slash)==false ) && (Str_is_empty(RTSP_URL)==false ) ){
        name = slash+name;
     }   

     boolean need_replace_canal = false;

     try{
      if (canals_arr!=null){
       if (canals_arr.length>0){
        // A row index past the end of the channel array leaves the path unchanged; a non-numeric
        // entry lands in the catch and also leaves it unchanged.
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
      if (pos1 != -1){

        String copy1;

        int pos_end=pos1+ref_channel.length();

        String res1 = name;
        copy1 =name.substring(pos_end);
        pos2 = copy1.indexOf(ampersand);
        if (pos2 != -1){
         int pos3= pos_end+pos2;
         // With "channel=2&subtype=0" the text between "channel=" and '&' is deleted, giving
         // "channel=&subtype=0", and the new number goes back in at the same position.
         res1 = new StringBuilder(name).delete(pos_end, pos3).toString();
        }else{
         // With no '&' after the value, everything after "channel=" is dropped, so the new number
         // becomes the tail of the path.
         res1 = name.substring(0, pos_end);
        }

        String what_insert = "" + canal;
        res_name = new StringBuilder(res1).insert(pos_end, what_insert).toString();
      }
     }


     String login_password="";
     if (Str_is_empty(login)==false){
      // The password is inserted as given, even when it is null or empty, whenever a login is
      // present.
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
   int res=0;
   
   if (Vars.index_canals_dvr_arr != null){
    res = Vars.index_canals_dvr_arr.length;
   }
   
   return res;
  }
  
  
  public static boolean check_enable_ip_or_dvr_cam(){
   return ( (Vars.enable_ip_cam)||(Vars.enable_dvr_cam ) )&& (!use_dtc_screen());
   
  }
  /////////////////////////////////////////////////
  public static boolean can_automatic_learn_ip_addr22222(int camera_type){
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
   boolean res=false;
   try{
    if (Str_is_empty(path)){
     // An empty path counts as success without starting anything.
     res = true;
    }else{
     File file = new File(path);
     Uri uri_path= Uri.fromFile(file);
     MimeTypeMap mime=MimeTypeMap.getSingleton();
     String ext_file=MimeTypeMap.getFileExtensionFromUrl(path);
     String mime_type=mime.getMimeTypeFromExtension(ext_file);
     Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
     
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

   // Help opens when the page is not a URL, or when it is a URL and an Internet connection is
   // present.
   if ( (!Str_is_url(start_help_page)) || (HelpActivity.check_presence_Internet2(context)) ){
    Intent intent = new Intent();
    intent.setClass(context, HelpActivity.class);
    intent.putExtra("name_help_file", start_help_page);
    context.startActivity(intent);
   }
   
  }
  /////////////////////////////////////////////////////////////////////
  public static void open_anyfolder(Context context, String folderPath){
   
        Intent intent = new Intent();
        
        intent.setAction(Intent.ACTION_GET_CONTENT);

        Uri myUri = Uri.parse(folderPath);
        intent.setDataAndType(myUri, "*/*");
        context.startActivity(intent);
        
  }
 
 ///////////////////////////////////////////////////
 public static void restart_app(Context context,Class clas,int restart_app_code, int delay_ms, String  message){
  
    // In mirror mission, which is what_mission == 2, no restart is ever scheduled.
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
     // A zero or negative delay becomes 500 ms so the alarm is never set in the past.
     if (delay_ms<=0){
      delay_ms=500;
     }
     
    Vars.restart_app_code= restart_app_code;
    cancel_alarmManager(context,true);
    // Passing false keeps the restart-after-work flag set when any relay click has been counted,
    // and leaves it untouched otherwise.
    setup_ini_before_restart_app(false);

//  Вызвать перезапуск основного экрана
    Intent mStartActivity = new Intent(context, clas);

    if ((restart_app_code==12000)||
        (restart_app_code==12001) ){
      mStartActivity.putExtra("who_sender", restart_app_code);
    }
    // The request code cycles through 0..10999 based on the clock. Together with
    // FLAG_CANCEL_CURRENT, this replaces any earlier restart intent that used the same code.
    int mPendingIntentId = (int) (System.currentTimeMillis() % 11000);
    PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId,
                                                   mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
    AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    // When the Start activity is alive, the alarm is armed before full_finish() so the restart
    // still fires after the app closes.
    if ((Start.it!=null)  ){
        try{
        if( MainPageActivity.it!= null ){
          MainPageActivity.it.finish();
        }
        }catch(Exception ee){}

      mgr.set(AlarmManager.RTC, System.currentTimeMillis() +  delay_ms, mPendingIntent);
      Start.it.full_finish();
    }else{
      // Without a live Start activity, only codes 12000 and 12001 schedule a restart; every other
      // code just stops the camera service.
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

  Boolean wifiIsGood = false;
  String ipString = "";

  try {
   //проверяем соединение по данным о сети WiFi
   WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
   WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
   Vars.wifiName=wifiInfo.getSSID();
   int ip = wifiInfo.getIpAddress();
   // An address of 0 means no IPv4 address was assigned, and an empty string is returned. The SSID
   // is stored even in that case.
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
    boolean res=false;
    res= !MyU.check_rtsp_player(context,false);
    
  return res;
  }

 ///////////////////////////////////////////////////////////////////////////////
 public static boolean use_http_https_protocol( String start_page){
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

  return (Vars.yes_display_dtc_screen) && (Consts.ENABLE_NEW_DTC_VERSION);  
 }

 //////////////////////////////////////
 public static void save_bytearr_to_file(String path, byte[] arr){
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
  boolean res=false;
  try{
  File secret_file = new File(path);
  if (!secret_file.exists()){
   res=false;
  }else{
   FileInputStream os = new FileInputStream(secret_file);
   // A single read may fill only part of arr. The result is true whenever the file exists and can
   // be opened, regardless of how many bytes were read.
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
  String res = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+path;
 
  return res;
 }
 
 ///////////////////////////////////////////
 public static void show_button_on_off(Context context, Button button, boolean yes_ON){
  int color  = Color.WHITE;
  // Off shows green with white bold text; on shows light blue with black normal text.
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
  int color  = Color.WHITE;
  // Off shows brown with white bold text; on shows yellow with black normal text.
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
  return  (Vars.My_device_is_samsung) && (Vars.yes_display_dtc_screen);
 }
 ////////////////////////////////////////////////////////
 public static int getFreeSpace_sdcard_in_mb(String sd_card_root){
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
  
  // Integer division rounds down to whole megabytes; a null or unreadable root gives 0.
  int mb = (int) (freeBytesInternal / (1024 * 1024));
 
  return mb; 
 }
 ////////////////////////////////////////////////////////
 public static int getTotalSpace_sdcard_in_mb(String sd_card_root){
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
  boolean res=false;
  
     // True when either smoke or flame detection is unlocked.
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
        // Detection types 4 through 7 inclusive count as smoke.
        return (what_dtc_dts>=4) && (what_dtc_dts<8);
    }
}
