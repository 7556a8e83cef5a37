package peldera.camerastreaming;

import android.graphics.Bitmap;

public interface ImageSink {
	public void send(Bitmap bitmap) throws Exception;
	public void send(byte[]data) throws Exception;
	public void send(byte[]data, int size) throws Exception;
	/**
	 * Sinks accept a frame either as a Bitmap or as raw bytes; close releases whatever the sink
	 * holds.
	 */
	public void close();
}
