/*
 * One page of the viewer. newInstance puts the asset path, title, caption and caption state in the
 * arguments Bundle, which the framework restores, but the ImageLoader is kept only in a field.
 * onCreateView inflates the page, fills in the texts and calls setCaptionVisible to apply the
 * stored state and load the photo. onDestroyView clears the view references, so setCaptionVisible
 * afterwards only records the choice.
 */
package com.mivorio.dev337735.app767651;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

  private static final String ARG_ASSET_PATH = "asset_path";
  private static final String ARG_TITLE = "title";
  private static final String ARG_CAPTION = "caption";
  private static final String ARG_CAPTION_SHOWN = "caption_shown";

  /**
   * Public so the host can reach the current page's photo; it is null whenever the fragment has no
   * view.
   */
  public PhotoView photoView;
  private View captionPanel;
  private ImageLoader imageLoader;

  public static PhotoViewerFragment newInstance(final String assetPath, final String title,
      final String caption, final boolean captionShown, final ImageLoader imageLoader) {
    final PhotoViewerFragment fragment = new PhotoViewerFragment();
    final Bundle args = new Bundle();
    args.putString(ARG_ASSET_PATH, assetPath);
    args.putString(ARG_TITLE, title);
    args.putString(ARG_CAPTION, caption);
    args.putBoolean(ARG_CAPTION_SHOWN, captionShown);
    fragment.setArguments(args);
    // Not stored in the arguments, so it is lost when the framework recreates the fragment.
    fragment.imageLoader = imageLoader;
    return fragment;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.photo_page, container, false);
    this.photoView = view.findViewById(R.id.photo);
    this.captionPanel = view.findViewById(R.id.caption_panel);
    ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(ARG_TITLE));
    ((TextView) view.findViewById(R.id.caption)).setText(getArguments().getString(ARG_CAPTION));
    // A long press opens the activity's photo context menu.
    registerForContextMenu(this.photoView);
    // A page rebuilt after recreation has lost the loader it was made with.
    if (this.imageLoader == null) {
      // The new loader is tied to the current activity.
      this.imageLoader = ImageLoader.create(getActivity());
    }
    // Passing true for reload makes every newly built view load its photo.
    setCaptionVisible(getArguments().getBoolean(ARG_CAPTION_SHOWN), true);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these makes setCaptionVisible skip all view work until the next onCreateView.
    this.photoView = null;
    this.captionPanel = null;
  }

  /**
   * Shows or hides the title and caption; reload also loads the photo again. The choice is kept
   * for a view made later.
   */
  public void setCaptionVisible(final boolean show, final boolean reload) {
    // The choice is written to the arguments first, so a view built later shows it even when no
    // view exists now.
    getArguments().putBoolean(ARG_CAPTION_SHOWN, show);
    if (this.captionPanel != null) {
      this.captionPanel.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    if (reload && this.photoView != null) {
      // Reached only with a live view, by which point imageLoader has been set by newInstance or
      // by onCreateView.
      this.imageLoader.load(getArguments().getString(ARG_ASSET_PATH), this.photoView);
    }
  }

}
