/*
 * Binds the atmosphere dialog: a ConstraintLayout root with two RecyclerViews and a title
 * TextView, all required. inflate builds the layout without attaching it and passes the root to
 * bind. bind checks atmosphere_list_view, dialog_title and list_view in that order and throws a
 * NullPointerException naming the first one absent.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class DialogAtmosphereBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView atmosphereListView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RecyclerView listView;

  /**
   * The second and fourth parameters are both RecyclerView, so bind must pass atmosphereListView
   * before listView. Swapping them would compile and mix up the two lists.
   */
  private DialogAtmosphereBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView atmosphereListView, @NonNull TextView dialogTitle, @NonNull RecyclerView listView) {
    this.listView = listView;
    this.rootView = rootView;
    this.atmosphereListView = atmosphereListView;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAtmosphereBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_atmosphere, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAtmosphereBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if a required one is missing.
    int id;
    missingId: {
      id = R.id.atmosphere_list_view;
      RecyclerView atmosphereListView = rootView.findViewById(R.id.atmosphere_list_view);
      if (atmosphereListView == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.list_view;
      // list_view is found with findChildViewById, which never matches rootView itself, while the
      // two lookups above call findViewById on rootView.
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root throws ClassCastException.
      return new DialogAtmosphereBinding((ConstraintLayout) rootView, atmosphereListView,
          dialogTitle, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
