/*
 * Shows a running SIP video call for a session id passed in the launching intent, with the remote
 * video preview and overlay panels of call controls stacked on it. onCreate reads the intent,
 * looks the session up with Register_ReceiverService.get_session_from_id and calls create_view,
 * which builds the video view and adds overlays whose buttons send camera, mute, zoom and battery
 * requests through alarmObj to the address from get_sip_addr. Camera index and audio flag live in
 * Vars and are saved to preferences on every toggle. On destroy the call is hung up unless
 * finish_from_call cleared the flag first. While the call view is built, a receiver for
 * "Receiver_Activity_sip_client_ACTION" is registered, and message code 2 closes the screen
 * without a hang-up.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.example.test_imsdroid.Register_ReceiverService;
import com.norneno.c.Vars;

public class Activity_sip_client extends Activity
{
    /**
     * Static handle to the live instance: set in onCreate and cleared in onDestroy, so it is null
     * whenever no instance exists.
     */
    public static Activity_sip_client it = null;    

    private LayoutInflater mInflater = null;

    private RelativeLayout mMainLayout = null;

    private View mViewInCallVideo = null;
    private FrameLayout mViewLocalVideoPreview = null;
    private FrameLayout mViewRemoteVideoPreview = null;

    
    
    /**
     * Session whose video is shown, stored by create_view; when it is null, create_view closes the
     * screen instead of building views.
     */
    public Register_ReceiverService.NgnAVSession avSession_last = null;
    /**
     * Starts true and is cleared only by finish_from_call, so every other exit (back key, close
     * button, finish dialog) hangs up the call in before_finish.
     */
    boolean need_terminate_call_before_finish = true;
    
    /**
     * -1 means no usable session id was passed; onCreate then finishes.
     */
    long session_ID = -1;
    
    /**
     * Set from the intent's "who_sender" extra; the call view is only built when one of these is
     * true, and the incoming-call flag also changes which address get_sip_addr returns.
     */
    boolean sender_client_invoke_form = false;
    boolean sender_incoming_call_to_show = false;
    
    /**
     * Source of every remote command (mute, zoom, camera, hang-up) and of the remote camera and
     * battery values; calls on it sit in try blocks, so a null object only skips the action.
     */
    AlarmClass alarmObj = null;

    /**
     * Only one receiver is held at a time; do_registerReceiver replaces or clears it.
     */
    private BroadcastReceiver receiver = null;
    
    Button sip_camera = null;
    Button sip_audio = null;
    
    Button sip_camera_face = null;
    Button zarad_battery = null;
    
    Button status_recording = null;
    
    
    Button Next_zoom = null;
    Button Prev_zoom = null;
    Button Toggle_cam = null;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        it = this;
        
        // Loads the layout named "screen_av"; the overlays added later are stacked on top of it.
        setContentView(MyU.gl(this, "screen_av"));
        
        Start.add_overView_notification_bottom(this, false);
        
        try
        {
            // Makes the hardware volume keys change the voice-call stream while this screen is in
            // front; a failure is ignored.
            this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        } catch (Exception e) {
        }

        // Reset at the start of each creation so a value never carries over to the next one.
        sender_client_invoke_form = false;
        sender_incoming_call_to_show = false;
        session_ID = -1;
        
        Intent intent = getIntent();
        
        if (intent != null)
        {
            // the session id is passed under the "name_help_file" extra
            String session = intent.getStringExtra("name_help_file");
            
            String who_sender = intent.getStringExtra("who_sender");
            
            if (who_sender != null)
            {
                // The match ignores case; any other sender value leaves both flags false, so a
                // session id may still be parsed, yet no call view is built and the screen stays
                // open.
                if (who_sender.equalsIgnoreCase("send_client_invoke_form"))
                {
                    sender_client_invoke_form = true;
                }
                else if (who_sender.equalsIgnoreCase("send_incoming_call_to_show"))
                {
                    sender_incoming_call_to_show = true;
                }
                
                if (session != null)
                {
                    // The session string is only read when a sender value is present, so an id
                    // without a sender leaves session_ID at -1; for example "42" gives 42.
                    session_ID = Long.valueOf(session);
                }
            }
        }
        
        // Reached with -1 when there is no intent, no sender or no session string.
        if (session_ID == -1)
        {
            String MESS = MyU.gs(this, "retry_make_videocall");
            Show_toast(MESS, Gravity.TOP | Gravity.LEFT, 1);
            
            // finish does not return early; the camera setup below still runs on this path.
            finish();
        }
        else
        {
            if (sender_client_invoke_form || sender_incoming_call_to_show)
            {
                get_alarmObj();
                
                // A session id not known to the service yields null here, and create_view then
                // closes the screen with a toast.
                Register_ReceiverService.NgnAVSession session = Register_ReceiverService.get_session_from_id(session_ID);
                create_view(session);
                
                // Registered only after the view exists, so an end-of-call broadcast (code 2) can
                // close this screen.
                do_registerReceiver(true);
            }
        }
        
        // Global index of the camera in use for the video call, flipped between 0 and 1 by the
        // toggle buttons.
        int cam_index = Vars.cur_camera_index_for_videocall;
        
        // Fetched again because the branch above runs only for a known sender.
        get_alarmObj();
        
        if (alarmObj != null)
        {
            // Toggle_cam is created by add_zoom_CAMERA, so it is still null here when the call
            // view was not built.
            MainPageActivity.set_controls_Toggle_cam(this, Toggle_cam, alarmObj, cam_index, false);
        }
    }

    /**
     * Prefers the object held by the live Start instance and falls back to the one in Vars; either
     * one may be null.
     */
    private void get_alarmObj()
    {
        if (Start.it != null)
        {   
            alarmObj = Start.it.alarmObj;
        }
        else
        {
            alarmObj = Vars.alarmObj;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Goes through finish so onDestroy runs before_finish, which hangs up the call because the
        // flag is still true.
        finish();
    }

    /**
     * Re-arms the hang-up flag, then either closes the screen for a missing session or builds the
     * video view in mMainLayout.
     */
    public void create_view(Register_ReceiverService.NgnAVSession avSession)
    {
        avSession_last = avSession;
        
        need_terminate_call_before_finish = true;
        
        if (avSession_last == null)
        {
            String MESS = MyU.gs(this, "retry_make_videocall") + "...";
            Show_toast(MESS, Gravity.TOP | Gravity.LEFT, 1);
            
            this.finish();
        }
        else
        {
            this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            
            mInflater = LayoutInflater.from(this);

            // Container the in-call video view is placed into, found by its name in the content
            // layout.
            mMainLayout = (RelativeLayout) MyU.gv(this, "screen_av_relativeLayout");

            loadInCallVideoView();
        }
    }

    /**
     * The base video view goes in first; each overlay is then added with addContentView in the
     * order sip client, zoom, camera, so later ones sit above earlier ones.
     */
    private void loadInCallVideoView()
    {
        try
        {
            // Inflated once and reused; a later call only re-adds the same view.
            if (mViewInCallVideo == null)
            {
                mViewInCallVideo = mInflater.inflate(MyU.gl(this, "view_call_incall_video"), null);

                mViewLocalVideoPreview = (FrameLayout) MyU.gv(mViewInCallVideo, this, "view_call_incall_video_FrameLayout_local_video");
                mViewRemoteVideoPreview = (FrameLayout) MyU.gv(mViewInCallVideo, this, "view_call_incall_video_FrameLayout_remote_video");
            }

            // Clearing first drops the existing copy so the same view is never added to its parent
            // twice.
            mMainLayout.removeAllViews();
            mMainLayout.addView(mViewInCallVideo);
        } catch (Exception e) {
        }

        // Runs even if the block above failed; its own try absorbs a null layout or session.
        loadVideoPreview();
        
        add_overView_REALVIZOR();
        
        add_zoom_CAMERA();
        
        add_overView_CAMERA();
    }

    private void loadVideoPreview()
    {
        try
        {
            // Drops any earlier remote view so only the current session's preview remains.
            mViewRemoteVideoPreview.removeAllViews();
            {
                final View remotePreview = avSession_last.startVideoConsumerPreview();
                if (remotePreview != null)
                {
                    // A view can have only one parent and addView throws if it already has one, so
                    // the preview is detached from its old container first.
                    final ViewParent viewParent = remotePreview.getParent();
                    if (viewParent != null && viewParent instanceof ViewGroup)
                    {
                        ((ViewGroup) viewParent).removeView(remotePreview);
                    }
                    mViewRemoteVideoPreview.addView(remotePreview);
                    }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the top overlay with the recording status button; it starts hidden and its clicks are
     * forwarded to Start.it only when that instance exists.
     */
    private void add_overView_CAMERA()
    {
        try
        {
            View overView = mInflater.inflate(MyU.gl(this, "overlay_camera"), null);
            
            if (overView != null)
            {
                // addContentView adds on top of the existing content instead of replacing it.
                addContentView(overView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            }
            
            status_recording = (Button)MyU.gv(this, "status_recording");
            
            if (status_recording != null)
            {
                status_recording.setVisibility(View.INVISIBLE);
                status_recording.setTextColor(Color.WHITE);
                status_recording.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            if (Start.it != null)
                                            {
                                                Start.it.on_status_recording();
                                            }
                                        }
                                    }
                                    );
            }
            
        } catch (Exception e)
        {
        }
    }
    
    /**
     * Adds the overlay with close, camera, audio and battery buttons, then runs setcontrols; the
     * inflate sits outside the try, so only the wiring errors are swallowed.
     */
    public void add_overView_REALVIZOR()
    {
        View overView = mInflater.inflate(MyU.gl(this, "overlay_sip_client"), null);
        try
        {
            
            if (overView != null)
            {
                addContentView(overView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            }

            Button b = null;
                    
                    b = (Button) MyU.gv(this, "id_close");
                    
                    if (b != null)
                    {
                        b.setTextColor(Color.WHITE);
                        b.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // A plain finish keeps the hang-up flag set, so closing
                                        // here also ends the call.
                                        Activity_sip_client.this.finish();
                                    }
                                }
                                );
                    }
                    
                    sip_camera = (Button)MyU.gv(this, "sip_camera");
                    if (sip_camera != null)
                    {
                        sip_camera.setTextColor(Color.BLACK);
                        // Hidden here and never shown in this class; the Toggle_cam button in the
                        // zoom overlay performs the same camera switch.
                        sip_camera.setVisibility(View.INVISIBLE);
                        sip_camera.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        on_sip_cam();
                                    }
                                }
                                );
                    }
                    
                    sip_audio = (Button)MyU.gv(this, "sip_audio");
                    if (sip_audio != null)
                    {
                        sip_audio.setTextColor(Color.BLACK);
                        sip_audio.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // Flips between 0 and 1 (1 becomes 0, 0 becomes 1) and is
                                        // saved, so the choice survives restarts.
                                        Vars.audio_for_videocall = 1 - Vars.audio_for_videocall;
                                        
                                        MyU.Save_int_preferences("audio_for_videocall", Vars.audio_for_videocall);
                                        
                                        int yes_diagnostics = 1;
                                        // A diagnostics value of 1 makes mute_sip also show which
                                        // state is now active.
                                        Activity_sip_client.this.mute_sip(yes_diagnostics);
                                    }
                                }
                                );
                    }
                    
                    zarad_battery = (Button)MyU.gv(this, "zarad_battery");
                    if (zarad_battery != null)
                    {
                        zarad_battery.setTextColor(Color.BLACK);
                        // Stays hidden until setcontrols finds a nonzero remote battery level.
                        zarad_battery.setVisibility(View.INVISIBLE);
                        zarad_battery.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Activity_sip_client.this.On_zarad_battery();
                            }
                        }
                        );
                    }
                    
        } catch (Exception e)
        {
        }
        
        // On the first build Toggle_cam does not exist yet, so its setup is skipped here;
        // add_zoom_CAMERA calls setcontrols again once the button is created.
        setcontrols();
    }

    private void on_sip_cam()
    {
        // Flips the camera index between 0 and 1, saves it, then asks the remote side to switch.
        Vars.cur_camera_index_for_videocall = 1 - Vars.cur_camera_index_for_videocall;
        
        int cam_index = Vars.cur_camera_index_for_videocall;
        MyU.Save_int_preferences("cur_camera_index_for_videocall", cam_index);        
        
        invoke_cam(cam_index);
    }
    
    /**
     * Sets button visibility from the remote values in alarmObj; if alarmObj is null the try skips
     * that part, but mute_sip and set_enabled_buttons still run, so each call reapplies the audio
     * state and shows its toast.
     */
    public void setcontrols()
    {
        boolean yes_vis_camera = false;
        boolean yes_vis_zarad = false;
        
        try
        {
            // The camera toggle is shown only when the remote side reports more than one camera: 2
            // gives VISIBLE, 1 or 0 gives INVISIBLE.
            if (alarmObj.getNumberOfCameras_remote_server > 1)
            {
                yes_vis_camera = true;
            }

            int vis_camera = View.INVISIBLE;
            if (yes_vis_camera)
            {
                vis_camera = View.VISIBLE;
            }
            
            if (Toggle_cam != null)
            {
                Toggle_cam.setVisibility(vis_camera);
                
                String text = MyU.gs(this, "sip_camera");
                Toggle_cam.setText(text);
            }
            
            if (sip_camera_face != null)
            {
                sip_camera_face.setVisibility(View.INVISIBLE);
            }
            
            int val_accum = alarmObj.show_Battery_Level_remote_server;
            int code_source_plugged_battery = alarmObj.code_source_plugged_battery_remote_server;
            
            // Only a level of exactly zero hides the battery button; any other value, negative
            // included, shows it.
            if (val_accum == 0)
            {
                yes_vis_zarad = false;
            }
            else
            {
                yes_vis_zarad = true;
            }
            
            int vis_zarad = View.INVISIBLE;
            if (yes_vis_zarad)
            {
                vis_zarad = View.VISIBLE;
            }
            
            if (zarad_battery != null)
            {
                // Passes true here for the button label, while On_zarad_battery passes false for
                // its toast text.
                String s_Battery_Level = alarmObj.get_message_cur_battery(this, val_accum, code_source_plugged_battery, true);
                zarad_battery.setText(s_Battery_Level);
                
                zarad_battery.setVisibility(vis_zarad);
            }
            
        }
        catch (Exception e)
        {
        }
        
        int yes_diagnostics = 1;
        mute_sip(yes_diagnostics);
        
        set_enabled_buttons();
    }
    
    /**
     * Sends the current audio flag to the call address; with yes_diagnostics 1 it also shows a
     * short toast (duration 0 is Toast.LENGTH_SHORT) saying "silence", or "not_silence" when the
     * flag is 1, and any other value stays silent.
     */
    private void mute_sip(int yes_diagnostics)
    {
        try
        {
            String sip_addr = get_sip_addr();
            
            alarmObj.do_Mute_sip(Vars.audio_for_videocall, yes_diagnostics, sip_addr);
          
    
            String MESS = MyU.gs(this, "silence");
            
            if (yes_diagnostics == 1)
            {
                if (Vars.audio_for_videocall == 1)
                {
                    MESS = MyU.gs(this, "not_silence");
                }
        
                Show_toast(MESS, Gravity.TOP | Gravity.LEFT, 0);
            }
        }
        catch (Exception e)
        {
        }
    }
    
    private void On_zarad_battery()
    {
        // Reads the same remote battery values as setcontrols and shows them in a long toast
        // (duration 1 is Toast.LENGTH_LONG) at the top left.
        int val_accum = alarmObj.show_Battery_Level_remote_server;
        int code_source_plugged_battery = alarmObj.code_source_plugged_battery_remote_server;
        
        String s_Battery_Level = alarmObj.get_message_cur_battery(this, val_accum, code_source_plugged_battery, false);
        
        Show_toast(s_Battery_Level, 1);
    }
    
    
    private void set_enabled_buttons()
    {
    }

    /**
     * Asks for confirmation before ending: the negative button finishes the screen, which hangs up
     * because the flag stays set, and the positive button only closes the dialog.
     */
    private void dialog_check_finish_translation()
    {
        AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle(MyU.gs(this, "finish_translation"));

        String st_warning = MyU.gs(this, "finish_translation2");
        alertDialog.setMessage(st_warning);

        alertDialog.setCancelable(true);

        String st_command = MyU.gs(this, "command_cancel_translation");
        // The negative slot holds the command that ends the broadcast, and the positive slot holds
        // a plain cancel.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, st_command, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        when_finish_translation();

                        dialog.cancel();
                    }
                });

        st_command = MyU.gs(this, "command_cancel");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, st_command, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });

        // now show alert
        alertDialog.show();
    }
    
    private void when_finish_translation()
    {
        finish();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without adding items, so the menu stays empty.
        return true;
    }
    
    /**
     * Used when the call has already ended elsewhere; clearing the flag stops before_finish from
     * sending a second hang-up.
     */
    public void finish_from_call()
    {
        need_terminate_call_before_finish = false;
        
        finish();
    }
    
    /**
     * Same as the three-argument overload, but always placed at the top left.
     */
    public void Show_toast(CharSequence text, int duration)
    {
        try
        {
            Context context = getApplicationContext();
            
            // Next, create a Toast.
            Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
            
            toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
            
            toast.show();
        }
        catch (Exception e)
        {
        }
    }
    
    public void Show_toast(CharSequence text, int gravity, int duration)
    {
        try
        {
            Context context = getApplicationContext();
            
            // Next, create a Toast.
            Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
            
            toast.setGravity(gravity, 0, 0);
            
            toast.show();
        }
        catch (Exception e)
        {
        }
    }
    
    @Override
    public void onDestroy()
    {
        // Cleared before teardown so the static handle never points to a destroyed screen.
        it = null;
        
        before_finish();    
        
        super.onDestroy();
        
        
        
    }
    
    /**
     * Hangs up through alarmObj when one is set, otherwise by broadcast to the camera service; the
     * receiver is unregistered in every case, even when the hang-up throws.
     */
    public void before_finish()
    {
        int yes_diagnostics = 0;
        
        try
        {
            if (need_terminate_call_before_finish)
            {
                if (alarmObj != null)
                {
                    alarmObj.do_HangUp(0, yes_diagnostics);
                }
                else
                {
                    do_HangUp_for_service();
                }
            }
            
        } catch (Exception e) {
        }
        
        do_registerReceiver(false);
    }
    
    private void do_HangUp_for_service()
    {
        // Posts a message with this action and fixed arguments, used only when there is no
        // alarmObj to hang up directly.
        String some_action = "Receiver_camservice_ACTION";
        
        // asks the camera service to hang up the call
        MyU.publish_postmess(some_action, this, 2,
        86, 0, 0, 0, 0, 0, 0, " ", " ", " ");
    }

    
    /**
     * With true, it unregisters any earlier receiver and registers a new one; with false, it only
     * unregisters. Errors such as unregistering twice are swallowed.
     */
    private void do_registerReceiver(boolean yes_register)
    {
        try
         {
             if (yes_register)
             {
                 if (receiver != null)
                 {
                     // Avoids leaving a second registration active if this runs twice.
                     unregisterReceiver(receiver);
                 }
                 
                 receiver = null;
                 
                 
                 receiver = new BroadcastReceiver()
                 {
                     @Override
                     public void onReceive(Context context, Intent intent)
                     {                 
                         Bundle bundle = intent.getExtras();
                         
                         if (bundle != null)
                         {
                             decode_bundle(bundle);
                         }
                     }
                 
                 };
                 
                 IntentFilter filter = new IntentFilter("Receiver_Activity_sip_client_ACTION");
                 
                 // From API 33 the export flag can be given; RECEIVER_NOT_EXPORTED limits delivery
                 // to broadcasts from this app.
                 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                 else registerReceiver(receiver, filter);
             }
             else
             {
                 if (receiver != null)
                 {
                     unregisterReceiver(receiver);
                 }
                 
                 receiver = null;
             }
             
         } catch (Exception e) {
         }
    }
    
    /**
     * Only the message code decides the action: a missing key reads as 0 and does nothing, and
     * code 2 closes the screen without hanging up.
     */
    public void decode_bundle(Bundle bundle)
    {
        int who_sender = bundle.getInt("broadcast_who_sender");
        
        int code_message = 0;
        
        try
        {
            code_message = bundle.getInt("broadcast_code_message"); 
            
            int param = bundle.getInt("broadcast_param"); 
            int param2 = bundle.getInt("broadcast_param2");
            int param3 = bundle.getInt("broadcast_param3");
            int param4 = bundle.getInt("broadcast_param4");
            
            String st_param = bundle.getString("broadcast_st_param");
            String st_param2 = bundle.getString("broadcast_st_param2");
        }
        catch (Exception e) {
        }
        
        switch(code_message)
        {
            case 2:
            {
                finish_from_call();
            }
        }
    }
    
    /**
     * Adds the zoom overlay with zoom in, zoom out and camera toggle buttons, requests the current
     * zoom with a step of 0, then reruns setcontrols now that Toggle_cam exists.
     */
    private void add_zoom_CAMERA()
    {
        try
        {
            LayoutInflater mInflater = LayoutInflater.from(this);
            
            View overView = mInflater.inflate(MyU.gl(this, "overlay_zoom"), null);
            if (overView != null)
            {
                addContentView(overView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

                // There are no null checks here; a missing button throws, and the try skips all
                // the buttons after it.
                Next_zoom = (Button)MyU.gv(this, "Next_zoom");
                Next_zoom.setTextColor(Color.BLACK);
                Next_zoom.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // Steps are +1 for Next_zoom and -1 for Prev_zoom,
                                            // sent to the remote camera.
                                            Activity_sip_client.this.set_zoom_camera(1);
                                        }
                                    }
                                    );
                
                
                
                Prev_zoom = (Button)MyU.gv(this, "Prev_zoom");
                Prev_zoom.setTextColor(Color.BLACK);
                Prev_zoom.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Activity_sip_client.this.set_zoom_camera(-1);
                            }
                        }
                        );
                
                Toggle_cam = (Button)MyU.gv(this, "id_Toggle_cam");
                Toggle_cam.setTextColor(Color.BLACK);
                Toggle_cam.setOnClickListener(new View.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(View v)
                                                        {
                                                            Activity_sip_client.this.toggle_sip_camera();
                                                        }
                                                    }
                                                   );
            }
            
        }
        catch (Exception e)
        {
        }
        
        // title with zoom 
        set_zoom_camera(0);

        setcontrols();
    }

    /**
     * Passes the step and the call address to alarmObj.sip_zoom; a step of 0 requests no change.
     */
    private void set_zoom_camera(int inc_zoom)
    {
        try
        {
            String sip_addr = get_sip_addr();

            alarmObj.sip_zoom(inc_zoom, sip_addr);
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Next_zoom is enabled for any zoom of 0 or more, so -1 disables it and 0 enables it;
     * Prev_zoom follows alarmObj.check_Prev_zoom_enabled, and the value is also shown on the
     * status button through Start.it.
     */
    public void set_enabled_zoom_buttons(int cur_zoom)
    {
        try
        {
            boolean Next_zoom_enabled;
            boolean Prev_zoom_enabled;
            
            if (Start.it != null)
            {
                Start.it.show_cur_zoom(cur_zoom, status_recording);
            }

            Next_zoom_enabled = cur_zoom >= 0;
            
            if (Next_zoom != null)
            {
                Next_zoom.setEnabled(Next_zoom_enabled);
            }
            
            Prev_zoom_enabled = alarmObj.check_Prev_zoom_enabled(cur_zoom);
            
            if (Prev_zoom != null)
            {
                Prev_zoom.setEnabled(Prev_zoom_enabled);
            }
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Uses the current outgoing call address, or the early-media remote address when opened to
     * show an incoming call, and keeps the first space-separated token, so "abc def" gives "abc";
     * returns an empty string on error.
     */
    private String get_sip_addr()
    {
        String s = "";
        
        try
        {
            String sipaddr = Vars.cur_sip_call;
            
            if (sender_incoming_call_to_show)
            {
                sipaddr = Register_ReceiverService.remote_phone_EARLY_MEDIA;
            }
            
            // the address is the first space-separated token
            s = MyU.extrac_from_split(sipaddr, " ", 0);
        }
        catch (Exception e)
        {
        }
        
        return s;
    }
    
    /**
     * Same flip-and-save as on_sip_cam, but it also refreshes the Toggle_cam button for the new
     * index before switching.
     */
    private void toggle_sip_camera()
    {
        Vars.cur_camera_index_for_videocall = 1 - Vars.cur_camera_index_for_videocall;

        int cam_index = Vars.cur_camera_index_for_videocall;
        MyU.Save_int_preferences("cur_camera_index_for_videocall", cam_index);
        
        if (alarmObj != null)
        {
            MainPageActivity.set_controls_Toggle_cam(this, Toggle_cam, alarmObj, cam_index, false);
        }
        
        invoke_cam(cam_index);
    }
    
    /**
     * Sends the camera index to the remote side with diagnostics 0, then shows a long toast naming
     * the chosen camera.
     */
    private void invoke_cam(int camera_index)
    {
        int yes_diagnostics = 0;
        
        try
        {
            String sip_addr = get_sip_addr();
            
            alarmObj.do_toggleCamera(camera_index, yes_diagnostics, sip_addr);
            
            String MESS = MyU.gs(this, "toggleCamera") + "  " + MyU.what_cam(this, camera_index);
            
            Show_toast(MESS, Gravity.TOP | Gravity.LEFT, 1);
        }
        catch (Exception e)
        {
        }
        
        // The enabled state is refreshed after every camera switch, even when the request failed.
        set_enabled_buttons();
    }
} // END = Activity_sip_client
