package peldera.camerastreaming;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import peldera.camerastreaming.net.http.MyHttpService;

import com.norneno.c.Vars;
import com.norneno.realvisor4.AlarmClass;
import com.norneno.realvisor4.MyU;

public class My_http_server_Control {
	
	public static String VIDEO_PATH_IN_URL = "video";
	public static String INDEX_PAGE = "";
	
	
	public static String REPLY_SEPARATOR="#";
	
	public static String REQUEST_MY_FILE="REQUEST_MY_FILE"; //основной HTTP-запрос - получить файл
	
	public static String REQUEST="3";
	public static String REQUEST_STOP="2"; // стоп
	public static String REQUEST_INFO="4"; //инфо о программе
	public static String REQUEST_FILE="5"; //скачать файл
	public static String REQUEST_FILE_LIST="7"; //получить список имеющихся файлов
	
	public static String REQUEST_GEO="11"; //получить последнее гпс в топлайнер
	public static String REQUEST_GEO_NEXT="12"; //получить следующее гпс для отрисовки построения maatrsuta
	public static String REQUEST_GEO_STOP="15"; // остановить гео
	public static String REQUEST_GEO_HISTORY="16"; //получить файл с историй гпс
	public static String REQUEST_delete_all_track_files="17"; // команда от клиента удалить все файлы с треками
	public static String REQUEST_delete_all_video_files="18"; // команда от клиента удалить все видеофайлы (там где нет even)
	public static String REQUEST_enable_record_geo_location="19"; //enable_record_geo_location
	public static String REQUEST_disable_record_geo_location="20"; //disable_record_geo_location
	public static String REQUEST_enable_all_alarms="21";  //enable_all_alarms
	public static String REQUEST_disable_all_alarms="22"; //disable_all_alarms
	
	
	
	
	
	
	/**
	 * Lists every request code the server recognises; REQUEST_MY_FILE and INDEX_PAGE are not in
	 * it, so a new code must be added here too.
	 */
	public final static String[] ZAPROS_arr=new String[]{
		                            REQUEST,
		                            REQUEST_STOP,
		                            REQUEST_INFO,
		                            REQUEST_FILE,
		                            REQUEST_FILE_LIST,
		                            REQUEST_GEO,
		                            REQUEST_GEO_NEXT,
		                            REQUEST_GEO_STOP,
		                            REQUEST_GEO_HISTORY,
		                            REQUEST_delete_all_track_files,
		                            REQUEST_enable_record_geo_location,
		                            REQUEST_disable_record_geo_location,
		                            REQUEST_enable_all_alarms,
		                            REQUEST_disable_all_alarms,
		                            REQUEST_delete_all_video_files
		                            };
	
	
    Context mcontext=null;
	
	final Handler mHandler = new Handler();
 
    public MyHttpService mHttpServer    = null;
 
    int err=0;
    boolean bind_requested=false; // start asked for the service; stop undoes it even before the connection arrives
    
    AlarmClass alarmObj=null;
 
    public My_http_server_Control(Context context,AlarmClass Alarm_obj) {
        mcontext=context;
        alarmObj=Alarm_obj;
        
        mHttpServer=null;
    }
    
    /**
     * Returns true only if a service reference existed; a start whose connection has not arrived
     * yet is unbound and stopped too. Unbind and stop errors are swallowed and the reference is
     * cleared anyway, so a second call returns false.
     */
    private boolean stop_http_server(){
    	boolean ok=false;
    	if(mHttpServer!=null || bind_requested){
    		ok=(mHttpServer!=null);
    		try{
    			mcontext.unbindService(mHttpServiceConnection);
    			mcontext.stopService(new Intent(mcontext, MyHttpService.class));
    		}catch(Exception e){}
    		mHttpServer=null;
    		bind_requested=false;
    	}
    	return ok;
    }
    
    public boolean start_stop_http_server(boolean starter){
    	boolean started;
    	if(starter){
    		started=start_http_server();
    	}else{
    		started=stop_http_server();
    	}
    	return started;
    }
    
    /**
     * Starting is a no-op returning false while a service reference is held. True means only that
     * start and bind were requested; the HTTP listener starts later in onServiceConnected.
     */
    private boolean start_http_server(){
    	boolean ok=false;
    	if(mHttpServer==null){
    		
    		final Context context = this.mcontext;
    		context.startService(new Intent(context, MyHttpService.class));
    		bind_requested=true;
    		
            // This Runnable is never posted, so only the direct bindService below runs.
            Runnable showChange = new Runnable() 
            {
                public void run()
                {
                	context.bindService(new Intent(context, MyHttpService.class), mHttpServiceConnection, Context.BIND_AUTO_CREATE);
                }
            };
            // BIND_AUTO_CREATE creates the service if startService has not yet done so; a bind
            // failure is ignored and ok is still true.
            try{
            	context.bindService(new Intent(context, MyHttpService.class), mHttpServiceConnection, Context.BIND_AUTO_CREATE);
            }catch(Exception e){err=0;}
            ok=true;
    	}
    	return ok;
    }
	
    /**
     * onServiceDisconnected leaves mHttpServer set, so after an unexpected disconnect
     * start_http_server keeps returning false until stop clears it.
     */
    private ServiceConnection mHttpServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service){
        	try{
        	mHttpServer = ((MyHttpService.LocalBinder)service).getService();
        	On_http_ServiceConnected();
        	}catch(Exception e){err=0;}
        }

        public void onServiceDisconnected(ComponentName className){}
    };
    
    /**
     * setparams must run before startHttp so the service has the alarm object and this controller
     * when it reports back.
     */
    private void On_http_ServiceConnected(){
    	try{
	    	if (mHttpServer!=null){
	    		mHttpServer.setparams(alarmObj,this);
	    		mHttpServer.startHttp(Vars.HttpServer_port);
	            
	    	}
	    	else {err=0;}
    	}catch(Exception e){err=0;}
    	
    	
    }
    
    /**
     * Throws NullPointerException if called before the service is connected.
     */
    public String get_local_ip(){
    	return Utilities.My_Ip_Address(mcontext, "http",""+mHttpServer.httpPort);
    }
    
    public void on_result_started_http_server(){
    	//надо проверить что веб запустился именно тот, который мы вызвали
    	//чтобы если был ошибочный случай не сообщить об этом
    	//то есть если вернулось  ввещение о запуске, но это не тот веб
    	//и там порт -1
    	
    	boolean started_ok=true;
    	
    	// A negative httpPort marks a service whose listener did not open; the message then
    	// carries an error text instead of the address.
    	if(mHttpServer.httpPort<0)started_ok=false;
    	
    	String info="";
    	info=get_local_ip();
    	if(!started_ok)info="Web server cannot start (:"; 
    	
        int ok_int=MyU.get_int_from_bool(started_ok);
        
        // Code 195 reports the start result to the alarm object, with 1 or 0 from started_ok in
        // the first parameter.
        postmess(alarmObj, 195, ok_int, 0, 0, 0, info);
        
        send_notif_icon(info);
        
    }
    
    
    /**
     * Older variant that starts HTTP before setparams; it has no caller in this class.
     */
    private void On_http_ServiceConnected2222(){
    	boolean ok=false;
    	String info="";
    	ok=mHttpServer.startHttp(Vars.HttpServer_port);
        
    	info=Utilities.My_Ip_Address(mcontext, "http",""+mHttpServer.httpPort);
    	if(!ok)info="Web server cannot start (:"; 
    	else{
    		mHttpServer.setparams(alarmObj,this);
    	}
        int ok_int=MyU.get_int_from_bool(ok);
        
        postmess(alarmObj, 195, ok_int, 0, 0, 0, info);
        
        send_notif_icon(info);
    }
    
    public void send_notif_icon(String notofication_text){
    	try{
    	if (mHttpServer!=null)mHttpServer.sendNotif(notofication_text);
    	}catch(Exception e){}
    	
    }
	
    /**
     * Does nothing when alarmObj is null; any exception from the post is swallowed so callers on
     * other threads are not interrupted.
     */
    public static void postmess(AlarmClass alarmObj,int code_message,int param,int param2,int param3,int param4,String st_param){
    	if(alarmObj!=null)try{
    		alarmObj.postmess_from_thread(code_message, param, param2, param3, param4, 0, 0, st_param, "", "", null);
           	
           }catch(Exception e){};
    }
    
    
}
