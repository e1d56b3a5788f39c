/*
 * Fragment for one pager page. Its arguments carry the asset path, title, caption and caption
 * flag. onCreate restores the flag from saved state or the arguments; onCreateView tags the photo
 * with its path and asks the shared BitmapCache for it; setCaptionShown keeps the flag and the
 * caption view's visibility in step. The flag survives recreation through onSaveInstanceState,
 * while the cache reference is plain field state that onCreate rebuilds from the singleton.
 */
package com.mivorio.dev518376.app501044;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_SHOWN = "captionShown";

    /**
     * Set by newInstance, or looked up in onCreate when the system recreated the fragment through
     * its no-argument constructor.
     */
    private BitmapCache bitmapCache;
    private boolean captionShown;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionShown, BitmapCache bitmapCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_SHOWN, captionShown);
        fragment.setArguments(args);
        // The fields are set directly as well as in the arguments, but only the arguments and
        // saved state survive recreation.
        fragment.captionShown = captionShown;
        fragment.bitmapCache = bitmapCache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins, so a caption toggled after creation is kept; on first creation the
        // arguments supply the starting flag.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        captionShown = state.getBoolean(CAPTION_SHOWN);
        if (bitmapCache == null) {
            // After recreation this field is null, so the process-wide cache is used.
            bitmapCache = BitmapCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        String assetPath = args.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before the lookup, because a load started now shows its image only while
        // the tag still names this path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = bitmapCache.getBitmap(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit is shown at once, and clearing the tag stops a still-pending task for
            // this path from setting the image again.
            photo.setTag(null);
        }
        // A long press on the photo opens the screen's context menu.
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // animate is false, so the starting state shows without a fade; captionView was null until
        // now, so an earlier setCaptionShown only stored the flag.
        setCaptionShown(captionShown, false);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current flag so that onCreate prefers it over the argument when the fragment
        // is recreated.
        outState.putBoolean(CAPTION_SHOWN, captionShown);
    }

    /**
     * Shows or hides the caption, fading it when animate is set.
     */
    public void setCaptionShown(boolean shown, boolean animate) {
        captionShown = shown;
        // Returns early before the view exists, with the flag already stored, or when the
        // visibility already matches, so no fade plays for a no-op.
        if (captionView == null || (captionView.getVisibility() == View.VISIBLE) == shown) {
            return;
        }
        if (animate) {
            captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    shown ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        // GONE rather than INVISIBLE, so a hidden caption takes no space.
        captionView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
