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
        return getList(context.getResources().getStringArray(R.array.yq_list));
    }

    /** One unselected row a name: a new list on every call. */
    public List<ToolBean> getList(String[] names) {
        List<ToolBean> list = new ArrayList<>();
        for (String name : names) {
            list.add(new ToolBean(name));
        }
        return list;
    }
}
