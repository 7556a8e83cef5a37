package com.norneno.realvisor4;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class Start extends Activity {	
	public static Start it = null;	
	
	public AlarmClass alarmObj = null;	
	public Context mcontext = null; 
	EditText ed_what_email = null;
	EditText ed_what_message = null;

	public boolean camService_runnung = false;
	Button StartButton_service = null;
	Button wifi_mode = null;
	Button free_app = null;	
	Button archive_lab = null;
	TextView t_firma = null;
	TextView t_firma_www = null;
	TextView t_mission = null;	
	ImageView im_monitor = null;
	ImageView im_mission = null;
	ImageView im_settings = null;
	
	int mcounter_animate = 0;
	boolean pause = false;
	boolean zapret_continuos_animation = false;
	final Handler mHandler = new Handler();
	final Runnable Animate_monitor = new Runnable(){
		@Override
		public void run() {
			make_animation_if_Need();
		}		
	};	
	final Runnable reopen_LAN_connection_runn = new Runnable(){
		@Override
		public void run() {
			do_reopen_LAN_connection();
		}		
	};	
	final Runnable after_open_runn = new Runnable(){
		@Override
		public void run() {
			// Skips opening the view once Start.it has been cleared.
			if(Start.it == null) return;
			Get_IP.Start_GameView_Screen(Start.this);
		}		
	};
	final Runnable invoke_MainPageActivity_w_dtc = new Runnable(){
		@Override
		public void run() {
			try{
				do_start_MainPageActivity();
			}catch(Exception e){				
			}			
		}		
	};	
	private void send_mess_to_developer_dialog(){		
		try{
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(MyU.gl(this,"send_message_dev"));
			String title = MyU.gs(this,"send_message_dev2");		
			dialog.setTitle(title);
			dialog.setCancelable(true);		
			
			TextView what_email = (TextView)MyU.gv(dialog,this,"what_email");
			if(what_email != null){
				what_email.setTextColor(Color.BLACK);
			}
			TextView what_message = (TextView)MyU.gv(dialog,this,"what_message");
			if(what_message != null){
				what_message.setTextColor(Color.BLACK);
			}			
			
			Button what_developer = (Button)MyU.gv(dialog,this,"what_developer");
			if(what_developer != null){
				what_developer.setTextColor(Color.BLACK);
				what_developer.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {		
						show_help("limit_free_version");
						dialog.cancel();
					}
				});
			}			
			ed_what_email = (EditText)MyU.gv(dialog,this,"ed_what_email");
			// These fields are dereferenced without a null check; if the layout lacks them the
			// outer catch silently drops the whole dialog.
			ed_what_email.setTextColor(Color.BLACK);
			ed_what_message = (EditText)MyU.gv(dialog,this,"ed_what_message");
			ed_what_message.setTextColor(Color.BLACK);
			
			if(Consts.FREE_VERSION){
				MyU.gs(this,"zapros_to_developer");
			}
			String st = MyU.gs(this,"what_email_dev");
			ed_what_message.setText(st);			
			
			Button command_SEND = (Button)MyU.gv(dialog,this,"command_SEND");
			if(command_SEND != null){
				command_SEND.setTextColor(Color.BLACK);
			}
			Button command_cancel = (Button)MyU.gv(dialog,this,"command_cancel");
			if(command_cancel != null){
				command_cancel.setTextColor(Color.BLACK);
				command_cancel.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {		
						dialog.cancel();
					}
				});
			}	
			command_SEND.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String mail = ed_what_email.getText().toString();
					// The text sent is only the autotest latitude and longitude; the message
					// field's contents are not included.
					String st_lat_lon = "la="+AlarmClass.Lat_autotest+"  lo="+AlarmClass.Lon_autotest;
					String text = st_lat_lon;
					// An invalid e-mail address leaves the dialog open so the user can correct it.
					if(!MyU.check_legal_mail(mail)){
						return;
					}
					if(MyU.Str_is_empty(text)){
						return;
					}
					// Closes the dialog only after a send was attempted.
					send_mess_to_developer_by_mail(text, mail);
					dialog.cancel();							
				}
			});			
			dialog.setCancelable(true);
			dialog.show();	
		}catch(Exception e){				
		}			
	}
	
	private void send_mess_to_developer_by_mail(String message, String email) {		
		// Paid builds are tagged "Paied" in the report header; free builds add nothing.
		String version = Consts.FREE_VERSION ? "" : "Paied";		
		String send_text = email+"\n"+Consts.NAME+" "+version+"   ("+Vars.DevModel+")    "+Vars.IMEI+"\n" + message;		
		// Uses it.alarmObj, so Start.it must be set when the dialog is used.
		MyU.send_file_to_mail(this, it.alarmObj, send_text, "support@mail.example", MyU.gs(this, "send_message_dev"), 599);	
		// Remembers the address under "what_email_gadget" for later sessions.
		MyU.Save_preferences("what_email_gadget", email);	
    }		

	/**
	 * Priority of help files: ndscp over usbca over locale, and check_end_s5 overrides all of
	 * them. check_usb_cam_def runs first, before the flags it may update are read.
	 */
	public static String get_help_main_file(Context mcontext){	
		MyU.check_usb_cam_def();
		String main_file = "help_main_file_full";
		if(Vars.ndscp) {main_file = "help_file_endo";}	
		else{
			if (Vars.usbca)  { main_file = "help_file_usbcam";}
			else {if(!MyU.is_rus(mcontext)){main_file = "help_file3";}}
		}		
		if(MyU.check_end_s5()){
			main_file = "help_usb_camotg_help_file";
		}
		return main_file;
	}

	/**
	 * Chooses which view pulses: the free-app button in the free version, and one of the
	 * monitor/settings images depending on which has been pressed; when ngps is set, geolocation
	 * permission alone decides between the monitor image and nothing.
	 */
	private void make_animation_if_Need() {		
		if(pause || zapret_continuos_animation){
			return;
		}
		try{	
			ImageView im = null;				
			Button butt = null;
			if(Consts.FREE_VERSION){
				butt = free_app;		
			}
			// A nonzero pressed_im_monitor means the monitor was already used, so outside ndscp
			// the settings image is animated instead, but only while it has not been pressed
			// either.
			if(Vars.pressed_im_monitor != 0){
				if(Vars.ndscp){		
					im = im_monitor;
				}else{
					if(Vars.pressed_im_settings == 0){
						im = im_settings;
					}
				}
			}else{
				im = im_monitor;				
			}
			if(Vars.ngps){
				if(MyU.can_use_geolocation(this)){
					im = im_monitor;
				}else{
					im = null;
				}
			}
			
			Animation an = set_animation("anim_web2");
			if( im != null){				
				im.startAnimation(an);				
			}		
			

			Animation an2 = set_animation("anim_web3");
			if(butt != null){				
				butt.startAnimation(an2);		
			}
		}catch(Exception e){
		}		
	}
	public Animation set_animation(String what_anim) {		
		Animation an = AnimationUtils.loadAnimation(this, MyU.ganim(this,what_anim));
		an.setAnimationListener(new Animation.AnimationListener() {						
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {	
				// Flipping between 0 and 1 on each end, so the counter alternates 0,1,0,1 across
				// consecutive animation runs.
				mcounter_animate = 1 - mcounter_animate;
				// Each finished animation schedules the next pass, so the monitor/button
				// animations loop until pause or zapret_continuos_animation makes
				// make_animation_if_Need return early.
				mHandler.post(Animate_monitor);
			}
		});
		return an;
	}	
	
	private void show_zastavka_usb(final boolean can_help, final boolean show_if_need){	
		try{
			final Dialog dialog = new Dialog(this);
			try{
				dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
			}catch(Exception e){}
			try{
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}catch(Exception e){}
			dialog.setContentView(MyU.gl(this,"zastavka_usb"));
			String title = MyU.gs(this,"title_activity_zastavka_usb");		
			dialog.setTitle(title);			
			
			TextView t_check_usb = (TextView)MyU.gv(dialog,this,"t_check_usb");
			String tit = MyU.gs(this,"t_check_usb") + " " + "\"" + Vars.DevModel + "\"";
				t_check_usb.setTextColor(Color.BLUE);
				t_check_usb.setText(tit);
				
			TextView t_otg_support = (TextView)MyU.gv(dialog,this,"t_otg_support");
			t_otg_support.setTextColor(Color.BLACK);
			TextView t_uvc_support = (TextView)MyU.gv(dialog,this,"t_uvc_support");
			t_uvc_support.setTextColor(Color.BLACK);
			
			
			Button b_cam_support = (Button)MyU.gv(dialog,this,"b_cam_support");
			if(b_cam_support != null){
				b_cam_support.setTextColor(Color.BLACK);
				b_cam_support.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						show_help(Start.it.get_help_usbcam());							
					}
				});
			}
			Button b_otg_support = (Button)MyU.gv(dialog,this,"b_otg_support");
			if(b_otg_support != null){
				b_otg_support.setTextColor(Color.BLACK);
				b_otg_support.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						show_help(Start.it.get_help_otg());
					}
				});
			}			
			
			Button id_no_show = (Button)MyU.gv(dialog,this,"id_no_show");
			if(id_no_show != null){		
				// Hidden rather than removed, so the layout keeps its spacing when the "don't show
				// again" option does not apply.
				if(!show_if_need){
					id_no_show.setVisibility(View.INVISIBLE);
				}
				id_no_show.setTextColor(Color.BLACK);
				id_no_show.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						when_no_show();							
						if(can_help){		
							call_help_menu2();
						}
						dialog.cancel();
					}
				});
			}
			Button id_close = (Button)MyU.gv(dialog,this,"id_close");
			if(id_close != null){			
				id_close.setTextColor(Color.BLACK);
				id_close.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {		
						if(can_help){		
							call_help_menu2();
						}
						dialog.cancel();
					}
				});
			}
			// Not cancelable, so the dialog only closes through its buttons and the can_help
			// follow-up always gets its chance to run.
			dialog.setCancelable(false);
			dialog.show();	
		}catch(Exception e){
		}	
	}
	
	private void show_help(String help_file){			
		String filename = MyU.gs(this,help_file);
		MyU.call_help(this, filename);	
	}
	
	private void show_log(){					
		// Archive mode 0 with file index 5 selects what the archive page shows as the log.
		Vars.Archive_Mode = 0;
		Vars.archive_file_index = 5;
		MyU.Call_page(this, Archive_Activity.class, null, null, null);           	
	}	
	
	private void when_no_show(){	
		Vars.no_show_need_OTG_support = true;
		MyU.Save_bool_preferences("no_show_need_OTG_support", Vars.no_show_need_OTG_support);
	}
	
	private void start_team_view(){
		Call_page_help(this, "https://login.teamviewer.com");
	}	
	
	private void install_proga_from_site() {
		String url = MyU.gs(this, "install_proga_page");
		Call_page_help(this, url);
	}	
	
	public static void coonect_to_hotspot(Context context, int who_is_remote_access_mode_via_LOCAL_NET){		
		Vars.remote_access_mode = 1;
		Vars.who_is_remote_access_mode_via_LOCAL_NET = who_is_remote_access_mode_via_LOCAL_NET;
		MyU.Call_page(context, Get_IP.class, null, null, null);
		String MESS = MyU.gs(context,"before_connect_to_hotspot");
		MyU.Show_toast(context, MESS, -2); 	
	}
	
	public void archive_lab_settext() {				
		if (archive_lab != null) {
			String stroka = AlarmClassUtils.get_stroka_space_hdd(this, -1, -1);
			if (!MyU.Str_is_empty(stroka)) {
				archive_lab.setText(stroka);
			}	
		}
	}	

	private void when_started_MIRROW_MISSION() {		
	}	
	private void when_started_MIRROW_MISSION2222() {		
		boolean forced_create_receptor = true;
		AlarmClassUtils.recreate_recepter_and_sender(alarmObj, 1, null,null, false, forced_create_receptor);
		Vars.what_mission = 2;
		after_change_what_mission(Start.this, true, true);
		if(Vars.recepter != null){
			Vars.recepter.invoke_send_preferences_file();
			Vars.preferences_was_changed = false;
		}
	}
	public void finish_mirrow_mission_if_can(int new_mission) {
		MyU.copy_pref_to_sd_card(this);	
	}
	
	/**
	 * Retries the socket open one second after a failed attempt; reposting while a retry is
	 * pending queues a second attempt.
	 */
	public void reopen_LAN_connection() {
		mHandler.postDelayed(reopen_LAN_connection_runn, 1000);//какой-то сбой в открытии, повторим попытку		
	}	
	public void do_reopen_LAN_connection() {
		int timeout_ms = 0;
		alarmObj.prep_all_data();
		// A timeout of 0 is passed through as is; after_open_runn opens the game view only while
		// Start.it is still set.
		Vars.openSocket.do_open(Vars.cur_IPSend, Vars.cur_portSend, null, after_open_runn, 1, timeout_ms);//сделали open	
	}	
	
	/**
	 * In mirror mode nothing is reloaded; otherwise preferences are re-read and the camera service
	 * is stopped so the new settings take effect, and registration is checked without registering.
	 */
	public void do__destroy_MyPreferencesActivity(){
		show_im_monitor_if_gps(true);
		if(!MyU.now_mirrow_mission()){
			alarmObj.Read_preferences(Start.this,true);
			alarmObj.Read_preferences_REALVIZOR();
			stop_camService(false);
			boolean yes_register_if_need = false;
			alarmObj.check_need_create_account(yes_register_if_need);
			alarmObj.mcontext = this;						
		}
	}
	
	private void onClick_settings(){	
		AlarmClassUtils.call_settings();
	}	

	/**
	 * The context null check runs before anything else; with yes_finish the given activity is
	 * finished first, then the purchase screen is shown against MainPageActivity.it.
	 */
	private static void on_Purchase_payed_proga(final Context context, final Activity activity, final boolean yes_finish, final String cur_operation){	
		if(context == null){return;}
		if(yes_finish){
			if(activity != null){
				try{
					activity.finish();
				}catch(Exception e){}
			}			
		}
		showBuy_paied_app(context, MainPageActivity.it);			
	}
	
	public static void show_public_link(Context context, String link){
		// A null link falls back to the public video link; either is passed through the https
		// check before opening.
		String start_page = link == null ? Vars.public_link_to_youtube : link;
		start_page = AlarmClassUtils.check_https_link(start_page);
		Call_page_help(context, start_page);		
	}

	private void set_control_mission() {
		if(Vars.ndscp){
			int vis = View.INVISIBLE;
			if(im_mission != null){
				im_mission.setVisibility(vis);
			}
			if(t_mission != null){
				t_mission.setVisibility(vis);
			}
			if(StartButton_service != null){
				StartButton_service.setVisibility(vis);
			}
			// Inside the ndscp branch vis is already INVISIBLE, so the ngps check does not change
			// it.
			if(wifi_mode != null){
				if(Vars.ngps){
					vis = View.INVISIBLE;
				}
				wifi_mode.setVisibility(vis);
			}
		}
	}
	
	public void call_help_menu(boolean can_help, boolean show_if_need){
		if (!MyU.now_mirrow_mission()) {
			// The USB splash is shown only when USB cameras are enabled, unless the user chose
			// "don't show" and this call honours that choice; with show_if_need false the stored
			// choice is ignored.
			boolean van_show_zastavka_usb = ! (Vars.no_show_need_OTG_support && show_if_need) &&  Vars.enable_usb_cam;
			// Either branch ends in call_help_menu2 when can_help is set; on the splash path it
			// runs from the close or no-show button instead of immediately.
			if (van_show_zastavka_usb) {
				show_zastavka_usb(can_help, show_if_need);
			} else {
				if(can_help){		
					call_help_menu2();
				}	
			}
		}		
	}	

	private void fill_t_firma_www() {
		if(t_firma_www != null){						
			String payed_proga = what_payed_proga_all(this);			
			// In the free version the company line is blanked so only the purchase link shows.
			if(Consts.FREE_VERSION && t_firma != null){				
				t_firma.setText("");				
			}
			t_firma_www.setText(payed_proga);
		}		
	}	

	/**
	 * Paid builds always get an empty string, so no store link is shown to them.
	 */
	private static String what_payed_proga_all(Context context) {
		String payed_proga = MyU.is_rus(context) ? what_payed_proga_rus() : what_payed_proga();
		if(!Consts.FREE_VERSION){
			payed_proga = "";
		}
		return payed_proga;
	}

	private static String what_payed_proga_rus() {
		String payed_proga = "";
		if(Consts.FREE_VERSION){
			payed_proga = MyU.gs(it, what_payed_proga_res_rus());
			// In the Russian locale, ngps overrides the resource text with a direct store link.
			if(Vars.ngps){
				payed_proga = "https://play.google.com/store/apps/details?id=com.norneno.realvisorb4";
			}
		}		
		return payed_proga;
	}

	private static String what_payed_proga_res_rus() {
		String payed_proga_res = "buy_lic";
		if(Vars.ndscp){
			payed_proga_res = "buy_lic_endo";
		}
		return payed_proga_res;
	}

	private static String what_payed_proga() {
		String s = Consts.NAME;
		boolean enable_usb_cam_def = MyU.check_usb_cam_def();
		// USB-camera builds pick by ndscp and the Samsung check; otherwise ngps decides between
		// the two remaining store links.
		String payed_proga = enable_usb_cam_def ?
				Vars.ndscp ? (MyU.check_device_SAMSUNG() ? "https://play.google.com/store/apps/details?id=com.norneno.realvisorx9" : "https://play.google.com/store/apps/details?id=com.norneno.realvisorx5"
				) : "https://play.google.com/store/apps/details?id=com.norneno.realvisora1":Vars.ngps ? "https://play.google.com/store/apps/details?id=com.norneno.realvisorb5" : "https://play.google.com/store/apps/details?id=com.norneno.realvisor1";
		return payed_proga;
	}


	private String fille_s_wifi_mode() {	
		String s_wifi_mode = null;	
		String S_WIFI = "Wi-Fi "+MyU.gs(this,"IS_ON");	
		// Both branches give the same result: hotspot first, then Wi-Fi, else mobile data.
		if(Vars.what_mission == 1){
			s_wifi_mode = Vars.use_my_phone_as_hotspot ? "Hot-Spot" : Vars.use_wifi ? S_WIFI : "3G/4G";	
		}else{
			s_wifi_mode = Vars.use_my_phone_as_hotspot ? "Hot-Spot" : Vars.use_wifi ? S_WIFI : "3G/4G";	
		}	
		return s_wifi_mode;
	}
	
	private void do_start_MainPageActivity() {
		Vars.display_live_camera = 0;
		Call_page(MainPageActivity.class, true);
	}
	public void restart_monitor_w_dtc_screen() {		
		// A zero delay still defers the start to a later pass of the message loop. Errors in
		// do_start_MainPageActivity are swallowed.
		int delayMillis = 0;
		mHandler.postDelayed(invoke_MainPageActivity_w_dtc, delayMillis);	
	}	
	/**
	 * Tries the market app first; with no handler for market: links it falls back to the web store
	 * page.
	 */
	private void invoke_market() {		
		try{
		    try {
		        Uri uri = Uri.parse("market://details?id=" + getPackageName());
		    	Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);     
		    	startActivity(goMarket);		        
		    } catch (ActivityNotFoundException e) {
		    	Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
		    	Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);     
		    	startActivity(goMarket);
		    }				    			    	
		}catch(Exception e){}
	}
	
	/**
	 * The review prompt is offered only online and only once: free builds need enough counted
	 * launches and no exhausted free USB trial, paid ndscp builds need the secret check passed. It
	 * is never offered in the Russian locale.
	 */
	private void full_finish2018() {	
		boolean can_dialog_w_review = false;
		if(MyU.check_presence_Internet(this) && !Vars.was_show_counter_for_review_in_market){
			if(Consts.FREE_VERSION){
				can_dialog_w_review = Vars.counter_for_review_in_market >= Consts.MIN_counter_for_review_in_market && !Vars.yes_free_USB_over;
			}else 
			if(Vars.ndscp){
				can_dialog_w_review = MyU.check_secret_is_passed();
			}
		}
		if(MyU.is_rus(this)){
			can_dialog_w_review = false;
		}
		if(!can_dialog_w_review){
			full_finish();
		}else{
			try{
				// On this path the app does not finish here;
				// when_show_counter_for_review_in_market does that after the user answers.
				submit(this, "oper_show_counter_for_review_in_market", null, null, null, null, null);
			}catch(Exception e){				
			}			
		}
	}
	public void full_finish() {
		try{			
			// Clears the service flag and cancels alarms before stopping services, so nothing
			// restarts them during shutdown; settings are saved before the activity finishes.
			MyU.set_need_AlarmService_flag(it, 0);
			MyU.cancel_alarmManager(it, true);
			stop_all_services();	
			MyU.save_sets();	
			do_finish(0);
		}catch(Exception e){			
		}
	}
	public void when_show_counter_for_review_in_market(boolean yes_review) {
		// Stored before finishing so the prompt never appears again, even if the market cannot be
		// opened.
		Vars.was_show_counter_for_review_in_market = true;
		MyU.Save_bool_preferences("was_show_counter_for_review_in_market_KEY", Vars.was_show_counter_for_review_in_market);
		full_finish();		
		// The market opens after full_finish, so it starts while this activity is shutting down.
		if(yes_review){
			invoke_market();				
		}
	}	
	public void test_make_call(Context context) {
		submit(context, "oper_test_sip_call", null, null, null, null, null);
	}		
	private void do_test_make_call() {
		String sip_addr = Vars.tel_sip_call;
		int yes_diagnostics = 1;
		String dst_sip_addr_additional = "";
		int what_call = 0;
		String send_message = MyU.gs(this,"test_sip_ok");
		AlarmClassUtils.sendzapros_to_Register_ReceiverService(mcontext, 101, what_call, yes_diagnostics, 0, 0, 0, sip_addr, dst_sip_addr_additional,  send_message);
		String st = MyU.gs(this,"start_test_of_sip")+" "+sip_addr;
		Show_toast(st, 51, 0);
	}	
	
	public void when_finish_yes_sip_addr_sender() {		
		// Posted to the handler so the finish runs on the main thread after the current callback
		// returns.
		mHandler.post(finish_and_start_service_runn);		
	}
	final Runnable finish_and_start_service_runn = new Runnable(){
		@Override
		public void run() {
			finish_and_start_service();
		}		
	};
	/**
	 * The service flag is set before terminating so termination keeps the service running.
	 */
	public void finish_and_start_service() {
		MyU.Call_page(this, ZastavkaActivity.class, null, null, null);
		camService_runnung = true;		
		terminate_proga_with_service();		
	}
	
	private String get_help_otg(){
		return "help_usb_cam_help_file";
	}
	private String get_help_usbcam() {
		return "help_usb_cam_help_file2";
	}	
	private void call_help(){
		String main_file = get_help_main_file(this);
		String start_page = MyU.gs(this,main_file);
		// With ndscp set, the endoscope help replaces the chosen file unless check_end_s5 already
		// picked the OTG help.
		if(!MyU.check_end_s5() && Vars.ndscp){
			start_page = MyU.gs(this,"help_file_endo");
		}			
		MyU.call_help(this, start_page);
	}
	
	/**
	 * When only the DVR mission is used, the web-server settings page opens instead of starting
	 * the service.
	 */
	public void invoke_StartButton_service(Context context, int command_mission) {
		if(!Consts.USE_ONLY_DVR_MISSION){
			invoke_StartButton_service_old(context,command_mission);
		}else{
			show_pref(this, "data_my_web_server");		
		}		
	}


}
