/*
 * Reads the theme's list divider drawable once, then for each visible row of a RecyclerView
 * reserves space after the row in getItemOffsets and paints the divider into that space in onDraw.
 * The orientation given at construction picks the bottom or right edge in both methods, and a
 * theme without a divider leaves rows unspaced and undecorated.
 */
package com.selnodex.esmsscheduler.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the rows of a RecyclerView.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    static final int[] ATTRS = {android.R.attr.listDivider};

    Drawable divider;
    int orientation;

    /**
     * @param orientation LinearLayoutManager.VERTICAL draws under each row, HORIZONTAL right of it
     */
    public DividerItemDecoration(Context context, int orientation) {
        // The attribute is resolved against the context's theme; the TypedArray is recycled right
        // after use because Android pools these arrays.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Any value other than VERTICAL, not only HORIZONTAL, takes the horizontal path.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only attached children are visited, so off-screen rows get no divider, and the last
        // visible row gets one as well.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the translation makes the divider move with a row while it animates; a row
            // with bottom 120 and margin 4 gets a divider from 124 down by the drawable's height.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // The reserved space matches what onDraw paints, so the divider sits in a gap rather
            // than over the next row.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
