/*
 * Holds the request codes used for runtime permission requests and maps each code to the name of a
 * string resource. Get_message gives the key of the denial message, and get_top_title gives the
 * key of the title. Several codes share one key; for example, eight codes map to
 * read_external_storage_deny. Codes 0, 7, 17 and 24 have no case in either switch, so they yield
 * null from Get_message and "" from get_top_title.
 */
package com.norneno.realvisor4;

public class UPermis {
	/**
	 * The values run from 0 to 28 with no repeats; each must stay unique, because the permission
	 * result is told apart only by this number.
	 */
	static final int CODE_start_video = 0;
	static final int CODE_read_external_storage = 1;
	static final int CODE_read_external_storage__start_video = 2;
	static final int CODE_camera__start_video = 3;
	static final int CODE_record_audio__start_video = 4;
	static final int CODE_record_audio_pref=5;
	static final int CODE_read_external_storage_pref=6;
	static final int CODE_start_videorecord_pref=7;
	static final int CODE_record_audio_videorecord_pref=8;
	static final int CODE_read_external_storage_videorecord_pref=9;
	static final int CODE_READ_PHONE_STATE=10;
	static final int CODE_SEND_SMS_pref=11;
	static final int CODE_CALL_PHONE_pref=12;
	static final int CODE_READ_SMS=13;
	static final int CODE_ACCESS_COARSE_LOCATION_pref=14;
	static final int CODE_Relay__ACCESS_COARSE_LOCATION_pref=15;
	static final int CODE_camera_pref=16;    
	static final int CODE_ACTION_MANAGE_OVERLAY_PERMISSION=17;   
	static final int CODE_read_external_storage_archive=18;
	static final int CODE_record_audio_archive=19;
	static final int CODE_READ_PHONE_STATE_pref=20;   
	static final int CODE_read_external_storage_archive_photo=21;
	static final int CODE_record_audio_archive_microphone=22;
	static final int CODE_read_external_storage_archive_on_status_rec=23;
	
	static final int CODE_camera_zastavka=24;  
	static final int CODE_read_external_storage_webserver_pref = 25;
	static final int CODE_Camera_help = 26;
	static final int CODE_CAMERA_web_server_pref = 27;
	static final int CODE_CAMERA_Aa_My_USB_Monitor = 28;
	
	/**
	 * A yes_deny of 0 returns null whatever the code is; any other value looks up the denial key.
	 * For example, (1, 16) gives "camera_deny", (0, 16) gives null and (1, 0) gives null.
	 */
	public static String Get_message(int yes_deny, int code_permission) {
		String res = null;
		if (yes_deny == 0) {
			res = null;
		}else {
			String key_name=null;
			// The cases are grouped by the key they produce; their order does not matter, because
			// each one ends with break.
			switch (code_permission) {
				case UPermis.CODE_read_external_storage_archive_photo: {
					key_name = "read_external_storage_deny";
					break;
				}
				case UPermis.CODE_read_external_storage_archive: {
					key_name = "read_external_storage_deny";
					break;
				}
				case UPermis.CODE_read_external_storage_archive_on_status_rec: {
					key_name = "read_external_storage_deny";
					break;
				}
				case UPermis.CODE_read_external_storage_videorecord_pref: {
					key_name = "read_external_storage_deny";
					break;
				}
				case UPermis.CODE_read_external_storage_pref: {
					key_name = "read_external_storage_deny";
					break;
				}
				case UPermis.CODE_read_external_storage__start_video: {
					key_name = "read_external_storage_deny";
					break;
				}
				case UPermis.CODE_read_external_storage: {
					key_name = "read_external_storage_deny";
					break;
				}
				case UPermis.CODE_read_external_storage_webserver_pref: {
					key_name = "read_external_storage_deny";
					break;
				}
				 
				// All five camera codes (3, 16, 26, 27, 28) give the same key, so the message does
				// not tell which screen asked.
				case UPermis.CODE_CAMERA_Aa_My_USB_Monitor: {
					key_name = "camera_deny";
					break;
				}
				case UPermis.CODE_CAMERA_web_server_pref: {
					key_name = "camera_deny";
					break;
				}
				case UPermis.CODE_Camera_help: {
					key_name = "camera_deny";
					break;
				}
				
				case UPermis.CODE_camera_pref: {
					key_name = "camera_deny";
					break;
				}
				case UPermis.CODE_camera__start_video: {
					key_name = "camera_deny";
					break;
				}
				
				// The five audio codes (4, 5, 8, 19, 22) all give record_audio_deny.
				case UPermis.CODE_record_audio_archive_microphone: {
					key_name = "record_audio_deny";
					break;
				}
				case UPermis.CODE_record_audio_archive: {
					key_name = "record_audio_deny";
					break;
				}
				case UPermis.CODE_record_audio_videorecord_pref: {
					key_name = "record_audio_deny";
					break;
				}
				case UPermis.CODE_record_audio_pref: {
					key_name = "record_audio_deny";
					break;
				}
				case UPermis.CODE_record_audio__start_video: {
					key_name = "record_audio_deny";
					break;
				}
				
				case UPermis.CODE_CALL_PHONE_pref: {
					key_name = "call_deny";
					break;
				}
				
				case UPermis.CODE_SEND_SMS_pref: {
					key_name = "send_sms_deny";
					break;
				}
				
				case UPermis.CODE_READ_SMS: {
					key_name = "read_sms_deny";
					break;
				}
				
				// Code 15 maps to relay_deny, not to location_deny, even though code 14 also
				// concerns coarse location.
				case UPermis.CODE_Relay__ACCESS_COARSE_LOCATION_pref: {
					key_name = "relay_deny";
					break;
				}
				
				case UPermis.CODE_ACCESS_COARSE_LOCATION_pref: {
					key_name = "location_deny";
					break;
				}
				
				case UPermis.CODE_READ_PHONE_STATE_pref: {
					key_name = "read_phone_state_deny";
					break;
				}
				
				// Codes 10 and 20 share read_phone_state_deny.
				case UPermis.CODE_READ_PHONE_STATE: {
					key_name = "read_phone_state_deny";
					break;
				}
			}
			
			
			// For an unmatched code key_name is still null and res keeps its null, so a caller
			// gets null both when yes_deny is 0 and when the code is unknown.
			if (key_name != null) {
				res = key_name;
			}
		}
		return res;
	}
	
	/**
	 * Unlike Get_message, it has no granted or denied flag and returns "" rather than null for an
	 * unknown code: get_top_title(24) gives "" while get_top_title(3) gives "camera_permission".
	 */
	public static String get_top_title (int code_permission) {
		String res = "";
		String top_title = "";
		switch (code_permission) {
			case UPermis.CODE_read_external_storage_archive_photo: {
				top_title = "read_external_permission";
				break;
			}
			case UPermis.CODE_read_external_storage_archive_on_status_rec: {
				top_title = "read_external_permission";
				break;
			}
			case UPermis.CODE_read_external_storage_archive: {
				top_title = "read_external_permission";
				break;
			}
			case UPermis.CODE_read_external_storage_videorecord_pref: {
				top_title = "read_external_permission";
				break;
			}
			case UPermis.CODE_read_external_storage_pref: {
				top_title = "read_external_permission";
				break;
			}
			case UPermis.CODE_read_external_storage__start_video: {
				top_title = "read_external_permission";
				break;
			}
			case UPermis.CODE_read_external_storage: {
				top_title = "read_external_permission";
				break;
			}
			case UPermis.CODE_read_external_storage_webserver_pref: {
				top_title = "read_external_permission";
				break;
			}
			 
			case UPermis.CODE_CAMERA_Aa_My_USB_Monitor: {
				top_title = "camera_permission";
				break;
			}
			case UPermis.CODE_CAMERA_web_server_pref: {
				top_title = "camera_permission";
				break;
			}
			case UPermis.CODE_Camera_help: {
				top_title = "camera_permission";
				break;
			}
			case UPermis.CODE_camera_pref: {
				top_title = "camera_permission";
				break;
			}
			case UPermis.CODE_camera__start_video: {
				top_title = "camera_permission";
				break;
			}
			case UPermis.CODE_record_audio_archive_microphone: {
				top_title = "record_audio_permission";
				break;
			}
			case UPermis.CODE_record_audio_archive: {
				top_title = "record_audio_permission";
				break;
			}
			case UPermis.CODE_record_audio_videorecord_pref: {
				top_title = "record_audio_permission";
				break;
			}
			case UPermis.CODE_record_audio_pref: {
				top_title = "record_audio_permission";
				break;
			}
			case UPermis.CODE_record_audio__start_video: {
				top_title = "record_audio_permission";
				break;
			}
			case UPermis.CODE_CALL_PHONE_pref: {
				top_title = "call_permission";
				break;
			}
			
			case UPermis.CODE_SEND_SMS_pref: {
				top_title = "send_sms_permission";
				break;
			}
			
			case UPermis.CODE_READ_SMS: {
				top_title = "read_sms_permission";
				break;
			}
			
			case UPermis.CODE_Relay__ACCESS_COARSE_LOCATION_pref: {
				top_title = "relay_permission";
				break;
			}
			
			case UPermis.CODE_ACCESS_COARSE_LOCATION_pref: {
				top_title = "location_permission";
				break;
			}
			case UPermis.CODE_READ_PHONE_STATE_pref: {
				top_title = "read_phone_state_permission";
				break;
			}
			
			case UPermis.CODE_READ_PHONE_STATE: {
				top_title = "read_phone_state_permission";
				break;
			}
		}
		
		// When no case matched, top_title is still "", so res stays "".
		if (top_title.length() != 0) {
			res = top_title;
		}
		return res;
		
	}
}
