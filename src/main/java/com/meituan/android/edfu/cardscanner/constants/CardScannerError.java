/*
 * Defines integer error codes for the card scanner. A static HashMap, filled once when the class
 * loads, maps these codes and the unnamed detection result codes 1 to 12 to English messages.
 * getMessage looks a code up and returns null for any code that is not in the map.
 */
package com.meituan.android.edfu.cardscanner.constants;

import java.util.HashMap;

/**
 * 错误码
 *
 */
public class CardScannerError {
    public final static int SUCCESS = 0;

    public final static int SERVER_ERROR = 101;

    public final static int INVALID_INPUT_PAGE = 1000;

    public final static int INVALID_CONFIG = 1001;

    public final static int START_INPUT_PAGE_FAILED = 1002;

    public final static int OPEN_CAMERA_FAILED = 1003;

    public final static int NO_CAMERA_PERMISSION = 1004;

    public final static int OPEN_ALBUM_FAILED = 1005;

    public final static int NO_ALBUM_PERMISSION = 1006;

    public final static int CANCELLED = 1007;

    @SuppressWarnings("unused")
    public final static int INVALID_IMAGE = 1008;

    public final static int SDK_INTERNAL_ERROR = 1009;

    @SuppressWarnings("unused")
    public final static int NETWORK_ERROR = 1199;

    /**
     * Set to -1, below SUCCESS; ProcessorImpl reports it when the library or the model could not
     * be loaded.
     */
    public final static int MODEL_LOAD_FAILED = -1;

    /**
     * Public and static, so every caller reads and can change the same map; the static block below
     * fills it once.
     */
    public static HashMap<Integer, String> messages;

    static {
        messages = new HashMap<>();

        messages.put(SUCCESS, "success");

        // Codes 1 to 12 have no named constants. ProcessorImpl returns code 1 for an unsupported
        // type, so getMessage(1) would give "wrong type", but ProcessorImpl writes its own message
        // for that case.
        messages.put(-1, "model load failed");
        messages.put(1, "wrong type");     //非法证件类型
        messages.put(2, "reflective");     //反光
        messages.put(3, "occlusion");      //遮挡
        messages.put(4, "blur");           //模糊
        messages.put(5, "wrong side");     //面错误
        messages.put(6, "oblique");        //倾斜
        messages.put(7, "too far");        //过远
        messages.put(8, "wrong rotation"); //旋转
        messages.put(9, "near margin");    //贴边
        messages.put(10, "no object");      //无目标卡证
        messages.put(11, "integrity error"); //完整性非法
        messages.put(12, "remark");

        messages.put(101, "server error"); //服务端异常

        messages.put(INVALID_INPUT_PAGE, "invalid input page");
        messages.put(INVALID_CONFIG, "input config error");

        messages.put(START_INPUT_PAGE_FAILED, "start page failed");

        messages.put(OPEN_CAMERA_FAILED, "open camera failed");
        messages.put(NO_CAMERA_PERMISSION, "camera not authorized ");
        messages.put(OPEN_ALBUM_FAILED, "open album failed");
        messages.put(NO_ALBUM_PERMISSION, "album not authorized");

        messages.put(CANCELLED, "user cancel");
        messages.put(INVALID_IMAGE, "load image error");
        messages.put(SDK_INTERNAL_ERROR, "sdk internal error");
        messages.put(NETWORK_ERROR, "network error");
    }

    /**
     * Boxes the int and looks it up, e.g. getMessage(1003) returns "open camera failed" and
     * getMessage(1010) returns null.
     */
    public static String getMessage(int error) {
        return messages.get(error);
    }
}
