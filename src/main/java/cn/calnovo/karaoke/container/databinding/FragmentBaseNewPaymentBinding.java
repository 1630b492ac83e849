/*
 * Binds the fragment_base_new_payment layout to typed fields: twenty-seven views under a
 * FrameLayout root, including a grid, a scroll view, a guideline, a progress bar, a
 * HalfCircleLayout, an empty-state layer and many plain images and texts. inflate builds the tree
 * and passes it to bind. bind resolves all twenty-seven ids in a fixed order and stops at the
 * first one that is absent, so a caller never receives a partly filled binding. The private
 * constructor takes the views by position and only copies them into final fields. Because many
 * arguments share a type, the order of the call and the order of the parameters must match
 * exactly.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.HalfCircleLayout;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.list.RealHeightCubeFocusGridView;

public final class FragmentBaseNewPaymentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field is filled from the view with id fragment_base_new_payment_grid.
   */
  @NonNull
  public final RealHeightCubeFocusGridView activityPaymentGv;

  /**
   * This field is filled from the view with id fragment_base_new_payment_imageFirst.
   */
  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  @NonNull
  public final ImageView imageFourth;

  @NonNull
  public final ImageView imageFifth;

  @NonNull
  public final ImageView imageSixth;

  @NonNull
  public final ImageView imageSeventh;

  @NonNull
  public final ImageView imageEighth;

  @NonNull
  public final ConstraintLayout infoLayout;

  /**
   * This field and the next one are filled from the views with ids image_ninth and image_tenth.
   */
  @NonNull
  public final ImageView fragmentBasePaymentRemainDayLeft;

  @NonNull
  public final ImageView fragmentBasePaymentRemainDayRight;

  @NonNull
  public final TextView textFourth;

  @NonNull
  public final FrameLayout frameSecond;

  @NonNull
  public final ImageView imageEleventh;

  /**
   * This field is filled from the view with id fragment_base_new_payment_leftScroll.
   */
  @NonNull
  public final ScrollView scroll;

  /**
   * The guideline is found with findViewById like the other views, so the layout must give it this
   * id or bind fails.
   */
  @NonNull
  public final Guideline fragmentBaseNewPaymentGuideline;

  @NonNull
  public final View fragmentBaseNewPaymentParitingView;

  @NonNull
  public final ImageView imageTwelfth;

  /**
   * This field is filled from the view with id fragment_base_new_payment_progress.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textFifth;

  /**
   * This field is filled from the view with id fragment_base_new_payment_price.
   */
  @NonNull
  public final HalfCircleLayout halfCircle;

  @NonNull
  public final TextView textSixth;

  /**
   * This field is filled from the view with id fragment_base_new_payment_emptyLayer.
   */
  @NonNull
  public final EmptyFillLayer uniformFilllayer;

  @NonNull
  public final TextView textSeventh;

  /**
   * The constructor has twenty-eight parameters: the root, then the views in lookup order.
   * Swapping two arguments of the same type, such as two ImageViews, still compiles but binds each
   * field to the wrong view.
   */
  private FragmentBaseNewPaymentBinding(@NonNull FrameLayout rootView,
      @NonNull RealHeightCubeFocusGridView fragmentBaseNewPaymentGrid,
      @NonNull ImageView fragmentBaseNewPaymentImageFirst,
      @NonNull ImageView fragmentBaseNewPaymentImageSecond,
      @NonNull TextView fragmentBaseNewPaymentTextFirst,
      @NonNull TextView fragmentBaseNewPaymentTextSecond,
      @NonNull TextView fragmentBaseNewPaymentTextThird, @NonNull ImageView imageFourth,
      @NonNull ImageView imageFifth, @NonNull ImageView imageSixth,
      @NonNull ImageView imageSeventh, @NonNull ImageView imageEighth,
      @NonNull ConstraintLayout infoLayout, @NonNull ImageView imageNinth,
      @NonNull ImageView imageTenth, @NonNull TextView textFourth,
      @NonNull FrameLayout frameSecond, @NonNull ImageView imageEleventh,
      @NonNull ScrollView fragmentBaseNewPaymentLeftScroll,
      @NonNull Guideline fragmentBaseNewPaymentGuideline,
      @NonNull View fragmentBaseNewPaymentParitingView, @NonNull ImageView imageTwelfth,
      @NonNull ProgressBar fragmentBaseNewPaymentProgress, @NonNull TextView textFifth,
      @NonNull HalfCircleLayout fragmentBaseNewPaymentPrice, @NonNull TextView textSixth,
      @NonNull EmptyFillLayer fragmentBaseNewPaymentEmptyLayer, @NonNull TextView textSeventh) {
    this.rootView = rootView;
    this.activityPaymentGv = fragmentBaseNewPaymentGrid;
    this.imageTop = fragmentBaseNewPaymentImageFirst;
    this.imageSecond = fragmentBaseNewPaymentImageSecond;
    this.textFirst = fragmentBaseNewPaymentTextFirst;
    this.textSecond = fragmentBaseNewPaymentTextSecond;
    this.textThird = fragmentBaseNewPaymentTextThird;
    this.imageFourth = imageFourth;
    this.imageFifth = imageFifth;
    this.imageSixth = imageSixth;
    this.imageSeventh = imageSeventh;
    this.imageEighth = imageEighth;
    this.infoLayout = infoLayout;
    // Here the parameter names and field names differ: imageNinth and imageTenth fill the two
    // RemainDay fields.
    this.fragmentBasePaymentRemainDayLeft = imageNinth;
    this.fragmentBasePaymentRemainDayRight = imageTenth;
    this.textFourth = textFourth;
    this.frameSecond = frameSecond;
    this.imageEleventh = imageEleventh;
    this.scroll = fragmentBaseNewPaymentLeftScroll;
    this.fragmentBaseNewPaymentGuideline = fragmentBaseNewPaymentGuideline;
    this.fragmentBaseNewPaymentParitingView = fragmentBaseNewPaymentParitingView;
    this.imageTwelfth = imageTwelfth;
    this.progressBar = fragmentBaseNewPaymentProgress;
    this.textFifth = textFifth;
    this.halfCircle = fragmentBaseNewPaymentPrice;
    this.textSixth = textSixth;
    this.uniformFilllayer = fragmentBaseNewPaymentEmptyLayer;
    this.textSeventh = textSeventh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseNewPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_base_new_payment, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseNewPaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run top to bottom and the first null breaks out with id still set. For example,
    // if everything up to image_eighth is found but info_layout is not, the message names
    // info_layout and the remaining sixteen ids are never searched.
    missingId: {
      id = R.id.fragment_base_new_payment_grid;
      RealHeightCubeFocusGridView fragmentBaseNewPaymentGrid = rootView.findViewById(id);
      if (fragmentBaseNewPaymentGrid == null) {
        break missingId;
      }

      id = R.id.fragment_base_new_payment_imageFirst;
      ImageView fragmentBaseNewPaymentImageFirst = rootView.findViewById(id);
      if (fragmentBaseNewPaymentImageFirst == null) {
        break missingId;
      }

      id = R.id.fragment_base_new_payment_imageSecond;
      ImageView fragmentBaseNewPaymentImageSecond = rootView.findViewById(id);
      if (fragmentBaseNewPaymentImageSecond == null) {
        break missingId;
      }

      id = R.id.fragment_base_new_payment_textFirst;
      TextView fragmentBaseNewPaymentTextFirst = rootView.findViewById(id);
      if (fragmentBaseNewPaymentTextFirst == null) {
        break missingId;
      }

      id = R.id.fragment_base_new_payment_textSecond;
      TextView fragmentBaseNewPaymentTextSecond = rootView.findViewById(id);
      if (fragmentBaseNewPaymentTextSecond == null) {
        break missingId;
      }

      id = R.id.fragment_base_new_payment_textThird;
      TextView fragmentBaseNewPaymentTextThird = rootView.findViewById(id);
      if (fragmentBaseNewPaymentTextThird == null) {
        break missingId;
      }

      id = R.id.image_fourth;
      ImageView imageFourth = rootView.findViewById(id);
      if (imageFourth == null) {
        break missingId;
      }

      id = R.id.image_fifth;
      ImageView imageFifth = rootView.findViewById(id);
      if (imageFifth == null) {
        break missingId;
      }

      id = R.id.image_sixth;
      ImageView imageSixth = rootView.findViewById(id);
      if (imageSixth == null) {
        break missingId;
      }

      id = R.id.image_seventh;
      ImageView imageSeventh = rootView.findViewById(id);
      if (imageSeventh == null) {
        break missingId;
      }

      id = R.id.image_eighth;
      ImageView imageEighth = rootView.findViewById(id);
      if (imageEighth == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.image_ninth;
      ImageView imageNinth = rootView.findViewById(id);
      if (imageNinth == null) {
        break missingId;
      }

      id = R.id.image_tenth;
      ImageView imageTenth = rootView.findViewById(id);
      if (imageTenth == null) {
        break missingId;
      }

      id = R.id.text_fourth;
      TextView textFourth = rootView.findViewById(id);
      if (textFourth == null) {
        break missingId;
      }

      id = R.id.frame_second;
      FrameLayout frameSecond = rootView.findViewById(id);
      if (frameSecond == null) {
        break missingId;
      }

      id = R.id.image_eleventh;
      ImageView imageEleventh = rootView.findViewById(id);
      if (imageEleventh == null) {
        break missingId;
      }

      // The scroll view is looked up by its leftScroll id and stored in the scroll field.
      id = R.id.fragment_base_new_payment_leftScroll;
      ScrollView fragmentBaseNewPaymentLeftScroll = rootView.findViewById(id);
      if (fragmentBaseNewPaymentLeftScroll == null) {
        break missingId;
      }

      id = R.id.fragment_base_new_payment_guideline;
      Guideline fragmentBaseNewPaymentGuideline = rootView.findViewById(id);
      if (fragmentBaseNewPaymentGuideline == null) {
        break missingId;
      }

      id = R.id.fragment_base_new_payment_paritingView;
      View fragmentBaseNewPaymentParitingView = rootView.findViewById(id);
      if (fragmentBaseNewPaymentParitingView == null) {
        break missingId;
      }

      id = R.id.image_twelfth;
      ImageView imageTwelfth = rootView.findViewById(id);
      if (imageTwelfth == null) {
        break missingId;
      }

      id = R.id.fragment_base_new_payment_progress;
      ProgressBar fragmentBaseNewPaymentProgress = rootView.findViewById(id);
      if (fragmentBaseNewPaymentProgress == null) {
        break missingId;
      }

      id = R.id.text_fifth;
      TextView textFifth = rootView.findViewById(id);
      if (textFifth == null) {
        break missingId;
      }

      // The price id resolves to a HalfCircleLayout, so the view in the layout must be of that
      // class, or the assignment fails with a ClassCastException.
      id = R.id.fragment_base_new_payment_price;
      HalfCircleLayout fragmentBaseNewPaymentPrice = rootView.findViewById(id);
      if (fragmentBaseNewPaymentPrice == null) {
        break missingId;
      }

      id = R.id.text_sixth;
      TextView textSixth = rootView.findViewById(id);
      if (textSixth == null) {
        break missingId;
      }

      id = R.id.fragment_base_new_payment_emptyLayer;
      EmptyFillLayer fragmentBaseNewPaymentEmptyLayer = rootView.findViewById(id);
      if (fragmentBaseNewPaymentEmptyLayer == null) {
        break missingId;
      }

      id = R.id.text_seventh;
      TextView textSeventh = rootView.findViewById(id);
      if (textSeventh == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws a
      // ClassCastException here. The arguments follow the lookup order, which must match the
      // constructor's parameter order.
      return new FragmentBaseNewPaymentBinding((FrameLayout) rootView,
          fragmentBaseNewPaymentGrid, fragmentBaseNewPaymentImageFirst,
          fragmentBaseNewPaymentImageSecond, fragmentBaseNewPaymentTextFirst,
          fragmentBaseNewPaymentTextSecond, fragmentBaseNewPaymentTextThird, imageFourth, imageFifth,
          imageSixth, imageSeventh, imageEighth, infoLayout, imageNinth, imageTenth, textFourth,
          frameSecond, imageEleventh, fragmentBaseNewPaymentLeftScroll,
          fragmentBaseNewPaymentGuideline, fragmentBaseNewPaymentParitingView, imageTwelfth,
          fragmentBaseNewPaymentProgress, textFifth, fragmentBaseNewPaymentPrice, textSixth,
          fragmentBaseNewPaymentEmptyLayer, textSeventh);
    }
    // This turns the failing numeric id into its resource name in the form package:type/entry, so
    // the exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
