package com.gartevio.android.osangli;

import android.content.Context;
import android.graphics.Color;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A grid cell that the grid's choice mode can check. A checked cell is shown highlighted.
 */
public class CheckableLayout extends LinearLayout implements Checkable {
    boolean checked;

    public CheckableLayout(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setBackgroundColor(checked ? 0xFFFF9800 : Color.TRANSPARENT);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
