package com.norneno.realvisor4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

import java.io.File;

public class Start  extends Activity {
  //************************************************
  public static Start it=null; 
  //*******************************************
  public AlarmClass alarmObj=null; 
  //*****************
  public Context mcontext=null;  
  //*******************************************
   Button startButton_test=null;
   Button ArchiveButton=null;
   Button invoke_sip_client=null;
   Button public_IP_button=null;
   Button ClientButton=null;
   Button invoke_GPS=null;
   Button LogButton=null; 
   Button LessonsButton=null;       
   final Handler mHandler = new Handler(); 
  //**********************************************************
  public void invoke_sip_client() { 
       final Dialog dialog = new Dialog(this);
       dialog.setContentView(MyU.gl(this,"invoke_sip_client_dialog"));
         String title=MyU.gs(this,"call_sip_title");
         dialog.setTitle(title);
         dialog.setCancelable(true);
       TextView id_select_client=(TextView)MyU.gv(dialog,   this, "id_select_client");  
       if (id_select_client!=null) {
        id_select_client.setTextColor(Color.BLACK);
       }
       Button positive=(Button)MyU.gv(dialog,  this, "id_positive");
       positive.setTextColor(Color.BLACK);
       
       Button wifi=(Button)MyU.gv(dialog,  this, "id_wifi");
       wifi.setTextColor(Color.WHITE);
       
       Button neutral=(Button)MyU.gv(dialog,   this, "id_neutral");
       neutral.setTextColor(Color.WHITE);
       
       Button negative=(Button)MyU.gv(dialog,  this, "id_negative");
         if (negative!=null){
           negative.setTextColor(Color.BLACK);
         }
       Button settings=(Button)MyU.gv(dialog,  this, "id_settings"); 
       if (settings!=null) {
        settings.setTextColor(Color.BLACK);
       }
       final Button id_help=(Button)MyU.gv(dialog,  this, "id_help");
        if (id_help!=null) {
         id_help.setTextColor(Color.BLACK);
        } 
       Animation vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this,    "anim_edit"));
       positive.startAnimation(vanish); 
       positive.setOnClickListener( new Button.OnClickListener(){  
                          public void onClick(View v) { 
                           // Mode 1 must be set before Get_IP opens, so that page knows the
                           // request came from this dialog.
                           Vars.remote_access_mode=1;
                          
                           MyU.Call_page(Start.this, Get_IP.class,null,null,null);  
                           dialog.cancel();   
                          }}); 
                   
       wifi.setEnabled(true);
       wifi.setOnClickListener( new Button.OnClickListener() {                                                 
                                    @Override
                                    public void onClick(View v) {  
                                         call_wifi_direct();    
                                    } 
                          });
         if (id_help!=null) {
          id_help.setOnClickListener( new Button.OnClickListener() {                                                 
                                    @Override
                                    public void onClick(View v) {  
                                      Uri file_info=Uri.parse(MyU.gs(Start.this, "help_iam_server_file"));
                                      MyU.Call_page(Start.this, HelpActivity.class, file_info, null,null);
                                    } 
                          });
         }                
       if (negative!=null) {
        negative.setOnClickListener( new Button.OnClickListener() {                                                 
                                    @Override
                                    public void onClick(View v) {     
                                      dialog.cancel();  
                                    } 
                          });
       }                 
       // Unlike negative and id_help, settings is used without a null check. The layout must
       // contain id_settings, and likewise id_positive, id_wifi and id_neutral, or a
       // NullPointerException is thrown here.
       settings.setOnClickListener( new Button.OnClickListener() { 
                                    @Override
                   public void onClick(View v) {   
                   MyU.Call_page(Start.this,Pref_clients.class,null,null,null);   
                                    }
                          });
        // The internet-connect button stays disabled while all client threads are being stopped.
        // The state is read once, when the dialog opens.
        neutral.setEnabled(!Vars.begin_stop_all_client_thread); 
         neutral.isEnabled(); 
         neutral.setOnClickListener( new Button.OnClickListener() { 
                                  @Override
                                  public void onClick(View v) {  
                                  do_connect_via_internet(it);
                          } }); 
       
       
         dialog.setCancelable(true); 
         dialog.show();
  }  
  //************************************
   public String get_stroka_my_sip(){ 
     String out_sip="";
     try { 
           String   my_sip_PREFIX=MyU.gs(mcontext, "sip_account");     
           String my_sip    =my_sip_PREFIX;   
             if (Vars.use_my_phone_as_sip_server) {
	                   out_sip=my_sip+ ": "+Vars.my_sip_addr;          
	                   // When own-phone SIP server mode is on but registration has failed, the
	                   // address is replaced by a "not defined" note. A failure inside this call
	                   // leaves the empty string.
	                   if (!alarmObj.check_registered_ok() ) {
	                    out_sip=my_sip+" "+MyU.gs(this,"sip_addr_not_defined");          
	                   }      
                  } else {
                     out_sip=MyU.gs(this,"start_title");  
                  }
            }catch (Exception w) { 
                  } 
          return out_sip;
    }  
  //*******************************************************
  private void do_set_enabled_sip_client_button() {    
     if (invoke_sip_client!=null) { 
      // The SIP client button is only ever disabled here, never enabled. Builds with
      // ENABLE_VIDEOCALL_VERSION keep whatever state the layout or mission logic gave it.
      if (!Consts.ENABLE_VIDEOCALL_VERSION ) {
       invoke_sip_client.setEnabled(false);      
      }
     }
   }  
  //************************************
  public void set_enabled_sip_client_button() { 
        try {
		        	 // This is posted to the UI handler so it can be called from any thread.
		        	 mHandler.post(new Runnable() {    
                     @Override 
		               public void run() {
		                 do_set_enabled_sip_client_button();  
		               }
                   });  
            }catch (Exception w) {  
         }
   }  	 
  //************************************

   //*************************************
   private void animate_mission(Button mission_client, Button mission_videoregistrator) {
            try{ 
             Animation vanish = null;
                  vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this,    "anim_edit"));
            Button a_hidden=null;
               // The button for the mission that is not selected gets the animation. For mission 0
               // that is the video registrator button, otherwise the client button.
               if (Vars.what_mission==0) {
                a_hidden=mission_videoregistrator;
               } else {
                a_hidden=mission_client;
               } 
             a_hidden.startAnimation(vanish);
       } catch (Exception e) { 
       }
    }
   //**************************************
   private void set_controls_invoke_StartButton_service(final TextView mission_videoregistrator, final TextView mission_client, final TextView mission_mirrow) { 
      boolean bad=
           ((mission_client==null)||(mission_videoregistrator==null)||(mission_mirrow==null));
       if (!bad) {
                 // A what_mission outside 0 to 2 leaves all three typefaces unchanged.
                 if (Vars.what_mission==1)
                 { 
                    mission_client.setTypeface(null, Typeface.BOLD);
                    mission_videoregistrator.setTypeface(null, Typeface.NORMAL);
                    mission_mirrow.setTypeface(null, Typeface.NORMAL);
                    } else if (Vars.what_mission==0) {
                     mission_videoregistrator.setTypeface(null, Typeface.BOLD);     
                     mission_client.setTypeface(null, Typeface.NORMAL);
                     mission_mirrow.setTypeface(null, Typeface.NORMAL); 
                    } else  if (Vars.what_mission==2)
                     { 
                     mission_mirrow.setTypeface(null, Typeface.BOLD);  
                     mission_client.setTypeface(null, Typeface.NORMAL);
                     mission_videoregistrator.setTypeface(null, Typeface.NORMAL); 
                 } 
        }         
    }
   //**********************************************************
    private void after_change_what_mission(Context context, boolean can_save, boolean can_dialog) {
        try {    
          // The content view is reloaded first, so the buttons enabled below are the ones from the
          // new layout.
          load_ContentView(); 
          StartButton_service_settext();
          set_controls__what_mission(); 
          // Only a mission change made by the user is persisted and reported to alarmObj. The
          // layout is still reloaded when can_save is false, so a restore at startup does not
          // trigger another save.
          if (can_save) { 
             MyU.Save_int_preferences("what_mission", Vars.what_mission);
          }  
            if (can_save) {
              alarmObj.when_changed_mission(context, Vars.what_mission, can_dialog);
            }
        }catch (Exception w) {
         
        } 
    }
  //**************************************** 
    private void set_controls__what_mission() { 
            try{
            // Mission values: 1 is the client, 0 is the video registrator and 2 is the mirror.
            // Monitor and archive buttons are off only in client mode, while public IP and client
            // buttons are on only in client mode. The mirror mode turns off SIP, GPS, lessons and
            // log.
            boolean yes_enabled=(Vars.what_mission!=1);
              boolean yes_MIRROW=(Vars.what_mission==2);
              boolean yes_monitor=(Vars.what_mission!=1);
              if (startButton_test!=null) {
                  startButton_test.setEnabled(yes_monitor);
               } 
              if (ArchiveButton!=null) {
               ArchiveButton.setEnabled(yes_enabled);
              }
          if (invoke_sip_client!=null) {
            invoke_sip_client.setEnabled(!yes_MIRROW);
          } 
          if (invoke_GPS!=null) {
           invoke_GPS.setEnabled(!yes_MIRROW);
          }
          if (public_IP_button!=null) {
           public_IP_button.setEnabled(!yes_enabled);
          }  
          if (ClientButton!=null) {
           ClientButton.setEnabled(!yes_enabled);
          }
           if (LessonsButton!=null) {
            LessonsButton.setEnabled(!yes_MIRROW);
           }
          if (LogButton!=null) {
          LogButton.setEnabled(!yes_MIRROW);       
          }
          } catch (Exception ww) {   
         }
    } 
   //**************************************************  
     private ImageView get_main_image() { 
        ImageView im=null;  
      try {  
             im=(ImageView) MyU.gv(this, "web");
             if (im==null) {
                 return null;
             }
                 if (im!=null) {
                  // The images are applied in order with later ones winning. The base image is
                  // "web", then it is replaced by the mission image, then by the custom style or
                  // device image. For example, custom_style 2 shows "set1" in any mission.
                  im.setImageDrawable(getResources().getDrawable(MyU.gd(this, "web")));    
                 } 
                  
                  if (im!=null) {
                  if (Vars.what_mission==1) {
                   im.setImageDrawable(getResources().getDrawable(MyU.gd(this, "sip_ip")));    
                 } 
                  if (Vars.what_mission==2) {
                   im.setImageDrawable(getResources().getDrawable(MyU.gd(this, "mirrow")));
                 } 
                   }
                 // My_device_is_MVD forces the emblem no matter what custom_style is set.
                 if (Vars.custom_style==1 ||  Vars.My_device_is_MVD) {
                  im.setImageDrawable(getResources().getDrawable(MyU.gd(this, "emblema")));  
                 } else if (Vars.custom_style==2){
                  im.setImageDrawable(getResources().getDrawable(MyU.gd(this, "set1")));  
                 }
                          
           return im;
           } catch (Exception www){
             return null;
           } 
    } 
   //************************************
  private void stop_camService_direct() {  
        // The service is stopped first and its cleaner afterwards, so the cleaner does not act on
        // a service that is still running.
        stop_camService(true) ;
        AlarmClass.stop_cleaner(   this, StartServiceCamera.class);
   }
  //*************************************************************************************
   public String get_cur_internet_IP_addr () {
       String res="";
       boolean legal_ip=false;
       String IP=Vars.internet_IP_OF_SERVER; 
          // The error code is reset on every call, so a stale code from an earlier lookup never
          // survives a successful one.
          Vars.ERROR_public_IP=0;   
          boolean no_internet=false;
          int who_sender=3;
         AaServerClass myServerTask=MyU.get_AaServerClass(who_sender);
         boolean need_restart_server=(myServerTask==null) ;   
          if (IP!=null) {
           no_internet=IP.equalsIgnoreCase("NO_EXIST_INTERNET");
          }  
          legal_ip=!MyU.Str_is_empty(IP);   
          // A missing server task (who_sender 3) or an empty public IP both lead to the SMS
          // fallback and a null return. Callers must handle null as well as the empty string.
          if (need_restart_server || !legal_ip) { 
            Vars.tel_sms_to_invoke_server_inet="";
            Vars.ERROR_public_IP=Vars.ERROR_public_IP_no_any_addr;   
            this.call_client_via_internet_with_sms(true);  
            return null;
          } 
            // The literal "NO_EXIST_INTERNET" is stored in the same field as a real address, so it
            // is checked before the string is treated as an IP.
            if (legal_ip &&  no_internet) { 
               Vars.ERROR_public_IP=Vars.ERROR_public_IP_no_internet;  
                           res=MyU.gs(this,"warning_not_exists_internet");  
             return res;
            }
              if (legal_ip){
                res=MyU.gs(this,"my_IP")+"="+IP;	
                 // A private gateway address means the phone is not reachable from outside. The
                 // text gets a VPN hint appended and ERROR_public_IP records the private state.
                 boolean is_my_gate_way_private=MyU.check_private_IP_ADDR(IP);
	                  if (is_my_gate_way_private) {
	                   res=res+".  "+MyU.gs(this,"need_turn_VPN");
	                   Vars.ERROR_public_IP=Vars.ERROR_public_IP_is_private;   
	                  } 
          }
          return res;
  } 
  //***************************************************
   public   void restore_sip_after_vpn () {
                    // The flag is cleared before posting so a second request does not queue the
                    // dialog again. removeCallbacks drops any post still pending, so at most one
                    // dialog is shown per burst of calls.
                    Vars.need_restore_sip_after_vpn=false;
                    mHandler.removeCallbacks(restore_sip_after_vpn_proc);
                    mHandler.post(restore_sip_after_vpn_proc); 
    }
   //*******************************
    public void invoke_startVPN () { 
             String MESSS=MyU.gs(Start.this, "make_off_vpn_connection") ;
           Show_toast(MESSS, Gravity.TOP | Gravity.LEFT, 0);
            MyU.startVPN(null,this); 
  }
  //*****************************
      final Runnable restore_sip_after_vpn_proc=new Runnable() {
              @Override
              public void run() { 
                do_restore_sip_after_vpn();     
              }  
          };
   //**************************************  
   private void check_working_restore_sip_after_vpn() { 
          return;
    }
   //**************************************  
   public void do_restore_sip_after_vpn() {
      // The flag is cleared on entry. Only the positive button sets it again, just before starting
      // the VPN, so the restore is offered once per VPN switch.
      Vars.need_restore_sip_after_vpn=false; 
      try {
           final Dialog dialog = new Dialog(this);
           dialog.setContentView(MyU.gl(this,"delete_alert_dialog"));
           String resurs_id_title=MyU.gs(this,"make_off_VPN");
           TextView title_header=(TextView)MyU.gv(dialog,  this, "id_title");
           String resurs_id_title_header=MyU.gs(this,"make_off_VPN2");
           dialog.setTitle(resurs_id_title);
           title_header.setText(resurs_id_title_header);
           title_header.setTextColor(Color.BLACK);
                   
           Button positive=(Button)MyU.gv(dialog,  this, "id_positive2");
           positive.setTextColor(Color.WHITE);
           
           Button negative2=(Button)MyU.gv(dialog,  this, "id_negative2");
           negative2.setTextColor(Color.BLACK);
           
            positive.setOnClickListener( new Button.OnClickListener(){  
                          public void onClick(View v) { 
                           Vars.need_restore_sip_after_vpn=true;
                           // This goes through the static instance rather than this activity. It
                           // relies on Start.it still pointing at a live activity when the button
                           // is pressed.
                           Start.it.invoke_startVPN ();
                           dialog.cancel();
                          }}); 
           negative2.setOnClickListener(  new Button.OnClickListener(){  
                          public void onClick(View v) { 
                           dialog.cancel();
                          }}); 
           dialog.setCancelable(true);
           dialog.show();
      } catch (Exception w) {
     }     
    }
   //*********************************************************************************
    public void Sip_cancel_or_restore_if_need(int activity_mode, boolean yes_RESTORE) {
    } 
   //*************************************
   private void Clear_all_settings() { 
      String to_name_pref_file=MyU.get_cur_SD_CARD_name_pref_path();
         try {
             File myFile = new File(to_name_pref_file); 
                  // The preference file on the SD card is deleted before the in-memory preferences
                  // are cleared. Reading the preferences afterwards then cannot reload old values
                  // from it.
                  if(myFile.exists()) { 
                    myFile.delete();  
                    }
          } catch (Exception ww) { 
          }
        MyU.clear_pref_file(   this,null);
        // Default settings are written back to the ini file and read again before the app restarts
        // with a 300 delay.
        camera_class.save_settings_to_ini_file();
       alarmObj.Read_preferences(this,true); 
          String melo=MyU.gs(this, "restart_app");
         //******************************** 
            MyU.restart_app(Start.it, Start.class, 0, 300, melo);   
    } 
   //*************************************
   private static String Fill_title_header_oper_mess_not_start_camera(Context context)  { 
           String title_text= MyU.gs(context, "mess_not_start_usb_camera");
          // Only paid builds pick a message by counter and persist that counter. The paid-version
          // text is shown just on the first occurrence, when the counter is 0, and the counter
          // rises on every call after that. Free builds always show the basic message.
          if (!Consts.FREE_VERSION) {
          if (Vars.cn_mess_not_start_usb_camera==0) {
           title_text= MyU.gs(context, "mess_not_start_usb_camera_payed");
          } 
         Vars.cn_mess_not_start_usb_camera++;
          MyU.Save_int_preferences("cn_mess_not_start_usb_camera_KEY", Vars.cn_mess_not_start_usb_camera);
          }
        return title_text; 
  }
   //**********************************************************************************
   public static void submit ( final Context  context, final String   operation,  final String myTitle, final Handler ext_Handler, final Runnable ext_runn, final Runnable cancel_runn, final String my_comment) {
      try {
        // Only devices where Vars.My_device_is_ij5 is false get the full submit_main flow. On ij5
        // devices the title is shown as a toast and ext_runn is posted directly, so no
        // confirmation step happens there.
        boolean yes=
                (!Vars.My_device_is_ij5);
        if (yes) {
          submit_main ( context,   operation,  myTitle, ext_Handler, ext_runn, cancel_runn,my_comment);  
       } else {
        // On the ij5 path a null myTitle means nothing is shown and ext_runn is never posted.
        // cancel_runn and my_comment are never used on this path.
        boolean needtoast=(myTitle!=null);
        if (needtoast) {
        String cur_title=myTitle;
          MyU.Show_toast(context.getApplicationContext(),cur_title,  -1); 
          boolean can_post=(ext_Handler!=null) && (ext_runn!=null);
           if (can_post) {
           ext_Handler.post(ext_runn);
           }
          }          
       }
         // Any open HelpActivity is finished after either path, even when submit_main has only
         // started its flow.
         if (HelpActivity.it!=null) {
          HelpActivity.it.finish();
         } 
      } catch (Exception e) {
       }
   }  
}
