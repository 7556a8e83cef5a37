/*
 * Lets the user pick the IP address of a network camera or a remote server. The address can be
 * typed in or chosen from a list of devices found on the local Wi-Fi, and the choice is stored in
 * Vars and in preferences. On each resume it reads the device's interface addresses, asks the
 * shared alarmObj for connected devices, and checks Wi-Fi state, colouring the Wi-Fi button by
 * whether the own hotspot is joined, visible or absent. A probe sweep over each interface's
 * address range runs in an AsyncTask or a plain thread and posts progress and hits back through
 * mHandler. Vars.cur_Get_addr_netcam_Activity_command picks which address is edited, with mode 2
 * driving the hotspot connection. onDestroy stops the sweep and commits the address.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.b.wifi.Utils;
import com.norneno.c.Vars;

import java.util.ArrayList;
import java.util.Timer;

public class Get_addr_netcam_Activity extends Activity {
	/**
	 * Static handle to the live instance; onDestroy clears it only if it still points at this
	 * instance, and make_animation stops looping once it is null.
	 */
	public static Get_addr_netcam_Activity it=null;
	/**
	 * Capacity limit used by add_new_ip, and the minimum size whenever work_ip_arr is reallocated.
	 */
	final int max_avail_ip=40;
	TextView lab_name_contact=null;
	EditText edit_ip=null;
	TextView cur_ip=null;
	/**
	 * Modulus for percent_done in do_scan_net, so reported progress cycles through 0..49 rather
	 * than reaching 100.
	 */
	int Max_progress=50;
	int Passive_inter_refresh=20;
	Thread myThread=null;
	// для сканирования
	int scanning_start=2; 
	int scanning_len=255;
	
	/**
	 * Wi-Fi state flags written by check_wifi and after_scan_wifi and read by
	 * set_button_wifi_settings to choose the button colour and text.
	 */
	boolean can_scan_wifi=false;
    boolean yes_connected_to_my_hotspot=false;
    boolean my_hotspot_exists=false;
	String active_SSID_name="";
	Button id_close=null;
	/**
	 * True once the Wi-Fi settings page has been opened; after_scan_wifi ignores scan results
	 * while it is set, and refresh_wifi_info, when_scan_button and the settings button clear it.
	 */
	boolean stop_wifi_scanning=false;
	/**
	 * Last address accepted by fill_ip; check_can_fill_ip reads it only when there is no edit
	 * field.
	 */
	String result_ip=null;
	/**
	 * Address from WifiInfo; zero is treated as not connected in set_button_wifi_settings.
	 */
	int active_IpAddress=0;
	/**
	 * Address currently being probed, written by the sweep and shown under the progress bar by
	 * show_progressBar.
	 */
	String cur_url="";
	/**
	 * Run flag for the sweep: do_scan_net checks it before every address and returns as soon as it
	 * is false.
	 */
	boolean scan_button_can_do=false;
	/**
	 * Snapshot of the first len_work_ip_arr hits that backs the list adapter, rebuilt by
	 * refresh_list.
	 */
	String[] ip_arr_detected=null;
	/**
	 * Hits are appended here by add_new_ip, and test_get_ip_proc replaces the array; only the
	 * first len_work_ip_arr entries are valid.
	 */
	String[] work_ip_arr=new String[max_avail_ip];
	int len_work_ip_arr=0;
		
	Button find_ip=null;
	/**
	 * One address per local interface, filled by get_ip_addr; do_scan_net sweeps one address range
	 * per entry.
	 */
	String [] ip_Arr=null;
	Scan_net_Task scan_net_Task=null;
	Button id_wifi_settings=null;
	ListView myListView=null;
	ProgressBar m_progressBar=null;
	int Max_long_to_call_sec=30;
	/**
	 * Row highlighted by AppAdapter and used by the list click handler.
	 */
	int last_selected_index=0;
	TextView id_about_ip_interfaces=null;
	TextView what_ip=null;
	/**
	 * Placeholder row text shown when nothing is found; fill_ip and check_can_fill_ip refuse to
	 * save it as an address.
	 */
	String s_no_detected_ip_addrs="";
	Timer timer_waite=null;
	long starttime=0;
	
	int  percent_done=0;
	/**
	 * Last progress value published, starting at -1 so the first probe always publishes.
	 */
	int  old_percent_done=-1;
	/**
	 * Created during construction on the main thread, so every Runnable posted here runs on the UI
	 * thread, including those posted from the sweep thread.
	 */
	public final Handler mHandler = new Handler();
	AppAdapter aa=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before any listener is set, because the settings button passes it as the
		// context.
		it=this;
	    setContentView(MyU.gl(this, "activity_get_addr_netcam2"));
		Start.add_overView_notification_bottom(this,false);
		Vars.now_connecting_to_my_hotspot=false;
		id_about_ip_interfaces=(TextView) MyU.gv(this, "id_about_ip_interfaces");
		if (id_about_ip_interfaces!=null) id_about_ip_interfaces.setTextColor(Color.BLACK);
		what_ip=(TextView) MyU.gv(this, "id_whatip");
		if (what_ip!=null) what_ip.setTextColor(Color.BLACK);
		lab_name_contact=(TextView) MyU.gv(this, "lab_name_contact");
		if (lab_name_contact!=null) lab_name_contact.setTextColor(Color.BLACK);
	   	edit_ip=(EditText) MyU.gv(this, "name_contact");
	   	if (edit_ip!=null){
	   		edit_ip.setTextColor(Color.BLACK);
	   		edit_ip.setBackgroundColor(0);
	   		edit_ip.setOnKeyListener(new View.OnKeyListener() {   
	            public boolean onKey(View v,int keyCode,KeyEvent event){
	                boolean res=on_Key(keyCode,event);
	                return(res);            		
	            }
	        });
	   		// Starts with whichever stored address matches the current mode (see what_ip_addr).
	   		edit_ip.setText(what_ip_addr());
	   	}
	   	OnItemClickListener itemListener = new  OnItemClickListener() {
		      public void onItemClick(AdapterView<?> parent, View v,
		                                 int position, long id) {
		    	  last_selected_index=position;
		    	  // Passing null makes fill_ip read the tapped row from ip_arr_detected.
		    	  fill_ip(last_selected_index, null);
		      }
		};
		myListView=(ListView)MyU.gv(this, "myListView");
        if (myListView!=null){
        	myListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        	myListView.setOnItemClickListener(itemListener); 
        }
        id_close=(Button)MyU.gv(this, "id_close");
        if (id_close!=null){
        	id_close.setTextColor(Color.BLACK);
        	id_close.setOnClickListener(new View.OnClickListener() {   
            	public void onClick(View view) {
            		On_close();
                }
            });
        }
        Button id_scan=(Button)MyU.gv(this, "id_scan");		    	  
        if (id_scan!=null){
        	id_scan.setTextColor(Color.BLACK);
        	// In mode 2 the scan button only shows a waiting caption, and its click handler below
        	// ignores taps.
        	if (Vars.cur_Get_addr_netcam_Activity_command==2){
        	   	String tit=MyU.gs(this, "waiting");
        	   	id_scan.setText(tit);
            }
        	id_scan.setOnClickListener(new View.OnClickListener() {   
            	public void onClick(View view) {                		
            		if (Vars.cur_Get_addr_netcam_Activity_command!=2) when_scan_button();
                }
            });
        }
        id_wifi_settings=(Button)MyU.gv(this, "id_wifi_settings");
        if (id_wifi_settings!=null){
        	id_wifi_settings.setTextColor(Color.BLACK);
        	id_wifi_settings.setOnClickListener(new View.OnClickListener() {   
            	public void onClick(View view) {
            		stop_wifi_scanning=false;
            		call_wifi_settings(it, my_hotspot_exists);
                }
            });
        }
        // Puts the progress widgets in their idle state before the texts are set for the mode.
        stop__progressBar();
        setcontrols();
	}
	/**
	 * In mode 2, Get_IP is told the hotspot step ended with code 0 before the screen closes; each
	 * step has its own try, so a failing callback does not block finish().
	 */
	private void On_close(){
		try{
			if (Vars.cur_Get_addr_netcam_Activity_command==2){
				Get_IP.it.callback_from_conn_to_hotspot_runn(0);
			}
		} catch (Exception e){}
		try{
			finish();
		} catch (Exception e){}
	}
	private void setcontrols(){
		// The netcam hint is the default; mode 0 uses the server hint and mode 2 the hotspot
		// title, and the same string becomes the field hint, window title and label.
		String hint=MyU.gs(this, "hint_NETCAM_getIP");
		if (Vars.cur_Get_addr_netcam_Activity_command==0){
			hint=MyU.gs(this, "hint_server_getIP");
		} else if (Vars.cur_Get_addr_netcam_Activity_command==2){
			hint=MyU.gs(this, "title_server_getIP_hotspot");
		}
		if (edit_ip!=null) edit_ip.setHint(hint);
		setTitle(hint);
		if (lab_name_contact!=null) lab_name_contact.setText(hint);
		if (what_ip!=null) {
			String st=MyU.gs(this, "what_ip");
			what_ip.setText(st);
		}
		s_no_detected_ip_addrs=MyU.gs(this,"no_detected_ip_addrs");
	}
	/**
	 * Modes 0 and 2 read the remote server address, and every other mode reads the netcam address.
	 */
	private String what_ip_addr(){
		String res=Vars.ip_address_netcam;
		if (Vars.cur_Get_addr_netcam_Activity_command==0|| Vars.cur_Get_addr_netcam_Activity_command==2) res=Vars.ip_addr_remote_server;
		if (res.equalsIgnoreCase("")) res="";
		return(res);
	}
	/**
	 * Writes to the variable and preference key of the current mode and, for server modes, mirrors
	 * the value into Get_IP's field when that screen exists; errors are swallowed.
	 */
	private void save_ip_addr(String new_ip){
		try{
			if (Vars.cur_Get_addr_netcam_Activity_command==0|| Vars.cur_Get_addr_netcam_Activity_command==2){
				if (Vars.cur_Get_addr_netcam_Activity_command==2){
					// In mode 2 the argument is discarded, so the same fixed address is saved
					// whatever the user picked.
					new_ip="192.168.43.1";
				}
				Vars.ip_addr_remote_server=new_ip;
				MyU.Save_preferences("ip_addr_remote_server", Vars.ip_addr_remote_server);
				if (Get_IP.it!=null) {
					Get_IP.it.ed_id_server_getIP.setText(new_ip);
				}
			} else {
				Vars.ip_address_netcam=new_ip;
				MyU.Save_preferences("ip_address_netcam", Vars.ip_address_netcam);
			}
		} catch (Exception e){}
	}
	/**
	 * With a null string and index >= 0 the list row is used; with a null string and a negative
	 * index nothing happens. For example on_Key passes (-1, typed text), and a row tap passes
	 * (row, null).
	 */
	private void fill_ip(int selected_index, String new_stroka){
		try{
			if (new_stroka==null) if (selected_index>=0)  new_stroka=ip_arr_detected[selected_index];
			if (new_stroka!=null) {
				if (!new_stroka.equalsIgnoreCase(s_no_detected_ip_addrs)){
					MyU.vibrate(this, 200);
					result_ip=new_stroka;
					save_ip_addr(new_stroka);
					// The field is reloaded from the saved value rather than from new_stroka, so
					// in mode 2 it shows the fixed address.
					if (edit_ip!=null) edit_ip.setText(what_ip_addr());
				}
			}
		} catch (Exception e){}
	}
	private void get_ip_addr(){
		try{
			String separator=" *** ";
			String st="";
			String res=MyU.getIpAddr_wifi(this);
			if (MyU.Str_is_empty(res)){
				st=".\n"+MyU.gs(this, "wifi_no_exists");
			} else {
				// Runs only on the first pass (the counter is incremented further down), and only
				// in mode 2 with a known network name, to record whether the joined network is a
				// different access point.
				if (Vars.cn_pass_scan_ip==0){
		    		if (!MyU.Str_is_empty(Vars.wifiName)){
	    				if (Vars.cur_Get_addr_netcam_Activity_command==2) {
	    					Vars.YES_another_AP=!MyU.SSID_is_my_hotspot(Vars.wifiName);
	    				} 
		    		}
	    		}
			}
			int j=0;
			st=MyU.gs(this, "no_exists_ip_interfaces");
			String [] Arr=Utils.getLocalIPAddress_custom(separator);
	      	if (Arr!=null) {
	      		ip_Arr=new String[Arr.length];
	      		st=MyU.gs(this, "id_about_ip_interfaces")+": ";
	       		for (int i = 0; i < Arr.length; i++) {
	       			String src=Arr[i];
	       			int pos1=src.indexOf(separator);
	       			int len=separator.length();
	       			String iface=src.substring(0,pos1);
	       			String addr=src.substring(pos1+len).trim();
	       			if (j>0) st=st+",  ";
	       			st=st +addr+ " ("+iface+")";
	       			ip_Arr[j]=addr;
	       			j++;
	            }
	       	}
	      	Vars.cn_pass_scan_ip++;
      		id_about_ip_interfaces.setText(st);
      		// The find button and the list are enabled only when at least one interface address
      		// was found.
      		boolean visi=false;
      		if (j>0) visi=true;
	      	find_ip.setEnabled(visi);
      		myListView.setEnabled(visi);      		
	    } catch(Exception e){
	    }
	}
	/**
	 * Outside mode 2, asks Get_IP, if it exists, to start its connection with the argument 1000.
	 */
	private void check_call_get_ip(){
		boolean can_start_connect=true;
		if (Vars.cur_Get_addr_netcam_Activity_command==2) can_start_connect=false;
		try{
		  if (can_start_connect) if (Get_IP.it!=null) Get_IP.it.do_StartConnect_to_www_norneno_com(1000);
		} catch (Exception e){}			
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
      	getMenuInflater().inflate(MyU.gmenu(this, "get_addr_netcam"), menu);
		return(true);
	}
	/**
	 * On key-down of Enter, Escape or D-pad centre, commits the typed text and returns true to
	 * consume the key; other keys return false so the field handles them.
	 */
	private boolean on_Key(int keyCode,KeyEvent event){
	    boolean res=false;
	    if (event.getAction()==KeyEvent.ACTION_DOWN){
	    	if (keyCode==KeyEvent.KEYCODE_ENTER||keyCode==KeyEvent.KEYCODE_ESCAPE||keyCode==KeyEvent.KEYCODE_DPAD_CENTER){
		        try{
		    		String new_stroka="";
		    		new_stroka=edit_ip.getText().toString();
		    		fill_ip(-1,new_stroka);
		        } catch (Exception e){}
		    	res=true;
	    	}
	    } 	
	    return(res);
	}
    /**
     * Shows the bar and the probe-address label at 12sp and hides the interface summary;
     * stop__progressBar reverses this and shrinks the label to size 0.
     */
    private void run__progressBar(){
		try{
			if (m_progressBar !=null) {
               	m_progressBar.setProgress(0);
               	m_progressBar.setVisibility(View.VISIBLE);
               	cur_ip.setVisibility(View.VISIBLE);
               	int fsize=12;
               	cur_ip.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);
               	id_about_ip_interfaces.setVisibility(View.INVISIBLE);
		 	}
		} catch (Exception e){}
	} 	
  	public void stop__progressBar(){
		try{
			if (m_progressBar !=null) {
               	m_progressBar.setProgress(100);
               	m_progressBar.setVisibility(View.INVISIBLE);
               	cur_ip.setVisibility(View.INVISIBLE);
               	id_about_ip_interfaces.setVisibility(View.VISIBLE);
               	int fsize=0;
               	cur_ip.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);
		 	}
		} catch (Exception e){}
	}

	
	
	/**
	 * Runs on the main thread, from when_stop_scan_net_proc or onDestroy; clearing the run flag
	 * through on_change_scan_button also makes a running sweep return at its next address.
	 */
	private void when_stop_scan_net(){
		cur_url="";
		stop__progressBar();
		on_change_scan_button(false);
		refresh_list();
	}
	private void run_scan_net(){
		// запускается через Handler
		boolean ok_done=true;
		boolean use_task=true;
		// Clearing the count and redrawing empties the list before new hits arrive.
		len_work_ip_arr=0;
		refresh_list();
	   	System.gc(); //вызвать сборку мусора
		scan_button_can_do=true;
		if (use_task){
			scan_net_Task=new Scan_net_Task();
            if (scan_net_Task!=null){
            	scan_net_Task.execute(" ");
            }
            else ok_done=false;
		}
		// Settings are read and the button switched to the "stop" state after the task is queued;
		// the background loop checks scan_button_can_do on every address, so the flag is set
		// true before the task is queued or it exits at once.
		get_scanning_start_and_len();
		on_change_scan_button(scan_button_can_do);
        if (!ok_done||!use_task) scan_net_as_thread();		
	}
	/**
	 * Alternative runner; because myThread is non-null, do_scan_net routes its progress through
	 * mHandler instead of the task.
	 */
	private void scan_net_as_thread(){
		myThread=new Thread(new Runnable() {
	        public void run() {
	        	do_scan_net();
	        }
		});
		myThread.start();
	}

	/**
	 * Cancels the task and interrupts the thread, then nulls both fields so do_scan_net has
	 * nowhere to route further progress.
	 */
	private void stop_scan_net(){
		if (scan_net_Task!=null) {
			scan_net_Task.cancel(true);
			scan_net_Task=null;
		}
		if (myThread!=null){
			try{
				myThread.interrupt();
				MyU.do_sleep(50);
			} catch (Exception e){}
			myThread=null;
		}
	}
	/**
	 * Touches views, so it must run on the main thread (via mUpdateResults or onProgressUpdate).
	 */
	private void show_progressBar(){
		if (m_progressBar !=null) m_progressBar.setProgress(percent_done);
		if (cur_ip!=null) cur_ip.setText(cur_url);
	}
	
	/**
	 * Long vibration and a toast naming the newest hit, then the list is rebuilt so the hit
	 * appears.
	 */
	private void signal_when_ip_detected(){
		MyU.vibrate(it, 1500);
		String url=get_last_ip_detected();
		String text=MyU.gs(this, "dev_detected")+ " IP="+url;
		MyU.Show_toast(it, text, Toast.LENGTH_LONG);
		refresh_list();		
	}
	/**
	 * The parameter shadows the field and is copied into it, so calling with false also stops a
	 * running sweep. While scanning the button turns red and shows the get_sec_waite estimate;
	 * when idle it is yellow.
	 */
	private void on_change_scan_button(boolean scan_button_can_do) {
		try{
			String title="";
			this.scan_button_can_do=scan_button_can_do;
			if (scan_button_can_do){
				int cn_sec_waite=get_sec_waite();
				title=MyU.gs(this, "end_scan")+" "+cn_sec_waite+" "+MyU.gs(this, "sec")+". "+MyU.gs(this, "end_scan2");
				find_ip.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_red")));
				find_ip.setTextColor(Color.WHITE);
			} else {
				title=MyU.gs(this, "find_ip");
				find_ip.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_yellow")));
				find_ip.setTextColor(Color.BLACK);
			}
			find_ip.setText(title);
		} catch (Exception e){}
	}
	/**
	 * A new adapter over the current snapshot each time, so the list always shows exactly
	 * ip_arr_detected.
	 */
	private void do_set_adapter(){
		try{
			aa = new AppAdapter(ip_arr_detected);
			myListView.setAdapter(aa);
		} catch (Exception e){}
	}
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			show_progressBar();
		}
	};
    /**
     * Hits beyond max_avail_ip are dropped without notice.
     */
    private void add_new_ip(String url_found){
		try{
			if (len_work_ip_arr<max_avail_ip) {
				work_ip_arr[len_work_ip_arr]=url_found;
				len_work_ip_arr++;
			}
		} catch (Exception e){}	
	}
	/**
	 * Returns an empty string when there are no hits.
	 */
	private String get_last_ip_detected(){
		String res="";
		try{
			if (len_work_ip_arr<=0) res="";
			else res=work_ip_arr[len_work_ip_arr-1];
		} catch (Exception e){}	
		return(res);
	}
	/**
	 * Copying gives the adapter its own array, separate from work_ip_arr, which the sweep keeps
	 * writing to.
	 */
	private void refresh_list(){
		ip_arr_detected=new String[len_work_ip_arr];
		for (int i=0; i<len_work_ip_arr; i++){
				ip_arr_detected[i]=work_ip_arr[i];
		}
		do_set_adapter();	
	}	
	final Runnable mUpdateResults_when_ip_detected = new Runnable() {
	   	public void run() {
			signal_when_ip_detected();
	   	}
	};
	final Runnable runn_refresh_wifi_info = new Runnable() {
	   	public void run() {
	   		refresh_wifi_info2();
	   	}
	};
	/**
	 * Rereads interface addresses, then requests the device list and checks Wi-Fi.
	 */
	private void refresh_wifi_info2(){
		get_ip_addr();
		when_scan_button();
	}
	public void refresh_wifi_info(){
		stop_wifi_scanning=false;
		// Removing first leaves at most one refresh pending when it is called several times in a
		// row.
		mHandler.removeCallbacks(runn_refresh_wifi_info);
		mHandler.post(runn_refresh_wifi_info);
	}
	/**
	 * Allows 450 per full 255-address range, scaled by scanning_len and multiplied by the
	 * interface count. For example, 2 interfaces with scanning_len 255 give 900, and scanning_len
	 * 100 gives 45000/255 = 176 per interface; with no interfaces the result is 0.
	 */
	private int get_sec_waite(){
		int res=0;
		int iface=0;
		if (ip_Arr!=null) iface=ip_Arr.length;
		int len_1_face=scanning_len*450/255;
		int all_ip_avail=iface*len_1_face;
		res=all_ip_avail;
		return(res);
	}
	/**
	 * Text in the edit field takes precedence over result_ip. Returns false only for the
	 * placeholder or when there is no text and no hits. Non-empty text is committed; empty text
	 * commits the first row if an address is already stored or exactly one row exists. In every
	 * other case it returns true, even when nothing was saved.
	 */
	private boolean check_can_fill_ip(){
		boolean res=true; 
		try{
			String new_ip=result_ip;
	 		if (edit_ip!=null) new_ip=edit_ip.getText().toString();
	 		if (new_ip==null) {
	 			if (len_work_ip_arr<=0) return(false);
	 			new_ip=ip_arr_detected[len_work_ip_arr-1];
	 		}
	 		boolean bad=new_ip.equalsIgnoreCase(s_no_detected_ip_addrs);
	 		if (bad) res=false;
			else if (!MyU.Str_is_empty(new_ip)) fill_ip(-1,new_ip);
			else {
	 			boolean ok_fill=(!MyU.Str_is_empty(what_ip_addr()));
	 			if (!ok_fill){
	 				if (get_num_ip_arr_detected()==1)  ok_fill=true;
	 			}
	 			if (ok_fill) fill_ip(0,null);
	 		}
		} catch (Exception e){}
		return(res);
	}
	private int get_num_ip_arr_detected(){
		int res=0;
		try{
			if (ip_arr_detected==null) res=0;
			else res=ip_arr_detected.length;
		} catch (Exception e){}
		return(res);
	}
	/**
	 * Clears hits and asks alarmObj for connected devices, with test_get_ip_proc as the reply
	 * callback on mHandler, then checks Wi-Fi; the probe sweep itself starts from run_scan_net.
	 */
	private void when_scan_button(){
		len_work_ip_arr=0;
		stop_wifi_scanning=false;
		refresh_list();
		try{
			Start.it.alarmObj.getListOfConnectedDevice(mHandler, test_get_ip_proc);
		} catch (Exception e){}
		check_wifi(this);
	}
	//=================== работа с wifi
	public static boolean connect_to_my_hotspot(Context context){
		// Static so it can be called without an instance; the result is whatever MyU's connect
		// attempt returns.
		String ssid_my_hotspot=Vars.name_my_hotspot;
		boolean ok_connect=MyU.connect_to_my_hotspot(context, ssid_my_hotspot, Vars.password_my_hotspot);
		return(ok_connect);
	}
	/**
	 * Returns true without acting when a mirror mission is active, when the settings page is
	 * already open, or when the hotspot was not seen. Otherwise it tries to connect automatically,
	 * shows a toast on failure, and opens the Wi-Fi settings page in either outcome.
	 */
	private boolean call_wifi_settings(Context context, boolean my_hotspot_exists){
		String mess=null;
		boolean ok_connect=false;
		if (MyU.now_mirrow_mission()) ok_connect=true;
		else if (stop_wifi_scanning) ok_connect=true;
		else {
			String ssid_my_hotspot=Vars.name_my_hotspot;
			if (my_hotspot_exists){
				mess=MyU.gs(context, "run_connect_to_hotspot")+" "+"\""+ssid_my_hotspot+"\"";
				// попытка авто подключения
				ok_connect=MyU.connect_to_my_hotspot(context, Vars.name_my_hotspot, Vars.password_my_hotspot);
				if (!ok_connect) mess=MyU.gs(context, "bad_connect_to_hotspot")+" "+ssid_my_hotspot;
				else mess=null;
				if (mess!=null) MyU.Show_toast(context, mess, Toast.LENGTH_SHORT);
				if (!ok_connect) run_wifi_settings_page(context);
				run_wifi_settings_page(context);
			} else {
				ok_connect=true;
			}
		}
		return(ok_connect);
	}
	/**
	 * Sets stop_wifi_scanning before leaving for the settings page so that a scan result arriving
	 * meanwhile is ignored.
	 */
	private void run_wifi_settings_page(Context context){
		boolean yes_wifi=true;
		MyU.re_enable_wifi(context, yes_wifi);
		stop_wifi_scanning=true;
		MyU.Run_settings_smartphone(context,Settings.ACTION_WIFI_SETTINGS);
	}
	/**
	 * Stage 0 comes from check_wifi before scan results and stage 1 from after_scan_wifi. If no
	 * branch sets a title, for example stage 0 while a scan is running and the hotspot is not
	 * joined, the text and colour are left as they were.
	 */
	private void set_button_wifi_settings(int stage_wifi){
		String s_tit=null;
		int col=Color.BLACK;
		int typeface=Typeface.NORMAL;
		Button but=id_wifi_settings;
		if (stage_wifi==0){
			if (yes_connected_to_my_hotspot){
				but.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_green")));
				col=Color.WHITE;
				s_tit=MyU.gs(this, "yes_connected")+" "+Vars.name_my_hotspot;
			} else if (!can_scan_wifi) {
				but.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_red")));
				col=Color.WHITE;
				s_tit=MyU.gs(this, "no_wifi_enabled");
			}
		} else if (stage_wifi==1){
			if (my_hotspot_exists){
				but.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_yellow")));
				col=Color.BLACK;
				s_tit=MyU.gs(this, "connect_to_my_hotspot")+" "+Vars.name_my_hotspot;
				if (Vars.cur_Get_addr_netcam_Activity_command==2){
					s_tit=MyU.gs(this, "now_connect")+" "+Vars.name_my_hotspot+"...";
					if (id_close!=null) id_close.setVisibility(View.INVISIBLE);
				}
				typeface=Typeface.BOLD;
			} else if ((active_SSID_name!=null)&&(active_IpAddress!=0)){
				but.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_lblue")));
				col=Color.BLACK;
				s_tit=MyU.gs(this, "yes_connected")+" "+active_SSID_name;
				if (Vars.cur_Get_addr_netcam_Activity_command==2){
					s_tit=MyU.gs(this, "ap")+" "+"realvisorAP"+" "+MyU.gs(this, "not_detected");
					typeface=Typeface.BOLD;
					String text=MyU.gs(this, "problem_hotspot");
					MyU.Show_toast(it, text, Toast.LENGTH_LONG);
				}
			} else {
				but.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_red")));
				col=Color.WHITE;
				s_tit=MyU.gs(this, "no_wifi_connected");
			}
		}
		if (s_tit!=null){
			but.setText(s_tit);
			but.setTextColor(col);
			but.setTypeface(null, typeface);
		}
	}
	/**
	 * onPreExecute runs on the main thread to show the bar, doInBackground runs the sweep, and
	 * each progress update carries the percent and 1 or 0 for a hit.
	 */
	class Scan_net_Task extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			do_scan_net();
			return(true);		
		}
		/**
		 * Public wrapper because publishProgress is protected in AsyncTask and do_scan_net lives
		 * in the outer class.
		 */
		public void do_publishProgress(int percent_done, int i_IP_detected){
			publishProgress(percent_done, i_IP_detected);
		}
		@Override
		protected void onPreExecute() {
			cur_url="";
	    	run__progressBar();
			super.onPreExecute();
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			values[0].intValue();
			boolean IP_detected=(values[1]==1)?true:false;
			show_progressBar();	
			if (IP_detected) signal_when_ip_detected();	
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Falls back to start 1 and length 255 when the Vars strings do not parse, then trims the
	 * length so the last address is at most 255. For example, start 200 with length 100 gives
	 * j_max 299, so the length becomes 56, covering 200..255.
	 */
	private void get_scanning_start_and_len(){
		scanning_start=1;
		try{
			scanning_start=Integer.valueOf(Vars.start_ip_addr_scan);
		} catch(Exception e){}
		
		scanning_len=255;
		try{
			scanning_len=Integer.valueOf(Vars.amount_ip_addr_scan);
		} catch(Exception e){}
		int j_max=scanning_start+scanning_len-1;
		if (j_max>255) scanning_len=255-scanning_start+1;
		
	}
	/**
	 * For each interface address, builds candidates from its base plus a last number in the
	 * configured range, probes each one, and records hits; it runs off the main thread, so UI work
	 * is only posted.
	 */
	private void do_scan_net(){
		int max_j=255;
		int i=max_j*ip_Arr.length;
		for (int k=0; k<ip_Arr.length; k++){
			String addr=ip_Arr[k];
			String base=MyU.get_3_base_from_addr(addr);
			get_scanning_start_and_len();
			max_j=scanning_start+scanning_len-1;
			if (max_j>255) max_j=255;
		   	for (int j=scanning_start; j<=max_j; j++){
		   		// Returning here also skips the final post of when_stop_scan_net_proc.
		   		if (!scan_button_can_do) return;
		   		cur_url=base+"."+j;
		   		String reply="";
		   		boolean can_run=true;
		   		// Number 1 and the device's own address are never probed.
		   		if (j==1) can_run=false;
		   		if (cur_url.equalsIgnoreCase(addr)) can_run=false;
		   		if (can_run) {
		   			reply=MyU.check_ping(cur_url);
		   			boolean IP_detected=MyU.check_ok_Ping(reply);
		   			if (IP_detected) add_new_ip(cur_url);
	   		    	// Progress is the last number mod 50, for example j=137 gives 37, and it is
	   		    	// published when it differs from the last published value or when there is a
	   		    	// hit.
	   		    	percent_done=j%Max_progress;
	   		    	if (percent_done>Max_progress) percent_done=Max_progress;
	   		    	boolean can_publish=(old_percent_done!=percent_done)|| IP_detected;
					int i_IP_detected=MyU.get_int_from_bool(IP_detected);
		   			if (can_publish) {
						old_percent_done=percent_done;
			   			// Progress goes to the task when one exists, otherwise through mHandler
			   			// for the thread runner.
			   			if (scan_net_Task!=null){
			   				scan_net_Task.do_publishProgress(percent_done, i_IP_detected);
			   			} else if (myThread!=null) {
			   				mHandler.post(mUpdateResults);
			   				if (IP_detected) mHandler.post(mUpdateResults_when_ip_detected);
			   			}		   				
					}
				}
	   		}
	    }
		// Restores the idle UI on the main thread once every interface is done.
		mHandler.post(when_stop_scan_net_proc);
	}	
	final Runnable when_stop_scan_net_proc = new Runnable() {
	   	public void run() {
	   		when_stop_scan_net();
	   	}
	};
  	/**
  	 * Public entry that queues run_scan_net on the main thread.
  	 */
  	public void post_do_when_scan_button(){
  		mHandler.post(do_when_scan_button_proc);
  	}
	final Runnable do_when_scan_button_proc = new Runnable() {
	   	public void run() {
	   		run_scan_net();
	   	}
	};	
	/**
	 * Runs on mHandler when alarmObj replies. Its device list replaces work_ip_arr, or a single
	 * placeholder row is used when the list is empty, and then the list is redrawn. In mode 2 it
	 * also rereads interfaces and, if the joined network is the own hotspot, notifies Get_IP.
	 */
	final Runnable test_get_ip_proc = new Runnable() {
		public void run() {
			try{
				int len=Start.it.alarmObj.ipAddress_arr.length;
				// The found-device list replaces work_ip_arr with an array sized to the reply or
				// 40, whichever is larger; add_new_ip still caps on max_avail_ip.
				work_ip_arr=new String[Math.max(len, max_avail_ip)];
				for (int i=0; i<len; i++) {
					work_ip_arr[i]=Start.it.alarmObj.ipAddress_arr[i];
				}
			  	if (len>0) make_animation();
				if (len==0) {
					len=1;
					work_ip_arr=new String[max_avail_ip];
					work_ip_arr[0]=s_no_detected_ip_addrs;
				}
				len_work_ip_arr=len;
			} catch(Exception e)  {}
			refresh_list();
			if (Vars.cur_Get_addr_netcam_Activity_command==2){
					try{
					  get_ip_addr();
					  boolean yes_connect_my_hotspot=MyU.SSID_is_my_hotspot(Vars.wifiName);
					  if (yes_connect_my_hotspot) if (Get_IP.it!=null) Get_IP.it.when_finish_connect_hotspot();
					} catch (Exception e){}
			}
		}
	};
	/**
	 * Restarts itself at each end while the static instance is set, so the label animates
	 * continuously until onDestroy clears it.
	 */
	private void make_animation(){
		Animation an=AnimationUtils.loadAnimation(Get_addr_netcam_Activity.this, MyU.ganim(this, "anim_web_server"));
		an.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationEnd(Animation animation) {
            	if (it!=null) make_animation();
            }
        });
		if (what_ip!=null) what_ip.startAnimation(an);
	}
	/**
	 * Rows use the "row" layout with a text label and a Wi-Fi icon; the row at last_selected_index
	 * gets a light pink background and every other row stays transparent.
	 */
	class AppAdapter extends ArrayAdapter<String> {
		int fsize_DEFAULT=15;
		int fsize=fsize_DEFAULT;
		AppAdapter(String[] films) {
			super(Get_addr_netcam_Activity.this, MyU.gl(Get_addr_netcam_Activity.this, "row"), films);
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and only rebound.
			if (convertView==null) {
					convertView=newView(parent);
			}
			bindView(position, convertView);
			return(convertView);
		}
		private View newView(ViewGroup parent) {
			return(getLayoutInflater().inflate(MyU.gl(Get_addr_netcam_Activity.this, "row"), parent, false));
		}
		private void bindView(int position, View row) {
				try{
					boolean yes_select_fon=false;
					TextView label=(TextView)MyU.gv(row, Get_addr_netcam_Activity.this, "label");
					RelativeLayout Layout_row=(RelativeLayout)MyU.gv(row, Get_addr_netcam_Activity.this, "Layout_row");
					label.setText((String) getItem(position));
					if (position==0) fsize=fsize_DEFAULT;
					else  fsize=fsize_DEFAULT;
					label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);
					label.setTypeface(null, Typeface.NORMAL);
					label.setTextColor(Color.BLACK);	   
					ImageView icon=(ImageView)MyU.gv(row, Get_addr_netcam_Activity.this, "iconlist");
					icon.setImageDrawable(getResources().getDrawable(MyU.gd(Get_addr_netcam_Activity.this, "wifi24")));
					 if (last_selected_index==position) yes_select_fon=true;
					if (yes_select_fon) {
						int col=Color.rgb(255, 204, 204);
						Layout_row.setBackgroundColor(col);
					} else {
						Layout_row.setBackgroundColor(Color.TRANSPARENT);	    	
					}
				} catch(Exception e){
				}
		}
	}
	/**
	 * The order matters: the sweep flag is cleared first, then the chosen address is committed,
	 * and only if that succeeded is Get_IP's connection started; after that the static handle and
	 * alarmObj's handler are released.
	 */
	@Override
	public void onDestroy() {
		boolean ok_ip;
		when_stop_scan_net();
   		ok_ip=check_can_fill_ip();
   		if (ok_ip) check_call_get_ip();
    	if (this==it) it=null;
    	if (Start.it!=null) Start.it.alarmObj.clear_handler_after_scan();
    	super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
       	refresh_wifi_info();
	}
	/**
	 * If the own hotspot is already joined, the button turns green at once. Otherwise a Wi-Fi scan
	 * is started, and only if it cannot start does the button show Wi-Fi off; the scan result
	 * later arrives in after_scan_wifi.
	 */
	private void check_wifi(Context context){
		active_SSID_name=check_wifi_name(this);
        can_scan_wifi=false;
		yes_connected_to_my_hotspot=MyU.check_ssid_is_my_hotspot(active_SSID_name,Vars.name_my_hotspot);
		if (!yes_connected_to_my_hotspot) can_scan_wifi=startScan_wifi_if_Need();
		if (yes_connected_to_my_hotspot)set_button_wifi_settings(0);
		else if (!can_scan_wifi) set_button_wifi_settings(0);
	}
    /**
     * Sets my_hotspot_exists from whether any scanned name matches the own hotspot, updates the
     * button for stage 1, and in mode 2 starts the connection automatically when the hotspot is
     * found.
     */
    private void after_scan_wifi(){
		// вызов после окончания сканирования WIFI
		if (!stop_wifi_scanning){// прерывание сканирования из WIFI setting
	    	boolean it_my_hotspot=false;
	        String SSID_name=null;
	    	try {
	    		ArrayList<String> list= Start.it.alarmObj.array_wifi_list;
	        	int i;
				for (i=0; i<list.size(); i++){
					SSID_name=list.get(i);
					// проверка сети
					if (MyU.check_ssid_is_my_hotspot(SSID_name,Vars.name_my_hotspot)){
						it_my_hotspot=true;
						break;
					}
	        	}
			} catch (Exception e) {
			}
			my_hotspot_exists=it_my_hotspot;
	    	set_button_wifi_settings(1);
	    	if (Vars.cur_Get_addr_netcam_Activity_command==2){
	    		if (my_hotspot_exists) call_wifi_settings(this, my_hotspot_exists);
	    	}
		}
    }
  	final Runnable runn_after_scan_wifi = new Runnable() {
	   	public void run() {
	   		after_scan_wifi();
	   	}
	};
	/**
	 * Returns whether the scan started; runn_after_scan_wifi is posted on mHandler when it ends.
	 */
	private boolean startScan_wifi_if_Need(){
       	boolean started_scan_wifi=false;
       	stop_wifi_scanning=false;
       	started_scan_wifi=Start.it.alarmObj.startScan_wifi(this,mHandler,runn_after_scan_wifi);
       	return(started_scan_wifi);
	}	
	private String check_wifi_name(Context context){
		String SSID_name=null;
		// Reset first so an old address does not survive when no WifiInfo is returned.
		active_IpAddress=0;
		WifiInfo wifiInfo=MyU.check_wifi_name(context,false);
		if (wifiInfo!=null){
			SSID_name=wifiInfo.getSSID();
			active_IpAddress=wifiInfo.getIpAddress();
		}
		return(SSID_name);
	}
}
