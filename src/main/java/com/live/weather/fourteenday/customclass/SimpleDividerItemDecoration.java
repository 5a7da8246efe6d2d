/*
 * Reserves a divider's height of space below every row and paints a light-gray bar into that
 * space.
 */
package com.live.weather.fourteenday.customclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin line under each row of a list.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider = new ColorDrawable(Color.LTGRAY);
    private final int height;

    public SimpleDividerItemDecoration(Context context) {
        // At least one pixel thick: density 0.75 rounds to 1 and density 2.625 rounds to 3.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without this bottom offset, the bar drawn in onDraw would cover the top of the next row
        // instead of sitting in a gap.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Each bar starts at the child's bottom edge and spans the list's width inside its
            // left and right padding.
            int top = parent.getChildAt(i).getBottom();
            divider.setBounds(left, top, right, top + height);
            divider.draw(canvas);
        }
    }
}
