/*
 * Binds the views of the fragment_myprize layout into typed fields under a RelativeLayout root.
 * inflate builds the view tree and hands its root to bind. bind looks each view up by ID and wraps
 * the title_layout view in a LayoutTitleWithNumBinding. The two image views and the linear layout
 * are looked up but never checked, so those fields may be null. The multi-column view, the title
 * layout and the empty layer must exist, or bind throws a NullPointerException.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class FragmentMyprizeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @Nullable
  public final ImageView image;

  @NonNull
  public final FocusStateMultiColumnView multiColumnView;

  @Nullable
  public final ImageView secondaryImage;

  @Nullable
  public final LinearLayout layout;

  @NonNull
  public final LayoutTitleWithNumBinding titleLayout;

  @NonNull
  public final EmptyFillLayer uniformFilllayer;

  private FragmentMyprizeBinding(@NonNull RelativeLayout rootView, @Nullable ImageView image,
      @NonNull FocusStateMultiColumnView multiColumnView, @Nullable ImageView secondaryImage,
      @Nullable LinearLayout layout, @NonNull LayoutTitleWithNumBinding titleLayout,
      @NonNull EmptyFillLayer emptyLayer) {
    this.rootView = rootView;
    this.image = image;
    this.multiColumnView = multiColumnView;
    this.secondaryImage = secondaryImage;
    this.layout = layout;
    this.titleLayout = titleLayout;
    // The uniformFilllayer field holds the view found under the ID empty_layer.
    this.uniformFilllayer = emptyLayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyprizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // the view bind casts to RelativeLayout. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.fragment_myprize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyprizeBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still names the missing view. For
    // example, a tree without title_layout yields a message ending in id/title_layout.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      id = R.id.multi_column_view;
      FocusStateMultiColumnView multiColumnView = rootView.findViewById(id);
      if (multiColumnView == null) {
        break missingId;
      }

      id = R.id.secondary_image;
      ImageView secondaryImage = rootView.findViewById(id);
      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      id = R.id.title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutTitleWithNumBinding binding_titleLayout = LayoutTitleWithNumBinding.bind(titleLayout);

      id = R.id.empty_layer;
      EmptyFillLayer emptyLayer = rootView.findViewById(id);
      if (emptyLayer == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every required lookup has passed, so a root of
      // another class throws ClassCastException here.
      return new FragmentMyprizeBinding((RelativeLayout) rootView, image, multiColumnView,
          secondaryImage, layout, binding_titleLayout, emptyLayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
