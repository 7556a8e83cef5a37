/*
 * Listens to the device's ambient temperature sensor and forwards each reading, cut to whole
 * degrees, to its AlarmClass as message code 192 through postmess_from_thread. The constructor
 * takes the context from the AlarmClass and registers at once; do_register(false) stops the
 * updates.
 */
package com.norneno.realvisor4;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

public class Temperature_class implements SensorEventListener {
	AlarmClass alarmObj = null; 
	Context mcontext = null;

	public Temperature_class (AlarmClass aobj) {
		alarmObj = aobj;
		mcontext = aobj.mcontext;
		setup ();
	}
	
	private SensorManager mSensorManager;
	private Sensor mTemperature = null;
	private void setup() {
		try {
	        mSensorManager = (SensorManager)mcontext.getSystemService (Context.SENSOR_SERVICE);
	        // TYPE_AMBIENT_TEMPERATURE exists only from API 14; on older systems, or when the
	        // device has no such sensor, mTemperature stays null and nothing is registered.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        	mTemperature = mSensorManager.getDefaultSensor (Sensor.TYPE_AMBIENT_TEMPERATURE);
	        }
	        do_register(true);
		} catch (Exception eee) {}
	}

	public void do_register (boolean may_be_reg) {
		if (may_be_reg) {
			if (mTemperature != null) {
				mSensorManager.registerListener (this, mTemperature, SensorManager.SENSOR_DELAY_NORMAL);
			} 
		} else 
			mSensorManager.unregisterListener(this);
	}
	@Override
	public void onAccuracyChanged (Sensor sensor, int accuracy) {
	}   

	@Override
	public void onSensorChanged (SensorEvent event) {
	  float ambient_temperature = event.values[0];
	  // The cast truncates toward zero: 23.8 becomes 23 and -0.5 becomes 0.
	  int cur_celsi = (int)ambient_temperature;
	  postmess (192, cur_celsi, 0, 0, 0, "");
	}

	private void postmess (int code_message, int myint1, int myint2, int myint3, int myint4, String myst1) {
		try {
		  // Exceptions from AlarmClass are swallowed, so a failure there never escapes the sensor
		  // callback.
		  alarmObj.postmess_from_thread (code_message, myint1, myint2, myint3, myint4, 0, 0, myst1, "", "", null);
		}catch (Exception eee) {};
	}
}
