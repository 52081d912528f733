package com.renvinex.mianfeitiaoyinqi.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A PopupWindow over a given view, set up through its Builder. */
public class CustomPopupWindow extends PopupWindow {

    private CustomPopupWindow(Builder builder) {
        super(builder.context);
        setContentView(builder.view);
        setWidth(builder.width);
        setHeight(builder.height);
        setFocusable(builder.focusable);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int width;
        private int height;
        private boolean focusable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder widthpx(int width) {
            this.width = width;
            return this;
        }

        public Builder heightpx(int height) {
            this.height = height;
            return this;
        }

        /** Sets the click listener of the view with this id in the popup's view. */
        public Builder addViewOnclick(int id, View.OnClickListener listener) {
            view.findViewById(id).setOnClickListener(listener);
            return this;
        }

        /** Sets the text of the TextView with this id in the popup's view. */
        public Builder setContent(int id, String content) {
            ((TextView) view.findViewById(id)).setText(content);
            return this;
        }

        public Builder isFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}
