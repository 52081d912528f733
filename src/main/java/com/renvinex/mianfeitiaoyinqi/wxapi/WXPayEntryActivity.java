package com.renvinex.mianfeitiaoyinqi.wxapi;

/** WeChat returns its payment answers here; they are handled as WXEntryActivity's. */
public class WXPayEntryActivity extends WXEntryActivity {
}
