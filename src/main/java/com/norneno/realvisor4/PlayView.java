/*
 * Draws bitmap frames onto a SurfaceView and learns the surface's size and the device orientation
 * from surface callbacks. surfaceCreated publishes the instance in the static it and records
 * whether the device is in portrait. surfaceChanged stores the surface size in static fields that
 * callers share. try_draw_frame resizes each bitmap to that size, rotating it 90 degrees in
 * portrait, then hands it to draw_frame, which locks, paints and posts the canvas.
 */
package com.norneno.realvisor4;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

public class PlayView extends  SurfaceView implements SurfaceHolder.Callback 
{
	Context mcontext;
	/**
	 * These are static so other code can read the size; both stay 0 until the first surfaceChanged
	 * callback.
	 */
	public static int screen__width=0;
	public static int screen__height=0;
	public static  PlayView it = null;
	
	
	boolean mnow_portrait_orientation = false;
	final Handler mHandler = new Handler();
	
	public boolean  was_created_surf= false;
	public SurfaceHolder mSurfaceHolder;
	
	public PlayView(Context context, AttributeSet attrs) 
	{
		
		super(context, attrs);
		mSurfaceHolder = getHolder();    mSurfaceHolder.addCallback(this);
		mcontext = context;
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		
		was_created_surf = true;
		screen__width = width;
		screen__height = height;
		
		
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		it = this;
		was_created_surf = true;
		// Any orientation other than landscape counts as portrait here, and try_draw_frame turns
		// that into a 90-degree rotation.
		mnow_portrait_orientation = this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE; 
		
		
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		
		was_created_surf = false;
		
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		

			// Returning true consumes every key press, so keys never reach the default handling.
			return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		
		return true;
	}
	
	
	
	public void Show_toast(String st, int duration)
	{
		
			
		   {
				Toast toast =
			        Toast.makeText(mcontext,st ,duration);
				
				toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			 toast.show(); 
		   }
	}
	
	/**
	 * synchronized keeps two callers from locking the canvas of the same surface at once.
	 */
	public synchronized void draw_frame( Bitmap bmp)
	{
		
		if (bmp == null || mSurfaceHolder == null) return;
		Canvas canvas = null;
		try
		{
			
			// Skipping an invalid surface keeps lockCanvas from running between surfaceDestroyed
			// and the next surfaceCreated.
			if (!mSurfaceHolder.getSurface().isValid()) return;
			
			canvas = mSurfaceHolder.lockCanvas();
			
			synchronized (mSurfaceHolder)
			{
				canvas.drawBitmap(bmp, 0,0, null);
			}
		}
		
	    catch(Exception e)
	    {
	    }
		finally 
	    {
	    	
	    	 // Unlocks only when a canvas was obtained, and skips posting if the surface became
	    	 // invalid in the meantime.
	    	 if ( canvas != null && mSurfaceHolder.getSurface().isValid())
	    		 mSurfaceHolder.unlockCanvasAndPost(canvas);
	    		
	    }
	}
	
	public void try_draw_frame( Bitmap bm)
	{
		if (mSurfaceHolder != null)
		{
			boolean swap_w_h = mnow_portrait_orientation ;
			int  rotat =  0;
			if (swap_w_h) rotat = 90;
			bm= MyU.resize_bitmap_ifneed(bm, screen__width,screen__height,rotat);
			
			draw_frame(bm);
			
			
		}
	}
	
	
}
