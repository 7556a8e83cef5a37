// Stand-in for the control of the terminal app and its outside relay that publish the web server
// to the Internet (a host that can't be had here). No relay forwards anything: the address it
// publishes is the local server's own address, kept in Vars.Internet_IP_ADDR_webserver.
package com.my_termux;

import android.content.Context;

import com.norneno.c.Vars;

public class My_Termux_control {

    // Publishes the server running at local_addr; returns the published address
    public static String start(Context context, String local_addr) {
        set_Internet_IP_ADDR_webserver(local_addr);
        return local_addr;
    }

    public static void stop(Context context) {
        set_Internet_IP_ADDR_webserver(null);
    }

    public static void set_Internet_IP_ADDR_webserver(String addr) {
        Vars.Internet_IP_ADDR_webserver = addr;
    }
}
