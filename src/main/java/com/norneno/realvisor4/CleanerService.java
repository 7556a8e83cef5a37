/*
 * Keeps free space on the selected external storage above a minimum by deleting the oldest-sorted
 * files from the recording folder and its camera subfolders, while running as a foreground service
 * with a status notification. Each start command reads the preferences, resolves the storage path
 * and folder, then starts one background loop that calls check_disks about once every dwMSec_timer
 * milliseconds until onDestroy clears can_run_thread. check_disks returns at once when space is
 * enough; otherwise it cleans one folder per pass in round-robin order and then posts the result.
 * All notifications share ID 3, so each one replaces the foreground notification.
 */
package com.norneno.realvisor4;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.Toast;

import com.norneno.c.Vars;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class CleanerService extends Service  {
	
	NotificationManager nm;
	String NOTIFICATION_CHANNEL_ID = "RealVisor-Space-Cleaner";
	
	Context mcontext;
	final int min_single_can_delete=1;
	/**
	 * Counts cleaning passes and picks the folder for the next pass, modulo real_len_arr_subdir.
	 */
	int pass_check_disk = 0;
	String path_sd = null;
	/**
	 * Free space in MB from the last measurement; do_sendNotif shows it, and -1 means it could not
	 * be read.
	 */
	float megAvailable = 0;
	/**
	 * Sorted listing filled by get_list_files and read by check_disks in the same pass.
	 */
	File []films = null;
		
	//for timer
	public static int dwMSec_timer=61000;
	Timer timer_waite = null;
	/**
	 * Set to 1 while a cleaning pass runs, so a timer tick that comes during a pass skips it.
	 */
	int check_disks_busy_now = 0;
	int cn_all_deleted=0;
   	long last_tick_msec =  0;
   	boolean was_shown_message_pro_deleted_films=false;
   	String CUR_DIR = "";
	
   	boolean can_run_thread = false;
   	
   	float size_of_1_film_mb = 7;
   	
   	SharedPreferences myprefs = null;
	String sdPath = "";
	/**
	 * Free-space threshold in MB, read from the "cleaner" preference, with 170 as the default.
	 */
	int meg_need_leave_at_SD = 170;
	int cur_sd_card_index = 0;
	String cur_sd_card_dir = null;
	
	int NUM_SUBDIR = 7;
	/**
	 * Slot 0 holds the root recording folder, and slots 1 to 6 hold the camera subfolders that
	 * exist, so seven slots are always enough.
	 */
	String[] arr_subdir = new String[NUM_SUBDIR];
	int real_len_arr_subdir = 1;
	
	final Handler mHandler = new Handler();   
	final Runnable invoke_check_disks = new Runnable() {   
	    public void run() {  
	    	check_disks();
	    }
	}; 
	
	
	boolean paused = false;
	Thread cleaner_thread = null;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	 
		on_start_service();
         return START_STICKY;
		 }
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
	super.onCreate();
	paused = false;
	
    setupNotificationChannel();
    
    startForegroundIfCan();	    
	}
	private void on_start_service(){
	 mcontext = this;
	 
	 read_pref();	 
	 path_sd = MyU.get_ExternalStorage_dir(mcontext,cur_sd_card_index);
	 megAvailable = MyU.get_megAvailable_SD(path_sd);
	 sdPath = MyU.check_folder_with_films(mcontext, path_sd, "Realvisor");
	 start_thread();
	}
	private void start_thread(){
	  boolean USE_THREAD = true;
	  if(!USE_THREAD) start_stop_timer(true);
	  else {
		  // Start commands can repeat because the service is sticky, so a thread that is still
		  // alive is reused and no second loop is started.
		  if(cleaner_thread != null && cleaner_thread.isAlive()) return;
		  Thread myThread = new Thread( new Runnable() { @Override  public void run() {  do_check_disks(); } });	      
		  cleaner_thread = myThread;
		  myThread.start();
	  }
	}
	private void do_check_disks() {
		can_run_thread = true;
		int delta_ms = 100;
		// With the default 61000 ms period this gives 610 sleeps of 100 ms, so a stop request ends
		// the loop within about 100 ms.
		int cn_cnpass = dwMSec_timer/delta_ms;
		boolean yes_go = true;
		
		while(yes_go){
			try{
				check_disks();
				// wait dwMSec_timer in short steps so a stop request is noticed quickly
				for(int i=0; i< cn_cnpass; i++){
					try{
					  // can_run_thread is cleared by onDestroy, and reading it before each sleep
					  // is what ends both loops.
					  yes_go = can_run_thread;
					  if(yes_go){
					   MyU.do_sleep(delta_ms);
					  }
					  else break;
					}catch (Exception e) {  	 break;}
		    	}
				}
			     catch (Exception e) {  	 break;}		
        }
	}
	private void read_pref(){
		try{
			 myprefs = MyU.get_my_pref(this, null);
			 if(Vars.myprefs != null ){
			   cur_sd_card_index = myprefs.getInt("cur_sd_card_index", 0);
			   Vars.cur_sd_card_dir = MyU.get_ExternalStorage_dir(getApplicationContext(), Vars.cur_sd_card_index);
			   meg_need_leave_at_SD = myprefs.getInt("cleaner", 170);		 
			   }
		  }
		   catch (Exception e) {  meg_need_leave_at_SD = 170; }
	 }
	private void fill_arr_subdir(){
		 int j=1;
        try{
		 int i=0;
		 // This is rebuilt on every pass, so a camera subfolder created or removed between passes
		 // is picked up.
		 arr_subdir[0] = sdPath;
		 int cn_i = 6;
		 for(i=0; i < cn_i; i++){
			String pathdir = sdPath + MyU.get_usbcam_subdir(i) + "/";
			if(MyU.check_file_exists(pathdir) ){
				 arr_subdir[j] = pathdir;
				 j++;
			}
	   }
		  }catch (Exception e) {   }
		// j starts at 1 for the root folder, so the length is at least 1, and the modulo in
		// check_disks never divides by zero.
		real_len_arr_subdir = j;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForegroundIfCan();
		try{
		// Clearing the flag first lets the loop in do_check_disks and the delete loop in
		// check_disks stop before the notification is cancelled.
		can_run_thread = false;
		start_stop_timer(false);
		paused = true;
		// Removes the status notification that sendNotif posts under the same ID 3.
		nm.cancel(3);
		}
		catch (Exception e) { }
	}
	private void start_stop_timer(boolean yes_start){
      int start_time = 0;
	  try{
		  if(yes_start){
		   timer_waite =  new Timer();
		   last_tick_msec=0;
		   timer_waite.scheduleAtFixedRate(	  
				   new TimerTask() { public void run() {
					   if(check_disks_busy_now==0) check_disks();
					    }	
		},	start_time,dwMSec_timer);  } 
		  else 
			  if(timer_waite != null){
				   timer_waite.cancel();  
				   timer_waite=null;  
			  }
		   }
		  catch (Exception e) {
			}
	}
	private boolean get_list_files(String dir){
		boolean res = false;
		 try{
				File savedir = new File(dir);
				if(savedir.exists()){
					 films = savedir.listFiles();
					 // Sorting orders the files by path name, so the files that sort first are
					 // deleted first.
					 if(films!=null ) Arrays.sort(films);
					 
					 res = true;
				}
		 }
		   catch (Exception e) {  }
		return res;
		
	}
	private void check_disks(){ 
		boolean yes_delete = true;
	    cn_all_deleted = 0;
	    megAvailable = MyU.get_megAvailable_SD(path_sd);
	    // The check succeeds if space is enough or if it could not be measured (-1), and in both
	    // cases nothing is deleted, the "space is normal" notification is posted and the pass
	    // ends.
	    if(megAvailable >=meg_need_leave_at_SD || megAvailable == -1){
	    	check_disks_busy_now=0;	
	    	
	        sendNotif(-5, 0 );
	    	return; 
	    }
		check_disks_busy_now=1;	 
		try{
		  fill_arr_subdir();
		  // each pass cleans the next directory in turn
		  int i_mod = pass_check_disk % real_len_arr_subdir;
		  if(i_mod >= real_len_arr_subdir) i_mod = 0;
		  String dir = "";
		  try{
		     dir = arr_subdir[i_mod];
		     }catch (Exception e) {  }
		      pass_check_disk++;
		
		float deficit_mb = meg_need_leave_at_SD - megAvailable;
		int films_to_del = (int)(deficit_mb / size_of_1_film_mb);
      
		int amount_of_subdirs = 2;
        boolean ok_films = get_list_files(dir);
        // A folder that is missing shows its path in the notification (type -6 with a negative
        // number) and ends the pass.
        if(!ok_films) {
    	    check_disks_busy_now=0;	
    	    CUR_DIR = dir;
            sendNotif(-6,-1 );
        	return; 
        }
		if(films == null || films.length == 0 ) {  check_disks_busy_now=0; return;  }
		 
		 // The last amount_of_subdirs+1 entries in sort order are never touched: with 10 entries
		 // max_i is 7, so only indexes 0 to 7 can be deleted.
		 int max_i = films.length-1- amount_of_subdirs;
		 
		 int i=0;
	      int cn_deleted = 0;
	      int cn_films = 0;
	      int cn_films_kvant = 2;
		 boolean can_delete = true;
		 boolean now_small_memory = true;
		 
		 while(can_delete && can_run_thread && now_small_memory) {
			 if( i > max_i || !now_small_memory ) {	
				  check_disks_busy_now=0;
			      break;	    
			   }
			 File videofile = films[i];
			 // Entries that vanished or that are directories are skipped, so subfolders of the
			 // root are never removed.
			 if (videofile==null || !videofile.exists()){
				 i++;
						     }
		     else if(videofile.isDirectory() ){
				 i++;
						     }
		     else {
		      // Every regular file in range is deleted, not only films; the extension check only
		      // sets how often free space is measured again.
		      MyU.Try_delete_wave_file_if_can(videofile, ".avi", yes_delete); 
               String f_name = videofile.getAbsolutePath();
               String ext_file = MyU.extract_file_ext(f_name);
               boolean yes_film = AlarmClassUtils.check_ext_file_as_film(ext_file);
               if(yes_film){
               cn_films++;
               // recheck free space after every few deleted films
               if(cn_films > cn_films_kvant) {
            	   cn_films = 0;
            	   megAvailable = MyU.get_megAvailable_SD(path_sd);
         		   if(megAvailable < meg_need_leave_at_SD) now_small_memory = true;
         		   else now_small_memory = false;
               }
               }
			  boolean okdone = false;
		      try{
			     if(videofile.exists()){	  
			    	 okdone = videofile.delete();
			         }
			     if (okdone) cn_deleted++;
			    	  }
			   
	        catch (Exception e) { }
			      
	        i++;
	        if(i <= max_i) can_delete = true; else can_delete = false;
	        // This holds the count for this pass only; it was reset at the start, and
	        // sendNotif(-4) shows it.
	        cn_all_deleted=cn_deleted;	        
		     }
		   if(!can_delete) break;		 
			}
		check_disks_busy_now=0;	
	    	 	
		}
		catch (Exception e) {	} 
	    check_disks_busy_now=0;  
	    // The deleted-files notification is posted only when this pass removed at least one file.
	    if(cn_all_deleted >0 ) {
	    	sendNotif(-4,0);	    }
	    	    
	 }
	public void Show_toast(CharSequence text){
		try{
       Context context = getApplicationContext();
       int duration = Toast.LENGTH_LONG;
       Toast toast = Toast.makeText(context, text, duration);
       toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
       toast.show();
	}catch (Exception e) {  }	
	}
  
   private void sendNotif(int type_notific, int notif_number ) {
	   int ID = 3;
	  
	   Notification  notif = do_sendNotif(type_notific, notif_number);
	   nm = (NotificationManager)
	           getSystemService(Context.NOTIFICATION_SERVICE);
	  // If building the notification failed, do_sendNotif returned null and nothing is posted.
	  if(nm != null && notif != null) nm.notify(ID, notif);
	 	   
	   }
 @SuppressLint("NewApi")
private Notification do_sendNotif(int type_notific, int notif_number ) {
	  Notification notif = null;		 
	  String Notification_text = "";
	  try{   
		String Text_in_status_bar = MyU.gs(this, "Text_in_status_bar_cleaner");	
		String appname = "";
	    Intent intent = new Intent(this, Start.class);
		    PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 2097152 | PendingIntent.FLAG_IMMUTABLE);			    
            String Notification_title = Text_in_status_bar;
             int mb = (int)megAvailable;
		  // Type -6 reports a missing or empty folder, -4 the deleted count, -5 that space is
		  // normal and -1 the free space; any other type leaves the text empty.
		  if(type_notific == -6) {
			     String limit_space = MyU.gs(this,"NO_FILES");
			 
			       if(notif_number < 0) limit_space = "Dir="+CUR_DIR; 	
			    Notification_text = appname+limit_space;
			      
			  }else				    
		   if(type_notific == -4) {
				  String del_films = MyU.gs(this,"deleted_films")+"="+cn_all_deleted+".";	
				  Notification_text = del_films;
				  
			  }else
			  if(type_notific == -5) {
				     String del_films = MyU.gs(this,"SD_SPACE_IS_NORMAL")+" "+mb +MyU.gs(this,"MB")+" ("+MyU.gs(this,"Minimal_space")+" "+meg_need_leave_at_SD+MyU.gs(this,"MB")+")";	
				     // A negative notif_number replaces the text with the raw float value of free
				     // space.
				     if(notif_number < 0) del_films = "Test space="+megAvailable+MyU.gs(this,"MB");
				     Notification_text = del_films;
			    
			}
			  
			  else if(type_notific == -1) {
				  String limit_space = MyU.gs(this,"free_space")+"="+mb+" ("+meg_need_leave_at_SD+") "+MyU.gs(this,"MB");	
				  Notification_text = appname+limit_space;
			  }
		
		Notification.Builder bauilder = new Notification.Builder(this)
		 .setContentTitle(Notification_title)
		 .setContentText(Notification_text)
			.setContentIntent(pIntent)
		 
		 .setWhen(System.currentTimeMillis())

		  .setOngoing(true)
		  .setAutoCancel(true)
		  .setCategory(Notification.CATEGORY_SERVICE)
			.setSmallIcon(MyU.gd(this, "icon3"));
		     // From Android O onward a notification must name a channel, which
		     // setupNotificationChannel creates in onCreate.
		     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		    	 bauilder.setChannelId(NOTIFICATION_CHANNEL_ID);		       
		     	  }
		
		  // Before Jelly Bean, Notification.Builder has no build(), so the older getNotification()
		  // is used.
		  if(Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN) { notif = bauilder.getNotification();}
	     else {
	        notif = bauilder.build();
	        
		 }
	   
	  }  catch (Exception e) { 
		  // Any failure gives null, and callers check for null before they notify or call
		  // startForeground.
		  notif = null;
	  }

  return notif;
}
 
 @SuppressLint("NewApi")
 private void setupNotificationChannel() {
 	
	   // Channels exist only from Android O onward, and before that the builder needs no channel.
	   if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)   return;
       
	   String CHANNEL_NAME = "Cleaner";
	   String CHANNEL_DESCRIPTION ="Notifications";
	   // Low importance shows the notification without sound, which suits notifications that are
	   // posted again on every pass.
	   int CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_LOW;
    
	   NotificationChannel channel = 
		new NotificationChannel(NOTIFICATION_CHANNEL_ID,CHANNEL_NAME, CHANNEL_IMPORTANCE);
	   
       channel.setDescription(CHANNEL_DESCRIPTION);
       NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);       
       notificationManager.createNotificationChannel(channel);
 }
	
 
     private void startForegroundIfCan() {
    	 Notification notif = null;
		 int ID = 3;
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR){		 
			// The first notification shows free space (type -1), using the megAvailable value held
			// at creation time.
			Notification  notif1 = do_sendNotif(-1, 0);
			if(notif1 != null) notif = notif1;
		 }
		 // startForeground is skipped if no notification could be built, and the service then runs
		 // as a plain background service.
		 if(notif != null) startForeground(ID,notif);
		 // nm is stored here so onDestroy can cancel notification 3 even if sendNotif never ran.
		 nm = (NotificationManager)
		          getSystemService(Context.NOTIFICATION_SERVICE);
	   }
void stopForegroundIfCan() {
try{
         if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.ECLAIR){
         // Passing true also removes the foreground notification.
         stopForeground(true);
         }
	}catch (Exception e) { 
		 }
  }
}
