package id.drariren.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays items out linearly but reports equal left and right padding from two fixed widths, so
 * either end item can stop centered.
 */
public class CenterLayoutManager extends LinearLayoutManager {
    private int mItemWidth;
    private int mParentWidth;

    public CenterLayoutManager(Context context, int parentWidth, int itemWidth) {
        super(context);

        mParentWidth = parentWidth;
        mItemWidth = itemWidth;
    }

    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
    }

    // Pads so that an item at either end can sit in the middle of the parent.
    public int getPaddingLeft() {
        // Example: parent 1080, item 200 gives 540 - 100 = 440. The result is negative when the
        // item is wider than the parent.
        return Math.round(mParentWidth / 2f - mItemWidth / 2f);
    }

    public int getPaddingRight() {
        // Both sides use the same padding, which keeps the centering symmetric.
        return getPaddingLeft();
    }
}
