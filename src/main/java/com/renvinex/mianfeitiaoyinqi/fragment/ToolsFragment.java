/*
 * Settings page for the tuner: rows toggle the display style, poly mode and sound switches, a
 * shared list popup picks a tuning or an instrument type, and a dialog reports the record-audio
 * permission. onCreateView binds the views, creates the presenter and the list popup, then loads
 * saved values from SharedPreferences into switches and labels. saveData writes the same keys back
 * from the current widget state, both on onPause and when the page is hidden. The list popup
 * serves both rows: isTuning decides which list getPopList returns, onItemClick stores
 * selectedPosition and the confirm button copies that entry's name into the matching label, so the
 * visible labels are what gets persisted.
 */
package com.renvinex.mianfeitiaoyinqi.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renvinex.mianfeitiaoyinqi.R;
import com.renvinex.mianfeitiaoyinqi.adapter.TunAdapter;
import com.renvinex.mianfeitiaoyinqi.bean.ToolBean;
import com.renvinex.mianfeitiaoyinqi.constant.Constant;
import com.renvinex.mianfeitiaoyinqi.customview.CustomPopupWindow;
import com.renvinex.mianfeitiaoyinqi.mvp.persenter.ToolsFragmentPersenter;
import com.renvinex.mianfeitiaoyinqi.utils.CheckAudioPermission;
import com.renvinex.mianfeitiaoyinqi.utils.ScreenSizeUtils;
import com.renvinex.mianfeitiaoyinqi.utils.SettingUtil;
import com.renvinex.mianfeitiaoyinqi.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * Serves as the click listener for the settings rows and both popups' buttons, dispatched by view
 * id in onClick, and as the item listener of the popup list.
 */
public class ToolsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbinder.unbind in onDestroyView, so they are usable only while the view exists.
     */
    @BindView(R.id.activity_setting_display)
    LinearLayout display;
    @BindView(R.id.activity_setting_sw_display)
    Switch sw_display;
    @BindView(R.id.activity_setting_display_txt)
    TextView display_txt;
    @BindView(R.id.activity_setting_mode)
    LinearLayout mode;
    @BindView(R.id.activity_setting_sw_mode)
    Switch sw_mode;
    @BindView(R.id.activity_setting_mode_txt)
    TextView mode_txt;
    @BindView(R.id.activity_setting_type)
    LinearLayout type;//乐器类型
    @BindView(R.id.activity_setting_type_txt)
    TextView type_txt;
    @BindView(R.id.activity_setting_tuning)
    LinearLayout tunning;
    @BindView(R.id.activity_setting_tuning_txt)
    TextView tunning_txt;
    @BindView(R.id.activity_setting_back)
    ImageView back;
    @BindView(R.id.activity_setting_permisson)
    LinearLayout permisson;
    @BindView(R.id.activity_setting_permisson_txt)
    TextView permisson_txt;
    @BindView(R.id.activity_setting_yin)
    LinearLayout yin;//声音
    @BindView(R.id.activity_setting_yin_txt)
    TextView yin_txt;
    @BindView(R.id.activity_setting_yin_mode)
    Switch yin_mode;
    /**
     * Index of the last tapped row in the popup's list. initPopwindow sets it to 0, so confirming
     * without a tap picks the first entry.
     */
    private int selectedPosition = 0;
    /** True while the popup lists the tunings, false while it lists the instrument types. */
    private boolean isTuning = false;
    private ListView listView;
    private TunAdapter mAdapter;
    /**
     * Source of the tuning popup's rows through mPersenter.getList; when isTuning is true,
     * selectedPosition indexes the list built from this array.
     */
    private String[] tunings = new String[]{"E", "Drop D", "Eb", "D", "Drop C", "Db", "C", "B"};
    /**
     * Handle returned by ButterKnife.bind; unbinding it a second time throws, and onDestroyView is
     * its one caller here.
     */
    private Unbinder unbinder;
    private CustomPopupWindow popupWindow;
    /**
     * Null until the permission row is first clicked, which is why the dismiss paths check it.
     */
    private CustomPopupWindow popupWindowPermission;
    private LinearLayout all;
    /**
     * Created in initView; getPopList depends on it, so initView has to run before initPopwindow.
     */
    private ToolsFragmentPersenter mPersenter;
    /**
     * Result of the permission check in onResume; picks the permission popup's text and whether
     * its confirm button opens settings.
     */
    private boolean isRecord=false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_tools, container, false);
        // Binding comes first because initView and iniData touch the bound fields, and initView
        // then creates mPersenter, which initPopwindow needs to build its list.
        unbinder = ButterKnife.bind(this, inflate);
        initView();
        initPopwindow();
        iniData();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so the label updates after the user comes back from the
        // screen opened by SettingUtil.GoToSetting.
        isRecord = CheckAudioPermission.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        if (isRecord) {
            permisson_txt.setText("已开启");
        } else {
            permisson_txt.setText("未开启");
        }
    }

    //权限
    private void initPermissionPop(int count) {
        // Builds a new full-screen popup on each call. A count of 1 gives the not-granted message,
        // shows cancel and labels confirm to go to settings; any other value gives the granted
        // message and hides cancel. Both buttons are routed back into onClick.
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_permission, null);
        TextView content = popView.findViewById(R.id.pop_permission_content);
        TextView cancle = popView.findViewById(R.id.pop_permission_cancle);
        TextView confirm = popView.findViewById(R.id.pop_permission_confirm);
        if (count == 1) {
            content.setText("该应用未开启录音权限\n立即前往权限管理去设置");
            cancle.setVisibility(View.VISIBLE);
            confirm.setText("前往设置");
        } else {
            content.setText("该应用已开启录音权限");
            cancle.setVisibility(View.GONE);
            confirm.setText("确定");
        }
        popupWindowPermission = new CustomPopupWindow.Builder(getActivity())
                .view(popView)
                .widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1])
                .isFocusable(true)
                .build();
        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    /**
     * Runs once in onCreateView, so popupWindow is never null afterwards. Each click on the type
     * or tuning row rebuilds it with a fresh adapter.
     */
    private void initPopwindow() {

        // Confirm and cancel get their listeners through the builder, while the list and the outer
        // area are wired below; all of them land in this fragment.
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window, null);
        popupWindow = new CustomPopupWindow.Builder(getActivity())
                .view(popView)
                .widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1])
                .addViewOnclick(R.id.pop_window_confirm, this)
                .addViewOnclick(R.id.pop_window_cancle, this)
                .isFocusable(true)
                .build();
        listView = popView.findViewById(R.id.pop_window_list);
        all = popView.findViewById(R.id.pop_window_all);
        mAdapter = new TunAdapter(getActivity());
        mAdapter.setData(getPopList());
        // Reset here as well so a rebuilt popup never starts from an index taken from the other
        // list, whose length may differ.
        selectedPosition = 0;
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        all.setOnClickListener(this);
    }

    /**
     * Defaults for a first run are Classic display, poly Off, tuning E, sound allowed and type
     * 通用乐器; every key read here must match the key saveData writes.
     */
    private void iniData() {
        boolean displayMode = SharedPreferencesUtils.getBooleanData(getActivity(), "display_mode", false);
        boolean poly = SharedPreferencesUtils.getBooleanData(getActivity(), "poly", false);
        String tuning_content = SharedPreferencesUtils.getStringData(getActivity(), "tuning_content", "E");
        boolean tuning_yinxiao = SharedPreferencesUtils.getBooleanData(getActivity(), "tuning_yin_xiao", true);
        String yqType = SharedPreferencesUtils.getStringData(getActivity(), Constant.yq_type, "通用乐器");
        type_txt.setText(yqType);
        sw_display.setChecked(displayMode);
        sw_mode.setChecked(poly);
        yin_mode.setChecked(tuning_yinxiao);
        // The label texts chosen here must match the ones onClick sets for the same switches, or
        // the label would change on the first toggle.
        if (tuning_yinxiao) {
            yin_txt.setText("允许");
        } else {
            yin_txt.setText("禁止");
        }
        if (displayMode) {
            display_txt.setText("Strobe");
        } else {
            display_txt.setText("Classic");
        }
        if (poly) {
            mode_txt.setText("On");
        } else {
            mode_txt.setText("Off");
        }


        tunning_txt.setText(tuning_content);
    }

    private void initView() {
        mPersenter = new ToolsFragmentPersenter(getActivity());
        display.setOnClickListener(this);
        mode.setOnClickListener(this);
        tunning.setOnClickListener(this);
        back.setOnClickListener(this);
        permisson.setOnClickListener(this);
        type.setOnClickListener(this);
        yin.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The three toggle rows only flip their switch and rewrite the label; nothing reaches
        // SharedPreferences until saveData runs.
        switch (v.getId()) {
            case R.id.activity_setting_display:
                sw_display.setChecked(!sw_display.isChecked());
                if (sw_display.isChecked()) {
                    display_txt.setText("Strobe");
                } else {
                    display_txt.setText("Classic");
                }
                break;
            case R.id.activity_setting_mode:
                sw_mode.setChecked(!sw_mode.isChecked());
                if (sw_mode.isChecked()) {
                    mode_txt.setText("On");
                } else {
                    mode_txt.setText("Off");
                }
                break;
            case R.id.activity_setting_tuning://调音
                // isTuning is set before initPopwindow so that getPopList fills the new adapter
                // with the tuning list rather than the type list.
                isTuning = true;
                initPopwindow();
                // sw_mode serves only as the anchor that supplies the window token; Gravity.CENTER
                // with offsets 0, 0 centres the popup on screen.
                popupWindow.showAtLocation(sw_mode, Gravity.CENTER, 0, 0);
                break;
            case R.id.activity_setting_permisson://权限设置
                if (!isRecord) {
                    initPermissionPop(1);
                } else {
                    initPermissionPop(2);
                }
                popupWindowPermission.showAtLocation(sw_mode, Gravity.CENTER, 0, 0);
                break;
            case R.id.activity_setting_type:
                isTuning = false;
                initPopwindow();
                popupWindow.showAtLocation(sw_mode, Gravity.CENTER, 0, 0);
                break;
            case R.id.activity_setting_yin:
                yin_mode.setChecked(!yin_mode.isChecked());
                if (yin_mode.isChecked()) {
                    yin_txt.setText("允许");
                } else {
                    yin_txt.setText("禁止");
                }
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
                // With permission already granted, confirm just closes the dialog and skips the
                // settings screen.
                if (isRecord) {
                    return;
                } else {
                    SettingUtil.GoToSetting(getActivity());
                }
                break;
            case R.id.pop_window_cancle:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            // The popup's outer area acts as cancel and closes it without changing the label.
            case R.id.pop_window_all:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.pop_window_confirm:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Reads the popup's list at selectedPosition, so that index must be within the
                // list's size.
                String name = getPopList().get(selectedPosition).getName();
                // Example: open the tuning row, tap the third row and confirm; selectedPosition is
                // 2 and tunning_txt receives the name of entry 2 of the list built from tunings.
                // Had the type row opened the popup, type_txt would change instead.
                if (isTuning) {
                    tunning_txt.setText(name);
                } else {
                    type_txt.setText(name);
                }
                break;

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Persists on every pause, then closes any open popup so none stays shown while the
        // fragment is in the background.
        saveData();
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindowPermission != null && popupWindowPermission.isShowing()) {
            popupWindowPermission.dismiss();
        }
    }

    //保存数据
    public void saveData() {
        // Writes the switch states and the visible label texts; the value under "tuning" is the
        // row last tapped in whichever list the popup showed most recently.
        SharedPreferencesUtils.saveBooleanData(getActivity(), "display_mode", sw_display.isChecked());
        SharedPreferencesUtils.saveBooleanData(getActivity(), "poly", sw_mode.isChecked());
        String content = tunning_txt.getText().toString();
        SharedPreferencesUtils.saveStringData(getActivity(), "tuning", selectedPosition + "");
        SharedPreferencesUtils.saveStringData(getActivity(), "tuning_content", content);
        SharedPreferencesUtils.saveBooleanData(getActivity(), "tuning_yin_xiao", yin_mode.isChecked());
        SharedPreferencesUtils.saveStringData(getActivity(), Constant.yq_type, type_txt.getText().toString());

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Remembered for the confirm button. The label changes only on confirm.
        selectedPosition = position;
        // Marks the tapped entry in a freshly built list and hands that list to the adapter; the
        // other entries keep whatever selection state the presenter gives them.
        List<ToolBean> yqList = getPopList();
        for (int index = 0; index < yqList.size(); index++) {
            if (index == position) {
                yqList.get(index).setSelected(true);
            }
        }
        mAdapter.setData(yqList);
    }

    /** The popup's rows: the tunings or the instrument types, a new list on every call. */
    private List<ToolBean> getPopList() {
        return isTuning ? mPersenter.getList(tunings) : mPersenter.getYqList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can deliver this hint before onCreateView has bound the views or after they were
        // unbound; any exception from iniData or saveData is printed and dropped rather than
        // thrown.
        try {
            if (isVisibleToUser) {
                //相当于fragment的onResume
                iniData();
            } else {
                //相当于Fragment的onPause
                saveData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
