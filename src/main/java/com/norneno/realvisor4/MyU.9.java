package com.norneno.realvisor4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v4.app.NotificationCompat;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.google.drive.CloudUtils;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MyU {

	public static void save_sets() {
		Save_bool_preferences("enable_all_alarms", Vars.enable_all_alarms);
		Save_bool_preferences("can_photo_record", Vars.can_photo_record);
		Save_bool_preferences("enable_smoke_recognition",
				Vars.enable_smoke_recognition);
		Save_bool_preferences("enable_flame_recognition",
				Vars.enable_flame_recognition);

		Save_bool_preferences("can_photorecord_to_mail",
				Vars.can_photorecord_to_mail);
		Save_bool_preferences("can_photorecord_to_cloud",
				Vars.can_photorecord_to_cloud);

	}

	public static boolean check_file_exists(String file_path) {
		boolean exists = false;
		if (file_path != null) {
			try {
				File file = new File(file_path);
				// A path that exists, or whose check throws, yields true; only a non-null path
				// that is confirmed missing yields false, and a null path yields false.
				if (!file.exists())
					return exists;
			} catch (Exception e) {
			}
			// an error while checking counts as existing
			exists = true;
		}
		return exists;
	}

	public static void install_app_playstore(Context context, String app_package) {
		String link = "market://details?id=" + app_package;
		invoke_link(context, link, null);
	}

	public static void invoke_link(Context context, String link, String target_pack) 
	{
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			if (target_pack != null)
				i.setPackage(target_pack);
			context.startActivity(i);
		} catch (Exception e) 
		{
		}
	}

	public static boolean check_rtsp_player(Context context, boolean yes_message) {
		boolean installed = whatsappInstalledOrNot(context, "org.rtspplr.app") != null;
		if (yes_message && !installed) {
			gs(context, "need_install_HD_PLAYER");
			if (!Vars.My_device_is_ij5 && !check_zapret_convert_FFMPEG() && Consts.SAMSUNG_SELLER != 1) {
			}
		}

		return installed;
	}

	public static boolean check_legal_mail(String mail) {
		boolean yes = false;
		if (!Str_is_empty(mail)) {
			mail = mail.trim();
			// A loose shape check only: it needs "@" and "." anywhere and rejects spaces and
			// commas after trimming.
			if (mail.contains("@") && mail.contains(".")
					&& !mail.contains(" ") && !mail.contains(","))
				yes = true;
		}

		return yes;
	}

	public static boolean Is_TV() {
		String s = Consts.NAME;
		// A device without an IMEI is treated as a TV, as is the TV-box build.
		if (!Vars.HasImei || Vars.isTVBoxver) 
			return true;
		return false;
	}

	public static boolean Is_LTE() {
		String s = Consts.NAME;
		boolean yes_lte = Vars.isLightver;
		return yes_lte;
	}

	public static void prep_alarmManager(Context context) 
	{ if (Vars.what_mission == 0) 
	 try {
		AlarmManager alarms = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intentToFire = new Intent(
				"ACTION_ALARM_9035111303");

		// Request code 0 and flags 0 mean repeated calls resolve to the same broadcast, so
		// setRepeating replaces the earlier schedule rather than stacking a new one.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, intentToFire, 0);

		int alarmType = AlarmManager.ELAPSED_REALTIME_WAKEUP;
		// Interval is in seconds; for example 60 gives 60000 ms, and the first alarm fires one
		// full period after scheduling, not at once.
		int alarmManager_period_ms = Vars.alarmService_interval * 1000;
		int first_delay = alarmManager_period_ms;

		long timeToRefresh = SystemClock.elapsedRealtime() + first_delay;
		alarms.setRepeating(alarmType, timeToRefresh, alarmManager_period_ms,
				alarmIntent);
	} catch (Exception ex) {
	
	}
}

	public static boolean Is_VIM() {
	boolean yes_vim = false;
	if (Vars.DevModel.equalsIgnoreCase("Vim")) {
		yes_vim = true;
	}

	return yes_vim;
}

	public static void check_what_mission() {
	// Mission 2 is folded into 1 first, then the DVR-only constant forces 0, so the constant
	// always wins.
	if (Vars.what_mission == 2) {
		Vars.what_mission = 1;
	}

	if (Consts.USE_ONLY_DVR_MISSION)
		Vars.what_mission = 0;
}

	public static boolean can_use_temp_hotspot() {
	boolean yes = true;
	if (Vars.use_my_phone_as_hotspot || Vars.use_wifi)
		yes = false;

	return yes;
}

	public static void reset_restart_app_code() {
	Vars.restart_app_code = 0;
}

	public static boolean check_use_cloud(int type_of_cloud) {
	boolean res = false;
	int ind_service=0;
	try {
		switch (type_of_cloud) {
		case 0:
			res = Vars.use_cloude_disk;
			break;
		case 1:
			res = Vars.use_cloude_google_disk;
			if (res) {
				ind_service = 0;
				// Slot 0 of cloud_core is used for case 1 and slot 1 for case 2; a missing core
				// counts as not logged in.
				if (CloudUtils.cloud_core[ind_service] != null)
					res = CloudUtils.cloud_core[ind_service].is_logged();
				else
					res = false;
			}
			break;

		case 2:
			ind_service = 1;
			res = Vars.use_cloude_onedrive_disk;
			if (res) {
				if (CloudUtils.cloud_core[ind_service] != null)
					res = CloudUtils.cloud_core[ind_service].is_logged();
				else
					res = false;
			}
			break;
		}

	} catch (Exception e) {
	}
	return res;
	}

	public static int can_send_videofile_to_telegram_REALLY() {
	int type_of_cloud = -1;
	boolean yes = Vars.use_telegram && Vars.can_send_videofile_to_telegram;
	if (yes)
		type_of_cloud = check_use_cloud_all();

	return type_of_cloud;
}

	public static int check_use_cloud_all() {
	int res = -1;
	// Only cloud type 0 is checked here, and video-to-cloud must also be enabled; otherwise -1 is
	// returned.
	if (check_use_cloud(0)
			&& Vars.can_videorecord_to_cloud)
		res = 0;

	return res;
}

	public static boolean check_use_cloud_service(int index_service) {
	boolean res = false;
	try {
		switch (index_service) {
		case 2:

			res = Vars.use_youtube;
			break;
		}

		// Only index 2 can turn res true, and then cloud_core[2] must exist and report logged in.
		if (res) {
			if (CloudUtils.cloud_core[index_service] != null)
				res = CloudUtils.cloud_core[index_service].is_logged();
			else
				res = false;
		}

	} catch (Exception ex) {
	}

	return res;
}

	public static boolean check_vpn_proga_installed(Context context) {
	String pac = "de.blinkt.openvpn";
	boolean installed = whatsappInstalledOrNot(context, pac) != null;
	return installed;
}

	public static void set_tick_started_proga() {
	Vars.tick_started_proga = System.currentTimeMillis();
}

	public static String extract_mail_server(String src) {
	String mail = null;
	// Everything after the first "@" is returned; with no "@" the result is null, and a null src
	// throws.
	int pos1 = src.indexOf("@", 0);
	if (pos1 >= 0) {
		mail = src.substring(pos1 + 1);
	}
	return mail;
}

	public static boolean check_usb_cam_def() {
	boolean yes = Vars.usbca || Vars.ndscp;
	return yes;
}

	public static boolean check_use_zoom_buttons() {
	boolean yes = !Vars.yes_display_dtc_screen;
	return yes;
}

	@SuppressLint("NewApi")
	public static void sendNotif(Context context, int ID, int type_notific,
			String st_contain, String remoteParty) {
	try {
		String Text_in_status_bar = gs(context, "sms_realvisor");

		Intent intent = new Intent("ACTION_CALL_VIDEOCALL_SMS");
		intent.setClass(context, Start.class);
		if ( !Str_is_empty(remoteParty) )
			intent.putExtra("what_sip_addr_sender", remoteParty);

		// Flag value 2097152 is passed as a raw number rather than a named constant; request code
		// 0 means a later call with the same action and class can reuse the same pending intent.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					intent, 2097152);

		String st_from_sender = "";
		if ( !Str_is_empty(remoteParty) )
			st_from_sender = " " + remoteParty;
		
		String Notification_title = Text_in_status_bar+st_from_sender;
		String Notification_text = st_contain;
		android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context).setContentTitle(Notification_title)
					.setContentText(Notification_text)
					.setContentIntent(pIntent)
					.setStyle(new NotificationCompat.BigTextStyle()
							.bigText(Notification_title + ". "
									+ Notification_text)).setWhen(System.currentTimeMillis())
					.setOngoing(true).setAutoCancel(true)
					.setSmallIcon(gd(context, "exit4"));
			
		Notification notif;
		// Below API 16 the builder only offers getNotification, so the older call is kept for
		// those devices.
		if (Build.VERSION.SDK_INT < 16)
			notif = builder.getNotification();
		else
			notif = builder.build();

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Calling again with the same ID replaces the earlier notification instead of adding a
			// second one.
			nm.notify(ID, notif); // integer unique to each notification that
									// you create
		} catch (Exception ex) {
		}
	}

	public static boolean is_client_mission() {
	boolean yes = (Vars.what_mission == 1);
	return yes;
}

	public static boolean check_end_s5() {
	boolean ok = false;
	String name = Consts.NAME;
	if (!Str_is_empty(name))
		ok = (name.contains("rs5") || name.contains("rx5") || name.contains("rx9") || name.contains("rs6"));
	return ok;
}

	public static boolean check_end_s1() {
	boolean ok = false;
	String name = Consts.NAME;
	if (!Str_is_empty(name))
		ok = (name.contains("rs1") || name.contains("rs9"));
	return ok;
}

	public static boolean check_end_x1() {
	boolean ok = false;
	String name = Consts.NAME;
	if (!Str_is_empty(name))
		ok = (name.contains("rx1") || name.contains("rx2") || name.contains("rx0"));
	return ok;
}

	public static boolean check_end_x4() {
	boolean ok = false;
	String name = Consts.NAME;
	if (!Str_is_empty(name))
		ok = (name.contains("rx3") || name.contains("rx4"));
	return ok;
}

	public static boolean check_end_x3() {
	boolean ok = false;
	String name = Consts.NAME;
	if (!Str_is_empty(name))
		ok = (name.contains("rx3"));
	return ok;
}

	public static void finish_MainPageActivity_IfCan() {
	try {
		if (MainPageActivity.it != null)
			MainPageActivity.it.finish();
	} catch (Exception ex) {
	}
}

	public static boolean can_save_file_to_cloud() {
	boolean yes = (Vars.writemode != 2 && Vars.can_videorecord_to_cloud)
			|| (Vars.can_photorecord_to_cloud && Vars.can_photo_record);
	return yes;
}

	public static boolean check_zapret_lockscreen() {
	boolean res = (Consts.SAMSUNG_SELLER == 1 || Vars.ndscp || SAMSUNG_SELLER_zapret());
	return res;
}

	public static TRelay get_relay(int num_relay) {
	TRelay relay = null;
	try {
		// Relay numbers start at 1, so number 1 maps to array index 0; out-of-range numbers return
		// null.
		int index_relay = num_relay - 1;
		boolean ok_relay = index_relay >= 0
				&& index_relay < Vars.relay_arr.length;
		if (!ok_relay)
			relay = null;
		else
			relay = Vars.relay_arr[index_relay];
	} catch (Exception e) {
	}
	return relay;
}

	public static boolean check_secret_is_passed() {
	boolean secret = false;
	int cur_days = get_calendar_date_days();
	// Days since install are compared against the constant; a value equal to the limit already
	// counts as passed.
	int pass_days = cur_days - Vars.cur_days_after_install_proga;
	secret = (pass_days >= Consts.AMOUNT_DAYS_PASS_AFTER_INSTALL_PROGA);
	return secret;
}

	public static boolean SAMSUNG_SELLER_zapret() {
	// zapret only for FREE version !!
	boolean yes = (Consts.SAMSUNG_SELLER == 1 && !check_secret_is_passed() && Consts.FREE_VERSION);
	return yes;
}

	public static String new_Text_in_status_bar(String old_title) {
	String Text_in_status_bar = old_title;
	if (AlarmClassUtils.check_use_rele_to_recharge_battery()
			&& !Str_is_empty(Vars.recharge_battery_by_relay_state))
		Text_in_status_bar = Vars.recharge_battery_by_relay_state;

	return Text_in_status_bar;
}

	public static void copyFile(String fname1, String to_fname) {
	OutputStream out = null;
	InputStream in = null;
	try {
		out = new FileOutputStream(new File(to_fname));
		in = new FileInputStream(new File(fname1));

		byte[] buf = new byte[1024];
		int len;
		// Copy stops on the first read returning 0 or -1; if opening or copying throws, the method
		// returns without closing either stream.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
			out.flush();
		}

	} catch (Exception e) {
		return;
	}
	// Streams are closed only on the success path, each in its own try so one failure does not
	// skip the other.
	try {
		in.close();
	} catch (Exception ex) {
	}
	try {
		out.close();
	} catch (Exception ex) {
	}
}

	public static void share(Context context, String path, String title) {
	Intent shareIntent = new Intent(Intent.ACTION_SEND);
	shareIntent.setType("image/*");
	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
	context.startActivity(Intent.createChooser(shareIntent, title));
}

	public static void correct_yes_apply_display_for_camera_preview2222() {
	if (Vars.can_use_camera2 && Vars.yes_apply_display_for_camera_preview) {
		Vars.yes_apply_display_for_camera_preview = false;
		Save_bool_preferences("apply_display_for_camera_preview",
				Vars.yes_apply_display_for_camera_preview);
	}
}

	public static void on_can_new_camera2() {
}

	public static boolean is_zapret_camera2_in_service() {
	boolean yes = Vars.My_device_is_s7 || Vars.My_device_is_alca ;
	return yes;
}

	public static boolean check_zapret_use_old_api_camera() {
	boolean yes = Vars.My_device_is_samsung6 || Vars.My_device_is_samsung;
	return yes;
}

	public static boolean use_dtc_screen() {
	boolean res = Vars.yes_display_dtc_screen;
	return res;
}

	public static boolean use_native_cams() {
	boolean res = Vars.cn_cameras > 0 && Vars.enable_native_cam
			&& !use_dtc_screen();
	return res;
}

	public static boolean use_usb_cams() {
	boolean res = Vars.enable_usb_cam && !use_dtc_screen();
	return res;
}

	public static void setup_show_image_analysis() {
	boolean need_save = false;
	if (!Vars.yes_display_dtc_screen) {
		if (Vars.enable_usb_cam) {
			// With a USB camera, image analysis is forced off and saved; otherwise the stored
			// preference is reloaded, defaulting to false.
			Vars.show_image_analysis = false;
			need_save = true;
		} else if (Vars.myprefs != null)
			Vars.show_image_analysis = Vars.myprefs.getBoolean(
					"show_image_analysis_KEY", false);
	}
	if (need_save)
		Save_bool_preferences("show_image_analysis_KEY",
				Vars.show_image_analysis);
}

	public static byte[] getBytes_from_file(File file) {
	FileInputStream ios = null;
	if (!file.exists())
		return null;
	try {
		ios = new FileInputStream(file);
		// Size is taken once from file.length(); the loop fills the array until read returns
		// nothing, and the array is returned even if fewer bytes arrived.
		int size = (int) file.length();
		byte[] bs = new byte[size];
		int count, all_count = 0;
		// Asking for size minus all_count bytes keeps each read inside the array; an empty file
		// gives a zero-length request and an empty array.
		while ((count = ios.read(bs, all_count, size - all_count)) > 0)
			all_count += count;
		return bs;
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (ios != null) {
			try {
				ios.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	return null;
}

	public static boolean check_old_android_permission() {
	boolean yes = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
	return yes;
}

	private static String get_bad_gadget_brand_arr() {
	String res = "";

	for (int i = 0; i < Consts.bad_gadget_arr.length; i++) {
		String gadget = Consts.bad_gadget_arr[i];
		int pos1 = gadget.indexOf("(");
		// Each entry must contain "(", since indexOf returning -1 would make substring throw; the
		// brand is the text before it, joined with ", ".
		String brand = gadget.substring(0, pos1);
		brand = brand.trim();
		String separ = "";
		if (!res.equalsIgnoreCase(""))
			separ = ", ";
		res += separ + brand;
	}
	return res;
}

	public static boolean check_bad_gadget_arr() {
	boolean found = false;
	String src_dev = Build.DEVICE;
	for (int i = 0; i < Consts.bad_gadget_arr.length; i++) 
	{ String gadget = Consts.bad_gadget_arr[i];
	  int pos1 = gadget.indexOf("(");
	  int pos2 = gadget.indexOf(")");
	  // The device name is the text between the brackets, compared to Build.DEVICE ignoring case
	  // and surrounding spaces.
	  String device = gadget.substring(pos1+1,pos2);
	  boolean the_same = device.trim().equalsIgnoreCase(src_dev);
	  if (the_same) { found = true;
	                  break;
		            }
	}
	if (found) 
	{Vars.all_bad_brand_of_gadgets = get_bad_gadget_brand_arr();
	}
	return found;
}

	public static boolean Check_external_sd_card(String cur_sd_card_dir) {
	// A path containing "emulated" is treated as internal storage, so it never counts as an
	// external card.
	boolean ok = !cur_sd_card_dir.contains("emulated")
			&& Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);

	return ok;
}

	public static boolean hasUSBFeature(Context context) {
	boolean yes = context.getPackageManager().hasSystemFeature(
			PackageManager.FEATURE_USB_HOST);
	return yes;
}

	public static boolean check_zapret_convert_FFMPEG() {
	boolean yes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	return yes;
}

	public static String getCaptureFileDir(String type) {
	File dir = new File(Environment.getExternalStoragePublicDirectory(type),
			"RealVisor");
	// mkdirs result is ignored; the directory is usable only if canWrite is true afterwards,
	// otherwise null is returned.
	dir.mkdirs();
	return dir.canWrite() ? dir.getAbsolutePath() : null;
}

	public static boolean isAndroid5() {
	return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
}

	public static boolean isMarshmallow() {
	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
}

	public static boolean check_enable_all_alarms() {
	return Vars.enable_all_alarms;
}

	public static boolean check_can_receive_sms(Context context) {
	try {
		if (!Vars.can_receive_sms) {
			String text = MyU.gs(context, "not_can_receive_sms");
			MyU.Show_toast(context.getApplicationContext(), text, -2);
		}
	} catch (Exception e) {
	}
	return Vars.can_receive_sms;
}

	public static int get_porog_logarithm() {
	int max_avail_pogor = 90;
	// Threshold scales linearly up to 90; for example with MAX_zoom_logarithm 9 and
	// cur_zoom_logarithm 2, (2 + 1) * 90 / 9 gives 30. Integer division truncates.
	int porog = (Vars.cur_zoom_logarithm + 1) * max_avail_pogor / Consts.MAX_zoom_logarithm;

	return porog;
}

	public static void set_PreferenceScreen(PreferenceActivity activity,
			String key, String title, String summary, boolean yes_visible) {
	try {
		PreferenceScreen ps = (PreferenceScreen) activity
				.findPreference(key);
		if (ps != null) {
			// Hiding is done by blanking title, summary and icon; the preference itself stays in
			// the screen.
			if (!yes_visible) {
				ps.setTitle("");
				ps.setSummary("");
				ps.setIcon(null);
			} else {
				ps.setTitle(title);
				ps.setSummary(summary);
			}
		}
	} catch (Exception e) {
	}
}

	public static String delete_substr(String src, String subst) {
	String res = src;
	// Returns the text after the first match of subst, dropping whatever came before it; with no
	// match src comes back unchanged.
	int pos1 = src.indexOf(subst);
	int len = subst.length();
	if (pos1 >= 0)
		res = src.substring(pos1 + len);
	return res;
}

	public static boolean check_exists_webserver_LOCALNET() {
	String addr = Vars.IP_ADDR_webserver;
	boolean has_addr = false;
	if (!MyU.Str_is_empty(addr) && Vars.use_my_web_server)
		has_addr = true;
	// A local address counts only when it contains "http".
	if (has_addr)
		has_addr = addr.contains("http");

	return has_addr;
}

	public static boolean check_exists_webserver_INTERNET() {
	boolean has_addr = !MyU.Str_is_empty(Vars.Internet_IP_ADDR_webserver)
			&& Vars.use_my_web_server_internet;
	return has_addr;
}

	public static String generate_web_server_ip() {
	String res_lan = "";
	if (MyU.check_exists_webserver_LOCALNET())
		res_lan = Vars.IP_ADDR_webserver + "\n";

	String res_www = "";
	String res = res_lan + res_www;
	return res;
}

	@SuppressWarnings("deprecation")
	public static void get_screen_sizes(Activity context) {
	try {
		Consts.display_width = context.getWindowManager()
				.getDefaultDisplay().getWidth();
		Consts.display_height = context.getWindowManager()
				.getDefaultDisplay().getHeight();
	} catch (Exception e) 
	{
	}
	}

	public static boolean Copy_from_file_to_outputStream(String in_path, OutputStream outputStream) {
		InputStream is = null;
		boolean res = true;

		try {
			File file = new File(in_path);
			if (!file.exists())
				return false;
			is = new FileInputStream(file);
		} catch (Exception ex) {
			res = false;
		}
		
		// The copy runs only when the file exists and opened; a missing file returns false before
		// any stream is made.
		if (res)
			copy_to_outputStream(is, outputStream);

		return res;
	}

	public static boolean Copy_from_asset_to_outputStream(Context context, String in_asset_name, OutputStream outputStream) {
		InputStream is = null;
		boolean res = true;
		try {
			is = context.getApplicationContext().getAssets()
					.open(in_asset_name);
		} catch (Exception ee) {
			res = false;
		}

		if (res)
			copy_to_outputStream(is, outputStream);

		return res;
	}

	public static void copy_to_outputStream(InputStream is, OutputStream outputStream) {
        DataOutputStream out = null;
        DataInputStream in = null;
        try {
            out = new DataOutputStream(outputStream);
            in = new DataInputStream(is);
            byte[] data = new byte[16384];
            int b;

            // Reads up to 16384 bytes at a time until end of stream; on an exception the method
            // returns without flushing or closing.
            while ((b = in.read(data)) != -1) {        
            	out.write(data, 0, b);
            }
        } catch (Exception ex) {
            return;
        }

        // Only the input stream is closed here; the caller's output stream is flushed but left
        // open for the caller.
        try {
			out.flush();
		} catch (Exception ex) {
		}
        
        try {
			in.close();
		} catch (Exception ex) {
		}
	}
}
