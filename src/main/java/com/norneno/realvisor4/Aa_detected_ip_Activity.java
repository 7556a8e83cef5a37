/*
 * Activity that lists the camera IP addresses from Aa_net_camera_Activity.all_ip_arr and
 * highlights the one at Vars.cur_index_of_ip_addr_cam. A tap or the cancel button stores the
 * highlighted address in Vars.current_new_ipaddr and writes it into the current camera's slot
 * through do_save_ip_addr, then closes the screen. init_ip_addr keeps the address that was
 * selected when the screen opened.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norneno.c.Vars;

public class Aa_detected_ip_Activity extends Activity {

	public static Aa_detected_ip_Activity it=null;
	
	
	AppAdapter aa = null;
	

	String [] what_ip_cam_arr = null;
	
	ListView   myListView = null;
	
	
	/**
	 * Index into what_ip_cam_arr, seeded from Vars.cur_index_of_ip_addr_cam; also drives the row
	 * highlight.
	 */
	int last_selected_index = 0;
	
	boolean can_finish_outside = false;

	String init_ip_addr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		it = this;
		
		setContentView(MyU.gl(this, "activity_aa_detected_ip"));
		Start.add_overView_notification_bottom(this, false);
		
		
		
		MyU.check_AUTOMATIC_ipaddr_detection();
		
		
		Button id_cancel = (Button) MyU.gv(this, "id_cancel");
		if (id_cancel != null) {
			id_cancel.setTextColor(Color.BLACK);
			
			id_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ok_finish();
				}
			});
		}
		
		
		
		myListView = (ListView) MyU.gv( this,"myListView");

		AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				myListView_CLICK(position);
			}
		};
		myListView.setOnItemClickListener(itemListener);
		
		
	
		// The index and the array must both be set before get_new_ip, which reads one through the
		// other.
		last_selected_index = Vars.cur_index_of_ip_addr_cam;
		
		what_ip_cam_arr = Aa_net_camera_Activity.all_ip_arr;
		init_ip_addr    = get_new_ip();
		
		refresh_list();
	}


	private void ok_finish() {
		save_ip_addr();
		    finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	
	/**
	 * The tapped index is stored back in Vars before saving, so the next opening highlights the
	 * same row.
	 */
	private void myListView_CLICK(int position) {
		last_selected_index = position;
		
		Vars.cur_index_of_ip_addr_cam = last_selected_index;
		
		
		
		save_ip_addr();
		this.finish();
	}
	

	/**
	 * Re-reads the shared array each time, so the list reflects any change since onCreate.
	 * Failures leave the old adapter in place.
	 */
	public void refresh_list() {

		try {			
			what_ip_cam_arr = Aa_net_camera_Activity.all_ip_arr;
		} catch (Exception e) {}
		
		try {
			aa = new AppAdapter(what_ip_cam_arr);
			myListView.setAdapter(aa);
		} catch (Exception e) {}
	}


	
	
	private void save_ip_addr() {

		 
		// Reads the address at last_selected_index, which a tap has just updated.
		Vars.current_new_ipaddr = get_new_ip();
		boolean check_AUTOMATIC_ipaddr_detection = MyU.check_AUTOMATIC_ipaddr_detection();
		
		
		boolean need_dialog = !check_AUTOMATIC_ipaddr_detection && !init_ip_addr.equalsIgnoreCase(Vars.current_new_ipaddr);
		
		
		if (need_dialog) {
			do_save_ip_addr();
		} else {
			do_save_ip_addr();
		}
	}
	

	////////////// save ip addr //////////////
	private void do_submit() {
		try {
			Start.submit(Start.it,  "oper_new_ipaddr", null, null, null, null, null);
		} catch (Exception e) {}
	}
	
	
	/**
	 * Returns "" for an empty array. An index outside the array or a null array is caught and also
	 * yields "".
	 */
	private String get_new_ip() {
		String val = "";
		try {
			if (what_ip_cam_arr.length > 0) {
				val = what_ip_cam_arr[last_selected_index];
			}
		} catch (Exception e) {}
		return val;	
	}
	

	/**
	 * cam_index is the 1-based Vars.cur_number_net_camera minus one. A value of 0 or more writes
	 * to the per-camera manual array; camera 3, for example, fills slot 2. A value of -10 or less,
	 * such as camera number -9, sets the DVR address unless automatic DVR addressing is enabled.
	 * Values from -9 to -1 change nothing. Any exception, such as a slot past the array end or a
	 * null Start.it, is swallowed.
	 */
	public static void do_save_ip_addr() {

		String new_val = Vars.current_new_ipaddr;
		
        try {
        	 int cam_index = Vars.cur_number_net_camera - 1;	     
	        	
	        if (cam_index < 0) {
	        	if (cam_index <= -10) {
	        		if (!Vars.can_automatic_camera_dvr_address) {
	                   Vars.camera_dvr_addr = new_val;	    		
	                   Start.it.alarmObj.update_ip_addr_netcam_when_manual_arr();
	        		}
	        	}
	        } else {
	            Vars.ip_addr_netcam_when_manual_arr[cam_index] = new_val;
		        Start.it.alarmObj.update_ip_addr_netcam_when_manual_arr();
	        }
			     
	     } catch (Exception e) {}
	}
   


   @Override
   public void onDestroy(){
       
	   it = null;
       super.onDestroy();
   } 
	
	

	/**
	 * Renders numbered rows. The row at last_selected_index gets larger number and label fonts
	 * (19/18 sp instead of 18/16) and a pink background.
	 */
	class AppAdapter extends ArrayAdapter<String> {
		int fsize_comment = 14;
		
		int fsize_DEFAULT = 16;
		int fsize_DEFAULT_selected = 18;
		
		int fsize_number  = 18;
		int fsize_number_selected  = 19;

		int fsize         = fsize_DEFAULT;

		//////////////////////
		AppAdapter(String[] devlist) {
			super(Aa_detected_ip_Activity.this, MyU.gl(Aa_detected_ip_Activity.this, "row_camera4"), devlist);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				convertView = newView(parent);
			}

			bindView(position, convertView);
			return (convertView);
		}


		private View newView(ViewGroup parent) {
			return (Aa_detected_ip_Activity.this.getLayoutInflater().inflate(MyU.gl(Aa_detected_ip_Activity.this, "row_camera4"), parent, false));
		}

		private void bindView(int position, View row) {
			
			boolean row_selected =  position == last_selected_index;
			
			boolean is_custom_ipcam = true;
			
			TextView label_num = (TextView) MyU.gv(row, Aa_detected_ip_Activity.this, "label_number");
			TextView label = (TextView) MyU.gv(row, Aa_detected_ip_Activity.this, "label_name2");

			if (is_custom_ipcam) {
				label.setTypeface(null, Typeface.BOLD); 
			} else {
				label.setTypeface(null, Typeface.NORMAL);
			}
			
			String name_ip_cam = getItem(position);
			
			
			RelativeLayout Layout_row = (RelativeLayout) MyU.gv(row, Aa_detected_ip_Activity.this, "Layout_row");
			label.setText(name_ip_cam);
			
			
			label_num.setTextColor(Color.BLACK);
			fsize           = fsize_number;
			if (row_selected) {
				fsize       = fsize_number_selected;
			}
			label_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);

			String s = "" + (position+1) + "."; 

			fsize       = fsize_DEFAULT;

			if (row_selected) {
				fsize       = fsize_DEFAULT_selected;
			}
			
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);
			

			int color    = Color.BLACK;
			
			// Unselected rows get a transparent background, so a recycled view loses the highlight
			// of an earlier selected row.
			int bkColor  =   Color.TRANSPARENT; 
			
			if (row_selected) {
				bkColor  =  0xffffccCC;
			}
		 
			label.setTextColor(color);
			
			
		Layout_row.setBackgroundColor(bkColor);
		
		} // end bindView
		
		
	}	
	

};
