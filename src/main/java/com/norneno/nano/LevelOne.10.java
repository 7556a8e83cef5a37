package com.norneno.nano;
import android.graphics.Point;
import android.graphics.Rect;

public class LevelOne {

    static int cn_RED_BLUE = 2; /// √лобальна€ переменна€ всего 2 цвета
    static public int Coeff_VECTOR_SMOKE = 100;
    static public int cn_series_of_INTEGRAL_IMAGES = 5;
    int Summa_Matrix_height;
    int Summa_Matrix_width;
    int  cn_max_repeated_tick_detected = 4;
    long  tick_start_detector;
    long tick_current;

    public static class  TVerification_dtc
    {
        int cur_position;
        int len;
        int cn_all_detections;
        int all_long_time_verification_ms ; /// допуст€ое врем€, чтобы многократное обнаружение считать настоящим дыиом

        long []  arr;
        long cur_tick;

        /**
         * The ring length is the number of detections required. A zero length makes the first
         * write fail with an index error.
         */
        TVerification_dtc (int all_long_time_verification_ms, int cn_times_detected_in_time_verification )
        {
            len = 0;
            cur_position = -1;
            len = 0;
            cn_all_detections = 0;
            arr = null;
            cur_tick = 0;
            this.all_long_time_verification_ms = 0;

            len = cn_times_detected_in_time_verification;
            this.all_long_time_verification_ms = all_long_time_verification_ms;
            arr = new long[len];
            clear();

        }

        private void clear ()
        {
            for (int k = 0; k < arr.length; k++)
                arr[k] = 0;

            cur_position = - 1;
            cn_all_detections = 0;
        }

        /**
         * Records one detection time in a ring buffer of len entries and reports whether the last
         * len detections all fall within the verification window.
         */
        private boolean when_income_new_dtc ( long tick_ms)
        {
            boolean yes_dtc_really = false;
            cur_position ++;
            if (cur_position >= len)
                cur_position = 0;

            arr[cur_position] = tick_ms;
            cur_tick = tick_ms;
            cn_all_detections ++;

            yes_dtc_really = check_verification();

            return yes_dtc_really;
        }

        private boolean check_verification ()
        {
            boolean yes_dtc_really = false;
            int diff;

            // No verdict is given until the ring has been filled once. Before that, the unwritten
            // zero entries would look like very old ticks.
            if ( cn_all_detections >= len)
            {
                // This is the oldest of the last len entries in the ring. Since cur_position was
                // just written, cur_position - len + 1 wraps to the slot after it. With len 3 and
                // cur_position 1, the start is -1 + 3 = 2.
                int start_position = cur_position - len + 1;
                if ( start_position < 0)
                    start_position += len;

                long start_tick = arr[start_position];
                // The tick difference is narrowed to int, so it is only meaningful for gaps of
                // under about 24 days.
                diff = (int) ( cur_tick - start_tick);
                /// the last len detections fit into the allowed verification time
                yes_dtc_really =  (diff <= all_long_time_verification_ms);

                // After a confirmed detection the ring starts over, so the next confirmation needs
                // len new detections.
                if ( yes_dtc_really)
                    clear();
            }

            return yes_dtc_really;
        }

    };


    public static class  TRegistrator_triggering_dtc
    {
        public int Needed_1_trigger_detector_ms;
        int len_arr, old_frame;
        public int cur_frame;
        TTriggering_dtc[] counter_arr;

        TRegistrator_triggering_dtc ( int All_period_analysis_dtc_ms, int Needed_1_trigger_detector_ms ,int max_triggered_points)
        {
            len_arr = 0;
            old_frame = -1;
            cur_frame = 0;
            counter_arr = null;
            this.Needed_1_trigger_detector_ms = 0;

            this.Needed_1_trigger_detector_ms = Needed_1_trigger_detector_ms;
            // The number of slots is the whole period divided by one frame length, using integer
            // division. If the period is shorter than one frame, len_arr is 0 and the later modulo
            // fails. A zero frame length fails right here.
            len_arr = All_period_analysis_dtc_ms / Needed_1_trigger_detector_ms ;

            counter_arr = new TTriggering_dtc[len_arr];
            for (int i =0; i < counter_arr.length; i++)
                counter_arr[i] = new TTriggering_dtc(max_triggered_points);

            init();
        }

        private void init ()
        {
            for (int i =0; i < counter_arr.length; i++)
                counter_arr[i].clear();

            old_frame = -1;
        }

        private void set_cur_trigger_frame(long tick_current, long tick_start_detector)
        {
            // Frames are counted from tick_start_detector in steps of
            // Needed_1_trigger_detector_ms; the slot is that count modulo len_arr. With a 200 ms
            // step and a 3000 ms period there are 15 slots, and 3100 ms after the start gives
            // frame 15, slot 0.
            long frame = (tick_current - tick_start_detector)/ Needed_1_trigger_detector_ms;
            // If tick_current is earlier than tick_start_detector, frame is negative and so is the
            // remainder, which is then used as an array index.
            cur_frame = (int) (frame % len_arr); /// !!!! может упасть в минус
            // A slot is cleared only when the slot index changes. If a whole cycle of len_arr
            // frames passes with no call, the same slot comes up again and its old flag and points
            // are kept.
            if ( cur_frame != old_frame)
            {
                /// a new frame starts: forget what was registered in this slot before
                counter_arr[cur_frame].clear();

                old_frame = cur_frame;
            }

        }
        /**
         * Marks the current slot as triggered and stores the point. The point store is bounded by
         * max_triggered_points; one point too many overflows the array.
         */
        private void set_detected (int value, int x, int y)
        {
            int flag_triggered = counter_arr[cur_frame].flag_triggered;
            counter_arr[cur_frame].flag_triggered = 1;
            counter_arr[cur_frame].add_new_point(x,y);
        }

        /**
         * Walks back over all len_arr slots, starting at cur_frame, and adds up their triggered
         * flags. Detection counts only when every slot in the period has triggered at least once.
         */
        private boolean check_continiously_long_period_detection ()
        {
            int old_frame2 = cur_frame;
            int sum_count = 0, count = 0, i = 0;

            for (count = 0; count < len_arr; count++) /// walk back from cur_frame over all frames
            {
                sum_count += counter_arr[old_frame2].flag_triggered;
                old_frame2 --;
                if ( old_frame2 < 0)
                    old_frame2 += len_arr;
            }

            boolean yes_period_detection = (sum_count >= len_arr); /// every frame has triggered

            if ( yes_period_detection)
                i++;
            return yes_period_detection;
        }

    } ;

    public static class TTriggering_dtc
    {
        public int flag_triggered;
        Point[] arr;
        int real_len;

        TTriggering_dtc ( int max_triggered_points)
        {
            flag_triggered = 0;
            real_len = 0;
            arr = new Point[max_triggered_points];
            for (int i = 0; i < arr.length; i++)
                arr[i] = new Point();

            clear();
        }

        private void clear ()
        {
            real_len = 0;
            flag_triggered = 0;
        }

        /**
         * There is no bounds check, so callers must add at most arr.length points between clears.
         * The Point objects are reused, and clear only resets the count.
         */
        private void add_new_point (int x, int y)
        {
            arr[real_len].x = x;
            arr[real_len].y = y;
            real_len++;
        }
    }

    public static class TTracker
    {
        Point[] arr;
        int real_len;

        TTracker ( int max_len)
        {
            arr = new Point[max_len];
            for (int i = 0; i < arr.length; i++)
                arr[i] = new Point();

            real_len = 0;
        }
    }

    public static class TNANO_FRAGMENT
    {
        int[] haar_coeff;
        TNANO_FRAGMENT ()
        {
            haar_coeff = null;
            haar_coeff = new int [3];
            for (int i =0; i < haar_coeff.length; i++)
                haar_coeff[i] = 0;
        }

    }

    public static class TOneBar
    {
        int x1;
        int x2;


        private void set_bar (int x1, int x2)
        {
            this.x1 = x1;
            this.x2 = x2;
        }
    }

    public static class Tintarray
    {

        int[] arr = null;

        Tintarray(int len)
        {
            arr = new int[len];
        };

    }

    public static class TSumma_Matrix
    {
        int [][][] matrix;
        int cn_series_of_INTEGRAL_IMAGES;

        TSumma_Matrix ( int cn_series_of_INTEGRAL_IMAGES, int Summa_Matrix_width, int Summa_Matrix_height)
        {
            this.cn_series_of_INTEGRAL_IMAGES = cn_series_of_INTEGRAL_IMAGES;

            matrix = new int[cn_series_of_INTEGRAL_IMAGES][][];

            for (int k = 0; k < matrix.length; k++)
            {
                matrix[k] = new int[Summa_Matrix_height][];

                for (int i = 0; i < Summa_Matrix_height; i++)
                    matrix[k][i] = new int[Summa_Matrix_width];
            }
        }

    }


    public static class  TMove_subrange
    {
        int min_val;
        int max_val;
        boolean Lighter_of_background;
        TMove_subrange ( int min_val, int max_val, boolean Lighter_of_background )
        {
            this.min_val = min_val;
            this.max_val = max_val;
            this.Lighter_of_background = Lighter_of_background;
        }

    };




    public static class  TRegion_smoke
    {
        int Claster_arr_start_index;
        int Claster_arr_end_index;

        int brit_of_smoke;
        int index_of_main_claster, cn_all_regions;
        Rect rect;
        int index_of_main_claster2;
        boolean yes_very_SMALL_size_of_smoke_zone, yes_very_BIG_size_of_smoke_zone, Non_square_form_deformation;
        boolean yes_good_square_of_main_claster, bad_amount_cn_all_clasters, failed_BLACK_COLOR_smoke;

        Rect rect_of_smoke_in_bwimage;

        TRegion_smoke ( )
        {
            rect = new Rect();
            brit_of_smoke = 0;
            index_of_main_claster = 0;
            index_of_main_claster2 = -1; /// *!* по умолчанию считаем, что нет второго по площади кластера
            cn_all_regions = 0;
            yes_very_SMALL_size_of_smoke_zone = false;
            Non_square_form_deformation = false;
            yes_good_square_of_main_claster = false;
            bad_amount_cn_all_clasters = false;
            failed_BLACK_COLOR_smoke = false;
            rect_of_smoke_in_bwimage = new Rect();
        }

        private void init (int x1, int y1, int x2, int y2)
        {
            rect.left = x1;
            rect.right = x2;

            rect.top = y1;
            rect.bottom = y2;

            yes_very_SMALL_size_of_smoke_zone = false;
            yes_very_BIG_size_of_smoke_zone = false;
            Non_square_form_deformation = false;
            yes_good_square_of_main_claster = false;
            failed_BLACK_COLOR_smoke = false;
            bad_amount_cn_all_clasters = false;
        }

        /**
         * This grows the rectangle to include the point. It assumes init has already set a
         * starting rectangle.
         */
        private void update_rect (Point P)
        {
            if ( rect.left > P.x)
                rect.left = P.x;

            if ( rect.top > P.y)
                rect.top = P.y;

            if ( rect.right < P.x)
                rect.right = P.x;

            if ( rect.bottom < P.y)
                rect.bottom = P.y;
        }


        private void set_rect_of_smoke_in_bwimage ( Rect r)
        {
            rect_of_smoke_in_bwimage = r;
        }

        private void set_Claster_arr_indexes (int started_index, int ended_index)
        {
            Claster_arr_start_index = started_index;
            Claster_arr_end_index = ended_index;
        }

    };



    public static class  TMove_info
    {
        TMove[][] Move_arr;
        int yes_very_SMALL_or_BIG_size_of_smoke_zone;
        boolean yes_dtc_really_verificated, bad_amount_all_clasters_in_smoke_zone;
        int cur_result_SMOKE_dtc, max_clasters_in_detected_smoke;
        int cn_subrange_arr, subrange_arr_real_len;
        TMove_subrange[] subrange_arr;
        int cellsize_of_BasketMatrix;

        int correlation_size_of_object_procent100, smallest_size_of_object_pix;
        int min_needed_square_for_smoke_proc100; /// минимальна€ площадь первого по площади кластера от площади всей зоны подсчета дыма в процентах

        TRegion_smoke[] region_smoke_arr;
        int region_smoke_arr_len;

        int cn_frames_Registrator_triggering_smoke_dtc;
        TRegistrator_triggering_dtc Registrator_triggering_smoke_dtc;

        TVerification_dtc verification_dtc;


        TMove_info (int Summa_Matrix_height, int Summa_Matrix_width,  int cn_max_repeated_tick_detected,  int MIN_PERIOD_MOVE_SMOKE_msec,  int MAX_PERIOD_MOVE_SMOKE_msec, int cn_subranges, int smallest_size_of_object_pix, int correlation_size_of_smoke_procent100, int min_needed_square_for_smoke_proc100, int  max_clasters_in_detected_smoke)
        {
            cn_subrange_arr = 1;

            subrange_arr_real_len = 0;

            subrange_arr = null;

            Move_arr = null;
            yes_very_SMALL_or_BIG_size_of_smoke_zone = 0;

            yes_dtc_really_verificated = false;
            cur_result_SMOKE_dtc = 0;

            region_smoke_arr = null;
            region_smoke_arr_len = 0;

            cn_frames_Registrator_triggering_smoke_dtc = 0;
            Registrator_triggering_smoke_dtc = null;

            verification_dtc = null;
            bad_amount_all_clasters_in_smoke_zone = false;


            Move_arr = new TMove[Summa_Matrix_height][];

            for (int i =0; i < Move_arr.length; i++)
            {
                Move_arr[i] = new TMove[Summa_Matrix_width];

                for (int k = 0; k < Move_arr[i].length; k++)
                {
                    Move_arr[i][k] = new TMove( cn_max_repeated_tick_detected,    MIN_PERIOD_MOVE_SMOKE_msec,       MAX_PERIOD_MOVE_SMOKE_msec);
                    Move_arr[i][k].init();
                }
            }

            correlation_size_of_object_procent100 = correlation_size_of_smoke_procent100;
            this.smallest_size_of_object_pix = smallest_size_of_object_pix;
            // The cell size is a percentage of the smallest object size, using integer division.
            // With 20 px and 50 percent, the cell is 1000 / 100 = 10.
            cellsize_of_BasketMatrix = correlation_size_of_object_procent100 * smallest_size_of_object_pix;
            cellsize_of_BasketMatrix /= 100;

            this.min_needed_square_for_smoke_proc100 = min_needed_square_for_smoke_proc100;
            cn_frames_Registrator_triggering_smoke_dtc = 0;
            region_smoke_arr_len = 0;

            this.max_clasters_in_detected_smoke = max_clasters_in_detected_smoke;
            cn_subrange_arr = cn_subranges;
            subrange_arr_real_len = 0;
            subrange_arr = new TMove_subrange[cn_subrange_arr];

        }

        private void clear ()
        {
            // This resets the per-cell timing state and the registrator slots. Result fields are
            // reset separately by clear_result_Move_info.
            if ( Move_arr != null)
            {
                for (int i =0; i < Move_arr.length; i++)
                    for (int j =0; j < Move_arr[i].length; j++)
                        Move_arr[i][j].init();        }


            if ( Registrator_triggering_smoke_dtc != null)
                Registrator_triggering_smoke_dtc.init();

        }

        private void clear_result_Move_info ()
        {
            region_smoke_arr_len = 0;
            cur_result_SMOKE_dtc = 0;
            yes_dtc_really_verificated = false;
            yes_very_SMALL_or_BIG_size_of_smoke_zone = 0;
            bad_amount_all_clasters_in_smoke_zone = false;
        }

        private void create_region_smoke_arr (int x1, int y1, int x2, int y2, boolean yes_init)
        {

            // The array is sized from region_smoke_arr_len as it is now. clear_result_Move_info
            // sets that to 0, so it must be set before this call.
            region_smoke_arr = new TRegion_smoke[region_smoke_arr_len];
            for (int i = 0; i < region_smoke_arr.length; i++)
            {
                region_smoke_arr[i] = new TRegion_smoke();
                if ( yes_init)
                    region_smoke_arr[i].init (x1,y1,x2,y2);

            }

        }

        private void create_verification_dtc ( int MAX_PERIOD_MOVE_SMOKE_msec_flame, int cn_times_detected_in_time_verification) /// all_long_time_verification_ms , допустимое врем€, чтобы многократное обнаружение считать настоящим дыиом
        {
            // The window covers cn_times detections spaced up to one full period apart, plus
            // half-period margins. With a 1000 ms period and 3 detections, the window is 1000 *
            // (3*2 - 1) = 5000 ms.
            int all_long_time_verification_ms = MAX_PERIOD_MOVE_SMOKE_msec_flame * (cn_times_detected_in_time_verification * 2 - 1);
            verification_dtc = new TVerification_dtc ( all_long_time_verification_ms, cn_times_detected_in_time_verification);
        }

        private void create_Registrator_triggering ( int All_period_analysis_dtc_ms, int Needed_1_trigger_detector_ms ,int max_triggered_points)
        {
            Registrator_triggering_smoke_dtc = new TRegistrator_triggering_dtc( All_period_analysis_dtc_ms, Needed_1_trigger_detector_ms , max_triggered_points);
        }




        private void add_new_subrange (int min_val, int max_val, boolean Lighter_of_background)
        {
            // Subranges beyond the capacity given at construction are silently dropped.
            if (  subrange_arr_real_len < subrange_arr.length)
            {
                subrange_arr[subrange_arr_real_len] = new TMove_subrange(min_val, max_val, Lighter_of_background);
                subrange_arr_real_len++;
            }

        }

    };



    public static class  T_Odnorodnaya_region
    {
        int sum_pixel_in_row;
        int xstart_in_Matrix, xend_in_Matrix, width_of_region, height_of_region;
        int ystart_in_Matrix;
        int cn_all_pixels;
        int x_gravity, y_gravity;
        int xmin_in_row;
        int xmax_in_row;
        int xmin_gabarit;
        int xmax_gabarit;
        int ymin_gabarit;
        int ymax_gabarit;
        int avr_britness;
        int it_very_small_region;
        int britness;
        int cn_britness;
        int square_of_contur ;
        int square_w_dirka_ratio;

        int was_added_to_another_region;

        T_Odnorodnaya_region ()
        {
        }

    } ;

    public static class  TbitMatrix_of_NANO
    {
        int[] localMatrix;
        TbitMatrix_of_NANO ()
        {
            localMatrix = null;
            localMatrix = new int [4];
            for (int i =0; i < localMatrix.length; i++)
                localMatrix[i] = 0;
        }

    }







    public static class  TMove
    {
        long[] time_arr;
        long cur_tick, cur_tick_detected, prev_tick_detected;
        int MIN_PERIOD_MOVE_SMOKE_msec, MAX_PERIOD_MOVE_SMOKE_msec;
        long[] tick_detected_arr;
        int cur_index_tick_detected, cn_max_repeated_tick_detected;

        int cur_index_color;

        TMove (int cn_max_repeated_tick_detected,  int MIN_PERIOD_MOVE_SMOKE_msec,  int MAX_PERIOD_MOVE_SMOKE_msec)
        {
            time_arr = null;
            tick_detected_arr = null;
            cur_index_tick_detected = 0;
            cur_index_color = 0;

            this.MIN_PERIOD_MOVE_SMOKE_msec = MIN_PERIOD_MOVE_SMOKE_msec;
            this.MAX_PERIOD_MOVE_SMOKE_msec = MAX_PERIOD_MOVE_SMOKE_msec;

            this.cn_max_repeated_tick_detected = cn_max_repeated_tick_detected;

            time_arr = new long[LevelOne.cn_RED_BLUE];
            tick_detected_arr = new long[cn_max_repeated_tick_detected];

            init();
        }

        private void	change_color (int index_color , long tick)
        {
            time_arr[index_color] = tick;
            cur_tick = tick;
            cur_index_color = index_color;
        }

        private void init ()
        {
            for (int i = 0; i < time_arr.length; i++)
                time_arr[i] = 0;

            for (int i = 0; i < tick_detected_arr.length; i++)
                tick_detected_arr[i] = 0;

            cur_index_tick_detected = 0;
            cur_tick = 0;
        }

        /**
         * A cell counts as detected when the switch to next_index_color comes between half the
         * minimum and half the maximum period after the last time of the other color. That is one
         * half-cycle of flicker. With periods of 400 to 2000 ms, the gap must be 200 to 1000 ms.
         */
        private boolean check_detected_dtc (int next_index_color, long tick_current)
        {
            boolean yes_detected = false;
            int pass_msec = 0;
            int max_pass = 0;
            int i_pass = 0;
            int index = cur_index_tick_detected;
            int min_half_period = MIN_PERIOD_MOVE_SMOKE_msec / 2 ;
            int max_half_period = MAX_PERIOD_MOVE_SMOKE_msec / 2;
            int alt_color = 1 - next_index_color;
            int prev_index = 0;

            long time2 = time_arr[alt_color];

            // A zero time means the other color has never been seen since init, so no half-cycle
            // can be measured.
            if (time2 == 0)
                yes_detected = false;
            else
            {
                pass_msec = (int) (tick_current - time2);
                pass_msec = Math.abs(pass_msec);
                yes_detected = (pass_msec >= min_half_period ) && (pass_msec <= max_half_period);

                if ( yes_detected)
                {
                    // The ring stores the tick only after a passing half-cycle. The chain check
                    // below then looks back at earlier stored ticks.
                    tick_detected_arr[cur_index_tick_detected] = tick_current;

                    cur_tick_detected = tick_current;
                    max_pass = cn_max_repeated_tick_detected - 1;
                    i_pass = 0;
                    // Checks cn_max_repeated_tick_detected - 1 earlier entries, each no more than
                    // one full maximum period after the previous one. Entries still zero from init
                    // give a huge gap, so detection needs the ring to be filled first.
                    for  (i_pass = 0; i_pass < max_pass; i_pass++)
                    {
                        // index is not wrapped back into range after it is decremented, so once
                        // prev_index has wrapped it keeps being computed from a negative index.
                        prev_index = index - 1;
                        if (prev_index < 0)
                            prev_index = cn_max_repeated_tick_detected - 1;

                        prev_tick_detected = tick_detected_arr[prev_index];
                        pass_msec = (int) Math.abs(cur_tick_detected - prev_tick_detected);

                        yes_detected = (pass_msec <= MAX_PERIOD_MOVE_SMOKE_msec);
                        if ( !yes_detected)
                            break;

                        cur_tick_detected = prev_tick_detected;
                        index --;

                    }

                    // The write position moves forward only on a passing half-cycle, so failed
                    // checks never overwrite stored ticks.
                    cur_index_tick_detected ++;
                    if (cur_index_tick_detected >= cn_max_repeated_tick_detected)
                        cur_index_tick_detected = 0;

                }
            }

            return yes_detected;
        }

        private boolean check_detected_dtc ()
        {
            boolean yes_detected = false;

            // Both colors must have been seen at least once before any timing is checked.
            if ((time_arr[0] != 0) && (time_arr [1] != 0) )
            {

                yes_detected = check_detected_dtc ( cur_index_color, cur_tick);
            }

            return yes_detected;
        }


    };

    public static class  TRed_Blue_Object
    {
        Rect r;
        int [] square;
        int xc, yc;
        int cn_next_red_blue_item, sum_square, sum_rect, square_factor, max_square, index_color, bad_forma_as_smoke;
        Point max_center;
        Rect max_r;
        int  width_of_item , height_of_item ;

        TRed_Blue_Object ()
        {
            r = null;
            square = null;
            cn_next_red_blue_item = 0;
            sum_square = 0;
            sum_rect = 0;
            square_factor = 0;
            max_square = -1;

            max_center = null;
            max_r = null;
            bad_forma_as_smoke = 2;

            width_of_item = 0;
            height_of_item = 0;

            square = new int[2];
        }


        private void zero_square ()
        {

            for (int i =0; i < square.length; i++)
                square[i] = 0;

            sum_square = 0;
            sum_rect = 0;
            max_square = -1;
            max_center = new Point();
            max_r = new Rect();
            bad_forma_as_smoke = 2;
        }

        private  void set_object (Rect r, int color,   int  squares,  int xc, int yc )
        {

            this.r = r;

            // This must run before update_square_factor, because it creates max_center and max_r,
            // which update_square_factor writes into.
            zero_square ();

            index_color = color;

            this.xc = xc;
            this.yc = yc;

            cn_next_red_blue_item = 1;

            update_square_factor (r, squares, xc, yc );

        }

        /**
         * The width is inclusive of both edges, so a rectangle with left == right has width 1. The
         * value is cached for evaluate_forma_as_smoke, which reads it without recomputing.
         */
        private int  get_width_of_item ()
        {
            width_of_item = max_r.right - max_r.left +1;;
            return width_of_item;
        }
        private int  get_height_of_item ()
        {
            height_of_item = max_r.bottom - max_r.top + 1;
            return height_of_item;
        }


        private void  evaluate_forma_as_smoke ()
        {
            int w = width_of_item;
            int h = height_of_item;
            boolean yes_bad_forma = false;

            if ( w >= h)
            {
                // Both sides are multiplied instead of dividing, so the ratio is checked in
                // integers. The longer side is compared against the allowed ratio of the matching
                // orientation.
                if (  Utils.Coeff_ratio_forma * w > Utils.Max_Ratio_width_to_height_of_object_as_smoke * h)
                    yes_bad_forma = true;

            }
            else
            {
                if (Utils.Coeff_ratio_forma * h > Utils.Max_Ratio_height_to_width_of_object_as_smoke * w)
                    yes_bad_forma = true;

            }

            // bad_forma_as_smoke ends up 0 for a bad shape or 1 for a good one. Until this is
            // evaluated it stays at 2, meaning not yet judged.
            if (yes_bad_forma)
                bad_forma_as_smoke = 0;
            else
                bad_forma_as_smoke = 1;

        }


        private int  get_max_size()
        {
            int w = max_r.right - max_r.left + 1;
            int h = max_r.bottom - max_r.top + 1;
            int  max = w;
            if ( w < h)
                max = h;

            return max;
        }

        private void update_square_factor (Rect r, int  squares,  int xc, int yc)
        {
            // Only a strictly larger square replaces the kept maximum, so among equal squares the
            // first one wins. max_square starts at -1, so a square of 0 is still accepted first.
            if ( max_square < squares )
            {
                max_square = squares;
                max_center.x = xc;
                max_center.y = yc;
                // The rectangle is copied so that later changes to the caller's Rect do not move
                // max_r.
                max_r = new Rect(r);
            }
        }


        private void update_object (Rect src_r, int color ,  int  squares,  int xc, int yc)
        {

            // The object's rectangle grows to cover the new part, and the center is taken from the
            // combined rectangle, not from xc and yc. The passed xc and yc only feed the
            // largest-part center.
            r = Utils.get_max_rect ( r, src_r);

            update_square_factor (src_r, squares, xc, yc);


            Point p = Utils.get_center_rect (r);
            this.xc = p.x;
            this.yc = p.y;

            index_color = color;
            cn_next_red_blue_item ++;
        }


        private void compute_square_factor()
        {

            // This is the summed square as a share of the summed rectangle area, scaled by
            // Coeff_VECTOR_SMOKE (100), so 50 means half. A sum_rect of zero throws.
            square_factor = LevelOne.Coeff_VECTOR_SMOKE *  sum_square / sum_rect;

        }

        private int  get_square_of_rect (Rect r)
        {
            int  square = 0;

            // A null argument means this object's own rectangle, measured inclusively.
            if ( r == null)
                r = this.r;

            square = (r.right - r.left + 1) * (r.bottom - r.top + 1);

            return square;
        }

        private int  get_square_og_moving2222()
        {
            int  res = 0;
            int  max = 0;
            int  min = 0;
            /// difference of the two color squares relative to the larger one
            min = Math.abs(square [0] - square [1]) ;
            max = Utils.get_max (square [0], square [1]);
            // When both squares are 0, max is 0 and the division throws. With squares 30 and 10,
            // the result is 100 * 20 / 30 = 66.
            res = LevelOne.Coeff_VECTOR_SMOKE * min / max;

            return res;
        }

        private int check_color_index (int color)
        {
            // Color codes start at 1 and map to square indexes. Values out of range are clamped to
            // the first or last slot instead of failing.
            int  index_red_blue = color - 1;

            if (index_red_blue < 0)
                index_red_blue = 0;
            else
            if (index_red_blue >= square.length)
                index_red_blue = square.length - 1;

            return index_red_blue;
        }

    }

}
