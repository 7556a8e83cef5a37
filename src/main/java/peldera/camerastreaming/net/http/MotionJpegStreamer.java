package peldera.camerastreaming.net.http;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import peldera.camerastreaming.ImageSink;
import peldera.camerastreaming.My_http_server_Control;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

/**
 * Answers the "video" path with an endless multipart/x-mixed-replace reply, one JPEG part per
 * new frame. The camera side hands frames in through send(...); only the newest frame is kept,
 * and every connected client gets it. One handle call runs per client, on that client's thread.
 */
public class MotionJpegStreamer implements MyResponseInterface, ImageSink {

	public interface CallbackListener {
		void onMessage(int msg);
	}

	static final String BOUNDARY = "mjpegframeboundary";
	static final long TRAFFIC_INFO_PERIOD_MS = 10000;

	public int camera_type = 0;
	public int camera_index = 0;
	public String my_params = "";

	Context mcontext;
	CopyOnWriteArrayList<CallbackListener> listeners = new CopyOnWriteArrayList<CallbackListener>();

	final Object lock = new Object();
	byte[] frame = null;
	long frame_id = 0;
	// close() bumps this, and every session started before ends.
	int generation = 0;

	public MotionJpegStreamer(Context context) {
		mcontext = context;
	}

	public void addCallbackListener(CallbackListener listener) {
		listeners.add(listener);
	}

	private void fire(int msg) {
		for (CallbackListener l : listeners) {
			try {
				// A throwing listener is ignored so it cannot stop the others or end the session.
				l.onMessage(msg);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void send(Bitmap bitmap) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, Vars.web_server_image_quality, jpeg);
		send(jpeg.toByteArray());
	}

	/** Keeps data itself: the caller hands over a frame of its own. */
	@Override
	public void send(byte[] data) throws Exception {
		synchronized (lock) {
			frame = data;
			frame_id++;
			lock.notifyAll();
		}
	}

	/** Keeps a copy of the first size bytes, so the caller may reuse its buffer. */
	@Override
	public void send(byte[] data, int size) throws Exception {
		byte[] copy = new byte[size];
		System.arraycopy(data, 0, copy, 0, size);
		send(copy);
	}

	/** Ends every running session and drops the kept frame; later clients start afresh. */
	@Override
	public void close() {
		synchronized (lock) {
			generation++;
			frame = null;
			lock.notifyAll();
		}
	}

	/**
	 * Params camera_type and camera_index pick the camera (defaults 0 and
	 * Vars.cur_camera_index_for_localnet). The session ends when a write fails, on close(), or
	 * after max_web_server_session_long_minutes unless the unlimited session is allowed.
	 */
	@Override
	public boolean handle(Map<String, String> params, OutputStream out) throws IOException {
		// These are instance fields, so with several clients at once they hold the values of the
		// latest handle call.
		camera_type = get_int(params, "camera_type", 0);
		camera_index = get_int(params, "camera_index", Vars.cur_camera_index_for_localnet);
		StringBuilder p = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// The REQUEST_MY_FILE key is left out; the rest is joined as
			// "camera_type=1&camera_index=0", in the map's own order.
			if (e.getKey().equals(My_http_server_Control.REQUEST_MY_FILE)) continue;
			if (p.length() > 0) p.append("&");
			p.append(e.getKey()).append("=").append(e.getValue());
		}
		my_params = p.toString();

		boolean unlimited = Vars.use_unlimited_web_server_session_long && !Consts.FREE_VERSION;
		// 60000L keeps the product in long; 30 minutes gives 1800000 ms, and 0 means no limit.
		long limit_ms = unlimited ? 0 : Vars.max_web_server_session_long_minutes * 60000L;
		long start = System.currentTimeMillis();
		long last_info = start;
		int my_generation;
		long sent_id;
		synchronized (lock) {
			my_generation = generation;
			// A frame already kept counts as unsent, so a new client gets it at once instead of
			// waiting for the next one.
			sent_id = frame == null ? frame_id : frame_id - 1;
		}

		fire(MyHttpService.START_MJPEG_TRANSLATION);
		try {
			// With HTTP/1.0 and no length, the reply ends only when the connection is closed.
			out.write(("HTTP/1.0 200 OK\r\n"
					+ "Connection: close\r\n"
					+ "Cache-Control: no-cache, no-store, must-revalidate\r\n"
					+ "Pragma: no-cache\r\n"
					+ "Content-Type: multipart/x-mixed-replace; boundary=" + BOUNDARY + "\r\n\r\n").getBytes("US-ASCII"));
			out.flush();
			while (true) {
				byte[] jpeg = null;
				synchronized (lock) {
					// The one-second timeout wakes the loop even without frames, so the time limit
					// and traffic report are still checked.
					if (generation == my_generation && frame_id == sent_id)
						lock.wait(1000);
					if (generation != my_generation) break;
					// A null frame is skipped.
					if (frame_id != sent_id && frame != null) {
						// The frame is written outside the lock, so a slow client never holds up
						// send or the other clients.
						jpeg = frame;
						sent_id = frame_id;
					}
				}
				long now = System.currentTimeMillis();
				if (limit_ms > 0 && now - start > limit_ms) break;
				if (jpeg != null) {
					out.write(("--" + BOUNDARY + "\r\n"
							+ "Content-Type: image/jpeg\r\n"
							+ "Content-Length: " + jpeg.length + "\r\n\r\n").getBytes("US-ASCII"));
					out.write(jpeg);
					out.write("\r\n".getBytes("US-ASCII"));
					out.flush();
				}
				// The report is at most about a second late, since the wait above returns at least
				// once a second.
				if (now - last_info >= TRAFFIC_INFO_PERIOD_MS) {
					last_info = now;
					fire(MyHttpService.SEND_TRAFFIC_INFO);
				}
			}
		} catch (IOException e) {
		} catch (InterruptedException e) {
		} finally {
			// Fired on every way out, so each START is matched by one FINISH.
			fire(MyHttpService.FINISH_MJPEG_TRANSLATION);
		}
		return true;
	}

	private static int get_int(Map<String, String> params, String key, int def) {
		try {
			String v = params.get(key);
			// Surrounding spaces are allowed: " 2 " gives 2; a missing or non-numeric value gives
			// def.
			if (v != null) return Integer.parseInt(v.trim());
		} catch (Exception e) {
		}
		return def;
	}
}
