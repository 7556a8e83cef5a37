/*
 * Builds a screen that shows the user's own SIP address and a generated client account (name,
 * password, server and proxy) read from Vars, with a button that opens a registration web page in
 * HelpActivity. All the work happens once in onCreate, and no state is kept afterwards.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norneno.c.Vars;

public class Show_sip_account_Activity extends Activity {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view id below are given to MyU as plain strings, so each one must
		// match its resource name exactly, or the lookup fails at run time rather than at compile
		// time.
		setContentView(MyU.gl(this, "show_sip_account_dialog"));
		Start.add_overView_notification_bottom(this, false);
		
		TextView demo_account_dialog = (TextView)MyU.gv(this, "id_text_account");
		demo_account_dialog.setTextColor(0xFF000000);
		Button id_REGISTRATOR = (Button) MyU.gv(this, "id_REGISTRATOR");
		id_REGISTRATOR.setTextColor(0xFFFFFFFF);
		
		id_REGISTRATOR.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					Uri data = Uri.parse("https://mdns.sipthor.net/register_sip_account.phtml");
					// The parsed Uri is handed to MyU.Call_page together with HelpActivity, so the
					// page opens in HelpActivity and not in a separate browser call made here.
					MyU.Call_page (Show_sip_account_Activity.this, HelpActivity.class, data, null, null);
			}
		});
		
		TextView account_login = (TextView)MyU.gv(this, "id_my_account");
		account_login.setTextColor(0xFF000000);
		// The result reads label, colon, three spaces, then the address, e.g. "Label:   value".
		String st = MyU.gs(this, "PreferenceCategory_my_sip_addr") + ":" + "   " + Vars.my_sip_addr;  
		account_login.setText(st);
		
		TextView account_password = (TextView)MyU.gv(this, "id_account_client");
		account_password.setTextColor(0xFF000000);
		// Both the account name and the client address below come from generated_client_sip_name,
		// so those two rows always show the same text.
		String username = Vars.generated_client_sip_name;
		String generated_client_sip_addr = Vars.generated_client_sip_name;
		String password = Vars.generated_client_sip_password;
		
		StringBuilder sb = new StringBuilder();
		sb.append (MyU.gs(this, "PreferenceCategory_client_sip_addr") + ":"+"   "+generated_client_sip_addr+"\n"+"------------------");
		sb.append("\n" + MyU.gs(this, "account_name")+":   "+username );
		sb.append("\n" + MyU.gs(this, "account_password")+"   "+password );
		// The server and proxy rows are fixed text; only the name, address and password come from
		// Vars.
		sb.append("\n" + MyU.gs(this, "sip_server")+":   sip2sip.info" );
		sb.append("\n" + MyU.gs(this, "sip_proxy_server")+":   proxy.sipthor.net");
		
		account_password.setText (sb.toString()); 
		
	}
}
