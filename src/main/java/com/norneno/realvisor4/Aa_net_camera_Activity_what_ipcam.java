/*
 * Lists the camera types, or the DVR types when Vars.cur_number_net_camera is -10, with the
 * current choice highlighted. It saves the picked position into Vars for the slot being edited. A
 * tap saves the tapped row, sets Aa_net_camera_Activity.was_changed when it differs from the
 * starting row, and closes the page. The cancel button also saves last_selected_index, which
 * without a tap is still the starting index. After each save the alarm object is told to reload
 * the manual type indices.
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

public class Aa_net_camera_Activity_what_ipcam extends Activity {

	String[] what_ip_cam_arr = null;
	ListView myListView = null;
	AppAdapter aa = null;
	/**
	 * Row to highlight and save; it starts at the current type index from get_what_netcam_index.
	 */
	int last_selected_index = 0;
	/**
	 * Type index on opening, kept so a tap can tell whether the choice actually changed.
	 */
	int begin_selected_index = 0;

	// ---------------------
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyU.gl(this, "activity_aa_net_camera__activity_what_ipcam"));
		Start.add_overView_notification_bottom(this, false);
		do {
			Button id_cancel = (Button) MyU.gv(this, "id_cancel");
			if (id_cancel != null) {
				id_cancel.setTextColor(Color.BLACK);
				id_cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ok_finish();
					}
				});
			}
		} while (false);
		// -----------------------------------
		do {
			
			myListView = (ListView) MyU.gv(this, "myListView");
			AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					myListView_CLICK(position);
				}
			};

			myListView.setOnItemClickListener(itemListener);
			
			
			int num = Aa_net_camera_Activity.get_what_netcam_index(this, null);
			last_selected_index = num;
			begin_selected_index = num;

	        
			
			

			refresh_list();

		} while (false);
	}

	/**
	 * Uses cur_number_net_camera minus one. A result of -10 or lower stores the DVR type and -1
	 * through -9 the single camera type. For 0 and up the index is written as text into that slot,
	 * so 4 becomes "4".
	 */
	private void save_cur_number_net_camera() {
		int row_cam_index = Vars.cur_number_net_camera - 1;
		if (row_cam_index < 0) {
			if (row_cam_index<=-10) {
				Vars.what_netcam_index_dvr = last_selected_index;
			} else {
				Vars.what_netcam_index = last_selected_index;
			}
		}else{
			Vars.index_netcam_when_manual_arr[row_cam_index] = last_selected_index+"";
		}
		Start.it.alarmObj.update_index_netcam_when_manual_arr();
	}

	private void ok_finish() {
		// ok
		save_cur_number_net_camera();
		// ------
		finish();
	}

	private void myListView_CLICK(int position) {
		last_selected_index = position;
		Aa_net_camera_Activity.was_changed = (position != begin_selected_index);// имеется ввиду в
																				// Aa_net_camera_Activity

		save_cur_number_net_camera();
		// ------
		finish();

	}

	// ----------------------------------------- Lifecycle
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	// `````````````````````````````````
	private void refresh_list() {
		// Both steps swallow exceptions, so a null type array leaves the list without an adapter
		// instead of closing the page.
		do {
			try {
				what_ip_cam_arr = Vars.what_ip_cam_arr_generated;
				if (Vars.cur_number_net_camera == -10) {
					what_ip_cam_arr = Vars.what_dvr_arr_generated;
				}
			} catch (Exception e) {
			}

			try {
				aa = new AppAdapter(what_ip_cam_arr);
				myListView.setAdapter(aa);
			} catch (Exception e) {
			}

		} while (false);
	}

	/**
	 * Rows come from the row_camera3 layout; a recycled row view is reused and only rebound.
	 */
	class AppAdapter extends ArrayAdapter<String> {

		AppAdapter(String[] devlist) {
			super(Aa_net_camera_Activity_what_ipcam.this, MyU.gl(
					Aa_net_camera_Activity_what_ipcam.this, ("row_camera3")),
					devlist);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = newView(parent);
			}
			bindView(position, convertView);
			return (convertView);
		}

		private View newView(ViewGroup parent) {
			return (getLayoutInflater().inflate(
					MyU.gl(Aa_net_camera_Activity_what_ipcam.this, ("row_camera3")),
					parent, false));
		}

		/**
		 * Sizes are in sp: the number grows from 16 to 17 on the selected row, while the name is
		 * 16 either way.
		 */
		int fsize_comment = 14;
		int fsize_DEFAULT = 16;
		int fsize_DEFAULT_selected = 16;
		int fsize_number = 16;
		int fsize_number_selected = 17;
		int fsize = fsize_DEFAULT;
		int color;

		/**
		 * Row 0 is the custom type and is shown bold. The name is parsel[0] when
		 * MyU.do_parsing_rtsp returns at least two parts; otherwise it is the plain list item. The
		 * number is the 1-based position, so row 0 shows "1.".
		 */
		private void bindView(int position, View row) {
			boolean row_selected = (position == last_selected_index);
			boolean is_custom_ipcam = (position == 0);// первая строка - пользовательская камера
			
			TextView label_num = (TextView) MyU.gv(row,
					Aa_net_camera_Activity_what_ipcam.this, "label_number");
			TextView label = (TextView) MyU.gv(row,
					Aa_net_camera_Activity_what_ipcam.this, ("label_name2"));
			// ----SET
			if (is_custom_ipcam) {
				label.setTypeface(null, Typeface.BOLD);
			} else {
				label.setTypeface(null, Typeface.NORMAL);
			}
			TextView view = (TextView) MyU.gv(row,
					Aa_net_camera_Activity_what_ipcam.this, ("comment"));
			 String name_ip_cam = (String) getItem(position);
			 try {
				String[] parsel = MyU.do_parsing_rtsp(position, Vars.cur_number_net_camera);
				if (parsel.length > 1) {
					name_ip_cam = parsel[0];
					 String selected_free_key = parsel[1];
					
				}
			} catch (Exception e) {
			}

			RelativeLayout Layout_row = (RelativeLayout) MyU.gv(row,
					Aa_net_camera_Activity_what_ipcam.this, "Layout_row");
			label.setText(name_ip_cam);
			label_num.setTextColor(Color.BLACK);
			fsize = fsize_number;
			if (row_selected) {
				fsize = fsize_number_selected;

			}
			label_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);
			String num = ((position + 1) + ".");

			label_num.setText(num); //
			// -----

			if (row_selected) {
				fsize = fsize_DEFAULT_selected;

			} else {
				fsize = fsize_DEFAULT;
			}
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);

			color =  Color.BLACK;

			label.setTextColor(color);
			// Colour 0 is fully transparent, so unselected rows show whatever is behind them; the
			// selected row gets light pink.
			color = 0; // 0 обычный
			if (row_selected) {
				color = Color.rgb(255, 204, 204);
			}
			Layout_row.setBackgroundColor(color);
			// ----SET ---END
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// ----------------------------------------- Lifecycle ---END

}// class
