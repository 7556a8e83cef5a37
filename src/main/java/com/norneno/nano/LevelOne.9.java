package com.norneno.nano;
import android.graphics.Point;
import android.graphics.Rect;

import com.ford.openxc.webcam.NativeWebcam;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

import java.util.ArrayList;

public class LevelOne {

    public static int Coeff_FPS_SMOKE = 10;
    public static int Coeff_VECTOR_SMOKE = 100;

    static int abs_avail_ration_WIDTH_of_red_blue_item100 = 0;


    public int avr_brit = 0;

    int Period_analysis_smoke_and_flame_dtc_ms;//период детектора дыма/пламени

    public static class TLocus {
        int start;
        int finish;
        int avr_brit = 0;
        boolean it_has_normal_size = true;

        TLocus() {

        }

        public void set_start(int start_x) {

            start = start_x;
        }

        /**
         * Returns whether the locus spans at least min_avail_len pixels inclusive. The brightness
         * average is updated only then, and only for a positive pixel count; otherwise the old
         * value is kept.
         */
        public boolean set_finish(int fin, int min_avail_len, int sum_pixel, int cn_pixels_in_locus) {
            finish = fin;
            int len = finish - start + 1;
            it_has_normal_size = len >= min_avail_len;
            if (it_has_normal_size) {
                if (cn_pixels_in_locus > 0) {
                    avr_brit = sum_pixel / cn_pixels_in_locus;
                }
            }
            return it_has_normal_size;
        }
    }

    public static class TMasterClaster {
        ArrayList<Integer> List_of_simple_clasters = null;

        TMasterClaster() {
            List_of_simple_clasters = new ArrayList<>();
        }

        private void clear() {
            List_of_simple_clasters.clear();
        }
    }

    public static class THistory_perexodov_Red_Blue_Object {

        THistory_perexodov_Red_Blue_Object(TAll_Tracks parentClass, int len_history_dtc_arr, int len_history_smoke_arr) {

            this.parentClass = parentClass;
            this.len_history_dtc_arr = len_history_dtc_arr;
            this.len_history_smoke_arr = len_history_smoke_arr;

            // The ring buffer must hold whichever history is longer, because both the detector and
            // the smoke check index back into the same array.
            len_object_arr = this.len_history_smoke_arr;
            if (len_object_arr < this.len_history_dtc_arr)
                len_object_arr = this.len_history_dtc_arr;

            object_arr = new TRed_Blue_Object[len_object_arr];

            for (int i = 0; i < object_arr.length; i++) {
                object_arr[i] = new TRed_Blue_Object();
            }

            clear();

            // Rounds a percentage of the detector window to the nearest frame, e.g. 30 percent of
            // 20 frames gives 6.0 + 0.5, so the cap is 6.
            float cn_stopped = Vars.Max_avail_cn_stopped_in_track_proc100 * this.len_history_dtc_arr / 100.0f + 0.5f;
            Max_avail_cn_stopped_in_track = (int) cn_stopped;


        }

        private void clear() {
                real_len_object_arr = 0;

                cur_hit_index = -1;
                cur_hit_dtc_index = -1;

                yes_long_track = false;

                yes_smoke_track = false;

                cn_next_red_blue_item = 0;
                cn_stopped_in_track = 0;//признак того, что нет долгое время нового красно-синего пятна на пути

                clear_detector_result();
                max_ration_WIDTH_of_red_blue_item100 = -1;
                max_ration_HEIGHT_of_red_blue_item100 = -1;

                cur_number_consecutive_detections = 0;
        }

        private void clear_detector_result() {
            for (int n_smoke = 0; n_smoke < 2; n_smoke++) {
                yes_smoke_detected[n_smoke] = false;//true means smoke/flame recognized
                yes_smoke_detected_moment[n_smoke] = false;//true means smoke recognized on moment (in относительно короткий интервал времени)
                yes_intersections_detected[n_smoke] = false;
                yes_power_relation_detected[n_smoke] = false;
                yes_orientation_detected[n_smoke] = false;
            }

            was_compute_garabits_of_track = false;
            very_small_object = false;
            very_small_smoke = false;
            very_big_smoke = false;

            cn_objects_w_bad_forma_as_smoke = 0;
        }


        private void inc_cn_objects_w_bad_forma_as_smoke() {
            cn_objects_w_bad_forma_as_smoke++;
        }

        /**
         * Walks back len_history_of_track slots from the current one, collecting centres newest
         * first and the bounding box of all rects. The length must not exceed object_arr length,
         * or the wrapped index leaves the array.
         */
        private void compute_garabits_of_track_IfNeed(int len_history_of_track) {
            boolean it_first;

            int x1_Gabarit_track = 0;
            int y1_Gabarit_track = 0;
            int x2_Gabarit_track = 0;
            int y2_Gabarit_track = 0;

            //ищем прямоугольник, описывающий все объекты трека
            it_first = true;

            int cn_points = len_history_of_track;

            x_arr = new int[cn_points];
            y_arr = new int[cn_points];

            for (int j = 0; j < cn_points; j++) {


                int index = get_corrected_index(-j);

                TRed_Blue_Object obj = object_arr[index];

                int xc = obj.max_center.x;
                int yc = obj.max_center.y;

                x_arr[j] = xc;
                y_arr[j] = yc;


                Rect r = obj.r;

                if (it_first) {
                    x1_Gabarit_track = r.left;
                    y1_Gabarit_track = r.top;
                    x2_Gabarit_track = r.right;
                    y2_Gabarit_track = r.bottom;
                    it_first = false;
                } else {
                    if (x1_Gabarit_track > r.left)
                        x1_Gabarit_track = r.left;

                    if (y1_Gabarit_track > r.top)
                        y1_Gabarit_track = r.top;

                    if (x2_Gabarit_track < r.right)
                        x2_Gabarit_track = r.right;

                    if (y2_Gabarit_track < r.bottom)
                        y2_Gabarit_track = r.bottom;
                }

            }


            Gabarit_track_rect = new Rect(x1_Gabarit_track, y1_Gabarit_track, x2_Gabarit_track, y2_Gabarit_track);

            // Inclusive pixel size, e.g. left 10 and right 19 give width 10.
            width_of_track = x2_Gabarit_track - x1_Gabarit_track + 1;
            height_of_track = y2_Gabarit_track - y1_Gabarit_track + 1;

        }

        private boolean check_very_small_object(int min_width_of_object, int min_height_of_object) {
            boolean very_small_object;

            // Only the larger side is tested, against the matching limit.
            if (width_of_track > height_of_track) {
                if (width_of_track < min_width_of_object)
                    very_small_object = true;
                else very_small_object = false;
            } else {
                if (height_of_track < min_height_of_object)
                    very_small_object = true;
                else
                    very_small_object = false;
            }
            return very_small_object;
        }

        private boolean check_very_big_object(int max_width_of_object, int max_height_of_object) {
            boolean very_big_object;

            if (width_of_track > height_of_track) {
                if (width_of_track > max_width_of_object)
                    very_big_object = true;
                else
                    very_big_object = false;
            } else {
                if (height_of_track > max_height_of_object)
                    very_big_object = true;
                else
                    very_big_object = false;
            }
            return very_big_object;
        }

        private void set_cn_intersections(int cn_intersections_x, int cn_intersections_y) {
            // Crossings count boundaries, so the number of swings is one less. The value is
            // clamped at 0.
            int i = cn_intersections_x - 1;
            int i1 = cn_intersections_y - 1;
            if (i < 0) i = 0;
            if (i1 < 0) i1 = 0;

            this.cn_intersections_x = i;
            this.cn_intersections_y = i1;
            int dt_x_ms = parentClass.Period_analysis_smoke_and_flame_dtc_ms;
            int dt_y_ms = parentClass.Period_analysis_smoke_and_flame_dtc_ms;

            fps10_x = 0;
            fps10_y = 0;
            if (i > 0)
                fps10_x = (int) ((float) LevelOne.Coeff_FPS_SMOKE * 3.14f * (float) i * 1000.0f / (float) dt_x_ms);
            if (i1 > 0)
                fps10_y = (int) ((float) LevelOne.Coeff_FPS_SMOKE * 3.14f * (float) i1 * 1000.0f / (float) dt_y_ms);
        }

        private int set_cn_intersections_2018(int cn_intersections) {

            int fps10_res = 0;
            int i = cn_intersections - 1;

            if (i < 0) i = 0;


            int dt_ms = parentClass.Period_analysis_smoke_and_flame_dtc_ms;

            // Same scaling as set_cn_intersections but one combined count. The result is also
            // stored in fps10_y and fps10_x is left unchanged, so check_cn_intersections compares
            // against the previous fps10_x.
            if (i > 0)
                fps10_res = (int) ((float) LevelOne.Coeff_FPS_SMOKE * 3.14f * (float) i * 1000.0f / (float) dt_ms);

            fps10_y = fps10_res;
            return fps10_res;
        }


        private void check_cn_intersections() {
            for (int n_smoke = 0; n_smoke < 2; n_smoke++) {
                // Both axes must reach the class threshold for the intersection test to pass.
                yes_intersections_detected[n_smoke] = ((fps10_x >= Utils.MIN_FREQ100_FOR_SMOKE[n_smoke]) &&
                        (fps10_y >= Utils.MIN_FREQ100_FOR_SMOKE[n_smoke])
                );
            }
        }


        private boolean check_orientation() {
            return (cos100 > Utils.Max_cos100[1]);
        }

        private void check_orientation222222() {
            for (int n_smoke = 0; n_smoke < 2; n_smoke++) {
                yes_orientation_detected[n_smoke] = (cos100 <= Utils.POROG_cos100[n_smoke]);
            }
        }

        private void check_power_relation() {
            for (int n_smoke = 0; n_smoke < 2; n_smoke++)
                yes_power_relation_detected[n_smoke] = (power_relation100 > Utils.POROG_power_relation_Y_to_X_100[n_smoke]);
        }

        /**
         * Turns this frame's per-class results (index 0 smoke, 1 dust) into a confirmed detection
         * only after Vars.number_consecutive_detections hits, each within
         * Vars.max_interval_consecutive_detections_sec of the previous hit.
         */
        private void check_final_detection() {

            boolean can_finalize_detection = false;
            boolean need_check_time;//признак необходимости проверки для детектора неустойчивства
            boolean now_recogn_smoke;//признак, что на данном кадре произошли все пересечение по Х и по У, отношение ширины к высоте
            boolean very_big_interval;//признак, что вышли за время неустойчивости

            for (int n_smoke = 0; n_smoke < 2; n_smoke++) {
                yes_smoke_detected_moment[n_smoke] = yes_intersections_detected[n_smoke];
            }

            //пыль
            int n_smoke = 1;
            // The dust moment flag is forced to false here, so the dust shape test below never
            // runs and only smoke can be recognized on this path.
            yes_smoke_detected_moment[n_smoke] = false;
            int cos100_porog = get_cos100(1);
            if (yes_smoke_detected_moment[n_smoke])
                yes_smoke_detected_moment[n_smoke] = (factor_height_greater_width > Utils.Max_factor_height_greater_width100[0]) && (ratio_ellipse_forma100 <= Utils.Max_ratio_ellipse_forma100[n_smoke]) && (cos100 <= cos100_porog);

            //дым
            n_smoke = 0;

            if (yes_smoke_detected_moment[n_smoke]) {
                cos100_porog = get_cos100(0);
                yes_smoke_detected_moment[n_smoke] = (factor_height_greater_width <= Utils.Max_factor_height_greater_width100[0]) && (ratio_ellipse_forma100 <= Utils.Max_ratio_ellipse_forma100[n_smoke]) && (cos100 <= cos100_porog);
            }

            // Dust takes priority: when both classes would match, smoke is suppressed.
            if (yes_smoke_detected_moment[1]) {//пыль
                yes_smoke_detected_moment[0] = false;//запрещаем дым
            }


            cur_tick_when_smoke_detected = System.currentTimeMillis();


            {
                now_recogn_smoke = (yes_smoke_detected_moment[0] || yes_smoke_detected_moment[1]);

                // The time gap is checked only when more than one hit is required and a run is
                // already in progress. A gap that is too long drops the run back to zero.
                need_check_time = ((Vars.number_consecutive_detections > 1) && (cur_number_consecutive_detections > 0));

                if (need_check_time) {
                    long dt_msec = cur_tick_when_smoke_detected - last_tick_when_smoke_detected;
                    long dt_sec = dt_msec / 1000;
                    very_big_interval = dt_sec > Vars.max_interval_consecutive_detections_sec;
                } else very_big_interval = false;


                if (!very_big_interval)
                {
                    if (now_recogn_smoke) {
                        // The counter is raised for a trial comparison and then lowered again
                        // unless the threshold is reached. The real increment comes below together
                        // with the timestamp update, so a confirming frame leaves the counter at 1
                        // rather than 0.
                        cur_number_consecutive_detections++;

                        can_finalize_detection = (cur_number_consecutive_detections >= Vars.number_consecutive_detections);
                        // Clears the run before the increment below, so the next confirmation
                        // needs a fresh series of hits.
                        if (can_finalize_detection) reset_number_consecutive_detections();
                        else cur_number_consecutive_detections--;
                    }
                } else reset_number_consecutive_detections();


                if (now_recogn_smoke) {
                    last_tick_when_smoke_detected = cur_tick_when_smoke_detected;
                    cur_number_consecutive_detections++;
                }

            }


            if (can_finalize_detection) {

                if (can_finalize_detection)
                    for (int i = 0; i < 2; i++) {
                        yes_smoke_detected[i] = yes_smoke_detected_moment[i];
                    }

            }

        }

        private int get_cos100(int smoke_or_flame_dtc) {
            int res;
            if (Vars.smoke_orientation == Consts.Smoke_orientation_ALL_DIRECTIONS) {
                res = Utils.Max_cos100[smoke_or_flame_dtc];
            } else if (Vars.smoke_orientation == Consts.Smoke_orientation_VERTICAL) {
                res = Utils.Max_cos100_vertical_direction[smoke_or_flame_dtc];
            } else {
                res = Utils.Max_cos100_direction_45[smoke_or_flame_dtc];
            }
            return res;
        }


        private void reset_number_consecutive_detections() {
            cur_number_consecutive_detections = 0;
        }

        private boolean check_bad_forma_as_smoke() {

            boolean bad_forma_as_smoke = cn_objects_w_bad_forma_as_smoke > 0;

            return bad_forma_as_smoke;

        }

        private boolean check_bad_factor_height_greater_width() {
            boolean res;
            res = factor_height_greater_width > Utils.Max_factor_height_greater_width100[1];
            return res;
        }

        private boolean check_any_detected() {//и для дыма и для пыли
            boolean res;
            res = false;
            for (int n_smoke = 0; n_smoke < 2; n_smoke++) {
                if (yes_smoke_detected[n_smoke])
                    res = true;
            }
            return res;
        }

        private boolean check_any_detected_moment() {//и для пыли и для дыма
            boolean res;
            res = false;
            for (int n_smoke = 0; n_smoke < 2; n_smoke++) {
                if (yes_smoke_detected_moment[n_smoke])
                    res = true;
            }
            return res;
        }


        private void set_gabarit_rect(Point minGabarit_track, Point maxGabarit_track) {
            Gabarit_track_rect = new Rect(minGabarit_track.x, minGabarit_track.y, maxGabarit_track.x, maxGabarit_track.y);

            int i = (Gabarit_track_rect.left + Gabarit_track_rect.right) / 2;
            int i1 = (Gabarit_track_rect.top + Gabarit_track_rect.bottom) / 2;

        }

        private void set_vector_moving(Point abs_vector, Point mean_Vector) {

            this.abs_Vector = abs_vector;
            this.mean_Vector = mean_Vector;

            int dx2 = abs_Vector.x * abs_Vector.x;
            int dy2 = abs_Vector.y * abs_Vector.y;
            int module = dx2 + dy2;
            if (module == 0) module = 1;

            // Squared horizontal share of motion on a 0..Coeff_VECTOR_SMOKE scale, i.e. 100·cos²
            // of the angle to the x axis, e.g. (3,4) gives 100*9/25 = 36. A zero vector is guarded
            // by treating module as 1, which gives 0.
            cos100 = LevelOne.Coeff_VECTOR_SMOKE * dx2 / module;
        }

        /**
         * Expects components that are already squared (or summed squares), unlike
         * set_vector_moving, which squares them itself.
         */
        private void set_vector_moving2018(Point abs_vector2) {

            int dx2 = abs_vector2.x;
            int dy2 = abs_vector2.y;
            int module = dx2 + dy2;
            if (module == 0) module = 1;

            cos100 = LevelOne.Coeff_VECTOR_SMOKE * dx2 / module;
        }

        private void set_power_moving(Point sum_abs_vector2) {


            int power_x = sum_abs_vector2.x;
            int power_y = sum_abs_vector2.y;
            // Always set true just before use, so only the y/x branch is taken. power_relation100
            // stays -1 when power_x is 0.
            use_relation_y_to_x = true;

            power_relation100 = -1;
            if (use_relation_y_to_x) {
                if (power_x != 0)
                    power_relation100 = LevelOne.Coeff_VECTOR_SMOKE * power_y / power_x;
            } else {
                if (power_y != 0)
                    power_relation100 = LevelOne.Coeff_VECTOR_SMOKE * power_x / power_y;
            }

        }

        private void set_square_in_series(Point all_square) {
            int sq_of_moving = all_square.x;
            int sq_of_rect = all_square.y;

            int module = sq_of_moving + sq_of_rect;
            fiiling_of_square100 = LevelOne.Coeff_VECTOR_SMOKE * sq_of_moving / sq_of_rect;
        }

        private boolean add_cn_stopped_in_track() {
            cn_stopped_in_track++;
            boolean b = cn_stopped_in_track > Max_avail_cn_stopped_in_track;

            return b;
        }

        private boolean check_long_track() {
            boolean res;
            res = real_len_object_arr >= len_history_dtc_arr && real_len_object_arr > 0;
            return res;
        }

        private boolean check_smoke_track() {
            boolean res;
            res = real_len_object_arr >= len_history_smoke_arr && real_len_object_arr > 0;
            return res;
        }


        /**
         * Maps an offset from cur_hit_index into object_arr with one wrap, e.g. length 10,
         * cur_hit_index 2, add -3 gives 9. This is only valid while |add| does not exceed the
         * array length.
         */
        private int get_corrected_index(int add) {
            int len = object_arr.length;
            int index = cur_hit_index + add;
            if (index < 0) index += len;
            if (index >= len) index -= len;
            return index;
        }

        private void set_has_next_red_blue_item(int cn_next_red_blue_item) {
            this.cn_next_red_blue_item = cn_next_red_blue_item;
        }

        /**
         * When cn_next_red_blue_item is 0, a new slot is taken in the ring; otherwise the current
         * slot is merged with the new blob via update_object. The caller must zero
         * cn_next_red_blue_item (set_has_next_red_blue_item) to start a new frame's slot.
         */
        private TRed_Blue_Object add_new_red_blue_item(Rect r, int avr_brit, int square, int xc, int yc) {
            boolean need_update_hit_index;

            need_update_hit_index = cn_next_red_blue_item == 0;

            if (need_update_hit_index) {
                // Both pointers step together, but cur_hit_dtc_index wraps at len_history_dtc_arr
                // while cur_hit_index wraps at len_object_arr, the larger of the two history
                // lengths.
                cur_hit_index++;
                cur_hit_dtc_index++;
                if (cur_hit_dtc_index >= len_history_dtc_arr) {
                    cur_hit_dtc_index = 0;
                    // The stopped counter restarts every time the detector window wraps, so
                    // add_cn_stopped_in_track measures stops within one window of
                    // len_history_dtc_arr frames.
                    cn_stopped_in_track = 0;
                }
                if (cur_hit_index >= len_object_arr) {
                    cur_hit_index -= len_object_arr;
                }
            }

            TRed_Blue_Object red_blue_item = object_arr[cur_hit_index];
            if (need_update_hit_index) red_blue_item.set_object(r, avr_brit, square, xc, yc);
            else red_blue_item.update_object(r, avr_brit, square, xc, yc);

            cn_next_red_blue_item++;

            // Counts only new slots and is never capped at the array length, so check_long_track
            // and check_smoke_track stay true once the history has filled.
            if (need_update_hit_index) real_len_object_arr++;

            hit_red_blue_item = red_blue_item;

            hit_square = square;
            return red_blue_item;
        }

        private void compute_square_factor() {
            TRed_Blue_Object red_blue_item = object_arr[cur_hit_index];
            red_blue_item.compute_square_factor();
        }

        private Rect get_last_rect() {
            TRed_Blue_Object red_blue_item = object_arr[cur_hit_index];
            return red_blue_item.r;
        }

        /**
         * Returns 1 when the native check links the last stored rectangle with next_r, otherwise
         * -1. Any exception also results in -1.
         */
        private int check_parent(Rect next_r, int xc, int yc, int square, int brit) {
            int dis = -1;

            if (cur_hit_index == -1) dis = -1;
            else {
                try {
                    hit_red_blue_item = object_arr[cur_hit_index];
                    Rect last_rect_in_Summa_Matrix = hit_red_blue_item.max_r;
                    if (last_rect_in_Summa_Matrix == null) dis = -1;
                    else {
                        if (NativeWebcam.checkparent(last_rect_in_Summa_Matrix.left, last_rect_in_Summa_Matrix.top, last_rect_in_Summa_Matrix.right, last_rect_in_Summa_Matrix.bottom,
                                next_r.left, next_r.top, next_r.right, next_r.bottom, 1 /*one obj*/)
                                == 1)
                            dis = 1;
                        else
                            dis = -1;
                    }
                } catch (Exception e) {
                }
            }
            return dis;
        }

        private int get_distance_between_segments(int cn_pixels_of_claster) {
            // A zero square is stored as 1, so the distance for an empty previous blob is measured
            // from 1.
            if (hit_square == 0) hit_square = 1;
            int dis = Math.abs(cn_pixels_of_claster - hit_square);

            return dis;
        }

        private boolean check_very_big_scachok_size_of_red_blue_item(Rect src_rect) {

            boolean res = false;

            Rect next_r = hit_red_blue_item.r;
            Rect old_r = src_rect;

            // With no source rect, the previous slot is used, which requires at least two stored
            // objects.
            if (old_r == null) {
                int index = get_corrected_index(-1);
                boolean ok__index = index < object_arr.length && real_len_object_arr > 1;
                if (!ok__index) return res;

                TRed_Blue_Object old_obj = object_arr[index];
                old_r = old_obj.r;//прошлый локус
            }

            if (get_ration_SIZE_of_red_blue_item(next_r, old_r))
                res = false;
            else res = true;

            return res;
        }

        /**
         * Returns true when the size change is acceptable. Each ratio is larger over smaller times
         * 100, e.g. widths 30 and 20 give 150. It is always true when fluence motion is off, and
         * both ratios are compared with the width limit.
         */
        private boolean get_ration_SIZE_of_red_blue_item(Rect next_r, Rect old_r) {
            boolean res = true;
            if (!Vars.enable_fluence_motion) {
                res = true;

            } else {
                int w2 = next_r.right - next_r.left + 1;
                int w1 = old_r.right - old_r.left + 1;
                if (w2 >= w1)
                    cur_ration_WIDTH_of_red_blue_item100 = w2 * 100 / w1;
                else
                    cur_ration_WIDTH_of_red_blue_item100 = w1 * 100 / w2;

                int h2 = next_r.bottom - next_r.top + 1;
                int h1 = old_r.bottom - old_r.top + 1;
                if (h2 >= h1)
                    cur_ration_HEIGHT_of_red_blue_item100 = h2 * 100 / h1;
                else
                    cur_ration_HEIGHT_of_red_blue_item100 = h1 * 100 / h2;

                if (Vars.enable_fluence_motion) {
                    if (cur_ration_WIDTH_of_red_blue_item100 > abs_avail_ration_WIDTH_of_red_blue_item100 ||
                            (cur_ration_HEIGHT_of_red_blue_item100 > abs_avail_ration_WIDTH_of_red_blue_item100)
                            ) {
                        res = false;//признак большой разницы у пятна
                    }
                }
            }

            return res;
        }

        TAll_Tracks parentClass = null;

        int cn_next_red_blue_item = 0;

        TRed_Blue_Object[] object_arr = null;
        int real_len_object_arr = 0;
        int len_object_arr = 0;

        int cn_stopped_in_track = 0;
        int cur_ration_WIDTH_of_red_blue_item100 = -1;
        int cur_ration_HEIGHT_of_red_blue_item100 = -1;
        int max_ration_WIDTH_of_red_blue_item100 = -1;

        int max_ration_HEIGHT_of_red_blue_item100 = -1;
        int Max_avail_cn_stopped_in_track = 0;
        int cur_hit_index = -1;
        int cur_hit_dtc_index = -1; //pointer для длины dtc
        TRed_Blue_Object hit_red_blue_item = null;

        boolean yes_long_track = false;

        boolean yes_smoke_track = false;

        int cn_intersections_x = 0;
        int cn_intersections_y = 0;


        int fps10_x = 0;
        int fps10_y = 0;

        int len_history_dtc_arr;// Длина отрезка для детектора
        int len_history_smoke_arr;// Длина отрезка для смок детектора

        Point abs_Vector = new Point(0, 0);
        Point mean_Vector = new Point(0, 0);

        int cos100 = 0;
        int fiiling_of_square100 = -1;
        int square_factor100 = -1;


        boolean very_small_smoke = false;
        boolean very_big_smoke = false;
        boolean very_small_object = false;
        boolean was_compute_garabits_of_track = false;
        boolean[] yes_smoke_detected = new boolean[2];//дым, пыль
        boolean[] yes_smoke_detected_moment = new boolean[2];//дым, пыль во всплеске

        int relation_width_to_height_item = -1;//отношение ширины к высоте в одном блоке
        int ratio_ellipse_forma100 = -1;
        boolean[] yes_intersections_detected = new boolean[2];
        boolean[] yes_power_relation_detected = new boolean[2];
        boolean[] yes_orientation_detected = new boolean[2];

        Rect Gabarit_track_rect = null;

        int power_relation100 = -1;//  y length/x length
        boolean use_relation_y_to_x = true;

        int started_claster_arr_index = 0;
        int ended_claster_arr_index = 0;


        int[] x_arr = null;
        int[] y_arr = null;
        int[] sq_arr = null;
        int[] rect_arr = null;
        int[] dx_arr = null;
        int[] dy_arr = null;

        int width_of_track = 0;
        int height_of_track = 0;
        int hit_square = 0;

        int cn_objects_w_bad_forma_as_smoke = 0;
        int factor_height_greater_width = 0;

        int cur_number_consecutive_detections = 0;//число последовательных срабатываний

        long cur_tick_when_smoke_detected = 0;
        long last_tick_when_smoke_detected = 0;
        int mean_white_objects = 0;

    }

    public static class TLocus_in_Row {

        /**
         * All TLocus objects are allocated up front and reused. real_len marks how many are in
         * use.
         */
        TLocus_in_Row(int max_len) {
            arr = new TLocus[max_len];
            for (int i = 0; i < arr.length; i++)
                arr[i] = new TLocus();
        }

        TLocus[] arr = null;
        int real_len = 0;
    }

}
