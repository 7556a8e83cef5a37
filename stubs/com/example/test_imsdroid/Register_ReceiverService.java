// Stand-in for the SIP video-call engine (a service with native media that can't be had here).
// It carries calls and text messages between engines of this one process: each engine registers
// under the app's SIP address (Vars.my_sip_addr) when it is created, and a static registry keyed
// by that address stands for the SIP server. No audio or video flows; a session's video view is blank.
// The app of this process is the end whose address is Vars.my_sip_addr: only that engine serves the
// app's commands and reports to the app; the other ends' apps are not here, so their reports are dropped.
//
// App -> engine: broadcast Consts.Receiver_sip_engine_service_ACTION2 (MyU.publish_postmess keys):
//   85/101 call st_param (first word; 101 also sends st_param3 as a text once connected),
//   86 hang up, 90 send text st_param3 to st_param, 95 report the registration again.
// Engine -> app: the same keys on Consts.Receiver_sip_engine_service_ACTION, who_sender
// Consts.SENDER_service_sip_engine (5); st_param3 is always the address of the engine that reports:
//   71 registration: param 1 ok / 0 no address, st_param = own address;
//   77 outgoing call, 99 incoming call (remote_phone_EARLY_MEDIA = caller), 72 call connected,
//   73 call ended: st_param = session id (for get_session_from_id), st_param2 = remote address;
//   116 remote address not registered (or already in a call): st_param2 = that address;
//   89 incoming text: st_param = text, st_param2 = sender address.
// At the end of a call the call screen also gets code 2 on Consts.Receiver_Activity_sip_client_ACTION.
package com.example.test_imsdroid;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.realvisor4.MyU;

import java.util.HashMap;

public class Register_ReceiverService extends Service {

    public static String remote_phone_EARLY_MEDIA = null;

    public static class NgnCameraProducer {
        public static String VPN_IP_Addr_realvisor = null;
    }

    /** One end of a call. */
    public static class NgnAVSession {
        final long id;
        final String remote_addr;
        final Register_ReceiverService engine;
        NgnAVSession peer = null;

        NgnAVSession(long id, String remote_addr, Register_ReceiverService engine) {
            this.id = id;
            this.remote_addr = remote_addr;
            this.engine = engine;
        }

        /** The remote video: a blank view, since no media flows. */
        public View startVideoConsumerPreview() {
            return new View(engine);
        }
    }

    static final HashMap<String, Register_ReceiverService> engines = new HashMap<String, Register_ReceiverService>();
    static final HashMap<Long, NgnAVSession> sessions = new HashMap<Long, NgnAVSession>();
    static long last_session_id = 0;

    String my_sip_addr = "";
    NgnAVSession cur_session = null;
    private BroadcastReceiver receiver = null;

    public static synchronized NgnAVSession get_session_from_id(long id) {
        return sessions.get(id);
    }

    /** "sip:User@host.info name" -> "user@host.info" */
    static String norm(String addr) {
        String s = (addr == null) ? "" : addr.trim().toLowerCase();
        if (s.startsWith("sip:")) s = s.substring(4);
        int sp = s.indexOf(' ');
        return (sp < 0) ? s : s.substring(0, sp);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                if (b != null && is_app_engine()) on_command(b);
            }
        };
        IntentFilter filter = new IntentFilter(Consts.Receiver_sip_engine_service_ACTION2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, filter);
        my_sip_addr = norm(Vars.my_sip_addr);
        synchronized (Register_ReceiverService.class) {
            if (my_sip_addr.length() > 0) engines.put(my_sip_addr, this);
        }
        post_registered();
    }

    @Override
    public void onDestroy() {
        hang_up();
        synchronized (Register_ReceiverService.class) {
            if (engines.get(my_sip_addr) == this) engines.remove(my_sip_addr);
        }
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void on_command(Bundle b) {
        int code = b.getInt("broadcast_code_message");
        String st_param = b.getString("broadcast_st_param");
        String st_param3 = b.getString("broadcast_st_param3");
        switch (code) {
            case Consts.make_sip_call_message:
            case 101:
                call(norm(st_param), (code == 101) ? st_param3 : null);
                break;
            case Consts.make_sip_Hang_message:
                hang_up();
                break;
            case Consts.sip_SEND_Chart_message:
                send_text(norm(st_param), st_param3);
                break;
            case Consts.check_sip_is_registered_message:
                post_registered();
                break;
            default:
                break;
        }
    }

    /** True while this engine is the one of the app in this process. */
    boolean is_app_engine() {
        return my_sip_addr.length() > 0 && my_sip_addr.equals(norm(Vars.my_sip_addr));
    }

    private static synchronized Register_ReceiverService find(String addr) {
        return engines.get(addr);
    }

    private static synchronized NgnAVSession new_session(String remote_addr, Register_ReceiverService engine) {
        NgnAVSession s = new NgnAVSession(++last_session_id, remote_addr, engine);
        sessions.put(s.id, s);
        engine.cur_session = s;
        return s;
    }

    /** The called engine answers at once, unless it is already in a call. */
    void call(String dst, String text_when_connected) {
        hang_up();
        NgnAVSession mine = new_session(dst, this);
        post(Consts.outgoing_call_sip_message, 0, "" + mine.id, dst);
        Register_ReceiverService callee = find(dst);
        if (callee == null || callee == this || callee.cur_session != null) {
            end(mine);
            post(Consts.message_sip_contact_is_offline, 0, "", dst);
            return;
        }
        NgnAVSession theirs = new_session(my_sip_addr, callee);
        mine.peer = theirs;
        theirs.peer = mine;
        remote_phone_EARLY_MEDIA = my_sip_addr;
        callee.post(Consts.my_sip_INCOMING_media_message, 0, "" + theirs.id, my_sip_addr);
        post(Consts.my_sip_start_media_message, 0, "" + mine.id, dst);
        callee.post(Consts.my_sip_start_media_message, 0, "" + theirs.id, my_sip_addr);
        if (!MyU.Str_is_empty(text_when_connected)) send_text(dst, text_when_connected);
    }

    /** Ends this engine's call at both ends. */
    void hang_up() {
        NgnAVSession s = cur_session;
        if (s == null) return;
        NgnAVSession peer = s.peer;
        end(s);
        if (peer != null) end(peer);
    }

    private static void end(NgnAVSession s) {
        synchronized (Register_ReceiverService.class) {
            if (sessions.remove(s.id) == null) return;
            if (s.engine.cur_session == s) s.engine.cur_session = null;
        }
        if (s.peer == null) return;
        s.engine.post(Consts.my_sip_TERMINATE_media_message, 0, "" + s.id, s.remote_addr);
        if (s.engine.is_app_engine()) MyU.publish_postmess(Consts.Receiver_Activity_sip_client_ACTION, s.engine, Consts.SENDER_service_sip_engine,
                2, 0, 0, 0, 0, 0, 0, "" + s.id, s.remote_addr, s.engine.my_sip_addr);
    }

    void send_text(String dst, String text) {
        Register_ReceiverService to = find(dst);
        if (to == null) post(Consts.message_sip_contact_is_offline, 0, "", dst);
        else to.post(Consts.sip_INCOMING_Chart_message, 0, text, my_sip_addr);
    }

    void post_registered() {
        post(Consts.my_sip_registered_message, (my_sip_addr.length() > 0) ? 1 : 0, my_sip_addr, "");
    }

    void post(int code, int param, String st_param, String st_param2) {
        if (my_sip_addr.length() > 0 && !is_app_engine()) return;
        MyU.publish_postmess(Consts.Receiver_sip_engine_service_ACTION, this, Consts.SENDER_service_sip_engine,
                code, param, 0, 0, 0, 0, 0, st_param, st_param2, my_sip_addr);
    }
}
