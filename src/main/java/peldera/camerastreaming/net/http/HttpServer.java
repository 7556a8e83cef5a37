package peldera.camerastreaming.net.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import peldera.camerastreaming.ImageSink;
import peldera.camerastreaming.My_http_server_Control;

import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.realvisor4.AlarmClass;
import com.norneno.realvisor4.AlarmClassUtils;
import com.norneno.realvisor4.MyU;

/**
 * The LAN web server. The constructor returns at once; a thread opens the port and reports the
 * port (negative on failure) to MyHttpService.after_started_http_server on the main thread, then
 * serves every client on a thread of its own. A request "GET /path?a=b HTTP/1.x" goes to the
 * handler added for path (without the leading "/"), with the query as params and the path under
 * My_http_server_Control.REQUEST_MY_FILE; an unknown path, or a handler returning false, gets 404.
 * The server itself answers the index page and the request codes of My_http_server_Control.
 * Text answers are plain text, their items separated by My_http_server_Control.REPLY_SEPARATOR.
 */
public class HttpServer implements MyResponseInterface {

	/** Query params: the file of REQUEST_FILE, the time window (ms) of REQUEST_GEO_HISTORY. */
	public static final String PARAM_FILE = "file";
	public static final String PARAM_START = "start";
	public static final String PARAM_FINISH = "finish";

	Context mcontext;
	MyHttpService service;
	/**
	 * Service and location calls are posted here so they run on the main thread, not on server
	 * threads.
	 */
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Concurrent because client threads read handlers while addHandler may still add them.
	 */
	final Map<String, MyResponseInterface> handlers = new ConcurrentHashMap<String, MyResponseInterface>();
	/**
	 * Guarded by synchronizing on the list itself; the accept, client and stopping threads all
	 * touch it.
	 */
	final List<Socket> clients = new ArrayList<Socket>();
	/**
	 * Set by the accept thread and read by stop_server on another thread.
	 */
	volatile ServerSocket serverSocket = null;
	volatile boolean stopped = false;
	boolean geo_started = false;

	public HttpServer(final int port, Context context, MyHttpService service) {
		mcontext = context;
		this.service = service;
		new Thread(new Runnable() {
			public void run() {
				accept_loop(port);
			}
		}, "HttpServer").start();
	}

	public void addHandler(String path, MyResponseInterface handler) {
		handlers.put(path, handler);
	}

	/** Closes the port and every client; sessions of the streamer end. */
	public void stop_server() {
		// Set first: a bind still in progress sees it in accept_loop and closes its socket, and
		// the accept loop ends.
		stopped = true;
		try {
			// Closing the port makes the blocked accept() throw, which ends accept_loop.
			if (serverSocket != null) serverSocket.close();
		} catch (IOException e) {
		}
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
			clients.clear();
		}
		for (MyResponseInterface h : handlers.values()) {
			if (h instanceof ImageSink) ((ImageSink) h).close();
		}
	}

	private void accept_loop(int port) {
		// Stays -1 when the port cannot be opened, and the service is told that negative value.
		int started_port = -1;
		ServerSocket ss = null;
		try {
			ss = new ServerSocket();
			// Must be set before bind to take effect; lets the port be bound again while old
			// connections linger.
			ss.setReuseAddress(true);
			ss.bind(new InetSocketAddress(port));
			serverSocket = ss;
			// The port actually bound, which differs from the argument when that is 0.
			started_port = ss.getLocalPort();
		} catch (IOException e) {
			try {
				if (ss != null) ss.close();
			} catch (IOException e2) {
			}
		}
		final int result = started_port;
		mainHandler.post(new Runnable() {
			public void run() {
				service.after_started_http_server(result);
			}
		});
		if (result < 0) return;
		// stop_server may have run before serverSocket was set; calling it again closes the new
		// socket.
		if (stopped) stop_server();

		while (!stopped) {
			final Socket client;
			try {
				client = serverSocket.accept();
			} catch (IOException e) {
				break;
			}
			synchronized (clients) {
				// Registered before its thread starts so stop_server can close it at any moment.
				clients.add(client);
			}
			new Thread(new Runnable() {
				public void run() {
					serve(client);
				}
			}, "HttpClient").start();
		}
	}

	private void serve(Socket client) {
		try {
			// The 15 s limit covers only reading the request line and headers.
			client.setSoTimeout(15000);
			// ISO-8859-1 maps every byte to one char, so odd bytes never break readLine; percent
			// escapes are decoded as UTF-8 later.
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
			OutputStream out = new BufferedOutputStream(client.getOutputStream());
			String line = in.readLine();
			// A client that sends nothing gives no parts and gets 400.
			String[] parts = line == null ? new String[0] : line.split(" ");
			// Headers are read up to the blank line and ignored.
			while ((line = in.readLine()) != null && line.length() > 0) {
			}
			// No read timeout while the handler runs, which may keep the connection for long.
			client.setSoTimeout(0);

			if (parts.length < 2 || !parts[0].equals("GET")) {
				write_text(out, "400 Bad Request", "Bad request");
			} else {
				String target = parts[1];
				// The query is split on the raw target before decoding, so an encoded & or =
				// inside a value does not split it.
				int q = target.indexOf('?');
				String path = decode(q < 0 ? target : target.substring(0, q));
				if (path.startsWith("/")) path = path.substring(1);
				Map<String, String> params = new HashMap<String, String>();
				if (q >= 0) {
					for (String pair : target.substring(q + 1).split("&")) {
						if (pair.length() == 0) continue;
						int e = pair.indexOf('=');
						// A key without = maps to an empty value; a repeated key keeps its last
						// value.
						if (e < 0) params.put(decode(pair), "");
						else params.put(decode(pair.substring(0, e)), decode(pair.substring(e + 1)));
					}
				}
				// Put last so a query param of that name cannot replace the path.
				params.put(My_http_server_Control.REQUEST_MY_FILE, path);
				MyResponseInterface h = handlers.get(path);
				if (h == null || !h.handle(params, out)) write_text(out, "404 Not Found", "Not found");
			}
			out.flush();
		} catch (Exception e) {
		} finally {
			// Runs on every outcome, including a failed or dropped request.
			synchronized (clients) {
				clients.remove(client);
			}
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}

	private static String decode(String s) {
		try {
			// Also turns + into a space; a malformed % escape leaves the text undecoded.
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	@Override
	public boolean handle(Map<String, String> params, OutputStream out) throws IOException {
		// The path without its leading "/"; serve always sets it.
		String code = params.get(My_http_server_Control.REQUEST_MY_FILE);
		String separ = My_http_server_Control.REPLY_SEPARATOR;
		AlarmClass alarmObj = service.alarmObj;

		if (code.equals(My_http_server_Control.INDEX_PAGE)) {
			write_reply(out, "200 OK", "text/html; charset=utf-8", index_page());
		} else if (code.equals(My_http_server_Control.REQUEST)) {
			write_text(out, "200 OK", "OK");
		} else if (code.equals(My_http_server_Control.REQUEST_STOP)) {
			MyResponseInterface video = handlers.get(My_http_server_Control.VIDEO_PATH_IN_URL);
			if (video instanceof ImageSink) ((ImageSink) video).close();
			write_text(out, "200 OK", "OK");
		} else if (code.equals(My_http_server_Control.REQUEST_INFO)) {
			write_text(out, "200 OK", info(separ));
		} else if (code.equals(My_http_server_Control.REQUEST_FILE_LIST)) {
			StringBuilder b = new StringBuilder();
			// Plus one for the separator: with sdPath "/sdcard/A" (9 chars) root is 10, and
			// "/sdcard/A/sub/x.mp4" is listed as "sub/x.mp4".
			int root = new File(Vars.sdPath).getAbsolutePath().length() + 1;
			for (File f : list_films()) {
				String name = f.getAbsolutePath().substring(root);
				// Every item, the last included, ends with the separator.
				b.append(name).append(separ);
			}
			write_text(out, "200 OK", b.toString());
		} else if (code.equals(My_http_server_Control.REQUEST_FILE)) {
			// The only branch that can return false, so a file that is not found gets 404.
			return send_file(params.get(PARAM_FILE), out);
		} else if (code.equals(My_http_server_Control.REQUEST_GEO)) {
			post_location(alarmObj, true);
			// Answers with the fix known now, zero when there is none.
			write_text(out, "200 OK", last_location().generate_stroka(mcontext, separ, 1));
		} else if (code.equals(My_http_server_Control.REQUEST_GEO_NEXT)) {
			MyU.Lat_Lon ll = last_location();
			write_text(out, "200 OK", ll.is__zero() ? "" : ll.generate_stroka_to_file(
					Consts.Internal_separator_for_geo_data, Consts.External_separator_for_geo_data));
		} else if (code.equals(My_http_server_Control.REQUEST_GEO_STOP)) {
			post_location(alarmObj, false);
			write_text(out, "200 OK", "OK");
		} else if (code.equals(My_http_server_Control.REQUEST_GEO_HISTORY)) {
			write_text(out, "200 OK", geo_history(alarmObj, params));
		} else if (code.equals(My_http_server_Control.REQUEST_delete_all_track_files)) {
			int n = 0;
			// The count is of files actually deleted.
			for (File f : list_geo_logs()) if (f.delete()) n++;
			write_text(out, "200 OK", "" + n);
		} else if (code.equals(My_http_server_Control.REQUEST_delete_all_video_files)) {
			int n = 0;
			for (File f : list_films()) {
				MyU.Try_delete_wave_file_if_can(f, MyU.extract_file_ext(f.getName()), true);
				if (f.delete()) n++;
			}
			write_text(out, "200 OK", "" + n);
		} else if (code.equals(My_http_server_Control.REQUEST_enable_record_geo_location)
				|| code.equals(My_http_server_Control.REQUEST_disable_record_geo_location)) {
			// One branch for both codes: true only for the enable code.
			Vars.enable_record_geo_location = code.equals(My_http_server_Control.REQUEST_enable_record_geo_location);
			MyU.Save_bool_preferences(Consts.enable_record_geo_location_KEY, Vars.enable_record_geo_location);
			if (alarmObj != null) mainHandler.post(alarmObj::On_enable_record_geo_location);
			write_text(out, "200 OK", "OK");
		} else if (code.equals(My_http_server_Control.REQUEST_enable_all_alarms)
				|| code.equals(My_http_server_Control.REQUEST_disable_all_alarms)) {
			Vars.enable_all_alarms = code.equals(My_http_server_Control.REQUEST_enable_all_alarms);
			MyU.Save_bool_preferences(Consts.enable_all_alarms_KEY, Vars.enable_all_alarms);
			write_text(out, "200 OK", "OK");
		} else {
			// Still returns true, so an unknown code gets 400 rather than 404.
			write_text(out, "400 Bad Request", "Unknown request " + code);
		}
		return true;
	}

	private String index_page() {
		return "<html><head><meta charset=\"utf-8\"><title>" + app_label() + "</title></head><body>"
				+ "<img src=\"/" + My_http_server_Control.VIDEO_PATH_IN_URL + "\" style=\"max-width:100%\">"
				+ "<p><a href=\"/" + My_http_server_Control.REQUEST_INFO + "\">info</a> "
				+ "<a href=\"/" + My_http_server_Control.REQUEST_FILE_LIST + "\">files</a></p>"
				+ "</body></html>";
	}

	private String app_label() {
		try {
			return "" + mcontext.getApplicationInfo().loadLabel(mcontext.getPackageManager());
		} catch (Exception e) {
			return "";
		}
	}

	/** Label, version, device model and the number of running video sessions. */
	private String info(String separ) {
		String version = "";
		try {
			PackageInfo pi = mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
		}
		return app_label() + separ + version + separ + Build.MODEL + separ + service.cn_active_session_streaming;
	}

	/**
	 * name is relative to the archive folder; a name that is no file there is looked up in the
	 * assets. False (so 404) when neither has it.
	 */
	private boolean send_file(String name, OutputStream out) throws IOException {
		// Rejects an empty name and any ".." segment, split on both / and \.
		if (MyU.Str_is_empty(name) || Arrays.asList(name.split("[/\\\\]")).contains("..")) return false;
		File f = new File(Vars.sdPath, name);
		String head = "HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\n"
				+ "Content-Disposition: attachment; filename=\"" + f.getName() + "\"\r\n";
		// With an empty sdPath the disk is never tried, only the assets.
		if (!MyU.Str_is_empty(Vars.sdPath) && f.isFile()) {
			out.write((head + "Content-Length: " + f.length() + "\r\n\r\n").getBytes("UTF-8"));
			MyU.Copy_from_file_to_outputStream(f.getPath(), out);
			return true;
		}
		java.io.InputStream is;
		try {
			is = mcontext.getAssets().open(name);
		} catch (IOException e) {
			return false;
		}
		// The asset size is not known, so there is no Content-Length; the body ends when the
		// connection closes.
		out.write((head + "\r\n").getBytes("UTF-8"));
		MyU.copy_to_outputStream(is, out);
		return true;
	}

	/** Films (AlarmClassUtils.check_ext_file_as_film) of the archive folder and its camera subfolders. */
	private List<File> list_films() {
		List<File> res = new ArrayList<File>();
		if (MyU.Str_is_empty(Vars.sdPath)) return res;
		List<File> dirs = new ArrayList<File>();
		dirs.add(new File(Vars.sdPath));
		// The archive folder plus camera subfolders 0 to 5.
		for (int i = 0; i < 6; i++) dirs.add(new File(Vars.sdPath, MyU.get_usbcam_subdir(i)));
		for (File dir : dirs) {
			File[] files = dir.listFiles();
			// listFiles gives null for a missing or unreadable folder.
			if (files == null) continue;
			// Sorted by path so the listing order is stable.
			Arrays.sort(files);
			for (File f : files) {
				if (f.isFile() && AlarmClassUtils.check_ext_file_as_film(MyU.extract_file_ext(f.getName()))) res.add(f);
			}
		}
		return res;
	}

	/** The geo log files (AlarmClassUtils.close_file_geo_log) in Vars.sdPath_geolog. */
	private List<File> list_geo_logs() {
		List<File> res = new ArrayList<File>();
		if (MyU.Str_is_empty(Vars.sdPath_geolog)) return res;
		File[] files = new File(Vars.sdPath_geolog).listFiles();
		if (files == null) return res;
		Arrays.sort(files);
		for (File f : files) {
			if (f.isFile() && f.getName().endsWith(Consts.geo_ext)) res.add(f);
		}
		return res;
	}

	/**
	 * The points of the geo log files between params start and finish (ms; default: all), as
	 * lat*lon*tick) items. A file is named start-finish-count-.log.
	 */
	private String geo_history(AlarmClass alarmObj, Map<String, String> params) {
		// A missing start means 0 and a missing finish Long.MAX_VALUE, which together take every
		// point.
		long t1 = MyU.parse_long(trim(params.get(PARAM_START)), 0);
		long t2 = MyU.parse_long(trim(params.get(PARAM_FINISH)), Long.MAX_VALUE);
		StringBuilder b = new StringBuilder();
		for (File f : list_geo_logs()) {
			// "1000-2000-15-.log" gives start 1000, finish 2000 and count 15.
			String[] n = f.getName().split("-");
			if (n.length < 3) continue;
			long f1 = MyU.parse_long(n[0], -1), f2 = MyU.parse_long(n[1], -1);
			int cn = (int) MyU.parse_long(n[2], 0);
			// Skips names that fail to parse and files whose span does not overlap [t1, t2]; with
			// t1 1500 and t2 3000 the file above is read.
			if (f1 < 0 || f2 < 0 || f2 < t1 || f1 > t2) continue;
			b.append(AlarmClassUtils.read_file_geo_log(alarmObj, f.getPath(), cn, t1, t2));
		}
		return b.toString();
	}

	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/** The newest last-known fix of the location providers; zero when there is none. */
	private MyU.Lat_Lon last_location() {
		MyU.Lat_Lon ll = new MyU.Lat_Lon();
		Location best = AlarmClass.newest_last_location(mcontext);
		if (best != null)
			ll.set(best.getLatitude(), best.getLongitude(), best.getTime(), best.getAccuracy(), best.getSpeed());
		return ll;
	}

	/**
	 * Starts (as the map's "my location" does) the app's location updates at the first
	 * REQUEST_GEO, and stops them at REQUEST_GEO_STOP.
	 */
	private synchronized void post_location(final AlarmClass alarmObj, final boolean start) {
		// Synchronized because client threads race here; a repeated start or stop does nothing.
		if (alarmObj == null || geo_started == start) return;
		// Flipped before the posted call runs, and stays flipped even if that call fails.
		geo_started = start;
		mainHandler.post(new Runnable() {
			public void run() {
				try {
					if (start) alarmObj.set_LocationManager(null, null, true, false, null);
					else alarmObj.do_stop_LocationManager(true, null, Vars.my_sip_addr);
				} catch (Exception e) {
				}
			}
		});
	}

	private static void write_text(OutputStream out, String status, String text) throws IOException {
		write_reply(out, status, "text/plain; charset=utf-8", text);
	}

	private static void write_reply(OutputStream out, String status, String type, String body) throws IOException {
		// Content-Length counts UTF-8 bytes, not chars: "é" counts 2.
		byte[] b = body.getBytes("UTF-8");
		out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + b.length
				+ "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
		out.write(b);
	}
}
