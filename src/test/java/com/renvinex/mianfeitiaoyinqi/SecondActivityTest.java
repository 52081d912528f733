/*
 * Drives SecondActivity against the mock backend: tab switching by tap and swipe, the two-press
 * back exit, the prompt timed by the price answer's interval, the member offer to a logged-in
 * user, the refused-microphone path to the system settings, and the settings tab's rows being
 * saved. Timers are moved with later(), which advances the main looper's clock, while the back
 * test sleeps for real.
 */
package com.renvinex.mianfeitiaoyinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.provider.Settings;
import android.widget.ListView;


import androidx.viewpager.widget.ViewPager;

import com.renvinex.mianfeitiaoyinqi.constant.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SecondActivityTest extends AppTestBase {

    @Test
    public void opensOnTheTunerTabAndSwitchesByTapAndSwipe() {
        start();
        ViewPager pager = activity.findViewById(R.id.activity_second_pager);
        // The pager opens on index 1, the tuner; the tool page is 0 and the mine page 2.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.activity_second_tuner_txt).isSelected());
        assertEquals(Color.parseColor("#272733"), activity.getWindow().getStatusBarColor());
        click(R.id.activity_second_tool_all);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.activity_second_tool_txt).isSelected());
        assertFalse(activity.findViewById(R.id.activity_second_tuner_txt).isSelected());
        // Setting the page directly, as a swipe would, checks that the labels follow page changes
        // and not only taps.
        pager.setCurrentItem(2, true);
        idle();
        assertTrue(activity.findViewById(R.id.activity_second_mine_txt).isSelected());
        assertFalse(activity.findViewById(R.id.activity_second_tool_txt).isSelected());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        start();
        activity.onBackPressed();
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        Thread.sleep(2100); // onBackPressed reads the wall clock
        // Over two seconds after the first press, this press counts as a new first press, so only
        // the next one, within two seconds, finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A price answer is delivered after finishing and the clock run past its 30-second
        // interval; no popup may appear for a finished activity.
        activity.updatePrice("6", "30"); // the price answer arrives after leaving
        later(31);
        assertNull(popup());
    }

    @Test
    public void theBackendsIntervalTimesTheLoginPrompt() throws Exception {
        answers.put("price", String.format(PRICE, "30"));
        start();
        assertEquals("/price?token=", server.takeRequest().getPath());
        // At 29 s nothing is shown; two more seconds pass the 30-second mark and the prompt
        // appears.
        later(29);
        assertNull(popup());
        later(2);
        assertTrue(popup().isShowing());
        assertEquals("您好，需要微信一键登录\n请前往登录", popupText(R.id.pop_content));
        // Cancelling closes the popup but leaves the mask and the login banner over the page.
        popupClick(R.id.pop_cancle);
        assertFalse(popup().isShowing());
        assertEquals("您需要登录之后才能继续使用", text(R.id.activity_second_open_content));
        assertTrue(shown(R.id.activity_main_zhe));
    }

    @Test
    public void aFailedPriceRequestKeepsTheDefaultInterval() {
        // With no price answer the server returns 500 and HttpUtils delivers null, so the
        // 120-second default holds: nothing at 100 s, the prompt at 121 s.
        answers.remove("price");
        start();
        later(100);
        assertNull(popup());
        later(21);
        assertTrue(popup().isShowing());
    }

    @Test
    public void aLoggedInNonMemberIsOfferedTheMemberPrice() throws Exception {
        // A stored token makes the prompt the member offer, showing the money "6" from PRICE.
        preferences().edit().putString(Constant.NETTOKEN, "t1").commit();
        start();
        later(121);
        assertTrue(popup().isShowing());
        assertEquals("6", popupText(R.id.pop_price_number));
        assertEquals(activity.getString(R.string.da_shang_content), popupText(R.id.pop_content));
        popupClick(R.id.pop_cancle);
        assertEquals("开通会员", text(R.id.activity_second_open));
        assertTrue(shown(R.id.activity_second_open_all));
    }

    @Test
    public void aRefusedMicrophoneLeadsToTheSettings() {
        start();
        assertTrue(shown(R.id.fragment_tuner_permission_all));
        click(R.id.fragment_tuner_permission_start);
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric does not answer the request itself, so the denial is delivered by hand.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // The refusal is remembered in preferences, so the later tap on start shows a dialog
        // instead of asking again.
        assertTrue(preferences().getBoolean(Constant.PERMISSION_REFUSE, false));
        assertEquals("该应用未开启录音权限\n立即前往权限管理去设置", popupText(R.id.pop_permission_content));
        popupClick(R.id.pop_permission_confirm);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        click(R.id.fragment_tuner_permission_start);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theSettingsTabSavesAndLoadsItsRows() {
        // Stored false first, so the row loads in its off text and one tap flips it.
        preferences().edit().putBoolean("tuning_yin_xiao", false).commit();
        start();
        click(R.id.activity_second_tool_all);
        assertEquals("通用乐器", text(R.id.activity_setting_type_txt));
        assertEquals("禁止", text(R.id.activity_setting_yin_txt));
        click(R.id.activity_setting_display);
        assertEquals("Strobe", text(R.id.activity_setting_display_txt));
        click(R.id.activity_setting_mode);
        assertEquals("On", text(R.id.activity_setting_mode_txt));
        click(R.id.activity_setting_yin);
        assertEquals("允许", text(R.id.activity_setting_yin_txt));
        click(R.id.activity_setting_type);
        ListView list = popup().getContentView().findViewById(R.id.pop_window_list);
        assertEquals(4, list.getAdapter().getCount());
        // Picks position 2 of the four instrument types; its item is flagged selected before
        // confirm is tapped.
        list.performItemClick(null, 2, 2);
        assertTrue(((com.renvinex.mianfeitiaoyinqi.bean.ToolBean) list.getAdapter().getItem(2)).isSelected());
        popupClick(R.id.pop_window_confirm);
        assertEquals("尤克里里", text(R.id.activity_setting_type_txt));
        click(R.id.activity_setting_tuning);
        list = popup().getContentView().findViewById(R.id.pop_window_list);
        // The tuning list has eight entries; position 1 gives Drop D and leaves the type as
        // chosen.
        assertEquals(8, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        popupClick(R.id.pop_window_confirm);
        assertEquals("Drop D", text(R.id.activity_setting_tuning_txt));
        assertEquals("尤克里里", text(R.id.activity_setting_type_txt));
        click(R.id.activity_setting_type);
        popupClick(R.id.pop_window_all);
        assertFalse(popup().isShowing());
        click(R.id.activity_setting_permisson);
        assertEquals("该应用未开启录音权限\n立即前往权限管理去设置", popupText(R.id.pop_permission_content));
        // Preferences are checked only after leaving the settings tab, once every row has changed.
        click(R.id.activity_second_tuner_all);
        assertTrue(preferences().getBoolean("display_mode", false));
        assertTrue(preferences().getBoolean("poly", false));
        assertTrue(preferences().getBoolean("tuning_yin_xiao", false));
        assertEquals("尤克里里", preferences().getString(Constant.yq_type, ""));
        assertEquals("Drop D", preferences().getString("tuning_content", ""));
    }
}
