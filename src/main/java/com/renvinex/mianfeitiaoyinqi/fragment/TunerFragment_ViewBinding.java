/*
 * Attaches TunerFragment's thirty-five bound view fields to views found by id in an inflated
 * layout and clears them on unbind, in the same way as the tools page's binding. All lookups but
 * one check the view's class, including the project types RangeSeekBar, DashboardView,
 * AutoFrameLayout and TunerView, so the layout must declare those classes or binding fails. Once
 * unbind has run, the target's view fields are null and a second call throws.
 */
package com.renvinex.mianfeitiaoyinqi.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvinex.mianfeitiaoyinqi.R;
import com.renvinex.mianfeitiaoyinqi.customview.AutoFrameLayout;
import com.renvinex.mianfeitiaoyinqi.customview.DashboardView;
import com.renvinex.mianfeitiaoyinqi.customview.RangeSeekBar;
import com.renvinex.mianfeitiaoyinqi.tuningmodel.TunerView;

public class TunerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and the first unbind.
   */
  private TunerFragment target;

  public TunerFragment_ViewBinding(TunerFragment target, View source) {
    this.target = target;

    // Each field maps to one id; the quoted field name appears in the exception when the view is
    // missing or of the wrong class, which points straight at the field to fix.
    target.bottom = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom, "field 'bottom'", ImageView.class);
    target.left_all = Utils.findRequiredViewAsType(source, R.id.activity_main_left_all, "field 'left_all'", LinearLayout.class);
    target.leftd = Utils.findRequiredViewAsType(source, R.id.activity_main_left_d, "field 'leftd'", TextView.class);
    target.lefta = Utils.findRequiredViewAsType(source, R.id.activity_main_left_a, "field 'lefta'", TextView.class);
    target.lefte = Utils.findRequiredViewAsType(source, R.id.activity_main_left_e, "field 'lefte'", TextView.class);
    target.right_all = Utils.findRequiredViewAsType(source, R.id.activity_main_right_all, "field 'right_all'", LinearLayout.class);
    target.rightg = Utils.findRequiredViewAsType(source, R.id.activity_main_right_g, "field 'rightg'", TextView.class);
    target.rightb = Utils.findRequiredViewAsType(source, R.id.activity_main_right_b, "field 'rightb'", TextView.class);
    target.righte = Utils.findRequiredViewAsType(source, R.id.activity_main_right_e, "field 'righte'", TextView.class);
    target.auto = Utils.findRequiredViewAsType(source, R.id.activity_main_auto, "field 'auto'", Switch.class);
    target.autoTxt = Utils.findRequiredViewAsType(source, R.id.activity_main_auto_txt, "field 'autoTxt'", TextView.class);
    // Bound as a RangeSeekBar, so the class argument must follow the layout's view type.
    target.rangeSeekBar = Utils.findRequiredViewAsType(source, R.id.activity_main_display_txt, "field 'rangeSeekBar'", RangeSeekBar.class);
    // DashboardView here, and AutoFrameLayout and TunerView below, are project view classes, so
    // moving or renaming them means updating these class arguments as well as the layout.
    target.dashboardView = Utils.findRequiredViewAsType(source, R.id.activity_main_dashboard, "field 'dashboardView'", DashboardView.class);
    target.zzUp = Utils.findRequiredViewAsType(source, R.id.activity_main_zz_up, "field 'zzUp'", ImageView.class);
    target.zzDown = Utils.findRequiredViewAsType(source, R.id.activity_main_zz_down, "field 'zzDown'", ImageView.class);
    target.autoFrame = Utils.findRequiredViewAsType(source, R.id.activity_main_auto_frame, "field 'autoFrame'", AutoFrameLayout.class);
    // display is the TunerView under activity_main_display, while rangeSeekBar above comes from
    // activity_main_display_txt; the two ids differ only by their suffix, so swapping them breaks
    // both type checks.
    target.display = Utils.findRequiredViewAsType(source, R.id.activity_main_display, "field 'display'", TunerView.class);
    // zheZhao is the only field bound with findRequiredView, which has no class check, so any view
    // type under this id is accepted as long as the id is present.
    target.zheZhao = Utils.findRequiredView(source, R.id.activity_main_zhe, "field 'zheZhao'");
    target.xl = Utils.findRequiredViewAsType(source, R.id.activity_main_xl, "field 'xl'", TextView.class);
    // The ykll_ group binds two LinearLayouts and four TextViews, and the bass_ group below binds
    // one LinearLayout and four TextViews.
    target.ykll_left_all = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_left_all, "field 'ykll_left_all'", LinearLayout.class);
    target.ykll_leftc = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_left_c, "field 'ykll_leftc'", TextView.class);
    target.ykll_leftg = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_left_g, "field 'ykll_leftg'", TextView.class);
    target.ykll_right_all = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_right_all, "field 'ykll_right_all'", LinearLayout.class);
    target.ykll_righte = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_right_e, "field 'ykll_righte'", TextView.class);
    target.ykll_righta = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_right_a, "field 'ykll_righta'", TextView.class);
    target.bass_left_all = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_all, "field 'bass_left_all'", LinearLayout.class);
    target.bass_leftg = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_g, "field 'bass_leftg'", TextView.class);
    target.bass_leftd = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_d, "field 'bass_leftd'", TextView.class);
    target.bass_lefta = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_a, "field 'bass_lefta'", TextView.class);
    target.bass_lefte = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_e, "field 'bass_lefte'", TextView.class);
    target.permission_all = Utils.findRequiredViewAsType(source, R.id.fragment_tuner_permission_all, "field 'permission_all'", LinearLayout.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.fragment_tuner_permission_start, "field 'start'", TextView.class);
    target.auto_all = Utils.findRequiredViewAsType(source, R.id.fragment_tuner_auto, "field 'auto_all'", LinearLayout.class);
    // ymTitle and ymAll are checked as FrameLayout, so any FrameLayout subclass in the layout also
    // passes.
    target.ymTitle = Utils.findRequiredViewAsType(source, R.id.activity_main_ym_title, "field 'ymTitle'", FrameLayout.class);
    target.ymAll = Utils.findRequiredViewAsType(source, R.id.activity_main_ym_all, "field 'ymAll'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TunerFragment target = this.target;
    // Checked before anything is cleared, so a repeated unbind throws and leaves the fields as
    // they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same thirty-five fields in the constructor's order; a field bound above but left
    // out here would keep its view after unbind.
    target.bottom = null;
    target.left_all = null;
    target.leftd = null;
    target.lefta = null;
    target.lefte = null;
    target.right_all = null;
    target.rightg = null;
    target.rightb = null;
    target.righte = null;
    target.auto = null;
    target.autoTxt = null;
    target.rangeSeekBar = null;
    target.dashboardView = null;
    target.zzUp = null;
    target.zzDown = null;
    target.autoFrame = null;
    target.display = null;
    target.zheZhao = null;
    target.xl = null;
    target.ykll_left_all = null;
    target.ykll_leftc = null;
    target.ykll_leftg = null;
    target.ykll_right_all = null;
    target.ykll_righte = null;
    target.ykll_righta = null;
    target.bass_left_all = null;
    target.bass_leftg = null;
    target.bass_leftd = null;
    target.bass_lefta = null;
    target.bass_lefte = null;
    target.permission_all = null;
    target.start = null;
    target.auto_all = null;
    target.ymTitle = null;
    target.ymAll = null;
  }
}
