package com.norneno.realvisor4;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

/**
 * Launcher screen: picks a layout from Vars.what_mission, then binds every view it finds by name.
 * Views absent from the chosen layout come back null and are skipped, so one handler set serves
 * all layouts.
 */
public class Start extends Activity {

    public static Start it = null;
    int err = 0;
    public AlarmClass alarmObj = null;

    LinearLayout linearLayout_main = null;

    boolean can_login_to_cloude = false;
    boolean can_start_cloude = false;

    Uri intent_data = null;

    Button invoke_sip_client = null, invoke_GPS = null;

    public boolean camService_runnung = false;

    Button StartButton_service = null;
    Button wifi_mode = null;
    Button free_app = null;
    Button archive_lab = null;
    Button startButton_test = null;

    TextView startButton_textview = null;
    TextView t_firma = null;
    TextView t_firma_www = null;
    TextView t_demo = null;

	Button id_webserver = null;

    TextView t_monitor = null, t_archive = null, t_help = null, t_exit = null, t_mission = null, t_settings = null;
    TextView t_wlan = null, t_videocall = null, t_geo = null;

    ImageView im_monitor = null, im_archive = null, im_help = null, im_exit = null, im_mission = null, im_settings = null;
    ImageView im_wlan = null, im_videocall = null, im_geo = null;
    Button ArchiveButton = null, ClientButton = null,
            dummy_line = null,
            LogButton = null;

    Button LessonsButton = null;

    final Handler mHandler = new Handler();

	private void load_ContentView(){
        boolean yes_motion_app;
        boolean yes_end_app;
        int id_start;
        String st;
        String content_view = "";
        // The mission is refreshed before it is copied into Vars.old_what_mission, so the saved
        // value matches the layout about to be inflated.
        MyU.check_what_mission();
        Vars.old_what_mission = Vars.what_mission;
        try{
            yes_motion_app = check_motion_app();

            // yes_end_app is fixed at false, so every "!yes_end_app" test below is true and the
            // yes_end_app branches never run.
            yes_end_app = false;

                // A mission other than 0, 1 or 2 leaves content_view empty, and whatever MyU.gl
                // returns for an empty name goes straight to setContentView.
                switch (Vars.what_mission) {
                    case 0:
                        content_view = "activity_start_icon_server";
                        // ndscp is tested before ngps, so with both flags set the endo layout wins
                        // over the GPS layout.
                        if(Vars.ndscp){
                            content_view = "activity_start_icon_server_tv_endo";
                        }else if(Vars.ngps){
                            content_view = "activity_start_icon_server_gps";
                        }
                        break;
                    case 1:
                        content_view = "activity_start_client";
                        break;
                    case 2:
                        content_view = "activity_start_icon_server";
                        break;
                }

            // setContentView must come before every MyU.gv lookup below; otherwise the lookups run
            // against a view tree that does not hold this layout.
            setContentView(MyU.gl(this, content_view));
            add_overView_notification();

            startButton_textview = (TextView) MyU.gv(this, "id_title");
            t_firma = (TextView) MyU.gv(this, "t_firma");
            t_demo = (TextView) MyU.gv(this, "t_demo");
			
	        id_webserver = (Button) MyU.gv(this, "id_webserver");
            if (id_webserver != null) {
                id_webserver.setTextColor(Color.BLACK);
                id_webserver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.show_pref(Start.this, "data_my_web_server");
                    }
                });
            }
			
            t_firma_www = (TextView) MyU.gv(this, "t_firma_www");
            fill_t_firma_www();

            t_monitor = (TextView) MyU.gv(this, "t_monitor");
            t_archive = (TextView) MyU.gv(this, "t_archive");
            t_help = (TextView) MyU.gv(this, "t_help");
            t_exit = (TextView) MyU.gv(this, "t_exit");
            t_mission = (TextView) MyU.gv(this, "t_mission");
            t_settings = (TextView) MyU.gv(this, "t_settings");
            t_wlan = (TextView) MyU.gv(this, "t_wlan");
            t_videocall = (TextView) MyU.gv(this, "t_videocall");
            t_geo = (TextView) MyU.gv(this, "t_geo");



            im_monitor = (ImageView) MyU.gv(this, "im_monitor");
            im_archive = (ImageView) MyU.gv(this, "im_archive");
            im_help = (ImageView) MyU.gv(this, "im_help");
            im_exit = (ImageView) MyU.gv(this, "im_exit");
            im_mission = (ImageView) MyU.gv(this, "im_mission");
            im_settings = (ImageView) MyU.gv(this, "im_settings");
            im_geo = (ImageView) MyU.gv(this, "im_geo");
            im_wlan = (ImageView) MyU.gv(this, "im_wlan");
            im_videocall = (ImageView) MyU.gv(this, "im_videocall");


            if (t_firma != null) {
                t_firma.setTextColor(Color.BLACK);
            }

            if (t_monitor != null) {
                t_monitor.setTextColor(Color.BLACK);
                if(Vars.ngps){
                    st = MyU.gs(this, "t_geolocation");
                    t_monitor.setText(st);
                }
            }

            if (t_archive != null) {
                t_archive.setTextColor(Color.BLACK);
            }
            if (t_help != null) {
                t_help.setTextColor(Color.BLACK);
            }
            if (t_exit != null) {
                t_exit.setTextColor(Color.BLACK);
            }

            if (t_mission != null) {
                t_mission.setTextColor(Color.BLACK);
            }
            if (t_settings != null) {
                t_settings.setTextColor(Color.BLACK);
            }

            if (t_demo != null) {
                t_demo.setTextColor(Color.BLACK);

            }

            if (t_videocall != null) {
                t_videocall.setTextColor(Color.BLACK);
            }

            if (t_geo != null) {
                // The geo label and the geo icon both take their visibility from
                // get_visibility_noimei, so the two always show or hide together.
                id_start = AlarmClassUtils.get_visibility_noimei();
                t_geo.setVisibility(id_start);
                t_geo.setTextColor(Color.BLACK);
            }


            if (im_mission != null) {
                // Because yes_end_app is always false here, this condition is always true, and
                // mission2 is always set when the icon exists. The same holds for archive2 and
                // help2 below.
                if (yes_motion_app || !yes_end_app) {
                    im_mission.setImageDrawable(getResources().getDrawable(MyU.gd(this, "mission2")));
                }
                im_mission.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.invoke_StartButton_service(Start.this, 0);
                    }
                });
            }

            if (im_monitor != null) {
                if (yes_motion_app) {
                    if (Consts.FREE_VERSION) {
                        im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "monitor7")));
                    } else {
                        im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "camera")));
                    }

                } else if(Vars.ngps){
                    show_im_monitor_if_gps(false);
                } else  if (!yes_end_app) {
                    im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "usbcamera")));
                }

                // This runs after the motion, GPS and USB branches, so ndscp or netca overrides
                // whatever icon those branches set. check_end_s5 is tested after icon3_endox4 is
                // set and replaces it, so the last match wins.
                if (Vars.ndscp) {
                    im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "icon3_endox4")));

                    if (MyU.check_end_s5()) {
                        im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "icon3_endo6")));
                    }
                } else if (Vars.netca) {
                    im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "ip_cam")));
                }

                im_monitor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean abort_fr;
                        // check_abort_free decides first; only when it returns false does a tap
                        // open the video screen, or the geo settings in GPS mode. alarmObj must be
                        // set before this tap, or the handler throws.
                        abort_fr = alarmObj.check_abort_free();
                        if(!abort_fr) {
                            if (!Vars.ngps) {
                                start_video_w_permissions(Start.this, alarmObj, -1, 3, mHandler);
                            }else{
                                MyU.invoke_pref_settings(Start.this, "data_geo");
                            }
                        }
                    }
                });

            }

            if (im_archive != null) {
                if (yes_motion_app || !yes_end_app) {
                    im_archive.setImageDrawable(getResources().getDrawable(MyU.gd(this, "archive2")));
                }
                im_archive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.invoke_archive();
                    }
                });
            }

            if (im_exit != null) {
                // In GPS mode without motion, ndscp or netca, no exit icon is set here;
                // show_im_monitor_if_gps changes the exit label instead.
                if (yes_motion_app || Vars.ndscp || Vars.netca) {
                    im_exit.setImageDrawable(getResources().getDrawable(MyU.gd(this, "exit3")));
                } else if(!Vars.ngps){
                    if (!yes_end_app) {
                        im_exit.setImageDrawable(getResources().getDrawable(MyU.gd(this, "exit4")));
                    }
                }

                im_exit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Start.this.check_finish(false);
                    }
                });
            }

            if (im_settings != null) {
                if (yes_motion_app) {
                    if (Consts.FREE_VERSION) {
                        im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "settings7")));
                    } else {
                        im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "setup")));
                    }
                } else if(!Vars.ngps){
                    if (!yes_end_app) {
                        im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "settings2")));
                    }else{
                        im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "settings7")));
                    }
                }

                im_settings.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // In GPS mode the settings icon opens the web-server preference page
                        // rather than the general settings.
                        if(Vars.ngps){
                            MyU.invoke_pref_settings(Start.it, "data_web_server_by_internet");
                        }else{
                            Start.this.onClick_settings();
                        }
                    }
                });
            }


            if (im_help != null) {
                if (yes_motion_app || !yes_end_app) {
                    im_help.setImageDrawable(getResources().getDrawable(MyU.gd(this, "help2")));
                }
                im_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.on_pressed_help();
                    }
                });
            }



            if (im_wlan != null) {
                im_wlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.onClick_ClientButton(v);
                    }
                });
            }

            if (im_videocall != null) {
                im_videocall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.start_Activity_sip_client_invoke_fin_if_Can("invoke_sip_call");
                    }
                });
            }

            if (im_geo != null) {
                id_start = AlarmClassUtils.get_visibility_noimei();
                im_geo.setVisibility(id_start);
                im_geo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.start_Activity_sip_client_invoke_fin_if_Can("invoke_GPS");
                    }
                });
            }
            // Always false here, so the geo views keep the visibility set from
            // get_visibility_noimei.
            if(yes_end_app){
                if (im_geo != null) {
                    im_geo.setVisibility(Button.INVISIBLE);
                }
                if (t_geo != null) {
                    t_geo.setVisibility(Button.INVISIBLE);
                }
            }


            StartButton_service = (Button) MyU.gv(this, "StartButton_service");
            if (StartButton_service != null) {
                StartButton_service.setTextColor(Color.BLACK);
                StartButton_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Vars.ngps){
                            MyU.invoke_pref_settings(Start.it, "data_web_server_by_internet");
                        }else{
                            Start.this.invoke_StartButton_service(Start.this, 0);
                        }
                    }
                });
            }

            wifi_mode = (Button) MyU.gv(this, "wifi_mode");
            if (wifi_mode != null) {
                wifi_mode.setTextColor(Color.BLACK);
                wifi_mode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.invoke_StartButton_service(Start.this, 0);
                    }
                });
            }

            free_app = (Button) MyU.gv(this, "free_app");
            if (free_app != null) {
                // Paid builds keep the button in the layout but make it INVISIBLE, not GONE, so
                // the layout spacing does not change. Its click handler does nothing.
                if (!Consts.FREE_VERSION) {
                    free_app.setVisibility(Button.INVISIBLE);
                }
                free_app.setTextColor(Color.BLACK);
                free_app.setText(" " + MyU.gs(this, "free_app") + " ");
                free_app.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            archive_lab = (Button) MyU.gv(this, "archive_lab");
            if (archive_lab != null) {

                archive_lab.setTextColor(Color.BLACK);
                archive_lab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.invoke_archive();
                    }
                });
            }


            startButton_test = (Button) MyU.gv(this, "StartButton");
            if (startButton_test != null) {
                startButton_test.setTextColor(Color.BLACK);
                startButton_test.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Start.this.start_video_w_permissions(Start.this, alarmObj, -1, 3, mHandler);
                    }
                });
            }



            dummy_line = (Button) MyU.gv(this, "dummy_line");

            ArchiveButton = (Button) MyU.gv(this, "ArchiveButton");
            if (ArchiveButton != null) {
                ArchiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Start.this.invoke_archive();
                    }
                });
            }


            Button exitButton = (Button) MyU.gv(this, "ExitButton");
            if (exitButton != null) {
                exitButton.setTextColor(Color.WHITE);
                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Start.this.check_finish(false);
                    }
                });
            }

            // Only the log button has its own try, so a failure here does not skip the settings,
            // lessons, client and SIP buttons after it.
            try {
                LogButton = (Button) MyU.gv(this, "LogButton");
                if (LogButton != null) {
                    LogButton.setTextColor(Color.BLACK);
                    LogButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Start.this.show_log();
                        }
                    });
                }
            } catch(Exception e){
            }



            Button settingsButton = (Button) MyU.gv(this, "SettingsButton");
            if (settingsButton != null) {
                settingsButton.setTextColor(Color.BLACK);
                settingsButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        AlarmClassUtils.call_settings();
                    }
                });
            }


            LessonsButton = (Button) MyU.gv(this, "LessonsButton");
            if (LessonsButton != null) {
                LessonsButton.setTextColor(Color.WHITE);
                // yes_hide is always false, so the lessons button keeps the text from its layout.
                boolean yes_hide = false;
                if (yes_hide) {
                    st = MyU.gs(this, "action_help");
                    LessonsButton.setText(st);
                }
                LessonsButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Start.this.call_help_menu(true, true);
                    }
                });
            }

            ClientButton = (Button) MyU.gv(this, "ClientButton");
            if (ClientButton != null) {
                ClientButton.setTextColor(Color.BLACK);
                ClientButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Start.this.onClick_ClientButton(v);

                    }
                });
            }

            invoke_sip_client = (Button) MyU.gv(this, "invoke_sip_client");
            if (invoke_sip_client != null) {
                invoke_sip_client.setTextColor(Color.BLACK);
                invoke_sip_client.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Start.this.start_Activity_sip_client_invoke_fin_if_Can("invoke_sip_call");
                    }
                });
            }

            invoke_GPS = (Button) MyU.gv(this, "invoke_GPS");
            if (invoke_GPS != null) {
                invoke_GPS.setTextColor(Color.BLACK);
                MyU.set_enable_gps(invoke_GPS);
                // In DVR builds the GPS button becomes a help button: label and action both
                // change, and it no longer starts the GPS screen.
                if(Consts.DAHUA_DVR_VERSION){
                    invoke_GPS.setText(MyU.gs(this, "help"));
                }

                invoke_GPS.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if(Consts.DAHUA_DVR_VERSION){
                            Call_page_help(Start.this, MyU.gs(Start.this, "help_dvr"));
                        }else {
                            Start.this.start_Activity_sip_client_invoke_fin_if_Can("invoke_GPS");
                        }
                    }
                });
            }
        } catch(Exception e){
        }

        Show_info_view();

        On_flag_zapret_show_dlg_start_workmode();

        make_animation_if_Need();
        // err is reset on every path, even when the binding block above failed.
        err = 0;
    }

    /**
     * GPS mode only. The monitor icon and the exit label reflect whether geolocation may be used,
     * and the settings icon reflects whether the web-server login was shown. Pass can_animate=true
     * to replay the animation when refreshing after setup.
     */
    public void show_im_monitor_if_gps(boolean can_animate){
        try {
            String s_text_exit;

            if(Vars.ngps){
                if(MyU.can_use_geolocation(this)) {
                    // Strings are resolved through the static Start.it, so this needs Start.it to
                    // be set to a live activity.
                    s_text_exit = MyU.gs(it, "t_exit_hidden");

                    if (im_monitor != null) {
                        im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "geo")));
                    }
                }else{
                    s_text_exit = MyU.gs(it, "t_exit_full");
                    if (im_monitor != null) {
                        im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "geo_no")));
                    }
                }

                if (t_exit != null) {
                    t_exit.setText(s_text_exit);
                }

                if (im_settings != null) {
                    if (Vars.login_webserver_was_shown) {
                        im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "settings7")));
                    } else {
                        im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "setup")));
                    }
                }

                if (can_animate) {
                    make_animation_if_Need();
                }
            }

        } catch(Exception e){
        }
    }

    private void on_pressed_help(){
        // can_start_wako is never read; a tap only ever opens help.
        boolean can_start_wako = Vars.ndscp;

        Start.this.invoke_help();

    }


    private void invoke_enter_password(){
        dialog_password.context = this;
        // Operation code 4 is passed on to the password dialog, which reads its context and code
        // from static fields, so both must be set before show_Password_dialog.
        dialog_password.code_operation = 4;
        dialog_password.show_Password_dialog();
    }

    private void StartButton_service_settext(){

        String st;
        String what_fon;
        // When USE_ONLY_DVR_MISSION is set, this method does nothing: no label, colours or wifi
        // button are updated.
        if(!Consts.USE_ONLY_DVR_MISSION) {
                st = MyU.gs(this, "mission_videoregistrator2");
                // On medium-density screens the shorter mdpi label replaces the default label for
                // mission 0.
                boolean yes_screen_DENSITY_MEDIUM = alarmObj.yes_screen_DENSITY_MEDIUM;
                if (yes_screen_DENSITY_MEDIUM) {
                    st = MyU.gs(this, "mission_videoregistrator_mdpi");
                }

            try {
                switch (Vars.what_mission) {
                    case 0:
                        if (startButton_test != null) {

                            startButton_test.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_yellow")));
                        }
                        if (linearLayout_main != null) {

                            what_fon = "fon";
                            // name is never read.
                            String name = Consts.NAME;
                            if (Vars.usbca) {
                                what_fon = "lred";
                            }

                            linearLayout_main.setBackgroundColor(getResources().getColor(MyU.gcol(this, what_fon)));
                        }
                        break;
                    case 1:
                        st = MyU.gs(this, "mission_client2");
                        if (startButton_test != null) {
                            startButton_test.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_yellow")));
                        }
                        if (linearLayout_main != null) {
                            linearLayout_main.setBackgroundColor(getResources().getColor(MyU.gcol(this, "lred")));
                        }
                        break;
                    case 2:
                        st = MyU.gs(this, "mission_mirrow2");
                        if (startButton_test != null) {
                            startButton_test.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_lblue")));
                        }
                        if (linearLayout_main != null) {
                            linearLayout_main.setBackgroundColor(getResources().getColor(MyU.gcol(this, "lred")));
                        }
                        break;
                }
                // The wifi button is shown only when fille_s_wifi_mode returns non-empty text;
                // otherwise it is INVISIBLE and keeps its space.
                String s_wifi_mode = fille_s_wifi_mode();
                if (StartButton_service != null) {
                    StartButton_service.setText(st);
                }

                if(wifi_mode != null) {
                    int id_start = Button.INVISIBLE;
                    if(!MyU.Str_is_empty(s_wifi_mode)){
                        id_start = Button.VISIBLE;
                    }
                    wifi_mode.setText(s_wifi_mode);
                    wifi_mode.setVisibility(id_start);
                }
                set_control_mission();
            }catch(Exception e){
            }

            // This runs after the switch and overwrites the background chosen per mission: only
            // FREE_VERSION decides the final colour, "lred" for free builds and "fon" otherwise.
            what_fon = "fon";
            if(Consts.FREE_VERSION){
                what_fon = "lred";
            }

            if (linearLayout_main != null) {
                linearLayout_main.setBackgroundColor(getResources().getColor(MyU.gcol(this, what_fon)));
            }
        }
    }

    /**
     * Order matters: the login result from intent_data is handled before check_token, and the
     * fragment starts only after the token check. It needs alarmObj.CloudeObj to exist; otherwise
     * the swallowed exception skips every step.
     */
    private void on_start_cloude(){
        try {
            if(can_login_to_cloude) {
                alarmObj.CloudeObj.my_onLogin(intent_data);

            }
            alarmObj.CloudeObj.check_token(false);

            if(can_start_cloude){
                alarmObj.CloudeObj.startFragment(0);
            }
        } catch(Exception e){
        }
    }

    /**
     * The start counter is reset before the service starts, and the launch count is incremented
     * and saved after the start call. If the start throws, the count is not increased.
     */
    public void do_start_cam_service() {
        boolean it_start_from_program;

        try {
            Show_mess_terminate_proga_with_service();
            Vars.cn_number_start_CameraService = 0;

            it_start_from_program = true;
            BootUpReceiver.do_start_service(this, true, it_start_from_program);

            Vars.cn_proga_starts++;
            MyU.Save_int_preferences("cn_proga_starts", Vars.cn_proga_starts);
        } catch (Exception e) {
        }
    }

    /**
     * If the service is running, it is torn down only when switching modes; if it is not running,
     * the splash screen starts it. A running service without a mode switch is left as it is.
     */
    public void start_camService(boolean yes_switchmode){
         if(camService_runnung && yes_switchmode){
            terminate_proga_with_service();
         }else if(!camService_runnung){
             try{
                 MyU.Call_page(this, ZastavkaActivity.class, null, null, null);
             } catch (Exception e) {
             }
         }
    }

    /**
     * yes_forced stops the service even when it is not marked as running. The stop request is
     * broadcast with code 2, 24, and the flag is cleared after the try block, so it is cleared
     * even if the broadcast threw.
     */
    public void stop_camService(boolean yes_forced) {
        boolean yes_stop_service = false;
        try{
            if(yes_forced || camService_runnung) {
                yes_stop_service = true;
            }

            if(yes_stop_service){
                String action = "Receiver_camservice_ACTION";
                MyU.publish_postmess(action, this, 2, 24, 0, 0, 0, 0, 0, 0, " ", " ", " ");
                String st = MyU.gs(this, "terminate_service");
                // This is reachable only when yes_forced is true, and then the check requires it
                // to be false, so the condition is always false and no toast is shown.
                if(!yes_forced && !camService_runnung) {
                    Show_toast(st, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e){
        }

        if(yes_stop_service) {
            camService_runnung = false;
        }
    }

    /**
     * need_save_to_preference=false leaves both the in-memory flag and the stored preference
     * unchanged; when true, both are set together so they stay in step.
     */
    private void save_Flag_started_CameraService_to_pref(boolean need_save_to_preference, boolean need_start_service){
        if(need_save_to_preference) {
            Vars.need_started_CameraService = need_start_service;
            MyU.Save_bool_preferences("need_started_CameraService", need_start_service);
        }
    }
}
