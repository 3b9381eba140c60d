/*
 * Checks pinch zoom end to end: a 20x20 red bitmap is handed to the view by a default-built
 * ImageViewDownloadImageListener, and synthetic two-finger MotionEvents reach the view's
 * ScaleGestureDetector through dispatchTouchEvent. redPixelsDrawn then renders the view into a
 * 200x200 bitmap and counts the pure red pixels, with NATIVE graphics doing the real drawing.
 */
package com.ixvetec.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.ixvetec.cache.ImageViewDownloadImageListener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomableImageViewTest {
    private final ZoomableImageView view = new ZoomableImageView(RuntimeEnvironment.getApplication());

    @Test
    public void pinchOutDrawsTheDownloadedBitmapLarger() {
        Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        // Gives the view the same 200x200 size as the bitmap that redPixelsDrawn renders into.
        view.layout(0, 0, 200, 200);
        new ImageViewDownloadImageListener().onImageAvailable("a", view, image);
        // Unzoomed, all 400 pixels of the bitmap are drawn from (0, 0) to (20, 20).
        assertEquals(20 * 20, redPixelsDrawn());

        // Two fingers around (10, 10) move apart: 200, then 300, then 600 pixels.
        touch(MotionEvent.ACTION_DOWN, 1, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100);
        // The step from 200 to 300 only starts the scale gesture; the step to 600 then scales by
        // 600 / 300 = 2, and clipping at (0, 0) leaves 30 x 30 = 900 red pixels.
        touch(MotionEvent.ACTION_MOVE, 2, 150);
        touch(MotionEvent.ACTION_MOVE, 2, 300);
        // Twice as large around (10, 10): the bitmap covers (-10, -10) to (30, 30).
        assertEquals(30 * 30, redPixelsDrawn());
    }

    /**
     * Places pointers on y = 10, mirrored about x = 10 at halfSpan on each side, so the focus
     * stays at (10, 10) and the span is 2 * halfSpan; for example, halfSpan 100 puts them at x =
     * -90 and 110.
     */
    private void touch(int action, int pointers, float halfSpan) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 10 - halfSpan : 10 + halfSpan;
            coords[i].y = 10;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private int redPixelsDrawn() {
        Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int red = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Only pixels exactly equal to Color.RED are counted.
                if (drawn.getPixel(x, y) == Color.RED) {
                    red++;
                }
            }
        }
        return red;
    }
}
