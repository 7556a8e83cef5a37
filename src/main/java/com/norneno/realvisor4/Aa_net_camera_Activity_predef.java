/*
 * Screen that shows only its layout and a cancel button that closes it.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

public class Aa_net_camera_Activity_predef extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyU.gl(this, ("activity_aa_net_camera__activity_predef")));
		Start.add_overView_notification_bottom(this, false);
		do {
			
			Button id_cancel = (Button) MyU.gv(this, ("id_cancel"));
			if (id_cancel != null) {
				id_cancel.setTextColor(Color.BLACK);
				id_cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
			}
		} while (false);
	}//OnCreate

	// ----------------------------------------- Lifecycle
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items; returning true still lets the framework show the menu.
		return true;
	}
	
}
