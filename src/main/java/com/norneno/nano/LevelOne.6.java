package com.norneno.nano;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LevelOne {
    public static int Quantized_len;
    public static int base_of_lt;
    public static int base_of_lt2;
    public static String test_stroka = "";
    public static int CHANGE_BRIGHTNESS_insensitivity = 10;
    static boolean ext_use_CameraService_Mode = false;
    public static byte[] NANO_recognizerArr = null;
    static TClaster[] Claster_arr = null;
    int min_avail_HEIGHT_of_red_blue_item_smoke;
    int min_avail_WIDTH_of_red_blue_item_smoke;
    int step_for_Summa_Matrix = 2;
    float MAX_size_of_smoke_ratio_to_frame_height;
    public final Handler mHandler;
    int cur_frame_width;
    int cur_frame_height;
    public int[][] Brit_Matrix;
    TAbsolute_Locus[] absolute_locusarr;
    int absolute_locusarr_real_len;
    int claster_arr_real_len;
    int width_of_Summa_Matrix;
    int height_of_Summa_Matrix;
    public boolean enable_smoke_recognition;
    public boolean enable_flame_recognition;
    byte[] bwimage;
    ArrayList<SuperRegion> ordList_of_SuperRegions;
    public TAll_Tracks all_Tracks;
    public boolean now_delay_when_smoke_detected;
    All_Recognition_Framework all_Recognition_Framework;
    final Runnable now_delay_when_smoke_detected_runn;

    // One horizontal run of pixels in a row, with its average brightness and owning cluster
    public static class TAbsolute_Locus {
        int locus_len;
        int x1;
        int x2;
        int y;
        int index_of_claster = -1;
        int avr_brit = 0;

        TAbsolute_Locus() {}

        private void setparams(int y, int x_start, int x_end, int locus_len, int brit) {
            this.y = y;
            x1 = x_start;
            x2 = x_end;
            avr_brit = brit;
            this.locus_len = locus_len;
        }

        private void set_claster(int claster) {
            index_of_claster = claster;
        }

        private void extand_locus(int new_x_end, int new_locus_len, int new_brit) {
            int locus_len2 = locus_len + new_locus_len;
            // The brightness is a length-weighted mean: a run of 4 at 100 extended by 2 at 130
            // gives (400+260)/6 = 110. The weight uses new_locus_len, while locus_len grows by the
            // x distance new_x_end - x2, so the two agree only when the new piece starts right
            // after x2.
            avr_brit = (avr_brit * locus_len + new_brit * new_locus_len) / locus_len2;
            locus_len += new_x_end - x2;
            x2 = new_x_end;
        }
    }

    private boolean when_full_detected_smoke_move(TMove_info move_info, int xc, int yc) {
        boolean yes_smoke_full_detected = false;
        move_info.Registrator_triggering_smoke_dtc.set_detected(1, xc, yc);
        yes_smoke_full_detected = move_info.Registrator_triggering_smoke_dtc.check_continiously_long_period_detection();
        return yes_smoke_full_detected;
    }

    private void process_smk_tracks2222222() {
        if (all_Tracks.cn_smoke_tracks != 0) {
            int xc, yc;
            String ss = "";

            absolute_locusarr_real_len = 0;
            claster_arr_real_len = 0;
            String test_stroka = "";
            String debug_stroka = "";
            int debug_fps10_x = 0, debug_fps10_y = 0;
            int debug_cos100 = -1, debug_fiiling_of_square100 = -1;
            Point debug_Vector = new Point(-1, -1);
            Point debug_mean_Vector = new Point(-1, -1);

            final int min_width_of_object = this.min_avail_WIDTH_of_red_blue_item_smoke;
            final int min_height_of_object = this.min_avail_HEIGHT_of_red_blue_item_smoke;
            for (int i = 0; i < all_Tracks.List_of_smoke_tracks.size(); i++) {
                int row_index_of_all_tracks = all_Tracks.List_of_smoke_tracks.get(i);
                boolean ok_index = row_index_of_all_tracks < all_Tracks.track_arr.length;
                if (!ok_index) continue;
                THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];

                // The start values are far above any coordinate so the first object rectangle sets
                // the minimum.
                Point minGabarit_track = new Point(width_of_Summa_Matrix * 100, height_of_Summa_Matrix * 100);
                Point maxGabarit_track = new Point(0, 0);

                int cn_points = track.object_arr.length;
                int[] x_arr = new int[cn_points];
                int[] y_arr = new int[cn_points];
                int[] sq_arr = new int[cn_points];
                int[] rect_arr = new int[cn_points];
                // This needs at least one object in the track; with zero the array size becomes -1
                // and allocation throws.
                int[] dx_arr = new int[cn_points - 1];
                int[] dy_arr = new int[cn_points - 1];

                Point gabarit_of_moving;
                Point sum_vector;
                Point sum_abs_vector;
                Point sum_abs_vector2;
                Point Min_moving_Vector = new Point(0, 0);

                int sum_xc, sum_yc, sum_sq, sum_rect, max_size;
                int mean_x, mean_y;
                int index_of_vector;

                // 1. Collect arrays
                for (int j = 0; j < cn_points; j++) {
                    int index;
                    // Walks backward from the newest object: j = 0 is the newest and larger j are
                    // older ones.
                    index = track.get_corrected_index(-j);
                    boolean ok__index = index < track.object_arr.length;
                    if (!ok__index) continue;
                    TRed_Blue_Object obj = track.object_arr[index];
                    xc = obj.max_center.x;
                    yc = obj.max_center.y;
                    x_arr[j] = xc;
                    y_arr[j] = yc;
                    sq_arr[j] = obj.max_square;
                    rect_arr[j] = obj.get_square_of_rect(obj.max_r);
                    max_size = obj.get_max_size();
                    test_stroka += max_size + " ";
                    minGabarit_track = Utils.get_min_Point_from_rect(minGabarit_track, obj.r);
                    maxGabarit_track = Utils.get_max_Point_from_rect(maxGabarit_track, obj.r);
                }
                track.set_gabarit_rect(minGabarit_track, maxGabarit_track);
                gabarit_of_moving = Utils.get_diff_Point(maxGabarit_track, minGabarit_track);

                // Skip very small objects, we can not analyse them anyway
                boolean very_small_object = gabarit_of_moving.x < min_width_of_object || gabarit_of_moving.y < min_height_of_object;
                track.very_small_object = very_small_object;
                if (very_small_object) {
                    continue;
                }

                sum_xc = sum_yc = sum_sq = sum_rect = 0;
                // up_xc and up_yc take the previous point only after the body runs, so for j > 0
                // they hold point j-1 and dx_arr[j-1] is the step between points j-1 and j.
                for (int j = 0, up_xc = 0, up_yc = 0; j < cn_points; j++, up_xc = xc, up_yc = yc) {
                    xc = x_arr[j];
                    yc = y_arr[j];
                    sum_xc += xc;
                    sum_yc += yc;
                    sum_sq += sq_arr[j];
                    sum_rect += rect_arr[j];
                    boolean can_compute_vector = j > 0;
                    // Compute Vector
                    Point vector;
                    if (can_compute_vector) {
                        index_of_vector = j - 1;
                        vector = new Point(xc - up_xc, yc - up_yc);
                        dx_arr[index_of_vector] = vector.x;
                        dy_arr[index_of_vector] = vector.y;
                    }
                }
                // Integer division truncates the mean, so a point exactly on the mean does not
                // count as a crossing below.
                mean_x = sum_xc / cn_points;
                mean_y = sum_yc / cn_points;

                int abs_dx, abs_dy, dx, dy;
                int cn_intersections_x = 0;
                int cn_intersections_y = 0;
                boolean intersect_x, intersect_y;

                sum_vector = new Point(0, 0);
                sum_abs_vector = new Point(0, 0);
                sum_abs_vector2 = new Point(0, 0);
                for (int j = 0, up_xc = 0, up_yc = 0, ind_vector = 0; j < cn_points; j++, up_xc = xc, up_yc = yc) {
                    xc = x_arr[j];
                    yc = y_arr[j];
                    boolean can_compute_vector = j > 0;

                    // Sum the vectors and count crossings of the mean position
                    if (can_compute_vector) {
                        dx = dx_arr[ind_vector];
                        dy = dy_arr[ind_vector];
                        ind_vector++;
                        sum_vector.x += dx;
                        abs_dx = Math.abs(dx);
                        sum_abs_vector.x += abs_dx;
                        // Squared step sizes weight large jumps more heavily for the power
                        // relation, while sum_abs_vector keeps plain magnitudes for the direction
                        // check.
                        sum_abs_vector2.x += abs_dx * abs_dx;
                        sum_vector.y += dy;
                        abs_dy = Math.abs(dy);
                        sum_abs_vector.y += abs_dy;
                        sum_abs_vector2.y += abs_dy * abs_dy;

                        // A crossing needs the points strictly on opposite sides of the mean;
                        // steps that touch the mean are not counted.
                        intersect_x = (xc > mean_x) && (up_xc < mean_x) || (xc < mean_x) && (up_xc > mean_x);
                        if (intersect_x) cn_intersections_x++;
                        intersect_y = (yc > mean_y) && (up_yc < mean_y) || (yc < mean_y) && (up_yc > mean_y);
                        if (intersect_y) cn_intersections_y++;
                    }
                }
                track.set_cn_intersections(cn_intersections_x, cn_intersections_y);

                // The debug values keep only the last processed track once the loop ends.
                debug_fps10_x = track.fps10_x;
                debug_fps10_y = track.fps10_y;
                debug_stroka += " FPS Y/X=" + debug_fps10_y + "/" + debug_fps10_x + "  ";

                //////// Compute Power Relation
                track.set_power_moving(sum_abs_vector2);
                track.check_power_relation();
                track.check_cn_intersections();
                debug_stroka += " PowerY/X=" + track.power_relation100;

                //////// Compute Vector
                track.set_vector_moving(sum_abs_vector, sum_vector);
                debug_Vector = track.abs_Vector;
                debug_mean_Vector = track.mean_Vector;
                debug_cos100 = track.cos100;

                //////// Check Orientation
                track.check_orientation();
                debug_stroka += " cos=" + debug_cos100;

                track.check_final_detection();
            }

            boolean yes_smoke_detected = false;
            boolean yes_flame_detected = false;
            // Results are combined over all listed tracks after every track is processed; slot 0
            // of yes_smoke_detected is smoke and slot 1 is flame.
            for (int i = 0; i < all_Tracks.List_of_smoke_tracks.size(); i++) {
                int row_index_of_all_tracks = all_Tracks.List_of_smoke_tracks.get(i);
                boolean ok_index = row_index_of_all_tracks < all_Tracks.track_arr.length;
                if (!ok_index) continue;
                THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];
                if (track.yes_smoke_detected[0]) yes_smoke_detected = true;
                if (track.yes_smoke_detected[1]) yes_flame_detected = true;
            }
            all_Tracks.yes_smoke_detected = yes_smoke_detected;
            all_Tracks.yes_flame_detected = yes_flame_detected;
            all_Tracks.debug_fps10_x = debug_fps10_x;
            all_Tracks.debug_fps10_y = debug_fps10_y;
            all_Tracks.debug_mean_Vector = debug_mean_Vector;
            all_Tracks.debug_Vector = debug_Vector;
            all_Tracks.debug_cos100 = debug_cos100;
            all_Tracks.debug_fiiling_of_square100 = debug_fiiling_of_square100;
            all_Tracks.debug_stroka = debug_stroka;
            if (yes_smoke_detected || yes_flame_detected) {
                // Outside CameraService mode a detection sets the delay flag and posts its
                // runnable 2000 ms later.
                if (!ext_use_CameraService_Mode) {
                    this.now_delay_when_smoke_detected = true;
                    ss += test_stroka;
                    generate_dtc_info();
                    mHandler.postDelayed(now_delay_when_smoke_detected_runn, 2000);
                }
            }
        } else {
            all_Tracks.clear_detector_result();
        }
        return;
    }

    private Rect get_bw_rect_from_summa_Matrix_rect(Rect r, int scale) {
        // One Summa_Matrix cell covers scale pixels, so edges are scaled and widened by half a
        // cell each side; with scale 2, left 5 and right 10 become x1 9 and x2 21, then clamped to
        // the frame.
        int x1 = r.left * scale - (int) (scale * 0.5f);
        int x2 = r.right * scale + (int) (scale * 0.5f);
        int y1 = r.top * scale - (int) (scale * 0.5f);
        int y2 = r.bottom * scale + (int) (scale * 0.5f);
        x1 = x1 < 0 ? 0 : x1;
        y1 = y1 < 0 ? 0 : y1;
        x2 = x2 >= cur_frame_width ? cur_frame_width - 1 : x2;
        y2 = y2 >= cur_frame_height ? cur_frame_height - 1 : y2;
        Rect out_region = new Rect(x1, y1, x2, y2);
        return out_region;
    }

    private Rect get_rect_of_smoke_in_bwimage(TMove_info move_info, TRegion_smoke region) {
        int min_size_of_smoke_pix = move_info.smallest_size_of_object_pix;
        int max_size_of_smoke_pix = (int) (cur_frame_height * MAX_size_of_smoke_ratio_to_frame_height);
        // The width limit keeps the frame's aspect ratio: a 640x480 frame with ratio 0.5 gives 240
        // pixels in height and 320 in width.
        int max_width_of_smoke = cur_frame_width * max_size_of_smoke_pix / cur_frame_height;

        Rect region_rect = region.rect;
        int scale = step_for_Summa_Matrix;
        Rect out_region = get_bw_rect_from_summa_Matrix_rect(region_rect, scale);
        // Rect bounds here are inclusive, so size is right - left + 1.
        int w_object = out_region.right - out_region.left + 1;
        int h_object = out_region.bottom - out_region.top + 1;

        boolean yes_small_width, yes_small_height;
        yes_small_width = w_object < min_size_of_smoke_pix;
        yes_small_height = h_object < min_size_of_smoke_pix;
        region.yes_very_SMALL_size_of_smoke_zone = yes_small_width || yes_small_height;
        boolean yes_big_width, yes_big_height;
        yes_big_width = w_object > max_width_of_smoke;
        yes_big_height = h_object > max_size_of_smoke_pix;
        // A zone is too small if either side is under the minimum, but too big only when both
        // sides exceed their limits.
        region.yes_very_BIG_size_of_smoke_zone = yes_big_width && yes_big_height;

        return out_region;
    }

    private boolean check_abort_recognition(int dtc_type) {
        boolean yes_abort = true;
        // Recognition continues only when the type's switch is on: type 0 needs smoke enabled,
        // type 1 needs flame enabled, and any other type is never aborted.
        if ((dtc_type != 0 || enable_smoke_recognition) && (dtc_type != 1 || enable_flame_recognition)) {
            yes_abort = false;
        }
        return yes_abort;
    }

    private void processing_Busket_Matrix(TMove_info move_info) {
        int what_claster;
        Point P;
        int j;
        int cn_points = 0;

        // All registered points of the current frame go into the single region at index 0; fewer
        // than two points leave no usable region, so the length is reset to 0.
        move_info.region_smoke_arr_len = 1;
        move_info.create_region_smoke_arr(cur_frame_width, cur_frame_height, -1, -1, true);

        TRegistrator_triggering_dtc registrator = move_info.Registrator_triggering_smoke_dtc;
        int i = registrator.cur_frame;
        for (j = 0; j < registrator.counter_arr[i].real_len; j++) {
            P = registrator.counter_arr[i].arr[j];
            what_claster = 0;
            TRegion_smoke region = move_info.region_smoke_arr[what_claster];
            region.update_rect(P);
            cn_points++;
        }

        if (cn_points <= 1) {
            move_info.region_smoke_arr_len = 0;
        }
    }

    private void do_Recognizing_nano_fragments(byte[] bwimage, Rect r, int initial_absolute_locusarr_len, int initial_claster_arr_len, int min_avail_WIDTH_region_pix) {
        int y1, x1, y2, x2;
        int CHANGE_BRIGHTNESS_insensitivity2;

        boolean no_odnorod;
        int a1, a2, a3, a4;
        int b1, b2, b3;
        int base_index, index, row_index;
        int index2, base_const_fast;
        int what_nano_fragment, i, x, y;


        y1 = r.top;
        y2 = r.bottom;
        x1 = r.left;
        x2 = r.right;

        y1 = y1 < 0 ? 0 : y1;
        x1 = x1 < 0 ? 0 : x1;
        y2 = y2 >= cur_frame_height ? cur_frame_height - 1 : y2;
        x2 = x2 >= cur_frame_width ? cur_frame_width - 1 : x2;

        // Leave room for the 2x2 pixel window
        x2 = x2 - 2 + 1;
        y2 = y2 - 2 + 1;


        CHANGE_BRIGHTNESS_insensitivity2 = CHANGE_BRIGHTNESS_insensitivity * 2;
        base_const_fast = Quantized_len * (base_of_lt2 + base_of_lt + 1);


        y = y1;
        while (y <= y2) {
            // The 2x2 window reads index+1 and the row below (index + cur_frame_width), which is
            // why x2 and y2 were pulled in by one; base_index advances with x so index stays
            // cur_frame_width*y + x.
            base_index = cur_frame_width * y + x1;
            x = x1;
            while (x <= x2) {
                index = base_index++;
                index2 = index + cur_frame_width;
                a2 = bwimage[index] & 0xFF;
                a4 = bwimage[index2] & 0xFF;

                a1 = a2;
                a2 = bwimage[index + 1] & 0xFF;
                a3 = a4;
                a4 = bwimage[index2 + 1] & 0xFF;
                b1 = a1 + a2 - a3 - a4;
                b2 = a1 + a3 - a2 - a4;
                b3 = a1 + a4 - a2 - a3;

                // Each of b1, b2, b3 is quantized by dividing by twice the insensitivity and
                // combined as a three-digit number in base base_of_lt, with base_const_fast
                // shifting negative quotients up so row_index indexes NANO_recognizerArr from
                // zero. Java division truncates toward zero, so b = -19 and b = 19 both give 0
                // when the divisor is 20.
                row_index = b1 / CHANGE_BRIGHTNESS_insensitivity2 * base_of_lt2
                        + b2 / CHANGE_BRIGHTNESS_insensitivity2 * base_of_lt
                        + b3 / CHANGE_BRIGHTNESS_insensitivity2 + base_const_fast;
                what_nano_fragment = NANO_recognizerArr[row_index];

                int dx1 = a1 - a2;
                int dx2 = a3 - a4;
                int dy1 = a1 - a3;
                int dy2 = a2 - a4;
                // A cell counts as uniform only when all four neighbouring differences, two
                // horizontal and two vertical, stay within the insensitivity; for example with
                // insensitivity 10, pixels 100,105,98,110 fail because 98 to 110 differs by 12.
                boolean no_low_different = Math.abs(dx1) <= CHANGE_BRIGHTNESS_insensitivity
                        && Math.abs(dx2) <= CHANGE_BRIGHTNESS_insensitivity
                        && Math.abs(dy1) <= CHANGE_BRIGHTNESS_insensitivity
                        && Math.abs(dy2) <= CHANGE_BRIGHTNESS_insensitivity;

                if (no_low_different == false) {
                    no_odnorod = true;
                } else {
                    no_odnorod = false;
                }

                if (no_odnorod == false) {
                    // Uniform cells are marked 1 and non-uniform cells 0; extarct_locuses reads
                    // this matrix over the same clamped window.
                    Brit_Matrix[y][x] = 1;
                } else {
                    Brit_Matrix[y][x] = 0;
                    i = what_nano_fragment - 1 + 1;
                }
                x++;
            } // x

            y++;
        } // y


        extarct_locuses(Brit_Matrix, bwimage, cur_frame_width, x1, y1, x2, y2, min_avail_WIDTH_region_pix, initial_absolute_locusarr_len, initial_claster_arr_len);


    } // do_Recognizing_nano_fragments

    // Fills ordList_of_SuperRegions sorted by pixel count, largest first
    private void odering_SuperRegions_by_size() {
        ordList_of_SuperRegions.clear();
        int cn_SuperRegions = all_Recognition_Framework.List_of_SuperRegions.size();
        for (int i = 0; i < cn_SuperRegions; i++) {
            SuperRegion sr = all_Recognition_Framework.List_of_SuperRegions.get(i);
            ordList_of_SuperRegions.add(sr);
        }
        if (cn_SuperRegions >= 2) {
            Collections.sort(ordList_of_SuperRegions, new Comparator<SuperRegion>() {
                @Override
                public int compare(SuperRegion sr1, SuperRegion sr2) {
                    int P1 = sr1.cn_pixels;
                    int P2 = sr2.cn_pixels;
                    // Returns 1 when sr1 is smaller, so the sort is descending by cn_pixels; equal
                    // counts keep their list order because Collections.sort is stable.
                    return P1 == P2 ? 0 : P1 < P2 ? 1 : -1;
                }
            });
        }
    }

    private void Set_next_reference_of_claster(int index_of_claster, int refer_index_of_claster, int what_direction) {
        TClaster claster = Claster_arr[index_of_claster];
        claster.next_ref_claster[what_direction] = refer_index_of_claster;
        // Direction 3 links make the cluster a non-master.
        if (what_direction == 3) {
            claster.set_master_claster(false);
        }
    }

    private int Create_claster_if_1_locus_connected(
            int old_cn_connected_it_locus, int old_new_claster_index, int cn_sovpadeniy_of_claster,
            int y_coord, int global_locus_index, int index_of_claster, int new_claster_index,
            boolean add_new_Claster) {
        // When the previous locus was joined to more than one cluster, the new cluster is linked
        // in direction 2 and no index is returned.
        if (old_cn_connected_it_locus > 1) {
            Set_next_reference_of_claster(old_new_claster_index, index_of_claster, 2);
            new_claster_index = -1;
        } else if (cn_sovpadeniy_of_claster < 1) {
            return -1;
        } else {
            boolean use_1_sovpadeniy = cn_sovpadeniy_of_claster == 1;
            if (!use_1_sovpadeniy) {
                // With several matches, the just-created cluster is linked to this one instead of
                // getting the locus.
                if (cn_sovpadeniy_of_claster > 1 && new_claster_index != -1) {
                    Set_next_reference_of_claster(new_claster_index, index_of_claster, 2);
                }
                new_claster_index = -1;
            } else {
                if (global_locus_index == -1) {
                    return -1;
                }
                TAbsolute_Locus locus = absolute_locusarr[global_locus_index];
                int locus_len = absolute_locusarr[global_locus_index].locus_len;
                int locus_brit = absolute_locusarr[global_locus_index].avr_brit;
                int locus_x1 = absolute_locusarr[global_locus_index].x1;
                int locus_x2 = absolute_locusarr[global_locus_index].x2;
                // Either a new non-master cluster is started from the locus, or the locus joins
                // the existing cluster; -1 means no new cluster was made.
                if (add_new_Claster) {
                    boolean it_master_claster = false;
                    new_claster_index = Add_new_Claster(locus, global_locus_index, y_coord,
                            locus_x1, locus_x2, locus_len, locus_brit, -1, it_master_claster);
                } else {
                    if (index_of_claster == -1) return -1;
                    locus.set_claster(index_of_claster);
                    TClaster claster = Claster_arr[index_of_claster];
                    claster.add_to_list_locuses(global_locus_index, y_coord,
                            locus_x1, locus_x2, locus_len, locus_brit);
                    new_claster_index = -1;
                }
            }
        }
        return new_claster_index;
    }

}
