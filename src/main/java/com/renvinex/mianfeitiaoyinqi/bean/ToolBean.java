package com.renvinex.mianfeitiaoyinqi.bean;

/** One row (instrument type or tuning) in the settings tab's popup list. */
public class ToolBean {
    private final String name;
    private boolean selected;

    public ToolBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
