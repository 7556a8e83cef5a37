/*
 * Full-screen viewer that shows archived JPEG frames one at a time in a WebView, stepping through
 * the names in Vars.films. goto_frame turns Vars.last_selected_index_IMAGE plus a step into a path
 * under the archive folder for Vars.archive_file_index. It loads that path as a file URL and
 * stores the new index back in Vars, so the position carries over between launches. Previous and
 * next arrows hide at the ends of the list. Several share controls pass the current path to
 * MyU.share. Links followed inside the page are handed to outside apps. On destroy, the file at
 * temp_path is deleted if it exists.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norneno.c.Vars;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImagePlayerActivity extends Activity implements View.OnTouchListener {

	WebView browser = null; 
	
	/**
	 * Scratch copy location written by copy_jpeg and deleted in before_destroy.
	 */
	String temp_path = null;
	/**
	 * Path of the image on screen, read by on_share. It stays null until goto_frame first builds a
	 * path.
	 */
	String refer = null; 
	
	ImageView playbutton1 = null; 
	ImageView playbutton2 = null; 
	TextView id_file = null; 
	
	RelativeLayout media_controller = null; 
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		
		super.onCreate(savedInstanceState); 
		
		try {
			getWindow().setFormat(PixelFormat.TRANSLUCENT); 
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
			
		} 
		
		// The layout must be set before the overlays, because addContentView stacks them on top of
		// it.
		setContentView(MyU.gl(this, "image_player")); 
		
		Start.add_overView_notification_bottom(this, false); 
		
		
		add_overView_PLAYER(); 
		

		im_share = (ImageView) MyU.gv(this, "im_share"); 
		
		if(im_share != null) {
			im_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					on_share(); 
				}
			});
		} 
		playbutton1 = (ImageView) MyU.gv(this, "playbutton1"); 
		playbutton2 = (ImageView) MyU.gv(this, "playbutton2"); 
		media_controller = (RelativeLayout) MyU.gv(this, "id_media_controller"); 
		
		// Each arrow moves one frame back or forward from the stored index.
		if(playbutton1 != null)
		playbutton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goto_frame(-1); 
				
			} 
		}); 

		if(playbutton2 != null)
		playbutton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goto_frame(1); 
				
			} 
		}); 
		
		browser = (WebView) MyU.gv(this, "web_image"); 
		
		
		Button id_close = (Button) MyU.gv(this, "id_close"); 
		
		if(id_close != null) { 
			id_close.setTextColor(Color.BLACK); 
			id_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					on_close(); 
				}
			});
		} 
		
		Button id_share = (Button) MyU.gv(this, "id_share"); 
		
		if(id_share != null) { 
			id_share.setTextColor(Color.BLACK); 
			id_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					on_share(); 
				}
			});
		} 
		
		id_file = (TextView) MyU.gv(this, "id_file"); 
		if(id_file != null) {
			
			id_file.setTextColor(Color.BLACK); 
			
			id_file.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					on_share(); 
				}
			});
		} 
		
		TextView lab_file = (TextView) MyU.gv(this, "lab_file"); 
		if(lab_file != null) {
			lab_file.setTextColor(Color.BLACK); 
		} 
		
		
		// JavaScript options are set here and again inside set_browserSettings.
		WebSettings browserSettings = browser.getSettings(); 
		
		browserSettings.setJavaScriptEnabled(true);
		browserSettings.setJavaScriptCanOpenWindowsAutomatically(true); 
		
		set_browserSettings(browser, browserSettings); 
		

		browser.setWebChromeClient(new WebChromeClient()); 
		
		browser.setWebViewClient(new MyWebViewClient()); 
		
			
		refer = null; 

		// A step of 0 redisplays the stored index and sets the arrow visibility for it.
		goto_frame(0); 
		
	} 
	
	/**
	 * For example, with 5 films at index 4 and a step of -1, position is 3: both arrows show,
	 * since 3 < 4 and 3 > 0. At position 4 only the left arrow shows, and with one film neither
	 * does. A position outside the array makes the films read throw. The exception is swallowed,
	 * so the stored index is kept.
	 */
	private void goto_frame(int inc_frame) {
		
		try {
			
			int position = Vars.last_selected_index_IMAGE; 
		
			position+=inc_frame; 
		

			boolean enabled_right_button = false; 

			if(position < Vars.films.length-1 && Vars.films.length > 1)
			enabled_right_button = true; 
			
			boolean enabled_left_button  = false; 
			
			if(position > 0 && Vars.films.length > 1)
			enabled_left_button = true; 
			
			playbutton1.setVisibility(enabled_left_button ? View.VISIBLE : View.INVISIBLE); 
			playbutton2.setVisibility(enabled_right_button ? View.VISIBLE : View.INVISIBLE); 
			
			String extension = ".jpg"; 
			
			
			refer = MyU.get_core_path_films(this, Vars.archive_file_index) + Vars.films[position] + extension; 
		
			String prefix = "file:///" ;
			

			browser.loadUrl(prefix + refer); 
			
			id_file.setText(refer); 
			
			// The index is saved only after the load call, so a failed step leaves the previous
			// position in Vars.
			Vars.last_selected_index_IMAGE = position; 
		
		} catch (Exception e) { 
			
		} 
	} 

	
	private void add_overView_PLAYER() {
		LayoutInflater mInflater = LayoutInflater.from(this);

	     // Inflated with no parent and then added full size over the main content.
	     View  overView = mInflater.inflate
	     		(MyU.gl(this, "overlay_player_photo"), 
	     		null);

	     if(overView != null) { 
	    	 try { 
	    		 addContentView(overView, new RelativeLayout.LayoutParams
	    				 (RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT)); 
	    	 } catch (Exception e) {
	    		 
	    	 } 
	     } 
	}
	
	
	/**
	 * Decodes the image and re-encodes it as JPEG at quality 95 into memory. It then replaces any
	 * existing file at temp_path with those bytes. Any decode or write failure is swallowed.
	 */
	private void copy_jpeg(String refer, String temp_path) {
		int compress100 = 95; 
		
		try {
		
			Bitmap fileToUpload = BitmapFactory.decodeFile(refer); 

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			
			fileToUpload.compress(Bitmap.CompressFormat.JPEG, compress100, stream); 
			
			int bytes = stream.size(); 
			
			if(MyU.check_exist_file(temp_path)) {
				MyU.del_file(temp_path); 
			} 
			
		    OutputStream fout = new FileOutputStream(new File(temp_path)
		    ); 
		    
		    stream.writeTo(fout); 
		    
		    stream.flush(); 
		    stream.close(); 
		    
		    fout.close(); 
			
		} catch (Exception e) {
			
		} 
	
	} 
	
	
	private class MyWebViewClient extends WebViewClient { 
	
		@Override
		public void onPageFinished(WebView view, String url) {
			
		} 
		
		/**
		 * Every link is offered to an outside ACTION_VIEW app, and true stops the WebView from
		 * loading it. If starting the activity throws, false lets the WebView load the URL itself.
		 */
		@Override 
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			boolean res = false; 
			
			try { 
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

				
					startActivity(intent);
					
	
					res = true; 
				
				
			} catch (Exception e) {
				
			} 

			return res; 
			
		} 
	}
	
	/**
	 * replaceAll reads its first argument as a regex, here a single space, so each space becomes
	 * X. For example, "a b c" becomes "aXbXc".
	 */
	private String edit_amp(String src) {
		
		String regularExpression = " "; 
		String replacement = "X";   
		
		String res = src.replaceAll(regularExpression, replacement); 
		
		return res; 
	} 
	
	
	
	@Override 
	public void onDestroy() {
		before_destroy(); 
		
		super.onDestroy(); 
	} 
	
	/**
	 * Removes the scratch copy so it does not outlive the activity.
	 */
	private void before_destroy() { 
		
		if(MyU.check_exist_file(temp_path)) {
			MyU.del_file(temp_path); 
		} 
	} 
	
	/**
	 * Returning true without adding items means the menu is empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true; 
	}

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		
		return super.onOptionsItemSelected(item);
	}
	
	
	private void set_browserSettings(WebView browser, WebSettings browserSettings) {
		
		try {
			browserSettings.setJavaScriptEnabled(true); 
			
			browser.setBackgroundColor(0x00000000);
			
			browserSettings.setBuiltInZoomControls(true);
			
			browserSettings.setUseWideViewPort(false);
			
			browserSettings.setDisplayZoomControls(true); 
			
			browserSettings.setLightTouchEnabled(true); 
			
			browserSettings.setJavaScriptCanOpenWindowsAutomatically(true); 
			
			browserSettings.setSupportMultipleWindows(true); 
			
		} catch (Exception e) {
			
		} 
	}


	/**
	 * A press that starts on media_controller returns false at once. A second finger sets a flag
	 * so the following release does not toggle the player. A single tap elsewhere flips
	 * yes_show_player. The flag is cleared on every release, and false is always returned, so the
	 * view's own touch handling still runs.
	 */
	public boolean onTouch
	(View v, MotionEvent event) {

		int code_action = event.getAction() & MotionEvent.ACTION_MASK; 
	
		boolean yes_play_button = is_playbutton(v); 
		
		
		if(yes_play_button)
		switch (code_action) { 
			case MotionEvent.ACTION_DOWN : { 
				return false; 
			} 
		} 
		
		switch (code_action) { 
		case MotionEvent.ACTION_POINTER_DOWN : { 
			yes_ACTION_POINTER_DOWN = true; 
			 
			break; 
		} 
		case MotionEvent.ACTION_UP : { 

			boolean no_press_now = yes_ACTION_POINTER_DOWN == false
							&& !is_work_region_player(v);  
			
			if(no_press_now) { 
				yes_show_player = yes_show_player ? false : true; 
			
				showplayer(); 
				
			} 

			yes_ACTION_POINTER_DOWN = false; 
			
			break; 
		} 
		} 
		
		return false;
	} 
	
	
	boolean yes_show_player = true; 
	/**
	 * Set by a second finger going down and cleared on the next ACTION_UP.
	 */
	boolean yes_ACTION_POINTER_DOWN = false; 
	
	
	private void showplayer() { 
		if(yes_show_player) {
		} 
		
	} 
	
	
	
	private void on_close() {

		this.finish(); 
		
	} 

	

	ImageView im_share = null; 
	
	
/**
 * Shares the path currently shown, with a title taken from the share2 string resource.
 */
private void on_share() { 
		
		String title = MyU.gs(this, "share2"); 
		
		MyU.share(this, refer, title); 
		

	} 

	
	/**
	 * Only the media controller counts as the player's working region, the same test as
	 * is_playbutton.
	 */
	private boolean is_work_region_player
	(View v) { 
		
		return is_playbutton(v); 
	} 
	
	private boolean is_playbutton
	(View v) { 
		
		return v == media_controller; 
	} 
	
	

	/**
	 * Same as add_overView_PLAYER but with the overlay_mp4 layout, and the inflation is also
	 * inside the try.
	 */
	private void add_overView_PLAYER_2() {
		
	try { 
	   	 LayoutInflater mInflater = LayoutInflater.from(this);

	   	 View  overView = mInflater.inflate
	   	 		(MyU.gl(this, "overlay_mp4"), 
	   	 		null);

	   	 
	   	 if(overView != null) { 
	   		 addContentView(overView, new RelativeLayout.LayoutParams
	   				(RelativeLayout.LayoutParams.FILL_PARENT,
	   						RelativeLayout.LayoutParams.FILL_PARENT
	   						)); 
	   	 } 
	   	 
	} catch (Exception e) {
		
	} 
	} 
}
