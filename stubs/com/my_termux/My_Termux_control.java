// Stand-in for the control of the terminal app and its outside relay that publish the web server
// to the Internet (a host that can't be had here): keeps the published address only.
package com.my_termux;

import com.norneno.c.Vars;

public class My_Termux_control {

    public static void set_Internet_IP_ADDR_webserver(String addr) {
        Vars.Internet_IP_ADDR_webserver = addr;
    }
}
