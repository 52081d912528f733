package com.renvinex.mianfeitiaoyinqi.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.renvinex.mianfeitiaoyinqi.constant.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat returns its login answers here (and payment answers through WXPayEntryActivity). */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /** On success keeps a login's code and flags SecondActivity to log in on resume. */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp instanceof SendAuth.Resp) {
                Constant.wxCode = ((SendAuth.Resp) resp).code;
            }
            Constant.isZx = true;
        }
        finish();
    }
}
