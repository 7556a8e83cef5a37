package com.norneno.realvisor4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Vars;

import java.util.Timer;
import java.util.TimerTask;

public class Activity_sip_client_invoke extends Activity {
	static public Activity_sip_client_invoke it = null;
	static public boolean destroyed_form = false;

    ProgressBar m_progressBar = null;
    ListView myListView = null;

    int last_selected_index = 0;
    EditText edit_sip_addr = null;
    Button my_sip_account = null;
    
    int Max_long_to_call_sec = 30;

    Button id_my_location = null;
    TextView id_select_client = null;
    String hint_edit_sip_addr = "";
    boolean need_check_ip_addr = false;
    boolean old_use_my_phone_as_sip_server = false;

    boolean ok_read_arr = false;
    boolean Yes_RESTORE = true;
    String what_sip_addr_sender = null;
    boolean yes_sip_addr_sender = false;
    int cn_change_IP = 0;
    String my_started_ip = null;
    String my_secondary_ip = null;
    Button minus_contact = null;
    
    public String cur_operation = "";
	int cn_make_call = 0;

    String cn_sip_addrs_KEY = "cn_sip_addrs";// количество контактов
    String base_addrs_KEY = "base_sip_addrs";// базовый ключ имён контактов
    String init_position_sip_addr_KEY = "init_position_sip_addr";//востановить с этой строки при переходе в экран
    
    String base_addrs_sip_KEY = "base_sip_addrs_sip_KEY";// базовый ключ sip-адресов контактов
    String base_addrs_tel_KEY = "base_sip_addrs_tel_KEY";// базовый ключ телефонов контактов

    boolean	call_button_can_do = true;

    String[] addrArr = null;
    String[] addrArr_sip = null;
    String[] addrArr_tel = null;

    String[] show_addrArr = null;//имена контактов в обратном порядке для показа

    AppAdapter aa = null;
    String cur_call = null;
    Button id_make_call = null;
    Button id_voicecall = null;
    
    
 // 0 - звонок по sip на сервер
 // 1 - звонок по GPS на сервер
 // 2 - телефон становится сервером (камера, наушники и микрофон)
    int activity_mode = -1;
    
    private Timer timer_waite = null;
    long starttime = 0;
	int percent_done = 0;
    public final Handler mHandler = new Handler();
    public final Handler mHandler_show = new Handler();

    final Runnable do_show_my_sip_account_proc = new Runnable() {public void run() {do_show_my_sip_account(); }};
    final Runnable show_menu_proc = new Runnable() {public void run() {make_dialog(-1); }};

    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            m_progressBar.setProgress(percent_done);
        }
    };

    final Runnable run__progressBar_proc = new Runnable() {public void run() {run__progressBar(0); }};
    final Runnable stop__progressBar_proc = new Runnable() {public void run() {stop__progressBar(); }};
	
    final Runnable fill_what_sip_addr_sender_IfCan_runn = new Runnable() {public void run() {fill_what_sip_addr_sender_IfCan();} };

    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	      it = this;

		Intent i;
	    
        try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch (Exception e) {};        

        setContentView( MyU.gl(this, "invoke_sip_client_dialog") );
        
	    Start.add_overView_notification_bottom(this, false);
        setFinishOnTouchOutside(true);

		// Intent data selects the mode: invoke_GPS gives 1, invoke_sip_call gives 0,
		// access_w_public_IP gives 2; anything else keeps 0.
		activity_mode = 0;
		{
	    	i = getIntent();
	    	
	    	if (i!=null){
	            String st_data_from_intent=i.getDataString();
	            if (st_data_from_intent!=null) {
	            	if (st_data_from_intent.equalsIgnoreCase("invoke_GPS")) {
	        			activity_mode = 1;
	            	}else
	            	if (st_data_from_intent.equalsIgnoreCase("invoke_sip_call")) {
	        			activity_mode = 0;
	            	}else
	            	if (st_data_from_intent.equalsIgnoreCase("access_w_public_IP")) {
	        			activity_mode = 2;
	            	}
	            }
	            
	            try{
	            	what_sip_addr_sender = i.getStringExtra("what_sip_addr_sender");
	            }catch (Exception e) {};
	            // An empty extra counts as no sender.
	            if (MyU.Str_is_empty( what_sip_addr_sender)){
	            	what_sip_addr_sender=null;
	            }
	            yes_sip_addr_sender = what_sip_addr_sender != null;
	    	}
		}

        try{
	        id_select_client = (TextView)MyU.gv(this, "id_select_client");
	        if (id_select_client!=null) {
	        	id_select_client.setTextColor(Color.BLACK);
	        	id_select_client.setEnabled(check_enabled_for_mission());
	        	id_select_client.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                }
	            });
	        }
        }catch (Exception e) {};
        
        myListView = (ListView)MyU.gv(this, "myListView");
        myListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        // добавляем слушателя выбора в список
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                last_selected_index = position;
                if (last_selected_index>=0){
                    cur_call = get_cur_name_contact(last_selected_index);
                    update_cur_call();
                    refresh_list();//установка на item в ListView
                    fill_make_call();
                    animate_make_call();
                }
            }
          };
          myListView.setOnItemClickListener(itemListener);

          // добавляем слушателя длинного клика в список
          AdapterView.OnItemLongClickListener itemLongListener = new AdapterView.OnItemLongClickListener() {
              public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
            	  when_edit_contact("oper_EDIT_NAME_CONTACT", position);
                  return true;
              }
            };
  		myListView.setOnItemLongClickListener(itemLongListener);

        m_progressBar = (ProgressBar)MyU.gv(this, "ex_progress_bar");
        
        Button add_contact = (Button)MyU.gv(this, "add_contact");
        if (add_contact!=null) {
        	add_contact.setTextColor(Color.BLACK);
        	add_contact.setEnabled(check_enabled_for_mission());
        	add_contact.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	when_add_contact();
                }
            });
        }
        
        Button id_menu = (Button)MyU.gv(this, "id_menu");
        String text = MyU.gs(this, "smenu");
        id_menu.setText(text);
        id_menu.setTextColor(Color.BLACK);
        id_menu.setEnabled(check_enabled_for_mission());
        id_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	invoke_menu();
            }
        });
        
        id_my_location = (Button)MyU.gv(this, "id_my_location");
        if (id_my_location!=null) {
            text = MyU.gs(this, "restart_sip_cmd");
            id_my_location.setTextColor(Color.BLACK);
			if (activity_mode==0) {
	            id_my_location.setText( "");
			}else{
	            id_my_location.setVisibility( View.VISIBLE );
	            id_my_location.setText(text);
			}
        	if (activity_mode==1) {
                MyU.set_enable_gps(id_my_location);
        	}else if (activity_mode==0) {
                id_my_location.setEnabled(false);
        	}else {
                id_my_location.setEnabled(true);
        	}
        	id_my_location.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	if (activity_mode==1) {
                    	invoke_my_location();
                	}else {
                		restart_video_call();
                	}
                }
            });
        }
        
        
        id_make_call = (Button)MyU.gv(this, "id_make_call");
        if (id_make_call!=null) {
        	id_make_call.setTextColor(Color.BLACK);
        	boolean enabled = check_enabled_for_mission();
        	id_make_call.setEnabled(enabled);
        	id_make_call.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (activity_mode!=2) {
                		make_call(activity_mode);
                    }else
                    {
                    	connect_access_w_public_IP_mode();
                    }
                }
            });
        }
        
        id_voicecall = (Button)MyU.gv(this, "id_voicecall");
        if (id_voicecall!=null) {
        	id_voicecall.setTextColor(Color.WHITE);
        	boolean enabled = check_enabled_for_mission();
        	id_voicecall.setEnabled(enabled);
        	id_voicecall.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
    				make_voice_call();
                }
            });
        }
        
        try{
	        my_sip_account = (Button)MyU.gv(this, "my_sip_account");
	        if (my_sip_account!=null) {
	        	set_my_sip_account_as_classic();
	        	
	        	my_sip_account.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
		            	click_my_sip_account();
	                }
	            });
	        }
        }catch (Exception e) {};
        
        stop__progressBar();
        read_addrArr();

        if (activity_mode==2) {
        	if (Start.it!=null){
        		Start.it.old_use_my_phone_as_sip_server = false;
        	}
        	Vars.need_restore_sip_after_vpn = false;
        	show_my_sip_account(false);
        }else {
        	show_my_sip_account(false);
        }
     	make_animation_edit();
        
     	if (yes_sip_addr_sender) {
     		// The delay lets the list read and button setup finish before the sender address
     		// replaces the current call.
     		mHandler.postDelayed(fill_what_sip_addr_sender_IfCan_runn, 500);
     	}
	}

    private void fill_what_sip_addr_sender_IfCan() {
		cur_call = what_sip_addr_sender;
		update_cur_call();
		fill_make_call();
	}

	//там, где происходят какие-то важные действия, в том числе и как client, проверяем, можно ли работать в этом режиме в данный момент
	private boolean check_enabled_for_mission() {
		boolean yes_enabled = true;
		
        // Outside mission 1 the actions are enabled only when a sender address was passed in the
        // intent.
        if (Vars.what_mission!=1) {
    		if (!yes_sip_addr_sender) {
    			yes_enabled = false;
    		}
        }
        
        return yes_enabled;
	}

	public void when_edit_contact(String operation, int position) {
        if (position<0) {
        	position = last_selected_index;
        }
        final String MESS = MyU.gs(this, "when_edit_contact");
        Show_toast( MESS, Gravity.LEFT|Gravity.TOP, Toast.LENGTH_SHORT);

        Vars.selected_position_of_list = position;
		Vars.activity_mode = operation;
		MyU.Call_page(this, AContact.class, Uri.parse(operation), null, null); 
    }

    public void when_add_contact() {
        final String MESS = MyU.gs(this, "create_contact");
        Show_toast( MESS, Gravity.LEFT|Gravity.TOP, Toast.LENGTH_SHORT);

        Vars.activity_mode = "oper_CREATE";
		MyU.Call_page(this, AContact.class, Uri.parse("oper_CREATE"), null, null); 
	}

    //Обработчик нажатия аппаратной кнопки Back
    @Override
    public void onBackPressed() {
        finish();
    }

	private void click_my_sip_account() {
		Call_page_help();
	}

	public void do_select_vpn() {
	       final String MESS = MyU.gs(this, "select_vpn_connection");
    	   Show_toast( MESS, Gravity.LEFT|Gravity.TOP, Toast.LENGTH_SHORT);
    	   
		   Vars.cn_pressed_VPN++;
		   need_check_ip_addr = true;
		   MyU.startVPN(null, this);
	}

    private void connect_access_w_public_IP_mode() {
        // The phone number is the default target; SIP is used only in mode 2.
        String clear_call = get_cur_simka(last_selected_index);
    	try{
	    	{
				String oper = "oper_CREATE_PHONE_NUMBER";
				update_cur_call();
				String tel = get_cur_simka(last_selected_index);
	
				// 0 - sms, 1 - звонок на телефон, 2 - sip
				int invoke_mode_public_ip = Vars.invoke_mode_public_ip;
				switch (invoke_mode_public_ip) {
    		        case 0:
    		        case 1:
    		        	clear_call = tel;
    		        	break;
    		        case 2:
    		            clear_call = get_cur_sip_addr(last_selected_index);
    		            oper = "oper_CREATE_SIP_ADDR";
    		            // Without a working SIP registration, mode 2 falls back to SMS with the
    		            // phone number, and invoke_mode_public_ip is reset so the second switch
    		            // sends SMS.
    		            boolean ok_sip = Start.it.alarmObj.check_registered_ok();
    		            if (!ok_sip){
    		            	clear_call = tel;
    		            	oper = "oper_CREATE_PHONE_NUMBER";
    		            	invoke_mode_public_ip = 0;
    		            }
    		            break;
    		        default:
    		        	break;
				}
				
				boolean yes_legal_addr = check_can_make_call(clear_call, oper);
				if (yes_legal_addr) {
	    			{
	    				refresh_list();

	    				MyU.Call_page(Start.it, Activity_waite_translation_dialog.class, null, null, null);

	    				switch (invoke_mode_public_ip) {
    		                case 0:
    			                Start.it.alarmObj.send_sms_to_remote_server_to_invoke_translation(clear_call);
    		                	break;
    		                case 1:
    		                	Start.it.alarmObj.make_a_call(clear_call);
    		                	break;
    		                case 2:
    		                	int yes_diagnostics = 1;
    					    	Start.it.alarmObj.send_sip_to_remote_server_to_invoke_translation(Vars.id_server_my_phone_as_server, yes_diagnostics, clear_call);
    		                	break;
    		                default:
    		                	break;
	    				}
	    
	    			}
				}
	    	}
    	}catch (Exception e) {};
        
	}

	private String get_title_make_call() {
        String main_title = MyU.gs(this, "call_sip_title3");
        hint_edit_sip_addr = MyU.gs(this, "sip_addr");
    	String tit = MyU.gs(this, "make_call");
    	String st_select_sip_client = MyU.gs(this, "select_sip_client");

    	if (activity_mode==1) {
    		tit = MyU.gs(this, "GPS_call");
        	main_title = MyU.gs(this, "title_GPS");
            hint_edit_sip_addr = MyU.gs(this, "sip_addr_GPS");
            st_select_sip_client = MyU.gs(this, "select_sip_client_GPS");
            if (id_my_location!=null) {
	            String stroka = MyU.gs(this, "my_location");
                id_my_location.setText( stroka );
            }
    	}else if (activity_mode==2){
    		tit = MyU.gs(this, "access_w_public_IP");
        	main_title = MyU.gs(this, "title_access_w_public_IP");
            hint_edit_sip_addr = MyU.gs(this, "hint_access_w_public_IP");
            st_select_sip_client = MyU.gs(this, "can_connect_to_another_IP");
    	}
        setTitle(main_title);
        
        if (edit_sip_addr!=null) {
        	edit_sip_addr.setHint(hint_edit_sip_addr);
        }

        if (id_select_client!=null) {
        	id_select_client.setText( st_select_sip_client );
        }
        
		tit = what_sender(tit);
        
        return tit;
	}

	private String what_sender(String src) {
		String res = src; 
        String skobka1="«";
        String skobka2="»";
		if (cur_call!=null){
	        // The contact name is cut to at most 9 characters inside «» so the button title stays
	        // short.
	        final int max_len = 9;
	        String prefix = " ";
	        res = res + prefix + MyU.str_cut(cur_call, skobka1, skobka2, "..", max_len);
		}
		return res;
	}

	public void show_my_sip_account(boolean force) {
		if (force) {
	    	String out_sip = Vars.internet_IP_OF_SERVER;
        	if (my_sip_account!=null){
		        my_sip_account.setText( out_sip);
        	}
		    stop__progressBar();
		}
    	Vars.ERROR_public_IP = 0;
	    setcontrols(null, true);
	    do_show_my_sip_account();
	}
	
	public void do_show_my_sip_account() {
			// 0 - всё в порядке, 1 - нет регистрации или ошибка IP, 2 - IP не публичный
			int bad_registered = 0;
	        try{
	        	if (Start.it!=null){
	        		String out_sip;
			        if (activity_mode!=2) {
						out_sip = Start.it.get_stroka_my_sip();
				    	boolean ok_reg = Start.it.alarmObj.check_registered_ok();
				    	if (!ok_reg) {
				    		bad_registered = 1;
				    	}
			        }else {
			    		out_sip = Start.it.get_cur_internet_IP_addr();
			    		
			    		// The first address received before any VPN press is kept as the started
			    		// IP; addresses received after a press are kept as the secondary IP.
			    		boolean can_started_ip = (Vars.cn_pressed_VPN==0) && (Vars.ERROR_public_IP != Vars.ERROR_public_IP_no_any_addr);
			    		if (can_started_ip) {
			    			my_started_ip = Vars.internet_IP_OF_SERVER;
			    		}
			    		boolean can_SECONDARY_ip = (Vars.cn_pressed_VPN > 0) && (Vars.ERROR_public_IP != Vars.ERROR_public_IP_no_any_addr);
			    		if (can_SECONDARY_ip) {
			    			my_secondary_ip = Vars.internet_IP_OF_SERVER;
			    		}

			    		boolean show_message_internet_changed = Vars.ERROR_public_IP != Vars.ERROR_public_IP_no_any_addr;
			    		if (show_message_internet_changed) {
					    	when_WAS_change_IP(!Yes_RESTORE);
			    		}

				    	if (Vars.ERROR_public_IP != 0) {
			        		bad_registered = 1;
					    }
				    	// While no address is known, the button shows the "getting IP" text and
				    	// the progress bar keeps running.
				    	if (Vars.ERROR_public_IP == Vars.ERROR_public_IP_no_any_addr) {
				    		out_sip = when_run_getting_IP(false);
				    	}
				    	
				    	if (Vars.ERROR_public_IP == Vars.ERROR_public_IP_is_private) {
					    	MyU.gs(this, "when_smart_has_no_public_ip");
				        	bad_registered = 2;
					    }
				    	
					    run__progressBar(0);
					    
				    	if (Vars.ERROR_public_IP != Vars.ERROR_public_IP_no_any_addr){
				    		stop__progressBar();
				    	}
			        }
			        
	            	if (my_sip_account!=null){
			        	my_sip_account.setText( out_sip );
			        	
			        	if (bad_registered==1) {
		            		my_sip_account.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_lblue")));
		            		my_sip_account.setTextColor(Color.BLACK);
		            	}else if (bad_registered==2) {
		            		my_sip_account.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_lblue")));
		            		my_sip_account.setTextColor(Color.BLACK);
		            	}else if (bad_registered==0) {
		            		my_sip_account.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_yellow")));
		            		my_sip_account.setTextColor(Color.BLACK);
		            	}
	            	}
	        	
				    // A non-public server IP overrides the colour picked above and shows a red
				    // button with a larger font.
				    if (MyU.check_non_public_ip( Vars.internet_IP_OF_SERVER )) {
				    	my_sip_account.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_red")));
				    	my_sip_account.setTextColor(Color.WHITE);
				    	int fontsize = 14;
				       	my_sip_account.setTextSize( TypedValue.COMPLEX_UNIT_SP, fontsize);
				    }else {
		        		set_my_sip_account_as_classic();
		    		}
	        	}
	        }catch (Exception e) {};
	        
	    	setcontrols(null, false);
	}
	
	private void set_my_sip_account_as_classic() {
		try{
			if (my_sip_account!=null){
			    int fontsize = 13;
			   	my_sip_account.setTextSize( TypedValue.COMPLEX_UNIT_SP, fontsize);
				my_sip_account.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_lblue")));
				my_sip_account.setTextColor(Color.BLACK);
			}
		}catch (Exception e) {};
    }
	
	private String when_run_getting_IP(boolean show) {
		final String out_sip = MyU.gs(this, "run_getting_IP");
		
		if (show && my_sip_account!=null){
			my_sip_account.setText( out_sip );
		}
		
		return out_sip;
	}
	
    //row_index - индекс строки на экране; code: 0 - имя контакта, 1 - sip-адрес, 2 - телефон
    public String get_cur_call_from_show_index(int row_index, int code) {
    	// A negative row means "use the current selection"; the clamps that follow keep the row
    	// within 0..len-1, so a stale saved position still resolves to some contact.
    	if (row_index<0) row_index = last_selected_index;
    	
		String res = null;
		int len = get_len_Arr();

		if (row_index<0) row_index = 0;
		if (row_index>=len) row_index = len - 1;
		
    	// With no contacts every lookup returns null, and callers treat that as "no contact yet".
    	if (len==0) {
    		res = null;
    	}else{
	    	try{ 
				// Contacts are stored oldest first but the list shows them newest first, so screen
				// row r maps to storage index len - r - 1; with 5 contacts, row 0 is addrArr[4]
				// and row 4 is addrArr[0].
				int ind2 = (len - row_index - 1);
	    		if (ind2>=0){
    				// Code 1 reads the SIP address, code 2 the phone number, and any other value
    				// the contact name.
    				if (code==1){
    					res = addrArr_sip[ ind2 ];
	    			}else if (code==2){
    					res = addrArr_tel[ ind2 ];
	    			}else{
	    				res = addrArr[ ind2 ];	
	    			}
	    		}
	    	}catch (Exception e) {};
    	}
    	
    	return res;
    }

	private void fill_make_call() {
		String title = get_title_make_call();
        
       	id_make_call.setText( title );
	}

	private void animate_make_call() {
		Animation vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));
		
		String real_phone = get_cur_simka(last_selected_index);
		String sip_call = get_cur_sip_addr(last_selected_index);
		
    	if ((id_voicecall!=null)&&(!MyU.Str_is_empty(sip_call))) {
       		id_voicecall.startAnimation(vanish);
    	}
		
    	if ((id_make_call!=null)&&(!MyU.Str_is_empty(sip_call))) {
       		id_make_call.startAnimation(vanish);
    	}
	}

	private void read_addrArr() {
		final SharedPreferences myprefs = MyU.get_my_pref( getApplicationContext(), null);
		int i; int k = 0;
        
		String[] addrArr2 = null;
		String[] addrArr2_sip = null;
		String[] addrArr2_tel = null;
        
		try{
	        // The stored count sets the size of the temporary arrays; k counts only the kept
	        // entries, so the final arrays can be shorter.
	        int cn_sip_addrs = myprefs.getInt(cn_sip_addrs_KEY, 0);
        
	        addrArr2 = new String[cn_sip_addrs];
	        
	        addrArr2_sip = new String[cn_sip_addrs];
	        addrArr2_tel = new String[cn_sip_addrs];
	        
			// Entries whose name is empty, or that have neither a SIP address nor a phone, are
			// dropped, and the rest are packed together so the arrays hold no gaps.
			for (i = 0; i<addrArr2.length;i++){ String s = Vars.myprefs.getString(base_addrs_KEY+i, "");
		        if (!MyU.Str_is_empty(s)) {
			        String s_sip = Vars.myprefs.getString(base_addrs_sip_KEY+i, null);
			        String s_tel = Vars.myprefs.getString(base_addrs_tel_KEY+i, null);
			        boolean exists_sip_data = (!MyU.Str_is_empty(s_sip))||(!MyU.Str_is_empty(s_tel));
	        		if (exists_sip_data) {
						addrArr2[k] = s;
						addrArr2_sip[k] = s_sip;
						addrArr2_tel[k] = s_tel;
						k++;
		        	}
		        }
			}
	        addrArr = new String[k];
	        addrArr_sip = new String[k];
	        addrArr_tel = new String[k];
	        for (i = 0; i<k;i++){
	        	addrArr[i] = addrArr2[i];
	        	addrArr_sip[i] = addrArr2_sip[i];
	        	addrArr_tel[i] = addrArr2_tel[i];
	        }
        
			// Saving is allowed only after a successful read, so a failed read can never overwrite
			// the stored contacts with an empty list.
			ok_read_arr = true;
		}catch (Exception e) {};

        // The saved position is a screen row and is checked against the new length before use.
        int init_position = myprefs.getInt(init_position_sip_addr_KEY, 0);
        last_selected_index = init_position; 
        check_legal_last_selected_index(last_selected_index);
        
        cur_call = get_cur_name_contact(last_selected_index);
        {
	        update_cur_call();
        }
		refresh_list();
	}

	private void check_legal_last_selected_index(int my_last_selected_index) { 
        int cn_sip_addrs = get_len_Arr();
        
        // -1 means "check the current selection" and -2 means "select the last stored index"; any
        // index outside 0..count-1 resets the selection to 0, including -2 when the list is empty.
        if (my_last_selected_index == -1){
        	my_last_selected_index = last_selected_index;
        }else if (my_last_selected_index == -2){
        	last_selected_index = cn_sip_addrs - 1;
        }
        
        if ((my_last_selected_index < cn_sip_addrs)&&(my_last_selected_index >= 0)) {
        }else {
        	last_selected_index = 0;
        }
	}

	private void save_addrArr() {
		try{
			// The count is written first and then one key set per index; stale keys above the new
			// count stay in storage but are never read back, because reading stops at the count.
			if (ok_read_arr==false) return ;

	        final SharedPreferences myprefs = MyU.get_my_pref( getApplicationContext(), null);
	        int i;
	        
			int cn_sip_addrs = get_len_Arr();
	        MyU.Save_int_preferences( myprefs, cn_sip_addrs_KEY, cn_sip_addrs);
	        for (i = 0; i<addrArr.length; i++) {
	        	String s = addrArr[i];
                MyU.Save_preferences(myprefs, base_addrs_KEY+i, s);
	        	
	        	String s_sip = addrArr_sip[i];
                MyU.Save_preferences(myprefs, base_addrs_sip_KEY+i, s_sip);
	        	
	        	String s_tel = addrArr_tel[i];
                MyU.Save_preferences(myprefs, base_addrs_tel_KEY+i, s_tel);
	        }
	        
	        MyU.Save_int_preferences( myprefs, init_position_sip_addr_KEY, last_selected_index);
		}catch (Exception e) {};
	}

	//при выходе записываем текущую позицию
	private void save_addrArr_index() {
		try{
			if (ok_read_arr==false) return ;
	        final SharedPreferences myprefs = MyU.get_my_pref( getApplicationContext(), null);
	        MyU.Save_int_preferences( myprefs, init_position_sip_addr_KEY, last_selected_index);
		}catch (Exception e) {};
	}

	private void make_animation_edit() {
		try{
			Animation an = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));
	    	if (id_make_call!=null) id_make_call.startAnimation(an);
    	}catch (Exception e) {};
	}

	private void process_new_sip_addr(String new_sip_addr) {
		refresh_list();
		
		setcontrols(null, true);
        
        if (activity_mode!=2) {
    		show_my_sip_account(false);
        }
	}
	
	private void refresh_list() {
   		try{
   			System.gc();
   			
   			int cn_sip_addrs = get_len_Arr();
   			show_addrArr = new String[cn_sip_addrs];
   			
   			for (int i = 0; i<cn_sip_addrs;i++){
   				// This reversal has to match the index mapping in get_cur_call_from_show_index, or
   				// a tap on a row would act on a different contact than the one shown.
   				int ind2=cn_sip_addrs - i - 1;
   				show_addrArr[i] = addrArr[ ind2 ];
   			}

   			aa = new AppAdapter( show_addrArr );
   			myListView.setAdapter( aa);
   		}catch (Exception e) {};
   		
        	setcontrols(null, false);
        	
	        if (activity_mode!=2) {
	    		show_my_sip_account(false);
	        }
	}

	private void delete_all_calls() {
		 // Only the names array is cleared; the list length comes from addrArr, so the contacts
		 // vanish from the screen, but nothing is saved here.
		 addrArr = new String[0];
		 cur_call = null;
		 update_cur_call();
		 
        refresh_list();
  	}
    
	public void setcontrols(String show_text, boolean yes_sip_addr) {
	try{
		boolean enabled = true;
		
        // In public-IP mode the call buttons need an internet connection; in the other modes they
        // need a SIP registration, and in every mode the mission check must pass.
        if (activity_mode==2) {
	        enabled = enabled && (Vars.ERROR_public_IP != Vars.ERROR_public_IP_no_internet);
        }else {
        	enabled = enabled && Start.it.alarmObj.check_registered_ok();
        }
        
        if  (show_text!=null) {
        	my_sip_account.setText(show_text);
        	if (yes_sip_addr) {
            	set_my_sip_account_as_classic();
        	}
        }
        	
        id_make_call.setEnabled(enabled&&check_enabled_for_mission());
        id_voicecall.setEnabled(enabled&&check_enabled_for_mission());
        		
        if (edit_sip_addr!=null) {
        	edit_sip_addr.setText( cur_call );
        }
	}catch (Exception e) {};        
	}

	private int get_len_Arr() {
		return (addrArr==null)?0:addrArr.length;
	}

	private int check_position(String new_sip_addr) {
		if (addrArr==null) {
			return -1; 
		}
		
		{
			for (int i = 0; i<addrArr.length; i++){
				String s = addrArr[i];
				if (new_sip_addr.equalsIgnoreCase(s)) {
					return i;
				}
			}
		}
		
		return -1;
	}
	
	private void Call_page_help() {
        String filename = MyU.gs(this, "help_sip_client_file");
    	if (activity_mode==2) {
        	filename = MyU.gs(this, "client_w_public_ip_help_file");
    	}else
    	if (activity_mode==1) {
        	filename = MyU.gs(this, "help_gps_file");
    	}
		MyU.call_help(this, filename);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		getMenuInflater().inflate( MyU.gmenu( this, "activity_sip_client_invoke"), menu);
		return true;
	}

	public void invoke_menu() {
		try {
			update_cur_call();
			final Dialog dialog = new Dialog(this);

	        if (activity_mode==2) {
	    		dialog.setContentView(MyU.gl(this, "menu_server_as_client_dialog"));
	        }else {
	    		dialog.setContentView(MyU.gl(this, "menu_sip_dialog"));
	        }
    		
        	String title = MyU.gs(this, "smenu");
			dialog.setTitle(title);
			
	        dialog.setCancelable(true);
	        
	        // Menu actions that need a target are enabled only when there are contacts or a sender
	        // address.
	        boolean enabled = ((get_len_Arr()) > 0) || yes_sip_addr_sender;
			
	        Button remote_command = (Button)MyU.gv(dialog, this, "remote_command");
	        if (remote_command!=null) {
	        	remote_command.setTextColor(Color.WHITE);
	        	remote_command.setEnabled(enabled);
	        	remote_command.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                	menu_remote_command();
	                	dialog.cancel();
	                }
	            });
	        }

	        Button edit_button2 = (Button)MyU.gv(dialog, this, "id_edit_contact2");
	        if (edit_button2!=null) {
	        	edit_button2.setTextColor(Color.BLACK);
	        	edit_button2.setEnabled(enabled);
	        	edit_button2.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                	when_edit_contact("oper_EDIT_NAME_CONTACT", -1);
	                	dialog.cancel();
	                }
	            });
	        }
	        
	        Button add_button = (Button)MyU.gv(dialog, this, "id_add_contact2");
	        if (add_button!=null) {
	        	add_button.setTextColor(Color.BLACK);
	        	add_button.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                	when_add_contact();
	                	dialog.cancel();
	                }
	            });
	        }

	        Button id_setttings = (Button)MyU.gv(dialog, this, "id_setttings");
	        if (id_setttings!=null) {
	        	id_setttings.setTextColor(Color.BLACK);
	        	id_setttings.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
						MyU.Call_page(Activity_sip_client_invoke.this, Pref_clients_w_public_ip.class, null, null, null); 
	                	dialog.cancel();
	                }
	            });
	        }
		    
	        Button id_restart_gadget = (Button)MyU.gv(dialog, this, "id_restart_gadget");
	        if (id_restart_gadget!=null) {
	        	id_restart_gadget.setVisibility( View.INVISIBLE );
		        id_restart_gadget.setTextColor(Color.BLACK);
		        id_restart_gadget.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	when_restart_gadget();
	                	dialog.cancel();
			        }
			    });
	        }

	        Button id_remote_control = (Button)MyU.gv(dialog, this, "id_remote_control");
	        if (id_remote_control!=null) {
	        	id_remote_control.setTextColor(Color.BLACK);
	        	id_remote_control.setEnabled(enabled);
	        	id_remote_control.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                	remote_control();
	                	dialog.cancel();
	                }
	            });
	        }

	        boolean gps_enabled = Vars.exists_read_phone_permission_in_manifest;
	        Button id_my_location = (Button)MyU.gv(dialog, this, "id_my_location");
	        if (id_my_location!=null) {
	        	id_my_location.setTextColor(Color.BLACK);
	        	id_my_location.setEnabled( gps_enabled );
	        	MyU.set_enable_gps(id_my_location);
	        	
	        	id_my_location.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                	invoke_my_location();
	                	dialog.cancel();
	                }
	            });
	        }
	        
	        Button id_GPS = (Button)MyU.gv(dialog, this, "id_GPS");
	        if (id_GPS!=null) {

	        	String tit = MyU.gs(this, "gadget_location2");
	        	if (activity_mode==1) {
	        	    tit = MyU.gs(this, "make_call");
	        	}
		        id_GPS.setText( tit );

		        id_GPS.setTextColor(Color.BLACK);
		        id_GPS.setEnabled(enabled&&gps_enabled);
		        if (activity_mode!=1) {
		        	MyU.set_enable_gps(id_GPS);
		        }
		        id_GPS.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	if (activity_mode==1) {
		            		make_call(0);
		            	}else {
		            		make_call(1);
		            	}
		            	dialog.cancel();
		            }
		        });
	        }
		    
	        Button help_button = (Button)MyU.gv(dialog, this, "id_help");
	        if (help_button!=null) {
	        	help_button.setTextColor(Color.BLACK);
	        	help_button.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                	Call_page_help();
	                	dialog.cancel();
	                }
	            });
	        }
			
		    Button cancel_button = (Button)MyU.gv(dialog, this, "id_cancel");
		    cancel_button.setTextColor(Color.BLACK);
	        cancel_button.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                dialog.cancel();
	            }
	        });
			dialog.show();
			
			if (!enabled) {
				final String MESS = hint_edit_sip_addr;
		        Show_toast( MESS, Gravity.LEFT|Gravity.TOP, Toast.LENGTH_SHORT);
			}
		}catch (Exception e) {};
	}

	public static void invoke_my_location() {
    	String remote_sip_addr_ID_USER = null;
    	Start.it.alarmObj.invoke_my_location(remote_sip_addr_ID_USER, null);
	}

	/**
	 * An empty string becomes null, so update_cur_call keeps the previous cur_call.
	 */
	private String check_legal_call(String src_call) {
		String res = src_call;
		if (MyU.Str_is_empty(src_call)){
			res = null;
		}
		return res;
	}

	
	private String check_legal_call__dummy(String src_call) {
		String res = src_call;
		if (MyU.Str_is_empty(src_call)){
			res = null;
		}else
		if (activity_mode!=2)
		{
			try{
		    	String 	sub="sip";
		    	String	sub_addr="@";

				int pos1 = src_call.indexOf(sub); boolean ok_legal = pos1 != -1;
				if (!ok_legal)
				{
					res = res+"@sip2sip.info";
				}else {
					int pos2 = src_call.indexOf(sub_addr);
					if (pos2 == -1) {
						res = new StringBuilder(src_call).insert(pos1, sub_addr).toString();
					}
				}
			}catch (Exception e) {};
		}
		return res;
	}

	private void update_cur_call() {
		String new_call = check_legal_call(cur_call);
		if (new_call!=null){
			cur_call = new_call;
		}

		// The remote phone and SIP address are taken from the selected row, not from cur_call, so
		// they follow the list even when a sender address was given.
		Vars.cur_remote_client_wo_public_ip = get_cur_simka(last_selected_index);
		Vars.cur_sip_call = get_cur_sip_addr(last_selected_index);
	}

	private void make_voice_call() {
		menu_remote_command();
	}
	
	private void make_voice_call2222() {
		String new_call =  get_cur_simka(last_selected_index);

		int len = get_len_Arr();
		if (len==0) {
            Start.submit(this, "oper_CREATE", null, null, null, null, null);
		}else if (MyU.Str_is_empty( new_call )) {
            Start.submit(this, "oper_CREATE_PHONE_NUMBER", null, null, null, null, null);
		}else { 
	        final String MESS = MyU.gs(this, "make_voice_call");
	        Show_toast( MESS, Gravity.LEFT|Gravity.TOP, Toast.LENGTH_LONG);
			Start.it.alarmObj.make_a_call(new_call);
		}
	}

	private boolean check_can_make_call(String src_addr, String oper) {
		boolean res = true;
        
		int len = get_len_Arr();
		if (len==0) {
            Start.submit(this, "oper_CREATE", null, null, null, null, null);
            res = false;
		}else if (MyU.Str_is_empty( src_addr )) {
            Start.submit(this, "oper_CREATE_SIP_ADDR", null, null, null, null, null);
            res = false;
		}
		
		return res;
	}

	private void make_call(int activitymode) {
		// While a call is in progress the call button acts as hang-up; on_change_call_button keeps
		// this flag in step with the progress bar.
		if (!call_button_can_do) {
			terminate_call();
		}else {
			String sip_addr = Vars.cur_sip_call;
			// With no contacts, or with no SIP address, this opens the create flow and refuses the
			// call.
			boolean yes_legal_addr = check_can_make_call(sip_addr, "oper_CREATE_SIP_ADDR");
			if (yes_legal_addr) {
				try{
					update_cur_call();
					
	        refresh_list();

	        int yes_diagnostics = 1;
	        // A count above zero makes onDestroy hang up when the screen closes.
	        cn_make_call++;

	        // Mode 0 sends a SIP request to the remote side; any other mode sends a GPS start
	        // request.
	        if (activitymode==0) {
	        	sip_addr = Vars.cur_sip_call;
	        	if (!MyU.Str_is_empty( sip_addr ))
	        	{
	        		Start.it.alarmObj.send_sip_info_text(sip_addr);
					
	        		Start.it.alarmObj.reset_check_online_sip_addr();
					
					AlarmClassUtils.sendzapros_to_Register_ReceiverService(this, 85, 
			        		2, yes_diagnostics, 
	        				0, 0, 0, sip_addr, "", "");
	        	}
	        }else{
	        	make_GPS_zapros();
	        }
	        
	        do_run__progressBar_proc();
				}catch (Exception e) {};
			}
		}
	}

	private void make_GPS_zapros() {
		String sip_addr = Vars.cur_sip_call;
		if (!MyU.Str_is_empty( sip_addr ))
		{
			int yes_diagnostics = 1;
			Start.it.alarmObj.do_send_sip_text("START_GPS", yes_diagnostics, sip_addr);
			Start.it.alarmObj.reset_check_online_sip_addr();
			
	        final String MESS = MyU.gs(this, "start_gps_tracker");
	        Show_toast( MESS, Gravity.LEFT|Gravity.TOP, Toast.LENGTH_LONG);
	        
	        do_run__progressBar_proc();
	    }
	}

	private void terminate_call() { 
        int yes_diagnostics = 1;
		Start.it.alarmObj.do_HangUp(activity_mode, yes_diagnostics);

        stop__progressBar();
	}
	
	private void check_add_to_addrsArr(String new_sip_addr) {
	}
	
	private void run__progressBar(int forced) {
        if (m_progressBar!=null) {
            m_progressBar.setProgress(0);
    		m_progressBar.setVisibility( View.VISIBLE );
    		id_select_client.setVisibility( View.INVISIBLE );
    		
            // When not forced in public-IP mode, the bar is hidden again once an address is known;
            // onResume forces it (1) while the IP is being fetched.
            if (forced==0) //если не форсированно
            if (activity_mode==2) {
    			boolean hieden_text = Vars.ERROR_public_IP != Vars.ERROR_public_IP_no_any_addr;
    			if (hieden_text) {
    				m_progressBar.setVisibility( View.INVISIBLE );
    				id_select_client.setVisibility( View.VISIBLE );
    			}
	        }
        }
        
        start_stop_timer(true);
        on_change_call_button(false);
	}

    public void stop__progressBar() {
    	start_stop_timer(false);
    	
        if (m_progressBar!=null) {
            m_progressBar.setProgress(100);
    		m_progressBar.setVisibility( View.INVISIBLE );
    		id_select_client.setVisibility( View.VISIBLE );
        }
        on_change_call_button(true);
	}

    private void start_stop_timer(boolean yes_start) {
    	try {
		    if (yes_start) {
		    	starttime = System.currentTimeMillis();
		    	// Each start creates a new Timer; the stop branch cancels only the one held in
		    	// timer_waite.
		    	timer_waite = new Timer();
		    	timer_waite.scheduleAtFixedRate(new TimerTask() {
			        @Override
			        public void run() {
			            long cur_tick = System.currentTimeMillis();
			            // Progress runs from 0 to 100 over Max_long_to_call_sec; with 30 s it is
			            // 50% after 15000 ms, and once it passes 98 it restarts from 0, so the bar
			            // loops until stopped.
			            long millis = cur_tick - starttime;
			            int waite_time_ms = Max_long_to_call_sec * 1000;
			            percent_done = (int)(100*millis/waite_time_ms);
			            if (percent_done>98) {
			            	percent_done = 0;
			            	starttime = cur_tick;
			            }
			            // The TimerTask runs on a timer thread, so the progress bar is updated
			            // through the main-thread handler.
			            mHandler.post(mUpdateResults);
			        }
			    }, 0, 400);
		    }else{
			    if (timer_waite !=null) {
			    	timer_waite.cancel(); timer_waite = null;
			    }
		    }
    	}catch (Exception e) {};
    }

    
	@Override
	public void onPause() {
		super.onPause();
		
		stop__progressBar();
	}
	     
	@Override
	public void onResume() {
		super.onResume();
        
        stop__progressBar();
        
        	// After the VPN screen returns, the service is restarted and the IP is marked unknown,
        	// so the address is fetched again with a forced progress bar.
        	if (activity_mode==2 && need_check_ip_addr) {
        		need_check_ip_addr=false;
        		
        		//перезапустить service и посмотреть, что будет с IP
        		Start.it.alarmObj.when_started_server_as_client();
        		Vars.ERROR_public_IP = Vars.ERROR_public_IP_no_any_addr;
	        	run__progressBar(1);
	        	when_run_getting_IP(true);
        	}
        	
        	if (!check_enabled_for_mission()) {
    	        final String MESS = MyU.gs(this, "funs_enabled_for_client_mission");
    	        Show_toast( MESS, Gravity.LEFT|Gravity.TOP, Toast.LENGTH_LONG);
        	}
	}
	
	//меняет вид кнопки вызова: позвонить или завершить звонок
	private void on_change_call_button(boolean call_button_can_do) {
		try {
			this.call_button_can_do = call_button_can_do;
			
			String title = get_title_make_call();

			// Outside public-IP mode, a call in progress turns the button red with the end-call
			// text.
			if (((activity_mode!=2)&&!call_button_can_do)){
				title = MyU.gs(this, "end_video_call");
				title = what_sender(title);
    			id_make_call.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_red")));
    			id_make_call.setTextColor(Color.WHITE);
			}else {
    			id_make_call.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_pink")));
    			id_make_call.setTextColor(Color.BLACK);
				
				if (activity_mode==2) {
	    			id_make_call.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_blue")));
	    			id_make_call.setTextColor(Color.WHITE);
				}
			}
			
	       	id_make_call.setText( title );
	   	   	
		}catch (Exception e) {};
	}

	
	private void do_stop__progressBar_proc() {
		// Removing any pending post first means a burst of requests still runs only one stop.
		mHandler.removeCallbacks(stop__progressBar_proc);	        
		mHandler.post(stop__progressBar_proc);
	}

	private void do_run__progressBar_proc() {
		// Same dedup for starting the progress bar.
		mHandler.removeCallbacks(run__progressBar_proc);	        
		mHandler.post(run__progressBar_proc);
	}

	public void need_abort_call() {
		do_stop__progressBar_proc();
        final String MESS = MyU.gs(this, "need_recall");
        Show_toast( MESS, Gravity.LEFT|Gravity.TOP, Toast.LENGTH_SHORT);
	}

	public void send_mess_invoke_form(int mcode_message, String avSession) {
		try {
			Uri.parse(avSession);
		}catch (Exception e) {};
		
		switch (mcode_message) {
			case 1://"RESPONSE_SIP_OUT_OF_NET"
				try{
					do_stop__progressBar_proc();

		        	final String MESS = MyU.gs(this, "RESPONSE_SIP_OUT_OF_NET");
			        Show_toast( MESS, Gravity.LEFT|Gravity.TOP, Toast.LENGTH_SHORT);
				}catch (Exception e) {};
				break;
			case 2:
				try{
					do_stop__progressBar_proc();
					
        			AlarmClassUtils.finish_Activity_sip_client();
				}catch (Exception e) {};
				break;
			case 3:
				try{
					do_stop__progressBar_proc();
					MyU.vibrate(this, 1000);
					MyU.call_activity(this, Activity_sip_client.class, avSession, "send_client_invoke_form", true);
	        	}catch (Exception e) {};
	        	break;
			case 77:
				try{
					do_run__progressBar_proc();
				}catch (Exception e) {};
				break;
		}
	}

	private void set_enabled_make_Call_button(boolean yes_enabled) {
	}

	public void Show_toast(CharSequence text, int gravity, int duration) {
		try{
		    Context context = getApplicationContext();
		    Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
		    toast.setGravity(gravity, 0, 0);
	        toast.show();
		}catch (Exception e) {};
	}

	public void Show_toast(CharSequence text) {
		try{
	        Context context = getApplicationContext();
	        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
	        int gravity = Gravity.RIGHT|Gravity.TOP;
	        
	        toast.setGravity(gravity, 0, 0);
	        toast.show();
	    }catch (Exception e) {};
	}

	@Override
	public void onDestroy() {
		// Only the position is saved on exit; the contacts are saved as they change.
		save_addrArr_index();

		start_stop_timer(false);
		
		if (Start.it!=null && activity_mode!=2) {
			if (cn_make_call>0) {
		        Start.it.alarmObj.do_HangUp(activity_mode, 0);
			}
		}
		{
			when_WAS_change_IP( Yes_RESTORE );
		}
		
		// Clear the static reference only if it still points to this instance, so a newer instance
		// is not lost.
		if (this==it) it = null;
		
		Activity_sip_client_invoke.destroyed_form = true;

		if (yes_sip_addr_sender) {
			if (Start.it!=null) {
				Start.it.when_finish_yes_sip_addr_sender();
			}
		}
		
		super.onDestroy();
	}

	private void when_WAS_change_IP(boolean yes_RESTORE) {
	}
 
	private void when_restart_gadget() {
        boolean ok = Start.it.alarmObj.send_sms_command(this, "U");

        if (ok) {
        	final String MESS = MyU.gs(this, "id_restart_gadget")+"..";
	        Show_toast( MESS, Gravity.LEFT|Gravity.TOP, Toast.LENGTH_SHORT);
        }
	}

	private void menu_remote_command() {
		Class<Dialog_sd_card_Activity> activity_class = Dialog_sd_card_Activity.class;
		String who_sender = MyU.gs(this, "remote_command");
		MyU.call_activity(this, activity_class, null, who_sender, false);
	}

	// диалог удаления контактов
    public void make_dialog(final int long_selected_index) {
    	try{
	    	// -1 means delete all; any other index targets one row.
	    	final boolean use_item_menu = long_selected_index!=-1;
	
	         final Dialog dialog = new Dialog(this);
	         
	         dialog.setContentView(MyU.gl(this, "delete_alert_dialog"));
	         
	     	String title = MyU.gs(this, "del_sip_calls");
	         TextView header = (TextView)MyU.gv(dialog, this, "id_title");
	     	String title_header = MyU.gs(this, "id_you_can_delete_sip_contacts");
	     	if (activity_mode==2) {
	    		title  = MyU.gs(this, "del_client_list");
		    	title_header = MyU.gs(this, "id_you_can_delete_client_list");
	     	}
	     	if (use_item_menu){
		    	String selected_call = get_cur_name_contact(long_selected_index);
	    		title  = MyU.gs(this, "del_contact");
		    	title_header = MyU.gs(this, "del_contact2")+"  "+selected_call;
	     	}
	     	dialog.setTitle(title);
	     	
	    	header.setText(title_header);
	    	header.setTextColor(Color.BLACK);
	         
	        Button positive = (Button)MyU.gv(dialog, this, "id_positive2");
	        positive.setTextColor(Color.WHITE);
	        Button negative2 = (Button)MyU.gv(dialog, this, "id_negative2");
	        negative2.setTextColor(Color.BLACK);
	        
	    	positive.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	if (use_item_menu){
	            		// This branch only moves the selection to the last index and saves; it
	            		// does not remove the entry, while delete_one_call is the path that
	            		// removes by name.
	            		check_legal_last_selected_index(-2);
	        			setcontrols(null, false);
	    			    save_addrArr();
	            	}else {
	       			    delete_all_calls();
	            	}

	            	dialog.cancel();
	            }
	        });
	        negative2.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                dialog.cancel();
	            }
	        });

			dialog.setCancelable(true);
	        dialog.show();
		}catch (Exception e) {};
    }

    public void invoke_menu_for_list(int long_selected_index) {
    	make_dialog(long_selected_index < 0? last_selected_index : long_selected_index);
	}

	public void delete_last_call(String target_contact_name) {
		delete_one_call(target_contact_name);
	}

	private void delete_one_call(String target_contact_name) {
		// check_position returns a storage index, not a screen row; the delete works on the stored
		// order directly and does not reverse it.
		int row_index = check_position(target_contact_name);//позиция в addrArr, а не на экране
		if (row_index!=-1){
 	        int cn_sip_addrs = get_len_Arr();
 	        int ind = row_index;
 	    	// The copy shrinks all three parallel arrays by one and skips the same index in each,
 	    	// so name, SIP address and phone stay aligned.
 	    	if ((ind>=0)&&(ind<cn_sip_addrs)){
				{
			        String[] addrArr2 = new String[cn_sip_addrs - 1];
			        String[] addrArr2_sip = new String[cn_sip_addrs - 1];
			        String[] addrArr2_tel = new String[cn_sip_addrs - 1];
			        
		        	int i2 = 0;
		        	for (int i = 0; i<cn_sip_addrs; i++)
		        	{
		        		if (i!=ind)
		        		{
					        addrArr2[i2] = addrArr[i];
					        addrArr2_sip[i2] = addrArr_sip[i];
					        addrArr2_tel[i2] = addrArr_tel[i];
		        			i2++;	
		        		}
		        	}
					addrArr = addrArr2;
					addrArr_sip = addrArr2_sip;
					addrArr_tel = addrArr2_tel;
				}

 	    		// -1 keeps the current selection when it is still in range; if the deleted contact
 	    		// was the last row, the selection resets to 0.
 	    		check_legal_last_selected_index(-1);
		        update_cur_call();
		        
		        refresh_list();
		        setcontrols(null, false);
		        save_addrArr();
 	        }
		}
	}

	private void add_to_addrArr(String s_name_contact, String s_ed_sip_addr, String s_ed_simka)
    {
		// Adding a contact counts as loaded data, so save_addrArr will write it even if the first
		// read failed.
		ok_read_arr = true;
		final int len = get_len_Arr();
		
		{
	        // Each of the three parallel arrays grows by one, and the new contact goes at the end
	        // of storage, which is the top row on screen.
	        String[] addrArr2 = new String[len + 1];
	        String[] addrArr2_sip = new String[len + 1];
	        String[] addrArr2_tel = new String[len + 1];
	        
	        if (len!=0) {
		        for (int i = 0; i<len; i++) {
		        	String s = addrArr[i];
		        	addrArr2[i] = s;
		        	addrArr2_sip[i] = addrArr_sip[i];
		        	addrArr2_tel[i] = addrArr_tel[i];
		        }
	        }
	        
	        addrArr2[len] = s_name_contact;
	        addrArr2_sip[len] = s_ed_sip_addr;
	        addrArr2_tel[len] = s_ed_simka;

	        addrArr = addrArr2;
	        addrArr_sip = addrArr2_sip;
	        addrArr_tel = addrArr2_tel;
		}
		
		
        final String MESS = MyU.gs(this, "add_new_sip_addr");
        Show_toast( MESS, Gravity.RIGHT|Gravity.TOP, Toast.LENGTH_SHORT);
    }

	
	public void add_contact(String s_name_contact, String s_ed_sip_addr, String s_ed_simka)
    {
		// Names are matched without regard to case, so a duplicate name is ignored without any
		// message.
		int pos = check_position( s_name_contact );
		if (pos==-1) {
			add_to_addrArr(s_name_contact, s_ed_sip_addr, s_ed_simka);
			
			// -2 selects storage index len-1; because the list is reversed, that row number does
			// not always point at the new entry, which is row 0 on screen.
			check_legal_last_selected_index( -2);//сделать последнюю запись активной
			{
				cur_call = get_cur_name_contact(last_selected_index);
				update_cur_call();
			}
			refresh_list();
			save_addrArr();
		}
    }

	public void modify_contact(String old_s_name_contact, String s_name_contact, String s_ed_sip_addr, String s_ed_simka)
    {
		try{
			// An empty or unknown old name leaves the arrays unchanged, but the list is still
			// refreshed and saved below.
			if (MyU.Str_is_empty( old_s_name_contact )) 
				return ;
			
			int sel_position_of_list = check_position( old_s_name_contact);
			
			if (sel_position_of_list==-1) return ;
			
			// The entry is replaced in place, so its storage position and screen row stay the
			// same.
			addrArr[sel_position_of_list] = s_name_contact;
			addrArr_sip[sel_position_of_list] = s_ed_sip_addr;
			addrArr_tel[sel_position_of_list] = s_ed_simka;
		}catch (Exception e) {};
		refresh_list();
		save_addrArr();
    }


	public String get_cur_name_contact(int position) {
		String res = get_cur_call_from_show_index( position < 0? last_selected_index : position, 0);
		return res;
	}
	
	public String get_cur_simka(int position) {
		String res = get_cur_call_from_show_index( position < 0 ? last_selected_index : position, 2);
		return res;
	}

	public String get_cur_sip_addr(int position) {
		String res = get_cur_call_from_show_index( position < 0 ? last_selected_index : position, 1);
		return res;
	}

	private void select_vpn2() {
		if (Vars.cn_pressed_VPN < 1) {
            Start.submit(this, "oper_VPN", null, null, null, null, null);
		}else {
			do_select_vpn();
		}
	}

	private void select_vpn() {
    	String pac = "de.blinkt.openvpn";
    	
        boolean is_enabled = MyU.whatsappInstalledOrNot(this, pac) != null;
        
        if (!is_enabled) {
	        final String MESS = MyU.gs(this, "load_vpn_app")+"\n"+MyU.gs(this, "load_vpn_app_summary");
	        Show_toast( MESS, Gravity.LEFT|Gravity.TOP, Toast.LENGTH_SHORT);
            HelpActivity.update_app( this , "oper_load_vpn_app");
        }else {
            Start.submit(this, "oper_start_vpn_connection", null, null, null, null, null);
        }
	}

	private void restart_video_call() {
		try{
	        final String MESS = MyU.gs(this, "restart_sip");
	        Show_toast( MESS, Gravity.LEFT|Gravity.TOP, Toast.LENGTH_SHORT);

			Start.it.alarmObj.restart_sip_service();
		}catch (Exception e) {};
	}

	public void remote_control() {
		update_cur_call();
		int days_ago = Vars.cn_days_ago_archive;
		String sip_addr = Vars.cur_sip_call;
		if (Start.it!=null)
			Start.it.alarmObj.get_remote_archive_sip(days_ago, sip_addr);
		
       	final String MESS = MyU.gs(this, "sip_remote_archive");
        Show_toast( MESS, Gravity.LEFT|Gravity.TOP, Toast.LENGTH_SHORT);
	}

	// Строим список со своим адаптером
    class AppAdapter extends ArrayAdapter<String> {
        
    	int fsize_DEFAULT = 17;
        int fsize = fsize_DEFAULT;

    	AppAdapter(String[] films) {
        super(Activity_sip_client_invoke.this, MyU.gl(Activity_sip_client_invoke.this, "row"), films);
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        View row=convertView;

        if (row==null) {
          row=newView(parent);
        }
        bindView(position,row);

        return(row);
      }

      private View newView(ViewGroup parent) {
        return(getLayoutInflater().inflate(MyU.gl(Activity_sip_client_invoke.this, "row"), parent, false));
      }

      private void bindView(int position, View row) {
    	  boolean yes_select_fon = true;
    	  
        TextView label = (TextView)MyU.gv(row, Activity_sip_client_invoke.this, "label");
        RelativeLayout Layout_row = (RelativeLayout)MyU.gv(row, Activity_sip_client_invoke.this, "Layout_row");
        
        label.setText(getItem(position));

		if (position == 0) {
			fsize = fsize_DEFAULT;
		}else{
			fsize = fsize_DEFAULT;
		}
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);
		label.setTypeface(null,Typeface.BOLD);
		label.setTextColor(Color.BLACK);
        
        ImageView icon = (ImageView)MyU.gv(row, Activity_sip_client_invoke.this, "iconlist");
        icon.setImageDrawable(getResources().getDrawable(MyU.gd(Activity_sip_client_invoke.this, "sip24")));
        
        // last_selected_index is a screen row, not a storage index, so the highlight lands on the
        // row the user tapped.
        yes_select_fon = last_selected_index==position;
        if (yes_select_fon) {
            final int col = 0xffffcccc;
        	Layout_row.setBackgroundColor( col);
        }else
        { 
        	Layout_row.setBackgroundColor( 0);
        }
      }
    }
}
