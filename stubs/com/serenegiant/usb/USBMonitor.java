// Stand-in for the USB (UVC) camera library's device monitor, working through Android's UsbManager:
// attach/detach broadcasts, the device list and the permission state; it opens no device itself.
package com.serenegiant.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class USBMonitor {

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onDettach(UsbDevice device);

        void onCancel(UsbDevice device);
    }

    public static class UsbControlBlock {
        private final String deviceName;
        public UVCCamera myUVCCamera = null;

        public UsbControlBlock(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }

    private final Context context;
    private final UsbManager usbManager;
    private OnDeviceConnectListener listener;
    private final HashMap<String, UsbControlBlock> ctrlBlocks = new HashMap<String, UsbControlBlock>();
    private BroadcastReceiver receiver = null;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context;
        this.listener = listener;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public synchronized void register() {
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device == null || listener == null) return;
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                    listener.onAttach(device);
                } else {
                    UsbControlBlock ctrlBlock;
                    synchronized (USBMonitor.this) {
                        ctrlBlock = ctrlBlocks.remove(device.getDeviceName());
                    }
                    if (ctrlBlock != null) listener.onDisconnect(device, ctrlBlock);
                    listener.onDettach(device);
                }
            }
        };
        // The library's receiver also handles its permission broadcast; this stub listens only for
        // attach and detach.
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(receiver, filter);
    }

    public synchronized void unregister() {
        if (receiver == null) return;
        BroadcastReceiver r = receiver;
        receiver = null;
        context.unregisterReceiver(r);
    }

    public void destroy() {
        try {
            unregister();
        } catch (Exception e) {
        }
        synchronized (this) {
            ctrlBlocks.clear();
        }
        listener = null;
    }

    public int getDeviceCount() {
        return getDeviceList().size();
    }

    public List<UsbDevice> getDeviceList() {
        if (usbManager == null) return new ArrayList<UsbDevice>();
        return new ArrayList<UsbDevice>(usbManager.getDeviceList().values());
    }

    /** Connects at once when the app already holds the permission; otherwise reports a cancel. */
    public void requestPermission(UsbDevice device) {
        // Without the permission, this stub calls onCancel at once; the library's USBMonitor asks
        // the user and reports the answer.
        if (device == null || listener == null) return;
        if (usbManager != null && usbManager.hasPermission(device)) {
            UsbControlBlock ctrlBlock = new UsbControlBlock(device.getDeviceName());
            synchronized (this) {
                ctrlBlocks.put(device.getDeviceName(), ctrlBlock);
            }
            listener.onConnect(device, ctrlBlock, true);
        } else {
            listener.onCancel(device);
        }
    }
}
