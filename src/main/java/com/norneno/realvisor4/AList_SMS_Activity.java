/*
 * Lists the SMS commands defined in string array resources, each row showing the command, a short
 * description and a red remark. Tapping a row or its label stores the position in
 * Vars.last_selected_index_SMS and opens a dialog with the two full description texts for that
 * command. All five arrays are read once in onCreate and indexed by the same position. A help
 * button opens the help_sms_file page, and permission results are passed on to Start.it.alarmObj
 * as a message.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norneno.c.Vars;

public class AList_SMS_Activity extends Activity {

	ListView myListView = null;
	public final Handler mHandler = new Handler();
	/**
	 * Parallel arrays indexed by list position: sms_list holds the command names, sms_description
	 * the short row text, sms_remark the row remark, and the two full arrays the dialog text; each
	 * must be at least as long as sms_list.
	 */
	String[] sms_description;
	String[] sms_description_full;
	String[] sms_description_full_2;
	String[] sms_list;
	String[] sms_remark;

	TextView mtitle = null;
	AppAdapter aa = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// requestWindowFeature has to run before setContentView, so it is done first here.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			Window w = getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception ee) {

		}

		// When MyU.is_rus reports false, the layout named with the _en suffix is used, giving
		// activity_list_sms_en.
		String pref = "activity_list_sms";
		if (!MyU.is_rus(this)) {
			pref = pref + "_en";
		}

		setContentView(MyU.gl(this, pref));
		Start.add_overView_notification_bottom(this, false);
		myListView = (ListView) MyU.gv(this, "myListView_sms");
		mtitle = (TextView) MyU.gv(this, "id_title_SMS");
		Button helpButton = (Button) MyU.gv(this, "HelpButton_sms");
		if (helpButton != null) {
			helpButton.setTextColor(Color.BLACK);
			helpButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					call_help_page();
				}
			});
		}
		myListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A row tap records the index in Vars.last_selected_index_SMS before showing the details
		// dialog.
		AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Vars.last_selected_index_SMS = position;
				show_dlg(position);
			}
		};

		sms_list = getResources().getStringArray(MyU.garr(this, "list_command_sms"));
		sms_remark = getResources().getStringArray(
				MyU.garr(this, "list_command_sms_desc_remark"));
		sms_description = getResources().getStringArray(
				MyU.garr(this, "list_command_sms_desc"));
		sms_description_full = getResources().getStringArray(
				MyU.garr(this, "list_command_sms_desc2"));
		sms_description_full_2 = getResources().getStringArray(
				MyU.garr(this, "list_command_sms_desc3"));

		// The adapter shows sms_list as its items and gets the short descriptions; remarks are
		// read from the activity's own array in bindView.
		aa = new AppAdapter(sms_list, sms_description);

		myListView.setAdapter(aa);
		myListView.setOnItemClickListener(itemListener);

	}

	private void show_limitation_if_freevarsion(int position) {
		
	}
	
	private void call_help_page() {
		MyU.call_help(this, MyU.gs(this, "help_sms_file"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	};

	private void Call_page(Class clas) {
		Intent intent = new Intent();

		intent.setClass(this, clas);

		startActivity(intent);
	}

	private void refresh_list() {

		int position = Vars.last_selected_index_SMS;
		invert_ItemChecked(position);

	}

	private void invert_ItemChecked(int position) {
		try {
			boolean yes_checked = myListView.isItemChecked(position);
			myListView.setItemChecked(position, !yes_checked);
		} catch (Exception ee) {

		}
	}

	/**
	 * Builds the detail dialog for one command: the title is the sms_command string, two spaces
	 * and the quoted command; the body is view_of_command, a dashed separator, the desc2 text,
	 * another separator and the desc3 text. The single button only closes it.
	 */
	private void show_dlg(int position) {
		String separ_line = "\n-------------------------------\n";

		AlertDialog dialog = new AlertDialog.Builder(AList_SMS_Activity.this)
				.create();

		String st = (new StringBuilder(MyU.gs(this, "sms_command"))).append("  ")
				.append("\"").append(sms_list[position]).append('\"').toString();
		dialog.setTitle(st);

		String st_warning = (new StringBuilder(
				MyU.gs(this, "view_of_command"))).append(separ_line).toString();
		st_warning = st_warning + sms_description_full[position];

		st_warning = st_warning + separ_line + sms_description_full_2[position];

		dialog.setMessage(st_warning);

		dialog.setCancelable(true);

		String st_command = MyU.gs(this, "command_continue");
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, st_command,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		dialog.show();
	}

	class AppAdapter extends ArrayAdapter<String> {
		/**
		 * Text sizes in sp: 20 for the command name and 13 for the remark.
		 */
		int fsize_DEFAULT = 20;
		int fsize = fsize_DEFAULT;
		int fsize_remark = 13;

		String[] sms_description;

		AppAdapter(String[] films, String[] sms_description) {
			super(AList_SMS_Activity.this, MyU.gl(AList_SMS_Activity.this,
					"row_sms"), films);
			this.sms_description = sms_description;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when none is passed in for reuse; bindView then sets the
			// texts, tag and listener again for the new position.
			if (convertView == null) {
				convertView = newView(parent);
			}

			bindView(position, convertView);

			return (convertView);
		}

		private View newView(ViewGroup parent) {
			return (getLayoutInflater().inflate(MyU.gl(AList_SMS_Activity.this,
					"row_sms"), parent, false));
		}

		private void bindView(int position, View row) {
			// Any exception here, such as a missing view or an array shorter than the list, stops
			// the binding of this row without failing the whole list.
			try {

				TextView label = (TextView) MyU.gv(row, AList_SMS_Activity.this,
						"label_sms");
				TextView label_dsc = (TextView) MyU.gv(row,
						AList_SMS_Activity.this, "desc_sms");
				TextView label_remark = (TextView) MyU.gv(row,
						AList_SMS_Activity.this, "desc_remark");

				RelativeLayout layout = (RelativeLayout) MyU.gv(row,
						AList_SMS_Activity.this, "Layout_row_sms");
				// The position is stored on the label, so its click handler reads the current
				// position even after the row view has been reused for another item.
				label.setTag(position);

				// The label opens the same dialog as a tap elsewhere on the row.
				label.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						int my_position = (Integer) v.getTag();

						Vars.last_selected_index_SMS = my_position;

						show_limitation_if_freevarsion(my_position);
						
						show_dlg(my_position);

					}
				});

				label.setText(getItem(position));
				label.setTextColor(Color.BLUE);

				label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);

				String dsc = sms_description[position];

				label_dsc.setText(dsc);

				String remark = sms_remark[position];

				label_remark.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						fsize_remark);

				label_remark.setText(remark);
				label_remark.setTextColor(Color.RED);

				ImageView icon = (ImageView) MyU.gv(row,
						AList_SMS_Activity.this, "iconlist_sms");

				icon.setImageDrawable(getResources().getDrawable(
						MyU.gd(AList_SMS_Activity.this, "sms20")));
			} catch (Exception ee) {
			}
		}

	}

	/**
	 * Forwards the permission result to Start.it.alarmObj as message 193, with 0 for granted and 1
	 * for denied or empty results, followed by the request code.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		try {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				
				Start.it.alarmObj.postmess_from_thread(193,
						0, requestCode, 0, 0, 0, 0, "", "", "", null);
			} else {
				Start.it.alarmObj.postmess_from_thread(193,
						1, requestCode, 0, 0, 0, 0, "", "", "", null);
			}
		} catch (Exception ee) {

		}
	}

}
