/*
 * Receives a server's binary message stream on its own thread and sends text commands back through
 * a Sender. run() reads one int code at a time from the DataInputStream, then reads that code's
 * payload. Results go to the UI as numbered messages through postmess, which forwards them to the
 * AlarmClass. Image payloads are decoded into a Bitmap, scaled to the display view and drawn on a
 * Surface wrapping a TextureView's SurfaceTexture. The loop and outside callers share state:
 * comm_data.flStop stops the loop, was_GETIMAGE_zapros gates send_image, and cur_films links the
 * archive list to the later file send. Construct the object, then call StartThread once, then stop
 * it through stopTread or waite_stop.
 */
package com.norneno.realvisor4;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norneno.c.Vars;

import java.io.DataInputStream;
import java.util.Timer;

/**
 * Being a Thread, an instance runs its loop only once: StartThread calls start(), and a second
 * call on the same object throws IllegalThreadStateException.
 */
public class Recepter extends Thread {

	/**
	 * Set when a session code (111111, 717171, 919191, 969696) arrives, and cleared by StartThread
	 * and stopTread; it makes message 26 post only on the first session code.
	 */
	public boolean frames_was_opened = false;
	/**
	 * The archive list last passed to send_archive_to_client; send_archive_FILE_to_remote_client
	 * hands it to send_RawFile, so the list must be sent first.
	 */
	String[] cur_films = null;
	/**
	 * Integer header for send_str_arr; only slot 0 (the list length) is filled and sent.
	 */
	int[] data_int_arr = new int[20];

	/**
	 * Gates send_image. It is set by requst_new_frame and by codes 919191 and 969696, and cleared
	 * by code 959595.
	 */
	boolean was_GETIMAGE_zapros = false;

	public MyU.Common_data_for_Recepter comm_data = new MyU.Common_data_for_Recepter();
	/**
	 * Increments on every requst_new_frame and is sent as a request field, so successive requests
	 * carry distinct numbers.
	 */
	private int zapros_counter = 0;
	private int old_livevideo_or_other_mode = -1;

	private Timer timer_CHECKfps = null; // checking turnes per second

	/**
	 * Bytes of accepted frames in the current 12-second fps window; compute_fps(0, ...) and each
	 * finished window reset it.
	 */
	private int traffic_size = 0;
	private int frames_counter = 0;

	/**
	 * Wall-clock start of the current fps window, in milliseconds.
	 */
	private long msec_start_fps = 0;

	public GameView gameView = null;
	
	/**
	 * Size of the last accepted frame header; -1 forces the first frame to count as a size change.
	 * A decoded bitmap must match these values to be drawn.
	 */
	int old_get_frame_height = -1;
	int old_get_frame_width = -1;
	/**
	 * Static, so it holds the value from the latest header across all instances; a header with any
	 * value other than 1 is rejected.
	 */
	public static int cn_subimages = 1;
	int get_cn_rows_divider = 1;
	int paint_WIDTH = 320;
	int paint_HEIGHT = 240;

	
	TextureView display_view = null;


	// 1 - app server; 0 - smartcam
	int app_sender = 1;
	public AlarmClass alamObj = null;

	int height_of_bitmap;
	
	int top_image = 0;
	int left_image = 0;

	/**
	 * Last decoded frame, written by the reader loop and read by draw(); it is set to null before
	 * each decode attempt.
	 */
	Bitmap bitmap;
	
	int code_from_server = 0;

	EditText id_password = null;
	/**
	 * Code read from the server after a zero demo-seconds value; when it is non-zero it must equal
	 * MyU.GetNumberingCode_for_anystring of the typed or stored password.
	 */
	int password_code = 0;

	int pass = 0;

	/**
	 * A Handler made with no Looper argument binds to the Looper of the thread that constructs the
	 * Recepter, so the posted runnables run on that thread and not in the reader loop.
	 */
	public final Handler mHandler = new Handler();

	/**
	 * Posted from run() so the password dialog is built on the Handler's thread.
	 */
	final Runnable show_dialog_password = new Runnable() {
		public void run() {
			do_show_dialog_password();
	    }
	};

	final Runnable draw_frame_proc = new Runnable() {
		public void run() {
			draw();
	    }
	};
	



    /*****************************************************************/
    public DataInputStream is;
    private Sender sender;
    /*****************************************************************/

	
	// ////////////////////////////////////
	// SOCKET into THREAD REQUEST
	// ////////////////////////////////////
	public Recepter(



           AlarmClass _alamObj,
		DataInputStream _is,
		Sender _sender,
		GameView _gameView,
		TextureView  in_display_view
			) {

		// alamObj must be set before the loop posts anything; otherwise postmess swallows the
		// failure and the message is lost.
		alamObj = _alamObj;
		is = _is;
		sender  =_sender;

		set_surface( _gameView, in_display_view);
		
	}

	public void set_surface(
			GameView _gameView,
			TextureView  in_display_view
			) {
		// Both may be replaced while running; requst_new_frame and draw read display_view at each
		// call.
		gameView = _gameView;
		display_view = in_display_view;
	}


	public void StartThread( int _app_sender) {

		// 1 selects the app-server path and 0 the smartcam path. is_app_download_webcam tests this
		// value, and it changes which messages post and what stopTread clears.
		app_sender = _app_sender;
		frames_was_opened = false;
		
		old_livevideo_or_other_mode = -1;
		// flStop is true until run() begins and sets it false, so a waite_stop before then has no
		// lasting effect.
		comm_data.flStop = true;
		// Mode 0 resets the counters and publishes -1 for fps and traffic until the first full
		// window ends.
		compute_fps(0, 0);

		start();
	}


	/**
	 * True only when app_sender is 1.
	 */
	private boolean is_app_download_webcam(){
		
		if (app_sender == 1)
			return true;
		else
			return false;
	}	


	
	/**
	 * Mode 0 starts a new window. Any other mode counts one frame of cur_frame_size bytes, and
	 * once 12000 ms have passed it publishes the figures and restarts the window. fps10 is frames
	 * per second times ten: 60 frames in 12 s gives 60*10000/12000 = 50. Traffic is
	 * bytes*60/12000, that is bytes scaled to a minute and divided by 1000; 2,400,000 bytes gives
	 * 12000. Both figures go out as message 3.
	 */
	public void compute_fps(int mode, int cur_frame_size){
		try{
			if (mode == 0) {
				msec_start_fps = System.currentTimeMillis();
				frames_counter = 0;
				traffic_size = 0;

				Vars.fps10 = -1;
				Vars.traffic_KB_for_minute = -1;
				
			} else {
	    		frames_counter ++;
	    		traffic_size = traffic_size + cur_frame_size;
				long msec_current_fps = System.currentTimeMillis();
	    	
				if ((msec_current_fps - msec_start_fps) >= 12000) {
					
					Vars.fps10 =
					 (frames_counter * 10 * 1000) /12000;
					
			Vars.traffic_KB_for_minute = (traffic_size * 60) / 12000;

		    		postmess(3,
		    				 Vars.fps10, 
		    				 Vars.traffic_KB_for_minute, 0,"");

					msec_start_fps = msec_current_fps;
					frames_counter = 0;
					traffic_size = 0;
				}
			}
			
		}
		catch(Exception e){
		}   		    	
	}

    /**
     * Clamps the channel index with MyU.get_legal_index, then maps it through the channel table;
     * if the lookup throws, the channel falls back to 1.
     */
    private void get_legal_cur_canal() {
    	Vars.cur_canal_index =
    			MyU.get_legal_index( Vars.num_cur_canals, Vars.cur_canal_index);
    	
    	try{
    		Vars.cur_canal = Vars.cur_arr_of_canals[ Vars.cur_canal_index];
    	} catch(Exception e){
    		Vars.cur_canal = 1;
    	}
    }



	
	// -----------------------------------------------------------------
	// SEND zapros DOWNLOADING 1 AVI
	// -----------------------------------------------------------------	    
	 public void requst_remote_archive_avi(int position_start,
			 								int position_avi_in_list)
	 {

		 try{

			 // Builds "START_DOWNLOAD_FILE= <start> <index>"; the server's reply arrives later in
			 // run() as codes 979797 and 949494.
			 String st_send = "START_DOWNLOAD_FILE" + "= "
						+ Integer.toString( position_start )
						+ " " + Integer.toString( position_avi_in_list);


			 if ( sender != null)
			    sender.send( st_send, null, 0, true);

		 }
		 catch(Exception e){
		 }

	 }
	
	 
	// -----------------------------------------------------------------
	 // SEND zapros ABORT TO DOWNLOAD AVI
	// -----------------------------------------------------------------
		 public void requst_remote_archive_avi_ABORT()
		 {

			 try{
				 // Also sent by run() when comm_data.abort_sending_file is set after a file read.
				 String st_send = "ABORT_DOWNLOAD_FILE";

				 if ( sender != null)
				    sender.send( st_send, null, 0, true);

			 }
			 catch(Exception e){
			 }
		 }	 
	 	 
	 
		// -----------------------------------------------------------------
		// SEND zapros TO GET ARCHIVE // of camera server
		// -----------------------------------------------------------------

    public void requst_remote_archive()
    {

		 try{
	 
        // Vars.cur_canal is one-based and the server takes it zero-based: channel 1 sends
        // "GET_ARCHIVE= 0 2".
        String st_send = "GET_ARCHIVE"
        + "= " + Integer.toString( Vars.cur_canal-1)
        + " 2";

				if ( sender != null)
				    sender.send( st_send, null, 0, true);

		 }
		 catch(Exception e){
		 }

    }

    
	// -----------------------------------------------------------------
	// change ZOOM // of camera server
	// -----------------------------------------------------------------

 public void requst_remote_zoom( int inc_zoom)
 {

		 try{
	 
     // Unlike the GET_ARCHIVE form, this one has no '=' after the keyword; the value may be
     // negative to zoom out.
     String st_send = "PUT_ZOOM_CAMERA" +
   										" " + Integer.toString( inc_zoom)
        + " 2";

				if ( sender != null)
				   sender.send( st_send, null, 0, true);

		 }
		 catch(Exception e){
		 }

 }	    
    
    
	// -----------------------------------------------------------------
	// SEND zapros TO GET ZOOM // of Client ANDROID
	// -----------------------------------------------------------------

	public void send_zoom_to_client( int zoom)
    {

		 try{
		 
		 String st_send = "GET_ZOOM_CAMERA" +
										" " + Integer.toString( zoom)
	    + " 2";

				if ( sender != null)
				  sender.send( st_send, null, 0, true);

		 }
		 catch(Exception e){
		 }

    }
	    
    

    
	// -----------------------------------------------------------------
	// SEND zapros TO TOGGLE CAMERA of camera server
	// -----------------------------------------------------------------

	 public void requst_change_camera()
	 {

			 try{
		 
	        // Uses the same zero-based channel conversion as requst_remote_archive.
	        String st_send = "TOGGLE_CAMERA"
	        		+ "= " + Integer.toString( Vars.cur_canal-1)
								 + " 2";

					if ( sender != null)
					  sender.send( st_send, null, 0, true);

			 }
			 catch(Exception e){
			 }

	 }	    

	 
	 
		// -----------------------------------------------------------------
		// SEND ARCHIVE // to Client ANDROID
		// -----------------------------------------------------------------
     
	 public void send_archive_to_client(String[] films)
	 {
		 try{
		 
		 // Stored even when null or empty, which replaces the list that a later file send will
		 // use.
		 cur_films = films;

		 String st_send = "PUT_ARCHIVE_LIST" + "=";
		 
		 int s_leng = 0;
		 if ( films != null)
		 	 s_leng = films.length;
		 else
			s_leng = 0;


		 data_int_arr[0] = s_leng;
		 
		 // An empty or null list sends nothing.
		 if ( s_leng > 0)
		 {

			 sender.send_str_arr(st_send, data_int_arr, 1, cur_films, true);
		 }

		 }
		 catch(Exception e){
		 }

	 }


	 
	 
	 
	 
	 
	 
	 
// -----------------------------------------------------------------
// SEND ARCHIVE FILE // to Client ANDROID
// -----------------------------------------------------------------
 
 public void send_archive_FILE_to_remote_client(String file_path,
	    		 							   	  	int pos_start,
	    		 							   		int pos_end)
 {

    	 try{
   			 
	    	 String st_send = "PUT_ARCHIVE_FILE"  + "=" ;
	    	 

		// The file list comes from cur_films, not file_path; pos_start and pos_end pass through
		// unchanged.
		sender.send_RawFile( st_send,
							949494,
							Vars.sdPath, cur_films, pos_start, pos_end);
		

    	 }
    	 catch(Exception e){
    	 }

 }	 
	 
	 
	 
	 
// -----------------------------------------------------------------
// SEND PREFERENCE FILE to server
// -----------------------------------------------------------------
 
 public boolean send_PREFERENCE_FILE_to_server( 
 								 			   	String file_message, String path)
 {
	boolean ret = false;

		 // Returns true when AaServerClass gives back a non-empty string, as tested by
		 // MyU.Str_is_empty.
		 String mb = AaServerClass.Send_preferences_file_zapros(
													sender ,
												   file_message, path);

		 if (! MyU.Str_is_empty(mb) )
			ret=true;
		 else
			ret=false;
 
	 return ret;
 }	 

	 
	 
	 
	 
	 
	 public void reset()
	 {
		try{

			if ((is != null)) {
				// Any exception from reset, such as when the stream has no mark, is ignored.
				is.reset();
			}
			
			}
			catch(Exception e){
			}
	 }


	 
	// /////////////////////////////////////
	 // SEND zapros NEW FRAME
	 // /////////////////////////////////////
	    
	    public void requst_new_frame( int INDEX_CAMERA)

		{

				       	 try{

	        		// Counted before the view is measured, so a failure later in this method still
	        		// uses up a number.
	        		zapros_counter = zapros_counter + 1;

					int display_width = 0;
					int display_height = 0;
					
					// A missing view or a failed measure leaves 0x0, which is sent as the display
					// size.
					try{
						
						if ( display_view != null){

							display_width = display_view.getWidth();
							display_height = display_view.getHeight();
						}
					}	
					catch(Exception e){
					}
					
				// Space-separated fields in a fixed order: camera, resolution index, 0,
				// compression, 2, view width, view height, row divider, orientation, fps, request
				// number, mode, and the channel string. Changing the order or count breaks how the
				// receiver splits it.
				String st_send = "GETIMAGE"
						+ "= " + Integer.toString(INDEX_CAMERA)
						+ " " + Vars.resolutionimage_Index
						+ " " + 0
						+ " " + Integer.toString( Vars.cur_compression)
						+ " " + 2

						+ " " + Integer.toString(display_width)	
						+ " " + Integer.toString(display_height)	
						
						+ " " + Integer.toString( Vars.cn_rows_divider)
						+ " " + Integer.toString(Vars.cur_orientation)
						+ " " + Integer.toString(Vars.cur_fps)
								 + " "
								 + Integer.toString(
										 zapros_counter)

						+ " "
						+ Integer.toString( Vars.cur_livevideo_or_other_mode)

						+ " " + Vars.cur_stroka_of_all_canals;

			if ( sender != null)
	    sender.send( st_send, null, 0, true);
									 
					 }
					 catch(Exception e){
					 }

						// Runs outside the try, after the send attempt, so any outgoing file
						// transfer is aborted once a frame is requested.
						sender.abort_sending_file_if_need();
					 
						// Opens the gate that lets send_image pass data to the sender.
						was_GETIMAGE_zapros = true;
					 								
	    }


	    /**
	     * Returns true only when the gate was open and sender.send did not throw; otherwise
	     * nothing is sent and false comes back.
	     */
	    public boolean send_image(
	    						String msg,
	    						byte[] data,
	    						int size_buffer,
								boolean yes_flush)
	    
		{
	    	
	    	boolean res = false;
	    	
			try{

				if (was_GETIMAGE_zapros) {

					sender.send( msg, data, size_buffer, yes_flush);
					
					res = true;
				}
			}
			catch(Exception e){
			}
	    	
			return res;
		}

		/**
		 * Synchronized so a call from the reader loop and a call through draw_frame_proc cannot
		 * draw at the same time. A new Surface is wrapped around the view's SurfaceTexture on each
		 * call and released at the end.
		 */
		private synchronized void draw() 
		{
			Canvas canvas = null;
			
			TextureView sv =  MyU.get_SurfaceView2( 0);

			int unlock_needed = 0; 

			if ( sv != null) {

				SurfaceTexture surface_texture = sv.getSurfaceTexture();
				Surface surface = new Surface( surface_texture);

				if (  bitmap != null &&
					  surface != null) {

					try {

						if ( surface.isValid()) {

							// Locking only this rectangle limits the redraw to the camera area
							// that MyU reports.
							Rect r = MyU.get_Rect_camera_in_screen_REALLY(display_view);

							canvas = surface.lockCanvas( r);

							synchronized (surface) {

								int newWidth = display_view.getWidth();
								int newHeight = display_view.getHeight();

								int x = 0; int y = 0;

								// Note the argument order: height before width, as
								// getResizedBitmap declares them.
								Bitmap bitmap2 = getResizedBitmap( bitmap, newHeight, newWidth);

								if ( bitmap2 != null)
								canvas.drawBitmap( bitmap2, x, y, null);
							}

						}

						}
						catch (Exception e) {
						}
						finally {
							// The unlock is in finally so a canvas locked before an exception is
							// still posted, but only while the surface is still valid.
							if (canvas != null) {
								if (surface.isValid()) {
									surface
											.unlockCanvasAndPost(canvas);
								}
							}
						}

					if (unlock_needed == 1) {

						if ( surface.isValid()) {
						
						surface.unlockCanvasAndPost(canvas);
						}
					}
				
					}

					// Frees this call's Surface wrapper.
					surface.release();

			}
			
		}

	    /**
	     * Scales each axis on its own, so the aspect ratio is not kept: 640x480 into a 1280x720
	     * view gives factors 2.0 and 1.5. Returns null when bm is null or when createBitmap
	     * throws.
	     */
	    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

	    	Bitmap bitmap = null;
	    	
	    	try{

		        int width = bm.getWidth();
                int height = bm.getHeight();

		        float scaleWidth = ((float) newWidth) / width;

		        float scaleHeight = ((float) newHeight) / height;

		        Matrix matrix = new Matrix();
    			matrix.postScale(
    					scaleWidth, scaleHeight);

                bitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                                  matrix, false);

	    	} catch(Exception e){
	    	}

	        return bitmap;
	    }

	    /**
	     * Reports the new frame size as message 5 using the values already stored by run();
	     * nothing is posted while display_view is null.
	     */
	    public void OnChange_framesize(){

	    	if (display_view != null) {
	    		postmess( 5,
	    				old_get_frame_width, old_get_frame_height, 0,
	    				"");
	    	}
	    }

	    
	 // -----------------------------------------------------------------
	// FIRST FRAME REQUEST IF NEED
	// -----------------------------------------------------------------

		private void zapros_start_frames()
		{
				// Always asks for camera index 0. This is reached only from the password path in
				// do_show_dialog_password.
				requst_new_frame( 0);

			 pass = 1;
			}
		

	
		
	    
	    public void do_abort_sending_file()
	    {

	    	// Only sets the flag; run() checks it after MyU.read_file returns and then sends the
	    	// abort command.
	    	comm_data.abort_sending_file = true;
	    }

	    
		/**
		 * Values of 256 and above pack two counts: value/256 channels and value%256 cameras. For
		 * example 770 gives 3 channels and 2 cameras. Below 256 the whole value is the channel
		 * count and the camera count is 1.
		 */
		private void decompress_cn_canals( int cn_canals_com)
		{
			int cn_camersa_at_remote_server = 1;
			int cn_canals = cn_canals_com;

			if (cn_canals_com >= 256) { 
				cn_canals = cn_canals_com / 256;
				cn_camersa_at_remote_server = cn_canals_com - cn_canals *256;
			}
			
			Vars.cn_total_canals_on_server = cn_canals;
			Vars.cn_total_cameras_at_remote_android = cn_camersa_at_remote_server;
		}
		
		// ///////////////////////////////////////////////////////////////////
		// MAIN THREAD
		// //////////////////////////////////////////////////////////////////
		public void run() {
	    int get_frame_width;
	    int get_frame_height;

	    boolean yes_legal_image;
	    boolean the_same_framesize;

	    int film_position_start;
	    int film_position_end;

	    int k_height;
	    int sum_k_height;
		    
	    int size_of_imagestream;

	    int kol;
	    int remain;
	    int blok;
	    int shift;

		// Cleared here and not in StartThread, so a stop request made before the thread actually
		// runs is overwritten.
		comm_data.flStop = false;

		old_get_frame_height = -1;
		old_get_frame_width = -1;
		
		Vars.cn_total_canals_on_server = 1;

		// Every branch below must read exactly its code's payload, or the next readInt lands
		// inside data; a code matching no branch reads nothing more.
		while (comm_data.flStop == false && is != null &&
    		   this.isInterrupted() == false
    	   ) {

			// a failed read of the code ends the loop
			try {
				code_from_server = is.readInt();
			} catch (Exception e) {
				is_reset();
				break;
			}

			/**
			 * CODE IMAGE 111111
			 */

			try {

				if (code_from_server == 111111 ||
					code_from_server == 717171) {

					
					// Message 26 is posted once per session, and only in app-server mode.
					if ( frames_was_opened == false && is_app_download_webcam()){
						
						postmess( 26,
			    				 0, 0, 0, "");
					}
						
					
					frames_was_opened = true;

				    int cn_canals_com = is.readInt();
				    
				   decompress_cn_canals( cn_canals_com); 				 				    
			    // A zero value here means a password code follows; any other value skips it.
			    Vars.Max_sec_connection_when_DEMO =  is.readInt();
				    
			    boolean need_password = false;
			    
			    if ( Vars.Max_sec_connection_when_DEMO == 0) {
			        password_code =  is.readInt();
			        
			        need_password = (password_code != 0);
				    
			        // The dialog must run on the Handler's thread, so it is posted rather than
			        // called.
			        if (need_password)
				       mHandler.postDelayed(show_dialog_password, 1);
			    }

			    if (need_password == false) {
			    	
			    	    	is_app_download_webcam();
			    	     }
			    
					// In smartcam mode message 27 follows each session code.
					if ( is_app_download_webcam() == false){
						
						postmess( 27,
								0, 0, 0, "");
					}
				}
				
								if (code_from_server == 999997) {
						
				// ----------------------------------
				// <-- GETTING cn_all_cameras_on_remote_server
				// ------------------------------------

				int cn_all_cameras_on_remote_server = is.readInt(); 
					Vars.cn_all_cameras_on_remote_server =
								cn_all_cameras_on_remote_server; 
 
				// Two trailing ints are read and dropped to keep the stream aligned.
				is.readInt(); 
				is.readInt(); 
					
						postmess( 148,
									cn_all_cameras_on_remote_server, 0, 0,
									"");
				}
								
				if (code_from_server == 919191) {

					int id_remote_server = 0;

					// A failed read leaves id 0 and still posts message 28; the stream may then be
					// out of step.
					try {
						id_remote_server = is.readInt();

					} catch (Exception e) {
					}

					// -------------- post ----------------------
					postmess( 28,
							id_remote_server, 0, 0,
									"");
					
					sender.abort_sending_file_if_need();
						
					was_GETIMAGE_zapros = true;
					
					frames_was_opened = true;
					
				}

				if (code_from_server == 969696) {
						
					sender.abort_sending_file_if_need();	
						
					was_GETIMAGE_zapros = true;
					
					frames_was_opened = true;
					
				}

				if (code_from_server == 989898) {
						
					sender.abort_sending_file_if_need();
				}


				// -----------------
				// GETTING PART OF FILE AVI
				// ------------------
				if (code_from_server == 979797) {

					film_position_start = 0;

					// Both positions pass through to message 66 as param2 and param3.
					film_position_start = is.readInt();

					film_position_end = 0;

					film_position_end = is.readInt();

					postmess(
							66,
							0, film_position_start, film_position_end, "");

				}

								if (code_from_server == 515151) {
						
	    			int bad_number_of_videocanal = is.readInt();
				
					postmess( 515151,
							 bad_number_of_videocanal, 0, 0,
								"");

				}

								// Unlike the other checks, this pair is an if/else-if; 999996
								// carries an int count and 999995 carries nothing.
								if (code_from_server == 999995) {
						
					postmess( 999995,
							 0, 0, 0,
							 "");

									} else if (code_from_server == 999996) {
											
											int amount_cameras = is.readInt();
											
											
						postmess( 999996,
							amount_cameras, 0, 0,
							 "");
				}
					
								
								
								if (code_from_server == 313131) {
									
															
									int mess = 313131; 
									
									// Smartcam mode reports this stop as message 29; app-server
									// mode keeps the code itself as the message.
									if (is_app_download_webcam() == false)
										mess = 29;
																	
				    		// The break also leads to the stopTread(0) after the loop, which posts
				    		// nothing because its code is 0.
				    		stopTread( mess);
							break;
			
								}

								if (code_from_server == 616161) {
											
				    		stopTread( 616161);
							break;				
								}
								
								if (code_from_server == 818181) {
											
										
				    		stopTread( 818181);
							break;				
								}

					if ( code_from_server == 939393) {

				int arr_len = 0;

				// Reads a count and then that many text lines. A negative count throws when the
				// array is made, leaves arr_len negative and posts nothing; message 65 posts only
				// for a positive count.
				try {

						arr_len = is.readInt();

						Vars.films_for_client = new String[arr_len];

							 for (int i=0; i<arr_len; i++){

								 Vars.films_for_client[i] = is.readLine();
							}
						 		
					} catch (Exception e) {
					}

					if ( arr_len > 0) {

						postmess(65,
								0, 0, 0, "");
					}
			
								}
    			
								if ( code_from_server == 999998) {

									int arr_len = 0;

									try {

											// ///////////////////////////////////
											int length_rtsp = is.readInt();

											// //////////////////////////////////////
											 arr_len = length_rtsp;
											
											// Same layout as the 939393 list; message 149 posts
											// only when at least one entry is expected.
											Vars.rtsp_for_client = new String[arr_len];

											 for (int i=0; i<arr_len; i++){

												 Vars.rtsp_for_client[i] =
														 is.readLine();
											}

										} catch (Exception e) {
										}

								if ( arr_len > 0) {

									postmess(149,
												0, 0, 0, "");
								}
						
								}
								
								if (code_from_server == 949494) {
									try {

										String file_name =  is.readLine();
										
										// The name line is followed by a long length; a length of
										// 0 or less reads no body and posts nothing.
										long file_len = is.readLong();

										if (file_len > 0) {

											String st_MB = "";

											// Message 67 with param 0 carries the size text for an
											// archive file; the preferences branch sends param 1.
											st_MB = MyU.get_MB( file_len);
											
											postmess( 67,
												0, 0, 0, st_MB);
											
										boolean create_path = true;	

										// MyU.read_file consumes file_len bytes from the same
										// stream, so the loop stays aligned only if it reads all
										// of them.
										int res = MyU.read_file( file_name, file_len,
																is, comm_data, create_path);

										if (comm_data.abort_sending_file)
										{
											requst_remote_archive_avi_ABORT();
										}
										
									// Message 68 carries read_file's result and the path it stored
									// in comm_data.
									postmess( 68,
											res, 0, 0, comm_data.output_file_path);
								}
						} catch (Exception e) {
									}
							}
								
								// ---------------------------- preferences
								
 								if (code_from_server == 999994) {
									try {

										String file_name =  is.readLine();
										long file_len = is.readLong();

										if (file_len > 0) {

											String st_MB = "";

											st_MB = MyU.get_MB( file_len);
											
											postmess( 67,
												1, 0, 0, st_MB);
											
											// Pauses the reader 400 ms after posting the size
											// message and before reading the body.
											MyU.do_sleep( 400);

											// The name sent by the server is read only to consume
											// it; the body always goes to the fixed mirror path,
											// with no directories created.
											file_name = Vars.SD_CARD_name_pref_path_mirrow;
											
											boolean create_path = false;	
											
										int res = MyU.read_file( file_name, file_len,is,
																comm_data, create_path);

										if (comm_data.abort_sending_file)
										{
											requst_remote_archive_avi_ABORT();
										}
										
									postmess( 145,
													res, 0, 0, comm_data.output_file_path);
								}
						} catch (Exception e) {
									}
							}
								
								// --------------end of preferences
								
								if (code_from_server == 959595) {
									try {

										is.readInt();
										
										postmess( 
												64,
												0, 0, 0, "");
										
										// Closes the gate, so send_image drops data until a new
										// frame request or session code reopens it.
										was_GETIMAGE_zapros = false;
										
						} catch (Exception e) {
									}
							}

								if (code_from_server == 999992) {
									try {
											
										int inc_zoom = is.readInt();
										
										// The zoom step goes out as param3 (message 105); the
										// current zoom below goes out as param (message 106).
										postmess( 
												105,
												0, 0, inc_zoom, "");
										
						} catch (Exception e) {
									}
							}
								
								if (code_from_server == 999993) {
									try {
											
										int cur_zoom = is.readInt();
										
										postmess( 
												106,
												cur_zoom, 0, 0, "");
										
						} catch (Exception e) {
									}
							}


								if (code_from_server == 999991) {
									try {
											
										is.readInt();
										
										postmess( 
												104,
												0, 0, 0, "");
										
						} catch (Exception e) {
									}
							}

								
								
								if (code_from_server == 414141) {

										// The first three header ints are read and dropped.
										is.readInt();
										is.readInt();
										is.readInt();
										get_frame_width =  is.readInt();
										get_frame_height =  is.readInt();
										cn_subimages =  is.readInt();
										get_cn_rows_divider =  is.readInt();

										
										size_of_imagestream = is.readInt();

										yes_legal_image = true;

										// Accepted bounds: width 144..1920, height 120..1200,
										// exactly one sub-image, and a stream under 821000 bytes;
										// anything else drops the frame.
										if (get_frame_width < 144
												|| get_frame_width > 1920
												|| get_frame_height < 120
												|| get_frame_height > 1200
												|| cn_subimages != 1
												|| size_of_imagestream >= 821000
												) {
											yes_legal_image = false;
										}

										if (yes_legal_image == false) {
											is_reset();

											continue;
										}

										the_same_framesize = true;
										

										if ( get_frame_height != old_get_frame_height ||
												get_frame_width != old_get_frame_width ) {
											
											
											the_same_framesize = false;
											
										} 

										// Only a legal header that differs from the last one
										// stores the new size and posts message 5, so a steady
										// stream posts it once.
										if ( the_same_framesize == false &&
											 yes_legal_image  )
									    {
										
										old_get_frame_height = get_frame_height;
										old_get_frame_width = get_frame_width;
										
							    		OnChange_framesize();
							    	}
									    	

										sum_k_height = 0;

									try {

										// The buffer only grows, with 12000 bytes of headroom: a
										// 50000-byte frame into a smaller buffer allocates 62000
										// bytes.
										if (Vars.buffer_image.length < size_of_imagestream) {
											Vars.buffer_image = null;
											try {
												Vars.buffer_image = new byte[ size_of_imagestream + 12000];
											} catch (Exception e) {
												System.gc();
												yes_legal_image = false;
											}

										}

										// Reads in chunks of at most 512 bytes; read may return
										// fewer, so shift and remain follow the actual count. A
										// 1300-byte image takes at least three reads (512, 512,
										// 276).
										blok = 512 ;

										if (blok > size_of_imagestream)
											blok = size_of_imagestream;

										shift = 0;
										remain = size_of_imagestream;

										while (remain > 0) {

											if (blok > remain)
												blok = remain;

											kol = is.read( Vars.buffer_image, shift, blok);

											// End of stream in the middle of an image marks the
											// frame illegal and leaves the buffer partly filled.
											if (kol == -1) {
												yes_legal_image = false;
												break;
											}

										remain = remain - kol;
										shift = shift + kol;

										}

										if (yes_legal_image == false) {
												is_reset();
										} else {

											Vars.size_of_imagestream = size_of_imagestream;

											bitmap = null;
											try {
												
												if ( Vars.buffer_image != null) {
												
												// Decodes only size_of_imagestream bytes, because
												// the buffer may be larger and hold leftovers from a
												// bigger earlier frame.
												bitmap = BitmapFactory.decodeByteArray(
														Vars.buffer_image, 0,
														size_of_imagestream);
												} else
													yes_legal_image = false;
												
											} catch (Exception e) {
												System.gc();
												yes_legal_image = false;
											}

											if (bitmap != null) {

													if (yes_legal_image){

												k_height = bitmap.getHeight();
												height_of_bitmap = k_height;

												sum_k_height = sum_k_height + k_height;

												// The decoded image must have exactly the header's
												// size; a mismatch means the frame is neither
												// counted nor drawn.
												if ( old_get_frame_width == bitmap.getWidth() &&
														old_get_frame_height == k_height) {

														yes_legal_image = true;
												} else {
														yes_legal_image = false;
												}
												}

											}

									
										}

									} catch (Exception e) {

									 yes_legal_image = false;
									}
								
								
								
							if ( yes_legal_image ) {

		    	// Only frames that decode and match count toward fps and traffic.
		    	compute_fps( 1, size_of_imagestream);

				draw();
								}
						}

				
					
					} catch (Exception e){

							// Any exception in a branch is swallowed here and the loop goes on to
							// read the next code.
							is_reset();
				    	}

		}
	    
	    
		// Reached on every exit from the loop, including after stop codes that already called
		// stopTread.
		stopTread(0);
	}

	private void is_reset(){
	}
	
		    /**
		     * Only sets the flag; a readInt that is blocked keeps the loop waiting until data
		     * arrives or the read fails.
		     */
		    public void waite_stop() {
		        comm_data.flStop = true;
		    }
		    
		    public void send_finishing(){

		    	try {

		    		if ( sender != null) 
		    		  sender.send( "CLIENTCLOSED", null, 0, true);

		    		// Called outside the null check, so a null sender throws here and the catch
		    		// skips the 50 ms pause.
		    		sender.abort_sending_file_if_need();

		    		do_sleep(50);
				
				} catch (Exception e) {
				}
			}
	    

		private void do_sleep(int ms){
			
	    	try {
						Thread.sleep( ms);
						
				} catch (Exception e) {
				}
		}

		/**
		 * It can run more than once per session: a stop code calls it, then the loop exit calls it
		 * again with 0. Each call sends CLIENTCLOSED and closes the socket again.
		 */
		public void stopTread( int code_message) {

			comm_data.flStop = true;

			try {

				send_finishing();

				// Smartcam mode also clears Vars.need_translate_smartcam.
				if ( is_app_download_webcam() == false)
				   Vars.need_translate_smartcam = false;

				if ( code_message != 0)
			     		postmess( code_message, 0, 0, 0,"");

		    if (Vars.openSocket != null)
	        		Vars.openSocket.close_socket();       		

				} catch (Exception e) {
				}

				try {
		    	        	if ( timer_CHECKfps != null)
		    	        		timer_CHECKfps.cancel();
		    	        	
				} catch (Exception e) {
				} finally {

					// The timer is cleared even if cancel throws.
					timer_CHECKfps = null;
				}
				
			// A later session code then posts message 26 again.
			frames_was_opened = false;	    
	    	    	        	
		}


		private void do_show_dialog_password() {

			// Without MainPageActivity.it there is no Context for the dialog, so the check is
			// dropped and frames are not requested.
			if (MainPageActivity.it == null) {
			
				return;
			}

			final Context cur_cnext = MainPageActivity.it;

			int hash_code = MyU
					.GetNumberingCode_for_anystring( Vars.password_server);

			// A stored password whose code matches starts frames with no dialog shown.
			if (this.password_code == hash_code)
			{
				Vars.was_ok_password = true;
				 
				 zapros_start_frames();
			} else {
				// the flag is shared with the app's own password: a wrong server password must not pass on it
				Vars.was_ok_password = false;

				final Dialog dialog = new Dialog(cur_cnext);

				// ////////
				String nama_lay_id = "password_dialog";
				int lay_id = MyU.gl(cur_cnext, nama_lay_id);

				dialog.setContentView(lay_id);

				String st = MyU.gs(cur_cnext, "password");
				dialog.setTitle(st);

				// Not cancelable, so the only ways out are the buttons.
				dialog.setCancelable(false);

				id_password = (EditText) MyU.gv(dialog, cur_cnext,"id_password");

				Button id_neutral = (Button) MyU.gv(dialog, cur_cnext, "id_neutral");
				id_neutral.setTextColor(Color.WHITE);

				Button id_positive = (Button) MyU.gv(dialog, cur_cnext, "id_positive");
				id_positive.setTextColor(Color.BLACK);

				// The neutral button closes the dialog only on a match; a wrong password leaves it
				// open for another try.
				id_neutral.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				String password = id_password.getText().toString();

				int hash_code = MyU.GetNumberingCode_for_anystring( password);

				if (password_code == hash_code) {

					zapros_start_frames();

					Vars.was_ok_password = true;
					Vars.password_server = password;

					MyU.Save_preferences( "Password_server",
												Vars.password_server);

					dialog.cancel();
				}
				}

				});

				// The positive button always closes the dialog; a wrong password then stops the
				// thread and finishes the activity.
				id_positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				String password = id_password.getText().toString();

				int hash_code = MyU
						.GetNumberingCode_for_anystring( password);

				if (password_code == hash_code) {

					zapros_start_frames();

					Vars.was_ok_password = true;
					Vars.password_server = password;

					MyU.Save_preferences( "Password_server",
							password);
				}
				dialog.cancel();

				if ( Vars.was_ok_password == false) 
						try {
							stopTread( 0);
							MainPageActivity.it.finish();
						} catch (Exception e) {	
					}	
				}
				});

				dialog.show();
			}

 }

	    
	/**
	 * Synchronized so the reader thread and dialog callbacks post one at a time. Every call fills
	 * the unused AlarmClass arguments with zeros, empty strings and null, and any exception,
	 * including a null alamObj, is swallowed.
	 */
	private synchronized void postmess(int code_message, int param, int param2,
			int param3, String st_param) {
		try {
			alamObj.postmess_from_thread(code_message, param, param2, param3,
					0, 0, 0, st_param, "", "",   null);

		

		} catch (Exception e) {
		}
	}
	 
 
	// -----------------------------------------------------------------
	// SEND PREFERENCE FILE // to server
	// -----------------------------------------------------------------
 
 public void invoke_send_preferences_file2222()
 {
	 // Runs the send on a separate daemon thread so the caller does not wait, and the thread does
	 // not keep the process alive.
	 Thread my_thread_write_avi = new Thread( new Runnable()  {
		  
          public void run(){
      	
        	  invoke_send_preferences_file();
      }	
		  
	 } );
	 
	 my_thread_write_avi.setDaemon( true);
	 my_thread_write_avi.start();
 }
	 
 
public void invoke_send_preferences_file()
 {
	 try{
	 
	 String st_send = "SEND_PREF_FILE";

			// Sends the bare keyword; the file itself comes back to run() as code 999994.
			if ( sender != null)
			 sender.send( st_send, null, 0, true);

	 }
	 catch(Exception e){
	 }

 }
 
 
  
 
	// -------------------------------------------------------------
	// send to client what is camera INDEX
	// -------------------------------------------------------------	    
	    
	 public void send_zapros_to_client_what_is_camera_index( int amount_cameras)
	 {
		 try{
		 
		  // Keyword and count are separated by a space, not by the "= " used by the archive
		  // commands.
		  String st_send = 
		    "Send_to_client_what_is_camera_index" + " " + Integer.toString( amount_cameras);

					if ( sender != null)
				  sender.send( st_send, null, 0, true);

		 }
		 catch(Exception e){
		 }

	 }

		// -------------------------------------------------------------
		// send to server client what is camera INDEX
		// -------------------------------------------------------------	    

	 public void replay_to_server_what_is_camera_index( int INDEX_CAMERA)
	 {
		 try{
		 
		  String st_send = 
    "Replay_to_server_what_is_camera_index" + " " + Integer.toString( INDEX_CAMERA);

				if ( sender != null)				    
				 sender.send( st_send, null, 0, true);

		 }
		 catch(Exception e){
		 }

	 }

		// -------------------------------------------------------------
		// zapret video
		// -------------------------------------------------------------	    
	
	 public void zapret_video_translation()
	 {
		 try{

			 String st_send = "Zapret_video_translation";

				if ( sender != null)				    

				 sender.send( st_send, null, 0, true);
		 }
		 catch(Exception e){
		 }
	 }

	 	 
	
		// -------------------------------------------------------------
		// START video translation
		// -------------------------------------------------------------	    
	 
  public void invoke_start_video_translation()
  {
		 try{
		 
			 String st_send = "START_VIDEO_TRANSLATION";
		 
				if ( sender != null)			    				    
				  sender.send( st_send, null, 0, true);

		 }
		 catch(Exception e){
		 }

  }

  
		// -------------------------------------------------------------
		// send an arbitrary command
		// -------------------------------------------------------------	    
	
	 public void invoke_function( String code_oper)
	  {
			 try{

				 // The string is sent exactly as given, with nothing added.
				 String st_send = code_oper;
			 
					if ( sender != null)
				 sender.send( st_send, null, 0, true);

			 }
			 catch(Exception e){
			 }
	 
	  }
 
	 
}
