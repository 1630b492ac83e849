/*
 * Binds a LinearLayout-rooted screen layout holding eighteen TextViews, the root again as
 * contentLayout, and an included title block wrapped in its own LayoutTitleWithNumBinding. inflate
 * builds the tree from fragment_about_local and passes it to bind. bind resolves textView1 through
 * textView18 in numeric order, casts the root, then finds title_with_num and binds it. Any absent
 * id ends the search and is reported by resource name in a NullPointerException; a binding is
 * returned only when every lookup succeeds.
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

import cn.calnovo.karaoke.container.R;

public final class FragmentAboutLocalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  /**
   * Same object as the root returned by getRoot(); bind assigns it by casting the root view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Holds the nested binding built from the title_with_num view, not the view itself, so the
   * title's children are reached through this object.
   */
  @NonNull
  public final LayoutTitleWithNumBinding titleWithNum;

  /**
   * Private, so instances come only from bind, which has already checked every argument for
   * presence.
   */
  private FragmentAboutLocalBinding(@NonNull LinearLayout rootView, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView textView10,
      @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView13,
      @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView16,
      @NonNull TextView textView17, @NonNull TextView textView18,
      @NonNull LinearLayout contentLayout, @NonNull LayoutTitleWithNumBinding titleWithNum) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.contentLayout = contentLayout;
    this.titleWithNum = titleWithNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the view inflated from fragment_about_local or an equivalent tree; the lookups use
   * findViewById, so each id may sit at any depth or on the root itself.
   */
  @NonNull
  public static FragmentAboutLocalBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup. If textView1 to textView4 exist but textView5 does
    // not, the break leaves id equal to R.id.textView5, the message names it, and textView6 onward
    // are never searched.
    missingId: {
      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = rootView.findViewById(id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = rootView.findViewById(id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = rootView.findViewById(id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = rootView.findViewById(id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = rootView.findViewById(id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = rootView.findViewById(id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = rootView.findViewById(id);
      if (textView18 == null) {
        break missingId;
      }

      // The cast comes after the eighteen text lookups. A root of the wrong type that is missing a
      // text view therefore reports the missing id, while one with all texts present fails here
      // with ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.title_with_num;
      View titleWithNum = rootView.findViewById(id);
      if (titleWithNum == null) {
        break missingId;
      }
      // The included view's own children are resolved by LayoutTitleWithNumBinding.bind; this
      // method checks only that the title_with_num view itself is present.
      LayoutTitleWithNumBinding binding_titleWithNum = LayoutTitleWithNumBinding.bind(titleWithNum);

      return new FragmentAboutLocalBinding((LinearLayout) rootView, textView1, textView2, textView3,
          textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11,
          textView12, textView13, textView14, textView15, textView16, textView17, textView18,
          contentLayout, binding_titleWithNum);
    }
    // Reached only through a break; getResourceName converts the stored int id into the
    // package-qualified resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentAboutLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false in the inflate call, so the parent only supplies layout params; the
    // view is added afterwards by addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_about_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
