// Stand-in for a native (JNI) helper library that can't be had; plain Java, loads no library.
// checkparent: rectangles are in Summa-matrix cells with both edges inclusive (as LevelOne measures
// them, width = right - left + 1); the new blob continues the tracked one (result 1) when the two
// rectangles overlap or touch (side by side or at a corner, with no pixel between them); otherwise 0.
// nObj is the number of objects the caller matches at once (always 1 there) and does not change the rule.
// getactchar maps nothing: it returns "" for every character, so no serial is built from it.
package com.ford.openxc.webcam;

public class NativeWebcam {

    public static int checkparent(int l0, int t0, int r0, int b0, int l1, int t1, int r1, int b1, int nObj) {
        boolean touch_x = l1 <= r0 + 1 && l0 <= r1 + 1;
        boolean touch_y = t1 <= b0 + 1 && t0 <= b1 + 1;
        return (touch_x && touch_y) ? 1 : 0;
    }

    public static void stopCamera(int camIndex) {
    }

    public static String getactchar(String ch, int param, int mode) {
        return "";
    }
}
