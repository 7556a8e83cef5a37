// Stand-in for the USB (UVC) camera library's camera: no native code, opens no stream; it only
// remembers the device it was opened on, which is what the app's USB list and port logic reads.
package com.serenegiant.usb;

public class UVCCamera {

    /** Set while the library counts as loaded; the stand-in has nothing to load. */
    public static boolean isLoaded = false;

    public USBMonitor.UsbControlBlock mCtrlBlock = null;
    public Thread myThread_USB = null;
    public boolean isActive = false;
    public boolean isThreadTerminated = true;
    public String usbPort = null;
    public int index_usbPort_in_list = -1;

    public static class XY_t {
        public int x, y, f;

        public XY_t(int x, int y, int f) {
            this.x = x;
            this.y = y;
            this.f = f;
        }
    }

    public static boolean can_use_lib() {
        isLoaded = true;
        return true;
    }

    public static void close_usb_japan_lib() {
        isLoaded = false;
    }

    public UVCCamera() {
    }

    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        // The library's open connects to the camera through native code; this stub only records
        // the control block.
        mCtrlBlock = ctrlBlock;
        ctrlBlock.myUVCCamera = this;
    }

    /** Opens a device that is not a camera; the control block keeps the given object for the disconnect. */
    public void open_hdd(USBMonitor.UsbControlBlock ctrlBlock, UVCCamera camera) {
        mCtrlBlock = ctrlBlock;
        ctrlBlock.myUVCCamera = camera;
    }

    public String getDeviceName() {
        return (mCtrlBlock != null) ? mCtrlBlock.getDeviceName() : null;
    }

    public void close() {
        if (mCtrlBlock != null && mCtrlBlock.myUVCCamera == this) mCtrlBlock.myUVCCamera = null;
        mCtrlBlock = null;
    }

    public void destroy() {
        close();
    }
}
