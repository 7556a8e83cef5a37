/*
 * Drives one Android camera2 device: it opens the lens chosen by camera_index, sends its frames
 * through an ImageReader to a background HandlerThread, and passes each frame to camObj according
 * to the current mode. readyCamera picks the camera and output size with getCamera, creates the
 * reader, takes the open/close semaphore and opens the device. cameraStateCallback then schedules
 * createCameraPreviewSession, and sessionStateCallback issues the request built by
 * createCaptureRequest and set_param_build: a repeating request for video, or one capture for
 * photo or closing. Frames flow from onImageAvailableListener through ImageSaver_runnable to
 * ImageSaver, which routes them by mode. Switching between video, photo and closing always tears
 * the device down with make_destroy and reopens it with readyCamera. Zoom, pan and flash changes
 * only rebuild the capture session. While can_zoom_camera2 is unknown, the first frame or a device
 * error settles it and triggers a reopen.
 */
package com.norneno.camera2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.norneno.c.Vars;
import com.norneno.realvisor4.MyU;
import com.norneno.realvisor4.camera_class;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * All device, session and mode state lives in instance fields shared by the constructing thread's
 * mHandler and the background handler, so public methods are expected to be called from the thread
 * that built this object.
 */
public class Camera2 {
	final boolean YES_DEBUG = false;
	/**
	 * Used both to choose the output size in getCamera and to create the ImageReader; get_photo
	 * swaps it to JPEG and restore puts back the value saved in old_my_ImageFormat.
	 */
	int my_ImageFormat = ImageFormat.YUV_420_888;
	int old_my_ImageFormat = my_ImageFormat;
	/**
	 * Reset to normal each time startBackgroundThread runs and changed through set_new_priority.
	 */
	int priority_mode = 0;
	boolean need_set_priority = true;
	public static final int MY_PRIORITY_NORMAL = 0;
	public static final int MY_PRIORITY_NEED_LOW = 1;
	/**
	 * Lowest zoom set_zoom allows and the origin of its step scale, for example step 2 gives 1.05
	 * + 0.25 * 2 = 1.55.
	 */
	final float start_zoom_value = 1.05f;

	int err = 0;// 0=ошибка открытия,3-завис набор блокировки open camera
	String st_error = "";
	long start_open_camera_tick = 0;
	/**
	 * In video mode, frames are dropped until this many milliseconds have passed since
	 * createCameraPreviewSession stored start_open_camera_tick.
	 */
	int Wate_after_start_open_camera_msec = 4000;
	public boolean can_process_frame = false;// когда можно обрабатывать кадры

	/**
	 * The mode constants decide whether onReady issues a repeating or a single request, and what
	 * ImageSaver does with each frame.
	 */
	final int normal_vide_capture = 0;
	final int now_make_photo = 1;
	final int before_close_camera = 2;
	int mode = normal_vide_capture;

	boolean USE_BackgroundThread = true;
	boolean USE_ClassicThread = false;

	int FlashMode = 0;

	int maxzoom_levels = 0;
	/**
	 * Starts from Vars.cur_zoom_camera; getZoomRect divides the active array size by it to get the
	 * crop.
	 */
	public float zoom_level = 1;// масштабируемый
	/**
	 * Filled from SCALER_AVAILABLE_MAX_DIGITAL_ZOOM in getCamera; it caps set_zoom and sets how
	 * many zoom steps are reported.
	 */
	float maxzoom = 1;
	/**
	 * Frame-rate ranges the chosen camera supports; set_fps searches them when low fps is enabled.
	 */
	Range<Integer> fpsRanges[] = null;

	public boolean crop_type_is_freeform = false;// true=свободная панорама, false=центральная панорама

	/**
	 * Clamped by setpan to plus or minus max_pan_levels; each level shifts the crop by one fifth
	 * of Max_Panorama on that axis.
	 */
	public int pan_level_x = 0;// значение панорамирования кадра по оси x
	public int pan_level_y = 0;// значение панорамирования кадра по оси y
	static final private int max_pan_levels = 5;// значение максимального панорамирования кадра
	static final private float zoom_level_delta = 0.25f;

	/**
	 * Counts set_paramIfCan calls since set_param_build reset it, including calls whose mode list
	 * was null.
	 */
	int index_of_param = 0;// индекс параметра
	Matrix matrix_base = null;// матрица из позиции по умолчанию, без разворотов
	int old_WIDTH_IMAGE = 0, old_HEIGHT_IMAGE = 0;
	Rect activeRect = null;
	/**
	 * Zoom crop last computed by set_param_build_zoom, in active-array coordinates before any pan
	 * offset.
	 */
	Rect zoomCropPreview = null;// прямоугольник отображаемой области
	public float finger_spacing = 0;
	int viewWidth = 0, viewHeight = 0;
	/**
	 * Reset to zero when the device opens and raised by one for each session creation attempt.
	 */
	int cn_createCameraPreviewSession = 0;
	/**
	 * Left and top margins of the zoom crop inside the active array, which is the farthest the
	 * crop can be panned on each axis.
	 */
	Point Max_Panorama = new Point(0, 0);
	String glob_mess = "";

	/**
	 * Set by make_destroy, and read and cleared by closeCamera through
	 * call_camObj_after_destoyed_ifNeed.
	 */
	boolean need_call_camObj_after_destoyed = false;

	protected CameraDevice mCameraDevice = null;

	protected CameraCaptureSession mCaptureSession = null;

	protected ImageReader mImageReader = null;

	CameraManager manager = null;

	private HandlerThread mBackgroundThread = null;

	private Handler mBackgroundHandler = null;
	Thread classicThread = null;

	/**
	 * Reused by YUV_420_888toNV21 and reallocated only when the total plane length changes.
	 */
	byte[] nv21 = null;
	ByteArrayOutputStream JpegOutput = null;

	/**
	 * Single permit: readyCamera takes it before openCamera, and the device callbacks and
	 * closeCamera release it.
	 */
	private Semaphore mCameraOpenCloseLock = new Semaphore(1);

	private final Object mSync = new Object();
	/**
	 * Recomputed for every frame in the listener from whether the reader or the device is missing.
	 */
	boolean zapret_post_image = false;
	/**
	 * Set when a frame is posted to the background thread and cleared when ImageSaver finishes, so
	 * frames that arrive in between are dropped; init_session_params also clears it for each new
	 * session.
	 */
	boolean busy_ImageSaver = false;
	boolean done_configureTransform = false;

	Size mPreviewSize = null;
	/**
	 * Requested frame size; getCamera picks the supported output size whose pixel area is closest
	 * to this product.
	 */
	int WIDTH_IMAGE = 800, HEIGHT_IMAGE = 500;
	/**
	 * Size actually picked for the current camera, used for the ImageReader and the preview
	 * buffer.
	 */
	int real_frame_width = 0;
	int real_frame_height = 0;
	/**
	 * Photo size and format that get_photo swaps in place of the video size and format.
	 */
	int WIDTH_IMAGE_photo = 1280, HEIGHT_IMAGE_photo = 720;
	int my_ImageFormat_photo = ImageFormat.JPEG;
	camera_class camObj = null;
	long msec_start_fps = 0;
	int frames_counter = 0;
	int INIT_COUNTER = 0;
	int ms_period_fps_CAMERA = 7000;
	int fps10 = 0;
	int width_frame = 0;
	int height_frame = 0;
	Context mcontext = null;
	TextureView textureview = null, textureview2 = null;
	Surface surface = null;
	int camera_index = 0;
	boolean use_preview = false;
	/**
	 * Holds one of the three *_ZOOM_FOR_CAMERA2_IN_SERVICE values; while it is unknown, preview is
	 * off and the first frame or an error decides it.
	 */
	int can_zoom_camera2 = 0;
	/**
	 * Set on each onReady and consumed by the first frame that
	 * check_If_UNKNOWN_ZOOM_FOR_CAMERA2_IN_SERVICE sees afterwards.
	 */
	boolean now_started_session = true;
	/**
	 * Set by make_destroy and cleared by readyCamera; yes_destroyed reads it so late frames and
	 * timeouts stop reporting.
	 */
	boolean now_destroy_camera = false;

	/**
	 * Mode lists read from the camera characteristics; set_paramIfCan applies a value only if it
	 * appears in the matching list.
	 */
	int[] wbalance_modes = null, flah_modes = null, focus_modes = null, scenes_modes = null, face_dtc_modes = null;

	boolean flash_supported = false;

	boolean zapret_frame_capture = false;

	public static final int UNKNOWN_ZOOM_FOR_CAMERA2_IN_SERVICE = 0;// не определили
	public static final int YES_AVAIL_ZOOM_FOR_CAMERA2_IN_SERVICE = 1;// да, можно масштабировать
	public static final int NOT_AVAIL_ZOOM_FOR_CAMERA2_IN_SERVICE = 2;// нельзя масштабировать

	/**
	 * Output layouts for getDataFromImage: I420 writes the Y plane, then the U plane, then the V
	 * plane; NV21 writes Y, then V and U interleaved; the inverse variant puts U before V in the
	 * interleaved part.
	 */
	public static final int COLOR_FormatI420 = 1;
	public static final int COLOR_FormatNV21 = 2;
	public static final int COLOR_FormatNV21_inverse_color = 3;
	/**
	 * Debounce delay before a session is created, the photo timeout in seconds, and the longest
	 * wait for the open/close permit.
	 */
	private static final int DELAY_createCameraPreviewSession_MSEC = 2000;
	private static final int MAX_WAITE_FINISH_PHOTO_delay_sec = 7;
	private static final int Waite_open_camera_ms = 2000;

	/**
	 * Only stores its arguments; nothing is opened until readyCamera is called.
	 */
	public Camera2(final camera_class camObj, Context context, TextureView textureview, TextureView textureview2,
			int camera_index, int can_zoom_camera2, boolean zapret_frame_capture) {
		this.camObj = camObj;
		mcontext = context;
		this.camera_index = camera_index;
		this.textureview = textureview;
		this.textureview2 = textureview2;
		this.can_zoom_camera2 = can_zoom_camera2;
		this.zapret_frame_capture = zapret_frame_capture;
		zoom_level = Vars.cur_zoom_camera;
		mode = normal_vide_capture;
	}

	/**
	 * Returns false only when zoom was marked unavailable and maxzoom is positive, so the crop
	 * region is still set while zoom status is unknown, which is what the first-frame check relies
	 * on.
	 */
	private boolean can_SCALER_CROP_REGION() {
		boolean res = true;
		if (can_zoom_camera2 == NOT_AVAIL_ZOOM_FOR_CAMERA2_IN_SERVICE && maxzoom > 0)
			res = false;

		return res;
	}

	/**
	 * Expects at least two elements; the new size only takes effect at the next readyCamera,
	 * because getCamera reads it there.
	 */
	public void set_pref_frame_size(int[] pref_framesize) {
		WIDTH_IMAGE = pref_framesize[0];
		HEIGHT_IMAGE = pref_framesize[1];
	}

	/**
	 * Index 1 selects the front lens; any other value selects the back lens.
	 */
	public static int get_camera_code(int camera_index) {
		int res = CameraCharacteristics.LENS_FACING_BACK;
		if (camera_index == 1)
			res = CameraCharacteristics.LENS_FACING_FRONT;

		return res;
	}

	private void show_fps() {
		String s_info = fps10 + " " + width_frame + "x" + height_frame ;
		show_mess(s_info);
	}

	final Handler mHandler = new Handler();

	final Runnable show_fps_runn = new Runnable() {
		public void run() {
			show_fps();
		}
	};
	/**
	 * Reads glob_mess when it runs, so it shows whatever message was stored last before the post
	 * was handled.
	 */
	final Runnable show_mess_runn = new Runnable() {
		public void run() {
			String mess = glob_mess;
			MyU.Show_toast(mcontext.getApplicationContext(), mess, -2);
		}
	};
	private void show_mess(String mess) {
	}

	private void compute_fps(int mode) {
	}

	/**
	 * True when this object is being torn down, the global close signal is set, or camObj reports
	 * preview off; if reading camObj throws, the result stays false.
	 */
	private boolean yes_destroyed() {
		boolean was_yes_destroyed = now_destroy_camera || Vars.signal_close_all_cameras;
		try {
			if (!was_yes_destroyed && camObj != null)
				was_yes_destroyed = !camObj.isPreviewOn;
		} catch (Exception e) {
		}
		return was_yes_destroyed;
	}
	private void test_data(byte[] data, int cur_width_frame, int cur_height_frame) {
		if (JpegOutput == null)
			JpegOutput = new ByteArrayOutputStream();
		JpegOutput.reset();
	}

	/**
	 * Returns the first camera id whose lens facing matches, and stores that camera's zoom, active
	 * array, mode lists and fps ranges in fields. The chosen size has the area closest to
	 * WIDTH_IMAGE * HEIGHT_IMAGE: for a target of 800x500 = 400000, a 640x480 size (diff 92800)
	 * beats 1280x720 (diff 521600). Ties keep the earlier size. Returns null if no camera matches
	 * or any characteristic read throws.
	 */
	@SuppressLint("NewApi")
	public String getCamera(CameraManager manager) {
		try {
			int CAMERACHOICE = get_camera_code(camera_index);
			for (final String cameraId : manager.getCameraIdList()) {
				CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
				// Unboxing a missing value throws here, and the outer catch then makes the whole
				// lookup return null.
				int cOrientation = characteristics.get(CameraCharacteristics.LENS_FACING);
				if (cOrientation == CAMERACHOICE) {
					// максимальное масштабирование
					maxzoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

					// здоровенный прямоугольник отображаемой области
					activeRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
					wbalance_modes = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
					focus_modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
					flash_supported = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
					scenes_modes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
					face_dtc_modes = characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
					int crop_type = characteristics.get(CameraCharacteristics.SCALER_CROPPING_TYPE);
					crop_type_is_freeform = false;// всегда центральная
					fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

					StreamConfigurationMap map = characteristics
							.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
					// A matching camera with no stream map or no sizes for the format is skipped,
					// and the loop moves on to the next id.
					if (map != null) {
						int target_square = WIDTH_IMAGE * HEIGHT_IMAGE, opt_i = -1;
						int i, square, diff, min_diff = target_square;
                        Size[] format_size_arr=map.getOutputSizes(my_ImageFormat);
						for (i = 0; i < format_size_arr.length; i++) {
							Size size = format_size_arr[i];
							square = size.getWidth() * size.getHeight();
							diff = Math.abs(target_square - square);
							if (opt_i == -1 || diff < min_diff) {
								opt_i = i;
								min_diff = diff;
							}
						}
						if (opt_i != -1) {
							Size opt_size = format_size_arr[opt_i];
							mPreviewSize = opt_size;
							return cameraId;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Acts only while zoom status is unknown, the object is alive and it is not closing. It marks
	 * zoom unavailable and reopens through readyCamera_runn, so the retry no longer sets
	 * SCALER_CROP_REGION.
	 */
	private void when_camera_error() {
		boolean can_abort = yes_destroyed();
		if (can_abort)
			return;

		if (!is_UNKNOWN_ZOOM_FOR_CAMERA2_IN_SERVICE())
			return;

		if (mode == before_close_camera)
			return;

		can_zoom_camera2 = NOT_AVAIL_ZOOM_FOR_CAMERA2_IN_SERVICE;// попробуем без зума
		mHandler.post(readyCamera_runn);
	}

	/**
	 * Device callbacks arrive on mBackgroundHandler, which readyCamera passes to openCamera.
	 */
	protected CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
		@Override
		public void onOpened(CameraDevice camera) {
			// Returns the permit readyCamera took before calling openCamera.
			mCameraOpenCloseLock.release();
			mCameraDevice = camera;

			cn_createCameraPreviewSession = 0;
			// Only schedules the session; it is created on mHandler after the debounce delay.
			createCameraPreviewSession();
		}

		@Override
		public void onDisconnected(CameraDevice camera) {
			try {
				mCameraOpenCloseLock.release();
			} catch (Exception e) {
			}
		}

		@Override
		public void onError(CameraDevice camera, int error) {
			try {
				// post_restore_camera cancels the photo timeout and reopens in photo mode or
				// destroys in closing mode; when_camera_error then retries without crop if zoom
				// was still being probed.
				mCameraOpenCloseLock.release();

				post_restore_camera();
				show_mess("onError=" + error);

				when_camera_error();
			} catch (Exception e) {
			}
		}
	};

	protected ImageReader.OnImageAvailableListener onImageAvailableListener2 = new ImageReader.OnImageAvailableListener() {
		@Override
		public void onImageAvailable(ImageReader reader) {
		}
	};

	/**
	 * Runs on the background thread. During zoom probing it drops the first frame after each
	 * onReady because a reopen is already scheduled; it also drops frames while the reader or
	 * device is missing or ImageSaver is still busy.
	 */
	protected ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageReader.OnImageAvailableListener() {
		@Override
		public void onImageAvailable(ImageReader reader) {
			boolean yes_unknown_zoom = check_If_UNKNOWN_ZOOM_FOR_CAMERA2_IN_SERVICE();
			if (yes_unknown_zoom) {
				do_close_image(reader);
				return;
			}

			boolean yes_busy = false;
			if (yes_busy)
				return;

			boolean yes_destroy = false;
			zapret_post_image = (mImageReader == null) || (reader == null) || (mCameraDevice == null);

			if (zapret_post_image || busy_ImageSaver || yes_destroy) {
				do_close_image(reader);
				return;
			}

			try {
				// Takes the newest queued frame and releases any older ones; ImageSaver closes the
				// image it receives.
				Image cur_image = reader.acquireLatestImage();
				if (cur_image != null) {
					busy_ImageSaver = true;
					mBackgroundHandler.post(new ImageSaver_runnable(cur_image));
				}
			} catch (Exception e) {
				show_mess("bad OnImageAvailableListener");
			}
		}
	};

	private void do_close_image(ImageReader reader) {
	}

	protected CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {

		@Override
		public void onConfigured(CameraCaptureSession session) {
		}

		@Override
		public void onConfigureFailed(CameraCaptureSession session) {
			mHandler.post(onConfigureFailed_runn);
		}

		// onReady runs whenever the session has no requests left, not only after configuration, so
		// in photo and closing modes a single capture is issued each time the session becomes
		// idle.
		@Override
		public void onReady(CameraCaptureSession session) {
			mCaptureSession = session;
			now_started_session = true;
			try {
				CaptureRequest request = createCaptureRequest();

				// In closing mode, the frame from this capture makes ImageSaver post
				// make_destroy_camera_runn, so stoppreview closes only after one frame has
				// arrived.
				if (mode == now_make_photo || mode == before_close_camera) {
					session.capture(request, null, mBackgroundHandler);
				} else {
					// Reports frame and zoom parameters to camObj before repeating starts.
					my_on_Ready_session();
					session.setRepeatingRequest(request, null, mBackgroundHandler);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Posts message 190 to camObj.alarmObj and then closes everything without the closing
	 * callback.
	 */
	private void on_ConfigureFailed() {
		camObj.alarmObj.postmess_from_thread(190, 0, 0, 0, 0, 0, 0, "", "", "", null);
		make_destroy(false);
	}

	final Runnable onConfigureFailed_runn = new Runnable() {
		public void run() {
			on_ConfigureFailed();
		}
	};
	final Runnable init_session_params_runn = new Runnable() {
		public void run() {
			init_session_params();
		}
	};
	final Runnable createCameraPreviewSession_runn = new Runnable() {
		public void run() {
			do_createCameraPreviewSession();
		}
	};

	/**
	 * Shifts a copy of the crop by pan levels times one fifth of Max_Panorama; the division is
	 * integer, so Max_Panorama.x = 503 gives a step of 100. Offsets are rounded down to a multiple
	 * of 4: dx = 302 becomes 300, and dx = -302 becomes -304, since -302 & 3 is 2.
	 */
	public Rect getPanRect(Rect zoomCropPreview) {
		Rect res = new Rect(zoomCropPreview);
		float delta_x = Max_Panorama.x / max_pan_levels;
		float delta_y = Max_Panorama.y / max_pan_levels;
		int dx = (int) (pan_level_x * delta_x);
		int dy = (int) (pan_level_y * delta_y);
		if (dx != 0)
			dx = dx - (dx & 3);// выровняем по гранулам
		if (dy != 0)
			dy = dy - (dy & 3);// выровняем по гранулам
		res.offset(dx, dy);
		String st = "dx = " + dx;
		int freeform = 0;
		if (crop_type_is_freeform)
			freeform = 1;
		st += "  freeform=" + freeform;
		return res;
	}

	/**
	 * Builds a crop centred in a box of the given size, with width and height divided by zoom and
	 * rounded down to a multiple of 4. For 4000x3000 at zoom 1.05: 4000 / 1.05 gives 3809, rounded
	 * to 3808, so the crop spans left 96 to right 3904. A zoom below 1 gives a crop larger than
	 * the box.
	 */
	public Rect getZoomRect(float zoom, int imgWidth, int imgHeight) {
		int pres = 128;
		if (zoom == 0)
			zoom = 1;// чтобы не было креша
		int cropWidth = (int) (imgWidth / zoom) + pres;
		int cropHeight = (int) (imgHeight / zoom) + pres;
		cropWidth = cropWidth - (cropWidth & 3);// выровняем по гранулам
		cropHeight = cropHeight - (cropHeight & 3);// выровняем по гранулам
		int cropWidthStd = cropWidth - pres;
		int cropHeightStd = cropHeight - pres;
		Rect res = new Rect((imgWidth - cropWidthStd) / 2, (imgHeight - cropHeightStd) / 2,
				(imgWidth + cropWidthStd) / 2, (imgHeight + cropHeightStd) / 2

		);

		return res;
	}

	/**
	 * Clears Vars.ok_done_low_fps first. When low fps is enabled and there is more than one range,
	 * it picks the first range whose upper bound is 15 or 15000; otherwise the template's range
	 * stays.
	 */
	@SuppressLint("NewApi")
	private void set_fps(CaptureRequest.Builder builder){
		boolean ok_find;
		Vars.ok_done_low_fps=false;
		if(Vars.enable_low_fps && fpsRanges!=null && fpsRanges.length>1){
			Range<Integer> range;
			int i,hi;
			for(i=0;i<fpsRanges.length;i++){
				range=fpsRanges[i];
				hi=range.getUpper();
				ok_find=hi==15 || hi==15000;
				if(ok_find){
					builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, range);
					Vars.ok_done_low_fps=true;
					break;
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void set_param_build_zoom(CaptureRequest.Builder builder) {
		try {
			zoomCropPreview = getZoomRect(zoom_level, activeRect.width(), activeRect.height());
			Rect pan_CropPreview = new Rect(zoomCropPreview);
			if (crop_type_is_freeform) {
				Max_Panorama.x = zoomCropPreview.left;
				Max_Panorama.y = zoomCropPreview.top;
				pan_CropPreview = getPanRect(zoomCropPreview);
			}
			if (can_SCALER_CROP_REGION())
				builder.set(CaptureRequest.SCALER_CROP_REGION, pan_CropPreview);
		} catch (Exception e) {
			show_mess("set_param_build_zoom");
		}
	}

	@SuppressLint("NewApi")
	private boolean set_paramIfCan(CaptureRequest.Builder builder, CaptureRequest.Key<Integer> key, int[] modes,
			int value) {
		index_of_param++;
		if(modes==null)
			return false;
		for (int i = 0; i < modes.length; i++) {
			if (value == modes[i]) {
				builder.set(key, value);
				return true;
			}
		}
		return false;
	}

	@SuppressLint("NewApi")
	private void set_param_build(CaptureRequest.Builder builder) {
		int err = 0;
		index_of_param = 0;
		try {
			boolean can_zoom = MyU.check_use_zoom_buttons();
			if (can_zoom)
				set_param_build_zoom(builder);
			set_fps(builder);

			builder.set(CaptureRequest.CONTROL_AE_LOCK, false);

			set_paramIfCan(builder,CaptureRequest.CONTROL_AWB_MODE, wbalance_modes, CaptureRequest.CONTROL_AWB_MODE_AUTO);
			// Continuous-picture focus is used unless camObj reports CameraService mode; if
			// reading camObj throws, auto focus stays.
			int focus_alg = CaptureRequest.CONTROL_AF_MODE_AUTO;
			try{
				if(camObj!=null){
					if(!camObj.alarmObj.use_CameraService_Mode)
						focus_alg = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
				}
			}catch (Exception e){
			}
			set_paramIfCan(builder,CaptureRequest.CONTROL_AF_MODE, focus_modes, focus_alg);
			set_paramIfCan(builder,CaptureRequest.CONTROL_SCENE_MODE, scenes_modes,CaptureRequest.CONTROL_SCENE_MODE_ACTION);
			set_paramIfCan(builder, CaptureRequest.STATISTICS_FACE_DETECT_MODE, face_dtc_modes,CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF);

			builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
			if (flash_supported) {
				if (FlashMode == 1) {
					builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
				}
			}

		} catch (Exception e) {
			st_error = e.toString();
			err = 0;
		}
		if (err != 0)
			show_mess("err set_param_build = " + err);
	}

	@SuppressLint("NewApi")
	private void saveImageToDisk(byte[] bytes) {
		String fname = "a" + System.currentTimeMillis();
		String pic_name = Environment.getExternalStorageDirectory() + "/" + fname + ".jpg";
		File mImageFile = new File(pic_name);
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(mImageFile);
			output.write(bytes, 0, bytes.length);
		} catch (Exception e) {
			show_mess("bad file " + pic_name);
			return;
		}
		try {
			output.flush();
			output.close();
		} catch (Exception e1) {
		}
	}

	public boolean is_UNKNOWN_ZOOM_FOR_CAMERA2_IN_SERVICE() {
		return (can_zoom_camera2 == UNKNOWN_ZOOM_FOR_CAMERA2_IN_SERVICE);
	}

	@SuppressLint("NewApi")
	public boolean get_bw_data(Image image, byte[] bytes) {
		boolean res = false;
		if (yes_destroyed() || image == null)
			return res;

		try {
			Image.Plane[] planes = image.getPlanes();
			if (planes == null)
				return res;

			ByteBuffer buffer = planes[0].getBuffer();
			if (buffer == null)
				return res;

			int src_len = buffer.remaining();
			int len = bytes.length;
			if (len > src_len)
				len = src_len;
			buffer.get(bytes, 0, len);// вытаскивам Y-компоненту
			res = true;
		} catch (Exception e) {
			show_mess("bad get_bw_data");
		}
		return res;
	}

	@SuppressLint("NewApi")
	private boolean check_If_UNKNOWN_ZOOM_FOR_CAMERA2_IN_SERVICE() {
		boolean res = false;
		if (now_started_session) {
			now_started_session = false;
			boolean unknown_zoom = is_UNKNOWN_ZOOM_FOR_CAMERA2_IN_SERVICE();
			if (unknown_zoom) {
				can_zoom_camera2 = YES_AVAIL_ZOOM_FOR_CAMERA2_IN_SERVICE;// доказали что можно
				boolean use_preview = (textureview != null);
				if (use_preview)
					mHandler.post(readyCamera_runn);
				res = true;
			}
		}
		return res;
	}

	@SuppressLint("NewApi")
	private byte[] YUV_420_888toNV21(Image image) {
		ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
		ByteBuffer uBuffer = image.getPlanes()[1].getBuffer();
		ByteBuffer vBuffer = image.getPlanes()[2].getBuffer();
		int ySize = yBuffer.remaining();
		int uSize = uBuffer.remaining();
		int vSize = vBuffer.remaining();
		int all_len = ySize + uSize + vSize;
		boolean need_create_nv21 = (nv21 == null);
		if (!need_create_nv21)
			need_create_nv21 = (nv21.length != all_len);
		if (need_create_nv21)
			nv21 = new byte[all_len];
		yBuffer.get(nv21, 0, ySize);
		vBuffer.get(nv21, ySize, vSize);
		uBuffer.get(nv21, ySize + vSize, uSize);

		return nv21;
	}

	@SuppressLint("NewApi")
	private static boolean isImageFormatSupported(Image image) {
		if (image == null)
			return false;

		int format = image.getFormat();
		switch (format) {
		case ImageFormat.YUV_420_888:
		case ImageFormat.NV21:
		case ImageFormat.YV12:
			return true;
		}
		return false;
	}

	@SuppressLint("NewApi")
	private boolean getDataFromImage(Image image, byte[] data, int colorFormat) {
		boolean res = true;
		isImageFormatSupported(image);
		try {
			Rect crop = image.getCropRect();
			int format = image.getFormat();
			int width = crop.width();
			int height = crop.height();
			Image.Plane[] planes = image.getPlanes();
			if (planes == null)
				return !res;
			int new_i = 0;
			int i = width * height * ImageFormat.getBitsPerPixel(format) / 8;
			// One scratch row sized by the Y row stride; each strided chroma row read below must
			// fit in it.
			byte[] rowData = new byte[planes[0].getRowStride()];

			int channelOffset = 0;
			int outputStride = 1;
			for (int plane_index = 0; plane_index < planes.length; plane_index++) {
				new_i = plane_index;
				// Swapping planes 1 and 2 here changes only which destination slot each plane is
				// written to, not which source buffer is read.
				if (colorFormat == COLOR_FormatNV21_inverse_color) {
					// включим эту тему, тогда в NV21 v перед U,а не U передV
					if (new_i == 1)
						new_i = 2;
					else
						if (new_i == 2)
							new_i = 1;
				}
				switch (new_i) {
				case 0:// Y-канал
					channelOffset = 0;
					outputStride = 1;
					break;
				case 1:// U-канал
					if (colorFormat == COLOR_FormatI420) {
						channelOffset = width * height;
						outputStride = 1;
					} else
						if (colorFormat == COLOR_FormatNV21 || colorFormat == COLOR_FormatNV21_inverse_color) {
							channelOffset = width * height + 1;
							outputStride = 2;
						}
					break;
				case 2:// V-канал
					if (colorFormat == COLOR_FormatI420) {
						channelOffset = (int) (width * height * 1.25);
						outputStride = 1;
					} else
						if (colorFormat == COLOR_FormatNV21 || colorFormat == COLOR_FormatNV21_inverse_color) {
							channelOffset = width * height;
							outputStride = 2;
						}
					break;
				}

				ByteBuffer buffer = planes[plane_index].getBuffer();
				if (buffer == null)
					return !res;
				int rowStride = planes[plane_index].getRowStride();
				int pixelStride = planes[plane_index].getPixelStride();
				// We have to divide the width and height
				// for U and V planes by 2
				// because u and v plane are resolution down sampled by 2
				int shift = (plane_index == 0) ? 0 : 1;
				int w = (plane_index == 0) ? width : width / 2;
				int h = (plane_index == 0) ? height : height / 2;
				((Buffer) buffer).position(((crop.top >> shift) * rowStride) + ((crop.left >> shift) * pixelStride));
				for (int row = 0; row < h; row++) {
					int length;
					// Fast path: samples are contiguous in both source and destination, so a whole
					// row is copied at once.
					if (pixelStride == 1 && outputStride == 1) {
						length = w;
						buffer.get(data, channelOffset, length);
						channelOffset += length;
					} else {
						// On the last row only read the width of
						// the
						// image minus the pixel stride
						// plus one. This is done to avoid
						// reading
						// beyond the end of the last row, and
						// now
						// pixel stride since we're not
						// accessing
						// the data.
						length = (w - 1) * pixelStride + 1;
						buffer.get(rowData, 0, length);
						int index = 0;
						for (int col = 0; col < w; col++) {
							data[channelOffset] = rowData[index];
							index += pixelStride;
							channelOffset += outputStride;
						}
					}
					// Skips the rest of the row stride so the next read starts on the next row; it
					// is not done after the last row, because the buffer may end right after its
					// final sample.
					if (row < h - 1)
						((Buffer) buffer).position(buffer.position() + (rowStride - length));
				}
			}
		} catch (Exception e) {
			res = false;
		}
		return res;
	}

	@SuppressLint("NewApi")
	public boolean get_NV21_data(Image image, byte[] data, int color_format) {
		if (yes_destroyed() || image == null)
			return false;
		return getDataFromImage(image, data, color_format);
	}

	@SuppressLint("NewApi")
	private void ImageSaver(Image image) {
		boolean yes_destr = false;
		if (yes_destr) {
			busy_ImageSaver = false;
			return;
		}

		if (image == null)
			return;

		try {
			width_frame = image.getWidth();
			height_frame = image.getHeight();
			if (mode == now_make_photo) {
				try {
					ByteBuffer buffer = image.getPlanes()[0].getBuffer();
					if (buffer == null) {
						image.close();
						return;
					}
					byte[] bytes = new byte[buffer.remaining()];
					buffer.get(bytes);
					show_mess("jpeg=" + bytes.length);

					boolean yes_destr_now = yes_destroyed();
					if (camObj != null && !yes_destr_now)
						camObj.call_back_after_make_photo(bytes, bytes.length);
				} catch (Exception e) {
				}
				// Runs even if the callback threw, so the camera returns to video mode after every
				// photo frame.
				post_restore_camera();
			} else
				if (mode == normal_vide_capture) {
					if (camObj != null && can_process_frame) {
						camObj.process_frame(0, false, null, null, image);
					} else {
						long cur_tick = System.currentTimeMillis();
						long dt = cur_tick - start_open_camera_tick;
						if (dt >= Wate_after_start_open_camera_msec)
							can_process_frame = true;
					}
				} else
					if (mode == before_close_camera) {
						mHandler.post(make_destroy_camera_runn);
					}

		} catch (Exception e) {
			show_mess("bad ImageSave");
		}
		// The image is closed right after process_frame returns, which frees the reader slot, so
		// camObj must not keep the Image after that call.
		if (image != null) {
			try {
				image.close();
			} catch (Exception e) {
			}
		}

		// Lets the listener post the next frame.
		busy_ImageSaver = false;
	}

	/**
	 * Closes fully without the camObj callback and reopens; the zoom-probe paths use it to restart
	 * with the new zoom setting.
	 */
	final Runnable readyCamera_runn = new Runnable() {
		public void run() {
			boolean need_call_camObj = false;
			make_destroy(need_call_camObj);
			readyCamera();
		}
	};
	final Runnable restore_camera_runn = new Runnable() {
		public void run() {
			restore_camera_ifCan();
		}
	};
	/**
	 * Photo timeout: if still in photo mode and alive after MAX_WAITE_FINISH_PHOTO_delay_sec, it
	 * returns to video and reports a photo with null bytes and length 0. post_restore_camera
	 * cancels it when a frame or an error comes first.
	 */
	final Runnable waite_finish_photo_runn = new Runnable() {
		public void run() {
			boolean can_make = check_need_restore_cam();
			if (can_make) {
				restore_camera_ifCan();
				if (camObj != null) {
					if (!yes_destroyed())
						camObj.call_back_after_make_photo(null, 0);
				}
			}
		}
	};
	final Runnable make_destroy_camera_runn = new Runnable() {
		public void run() {
			make_destroy(false);
		}
	};

	@SuppressLint("NewApi")
	public void readyCamera() {
		System.gc();
		stopRepeating(true);
		now_destroy_camera = false;
		startBackgroundThread();
		compute_fps(INIT_COUNTER);
		// Preview is used only in video mode with a textureview, and never while zoom support is
		// being probed.
		use_preview = (textureview != null) && mode == normal_vide_capture;
		if (is_UNKNOWN_ZOOM_FOR_CAMERA2_IN_SERVICE())
			use_preview = false;
		manager = (CameraManager) mcontext.getSystemService(Context.CAMERA_SERVICE);

		String pickedCamera = null;

		try {
			pickedCamera = getCamera(manager);
			// Falls back to the back lens when no camera matches the requested facing.
			if (pickedCamera == null) {
				camera_index = 0;
				pickedCamera = getCamera(manager);
				show_mess("bad pickedCamera");
			}
			// If neither lookup matched, mPreviewSize keeps its previous value; when that is null,
			// the exception handler ends the call before anything is opened.
			real_frame_width = mPreviewSize.getWidth();
			real_frame_height = mPreviewSize.getHeight();
			try {
				if (use_preview) {
					SurfaceTexture surface_texture = textureview.getSurfaceTexture();
					surface_texture.setDefaultBufferSize(real_frame_width, real_frame_height);
					surface = new Surface(surface_texture);

					viewWidth = textureview.getWidth();
					viewHeight = textureview.getHeight();

					configureTransform(true);
				}
			} catch (Exception e) {
				err = 0;
			}

			// Holds up to two images at once, in the format and size chosen for the current mode.
			mImageReader = ImageReader.newInstance(real_frame_width, real_frame_height, my_ImageFormat, 2);
			mImageReader.setOnImageAvailableListener(onImageAvailableListener, mBackgroundHandler);

			// If a previous open or close still holds the single permit after
			// Waite_open_camera_ms, it gives up with err 3 without opening the camera.
			if (!mCameraOpenCloseLock.tryAcquire(Waite_open_camera_ms, TimeUnit.MILLISECONDS)) {
				err = 3;
				return;
			}
			manager.openCamera(pickedCamera, cameraStateCallback, mBackgroundHandler);
		} catch (Exception e) {
			show_mess("bad on readyCamera");
		}
	}

	@SuppressLint("NewApi")
	protected CaptureRequest createCaptureRequest() {
		try {
			CaptureRequest.Builder builder = mCameraDevice
					.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
			if (mImageReader != null)
				builder.addTarget(mImageReader.getSurface());
			if (surface != null && use_preview)
				builder.addTarget(surface);

			set_param_build(builder);
			return builder.build();
		} catch (Exception e) {
			st_error = e.toString();
			return null;
		}

	}

	@SuppressLint("NewApi")
	private void init_session_params() {
		busy_ImageSaver = false;
		done_configureTransform = false;
		cn_createCameraPreviewSession += 1;
	}

	/**
	 * Closes the current session and restarts a 2000 ms countdown, so rapid zoom, pan or flash
	 * changes create only one session. It also restarts the frame warm-up by clearing
	 * can_process_frame and stamping the start time.
	 */
	public void createCameraPreviewSession() {
		boolean use_post = true;
		can_process_frame = false;
		if (!use_post)
			do_createCameraPreviewSession();
		else {
			stopRepeating(true);
			try {
				mHandler.removeCallbacks(createCameraPreviewSession_runn);
			} catch (Exception e) {
			}
			mHandler.postDelayed(createCameraPreviewSession_runn, DELAY_createCameraPreviewSession_MSEC);
			start_open_camera_tick = System.currentTimeMillis();
		}
	}

	@SuppressLint("NewApi")
	public void do_createCameraPreviewSession() {
		init_session_params();

		List<Surface> surfaceList = new ArrayList<Surface>();

		try {
			surfaceList.add(mImageReader.getSurface());
		} catch (Exception e1) {
			show_mess("mImageReader.getSurface");
		}

		if (use_preview)
			surfaceList.add(surface);

		try {
			mCameraDevice.createCaptureSession(surfaceList, sessionStateCallback, null);
		} catch (Exception e) {
			err = 0;
		}
	}

	@SuppressLint("NewApi")
	private void before_close_camera() {
		try {
			if (mHandler != null) {
				mHandler.removeCallbacks(createCameraPreviewSession_runn);
			}
			stopRepeating(true);
			stopBackgroundThread();
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	private void closeCamera() {
		boolean use_lock = true;
		if (use_lock)
			mCameraOpenCloseLock.release();
		try {
			if (mCameraDevice != null) {
				mCameraDevice.close();
				mCameraDevice = null;
			}
			if (mImageReader != null) {
				mImageReader.close();
				mImageReader = null;
			}
		} catch (Exception e) {
			show_mess("bad closeCamera");
		} finally {
			if (use_lock) {
				try {
					mCameraOpenCloseLock.release();
				} catch (Exception e) {
				}
			}
		}
		call_camObj_after_destoyed_ifNeed();
	}

	/**
	 * The flag is cleared after each close, so the callback is sent at most once per make_destroy
	 * request.
	 */
	private void call_camObj_after_destoyed_ifNeed() {
		if (need_call_camObj_after_destoyed && camObj != null)
			camObj.callback_from_camera2(103);
		need_call_camObj_after_destoyed = false;
	}

	@SuppressLint("NewApi")
	private void startBackgroundThread() {
		need_set_priority = true;
		priority_mode = MY_PRIORITY_NORMAL;
		mBackgroundThread = new HandlerThread("CameraBackground" + System.currentTimeMillis());
		mBackgroundThread.start();
		mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
	}

	@SuppressLint("NewApi")
	private void stopBackgroundThread() {
		if (mBackgroundThread != null) {
			try {
				mBackgroundThread.quitSafely();
				mBackgroundThread.join();
			} catch (Exception e) {
			}
			mBackgroundThread = null;
			mBackgroundHandler = null;
		}
	}

	@SuppressLint("NewApi")
	private void stopRepeating(boolean yes_close) {
		try {
			if (mCaptureSession != null) {
				mCaptureSession.abortCaptures();
				mCaptureSession.stopRepeating();
				if (yes_close){
					mCaptureSession.close();
					mCaptureSession = null;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Clamps each axis to plus or minus 5, for example level 4 plus 3 gives 5, and then rebuilds
	 * the session after the debounce delay.
	 */
	public void setpan(int inc_pan_x, int inc_pan_y) {
		pan_level_x += inc_pan_x;
		pan_level_y += inc_pan_y;
		if (pan_level_x > max_pan_levels)
			pan_level_x = max_pan_levels;
		if (pan_level_x < -max_pan_levels)
			pan_level_x = -max_pan_levels;

		if (pan_level_y > max_pan_levels)
			pan_level_y = max_pan_levels;
		if (pan_level_y < -max_pan_levels)
			pan_level_y = -max_pan_levels;
		createCameraPreviewSession();
	}

	@SuppressLint("NewApi")
	private boolean configureTransform(boolean use_rotate) {
		boolean res = true;
		if (!use_preview)
			return res;
		int rotation = 1;// 1- портретный режим

		{
			Matrix matrix = null;
			try {
				matrix = new Matrix();
				RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
				RectF bufferRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());
				float centerX = 0, centerY = 0;
				centerX = viewRect.centerX();
				centerY = viewRect.centerY();
				if (1 == rotation || 3 == rotation) {
					bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
					matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
					float scale = (float) viewHeight / mPreviewSize.getHeight();
					float scale2 = (float) viewWidth / mPreviewSize.getWidth();
					matrix.postScale(scale, scale2, centerX, centerY);
					float angle = 0;
					if (use_rotate) {
						angle = -90;
						try {
							matrix.postRotate(angle, centerX, centerY);
						} catch (Exception e3) {
						}
					}
				} else
					if (2 == rotation) {
						matrix.postRotate(180, centerX, centerY);
					}
				try {
					if (textureview != null) {
						textureview.setTransform(matrix);
						matrix_base = textureview.getMatrix();
					}
				} catch (Exception e3) {
				}

			} catch (Exception e) {
				show_mess("bad configureTransform");
				res = false;
			}
		}

		return res;
	}

	/**
	 * Saves the video size and format before a photo, and puts them back when video resumes.
	 */
	private void save_or_read_old_param_of_camera(boolean save) {
		if (save) {
			old_WIDTH_IMAGE = WIDTH_IMAGE;
			old_HEIGHT_IMAGE = HEIGHT_IMAGE;
			old_my_ImageFormat = my_ImageFormat;
		} else {
			WIDTH_IMAGE = old_WIDTH_IMAGE;
			HEIGHT_IMAGE = old_HEIGHT_IMAGE;
			my_ImageFormat = old_my_ImageFormat;
		}
	}

	/**
	 * Cancels the photo timeout before posting the restore, so the timeout cannot fire afterwards.
	 */
	private void post_restore_camera() {
		mHandler.removeCallbacks(waite_finish_photo_runn);
		mHandler.post(restore_camera_runn);
	}

	/**
	 * In closing mode it only destroys. Otherwise, if still in photo mode and alive, it closes
	 * without the callback and reopens for video with the saved size and format; if not, it closes
	 * and asks closeCamera to notify camObj.
	 */
	private void restore_camera_ifCan(){
		if(mode==before_close_camera){
			make_destroy(false);
		}
		else {
			boolean can_restore = check_need_restore_cam();
			make_destroy(!can_restore);
			if (can_restore) {
				save_or_read_old_param_of_camera(false);
				mode = normal_vide_capture;
				readyCamera();
			}
		}
	}

	private boolean check_need_restore_cam(){
		return !yes_destroyed() && mode==now_make_photo;
	}

	/**
	 * A negative argument keeps the previous photo size, so get_photo(-1, 1080) keeps width 1280.
	 * It closes the camera, saves the video settings, reopens in photo mode with JPEG and no
	 * preview, and arms the photo timeout.
	 */
	public void get_photo(int new_WIDTH_IMAGE_photo, int new_HEIGHT_IMAGE_photo) {
		boolean need_call_camObj = false;
		make_destroy(need_call_camObj);
		save_or_read_old_param_of_camera(true);
		if (new_WIDTH_IMAGE_photo >= 0)
			WIDTH_IMAGE_photo = new_WIDTH_IMAGE_photo;
		if (new_HEIGHT_IMAGE_photo >= 0)
			HEIGHT_IMAGE_photo = new_HEIGHT_IMAGE_photo;

		WIDTH_IMAGE = WIDTH_IMAGE_photo;
		HEIGHT_IMAGE = HEIGHT_IMAGE_photo;
		my_ImageFormat = my_ImageFormat_photo;

		mode = now_make_photo;
		readyCamera();
		mHandler.postDelayed(waite_finish_photo_runn, MAX_WAITE_FINISH_PHOTO_delay_sec*1000);
	}

	@SuppressLint("NewApi")
	public void stoppreview() {
		boolean can_exit_mode=true;
		if(can_exit_mode){
			make_destroy(false);
			mode=before_close_camera;
			readyCamera();
		}
		else {
			boolean need_call_camObj_after_destoyed=false;
			make_destroy(need_call_camObj_after_destoyed);
		}
	}
	/**
	 * Tears everything down right away on the calling thread; the flag set here makes
	 * yes_destroyed true until the next readyCamera.
	 */
	public void make_destroy(boolean need_call_camObj_after_destoyed) {
		now_destroy_camera=true;
		this.need_call_camObj_after_destoyed=need_call_camObj_after_destoyed;
		do_close_camera();
	}

	/**
	 * The session and background thread go first, then the device and reader.
	 */
	private void do_close_camera() {
		before_close_camera();
		closeCamera();
	}

	/**
	 * Maps a step count to a zoom level and clamps it between start_zoom_value and maxzoom, so
	 * step 4 gives 1.05 + 1.0 = 2.05 and negative steps give 1.05; it then rebuilds the session.
	 */
	public void set_zoom(int curr_value) {
		boolean can_zoom = MyU.check_use_zoom_buttons();
		if (can_zoom) {
			zoom_level = start_zoom_value + zoom_level_delta * curr_value;
			if (zoom_level < start_zoom_value)
				zoom_level = start_zoom_value;
			if (zoom_level > maxzoom)
				zoom_level = maxzoom;
			createCameraPreviewSession();
		}
	}

	@SuppressLint("NewApi")
	private void my_on_Ready_session() {
		boolean can_send_params = (mode == normal_vide_capture && camObj != null);
		if (can_send_params) {
			final int frame_width = mPreviewSize.getWidth();
			final int frame_height = mPreviewSize.getHeight();
			final int previewformat = ImageFormat.NV21;
			maxzoom_levels = (int) ((maxzoom - start_zoom_value) / zoom_level_delta);
			final boolean ZoomSupported = can_zoom_camera2 != NOT_AVAIL_ZOOM_FOR_CAMERA2_IN_SERVICE && maxzoom > 0;
			Runnable runn = new Runnable() {
				public void run() {
					camObj.set_Parameters_camera2(frame_width, frame_height, previewformat,
							ZoomSupported, can_zoom_camera2, maxzoom_levels);
				}
			};
			camObj.mHandler.postDelayed(runn, 0);
		}
	}

	@SuppressLint("NewApi")
	public void setFlashMode(int isOn) {
		if (FlashMode != isOn) {
			FlashMode = isOn;
			createCameraPreviewSession();
		}
	}

	/**
	 * Only records the request.
	 */
	public void set_new_priority(int priority_mode){
		this.priority_mode=priority_mode;
		this.need_set_priority=true;
	}

	/**
	 * Carries one acquired Image to the background thread, where ImageSaver processes and closes
	 * it.
	 */
	class ImageSaver_runnable implements Runnable {
		public ImageSaver_runnable(Image image) {
			this.image = image;
		}

		Image image = null;

		@Override
		public void run() {
			ImageSaver(image);
		}
	}
}
