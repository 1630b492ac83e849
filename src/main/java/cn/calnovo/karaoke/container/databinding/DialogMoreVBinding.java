/*
 * Binds the dialog_more_v layout, a LinearLayout root holding a ViewPager2 and a MagicIndicator,
 * to typed fields. inflate creates it unattached, adds it to the parent on request, and then bind
 * finds both views by id, throwing an exception that names the first missing id.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.calnovo.karaoke.container.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

public final class DialogMoreVBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final MagicIndicator indicator;

  private DialogMoreVBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewPager,
      @NonNull MagicIndicator indicator) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoreVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout parameters here. A true attachToParent with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.dialog_more_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoreVBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the one that was not found.
    int id;
    missingId: {
      // The pager is looked up first, so if both views are absent the message names view_pager_2.
      id = R.id.view_pager_2;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed. A root that is not a LinearLayout then
      // throws ClassCastException.
      return new DialogMoreVBinding((LinearLayout) rootView, viewPager, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
