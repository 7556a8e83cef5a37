package com.norneno.nano;

import android.content.Context;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.realvisor4.MyU;

import java.util.ArrayList;

public class LevelOne {
    public static String test_stroka = "";

    static int Max_change_brit_alg = 20;
    public static int cn_series_of_INTEGRAL_IMAGES = 5;
    static Context mcontext = null;
    static TClaster[] Claster_arr = null;
    static int RED_delta = 0, BLUE_delta = 1;
    int Summa_Matrix_height;
    int Summa_Matrix_width;
    int counter_all_ii_frames;
    int max_avail_WIDTH_of_red_blue_item;
    int max_avail_HEIGHT_of_red_blue_item;
    int min_avail_WIDTH_of_red_blue_item;
    int min_avail_HEIGHT_of_red_blue_item;
    // малый блоб детектирования дыма
    int min_avail_WIDTH_of_red_blue_item_smoke;
    int min_avail_HEIGHT_of_red_blue_item_smoke;
    int cn_pixels_in_box = block_size_pix * block_size_pix;
    private boolean film_is_jpg = false;
    int max_ration_WIDTH_of_red_blue_item100 = -1;
    int max_ration_HEIGHT_of_red_blue_item100 = -1;
    int cn_very_big_scachok_size_of_red_blue_item = 0;
    int cn_very_big_size_of_red_blue_item = 0;
    String glob_st_max_ratio = "";
    boolean now_show_smoke_mode;
    boolean enable_color_image, enable_smoke_dtc;
    public int cn_all_clasters;
    TSumma_Matrix[] Summa_Matrix;
    int width_of_Summa_Matrix, height_of_Summa_Matrix;
    int cur_index_ii;

    boolean flag_start_learning_dtc; // запущен алгор. обучения
    int max_change_summa_in_box;
    int porog_dtc_recognition_procent;
public	boolean enable_smoke_recognition, enable_flame_recognition,  cur_result_dtc ;
    int cur_index_frames_Delta;
    TDelta_in_frame[] Delta_arr;
    TMove_info[] Move_info;
    boolean enable_slow_dtc;
    ArrayList<Integer> ordList;
    public TAll_Tracks all_Tracks;

    private int get_very_SMALL_or_BIG_size_of_smoke_zone() {
        int res = 0;
        if (Move_info != null)
            for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
                TMove_info move_info = Move_info[dtc_type];
                // A type can abort when its smoke zone is flagged as very small or big, or when it
                // has a bad number of clusters in the zone.
                boolean can_abort = move_info.yes_very_SMALL_or_BIG_size_of_smoke_zone == 1 ||
                        move_info.bad_amount_all_clasters_in_smoke_zone;
                if (can_abort && move_info.region_smoke_arr_len > 0) {
                    // Each detection type that may abort sets its own bit, so types 0 and 2 give 1
                    // + 4 = 5. Types with no smoke regions never set a bit.
                    res += 1 << dtc_type;
                }
            }
        return res;
    }

    private void clear_result_Move_info() {
        try {
            if (Move_info != null)
                for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
                    TMove_info move_info = Move_info[dtc_type];
                    // Any exception while clearing is dropped, and the clearing of the remaining
                    // types is skipped.
                    move_info.clear_result_Move_info();
                }
        } catch (Exception e) {
        }
    }

    private void clear_result_SMOKE_dtc() {
        now_show_smoke_mode = false;
        clear_result_Move_info();
    }

    private boolean check_enable_smoke_dtc() {
        enable_smoke_dtc = enable_smoke_recognition || enable_flame_recognition;
        return enable_smoke_dtc;
    }

    // сравнение 2 блочных интегральных изображений
    private void Compaire_2_integtal_images_ifCan() {
        cur_result_dtc = false;
        if (now_use_registartor()) {

            clear_result_SMOKE_dtc(); // очистим. Заполним При обнаружении

            boolean can_compaire = false;
            // A series of 5 integral images needs more than 6 counted frames, so the first
            // comparison happens on the 7th frame. A JPEG film is compared at once.
            int min_nedeed_counter_all_ii_frames = cn_series_of_INTEGRAL_IMAGES + 1;

            if (counter_all_ii_frames > min_nedeed_counter_all_ii_frames)
                can_compaire = true;

            if (film_is_jpg)
                can_compaire = true;

            if (can_compaire) {
                boolean enable_smoke_dtc = check_enable_smoke_dtc();
                int prev_index = cur_index_ii - 1;
                do_Compaire_2_integtal_images_ifCan(prev_index, enable_smoke_dtc);
                if (!film_is_jpg) {
                    // The second check and the slow pass run with smoke detection off, so only the
                    // first comparison produces colour and smoke results.
                    enable_smoke_dtc = false;
                    boolean can_abort = check_abort_recognition(enable_smoke_dtc);
                    if (!can_abort) {
                        enable_smoke_dtc = false;
                        if (enable_slow_dtc) {
                            // compare with the oldest integral image of the series
                            prev_index = cur_index_ii - (cn_series_of_INTEGRAL_IMAGES - 1);
                            do_Compaire_2_integtal_images_ifCan(prev_index, enable_smoke_dtc);
                            check_abort_recognition(enable_smoke_dtc);
                        }
                    }
                }
            }


        }
    }

    private void do_Compaire_2_integtal_images_ifCan(int prev_index, boolean enable_smoke_dtc) {
        if (film_is_jpg)
            do_Compaire_2_integtal_images_JPEG(prev_index, enable_smoke_dtc);
        else {
            int what_color_index = 0;
            int color_index = 1;
            int[][] cur_summa_matrix_color = null;
            int[][] prev_summa_matrix_color = null;
            int cur_sum_color = 0, prev_sum_color = 0;
            int[][] cur_summa_matrix = Summa_Matrix[what_color_index].matrix[cur_index_ii];
            int[][] prev_summa_matrix;

            TDelta_in_frame cur_Delta = Delta_arr[cur_index_frames_Delta];
            // The object array is reset on every call. The full init runs only for the first block
            // over the threshold, so a quiet frame keeps the old Delta untouched.
            cur_Delta.init_object_arr();
            boolean was_init_cur_Delta = false;

            int cur_sum, prev_sum, delta, max_delta = 0;
            int x, y;
            boolean negative_delta;
            // A single wrap is enough because callers subtract at most the series length minus
            // one. For example, cur_index_ii = 0 gives -1, which becomes 4.
            if (prev_index < 0)
                prev_index += cn_series_of_INTEGRAL_IMAGES; // wrap around the series of integral images
            prev_summa_matrix = Summa_Matrix[what_color_index].matrix[prev_index];

            int critival_porog, index_color;
            boolean use_color_frame;

            // The colour matrices are read only when both colour images and smoke detection are
            // on. Otherwise the colour sums stay 0 in add_point.
            use_color_frame = enable_color_image && enable_smoke_dtc;
            if (use_color_frame) {
                cur_summa_matrix_color = Summa_Matrix[color_index].matrix[cur_index_ii];
                prev_summa_matrix_color = Summa_Matrix[color_index].matrix[prev_index];
            }
            // The threshold scales with the block area. For example, a 30 percent threshold with
            // 20 and 64 pixels per box gives 30*20*64/100 = 384.
            critival_porog = porog_dtc_recognition_procent * Max_change_brit_alg * cn_pixels_in_box / 100;
            try {

                for (y = 0; y < height_of_Summa_Matrix; y++) {
                    for (x = 0; x < width_of_Summa_Matrix; x++) {
                        cur_sum = cur_summa_matrix[y][x];
                        prev_sum = prev_summa_matrix[y][x];

                        if (use_color_frame) {
                            cur_sum_color = cur_summa_matrix_color[y][x];
                            prev_sum_color = prev_summa_matrix_color[y][x];
                        }

                        delta = cur_sum - prev_sum;
                        negative_delta = delta < 0;
                        if (negative_delta)
                            delta = -delta;

                        if (delta > max_delta)
                            max_delta = delta;
                        boolean signal_exists = delta >= critival_porog;
                        if (signal_exists) {
                            if (!was_init_cur_Delta) {
                                was_init_cur_Delta = true;
                                cur_Delta.init();
                            }
                            // The sign sets the colour: blocks that got darker are BLUE_delta and
                            // blocks that got brighter are RED_delta.
                            if (negative_delta)
                                index_color = BLUE_delta;
                            else
                                index_color = RED_delta;
                            cur_Delta.add_point(index_color, x, y, cur_sum, prev_sum, cur_sum_color, prev_sum_color);
                            // While learning, the result stays false and only the largest change
                            // is recorded as max_change_summa_in_box.
                            if ((!cur_result_dtc) && (!flag_start_learning_dtc))
                                cur_result_dtc = true;
                        } // big delta
                    } // for x
                } // for y
                if (flag_start_learning_dtc)
                    if (max_change_summa_in_box < max_delta)
                        max_change_summa_in_box = max_delta;
                if (cur_result_dtc) {
                    process_Delta_arr_another(cur_Delta);
                    // A frame counts as a detection only if tracking leaves at least one long
                    // track.
                    cur_result_dtc = all_Tracks.cn_long_tracks > 0;
                } else
                    analyze_all_tracks(0, false);
                if (enable_smoke_dtc)
                    process_smk_tracks();
                else
                    all_Tracks.clear_detector_result();
            } catch (Exception e) {
            }
        }
    }

    // сравнение блочного интегрального изображения с белым кадром
    private void do_Compaire_2_integtal_images_JPEG(int prev_index, boolean enable_smoke_dtc) {
        int cur_sum_color = 0, prev_sum_color = 0;

        int x, y;
        boolean negative_delta;
        int what_color_index = 0;
        int[][] cur_summa_matrix = Summa_Matrix[what_color_index].matrix[cur_index_ii];

        TDelta_in_frame cur_Delta = Delta_arr[cur_index_frames_Delta];
        cur_Delta.init_object_arr();
        boolean was_init_cur_Delta = false;

        int delta, max_delta = 0;

        int cur_sum, prev_sum;
        // This is the sum of a fully white box (255 per pixel), used as the reference instead of a
        // previous frame.
        prev_sum = cn_pixels_in_box * 255;
        int critival_porog = cn_pixels_in_box * 50;
        int index_color;
        try {
            for (y = 0; y < height_of_Summa_Matrix; y++) {
                for (x = 0; x < width_of_Summa_Matrix; x++) {

                    cur_sum = cur_summa_matrix[y][x];
                    delta = cur_sum - prev_sum;
                    negative_delta = delta < 0;
                    if (negative_delta)
                        delta = -delta;

                    if (delta > max_delta)
                        max_delta = delta;
                    // Only blocks darker than white by at least 50 per pixel on average count.
                    boolean signal_exists = negative_delta && delta >= critival_porog; // dark background detect
                    if (signal_exists) {
                        if (!was_init_cur_Delta) {
                            was_init_cur_Delta = true;
                            cur_Delta.init();
                        }
                        if (negative_delta)
                            index_color = BLUE_delta;
                        else
                            index_color = RED_delta;
                        cur_Delta.add_point(index_color, x, y, cur_sum, prev_sum, cur_sum_color, prev_sum_color);
                        if (!cur_result_dtc)
                            cur_result_dtc = true;

                    } // big delta
                } // for x
            } // for y
            if (cur_result_dtc) {
                process_Delta_arr_another(cur_Delta);
                // In JPEG mode the result stays true whatever the tracks hold.
                cur_result_dtc = true;
            } else
                analyze_all_tracks(0, false);
            if (enable_smoke_dtc)
                process_smk_tracks();
            else
                all_Tracks.clear_detector_result();
        } catch (Exception e) {
        }
    }

    public String generate_dtc_info() {
        String res = null;
        if (Consts.Use_Test_CONTUR)
            res = test_stroka;
        else if (!Consts.USE_TEST_MODE_HUMAN_PASSED)
            res = do_generate_dtc_info();
        else
            res = generate_dtc_info_when_TEST();

        return res;
    }

    public String do_generate_dtc_info() {
        String res = null;
        if (all_Tracks != null) {
            int cn_long_tracks = all_Tracks.cn_long_tracks;
            // The label text comes from a string resource, so mcontext must be set before this
            // runs.
            String title = " " + MyU.gs(mcontext, "cn_track") + "=";
            // With no long tracks the method returns null instead of an empty label.
            if (cn_long_tracks != 0)
                res = title + cn_long_tracks;
        }
        return res;
    }

    public String generate_dtc_info_when_TEST() {
        String res = null;
        if (all_Tracks != null) {
            int cn_long_tracks = all_Tracks.cn_long_tracks;
            int cn_smoke_tracks = all_Tracks.cn_smoke_tracks;

            String s_smokes = "";
            if (cn_smoke_tracks > 0)
                s_smokes = " /" + cn_smoke_tracks;

            String st_max_ratio = max_ration_WIDTH_of_red_blue_item100 + "/" + max_ration_HEIGHT_of_red_blue_item100 +
                    " [" + cn_very_big_size_of_red_blue_item + "]";
            if (st_max_ratio.equalsIgnoreCase(glob_st_max_ratio) == false) {
                glob_st_max_ratio = st_max_ratio;
            }
            // This counter is reset each time the test info is built.
            cn_very_big_scachok_size_of_red_blue_item = 0;
            String s_smoke = all_Tracks.debug_stroka;
            String s_tracks = "";
            if (cn_long_tracks != 0)
                s_tracks = "TR=" + cn_long_tracks + " " + s_smoke;

            // Only the tracker debug string is returned. The track count text is built but not
            // returned.
            res = s_smoke;
        }
        return res;
    }


    private void compute_min_max_avail_WIDTH_of_red_blue_item() {
        // ===определение минимальных блобов===
        max_avail_WIDTH_of_red_blue_item = Summa_Matrix_width * Vars.max_height_object_as_part_of_frame100 / 100 + 1;
        max_avail_HEIGHT_of_red_blue_item = Summa_Matrix_height * Vars.max_height_object_as_part_of_frame100 / 100 + 1;
        // minimum
        min_avail_WIDTH_of_red_blue_item = Summa_Matrix_width * Vars.min_height_object_as_part_of_frame100 / 100;
        min_avail_HEIGHT_of_red_blue_item = Summa_Matrix_height * Vars.min_height_object_as_part_of_frame100 / 100;
        if (enable_smoke_dtc) {
            min_avail_WIDTH_of_red_blue_item_smoke = Summa_Matrix_width
                    * Vars.smallest_size_of_smoke_proc100 / 100;
            min_avail_HEIGHT_of_red_blue_item_smoke = Summa_Matrix_height
                    * Vars.smallest_size_of_smoke_proc100 / 100;
        } else {
            // A value of -1 marks the smoke minimum as unused while smoke detection is off.
            min_avail_WIDTH_of_red_blue_item_smoke = -1;
            min_avail_HEIGHT_of_red_blue_item_smoke = -1;
        }
    }

    private boolean check_very_big_size_red_blue_item(int w, int h, int max_avail_WIDTH_of_red_blue_item,
            int max_avail_HEIGHT_of_red_blue_item) {
        boolean yes_very_big_item;
        // The narrower side of the box decides: a tall item is judged by its width and a wide item
        // by its height.
        if (w < h)
            yes_very_big_item = w > max_avail_WIDTH_of_red_blue_item;
        else
            yes_very_big_item = h > max_avail_HEIGHT_of_red_blue_item;
        return yes_very_big_item;
    }

    private void process_Delta_arr_another333(TDelta_in_frame cur_Delta) {
        final int initial_absolute_locusarr_len = 0, initial_claster_arr_len = 0;
        cur_Delta.clear_Brit_Matrix_in_gabarit();
        cur_Delta.fill_Brit_Matrix();

        int min_avail_WIDTH_region_pix;
        int frame_width, x1, y1, x2, y2;

        x1 = cur_Delta.upleft.x;
        y1 = cur_Delta.upleft.y;
        x2 = cur_Delta.downRight.x;
        y2 = cur_Delta.downRight.y;
        compute_min_max_avail_WIDTH_of_red_blue_item();
        min_avail_WIDTH_region_pix = 1;
        frame_width = Summa_Matrix_width;
        // A minimum region width of 1 keeps every region. cn_all_clasters is read right after, so
        // the extraction must come first.
        extarct_locuses(cur_Delta.BritMatrix, null, frame_width,
                x1, y1, x2, y2, min_avail_WIDTH_region_pix, initial_absolute_locusarr_len, initial_claster_arr_len);

        int cn_red_blue_objects = cn_all_clasters;// кол-во кластеров
        cur_Delta.set_len_object_arr(cn_red_blue_objects);
        int row_index_of_all_tracks;
        int j;

        // reset the "has next item" flag of every live track
        for (j = 0; j < all_Tracks.List_indexes_live_tracks.size(); j++) {
            row_index_of_all_tracks = all_Tracks.List_indexes_live_tracks.get(j);
            // Indexes outside track_arr are skipped instead of failing.
            boolean ok_index = row_index_of_all_tracks < all_Tracks.track_arr.length;
            if (ok_index) {
                THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];
                track.set_has_next_red_blue_item(0);
            }
        }
        int index_of_claster;
        int i;
        TClaster claster;

        int index_track;

        for (i = 0; i < ordList.size(); i++) {
            index_of_claster = ordList.get(i);
            claster = Claster_arr[index_of_claster];
            if (claster == null) {
                i--;
                i++;
            }
            claster.assign_track(-1);
            claster.assign_track2(-1);// default

            claster.get_rect_claster();
            claster.get_xc();
            claster.get_yc();
            // Objects are stored by their position in ordList, not by their cluster index.
            cur_Delta.add_object(i, claster.r_claster, claster.avr_brit, claster.cn_pixels, claster.xc, claster.yc);
        }

        int optimal_row_index;
        int min_distance_between_segments;
        int cn_parents;

        boolean can_abort, has_parent;
        int max_amount_parents = 0;
        int cn_old_tracks = all_Tracks.List_indexes_live_tracks.size();
        for (j = 0; j < cn_old_tracks; j++) {
            row_index_of_all_tracks = all_Tracks.List_indexes_live_tracks.get(j);
            boolean ok_index = row_index_of_all_tracks < all_Tracks.track_arr.length;
            if (ok_index) {
                THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];

                optimal_row_index = -1;

                min_distance_between_segments = 0;
                cn_parents = 0;

                for (i = 0; i < ordList.size(); i++) {
                    index_of_claster = ordList.get(i);
                    claster = Claster_arr[index_of_claster];

                    // A cluster already given to an earlier track is skipped, so each cluster goes
                    // to at most one track per frame.
                    can_abort = claster.id_track != -1;
                    if (can_abort) // сразу едем на следующий
                        continue;

                    int min_distance_between_segments2 = track.check_parent(claster.r_claster, claster.xc, claster.yc,
                            claster.cn_pixels, claster.avr_brit);
                    has_parent = min_distance_between_segments2 >= 0;
                    if (has_parent)
                    {
                        int dist = track.get_distance_between_segments(claster.cn_pixels);
                        // The first parent is always accepted while optimal_row_index is -1. Later
                        // parents replace it only when they are strictly closer.
                        if (dist < min_distance_between_segments || optimal_row_index < 0) {
                            min_distance_between_segments = dist;
                            optimal_row_index = index_of_claster;
                        }
                        cn_parents++;
                        // id_track2 records every track that accepted the cluster as a parent,
                        // even when another cluster was picked. The last such track wins.
                        claster.assign_track2(row_index_of_all_tracks);
                    }
                } // found optimal cluster, its parents and distance
                if ((optimal_row_index != -1)) {
                    claster = Claster_arr[optimal_row_index];
                    claster.assign_track(row_index_of_all_tracks);
// добавим этот тик нашей дорожке
                    track.add_new_red_blue_item(claster.r_claster, claster.avr_brit, claster.cn_pixels, claster.xc,
                            claster.yc);
                    // This keeps the largest number of candidate clusters any single track had
                    // this frame. The value is passed to the track analysis.
                    if (max_amount_parents < cn_parents)
                        max_amount_parents = cn_parents;
                }

            } // if (ok_index)

        } // for (j = 0; j < cn_old_tracks; j++)

// создание дорожек вновь обнаруженных объектов
        TClaster currClaster;
        for (i = 0; i < ordList.size(); i++) {
            index_of_claster = ordList.get(i);
            claster = Claster_arr[index_of_claster];

            // New tracks start only from clusters that no live track accepted as a parent, so
            // nearby unpicked candidates start no tracks.
            if ((claster.id_track2 == -1)) {
                currClaster = claster;
                index_track = all_Tracks.add_new_track(currClaster.r_claster, currClaster.avr_brit, currClaster.cn_pixels,
                        currClaster.xc, currClaster.yc);
                claster.assign_track(index_track);
            }

        }

        // ===Анализируем все дорожки===
        boolean analyze_has_next_red_blue_item = true;
        // The analysis runs with the next-item check on, using the flags set above.
        analyze_all_tracks(max_amount_parents, analyze_has_next_red_blue_item);
    }
}
