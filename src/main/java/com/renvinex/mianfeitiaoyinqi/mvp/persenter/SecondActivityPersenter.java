/*
 * Both public calls request the same price endpoint with the saved token and go through
 * requestPrice's checks. getPrice passes the view the money and time strings, and getMemberPrice
 * the whole bean. On every answer the view hears onLoadSuccess or onLoadFailed, and it hears
 * onLoadSuccess before any price update.
 */
package com.renvinex.mianfeitiaoyinqi.mvp.persenter;

import android.content.Context;

import com.renvinex.mianfeitiaoyinqi.bean.PriceNewBean;
import com.renvinex.mianfeitiaoyinqi.constant.Constant;
import com.renvinex.mianfeitiaoyinqi.mvp.views.ISecondActivityViews;
import com.renvinex.mianfeitiaoyinqi.utils.HttpUtils;
import com.renvinex.mianfeitiaoyinqi.utils.SharedPreferencesUtils;

/** Asks the backend for the membership price and the prompt interval. */
public class SecondActivityPersenter {
    private final Context context;
    private final ISecondActivityViews views;

    public SecondActivityPersenter(Context context, ISecondActivityViews views) {
        this.context = context;
        this.views = views;
    }

    public void getPrice() {
        requestPrice(new HttpUtils.Callback<PriceNewBean>() {
            @Override
            public void onResult(PriceNewBean bean) {
                views.updatePrice(bean.getData().getMoney(), bean.getData().getTime());
            }
        });
    }

    public void getMemberPrice() {
        requestPrice(new HttpUtils.Callback<PriceNewBean>() {
            @Override
            public void onResult(PriceNewBean bean) {
                views.updateMemberPrice(bean);
            }
        });
    }

    /** Hands a well-formed answer to onSuccess; anything else ends in onLoadFailed. */
    private void requestPrice(HttpUtils.Callback<PriceNewBean> onSuccess) {
        // With no saved token, the query ends in an empty token value.
        String token = SharedPreferencesUtils.getStringData(context, Constant.NETTOKEN, "");
        HttpUtils.get("price?token=" + token, PriceNewBean.class, new HttpUtils.Callback<PriceNewBean>() {
            @Override
            public void onResult(PriceNewBean bean) {
                // A null answer, a code other than 200, or a missing data block counts as failure,
                // so onSuccess can read getData without checking it.
                if (bean == null || bean.getCode() != 200 || bean.getData() == null) {
                    views.onLoadFailed();
                    return;
                }
                // The view is told the load worked before its price fields change.
                views.onLoadSuccess();
                onSuccess.onResult(bean);
            }
        });
    }
}
