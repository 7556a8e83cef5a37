/*
 * Runs an HTTP server with an MJPEG streamer inside an Android service and keeps the service in
 * the foreground with one ongoing notification. onCreate creates the notification channel and
 * enters foreground mode, and a client in the same process gets the instance through LocalBinder.
 * The client calls setparams and then startHttp, and after_started_http_server receives the bound
 * port and registers the request handlers. Streamer callbacks update streaming_status and the
 * session counter and pass each event on through My_http_server_Control.postmess. onDestroy stops
 * the server and removes the notification.
 */
package peldera.camerastreaming.net.http;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import peldera.camerastreaming.My_http_server_Control;

import com.norneno.realvisor4.AlarmClass;
import com.norneno.realvisor4.MyU;

public class MyHttpService  extends Service {
	


	/**
	 * One id is shared by startForeground, sendNotif and clear_notif, so each call replaces or
	 * removes the same tray entry.
	 */
	private static final int NOTIFICATION_ID=13391;
	String NOTIFICATION_CHANNEL_ID="MyHttpService";//для версий Android >=8 служба Notification (Уведомление) требует указания канала
	/**
	 * Goes up on each start message and down on each finish message from the streamer.
	 */
	int cn_active_session_streaming =0;//кол-во активных сессий передачи потока
	
	Context mcontext=null;
	
	
	public static int START_MJPEG_TRANSLATION=1;//начало трансляции
	public static int FINISH_MJPEG_TRANSLATION=2;//окончание трансляции
	public static int SEND_TRAFFIC_INFO=3;
	public int streaming_status=FINISH_MJPEG_TRANSLATION;//признак передачи потока
	
	

	
	
	    /**
	     * Gives a bound client in the same process a direct reference to this service instance.
	     */
	    public class LocalBinder extends Binder {
	        public MyHttpService getService() {
	        	MyHttpService ret=null;
	        	try  {ret= MyHttpService.this;
	        	}catch (Exception e) {
					err=0;
				}
	            return ret;
	        }
	    }	
	
	
	
	
    // This is the object that receives interactions from clients.
   
    public final IBinder mBinder=new LocalBinder();
    
    
	int err;
	
	final Handler mHandler = new Handler();
	public MotionJpegStreamer mjpgStreamer=null; 
	HttpServer srv=null;
	
	AlarmClass alarmObj=null;  
	public  int httpPort; 
    /**
     * Must be called before after_started_http_server and before any streaming event, because both
     * use these fields without a null check.
     */
    public void setparams(AlarmClass alarmObj,My_http_server_Control my_http_server_Control){
    	this.alarmObj=alarmObj;
    	this.my_http_server_Control=my_http_server_Control;
    }
    
    public My_http_server_Control my_http_server_Control=null;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mcontext = this;
		err=0;
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
		return START_STICKY;
	}
	
	@Override//abstract
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public void onCreate() {
    	// Set here as well as in onStartCommand, because a service that is only bound never gets
    	// onStartCommand, and startHttp passes mcontext to HttpServer.
    	mcontext=this;
        setupNotificationChannel();
       
		// The channel has to exist before this, since on Android 8 and later the notification is
		// tied to it by id.
		startForegroundIfCan();
	}

	private void clear_notif(){
		try {
			NotificationManager mNM;			
			mNM = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
	     try {
	        mNM.cancel(NOTIFICATION_ID);//убираем запись в трее (из списка Notification)
	      	}catch (Exception e) {
			}
	     
		}catch (final Exception e) {
		}		
	}
	@Override
	public void onDestroy() {
		
		// The server is stopped first, and the field is cleared so a repeated onDestroy does not
		// stop it twice.
		try {if (srv!=null) {
        	srv.stop_server();
        	srv=null;
        }} catch (Exception e) {
		}   
		
		try {    clear_notif();
			// Passing true also drops the notification if clear_notif failed.
			stopForegroundIfCan();
			}catch (final Exception e) {
		}
		super.onDestroy();
	}
	
	public void sendNotif(String Notification_text) {
		Notification notif = do_sendNotif(Notification_text);
		NotificationManager mNM;
		mNM = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		// A failed build returns null, and then the tray entry is left unchanged.
		if (mNM!=null && notif!=null)
		mNM.notify(NOTIFICATION_ID, notif);
	}
	@SuppressLint("NewApi")
	private Notification do_sendNotif(String Notification_text) {//вернет уведомление
		Notification notif = null;
		try {
			String Notification_title=MyU.gs(this,"my_web_server");
	   		 if (Notification_text==null)
	   			 Notification_text=Notification_title;
	   		 int id_resid=MyU.gd(this,"icon3");
			Notification.Builder builder;
			 builder =new Notification.Builder(this)
	         .setContentTitle(Notification_title)
	         .setContentText(Notification_text)
	         .setWhen(System.currentTimeMillis())
	         .setOngoing(true)
	         .setAutoCancel(true)
	         .setSmallIcon(id_resid);
			 
			 // This id must match the channel created in setupNotificationChannel.
			 if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O)
			 builder.setChannelId(NOTIFICATION_CHANNEL_ID);
			
			// Before API 16, Builder has no build(), so getNotification is used instead.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				notif = builder.getNotification();
			} else {
				notif = builder.build();
			}
		}catch (final Exception e) {
			err=0;
		}	
		return notif;
	}
	
	
	/**
	 * Only builds the server and always returns true.
	 */
	public boolean startHttp(final int port_number) {
		srv= new HttpServer(port_number,mcontext,this);
		return true;
	}
	public void after_started_http_server(final int new_port_number_started) {
		boolean started=false;
		httpPort = new_port_number_started;
		// A port of 8080 counts as started, while -1 does not. The control is still informed, but
		// no handlers are added.
		if (new_port_number_started >=0) {
			started=true;
		}
		
		my_http_server_Control.on_result_started_http_server();
		 if (started) {
			 	mjpgStreamer=new MotionJpegStreamer(mcontext);
			 	mjpgStreamer.addCallbackListener(mStreamerCallbackListener);
			 	// The video path goes to the streamer, and the index page and every path in
			 	// ZAPROS_arr go back to the server itself.
			 	srv.addHandler(My_http_server_Control.VIDEO_PATH_IN_URL, mjpgStreamer);
			 	srv.addHandler(My_http_server_Control.INDEX_PAGE, srv);
			 	for (int i = 0; i < My_http_server_Control.ZAPROS_arr.length; i++) {
			 		String zapros = My_http_server_Control.ZAPROS_arr[i];
					srv.addHandler(zapros, srv);
				} 
			 	streaming_status=FINISH_MJPEG_TRANSLATION;
		 }		
	}
	  private MotionJpegStreamer.CallbackListener mStreamerCallbackListener =	new MotionJpegStreamer.CallbackListener() {
	    @Override
	    public void onMessage(int message) {
	    	int camera_type=0;
			int camera_index=0;
	    	if (message==FINISH_MJPEG_TRANSLATION){//завершение трансляции
	    		// The status stays on while another session still runs. A finish with no matching
	    		// start can push the counter below zero.
	    		if (cn_active_session_streaming<=1) streaming_status=FINISH_MJPEG_TRANSLATION;
	    		// With two sessions the counter is 2. The first finish leaves the status at START
	    		// and the counter at 1, and the second sets FINISH and leaves 0.
	    		cn_active_session_streaming--;
	    	}else if (message==START_MJPEG_TRANSLATION){//начало трансляции
	    		streaming_status=START_MJPEG_TRANSLATION;
	    		cn_active_session_streaming++;
	    		// Camera values are read only on start, so finish events report 0 for both.
	    		camera_type=mjpgStreamer.camera_type;
				camera_index=mjpgStreamer.camera_index;
	    	}
	    	// Each event is forwarded with the updated session count, whatever the message type.
	    	My_http_server_Control.postmess(alarmObj,196,message,cn_active_session_streaming,camera_type, camera_index,mjpgStreamer.my_params);

	    }
	  };
	
	  @SuppressLint("NewApi")
	  private void setupNotificationChannel(){
		   if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
			    CharSequence name =
			    		"http-server";
			    String description = "Notifications http-server";
			    // Low importance shows the entry without a sound.
			    int imp = NotificationManager.IMPORTANCE_LOW;
			    NotificationChannel notificationChannel =
			    		new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, imp);
			    notificationChannel.setDescription(description);
			    NotificationManager nm = 
			    		(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			    nm.createNotificationChannel(notificationChannel);
			   }
		}
	private void startForegroundIfCan() {		  
		  int SDK_INT = android.os.Build.VERSION.SDK_INT;
		  int ID = NOTIFICATION_ID;
	        Notification notif = do_sendNotif(null);
		        // If building failed, the service stays out of foreground mode.
		        if (notif!=null)
			            startForeground(ID, notif);
		}  
	void stopForegroundIfCan() {
			try {
			int SDK_INT=android.os.Build.VERSION.SDK_INT;
				/*
				 Передаём true, чтобы уведомление убиралось вместе с выходом из foreground-режима.
				 */
				stopForeground(true);
		}catch (final Exception e) {
		}
		
	
	}
	
	  
}
