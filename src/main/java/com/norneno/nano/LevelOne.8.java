package com.norneno.nano;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.RelativeLayout;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.realvisor4.AlarmClass;

import java.util.ArrayList;

public class LevelOne {
    static AlarmClass alarmClass = null;
    public static int CHANGE_BRIGHTNESS_insensitivity=10;
    static TClaster Claster_arr[]=null;

    static int cn_RED_BLUE=2;
    static int BLUE_delta=1;


    int Summa_Matrix_height;
    int Summa_Matrix_width;
    int err = 0;
    int step_for_Summa_Matrix=2;
    private boolean film_is_jpg=false;
    ImageCollectionClass ImageCollectionObj=null;
    Context ext_context =null;
    RelativeLayout ext_RelativeLayout =null;

    int max_ration_WIDTH_of_red_blue_item100 = -1;
    int max_ration_HEIGHT_of_red_blue_item100 = -1;
    int cn_very_big_scachok_size_of_red_blue_item=0;
    int cn_very_big_size_of_red_blue_item=0;

    final int Weak_color =Color.rgb(200,90,255);
    final int Power_color =Color.rgb(255,255,180);

    int cur_frame_width;
    int cur_frame_height;

    int cn_pixels_in_all_clasters;

    TAbsolute_Locus absolute_locusarr[];

    int cur_index_frames_Delta_for_SHOW;
    TDelta_in_frame Delta_arr[];

    long tick_start_detector;
    ArrayList<Integer> ordList;
    public TAll_Tracks all_Tracks;

    public static class TAbsolute_Locus{
        int y;
        int x1;
        int x2;
        int locus_len;
        int index_of_claster =-1;

        int avr_brit=0;

        TAbsolute_Locus(){}

        private void setparams(int y,int x_start ,int x_end,int locus_len,int brit){
            this.y=y;
            this.x1=x_start;
            this.x2=x_end;
            this.avr_brit=brit;
            this.locus_len=locus_len;
        }

        private void set_claster(int claster){
            index_of_claster=claster;
        }

        private void extand_locus(int new_x_end,int new_locus_len,int new_brit){
            int new_off_len=locus_len+new_locus_len;
            avr_brit=(avr_brit*locus_len+new_brit*new_locus_len)/new_off_len;
            locus_len+=(new_x_end-x2);
            x2=new_x_end;

        }
    }

    public static class TMove_subrange{
        int min_val=0;
        int max_val=255;
        boolean Lighter_of_background=false;


        TMove_subrange(int min_val,int max_val,boolean Lighter_of_background) {
            this.min_val=min_val;
            this.max_val=max_val;
            this.Lighter_of_background=Lighter_of_background;
        }
    }

    private boolean Recognize_clasters_to_smoke3333(int dtc_type, TMove_info move_info,TMove_subrange subrange,TRegion_smoke region) {

        boolean sucsess_recognized_smoke = false;

            if (ordList.size() == 0) {
                sucsess_recognized_smoke = false;
            } else {

                int my_brit_of_smoke = -1;
                int min_needed_square;
                int my_index_of_claster = 0;
                int my_index_of_claster2 = -1;

                // Minimum cluster area for smoke, as a percent of all clustered pixels; e.g. 5000
                // pixels at 20 percent needs 4000. A zero percent would also make the division on
                // the next line throw.
                min_needed_square = cn_pixels_in_all_clasters * move_info.min_needed_square_for_smoke_proc100 / 100;

                // Integer division, so 20 percent gives 5 and 30 percent gives 3.
                int cn_interest_regions = 100 / move_info.min_needed_square_for_smoke_proc100;

                // Brightness tolerance is twice the change insensitivity, 20 by default, used both
                // to widen the subrange and to match later clusters.
                int porog_tolerantnost = 2 * CHANGE_BRIGHTNESS_insensitivity;

                int min_brit_of_region = subrange.min_val;
                int max_brit_of_region = subrange.max_val;

                // The window can go below 0 or above 255; with the default tolerance a subrange of
                // 0..255 becomes -20..275 and accepts every cluster for the first match.
                int min_porog_brit_of_smoke = min_brit_of_region - porog_tolerantnost;
                int max_porog_brit_of_smoke = max_brit_of_region + porog_tolerantnost;



                boolean yes_good_square_of_main_claster = false;


                    int cn_all_regions = ordList.size();
                    if (cn_all_regions == 0) {
                        region.yes_good_square_of_main_claster = false;
                        sucsess_recognized_smoke = false;
                        return sucsess_recognized_smoke;
                    } else {
                        int cn_regions = cn_all_regions;
                        int sum_square = 0;
                        boolean was_good_brit = false;
                        {
                            boolean yes_good_brit;
                            int cn_odnorodniy_regions = 0;
                            // sum up the squares of clusters whose brightness fits the smoke range
                            for (int i = 0; i < cn_regions; i++) {
                                int index_of_claster = ordList.get(i);

                                TClaster claster = Claster_arr[index_of_claster];

                                int brit = claster.avr_brit;
                                int square = claster.cn_pixels;
                                // Before the first match the test is against the widened subrange;
                                // afterwards it is against my_brit_of_smoke.
                                if (was_good_brit == false) {
                                    if ((brit >= min_porog_brit_of_smoke) && (brit <= max_porog_brit_of_smoke)) {
                                        yes_good_brit = true;
                                    } else {
                                        yes_good_brit = false;
                                    }
                                } else {

                                    if (Math.abs(my_brit_of_smoke - brit) <= porog_tolerantnost) {
                                        yes_good_brit = true;
                                    } else {
                                        yes_good_brit = false;
                                    }
                                }

                                if (yes_good_brit) {
                                    if (was_good_brit == false) {
                                        was_good_brit = true;
                                        // Stores the position in ordList, not the Claster_arr
                                        // index.
                                        my_index_of_claster = i;

                                        my_brit_of_smoke = brit;

                                    } else {

                                        // Only the first cluster after the main one is kept as the
                                        // second index; others are only counted.
                                        if (my_index_of_claster2 == -1) {
                                            my_index_of_claster2 = i;
                                        }
                                        cn_odnorodniy_regions++;

                                    }

                                    sum_square += square;
                                    // Stops at the first cluster that brings the sum up to the
                                    // minimum, so cn_odnorodniy_regions counts only matches seen
                                    // before the break.
                                    if (sum_square >= min_needed_square) {
                                        yes_good_square_of_main_claster = true;
                                        break;
                                    }
                                }
                            }

                            // The region fields are written even when the area is too small;
                            // brit_of_smoke stays -1 and index_of_main_claster2 stays -1 when
                            // nothing or only one cluster matched.
                            region.yes_good_square_of_main_claster = yes_good_square_of_main_claster;
                            region.brit_of_smoke = my_brit_of_smoke;
                            region.index_of_main_claster = my_index_of_claster;
                            region.index_of_main_claster2 = my_index_of_claster2;
                            region.cn_all_regions = cn_all_regions;
                            int cn_clasters;
                                // Matching clusters after the first count as one with it; e.g. 8
                                // clusters with 3 extra matches give 5, compared against
                                // max_clasters_in_detected_smoke.
                                cn_clasters = (cn_all_regions - cn_odnorodniy_regions);

                            boolean bad_amount_cn_all_clasters = false;
                            if ((cn_clasters > move_info.max_clasters_in_detected_smoke)) {
                                bad_amount_cn_all_clasters = true;
                            }

                            region.bad_amount_cn_all_clasters = bad_amount_cn_all_clasters;

                        }

                    }


                boolean yes_good_color_of_region = false;
                boolean failed_BLACK_smoke = false;

                // Both branches set the flag, so color never rejects a region and
                // failed_BLACK_COLOR_smoke is always stored as false.
                if (smoke_dtc(dtc_type)) {
                    yes_good_color_of_region = true;
                } else {
                    yes_good_color_of_region = true;
                }

                region.failed_BLACK_COLOR_smoke = failed_BLACK_smoke;


                // Success needs enough matched area and a cluster count within the limit.
                if (yes_good_square_of_main_claster && yes_good_color_of_region) {

                    if (!(region.bad_amount_cn_all_clasters)) {
                        sucsess_recognized_smoke = true;
                    }
                }
            }

        return sucsess_recognized_smoke;
    }



    private void reset_start_time(){
        long tick_current=System.currentTimeMillis();
        tick_start_detector=tick_current;

        // Passes the same tick as both current time and start time.
        set_cur_trigger_frame(tick_current, tick_start_detector);

    }



    public void draw_rectangles_dtc_frame(Canvas canvas, Rect r){
        int index=cur_index_frames_Delta_for_SHOW;
        if (Delta_arr != null) {
            // Only an upper bound is checked; the show index is assumed not negative.
            if (index < Delta_arr.length) {
                TDelta_in_frame cur_Delta = Delta_arr[index];
                show_red_blue_objects(null, cur_Delta, cur_frame_width, cur_frame_height, canvas, r);
            }
        }
    }


    public void draw_long_tracks(Canvas canvas, Rect r,boolean yes_draw_xc_yc,boolean yes_draw_rect){
        if (all_Tracks != null) {
            int Margin=3;
            try {
                int color;
                int pen_width = 3;

                int cn_points = 0;

                int old_xc = 0;
                int old_yc = 0;
                // Track points are in summa matrix cells, so the frame is scaled down by the step
                // to match them; e.g. 640x480 with step 2 gives 320x240.
                int scale=step_for_Summa_Matrix;
                int frame_width = cur_frame_width/scale;
                int frame_height = cur_frame_height/scale;

                int cn_long_tracks = 0;

                for (int i = 0; i < all_Tracks.List_indexes_live_tracks.size(); i++) {
                    int row_index_of_all_tracks = all_Tracks.List_indexes_live_tracks.get(i);
                    THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];
                        boolean yes_long_track= track.check_long_track();
                        if (yes_long_track) {
                            // Each long track gets its own color by its order among long tracks.
                            color = Utils.get_row_color(cn_long_tracks);

                            if (yes_draw_xc_yc) {
                                    // Goes backwards through the track from the newest object; the
                                    // index offset -j is wrapped by get_corrected_index.
                                    for (int j = 0; j < track.object_arr.length; j++) {
                                        int index = track.get_corrected_index(-j);

                                        TRed_Blue_Object obj = track.object_arr[index];

                                        int xc = obj.xc;

                                        int yc = obj.yc;

                                        // No line for the first point. cn_points and old_xc/old_yc
                                        // are not reset per track, so the first point of a track
                                        // joins the last point of the previous track.
                                        if (cn_points > 0) {
                                            Utils.draw_line_in_canvas(canvas, r, xc, yc, old_xc, old_yc, frame_width, frame_height, pen_width, color);
                                        }
                                        cn_points++;

                                        old_xc = xc;
                                        old_yc = yc;
                                    }

                            }

                            if (yes_draw_rect) {
                                Rect r_claster= track.hit_red_blue_item.r;
                                // The hit rect is in summa matrix cells and must be converted to
                                // frame pixels before drawing.
                                Rect region_in_bw_space = get_bw_rect_from_summa_Matrix_rect(r_claster, step_for_Summa_Matrix);
                                int pen_width0 = 3;
                                boolean yes_fill_rect=false;
                                // Very small objects get a thin frame; otherwise a detected track
                                // is drawn thick and yellow, overriding its row color.
                                if (track.very_small_object){
                                    pen_width0=1;
                                }else {
                                    boolean yes_smoke_track=track.check_any_detected();
                                    if (yes_smoke_track){
                                        pen_width0=6;
                                        color=Color.YELLOW;
                                    }
                                }
                                Utils.draw_Frame_in_canvas(canvas, r, region_in_bw_space, cur_frame_width, cur_frame_height, pen_width0, color,yes_fill_rect,Margin);

                            }

                            cn_long_tracks++;
                        }
                }
            }catch (Exception e){}
        }
    }




    public void fill_pixels_bitmap_by_Claster(int[] pixels_bitmap_dtc_frame, byte[] bwdata, int w, int h,int yes_show_region){
        try {
                int color;
                int blue = Color.rgb(0, 0, 0);
                int yes_region = Color.rgb(255, 0, 0);

                for (int i = 0; i < all_Tracks.List_indexes_live_tracks.size(); i++) {
                    int row_index_of_all_tracks = all_Tracks.List_indexes_live_tracks.get(i);
                    THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];
                        boolean yes_smoke = track.check_any_detected();
                        if (yes_smoke) {
                            int started_index = track.started_claster_arr_index;
                            int ended_index = track.ended_claster_arr_index;

                            // The range is inclusive of ended_claster_arr_index.
                            for (int index_of_claster = started_index; index_of_claster <= ended_index; index_of_claster++) {
                                TClaster claster = Claster_arr[index_of_claster];
                                boolean it_normal_size = claster.has_normal_size;
                                if (it_normal_size) {

                                    int r = claster.avr_brit;
                                    blue = Color.rgb(r, r, r);
                                    // Position 0 in the ordered list is drawn magenta so the main
                                    // cluster stands out.
                                    int i_row_index = claster.index_in_oder_list;
                                    if (i_row_index == 0) {
                                        color = Color.MAGENTA;
                                    } else {
                                        color = Utils.get_row_color(i_row_index);
                                    }
                                    for (int j = 0; j < claster.List_of_locuses.size(); j++) {
                                        int index_locus = claster.List_of_locuses.get(j);
                                        TAbsolute_Locus abs_locus = absolute_locusarr[index_locus];

                                        int x1 = abs_locus.x1;
                                        int x2 = abs_locus.x2;
                                        int y = abs_locus.y;
                                        // Locus coordinates are frame pixels, so the row start is
                                        // w*y; x1..x2 is inclusive.
                                        int dst_index = w * y;
                                        for (int x = x1; x <= x2; x++) {

                                            int index = dst_index + x;
                                            pixels_bitmap_dtc_frame[index] = color;
                                        }
                                    }
                                }
                            }
                        }
                }
        } catch (Exception e) {

            // Errors, such as a null all_Tracks or an out of range index, are swallowed; err is
            // left at 0.
            err = 0;

        }
    }


    private void clear_statistics(){
        max_ration_WIDTH_of_red_blue_item100=-1;
        max_ration_HEIGHT_of_red_blue_item100=-1;
         cn_very_big_scachok_size_of_red_blue_item=0;
         cn_very_big_size_of_red_blue_item=0;

    }

    private void update_statistics_max_ration_WIDTH_and_HEIGHT(int ratio_width,int ratio_height){
        // -1 means no ratio and never updates the maximum.
        if (ratio_width!=-1) {
            if (ratio_width > max_ration_WIDTH_of_red_blue_item100) {
                max_ration_WIDTH_of_red_blue_item100 = ratio_width;
            }
        }

        if (ratio_height!=-1) {
            if (ratio_height > max_ration_HEIGHT_of_red_blue_item100) {
                max_ration_HEIGHT_of_red_blue_item100 = ratio_height;
            }
        }

    }


    private void show_imageCollection(TRed_Blue_Object forma, int frame_width, int frame_height, int ext_width, int ext_height, int smoke_or_flame_detected){

        if (forma != null) {
            try {
                Rect r;

                r = forma.r;
                int xc = forma.xc;
                int yc = forma.yc;

                Point[] edge_arr = new Point[4];
                // Inclusive width and height of the rect.
                int w0 = r.right - r.left + 1;
                int h0 = r.bottom - r.top + 1;

                // corners of the rect scaled from the frame to the layout size
                edge_arr[0] = Utils.scale_point(r.left, r.top, frame_width, frame_height, ext_width, ext_height);
                edge_arr[1] = Utils.scale_point(r.right, r.top, frame_width, frame_height, ext_width, ext_height);
                edge_arr[2] = Utils.scale_point(r.right, r.bottom, frame_width, frame_height, ext_width, ext_height);
                edge_arr[3] = Utils.scale_point(r.left, r.bottom, frame_width, frame_height, ext_width, ext_height);

                ImageCollectionObj.set_what_detected(smoke_or_flame_detected);
                ImageCollectionObj.create_image_rect(edge_arr);
            }catch (Exception e){

            }
        }
    }



    public void create_imageCollection(Context context,RelativeLayout rt){
        ext_context =context;
        ext_RelativeLayout =rt;
        ImageCollectionObj=new ImageCollectionClass(context,rt);
    }

    public void test_imageCollection(){
        int Xpos=200;
        int Ypos=200;

        ImageCollectionObj.create_image(Xpos,Ypos,true,-1);

    }

    private void show_red_blue_objects(int[] pixels_bitmap_dtc_frame, TDelta_in_frame cur_Delta,int w,int h,Canvas canvas,Rect r_canvas) {

        try {
            int color = -1;
            int frame_BOX = 3;

            int pen_width = 3;


            boolean use_bitmap = false;
            // A null canvas selects drawing into the pixel array instead.
            if (canvas == null) {
                use_bitmap = true;
            }

                int cn_red_blue_objects = cur_Delta.real_len_of_object_arr;
                for (int i = 0; i < cn_red_blue_objects; i++) {
                    TRed_Blue_Object obj = cur_Delta.object_arr[i];
                    Rect r = get_bw_rect_from_summa_Matrix_rect(obj.r, step_for_Summa_Matrix);

                    // index_color is 1-based on the object; 1 draws red, 2 blue. Any other value
                    // keeps the previous color, or -1 for the first object.
                    int index_color = obj.index_color-1;

                    if ((index_color == 0)) {
                        color = Color.RED;
                    } else if (index_color == 1) {
                        color = Color.BLUE;
                    }

                    if (use_bitmap) {
                            Utils.fill_pixels_bitmap_by_Frame(pixels_bitmap_dtc_frame,null,w,h,r.top,r.left,r.right,r.bottom,frame_BOX,color);
                    } else {
                            Utils.draw_Frame_in_canvas(canvas, r_canvas, r, cur_frame_width, cur_frame_height, pen_width, color,false,0);
                    }
                }

        } catch (Exception e) {
            int vv0 = 0;
            err = vv0;
        }

    }

    public  void draw_dtc_by_image_collection(boolean only_all_clear)
    {
        if (ImageCollectionObj != null && ext_RelativeLayout != null) {

            try {
            // For a jpg film the earlier images are kept and the new ones are added to them.
            if (film_is_jpg == false) {
                ImageCollectionObj.clear_ImageList();
            }
            if (only_all_clear==false) {
                if (all_Tracks!=null) {
                    int ext_width = ext_RelativeLayout.getWidth();
                    int ext_height = ext_RelativeLayout.getHeight();
                    // Track rects are in summa matrix cells, so the summa size is the source size
                    // for scaling.
                    int frame_width = Summa_Matrix_width;
                    int frame_height = Summa_Matrix_height;

                    int cn_tracks = all_Tracks.List_indexes_live_tracks.size();
                    for (int i = 0; i < cn_tracks; i++) {
                        int row_index_of_all_tracks = all_Tracks.List_indexes_live_tracks.get(i);
                        THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];

                        if (track != null) {

                              boolean yes_long_track=track.check_long_track();
                              if (yes_long_track) {

                                  int smoke_or_flame_detected = 0;
                                  // The lasting detection is checked second so it overrides the
                                  // momentary one: 1 beats 2.
                                  if (track.check_any_detected_moment()){
                                      smoke_or_flame_detected=2;
                                  }

                                  if (track.check_any_detected()){
                                     smoke_or_flame_detected=1;
                                  }

                                  TRed_Blue_Object forma = track.hit_red_blue_item;


                                  show_imageCollection(forma, frame_width, frame_height, ext_width, ext_height, smoke_or_flame_detected);
                              }

                        }
                    }
                }
            }
            }  catch (Exception e){
                err=0;
            }
        }
    }
    public void draw_smoke_by_image_collection(boolean only_all_clear,boolean can_draw)
    {
        int smoke_or_flame_detected = 0;

        int ext_width =0;
        int ext_height =0;
        int frame_width =0;
        int frame_height =0;

        // Marks the log as used from this method.
        Vars.when_used_log=2;

        try {
        // Without drawing, the block still runs to write the log; the null checks apply only when
        // drawing.
        if ((can_draw && ImageCollectionObj != null && ext_RelativeLayout != null)||(can_draw==false)) {

            if (film_is_jpg == false) {
                // When can_draw is false ImageCollectionObj may be null; the exception is then
                // caught and nothing is logged.
                ImageCollectionObj.clear_ImageList();
            }
            if (only_all_clear==false) {
                if (all_Tracks!=null) {
                    // Sizes are read only when drawing; otherwise they stay 0 and are unused.
                    if (can_draw) {
                        ext_width = ext_RelativeLayout.getWidth();
                        ext_height = ext_RelativeLayout.getHeight();
                        frame_width = Summa_Matrix_width;
                        frame_height = Summa_Matrix_height;
                    }

                    for (int i = 0; i < all_Tracks.List_indexes_live_tracks.size(); i++) {
                        int row_index_of_all_tracks = all_Tracks.List_indexes_live_tracks.get(i);
                        THistory_perexodov_Red_Blue_Object track = all_Tracks.track_arr[row_index_of_all_tracks];

                        // A track counts as smoke when either of its two detection flags is set,
                        // as in check_smoke_recognized.
                        boolean yes_smoke_track=track.yes_smoke_detected[0]||track.yes_smoke_detected[1];
                        if (yes_smoke_track) {
                           String mess = "SMOKE: " + all_Tracks.len_history_smoke_arr;
                            alarmClass.add_log(mess);
                            mess = "cn_whites100 =" + track.mean_white_objects;
                            alarmClass.add_log(mess);
                            mess = "fps10_x=" + track.fps10_x;
                            alarmClass.add_log(mess);

                            mess = "cos100=" + track.cos100;
                            alarmClass.add_log(mess);


                            mess = "ratio_ellipse=" + track.ratio_ellipse_forma100;
                            alarmClass.add_log(mess);

                            mess=" h>w="+track.factor_height_greater_width;
                            alarmClass.add_log(mess);

                            String mess1 = "";
                            int cn_points=all_Tracks.len_history_smoke_arr;
                            TRed_Blue_Object old_obj=null;

                            // walk the track history backwards from the latest object
                            for (int j=0;j<cn_points;j++){
                                int index=track.get_corrected_index(-j);
                                boolean ok__index=false;
                                // Only the upper bound is checked before reading the object.
                                if (index<track.object_arr.length){
                                    ok__index=true;
                                }
                                if (ok__index) {
                                    TRed_Blue_Object obj = track.object_arr[index];

                                    // Only the newest object is drawn as detected; older ones are
                                    // drawn with 0.
                                    if (j==0){
                                        smoke_or_flame_detected = 1;
                                    } else {
                                        smoke_or_flame_detected = 0;
                                    }


                                    mess1 = j+")"+get_rect(obj, old_obj);
                                    alarmClass.add_log(mess1);
                                    old_obj = obj;

                                      if (can_draw) {
                                          show_imageCollection(obj, frame_width, frame_height, ext_width, ext_height, smoke_or_flame_detected);
                                      }

                                }

                            }
                        }
                    }
                }
            }
        }
        }  catch (Exception e){
            err=0;
        }
    }

    private String get_rect222(TRed_Blue_Object obj,TRed_Blue_Object old_obj){
        String res="";
        int dx=0,dy=0;

        int xc= obj.max_center.x;
        int yc= obj.max_center.y;

        if (old_obj!=null) {
            int old_xc = old_obj.max_center.x;
            int old_yc = old_obj.max_center.y;
            dx = xc - old_xc;
            dy = yc - old_yc;
        }


        String size="dx="+dx;
        size+="  dy="+dy;

        if (old_obj!=null) {
            res=size;
        }
        return res;
    }

    private String get_rect(TRed_Blue_Object obj,TRed_Blue_Object old_obj){
        String res="";
        int w=0,h=0;

        Rect r=obj.max_r;

            w = r.right - r.left + 1;
            h = r.bottom - r.top + 1;

        // Rect area compared with max_square, times 10; e.g. a 10x10 rect with max_square 50 gives
        // 20. A max_square of 0 throws, and the caller catches it.
        int ratio_forma=w*h*10/obj.max_square;

        String size="w="+w;
        size+="  h="+h;

        res="10*w*h/s = "+ratio_forma+"  "+size;
        return res;
    }


    public boolean check_smoke_recognized(){
        // Smoke for either of the two detector slots counts as recognized.
        return sucsess_smoke_detected(0)||sucsess_smoke_detected(1);
    }

    private void fill_pixels_bitmap_by_Delta_arr(int[] pixels_bitmap_dtc_frame, byte[] bwdata, int w, int h,int yes_show_region,boolean yes_show_dtc_blue_red,boolean yes_show_objects){

        try {
            int Y_step_for_Summa_Matrix = step_for_Summa_Matrix;

            int index = cur_index_frames_Delta_for_SHOW;
            if (Delta_arr != null) {
                if (index < Delta_arr.length) {
                    TDelta_in_frame cur_Delta = Delta_arr[index];
                    int color;
                    int X_index;
                    if (yes_show_dtc_blue_red) {
                        for (int index_color = 0; index_color < cn_RED_BLUE; index_color++) {
                            int size_box = step_for_Summa_Matrix;

                            if (index_color == BLUE_delta) {
                                color = Weak_color;
                            } else {
                                color = Power_color;
                            }
                            int x1, x2, y1, y2;

                            int len = cur_Delta.arr_len[index_color];

                            for (int i = 0; i < len; i++) {
                                // Stops the whole drawing if the stored length exceeds the array,
                                // rather than reading past it.
                                if (cur_Delta.arr[index_color].length < len) {
                                    return;
                                }

                                // each summa matrix cell is painted as a box of step_for_Summa_Matrix pixels
                                Point P = cur_Delta.arr[index_color][i].p;
                                // A cell at (3,5) with step 2 paints pixels x 6..7 and y 10..11;
                                // both axes use the same step.
                                x1 = P.x * step_for_Summa_Matrix;
                                x2 = x1 + size_box;
                                y1 = P.y * Y_step_for_Summa_Matrix;
                                y2 = y1 + Y_step_for_Summa_Matrix;
                                for (int y = y1; y < y2; y++) {
                                    int dst_index = w * y;

                                    for (int x = x1; x < x2; x++) {
                                        X_index = dst_index + x;
                                        pixels_bitmap_dtc_frame[X_index] = color;
                                    }
                                }
                            }
                        }
                        // Contours are drawn only when the test flag is set, and only with the
                        // blue and red boxes.
                        if (Consts.Use_Test_CONTUR) {
                            fill_pixels_bitmap_by_Contur(pixels_bitmap_dtc_frame, bwdata, w, h, yes_show_region);
                        }

                    } else {
                        if (yes_show_objects) {
                            show_red_blue_objects(pixels_bitmap_dtc_frame, cur_Delta, w, h, null, null);
                        }

                    }
                }
            }
        } catch (Exception e) {

        }
    }

}
