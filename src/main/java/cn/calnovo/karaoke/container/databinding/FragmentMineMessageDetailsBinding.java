/*
 * Binds the fragment_mine_message_details layout to typed fields. inflate builds the view tree and
 * passes its root to bind. bind looks up one FrameLayout and three TextViews by ID and stores
 * them, with the root, in an immutable instance. Callers can either inflate a fresh tree or pass
 * an existing root to bind. Either way every field is non-null once construction succeeds, because
 * bind throws before constructing when a lookup fails.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

public final class FragmentMineMessageDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  /**
   * Parameters map to fields by position, and their names differ from the IDs. textView1
   * (text_view1_3) becomes contentView, textView2 (text_view2_2) becomes timeView, and textView3
   * (text_view3_2) becomes titleView.
   */
  private FragmentMineMessageDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layout, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.layout = layout;
    this.contentView = textView1;
    this.timeView = textView2;
    this.titleView = textView3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineMessageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, so
    // bind receives the right view. The parent only supplies layout params here, and attaching is
    // done separately by addView. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_mine_message_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineMessageDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step sets id before calling findViewById, so after a break id names the view that
    // failed. For example, if text_view2_2 is absent, the checks stop there and the exception
    // names that ID without ever looking up text_view3_2.
    missingId: {
      id = R.id.layout_2;
      FrameLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.text_view1_3;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view2_2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.text_view3_2;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a FrameLayout fails
      // here with ClassCastException instead of the NullPointerException used for missing views.
      return new FragmentMineMessageDetailsBinding((FrameLayout) rootView, layout, textView1,
          textView2, textView3);
    }
    // getResourceName turns the numeric ID into its package-qualified name, of the form
    // package:id/name, which the message then appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
