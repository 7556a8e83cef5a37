/*
 * Shows the demo cloud account's login and password, read from Vars, in the
 * "demo_account_cloude_dialog" layout. The heading and login texts are set to black and the
 * password text to white.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.norneno.c.Vars;

public class Demo_account_cloudeActivity extends Activity {  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	       this.setContentView(MyU.gl(this, "demo_account_cloude_dialog"));
	      TextView text_dlg=(TextView) MyU.gv(this, "id_demo_account");
	      text_dlg.setTextColor(Color.BLACK);
	      TextView text_dlg3=(TextView) MyU.gv(this, "id_login");
	      text_dlg3.setTextColor(Color.BLACK);
	       // Each line is the named label, then four spaces, then the stored value.
	       String st = MyU.gs(this,"account_login")+"    "+Vars.my_CLOUDE_account_login;
	       text_dlg3.setText(st);
	  	     TextView text_dlg2=(TextView) MyU.gv(this, "id_password");
	  	      text_dlg2.setTextColor(Color.WHITE);
	     
      st = MyU.gs(this,"account_password")+"    "+Vars.my_CLOUDE_account_password;
      text_dlg2.setText(st);
	
	}
}
