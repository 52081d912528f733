/*
 * Tests the prompts raised when the price interval runs out: confirming login without WeChat
 * installed, a WeChat login code handed over through WXEntryActivity and used on resume, and
 * paying as a logged-in non-member. Each test first runs the clock past the default 120-second
 * interval so the prompt is up.
 */
package com.renvinex.mianfeitiaoyinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.renvinex.mianfeitiaoyinqi.constant.Constant;
import com.renvinex.mianfeitiaoyinqi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MineFragmentTest extends AppTestBase {

    @Test
    public void confirmingTheLoginPromptWithoutWeChatLeavesTheLoginBanner() {
        start();
        // 121 s passes the 120-second interval of the default price answer, so the prompt popup is
        // showing.
        later(121);
        popupClick(R.id.pop_confirm);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("您需要登录之后才能继续使用", text(R.id.activity_second_open_content));
        assertTrue(shown(R.id.activity_main_zhe));
        ShadowToast.reset();
        click(R.id.activity_second_open);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWeChatLoginCodeLogsInOnResume() throws Exception {
        answers.put("login", "{\"code\":200,\"data\":{\"token\":\"t9\",\"member\":true}}");
        start();
        later(121);
        popupClick(R.id.pop_cancle);
        assertTrue(shown(R.id.activity_main_zhe));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        // No WeChat app answers here, so the response is fed straight to onResp, which stores the
        // code and sets the login flag before finishing.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        controller.pause().resume();
        idle();
        // The first recorded request is start()'s price call; the login call comes second.
        server.takeRequest();
        assertEquals("/login?code=c1&token=", server.takeRequest().getPath());
        assertEquals("t9", preferences().getString(Constant.NETTOKEN, ""));
        assertFalse(shown(R.id.activity_second_open_all));
        assertFalse(shown(R.id.activity_main_zhe));
    }

    @Test
    public void payingWithoutWeChatLeavesTheMembershipBanner() {
        preferences().edit().putString(Constant.NETTOKEN, "t1").commit();
        answers.put("login", "{\"code\":200,\"data\":{\"token\":\"t1\",\"member\":false}}");
        start();
        later(121);
        popupClick(R.id.pop_confirm);
        assertEquals("开通会员", text(R.id.activity_second_open));
        assertTrue(shown(R.id.activity_second_open_all));
    }
}
