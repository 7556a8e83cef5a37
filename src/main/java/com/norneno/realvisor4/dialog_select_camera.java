/*
 * Shows a dialog listing camera archive folders, records which row the user picks, and turns a
 * picked row back into a folder path. fill_camlist builds every list of rows. It walks a fixed
 * number of camera slots, names a subfolder for each slot, and drops slots whose folder is absent
 * under Vars.sdPath, so row positions count only the slots that remain. show keeps the context,
 * callback and dialog in static fields that the nested adapter reads, so the adapter depends on
 * show having run first. A click stores the row in Vars.selected_camera_index and posts the
 * callback. get_full_camera_folder and amount_avail_archive_canals rebuild the same list to
 * resolve a row or count the rows.
 */
package com.norneno.realvisor4;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norneno.c.Vars;

public class dialog_select_camera {
    static ListView myListView = null;
    static String[] camList = null;
    /**
     * Created when the class loads, with no Looper given. Posted callbacks therefore run on the
     * looper of the thread that first uses this class, and that thread must have a looper.
     */
    final static Handler mHandler = new Handler();

    static AppAdapter aa = null;
    static Dialog dialog = null;
    static Runnable runnable = null;

    public static Context context = null;


    /**
     * Any exception while the dialog is built is swallowed, which leaves the dialog unshown and
     * the callback unposted.
     */
    public static void show( Context in_context,
                             Runnable in_runnable,
                             int forced_canals // >0 - показывать именно это количество webcam в списке, независимо от Vars.cn_all_cameras
    ) {

        context = in_context;
        runnable = in_runnable;

        try {

             dialog = new Dialog(context);
             dialog.setContentView(MyU.gl(context, "select_camera_dialog") );



             dialog.setCanceledOnTouchOutside(false);

             String title_header =  MyU.gs(context, "select_camera");

             ((TextView) MyU.gv(dialog, context,"id_title_sel_camera")).setTextColor(Color.BLACK);

             dialog.setTitle(title_header);





                 myListView = (ListView) MyU.gv(dialog, context, "myListView");
                 if (myListView != null) {
                     myListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                    /* set up events */
                     AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
                         @Override
                         public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                             // position counts rows, not slots. If slot 1's folder is missing, the
                             // second row stores 1 but stands for slot 2.
                             Vars.selected_camera_index = position;
                             if (runnable != null) {
                                 mHandler.post(runnable);
                             }

                             dialog.cancel();
                         }
                     };
                     myListView.setOnItemClickListener(itemListener);

                      /* set up and attach adapter */
                     camList = fill_camlist(context, false, forced_canals);
                     aa = new AppAdapter(camList);
                     myListView.setAdapter(aa);
                 }


             dialog.show();

        } catch (Exception e) {

        }

    }


    /**
     * Returns the remaining folder names in slot order, or null if an exception is thrown before
     * the result array is built. With forced_canals 3 it returns exactly three names from
     * get_usbcam_subdir(0..2), with no built-in slot and no existence check. Otherwise six slots
     * are walked.
     */
    static String[] fill_camlist(Context in_context,
                                 boolean yes_real_folder,
                                 int forced_canals // >0 - показывать именно это количество webcam в списке, независимо от Vars.cn_all_cameras
    ) {
        String[] resList = null;

        try {
            boolean use_forced_canals = forced_canals > 0;
            int len_camlist = 6;

            if (use_forced_canals)
                len_camlist = forced_canals;

            String[] wrkList = new String[len_camlist];

            int row_ExternCam_index = 0;

            int row_index = 0;

            for (int i = 0; i < len_camlist; i++) {
                boolean can_native_cam = false;
                // Only slot 0 of an unforced list can be the built-in camera. cn_all_cameras 1
                // makes it built-in even when use_native_cams() is false.
                if (!use_forced_canals && i == 0) {
                    can_native_cam = MyU.use_native_cams() || Vars.cn_all_cameras <= 1; // первая - встроенная для одного канала
                }


                String camera_dir = "";

                boolean need_check_camera_subdir = false;
                if (can_native_cam) {
                    camera_dir = MyU.gs(in_context, "native_camera_archive");
                    MyU.use_native_cams();
                    if (yes_real_folder) {
                        camera_dir = ""; // папка для встроенной камеры всегда одна !!!
                    }
                } else {
                    // The slot index selects the subdir, so a missing folder does not stop later
                    // subdirs from being probed.
                    camera_dir = MyU.get_usbcam_subdir(i);
                    need_check_camera_subdir = true;
                    // Forced slots skip the folder check, so each one becomes a row.
                    if (use_forced_canals) {
                        need_check_camera_subdir = false;
                    }
                }

                // Starts true, so built-in and forced slots are kept. Only a checked slot can be
                // dropped.
                boolean subdir_exists = true;
                if (need_check_camera_subdir) {
                    String dest_folder_avi = Vars.sdPath;
                    if (!MyU.Str_is_empty(camera_dir))
                        dest_folder_avi = Vars.sdPath + camera_dir + "/";
                    boolean can_create_subdir = false;
                    subdir_exists = MyU.check_create_subdir(dest_folder_avi, can_create_subdir);

                    row_ExternCam_index++;
                }

                if (subdir_exists) {
                    wrkList[row_index] = camera_dir;
                    row_index++;
                }
            }

            // Only the filled prefix is copied, so the array length is the row count. Folders for
            // slots 0, 2 and 5 give three entries.
            int res_len = row_index;
            resList = new String[res_len];
            for (int i = 0; i < res_len; i++) {
                resList[i] = wrkList[i];
            }
        } catch (Exception e) {
            return resList;
        }

        return resList;
    }

    static int amount_avail_archive_canals(Context in_context) {
        int res = 0;
        String[] camList = fill_camlist(in_context, false, -1);
        if (camList != null)
            res = camList.length;
        return res;
    }

    /**
     * Maps a dialog row back to a folder path. The rootdir "/sd/" with a row naming "cam2" gives
     * "/sd/cam2/", because no separator is added between rootdir and the name. A negative row is
     * treated as row 0. A row past the end, a null list or the built-in camera's empty name
     * returns rootdir unchanged.
     */
    static String get_full_camera_folder(Context in_context, String rootdir, int row_index) {
        String res = rootdir;
        String cam_subdir = "";
        if (row_index < 0)
            row_index = 0;

        boolean yes_real_folder = true;
        try {


            // Replaces the static camList that show filled. The adapter was given the earlier
            // array, so an open list does not change.
            camList = fill_camlist(in_context, yes_real_folder, -1);

            if (camList != null) {
                if (row_index < camList.length) {
                    cam_subdir = camList[row_index];
                }
            }

            if (!MyU.Str_is_empty(cam_subdir) ) {
                res = rootdir + cam_subdir + "/";
            }

        } catch (Exception e) {

        }

        return res;
    }

    static class AppAdapter extends ArrayAdapter<String> {
        int color;



        int fsize_DEFAULT = 20;
        int fsize_DEFAULT_selected = 24;
        int fsize_number = 16;
        int fsize_number_selected = 18;
        int fsize = 18;

        AppAdapter(String[] countries) {

            super(context, MyU.gl(context, "row_camera2"), countries);


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is passed in. bindView resets the text, sizes and
            // colours on every call, so a reused row keeps no styling from its previous position.
            if (convertView == null) {
                convertView = newView(parent);
            }

            bindView(position, convertView);

            return (convertView);
        }

        private View newView(ViewGroup parent) {
            return (dialog.getLayoutInflater()
                    .inflate(MyU.gl(context, "row_camera2"), parent, false));
        }


        private void bindView(int position, View row) {
            boolean row_selected = position == Vars.selected_camera_index;


            TextView label_num = (TextView) MyU.gv(row, context, "label_number");
            TextView label = (TextView) MyU.gv(row, context, "label_name2");
            RelativeLayout Layout_row = (RelativeLayout) MyU.gv(row, context, "Layout_row");


            label.setText(getItem(position));
            label_num.setTextColor(Color.BLACK);

            // fsize is scratch for both labels. The number gets 18 or 16 sp and the name 24 or 20
            // sp, depending on whether the row is selected.
            fsize = row_selected ? fsize_number_selected : fsize_number;
            label_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);
            // position + 1 is added as an int before the string is joined, so row 0 shows "1.".
            label_num.setText(position + 1 + ".");

            fsize = row_selected ? fsize_DEFAULT_selected : fsize_DEFAULT;

            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);
            int color = Color.BLACK;
            label.setTextColor(color);

            int col = 0xFFCCCCFF;
            if (position == Vars.selected_camera_index)
                col = 0xFFFFCCCC;
            Layout_row.setBackgroundColor(col);
        }

    }

}
