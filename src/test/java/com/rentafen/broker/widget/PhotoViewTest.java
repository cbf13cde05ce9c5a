/*
 * Drives a PhotoView of 400 by 400 holding a 200 by 100 bitmap through timed touch events. It
 * checks the display rectangle, the rectangle last reported to the matrix listener, and the click
 * count. After each gesture the looper is advanced by 500 ms so zoom and pan animations and tap
 * timeouts complete before checks.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.rentafen.broker.widget.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    /**
     * Down time and event time are passed separately so all events of one gesture share one down
     * time in order.
     */
    private static void event(PhotoView view, long downTime, long time, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
    }

    @Test
    public void imageFitsThenDoubleTapZoomsDragPansAndTapClicks() {
        PhotoView view = new PhotoView(RuntimeEnvironment.getApplication());
        List<RectF> reported = new ArrayList<>();
        view.setOnMatrixChangeListener(reported::add);
        int[] clicks = {0};
        view.setOnClickListener(v -> clicks[0]++);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Fitting scales 400/200 = 2, making the image 400 by 200; centring it leaves (400-200)/2
        // = 100 above and below, hence top 100 and bottom 300.
        view.layout(0, 0, 400, 400);

        // Fitted: full width, centred vertically.
        assertEquals(new RectF(0, 100, 400, 300), view.getDisplayRect());
        assertEquals(view.getDisplayRect(), reported.get(reported.size() - 1));

        long t = SystemClock.uptimeMillis();
        // Two taps at the centre, 150 ms apart, form a double tap, which must not count as a
        // click.
        event(view, t, t, MotionEvent.ACTION_DOWN, 200, 200);
        event(view, t, t + 50, MotionEvent.ACTION_UP, 200, 200);
        event(view, t + 150, t + 150, MotionEvent.ACTION_DOWN, 200, 200);
        event(view, t + 150, t + 200, MotionEvent.ACTION_UP, 200, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Double tap zoomed to the double-tap scale around the tap.
        assertEquals(new RectF(-200, 0, 600, 400), view.getDisplayRect());
        assertEquals(0, clicks[0]);

        // A drag to the right pans until the image's left edge reaches the view's.
        t = SystemClock.uptimeMillis();
        // A 300 px move right would put the left edge at -200+300 = 100; panning stops at the
        // view's edge, so left ends at 0.
        event(view, t, t, MotionEvent.ACTION_DOWN, 100, 200);
        event(view, t, t + 20, MotionEvent.ACTION_MOVE, 200, 200);
        event(view, t, t + 40, MotionEvent.ACTION_MOVE, 400, 200);
        event(view, t, t + 60, MotionEvent.ACTION_UP, 400, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, view.getDisplayRect().left, 0.01f);

        view.setMaximumScale(4f);
        // After raising the maximum scale to 4, the double-tap scale is still below it.
        assertTrue(view.getMaximumDoubleTapScale() < 4f);

        t = SystemClock.uptimeMillis();
        // A lone tap, with the looper run past the double-tap wait, counts as exactly one click.
        event(view, t, t, MotionEvent.ACTION_DOWN, 200, 200);
        event(view, t, t + 50, MotionEvent.ACTION_UP, 200, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, clicks[0]);
    }
}
