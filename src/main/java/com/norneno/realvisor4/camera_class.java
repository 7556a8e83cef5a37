package com.norneno.realvisor4;

import android.media.Image;
import android.os.Handler;
import android.os.Looper;

/**
 * Controller of one camera or canal (an element of AlarmClass.cameraObj). It hands itself to
 * com.norneno.camera2.Camera2, which reports the session parameters, frames and photos back here.
 */
public class camera_class {

    public AlarmClass alarmObj = null;

    public final Handler mHandler = new Handler(Looper.getMainLooper());

    // Slot in AlarmClass.cameraObj
    public int camObj_Index = 0;

    // Camera facing (Camera.CameraInfo), or the USB marker
    public int mindex_camera = 0;

    public boolean isPreviewOn = false;

    public boolean isZoomSupported = false;

    public int cur_width_frame = 0;

    public int cur_height_frame = 0;

    // Frames per 10 s: shown, and passed to the detector
    public int fps10 = 0;

    public int fps10_dtc = 0;

    public int previewformat = 0;

    public int can_zoom_camera2 = 0;

    public int max_zoom_levels = 0;

    // Integral image of the detector frame
    public TIntegral_image iiObj = new TIntegral_image();

    public camera_class(AlarmClass alarmObj, int camObj_Index, int mindex_camera) {
        this.alarmObj = alarmObj;
        this.camObj_Index = camObj_Index;
        this.mindex_camera = mindex_camera;
    }

    public boolean is_usbcam() {
        return false;
    }

    // jpeg null with len 0: the photo failed
    public void call_back_after_make_photo(byte[] jpeg, int len) {
    }

    public void process_frame(int source, boolean param, byte[] data, android.hardware.Camera camera, Image image) {
    }

    // 103: the Camera2 session is destroyed
    public void callback_from_camera2(int code) {
    }

    // Session parameters reported by Camera2
    public void set_Parameters_camera2(int width, int height, int previewformat, boolean ZoomSupported,
            int can_zoom_camera2, int maxzoom_levels) {
        cur_width_frame = width;
        cur_height_frame = height;
        this.previewformat = previewformat;
        isZoomSupported = ZoomSupported;
        this.can_zoom_camera2 = can_zoom_camera2;
        max_zoom_levels = maxzoom_levels;
    }

    public static void save_settings_to_ini_file() {
    }

    // Called by FFMPEGWrapper once the avi and the wave are joined into out_file
    public static void when_finished_write_avi(AlarmClass alarmObj, int param, int param2, int camObj_Index,
            int alarm_dtc, int cn_prev_frames_to_avi, int leng_film_sec, String src_wave, String src_avi,
            String out_file, MyU.Film_MP4 data_MP4) {
    }

    // Width and height of the detector frame
    public static class TIntegral_image {

        public int Fwidth = 0;

        public int Fheight = 0;
    }
}
