/*
 * Controls an external OpenVPN API service. onStart binds to it, the connection callback asks for
 * API permission, and onActivityResult registers a status callback once permission is granted.
 * Configs go to the service through startEmbeddedProfile. Status updates arrive on a binder
 * thread, are stored in fields and are handled on the main thread through mHandler, where
 * CONNECTED, AUTH and the reconnect states decide the next step. One delayed runnable serves as a
 * watchdog: when it fires, code 177 is posted to the AlarmClass so the next config can be tried.
 * Nothing is posted after disconnect() sets now_disconnect.
 */
package de.blinkt.openvpn.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.norneno.realvisor4.AlarmClass;
import com.norneno.realvisor4.MainPageActivity;
import com.norneno.realvisor4.MyPreferencesActivity2;
import com.norneno.realvisor4.MyU;
import com.norneno.realvisor4.Start;

import de.blinkt.openvpn.api.APIVpnProfile;
import de.blinkt.openvpn.api.IOpenVPNAPIService;
import de.blinkt.openvpn.api.IOpenVPNStatusCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;

public class Remote_vpn {
	public static final String EndLine = "\r\n";
	private static final int ICS_OPENVPN_PERMISSION = 7;
	private static final int MSG_UPDATE_STATE = 0;
	private static final int MSG_UPDATE_MYIP = 1;
	private static final int PROFILE_ADD_NEW = 8;
	private static final int START_PROFILE_EMBEDDED = 2;
	private static final int START_PROFILE_BYUUID = 3;

	/**
	 * Seconds the watchdog waits after permission handling when the service has not yet sent any
	 * status message.
	 */
	int after_service_started_sec = 8;
	
	int after_load_vpn_profile_before_AUTH_sec = 10; // если не прошли реконнекты, авторизация за 10 сек
	int after_auth_sec = 40;// после авторизации больше чем 40 сек ждем результатов коннекта
	//после этого периода грузим следующий файл конфигов
	boolean YES_LOG = true;
	Context mcontext = null;
	/**
	 * Set only by disconnect() and cleared by onStart(); while true, toasts and every postmess2
	 * call are suppressed.
	 */
	boolean now_disconnect = false;
	/**
	 * Created on the constructing thread, so status handling, the IP toast and the watchdog all
	 * run there; removeCallbacks only cancels posts made to this same instance.
	 */
	final Handler mHandler = new Handler();
    StringBuilder log_StringBuilder = new StringBuilder();
    long start_log_msec = 0;
    int cn_log_StringBuilder = 0;

    /**
     * Counts status messages handled since the last init_work_params; zero after onActivityResult
     * means the service has said nothing yet.
     */
    int cn_all_messages = 0;

	boolean now_load_curr_vpn_profile = false;
	public boolean now_connected_to_vpn_app = false;

	boolean yes_waite_connect  = false;//надо подождать пока установится коннект
	

	protected IOpenVPNAPIService mService=null;
	String myip = null;
	String new_state=null;
	String old_new_state=null;
	String new_message=null;	
	VpnServers vpnServers = null;
	AlarmClass alarmClass=null;
//----------------------------------
	public Remote_vpn(AlarmClass alarmClass2,Context pcontext) {
		mcontext = pcontext;	
		alarmClass = alarmClass2;
	}
//----------------------------------
	public void onStart() {	
		now_disconnect = false;	
		now_connected_to_vpn_app = false;		
		now_reacting = false;
        
        init_work_params();//надо каждый раз инициализировать
		bindService();		
	}
//----------------------------------------
	public void off_vpn() {	
		now_connected_to_vpn_app = false;
		reset_waite_after_service_started();
		init_work_params();
		// A null config makes startEmbeddedProfile read the bundled test.ovpn asset and start it.
		startEmbeddedProfile(false,null);
	}	
//----------------------------------------
	public void load_curr_vpn_profile() {
		vpnServers = vpnServers;
		now_connected_to_vpn_app = false;
		reset_waite_after_service_started();
		init_work_params();
		// The static config text in VpnServers is passed straight to the service without reading
		// any asset.
		startEmbeddedProfile(false,VpnServers.udp_tcp_config);
	}	
//----------------------------------------
	public void init_work_params() {
    	cn_all_messages = 0;
		now_load_curr_vpn_profile = false;		
		yes_waite_connect = false;
        // Cancels any pending watchdog so a timer from an earlier attempt cannot request the next
        // config.
        reset_waite_after_service_started();
	}	
//----------------------------------------
    private boolean yes_reconnect_state() {
		// Called only from newStatus_runn, after newStatus has set new_state, so new_state is not
		// null here.
		return	new_state.equalsIgnoreCase(state_reconnect) ||
				new_state.equalsIgnoreCase(state_reconnect2) ;
    }
//----------------------------------------
	private boolean can_post_mess(String new_state) {
		// WAIT is compared without regard to case, but the substring checks are case sensitive;
		// for example "GET_CONFIG" contains CONFIG and gets no toast, while "AUTH" does.
		boolean bad_state =	new_state.equalsIgnoreCase("WAIT") || 
				new_state.indexOf("PROCESS")!=-1||
				new_state.indexOf("CONFIG")!=-1 ||
				new_state.indexOf("IP")!=-1 ;
		boolean yes_postmess = !bad_state;	
		return yes_postmess;
	}
//----------------------------------------
    private void do_startActivityForResult(Intent prepareVPNIntent, int requestCode) {
		// Tries the three activities in a fixed order; when none is alive, the request is dropped
		// silently and no result comes back through this path.
		try {
			if (MyPreferencesActivity2.it!=null)
				MyPreferencesActivity2.it.startActivityForResult(prepareVPNIntent, requestCode);
			else 
				if (MainPageActivity.it!=null)
					MainPageActivity.it.startActivityForResult(prepareVPNIntent, requestCode);
				else if (Start.it!=null)
					Start.it.startActivityForResult(prepareVPNIntent, requestCode);
		} catch (Exception e) {
		}
		
	}
//----------------------------------------
    private void bindService() {
		try {
			Intent icsopenvpnService = new Intent(IOpenVPNAPIService.class.getName());
			// The explicit package makes the intent reach the OpenVPN app's API service.
			icsopenvpnService.setPackage("de.blinkt.openvpn");
			mcontext.bindService(icsopenvpnService, mConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
		}
		
	}
//----------------------------------------	
    private ServiceConnection mConnection = new ServiceConnection() {
    	@Override
    	public void onServiceConnected(ComponentName className, IBinder service) {	
    		mService = IOpenVPNAPIService.Stub.asInterface(service);
    		try {//запрашивам разрешение-> onActivityResult	
    			// A returned Intent means the user must grant API access; null means access is
    			// already granted, so the result path runs at once with RESULT_OK.
    			Intent i = mService.prepare(mcontext.getPackageName());
    			if (i!=null) {
    				do_startActivityForResult(i, ICS_OPENVPN_PERMISSION);  				
    			} else {
    				onActivityResult(ICS_OPENVPN_PERMISSION, Activity.RESULT_OK, null);	
    			}
    		}
    		catch (RemoteException e) {
    		}
    	}
    	@Override
    	public void onServiceDisconnected(ComponentName className) {
    		mService = null;
    		// Reports loss of the binding with code 180, unless disconnect() caused it.
    		if (!now_disconnect) 		
    			postmess2(180, 0, 0,0, 0, "");
    	}
  
    };
//----------------------------------------
    private void show_toast(String text) {
    	try {
    		// Toasts are shown only while logging is on and no disconnect is under way; any
    		// failure is ignored.
    		if (!now_disconnect && YES_LOG)
    			MyU.Show_toast(mcontext.getApplicationContext(),text,-2);
    		
    	} catch (Exception e) {
    	}
    }
//----------------------------------------
    protected void listVPNs() {
    	try {
			List<APIVpnProfile> list = mService.getProfiles();
			String all = "List:";
			// Shows at most five profiles; the first profile in the list becomes the one that
			// startVPN launches.
			for(APIVpnProfile vp:list.subList(0, Math.min(5, list.size()))) {
				all += vp.mName + ":" + vp.mUUID + "\n";
			}
			if(list.size()>5)
				all+="\n And some profiles....";
			// startVPN starts the first listed profile
			if(list.size()>0)
				mStartUUID = list.get(0).mUUID;
			show_toast(all);
		} catch (RemoteException e) {
			show_toast(e.getMessage());
		}
    }
//----------------------------------------
	private void unbindService() {
		try {
			mcontext.unbindService(mConnection);
		} catch (Exception e) {
		}
	}
//----------------------------------------
    public void onStop() {
    	unbindService();
    }
//----------------------------------------
	private String mStartUUID=null;

    /**
     * Needs a bound mService, because prepareStartProfile calls it directly.
     */
    public void startVPN() {
		try {
			prepareStartProfile(START_PROFILE_BYUUID);
		} catch (RemoteException e) {
		}
    }
//----------------------------------------
    public void disconnect() {
    	try {
    		boolean can_disconnect = true;
    		// Set before the call so that the state changes and the unbinding it causes post no
    		// messages.
    		now_disconnect = true;
    		if (can_disconnect && mService != null) 
    			mService.disconnect();
    	} catch (RemoteException e) {
    	}  	
    }	
//----------------------------------------
    public void getMyIP() {
    	// The socket read blocks, so it runs on its own thread and hands the result to the main
    	// thread through mHandler.
    	Thread t = new Thread() {//вне гуи	  
    		@Override
    	    public void run() {
    			try {
    				myip = getMyOwnIP();
        			mHandler.post(getMyOwnIP_runn);
    			} catch (Exception e) {
    				show_toast("bad getMyIP");
    				
    			}		
    	    }
    	};
    	t.start();
	}	
//----------------------------------------
    final Runnable getMyOwnIP_runn = new Runnable() {
   	    public void run() {
   	    	show_toast("myip="+myip);
   	    }
   	};
//----------------------------------------
    public void startembedded() {
		try {
			prepareStartProfile(START_PROFILE_EMBEDDED);
		} catch (RemoteException e) {
		}
    }
//----------------------------------------
    public void addNewProfile() {
		try {
			prepareStartProfile(PROFILE_ADD_NEW);
		} catch (RemoteException e) {
		}
    }
//----------------------------------------
    private void prepareStartProfile(int requestCode) throws RemoteException {
    	// Asks for the system VPN permission; null means it is already granted, and
    	// onActivityResult is then called directly with the given request code.
    	Intent requestpermission = mService.prepareVPNService();
    	if (requestpermission == null)
    		onActivityResult(requestCode, Activity.RESULT_OK, null);
    	else
    		do_startActivityForResult(requestpermission, requestCode);
    }
//----------------------------------------
    public void startEmbeddedProfile(boolean addNew, String ext_config) {
    	try {
    		String config = "";
    		// With no config given, the asset is read line by line, and a newline is appended to
    		// each line.
    		if (ext_config == null) {
    			InputStream conf = mcontext.getAssets().open("test.ovpn");
    			InputStreamReader isr = new InputStreamReader(conf);
    			BufferedReader br = new BufferedReader(isr);
    			String line;
    			while ((line = br.readLine()) != null) {
    				config += line + "\n";
    			}
    			br.readLine();
    		} else
    			config = ext_config;
    		// addNew only stores the config as a profile in the service; otherwise the watchdog is
    		// armed and the config is started.
    		if (addNew)
    			mService.addNewVPNProfile("nonEditable", false, config);
    		else {
    			// The watchdog is armed before startVPN, so a start that never reaches AUTH or
    			// CONNECTED still moves on after 10 s.
    			when_load_curr_vpn_profile();
    			mService.startVPN(config);
    		}
    	} catch (Exception e) {
    	}
    }
//----------------------------------------
    private void when_load_curr_vpn_profile() {
    	now_load_curr_vpn_profile = true;
    	yes_waite_connect = false;
    	mHandler.postDelayed(waite_after_service_started_runn, after_load_vpn_profile_before_AUTH_sec * 1000);
    }
//----------------------------------------
    private void registerStatusCallback() {
    	try {
    		mService.registerStatusCallback(mCallback);
    	} catch (RemoteException e) {
    		show_toast("bad registerStatusCallback 2");
    	}
    }
//----------------------------------------
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	try {
    		// A result other than OK skips registration but still reaches the watchdog decision
    		// below.
    		if (resultCode == Activity.RESULT_OK) {
    			if (requestCode == START_PROFILE_EMBEDDED)
    				registerStatusCallback();
    			if (requestCode == START_PROFILE_BYUUID)
    				try {
    					mService.startProfile(mStartUUID);
    				} catch (RemoteException e) {
    					show_toast("bad startProfile 2");
    				}
    			if (requestCode == ICS_OPENVPN_PERMISSION)
    				registerStatusCallback();
    			if (requestCode == PROFILE_ADD_NEW)
    				registerStatusCallback();
    		}
    		// no status messages yet: wait, then move on to the next config
    		if (cn_all_messages == 0)
    			mHandler.postDelayed(waite_after_service_started_runn, after_service_started_sec * 1000);
    		else
    			post_need_load_next_ovpn_config();
    	} catch (Exception e) {
    	}
    }
//----------------------------------------
	boolean now_reacting = false;
	/**
	 * Runs on a binder thread: it only records the previous and new state and the message, then
	 * hands the work to mHandler.
	 */
	private IOpenVPNStatusCallback mCallback = new IOpenVPNStatusCallback.Stub() {		
		@Override
		public void newStatus(String uuid, String state, String message, String level) throws RemoteException {
			old_new_state = new_state;
			new_state = state;
			new_message = message;
			mHandler.post(newStatus_runn);
		}	       
	};
	
    final Runnable newStatus_runn = new Runnable() {
	    public void run() {
    		// RECONNECTING or CONNECTRETRY means this config is failing, so the next config is
    		// requested at once without waiting for the timer.
    		if ( yes_reconnect_state()) {
    			post_need_load_next_ovpn_config();
    		} else {
    			boolean yes_analyze_connected = true;	
    			if (yes_analyze_connected)
    				if (new_state.equalsIgnoreCase(state_ok_connect)) {
    					// The connect report carries 1 for a fresh connection and 2 when one was
    					// already up, such as after a reconnect.
    					boolean old_now_connected_to_vpn_app = now_connected_to_vpn_app;
    					//результат нового подключения
    					now_connected_to_vpn_app = true;		
    					yes_waite_connect = false;
    					reset_waite_after_service_started();
    					int code_message = 1;
    					if (old_now_connected_to_vpn_app)
    						 code_message = 2;
    					// Resets cn_all_messages to 0; the increment below then leaves it at 1.
    					init_work_params();
    	    			postmess2(179, code_message, 0,0, 0, "");
    				}
    			
    			if (new_state.equalsIgnoreCase(state_AUTH)) {	
    				reset_waite_after_service_started();
    				// AUTH replaces any pending timer with a 40 s wait for the connection to
    				// finish.
    				mHandler.postDelayed(waite_after_service_started_runn, after_auth_sec * 1000);//wait sec
    			}
    			cn_all_messages += 1;
    			String mess = new_state;
    			// A toast appears only when the state changes, for example AUTH followed by
    			// CONNECTED; a repeated AUTH gives none, and neither does the very first status,
    			// when old_new_state is still null.
    			boolean yes_postmess = (old_new_state != null && !old_new_state.equalsIgnoreCase(new_state));		
    			if (yes_postmess && can_post_mess(new_state)) {
    				show_toast(mess);
    			}
    			add_log(mess);
    		}		
	    }
	};
//----------------------------------------
	static private String state_reconnect = "RECONNECTING";
	static private String state_reconnect2 = "CONNECTRETRY";
	static private String state_ok_connect ="CONNECTED";
	static private String state_NONETWORK = "NONETWORK";
	static private String state_AUTH = "AUTH";
//----------------------------------------
	public void add_log22(String stroka) {
	    }
	public void add_log(String stroka) {
		try {
    	if (YES_LOG) {
        	// The first entry sets the start time, and later entries show the whole seconds
        	// elapsed, with the time left out under 1 s; for example, the third entry at 12.7 s
        	// reads "3) 12sec CONNECTED".
        	if (cn_log_StringBuilder == 0)
        		start_log_msec = System.currentTimeMillis();
        	
        	cn_log_StringBuilder += 1;
        	long cur_tick = System.currentTimeMillis();
			int pass_sec0 = (int) ((cur_tick - start_log_msec)/1000);
			String pass = "";
			if (pass_sec0>0)
				pass = ""+pass_sec0+"sec ";
        	String s=""+cn_log_StringBuilder+") "+pass+stroka;
    		log_StringBuilder.append(s+EndLine);    		
    	}

		} catch (Exception e) {
		}
	    }	
//----------------------------------------
	public void close_log(String outpath) {
	}	
	
//----------------------------------------
	public void close_log222(String outpath) {
		try {
			if (YES_LOG) {
				// A null path falls back to log.txt in the VpnServers output folder; an empty log
				// writes nothing.
				if (outpath==null)
					outpath = VpnServers.get_putput_folder("log.txt");
		    	String stroka = log_StringBuilder.toString();
		    	if (!MyU.Str_is_empty(stroka))
		    		MyU.close_file(outpath,stroka);
			}
		} catch (Exception e) {
		}
	}
//----------------------------------------
	private void postmess2(int code_message, int param, int param2, int param3, int param4,String st_param) {
		// Besides posting, it marks that a reaction has been sent and clears the wait flag;
		// exceptions from the AlarmClass are ignored.
		if (!now_disconnect) {
			now_reacting = true;
			yes_waite_connect = false;
			try {
				alarmClass.postmess_from_thread(code_message, param, param2, param3, param4,0,0, st_param, "", "",null);
			} catch (Exception e) {
			}
		}
		
	}
//----------------------------------------------------------------
	final Runnable waite_after_service_started_runn = new Runnable() {
	    public void run() {
    		post_need_load_next_ovpn_config();
	    }
	};
//----------------------------------------------------------------							
    private void post_need_load_next_ovpn_config() {
		// Resets the counters and cancels the watchdog before posting 177, so one failure yields
		// one request even when a timer was still pending.
		init_work_params();
		postmess2(177, 0, 0,0, 0, "");
    }
//----------------------------------------
    private void reset_waite_after_service_started() {
		// Removes every pending post of the watchdog runnable from mHandler.
		mHandler.removeCallbacks(waite_after_service_started_runn);
    }
//----------------------------------------
	// XXX blocking, call in a new thread!!!
    //звяжется с с сайтом и получим свой IP через которы вам сайт передал коннект к serv
	String getMyOwnIP() throws UnknownHostException, IOException,
			RemoteException, IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {

		String resp = "";
		String line;
		Socket client = new Socket();
		client.setKeepAlive(true);
		// Connects with a 20 s timeout and shuts down output at once, so nothing is sent; the
		// reply is read until the server closes, and its lines are joined with no separators.
		client.connect(new InetSocketAddress("v4address.com", 23), 20000);
		client.shutdownOutput();
		BufferedReader in = new BufferedReader(new InputStreamReader(client
				.getInputStream()));
		while ((line = in.readLine()) != null) {
			resp += line;
		}

		return resp;

	}  
 
}
