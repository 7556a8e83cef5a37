package com.norneno.realvisor4;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.preference.CheckBoxPreference;
import android.widget.TextView;

import com.norneno.c.Consts;
import com.norneno.c.Vars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RelayBatteryTest {

    private static void battery(Context context, int level, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        context.sendStickyBroadcast(intent);
        RunApp.idle(100);
    }

    @Test
    public void free_version_refuses_relay_box_with_purchase_message() {
        Start start = RunApp.start();
        Intent intent = new Intent(start, MyPreferencesActivity2.class)
                .setData(Uri.parse(MyU.gs(start, "data_relay1")));
        ActivityController<MyPreferencesActivity2> page =
                Robolectric.buildActivity(MyPreferencesActivity2.class, intent).setup();
        CheckBoxPreference box = (CheckBoxPreference) page.get().findPreference("can_relay_dtc");
        box.getOnPreferenceChangeListener().onPreferenceChange(box, true);
        RunApp.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(MyU.gs(start, "id_limitations_FREEVERSION"),
                ((TextView) MyU.gv(dialog, start, "top_title")).getText().toString());
        assertEquals(MyU.gs(start, "action_Purchase"),
                ((TextView) MyU.gv(dialog, start, "id_positive2")).getText().toString());
        page.pause().stop().destroy();
        assertFalse(Vars.relay_arr[0].on_dtc);
    }

    @Test
    public void low_battery_raised_once_and_restored_above_minimum() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> sms = new ArrayList<Integer>();
        Vars.min_avail_Battery_Level = 20;
        AlarmClass alarm = new AlarmClass(app, false) {
            @Override
            public void send_sms_notification_battery_if_Can(String tel, int code_message) {
                sms.add(code_message);
            }
        };
        alarm.do_register_batteryLevelReceiver(true);
        battery(app, 15, 0);
        battery(app, 12, 0);
        battery(app, 20, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(Arrays.asList(20), sms);
        battery(app, 21, BatteryManager.BATTERY_PLUGGED_AC);
        battery(app, 40, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(Arrays.asList(20, 21), sms);
        alarm.unregister_all_Receivers();
        battery(app, 5, 0);
        assertEquals(Arrays.asList(20, 21), sms);
        assertEquals("21% " + MyU.gs(app, "BATTERY_PLUGGED_AC"),
                alarm.get_message_cur_battery(app, 21, BatteryManager.BATTERY_PLUGGED_AC, true));
    }

    @Test
    public void recharge_relay_on_under_minimum_and_off_at_maximum() {
        Application app = RuntimeEnvironment.getApplication();
        Vars.use_all_relay = true;
        Vars.relays_mode = Consts.use_rele_to_recharge_battery_MODE;
        Vars.min_avail_Battery_Level = 20;
        Vars.max_avail_Battery_Level = 90;
        AlarmClass alarm = new AlarmClass(app, false);
        alarm.create_data_app();
        alarm.do_register_batteryLevelReceiver(true);
        battery(app, 15, 0);
        assertTrue(alarm.MyBleDeviceScanObj.get_relay_states()[Consts.NUM_RELAY_TO_CONTROL_BATT - 1]);
        battery(app, 60, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(alarm.MyBleDeviceScanObj.get_relay_states()[Consts.NUM_RELAY_TO_CONTROL_BATT - 1]);
        battery(app, 90, BatteryManager.BATTERY_PLUGGED_AC);
        assertFalse(alarm.MyBleDeviceScanObj.get_relay_states()[Consts.NUM_RELAY_TO_CONTROL_BATT - 1]);
        alarm.unregister_all_Receivers();
        alarm.MyBleDeviceScanObj_Destroy();
        Vars.use_all_relay = false;
    }

    @Test
    public void temperature_reading_reaches_the_screen() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        shadowOf(sensors).addSensor(sensor);
        RunApp.start();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[] {23.6f}).setTimestamp(1).build());
        RunApp.idle(100);
        assertEquals(MyU.gs(app, "ambient_temperature") + " 23 \u00b0C", ShadowToast.getTextOfLatestToast());
    }
}
