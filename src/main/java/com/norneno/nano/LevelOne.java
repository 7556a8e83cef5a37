package com.norneno.nano;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.RelativeLayout;
import com.norneno.c.Vars;
import com.norneno.realvisor4.AlarmClass;

import java.util.ArrayList;

public class LevelOne {

    static final int WHITE_PIXEL = 50;
    public final static int MAX_GRAY = 255;

    public final static int NUM_NANO_FRAGMENTS = 14;
    public final static int No_NANO_fragment = 0;
    public final static int cn_haar_coeff = 3;

    public final static int GOOD_FORMA_OF_OBJECT = 1;
    public final static int BAD_FORMA_OF_OBJECT = 0;

    public static final int ALL_NUM_DTC = 2;
    public static final int FLAME_DTC=1;
    public static final int SMOKE_DTC=0;
     static final boolean USE_BRIT_ALG = true;
    public static final int MaxRedPixel = 1;

    /**
     * Three Haar coefficients for one reference 2x2 fragment. They start at 0 until
     * compute_diff_features_like_HAAAR fills them.
     */
    public static class TNANO_FRAGMENT {
        int[] haar_coeff=null;

        TNANO_FRAGMENT() {
            int cn_allBits=3;
            haar_coeff = new int[cn_allBits];
            for (int i=0;i<haar_coeff.length;i++)
                haar_coeff[i]=0;
        }
    }
    public final static int fragment_NANO_width =2, fragment_NANO_height =2;

    public static String test_stroka="";

    static AlarmClass alarmClass=null;

    /**
     * Holds the four cells of a 2x2 fragment in row-major order (fragment_NANO_width by
     * fragment_NANO_height).
     */
    public static class TbitMatrix_of_NANO {
        int[] localMatrix = null;

        TbitMatrix_of_NANO() {
            int cn_allBits=4;
            localMatrix = new int[cn_allBits];
            for (int i=0;i<localMatrix.length;i++)
                localMatrix[i]=0;
        }
    }

    static int Max_change_brit_alg =20;
    public static int Coeff_FPS_SMOKE=10;
    public static int Coeff_VECTOR_SMOKE=100;

    public static int CHANGE_BRIGHTNESS_insensitivity = 10;
    public static int Porog_corr100_to_recognize_nano_fragment = 60;
    public static int cn_series_of_INTEGRAL_IMAGES = 5;
    public static int all_recognizer_len;
    public static int MAX_red_blue_moving_objects = 1024;
    static int abs_avail_ration_WIDTH_of_red_blue_item100=0;
    public static int Ration_when_changed_to_black_screen = 10;

    public static boolean enable_segmenting_to_odnorodnaya_regions = false;
    public static boolean enable_segmenting_to_locuses = true;

    public static boolean enable_using_integral_image = true;

    public static int code_return=0;
    public static final int CODE_NANO_RECOGNIZE_MAKER_IS_FINISHED=1;
    public static final int CODE_LEARNING_FINISHED=2;
    public static final int NEED_EVALUATE_FORMA_OF_OBJECT=2;

    public static final int Delay_when_smoke_detected_msec = 2000;

    static Handler ext_handler=null;
    static Runnable ext_runnable=null;
    static Context mcontext =null;
    static boolean ext_use_CameraService_Mode=false;
    public static boolean ext_ok_was_read_file=false;

    public static final int SUCCSESS_SMOKE_DETECTED=1;
    public static final int SUCCSESS_FLAME_DETECTED=2;
    public static final int SUCCSESS_SMOKE_AND_FLAME_DETECTED=3;

    public static final int DOWN_Next_Claster_Direction=0;
    public static final int RIGHT_Next_Claster_Direction=1;
    public static final int UP_Next_Claster_Direction=2;
    public static final int LEFT_Next_Claster_Direction=3;
    public static final boolean Yes_Add_New_Claster = true;

    public static TNANO_FRAGMENT[] nanoArr = null;
    public static TbitMatrix_of_NANO[] BitMatrix_for_what_nano_fragment_Arr = null;
    public static byte[] NANO_recognizerArr=null;
    public static int base_of_lt;
    public static int base_of_lt2;
    public static int base_of_lt2_FAST;
    public static int base_of_lt_CONST;
    public static int base_of_lt_FAST;
    public static int Quantized_len;

    public static class Tintarray {
        int[] arr = null;

        Tintarray(int len) {
            arr = new int[len];

        }
    }

    /**
     * real_len counts the leading entries of arr in use. All max_len entries are preallocated so a
     * row can be refilled without new allocations.
     */
    public static class TLocus_in_Row {
        //это коллекция локусов в строке
        TLocus[] arr = null;
        int real_len = 0;

        TLocus_in_Row(int max_len) {
            arr = new TLocus[max_len];
            for (int i=0;i<arr.length;i++)
                arr[i]=new TLocus();
        }
    }

    /**
     * A horizontal run on row y from x1 to x2. index_of_claster stays -1 until set_claster assigns
     * a cluster.
     */
    public static class TAbsolute_Locus {
        int y, x1, x2, locus_len,avr_brit=0;
       int index_of_claster=-1;

        TAbsolute_Locus() {

        }

        private void setparams(int w_index, int start_x, int end_x, int lenLocus, int introdukoe_avr_brit) {
            y = w_index;
            x1 = start_x;
            x2 = end_x;
            avr_brit = introdukoe_avr_brit;
            locus_len = lenLocus;
        }

        private void set_claster(int number_of_claster) {
           index_of_claster=number_of_claster;
        }

        /**
         * Appends a run to this locus. The average brightness is weighted by length, and the
         * length grows by the x distance moved, not by new_locus_len. Example: length 4 with
         * brightness 100, extended by 2 pixels of brightness 40, gives (400+80)/6=80. If both
         * lengths are 0, the division by zero throws.
         */
        private void extand_locus(int new_end_x, int new_locus_len, int introd_avr_brit) {//расширение и пересчет объекта
            int p1 = locus_len;
            int p2 = new_locus_len;

            // Integer division truncates the weighted average toward zero.
            int aver_brit = (p1 * avr_brit + p2 * introd_avr_brit) / (p1 + p2);
            int len = locus_len + (new_end_x - x2);

            avr_brit = aver_brit;
            locus_len = len;
            x2 = new_end_x;
        }
    }

    int err = 0;
    int step_for_Summa_Matrix = 2;
    int block_size_pix = 3;
    /**
     * This is 9 for the default 3-pixel block. It is fixed when the object is created, so changing
     * block_size_pix afterwards does not update it.
     */
    int cn_pixels_in_box = block_size_pix * block_size_pix;
    int max_avail_WIDTH_of_red_blue_item;//ратио данное из анализа такого больше быть не может
    int max_avail_HEIGHT_of_red_blue_item;
    int min_avail_WIDTH_of_red_blue_item;
    int min_avail_HEIGHT_of_red_blue_item;
    int min_avail_WIDTH_of_red_blue_item_smoke;
    int min_avail_HEIGHT_of_red_blue_item_smoke;
    int Period_analysis_smoke_and_flame_dtc_ms;

    private boolean film_is_jpg = false;
    ImageCollectionClass   ImageCollectionObj=null;
    Context ext_context=null;
    RelativeLayout ext_RelativeLayout=null;

    public void before_destroy() {if (ImageCollectionObj!=null) ImageCollectionObj.before_destroy();}

    int max_ration_WIDTH_of_red_blue_item100 = -1;
    int max_ration_HEIGHT_of_red_blue_item100 = -1;
    int min_avail_WIDTH_region_pix = 12;
    int cn_max_clasters_in_detected_smoke = 2;
    int cn_max_clasters_in_detected_flame = 4;
    int cn_max_repeated_tick_detected = 4;
    int cn_max_repeated_tick_detected__flame = 3;
    int height_of_Busket, width_of_Busket;
    int cn_very_big_scachok_size_of_red_blue_item = 0;
    int cn_very_big_size_of_red_blue_item = 0;

    String glob_st_max_ratio = "";

    int how_long_show_SMALL_smoke_region_msec = 100;

    final int Weak_color = Color.rgb(200, 90, 255);
    final int Power_color = Color.rgb(255, 255, 180);

    final int BW_INDEX=0,COLOR_INDEX=1;
    float MAX_size_of_smoke_ratio_to_frame_height = 0.9f;
    int Non_square_form_deformation_of_smoke = 4;

    boolean now_show_smoke_mode=false;

    boolean enable_color_image=false;

    public int avr_brit = 0;
    boolean enable_smoke_dtc=false;

    public final Handler mHandler = new Handler();

    final Runnable start_learning_runn=new Runnable() {
        @Override
        public void run() {
            start_learning();
        }
    };

    /**
     * Ends the smoke display and restarts timing, so the next detection period counts from the end
     * of the display.
     */
    final Runnable finish_show_smoke_runn=new Runnable() {
        @Override
        public void run() {
            now_show_smoke_mode=false;
            reset_start_time();
        }
    };

    int cur_frame_width=0;
    int cur_frame_height=0;
    public int[][] Brit_Matrix=null;
    public int[][] Brit_Matrix2=null;

    T_Odnorodnaya_region []work_odnorodnaya_arr=null;
    boolean WAS_new_odnorodnayz_region=false;

    public int  t_Recognizing_nano_fragments_ms=0;

    ArrayList<Integer> List_of_good_odnorodnaya_regions=new ArrayList<Integer>();
    public int look_table_of_good_odnorodnaya_regions[]=null;

    TLocus_in_Row[] locusarr=null;
    public int cn_all_clasters=0;
    int cn_master_clasters=0;
    int cn_pixels_in_all_clasters=0;
    public int cn_all_locus_small=0;
    TAbsolute_Locus[] absolute_locusarr=null;
    int absolute_locusarr_real_len=0;
    int master_claster_arr_real_len=0;
    int claster_arr_real_len=0;

    static TMasterClaster[] Master_claster_arr = null;
    static TClaster[] Claster_arr = null;

    /**
     * Groups simple clusters into one object by their indices in Claster_arr.
     */
    public static class TMasterClaster {//это объект
        ArrayList<Integer> List_of_simple_clasters = null;

        TMasterClaster() {
            List_of_simple_clasters = new ArrayList<>();
        }

        private void clear(){
            List_of_simple_clasters.clear();
        }
    }

    Tintarray[] ii =null;

    public static int max_change_summa_in_box_procent=20;

    public static class TSumma_Matrix {
        int[][][] matrix = null;
        int cn_series_of_INTEGRAL_IMAGES;

        /**
         * Allocates cn_series_of_INTEGRAL_IMAGES separate height-by-width int planes, one per
         * stored integral image.
         */
        TSumma_Matrix(int cn_series_of_INTEGRAL_IMAGES, int Summa_Matrix_width, int Summa_Matrix_height) {
            this.cn_series_of_INTEGRAL_IMAGES = cn_series_of_INTEGRAL_IMAGES;
            matrix = new int[cn_series_of_INTEGRAL_IMAGES][][];
            for (int k = 0; k < matrix.length; k++) {
                matrix[k] = new int[Summa_Matrix_height][];
                for (int i = 0; i < Summa_Matrix_height; i++)
                    matrix[k][i] = new int[Summa_Matrix_width];
            }
        }
    }

    int[] reconstracted_image=null;
    TSumma_Matrix[] Summa_Matrix = null;
    int x1_summa_matrix=0,y1_summa_matrix=0;
    int width_of_Summa_Matrix=0;
    int height_of_Summa_Matrix=0;
    int Summa_Matrix_width, Summa_Matrix_height;
    int x2_summa_matrix, y2_summa_matrix;
    int cur_index_ii=0;
    int counter_all_ii_frames=0;
    int index_in_event_dtc_result_arr=0;
    boolean flag_start_learning_dtc=false;
    long tick_start_learning_dtc=0;
    int max_pass_learning_sec=0;
    int max_change_summa_in_box=0;
    /**
     * Computed once when the object is created, from the static percent and Vars at that moment.
     * Later changes to either value do not update it.
     */
    int porog_dtc_recognition_procent=(int) (LevelOne.max_change_summa_in_box_procent* Vars.sigma_of_porog_dtc_recognition);
    public boolean cur_result_dtc=false;

    public boolean enable_smoke_recognition=false;
    public boolean enable_flame_recognition=false;

    int cn_frames_Delta_arr=1;
    int cur_index_frames_Delta=0;
    int cur_index_frames_Delta_for_SHOW=0;

    int index_frames_Delta_when_start_object_detected=0;
    TDelta_in_frame[] Delta_arr=null;

    String mess_show_toast="";
    long old_tick_show_toast=0;
    long Interval_show_toast_ms=3000;
    TMove_info[]  Move_info=null;
    long tick_current=0;
    long tick_start_detector=0;

    boolean enable_slow_dtc=false;
    int min_height_smoke_object_pix=0;


    static int cn_RED_BLUE=2;



    static int RED_delta=0;
    static int BLUE_delta=1;
    public static final int MAN_DTC = 2;
    int [][] Triggering_Busket_Matrix=null;
    byte[] bwimage=null;
    byte[] color_image=null;

    ArrayList<Integer> ordList =  new ArrayList<>();
    ArrayList<SuperRegion> ordList_of_SuperRegions =  new ArrayList<>();
    public TAll_Tracks all_Tracks=null;

    public boolean now_delay_when_smoke_detected=false;
     All_Recognition_Framework all_Recognition_Framework=new All_Recognition_Framework();
    int cur_index_of_arr_x1x2=0;

    /**
     * Clears every track once the post-detection delay ends, so tracks collected during the delay
     * do not carry over.
     */
    final Runnable now_delay_when_smoke_detected_runn=new Runnable() {
        @Override
        public void run() {
            now_delay_when_smoke_detected=false;
            all_Tracks.clear_all_tracks();
        }
    };

    /**
     * Stores the callbacks in static fields before starting the thread, because the thread reads
     * ext_handler and ext_runnable when it finishes.
     */
    public static void Create_NANO_recognizer(Context Rcontext, boolean ext_use_CameraService_Mode_OUT, boolean ok_was_read_file,
                                              Handler extHandler, Runnable extRunnable, AlarmClass Alarm_Class) {
        alarmClass =Alarm_Class;
        ext_handler = extHandler;
        ext_runnable=extRunnable;

        ext_use_CameraService_Mode = ext_use_CameraService_Mode_OUT;

        // The application context is kept instead of the passed one, so the static field does not
        // hold an Activity alive.
        mcontext = Rcontext.getApplicationContext();

        LevelOne.ext_ok_was_read_file=ok_was_read_file;
        // построение распознавателя идет в отдельном потоке
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Add_predefined_images();
                }
            }).start();
    }


    /**
     * Runs on a background thread started by Create_NANO_recognizer. Any exception is swallowed,
     * yet code_return is still set to finished and the external runnable is still posted, so a
     * listener cannot tell success from failure.
     */
    public static void Add_predefined_images()
    {
        try {

            nanoArr = new TNANO_FRAGMENT[NUM_NANO_FRAGMENTS];
            for (int i = 0; i < nanoArr.length; i++) nanoArr[i] = new TNANO_FRAGMENT();

            BitMatrix_for_what_nano_fragment_Arr = new TbitMatrix_of_NANO[NUM_NANO_FRAGMENTS];
            for (int i = 0; i < BitMatrix_for_what_nano_fragment_Arr.length; i++)
                BitMatrix_for_what_nano_fragment_Arr[i] = new TbitMatrix_of_NANO();

            // Pattern cells must be written before the recognizer is built from them.
            Fill_BitMatrix_for_what_nano_fragment_Arr();

            for (int i = 0; i < nanoArr.length; i++) {}

            create_recognizer_NANO_fragments();

        }//try
        catch (Exception ex)
        {

        }

        LevelOne.code_return=CODE_NANO_RECOGNIZE_MAKER_IS_FINISHED;
        // Posting goes through the caller's Handler, so ext_runnable runs on that handler's thread
        // and not on this worker thread.
        if (ext_handler!=null) ext_handler.post(ext_runnable);
    }

    /**
     * Builds three Haar-like differences from a 2x2 cell stored row-major as [a1 a2; a3 a4]. b1 is
     * top minus bottom, b2 is left minus right, and b3 is diagonal minus anti-diagonal. Example:
     * a1=a2=50 and a3=a4=0 give b1=100, b2=0, b3=0.
     */
    public static void compute_diff_features_like_HAAAR(int ind_image) {// В СВЕРТКЕ НА ИИ БЫСТРОЕ ПРеобразование хаара это сложение и вычитание
        // ind_image must be below NUM_NANO_FRAGMENTS, and both arrays must already be filled by
        // Add_predefined_images.
        TNANO_FRAGMENT nano_fragment = nanoArr[ind_image];
        TbitMatrix_of_NANO nano_image = BitMatrix_for_what_nano_fragment_Arr[ind_image];
        int a1,a2,a3,a4,b1,b2,b3;
        a1=nano_image.localMatrix[0];
        a2=nano_image.localMatrix[1];
        a3=nano_image.localMatrix[2];
        a4=nano_image.localMatrix[3];

        b1=a1+a2-a3-a4;
        b2=a1+a3-a2-a4;
        b3=a1+a4-a2-a3;
        // Only three coefficients are written, which matches the length 3 set in TNANO_FRAGMENT
        // and cn_haar_coeff.
        nano_fragment.haar_coeff[0] = b1;
        nano_fragment.haar_coeff[1] = b2;
        nano_fragment.haar_coeff[2] = b3;
    }

    /**
     * Builds the 14 reference 2x2 patterns. A set cell holds 50 (WHITE_PIXEL) and an unset cell
     * stays 0 from the constructor. Index 0 is the top row lit, 1 the bottom row, 2 the left
     * column, 3 the right column, 5, 7, 9 and 11 single corners, 4, 6, 8 and 10 three-cell
     * corners, and 12 and 13 the two diagonals.
     */
    public static void Fill_BitMatrix_for_what_nano_fragment_Arr() {

        BitMatrix_for_what_nano_fragment_Arr[0].localMatrix[0] = 50;
        BitMatrix_for_what_nano_fragment_Arr[0].localMatrix[1] = 50;

        BitMatrix_for_what_nano_fragment_Arr[1].localMatrix[2] = 50;
        BitMatrix_for_what_nano_fragment_Arr[1].localMatrix[3] = 50;

        BitMatrix_for_what_nano_fragment_Arr[2].localMatrix[0] = 50;
        BitMatrix_for_what_nano_fragment_Arr[2].localMatrix[2] = 50;

        BitMatrix_for_what_nano_fragment_Arr[3].localMatrix[1] = 50;
        BitMatrix_for_what_nano_fragment_Arr[3].localMatrix[3] = 50;

        BitMatrix_for_what_nano_fragment_Arr[4].localMatrix[1] = 50;
        BitMatrix_for_what_nano_fragment_Arr[4].localMatrix[2] = 50;
        BitMatrix_for_what_nano_fragment_Arr[4].localMatrix[3] = 50;

        BitMatrix_for_what_nano_fragment_Arr[5].localMatrix[0] = 50;

        BitMatrix_for_what_nano_fragment_Arr[6].localMatrix[0] = 50;
        BitMatrix_for_what_nano_fragment_Arr[6].localMatrix[2] = 50;
        BitMatrix_for_what_nano_fragment_Arr[6].localMatrix[3] = 50;

        BitMatrix_for_what_nano_fragment_Arr[7].localMatrix[1] = 50;

        BitMatrix_for_what_nano_fragment_Arr[8].localMatrix[0] = 50;
        BitMatrix_for_what_nano_fragment_Arr[8].localMatrix[1] = 50;
        BitMatrix_for_what_nano_fragment_Arr[8].localMatrix[2] = 50;

        BitMatrix_for_what_nano_fragment_Arr[9].localMatrix[3] = 50;

        BitMatrix_for_what_nano_fragment_Arr[10].localMatrix[0] = 50;
        BitMatrix_for_what_nano_fragment_Arr[10].localMatrix[1] = 50;
        BitMatrix_for_what_nano_fragment_Arr[10].localMatrix[3] = 50;

        BitMatrix_for_what_nano_fragment_Arr[11].localMatrix[2] = 50;

        BitMatrix_for_what_nano_fragment_Arr[12].localMatrix[0] = 50;
        BitMatrix_for_what_nano_fragment_Arr[12].localMatrix[3] = 50;

        BitMatrix_for_what_nano_fragment_Arr[13].localMatrix[1] = 50;
        BitMatrix_for_what_nano_fragment_Arr[13].localMatrix[2] = 50;

    }

    public static class T_Odnorodnaya_region {
        int it_very_small_region;
        int x_gravity, y_gravity;
        int  was_added_to_another_region;
        int xmin_gabarit,xmax_gabarit,ymin_gabarit,ymax_gabarit;
        int sum_pixel_in_row,width_of_region,height_of_region,square_w_dirka_ratio;
        int britness, avr_britness,cn_britness,square_of_contur;
        int xmin_in_row,xmax_in_row;
        int xstart_in_Matrix,xend_in_Matrix, ystart_in_Matrix,cn_all_pixels;

        T_Odnorodnaya_region() {
        }

    }

    private boolean now_use_registartor(){

        if (!now_show_smoke_mode)  return true;
            else return false;
    }

     /**
      * Returns the signed squared normalized correlation times 100, in the range -100..100.
      * Squaring avoids a square root, so the magnitude is r squared and the sign is restored from
      * the raw dot product s. Example: t1={100,0,0}, t2={50,50,0} gives s1=10000, s2=5000, s=5000,
      * res=100*25000000/50000000=50. If either vector is all zeros the product of norms is 0 and
      * -100 is returned.
      */
     public static int compute_cross_correlation_HAAAR100(int[] t1, int[] t2, int len) {
        int UNSENSITIVITY = 0;
        double s1 = 0, re1, re2, s2 = 0;
        for (int i = 0; i < len; i++)  s1 += (t1[i] + UNSENSITIVITY) * (t1[i] + UNSENSITIVITY);

        for (int i = 0; i < len; i++) { s2 += (t2[i] + UNSENSITIVITY) * (t2[i] + UNSENSITIVITY); }

        re1 = s1;
        // The norms are multiplied as doubles, so large Haar coefficients cannot overflow int
        // here.
        re1=re1*s2;

        if (  re1 != 0  ) {
            double s = 0;
            for (int i = 0; i < len; i++)
                s += (t1[i] + UNSENSITIVITY) * (t2[i] + UNSENSITIVITY);

            re2 = s;
            re2=re2*re2;
            int res = (int) (100 * re2 / re1);
            // re2 is a square and is never negative, so the sign of the match has to come from s.
            if (  s < 0  ) res = -Math.abs(res);
            return res;
        }
        else return -100;
    }


}
