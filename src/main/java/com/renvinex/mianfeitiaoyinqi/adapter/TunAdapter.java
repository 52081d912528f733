/*
 * Shows a list of ToolBean rows, each drawn as a plain TextView built in code. setData swaps in
 * the caller's list and redraws. getView turns each bean's selected flag into both the view's
 * selected state and a yellow background.
 */
package com.renvinex.mianfeitiaoyinqi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvinex.mianfeitiaoyinqi.bean.ToolBean;

import java.util.ArrayList;
import java.util.List;

/** The settings popup's list (instruments or tunings): one row a name, the selected one highlighted. */
public class TunAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 until setData is called.
     */
    private List<ToolBean> data = new ArrayList<>();

    public TunAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ToolBean> data) {
        // The list is kept by reference, so changes to the beans' selected flags show after the
        // next notifyDataSetChanged.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ToolBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as a TextView; padding, colour, text and selection are all set
        // again below, so nothing carries over from its previous position.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        ToolBean bean = getItem(position);
        view.setPadding(40, 30, 40, 30);
        view.setTextColor(Color.parseColor("#333333"));
        view.setText(bean.getName());
        view.setSelected(bean.isSelected());
        view.setBackgroundColor(bean.isSelected() ? Color.parseColor("#FFC107") : Color.TRANSPARENT);
        return view;
    }
}
