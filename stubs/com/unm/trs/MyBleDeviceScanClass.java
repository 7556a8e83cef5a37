// Stand-in for the BLE relay board and its controller (a device that can't be had here): it keeps
// one on/off state per relay and applies command batches to them; nothing goes over Bluetooth.
package com.unm.trs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norneno.c.Consts;

import java.util.ArrayList;

public class MyBleDeviceScanClass {

    /** One command: relay index (0-based), open (1) or close (0), and hold time in seconds (0 = keep). */
    public static class TRelayCommand {
        public int num_relay;
        public int open;
        public int hold_sec;

        public TRelayCommand(int num_relay, int open, int hold_sec) {
            this.num_relay = num_relay;
            this.open = open;
            this.hold_sec = hold_sec;
        }
    }

    Context context;
    private final boolean[] relay_states = new boolean[Consts.Max_Num_Relays];
    private final Runnable[] pending_turn_back = new Runnable[Consts.Max_Num_Relays];
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MyBleDeviceScanClass(Context context) {
        this.context = context;
    }

    public static ArrayList<TRelayCommand> create_command_list() {
        return new ArrayList<TRelayCommand>();
    }

    public static void add_command_list(ArrayList<TRelayCommand> list, int num_relay, int open, int hold_sec) {
        list.add(new TRelayCommand(num_relay, open, hold_sec));
    }

    /**
     * Applies the batch in order; a relay index outside the board is skipped. A relay set with a hold
     * time turns back to the other state after that many seconds; a newer command for the same relay
     * cancels that turn-back.
     */
    public void on_resume(ArrayList<TRelayCommand> list) {
        if (list == null) return;
        for (TRelayCommand cmd : list) {
            if (cmd.num_relay < 0 || cmd.num_relay >= relay_states.length) continue;
            final int i = cmd.num_relay;
            final boolean on = cmd.open == 1;
            if (pending_turn_back[i] != null) mHandler.removeCallbacks(pending_turn_back[i]);
            pending_turn_back[i] = null;
            relay_states[i] = on;
            if (cmd.hold_sec > 0) {
                pending_turn_back[i] = new Runnable() {
                    public void run() {
                        relay_states[i] = !on;
                        pending_turn_back[i] = null;
                    }
                };
                mHandler.postDelayed(pending_turn_back[i], cmd.hold_sec * 1000L);
            }
        }
    }

    /** A copy of the relay states, index 0 = relay 1; true = open (switched on). */
    public boolean[] get_relay_states() {
        return relay_states.clone();
    }

    /** Drops pending hold timers; the states stay as they are. */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
