/*
 * Full-screen settings screen that lists the device description, the remote camera count, the
 * archive path and a formatted serial number. It also lets the user enter an activation code.
 * Pressing Enter, Escape or the D-pad centre in the code field stores the code, re-checks the
 * version, saves it to preferences, schedules an app restart and shows a toast. The activation row
 * is visible only in the free version, and the code field only when the manifest requests
 * READ_PHONE_STATE.
 */
package com.norneno.realvisor4;

import android.Manifest;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class MyPhoneParamsActivity extends Activity {


	EditText ed_code_activation = null; 
	LinearLayout activ_code_layout = null; 
	
		final Handler mHandler = new Handler(); 

		/**
		 * Wraps update_act_code so the same update can be posted through mHandler onto the main
		 * thread.
		 */
		final Runnable mUpdateResults = new Runnable() { 
			public void run() { 
				update_act_code(); 
			}; 
		}; 

		/**
		 * The version check runs before the code is saved. The changed flag marks the preferences
		 * as changed, and set_controls then recomputes the activation row's visibility.
		 */
		private void update_act_code() {
			
			 
			MyU.check_free_version_app(); 
			 
			
			MyU.Save_preferences("ActivationCode",  Vars.ActivationCode); 
			Vars.preferences_was_changed = true; 
			
			 
			 
			set_controls();
			
		} 

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		try { 
			
			getWindow().setFormat(PixelFormat.TRANSLUCENT); 
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) { 
			
		} 

		setContentView(MyU.gl(this, "activity_my_phone_params"));
		
		Start.add_overView_notification_bottom(this, false); 
		
		
		TextView tv = (TextView)MyU.gv(this, "id_param_phone");
		
		// Nothing else fills these two: the phone's description and whether the manifest asks for
		// READ_PHONE_STATE (which shows the activation field below).
		Vars.exists_read_phone_permission_in_manifest = AlarmClassUtils.exist_permission_in_manifest(this, Manifest.permission.READ_PHONE_STATE);
		if (Vars.all_params_Phone == null) {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			Vars.all_params_Phone = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
					+ (tm != null ? "\n" + tm.getNetworkOperatorName() : "");
		}
		// The info text is built line by line: the device description, the remote camera count
		// from Vars.old_cn_all_cameras, then the archive path Vars.sdPath.
		String wn = Vars.all_params_Phone; 

		String cn_all_canals = 
				MyU.gs(this, "cn_all_cameras_on_remote_server")+" = "+Vars.old_cn_all_cameras
				;    
		
		wn += "\n"+cn_all_canals; 
		
		String archive = MyU.gs(this, "title_activity_archive")+":  "+Vars.sdPath;  

		wn+="\n"+archive;
		
		tv.setText(wn); 
		
		
		boolean yes_vis = Vars.exists_read_phone_permission_in_manifest; 
		
		activ_code_layout = (LinearLayout) MyU.gv(this, "id_activ_code"); 
		
		TextView id_serial_num_program = (TextView) MyU.gv(this, "id_serial_num_program"); 
		
		// The serial shown is Vars.IMEI passed through MyU.insert_defis with '-' as the separator.
		String wellread = MyU.insert_defis(Vars.IMEI, '-', 4, 3); 
		
		id_serial_num_program.setText(
				
				wellread
				
				);
		
		TextView lab_serial_num_program = (TextView) MyU.gv(this, "id_serial_num_program1"); 
		
		set_controls();
		
		
		ed_code_activation = (EditText) MyU.gv(this, "id_code_activation"); 
		// The field starts with the saved code. INVISIBLE hides it but keeps its layout space when
		// the permission is absent.
		ed_code_activation.setText(Vars.ActivationCode); 
		
		if(!yes_vis) { 
			ed_code_activation.setVisibility(View.INVISIBLE); 
		} 
	
		
		ed_code_activation.setOnKeyListener(new View.OnKeyListener() { 
			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean res = on_Key(keyCode, event); 
				
				return res;
			} 
		});

		
	} 
	
	private void show_message() { 
		
		try { 
			String text = MyU.gs(this, "activation_commercial_version"); 
			
			MyU.Show_toast(this, text, 
					Toast.LENGTH_LONG
					); 
		} catch (Exception e) {
			
		} 
	} 
	
	



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

	/**
	 * The activation row is shown only when Consts.FREE_VERSION is true and hidden otherwise. The
	 * null check covers a layout without that row.
	 */
	public void set_controls() { 
		
		
		int visible = View.VISIBLE; 
	
		if(activ_code_layout != null) {

			if(!Consts.FREE_VERSION
					) visible =  View.INVISIBLE; 
			activ_code_layout.setVisibility(visible);
		} 
		
	}

	/**
	 * Only the key-down of Enter, Escape or D-pad centre is handled, and it returns true even for
	 * an empty code. Other keys return false so normal typing continues. For example, Enter with
	 * an empty field consumes the key but saves nothing and schedules no restart.
	 */
	private boolean on_Key(int keyCode, KeyEvent event) {
		
		boolean res = false; 

		if (
				(event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_ESCAPE
						|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER
						)
		) {
			
			try { 
			
				Vars.ActivationCode = ed_code_activation.getText().toString();

				boolean repeat_reactivation = true; 
		
				if(repeat_reactivation
						&& !MyU.Str_is_empty(Vars.ActivationCode)) { 
					update_act_code();
					
					String text = MyU.gs(this, "restart_app"); 
					// The restart is scheduled through the Start activity, and the toast explains
					// it.
					MyU.restart_app(Start.it, Start.class, 0, 300
							, text
					); 
					
					
					show_message(); 
				} 

			} catch (Exception e) { 
				
			} 
			
			res = true; 
		} 

		return res; 
	}

}
