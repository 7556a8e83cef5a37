package com.norneno.nano;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import com.ford.openxc.webcam.NativeWebcam;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.realvisor4.AlarmClass;

import com.norneno.realvisor4.MyU;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Это класс-обработчик видеокадра
 */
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
    /// NANO fragmenting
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

        /**
         * All TLocus objects are allocated up front and reused. real_len marks how many are in
         * use.
         */
        TLocus_in_Row(int max_len) {
            arr = new TLocus[max_len];
            for (int i=0;i<arr.length;i++)
                arr[i]=new TLocus();
        }
    }

    // One horizontal run of pixels in a row, with its average brightness and owning cluster
    // Horizontal run of pixels of one brightness in a single row
    /**
     * A horizontal run on row y from x1 to x2. index_of_claster stays -1 until set_claster assigns
     * a cluster.
     */
    public static class TAbsolute_Locus {
        //координата y
        //диапазон x1 - x2 хранит отрезок пикселей
        //средняя яркость на отрезке
        //длина отрезка
        int y, x1, x2, locus_len,avr_brit=0;
       /**
        * This stays -1 until the run is assigned to a cluster.
        */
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

        // average brightness is weighted by the lengths of both parts
        // Weighted mean of the old and new brightness, using lengths from before the extension.
        // Example: len 4 at brightness 100 plus len 2 at brightness 160 gives (400+320)/6 = 120.
        // The sum of the lengths must be non-zero.
        // The length grows by the distance x2 moves, not by new_locus_len, so both values should
        // agree with the new x_end.
        //продлеваем отрезок
        // The brightness is a length-weighted mean: a run of 4 at 100 extended by 2 at 130
        // gives (400+260)/6 = 110. The weight uses new_locus_len, while locus_len grows by the
        // x distance new_x_end - x2, so the two agree only when the new piece starts right
        // after x2.
        // Length-weighted mean brightness. For example, 4 pixels at 100 extended by 2 pixels
        // at 160 gives (400 + 320) / 6 = 120. The divisor counts both parts, but locus_len
        // then grows by the x-distance from the old end.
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
    //2
    int step_for_Summa_Matrix = 2;
    //3
    int block_size_pix = 3;
    //9
    /**
     * This is 9 for the default 3-pixel block. It is fixed when the object is created, so changing
     * block_size_pix afterwards does not update it.
     */
    int cn_pixels_in_box = block_size_pix * block_size_pix;
    int max_avail_WIDTH_of_red_blue_item;//ратио данное из анализа такого больше быть не может
    int max_avail_HEIGHT_of_red_blue_item;
    int min_avail_WIDTH_of_red_blue_item;
    int min_avail_HEIGHT_of_red_blue_item;
    // малый блоб детектирования дыма
    int min_avail_WIDTH_of_red_blue_item_smoke;
    int min_avail_HEIGHT_of_red_blue_item_smoke;
    //период детектора дыма/пламени
    int Period_analysis_smoke_and_flame_dtc_ms;

    private boolean film_is_jpg = false;
    ImageCollectionClass   ImageCollectionObj=null;
    Context ext_context=null;
    RelativeLayout ext_RelativeLayout=null;

    public void before_destroy() {if (ImageCollectionObj!=null) ImageCollectionObj.before_destroy();}

    /**
     * Running maxima of the per-track width and height ratios; -1 lets the first track's value
     * replace it, and update_statistics_of_smoke_track only ever raises them.
     */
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
    // матрица яркостей
    public int[][] Brit_Matrix=null;
    public int[][] Brit_Matrix2=null;

    //--------------------------------------------
    // segmenting to odnorodnaya_regions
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
    //the number of locuses on the frame
    int absolute_locusarr_real_len=0;
    int master_claster_arr_real_len=0;
    int claster_arr_real_len=0;

    static TMasterClaster[] Master_claster_arr = null;
    //--------------------------------------------
    // Locus/Claster
    /**
     * Cluster table shared by every instance; process_Delta_arr_another reads only the entries
     * whose indexes are listed in ordList.
     *
     * This is static, so it is shared by every instance of this class.
     */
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

    //--------------------------------------------
    // Integral image
    //=======целочисленные массивы=========
    Tintarray[] ii =null;

    public static int max_change_summa_in_box_procent=20;

    public static class TSumma_Matrix {
        // frames in one series
        int[][][] matrix = null;
        int cn_series_of_INTEGRAL_IMAGES;

        // matrix.length = cn_series_of_INTEGRAL_IMAGES
        // Process through series of integral images
        // len == Summa_Matrix_width instead of cur_frame_width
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

    // work-var
    int[] reconstracted_image=null;
    // Summa Matrix
    TSumma_Matrix[] Summa_Matrix = null;
    int x1_summa_matrix=0,y1_summa_matrix=0;
    int width_of_Summa_Matrix=0;
    int height_of_Summa_Matrix=0;
    int Summa_Matrix_width, Summa_Matrix_height;
    int x2_summa_matrix, y2_summa_matrix;
    // index of a fresh II frame
    int cur_index_ii=0;
    // the total number of series of integral images
    //сколько кадров прогнали по общей сумме
    int counter_all_ii_frames=0;
    //--------------------------------------------
    // Events
    int index_in_event_dtc_result_arr=0;
    // запущен алгор. обучения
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

    //--------------------------------------------
    // Table Delta_in_frame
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


    /// √лобальна€ переменна€ всего 2 цвета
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
     *
     * Posted two seconds after a smoke or flame detection; process_smk_tracks returns at once
     * while now_delay_when_smoke_detected is set.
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
                                // the last entry has the highest correlation
                                NANO_recognizerArr[row_index] = (byte) (ordList.get(ordList.size() - 1) & 0xFF);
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

	public void process_image(byte[] bwimage, byte[] color_image, int b_width, int b_height) {
        int i_test;
        this.bwimage =  bwimage;
        this.color_image =  color_image;

        tick_current = System.currentTimeMillis();

        for (i_test = 0; i_test < 1; i_test++) {

            Check_if_changed_video_format(b_width, b_height);

            // The detector start time is taken only before the first frame is counted, so it marks
            // the first processed frame.
            if (counter_all_ii_frames == 0) {
                tick_start_detector = tick_current;
            }

            if (now_use_registartor() ) {
                set_cur_trigger_frame(tick_current, tick_start_detector);
            }

            int x1, y1, x2, y2; //координаты внутри которых ищем нано объекты

            x1 = 0;
            x2 = b_width - 1;
            y1 = 0;
            y2 = b_height - 1;

            if (enable_using_integral_image) {
                compute_integral_image(0, bwimage);
                if (enable_color_image) compute_integral_image(1, color_image);

                compute_Summa_Matrix(x1, x2, y1, y2);
            }
        }


        long tick_current2 = System.currentTimeMillis();

        // Time spent in the frame's processing, in milliseconds, stored as an int.
        long dt = (tick_current2 - tick_current) / 1L;
        t_Recognizing_nano_fragments_ms = (int) dt;
    }


	private static void save_to_file()
	{
		String path = MyU.get_pref_file_in_SD_CARD(mcontext,"alarm.dat");
		MyU.save_bytearr_to_file(path, NANO_recognizerArr);
		path = MyU.get_pref_file_in_SD_CARD(mcontext,"alert.dat");
	}


	public static boolean read_file(Context context) {
		boolean ok_done, ok_done2;

		mcontext = context;
		String path = MyU.get_pref_file_in_SD_CARD(context,"alarm.dat");
		// The file is read into the existing NANO_recognizerArr buffer, so that buffer has to be
		// allocated before this call.
		ok_done = MyU.read_bytearr_from_file(path, NANO_recognizerArr);

		if (ok_done) {
			path = MyU.get_pref_file_in_SD_CARD(context,"alert.dat");
			ok_done2 = true;

			return ok_done && ok_done2;
		}

		return false;
	}

	//==========================================================
	 public int get_rgbcolor_from_region(int ref_region)
	 {
		 int res = 0;

		 if (enable_segmenting_to_odnorodnaya_regions)
		 {
			 T_Odnorodnaya_region odnorodnaya = work_odnorodnaya_arr[ref_region];
			 // A very small region shows black and a region merged into another shows blue.
			 // Otherwise the colour is yellow-white, with the blue channel set by the region's
			 // average brightness.
			 if (odnorodnaya.it_very_small_region == 1) {
				 res = Color.BLACK;
			 }
			 else if (odnorodnaya.was_added_to_another_region == 1) {
				 res = Color.BLUE;
			 }
			 else {
				 int avr = odnorodnaya.avr_britness;
				 res = Color.rgb(255,255,avr);
			 }
		 }
		 else
		 {
			 res = Color.WHITE;
		 }


		 return res;
	 }



	 public void draw_grid(Canvas canvas, Rect rec)
	 {


		Utils.draw_grid(canvas,rec,block_size_pix,cur_frame_width,cur_frame_height);

	 }


	public void draw_smoke_in_canvas(Canvas canvas, Rect r)
	{
		int pen_width = 5;

		if (Move_info == null) return;

		for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
			TMove_info Move_info = this.Move_info[dtc_type];

			for (int i_region = 0; i_region < Move_info.region_smoke_arr_len; i_region++) {
				TRegion_smoke smoke_zone = Move_info.region_smoke_arr[i_region];

				if (check_normal_gabarit_of_region(smoke_zone) && smoke_zone.yes_good_square_of_main_claster) {
					Rect smoke_rect = smoke_zone.rect_of_smoke_in_bwimage;
					Utils.draw_Frame_in_canvas(canvas, r, smoke_rect, cur_frame_width, cur_frame_height, pen_width, Color.RED, false, 0);
				}
			}
		}
	}


	public boolean check_smoke_or_flame_detected2222()
	{
		if (Move_info == null) return false;

		boolean yes_detected = false;


		for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
			TMove_info Move_info = this.Move_info[dtc_type];
			if (Move_info.region_smoke_arr_len > 0) {
				yes_detected = true;
				break;
			}
		}

		return yes_detected;
	}


	public boolean check_smoke_or_flame_detected()
	{
		if (all_Tracks == null) return false;

		return (all_Tracks.yes_smoke_detected || all_Tracks.yes_flame_detected);
	}



	public void fill_pixels_bitmap(int[] pixels_bitmap_dtc_frame, byte[] bwdata, int w, int h, int yes_show_region, boolean yes_show_dtc_blue_red, boolean yes_show_objects) {

		int yes_show_conrur = 1;

		if (!Consts.Use_Test_CONTUR)
           fill_pixels_bitmap_by_brit(pixels_bitmap_dtc_frame,bwdata,w,h, yes_show_conrur,-1);

		boolean yes_regions = false;
		if (yes_regions)
	   fill_pixels_bitmap_by_Claster(pixels_bitmap_dtc_frame,bwdata,w,h, yes_show_region);
		else
		{
			if (cur_result_dtc)
	       fill_pixels_bitmap_by_Delta_arr(pixels_bitmap_dtc_frame,bwdata,w,h,yes_show_region, yes_show_dtc_blue_red,yes_show_objects);
		}
	}



	public void fill_pixels_clear(int[] pixels_bitmap_dtc_frame, byte[] bwdata, int w, int h) {

		int dst_index, y, x, color;

		int cn_rows = 1;

		int dst_index_Row = 0;

		int middle = h / 2; //in rows

		for (y = 0; y < h; y++) {
			dst_index = dst_index_Row;

			// Draws a black band of 2*cn_rows+1 rows centred on h/2, with the rest cyan.
			if (Math.abs(y - middle) <= cn_rows)
				color =  Color.BLACK;
			else
				color =  Color.CYAN;

			for (x = 0; x < w; x++) {
				pixels_bitmap_dtc_frame[dst_index] = color;

				dst_index++;
			}

			dst_index_Row += w;
		}
	}




public void fill_pixels_bitmap_by_Claster22222(int[] pixels_bitmap_dtc_frame, byte[] bwdata, int w, int h, int yes_show_region) 
{

	Rect rect;
	int color, r, i_row, index_row, x, y, x1,x2,i, started_index, ended_index;


	int default_color = Color.rgb(0, 0, 0);

	int color_of_locus = Color.rgb(255,0,0);

	if (Move_info == null) return;

	for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
		TMove_info Move_info = this.Move_info[dtc_type];


		for (int i_region = 0; i_region < Move_info.region_smoke_arr_len; i_region++) {
			TRegion_smoke smoke_zone = Move_info.region_smoke_arr[i_region];

			// Skips very big zones in every case. Zones flagged for a bad cluster count are still
			// drawn even though they fail the size check.
			boolean yes_maybe_correct_smoke = !(smoke_zone.yes_very_BIG_size_of_smoke_zone)
					&& (check_normal_gabarit_of_region(smoke_zone) || smoke_zone.bad_amount_cn_all_clasters);

			if (!yes_maybe_correct_smoke) continue;


			rect = smoke_zone.rect_of_smoke_in_bwimage;
			Utils.fill_pixels_bitmap_by_BRIT_MATRIX(pixels_bitmap_dtc_frame, bwdata, w, h, rect, Brit_Matrix);

			started_index = smoke_zone.Claster_arr_start_index;
			ended_index = smoke_zone.Claster_arr_end_index;

			for (int index_of_claster = started_index; index_of_claster <= ended_index; index_of_claster++) {
				TClaster current_claster = Claster_arr[index_of_claster];

				if (current_claster.has_normal_size) {
					r = current_claster.avr_brit;
					color = Color.rgb(r, r, r);
					i_row = current_claster.index_in_oder_list;

					// The main cluster is drawn red and the second main cluster dark red. Either
					// turns yellow-tinted when the square check fails or the cluster count is bad.
					if (i_row == smoke_zone.index_of_main_claster) {
						color = Color.RED;
						if (!smoke_zone.yes_good_square_of_main_claster) color = Color.YELLOW;
						if (smoke_zone.bad_amount_cn_all_clasters) color = Color.YELLOW;
					} else if (i_row == smoke_zone.index_of_main_claster2) {
						color = Color.rgb(170, 0, 0);
						if (!smoke_zone.yes_good_square_of_main_claster) color = Color.rgb(170, 170, 0);
						if (smoke_zone.bad_amount_cn_all_clasters) color = Color.rgb(170, 170, 0); 
					}

					for (i = 0; i < current_claster.List_of_locuses.size(); i++) {
						index_row = current_claster.List_of_locuses.get(i).intValue();
						TAbsolute_Locus locus = absolute_locusarr[index_row];
						x1 = locus.x1;
						x2 = locus.x2;
						y = locus.y;
						// index_row is reused here as the row offset into the bitmap, after it
						// held the locus index.
						index_row = w * y; //уже в integer
						for (x = x1; x <= x2; x++) {
							int index = index_row + x;
							pixels_bitmap_dtc_frame[index] = color;
						}
					}
				}
			}

		}
	}

}



 public void fill_pixels_bitmap_by_brit(int[] pixels_bitmap_dtc_frame, byte[] bwdata, int w, int h,int yes_show_region, int main_color) {

	 int dst_index, src_index, r, y, x, color, color_learn_dtc;
	 int yes_show_colour_JPEG = 0;

	 color_learn_dtc = Color.rgb(200, 200, 10);
	 int src_index_Row = 0;
	 int dst_index_Row = src_index_Row;

	 int pass_width = 0;
	 long tick_current = System.currentTimeMillis();

	 if (flag_start_learning_dtc) {
         long mm =max_pass_learning_sec * 1000;
		 // The learning bar shrinks from the full width w to 0 as learning time runs out; the
		 // value goes negative after max_pass_learning_sec.
		 pass_width = (int)( w - w * (tick_current - tick_start_learning_dtc) / mm);
	 }


	 //paint
	 for (y = 0; y < h; y++) {

		 dst_index = dst_index_Row;
		 src_index = src_index_Row;

		 for (x = 0; x < w; x++) {
			 if (yes_show_colour_JPEG == 0) {
				 r = (bwdata[src_index] & 0xFF);
				 // серый пиксель ARGB из одного байта яркости
				 color = 0xFF000000 | r | (r << 8) | (r << 16);
			 } else {

				 int brit =  Brit_Matrix[y][x];

				 if (brit == 0) color = Color.BLACK;
				 else {
					 color = Color.rgb(brit, brit, brit);
					 if (flag_start_learning_dtc && x <= pass_width) color = color_learn_dtc;
				 }
			 }

			 // Any value other than -1 repaints every pixel with one fixed colour.
			 if (main_color != -1) color = main_color;


			 pixels_bitmap_dtc_frame[dst_index] = color;
			 dst_index++;
			 src_index++;
		 }

		 src_index_Row += w;
		 dst_index_Row += w;
	 }
}




private boolean check_normal_gabarit_of_region(TRegion_smoke region)
{
	return !region.yes_very_SMALL_size_of_smoke_zone
			&& !region.yes_very_BIG_size_of_smoke_zone
			&& !region.Non_square_form_deformation
			&& !region.bad_amount_cn_all_clasters;
}



 private void fill_pixels_bitmap_by_Rect_of_smoke(int[] pixels_bitmap_dtc_frame, byte[] bwdata, int w, int h) {

	 Rect rect;
	 int	x1, x2, y1, y2, color;

	if (Move_info == null) return;

	int default_color = Color.WHITE;
	int BOX = 3;
	int sh = 2;
	// цвет сохраняется от предыдущей зоны, если ни одно условие ниже не сработало
	color = default_color;



	 for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
		 TMove_info Move_info = this.Move_info[dtc_type];

		 for (int i_region = 0; i_region < Move_info.region_smoke_arr_len; i_region++) {
		 	 TRegion_smoke smoke_zone = Move_info.region_smoke_arr[i_region];

        rect = smoke_zone.rect_of_smoke_in_bwimage;
		x1 = rect.left;
		x2 = rect.right;
		y1 = rect.top;
		y2 = rect.bottom;

		 if (smoke_zone.yes_very_SMALL_size_of_smoke_zone) {
			 color = default_color;
		 }
		else if (smoke_zone.yes_very_BIG_size_of_smoke_zone) {
			 color = default_color;
			 // Very big zones are skipped with no frame drawn.
			 continue;
		 }	
		 else if (smoke_zone.failed_BLACK_COLOR_smoke) {
			 color = Color.BLACK;
		 }
		 else if (smoke_zone.Non_square_form_deformation) {
			 color = Color.GREEN;
		 }
		 
		 boolean yes_maybe_correct_smoke = check_normal_gabarit_of_region(smoke_zone) || smoke_zone.bad_amount_cn_all_clasters;

		if (yes_maybe_correct_smoke) {
			if (smoke_zone.yes_good_square_of_main_claster)
				color = Color.RED;
			else
				color = Color.YELLOW;
		}

		// Zones that fail the checks are filled as well as framed. The frame is then drawn inset
		// by sh pixels on every side.
		if (!yes_maybe_correct_smoke)
			 Utils.fill_pixels_bitmap_by_FillRect(pixels_bitmap_dtc_frame, bwdata, w, h, x1, y1, x2, y2, color);
 

     Utils.fill_pixels_bitmap_by_Frame(pixels_bitmap_dtc_frame, bwdata, w, h, y1 + sh, x1 + sh, x2 - sh, y2 - sh, BOX, color);
	}
}
}



public void compute_integral_image(int RGB_colour_index, byte[] loc_src_frame) 
{
	if(loc_src_frame == null) return;

	int[] loc_ii = ii[RGB_colour_index].arr;

     int x, x_1, y, loc_offset, src_offset, dst_offset, dst_offset_prev;
     int pixel, cn_brit = 0;
     long sum_brit = 0;

     
     int y2 = 1;
     // Row 0 is a plain running sum along x. Later rows seed column 0 from the cell above, so the
     // first row and first column need no corner term.
     loc_ii[0] = 0xFF & loc_src_frame[0]; //Yshtrix
     
     for(x = 1; x < cur_frame_width; x++)
     {
         loc_offset = x;
         pixel = 0xFF & loc_src_frame[loc_offset];
         loc_ii[x] = loc_ii[x - 1] + pixel;
     }
     
 	  src_offset = y2 * cur_frame_width;
     for(y = 1; y < cur_frame_height; y++)
     {
         dst_offset = y * cur_frame_width;
         dst_offset_prev = dst_offset - cur_frame_width;
         pixel = 0xFF & loc_src_frame[src_offset];
         loc_ii[dst_offset] = loc_ii[dst_offset_prev] + pixel;
         
         for(x = 1; x < cur_frame_width; x++)
         {
         	x_1 = x - 1;
             pixel = 0xFF & loc_src_frame[src_offset + x];
             sum_brit += pixel;
             cn_brit++;
             
             // Standard integral-image recurrence: ii(x,y) = ii(x,y-1) + p + ii(x-1,y) -
             // ii(x-1,y-1). Every cell holds the sum of all pixels from (0,0) to (x,y) inclusive,
             // so any later cell depends on the row above and the cell to its left being filled
             // first.
             loc_ii[dst_offset + x] = loc_ii[dst_offset_prev + x] + pixel + loc_ii[dst_offset + x_1] - loc_ii[dst_offset_prev + x_1];
         }
         y2++;
         src_offset += cur_frame_width;
     }

    // The mean brightness skips row 0 and column 0, because those pixels are not added into
    // sum_brit. An image of width 1 or height 1 leaves cn_brit at 0, and avr_brit then keeps its
    // old value.
    if (cn_brit != 0) avr_brit = (int)(sum_brit / cn_brit); //brit
	 
	 return;

}

private void compute_Summa_Matrix(int x1, int x2, int y1, int y2)
{
	int RGB_colour_index = 0;
	 // Pass 0 handles the grey image. Pass 1 runs only when enable_color_image is set and uses
	 // slot index 1 for both ii and Summa_Matrix.
	 for (int i= 0; i < 2; i++) {
	 do_compute_Summa_Matrix(RGB_colour_index,x1,x2,y1,y2);
	 if (!enable_color_image) break;
	 RGB_colour_index = 1;
	 }
	 
	 // The counter is bumped before the comparison and the slot advance, so the comparison already
	 // counts the frame just stored in the current slot.
	 counter_all_ii_frames++;
	 Compaire_2_integtal_images_ifCan();

	 move_to_next_integral_image();
}


private void do_compute_Summa_Matrix(int RGB_colour_index, int x1, int x2, int y1, int y2)
{
	 int summa_box = 0;
	 int xt, yt, x, y, inc_offset, inc_offset_box, v1,v2,v3,v4;
	 int offset, offset_box;

	 final int margin_from_side_frame = 0;

	 int loc_ii[] = ii[RGB_colour_index].arr;

	// The slot index is wrapped before use, so the Summa_Matrix slot stays within range even if
	// cn_series_of_INTEGRAL_IMAGES was lowered after the last frame.
	if (cur_index_ii >= cn_series_of_INTEGRAL_IMAGES) cur_index_ii = 0;
	int loc_SUMMA_Matrix[][] = Summa_Matrix[RGB_colour_index].matrix[cur_index_ii];

	cn_pixels_in_box = block_size_pix * block_size_pix;

	x1_summa_matrix = x1 + margin_from_side_frame;
	// The right and bottom limits are pulled in by block_size_pix so that x_box and offset_box
	// stay inside the frame. With width 640 and block 3, x runs 0,2,...,634 while x < 637, giving
	// 319 columns.
	x2_summa_matrix = x2 - block_size_pix;
	y1_summa_matrix = y1 + margin_from_side_frame;
	y2_summa_matrix = y2 - block_size_pix;

	 y = y1_summa_matrix;
	 yt = 0;
	 inc_offset = step_for_Summa_Matrix * cur_frame_width;
	 inc_offset_box = block_size_pix * cur_frame_width;
	 offset = y * cur_frame_width;

	 while(y < y2_summa_matrix)
	 {
	     x = x1_summa_matrix;
	     xt = 0;
	     offset_box = offset + inc_offset_box;
	     
	     while(x < x2_summa_matrix)
	     {
	         // сумма яркостей в квадрате block_size_pix x block_size_pix по интегральному изображению
	     int x_box = x + block_size_pix;
         v1 = loc_ii[offset + x];
         v2 = loc_ii[offset_box + x];
         v3 = loc_ii[offset + x_box];
         v4 = loc_ii[offset_box + x_box];

	         // Box sum from four integral-image corners: v4 - v2 - v3 + v1. Because the corners
	         // sit at x and x+block_size_pix, the sum covers pixels x+1..x+block_size_pix and
	         // y+1..y+block_size_pix, i.e. block_size_pix*block_size_pix = 9 pixels for a block of
	         // 3.
	         summa_box = v1 - v2 - v3 + v4;
			loc_SUMMA_Matrix[yt][xt] =  summa_box;

	         x += step_for_Summa_Matrix;
	         xt++;
	     }
	     
	     y += step_for_Summa_Matrix;
	     offset += inc_offset;
	     	// Matrix width is taken from the first row only; every row uses the same x range, so
	     	// all rows have the same count.
	     	if (yt == 0) width_of_Summa_Matrix = xt;
	     yt++;
	 }
	
	 height_of_Summa_Matrix = yt;
}


private void move_to_next_integral_image()
{

	cur_index_ii++;
	// Slots form a ring of cn_series_of_INTEGRAL_IMAGES entries; the next frame overwrites the
	// oldest one.
	if (cur_index_ii >= cn_series_of_INTEGRAL_IMAGES) cur_index_ii = 0;
	 
	//попали в цикл обучения ?
	 if (flag_start_learning_dtc) {

		// Learning ends once the elapsed whole seconds reach max_pass_learning_sec. tick_current
		// is the time taken at the start of process_image, so the check runs once per frame.
		int pass_sec = (int)((tick_current - tick_start_learning_dtc) / 1000);

		if (pass_sec >= max_pass_learning_sec) {
			flag_start_learning_dtc = false;
			int MIN_VALUE = 1;

			// Converts the largest box-sum change seen during learning into percent of
			// Max_change_brit_alg per pixel. Example: a change of 90 with 9 pixels and 20 gives
			// 100*90/180 = 50. Integer division can give 0, so the floor of 1 below keeps the
			// threshold above zero.
			max_change_summa_in_box_procent = (100 * max_change_summa_in_box)  / (Max_change_brit_alg * cn_pixels_in_box);

			if (max_change_summa_in_box_procent < MIN_VALUE) max_change_summa_in_box_procent = MIN_VALUE;

				porog_dtc_recognition_procent = compute_porog_dtc_detection(max_change_summa_in_box_procent);
			    code_return = 2;

				if (ext_handler != null) ext_handler.post(ext_runnable);

			}
	 }
     
}

   private boolean check_abort_recognition(boolean enable_smoke_dtc) {
	   int cur_result_SMOKE_dtc = get_result_Move_info();
	   // Abort when a detection is present and smoke detection is off, or when any type has
	   // reported.
	   return (cur_result_dtc && !enable_smoke_dtc) || (cur_result_SMOKE_dtc != 0);
  }

 private String what_result_smoke_dtc_message()
 {
	 String res = "";
	 int cur_result_SMOKE_dtc = get_result_Move_info();

	 if (cur_result_SMOKE_dtc == 1) {
		 res = MyU.gs(mcontext, "smoke_dtc_is_done") + "\n";
	 }
	 else if (cur_result_SMOKE_dtc == 2) {
		 res = MyU.gs(mcontext, "flame_dtc_is_done") + "\n";
	 }
	 else if (cur_result_SMOKE_dtc == 3) {
		 res = MyU.gs(mcontext, "smoke_and_flame_dtc_is_done") + "\n";
	 }


	 return res;
 }


private int get_region_smoke_arr_len() {
	int res = 0;
	if (Move_info == null) return res;

	for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
		TMove_info Move_info = this.Move_info[dtc_type];
		res += Move_info.region_smoke_arr_len;
	}
	return res;
}

private int Compute_minimal_size_of_busket_for_all_dtc() {
	final int max_cm_rect = 10000;
	// The starting value is above any cell size up to max_cm_rect, so the first detector's cell
	// size always replaces it. Move_info must be non-null here, unlike in the other loops.
	int min_size_of_busket = max_cm_rect + 11;

	for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
		TMove_info current_TMove = Move_info[dtc_type];
		int size_of_busket = current_TMove.cellsize_of_BasketMatrix;
		if (size_of_busket < min_size_of_busket) min_size_of_busket = size_of_busket;
	}
	return min_size_of_busket;
}


private int get_result_Move_info() {
	int res = 0;
	if (Move_info == null) return res;

	for (int dtc_type = 0; dtc_type < Move_info.length; dtc_type++) {
		TMove_info Move_info = this.Move_info[dtc_type];
		boolean bit = (Move_info.region_smoke_arr_len > 0) &&
		(Move_info.cur_result_SMOKE_dtc == 1);

		// Detector types are packed into bits: type 0 gives 1 and type 1 gives 2.
		// what_result_smoke_dtc_message reads 1 as smoke, 2 as flame, and 3 as both.
		if (bit) res += 1 << dtc_type;

	}


	return res;
}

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

    /**
     * Contour test drawing: outlines every cluster of the last extraction (ordList). The runs
     * are in Summa_Matrix cells, so one cell becomes a step_for_Summa_Matrix square of pixels,
     * as in fill_pixels_bitmap_by_Delta_arr. The top and bottom runs of a cluster are painted
     * whole and the other runs only at their two ends, in the colour of the cluster's rank.
     */
    public void fill_pixels_bitmap_by_Contur(int[] pixels_bitmap_dtc_frame, byte[] bwdata, int w, int h, int yes_show_region){
        try {
            int step = step_for_Summa_Matrix;
            for (int i = 0; i < ordList.size(); i++) {
                TClaster claster = Claster_arr[ordList.get(i)];
                int color = Utils.get_row_color(claster.index_in_oder_list);
                for (int j = 0; j < claster.List_of_locuses.size(); j++) {
                    TAbsolute_Locus abs_locus = absolute_locusarr[claster.List_of_locuses.get(j)];
                    int y1 = abs_locus.y * step;
                    int y2 = Math.min(y1 + step, h);
                    boolean whole_run = abs_locus.y == claster.ymin || abs_locus.y == claster.ymax;
                    for (int x = abs_locus.x1; x <= abs_locus.x2; x++) {
                        if (!whole_run && x != abs_locus.x1 && x != abs_locus.x2) continue;
                        int x1 = x * step;
                        int x2 = Math.min(x1 + step, w);
                        Utils.fill_pixels_bitmap_by_COLOR(pixels_bitmap_dtc_frame, bwdata, w, h, x1, y1, x2, y2, color);
                    }
                }
            }
        } catch (Exception e) {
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


    /**
     * A connected group of row runs (loci) found by extarct_locuses. The objects are pooled in
     * Claster_arr and reused on every frame, so set_ymin, the first call on a cluster after
     * set_master_claster, starts it afresh. The bounding box xmin..xmax, ymin..ymax is inclusive
     * and in the units of the matrix the runs came from. In the delta path avr_brit is the
     * colour code of the runs: 1 red (brighter), 2 blue (darker).
     */
    public static class TClaster {
        int cn_pixels = 0;
        int avr_brit = 0;
        int xmin, xmax, ymin, ymax;
        int xc, yc;
        Rect r_claster = null;
        int id_track = -1;
        int id_track2 = -1;
        int index_in_oder_list = -1;
        int index_of_SuperRegion = -1;
        boolean has_normal_size = false;
        boolean it_master_claster = false;
        // indexes into absolute_locusarr
        ArrayList<Integer> List_of_locuses = new ArrayList<>();
        // neighbour clusters by DOWN/RIGHT/UP/LEFT_Next_Claster_Direction, -1 for none
        int[] next_ref_claster = new int[4];

        TClaster() {
            for (int i = 0; i < next_ref_claster.length; i++)
                next_ref_claster[i] = -1;
        }

        private void set_master_claster(boolean it_master_claster) {
            this.it_master_claster = it_master_claster;
        }

        /**
         * Starts the cluster at its first run: the box is the run itself, and the pixel count,
         * brightness, run list, track ids and links are cleared. it_master_claster is kept,
         * because Add_new_Claster sets it just before.
         */
        private void set_ymin(int y, int x_start, int x_end) {
            ymin = y;
            ymax = y;
            xmin = x_start;
            xmax = x_end;
            cn_pixels = 0;
            avr_brit = 0;
            List_of_locuses.clear();
            id_track = -1;
            id_track2 = -1;
            index_in_oder_list = -1;
            index_of_SuperRegion = -1;
            has_normal_size = false;
            r_claster = null;
            for (int i = 0; i < next_ref_claster.length; i++)
                next_ref_claster[i] = -1;
        }

        /**
         * Adds run index_locus (row y, x1..x2, len pixels of brightness brit): the box grows to
         * cover it and avr_brit becomes the length-weighted mean, e.g. 4 pixels of 1 and 2 of 2
         * give (4+4)/6 = 1.
         */
        private void add_to_list_locuses(int index_locus, int y, int x1, int x2, int len, int brit) {
            List_of_locuses.add(index_locus);
            if (y < ymin) ymin = y;
            if (y > ymax) ymax = y;
            if (x1 < xmin) xmin = x1;
            if (x2 > xmax) xmax = x2;
            int all_pixels = cn_pixels + len;
            if (all_pixels > 0)
                avr_brit = (avr_brit * cn_pixels + brit * len) / all_pixels;
            cn_pixels = all_pixels;
        }

        private void set_SuperRegionParent(int index_of_SuperRegion) {
            this.index_of_SuperRegion = index_of_SuperRegion;
        }

        // The height is inclusive: rows 3..5 are 3 rows high.
        private boolean check_height_of_claster(int min_height) {
            has_normal_size = (ymax - ymin + 1) >= min_height;
            return has_normal_size;
        }

        private void assign_track(int id_track) {
            this.id_track = id_track;
        }

        private void assign_track2(int id_track2) {
            this.id_track2 = id_track2;
        }

        private Rect get_rect_claster() {
            r_claster = new Rect(xmin, ymin, xmax, ymax);
            return r_claster;
        }

        private int get_xc() {
            xc = (xmin + xmax) / 2;
            return xc;
        }

        private int get_yc() {
            yc = (ymin + ymax) / 2;
            return yc;
        }
    }

    /**
     * One changed Summa_Matrix cell: its position and the block sums of the current and the
     * compared frame (the colour sums stay 0 without a colour image).
     */
    public static class TDelta_point {
        Point p = new Point();
        int cur_sum, prev_sum, cur_sum_color, prev_sum_color;

        TDelta_point() {
        }

        private void set_point(int x, int y, int cur_sum, int prev_sum, int cur_sum_color, int prev_sum_color) {
            p.set(x, y);
            this.cur_sum = cur_sum;
            this.prev_sum = prev_sum;
            this.cur_sum_color = cur_sum_color;
            this.prev_sum_color = prev_sum_color;
        }
    }

    /**
     * The changed cells of one comparison, per colour (RED_delta brighter, BLUE_delta darker),
     * their inclusive bounding box upleft..downRight in Summa_Matrix cells, the colour matrix
     * that extarct_locuses reads (0 none, 1 red, 2 blue) and the objects found in it.
     */
    public static class TDelta_in_frame {
        int width, height;
        int[][] BritMatrix = null;
        TDelta_point[][] arr = null;
        int[] arr_len = null;
        Point upleft = new Point();
        Point downRight = new Point();
        TRed_Blue_Object[] object_arr = null;
        int real_len_of_object_arr = 0;

        TDelta_in_frame(int width, int height, int max_objects) {
            this.width = width;
            this.height = height;
            BritMatrix = new int[height][width];
            // Every cell can change once per comparison; the points are created when first used.
            arr = new TDelta_point[cn_RED_BLUE][width * height];
            arr_len = new int[cn_RED_BLUE];
            object_arr = new TRed_Blue_Object[max_objects];
            for (int i = 0; i < object_arr.length; i++)
                object_arr[i] = new TRed_Blue_Object();
            init();
        }

        // Empties both point lists; the box is empty (downRight before upleft) until add_point.
        private void init() {
            for (int i = 0; i < arr_len.length; i++)
                arr_len[i] = 0;
            upleft.set(width, height);
            downRight.set(-1, -1);
        }

        private void init_object_arr() {
            real_len_of_object_arr = 0;
        }

        private void add_point(int index_color, int x, int y, int cur_sum, int prev_sum, int cur_sum_color, int prev_sum_color) {
            int n = arr_len[index_color];
            TDelta_point point = arr[index_color][n];
            if (point == null) {
                point = new TDelta_point();
                arr[index_color][n] = point;
            }
            point.set_point(x, y, cur_sum, prev_sum, cur_sum_color, prev_sum_color);
            arr_len[index_color] = n + 1;
            if (x < upleft.x) upleft.x = x;
            if (y < upleft.y) upleft.y = y;
            if (x > downRight.x) downRight.x = x;
            if (y > downRight.y) downRight.y = y;
        }

        private void clear_Brit_Matrix_in_gabarit() {
            for (int y = upleft.y; y <= downRight.y; y++)
                for (int x = upleft.x; x <= downRight.x; x++)
                    BritMatrix[y][x] = 0;
        }

        private void fill_Brit_Matrix() {
            for (int index_color = 0; index_color < arr_len.length; index_color++)
                for (int i = 0; i < arr_len[index_color]; i++) {
                    Point p = arr[index_color][i].p;
                    BritMatrix[p.y][p.x] = index_color + 1;
                }
        }

        // At most object_arr.length objects are kept; clusters beyond that are not stored.
        private void set_len_object_arr(int len) {
            real_len_of_object_arr = Math.min(len, object_arr.length);
        }

        private void add_object(int index, Rect r, int color_or_brit, int square, int xc, int yc) {
            if (index < object_arr.length)
                object_arr[index].set_object(r, color_or_brit, square, xc, yc);
        }
    }

    /**
     * The pool of object tracks. A track stays live, and its index listed in
     * List_indexes_live_tracks, from add_new_track to delete_track. New indexes are appended,
     * so the positions of the tracks that were live before a frame stay put while it adds more.
     */
    public static class TAll_Tracks {
        THistory_perexodov_Red_Blue_Object[] track_arr = null;
        boolean[] track_is_live = null;
        ArrayList<Integer> List_indexes_live_tracks = new ArrayList<>();
        ArrayList<Integer> List_of_smoke_tracks = new ArrayList<>();
        // frames a track needs to count as long, and to be analysed as smoke
        int len_history_dtc_arr;
        int len_history_smoke_arr;
        int Period_analysis_smoke_and_flame_dtc_ms;

        int cn_long_tracks = 0;
        int cn_smoke_tracks = 0;
        int max_amount_parents = 0;
        boolean yes_smoke_detected = false;
        boolean yes_flame_detected = false;

        int debug_fps10_x = 0, debug_fps10_y = 0, debug_cos100 = -1, debug_fiiling_of_square100 = -1;
        Point debug_Vector = new Point(-1, -1);
        Point debug_mean_Vector = new Point(-1, -1);
        String debug_stroka = "";

        /**
         * The history lengths are the frames seen in the given times at max_fps, e.g. 6 fps over
         * 1000 ms gives 6 and over 5000 ms gives 30; each is at least 1.
         */
        TAll_Tracks(int max_tracks, int max_fps, int long_moving_analysis_dtc_ms, int Period_analysis_smoke_and_flame_dtc_ms) {
            this.Period_analysis_smoke_and_flame_dtc_ms = Period_analysis_smoke_and_flame_dtc_ms;
            len_history_dtc_arr = Math.max(1, max_fps * long_moving_analysis_dtc_ms / 1000);
            len_history_smoke_arr = Math.max(1, max_fps * Period_analysis_smoke_and_flame_dtc_ms / 1000);

            track_arr = new THistory_perexodov_Red_Blue_Object[max_tracks];
            track_is_live = new boolean[max_tracks];
            for (int i = 0; i < track_arr.length; i++)
                track_arr[i] = new THistory_perexodov_Red_Blue_Object(this, len_history_dtc_arr, len_history_smoke_arr);
        }

        /**
         * Starts a track in a free slot with the object as its first item; returns the slot, or
         * -1 when every slot is live.
         */
        private int add_new_track(Rect r, int brit, int square, int xc, int yc) {
            for (int i = 0; i < track_arr.length; i++) {
                if (!track_is_live[i]) {
                    track_is_live[i] = true;
                    THistory_perexodov_Red_Blue_Object track = track_arr[i];
                    track.clear();
                    track.add_new_red_blue_item(r, brit, square, xc, yc);
                    List_indexes_live_tracks.add(i);
                    return i;
                }
            }
            return -1;
        }

        private void delete_track(int row_index) {
            List_indexes_live_tracks.remove(Integer.valueOf(row_index));
            List_of_smoke_tracks.remove(Integer.valueOf(row_index));
            if (row_index >= 0 && row_index < track_is_live.length)
                track_is_live[row_index] = false;
        }

        // Clears the overall smoke and flame result; the track counts stay.
        private void clear_detector_result() {
            yes_smoke_detected = false;
            yes_flame_detected = false;
            debug_fps10_x = 0;
            debug_fps10_y = 0;
            debug_cos100 = -1;
            debug_fiiling_of_square100 = -1;
            debug_Vector = new Point(-1, -1);
            debug_mean_Vector = new Point(-1, -1);
            debug_stroka = "";
        }

        private void clear_all_tracks() {
            for (int i = 0; i < track_is_live.length; i++)
                track_is_live[i] = false;
            List_indexes_live_tracks.clear();
            List_of_smoke_tracks.clear();
            cn_long_tracks = 0;
            cn_smoke_tracks = 0;
            max_amount_parents = 0;
            clear_detector_result();
        }
    }

    // A group of clusters; only its pixel count is read (odering_SuperRegions_by_size).
    public static class SuperRegion {
        int cn_pixels = 0;
        int index_of_first_claster;

        SuperRegion(int index_of_first_claster) {
            this.index_of_first_claster = index_of_first_claster;
        }
    }

    /**
     * The SuperRegions of the current extraction. Cluster 0 opens every extraction, so the list
     * restarts there and holds one frame's regions at most.
     */
    public static class All_Recognition_Framework {
        ArrayList<SuperRegion> List_of_SuperRegions = new ArrayList<>();

        All_Recognition_Framework() {
        }

        private int create_new_SuperRegion(int index_of_claster) {
            if (index_of_claster == 0) List_of_SuperRegions.clear();
            List_of_SuperRegions.add(new SuperRegion(index_of_claster));
            return List_of_SuperRegions.size() - 1;
        }
    }

    /**
     * Markers over the camera preview: plain Views added to the given RelativeLayout at layout
     * coordinates. Their colour tells the state set with set_what_detected: 0 a track (green),
     * 1 confirmed smoke or flame (red), 2 a momentary detection (yellow). Views may only be
     * changed on the UI thread, so call it there.
     */
    public static class ImageCollectionClass {
        static final int[] STATE_COLORS = {Color.GREEN, Color.RED, Color.YELLOW};
        static final int FRAME_PEN_PIX = 4;
        static final int MARKER_SIZE_PIX = 24;

        Context context = null;
        RelativeLayout rt = null;
        ArrayList<View> ImageList = new ArrayList<>();
        int what_detected = 0;

        public ImageCollectionClass(Context context, RelativeLayout rt) {
            this.context = context;
            this.rt = rt;
        }

        public void set_what_detected(int what_detected) {
            this.what_detected = what_detected;
        }

        private int get_state_color() {
            if (what_detected < 0 || what_detected >= STATE_COLORS.length) return STATE_COLORS[0];
            return STATE_COLORS[what_detected];
        }

        /**
         * A filled square marker at (x, y), its top-left corner there or centred on it when
         * yes_center is set; index_color -1 takes the state colour, otherwise
         * Utils.get_row_color(index_color).
         */
        public void create_image(int x, int y, boolean yes_center, int index_color) {
            int color = index_color == -1 ? get_state_color() : Utils.get_row_color(index_color);
            int left = yes_center ? x - MARKER_SIZE_PIX / 2 : x;
            int top = yes_center ? y - MARKER_SIZE_PIX / 2 : y;
            View marker = new View(context);
            marker.setBackgroundColor(color);
            add_view(marker, left, top, MARKER_SIZE_PIX, MARKER_SIZE_PIX);
        }

        // A frame in the state colour around the four corners, given in layout pixels.
        public void create_image_rect(Point[] edge_arr) {
            int x1 = Integer.MAX_VALUE, y1 = Integer.MAX_VALUE, x2 = Integer.MIN_VALUE, y2 = Integer.MIN_VALUE;
            for (Point p : edge_arr) {
                x1 = Math.min(x1, p.x);
                y1 = Math.min(y1, p.y);
                x2 = Math.max(x2, p.x);
                y2 = Math.max(y2, p.y);
            }
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.TRANSPARENT);
            frame.setStroke(FRAME_PEN_PIX, get_state_color());
            View view = new View(context);
            view.setBackground(frame);
            add_view(view, x1, y1, x2 - x1 + 1, y2 - y1 + 1);
        }

        private void add_view(View view, int left, int top, int width, int height) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = left;
            params.topMargin = top;
            rt.addView(view, params);
            ImageList.add(view);
        }

        public void clear_ImageList() {
            for (View view : ImageList)
                rt.removeView(view);
            ImageList.clear();
        }

        public void before_destroy() {
            clear_ImageList();
        }
    }
}
