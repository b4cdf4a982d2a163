/*
 * Robolectric unit tests for small parts of the app: how ColorFilterTarget handles drawables,
 * ClearingTarget with RequestHolder, slot reuse and growth in ObjectPool, and BitFlags.
 * RecordingDrawable and CountingPool record what the code under test does to them, so the tests
 * assert on their fields rather than on pixels.
 */
package com.mivorio.dev518376.app501100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /** A 100 x 100 GlideDrawable that records what is done to it. */
    static final class RecordingDrawable extends GlideDrawable {
        final boolean animated;
        ColorFilter filter;
        /**
         * Starts at 7 so a test can see it was changed. After a load, -1 means loop forever.
         */
        int loopCount = 7;
        boolean running;

        RecordingDrawable(boolean animated) {
            this.animated = animated;
        }

        @Override public boolean isAnimated() { return animated; }
        @Override public void setLoopCount(int loopCount) { this.loopCount = loopCount; }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
        /**
         * A square 100 x 100 size, so ColorFilterTarget may wrap it in a SquaringDrawable.
         */
        @Override public int getIntrinsicWidth() { return 100; }
        @Override public int getIntrinsicHeight() { return 100; }
        @Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
    }

    /** Counts what it makes and recycles. */
    static final class CountingPool extends ObjectPool<StringBuilder> {
        int created;
        int recycled;

        CountingPool(int minSize, int growthStep) {
            super(minSize, growthStep);
        }

        /**
         * The counters let a test tell an element handed back again (no create) from a slot taken
         * over by another index (one recycle).
         */
        @Override protected void recycle(StringBuilder element) { recycled++; }
        @Override protected StringBuilder create() { created++; return new StringBuilder(); }
        @Override protected StringBuilder[] newArray(int size) { return new StringBuilder[size]; }
    }

    private static ImageView view(int width, int height) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // layout() gives the view a size without a parent, and ColorFilterTarget reads that size
        // to decide on squaring.
        view.layout(0, 0, width, height);
        return view;
    }

    @Test
    public void colorFilterTargetTintsLoopsStartsAndShowsErrors() {
        // 100 x 103 is near enough to square that a still drawable is wrapped.
        ImageView view = view(100, 103);
        ColorFilterTarget target = new ColorFilterTarget(view, new ColorMatrix());
        RecordingDrawable drawable = new RecordingDrawable(false);
        // One ready call is expected to wrap the drawable, set a filter, loop it forever and start
        // it.
        target.onResourceReady(drawable, null);

        assertTrue(view.getDrawable() instanceof SquaringDrawable);
        ColorFilter first = drawable.filter;
        assertNotNull(first);
        assertEquals(-1, drawable.loopCount);
        assertTrue(drawable.running);

        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        target.setColorMatrix(grey);
        // A new matrix must put a new filter object on the drawable.
        assertNotSame(first, drawable.filter);
        ColorFilter second = drawable.filter;
        // null leaves the last filter in place rather than clearing it.
        target.setColorMatrix(null);
        assertSame(second, drawable.filter);

        // onStop and onStart stop and restart the drawable along with the lifecycle.
        target.onStop();
        assertFalse(drawable.running);
        target.onStart();
        assertTrue(drawable.running);

        ColorDrawable error = new ColorDrawable(0xFFFF0000);
        // The error drawable is shown as given, with no wrapping.
        target.onLoadFailed(new Exception("failed"), error);
        assertSame(error, view.getDrawable());
    }

    @Test
    public void onlyStillNearlySquareDrawablesInNearlySquareViewsAreSquared() {
        RecordingDrawable animated = new RecordingDrawable(true);
        ImageView square = view(100, 103);
        // An animated drawable is never squared, even in a nearly square view.
        new ColorFilterTarget(square, null).onResourceReady(animated, null);
        assertSame(animated, square.getDrawable());

        RecordingDrawable still = new RecordingDrawable(false);
        // 100 x 120 is too far from square, so the still drawable is kept as is. With a null
        // matrix, no filter is set on it.
        ImageView tall = view(100, 120);
        new ColorFilterTarget(tall, null).onResourceReady(still, null);
        assertSame(still, tall.getDrawable());
        assertNull(still.filter);
    }

    @Test
    public void clearingTargetLetsGlideClearTheHeldRequest() {
        RequestHolder holder = new RequestHolder();
        ClearingTarget<GlideDrawable> target = new ClearingTarget<>(holder);
        try {
            Glide.with(RuntimeEnvironment.getApplication())
                    .load(Uri.parse("file:///android_asset/Gallery67363/gallery_0/photo_01.jpg")).into(target);
            fail();
        } catch (IllegalArgumentException expected) {
            // getSize answers the request's callback, then throws
        }
        Request request = holder.getRequest();
        assertTrue(request.isRunning());

        // Glide.clear finds the request through the target, cancels it and empties the holder.
        Glide.clear(target);
        assertNull(holder.getRequest());
        assertTrue(request.isCancelled());
    }

    @Test
    public void objectPoolGivesOneElementPerIndexWhenAllFit() {
        // A minimum of 10 slots is more than the 5 items, so each index keeps its own element.
        CountingPool pool = new CountingPool(10, 4);
        pool.ensureCapacity(3, 5);
        StringBuilder second = pool.get(1);
        for (int i = 0; i < 5; i++) {
            assertNotNull(pool.get(i));
        }
        assertNotSame(second, pool.get(2));
        assertSame(second, pool.get(1));
        assertEquals(5, pool.created);
        assertEquals(0, pool.recycled);

        // More items than slots now: each slot still holds its own index
        pool.ensureCapacity(3, 20);
        assertSame(second, pool.get(1));
        assertSame(second, pool.get(1));
        assertEquals(0, pool.recycled);
    }

    @Test
    public void objectPoolRecyclesASlotTakenOverByAnotherIndex() {
        CountingPool pool = new CountingPool(2, 4);
        // Only four slots, so index 5 lands in the slot of index 1.
        pool.ensureCapacity(4, 10);
        StringBuilder first = pool.get(1);
        // The element is recycled and handed to index 5; no new one is created.
        assertSame(first, pool.get(5));
        assertEquals(1, pool.recycled);
        // Asking again for the index that now owns the slot recycles nothing more.
        assertSame(first, pool.get(5));
        assertEquals(1, pool.recycled);
        assertEquals(1, pool.created);
    }

    @Test
    public void objectPoolGrowsByWholeStepsAndKeepsWhatItHolds() {
        CountingPool pool = new CountingPool(2, 4);
        pool.ensureCapacity(4, 10);
        StringBuilder first = pool.get(1);

        // 6 slots wanted: grown to 8
        pool.ensureCapacity(6, 10);
        assertSame(first, pool.get(1));
        assertNotSame(first, pool.get(5));
        assertEquals(0, pool.recycled);
        // With eight slots, index 9 now shares index 1's slot, so the element is recycled and
        // reused.
        assertSame(first, pool.get(9));
        assertEquals(1, pool.recycled);
    }

    @Test
    public void bitFlagsTellsBitThreeApart() {
        // 8 is bit three alone, and 0xFF includes it.
        assertTrue(BitFlags.hasFlag(8));
        assertTrue(BitFlags.hasFlag(0xFF));
        // 0xF7 is 0xFF with bit three cleared, so the other bits alone do not count.
        assertFalse(BitFlags.hasFlag(0xF7));
    }
}
