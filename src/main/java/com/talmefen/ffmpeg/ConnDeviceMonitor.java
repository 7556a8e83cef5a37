/*
 * Finds camera addresses on the local network on background threads and reports completion by
 * posting a caller's Runnable to a caller's Handler. getListOfConnectedDevice clears ipList and
 * fills it from the ARP table with reachable addresses on wireless, access-point or Ethernet
 * interfaces. It then either posts the Runnable or hands off to a second thread that probes
 * White_ip_List entries and their neighbours. Both passes use check_Reachable, which picks its
 * probe method from Vars.ping_alg. The white, black and freeze lists are shared static lists that
 * check_in_list and change_list edit while holding the class lock.
 */
package com.talmefen.ffmpeg;

import android.os.Handler;

import com.norneno.c.Vars;
import com.norneno.realvisor4.MyU;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.ArrayList;

public class ConnDeviceMonitor {

    /**
     * Holds the result of the latest scan. It is cleared when a scan starts and filled on
     * background threads, and it is complete once the posted Runnable runs.
     */
    public static  ArrayList<String> ipList = new ArrayList<String>();

    public  static ArrayList<String> White_ip_List = new ArrayList<String>();
    public  static ArrayList<String> Black_ip_List = new ArrayList<String>();
    public  static ArrayList<String> Freeze_ip_List = new ArrayList<String>();

    // The kernel's ARP table; a test puts its own table in its place
    public static String arp_table_file = "/proc/net/arp";

    /**
     * An address flagged by either check_last_number_of_addr_is test is never reachable.
     * Otherwise, ping_alg 2 accepts the address without probing and 0 uses a 500 ms InetAddress
     * probe. ping_alg 1 uses the shell ping through MyU, and 0 also falls back to that ping when
     * the probe throws. Any other value leaves the result false.
     */
    private static boolean check_Reachable(String ipAddress) {
        boolean isReachable = false;
        boolean bad = false;

        boolean zapret_ip = MyU.check_last_number_of_addr_is(ipAddress, "X");
        if (!zapret_ip)
            zapret_ip = MyU.check_last_number_of_addr_is(ipAddress, null);

        if (!zapret_ip) {
            if (Vars.ping_alg != 2) {
                try {
                    if (Vars.ping_alg == 0)
                        isReachable = InetAddress.getByName(ipAddress).isReachable(500);

                } catch (Exception e) {
                    bad = true;
                }
                if (Vars.ping_alg == 1 || bad) {
                    // try linux ping as shadow alternative ..

                    String reply = MyU.check_ping(ipAddress);
                    isReachable = MyU.check_ok_Ping(reply);
                }
            }
            else
                isReachable = true; // без проверки адрес считается доступным
        }
        else
            isReachable = false;


        return isReachable;
    }



    /**
     * The return value only reports whether clearing ipList threw.
     */
    public static boolean create_arrayList() {
        boolean res = false;

        try {

            ipList.clear();





            res = true;
        } catch (Exception e) {

        }


        return res;
    }


    public static void getListOfConnectedDevice(final Handler ext_hdl,
                                                final Runnable ext_runnable,
                                                final boolean use_linux_ping) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                create_arrayList();
                BufferedReader br = null;

                // FileReader - это для чтения из файла.

                boolean isFirstLine = true;
                try {
                    FileReader r_file = new FileReader(arp_table_file);
                    // BufferedReader используется для эфективного чтения строк
                    // фактически, добавляет буфер к FileReader, что требуется для
                    // этой работы.
                    br = new BufferedReader(r_file);

                    String line = null;
                    // Each line is probed in turn on this thread. With ping_alg 0, every
                    // unreachable address can add about 500 ms to the scan.
                    while ((line = br.readLine()) != null) {
                        // Первая строка файла это как бы "заголовок", поэтому,
                        // нам не интересно it.
                        if (isFirstLine) {
                            isFirstLine = false;
                            continue;
                        }

                        try {
                            // Columns are split on runs of spaces. Column 0 holds the IP and
                            // column 5 the interface name, and lines with fewer than six columns
                            // are skipped.
                            String[] splitted = line.split(" +");
                            if (splitted != null && splitted.length >= 6) {
                                String ipAddress = splitted[0];
                                String what_inface = splitted[5];

                                // These are substring tests, so wlan0, eth1 or any interface name
                                // containing "ap" qualifies.
                                boolean is_AP = what_inface.indexOf("ap") != -1;
                                boolean is_wifi = what_inface.indexOf("wlan") != -1;
                                boolean is_ethernet = what_inface.indexOf("eth") != -1;

                                boolean isReachable = check_Reachable(ipAddress) ;

                                if (isReachable && (is_wifi || is_AP || is_ethernet)) {
                                    // Duplicate lines add the address only once.
                                    if (ipList.indexOf(ipAddress) == -1) {
                                        ipList.add(ipAddress);
                                    }
                                }
                            }


                        } catch (Exception e) {

                        }
                    }



                } catch (Exception e) {

                }
                // The reader is closed outside the read try, so it is still released after a read
                // error.
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {

                    }
                }

                try {
                    // When use_linux_ping is true, the Runnable is not posted here. do_ping_addr
                    // posts it after the whitelist pass.
                    if (!use_linux_ping)
                        ext_hdl.post(ext_runnable);
                    else
                        scan_net_as_thread(ext_hdl, ext_runnable);
                } catch (Exception e) {

                }

            }
        });

        try {
            thread.start();
        } catch (Exception e) {

        }
    }



    public static void init_white_black_freaze_lists() {
        try {
            White_ip_List.clear();
            Black_ip_List.clear();
            Freeze_ip_List.clear();
        } catch (Exception e) {

        }
    }

    /**
     * Compares entries with equals. Any exception, such as a null list, reports false.
     */
    public static synchronized boolean check_in_list(ArrayList<String> list, String src_ip) {
        boolean yes_in_list = false;

        try {
            int pos1 = list.indexOf(src_ip);
            if (pos1 != -1)
                yes_in_list = true;
            else
                yes_in_list = false;


        } catch (Exception e) {

        }

        return yes_in_list;
    }


    /**
     * dir > 0 adds src_ip when it is absent and dir < 0 removes it when present. dir 0, or a
     * repeated add, does nothing, so this method never adds a duplicate.
     */
    public static synchronized void change_list(ArrayList<String> list, String src_ip, int dir) {
        try {
            int pos1 = list.indexOf(src_ip);
            if (pos1 == -1 && dir > 0) {
                list.add(src_ip);
            } else if (pos1 != -1 && dir < 0) {
                list.remove(src_ip);
            }
        } catch (Exception e) {

        }
    }


    private static void scan_net_as_thread(final Handler ext_hdl, final Runnable ext_runnable) {
        try {
            Thread myThread = new Thread(new Runnable() {

                @Override
                public void run() {

                    do_ping_addr(ext_hdl, ext_runnable);
                }
            });
            myThread.start();
        } catch (Exception e) {

        }
    }


    /**
     * Returns true only when new_url answers and was not already in ipList_loc, in which case it
     * is added. An address already in the list reports false even if it is reachable.
     */
    private static boolean check_direct_ping(ArrayList<String> ipList_loc, String new_url) {

        boolean IP_detected = false;
        try {

            IP_detected = check_Reachable(new_url);

            if (IP_detected) {
                if (ipList_loc.indexOf(new_url) == -1)
                    ipList_loc.add(new_url);
                else
                    IP_detected = false;


            }

        } catch (Exception e) {

        }

        return IP_detected;
    }

    /**
     * An empty whitelist posts the Runnable at once. Otherwise, each whitelisted address not yet
     * in ipList is probed. If it does not newly answer, the addresses one above and one below are
     * tried.
     */
    private static void do_ping_addr(Handler ext_hdl, Runnable ext_runnable) {

        try {
            int shift_addr = 1;
            ArrayList<String> src_list = White_ip_List;

            boolean aborted = false;
            if (src_list == null) {
                aborted = true;
            }
            if (src_list.size() == 0)
                aborted = true;

            if (aborted) {
                ext_hdl.post(ext_runnable);
                return;
            }


            for (int i = 0; i < src_list.size(); i++) {
                String url = src_list.get(i); // example "192.168.43.64"

                boolean can_run = ipList.indexOf(url) == -1;

                if (can_run) {
                    if (!check_direct_ping(ipList, url)) {
                        if (shift_addr != 0) {
                            // пробуем соседние адреса
                            try {
                                // new_url is adddr[1] with a shifted number appended. For the
                                // example address, digit 64 gives a probe at 65 and then, if that
                                // fails, at 63.
                                String[] adddr = MyU.get_last_number_of_addr(url, '.', true);
                                String last_digit = adddr[0];
                                String nuclear = adddr[1];


                                // The value stays 1000 when the last part is missing or not a
                                // number. Because 1000 is above 255, the upward probe is skipped.
                                int digit = 1000;
                                if (last_digit != null) {
                                    try {
                                        digit = Integer.parseInt(last_digit);

                                    } catch (Exception e) {

                                    }
                                }

                                boolean IP_detected;
                                String new_url = nuclear + (digit + shift_addr);
                                IP_detected = false;

                                if (digit <= 255) {
                                    IP_detected = check_direct_ping(ipList, new_url);
                                }

                                if (!IP_detected) {
                                    // A last part of 0 skips the downward probe, so no negative
                                    // number is appended.
                                    if (digit > 0) {
                                        new_url = nuclear + (digit - shift_addr);
                                        IP_detected = check_direct_ping(ipList, new_url);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }

            }


        } catch (Exception e) {

        }

        // Reached after the loop and also after the outer catch, so a failure inside the loop
        // still ends with the Runnable posted.
        try {
            ext_hdl.post(ext_runnable);
        } catch (Exception e) {

        }

    }
}
