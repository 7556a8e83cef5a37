/*
 * Thread that opens a TCP connection to a host and port with a connect timeout, trying up to
 * twice. On success it exposes the socket and its raw and data streams as public fields. When the
 * attempt ends it notifies the caller: through AsyncUpdate_UI on the activity's UI thread when an
 * activity was given, otherwise by posting react_to_openport to a handler. The outcome is kept in
 * the static result field, 0 for success and 1 for failure, which every instance shares.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class OpenSocket extends Thread {

	
	public Socket sc=null;
	public OutputStream os=null;
	public InputStream is=null;
	public DataInputStream dis=null;
	public DataOutputStream dos=null;
	
	public boolean was_finished=false;
	
    public boolean flStop=true;
    private Activity activity=null;
	private int mode=0;
	private String IPserver ;
	private int portserver;
	
	 public static int  result=0;
	 int timeout_ms=0;
	 
	 Runnable react_to_openport=null;
	 /**
	  * Created on the thread that constructs the OpenSocket, so react_to_openport runs on that
	  * thread, which must have a Looper.
	  */
	 final Handler mHandler= new Handler();

	/**
	 * Stores the parameters and starts the thread. Thread.start throws IllegalThreadStateException
	 * on a second call, so each instance can open only once.
	 */
	public void do_open(String  IPserver, int  port , Activity activity, Runnable react_to_openport, int mode,  int timeout_ms) {
		
		  this.IPserver=IPserver;
		  this.portserver=port;
		  this.activity=activity;
		  this.mode=mode;
		  this.react_to_openport=react_to_openport;
		  this.timeout_ms=timeout_ms;
		  this.flStop=false;
		  this.was_finished=false;
		  start();
	  }

		/**
		 * Closed state is judged by dis alone; close_socket and a failed open both leave it null.
		 */
		public boolean IS_socket_closed()
		{
			return (dis==null);
		}
		
		public void close_socket()
		{
			try {
				
				if (dis!=null)
					dis.close();
				
				if (dos!=null)
					dos.close();
				
				if (is!=null)
					is.close();
				
				if (os!=null)
					os.close();
				
				if (sc!=null)
				sc.close();
				}
			catch (Exception e)
		      {
			    
			    }
			  //--------------------
			  finally
			  {
				// These run even if a close call throws, so IS_socket_closed reports true after
				// any close_socket call.
				dis=null;
				dos=null;
				  is=null;
				  os=null;
				  sc=null;
			  }		
	}

	@Override
    public void run() {
		
		was_finished=false;
		
    	try_open_socket(); //успешным считается () если есть os 
    	
    	
		// Set before the notification is sent, so the callback already sees the attempt as
		// finished.
		was_finished=true;

		
		if (activity!=null)
		{
		
			  try { activity.runOnUiThread(new AsyncUpdate_UI(mode, activity));		
			  } catch (Exception exX) {  }
		}
		else
			if (react_to_openport!=null)
			{
				// Removes any earlier pending post of the same runnable first, so the callback is
				// queued only once.
				mHandler.removeCallbacks(react_to_openport);
		        mHandler.post(react_to_openport);
			}
			
		
		}
		

	  	
	private void try_open_socket()
	{
		
		// Two attempts with a 1100 ms pause after each failure, including the last one. For
		// example, with timeout_ms 3000 and both attempts timing out, the thread takes about
		// 3000+1100+3000+1100 = 8200 ms. A timeout_ms of 0 makes Socket.connect wait without a
		// limit.
		final int time_waite_ms=1100;
		final int NUM_TRYING_OPEN_SOCKET=2;


		// Releases streams from any earlier connection and resets the fields before reconnecting.
		close_socket();
		
		for (int i=0; i<NUM_TRYING_OPEN_SOCKET; i++)
		{
			  OpenSocket.result=0;
			  
	 		try{
	 			
	 				SocketAddress remoteAdr = new InetSocketAddress(IPserver, portserver);
					sc = new Socket();
					
					try{	
						
						sc.connect(remoteAdr, timeout_ms);
						
					   }
					    catch (IOException e) 
					    {
						  OpenSocket.result=1;
					    }
				 } 
				catch(Exception e)
				 {
					  OpenSocket.result=1;
				 }  
	 		
	 		

			if (result==0) break;
			else
				if (NUM_TRYING_OPEN_SOCKET>1)
					MyU.do_sleep(time_waite_ms);
		}
			
		 
		if (result==0)
		{
			try {
					 os=sc.getOutputStream();
				     is = sc.getInputStream();

				     dis =new DataInputStream(is);
				     dos =new DataOutputStream(os);
				    } catch (IOException exX1) 
				    {
			            result=1;
				    }
			
			// Success also requires the data input stream and the output stream to exist;
			// otherwise result becomes 1.
			if (dis==null || os==null)
				result=1;
			
		}

	  }
		
		  public void stopTread(int mess_code)
		  {
			  this.flStop=true;
		  }

}
