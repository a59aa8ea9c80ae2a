package com.mivorio.dev623844.app815284;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image in its view only while the view's tag is still the image's path, so a view
 * bound to another image since the load began keeps that one.
 */
public final class ImageLoadRequest implements ImageLoader.LoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadRequest(final ImageView view, final String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onLoaded(final BitmapDrawable d) {
        // A null tag means the view already shows its image, and equals on the path then fails.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(d);
            // Clearing the tag stops a later callback for the same path from setting the image
            // again.
            view.setTag(null);
        }
    }
}
