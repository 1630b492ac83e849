/*
 * Binds one fragment_media_simulation view tree without requiring any of its nineteen child views.
 * bind looks each one up by id and stores whatever it finds, null included. inflate creates the
 * tree and calls bind, so unlike the bindings above, neither method throws when a view is absent.
 * Every public field is @Nullable, so callers must check each field before use.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.text.DrawableTextView;

public final class FragmentMediaSimulationBinding implements ViewBinding {
  /**
   * Held as a plain View with no cast, so bind accepts a tree whose root is of any view type.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final TextView textView1;

  @Nullable
  public final DrawableTextView drawableTextView;

  @Nullable
  public final ImageView imageView1;

  @Nullable
  public final ImageView imageView2;

  @Nullable
  public final FrameLayout frameLayout1;

  @Nullable
  public final ImageView imageView3;

  @Nullable
  public final TextView textView2;

  @Nullable
  public final FrameLayout frameLayout2;

  @Nullable
  public final FrameLayout frameLayout3;

  @Nullable
  public final FrameLayout frameLayout4;

  @Nullable
  public final TextView textView3;

  @Nullable
  public final TextView textView4;

  @Nullable
  public final SeekBar seekBar;

  @Nullable
  public final TextView textView5;

  @Nullable
  public final TextView textView6;

  @Nullable
  public final TextView textView7;

  @Nullable
  public final TextView textView8;

  @Nullable
  public final TextView textView9;

  /**
   * Typed as View, so any kind of view under R.id.view satisfies the lookup.
   */
  @Nullable
  public final View view;

  /**
   * Each argument is stored as found. A null leaves that field null for the binding's whole
   * lifetime, because every field is final and nothing reassigns it.
   */
  private FragmentMediaSimulationBinding(@NonNull View rootView, @Nullable TextView textView1,
      @Nullable DrawableTextView drawableTextView, @Nullable ImageView imageView1,
      @Nullable ImageView imageView2, @Nullable FrameLayout frameLayout1,
      @Nullable ImageView imageView3, @Nullable TextView textView2,
      @Nullable FrameLayout frameLayout2, @Nullable FrameLayout frameLayout3,
      @Nullable FrameLayout frameLayout4, @Nullable TextView textView3,
      @Nullable TextView textView4, @Nullable SeekBar seekBar, @Nullable TextView textView5,
      @Nullable TextView textView6, @Nullable TextView textView7, @Nullable TextView textView8,
      @Nullable TextView textView9, @Nullable View view) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.drawableTextView = drawableTextView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.frameLayout1 = frameLayout1;
    this.imageView3 = imageView3;
    this.textView2 = textView2;
    this.frameLayout2 = frameLayout2;
    this.frameLayout3 = frameLayout3;
    this.frameLayout4 = frameLayout4;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.seekBar = seekBar;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.view = view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaSimulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. The explicit addView attaches the root, so
    // passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_media_simulation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaSimulationBinding bind(@NonNull View rootView) {
    // All views are optional in this layout, so missing ones are passed on as null.
    TextView textView1 = rootView.findViewById(R.id.textView1);
    // findViewById takes its type from the variable. A view of another type under this id
    // therefore fails with a ClassCastException at the assignment instead of yielding null.
    DrawableTextView drawableTextView = rootView.findViewById(R.id.drawableTextView);
    ImageView imageView1 = rootView.findViewById(R.id.imageView1);
    ImageView imageView2 = rootView.findViewById(R.id.imageView2);
    FrameLayout frameLayout1 = rootView.findViewById(R.id.frameLayout1);
    ImageView imageView3 = rootView.findViewById(R.id.imageView3);
    TextView textView2 = rootView.findViewById(R.id.textView2);
    FrameLayout frameLayout2 = rootView.findViewById(R.id.frameLayout2);
    FrameLayout frameLayout3 = rootView.findViewById(R.id.frameLayout3);
    FrameLayout frameLayout4 = rootView.findViewById(R.id.frameLayout4);
    TextView textView3 = rootView.findViewById(R.id.textView3);
    TextView textView4 = rootView.findViewById(R.id.textView4);
    SeekBar seekBar = rootView.findViewById(R.id.seekBar);
    TextView textView5 = rootView.findViewById(R.id.textView5);
    TextView textView6 = rootView.findViewById(R.id.textView6);
    TextView textView7 = rootView.findViewById(R.id.textView7);
    TextView textView8 = rootView.findViewById(R.id.textView8);
    TextView textView9 = rootView.findViewById(R.id.textView9);
    View view = rootView.findViewById(R.id.view);

    // Arguments must follow the constructor's parameter order. textView5 through textView9 are all
    // TextView and the frame layouts are all FrameLayout, so a swap would compile and silently
    // bind the wrong view.
    return new FragmentMediaSimulationBinding(rootView, textView1, drawableTextView, imageView1,
        imageView2, frameLayout1, imageView3, textView2, frameLayout2, frameLayout3, frameLayout4,
        textView3, textView4, seekBar, textView5, textView6, textView7, textView8, textView9,
        view);
  }
}
