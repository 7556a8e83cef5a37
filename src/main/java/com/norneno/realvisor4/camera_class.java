package com.norneno.realvisor4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.norneno.application.MyClassApplication;
import com.norneno.c.AVR_BRITNESS;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.camera2.Camera2;
import com.norneno.nano.LevelOne;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Controller of one camera or canal (an element of AlarmClass.cameraObj). It opens the phone camera
 * through the old API (android.hardware.Camera) or through com.norneno.camera2.Camera2, which reports
 * the session parameters, frames and photos back here. process_frame is the hub every frame passes:
 * fps counting, photos, the detector (LevelOne), the flash by lighting, then the recorder and the
 * web server.
 */
public class camera_class {

    public AlarmClass alarmObj = null;

    public final Handler mHandler = new Handler(Looper.getMainLooper());

    // Slot in AlarmClass.cameraObj
    public int camObj_Index = 0;

    // Camera facing (Camera.CameraInfo), or the USB marker
    public int mindex_camera = 0;

    // Consts.NATIVE_CAM_TYPE, USB_CAM_TYPE, NET_CAM_TYPE
    public int camera_type = Consts.NATIVE_CAM_TYPE;

    public boolean isPreviewOn = false;

    public boolean isZoomSupported = false;

    public int cur_width_frame = 0;

    public int cur_height_frame = 0;

    // Frames per 10 s: shown, and passed to the detector
    public int fps10 = 0;

    public int fps10_dtc = 0;

    public int max_zoom_levels = 0;

    // Integral image of the detector frame
    public TIntegral_image iiObj = new TIntegral_image();

    // The open camera: the old API, or Camera2
    public Camera mCamera = null;

    public Camera2 mCamera2 = null;

    // Motion, smoke and flame detector; it gets the grey detector frames
    public LevelOne levelOne = null;

    // Frame sizes of the camera_formatsize list (arrays_camera.xml, same order)
    public static final int[][] FORMAT_SIZES = { { 176, 144 }, { 320, 240 }, { 640, 480 }, { 720, 480 },
            { 800, 600 }, { 1280, 720 }, { 1920, 1080 } };

    // The detector works on frames at most this wide
    static final int MAX_WIDTH_DTC_FRAME = 320;

    static final int PERIOD_FPS_MS = 2000;

    // Photos saved in this run, counted for the free version
    static int cn_photos = 0;

    // Photos asked and not yet taken, one a frame (timed, on the screen, series), each with the list its
    // file goes to (the photos of one mail), NO_LIST when none waits for it; need_photo2: Camera2's
    private final ConcurrentLinkedQueue<List<String>> need_photo = new ConcurrentLinkedQueue<>(),
            need_photo2 = new ConcurrentLinkedQueue<>();

    static final List<String> NO_LIST = new ArrayList<String>();

    public boolean was_first_frame = false;

    // Time of the opening, then of the last frame (SystemClock.elapsedRealtime)
    public long last_frame_ms = 0;

    private long fps_start_ms = 0, last_dtc_ms = 0, last_photo_ms = 0, last_signal_ms = 0;

    private int cn_frames = 0, cn_frames_dtc = 0;

    private byte[] frame_nv21 = null, frame_dtc = null;

    private final AVR_BRITNESS avr_brit = new AVR_BRITNESS();

    // Motion seen since the last message 8; smoke and flame as last posted (155, 156)
    private boolean yes_motion = false;

    private final boolean[] smoke_posted = new boolean[2];

    // LevelOne's report (Create_NANO_recognizer): learning has ended, its threshold becomes the setting
    private final Runnable levelOne_report_runn = new Runnable() {
        public void run() {
            if (LevelOne.code_return != 2) return;
            LevelOne.code_return = 0;
            Vars.start_learning_dtc_running = false;
            Vars.porog_dtc_recognition_procent100 = LevelOne.compute_porog_dtc_detection(
                    LevelOne.max_change_summa_in_box_procent);
            MyU.Save_int_preferences(Consts.porog_dtc_recognition_procent100_KEY, Vars.porog_dtc_recognition_procent100);
        }
    };

    private boolean torch_on = false;

    private final Runnable flash_off_runn = new Runnable() {
        public void run() {
            set_torch(false);
        }
    };

    private final Camera.PreviewCallback preview_callback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            process_frame(0, false, data, camera, null);
        }
    };

    public camera_class(AlarmClass alarmObj, int camObj_Index, int mindex_camera) {
        this.alarmObj = alarmObj;
        this.camObj_Index = camObj_Index;
        this.mindex_camera = mindex_camera;
    }

    public boolean is_usbcam() {
        return camera_type == Consts.USB_CAM_TYPE;
    }

    // Camera2 when the settings choose API 2, or the device can't use the old API; never in the
    // camera service of devices where Camera2 fails there
    public static boolean use_camera2(boolean service_mode) {
        boolean yes = Vars.can_use_camera2 && (Vars.cam_api_mode == 1 || MyU.check_zapret_use_old_api_camera());
        if (service_mode && MyU.is_zapret_camera2_in_service()) yes = false;
        return yes;
    }

    // Frame size chosen in the settings (camera_formatsize)
    public static int[] get_format_size() {
        int i = Vars.camera_formatsize;
        if (i < 0 || i >= FORMAT_SIZES.length) i = Consts.camera_formatsize_DEFAULT;
        return FORMAT_SIZES[i];
    }

    // Opens the camera with the current settings: frame size, fps, flash, zoom and API
    public boolean open_camera(Context context, TextureView surface_for_preview) {
        close_camera();
        was_first_frame = false;
        last_frame_ms = SystemClock.elapsedRealtime();
        fps_start_ms = 0;
        fps10 = 0;
        fps10_dtc = 0;
        if (levelOne == null) {
            levelOne = new LevelOne();
            LevelOne.Create_NANO_recognizer(context, alarmObj.use_CameraService_Mode, false, mHandler,
                    levelOne_report_runn, alarmObj);
        }
        set_detector_params();
        avr_brit.setparams(Vars.porog_flash_ON, Vars.period_compute_lighting);
        try {
            if (use_camera2(alarmObj.use_CameraService_Mode)) return open_camera2(context, surface_for_preview);
            return open_camera1(surface_for_preview);
        } catch (Exception e) {
            alarmObj.add_log("open camera: " + e);
            close_camera();
            return false;
        }
    }

    private boolean open_camera2(Context context, TextureView surface_for_preview) {
        mCamera2 = new Camera2(this, context, surface_for_preview, null, mindex_camera, Vars.can_zoom_camera2, false);
        mCamera2.set_pref_frame_size(get_format_size());
        isPreviewOn = true;
        mCamera2.readyCamera();
        if (Vars.enable_flash_on_start_camera) {
            mCamera2.setFlashMode(1);
            mHandler.postDelayed(flash_off_runn, Vars.flash_on_start_camera_sec * 1000L);
        }
        return true;
    }

    private boolean open_camera1(TextureView surface_for_preview) throws Exception {
        int id = find_camera_id(mindex_camera);
        if (id < 0) return false;
        mCamera = Camera.open(id);
        Camera.Parameters p = mCamera.getParameters();
        int[] size = get_format_size();
        Camera.Size best = nearest_size(p.getSupportedPreviewSizes(), size[0], size[1]);
        if (best != null) p.setPreviewSize(best.width, best.height);
        p.setPreviewFormat(ImageFormat.NV21);
        set_low_fps(p);
        isZoomSupported = p.isZoomSupported() && MyU.check_use_zoom_buttons();
        max_zoom_levels = isZoomSupported ? p.getMaxZoom() : 0;
        if (isZoomSupported) p.setZoom(Math.max(0, Math.min(Vars.cur_zoom_camera, max_zoom_levels)));
        mCamera.setParameters(p);
        Camera.Size s = mCamera.getParameters().getPreviewSize();
        cur_width_frame = s.width;
        cur_height_frame = s.height;

        SurfaceTexture texture = (surface_for_preview != null) ? surface_for_preview.getSurfaceTexture() : null;
        // No view (camera service) or not drawn yet: the frames still come, nobody shows them
        if (texture == null) texture = new SurfaceTexture(10);
        mCamera.setPreviewTexture(texture);
        int len = cur_width_frame * cur_height_frame * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
        mCamera.addCallbackBuffer(new byte[len]);
        mCamera.addCallbackBuffer(new byte[len]);
        mCamera.setPreviewCallbackWithBuffer(preview_callback);
        mCamera.startPreview();
        isPreviewOn = true;
        if (Vars.enable_flash_on_start_camera && set_torch(true))
            mHandler.postDelayed(flash_off_runn, Vars.flash_on_start_camera_sec * 1000L);
        return true;
    }

    // Id of the camera with this facing; the first camera when none has it, -1 when there is none
    static int find_camera_id(int facing) {
        int n = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < n; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return i;
        }
        return (n > 0) ? 0 : -1;
    }

    // The size whose area is closest to w x h
    static Camera.Size nearest_size(List<Camera.Size> sizes, int w, int h) {
        Camera.Size best = null;
        if (sizes == null) return null;
        for (Camera.Size s : sizes) {
            if (best == null || Math.abs(s.width * s.height - w * h) < Math.abs(best.width * best.height - w * h))
                best = s;
        }
        return best;
    }

    // Low fps: the first range up to 15 fps (15000 where the rate is given x1000)
    private void set_low_fps(Camera.Parameters p) {
        Vars.ok_done_low_fps = false;
        if (!Vars.enable_low_fps) return;
        List<int[]> ranges = p.getSupportedPreviewFpsRange();
        if (ranges == null || ranges.size() < 2) return;
        for (int[] r : ranges) {
            int hi = r[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            if (hi == 15 || hi == 15000) {
                p.setPreviewFpsRange(r[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], hi);
                Vars.ok_done_low_fps = true;
                return;
            }
        }
    }

    // Torch on or off when the camera has one; false when it can't
    boolean set_torch(boolean yes_on) {
        try {
            if (mCamera2 != null) {
                mCamera2.setFlashMode(yes_on ? 1 : 0);
            } else if (mCamera != null) {
                Camera.Parameters p = mCamera.getParameters();
                List<String> modes = p.getSupportedFlashModes();
                if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) return false;
                p.setFlashMode(yes_on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(p);
            } else {
                return false;
            }
            torch_on = yes_on;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Safe to call again: the second call finds nothing open
    public void close_camera() {
        finish_recording();
        isPreviewOn = false;
        mHandler.removeCallbacks(flash_off_runn);
        Camera cam = mCamera;
        mCamera = null;
        if (cam != null) {
            try {
                cam.setPreviewCallbackWithBuffer(null);
                cam.stopPreview();
            } catch (Exception e) {
            }
            cam.release();
        }
        Camera2 cam2 = mCamera2;
        mCamera2 = null;
        if (cam2 != null) {
            try {
                cam2.make_destroy(false);
            } catch (Exception e) {
            }
        }
        torch_on = false;
    }

    public void set_zoom(int zoom) {
        try {
            if (mCamera2 != null) {
                mCamera2.set_zoom(zoom);
            } else if (mCamera != null && isZoomSupported) {
                Camera.Parameters p = mCamera.getParameters();
                p.setZoom(zoom);
                mCamera.setParameters(p);
            }
        } catch (Exception e) {
        }
    }

    // Photo size chosen in the settings (photo_formatsize): 0 the frame's own, then those of FORMAT_SIZES
    int[] get_photo_size() {
        int i = Vars.photo_formatsize - 1;
        return (i >= 0 && i < FORMAT_SIZES.length) ? FORMAT_SIZES[i] : new int[]{cur_width_frame, cur_height_frame};
    }

    // The next frame is saved as a photo (Camera2 takes a JPEG session of the photo size); its file
    // goes to the list to (null: none)
    public void make_photo(int what_photo, List<String> to) {
        if (mCamera2 != null) {
            need_photo2.add(to == null ? NO_LIST : to);
            int[] size = get_photo_size();
            mCamera2.get_photo(size[0], size[1]);
        } else {
            need_photo.add(to == null ? NO_LIST : to);
        }
    }

    // The mail of the list to has gone: its photos not yet taken are made for no one
    void drop_photo_requests(List<String> to) {
        need_photo.removeIf(l -> l == to);
        need_photo2.removeIf(l -> l == to);
    }

    public void call_back_after_make_photo(byte[] jpeg, int len) {
        List<String> to = need_photo2.poll();
        call_back_after_make_photo(jpeg, len, to == null ? NO_LIST : to);
    }

    // jpeg null with len 0: the photo failed. Saved as <date time>.jpg in the films folder, which
    // the archive lists as photos; a later photo of the same second gets <date time>_<n>.jpg.
    // With "Photos to the card" off a photo is made only for a mail (to) or the cloud, and deleted
    // once they have sent it (AlarmClass.hold_photo).
    void call_back_after_make_photo(byte[] jpeg, int len, List<String> to) {
        if (jpeg == null || len <= 0) {
            alarmObj.add_log("photo failed");
            return;
        }
        if (Consts.FREE_VERSION && cn_photos >= Consts.Max_photo_counter_free_version) {
            alarmObj.postmess_from_thread(169, 0, 0, 0, 0, 0, 0, "", "", "", null);
            return;
        }
        boolean card = Vars.can_photorecord_to_sdcard;
        if (!card && to == NO_LIST && !Vars.can_photorecord_to_cloud) return;
        FileOutputStream out = null;
        try {
            String dir = MyU.get_core_path_films(alarmObj.mcontext, 0);
            File file = new_file(dir + MyU.get_datetime(0, 0), Consts.jpeg_ext);
            out = new FileOutputStream(file);
            out.write(jpeg, 0, len);
            out.close();
            cn_photos++;
            alarmObj.add_log("photo " + file.getName());
            if (!card) alarmObj.hold_photo(file.getPath(), 0);
            if (!card && to != NO_LIST) alarmObj.hold_photo(file.getPath(), 1);
            if (to != NO_LIST) to.add(file.getPath());
            alarmObj.upload_to_cloud_ifneed(file.getPath(), true);
            if (!card) alarmObj.hold_photo(file.getPath(), -1);
        } catch (Exception e) {
            alarmObj.add_log("photo not saved: " + e);
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    // name + ext, or name_<n> + ext when a file of that name is there
    private static File new_file(String name, String ext) {
        File file = new File(name + ext);
        for (int i = 1; file.exists(); i++) file = new File(name + "_" + i + ext);
        return file;
    }

    // The JPEG of the frame in hand, made once however many want it (photo, film, viewers)
    private byte[] jpeg_this_frame = null;

    byte[] jpeg_of_frame(byte[] frame, int w, int h) {
        if (jpeg_this_frame == null) jpeg_this_frame = frame_to_jpeg(frame, w, h, Vars.Jpeg_Compress_Quality);
        return jpeg_this_frame;
    }

    // The frame as a JPEG of the photo size
    private byte[] jpeg_of_photo(byte[] frame, int w, int h) {
        int[] size = get_photo_size();
        byte[] jpeg = jpeg_of_frame(frame, w, h);
        if (jpeg == null || (size[0] == w && size[1] == h)) return jpeg;
        Bitmap b = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        Bitmap scaled = Bitmap.createScaledBitmap(b, size[0], size[1], true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, Math.max(1, Math.min(100, Vars.Jpeg_Compress_Quality)), out);
        return out.toByteArray();
    }

    /**
     * Every frame of the camera comes here: source 0, data the NV21 frame of the old API (camera is
     * the camera to give the buffer back to), or image the YUV_420_888 frame of Camera2.
     */
    public void process_frame(int source, boolean param, byte[] data, android.hardware.Camera camera, Image image) {
        if (!isPreviewOn) return;
        byte[] frame = data;
        if (image != null) frame = frame_from_image(image);
        int w = cur_width_frame, h = cur_height_frame;
        if (frame == null || frame.length < w * h * 3 / 2) return;
        jpeg_this_frame = null;
        long now = SystemClock.elapsedRealtime();
        last_frame_ms = now;

        if (!was_first_frame) {
            was_first_frame = true;
            alarmObj.postmess_from_thread(32, 0, 0, camObj_Index, 0, 0, 0, "", "", "", null);
            alarmObj.postmess_from_thread(31, 0, 0, camObj_Index, 0, 0, 0, "", "", "", null);
        }
        count_fps(now);

        if (need_photo.isEmpty() && Vars.can_photo_record && MyU.check_photo_record_by_continuosly()
                && now - last_photo_ms >= Vars.interval_photo_record_sec * 1000L)
            need_photo.add(NO_LIST);
        if (!need_photo.isEmpty()) {
            last_photo_ms = now;
            byte[] jpeg = jpeg_of_photo(frame, w, h);
            call_back_after_make_photo(jpeg, jpeg == null ? 0 : jpeg.length, need_photo.poll());
        }

        if (now - last_dtc_ms >= 1000 / Math.max(1, Vars.fps_dtc)) {
            last_dtc_ms = now;
            to_detector(frame, w, h);
        }
        if (Vars.use_flash) check_flash_by_lighting(frame, w, h, now);

        record_frame(frame, w, h, now);
        // The record button's running report, about once a second
        if (now - last_signal_ms >= 1000) {
            last_signal_ms = now;
            boolean rec = is_writing_avi();
            signal_recording(alarmObj, rec ? 1 : 0, film_prev_frames, rec ? (int) ((now - film_start_ms) / 1000) : 0,
                    rec ? avi_file.getPath() : "");
        }
        alarmObj.send_frame_to_web_server(frame, w, h);
        alarmObj.send_frame_to_my_server(this, frame, w, h);

        if (camera != null && data != null) camera.addCallbackBuffer(data);
    }

    // Camera2 frame as NV21 in frame_nv21
    private byte[] frame_from_image(Image image) {
        Camera2 cam2 = mCamera2;
        if (cam2 == null) return null;
        cur_width_frame = image.getWidth();
        cur_height_frame = image.getHeight();
        int len = cur_width_frame * cur_height_frame * 3 / 2;
        if (frame_nv21 == null || frame_nv21.length != len) frame_nv21 = new byte[len];
        return cam2.get_NV21_data(image, frame_nv21, Camera2.COLOR_FormatNV21) ? frame_nv21 : null;
    }

    // fps10 and fps10_dtc over PERIOD_FPS_MS; each result goes to the screen (message 8)
    private void count_fps(long now) {
        if (fps_start_ms == 0) {
            fps_start_ms = now;
            cn_frames = 0;
            cn_frames_dtc = 0;
            return;
        }
        cn_frames++;
        long dt = now - fps_start_ms;
        if (dt < PERIOD_FPS_MS) return;
        fps10 = (int) (cn_frames * 10000L / dt);
        fps10_dtc = (int) (cn_frames_dtc * 10000L / dt);
        fps_start_ms = now;
        cn_frames = 0;
        cn_frames_dtc = 0;
        int flag = yes_motion ? 1 : 0;
        yes_motion = false;
        String info = (flag == 1 && levelOne != null) ? levelOne.generate_dtc_info() : null;
        alarmObj.postmess_from_thread(8, flag, cur_width_frame, cur_height_frame, fps10, mindex_camera, 0,
                info == null ? "" : info, "", "", null);
    }

    // The detector settings; smoke and flame only where their licence allows them
    private void set_detector_params() {
        levelOne.set_params(Vars.porog_dtc_recognition_procent100, Vars.block_dtc_grid_pix,
                Vars.smallest_size_of_smoke_pix, Vars.enable_smoke_recognition && MyU.Check_enable_smoke(),
                Vars.enable_flame_recognition && MyU.Check_enable_flame(), Vars.enable_smoke_slow_dtc,
                Vars.Period_analysis_smoke_and_flame_dtc_ms);
        levelOne.initialize();
    }

    // The grey plane, scaled down to at most MAX_WIDTH_DTC_FRAME wide, goes to the detector
    private void to_detector(byte[] frame, int w, int h) {
        int k = (w + MAX_WIDTH_DTC_FRAME - 1) / MAX_WIDTH_DTC_FRAME;
        int fw = w / k, fh = h / k;
        iiObj.Fwidth = fw;
        iiObj.Fheight = fh;
        cn_frames_dtc++;
        if (levelOne == null) return;
        if (frame_dtc == null || frame_dtc.length != fw * fh) frame_dtc = new byte[fw * fh];
        for (int y = 0; y < fh; y++) {
            int src = y * k * w, dst = y * fw;
            for (int x = 0; x < fw; x++) frame_dtc[dst + x] = frame[src + x * k];
        }
        if (Vars.was_changed_block_dtc_grid_pix) {
            Vars.was_changed_block_dtc_grid_pix = false;
            MyU.Save_int_preferences(Consts.block_dtc_grid_pix_KEY, Vars.block_dtc_grid_pix);
            set_detector_params();
        }
        if (Vars.start_learning_dtc) {
            Vars.start_learning_dtc = false;
            Vars.start_learning_dtc_running = true;
            levelOne.start_learning_dtc(Consts.Long_learning_dtc_sec, Consts.Waite_before_start_learning_dtc_sec);
        }
        levelOne.process_image(frame_dtc, null, fw, fh);
        if (levelOne.cur_result_dtc) {
            yes_motion = true;
            on_alarm_to_record(8);
            alarmObj.photo_record_by_dtc();
        }
        // Smoke (155) and flame (156): shown when found, hidden when gone
        for (int type = 0; type < 2; type++) {
            boolean found = levelOne.sucsess_smoke_detected(type);
            if (found == smoke_posted[type]) continue;
            smoke_posted[type] = found;
            if (found) on_alarm_to_record(155 + type);
            alarmObj.postmess_from_thread(155 + type, found ? 1 : 0, camObj_Index, 0, 0, 0, 0, "", "", "", null);
        }
    }

    // Torch on in the dark and off in the light (thresholds of the flash settings, AVR_BRITNESS)
    private void check_flash_by_lighting(byte[] frame, int w, int h, long now) {
        long sum = 0;
        int step = 16, n = 0;
        for (int i = 0; i < w * h; i += step, n++) sum += frame[i] & 0xff;
        avr_brit.check_create_data();
        avr_brit.now_lighting_lamp = torch_on;
        avr_brit.set_hi_porog_brit_flashOFF(Vars.porog_flash_OFF * 256 / 100);
        avr_brit.fill_new_brit((int) (sum / Math.max(1, n)), now);
        if (avr_brit.avr_brit_LESS_than_porog) set_torch(true);
        else if (avr_brit.avr_brit_GREATER_than_porog) set_torch(false);
    }

    // JPEG of an NV21 frame
    public static byte[] frame_to_jpeg(byte[] nv21, int w, int h, int quality) {
        try {
            int[] argb = new int[w * h];
            for (int y = 0; y < h; y++) {
                int uv = w * h + (y >> 1) * w;
                for (int x = 0; x < w; x++) {
                    int Y = (nv21[y * w + x] & 0xff) - 16;
                    int V = (nv21[uv + (x & ~1)] & 0xff) - 128;
                    int U = (nv21[uv + (x & ~1) + 1] & 0xff) - 128;
                    if (Y < 0) Y = 0;
                    int r = clamp255((1192 * Y + 1634 * V) >> 10);
                    int g = clamp255((1192 * Y - 833 * V - 400 * U) >> 10);
                    int b = clamp255((1192 * Y + 2066 * U) >> 10);
                    argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(1, Math.min(100, quality)), out);
            bitmap.recycle();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private static int clamp255(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    // 103: the Camera2 session is destroyed
    public void callback_from_camera2(int code) {
        if (code == 103) isPreviewOn = false;
    }

    // Session parameters reported by Camera2; the zoom probe's result is kept for the next opening
    public void set_Parameters_camera2(int width, int height, int previewformat, boolean ZoomSupported,
            int can_zoom_camera2, int maxzoom_levels) {
        cur_width_frame = width;
        cur_height_frame = height;
        isZoomSupported = ZoomSupported;
        max_zoom_levels = maxzoom_levels;
        if (Vars.can_zoom_camera2 != can_zoom_camera2) {
            Vars.can_zoom_camera2 = can_zoom_camera2;
            MyU.Save_int_preferences(Consts.can_zoom_camera2_KEY, can_zoom_camera2);
        }
    }

    // The settings file copy on the card (read back by check_exists_copy_prefs_in_SD_CARD)
    public static void save_settings_to_ini_file() {
        MyU.copy_pref_to_sd_card(MyClassApplication.context);
    }

    /**
     * A film of the archive is finished in out_file: called by the recorder with out_file the AVI
     * itself, and by FFMPEGWrapper once the avi and the wave are joined into out_file. alarm_dtc is
     * the message of the alarm that started the film (8, 40, 155, 156), 0 when none did.
     */
    public static void when_finished_write_avi(AlarmClass alarmObj, int param, int param2, int camObj_Index,
            int alarm_dtc, int cn_prev_frames_to_avi, int leng_film_sec, String src_wave, String src_avi,
            String out_file, MyU.Film_MP4 data_MP4) {
        if (src_avi != null && !src_avi.equalsIgnoreCase(out_file)) {
            MyU.del_file(src_avi);
            MyU.del_file(src_wave);
        }
        Vars.Tick_when_last_film_finished = System.currentTimeMillis();
        if (alarmObj == null) return;
        alarmObj.add_log("film " + MyU.get_filename_only(out_file) + ", " + leng_film_sec + " s, alarm " + alarm_dtc);
        signal_recording(alarmObj, 0, cn_prev_frames_to_avi, leng_film_sec, out_file);
        alarmObj.upload_to_cloud_ifneed(out_file, false);
        if (alarm_dtc != 0) alarmObj.send_film_to_Telegram_ifneed(alarm_dtc, out_file);
        // In the film mode of the alarm mail the alarm's film goes by mail (motion 1, sound 2, smoke 4, flame 8)
        if (alarm_dtc != 0 && Vars.email_mode == Consts.email_mode_SEND_FILM
                && leng_film_sec >= Vars.min_leng_film_to_alarm_sec) {
            alarmObj.send_mail_ifneed(AlarmClass.what_dtc_of_message(alarm_dtc), 0, out_file, true, false, null, 0);
        }
    }

    // ===== recording: films of the archive, AVI-MJPEG through MJPEGGenerator =====

    private final Object rec_lock = new Object();

    private MJPEGGenerator avi_writer = null;

    private File avi_file = null;

    private long film_start_ms = 0, film_last_ms = 0;

    private int film_frames = 0, film_alarm = 0, film_prev_frames = 0;

    // The last alarm that records, and its message
    private volatile long last_alarm_ms = 0;

    private volatile int last_alarm_code = 0;

    // Pre-record: JPEG frames of the last Vars.Num_buffer_frames seconds, and their times
    private final ArrayDeque<byte[]> pre_frames = new ArrayDeque<byte[]>();

    private final ArrayDeque<Long> pre_ms = new ArrayDeque<Long>();

    /**
     * The detection path calls this where it raises an alarm: code_message is the alarm's message
     * (8 motion, 40 sound, 155 smoke, 156 flame). In write mode "on detection" a film then runs,
     * from the pre-record on, until Vars.postrecoding_sec after the last alarm of a detector chosen
     * on data_what_detectors_to_record_video.
     */
    public void on_alarm_to_record(int code_message) {
        boolean yes = (code_message == 8 && Vars.use_detector_dtc) || (code_message == 40 && Vars.use_detector_dts)
                || ((code_message == 155 || code_message == 156) && Vars.use_detector_smoke);
        if (!yes) return;
        last_alarm_code = code_message;
        last_alarm_ms = SystemClock.elapsedRealtime();
    }

    public boolean is_writing_avi() {
        return avi_writer != null;
    }

    // Frames go to a film by the write mode, or in any mode while the record button is on
    private boolean need_recording(long now) {
        if (Vars.constant_videorecord_pressed || Vars.writemode == Consts.CONTINIOUS_WRITEMODE) return true;
        return Vars.writemode == Consts.DTC_WRITEMODE && last_alarm_ms != 0
                && now - last_alarm_ms < Vars.postrecoding_sec * 1000L;
    }

    // The recorder's part of process_frame; a film is cut every Vars.recordleng seconds
    private void record_frame(byte[] frame, int w, int h, long now) {
        boolean need = need_recording(now);
        boolean pre = Vars.writemode == Consts.DTC_WRITEMODE && Vars.yes_prerecord_dtc && Vars.Num_buffer_frames > 0;
        synchronized (rec_lock) {
            if (avi_writer != null && (!need || now - film_start_ms >= Math.max(1, Vars.recordleng) * 1000L
                    || w != avi_writer.width || h != avi_writer.height))
                finish_film();
            if (!need && !pre) {
                pre_frames.clear();
                pre_ms.clear();
                return;
            }
            byte[] jpeg = jpeg_of_frame(frame, w, h);
            if (jpeg == null) return;
            if (!need) {
                pre_frames.addLast(jpeg);
                pre_ms.addLast(now);
                while (now - pre_ms.peekFirst() > Vars.Num_buffer_frames * 1000L) {
                    pre_frames.pollFirst();
                    pre_ms.pollFirst();
                }
                return;
            }
            if (avi_writer == null && !start_film(w, h, now)) return;
            try {
                avi_writer.addImage(jpeg);
                film_frames++;
                film_last_ms = now;
            } catch (Exception e) {
                alarmObj.add_log("film frame not written: " + e);
                finish_film();
            }
        }
    }

    // A new film named by its first frame, the pre-record's when there is one; <date time>_<n>.avi
    // when a film of that second is there
    private boolean start_film(int w, int h, long now) {
        long first_ms = pre_ms.isEmpty() ? now : pre_ms.peekFirst();
        try {
            String dir = MyU.get_core_path_films(alarmObj.mcontext, 0);
            avi_file = new_file(dir + MyU.get_datetime((int) ((first_ms - now) / 1000), 0), ".avi");
            avi_writer = new MJPEGGenerator(avi_file, w, h, fps10 > 0 ? fps10 / 10.0 : 10, 0);
            // The film's sound goes beside it, to wave/<film>.wav, where the players look for it
            AlarmClass.TAudioRecoderer rec = alarmObj.audioRecoderer;
            if (Vars.enable_audio_record && camObj_Index == 0 && rec != null)
                rec.start_wave(new File(dir + "wave/", avi_file.getName().replace(".avi", ".wav")));
            film_start_ms = first_ms;
            film_frames = 0;
            film_prev_frames = pre_frames.size();
            film_alarm = (Vars.constant_videorecord_pressed || Vars.writemode != Consts.DTC_WRITEMODE) ? 0
                    : last_alarm_code;
            while (!pre_frames.isEmpty()) {
                avi_writer.addImage(pre_frames.pollFirst());
                film_last_ms = pre_ms.pollFirst();
                film_frames++;
            }
        } catch (Exception e) {
            alarmObj.add_log("film not started: " + e);
            avi_writer = null;
            return false;
        }
        signal_recording(alarmObj, 1, film_prev_frames, 0, avi_file.getPath());
        return true;
    }

    // The index is written and the frame time set from the frames' real times
    private void finish_film() {
        MJPEGGenerator writer = avi_writer;
        avi_writer = null;
        AlarmClass.TAudioRecoderer rec = alarmObj.audioRecoderer;
        if (camObj_Index == 0 && rec != null) rec.stop_wave();
        int sec = (int) ((film_last_ms - film_start_ms) / 1000);
        try {
            if (film_frames > 1 && film_last_ms - film_start_ms >= film_frames - 1)
                writer.microSecPerFrame = (int) (1000L * (film_last_ms - film_start_ms) / (film_frames - 1));
            writer.finishAVI();
        } catch (Exception e) {
            alarmObj.add_log("film not finished: " + e);
            return;
        }
        String path = avi_file.getPath();
        when_finished_write_avi(alarmObj, 1, 1, camObj_Index, film_alarm, film_prev_frames, sec, "", path, path, null);
    }

    // The film in progress is finished (the camera closes)
    public void finish_recording() {
        synchronized (rec_lock) {
            if (avi_writer != null) finish_film();
            pre_frames.clear();
            pre_ms.clear();
        }
    }

    // The record button on the screen shows the state (Start.Signaling_recording, main thread)
    private static void signal_recording(final AlarmClass alarmObj, final int yes_recording, final int cn_prev_frames,
            final int film_sec, final String film) {
        alarmObj.mHandler.post(new Runnable() {
            public void run() {
                if (Start.it != null)
                    Start.it.Signaling_recording(yes_recording, 0, cn_prev_frames, film_sec, film,
                            alarmObj.use_CameraService_Mode);
            }
        });
    }

    // Width and height of the detector frame
    public static class TIntegral_image {

        public int Fwidth = 0;

        public int Fheight = 0;
    }
}
