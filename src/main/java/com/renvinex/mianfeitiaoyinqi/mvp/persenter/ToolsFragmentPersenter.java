package com.renvinex.mianfeitiaoyinqi.mvp.persenter;

import android.content.Context;

import com.renvinex.mianfeitiaoyinqi.R;
import com.renvinex.mianfeitiaoyinqi.bean.ToolBean;

import java.util.ArrayList;
import java.util.List;

public class ToolsFragmentPersenter {
    private final Context context;

    public ToolsFragmentPersenter(Context context) {
        this.context = context;
    }

    /** The instrument types, none selected: a new list on every call. */
    public List<ToolBean> getYqList() {
        List<ToolBean> list = new ArrayList<>();
        for (String name : context.getResources().getStringArray(R.array.yq_list)) {
            list.add(new ToolBean(name));
        }
        return list;
    }
}
