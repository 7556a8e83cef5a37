package com.norneno.realvisor4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import com.norneno.c.Vars;

/**
 * Start activity. submit_main builds and shows the operation dialog:
 * it picks a title, message and buttons for each operation and wires their click actions.
 */
public class Start extends Activity
{
/**
 * Static handle to the running Start instance. The click handlers below call instance methods
 * through it, so they assume a Start activity has already set it.
 */
public static Start it = null;
static String cur_operation = "";
public AlarmClass alarmObj = null;
String cur_rtsp_uri = null;
final Handler mHandler = new Handler();

//create and show the dialog for the given operation
public static void submit_main(final Context context_, final String operation,String myTitle,
final Handler ext_Handler, final Runnable ext_runn,final Runnable cancel_runn,String my_comment)
{
  if( context_ != null )
    {  
 final Context context;
   String comment = my_comment;
   String title;
   title = MyU.gs(context_,"id_limitations_FREEVERSION");
   
   String title_header = "";
   
   String update_app_summary_orig = MyU.gs(context_,"update_app_summary");
   String update_app_summary = update_app_summary_orig+"\n\n"+MyU.gs(context_,"update_app_summary2");
   if( Vars.My_device_is_ij5 )
     {
    update_app_summary = MyU.gs(context_,"update_app_summary");
    update_app_summary_orig = MyU.gs(context_,"update_app_summary2");
     }
   String my_site = MyU.gs(context_,"my_site");
   context = context_;
 
   try {
   
    final Dialog dialog = new Dialog(context_);
    try {
    dialog.getWindow().setFormat(PixelFormat.TRANSPARENT);
      }
    catch (Exception ee)
      {}
    try {
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      }
    catch (Exception ee) {}
    // Local copy that shadows the static field of the same name. Every branch and listener below
    // reads this per-call value, so two dialogs open at once do not overwrite each other's
    // operation.
    final String cur_operation = operation;
    dialog.setContentView(MyU.gl(context_, "delete_alert_dialog"));  




    // A caller-supplied title wins over every operation branch. The operation string then becomes
    // the header text, and none of the per-operation titles below apply.
    if ( myTitle != null )
      {
      title = myTitle;
      title_header = operation;
      }
    else
      if ( operation.equalsIgnoreCase("oper_CREATE") )
         {
         title =  MyU.gs(context_,"create_contact");
         title_header = MyU.gs(context_,"create_contact2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_login_webserver") )
         {
         title = MyU.gs(context_,"setup_web_server_by_internet2");
         title_header = get_info_login_webserver(context_);
         comment = MyU.gs(context_,"login_web_server_help");
       // Showing this dialog counts as having shown the login help. The flag is written to
       // preferences at once, so it survives a restart even if the dialog is dismissed without a
       // button.
       Vars.login_webserver_was_shown = true;
MyU.Save_bool_preferences("login_webserver_was_shown_KEY", Vars.login_webserver_was_shown);
         }
      else      
      if ( operation.equalsIgnoreCase("oper_test_sip_call") )
         {
         title = MyU.gs(context_,"PreferenceCategory_sip_call_test_summary");
         // Passes the static Start.it rather than context_, so this branch needs a live Start
         // instance even when the dialog is opened from another context.
         title_header = MyPreferencesActivity2.get_summary_test_sip(it,true);
         }
      else  
      if ( operation.equalsIgnoreCase("oper_mess_not_start_camera") )
         {
         title = MyU.gs(context_,"USB_camera");
         title_header = Fill_title_header_oper_mess_not_start_camera(context_);
         }
      else      
      if ( operation.equalsIgnoreCase("oper_mess_not_start_native_camera") )
         {
         title = MyU.gs(context_,"restart_gadget");
         title_header = MyU.gs(context_,"mess_not_start_native_camera");
         }
      else      
      if ( operation.equalsIgnoreCase("oper_mess_usb_cams_connected_really") )
         {
         title = MyU.gs(context_,"USB_camera");
         title_header = MyU.gs(context_,"no_exists_usb_cams_connected");
         }
      else      
      if ( operation.equalsIgnoreCase("oper_show_counter_for_review_in_market") )
         {
         title = MyU.gs(context_,"rate_us");
         title_header = MyU.gs(context_,"rate_us2");
         }
      else      
      if ( operation.equalsIgnoreCase("oper_usbcam_formatsize_def") )
         {
         title = MyU.gs(context_,"oper_usbcam_formatsize_def");
         title_header = MyU.gs(context_,"oper_usbcam_formatsize_def2");
         }
      else      
      if ( operation.equalsIgnoreCase("oper_bad_email_to") )
         {
         title = MyU.gs(context_,"bad_email_to");
         title_header = MyU.gs(context_,"bad_email_to2");
         }
      else      
      if ( operation.equalsIgnoreCase("oper_bad_email_dest") )
         {
         title = MyU.gs(context_,"bad_email_to");
         title_header = MyU.gs(context_,"bad_email_dest2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_bad_android_version_for_vpn_proga") )
         {
         title = MyU.gs(context_,"oper_bad_android_version_for_vpn_proga");
         // The header ends with a directory path appended with no separator, so the resource
         // string must supply its own trailing space or colon.
         title_header = MyU.gs(context_,"oper_bad_android_version_for_vpn_proga2")+
         AlarmClassUtils.get_VpnServers_work_dir();
         }
      else
      if ( operation.equalsIgnoreCase("oper_when_finished_uploading_film") )
         {
         title = MyU.gs(context_,"oper_when_finished_uploading_film");
         title_header = MyU.gs(context_,"oper_when_finished_uploading_film2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_logout_cloud") )
         {
         title = MyU.gs(context_,"oper_logout_cloud");
         title_header = MyU.gs(context_,"oper_logout_cloud2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_logout_cloud_service") )
         {
         title = MyU.gs(context_,"oper_logout_cloud");
         title_header = MyU.gs(context_,"oper_logout_cloud2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_limit_full") )
         {
         title = MyU.gs(context_,"id_limitations_FREEVERSION");
         title_header = MyU.gs(context_,"oper_limit_full2")+" "+my_site;
         }
      else
      if ( operation.equalsIgnoreCase("oper_usb_cam_not_started") )
         {
         title = MyU.gs(context_,"oper_usb_cam_not_started");
         title_header = MyU.gs(context_,"oper_usb_cam_not_started2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_limit_small") )
         {
         title = MyU.gs(context_,"id_limitations_FREEVERSION");
         title_header = MyU.gs(context_,"oper_limit_small2")+" "+my_site;
         }
      else
      if ( operation.equalsIgnoreCase("oper_limit_full_smoke") )
         {
         title = MyU.gs(context_,"id_limitations_FREEVERSION_smoke");
         title_header = MyU.gs(context_,"oper_limit_full_smoke")+" "+my_site;
         }
      else
      if ( operation.equalsIgnoreCase("oper_start_dtc_learning") )
         {
         title = MyU.gs(context_,"learning1");
         title_header = MyU.gs(context_,"learning2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_hdd_info") )
         {
         title = MyU.gs(context_,"hdd_for_archive");
         title_header = AlarmClassUtils.get_stroka_space_hdd(context_,-1,1);
         }
      else
      if ( operation.equalsIgnoreCase("oper__UN_legal_usbcam") )
         {
         title = MyU.gs(context_,"id_limitations_FREEVERSION");
         title_header = MyU.gs(context_,"mess_UN_legal_usbcam");
         // Leading newline pushes this message one line down in the header.
         title_header = "\n" + title_header;
         }
      else
      if ( operation.equalsIgnoreCase("oper_new_ipaddr") )
         {
         title = MyU.gs(context_,"oper_new_ipaddr");
         title_header = MyU.gs(context_,"oper_new_ipaddr2")+" "+Vars.current_new_ipaddr;
         }
      else
      if ( operation.equalsIgnoreCase("oper_send_preferences_file") )
         {
         title = MyU.gs(context_,"oper_send_preferences_file");
         title_header = MyU.gs(context_,"oper_send_preferences_file_summary");
         }
      else  
      if ( operation.equalsIgnoreCase("oper_NO_VIDEOCALL_VERSION") )
         {
         title = MyU.gs(context_,"oper_NO_VIDEOCALL_VERSION");
         title_header = MyU.gs(context_,"oper_NO_VIDEOCALL_VERSION2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_start_vpn_connection") )
         {
         title = MyU.gs(context_,"oper_start_vpn_connection");
         title_header = MyU.gs(context_,"oper_start_vpn_connection_summary");
         }
      else
      if ( operation.equalsIgnoreCase("oper_mission_mirrow") )
         {
         title = MyU.gs(context_,"mission_mirrow");
         title_header = MyU.gs(context_,"oper_mission_mirrow");
         }
      else
      if ( operation.equalsIgnoreCase("Clear_all_settings") )
         {
         title = MyU.gs(context_,"Clear_all_settings");
         title_header = MyU.gs(context_,"Clear_all_settings_summary");
         }
      else
         if ( operation.equalsIgnoreCase("oper_reboot_fun") )
         {
         title = MyU.gs(context_,"reboot_fun");
         title_header = MyU.gs(context_,"reboot_fun_summary");
         }
      else
      if ( operation.equalsIgnoreCase("oper_load_root_app") )
         {
         title = MyU.gs(context_,"load_root_app");
         // On devices flagged My_device_is_ij5, the two summary strings were swapped earlier, so
         // this header shows only the first summary string instead of both joined by a blank line.
         title_header = update_app_summary;
         }
      else  
      if ( operation.equalsIgnoreCase("oper_my_mobiler_app") )
         {
         title = MyU.gs(context_,"my_mobiler_app");
         title_header = update_app_summary;
         }
      else
      if ( operation.equalsIgnoreCase("oper_load_HDplayer_app") )
         {
         title = MyU.gs(context_,"load_HDplayer_app");
         title_header = MyU.gs(context_,"load_HDplayer_app_summary");
         }
      else
      if ( operation.equalsIgnoreCase("oper_load_vpn_app") )
         {
         title = MyU.gs(context_,"load_vpn_app");
         title_header = MyU.gs(context_,"load_vpn_app_summary");
         }
      else
      if ( operation.equalsIgnoreCase("oper_update_app") )
         {
         title = MyU.gs(context_,"update_app");
         title_header = MyU.gs(context_,"update_app_summary");
         }
      else
      if ( operation.equalsIgnoreCase("oper_update_app_from_site") )
         {
         title = MyU.gs(context_,"update_app_from_site");
         title_header = MyU.gs(context_,"update_app_from_site_summary");
         }
      else
      if ( operation.equalsIgnoreCase("oper_CREATE_SIP_ADDR") )
         {
         title = MyU.gs(context_,"oper_CREATE_SIP_ADDR");
         title_header = MyU.gs(context_,"oper_CREATE_SIP_ADDR2");
         }
      else

      if ( operation.equalsIgnoreCase("oper_CREATE_PHONE_NUMBER") )
         {
         title = MyU.gs(context_,"oper_CREATE_PHONE_NUMBER");
         title_header = MyU.gs(context_,"oper_CREATE_PHONE_NUMBER2");
         }
      else

      if ( operation.equalsIgnoreCase("oper_VPN") )
         {
         title = MyU.gs(context_,"oper_VPN");
         title_header = MyU.gs(context_,"oper_VPN2");
         }
      else
      if ( operation.equalsIgnoreCase("oper_ON_use_my_phone_as_sip_server") )
         {
         title = MyU.gs(context_,"oper_ON_use_my_phone_as_sip_server");
         title_header = MyU.gs(context_,"oper_ON_use_my_phone_as_sip_server2");
         }
      else
      if ( operation.equalsIgnoreCase("access_w_public_IP") )
         {
         title = MyU.gs(context_,"oper_access_w_public_IP");
         title_header = MyU.gs(context_,"oper_access_w_public_IP2");
         }
      else
      if ( cur_operation.equalsIgnoreCase("oper_load_Teamviewer_app") )
         {
         title = MyU.gs(context_,"oper_load_Teamviewer_app");
         title_header = MyU.gs(context_,"oper_load_Teamviewer_app2");
         }
    
    // The operation is compared with localized resource strings here and for bad_usb_cam and
    // oper_manage_permission. Those flags therefore only fire when the caller passes the
    // translated text itself, and the match depends on the current locale.
    boolean test_Telegram = 
      cur_operation.equalsIgnoreCase(MyU.gs(context_, "how_test_Telegram") );
    // This flag comes from the caller's title, not from the operation, so it only applies when
    // myTitle is given.
    boolean can_system_settings = 
      myTitle != null && myTitle.equalsIgnoreCase(MyU.gs(context_, "GPS_problem") );
    boolean bad_usb_cam = 
      cur_operation.equalsIgnoreCase(MyU.gs(context_, "no_exists_usb_cams_connected") );
    // The limit and unlicensed-camera operations offer a purchase. For example, oper_limit_small
    // sets can_Purchase but not need_finish_activity, so cancelling it leaves the preferences
    // screen open.
    boolean can_Purchase = 
      cur_operation.equalsIgnoreCase("oper_limit_full") || 
      cur_operation.equalsIgnoreCase("oper_limit_full_smoke")|| 
      cur_operation.equalsIgnoreCase("oper_limit_small")|| 
      cur_operation.equalsIgnoreCase("oper__UN_legal_usbcam"); 
    boolean need_finish_activity = 
      cur_operation.equalsIgnoreCase("oper_limit_full") || 
      cur_operation.equalsIgnoreCase("oper_limit_full_smoke")|| 
      cur_operation.equalsIgnoreCase("oper__UN_legal_usbcam"); 
    boolean test_web_server = cur_operation.equalsIgnoreCase("oper_login_webserver"); 


    boolean can_change_video_format = cur_operation.equalsIgnoreCase("oper_usbcam_formatsize_def"); 
    boolean can_show_counter_for_review_in_market = cur_operation.equalsIgnoreCase("oper_show_counter_for_review_in_market"); 

    boolean oper_test_sip_call = operation.equalsIgnoreCase("oper_test_sip_call"); 
    boolean oper_manage_permission = operation.equalsIgnoreCase(
    MyU.gs(context_,"permission_by_gadget_summary2")); 
    boolean oper_mess_not_start_camera = operation.equalsIgnoreCase("oper_mess_not_start_camera") ||
    operation.equalsIgnoreCase("oper_mess_usb_cams_connected_really");
    boolean oper_mess_not_start_native_camera = operation.equalsIgnoreCase("oper_mess_not_start_native_camera");


        final TextView id_comment = (TextView)MyU.gv(dialog, context_,"comment");
        if( id_comment != null)
          {
          id_comment.setTextColor(Color.BLACK);
              if( comment != null )
          id_comment.setText(comment);
          }
        final TextView header = (TextView)MyU.gv(dialog, context_,"id_title");
        if( header != null)
          header.setTextColor(Color.BLACK);
        
        final TextView top_title = ( TextView ) MyU.gv(dialog,context_, "top_title");
        if( top_title != null)
          top_title.setTextColor(Color.BLUE);
        //these dialogs must be answered with a button
        if( can_Purchase || can_change_video_format || 
         can_system_settings || can_show_counter_for_review_in_market )
          dialog.setCanceledOnTouchOutside(false);
        // top_title and header are used without null checks, unlike id_comment. If the layout
        // lacks either view this throws, the outer catch swallows it, and no dialog is shown.
        top_title.setText( title );
        // Header text always gets a trailing newline and a three-space indent. An empty header
        // therefore still takes up one line.
        title_header = title_header + "\n";
        header.setText( "   " + title_header );

        header.setTextColor(Color.BLACK);
        // A handler with no runnables means notify-only. The positive button is hidden (INVISIBLE,
        // so it still keeps its space) and cancel is relabelled "close".
        boolean zapret_positive = false;
        if( ext_Handler != null && ext_runn == null && cancel_runn == null ) 
          zapret_positive = true;
          
        final Button positive = ( Button ) MyU.gv(dialog,context_, "id_positive2");
        String tit =  MyU.gs(context_,"command_continue");
        if( bad_usb_cam )  
          tit =  MyU.gs(context_,"open_instruction");
        // Button label rules: later assignments override earlier ones. Purchase, video-format,
        // USB-format and web-server labels replace the help or instruction label set just above.
        if( operation.equalsIgnoreCase("oper_hdd_info") || oper_mess_not_start_camera )
          tit =  MyU.gs(context_,"action_help");
        if( can_Purchase )
          {
          tit =  MyU.gs(context_,"action_Purchase");
          if( cur_operation.equalsIgnoreCase("oper_limit_full_smoke") )
            tit =  MyU.gs(context_,"action_Purchase_smoke");
          }
        else
          if( can_change_video_format )
            tit =  MyU.gs(context_,"action_change_video_format");
          else
            if( operation.equalsIgnoreCase("oper_usb_cam_not_started") )
              tit =  MyU.gs(context_,"choose_usb_format");
            else
              if( test_web_server )
                {
                tit =  MyU.gs(context_,"sendme");
                }
        positive.setText( tit );
        positive.setTextColor(Color.WHITE );
        if( zapret_positive )  {  positive.setVisibility(Button.INVISIBLE  );  }

        final Button negative2 = ( Button ) MyU.gv(dialog,context_, "id_negative2");
        negative2.setTextColor( Color.BLACK);
        tit =  MyU.gs(context_,"command_cancel");
        if( zapret_positive )  
          tit =  MyU.gs(context_,"action_close" );
        if( can_Purchase )
          tit =  MyU.gs(context_,"command_OK");
        // Order matters: test_web_server first gets "help", then the next check overrides it with
        // the web-test label.
        if( oper_test_sip_call || oper_manage_permission ||
        test_web_server || test_Telegram )
          tit =  MyU.gs(context_,"action_help");
        if( test_web_server )
          tit =  MyU.gs(context_,"test_web_internet");
        negative2.setText( tit );

        positive.setOnClickListener(new android.view.View.OnClickListener() 
          {
          @Override  public void onClick(View view)
            {
                // An external runnable takes priority over every per-operation action. When
                // ext_runn is set, none of the branches below run.
                if( ext_Handler != null && ext_runn != null )
            ext_Handler.post(ext_runn);
            else
            if( can_show_counter_for_review_in_market )
            it.when_show_counter_for_review_in_market(true);
            else
            if( oper_mess_not_start_native_camera )
            MyU.finish_MainPageActivity_IfCan();
            else 
            if( can_Purchase )
              on_Purchase_payed_proga( 
    context, MyPreferencesActivity2.it, need_finish_activity, cur_operation);
            else 
            if( test_web_server )
              sendme_login_realvisor_net(context);
            else
            if( oper_test_sip_call )
              {
              // Several actions dereference Start.it without a check. If it is null, the exception
              // escapes onClick, because only the negative listener has a try/catch.
              it.do_test_make_call();
            // Many actions also close HelpActivity, so the user lands back on the calling screen.
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( oper_mess_not_start_camera )
              {
              it.show_help(it.get_help_usbcam());
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_when_finished_uploading_film") ) 
              {
            show_public_link(it,Vars.public_link_to_youtube);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_hdd_info") ) 
              {
            Archive_Activity.Call_page_help(it);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_logout_cloud") ) 
              {
              AlarmClassUtils.logout_cloud(Vars.cur_cloude_type);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_logout_cloud_service") ) 
              {
              AlarmClassUtils.logout_cloud_service(Vars.cur_cloude_service);
              if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_usb_cam_not_started") ) 
              {
            String my_auth = "preference_camera_usb";
            Uri data = Uri.parse(my_auth);
              MyU.Call_page(MainPageActivity.it, MyPreferences.class,data,null,null);
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_CREATE") ) 
              {
            if( Activity_sip_client_invoke.it != null )
              Activity_sip_client_invoke.it.when_add_contact();
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_mission_mirrow") ) 
              {
            when_invoked__MISSION_IS_MIRROW(context);
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_start_vpn_connection") ) 
              {
            when_invoked_start_vpn_connection(context);
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_VPN") ) 
              {
            if( Activity_sip_client_invoke.it != null )
              Activity_sip_client_invoke.it.do_select_vpn();
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_start_dtc_learning") ) 
              {
            if( MainPageActivity.it != null )
              MainPageActivity.it.start_dtc_learning();
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_ON_use_my_phone_as_sip_server") ) 
              {
              it.do_start_Activity_sip_client_invoke( it, true);
              }
            else
            if( cur_operation.equalsIgnoreCase("access_w_public_IP") ) 
              {
              it.do_start_Activity_sip_client_invoke(  it, false );
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_new_ipaddr") ) 
              {
            Aa_detected_ip_Activity.do_save_ip_addr();
              }
            else
            if( cur_operation.equalsIgnoreCase("Clear_all_settings") ) 
              {
              it.Clear_all_settings();
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_reboot_fun") ) 
              {
            String res = MyU.hard_reboot();
            if( res != null ) 
              MyU.Show_toast(it.getApplicationContext(),"OK",0);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_update_app") ) 
              {
String my_package = context.getPackageName();
              setup_app(it, my_package, true);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_update_app_from_site") ) 
              {
            String my_package = context.getPackageName();
              setup_app(it, my_package, false);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_my_mobiler_app") ) 
              {
        MyU.update_app(context, "https://apps.example/mymobiler.apk" );
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else 
            if( cur_operation.equalsIgnoreCase("oper_load_vpn_app") ) 
              {
            MyU.install_app_playstore(it, "de.blinkt.openvpn");
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else 
            if( cur_operation.equalsIgnoreCase("oper_load_root_app") ) 
              {
            MyU.update_app(context, "https://apps.example/kingoapp.apk" );
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else 
            if( cur_operation.equalsIgnoreCase("oper_load_HDplayer_app") ) 
              {
            String my_package = "org.rtspplr.app";
              setup_app(it, my_package, true);
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else 
            if( cur_operation.equalsIgnoreCase("oper_load_Teamviewer_app") ) 
              {
            MyU.install_app_playstore(it, "com.teamviewer.host.market");
            if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
              }
            else
            if( cur_operation.equalsIgnoreCase("oper_send_preferences_file") ) 
              {
              }
            else
              if( can_change_video_format )   //oper_usbcam_formatsize_def
                {
            String my_auth = "preference_camera_usb";
            Uri data = Uri.parse(my_auth);
              MyU.Call_page(MainPageActivity.it, MyPreferences.class,data,null,null);
                }
              else
              if( Activity_sip_client_invoke.it != null )
              Activity_sip_client_invoke.it.when_edit_contact(cur_operation,-1);



              
                // Dismisses through cancel(), so the OnCancelListener also runs after the positive
                // action. That means cancel_runn is posted and HDplayer playback starts even after
                // Continue.
                dialog.cancel();
            }
          });
          
        negative2.setOnClickListener(new android.view.View.OnClickListener() 
          {
        @Override  public void onClick(View view)
              {
    // Everything here is wrapped so a missing activity instance cannot crash the click. On
    // failure, the later steps are skipped but the dialog is still cancelled.
    try {

                if( can_show_counter_for_review_in_market )
                  it.when_show_counter_for_review_in_market(false);
                    else 
                if( oper_mess_not_start_native_camera )
                MyU.finish_MainPageActivity_IfCan();
                else 
              if( need_finish_activity )
              { 
              if( MyPreferencesActivity2.it != null )
                {
              try_finish_Act(MyPreferencesActivity2.it.mHandler,MyPreferencesActivity2.it);
                } 
              }  
            else   
          if( cur_operation.equalsIgnoreCase("oper_limit_small") )
              {
              }                
            else       
            if( cur_operation.equalsIgnoreCase("oper_send_preferences_file") ) 
              {
              AlarmClassUtils.CANCEL_oper_send_preferences_file(it.alarmObj );
              }
              
            // This chain runs after the one above, not instead of it, so one tap can do both, for
            // example the purchase-finish step and a help page.
            if( test_web_server )
            Start.test_realvisor_net(context);
            else 
            if( cur_operation.equalsIgnoreCase("oper_load_HDplayer_app")) 
              {
              it.play_rtsp(it.cur_rtsp_uri, false);
              }
            else
            if( oper_test_sip_call  )
              {
              String start_page = MyU.gs(it, "help_alarm_sip_file");
              MyU.call_help(it,start_page);
              }
            else
         if( test_web_server  )
              {
              String start_page = MyU.gs(it, "data_help_web_server_by_internet");
              MyU.call_help(it,start_page);
              }
            else
         if( oper_manage_permission  )
              {
              String start_page = MyU.gs(it, "help_Permissions_file");
              MyU.call_help(it,start_page);
              }
          else 
          if( test_Telegram )
            {
            String start_page = MyU.gs(it, "help_Telegram_file");
            MyU.call_help(it,start_page);
            }
                
                // Declining a purchase also closes the main page, whether or not
                // need_finish_activity is set.
                if( can_Purchase && MainPageActivity.it != null )
                  {
              try_finish_Act(MainPageActivity.it.mHandler, MainPageActivity.it);
                  } 
              if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
    } catch(Exception ee) {}
                dialog.cancel();
              }
          }); 
            
          
          dialog.setOnCancelListener
          (new DialogInterface.OnCancelListener() 
            {
              @Override  public void onCancel(DialogInterface dialog) 
                {
    try {
              // Runs on any cancel: button, back key or outside touch (unless disabled above).
              // cancel_runn only fires when a handler is also given.
              if( cancel_runn != null && ext_Handler != null )
                ext_Handler.post(cancel_runn);
              if( HelpActivity.it!=null ) { HelpActivity.it.finish(); }
    } catch(Exception ee) {}

            // This sits outside the try, so a null Start.it here would throw from the cancel
            // callback.
            if( cur_operation.equalsIgnoreCase("oper_load_HDplayer_app")) 
              {
              it.play_rtsp(it.cur_rtsp_uri, false);
              }
                } 
            }); 

      
 
        // Any failure while building the dialog is swallowed by the surrounding catch, so the
        // caller gets no dialog and no error.
        dialog.show();
        
    }
    catch(final Exception ee)
      {
       }
           }
}


}
