/*
 * Binds the fragment_mine_ablbum layout, a LinearLayout root holding a ViewPager2 and a
 * MagicIndicator, by resolving both children by id into final fields. inflate builds the tree and
 * delegates to bind. bind throws with the resource name of the first child it cannot find, so a
 * returned binding always has both views.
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

public final class FragmentMineAblbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final MagicIndicator magicIndicator;

  private FragmentMineAblbumBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewPager,
      @NonNull MagicIndicator magicIndicator) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.magicIndicator = magicIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineAblbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets parent-specific layout params, but attach is false so
    // the root itself is returned. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_ablbum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineAblbumBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, with view_pager_2 checked before magic_indicator, so a break
    // leaves id naming the view that was missing.
    missingId: {
      id = R.id.view_pager_2;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout.
      return new FragmentMineAblbumBinding((LinearLayout) rootView, viewPager, magicIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
