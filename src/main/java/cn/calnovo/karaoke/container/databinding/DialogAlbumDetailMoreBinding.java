/*
 * Binds the album detail "more" dialog: a FrameLayout root holding twelve required views, ten
 * LinearLayouts and two TextViews. inflate builds the tree unattached and hands its root to bind.
 * bind checks the twelve ids in a fixed order and throws a NullPointerException naming the first
 * one missing. The first six are found with rootView.findViewById and the last six with
 * ViewBindings.findChildViewById. The constructor stores all twelve unchecked, so their being
 * non-null rests on bind.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class DialogAlbumDetailMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout fourthLayout;

  @NonNull
  public final LinearLayout layout0;

  @NonNull
  public final LinearLayout layout1;

  /**
   * Filled from the view with id layout3_2, not layout3.
   */
  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final TextView reportText;

  @NonNull
  public final LinearLayout addAlbum;

  @NonNull
  public final LinearLayout editAlbum;

  @NonNull
  public final LinearLayout mangeAlbums;

  @NonNull
  public final LinearLayout privateAlbum;

  @NonNull
  public final LinearLayout secondOption;

  @NonNull
  public final TextView cancelText;

  /**
   * bind passes the views by position, and ten of them share the LinearLayout type. Swapping two
   * arguments would still compile and quietly bind the wrong rows.
   */
  private DialogAlbumDetailMoreBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout fourthLayout,
      @NonNull LinearLayout layout0, @NonNull LinearLayout layout1, @NonNull LinearLayout layout3,
      @NonNull TextView reportText, @NonNull LinearLayout addAlbum, @NonNull LinearLayout editAlbum, @NonNull LinearLayout mangeAlbums, @NonNull LinearLayout privateAlbum, @NonNull LinearLayout secondOption, @NonNull TextView cancelText) {
    this.addAlbum = addAlbum;
    this.editAlbum = editAlbum;
    this.mangeAlbums = mangeAlbums;
    this.privateAlbum = privateAlbum;
    this.secondOption = secondOption;
    this.cancelText = cancelText;
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.fourthLayout = fourthLayout;
    this.layout0 = layout0;
    this.layout1 = layout1;
    this.layout3 = layout3;
    this.reportText = reportText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlbumDetailMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the dialog's root. With attachToParent
    // set to true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_album_detail_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlbumDetailMoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if a required one is missing.
    int id;
    missingId: {
      id = R.id.first_layout;
      LinearLayout firstLayout = rootView.findViewById(R.id.first_layout);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.fourth_layout;
      LinearLayout fourthLayout = rootView.findViewById(R.id.fourth_layout);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.layout0;
      LinearLayout layout0 = rootView.findViewById(R.id.layout0);
      if (layout0 == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(R.id.layout1);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout3_2;
      // A missing layout3 view is reported under the id layout3_2, the id it is looked up by.
      LinearLayout layout3 = rootView.findViewById(R.id.layout3_2);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.report_text;
      TextView reportText = rootView.findViewById(R.id.report_text);
      if (reportText == null) {
        break missingId;
      }

      id = R.id.add_album;
      // From here on, lookups use ViewBindings.findChildViewById. It searches rootView's children
      // but never rootView itself, and it gives null when rootView is not a ViewGroup.
      LinearLayout addAlbum = ViewBindings.findChildViewById(rootView, id);
      if (addAlbum == null) {
        break missingId;
      }
      id = R.id.edit_album;
      LinearLayout editAlbum = ViewBindings.findChildViewById(rootView, id);
      if (editAlbum == null) {
        break missingId;
      }
      id = R.id.mange_albums;
      LinearLayout mangeAlbums = ViewBindings.findChildViewById(rootView, id);
      if (mangeAlbums == null) {
        break missingId;
      }
      id = R.id.private_album;
      LinearLayout privateAlbum = ViewBindings.findChildViewById(rootView, id);
      if (privateAlbum == null) {
        break missingId;
      }
      id = R.id.second_option;
      LinearLayout secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }
      id = R.id.cancel_text;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. The FrameLayout cast
      // throws ClassCastException for any other kind of root.
      return new DialogAlbumDetailMoreBinding((FrameLayout) rootView, firstLayout, fourthLayout,
          layout0, layout1, layout3, reportText, addAlbum, editAlbum, mangeAlbums, privateAlbum, secondOption, cancelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
