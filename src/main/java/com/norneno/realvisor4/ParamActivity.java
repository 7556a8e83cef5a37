/*
 * Full-screen activity that shows the "activity_param" layout with the bottom overlay from Start
 * on top, and inflates the "param" menu.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

public class ParamActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			// requestWindowFeature must run before setContentView or Android throws; the catch
			// keeps the screen usable with a title bar if that fails.
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		}
		catch (Exception ex)
		{
			
		}
		

		   setContentView(MyU.gl(this,"activity_param"));
		
        // Called after setContentView, so the overlay is layered over the loaded layout.
        Start.add_overView_notification_bottom(this, false);	

	}
	
	private void Call_page(Class clas)
	{
		Intent intent = new Intent();
       	intent.setClass(this, clas);
		startActivity(intent);
	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MyU.gmenu(this,"param"), menu);
		return true;
	}

}
