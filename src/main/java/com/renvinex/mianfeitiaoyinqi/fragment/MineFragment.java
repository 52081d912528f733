/*
 * Runs WeChat login and payment for the mine tab and keeps the shown login and membership state in
 * step with the backend. Each click reaches the listener first, then goes to WeChat. Once WeChat
 * has answered, zxLogin sends the code left in Constant to the backend. A good login answer stores
 * the token, sets Constant.isMember, refreshes the labels and tells the listener. A failed answer
 * or a missing WeChat client calls cancleLoginOrPay, 0 for login and 1 for pay. The listener must
 * be set before any click or answer arrives.
 */
package com.renvinex.mianfeitiaoyinqi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.renvinex.mianfeitiaoyinqi.R;
import com.renvinex.mianfeitiaoyinqi.constant.Constant;
import com.renvinex.mianfeitiaoyinqi.interfaces.MineLisenter;
import com.renvinex.mianfeitiaoyinqi.utils.HttpUtils;
import com.renvinex.mianfeitiaoyinqi.utils.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** The mine tab: WeChat login and pay, and the login and membership state from the backend. */
public class MineFragment extends Fragment implements View.OnClickListener {
    private MineLisenter listener;
    private IWXAPI api;
    private Context context;
    private TextView loginState;
    private TextView memberState;

    public void setOnMineLisenter(MineLisenter listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The application context is kept, so toasts and preference reads in network callbacks
        // that arrive after detach still have a context.
        this.context = context.getApplicationContext();
        // Created and registered with the app id on each attach, before any login or pay click can
        // use it.
        api = WXAPIFactory.createWXAPI(this.context, Constant.WX_APP_ID, true);
        api.registerApp(Constant.WX_APP_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        loginState = view.findViewById(R.id.fragment_mine_login_state);
        memberState = view.findViewById(R.id.fragment_mine_member_state);
        view.findViewById(R.id.fragment_mine_login).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_pay).setOnClickListener(this);
        showState();
        // With a saved token, an empty-code login refreshes the token and the membership each time
        // the view is made.
        if (!TextUtils.isEmpty(token())) {
            login("");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets showState, called from late network callbacks, skip views that are
        // gone.
        loginState = null;
        memberState = null;
    }

    @Override
    public void onClick(View v) {
        // The listener hears of every click, login or pay, even when WeChat then turns out to be
        // missing.
        listener.startPayPop();
        if (v.getId() == R.id.fragment_mine_login) {
            loginWeiXin();
        } else {
            // Any click but the login button counts as pay; only these two views get this
            // listener.
            payWeiXin();
        }
    }

    /** Called once WeChat has answered: logs in with the code it gave. */
    public void zxLogin() {
        // The flag is cleared and the code consumed here, so the same code is not sent twice.
        Constant.isZx = false;
        login(Constant.wxCode);
        Constant.wxCode = "";
    }

    public void loginWeiXin() {
        if (weChatMissing(0)) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes this state back with its answer, which tells a login reply from other
        // requests.
        req.state = "login";
        api.sendReq(req);
    }

    /** Asks the backend for an order and hands it to WeChat to pay. */
    public void payWeiXin() {
        if (weChatMissing(1)) {
            return;
        }
        // The order must come back in data with the seven string fields PayReq needs, under
        // exactly these keys.
        HttpUtils.get("order?token=" + token(), JsonObject.class, new HttpUtils.Callback<JsonObject>() {
            @Override
            public void onResult(JsonObject json) {
                JsonObject data = answered(json);
                if (data == null) {
                    Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
                    listener.cancleLoginOrPay(1);
                    return;
                }
                PayReq req = new PayReq();
                req.appId = data.get("appid").getAsString();
                req.partnerId = data.get("partnerid").getAsString();
                req.prepayId = data.get("prepayid").getAsString();
                req.packageValue = data.get("package").getAsString();
                req.nonceStr = data.get("noncestr").getAsString();
                req.timeStamp = data.get("timestamp").getAsString();
                req.sign = data.get("sign").getAsString();
                api.sendReq(req);
            }
        });
    }

    /** Logs in (or, with an empty code, refreshes the saved token) and passes on the membership. */
    private void login(String code) {
        // Code and token go into the query as they are; either way a good answer carries token and
        // member in data.
        HttpUtils.get("login?code=" + code + "&token=" + token(), JsonObject.class, new HttpUtils.Callback<JsonObject>() {
            @Override
            public void onResult(JsonObject json) {
                JsonObject data = answered(json);
                if (data == null) {
                    listener.cancleLoginOrPay(0);
                    return;
                }
                // The token is saved before showState, which reads the stored token to pick the
                // login label.
                SharedPreferencesUtils.saveStringData(context, Constant.NETTOKEN, data.get("token").getAsString());
                Constant.isMember = data.get("member").getAsBoolean();
                showState();
                listener.updateMember(Constant.isMember);
            }
        });
    }

    /** Where WeChat is not installed, says so and cancels the login (0) or payment (1). */
    private boolean weChatMissing(int index) {
        // When WeChat is installed this returns false at once and the caller goes on to build its
        // request.
        if (api.isWXAppInstalled()) {
            return false;
        }
        Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        listener.cancleLoginOrPay(index);
        return true;
    }

    /** The data of a successful backend answer, else null. */
    private static JsonObject answered(JsonObject json) {
        // Success needs a code of exactly 200; a null answer, a missing code or e.g. {"code":500}
        // all give null, which callers treat as failure.
        return json != null && json.has("code") && json.get("code").getAsInt() == 200 ? json.getAsJsonObject("data") : null;
    }

    private String token() {
        return SharedPreferencesUtils.getStringData(context, Constant.NETTOKEN, "");
    }

    private void showState() {
        // memberState is set and cleared together with loginState, so checking one covers both.
        if (loginState != null) {
            loginState.setText(TextUtils.isEmpty(token()) ? "未登录" : "已登录");
            memberState.setText(Constant.isMember ? "会员已开通" : "未开通会员");
        }
    }
}
