/*
 * Provides a preference row that picks an integer between a minimum and a maximum with a seek bar,
 * minus and plus buttons, and a reset-to-default tap. The limits, default, units and interval come
 * from the layout attributes. Seek bar progress is always stored as an offset from the minimum.
 * Each progress change is snapped, offered to the change listener, and then saved twice: through
 * the framework's persistence and through MyU under the preference key. on_change_seekbar2 sets a
 * value from code and suppresses the after-change hook for the save that follows.
 */
package com.norneno.realvisor4;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Vars;

@SuppressWarnings("deprecation")
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
	private final String TAG = getClass().getName();
	private static final String ANDROIDNS = "http://schemas.android.com/apk/res/android";
	private static final String ROBOBUNNYNS = "http://robobunny.com";
	private static final int DEFAULT_VALUE = 50;
	private int mMaxValue = 100;
	private int mDefValue = 50;
	private int mMinValue = 0;
	private int mInterval = 1;
	private int mCurrentValue;
	private String mUnitsLeft = "";
	private String mUnits = "";
	private String mUnitsRight = "";
	
	private TextView mStatusText = null;
	public SeekBar mSeekBar;
	private Button mDefault_button;

	/**
	 * The plus and minus buttons cover the range in about this many steps.
	 */
	final int MAX_STEPS_RANGE = 30; 
	int one_step = 1;
	Context mcontext;
	/**
	 * This is cleared by on_change_seekbar2 and restored to true after the next save.
	 */
	boolean Value_was_changed_really = true;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context,attrs); 
		mcontext = context;
		initPreference(context, attrs);
	}

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mcontext = context;
		initPreference(context, attrs);
	}

	private void initPreference(Context context, AttributeSet attrs) {
		setValuesFromXml(attrs);
	}

	private void setValuesFromXml(AttributeSet attrs) {
		mMaxValue = attrs.getAttributeIntValue(ANDROIDNS, "max", 100);
		// When absent, this falls back to 100, not to DEFAULT_VALUE.
		mDefValue = attrs.getAttributeIntValue(ANDROIDNS, "defaultValue", 100);
		mMinValue = attrs.getAttributeIntValue(ROBOBUNNYNS, "min", 0);

		mUnitsLeft = getAttributeStringValue(attrs, ROBOBUNNYNS, "unitsLeft", "");
		mUnits = getAttributeStringValue(attrs, ROBOBUNNYNS, "units", "");
		mUnitsRight = getAttributeStringValue(attrs, ROBOBUNNYNS, "unitsRight", "");
		
		// For example, min 0 and max 100 give a step of 100/30 = 3. An interval of 5 then raises
		// it to 5 below. A range under 30 divides to 0, so the step is forced to 1.
		one_step = (mMaxValue - mMinValue) / MAX_STEPS_RANGE;
		if( one_step == 0 )
			one_step = 1; 

		try {
			String newInterval = attrs.getAttributeValue(ROBOBUNNYNS, "interval");
			if (newInterval != null)
				mInterval = Integer.parseInt(newInterval); 
		}
		catch (Exception e){
			Log.e(TAG, "Invalid interval value", e); 
		}
		if( one_step < mInterval )
			one_step = mInterval;
	}

	private String getAttributeStringValue(AttributeSet attrs, String namespace, String name, String defaultValue) {
	    String value = attrs.getAttributeValue(namespace, name); 
	    if(value != null ) {
	    	// A value such as "@string/name" becomes "string/name", which is resolved by name in
	    	// this package and replaced with its text.
	    	int pos1 = value.indexOf("@string/");
	    	if( pos1 != -1 ) {
	    		String st_new = value.substring(pos1+1);
	    		int resid = mcontext.getResources().getIdentifier(st_new, "string", mcontext.getPackageName());
	    		value = mcontext.getString(resid);
	    	}
	    }
	    if (value == null) 
	      value = defaultValue; 
	    return value;
	  }
	  
	  protected View onCreateView(ViewGroup parent) {
	    LinearLayout layout = null; 
	 
	    try{ 
	    	LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	      layout = (LinearLayout)mInflater.inflate(MyU.gl(getContext(), "seek_bar_preference"), parent, false);
	    } 
	    catch (Exception e){ 
	    	Log.e(TAG, "Error creating seek bar preference", e); 
	    } 
	 
	    return layout;
	  }

	  
	  @Override
	  public void onBindView(View view) { 
		  super.onBindView(view);
		 
		  updateView(view);
	  }

	  protected void updateView(View view) {
		  try {
			  LinearLayout layout = (LinearLayout)view; 
			  
			  mSeekBar = (SeekBar) MyU.gv(layout, getContext(),"bar_seek");
			  // The bar runs from 0 to max−min. For example, min 10 and max 60 give progress 0..50
			  // for values 10..60.
			  mSeekBar.setMax(0+mMaxValue-mMinValue); 
			  mSeekBar.setOnSeekBarChangeListener(this);
			  
			  mDefault_button = (Button) MyU.gv(layout, getContext(),"id_default");
			  mDefault_button.setTextColor(Color.parseColor("#FFFFFFFF"));
			  mDefault_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Setting the default progress fires onProgressChanged, which stores the
						// default like any other change.
						mSeekBar.setProgress(mDefValue-mMinValue); 
						notify_recommended_value();
					}
			  });
			  
			  mStatusText = (TextView) MyU.gv(layout, getContext(),"seekBarPrefValue"); 
			  mStatusText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSeekBar.setProgress(mDefValue-mMinValue); 
						notify_recommended_value();
					}
			  });
			  
			  mStatusText.setText(String.valueOf(mCurrentValue) + " " + mUnits); 
			  mStatusText.setMinimumWidth(30); 
			  // Binding shows the stored value without saving it again as a change.
			  mSeekBar.setOnSeekBarChangeListener(null);
			  mSeekBar.setProgress(mCurrentValue-mMinValue); 
			  mSeekBar.setOnSeekBarChangeListener(this);
			  
			  // The units buttons double as plus and minus steppers.
			  Button units = (Button) MyU.gv(layout, getContext(),"seekBarPrefUnitsRight");
			  units.setText(mUnitsRight);
			  units.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// The value is clamped to the range here. The setProgress call below then
					// drives the usual save path through onProgressChanged.
					mCurrentValue += one_step;
					if(mCurrentValue > mMaxValue){
						mCurrentValue = mMaxValue;
					}
					mSeekBar.setProgress(mCurrentValue-mMinValue); 
				} 
			  });
			  
			  units = (Button) MyU.gv(layout, getContext(),"seekBarPrefUnitsLeft");
			  units.setText(mUnitsLeft); 
			  units.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					mCurrentValue -= one_step;
					if(mCurrentValue < mMinValue){
						mCurrentValue = mMinValue;
					}
					mSeekBar.setProgress(mCurrentValue-mMinValue); 
				} 
			  });
		  }
		  catch(Exception e){ 
			Log.e(TAG, "Error updating seek bar preference", e);
		  }
	  }

	  
	  /**
	   * Sets the value from code. The listener normally fires on setProgress, and the save that
	   * follows skips MyU.after_changed_SeekBarPreference. If the bar is missing or the progress
	   * is unchanged, no save follows, and the flag stays false until the next one.
	   */
	  public void on_change_seekbar2(int newpos)
	  {
		mCurrentValue = newValue_seekbar_position = newpos;
		if( mStatusText != null )
			mStatusText.setText(String.valueOf(newpos) +  " " + mUnits);
		
		Value_was_changed_really = false; 
		
		if( mSeekBar != null )
			mSeekBar.setProgress(mCurrentValue-mMinValue); 
	  }
	  
	  
	  int newValue_seekbar_position = 0;
	  private void on_change_seekbar()
	  {
		 int newValue = newValue_seekbar_position;
		  
		 // A rejected value makes the bar snap back to the current value.
		 if(!callChangeListener(newValue)){
			mSeekBar.setProgress(mCurrentValue-mMinValue); 
			return; 
		 }

		 mCurrentValue = newValue;
		 if( mStatusText != null )
			 mStatusText.setText(String.valueOf(newValue) +  " " + mUnits);

		 save_value( newValue );		  
	  }
	  
	  
	  /**
	   * The value is written both through Preference.persistInt and through MyU under the same
	   * key.
	   */
	  public void save_value(int newValue)
	  {
		 persistInt(newValue);
		 save_int_to_pref(newValue);
	  }

	  

	 final Runnable invoke_frame = new Runnable() {  public void run() {  on_change_seekbar(); }  };
	  
	  public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {

		// Progress is turned back into a value, then clamped and snapped. For example, with
		// interval 5, the value 23 becomes round(4.6)·5 = 25.
		newValue += mMinValue;
		
		if(newValue > mMaxValue){ 
			newValue = mMaxValue; 
		}else if(newValue < mMinValue){ 
			newValue = mMinValue; 
		}else if(mInterval != 1 && newValue % mInterval != 0){ 
			newValue = Math.round(((float)newValue)/mInterval)*mInterval; 
		}
		
		newValue_seekbar_position = newValue;
		
		on_change_seekbar();
	}

	  public void onStartTrackingTouch(SeekBar seek) {
	  } 

	  public void onStopTrackingTouch(SeekBar seek){
		  // This asks the list to rebind the row, which redraws it through updateView.
		  notifyChanged(); 
	  }

	  @Override
	  protected Object onGetDefaultValue(TypedArray ta, int index) {
	    // A default missing from the XML reads as 50.
	    int defaultValue = ta.getInt(index, DEFAULT_VALUE);
	    return defaultValue; 
	  } 

	  @Override
	  protected void onSetInitialValue(boolean restoreValue, Object defaultValue){
	    if(restoreValue) { 
	      // The current field is passed as the fallback, so a missing stored value keeps 0, the
	      // field's initial value.
	      mCurrentValue = getPersistedInt(mCurrentValue); 
	    } else { 
	    	int temp = 0; 
	      	try { 
	      		// A default that is not an Integer leaves 0, which is then persisted.
	      		temp = (Integer)defaultValue; 
	      	}catch(Exception ex) { 
	          	Log.e(TAG, "Invalid default value: " + defaultValue.toString());
	      	}
	      	
	      	persistInt(temp); 
	      	mCurrentValue = temp; 
	   } 
	 }

	private void notify_recommended_value() {
		try {
			if(mcontext != null) {
				String text = MyU.gs(mcontext, "recommended_value");
				
				Toast toast = Toast.makeText(mcontext, text, Toast.LENGTH_SHORT);
				
				// The toast appears at the top right of the screen.
				toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
				toast.show();
			}
		}
		catch(Exception e) {
		}
		
	}

	  
	  private void save_int_to_pref(int newValue)
	  {
		 Vars.preferences_was_changed = true;
		 MyU.Save_int_preferences(getKey(), newValue);
		 // The after-change hook runs only for user-driven changes. The flag resets so that later
		 // saves call it again.
		 if( Value_was_changed_really ) 
			 MyU.after_changed_SeekBarPreference(getKey());
		 Value_was_changed_really = true; 
	  }
	  
}
