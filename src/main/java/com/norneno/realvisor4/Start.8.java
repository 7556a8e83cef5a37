package com.norneno.realvisor4;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.ffmpeg.BinaryInstaller;
import com.talmefen.ffmpeg.NativeClass;
import com.serenegiant.usb.MyUSBConnMonitor;

import java.io.File;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that hosts startup work: USB-camera wait polling, the hotspot connect callback,
 * detector frame drawing and the help dialog. Other classes reach the live instance through the
 * static "it".
 */
public class Start extends Activity {
	/**
	 * Static handle to the current instance, used by static helpers and click listeners. It is
	 * null until assigned, and code that dereferences it without a check needs an instance to
	 * exist.
	 */
	public static Start it = null;
	/**
	 * Re-entrancy guard for check_usbcam_connected. The timer thread reads it to skip posting, and
	 * the UI thread sets and clears it around each check.
	 */
	boolean busy_check_usbcam_connected = false;

	public boolean express_create_form = false;

	/**
	 * Last result passed to callback_from_conn_to_hotspot_runn. Only the value 1 counts as success
	 * when the posted callback runs.
	 */
	int result_callback_from_conn_to_hotspot = 0;

	public AlarmClass alarmObj =  null;

	String cur_rtsp_uri = null;
	
	/**
	 * Detector frame bitmap and its pixel array, kept between calls. They are reallocated only
	 * when the frame width or height changes.
	 */
	Bitmap bitmap_dtc_frame = null;
	int[] pixels_bitmap_dtc_frame = null;
	
	Timer timer_waite_when_usbcam_connected = null;
	/**
	 * Start time in milliseconds of the current USB wait. check_usbcam_connected measures its 2000
	 * and 6100 ms limits from this value.
	 */
	long tick_start_stop_timer_waite_when_usbcam_connected = 0; 

	Uri intent_data = null;
	
	final Handler mHandler = new Handler();
	final Runnable invoke_MainPageActivity = new Runnable() {
	public void run() {
		start_work_mode();
	} };

	final Runnable showBuy_paied_app_runn = new Runnable() { public void run() {
		try { showBuy_paied_app(it, null); } catch(Exception e) {}
	}  };
	
	/**
	 * Relaunches this package's launch activity. CLEAR_TOP makes an existing instance of that
	 * activity come to the front instead of stacking a new copy.
	 */
	private void restart_app(Context context){
		Intent intent = getBaseContext().getPackageManager()
		.getLaunchIntentForPackage( getBaseContext().getPackageName() );

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
    
    /**
     * Opens Pref_wifi on the UI thread. The mission number travels as the intent data, as a Uri
     * made from its decimal text.
     */
    public void invoke_dialog_wifi_proc(final Context context, final int what_mission)
    { mHandler.post(new Runnable() { public void run() {
        Uri intent_data = Uri.parse(""+what_mission);
        MyU.Call_page(context, Pref_wifi.class, intent_data, null, null);
    } }); }

    /**
     * Switches to mission 2. Only when the current mission is not already 2 are preferences first
     * copied to the SD path, so the pre-switch settings are saved.
     */
    public static void when_invoked__MISSION_IS_MIRROW(Context context)
    {
	    if (Vars.what_mission != 2)
	    {
		    String to_name_pref_file = Vars.SD_CARD_name_pref_path;
		    MyU.copy_pref_file_to_SD(it, null, to_name_pref_file);
	    }

	    int new_what_mission = 2;
	    // The mission change is skipped when no instance exists, but the hotspot connect below
	    // still runs.
	    if (it != null) it.alarmObj.when_changed_mission(context, new_what_mission, false);

	    coonect_to_hotspot(context, 2);
    }

	public void invoke_dialog_wifi() { 
		try {
			final Dialog dialog = new Dialog(this);
	
			dialog.setContentView(MyU.gl(this, "alert_wifi_dialog"));
			String title = MyU.gs(this, "enable_wifi_spot");
			dialog.setTitle(title);
			dialog.setCancelable(true);
	
			TextView id_title = (TextView)MyU.gv(dialog, this, "id_title"); 

			String tit = MyU.gs(this, "is_enable_hotspot") 
					+ " "+"realvisorAP"+"?";

			if (id_title != null) 
			{ id_title.setText(tit); 
			    id_title.setTextColor(Color.BLACK);
			}

			TextView id_title2 = (TextView)MyU.gv(dialog, this, "id_title2"); 
			if (id_title2 != null) 
			{ 
			    id_title2.setTextColor(Color.BLACK);
			}


			Button cancel_button = (Button) MyU.gv(dialog, this, "id_negative");
			if (cancel_button != null)
			{ 
			    cancel_button.setTextColor(Color.BLACK);
			    cancel_button.setOnClickListener(
			    	new View.OnClickListener() {
					        @Override
							public void onClick(View v) {
			    				dialog.cancel();
			    			}
        				}); 
			};
			Button id_OK = (Button) MyU.gv(dialog, this, "id_OK");
			if (id_OK != null)
			{ 
			    id_OK.setTextColor(Color.BLACK);
			    id_OK.setOnClickListener(
			    	new View.OnClickListener() {
         	            @Override
					    public void onClick(View v) {
         		            Vars.use_my_phone_as_hotspot = true;
         		            MyU.Save_bool_preferences("use_my_phone_as_hotspot", Vars.use_my_phone_as_hotspot);

         		            AlarmClassUtils.On_use_my_phone_as_hotspot(it.alarmObj);
         	            	
			            	dialog.cancel();
			            }
        }); }

			dialog.show();
		} catch(Exception e) {} 

	}

	/**
	 * May be called from any thread. It stores the result, then posts the handler, dropping an
	 * earlier pending post so that only one run handles the latest result.
	 */
	public void callback_from_conn_to_hotspot_runn(int result)
	{
		result_callback_from_conn_to_hotspot = result;
		mHandler.removeCallbacks(callback_from_conn_to_hotspot_proc);
		mHandler.post(callback_from_conn_to_hotspot_proc);
	}
	
	final Runnable callback_from_conn_to_hotspot_proc = new Runnable() { public void run() {
		do_callback_from_conn_to_hotspot();
	}  };
	
	/**
	 * Does nothing if mirror mode is already active. On success it enters mirror mode. On any
	 * other result it restores the previous mission and shows a toast about the failed hotspot.
	 */
	private void do_callback_from_conn_to_hotspot()
	{
		if 	(MyU.now_mirrow_mission()) {  }
	    else {
	        if (result_callback_from_conn_to_hotspot == 1) 
	        { when_started_MIRROW_MISSION(); }
	        else {
	    	    Vars.what_mission = Vars.old_what_mission;
	    		after_change_what_mission(this, true, false);

		        String MESS = 
		        	MyU.gs(this, "bad_connect_hotspot") + " "+"realvisorAP"+"\n" +
		        	MyU.gs(this, "repeat_connect_hotspot");

	        	Show_toast(MESS, Toast.LENGTH_LONG);		        
	        }
	    }
	} 
	
	private void show_wifi_page()
	{
		try {
	        MyU.Run_settings_smartphone(this, Settings.ACTION_SETTINGS);
	        String MESS = MyU.gs(this, "WIFI_WAS_CHANGED");
	        Show_toast(MESS, Toast.LENGTH_LONG);
	    } catch(Exception  e) {  }
	}
	
	/**
	 * Adds a full-screen overlay to the activity's content view. Its back button either runs the
	 * check_finish path on Start.it or just finishes the given activity.
	 */
	public static void add_overView_notification_bottom(final Activity activity, final boolean yes_start_activity)
	{
		try {
			LayoutInflater mInflater = LayoutInflater.from(activity);
			View overView = mInflater.inflate(MyU.gl(activity, "overlay_notif_main"), null);
			
			// The back button is wired only if the overlay inflated. An overlay without a
			// "backpress" button is left without a handler.
			if (overView == null) return;

			activity.addContentView(
					overView, 
					new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));
			

            
			Button backpress = (Button) MyU.gv(activity, "backpress"); if (backpress == null) return;
			backpress.setTextColor(Color.BLACK);
        	if (!MyU.Back_button_is_visible()) backpress.setVisibility(View.INVISIBLE);
			backpress.setOnClickListener(
								new View.OnClickListener() {
							        @Override
							        public void onClick(View v) { if (yes_start_activity)
										{ it.check_finish(false); }
							        	else
							        	{ activity.finish(); };
										}
						        });

		} catch(Exception  e) {  }
	}
	
	/**
	 * Launches the app with this package name only when the lookup for that package returns
	 * non-null. Start failures are swallowed.
	 */
	public static void when_invoked_start_vpn_connection(Context context)
    { 
	    Intent intent = null;
	    String pac = "de.blinkt.openvpn";
	    boolean is_enabled = MyU.whatsappInstalledOrNot(context, pac)!=null;

        if (is_enabled) {
		    intent = context.getPackageManager().getLaunchIntentForPackage(pac);
	        try
		        { it.startActivity(intent); }
		    catch(Exception e) {}
        }
	}
	
	/**
	 * Keeps the URI in cur_rtsp_uri while playback is attempted. It is cleared only on success, so
	 * a failed URI stays recorded. A null URI is ignored.
	 */
	public void play_rtsp(String rtsp_uri, boolean check_player) 
	{
		if (rtsp_uri != null)
		{
		    cur_rtsp_uri = rtsp_uri;
	              
		    boolean ok_done = AlarmClass.do_play_rtsp(this, rtsp_uri, null);
		    if (ok_done)
			{ cur_rtsp_uri = null; }
		}
	}

	/**
	 * The start time is stamped before the timer starts, so the first tick sees a dt near 0.
	 */
	private void Start_timer_waite_when_usbcam_connected()
	{ 
		tick_start_stop_timer_waite_when_usbcam_connected = System.currentTimeMillis();
		start_stop_timer_waite_when_usbcam_connected(true);
	}

	final Runnable check_usbcam_connected_runn = new Runnable() { public void run() {
		check_usbcam_connected(); }  };
	
	/**
	 * Runs on the UI thread every 300 ms while waiting for a USB camera. It stops when a camera is
	 * found after at least 2 s, or after more than 6.1 s with none. For example, dt=2500 with one
	 * camera stops polling, while dt=1500 with one camera keeps waiting.
	 */
	private void check_usbcam_connected()
	{
		try {
			int cn_avail_usbcams = MyUSBConnMonitor.get_size_of_usbList();			
			String MESS = MyU.gs(this, "waite_connection_usbcam");

			// Returns before the busy flag is set, so a skipped call does not clear the flag at
			// the end.
			if (busy_check_usbcam_connected) return;
			busy_check_usbcam_connected = true;
			try {
				boolean can_use_cam = check_use_camera();
				
				// If the camera may not be used, polling stops at once and no page is opened.
				if (!can_use_cam)
				{ start_stop_timer_waite_when_usbcam_connected(false); return; }
				else
				{ 
					long cur = System.currentTimeMillis();
					long dt = cur - tick_start_stop_timer_waite_when_usbcam_connected;
					
					boolean ok_connected = (cn_avail_usbcams > 0);
					boolean aborted = ok_connected || dt > 6100;
					// give the camera at least 2 seconds before deciding
					if (dt < 2000) aborted = false;
					
					if (aborted)
					{
						start_stop_timer_waite_when_usbcam_connected(false);

						if (MainPageActivity.it != null) 
						{ MainPageActivity.it.finish(); }
						
						// With zero channels it only reports that no cameras are present.
						// Otherwise the main page opens 4 s later, through the handler.
						int amount_all_cameras = alarmObj.How_many_all_canals_in_gadget();

						if (amount_all_cameras == 0) 
						{
     						Vars.all_cameras_were_opened = true;
     						MESS = MyU.gs(this, "no_connected_cams");
     						if (MyU.use_usb_cams())
     						MESS = MyU.gs(this, "no_exists_usb_cams_connected_title");

 					        MyU.Show_toast(this, MESS, -1);
                        }
						else
						{ 
							mHandler.postDelayed(invoke_MainPageActivity, 4 * 1000);
				        }	
					}
				}
			} catch(Exception  e) {  }
		} catch(Exception  e) {  }
		// The flag is also cleared after an exception or an early return from the inner block. The
		// outer early return is the only path that skips this line.
		busy_check_usbcam_connected = false;
	}
	
	/**
	 * With true, a new Timer is started that posts the check every 300 ms from delay 0. With
	 * false, pending posts are removed and the timer is cancelled. Starting twice without stopping
	 * leaves the first timer running.
	 */
	public void start_stop_timer_waite_when_usbcam_connected(boolean yes_start)
	{
		int interval_timer = 300;
		try {
			if (yes_start)
			{
	    		busy_check_usbcam_connected = false;
		    	timer_waite_when_usbcam_connected = new Timer();
		    	timer_waite_when_usbcam_connected.scheduleAtFixedRate(
		    		new TimerTask() {
		    	        @Override
		    	        public void run() {
		    	        	
		    	        	// Runs on the Timer thread and only posts to the UI thread. It skips
		    	        	// posting while a check is in progress so that runs do not pile up.
		    	        	if (busy_check_usbcam_connected) return;
		    	        	
		    	            mHandler.post(check_usbcam_connected_runn);
		    	       }
		    	   }, 0, interval_timer);
			}
			else
			{
	    		mHandler.removeCallbacks(check_usbcam_connected_runn);
				if (timer_waite_when_usbcam_connected != null)
				{ timer_waite_when_usbcam_connected.cancel(); timer_waite_when_usbcam_connected = null; }
			}
		} catch(Exception e) {}
	}
	
	private void start_service_and_finish()
	{
        // express_create_form is set before the service starts. The activity finishes even if
        // starting the service throws.
        try  { express_create_form = true; MyU.do_start_camera_service(this, StartServiceCamera.class); } catch(Exception  e) {  }

		try { finish(); } catch(Exception  e) {  }
	}
	
	public void dtc_setup(int what_dtc_type)
	{
		try {
    	    Vars.was_external_invoked = what_dtc_type; 
    	    Vars.yes_display_dtc_screen = true;
    	    MainPageActivity.set_fullscreen_camera_index_in_DTC_SCREEN();
    	    Start.it.restart_monitor_w_dtc_screen(); 
		} catch(Exception  e) { }
	}
	
	/**
	 * Wraps the view's SurfaceTexture in a new Surface on each call. It locks only rectangle r and
	 * draws the bitmap at r's top-left corner. The canvas is posted back only if it was locked and
	 * the surface is still valid.
	 */
	private synchronized void draw_frame(Bitmap bitmap, Rect r, 
			TextureView sv, boolean yes_draw_grid) {

    	if (sv == null) return;
    	
        SurfaceTexture surface_texture =
        		(SurfaceTexture)sv.getSurfaceTexture();

        Surface surface = 
        	new Surface(surface_texture);
		
		if (bitmap == null) return;
		if (surface == null) return;

		Canvas canvas = null;
		
	   	boolean can_lock = true;
	   	try {
	   		if (!surface.isValid()) throw new Exception("surface invalid");
	   		
	   		int x = r.left; int y = r.top; 
	   		if (can_lock) canvas = surface.lockCanvas(r);
	   	
	   		synchronized (surface) {
	   			{ canvas.drawBitmap(bitmap, x, y, null); }
	   		}
	   	}
	   	catch(Exception  e) 
	   	{ 
		    return; 
	   	}   	
	   	finally 
	   	{ 
		    if (canvas != null && surface.isValid()) surface.unlockCanvasAndPost(canvas);				
	   	}
	}
	
	/**
	 * Reuses the cached bitmap while w and h stay the same. The drawn rectangle uses inclusive
	 * bounds: left 0 and right 99 give a width of 100.
	 */
	public void show_bw_image(byte[] bwdata, 
	   		int w, int h,// размеры переданной bw - картинки...
	   		Rect r, TextureView sv,
	   		int yes_show_region
			)
    {
        int non_bw = w*h;

	    boolean new_w_h = (bitmap_dtc_frame == null) ? true : false;
	    if (!new_w_h)
	    { new_w_h = (bitmap_dtc_frame.getWidth() != w || bitmap_dtc_frame.getHeight() != h); }
	    
	    try { 
	        if (new_w_h)
	        { 
	        	// Requests collection before the new ARGB bitmap of w*h*4 bytes is allocated. For
	        	// example, 640x480 comes to about 1.2 MB.
	        	System.gc();
	        	bitmap_dtc_frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);;
	        	pixels_bitmap_dtc_frame = new int[w * h];
	        	bitmap_dtc_frame.getPixels(pixels_bitmap_dtc_frame, 0, w, 0, 0, w, h);
	        }
	        
	        bitmap_dtc_frame.setPixels(pixels_bitmap_dtc_frame, 0, w, 0, 0, w, h);

		    if (r != null)
		    {
		        int draw_bmp_width = r.right - r.left + 1;
		        int draw_bmp_height = r.bottom - r.top + 1;
		        
		        {
                    boolean yes_draw_grid = (Vars.yes_show_dtc_grid) ? true : false;
 		            draw_frame(
 		            		MyU.resize_bitmap_ifneed(bitmap_dtc_frame, draw_bmp_width, draw_bmp_height, 0), 
 		            		r, sv, yes_draw_grid);
		        }
		    }
	    } catch(Exception  e) { }
    }

	private void do_draw_dtc_frame(byte[] bwdata, int camObj_Index, int dtc_frame_width, int dtc_frame_height)
	{
	    int yes_show_region = 0;

      	TextureView sv = MyU.get_SurfaceView_REALLY(camObj_Index);
      	Rect r = MyU.get_Rect_camera_in_screen_REALLY(sv);
      	
      	if (r != null)
      	{ show_bw_image(bwdata, dtc_frame_width, dtc_frame_height, r,
				sv, yes_show_region); }
	}
	
	/**
	 * Copies the test video asset to the films folder, then decodes it frame by frame on native
	 * slot 7 and draws each gray frame into camera view 0. It repeats by posting itself until
	 * net_lib_was_loaded becomes false.
	 */
	public void load_file_to_test_smoke_dtc(final Context context)
	{
		String in_name = "smoke_gray4.mpg";
		String full_url = in_name;
		
		InputStream is = null;
		try   { is = context.getAssets().open(full_url); } 
		catch(Exception  e) {    }
		
		int camindex = 7;
	    int frame_ind = 0;
	    String outpath = MyU.check_folder_with_films(context, Vars.cur_sd_card_dir, null) + "/" + in_name;
	    File file = new File(outpath);

	    File inputFile = new File(full_url);   // тут не надо ...
	    try {	           
	        BinaryInstaller.copyFile(is, file);
	    } 
	    catch(Exception e) {  }
	      
	    boolean ex = file.exists();

	    NativeClass.load_ffmpeg_lib();
  	    NativeClass.init_ffmpeg_lib(alarmObj, alarmObj.sip_video_mn, true); 	    
	    
	    int framesize = 0;
  	    try {
	    	String opts = "RTSP_TRANSPORT";
	    	int pic_format = 12;
            NativeClass.do_setup(opts, outpath, pic_format, camindex, 1);

		    int cur_width_frame = NativeClass.do_getwidth(camindex);
		    int cur_height_frame = NativeClass.do_getheight(camindex);


		    int bw_size_shr_HORIZ = 0;
		    int bw_size_shr_VERT = 0;
		    
		    NativeClass.do_setup2(camindex, bw_size_shr_HORIZ, bw_size_shr_VERT);
		    
		    int cn_frames = 0;
		    
		    boolean can_read = true;
		    int size_bw = cur_width_frame 
					* cur_height_frame; // можно уменьшить kf уменьшения размера по ширине и высоте
		    // One byte per pixel at full frame size, because both shrink factors are 0.
		    byte[] mbw_Buffer = new byte[size_bw];
		    
		    while (can_read)
		    { 
		    	int frameFinished = 0;
		    	
		        try {
		            // A result of 1 means a frame is ready, a negative result means end of stream,
		            // and any other value reads again. An exception counts as "no frame" and does
		            // not end the loop.
		            frameFinished = NativeClass.do_readframe(camindex, frame_ind);
		        } catch(Exception e) { }


		    	boolean get_frame_FLAG = (frameFinished == 1);
	            if (get_frame_FLAG) {
	            	if (mbw_Buffer != null)
					 { framesize = NativeClass.do_scale(null, mbw_Buffer, camindex, frame_ind); }
		        	
	            	int camObj_Index = 0;
		        	do_draw_dtc_frame(mbw_Buffer, camObj_Index, cur_width_frame,  cur_height_frame);

		        	cn_frames++;
	            };

		        boolean finish_read_video = (frameFinished < 0);
		    	if (finish_read_video)
		    	{
		    		cn_frames++;
		    		cn_frames--;

		            NativeClass.do_freecodec(camindex);
		    	    can_read = false;
		    	}
		    }
		   
		    // Also called after the end-of-stream branch, which has already freed this slot, so
		    // the codec is freed twice on a normal finish.
		    NativeClass.do_freecodec(camindex);
		    

		    MyU.Show_toast(this, "cn_frames="+cn_frames+ " framesize="+framesize, -2);
		    
		    if (!check_abort_read_demo()) { mHandler.post(load_file_to_test_smoke_dtc_runn); }
  	    } catch(Exception e) {  }
	}

	final Runnable load_file_to_test_smoke_dtc_runn  = new Runnable() { public void run() {
		if (!check_abort_read_demo())
	    { Start.it.load_file_to_test_smoke_dtc(Start.it); }
	}  };
	
	private boolean check_abort_read_demo()
	{ return (!Vars.net_lib_was_loaded); }

	/**
	 * Builds the help dialog. Its layout and the text and links on several buttons change with
	 * Vars.ngps, and the layout also changes with Vars.ndscp. Each button is wired only if the
	 * layout contains it.
	 */
	private void call_help_menu2() {
		try {    
			final Dialog dialog = new Dialog(this);
	        
	        try { dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT); } catch(Exception e) { }
	        try { dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); } catch(Exception e) { }

	        String xml = "invoke_help";
	        
	        if (Vars.ngps) xml = "invoke_help_gps";
	        else 
	        if (Vars.ndscp) xml = "invoke_help_gps";
	        
	        dialog.setContentView(MyU.gl(this, xml));

			String title = MyU.gs(this, "video_lessons");
			dialog.setTitle(title);
			dialog.setCancelable(true);
	
            Button mylog = (Button) MyU.gv(dialog, this, "mylog");
            if (mylog != null) { 
            				mylog.setTextColor(Color.BLACK); 
	        				mylog.setOnClickListener(new View.OnClickListener() {
							                        @Override
							                        public void onClick(View v) {
							                            show_log();
							                            }}); }
            
            // In the non-free build the purchase button is hidden and its label is replaced with
            // the developer-site text.
            boolean buy_lic_hidden = !Consts.FREE_VERSION;
            Button buy_lic = (Button) MyU.gv(dialog, this, "buy_lic");
            if (buy_lic != null) { 
            	if (buy_lic_hidden) buy_lic.setVisibility(View.INVISIBLE);
            	
            	if (!Consts.FREE_VERSION)
            	{ String mess = MyU.gs(this, "site_developer");
                   buy_lic.setText(mess);
            	}
            		
            	buy_lic.setTextColor(Color.BLACK); 
            	buy_lic.setOnClickListener(new View.OnClickListener() {
						                        @Override
						                        public void onClick(View v) {
							                           // Posted rather than called directly, so the
							                           // purchase dialog opens after this dialog is
							                           // cancelled.
							                           mHandler.post(showBuy_paied_app_runn);
                                                       dialog.cancel();}});
            	};
            
			Button id_close = (Button) MyU.gv(dialog, this, "id_close");
			if (id_close != null) { 
				id_close.setTextColor(Color.BLACK); 
				id_close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {dialog.cancel();}}); }

			Button how_setup_ipcam = (Button) MyU.gv(dialog, this, "how_setup_ipcam");
			if (how_setup_ipcam != null) { 
				how_setup_ipcam.setTextColor(Color.BLACK); 
				String tit = MyU.gs(it, "help_web_server_by_internet_summary");
				if (Vars.ngps) tit = MyU.gs(it, "how_to_disable_app");

				how_setup_ipcam.setText(tit);
				how_setup_ipcam.setOnClickListener(new View.OnClickListener() {
										        @Override
										        public void onClick(View v) {
										        	String url = MyU.gs(it, "data_help_web_server_by_internet");
									        		if (Vars.ngps) url = MyU.gs(it, "help_gps_file");

										        	Call_page_help(it, url); }}); }

            Button id_test = (Button) MyU.gv(dialog, this, "id_test"); 
            if (id_test != null) { 
                    id_test.setTextColor(Color.BLACK); 
                    id_test.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                        	test_realvisor_net(it); 
                                                        	dialog.cancel();
                                                        }
                                                    });
                }


            Button id_local_test = (Button) MyU.gv(dialog, this, "id_local_test"); 
            if (id_local_test != null) { 
                    id_local_test.setTextColor(Color.WHITE); 
                    id_local_test.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                        	AlarmClassUtils.test_webserver(it.alarmObj); 
                                                        	dialog.cancel();
                                                        }
                                                    });
                }
            
			Button id_send = (Button) MyU.gv(dialog, this, "id_send");
			if (id_send != null) { 
				id_send.setTextColor(Color.BLACK);
				String st = MyU.gs(this, "how_connect_usb_cam"); 
				if (Vars.ngps) st = MyU.gs(it, "setup_web_server_by_internet");

				id_send.setText(st);  
				
				id_send.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				        	if (Vars.ngps)
				        	{
				        		String url = MyU.gs(it, "data_help_web_server_login");
				        		Call_page_help(it, url);
				        	}
				        	else show_zastavka_usb(false, false);}}); }

			Button manual = (Button) MyU.gv(dialog, this, "manual");
			if (manual != null) { 
				manual.setTextColor(Color.BLACK); 
				manual.setOnClickListener(new View.OnClickListener() {
						        @Override
						        public void onClick(View v) {call_help(); dialog.cancel();}}); }

			Button youtube = (Button) MyU.gv(dialog, this, "youtube");
			if (youtube != null) { 
				youtube.setTextColor(Color.WHITE); 
				youtube.setOnClickListener(new View.OnClickListener() {
						        @Override
						        public void onClick(View v) {
						        	MyU.call_help(Start.this, MyU.gs(Start.this, "youtube_help"));
						        	dialog.cancel();}}); }

			dialog.setCancelable(true);
			dialog.show();
		} catch(Exception  e) {  }
    }
}
