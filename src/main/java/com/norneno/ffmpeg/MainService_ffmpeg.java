package com.norneno.ffmpeg;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.Toast;

public class MainService_ffmpeg extends Service {

    Context mcontext;
    final Handler mHandler_ffmpeg = new Handler();

    final Runnable complete_ffmpeg_runnable = new Runnable() {
        public void run() {

        }


    };

    boolean paused = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        on_start_service();

        // START_STICKY makes the system recreate the service after it is killed, which calls
        // onStartCommand again.
        return START_STICKY;
    }


    public IBinder onBind(Intent intent_this_class) {

        return null;
    }


    public void onCreate() {
        super.onCreate();
        paused = false;
    }

    private void on_start_service() {

        // The context is set only on each start command, so it stays null until the first start.
        mcontext = this;


    }

    /**
     * Called by the system to notify a Service that it is no longer used and is being removed.  The
     * service should clean up any resources it holds (threads, registered
     * receivers, etc) at this point.  Upon return, there will be no more calls
     * in to this Service object and it is effectively dead.  Do not call this method directly.
     */
    public void onDestroy() {
        super.onDestroy();

        try {
            // Only the flag is set; the service holds no threads or receivers to release.
            paused = true;

        } catch (Exception ex) {

        }

    }


    public void Show_toast(CharSequence text) {

        try {

            // The application context is used so the toast does not hold on to the service.
            Context context = this.getApplicationContext();

            int duration = Toast.LENGTH_LONG;

            Toast toast = Toast.makeText(context, text, duration);

            toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);

            toast.show();


        } catch (Exception ignored) {/*EMPTY*/}


    }


}
