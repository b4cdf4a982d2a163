/*
 * A RecyclerView that clears its adapter once it is detached from the window, so the adapter and
 * its views are released when the view leaves the screen.
 */
package com.mivorio.dev518376.app501100;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass detach; passing true also removes and recycles the current
        // child views.
        swapAdapter(null, true);
    }
}
