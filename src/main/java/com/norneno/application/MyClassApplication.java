/*
 * Keeps static handles to the running application instance and its application context, both set
 * in onCreate, and offers a helper that opens a private SharedPreferences file.
 */
package com.norneno.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class MyClassApplication  
                                    extends Application {
	
	public static SharedPreferences myprefs	= null;
	public static Context context = null;
	public static MyClassApplication sInstance;
	
	@Override public void onCreate() {
		super.onCreate();
		sInstance = this;
		context = getApplicationContext();
	}

	public static SharedPreferences get_my_pref(Context context,String name_pref_file){
		SharedPreferences sharedPreferences = null;
		
		try{
			if(context!=null){
				// A null name falls back to a fixed default file name; a null context or any
				// thrown exception makes the method return null.
				if(name_pref_file==null)
					name_pref_file = "pref_90351112019";
				
				sharedPreferences = 
						context.getSharedPreferences(name_pref_file,
								Context.MODE_PRIVATE);
			}
		}catch(Exception e){
		}
		return sharedPreferences;
	}
	
	
	
	
    }
