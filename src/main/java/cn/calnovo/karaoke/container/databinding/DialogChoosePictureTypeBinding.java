/*
 * Binds the dialog_choose_picture_type layout: a LinearLayout root and six TextViews, all held in
 * final fields. inflate creates the tree unattached, attaches it only on request, and calls bind.
 * bind looks up each view in a fixed order and throws, naming the first missing id. A returned
 * binding therefore has every field non-null.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class DialogChoosePictureTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView typeCamera;

  @NonNull
  public final TextView typeGallery;

  @NonNull
  public final TextView typeLive;

  @NonNull
  public final TextView optionOneText;

  @NonNull
  public final TextView optionTwoText;

  @NonNull
  public final TextView optionThreeText;

  /**
   * Private; only bind builds an instance, after it has found each view.
   */
  private DialogChoosePictureTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView typeCamera,
      @NonNull TextView typeGallery, @NonNull TextView typeLive, @NonNull TextView optionOneText, @NonNull TextView optionTwoText, @NonNull TextView optionThreeText) {
    this.optionOneText = optionOneText;
    this.optionTwoText = optionTwoText;
    this.optionThreeText = optionThreeText;
    this.rootView = rootView;
    this.typeCamera = typeCamera;
    this.typeGallery = typeGallery;
    this.typeLive = typeLive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChoosePictureTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true but parent is null, the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_choose_picture_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChoosePictureTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The three type_ lookups use findViewById, which can also match the root itself. The
      // option_ lookups below search only beneath the root's children.
      id = R.id.type_camera;
      TextView typeCamera = rootView.findViewById(id);
      if (typeCamera == null) {
        break missingId;
      }

      id = R.id.type_gallery;
      TextView typeGallery = rootView.findViewById(id);
      if (typeGallery == null) {
        break missingId;
      }

      id = R.id.type_live;
      TextView typeLive = rootView.findViewById(id);
      if (typeLive == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById returns null when no child subtree holds the id, and that
      // null sends control to the throw.
      id = R.id.option_one_text;
      TextView optionOneText = ViewBindings.findChildViewById(rootView, id);
      if (optionOneText == null) {
        break missingId;
      }
      id = R.id.option_two_text;
      TextView optionTwoText = ViewBindings.findChildViewById(rootView, id);
      if (optionTwoText == null) {
        break missingId;
      }
      id = R.id.option_three_text;
      TextView optionThreeText = ViewBindings.findChildViewById(rootView, id);
      if (optionThreeText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups pass. A root of another type
      // therefore throws ClassCastException rather than the missing-id message.
      return new DialogChoosePictureTypeBinding((LinearLayout) rootView, typeCamera, typeGallery,
          typeLive, optionOneText, optionTwoText, optionThreeText);
    }
    // The message names the id held when the block was left. For example, it ends in
    // "id/type_gallery" when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
