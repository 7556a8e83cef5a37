/*
 * Static helpers for Wi-Fi networking: finding a peer's IPv4 address in the kernel ARP table,
 * listing this device's IPv4 addresses by interface, and judging ping output. The ARP lookup and
 * getLocalIPAddress keep only interfaces whose name contains "p2p", while getLocalIPAddress_custom
 * keeps the interfaces legal_iface accepts. The class keeps no mutable state.
 */
package com.norneno.b.wifi;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public class Utils {
	   
	    private final static String p2pInt = "p2p";
	    
	    
	    /**
	     * Returns the IP of a p2p ARP entry for MAC. A single candidate is returned whatever its
	     * MAC. With several, the entry whose MAC shares the most octets with MAC wins, and ties go
	     * to the earliest row.
	     */
	    public static String getIPFromMac(String MAC) {
	    	String ip_addr=null;
	      BufferedReader br = null;
	      ArrayList<String> macList = new ArrayList<String>();
	      ArrayList<String> ipaddrList = new ArrayList<String>();
	      
	      try {
	         br = new BufferedReader(new FileReader("/proc/net/arp"));
	         String line;
	         String etalon="address",mac="",device;
	         
	         while ((line = br.readLine()) != null) {
	        	// Skips any line containing "address", which drops the ARP table's header row.
	        	if(line.indexOf(etalon)!=-1)
	        		continue;
	        	
	            String[] splitted = line.split(" +");

	            // Rows are split on runs of spaces, so column 0 is the IP, column 3 the hardware
	            // address and column 5 the device name. Only rows whose device name contains "p2p"
	            // are kept.
	            if (splitted != null && splitted.length >= 6) {
	            	// Basic sanity check
	            	device = splitted[5];
	            	mac = splitted[3];
	            	ip_addr=splitted[0];
	            	
	            	int pos1 = device.indexOf(p2pInt);
	            	if(pos1 >= 0){
	            		macList.add(mac);
	            		ipaddrList.add(ip_addr);
	            	}
	            }
	         }
	         
	      } catch (Exception e) {
	          
	      }
	      finally{
	    	  try{
	            br.close(); 
	    	  }
	    	   catch (Exception e) {
	    	          
	    	   }
	      }
	      
	      int size=macList.size();
	      if(size==1){
	    	  ip_addr=ipaddrList.get(0);
	      }else{
	    	  // Because max_n starts at -1, the first candidate wins even with zero matching
	    	  // octets. Only a strictly higher score replaces the best, so scores 0, 4, 4 pick
	    	  // index 1.
	    	  int i,max_n=-1,n_sovpad,i_max=-1;
	    	  String mac_;
	    	  for(i=0;i<size;i++){
	    		  mac_=macList.get(i);
	    		  n_sovpad=get_n_sovpadeniy(mac_,MAC);
	    		  
	    		  if(n_sovpad>max_n){
	    			  max_n=n_sovpad;
	    			  i_max=i;
	    		  }
	    	  }
	    	  if(i_max!=-1){
	    		  ip_addr=ipaddrList.get(i_max);
	    	  }else{
	    		  ip_addr=null;
	    	  }
	    	  
	      }
	      
	      // With no p2p entries this returns null.
	      return ip_addr;
	    }
	    
	    /**
	     * Counts positions where the colon-separated groups of both addresses are equal, ignoring
	     * case; differing group counts give 0. For example, aa:bb:cc:dd:ee:ff against
	     * AA:bb:00:dd:ee:11 gives 4.
	     */
	    private static int get_n_sovpadeniy(String mac,String MAC){
	    	int res=0;
	    	
	    	String[] SPLITTED = MAC.split(":");
	    	String[] splitted = mac.split(":");
	    	
	    	int size  = splitted.length,
	    		SIZE  = SPLITTED.length;
	    	
	    	if(size!=SIZE)
	    		return res;
	    	
	    	String s,S;
	    	for(int i=0;i<size;i++){
	    		s=splitted[i];
	    		S=SPLITTED[i];
	    		
	    		if(s.equalsIgnoreCase(S))
	    			res++;
	    	}
	    	
	    	return res;
	    	
	    }
	    
	    /**
	     * Returns the first IPv4 address, in dotted form, on an interface whose name contains
	     * "p2p". Returns null when there is none or when enumeration throws.
	     */
	    public static String getLocalIPAddress() {
	        try {
	        	
	            for (Enumeration<NetworkInterface> en = NetworkInterface
	                    .getNetworkInterfaces(); en.hasMoreElements();) {
	                NetworkInterface intf = en.nextElement();
	                for (Enumeration<InetAddress> enumIpAddr = intf
	                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                    InetAddress inetAddress = enumIpAddr.nextElement();
	                    
	                    if (intf.getName().matches(".*" + p2pInt + ".*")) {
	                        
	                        if (inetAddress instanceof Inet4Address ) {
	                            
	                            return getDottedDecimalIP(inetAddress.getAddress());
	                        }
	                    }
	                   
                   
	                }
	            }
	        } catch (SocketException ex) {
	            Log.e("AndroidNetworkAddressFactory", "getLocalIPAddress()", ex);
	        } catch (NullPointerException ex) {
	            Log.e("AndroidNetworkAddressFactory", "getLocalIPAddress()", ex);
	        }
	        return null;
	    }
	    
	    /**
	     * Masking with 0xFF turns each signed byte into 0..255, so byte -64 prints as 192.
	     */
	    private static String getDottedDecimalIP(byte[] ipAddr) {
	        String ipAddrStr = "";
	        for (int i=0; i<ipAddr.length; i++) {
	            if (i > 0) {
	                ipAddrStr += ".";
	            }
	            ipAddrStr += ipAddr[i]&0xFF;
	        }
	        return ipAddrStr;
	    }
	    
	    public static String[] getLocalIPAddress_custom(String separator) {
	    	String iface;
	    	int real_len=0;
	    	int max_len=64;
	    	String [] res = new String [max_len];
	    	String [] res2=null;
	    	
	        try {
	            for (Enumeration<NetworkInterface> en = NetworkInterface
	                    .getNetworkInterfaces(); en.hasMoreElements();) {
	                NetworkInterface intf = en.nextElement();
	                for (Enumeration<InetAddress> enumIpAddr = intf
	                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                    InetAddress inetAddress = enumIpAddr.nextElement();
	                    iface=intf.getName();
	                    
	                    if (inetAddress instanceof Inet4Address  && legal_iface(iface)) {
	                        	res[real_len] = iface + separator + getDottedDecimalIP(inetAddress.getAddress());
	                        	real_len++;
	                    }
	                    
	                }
	            }
	        } catch (SocketException ex) {
	            
	        } catch (NullPointerException ex) {
	            
	        }
	        
	        
	        if(real_len>0){
	        	res2 = new String[real_len];
	        	for(int i=0; i<real_len;i++)
	        		res2[i]=res[i];
	        }
	        
	        return res2;
	    }
	    
	    /**
	     * Case-insensitive substring test against wlan, usb and eth: "WLAN0" and "eth1" pass,
	     * while "rmnet0" and "lo" fail.
	     */
	    public static boolean legal_iface(String iface){
	    	boolean res=true; 
	    	String src = iface.toLowerCase();
	    	
	    	int i;
	    	String [] ref = {"wlan","usb","eth"};
	    	for(i=0;i<ref.length;i++){
	    		ref[i] = ref[i].toLowerCase();
	    		if(src.indexOf(ref[i])!=-1)
	    			return res;
	    	}
	    	res=false;
	    	
	    	return res; 
	    }
	    
	    /**
	     * Ping output counts as failed only if it reports 100% packet loss or an unknown host; any
	     * other text, empty included, counts as success.
	     */
	    public static boolean check_ok_Ping(String s){
	    	boolean bWrong=s.contains("100% packet loss") || s.contains("unknown host");
            return !bWrong;
	    }
	    
	    
	    public static String getWifiIp(){
	    	String all_ip=null;
	    	
	    	try {
	    	    
	    	    all_ip = "";
	    	    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	    	        NetworkInterface intf = en.nextElement();
	    	        if(intf.isLoopback())
	    	            continue;
	    	        else if(intf.isVirtual())
	    	            continue;
	    	        else if(!intf.isUp())
	    	            continue;
	    	        else if(intf.isPointToPoint())
	    	            continue;
	    	        else if(intf.getHardwareAddress() == null)
	    	            continue;
	    	        else{            
	    	        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	    	            InetAddress inetAddress = enumIpAddr.nextElement();
	    	            if (inetAddress.getAddress().length == 4) {
	    	                all_ip+="\n"+inetAddress.getHostAddress();
	    	            }
	    	        }
	    	        }
	    	    }
	    	} catch (Exception ex)
	    	{
	    		all_ip=null;
	    	}
	    	
	    	return all_ip;
	    }
	    
	
}
