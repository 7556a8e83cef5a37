/*
 * Relays Wi-Fi P2P broadcasts to the Wifi_direct parent by setting its fields and calling its
 * methods, mostly postmess with numeric codes. State changes toggle Wifi_Direct_is_enabled and
 * start or reset peer discovery. Peer changes fetch the peer list asynchronously into
 * displayPeers. Connection changes either request connection info or tear down and may restart
 * discovery. Once parent.yes_destroyed is set, every broadcast is ignored, and any exception in
 * the handler is swallowed.
 */
package com.norneno.b.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

public class WiFiClientBroadcastReceiver extends BroadcastReceiver {

    public WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    Wifi_direct parent;
    
    public WiFiClientBroadcastReceiver(WifiP2pManager manager,
                    WifiP2pManager.Channel channel,
                    Wifi_direct parent) {
            super();
            this.manager = manager;
            this.channel = channel;
            this.parent = parent;
    }
    
    
    @Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		try{
		
		if(parent.yes_destroyed)
			return;
		
		if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
			// Check to see if Wi-Fi is enabled and notify appropriate activity
			int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
			
			// A missing state extra reads as -1 and so takes the disabled branch, like any state
			// other than enabled.
			if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
				// Wifi P2P is enabled
				parent.Wifi_Direct_is_enabled = true;
				
				parent.postmess(53,1,0,0,0,"");
				parent.postmess(61,0,0,0,0,"");
				
				parent.searchForPeers(true);
			} else {
				// Wi-Fi P2P is not enabled
				parent.postmess(53,0,0,0,0,"");
				parent.Wifi_Direct_is_enabled = false;
				
				parent.reset_peers();
				
				parent.postmess(61,1,0,0,0,"");
			}
		} 
		else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
			if (manager != null) {
				// the callback will provide the list of discovered peers
				manager.requestPeers(channel, new WifiP2pManager.PeerListListener() {
						@Override
						public void onPeersAvailable(WifiP2pDeviceList peers) {
						// display list of devices in peers
							parent.displayPeers(peers);
						}
				});	
			}
			
			// Posted right after the peer request is issued, without waiting for the peer list
			// callback.
			parent.postmess(54,0,0,0,0,"");
		} 
		else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
			// Respond to new connection or disconnections
			NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
			WifiP2pInfo wifiP2pInfo = (WifiP2pInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO);
			WifiP2pDevice device = (WifiP2pDevice) intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
			if (manager == null) {
				return;
			}
			
			String cur_devname;
			// This name goes with the lost-connection message. It is the target device's name,
			// else the name of the device select_1_neede_device returns, else empty; an empty name
			// also forces a new search below.
			if(parent.targetDevice!=null){
				cur_devname = parent.targetDevice.deviceName;
			}else{
				WifiP2pDevice dev= parent.select_1_neede_device();
				if(dev!=null)
					cur_devname = dev.deviceName;
				else
					cur_devname = "";
			}
			
			boolean can_run=true;
			if(!can_run)
				return;
			
			if (networkInfo.isConnected()) {
				parent.postmess(61,2,0,0,0,"");
				manager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
				    
					/**
					 * callback when network information is available
					 */
					  @Override
					  public void onConnectionInfoAvailable(
					    final WifiP2pInfo info) {
					     
					   String groupOwnerAddress = info.groupOwnerAddress != null
					      ? info.groupOwnerAddress.getHostAddress() : "";
					   
					   int is_be_server = 0,is_be_client = 0,is_client_really=0;
					   parent.ok_taken_ip_addr=true;
										
					   // A group owner sets both the server and client flags, a formed group
					   // without ownership sets only the client flag, and no group leaves both at
					   // 0. is_client_really is 1 whenever a target device is set.
					   if (info.groupFormed && info.isGroupOwner) {
						   is_be_server=1; is_be_client=1;
					   } 
					   else if (info.groupFormed) {
						   is_be_client=1;
					   }
					   if(parent.targetDevice!=null)
						   is_client_really=1;
					   
					   parent.postmess(60,is_be_server,is_be_client,is_client_really,0,groupOwnerAddress);//now connected
					   
					   // These flags change only inside the callback, so they keep their old
					   // values until the connection info arrives.
					   parent.ok_connected=true;
					   parent.now_connecting_to_peer=false;
					  }
					 });
			}
			else
			{
				parent.ok_connected=false;
				parent.postmess(58,0,0,0,0,cur_devname);//lost connection
				
				parent.reset_peers();
				
				if (manager != null && (!parent.yes_destroyed) ) {
					parent.cancelConnect();
					parent.postmess(61,1,0,0,0,"");
					
					// With need_repeat_searchForPeers set, searchForPeers(false) runs. With it
					// clear, searchForPeers(true) runs only when cur_devname is empty; otherwise
					// no search starts.
					boolean need_searcForPeers=parent.need_repeat_searchForPeers || cur_devname.equalsIgnoreCase("");
					boolean need_signalling_finish_of_search=!parent.need_repeat_searchForPeers;
					
					if(need_searcForPeers)
						parent.searchForPeers(need_signalling_finish_of_search);
				}
			}
		}							
		else if(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
			// Respond to this device's wifi state changing
			parent.postmess(61,0,0,0,0,"");
		}
		
		}
		catch(Exception ex){
		}
	}		
}
