/*
 * Binds the dialog_login_ways layout, a FrameLayout root holding two LinearLayout entries and a
 * title, to typed fields. inflate builds the layout unattached, adds it to a parent on request,
 * and passes it to bind. bind finds the three views in order and throws on the first id that is
 * absent, so a returned holder never has a null field.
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
import cn.calnovo.karaoke.container.R;

public final class DialogLoginWaysBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout firstWay;

  @NonNull
  public final LinearLayout secondWay;

  @NonNull
  public final TextView titleText;

  private DialogLoginWaysBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout firstWay,
      @NonNull LinearLayout secondWay, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.firstWay = firstWay;
    this.secondWay = secondWay;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginWaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_login_ways, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginWaysBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the one that was not found.
    int id;
    missingId: {
      // firstWay is looked up by the register id and secondWay by the menu id. A layout change
      // must keep those ids, not ones matching the field names.
      id = R.id.register;
      LinearLayout firstWay = rootView.findViewById(id);
      if (firstWay == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout secondWay = rootView.findViewById(id);
      if (secondWay == null) {
        break missingId;
      }

      id = R.id.dialog_title_3;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout. Any other root type throws
      // ClassCastException after all three lookups succeed.
      return new DialogLoginWaysBinding((FrameLayout) rootView, firstWay, secondWay, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
