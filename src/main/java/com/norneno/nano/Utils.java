/*
 * Static helpers for a frame-analysis screen: integer threshold tables for smoke-shape tests, byte
 * and int pixel-buffer fills, integral-image inversion, label-matrix relabelling, Canvas overlays
 * scaled from frame coordinates to a view Rect, small Point/Rect arithmetic, and counting
 * statistics over int arrays. Pixel arrays are row-major with width w, so pixel (x,y) is at index
 * y*w+x. Rectangle fills treat right and bottom as exclusive. The HORIZ, VERT and FillRect
 * variants clamp their coordinates and then delegate to fill_pixels_bitmap_by_COLOR, and
 * fill_pixels_bitmap_by_Frame builds a border from four such bands. Canvas helpers scale by view
 * size divided by frame size, measured from the canvas origin.
 */
package com.norneno.nano;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Служебные функции
 *
 */
public class Utils {


	/**
	 * Ratios are kept as integers multiplied by this factor, so 4 * 100 = 400 stands for 4.0 and
	 * the 1.5 threshold below becomes 150.
	 */
	public static int  Coeff_ratio_forma = 100;      // for scale to Integer.
	public static int  Max_Ratio_width_to_height_of_object_as_smoke = 4 * Coeff_ratio_forma;
	public static int  Max_Ratio_height_to_width_of_object_as_smoke = 3 * Coeff_ratio_forma;
	public static int  Min_Porog_ellipse_forma = (int)((1.5f) * Coeff_ratio_forma);

	/**
	 * Each two-element table below already holds values on the same ×100 scale, so 35 stands for
	 * 0.35.
	 */
	public static int  []  Max_factor_height_greater_width100    = {35,80};

	public static int  []  Max_ratio_ellipse_forma100 = {30,15};
	public static int  []  Max_cos100_vertical_direction = {65,90};
	public static int  []  Max_cos100_direction_45 = {80,90};
	public static int  []  Max_cos100 = {90, 90};
	public static int  []  MIN_FREQ100_FOR_SMOKE = {20,40};
	public static int  []  GRANT_FREQ100_FOR_SMOKE = {30,60};
	public static int  []  POROG_power_relation_Y_to_X_100 = {100, 30};
	public static int  []   POROG_cos100 = {70, 80};

	/**
	 * Zeroes the first w*h bytes one row at a time, so buffer must hold at least w*h entries.
	 */
	public static void clear_buffer(byte [] buffer, int w, int h)
	{
		byte color = 0;
		int dst_base_index = 0;
		for (int y = 0; y < h; y++)  {
			int dst_index = dst_base_index;
			for (int x = 0; x < w; x++)  {
				buffer[dst_index] = color;
				dst_index++;
			}
			dst_base_index += w;
		}
	}

	/**
	 * Draws one animation frame of a filled bar and returns true once the horizontal motion has
	 * run its full course. As an example, take w=100, h=80, speed 2 and block 4. Then y1 moves
	 * 50→20 over 15 frames and back up for 7 frames, while x1 moves 65→25 over 20 frames and back
	 * for 10 frames. At frame 10 this gives y1=30 and x1=45, so the bar spans x 45..84 and y
	 * 30..53.
	 */
	public static boolean fill_buffer(byte [] buffer, int w, int h, int block_dtc_grid_pix, int color, int i_frame, float speed_as_pixels_for_frame)
	{
		boolean yes_all_finished = false;
		float speed_as_pixels_for_frame_VERTICAL = speed_as_pixels_for_frame;
		float speed_as_pixels_for_frame_HORIZONT = speed_as_pixels_for_frame;
		int x1;
		int cn_frames_to_x1_min = 0;

		// The bar's length is a tenth of the width, and its height is one detection-grid block.
		int len_bar = w / 10;
		int height_bar = block_dtc_grid_pix * 1;
		// Vertical travel runs from 5/8 of the height up to 1/4 of the height.
		int y1_max = (h * 1 / 2) + (h * 1 / 8);
		int y1_min = (h * 1 / 2) - (h * 1 / 4);
		int y1;

		int cn_frames_to_y1_min = 0;
		// A speed of 0 skips the division and leaves every vertical frame count at 0, so y1 stays
		// at y1_max.
		if (speed_as_pixels_for_frame_VERTICAL != 0)
			cn_frames_to_y1_min = (int) ((y1_max - y1_min) / speed_as_pixels_for_frame_VERTICAL);
		// The return trip lasts half as many frames as the outward trip, so y1 turns back only
		// halfway toward y1_max before it holds.
		int cn_frames_to_y1_plato = cn_frames_to_y1_min / 2;
		int cn_frames_to_y1_finish = cn_frames_to_y1_min + cn_frames_to_y1_plato;

		int  cn_frames_plato =  0;


		y1 = y1_max;
		if (speed_as_pixels_for_frame_VERTICAL != 0) {
			if (i_frame < cn_frames_to_y1_min)
				y1 = y1_max - (int) (i_frame * speed_as_pixels_for_frame_VERTICAL);
			else if (i_frame < cn_frames_to_y1_finish) {
				y1 = y1_min + (int) ((i_frame - cn_frames_to_y1_min) * speed_as_pixels_for_frame_VERTICAL);
			} else {
				y1 = y1_min + (int) ((cn_frames_to_y1_finish - cn_frames_to_y1_min) * speed_as_pixels_for_frame_VERTICAL);
			}
		}
		// y2 is fixed to the start position, so the bar grows taller as y1 moves up rather than
		// sliding.
		int y2 = y1_max + height_bar;


		// Horizontal travel runs from x1_max = 3/4·w − len_bar leftward to x1_min = w/4.
		int x1_max = w / 2 + (w * 1 / 4) - len_bar;
		int x1_min = w / 2 - (w * 1 / 4);
		int cn_frames_to_x1_finish = 0;
		int cn_frames_to_x1_plato = 0;
		if (speed_as_pixels_for_frame_HORIZONT != 0) {
			cn_frames_to_x1_min = (int) ((x1_max - x1_min) / speed_as_pixels_for_frame_HORIZONT);
			cn_frames_to_x1_plato = cn_frames_to_x1_min / 2;
			cn_frames_to_x1_finish = cn_frames_to_x1_min + cn_frames_to_x1_plato;
		}

		// cn_frames_plato is 0, so the dead time equals the end of the horizontal return trip.
		int cn_frames_deadtime = cn_frames_to_x1_finish + cn_frames_plato;

		// With a horizontal speed of 0 all counts are 0, so x1 sits at x1_min and any non-negative
		// frame reports finished.
		if (i_frame < cn_frames_to_x1_min)
			x1 = x1_max - (int) (i_frame * speed_as_pixels_for_frame_HORIZONT);
		else if (i_frame < cn_frames_to_x1_finish)
			x1 = x1_min + (int) ((i_frame - cn_frames_to_x1_min) * speed_as_pixels_for_frame_HORIZONT);
		else {
			x1 = x1_min + (int) ((cn_frames_to_x1_finish - cn_frames_to_x1_min) * speed_as_pixels_for_frame_HORIZONT);
			if (i_frame >= cn_frames_deadtime)
				yes_all_finished = true;
		}

		// The right edge is fixed, like y2, so the bar widens as x1 moves left.
		int x2 = x1_max + (len_bar * 2);
		int dst_base_index = y1 * w;

		// Fills rows y1..y2-1 and columns x1..x2-1 with the low byte of color.
		for (int y = y1; y < y2; y++) {
			int dst_index = dst_base_index;
			for (int x = x1; x < x2; x++) {
				buffer[dst_index + x] = (byte) (color & 0xff);
			}
			dst_base_index += w;
		}
		return yes_all_finished;
	}


	/**
	 * Reads the integral-image value at (x,y) from row-major storage of width w.
	 */
	public static int ii_get(int x, int y, int w, int [] ii)
	{
		int next_y = y * w;
		return ii[next_y+x];
	}

	/**
	 * Inverts a summed-area table: each pixel is ii(x,y) − ii(x−1,y) − ii(x,y−1) + ii(x−1,y−1),
	 * and terms outside the image are dropped on the first row and column. For example, the rows
	 * {1,3},{4,10} give back the pixels {1,2},{3,4}.
	 */
	public static void reconstract_from_Integral_image(int Fwidth, int Fheight, int[] ii, int[] reconstracted_image)
	{
		int next_y = 0;
		for (int y = 0; y < Fheight; y++){
			next_y = y * Fwidth;
			for (int x = 0; x < Fwidth; x++){
				int pixel = 0;
				int index = next_y+x;
				if (y <= 0) {
					if (x <= 0) {
						pixel = ii_get(x, y, Fwidth, ii);
					}
					else
					{
						pixel = ii_get(x, y, Fwidth, ii) -
								ii_get(x-1, y, Fwidth, ii);
					}
				}
				else //y>0
				{
					if (x <= 0) {
						pixel = ii_get(x, y, Fwidth, ii) -
								ii_get(x, y-1, Fwidth, ii);
					}
					else
					{
						pixel = ii_get(x, y, Fwidth, ii) -
								ii_get(x-1, y, Fwidth, ii) -
								ii_get(x, y-1, Fwidth, ii) +
								ii_get(x-1, y-1, Fwidth, ii);
					}
				}

				reconstracted_image[index] = pixel;
			}
		}

	}




	/**
	 * Maps an index to a distinct opaque colour: mod_var = (240−40)/40 = 5, so the index is read
	 * as three base-5 digits, and each digit d gives the channel value 240 − 40·d. For example,
	 * index 7 gives digits 0,1,2 and channels 240,200,160. The rr value goes into the low byte and
	 * bb into bits 16–23.
	 */
	public static int get_rgbcolor_from_index(int row_number)
	{
		int maxcolor = 240;
		int deltacolor = 40;

		int mod_var = (maxcolor - deltacolor) / deltacolor;
		int cn_razrayds2 = mod_var * mod_var;
		int cn_razrayds = mod_var;

		// row_number is split into base-mod_var digits r, g, b
		int r = row_number / cn_razrayds2;
		int g = (row_number - r * cn_razrayds2) / cn_razrayds;
		int b = (row_number - r * cn_razrayds2 - g * cn_razrayds);

		int rr = maxcolor - (r * deltacolor);
		int gg = maxcolor - (g * deltacolor);
		int bb = maxcolor - (b * deltacolor);
		// Only the top digit can exceed 4 for a non-negative index, and once it reaches 7 (index
		// 175 and up) its channel falls back to 240.
		if (bb < 0) bb = maxcolor;
		if (gg < 0) gg = maxcolor;
		if (rr < 0) rr = maxcolor;
		int color = (255 << 24) | ((rr & 0xff) | (gg<<8 & 0xff00) | (bb<<16 & 0xff0000));

		return (color);
	}

	/**
	 * Replaces old_ref with new_ref in Brit_Matrix[y][x] over a raster-order span. The span runs
	 * from (x1_in_y1, y1) to (x2, y2) with both ends inclusive, and the rows strictly between y1
	 * and y2 are covered in full.
	 */
	public static void rename_ref_odnorodnaya(int old_ref, int new_ref,
									   int x1_in_y1, int x2_in_y1, int y1, int x2, int y2, int frame_width,
									   int [][] Brit_Matrix)
	{
		int x_end = 0;
		int x_start = 0;
		for (int y = y1; y <= y2; y++)
		{
			if (y == y1) {
				x_start = x1_in_y1;
				x_end = x2_in_y1;
			}
			else
				x_start = 0;
			// When y1 == y2 this check overrides x2_in_y1, so a single-row span ends at x2.
			if (y == y2)
				x_end = x2;
			else
			if (y != y1)
				x_end = frame_width - 1;
			for (int x = x_start; x <= x_end; x++)
			{
				int ref = Brit_Matrix[y][x];
				if (ref == old_ref)
					Brit_Matrix[y][x] = new_ref;
			}
		}
	}


	/**
	 * Draws a red 2-px grid whose cells are block_size_pix frame pixels scaled to the view, offset
	 * 20 px from the canvas origin. For example, a 640-px-wide view of a 320-px frame with 16-px
	 * blocks gives x_s = 32, so lines fall at 20, 52, 84 and so on. Any exception during drawing
	 * is caught and ignored.
	 */
	public static void draw_grid(Canvas canvas, Rect r, int block_size_pix, int cur_frame_width, int cur_frame_height)
	{
		try {
			int sh_y = 20;
			int sh_x = 20;
			int sh = sh_x;
			int K_SCALE = 1;
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);

			int i;
			int y_BOX = K_SCALE * block_size_pix;
			int x_BOX = K_SCALE * block_size_pix;

			int H = r.bottom - r.top + 1;
			int W = r.right - r.left + 1;

			float y_s = (float) (y_BOX * H) / cur_frame_height;
			float x_s = (float) (x_BOX * W) / cur_frame_width;

			// горизонтальные линии
			float startX, startY;
			float stopX, stopY;
			int y2 = r.bottom - sh;
			stopX = (float) r.right - sh;
			startX = (float) r.left + sh_x;
			startY = sh_y;
			i = 0;
			while (startY <= y2) {
				// The line position is recomputed after the loop test, so the test compares x2 or
				// y2 against the previous line's coordinate.
				startY = (i * y_s) + sh_y; //для него тут задаем отступ)
				stopY = startY;
				canvas.drawLine(startX, startY, stopX, stopY, paint);
				i++;
			}
			// вертикальные линии
			startY = r.top + 20;
			stopY = r.bottom - sh;
			int x2 = r.right - sh;
			startX = sh_x;
			i = 0;
			while (startX <= x2) {
				startX = (i * x_s) + sh_x; //для него тут задаем отступ)
				stopX = startX;
				canvas.drawLine(startX, startY, stopX, stopY, paint);
				i++;
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Builds a rectangle outline from four bands BOX pixels thick. The top and left bands start on
	 * y1 and x1, while the bottom and right bands start on y2 and x2 and extend down or right from
	 * there.
	 */
	public static void fill_pixels_bitmap_by_Frame(int [] pixels_bitmap_dtc_frame, byte [] bwdata, int w, int h,
										int y1, int x1, int x2, int y2, int BOX, int color)
	{
		// четыре отрезка с заданным шириной
		fill_pixels_bitmap_by_line_HORIZ(pixels_bitmap_dtc_frame, bwdata, w, h, y1, x1, x2, BOX, color);
		fill_pixels_bitmap_by_line_HORIZ(pixels_bitmap_dtc_frame, bwdata, w, h, y2, x1, x2, BOX, color);
		fill_pixels_bitmap_by_line_VERT(pixels_bitmap_dtc_frame, bwdata, w, h, x1, y1, y2,  BOX, color);
		fill_pixels_bitmap_by_line_VERT(pixels_bitmap_dtc_frame, bwdata, w, h, x2, y1, y2,  BOX, color);
	}




	/**
	 * Clamps negative coordinates to 0 and fills rows y1..y1+BOX−1. The end row is capped at h−1,
	 * and because COLOR's end is exclusive, row h−1 itself is never filled here.
	 */
	public static void fill_pixels_bitmap_by_line_HORIZ(int [] pixels_bitmap_dtc_frame, byte [] bwdata, int w, int h,
											 int y1, int x1, int x2, int BOX, int color)
	{
		if (x1 < 0) x1 = 0;
		if (x2 < 0) x2 = 0;
		if (y1 < 0) y1 = 0;
		int y2 = y1 + BOX - 0;
		if (y2 >= h) y2 = h - 1;
		fill_pixels_bitmap_by_COLOR(pixels_bitmap_dtc_frame, bwdata, w, h, x1, y1, x2, y2, color);
	}



	/**
	 * Mirrors the horizontal band for columns x1..x1+BOX−1, with the end column capped at w−1.
	 */
	public static void fill_pixels_bitmap_by_line_VERT(int [] pixels_bitmap_dtc_frame, byte [] bwdata, int w, int h,
											 int x1, int y1, int y2, int BOX, int color)
	{
		if (x1 < 0) x1 = 0;
		if (y1 < 0) y1 = 0;
		if (y2 < 0) y2 = 0;
		int x2 = x1 + BOX ;
		if (x2 >= w) x2 = w - 1;
		fill_pixels_bitmap_by_COLOR(pixels_bitmap_dtc_frame, bwdata, w, h, x1, y1, x2, y2, color);
	}




	/**
	 * Fills the half-open rectangle [x1,x2)×[y1,y2) with one colour and does nothing when x2≤x1 or
	 * y2≤y1. It performs no bounds checks, which is why the wrappers clamp first.
	 */
	public static void fill_pixels_bitmap_by_COLOR(int [] pixels_bitmap_dtc_frame, byte [] bwdata, int w, int h, int x1, int y1, int x2, int y2, int color)
	{
		for (int y = y1; y < y2; y++) {
			int dst_index = (w * y);
			for (int x = x1; x < x2; x++) {
				int X_index = dst_index + x;
				pixels_bitmap_dtc_frame[X_index] = color;
			}
		}
	}


	/**
	 * Renders the label matrix inside r (right and bottom exclusive): a label of 0 becomes opaque
	 * black, and any other value becomes opaque white.
	 */
	public static void fill_pixels_bitmap_by_BRIT_MATRIX(int [] pixels_bitmap_dtc_frame, byte [] bwdata, int w, int h, Rect r, int [][] Brit_Matrix)
	{

		int black_color = 0xff000000;
		int white_color = 0xffffffff;
		int color;
		int brit;
		int dst_base_index = 0;



		int y1 = r.top;
		int y2 = r.bottom;
		int x1 = r.left;
		int x2 = r.right;

		for (int y = y1; y < y2; y++) {
			int dst_index = (w * y) + x1;
			for (int x = x1; x < x2; x++) {
				brit = Brit_Matrix[y][x];
				if (brit == 0)
					color = black_color;
				else
					color = white_color;
				pixels_bitmap_dtc_frame[dst_index] = color;
				dst_index++;
			}
			dst_base_index += w;
		}
	}



	/**
	 * Clamps all four coordinates to zero and caps x2 and y2 at w−1 and h−1. For example, x2 = w+5
	 * becomes w−1, so the last column stays unfilled under the exclusive end.
	 */
	public static void fill_pixels_bitmap_by_FillRect(int [] pixels_bitmap_dtc_frame, byte [] bwdata, int w, int h, int x1, int y1, int x2, int y2, int color)
	{
		if (x1 < 0) x1 = 0;
		if (x2 < 0) x2 = 0;
		if (y1 < 0) y1 = 0;
		if (y2 < 0) y2 = 0;
		if (x2 >= w)  x2 = w - 1;
		if (y2 >= h)  y2 = h - 1;

		fill_pixels_bitmap_by_COLOR(pixels_bitmap_dtc_frame, bwdata, w, h, x1, y1, x2, y2, color);
	}



	/**
	 * Scales a frame-space rectangle to the view and draws it, returning early if either Rect is
	 * null. For example, with r spanning 0..639 and a 320-px frame, x_s = 2, so a left edge of 10
	 * is drawn at 20.
	 */
	public static void draw_Frame_in_canvas(Canvas canvas, Rect r, Rect smoke_rect0, int cur_frame_width, int cur_frame_height, int pen_width, int color, boolean yes_fill_rect, int Margin)
	{
		if ((smoke_rect0 == null) || (r == null))
			return;

		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(pen_width);
		if (yes_fill_rect)
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		else
			paint.setStyle(Paint.Style.STROKE);

		// Works on a copy so that raising left and top to Margin leaves the caller's smoke_rect0
		// unchanged.
		Rect smoke_rect = new Rect(smoke_rect0);
		if (smoke_rect.left < Margin) smoke_rect.left = (int) (Margin);
		if (smoke_rect.top < Margin) smoke_rect.top = (int) (Margin) ;

		float x_s, y_s;
		int H = r.bottom - r.top + 1;
		int W = r.right - r.left + 1;
		y_s = (float) H / (float) (cur_frame_height);
		x_s = (float) W / (float) (cur_frame_width);
		int x1, y1,x2,y2;
		x1 = (int)(smoke_rect.left * x_s);
		x2 = (int)(smoke_rect.right * x_s);
		y1 = (int)(smoke_rect.top * y_s);
		y2 = (int)(smoke_rect.bottom * y_s);

		Rect out_rect = new Rect(x1, y1, x2, y2);
		canvas.drawRect( out_rect, paint);
	}

	/**
	 * Gives a fixed palette for rows 0–7, and every other index falls back to red.
	 */
	public static int get_row_color(int i_row)
	{
		int color;
		color = Color.RED;
		switch (i_row)
		{
			case 0:color = Color.CYAN;break;
			case 1:color = Color.BLUE;break;
			case 2:color = Color.GREEN;break;
			case 3:color = Color.MAGENTA;break;
			case 4:color = Color.YELLOW;break;
			case 5:color = Color.RED;break;
			case 6:color = Color.DKGRAY;break;
			case 7:color = Color.WHITE;break;
		}
		return (color);

	}


	/**
	 * Scales both endpoints by view size over frame size, with coordinates measured from the
	 * canvas origin. Any exception during drawing is caught and ignored.
	 */
	public static void draw_line_in_canvas(Canvas canvas, Rect r, int  x1, int y1, int x2, int y2,  int cur_frame_width, int cur_frame_height, int penwidth, int color)
	{
		try {
			Paint paint = new Paint();
			paint.setColor(color);
			paint.setStrokeWidth(penwidth);
			paint.setStyle(Paint.Style.STROKE);

			int H = r.bottom - r.top + 1;
			int W = r.right - r.left + 1;

			float x_s, y_s;
			float startX, startY;
			float stopX, stopY;

			y_s = ((float) H/cur_frame_height);
			x_s = ((float) W/cur_frame_width);

			startX = x1*x_s;
			stopX = x2*x_s;
			startY = y1*y_s;
			stopY = y2*y_s;


			canvas.drawLine(startX, startY, stopX, stopY, paint);
		}catch (Exception e){

		}

	}

	/**
	 * Copies the grey level of each byte in r (read as unsigned 0..255) into an opaque grey pixel,
	 * using the same index in both arrays.
	 */
	public static void fill_pixels_bitmap_by_bytearr(int [] pixels_bitmap_dtc_frame, byte [] bwdata, int w, int h, Rect r)
	{
		int brit;
		int dst_base_index = 0;



		int y1 = r.top;
		int y2 = r.bottom;
		int x1 = r.left;
		int x2 = r.right;

		for (int y = y1; y < y2; y++) {
			int dst_index = (w * y) + x1;
			for (int x = x1; x < x2; x++) {
				brit = bwdata[dst_index] & 0xff;
				int color = Color.rgb(brit, brit, brit);
				pixels_bitmap_dtc_frame[dst_index] = color;
				dst_index++;
			}
			dst_base_index += w;
		}
	}


	/**
	 * Returns a new Rect bounding both rectangles. r1 is copied, so neither argument is modified.
	 */
	public static Rect get_max_rect(Rect r1, Rect r2)
	{
		Rect res = new Rect(r1);

		if (res.left > r2.left)
			res.left = r2.left;
		if (res.right < r2.right)
			res.right = r2.right;
		if (res.top > r2.top)
			res.top = r2.top;
		if (res.bottom < r2.bottom)
			res.bottom = r2.bottom;
		return (res);
	}

	/**
	 * Lowers p itself to r's top-left corner where needed, then returns a new Point holding the
	 * same values.
	 */
	public static Point get_min_Point_from_rect(Point p, Rect r)
	{
		if (p.x > r.left)
			p.x = r.left;
		if (p.y > r.top)
			p.y = r.top;
		Point res = new Point(p.x, p.y);
		return (res);
	}

	/**
	 * Raises p itself to r's right and bottom where needed, then returns a new Point holding the
	 * same values.
	 */
	public static Point get_max_Point_from_rect(Point p, Rect r)
	{
		if (p.x < r.right)
			p.x = r.right;
		if (p.y < r.bottom)
			p.y = r.bottom;
		Point res = new Point(p.x, p.y);
		return (res);
	}


	/**
	 * Gives the inclusive extent, so max (10,5) and min (2,1) give (9,5).
	 */
	public static Point get_diff_Point(Point maxGabarit, Point minGabarit)
	{
		Point res = new Point();
		res.x = maxGabarit.x - minGabarit.x + 1;
		res.y = maxGabarit.y - minGabarit.y + 1;
		return (res);
	}

	public static Point get_multiply_point(Point p, int Coeff)
	{
		Point res = new Point();
		res.x = p.x * Coeff;
		res.y = p.y * Coeff;
		return (res);
	}

	/**
	 * Uses integer division, which truncates toward zero; a Coeff of 0 throws ArithmeticException.
	 */
	public static Point get_div_point(Point p, int Coeff)
	{
		Point res = new Point();
		res.x = p.x / Coeff;
		res.y = p.y / Coeff;
		return (res);
	}
	public static Point get_center_rect(Rect r)
	{
		Point res = new Point();
		res.x = (r.left + r.right) / 2;
		res.y = (r.top + r.bottom) / 2;
		return (res);
	}

	/**
	 * Returns the signed squared cos and sin of the direction (x2,y2)->(x,y),
	 * scaled by LevelOne.Coeff_VECTOR_SMOKE.
	 */
	public static Point compute_cos(int x, int y, int x2, int y2)
	{
		int dx = (x - x2);
		int dy = (y - y2);
		int dx2 = dx * dx;
		int dy2 = dy * dy;
		// A zero-length vector becomes (0,0) instead of dividing by zero. As an example, dx=3 and
		// dy=−4 give module 25, cos = 9·C/25 and sin = −16·C/25, where C is the scale coefficient.
		int module = dx2 + dy2;
		if (module == 0)
			module = 1;
		int cos100 =  LevelOne.Coeff_VECTOR_SMOKE * dx2 / module;
		if (dx < 0) cos100 = -cos100;

		int sin100 =  LevelOne.Coeff_VECTOR_SMOKE * dy2 / module;
		if (dy < 0) sin100 = -sin100;

		Point res = new Point(cos100, sin100);
		return (res);
	}

	/**
	 * Formats num as num/div and (int)num % div joined by a dot, without zero padding. So 1234
	 * with div 100 gives "12.34", while 1205 gives "12.5". A div of 0 makes % throw, and the
	 * result is then "".
	 */
	public static String generate_float(float num, int div)
	{
		String st_size = "";
		int size1 = (int) (num / div);
		int i = (int) (num);
		try {
			int size2 = i % div;
			st_size =  size1 + "." + size2;
		}
		catch (Exception e){

		}
		return st_size;
	}

	public static int get_max(int a, int b)
	{
		int res = a;
		if (b > a)
			res = b;
		return res;
	}

  	/**
  	 * Counts samples whose squared deviation from mean_x exceeds sigma²·dispersiya, truncated to
  	 * int. For example, mean 10, dispersion 4 and sigma 2 give a threshold of 16, so 15 counts (25
  	 * > 16) and 14 does not.
  	 */
  	public static int compute_vibros(int [] arr, int mean_x, int dispersiya, float sigma)
	{

		int porog;
		int cn_vibros = 0;
		int cn_points = arr.length;
		int x, dx, dx2;
		porog = (int) (sigma * sigma * dispersiya);
		for (int i = 0; i < cn_points; i++) {
			x = arr[i];
			dx = (x - mean_x);
			dx2 = dx * dx;
			if (dx2 > porog)
				cn_vibros++;
		}
		return (cn_vibros);
	}

	/**
	 * Splits arr into chunks of cn_points / cn_cycles_smoke samples. At each chunk boundary it
	 * counts a trigger when that chunk's sum of |dx| exceeds porog times the absolute running
	 * total of all dx so far, which is never reset. A trailing chunk is never tested, because the
	 * test runs on the next sample. For example, {1,−1,1,−1,2,2} with 3 cycles gives chunks of 2
	 * and returns 2. A cn_cycles_smoke of 0 throws ArithmeticException.
	 */
	public static int compute_garmonics(int [] arr, int cn_cycles_smoke, int porog)
	{


		int cn_points = arr.length;
		int len_1_cycle = (int) (cn_points / cn_cycles_smoke);
		int vec_counter = 0, int_vec_counter = 0;
		int cn_cycle = 0;
		int cn_triggered = 0;
		int dx;
		int mod_dx;

		int j = 0;
		boolean end_cycle;
		for (int i = 0; i < cn_points; i++) {

			if (j >= len_1_cycle)
				end_cycle = true;
			else
				end_cycle = false;

			if (end_cycle) {
				if (int_vec_counter > Math.abs(vec_counter) * porog)
					cn_triggered++;
				cn_cycle++;
				j = 0;
				int_vec_counter = 0;
			}
			dx = arr[i];
			vec_counter = vec_counter + dx;
			mod_dx = Math.abs(dx);
			int_vec_counter = int_vec_counter + mod_dx;
			j++;
		}
		return (cn_triggered);
	}

	/**
	 * Rescales a frame coordinate to external size, multiplying before dividing to keep precision.
	 * For example, (100,50) from 320×240 to 640×480 gives (200,100). A frame_width of 0 returns
	 * null.
	 */
	public static Point scale_point(int x, int y,
									  int frame_width, int frame_height,
									  int ext_width, int ext_height)
	{
		Point point = null;
		int ext_x, ext_y;
		if (frame_width == 0)
			return (point);
		ext_x = x * ext_width / frame_width;
		ext_y = y * ext_height / frame_height;
		point = new Point(ext_x, ext_y);
		return point;
	}



}
