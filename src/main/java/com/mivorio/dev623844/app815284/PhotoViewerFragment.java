package com.mivorio.dev623844.app815284;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption in a SlidingPanel. Long-pressing
 * the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * These are argument keys; the page's state lives in the arguments so it survives re-creation.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(final String assetPath, final String title,
            final String caption, final boolean captionsVisible, final ImageLoader loader) {
        final Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader is a field, not an argument, so it is lost when the system re-creates the
        // fragment.
        fragment.imageLoader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View page = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) page.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) page.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionPanel = page.findViewById(R.id.caption_panel);
        // No animation on creation, so the panel appears at once in its saved state.
        captionPanel.setShown(args.getBoolean(CAPTIONS_VISIBLE), false);

        // A page the system restores after a configuration change comes without the screen's
        // loader, so it makes its own.
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        final ImageView photo = page.findViewById(R.id.photo);
        final String path = args.getString(ASSET_PATH);
        // The tag marks which image the view is waiting for; ImageLoadRequest checks it when the
        // image arrives.
        photo.setTag(path);
        // A cached drawable comes back at once; otherwise the request sets the image later.
        final BitmapDrawable cached = imageLoader.load(path, new ImageLoadRequest(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
            // Clearing the tag turns any pending callback for this path into a no-op.
            photo.setTag(null);
        }
        // Registered on the activity, so the activity's context menu handles the long press.
        getActivity().registerForContextMenu(photo);
        return page;
    }

    /** Shows or hides the caption panel; the state is kept for when the page is made again. */
    public void setCaptionsVisible(final boolean visible, final boolean animated) {
        // The arguments bundle is changed in place, so a re-created page shows the latest state.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Before the view exists, only the argument is stored.
        if (captionPanel != null) {
            captionPanel.setShown(visible, animated);
        }
    }
}
