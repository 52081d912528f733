/*
 * Hosts a three-page ViewPager of tools, tuner and mine fragments under a bottom tab bar, and runs
 * a timed check that prompts for login or membership. onResume schedules handler message 0 after
 * intervalTime. When it fires, an empty stored token builds and shows the login popup; otherwise,
 * for non-members, the presenter is asked for the member price, and updateMemberPrice shows the
 * pay popup with that amount. pop_type records which popup was built last and steers clicks,
 * cancel banners and updateMember. A refused recording permission is remembered in shared
 * preferences, so later requests open a settings prompt instead of asking again.
 */
package com.renvinex.mianfeitiaoyinqi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.renvinex.mianfeitiaoyinqi.adapter.BottomAdapter;
import com.renvinex.mianfeitiaoyinqi.bean.PriceNewBean;
import com.renvinex.mianfeitiaoyinqi.constant.Constant;
import com.renvinex.mianfeitiaoyinqi.customview.CustomPopupWindow;
import com.renvinex.mianfeitiaoyinqi.fragment.MineFragment;
import com.renvinex.mianfeitiaoyinqi.fragment.ToolsFragment;
import com.renvinex.mianfeitiaoyinqi.fragment.TunerFragment;
import com.renvinex.mianfeitiaoyinqi.interfaces.MineLisenter;
import com.renvinex.mianfeitiaoyinqi.interfaces.TunerCallBack;
import com.renvinex.mianfeitiaoyinqi.mvp.persenter.SecondActivityPersenter;
import com.renvinex.mianfeitiaoyinqi.mvp.views.ISecondActivityViews;
import com.renvinex.mianfeitiaoyinqi.utils.CheckAudioPermission;
import com.renvinex.mianfeitiaoyinqi.utils.PermissionUtils;
import com.renvinex.mianfeitiaoyinqi.utils.ScreenSizeUtils;
import com.renvinex.mianfeitiaoyinqi.utils.SettingUtil;
import com.renvinex.mianfeitiaoyinqi.utils.SharedPreferencesUtils;
import com.renvinex.mianfeitiaoyinqi.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class SecondActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ISecondActivityViews, MineLisenter, TunerCallBack {

    @BindView(R.id.activity_second_pager)
    ViewPager pager;
    @BindView(R.id.activity_second_tool_txt)
    TextView toolsTxt;
    @BindView(R.id.activity_second_tuner_txt)
    TextView tunerTxt;
    @BindView(R.id.activity_second_mine_txt)
    TextView mineTxt;
    @BindView(R.id.activity_second_tool_img)
    ImageView toolsImg;
    @BindView(R.id.activity_second_tuner_img)
    ImageView tunerImg;
    @BindView(R.id.activity_second_mine_img)
    ImageView mineImg;
    @BindView(R.id.activity_second_tool_all)
    LinearLayout toolsAll;
    @BindView(R.id.activity_second_tuner_all)
    LinearLayout tunerAll;
    @BindView(R.id.activity_second_mine_all)
    LinearLayout mineAll;
    @BindView(R.id.activity_second_open_all)
    LinearLayout openAll;
    @BindView(R.id.activity_second_open)
    TextView open;
    @BindView(R.id.activity_second_open_content)
    TextView openContent;
    @BindView(R.id.activity_second_ad)
    FrameLayout adView;

    private BottomAdapter mAdapter;
    /**
     * List order is the page index (0 tools, 1 tuner, 2 mine); onClick and setBottomState
     * hard-code these positions.
     */
    private List<Fragment> fragments;
    private TunerFragment tunerFragment;
    private MineFragment mineFragment;
    /**
     * popupWindow is replaced by every initPopwindow call and popupWindowPermission by every
     * initPermissionPop call; both stay null until first built.
     */
    private CustomPopupWindow popupWindow, popupWindowPermission;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int TIME_INTERVAL = 2000;
    /**
     * Time of the last back press; it starts at 0, so the first press always shows the toast.
     */
    private long mBackPressed;
    /**
     * Delay in milliseconds before the login/membership check; 120000 until updatePrice replaces
     * it.
     */
    private int intervalTime = 1000 * 120;
    /**
     * Amount shown in the pay popup; stays "2" until updateMemberPrice stores the server value.
     */
    private String price = "2";
    /**
     * -1 means no popup has been built yet, 1 the login popup, 0 the pay popup.
     */
    private int pop_type = -1;
    private SecondActivityPersenter mPersenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_second);
        // Binding must come before initView, which uses the bound views, and initView must come
        // before initData, which needs the presenter it creates.
        ButterKnife.bind(this);
        initView();
        initData();

    }

    /**
     * Builds the popup without showing it, so callers must call showAtLocation afterwards; type 1
     * is the login prompt with price, member image and bottom area hidden, any other type is the
     * pay prompt showing the current price.
     */
    private void initPopwindow(int type) {
        pop_type = type;
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_cancle, null);
        String content = getResources().getString(R.string.da_shang_content);
        TextView text_content = view.findViewById(R.id.pop_content);
        TextView text_price_number = view.findViewById(R.id.pop_price_number);
        LinearLayout bottom_all = view.findViewById(R.id.pop_bottom_all);
        ImageView member_img = view.findViewById(R.id.pop_member);
        LinearLayout price_layout = view.findViewById(R.id.pop_price);
        if (type == 1) {
            text_content.setLineSpacing(1, 1.5f);
            price_layout.setVisibility(View.GONE);
            bottom_all.setVisibility(View.GONE);
            member_img.setVisibility(View.GONE);
            content = "您好，需要微信一键登录\n请前往登录";
        } else {
            text_price_number.setText(price);
            text_content.setLineSpacing(1, 1);
            price_layout.setVisibility(View.VISIBLE);
            bottom_all.setVisibility(View.VISIBLE);
            member_img.setVisibility(View.VISIBLE);
        }
        // Sized to the full screen; the cancel and confirm ids are routed to this activity's
        // onClick.
        popupWindow = new CustomPopupWindow.Builder(this).view(view).widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1]).addViewOnclick(R.id.pop_cancle, this).addViewOnclick(R.id.pop_confirm, this)
                .setContent(R.id.pop_content, content).isFocusable(true).build();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing cancels any queued check, so none runs again until onResume or
                // updatePrice schedules another.
                mHandler.removeMessages(0);
            }
        });
    }

    private void initData() {
        // mPersenter must already exist, which is why this runs after initView.
        mPersenter.getPrice();
    }

    /**
     * After a recorded refusal it goes through initPerssion, which shows the settings dialog if
     * still not granted; otherwise it asks with request code 200 on API 23+, and below that the
     * else branch does nothing.
     */
    private void initPopPermission() {
        boolean permission = SharedPreferencesUtils.getBooleanData(this, Constant.PERMISSION_REFUSE, false);
        if (permission) {
            initPerssion();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new PermissionUtils(this);
                PermissionUtils.needPermission(200);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:

                // An empty result array, as when the request is interrupted, counts as a refusal.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    SystemUtil.print("######################用户同意权限");
                } else {
                    // Remembering the refusal makes the next initPopPermission take the
                    // settings-dialog path instead of asking again.
                    SharedPreferencesUtils.saveBooleanData(this, Constant.PERMISSION_REFUSE, true);
                    SystemUtil.print("######################用户不同意权限");
                    // The popup is shown through handler message 1 rather than built here.
                    mHandler.sendEmptyMessage(1);
                }
                break;
        }
    }

    /**
     * Type 1 is the denied state with a cancel button and a go-to-settings button; any other type
     * shows a single OK button.
     */
    private void initPermissionPop(int type) {
        View v = LayoutInflater.from(this).inflate(R.layout.pop_permission, null);
        TextView content = v.findViewById(R.id.pop_permission_content);
        TextView cancle = v.findViewById(R.id.pop_permission_cancle);
        TextView confirm = v.findViewById(R.id.pop_permission_confirm);
        if (type == 1) {
            content.setText("该应用未开启录音权限\n立即前往权限管理去设置");
            cancle.setVisibility(View.VISIBLE);
            confirm.setText("前往设置");
        } else {
            content.setText("该应用已开启录音权限");
            cancle.setVisibility(View.GONE);
            confirm.setText("确定");
        }
        popupWindowPermission = new CustomPopupWindow.Builder(this).view(v)
                .widthpx(ScreenSizeUtils.getScreenSize()[0]).heightpx(ScreenSizeUtils.getScreenSize()[1])
                .isFocusable(true).build();
        // The listeners are set directly on the buttons, so clicks reach onClick under the
        // pop_permission ids.
        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    private void initView() {
        mPersenter = new SecondActivityPersenter(this, this);
        fragments = new ArrayList<>();
        fragments.add(new ToolsFragment());
        tunerFragment = new TunerFragment();
        tunerFragment.setCallBack(this);
        fragments.add(tunerFragment);
        mineFragment = new MineFragment();
        mineFragment.setOnMineLisenter(this);
        fragments.add(mineFragment);
        mAdapter = new BottomAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        pager.setOnPageChangeListener(this);
        mineAll.setOnClickListener(this);
        toolsAll.setOnClickListener(this);
        tunerAll.setOnClickListener(this);
        open.setOnClickListener(this);
        // The banner stays hidden until a login or pay popup is cancelled.
        openAll.setVisibility(View.GONE);
        // A limit of 4 exceeds the three pages, so every fragment stays alive while switching
        // tabs.
        pager.setOffscreenPageLimit(4);
        // Opens on the tuner page without animation; the tab highlight is set directly on the next
        // line.
        pager.setCurrentItem(1, false);
        setBottomState(1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Constant.isZx) {
            mineFragment.zxLogin();
        }
        // Removing first keeps repeated resumes from queuing more than one pending check.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, intervalTime);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // The check is stopped in the background, so it only fires while the activity is in front.
        mHandler.removeMessages(0);
        if (popupWindowPermission != null && popupWindowPermission.isShowing()) {
            popupWindowPermission.dismiss();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setBottomState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {

        // Example: a press at 10000 ms stores that time; a press at 11500 ms gives 12000 > 11500
        // and finishes; a press at 12500 ms shows the toast again and restarts the window.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            finish();
            return;
        } else {
            Toast.makeText(getBaseContext(), "再次点击返回键退出", Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }


    @Override
    public void onClick(View view) {
        // Handles the three tabs, the banner button and the buttons of both popups.
        switch (view.getId()) {
            case R.id.activity_second_tool_all:
                setBottomState(0);
                pager.setCurrentItem(0, false);
                break;
            case R.id.activity_second_tuner_all:
                setBottomState(1);
                pager.setCurrentItem(1, false);
                break;
            case R.id.activity_second_mine_all:
                setBottomState(2);
                pager.setCurrentItem(2, false);
                break;
            case R.id.activity_second_open:
                // The banner button follows the last popup built: 1 leads to WeChat login,
                // anything else to WeChat pay.
                if (pop_type == 1) {
                    mineFragment.loginWeiXin();
                    return;
                }
                mineFragment.payWeiXin();
                break;
            case R.id.pop_cancle:
                // Cancelling turns the banner on with a message matching the popup type and passes
                // the current membership flag to the tuner page.
                if (pop_type == 1) {
                    openAll.setVisibility(View.VISIBLE);
                    openContent.setText("您需要登录之后才能继续使用");
                    open.setText("点击登录");
                    tunerFragment.setMemeber(Constant.isMember);
                }
                if (pop_type == 0) {
                    openAll.setVisibility(View.VISIBLE);
                    openContent.setText("您需要开通会员后继续使用");
                    open.setText("开通会员");
                    tunerFragment.setMemeber(Constant.isMember);
                }
                // popupWindow is non-null here because only initPopwindow registers the pop_cancle
                // and pop_confirm ids.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.pop_confirm:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (pop_type == 1) {
                    mineFragment.loginWeiXin();
                    return;
                }
                mineFragment.payWeiXin();
                break;
            case R.id.pop_permission_cancle:
                if (popupWindowPermission != null) {
                    popupWindowPermission.dismiss();
                }
                break;
            case R.id.pop_permission_confirm:
                if (popupWindowPermission != null) {
                    popupWindowPermission.dismiss();
                }
                // Confirm always opens settings, whichever type the permission popup was built
                // with.
                SettingUtil.GoToSetting(this);
                break;
        }
    }

    /**
     * Positions 0 and 1 select tools and tuner; any other value selects mine. The status bar
     * colour is the same in every branch.
     */
    private void setBottomState(int position) {
        if (position == 0) {
            StatusBarCompat.setStatusBarColor(SecondActivity.this, Color.parseColor("#272733"), false);
            toolsTxt.setSelected(true);
            tunerTxt.setSelected(false);
            mineTxt.setSelected(false);
        } else if (position == 1) {
            StatusBarCompat.setStatusBarColor(SecondActivity.this, Color.parseColor("#272733"), false);
            toolsTxt.setSelected(false);
            tunerTxt.setSelected(true);
            mineTxt.setSelected(false);
        } else {
            StatusBarCompat.setStatusBarColor(SecondActivity.this, Color.parseColor("#272733"), false);
            toolsTxt.setSelected(false);
            tunerTxt.setSelected(false);
            mineTxt.setSelected(true);

        }
    }


    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailed() {

    }


    /**
     * time is in seconds, e.g. "60" gives 60000 ms. Null or non-numeric text falls back to 120 s.
     * The check is rescheduled with the new delay, unless the activity is finishing.
     */
    @Override
    public void updatePrice(String price, String time) {
        try {
            // Values above 2147483 seconds wrap around in int arithmetic instead of reaching the
            // catch.
            intervalTime = Integer.valueOf(time) * 1000;
        } catch (Exception e) {
            intervalTime = 1000 * 120;
            e.printStackTrace();
        }
        SystemUtil.print("#############intervalTime:" + intervalTime);
        // An answer arriving after exit must not schedule a popup on the destroyed window.
        if (isFinishing()) {
            return;
        }
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, intervalTime);
    }

    /**
     * Stores the server amount before building the popup, because initPopwindow reads the price
     * field.
     */
    @Override
    public void updateMemberPrice(PriceNewBean bean) {
        price = bean.getData().getMoney();
        initPopwindow(0);
        // Anchored to the pager, so the full-screen popup is centered over the whole window.
        popupWindow.showAtLocation(pager, Gravity.CENTER, 0, 0);
    }


    /**
     * Message 0 runs the login/membership check and message 1 shows the permission-denied popup.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String token = SharedPreferencesUtils.getStringData(SecondActivity.this, Constant.NETTOKEN, "");
                    SystemUtil.print("#################123");
                    // With no saved token, the login popup is built and shown directly; both
                    // branches return early if a popup is already showing, so checks never stack
                    // popups.
                    if (TextUtils.isEmpty(token)) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            return;
                        }
                        initPopwindow(1);
                        popupWindow.showAtLocation(pager, Gravity.CENTER, 0, 0);
                    } else {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            return;
                        }
                        // Members get no prompt, and the check does not reschedule itself, so it
                        // runs once per scheduling by onResume or updatePrice.
                        if (Constant.isMember) {
                            return;
                        }
                        // No popup is built here; the pay popup comes from updateMemberPrice.
                        mPersenter.getMemberPrice();
                    }
                    break;
                case 1:
                    initPermissionPop(1);
                    // Uses the popup built just before, so it is never null at this point.
                    popupWindowPermission.showAtLocation(pager, Gravity.CENTER, 0, 0);
                    break;
            }
        }
    };


    @Override
    public void initPermission() {
        // Callback entry that starts the recording-permission flow.
        initPopPermission();
    }

    @Override
    public void updateMember(boolean isMember) {
        SystemUtil.print("################updateMember:" + pop_type);
        // Ignored until some popup has been built. When the last one was the login popup, the
        // banner is hidden and the tuner is told "member" whatever isMember is.
        if (pop_type > -1) {
            if (pop_type == 1) {
                openAll.setVisibility(View.GONE);
                tunerFragment.setMemeber(true);
            }
            // A non-member closes any open popup and reruns the check at once, which leads to the
            // pay popup when logged in or the login popup when not.
            if (!isMember) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                mHandler.sendEmptyMessage(0);
            }else {
                if (isMember) {
                    openAll.setVisibility(View.GONE);
                    tunerFragment.setMemeber(isMember);
                }
            }
        }
    }

    @Override
    public void startPayPop() {
        // Makes the same token and membership choices as handler message 0, but only builds the
        // popup using the price already stored; nothing here shows it or fetches a price.
        String token = SharedPreferencesUtils.getStringData(SecondActivity.this, Constant.NETTOKEN, "");

        if (TextUtils.isEmpty(token)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                return;
            }
            initPopwindow(1);
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                return;
            }
            if (Constant.isMember) {
                return;
            }
            initPopwindow(0);
        }
    }

    @Override
    public void cancleLoginOrPay(int index) {
        // Index 0 means login and 1 means membership, the reverse of pop_type's numbering; any
        // other index changes nothing.
        if (index == 0) {
            openAll.setVisibility(View.VISIBLE);
            openContent.setText("您需要登录之后才能继续使用");
            open.setText("点击登录");
            tunerFragment.setMemeber(Constant.isMember);
        }else if (index == 1) {
            openAll.setVisibility(View.VISIBLE);
            openContent.setText("您需要开通会员后继续使用");
            open.setText("开通会员");
            tunerFragment.setMemeber(Constant.isMember);
        }
    }


    @Override
    public Context getViewContext() {
        return null;
    }

    private void initPerssion() {
        // Nothing is done when recording is already permitted.
        if (getRecord()) {

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean permission = SharedPreferencesUtils.getBooleanData(SecondActivity.this, Constant.PERMISSION_REFUSE, false);
                // A remembered refusal leads to a dialog that opens this app's system details
                // page, where the user can grant the permission by hand; otherwise the permission
                // is requested again with code 200.
                if (permission) {
                    new AlertDialog.Builder(this).setMessage("需要开启权限才能使用此功能")
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The "package" scheme URI points the settings screen at this
                                    // application's own entry.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).create().show();
                } else {
                    new PermissionUtils(this);
                    PermissionUtils.needPermission(200);
                }
            }

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources of the activity are resolved through the returned context, so its font scale
        // applies to all text inflated here.
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    private static Context getConfigurationContext(Context context) {

        /*
         *
         * 应用内固定字体缩放，不随系统字体大小变化
         *
         * */
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = 1.0f; //0.85 小, 1 标准大小, 1.15 大，1.3 超大
        return context.createConfigurationContext(configuration);
    }

    @Override
    public void showAd(boolean isShow) {

    }


    public boolean getRecord() {
        // True when RECORD_AUDIO is granted, as judged by CheckAudioPermission.
        return CheckAudioPermission.checkPermission(this, Manifest.permission.RECORD_AUDIO);
    }
}
