/*
 * Runs a TCP server as an AsyncTask that accepts client connections and gives each one its own
 * CommunicationThread. doInBackground binds a ServerSocket to the port in its first parameter and
 * loops on accept; start_new_client closes any older thread from the same remote address, then
 * posts creation of the new thread to mHandler. Each thread reads newline-terminated commands,
 * some followed by binary payloads, from one DataInputStream, and answers over its
 * DataOutputStream or forwards numbered events through postmess to the UI handler. Live threads
 * sit compactly in CommunicationThreadArr[0..cn_remote_clients_of_my_server-1], and flStop with
 * ServerThread_Stop tears everything down.
 */
package com.norneno.realvisor4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

// Сервер: принимает подключения клиентов и для каждого запускает свой поток связи
public class AaServerClass   extends AsyncTask<String, Void, Boolean> {

    /**
     * Per-client worker that owns one accepted socket. Outer-class calls reach it either as array
     * index 0 or by its global_stamp.
     */
    public class CommunicationThread extends Thread {
        /**
         * Makes close_Communication_socket run only once, since run, start_new_client and
         * stop_all_client_thread can all call it.
         */
        boolean was_close_Communication_socket = false;
        /**
         * Assigned from MyU.get_time_mark() when the thread is added to the array. It is sent with
         * most posted events so the handler's reply can be routed back through
         * find_communicationThread_by_stamp.
         */
        public int global_stamp = 0;
        /**
         * Last list sent by send_list_to_client. get_film_path and send_archive_FILM_to_client
         * index into it by position.
         */
        String[] cur_films = null;
        String[] cur_films2 = null;
        /**
         * Shared with MyU.read_file while a file is received; the outer class reads and writes its
         * flStop, abort_sending_file and percent_file_read fields from other threads.
         */
        public  MyU.Common_data_for_Recepter comm_data=new MyU.Common_data_for_Recepter();
        Sender sender=null;
        String  FromAddress="";
        boolean error=false; // Общая ошибка...
        boolean was_goodby_from_client=false;
        boolean was_GETIMAGE_zapros=false;   //Если пришел запрос GETIMAGE=  то начать слать в этот сокет изображения
        int INDEX_CAMERA_GETIMAGE=0; //индекс камеры для этого запроса
        int data_int_arr[]=new int[20]; // не более 20 интов
        String st_name_client="";
        String st_IMEI="";
        /**
         * Bytes and frames counted in the current 12-second fps window, which starts at
         * msec_start_fps; compute_fps resets all three.
         */
        private int traffic_size=0;
        private int frames_counter=0;
        private long msec_start_fps =0;
        /**
         * Both hold -1 until the first full window has been measured.
         */
        int fps10=0, traffic_KB_for_minute=0;
        int sum_framesize=0;
        /**
         * Lets event 26 be posted only for the first frame drawn on this connection.
         */
        public  boolean frames_was_opened=false;
        int err=0;
        private Socket clientSocket;
        private BufferedReader  input=null;
        InputStream is=null;
		public DataInputStream dis=null;
        OutputStream os=null;
		DataOutputStream dos=null;
        /**
         * Owning server; run polls its flStop and isCancelled between lines.
         */
        AaServerClass par;

        /**
         * If opening the streams throws, the stream fields stay null, and run's loop condition
         * dis!=null then ends the thread at once.
         */
        public CommunicationThread(Socket clientSocket,AaServerClass par) {
        	this.clientSocket = clientSocket;
        	this.par=par;
        	// Stored so that a later connection from the same address can find and replace this
        	// thread.
        	FromAddress=get_Remote_addr(clientSocket); // Определить ip адрес инициатора подключения

            try {
                is = this.clientSocket.getInputStream();
                input  = new BufferedReader(new InputStreamReader(is));
	            dis = new DataInputStream( is);

	            os = this.clientSocket.getOutputStream();
	            dos = new DataOutputStream( os );
	            // Sender writes to the same dos as the direct writeInt methods below, so both
	            // kinds of output share one ordered stream.
	            sender = new Sender(dos);
	            postmess(52, who_sender, 0, 0, 0, FromAddress); //Порожден поток связи
            } catch (IOException e)   {

            }

        }

		/**
		 * Sends the gadget-info handshake first, resets the fps counters, then handles one line
		 * per iteration. The loop ends on server stop, cancellation, comm_data.flStop, a
		 * CLIENTCLOSED line, end of stream or a read error.
		 */
		@Override
        public void run() {
            // Работа с клиентом: читаем его запросы построчно
            String stroka;
        	error=false;
        	was_goodby_from_client=false;

        	try {
                send_GADGET_INFO_zapros();

                compute_fps(0,0);
            	while (!par.flStop && !par.isCancelled() && !comm_data.flStop && !was_goodby_from_client && dis!=null) {
                    // Сокет блокируется и ждет пока запрос придет.
                    try {
                        // DataInputStream.readLine reads bytes up to a line terminator, one byte
                        // per char, without read-ahead buffering, so binary data that follows a
                        // command can still be read from the same dis.
                        stroka = dis.readLine();
                        if (stroka == null) break; // клиент отключился
                        analyze_incoming_mess(stroka); //Анализировать строку с запросами от клиента
                    }  catch (Exception  e) {
                        // Setting error turns the later send_* calls on this thread into no-ops.
                        error = true;
                        dis_reset();
                        break;
                    }
            	} //while
            } catch (Exception  e) {
            }
        	
            // The closing code is 313131 when the server itself is stopping and 818181 when only
            // this connection is ending.
            int code_zapros=313131;
        	try {
        		if( !(par.flStop)) 
        		{
        			code_zapros=818181;
        		}
        	} catch (Exception  e) {
	     	}
        	
        	// No closing code is sent after the client announced CLIENTCLOSED.
        	if( !(was_goodby_from_client))
        	{
        		send_int_zapros( code_zapros);
        	}
        	// Always reached, so the thread leaves the client array and releases its streams
        	// however the loop ended.
        	close_Communication_socket();
        	
        } //public void run() {

        /**
         * who_sender 3 selects the two-int phone-info reply (919191 plus server id) instead of the
         * four-int server-info block.
         */
        private void do_send_SERVERINFO_zapros()
        {
            if(who_sender==3){
                send_SERV_PHONES_INFO_zapros();
            }else
            {
                send_SERVERINFO_zapros();
            }
        }

        /**
         * Synchronized on the thread so frames from this connection are drawn one at a time. Each
         * call wraps the view's SurfaceTexture in a new Surface, draws into the rectangle from
         * MyU.get_Rect_camera_in_screen_REALLY and posts it. Any failure just drops that frame.
         */
        private synchronized void draw_frame(Bitmap bitmap)
        {
            try {
                if ( bitmap != null) {

                    Surface surface=null;
                    Canvas canvas = null;
                    // канвас холста на вьюхе
                    try {

                        if (display_view!=null){

                            SurfaceTexture surface_texture =  display_view.getSurfaceTexture();
                            // A fresh Surface per frame is why the finally block below releases it
                            // every time, including when drawing threw.
                            surface = new Surface(surface_texture);


                            if (surface.isValid()) {
                                Rect r= MyU.get_Rect_camera_in_screen_REALLY(display_view);
                                // The bitmap is drawn at (0,0) of the canvas returned for this
                                // rectangle.
                                canvas = surface.lockCanvas(r);

                                synchronized (surface) {
                                    int x = 0;
                                    int y = 0;
                                    // рендерим картинку на холсте
                                    canvas.drawBitmap(bitmap, x, y, null);
                                }
                            }

                        }

                    } catch (Exception e) {
                    } finally {
                        // The canvas is unlocked only if lockCanvas succeeded and the surface is
                        // still valid; each cleanup step has its own try so a failure in one does
                        // not skip the release.
                        try {
                            if (canvas != null) {
                                if(surface.isValid()) surface.unlockCanvasAndPost(canvas);
                            }

                        }catch (Exception e){}
                        try {
                            if (surface != null) surface.release();
                        }catch (Exception e){}
                    }
                }

            }catch (Exception a){
            }
        }


        /**
         * Returns null when no list has been sent yet or when film_position is at or past the list
         * length.
         */
        private String get_film_path(int film_position)
    	{
    		String res=null;
    		
    		if( cur_films!=null && film_position< cur_films.length)
        	{
        		res=cur_films[film_position];
        	}
    		return res;
    		
    	}
        /**
         * Commands are matched by substring in a fixed order, and the first match handles the line
         * and returns. A line containing two keys is therefore handled only by the earlier check.
         * Any exception, such as a missing argument token or an unparsable number, resets dis and
         * drops the line. Lines are ignored once error is set.
         */
        private void analyze_incoming_mess(String stroka)
        {
            if(stroka==null) return;
            if(error) return;
        	
          try {
			  int len=stroka.length();

			  // Handled first, so a PROP_PHONE line is never tested against the other keys.
			  int pos1=stroka.indexOf("PROP_PHONE=");
              if(pos1!=-1)
              {  // Клиент прислал свои IMEI и имя, разделенные скобками

            	  // Example: "PROP_PHONE=]A1]Cam[x" splits into ["PROP_PHONE=", "A1", "Cam[x"],
            	  // which gives IMEI "A1", and the name is cut at "[" to "Cam".
            	  String[]  arr1 = stroka.split("]");
                  if( arr1.length>1){
                	  st_IMEI=(  arr1[1]  );
                	   if( arr1.length>2)  {
                         st_name_client=  (  arr1[2] );
                		 arr1=st_name_client.split("\\[");
                		 //Если в имени присутствует номер телефона то его удалить
                		 st_name_client=  (  arr1[0] );
                       }
            	  }
                  // Event 38 is posted even when the line held too few parts to update the IMEI or
                  // name.
                  postmess(38,0, 0, 0, 0, st_name_client);
            	  return;
              }
              
              // Clearing was_GETIMAGE_zapros and setting busy_processing both make send_image
              // return false, so live frames stop while the handler prepares the archive list that
              // comes back through send_archive_to_client.
              pos1= stroka.indexOf("GET_ARCHIVE=");
              if(pos1!=-1)
              {
                  was_GETIMAGE_zapros=false;
                  sender.busy_processing=true;
                  postmess(64, global_stamp, who_sender, 0, 0, st_name_client);
                  return;
              }

              // The argument is the second space-separated token: "PUT_ZOOM_CAMERA 3" posts 105
              // with 3 in param3.
              pos1= stroka.indexOf("PUT_ZOOM_CAMERA");
               if(pos1!=-1)
               {

                   String [] stroka_arr=stroka.split(" ");
                   int inc_zoom;
                   String st_inc_zoom=stroka_arr[1].trim();
                               inc_zoom=Integer.valueOf(st_inc_zoom);

                   postmess(105, global_stamp, who_sender, inc_zoom, 0, st_name_client);
                   return;
               }

              // Unlike most events, 106 carries the reported zoom in the first parameter and no
              // stamp.
              pos1= stroka.indexOf("GET_ZOOM_CAMERA");
              if(pos1!=-1)
              {
                  String [] stroka_arr=stroka.split(" ");
                  int cur_zoom;
                  String st_cur_zoom=stroka_arr[1].trim();
                  cur_zoom=Integer.valueOf(st_cur_zoom);

                  postmess(106, cur_zoom, 0, 0, 0, st_name_client);
                  return;
              }
            
              // Example: "START_DOWNLOAD_FILE= 2 5" posts 66 with start 2 and end 5 as param2 and
              // param3, and who_sender moves to param4.
              pos1= stroka.indexOf("START_DOWNLOAD_FILE="); //Формат START_DOWNLOAD_FILE= старт  финиш
              if(pos1!=-1)
              {
            	    String [] stroka_arr=stroka.split(" ");
            	    String  st=stroka_arr[1].trim();
        	        int film_position_start = Integer.valueOf(st);
        	        st=stroka_arr[2].trim();
        	        int film_position_end = Integer.valueOf(st);
                    postmess(66, global_stamp, film_position_start, film_position_end, who_sender,  "");
            	    return;
              }
              
              
              // Posts the index the client reported as 147, the answer to the 999996 query from
              // send_zapros_to_client_what_is_camera_index.
              pos1= stroka.indexOf("Replay_to_server_what_is_camera_index");
              if(pos1!=-1)
              {
            	    String [] stroka_arr=stroka.split(" ");
            	    String  st=stroka_arr[1].trim();
        	        int INDEX_OF_CAMERA = Integer.valueOf(st);

                    postmess(147, global_stamp, who_sender, INDEX_OF_CAMERA, 0, "");
            	    return;
              }

              // Toggling carries no argument; only the stamp, sender and client name go to the
              // handler as event 104.
              pos1= stroka.indexOf("TOGGLE_CAMERA=");
              
              if(pos1!=-1)
              {
                  postmess(104, global_stamp, who_sender, 0, 0,  st_name_client);
                  return;
              }
              
            
              // Only the outgoing Sender transfer is stopped; the connection stays open.
              pos1= stroka.indexOf("ABORT_DOWNLOAD_FILE");
          	  if(pos1!=-1)
          	  {
                  sender.abort_sending_file_if_need();
          		  return;
          	  }
              
              // Only stops frames: send_image returns false until the next GETIMAGE line.
              pos1= stroka.indexOf("Zapret_video_translation");
          	  if(pos1!=-1)
          	  {
                  was_GETIMAGE_zapros=false;
          		  return;
          	  }
              
              	
              // Sends server or phone info without enabling frames; frames start only after a
              // GETIMAGE line.
              pos1= stroka.indexOf("START_VIDEO_TRANSLATION");
          	  if(pos1!=-1)
          	  {
                  do_send_SERVERINFO_zapros();
          		  return;
          	  }
          	  
              // Each oper_* command only posts its own event code (163 to 167) with the stamp and
              // sender, and the work is done by the UI handler.
              pos1= stroka.indexOf("oper_reboot_fun");
          	  if(pos1!=-1)
          	  {
                  postmess(163, global_stamp, who_sender, 0, 0, "");
          		  return;
          	  }
          	      
              pos1= stroka.indexOf("oper_email_test");
          	  if(pos1!=-1) 
          	  {
                  postmess(164, global_stamp, who_sender, 0, 0, "");
          		  return;
          	  }
          	  
              pos1= stroka.indexOf("oper_gps_test");
          	  if(pos1!=-1) 
          	  {
                  postmess(167, global_stamp, who_sender, 0, 0, "");
          		  return;
          	  }
          	  
              pos1= stroka.indexOf("oper_call_test");
          	  if(pos1!=-1) 
          	  {
                  postmess(166, global_stamp, who_sender, 0, 0, "");
          		  return;
          	  }
          	  
              pos1= stroka.indexOf("oper_sms_test");
          	  if(pos1!=-1)
          	  {
                  postmess(165, global_stamp, who_sender, 0, 0, "");
          		  return;
          	  }
          	  
              // Copies the current mission, hotspot and server settings into their _OLD fields
              // before the preferences file is sent.
              pos1= stroka.indexOf("SEND_PREF_FILE");
        	  if(pos1!=-1)
        	  {              
        		  Vars.what_mission_OLD=Vars.what_mission;
        		  Vars.use_my_phone_as_hotspot_OLD=  Vars.use_my_phone_as_hotspot;
        		  Vars.use_my_phone_as_server_OLD=Vars.use_my_phone_as_server;
              	
        		  // Sends the file at SD_CARD_name_pref_path with code 999994; the returned size
        		  // text becomes st_param of event 144.
        		  String mb= Send_preferences_file_zapros(sender,null,Vars.SD_CARD_name_pref_path);
        		  
        		  postmess(144 , global_stamp, who_sender, 0, 0, mb);
        		  return;
        	  }
              

              //GETIMAGE= запрос на кадры камеры, формат: GETIMAGE= индекс_камеры
              pos1= stroka.indexOf("GETIMAGE=");
              if(pos1!=-1)
              {
            	  // Any outgoing file transfer is aborted before frames start on the same Sender.
            	  sender.abort_sending_file_if_need();
            	  String  ss[]=stroka.split(" ");
                  try{
                	  String get_string=ss[1];
                      get_string=get_string.trim();
                      // A missing or non-numeric index selects camera 0: "GETIMAGE= 1" gives 1,
                      // and "GETIMAGE=" alone has no second token, which also gives 0.
                      INDEX_CAMERA_GETIMAGE = Integer.valueOf(get_string);
                  }catch(Exception e)
                  {
                	  INDEX_CAMERA_GETIMAGE =0;
                  }
                  
                  
            	  //чтобы не было дважды отправки
                  if( !(was_GETIMAGE_zapros)) do_send_SERVERINFO_zapros();
            	 
                  // Setting was_GETIMAGE_zapros and clearing the busy_processing set by
                  // GET_ARCHIVE re-enables send_image. The info block above was sent only when
                  // frames were not already on, so a repeated GETIMAGE changes only the camera
                  // index.
                  postmess(143, global_stamp,  who_sender, INDEX_CAMERA_GETIMAGE, 0, st_name_client);
                  was_GETIMAGE_zapros=true;
                  sender.busy_processing=false;
            	  return;
              }
              
              // The goodbye flag ends the run loop and also suppresses the closing code there.
              pos1= stroka.indexOf("CLIENTCLOSED");
          	  if(pos1!=-1)
          	  {
          		  sender.abort_sending_file_if_need();
          		  was_goodby_from_client=true;
          		  return;
          	  }

              // The count and entries follow the command line on the same stream: a big-endian
              // int, then that many lines.
              pos1= stroka.indexOf("PUT_ARCHIVE_LIST="); // формат PUT_ARCHIVE_LIST= {int-count} затем строки списка
          	  if(pos1!=-1)
          	  {
          		  int arr_len=0;
		          try{
		        	  // A negative count throws when the array is created and is swallowed; a read
		        	  // error partway leaves the later entries of Vars.films_for_client null.
		        	  arr_len =    dis.readInt();
		        	  Vars.films_for_client=new String[arr_len];
		        	  
		        	  for(int i=0; i< arr_len; i++)
		          	  {
		        		  Vars.films_for_client[i] =  dis.readLine();
		          	  }
		        	  
		          } catch (Exception  e) {
		           }
		          // Event 65 is posted only for a count above zero, so an empty list changes
		          // Vars.films_for_client but notifies nobody.
		          boolean yes_legal_list = (arr_len>0);
		          
		          if(yes_legal_list)
		          {
		        	  postmess(65, 0, 0, 0, 0, "");
		          }
		          
          		 return;
          	  }
          	
              // Reads an int header that is not used afterwards, the client-side path line and a
              // long length. The body is then read by MyU.read_file, and a length of zero or less
              // skips the body and posts nothing.
              pos1 = stroka.indexOf("PUT_ARCHIVE_FILE=");// формат PUT_ARCHIVE_FILE= {int} {путь на клиенте} {long длина}, а дальше двоичные данные файла
          	  if(pos1!=-1)   {
          		  try{
	        		  int calc_code=303030;
	        		  calc_code =  dis.readInt();
	        		  String input_file=dis.readLine();
	          		  long file_len=dis.readLong();
	          		  boolean yes_legal_file_size = (file_len>0);

	          		  if(yes_legal_file_size){

                          String st_MB=MyU.get_MB(file_len);
                          postmess(67, who_sender, 0, 0, 0, st_MB);

		        		  // The server stop flag is copied in before the read so a stop already
		        		  // requested reaches MyU.read_file; do_abort_sending_file can set
		        		  // abort_sending_file on client 0 while the read runs.
		        		  comm_data.flStop = par.flStop; // Флаг принудительной остановки чтения файла
		         	  	  int res = MyU.read_file(input_file, file_len, dis, comm_data, true);

                            //если чтение файла было прервано, сообщить другой стороне
                            if(  comm_data.abort_sending_file )
                            {   requst_remote_archive_avi_ABORT();};

                            postmess(68, res, 0, 0, 0,comm_data.output_file_path);
                      }


          		  } catch (Exception  e) {

          		  }
	    	  		
          		 return;
          	  }

        		
        		
              // Both the plain and the restart variant are handled here. The body always goes to
              // the mirror path on the SD card, whatever path the client sent.
              pos1= stroka.indexOf("PUT_PREF_FILE=");
              if(pos1!=-1 || stroka.indexOf("PUTPREFFILE_W_RESTART_PROGA=")!=-1)
              {
                  int res=0;
                  boolean need_restart_proga=false;
        		  try{
        			  int calc_code  =  dis.readInt();
        			  
        			  String input_file=dis.readLine();
            		  long file_len=dis.readLong();
            		  boolean yes_legal_file_size = (file_len>0);

            		  if(yes_legal_file_size)
            		  {
            			  String st_MB=MyU.get_MB(file_len);
            			  comm_data.flStop = par.flStop; // Флаг принудительной остановки чтения файла
              	  	      String file_name=Vars.SD_CARD_name_pref_path_mirrow; // сохранить на SD как зеркало файла клиента

            			  res = MyU.read_file( file_name, file_len, dis, comm_data, false);

            	  			if(comm_data.abort_sending_file )   {
            	  				//сообщить другой стороне, что передача файла была прервана
            	  				requst_remote_archive_avi_ABORT();
            	  			};
            	  			// Подтвердить прием файла
            	  			int code_zapros = 999995;
                            // The 999995 acknowledgement is written straight to dos, bypassing
                            // Sender, and only when a body of positive length was read.
                            send_int_zapros_dos(code_zapros);

            	  			// param2 of event 146 is 1 only for the restart variant of the
            	  			// command.
            	  			if( stroka.indexOf("PUTPREFFILE_W_RESTART_PROGA=")!=-1)
          	  		           need_restart_proga=true;

                        postmess(146, res, need_restart_proga?1:0, 0, 0,comm_data.output_file_path);

            		  }
        			  
        		  } catch (Exception  e) {
        		  }
        		 return;
              }	  

          	  // The size after "=" is parsed as a float first so "12345.0" yields 12345, with an
          	  // integer parse as fallback; a parse failure there reaches the outer catch.
          	  pos1= stroka.indexOf("PUTIMAGE=");
          	  if(pos1!=-1)
          	  {
	              String st_len_image=stroka.substring(  stroka.indexOf("=") +1 );
	              int image_size;
	              try {
	            	  float size_float = Float.parseFloat(st_len_image);
	            	  image_size = (int)size_float;
	            	  } 
	              catch(Exception e)  
	            	{
	            	  image_size=Integer.valueOf(st_len_image);
	            	}
	              int size_of_imagestream=image_size;

                  // When the image cannot be taken from the stream, the line is dropped without
                  // decoding or counting.
                  boolean yes_legal_image = MyU.take_image_from_stream( dis,      size_of_imagestream);
                  if(!yes_legal_image){
                      dis.reset();
                      return;
                  }
            	    
			// The frame counts toward fps and traffic before decoding, so frames that fail to
			// decode still appear in the statistics.
			compute_fps(1,size_of_imagestream);
			Bitmap bitmap=null;
			try{
                  // Decodes the first size_of_imagestream bytes of the shared Vars.buffer_image;
                  // on failure the bitmap stays null and draw_frame ignores it.
                  bitmap = BitmapFactory.decodeByteArray(Vars.buffer_image, 0, size_of_imagestream);

                }catch(Exception e){
                    System.gc();
                    dis_reset();
                }

                // Frames are drawn only after set_display_view supplied a view, and they are
                // resized to the width and height captured there.
                if(display_view!=null) {
                    draw_frame(MyU.resize_bitmap_ifneed(bitmap,
                            gameView_screen__width,
                            gameView_screen__height
                            , 0));


                    // frames_was_opened is set after this check, so event 26 goes out once per
                    // connection.
                    if(!frames_was_opened) {
                        postmess(26, 0, 0, 0, 0, "");

                    }

                    frames_was_opened=true;

                    // Overwritten after every drawn frame: one channel on the server, two cameras
                    // on the remote side.
                    Vars.cn_total_canals_on_server = 1;
                    Vars.cn_total_cameras_at_remote_android =2;

                }

            return;
                }
        	  	}catch(Exception e)
        	  	{
        	  	 dis_reset();
        	  	 return;   
        	  	}      	
        }//analyze_incoming_mess( String stroka)
        
        
        /**
         * Resetting the DataInputStream passes through to the socket stream, and any exception
         * from it is swallowed.
         */
        private void dis_reset() {
            try{
                if(dis!=null) dis.reset();
            }catch(Exception e){}
        }

        /**
         * Removes the thread from the server array first, so broadcasts and lookups stop reaching
         * it, then posts 39 and closes streams, Sender and socket one by one. The finally block
         * nulls the references even if closing threw.
         */
        public void close_Communication_socket()
    	{ 		 

        	if( !(was_close_Communication_socket)) 
        	{
            	try {
           		     par.add_or_delete_new_client_to_send_video( this, false);
                     postmess(39,who_sender, 0, 0, 0, st_name_client);
                    
           	        try { if(dis!=null) { 
           	        	dis.close(); 
           	        } } catch(Exception e) {}
           	        
           	        try { if(dos!=null) {
           	        	 dos.close();
           	         	} } catch(Exception e) {}
           	           
           	        try { if(is!=null) {
           	        	is.close();
           	        	} } catch(Exception e) {}
           	        try { if(os!=null) {
           	        	os.close(); 
           	        	} } catch(Exception e) {}
           	        
           	        try { if(input!=null) {
           	        	input.close();
           	         	} } catch(Exception e) {}
           	        
           	        try { if(sender!=null) {
           	        	sender.stopTread(0);  	       	        	
           	        	} } catch(Exception e) {}
           	        
           	        try { if(clientSocket!=null){
           	        	clientSocket.close();
           	        	} } catch(Exception e) {}
                }catch(Exception e)    {}
                    finally
                    {
           	        	dis=null;	        	
               	         input=null;
               	         dos=null;
               	         is=null;	       
               	         os=null;	        	
               	         sender=null;	       	        	
               	         clientSocket=null;	        	
                    }

        	// Set outside the try, so even a failed close is not retried.
        	was_close_Communication_socket=true;
            // Clears the global stop-in-progress flag after every single close; ServerThread_Stop
            // sets it again and clears it at the end of a full shutdown.
            Vars.begin_stop_all_client_thread=false;
        	}
    	}
    	
    	
        /**
         * Writes four ints: 111111, camera count plus 256, zero and the password hash. With
         * Vars.cn_cameras 2, the second int is 258, and the hash stays 0 when the password is
         * empty or a single space.
         */
        public void send_SERVERINFO_zapros(){
        	if( error) return;
            int codezapros=111111;
            int com_canals=Vars.cn_cameras;
            com_canals+=256;
            int Max_sec_connection_when_DEMO=0;
            int hash_code=0;
            String password = Vars.password_my_smart_as_server;

            // Any failure while hashing, including a null password, leaves hash_code at 0.
            try{if (!password.equalsIgnoreCase("") && !password.equalsIgnoreCase(" ")) hash_code=MyU.GetNumberingCode_for_anystring(password);}catch(Exception e){}

            try{
                dos.writeInt( codezapros);
                dos.writeInt( com_canals);
                dos.writeInt( Max_sec_connection_when_DEMO); // Maximum Sec_connection (need when DEMO on)
                dos.writeInt( hash_code); // Hash code password ...
                dos.flush();
                }catch( IOException  e) {
                    error=true;
            }
        }

    /**
     * First message of every connection, written before the read loop starts and without the error
     * check the other send methods make. It holds 999997, the count of all cameras and two zero
     * ints.
     */
    public void send_GADGET_INFO_zapros(){
        int codezapros=999997;
        int com_canals=Vars.cn_all_cameras;
        int some=0;
        try{
            dos.writeInt( codezapros);
            dos.writeInt( com_canals);
            dos.writeInt( some);
            dos.writeInt( some);
            dos.flush();
        }catch( IOException  e) {
            error=true;
        }
    }

        /**
         * Uses the same two-int format as the zoom reply: code 999996 and the camera count.
         */
        private void send_zapros_to_client_what_is_camera_index(int amount_cameras)
        {
            send_zoom_to_client(999996,amount_cameras);
        }
	
	    /**
	     * The list is stored in cur_films even when it is empty, so download positions always
	     * refer to the latest list. A non-empty list goes out as header {code, length} followed by
	     * the strings, and an empty or null list sends nothing.
	     */
	    private void send_list_to_client(int code_zapros,  String[] films)
	    {
    	try{
    		cur_films=films;
    		int cn_data_int_arr=2;

    		data_int_arr[0]=code_zapros;
    		int s_leng = (films !=null)? films.length:0;
    		data_int_arr[1]=s_leng;
    		boolean yes_flush= (s_leng>0);

    		if(  s_leng>0)	
    		{ 
    			sender.send_str_arr(null,  data_int_arr,  cn_data_int_arr,   cur_films,  yes_flush);
    		}
    		}catch(Exception e){
        	}
    	}
 
	    /**
	     * Sender.send_RawFile receives the directory, the current cur_films and the start and end
	     * positions sent earlier by START_DOWNLOAD_FILE.
	     */
	    private void send_archive_FILM_to_client(String file_dir, int code_zapros, int pos_start, int pos_end)
	    {
    	try{
    		sender.send_RawFile(null, code_zapros,  file_dir,cur_films,  pos_start, pos_end);
    		
    		}catch(Exception e){
        	}
    	}
	    
		 /**
		  * Two ints and a flush, used both for the 999993 zoom reply and for the 999996
		  * camera-index query.
		  */
		 public void send_zoom_to_client(int code_zapros, int zoom){
	        try {
	            dos.writeInt(code_zapros);
	            dos.writeInt(zoom);
	            dos.flush();
	        } catch (IOException e) {
	            error = true;
	        }
	    }

	/**
	 * The server id from Vars is sent as an int, and it is 0 when that text is not a whole number.
	 */
	public void send_SERV_PHONES_INFO_zapros(){
    	if( error) return;
    	int id_my_server_int=0;

        try{
        	dos.writeInt( 919191);
        	 String id_my_server=Vars.id_server_my_phone_as_server;
	      try {
	    	  // A non-numeric id is swallowed here so the 919191 code already written is still
	    	  // followed by an int.
	    	  id_my_server_int = Integer.parseInt(id_my_server);
	      } 
	      catch(Exception e)  
    	  {
	       
    	  }
            dos.writeInt( id_my_server_int);
            dos.flush();

        }catch( IOException  e) {
            error=true;
        }
    }

    	/**
    	 * Writes straight to dos; send_int_zapros below goes through Sender instead. Both are
    	 * skipped once error is set, and failures in them do not set error.
    	 */
    	public void send_int_zapros_dos(int code_zapros)
    	{
    		if( error) return;
        	try { 
        		dos.writeInt( code_zapros);
        		dos.flush();        		
            } catch( Exception e) {
            }
    	}
    	public void send_int_zapros(int code_zapros)
    	{
    		if( error) return;
        	try { 
        		sender.send_int(   code_zapros, true);
            } catch( Exception e) {
            }
    	}

    	
        /**
         * Returns false without sending when the client has not asked for frames or Sender is
         * busy. Otherwise it sends a nine-int header and the buffer, and it returns the error
         * flag, which is true once any send on this connection has failed.
         */
        public boolean send_image( int zapros_id, int get_frame_width,int get_frame_height, byte[ ] buffer, int size_buffer, boolean yes_flush){

           try { 
        	   
        	   if( !(was_GETIMAGE_zapros)) // клиент еще не просил кадры
        	   {
        		   return  false;
        	   }else
        	   if( sender.busy_processing){
        		   return  false;
        	   }
      		  
        	   // Returns true here because error is already set.
        	   if( error) return error;
        	   int cn_data_int_arr=9;
        	   // Header layout: 414141, 1, zapros_id, 1, width, height, 1, 1, size_buffer.
        	   data_int_arr[0]=414141;
        	   data_int_arr[1]= 1;  // режим живого видео
        	   data_int_arr[2]= zapros_id;
        	   data_int_arr[3]= 1;  // cn_canal
        	   data_int_arr[4]= get_frame_width;
        	   data_int_arr[5]= get_frame_height;
               data_int_arr[6]= 1;  // cn_subimages
               data_int_arr[7]= 1;  // cn_rows_divider
               data_int_arr[8]= size_buffer;

        	   sender.send_int_arr(null, data_int_arr, cn_data_int_arr, buffer, size_buffer , yes_flush );
            } catch( Exception e) {
            	 error = true;
          }
           return error;
        }

        
        /**
         * Accumulates frames and bytes and, once 12 seconds have passed since the window started,
         * posts event 3 with both rates and starts a new window.
         */
        public void compute_fps(int mode ,int cur_frame_size) // mode 0 - сброс счетчиков
        {
            try
            {

                if( mode==0 )
                {
                    msec_start_fps = System.currentTimeMillis();
                    frames_counter = 0;
                    traffic_size = 0;
                    fps10 = -1;
                    traffic_KB_for_minute = -1;
                    return;
                }

                frames_counter++;
                traffic_size += cur_frame_size;

                long msec_current_fps = System.currentTimeMillis();
                // The elapsed time is checked only when a frame arrives, so with no frames no rate
                // is posted.
                if (msec_current_fps - msec_start_fps >= 12000L) {

                    // Both formulas assume exactly 12 s. Example: 60 frames and 1,200,000 bytes
                    // give fps10 = 600000/12000 = 50, which is 5.0 fps, and traffic =
                    // 72,000,000/12000 = 6000 KB per minute.
                    fps10 = ((frames_counter * 10 * 1000) / 12000);
                    traffic_KB_for_minute = (traffic_size * 60) / 12000;
                    postmess(3, fps10, traffic_KB_for_minute, 0, 0, "");

                    msec_start_fps = msec_current_fps;
                    frames_counter = 0;
                    traffic_size = 0;
                }
            } catch (Exception e) {
            }
        }
       

		 /**
		  * Three ints: 979797, the start position and the index of the file in the list.
		  */
		 public void requst_remote_archive_avi(int position_start, int position_avi_in_list)
		   {
	        	if( error) return;
	            try { 
	         	   
	         		dos.writeInt( 979797);
	         		dos.writeInt(position_start);
	         		
	         		dos.writeInt(position_avi_in_list); // индекс в списке
	         		dos.flush();
	            } catch( Exception e) {
	            	 error = true;
	            }
		   }

		 /**
		  * Two ints: 959595 and Vars.cur_canal minus one.
		  */
		 public void requst_remote_archive()
		   {
	        	if( error) return;
	            try { 
	         	   
	         		   dos.writeInt( 959595);
	         		   dos.writeInt( Vars.cur_canal - 1);
					   dos.flush();
	            } catch( Exception e) {
	               	 error = true;
	               }
		   }

        /**
         * Two ints: 999992 and the zoom increment.
         */
        public void requst_remote_zoom(int inc_zoom)
        {
            if( error) return;
            try {

                dos.writeInt( 999992);  // изменить зум
                dos.writeInt( inc_zoom);
                dos.flush();
            } catch( Exception e) {
                error = true;
            }


        }
		 /**
		  * Two ints: 999991 and Vars.cur_canal minus one, the same value the archive request
		  * sends.
		  */
		 public void requst_change_camera()
		   {
	 	  if( error) return;
		 try { 

		         		   dos.writeInt( 999991);  // переключить на другую камеру
		         		   dos.writeInt( Vars.cur_canal - 1);
		         		   dos.flush();
		            } catch( Exception e) {
		                 error = true;
		               }
		   	}

		 /**
		  * Two ints: 969696 and the camera index; only IOException sets error here.
		  */
		 public void requst_new_frame(int index_of_camera)
		   {
	 	  if( error) return;
		 try { 

		         		   dos.writeInt( 969696);
						   dos.writeInt( index_of_camera);
		         		   dos.flush();
		            } catch( IOException  e) {
		                 error = true;
		               }
		   	}

		   /**
		    * The single int 989898 is sent even when error is set, and a failure here does not set
		    * error.
		    */
		   public void requst_remote_archive_avi_ABORT()
		   {
	        	try { 
	         	   
	         		   dos.writeInt( 989898);
	         		   dos.flush();
	        	}catch( Exception e) {
	        		
	        	}
		   }
		   

    }// public class CommunicationThread extends Thread {



	/**
	 * Captured once by set_display_view and used as the target size when frames are resized.
	 */
	int gameView_screen__width=0;
    int gameView_screen__height=0;
    TextureView display_view =null;



    /**
     * Only the first cn_remote_clients_of_my_server entries are live; the array length caps the
     * number of simultaneous clients.
     */
    public  CommunicationThread [] CommunicationThreadArr=new CommunicationThread[Consts.Max_avail_CommunicationThread];
    public boolean use_CameraService_Mode=false;

    /**
     * True from the start of doInBackground until the end of ServerThread_Stop.
     */
    public  boolean now_working=false;
    public int cn_remote_clients_of_my_server=0;
    public final boolean ADD_CLIENT=true;
    String ip_server="192.168.1.3";
    int server_port=0;
    private ServerSocket serverSocket = null;
    /**
     * Passed with most events, used as the registration key in MyU, and the value 3 selects the
     * phone-info reply.
     */
    int who_sender=0;
    /**
     * Both handlers bind to the looper of the thread that builds the server, so UI events and
     * thread creation run there rather than on the accept thread.
     */
    final Handler updateConversationHandler = new Handler();
    final Handler mHandler = new Handler();
    /**
     * Starts true, so set_Stop and the run loops treat the server as stopped until doInBackground
     * clears it.
     */
    boolean flStop=true;
    /**
     * Controls whether ServerThread_Stop posts stop event 35.
     */
    boolean need_show_message=true;
    String ip="";

    final Runnable Signal_add_new_client_to_send_video = new Runnable() {
        @Override
        public void run() {}
    };
    final Runnable start_new_client_runn = new Runnable() {
        @Override
        public void run() {
            start_new_client();
        }
    };

	/**
	 * Registers this instance in Vars under who_sender through MyU; ServerThread_Stop removes the
	 * registration only if it still points here.
	 */
	public AaServerClass (

			AlarmClass AlarmObj,
            boolean use_CameraService_Mode_,
			int who_sender_
			)
	{


        alarmObj= AlarmObj;
		use_CameraService_Mode=use_CameraService_Mode_;
		who_sender=who_sender_;
		
		MyU.assign_AaServerClass_to_Vars(	who_sender_,  this);
		cn_remote_clients_of_my_server=0;
	}

    /**
     * Passing a null AlarmClass also stops the server and all its clients.
     */
    public void ChangeParams(
                             AlarmClass AlarmObj,
                             boolean use_CameraService_Mode_

    )
    {
        alarmObj= AlarmObj;
        use_CameraService_Mode=use_CameraService_Mode_;
        if(AlarmObj==null) {
           ServerThread_Stop();
          }

    }
	/**
	 * Static, so callers outside a connection can send a preferences file through any Sender.
	 * Returns the size text from get_mb_file, or null with nothing sent when sender is null. A
	 * start and end of -1 with no list are passed for this single-file transfer.
	 */
	public static  String Send_preferences_file_zapros(Sender sender, String  st_strategy, String pref_dir )
	{
		 String mb=null;
		 int code_zapros=999994;
         int pos_start=-1,pos_end=-1;
         if(sender!=null) { mb = sender.get_mb_file(pref_dir);
				sender.send_RawFile( st_strategy, code_zapros,  pref_dir,  null, pos_start,  pos_end );

  			}
		 return mb;

	}

    /**
     * Width and height are read at call time only, and a later resize of the view does not update
     * them.
     */
    public void set_display_view(TextureView display_view_){
        display_view=display_view_;

            if(display_view!=null) {
                gameView_screen__width = display_view.getWidth();
                gameView_screen__height =  display_view.getHeight();
            }

    }



    private void do_sleep(int sl )
    {

            try{  Thread.sleep(sl);}catch(Exception e){}


    }
	/**
	 * All request methods below address only the client at index 0, which is the oldest remaining
	 * connection because removals shift later clients down. Each returns at once when no client is
	 * connected.
	 */
	public void requst_new_frame(int index_of_camera)
	  {
		   if( cn_remote_clients_of_my_server<1 ) return;

			int from_client=0;
			
			try { 
				CommunicationThreadArr[from_client].requst_new_frame(index_of_camera);
			    } catch( Exception e) {
				}
	  }
	public void requst_remote_archive_avi(int position_start,int position_avi_in_list)
	  {
		   if( cn_remote_clients_of_my_server<1 ) return;

			int from_client=0;
			
			try { 
				CommunicationThreadArr[from_client].requst_remote_archive_avi(position_start,position_avi_in_list);
			    } catch( Exception e) {
				}
	  }
	
	public void requst_remote_archive()
	  {
		   if( cn_remote_clients_of_my_server<1 ) return;

			int from_client=0;
			
			try { 
				CommunicationThreadArr[from_client].requst_remote_archive();
			    } catch( Exception e) {
				}
	  }

	
	public void requst_change_camera()
    {
	   if( cn_remote_clients_of_my_server<1 ) return;

		int from_client=0;
		
		try { 
			CommunicationThreadArr[from_client].requst_change_camera();
		    } catch( Exception e) {
			}
}

    public void requst_remote_zoom(int inc_zoom)
    {
        if( cn_remote_clients_of_my_server<1 ) return;

        int from_client=0;

        try {
            CommunicationThreadArr[from_client].requst_remote_zoom(inc_zoom);


        } catch( Exception e) {
        }


    }

    /**
     * The flag goes into client 0's comm_data, which is the object passed to MyU.read_file during
     * a file receive.
     */
    public void do_abort_sending_file()
   {
	    if( cn_remote_clients_of_my_server<1)  return;
	       
	    	int from_client=0;
	    	
	    	try {  CommunicationThreadArr[from_client].comm_data.abort_sending_file=true;
	        	} catch( Exception e) {   }
	}     

    // Percent of the file read from client 0, the client do_abort_sending_file also uses.
    public int get_percent_file_receive_done()
   {
	    int res=0;
	    if( cn_remote_clients_of_my_server<1)  return res;

	    	int from_client=0;

	    	try {  res=CommunicationThreadArr[from_client].comm_data.percent_file_read;
	        	} catch( Exception e) {   }
	    return res;
	}
	 
	 
	/**
	 * Sends 313131 to every client and sets its comm_data.flStop, so each thread leaves its loop
	 * after its current blocking read returns.
	 */
	public void close_video_translation_from_server_as_client()
	{
		for(int j=0;j<cn_remote_clients_of_my_server;j++)
    	{
    		abort_client(j);
    	}
	}

        private void abort_client(int index_client)
	    {
    	try
	    {
		  if( cn_remote_clients_of_my_server<=index_client) return ;
  	      int code_zapros = 313131;
  	      
  		  CommunicationThreadArr[index_client].send_int_zapros(code_zapros );
  		  CommunicationThreadArr[index_client].comm_data.flStop=true; // поток выйдет из цикла чтения
    }catch(Exception e){}
	    
	    }
    
    	    	
        /**
         * Propagates the stop flag to every live client's comm_data, which the run loops and file
         * reads check.
         */
        private void set_Stop(boolean yes_stop)
	    {
			flStop=yes_stop;

			for(int j=0;j<  cn_remote_clients_of_my_server ;j++)
	    	{
	    		try{
						CommunicationThreadArr[j].comm_data.flStop=flStop;
		    	} catch( Exception e) {}
	    	}
	    }


        /**
         * Hands the socket just accepted to start_new_client, which copies it into a final local
         * before posting, so a later accept cannot replace the socket a pending start uses.
         */
        Socket socket = null;

	/**
	 * Runs on the AsyncTask background thread and returns only once the accept loop ends.
	 */
	@Override
    protected Boolean doInBackground(String... params) {

		flStop=false;
		need_show_message = true;
		now_working=true;
       String st_serverport = params[0];

        try {
                        // The port is parsed as a float first, so "8080.0" becomes 8080, and any
                        // text that fails to parse selects the fixed default port.
                        float port_float = Float.parseFloat(st_serverport);
	            	server_port =  (int)port_float;
	            	}catch(Exception e)	            	{
	            		server_port =  Integer.parseInt("17000");

	            		}
		try {
            serverSocket = new ServerSocket(server_port);
        } catch (Exception e) {
			// A failed bind stops the server, so the accept loop below is skipped and event 36 is
			// posted.
			set_Stop(true);

        }
		
		if( serverSocket== null) {
				set_Stop(true);
			}
		
		// Event 36 with the port reports a failed start, and event 34 with the port text reports a
		// successful one.
		if( flStop){
			postmess(36, server_port, 0, 0, 0, "");
			}
		if( !flStop)
		{
			String st_what=st_serverport;
			postmess(34, who_sender, 0, 0, 0, st_what);
		}

   // The non-short-circuit & evaluates both operands, which here gives the same result as &&.
   while (!flStop & !this.isCancelled())   {
        try{

        	// Timeout 0 makes accept block with no time limit; closing serverSocket in
        	// ServerThread_Stop makes accept throw, and that exception ends the loop through
        	// do_stop(true).
        	serverSocket.setSoTimeout(  0 );
            socket = serverSocket.accept();

            start_new_client();
		
        }catch( Exception e) {   
    		do_stop(true);
        	}// try       

        }
	        
        return true;  
	
    }

    /**
     * Strips the port from the remote socket address with MyU.extract_adr_only and returns null if
     * anything throws.
     */
    private String get_Remote_addr(Socket socket)
    {
        String FromAddress=null;
        try {

            FromAddress = MyU.extract_adr_only(socket.getRemoteSocketAddress().toString(),  ':',true );;
        } catch(Exception e){};
        return FromAddress;

    }




    /**
     * Runs on the accept thread. A new connection from an address that already has a thread first
     * removes and closes the old thread; the new thread is then created on mHandler's looper.
     */
    private void start_new_client()
    {
                try {
                    String FromAddress=get_Remote_addr(socket); //Определить ip адрес инициатора подключения
                    // повторное подключение с того же адреса закрывает старый поток
                    CommunicationThread sameThread=find_communicationThread_by_FromAddr(FromAddress);
                    if(sameThread!=null)
                    {
                        add_or_delete_new_client_to_send_video(sameThread,false);
                        sameThread.close_Communication_socket();
                    }
                    final Socket accepted_socket = socket;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            start_new_thread(accepted_socket);
                        }
                    });

                } catch(Exception e){

        }
    }


    /**
     * The thread is added to the array before start, so it is already listed when its run begins,
     * and event 38 follows.
     */
    private void start_new_thread(Socket client_socket)
    {
        try {
            CommunicationThread commThread = new CommunicationThread(client_socket, AaServerClass.this);
            add_or_delete_new_client_to_send_video(commThread, ADD_CLIENT);
            commThread.start();

            postmess(38,who_sender, 0, 0, 0, "");

        } catch (Exception e) {
        }
    }


	protected void onProgressUpdate(Void... arg0) {
            super.onProgressUpdate(arg0);
    }

    /**
     * Both normal completion and cancellation route to ServerThread_Stop.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
	    ServerThread_Stop();
    
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        ServerThread_Stop();
    }

/**
 * Closes every client thread while the server socket keeps accepting.
 */
public void do_kill_clients(boolean silence){
	stop_all_client_thread();
}


	/**
	 * Computes need_show_message before set_Stop changes flStop, so the stop message appears only
	 * when the server was running and silence is false. The accept loop passes silence true, so a
	 * stop caused by an accept failure shows no message.
	 */
	public void do_stop(boolean silence)
	{

        need_show_message= (!flStop & !silence);
		
    	Vars.begin_stop_all_client_thread =true;
    	set_Stop(true);
		try{
          this.cancel(true);
        }catch( Exception e) {}
        
        ServerThread_Stop();

	}
	
	
    /**
     * Closes clients, then the server socket, then drops the Vars registration. It can run more
     * than once, from do_stop and from onCancelled or onPostExecute; later runs find serverSocket
     * null and no clients.
     */
    private void ServerThread_Stop()
	{
    	set_Stop(true);
        
        //Сообщить всем что он закрывается
        show_stop_message();
        Vars.begin_stop_all_client_thread =true;
    	stop_all_client_thread();

        try {
                if( serverSocket!=null)
                serverSocket.close();
                        } catch (IOException e) { serverSocket = null;}
              serverSocket = null;

        // a server started since on this who_sender stays
        if (MyU.get_AaServerClass(who_sender) == this) MyU.assign_AaServerClass_to_Vars(who_sender,  null);

    	Vars.begin_stop_all_client_thread =false;

        now_working=false;
	}

    /**
     * Sends 616161 to each client directly on its stream, then closes all client threads.
     */
    public void kill_all_client_thread_for_limitation_free_version()
    {
        int code_zapros = 616161;
        int cn_clients = cn_remote_clients_of_my_server;

            for (int i=0;i<cn_clients;i++){
                try {
                    CommunicationThreadArr[i].send_int_zapros_dos( code_zapros);
                }   catch(Exception e){
                }
            }
        stop_all_client_thread();

    }

    /**
     * Calls close_Communication_socket on each client counted at the start, swallowing errors,
     * then sets the count to zero.
     */
    private void stop_all_client_thread()
	{
		int cn_clients = cn_remote_clients_of_my_server;
			for ( int i=0;i<cn_clients;i++) 
			{		
				try{
		                CommunicationThreadArr[i].close_Communication_socket();				
				}catch(Exception e)
				{}
			}
		
	    cn_remote_clients_of_my_server=0;

	}


	/**
	 * Input that is not a whole number counts as a different port.
	 */
	public  boolean  is_another_port(String s_new_port){

        int new_server_port ;
        try{
        new_server_port = Integer.parseInt(s_new_port);
        }catch(Exception e){return true;}
        return  (server_port !=new_server_port);
}

        /**
         * Posts stop event 35 only when need_show_message is set, then sleeps 1 ms.
         */
        private void show_stop_message()
        {
            if (need_show_message) {
                postmess(35, who_sender, 0, 0, 0, "");

                do_sleep(1);


            }


        }


    /**
     * Synchronized on the server so additions and removals from the accept, handler and client
     * threads do not interleave. Removal finds the thread and shifts later entries left; adding
     * appends at the count and assigns a new stamp, and it does nothing when the array is full.
     */
    private   synchronized    void add_or_delete_new_client_to_send_video( CommunicationThread clientThread, boolean yes_ADD_CLIENT){
                    try {
                        int cn_clients = cn_remote_clients_of_my_server;
                        if (yes_ADD_CLIENT == false) { //Попытаться удалить
                            int i_client = -1;
                            for (int i = 0; i < cn_clients; i++) {
                                if (CommunicationThreadArr[i] == clientThread) {
                                    i_client = i;
                                    break;
                                }
                            }

                            if (i_client > -1) {
                                CommunicationThreadArr[i_client] = null;

                                // Example: with clients [A,B,C] and B removed, C moves to index 1
                                // and the count becomes 2. Slot 2 still holds C but lies outside
                                // the count.
                                for (int i = i_client; i < cn_clients - 1; i++) {
                                    CommunicationThreadArr[i] = CommunicationThreadArr[i + 1];
                                }
                                cn_clients--;
                            }

                        } else //добавление
                        {

                            // When the array is full, the count and stamp stay unchanged.
                            if (cn_clients >= Consts.Max_avail_CommunicationThread) return;

                            CommunicationThreadArr[cn_clients] = clientThread;
                            clientThread.global_stamp = MyU.get_time_mark();
                            cn_clients++;
                        }

                        cn_remote_clients_of_my_server = cn_clients;

                    } catch (Exception e) {

                    }
                }

    /**
     * Returns false, with nothing sent, when indArr is past the count or the slot is null;
     * otherwise it returns the client's send_image result.
     */
    private boolean do_send_image( int indArr, int zapros_id, int get_frame_width,int get_frame_height, byte[] buffer, int size_buffer, boolean yes_flush) {
        boolean error=false;
               	try {
			   			if( indArr < cn_remote_clients_of_my_server) 
	  				    if( CommunicationThreadArr[indArr]!=null)
	  					   	error=CommunicationThreadArr[indArr].send_image(zapros_id,  get_frame_width, get_frame_height,  buffer, size_buffer, yes_flush);
                    } catch (Exception e) {
                        error=true;
               }          
         return error;
}

	
/**
 * Sends the same frame to every client and returns true if any of them reported an error, still
 * continuing with the rest.
 */
public synchronized boolean do_send_image_all_clients( int zapros_id, int get_frame_width,int get_frame_height, byte[]buffer, int size_buffer, boolean yes_flush)
{
	boolean error=false;
	
	{
		int cn_clients= cn_remote_clients_of_my_server; 
   for ( int i=0;i < cn_clients ;i++) 
   {		
	   boolean i_error =   do_send_image(  i, zapros_id, get_frame_width,get_frame_height,  buffer, size_buffer, yes_flush);
       if( i_error) {
           error=true;
       }

   }
	}
		
	return error;
    }
	
	
/**
 * Compares addresses case-insensitively and returns the first match, or null. A thread whose
 * FromAddress is null throws inside the try and is skipped.
 */
private CommunicationThread find_communicationThread_by_FromAddr(String FromAddr)
	{
		CommunicationThread updatedThread=null;
		int cn_clients= cn_remote_clients_of_my_server;
	
		for(int i=0;i< cn_clients ;i++)
	    {
	    	 try{
			        
			    	// The argument is the address of the new connection, so an older thread with
			    	// the same address is found before the new one is added.
			    	boolean  was_send=CommunicationThreadArr[i].FromAddress.equalsIgnoreCase( FromAddr);

		             if( was_send) {
		            	   updatedThread= CommunicationThreadArr [i];
		            	   break;
		            	   }

	             } catch(Exception e){}

	    }


		return updatedThread;
	}

	
	/**
	 * Returns the first thread with a matching stamp, or null when none matches.
	 */
	private CommunicationThread find_communicationThread_by_stamp(int  global_stamp_of_thread)
	{
		CommunicationThread updatedThread=null;
		int cn_clients= cn_remote_clients_of_my_server;
	
		for(int i=0;i< cn_clients ;i++)
	    {
	    	 try{
	    		    int stamp=CommunicationThreadArr[i].global_stamp;
			    		 
		            	   
			        if( stamp== global_stamp_of_thread) { 
		            	   updatedThread= CommunicationThreadArr [i];
		            	   break;
		            	   }

	             } catch(Exception e){}

	    }


		return updatedThread;
	}


/**
 * Replies to the thread with that stamp with list code 999998; an unknown stamp sends nothing.
 */
public synchronized void send_rtsp_addr_to_client(  int  global_stamp_of_thread, String[] rtsp)
{
	
	try {
	   CommunicationThread updatedThread=find_communicationThread_by_stamp(  global_stamp_of_thread);

	   if( updatedThread!=null) {
	  		updatedThread.  send_list_to_client(999998, rtsp );
	   }

	} catch( Exception e) {
	          
        }
   
}


	/**
	 * Same routing as the list reply above, with list code 939393.
	 */
	public synchronized void send_archive_to_client(  int  global_stamp_of_thread,    String[]films)
	{
	
		try {
		   CommunicationThread updatedThread=find_communicationThread_by_stamp(  global_stamp_of_thread);
		   
		   if( updatedThread!=null) {
		  		updatedThread.  send_list_to_client(939393,   films);
		   }
		   
		} catch( Exception e) {
		          
	       }
	    
	}


/**
 * Queries the camera index from the thread with that stamp; the answer returns as
 * Replay_to_server_what_is_camera_index.
 */
public synchronized void send_zapros_to_client_what_is_camera_index(  int  global_stamp_of_thread,    int amount_cameras)
{
	
	try {
	   CommunicationThread updatedThread=find_communicationThread_by_stamp(  global_stamp_of_thread);
	   if( updatedThread!=null) {
	  		updatedThread.  send_zapros_to_client_what_is_camera_index( amount_cameras);
	   }
	   
	} catch( Exception e) {
	          
       }
    
}

    /**
     * Sends 999993 and the zoom value to the thread with that stamp.
     */
    public synchronized void send_zoom_to_client(int global_stamp_of_thread,    int incZoom)
    {

        try {
            CommunicationThread updatedThread=find_communicationThread_by_stamp(  global_stamp_of_thread);
            if( updatedThread!=null) {
                updatedThread.  send_zoom_to_client(999993,   incZoom);
            }

        } catch( Exception e) {

        }

    }

	
	
/**
 * Sends from Vars.sdPath with code 949494, using the target thread's cur_films and the given start
 * and end positions.
 */
public synchronized void send_archive_FILE_to_remote_client(     int global_stamp_of_thread ,  String film_path, int pos_start, int pos_end)
	{
		
		try {
			
			   CommunicationThread updatedThread=find_communicationThread_by_stamp(  global_stamp_of_thread);
			  
			   if( updatedThread!=null) {
			       int code_zapros=949494;
				   updatedThread. send_archive_FILM_to_client( Vars.sdPath,code_zapros,   pos_start,   pos_end);
			   }
			

		    } catch( Exception e) {
		          
		       }
	    
	}


	/**
	 * Returns true as soon as any client has requested frames for src_index_camera, and false when
	 * there are no clients.
	 */
	public boolean check_need_LIVEVIDEO_translation(int src_index_camera)
	{
		boolean res=false;
		if( cn_remote_clients_of_my_server==0) return false;

        else
        {
        	int cn_clients= cn_remote_clients_of_my_server; 
		     for(int i=0;i<cn_clients;i++) 
			   {
        		 try{	
			   			if( CommunicationThreadArr[i].was_GETIMAGE_zapros) // клиент просит живое видео
			   			{
			   				int index_camera=CommunicationThreadArr[i].INDEX_CAMERA_GETIMAGE;
			   				if(src_index_camera == index_camera) 
			   				return true;
			   				}
        		 }catch(Exception e){}
			   }

        }
		
		return res;
	}

        /**
         * Wraps the event in an updateUIThread and posts it to updateConversationHandler, so it
         * runs on the looper of the thread that built the server. The current alarmObj is captured
         * at post time.
         */
        public void postmess(int code_message, int param, int param2, int param3, int param4,String st_param) {
            try{
        updateConversationHandler.post(   new updateUIThread(
                alarmObj,
                code_message,
                param,
                param2, param3, param4, st_param
        ));

            }catch(Exception e){}
    }

    /**
     * Set by the constructor and by ChangeParams; may be null.
     */
    AlarmClass alarmObj=null;


    //------------------------------------------------------------
    class updateUIThread implements Runnable {

        /**
         * Snapshot of the server's alarmObj taken when the event was posted; run uses it for the
         * call.
         */
        AlarmClass alarmObj =null;
		int code_message;
        int param;
        int param2;
        int param3;
        int param4;
        String st_param;

		
		public updateUIThread(AlarmClass alarmObj
                ,int code_message,
						   int param,int param2,int param3,int param4,String st_param)
		{

        this.alarmObj = alarmObj;
        this.code_message=code_message;
			this.param=param;
			this.param2=param2;
            this.param3=param3;
            this.param4=param4;
            this.st_param=st_param;
		}
		
		
		/**
		 * Calls Show_warning_to_Screen on the snapshot and does nothing when the snapshot is null.
		 */
		public void run()
		{

            boolean yes_display_message=true;
            try{

                // Reads the server's current alarmObj, not the snapshot: in CameraService mode the
                // message is passed with display turned off.
                if(AaServerClass.this.alarmObj!=null)
                if( AaServerClass.this.alarmObj.use_CameraService_Mode) yes_display_message=false;


            if(alarmObj!=null) {
                alarmObj.Show_warning_to_Screen( alarmObj.mcontext,  code_message, param,param2, param3,  param4,  0, 0, st_param, "", alarmObj.use_CameraService_Mode, yes_display_message);
            }
            }catch (Exception e){}

		}
	}
}
