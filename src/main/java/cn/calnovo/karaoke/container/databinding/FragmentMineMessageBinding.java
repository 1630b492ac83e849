/*
 * Binds the fragment_mine_message layout: a GridView, an EmptyFillLayer and an included title
 * section that is wrapped in its own LayoutTitleWithNumBinding. inflate creates the tree and
 * delegates to bind. bind resolves the views in order and throws with the resource name of the
 * first missing id.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;

public final class FragmentMineMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView messageGrid;

  @NonNull
  public final LayoutTitleWithNumBinding titleBinding;

  @NonNull
  public final EmptyFillLayer uniformFilllayer;

  private FragmentMineMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull GridView messageGrid, @NonNull LayoutTitleWithNumBinding titleBinding,
      @NonNull EmptyFillLayer emptyLayer) {
    this.rootView = rootView;
    this.messageGrid = messageGrid;
    this.titleBinding = titleBinding;
    // uniformFilllayer holds the EmptyFillLayer found under empty_layer.
    this.uniformFilllayer = emptyLayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and attach stays false so the root is returned. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message_grid;
      GridView messageGrid = rootView.findViewById(id);
      if (messageGrid == null) {
        break missingId;
      }

      id = R.id.title_binding;
      // The included title section is found as a plain View and then bound by
      // LayoutTitleWithNumBinding.bind. If that nested bind throws, this method exits before
      // empty_layer is looked up.
      View titleBinding = rootView.findViewById(id);
      if (titleBinding == null) {
        break missingId;
      }
      LayoutTitleWithNumBinding binding_titleBinding = LayoutTitleWithNumBinding.bind(titleBinding);

      id = R.id.empty_layer;
      EmptyFillLayer emptyLayer = rootView.findViewById(id);
      if (emptyLayer == null) {
        break missingId;
      }

      return new FragmentMineMessageBinding((RelativeLayout) rootView, messageGrid,
          binding_titleBinding, emptyLayer);
    }
    // id still holds the failing lookup's id, which getResourceName turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
