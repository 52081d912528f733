/*
 * What the price presenter calls back on: the load outcome, then either the price strings or the
 * whole answer.
 */
package com.renvinex.mianfeitiaoyinqi.mvp.views;

import android.content.Context;

import com.renvinex.mianfeitiaoyinqi.bean.PriceNewBean;

public interface ISecondActivityViews {
    void onLoadSuccess();

    void onLoadFailed();

    void updatePrice(String price, String time);

    void updateMemberPrice(PriceNewBean bean);

    Context getViewContext();

    void showAd(boolean isShow);
}
