package com.norneno.nano;
import android.os.Handler;
import com.norneno.c.Vars;
import com.norneno.realvisor4.MyU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LevelOne  {
    public static int CHANGE_BRIGHTNESS_insensitivity = 10;

    int Period_analysis_smoke_and_flame_dtc_ms;
    int Summa_Matrix_height;
    int Summa_Matrix_width;
    int step_for_Summa_Matrix = 2;

    int block_size_pix = 3;
    /// NANO fragmenting
    public static int Porog_corr100_to_recognize_nano_fragment = 60;
    public static int cn_series_of_INTEGRAL_IMAGES = 5;
    public static int MAX_red_blue_moving_objects = 1024;
    static int abs_avail_ration_WIDTH_of_red_blue_item100 = 0;
    public static boolean enable_segmenting_to_odnorodnaya_regions = false;
    public static boolean enable_segmenting_to_locuses = true;
    public static boolean enable_using_integral_image = true;
    ///
    private boolean film_is_jpg = false;
    public static boolean ext_ok_was_read_file = false;
    //--------------------------------------------
    public static TNANO_FRAGMENT[] nanoArr = null;
    public static byte[] NANO_recognizerArr = null;
    //--------------------------------------------
    public final Handler mHandler;

    public static int Quantized_len;
    public static int base_of_lt;
    public static int base_of_lt_FAST;
    public static int base_of_lt2;
    public static int base_of_lt2_FAST;

    public static int base_of_lt_CONST;

    public static int all_recognizer_len;

    //--------------------------------------------
    int cur_frame_width, cur_frame_height;
    public int[][] Brit_Matrix;
    //--------------------------------------------
    // segmenting to odnorodnaya_regions
    T_Odnorodnaya_region[] work_odnorodnaya_arr;
    //--------------------------------------------
    // Locus/Claster
    static TClaster[] Claster_arr = null;
    TAbsolute_Locus[] absolute_locusarr;
    int absolute_locusarr_real_len; //the number of locuses on the frame
    int claster_arr_real_len;
    //--------------------------------------------
    // Integral image
    Tintarray[] ii;
    int[] reconstracted_image; // work-var
    // Summa Matrix
    TSumma_Matrix[] Summa_Matrix;
    int cur_index_ii; // index of a fresh II frame
    int counter_all_ii_frames; // the total number of series of integral images
    //--------------------------------------------
    // Events
    int index_in_event_dtc_result_arr;
    //--------------------------------------------
    boolean flag_start_learning_dtc;
    long tick_start_learning_dtc;
    int max_pass_learning_sec;
    int max_change_summa_in_box;
    //--------------------------------------------
    int porog_dtc_recognition_procent;
    public boolean enable_smoke_recognition;
    public boolean enable_flame_recognition;
    //--------------------------------------------
    // Table Delta_in_frame
    int cn_frames_Delta_arr;
    int cur_index_frames_Delta;
    TDelta_in_frame[] Delta_arr;
    //--------------------------------------------
    TMove_info[] Move_info;
    //--------------------------------------------
    boolean enable_slow_dtc;
    //--------------------------------------------
    int min_height_smoke_object_pix;
    byte[] color_image;
    ArrayList<Integer> ordList;
    //--------------------------------------------
    int cn_max_clasters_in_detected_smoke = 2;
    int cn_max_clasters_in_detected_flame = 4;
    //--------------------------------------------
    boolean enable_color_image;
    //--------------------------------------------
    All_Recognition_Framework all_Recognition_Framework;
    public TAll_Tracks all_Tracks;
    //--------------------------------------------
    int cn_max_repeated_tick_detected = 4;
    int cn_max_repeated_tick_detected__flame = 3;

    public static class TAbsolute_Locus {
        int locus_len;
        int x1;
        int x2;
        int y;
        int index_of_claster = -1;
        int avr_brit = 0;

        TAbsolute_Locus(){
        }

        private void setparams(int y, int x_start, int x_end, int locus_len, int brit){
            this.y = y;
            this.x1 = x_start;
            this.x2 = x_end;
            this.avr_brit = brit;
            this.locus_len = locus_len;
        }

        private void set_claster(int claster){
            this.index_of_claster = claster;
        }

        // average brightness is weighted by the lengths of both parts
        private void extand_locus(int new_x_end, int new_locus_len, int new_brit){
            int locus_len2 = locus_len + new_locus_len;
            avr_brit = (avr_brit * locus_len + new_brit * new_locus_len) / locus_len2;
            locus_len += new_x_end - x2;
            x2 = new_x_end;
        }
    }

    public static class TSumma_Matrix { // frames in one series
        int[][][] matrix = null;
        int cn_series_of_INTEGRAL_IMAGES;

        TSumma_Matrix(int cn_series_of_INTEGRAL_IMAGES, int Summa_Matrix_width, int Summa_Matrix_height){
            this.cn_series_of_INTEGRAL_IMAGES = cn_series_of_INTEGRAL_IMAGES;
            this.matrix = new int[cn_series_of_INTEGRAL_IMAGES][][];

            // matrix.length = cn_series_of_INTEGRAL_IMAGES
            // Process through series of integral images

            for (int k =0; k<matrix.length; k++){
                matrix[k] = new int[Summa_Matrix_height][];

                for (int i =0; i < Summa_Matrix_height; i++){
                    // len == Summa_Matrix_width instead of cur_frame_width
                    matrix[k][i] = new int[Summa_Matrix_width];
                }
            }
        }
    }
    public static class Tintarray {
        int[] arr = null;
        Tintarray(int len){
            arr = new int[len];
        }
    }

public static void create_recognizer_NANO_fragments(){
        int test_haar_coeff[] = new int[3];

        ArrayList<Integer> ordList = new ArrayList<Integer>();
        // Let's simulate all the NANO_recognizerArr
        Quantized_len = 255 / CHANGE_BRIGHTNESS_insensitivity +1;
        // Each Haar coefficient ranges over -Quantized_len..+Quantized_len, so one axis has
        // 2*Quantized_len+1 cells; with the default 10 that is 53.
        base_of_lt  = 1+ 2* Quantized_len;
        base_of_lt2  = base_of_lt*base_of_lt;
        // Both FAST bases divide by twice the insensitivity, so with the default 10
        // base_of_lt2_FAST = 2809/20 = 140 and base_of_lt_FAST = 53/20 = 2 after integer
        // truncation.
        base_of_lt2_FAST  = base_of_lt2 / (CHANGE_BRIGHTNESS_insensitivity*2);
        base_of_lt_FAST  = base_of_lt  / (CHANGE_BRIGHTNESS_insensitivity*2);

// Offsetting all three coefficients by Quantized_len shifts the flat index by
// Quantized_len*(base^2+base+1), which is this constant; with the default 10 it is 26*(2809+53+1)
// = 74438.
base_of_lt_CONST = (base_of_lt2+base_of_lt + 1) * Quantized_len;
        // The table holds one byte per triple of coefficients, base^3 entries; with the default 10
        // that is 148877 bytes.
        all_recognizer_len = base_of_lt * base_of_lt * base_of_lt;

        // The table is only built when it was not read from a file; otherwise this method changes
        // nothing beyond the derived bases above.
        if (!ext_ok_was_read_file) {
            NANO_recognizerArr = new byte[all_recognizer_len];
            int cn_delays = 4;
            // The outer loop yields with a 1 ms sleep about cn_delays times in total, so building
            // the table does not hold the thread for its whole duration; the floor of 1 keeps the
            // modulo below from dividing by zero.
            int inter_delay = base_of_lt/cn_delays;
            if (inter_delay<1) inter_delay=1;

            for (int b1 = 0; b1 < base_of_lt; b1++) {
                // Loop indices run from 0 while the coefficient they stand for runs from
                // -Quantized_len, so index Quantized_len means a zero coefficient.
                test_haar_coeff[0]=b1 - Quantized_len;
                int row_index_b1 = b1 *base_of_lt2;
                for (int b2 = 0; b2 < base_of_lt; b2++) {
                    test_haar_coeff[1]=b2 - Quantized_len;
                    int row_index_b2 = b2 *base_of_lt;
                    for (int b3 = 0; b3 < base_of_lt; b3++) {
                        test_haar_coeff[2]=b3 -Quantized_len;
                        // Flat index of (b1,b2,b3) with b1 as the most significant digit in base
                        // base_of_lt.
                        int row_index = b3 + row_index_b2 + row_index_b1;
                        // A triple of all zero coefficients describes a flat patch, and it is
                        // given 0 without any correlation being computed.
                        boolean yes_full_odnorodnaya = true;
                        for (int i=0; i < test_haar_coeff.length; i++){
                            if (test_haar_coeff[i]!=0){
                                yes_full_odnorodnaya = false;
                                break;
                            }
                        }

                        if (!yes_full_odnorodnaya) {
                            int cn_recognized = 0;
                            int max_corr = -1;
                            ordList.clear();
                            ////////////////////////////////////////////////////////////
                            /// Compute weights
                            for (int i = 0; i < nanoArr.length; i++) {
                                int corr100 = compute_cross_correlation_HAAAR100(test_haar_coeff, nanoArr[i].haar_coeff, test_haar_coeff.length);
                                // Only fragments whose correlation exceeds the threshold strictly,
                                // 60 by default, are kept as candidates.
                                if (corr100 > Porog_corr100_to_recognize_nano_fragment) {
                                    if (corr100 > max_corr) {
                                        max_corr = corr100;
                                        int i1 = i + 1;
                                    }
                                    cn_recognized++;
                                    int i_crit = (corr100);
                                    // low byte - fragment number, from bit 16 - correlation
                                    ordList.add((i + 1 & 0xFF) + (i_crit << 16));
                                }
                            }
                            ////////////////////////////////////////////////////////////
                            if (ordList.size() == 0) {
                                // No one fiting NANO
                                NANO_recognizerArr[row_index] = 0;
                            } else {
                                // ascending order of weight
                                Collections.sort(ordList, new Comparator<Integer>() {
                                    @Override
                                    public int compare(final Integer entry1, final Integer entry2) {
                                        int P1 = (entry1 >> 16) & 0xFF;
                                        int P2 = (entry2 >> 16) & 0xFF;
                                        if (P1 == P2) {
                                            return 0;
                                        } else if (P1 < P2) {
                                            return -1;
                                        } else {
                                            return 1;
                                        }
                                    }
                                });
                            }
                        } else {
                            NANO_recognizerArr[row_index] = 0;
                        }
                    }
                }

// Sleep only on rows where b1 is a multiple of inter_delay.
int mod = (b1 % inter_delay);
                if (mod == 0){
                    MyU.do_sleep(1);
                }

            } // b1

            // The table is written out only after a full build, so a later start can read it from
            // the file instead of building it again.
            save_to_file();
            return;
        }

    } // create_recognizer_NANO_fragments

    /**
     * Clears only the area of the current frame size, which matches the matrix as long as
     * Check_if_changed_video_format allocated it for that size.
     */
    private void Zero_Brit_Matrix(){
        for (int y =0; y<cur_frame_height; y++){
            for (int x =0; x<cur_frame_width; x++){
                Brit_Matrix[y][x] = 0;
            }
        }
    }

    // Registers a locus that is wide enough; returns its global index or -1
    private int when_finish_locus(
            int y,
            int x_start,
            int x_end,
            int src_base_index,
            boolean it_uppest_row_of_Matrix,
            int brit,
            int min_avail_WIDTH_region_pix,
            int last_horiz_global_index_locus,
            boolean last_locus_very_small
    ){
        // x_end is inclusive, so a locus from x=4 to x=6 has length 3.
        int len_locus = x_end - x_start + 1;
        boolean ok_done = (len_locus >= min_avail_WIDTH_region_pix);
        int global_index_of_it_locus;
        if (!ok_done){
            global_index_of_it_locus = -1;
        }else{
            // The new locus takes the next free slot; absolute_locusarr is sized to width*height
            // of the frame, so one locus per pixel is the upper bound.
            global_index_of_it_locus = absolute_locusarr_real_len;
            TAbsolute_Locus abs_locus = absolute_locusarr[global_index_of_it_locus];
            abs_locus.setparams(y, x_start, x_end, len_locus, brit);
            if (it_uppest_row_of_Matrix){
                // a locus of the uppest row opens its own claster
                boolean it_master_claster = true;
                Add_new_Claster(abs_locus, global_index_of_it_locus, y, x_start, x_end, len_locus, brit, -1,
                        it_master_claster);
            }else{
                // A locus below the top row starts with no claster and is expected to be linked
                // later; -1 marks it as unassigned.
                abs_locus.set_claster(-1);
            }
            // The counter is incremented only after the slot has been filled, so a rejected narrow
            // locus takes no slot.
            absolute_locusarr_real_len++;
        }
        return global_index_of_it_locus;
    }

    // Opens a new claster from the locus; -1 as SuperRegion creates a new one
    private int Add_new_Claster(
            TAbsolute_Locus abs_locus,
            int global_index_of_it_locus,
            int y_coord,
            int x_start,
            int x_end,
            int len_locus,
            int brit,
            int global_index_of_SuperRegion,
            boolean it_master_claster
    ){
        // Clasters are appended like loci, and the locus is tied to its claster before the claster
        // counter advances.
        int index_of_claster = claster_arr_real_len;
        abs_locus.set_claster(index_of_claster);
        TClaster claster = Claster_arr[index_of_claster];
        claster.set_master_claster(it_master_claster);
        claster.set_ymin(y_coord, x_start, x_end);
        claster.add_to_list_locuses(global_index_of_it_locus, y_coord, x_start, x_end, len_locus, brit);
        if (global_index_of_SuperRegion == -1){
            // When no parent region is given, a new SuperRegion is created and keyed by this
            // claster's index.
            claster.set_SuperRegionParent(all_Recognition_Framework.create_new_SuperRegion(index_of_claster));
        }else{
            claster.set_SuperRegionParent(global_index_of_SuperRegion);
        }
        claster_arr_real_len++;
        return index_of_claster;
    }

        public void start_learning_dtc(
                    int max_pass_learning_sec,
                    int waite_before_pass_sec){
            // The state is reset immediately, but learning itself begins only when the delayed
            // runnable fires on mHandler after the wait.
            initialize();
            int delayMillis = waite_before_pass_sec*1000;
            this.max_pass_learning_sec = max_pass_learning_sec;
            mHandler.postDelayed(start_learning_runn, delayMillis);
        }

        final Runnable start_learning_runn;

    private void start_learning(){
            // Learning restarts the maximum of change from zero and stamps the wall-clock start
            // that later time limits are measured against.
            max_change_summa_in_box = 0;
            tick_start_learning_dtc = System.currentTimeMillis();
            flag_start_learning_dtc = true;
    } // start_learning

            public void initialize(){
            cur_index_ii =0;
            counter_all_ii_frames =0;
            index_in_event_dtc_result_arr = 0;
            cur_index_frames_Delta =0;
            // Counters are reset before the per-object buffers are cleared, so the next frame
            // starts a new integral-image series.
            clear_result_SMOKE_dtc();
            clear_Data_arr();
            clear_Move_info();
            clear_statistics();
            prep_params();
    } // initialize


    private void prep_params(){
            float min_avail_ration_WIDTH_of_red_blue_item = 2;
            float max_avail_ration_WIDTH_of_red_blue_item = 8;
            // The width ratio is interpolated linearly between 2 and 8 as fluence_motion goes from
            // 100 down to 0; for example, fluence 50 gives 2+6*50/100 = 5, stored as 500.
            float real_val = 100 - Vars.fluence_motion;
            float f_abs_avail_ration_WIDTH_of_red_blue_item100 = min_avail_ration_WIDTH_of_red_blue_item +
               (max_avail_ration_WIDTH_of_red_blue_item-min_avail_ration_WIDTH_of_red_blue_item)*real_val/100;
               abs_avail_ration_WIDTH_of_red_blue_item100 =(int) (100 * f_abs_avail_ration_WIDTH_of_red_blue_item100);

    }

    public void push_src_frame_in_testmode(
            byte[] dst_Buffer,
            int frame_width, int frame_height){

        Utils.clear_buffer(dst_Buffer, frame_width, frame_height);

        boolean can_compaire = false;

        // Test drawing starts only once a full series of integral images has been counted; before
        // that the buffer is left cleared.
        if (counter_all_ii_frames >= cn_series_of_INTEGRAL_IMAGES) {
            can_compaire = true;
        }
        if (can_compaire) {
            // Move down/right
            int i_test_frame = counter_all_ii_frames - cn_series_of_INTEGRAL_IMAGES;
            int color = 180;
            float speed_as_pixels_for_frame = 13.9f;
            boolean yes_all_finished = Utils.fill_buffer(
                    dst_Buffer,
                    frame_width, frame_height,
                    block_size_pix,
                    color,
                    i_test_frame,
                    speed_as_pixels_for_frame
            );
            // When the synthetic motion has finished, the whole detector is reset, so the test
            // runs again from the beginning.
            if (yes_all_finished){
                initialize();
            }
        }

     } // push_src_frame_in_testmode


     public static int compute_porog_dtc_detection(int max_change_summa_in_box_procent){
            // max_change_summa_in_box_procent - 0...100 %
            int max_avail_porog = 97;
            int min_avail_porog = 3;
        // The percentage is scaled by sigma_of_porog_dtc_recognition and then clamped to 3..97, so
        // the threshold never reaches 0 or 100.
        int porog_dtc_recognition = (int) (max_change_summa_in_box_procent* Vars.sigma_of_porog_dtc_recognition);
        if (porog_dtc_recognition > max_avail_porog){
            porog_dtc_recognition = max_avail_porog;
        }
        if (porog_dtc_recognition < min_avail_porog){
            porog_dtc_recognition = min_avail_porog;
        }
        return porog_dtc_recognition;

     } // compute_porog_dtc_detection



    public void set_jpeg_or_video(boolean flag_film_is_jpg){
            this.film_is_jpg = flag_film_is_jpg;
         }

       public void set_params(
            int porog_dtc_recognition_procent,
            int block_dtc_grid_pix,
            int min_height_smoke_object_pix,
            boolean enable_smoke_recognition,
            boolean enable_flame_recognition,
            boolean enable_slow_dtc,
            int Period_analysis_smoke_and_flame_dtc_ms

    ){
        this.porog_dtc_recognition_procent = porog_dtc_recognition_procent;
        this.block_size_pix = block_dtc_grid_pix;
        this.enable_smoke_recognition = enable_smoke_recognition;
        this.enable_flame_recognition = enable_flame_recognition;
        this.min_height_smoke_object_pix = min_height_smoke_object_pix;
        this.enable_slow_dtc = enable_slow_dtc;
        this.Period_analysis_smoke_and_flame_dtc_ms = Period_analysis_smoke_and_flame_dtc_ms;

    } // set_params

    private boolean smoke_dtc(int dtc_type){

        // Type 0 is smoke and type 1 is flame; the same codes index Move_info.
        return (dtc_type == 0);
    }

        private boolean flame_dtc(int dtc_type){

        return (dtc_type == 1);
    }


    private boolean can_show_info(){
         boolean yes_show = (Vars.yes_display_dtc_screen);
         return yes_show;
    }

/**
 * Returns false before Check_if_changed_video_format has created all_Tracks, and for any type
 * other than 0 or 1.
 */
public boolean sucsess_smoke_detected(int dtc_type){
                boolean sucsess_detected=false;
                if (all_Tracks==null){
                    sucsess_detected = false;
                }else{
                    if (dtc_type == 0) {
                            sucsess_detected = all_Tracks.yes_smoke_detected;
                        }else
                        if (dtc_type == 1) {
                            sucsess_detected = all_Tracks.yes_flame_detected;
                        }

                }
                return sucsess_detected;
}

    public boolean sucsess_smoke_detected3333(int dtc_type){
        boolean sucsess_detected=false;
        if (Move_info==null){
            sucsess_detected = false;
        }else {
            // Any dtc_type other than 0 or 1 goes past the two entries of Move_info.
            TMove_info cur_Move_info = Move_info[dtc_type];
            sucsess_detected = cur_Move_info.yes_dtc_really_verificated;
        }
        return sucsess_detected;
    }

    private void reconstract_from_Integral_image(
            int Fwidth,
            int Fheight,
            int[] ii,
            int[] reconstracted_image
            ){
            // recovery brightness from integral image
            Utils.reconstract_from_Integral_image(
                Fwidth,
                Fheight,
                ii,
                reconstracted_image
            );

            // The flat reconstructed buffer is laid out row by row, so each row starts Fwidth
            // entries after the previous one.
            int offset = 0;
            for (int y =0; y<Fheight; y++){
                for (int x =0; x<Fwidth; x++){
            Brit_Matrix[y][x] = reconstracted_image[offset+ x];
                }
                offset +=Fwidth;
            }

}

private void clear_Data_arr(){
         // Exceptions are swallowed, so a failing init leaves the later entries uncleared without
         // any sign.
         try {
              if (Delta_arr != null) {
                  for (int i = 0; i < Delta_arr.length; i++) {
                      TDelta_in_frame cur_Delta = Delta_arr[i];
                      cur_Delta.init();
                  }
              }
         } catch (Exception e){

         }

}

       private void clear_Move_info(){

        try {
            if (Move_info != null) {
                for (int i = 0; i < Move_info.length; i++) {
                    Move_info[i].clear();
                }
            }

        } catch (Exception e){
            // do nothing
        }

}

    private void set_cur_trigger_frame(long tick_current, long tick_start_detector){
        if (Move_info != null) {
            for (int i = 0; i < Move_info.length; i++) {
                // Only entries with a created registrator receive the current trigger tick; the
                // others are skipped.
                if (Move_info[i].Registrator_triggering_smoke_dtc != null) {
                    Move_info[i].Registrator_triggering_smoke_dtc.set_cur_trigger_frame(tick_current, tick_start_detector);
                }
            }
        }
    }


        private void Check_if_changed_video_format(int b_width, int b_height){
            // Everything below is rebuilt only when the frame size changes; a call with the same
            // size keeps all buffers and their state.
            boolean yes_changed = ((b_width != cur_frame_width) || (b_height != cur_frame_height));
            if (yes_changed) {
                cur_frame_width = b_width;
                cur_frame_height =  b_height;
                // here we are changing size of a frame
                Brit_Matrix = new int [b_height][];
                for (int i =0; i < b_height; i++){
                    Brit_Matrix[i] = new int[b_width];
                }

                // Region, locus and claster pools are sized to one entry per pixel, which is their
                // worst case.
                int max_all_odnorod_regions = b_height * b_width;

                if (enable_segmenting_to_odnorodnaya_regions) {
                    work_odnorodnaya_arr = new T_Odnorodnaya_region[max_all_odnorod_regions];
                    for (int i = 0; i < work_odnorodnaya_arr.length; i++) {
                        work_odnorodnaya_arr[i] = new T_Odnorodnaya_region();
                    }


                }
                if (enable_segmenting_to_locuses) {
                    absolute_locusarr = new TAbsolute_Locus[max_all_odnorod_regions];
                    for (int i = 0; i < absolute_locusarr.length; i++) {
                        absolute_locusarr[i] = new TAbsolute_Locus();
                    }

                    // Claster_arr is static, so a size change in one instance replaces the pool
                    // used by every instance.
                    Claster_arr = new TClaster[max_all_odnorod_regions];
                    for (int i = 0; i < Claster_arr.length; i++) {
                        Claster_arr[i] = new TClaster();
                    }
                }
                // A colour image adds a second integral image and a second sum matrix; this
                // depends on color_image having been set before the size change.
                enable_color_image = (color_image != null);
                if (enable_using_integral_image) {
                    int size_frame = cur_frame_width * cur_frame_height;
                    int cn_ii = 1;
                    if (enable_color_image) {
                        cn_ii++;
                    }
                    ii = new Tintarray[cn_ii];
                    for (int i = 0; i < ii.length; i++) {
                        ii[i] = new Tintarray(size_frame);
                    }
                    // The sum matrix is the frame downsampled by step_for_Summa_Matrix with
                    // truncation; for example, a 641x481 frame becomes 320x240.
                    Summa_Matrix_height = b_height / step_for_Summa_Matrix;
                    Summa_Matrix_width = b_width / step_for_Summa_Matrix;

                    Summa_Matrix = new TSumma_Matrix[cn_ii];
                    for (int i = 0; i < ii.length; i++) {
                        Summa_Matrix[i] = new TSumma_Matrix(cn_series_of_INTEGRAL_IMAGES, Summa_Matrix_width, Summa_Matrix_height);
                    }

                    // cn_frames_Delta_arr must be set before this point, since a value of 0 here
                    // gives an empty Delta table.
                    Delta_arr = new TDelta_in_frame[cn_frames_Delta_arr];
                    int max_cn_Delta_in_frame =  Summa_Matrix_height* Summa_Matrix_width;
                    for (int k =0; k<Delta_arr.length; k++){
                        Delta_arr[k] = new TDelta_in_frame(
                                        Summa_Matrix_width,
                                        Summa_Matrix_height,
                                        MAX_red_blue_moving_objects
                                );
                        // Set Of Delta's in frame
                        Delta_arr[k].init();
                    }

                    int max_triggered_points = max_cn_Delta_in_frame;

                    int max_fps =  Vars.fps_dtc;
                    int long_moving_analysis_dtc_ms = Vars.minimal_Continuous_duration_msec;
                    int Period_analysis_smoke_and_flame_dtc_ms = this.Period_analysis_smoke_and_flame_dtc_ms;

                    // Tracks take the current Period_analysis_smoke_and_flame_dtc_ms, so
                    // set_params must run before the first frame or the size change for its value
                    // to take effect.
                    all_Tracks = new TAll_Tracks(
                            MAX_red_blue_moving_objects,
                            max_fps,
                            long_moving_analysis_dtc_ms, // How long moving clusters  for subsequential analyze
                            Period_analysis_smoke_and_flame_dtc_ms
                    );


                    // Exactly two detectors, indexed by dtc_type: 0 is smoke and 1 is flame.
                    Move_info = new TMove_info[2];
                    int dtc_type; // array index
                    int cn_subranges;

                    // -------------------- SMOKE -----------------------------------------
                    dtc_type = 0;
                    cn_subranges = 2;
                    Move_info[dtc_type] = new TMove_info(
                            Summa_Matrix_height,
                            Summa_Matrix_width,
                            cn_max_repeated_tick_detected,
                            Vars.MIN_PERIOD_MOVE_SMOKE_msec,
                            Vars.MAX_PERIOD_MOVE_SMOKE_msec,
                            cn_subranges,
                            Vars.smallest_size_of_smoke_pix,
                            Vars.uncorrelation_size_of_smoke_procent100,
                            Vars.min_needed_square_for_smoke_proc100,
                            cn_max_clasters_in_detected_smoke
                    );
                    int min_val = Vars.Minimal_Brit_of_SMOKE;
                    int max_val = 255;

                    // Smoke is accepted both as brighter than the background above
                    // Minimal_Brit_of_SMOKE and as darker than it below
                    // Maximal_Brit_of_BLACK_SMOKE.
                    boolean Lighter_of_background = true;
                    Move_info[dtc_type].add_new_subrange(min_val, max_val, Lighter_of_background);

                    min_val = 0;
                    max_val = Vars.Maximal_Brit_of_BLACK_SMOKE;

                    Lighter_of_background = false;
                    Move_info[dtc_type].add_new_subrange(min_val, max_val, Lighter_of_background);

                    Move_info[dtc_type].create_Registrator_triggering(
                            Vars.ALL_Period_analysis_smoke_dtc_ms,
                            Vars.MAX_PERIOD_MOVE_SMOKE_msec,
                            max_triggered_points
                    );

                    Move_info[dtc_type].create_verification_dtc(Vars.MAX_PERIOD_MOVE_SMOKE_msec, Vars.amount_verification_dtc_smoke);

                    // -------------------- FLAME -----------------------------------------
                    dtc_type = 1;
                    cn_subranges = 2;
                    Move_info[dtc_type] = new TMove_info(
                            Summa_Matrix_height,
                            Summa_Matrix_width,
                            cn_max_repeated_tick_detected__flame,
                            Vars.MIN_PERIOD_MOVE_SMOKE_msec_flame,
                            Vars.MAX_PERIOD_MOVE_SMOKE_msec_flame,
                            cn_subranges,
                            Vars.smallest_size_of_flame_pix,
                            Vars.uncorrelation_size_of_flame_procent100,
                            Vars.min_needed_square_for_flame_proc100,
                            cn_max_clasters_in_detected_flame
                    );

                    Lighter_of_background = true;
                    min_val = Vars.Minimal_Brit_of_FLAME;
                    max_val = 255;

                    Move_info[dtc_type].add_new_subrange(min_val, max_val, Lighter_of_background);

                    // The dark subrange for flame uses the black-smoke limit as well.
                    min_val = 0;
                    max_val = Vars.Maximal_Brit_of_BLACK_SMOKE;

                    Lighter_of_background = false;
                    Move_info[dtc_type].add_new_subrange(min_val, max_val, Lighter_of_background);

                    Move_info[dtc_type].create_Registrator_triggering(
                            Vars.ALL_Period_analysis_flame_dtc_ms,
                            Vars.MAX_PERIOD_MOVE_SMOKE_msec_flame,
                            max_triggered_points
                    );
                    Move_info[dtc_type].create_verification_dtc(Vars.MAX_PERIOD_MOVE_SMOKE_msec_flame, Vars.amount_verification_dtc_flame);
                    return;
                }  // enable_using_integral_image
                return;
            } // yes_changed

    } // Check_if_changed_video_format

    }
