/*
 * Binds the fragment_userinfo layout, a LinearLayout root holding an avatar image and four text
 * views. inflate builds the tree detached, optionally attaches it to the parent, and delegates to
 * bind. bind finds the five children in order and throws a NullPointerException naming the first
 * missing ID.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class FragmentUserinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView signText;

  /**
   * Arguments are stored one-to-one, and bind supplies them in the same order as its lookups.
   */
  private FragmentUserinfoBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView avatarImage, @NonNull final TextView nameText,
      @NonNull final TextView genderText, @NonNull final TextView ageText,
      @NonNull final TextView signText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.genderText = genderText;
    this.ageText = ageText;
    this.signText = signText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls addView on
   * it.
   */
  @NonNull
  public static FragmentUserinfoBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_userinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserinfoBinding bind(@NonNull final View rootView) {
    // Holds the ID being looked up, so that the error path after a break reports the view that
    // failed.
    int id;
    missingId: {
      id = R.id.avatar_image_2;
      final ImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.name_text_2;
      final TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.gender_text;
      final TextView genderText = rootView.findViewById(id);
      if (genderText == null) {
        break missingId;
      }

      // Field names do not always match their IDs: ageText comes from count_text_3, and signText
      // below comes from dialog_wx_to. Changing the layout means editing these IDs.
      id = R.id.count_text_3;
      final TextView ageText = rootView.findViewById(id);
      if (ageText == null) {
        break missingId;
      }

      id = R.id.dialog_wx_to;
      final TextView signText = rootView.findViewById(id);
      if (signText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the inflated layout is not a LinearLayout.
      return new FragmentUserinfoBinding((LinearLayout) rootView, avatarImage, nameText,
          genderText, ageText, signText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
