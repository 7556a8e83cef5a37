/*
 * Plays one MP4 film, chosen by Vars.last_selected_index, on a TextureView with touch controls
 * laid over it. When the texture becomes available, prep_film builds the file path and force_play
 * creates a MediaPlayer. That player prepares asynchronously and starts in my_onPrepared, where
 * its duration in milliseconds becomes cn_Frames_avi. While playing, a Timer posts invoke_frame to
 * the main thread every dwMSecPerFrame_avi ms; it copies the player position into i_cur_frame and
 * refreshes the seek bar and the seconds label. Touches, seek-bar drags and the step buttons
 * either toggle now_playing through set_stop_play or move i_cur_frame and seek the player.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Vars;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerMP4 extends Activity implements  View.OnTouchListener
{
	final long max_delay_after_ACTION_POINTER_DOWN =1500;
	final int max_pos_seekbar =100;
	final boolean  MOVE_AHEARD = true;
	
	public static PlayerMP4 it=null;
	
	int err=0;
	
	
	String curavi = "";
	String curwave = "";
	
	
    Timer timer_waite=null;

	
	boolean yes_ACTION_POINTER_DOWN = false;
	int started_selected_index =0;

	/**
	 * Current position in tenths of a second, set by show_cur_sec.
	 */
	int cur_sec_frame=0;
	
	/**
	 * Secondary player; every use is null-checked, and set_mMediaPlayer_position passes it the
	 * position as a fraction from 0 to 1.
	 */
	AaMediaPlayer  mMediaPlayer=null;
	
	/**
	 * Wall-clock milliseconds when playback last started; 0 marks stopped or repositioned.
	 */
	long tick_start_play=0;
	
	/**
	 * Gate for do_play and force_play; cleared while get_playview reloads the film.
	 */
	boolean can_play=false;
	
	boolean stop_play_thread =false;
	
	Thread thread_play=null;
	
	int  film_duration_ms=0;
	
	
	/**
	 * True only between onPrepared and the next play_mp4; start, pause and seekTo check it because
	 * MediaPlayer rejects those calls before preparation.
	 */
	boolean player_was_prepared = false;
	
	
	
	int [] arr_dwOffset=null;
	int [] arr_dwSize=null;
	
	/**
	 * Film duration in milliseconds from getDuration once prepared, 0 before; i_cur_frame, getpos
	 * and Goto_frame use the same unit.
	 */
	int cn_Frames_avi=0; //reset
	
	
	/**
	 * Timer period in milliseconds between position refreshes.
	 */
	int dwMSecPerFrame_avi=100; //reset
	/**
	 * Step in milliseconds for one Goto_frame press, so 1000 moves one second.
	 */
	int dwMSecPerFrame_avi2=1000; //reset
	
	boolean yes_show_player = true;
	
	/**
	 * Requested state; old_now_playing holds the state that do_play or do_stop last applied.
	 */
	boolean now_playing = true;
	boolean old_now_playing = false;
	long cur_tick_now_action_pointer_down = 0;
	
	/**
	 * Position saved when playback pauses or jumps.
	 */
	int cur_frame_pause= 0;
	int i_cur_frame=0;
	
	
	
	
	
	
	
	
	
	byte[] buf_frame = null; 
	
	
	TextureView playview= null ; 
	
	MediaPlayer mediaPlayer =null ;
	
	
	
	LinearLayout linearLayout_player =null;
	LinearLayout media_controller =null; 
	SeekBar seekBar =null;
	Button button_seekBarMax;
	Button button_seekBarMin;
	
	ImageView playbutton1=null;
	ImageView playbutton2=null;
	ImageView playbutton3=null;
	
	ImageView im_share=null;
	
	 private final Handler handler_BarSeek = new Handler();
	 private final Handler  handler = new Handler();
	
		
	 final Handler mHandler = new Handler();
	   
	/**
	 * Posted by the timer so that the live player position is read on the main thread.
	 */
	final  Runnable invoke_frame = new Runnable() 
	{
	       public void run() {
	           do_invoke_frame(MOVE_AHEARD);
	       }
	};
	
	final  Runnable invoke_frame_no_aheard = new Runnable() 
	{
	       public void run() {
	           do_invoke_frame(false);
	       }
	 };
	 
	 
		
	final  Runnable mess_show_seekBar_progress = new Runnable() 
	{
	       public void run() {
	            show_seekBar_progress();
	       }
	};		
	 
	
	TextView tv_full_screen = null;
	
	LinearLayout layout_player_seekbar=null;
	
	

	
   @Override
 protected void onCreate( Bundle savedInstanceState ) 
 {
 	
	

     super.onCreate(savedInstanceState);
    
     it = this;
	// Requesting no title must come before setContentView, which my_setContentView calls next; a
	// failure here is ignored.
	try {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	} catch (Exception e){}
	my_setContentView(); 

 }
 
 /**
  * Only the available callback acts: play_mp4 needs playview.getSurfaceTexture(), so the film
  * starts once the texture exists. Returning true from the destroyed callback lets TextureView
  * release the texture.
  */
 private TextureView.SurfaceTextureListener my_OnSurfaceTextureListener =
		 new  TextureView.SurfaceTextureListener() 
 {
     public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) 
     {
		 get_playview();
     }
     
     public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) 
     {
     }
     
     public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) 
     {
         return true; 
     }
     
     public void onSurfaceTextureUpdated(SurfaceTexture surface) 
     {
     }
 };
 
 
 
 
 private void my_setContentView() 
 {
	
		
	
	setContentView(MyU.gl(this, "activity_player_mp4"));
		
	
	// A failed lookup or cast jumps to the catch at the end and leaves the remaining views
	// unwired.
	try 
	{
		// Both overlays are added full-screen over the layout; the one added later draws on top.
		add_overView_PLAYER();
		add_overView_PLAYER_2();
		Start.add_overView_notification_bottom(this,false);
		im_share = (ImageView) MyU.gv(this, "im_share");
		if (im_share != null)
		   im_share.setOnClickListener(new View.OnClickListener() 
	        {
			
			 @Override
		     public void onClick(View v) 
		        {
		        	
		        	on_share();
		        }
		    });
			
		linearLayout_player = (LinearLayout)  MyU.gv(this, "linearLayout_player");
		layout_player_seekbar =  (LinearLayout) MyU.gv(this, "id_layout_player_seekbar");
		
		media_controller =  (LinearLayout) MyU.gv(this, "id_media_controller");
		
		seekBar = (SeekBar)  MyU.gv(this, "bar_seek");
		button_seekBarMax = (Button) MyU.gv(this, "seekBarMax");
	
		button_seekBarMin= 	  (Button)  MyU.gv(this, "seekBarMin");
		// On the arrow buttons, a click on Min steps back one second (-1) and a click on Max steps
		// forward (1). A long press on Min jumps to the start (0), and a long press on Max jumps
		// to the end (-2).
		button_seekBarMin.setOnClickListener(new View.OnClickListener() 
		{
	    	
	        @Override
	        public void onClick(View v) 
	        {
	        	Goto_frame(-1);
	        }
	    });
		
		button_seekBarMax.setOnLongClickListener(new View.OnLongClickListener() {
	    	
	        @Override
	        public boolean onLongClick(View v) 
	        {
	        	Goto_frame(-2);
	            return true;
	        }
	    });
		
	    button_seekBarMin.setOnLongClickListener(new View.OnLongClickListener() {
	    	
	        @Override
	        public boolean onLongClick(View v) 
	        {
	        	Goto_frame(0);
	            return true;
	        }
	    });
	    
		button_seekBarMax.setOnClickListener(new View.OnClickListener() 
		{
	    	
	        @Override
	        public void onClick(View v) 
	        {
	        	Goto_frame(1);
	        }
	    });

	    
	    playbutton1 = (ImageView)  MyU.gv(this, "playbutton1");
	    playbutton2 = (ImageView)  MyU.gv(this, "playbutton2");
	    playbutton3 = (ImageView)  MyU.gv(this, "playbutton3");
	    
	    View.OnClickListener onClickListener =  new View.OnClickListener() 
	    {
	    	
	        @Override
	        public void onClick(View v) 
	        {
		          if (is_playbutton(v))
		          {
		                now_playing = ! now_playing;
		                set_stop_play();
		          }
	        }
	    }; 
	    
	    tv_full_screen = (TextView) MyU.gv(this, "tv_full_screen");
	    
	    // onTouch decides by which view was touched, so all these views share the activity as
	    // their listener.
	    tv_full_screen.setOnTouchListener(this);
	    
	    tv_full_screen.setOnTouchListener(this);
	    
		media_controller.setOnTouchListener(this);
		seekBar.setOnTouchListener(this);
		
		
		media_controller.setOnTouchListener(this);
		seekBar.setOnTouchListener(this);
		
		playview= (TextureView) MyU.gv(this, "playview");
		
		playview.setOnTouchListener(this);
		
	} catch (Exception e) {err=0;}
	

	// Outside the try, so a player view found before a later failure still gets its listener.
	if (playview != null) playview.setSurfaceTextureListener(my_OnSurfaceTextureListener);
 }
 
 /**
  * Runs once the texture is ready: reloads the film at the current selection, shows its time
  * toast, and starts it at once.
  */
 private void get_playview()
 {
	 started_selected_index = Vars.last_selected_index;
	
	 can_play = false;
	 
	 prep_film(/*show*/true);
	 can_play = true;
	 force_play();
 }
 
 private void play_mp4()
 {
	 // Wraps the view's texture in a Surface for the MediaPlayer to render into.
	 SurfaceTexture surfaceTexture = playview.getSurfaceTexture();
     Surface surface = new Surface(surfaceTexture);
     
     try 
     {
         // The previous player is released and player_was_prepared cleared, so nothing touches the
         // new player before it is prepared.
         if (mediaPlayer != null) mediaPlayer.release();
         player_was_prepared = false;
         mediaPlayer = new MediaPlayer();
         
         
         Uri myUri = Uri.parse(curavi);
         
         
         // A failure here or in any later setup step is swallowed, and player_was_prepared stays
         // false, so play, pause and seek all skip this player.
         mediaPlayer.setDataSource(PlayerMP4.this, myUri); // Go to Initialized state
     
         
         mediaPlayer.setLooping(true);
         
         mediaPlayer.setSurface(surface);
         
         mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
         
         
         mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
         {
     	
	            public void onCompletion(MediaPlayer mp) 
    	        {
	            	
	            	mediaPlayer.stop();
	            	mediaPlayer.release();
	            	mediaPlayer = null;
    	        }
         });
     
         
         mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
         
         
         // The callback is re-posted to mHandler, so my_onPrepared runs on the main thread
         // alongside the UI code that reads the same fields.
         mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
         {
	        @Override
	        public void onPrepared(MediaPlayer mp) 
	        {
	        	
	        	
	        	Runnable onPrepared_runn = new Runnable() 
	  	      	{
	  		       public void run() 
	  		       {
	  		      	
	  		       		my_onPrepared();
	  		       } 
	  		    };
	  		    mHandler.post(onPrepared_runn);
	  		    
	        }
         });
    
		 player_was_prepared = false;
	     // prepareAsync returns at once; playback begins in my_onPrepared.
	     mediaPlayer.prepareAsync();
     }
     catch (Exception e)     
    
  
     {
     	
     }
	 
 }
 private void my_onPrepared() 
 {
	  // The duration becomes the range for the seek bar and for stepping; for example, 60000 for a
	  // one-minute film.
	  cn_Frames_avi =  mediaPlayer.getDuration();
	    
	  // Period and step are reset to 100 ms and 1000 ms for each film.
	  dwMSecPerFrame_avi = 100;
		  
	  dwMSecPerFrame_avi2 = 1000;
	  player_was_prepared = true;
	  mediaPlayer.start();
  
 }

@Override
public void onDestroy()
{
	close_avi();
	free_MediaPlayer();
	// Clears the static only if it still points here, because a newer instance may have replaced
	// it in onCreate.
	if (this == it) it = null;
	super.onDestroy();
}

private void close_avi()
  {
	 
	   now_playing = false;
	   do_stop();
	  
  }

/**
 * The play/pause zone is the media_controller layout, not the image views inside it.
 */
private boolean is_playbutton(View v)
{
	
	if (v == media_controller) 
		return true;
	else
	   return false;
}

private boolean is_seekBar(View v)
{
	
	if (v == seekBar) 
		return true;
	else
	   return false;
}

private boolean is_work_region_player(View v)
{
	
	if (is_playbutton(v))
		
		return true;
	   else
	   return false;
}

@Override
public boolean onTouch(View v, MotionEvent ev) 
{
   // ACTION_MASK drops the pointer index, so a second finger's touch arrives as
   // ACTION_POINTER_DOWN.
   int action = ev.getAction() &  MotionEvent.ACTION_MASK; 	
	boolean yes_play_button =  is_playbutton(v);
    
    
    if (is_seekBar(v))
    {
        switch (action) 
	       {
	         case MotionEvent.ACTION_DOWN:  
	         case MotionEvent.ACTION_MOVE:
	         case MotionEvent.ACTION_UP:
	        	 // The SeekBar handles the touch first, so the seek uses its updated progress.
	        	 v.onTouchEvent(ev);
	        	 seekChange(v);  
	             return true;
	       }
    }
    else
    {
    	
    	// A touch down on media_controller toggles play/pause and ends handling for that event.
    	if (yes_play_button)
    	switch (action) 
        {
	         case MotionEvent.ACTION_DOWN: 
	        	 
	               now_playing = ! now_playing;
	               set_stop_play();
	               return true;
        } 
   
	    switch (action) 
	    {
	    
		     case MotionEvent.ACTION_DOWN:
		     
			     break;
		     // Lifting a plain tap toggles the overlay, unless a second finger came down during
		     // the gesture or the touch was on media_controller. For example, one tap on the video
		     // hides the controls and the next tap shows them again.
		     case MotionEvent.ACTION_UP:  
		    	 
		    	 
				   if ( ! yes_ACTION_POINTER_DOWN )
			       {
			    	   
				       if ( (! is_work_region_player(v)) )
					   {
				           yes_show_player = ! yes_show_player;
					       showplayer();
				       }
				       
				       
			       }
				   
				   // Reset so that the next gesture starts clean.
				   yes_ACTION_POINTER_DOWN = false;
		    	      
				    
			     
			     break;
		     
		      // A second finger anywhere toggles play/pause and suppresses the overlay toggle when
		      // the gesture ends.
		      case MotionEvent.ACTION_POINTER_DOWN : 
		    	  
		    	    yes_ACTION_POINTER_DOWN = true;  
		    	  	now_playing = ! now_playing;
		    	  	set_stop_play();
		    	  	break;
		    	  
		  }
    }
  
   // Every touch is consumed.
   return true;
   
}



 
 
private void set_stop_play()
{    	 
	// Icons change only when the change took effect; do_play returns false when nothing changed,
	// so the icons stay as they are. Exceptions, such as a missing drawable, are swallowed.
	try {
	      	
	       Resources res = getResources();
	       
	       Drawable  shape_player =  res.getDrawable( MyU.gd(this,  "shape_player"));
	       
	       Drawable  shape_stop =    res.getDrawable(  MyU.gd(this,  "shape_stop")); 
	       
	       Drawable  shape_empty_big =    res.getDrawable(  MyU.gd(this,  "shape_empty_big")); 
	       Drawable  shape_empty_small =    res.getDrawable(  MyU.gd(this,  "shape_empty_small")); 
	       
	       
	       
	       
	       if (now_playing) 
	       {
	            boolean ok =  do_play();
	            if (ok)
	            {
	           
	                 playbutton1.setImageDrawable(shape_player);
	                 playbutton2.setImageDrawable(shape_empty_big);
	                 playbutton3.setImageDrawable(shape_player);
	            
	            }
	       } 
	       else
	       {
	            boolean ok = 	do_stop();
	            if (ok)
	            {
	                
	                 playbutton1.setImageDrawable(shape_stop);
	                 playbutton2.setImageDrawable(shape_empty_small);
	                 playbutton3.setImageDrawable(shape_stop);
	            } 
	       }
	}
	catch    ( Exception e ) {;}    	  
	 
}  

private void showplayer()
{
	int vis = View.VISIBLE;
	
	// INVISIBLE rather than GONE keeps the overlay's layout space reserved.
	if (! yes_show_player)
	
	vis = View.INVISIBLE;
	  
	 linearLayout_player.setVisibility(vis);
	 if (im_share != null) im_share.setVisibility(vis);
}



@Override
public boolean onCreateOptionsMenu(Menu menu)  
{
	
   getMenuInflater().inflate( MyU.gmenu(this,"menu"), menu);
    
   // The help item carries an Intent with who_sender set to "help", which onOptionsItemSelected
   // reads back.
   menu.findItem( MyU.gid(this,"action_help_player")).setIntent(new Intent(this, HelpActivity.class).putExtra("who_sender", "help"));
   
   return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
	  super.onOptionsItemSelected(item);
	  String who_sender   = null;
	  
	try 
	{
	    // For an item without an Intent this throws, and the catch swallows it.
	    who_sender   = item.getIntent().getStringExtra("who_sender");
	    
	    if (who_sender != null)
	  	  if  (who_sender.equalsIgnoreCase("help") )
	  	  {
	  		  Call_page_help();
	  	  }
	  	 
	} 
	catch (Exception e) {;}
  
	 return true;	  
} 




private void Call_page_help()
{
	MyU.call_help(this,MyU.gs(this, "help_archive_file"));
}



private void add_overView_PLAYER_2()
{
	  

try {

    LayoutInflater mInflater = LayoutInflater.from(this);
    View overView = mInflater.inflate(MyU.gl(this, "overlay_mp4"), null);
    
    

    if (overView != null)
	    addContentView(overView, new RelativeLayout.LayoutParams(
	        RelativeLayout.LayoutParams.MATCH_PARENT,
	        RelativeLayout.LayoutParams.MATCH_PARENT));
	 
	}
	catch(Exception e) {}
}




private void add_overView_PLAYER()
{
	  

try {

    LayoutInflater mInflater = LayoutInflater.from(this);
    View overView = mInflater.inflate(MyU.gl(this, "overlay_player"), null);

    if (overView != null)
	    addContentView(overView, new RelativeLayout.LayoutParams(
	        RelativeLayout.LayoutParams.MATCH_PARENT,
	        RelativeLayout.LayoutParams.MATCH_PARENT));
	 
	}
	catch(Exception e) {}
}



public void Show_toast(String st)
{
		
	
	   {
		   
		   int duration = Toast.LENGTH_SHORT;
		    
		   Toast toast =
	        Toast.makeText(this,st ,duration);
		  
		   toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
		   
		 toast.show(); 
	   }
}



private void notify_new_fim( )
{

    int i =   Vars.last_selected_index;
	// Takes the film name from the shared list at the current selection and adds the extension for
	// MyU.extract_time_from_film.
	String st = Vars.films[i] + ".mp4";
	
	
    String time =   MyU.extract_time_from_film(st);
    
    
    Show_toast( time );
	
	
}


public void prep_film(boolean yes_show_notify)
  {
	  // Stops first, so the timer and the players are paused before the paths change.
	  close_avi();
     

	  cur_frame_pause = 0;
      int   index= Vars.last_selected_index;
      // For a film named a, the video path is the core path plus a.mp4, and the wave path is
      // sdPath plus wave/a.wav.
      String smp4 =       MyU.get_core_path_films(this,Vars.archive_file_index), dir_wave = Vars.sdPath+"wave/";
      String fil = Vars.films[index]; 
      
      
      
      
      
      curavi =  smp4+ fil+".mp4";
      
      curwave = dir_wave +fil+ ".wav";
      
      
      // The duration is unknown until the player is prepared; until then getpos returns 0 and
      // set_mMediaPlayer_position does nothing.
      cn_Frames_avi = 0;
      
      
      
      i_cur_frame=0;
      
      if (yes_show_notify)
      	notify_new_fim();
      i_cur_frame=0; 
  	  
  	 can_play=true;
  	
  
  } 
 
 
	private boolean do_play()
	{
       if ( !can_play) return false;
       
       boolean ok = false;
            
           // Acts only on a real change: if now_playing and old_now_playing are both true, a
           // second call does nothing and returns false.
           if (now_playing != old_now_playing)
           {
            	// Starts the refresh timer only if none is running, so ticks are not doubled.
            	if (timer_waite == null)
            	   start_stop_timer(true);
            	if (mMediaPlayer != null)
            		mMediaPlayer.start_if_can();
            	tick_start_play = System.currentTimeMillis();
                old_now_playing = now_playing;
                
                
                
                ok = true;
                
                if  (mediaPlayer != null && player_was_prepared)
                {
                	 mediaPlayer.start();
                }
           }
           
           return ok;
	}

	

	
	 private boolean do_stop()
     {
           
		// Cancels the timer, saves the position and pauses both players; it returns true in every
		// case, so the stop icons are always set.
		if (timer_waite != null)
           	start_stop_timer(false);
		tick_start_play =0;
		
             cur_frame_pause = i_cur_frame;
             
           
             
           if (mMediaPlayer != null)
           	mMediaPlayer.do_pause(true);
            old_now_playing = now_playing;
            
            
            if  (mediaPlayer != null && player_was_prepared)
            	mediaPlayer.pause();
           
            return true;
     } 


	private void start_stop_timer(boolean yes_start)
    {
		try {
			if (yes_start)
			{
				// A fresh Timer is created for each start because a cancelled one cannot be
				// reused.
				timer_waite = new Timer();
				
				
				// The task runs on the timer's own thread, so it only posts invoke_frame to
				// mHandler. Removing any pending copy first keeps at most one in the queue. The
				// first run is immediate, then one runs every dwMSecPerFrame_avi ms.
				timer_waite.scheduleAtFixedRate(new TimerTask()
				{
					@Override
					public void run() 
					{
					    mHandler.removeCallbacks(invoke_frame);
						mHandler.post(invoke_frame);
					}
					
					
			   },0 ,dwMSecPerFrame_avi);
			}
			else
			{
			
				 if  (timer_waite !=null)
				{
					timer_waite.cancel();
					// Nulling the field lets do_play start a new timer later.
					timer_waite=null;
				}
				
			
			}
		} catch (Exception e) {}
    }


	private void after_invoke_frame(boolean move_position)
	{

	}
   private void seekChange(View v){

      
      
      {
    	  	// Maps the progress, 0 to 100, to milliseconds: with a duration of 60000, progress 25
    	  	// gives 15000.
    	  	int pos = seekBar.getProgress();
            
            
            i_cur_frame = getframe(pos); 
           
            
            // Caps the position at the last millisecond; for example, 59999 for a duration of
            // 60000.
            if (i_cur_frame>= cn_Frames_avi)  i_cur_frame = cn_Frames_avi-1;

            
              if (mediaPlayer != null && player_was_prepared)
                  mediaPlayer.seekTo(i_cur_frame);
              // Passes false, so the live player position is not read and the bar shows the chosen
              // spot.
              do_invoke_frame(false);

              set_mMediaPlayer_position(i_cur_frame);
            
             
            
            
      }    
       
    }
 
   /**
    * Turns a position into progress: 15000 of 60000 gives 25. It returns 0 while the duration is
    * 0, avoiding a division by zero.
    */
   private int getpos( int nframe )
   {
	       if (cn_Frames_avi >0)
	    	   return  nframe * 100 / cn_Frames_avi;
	       else 
	    	   return 0;
   }
   
   
   /**
    * Integer division truncates: progress 1 on a duration of 1999 gives 19.
    */
   private int getframe( int npos )
   {
	       
	    	   return  cn_Frames_avi * npos / 100;
	       
   }
  
  
 private void show_seekBar_progress()
  {
      seekBar.setProgress(getpos(i_cur_frame));
      
      
      
      show_cur_sec();
  }
  

 private void force_play()
 { 
	  
	  
	   if (can_play)
	   {
		          Runnable force_play_runn = new Runnable() 
		          {
				       public void run() 
				       {
				      	 now_playing = true;
				      	 play_mp4();
		            	 
		            	 set_stop_play();
				       } 
				    };
				    
				    // run() executes on the calling thread right away; it is not posted.
				    force_play_runn.run();
				    
	   }
	   
	
   }
   

public void onPause()
{
	// Applies the brightness lock with the configured mode, then pauses playback and stops the
	// film.
	Start.it.alarmObj.lock_screen_bright( this,/*lock*/true,  Vars.lockscreen_mode );
	
    now_playing = false;
    set_stop_play();
	
	close_avi();
	
	
	super.onPause();
	
}

public void onResume()
{
	super.onResume();
	 // Passes mode 1 here instead of Vars.lockscreen_mode.
	 Start.it.alarmObj.lock_screen_bright( this,/*lock*/true,   1 );
	 
	 
}	

private void init_MediaPlayer()
{
	mMediaPlayer = new AaMediaPlayer(this);
}

private void free_MediaPlayer_mp4()
{
	  // Exceptions, including those from a null player, are swallowed so that onDestroy continues.
	  try{ mediaPlayer.stop();
	  mediaPlayer.release();
	  mediaPlayer=null;} catch (Exception e){}
}



private void free_MediaPlayer()
{
	
	    free_MediaPlayer_mp4();
	  
		try{    	 if (mMediaPlayer != null)  mMediaPlayer.stop_MediaPlayer(true);
		       	mMediaPlayer=null; } catch(Exception e){}
		       	
	
}


private void Goto_frame(int inc_frame)
{

	    // Pauses before any jump, so the timer cannot overwrite the new position.
	    if (now_playing)
	    {
	    	now_playing = false;
	    	set_stop_play();
	    	
	    }
	    
	    tick_start_play = 0;
	    
	    
     	// 0 jumps to the start, -2 to the last millisecond, and any other value moves 1000 ms per
     	// unit. For example, -1 from 3500 gives 2500, and -1 from 500 gives -500, which the clamp
     	// below raises to 0.
     	if (inc_frame == 0)          i_cur_frame=0; else

	    if (inc_frame == -2)          i_cur_frame=cn_Frames_avi-1; else

	    i_cur_frame+= dwMSecPerFrame_avi2*inc_frame; 
     	
     
	    // The upper clamp runs before the lower one, so a duration of 0 gives 0, not -1.
	    if (i_cur_frame>=cn_Frames_avi) i_cur_frame=cn_Frames_avi-1; 
     	if (i_cur_frame<0)          i_cur_frame=0; 

    	
      
          cur_frame_pause = i_cur_frame;
          
          if (mediaPlayer != null && player_was_prepared)
              mediaPlayer.seekTo(i_cur_frame);
          
          do_invoke_frame(false);

          set_mMediaPlayer_position(i_cur_frame);
   
}

public void set_mMediaPlayer_position(int nframe)
{
		if (mMediaPlayer != null)
			if (cn_Frames_avi!=0)
			
		{
			// Position as a fraction of the duration: 15000 of 60000 gives 0.25. This is skipped
			// while the duration is 0.
			float ksi =  (float) nframe / cn_Frames_avi;
			mMediaPlayer.set_position(ksi);
		}

	}

private void  do_invoke_frame(boolean move_position)
   {
   
     try {

	   // Only the timer path (move_position true) reads the player, and only while playing; other
	   // callers refresh with the current i_cur_frame.
	   if (move_position)
       if (now_playing)
       {
      	   
		   /*синхронизация по времени отметки*/
		   
		   if (tick_start_play ==0)  tick_start_play = System.currentTimeMillis();
		   
		   long cur_tick = System.currentTimeMillis();
		   
		   int startpos = (int) (cur_tick-tick_start_play);
		   
		   {
		        // Live position in milliseconds; a null player throws here, and the catch skips
		        // this tick's refresh.
		        i_cur_frame = mediaPlayer.getCurrentPosition();
		   } 
       }
   
       show_seekBar_progress();
       
           
     } catch(Exception e){}
   
 
      after_invoke_frame(move_position);
    
   } 
 

private void show_cur_sec()
        {
        	String st =  "";
        	
        	
            // Milliseconds become tenths of a second. Under ten seconds one decimal is shown (5300
            // gives "5.3"); from ten seconds on, whole seconds are shown (12000 gives "12").
            cur_sec_frame =  i_cur_frame/100; 
            
            
            int int_val =  cur_sec_frame/10;
            
            if (cur_sec_frame <100)
               st =  Integer.toString(int_val) + "."+
                     Integer.toString (cur_sec_frame%10 );
            else
            st+=int_val;
            
          st+=" "+ MyU.gs(this, "sec_short");
          
          if (button_seekBarMax !=null)
              button_seekBarMax.setText(st);
        }


private void on_share()
{
	String title =  MyU.gs(this, "share2"); 
			
	// Shares the path of the current video file.
	MyU.share(this, curavi, title);
	
}



}
