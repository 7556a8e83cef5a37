package com.norneno.nano;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LevelOne {
    /**
     * This is static, so it is shared by every instance of this class.
     */
    static TClaster[] Claster_arr = null;
    public int avr_brit;
    public int[][] Brit_Matrix;
    public int cn_all_clasters;
    int cn_master_clasters;
    int cn_pixels_in_all_clasters;
    TAbsolute_Locus[] absolute_locusarr;
    int absolute_locusarr_real_len;
    int claster_arr_real_len;
    byte[] bwimage;
    ArrayList<Integer> ordList;
    int cur_index_of_arr_x1x2;

    // Horizontal run of pixels of one brightness in a single row
    public static class TAbsolute_Locus {
        int locus_len;
        int x1;
        int x2;
        int y;
        /**
         * This stays -1 until the run is assigned to a cluster.
         */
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
            // Length-weighted mean brightness. For example, 4 pixels at 100 extended by 2 pixels
            // at 160 gives (400 + 320) / 6 = 120. The divisor counts both parts, but locus_len
            // then grows by the x-distance from the old end.
            avr_brit = (avr_brit * locus_len + new_brit * new_locus_len) / locus_len2;
            locus_len += new_x_end - x2;
            x2 = new_x_end;
        }
    }

    private void extarct_locuses2222(int[][] Brit_Matrix, byte[] bwimage, int cur_frame_width, int x1, int y1, int x2, int y2, int min_avail_WIDTH_region_pix, int initial_absolute_locusarr_len, int initial_claster_arr_len) {
        // A value of 0 means runs that share a single column count as overlapping.
        final int Min_overlaying_2_vert_locuses_pix = 0;

        // New runs and clusters are appended after the given initial lengths, and entries below
        // them are left in place.
        absolute_locusarr_real_len = initial_absolute_locusarr_len;
        claster_arr_real_len = initial_claster_arr_len;
        cur_index_of_arr_x1x2 = 0;
        int start_brit = -1;
        int all_locus_small = 0;
        int x_start = 0;
        int start_index_locus = initial_absolute_locusarr_len;
        int cn_locuses_in_prev_row = 0;
        int sum_pixel = 0, cn_pixels_in_locus = 0;
        // This is the row-major offset of (x1, y1) in bwimage, using cur_frame_width as the
        // stride. It moves down one row per outer iteration.
        int src_base_index = y1 * cur_frame_width + x1;

        try {
            int i;
            int index_of_claster;
            for (i = y1; i <= y2; i++) {
                boolean found_locus = false;
                int prev_start_index_locus = start_index_locus;
                start_index_locus = absolute_locusarr_real_len;
                // The first row, and any row that follows a row with no runs, links to nothing
                // above. Its runs are stored but not joined or given new clusters here.
                boolean it_uppest_row_of_Matrix = (cn_locuses_in_prev_row <= 0);
                int local_index = src_base_index;
                int last_horiz_global_index_locus = -1;
                boolean last_locus_very_small = false;
                for (int j = x1; j <= x2; j++) {
                    int brit = Brit_Matrix[i][j];
                    boolean start_locus = (brit != 0 && !found_locus);

                    if (start_locus) {
                        found_locus = true;
                        start_brit = brit;
                        x_start = j;
                        sum_pixel = 0;
                        cn_pixels_in_locus = 0;
                    } else {
                        // A run ends on any brightness different from its start, including zero.
                        // The closing pixel is not counted and cannot start a new run itself, so
                        // the next run begins at j+1 at the earliest.
                        boolean finish_locus = (brit != start_brit && found_locus);
                        if (finish_locus) {
                            found_locus = false;
                            int fin_value = j - 1;
                            if (bwimage != null) {
                                // This cannot divide by zero, because the starting pixel is
                                // counted in the same iteration that opened the run.
                                brit = sum_pixel / cn_pixels_in_locus;
                            } else {
                                brit = start_brit;
                            }
                            int new_global_index_of_it_locus = when_finish_locus(i, x_start, fin_value, src_base_index,
                                    it_uppest_row_of_Matrix, brit, min_avail_WIDTH_region_pix,
                                    last_horiz_global_index_locus, last_locus_very_small);
                            // A result of -1 means the run was not stored. It counts as small, and
                            // the next run is told the previous run was small.
                            if (new_global_index_of_it_locus == -1) {
                                all_locus_small++;
                                last_locus_very_small = true;
                            } else {
                                last_horiz_global_index_locus = new_global_index_of_it_locus;
                                last_locus_very_small = false;
                            }
                        }
                    }
                    // Pixels are counted only while a run is open. local_index advances for every
                    // column, so it stays aligned with j.
                    if (found_locus) {
                        if (bwimage != null) {
                            int pix = bwimage[local_index] & 0xFF;
                            sum_pixel += pix;
                        }
                        cn_pixels_in_locus++;
                    }
                    local_index++;
                }

                // a run still open at the right edge ends there
                if (found_locus) {
                    int fin_value = x2;
                    int brit;
                    if (bwimage != null) {
                        brit = sum_pixel / cn_pixels_in_locus;
                    } else {
                        brit = start_brit;
                    }
                    int new_global_index_of_it_locus = when_finish_locus(i, x_start, fin_value, src_base_index,
                            it_uppest_row_of_Matrix, brit, min_avail_WIDTH_region_pix, last_horiz_global_index_locus,
                            last_locus_very_small);
                    if (new_global_index_of_it_locus == -1) {
                        all_locus_small++;
                    }
                }

                // This counts the runs added during this row. start_index_locus was set to the
                // array length before the row began, so the count is zero if the row added none.
                int cn_locuses_in_row = absolute_locusarr_real_len - 1 - start_index_locus + 1;

                int y_coord = i;
                // connect the runs of this row to the overlapping runs of the previous row
                if (!it_uppest_row_of_Matrix) {
                    int started_index_prev = 0;
                    int old_index_of_claster = -1;
                    int cn_sovpadeniy_of_claster = 0;
                    int old_cn_connected_it_locus = 0;
                    int old_new_claster_index = -1;
                    int new_claster_index = -1;
                    int old_global_locus_index = -1;
                    for (int ii = 0; ii < cn_locuses_in_row; ii++) {
                        int global_locus_index = start_index_locus + ii;
                        TAbsolute_Locus locus = absolute_locusarr[global_locus_index];
                        int locus_len = locus.locus_len;
                        int locus_brit = locus.avr_brit;
                        int locus_x1 = locus.x1;
                        int locus_x2 = locus.x2;
                        int cn_connected_it_locus = 0;
                        int cn_when_enable_offset_back = 0;
                        for (int index_prev = started_index_prev; index_prev < cn_locuses_in_prev_row; index_prev++) {
                            TAbsolute_Locus locus_prev = absolute_locusarr[prev_start_index_locus + index_prev];
                            // Ends are inclusive. With a minimum of 0, runs connect when they
                            // share at least one column. For example, a previous run 5..10 and a
                            // current run 10..15 give back 0 and front 5, so they connect here.
                            int offset_back = locus_prev.x2 - locus.x1;
                            int offset_front = locus.x2 - locus_prev.x1;
                            int locus_prev_brit = locus_prev.avr_brit;
                            // Runs connect only with equal average brightness and column overlap.
                            boolean enable_offset_back = offset_back >= Min_overlaying_2_vert_locuses_pix;
                            boolean enable_offset_front = offset_front >= Min_overlaying_2_vert_locuses_pix;
                            boolean can_connect_2_vert_locuses = (locus_brit == locus_prev_brit && enable_offset_back && enable_offset_front);

                            if (enable_offset_back) {
                                // This remembers the first previous-row run that still reaches
                                // this run's left edge. Later runs in the row start scanning
                                // there, which relies on runs being stored left to right.
                                if (cn_when_enable_offset_back == 0) {
                                    started_index_prev = index_prev;
                                }
                                cn_when_enable_offset_back++;
                            }
                            if (can_connect_2_vert_locuses) {
                                cn_connected_it_locus++;
                                index_of_claster = locus_prev.index_of_claster;
                                // The first match decides whether this run continues the cluster
                                // of the previous matched run or starts a new group. Extra matches
                                // below only link the clusters they touch.
                                if (cn_connected_it_locus == 1) {
                                    boolean the_same_claster = (old_index_of_claster == index_of_claster);
                                    if (!the_same_claster) {
                                        Create_claster_if_1_locus_connected(old_cn_connected_it_locus,
                                                old_new_claster_index, cn_sovpadeniy_of_claster, y_coord,
                                                old_global_locus_index, old_index_of_claster, new_claster_index, false);
                                        cn_sovpadeniy_of_claster = 1;
                                        new_claster_index = -1;
                                        old_cn_connected_it_locus = 0;
                                    } else {
                                        if (cn_sovpadeniy_of_claster == 1) {
                                            if (old_cn_connected_it_locus <= 1) {
                                                new_claster_index = Create_claster_if_1_locus_connected(-1, -1,
                                                        cn_sovpadeniy_of_claster, y_coord, old_global_locus_index,
                                                        old_index_of_claster, -1, true);
                                                // When a second consecutive run matches the same
                                                // cluster, the earlier run also gets its own child
                                                // cluster, linked from the shared parent.
                                                Set_next_reference_of_claster(index_of_claster, new_claster_index, 0);
                                                old_new_claster_index = new_claster_index;
                                            }
                                            old_cn_connected_it_locus = 0;
                                        }
                                        cn_sovpadeniy_of_claster++;
                                        new_claster_index = Create_claster_if_1_locus_connected(-1, -1, 1, y_coord,
                                                global_locus_index, index_of_claster, -1, true);
                                        // This chains the new cluster after the one created for
                                        // the previous run in the same group.
                                        Set_next_reference_of_claster(old_new_claster_index, new_claster_index, 1);
                                        old_new_claster_index = new_claster_index;
                                    }
                                    old_global_locus_index = global_locus_index;
                                } else {
                                    // A second or later overlap links the two clusters above that
                                    // this run bridges.
                                    Set_next_reference_of_claster(index_of_claster, old_index_of_claster, 3);
                                    if (cn_connected_it_locus == 2) {
                                        new_claster_index = Create_claster_if_1_locus_connected(-1, -1, 1, y_coord,
                                                global_locus_index, old_index_of_claster, -1, true);
                                        Set_next_reference_of_claster(old_index_of_claster, new_claster_index, 0);
                                        old_new_claster_index = new_claster_index;
                                        cn_sovpadeniy_of_claster = 1;
                                    }
                                }
                                old_index_of_claster = index_of_claster;
                            }
                        }

                        // A run with no connecting run above starts a new master cluster. Any
                        // pending group is then closed, and the tracking state is reset.
                        if (cn_connected_it_locus == 0) {
                            boolean it_master_claster = true;
                            Add_new_Claster(locus, global_locus_index, y_coord, locus_x1, locus_x2, locus_len,
                                    locus_brit, -1, it_master_claster);
                            Create_claster_if_1_locus_connected(old_cn_connected_it_locus, old_new_claster_index,
                                    cn_sovpadeniy_of_claster, y_coord, old_global_locus_index, old_index_of_claster,
                                    new_claster_index, false);
                            old_index_of_claster = -1;
                            new_claster_index = -1;
                            cn_sovpadeniy_of_claster = 0;
                        }
                        old_cn_connected_it_locus = cn_connected_it_locus;
                    }
                    // This closes the group still pending after the last run in the row.
                    Create_claster_if_1_locus_connected(old_cn_connected_it_locus, old_new_claster_index,
                            cn_sovpadeniy_of_claster, y_coord, old_global_locus_index, old_index_of_claster,
                            new_claster_index, false);
                }
                cn_locuses_in_prev_row = cn_locuses_in_row;

                src_base_index += cur_frame_width;
            }
            // This starts from all clusters created in this call. Clusters that fail the height
            // check are subtracted below.
            int cn_good_clasters = claster_arr_real_len - initial_claster_arr_len;
            ordList.clear();
            // The width threshold is reused as the minimum height.
            int min_avail_HEIGHT_region_pix = min_avail_WIDTH_region_pix;
            cn_master_clasters = 0;
            for (index_of_claster = initial_claster_arr_len; index_of_claster < claster_arr_real_len; index_of_claster++) {
                TClaster claster = Claster_arr[index_of_claster];
                // Master clusters are counted whether or not they pass the height check.
                if (claster.it_master_claster) {
                    cn_master_clasters++;
                }
                boolean it_normal_size = claster.check_height_of_claster(min_avail_HEIGHT_region_pix);
                if (!it_normal_size) {
                    cn_good_clasters--;
                } else {
                    ordList.add(index_of_claster);
                }
            }

            // largest clusters first
            Comparator<Integer> comparator = new Comparator<Integer>() {
                @Override
                public int compare(Integer entry1, Integer entry2) {
                    TClaster claster1 = Claster_arr[(int) entry1];
                    TClaster claster2 = Claster_arr[(int) entry2];
                    int P1 = claster1.cn_pixels;
                    int P2 = claster2.cn_pixels;
                    return (P1 == P2 ? 0 : (P1 < P2) ? 1 : -1);
                }
            };
            Collections.sort(ordList, comparator);
            int square = 0;
            for (i = 0; i < ordList.size(); i++) {
                int index_of_claster1 = ordList.get(i);
                TClaster claster = Claster_arr[index_of_claster1];
                // Each cluster stores its rank in the sorted list, where 0 is the largest.
                claster.index_in_oder_list = i;
                // Only clusters that passed the height check add to the pixel total.
                square += claster.cn_pixels;
            }
            // These totals are set only after the whole pass succeeds. If an exception is caught,
            // they keep their previous values.
            cn_all_clasters = cn_good_clasters;
            cn_pixels_in_all_clasters = square;
        } catch (Exception e) {
        }
    }

    private void extarct_locuses(int[][] Brit_Matrix, byte[] bwimage, int cur_frame_width, int x1, int y1, int x2, int y2, int min_avail_WIDTH_region_pix, int initial_absolute_locusarr_len, int initial_claster_arr_len) {
        // Here runs must share at least two columns. For example, 5..10 over 10..15 gives back 0
        // and does not connect, while 5..10 over 9..15 gives back 1 and connects.
        final int Min_overlaying_2_vert_locuses_pix = 1;

        absolute_locusarr_real_len = initial_absolute_locusarr_len;
        claster_arr_real_len = initial_claster_arr_len;
        int start_brit = -1;
        int all_locus_small = 0;
        int x_start = 0;
        int start_index_locus = initial_absolute_locusarr_len;
        int cn_locuses_in_prev_row = 0;
        int sum_pixel = 0, cn_pixels_in_locus = 0;
        int src_base_index = y1 * cur_frame_width + x1;

        try {
            int i;
            for (i = y1; i <= y2; i++) {
                boolean found_locus = false;
                int prev_start_index_locus = start_index_locus;
                start_index_locus = absolute_locusarr_real_len;
                boolean it_uppest_row_of_Matrix = (cn_locuses_in_prev_row <= 0);

                int local_index = src_base_index;
                int last_horiz_global_index_locus = -1;
                boolean last_locus_very_small = false;
                for (int j = x1; j <= x2; j++) {
                    int brit = Brit_Matrix[i][j];
                    boolean start_locus = (brit != 0 && !found_locus);

                    if (start_locus) {
                        found_locus = true;
                        start_brit = brit;
                        x_start = j;
                        sum_pixel = 0;
                        cn_pixels_in_locus = 0;
                    } else {
                        boolean finish_locus = (brit != start_brit && found_locus);
                        if (finish_locus) {
                            found_locus = false;
                            int fin_value = j - 1;
                            if (bwimage != null) {
                                brit = sum_pixel / cn_pixels_in_locus;
                            } else {
                                brit = start_brit;
                            }
                            int new_global_index_of_it_locus = when_finish_locus(i, x_start, fin_value, src_base_index,
                                    it_uppest_row_of_Matrix, brit, min_avail_WIDTH_region_pix,
                                    last_horiz_global_index_locus, last_locus_very_small);
                            if (new_global_index_of_it_locus == -1) {
                                all_locus_small++;
                                last_locus_very_small = true;
                            } else {
                                last_horiz_global_index_locus = new_global_index_of_it_locus;
                                last_locus_very_small = false;
                            }
                        }
                    }
                    if (found_locus) {
                        if (bwimage != null) {
                            int pix = bwimage[local_index] & 0xFF;
                            sum_pixel += pix;
                        }
                        cn_pixels_in_locus++;
                    }
                    local_index++;
                }

                // a run still open at the right edge ends there
                if (found_locus) {
                    int fin_value = x2;
                    int brit;
                    if (bwimage != null) {
                        brit = sum_pixel / cn_pixels_in_locus;
                    } else {
                        brit = start_brit;
                    }
                    int new_global_index_of_it_locus = when_finish_locus(i, x_start, fin_value, src_base_index,
                            it_uppest_row_of_Matrix, brit, min_avail_WIDTH_region_pix, last_horiz_global_index_locus,
                            last_locus_very_small);
                    if (new_global_index_of_it_locus == -1) {
                        all_locus_small++;
                    }
                }

                int cn_locuses_in_row = absolute_locusarr_real_len - 1 - start_index_locus + 1;

                int y_coord = i;
                // each run joins the cluster of the first overlapping run of the previous row
                if (!it_uppest_row_of_Matrix) {
                    int start_index_incur_prev_locus_row = 0;
                    for (int ii = 0; ii < cn_locuses_in_row; ii++) {
                        int global_locus_index = start_index_locus + ii;
                        TAbsolute_Locus locus = absolute_locusarr[global_locus_index];
                        int len = locus.locus_len;
                        int locus_brit = locus.avr_brit;
                        int locus_x1 = locus.x1;
                        int locus_x2 = locus.x2;

                        boolean was_connected_it_locus = false;
                        int j = start_index_incur_prev_locus_row;
                        while (j < cn_locuses_in_prev_row) {
                            TAbsolute_Locus locus_prev = absolute_locusarr[prev_start_index_locus + j];
                            int offset_back = locus_prev.x2 - locus.x1;
                            int offset_front = locus.x2 - locus_prev.x1;

                            boolean enable_offset_back = offset_back >= Min_overlaying_2_vert_locuses_pix;
                            boolean enable_offset_front = offset_front >= Min_overlaying_2_vert_locuses_pix;

                            // Brightness is not compared here, so only overlap decides connection.
                            boolean can_connect_2_vert_locuses = (enable_offset_back && enable_offset_front);

                            // A previous run that ends left of this run also ends left of every
                            // later run in this row, so later runs skip it.
                            if (!enable_offset_back) {
                                start_index_incur_prev_locus_row = j + 1;
                            }

                            if (!can_connect_2_vert_locuses) {
                                j++;
                                continue;
                            }
                            was_connected_it_locus = true;

                            int index_of_claster = locus_prev.index_of_claster;
                            locus.set_claster(index_of_claster);
                            Claster_arr[index_of_claster].add_to_list_locuses(global_locus_index, y_coord, locus_x1, locus_x2, len, locus_brit);
                            // Only the first overlapping run above is used. Other clusters that
                            // the run also touches are not joined to it.
                            break;
                        }

                        // With no overlap above, the run starts its own cluster.
                        if (!was_connected_it_locus) {
                            Add_new_Claster(locus, global_locus_index, y_coord, locus_x1, locus_x2, len, locus_brit, -1, false);
                        }
                    }
                }

                cn_locuses_in_prev_row = cn_locuses_in_row;
                src_base_index += cur_frame_width;
            }
            int cn_good_clasters = claster_arr_real_len - initial_claster_arr_len;
            ordList.clear();
            int min_avail_HEIGHT_region_pix = min_avail_WIDTH_region_pix;

            int index_of_claster;
            for (index_of_claster = initial_claster_arr_len; index_of_claster < claster_arr_real_len; index_of_claster++) {
                TClaster claster = Claster_arr[index_of_claster];
                boolean it_normal_size = claster.check_height_of_claster(min_avail_HEIGHT_region_pix);
                if (!it_normal_size) {
                    cn_good_clasters--;
                } else {
                    ordList.add(index_of_claster);
                }
            }

            // largest clusters first
            Comparator<Integer> comparator = new Comparator<Integer>() {
                @Override
                public int compare(Integer entry1, Integer entry2) {
                    TClaster claster1 = Claster_arr[(int) entry1];
                    TClaster claster2 = Claster_arr[(int) entry2];
                    int P1 = claster1.cn_pixels;
                    int P2 = claster2.cn_pixels;
                    return (P1 == P2 ? 0 : (P1 < P2) ? 1 : -1);
                }
            };
            Collections.sort(ordList, comparator);
            int square = 0;
            for (i = 0; i < ordList.size(); i++) {
                index_of_claster = ordList.get(i);
                TClaster claster = Claster_arr[index_of_claster];
                claster.index_in_oder_list = i;
                square += claster.cn_pixels;
            }
            cn_all_clasters = cn_good_clasters;
            cn_pixels_in_all_clasters = square;
        } catch (Exception e) {
        }
    }

}
