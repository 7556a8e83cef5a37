/*
 * Runs a bundled ffmpeg executable as a child process to record RTSP, mux a wave and an avi file,
 * and join two files. The constructor installs the binary into the app's private "bin" directory
 * when it is absent, marks it executable and stores its path in ffmpegBin, the first element of
 * every command array. record_rtsp, do_convert_avi and do_concat each start a thread that ends in
 * execProcess, which blocks until ffmpeg exits and judges success by exit code. Results go back
 * through a Handler runnable, camera_class.when_finished_write_avi or
 * alarmObj.postmess_from_thread, depending on the path.
 */
package com.norneno.ffmpeg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.norneno.realvisor4.AlarmClass;
import com.norneno.realvisor4.MyU;
import com.norneno.realvisor4.camera_class;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FFMPEGWrapper {

    private static final String FFMPEG_BINARY_VERSION = "0.10.4.1";
    private static final String FFMPEG_VERSION_KEY = "ffmpegkey";
    static public String glob_line = null;
    final boolean YES_COMPUTE_SPEED = false;
    String ffmpeg = "ffmpeg";
    String[] libraryAssets = {ffmpeg};
    String ffmpegBin = null;
    Context context = null;
    File fileBinDir;
    final Handler mHandler = new Handler();
    int file_mode = 700;
    long f_size = 0;
    AlarmClass alarmObj = null;
    /**
     * Message code sent to alarmObj with each result in on_PostExecute.
     */
    int code_message_to_caller = 0;

    /**
     * context must be non-null because getDir is called on it at once; install and chmod failures
     * are swallowed, so ffmpegBin is set even when no file exists.
     */
    public FFMPEGWrapper(AlarmClass _alarmObj, Context context2, int code_mess) {

        context = context2;
        alarmObj = _alarmObj;
        code_message_to_caller = code_mess;
        // Mode 0 is Context.MODE_PRIVATE; getDir creates the directory when it is missing.
        fileBinDir = context.getDir("bin", 0);

        try {
            checkBinary();
        } catch (Exception ex) {

        }
        try {
            File ffmpegB = new File(fileBinDir, ffmpeg);
            ffmpegBin = ffmpegB.getAbsolutePath();
            // chmod 700 gives the owner read, write and execute; setExecutable(true) below sets
            // the owner execute bit again through Java.
            String linux_command = "chmod 700 \"" + ffmpegBin + "\"";
            Runtime.getRuntime().exec(linux_command);

            ffmpegB.setExecutable(true);
            ffmpegB.canExecute();


        } catch (Exception ex) {

        }


    }

    /**
     * Presence alone decides, so an existing file is kept as is; when installFromRaw returns
     * false, the only effect is a toast.
     */
    private void checkBinary() throws FileNotFoundException, IOException {

        boolean need_install = true;
        File ffmpegB = new File(fileBinDir, libraryAssets[0]);

        if (ffmpegB.exists()) need_install = false;

        if (need_install) {
            BinaryInstaller bi = new BinaryInstaller(context, fileBinDir);

            boolean ok_done = bi.installFromRaw();

            if (!ok_done) {
                Show_toast("Bad load app " + fileBinDir);
            }

        }
    }

    /*
     * Update preferences
     */
    private void Save_preferences(SharedPreferences prefs,
                                  String AKey, String newvalue) {

        // commit writes synchronously; any failure is swallowed and the call returns normally.
        try {
            SharedPreferences.Editor updater = prefs.edit();
            updater.putString(AKey, newvalue);
            updater.commit();

        } catch (Exception ex) {

        }

    }

    public void record_rtsp(final String RTSP_TRANSPORT, final String full_url, final String film_mp4, final String ext, final int t, final Runnable runn) {

        // Returns at once; ffmpeg runs on the new thread for up to t seconds.
        Thread myThread_USB = new Thread(new Runnable() {
            @Override
            public void run() {

                do_record_rtsp(RTSP_TRANSPORT, full_url, film_mp4, ext, t, runn);

            }
        });
        myThread_USB.start();
    }

    private void do_record_rtsp(String RTSP_TRANSPORT, String full_url, String film_mp4, String ext, int t, Runnable runn) {

        String src_exe = ffmpegBin;

        // With t 30, film_mp4 "/d/cam1" and ext ".mp4", ffmpeg reads full_url over the given RTSP
        // transport and copies video without re-encoding. It stops after 30 s and writes
        // /d/cam1.mp4, the plain concatenation of film_mp4 and ext.
        String[] ffmpegCommand = {src_exe, "-rtsp_transport", RTSP_TRANSPORT, "-i", full_url, "-g", "3", "-vcodec", "copy", "-t", ""+t, film_mp4+ext};

        execProcess(ffmpegCommand, null, film_mp4+ext, runn);
    }

    public void do_convert_avi(String src_wave, String src_avi, String dst_avi, String dst_mp4, int camObj_Index, int alarm_dtc, int cn_prev_frames_to_avi, int leng_film_sec, MyU.Film_MP4 data_MP4) {

        try {

            // Only thread creation or start failures reach this catch; errors during the work are
            // handled inside the thread.
            new ProcessVideoTread(src_wave, src_avi, dst_avi, dst_mp4, camObj_Index, alarm_dtc, cn_prev_frames_to_avi, leng_film_sec, data_MP4).start();

        } catch (Exception ex) {
        }

    }

    /**
     * Carries the arguments of do_convert_avi onto a worker thread and hands them unchanged to
     * do_processVideo.
     */
    private class ProcessVideoTread extends Thread {
        String src_wave;
        String src_avi;
        String dst_avi;
        String dst_mp4;

        int alarm_dtc = 0;
        int cn_prev_frames_to_avi = 0;
        int leng_film_sec = 0;
        int camObj_Index = 0;

        MyU.Film_MP4 data_MP4 = null;

        public ProcessVideoTread(String _src_wave, String _src_avi, String _dst_avi, String _dst_mp4, int _camObj_Index, int _alarm_dtc, int _cn_prev_frames_to_avi, int _leng_film_sec, MyU.Film_MP4 _data_MP4) {

            src_wave = _src_wave;
            src_avi = _src_avi;
            dst_avi = _dst_avi;
            dst_mp4 = _dst_mp4;

            alarm_dtc = _alarm_dtc;
            cn_prev_frames_to_avi = _cn_prev_frames_to_avi;
            leng_film_sec = _leng_film_sec;
            camObj_Index = _camObj_Index;
            data_MP4 = _data_MP4;

        }

        @Override
        public void run() {
            do_processVideo(src_wave, src_avi, dst_avi, dst_mp4, camObj_Index, alarm_dtc, cn_prev_frames_to_avi, leng_film_sec, data_MP4);
        }
    }

    private void do_processVideo(String src_wave, String src_avi, String dst_avi, String dst_mp4, int camObj_Index, int alarm_dtc, int cn_prev_frames_to_avi, int leng_film_sec, MyU.Film_MP4 data_MP4) {

        try {

            String src_exe = ffmpegBin;
            String output_file = dst_avi;
            // A missing wave file selects the video-only command, so the result then has no audio
            // track.
            boolean sound_exists = MyU.check_exist_file(src_wave);


            // Both commands copy streams as they are, so this remuxes into dst_avi rather than
            // re-encoding.
            String[] ffmpegCommand = {src_exe, "-i", src_wave, "-i", src_avi, "-vcodec", "copy", "-acodec", "copy", output_file};
            String[] ffmpegCommand_no_sound = {src_exe, "-i", src_avi, "-vcodec", "copy", output_file};

            boolean ok_done = false;


            if (sound_exists) {
                ok_done = execProcess(ffmpegCommand, src_avi, output_file, null);
            } else ok_done = execProcess(ffmpegCommand_no_sound, src_avi, output_file, null);


            // Success here means only that ffmpeg exited with code 0; the output file's size is
            // not checked.
            if (ok_done) {

                camera_class.when_finished_write_avi(alarmObj, 1, 1, camObj_Index, alarm_dtc, cn_prev_frames_to_avi, leng_film_sec, src_wave, src_avi, output_file, data_MP4);

            } else {
                // On failure only the partial output is deleted; the recorded sources stay.
                MyU.del_file(output_file);
            }

        } catch (Exception e) {

        }

    }


    /**
     * Maps ok_done to 1 or 0 and long_ms to whole seconds (4500 gives 4) before posting. Nothing
     * is posted while the form is being destroyed or when alarmObj is null.
     */
    private void on_PostExecute(boolean ok_done, int long_ms,
                                int cn_avi_files, int alarm_dtc, int cn_prev_frames_to_avi, int leng_film_sec,
                                String src_wave, String src_avi, String dst_mp4, String output_file, MyU.Film_MP4 data) {
        try {
            int res = 0;
            if (ok_done) res = 1;

            if (!AlarmClass.yes_destroy_form) {

                if (alarmObj != null) {
                    alarmObj.postmess_from_thread(code_message_to_caller, res, long_ms / 1000, cn_avi_files, alarm_dtc, cn_prev_frames_to_avi, leng_film_sec, src_wave, src_avi, output_file, data);

                }

            }
        } catch (Exception ex) {

        }

    }

    /**
     * Same mux as do_processVideo, driven by string params: 0 wave, 1 avi, 2 output, 3 mp4 path, 4
     * to 7 the integers parsed below.
     */
    private class ProcessVideo extends AsyncTask<String, Integer, Void> {
        String src_wave;
        String src_avi;
        String dst_avi;
        String dst_mp4;
        int err = 0;

        int cn_avi_files = 0;
        int alarm_dtc = 0;
        int cn_prev_frames_to_avi = 0;
        int leng_film_sec = 0;
        int long_ms = 0;
        String st_test = "";

        long msec_start = 0;
        long msec_end = 0;
        long f_size = 0;

        String output_file = "";
        boolean ok_done = false;

        @Override
        protected Void doInBackground(String... params) {

            src_wave = params[0];
            src_avi = params[1];
            dst_avi = params[2];
            dst_mp4 = params[3];

            // A bad number stops parsing there; earlier fields keep their parsed values and the
            // rest stay 0.
            try {
                cn_avi_files = Integer.parseInt(params[4]);
                alarm_dtc = Integer.parseInt(params[5]);
                cn_prev_frames_to_avi = Integer.parseInt(params[6]);
                leng_film_sec = Integer.parseInt(params[7]);
            } catch (Exception ee) {

            }

            try {

                String src_exe = ffmpegBin;
                output_file = dst_avi;

                String[] ffmpegCommand = {src_exe, "-i", src_wave, "-i", src_avi, "-vcodec", "copy", "-acodec", "copy", output_file};
                ok_done = execProcess(ffmpegCommand, src_avi, output_file, null);

                if (ok_done) {
                    File file_dst = new File(output_file);
                    if (file_dst.exists()) f_size = file_dst.length();
                    else f_size = 0;
                    if (f_size > 0) ok_done = true;

                    // Sources are deleted only when the output path differs from src_avi, ignoring
                    // case, so the result itself is never removed.
                    if (ok_done) if (!output_file.equalsIgnoreCase(src_avi)) {
                        MyU.del_file(src_avi);
                        MyU.del_file(src_wave);
                    }

                }

            } catch (Exception e) {

            }

            // Posts the result on every path, success or not, from the background thread.
            on_PostExecute(ok_done, long_ms, cn_avi_files, alarm_dtc, cn_prev_frames_to_avi, leng_film_sec, src_wave, src_avi, dst_mp4, output_file, null);

            return null;
        }

        protected void onPostExecute(Void... result) {

        }


    }

    /**
     * Returns at once; the work and the callback happen on the new thread.
     */
    public void do_concat(final String path1, final String path2, final String out_path, final Handler handler, final Runnable runn) {

        final String FF = "";
        (new Thread(new Runnable() {
            public void run() {

                try {

                    String src_exe = ffmpegBin;
                    // FF is empty, so path1 "/a.ts" and path2 "/b.ts" give the input
                    // "concat:/a.ts|/b.ts", which ffmpeg reads as the two files back to back.
                    String concat = "concat:" + FF + path1 + "|" + path2 + FF;

                    String[] ffmpegCommand = {src_exe, "-i", concat, "-c", "copy", out_path};

                    execProcess(ffmpegCommand, null, out_path, null);

                } catch (Exception e) {

                }

                // runn is posted after ffmpeg finishes, whether or not it succeeded; with a null
                // handler it never runs.
                if (handler != null)
                    handler.post(runn);
            }
        })).start();
    }

    /**
     * Success means that the process started, its output reached end of stream and it exited with
     * code 0; the output text is never checked.
     */
    private boolean execProcess(String[] cmds, String src_avi, String output_file,
                                Runnable runn) {
        boolean ok_done = true;


        try {

            String temp = "";

            ProcessBuilder pb = new ProcessBuilder(cmds);
            // Merging stderr into stdout lets one reader drain both; ffmpeg logs to stderr, and an
            // undrained pipe can stall the process once its buffer fills.
            pb.redirectErrorStream(true);

            Process process = pb.start();

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            // read the whole output until ffmpeg closes it
            while ((line = reader.readLine()) != null) {
                temp += line;
            }

            // waitFor returns the exit code; any nonzero code marks failure even though the output
            // was read to the end.
            if (process.waitFor() != 0) ok_done = false;

            int time_waite_ms = 300;
            // This 300 ms pause runs on every path that gets here, after the exit code is known.
            MyU.do_sleep(time_waite_ms);

        } catch (Exception e) {

            // Covers a process that cannot start, e.g. no file at ffmpegBin, and an interrupt
            // while waiting.
            ok_done = false;
        }

        return ok_done;
    }


    // ---------------------------------------

    public void Show_toast(CharSequence text) {

        // Shows a long toast pinned to the top-left corner; any failure while building or showing
        // it is swallowed.
        try {

            Context context = this.context.getApplicationContext();

            int duration = Toast.LENGTH_LONG;

            Toast toast = Toast.makeText(context, text, duration);

            toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);

            toast.show();


        } catch (Exception ignored) {/*EMPTY*/}


    }

    /**
     * Keeps ffmpeg option names as constants next to a key and value pair.
     */
    public class FFMPEGArg {
        public final static String ARG_VIDEOCODEC = "vcodec";
        public final static String ARG_FORMAT = "-f";
        public final static String ARG_VERBOSITY = "v";
        public final static String ARG_FRAMERATE = "-r";
        public final static String ARG_SIZE = "-s";
        public final static String ARG_FILE_INPUT = "i";
        String key;
        String value;
    }

    /**
     * Copies the stream into destination in 1 KB chunks until read returns -1, then flushes and
     * closes the output; the input stream is left open for the caller.
     */
    class FileMover {
        InputStream inputStream;
        File destination;

        public FileMover(InputStream _inputStream, File _destination) {
            inputStream = _inputStream;
            destination = _destination;
        }

        public void moveIt() throws IOException {
            OutputStream destinationOut = new BufferedOutputStream(new FileOutputStream(destination));
            byte[] buf = new byte[1024];

            int numRead;
            while ((numRead = inputStream.read(buf)) >= 0) {
                destinationOut.write(buf, 0, numRead);
            }

            destinationOut.flush();
            destinationOut.close();
        }
    }


}
