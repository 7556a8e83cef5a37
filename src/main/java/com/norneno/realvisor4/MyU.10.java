package com.norneno.realvisor4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.view.TextureView;
import android.widget.RelativeLayout;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class MyU {

	public static class Sd_card_desc {
		public String sname;
		public char index_disk;
		public int mb, mb_FREE;

		public Sd_card_desc() {
			index_disk = '0';
			sname = "";
			mb = 0;
			mb_FREE = 0;
		}

		public void set_item(String name1, int mb1, int mb_FREE1,
				char index_disk1) {
			sname = name1;
			mb = mb1;
			mb_FREE = mb_FREE1;
			index_disk = index_disk1;
		}
	}

	// ******************Время, когда мы можем послать
	// РадиоВызов******************
	public static class TAlarm {
		long last_send_msec;
		int min_interval_between_2_alarms_sec;// Минимальный интервал между
												// двумя радиовызовами

		public TAlarm(int min_interval_between_2_alarms) {
			min_interval_between_2_alarms_sec = min_interval_between_2_alarms;
			clear();
		}

		public void clear() {
			last_send_msec = 0;
		}

		public boolean check_time_to_send(long tick_current) {
			return true;
		}

		public void update_time(long tick_current) {
			last_send_msec = tick_current;
		}
	}

	// *****************************************************************************************
	// ******************Общие данные для пересылки файлов******************
	// *****************************************************************************************
	public static class Common_data_for_Recepter {
		boolean flStop;
		boolean abort_sending_file;
		int percent_file_read;
		String output_file_path;

		public Common_data_for_Recepter() {
			flStop = false;
			abort_sending_file = false;
			percent_file_read = 0;
			output_file_path = "";
		}
	}

	public static class Lat_Lon {
		double lat;
		double lon;
		long tick_msec;
		float accuracy;
		float speed;

		public Lat_Lon() {
			lat = 0.0;
			lon = 0.0;
			tick_msec = 0;
			speed = -1.0f;
		}

		public void set(double src_lat, double src_lon, long tick,
				float accuracy1, float speed) {
			lat = src_lat;
			lon = src_lon;
			tick_msec = tick;
			accuracy = accuracy1;
			this.speed = speed;
		}

		public void copy(Lat_Lon obj, double delat_lat, double delat_lon) {
			lat = obj.lat + delat_lat;
			lon = obj.lon + delat_lon;
			tick_msec = obj.tick_msec;
			speed = obj.speed;
		}

		public void set_tick(long tick) {
			tick_msec = tick;
		}

		public String generate_stroka(Context context,String separ, int const_multi) {
			int what_avail_locations = canGetLocation(context);
			String res = "" + const_multi + separ + lat + separ
					+ lon + separ + tick_msec + separ + Vars.geo_min_interval_sec + separ
					+ accuracy + separ +what_avail_locations;
			return res;
		}

		public boolean is__zero() {
			return ((lat == 0.0) && (lon == 0.0));
		}

		public String generate_stroka_to_file(String internal_separ,
				String external_separ) {
			String res = "" + lat + internal_separ
					+ lon + internal_separ + tick_msec + external_separ;
			return res;
		}
	};

	// **************************************************************************************
	// *********************Кусок для записи видео в формате MPEG4************************
	// **************************************************************************************
	public static class Film_MP4 {
		String fpath;
		int what_alarm_when_fileclosed;
		int start_sec;
		int first_dtc_sec;
		int cn_jpeg_frames_for_send_livevideo;
		String st_from_telephone_for_send_livevideo;
		int i_now_writing_avi;

		public Film_MP4() {
			fpath = null;
			start_sec = 0;
			first_dtc_sec = 0;
			what_alarm_when_fileclosed = 0;
		}

		public void fill_params_closefilm(int cn_jpeg_frames_for_send_livevideo,
				int i_now_writing_avi,String st_from_telephone_for_send_livevideo) {
			this.cn_jpeg_frames_for_send_livevideo = cn_jpeg_frames_for_send_livevideo;
			this.st_from_telephone_for_send_livevideo = st_from_telephone_for_send_livevideo;
			this.i_now_writing_avi=i_now_writing_avi;
		}

		public void fill_params(String cur_film_mp4,
				int what_alarm_when_fileclosed, int start_sec, int first_dtc_sec) {
			fpath = cur_film_mp4;
			this.what_alarm_when_fileclosed = what_alarm_when_fileclosed;
			this.start_sec = start_sec;
			this.first_dtc_sec = first_dtc_sec;
		}
	};

	// ************************************************Постинг
	// сообщений*********************************************
	public static class postmessClass {

		public int mcode_message;
		public int mparam;
		public int mparam2;
		public int mparam3;
		public int mparam4;
		public int mparam5 ;
		public int mparam6;
		public Film_MP4 data_MP4;

		public String st_param, st_param2, st_param3;

		public postmessClass() {
			mcode_message = 0;
			mparam = 0;
			mparam2 = 0;
			mparam3 = 0;
			mparam4 = 0;
			mparam5 = 0;
			mparam6 = 0;

			st_param = "";
			st_param2 = "";
			st_param3 = "";

			data_MP4 = null;
		}

		public void set_item(int code_message, int param, int param2,
				int param3,int param4,int param5,int param6,String st_param, String st_param2,String st_param3,  Film_MP4 orig_Film_MP4) {
			this.mcode_message = code_message;
			this.mparam = param;
			this.mparam2 = param2;
			this.mparam3 = param3;
			this.mparam4 = param4;
			this.mparam5 = param5;
			this.mparam6 = param6;

			data_MP4 = orig_Film_MP4;

			this.st_param = st_param;
			this.st_param2 = st_param2;
			this.st_param3 = st_param3;

		}
	}

	// *******************************************************************************************************
	// *********************************Для сохранения расписаний***********************************************
	// *******************************************************************************************************

	public static class Raspisanite_t {
		final int h_23 = 23;
		final int m_59 = 59;
		final int s_59 = 59;
		String mess_set, mess_canceled;
		long cur_msec;

		long t_finish;
		long t_begin;
		long t_begin_23_59_59;
		public long t_really;

		int Hour_begin, Hour_finish;
		int Minutes_begin, Minutes_finish, sec_finish, sec_begin;
		int h, m, s, d;

		public Raspisanite_t(String mess_set, String mess_canceled) {
			this.mess_set = "";
			this.mess_canceled = "";
			t_finish = 0;
			t_begin = 0;
			cur_msec = 0;
			t_begin_23_59_59 = 0;
			t_really = 0;

			Hour_begin = 0;
			Hour_finish = 0;
			Minutes_begin = 0;
			Minutes_finish = 0;
			sec_finish = 0;
			sec_begin = 0;

			if (mess_set != null) {
				this.mess_set = mess_set;
			}
			if (mess_canceled != null) {
				this.mess_canceled = mess_canceled;
			}
		}

	};

	// ***************************************************************************
	// **************************результат выполнения SMS********************************
	// ***************************************************************************
	public static class Result_SMS {
		int cn_days_back;
		int code;
		String mCommand_name;
		String code_string;
		int need_mail;

		public Result_SMS(int cn_days_back, int code) {
			this.cn_days_back = cn_days_back;
			this.code = code;
			mCommand_name = "";
			code_string = "";
			need_mail = 0;
		}
	};

	public static class TCanal {
		TextureView sv;
		RelativeLayout rl;

		public TCanal() {
			sv = null;
			rl = null;
		}

		public void set(TextureView sv, RelativeLayout rl) {
			this.sv = sv;
			this.rl = rl;
		}
	};

	public static class Hour_Min {

		int hour, minut;

		public Hour_Min(int h, int m) {
			hour = h;
			minut = m;
		}
	};

	// ************************************************************************
	// Описатель одного реле
	// ************************************************************************
	static public class TRelay {
		final static int init_state = -2;

		int relay_leng_sec_DEF=4;
		int relay_leng_sec;
		int row;
		int state;

		boolean on_dtc;
		boolean on_smoke;
		boolean on_sms;
		boolean on_videocall;

		public TRelay(int row) {
			this.row = row;

			on_dtc = false;
			on_smoke = false;
			on_sms = false;
			on_videocall = false;
			
			relay_leng_sec=relay_leng_sec_DEF;

			state = init_state;
		}

		public void read_save_relay_arr(boolean yes_read, Context context) {
			SharedPreferences myprefs = MyU.get_my_pref(context, null);
			if (myprefs != null) {
				try {
					if (yes_read == true) {
						on_dtc = myprefs.getBoolean("relay_on_dtc_KEY" + row,
								false);
						on_smoke = myprefs.getBoolean(
								"relay_on_smoke_KEY" + row, false);
						on_sms = myprefs.getBoolean("relay_on_sms_KEY" + row, false);
						on_videocall = myprefs.getBoolean("relay_on_videocall_KEY"
								+ row, false);
						relay_leng_sec = myprefs.getInt("relay_leng_sec"
								+ row, relay_leng_sec_DEF);
					} else {
						MyU.Save_bool_preferences("relay_on_dtc_KEY" + row, on_dtc);
						MyU.Save_bool_preferences("relay_on_smoke_KEY" + row,
								on_smoke);
						MyU.Save_bool_preferences("relay_on_sms_KEY" + row, on_sms);
						MyU.Save_bool_preferences("relay_on_videocall_KEY" + row,
								on_videocall);
						MyU.Save_int_preferences("relay_leng_sec" + row, relay_leng_sec);
					}
				} catch (Exception ex) {
				}
			}
		}

		public void set_state(int new_state) {
			state = new_state;
		}

		public boolean eqv_state(int in_state) {
			return (state == in_state);
		}

		static public boolean eqv_state_by_row(int in_row, int in_state) {
			try {
				for (int i = 0; i < Vars.relay_arr.length; i++) {
					TRelay relay = Vars.relay_arr[i];
					if (relay.row == in_row) {
						return relay.eqv_state(in_state);
					}
				}
			} catch (Exception ex) {
			}

			return false;
		}

		static public void set_state_by_row(int in_row, int new_state) {
			try {
				if (Vars.relay_arr != null) {
					for (int i = 0; i < Vars.relay_arr.length; i++) {
						TRelay relay = Vars.relay_arr[i];
						if (relay.row == in_row) {
							relay.set_state(new_state);
							return;
						}
					}
				}
			} catch (Exception ex) {
			}
		}

		static public void init_state_all_relays(int i_relay) {  // отрицательный i_relay - инициализация всех реле
			try {
				if (Vars.relay_arr != null) {
					for (int i = 0; i < Vars.relay_arr.length; i++) {
						TRelay relay = Vars.relay_arr[i];
						
						boolean yes_init;								
						yes_init = !( (i_relay>=0)&&((i_relay!=relay.row)) ) ;						
						
						if (yes_init)
						{
						   relay.set_state(init_state);
						}
					}
				}
			} catch (Exception ex) {
			}
		}
	};

	
	static public int get_pa_vrs(){
		int pa_vrs=0;
		if (!Consts.FREE_VERSION){
			pa_vrs=1;
		}	
		return pa_vrs;
	}
	
	

	static public boolean zapret_service_operation(){
		return (Vars.enable_usb_cam&&Vars.ndscp);
	}
	
	
	//возвращает код приложения
	static public int get_code_of_app(){	
		int code_of_app=0;
		if (!Vars.usbca) {
			if (Vars.ndscp) {
				code_of_app = 1;
			} else if (Vars.ngps) {
				code_of_app = 3;
			} else {
				code_of_app = 2;
			}
		}			
		return code_of_app;
		}
	
	
	static public String delete_prot(String ip){
		return  delete_substr( delete_substr(ip,"http://"),"https://");
	}
	
	static public String get_common_link_for_all_clouds(String separator)
	{        
		String YANDEX_cloude="0";
		String GOOGLE_cloude="0";
		String DropBox_cloude="0";
		String YOUTUNE_cloude="0";
		
		if (Vars.use_cloude_disk) {
			if (!MyU.Str_is_empty(Vars.public_url_to_cloude_drive)) {
				YANDEX_cloude = MyU.delete_prot(Vars.public_url_to_cloude_drive);
	       }
		}
		
		
		if (Vars.use_cloude_google_disk) {
			if (!MyU.Str_is_empty(Vars.public_url_to_cloude_google_drive)) {
				GOOGLE_cloude = MyU.delete_prot(Vars.public_url_to_cloude_google_drive);
				
			}
		}
		
		if (Vars.use_cloude_onedrive_disk) {
			if (!MyU.Str_is_empty(Vars.public_url_to_cloude_onedrive_drive)) {
				DropBox_cloude = MyU.delete_prot(Vars.public_url_to_cloude_onedrive_drive);
			}
		}

	    if(Vars.use_youtube)
	    {
		   if (!MyU.Str_is_empty(Vars.public_link_to_youtube)) {
									
              YOUTUNE_cloude = MyU.delete_prot(Vars.public_link_to_youtube);
			  
		   }
		} // use_youtube
		   
		String res="";
		res=""+YANDEX_cloude+separator+GOOGLE_cloude+separator+DropBox_cloude+separator+YOUTUNE_cloude+separator;
        return res;
	} 

	static public boolean Copy_asset_file(Context context, String in_folder, String in_name, OutputStream outputStream) {
		String full_url = "";
		boolean ok_done = true;
		if (!Str_is_empty(in_folder) && !Str_is_empty(in_name)) {
			full_url = in_folder + "/" + in_name;
		}
		if (Str_is_empty(in_folder) && !Str_is_empty(in_name)) {
			full_url = in_name;
		}
		InputStream is = null;
		try {
			is = context.getApplicationContext().getAssets().open(full_url);
		} catch (Exception e) {
			ok_done = false;
		}
		if (ok_done) {
			copy_to_outputStream(is, outputStream);
		}
		return ok_done;
	}

	static public boolean rename_film(String old_avi_path, String new_avi_path) {
		boolean res = false;
		try {
			File f = new File(old_avi_path);
			f.renameTo(new File(new_avi_path));
			res = true;
		} catch (Exception e) {
		}
		return res;
	}

	// логин по умолчанию: цифры группами по 3, разделенные '-'
	static public String get_login_webserver_def() {
		int NUM_CHARS = 10;
		String res = "";
		String prefix = "";
		int k = 0;
		int k_group = 2;
		String s = prefix + System.currentTimeMillis() / 100L;
		s = Get_my_server_id(s, NUM_CHARS);
		int last_index = s.length() - 1;
		int i_last_group = last_index - k_group;
		for (int i = 0; i <= last_index; i++) {
			char c = s.charAt(i);
			res = res + c;
			if (k == k_group && i <= i_last_group) {
				res = res + '-';
				k = 0;
			} else {
				k++;
			}
		}
		return res;
	}

	// пароль по умолчанию: последние цифры логина в обратном порядке, дополненные до 9
	static public String get_password_webserver_def(String login) {
		int NUM_CHARS = 6;
		String src = login;
		src = src.replace("-", "");
		String res;
		try {
			res = "";
			int len = src.length();
			for (int i = 0; i < NUM_CHARS; i++) {
				int k = len - 1 - i;
				char ch = src.charAt(k);
				String s = "" + ch;
				int code = Integer.parseInt(s);
				int new_code = 9 - code;
				res = res + new_code;
			}
			return res;
		} catch (Exception e) {
			res = Get_my_server_id(login, NUM_CHARS);
		}
		return res;
	}

	static public String get_password_webserver_def2222(String login) {
		int NUM_CHARS = 5;
		String src = login;
		String res = GetNumberingCode_password(src);
		int len = res.length();
		int diff = NUM_CHARS - len;
		for (int i = 0; i < diff; i++) {
			int j = res.charAt(i);
			int add = (j + 1) * 2 + j * 4;
			add %= 10;
			res = res + add;
		}
		return Get_my_server_id(res, NUM_CHARS);
	}

	static public boolean get_all_installed_pacs(Context context, String target_pack) {
		boolean res = false;
		String all_app = "";
		new Intent("android.intent.action.VIEW");
		List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
		new ArrayList<>();
		for (ApplicationInfo app : apps) {
			String pac = app.packageName.toLowerCase();
			if (pac.equalsIgnoreCase(target_pack)) {
				res = true;
				break;
			}
			all_app = all_app + " | " + pac;
		}
		return res;
	}

	// число в конце строки или -1
	static public int get_end_pac(String s) {
		int res = -1;
		int last_index = s.length() - 1;
		int k_started_number = -1;
		for (int i = last_index; i >= 0; i--) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				break;
			}
			k_started_number = i;
		}
		if (k_started_number != -1) {
			try {
				String s_end = s.substring(k_started_number);
				res = Integer.valueOf(s_end);
				new StringBuilder(String.valueOf(s_end)).toString();
			} catch (Exception e) {
			}
		}
		return res;
	}

	// маскирует каждый 7-й и последний символ адреса звездочкой
	static public String replace_all(String src, char new_char) {
		if (src != null) {
			int NUM_GROP = 7;
			String protocol = "http://";
			String protocol2 = "https://";
			int ipos = src.indexOf(protocol);
			int ipos2 = src.indexOf(protocol2);
			String tag = src;
			if (ipos >= 0) {
				tag = src.substring(protocol.length() + ipos);
			} else if (ipos2 >= 0) {
				tag = src.substring(protocol2.length() + ipos2);
			} else {
				protocol = "";
			}
			String res = "";
			int k = 0;
			int i_last = tag.length();
			for (int i = 0; i < i_last; i++) {
				char ch = tag.charAt(i);
				boolean yes_change;
				if (k % NUM_GROP != 6 && i != i_last - 1) {
					yes_change = false;
				} else {
					yes_change = true;
				}
				if (yes_change) {
					ch = '*';
					k = 0;
				} else {
					k++;
				}
				res = res + String.valueOf(ch);
			}
			return protocol + res;
		}
		return null;
	}

	static public String GetNumberingCode_password(String serial) {
		String s = "";
		try {
			long sum = 0L;
			int mod_divider = 1000;
			String src = serial.trim();
			src = (src + '9').toUpperCase();
			int mult = 1;
			int len_arr = src.length();
			for (int i = 0; i < len_arr; i++) {
				int added = src.charAt(i);
				if (added == 0) {
					added = i + 1;
				}
				sum += (long) (added * mult);
				if (i < 3) {
					mult *= 10;
				}
			}
			sum = Math.abs(sum);
			int id = (int) (sum % mod_divider);
			int diff = id - mod_divider;
			if (diff <= 0) {
				id = mod_divider - diff;
			}
			return mod_divider == 1000 ? GetNumberingCode(id, 0) : GetNumberingCode_8(id, 0);
		} catch (Exception e) {
		}
		return s;
	}

	static public boolean hasFeature(Context context, String feature) {
		boolean yes = context.getPackageManager().hasSystemFeature(feature);
		return yes;
	}

	// 1 - доступен GPS, 2 - доступна сеть, 3 - оба
	static public int canGetLocation(Context context) {
		int gps_enabled = 0;
		int network_enabled = 0;
		LocationManager lm = (LocationManager) context.getSystemService("location");
		try {
			if (hasFeature(context, "android.hardware.location.gps")) {
				boolean yes_gps_enabled = lm.isProviderEnabled("gps");
				if (yes_gps_enabled) {
					gps_enabled = 1;
				}
			}
		} catch (Exception e) {
		}
		try {
			if (hasFeature(context, "android.hardware.location.network")) {
				boolean yes_network_enabled = lm.isProviderEnabled("network");
				if (yes_network_enabled) {
					network_enabled = 2;
				}
			}
		} catch (Exception e) {
		}
		return gps_enabled + network_enabled;
	}

	static public boolean can_use_geolocation(Context context) {
		int can_geo_location = canGetLocation(context);
		return Vars.use_geo_location && can_geo_location != 0
				&& permission_exists(context, "android.permission.ACCESS_COARSE_LOCATION");
	}

	static public void share_String(Context context, String message, String title) {
		Intent shareIntent = new Intent("android.intent.action.SEND");
		shareIntent.putExtra("android.intent.extra.TEXT", message);
		shareIntent.setType("text/plain");
		context.startActivity(Intent.createChooser(shareIntent, title));
	}

	static public boolean can_enable_record_geo_location(Context context) {
		return can_use_geolocation(context) && Vars.enable_record_geo_location;
	}

	static public double get_hours_passed(long delta_ms) {
		double res = delta_ms / 3600000L;
		return res;
	}

	static public int get_hours_from_what_history_index(int what_history_index) {
		int res = 1;
		switch (what_history_index) {
			case 0:
				res = 1;
				break;
			case 1:
				res = 3;
				break;
			case 2:
				res = 24;
				break;
			case 3:
				res = 72;
				break;
			case 4:
				res = 240;
				break;
			case 5:
				res = 720;
				break;
			default:
				break;
		}
		return res;
	}

	static public long parse_long(String s_code, long def_value) {
		long code = def_value;
		try {
			code = Long.parseLong(s_code);
		} catch (Exception e) {
		}
		return code;
	}

	@SuppressLint("NewApi")
	static public boolean permission_exists(Context context, String what_permission) {
		boolean res = true;
		boolean yes_permission = false;
		if (!check_old_android_permission()) {
			try {
				int check_res = context.checkSelfPermission(what_permission);
				if (check_res == 0) {
					yes_permission = true;
				} else {
					yes_permission = false;
				}
			} catch (Exception e) {
			}
			res = yes_permission;
		}
		return res;
	}

	static public void invoke_pref_settings(Context context, String pref) {
		Class<MyPreferencesActivity2> clas = MyPreferencesActivity2.class;
		Uri data = Uri.parse(pref);
		Call_page(context, clas, data, null, null);
	}

	static public String get_inet_addr() {
		try {
			Socket socket = new Socket("google.com", 80);
			try {
				return socket.getLocalAddress().getHostAddress();
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		} catch (UnknownHostException e) {
		} catch (IOException e) {
		}
		return null;
	}

	// считает дни работы; в бесплатной версии - не более 11 дней
	static public boolean update_days_free() {
		long t = System.currentTimeMillis() / 1000L;
		long one_day = 86400L;
		int cn_days1970 = (int) (t / one_day);
		boolean the_same_day;
		if (cn_days1970 == Vars.date_last_request) {
			the_same_day = true;
		} else {
			the_same_day = false;
		}
		if (!the_same_day) {
			Vars.date_last_request = cn_days1970;
			Vars.cn_days_working++;
			Save_int_preferences("cn_days_working_KEY", Vars.cn_days_working);
			Save_int_preferences("date_last_request_KEY", Vars.date_last_request);
		}
		return !Consts.FREE_VERSION || Vars.cn_days_working <= 11;
	}
	
}
