/*
 * A full-screen screen that lists the lines of a log file and lets the user mail it. onCreate
 * takes the file path from the launching Intent's data string, reads the file into eventArr, and
 * shows it through AppAdapter, which splits each line into a name and a description. The LOG_file
 * button opens a dialog showing the path. Its confirm button opens a second dialog, whose confirm
 * button hands the file to MyU.send_file_to_mail.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class Show_Log_Activity extends Activity {

	ListView myListView = null;
	AppAdapter aa = null;
	String log_path = null;
	String[] eventArr = null;
	int rows_log_StringBuilder = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		} catch (Exception ex) {

		}

		setContentView(MyU.gl(this, "show_log"));
		Start.add_overView_notification_bottom(this, false);
		
		try {

			log_path = null;
			Intent i = getIntent();
			if (i != null) {
				// The Intent's data string is used directly as a file path.
				log_path = i.getDataString();
			}
			
			if (log_path==null) finish();

			myListView = (ListView) MyU.gv(this, "myListView");

			Button id_close = (Button) MyU.gv(this, "id_close");
			if (id_close != null) {
				id_close.setTextColor(Color.BLACK);
				id_close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
			}
			
			Button bt_LOG_file = (Button) MyU.gv(this, "LOG_file");
			if (bt_LOG_file != null) {
				bt_LOG_file.setTextColor(Color.BLACK);
				bt_LOG_file.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						make_dialog();
					}	
				});
			}
			
			// Fills eventArr and returns the number of rows stored.
			rows_log_StringBuilder = read_log_path(log_path);
			// A log that yields no rows closes the screen.
			if (rows_log_StringBuilder==0) finish();
			aa = new AppAdapter(eventArr);

			myListView.setAdapter(aa);

		} catch (Exception ex) {

		}

	}
	
	private int read_log_path(String log_path) {
		int cn_rows_really = 0;
		try {
			System.gc();
			
			File file = new File(log_path);
			FileInputStream os = new FileInputStream(file);
			DataInputStream dos = new DataInputStream(os);
			// readUTF reads one length-prefixed modified UTF-8 string. The file must therefore
			// hold a single string written by writeUTF, at most 65535 encoded bytes long.
			String st=dos.readUTF();
			// Lines are CRLF-separated, and an empty string still yields one empty row.
			String[] sub = st.split("\r\n");
			int cn_rows = sub.length;
			eventArr = new String[cn_rows];

			for (int i = 0; i < cn_rows; i++) {

				String s = sub[i];
				eventArr[i] = s;
				cn_rows_really++;

			}

		} catch (Exception ex) {

		}
	// On any read error, returns the rows counted so far, which is 0 if the file could not be
	// opened or read.
	return cn_rows_really;
	}

	/**
	 * Row adapter over eventArr; rows are inflated from "row_log", and their text is set per
	 * position.
	 */
	class AppAdapter extends ArrayAdapter<String> {
		int fsize_DEFAULT = 20;
		int fsize = fsize_DEFAULT;
		int fsize_remark = 13;

		AppAdapter(String[] films) {
			super(Show_Log_Activity.this, MyU.gl(Show_Log_Activity.this, "row_log"),
					films);

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			try {
				// Reuses a recycled row and inflates a new one only when none is given.
				if (convertView == null) {

					convertView = newView(parent);
				}
				bindView(position, convertView);

			} catch (Exception ex) {

			}

			view = convertView;
			return view;
		}

		private View newView(ViewGroup parent) {
			return (getLayoutInflater().inflate(
					MyU.gl(Show_Log_Activity.this, "row_log"),
					parent, false));

		}

		private void bindView(int position, View row) {
			try {
				TextView label = (TextView) MyU.gv(row, Show_Log_Activity.this,
						"label_name");
				TextView label_dsc = (TextView) MyU.gv(row, Show_Log_Activity.this,
						"label_mac");

				label.setTag(position);

				String stroka = getItem(position);

				String stroka_name = stroka;
				String stroka_mac = "";
				String separ = ":  ";
				// Splits on a colon followed by two spaces, so single colons stay in the name:
				// "12:00:05:  Connected" gives "12:00:05" and "Connected". Only the first two
				// parts are shown.
				String[] sub = stroka.split(separ);
				if (sub.length > 1) {
					stroka_name = sub[0];
					stroka_mac = sub[1];

				}

				label.setText(stroka_name);
				label.setTextColor(Color.BLUE);

				label_dsc.setText(stroka_mac);
				label_dsc.setTextColor(Color.BLACK);

			} catch (Exception ex) {

			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added shows no menu entries.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	

	/**
	 * Shows the log path; confirming opens the send dialog and then closes this one.
	 */
	public void make_dialog() {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(MyU.gl(this,
					"dialog_log_file"));
			String title = MyU.gs(this, "archive_log_summary");
			TextView header = (TextView) MyU.gv(dialog, this, "id_log_file_path");
			String title_header = log_path;
			dialog.setTitle(title);
			header.setText(title_header);
			header.setTextColor(Color.BLACK);

			Button positive = (Button) MyU.gv(dialog, this, "id_positive");

			positive.setTextColor(Color.WHITE);
			positive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					make_dialog_send_log();
					dialog.cancel();
				}
			});
			Button negative = (Button) MyU.gv(dialog, this, "id_negative");
			negative.setTextColor(Color.BLACK);
			negative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			
			dialog.setCancelable(true);
			dialog.show();

		} catch (Exception ex) {

		}
	}
	/**
	 * A second confirmation; confirming calls send_file_to_mail and then closes the dialog.
	 */
	public void make_dialog_send_log() {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(MyU.gl(this,
					"delete_alert_dialog"));
			String title = MyU.gs(this, "send_log_to_developer");
			TextView header = (TextView) MyU.gv(dialog, this, "id_title");
			String title_header = MyU.gs(this, "send_log_to_developer2");
			dialog.setTitle(title);
			header.setText(title_header);
			header.setTextColor(Color.BLACK);

			Button positive = (Button) MyU.gv(dialog, this, "id_positive2");
			positive.setTextColor(Color.WHITE);
			positive.setEnabled(true);
			Button negative = (Button) MyU.gv(dialog, this, "id_negative2");
			negative.setTextColor(Color.BLACK);
			positive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					send_file_to_mail();  
					dialog.cancel();
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.setCancelable(true);
			dialog.show();

		} catch (Exception ex) {

		}
	}
	
	private void send_file_to_mail()
	{
		// Passes the alarm object held by Start.it, the log path, a fixed recipient and a subject
		// string from resources to MyU.
		MyU.send_file_to_mail(this, Start.it.alarmObj,  log_path, "support@vendor.example",MyU.gs(this,"send_log_to_developer2"),593);
	}

}
