/*
 * Scrapes a server list page for OpenVPN entries, then fetches one entry's page and its config
 * file, rewrites the config's remote line and saves it as a .ovpn file. Work runs in three passes
 * tracked by glob_pass: pass 0 loads the list, pass 1 loads the chosen entry page, and pass 2
 * loads the config text. Passes 0 and 1 go through WebViewUtils and come back through
 * after_browser or send_error_from_webview, while pass 2 is read on a daemon thread. Each result
 * lands in the shared sHTML field and is handled by a runnable posted to mHandler. Progress and
 * errors reach AlarmClass as numeric message codes.
 */
package de.blinkt.openvpn.main;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.norneno.google.drive.CloudUtils;
import com.norneno.realvisor4.AlarmClass;
import com.norneno.realvisor4.MyU;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class VpnServers {
    static String main_refer = "http://www.vpngate.net/en/";
    static String main_refer2 = "http://www.vpngate.net/";
    /**
     * A page is split on ref_one (list page) or ref_two (entry page), and end_ref_one or
     * end_ref_two marks where each link's query text stops.
     */
    static String ref_one = "do_openvpn.aspx";
    static String end_ref_one = "><img";
    static String end_ref_two = ">";
    static String ref_two = "common/openvpn_download.aspx";
    public static String work_dir = "work";
    public static String ovpn_ext = ".ovpn";
    public static String cur_profile = null;
 public static String udp_tcp_config="";
    int MIN_PORT_VALUE_try1 = 1700;
    final int MIN_PORT_VALUE_try2=1600;
    /**
     * Starts at the first threshold and switches between the two values each time the list runs
     * out; a link is kept only if its udp port is strictly greater.
     */
    int MIN_PORT_VALUE = MIN_PORT_VALUE_try1;
        /**
         * Upper bound on links kept from one list page.
         */
        int min_amount_servers=300 ;
    String onlyname_vpn_config = "";
    String[] link_vpn_arr_one = null;
    String[] link_vpn_arr_two = null;
 String sHTML=null;
    String sLink2=null;
  String  sLink=null;
    final Handler mHandler = new Handler();
    /**
     * Cursor into link_vpn_arr_one; download_vpn adds one before the lookup, so cursor 0 selects
     * entry 1.
     */
    int index_list_pass_0_INIT = 0;
    public int index_list_pass_0 = index_list_pass_0_INIT;
    AlarmClass alarmClass = null;
    Context mcontext = null;
    /**
     * Current pass (0, 1 or 2), read back by the retry runnable and by the result handlers.
     */
    int glob_pass = 0;
    WebViewUtils webViewUtils = null;

    public VpnServers(AlarmClass alarmClass) {
        this.alarmClass = alarmClass;
        mcontext = alarmClass.mcontext;
        try {
            webViewUtils = new WebViewUtils(mcontext, this);
        } catch (Exception e) {
        }
        // Pass 0 starts at once, so mcontext and webViewUtils must already be set.
        get_list_of_versers();
    }

    public void get_list_of_versers() {
        int pass = 0;
        openConnection(main_refer, pass);
    }

    // Alternates the minimum accepted port between the two thresholds and reloads the list
    public void get_list_of_versers2() {
        if (MIN_PORT_VALUE == this.MIN_PORT_VALUE_try2) {
            MIN_PORT_VALUE = MIN_PORT_VALUE_try1;
        } else
            MIN_PORT_VALUE = this.MIN_PORT_VALUE_try2;
        get_list_of_versers();
    }

    /**
     * Needs link_vpn_arr_one from pass 0; with the flag set, the cursor advances and wraps to 0 at
     * the end. Returns the requested URL, or null when a list reload was started.
     */
    public String download_next_vpn(boolean yes_inc_index_list) {
        if (yes_inc_index_list) {
            index_list_pass_0++;
            if (index_list_pass_0 >= link_vpn_arr_one.length)
                index_list_pass_0 = index_list_pass_0_INIT;
        }
        String res = download_vpn(index_list_pass_0);
        return res;
    }

    public void openConnection(final String sURL, final int pass) {
        sLink = sURL;
        // These fields are stored first so that the one-second retry can repeat the same request.
        glob_pass = pass;
        final boolean Use_webView = true;
        final boolean Use_task=false;
        boolean exists_internet = MyU.check_presence_Internet(mcontext);
        if (exists_internet==false) {
            mHandler.postDelayed(wate_openConnection_runn, 1000);
        } else
        if ((Use_webView) && (pass < 2)) {
            webViewUtils.setup_browser(sURL);
        } else
        if (Use_task) {
            new FetchPageTask().execute(sURL);
        } else {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    do_openConnection(sURL, pass);
                    // This runs on the worker thread, but the handlers only post to mHandler, so
                    // parsing happens on the handler's thread.
                    react_after_do_openConnection(sHTML);
                }
            });
            thread.setDaemon(true);
            thread.start();
        }
    }

    final Runnable wate_openConnection_runn = new Runnable() {
        public void run() {
            openConnection(sLink,glob_pass);
        }
    };
    /**
     * Reads the whole stream as UTF-8 in 4096-char chunks; null input or any read error gives
     * null.
     */
    private String streamToString(InputStream in) {
        String res = null;
        if (in != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[4096];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (Exception e) {
                return null;
            }
            res = writer.toString();
        }
        return res;
    }

    /**
     * Fills the shared sHTML field as well as returning it; any failure leaves it null, which the
     * caller reports as a connection error.
     */
    private String do_openConnection(String sURL, int pass) {
        sHTML = null;
        InputStream in = null;
        try {
            sLink = sURL;
            URL feedURL = new URL(sURL);
            in = feedURL.openConnection().getInputStream();
            sHTML = streamToString(in);
        } catch (Exception e) {
            sHTML = null;
        }
        try {
            if (in != null)
                in.close();
        } catch (Exception e) {
        }
        return sHTML;
    }

    private void react_after_do_openConnection(String sHTML) {
        final int pass=glob_pass;
        if (sHTML == null) {
            post_error_connection(pass);
        } else {
            after_open_conn(pass);
        }
    }
    /**
     * Error path for the browser passes, reported under the pass that is currently running.
     */
    public void send_error_from_webview() {
        post_error_connection(glob_pass);
    }
    /**
     * The posted runnables read the sHTML field, not an argument, so that field must hold this
     * pass's text when they run; any pass other than 0–2 is ignored.
     */
    private void after_open_conn(int pass) {
        if (pass == 0) {
            mHandler.post(after_load_openvpn_0);
        } else
        if (pass == 1) {
            mHandler.post(after_load_openvpn_1);
        } else
        if (pass == 2) {
            mHandler.post(after_load_openvpn_2);
        }
    }
    final Runnable after_load_openvpn_0 = new Runnable() {
        public void run() {
            process_all_link_vpn(sHTML);
        }
    };

    final Runnable after_load_openvpn_1 = new Runnable() {
        public void run() {
            process_vpn_config(sHTML);
            sLink2 = "http://www.vpngate.net/en/do_openvpn.aspx?fqdn=vpnhost.example&ip=203.0.113.10&tcp=1606&udp=1721&sid=1509895073260&hid=7676698";
            sLink2 = "http://www.vpngate.net/en/do_openvpn.aspx?fqdn=vpnhost.example&ip=203.0.113.10&tcp=1606&udp=1721&sid=1509901802449&hid=7676698";
         }
    };
    final Runnable after_load_openvpn_2 = new Runnable() {
        public void run() {
            process_udp_tcp_config(sHTML, onlyname_vpn_config);
        }
    };

    /**
     * Collects up to min_amount_servers entry links whose udp port is above MIN_PORT_VALUE, stores
     * them cleaned in link_vpn_arr_one and reports the outcome.
     */
    private void process_all_link_vpn(String sHTML) {
        ArrayList<String> arrayList=new ArrayList<String>();
        final String s_start_port="udp=";
        final String s_end_port="&";
        // Piece 0 is text before the first marker, so the loop starts at 1; a page without the
        // marker yields an empty list.
        String[] pieces = sHTML.split(ref_one);
        int real_len = 0;
        int cn_links = pieces.length;
        int ok_done=0;
        if (cn_links > 0) {
            int i = cn_links - 1;
            int j=0;
            for (i = 1; i < pieces.length; i++) {
                String st = pieces[i];
                String link = extract_link(st, end_ref_one);
                if (link == null) continue;
                // The port is read before the amp; entities are removed, which still works because
                // "&amp;" begins with "&": "...&udp=1721&amp;sid=9" gives 1721. A missing or
                // unparseable port gives -1 and is rejected.
                int port=extract_port(link,s_start_port,s_end_port);
                boolean accept=port>MIN_PORT_VALUE;
                if (accept) {
                    arrayList.add(link);
                    j++;
                    if (j>=min_amount_servers) break;
                }
            }
            real_len = arrayList.size();
            link_vpn_arr_one = new String[real_len];
            for (i = 0; i < arrayList.size(); i++) {
                String link=arrayList.get(i);
                link_vpn_arr_one[i] = edit_amp(link);
            }
        }
        if (real_len>0) ok_done=1;
        // Sends ok flag 1 and the count when at least one link was kept, else 0 and 0.
        postmess2(178, ok_done, real_len, 0, 0, "");
    }
    // Text up to the end marker, without the character just before it
    private String extract_link(String src, String s_end) {
        String res = null;
        int pos = src.indexOf(s_end);
        if (pos >= 0) {
            // For "abc'><img" the position is 4, so the result is "abc".
            res = src.substring(0, pos - 1);
        }
        return res;
    }
    /**
     * Returns the integer between s_start and the next s_end, or -1. A udp value with no following
     * "&" also gives -1.
     */
    private int extract_port(String src, String s_start,String s_end) {
        int res = -1;
        int pos1 = src.indexOf(s_start);
        if (pos1 >= 0) {
            int len1=s_start.length();
            String port_s = src.substring(pos1+len1);
            int pos2 = port_s.indexOf(s_end);
            if (pos2 >= 0) {
                String s=port_s.substring(0,pos2);
                try {
                    res = Integer.parseInt(s);
                } catch (Exception e) {
                }
            }
        }
        return res;
    }
    private String download_vpn(int index) {
        String link = null;
        // With 5 links, cursor 4 becomes 5 and triggers a list reload with the other port
        // threshold instead of a download.
        index++;
        if (index >= link_vpn_arr_one.length) {
            get_list_of_versers2();
        } else {
            // cur_profile is static and keeps the chosen link's query text for use outside this
            // object.
            cur_profile = link_vpn_arr_one[index];
            link = main_refer + ref_one + link_vpn_arr_one[index];
            openConnection(link, 1);
        }
        return link;
    }
    /**
     * Handles the entry page. The array is sized for every piece, so skipped pieces leave null
     * slots at the end; only slot 0 is downloaded.
     */
    private void process_vpn_config(String sHTML) {
        String[] pieces = sHTML.split(ref_two);
        int real_len = pieces.length - 1;
        link_vpn_arr_two = new String[real_len];
        int j = 0;
        for (int i = 1; i < pieces.length; i++) {
            String st = pieces[i];
            String link = extract_link(st, end_ref_two);
            if (link == null) continue;
            link_vpn_arr_two[j] = edit_amp(link);
            j++;
        }
        int index_list = (j > 0) ? 0 : -1;
        if (index_list >= 0)
            download_vpn_config(index_list);
        else
         post_error_connection(1);
    }
    private void download_vpn_config(int index) {
        if (index < link_vpn_arr_two.length) {
            String link = main_refer2 + ref_two + link_vpn_arr_two[index];
            // This name is carried into pass 2 for both the remote rewrite and the saved file's
            // name.
            onlyname_vpn_config = CloudUtils.extract_only_filename(link);
            openConnection(link, 2);
        }
    }
    /**
     * Turns "&amp;" into "&"; the pattern holds no regex metacharacters, so it matches literally.
     */
    private String edit_amp(String src) {
        String regularExpression = "amp;";
        String replacement = "";
        String res = src.replaceAll(regularExpression, replacement);
        return res;
    }
    // Rebuilds the "remote" line from the host and port parts of the config file name
    private String edit_config_file(String sHTML, String onlyname_vpn_config) {
        String remote_cmd = "remote";
        String old_remote_cmd = "remote  0";
        final String separ_procherk = "_";
        String s_all = sHTML;
        // For a name like "a_h_x_1721.ovpn", part 1 "h" is the host and part 3 "1721.ovpn" is
        // passed to extract_adr_only to get the port. Names with fewer than four parts leave the
        // text unchanged.
        String[] pieces2 = onlyname_vpn_config.split(separ_procherk);
        if (pieces2.length >= 4) {
            String opengw_net = pieces2[1];
            String s_port = pieces2[3];
            boolean get_before = true;
            s_port = CloudUtils.extract_adr_only(s_port, '.', get_before);
            String new_remote_cmd = (remote_cmd + " " + opengw_net + " " + s_port);
            int pos1 = s_all.indexOf(old_remote_cmd);
            if (pos1 >= 0) {
                // Every occurrence of the two-space placeholder is replaced, not just the first.
                s_all = s_all.replace(old_remote_cmd, new_remote_cmd);
            }
        }
        return s_all;
    }

    /**
     * Creates the work folder under external storage if needed and returns the file path inside
     * it.
     */
    public static String get_putput_folder(String onlyname_vpn_config) {
        String outpath =  Environment.getExternalStorageDirectory().getAbsolutePath(); ;
        outpath=outpath+"/"+work_dir;
        CloudUtils.mk_dir(outpath);
        return (outpath+"/"+onlyname_vpn_config);
    }
    public static void save_vpn_config(String st, String onlyname_vpn_config) {
        String outpath=get_putput_folder(onlyname_vpn_config);
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + work_dir;
        // A name that resolves outside the work folder (for example through "..") or onto the
        // folder itself is not written.
        if (!is_inside_folder(outpath, folder))
            return;
        MyU.close_file(outpath, st);
    }
    /**
     * Compares canonical paths, so "." and ".." are resolved first; requiring the separator after
     * base also rejects sibling folders whose names merely start with the same text.
     */
    private static boolean is_inside_folder(String path, String folder) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Deletes every .ovpn file (any case of the extension) in the work folder; a missing folder
     * makes listFiles return null and nothing is deleted.
     */
    private void clear_all_ovpn_config_folder() {
        String outpath =  Environment.getExternalStorageDirectory().getAbsolutePath(); ;
        outpath=outpath+"/"+work_dir;
        try {
            File saveDir = new File(outpath);
            File[] films = saveDir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    boolean ok = name.toLowerCase().endsWith(ovpn_ext);
                    return ok;
                }
            });
            if (films != null) {
                for (int i = 0; i < films.length; i++) {
                    File f = films[i];
                    String f_name = f.getAbsolutePath();
                    MyU.del_file(f_name);
                }
            }
        } catch (Exception e) {
        }
    }

    private void process_udp_tcp_config(String sHTML, String onlyname_vpn_config) {
        // Stored in the static field before the message is posted, so the receiver can read the
        // edited text even before the file exists.
        udp_tcp_config=edit_config_file(sHTML, onlyname_vpn_config);
        postmess2(175, 1, 0, 0, 0, "");
        // Clearing runs before saving, so the work folder ends up holding only this config.
        clear_all_ovpn_config_folder();
        save_vpn_config(udp_tcp_config, onlyname_vpn_config);
    }
    private void post_error_connection(int pass) {
        // The failing pass number is sent as the first parameter.
        postmess2(176, pass, 0, 0, 0, "");
    }

    /**
     * Pads the AlarmClass call with zeros and empty strings; any exception it throws is swallowed.
     */
    private void postmess2(int code_message, int param, int param2, int param3, int param4, String st_param) {
        try {
            String in_str_par = "";
            int value_par = 0;
            String file_full_name = "";
            int new_track = 0;
            alarmClass.postmess_from_thread(code_message, param, param2, param3, param4, value_par, new_track, st_param, file_full_name, in_str_par, null);
        } catch (Exception e) {
        }
    }
    /**
     * Success path for the browser passes: stores the page text where the posted runnables read
     * it, then dispatches on the current pass.
     */
    public void after_browser(String src) {
        sHTML = src;
        after_open_conn(glob_pass);
    }
    private class FetchPageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            boolean hasUrlConnection = false;
            boolean hasReader = false;
            BufferedReader reader = null;
            String page_text = null;
            sHTML=null;
            String s_URL = params[0];
            try {
                new URL(s_URL);
                page_text=do_openConnection(sLink, glob_pass);
            } catch (IOException e) {
                post_error_connection(glob_pass);
            } finally {
                if (hasUrlConnection) {
                    urlConnection.disconnect();
                }
                if (hasReader) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
            return page_text;
        }

        @Override
        protected void onPostExecute(String sResult1) {
            super.onPostExecute(sResult1);
            react_after_do_openConnection(sResult1);
        }

    }

}
