/*
 * Shows a surface whose behaviour depends on a mode number (app_sender) that it stores in the
 * shared AlarmClass taken from Start.it. Mode 2 drives the camera: the holder type, opening the
 * camera and closing it when the surface is destroyed. Mode 3 hands a TextureView to a server
 * task. Mode 1, and the other modes after any camera step, go through the receiver/sender
 * recreation path. Start_Preview_2016 records the mode, opens the camera if needed, copies the
 * display size and then picks one of these paths. Worker threads send screen messages through
 * postmess_from_thread, which runs them on MainPageActivity.it's UI thread.
 */
package com.norneno.realvisor4;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.Toast;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Defaults used only until Start_Preview_2016 copies the display size from Consts into both
	 * fields.
	 */
	public static int screen__width = 320; 
	public static int screen__height = 240; 
	
	private GameView it = null; 
	public SurfaceHolder mSurfaceHolder;
	
	AlarmClass alarmObj = null; 
    
    final Handler mHandler = new Handler();
	
	Context mcontext; 

	/**
	 * Needs Start.it to be set already. app_sender must be stored in alarmObj before init_holder
	 * runs, because init_holder chooses the surface type from it.
	 */
	public GameView(Context context, int app_sender) { 
	    
		super(context); 

		alarmObj = Start.it.alarmObj; 
		
		on_construct_SurfaveView(alarmObj, app_sender); 

		this.setZOrderMediaOverlay(false); 
		this.setZOrderOnTop(false); 
		
		mSurfaceHolder = getHolder(); 
		
		mSurfaceHolder.addCallback(this); 
		
		init_holder(alarmObj, mSurfaceHolder); 
		
		mcontext = context; 
	
		cn_pass_started_camera = 0; 
		
	} 

	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom) {
		
	} 
	
	/**
	 * Only records this instance; surface size and format changes are ignored.
	 */
	public void surfaceCreated(SurfaceHolder holder) { 
		
		it = this; 
	
	} 
	
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) { 
	
	} 

	public void surfaceDestroyed(SurfaceHolder holder) { 
		// Releases the camera when the surface goes away, but only in mode 2.
		on_destroysurface(alarmObj); 
	} 

	public static void on_construct_SurfaveView(AlarmClass alarmObj, int app_sender
			) { 
		
		alarmObj.app_sender = app_sender; 
	
	} 
	
	/**
	 * Any exception from closing the camera is swallowed, so surface teardown always continues.
	 */
	public static void on_destroysurface(AlarmClass alarmObj) {
		try {
			if(alarmObj.app_sender == 2) {
				alarmObj.do_close_camera(); 
			} 
		} catch (Exception e) {
			
		} 
	}
	
	/**
	 * Only mode 2 with Vars.yes_apply_display_for_camera_preview set gets PUSH_BUFFERS, the type
	 * older Android camera previews required. Every other case uses NORMAL.
	 */
	public static void init_holder(AlarmClass alarmObj, SurfaceHolder holder
			) { 
		
		if(alarmObj.app_sender == 2) {
			if(Vars.yes_apply_display_for_camera_preview) { 
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); 
			} else {
				holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL); 
			} 
		} else {
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL); 
		}
		
	}  
	
	/**
	 * Order matters: the mode is stored first, because open_camera_if_need and every branch below
	 * read alarmObj.app_sender.
	 */
	public static void Start_Preview_2016(Context context, AlarmClass alarmObj, int app_sender, TextureView vs
			) {
		
		on_construct_SurfaveView(alarmObj, app_sender); 
		boolean was_open_camera_ok = open_camera_if_need(context, alarmObj, vs);  
		
		screen__width = Consts.display_width; 
		screen__height = Consts.display_height; 
		
		
		int cn_pass_started_camera = 0; 
		
		
		if(alarmObj.app_sender == 3) {
			start_translation_from_server_as_client(vs); 
		} else { 

			// Live video starts when alarmObj is not in work mode, or always in mode 1. For
			// example, mode 2 in work mode starts nothing here.
			if(!alarmObj.is_work_mode() || alarmObj.app_sender == 1) { 
				if(cn_pass_started_camera == 0)
				Try_start_LiveVideo(alarmObj, vs, was_open_camera_ok);
			} 
		} 
		
	} 
	
	/**
	 * Returns false when vs is null or the mode is not 2. Otherwise it returns do_open_camera's
	 * result for Vars.camera_index, with a null service and zero counters.
	 */
	public static boolean open_camera_if_need(Context context, AlarmClass alarmObj,
					TextureView vs
			) {
		boolean res = false; 
		
		int camObj_Index = 0; 
		
		if(vs == null)
		return res; 
		
		if(alarmObj.app_sender == 2) {
		StartServiceCamera cameraService = null; 
		int cn_opening = 0; 
		
		int cam_index = Vars.camera_index; 
		
		res = alarmObj.do_open_camera(context, vs, cameraService, cn_opening, cam_index, camObj_Index); 
		camObj_Index++; 
		
		}
		
		return res; 
		
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	
		return true; 
	} 

	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) { 
		
		return true; 
	} 
	
	
	public void Show_toast (CharSequence str, int duration) {
		Context context = mcontext; 
		  
		Toast toast = Toast.makeText(context, str, duration);
		toast.setGravity(Gravity.BOTTOM|Gravity.LEFT, 0, 0);
		
		toast.show();
	} 
	public void Show_toast (CharSequence str) {
		Context context = mcontext.getApplicationContext(); 
		
		
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.RIGHT|Gravity.TOP, 0, 0);
		toast.show();
	}
	
	public void Show_cur_warning(String st_warning) {
	} 


	public void Notify_socket_restarting() { 

		String st_warning = MyU.gs(mcontext, "mess_RECONNECTION_toSocket"); 
		
		Show_toast(st_warning, Toast.LENGTH_SHORT); 
		
	} 
	
	/**
	 * A null context returns silently, and failures while loading the string or showing the toast
	 * are swallowed.
	 */
	public static void Notify_socket_no_open(Context context) {
		try {
			
			if(context == null) {
				return;
			} 
			
			String st_warning = MyU.gs(context, "mess_SOCKET_not_opened");
			
			MyU.Show_toast(context, st_warning,
							Toast.LENGTH_LONG
							);
			
		} catch (Exception e) {
			
		} 
	} 

	
	public static void Callback_after_opening_socket_RESTART(Context context) {

		// The warning is shown only when OpenSocket.result is 1. Any other result does nothing.
		if(OpenSocket.result == 1) {

			Notify_socket_no_open(context); 
			
		} else {

		} 
	} 
	
	
	
	/**
	 * Only modes 1 and 3 ask alarmObj for another live-video frame; the other modes return without
	 * a call.
	 */
	public static void Try_requst_new_frame() {
		boolean need_requst_new_frame = true; 
		
		
		AlarmClass alarmObj = Start.it.alarmObj; 
		if(alarmObj.app_sender == 1
				|| alarmObj.app_sender == 3
				) 
		need_requst_new_frame = true; 
		else 
		need_requst_new_frame = false; 
		
		
		if(need_requst_new_frame) {
			alarmObj.invoke_live_video_translation(false); 
		} 
	
	} 

	
	/**
	 * Mode 2 starts camera streaming at the current display size, then falls through to the
	 * receiver step. Mode 3 attaches the view to the server task and returns early.
	 */
	public static void Try_start_LiveVideo(final AlarmClass alarmObj,
							final TextureView vs, final boolean was_open_camera_ok
			) { 
		  
		  int cur_screen__width = Consts.display_width; 
		  int cur_screen__height = Consts.display_height;
		  
		  if(alarmObj.app_sender == 2) { 
			  
			  alarmObj.Try_start_LiveVideo_CAMERA(cur_screen__width, cur_screen__height, was_open_camera_ok, null); 
			  
		  } else 
		  if(alarmObj.app_sender == 3) {
			  
			  start_translation_from_server_as_client(vs); 
			  
			  return;
		  } 
		  
		  int my_app_sender = alarmObj.app_sender; 
		  
		  Try_start_recepter(alarmObj, my_app_sender, vs); 
	
	} 
	
	/**
	 * When MyU has no server task for mode 3, nothing happens; exceptions are swallowed.
	 */
	private static void start_translation_from_server_as_client(TextureView display_view) {
		  
		  try { 
			  
			  AaServerClass myServerTask = MyU.get_AaServerClass(3);  
			  
			  if(myServerTask != null) {
				  myServerTask.set_display_view(display_view); 
			  } else { 
			  } 
			  
			  
		  } catch (Exception e) { 
			  
		  } 
		  
	} 
	
	/**
	 * The receiver is recreated in mode 1, or when the socket port is open and sender and receiver
	 * are not both working. For example, mode 2 with the port open and both working returns
	 * unchanged.
	 */
	static void Try_start_recepter(final AlarmClass alarmObj, int my_app_sender, 
					TextureView vs) {
		
	      try { 

	    	  boolean need_recreate_recepter = true; 
	    	  
	    	  boolean value_check_1 = alarmObj.check_socket_port_is_open(); 
	    	  
				if(value_check_1 && alarmObj.check_now_work_sender_and_recepter() == false) {
					need_recreate_recepter = true; 
				} else {
					need_recreate_recepter = false; 
				} 
				
				need_recreate_recepter = my_app_sender == 1 || need_recreate_recepter == true;  
			
				if(!need_recreate_recepter)
				return; 
				
				
				boolean need_show_transport_button = false;
				
				// The transport button is requested only for modes 1 and 3.
				if(alarmObj.app_sender == 1
						 || alarmObj.app_sender == 3
	     			 ) { 
	     		 need_show_transport_button = true; 
	     	 } 
				
				boolean forced_create_receptor = false; 

				
				AlarmClassUtils.recreate_recepter_and_sender(alarmObj, 
						my_app_sender, null,
	     			 vs, need_show_transport_button, forced_create_receptor); 
	    		
	      } catch (Exception e) { 
	     		
	      } 
	      
	      // In mode 1 the controls are refreshed even if recreation threw, since the catch above
	      // lets execution continue.
	      if(my_app_sender == 1) { 
	    	 
	    	  if(MainPageActivity.it != null)
	    	  MainPageActivity.it.ShowControls_for_curcanal()
	    	  ; 
	    		 
	      } 

	} 
	
	int cur_bar_color = -2; 
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		
	} 

	/**
	 * Each thread is stopped and then joined, so it has ended before its reference is dropped. The
	 * finally block clears both references even when stopping or joining throws.
	 */
	public void free_sender_recepter () {
		
		try {
			if(Vars.sender != null) {
				Vars.sender.stopTread(0);
				Vars.sender.join();
			} 
			if(Vars.recepter != null) {
				Vars.recepter.stopTread(0);
				Vars.recepter.join();
			} 
			try {
				Vars.sender = null;
				Vars.recepter = null;
			} catch (Exception e) {
				
			} 
			
		} catch (Exception e) {
			
		}finally {
			try {
				Vars.sender = null;
				Vars.recepter = null;
			} catch (Exception e) {
				
			} 
		} 
		
	}

	
	/**
	 * Carries a message code, six ints and two strings to the UI thread and passes them to
	 * alarmObj.Show_warning_to_Screen on MainPageActivity.it.
	 */
	class UpdateView_UI implements Runnable {
		
		private     int mcode_message = 0; 
		private int mparam = 0; 
		private int mparam2 = 0; 
		private int mparam3 = 0; 
		private int mparam4 = 0; 
		private int mparam5 = 0; 
		private int mparam6 = 0; 
		private String st_param = ""; 
		private String st_param2 = ""; 
		
		public UpdateView_UI(int code_message, int param, int param2, int param3, int param4, 
				int param5, int param6, 
					String st_param, String st_param2) {
			
			mcode_message = code_message; 
			mparam =  param; 
			mparam2 =  param2; 
			mparam3 =  param3; 
			mparam4 =  param4; 
			mparam5 =  param5;
			mparam6 =  param6;
			this.st_param =  st_param; 
			this.st_param2 =  st_param2; 
			
		}
		

		public void run() { 
			try { 
				if(MainPageActivity.it != null) { 
					alarmObj.Show_warning_to_Screen(MainPageActivity.it,
						 mcode_message, mparam, mparam2, mparam3, mparam4, 
						 mparam5, mparam6,
						 st_param, st_param2, false, true); 
				} 
			} catch (Exception e) { 
				
			} 
		
		} 
	} 


	/**
	 * Can be called from any thread. The message is dropped when MainPageActivity.it is null.
	 */
	public void postmess_from_thread(int code_message, int param, int param2, int param3, int param4, 
			int param5, 
			int param6, 
					String st_param, String st_param2) {
		
		if(MainPageActivity.it != null) {
			MainPageActivity.it.runOnUiThread(new UpdateView_UI(code_message, param, param2, param3, param4, 
					param5, 
					param6, 
					st_param, st_param2)); 
		}  
		
	} 
 
	
	int test_pixel = 0; 
	int cn_pass_started_camera = 0; 
	
}
