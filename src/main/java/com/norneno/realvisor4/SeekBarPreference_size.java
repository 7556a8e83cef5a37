/*
 * A preference row whose seek bar, step buttons and default button pick an integer in a configured
 * range, shown as text plus an image scaled to the value. The XML attributes read at construction
 * set the range, units, step size, image region and picture. Each bar move is clamped and snapped
 * in onProgressChanged, offered to the change listener, drawn, then persisted and saved through
 * MyU when it differs from the stored value. Value_was_changed_really is shared between
 * on_change_seekbar2 and save_int_to_pref and decides whether the save also calls
 * MyU.after_changed_SeekBarPreference.
 */
package com.norneno.realvisor4;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Vars;

public class SeekBarPreference_size extends Preference implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * Built from the runtime class, so a subclass logs under its own name.
	 */
	private final String TAG = getClass().getName();

	/**
	 * Namespace for max and defaultValue; every other custom attribute is read from ROBOBUNNYNS.
	 */
	private static final String ANDROIDNS="http://schemas.android.com/apk/res/android";
	private static final String ROBOBUNNYNS="http://robobunny.com";
	
	/**
	 * Compared case-insensitively with mypicture to choose the drawable that is scaled; any other
	 * value keeps the face image.
	 */
	final static String SMOKE_PNG = "smoke";
	final static String FLAME_PNG = "flame";
	
	/**
	 * The step buttons move by about one twenty-fifth of the range, stored in one_step.
	 */
	final int MAX_STEPS_RANGE = 25;

	int one_step = 1;
	
	private int mMaxValue      = 100;
	private int mDefValue      = 50;
	private int mMinValue      = 0;
	private int mInterval      = 1;
	private int mCurrentValue;
	private String mUnitsLeft  = "";
	private String mUnits      = "";
	private String mUnitsRight = "";
	private String mypicture   = "";
	/**
	 * Applied directly as layout pixels to the image container and used as the full image size at
	 * a value of 100.
	 */
	private int mwidth_Region = 270;
	private int mheight_Region = 190;
	
	private TextView mStatusText = null;
	
    public SeekBar mSeekBar;
    private Button mDefault_button;
    ImageView imageView_size;
    Context mcontext;
    int newValue_seekbar_position = 0;
    boolean Value_was_changed_really = true;

    private final Handler mHandler = new Handler();
    final Runnable invoke_frame = new Runnable() {
        @Override
        public void run() {
            on_update_controls();
        }
    };

  
    public SeekBarPreference_size(Context context, AttributeSet attrs) { 
        super(context,attrs); 
        mcontext = context;
        initPreference(context, attrs);
    }
    
    public SeekBarPreference_size(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mcontext = context;
        initPreference(context, attrs);
    }

    /**
     * Needs mcontext to be set first, because string attributes given as resource references are
     * resolved through it.
     */
    private void initPreference(Context context, AttributeSet attrs) {
        setValuesFromXml(attrs);
    }

    private void setValuesFromXml(AttributeSet attrs) {
        mMaxValue = attrs.getAttributeIntValue(ANDROIDNS, "max", 100);
        mDefValue = attrs.getAttributeIntValue(ANDROIDNS, "defaultValue", 100);
        mMinValue = attrs.getAttributeIntValue(ROBOBUNNYNS, "min", 0);
        
        mUnitsLeft = getAttributeStringValue(attrs, ROBOBUNNYNS, "unitsLeft", "");
        String units = getAttributeStringValue(attrs, ROBOBUNNYNS, "units", "");
        mUnits = units;
        
        mUnitsRight = getAttributeStringValue(attrs, ROBOBUNNYNS, "unitsRight", "");
        
        // For example, min 0 and max 100 give 100 / 25 = 4; a range of 20 gives 0, which is raised
        // to 1 so the buttons still move.
        one_step = ((mMaxValue - mMinValue) / MAX_STEPS_RANGE);
        if(one_step == 0) one_step = 1;
        
        try{
            mwidth_Region  = attrs.getAttributeIntValue(ROBOBUNNYNS, "width_Region",  270);
            mheight_Region = attrs.getAttributeIntValue(ROBOBUNNYNS, "height_Region", 190);
        } catch(Exception ex){}
        
        
        try{ mypicture      = attrs.getAttributeValue(ROBOBUNNYNS,    "mypicture");} catch(Exception ex){}
        
        
        try {  
            // Read parameter "interval" from the xml file.
            // If not present, mInterval will remain unchanged (default is set in constructor).
            String newInterval = attrs.getAttributeValue(ROBOBUNNYNS, "interval");
            if(newInterval != null)
                mInterval = Integer.parseInt(newInterval);
        }
        catch(Exception e) {
            Log.e(TAG, "Invalid interval value", e);
        }
    } 
    
    
    private String getAttributeStringValue(AttributeSet attrs, String namespace, String name, String defaultValue) {
        String value = attrs.getAttributeValue(namespace, name);
        
        if (value != null)
        {
	     	int pos1 = value.indexOf("@string/"); 
	     	if (pos1!=-1)
	     	{
	     		// Drops the "@", so "@string/title" becomes "string/title", a type/name form that
	     		// getIdentifier accepts.
	     		String st_new = value.substring(pos1+1);
	     		int resid = mcontext.getResources().
	     				            getIdentifier(st_new, "string" , mcontext.getPackageName()); 
	     	    value = mcontext.getString(resid);
	     	}
        }
        
        if (value == null)
            value = defaultValue;  

        return value;
    }

    @Override 
    protected View onCreateView(ViewGroup parent) {
        // Stays null when inflation fails, so the preference then has no view.
        LinearLayout layout = null;
        try {
            LayoutInflater mInflater = (LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout)mInflater
                    .inflate(MyU.gl(getContext(), "seek_bar_preference_size"), parent, false);
        } catch(Exception e) {
            Log.e(TAG, "Error creating seek bar preference", e);
        }

        return layout;
    }

    @Override 
    public void onBindView(View view) {
        super.onBindView(view); 
        updateView(view);
    }

    /** 
     * Update a SeekBarPreference view with our current state
     * @param view
     */
    protected void updateView(View view) {

        try {
            LinearLayout layout = (LinearLayout)view;
            mSeekBar = (SeekBar)MyU.gv(layout, getContext(), "bar_seek");
            // The bar runs from 0 to max - min and progress is value - min; with min 10 and max 60
            // the bar max is 50 and a value of 30 sits at 20.
            mSeekBar.setMax(mMaxValue - mMinValue);
            // Set before the setProgress below, so binding fires onProgressChanged whenever the
            // bar's old progress differs from the stored value.
            mSeekBar.setOnSeekBarChangeListener(this);
            
            mDefault_button = (Button)MyU.gv(layout,  getContext(), "id_default");
        	mDefault_button.setTextColor(Color.parseColor("#ffffffff"));
            mDefault_button.setOnClickListener(new View.OnClickListener() {
     			@Override
     			public void onClick(View v) {
     				// Moving the bar triggers onProgressChanged and so the normal save path; the
     				// toast is shown even when the bar is already at the default and nothing
     				// changes.
     				mSeekBar.setProgress(mDefValue - mMinValue);
     				notify_recommended_value();
     			}
            });
            
            mStatusText = (TextView)MyU.gv(layout, getContext(), "seekBarPrefValue");
            
            imageView_size = (ImageView)MyU.gv(layout, getContext(), "imageView_size");
            RelativeLayout id_Layout_size = (RelativeLayout)MyU.gv(layout, getContext(), "id_Layout_size");
            // Sizing the container to the region keeps the scaled image inside a fixed area.
            id_Layout_size.getLayoutParams().height = mheight_Region;
            id_Layout_size.getLayoutParams().width  = mwidth_Region;

            mStatusText.setOnClickListener(new View.OnClickListener() {
     			@Override
     			public void onClick(View v) {
     				mSeekBar.setProgress(mDefValue - mMinValue);
     				notify_recommended_value();
     			}
            });
            
            mStatusText.setText(String.valueOf(mCurrentValue) + " " + mUnits);
            mStatusText.setMinimumWidth(30);
            mSeekBar.setProgress(mCurrentValue - mMinValue);

            Button unitsRight = (Button)MyU.gv(layout, getContext(), "seekBarPrefUnitsRight");
            unitsRight.setText(mUnitsRight);
            unitsRight.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				// For example, at 98 with a step of 4 the result 102 is clamped to the
        				// maximum 100 before the bar moves.
        				int stepped = mCurrentValue + one_step;
        				if (stepped > mMaxValue)
        				{
        					stepped = mMaxValue;
        				}
        				mSeekBar.setProgress(stepped - mMinValue);
        			}
            });

            
            Button unitsLeft = (Button)MyU.gv(layout,  getContext(), "seekBarPrefUnitsLeft");
            unitsLeft.setText(mUnitsLeft);
            unitsLeft.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Clamped at mMinValue so the progress never goes below 0.
    				int stepped = mCurrentValue - one_step;
    				if (stepped < mMinValue)
    				{
    					stepped = mMinValue;
    				}
    				mSeekBar.setProgress(stepped - mMinValue);
    			}
    	    });
        } 
        catch(Exception e) {
            Log.e(TAG, "Error updating seek bar preference", e);
        }
    }
    
    final static int  MaxValue      = 100;
    final int  min_size      = 2;
    
    
    /**
     * Takes the value directly, with no clamping or interval snapping, and never persists it.
     * Clearing Value_was_changed_really means the next save_int_to_pref skips the after-change
     * call once.
     */
    public void on_change_seekbar2(int newpos)
    {
    	newValue_seekbar_position = newpos;
        int newValue = newValue_seekbar_position;
        Value_was_changed_really = false;
                
        // change rejected, revert to the previous value
        if(!callChangeListener(newValue)) {
        	mSeekBar.setProgress(mCurrentValue - mMinValue); 
        }
        // change accepted, store it
        else {
            mCurrentValue = newValue;
                     
            if(imageView_size != null)
            {
	            {
	            	// Scales against the fixed 100, not mMaxValue, so with a 270 by 190 region a
	            	// value of 50 gives 135 by 95, and values above 100 exceed the region.
	            	int h = mheight_Region * newValue / MaxValue;
	            	int w = mwidth_Region  * newValue / MaxValue;
	            	
	            	try
	    	        {
			    	    String image_png = "face_png";  	    		
			    	    if(!MyU.Str_is_empty(mypicture))
			    	    {
				    	    if(mypicture.equalsIgnoreCase(SMOKE_PNG)) image_png = "smoke66"; else
				    	    if(mypicture.equalsIgnoreCase(FLAME_PNG)) image_png = "flame_png";
			    	    }
		    	    	Bitmap bMap = BitmapFactory.decodeResource(mcontext.getResources(), MyU.gd(mcontext, image_png));

		    	    	// createScaledBitmap rejects a zero size, and a value of 1 would give a
		    	    	// height of 1 and a width of 2, so both sides are raised to at least 2.
		    	    	if(h < min_size) h = min_size;
		    	    	if(w < min_size) w = min_size;
		    	    	Bitmap bMapScaled = Bitmap.createScaledBitmap(bMap, w, h, false);
			    	    
			    	    imageView_size.setImageBitmap(bMapScaled);
	    	        }
	    	        catch(Exception ex)
	    	        {
	    	        	
	    	        }	        
	            }
            }            

           if (mStatusText != null)
           {
            mStatusText.setText(String.valueOf(newValue) + " " + mUnits);
           }
        }
    }   
    
    private void on_change_seekbar()
    {
        int newValue = newValue_seekbar_position;
                
        // change rejected, revert to the previous value
        if(!callChangeListener(newValue)) {
        	mSeekBar.setProgress(mCurrentValue - mMinValue); 
        }
        // change accepted, store it
        else {
            // Binding the view sets the bar to the stored value, which is drawn but not saved again.
            boolean changed = (newValue != mCurrentValue);
            mCurrentValue = newValue;
                     
            if(imageView_size != null)
            {
	            {
	            	// Same scaling as on_change_seekbar2: the value is a percentage of the region,
	            	// for example 25 on 270 by 190 gives 67 by 47 after integer division.
	            	int h = mheight_Region * newValue / MaxValue;
	            	int w = mwidth_Region  * newValue / MaxValue;
	            	
	            	try
	    	        {
			    	    String image_png = "face_png";  	    		
			    	    if(!MyU.Str_is_empty(mypicture))
			    	    {
				    	    if(mypicture.equalsIgnoreCase(SMOKE_PNG)) image_png = "smoke66"; else
				    	    if(mypicture.equalsIgnoreCase(FLAME_PNG)) image_png = "flame_png";
			    	    }
		    	    	// The drawable is decoded again on every progress change; any failure is
		    	    	// swallowed and leaves the old image showing.
		    	    	Bitmap bMap = BitmapFactory.decodeResource(mcontext.getResources(), MyU.gd(mcontext, image_png));

		    	    	if(h < min_size) h = min_size;
		    	    	if(w < min_size) w = min_size;
		    	    	Bitmap bMapScaled = Bitmap.createScaledBitmap(bMap, w, h, false);
			    	    
			    	    imageView_size.setImageBitmap(bMapScaled);
	    	        }
	    	        catch(Exception ex)
	    	        {
	    	        	
	    	        }	        
	            }                       
            }            

           if (mStatusText != null)
           {
            mStatusText.setText(String.valueOf(newValue) + " " + mUnits);
           }
           if (changed) {
           // Writes through the Preference storage and also through MyU under the same key.
           persistInt(newValue);
           save_int_to_pref(newValue);
           }
        }
    }    
    
    private void on_update_controls()
    {
        // Writes the stored value back, refreshes the text and asks the listener, reverting the
        // bar when the listener refuses.
        int newValue = mCurrentValue;
        persistInt(newValue);
        {
            if (mStatusText != null)
                mStatusText.setText(String.valueOf(newValue) + " " + mUnits);
            
            if(imageView_size != null)
            {
            	int h = mheight_Region * newValue / mMaxValue;
            	int w = mwidth_Region  * newValue / mMaxValue;
            	
            	imageView_size.setAdjustViewBounds(true);
            }            
        }
        // change rejected, revert to the previous value
        if(!callChangeListener(newValue)){ 
        	mSeekBar.setProgress(mCurrentValue - mMinValue); 
        }        
    }

    @Override 
    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) { 
    	
        // Converts bar progress back to a value in min..max before clamping.
        newValue += mMinValue;         

        if(newValue > mMaxValue) 
            newValue = mMaxValue; 
        else 
        if(newValue < mMinValue) 
            newValue = mMinValue; 
        else if(mInterval != 1 && newValue % mInterval != 0) 
            newValue = Math.round(((float)newValue)/mInterval)*mInterval; 

        newValue_seekbar_position = newValue;
        on_change_seekbar();
    } 
    
    @Override 
    public void onStartTrackingTouch(SeekBar seek) {} 
    
    @Override 
    public void onStopTrackingTouch(SeekBar seek) 
    {
    	// Asks the hosting list to redraw this preference, which binds a fresh view through
    	// onBindView with the saved value.
    	notifyChanged();
    }

    @Override 
    protected Object onGetDefaultValue(TypedArray ta, int index) { 
        // Used when the XML default cannot be read as an int.
        int defaultValue = ta.getInt(index, 50); 
        return defaultValue; 
    }
    
    @Override 
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if(restoreValue) { 
            // The current field, 0 unless set before, is the fallback when nothing has been
            // persisted yet.
            mCurrentValue = getPersistedInt(mCurrentValue); 
        } 
        else { 
            int temp = 0; 
            try { 
                // If the default is not an Integer, temp stays 0 and 0 is persisted and used.
                temp = (Integer)defaultValue; 
            } 
            catch(Exception ex) { 
                Log.e(TAG, "Invalid default value: " + defaultValue.toString());
            } 

            persistInt(temp); 
            mCurrentValue = temp; 
        } 
    }
    
    
    private void notify_recommended_value()
    {
		if(mcontext != null)
		{
	    	try
	    	{
				String text;
				// The message text is looked up by resource name through MyU; any exception only
				// skips the toast.
				text = MyU.gs(mcontext, "recommended_value");
		
				Toast toast = Toast.makeText(mcontext, text, Toast.LENGTH_SHORT);
			    // Pinned to the top-right corner of the screen.
			    toast.setGravity(Gravity.RIGHT | Gravity.TOP, 0, 0);
			    toast.show();
	    	} catch(Exception e){}
		} 
    }
    
    private void save_int_to_pref(int newValue)
    {
        // Sets a shared flag so other code can see that a preference was edited.
        Vars.preferences_was_changed = true;      	
    	MyU.Save_int_preferences(getKey(), newValue);

    	if(Value_was_changed_really)
    		MyU.after_changed_SeekBarPreference(getKey());
    	// Reset after each save, so a skip set by on_change_seekbar2 covers only one save.
    	Value_was_changed_really = true;
    }    
    
}
