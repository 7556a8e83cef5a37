package com.norneno.ffmpeg;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Installs the ffmpeg executable that the app ships in its assets into a folder of the app
 * (FFMPEGWrapper uses getDir("bin")), and marks it executable.
 */
public class BinaryInstaller {

	/**
	 * Name of the asset and also of the installed file, so the executable keeps the same name
	 * inside installFolder.
	 */
	static final String FFMPEG_ASSET = "ffmpeg";

	Context context;
	File installFolder;

	public BinaryInstaller(Context context, File installFolder) {
		this.context = context;
		this.installFolder = installFolder;
	}

	/**
	 * Returns false when the asset is missing or cannot be copied; a partial copy is removed.
	 */
	public boolean installFromRaw() {
		InputStream is;
		try {
			is = context.getAssets().open(FFMPEG_ASSET);
		} catch (IOException e) {
			// No such asset in this build: nothing is written and the caller gets false.
			return false;
		}
		File ffmpegBin = new File(installFolder, FFMPEG_ASSET);
		try {
			copyFile(is, ffmpegBin);
		} catch (IOException e) {
			return false;
		}
		// The result comes from setExecutable: a file that copied but can't be marked executable
		// still gives false.
		return ffmpegBin.setExecutable(true);
	}

	/**
	 * Copies the stream into the file through FileMover and closes the stream. Throws when the
	 * stream is null or the copy fails; a partial file is deleted then.
	 */
	public static void copyFile(InputStream is, File file) throws IOException {
		if (is == null) throw new IOException("No input for " + file);
		try {
			// moveIt reports success as 1; any other value deletes what was written and throws.
			if (new FileMover(is, file.getPath()).moveIt() != 1) {
				file.delete();
				throw new IOException("Cannot copy to " + file);
			}
		} finally {
			// The stream is closed whether the copy worked or failed; callers never close it
			// themselves.
			is.close();
		}
	}
}
