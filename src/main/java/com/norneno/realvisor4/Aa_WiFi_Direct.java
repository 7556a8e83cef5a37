/*
 * Activity that lists the Wi-Fi Direct peers held by the shared alarm object's wifi_direct and
 * lets the user search, pick one, connect or disconnect through one button. The button's label and
 * action follow the state. update_controls is the single refresh point: it redraws the button, the
 * message texts and the progress bar, and rebuilds the peer list. last_selected_index is shared by
 * the click handler, the row adapter and the connect step, so the highlighted row is the one that
 * gets connected. A Timer fills the progress bar through mHandler, and the pause, resume and
 * destroy hooks toggle wifi_direct's silent flag.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Vars;

import java.util.Timer;
import java.util.TimerTask;

public class Aa_WiFi_Direct extends Activity {

	/**
	 * Static handle to the live instance; before_Destroy clears it only if it still points here.
	 */
	public static Aa_WiFi_Direct  it=null;
	/**
	 * Borrowed from Start.it in on_create; stays null when Start.it or its alarmObj is missing,
	 * and then nothing else is initialised.
	 */
	AlarmClass alarmObj = null; // =Start.it. alarmObj
	
	Button     id_connect = null;
	TextView   id_title_wifi_direct = null;
	TextView   id_message_wifi_direct = null;
	TextView   id_about_wifi_direct = null;
	
	
	ListView   myListView = null;
	
	/**
	 * Row labels and MAC addresses are filled in the same loop, so index i in both arrays is the
	 * same peer.
	 */
	String [] devList = null;
	String [] macArr = null;
	
	boolean no_peer_detected = false;
	
	/**
	 * -1 means no row chosen yet. do_set_adapter resets it, then sets it to the saved MAC's row,
	 * or 0.
	 */
	int last_selected_index = -1;

	ProgressBar m_progressBar = null;

	/**
	 * Created during Activity construction on the main thread, so posts from the timer thread run
	 * on the UI thread, where views may be touched.
	 */
	final Handler mHandler = new Handler();

	private Timer   timer_waite=null;
	long   starttime=0;
	/**
	 * Written by the timer thread and read by mUpdateResults on the UI thread.
	 */
	int    percent_done=0;
	
	AppAdapter aa = null;

	/**
	 * Applies the latest percent_done. It is posted through mHandler because a TimerTask may not
	 * touch views directly.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			m_progressBar.setProgress(percent_done);
		}
	};
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		it = this;
		
		try {
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
		   getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {}
		
		
		setContentView(MyU.gl(this, "activity_wi_fi_"));

		this.setFinishOnTouchOutside(false);
		Start.add_overView_notification_bottom(this, false);

		

		id_title_wifi_direct = (TextView) MyU.gv(this, "id_title_wifi_direct");
		id_title_wifi_direct.setTextColor(Color.LTGRAY);
		
		id_about_wifi_direct = (TextView) MyU.gv(this, "id_about_wifi_direct");
		id_about_wifi_direct.setTextColor(Color.WHITE);
		
		id_message_wifi_direct = (TextView) MyU.gv(this, "id_message_wifi_direct");
		id_message_wifi_direct.setTextColor(Color.WHITE);

		myListView = (ListView) MyU.gv( this,"myListView");
		myListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// A tap only records the position. refresh_list then makes the list rebind its rows, so
		// the adapter repaints the new row green.
		AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				last_selected_index = position;
				refresh_list();
			}
		};
		myListView.setOnItemClickListener(itemListener);
		
		
		m_progressBar = (ProgressBar) MyU.gv(this, "ex_progress_bar");
		

		
		id_connect = (Button) MyU.gv( this,"id_connect");
		id_connect.setTextColor(Color.WHITE);

		
		Button id_wifi_settings = (Button) MyU.gv( this,"id_wifi_settings");
		id_wifi_settings.setTextColor(Color.BLACK);
		// Opens the system settings screen, where the user can turn on Wi-Fi and Wi-Fi Direct.
		id_wifi_settings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {                    MyU.Run_settings_smartphone(it, android.provider.Settings.ACTION_SETTINGS);
			}
		});
		
		
		Button id_settings = (Button) MyU.gv( this,"id_settings");
		id_settings.setTextColor(Color.BLACK);
 		
		Button id_cancel = (Button) MyU.gv( this,"id_cancel");
		id_cancel.setTextColor(Color.BLACK);
		id_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				finish();
				}
			});

		
		id_settings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyU.Call_page(Aa_WiFi_Direct.this, Pref_clients.class, null, null, null);
				finish();
			}
		});

		
		// Initial listener; update_controls replaces it with a state-dependent one on every
		// refresh.
		id_connect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				connect_to_Peer();
			}
		});

		
        // Runs after every view is looked up, because update_controls writes to those views.
        on_create();
	}
	
	/**
	 * update_controls(0, null) returns true only when Wi-Fi Direct is on and no peers are known,
	 * so a search starts only in that case. Any exception, including a missing alarm object, is
	 * swallowed and leaves the screen unpopulated.
	 */
	public void on_create() {
		try {
			if (Start.it != null) {
				alarmObj = Start.it.alarmObj; // =Start.it. alarmObj

				if (alarmObj != null) {
					set_silent_flag(false);
					
					boolean can_searchForPeers = update_controls(0, null);

					if (can_searchForPeers) {					
						start_searchForPeers();
					}
				}
			}
		} catch (Exception e) {}
			
	}


	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MyU.gmenu(this, "wi_fi_"), menu);
		return true;
	}

	/**
	 * Stores the chosen peer's MAC both in Vars and in preferences, so do_set_adapter can reselect
	 * that peer next time through check_selection_by_mac_addr.
	 */
	private void save_mac_addr_to_pref() {
		try {
			// macArr holds one MAC per peer, so an index inside the array points at a peer.
			if (last_selected_index < macArr.length) {
				Vars.mac_addr_of_wifi_direct = macArr[last_selected_index];
			}
			
			MyU.Save_preferences("mac_addr_of_wifi_direct", Vars.mac_addr_of_wifi_direct);
		} catch (Exception e) {}
	}
	

	///////////////
	private void connect_to_Peer() {
		try {
			Vars.was_pressed_client_wifi_direct = true;

			// With no selection (-1), the first peer (index 0) is used.
			int ind_device = (last_selected_index < 0) ? 0 : (int) last_selected_index;

			alarmObj.wifi_direct.connect_to_wifi_direct(ind_device);
			
			save_mac_addr_to_pref();  // set Vars.mac_addr_of_wifi_direct + save 

		} catch (Exception e) {
			Vars.was_pressed_client_wifi_direct = false;
		}

		run__progressBar();
	}
	
	
	/**
	 * Clears the silent flag before searching, so wifi_direct is not left silent while this screen
	 * waits for results.
	 */
	private void start_searchForPeers() {
		try {
			set_silent_flag(false);
			alarmObj.wifi_direct.searchForPeers(true);
		} catch (Exception e) {}
	}
	
	
	/**
	 * Resets the bar to 0 and restarts the timer, which refills it.
	 */
	private void run__progressBar() {
		if (m_progressBar != null) {
			m_progressBar.setProgress(0);
			m_progressBar.setVisibility(View.VISIBLE);
		}
		start_stop_timer(true);
	}
	
	private void set_silent_flag(boolean silent_flag) {
		try {
			if (alarmObj != null && alarmObj.wifi_direct != null) {
				alarmObj.wifi_direct.set_silent_flag(silent_flag);
			}
		} catch (Exception e) {}
	}
	
	
	/**
	 * Stops the timer first, so no queued tick can overwrite the full 100 shown after it.
	 */
	private void stop__progressBar() {
		start_stop_timer(false);
		if (m_progressBar != null) {
			m_progressBar.setProgress(100);
		}
	}
	
	
	
	/**
	 * Sets wifi_direct silent while the screen is hidden; onResume clears the flag again.
	 */
	@Override
	public void onPause() {
		set_silent_flag(true);
		super.onPause();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		on_Resume();
	}


    @Override
    public void onDestroy(){
    	before_Destroy();
        super.onDestroy();
    } 
	
	
	private void on_Resume() {		
		set_silent_flag(false);
	}

	private void before_Destroy() {
		
		set_silent_flag(true);
		start_stop_timer(false);
		
		// Another instance may have been created meanwhile; only our own reference is cleared, so
		// the newer one's stays.
		if (this == it) {
			it = null;
		}
	}
	

	
	
	
	/**
	 * Rebuilds both arrays from wifi_direct.peers and sets a new AppAdapter. The selection becomes
	 * the first peer whose MAC matches the saved one, or row 0 if none matches. For example, with
	 * peers [A, B] and saved MAC equal to B's, last_selected_index ends at 1.
	 */
	private void do_set_adapter() {

		try {		
			System.gc();
			
			last_selected_index = -1;
			
			if (alarmObj.wifi_direct != null) {
				// Arrays are sized to the peer count, so every slot is a list row for one peer.
				int len = alarmObj.wifi_direct.peers.size();
				devList = new String[len];
				macArr  = new String[len];
				int i=0;
				
				for (WifiP2pDevice s : alarmObj.wifi_direct.peers) {
					// Each row shows the corrected model name followed by the MAC in brackets.
					String s2 = "   [" + s.deviceAddress + "]";
					
					String my_dev_name = MyU.correct_dev_model(s.deviceName);
					
					String st = my_dev_name + s2;
					devList[i] = st;
					macArr[i]  =  s.deviceAddress;
					
					
					check_selection_by_mac_addr(i);
					i++;
				}

				if (last_selected_index == -1) {
					last_selected_index = 0;
				}

				aa = new AppAdapter(devList);
				myListView.setAdapter(aa);
			}
		} catch (Exception e) { 
		}
	}
	
	
	/**
	 * Each row's checked state is re-set to its current value. A setItemChecked call in a choice
	 * mode asks the list to lay out again, so bindView repaints rows against the new
	 * last_selected_index.
	 */
	private void refresh_list() {
		try {
			for (int i = 0; i < devList.length; i++) {
				boolean yes_checked = myListView.isItemChecked(i);
				myListView.setItemChecked(i, yes_checked);
			}
		} catch (Exception e) {}
	}

	/**
	 * Claims the row only while nothing is selected yet, so the first MAC match wins and later
	 * duplicates are ignored. The comparison ignores case.
	 */
	private boolean check_selection_by_mac_addr(int position) {
		boolean res = false;
		try {
			if (last_selected_index == -1 && macArr[position].equalsIgnoreCase(Vars.mac_addr_of_wifi_direct)) {
				last_selected_index = position;
			res = true;
			}
		} catch (Exception e) {}
		return res;
	}
	

	/**
	 * Passing true cancels any running timer before starting a new one, so only one timer ever
	 * updates the bar.
	 */
	private void start_stop_timer(boolean yes_start) {
		try {
			if (yes_start) {
				if (timer_waite != null) {
					timer_waite.cancel();
					timer_waite = null;
				}
				
				starttime = System.currentTimeMillis();
				
				timer_waite = new Timer();
				// Every 500 ms the elapsed time becomes a percent of the search period. For a 10 s
				// period, 4500 ms gives 100*4500/10000 = 45. At 9900 ms the value is 99, which
				// restarts the cycle from 0 at the current tick.
				timer_waite.scheduleAtFixedRate(new TimerTask() {
					public void run() {
						long cur_tick = System.currentTimeMillis();
						long millis = cur_tick - starttime;
						
						int waite_time_ms = Vars.period_mUpdate_searchForPeers_sec*1000;
						percent_done = (int) (100*millis/waite_time_ms);
						// restart the progress cycle when it is nearly full
						if (percent_done > 98) {
							percent_done = 0;
							starttime    = cur_tick;
						}
						
						mHandler.post(mUpdateResults);
					}
				}, 0, 500); 
				
			} else {
				if (timer_waite != null) {
					timer_waite.cancel();
					timer_waite = null;
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Returns text only when Wi-Fi Direct is off or no peers are known. Otherwise it returns an
	 * empty string, and the message view is hidden in that state.
	 */
	private String get_cur_message() {
		String res = "";
		if (!alarmObj.wifi_direct.Wifi_Direct_is_enabled) {
			res = MyU.gs(this, "mess_Wifi_Direct_no_enabled");
		} else if (alarmObj.wifi_direct.peers.size() == 0) {
			res = MyU.gs(this, "mess_Wifi_Direct_need_search");
		}
		return res;
	}
	

	
	/**
	 * The base text follows the connection state. During a running operation (callback_flag 2), it
	 * is replaced by searching, connecting or disconnecting text chosen from the peer count and
	 * connection state.
	 */
	private String get_cur_message_about(int callback_flag) {
		String res = "";
		
		try {
			if (alarmObj.wifi_direct.ok_connected) {
				res = MyU.gs(this, "mess_Wifi_Direct_ok_connected");
			} else if (alarmObj.wifi_direct.now_connecting_to_peer) {
				res = MyU.gs(this, "run_connect_peears_wifi_direct");
			} else {
				res = MyU.gs(this, "about_wifi_direct");
			}
			
			
			if (callback_flag == 2) {
				if (alarmObj.wifi_direct.peers.size() == 0) {
					res = MyU.gs(this, "run_searching_peears_wifi_direct");
				} else {
					if (!alarmObj.wifi_direct.ok_connected) {
						res = MyU.gs(this, "run_connect_peears_wifi_direct");
					} else {
						res = MyU.gs(this, "run_disconnect_peears_wifi_direct");
					}
				}
			}
			
		} catch (Exception e) {}
		
		return res;
	}
	


	
	
	
	/**
	 * callback_flag 1 stops the progress bar and 2 starts it; any other value leaves it as is. The
	 * button has four states: Wi-Fi Direct off opens settings, no peers searches (brown), peers
	 * but not connected connects (green), and connected disconnects (red). It returns true only in
	 * the no-peers case. alarmObj must be non-null, since it is dereferenced at once. A non-null
	 * out_ip_addr is appended to the about text.
	 */
	public boolean update_controls(int callback_flag, String out_ip_addr) {
		boolean res = false;
		
		if (alarmObj.wifi_direct == null) {
			return res;
		}
		
		
		if (callback_flag == 1) {
			stop__progressBar();
		}

		if (callback_flag == 2) {
			run__progressBar();
		}

		id_connect.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_green")));

		
		String title;
		
		if (!alarmObj.wifi_direct.Wifi_Direct_is_enabled) {
			title = MyU.gs(this, "turn_on_wifi");
		} else {
			if (alarmObj.wifi_direct.peers.size() == 0) {
				title = MyU.gs(this, "refresh_wifi_direc");
				id_connect.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_brown")));
				res = true;
			} else if (!alarmObj.wifi_direct.ok_connected) {
				title = MyU.gs(this, "connect_to_another_wifi_direct");
			} else {
				title = MyU.gs(this, "disconnect_wifi_direct");
				id_connect.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_red")));
			}
		}
		
		
		
		id_connect.setText(title);

		// The listener re-checks the state at click time instead of using the title chosen above,
		// so it follows any change since the last refresh.
		id_connect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!alarmObj.wifi_direct.Wifi_Direct_is_enabled) {
					MyU.Run_settings_smartphone(Aa_WiFi_Direct.it, android.provider.Settings.ACTION_SETTINGS);
				} else {
					if (alarmObj.wifi_direct.peers.size() == 0) {
						start_searchForPeers();
					} else {
						if (!alarmObj.wifi_direct.ok_connected) {
							connect_to_Peer();
						} else {
							alarmObj.disconnect_Peer();
						}
					}
				}
			}

		});

		
		no_peer_detected = alarmObj.wifi_direct.peers.size() == 0;
		
		
	    int vis;
	    
	    // The hint message and the about text with its progress bar are shown alternately,
	    // depending on whether peers exist. During flag 2 both about text and bar stay visible
	    // even with no peers, so search progress shows.
	    vis = no_peer_detected ?  View.VISIBLE : View.INVISIBLE;
	    id_message_wifi_direct.setVisibility(vis);
	    
	    vis = no_peer_detected ?  View.INVISIBLE : View.VISIBLE;
	    if (callback_flag == 2) {
	    	vis = View.VISIBLE;
	    }
	    id_about_wifi_direct.setVisibility(vis);
	    m_progressBar.setVisibility(vis);
	    
	    
		//////////////// refresh labels ///////////////////
		
	    String s_mess = get_cur_message();
		
		id_message_wifi_direct.setText(s_mess);
		
		
		s_mess = get_cur_message_about(callback_flag);
		if (out_ip_addr != null) {
			s_mess += "\n" +  "IP = " + out_ip_addr;
		}
			
		id_about_wifi_direct.setText(s_mess);
		
		
		
	    // Runs last, so the list matches the peer set the labels were computed from.
	    do_set_adapter();

		return res;
	}

	

	/**
	 * Renders one row per peer, painting the row at last_selected_index green and all others
	 * white.
	 */
	class AppAdapter extends ArrayAdapter<String> {
		int color;
		
		int fsize_DEFAULT = 16;
		int fsize         = fsize_DEFAULT;

		///////////////// 
		AppAdapter(String[] devlist) {
			super(Aa_WiFi_Direct.this, MyU.gl(Aa_WiFi_Direct.this, "row_wifi"), devlist);

		}



		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = newView(parent);
			}

			bindView(position, convertView);
			return (convertView);
		}

		private View newView(ViewGroup parent) {
			return (Aa_WiFi_Direct.this.getLayoutInflater().inflate(MyU.gl(Aa_WiFi_Direct.this, "row_wifi"), parent, false));
		}

		private void bindView(int position, View row) {
			TextView    label      = (TextView) MyU.gv(row, Aa_WiFi_Direct.this,"label_name");
			RelativeLayout Layout_wifi = (RelativeLayout) MyU.gv(row, Aa_WiFi_Direct.this, "Layout_wifi");
		
			
			
			label.setText(getItem(position));
			
			
			boolean yes_select_fon = last_selected_index == position;

			color = Color.WHITE;
			
			if (yes_select_fon) {
				color = Color.GREEN;
			} 
			
			
			label.setTextColor(color);
			
			
		}

	}
	
	/**
	 * Shows the toast at the top-left corner of the screen, using the application context.
	 */
	public void Show_toast(String text, int duration){
		
		Context context = getApplicationContext();

 		Toast toast = Toast.makeText(context, text, duration);
 		
 		toast.setGravity(Gravity.TOP|Gravity.LEFT, 0, 0);
 		toast.show();
	}
}
