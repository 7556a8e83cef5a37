package com.norneno.google.drive;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cloudrail.si.CloudRail;
import com.cloudrail.si.interfaces.CloudStorage;
import com.cloudrail.si.interfaces.Video;
import com.cloudrail.si.services.GoogleDrive;
import com.cloudrail.si.services.OneDrive;
import com.cloudrail.si.services.YouTube;
import com.cloudrail.si.types.ChannelMetaData;
import com.cloudrail.si.types.CloudMetaData;
import com.cloudrail.si.types.VideoMetaData;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.realvisor4.CloudRailMainActivity;
import com.norneno.realvisor4.MyPreferencesActivity2;
import com.norneno.realvisor4.MyU;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Cloud services reached through the CloudRail SI library: one CloudCore per slot of cloud_core,
 * 0 Google Drive, 1 OneDrive, 2 YouTube. cur_service is the slot that CloudRailMainActivity signs in.
 * The resource and path helpers hand on to MyU.
 */
public class CloudUtils {

    /**
     * Set by start_login just before the sign-in screen opens; the screen uses it to find its core
     * in cloud_core.
     */
    public static int cur_service = 0;
    /**
     * Indexed by ind_service, so only 0, 1 and 2 are valid. A slot stays null until get_cloud_core
     * runs for it.
     */
    public static CloudCore[] cloud_core = new CloudCore[3];

    public static final String CLOUDRAIL_APP_KEY = "YOUR_CLOUDRAIL_APP_KEY";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    // The provider sends the sign-in back to this address; CloudRailMainActivity hands it to CloudRail.
    public static final String REDIRECT_URI = "com.norneno.realvisor4:/oauth2redirect";

    public static int gl(Context context, String nameid) {
        return MyU.gl(context, nameid);
    }

    public static View gv(Activity activity, String nameid) {
        return MyU.gv(activity, nameid);
    }

    public static int gd(Context context, String nameid) {
        return MyU.gd(context, nameid);
    }

    public static String extract_only_filename(String path) {
        return MyU.extract_only_filename(path);
    }

    public static String extract_adr_only(String src, char separ, boolean get_before) {
        return MyU.extract_adr_only(src, separ, get_before);
    }

    public static boolean mk_dir(String sub_dir) {
        return MyU.mk_dir(sub_dir);
    }

    /**
     * The core of a slot, made on first use; a session saved by an earlier sign-in is taken back.
     */
    public static CloudCore get_cloud_core(Context context, int ind_service) {
        // Later calls return the existing core whatever context they pass; only the first context
        // is kept, as its application context.
        if (cloud_core[ind_service] == null)
            cloud_core[ind_service] = new CloudCore(context, ind_service);
        return cloud_core[ind_service];
    }

    /**
     * Makes the cores of the services switched on in the settings, so their saved sessions count
     * as logged in after a start.
     */
    public static void init_cloud_cores(Context context) {
        // A service switched off in the settings gets no core, and On_use_cloude_google then
        // treats it as not signed in.
        if (Vars.use_cloude_google_disk) get_cloud_core(context, 0);
        if (Vars.use_cloude_onedrive_disk) get_cloud_core(context, 1);
        if (Vars.use_youtube) get_cloud_core(context, 2);
    }

    /**
     * Opens the sign-in screen for a slot; CloudRailMainActivity reads cur_service.
     */
    public static void start_login(Context context, int ind_service) {
        try {
            get_cloud_core(context, ind_service);
            // Set after the core exists and before the page opens, so the page finds a core in
            // cloud_core[cur_service].
            cur_service = ind_service;
            MyU.Call_page(context, CloudRailMainActivity.class, null, null, null);
        } catch (Exception e) {}
    }

    /**
     * One cloud service. Every call to the service runs on its own thread; the result is shown as
     * a toast on the main thread, and a failure (no network, no valid key) only ends in that toast.
     */
    public static class CloudCore {
        public String user_name = null;
        final int ind_service;
        final Context context;
        CloudStorage storage = null;
        Video video = null;
        boolean logged = false;
        // true while a sign-in waits for the provider's redirect
        boolean LOGIN_PENDING = false;
        boolean login_running = false;
        final Handler mHandler = new Handler(Looper.getMainLooper());

        public CloudCore(Context context, int ind_service) {
            // The application context is kept because the core lives in the static array far
            // longer than the activity that made it.
            Context app = context.getApplicationContext();
            this.context = (app != null) ? app : context;
            this.ind_service = ind_service;
            try {
                // The key is set on every new core, before any service object below is made.
                CloudRail.setAppKey(CLOUDRAIL_APP_KEY);
                // 0 Google Drive, 1 OneDrive, any other value YouTube. Exactly one of storage and
                // video is set, and the calls below choose by whichever is non-null.
                if (ind_service == 0) {
                    GoogleDrive drive = new GoogleDrive(this.context, CLIENT_ID, CLIENT_SECRET, REDIRECT_URI, "state");
                    drive.useAdvancedAuthentication();
                    storage = drive;
                } else if (ind_service == 1) {
                    OneDrive drive = new OneDrive(this.context, CLIENT_ID, CLIENT_SECRET, REDIRECT_URI, "state");
                    drive.useAdvancedAuthentication();
                    storage = drive;
                } else {
                    YouTube tube = new YouTube(this.context, CLIENT_ID, CLIENT_SECRET, REDIRECT_URI, "state");
                    tube.useAdvancedAuthentication();
                    video = tube;
                }
                // A session saved by an earlier sign-in is loaded here, and logged becomes true
                // from the saved text alone; the provider is not asked.
                String saved = read_pref(state_key(), null);
                if (saved != null) {
                    if (storage != null) storage.loadAsString(saved);
                    else video.loadAsString(saved);
                    user_name = read_pref(user_key(), null);
                    logged = true;
                }
            } catch (Exception e) {
                // Any failure, a bad saved session included, leaves the core made but not logged
                // in; get_cloud_core still stores it.
                logged = false;
            }
        }

        public boolean is_logged() {
            return logged;
        }

        public void set_LOGIN_PENDING(boolean yes_pending) {
            LOGIN_PENDING = yes_pending;
        }

        /**
         * Called when the sign-in screen opens: starts the sign-in.
         */
        public void start_cloud_class() {
            start_login_proc(true);
        }

        /**
         * Signs in on a worker thread. With a saved session CloudRail answers at once; else it opens
         * the provider's page and waits for the redirect (yes_wait_redirect marks that wait). A
         * second call while one sign-in runs does nothing: the running one reports.
         */
        public void start_login_proc(final boolean yes_wait_redirect) {
            // A sign-in already under way wins: this call returns without a report, and the
            // running one reports when it ends.
            if (login_running) return;
            login_running = true;
            // Cleared again at the end of the worker, on success and on failure alike.
            LOGIN_PENDING = yes_wait_redirect;
            new Thread(new Runnable() {
                public void run() {
                    String err = null;
                    try {
                        if (storage != null) {
                            storage.login();
                            user_name = storage.getUserLogin();
                            // The session is saved straight after login, so the next start reloads
                            // it in the constructor without opening the provider's page.
                            save_pref(state_key(), storage.saveAsString());
                        } else if (video != null) {
                            video.login();
                            save_pref(state_key(), video.saveAsString());
                        } else {
                            err = "no service";
                        }
                    } catch (Exception e) {
                        err = (e.getMessage() != null) ? e.getMessage() : e.toString();
                    }
                    // logged is true only when login and the saving of the session gave no
                    // exception.
                    logged = (err == null);
                    // The public link (folder share link, or the channel) is best effort.
                    if (logged) try {
                        if (storage != null) {
                            String dir = film_dir();
                            if (!storage.exists(dir)) storage.createFolder(dir);
                            set_public_link(storage.createShareLink(dir));
                        } else {
                            ChannelMetaData channel = video.getOwnChannel();
                            // For YouTube the channel name takes the place of user_name; the
                            // storage services get it from getUserLogin above.
                            user_name = channel.getName();
                            set_public_link(channel.getUrl());
                        }
                    } catch (Exception e) {}
                    // Saved after the link step, so YouTube stores the channel name rather than an
                    // empty one.
                    if (logged) save_pref(user_key(), user_name);
                    LOGIN_PENDING = false;
                    // Both flags are cleared before the report is posted, so a new sign-in can
                    // start as soon as the toast shows.
                    login_running = false;
                    // close_login is true here, so the sign-in screen closes on success and on
                    // failure.
                    report(logged ? "when_service_logged" : "when_service_unlogged", logged ? user_name : err, true);
                }
            }).start();
        }

        public void do_logout() {
            new Thread(new Runnable() {
                public void run() {
                    String err = null;
                    try {
                        // The local state below is cleared even when logout throws: the saved
                        // session is dropped, so the next start is not signed in.
                        if (storage != null) storage.logout();
                        else if (video != null) video.logout();
                    } catch (Exception e) {
                        err = e.getMessage();
                    }
                    logged = false;
                    user_name = null;
                    save_pref(state_key(), null);
                    save_pref(user_key(), null);
                    set_public_link("");
                    report("when_service_unlogged", err, false);
                }
            }).start();
        }

        /**
         * Deletes every file in the app's cloud folder.
         */
        public void clear_disk() {
            // A YouTube core has no storage, so there is nothing to clear.
            if (storage == null) return;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Only the direct children of the folder are listed and deleted; the
                        // folder itself stays.
                        for (CloudMetaData item : storage.getChildren(film_dir()))
                            storage.delete(item.getPath());
                    } catch (Exception e) {
                        report(null, e.getMessage(), false);
                    }
                }
            }).start();
        }

        /**
         * Uploads a file from the app's assets (the YouTube test).
         */
        public void upload_video_asser_file(final String asset_path, final String title, final String desc) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The length comes from the asset's descriptor, which is closed again at
                        // once; the upload reads a fresh stream of the same asset. openFd works
                        // only for assets stored uncompressed.
                        AssetFileDescriptor fd = context.getAssets().openFd(asset_path);
                        long size = fd.getLength();
                        fd.close();
                        do_upload(context.getAssets().open(asset_path), size, MyU.extract_only_filename(asset_path), title, desc);
                    } catch (Exception e) {
                        report(null, e.getMessage(), false);
                    }
                }
            }).start();
        }

        /**
         * Uploads a recorded film or photo (a full local path) to the service; done (or null) runs after.
         */
        public void upload_file(final String local_path, final Runnable done) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        File file = new File(local_path);
                        // The file's name serves as the cloud name and as the YouTube title; the
                        // description is empty.
                        do_upload(new FileInputStream(file), file.length(), file.getName(), file.getName(), "");
                    } catch (Exception e) {
                        report(null, e.getMessage(), false);
                    }
                    // done runs on this worker thread whether the upload worked or not; AlarmClass
                    // uses it to give back its hold on the file.
                    if (done != null) done.run();
                }
            }).start();
        }

        /**
         * in is closed in every case by the finally below, whichever branch ran.
         */
        private void do_upload(InputStream in, long size, String name, String title, String desc) throws Exception {
            try {
                if (storage != null) {
                    String dir = film_dir();
                    // The folder is made when it is missing, so a folder deleted on the service
                    // comes back with the next upload.
                    if (!storage.exists(dir)) storage.createFolder(dir);
                    free_space(dir, size);
                    // The last argument asks the service to overwrite a file of the same name.
                    storage.upload(dir + "/" + name, in, size, true);
                } else if (video != null) {
                    String mime = URLConnection.guessContentTypeFromName(name);
                    // The video goes to the signed-in user's own channel; with no MIME type
                    // guessed from the name, video/mpeg is sent.
                    VideoMetaData meta = video.uploadVideo(title, desc, in, size, video.getOwnChannel().getId(), mime == null ? "video/mpeg" : mime);
                    report("when_finished_uploading_film", meta.getTitle(), false);
                    // Returns so the storage report after the finally is not given as well; the
                    // finally still closes the stream.
                    return;
                }
            } finally {
                in.close();
            }
            // Storage uploads report the file's own name.
            report("when_finished_uploading_film", name, false);
        }

        /**
         * Deletes the oldest files of the folder until the new one fits the folder's limit from the
         * settings (limit_space_for_cloude_google/onedrive_folder_mb).
         */
        private void free_space(String dir, long new_size) {
            // Only storage cores come here, so slot 1 means OneDrive and anything else is taken as
            // Google Drive.
            int limit_mb = (ind_service == 0) ? Vars.limit_space_for_cloude_google_folder_mb : Vars.limit_space_for_cloude_onedrive_folder_mb;
            // A limit of 0 or below means no limit: nothing is deleted.
            if (limit_mb <= 0) return;
            List<CloudMetaData> items = new ArrayList<CloudMetaData>(storage.getChildren(dir));
            // Oldest first by modification time; a file without a time counts as time 0 and so is
            // deleted first.
            Collections.sort(items, new Comparator<CloudMetaData>() {
                public int compare(CloudMetaData a, CloudMetaData b) {
                    long ta = a.getModifiedAt() == null ? 0 : a.getModifiedAt();
                    long tb = b.getModifiedAt() == null ? 0 : b.getModifiedAt();
                    return Long.compare(ta, tb);
                }
            });
            // The new file counts too: with a 100 MB limit, 95 MB in the folder and a 10 MB file,
            // used starts at 105 MB, and old files go until it is 100 MB or less.
            long used = new_size;
            for (CloudMetaData item : items) used += item.getSize();
            // 1024L makes the product long; in int arithmetic any limit above 2047 MB would
            // overflow.
            long limit = limit_mb * 1024L * 1024L;
            // When even an empty folder can't hold the new file, every file is deleted and the
            // upload still goes ahead.
            for (int i = 0; i < items.size() && used > limit; i++) {
                storage.delete(items.get(i).getPath());
                used -= items.get(i).getSize();
            }
        }

        String film_dir() {
            // The leading slash puts the folder at the root of the drive; its name comes from the
            // settings (my_CLOUDE_folder, default realvisor).
            return "/" + Vars.my_CLOUDE_folder;
        }

        private void set_public_link(String link) {
            // null becomes empty, so neither Vars nor the settings ever get null for a link.
            if (link == null) link = "";
            if (ind_service == 0) {
                Vars.public_url_to_cloude_google_drive = link;
                MyU.Save_preferences(Consts.public_url_to_cloude_google_drive_KEY, link);
            } else if (ind_service == 1) {
                Vars.public_url_to_cloude_onedrive_drive = link;
                MyU.Save_preferences(Consts.public_url_to_cloude_onedrive_drive_KEY, link);
            } else {
                Vars.public_link_to_youtube = link;
                MyU.Save_preferences(Consts.public_link_to_youtube_KEY, link);
            }
        }

        private String state_key() {
            // One key per slot: cloud_core_state0, cloud_core_state1, cloud_core_state2.
            return "cloud_core_state" + ind_service;
        }

        private String user_key() {
            // Same pattern for the user name, so each service keeps its own pair of keys.
            return "cloud_core_user" + ind_service;
        }

        private String read_pref(String key, String def) {
            // A core can be made before the settings are read; the preferences are opened here on
            // demand.
            if (Vars.myprefs == null) Vars.myprefs = MyU.get_my_pref(context, null);
            return (Vars.myprefs == null) ? def : Vars.myprefs.getString(key, def);
        }

        private void save_pref(String key, String value) {
            if (Vars.myprefs == null) Vars.myprefs = MyU.get_my_pref(context, null);
            MyU.Save_preferences(key, value);
        }

        /**
         * On the main thread: a toast of the message resource and the detail, the settings screen
         * redrawn, and the sign-in screen closed when close_login is set.
         */
        private void report(final String name_mess, final String detail, final boolean close_login) {
            // The workers run off the main thread, while toasts and screens need it, so every
            // report is posted.
            mHandler.post(new Runnable() {
                public void run() {
                    // name_mess null (the error reports): only the detail text is shown.
                    String mess = (name_mess == null) ? "" : MyU.gs(context, name_mess);
                    if (!MyU.Str_is_empty(detail)) mess = mess + " " + detail;
                    MyU.Show_toast(context, mess.trim(), -1);
                    try {
                        // Each screen is reached through its static it field and may already be
                        // gone; a failure there is ignored so the toast still counts.
                        if (MyPreferencesActivity2.it != null)
                            MyPreferencesActivity2.it.show_controls_for_cloud_service(ind_service);
                    } catch (Exception e) {}
                    try {
                        if (close_login && CloudRailMainActivity.it != null)
                            CloudRailMainActivity.it.finish();
                    } catch (Exception e) {}
                }
            });
        }
    }
}
