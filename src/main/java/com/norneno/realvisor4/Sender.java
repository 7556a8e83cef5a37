/*
 * A worker thread that writes requests to a DataOutputStream one at a time. Callers hand over work
 * through the synchronized send methods, which fill pending fields and call notify. run_dos wakes,
 * writes whatever is pending in a fixed order, clears each slot, and waits again when nothing is
 * left. Because run is synchronized and holds the monitor for the whole loop, a caller can only
 * enter while the worker is parked in wait(), so a new request is stored only after the previous
 * one has been written. stopTread sets flStop and wakes the loop so that it returns.
 */
package com.norneno.realvisor4;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Sender extends Thread {
	private OutputStream os = null;
	private DataOutputStream dos = null;
	private String message = null;
	private String file_path = null;
	int file_int=0;
	String file_message="";
	
    private byte[] buffer = null;
	int[] intdata = null;
	int cn_data_int_arr=0;
	

	boolean abort_sending_file = false;
	String[] films = null;
	String[] cur_films = null;
	int position_start=0;
	int position_end=0;
	int any_int = 0;
	int size_buffer = 0;

	private boolean flStop = false;
	private final String finish_stroka = "FINISH_THREAD";
	boolean fl_need_send_int = false;// send only any_int
	boolean yes_flush = false;
	/**
	 * True while a pending batch is being written; false while idle or waiting.
	 */
	public boolean busy_processing = false;

	public Sender(DataOutputStream dos) {
		// The thread is started only when a stream is given.
		this.dos = dos;
		if (dos != null)
			this.start();
	}

	// Method to send Integer data to the peer device
	public synchronized void send_int(int any_int, boolean yes_flush) {
		try {
			// Clears the other slots so the next cycle writes just this int, followed by the
			// optional flush.
			message = null;
			buffer = null;
			this.any_int = any_int;
			fl_need_send_int = true;

			intdata = null;
			cn_data_int_arr = 0;
			this.yes_flush = yes_flush;
			notify();
		} catch (Exception ex) {

		}
	}
	
	/**
	 * Writes st_send as a line, then the first cn_data_int_arr ints, then each string in films as
	 * its own CRLF-terminated line.
	 */
	public synchronized void send_str_arr(String st_send,int[] intdata,int cn_data_int_arr, String[] films,boolean yes_flush) {
		try {
			
			message = st_send;
			this.intdata = intdata;
			this.cn_data_int_arr = cn_data_int_arr;
			this.films = films;
			buffer = null;
			size_buffer = 0;
			fl_need_send_int = false;
			this.yes_flush = yes_flush;
			notify();
		} catch (Exception ex) {

		}
	}
	
	public synchronized void send_int_arr(String msg, int[] intdata,
			int cn_data_int_arr, byte[] buffer, int size_buffer, boolean yes_flush) {
		try {
			message = msg;

			this.intdata = intdata;
			this.cn_data_int_arr = cn_data_int_arr;
			this.buffer = buffer;
			this.size_buffer = size_buffer;
			fl_need_send_int = false;
			this.yes_flush = yes_flush;
			notify();
		} catch (Exception ex) {

		}
	}

	// Method to write data to the peer device
	public synchronized void send(String msg, byte[] buffer, int size_buffer,
			boolean yes_flush) {
		try {
			message = msg;
			this.buffer = buffer;
			this.size_buffer = size_buffer;
			fl_need_send_int = false;

			intdata = null;
			cn_data_int_arr = 0;
			this.yes_flush = yes_flush;
			notify();
		} catch (Exception ex) {

		}
	}
	
	/**
	 * position_start and position_end select entries of cur_films. Passing -1, -1 with a null
	 * cur_films sends file_path itself as a single file. There is no flush flag, because
	 * do_send_file flushes after each complete file.
	 */
	public synchronized void send_RawFile(String file_message,int file_int,String file_path, String[] cur_films,int position_start, int position_end) {
		this.file_path = file_path;    
		this.cur_films = cur_films;
		this.position_start=position_start;
		this.position_end=position_end;
		this.file_message=file_message;
		this.file_int=file_int;
		
		message = null;
		buffer = null;
		fl_need_send_int = false;

		cn_data_int_arr=0;
		yes_flush=false;
		notify();
	}
	/**
	 * Not synchronized, so it can be called while the worker holds the monitor. The flag is
	 * checked between 512-byte chunks and between files.
	 */
	public void abort_sending_file_if_need()
	{
		abort_sending_file = true;
	}	
	
	public String get_mb_file(String full_path) {
		long file_len = 0;
		long ONE_MB = 1000000;
		File file = new File(full_path);
		if (file.exists())
			file_len = file.length();

		// Uses 1,000,000 bytes per MB, and the long division drops the remainder before
		// formatting, so 2,500,000 bytes gives 2.
		return MyU.generate_float(file_len / ONE_MB, 1);
	}


private void do_send_file(String file_dir,boolean yes_flush,int position_start,int position_end)
{
	long file_len = 0;
	String file_name = "";
	File file = null;
	boolean only_1_file=false;
	abort_sending_file = false;			
	String full_path="";
	 int block=512;
	 byte[] buffer=new byte[block];
	 // In single-file mode the loop runs once with i = -1. The path is file_dir itself, and
	 // file_name stays empty.
	 if (position_start==-1 && position_end==-1 && cur_films==null ) {
	 only_1_file=true;
	 } 
	 

	 for (int i = position_start; i <= position_end; i++) {
		 try {
	         boolean yes_run=false;
		     if (only_1_file) {
		    	 yes_run=true;
		     } else if (i < cur_films.length) {
		    	 yes_run=true;
		     }
			 
		     if (yes_run) {
    			if (only_1_file) {
    				full_path=file_dir;
    			} else {
    				file_name = cur_films[i];
    				full_path=file_dir + "/" + file_name; 
    			}
		    	 
				file = new File(full_path);
				if (file.exists())
				{
					// Each file goes out as: an optional message line, file_int, a name line, the
					// length as a long, then the raw bytes, so the receiver can read exactly that
					// many bytes.
					if (this.file_message!=null) write_message(this.file_message);
					dos.writeInt(this.file_int);
					write_message(file_name);
					file_len = file.length();
					dos.writeLong(file_len);
					DataInputStream in = new DataInputStream(new FileInputStream(
							file));
					int b = -1;
					long write_size = 0;
					
					try {
							do {
								b = in.read(buffer);
								if (b == -1 || abort_sending_file || flStop)
									break;
								
								dos.write(buffer, 0, b);
								write_size = write_size + b;

								} while (true);
							 } catch (Exception ex) {
					        }

					// Flushes only when every byte reached the stream; an abort or a read error
					// leaves the partial data unflushed.
					boolean result_ok = (write_size == file_len);
					
					if (result_ok) {
						dos.flush();
					}
					in.close();
				} // if ( file.exists())
			} //if (yes_run)
		  } catch (Exception ex) {

		}

		// An abort or stop ends the whole batch, not just the current file.
		if (abort_sending_file || flStop) {
			break;
		}
	  }//for
}	
	
public synchronized void run() {
		try {
			// Any exception escaping the loop ends the thread without a report.
			this.run_dos();
		} catch (Exception ex) {
			
		}

	}
	
private void write_message(String message) {
		try {
			// String.getBytes uses the platform default charset, and each line ends with CRLF.
			dos.write(message.getBytes());
			dos.write("\r\n".getBytes());
		} catch (Exception ex) {

		}
}	

public void run_dos() {
		busy_processing = false;
		while (!flStop) {
			try {
				// Sleeps only when no slot is pending; file_path and films count as pending too.
				if (message == null && buffer==null && fl_need_send_int==false && cn_data_int_arr==0 && file_path==null && films==null) {
					try {
						wait();
					} catch (InterruptedException ex1) {

					}
				}

				// After waking, a stop request ends the loop before anything is written.
				if (flStop) {
					return;
				}
				busy_processing = true;
				try {
					int i = 0;
					// The order within a cycle is: message, file, int array, string list, raw
					// buffer, single int, flush.
					if (message != null) {
						write_message(message);
						message = null;
					}
					
					if (file_path != null) {
						do_send_file(file_path,true,position_start,position_end);
						file_path = null;
					}

					if (cn_data_int_arr > 0 && intdata!=null) {
						i = 0;
						try {
							for (i = 0; i < cn_data_int_arr; i++)
								dos.writeInt(intdata[i]);
						 } catch (Exception ex) {

						 }
						 // Cleared even if a write failed, so a failed request is dropped rather
						 // than retried.
						 cn_data_int_arr=0;
						 intdata=null;
					}
					if (films!=null) {
						i=0;
						try {
							for (i=0; i<films.length; i++){
								this.write_message(films[i]);
							}
						} catch (Exception ex) {

						}
						films=null;
					}	
					
					if (buffer != null) {
						try {
							dos.write(buffer, 0, size_buffer);
						
						 } catch (Exception ex) {

						 }
						 	buffer = null;
						
					}	 
					
					if (fl_need_send_int){

						try {
						       dos.writeInt(any_int);
					    } catch (Exception ex) {

					    }
				       fl_need_send_int=false;
				    }
					
					if (yes_flush) {
						dos.flush();
					}
				} catch (IOException ex) {

				}
			} catch (Exception ex) {

			}
			busy_processing = false;
			
			// The pause runs while the monitor is still held, so callers keep waiting through it.
			MyU.do_sleep(2);//pause
		}
}

public synchronized void stopTread(int mess_code) {
		try {
			// flStop is set first so that the loop exits at its next check.
			flStop = true;
			message = finish_stroka;
			notify();
		} catch (Exception ex) {

		}

	}

	
	
}
