package com.norneno.realvisor4;

import android.app.Activity;
import android.os.Handler;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

import java.net.URLEncoder;

/**
 * Finds a server phone's address from its server id on the vendor's look-up server, through PostURL.
 *
 * Request:  GET <base>get_ip.php?id_server=<id>&password=<password>&type=<type_request>
 *           <base> is Consts.external_www_server when set, else Consts.Mysite.
 * Reply:    one line of plain text, "<ip>:<port>" (or "<ip> <port>") for a registered server phone,
 *           else an error word such as Consts.BAD_PASSWORD or Consts.NO_SERVER_WORKING.
 * PostURL itself gives Consts.NO_EXIST_INTERNET or Consts.NO_REPLY_FROM_CORPORATIVE_SERVER_NORNENO
 * when the server can't be reached or doesn't answer 200.
 */
public class call_request_MySQL {
    public boolean result = false;
    public static String out_response = "";
    public static String cur_IPSend = "";
    public static int cur_portSend = 0;
    PostURL postURL = null;

    /**
     * Sends the look-up; the reply comes back as PostURL reports it (for Get_IP: AsyncUpdate_UI
     * mode 0, then process_response).
     */
    public void get_reply_from_MySQL(String id_server, String password, Activity act, Runnable runn,
                                     int mode, Handler handler, int what_metod, int type_request) {
        result = false;
        out_response = "";
        String url = get_base_url() + "get_ip.php?id_server=" + encode(id_server)
                + "&password=" + encode(password) + "&type=" + type_request;
        postURL = new PostURL();
        Vars.postURL = postURL;
        postURL.send(url, act, runn, mode, handler, what_metod);
    }

    /**
     * Sets result, and cur_IPSend/cur_portSend from an "ip:port" reply; otherwise out_response keeps
     * the error text (NO_SERVER_WORKING for an empty reply).
     */
    public void process_response() {
        result = false;
        cur_IPSend = "";
        cur_portSend = 0;
        String reply = (postURL == null) ? Consts.NO_EXIST_INTERNET : postURL.out_response;
        reply = (reply == null) ? "" : reply.trim();
        out_response = reply;
        if (postURL == null || !postURL.result) return;

        String[] parts = reply.split("[:\\s]+");
        if (parts.length == 2 && parts[0].length() > 0) {
            try {
                cur_portSend = Integer.parseInt(parts[1]);
                cur_IPSend = parts[0];
                result = true;
            } catch (NumberFormatException e) {
                cur_portSend = 0;
            }
        }
        if (!result && reply.length() == 0) out_response = Consts.NO_SERVER_WORKING;
    }

    static String get_base_url() {
        String base = MyU.Str_is_empty(Consts.external_www_server) ? Consts.Mysite : Consts.external_www_server;
        return base.endsWith("/") ? base : base + "/";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
