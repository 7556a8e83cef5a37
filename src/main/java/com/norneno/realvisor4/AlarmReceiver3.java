/*
 * Handles an alarm broadcast. decode_bundle first checks whether the intent is a flag message,
 * then do_reaction reloads schedule, mission and restart settings from preferences into Vars. For
 * a flag message it stops there. Otherwise it applies the no-write schedule, checks that the
 * camera service is loaded when allowed, calls MyU.set_when_camservice_is_wake and checks up to
 * two daily restart times. The restart state for each slot lives in Vars and is written back
 * through MyU.Save_int_preferences, so it carries over between broadcasts.
 */
package com.norneno.realvisor4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.norneno.c.Vars;

public class AlarmReceiver3 extends BroadcastReceiver {
	
	public void onReceiveIntent(Context context, Intent intent){
		
	}
	
	// ------------------------------------------------
	Context mcontext;
	/**
	 * True only when the current intent carried sender 2 or 3; do_reaction then returns right
	 * after reloading the settings.
	 */
	boolean flag_message = false;
	
	final boolean USE_OLD_Alg = false;
	
	private boolean decode_bundle(Intent intent){
		boolean res = false;
		
		if (intent != null){
			Bundle bundle = intent.getExtras();
			if (bundle!=null){
				int who_sender = -1;
				try {
					// Bundle.getInt yields 0 for a missing key, so such an intent is not a flag
					// message.
					who_sender = bundle.getInt("broadcast_who_sender");
				} catch (Exception ex){
					
				}
				
				int code_message = -1;
				// Sender 2 sets the service flag to 0 and sender 3 sets it to 1; any other sender
				// leaves the flag as it is.
				if (who_sender == 2){
					code_message = 0;
				} else if (who_sender == 3){
					code_message = 1;
				}
					
				if (code_message != -1){
					Vars.need_AlarmService_flag = code_message; 
					MyU.Save_int_preferences("need_AlarmService_flag", Vars.need_AlarmService_flag);
					Start it = Start.it;
					res = true;

				}

			}
			
			// ----------------------------------------
		}
		
		
		return res;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A flag message (sender 2 or 3) reloads the settings but runs no check: the checks are
		// the alarm's own tick (a stop inside the schedule window sends sender 2 again).
		flag_message = decode_bundle(intent);
		do_reaction(context);
	}
	
	private void do_reaction(Context context){
		try {
			
			mcontext = context;
			 
			Vars.myprefs = MyU.get_my_pref(context, null);
			if (Vars.myprefs != null){
				
				// Defaults when a key is missing: service flag 0, schedule off, window from 21:0
				// to 9:0, mission 0.
				Vars.need_AlarmService_flag = Vars.myprefs.getInt("need_AlarmService_flag", 0);
				
				Vars.use_raspisanie_nowrite = Vars.myprefs.getBoolean("use_raspisanie_nowrite", false);					
				Vars.from_raspisanie_nowrite = Vars.myprefs.getString("from_raspisanie_nowrite", "21:0" );
				Vars.to_raspisanie_nowrite = Vars.myprefs.getString("to_raspisanie_nowrite", "9:0");
				
				Vars.what_mission = Vars.myprefs.getInt("what_mission", 0);
				
				Vars.yes_apply_display_for_camera_preview = Vars.myprefs.getBoolean("apply_display_for_camera_preview", false);
				
				try {
					// hidden_mode is stored as a string; an unparsable value keeps the previous
					// Vars.hidden_mode.
					Vars.hidden_mode = Integer.parseInt(Vars.myprefs.getString("hidden_mode", String.valueOf(0)));
				} catch (Exception ex){
					
				}
				if (flag_message) return;
				
				// check raspisanie
				need_stop_camservice_by_raspisanie = check_need_raspisanie();				
				if (!need_stop_camservice_by_raspisanie ){	

					// The camera service is only checked while the service flag is 1 and
					// what_mission is 0.
					boolean yes_exe = 
						Vars.need_AlarmService_flag == 1 
						&&
						Vars.what_mission == 0;					
					
					if (yes_exe){
						Start it = Start.it;
						AlarmClass alamObj = AlarmService.get_alarmClass();
						AlarmService.check_camera_service_is_loaded(mcontext, alamObj);
					} 

					
				}
				
				if( !need_stop_camservice_by_raspisanie ){
					// rasp is still null here when the schedule is off, since only
					// check_need_raspisanie assigns it.
					MyU.set_when_camservice_is_wake( mcontext, rasp , false );
					int what_index_restart = 1;
					// Slot 2 is only checked when slot 1 did not call for a restart, so one
					// broadcast restarts at most once.
					if (!check_need_restart_proga(what_index_restart)) check_need_restart_proga(2);
				}
				
			}
		} catch (Exception ex){
			
		}
	}
	// ---------------------------------------------
	
	boolean need_stop_camservice_by_raspisanie = false;
	MyU.Raspisanite_t rasp = null;
	
	private boolean check_need_raspisanie(){
		boolean res = false;
		
		boolean use_raspisanie = Vars.use_raspisanie_nowrite;
		if (use_raspisanie){
			String mess_set = MyU.gs(mcontext,"alarm_po_raspisanie_started");
			String mess_canceled = MyU.gs(mcontext,"alarm_po_raspisanie_cancel" ); 
			rasp = new MyU.Raspisanite_t( mess_set, mess_canceled );
			
			String from_raspisanie = Vars.from_raspisanie_nowrite;
			String to_raspisanie   = Vars.to_raspisanie_nowrite;
			int shift_minute = 0;
			boolean is_it_use_raspisanie=
					MyU.check_stop_camservice_by_raspisanie( 
							 rasp, from_raspisanie , to_raspisanie , shift_minute );
			
			// Inside the window, set_when_camservice_is_wake is called with true. Then the Start
			// activity is finished if it exists; otherwise the camera service is stopped directly
			// with a message naming the window's end.
			if (is_it_use_raspisanie){
		
				boolean need_run_camservice = true;
				MyU.set_when_camservice_is_wake( mcontext, rasp, need_run_camservice );
				String mess = MyU.gs(mcontext, "raspisanie_to") + " " + Vars.to_raspisanie_nowrite;
				if (Start.it != null){
					Start.it.finish();
				} else {
					// here we are from alarm manager direct
					// simply close camservice
					MyU.do_stop_camservice(mcontext, mess);
				}
					
				res = true;
			}
			
			
		}
		
		return res;
	}
	
		/**
		 * Static copies of the slot being checked. Each call reloads them from Vars, so the
		 * lasting state is in Vars and the saved preferences.
		 */
		static boolean use_restart_proga = false;
		static String time_restart_proga;
		static int seconds_in_cur_day     = 0     ;
		static int time_restart_proga_incday = 0    ;
		
		static String time_restart_proga_incday_KEY ; 
		static String seconds_in_cur_day_KEY ; 
		
		private boolean check_need_restart_proga(int what_index_restart){
			
			int ret_status = 0;
			
			use_restart_proga = Vars.use_restart_proga   ;
			time_restart_proga    = Vars.time_restart_proga    ;
			seconds_in_cur_day     = Vars.seconds_in_cur_day     ;
			time_restart_proga_incday = Vars.time_restart_proga_incday    ;
			
			time_restart_proga_incday_KEY = "time_restart_proga_incday" ; 
			seconds_in_cur_day_KEY = "seconds_in_cur_day" ; 
			
			if (what_index_restart == 2){
				use_restart_proga = Vars.use_restart_proga2   ;
				time_restart_proga    = Vars.time_restart_proga2    ;
				seconds_in_cur_day     = Vars.seconds_in_cur_day2     ;
				time_restart_proga_incday = Vars.time_restart_proga_incday2    ;
				time_restart_proga_incday_KEY = "time_restart_proga_incday2" ; 
				seconds_in_cur_day_KEY = "seconds_in_cur_day2" ; 
			}
				
			
			boolean yes_do_restart_proga = use_restart_proga;
			if (!yes_do_restart_proga){
				yes_do_restart_proga = false;
			} else {
				
				try {
					MyU.Raspisanite_t rasp = new MyU.Raspisanite_t(null, null);
					
					String st_time_start = time_restart_proga;
					String st_time_finish = st_time_start;
					int inc_seconds = 0;
					// This first call, with no shift, only yields the current time in
					// rasp.t_really, which is compared below with the value stored on the previous
					// check.
					MyU.get_raspisanie_vars( rasp,
								 st_time_start,
								 st_time_finish,
								 inc_seconds);
					
					int now_seconds = (int)rasp.t_really;
					boolean yes_perexod_new_day = false;
					
					// A stored value larger than the current one, such as 86,000 against 120,
					// clears the day shift.
					yes_perexod_new_day =seconds_in_cur_day > now_seconds;
			
					// --------------------------------------------------
					if (yes_perexod_new_day){
						time_restart_proga_incday = 0;
					}
					// --------------------------------------------------
					inc_seconds = -time_restart_proga_incday*86400;
					MyU.get_raspisanie_vars( rasp,
							 st_time_start,
							 st_time_finish,
							 inc_seconds);
					
			
					// Start and finish are the same time, so this tests whether the current time
					// has reached the restart time.
					if (rasp.cur_msec >= rasp.t_finish){
						yes_do_restart_proga = true;
					} else {
						yes_do_restart_proga = false;
					}
					
					if (yes_do_restart_proga){
						time_restart_proga_incday = 2;
					}
					
					// Stored on every check, restart or not, so that the next broadcast can
					// compare against it.
					seconds_in_cur_day = now_seconds;
					
					// ---------------------------------------------
					if (what_index_restart == 1){
						Vars.time_restart_proga_incday = time_restart_proga_incday;
						Vars.seconds_in_cur_day = seconds_in_cur_day;
						MyU.Save_int_preferences("time_restart_proga_incday", Vars.time_restart_proga_incday);
						MyU.Save_int_preferences("seconds_in_cur_day" , Vars.seconds_in_cur_day);
					} else {
						Vars.time_restart_proga_incday2 = time_restart_proga_incday;
						Vars.seconds_in_cur_day2 = seconds_in_cur_day;
						MyU.Save_int_preferences("time_restart_proga_incday2", Vars.time_restart_proga_incday2);
						MyU.Save_int_preferences("seconds_in_cur_day2" , Vars.seconds_in_cur_day2);
					}
					// ---------------------------------------------

					
					if (yes_do_restart_proga) {
						// The state above is saved even when the service flag is not 1 and no
						// restart happens.
						if (Vars.need_AlarmService_flag == 1){
							restart_realvisor( mcontext );
						}
						
					}
					
				} catch (Exception ex){
					
				}
			}
			
		
			
			if (yes_do_restart_proga) {
				ret_status = 1;
			}
			
			return ret_status == 1;	
		}
			
		/**
		 * Shows a toast, then starts the service through BootUpReceiver with the settings file
		 * re-read and not as a boot start.
		 */
		public static void restart_realvisor(Context context){
			String mess = MyU.gs(context,"restart_app") + "(Alarm)";
			MyU.Show_toast(context.getApplicationContext(), mess, -1);
			boolean read_ini_file = true;
			boolean it_bootup_receiver = false;
			BootUpReceiver.do_start_service(context, read_ini_file, it_bootup_receiver);
		}
	
	
	private void show_toast(String mess){
		try {
			Context context = mcontext.getApplicationContext() ;
			if (context != null){
				Toast toast = Toast.makeText(context, mess, Toast.LENGTH_LONG);
				toast.show();
			}
			
		} catch (Exception ex){
			
		}
	}
	


}
