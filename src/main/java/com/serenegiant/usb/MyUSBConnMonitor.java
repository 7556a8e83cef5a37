/*
 * Keeps process-wide static state about opened cameras: the UVCCamera list, their UsbDevice
 * objects, the distinct port names seen and a device count per port. AddItem_to_usbList derives a
 * port from each camera's device name and counts it, and Get_optimal_bandwidth reads that count to
 * choose a bandwidth factor for a port index. Removing a camera stops its worker thread, then
 * closes and destroys it; Destroy_usbList does this for every entry, and Init_usbList clears all
 * state. No method here takes a lock.
 */
package com.serenegiant.usb;

import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MyUSBConnMonitor {



    /**
     * Size of the per-port count array; ports whose index reaches it are still listed but not
     * counted.
     */
    static int MAX_USB_PORTS = 64;
    public static ArrayList<UVCCamera> usbList = new ArrayList<UVCCamera>();
    /**
     * Filled alongside usbList on insertion; only Init_usbList clears it.
     */
    public static ArrayList<UsbDevice> usb_dev_List = new ArrayList<UsbDevice>();
    public static ArrayList<String> usb_PortsList = new ArrayList<String>();
    /**
     * Counts are only incremented in AddItem_to_usbList and zeroed in Init_usbList.
     */
    public static int[] amount_dev_in_1_usb_port_arr = new int[MAX_USB_PORTS];

    /**
     * With what_index -1, searches from the end for the camera whose control block has the same
     * device name, ignoring case; otherwise returns the entry at that index when it is below the
     * size. Any exception yields null.
     */
    public static UVCCamera GetIndexOf_usbList(int what_index, USBMonitor.UsbControlBlock ctrlBlock)
    {
        UVCCamera res = null;
        try {
            if(what_index==-1) {
                for (int i = usbList.size() - 1; i >= 0; i--) {
                    UVCCamera uvc_camera = usbList.get(i);
                    USBMonitor.UsbControlBlock mCtrlBlock = uvc_camera.mCtrlBlock;
                    boolean TheSame = mCtrlBlock.getDeviceName().equalsIgnoreCase(ctrlBlock.getDeviceName());
                    if(TheSame) {
                        res = uvc_camera;
                        break;
                    }
                }
            } else {
                if (what_index < usbList.size()) {
                    res = usbList.get(what_index);
                    return res;
                }
            }
        } catch (Exception e) { ;   }
        return res;
    }

    /**
     * Besides returning the size, reorders usbList by device name in descending order, for example
     * names a, c, b become c, b, a; lists of zero or one entry are left as they are.
     */
    public static int get_size_of_usbList() {
        int res = 0;
        int len = 0;
        try {
            if (usbList != null) {
                len = usbList.size();
                if (len > 1) {
                    ArrayList<UVCCamera> usbList2 = new ArrayList<UVCCamera>();
                    final String[] films = new String[len];
                    for (int i = 0; i < len; i++) {
                        UVCCamera uvc_camera = usbList.get(i);
                        films[i] = uvc_camera.getDeviceName();
                    }
                    Arrays.sort(films, new Comparator<String>() {
                        @Override
                        public int compare(String entry1, String entry2) {
                            int res = 0;
                            try {
                                // Negating compareTo reverses natural string order.
                                res = -entry1.compareTo(entry2);;
                            } catch(Exception e) {;}
                            return res;
                        }
                    });
                    for (int i = 0; i < len; i++) {
                        String src = films[i];
                        for (int j = 0; j < len; j++) {
                            UVCCamera uvc_camera = usbList.get(j);
                            String dev = uvc_camera.getDeviceName();
                            if (dev.equalsIgnoreCase(src)) {
                                usbList2.add(uvc_camera);
                                break;
                            }
                        }
                    }

                    // usbList now refers to a new list object, so a reference to the old list
                    // keeps the old order.
                    usbList = usbList2;
                    res = usbList.size();
                } else {
                    res = len;
                }
            }
        } catch (Exception e) {;}
        return res;
    }

    /**
     * Closes before destroying; a null camera is ignored, and an exception ends the sequence
     * without a report.
     */
    public static void close_hdd(UVCCamera uvc_camera) {
        if(uvc_camera==null) return;
        try {
            uvc_camera.close();
            uvc_camera.destroy();
        } catch (Exception e) { ;   }
    }

    /**
     * With a null camera, looks it up by the control block's device name. The camera leaves the
     * list before its thread is stopped and it is closed and destroyed.
     */
    public static void DeleteItem_from_usbList(UVCCamera uvc_camera, USBMonitor.UsbControlBlock ctrlBlock)
    {
        try {
            if(uvc_camera==null) uvc_camera = GetIndexOf_usbList(-1, ctrlBlock);
            if(uvc_camera==null) return;
            usbList.remove(uvc_camera);

            stopThread_ifCan(uvc_camera);
            uvc_camera.close();
            uvc_camera.destroy();
        } catch (Exception e) { ;   }
    }

    public static void Set_thread(UVCCamera uvc_camera, Thread myThread_USB) {
        try {
            uvc_camera.myThread_USB = myThread_USB;
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Only clears the thread reference of an active camera, with no interrupt and no wait.
     */
    public static void stopThread_ifCan222(UVCCamera uvc_camera) {
        try {
            if (uvc_camera.isActive && uvc_camera != null) {
                Set_thread(uvc_camera, null);
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Acts only on an active camera that has a thread: marks it inactive, detaches and interrupts
     * the thread, then polls isThreadTerminated every 100 ms. With the 1000 ms limit the loop runs
     * passes 0 to 10, so at most 11 checks and about 1.1 s of sleep.
     */
    public static void stopThread_ifCan(UVCCamera uvc_camera) {
        if(uvc_camera==null) return;

        int max_waite_thread_msec = 1000;
        int dt_kvant_msec = 100;
        try {
            if (uvc_camera.isActive && uvc_camera.myThread_USB != null) {
                try {
                    uvc_camera.isActive = false;
                    Thread dummy = uvc_camera.myThread_USB;
                    uvc_camera.myThread_USB = null;
                    dummy.interrupt();
                    int max_waite = max_waite_thread_msec;
                    int max_pass = max_waite / dt_kvant_msec;
                    // wait until the camera thread reports termination or the timeout passes
                    for (int i_pass = 0; i_pass <= max_pass; i_pass++) {
                        if (uvc_camera.isThreadTerminated) break;
                        do_sleep(dt_kvant_msec);
                    }
                } catch (Exception ey) {
                    ;
                }
                if (uvc_camera != null) Set_thread(uvc_camera, null);
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Zero or negative times return at once; an interrupt ends the sleep early without a report.
     */
    public static void do_sleep(int time_waite_ms) {
        try {
            if(time_waite_ms>0) Thread.sleep(time_waite_ms);
        } catch(Exception e) {
           ;
        }
    }

    /**
     * Walks from the end because each deletion shrinks usbList; Init_usbList then also clears
     * ports, devices and counts.
     */
    public static void Destroy_usbList() {
        try {
            for(int i = usbList.size()-1; i>=0; i--) {
                UVCCamera uvc_camera = usbList.get(i);
                if(uvc_camera!=null) {
                    MyUSBConnMonitor.DeleteItem_from_usbList(uvc_camera, null);
                }
            }
        } catch (Exception e) { ;   }

        Init_usbList();
    }

    public static void Init_usbList() {
        try {
            usbList.clear();
            usb_PortsList.clear();
            usb_dev_List.clear();
            for (int i = 0; i < amount_dev_in_1_usb_port_arr.length; i++) {
                amount_dev_in_1_usb_port_arr[i] = 0;
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Adds a camera only once; a camera already listed returns null and changes nothing.
     */
    public static String AddItem_to_usbList(UVCCamera uvc_camera, UsbDevice device)
    {
        String res = null;
        try {
            if (usbList.indexOf(uvc_camera) == -1) {
                usbList.add(uvc_camera);
                usb_dev_List.add(device);
                USBMonitor.UsbControlBlock mCtrlBlock2 = uvc_camera.mCtrlBlock;
                String fullName2 = mCtrlBlock2.getDeviceName();
                // the second-to-last path segment of the device name identifies the port
                String[] arr = fullName2.split("/");
                int len_arr = arr.length;
                if (len_arr > 2) {
                    // For a device name "/dev/bus/usb/001/002" the split gives "", "dev", "bus",
                    // "usb", "001", "002", so the port is "001".
                    String port = arr[len_arr - 2];
                    uvc_camera.usbPort = port;
                    res = port;
                    if(usb_PortsList.indexOf(port)==-1) {
                        usb_PortsList.add(port);
                    }
                    // The index is the port's position in first-seen order; it is stored on the
                    // camera and counts one more device on that port.
                    int index = usb_PortsList.indexOf(port);
                    uvc_camera.index_usbPort_in_list = index;
                    if(index < amount_dev_in_1_usb_port_arr.length && index>=0) {
                        amount_dev_in_1_usb_port_arr[index]++;
                    }
                }
            }
        } catch (Exception e) {
            ;
        }
        return res;
    }

    /**
     * Returns 0.75 when the port has at most one device or the index is out of range, and 0.5 for
     * two or more; for example two cameras on port index 0 give 0.5.
     */
    public static float Get_optimal_bandwidth(int index_usbPort_in_list) {
        float DEF = (float)0.75;
        float DEF2 = (float)0.5;
        float res = DEF;
        try {
            if(index_usbPort_in_list >= 0 && index_usbPort_in_list < amount_dev_in_1_usb_port_arr.length)
            {
                int amount_dev_in_1_usb_port = amount_dev_in_1_usb_port_arr[index_usbPort_in_list];
                if(amount_dev_in_1_usb_port<=1) res = DEF;
                else if(amount_dev_in_1_usb_port==2) res = DEF2;
                else res = DEF2;
            }
        } catch (Exception e) {
            ;
        }
        return  res;
    }

    /**
     * Returns a new XY_t with the same x, y and f as the input; a null input yields null.
     */
    public static UVCCamera.XY_t Check_correct_sizes(int index_usbPort_in_list, UVCCamera.XY_t in_sizes) {
        UVCCamera.XY_t res = null;
        try {
            res = new UVCCamera.XY_t(in_sizes.x, in_sizes.y, in_sizes.f);
            if(index_usbPort_in_list >= 0 && index_usbPort_in_list < amount_dev_in_1_usb_port_arr.length)
            {
                int amount_dev_in_1_usb_port = amount_dev_in_1_usb_port_arr[index_usbPort_in_list];
            }
        } catch (Exception e) {;}
        return res;
    }
}
