/*
 * Holds constants shared across the package: operation codes, limits, error codes and sizes. It
 * also holds a nested mutable record for one file, with its path, size, try count and working
 * state.
 */
package com.yandex.disk.sdk.main2;

public  class dConsts {

	final public static  int GET_DIR_LIST_oper = 1;
	final public static  int MK_DIR_oper = 2;
	final public static int UPLOAD_file_oper = 3;
	final public static int GET_FILMS_LIST_oper = 4;
	final public static int DELETE_file_oper = 5;
	final public static int GET_PUBLIC_URL_file_oper = 6;
	final public static int UPLOAD_file_oper_vxod = 7;
	final public static int UPLOAD_file_oper_timer = 8;
	/**
	 * Code 10 here equals ERROR_InsufficientStorageException, so operation and error codes cannot
	 * be told apart by value alone.
	 */
	final public static int GET_PUBLIC_URL_video_oper = 10;
	final public static boolean YES_ROOT_DIR = true;
	final public static int Max_avail_cn_active_film_uploaded = 8;
	
	final public static int MARK_OLDEST_FILMS = 0;
	final public static int DELETE_ALL_FILMS = 1;
	
	final public static int Max_cn_trying_upload = 4;
	// интервал в секундах-перерыв ожидания перед проверкой загрузки на диск файла
	// списка видеозаписей
	final public static int Interval_check_upload_filelist_sec = 20;
	
	final public static int ERROR_InsufficientStorageException = 10;
	final public static int ERROR_IOException = 11;
	
	final public static int Max_avail_arrayList_size = 300;
	/**
	 * 1024*1024 is computed in int arithmetic, which fits without overflow, then widened to long:
	 * 1048576.
	 */
	final public static long MB_ONE = 1024*1024;
	final public static long MB_ONE2 = 10485;
public static class MyFileItem {
	public String filepath ;

	/**
	 * Only filepath is public; these fields are reachable only within the package.
	 */
	int cn_trying;
	int working_state;
	long size_of_file; 
	public MyFileItem () {
		this.filepath = "";
		cn_trying = 0;
		working_state = 0;
		size_of_file = 0;
	}
	// установка всех данных на 1-ом уровне
	public void set_item (String filepath,long f_size,int cn_trying,int working_state) {
		
		// The size argument comes second in the parameter list but is stored last; all fields are
		// overwritten without checks.
		this.filepath = filepath;
		this.cn_trying = cn_trying;
		this.working_state = working_state;
		this.size_of_file = f_size;
	}
}
	
}
