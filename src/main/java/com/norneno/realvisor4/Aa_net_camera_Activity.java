/*
 * Lets the user set the RTSP URL and camera type for the network camera slot chosen by
 * Vars.cur_number_net_camera, and test-play the resulting stream. It edits the DVR instead when
 * the launching intent's data string equals the "data_what_dvr_cam" resource string. Edits in the
 * URL field are written straight into Vars and pushed to the alarm object, and setcontrols refills
 * the controls from Vars on every resume, so a choice made on the type-picker page shows up on
 * return. Alongside this, a repeating network scan through ConnDeviceMonitor fills the static
 * all_ip_arr, redraws the address line and buttons, and posts the next scan 4 seconds later until
 * the activity is destroyed. The address used is the fixed one from Vars when there is one,
 * otherwise the scanned entry at Vars.cur_index_of_ip_addr_cam.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norneno.c.Vars;
import com.talmefen.ffmpeg.ConnDeviceMonitor;

import java.util.Arrays;
import java.util.Comparator;

public class Aa_net_camera_Activity extends Activity {

	public static boolean was_changed = false; // изменился ли индекс сетевой
												// камеры во время работы этой
												// Activity

	// -------------------- LOCAL -------------------
	public static String[] all_ip_arr = null;

	/**
	 * play_rtsp uses it as the host; it stays empty until show_cur_whatip sees at least one
	 * address.
	 */
	String hit_ip_addr = ""; // актуальный на данный момент Ip адрес(в том числе вручную введенный)

	Button what_ipcam_summary = null;

	EditText name_rtsp = null;
	Button id_predef_ipcam = null;
	Button all_what_ipcam = null;
	Button id_test = null;
	TextView cur_whatip = null;

	/**
	 * Shared by the scan callback and the delayed restart, so onDestroy can remove both from this
	 * one queue.
	 */
	public final Handler mHandler = new Handler();
	String st_data_from_intent = null;

	/**
	 * Counts scans; only the first one shows the "check_ip_connections" toast.
	 */
	int i_pass = 0;
	boolean old_no_ip_addr = true;
	boolean Vars_yes_active__dvr_page = false; // это страница для DVR?

	// ---------------------
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyU.gl(this, "activity_aa_net_camera"));
		Start.add_overView_notification_bottom(this, false);
		do {
			Can_finish_outside(true);
			Vars_yes_active__dvr_page = false; // это страница для DVR?
			{
				// Any other data string, or none, leaves the page in camera mode.
				Intent i = this.getIntent();
				if (i != null) {
					st_data_from_intent = i.getDataString();
					if (st_data_from_intent != null) {
						String st_dvr = MyU.gs(this, "data_what_dvr_cam");
						if (st_dvr.equalsIgnoreCase(st_data_from_intent)) {
							Vars_yes_active__dvr_page = true;
						}
					}
				}
			}
			if (Vars_yes_active__dvr_page) {
				Vars.cur_number_net_camera = -10; // признак что редактируется
													// DVR

				this.setTitle(MyU.gs(this, "what_dvr_cam2"));
			}

			// Reset so that a later check sees only a type change made during this visit; the
			// summary button resets it again before opening the picker.
			Aa_net_camera_Activity.was_changed = false;

			TextView id_whatip = (TextView) MyU.gv(this, "id_whatip");
			if (id_whatip != null) {
				id_whatip.setTextColor(Color.BLACK);
				if (Vars_yes_active__dvr_page) {
					id_whatip.setText(MyU.gs(this, "what_dvr_type"));
				}
			}
			what_ipcam_summary = (Button) MyU.gv(this, "id_what_ipcam");
			if (what_ipcam_summary != null) {
				what_ipcam_summary.setTextColor(Color.WHITE);
				what_ipcam_summary
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Aa_net_camera_Activity.was_changed = false;
								Can_finish_outside(true);

								// The picker saves its choice into Vars and may set was_changed;
								// onResume then redraws this page from Vars.
								MyU.Call_page(Aa_net_camera_Activity.this,
										Aa_net_camera_Activity_what_ipcam.class,
										null, null, null
										);
							}
						});
			}

			//HELP
			Button help_button;
			if ((help_button = (Button) MyU.gv(this, "help_button"))!=null){
				help_button.setTextColor(Color.BLACK);
				help_button.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Can_finish_outside(true);
						do_help();
					}
				});
			}

			
			all_what_ipcam = (Button) MyU.gv(this, "all_what_ipcam");
			if (all_what_ipcam != null) {
				all_what_ipcam.setTextColor(Color.BLACK);
				all_what_ipcam.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Can_finish_outside(true);
						MyU.Call_page(Aa_net_camera_Activity.this,
								Aa_detected_ip_Activity.class, null, null, null);
					}
				});
			}
			id_test = (Button) MyU.gv(this, "id_test");
			if (id_test != null) {
				id_test.setTextColor(Color.BLACK);
				id_test.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Test playback needs hit_ip_addr, so show_cur_whatip enables this button
						// only while at least one address is known.
						Can_finish_outside(false);
						play_rtsp();
					}
				});
			}
			cur_whatip = (TextView) MyU.gv(this, "cur_whatip");
			if (cur_whatip != null) {
				cur_whatip.setTextColor(Color.BLACK);
			}
			// On the DVR page the layout's cancel button opens the DVR options page; in camera
			// mode it just closes this page.
			id_predef_ipcam = (Button) MyU.gv(this, "id_cancel");
			if (id_predef_ipcam != null) {
				id_predef_ipcam.setTextColor(Color.BLACK);
				if (Vars_yes_active__dvr_page) {
					id_predef_ipcam.setText(MyU.gs(this, "what_dvr_OPTIONS"));
				}
				id_predef_ipcam.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						if (Vars_yes_active__dvr_page) {
							MyU.Call_page(Aa_net_camera_Activity.this,
									Aa_net_camera_options.class, null, null,
									null);
						} else {
							when_finish();
						}
					}
				});
			}
			TextView id_what_rtsp = (TextView) MyU.gv(this, "id_what_rtsp");
			if (id_what_rtsp != null) {
				id_what_rtsp.setTextColor(Color.BLACK);
				if (Vars_yes_active__dvr_page) {
					id_what_rtsp.setText(MyU.gs(this, "dvr_url_rtsp"));
				}
			}

			name_rtsp = (EditText) MyU.gv(this, "name_rtsp");
			if (name_rtsp != null) {
				name_rtsp.setTextColor(Color.BLACK);
				// Returning false leaves the key to the field's normal handling; the text it has
				// at this point is still written through.
				name_rtsp.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						Aa_net_camera_Activity.this.Can_finish_outside(true);
						when_key_pressed(); // заносим изменения в url
						return false;
					}
				});
				name_rtsp.addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Only the user's typing is stored; the URL that setcontrols puts in is not.
						if (name_rtsp.isEnabled() && name_rtsp.hasFocus()) {
							when_key_pressed(); // заносим изменения в url
						}
					}
				});
			}

		} while (false);
		
		// Starts the first scan; every later one is chained from Show_ConnectedDevice.
		start_stop_all_ipaddr(true);
		
		
	}// OnCreate

	private void when_finish() {
		Can_finish_outside(true);
		this.finish();
	}

	private void Can_finish_outside(boolean can_finish_outside) {
	}

	private void setup_rtsp_player() {
		HelpActivity.update_app(Aa_net_camera_Activity.this,
				("oper_load_HDplayer_app"));

	}

	/**
	 * Writes the field text to the Vars slot picked by cur_number_net_camera minus one. For
	 * example, -10 gives -11, the DVR URL; 0 gives -1, the single camera URL; 3 gives 2, entry 2
	 * of the manual URL array. In every case the alarm object is then told to reload the manual
	 * URLs.
	 */
	private void when_key_pressed() {
		String new_stroka = name_rtsp.getText().toString();
		int row_cam_index = Vars.cur_number_net_camera - 1;
		do {
			if (row_cam_index < 0) {
				if (row_cam_index <= -10) {
					Vars.dvr_url_rtsp = new_stroka;
				} else {
					Vars.camera_url_rtsp = new_stroka;
				}

			} else {
				Vars.url_rtsp_netcam_when_manual_arr[row_cam_index] = new_stroka;
			}
			Start.it.alarmObj.update_url_rtsp_netcam_when_manual_arr();
		} while (false);

	}

	/**
	 * Redraws the type summary, the URL field and the address line from Vars; new_val is not read.
	 * The URL field is editable only for type index 0. If parsing the type throws, the summary is
	 * left empty.
	 */
	private void setcontrols(String new_val, String s_new_index) {

		int what_netcam_index = get_what_netcam_index(this, s_new_index);
		boolean is_enabled_name_rtsp= (what_netcam_index==0);
		// ------------------------ what_ipcam_summary
		do {
			String what_ipcam = ""; // по умолчанию ничего не пишем
			try {
				String[] parsel = MyU.do_parsing_rtsp(what_netcam_index,
						Vars.cur_number_net_camera);
				what_ipcam = parsel[0];
			} catch (Exception e) {
			}
			what_ipcam_summary.setText((what_ipcam));
		} while (false);
		// -------------------------------
		name_rtsp.setEnabled(is_enabled_name_rtsp);

		do {
			int row_cam_index = Vars.cur_number_net_camera - 1;
			String RTSP_URL = MyU.get_RTSP_URL(row_cam_index,
					Vars.cur_number_net_camera);
			// Set after setEnabled, so for a type other than 0 the field is already disabled when
			// its text changes.
			name_rtsp.setText(RTSP_URL);
		} while (false);

		show_cur_whatip();

	}

	// ----------------------------------------- Lifecycle
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on first display and on every return from the picker or the detected-address page,
		// redrawing from whatever they changed in Vars.
		setcontrols(null, null);

	}

	/**
	 * Set in onDestroy so that a Show_ConnectedDevice call arriving later does not post another
	 * scan.
	 */
	boolean yes_destroyed = false;

	@Override
	public void onDestroy() {
		yes_destroyed = true;
		Vars.cur_number_net_camera = 0; // при 0 считается, что редактирование
										// закончено
		start_stop_all_ipaddr(false);
		super.onDestroy();

		
		
	}

	// ---------------------  НАЧАЛО КОД НАЙДИ ВСЕ IP КАМЕРЫ ----------------------
	final Runnable runn_ConnectedDevice = new Runnable() {
		public void run() { // this will be running on the MainThread.
			Show_ConnectedDevice();
		}; // run
	}; // new Runnable

	final Runnable runn_getListOfConnectedDevice = new Runnable() {
		public void run() { // this will be running on the MainThread.
			start_stop_all_ipaddr(true);
		}; // run
	}; // new Runnable

	/**
	 * Passing false cancels both queued runnables. Passing true starts one scan and hands
	 * runn_ConnectedDevice to it together with mHandler. When a fixed address is configured, it is
	 * added to ConnDeviceMonitor.White_ip_List and use_linux_ping is set for that scan.
	 */
	private void start_stop_all_ipaddr(boolean yes_start) {
		do {
			if (!yes_start) {
				mHandler.removeCallbacks(runn_ConnectedDevice);
				mHandler.removeCallbacks(runn_getListOfConnectedDevice);
				break;
			}

			if (i_pass == 0) {
				String text = MyU.gs(this, "check_ip_connections");
				MyU.Show_toast(this, (text), -1);
			}
			i_pass++;
			ConnDeviceMonitor.create_arrayList();

			boolean use_linux_ping = false;
			String my_fixed_ip_addr = Get_fixed_ip_addr();
			if (my_fixed_ip_addr != null) {
				ConnDeviceMonitor.change_list(ConnDeviceMonitor.White_ip_List,my_fixed_ip_addr, 1);
				use_linux_ping = true;
			}
			ConnDeviceMonitor.getListOfConnectedDevice(mHandler,
					runn_ConnectedDevice, use_linux_ping);
		} while (false);
	}

	/**
	 * Builds all_ip_arr from ConnDeviceMonitor.ipList and drops each entry for which
	 * MyU.check_last_number_of_addr_is(ip, "1") is true. The rest are sorted as plain strings, so
	 * an address ending in .10 comes before one ending in .9. It then posts the next scan for 4000
	 * ms later, redraws the address line and refreshes Aa_detected_ip_Activity if one is open. Any
	 * exception drops the whole update, including the next scan.
	 */
	private void Show_ConnectedDevice() {
		try {
			// CALL BACK --- ipList ready here
			int num_all_ip = ConnDeviceMonitor.ipList.size();

			  // Sized for the case where every entry is kept; j counts the entries actually kept.
			  String[] ip_arr = new String[num_all_ip]; 
			  int j = 0;
			  for (int i = 0; i < num_all_ip; i++) { String ip =
					  ConnDeviceMonitor.ipList.get(i);
					  
					  boolean zapret_ip =
					  MyU.check_last_number_of_addr_is(ip, "1");
					  
					  if (!zapret_ip) { ip_arr[j] = ip; j++; }
			  }//

			 int num_legal_ip = j;
			 all_ip_arr = new String[num_legal_ip];
			 for (int i = 0; i < num_legal_ip; i++) { 
				 all_ip_arr[i] =ip_arr[i]; 
			 }//
			if (all_ip_arr != null) {
				Arrays.sort(all_ip_arr, new Comparator<String>() {
					@Override
					public int compare(String entry1, String entry2) {
						return entry1.compareTo(entry2);
					}
				});
			}

				if (!yes_destroyed) {
					// Each finished scan schedules the next, so scans repeat every 4 seconds plus
					// the scan's own time.
					mHandler.postDelayed(runn_getListOfConnectedDevice, 4000);
				}
				
				show_cur_whatip();
				if (Aa_detected_ip_Activity.it != null) {
					Aa_detected_ip_Activity.it.refresh_list();
				}
		} catch (Exception e) {
		}

	}

	/**
	 * With no addresses, the address button shows the "no_exists_ip_cam" text and both it and the
	 * test button are disabled. Otherwise the stored index is clamped to the last entry and saved
	 * back; for example, index 5 with 3 addresses becomes 2. A fixed address replaces the list
	 * entry whether or not it is in the list. The header gets the count appended only for two or
	 * more addresses.
	 */
	private void show_cur_whatip() {
		String text = MyU.gs(this, "no_exists_ip_cam");
		String s_cur_whatip = MyU.gs(this, "all_what_ipcam");

		boolean no_ip_addr = (all_ip_arr == null);
		if (!no_ip_addr) {
			no_ip_addr = (all_ip_arr.length == 0);
		}
		if (!no_ip_addr) {

			do {

				// When a fixed address is set, this also moves Vars.cur_index_of_ip_addr_cam to
				// that address's position before the clamp below.
				String my_ip_addr = init_cur_index_of_ip_addr_cam();

				int cn_all_ip_arr = all_ip_arr.length;
				int cur_ip_index = Vars.cur_index_of_ip_addr_cam;
				if (cur_ip_index >= cn_all_ip_arr) {
					cur_ip_index = cn_all_ip_arr - 1;
				}
				Vars.cur_index_of_ip_addr_cam = cur_ip_index;
				hit_ip_addr = all_ip_arr[cur_ip_index];

				if (my_ip_addr != null) {
					hit_ip_addr = my_ip_addr;
				}
				text = hit_ip_addr;
				String add_text = (MyU.gs(this, "from"));
				if (cn_all_ip_arr > 1) {
					s_cur_whatip += ("  (" + add_text + " " + cn_all_ip_arr + ")");
				}
			} while (false);
		}
		// ====================================================
		if (all_what_ipcam != null) {
			all_what_ipcam.setText(text);
		}

		// ---- соседние ip-шники
		do {
			if (no_ip_addr) {
				break;
			}
			if (!old_no_ip_addr) {
				break;
			}
			do {

			} while (false);
		} while (false);
		old_no_ip_addr = no_ip_addr;
		// ---- end - соседние ip-шники
		boolean is_enabled = !no_ip_addr;
		if (all_what_ipcam != null) {
			all_what_ipcam.setEnabled(is_enabled);
		}
		if (id_test != null) {
			id_test.setEnabled(is_enabled);
		}

		if (cur_whatip != null) {
			cur_whatip.setText((s_cur_whatip));
		}
	}

	// --------------------- КОНЕЦ КОД НАЙДИ ВСЕ IP КАМЕРЫ ---------------

	private String Get_fixed_ip_addr() {
		// Returns the address to use instead of a scanned one. For slot index 0 and up it is that
		// slot's entry in ip_addr_netcam_when_manual_arr. For the DVR (index -11) it is the DVR
		// address unless automatic DVR addressing is on. For the single camera (index -1) it is
		// null. Any exception, such as an index past the array end, also yields null.
		String s = null; // изначальная установка - не фиксированный адрес
		String my_ip_addr = null; // блок 1
		do {
			try {
				int cam_index = Vars.cur_number_net_camera - 1;
				do {
					if (cam_index < 0) {
						do {
							if (cam_index > -10 || Vars.can_automatic_camera_dvr_address)
								break;
							my_ip_addr = Vars.camera_dvr_addr;
						} while (false);
					} else {
						my_ip_addr = Vars.ip_addr_netcam_when_manual_arr[cam_index];
					}
				} while (false);

			} catch (Exception e) {
			}
		} while (false);
		s = my_ip_addr;
		return s;
	}

	/**
	 * When a fixed address exists, sets Vars.cur_index_of_ip_addr_cam to its first
	 * case-insensitive match in all_ip_arr, or to 0 if it is absent. With no fixed address the
	 * stored index is left as it is. Returns the fixed address or null.
	 */
	private String init_cur_index_of_ip_addr_cam() {
		int res = 0;
		String my_ip_addr = Get_fixed_ip_addr(); // блок 1
		do {
			if (my_ip_addr == null) {
				break;
			}
			do {
				try {
					int num_all_ip = all_ip_arr.length;
					for (int i = 0; i < num_all_ip; i++) {
						String ip = all_ip_arr[i];
						if (ip.equalsIgnoreCase(my_ip_addr)) {
							res = i;
							break;
						}
					}
				} catch (Exception e) {
				}

			} while (false);
			Vars.cur_index_of_ip_addr_cam = res;
		} while (false);
		return my_ip_addr;
	}

	// индекс выбранного типа сетевой камеры (0 - пользовательский, и при ошибке разбора)
	public static int get_what_netcam_index(Context context, String s_new_index) {
		// The value from MyU.get_cur_netcam_index is trimmed before parsing, so " 3" gives 3; null
		// or non-numeric text keeps the initial 0.
		int what_netcam_index = 0;
		do {
			int row_cam_index = Vars.cur_number_net_camera - 1;
			String cur_netcam_index = MyU.get_cur_netcam_index(s_new_index,
					row_cam_index);
			try {
				what_netcam_index = Integer.parseInt((cur_netcam_index).trim());
				break;
			} catch (Exception e) {
			}
			break;
		} while (false);
		return what_netcam_index;
	}

	

	/**
	 * Composes the stream URL from hit_ip_addr and the field text. On the DVR page the DVR login,
	 * password and channel array are added with channel row 0; otherwise they stay null. The
	 * connecting message carries the URL on its second line, and any exception ends the test
	 * without a message.
	 */
	private void play_rtsp() {
			do {
				try {
					String ip_addr_netcam = hit_ip_addr;

					String RTSP_URL = name_rtsp.getText().toString();
					

					String login = null;
					String password = null; //параметры по умол. для тестов и dvr
					String[] canals_arr = null;
					int row_of_canals_arr=0;
					if (Vars_yes_active__dvr_page) {
						
						login = Vars.login_dvr;
						password = Vars.password_dvr;

						//берем index_canals из параметров dvr
						canals_arr = Vars.index_canals_dvr_arr;
					}

					
					do {
						String videoSource = MyU.compose_full_url(ip_addr_netcam,
								RTSP_URL, login, password, canals_arr, row_of_canals_arr);
						
						
						String mess = MyU.gs(this,
								"message_start_connect_to_all_netcams");
						mess += ("\n" + videoSource);
						AlarmClass.do_play_rtsp(this, videoSource, mess);
					} while (false);

				} catch (Exception e) {
				}

			} while (false);
	}

	private void do_help() {
		// The DVR page gets its own help page; camera mode gets the camera-type help.
		String filename = MyU.gs(this,"help_what_ip_cam");
		if (Vars_yes_active__dvr_page) {
			filename = MyU.gs(this,"help_dvr");
		}
		MyU.call_help(this, filename);
	}

}// class
