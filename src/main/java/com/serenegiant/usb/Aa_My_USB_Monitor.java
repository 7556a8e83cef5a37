/*
 * Watches USB attach and connect events, opens connected devices as UVCCamera objects and reports
 * each outcome to one CallbackListener as an integer message code with four ints and a string. The
 * constructor registers a USBMonitor only when UVCCamera.can_use_lib() is true, and stores the
 * instance in the static it, which getDeviceList and postMessage_test_ifCann check first. An
 * attach can start getDeviceList, which asks the monitor for permission on each listed device.
 * onConnect sorts devices into cameras, tracked in the shared MyUSBConnMonitor lists, and other
 * devices opened through open_hdd. Monitor setup, connect, disconnect and teardown run under
 * mSync, and on_Destroy unregisters and resets the shared state.
 */
package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.os.Build;

import com.norneno.c.Vars;
import com.norneno.realvisor4.MyU;

import java.util.List;

public class Aa_My_USB_Monitor {

    /**
     * When true, code 198 messages reach the listener; when false, postMessage drops them and
     * postMessage_test_ifCann sends nothing.
     */
    public static boolean USE_TEST = false;
    /**
     * Set to the instance only when the library check passes, and back to null in on_Destroy;
     * getDeviceList and on_Destroy take their early path while it is null.
     */
    public static Aa_My_USB_Monitor it = null;
    /**
     * Records which constructor branch ran, as a readable string.
     */
    public static String st_err = "";

    /**
     * Receives every posted message; for example code 152 carries the camera count and device name
     * after a camera opens, and -1 after the last one closes.
     */
    public static interface CallbackListener {
        public void onPost(Aa_My_USB_Monitor my_UVCCamera, int code_message, int val1, int val2, int val3, int val4, String st_param);
    }

    Context context = null;

    /**
     * Lock held while creating the monitor, handling connect and disconnect, and tearing down, so
     * changes to the MyUSBConnMonitor lists from these paths do not interleave.
     */
    private final Object mSync = new Object();
    public USBMonitor mUSBMonitor = null;
    public CallbackListener callbackListener = null;

    /**
     * Does nothing when no listener is set.
     */
    public void postMessage(int code_message, int val1, int val2, int val3, int val4, String st_param) {
        if(callbackListener!=null) {
            // 198 is the test message code, only delivered in test mode
            if(code_message!=198) {
                callbackListener.onPost(Aa_My_USB_Monitor.this, code_message, val1, val2, val3, val4, st_param);
            } else {
                if(USE_TEST)  callbackListener.onPost(Aa_My_USB_Monitor.this, code_message, val1, val2, val3, val4, st_param);
            }
        }
    }

    /**
     * Sends a 198 test message through the current instance; it is silent when test mode is off or
     * no instance exists, so error paths can call it freely.
     */
    public static void postMessage_test_ifCann(String st_param) {
        if(USE_TEST &&
                Aa_My_USB_Monitor.it!=null)
            Aa_My_USB_Monitor.it.postMessage(198, 0, 0, 0, 0, st_param);
    }

    /**
     * The listener is stored before the library check, so it is already set when the monitor is
     * created and registered.
     */
    public Aa_My_USB_Monitor(Context context, CallbackListener my_CallbackListener) {
        this.callbackListener = my_CallbackListener;
        this.context = context;

        if(UVCCamera.can_use_lib()) {
            it = this;
            On_create_USBMonitor();
            st_err = "On_create_USBMonitor";
        } else {
            it = null;
            st_err = "it = null On_create_USBMonitor";
        }
    }

    /**
     * Any exception while creating or registering the monitor is ignored; the camera lists are
     * reset afterwards in either case.
     */
    private void On_create_USBMonitor() {
        try {
            synchronized (mSync) {
                mUSBMonitor = new USBMonitor(context, mOnDeviceConnectListener);
                mUSBMonitor.register();
            }
        } catch(Exception e) {
            ;
        }
        MyUSBConnMonitor.Init_usbList();
    }

    /**
     * A device counts as a camera only when its class is USB_CLASS_MISC and its subclass is 2; for
     * example class 239 with subclass 2 gives true, with subclass 1 false.
     */
    private boolean it_cam_device(int dev_class, int deviceSubclass) {
        boolean yes_cam_device = false;
        if(dev_class == UsbConstants.USB_CLASS_MISC &&
                deviceSubclass == 2)
        {
            yes_cam_device = true;
        }
        return yes_cam_device;
    }

    /**
     * Builds a two-line label such as "class=239 subclass=2" then "P=1" from the device
     * descriptor; a null device gives an empty string.
     */
    public static String get_usb_dev_name(UsbDevice device) {
        String dev_name = "";
        if(device!=null) {
            String p_name = ("P=" + device.getDeviceProtocol());
            dev_name = ("class=" + device.getDeviceClass() + " subclass=" + device.getDeviceSubclass());
            dev_name += ("\n" + p_name);
        }
        return dev_name;
    }

    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice device) {
            // Attach only starts the permission pass; opening happens in onConnect, and nothing is
            // done while Vars.enable_usb_cam is false.
            if(Vars.enable_usb_cam) getDeviceList();
        }

        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
            if (device != null) {
                int dev_class = device.getDeviceClass();
                int deviceSubclass = device.getDeviceSubclass();
                boolean yes_cam_device = it_cam_device(dev_class, deviceSubclass);
                // pending holds a camera that is created but not yet handed to the list or
                // finished opening, so the catch block can destroy it.
                UVCCamera pending = null;
                try {
                    synchronized (mSync) {
                        if (yes_cam_device) {
                            // A camera already listed under the same device name is removed,
                            // closed and destroyed first, so a reconnect replaces the old entry
                            // rather than adding a second one.
                            final UVCCamera mUVCCamera = MyUSBConnMonitor.GetIndexOf_usbList(-1, ctrlBlock);
                            if (mUVCCamera != null) {
                                MyUSBConnMonitor.DeleteItem_from_usbList(null, ctrlBlock);
                            }
                            {
                                UVCCamera mUVCCamera2 = pending = new UVCCamera();
                                mUVCCamera2.open(ctrlBlock);
                                // Registration returns the port segment of the device name, or
                                // null when the name has fewer than three segments; only a known
                                // port leads to the 152 message with the current camera count.
                                String usb_port = MyUSBConnMonitor.AddItem_to_usbList(mUVCCamera2, device);
                                // From here the list owns the camera, so a later exception must
                                // not destroy it.
                                pending = null;
                                int cur_devs = MyUSBConnMonitor.usbList.size();
                                String devname = ctrlBlock.getDeviceName();
                                if(usb_port!=null) {
                                    postMessage(152, cur_devs, 0, 0, 0, devname);
                                }
                            }
                        } else {
                            // Non-camera devices go through open_hdd and are never added to the
                            // list; the disconnect path looks them up through
                            // ctrlBlock.myUVCCamera instead.
                            UVCCamera mUVCCamera2 = pending = new UVCCamera();
                            mUVCCamera2.open_hdd(ctrlBlock, mUVCCamera2);
                            pending = null;
                            String dev_name = get_usb_dev_name(device);
                            postMessage(162, 0, 0, 0, 0, dev_name);
                        }
                    }
                } catch (Exception e) {
                    if (pending != null) {
                        try {
                            pending.destroy();
                        } catch (Exception e2) {
                            ;
                        }
                    }
                    // Failures reach the listener only as test messages, and only in test mode.
                    postMessage_test_ifCann("except onConnect"+e.toString());
                }
            }
        }

        @Override
        public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
            if (device != null) {
                int dev_class = device.getDeviceClass();
                int deviceSubclass = device.getDeviceSubclass();
                boolean yes_cam_device = it_cam_device(dev_class, deviceSubclass);
                try {
                    synchronized (mSync) {
                        if (yes_cam_device) {
                            // Cameras are found by device name; when this removal empties the
                            // list, all shared state is reset and 152 is posted with -1.
                            final UVCCamera mUVCCamera = MyUSBConnMonitor.GetIndexOf_usbList(-1, ctrlBlock);
                            if (mUVCCamera != null) {
                                MyUSBConnMonitor.DeleteItem_from_usbList(mUVCCamera, ctrlBlock);
                                if(MyUSBConnMonitor.usbList.size()==0) {
                                    MyUSBConnMonitor.Destroy_usbList();
                                    postMessage(152, -1, 0, 0, 0, "");
                                }
                            }
                        } else {
                            // Non-camera devices are destroyed directly and reported as 162 with
                            // -1.
                            UVCCamera mUVCCamera = ctrlBlock.myUVCCamera;
                            if(mUVCCamera!=null) {
                                mUVCCamera.destroy();
                                postMessage(162, -1, 0, 0, 0, "");
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        }

        @Override
        public void onDettach(final UsbDevice device) {
        }

        @Override
        public void onCancel(final UsbDevice device) {
        }
    };

    /**
     * Requests USB permission for every non-null device the monitor lists. On Android 9 and later,
     * if the app lacks the CAMERA permission, code 200 is posted instead and no device is asked;
     * with zero devices nothing is requested.
     */
    public void getDeviceList() {
        if(Aa_My_USB_Monitor.it==null) return;
        try {
            int n = mUSBMonitor.getDeviceCount();
            postMessage_test_ifCann("getDeviceList: mUSBMonitor.getDeviceCount()="+n);
            boolean can_run = false;
            if(n>0) can_run = true;
            boolean need_zapros_camera_permission = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if ( ! MyU.permission_exists(context, android.Manifest.permission.CAMERA)) {
                    need_zapros_camera_permission = true;
                }
            }
            if(need_zapros_camera_permission) {
                postMessage(200, 0, 0, 0, 0, "");
            } else {
                if(can_run) {
                    List<UsbDevice> devices = mUSBMonitor.getDeviceList();
                    for(int i = 0; i < devices.size(); i++)
                    {
                        UsbDevice device = devices.get(i);
                        if(device!=null) {
                            int dev_class = device.getDeviceClass();
                            int deviceSubclass = device.getDeviceSubclass();
                            String dev_name = get_usb_dev_name(device);
                            boolean yes_cam_device = it_cam_device(dev_class, deviceSubclass);
                            boolean need_request = true;
                            if(need_request) {
                                mUSBMonitor.requestPermission(device);
                                postMessage_test_ifCann("mUSBMonitor.requestPermission");
                            }
                        } else {
                            postMessage_test_ifCann("gggggg device == null");
                        }
                    }
                }
            }
        } catch(Exception e) {
            postMessage_test_ifCann("except getDeviceList"+e.toString());
        }
    }

    /**
     * Without a registered instance only the lists are cleared. Otherwise the monitor is
     * unregistered, then destroyed, each step guarded on its own so one failure does not skip the
     * next; then UVCCamera.isLoaded is cleared, the lists are reset and it becomes null.
     */
    public void on_Destroy() {
        if(Aa_My_USB_Monitor.it==null) {
            MyUSBConnMonitor.Init_usbList();
            return;
        }

        try {
            synchronized (mSync) {
                try {
                    mUSBMonitor.unregister();
                } catch (Exception e) {
                    ;
                }
                try {
                    if (mUSBMonitor != null) {
                        mUSBMonitor.destroy();
                        mUSBMonitor = null;
                    }
                } catch (Exception e) {
                    ;
                }
            }
        } catch(Exception e) {
            ;
        }
        try {
            UVCCamera.isLoaded = false;
            MyUSBConnMonitor.Init_usbList();
            it = null;
        } catch(Exception e) {
            ;
        }
    }
}
