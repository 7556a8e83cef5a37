/*
 * Map screen built on Yandex MapKit that shows either the device's own location or one given
 * point. The "name_help_file" extra carries the destination SIP address and switches to point
 * mode. The "who_sender" extra is a space-separated string of integers: latitude and longitude in
 * millionths of a degree, plus an optional third flag. showObject stores the point and posts
 * do_showObject to the UI handler. That method replaces the markers, centres the map and updates
 * the coordinate button. The static it field exposes the live instance to other code, and
 * onDestroy clears it and stops location updates.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class Activity_Map extends Activity{
    /**
     * Set in onCreate and cleared in before_Destroy only when it still points to this instance, so
     * an older instance being destroyed cannot clear a newer one.
     */
    public static Activity_Map it=null;
	MapController mMapController;
	OverlayManager mOverlayManager;
	Overlay mOverlay;
	double Lat=0;
	double Lon=0;
	/**
	 * cur_lat, cur_lon and cur_dest_sip_addr hold the point from the latest showObject call, which
	 * the posted runnable and the coordinate displays read.
	 */
	double cur_lat=0;
	String cur_dest_sip_addr="";
	double cur_lon=0;
	int flag_server_free_version=0;
	/**
	 * Stays true unless a destination arrives in the intent; it picks own-location or single-point
	 * mode and is passed to do_stop_LocationManager on destroy.
	 */
	boolean yes_my_location_only=true;
	String my_dest_sip_addr=null;
	Button coordGPS=null;
	Handler mHandler=new Handler();
	
	MapView mapView=null;
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // finish() only schedules the close, so the rest of onCreate still runs when this flag
	        // is set.
	        if(Consts.TargetSdkVersion26){
		      finish();
		    }   
	        setContentView(MyU.gl(this,"activity_map"));
	           			
	    	it=this;
            Start.add_overView_notification_bottom(this,false);
	       
            Intent i=getIntent();
            if(i!=null){
              String dest_sip_addr=i.getStringExtra("name_help_file");
              String who_sender=i.getStringExtra("who_sender");
              
              if(dest_sip_addr!=null){
            	 my_dest_sip_addr=dest_sip_addr;
                 yes_my_location_only=false;
                 String separab=" ";
                 int iLat,iLon;
                 int[] numArr=MyU.extract_intarr_from_text(who_sender,separab,0);
                 // Example: "55752004 37617017" gives Lat 55.752004 and Lon 37.617017; with fewer
                 // than two numbers both stay 0.
                 if(numArr.length>=2){
                  iLat=numArr[0];
                  iLon=numArr[1];
                  // coordinates arrive in millionths of a degree
                  Lat=iLat/1000000.0;
                  Lon=iLon/1000000.0;
                 }
                 if(numArr.length>=3){
        		   flag_server_free_version=numArr[2];
        		 }
                 
              }  
              
            }

       // Any failure during map setup skips the overlay and the initial display, but before_resume
       // still runs.
       try{                	        	
        mapView = (MapView) MyU.gv(this, "map");                
        mMapController = mapView.getMapController();
        
        mOverlayManager = mMapController.getOverlayManager();
        // Turns off the map's own location marker; in own-location mode the location comes through
        // alarmObj instead.
        mOverlayManager.getMyLocation().setEnabled(false);
        mapView.showBuiltInScreenButtons(true);
        
        mOverlay = new Overlay(mMapController);
        add_my_overlay();
        Show_objects();
      }catch(Exception e){}
      
	     before_resume(); 
    }//onCreate

	   private void Show_objects(){
		   if(yes_my_location_only){
		    Start.it.alarmObj.set_LocationManager(null,null,true,false,null);
		   }
		   else{
			showObject(Lat, Lon,my_dest_sip_addr);
		   }
	   }
	   
	    @Override
	    public void onResume() {
	        super.onResume();          
	    }
	    
	    private void before_resume(){
	    	try{
	   	     if(Activity_sip_client_invoke.it!=null){
	          Activity_sip_client_invoke.it.stop__progressBar();
	   	     }
	    	}catch(Exception e){}
	        
	    }
	    
	    /**
	     * Posting through mHandler runs the map update on the UI thread whatever thread calls
	     * this; if it is called twice before the post runs, only the later point is shown, because
	     * cur_* is overwritten.
	     */
	    public void showObject(double lat,double lon,String dest_sip_addr){	    	
	    	Resources res = getResources();
	    	cur_lat=lat;
	    	cur_lon=lon;
	    	cur_dest_sip_addr=dest_sip_addr;
	    	mHandler.post(do_showObject_runn);
	    }
	    
	    final Runnable do_showObject_runn= new Runnable() {
			public void run() {
				do_showObject();
		    }
        };
	    
	    private void do_showObject(){	    			
            Resources res = getResources();
            try{
		     // Removes the earlier markers so that normally only the new one remains; errors while
		     // clearing are ignored and the new marker is still added.
		     int n=mOverlay.getOverlayItems().size();
	         List<OverlayItem> list = mOverlay.getOverlayItems();
	         for(int i=0;i<n;i++){         
		        OverlayItem overlay=list.get(i);		
      	        mOverlay.removeOverlayItem(overlay);
	         }
            }catch(Exception e){}
            try{
             
             
	    	 OverlayItem kremlin = new OverlayItem(new GeoPoint(cur_lat, cur_lon), res.getDrawable(MyU.gd(this,"shop")));
		                 
             BalloonItem balloonKremlin = new BalloonItem(this, kremlin.getGeoPoint());
	    
	         kremlin.setBalloonItem(balloonKremlin);	    
	         mOverlay.addOverlayItem(kremlin);
	    
	         mOverlayManager.addOverlay(mOverlay);	         
	         // Only recentres the map, using the midpoint of the items' bounding box; with a
	         // single marker the centre is that marker. With zero items the min and max values
	         // stay at their starting extremes and the centre comes out as (0, 0).
	         setZoomSpan(mOverlay.getOverlayItems().size());
	         
	    	 show_coord_GPS();
	    	 
            }catch(Exception e){}
	     }
	    
	    private void show_coord_GPS(){
	    	// Does nothing if the overlay did not provide the coordinate button.
	    	if(coordGPS!=null){
	    		try{
                String st_lat=MyU.get_coord(cur_lat);	    		
                String st_lon=MyU.get_coord(cur_lon);
                String res= st_lat+", "+st_lon;
                coordGPS.setText(res);
                
	    		}catch(Exception e){}
	    	}
	    }
	    
	    private void On_coordGPS(){
               String res= MyU.gs(this, "lat_GPS")+" = "+MyU.get_coord(cur_lat)+"\n"+
                           MyU.gs(this, "lon_GPS")+" = "+MyU.get_coord(cur_lon);  
               // A duration of 1 equals Toast.LENGTH_LONG.
               Show_toast(res,1);
	    }
   
	   private void setZoomSpan(int count) {
		  try{
		     List<OverlayItem> list = mOverlay.getOverlayItems();
	         double latMin = Double.MAX_VALUE;
	         double latMax = -Double.MAX_VALUE;
	         double lonMin = Double.MAX_VALUE;
	         double lonMax = -Double.MAX_VALUE;
	         for (int i = 0; i < count; i++) {
	        	 GeoPoint point = list.get(i).getGeoPoint();
	             double latitude = point.getLat();
	             double longitude = point.getLon();
	             latMax = Math.max(latitude, latMax);
	             latMin = Math.min(latitude, latMin);
	             lonMax = Math.max(longitude, lonMax);
	             lonMin = Math.min(longitude, lonMin);
	         }
	         mMapController.setPositionAnimationTo(new GeoPoint((latMax + latMin) / 2, (lonMax + lonMin) / 2));
		  }catch(Exception e){}
	   }
	   
/**
 * Adds a button to "lay" for each of the first two map layers at most; a click makes that layer
 * the current one.
 */
private void list_layer222(){
  LinearLayout ll =(LinearLayout) MyU.gv(this, "lay");
  List <MapLayer> list=mMapController.getListMapLayer();
  int i=0;
  for(final MapLayer mapLayer:list){
  if(i==2) break;	  
  Button btn=new Button(this);
  btn.setText(mapLayer.name);
  btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  btn.setGravity(Gravity.CENTER);
  btn.setOnClickListener(new OnClickListener(){
        public void onClick(View view){
        	mMapController.setCurrentMapLayer(mapLayer);	
        }
   });
  ll.addView(btn);
  i++;
 }  
}
	   private void add_my_overlay222(){
		     
	   }		   
	   
	   /**
	    * The overlay is added on top of the map filling the window (-1 means MATCH_PARENT), and
	    * the button lookups follow that call so they can find views from the overlay. A missing
	    * close button throws before coordGPS is set up, leaving it null.
	    */
	   private void add_my_overlay(){
		   try{		     
	       LayoutInflater mInflater = LayoutInflater.from(this);
			View overView=mInflater.inflate(MyU.gl(this,"overlay_map"),null);
			if(overView!=null){
			 addContentView(overView,new RelativeLayout.LayoutParams(-1,-1));		    
			}		
			Button id_close=(Button) MyU.gv(this,"id_close");
			id_close.setTextColor(Color.BLACK);
			id_close.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}			
			});
		    coordGPS=(Button) MyU.gv(this,"coordGPS");
		    if(coordGPS!=null){
		    	coordGPS.setTextColor(Color.BLACK);
		    	
		     coordGPS.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					On_coordGPS();					
				}			
			});
		    }
		   }catch(Exception e){}		       
	   }
	
	@Override	
	public boolean onCreateOptionsMenu(Menu menu) {
	    return true;
	}

    /**
     * Shown at the top-right corner of the screen.
     */
    public void Show_toast(CharSequence text,int duration){
  	  try{
  	   Context context = this.getApplicationContext();

  	   Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
  	   toast.setGravity(Gravity.TOP|Gravity.RIGHT, 0, 0);
  	   toast.show();
  	  }catch(Exception e){}
    }
    
    @Override
    public void onDestroy() {
      before_Destroy();
      super.onDestroy();
    }
    
    /**
     * Stops location updates through alarmObj with this screen's mode, destination and own SIP
     * address; it is skipped when Start.it is null.
     */
    public void before_Destroy(){
    	if(this==it){
    		it=null;
    	}
    	try{
    	 mMapController=null;
    	 if(Start.it!=null)
         Start.it.alarmObj.do_stop_LocationManager(yes_my_location_only,my_dest_sip_addr,Vars.my_sip_addr);
    	}catch(Exception e){}

    }
    
/**
 * Title, cancel-on-back and cancel-on-outside-touch are set even if recolouring the dialog's texts
 * fails.
 */
private void show_adv(){
    try{    
	  Dialog dialog = new Dialog(this);
      dialog.setContentView(MyU.gl(this,"adv_dialog"));
      
      try{
                                                         TextView txt=null;
    	                                                 txt=(TextView)MyU.gv(dialog,this,"id_adv");
                                                         txt.setTextColor(Color.BLACK);
                                                         txt=(TextView)MyU.gv(dialog,this,"my_site");
                                                         txt.setTextColor(Color.BLACK);
       }catch(Exception e){}
      
      String title=MyU.gs(this,"show_adv_title");
      dialog.setTitle(title);
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(true);
      dialog.show();
      }catch(Exception e){}
   }

public static void showObject222(Context context) {
 Resources res = context.getResources();
 new OverlayItem(new GeoPoint(55.752004, 37.617017), res.getDrawable(MyU.gd(context,"shop")));
}	    

}
