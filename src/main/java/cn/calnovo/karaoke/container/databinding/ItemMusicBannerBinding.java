/*
 * Binds item_music_banner, whose root is a single RoundedImageView. bind casts that root and
 * stores it as both rootView and image, so getRoot and image return the same view.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.image.RoundedImageView;

public final class ItemMusicBannerBinding implements ViewBinding {
  @NonNull
  private final RoundedImageView rootView;

  @NonNull
  public final RoundedImageView image;

  private ItemMusicBannerBinding(@NonNull RoundedImageView rootView,
      @NonNull RoundedImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public RoundedImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the RoundedImageView itself; attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_music_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicBannerBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast unchanged; a root of another type fails
    // at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RoundedImageView image = (RoundedImageView) rootView;

    return new ItemMusicBannerBinding((RoundedImageView) rootView, image);
  }
}
