/*
 * Shows a list of archived recordings of one kind, chosen by Vars.archive_file_index, and lets the
 * user play, download, delete or browse them, switching between videos and pictures. Most state is
 * static in Vars: the film names, the selected row for each media type, the play mode and the
 * archive mode, so other screens and worker threads see the same values. On resume, the activity
 * may first offer a camera picker, then do_prep_films reloads Vars.films through Start.it.alarmObj
 * and rebuilds the adapter only when the count changed. A Timer repeats that reload every four
 * seconds for local archives, always hopping onto the main thread through mHandler. Taps go
 * through play, which may open a confirmation dialog, and then Call_player, which posts
 * delayed_play so do_Call_player can pick a player by archive kind and file extension.
 */
package com.norneno.realvisor4;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Vars;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The screen holds only view references and a few counters itself; the list content and selection
 * live in Vars, so they survive when the activity is recreated.
 */
public class Archive_Activity extends Activity {

	/**
	 * Set in onCreate and cleared in onDestroy only when it still points at this instance; static
	 * deletion code and dialog listeners reach the live screen through it, and it is null once the
	 * screen is gone.
	 */
	public static Archive_Activity it = null; 
	ListView myListView = null;
	Button menu_Button = null;
	Button helpButton2 = null;
	
	/**
	 * Static, so every instance shares one reference, reassigned in onCreate; the async tasks' UI
	 * callbacks drive it with percentages from 0 to 100.
	 */
	private static ProgressBar m_progressBar;
	
	final int PLAY_FROM_ARCHIVE = 110011;
	
	TextView id_picture = null, id_video = null;
	Button del_button = null;
	/**
	 * 0 asks to confirm deleting every listed film, 1 confirms multi-file playback, 2 confirms a
	 * download; the dialog buttons read it back through it.dialog_mode rather than through a
	 * captured value.
	 */
	int dialog_mode = 0;
	
	String cur_film_postNameFix = "";
	
	/**
	 * Non-null exactly while polling runs; start_stop_timer_dog checks it so a second start never
	 * schedules a second timer.
	 */
	Timer timer_dog = null;
	boolean can_start_timer_waiting_new_films = false;
	
	/**
	 * Count seen on the previous do_prep_films pass; compared with cur_amount_films to decide
	 * whether the list must be redrawn.
	 */
	int amount_films_INITIAL = 0;
	int cur_amount_films = 0;
	
	int cn_passes = 0;
	
	int itest = 0;
	
	boolean yes_ACTION_POINTER_DOWN = false;
	
	/**
	 * Shown at the top of the screen; any failure to build or show the toast is swallowed so
	 * callers never see it.
	 */
	public void Show_toast(CharSequence text) {
		int duration = Toast.LENGTH_SHORT;
		try{
			Toast toast = Toast.makeText(this, text, duration);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();		
		}catch(Exception ignored){}	
	}

	/**
	 * The help item gets an Intent only to carry the "who_sender" extra, which
	 * onOptionsItemSelected reads back to route to the help page; if the menu resource or item is
	 * missing, the exception is swallowed and the menu is still reported as shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try{
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(MyU.gmenu(this, "archive"), menu);
			MenuItem menu_item;
			
			menu_item = menu.findItem(MyU.gid(this, "action_help_archive"));	
			Intent intent_help = new Intent(this, HelpActivity.class);
			intent_help.putExtra("who_sender", "help");
			menu_item.setIntent(intent_help);
		}catch(Exception ignored){}
		
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items without an Intent or without the extra do nothing here; any exception from reading
		// them is caught, and true is returned either way.
		super.onOptionsItemSelected(item);		
		try{
			String who_sender = item.getIntent().getStringExtra("who_sender");
			if(who_sender != null){
				if(who_sender.equalsIgnoreCase("help")) {
					Call_page_help(this);
				}
			}
		}catch(Exception ignored){}
		return true;	
	}

	/**
	 * Flips the checked state of one row; refresh_list depends on this toggle after the selection
	 * or play mode changes.
	 */
	private void invert_ItemChecked(int film_list_position){
		try{
			boolean yes_checked = myListView.isItemChecked(film_list_position);
			myListView.setItemChecked(film_list_position, !yes_checked);
		}catch(Exception ignored){}				
	}	
	/**
	 * Two passes: checked positions go into a temporary array sized to the whole list, then only
	 * the first k are copied out. With five rows where rows 1 and 3 are checked, arr becomes
	 * {1,3,0,0,0}, k is 2, and the saved array is {1,3}. An empty list yields an empty array, not
	 * null.
	 */
	private void get_checked_arr(){
		if(myListView == null)return;
		try{
			int len = myListView.getCount();
			boolean yes_checked;
			int[] arr = new int[len];
			int k = 0, i;
			for(i = 0; i < len; i++){
				yes_checked = myListView.isItemChecked(i);
				if(yes_checked){
					arr[k] = i;
					k++;
				}
			}
			Vars.arr_selected_positions_of_archive = new int[k];
			for(i = 0; i < k; i++){
				Vars.arr_selected_positions_of_archive[i] = arr[i];
			}
		}catch(Exception ignored){}				
	}
    /**
     * Re-checks the rows saved by get_checked_arr; a null array means nothing was saved, and an
     * exception from any position stops the rest silently.
     */
    private void set_from_checked_arr(){
		if(Vars.arr_selected_positions_of_archive == null)return;
		try{
			int len_selected = Vars.arr_selected_positions_of_archive.length;
			int i, position;
			for(i = 0; i < len_selected; i++){
				position = Vars.arr_selected_positions_of_archive[i];
				myListView.setItemChecked(position, true);
			}
		}catch(Exception ignored){}
    }

    
    /**
     * Videos and pictures keep separate selected rows, so switching the media type does not lose
     * the other type's selection.
     */
    private void set_new_position(int position){
    	if(Vars.archive_as_image == 0){
    		Vars.last_selected_index = position;
    	}else{
    		Vars.last_selected_index_IMAGE = position;
    	}
    }
	public Archive_Activity() {
		super();
	}

	
	/**
	 * Created when the activity object is constructed on the main thread, so runnables posted from
	 * the Timer thread or the deletion thread run on the main thread and may touch views.
	 */
	final Handler mHandler = new Handler();
	public final Handler mHandler_films = new Handler();
	/**
	 * Counts on_resume calls; zero means the first resume, the only time the camera picker may be
	 * offered.
	 */
	int cn_on_resume = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		it = this;
		try{
			// requestWindowFeature has to run before setContentView, which is why the full-screen
			// setup comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(
	       		WindowManager.LayoutParams.FLAG_FULLSCREEN , 
	       		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        }catch(Exception ignored){}

		setContentView(MyU.gl(this, "activity_archive"));
        Start.add_overView_notification_bottom(this, false);
        
        // Cached here and refreshed on every resume; invoke_menu uses it to disable the install
        // button and do_Call_player_AVI uses it to pick a player package.
        rtsp_player_installed = MyU.check_rtsp_player(this, true);
		
		myListView = (ListView)MyU.gv(this, "myListView"); //R.id.myListView
	    m_progressBar = (ProgressBar) MyU.gv(this, "ex_progress_bar"); //R.id.ex_progress_bar
	    // The bar's range matches the 0 to 100 percentages published by Delete_films_Task.
	    m_progressBar.setMax(100);
	    m_progressBar.setVisibility(ProgressBar.INVISIBLE);
	    // 0 plays only the selected row; 1 means every row from 0 up to the selected one, set by a
	    // long press.
	    Vars.playmode = 0;
		          
		// Multiple-choice mode lets refresh_list toggle each row's checked state on its own.
		myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
			// A short tap keeps the current playmode, so after a long press it stays 1 until
			// on_resume or the dialog's negative button resets it to 0.
			AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id){
				    set_new_position(position);
				    play();
				}
			};
			// A long press on row 0 has no earlier rows, so it stays single play; on any later row
			// it switches to multi-play. Returning true consumes the press so the short-tap
			// listener does not also fire.
			AdapterView.OnItemLongClickListener itemLongListener = new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				    set_new_position(position);
				    if(position > 0){
				    	Vars.playmode = 1;
				    }else{
				    	Vars.playmode = 0;
				    }
				    play();
					return true;
				}
			};
			
			myListView.setOnItemClickListener(itemListener);
			myListView.setOnItemLongClickListener(itemLongListener);
		    
			
		    close_Button = (Button)MyU.gv(this, "id_close"); //R.id.id_close
		    if(close_Button != null){				    	
		    	close_Button.setTextColor(Color.BLACK);
		    }		    
		    // Starts hidden; set_controls_from_main_mode and show_avi_title reveal it with a label
		    // and colour that depend on the archive kind.
		    mtitle_archive = (Button)MyU.gv(this, "id_title_archive1");
		    if(mtitle_archive != null){
			    mtitle_archive.setTextColor(Color.WHITE);
			    mtitle_archive.setVisibility(View.INVISIBLE);
		    }
		    menu_Button = (Button)MyU.gv(this, "MenuButton"); //R.id.MenuButton
		    menu_Button.setTextColor(Color.BLACK);
		    String s_menu = MyU.gs(this, "smenu");
		    String space = " ";
		    // Pads the label with one space on each side, widening the button text.
		    s_menu = space + s_menu + space;
			menu_Button.setText(s_menu);	
		    // Has to run after mtitle_archive and menu_Button are assigned, because it writes to
		    // both; its exceptions are swallowed if either is missing.
		    set_controls_from_main_mode();
		    id_spravka = (Button) MyU.gv(this, "id_spravka");
		    if (id_spravka != null) {
		        	id_spravka.setTextColor(Color.BLACK);
		    	id_spravka.setOnClickListener(new OnClickListener() {
		        	    @Override
		        	    public void onClick(View v) {
		        	    	Call_page_help(Archive_Activity.this);
		        	    	}
		        	});
		    	}
		   
		    
		    if (close_Button != null) {
		    	close_Button.setOnClickListener(new OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	finish();
			        	}
			    });			    	
		    }
		    
		    menu_Button.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	invoke_menu();
		        }
		    });
		    if (mtitle_archive != null) {
		    	mtitle_archive.setOnClickListener(new OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	when_click_mtitle_archive();
			        	}
			    });		    	
		    }

		    // Paired with Vars.Tick_when_last_film_finished in check_can_use_timer, and zeroed by
		    // check_stop_timer_dog once polling ends.
		    tick_when_start_archive_form = System.currentTimeMillis();
		    cn_passes = 0;
		    
			// Only local archives are polled from disk; remote lists come from
			// Vars.films_for_client in do_prep_films instead.
			if (!archive_is_remote()) {
		      start_stop_timer_dog(true);
			}
		    
		    get_permisssion();
				
	}
	
	/**
	 * Does nothing when write access to external storage is already held; otherwise the request is
	 * posted to mHandler after AlarmClass.what_waite_ms() milliseconds instead of being made
	 * during onCreate.
	 */
	private void get_permisssion(){
		if(MyU.permission_exists(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			return;
		}else{
			Runnable runn = new Runnable(){
				public void run(){
					do_get_permisssion(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
				}			
			};
			
			int wait_ms = AlarmClass.what_waite_ms();
			mHandler.postDelayed(runn, wait_ms);
		}
	}
	private void do_get_permisssion(String what_permission, int code){
			// Hands the request to Start.checkPermission with Start.it's alarmObj and this
			// screen's handler, so Start.it must exist by the time the delayed runnable fires.
			Start.checkPermission(this, Start.it.alarmObj, what_permission, 18, -1, mHandler, null);
	}
	/**
	 * Forwards the outcome as message 193 with 0 for granted and 1 for denied, plus the request
	 * code. An empty grantResults, as from a cancelled request, counts as denied.
	 */
	@Override		
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    try{
	    	if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    		Start.it.alarmObj.postmess_from_thread(193, 0, requestCode, 0, 0, 0, 0, "", "", "", null);
	    	}else{
	    		Start.it.alarmObj.postmess_from_thread(193, 1, requestCode, 0, 0, 0, 0, "", "", "", null);
	    	}
	    }catch(Exception e){}
	}    

    /**
     * Archive_Mode 0 is the local archive; 1 and 2 are remote, and 2 also swaps the normal menu
     * for the day-based one in invoke_menu_sip.
     */
    private boolean archive_is_remote(){ //local_archive = (Archive_Mode == 0)
    	return ( (Vars.Archive_Mode == 1) || (Vars.Archive_Mode == 2) );
    }
    
	
    TextView title_archive = null;
	/**
	 * Label choice in order: remote with index 4 gets the blue Downloaded_AVI style, any other
	 * remote index the yellow network style; index 5 then overrides with the log label whatever
	 * the mode; show_avi_title may override again for index 0. For example, Archive_Mode 1 with
	 * index 5 first goes yellow, then the background is cleared and LOG_files2 is shown in black.
	 */
	private void set_controls_from_main_mode(){
		try{
			String st_text = "";
			if(archive_is_remote()){
				if(Vars.archive_file_index == 4){
					st_text = MyU.gs(this, "Downloaded_AVI");
					mtitle_archive.setBackgroundDrawable(getResources().getDrawable( MyU.gd(this, "custom_button_blue")));
				    mtitle_archive.setTextColor(Color.WHITE);
				    mtitle_archive.setVisibility(View.VISIBLE);
				}else{
		              st_text = MyU.gs(this, "archive_by_net");
					  mtitle_archive.setBackgroundDrawable(getResources().getDrawable( MyU.gd(this, "custom_button_yellow")));
			    	  mtitle_archive.setTextColor(Color.BLACK);
			    	  mtitle_archive.setVisibility(View.VISIBLE);
		          }
    	    }
    		  
			if(Vars.archive_file_index == 5){
				st_text = MyU.gs(this, "LOG_files2");
				mtitle_archive.setBackgroundDrawable(null);
				mtitle_archive.setTextColor(Color.BLACK);
				mtitle_archive.setVisibility(View.VISIBLE);
			}
			// show_avi_title returns true only when it has already written its own text, so
			// st_text is applied only otherwise.
			boolean ok_done = show_avi_title();
			if(!ok_done){
				mtitle_archive.setText(st_text);
			}
    		fill_title();
    		
    		// In mode 2 the title is hidden and the menu button carries the selected day instead,
    		// animated with anim_edit to draw attention.
    		if(Vars.Archive_Mode == 2){
    			mtitle_archive.setVisibility(View.INVISIBLE);
    			set_title_menu_Button();
    			
    			Animation vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));
    			menu_Button.startAnimation(vanish);
    		}
    	}catch(Exception ignored){}
	}
	
    int counter = 0;

	Button animate_butt = null;
	/**
	 * Only for index 0: shows "videos" or the picture label depending on archive_as_image and
	 * starts a looping animation. Every call begins a new loop on the same view.
	 */
	private boolean show_avi_title(){
		boolean res = false;
        if(Vars.archive_file_index == 0){
			String st_text = MyU.gs(this, "videos");
			if(Vars.archive_as_image == 1){
				st_text = MyU.gs(this, "id_picture");
			}
		    mtitle_archive.setBackgroundDrawable(null);
		    mtitle_archive.setTextColor(Color.BLUE);
		    mtitle_archive.setVisibility(View.VISIBLE);
		    mtitle_archive.setText(st_text);
		    
		    make_animation_if_Need(mtitle_archive, "anim_web3");
		    res = true;
        }
        return res;
	}
	/**
	 * Uses a fixed 15sp font, since the day text placed on the button is longer than the plain
	 * menu label.
	 */
	private void set_title_menu_Button(){
		if(Vars.Archive_Mode == 2){
			int fontsize = 15;
			try{
			    String st_text = get_menu_item_title(Vars.cn_days_ago_archive);
			    if(menu_Button != null){
			    	menu_Button.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
			        menu_Button.setText(st_text);	    	
			    }
			}catch(Exception ignored){}
		}		
	}
    /**
     * Builds the menu label from the day count: 0 gives menu_of_archive plus now_day, 1 gives
     * menu_of_archive plus "1" plus one_day_ago, 3 gives menu_of_archive plus "3" plus
     * many_day_ago. 999 replaces the whole text with remote_archive__all.
     */
    private String get_menu_item_title(int cn_days_ago){
	      String what_day = MyU.gs(this, "now_day");
	      if(cn_days_ago > 0){
	          String days_ago = "";
	          switch(cn_days_ago){
	              case 1: 
	                  days_ago = MyU.gs(this, "one_day_ago");
	                  break;
	              default:
	                  days_ago = MyU.gs(this, "many_day_ago");
	                  break;
	          }
	          what_day = cn_days_ago + " " + days_ago;
	      }
		  String st_text = MyU.gs(this, "menu_of_archive") + " " + what_day;
		  if(cn_days_ago == 999){
			  st_text = MyU.gs(this, "remote_archive__all");
		  }    		
		  return 	st_text;    	
    }
	

	
    private void when_click_mtitle_archive_AVI(){
		if(Vars.archive_file_index == 0){
			// 1 - x flips 0 and 1; the new value is saved and the list reloaded by
			// select_video_or_image.
			Vars.archive_as_image = 1 - Vars.archive_as_image;  
			select_video_or_image(Vars.archive_as_image, true);
		}    	
    }
    /**
     * Locally the title toggles video and picture. Remotely it toggles index 3 and 4, and any
     * other index falls back to 0. Both saved selections are reset to row 0 because the old
     * positions refer to the previous list.
     */
    private void when_click_mtitle_archive(){
		if(!archive_is_remote()){
			when_click_mtitle_archive_AVI();
    	}else{
    		int new_archive_file_index = 0;
    		switch(Vars.archive_file_index){
    		case 3:
    		    new_archive_file_index = 4;
    			break;
    		case 4:
    		    new_archive_file_index = 3;
    			break;
    		}
    		
    		Vars.archive_file_index = new_archive_file_index;

    		set_controls_from_main_mode();
		    Vars.last_selected_index = 0;
		    Vars.last_selected_index_IMAGE = 0;
		    do_prep_films();
    	}
    }	
    		
	
	/**
	 * Adapter over the film-name array, with one "row" layout per entry holding a label, an icon
	 * and a background layout.
	 */
	class AppAdapter extends ArrayAdapter<String> {
	  int fsize_DEFAULT = 18;
	  /**
	   * Every branch in bindView resets fsize to fsize_DEFAULT, so all rows currently use 18sp.
	   */
	  int fsize = fsize_DEFAULT;
	  int fsize_now_Downloaded_AVI = 18;
      AppAdapter(String[] films) {      
      super(Archive_Activity.this, MyU.gl(Archive_Activity.this, "row"), films);
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try{
			// Recycled rows are reused, so bindView must reset every property it sets, including
			// the background colour.
			if(convertView == null){
			    	view = newView(parent);
		    }else{
		    	    view = convertView;
		    }
		    bindView(position, view);
		}catch(Exception ignored){}
	    // May return null if inflating the row failed, since those exceptions are swallowed.
	    return(view);
	}
	private View newView(ViewGroup parent) {
		View view = null;
		try{
			view = getLayoutInflater().inflate(MyU.gl(Archive_Activity.this, "row"), parent, false);
		}catch(Exception ignored){}
	    return view;
	}
    /**
     * Sets the label, then an icon by archive kind: index 0 uses the archive or shop24 icon for
     * videos and pic_20 for pictures, 1 sound, 2 ffmpeg, 5 shop24. Any other index, or a name
     * whose postfix matches type 3, switches to the downloaded style with a dark purple label.
     */
    private void bindView(int position, View row) {
    try{    
        TextView label = (TextView) MyU.gv(row, Archive_Activity.this, "label");
        RelativeLayout Layout_row = (RelativeLayout) MyU.gv(row, Archive_Activity.this, "Layout_row");
        
        label.setText((CharSequence) getItem(position));
        
        fsize = fsize_DEFAULT;
        if(position == 0){
          fsize = fsize_DEFAULT; 
        }else{
          fsize = fsize_DEFAULT;	
        }
        
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);
        label.setTypeface(null, Typeface.BOLD);
        
        if(Vars.archive_file_index == 5){
        	label.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        label.setTextColor(Color.BLACK);
        
        boolean now_Downloaded_AVI = false;
		ImageView icon = (ImageView) MyU.gv(row, Archive_Activity.this, "iconlist");
        if(Vars.archive_file_index == 0){
		  if(Vars.archive_as_image == 0){
		  	String name_of_icon = "archiv_20";
		    // Reads the extension from Vars.films_ext at the same position, so that array must
		    // stay parallel to Vars.films; ".mp4" gets the shop24 icon and everything else
		    // archiv_20.
		    String ext_file = check_film_ext(position);
		    if(ext_file.equalsIgnoreCase(".mp4")){
		    	name_of_icon = "shop24";
		    }
			icon.setImageDrawable(getResources().getDrawable( MyU.gd(Archive_Activity.this, name_of_icon)));
		  }else{
		  	icon.setImageDrawable(getResources().getDrawable( MyU.gd(Archive_Activity.this, "pic_20")));		  	
		  }
        }else if(Vars.archive_file_index == 1){
          icon.setImageDrawable(getResources().getDrawable( MyU.gd(Archive_Activity.this, "sound_20")));
        }else if(Vars.archive_file_index == 2){
          icon.setImageDrawable(getResources().getDrawable( MyU.gd(Archive_Activity.this, "ffmpeg_20")));
        }else if(Vars.archive_file_index == 5){
            icon.setImageDrawable(getResources().getDrawable( MyU.gd(Archive_Activity.this, "shop24")));
        }else{
        	now_Downloaded_AVI = true;
        }
        
        // A name whose postfix matches archive type 3 is drawn as downloaded even when the current
        // index is 0, 1, 2 or 5.
        boolean yes_type_of_film = check_film_postNameFix(position, 3);
        if(yes_type_of_film){
	        now_Downloaded_AVI = true;
        }
        
        if(now_Downloaded_AVI){
	        icon.setImageDrawable(getResources().getDrawable( MyU.gd(Archive_Activity.this, "downloaded_avi_20")));
	        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize_now_Downloaded_AVI);
	        label.setTypeface(null, Typeface.BOLD);
	        label.setTextColor(Color.rgb(50, 10, 115));
        }
        
        // highlight the selected row, and in multi-play mode every row up to it
        boolean yes_select_fon = false;
    	    // Example: playmode 1 with last_selected_index 2 highlights rows 0, 1 and 2; playmode
    	    // 0 highlights only row 2. Pictures use last_selected_index_IMAGE the same way.
    	    if(Vars.archive_as_image == 0){
    		    if((Vars.last_selected_index == position) || (Vars.playmode == 1 && position <= Vars.last_selected_index)  ){
    		        yes_select_fon = true;
    	        }
        }else{
        	if((Vars.last_selected_index_IMAGE == position) || (Vars.playmode == 1 && position <= Vars.last_selected_index_IMAGE)  ){
    	        yes_select_fon = true;
        	  }
        }
        if(yes_select_fon){        
      	    // Pink for highlighted rows, light blue when index 3 is shown; unhighlighted rows are
      	    // set to transparent explicitly so a recycled row drops an earlier highlight.
      	    int col = 0xFFFFCCCC;
            if(Vars.archive_file_index == 3){
		        col = 0xFFCCCCFF;
            }
	        Layout_row.setBackgroundColor(col);
        }else{
	        Layout_row.setBackgroundColor(0x00000000);     
        }
    	}catch(Exception ignored){}	
    }
  }  
	
	
	/**
	 * A new adapter is built over whatever Vars.films holds at call time, so callers replace
	 * Vars.films first and then call this.
	 */
	private void do_set_adapter(){
		try{
            System.gc();
		    aa = new AppAdapter(Vars.films);
		    myListView.setAdapter(aa);
		}catch(Exception ignored){}
	}
    

	/**
	 * Lists films off the main thread, then on the main thread hides the progress bar, shows the
	 * title and installs a fresh adapter.
	 */
	public class Get_films_Task extends AsyncTask<String, Integer, Boolean> {
		@Override		
		protected void onPostExecute(final Boolean success) {	
			m_progressBar.setVisibility(ProgressBar.INVISIBLE);
			mtitle_archive.setVisibility(View.VISIBLE);
			do_set_adapter();	
			fill_title();
			show_limitation_free_version();
		}
		@Override			
		protected Boolean doInBackground(String... params) {
			// Writes Vars.films from the worker thread; the main thread only reads it again in
			// onPostExecute.
			do_get_list_files(this);
			return true;
		}
		
 		 public void doProgress(Integer value) {
		 }
	}	
    
	
	/**
	 * Lists a whole day window from 00:00 to 24:00 with one back day, hides films with the same
	 * name, and strips extensions, which is why get_real_avi_ext later probes for the real one.
	 * The task is passed along so get_list_files can work with it.
	 */
	public void do_get_list_files(Get_films_Task get_films_Task) {
		MyU.Hour_Min t1 = new MyU.Hour_Min(0, 0);
		MyU.Hour_Min t2 = new MyU.Hour_Min(24, 0);
		int cn_back_days = 1;
		int hide_films_w_same_name = Get_hide_films_w_same_name();
		final boolean delete_film_ext = true; 
		int archive_file_index = Vars.archive_file_index;
		String[] ext_file = MyU.get_ext_files_from_index_type(archive_file_index, Vars.archive_as_image);
		Vars.films = Start.it.alarmObj.get_list_files(cn_back_days, t1, t2, false, 0, get_films_Task, archive_file_index, delete_film_ext, hide_films_w_same_name, true, ext_file);
	}
	
	/**
	 * Always 1, so same-name films are hidden in both listing paths.
	 */
	private static int Get_hide_films_w_same_name(){
		int hide_films_w_same_name = 1;
  	    return hide_films_w_same_name;
	}    
	/**
	 * Static variant of do_get_list_files with no task and an explicit media type; do_prep_films
	 * and after_delete_files use it. Start.it must exist, and otherwise the call throws.
	 */
	public static String[] do_get_list_files2(int archive_as_image) {
		    boolean yes_delete_film_ext = true;
			MyU.Hour_Min t1 = new MyU.Hour_Min(0, 0);
			MyU.Hour_Min t2 = new MyU.Hour_Min(24, 0);
			int cn_back_days = 1;
			int hide_films_w_same_name = Get_hide_films_w_same_name();
			int archive_file_index = Vars.archive_file_index;
			String[] ext_file = MyU.get_ext_files_from_index_type(archive_file_index, archive_as_image);
			
			String[] films = Start.it.alarmObj.get_list_files(cn_back_days, t1, t2, false, 0, null, archive_file_index, yes_delete_film_ext, hide_films_w_same_name, true, ext_file);
			
			return films;
	}

	
	public static void Call_page_help(Context context) {
		MyU.call_help(context, MyU.gs(context, "help_archive_file"));
	}
	
    private void Call_page(final Class class_help) {
		Intent intent = new Intent();
		intent.setClass(this, class_help);
	    startActivity(intent);    	
    }
	
	
    long tick_when_start_archive_form = 0L;
	/**
	 * Counter stops the empty-archive toast from repeating on every four-second poll: only the
	 * first empty pass shows it. Only select_video_or_image resets the counter, so the warning
	 * returns after switching the media type.
	 */
	private void mess_when_film_noexists() {
		try {
			boolean film_dir_is_empty = Vars.films == null || Vars.films.length == 0;
 			if(film_dir_is_empty) {
 				if(counter == 0) {
 					String st_warning = get_mess_film_noexists();
 					if(Start.it != null) {
 						Start.it.Show_toast(st_warning, Gravity.CENTER | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
 					}
 				}
 				counter++;
 			}
		} catch(Exception ignored){}    	
    }
	private String get_mess_film_noexists(){
		String res = MyU.gs(this, "NO_FILES_videos");
		if(Vars.archive_as_image == 1){
			res = MyU.gs(this, "NO_FILES_photos");
		}
		return res;
	}
		
	/**
	 * Deletes every file in the current kind's directory, whatever its name. Percent is taken
	 * before i is incremented, so four files report 0, 25, 50 and 75, and 100 is never published;
	 * repeated values are skipped. An empty directory skips the loop.
	 */
	class Delete_films_Task extends AsyncTask<String, Integer, Boolean> {
		@Override		
		protected void onPreExecute () {	
			mtitle_archive.setVisibility(View.INVISIBLE);
			m_progressBar.setVisibility(ProgressBar.VISIBLE); 
			super.onPreExecute();
		}
		@Override			
		protected Boolean doInBackground(String... params) {
			try{
				int old_percent_done = -1;
				
		    	String dir = MyU.get_core_path_films(Archive_Activity.this, Vars.archive_file_index);
		    	File saveDir = new File(dir);
		    	File[] files = saveDir.listFiles();
		    	int percent_done = 0;
		    	// If the directory can't be listed, files is null and the exception is swallowed
		    	// before Vars.films is cleared, so the old names stay.
		    	int len = files.length;
		    	int i = 0;
		    	if(files.length > 0) {
		    		for(File myfile : files) {
		    			try {
		    				if(myfile.exists()) {
		    					myfile.delete();
		    				}
		    				percent_done = i * 100 / len;
		    				if(old_percent_done != percent_done) {		    				
		    					publishProgress(percent_done);
		    					old_percent_done = percent_done;
		    				}
		    				i++;
		    			}catch(Exception ignored){}
		    		}
		    	}
		    	Vars.films = new String[0];
			}catch(Exception ignored){}
			return true;
		}
		 @Override	
		 protected void onProgressUpdate(Integer... values) {
		  	    super.onProgressUpdate(values);
		  	    try{
		  	        m_progressBar.setProgress(values[0]);
		  	    }catch(Exception e){}
		  	}		 
		@Override		
		protected void onPostExecute (final Boolean success) {
			super.onPostExecute(success);
			m_progressBar.setVisibility(ProgressBar.INVISIBLE);   
			mtitle_archive.setVisibility(View.VISIBLE);
			
			do_set_adapter();	
			fill_title();
		}
	}	
	


	/**
	 * Deletes on a plain worker thread. The array reference is captured at call time, so a later
	 * reassignment of Vars.films does not change which names get deleted.
	 */
	public static void do_delete_films(final Context context, String[] Vars_films){
		try{
			MyU.gs(context, "now_delete_records");
			final String[] films = Vars_films;
			
			Thread myThread = new Thread(new Runnable() {
		        @Override
		        public void run() {
		            do_delete_films2(context, films);
		        }
			});
			myThread.start();
		}catch(Exception e){   };	
	}
	
	final Runnable delete_films = new Runnable() {
		   public void run() {
			   do_delete_films(Archive_Activity.this, Vars.films);
		   }
		} ;
	
	/**
	 * Deletion finishes on a worker thread, so the reload is posted through mHandler to run on the
	 * main thread where views may be changed.
	 */
	final Runnable after_delete_files_proc = new Runnable() {
		   public void run() {
			   after_delete_files();
		   }
		} ;
	private void do_after_delete_files(){
		mHandler.post(after_delete_files_proc);
	}
	/**
	 * Removes the listed names from the main folder of the current kind and, for videos, from its
	 * "wave/" subfolder, then asks the live screen to reload. If the screen was destroyed
	 * meanwhile, it is null and no reload happens.
	 */
	public static void do_delete_films2(Context context, String[] films){
		try{    
		    String folder = MyU.get_core_path_films(context, Vars.archive_file_index);
		    
		    delete_list_files(context, folder, films);
		    
		    if(Vars.archive_as_image == 0){
		    	delete_list_files(context, folder + "wave/", films);
		    }
		    if(!MyU.Str_is_empty("")){
		        delete_list_files(context, folder + "/", films);
		    }
		    
		    if(it != null){
			    it.do_after_delete_files();
			}
		}catch(Exception e){};		
	}
	/**
	 * Re-reads the list from disk rather than editing the old array, then rebuilds the adapter, so
	 * the list shows exactly what remains.
	 */
	private void after_delete_files(){
		try{
			Vars.films = do_get_list_files2(Vars.archive_as_image);
		}catch(Exception ignored){}
		do_set_adapter();
		fill_title();
	}

	
	/**
	 * Only written by delete_list_files2222 as it walks a folder.
	 */
	int percent_done = 0;

	/**
	 * Chooses files by extension. For index 0 or 4 in picture mode, only .jpg files go; in video
	 * mode, every non-.jpg file goes. For other indexes it_image stays false, so every file goes.
	 * A name without a dot makes substring throw, and that one file is skipped.
	 */
	private void delete_list_files2222(String folder){
		try{
			File saveDir = new File(folder);
	        if(saveDir.exists() == false){
	        	return;
	        }
           
		    int done = 0;
		    boolean yes_avi_archive = (((Vars.archive_file_index == 0) || (Vars.archive_file_index == 4)));
		    String jpeg_ext = ".jpg";
	    	File[] files = saveDir.listFiles();
	    	int len = files.length;
	    	if(files.length > 0) {
	    		for(File file : files) {
	    			try{
		    			String path = file.getAbsolutePath();
		    			String extension = path.substring(path.lastIndexOf("."));
		    			boolean it_image = false;
		    			if(yes_avi_archive){
		    		        it_image = extension.equalsIgnoreCase(jpeg_ext);
		    			}
		    			if(Vars.archive_as_image == 1 && yes_avi_archive){
		    				if(it_image){
		    					file.delete(); 	
		    				}
		    			}else{
		    				if(! it_image ){
		    					file.delete(); 
		    				}
		    			}
		    			percent_done = done * 100 / len;
		    			done++;
	    			}catch (Exception ex){}
	    		}
	    	}			
		}catch (Exception ex){}
	} 
	 /**
	  * Matches files by base name, the part before the last dot, against the film names. In the
	  * main folder the extension must also be one of the current kind's; in subfolders any
	  * extension goes. Example: with film "cam_a" and main extensions {".avi"}, main/cam_a.avi is
	  * deleted but main/cam_a.jpg stays, while wave/cam_a.wav is deleted. Names with no dot are
	  * skipped.
	  */
	 static public void delete_list_files(Context context, String folder, String[] films){
		if(films == null)return;
		File[] files = new File(folder).listFiles();
		if(files == null)return;
		boolean main_folder = folder.equals(MyU.get_core_path_films(context, Vars.archive_file_index));
		List<String> exts = Arrays.asList(MyU.get_ext_files_from_index_type(Vars.archive_file_index, Vars.archive_as_image));
		Set<String> names = new HashSet<String>(Arrays.asList(films));
		for(File myFile : files){
			String name = myFile.getName();
			int dot = name.lastIndexOf('.');
			if(dot < 0 || !names.contains(name.substring(0, dot)))continue;
			if(main_folder && !exts.contains(name.substring(dot)))continue;
			myFile.delete();
		}
    }
	/**
	 * Joins the core folder, the stored name and the first extension found on disk; an
	 * out-of-range position is caught and null is returned.
	 */
	public static String get_film_path(Context context, int position){
		String res = null;
		try{
    		String fname = Vars.films[position];
	        String file_ext = get_real_avi_ext(context, fname);
			String file_name = fname + file_ext;
			res = MyU.get_core_path_films(context, Vars.archive_file_index) + file_name;
		}catch(Exception ignored){}
		return res;
	}
	

	/**
	 * One confirm dialog for three modes, stored in dialog_mode. Example: mode 1 with index 4 and
	 * row 2 selected gives cn_record 3 and the title id_group_of_download, 3,
	 * id_group_of_download2.
	 */
	public void make_dialog(int dialog_mode){
	    try{
			final Dialog dialog = new Dialog(this);
			
			try{
			  dialog.getWindow().setFormat(PixelFormat.TRANSPARENT);
			}catch(Exception e){}
			try{
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}catch(Exception e){}	
				
			dialog.setContentView(MyU.gl(this, "delete_alert_dialog"));
				
			
			this.dialog_mode = dialog_mode;
			String title = MyU.gs(this, "del_films_title");
			
			TextView header = (TextView)MyU.gv(dialog, this, "id_title");
			
			String title_header = MyU.gs(this, "id_you_can_delete_films");
			
			// Set before the switch, so top_title always shows the delete title; the mode-specific
			// title goes only to dialog.setTitle.
			TextView top_TITLE = (TextView)MyU.gv(dialog, this, "top_title");
	        if(top_TITLE != null){
		        top_TITLE.setText(title);
		        top_TITLE.setTextColor(Color.BLUE);
	        }
		   
			int film_position = get_film_list_position();
			switch(dialog_mode){
			case 1:
				title = MyU.gs(this, "id_mode_of_playing");
				int cn_record = film_position+1;
				if(Vars.archive_file_index == 4){
					title = MyU.gs(this, "id_group_of_download") + " " + cn_record + " " + MyU.gs(this, "id_group_of_download2");
				}
  				title_header = MyU.gs(this, "id_you_play_multiple_films");
  				if(Vars.archive_file_index == 4){
  					title_header = MyU.gs(this, "id_you_download_multiple_films");
  				}
				break;
			case 2:
				String f_name = "";
				try{
					f_name = MyU.get_filename_only(Vars.films[film_position]);
				}catch(Exception ex){};
				String h = MyU.gs(this, "id_file_download");
				if(Vars.Archive_Mode == 2){
					h = MyU.gs(this, "id_file_download_mail");
				}
				title_header = h + " " + f_name;
  				title = MyU.gs(this, "id_you_download_films");
  				break;
			}
			
			dialog.setTitle(title);
			header.setText(title_header);

			header.setTextColor(Color.BLACK);
			
			Button positive_button = (Button)MyU.gv(dialog, this, "id_positive2");
		    positive_button.setTextColor(Color.WHITE);

		    Button negative_button = (Button)MyU.gv(dialog, this, "id_negative2");
		    negative_button.setTextColor(Color.BLACK);
		    
		    positive_button.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	// Mode 0 deletes every name in the current list on a worker thread; modes 1
		        	// and 2 go on to play or download.
		        	if(Archive_Activity.it.dialog_mode == 0){
		                do_delete_films(Archive_Activity.this, Vars.films);
		        	}else{
		        		Call_player();
		        	}
		        	try{
		        	    dialog.cancel();
		        	}catch(Exception e){}
		        }
		    });
		    
		    negative_button.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	// Declining multi-play drops back to single play and toggles the row through
		        	// refresh_list.
		        	if(Archive_Activity.it.dialog_mode == 1){
		        		Vars.playmode = 0;
		        		refresh_list();
		        	}
		            dialog.cancel();
		        }
		    });
			
			dialog.setCancelable(true);
			dialog.show();
		
		}catch(Exception ignored){}
	}	


	/**
	 * del_button stays null until invoke_menu builds the dialog, so calls made before that change
	 * nothing.
	 */
	private void set_buttons_from_archive_as_image(){
			if(del_button != null){  
			    del_button.setTextColor(Color.WHITE);
			    String text = MyU.gs(this, "delete_videos");
			    if(Vars.archive_as_image == 1){
				    text = MyU.gs(this, "delete_photos");
			    }
			    del_button.setText(text);
			}		
	}
	
	/**
	 * Archive_Mode 2 gets the day-based menu instead. Otherwise the dialog offers delete, help,
	 * storage or settings, player install, and video or picture choice. Any exception while
	 * building it is swallowed and no dialog appears.
	 */
	public void invoke_menu() {
	    if (Vars.Archive_Mode == 2) {
	        invoke_menu_sip();
	        return;
	    }

	    try {
			final Dialog dialog = new Dialog(this);   
			try{
			  dialog.getWindow().setFormat(PixelFormat.TRANSPARENT);
			}catch(Exception e){}
			try{
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}catch(Exception e){}		
			dialog.setContentView(MyU.gl(this, "menu_archive_dialog")); //R.layout.menu_archive_dialog
			
			String title = MyU.gs(this, "menu_of_archive");
			dialog.setTitle(title);
			dialog.setCancelable(true);
			
			// Kept in a field so set_buttons_from_archive_as_image can relabel it when the media
			// type is switched inside this dialog.
			del_button = (Button)MyU.gv(dialog, this, "id_delete_records");
			set_buttons_from_archive_as_image();
			
			Button help_button = (Button)MyU.gv(dialog, this, "id_help");
		    help_button.setTextColor(Color.BLACK);
		    
		    Button cancel_button = (Button)MyU.gv(dialog, this, "id_cancel");
		    cancel_button.setTextColor(Color.BLACK);
		    
		    Button id_change_sd_card = (Button) MyU.gv(dialog, this, "id_change_sd_card");
		    id_change_sd_card.setTextColor(Color.BLACK);
		    
		    title = MyU.gs(this, "id_change_sd_card");
		    if(Vars.archive_file_index == 5){
		    	title = MyU.gs(this, "settings_title");
		    }
		    
		    id_change_sd_card.setText(title);
		    
		    Button id_change_player = (Button) MyU.gv(dialog, this, "id_change_player");
		    if(id_change_player != null){
			    String text = MyU.gs(this, "install_RTSP_PLAYER");
			    id_change_player.setText(text);
		      	id_change_player.setTextColor(Color.BLACK);
		            // The install button is disabled for log files, when
		            // check_zapret_convert_FFMPEG is true, or when the player is already
		            // installed; a disabled button is drawn dark gray.
		            if(Vars.archive_file_index == 5 || MyU.check_zapret_convert_FFMPEG()){
		          	    id_change_player.setEnabled(false);
		            }else{
		      	        if(rtsp_player_installed)
		            	    id_change_player.setEnabled(false);		
		            }          	      	
		            if(!id_change_player.isEnabled()){
		                id_change_player.setTextColor(Color.DKGRAY);
		            }		    
		          id_change_player.setOnClickListener(new OnClickListener() {
			        @Override
			        public void onClick(View v) {
			            String title_header = MyU.gs(Archive_Activity.this, "id_change_player");
			            String title = MyU.gs(Archive_Activity.this, "id_change_player_summary");
	                    // Confirmation goes through Start.submit, and setup_app_runn is passed to
	                    // it as the action.
	                    Start.submit(Archive_Activity.this, title, title_header, mHandler, setup_app_runn, null, null);
			        	}
			    });	
		    }
		    
		    id_change_sd_card.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	// For log files the button opens MyPreferencesActivity2 with a Uri built from
		        	// the data_mylog string; for media it opens the storage-card dialog.
		        	if(Vars.archive_file_index == 5){
		        		String title = MyU.gs(Archive_Activity.this, "data_mylog");
			        	Uri data = Uri.parse(title);
			        	MyU.Call_page(Archive_Activity.this, MyPreferencesActivity2.class, data, null, null);
		        	}else{
		        		MyU.call_activity(Archive_Activity.this, Dialog_sd_card_Activity.class, null, null, false);
		        	}
		        	dialog.cancel();
		        }
		    });
		    
		    id_picture = (TextView)MyU.gv(dialog, this, "id_picture");
		    if(id_picture != null){
			    id_picture.setTextColor(Color.BLUE);
			    id_picture.setOnClickListener(new OnClickListener() {
				        @Override
				        public void onClick(View v) {
				        	select_video_or_image(1, true);
				        }
				    });			  
		    }
		    id_video = (TextView)MyU.gv(dialog, this, "id_video");
		    if(id_video != null){
			    id_video.setTextColor(Color.BLUE);
			    id_video.setOnClickListener(new OnClickListener() {
				        @Override
				        public void onClick(View v) {
				        	select_video_or_image(0, true);
				        }
				    });			  
		    }
		    
		    // Highlights the saved choice without reloading, since yes_action is false.
		    select_video_or_image(Vars.archive_as_image, false);
			
			  del_button.setOnClickListener(new OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	try{
			        		make_dialog(0);
			        	    dialog.cancel();
			        	}catch(Exception e){}
			        }
			    });
			  
			  help_button.setOnClickListener(new OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	Call_page_help(Archive_Activity.this);
			        }
			    });			  
			  
			  cancel_button.setOnClickListener(new OnClickListener() {
				        @Override
				        public void onClick(View v) {
				        	dialog.cancel();
				        }
				    });			  
			  
			dialog.show();
		}catch(Exception ignored){}
	}
	
	/**
	 * Enlarges the chosen label to 22sp and the other to 17sp; both get style 1, which is
	 * Typeface.BOLD. Saves the choice, resets the empty-toast counter, updates the title and
	 * delete button, and reloads only when yes_action is set.
	 */
	private void select_video_or_image(int yes_image, boolean yes_action){
		  int bolid_image = 1, bolid_video = 1;
		  int fontsize_image = 17, fontsize_video = 17;
		  if(yes_image == 1){
			  fontsize_video = 17;
			  fontsize_image = 22;
			  bolid_image = 1;
		  }else{
			  fontsize_video = 22;
			  fontsize_image = 17;
              bolid_video = 1;
		  }
	      try{        	  
		       if(id_picture != null){
		    	   id_picture.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize_image);
		    	   id_picture.setTypeface(null, bolid_image);
		       }
		       if(id_video != null){
		    	   id_video.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize_video);
		    	   id_video.setTypeface(null, bolid_video);
		       }
		    	   
			   Vars.archive_as_image = yes_image;
			   MyU.Save_int_preferences("archive_as_image_KEY", yes_image);
		  }catch(Exception ignored){}
		  counter = 0;
		  show_avi_title();
		  set_buttons_from_archive_as_image();
		  if(yes_action){
		      do_prep_films();
		  }
	}
	
	
	
	 /**
	  * Maps the saved day count onto three buttons: 0 to "now", 1 to "one day ago", and anything
	  * from 2 up, including 999, is clamped to the last button. Example: 999 is at least 3, so
	  * hit_button becomes 2.
	  */
	 private void select_item_menu(Button id_remote_archive_now, Button id_remote_archive_1_ago, Button id_remote_archive__all){
		 try{
			    int cn_buttons = 3;
		    	Button[] arrbutton = new Button[cn_buttons];
		    	arrbutton[0] = id_remote_archive_now;
		    	arrbutton[1] = id_remote_archive_1_ago;
		    	arrbutton[2] = id_remote_archive__all;

		    	int hit_button = Vars.cn_days_ago_archive;
		    	if(hit_button >= cn_buttons){
		    		hit_button = cn_buttons - 1;
		    	}
		    	
		    	int i = 0;
		    	for(i = 0; i < cn_buttons; i++){
		    		arrbutton[i].setTypeface(null, Typeface.NORMAL);
		    	}
		    	arrbutton[hit_button].setTypeface(null, Typeface.BOLD);
		      }catch(Exception ignored){}
	}	 
	
	/**
	 * The three day buttons send 0, 1 and 999; 999 is the value get_menu_item_title treats as the
	 * whole archive.
	 */
	public void invoke_menu_sip() {
	    try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(MyU.gl(this, "menu_archive_sip_dialog")); //R.layout.menu_archive_sip_dialog

			String title = MyU.gs(this, "menu_of_archive");
			dialog.setTitle(title);

			Button id_remote_archive__all = (Button) MyU.gv(dialog, this, "id_remote_archive__all");
			id_remote_archive__all.setTextColor(Color.BLACK);
			int cn_days_ago = 0;

			String st_title = get_menu_item_title(cn_days_ago);
			Button id_remote_archive_now = (Button) MyU.gv(dialog, this, "id_remote_archive_now");
			id_remote_archive_now.setTextColor(Color.BLACK);
			id_remote_archive_now.setText(st_title);

			cn_days_ago = 1;
			st_title = get_menu_item_title(cn_days_ago);
			Button id_remote_archive_1_ago = (Button) MyU.gv(dialog, this, "id_remote_archive_1_ago");
			id_remote_archive_1_ago.setTextColor(Color.BLACK);
			id_remote_archive_1_ago.setText(st_title);

			select_item_menu(id_remote_archive_now, id_remote_archive_1_ago, id_remote_archive__all);

			Button help_button = (Button) MyU.gv(dialog, this, "id_help");
			help_button.setTextColor(Color.BLACK);

			Button cancel_button = (Button) MyU.gv(dialog, this, "id_cancel");
			cancel_button.setTextColor(Color.BLACK);

			id_remote_archive_now.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int cn_days_ago = 0;
					saproz_get_remote_sip_archive(cn_days_ago);
					dialog.cancel();
				}
			});

			id_remote_archive_1_ago.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int cn_days_ago = 1;
					saproz_get_remote_sip_archive(cn_days_ago);
					dialog.cancel();
				}
			});

			id_remote_archive__all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int cn_days_ago = 999;
					saproz_get_remote_sip_archive(cn_days_ago);
					dialog.cancel();
				}
			});

			help_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Call_page_help2();
					dialog.cancel();
				}
			});
			cancel_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			
			dialog.show();
		} catch (Exception ignored) {}
	}
	private void Call_page_help2() {
		MyU.call_help(this, MyU.gs(this, "remote_archive_file"));
	}

	/**
	 * Saves the day count in Vars and in preferences, relabels the menu button, then asks
	 * Start.it's alarmObj for that day's remote archive from Vars.cur_sip_call. Nothing is
	 * requested if Start.it is null.
	 */
	private void saproz_get_remote_sip_archive(int cn_days_ago) {
        try{
          Vars.cn_days_ago_archive = cn_days_ago;
          MyU.Save_int_preferences("cn_days_ago_archive_KEY", Vars.cn_days_ago_archive);
          set_title_menu_Button();
            
          String sip_addr = Vars.cur_sip_call;
          if(Start.it != null){
              Start.it.alarmObj.get_remote_archive_sip(cn_days_ago, sip_addr);
          }
        }catch(Exception ignored){}
	}

	
    boolean rtsp_player_installed = false;
	
	/**
	 * Only a local sound archive goes to the audio viewer; remote archives, even at index 1, go
	 * through the video path.
	 */
	private void do_Call_player() {
        	boolean yes_remote_archive = archive_is_remote(); 
        	if(Vars.archive_file_index == 1 && (!yes_remote_archive)){ //only sound
            	do_Call_player_WAV();
    	        return;
        	}
        	do_Call_player_AVI();
	}
	
	
	/**
	 * Opens the .wav under Vars.sdPath with any app that views audio; if none exists, the failure
	 * is swallowed.
	 */
	private void do_Call_player_WAV() {
        try{
        	int position = get_film_list_position();
			String cur_wave = "" + Vars.sdPath + Vars.films[position] + ".wav";
			Intent intent = new Intent();
		    intent.setAction(android.content.Intent.ACTION_VIEW);
		    File file = new File(cur_wave);
		    intent.setDataAndType(Uri.fromFile(file), "audio/*");
		    startActivity(intent);
		}catch(Exception ex){}		
	}
    

	/**
	 * Starts ImagePlayerActivity with no data attached.
	 */
	private void do_Call_player_JPEG() {
        try{
        	Intent intent = new Intent();
			intent.setClass(this, ImagePlayerActivity.class);
			startActivity(intent);
		}catch(Exception ex){}		
	}
	private void do_Call_player_AVI_my(Class what_class_name) {
        try{
        	Intent intent = new Intent();
			intent.setClass(this, what_class_name); //Player.class or PlayerMP4.class
			startActivity(intent);
		}catch(Exception ex){}		
	}
	
	/**
	 * The remote check runs last, so it overrides every kind; index 4 and unknown indexes
	 * otherwise give an empty string.
	 */
	private String get_what_type(){
		String res = "";
		switch(Vars.archive_file_index){
		case 0:
		  res =  MyU.gs(this, "avi_native");
		  break;
		case 1:
		  res =  MyU.gs(this, "only_sound");
		  break;
		case 2:
		  res =  "AVI ("+MyU.gs(this, "st_android")+")";
		  break;
		case 3:
		  res =  MyU.gs(this, "Downloaded_AVI");
		  break;
		case 5:
		  res =  MyU.gs(this, "LOG_files");
		  break;
		}
		if(archive_is_remote()){
          res = MyU.gs(this, "archive_by_net");
    	}

		return res;
	}


	/**
	 * Starts the animation built by set_animation; its end listener calls back here, so the view
	 * keeps animating in a loop.
	 */
	private void make_animation_if_Need(View view, final String what_anim) {
		Animation an = set_animation(view, what_anim);
		if(view != null) {
			view.startAnimation(an);
		}
	}

	/**
	 * Each end posts a restart to mHandler instead of restarting inside the callback, and each
	 * restart loads a fresh Animation with its own listener.
	 */
	public Animation set_animation(View view, final String what_anim) {
		Animation an = AnimationUtils.loadAnimation(this, MyU.ganim(this, what_anim));
		final View view_anim = view;
		// restarts the animation each time it ends
		final Runnable Animate_monitor = new Runnable() {
			public void run() {
				make_animation_if_Need(view_anim, what_anim);
			}
		};

		an.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation)	 {
				mHandler.post(Animate_monitor);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});

		return an;
	}
	
	/**
	 * Tries the current kind's extensions in order and returns the first one for which the file
	 * exists; if none exists it returns null. Example: with {".avi", ".mp4"} and only name.mp4 on
	 * disk, the result is ".mp4". It also replaces the static cur_film_ext.
	 */
	public static String get_real_avi_ext(Context context, String fname) {
    	String res = null;
    	cur_film_ext = MyU.get_ext_files_from_index_type(Vars.archive_file_index, Vars.archive_as_image);
	    for(int i = 0; i< cur_film_ext.length; i++){
	    	String avi_name = fname + cur_film_ext[i];
			String avi = MyU.get_core_path_films(context, Vars.archive_file_index) + avi_name;
            if(MyU.check_exist_file(avi)){
            	res = cur_film_ext[i];
                break;
            }
	    }
    	return res;
	}

	public static String cur_film_ext[] = {".avi"};
	/**
	 * Checks run in order. A remote download at index 4 is handed to alarmObj; in multi-play the
	 * range starts at row 0, so row 3 requests 0 to 3. Log files open as a .txt viewer, an
	 * existing picture opens ImagePlayerActivity, and an existing .avi opens Player while other
	 * extensions open PlayerMP4.
	 */
	private void do_Call_player_AVI() {
		try{
        	int position = get_film_list_position();
            String fname = Vars.films[position];
            
            boolean saproz_remote_avi_file = ((Vars.archive_file_index == 4) && archive_is_remote());			
			
			if(saproz_remote_avi_file){
				int position_start = position;
				if(Vars.playmode == 1){
					position_start = 0;
				}
				// Archive_Mode 1 requests the range directly and resets multi-play afterwards;
				// mode 2 sends the request and shows a waiting dialog.
				if(Vars.Archive_Mode == 1){
				    Start.it.alarmObj.call_remote_archive_avi(position_start, position, true);
				    if(Vars.playmode == 1){
       			     	Vars.playmode = 0;
	        		     refresh_list();
   				    }
			    }else{
				    Start.it.alarmObj.zapros_remote_archive_avi_sip(position_start, position);
 				    MyU.Call_page(this, Activity_waite_send_file_dialog.class, Uri.parse("archive_file_index"), null, null);
			    	refresh_list();
			    }
				return;
			}

			if(Vars.archive_file_index == 5){
				Class<Show_Log_Activity> what_class_name = Show_Log_Activity.class;
				String dir = MyU.get_core_path_films(this, Vars.archive_file_index);
				String file_name = dir + fname + ".txt";
				Uri intent_data = Uri.parse(file_name);
    			MyU.Call_page(this, what_class_name, intent_data, null, null);    			
    			return;
			}
			
    	    // If no file with a known extension exists, ext_file is null, the call below throws,
    	    // and the outer catch absorbs it, so nothing plays.
    	    String ext_file = get_real_avi_ext(this, fname);
    	    boolean yes_avi_ext = ext_file.equalsIgnoreCase(".avi");
    	    boolean yes_mp4_ext = ext_file.equalsIgnoreCase(".mp4");
            boolean yes_jpeg_ext = ext_file.equalsIgnoreCase(".jpg");
    	    
		    String file_name = fname+ext_file;
		    String cur_wave = MyU.get_core_path_films(this, Vars.archive_file_index) + file_name;
    		String cur_postFixName = MyU.get_postFixName_from_filename(file_name, ext_file);
    		int target_index_type_archive_files = 0;
    	    String target_film_postNameFix = MyU.get_avi_postNameFix_from_index_type(target_index_type_archive_files);
    		MyU.check_allow_postFixName(this, cur_postFixName, target_film_postNameFix);
    	    
		    File file = new File(cur_wave);
		    
		    boolean yes_file = file.exists();
		    
		    // Picture mode opens the image viewer only when the file is really on disk.
		    if(yes_file && (Vars.archive_as_image == 1)){
		    	do_Call_player_JPEG();
		    	return;
		    }

 		   String aviplayer = MyU.get_Installed_player();

		    boolean use_igor_player = yes_avi_ext;
		    if(rtsp_player_installed){
		    	aviplayer = "org.rtspplr.app";
		    }
		    boolean use_igor_player_mp4;
		    if( (! yes_mp4_ext) && use_igor_player ){
		    	use_igor_player_mp4 = false;
		    }else{
		    	use_igor_player_mp4 = true;
		    }
		    
		    if(use_igor_player){
		    	if(yes_file){
		    			do_Call_player_AVI_my(Player.class);
		    	}
		    }else if(use_igor_player_mp4){
		    	if(yes_file){
		    	  do_Call_player_AVI_my(PlayerMP4.class);
		    	}
		    }else if(yes_file){	  
		       Intent intent = new Intent();
		       intent.setAction(android.content.Intent.ACTION_VIEW);
		       String type = "video/*";	
	           if(yes_avi_ext){
		         type = "video/avi";
		       }else if(yes_jpeg_ext){
	        	  type = "image/jpeg";
		       }else if(yes_mp4_ext){
	        	  type = "video/mp4";
		       }

		       file = new File(cur_wave);
				intent.setDataAndType(Uri.fromFile(file), type);
				
				boolean bad = false;
				if(!bad && ! MyU.Str_is_empty(aviplayer)){
				    intent.setPackage(aviplayer);
				}
			    startActivity(intent);
		   }
		}catch(Exception ex){}
	}

    /**
     * Joins every running process's importance component and process name into one string, then
     * logs it and shows it as a toast.
     */
    private void get_palyer_name(){
    	String pac = ""; 
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); 
        List<ActivityManager.RunningAppProcessInfo> services = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : services) {
        	ComponentName cm = appProcess.importanceReasonComponent;
        	String s_short = cm.flattenToShortString();
        	pac += " | " +s_short + "-"+ appProcess.processName;
    	}
        Start.it.alarmObj.add_log(pac);
        MyU.Show_toast(this, pac, 1);
    }
	
	
	AppAdapter aa = null;
	final Runnable setup_app_runn    = new Runnable() {
		   public void run() {
	       Start.setup_app(Archive_Activity.this, "org.rtspplr.app", true);
		   }
		} ;
		
	
	/**
	 * Returns the saved row for the current media type, which all play and dialog code uses as the
	 * selected film.
	 */
	private int get_film_list_position(){
		int position = Vars.last_selected_index;
		if(Vars.archive_as_image == 1){
			position = Vars.last_selected_index_IMAGE;
		}
		return position;  
	}
	
	private void refresh_list(){
        int position = get_film_list_position();
        invert_ItemChecked(position);
	}
    
	
	/**
	 * In local multi-play the checked state is toggled first. Either way the player starts 30 ms
	 * later on a new main-loop turn, after the current click or dialog callback has returned.
	 */
	private void Call_player(){   
		if((Vars.playmode == 1) && !archive_is_remote()){
	        refresh_list();
			int delayMillis = 30;
			mHandler.postDelayed(delayed_play, delayMillis);
		}else{
			int delayMillis = 30;
			mHandler.postDelayed(delayed_play, delayMillis);
		}
	}
	
	/**
	 * Pictures never get the multi-play dialog. Video multi-play asks first unless
	 * Vars.flag_zapret_show_dlg_multichoice_playmode is nonzero, and index 4 asks to confirm the
	 * download. Only when no dialog opens does playback start here; otherwise the dialog's
	 * positive button starts it.
	 */
	private void play(){
		try{
			int position = get_film_list_position();
			if(Vars.films != null){
			      get_film_path(this, position);

    	    	boolean invoke_dialog; 
    	    	if(Vars.archive_as_image == 0 && Vars.playmode == 1 && Vars.flag_zapret_show_dlg_multichoice_playmode==0){
    	    		invoke_dialog = true;
    	    	}else{
    	    		invoke_dialog = false;
    	    	}
    	    	if(invoke_dialog){
	        		     refresh_list();
	                     make_dialog(1);
	               	     return;
    	    	}else{
    	    		if((Vars.archive_file_index == 4) ){ //download remote
    	    			make_dialog(2);
    	    			return;
	               	}
    	    	}
  	  			Call_player();
			  }
		  }catch(Exception ignored){};		
	}
	
	public void fill_title(){
	}
	@Override
	public void onPause() {
            super.onPause();
	}
	
	/**
	 * Stops the timer so no more reloads are posted to a dead screen. The identity check keeps it
	 * pointing at a newer instance created before this one was destroyed.
	 */
	@Override
	public void onDestroy() {
		start_stop_timer_dog(false);
		if (this == it) {
			it = null;
		}
		super.onDestroy();
	}	
	
	/**
	 * Every resume resets to single play. The first resume may offer the camera picker; later ones
	 * only reload. The player check is refreshed because one may have been installed while the
	 * screen was away.
	 */
	public void on_resume() {
		try{
	        Vars.playmode = 0;
		    if(cn_on_resume == 0) { 
		      show_camera_select_if_Can();
		    } else {
		      after_dialog_camera();
		    }
		    cn_on_resume++;
	        rtsp_player_installed = MyU.check_rtsp_player(this, true);
		}catch(Exception ignored){
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		on_resume();
	}
	
	/**
	 * Reloads Vars.films, taking the remote list when a remote index 4 is shown and reading the
	 * disk otherwise, and redraws only when the count changed. Example: the first pass with five
	 * films compares 5 with 0, redraws and stores 5; a poll still finding 5 does not redraw, even
	 * if names differ.
	 */
	public void do_prep_films(){
		boolean apply_remote_film_list = false;
		try{
			cur_film_ext = MyU.get_ext_files_from_index_type(Vars.archive_file_index, Vars.archive_as_image);
			if(archive_is_remote() && Vars.archive_file_index == 4){
				apply_remote_film_list = true;
			}else{
				apply_remote_film_list = false;
			}
			if(apply_remote_film_list){
				Vars.films = Vars.films_for_client;
			}else{
				Vars.films = do_get_list_files2(Vars.archive_as_image);
			}
			cur_amount_films = how_many_films();
			boolean amount_changed = (cur_amount_films != amount_films_INITIAL);
			amount_films_INITIAL = cur_amount_films;
			cn_passes++;
			if(amount_changed){
				do_set_adapter();
				fill_title();
				show_limitation_free_version();
				refresh_list();
			}
		}catch(Exception ignored){}
		mess_when_film_noexists();
		if(!apply_remote_film_list){
			check_stop_timer_dog();
		}
	}
	
	/**
	 * A null list counts as zero films.
	 */
	private int how_many_films(){
		int res = 0;
		try{
			if(Vars.films != null){
				res = Vars.films.length;
			}
		}catch(Exception ignored){}
		return res;
	}
	
	/**
	 * When it fires, it zeroes tick_when_start_archive_form, which also makes later
	 * check_can_use_timer calls return false.
	 */
	private void check_stop_timer_dog(){
		if(tick_when_start_archive_form != 0L && cur_amount_films > amount_films_INITIAL){
			tick_when_start_archive_form = 0L;
			start_stop_timer_dog(false);
		}
	}
	
	/**
	 * A timer pass may reload only while both timestamps are nonzero and the film count still
	 * matches the previous pass. When the timestamp test fails, Vars.Tick_when_last_film_finished
	 * is zeroed, so later passes keep failing until it is set nonzero again.
	 */
	private boolean check_can_use_timer(){
		long pass_msec = 0L;
		try{
			pass_msec = tick_when_start_archive_form - Vars.Tick_when_last_film_finished;
		}catch(Exception ignored){}
		boolean can_start_timer_waiting_new_films;
		if(tick_when_start_archive_form != 0L && Vars.Tick_when_last_film_finished != 0L
				&& (pass_msec < 20000L || pass_msec > 0L)){
			can_start_timer_waiting_new_films = true;
		}else{
			can_start_timer_waiting_new_films = false;
		}
		if(can_start_timer_waiting_new_films){
			if(cur_amount_films == amount_films_INITIAL){
				can_start_timer_waiting_new_films = true;
			}else{
				can_start_timer_waiting_new_films = false;
			}
		}else{
			Vars.Tick_when_last_film_finished = 0L;
		}
		return can_start_timer_waiting_new_films;
	}

	/**
	 * Any exception, such as a position outside Vars.films, gives false, so the row keeps its
	 * normal style.
	 */
	private boolean check_film_postNameFix(int position, int target_index_type_archive_files){ 
		boolean allow_postFixName = false;
		try{
			String cur_postFixName = MyU.get_postFixName_from_filename(Vars.films[position], "");
            String target_film_postNameFix = MyU.get_avi_postNameFix_from_index_type(target_index_type_archive_files);
			allow_postFixName = MyU.check_allow_postFixName(this, cur_postFixName, target_film_postNameFix);
		}catch (Exception e){}
	    return allow_postFixName;
	}

	/**
	 * Returns null when Vars.films_ext is missing or shorter than the position.
	 */
	private String check_film_ext(int position){
		String res = null;
		try{
	    	res = MyU.extract_file_ext(Vars.films_ext[position]);
		}catch (Exception ignored){}
		return res;
	}
	
    Button id_spravka, mtitle_archive;
    Button close_Button;
	
	
	final Runnable Runnable_after_dialog_camera = new Runnable() {
		   public void run() {
			   after_dialog_camera();
		   }
		} ;		
	/**
	 * Every path out of the camera step ends here, so the list loads once a camera has been chosen
	 * or skipped.
	 */
	private void after_dialog_camera(){
		do_prep_films();
	}		
	final Runnable invoke_menu_camera_proc    = new Runnable() {
		   public void run() {
			   invoke_menu_camera();
		   }
		} ;	
	private void invoke_menu_camera(){
		dialog_select_camera.show(this, Runnable_after_dialog_camera, -1);
	}		
	/**
	 * Log files skip camera choice. A local archive with more than one camera channel posts the
	 * picker, which runs after onResume returns and gets Runnable_after_dialog_camera to continue
	 * with; otherwise camera 0 is chosen and the list loads at once.
	 */
	private void show_camera_select_if_Can(){
		boolean abort_select_camera = (Vars.archive_file_index == 5);
		if(abort_select_camera){
			after_dialog_camera();
		}else{
			 
			int all_avail_archive_canals = dialog_select_camera.amount_avail_archive_canals(this);
			boolean can_menu_camera = ((Vars.Archive_Mode == 0) && (all_avail_archive_canals > 1));
			if(can_menu_camera){
			  mHandler.post(invoke_menu_camera_proc);
			}else{
			  Vars.selected_camera_index = 0;
			  after_dialog_camera();
			}
		}
	}
    
    private void show_limitation_free_version(){
    }
    
	/**
	 * Stores the current kind's folder in Vars.My_folder_to_show before handing it on.
	 */
	private void show_dir(){
		String folder = MyU.get_core_path_films(this, Vars.archive_file_index);
		String res = folder;
		folder.endsWith("/");
		Vars.My_folder_to_show = res;
		show_directory(res);
	}
	
	private void show_directory(String folder){
	}
	
	/**
	 * Asks for openable video content in the folder, pinning a fixed file-manager package when
	 * MyU.whatsappInstalledOrNot reports it; without it any matching app may answer.
	 */
	private void show_directory2222(String folder){
		File file = new File(folder);
		Uri address = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setDataAndType(address, "video/*");
		String broser = "org.openintents.filemanager";
		if(MyU.whatsappInstalledOrNot(this, broser) != null){
			intent.setPackage(broser);
		}
		startActivity(intent);
	}
	
	/**
	 * If no app handles the request, the failure is swallowed.
	 */
	private void show_directory2(String folder){
		File file = new File(folder);
		Uri address = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, address);
		intent.setDataAndType(Uri.fromFile(file), "*/*");
		try{
			startActivity(intent);
		}catch(Exception ignored){}
	}

private void hdd_Info(){
        Start it = Start.it;
    	// Passes the "oper_hdd_info" operation to Start.submit with no handler or follow-up
    	// actions.
    	Start.submit(this, "oper_hdd_info", null, null, null, null, null);
}

/**
 * Runs on the main thread, posted by the timer; it reloads only while check_can_use_timer allows
 * it.
 */
final Runnable check_new_films_runn = new Runnable() {
	   public void run() {
		   boolean can_continue = check_can_use_timer();
		   if(can_continue){
			   do_prep_films();
		   }
	   }
	} ;	

final Runnable prep_films = new Runnable() {
	   public void run() {
		   do_prep_films();
	   }
	} ;	

/**
 * Period is 4 × 1000 = 4000 ms and the first run fires at once, with delay 0. TimerTask runs on
 * the Timer's own thread, so it only posts to mHandler. Starting twice keeps the first timer;
 * stopping cancels it and clears the field so a later start can create a new one.
 */
public void start_stop_timer_dog(boolean yes_start){
	try {
		int timer_dog_sec = 4;  // секунды		
		if (yes_start) {
			if (timer_dog == null) {
				timer_dog = new Timer();
				int interval_timer = 1000 * timer_dog_sec;
				timer_dog.scheduleAtFixedRate(new TimerTask() {
					public void run() {
						mHandler.post(check_new_films_runn);								
					}
				}, 0, interval_timer);
			}
		} else {
			if (timer_dog != null) {
				timer_dog.cancel();
				timer_dog = null;
			}
		}
	} catch (Exception ignored) {}
}

	/**
	 * Posted by Call_player, so player selection runs 30 ms after the click or dialog that asked
	 * for it.
	 */
	final Runnable delayed_play = new Runnable() {
		   public void run() {
			   do_Call_player();
		   }
		} ;		
	/**
	 * Wraps get_palyer_name so it can be posted to a handler.
	 */
	final Runnable get_palyer_name_runn = new Runnable() {
		   public void run() {
			   get_palyer_name();
		   }
		} ;

}
