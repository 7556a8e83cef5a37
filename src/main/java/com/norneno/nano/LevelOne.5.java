package com.norneno.nano;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import com.norneno.c.Consts;

import java.util.ArrayList;

/**
 * Это класс-обработчик видеокадра
 */
public class LevelOne {
    public static String test_stroka = "";
    /**
     * Cluster table shared by every instance; process_Delta_arr_another reads only the entries
     * whose indexes are listed in ordList.
     */
    static TClaster[] Claster_arr = null;


    int min_avail_WIDTH_of_red_blue_item;
    int max_avail_WIDTH_of_red_blue_item;
    int min_avail_HEIGHT_of_red_blue_item;
    int max_avail_HEIGHT_of_red_blue_item;
    int min_avail_WIDTH_of_red_blue_item_smoke;
    int min_avail_HEIGHT_of_red_blue_item_smoke;




    /**
     * Running maxima of the per-track width and height ratios; -1 lets the first track's value
     * replace it, and update_statistics_of_smoke_track only ever raises them.
     */
    int max_ration_WIDTH_of_red_blue_item100 = -1;
    int max_ration_HEIGHT_of_red_blue_item100 = -1;
    int cn_very_big_scachok_size_of_red_blue_item = 0;
    int cn_very_big_size_of_red_blue_item = 0;
    public int cn_all_clasters;
    int claster_arr_real_len;
    public final Handler mHandler;
    /**
     * Posted two seconds after a smoke or flame detection; process_smk_tracks returns at once
     * while now_delay_when_smoke_detected is set.
     */
    final Runnable now_delay_when_smoke_detected_runn;
    ArrayList<Integer> ordList;

    public TAll_Tracks all_Tracks;
    boolean enable_smoke_dtc;


    /**
     * центральный метод реализации алгоритма распознавания начала возгорания
     */
    private void process_Delta_arr_another(TDelta_in_frame cur_Delta) {
        // The bright matrix is cleared inside the bounding box before it is refilled, so pixels
        // from the previous frame cannot join this frame's clusters.
        cur_Delta.clear_Brit_Matrix_in_gabarit();
        cur_Delta.fill_Brit_Matrix();
        final int x1, y1, x2, y2;
        {//гарабиты объектов
            final Point upleft;
            final Point downRight;
            upleft = cur_Delta.upleft;
            x1 = upleft.x;
            y1 = upleft.y;
            downRight = cur_Delta.downRight;
            x2 = downRight.x;
            y2 = downRight.y;
        }
        int cn_red_blue_objects;
        //выделяем объекты на красно-бело-черной картинке cur_Delta.BritMatrix
            compute_min_max_avail_WIDTH_of_red_blue_item();
        final int min_avail_WIDTH_region_pix = 1;
        // Cluster extraction covers only the box from upleft to downRight; cn_all_clasters holds
        // the cluster count afterwards and is read just below.
        extarct_locuses(cur_Delta.BritMatrix, null, Summa_Matrix_width,
                x1, y1, x2, y2, min_avail_WIDTH_region_pix, 0, 0);

        cn_red_blue_objects = cn_all_clasters;
        cur_Delta.set_len_object_arr(cn_red_blue_objects);


        //теперь у нас в массивах имеются красно-бело-черные шумящие объекты
        {
            final ArrayList<Integer> List_indexes_live_tracks = all_Tracks.List_indexes_live_tracks;

            int j;
            //запоминаем предыдущие объекты - помечаем их как не активные, но живые
            for (j = 0; j < List_indexes_live_tracks.size(); j++) {
                int row_index_of_all_tracks = List_indexes_live_tracks.get(j);
                boolean ok_index = row_index_of_all_tracks < all_Tracks.track_arr.length;
                if (ok_index) {
                    THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];
                    //все объекты, полученные ниже - фиксируем как умершие
                    track.set_has_next_red_blue_item(0);
                }
            }


            int max_amount_parents = 0;
            // Taken before the cluster loop, so tracks created by add_new_track for this frame's
            // clusters are not offered as parents to later clusters of the same frame.
            int cn_old_tracks = all_Tracks.List_indexes_live_tracks.size();//запомнили число живых треков до добавления новых

            for (int i = 0; i < ordList.size(); i++){
                int index_of_claster = ordList.get(i);
                TClaster claster = Claster_arr[index_of_claster];

                final Rect r_claster;
                {
                    final int x_min = claster.xmin;
                    final int y_min = claster.ymin;
                    final int x_max = claster.xmax;
                    final int y_max = claster.ymax;
                    r_claster = new Rect(x_min, y_min, x_max, y_max);
                }

                int cn_parents;

                final int claster_width;
                final int claster_height;
                {
                    // Width and height are inclusive: xmin 10 and xmax 14 give a width of 5.
                    claster_width = claster.xmax - claster.xmin + 1;
                    claster_height = claster.ymax - claster.ymin + 1;

                }

                boolean very_big_size_of_red_blue_item;
                if (true) {
                    very_big_size_of_red_blue_item = false;
                }
                if (!very_big_size_of_red_blue_item) {
                    final int xc, yc;
                    if (true) {
                        // Integer midpoint: xmin 10 and xmax 15 give a center x of 12.
                        xc = (claster.xmin + claster.xmax) / 2;
                        yc = (claster.ymin + claster.ymax) / 2;
                    }
                    cur_Delta.add_object(i, r_claster, claster.avr_brit, claster.cn_pixels, xc, yc);

                    final int cn_pixels = claster.cn_pixels;

                    cn_parents = 0;
                    // One cluster may extend several tracks; every track whose check_parent
                    // returns a non-negative result gets the cluster appended.
                    for (j = 0; j < cn_old_tracks; j++) {

                        try {
                            int row_index_of_all_tracks = all_Tracks.List_indexes_live_tracks.get(j);
                            boolean ok_index = row_index_of_all_tracks < all_Tracks.track_arr.length;
                            if (ok_index) {
                                THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];


                                boolean very_big_scachok_size_of_red_blue_item = false;

                                if (!very_big_scachok_size_of_red_blue_item) {
                                    int res = track.check_parent(r_claster, xc, yc, claster.cn_pixels, claster.avr_brit);
                                    if (res >= 0) {
                                        cn_parents++;
                                        track.add_new_red_blue_item(r_claster, claster.avr_brit, claster.cn_pixels, xc, yc);
                                    }
                                }
                            }
                        } catch (Exception e){
                            // Any exception while matching stops the search over the remaining
                            // tracks for this cluster only; the cluster still opens a new track if
                            // it found no parent so far.
                            break;
                        }
                    }
                    int amount_parents = cn_parents;
                    // A cluster with no parent track starts a new track; otherwise the largest
                    // parent count seen in this frame is kept for all_Tracks.max_amount_parents.
                    if (cn_parents == 0)  {
                        all_Tracks.add_new_track(r_claster, claster.avr_brit, claster.cn_pixels, xc, yc);
                    } else {
                        if (max_amount_parents < amount_parents) max_amount_parents = amount_parents;
                    }
                } else {
                    cn_very_big_size_of_red_blue_item++;
                }
            }
            //анализ треков
            boolean analyze_has_next_red_blue_item = true;{
                analyze_all_tracks(max_amount_parents, analyze_has_next_red_blue_item);
            }
        }
    }

    /**
     * Removes stopped, jumping and duplicate tracks, then counts long tracks and collects smoke
     * tracks. An exception anywhere leaves the counters at their previous values.
     */
    private void analyze_all_tracks(int max_amount_parents, boolean analyze_has_next_red_blue_item) {
try {{
        ArrayList<Integer> wrk_List_stop_tracks = new ArrayList<>();
        ArrayList<Rect> List_of_rect = new ArrayList<>();

        // Both lists are already empty when created, so these clears change nothing.
        wrk_List_stop_tracks.clear();
        List_of_rect.clear();
        int j;


        for (j = 0; j < all_Tracks.List_indexes_live_tracks.size(); j++) {
            final int row_index_of_all_tracks;
            boolean ok_index;
            row_index_of_all_tracks = all_Tracks.List_indexes_live_tracks.get(j);
            ok_index = row_index_of_all_tracks < all_Tracks.track_arr.length;

            if (ok_index) {
                THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];
                track.clear_detector_result();
                if(Consts.USE_TEST_MODE_HUMAN_PASSED){//анализируем шумящие объекты даже если не будет далее экспериментов
                    update_statistics_of_smoke_track(track);
                }
                boolean no_motion;{
                    int cn_next_red_blue_item = track.cn_next_red_blue_item;
                    // A track counts as not moving when no cluster extended it this frame, or when
                    // the caller turns off that check.
                    if (cn_next_red_blue_item == 0 || !analyze_has_next_red_blue_item) {
                        no_motion = true;
                    } else {
                        no_motion = false;
                    }
                }
                if (no_motion) {
                    final boolean stop_frames_very_many;
                    if (true) {
                        // Deletion happens only once add_cn_stopped_in_track reports too many
                        // stopped frames, so a short pause keeps the track alive.
                        stop_frames_very_many = track.add_cn_stopped_in_track();
                    }
                    if (stop_frames_very_many) wrk_List_stop_tracks.add(row_index_of_all_tracks);
                } else {
{
                    Rect r;
                    try {
                        r = track.hit_red_blue_item.r;
                    } catch (Exception e) {
                        r = null;
                    }
                    boolean very_big_scachok_size_of_red_blue_item;
                    if (true) {
                        very_big_scachok_size_of_red_blue_item = track.check_very_big_scachok_size_of_red_blue_item(null);
                    }
                    if (very_big_scachok_size_of_red_blue_item) {
                        wrk_List_stop_tracks.add(row_index_of_all_tracks);
                        cn_very_big_scachok_size_of_red_blue_item++;
                    } else {
                        // Rect.equals compares coordinates, so a second track ending on the same
                        // rectangle is queued for deletion and only the first is kept; a null
                        // rectangle is also deduplicated this way.
                        boolean yes_contains = List_of_rect.contains(r);
                        if (!yes_contains) List_of_rect.add(r); else wrk_List_stop_tracks.add(row_index_of_all_tracks);
                    }
                }
                /*
                ищем: нет ли двух треков с одним и тем же ректом - если есть, то неизвестно, какой двигаться не будет, поэтому
                скорее всего ни какой не будет двигаться. значит - удаляем повторный
                 */
                }
            }
        }


        int i;
        // Deletion runs only after the scan so the live-index list is not changed while it is
        // being walked.
        for (i = 0; i < wrk_List_stop_tracks.size(); i++) {
            int row_index_track = wrk_List_stop_tracks.get(i);
            all_Tracks.delete_track(row_index_track);
        }


        // The smoke list is rebuilt from scratch every frame; process_smk_tracks reads only this
        // list.
        all_Tracks.List_of_smoke_tracks.clear();
        int cn_long_tracks = 0;int cn_smoke_tracks = 0;
        boolean can_get_long_all_tracks = true;
        if (can_get_long_all_tracks) {

            for (i = 0; i < all_Tracks.List_indexes_live_tracks.size(); i++) {
                final int row_index_of_all_tracks;
                boolean ok_index;
                row_index_of_all_tracks = all_Tracks.List_indexes_live_tracks.get(i);
                ok_index = row_index_of_all_tracks < all_Tracks.track_arr.length;

                if (ok_index) {
                    THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];
{
                    boolean yes_long_track;
                    yes_long_track = track.check_long_track();
                    if (yes_long_track) {
                        track.compute_garabits_of_track_IfNeed(all_Tracks.len_history_dtc_arr);
                        // A long track is counted only if its extent over len_history_dtc_arr
                        // frames is not below the minimum size.
                        track.very_small_object = track.check_very_small_object(min_avail_WIDTH_of_red_blue_item, min_avail_HEIGHT_of_red_blue_item);
                        track.yes_long_track = !track.very_small_object;
                        if (track.yes_long_track) cn_long_tracks++;
                    }
                    }
                    if (enable_smoke_dtc) {
                        boolean yes_smoke_track;{
                            yes_smoke_track = track.check_smoke_track();
                        }
                        if (yes_smoke_track) {
                            // Smoke uses its own history length and its own minimum size, and must
                            // also not exceed the maximum size.
                            track.compute_garabits_of_track_IfNeed(all_Tracks.len_history_smoke_arr);
                            track.very_small_smoke = track.check_very_small_object(min_avail_WIDTH_of_red_blue_item_smoke, min_avail_HEIGHT_of_red_blue_item_smoke);
                            track.very_big_smoke = track.check_very_big_object(max_avail_WIDTH_of_red_blue_item, max_avail_HEIGHT_of_red_blue_item);
                            track.yes_smoke_track = !track.very_small_smoke && !track.very_big_smoke;
                            if (track.yes_smoke_track) {
                                all_Tracks.List_of_smoke_tracks.add(row_index_of_all_tracks);
                                cn_smoke_tracks++;
                            }
                        }
                    }
                }
            }
        }
        all_Tracks.cn_long_tracks = cn_long_tracks;
        all_Tracks.max_amount_parents = max_amount_parents;

        all_Tracks.cn_smoke_tracks = cn_smoke_tracks;
}} catch (Exception e){}
        return;
    }

    private void update_statistics_of_smoke_track(THistory_perexodov_Red_Blue_Object track) {
if (true) {
    if (max_ration_WIDTH_of_red_blue_item100 < track.max_ration_WIDTH_of_red_blue_item100) {
        max_ration_WIDTH_of_red_blue_item100 = track.max_ration_WIDTH_of_red_blue_item100;
    }
    if (max_ration_HEIGHT_of_red_blue_item100 < track.max_ration_HEIGHT_of_red_blue_item100) {
        max_ration_HEIGHT_of_red_blue_item100 = track.max_ration_HEIGHT_of_red_blue_item100;
    }
}
        return;
    }


int Summa_Matrix_width;


    int absolute_locusarr_real_len;
    public boolean now_delay_when_smoke_detected;

    private void process_smk_tracks22222() {
    }

    private void process_smk_tracks() {
        // Without smoke tracks the detector result is cleared. During the pause after a detection,
        // nothing is computed and the old result stays.
        if (true) {if (all_Tracks.cn_smoke_tracks == 0) {all_Tracks.clear_detector_result(); return;}
            if (now_delay_when_smoke_detected){return;}}
        if (true) {
            absolute_locusarr_real_len = 0;claster_arr_real_len = 0;
            Point Vector = new Point();Point  mean_Vector = new Point();
        }
String test_stroka = "";
int debug_fps10_x = 0;int debug_fps10_y = 0;Point debug_Vector = new Point(-1,-1);
Point debug_mean_Vector = new Point(-1,-1);int debug_cos100 = -1;int debug_fiiling_of_square100 = -1;
int i;for (i = 0; i < all_Tracks.List_of_smoke_tracks.size(); i++){
    final int row_index_of_all_tracks;
    boolean ok_index;
    row_index_of_all_tracks = all_Tracks.List_of_smoke_tracks.get(i);
    ok_index = row_index_of_all_tracks < all_Tracks.track_arr.length;
    if (ok_index) {
        THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];
        track.clear_detector_result();//чистим
/* формируем индексы. с конца - самые последние*/
        final int NECESSARY_LEN_HISTORY_STD = all_Tracks.len_history_smoke_arr;
        final int[] x_arr = new int[NECESSARY_LEN_HISTORY_STD];
        final int[] y_arr = new int[NECESSARY_LEN_HISTORY_STD];
        final int[] size_arr = new int[NECESSARY_LEN_HISTORY_STD];
        int cn_height_greater_width = 0;
        int ratio_ellipse_forma = 0;
        int sum_lens = 0;


// j - номер сжатых кадров - номер объектов в треке
        int xc_old = 0;
        int yc_old = 0;
        int width_of_item_old = -1;
        int height_of_item_old = -1;
        int cn_moving = 0;//сколько раз подряд размер не менялся по ширине или по высоте
        int cn_moving_x_and_y = 0;//сколько всего раз размер не менялся по ширине или по высоте
        boolean yes_bad_track_as_smoke = false;
        for (int j = 0; j < NECESSARY_LEN_HISTORY_STD; j++) { //с конца смотрим на историю
            // j counts back from the newest object: j equal to 0 is the latest and larger j values
            // are older.
            int index = track.get_corrected_index(-j);
            boolean ok__index;{
                ok__index = index < track.object_arr.length;
            }
            if (ok__index) {
                final TRed_Blue_Object obj = track.object_arr[index];
                if (obj != null) {

// A value of 2 means the shape was not evaluated yet, so the sizes are computed first and
// evaluate_forma_as_smoke sets the flag.
if (obj.bad_forma_as_smoke == 2){
    obj.get_width_of_item();
    obj.get_height_of_item();
    obj.evaluate_forma_as_smoke();
}

//если дымовой объект становится не дымовым - то такой трек - утарате.
if (obj.bad_forma_as_smoke == 0) {
    track.inc_cn_objects_w_bad_forma_as_smoke();
    // Only check_bad_forma_as_smoke decides whether enough bad-shaped objects have gathered to
    // reject the track.
    if (track.check_bad_forma_as_smoke()) {
        yes_bad_track_as_smoke = true;
        break;
    }
}
                    int width_of_item = obj.width_of_item;
                    int height_of_item = obj.height_of_item;
                    {
                        if (height_of_item > width_of_item) cn_height_greater_width++;
// Integer division by max_square, which must not be zero; the product is scaled by
// Coeff_ratio_forma before dividing.
int ellipse_forma = Utils.Coeff_ratio_forma * width_of_item * height_of_item / obj.max_square;//это для меня - коэффиуцент соответствия форме эелипса
if (ellipse_forma <= Utils.Min_Porog_ellipse_forma) ratio_ellipse_forma++;
                    }
                    {
                        int tek_len = obj.get_max_size();
                        sum_lens = sum_lens + tek_len;
                        size_arr[j] = tek_len;
                        int xc = obj.max_center.x;
                        int yc = obj.max_center.y;
{
    x_arr[j] = xc;
    y_arr[j] = yc;
}
                        if (j > 0) {
                            int delta_xc = xc - xc_old;
                            int delta_yc = yc - yc_old;
                            int delta_height = height_of_item - height_of_item_old;
                            int delta_width = width_of_item - width_of_item_old;
                            boolean square_not_moving;
                            // The size counts as frozen when either the height or the width stays
                            // equal to the previous object.
                            if (delta_height == 0 || delta_width == 0) {
                                square_not_moving = true;
                            } else {
                                square_not_moving = false;
                            }
                            if (square_not_moving) {
                                cn_moving++;
                                // cn_moving was just raised, so this branch always runs; a track
                                // is rejected on its fourth frozen step in total, consecutive or
                                // not.
                                if (cn_moving > 0) {
                                    cn_moving_x_and_y++;
                                    if (cn_moving_x_and_y > 3) {
                                        yes_bad_track_as_smoke = true;
                                        break;
                                    } else cn_moving = 0;
                                }
                            } else {
                                cn_moving = 0;
                            }
                        }
                        xc_old = xc;
                        yc_old = yc;
                        width_of_item_old = width_of_item;
                        height_of_item_old = height_of_item;
                    }
                }
            }
        }
        if (!yes_bad_track_as_smoke) {
     // The numerator is the constant 0, so the mean is always 0.
     track.mean_white_objects = 0 / NECESSARY_LEN_HISTORY_STD;
     // Divides by the full history length even when some slots were skipped; those slots stay 0 in
     // size_arr and lower the mean.
     int mean_size = sum_lens / NECESSARY_LEN_HISTORY_STD;
     // Share of objects taller than wide in percent: 6 of 10 gives 60.
     track.factor_height_greater_width = (int) (cn_height_greater_width * 100) / NECESSARY_LEN_HISTORY_STD;
     if (!track.check_bad_factor_height_greater_width()) {
         track.ratio_ellipse_forma100 = ratio_ellipse_forma * 100 / NECESSARY_LEN_HISTORY_STD;
         int cn_intersections_of_size = 0;
         int old_size = 0;
         Point sum_abs_vector2 = new Point(0, 0);
         for (int j = 0; j < NECESSARY_LEN_HISTORY_STD; j++) {
             int tek_len = size_arr[j];
             int xc = x_arr[j];
             int yc = y_arr[j];
             if (j > 0) {
                 //размер пересек среднее значение
                 if ((tek_len > mean_size && old_size < mean_size) || (tek_len < mean_size && old_size > mean_size)) {
                     cn_intersections_of_size++;
                 }
                 int abs_dx = Math.abs(xc - xc_old);
                 // Squared steps are summed separately for x and y: a step of 3 in x and 4 in y
                 // adds 9 and 16.
                 sum_abs_vector2.x += abs_dx * abs_dx;
                 int abs_dy = Math.abs(yc - yc_old);
                 sum_abs_vector2.y += abs_dy * abs_dy;
             }
             old_size = tek_len;
             xc_old = xc;
             yc_old = yc;
         }
         track.fps10_x = track.set_cn_intersections_2018(cn_intersections_of_size);
         track.check_cn_intersections();
         track.set_vector_moving2018(sum_abs_vector2);
         if (!track.check_orientation()) {
             track.check_final_detection();
         }
     }
        }
    }
}
        boolean yes_smoke_detected = false;
        boolean yes_flame_detected = false;
        // Index 0 of yes_smoke_detected marks smoke and index 1 marks flame; either one sets its
        // global flag.
        for (i = 0; i < all_Tracks.List_of_smoke_tracks.size(); i++) {
            final int row_index_of_all_tracks;
            boolean ok_index;
            row_index_of_all_tracks = all_Tracks.List_of_smoke_tracks.get(i);
            ok_index = row_index_of_all_tracks < all_Tracks.track_arr.length;
            if (ok_index) {
                THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];
                boolean track_has_smoke = false;
                if (track.yes_smoke_detected[0]) {
                    yes_smoke_detected = true;
                    track_has_smoke = true;
                }
                if (track.yes_smoke_detected[1]) {
                    yes_flame_detected = true;
                    track_has_smoke = true;
                }
                if (track_has_smoke) {
                    test_stroka = test_stroka + "h>w=" + track.factor_height_greater_width
                            + " elp=" + track.ratio_ellipse_forma100;
                }
            }
        }
        all_Tracks.yes_smoke_detected = yes_smoke_detected;
        all_Tracks.yes_flame_detected = yes_flame_detected;
        all_Tracks.debug_fps10_x = debug_fps10_x;
        all_Tracks.debug_fps10_y = debug_fps10_y;
        all_Tracks.debug_mean_Vector = debug_mean_Vector;
        all_Tracks.debug_Vector = debug_Vector;
        all_Tracks.debug_cos100 = debug_cos100;
        all_Tracks.debug_fiiling_of_square100 = debug_fiiling_of_square100;
        all_Tracks.debug_stroka = test_stroka;
        // The static copy is overwritten on every call that reaches this point, with the text from
        // this call only.
        LevelOne.test_stroka = test_stroka;
        if (!yes_smoke_detected && !yes_flame_detected) {
            return;
        }
        //после обнаружения делаем паузу в детекции
        boolean use_pause = true;
        if (use_pause) {
            now_delay_when_smoke_detected = true;
            // Any pending release is removed first, so the two-second pause always restarts from
            // the newest detection.
            mHandler.removeCallbacks(now_delay_when_smoke_detected_runn);
            mHandler.postDelayed(now_delay_when_smoke_detected_runn, 2000L);
        }
    }
}
