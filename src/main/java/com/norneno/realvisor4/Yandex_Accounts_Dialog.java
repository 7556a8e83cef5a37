/*
 * Shows a full-screen list, with no title bar, of account names taken from the CloudeObj of the
 * Start activity's AlarmClass. fill_a_list copies entries of arr_accounts into a_list before the
 * adapter is built, so Start.it and its alarmObj must already exist when this activity is created.
 * The help button and the list items have empty click handlers.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class Yandex_Accounts_Dialog extends Activity {
	ListView myListView = null;  
	TextView mtitle = null;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; Android throws if it is called
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView (MyU.gl (this, "yandex_accounts_dialog"));
		Start.add_overView_notification_bottom (this, false);
		
		myListView = (ListView)MyU.gv (this, "myListView_sms");
		mtitle = (TextView)MyU.gv (this, "id_title_SMS");
		Button helpButton = (Button)MyU.gv(this, "HelpButton_sms");
		helpButton.	setTextColor(0xFFFFFFFF);
		helpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		// Single choice mode lets one row be marked as checked, even though the simple_list_item_1
		// rows used below draw no check mark.
		myListView.setChoiceMode (AbsListView.CHOICE_MODE_SINGLE);  

		AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
			@Override 
			public void onItemClick (AdapterView<?> parent, View v, int position, long id) {
			}
		};  
		
		// a_list must be filled before the adapter is built, because ArrayAdapter wraps that
		// array.
		fill_a_list();
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, a_list);
		
		myListView.setAdapter (adapter);
		myListView.setOnItemClickListener (itemListener);
	}  
	
	String[] a_list;
	private void fill_a_list () {
		
		// real_cn_accounts sets the list length: 0 gives an empty list, and a value larger than
		// arr_accounts makes the loop throw ArrayIndexOutOfBoundsException.
		int len_list = Start.it.alarmObj.CloudeObj.real_cn_accounts;
		a_list = new String [len_list];
		for (int i=0; i<len_list; i++) {
			a_list[i] = Start.it.alarmObj.CloudeObj.arr_accounts [i];
		}
	}
	
	/**
	 * The help file name comes from the string resource help_sms_file and is passed to
	 * MyU.call_help.
	 */
	private void call_help_page () {
		MyU.call_help (this, MyU.gs(this, "help_sms_file"));   
	}
	
	   
	@Override  
	public boolean onCreateOptionsMenu (Menu menu) {
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Opens the given activity class with an explicit Intent that carries no extras.
	 */
	private void Call_page (Class clas) {
		Intent intent = new Intent();
		intent.setClass (this, clas);
		startActivity (intent);
	}
	
}
