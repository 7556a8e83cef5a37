package com.norneno.realvisor4;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Writes JPEG frames into an MJPEG AVI file, laid out the way Player reads it back: the main
 * header's dwMicroSecPerFrame at 32 and dwWidth at 64, the headers padded with a JUNK chunk so
 * that the movi LIST sits at 2036 (its size at 2040, "movi" at 2044, the first "00dc" chunk at
 * 2048), and after the movi list an idx1 index whose entries hold absolute file offsets of the
 * chunk headers. All fields are little-endian. Sound is kept in a separate .wav file.
 */
public class MJPEGGenerator {

	static final int MOVI_LIST_POS = 2036;
	static final int HEADER_LEN = MOVI_LIST_POS + 12;
	static final int AVIF_HASINDEX = 0x10;
	static final int AVIIF_KEYFRAME = 0x10;

	File aviFile;
	int width, height;
	int microSecPerFrame;
	int numFrames;
	int maxFrameLen = 0;
	long pos;
	OutputStream out;
	ByteArrayOutputStream index = new ByteArrayOutputStream();

	/**
	 * Creates the file and writes its headers. The count starts at 0, whatever numFrames says;
	 * finishAVI writes the real count.
	 */
	public MJPEGGenerator(File aviFile, int width, int height, double framerate, int numFrames) throws IOException {
		this.aviFile = aviFile;
		this.width = width;
		this.height = height;
		microSecPerFrame = (int) Math.round(1000000.0 / framerate);
		out = new BufferedOutputStream(new FileOutputStream(aviFile), 65536);
		pos = HEADER_LEN;
		out.write(header(4));
	}

	public void addImage(byte[] jpeg) throws IOException {
		addImage(jpeg, jpeg.length);
	}

	/** Adds the first len bytes of jpeg as the next frame. */
	public void addImage(byte[] jpeg, int len) throws IOException {
		writeFourCC(index, "00dc");
		writeInt(index, AVIIF_KEYFRAME);
		writeInt(index, (int) pos);
		writeInt(index, len);

		writeFourCC(out, "00dc");
		writeInt(out, len);
		out.write(jpeg, 0, len);
		pos += 8 + len;
		if ((len & 1) != 0) {
			out.write(0);
			pos++;
		}
		numFrames++;
		if (len > maxFrameLen) maxFrameLen = len;
	}

	/** Writes the index, patches the sizes and counts in the headers, and closes the file. */
	public void finishAVI() throws IOException {
		long moviEnd = pos;
		writeFourCC(out, "idx1");
		writeInt(out, index.size());
		index.writeTo(out);
		pos += 8 + index.size();
		out.close();

		RandomAccessFile raf = new RandomAccessFile(aviFile, "rw");
		try {
			raf.seek(0);
			raf.write(header((int) (moviEnd - (MOVI_LIST_POS + 8))));
		} finally {
			raf.close();
		}
	}

	public static int swapInt(int v) {
		return Integer.reverseBytes(v);
	}

	/** The 2048 bytes before the first frame chunk; moviSize counts "movi" and the chunks. */
	private byte[] header(int moviSize) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream(HEADER_LEN);
		writeFourCC(b, "RIFF");
		writeInt(b, (int) (pos - 8));
		writeFourCC(b, "AVI ");

		writeFourCC(b, "LIST");
		writeInt(b, 192);
		writeFourCC(b, "hdrl");
		writeFourCC(b, "avih");
		writeInt(b, 56);
		writeInt(b, microSecPerFrame);
		writeInt(b, (int) ((long) maxFrameLen * 1000000L / Math.max(1, microSecPerFrame)));
		writeInt(b, 0);
		writeInt(b, AVIF_HASINDEX);
		writeInt(b, numFrames);
		writeInt(b, 0);
		writeInt(b, 1);
		writeInt(b, maxFrameLen);
		writeInt(b, width);
		writeInt(b, height);
		for (int i = 0; i < 4; i++) writeInt(b, 0);

		writeFourCC(b, "LIST");
		writeInt(b, 116);
		writeFourCC(b, "strl");
		writeFourCC(b, "strh");
		writeInt(b, 56);
		writeFourCC(b, "vids");
		writeFourCC(b, "MJPG");
		writeInt(b, 0);
		writeShort(b, 0);
		writeShort(b, 0);
		writeInt(b, 0);
		// dwRate / dwScale = frames per second
		writeInt(b, microSecPerFrame);
		writeInt(b, 1000000);
		writeInt(b, 0);
		writeInt(b, numFrames);
		writeInt(b, maxFrameLen);
		writeInt(b, -1);
		writeInt(b, 0);
		writeShort(b, 0);
		writeShort(b, 0);
		writeShort(b, width);
		writeShort(b, height);
		writeFourCC(b, "strf");
		writeInt(b, 40);
		writeInt(b, 40);
		writeInt(b, width);
		writeInt(b, height);
		writeShort(b, 1);
		writeShort(b, 24);
		writeFourCC(b, "MJPG");
		writeInt(b, width * height * 3);
		for (int i = 0; i < 4; i++) writeInt(b, 0);

		int junkLen = MOVI_LIST_POS - b.size() - 8;
		writeFourCC(b, "JUNK");
		writeInt(b, junkLen);
		b.write(new byte[junkLen]);

		writeFourCC(b, "LIST");
		writeInt(b, moviSize);
		writeFourCC(b, "movi");
		return b.toByteArray();
	}

	private static void writeFourCC(OutputStream o, String fourcc) throws IOException {
		o.write(fourcc.getBytes("US-ASCII"));
	}

	private static void writeInt(OutputStream o, int v) throws IOException {
		o.write(v);
		o.write(v >>> 8);
		o.write(v >>> 16);
		o.write(v >>> 24);
	}

	private static void writeShort(OutputStream o, int v) throws IOException {
		o.write(v);
		o.write(v >>> 8);
	}
}
