/*
 * Drives a remote disk folder for video files. It gets an OAuth token through AccountManager or
 * the browser, keeps it in SharedPreferences, and starts ListExampleLoader requests for listing,
 * folder creation, upload, deletion and public links. Results come back through the react_ and
 * send_filelist methods, which post a MyRunnable with a numeric code; run() then dispatches it to
 * an on_ handler on the handler's thread. Uploads go through a queue that a 20-second Timer
 * drains, at most eight at a time, with retries. Listing totals drive space pruning, and progress
 * reaches the host through CallbackListener.onPost codes.
 */
package com.yandex.disk.sdk.main2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.yandex.disk.client2.Credentials;
import com.yandex.disk.client2.ListItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ECloudeClass {


	public static int code_message_glob;
	public static int param_glob;
	public static int param2_glob;
	public static int param3_glob;
	public static int param4_glob;
	public static String st_param_glob;

	/**
	 * Hold the last video-link result written by on_make_public_url_video; being static, they are
	 * shared by every instance.
	 */
	static String s_err = "";
	static int err1 = 0;


	/**
	 * Receives every report sent through postMessage. code_message names the event, and the
	 * meaning of the four ints and the string depends on it; for example, 45 carries the film
	 * count and the total size in hundredths of a megabyte.
	 */
	public interface CallbackListener {
		void onPost(ECloudeClass cloud, int code_message, int mparam, int mparam2, int mparam3, int mparam4, String st_param);
	}

    public static final String ACCOUNT_TYPE = "com.yandex";

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    /**
     * Implicit-grant authorize URL, so the token comes back in the redirect, which my_onLogin
     * parses for access_token. start_AuthDialogFragment may append digits directly to its end.
     */
    public static final String AUTH_URL = "https://oauth.yandex.ru/authorize?response_type=token&client_id=" + 
    		CLIENT_ID + "&display=popup";
    
    private static final String ACTION_ADD_ACCOUNT = "com.yandex.intent.ADD_ACCOUNT";
    private static final String KEY_CLIENT_SECRET = "clientSecret";
    /**
     * Request code shared by both startActivityForResult calls; my_onActivityResult acts only on
     * results that carry it.
     */
    private static final int GET_ACCOUNT_CREDS_INTENT = 100;

    public static String USERNAME_def = "example.usernameb92321";
    public static String TOKEN_def = "example.tokenb92321";

    /**
     * Static, so a value loaded or reassigned by one instance is seen by all. get_my_Credentials,
     * saveToken and check_token use their current values as the preference keys themselves.
     */
    public static String USERNAME = USERNAME_def;
    public static String TOKEN = TOKEN_def;

    /**
     * Quota for the main folder; check_if_need_delete_space prunes once usage comes within
     * reserv_space_for_cloude_folder_mb of it.
     */
    int limit_space_for_cloude_folder_mb = 2002;// около 2 ГБ 

    int reserv_space_for_cloude_folder_mb = 20;// запас в МБ до лимита 

    /**
     * Prefix of the last film listing whose running size stayed under the 40 MB threshold set in
     * on_propfind_films. It is null until a listing arrives, and do_delete_old_files does nothing
     * while it is null.
     */
    Vector<String> v_fullpath = null;//храним список путей только для основной папки

    /**
     * Keys used by the constructor and make_null_Token for the stored username and token.
     */
    String USERNAME_KEY = "USERNAME_KEY2";
    String TOKEN_KEY  = "TOKEN_KEY2";

    String cur_token = "";

    SharedPreferences preferences = null; 

    public boolean now_running = false;
    
    Context context = null;
    Activity activity = null;

    public int index_of_account = 0;

	/**
	 * Filled asynchronously by GetAuthTokenCallback2; real_cn_accounts is both the count and the
	 * next free slot of arr_accounts.
	 */
	public int real_cn_accounts = 0;
    final int MAX_AVAIL_ACCOUNTS=128;
    public String[] arr_accounts = new String[128];
    
    /**
     * Both Handlers bind to the Looper of the thread that builds the instance, so that thread must
     * have one. Everything posted to either handler runs there, one at a time, in post order.
     */
    final Handler mHandler = new Handler();
    final Handler mHandler_upload = new Handler();

    /**
     * Total bytes in the film folder as of the last listing, increased by each finished upload's
     * size and compared against the limit in check_if_need_delete_space.
     */
    long mAll_allocated_space_bytes = 0;   

    public CallbackListener callbackListener= null;

    Handler ext_handler = null;
    Runnable ext_runn = null;
    

    /**
     * Set true once the main folder is known to exist, either found by on_propfind or created
     * through on_mkdir; reset_all_flags clears it.
     */
    public boolean cloude_is_ready = false;
    public boolean yes_busy_upload_file = false;
    
    /**
     * True while no token is stored. It is recomputed whenever credentials are read or a token is
     * saved, and while true it keeps start_AuthDialogFragment from adding the account-change
     * suffix.
     */
    public boolean yes_first_start_proga = true;


    /**
     * Name of the main folder under the disk root, used by get_film_dir, do_mkdir_core_dir and the
     * lookup in on_propfind.
     */
    String cloud_core_film_dir = "realvisor";

    /**
     * When no preferences are passed, a private file with a fixed name is opened. If context is
     * also null, preferences stay null and the stored username and token are not loaded.
     */
    public ECloudeClass(CallbackListener listener, Context context, Activity ext_activity,
    		SharedPreferences preferences) {
    	if (preferences == null) {
    		preferences = get_my_pref(context, "pref_903511130234");
    	}
    	this.preferences = preferences;
    	this.context = context;
    	callbackListener = listener;
    	activity = ext_activity;

    	if (preferences != null) {
    		USERNAME = preferences.getString(USERNAME_KEY, USERNAME_def);
    		TOKEN = preferences.getString(TOKEN_KEY, TOKEN_def);
    	}

    	yes_busy_on_upload_timer = false;
    	arrayList.clear();
    }
 
    public void setCallbackListener(CallbackListener cb) {
    	callbackListener = cb;
   }


    /**
     * Carries one result or queue event onto a handler thread. The same fields serve different
     * codes: longparam is the file size for code 7, the delete-all flag for code 4 and the size
     * sent with a deletion for code 5.
     */
    public class MyRunnable implements Runnable{
    	int code_message = 0; 
    	private int mparam = 0; 
		boolean mflag = false;
    	String st_param = "";
    	String st_param2 = "";
    	long longparam = 0;		
		List<ListItem> fileItemList = null;
		   
   	    public MyRunnable(int code_message, int mparam, boolean mflag, List<ListItem> fileItemList, String st_param, String st_param2, long longparam){
            this.code_message=code_message;
            this.fileItemList = fileItemList;
            this.mflag = mflag; 
            this.st_param = st_param;
            this.st_param2 = st_param2;
            this.mparam = mparam;
            this.longparam = longparam;
    	}

    	   public void run(){

               // Codes 1 to 6 and 10 come from request results, 7 and 8 from the upload queue; any
               // other code is ignored.
               switch (code_message) 
               {
                 case 1: 
                     //PROPFIND
                     on_propfind(code_message, mparam, fileItemList); 
                     break;
                 
                 case 2: 
                     //mkdir
                     on_mkdir(mflag, mparam);
                     break;

                 case 3: 
                     //upload
                     on_upload_file(mflag, mparam, st_param, st_param2, longparam);
                     break;

                 case 4: 
                     //PROPFIND films
                     on_propfind_films(code_message, fileItemList, longparam); 
                     break;

                 case 5: 
                     //delete files
                     on_delete_files(mflag, mparam, longparam);
                     break;
                 
                 case 6: 
                     //publish 
                     on_make_public_url(mflag, mparam, st_param);
                     break;


                 case 7: 
                     //очередь закачки: добавление файла
                	 on_upload_vxod(st_param, longparam); 
                     break;

                 case 8: 
                     //очередь закачки: срабатывание таймера
                     on_upload_timer();
                     break;

                 case 10: 
                     //ссылка на файл (потоковое воспроизведение),  
                     on_make_public_url_video(mflag, mparam, st_param);
                     break;


                 default:
                	   break;
               }
    	    }
    }

  	/**
  	 * Handles the token request made by getAuthToken and does nothing when activity is null. If
  	 * the authenticator needs user input, its Intent is launched for result, so the token arrives
  	 * later through my_onActivityResult; otherwise the token is saved and listing starts at the
  	 * root.
  	 */
  	private class GetAuthTokenCallback
        implements AccountManagerCallback<Bundle> {
		@Override
		public void run(AccountManagerFuture<Bundle> result) {
	        // Get the result of the operation from the AccountManagerFuture.
	        Bundle bundle;
	        try {
                if (activity != null) {
                    bundle = result.getResult();

	            // An error message is only shown; the bundle is still checked for an Intent or a
	            // token.
	            String message = (String) bundle.get(AccountManager.KEY_ERROR_MESSAGE);
                if(message != null) {
	                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	            }  
  
	            Intent intent = (Intent) bundle.get(AccountManager.KEY_INTENT);
	            if(intent != null) {
	                // User input required
	                activity.startActivityForResult(intent, GET_ACCOUNT_CREDS_INTENT);
	            } else {
	            	String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
	                // saveToken skips writing a null token but still sets yes_first_start_proga
	                // from it, and startFragment runs either way.
	                saveToken(token);
	                
	                startFragment(0);
	   
	            }
                }
	            
	        }catch (OperationCanceledException e) {
            	Toast.makeText(context, e.getMessage(),
                        Toast.LENGTH_LONG).show();
            } catch (AuthenticatorException e) {
            	Toast.makeText(context, e.getMessage(),
                        Toast.LENGTH_LONG).show();
            	
            } catch (IOException e) {
            	Toast.makeText(context, e.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
		}
    }
   
	/**
	 * Records account names for get_list_accounts2. Each callback adds at most one name, and any
	 * failure is dropped silently, so arr_accounts may hold fewer names than there are accounts.
	 */
	private class GetAuthTokenCallback2
    implements AccountManagerCallback<Bundle> {
	@Override
	public void run(AccountManagerFuture<Bundle> result) {
        // Get the result of the operation from the AccountManagerFuture.
        Bundle bundle;

    
            try {
                bundle = result.getResult();
            
               	    String message = (String) bundle.get(AccountManager.KEY_ACCOUNT_NAME);
                	// The cap keeps writes inside the fixed 128-slot array.
                	if(message != null && real_cn_accounts < MAX_AVAIL_ACCOUNTS) {
                		arr_accounts[real_cn_accounts] = message;
                		real_cn_accounts=real_cn_accounts + 1;
                	}  

            } catch (Exception e) {
           
            }
	} //run
}//class


	/**
	 * Returns "/" for the root, otherwise "/" plus the main folder name, for example "/realvisor"
	 * by default.
	 */
	private String get_film_dir(boolean use_root_dir) {
		String res = "/";

		if (!use_root_dir) {
			res += cloud_core_film_dir;
		}
		
	return res;
	}


	
	/**
	 * Reads the username and token using the current USERNAME and TOKEN values as keys; both are
	 * null when preferences are missing. As a side effect, whether the token is null updates
	 * yes_first_start_proga.
	 */
	private Credentials get_my_Credentials() {
		String USERNAME1 = null;
		String TOKEN1 = null;

		if (preferences != null) {
            USERNAME1 = preferences.getString(USERNAME, null);
            TOKEN1 = preferences.getString(TOKEN, null);
		}

		yes_first_start_proga = check_null_token(TOKEN1);
        Credentials my_cred = new Credentials(USERNAME1, TOKEN1);
		
	return my_cred;
	}

	
private boolean check_null_token(String mytoken) {
	boolean res = false;

	res = mytoken == null;
	
return res;
}

/**
 * Called when listing restarts, so that a busy flag left set by an earlier run cannot keep the
 * queue timer from posting.
 */
private void reset_all_flags() {

	this.cloude_is_ready = false;
	this.yes_busy_upload_file = false;
	this.yes_busy_on_upload_timer = false;
	
}

/**
 * Only clears now_running; the upload timer and any pending requests keep going.
 */
public void stop() {
	this.now_running = false;
}

/**
 * Lists the disk root so that on_propfind can find or create the main folder. A
 * need_get_public_link of 1 also requests the folder's public link.
 */
public void startFragment(int need_get_public_link) {
	this.now_running = true;
	reset_all_flags();	
    prop_folder(1, true, need_get_public_link, 0);
}

/**
 * Lists the film folder with type_get 1; on_propfind_films treats a longparam of 1 as "delete
 * every listed file" instead of computing usage.
 */
public void delete_all_films_ON_CLOUDE() {
	prop_folder(4, false, 0, 1);
}

private void get_list_films(int type_get) {
	prop_folder(4, false, 0, type_get);
	
}

/**
 * code_operation matches the MyRunnable codes: 1 is handled by on_propfind, 4 by
 * on_propfind_films.
 */
private void prop_folder(int code_operation, boolean use_root_dir, int need_get_public_link, int type_get) {

	String currentDir = get_film_dir(use_root_dir);
	Credentials my_cred = get_my_Credentials();

	ListExampleLoader listing_loader = new ListExampleLoader(code_operation, context, my_cred, currentDir, this, need_get_public_link, type_get, 0);
	listing_loader.startLoading();


}
   
    /**
     * Gate read on the Timer's thread. It stays set while on_upload_timer walks the queue, so
     * ticks that overlap post nothing.
     */
    boolean yes_busy_on_upload_timer = false;

	Timer timer_super = null;

    /**
     * Creates at most one fixed-rate Timer, which fires at once and then every 20 s; a start while
     * one exists does nothing. Each tick only posts code 8, so the queue is walked on the handler
     * thread. Stopping cancels and forgets the timer, so a later start makes a new one.
     */
    public void start_stop_supertimer(boolean yes_start) {

    	try { 
        if (yes_start) {
        	
        	if (timer_super == null) {
	            timer_super = new Timer();
	            final int interval_timer = 20000;//милисекунды
        	    timer_super.scheduleAtFixedRate(new TimerTask() {
            		public void run() {
        	            if (!yes_busy_on_upload_timer) {//пока предыдущий проход очереди не закончен, новый не запускаем
        	            	mHandler_upload.post(new MyRunnable(8, 0, false, null, "", "", 0));
        	            }
            		}
        	    }, 0, interval_timer);
        	}
        } else if (timer_super != null) {
            timer_super.cancel();
            timer_super = null;
        }
	 } catch (Exception e) {
	 }

	}


/**
 * Upload queue. Apart from the constructor, it is changed only inside runnables for codes 3, 7 and
 * 8, so all access happens on the handler thread.
 */
ArrayList<dConsts.MyFileItem> arrayList = new ArrayList<dConsts.MyFileItem>(); //список файлов на закачку

/**
 * Increased when do_upload_file_internal starts a file, and decreased for each matching entry when
 * update_arrList_after__upload_file applies a result.
 */
int cn_active_film_now_uploaded = 0;//показывает кол-во файлов которые уже запущены на данный момент на закачку

/**
 * True once eight uploads are in flight; on_upload_timer then starts nothing until results bring
 * the count down.
 */
private boolean check_many_films_uploaded_now() {
	boolean res = false;

	res = cn_active_film_now_uploaded >= 8;

return res;
}




/**
 * Walks the queue once per tick. An empty queue stops the timer, eight active uploads skip the
 * tick, and each entry with working_state 0 is either marked for removal or started and set to 1.
 * Example: with ten idle entries the first eight start and the last two wait for a later tick.
 */
private void on_upload_timer() {
	int idx2 = 0;
	int len = 0;
	int idx22 = 0;
	boolean can_delete = false;
	boolean can_start = false;
	int[] indexes_to_be_deleted = null;

	try {
	if (arrayList.isEmpty()) {
		start_stop_supertimer(false);
		return;
	}



	if (check_many_films_uploaded_now()) {
		return; 
	}


	// Set before the walk and cleared on every exit below, including the exception path, so the
	// gate cannot stay closed.
	yes_busy_on_upload_timer = true;

	try {
		System.gc();
	} catch (Exception e) {
	
	}

	len = arrayList.size();

	// Sized to the whole queue, since every entry could be marked.
	indexes_to_be_deleted = new int[len];


	for(int idx=0; idx < len; idx++) {  
		dConsts.MyFileItem new_item = arrayList.get(idx);

		can_start = (new_item.working_state == 0);

		if (can_start) 
		{
			String localFile = new_item.filepath;
			long size_of_file = new_item.size_of_file;  

			// An entry whose try count is above 4 is dropped instead of retried.
			can_delete = new_item.cn_trying > 4;

			if (can_delete) {
				indexes_to_be_deleted[idx2] = idx;  
				idx2 = idx2 + 1;
			} else {

				// Returns false only when the file's length is 0, which File.length also reports
				// for a missing file; such an entry stays at state 0 and is checked again next
				// tick.
				boolean ok_started = do_upload_file_internal(localFile, size_of_file);

				if (ok_started) {
					cn_active_film_now_uploaded++;

					idx22++;

					new_item.working_state = 1;
					
					// Leaving here skips the removal loop below, so entries marked so far are
					// marked again and removed on a later tick.
					if (check_many_films_uploaded_now()) {
						yes_busy_on_upload_timer = false;
						show_diagnostic(len, idx2, idx22);									
						return; 
					}
				}
			}


		}

	} //for

	} catch (Exception e) {//чтобы не получилось мертвой блокировки у нас
		yes_busy_on_upload_timer = false;
		show_diagnostic(len, idx2, idx22);									
		return;
	}

	if (idx2>0) {
		// удаляем с конца, чтобы не сдвигать еще не удаленные индексы
		for(int idx=idx2 - 1; idx >= 0; idx--) {
			try {
			int i_ind = indexes_to_be_deleted[idx];
			arrayList.remove(i_ind); 
			} catch (Exception e) {

			}
		}
	}

	yes_busy_on_upload_timer = false;
	show_diagnostic(len, idx2, idx22);
}



private void show_diagnostic(int len, int len_deleted, int cn_started) {

}


/**
 * Handles code 7: wraps the path and size in a new queue entry, appends it and makes sure the
 * timer runs.
 */
private void on_upload_vxod(String localFile, long size_of_file) {
	try {
		dConsts.MyFileItem new_item = new dConsts.MyFileItem();
		
		new_item.set_item(localFile, size_of_file, 0, 0);

		arrayList.add(new_item);

		start_stop_supertimer(true);//таймер сам остановится, когда очередь опустеет
											
		
	} catch (Exception e) {
		
	}

}




	/**
	 * Public entry for queuing an upload. The work is posted as code 7, so the queue itself is
	 * changed only on the handler thread.
	 */
	public void do_upload_file(String localFile, long size_of_file) {

		boolean need_abort = false;

		if (!need_abort) 
			mHandler_upload.post(new MyRunnable(7, 0, false, null, localFile, "", size_of_file));// ставим файл в очередь на закачку
	}

	/**
	 * Applies one upload result to the queue, matching the local path case-insensitively. Success
	 * removes the entry; failure counts a try and sets it back to 0, so a later tick starts it
	 * again.
	 */
	private void update_arrList_after__upload_file(String localFile, boolean ok_done) {
		try {
			for (int idx = 0; idx < arrayList.size(); idx++) {
				dConsts.MyFileItem new_item = arrayList.get(idx);
				String i_file = new_item.filepath;

				if (i_file.equalsIgnoreCase(localFile)) {
					cn_active_film_now_uploaded--;

					if (ok_done) {
						arrayList.remove(idx);
					} else {
						new_item.cn_trying++;
						new_item.working_state = 0;
					}
				}
			}
		} catch (Exception e) {

		}
	}
 
	/**
	 * Starts one upload. The length is read from the file itself, and a length of 0 returns false.
	 * Otherwise the path goes to test_loader2 through cur_localFile, 47 is posted with the size in
	 * hundredths of a megabyte, and true is returned even if a step threw.
	 */
	private boolean do_upload_file_internal(String localFile, long size_of_file) {

		boolean res = false;
	

		
		long file_size = 0;

		try { 
			// test_loader2 reads its path from this field, so it has to be set before that call.
			this.cur_localFile = localFile;

			if (file_size <= 0) {
                try {
                final File cur_videofile = new File(cur_localFile);
                
                file_size = cur_videofile.length();
                
                }	catch(Exception e) {
                	file_size = 0;

                }
			}

			if (file_size<=0) {
				return res;
			}

			this.test_loader2();
			
				this.yes_busy_upload_file = true;	

			int mb_films =0;

			mb_films = get_mb100(file_size);

			when_started_uploading_film(mb_films);

		} catch (Exception e) {
			
		}

		return true;
	}//fun

	/**
	 * Runs test_loader2 later on mHandler, for whatever path cur_localFile holds at that moment.
	 */
	public void test_loader() {



		mHandler.post(test_loader_runn);
	}

	String cur_localFile = "";

	private void post_mess() {
		
		postmess(169, 1, 0, 0, 0, "oper_limit_small");
		
	}

	final Runnable test_loader_runn = new Runnable() {
		public void run() {

			test_loader2();

		}
	};

	/**
	 * Uploads cur_localFile into the film folder as operation 3 and passes the measured length to
	 * the loader. Any exception is swallowed here.
	 */
	public void test_loader2() {

		try {
			String currentDir = "";
			
			long file_size = 0;
			int operation_code = 3;

			String localFile1 = this.cur_localFile;
		
		
			Credentials my_cred = get_my_Credentials();

			currentDir = get_film_dir(false);

			if (file_size <= 0) {
                try{
                    final File cur_videofile = new File(localFile1);

                    file_size = cur_videofile.length();

                }	catch(Exception e) {
                	file_size = 0;

                }
			}


			ListExampleLoader upload_loader = new ListExampleLoader(operation_code, context, my_cred, currentDir, this, -1, 0, 0);
			upload_loader.uploadFile(currentDir, localFile1, file_size);	

		} catch (Exception e) {
			
		}

	}

	
	/**
	 * Usage is counted in whole megabytes, truncated. With the defaults 2002 and 20, 1982 MB gives
	 * 1982 - 2002 + 20 = 0 and does nothing, while 1983 MB gives 1 and deletes the v_fullpath
	 * prefix from the last listing.
	 */
	private boolean check_if_need_delete_space() {
		boolean res = false;
		
		long cur_mb = (mAll_allocated_space_bytes / (1024*1024L));

		res = (cur_mb - limit_space_for_cloude_folder_mb) + reserv_space_for_cloude_folder_mb > 0;

		
		if (res) {
			this.do_delete_old_files(this.v_fullpath, mAll_allocated_space_bytes);
		} 
		
	return res;	
	}
	

	/**
	 * Deletes the given full paths from the film folder as operation 5 and hands size_films_mb to
	 * the loader with them. A null list sends nothing.
	 */
	private void do_delete_old_files(Vector<String> v_fullpath1, long size_films_mb) {
		String currentDir = "";
		int operation_code = 5;


		if (v_fullpath1 != null) {
			Credentials my_cred = get_my_Credentials();

			currentDir = get_film_dir(false);


			ListExampleLoader delete_loader = new ListExampleLoader(operation_code, context, my_cred, currentDir, this, -1, 0, size_films_mb);
			delete_loader.deleteItem(v_fullpath1);	
		}
		
	}	
	

	/**
	 * Writes 2000 copies of a short line to 31.txt in external storage and queues it. The size 0
	 * passed along does not matter, because the length is measured when the upload starts; a write
	 * failure returns without queuing.
	 */
	private void test_upload_file() {
		FileOutputStream outFile = null;
		String full_path = "";
		int cn_test = 2000;

		
		full_path =	Environment.getExternalStorageDirectory().getAbsolutePath() ; 
		
		String localFile = full_path +  "/" + "31.txt";

		try {

			outFile = new FileOutputStream(localFile);


			for (int ii = 0; ii < cn_test; ii++) {

			byte[] bytes = "test 2014-25-2".getBytes();
			
			
			
			outFile.write(bytes, 0, bytes.length);


			}
			outFile.flush();
			outFile.close();
		} catch (Exception e) {
			return;
			
		}

		do_upload_file(localFile, 0);
	}	


	
	/**
	 * Always creates the folder directly under the root; on_mkdir then carries on with the startup
	 * steps.
	 */
	private void do_mkdir_core_dir(int need_get_public_link) {
		String currentDir = "";
		int operation_code = 2;

		currentDir = "/" + cloud_core_film_dir;

		Credentials my_cred = get_my_Credentials();


		ListExampleLoader listing_loader = new ListExampleLoader(operation_code, context, my_cred, currentDir, this, need_get_public_link, 0, 0);
		listing_loader.makeFolder();

	}

	/**
	 * Requests a public link for the whole film folder as operation 6; on_make_public_url passes
	 * the link on as 48.
	 */
	public void get_public_url_of_folder() {
		String currentDir = "";
		int operation_code = 6;


		currentDir = get_film_dir(false);
		Credentials my_cred = get_my_Credentials();

		ListExampleLoader listing_loader = new ListExampleLoader(operation_code, context, my_cred, currentDir, this, -1, 0, 0);
		listing_loader.changePublicState(currentDir, true);

	}

	

	/**
	 * Builds the remote path from the local file name; for example "/sdcard/v/clip.mp4" with the
	 * default folder becomes "/realvisor/clip.mp4". Operation 10 sends the link to
	 * on_make_public_url_video.
	 */
	public void get_public_url(String localpath) {
		String currentDir = "";
		int operation_code = 10;//меняем значение чтобы знать на кого реагировать 
		String f_name = extract_only_filename(localpath);


		currentDir = get_film_dir(false) +"/"+  f_name; 
		Credentials my_cred = get_my_Credentials();

		ListExampleLoader listing_loader = new ListExampleLoader(operation_code, context, my_cred, currentDir, this, -1, 0, 0);
		listing_loader.changePublicState(currentDir, true);

	}



	public static String extract_only_filename(String src) {
		String res = "";
		
		boolean get_before = false;
		
		res = extract_adr_only(src, '/', get_before);

		return res;
	}
	
/**
 * Scans backwards for the last separ and returns the part before it when get_before is true,
 * otherwise the part after. With '/', "/a/b.mp4" gives "/a" or "b.mp4", and "x/" gives "" as the
 * name. Without a separator src comes back unchanged; a null src is caught and null is returned.
 */
public static String extract_adr_only(String src, char separ, boolean get_before) {
	String res = src;
	int n = 0;
	int pos1 = -1;
	try {
	
	n = src.length();

	for (int ii = n-1; ii>=0;  ii--) {
		if (src.charAt(ii) == separ) {
			pos1 = ii;
			break;
		}
	}

	if (pos1 >= 0) {

		if (get_before) {
			res = src.substring(0, pos1);//только адрес
		} else {
			res = src.substring(pos1 + 1);//только имя
		
		}
	}
	
	} catch (Exception e) {
		return res;
	}	
	
return res;
}
	




	/**
	 * Entry for listing results. It posts to mHandler with mparam2 as longparam, which
	 * on_propfind_films reads as its delete-all flag.
	 */
	public void send_filelist(int code_message, int mparam, List<ListItem> fileItemList, int mparam2) {
		
		mHandler.post(new MyRunnable(code_message, mparam, false, fileItemList, "", "", mparam2));		
	}


	/**
	 * Like the other react_ entries, posts the code to mHandler with ok_done carried as mflag.
	 */
	public void react_from_mkdir(int code_message, boolean ok_done, int mparam) {
	
		mHandler.post(new MyRunnable(code_message, mparam, ok_done, null, "", "", 0));		

	}

	/**
	 * Clears yes_busy_upload_file at once, then posts to mHandler_upload so the queue update runs
	 * in order with the timer's runnables.
	 */
	public void react_upload_file(int code_message, boolean ok_done, int mparam, String st_param, String st_param2, long longparam) {
		
		yes_busy_upload_file = false;

		mHandler_upload.post(new MyRunnable(code_message, mparam, ok_done, null, st_param, st_param2, longparam));		

	}

	public void react_delete_file(int code_message, boolean ok_done, int mparam, long film_sizes) {

		mHandler.post(new MyRunnable(code_message, mparam, ok_done, null, "", "", film_sizes));		
	}


	public void react_make_public_url(int code_message, boolean ok_done, int mparam, String public_url) {

		mHandler.post(new MyRunnable(code_message, mparam, ok_done, null, public_url,"", 0));		

	}
	
	//возврат массива данных при проверке есть ли ваще папка на сервере

	private boolean on_propfind(int code_message, int need_get_public_link, List<ListItem> fileItemList) {
		boolean ok_exists = false;

		String sname = "";
		
	try {

		// Searches the root items for the main folder by display name, ignoring case. A null list
		// throws, is caught, and nothing further happens.
		for (final ListItem ss : fileItemList) {

			sname = ss.getDisplayName();


			ok_exists = sname.equalsIgnoreCase(this.cloud_core_film_dir);   

			if (ok_exists) {
				break;
				
			}
		}
		

		// If the folder is missing, it is created and on_mkdir repeats the steps of the else
		// branch once creation reports back.
		if (!ok_exists) {
            do_mkdir_core_dir(need_get_public_link);
		}	else {//папка существует - получаем список фильмов и при необходимости ссылку на папку
			cloude_is_ready = true;
            get_list_films(0);
            
            if (need_get_public_link == 1) {
            	
            	get_public_url_of_folder();
            }
		}

	} catch (Exception e) {
		
	}
		
	return ok_exists;
	}
	

	
	/**
	 * Collects every listed full path and the sum of their sizes, then deletes them all in one
	 * request; no size threshold applies here.
	 */
	private void do_delete_all_films(int code_message, List<ListItem> fileItemList) {
		boolean yes_add_to_list_deleted_files = true;
		
		int idx = 0;
	
		Vector<String> v_fullpath_all_cloude = null;
		long film_sizes = 0;
		long allmem_size = 0;
		
		try {
			v_fullpath_all_cloude = new Vector<String>();
			v_fullpath_all_cloude.clear(); 
		} catch (Exception e) {
			return;
		}
	
	

		try {
		String sname = "";
     	for (final ListItem ss : fileItemList) {
			sname = ss.getFullPath();

			allmem_size = ss.getContentLength();
			film_sizes += allmem_size;

			if (yes_add_to_list_deleted_files)	
				v_fullpath_all_cloude.add(sname);
			
			idx = idx + 1;
		}
     	
     	do_delete_old_files(v_fullpath_all_cloude, film_sizes);
     	
		} catch (Exception e) {
			
		}
	
		
		
		
	}


	/**
	 * Handles code 4. Unless longparam is 1, each path is added to v_fullpath while the running
	 * total stays below 41,943,040 bytes (20 * 2 * 1024 * 1024). Since the total only grows, the
	 * list is a prefix; sizes of 30, 15 and 5 MB add only the first. A null listing throws inside
	 * the inner try, so 45 is still posted, with count and size 0.
	 */
	private void on_propfind_films(int code_message, List<ListItem> fileItemList, long longparam) {
		boolean yes_add_to_list_deleted_files = true;
		
		long allmem_size = 0;
		long films_size = 0;
		int idx = 0;
		int cn_films = 0;
		int mb_films = 0;

		long allowed_limit = reserv_space_for_cloude_folder_mb * 2 * 1024 * 1024L;//в список на удаление попадают первые файлы, пока их сумма меньше порога

		try {

		if (longparam == 1) {
			do_delete_all_films(code_message, fileItemList);
		} else {

		// Replaced on each listing, so pruning always works from the most recent prefix.
		v_fullpath = new Vector<String>();

		
		try {
		String sname = "";
     	for (final ListItem ss : fileItemList) {
			sname = ss.getFullPath();

			allmem_size = ss.getContentLength();
			films_size += allmem_size;

			yes_add_to_list_deleted_files = films_size < allowed_limit;

			if (yes_add_to_list_deleted_files)	
				v_fullpath.add(sname);
			
			idx = idx + 1;
		}
		} catch (Exception e) {
			
		}

		cn_films = idx;

		// Overwrites the running total with the listed sum, discarding sizes added by uploads
		// since the last listing.
		mAll_allocated_space_bytes = films_size;

		mb_films = get_mb100(mAll_allocated_space_bytes);

		when_propfind_films(cn_films, mb_films);

		}	

		} catch (Exception e) {
			

		}

	}


	/**
	 * Converts bytes to hundredths of a megabyte by dividing by 10485 and truncating: 1,048,576
	 * bytes gives 100 and 5,000 bytes gives 0.
	 */
	private int get_mb100(long num_bytes) {
		int mb_films = 0;
		long mb_films_long = 0;
		
		try {

		mb_films_long = num_bytes / 10485L;
		mb_films =	(int)mb_films_long;// размер в сотых долях мегабайта
		 
		} catch (Exception e) {
		}
	return mb_films;	 
		
	}


	/**
	 * Runs the same steps as the existing-folder branch of on_propfind, whether or not creation
	 * succeeded.
	 */
	private void on_mkdir(boolean ok_done, int need_get_public_link) {
		{
		cloude_is_ready = true;
		get_list_films(0);
		
		if (need_get_public_link == 1) {
        	
        	get_public_url_of_folder();
        }
		}

	}




	/**
	 * Handles code 3. The queue is updated first, so the slot frees up; a failure with code 10
	 * also prunes the current v_fullpath prefix. film_sizes is then added to the total and checked
	 * against the limit. Only a success posts 46 and requests the file's public link.
	 */
	private void on_upload_file(boolean ok_done, int mparam, String localPath, String remote_item_path, long film_sizes) {

		
		update_arrList_after__upload_file(localPath, ok_done);
		
		
        if (!ok_done) {
        	int code_error = mparam;
        	
        	if (code_error == 10) {
        		do_delete_old_files(this.v_fullpath, 0);
        	}
        	
        }
		

		try {
			mAll_allocated_space_bytes += film_sizes;

			check_if_need_delete_space();
		} catch (Exception e) {
			

		}
		

		yes_busy_upload_file = false;

		int mb_films = get_mb100(film_sizes);
		   
		if (ok_done) {


			when_finished_uploading_film(ok_done, mparam, mb_films);  
			
			get_public_url(localPath);
		}


	}

	/**
	 * Handles code 5. It reports the freed size as 97 in whole megabytes (5,242,880 bytes gives
	 * 5), then lists the folder again so the total and v_fullpath reflect the deletion.
	 */
	private void on_delete_files(boolean ok_done, int mparam, long film_sizes) {
		int cur_mb = (int) (film_sizes / (1024*1024L)); 

		postmess(97, cur_mb, 0, 0, 0, "");
		
		get_list_films(0); //чтобы обновить удаленные файлы
	}



	private void on_make_public_url(boolean ok_done, int mparam, String st_param) {

		when_finished_make_public_url(ok_done, st_param);  

	}


	/**
	 * Keeps an exception thrown by the listener from escaping into the handler's run.
	 */
	private void postmess(int code_message1, int mparam1, int mparam2, int mparam3, int mparam4, String message) {
	try {
			postMessage(code_message1, mparam1, mparam2, mparam3, mparam4, message);
	} catch (Exception e) {
		
	}
		
	}



	/**
	 * Does nothing without a listener; otherwise the listener is called on the current thread.
	 */
	private void postMessage(int code_message, int mparam1, int mparam2, int mparam3, int mparam4, String st_param) {
		
	if (callbackListener != null)
		callbackListener.onPost(this, code_message, mparam1, mparam2, mparam3, mparam4, st_param);

	}

	private void when_propfind_films(int cn_films, int mb_films) {
		postmess(45, cn_films, mb_films, 0, 0, "");

	}

	private void when_finished_uploading_film(boolean ok_done, int mparam, int mb_films) {
		this.yes_busy_upload_file = false;

		int param_yes_ok = 0; 

		if (ok_done)
			param_yes_ok = 1;
		
		postmess(46, param_yes_ok, mb_films, mparam, 0, "");

	}

	private void when_started_uploading_film(int mb_films) {
		postmess(47, 0, mb_films, 0, 0, "");

	}

	/**
	 * Handles code 10: stores the error and the link in the static fields, then posts 201 with err
	 * first and the link as the string.
	 */
	private void on_make_public_url_video(boolean ok_done, int err, String st_param) {
		int mparam2 = -1;
		int mparam3 = 0;

		s_err = st_param;
		err1 = err;
		
		err1 = err;

		postmess(201, err, mparam2, mparam3, 0, st_param);


	}

	
	


	private void when_finished_make_public_url(boolean ok_done, String st_param) {
		postmess(48, 0, 0, 0, 0, st_param);

	}
	

	private void when_set_limit_space_for_cloude_folder_mb(int new_val_mb) {
		postmess(49, new_val_mb, 0, 0, 0, "");

	}




	/**
	 * Replaces the static TOKEN with the current time in milliseconds, stores it under TOKEN_KEY
	 * and opens the browser login. Because get_my_Credentials, saveToken and check_token use
	 * TOKEN's value as their key, later reads and writes go to the entry named by that timestamp.
	 * A null preferences or activity throws and is caught silently.
	 */
	public void make_null_Token() {
		
		try  {
		SharedPreferences.Editor editor = preferences.edit();
		  
		 
		long tick_current = System.currentTimeMillis();
		
		
		TOKEN = tick_current + "";//для записи в префы вместо нула токена если надо зайти под другим аккаунтом


		 editor.putString(TOKEN_KEY, this.TOKEN);
			
		editor.commit();

		String url_auth = AUTH_URL;
		
		activity.startActivity(new Intent("android.intent.action.VIEW",Uri.parse(url_auth)));
		
		} catch (Exception e) {
			
		}
	
		
	}


	/**
	 * Always stores the new limit. While running, it rechecks space at once, which may start a
	 * deletion, and posts 49 only if the value changed.
	 */
	public void set_limit_space_for_cloude_folder_mb(int new_val) {
		boolean need_think = false;
		

		need_think = new_val != limit_space_for_cloude_folder_mb;

		limit_space_for_cloude_folder_mb = new_val;

		if (now_running) {
			this.check_if_need_delete_space();
			
			if (need_think) {
			  when_set_limit_space_for_cloude_folder_mb(new_val);
			}
			
		}
		
		
	}

	/**
	 * Takes effect on the next request; paths already held in v_fullpath keep the old folder.
	 */
	public void set_main_folder(String new_folder) { 
		
		this.cloud_core_film_dir = new_folder;
		
		return;
		
	}


	/**
	 * Writes an empty username and, when non-null, the token, each keyed by the current USERNAME
	 * and TOKEN values. yes_first_start_proga becomes true for a null token, and commit writes
	 * synchronously.
	 */
	public void saveToken(String token) {

		try {
			// очистить имя пользователя
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(USERNAME, "");  
			// сохранить токен
			if (token != null) {
				editor.putString(TOKEN, token);  
			}
			

			this.yes_first_start_proga = this.check_null_token(token);

			editor.commit();
		} catch  (Exception e) {
			
		}
	}


	/**
	 * Returns false without any action when a token is stored and need_get_token is false.
	 * Otherwise it counts the attempt in the static pass, starts getToken and returns true.
	 */
	public boolean check_token(boolean need_get_token) {
		boolean res = false;
		String cur_token = null;
		
		if (preferences != null) {
			cur_token = preferences.getString(TOKEN, null);
		}
		if (cur_token != null && !need_get_token) {
			
		} else {
			pass++;
			
			getToken();
			
			res = true;
		}
		
		return res;
	}
	
	static int pass = 0;
	public void set_ext_Activity(Activity ext_activity) {


		this.activity = ext_activity;

		
		
	}

	
	/**
	 * Opens AUTH_URL in a browser. When changing account while a token is known, the current
	 * milliseconds are appended directly to the URL and true is returned. Without an activity
	 * nothing is opened and false is returned.
	 */
	public boolean start_AuthDialogFragment(boolean now_change_account) {
		boolean res = false;
		String url_auth = "";

		if (activity ==null)
			return res;
		
		url_auth = AUTH_URL;    										
		

		if (now_change_account && !this.yes_first_start_proga) {
			url_auth += System.currentTimeMillis();
			res = true;
		
		}

		
		activity.startActivity(new Intent("android.intent.action.VIEW",Uri.parse(url_auth)));

		return res;
	}

	
	public void invalidateAuthToken(String token) {
		if (activity != null) {
			AccountManager am = AccountManager.get(activity.getApplicationContext());
			am.invalidateAuthToken(ACCOUNT_TYPE, token);
		}
    } 

	
	/**
	 * Refills arr_accounts asynchronously. The count is reset to 0, and each account's token
	 * request adds that account's name through GetAuthTokenCallback2, so the array is complete
	 * only after every callback has run.
	 */
	public void get_list_accounts2()  {
	
		real_cn_accounts = 0;
		
	if (activity != null) {

		
 	     AccountManager accountManager = AccountManager.get(activity.getApplicationContext());

	        // получаем все аккаунты
	        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
	        real_cn_accounts = accounts.length;
	        // Reset after the assignment above, because the callbacks, not this method, count the
	        // names.
	        real_cn_accounts = 0;
	        

	        if(accounts == null || accounts.length <= 0) {                                                            

	        }  else {
	        	
	        	// есть аккаунт
	       			  for (int idx = 0; idx < accounts.length; idx++) {
	       				  Account account = accounts[idx];
	       				getAuthToken2(account);//token
		                        
		                }
	        }
	}
	}

	

	/**
	 * Same request as getAuthToken, but GetAuthTokenCallback2 only records the account name and
	 * saves no token.
	 */
	public void getAuthToken2(Account account) {
		if (activity != null) {
			
			
        AccountManager mAccountManager = AccountManager.get(activity.getApplicationContext());
        
    
        Bundle options = new Bundle();
        options.putString(KEY_CLIENT_SECRET, CLIENT_SECRET);
        
        mAccountManager.getAuthToken(
            account,                     
            CLIENT_ID,                 
            options,                        
            activity,                        
            new GetAuthTokenCallback2(),
            null); 
        
        
		}
			
    } 


	/**
	 * Picks the last account of ACCOUNT_TYPE and requests its token. If there is none, it launches
	 * the add-account screen when an authenticator for that type is installed, and
	 * my_onActivityResult then receives the result; otherwise it falls back to the browser login.
	 */
	public void getToken() {
		
		if (activity != null) {
			AccountManager accountManager = AccountManager.get(activity.getApplicationContext());

			Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
			index_of_account = accounts.length-1;

         if(accounts == null || accounts.length <= 0) {                                                            


        	 
 	     		// нет аккаунтов, создаем аккаунт!
		        AuthenticatorDescription[] authenticators = accountManager.getAuthenticatorTypes();

        boolean yandexInstalled = false;
        for (AuthenticatorDescription authenticator : authenticators) {
            if (ACCOUNT_TYPE.equals(authenticator.type)) {
                yandexInstalled = true;
                break;

            }
        }

        if(yandexInstalled) {
            Intent i = new Intent(ACTION_ADD_ACCOUNT);
            if (activity != null)
            	activity.startActivityForResult(i, GET_ACCOUNT_CREDS_INTENT);
        } else {
            // нет аутентификатора - авторизация через браузер
            start_AuthDialogFragment(false);
                             
        }   

        
           
         } else {
			Account account = accounts[index_of_account];

			getAuthToken(account);
			
		}

		}
			
    } 

	
	/**
	 * Acts only on OK results for GET_ACCOUNT_CREDS_INTENT; the extras supply the account name and
	 * type that build the Account whose token is requested.
	 */
	public void my_onActivityResult(int reqCode, int resCode, Intent extra) {
	//нажали добавить аккаунт и там ввели или из списка выбрали
	  if (reqCode == GET_ACCOUNT_CREDS_INTENT && resCode == Activity.RESULT_OK) {
	            // получаем имя и тип учетки
	            Bundle extras = extra.getExtras();
	            String accName = extras.getString(AccountManager.KEY_ACCOUNT_NAME);
	            String accType = extras.getString(AccountManager.KEY_ACCOUNT_TYPE);                                                                                                        
	            Account account = new Account(accName, accType);
                getAuthToken(account);
	        }       
	   
  
	}
	/**
	 * Clears the activity's intent, then takes the access_token value up to the next '&' or the
	 * end of the URL; "...#access_token=abc&expires_in=1" yields "abc". An empty or missing value
	 * saves nothing.
	 */
	public void my_onLogin(Uri myuri) {
		
		if (activity != null) {
			this.activity.setIntent(null);
		}
		String url = myuri.toString();
		
		
            // достаем токен из параметра access_token
            String accessToken = null;
            Pattern p = Pattern.compile("access_token=(.*?)(&|$)");
            Matcher m = p.matcher(url);
            if (m.find()) {
                accessToken = m.group(1);
            }

            if (!TextUtils.isEmpty(accessToken)) {
            	saveToken(accessToken);
            }
	  
	}

	
	/**
	 * Requests a token with CLIENT_ID as the token type and the client secret in options. No
	 * handler is given, so GetAuthTokenCallback runs on the main thread.
	 */
	public void getAuthToken(Account account) {
		if (activity != null) {
			
        AccountManager mAccountManager = AccountManager.get(activity.getApplicationContext());
         
        Bundle options = new Bundle();
        options.putString(KEY_CLIENT_SECRET, CLIENT_SECRET);
        
        mAccountManager.getAuthToken(
            account,                     
            CLIENT_ID,                 
            options,                        
            activity,                        
            new GetAuthTokenCallback(),
            null); 
		}
			
    } 


	/**
	 * Needs a non-null activity. It starts the add-account screen when no account exists; when
	 * accounts exist, it starts nothing.
	 */
	public void get_list_accounts() { 
		
	        // первый аккаунт получаем
	        Account[] accounts = AccountManager.get(activity.getApplicationContext()).                                                                                                      
	               getAccountsByType(ACCOUNT_TYPE);

	        
	        if(accounts == null || accounts.length <= 0) {

	            // нет аккаунтов, создаем аккаунт!
	            Intent i = new Intent(ACTION_ADD_ACCOUNT);
	            activity.startActivityForResult(i, GET_ACCOUNT_CREDS_INTENT);
	        
	        } else {
	        	
	        	// есть аккаунт
	       			Account account = accounts[0];
	        }
	}


	/**
	 * A null context throws, is caught, and no toast is shown.
	 */
	public void Show_toast(String text, int duration) {
		try {
			Context loc_context = context.getApplicationContext();
			Toast toast = Toast.makeText(loc_context, text, duration);
			toast.setGravity(53, 0, 0);
			toast.show();
		} catch (Exception e) {

		}
	}


	/**
	 * Same as get_my_pref, but name_pref_file is passed through without a fallback.
	 */
	public static SharedPreferences get_my_pref333(Context context, String name_pref_file) {
		SharedPreferences preferences = null;

		if (context != null) {
			try {
				preferences = context.getSharedPreferences(name_pref_file, 0);
			} catch (Exception e) {

			}
		}

		return preferences;
	}


	/**
	 * Opens a private preference file, using a fixed name when name_pref_file is null. Returns
	 * null for a null context or when opening fails.
	 */
	public static SharedPreferences get_my_pref(Context context, String name_pref_file) {
		SharedPreferences preferences = null;

		if (context != null) {
			try {
				preferences = context.getSharedPreferences(name_pref_file == null ? "pref_90351113022" : name_pref_file, 0);
			} catch (Exception e) {

			}
		}

		return preferences;
	}

}
