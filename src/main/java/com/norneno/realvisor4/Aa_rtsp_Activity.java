/*
 * Screen that opens a VideoView on an RTSP source and starts playback in two ways: a prepared
 * listener starts it once the stream is ready, and a runnable posted 5000 ms after onCreate calls
 * start again. The view reference vv is shared by onCreate, the listener and the delayed runnable.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Screen that plays the RTSP stream it is given (else a fixed test stream) in a VideoView, with one
 * Cancel button to close it.
 */
public class Aa_rtsp_Activity extends Activity {
    VideoView vv =null;       
	/**
	 * Created during construction on the UI thread, so the delayed start runs on that thread.
	 */
	public final Handler mHandler = new Handler();
	final Runnable runn=new Runnable() {
		public void run() {
		do_start_play();		
		}

	};
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MyU.gl(this,"activity_test_rtsp"));
        Start.add_overView_notification_bottom(this,false);
        vv = (VideoView) MyU.gv(this, "videoView");
        Button id_cancel=(Button) MyU.gv(this, "id_cancel");
        if(id_cancel!=null){
           id_cancel.setTextColor(Color.BLACK);
           id_cancel.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}            		
            });
        }
        start_play();
        // Second start attempt five seconds after creation; it runs whether or not the prepared
        // listener has already started playback.
        mHandler.postDelayed(runn, 5000);
   }//onCreate
   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { return true;}
   
   private void start_play() {
	   
	   String videoSource = "rtsp://192.168.43.10:554/user=admin_password=_channel=1_stream=0.sdp?real_stream";
	   // AlarmClass.do_play_rtsp hands over the stream to play; the fixed one is the test stream
	   if (getIntent().getData() != null) videoSource = getIntent().getDataString();
	      // The same string is passed both as a path and as a parsed URI.
	      vv.setVideoPath(videoSource);
	      vv.setVideoURI(Uri.parse(videoSource));
	      new MediaController(this.getApplicationContext());
	    		  // With a null controller, the view shows no playback controls, so the Cancel
	    		  // button is the only on-screen control.
	    		  vv.setMediaController(null);
   	      vv.setActivated(true);
   	      vv.setPressed(false);
    	  vv.setVisibility(vv.VISIBLE);
   	      
	      // Playback starts as soon as the player reports the stream is prepared.
	      vv.setOnPreparedListener(new OnPreparedListener() {
                                 public void onPrepared(MediaPlayer mp) {
                                 vv.start();
                             }
           });
	}

   /**
    * Any exception from start, for example before the view has a prepared player, is ignored.
    */
   private void do_start_play(){
	   try{
	    vv.start();
	   }catch(Exception e){}
   }
   
}
