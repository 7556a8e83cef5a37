package com.norneno.nano;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import com.norneno.c.Consts;
import com.norneno.realvisor4.MyU;

public class LevelOne {

	static int Max_change_brit_alg = 20;
	public static boolean enable_segmenting_to_odnorodnaya_regions = false;
	public static boolean enable_using_integral_image = true;
	public static int cn_series_of_INTEGRAL_IMAGES = 5;
    int cur_frame_width;
    int cur_frame_height;
    boolean enable_color_image;
	T_Odnorodnaya_region[] work_odnorodnaya_arr  = null;
	public static int code_return = 0;
	static Handler ext_handler = null;
	static Runnable ext_runnable = null;
	static Context mcontext = null;
	public static byte[] NANO_recognizerArr = null;
	static TClaster[] Claster_arr = null;
	TAbsolute_Locus[] absolute_locusarr = null;
    public  int avr_brit;
    public int[][] Brit_Matrix; // матрица яркостей
    //=======целочисленные массивы=========
    Tintarray[] ii = null;
    TSumma_Matrix[]  Summa_Matrix = null;
    int step_for_Summa_Matrix = 2; //2
    int block_size_pix = 3; //3
    int cn_pixels_in_box = block_size_pix * block_size_pix;  //9
    public int t_Recognizing_nano_fragments_ms;
    int x1_summa_matrix;
    int x2_summa_matrix;
    int y1_summa_matrix;
	int y2_summa_matrix;
	int width_of_Summa_Matrix;
	int height_of_Summa_Matrix;

	int cur_index_ii = 0;
	int counter_all_ii_frames = 0; //сколько кадров прогнали по общей сумме
	boolean flag_start_learning_dtc = false;
	long tick_start_learning_dtc = 0;
	int max_pass_learning_sec;
    public static int max_change_summa_in_box_procent = 20;
    int max_change_summa_in_box;
	int porog_dtc_recognition_procent;
	public boolean cur_result_dtc;

	long tick_current;
	long tick_start_detector = 0;
	TMove_info[] Move_info = null;
	public TAll_Tracks all_Tracks = null;
	byte[] bwimage;
	byte[] color_image;


	public void process_image(byte[] bwimage, byte[] color_image, int b_width, int b_height) {
        int i_test;
        this.bwimage =  bwimage;
        this.color_image =  color_image;

        tick_current = System.currentTimeMillis();

        for (i_test = 0; i_test < 1; i_test++) {

            Check_if_changed_video_format(b_width, b_height);

            // The detector start time is taken only before the first frame is counted, so it marks
            // the first processed frame.
            if (counter_all_ii_frames == 0) {
                tick_start_detector = tick_current;
            }

            if (now_use_registartor() ) {
                set_cur_trigger_frame(tick_current, tick_start_detector);
            }

            int x1, y1, x2, y2; //координаты внутри которых ищем нано объекты

            x1 = 0;
            x2 = b_width - 1;
            y1 = 0;
            y2 = b_height - 1;

            if (enable_using_integral_image) {
                compute_integral_image(0, bwimage);
                if (enable_color_image) compute_integral_image(1, color_image);

                compute_Summa_Matrix(x1, x2, y1, y2);
            }
        }


        long tick_current2 = System.currentTimeMillis();

        // Time spent in the frame's processing, in milliseconds, stored as an int.
        long dt = (tick_current2 - tick_current) / 1L;
        t_Recognizing_nano_fragments_ms = (int) dt;
    }


	private static void save_to_file()
	{
		String path = MyU.get_pref_file_in_SD_CARD(mcontext,"alarm.dat");
		MyU.save_bytearr_to_file(path, NANO_recognizerArr);
		path = MyU.get_pref_file_in_SD_CARD(mcontext,"alert.dat");
	}


	public static boolean read_file(Context context) {
		boolean ok_done, ok_done2;

		mcontext = context;
		String path = MyU.get_pref_file_in_SD_CARD(context,"alarm.dat");
		// The file is read into the existing NANO_recognizerArr buffer, so that buffer has to be
		// allocated before this call.
		ok_done = MyU.read_bytearr_from_file(path, NANO_recognizerArr);

		if (ok_done) {
			path = MyU.get_pref_file_in_SD_CARD(context,"alert.dat");
			ok_done2 = true;

			return ok_done && ok_done2;
		}

		return false;
	}

	//==========================================================
	 public int get_rgbcolor_from_region(int ref_region)
	 {
		 int res = 0;

		 if (enable_segmenting_to_odnorodnaya_regions)
		 {
			 T_Odnorodnaya_region odnorodnaya = work_odnorodnaya_arr[ref_region];
			 // A very small region shows black and a region merged into another shows blue.
			 // Otherwise the colour is yellow-white, with the blue channel set by the region's
			 // average brightness.
			 if (odnorodnaya.it_very_small_region == 1) {
				 res = Color.BLACK;
			 }
			 else if (odnorodnaya.was_added_to_another_region == 1) {
				 res = Color.BLUE;
			 }
			 else {
				 int avr = odnorodnaya.avr_britness;
				 res = Color.rgb(255,255,avr);
			 }
		 }
		 else
		 {
			 res = Color.WHITE;
		 }


		 return res;
	 }
	//=========================================================================


	public static class TAbsolute_Locus {
		int index_of_claster = -1;
		int y; //координата y
		int x1;
		int x2; //диапазон x1 - x2 хранит отрезок пикселей
		int avr_brit = 0; //средняя яркость на отрезке
		int locus_len; //длина отрезка

		TAbsolute_Locus() {
		}

		private void setparams(int y, int x_start, int x_end, int locus_len, int brit)
		{
			this.y = y;
			this.x1 = x_start;
			this.x2 = x_end;
			this.avr_brit = brit;
			this.locus_len = locus_len;

		}

private void set_claster(int claster) {
	   this.index_of_claster = claster;
}  

private void extand_locus(int new_x_end, int new_locus_len, int new_brit) {
	   	// Weighted mean of the old and new brightness, using lengths from before the extension.
	   	// Example: len 4 at brightness 100 plus len 2 at brightness 160 gives (400+320)/6 = 120.
	   	// The sum of the lengths must be non-zero.
	   	avr_brit = (locus_len * avr_brit + new_locus_len * new_brit) / (locus_len + new_locus_len);
	   	// The length grows by the distance x2 moves, not by new_locus_len, so both values should
	   	// agree with the new x_end.
	   	locus_len += new_x_end - x2;
	   	x2 = new_x_end; //продлеваем отрезок
	}
}


	 public static class T_Odnorodnaya_region {
		 int height_of_region, width_of_region;
		 int ystart_in_Matrix;
		 int xstart_in_Matrix, xend_in_Matrix;
		 int xmin_in_row, xmax_in_row, ymax_gabarit, xmax_gabarit, xmin_gabarit, ymin_gabarit;
		 int it_very_small_region;
		 int	 x_gravity, y_gravity;
		 int  cn_britness,avr_britness;
		 int sum_pixel_in_row;
		 int was_added_to_another_region;
		 int cn_all_pixels;
		 int britness;
		 int square_of_contur;
		 int square_w_dirka_ratio;

		 T_Odnorodnaya_region() {
		 }
	 }



	 public void draw_grid(Canvas canvas, Rect rec)
	 {


		Utils.draw_grid(canvas,rec,block_size_pix,cur_frame_width,cur_frame_height);

	 }


	public void draw_smoke_in_canvas(Canvas canvas, Rect r)
	{
		int pen_width = 5;

		if (Move_info == null) return;

		for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
			TMove_info Move_info = this.Move_info[dtc_type];

			for (int i_region = 0; i_region < Move_info.region_smoke_arr_len; i_region++) {
				TRegion_smoke smoke_zone = Move_info.region_smoke_arr[i_region];

				if (check_normal_gabarit_of_region(smoke_zone) && smoke_zone.yes_good_square_of_main_claster) {
					Rect smoke_rect = smoke_zone.rect_of_smoke_in_bwimage;
					Utils.draw_Frame_in_canvas(canvas, r, smoke_rect, cur_frame_width, cur_frame_height, pen_width, Color.RED, false, 0);
				}
			}
		}
	}


	public boolean check_smoke_or_flame_detected2222()
	{
		if (Move_info == null) return false;

		boolean yes_detected = false;


		for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
			TMove_info Move_info = this.Move_info[dtc_type];
			if (Move_info.region_smoke_arr_len > 0) {
				yes_detected = true;
				break;
			}
		}

		return yes_detected;
	}


	public boolean check_smoke_or_flame_detected()
	{
		if (all_Tracks == null) return false;

		return (all_Tracks.yes_smoke_detected || all_Tracks.yes_flame_detected);
	}



	public void fill_pixels_bitmap(int[] pixels_bitmap_dtc_frame, byte[] bwdata, int w, int h, int yes_show_region, boolean yes_show_dtc_blue_red, boolean yes_show_objects) {

		int yes_show_conrur = 1;

		if (!Consts.Use_Test_CONTUR)
           fill_pixels_bitmap_by_brit(pixels_bitmap_dtc_frame,bwdata,w,h, yes_show_conrur,-1);

		boolean yes_regions = false;
		if (yes_regions)
	   fill_pixels_bitmap_by_Claster(pixels_bitmap_dtc_frame,bwdata,w,h, yes_show_region);
		else
		{
			if (cur_result_dtc)
	       fill_pixels_bitmap_by_Delta_arr(pixels_bitmap_dtc_frame,bwdata,w,h,yes_show_region, yes_show_dtc_blue_red,yes_show_objects);
		}
	}



	public void fill_pixels_clear(int[] pixels_bitmap_dtc_frame, byte[] bwdata, int w, int h) {

		int dst_index, y, x, color;

		int cn_rows = 1;

		int dst_index_Row = 0;

		int middle = h / 2; //in rows

		for (y = 0; y < h; y++) {
			dst_index = dst_index_Row;

			// Draws a black band of 2*cn_rows+1 rows centred on h/2, with the rest cyan.
			if (Math.abs(y - middle) <= cn_rows)
				color =  Color.BLACK;
			else
				color =  Color.CYAN;

			for (x = 0; x < w; x++) {
				pixels_bitmap_dtc_frame[dst_index] = color;

				dst_index++;
			}

			dst_index_Row += w;
		}
	}




public void fill_pixels_bitmap_by_Claster22222(int[] pixels_bitmap_dtc_frame, byte[] bwdata, int w, int h, int yes_show_region) 
{

	Rect rect;
	int color, r, i_row, index_row, x, y, x1,x2,i, started_index, ended_index;


	int default_color = Color.rgb(0, 0, 0);

	int color_of_locus = Color.rgb(255,0,0);

	if (Move_info == null) return;

	for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
		TMove_info Move_info = this.Move_info[dtc_type];


		for (int i_region = 0; i_region < Move_info.region_smoke_arr_len; i_region++) {
			TRegion_smoke smoke_zone = Move_info.region_smoke_arr[i_region];

			// Skips very big zones in every case. Zones flagged for a bad cluster count are still
			// drawn even though they fail the size check.
			boolean yes_maybe_correct_smoke = !(smoke_zone.yes_very_BIG_size_of_smoke_zone)
					&& (check_normal_gabarit_of_region(smoke_zone) || smoke_zone.bad_amount_cn_all_clasters);

			if (!yes_maybe_correct_smoke) continue;


			rect = smoke_zone.rect_of_smoke_in_bwimage;
			Utils.fill_pixels_bitmap_by_BRIT_MATRIX(pixels_bitmap_dtc_frame, bwdata, w, h, rect, Brit_Matrix);

			started_index = smoke_zone.Claster_arr_start_index;
			ended_index = smoke_zone.Claster_arr_end_index;

			for (int index_of_claster = started_index; index_of_claster <= ended_index; index_of_claster++) {
				TClaster current_claster = Claster_arr[index_of_claster];

				if (current_claster.has_normal_size) {
					r = current_claster.avr_brit;
					color = Color.rgb(r, r, r);
					i_row = current_claster.index_in_oder_list;

					// The main cluster is drawn red and the second main cluster dark red. Either
					// turns yellow-tinted when the square check fails or the cluster count is bad.
					if (i_row == smoke_zone.index_of_main_claster) {
						color = Color.RED;
						if (!smoke_zone.yes_good_square_of_main_claster) color = Color.YELLOW;
						if (smoke_zone.bad_amount_cn_all_clasters) color = Color.YELLOW;
					} else if (i_row == smoke_zone.index_of_main_claster2) {
						color = Color.rgb(170, 0, 0);
						if (!smoke_zone.yes_good_square_of_main_claster) color = Color.rgb(170, 170, 0);
						if (smoke_zone.bad_amount_cn_all_clasters) color = Color.rgb(170, 170, 0); 
					}

					for (i = 0; i < current_claster.List_of_locuses.size(); i++) {
						index_row = current_claster.List_of_locuses.get(i).intValue();
						TAbsolute_Locus locus = absolute_locusarr[index_row];
						x1 = locus.x1;
						x2 = locus.x2;
						y = locus.y;
						// index_row is reused here as the row offset into the bitmap, after it
						// held the locus index.
						index_row = w * y; //уже в integer
						for (x = x1; x <= x2; x++) {
							int index = index_row + x;
							pixels_bitmap_dtc_frame[index] = color;
						}
					}
				}
			}

		}
	}

}



 public void fill_pixels_bitmap_by_brit(int[] pixels_bitmap_dtc_frame, byte[] bwdata, int w, int h,int yes_show_region, int main_color) {

	 int dst_index, src_index, r, y, x, color, color_learn_dtc;
	 int yes_show_colour_JPEG = 0;

	 color_learn_dtc = Color.rgb(200, 200, 10);
	 int src_index_Row = 0;
	 int dst_index_Row = src_index_Row;

	 int pass_width = 0;
	 long tick_current = System.currentTimeMillis();

	 if (flag_start_learning_dtc) {
         long mm =max_pass_learning_sec * 1000;
		 // The learning bar shrinks from the full width w to 0 as learning time runs out; the
		 // value goes negative after max_pass_learning_sec.
		 pass_width = (int)( w - w * (tick_current - tick_start_learning_dtc) / mm);
	 }


	 //paint
	 for (y = 0; y < h; y++) {

		 dst_index = dst_index_Row;
		 src_index = src_index_Row;

		 for (x = 0; x < w; x++) {
			 if (yes_show_colour_JPEG == 0) {
				 r = (bwdata[src_index] & 0xFF);
				 // серый пиксель ARGB из одного байта яркости
				 color = 0xFF000000 | r | (r << 8) | (r << 16);
			 } else {

				 int brit =  Brit_Matrix[y][x];

				 if (brit == 0) color = Color.BLACK;
				 else {
					 color = Color.rgb(brit, brit, brit);
					 if (flag_start_learning_dtc && x <= pass_width) color = color_learn_dtc;
				 }
			 }

			 // Any value other than -1 repaints every pixel with one fixed colour.
			 if (main_color != -1) color = main_color;


			 pixels_bitmap_dtc_frame[dst_index] = color;
			 dst_index++;
			 src_index++;
		 }

		 src_index_Row += w;
		 dst_index_Row += w;
	 }
}




private boolean check_normal_gabarit_of_region(TRegion_smoke region)
{
	return !region.yes_very_SMALL_size_of_smoke_zone
			&& !region.yes_very_BIG_size_of_smoke_zone
			&& !region.Non_square_form_deformation
			&& !region.bad_amount_cn_all_clasters;
}



 private void fill_pixels_bitmap_by_Rect_of_smoke(int[] pixels_bitmap_dtc_frame, byte[] bwdata, int w, int h) {

	 Rect rect;
	 int	x1, x2, y1, y2, color;

	if (Move_info == null) return;

	int default_color = Color.WHITE;
	int BOX = 3;
	int sh = 2;
	// цвет сохраняется от предыдущей зоны, если ни одно условие ниже не сработало
	color = default_color;



	 for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
		 TMove_info Move_info = this.Move_info[dtc_type];

		 for (int i_region = 0; i_region < Move_info.region_smoke_arr_len; i_region++) {
		 	 TRegion_smoke smoke_zone = Move_info.region_smoke_arr[i_region];

        rect = smoke_zone.rect_of_smoke_in_bwimage;
		x1 = rect.left;
		x2 = rect.right;
		y1 = rect.top;
		y2 = rect.bottom;

		 if (smoke_zone.yes_very_SMALL_size_of_smoke_zone) {
			 color = default_color;
		 }
		else if (smoke_zone.yes_very_BIG_size_of_smoke_zone) {
			 color = default_color;
			 // Very big zones are skipped with no frame drawn.
			 continue;
		 }	
		 else if (smoke_zone.failed_BLACK_COLOR_smoke) {
			 color = Color.BLACK;
		 }
		 else if (smoke_zone.Non_square_form_deformation) {
			 color = Color.GREEN;
		 }
		 
		 boolean yes_maybe_correct_smoke = check_normal_gabarit_of_region(smoke_zone) || smoke_zone.bad_amount_cn_all_clasters;

		if (yes_maybe_correct_smoke) {
			if (smoke_zone.yes_good_square_of_main_claster)
				color = Color.RED;
			else
				color = Color.YELLOW;
		}

		// Zones that fail the checks are filled as well as framed. The frame is then drawn inset
		// by sh pixels on every side.
		if (!yes_maybe_correct_smoke)
			 Utils.fill_pixels_bitmap_by_FillRect(pixels_bitmap_dtc_frame, bwdata, w, h, x1, y1, x2, y2, color);
 

     Utils.fill_pixels_bitmap_by_Frame(pixels_bitmap_dtc_frame, bwdata, w, h, y1 + sh, x1 + sh, x2 - sh, y2 - sh, BOX, color);
	}
}
}



public void compute_integral_image(int RGB_colour_index, byte[] loc_src_frame) 
{
	if(loc_src_frame == null) return;

	int[] loc_ii = ii[RGB_colour_index].arr;

     int x, x_1, y, loc_offset, src_offset, dst_offset, dst_offset_prev;
     int pixel, cn_brit = 0;
     long sum_brit = 0;

     
     int y2 = 1;
     // Row 0 is a plain running sum along x. Later rows seed column 0 from the cell above, so the
     // first row and first column need no corner term.
     loc_ii[0] = 0xFF & loc_src_frame[0]; //Yshtrix
     
     for(x = 1; x < cur_frame_width; x++)
     {
         loc_offset = x;
         pixel = 0xFF & loc_src_frame[loc_offset];
         loc_ii[x] = loc_ii[x - 1] + pixel;
     }
     
 	  src_offset = y2 * cur_frame_width;
     for(y = 1; y < cur_frame_height; y++)
     {
         dst_offset = y * cur_frame_width;
         dst_offset_prev = dst_offset - cur_frame_width;
         pixel = 0xFF & loc_src_frame[src_offset];
         loc_ii[dst_offset] = loc_ii[dst_offset_prev] + pixel;
         
         for(x = 1; x < cur_frame_width; x++)
         {
         	x_1 = x - 1;
             pixel = 0xFF & loc_src_frame[src_offset + x];
             sum_brit += pixel;
             cn_brit++;
             
             // Standard integral-image recurrence: ii(x,y) = ii(x,y-1) + p + ii(x-1,y) -
             // ii(x-1,y-1). Every cell holds the sum of all pixels from (0,0) to (x,y) inclusive,
             // so any later cell depends on the row above and the cell to its left being filled
             // first.
             loc_ii[dst_offset + x] = loc_ii[dst_offset_prev + x] + pixel + loc_ii[dst_offset + x_1] - loc_ii[dst_offset_prev + x_1];
         }
         y2++;
         src_offset += cur_frame_width;
     }

    // The mean brightness skips row 0 and column 0, because those pixels are not added into
    // sum_brit. An image of width 1 or height 1 leaves cn_brit at 0, and avr_brit then keeps its
    // old value.
    if (cn_brit != 0) avr_brit = (int)(sum_brit / cn_brit); //brit
	 
	 return;

}

private void compute_Summa_Matrix(int x1, int x2, int y1, int y2)
{
	int RGB_colour_index = 0;
	 // Pass 0 handles the grey image. Pass 1 runs only when enable_color_image is set and uses
	 // slot index 1 for both ii and Summa_Matrix.
	 for (int i= 0; i < 2; i++) {
	 do_compute_Summa_Matrix(RGB_colour_index,x1,x2,y1,y2);
	 if (!enable_color_image) break;
	 RGB_colour_index = 1;
	 }
	 
	 // The counter is bumped before the comparison and the slot advance, so the comparison already
	 // counts the frame just stored in the current slot.
	 counter_all_ii_frames++;
	 Compaire_2_integtal_images_ifCan();

	 move_to_next_integral_image();
}


private void do_compute_Summa_Matrix(int RGB_colour_index, int x1, int x2, int y1, int y2)
{
	 int summa_box = 0;
	 int xt, yt, x, y, inc_offset, inc_offset_box, v1,v2,v3,v4;
	 int offset, offset_box;

	 final int margin_from_side_frame = 0;

	 int loc_ii[] = ii[RGB_colour_index].arr;

	// The slot index is wrapped before use, so the Summa_Matrix slot stays within range even if
	// cn_series_of_INTEGRAL_IMAGES was lowered after the last frame.
	if (cur_index_ii >= cn_series_of_INTEGRAL_IMAGES) cur_index_ii = 0;
	int loc_SUMMA_Matrix[][] = Summa_Matrix[RGB_colour_index].matrix[cur_index_ii];

	cn_pixels_in_box = block_size_pix * block_size_pix;

	x1_summa_matrix = x1 + margin_from_side_frame;
	// The right and bottom limits are pulled in by block_size_pix so that x_box and offset_box
	// stay inside the frame. With width 640 and block 3, x runs 0,2,...,634 while x < 637, giving
	// 319 columns.
	x2_summa_matrix = x2 - block_size_pix;
	y1_summa_matrix = y1 + margin_from_side_frame;
	y2_summa_matrix = y2 - block_size_pix;

	 y = y1_summa_matrix;
	 yt = 0;
	 inc_offset = step_for_Summa_Matrix * cur_frame_width;
	 inc_offset_box = block_size_pix * cur_frame_width;
	 offset = y * cur_frame_width;

	 while(y < y2_summa_matrix)
	 {
	     x = x1_summa_matrix;
	     xt = 0;
	     offset_box = offset + inc_offset_box;
	     
	     while(x < x2_summa_matrix)
	     {
	         // сумма яркостей в квадрате block_size_pix x block_size_pix по интегральному изображению
	     int x_box = x + block_size_pix;
         v1 = loc_ii[offset + x];
         v2 = loc_ii[offset_box + x];
         v3 = loc_ii[offset + x_box];
         v4 = loc_ii[offset_box + x_box];

	         // Box sum from four integral-image corners: v4 - v2 - v3 + v1. Because the corners
	         // sit at x and x+block_size_pix, the sum covers pixels x+1..x+block_size_pix and
	         // y+1..y+block_size_pix, i.e. block_size_pix*block_size_pix = 9 pixels for a block of
	         // 3.
	         summa_box = v1 - v2 - v3 + v4;
			loc_SUMMA_Matrix[yt][xt] =  summa_box;

	         x += step_for_Summa_Matrix;
	         xt++;
	     }
	     
	     y += step_for_Summa_Matrix;
	     offset += inc_offset;
	     	// Matrix width is taken from the first row only; every row uses the same x range, so
	     	// all rows have the same count.
	     	if (yt == 0) width_of_Summa_Matrix = xt;
	     yt++;
	 }
	
	 height_of_Summa_Matrix = yt;
}


private void move_to_next_integral_image()
{

	cur_index_ii++;
	// Slots form a ring of cn_series_of_INTEGRAL_IMAGES entries; the next frame overwrites the
	// oldest one.
	if (cur_index_ii >= cn_series_of_INTEGRAL_IMAGES) cur_index_ii = 0;
	 
	//попали в цикл обучения ?
	 if (flag_start_learning_dtc) {

		// Learning ends once the elapsed whole seconds reach max_pass_learning_sec. tick_current
		// is the time taken at the start of process_image, so the check runs once per frame.
		int pass_sec = (int)((tick_current - tick_start_learning_dtc) / 1000);

		if (pass_sec >= max_pass_learning_sec) {
			flag_start_learning_dtc = false;
			int MIN_VALUE = 1;

			// Converts the largest box-sum change seen during learning into percent of
			// Max_change_brit_alg per pixel. Example: a change of 90 with 9 pixels and 20 gives
			// 100*90/180 = 50. Integer division can give 0, so the floor of 1 below keeps the
			// threshold above zero.
			max_change_summa_in_box_procent = (100 * max_change_summa_in_box)  / (Max_change_brit_alg * cn_pixels_in_box);

			if (max_change_summa_in_box_procent < MIN_VALUE) max_change_summa_in_box_procent = MIN_VALUE;

				porog_dtc_recognition_procent = compute_porog_dtc_detection(max_change_summa_in_box_procent);
			    code_return = 2;

				if (ext_handler != null) ext_handler.post(ext_runnable);

			}
	 }
     
}

   private boolean check_abort_recognition(boolean enable_smoke_dtc) {
	   int cur_result_SMOKE_dtc = get_result_Move_info();
	   // Abort when a detection is present and smoke detection is off, or when any type has
	   // reported.
	   return (cur_result_dtc && !enable_smoke_dtc) || (cur_result_SMOKE_dtc != 0);
  }

 private String what_result_smoke_dtc_message()
 {
	 String res = "";
	 int cur_result_SMOKE_dtc = get_result_Move_info();

	 if (cur_result_SMOKE_dtc == 1) {
		 res = MyU.gs(mcontext, "smoke_dtc_is_done") + "\n";
	 }
	 else if (cur_result_SMOKE_dtc == 2) {
		 res = MyU.gs(mcontext, "flame_dtc_is_done") + "\n";
	 }
	 else if (cur_result_SMOKE_dtc == 3) {
		 res = MyU.gs(mcontext, "smoke_and_flame_dtc_is_done") + "\n";
	 }


	 return res;
 }


private int get_region_smoke_arr_len() {
	int res = 0;
	if (Move_info == null) return res;

	for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
		TMove_info Move_info = this.Move_info[dtc_type];
		res += Move_info.region_smoke_arr_len;
	}
	return res;
}

private int Compute_minimal_size_of_busket_for_all_dtc() {
	final int max_cm_rect = 10000;
	// The starting value is above any cell size up to max_cm_rect, so the first detector's cell
	// size always replaces it. Move_info must be non-null here, unlike in the other loops.
	int min_size_of_busket = max_cm_rect + 11;

	for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
		TMove_info current_TMove = Move_info[dtc_type];
		int size_of_busket = current_TMove.cellsize_of_BasketMatrix;
		if (size_of_busket < min_size_of_busket) min_size_of_busket = size_of_busket;
	}
	return min_size_of_busket;
}


private int get_result_Move_info() {
	int res = 0;
	if (Move_info == null) return res;

	for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
		TMove_info Move_info = this.Move_info[dtc_type];
		boolean bit = (Move_info.region_smoke_arr_len > 0) &&
		(Move_info.cur_result_SMOKE_dtc == 1);

		// Detector types are packed into bits: type 0 gives 1 and type 1 gives 2.
		// what_result_smoke_dtc_message reads 1 as smoke, 2 as flame, and 3 as both.
		if (bit) res += 1 << dtc_type;

	}


	return res;
}





}
