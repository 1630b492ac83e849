/*
 * Wraps the inflated mini payment layout, which has a FrameLayout root, and exposes its child
 * views as typed final fields. inflate builds the view tree from
 * R.layout.fragment_base_new_payment_mini and hands the root to bind. bind looks up each child by
 * id in a fixed order and passes the results to the private constructor. Most views are required,
 * and the first one missing stops binding with a NullPointerException that names its id. Six views
 * are optional and may leave their fields null. Fields are set once, so a binding stays tied to
 * the single view tree it was built from.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.HalfCircleLayout;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;

/**
 * 新版消费Fragment布局
 */
public final class FragmentBaseNewPaymentMiniBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot. It is private, so callers reach it only
     * through that method.
     */
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Filled from the view with id layout_payment_mini_fill_layout. The constructor parameter is
     * named emptyFillLayer.
     */
    @NonNull
    public final EmptyFillLayer uniformFilllayer;

    @NonNull
    public final TextView footerText;

    /**
     * Bound to the view with id layout_payment_content_label_frame.
     */
    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Bound to the view with id layout_payment_footer_tip.
     */
    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Bound to the view with id layout_payment_mini_indicator_layout.
     */
    @NonNull
    public final HalfCircleLayout halfCircleLayout;

    /**
     * bind looks this up without a null check, so it is null when the inflated layout has no view
     * with that id. Callers must check before use, and the same holds for every other Nullable
     * field here.
     */
    @Nullable
    public final FrameLayout optionalFrame;

    @NonNull
    public final View dividerView;

    @Nullable
    public final TextView optionalHint;

    @Nullable
    public final ImageView optionalIcon;

    /**
     * Bound to the view with id dialog_base_payment_alipay_amount.
     */
    @NonNull
    public final TextView amountText;

    @Nullable
    public final TextView optionalDetail;

    @Nullable
    public final TextView optionalLabel;

    @NonNull
    public final TextView labelText;

    @Nullable
    public final TextView optionalNote;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView closeImage;

    /**
     * Bound to the view with id dialog_base_payment_base_new_recyclerview. The constructor
     * parameter is named recyclerView.
     */
    @NonNull
    public final RecyclerView activityPaymentGv;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView iconEight;

    @NonNull
    public final ImageView iconFive;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final ImageView iconNine;

    @NonNull
    public final ImageView iconOne;

    /**
     * Receives the view with id dialog_base_payment_voice_shape7, passed in as the constructor
     * parameter iconSeven.
     */
    @NonNull
    public final ImageView fragmentBasePaymentRemainDayRight;

    /**
     * Receives the view with id dialog_base_payment_voice_shape6, passed in as the constructor
     * parameter iconSix.
     */
    @NonNull
    public final ImageView fragmentBasePaymentRemainDayLeft;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView iconTwo;

    /**
     * Called only from bind, after every NonNull argument has been checked, so the NonNull fields
     * hold real views. Argument order differs from field declaration order. A new view must be
     * added to the parameter list, the assignments and the bind call in matching positions.
     */
    private FragmentBaseNewPaymentMiniBinding(@NonNull FrameLayout rootLayout, @NonNull RecyclerView recyclerView,
            @NonNull ImageView closeImage, @NonNull ImageView backImage, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @Nullable FrameLayout optionalFrame, @NonNull TextView priceText,
            @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
            @NonNull ImageView iconFour, @NonNull ImageView iconFive, @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView iconSix, @NonNull ImageView iconSeven, @NonNull TextView labelText,
            @NonNull FrameLayout frameLayout, @NonNull ImageView iconEight, @NonNull Guideline guideline,
            @NonNull View dividerView, @NonNull ImageView iconNine, @NonNull ProgressBar progressBar,
            @NonNull TextView statusText, @NonNull HalfCircleLayout halfCircleLayout,
            @Nullable ImageView optionalIcon, @Nullable TextView optionalLabel, @NonNull TextView amountText,
            @Nullable TextView optionalNote, @Nullable TextView optionalDetail, @Nullable TextView optionalHint,
            @NonNull EmptyFillLayer emptyFillLayer, @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.activityPaymentGv = recyclerView;
        this.closeImage = closeImage;
        this.backImage = backImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.optionalFrame = optionalFrame;
        this.priceText = priceText;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.contentLayout = contentLayout;
        // The parameters named iconSix and iconSeven land in the remain-day left and right fields.
        // Keep this mapping if the parameter order changes.
        this.fragmentBasePaymentRemainDayLeft = iconSix;
        this.fragmentBasePaymentRemainDayRight = iconSeven;
        this.labelText = labelText;
        this.frameLayout = frameLayout;
        this.iconEight = iconEight;
        this.guideline = guideline;
        this.dividerView = dividerView;
        this.iconNine = iconNine;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.halfCircleLayout = halfCircleLayout;
        this.optionalIcon = optionalIcon;
        this.optionalLabel = optionalLabel;
        this.amountText = amountText;
        this.optionalNote = optionalNote;
        this.optionalDetail = optionalDetail;
        this.optionalHint = optionalHint;
        this.uniformFilllayer = emptyFillLayer;
        this.footerText = footerText;
    }

    /**
     * Returns the FrameLayout that bind received as rootView, as ViewBinding requires.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with attachToRoot false and attaches by hand, so bind searches the layout's own
     * root rather than the parent. With attachToParent true, parent must be non-null, because
     * addView is called on it directly.
     */
    @NonNull
    public static FragmentBaseNewPaymentMiniBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // LayoutInflater.inflate with attachToRoot true would return the parent. Passing false
        // keeps root pointing at the new layout root.
        View root = inflater.inflate(R.layout.fragment_base_new_payment_mini, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves each child under rootView in a fixed order, setting id before every lookup so the
     * error path can report it. Example: if the title view is absent, id holds
     * R.id.dialog_base_payment_base_new_title when the break fires, and the exception names that
     * resource. rootView must be a FrameLayout, or the final cast throws ClassCastException.
     */
    @NonNull
    public static FragmentBaseNewPaymentMiniBinding bind(@NonNull View rootView) {
        int id;
        // Any break leaves this block and falls through to the exception below. Only the return
        // inside the block succeeds.
        missingId: {
            id = R.id.dialog_base_payment_base_new_recyclerview;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_base_new_close;
            ImageView closeImage = rootView.findViewById(id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_new_view_back;
            ImageView backImage = rootView.findViewById(id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_base_new_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_base_new_desc;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            // Optional lookup with no null check, so a missing frame does not fail binding. id is
            // still updated, but it is only read on the error path.
            id = R.id.dialog_base_payment_base_new_frame_info;
            FrameLayout optionalFrame = rootView.findViewById(id);

            id = R.id.dialog_base_payment_new_voice_tv;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_voice_shape1;
            ImageView iconOne = rootView.findViewById(id);
            if (iconOne == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_voice_shape2;
            ImageView iconTwo = rootView.findViewById(id);
            if (iconTwo == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_voice_shape3;
            ImageView iconThree = rootView.findViewById(id);
            if (iconThree == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_voice_shape4;
            ImageView iconFour = rootView.findViewById(id);
            if (iconFour == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_voice_shape5;
            ImageView iconFive = rootView.findViewById(id);
            if (iconFive == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_content_layout;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_voice_shape6;
            ImageView iconSix = rootView.findViewById(id);
            if (iconSix == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_voice_shape7;
            ImageView iconSeven = rootView.findViewById(id);
            if (iconSeven == null) {
                break missingId;
            }

            id = R.id.layout_payment_content_label;
            TextView labelText = rootView.findViewById(id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.layout_payment_content_label_frame;
            FrameLayout frameLayout = rootView.findViewById(id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_voice_shape8;
            ImageView iconEight = rootView.findViewById(id);
            if (iconEight == null) {
                break missingId;
            }

            id = R.id.payment_guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.payment_divider_view;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.dialog_base_payment_voice_shape9;
            ImageView iconNine = rootView.findViewById(id);
            if (iconNine == null) {
                break missingId;
            }

            id = R.id.layout_payment_footer_progress;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.layout_payment_footer_tip;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.layout_payment_mini_indicator_layout;
            HalfCircleLayout halfCircleLayout = rootView.findViewById(id);
            if (halfCircleLayout == null) {
                break missingId;
            }

            // This lookup and the next are optional, as are three more further down among the
            // required ones. They never change which id is reported, because only required lookups
            // break, right after setting id to their own value.
            id = R.id.layout_payment_mini_image_one;
            ImageView optionalIcon = rootView.findViewById(id);

            id = R.id.layout_payment_mini_label_one;
            TextView optionalLabel = rootView.findViewById(id);

            id = R.id.dialog_base_payment_alipay_amount;
            TextView amountText = rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }

            id = R.id.layout_payment_mini_label_three;
            TextView optionalNote = rootView.findViewById(id);

            id = R.id.layout_payment_mini_desc_one;
            TextView optionalDetail = rootView.findViewById(id);

            id = R.id.layout_payment_mini_desc_three;
            TextView optionalHint = rootView.findViewById(id);

            id = R.id.layout_payment_mini_fill_layout;
            EmptyFillLayer emptyFillLayer = rootView.findViewById(id);
            if (emptyFillLayer == null) {
                break missingId;
            }

            id = R.id.layout_payment_content_footer;
            TextView footerText = rootView.findViewById(id);
            if (footerText == null) {
                break missingId;
            }

            // The cast assumes the layout root is a FrameLayout. The arguments must line up with
            // the constructor's parameter order.
            return new FragmentBaseNewPaymentMiniBinding((FrameLayout) rootView, recyclerView, closeImage, backImage,
                    titleText, subtitleText, optionalFrame, priceText, iconOne, iconTwo, iconThree,
                    iconFour, iconFive, contentLayout, iconSix, iconSeven,
                    labelText, frameLayout, iconEight, guideline, dividerView, iconNine, progressBar, statusText,
                    halfCircleLayout, optionalIcon, optionalLabel, amountText, optionalNote, optionalDetail,
                    optionalHint, emptyFillLayer, footerText);
        }
        // Resources.getResourceName turns the numeric id into its full resource name for the
        // message. It throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is "Missing required view with ID: " followed by the resource name of the
        // first required view not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
