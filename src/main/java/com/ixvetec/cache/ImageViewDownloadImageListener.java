/*
 * Implements DownloadImageListener to take an ImageView through a download. First, onPreDownload
 * or onDownloadNotNeeded stores the URL as a view tag under R.id.image_view_download_image. Later,
 * onImageAvailable or onError change the view only if that tag still equals their URL. The tag is
 * the state shared between these callbacks, and it keeps a late result for an older URL from
 * overwriting the current one, for example when the same view is given a new URL before the
 * earlier download finishes. Three drawables, set as objects or resource ids, cover the default,
 * downloading and error states. An animated downloading drawable is started before the request and
 * stopped when its matching result arrives.
 */
package com.ixvetec.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixvetec.build_139.R;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.view.ZoomableImageView;

/**
 * Download Image Listener for ImageViews
 * 
 */
public class ImageViewDownloadImageListener implements DownloadImageListener {
    private final static String TAG = ImageViewDownloadImageListener.class.getSimpleName();
    /**
     * Shown by onError when the URL is null; it stays null unless a constructor or setter supplies
     * it.
     */
    private Drawable defaultDrawable;
    /**
     * Put on the view in onPreDownload; if it is an AnimationDrawable, it is started there and
     * stopped by the matching onError or onImageAvailable.
     */
    private Drawable downloadingDrawable;
    /**
     * Shown by onError for a non-null URL whose tag still matches the view.
     */
    private Drawable errorDrawable;

    /**
     * Leaves all three drawables null, so callbacks call setImageDrawable(null) and clear the view
     * until the setters provide drawables.
     */
    public ImageViewDownloadImageListener() {
            
    }
    public ImageViewDownloadImageListener(Drawable defaultDrawable) {
        // The same Drawable instance serves all three states.
        this(defaultDrawable, defaultDrawable, defaultDrawable);
    }
    public ImageViewDownloadImageListener(int defaultDrawableId) {
        // Decodes the resource through decodeDrawable once for each of the three states.
        this(decodeDrawable(defaultDrawableId), decodeDrawable(defaultDrawableId), decodeDrawable(defaultDrawableId));
    }
    public ImageViewDownloadImageListener(Drawable defaultDrawable, Drawable downloadingDrawable, Drawable errorDrawable) {
        super();
        this.defaultDrawable = defaultDrawable;
        this.downloadingDrawable = downloadingDrawable;
        this.errorDrawable = errorDrawable;
    }

    public ImageViewDownloadImageListener(int defaultDrawableId, int downloadingResourceId) {
        // The error state reuses the default resource, so only two ids are needed.
        this(decodeDrawable(defaultDrawableId), decodeDrawable(downloadingResourceId), decodeDrawable(defaultDrawableId));
    }
    
    public ImageViewDownloadImageListener(int defaultDrawableId, int downloadingResourceId, int errorResourceId) {
        this(decodeDrawable(defaultDrawableId), decodeDrawable(downloadingResourceId), decodeDrawable(errorResourceId));
    }

    
    public Drawable getdefaultDrawable() {
        return defaultDrawable;
    }
    public void setdefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }
    /**
     * Decodes at once through decodeDrawable; views pick up the new drawable only on their next
     * matching callback.
     */
    public void setdefaultDrawable(int defaultDrawableId) {
        this.defaultDrawable = decodeDrawable( defaultDrawableId );
    }
    public Drawable getErrorDrawable() {
        return errorDrawable;
    }
    public void setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
    }
    public void setErrorDrawable(int errorDrawableId) {
        this.errorDrawable = decodeDrawable( errorDrawableId );
    }
    public Drawable getDownloadingDrawable() {
        return downloadingDrawable;
    }
    public void setDownloadingDrawable(Drawable downloadingDrawable) {
        this.downloadingDrawable = downloadingDrawable;
    }
    public void setDownloadingDrawable(int downloadingDrawableId) {
        this.downloadingDrawable = decodeDrawable( downloadingDrawableId );
    }
    
  
    @Override
    public void onDownloadNotNeeded(String imageURL, Object target) {
        if (target instanceof ImageView) {
            ImageView imageView = (ImageView) target;
            // The tag is still updated, so a pending callback for an earlier URL on this view no
            // longer matches and cannot replace the image.
            imageView.setTag(R.id.image_view_download_image, imageURL);
        }
    }

    @Override
    public void onPreDownload(String imageURL, Object target) {
        if (target instanceof ImageView) {
            ImageView imageView = (ImageView) target;
            // Storing the URL before changing the image makes this download the one that later
            // callbacks are compared against.
            imageView.setTag(R.id.image_view_download_image, imageURL);
            imageView.setImageDrawable(downloadingDrawable);
            // Reads the drawable back from the view rather than testing downloadingDrawable; a
            // null or non-animated downloading drawable starts nothing.
            if (imageView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable)  imageView.getDrawable()).start();
            }
        }
    }

    @Override
    public void onError(String imageURL, Object target, Exception exception) {
        if (target instanceof ImageView) {
            ImageView imageView = (ImageView) target;
            Object vTag = imageView.getTag(R.id.image_view_download_image);
            // The animation is stopped before it is replaced so it does not keep running; a
            // result for another URL replaces nothing and leaves the current download's animation.
            if (imageView.getDrawable() instanceof AnimationDrawable
                    && (imageURL == vTag || (vTag instanceof String && ((String) vTag).equals(imageURL)))) {
                ((AnimationDrawable)  imageView.getDrawable()).stop();
            }
            // A null URL falls back to the default drawable, but it is applied only when the tag
            // is also null, because the reference check matches null to null. Example: tag null,
            // URL null → default shown; tag "a", URL null → view unchanged.
            if (imageURL == null) {
                safeSetImageDrawable(imageURL, imageView, defaultDrawable);    
            }
            else {
                // Example: tag "a", error for "a" → error drawable shown; error for "b" → view
                // left as it is.
                safeSetImageDrawable(imageURL, imageView, errorDrawable);
            }
        }
        else if (target instanceof ZoomableImageView) {
        }
    }

    @Override
    public void onImageAvailable(String imageURL, Object target, Bitmap image) {
        if (target instanceof ImageView) {
            ImageView imageView = (ImageView) target;
            // Uses the same tag match as onError, so the animation stops only when this bitmap
            // belongs to the view's current URL.
            Object vTag = imageView.getTag(R.id.image_view_download_image);
            if (imageView.getDrawable() instanceof AnimationDrawable
                    && (imageURL == vTag || (vTag instanceof String && ((String) vTag).equals(imageURL)))) {
                ((AnimationDrawable)  imageView.getDrawable()).stop();
            }
            // A bitmap whose URL no longer matches the tag is dropped and not shown.
            safeSetImageBitmap(imageURL, imageView, image);
        }
        else if (target instanceof ZoomableImageView) {
            ZoomableImageView imageView = (ZoomableImageView) target;
            imageView.setImageBitmap(image);
        }
    }

    /**
     * Resolves through ServicesManager's global context, so that context must be ready before any
     * int-based constructor or setter runs.
     */
    private static Drawable decodeDrawable(int imageId) {
    	return ServicesManager.getGlobalContext().getResources()
    			.getDrawable(imageId);
    }
    

    /**
     * Protected so that subclasses can reuse the match. The reference test covers a null URL
     * against a null tag, and equals covers different String instances that hold the same text.
     */
    protected void safeSetImageBitmap(String imageURL, ImageView imageView, Bitmap bitmap) {
        Object vTag = imageView.getTag(R.id.image_view_download_image);
        if (imageURL == vTag || (vTag instanceof String && ((String) vTag).equals(imageURL))) {
            imageView.setImageBitmap(bitmap);
        } 
    }
    /**
     * Private counterpart of safeSetImageBitmap that uses the same matching rule for drawables.
     */
    private void safeSetImageDrawable(String imageURL, ImageView imageView, Drawable drawable) {
        Object vTag = imageView.getTag(R.id.image_view_download_image);
        if (imageURL == vTag || (vTag instanceof String && ((String) vTag).equals(imageURL))) {
            imageView.setImageDrawable(drawable);
        } 
  }


}
