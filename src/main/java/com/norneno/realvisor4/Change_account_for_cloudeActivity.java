/*
 * Displays the screen named "cloude_account_change_dialog" and sets one of its text views to black
 * text. show_dlg builds an alert dialog from named strings as an alternative way to show the same
 * prompt.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

public class Change_account_for_cloudeActivity extends Activity {  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	       this.setContentView(MyU.gl(this, "cloude_account_change_dialog"));
	      TextView text_dlg2=(TextView) MyU.gv(this, "id_how_change_account2");
	      text_dlg2.setTextColor(Color.BLACK);  
	
	}
	private void show_dlg() {
		 AlertDialog  alertDialog = new AlertDialog.Builder(this).create();
		 String st = MyU.gs(this,"id_how_change_account");
		 alertDialog.setTitle(st);
		
		st = MyU.gs(this,"id_how_change_account2");
		alertDialog.setMessage(st);
		alertDialog.setCancelable(true);
		st = MyU.gs(this,"command_continue");
	// The positive button both cancels the dialog and calls finish(), so pressing it ends this
	// activity as well as the dialog.
	alertDialog.setButton(Dialog.BUTTON_POSITIVE,st, new DialogInterface.OnClickListener() {
        @Override
       public void onClick(DialogInterface dialog, int which) {	        	
	        	dialog.cancel();
	        	 finish();
	        }
	    });
	alertDialog.show();	
	
	
	}
}
