package com.renvinex.mianfeitiaoyinqi.tuningmodel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/** The Strobe display: the note name and, under it, the cents off. */
public class TunerView extends TextView {
    public TunerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReading(String note, float cents) {
        setText(String.format(Locale.US, "%s\n%+.1f", note, cents));
    }
}
