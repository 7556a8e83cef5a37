/*
 * Declares native entry points that are bound once load_ffmpeg_lib loads the ffmpeg and demo
 * libraries. Most of them are wrapped in do_ methods that skip the native call when the library is
 * switched off. can_use_lib is false while Vars.ndscp is set. Then each wrapper returns a fixed
 * value, and the load, init and close methods do nothing. Vars.net_lib_was_loaded and
 * Vars.net_lib_was_init track the lifecycle: load_ffmpeg_lib loads the libraries,
 * init_ffmpeg_lib(true) runs native init once, and close_ffmpeg_lib runs native deinit and clears
 * both flags.
 */
package com.talmefen.ffmpeg;

import com.norneno.c.Vars;

public class NativeClass {

    /**
     * A native method called before its library is loaded throws UnsatisfiedLinkError. Some
     * wrappers below check only the switch and not the loaded flag, so they do not prevent that
     * error.
     */
    public native static void  init(Object text_overlay_object, Object file_object) throws Exception;
    public native static void  deinit() throws Exception;
    public native static int   setup(String rtsp_transport, String url, int what_codecFormat, int camindex, int cn_frames) throws Exception;
    public native static int   freecodec(int camindex) throws Exception;
    public native static int   readframe(int camindex, int frameindex) throws Exception;
    public native static int   scale(byte[] gp, byte[] gp2, int camindex, int param) throws Exception;
    public native static int   closfile(int camindex, int what_alarm_when_fileclose, int first_dtc_sec) throws Exception;
    public native static int   setup2(int camindex, int ppscl_HorizSize_shr, int ppscl_VertSize_shr);
    public native static String getactchar(String sn, int is_BCH2, int type_lic);

    /**
     * The natives with no do_ wrapper, such as setcloudecor, getinfo or lenfilesec, are not gated
     * by can_use_lib here, so callers must check it themselves.
     */
    public native static void  setcloudecor(String net_worker_lib, Object act_obj1);
    public native static void  framecompressing(Object act_obj1);
    public native static int   opfile(int camindex, int what_alarm_when_OpenFileCreate, String path_dtco) throws Exception;
    public native static int   checkwritingnow(int camindex);
    public native static int   compressvideoh264(Object mMediaMuxer, Object mMediaCodec, int fps_factor);
    public native static int   finishwritefile(int camindex, int what_FromBeepSeconds, int will_need_codecFormat3gp) throws Exception;
    public native static int   getwhatalarm(int camindex);
    public native static int   getfirstdtc(int camindex);
    public native static String getfilename(int camindex);
    public native static int   getjpeg(byte[] buf, int camindex, int what_not1st_VS_1st) throws Exception;
    public native static String getinfo(int camindex);
    public native static String getinfo2();
    public native static int   getheight(int camindex);
    public native static int   getwidth(int camindex);
    public native static String compresscloudefile(String filename,  Object mMediaCodec);
    public native static int   lenfilesec(String filename);
    public native static int   prepvideocodec(Object mMediaMuxer, Object mMediaCodec);
    public native static int   prepemail(Object mMediaMuxer, Object mMediaCodec, int cn_del_cameras);
    public native static long  startvideocompressing(Object mMediaCodec, String filename);
    public native static int   finishvideocompressing(Object mMediaCodec, String filename_code, long presentation_time);
    public native static int   checkparent(int puttime0, int maxvoltime0, int puttime1, int maxvoltime1,
                               int puttime2, int maxvoltime2, int puttime3, int maxvoltime3, int maxvoltimeLocal);
    public native static void  sipstability(Object app);
    public native static void  checkstatus();
    public native static String checkvideocodecstability(Object app, int add_message_if_unstable_format, Object app2);
    public native static void  whatacode(Object app, String hl2batitle);


    /**
     * Every do_ wrapper and every lifecycle method in this class checks this first.
     */
    public static boolean can_use_lib () {
        return !Vars.ndscp;
    }

    /**
     * When switched off, a wrapper returns a neutral value instead of calling native code. Most
     * return 0, do_setup2 and do_setup return -1, the string getters return "" and
     * do_checkvideocodecstability returns null.
     */
    public static int do_getheight( int camindex) {
        if  (!can_use_lib())  return 0;
        return getheight( camindex);
    }
    public static int do_getwidth( int camindex) {
        if  (!can_use_lib())  return 0;
        return getwidth( camindex);

    }
    /**
     * Returns -1 rather than 0 when skipped, the same as do_setup.
     */
    public static int do_setup2(int camindex, int ppscl_HorizSize_shr, int ppscl_VertSize_shr) {
        if  (!can_use_lib())  return -1;
        return setup2(camindex, ppscl_HorizSize_shr, ppscl_VertSize_shr);
    }

    public static int do_closfile(int camindex, int what_alarm_when_fileclose, int first_dtc_sec) throws Exception {
        if  (!can_use_lib())  return 0;
        return closfile(camindex, what_alarm_when_fileclose, first_dtc_sec);
    }

    public static int do_scale(byte[] gp, byte[] gp2, int camindex, int param) throws Exception {
        if  (!can_use_lib())  return 0;
        return scale(gp, gp2, camindex, param);
    }

    /**
     * Checks only the switch. If load_ffmpeg_lib has not succeeded, the native call still throws,
     * and the throws clause passes that on.
     */
    public static int do_readframe(int camindex, int frameindex) throws Exception{
        if  (!can_use_lib())  return 0;
        return readframe(camindex, frameindex);
    }

    public static int do_setup(String rtsp_transport, String url, int what_codecFormat, int camindex, int cn_frames) throws Exception {
        if  (!can_use_lib())  return -1;
        return setup(rtsp_transport, url, what_codecFormat, camindex, cn_frames);
    }

    public static int do_freecodec(int camindex) throws Exception {
        if  (!can_use_lib())  return 0;

        return freecodec(camindex);
    }

    public static int do_finishwritefile(int camindex, int what_FromBeepSeconds, int will_need_codecFormat3gp) throws Exception{
        if  (!can_use_lib())  return 0;
        return finishwritefile( camindex, what_FromBeepSeconds, will_need_codecFormat3gp);
    }

    public static int do_getfirstdtc(int camindex) {
        if  (!can_use_lib())  return 0;
        return getfirstdtc(camindex);
    }

    public static String do_getfilename(int camindex) {
        if  (!can_use_lib())  return "";
        return getfilename(camindex);
    }

    public static int do_getwhatalarm(int camindex) {
        if  (!can_use_lib())  return 0;
        return getwhatalarm(camindex);
    }

    /**
     * A skipped void wrapper simply returns, so the caller gets no sign that nothing ran.
     */
    public static void do_framecompressing(Object act_obj1) {
        if  (!can_use_lib())  return;
        framecompressing(act_obj1);
    }

    public static int do_opfile(int camindex, int what_alarm_when_OpenFileCreate, String path_dtco) throws Exception {
        if  (!can_use_lib())  return 0;
        return opfile(camindex, what_alarm_when_OpenFileCreate, path_dtco);
    }

    /**
     * With the switch off, buf is left untouched and 0 is returned.
     */
    public static int do_getjpeg(byte[] buf, int camindex, int what_not1st_VS_1st) throws Exception{
        if  (!can_use_lib())  return 0;
        return getjpeg(buf, camindex, what_not1st_VS_1st);
    }

    public static String do_getactchar(String sn, int is_BCH2, int type_lic) {
        if  (!can_use_lib())  return "";
        return getactchar(sn, is_BCH2, type_lic);
    }

    public static int do_prepvideocodec(Object mMediaMuxer, Object mMediaCodec) {
        if  (!can_use_lib())  return 0;
        return prepvideocodec(mMediaMuxer, mMediaCodec);
    }

    /**
     * This wrapper and the ones after it also skip native code while the loaded flag is false.
     * They therefore return their neutral value before load_ffmpeg_lib or after close_ffmpeg_lib.
     */
    public static int do_prepemail(Object mMediaMuxer, Object mMediaCodec, int cn_del_cameras) {
        if  (!can_use_lib() || !Vars.net_lib_was_loaded)  return 0;
        return prepemail(mMediaMuxer, mMediaCodec, cn_del_cameras);
    }

    /**
     * Returns a long, which is 0 when the call is skipped.
     */
    public static long do_startvideocompressing(Object mMediaCodec, String filename) {
        if  (!can_use_lib() || !Vars.net_lib_was_loaded)  return 0;
        return startvideocompressing(mMediaCodec, filename);
    }

    public static int do_finishvideocompressing(Object mMediaCodec, String filename_code, long presentation_time) {
        if  (!can_use_lib() || !Vars.net_lib_was_loaded)  return 0;
        return finishvideocompressing(mMediaCodec, filename_code, presentation_time);
    }

    public static void do_checkstatus( ) {
        if  (!can_use_lib() || !Vars.net_lib_was_loaded)  return;
        checkstatus( );
    }

    public static void do_sipstability(Object app) {
        if  (!can_use_lib() || !Vars.net_lib_was_loaded)  return;
        sipstability(app);
    }

    public static void do_whatacode(Object app, String hl2batitle) {
        if  (!can_use_lib() || !Vars.net_lib_was_loaded)  return;
        whatacode(app, hl2batitle);
    }

    public static String do_checkvideocodecstability(Object app, int add_message_if_unstable_format, Object app2) {
        if  (!can_use_lib() || !Vars.net_lib_was_loaded)  return null;
        return  checkvideocodecstability(app,  add_message_if_unstable_format, app2);
    }

    /**
     * The loaded flag is set only after both loadLibrary calls return. If either throws, the error
     * goes up to the caller uncaught and the flag stays false, so a later call tries both loads
     * again.
     */
    public static void load_ffmpeg_lib( ) {
        if  (!can_use_lib())  return;

        if (!Vars.net_lib_was_loaded) {

            System.loadLibrary("ffmpeg");
            System.loadLibrary("demo");
            Vars.net_lib_was_loaded = true;

        }
    }


    /**
     * With do_init true, native init runs only when the libraries are loaded and not yet
     * initialised, so a repeated call does nothing. With false, native deinit runs only if init
     * had succeeded, and then the init flag is cleared. Nothing happens while the libraries are
     * not loaded.
     */
    public static void init_ffmpeg_lib(Object app, Object text_overlay_object, boolean do_init) {
        if  (!can_use_lib())  return;
        if (Vars.net_lib_was_loaded && (!do_init || !Vars.net_lib_was_init) ) {
            try {
                // An exception from native init leaves the init flag false, so the next call with
                // true tries again. The caller sees the failure only through
                // Vars.net_lib_was_init.
                if (do_init) {
                    NativeClass.init(app, text_overlay_object);
                    Vars.net_lib_was_init = true;
                } else {
                    // deinit
                    if (Vars.net_lib_was_init)
                        NativeClass.deinit();
                    // Skipped when deinit throws, which leaves the flag set. close_ffmpeg_lib
                    // clears it anyway.
                    Vars.net_lib_was_init = false;
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Both flags are false afterwards, whatever deinit did. A later load_ffmpeg_lib therefore
     * calls System.loadLibrary again, and init_ffmpeg_lib with true can run native init again.
     */
    public static void close_ffmpeg_lib(Object app, Object text_overlay_object) {
        if  (!can_use_lib())  return;
        // The loaded flag is cleared after the call, so init_ffmpeg_lib's loaded check passes and
        // native deinit runs when init had succeeded.
        if (Vars.net_lib_was_init)
            init_ffmpeg_lib(app, text_overlay_object, false);
        Vars.net_lib_was_loaded = false;
        Vars.net_lib_was_init = false;
    }

}
