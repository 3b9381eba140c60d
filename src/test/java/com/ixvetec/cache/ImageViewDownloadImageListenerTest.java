/*
 * Checks under Robolectric which drawable an ImageView shows as an ImageViewDownloadImageListener
 * receives download events. The fields give each test a fresh view, a 4x3 bitmap and three
 * distinct drawables, so assertSame can tell the default, downloading and error drawables apart.
 * The tests expect events for a URL other than the one the view last started on to leave the view
 * unchanged.
 */
package com.ixvetec.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

@RunWith(RobolectricTestRunner.class)
public class ImageViewDownloadImageListenerTest {
    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    private final Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
    private final Drawable defaultDrawable = new ColorDrawable(Color.GRAY);
    private final Drawable downloadingDrawable = new ColorDrawable(Color.BLUE);
    private final Drawable errorDrawable = new ColorDrawable(Color.RED);
    private final ImageViewDownloadImageListener listener =
            new ImageViewDownloadImageListener(defaultDrawable, downloadingDrawable, errorDrawable);

    @Test
    public void viewFollowsDownloadWithDrawablesFromResourceIds() {
        ImageViewDownloadImageListener fromIds = new ImageViewDownloadImageListener(android.R.drawable.ic_menu_gallery,
                android.R.drawable.ic_menu_upload, android.R.drawable.ic_dialog_alert);
        fromIds.onPreDownload("a", view);
        assertNotNull(view.getDrawable());
        assertSame(fromIds.getDownloadingDrawable(), view.getDrawable());
        fromIds.onImageAvailable("a", view, bitmap);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        // With no new onPreDownload, an error for "a" after its bitmap is still expected to
        // replace the bitmap with the error drawable.
        fromIds.onError("a", view, new IOException());
        assertNotNull(view.getDrawable());
        assertSame(fromIds.getErrorDrawable(), view.getDrawable());
    }

    @Test
    public void resultsForAnotherUrlAreIgnored() {
        listener.onPreDownload("a", view);
        // This call is expected to change no drawable but to make the later "a" results stale, so
        // the downloading drawable stays.
        listener.onDownloadNotNeeded("b", view);
        listener.onImageAvailable("a", view, bitmap);
        listener.onError("a", view, new IOException());
        assertSame(downloadingDrawable, view.getDrawable());
    }

    @Test
    public void errorWithoutUrlShowsDefaultDrawable() {
        // With a null URL, the expected fallback is the default drawable, not the error drawable.
        listener.onError(null, view, new IOException());
        assertSame(defaultDrawable, view.getDrawable());
    }

    @Test
    public void downloadingAnimationRunsUntilResultOrError() {
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(new ColorDrawable(Color.BLUE), 100);
        animation.addFrame(new ColorDrawable(Color.CYAN), 100);
        listener.setDownloadingDrawable(animation);

        listener.onPreDownload("a", view);
        assertTrue(animation.isRunning());
        listener.onImageAvailable("a", view, bitmap);
        assertFalse(animation.isRunning());

        listener.onPreDownload("b", view);
        listener.onImageAvailable("a", view, bitmap);
        listener.onError("a", view, new IOException());
        assertTrue(animation.isRunning());
        listener.onError("b", view, new IOException());
        assertFalse(animation.isRunning());
    }
}
