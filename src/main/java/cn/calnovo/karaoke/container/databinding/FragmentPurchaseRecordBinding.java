/*
 * Binds the fragment_purchase_record layout, rooted at a RelativeLayout, into typed fields.
 * inflate creates the tree and passes its root to bind. bind finds an image, a text, a
 * multi-column view, a title layout and an empty layer by ID, and wraps the title view in a
 * LayoutTitleWithNumBinding. All five lookups are required, so a returned binding never holds a
 * null looked-up view; otherwise a NullPointerException names the first absent ID.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class FragmentPurchaseRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final FocusStateMultiColumnView multiColumnView;

  @NonNull
  public final LayoutTitleWithNumBinding titleLayout;

  /**
   * Filled from the view with ID empty_layer, not from an ID matching the field name.
   */
  @NonNull
  public final EmptyFillLayer uniformFilllayer;

  private FragmentPurchaseRecordBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull TextView text, @NonNull FocusStateMultiColumnView multiColumnView,
      @NonNull LayoutTitleWithNumBinding titleLayout, @NonNull EmptyFillLayer emptyLayer) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
    this.multiColumnView = multiColumnView;
    this.titleLayout = titleLayout;
    this.uniformFilllayer = emptyLayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated layout root as the value bind receives and casts. Parent
    // must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_purchase_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The list view is found under record_multi_column_view, not under multi_column_view as in
      // the prize layout.
      id = R.id.record_multi_column_view;
      FocusStateMultiColumnView multiColumnView = rootView.findViewById(id);
      if (multiColumnView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      // The title_layout view is kept as a nested binding rather than a plain view field, so
      // callers reach its children through titleLayout.
      LayoutTitleWithNumBinding binding_titleLayout = LayoutTitleWithNumBinding.bind(titleLayout);

      id = R.id.empty_layer;
      EmptyFillLayer emptyLayer = rootView.findViewById(id);
      if (emptyLayer == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only once all five views are found. A root of another class
      // throws ClassCastException instead of the missing-view error.
      return new FragmentPurchaseRecordBinding((RelativeLayout) rootView, image, text,
          multiColumnView, binding_titleLayout, emptyLayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
