/*
 * A Preference that edits an integer through a SeekBar whose progress is the value minus a
 * configured minimum. Range, default, step and unit labels are read from the XML attributes at
 * construction. onCreateView inflates the row, and onBindView wires the bar, value text and end
 * buttons to the current value. Each bar movement is clamped and snapped in onProgressChanged,
 * stored in newValue_seekbar_position, and then offered to the change listener by
 * on_change_seekbar, which either accepts it into mCurrentValue or moves the bar back.
 * on_change_seekbar2 lets other code set the value directly.
 */
package com.norneno.realvisor4;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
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

public class SeekBarPreference_smp extends Preference implements
		SeekBar.OnSeekBarChangeListener {

	private final String TAG = getClass().getName();

	private static final String ANDROIDNS = "http://schemas.android.com/apk/res/android";
	private static final String ROBOBUNNYNS = "http://robobunny.com";
	private static final int DEFAULT_VALUE = 50;

	LinearLayout right_seekbar = null; // Right bar, highlighted by set_right_seekbar_color
	int right_seekbar_color0 = 0;
	/**
	 * Latest clamped value, waiting for on_change_seekbar to accept or reject it.
	 */
	int newValue_seekbar_position = 0;
	private final Handler mHandler = new Handler();
	final Runnable invoke_frame = new Runnable() {
		public void run() {
			on_change_seekbar();
		}
	};

	private int mMaxValue = 100; // Max Vlaue Of Progress Bar
	private int mDefValue = 50; // default Vlaue Of Progress Bar
	private int mMinValue = 0; // Min value of Progress Bar
	private int mInterval = 1; // Interval Value to increment or decrement in
								// progress
	private String mUnitsLeft = ""; // Units in String to be displayed at Left
									// Of ProgressBar
	private String mUnits = ""; // Units to be appended to the progress value
	private String mUnitsRight = ""; // Units in String to be displayed at Right
										// Of ProgressBar
	private TextView mStatusText = null; // Text To display Progress Value Dynamically
	private Button mDefault_button = null;
	public SeekBar mSeekBar=null;
	
	private int mCurrentValue;

	// Initialize Preference
	public SeekBarPreference_smp(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Assigned before initPreference because getAttributeStringValue resolves @string
		// references through mcontext.
		mcontext=context;
		initPreference(context, attrs);
	}
	Context mcontext=null;
	
	public SeekBarPreference_smp(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPreference(context, attrs);
	}

	private void initPreference(Context context, AttributeSet attrs) {
		setValuesFromXml(attrs);

	}

	// Load Values of Progress Bar from XML
	private void setValuesFromXml(AttributeSet attrs) {
		// Attributes come from the android namespace and a custom one. When "defaultValue" is
		// absent, mDefValue becomes 100 here, separate from DEFAULT_VALUE used by
		// onGetDefaultValue.
		mMaxValue = attrs.getAttributeIntValue(ANDROIDNS, "max", 100);
		mDefValue = attrs.getAttributeIntValue(ANDROIDNS, "defaultValue", 100);
		mMinValue = attrs.getAttributeIntValue(ROBOBUNNYNS, "min", 0);
		mUnitsLeft = getAttributeStringValue(attrs, ROBOBUNNYNS, "unitsLeft", "");
		mUnits = getAttributeStringValue(attrs, ROBOBUNNYNS, "units", "");
		mUnitsRight = getAttributeStringValue(attrs, ROBOBUNNYNS, "unitsRight","");

		// The interval is read as raw text so that a non-numeric value is caught and logged,
		// leaving mInterval at 1.
		try {
			String newInterval = attrs.getAttributeValue(ROBOBUNNYNS,"interval");
			if (newInterval != null)
				mInterval = Integer.parseInt(newInterval);
		} catch (Exception e) {
			Log.e(TAG, "Invalid interval value", e);
		}
	}

	private String getAttributeStringValue(AttributeSet attrs, String namespace,String name, String defaultValue) {
		String value = attrs.getAttributeValue(namespace, name);
		if (value != null)
		{
			// A reference such as "@string/units_pct" keeps the text after the "@", here
			// "string/units_pct". getIdentifier accepts that type/name form within the app
			// package, and the resolved string replaces the attribute text.
			int pos1=value.indexOf("@string/");
			if (pos1!=-1)
			{
				String st_new=value.substring(pos1+1);
				int resid =mcontext.getResources().getIdentifier(st_new,"string", mcontext.getPackageName());
				value=mcontext.getString(resid);
			}
		}

		if (value == null)
			value = defaultValue;

		return value;
	}

	// Create Views for SeekBar Preference
	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = null;
		try {
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is looked up by name through MyU.gl. On failure the error is logged and
			// null is returned as the view.
			layout = (LinearLayout) mInflater.inflate(MyU.gl(getContext(),"seek_bar_preference_smp"), parent, false);
		} catch (Exception e) {
			Log.e(TAG, "Error creating seek bar preference", e);
		}

		return layout;
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);

		updateView(view);
	}

	// Update a SeekBarPreference view with our current state
	protected void updateView(View view) {

		try {
			LinearLayout layout = (LinearLayout) view;
			right_seekbar = (LinearLayout) MyU.gv(layout, getContext(),"seekBarPrefUnitsRight1");
			right_seekbar_color0 = Color.parseColor("#ffFFF2F2");
			
			mSeekBar = (SeekBar) MyU.gv(layout, getContext(),"bar_seek");
			// The bar runs from 0 to max minus min. For example, min 10 and max 60 give progress
			// 0..50, and the value 35 sits at progress 25.
			mSeekBar.setMax(mMaxValue - mMinValue);
			mSeekBar.setOnSeekBarChangeListener(this);

			mDefault_button = (Button) MyU.gv(layout, getContext(),"id_default");
			if (mDefault_button != null) {
				mDefault_button.setTextColor(Color.parseColor("#ffffffff"));
				mDefault_button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Resets to the XML default. setProgress fires onProgressChanged, so the
						// listener check and text update happen there before the toast appears.
						mSeekBar.setProgress(mDefValue - mMinValue);
						notify_recommended_value();
					}
				});
			}
			
			mStatusText = (TextView) MyU.gv(layout, getContext(),"seekBarPrefValue");
			mStatusText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mSeekBar.setProgress(mDefValue - mMinValue);
					notify_recommended_value();
				}
			});
			
			// Shows mCurrentValue as set by onSetInitialValue or earlier bar moves. The
			// setProgress below places the thumb to match it.
			mStatusText.setText(String.valueOf(mCurrentValue) + " " + mUnits);
			mStatusText.setMinimumWidth(30);
			mSeekBar.setProgress(mCurrentValue - mMinValue);

			Button unitsRight = (Button) MyU.gv(layout, getContext(),"seekBarPrefUnitsRight");
			if (unitsRight != null) {
				unitsRight.setText(mUnitsRight);
				unitsRight.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Jumps to the top of the range: progress max minus min maps back to
						// mMaxValue.
						mSeekBar.setProgress(mMaxValue - mMinValue);
					}
				});
			}

			Button unitsLeft = (Button) MyU.gv(layout, getContext(),"seekBarPrefUnitsLeft");
			if (unitsLeft != null) {
				unitsLeft.setText(mUnitsLeft);
				unitsLeft.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Min minus min is progress 0, which maps back to the value mMinValue.
						mSeekBar.setProgress(mMinValue - mMinValue);
					}
				});
			}

		} catch (Exception e) {
			// If a view lookup returns null, a later call throws; the rest of binding is skipped
			// and the error is logged.
			Log.e(TAG, "Error updating seek bar preference", e);
		}

	}
	
		/**
		 * Sets the value directly without asking the change listener first. It stores newpos as
		 * the value, updates the text, and moves the bar to newpos minus min. If the position
		 * changes, that fires onProgressChanged and the listener path.
		 */
		public void on_change_seekbar2(int newpos)
		{
		newValue_seekbar_position=newpos;	
		
		int newValue=newValue_seekbar_position;
		mCurrentValue = newValue;
		
		if (mStatusText!=null)
		{
		mStatusText.setText(String.valueOf(newValue) + " " + mUnits);
		}
		
		if (mSeekBar!=null) {
		mSeekBar.setProgress(mCurrentValue - mMinValue);
		}
		}
	
	private void on_change_seekbar() {
	
		int newValue=newValue_seekbar_position; 

		// change rejected, revert to the previous value
		if (!callChangeListener(newValue)) {
			mSeekBar.setProgress(mCurrentValue - mMinValue);
			return;
		}

		mCurrentValue = newValue;
		if (mStatusText!=null)
		mStatusText.setText(String.valueOf(newValue) + " " + mUnits);
	}

	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		// Converts progress back to a value, then clamps it to the range or rounds it to the
		// nearest multiple of mInterval. With min 0 and interval 5, progress 42 gives 8.4, rounded
		// to 8, so the value is 40; progress 43 gives 8.6, rounded to 9, so the value is 45.
		int newValue = value + mMinValue;

		if (newValue > mMaxValue)
			newValue = mMaxValue;
		else if (newValue < mMinValue)
			newValue = mMinValue;
		else if (mInterval != 1 && newValue % mInterval != 0)
			newValue = Math.round(((float) newValue) / mInterval) * mInterval;
		
		newValue_seekbar_position=newValue;
		on_change_seekbar();
	}

	public void onStartTrackingTouch(SeekBar seek) {}
	/**
	 * Asks the preference framework to refresh once the user lets go, so the bound views are
	 * rebuilt from the current state.
	 */
	public void onStopTrackingTouch(SeekBar seek) {
		notifyChanged();
	}


	@Override
	protected Object onGetDefaultValue(TypedArray ta, int index) {
		// Falls back to DEFAULT_VALUE, 50, when the attribute holds no integer.
		int defaultValue = ta.getInt(index, DEFAULT_VALUE);
		return defaultValue;
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if (restoreValue) {
			// Restoring reads the stored int, falling back to whatever mCurrentValue holds.
			mCurrentValue = getPersistedInt(mCurrentValue);
		} else {
			int temp = 0;
			try {
				// A default that is not an Integer is logged, and 0 is persisted and used instead.
				temp = (Integer) defaultValue;
				
			} catch (Exception ex) {
				Log.e(TAG, "Invalid default value: " + defaultValue.toString());
			}

			persistInt(temp);
			mCurrentValue = temp;
		}
	}

	
/**
 * Shows the "recommended_value" text as a short toast at the top right. Any failure is ignored,
 * and nothing happens without mcontext.
 */
private void notify_recommended_value(){
	
  if (mcontext!=null) {
      try {
            String s=MyU.gs(mcontext,"recommended_value");
         
            Toast toast= Toast.makeText(mcontext, s, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP|Gravity.RIGHT, 0,0 );
            toast.show();
        } catch (Exception ex)
        {
        }
  }
}

private void save_int_to_pref(int newValue) {
	// Sets the shared Vars changed flag before MyU stores newValue under this preference's key.
	Vars.preferences_was_changed=true;
	MyU.Save_int_preferences(getKey(), newValue);
}

/**
 * Needs updateView to have run, because that sets right_seekbar and the base colour. Passing true
 * paints the bar red, and false restores the base colour.
 */
public void set_right_seekbar_color(boolean yes_select)
{
 
    int col=right_seekbar_color0;
    if (yes_select) col=Color.RED;
    
    right_seekbar.setBackgroundColor(col);
}

}
