/*
 * Wraps the Android Wi-Fi P2P service. It discovers nearby peers, keeps the latest peer list and
 * connects to one chosen peer, reporting each outcome to the owning AlarmClass as numeric message
 * codes through postmess. The constructor fetches the WifiP2pManager from the AlarmClass context,
 * opens a channel on the main looper and registers a WiFiClientBroadcastReceiver that is handed
 * this object. Discovery repeats from a fixed-rate Timer and from three Handler runnables (search,
 * search-window end, connect timeout). These share the flags now_connecting_to_peer, ok_connected
 * and extern_zapros_for_searchForPeers. destroy_wifi must be the last call: yes_destroyed then
 * blocks further searches and every postmess.
 */
package com.norneno.b.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;

import com.norneno.c.Vars;
import com.norneno.realvisor4.AlarmClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Wifi_direct {
	
	
	  public WifiP2pManager wifiManager;
      public BroadcastReceiver wifiClientReceiver;
      private IntentFilter wifiClientReceiverIntentFilter;
      private WifiP2pManager.Channel wifichannel; 
      private Intent clientServiceIntent;
      private boolean connectedAndReadyToSendVideo;
      private boolean transferActive;
      private WifiP2pInfo wifiInfo;

      public final int fileRequestID=98;
      public final int port = 7950;
      

      Wifi_direct it=null;
      Context context=null;
      AlarmClass alarmObj=null;
      /**
       * Stored by set_enabled_extern_mode whatever its value; only the value 2 triggers an
       * immediate external search there.
       */
      int server_mode=0;
      
      /**
       * Holds the last list accepted by displayPeers; connect_to_wifi_direct and
       * select_1_neede_device index into it, and reset_peers empties it.
       */
      public List<WifiP2pDevice> peers = new ArrayList<WifiP2pDevice>();
      
      public String mac_address="";  //Выбранный адрес
      boolean need_repeat_searchForPeers=false;
      /**
       * The no-argument Handler binds to the constructing thread's Looper, so the Timer thread
       * posts mUpdate_searchForPeers here and discovery runs on that thread rather than on the
       * Timer thread.
       */
      final Handler mHandler = new Handler();
      
      private Timer timer_waite=null;
      
      long starttime=0;
      /**
       * Remembered so proc_after_searchForPeers restarts discovery only after a search that came
       * from an external request.
       */
      boolean extern_zapros_for_searchForPeers=false;
      
      /**
       * Starts true, so postmess forwards only codes 50, 58, 60 and 61 until
       * set_silent_flag(false) is called.
       */
      boolean yes_silent=true;
              
      final Handler mHandler_waite_connect = new Handler();
      
      /**
       * Length of an external search window; searchForPeers turns it into 90 * 1000 = 90000 ms
       * before posting callback_after_searchForPeers.
       */
      int max_avail_period_mUpdate_searchForPeers_sec=90;
      
      final Handler mHandler_waite = new Handler();
      
      /**
       * Lets the timer call proc_after_searchForPeers only once per run of non-searching ticks; a
       * searching tick clears it again.
       */
      boolean was_stop_message=false;
      public  boolean now_connecting_to_peer=false;  //Идет соединение с точкой, такое состояние
         
      /**
       * While false, searchForPeers and connect_to_wifi_direct do nothing but post code 50.
       */
      public boolean Wifi_Direct_is_enabled=false;
      public boolean yes_destroyed=false;
      
      public WifiP2pDevice targetDevice=null;     //При старте программы это устройство не выбрано
      WifiP2pConfig config=null;
      /**
       * Cleared by reset_peers and disconnect. connectToPeer disconnects first when it is true,
       * and the timer keeps searching while it is false.
       */
      public boolean ok_connected=false;
      public boolean ok_taken_ip_addr=false;
      
      
      
      /**
       * Posted by the timer through mHandler; removeCallbacks before each post drops a queued copy
       * so at most one search waits in the queue.
       */
      final Runnable mUpdate_searchForPeers = new Runnable() {
          public void run() {
        	  searchForPeers(false);
          }
      };

 	 

      /**
       * Fires at the end of an external 90-second search window.
       */
      final Runnable callback_after_searchForPeers = new Runnable() {
          public void run() {
        	  proc_after_searchForPeers();
          }
      };

      

      
      //-------------------------------------
      //Эта процедура вызывается после соединения с серверной точкой, когда таймер завещаел ожидание соединения клиента с точкой
      //Тогда ожидание прервали этой процедурой//
      final Runnable callback_after_connect_to_Peers = new Runnable() {
          public void run() {
        	  proc_after_connect_to_Peers();
          }
      };
      
    	  
      
      /**
       * alarmObj must be assigned before initialize_proga, which reads its mcontext.
       */
      public Wifi_direct(AlarmClass it_alarmObj)
      {
    	  it=this;
    	  alarmObj=it_alarmObj;
    	  yes_destroyed=false;
    	  ok_connected=false;
    	  reset_peers();
    	  initialize_proga(); 
    	  
      }
      
      /**
       * Any exception is swallowed, so fields assigned after the failing step keep their prior
       * values. If getSystemService fails, for example, wifiManager stays null and searchForPeers
       * skips discoverPeers.
       */
      private void initialize_proga()
      {
          try {
          //----------------------------------------------------
          context = alarmObj.mcontext;
          //Get a wifiManager to interface with wifi tasks
          wifiManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
          
          //Registers the application with the Wi-Fi framework. 
          //This function must be the first to be called before any P2P operations are performed.
          wifichannel = wifiManager.initialize(context, context.getMainLooper(), null);  
          
          
          
          //The components of this class will control the wifi communication
          wifiClientReceiver = new WiFiClientBroadcastReceiver(wifiManager, wifichannel,this);
                  
          
          //Intent filter for network related activities
          wifiClientReceiverIntentFilter = new IntentFilter();
          
          //Check for status changes to Enabled / Disabled Wifi
          wifiClientReceiverIntentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);

          //Check for changes in the peers list
          wifiClientReceiverIntentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);

          //Check for changes in connectivity i.e disconnect or connect
          wifiClientReceiverIntentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);

          //Check for changes in this device information alone
          wifiClientReceiverIntentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);


      
          connectedAndReadyToSendVideo = false;
          transferActive = false;
          clientServiceIntent=null;
          targetDevice=null;
          wifiInfo=null;
          
          //-------------------------------------------------------
                  
          //Register the broadcast receiver
          context.registerReceiver(wifiClientReceiver, wifiClientReceiverIntentFilter);
          } catch (Exception  e) { }
          

      }
      

      
      /**
       * Overwrites targetDevice, which connectToPeer also sets, with the device supplied by the
       * caller.
       */
      public void setNetworkToReadyState(boolean status, WifiP2pInfo info, WifiP2pDevice device)
      {
          wifiInfo = info;
          targetDevice = device;
          connectedAndReadyToSendVideo = status;
      }
      
      
      
      /**
       * unregisterReceiver throws when the receiver is not registered; the catch makes a second
       * call, or a call after a failed registration, have no effect.
       */
      public void stopClientReceiver_wifi_direct()
      {
          try {
          if(context!=null)
          {
        	  context.unregisterReceiver(wifiClientReceiver);
        	              	  
          }
          } catch (Exception  e) { }
               
      }
      
  
      
      public void reset_peers() {
  		peers.clear();
  		ok_connected=false;
  		ok_taken_ip_addr=false;
  	  }
      

      
      
      //Проверить на идентичность списков точек доступа
      private boolean check_the_same(List<WifiP2pDevice> peers, WifiP2pDeviceList peers_in)
      {
    	  boolean ok=false;
    	  try {
    	  int i;
    	  int size_peers=0;
    	  int size_peers_in=0;
    	  
    	  
    	  // Two null lists count as different.
    	  if(peers==null && peers_in==null)return ok;
    	  if(peers!=null)size_peers=peers.size(); else size_peers=0;
    	  if(peers_in!=null)size_peers_in=peers_in.getDeviceList().size(); else size_peers_in=0;
    	  
    	  if(size_peers==size_peers_in)
    	  {
    	  i=0;
    	  for(WifiP2pDevice p : peers_in.getDeviceList()) 
    	  {
   				String st_name = peers.get(i).deviceName;
   				String st_address = peers.get(i).deviceAddress;
    			  
   				if(st_name.equalsIgnoreCase(p.deviceName) && st_address.equalsIgnoreCase(p.deviceAddress))ok=true; else ok=false;  
   				
   				
   				if(ok==false) return false;
   				
   				++i;	 
    	  
    	  }
    	  // Reached only after every pair matched.
    	  return true;
    	  
    	  }
    	  
    	  } catch (Exception  e) { return false; }
    	  
    	  // Reached only when the sizes differ, with ok still false.
    	  return ok;
      }
      
      
      
      //Главная процедура для вызова извне - список точек доступа//
      public void displayPeers(WifiP2pDeviceList in_peers)
      {
    	try {    
    		    int len=0;

    		    len=in_peers.getDeviceList().size();
    		    
    				if(len==0)
    				{
    					//Никто не желает присоединиться к данной локальной WiFi Direct-сети//
    					peers.clear();
   					    
    					postmess(61,1,0,0,0,"");  //Остановить прокрутку
    					
    					
    				} else
    				{
    				if(check_the_same(peers,in_peers)==false)  
    				{   
    					peers.clear();  	
    					peers.addAll(in_peers.getDeviceList());
    					
    					 //Вывод всех найденных точек//
    					 postmess(61,1,0,0,0,"");  //Остановить прокрутку
    					 postmess(56,len,0,0,0,"");  //Затем вывести список
    				} 
    				}
    	   	       	   
           } catch (Exception  e) {  }
    	  
      }
      
      
      
     /**
      * Filters outgoing messages. With yes_silent true, code 57 is dropped but 61 is forwarded;
      * once yes_destroyed is set, every code is dropped. The last six arguments to
      * postmess_from_thread are always 0, 0, "", "", "" and null, in that order.
      */
     public void postmess(int code_message, int param1, int param2, int param3, int param4, String st)
     {
		try {
    	 	  boolean ok=true;
    	 	  
    	 	  if(yes_silent==true)ok=false;
    	 	  
    	 	  if(code_message==50)
    	 	  {
    	 	   ok=true;	  
    	 	  }
    	 	  
    	 	  if(code_message==58)
    	 	  {
    	 	   ok=true;	  
    	 	  }
    	 	  
    	 	  if(code_message==61)
    	 	  {
    	 	   ok=true;	  
    	 	  }
    	 	  
    	 	  if(code_message==60)
    	 	  {
    	 	   ok=true;	  
    	 	  }
    	 	  
    	 	  
    	 	  
    	 	  if(yes_destroyed==true)ok=false;
    	 	  if(ok==true)
    	 	  {
                   alarmObj.postmess_from_thread(code_message, param1, param2, param3, param4, 0, 0, st, "", "", null);
    	 	  }
    	 	  
 		} catch (Exception  e) { }
     }
     
     
     
     private boolean check_no_found_peers()
     {
    	 if(peers.size()==0)return true; else return false; 
     }
     
     
     
     //---------------------------------------------------------------------------------------------------------------
     //Инициировать поиск доступных по сети точек//
     //---------------------------------------------------------------------------------------------------------------
     public void searchForPeers(boolean extern_zapros)
     {
    	try {
    		
    		 if(yes_destroyed==true)return;
    		 
    		 if(Wifi_Direct_is_enabled)
    		 {
    		
    		 //---
    		 extern_zapros_for_searchForPeers = extern_zapros;
	    	 // Only external requests start a timed window; timer-driven calls pass false and
	    	 // leave none pending.
	    	 if(extern_zapros==true)
	    	 {
	    		 long wait_ms=max_avail_period_mUpdate_searchForPeers_sec*1000;
	    	    mHandler_waite.postDelayed(callback_after_searchForPeers,wait_ms); //Продолжительность поиска
	    	 }
	    	 //---
	    		
    		if(wifiManager!=null)wifiManager.discoverPeers(wifichannel, null);
    		 
    		postmess(57,0,0,0,0,"");  
    		postmess(61,2,0,0,0,"");  
    		 
    		 } else
    		 {
    		postmess(50,0,0,0,0,"");  
    		 }
    		 
        } catch (Exception  e) { }
    	 
     }
     
     
     
     //-----------------------------------------------------------------------------------------------------------
     //Подключение к той точке, на которой сфокусирован маркер//
     //-----------------------------------------------------------------------------------------------------------
     public void connectToPeer(final WifiP2pDevice wifi_Peer)
     {
    	 final WifiP2pDevice wifiPeer=wifi_Peer;
    	 targetDevice=wifi_Peer;
    	 ok_taken_ip_addr=false;
    	 
    	 if(ok_connected==true)disconnect(false);
    	 
    	 config = new WifiP2pConfig();
         config.deviceAddress = wifiPeer.deviceAddress;
         
         // wifiManager is null after destroy_wifi; this fetches the service again but reuses the
         // existing channel.
         if(wifiManager==null)wifiManager = (WifiP2pManager)context.getSystemService(Context.WIFI_P2P_SERVICE);
         
         wifiManager.connect(wifichannel,config,new WifiP2pManager.ActionListener() {
        	 
             @Override
             public void onSuccess() 
             {

            	 now_connecting_to_peer=true;
                 
            	 postmess(59,1,0,0,0,wifiPeer.deviceName);  
            	 postmess(61,2,0,0,0,"");  
             
             }
             
             
             @Override
             public void onFailure(int reason)  
             {
            	   postmess(55,0,0,0,0,wifiPeer.deviceName);
            	   now_connecting_to_peer=false;
            	   
                   searchForPeers(false);        
             }
             
         });
       }
     
     
     
     //Указывается ли режим полной тишины или нет
     //Если в режиме клиента, да
     //Если в режиме сервера, нет - управление из внешнего интерфейса 
     public void set_silent_flag(boolean yes)
     {
    	 yes_silent=yes;
     }
     
     //*****************************************************************************
     //Выполняется подключение к последней выбранной точке Wifi Direct - умышленно ****
     //*****************************************************************************
     public void connect_to_wifi_direct(int last_selected_index)
     {
    	 WifiP2pDevice device=null;
    	 targetDevice=null;
    	
		try {
	    	 if(Wifi_Direct_is_enabled==false)
	    	 {
	    		postmess(50,0,0,0,0,"");  
	    		return;
	    	 }
			
	    	 
			if(peers.size()==0) return; 
			//--------------
			int ind=last_selected_index;
			
			//--------------
			device=peers.get(ind);
			mac_address=device.deviceAddress;  //вот здесь установка адреса сервера!!!
			
			long wait_ms=12000;
		    mHandler_waite_connect.postDelayed(callback_after_connect_to_Peers,wait_ms);
			
		//----
		connectToPeer(device);
		
		} catch (Exception  e) { }
    	 
     }
     
     
     
     //Выбрать одну нужную точку - простое устройство данных--//
     public WifiP2pDevice select_1_neede_device()
     {
    	 WifiP2pDevice device=null;

		try {
			
			 if(peers.size()==0)return device;
			 
			 device=peers.get(0);			 
			
			}  catch (Exception  e) { }
     
     return device;  
      }
     
     
     
   //Отключиться от текущей точки, если подключение назревает
     public void cancelConnect()
     {
         if(wifiManager!=null)
         {
        	 try {
        	 wifiManager.cancelConnect(wifichannel, null);
        	 } catch (Exception  e) { }
        	 
        	 
        	 now_connecting_to_peer=false;
         }
         
     }
       
     
     
     //Отключиться от текущей точки Если уже состоялось подключение//
     public void disconnect(boolean need_stop_progress_bar)
     {
    	 ok_taken_ip_addr=false;
    	   	 
         if(wifiManager!=null)
         {
        	 try {
        		    postmess(61,2,0,0,0,"");  
        		 	wifiManager.removeGroup(wifichannel, null);
        	 } catch (Exception  e) { }
        	 
        	 ok_connected=false;
        	 
        	 if(need_stop_progress_bar==true)postmess(61,1,0,0,0,"");  
         }
         
         
     }
     
     
     
    //---------------
     	
     //Клиент* активизировано//
  	 //Или сервер//
  	 
  	 public void set_enabled_server(boolean need_repeat_searchForPeers_i)
  	 {
  		 need_repeat_searchForPeers=need_repeat_searchForPeers_i;
  		 start_stop_timer(need_repeat_searchForPeers);
  	 }
  	 
     
  	//----- Здесь непременный server_mode --- Установить это состояние независимо от того, включено ли гнездо---
  	 public void set_enabled_extern_mode(int server_mode_in)
  	 {
  		 this.server_mode=server_mode_in;
        	
      	if(server_mode_in==2)
      	{
      	//Клиент в режиме общения с сервером//удаленный пульт//
      	boolean extern_zapros=true;
      	searchForPeers(extern_zapros);  
      	}
        }
  	
  	
  	//------------------------------------------------------------------------------------------------------
    //Звонками таймера обеспечиваем долгий поиск точек,если сервер несвободен//
    //------------------------------------------------------------------------------------------------------
    private void start_stop_timer(boolean need_start)
    {
    	
    	 try {
        	    
    	 if(need_start==true)
    	 {
    		   	 
         // Each start cancels the Timer already in timer_waite before creating a new one, so
         // only one timer runs at a time.
         if(timer_waite!=null)timer_waite.cancel();
         timer_waite = new Timer();
    	 timer_waite.scheduleAtFixedRate(new TimerTask() 
    	 {
                    @Override
                    public void run() 
                    {
                    	
                    	boolean ok=true;
                    	//--- Это в основном тот случай, если мы мыслью своей перешли на связь с точкой в режите клиента, 
                    	//и нам надо при этом еще и последовательно снимать с канала сообщения сервера ---            
                    	
                    	if(check_no_found_peers()==true || ok_connected==false)ok=true; else ok=false;
                    	
                		// A pending connection always suppresses the search, whatever the peer and
                		// connection state.
                		if(now_connecting_to_peer==true)
                		{
                			ok=false;
                		}
                    	
                    	
              if(ok==true)
              {
            	  	  
            	  was_stop_message=false;
                  mHandler.removeCallbacks(mUpdate_searchForPeers);
                  mHandler.post(mUpdate_searchForPeers); 
                  
                  return;
              }else
                  {
            	      if(was_stop_message==true)return;
                	  was_stop_message=true;
                	  proc_after_searchForPeers();
                  }
              
                    }
                    
                }, 0, Vars.period_mUpdate_searchForPeers_sec*1000);   
    	 
    	
    	 } else if(timer_waite!=null)
    		 {
    		 // Nulling the field lets the next start skip the cancel.
    		 timer_waite.cancel();
    		 timer_waite=null;
    		 }

    	 }
    	 catch (Exception  e)  { }
       
    }
      
     
      
    /**
     * The two steps have separate try blocks, so a failure in the first still lets the second run.
     */
    private void proc_after_searchForPeers()
    {
    	boolean ok=false;
    	
    	try {
    	 if(check_no_found_peers()==true)
    	 {
    	  postmess(61,1,0,0,0,"");  
    	 }
    	}catch (Exception  e)  { }
    	 
		
    	try {
    		 ok=false;
    	     // The restart calls searchForPeers(false), which, when Wi-Fi Direct is enabled, sets
    	     // the external flag to false, so an external search gets at most one restart from
    	     // here.
    	     if(extern_zapros_for_searchForPeers==true)
    	     {
    	    	 if(now_connecting_to_peer==false)ok=true; else ok=false;
    	    	 	 
    	     }
    	 
    	     if(ok==true)
        	 {
        	 searchForPeers(false);
        	 }
    		
    	}catch (Exception  e)  { }
	
    }
    
    
    
    /**
     * Acts only if the connection is still pending, so a failure already handled in onFailure
     * posts nothing more.
     */
    private void proc_after_connect_to_Peers()
    {
    	try {
    		if(now_connecting_to_peer==false)return;
    		now_connecting_to_peer=false;
    		 
    	  postmess(61,1,0,0,0,"");  
    	} catch (Exception  e)  { }
    	  
    	
    }
    
    /**
     * yes_destroyed is set first, so the code 61 posted by disconnect is dropped, and any
     * already-queued Handler callback that reaches searchForPeers returns at once. cancelConnect
     * and disconnect still need wifiManager, so it is nulled last.
     */
    public void destroy_wifi()
    {
    	yes_destroyed=true;
    	start_stop_timer(false);
    	stopClientReceiver_wifi_direct();
        cancelConnect();
        disconnect(false);
        wifiManager=null;
       
    }
	
}
