/*
 * Connects SecondActivity's annotated view fields to views found by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, the two-argument one any
 * given root. Each lookup uses ButterKnife's required-view helper, which fails with an error
 * naming the field when the id is absent or the view has a different type. After unbind, a second
 * unbind throws because the stored target is gone.
 */
package com.renvinex.mianfeitiaoyinqi;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SecondActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the bindings as released.
     */
    private SecondActivity target;

    public SecondActivity_ViewBinding(SecondActivity target) {
        // The decor view is the root of the whole window, so the activity's content view must be
        // set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public SecondActivity_ViewBinding(SecondActivity target, View source) {
        this.target = target;

        // The quoted field name only appears in the error raised when the lookup fails.
        target.pager = Utils.findRequiredViewAsType(source, R.id.activity_second_pager, "field 'pager'", ViewPager.class);
        target.toolsTxt = Utils.findRequiredViewAsType(source, R.id.activity_second_tool_txt, "field 'toolsTxt'", TextView.class);
        target.tunerTxt = Utils.findRequiredViewAsType(source, R.id.activity_second_tuner_txt, "field 'tunerTxt'", TextView.class);
        target.mineTxt = Utils.findRequiredViewAsType(source, R.id.activity_second_mine_txt, "field 'mineTxt'", TextView.class);
        target.toolsImg = Utils.findRequiredViewAsType(source, R.id.activity_second_tool_img, "field 'toolsImg'", ImageView.class);
        target.tunerImg = Utils.findRequiredViewAsType(source, R.id.activity_second_tuner_img, "field 'tunerImg'", ImageView.class);
        target.mineImg = Utils.findRequiredViewAsType(source, R.id.activity_second_mine_img, "field 'mineImg'", ImageView.class);
        target.toolsAll = Utils.findRequiredViewAsType(source, R.id.activity_second_tool_all, "field 'toolsAll'", LinearLayout.class);
        target.tunerAll = Utils.findRequiredViewAsType(source, R.id.activity_second_tuner_all, "field 'tunerAll'", LinearLayout.class);
        target.mineAll = Utils.findRequiredViewAsType(source, R.id.activity_second_mine_all, "field 'mineAll'", LinearLayout.class);
        target.openAll = Utils.findRequiredViewAsType(source, R.id.activity_second_open_all, "field 'openAll'", LinearLayout.class);
        target.open = Utils.findRequiredViewAsType(source, R.id.activity_second_open, "field 'open'", TextView.class);
        target.openContent = Utils.findRequiredViewAsType(source, R.id.activity_second_open_content, "field 'openContent'", TextView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.activity_second_ad, "field 'adView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SecondActivity target = this.target;
        // Guards against a double unbind, which would otherwise clear fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the target is marked released before any field is nulled.
        this.target = null;

        target.pager = null;
        target.toolsTxt = null;
        target.tunerTxt = null;
        target.mineTxt = null;
        target.toolsImg = null;
        target.tunerImg = null;
        target.mineImg = null;
        target.toolsAll = null;
        target.tunerAll = null;
        target.mineAll = null;
        target.openAll = null;
        target.open = null;
        target.openContent = null;
        target.adView = null;
    }
}
