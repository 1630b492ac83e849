/*
 * Binds the fragment_mine_present layout: a RelativeLayout root with a ViewPager2 and a
 * MagicIndicator. inflate creates the tree with the parent supplying only layout params, attaches
 * it when asked, and passes the root to bind. bind looks up the pager and then the indicator by
 * ID, and throws a NullPointerException naming the first ID it cannot find. Both fields are
 * therefore non-null on any constructed instance.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.calnovo.karaoke.container.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentMinePresentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final MagicIndicator magicIndicator;

  private FragmentMinePresentBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager2 viewPager, @NonNull MagicIndicator magicIndicator) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.magicIndicator = magicIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMinePresentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so inflate returns the layout root itself, which bind then casts to
    // RelativeLayout. parent must be non-null when attachToParent is true, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_mine_present, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMinePresentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.title_binding;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout fails this cast with ClassCastException,
      // after both lookups have succeeded.
      return new FragmentMinePresentBinding((RelativeLayout) rootView, viewPager, magicIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
