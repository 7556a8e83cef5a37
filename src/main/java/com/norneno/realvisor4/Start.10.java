package com.norneno.realvisor4;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class Start extends Activity {

        public static Start it=null;
        public AlarmClass alarmObj=null;
        int command_mission=0;

        TextView info_view=null;
        Button StartButton_service=null;
        Button wifi_mode=null;
        TextView t_demo=null;
        Button id_webserver=null;
        TextView t_mission=null;
        ImageView im_monitor=null;
        final Handler mHandler = new Handler();


        private void invoke_StartButton_service_old(final Context context, int old_use_mission) {

            final Dialog dialog = new Dialog(context);
            dialog.setContentView(MyU.gl(Start.this,"zastavka_mission"));
            String st_title=MyU.gs(Start.this,"select_mission");
            dialog.setTitle(st_title);
            dialog.setCancelable(true);
            command_mission=old_use_mission;

            // The mirror mission is hidden on TV boxes, when Consts disallows it, or when the
            // previous mission is 9. The client mission is hidden only on TV boxes.
            boolean zapret_Mission_MIRROW= Vars.My_gadjet_is_tvbox || !Consts.Can_Use_Mission_MIRROW || old_use_mission==9;
            boolean zapret_CLIENT= Vars.My_gadjet_is_tvbox;

            TextView mission_videoregistrator_summary = (TextView) MyU.gv(dialog, Start.this, "mission_videoregistrator_summary");
            if (mission_videoregistrator_summary!=null) mission_videoregistrator_summary.setTextColor(Color.BLACK);

            TextView mission_client_summary = (TextView) MyU.gv(dialog, Start.this, "mission_client_summary");
            if (mission_client_summary!=null) {
                mission_client_summary.setTextColor(Color.BLACK);
                if (zapret_CLIENT) mission_client_summary.setVisibility(View.INVISIBLE);
            }

            TextView mission_mirrow_summary = (TextView) MyU.gv(dialog, Start.this, "mission_mirrow_summary");
            if (mission_mirrow_summary!=null) {
                mission_mirrow_summary.setTextColor(Color.BLACK);
                if (zapret_Mission_MIRROW) mission_mirrow_summary.setVisibility(View.INVISIBLE);
            }

            final Button mission_videoregistrator = (Button) MyU.gv(dialog, Start.this, "mission_videoregistrator");
            // These two buttons are dereferenced without null checks, so the zastavka_mission
            // layout must contain both.
            mission_videoregistrator.setTextColor(Color.WHITE);
            final Button mission_client = (Button) MyU.gv(dialog, Start.this, "mission_client");
            mission_client.setTextColor(Color.BLACK);
            if (zapret_CLIENT){
                mission_client.setVisibility(View.INVISIBLE);
            }
            Button help_button = (Button) MyU.gv(dialog,Start.this, "help_button");
            if (help_button!=null) help_button.setTextColor(Color.BLACK);

            Button mission_mirrow = (Button) MyU.gv(dialog, Start.this, "mission_mirrow");
            if (mission_mirrow!=null) {
                if (zapret_Mission_MIRROW) mission_mirrow.setVisibility(View.INVISIBLE);
                mission_mirrow.setTextColor(Color.BLACK);
                mission_mirrow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit(context, "oper_mission_mirrow", null, null, null, null, null);
                        dialog.cancel();
                    }
                });
            }

            set_controls_invoke_StartButton_service(mission_videoregistrator_summary, mission_client_summary, mission_mirrow_summary);

            OnClickListener OK = new OnClickListener() {
                public void onClick(View v) {
                    // The argument passed to finish_mirrow_mission_if_can selects the mission: 0
                    // for the video-registrator buttons, 1 for the client buttons. Both then apply
                    // the change through after_change_what_mission.
                    finish_mirrow_mission_if_can(0);
                    after_change_what_mission(context,true,true);
                    dialog.cancel();
                }
            };
            mission_videoregistrator.setOnClickListener(OK);

            Button id_wifi_registrator = (Button) MyU.gv(dialog, Start.this, "id_wifi_registrator");
            if (id_wifi_registrator!=null) {
                id_wifi_registrator.setTextColor(Color.WHITE);
                id_wifi_registrator.setOnClickListener(OK);
            }

            OnClickListener OK2 = new OnClickListener() {
                public void onClick(View v) {
                    finish_mirrow_mission_if_can(1);
                    after_change_what_mission(context,true,true);
                    dialog.cancel();
                }
            };

            mission_client.setOnClickListener(OK2);

            Button id_wifi_client = (Button) MyU.gv(dialog, Start.this, "id_wifi_client");
            if (id_wifi_client!=null) {
                id_wifi_client.setTextColor(Color.BLACK);
                id_wifi_client.setOnClickListener(OK2);
                if (zapret_CLIENT){
                    id_wifi_client.setVisibility(View.INVISIBLE);
                }
            }

            Button id_exit = (Button) MyU.gv(dialog, Start.this, "id_exit");
            if (id_exit!=null) {
                id_exit.setTextColor(Color.BLACK);
                id_exit.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }

            if (help_button!=null){
                help_button.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Uri.parse(MyU.gs(Start.this, "help_iam_server_file"));
                        Call_page_help(it,MyU.gs(Start.it, "help_mission_file"));
                    }
                });
            }
            dialog.setCancelable(true);
            animate_mission(mission_client,mission_videoregistrator);
            // The current mission is saved before the dialog is shown, so a later change can be
            // compared against it.
            Vars.old_what_mission=Vars.what_mission;

            dialog.show();
    }

    private void invoke_archive() {
        if (Consts.USE_TEST_RELAY) {
            test_relay(0);
        } else {
                // The archive position is reset before opening, either remotely when the mirror
                // mission is active or through the local archive activity.
                Vars.Archive_Mode = 0;
                Vars.archive_file_index = 0;
                if (MyU.now_mirrow_mission()) {
                    boolean yes_message=true;
                    alarmObj.call_remote_archive(-1,yes_message);
                } else {
                    call_Archive_Activity();
                }
            }
    }

    public void call_Archive_Activity(){
        Call_page(Archive_Activity.class, true);
    }


        private void test_relay(int open) {
            AlarmClassUtils.Turn_on_off_rele_to_recharge_batteryIfCan(alarmObj,open,"TEST");
        }

    public void invoke_help() {
            call_help_menu2();
        }



        public static void setup_app(Context context, String pac, boolean yes_playmarket) {
            // Does nothing until a Start instance exists. Otherwise it opens the Play Store entry,
            // or a vendor page chosen by whether the locale is Russian.
            if (it!=null){
                if (yes_playmarket){
                    MyU.install_app_playstore(context,pac);
                } else {
                    String link = "http://vendor.example/page/Update-App";
                    if (!MyU.is_rus(context)) link = "http://vendor.example/page/Install-App";
                    MyU.invoke_link(context, link, null);
                }
            }
        }

    public static boolean check_zapret_SMS_permissions_in_app(String what_permission, int code, Activity activity, Handler mHandler) {
        boolean help=false, res=false;
        // Only codes 11 and 13 get the manifest check.
        if (code==11 || code==13) help=true;
        if (help){
            boolean exists_in_manifest=AlarmClassUtils.exist_permission_in_manifest(activity,what_permission);
            if (!exists_in_manifest){
                res=true;
                String short_mess= MyU.gs(activity, "zapret_sms_play_market");

                String long_mess= MyU.gs(activity, "no_SMS_permissions_in_app")+" ("+MyU.gs(activity, "email_of_developer")+")";

                submit(activity,long_mess,short_mess,mHandler,null,null,null);
            }
        }
        return res;
    }

    static private void run_after_permisssionIfCan(Handler mHandler,Runnable runn_after){
        if (mHandler!=null && runn_after!=null){
            mHandler.post(runn_after);
        }
    }

    @SuppressLint("NewApi")
    static public void checkPermission(final Activity activity, AlarmClass alarmObj, final String what_permission, final int code, final int last_code, Handler mHandler, Runnable runn_after) {
        int my_code=last_code;
        if (last_code==-1) my_code=code;

        try {
            // shouldShow_all is fixed at false, so the rationale check and the OK/Cancel dialog
            // branch below never run; the request is always posted directly.
            boolean bad_1=false, shouldShow_all=false;
            // For codes 11 and 13, a permission that is absent from the manifest cannot be granted
            // at runtime, so it is reported as refused without asking the system.
            boolean when_zapret_sms=Start.check_zapret_SMS_permissions_in_app(what_permission,code,activity,mHandler);
            if (when_zapret_sms) {
                alarmObj.postmess_from_thread(193,1,code,0,0,
                        0,0,"","","",null);
            } else if (MyU.check_old_android_permission()) {
                alarmObj.postmess_from_thread(193,0,my_code,0,0,
                        0,0,"","","",null);
                run_after_permisssionIfCan(mHandler,runn_after);
            } else {
                // checkSelfPermission needs API 23, which the NewApi suppression covers; the
                // branch above handles older devices.
                int res1=activity.checkSelfPermission(what_permission);
                bad_1=res1!=PackageManager.PERMISSION_GRANTED;
                if (bad_1) {
                    String st_top=UPermis.get_top_title(code);

                    if (shouldShow_all) {
                        boolean he = activity.shouldShowRequestPermissionRationale(what_permission);
                        if (!he) {
                            alarmObj.postmess_from_thread(193,1,code,0,0,
                                    0,0,"","","",null);
                            return;
                        }
                    }
                    final String st_top_fin_requestPermissions = st_top;
                    final Runnable requestPermissionss = new Runnable() {
                        @Override
                        public void run() {
                            activity.requestPermissions(new String[]{what_permission}, code);
                        }
                    };
                    // explanation toast for the permission; created but never posted
                    final Runnable warn_requestPermissions = new Runnable() {
                        @Override
                        public void run() {
                            String st_body = MyU.gs(activity, st_top_fin_requestPermissions + "2");
                            MyU.Show_toast(activity.getApplicationContext(), st_body, -1);
                        }
                    };

                    if (shouldShow_all) {
                        Start.showMessageOKCancel(activity, st_top_fin_requestPermissions, mHandler, requestPermissionss);
                    } else {
                        int Delay = 0;
                        // A delay of 0 still goes through the handler queue, so requestPermissions
                        // runs after the current message finishes instead of inside it.
                        mHandler.postDelayed(requestPermissionss, Delay);
                    }
                } else {
                    // runn_after is only run when the permission is already held; after a system
                    // prompt the outcome comes back through onRequestPermissionsResult, which
                    // never calls runn_after.
                    run_after_permisssionIfCan(mHandler,runn_after);
                    alarmObj.postmess_from_thread(193, 0, code, 0, 0,
                            0, 0, "", "", "", null);
                }
            }
        } catch (Exception e) {
            run_after_permisssionIfCan(mHandler,runn_after);
            alarmObj.postmess_from_thread(193,0,code,0,0,
                    0,0,"","","",null);
        }
    }


        @SuppressLint("NewApi")
        @Override
        public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
            try {
                // An empty grantResults array, which the system delivers when the request is
                // interrupted, is treated as refused. The result of only the first permission is
                // checked, because each request here asks for one.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    alarmObj.postmess_from_thread(193, 0, requestCode, 0, 0,
                            0, 0, "", "", "", null);
                } else {
                    alarmObj.postmess_from_thread(193, 1, requestCode, 0, 0,
                            0, 0, "", "", "", null);
                }
            } catch (Exception e){

            }
        }

    /**
     * st_top_title is a string-resource name. The body text is read from the same name with "2"
     * appended, e.g. "perm_camera" and "perm_camera2". The negative button still posts runn, so
     * closing the dialog leads on to the system request.
     */
    static public void showMessageOKCancel(final Context context,String st_top_title,final Handler mHandler, final Runnable runn) {
        final Dialog dialog = new Dialog(context);
        try {
            // Each window tweak has its own try block, so a failure in one does not stop the
            // dialog from being built.
            dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        } catch (Exception ex) {
        }
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
        }
        try {
            String st_top=MyU.gs(context, st_top_title);
            String st_body = MyU.gs(context, st_top_title+"2");

            dialog.setContentView(MyU.gl(context, "zastavka_permission"));
            TextView top_title = (TextView) MyU.gv(dialog, context, "top_title");
            if (top_title!=null){
                top_title.setTextColor(Color.BLUE);
                top_title.setText(st_top);
            }
            TextView t_mission = (TextView) MyU.gv(dialog, context, "id_title");
            if (t_mission!=null) {
                t_mission.setText(st_body);
                t_mission.setTextColor(Color.BLACK);
            }
            Button id_help = (Button) MyU.gv(dialog, context, "id_help");
            if (id_help!=null) {
                id_help.setTextColor(Color.BLACK);
                id_help.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String page =MyU.gs(Start.it,"help_Permissions_file");
                        Call_page_help(it,page);
                    }
                });
            }
            Button id_negative = (Button) MyU.gv(dialog, context, "id_negative");
            if (id_negative!=null) {
                id_negative.setTextColor(Color.BLACK);
                id_negative.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        if (runn!=null) mHandler.post(runn);
                        dialog.dismiss();
                    }
                });
            }

            // Touching outside the dialog cannot dismiss it, so the only way out is the button
            // that posts runn.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e){
        }
    }


    private void invoke_start_video(int ask_camera){
        if (ask_camera!=1) start_video(false);
        if (im_monitor!=null) im_monitor.setEnabled(true);
    }

    public void start_videocamera_w_permissions() {
            start_video_w_permissions(this,alarmObj,-1, 3, mHandler);
    }

    public void start_video_w_permissions(final Activity activity, AlarmClass alarmObj, final int last_code, final int code, final Handler mHandler) {
        // The permission-checked path applies only to the first call for the native camera
        // (last_code -1, code 3). Every other call starts video directly, unless last_code is 1.
        boolean need_start=Vars.enable_native_cam && last_code==-1 && code==3;
        if (need_start) {
            // The monitor image stays disabled until invoke_start_video re-enables it, which
            // blocks repeat taps while the permission request is pending.
            if (im_monitor!=null) im_monitor.setEnabled(false);
            boolean exists_permis = MyU.permission_exists(this, Manifest.permission.CAMERA);
            if (exists_permis) {
                invoke_start_video(0);
            } else {
                final Runnable runn = new Runnable() {
                    @Override
                    public void run() {
                        do_get_permisssion(Manifest.permission.CAMERA, code);
                    }
                };
                // The request is delayed by AlarmClass.what_waite_ms(), not posted at once.
                int Delay = AlarmClass.what_waite_ms();
                mHandler.postDelayed(runn, Delay);
            }
        } else {
            invoke_start_video(last_code);
        }
    }

    public void do_get_permisssion(String what_permission, int code) {
        // Passing code as last_code means checkPermission's -1 default never applies here, and no
        // runn_after is supplied.
        Start.checkPermission(this,alarmObj,what_permission,code,code,mHandler,null);
    }

    @SuppressLint("NewApi")
    private void do_show_no_exists_usb_cams_connected() {
                String title1= MyU.gs(this, "no_exists_usb_cams_connected_title");
                String body= MyU.gs(this, "no_exists_usb_cams_connected");
                Runnable runn=no_exists_usb_cams_connected_runn;
                Handler handler = mHandler;
                // Devices on the known-bad list get a different message with no help action; runn
                // is set to null so no help page opens.
                boolean yes_bad_gadget= MyU.check_bad_gadget_arr();
                if (yes_bad_gadget){
                        title1= MyU.gs(this, "bad_usb_gadget_title");
                        body= "\n"+MyU.gs(this, "bad_usb_gadget")+"\n\n"+Vars.all_bad_brand_of_gadgets;
                        runn=null;
                }
                submit(this, body, title1, handler, runn, null, null);
    }

    public void show_no_exists_usb_cams_connected(){
        final Runnable runn = new Runnable() {
            @Override
            public void run() {
                do_show_no_exists_usb_cams_connected();
            }
        };

        // The message is shown 500 ms later through the handler instead of immediately.
        int Delay=500;
        mHandler.postDelayed(runn, Delay);
    }

    final Runnable no_exists_usb_cams_connected_runn=new Runnable() {
            @Override
            public void run() {
                String file=MyU.gs(Start.it,"help_usb_cam_help_file");
                MyU.call_help(Start.it, file);
            }
    };

    public static void showBuy_paied_app(final Context context, final Activity activity) {
        final Dialog dialog = new Dialog(context);
        // When an activity is passed, cancelling the dialog finishes MainPageActivity.it, and
        // touching outside is disabled so that only a deliberate cancel ends it.
        final boolean need_finish_activ = activity != null;
        try {
            dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        } catch (Exception ex) {}
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {}
        try {
            String st_top = MyU.gs(context, "buy_lic_app");
            dialog.setContentView(MyU.gl(context, "zastavka_buy_app"));
            TextView top_title = (TextView) MyU.gv(dialog, context, "top_title");
            if (top_title!=null){
                top_title.setTextColor(Color.BLUE);
                top_title.setText(st_top);
            }
            TextView t_mission = (TextView) MyU.gv(dialog, context, "id_title");

            if (t_mission != null) {
                String st_body = what_payed_proga_all(context);
                t_mission.setText(st_body);
                t_mission.setTextColor(Color.BLACK);
                t_mission.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the body calls dismiss, not cancel, so the OnCancelListener does
                        // not fire and the activity is not finished.
                        dialog.dismiss();
                    }
                });

            }

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (need_finish_activ && MainPageActivity.it!=null){
                        Start.try_finish_Act(MainPageActivity.it.mHandler,MainPageActivity.it);
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(!need_finish_activ);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * finish is posted to hdl instead of being called directly; hdl must be non-null.
     */
    static void try_finish_Act(Handler hdl, final Activity activity) {
        final Runnable runn=new Runnable() {
            @Override
            public void run() {
                try {
                    if (activity!=null) activity.finish();
                } catch (Exception e){}
            }
        };
        hdl.post(runn);
    }

    public void Show_info_view(){
    try {
            String summary = "";
            String IP_ADDR = "IP/VPN";

        String root=MyU.gs(this, "YesRoot");
        if (!Vars.hasRoot || !MyU.is_rus(this)){
            root="";
        }

            // summary is still empty at this point, so info_view is always cleared.
            if (info_view != null) info_view.setText(summary);
            if (t_demo != null) {
                t_demo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Vars.ngps) {
                            String page = MyU.gs(Start.it, "data_help_web_server_login");
                            Call_page_help(it, page);
                        }
                    }
                });
                if (Consts.FREE_VERSION && MyU.is_rus(this)) {
                    summary = MyU.gs(this, "demo_version");
                } else {
                    summary = MyU.gs(this, "payed_version");
                }
                // The root note is added only on Russian locales with root access.
                if (!MyU.Str_is_empty(root) && !MyU.Str_is_empty(summary)) summary+=", "+root;
                // The condition checks a literal empty string, so IP_ADDR is never appended.
                if (!MyU.Str_is_empty("")) summary+=", "+IP_ADDR;
                t_demo.setText(summary);
            }

            set_control_mission();
        } catch (Exception e) {}
        // This runs even when the code above throws, because it sits outside the try block.
        Show_webserver_info(null);
    }
        
        public void Show_webserver_info(String link) {
        try {
            // A null link means "reuse the stored address"; a non-null link replaces it. An empty
            // stored value is normalised to null.
            if (link==null) link=Vars.IP_ADDR_webserver;
            else Vars.IP_ADDR_webserver=link;
            if (MyU.Str_is_empty(Vars.IP_ADDR_webserver)) Vars.IP_ADDR_webserver=null;
            boolean yes_connected=MyU.check_presence_Internet(this);

            boolean yes_ON_web_server=!MyU.Str_is_empty(link);
            if (!yes_ON_web_server) {
                // The "no connection" text replaces the link only when no web-server address is
                // known.
                if (!yes_connected) link=MyU.gs(this, "no_connection_to_net");
            }

            boolean enabled_inet=MyU.check_exists_webserver_INTERNET();
            // When the server is switched off, the "off" text overrides any link or connection
            // message.
            if (!Vars.use_my_web_server) {
                link = MyU.gs(Start.this, "off_web_server");
            }

            RelativeLayout id_layout_webserver = (RelativeLayout)
                    MyU.gv(this, "id_layout_webserver");
            if (id_layout_webserver!=null) id_layout_webserver.
                    setVisibility((Vars.ngps)?View.INVISIBLE:View.VISIBLE);

            if (Consts.USE_ONLY_DVR_MISSION) {
                if (t_mission != null) t_mission.setText(MyU.gs(Start.this, "title_web_server"));

                String tit = MyU.delete_substr(link, "http://");
                // Visibility follows the address only; without one, the button text comes from a
                // status message and is hidden.
                int visible = (!yes_ON_web_server) ? View.INVISIBLE : View.VISIBLE;
                if (wifi_mode != null) {
                    wifi_mode.setText(tit);
                    wifi_mode.setVisibility((Vars.ngps)?View.INVISIBLE:visible);
                }

                if (StartButton_service != null) {
                    int visible_WWW = View.INVISIBLE;
                    // The service button is shown, with the login as its text, only when the web
                    // server is reachable over the internet; otherwise it keeps its old text and
                    // is hidden.
                    if (enabled_inet) {
                        visible_WWW = View.VISIBLE;
                        tit = Vars.login_webserver;
                        StartButton_service.setText(tit);
                    }
                    StartButton_service.setVisibility(visible_WWW);
                }
            }
            if (id_webserver!=null) {
                id_webserver.setText(link);
                if (enabled_inet)
                    id_webserver.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "rect_web_blue")));
                else
                    id_webserver.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "rect_web")));
            }

        } catch (Exception e){}
    }

    public void show_webserver_when_no_access_dbase(){
            try {
                if (id_webserver != null)
                    id_webserver.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "rect_web_red")));
            } catch (Exception e){}
    }

        public static String get_WEBSERVER_info(final Context context){
            String html=null;
            // Returns null when the web server is not reachable over the internet.
            final boolean enabled_inet=MyU.check_exists_webserver_INTERNET();
            if (enabled_inet) html=MyU.gs(context, "web_server_by_internet_summary");
            return html;
        }

        public static void show_pref(Context context, String preference){
            Uri uri = Uri.parse(preference);
            MyU.Call_page(context,MyPreferencesActivity2.class,uri,null,null);
        }

    public static String get_info_login_webserver(final Context context) {
        String html=null;
        html = "\n"+MyU.gs(context, "account_login") + "  " + Vars.login_webserver + "\n";
        html += MyU.gs(context, "account_password") + "  " + Vars.password_webserver;
        return html;
    }

    private static void test_realvisor_net(final Context context){
            String link="https://24.vendor-net.example";
            String opera_pac="com.opera.browser";
            String target_pack=opera_pac;
            boolean yes_installed=MyU.get_all_installed_pacs(context,target_pack);
            // Null lets invoke_link fall back to the default browser when the named one is not
            // installed.
            if (!yes_installed) target_pack=null;
            MyU.invoke_link(context,link,target_pack);
    }

    public void after_get_permission_READ_PHONE_STATE() {
        alarmObj.start_prepvideocodec();
        load_ContentView();
    }

        private static void sendme_login_realvisor_net(final Context context) {
            String head= MyU.gs(context, "account_login")+"  "+Vars.login_webserver+"\n";
            String buffer=head + MyU.gs(context, "account_password") + "  " + Vars.password_webserver;
            String title=MyU.gs(context, "sendme_web_server_login")+"\n"+buffer;
            MyU.share_String(context,buffer,title);
        }
}
