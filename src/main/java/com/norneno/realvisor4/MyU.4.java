package com.norneno.realvisor4;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Map;

public class MyU {
	public static class Common_data_for_Recepter
	{
		 boolean flStop = false ;
		 boolean abort_sending_file = false ;
		 int percent_file_read = 0 ;		
		 String output_file_path = "" ;
	}
	
	// пишем два времени, счетчик запусков камеры и хвост из NUM_INT_TAIL чисел
	public static void save_secret_file(File secret_file, long  first_started_ms,long cur_msec,int cn_camera_started , boolean yes_flush)
	{
	    try
	    {
	    	final int NUM_INT_TAIL = 40 ;
	    	FileOutputStream os = new FileOutputStream(secret_file);
	    	DataOutputStream dos = new DataOutputStream(os);
	    	dos.writeLong(first_started_ms);
	    	dos.writeLong(cur_msec);
	    	dos.writeInt(cn_camera_started);
	    	int val = cn_camera_started*3 ;
	        for (int i=0;i<NUM_INT_TAIL;i++)
	        {
	        	dos.writeInt(val);
	        	val++;
	        }
			close_out_stream (os,dos, yes_flush);
	    }
	    catch (Exception e) {}			
	}
	
	/**
	 * Overwrites path with the bytes of st and returns true on success. An empty st returns false
	 * and leaves the file untouched.
	 */
	public static boolean close_file(String path,
               String st)
	{
		 boolean ok = false ;
	     try {
	            if (st.length() == 0) { return ok ; }
	            File file = new File(path)    ;
	 
	            FileOutputStream os = new FileOutputStream(file);
	            DataOutputStream dos = new DataOutputStream(os);
	            ok = false;
	            if ((st.length() > 0) && (st.charAt(0) != '#')) {
	            }
	            os.write(st.getBytes()) ;
	    		boolean yes_flush = true ; 
				close_out_stream (os,dos, yes_flush);
	            ok = true ;
	            } catch (Exception e) {
	                
	            }
		 	return ok ;
	}

	/**
	 * Opening the existing file for output truncates it to zero length.
	 */
	public static void close_file(String file_path)
	{
		if (file_path == null) { return ; }
	     try {
	            File file = new File(file_path)    ;
	            if (!file.exists()) { return ; }
	 
	            FileOutputStream os = new FileOutputStream(file);
	            DataOutputStream dos = new DataOutputStream(os);
	    		boolean yes_flush = false ; 
				close_out_stream (os,dos, yes_flush);
	            } catch (Exception e) {
	                
	            }
	}
	
	public static String get_mail_server(int index_mail_server)
	{
		String res ;
		if (Consts.FREE_VERSION) { res = AlarmClassUtils.get_mail_server_free( index_mail_server) ; }
		else { res = AlarmClassUtils.get_mail_server_lic( index_mail_server) ; }
		return res ;
	}
	public static String get_base_email_box(int index_mail_server)
	{
		String res ;
		if (Consts.FREE_VERSION) { res = AlarmClassUtils.get_base_email_box_free( index_mail_server) ; }
		else { res = AlarmClassUtils.get_base_email_box_lic( index_mail_server) ; }
		return res ;		
	}
	public static String get_smtp_port(int index_mail_server)
	{
		String res ;
		if (Consts.FREE_VERSION) { res = AlarmClassUtils.get_smtp_port_free( index_mail_server) ; }
		else { res = AlarmClassUtils.get_smtp_port_lic( index_mail_server) ; }
		return res ;		
	}
	public static String get_smtp_server(int index_mail_server)
	{
		String res ;
		if (Consts.FREE_VERSION) { res = AlarmClassUtils.get_smtp_server_free( index_mail_server) ; }
		else { res = AlarmClassUtils.get_smtp_server_lic( index_mail_server) ; }
		return res ;		
	}
	public static int get_end_box(int index_mail_server)
	{
		int res ;
		if (Consts.FREE_VERSION) { res = AlarmClassUtils.get_end_box_free( index_mail_server) ; }
		else { res = AlarmClassUtils.get_end_box_lic( index_mail_server) ; }
		return res ;
	}
	
	public static String generate_my_gmail_box(int index_mail_server,String serial)
	{
		final int START_BOX = 2 ;
		int END_BOX = get_end_box(index_mail_server) ;
		String ending_email = get_mail_server( index_mail_server) ;
		String base_email_box = get_base_email_box( index_mail_server) ;
	
		String email ="" ;
	
	
	    final int MAX_CHARS = 6;
	    String st = "" ;
	    int real_num = 0 ;
	    try {				
	        int len = serial.length();
	        int i,ind;
	        // Takes the last 6 chars of serial. With fewer than 6, i1 is negative and charAt
	        // throws, so st falls back to "1". Any non-digit makes valueOf throw and the box falls
	        // back to START_BOX.
	        int i1 = len - MAX_CHARS;
	        for (i=0;i<MAX_CHARS;i++) {
	            ind =(i1+i) ;
	            if (ind >=  len) { ind = len-1; }
	            st += serial.charAt(ind);
	        }

	    }
	    catch (Exception e) {st = "1" ; }
	    try {
	        st.trim(); int res = Integer.valueOf(st);

	        int NUM_BOX = END_BOX - START_BOX + 1;
	        if (NUM_BOX > 0) {
	            // Spreads serials over boxes START_BOX..END_BOX: with END_BOX 5 there are 4 boxes,
	            // so serial tail "000123" gives 123 % 4 = 3 and box 5.
	            int ind_box = res % NUM_BOX;
	            real_num = START_BOX + ind_box ;
	        }
	    }
	    catch (Exception e) {
	        real_num = START_BOX ;
	    }

	    // Clamps the box number into START_BOX..END_BOX, which also covers a negative remainder or
	    // an END_BOX below START_BOX.
	    if (real_num > END_BOX) { real_num = END_BOX; }
	    if (real_num < START_BOX) { real_num = START_BOX; }
		// при отрицательном END_BOX номер ящика не добавляется
	    if (END_BOX >= 0) {
			email =  base_email_box + real_num + ending_email;
		} else { email =  base_email_box + ending_email; }
	    return email;
	}
	
	public static int del_file(String file_path)
	{
		int res = -1;
		
		try {
			if (!Str_is_empty(file_path)) 
	        {
	            File file = new File(file_path)    ;
	            if (file.exists()) {file.delete() ;res = 0; }
	        }			
		} catch (Exception e) {}
		return res ;
	}

		
    public static int get_time_mark() {
        int res = 0 ;
        final int module = Integer.MAX_VALUE - 1 ;
        long tick = System.currentTimeMillis() ;
        // The cast applies to tick before the modulo, so the low 32 bits of the clock are used and
        // the result can be negative. 0 is mapped to 1 so callers can treat 0 as "no mark".
        res = (int)tick % module ;
        if (res == 0) { res = 1; }
       return res ;
    }

    /**
     * Strips trailing what_delete_char. A string made only of that char comes back unchanged, not
     * empty.
     */
    public static String  del_chars_in_end(String src,char what_delete_char) {
        String res = src;
            int i;
            int pos1 = -1 ;
            try {
                int n = src.length() ;
                for (i=n-1;i>=0;i--)
                {
                    if (src.charAt(i) != what_delete_char) { pos1 = i; break; }
                }
                if (pos1 >= 0) { res = src.substring(0,pos1+1) ; }
            }
            catch (Exception e){}
            return res ;
    }

    /**
     * Inserts postFix_avi right before the first occurrence of film_ext, dropping spaces just
     * before it: "a .mp4" with "_x" becomes "a_x.mp4". If film_ext is absent src is returned as
     * is.
     */
    public static String  insert_postfix(String src, String film_ext,String postFix_avi) {
        String res = src ;
        try
        {
            int pos1 = src.indexOf(film_ext) ;
            if (pos1 >= 0)
            {
                String st_work = src.substring(0, pos1);
                st_work = del_chars_in_end(st_work, ' ');
				String what_insert = postFix_avi ;
                StringBuilder res1 = new StringBuilder(st_work);
                int pos2 = st_work.length() ;
				res1.insert(pos2, what_insert);
                st_work = res1.toString();
                res = st_work + film_ext;
            }
            else { res = src; }
        }
        catch (Exception e) {}

        return res ;
    }
	
	
	 /**
	  * Turns a byte count into "MB.fraction": 1572864 gives "1.50". The fraction is not zero
	  * padded, so 1.05 MB shows as "1.5".
	  */
	 public static String get_MB(long mb)
	 {
		 String res = "" ;
		 int mb1 , mod_mb ;
		try {			 
			 long kb = mb / 1024 ;
			 mb1 = (int)(kb/1024) ;
			 int mod2 = (int)(100*kb/1024) ;
			 mod_mb = mod2 % 100 ;
			 res = "" + mb1 + "." + mod_mb ;
		 } catch (Exception e) {}
		return res ;
	 }

	 /**
	  * Text after the last '/', or the whole string when there is none.
	  */
	 public static String get_filename_only(String st_path) {
		 String res = st_path ;
		 try
		 {
			 int n = st_path.length() ;
			 int i;
			 int pos1 = -1 ;
			 for (i=n-1;i>=0;i--)
			    {
					if (st_path.charAt(i) == '/') { pos1 = i; break ;} 
					
			    }
			 int pos2 = n ;
			 if (pos1 != -1) {
				 res = st_path.substring(pos1+1,pos2) ;
			 }
		 }
		 catch (Exception e) {}
		 return res ;
	 }

    /**
     * Text up to and including the last '/', or the whole string when there is none.
     */
    public static String  get_folder_only(String st_path) {
        String res = st_path ;
        try
        {
            int n = st_path.length() ;
            int i;
            int pos1 = -1 ;
            for (i=n-1;i>=0;i--)
            {
                if (st_path.charAt(i) == '/') { pos1 = i; break ;}

            }
            int pos2 = pos1+1 ;
            if (pos1 != -1) {
                res = st_path.substring(0,pos2) ;
            }
        }
        catch (Exception e) {}
        return res ;
    }

    /**
     * Deletes the matching .wav under the "wave/" subfolder only when
     * get_postFixName_from_filename returns an empty string and yes_delete is set.
     */
    public static void Try_delete_wave_file_if_can(File videofile,final String target_ext, boolean yes_delete) {
        try {
            final boolean allow_my_ext = true;
            String f_name = videofile.getAbsolutePath() ;
            String ext_file = MyU.extract_file_ext(f_name);
            String f_folder_only = MyU.get_folder_only(f_name);
            String f_name_only = MyU.get_filename_only(f_name);
            String f_name_only_ext = MyU.change_filename_ext(f_name_only, ext_file, ".wav");
            String new_folder = f_folder_only + "wave/";
            String new_wave_file = new_folder + f_name_only_ext;
            File wave_file = null;
            if (allow_my_ext) {
                String postfixName = MyU.get_postFixName_from_filename(f_name, ext_file);
                boolean allow_postFixName = postfixName.equalsIgnoreCase("");

                if (allow_postFixName)
                {
                    if (yes_delete) {
                        wave_file = new File(new_wave_file);
                        if (wave_file.exists()) {wave_file.delete() ;}
                    }
                }
            }
        }
        catch (Exception e) {}
    }


    /**
     * Returns the text between the last 's' and the first occurrence of ext_file; an empty
     * ext_file means the end of the name. Without an 's' before it the result is "".
     */
    public static String  get_postFixName_from_filename(String st_film_name,String ext_file) {
        String res = "" ;
        try
        {
            final char separ = 's';
            int n ;
            if (ext_file.equalsIgnoreCase("")) {
                n = st_film_name.length() ;
            }
            else  {
                n = st_film_name.indexOf(ext_file);
            }
            int i;
            int pos3 = -1 ;

            for (i=n-1;i>=0;i--)
            {
                if (st_film_name.charAt(i) == separ) { pos3 = i; break ;}
            }
            if ((pos3 >= 0) && (n  >= 0)) {
                res = st_film_name.substring(pos3+1,n) ;
            }
        if (res == null) {res = "" ; }
        }
        catch (Exception e) {}
        return res ;
    }

    /**
     * Removes the first prefix_avi_tobe_deleted, adds postFix_avi before film_ext, and renames the
     * file if the name changed. Returns the new path even when renameTo fails.
     */
    public static String  insert_marker_avi_FFmpeg(String old_avi_path, String prefix_avi_tobe_deleted, String postFix_avi, String film_ext) {
        try {
            String new_avi_path = old_avi_path;


            File f = new File(old_avi_path);
            boolean need_delete_prefix = (prefix_avi_tobe_deleted != null) ;
            if (need_delete_prefix) {
                String what_delete = prefix_avi_tobe_deleted ;
                int pos1 = old_avi_path.indexOf(what_delete) ;
                if (pos1 >= 0) {
                    StringBuilder res1 = new StringBuilder(old_avi_path);
                    int pos2 = pos1+what_delete.length() ;
                    res1.delete(pos1, pos2) ;
                    new_avi_path = res1.toString();
                }
            }
            String new_avi_path2 =  insert_postfix(new_avi_path,  film_ext, postFix_avi);
            boolean renamed = ! new_avi_path2.equalsIgnoreCase(old_avi_path) ;
            if (renamed)
            {
                f.renameTo(new File( new_avi_path2));
            }
            new_avi_path = new_avi_path2 ;
            old_avi_path = new_avi_path;
        }
        catch (Exception e) {}
        return old_avi_path ;
    }

    /**
     * Replaces the first occurrence of ext_file and appends new_ext at the very end, dropping any
     * text that followed it. Returns "" when ext_file is not found.
     */
    public static String  change_filename_ext(String src, String ext_file, String new_ext) {
        String res = "" ;
        try
        {
            int pos1 = src.indexOf(ext_file) ;
            if (pos1 >= 0) {
                StringBuilder res1 = new StringBuilder(src);
                int len = ext_file.length() ;
                int pos2 = pos1+len ;
                res1.delete(pos1, pos2) ;
                res1.append(new_ext);
                res = res1.toString();
            }
        }
        catch (Exception e) {}
         return res ;
    }
	
	/**
	 * Returns the extension with its dot from the last '.', or "" when there is none.
	 */
	public static String  extract_file_ext(String file_name) {
		String res = "" ;
		try
		{
			final char separ = '.';
			int n = file_name.length() ;
			int i;
			int pos1 = -1 ;
			for (i=n-1;i>=0;i--)
			{
				if (file_name.charAt(i) == separ) { pos1 = i; break ;}
			}
			int pos2 = n ;
			if (pos1 != -1) {
				res = file_name.substring(pos1,pos2) ;
			}
		}
		catch (Exception e) {}
		return res ;
	}

    // file_name - сам файл
    // all_size - сколько байт читать из потока
    // is - поток из кот. будем читать
    // comm_data - чтобы останавливать чтение
    // create_path - создавать ли полный путь относительно Vars.sdPath или работаем с file_name как есть
    public static int read_file(String file_name,long all_size, DataInputStream is ,Common_data_for_Recepter comm_data,boolean create_path) {
        // Copies all_size bytes from is into a file and returns 1 only when exactly all_size bytes
        // were written, else 0. With create_path the name gets postFix_avi before its extension
        // and is placed under Vars.sdPath; if the result resolves outside that folder nothing is
        // written and 0 is returned.
        int res = 0 ;
        final String postFix_avi = "  " ;
        final int max_sleep_bytes = 102400 ;
        int b = -1;
        long rest_read = 13 ;
        String dst_path ;

        if (create_path) {
            String film__ext = MyU.extract_file_ext(file_name);
            String new_file_name = MyU.insert_postfix(file_name, film__ext, postFix_avi);
            dst_path = Vars.sdPath + "/" + new_file_name;
            if (!is_inside_folder(Vars.sdPath + "/", dst_path)) { return res ; }
        }
        else { dst_path = file_name ; }
        comm_data.output_file_path = dst_path;
        try {
            File outputFile = new File(comm_data.output_file_path);
            try {
                outputFile.createNewFile();
            } catch (Exception e) {
            }
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(outputFile));

            comm_data.abort_sending_file = false ;
            byte[] data = new byte[1024];
            // rest_read starts at 13 so that a failure before this point still counts as an
            // unfinished file below and the partial output gets deleted.
            rest_read = all_size ;
            int size_to_read = 1024 ;
            // Each read asks for at most the bytes still owed, so the loop never consumes data
            // past all_size that belongs to whatever follows in the stream.
            if (rest_read < 1024) { size_to_read =  (int)rest_read; }
            comm_data.percent_file_read = 0 ;
            int counter = 0 ;
            try {
                // The loop ends on end of stream, on abort_sending_file or flStop set by another
                // thread, or once rest_read reaches 0; a read of 0 bytes also ends it.
                while ((b = is.read(data, 0, size_to_read)) > 0  &&
                        !comm_data.abort_sending_file  &&
                        !comm_data.flStop
                        && (rest_read > 0)
                        ) {

                    dos.write(data, 0, b);
                    rest_read -= b ;
                    if (rest_read < 1024) { size_to_read = (int)rest_read; }
                        else { size_to_read =  1024 ;}
                    float proc = 50.0f ;
                    // percent_file_read counts up from 0 to 100: with all_size 2048 and 1024 still
                    // owed, proc is 0.5 and percent is 50. An all_size of 0 gives a fixed 50.
                    if (all_size != 0) { proc = (float)rest_read / (float)all_size ; }
                    comm_data.percent_file_read = (int)(100.0f - 100.0f*proc);
                    counter += b ;
                    // Pauses 10 ms after about every 100 KB written.
                    if (counter >= max_sleep_bytes)
                        {counter = 0; MyU.do_sleep(10); }
                }
            }
            catch (Exception e) {}
            res = (rest_read == 0) ? 1 : 0 ;

            dos.flush();
            dos.close();

        } catch (Exception e) {}
        // Any byte still owed means the copy failed or was stopped, so the partial output file is
        // removed and the caller sees res 0.
        boolean bad_finish_file = (rest_read > 0) ;
        if (bad_finish_file) {
            if (comm_data.abort_sending_file && (is != null) ) {
                // reset is attempted only on an abort, and any exception it throws, such as when
                // no mark was set, is ignored.
                try { is.reset(); } catch (Exception e) {}
            }
            try {
                File outputFile = new File(comm_data.output_file_path);
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            } catch (Exception e) {}
        }
        return res ;
    }

    /**
     * Compares canonical paths so "..", duplicate separators and symlinks cannot take the target
     * out of base_folder. The separator added to the prefix keeps a sibling such as "/sdcardX"
     * from matching "/sdcard". Any exception counts as outside.
     */
    private static boolean is_inside_folder(String base_folder, String path) {
        try {
            String base = new File(base_folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean Check_use_two_cams_parallel()
    {
        boolean yes_use_two_cams_parallel = false ;
        return yes_use_two_cams_parallel  ;
    }

	
	public static String construct_sip_addr_from_name(String username, String SIP_DOMAIN) {
		String sip_addr = username + "@" + SIP_DOMAIN ;
		return sip_addr ;
	}
	
	//--- Общий метод вызова из разных активити.
	public static void call_activity(Context context, Class clas, String help_page,String who_sender, boolean use_flags) {
		Intent intent = new Intent();
		intent.setClass(context, clas);
		intent.putExtra("name_help_file", help_page);
		intent.putExtra("who_sender",who_sender) ;
		
		if (use_flags) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		}
		context.startActivity(intent);
	}
	
	public static int get_int_from_bool(boolean src) {
		return (src ? 1 : 0) ;
	}

	public static boolean get_bool_from_int(int src) {
		return (src > 0) ;
	}
	
	// Получить матрицу строк из даной строки,которая содержит разделители
	public static String[] generate_strarr_from_text(String src,String LineEnd) {
		String st ; 
		String[] res = null ;
		try
		{
			int k,i ;
			// split takes LineEnd as a regex. Only a leading empty piece is subtracted from len,
			// so an empty piece further on makes the array too short; the store then throws and
			// null is returned.
			String[] pieces = src.split(LineEnd) ;
			int len = pieces.length ;
			if (len > 0) {
			st = pieces[0] ;
				if (Str_is_empty(st)) { len-- ; }
			}
			k = 0 ;
			res = new String[len] ;
			for (i=0;i<pieces.length;i++)
			{
				st = pieces[i] ;
				if (Str_is_empty(st)) {continue ; } // пустые строки не принимаем в любом случае
				res[k] = st ;
				k++ ; 
			}
		}
		catch (Exception e) { res = null ; }
		return res ;
	}
	
   	 public static String  delete_line(String src,String LineEnd)
   	 {
   		 String res = src ;
   		 try
   		 {
   			// Trims first, then deletes through the first LineEnd. If none is found pos2 becomes
   			// len-1, so that many leading chars are removed.
   			src = src.trim() ;
   			int pos2 = src.indexOf(LineEnd) ; 
   			int len = LineEnd.length() ;
   			pos2 += len ;
   			int pos1 = 0 ;
			StringBuilder res1 = new StringBuilder(src);
			res1.delete(pos1, pos2) ;
   			res = res1.toString();
   		 }
   		 catch (Exception e) { res = src ; }
 	   return res ;
   	 }

	public static int[] extract_intarr_from_text(String src,String separab,int start_element_in_arr) {
		int res[] = null ;
		try
		{
			int k,i,num = 0 ;
			boolean ok ;
			String st ;
			String[] pieces = src.split(separab) ;
			int len = pieces.length ;
			// The array holds every piece from start_element_in_arr on. Pieces that are not
			// integers are skipped and leave trailing zeros.
			len -= start_element_in_arr ; 
			k = 0 ;
			res = new int[len] ;
			for (i=0;i<pieces.length;i++)
			{
			  if (i < start_element_in_arr) { continue; }
			  ok = true ;
			  st = pieces[i].trim() ;
			  try { num = Integer.valueOf(st) ; }
			  catch (Exception e) { ok = false ; }
			  if (!ok) { continue; }
			  res[k] = num ;
			  k++ ;
			}
		}
		catch (Exception e) {}
		return res ;
	}

	 public static void trimCache(Context context) {
	      try {
	         File dir = context.getCacheDir();
	         if (dir!= null && dir.isDirectory()) {
	            deleteDir(dir);
	         }
	      } catch (Exception e) {}

	 }

	  public static boolean deleteDir(File dir) {
		  boolean res = false ;
	      try {
	         if (dir!= null && dir.isDirectory()) {
	            // list() can return null on I/O error; the exception is caught and false returned.
	            // A failed child stops deletion at that point.
	            String[] children = dir.list();
	            for (int i = 0; i < children.length; i++) {
	               boolean success = deleteDir(new File(dir, children[i]));
	               if (!success) { 
	            	   return false; 
	               }
	            }
	         }
	         res = dir.delete();
	      } catch (Exception e) {}

		  return res ;
	 }
	  
	  // true для плотности экрана 120 и 160
	  public static boolean check_DENSITY_MEDIUM(Context context)
	  {
		  boolean res = false ;
		  try {
			  		DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
					if ((dm.densityDpi == 160) || (dm.densityDpi == 120)) {
						res = true ;	
					}
			  } catch (Exception e) {}
		  return res ;
	  }

	  
	  public static void Show_toast(Context context,String text,int duration)
	  {
		  if (context == null) {return ;}
		  if (text == null) {return ;}

		  int dur ;
		  
		  try {
			  Context loc_context = context.getApplicationContext() ;
			  // -1 = длинный показ, -2 = короткий, остальное передается как есть
			  if (duration == -1) { duration = Toast.LENGTH_LONG ; }
			  dur = (duration == -2) ? Toast.LENGTH_SHORT : duration ;

			  Toast toast = Toast.makeText(loc_context,text, dur);
			  toast.setGravity(Gravity.TOP| Gravity.RIGHT, 0, 0);

		      toast.show();
		      
		      
		  } catch (Exception e) { }
	  }

	  public static void Show_toast_bottom(Context context,String text,int duration)
	  {
		  if (context == null) {return ;}
		  if (text == null) {return ;}

		  int dur ;
		  
		  try {
			  Context loc_context = context.getApplicationContext() ;
			  if (duration == -1) { duration = Toast.LENGTH_LONG ; }
			  dur = (duration == -2) ? Toast.LENGTH_SHORT : duration ;

			  Toast toast = Toast.makeText(loc_context,text, dur);
			  toast.setGravity(Gravity.BOTTOM| Gravity.RIGHT, 0, 0);

		      toast.show();
		      
		  } catch (Exception e) { }
	  }
	  
		 public static void do_stop_camservice(Context context,String mess) {
	           try {
	             // отменяем будильник, чтобы он не запустил сервис снова
	                    cancel_alarmManager(context, true);
	                    set_need_AlarmService_flag(context, 0) ;
	           
	             context.stopService(new Intent(context, StartServiceCamera.class));
	             
	               if (mess != null) { Show_toast(context, mess, Toast.LENGTH_LONG); }
	           } catch (Exception e) {}
	     }
		 
		 public static void do_restart_camservice(Context context,String mess) {
	           try {
	        	   		// The flag is set before the start so the service sees the restart
	        	   		// request.
	        	   		set_need_AlarmService_flag(context, 1) ;
	                   context.startService(new Intent(context, StartServiceCamera.class));
	               if (mess != null) { Show_toast(context, mess, Toast.LENGTH_LONG); }             
	           } catch (Exception e) {}
	     }
		 
	  
	  public static void set_alarm_custom(Context context,int index_request, String time_restart_proga, boolean yes_run,
             String what_ALARM_ACTION)
 {          
        try {
                    Raspisanite_t rasp = new Raspisanite_t(null, null) ;
                    String st_time_start = time_restart_proga ;
                    int inc_seconds = 0 ;
                    MyU.get_raspisanie_vars(rasp, st_time_start, st_time_start,inc_seconds) ;
                    
                    // Compares the time now with the target to decide whether the alarm goes today
                    // or tomorrow.
                    final boolean yes_early_yet = (rasp.t_really < rasp.t_finish) ;
                    
                  AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                  Intent intentToFire = new Intent(what_ALARM_ACTION) ;
                  // The request code plus the action identify the alarm; FLAG_CANCEL_CURRENT
                  // replaces any earlier intent with the same pair.
                  PendingIntent alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), index_request,
                               intentToFire, PendingIntent.FLAG_CANCEL_CURRENT);
                  
                      int alarmType = AlarmManager.RTC_WAKEUP;
                      
                      if (yes_run) {
                      Calendar calendar = Calendar.getInstance();
                            long cur_ms = System.currentTimeMillis();
                            calendar.setTimeInMillis(cur_ms) ;

                            calendar.set(Calendar.HOUR_OF_DAY, rasp.Hour_finish);
                          // время уже прошло - переносим на следующие сутки
                          if (!yes_early_yet) {
                            calendar.add(Calendar.HOUR, 24);
                          }
                            calendar.set(Calendar.MINUTE, rasp.Minutes_finish);
          
                      calendar.set(Calendar.SECOND, 0);
                      long tick_wake = calendar.getTimeInMillis();
                      
                      // Cancelling first ensures only one pending alarm remains for this intent.
                      alarms.cancel(alarmIntent);
                       alarms.set(alarmType, tick_wake, alarmIntent);
                      } else { alarms.cancel(alarmIntent); }  
      
        } catch (Exception e) {}
  }
	  	
	public static void clear_pref_file(Context context, String from_name_pref_file)
	 {
        SharedPreferences prefs = MyU.get_my_pref(context, from_name_pref_file);

		try {
	        Map<String, ?> prefsMap = prefs.getAll();
	        for(Map.Entry<String, ?> entry : prefsMap.entrySet()) {
	            String key = entry.getKey();
	            // Commits once per key, so an exception partway leaves the earlier keys already
	            // removed.
	            SharedPreferences.Editor prefEditor = prefs.edit();
	            prefEditor.remove(key) ;
	            prefEditor.commit();  	            
	        } 
		} catch (Exception e) {}
	 
	   }

}
