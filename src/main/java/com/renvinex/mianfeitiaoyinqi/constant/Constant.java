package com.renvinex.mianfeitiaoyinqi.constant;

public class Constant {
    /** Set when WeChat answered a login or a payment; SecondActivity.onResume then calls MineFragment.zxLogin. */
    public static boolean isZx = false;
    public static boolean isMember = false;
    /** The auth code of the last WeChat login, sent with the next login request. */
    public static String wxCode = "";
    // Preference keys.
    public static final String PERMISSION_REFUSE = "permission_refuse";
    public static final String NETTOKEN = "net_token";
    public static final String yq_type = "yq_type";
    /** The app's backend: this machine unless the system property backend.url names another. */
    public static String BASE_URL = System.getProperty("backend.url", "http://localhost:8080/");
    /** The app id registered with WeChat's open platform. */
    public static final String WX_APP_ID = System.getProperty("wx.appid", "wx_app_id");
}
