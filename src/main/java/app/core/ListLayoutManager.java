/*
 * Lays out a vertical column of children that each carry ListLayoutParams. Measuring passes the
 * parent's specs to every child and takes the full offered size. Layout walks the children in
 * index order, placing each one below the previous child's bottom plus its trailing insets, and
 * records the resulting height.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

// Stacks its children below its top padding, each offset by its margins and decor insets.
public class ListLayoutManager extends ViewGroup {
    /**
     * Set only in onLayout, to bottom minus top; it stays zero until the first layout pass.
     */
    public int height;

    public ListLayoutManager(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize with 0 takes the spec size for EXACTLY and AT_MOST and gives 0 for
        // UNSPECIFIED, so children never change this view's size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child must carry ListLayoutParams, or this cast throws ClassCastException.
            ListLayoutParams params = (ListLayoutParams) child.getLayoutParams();
            int childLeft = getPaddingLeft() + params.decorInsets.left + params.leftMargin;
            int childTop = y + params.decorInsets.top + params.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // With top padding 10, top margin 4, top inset 8 and height 50, the first child spans
            // 22 to 72; the next y is 72 + 6 + 2 = 80, so the second child starts at 92.
            y = child.getBottom() + params.decorInsets.bottom + params.bottomMargin;
        }
        height = bottom - top;
    }
}
