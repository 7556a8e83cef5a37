/*
 * Lets the user enter a remote server id or address and works out the address and port to connect
 * to from the access mode chosen in the launching intent. It then opens a socket and, on success,
 * hands over to the main page activity. Vars.remote_access_mode picks the path in
 * connect_to_server: 0 looks the id up through a remote request and continues in
 * Process_reply_from_MySQL, 1 uses a local network address, and 2 uses a stored wifi direct
 * address; modes 1 and 2 call start_try_open_socket directly, and Callback_after_opening_socket
 * handles the result. State is shared through static Vars fields and the static it field, which
 * the static helpers use to finish the live screen. Two timers run beside this flow: one sweeps
 * the progress bar while waiting, the other repeats the hotspot check until the device has joined
 * the hotspot.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

import java.util.Timer;
import java.util.TimerTask;

public class Get_IP extends Activity {
    /**
     * Points at the live instance: set in onCreate and cleared in onDestroy; Start_download_webcam
     * uses it to finish this screen after starting the next one.
     */
    public static Get_IP it=null;
    /**
     * Data string of the launching intent; onCreate compares it with two resource strings to pick
     * the access mode.
     */
    String st_data_from_intent=null;
    private TextView tv_after_found_Socket_server;
    private TextView tv_after_found_Socket_server2;
    private TextView tv_Socket_server;
    /**
     * Progress sweep timer; start_stop_timer creates it on start and cancels and nulls it on stop.
     */
    private Timer timer_waite=null;
    /**
     * Tick at which the current sweep began; the timer task moves it forward each time the sweep
     * wraps past 99 percent.
     */
    long starttime=0;
    /**
     * Last phase passed to Show_controls, read by mUpdateResults; it stays -1 until the first
     * Show_controls call, so the bar would be drawn full.
     */
    private int curTask=-1;
    int cn_enter_to_activity=0;
    /**
     * Repeats the hotspot check every 1200 ms while the device has not yet joined the hotspot.
     */
    Timer timer_hotspot=null;
    public EditText ed_id_server_getIP;
    Button  warning_id_server=null;
    Button scan_lan=null;
    /**
     * Set once the LAN scan has reported back through when_finish_connect_hotspot; while true, a
     * tick that finds another network just waits instead of opening the scan page again.
     */
    boolean it_after_lan_scanning=false;
    private Button gettingIP_button;
    private TextView tv_after_found_Socket_server_recom=null;
    RelativeLayout server_edit_Layout=null;
    RelativeLayout layout_after_found_Socket_server=null;
    private WebView browser_after_found_Socket_server_recom=null;
    private ImageView imageView_connect_to_socket=null;
    private ProgressBar m_progressBar;
    AlertDialog dialog=null;
    int cn_StartConnect_to_www_norneno_com=0;
    /**
     * Progress value from 0 to 100; the timer thread and Show_controls write it, and
     * mUpdateResults reads it on the main thread.
     */
    int percent_done=0;
    /**
     * Created while the activity is constructed, so it posts to the main looper; timer threads use
     * it to reach views, which may only be changed on the main thread.
     */
    final Handler mHandler = new Handler();
    /**
     * Passed to the remote lookup request in mode 0.
     */
    final Handler mHandler_postUrl = new Handler();
    // update the progress bar
    final Runnable mUpdateResults = new Runnable() {
        // Phases 0 and 2 show the running percentage; phases 1 and 3, and the initial -1, draw the
        // bar full.
        public void run() {
            if (curTask==0)
                m_progressBar.setProgress(percent_done);
            else if (curTask==2)
                m_progressBar.setProgress(percent_done);
            else {
                m_progressBar.setProgress(100);}
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {}
        // Published before the views and listeners are set up, so callbacks fired during setup
        // already find this instance.
        it=this;
        // The layout, and every view below, is looked up by resource name through MyU at run time.
        setContentView(MyU.gl(this, "zastavka_get_ip"));
        //--------------------------------
        Start.add_overView_notification_bottom(this, false);
        //--------------------------------
        Intent i = getIntent();
        // A data string equal to the first resource gives mode 0, one equal to the second gives
        // mode 2, and any other non-null string gives 1; with no intent data the mode keeps
        // whatever value Vars already holds.
        if (i != null) {
            st_data_from_intent = i.getDataString();
            if (st_data_from_intent != null) {
                if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_remote_access_test_inet")))
                    Vars.remote_access_mode=0;
                else if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_remote_access_test_wifi")))
                    Vars.remote_access_mode=2;
                else
                    Vars.remote_access_mode=1;
            }
        }
        //----------------------------------
        TextView lab_name_contact =(TextView) MyU.gv(this, "lab_name_contact");
        if (lab_name_contact!=null)
            lab_name_contact.setTextColor(Color.BLACK);
        Button id_title =(Button) MyU.gv(this, "id_title");
        if (id_title!=null) {
            id_title.setTextColor(Color.BLACK);
            id_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call_help();
                }
            });
        }
        //-------------------------------------
        m_progressBar = (ProgressBar) MyU.gv(this, "ex_progress_bar");
        // Kept hidden until a phase that shows progress (0 or 2) makes it visible.
        m_progressBar.setVisibility(View.INVISIBLE);

        gettingIP_button = (Button) MyU.gv(this, "gettingIP_button");
        gettingIP_button.setTextColor(Color.WHITE);
        gettingIP_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StartConnect_to_www_norneno_com();
            }
        });
        //-------------------------------------
        scan_lan=(Button) MyU.gv(this, "scan_lan");
        if ( scan_lan!=null) {
            scan_lan.setTextColor(Color.BLACK);
            scan_lan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Command 0 is stored in Vars by scan_LAN before the scan page opens.
                    scan_LAN(it, 0);
                }
            });
        }
        //-------------------------------------
        tv_after_found_Socket_server = (TextView) MyU.gv(this, "after_found_Socket_server");
        tv_after_found_Socket_server2 = (TextView) MyU.gv(this, "after_found_Socket_server2");
        tv_Socket_server = (TextView) MyU.gv(this, "Socket_server");
        tv_after_found_Socket_server_recom=(TextView) MyU.gv(this, "after_found_Socket_server_recom");
        server_edit_Layout=(RelativeLayout) MyU.gv(this, "id_server_edit_Layout7");
        layout_after_found_Socket_server=(RelativeLayout) MyU.gv(this, "layout_after_found_Socket_server");
        // If the lookup fails, the field stays null; every later use checks for null first.
        try {
            imageView_connect_to_socket = (ImageView) MyU.gv(this, "imageView_connect_to_socket");
        } catch (Exception e) {}
        //--------------------------------------
        ed_id_server_getIP = (EditText) MyU.gv(this, "id_server_getIP");
        ed_id_server_getIP.setEnabled(true);
        // fill_cur_IPSend has to run before the text is set, so a required hotspot already shows
        // the hotspot address; mode 0 shows the saved server id instead.
        fill_cur_IPSend();
        ed_id_server_getIP.setText(Vars.remote_access_mode==0 ? Vars.id_server : Vars.cur_IPSend);
        ed_id_server_getIP.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The returned flag tells the platform whether the key was consumed.
                boolean res=on_Key(keyCode, event);
                return res;
            }
        });
        //=========== begin run ===============
        Show_controls(0);
        Show_controls(1);
        start_stop_timer(false);
        switch_layout(true);

        // On a hotspot path, the first check runs 50 ms later on the main handler, after onCreate
        // has returned; with the flag false, a device on another network is sent to the LAN scan.
        if (is_conn_to_hotspot()) {
            it_after_lan_scanning=false;
            mHandler.postDelayed(scan_LAN_hotspot_runn, 50);
        }
    }

    /* Key handler of the server address field: saves the typed address */
    private boolean on_Key(int keyCode, KeyEvent event) {
        boolean res=false;
        // Only the key-down event of Enter, Escape or D-pad center is consumed; other keys and
        // key-up events return false and keep their default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_ESCAPE:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    res=true;
                    // Any failure while saving is swallowed, and the key still counts as consumed.
                    try {
                        get_ip_addr_remote_server(true);
                    }
                    catch (Exception e) {}
                    break;
            }
        }
        return res;
    }

    /**
     * Saves the field text as the remote server address and can show it in a toast. In mode 0 the
     * text is saved as the server id instead.
     */
    private void get_ip_addr_remote_server(boolean show_ip) {
        String new_stroka=ed_id_server_getIP.getText().toString();
        String st_warning="IP = " + new_stroka;
        // Only mode 0 stores the text as the server id; modes 1 and 2 both store it as the remote
        // address under its own preference key.
        if (Vars.remote_access_mode==0) {
            Vars.id_server=new_stroka;
            MyU.Save_preferences("id_server", Vars.id_server);
            st_warning=MyU.gs(this, "id_serverNumber")+" = " + Vars.id_server;
        }
        else {
            Vars.ip_addr_remote_server=new_stroka;
            MyU.Save_preferences("ip_addr_remote_server", new_stroka);
        }
        //---------------show toast-----------------------------------
        if (show_ip)
            Show_toast(st_warning, Toast.LENGTH_SHORT);
    }

    /**
     * Posted once from onCreate and then on every tick of timer_hotspot; it reads the flag when it
     * runs, so each tick sees the current state.
     */
    final Runnable scan_LAN_hotspot_runn = new Runnable() {
        public void run() {
            try_connect_to_hotspot(it_after_lan_scanning);
        }
    };

    private boolean is_conn_to_hotspot() {
        // Values 1 and 2 of this Vars field both mean a hotspot connection is needed; any other
        // value skips the hotspot path.
        boolean yes_need_conn_hot_spot=(Vars.who_is_remote_access_mode_via_LOCAL_NET==1 ||
                Vars.who_is_remote_access_mode_via_LOCAL_NET==2);
        return yes_need_conn_hot_spot;
    }

    private void try_connect_to_hotspot(boolean after_lan_scanning) {
        WifiInfo wifiInfo =MyU.check_wifi_name(this, true);
        // No wifi info yet means nothing is done now; the next tick, if the timer runs, checks
        // again.
        if (wifiInfo==null)
            return;//--> wait
        String active_SSID_name= wifiInfo.getSSID();
        boolean yes_connected_to_my_hotspot=MyU.check_ssid_is_my_hotspot(active_SSID_name, Vars.name_my_hotspot);
        if (!yes_connected_to_my_hotspot) {
            // Before the scan has reported back, a device on another network opens the LAN scan
            // with command 2 and disables the buttons; afterwards the tick just waits for the next
            // one.
            if (!after_lan_scanning) {
                scan_LAN(this, 2);
                setcontrols__hotspot(false);
            }
        }
        else {
            //------ we are connected to my hot spot! ---------
            start_stop_timer_hotspot(false);
            do_StartConnect_to_www_norneno_com(500);
        }
    }
    //-----------------------------------------------
    private void setcontrols__hotspot(boolean enabled) {
        if (scan_lan != null)
            scan_lan.setEnabled(enabled);
        if (gettingIP_button != null)
            gettingIP_button.setEnabled(enabled);
        // The disabled state shows the "start connect" text and the enabled state the "wait
        // connect" text, each followed by the same fixed network name.
        String text=MyU.gs(this, "start_connect_hot_spot") + " " + "realvisorAP";
        if (enabled)
            text=MyU.gs(this, "waite_connect_hot_spot") + " " + "realvisorAP";
        if (tv_Socket_server!=null)
            tv_Socket_server.setText(text);
    }
    //-----------------------------------------------
    public void when_finish_connect_hotspot() {
        // Marks the scan as done so that ticks stop reopening it, re-enables the controls and
        // polls every 1200 ms until try_connect_to_hotspot sees the hotspot SSID.
        it_after_lan_scanning=true;
        setcontrols__hotspot(true);
        start_stop_timer_hotspot(true);
    }
    //--------- start connection to the server ---------
    public void do_StartConnect_to_www_norneno_com(int delay_ms) {
        Runnable runn=new Runnable() {
            public void run() {
                StartConnect_to_www_norneno_com();
            }
        };
        //--- give a time to start connect to hotspot ---
        if (!MyU.now_mirrow_mission())
            mHandler.postDelayed(runn, delay_ms);
    }
    //==============================================================
    private void fill_cur_IPSend() {
        // The default target is the saved remote address; a required hotspot replaces it with the
        // constant hotspot address.
        Vars.cur_IPSend = Vars.ip_addr_remote_server;
        //------- put IP hot spot ------------------
        if (is_conn_to_hotspot())
            Vars.cur_IPSend=Consts.my_hot_spot_ipaddr;
    }

    //=================================================
    private void read_ed_id_server_getIP() {
        String new_stroka=ed_id_server_getIP.getText().toString();
        String st_warning="";
        // The split is the reverse of get_ip_addr_remote_server: only mode 1 stores an address,
        // while modes 0 and 2 store the text as the server id; a toast is always shown.
        if (Vars.remote_access_mode==1) {
            Vars.ip_addr_remote_server=new_stroka;
            MyU.Save_preferences("ip_addr_remote_server", new_stroka);
            st_warning="IP = " + new_stroka;
        }
        else {
            Vars.id_server=new_stroka;
            MyU.Save_preferences("id_server", Vars.id_server);
            st_warning=MyU.gs(this, "id_serverNumber")+" = " + Vars.id_server;
        }
        //---------------show toast-----------------------------------
        Show_toast(st_warning, Toast.LENGTH_SHORT);
    }
    //=================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MyU.gmenu(this, "get__ip_"), menu);
        // The help item carries an intent for HelpActivity, yet onOptionsItemSelected also opens
        // the help file for any item.
        MenuItem help_item=menu.findItem(MyU.gid(this, "action_help"));
        Intent intent = new Intent(this, HelpActivity.class);
        help_item.setIntent(intent);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item, help or not, opens the help file, and returning true marks it
        // handled.
        super.onOptionsItemSelected(item);
        call_help();

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        cn_enter_to_activity++;
    }

    //----------------------------------------------------------------
    public void StartConnect_to_www_norneno_com() {
        // Failures in data preparation, including a null Start.it, are swallowed so that the
        // connect attempt still goes ahead.
        try {
            Start.it.alarmObj.prep_all_data();
        } catch (Exception e) {}
        connect_to_server();
    }

    /**
     * Phases: 0 resets before a request (bar at 0 and visible, texts cleared, results hidden,
     * button disabled), 1 is idle (bar full and hidden), 2 starts a socket open (bar from 0), and
     * 3 ends it (result layout shown). Any other value only updates curTask.
     */
    private void Show_controls(int task) {
        curTask=task;
        if (task == 0) {
            String st_warning = MyU.gs(this, "GetIP_text");
            setTitle(st_warning);
            if (tv_after_found_Socket_server != null)
                tv_after_found_Socket_server.setText("");
            if (tv_after_found_Socket_server2 != null)
                tv_after_found_Socket_server2.setText("");
            tv_Socket_server.setText("");
            percent_done=0;
            // The bar update is posted, not applied directly, so it runs after this method
            // returns, in queue order with the timer's posts.
            mHandler.post(mUpdateResults);
            m_progressBar.setVisibility(View.VISIBLE);
            switch_layout(false);

            if (tv_after_found_Socket_server_recom != null)
                tv_after_found_Socket_server_recom.setVisibility(View.INVISIBLE);
            if (browser_after_found_Socket_server_recom != null)
                browser_after_found_Socket_server_recom.setVisibility(View.INVISIBLE);
            if (imageView_connect_to_socket != null)
                imageView_connect_to_socket.setVisibility(View.INVISIBLE);
            layout_after_found_Socket_server.setVisibility(View.INVISIBLE);
        } else if (task == 1) {
            percent_done=100;
            mHandler.post(mUpdateResults);
            m_progressBar.setVisibility(View.INVISIBLE);
            tv_Socket_server.setVisibility(View.VISIBLE);
        } else if (task == 2) {//-- start open socket --
            percent_done=0;
            mHandler.post(mUpdateResults);
            m_progressBar.setVisibility(View.VISIBLE);
        } else if (task == 3) {
            percent_done=100;
            mHandler.post(mUpdateResults);
            layout_after_found_Socket_server.setVisibility(View.VISIBLE);
            m_progressBar.setVisibility(View.INVISIBLE);
        }
    }

    //======== animation edit =======================
    private void make_animation() {
        try {
            Animation an = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));
            if (ed_id_server_getIP != null)
                ed_id_server_getIP.startAnimation(an);
        } catch (Exception e) {
        }
    }

    private void make_animation_image() {
        try {
            Animation an = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_socket"));
            if (imageView_connect_to_socket != null)
                imageView_connect_to_socket.startAnimation(an);
        } catch (Exception e) {}
    }
    //============================================================
    private void switch_layout(boolean enable_edit_Layout) {
        String resid;
        boolean clickable;
        // When enabled, the button shows the idle label and takes clicks; when disabled, it shows
        // the in-progress label and ignores them.
        if (enable_edit_Layout) {
            clickable=true;
            resid=MyU.gs(this, "gettingIP_button");
        }
        else {
            clickable=false;
            resid=MyU.gs(this, "gettingIP");
        }
        gettingIP_button.setText(resid);
        gettingIP_button.setClickable(clickable);
        gettingIP_button.setEnabled(clickable);
        gettingIP_button.getMeasuredHeight();
    }
    //================================================================
    private void need_input_id_ot_ip() {
        // Returns to idle, stops the sweep, shows a prompt that fits the mode, re-enables the
        // button and plays the edit field animation to draw the eye to the input.
        Show_controls(0);
        Show_controls(1);
        start_stop_timer(false);
        String st_warning="";
        String st_warning2="";
        if (Vars.remote_access_mode==0) {
            st_warning=MyU.gs(this, "idnumber_summary1");
            st_warning2=MyU.gs(this, "idnumber_summary");
        }
        else if (Vars.remote_access_mode==1) {
            st_warning=MyU.gs(this, "ip_localnetwork_summary1");
            st_warning2=MyU.gs(this, "ip_server_no_exists");
        }
        else {
            st_warning=MyU.gs(this, "ip_wifi_summary1");
            st_warning2="";
        }
        //------------------
        st_warning=st_warning + ".\n";
        st_warning=st_warning + st_warning2;
        //----------------------------
        MyU.Show_tv(tv_Socket_server, st_warning, Color.BLACK);
        switch_layout(true);
        make_animation();
    }
    //============================================================
// Connect to server
//============================================================
    private void connect_to_server() {
        String cur_password = "";
        //-------------------------------------
        get_ip_addr_remote_server(false);
        //-------------------------------------
        if (Vars.remote_access_mode==1) {
            // The stored port string is parsed here; a non-numeric value makes parseInt throw, and
            // this method does not catch it.
            Vars.cur_portSend=Integer.parseInt(Vars.port_remote_server);
            fill_cur_IPSend();
        }
        //-----------------------------------------------------------------
        String st_hint= MyU.gs(this, "id_server_getIP_localnetwork");
        ed_id_server_getIP.setHint(st_hint);
        //---------------------------------------
        String cur_IPSend_tmp=Vars.cur_IPSend;
        String stroka = MyU.gs(this, "warning_id_server");
        if (Vars.remote_access_mode==1) { //via local net
            String stroka_title="";
            // When the device's own wifi address is available, it is added as a "my" line so the
            // user sees both ends of the link.
            boolean yes_wifi=Start.it.alarmObj.get_Ip_Addr_wifi();
            String my_IP="";
            if (yes_wifi)
                my_IP="\nIP = " + Vars.IpAddr_wifi + "   (" + MyU.gs(this, "my") + ")";
            boolean ip_server_no_exists;
            // An empty or blank target (per MyU.Str_is_empty) switches to the "no server" message;
            // otherwise the line reads "\n IP = <address>  (server)".
            if (Vars.cur_IPSend.equalsIgnoreCase("") ||
                MyU.Str_is_empty(Vars.cur_IPSend))
                ip_server_no_exists=true;
            else
                ip_server_no_exists=false;
            if (ip_server_no_exists)
                stroka = MyU.gs(this, "ip_server_no_exists");
            else
                stroka = "\n IP = " + Vars.cur_IPSend + "  (" + MyU.gs(this, "server") + ")";

            if (!MyU.Str_is_empty(stroka_title))
                stroka_title=stroka_title + ". ";
            stroka=stroka_title + stroka + my_IP;
        }
        else if (Vars.remote_access_mode==2) {
            //-------- use wifi direct --------------
            Vars.cur_portSend=Integer.parseInt(Vars.my_server_port_wifidirect);
            // Mode 2 ignores the typed text and always uses the stored wifi direct address and
            // port.
            Vars.cur_IPSend=Vars.ip_addr_remote_server_wifi_direct;
            stroka = MyU.gs(this, "warning_id_server_wifi_direct") + "\n" + "IP = " + Vars.cur_IPSend;
            st_hint= MyU.gs(this, "id_server_getIP_localnetwork");
            ed_id_server_getIP.setHint(st_hint);
        }
        //---------------------------------------
        if (warning_id_server!=null)
            warning_id_server.setText(stroka);
        ed_id_server_getIP.setText(Vars.cur_IPSend);
        gettingIP_button.setEnabled(false);
        if (Vars.remote_access_mode==2) {//HOTSPOT or wifi
            // A loopback or empty target means no peer is known, so the user is prompted instead
            // of opening a socket.
            if (Vars.cur_IPSend.equalsIgnoreCase("127.0.0.1") ||
                Vars.cur_IPSend.equalsIgnoreCase("")) {
                need_input_id_ot_ip();
                return;
            }
            gettingIP_button.setEnabled(true);
            Show_controls(0);
            Show_controls(1);
            switch_layout(true);
            start_stop_timer(false);
            Notify_IP_addr_sucsess();
            start_try_open_socket();
        }
        else if (Vars.remote_access_mode==1) {//via local net
            ed_id_server_getIP.setText(Vars.cur_IPSend);
            Show_controls(0);
            Show_controls(1);
            switch_layout(true);
            // Mode 1 only connects when the target is non-empty and differs from
            // Vars.IpAddr_wifi2; otherwise the user is prompted.
            if (!Vars.cur_IPSend.equalsIgnoreCase("") &&
                !Vars.cur_IPSend.equalsIgnoreCase("") &&
                !Vars.cur_IPSend.equalsIgnoreCase(Vars.IpAddr_wifi2)) {
                start_stop_timer(false);
                Notify_IP_addr_sucsess();
                start_try_open_socket();
            }
            else
                need_input_id_ot_ip();
        } else {
            String wrk_id = MyU.gs(this, "id_server_getIP_localnetwork");
            st_hint = wrk_id;
            ed_id_server_getIP.setHint(st_hint);
            //---------------------------------
            Vars.id_server = Vars.id_server.trim();
            // "0", an empty string or the fixed literal "012345678" count as no id, so the user is
            // prompted and nothing is sent.
            if (Vars.id_server.equalsIgnoreCase("0") ||
                    Vars.id_server.equalsIgnoreCase("") || Vars.id_server.equalsIgnoreCase("012345678")) {
                need_input_id_ot_ip();
                return;
            }
            ed_id_server_getIP.setText(Vars.id_server);
            // Phase 0 with the sweep running animates the bar while the lookup is in progress;
            // Process_reply_from_MySQL stops both.
            Show_controls(0);
            start_stop_timer(true);
            // Sends the id with an empty password, this activity and mHandler_postUrl to the
            // request object.
            Vars.callreq.get_reply_from_MySQL(Vars.id_server, cur_password, this, null, 0, mHandler_postUrl, 0, 1);
        }
    }
    //====================================================
    private void start_stop_timer(boolean yes_start) {
        try {
            if (yes_start) {
                // Every 300 ms, the timer thread turns elapsed time into a share of a 3000 ms
                // sweep (4000 ms in mode 0). For example, 1500 ms in mode 1 gives 100*1500/3000 =
                // 50, and at 3000 ms the value 100 is above 99, so it wraps to 0 and the sweep
                // restarts.
                starttime = System.currentTimeMillis();
                timer_waite = new Timer();
                timer_waite.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        long cur_tick = System.currentTimeMillis();
                        long msec = cur_tick - starttime;
                        int waite_time_ms=3000;
                        if (Vars.remote_access_mode==0)
                            waite_time_ms=4000;
                        // The product is worked out in long before the cast, so large elapsed
                        // times do not overflow int arithmetic.
                        percent_done = (int) ((100 * msec) / waite_time_ms);
                        if (percent_done > 99) {
                            percent_done = 0;
                            starttime = cur_tick;
                        }
                        mHandler.post(mUpdateResults);
                    }
                }, 0, 300);
            } else {
                // Cancel stops further runs; nulling the field makes a second stop call do
                // nothing.
                if (timer_waite != null) {
                    timer_waite.cancel();
                    timer_waite = null;
                }
            }
        } catch (Exception e) {
        }
    }
    //----------------------------------------------------------------
    public void Process_reply_from_MySQL() {
        // Whatever the outcome, the screen returns to idle and the sweep stops before the reply is
        // handled.
        Show_controls(1);
        start_stop_timer(false);
        //------------------
        Vars.callreq.process_response();
        if (Vars.callreq.result == false) {
            // On failure, alarmObj turns the raw response text into the message shown to the user.
            String res = call_request_MySQL.out_response;
            res = Start.it.alarmObj.what_message_after_connect_to_server(this, res);
            MyU.Show_tv(tv_Socket_server, res, Color.BLACK);
            switch_layout(true);
            make_animation();
        } else {
            //----------------- get socket address ------------------------
            Vars.cur_IPSend = call_request_MySQL.cur_IPSend;
            Vars.cur_portSend = call_request_MySQL.cur_portSend;
            // Ports below 3000 are replaced by 7000 with a toast; for example, a reply port of 80
            // leads to a connect on 7000.
            if (Vars.cur_portSend < 3000) {
                String st_warning = MyU.gs(this, "mess_NUMBERSOCKETPORT_was_unlegal");
                Vars.cur_portSend = 7000;
                Show_toast(st_warning, Toast.LENGTH_SHORT);
            }
            //--------------------------------------------------------------
            Notify_IP_addr_sucsess();
            start_try_open_socket();
        }
    }
    //=========================================
    public void start_try_open_socket() {
        String stroka = MyU.gs(this, "Socket_server") + "  " + Vars.cur_portSend + " ";
        if (tv_after_found_Socket_server != null)
            MyU.Show_tv(tv_after_found_Socket_server, stroka, Color.BLACK);
        Show_controls(2);
        start_stop_timer(true);
        // Mode 0 passes a timeout of 0 to do_open; the other modes pass 3000 ms.
        int timeout_ms=3000;
        if (Vars.remote_access_mode == 0)
            timeout_ms=0;
        String st_warning = MyU.gs(this, "start_connect_to") + " " + Vars.cur_IPSend;
        // On a hotspot path the "connecting to" toast is not shown.
        if (!is_conn_to_hotspot())
            MyU.Show_toast(getApplicationContext(), st_warning, Toast.LENGTH_SHORT);
        // Callback_after_opening_socket later reads OpenSocket.result, where 1 means the socket
        // did not open.
        Vars.openSocket.do_open(Vars.cur_IPSend, Vars.cur_portSend, this, null, 1, timeout_ms);
    }

    public void Callback_after_opening_socket() {
        Show_controls(3);
        start_stop_timer(false);
        // With value 2, the socket result is inverted (1 becomes 0 and anything else becomes 1)
        // and handed to Start, and this screen finishes without launching the viewer.
        if (Vars.who_is_remote_access_mode_via_LOCAL_NET==2) {
            int result_conn_hotspot=1;
            if (OpenSocket.result==1)
                result_conn_hotspot=0;
            callback_from_conn_to_hotspot_runn(result_conn_hotspot);
            return;
        }
        //----------------------------------------
        if (OpenSocket.result == 1) {
            Notify_socket_no_open();
        } else {//---------------- OK -----------
            start_stop_timer_hotspot(false);
            Start_GameView_Screen(this);
        }
    }

    //=======================================================================
    private void Notify_socket_no_open() {
        // The port sits between two message parts; mode 1 replaces the whole text with a single
        // local network message.
        String st1 = "  " + Vars.cur_portSend + "  ";
        String st_warning = MyU.gs(this, "mess_SOCKET_not_opened") + st1 +
                MyU.gs(this, "mess_SOCKET_not_opened2");
        if (Vars.remote_access_mode==1) //via local net
            st_warning=MyU.gs(this, "mess_SOCKET_not_opened_local_net");
        if (tv_after_found_Socket_server!=null)
            MyU.Show_tv(tv_after_found_Socket_server, st_warning, Color.BLACK);
        //--------------------------
        String st_warning2;
        // Mode 0 gets the internet wording; modes 1 and 2 get the local network wording.
        if (Vars.remote_access_mode==0) {
            st_warning = MyU.gs(this, "mess_SOCKET_not_opened3");
            st_warning2 = MyU.gs(this, "problem_no_socket_open");
        } else {
            st_warning = MyU.gs(this, "mess_SOCKET_not_opened3_localnetwork");
            st_warning2 = MyU.gs(this, "problem_no_socket_open_localnetwork");
        }
        if (tv_after_found_Socket_server_recom!=null) {
            tv_after_found_Socket_server_recom.setText(st_warning2);
        }
        //---------------------------------------
        if (tv_after_found_Socket_server2!=null)
            MyU.Show_tv(tv_after_found_Socket_server2, st_warning, Color.BLACK);
        if (imageView_connect_to_socket!=null)
            imageView_connect_to_socket.setVisibility(View.VISIBLE);
        make_animation_image();
        if (tv_after_found_Socket_server_recom!=null)
            tv_after_found_Socket_server_recom.setVisibility(View.VISIBLE);
        if (browser_after_found_Socket_server_recom!=null)
            browser_after_found_Socket_server_recom.setVisibility(View.VISIBLE);
        switch_layout(true);
    }

    //===================================================================
    public void Show_toast(CharSequence text, int duration) {
        Context context = getApplicationContext();
        final Toast toast = Toast.makeText(context, text, duration);
        // The custom row with icon and text is built inside try; if any step fails, the toast
        // keeps its default view with the same text.
        try {
            LinearLayout llToast = new LinearLayout(this);
            llToast.setOrientation(LinearLayout.HORIZONTAL);
            llToast.setBackgroundColor(Color.WHITE);
            ImageView ivToast = new ImageView(this);
            ivToast.setImageResource(MyU.gd(this, "icon"));
            llToast.addView(ivToast);
            TextView tvToast = new TextView(this);
            tvToast.setTextColor(Color.BLACK);
            tvToast.setText(text);
            llToast.addView(tvToast);
            toast.setView(llToast);
        } catch (Exception e) {
        }
        // The toast sits at the top right, and the app icon is shown beside the text if that icon
        // can be loaded.
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
        toast.show();
    }
    //==============================================================
    private void Notify_IP_addr_sucsess() {
        String wrk1 = MyU.gs(this, "welcome_normal");
        String wrk_ip = MyU.gs(this, "ip_addr_server");
        String wrk_port = MyU.gs(this, "port_server");
        // Builds three lines joined by "\r\n": the welcome text, the server address and the port.
        String res = wrk1 + "\r\n" + wrk_ip + " " + Vars.cur_IPSend +
                "\r\n" + wrk_port + " " + Vars.cur_portSend;
        MyU.Show_tv(tv_Socket_server, res, Color.BLACK);
    }

    private void call_help() {
        MyU.call_help(this, MyU.gs(this, "help_remoteaccess_file"));
    }

    @Override
    public void onDestroy() {
        // Both timers stop before it is cleared, so no tick posts work to a destroyed screen;
        // stopping the hotspot timer also closes the scan page if it is open.
        start_stop_timer(false);
        start_stop_timer_hotspot(false);
        it = null;
        super.onDestroy();
    }

    //------------------------------------------------------------
    public void callback_from_conn_to_hotspot_runn(int result) {
        // Start.it may be null, in which case the result is dropped, but this screen still
        // finishes.
        if (Start.it!=null)
            Start.it.callback_from_conn_to_hotspot_runn(result);
        finish();
    }

    public static void Start_GameView_Screen(Context context) {
        // Clears this Vars flag on every call, even when the launch below is skipped.
        Vars.APP_REVIZOR_FOR_SERVER_AS_CLIENT_forced=false;
        MainPageActivity it_Main = MainPageActivity.it;
        long tick = System.currentTimeMillis();
        long dt = tick - Vars.last_Start_download_webcam;
        // The launch runs only the first time or when more than 5000 ms have passed since the last
        // one; for example, a second call 2000 ms after the first does nothing.
        boolean yes_start_camera = (Vars.last_Start_download_webcam == 0 || dt > 5000);
        if (yes_start_camera) { //--- avoid of 2 activity at a time!
            Vars.last_Start_download_webcam = tick;
            Start_download_webcam(context, 1);
        }
    }

    public static void Start_download_webcam(Context context, int what_app) {
        // Resets display_live_camera to 0 before launching; the "sender" extra carries what_app,
        // which is 1 when called from Start_GameView_Screen.
        Vars.display_live_camera = 0;
        Intent intent = new Intent();
        intent.setClass(context, MainPageActivity.class);
        intent.putExtra("sender", what_app);
        context.startActivity(intent);
        //---- kill old activity ------
        try {
            // The live instance of this screen is finished after the new activity has been
            // requested; any exception is ignored.
            if (it!=null)
                it.finish();
        } catch (Exception e) {
        }
    }

    public static void scan_LAN(Context context, int comand) {
        // The command is stored in Vars before the scan page opens: 0 from the scan button, 2 from
        // the hotspot check.
        Vars.cur_Get_addr_netcam_Activity_command=comand;
        MyU.Call_page(context, Get_addr_netcam_Activity.class, null, null, null);
    }
    //================= find LAN and hot spot ========================
    private void start_stop_timer_hotspot(boolean yes_start) {
        try {
            if (yes_start) {
                // First run at once (delay 0), then every 1200 ms; the task runs on the timer
                // thread, so it only posts the check to the main handler.
                timer_hotspot = new Timer();
                timer_hotspot.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        mHandler.post(scan_LAN_hotspot_runn);
                    }
                }, 0, 1200);
            } else {
                if (timer_hotspot != null) {
                    timer_hotspot.cancel();
                    timer_hotspot = null;
                }
                //-----------------------------------------------
                if (Get_addr_netcam_Activity.it!=null)
                    Get_addr_netcam_Activity.it.finish();
            }
        } catch (Exception e) {
        }

    }
}
