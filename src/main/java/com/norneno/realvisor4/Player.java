/*
 * Plays a film stored as an AVI of still images, with a separate WAV track, in a full-screen
 * Android activity. prep_film reads the frame interval and the frame index from the AVI, keeps the
 * file open and gives the WAV path to AaMediaPlayer. While playing, a Timer posts invoke_frame to
 * mHandler once per frame interval. do_invoke_frame works out the frame from elapsed wall-clock
 * time, reads and decodes it, and hands the bitmap to PlayView. Touches, the seek bar and the step
 * buttons pause, seek or toggle through set_stop_play, and at the end of a film the same film or a
 * previous one is loaded, depending on Vars.playmode.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Vars;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

public class Player extends Activity implements View.OnTouchListener {
	/**
	 * Set in onCreate, so other code can reach the live player through it.
	 */
	public static Player it = null;
	// ================================================
	final long max_delay_after_ACTION_POINTER_DOWN = 1500;// ms
	final int max_pos_seekbar = 100;
	final boolean MOVE_AHEARD = true;
	// ================================================
	String curavi = "";
	String curwave = "";

	/**
	 * Non-null while the frame timer is running; do_play creates it only when it is null, and
	 * do_stop cancels and clears it.
	 */
	Timer timer_waite = null;
	/**
	 * True from a second finger going down until the next ACTION_UP.
	 */
	boolean yes_ACTION_POINTER_DOWN = false;

	int started_selected_index = 0;// номер первого файла, проигрываемого в
									// этом списке
	int cur_sec_frame = 0;

	AaMediaPlayer mMediaPlayer = null;

	/**
	 * Wall-clock start of the current run of playback; 0 means not set yet, and do_invoke_frame
	 * then takes the current time as the start.
	 */
	long tick_start_play = 0;
	boolean can_play = false;

	boolean stop_play_thread = false;
	Thread thread_play = null;

	/**
	 * Per-frame file positions taken from the AVI index by prep_film; when drawing,
	 * do_invoke_frame reads each frame's length from the frame chunk itself.
	 */
	int[] arr_dwOffset = null;
	int[] arr_dwSize = null;

	int cn_Frames_avi = 0;
	/**
	 * Frame interval in milliseconds and also the Timer period; it is 50 until prep_film reads a
	 * value from a file.
	 */
	int dwMSecPerFrame_avi = 50;

	boolean yes_show_player = true;
	/**
	 * now_playing is the requested state and old_now_playing the state last applied; do_play acts
	 * only when they differ, so a repeated play request does not restart the timer or reset the
	 * start time.
	 */
	boolean now_playing = true;
	boolean old_now_playing = false;
	long cur_tick_now_action_pointer_down = 0;

	// =========================================
	int cur_frame_pause = 0;
	/**
	 * While playing, i_cur_frame = cur_frame_pause + elapsed ms / frame interval, so
	 * cur_frame_pause is the frame that playback resumes from.
	 */
	int i_cur_frame = 0;
	/**
	 * Stays open between frames, so each tick only has to seek and read; close_avi closes it.
	 */
	RandomAccessFile raf_avi = null;
	byte[] buf_frame = null;
	// =========================================

	SurfaceView playview = null;
	LinearLayout linearLayout_player = null;
	LinearLayout media_controller = null;
	SeekBar seekBar = null;
	ImageView playbutton1 = null;
	ImageView playbutton2 = null;
	ImageView playbutton3 = null;

	private final Handler handler_BarSeek = new Handler();
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window setup happens here because requestWindowFeature must come before any
		// setContentView; the layout itself is built in onResume, and errors in this setup are
		// ignored.
		super.onCreate(savedInstanceState);
		it = this;
		try {
			getWindow().setFormat(PixelFormat.TRANSLUCENT);

			requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

			this.getWindow().setFlags(
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {

		}

	}

	/**
	 * Rebuilds the whole layout, wires the listeners and loads the current film. A short tap on
	 * min or max steps one frame back or forward, and a long press jumps to the first or last
	 * frame through Goto_frame codes 0 and -2.
	 */
	private void my_setContentView() {

		setContentView(MyU.gl(this, "activity_player"));
		add_overView_PLAYER();// всплывающие надписи
		Start.add_overView_notification_bottom(this, false);
		linearLayout_player = (LinearLayout) MyU
				.gv(this, "linearLayout_player");
		layout_player_seekbar = (LinearLayout) MyU.gv(this,
				"id_layout_player_seekbar");

		media_controller = (LinearLayout) MyU.gv(this, "id_media_controller");

		seekBar = (SeekBar) MyU.gv(this, "bar_seek");
		button_seekBarMax = (Button) MyU.gv(this, "seekBarMax");
		button_seekBarMin = (Button) MyU.gv(this, "seekBarMin");

		button_seekBarMin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Goto_frame(-1);
			}
		});
		button_seekBarMax.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				Goto_frame(-2);// на последний кадр
				return true;
			}
		});
		button_seekBarMin.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				Goto_frame(0);// на первый кадр
				return true;
			}
		});
		button_seekBarMax.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Goto_frame(1);
			}
		});

		playbutton1 = (ImageView) MyU.gv(this, "playbutton1");
		playbutton2 = (ImageView) MyU.gv(this, "playbutton2");
		playbutton3 = (ImageView) MyU.gv(this, "playbutton3");

		View.OnClickListener mPlayListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (is_playbutton(v)) {
					now_playing = !now_playing;
					set_stop_play();
				}
			}
		};

		tv_full_screen = (TextView) MyU.gv(this, "tv_full_screen");
		playview = (SurfaceView) MyU.gv(this, "playview");

		playview.setOnTouchListener(this);

		tv_full_screen.setOnTouchListener(this);
		media_controller.setOnTouchListener(this);
		seekBar.setOnTouchListener(this);

		// Remembered so that playmode 1 can wrap back to the film this screen opened with.
		started_selected_index = Vars.last_selected_index;

		// can_play stays false while prep_film loads, and it is set true afterwards even when
		// prep_film returned early because the index was empty.
		can_play = false;
		try {
			System.gc();
		} catch (Exception e) {

		}
		prep_film(true);// все загружается и создается здесь из файла
		can_play = true;
		force_play();
	}

	@Override
	public void onDestroy() {
		// Clears it only if it still points to this instance, so a newer Player is left in place.
		close_avi();
		free_MediaPlayer();
		if (this == it)
			it = null;
		super.onDestroy();
	}

	private void close_avi() {
		// Forces the stopped state before closing, so the timer is cancelled and the pause frame
		// is saved before the file goes away; a null raf_avi then makes do_invoke_frame return
		// early.
		now_playing = false;
		do_stop();
		try {
			if (raf_avi != null)
				raf_avi.close();
		} catch (Exception e) {

		}
		raf_avi = null;
	}

	// ------------------------------------------
	private boolean is_playbutton(View v) {
		return v == media_controller;
	}

	private boolean is_seekBar(View v) {
		return v == seekBar;
	}

	private boolean is_work_region_player(View v) {
		return is_playbutton(v);
	}

	// ------------------------------------------
	public boolean onTouch(View v, MotionEvent event) {
		boolean yes_play_button = false;
		boolean ret = true;
		// Masking with 0xff strips the pointer index, so a second finger reads as
		// ACTION_POINTER_DOWN whichever pointer it is.
		int code = 0xff & event.getAction();

		yes_play_button = is_playbutton(v);

		if (is_seekBar(v)) {
			// The SeekBar handles the touch first, so its progress already holds the touched
			// position when seekChange reads it.
			ret = v.onTouchEvent(event);
			switch (code) {
			case MotionEvent.ACTION_DOWN:// 0
			case MotionEvent.ACTION_UP:// 1
				seekChange(v);
				break;
			}
		} else {

			if (yes_play_button) {
				switch (code) {
				case MotionEvent.ACTION_DOWN:// 0
					// Toggles at once and returns, so the up event of this touch never reaches the
					// overlay toggle below.
					now_playing = !now_playing;
					set_stop_play();
					return ret;
				}
			}

			switch (code) {
			case MotionEvent.ACTION_DOWN:// 0
				break;

			case MotionEvent.ACTION_UP:// 1
				// A lift that ends a two-finger gesture leaves the overlay as it is.
				if (!yes_ACTION_POINTER_DOWN
						&& !is_work_region_player(v)) {
					yes_show_player = !yes_show_player;
					showplayer();
				}
				yes_ACTION_POINTER_DOWN = false;
				break;

			// The flag set here stops the following ACTION_UP from also toggling the overlay.
			case MotionEvent.ACTION_POINTER_DOWN:// 5
				yes_ACTION_POINTER_DOWN = true;
				now_playing = !now_playing;
				set_stop_play();
				break;

			case MotionEvent.ACTION_MOVE:// 2
				break;

			}// switch
		}

		return ret;
	}

	/**
	 * Applies now_playing through do_play or do_stop and swaps the three button images only when
	 * that call reports a change. do_play reports false while loading is unfinished or when
	 * playback already runs, so the icons stay as they are; a failed resource lookup ends in the
	 * catch with nothing changed.
	 */
	private void set_stop_play() {
		try {
			Resources res = getResources();
			Drawable shape_player = res.getDrawable(MyU.gd(this,
					"shape_player"));
			Drawable shape_stop = res.getDrawable(MyU.gd(this, "shape_stop"));
			Drawable shape_empty_big = res.getDrawable(MyU.gd(this,
					"shape_empty_big"));
			Drawable shape_empty_small = res.getDrawable(MyU.gd(this,
					"shape_empty_small"));

			boolean yes = true;
			if (now_playing) {
				yes = do_play();
				if (yes) {
					playbutton1.setImageDrawable(shape_player);
					playbutton2.setImageDrawable(shape_empty_big);
					playbutton3.setImageDrawable(shape_player);
				}
			} else {
				yes = do_stop();
				if (yes) {
					playbutton1.setImageDrawable(shape_stop);
					playbutton2.setImageDrawable(shape_empty_small);
					playbutton3.setImageDrawable(shape_stop);
				}
			}
		} catch (Exception e) {

		}
	}

	private void showplayer() {
		int vis = View.VISIBLE;

		if (!yes_show_player)
			vis = View.INVISIBLE;
		// INVISIBLE, not GONE, so the player strip keeps its space in the layout.
		linearLayout_player.setVisibility(vis);
	}

	// =========================================
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MyU.gmenu(this, "menu"), menu);

		// The help item carries an intent tagged with who_sender "help". onOptionsItemSelected
		// reads that tag and returns true, so the item is handled here instead of the system
		// starting the intent.
		menu.findItem(MyU.gid(this, "action_help_player")).setIntent(
				new Intent(this, HelpActivity.class).putExtra("who_sender",
						"help"));

		return true;
	}

	// ------------------------------------------

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Обработка выбора опции в меню
		super.onOptionsItemSelected(item);
		boolean ret = true;
		try {
			// An item without an intent throws at getStringExtra and ends in the catch; true is
			// returned either way.
			Intent intent = item.getIntent();
			String who_sender = intent.getStringExtra("who_sender");
			if (who_sender != null) {
				if (who_sender.equalsIgnoreCase("help")) {
					Call_page_help();
				}
			}
		} catch (Exception e) {
			;
		}

		return ret;
	}

	// ------------------------------------------
	private void Call_page_help() {
		MyU.call_help(this, MyU.gs(this, "help_archive_file"));
	}

	TextView tv_full_screen = null;
	LinearLayout layout_player_seekbar = null;

	private void add_overView_PLAYER() {
		// Lays a full-size view over the content set by setContentView; if inflating or adding it
		// fails, the screen stays without it.
		LayoutInflater mInflater = LayoutInflater.from(Player.this);
		View overView = mInflater.inflate(MyU.gl(this, "overlay_player"), null);
		if (overView != null) {
			try {
				RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				addContentView(overView, lay);
			} catch (Exception e) {

			}
		}
	}

	// -----------------------------------------------------------------------
	public void Show_toast(String mess) {
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(this, mess, duration);
		toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
		toast.show();
	}

	// ---------------------------------------------------------------------
	private void notify_new_fim() {
		int position = Vars.last_selected_index;
		// The toast text comes from MyU.extract_time_from_film, which gets the film's bare file
		// name rather than its full path.
		String curavi_name = Vars.films[position] + ".avi";	
		String mess = MyU.extract_time_from_film(curavi_name);					
		Show_toast(mess);
	}	
	
	/**
	 * Does the same load as prep_film, but runs System.gc first, shows the notice before parsing
	 * whatever the result, and has no MyU.Try_delete_wave_file_if_can step.
	 */
	public void prep_film_old(boolean yes_show_notify) {
		try {
			System.gc();
		} catch (Exception e) {

		}

		close_avi();

		cur_frame_pause = 0;
		int position = Vars.last_selected_index;
		curavi = MyU.get_core_path_films(this, Vars.archive_file_index)
									+ Vars.films[position] + ".avi";
			
		curwave = Vars.sdPath + "wave/" + Vars.films[position] + ".wav";

		try {
			File file1 = new File(curwave);
			if (!file1.exists()) {
				curwave = Vars.sdPath + Vars.films[position] + ".wav";
			}
		} catch (Exception e) {
		}
		
		if (yes_show_notify)
			notify_new_fim();

		cn_Frames_avi = 0;
		i_cur_frame = 0;
		//----------------------------------------------------
		raf_avi = null;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(curavi, "r");
			raf.seek(32);
			//----------------------------------------------------------------------------------
			// microseconds per frame -> milliseconds
			dwMSecPerFrame_avi = raf.readInt();
			dwMSecPerFrame_avi = MJPEGGenerator.swapInt(dwMSecPerFrame_avi) / 1000;
			//----------------------------------------------------------------------------------			
			
			raf.seek(2040);
			int offset = raf.readInt();
			offset = MJPEGGenerator.swapInt(offset);
			raf.skipBytes(offset);
			raf.readInt();		
			// index chunk: 16 bytes per frame entry
			int chunkBytes = raf.readInt();
			cn_Frames_avi = MJPEGGenerator.swapInt(chunkBytes) / 16;
			// the index cannot hold more entries than the rest of the file
			long max_frames = (raf.length() - raf.getFilePointer()) / 16;
			if (cn_Frames_avi < 0)
				cn_Frames_avi = 0;
			else if (cn_Frames_avi > max_frames)
				cn_Frames_avi = (int) Math.max(0, max_frames);
			if (cn_Frames_avi == 0) return;
			//----------------------------------------------------------------------------------
			arr_dwOffset = new int[cn_Frames_avi];
			arr_dwSize = new int[cn_Frames_avi];
			for (int i = 0; i < cn_Frames_avi; i++) {
				raf.skipBytes(8);
				offset = raf.readInt();
				offset = MJPEGGenerator.swapInt(offset);
				arr_dwOffset[i] = offset;
				int dwSizeV = raf.readInt();
				dwSizeV = MJPEGGenerator.swapInt(dwSizeV);
				arr_dwSize[i] = offset;		
			}			
			raf.close();
			raf = null;
			// --------------------
			
		} catch (Exception e) {
		} 
		// ----------------
		try {
			raf_avi = new RandomAccessFile(curavi, "r");
		} catch (Exception e) {
		}
		i_cur_frame = 0;
		//----------------------------------------------------
		if (mMediaPlayer == null)
			init_MediaPlayer();
		mMediaPlayer.set_new_source(curwave);
		can_play = true;		
	}	
	
	//=======================================================
	public void prep_film(boolean yes_show_notify) {
		// Closing first stops playback and releases the previous file before the paths change.
		close_avi();

		cur_frame_pause = 0;
		int position = Vars.last_selected_index;
		curavi = MyU.get_core_path_films(this, Vars.archive_file_index)
									+ Vars.films[position] + ".avi";
			
		// The audio is looked for in a wave folder under Vars.sdPath first, and then in
		// Vars.sdPath itself.
		curwave = Vars.sdPath + "wave/" + Vars.films[position] + ".wav";

		try {
			File file1 = new File(curwave);
			if (!file1.exists()) {
				curwave = Vars.sdPath + Vars.films[position] + ".wav";
			}
		} catch (Exception e) {
		}
		
		//--------------------------------------------------------
		File file1file = new File(curavi);
		MyU.Try_delete_wave_file_if_can(file1file, ".avi",false);

		//--------------------------------------------------------

		cn_Frames_avi = 0;
		i_cur_frame = 0;
		//----------------------------------------------------
		raf_avi = null;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(curavi, "r");
			// Header fields are read at fixed byte positions: the frame interval at 32, and at
			// 2040 a byte count that is skipped to reach the index chunk.
			raf.seek(32);
			//----------------------------------------------------------------------------------
			// microseconds per frame -> milliseconds
			dwMSecPerFrame_avi = raf.readInt();
			// Example: a swapped value of 40000 gives 40 ms per frame, or 25 frames a second;
			// values under 1000 give 0.
			dwMSecPerFrame_avi = MJPEGGenerator.swapInt(dwMSecPerFrame_avi) / 1000;
			//----------------------------------------------------------------------------------			
					
			raf.seek(2040);
			int offset = raf.readInt();
			offset = MJPEGGenerator.swapInt(offset);
			raf.skipBytes(offset);
			raf.readInt();		
			// index chunk: 16 bytes per frame entry
			int chunkBytes = raf.readInt();
			// Example: a chunk size of 1600 bytes gives 100 entries.
			cn_Frames_avi = MJPEGGenerator.swapInt(chunkBytes) / 16;
			// the index cannot hold more entries than the rest of the file
			long max_frames = (raf.length() - raf.getFilePointer()) / 16;
			if (cn_Frames_avi < 0)
				cn_Frames_avi = 0;
			else if (cn_Frames_avi > max_frames)
				cn_Frames_avi = (int) Math.max(0, max_frames);
			// An empty or negative count returns from prep_film at once: raf_avi stays null, the
			// audio source is not changed and no notice is shown.
			if (cn_Frames_avi == 0) return;
			//----------------------------------------------------------------------------------
			arr_dwOffset = new int[cn_Frames_avi];
			arr_dwSize = new int[cn_Frames_avi];
			for (int i = 0; i < cn_Frames_avi; i++) {
				// Each 16-byte entry has 8 skipped bytes, then an offset and a size, each passed
				// through swapInt.
				raf.skipBytes(8);
				offset = raf.readInt();
				offset = MJPEGGenerator.swapInt(offset);
				arr_dwOffset[i] = offset;
				int dwSizeV = raf.readInt();
				dwSizeV = MJPEGGenerator.swapInt(dwSizeV);
				arr_dwSize[i] = offset;		
			}			
			raf.close();
			raf = null;
			if (yes_show_notify)
				notify_new_fim();
		// --------------------
			
		} catch (Exception e) {
		} 
		// ----------------
		try {
			// Other read errors are swallowed above, so the file is still opened for frames and
			// the audio source is still set, using whatever values were read so far.
			raf_avi = new RandomAccessFile(curavi, "r");
		} catch (Exception e) {
		}
		i_cur_frame = 0;
		//----------------------------------------------------
		if (mMediaPlayer == null)
			init_MediaPlayer();
		// The audio player is created once and reused, so changing films only swaps its source.
		mMediaPlayer.set_new_source(curwave);
		can_play = true;		
	}
	//-----------------------------------------------------	
	
	private boolean do_play() {
		boolean started = false;
		if (can_play) {
			// Only a change from the last applied state starts playback, so a second play request
			// keeps the running timer and its start time.
			if (now_playing != old_now_playing) {

				if (timer_waite == null)
					start_stop_timer(true);

				if (mMediaPlayer != null)
					mMediaPlayer.start_if_can();// музыка

				// Elapsed time is counted from here and added to cur_frame_pause, so resuming
				// continues from the paused frame.
				tick_start_play = System.currentTimeMillis();
				old_now_playing = now_playing;
				started = true;
			}
		}
		return started;
	}

	private boolean do_stop() {
		if (timer_waite != null)
			start_stop_timer(false);

		tick_start_play = 0;

		// The frame on screen becomes the resume point, and tick_start_play set to 0 makes the
		// next run take a new start time.
		cur_frame_pause = i_cur_frame;

		if (mMediaPlayer != null)
			mMediaPlayer.do_pause(true);

		// The result is always true, so set_stop_play always switches the icons to stopped.
		old_now_playing = now_playing;
		return true;
	}

	private void start_stop_timer(boolean yes_start) {
		try {
			if (yes_start) {
				timer_waite = new Timer();
				// The Timer runs on its own thread, and each tick posts to mHandler, which was
				// built with the activity object, so frame work runs on that thread's looper.
				// Removing the pending post first keeps at most one frame request queued when
				// decoding falls behind.
				timer_waite.scheduleAtFixedRate(new TimerTask() {
					public void run() {
						mHandler.removeCallbacks(invoke_frame);
						mHandler.post(invoke_frame);
					}
				}, 0, dwMSecPerFrame_avi);
			} else {
				if (timer_waite != null) {
					timer_waite.cancel();
					timer_waite = null;
				}
			}
		} catch (Exception e) {
		}
	}

	// -----------------------------------------------------------------------
	final Handler mHandler = new Handler();
	/**
	 * Advances the frame by the clock; invoke_frame_no_aheard below redraws the current frame
	 * without advancing, and mess_show_seekBar_progress refreshes the bar and the time label.
	 */
	final Runnable invoke_frame = new Runnable() {
		public void run() {
			do_invoke_frame(true);
		}
	};

	final Runnable invoke_frame_no_aheard = new Runnable() {
		public void run() {
			do_invoke_frame(false);
		}
	};

	final Runnable mess_show_seekBar_progress = new Runnable() {
		public void run() {
			show_seekBar_progress();
		}
	};

	// -----------------------------------------------------------------------
	Button button_seekBarMax = null;
	Button button_seekBarMin = null;

	//-----------------------------------------
	private void do_invoke_frame(boolean move_position) {
		// With move_position true (timer ticks), the frame comes from elapsed time; with false
		// (seeks and steps), i_cur_frame is drawn as set and becomes the resume point. Example:
		// paused at frame 10, with 1000 ms elapsed at 40 ms per frame, gives frame 35. Because the
		// frame follows the clock and not the number of ticks, missed ticks skip frames instead of
		// slowing the film.
		try {
			if (move_position && now_playing) {
				if (tick_start_play == 0)
					tick_start_play = System.currentTimeMillis();
				long cur_tick = System.currentTimeMillis();
				int interval = (int) (cur_tick - tick_start_play);
				i_cur_frame = cur_frame_pause + interval / dwMSecPerFrame_avi;
			}

			// Past the end, a timer tick hands over to after_invoke_frame to restart, while a seek
			// is pulled back to the last frame.
			if (i_cur_frame >= cn_Frames_avi) {
				if (move_position) {
					after_invoke_frame(move_position);
					return;
				} else
					i_cur_frame = cn_Frames_avi - 1;
			}

			if (!move_position) {
				cur_frame_pause = i_cur_frame;
				tick_start_play = 0;
			}

			// This early return and the ones below skip after_invoke_frame.
			if (raf_avi == null)
				return;

			int offset = arr_dwOffset[i_cur_frame];
			int dwSize = arr_dwSize[i_cur_frame];

			// Counted in tenths of a second: frame 35 at 40 ms is 1400 ms, stored as 14.
			cur_sec_frame = dwMSecPerFrame_avi * i_cur_frame / 100;

			boolean ok_seek = false;
			try {
				// frame chunk: 4-byte id, then 4-byte length, then data
				raf_avi.seek(offset + 4);
				dwSize = raf_avi.readInt();
				dwSize = MJPEGGenerator.swapInt(dwSize);
				// The length read from the chunk is checked against the bytes left in the file
				// before the buffer is allocated, so a length that does not fit skips the frame.
				if (dwSize >= 0
						&& dwSize <= raf_avi.length() - raf_avi.getFilePointer()) {
					buf_frame = new byte[dwSize];
					raf_avi.read(buf_frame, 0, dwSize);
					ok_seek = true;
				}
			} catch (Exception ex) {
			}

			if (!ok_seek)
				return;// не прочиталось
			
			Bitmap bm = null;
			
			try{
				bm = BitmapFactory.decodeByteArray(buf_frame, 0,
									dwSize);
			} catch (Exception ex) {
				return;
			}
			
			PlayView.it.try_draw_frame(bm);

			show_seekBar_progress();
		} catch (Exception e) {
		}

		// Reached after a drawn frame or after an error inside the try, so the end-of-film check
		// runs on every tick that gets this far.
		after_invoke_frame(move_position);
	}
	//------------------------------------------------
	private void do_invoke_frame_old(boolean move_position) {
		// Same frame logic as do_invoke_frame, except that the clock and range steps sit outside
		// the try, and a decode exception falls to the outer catch, so after_invoke_frame still
		// runs.
		if (move_position && now_playing) {
			if (tick_start_play == 0)
				tick_start_play = System.currentTimeMillis();
			long cur_tick = System.currentTimeMillis();
			int interval = (int) (cur_tick - tick_start_play);
			i_cur_frame = cur_frame_pause + interval / dwMSecPerFrame_avi;
		}

		if (i_cur_frame >= cn_Frames_avi) {
			if (move_position) {
				after_invoke_frame(move_position);
				return;
			} else
				i_cur_frame = cn_Frames_avi - 1;
		}

		if (!move_position) {
			cur_frame_pause = i_cur_frame;
			tick_start_play = 0;
		}

		if (raf_avi == null)
			return;

		try {
			int offset = arr_dwOffset[i_cur_frame];
			int dwSize = arr_dwSize[i_cur_frame];

			cur_sec_frame = dwMSecPerFrame_avi * i_cur_frame / 100;

			Bitmap bm = null;

			boolean ok_seek = false;
			try {
				raf_avi.seek(offset + 4);
				dwSize = raf_avi.readInt();
				dwSize = MJPEGGenerator.swapInt(dwSize);
				if (dwSize >= 0
						&& dwSize <= raf_avi.length() - raf_avi.getFilePointer()) {
					buf_frame = new byte[dwSize];
					raf_avi.read(buf_frame, 0, dwSize);
					ok_seek = true;
				}
			} catch (Exception ex) {
			}

			if (!ok_seek)
				return;// не прочиталось
				
			bm = BitmapFactory.decodeByteArray(buf_frame, 0,
								dwSize);
			
			PlayView.it.try_draw_frame(bm);

			show_seekBar_progress();
		} catch (Exception e) {
		}

		after_invoke_frame(move_position);
	}

	
	private void after_invoke_frame(boolean move_position) {
		// Only playback that ran off the end restarts. With playmode 1 the index steps back to the
		// previous film and wraps to the film this player started with. Other modes replay the
		// same film, or stop if it has no frames.
		if (move_position && i_cur_frame >= cn_Frames_avi) {
			i_cur_frame = 0;
			if (Vars.playmode == 1) {
				close_avi();
				now_playing = true;
				Vars.last_selected_index--;
				if (Vars.last_selected_index < 0) {
					Vars.last_selected_index = started_selected_index;
				}
			} else if (cn_Frames_avi == 0) {
				now_playing = false;
				set_stop_play();
				return;
			}
			
			// prep_film runs close_avi, which cancels the timer and leaves old_now_playing false,
			// so set_stop_play below sees a change and starts a new timer with the new film's
			// interval.
			prep_film(true);
			now_playing = true;
			set_stop_play();

		}
	}

	// ------------------------------------------------------
	private void init_bar_seek() {
		seekBar.setMax(cn_Frames_avi);
	}

	// ------------------------------------------------------
	private void seekChange(View v) {
		// The bar holds a percentage from getpos, so it is scaled back to a frame: with 250
		// frames, progress 50 gives frame 125.
		i_cur_frame = seekBar.getProgress();
		i_cur_frame = getframe(i_cur_frame);
		if (i_cur_frame >= cn_Frames_avi)
			i_cur_frame = cn_Frames_avi - 1;

		// Drawing without advancing also makes the chosen frame the resume point; the audio is
		// then moved to match.
		do_invoke_frame(false);
		set_mMediaPlayer_position(i_cur_frame);
	}

	private int getpos(int nframe) {
		// An integer percent, so nearby frames share a position: with 250 frames, frames 3 and 4
		// both give 1, and zero frames give 0.
		return (cn_Frames_avi > 0) ? 100 * nframe / cn_Frames_avi : 0;
	}

	private int getframe(int npos) {
		return cn_Frames_avi * npos / 100;
	}

	private void show_seekBar_progress() {
		seekBar.setProgress(getpos(i_cur_frame));
		show_cur_sec();
	}

	private void show_cur_sec() {
		// Under 100 tenths the time shows one decimal, so 14 gives 1.4; from 100 up it shows whole
		// seconds, so 250 gives 25.
		int int_val = cur_sec_frame / 10;
		String st = "";
		if (cur_sec_frame < 100) {
			int mod_val = cur_sec_frame % 10;
			st = Integer.toString(int_val) + "." + Integer.toString(mod_val);
		} else
			st = int_val + "";
		st += " " + MyU.gs(this, "sec_short");
		// The time is shown as the text of the forward step button.
		if (button_seekBarMax != null)
			button_seekBarMax.setText(st);
	}

	// -----------------------------------------------------------------------
	private void force_play() {
		// Runs only once loading has finished, and goes through set_stop_play so the timer, the
		// audio and the icons start together.
		if (can_play) {
			now_playing = true;
			set_stop_play();
		}
	}

	// ====================================================================================
	@Override
	public void onPause() {
		Start.it.alarmObj.lock_screen_bright(this, true,Vars.lockscreen_mode);
		// Stops before closing, so the icons show stopped and the pause frame is kept, and
		// close_avi then releases the file.
		now_playing = false;
		set_stop_play();
		close_avi();
		super.onPause();

	}
	
	@Override
	public void onResume() {
		// The layout and the film are rebuilt on every resume because onPause closed the file;
		// force_play then starts from frame 0 of the selected film.
		super.onResume();
		// ----------------------------------------------------
		my_setContentView();
		Start.it.alarmObj.lock_screen_bright(this, true,1);//запрет на погашение
								
		// ----------------------------------------------------
		force_play();
	}

	private void init_MediaPlayer() {
		mMediaPlayer = new AaMediaPlayer(this);
	}

	private void free_MediaPlayer() {
		try {
			if (mMediaPlayer != null)
				mMediaPlayer.stop_MediaPlayer(true);
			mMediaPlayer = null;
		} catch (Exception e) {

		}
	}

	//-----------------------------------------------------------------
	private void Goto_frame(int inc_frame) {
		// Stepping always pauses first. Code 0 means the first frame, -2 the last frame, and any
		// other value a relative step clamped to the range: with 250 frames, +1 at frame 249 stays
		// at 249 and -1 at frame 0 stays at 0.
		if (now_playing) {
			now_playing = false;
			set_stop_play();
		}

		tick_start_play = 0;
		if (inc_frame == 0) {
			i_cur_frame = 0;
		} else {
			if (inc_frame == -2) {
				i_cur_frame = cn_Frames_avi - 1;// последний кадр, -2
			} else {
				i_cur_frame += inc_frame;
			}

			if (i_cur_frame >= cn_Frames_avi) {
				i_cur_frame = cn_Frames_avi - 1;
			}
			if (i_cur_frame < 0)
				i_cur_frame = 0;
		}
		// Becomes the resume point, so play continues from the frame stepped to.
		cur_frame_pause = i_cur_frame;
		do_invoke_frame(false);
		set_mMediaPlayer_position(i_cur_frame);
	}

	// -----------------------------------------------------------------------
	public void set_mMediaPlayer_position(int nframe) {
		if (mMediaPlayer != null) {
			if (cn_Frames_avi != 0) {
				// The audio seeks to the same fraction, so frame 50 of 200 gives 0.25; a film with
				// no frames leaves the audio where it is.
				float ksi = (float) nframe / (float) cn_Frames_avi;

				mMediaPlayer.set_position(ksi);
			}
		}

	}
	
	//============================================================================================
	public static int get_size_avi(String curavi) {	// если -1, то error
		//----------------------------------------------------
		int val = -1;
		RandomAccessFile raf = null;
		
		try {
			raf = new RandomAccessFile(curavi, "r");
			// After the int at 32, eight more ints are read, and the last one, at byte 64, is
			// passed through swapInt and returned; if the file cannot be opened or read up to the
			// loop, -1 is returned.
			raf.seek(32);
			int dwMSecPerFrame_avi = raf.readInt();
			dwMSecPerFrame_avi = MJPEGGenerator.swapInt(dwMSecPerFrame_avi) / 1000;
					
			// dwSize in last position
			int cn_int = 8;
			for (int i = 0; i < cn_int; i++)
				val = raf.readInt();
			val = MJPEGGenerator.swapInt(val);	
		} catch (Exception e) {
		}

		try {
			// raf is null when opening failed; the exception this raises is caught, so -1 is still
			// returned.
			raf.close();
		} catch (Exception e) {
		}		
		return val;		
		
	}

}
