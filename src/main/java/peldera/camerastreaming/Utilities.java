package peldera.camerastreaming;

import android.content.Context;

import java.util.ArrayList;

import com.norneno.b.wifi.Utils;
import com.norneno.realvisor4.MyU;

public class Utilities {

	/**
	 * Returns the address the web server is reached at, as scheme://ip:port, one line for each
	 * IPv4 address of the Wi-Fi, USB and Ethernet interfaces (the Wi-Fi address first). An empty
	 * port leaves the ":port" out. With no such address the host is "localhost".
	 */
	public static String My_Ip_Address(Context context, String scheme, String port) {
		ArrayList<String> ips = new ArrayList<String>();
		String wifi_ip = MyU.getIpAddr_wifi(context);
		if (!MyU.Str_is_empty(wifi_ip)) ips.add(wifi_ip);

		String separ = "=";
		String[] ifaces = Utils.getLocalIPAddress_custom(separ);
		if (ifaces != null) {
			for (int i = 0; i < ifaces.length; i++) {
				String ip = ifaces[i].substring(ifaces[i].lastIndexOf(separ) + 1);
				// Skips the Wi-Fi address already listed first.
				if (!ips.contains(ip)) ips.add(ip);
			}
		}
		if (ips.size() == 0) ips.add("localhost");

		String tail = MyU.Str_is_empty(port) ? "" : ":" + port;
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < ips.size(); i++) {
			if (i > 0) res.append("\n");
			res.append(scheme).append("://").append(ips.get(i)).append(tail);
		}
		return res.toString();
	}
}
