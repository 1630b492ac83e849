/*
 * Builds and drives one tile of an EPG page: a focusable frame that, once its flipper type, item
 * and child data are set, builds one content kind on attach from the child's JSON data. The kinds
 * are a tab row with a pager, a scaling banner, a looping image flipper, an auto-flip strip, one
 * random image, or an installed app's icon and label. Focus changes scale the focused view and its
 * chain of parent tiles, pass the focus state to bordered image children, and forward to two
 * optional listeners. A touch press greys this tile and every tile linked to it by view id, and
 * release or cancel clears them. Selection, download-progress widgets and left/right key blocking
 * are also kept in step through the same object.
 */
package com.calnovo.epg.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnovo.epg.model.EpgBannerImage;
import com.calnovo.epg.model.EpgBannerStyle;
import com.calnovo.epg.model.EpgFlipImage;
import com.calnovo.epg.model.EpgListStyle;
import com.calnovo.epg.model.EpgLoopImage;
import com.calnovo.epg.model.EpgNameGroup;
import com.calnovo.epg.model.EpgPage;
import com.calnovo.epg.model.EpgRandomImage;
import com.calnovo.epg.model.EpgSelfApp;
import com.calnovo.epg.model.EpgTabList;
import com.calnovo.epg.model.EpgTabStyle;
import com.calnovo.epg.model.target.TargetApkOpen;
import com.calnovo.epg.model.target.TargetPageOpen;
import com.calnovo.epg.page.AnimationControl;
import com.calnovo.epg.page.PageLayoutController;
import com.calnovo.epg.view.banner.LoopBannerView;
import com.calnovo.epg.view.banner.indicator.DotIndicator;
import com.calnovo.epg.view.bannerview.Banner;
import com.calnovo.epg.view.bannerview.adapter.BannerViewAdapter;
import com.calnovo.epg.view.bannerview.adapter.SectionPagerAdapter;
import com.calnovo.epg.view.pager2banner.trans.ScaleInTransformer;
import com.calnovo.sdk.ui.R;
import com.calnovo.sdk.view.bomb.BoundaryLessLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import me.jessyan.autosize.utils.AutoSizeUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Implements ColorBorder so a BoundaryLessLayout can read this tile's border color, corner type,
 * radius, margin and border scale animators. The tile also serves as its own focus listener once
 * setOnFocusChangeListener has been called.
 */
public class EpgItemView extends FrameLayout implements View.OnFocusChangeListener, BoundaryLessLayout.ColorBorder {
    private String borderColor;
    private String cornerType;
    private int margin;
    private int radius;
    public int defaultIndex = -1;
    private ViewFlipper loopImageView;
    private AutoFlipLayout flipImageView;
    private ColorBorderImageView randomImageView;
    /**
     * When either flag is set and a ViewForbidFocusListener is present, dispatchKeyEvent consumes
     * the matching D-pad key and reports it instead of letting focus move.
     */
    public boolean leftEnabled = false;
    public boolean rightEnabled = false;
    private PageLayoutController.PageEventListener epgTabListCallback;
    private ColorBorderImageView borderImageView;
    private NumberViewAddCallback numberViewAddCallback;
    private int epgPagePosition = -1;  //item所在页数
    private int epgItemPosition = -1;  //item所在Item位置
    private EpgPage.ItemsBean epgItem;
    /**
     * Selects which content builder runs on attach. Null means no content is built, and a value
     * not matched in onAttachedToWindow also builds nothing.
     */
    private String flipperType = null;
    /**
     * Glide load priority handed to every image built for loop, flip and random content, so it
     * must be set before attach to take effect.
     */
    private Priority priority = Priority.NORMAL;
    /**
     * True while the grey touch filter is applied. The link walks also use it as a visited mark,
     * so a tile is never filtered or cleared twice in one walk.
     */
    public boolean filtered = false;
    private EpgSelfApp epgSelfApp;
    /**
     * Shared map keyed by app id. setSelfAppView adds to it, and it loses an entry when the app no
     * longer launches or removeSelfApp takes a showing view away.
     */
    private Map<String, EpgSelfApp> epgSelfAppMap;
    private View selfAppView;
    /**
     * Ids of tiles that are greyed and cleared together with this one on touch. They are resolved
     * from the root view, and the set is created on first add.
     */
    private Set<Integer> linkViewIds;
    /**
     * Zero means there is no linked parent; any other value is looked up from the root view during
     * the filter walks.
     */
    private int linkParentId;
    /**
     * Boundary tile this one belongs to. When set, getEpgChild and getViewFlipperDisplayChild
     * answer from it, and focus scaling is relayed up to it.
     */
    private EpgItemView parentView;
    /**
     * The focus sets are retargeted at whichever view gains or loses focus. The border sets are
     * only handed out through ColorBorder for the boundary layout to run.
     */
    private AnimatorSet focusLargeAnim, borderLargeAnim;
    private AnimatorSet focusSmallAnim, borderSmallAnim;
    /**
     * While it reports a focused view, onFocusChange returns at once and does nothing.
     */
    private AnimationControl animationControl;
    private EpgPage.ItemsBean.ChildItemBean epgChild;
    private View.OnFocusChangeListener focusChangeListener;
    /**
     * Called after focusChangeListener on each focus change that is handled here.
     */
    private View.OnFocusChangeListener boundaryFocusChangeListener;

    private ViewForbidFocusListener viewForbidFocusListener;
    /**
     * Guards against rebuilding content on a later attach; selfApp content ignores it.
     */
    private boolean contentAdded = false;

    /**
     * Focusable from creation, so D-pad navigation can land on the tile before any content exists.
     */
    public EpgItemView(Context context) {
        super(context);
        setFocusable(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Content is only built when the type, item and child are all set before attach. It is
        // built on the first attach only; the self-app view is refreshed on every attach.
        if (flipperType == null || epgItem == null || epgChild == null) {
            return;
        }
        // Self-app content is rebuilt on every attach, so the installed-app check is repeated each
        // time; addSelfApp first removes any previous app view.
        if (contentAdded && !"selfApp".equals(flipperType)) {
            return;
        }
        // Set before building, so a build that throws is not retried on the next attach.
        contentAdded = true;
        // Any exception while parsing or building is only logged. The tile keeps whatever views
        // were added before the failure.
        try {
            switch (flipperType) {
                case "tabs":
                    addTabs();
                    break;
                case "banner":
                    addBannerImage();
                    break;
                case "loopImage":
                    addLoopImage();
                    break;
                case "flipImage":
                    addFlipImage();
                    break;
                case "randomImage":
                    addRandomImage();
                    break;
                case "selfApp":
                    addSelfApp();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a vertical column with a tab row on top (indicator plus optional "more" text) and a
     * ViewPager below holding one empty FrameLayout page per name group. Pages are not filled
     * here. epgTabListCallback.onListStyleApplied receives the selected page view: once for tab 0
     * at build time, then again on each page change.
     */
    private void addTabContent(EpgTabStyle style, EpgListStyle listStyle, EpgTabList tabList) {
        // The list style carries the tab style's list type, so the callback gets both in one
        // object.
        if (listStyle != null) {
            listStyle.setListType(style.getListStyle());
        }
        //创建根布局
        LinearLayout item_list_v = new LinearLayout(getContext());
        item_list_v.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        item_list_v.setOrientation(LinearLayout.VERTICAL);
        //创建list容器
        ViewPager pagerContent = new ViewPager(getContext());
        // List height comes from the tab style given the item's layout height, converted from
        // design millimetres to pixels like every other size here.
        int listH = AutoSizeUtils.mm2px(getContext(), style.getListHeight(epgItem.getLayout().getH()));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listH);
        pagerContent.setLayoutParams(lp1);
        // The background loads asynchronously; the pager keeps no background until Glide delivers
        // the drawable.
        if (!TextUtils.isEmpty(style.getListBackground())) {
            Glide.with(pagerContent)
                    .load(style.getListBackground())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            pagerContent.setBackground(resource);
                        }
                    });
        }

        // Only the number of name groups matters here; each gets a blank page that the callback
        // fills.
        List<View> pageViews = new ArrayList<>();
        for (EpgNameGroup nameGroup : tabList.getNameGroup()) {
            pageViews.add(new FrameLayout(getContext()));
        }
        SectionPagerAdapter pagerAdapter = new SectionPagerAdapter(tabList.getNameGroup(), pageViews);
        pagerContent.setAdapter(pagerAdapter);
        // onPageSelected fires for user swipes and for setCurrentItem from a tab click, so both
        // paths notify the callback.
        pagerContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                notifyTabSelected(position, tabList.getNameGroup().get(position), listStyle, pageViews.get(position));
            }
        });
        //创建tab（指示器和更多）容器
        LinearLayout indicatorRoot = new LinearLayout(getContext());
        int tabH = AutoSizeUtils.mm2px(getContext(), style.getTabHeight());
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabH);
        indicatorRoot.setLayoutParams(lp2);
        indicatorRoot.setOrientation(LinearLayout.HORIZONTAL);
        //添加指示器
        String needMore = style.getNeedMore();
        MagicIndicator indicator = new MagicIndicator(getContext());
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabH);
        if (!TextUtils.isEmpty(needMore)) {
            lp3.weight = 1;
        }
        indicator.setLayoutParams(lp3);
        if (!TextUtils.isEmpty(style.getTabBackground())) {
            Glide.with(indicator)
                    .load(style.getTabBackground())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            indicator.setBackground(resource);
                        }
                    });
        }
        // The navigator draws one title per page plus a gradient underline, and its count always
        // matches pageViews.
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                GradientTabIndicator indicator = new GradientTabIndicator(context);
                indicator.setGradientColor(style.getGradientColor());
                indicator.setMode(2);
                indicator.setIndicatorWidth(AutoSizeUtils.mm2px(context, style.getIndicatorWidth()));
                indicator.setIndicatorHeight(AutoSizeUtils.mm2px(context, style.getIndicatorHeight()));
                indicator.setBottomOffset(AutoSizeUtils.mm2px(context, style.getIndicatorSpace()));
                indicator.setRoundRadius(AutoSizeUtils.mm2px(context, style.getIndicatorRadius()));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                // Both tab text colours go through Color.parseColor, so the style strings must be
                // valid colour strings or an IllegalArgumentException is thrown.
                simplePagerTitleView.setNormalColor(Color.parseColor(style.getTabTextColor()));
                simplePagerTitleView.setSelectedColor(Color.parseColor(style.getTabTextSelectColor()));
                simplePagerTitleView.setText(tabList.getNameGroup().get(index).getName());
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(getContext(), style.getTabTextSize()));
                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title click only moves the pager; the page-change listener then does
                        // the notification.
                        pagerContent.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        navigator.setAdjustMode(style.isTabAdjust());
        indicator.setNavigator(navigator);
        // Binds the indicator to the pager's scroll and selection, so the underline and title
        // colours follow swipes.
        ViewPagerHelper.bind(indicator, pagerContent);
        // Tab 0 is reported directly at build time, since no page change has happened yet to
        // report it. The check in addTabs keeps get(0) in range.
        notifyTabSelected(0, tabList.getNameGroup().get(0), listStyle, pageViews.get(0));

        TextView tv_more = null;
        if (!TextUtils.isEmpty(needMore)) {
            //添加更多
            tv_more = new TextView(getContext());
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabH);
            lp4.weight = 5;
            tv_more.setGravity(Gravity.CENTER);
            tv_more.setLayoutParams(lp4);
            tv_more.setText(needMore + " >");
            // The "more" text is 5 design units larger than the tab titles, e.g. tab size 20 gives
            // 25 before the pixel conversion.
            tv_more.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(getContext(), style.getTabTextSize() + 5));
            tv_more.setTextColor(Color.parseColor(style.getTabTextColor()));
            tv_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the current page and its name group. The group is passed as null if
                    // the position is past the end of the list.
                    if (epgTabListCallback != null) {
                        int curPos = pagerContent.getCurrentItem();
                        EpgNameGroup nameGroup = null;
                        if (tabList.getNameGroup().size() > curPos) {
                            nameGroup = tabList.getNameGroup().get(curPos);
                        }
                        epgTabListCallback.onNameGroupBound(curPos, nameGroup);
                    }
                }
            });
        }
        // The indicator goes first so the "more" text sits at the right end of the row; the row is
        // then stacked above the pager.
        indicatorRoot.addView(indicator);
        if (tv_more != null) {
            indicatorRoot.addView(tv_more);
        }
        item_list_v.addView(indicatorRoot);
        item_list_v.addView(pagerContent);
        addView(item_list_v);
    }

    /**
     * Returns without adding anything when the JSON parses to null, has no name groups, or has no
     * tab style.
     */
    private void addTabs() {
        String content = epgChild.getData();
        EpgTabList tabList = JSON.parseObject(content, EpgTabList.class);
        if (tabList == null || tabList.getNameGroup() == null || tabList.getNameGroup().size() == 0) {
            return;
        }
        EpgTabStyle style = tabList.getTabsStyle();
        if (style == null) {
            return;
        }
        addTabContent(style, tabList.getHorizontalListStyle(), tabList);
    }

    /**
     * Builds a looping banner from the image group, sized by the banner style. Returns without
     * adding anything when there are no images or no style.
     */
    private void addBannerImage() {
        String content = epgChild.getData();
        EpgBannerImage bannerImage = JSON.parseObject(content, EpgBannerImage.class);
        if (bannerImage == null || bannerImage.getImageGroup() == null || bannerImage.getImageGroup().size() == 0) {
            return;
        }
        EpgBannerStyle style = bannerImage.getBannerStyle();
        if (style == null) {
            return;
        }
        int w = AutoSizeUtils.mm2px(getContext(), style.getItemWidth());
        int h = AutoSizeUtils.mm2px(getContext(), style.getItemHeight());
        int space = AutoSizeUtils.mm2px(getContext(), style.getItemSpace());
        int radius = AutoSizeUtils.mm2px(getContext(), style.getItemRadius());
        float scale = style.getScaleSize();
        final LoopBannerView banner = new LoopBannerView(getContext());
        banner.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
        banner.setAutoPlay(style.isAutoLoop());
        // Speed divides a 2500 ms base turn interval, e.g. speed 2 gives 1250 ms and speed 4 gives
        // 625 ms. Zero or negative keeps the banner's own default.
        if (style.getMoveSpeed() > 0) {
            banner.setAutoTurningTime((long) (2500 / style.getMoveSpeed()));
        }
        // The dot indicator is added only when the style asks for it, with white dots and red for
        // the selected one.
        DotIndicator indicator = null;
        if (style.isBannerIndicator()) {
            indicator = new DotIndicator(getContext())
                    .setIndicatorColor(Color.WHITE)
                    .setSelectedIndicatorColor(Color.RED);
        }
        if (indicator != null) {
            banner.setIndicator(indicator, false);
        }
        // Before the first layout the width is still 0, so the item's layout width from the page
        // data is converted and used instead.
        int measureWidth = getWidth() <= 0 ? AutoSizeUtils.mm2px(getContext(), epgItem.getLayout().getW()) : getWidth();
        // The side margin centres the scaled middle page with one space on each side: width 1000
        // px, item 600 px, scale 1.2 and space 20 px give (1000 - (720 + 40)) / 2 = 120 px.
        float pageMargin = (float) (measureWidth - (w * scale + 2 * space)) / 2;
        banner.setPageMargin((int) pageMargin, space);
        banner.setPageTransformer(new ScaleInTransformer());
        BannerViewAdapter bannerAdapter = new BannerViewAdapter(bannerImage.getImageGroup(), w, h, radius);
        // The click position indexes the image group directly, and the callback receives that
        // image entry.
        bannerAdapter.setListener(new Banner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (epgTabListCallback != null) {
                    epgTabListCallback.onBannerImageBound(position, bannerImage.getImageGroup().get(position));
                }
            }
        });
        banner.setAdapter(bannerAdapter);
        addView(banner);
    }

    /**
     * Builds a ViewFlipper holding one image per group entry. It starts flipping on its own and
     * does nothing when there are no images or no roll style.
     */
    private void addLoopImage() {
        String content = epgChild.getData();
        EpgLoopImage loopImage = JSON.parseObject(content, EpgLoopImage.class);
        if (loopImage == null || loopImage.getImageGroup() == null || loopImage.getImageGroup().size() == 0) {
            return;
        }
        if (loopImage.getRollStyle() == null) {
            return;
        }
        loopImageView = new ViewFlipper(getContext());
        AbsoluteLayout.LayoutParams layoutParams = new
                AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
        loopImageView.setLayoutParams(layoutParams);
        String style = loopImage.getRollStyle().getSwitchStyle();
        // switchTime goes straight to setFlipInterval, which takes milliseconds.
        int time = loopImage.getRollStyle().getSwitchTime();
        // Vertical slide is the default; only the exact value "horizontal" switches to the
        // horizontal animation pair.
        int inAnim = R.anim.anim_loop_image_in_ver;
        int outAnim = R.anim.anim_loop_image_out_ver;
        if ("horizontal".equals(style)) {
            //水平循环
            inAnim = R.anim.anim_loop_image_in_hor;
            outAnim = R.anim.anim_loop_image_out_hor;
        }
        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), inAnim);
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), outAnim);
        loopImageView.setInAnimation(inAnimation);
        // The flipper itself never takes focus, leaving focus and its scaling on this tile.
        loopImageView.setFocusable(false);
        loopImageView.setOutAnimation(outAnimation);
        loopImageView.setAutoStart(true);
        loopImageView.setFlipInterval(time);
        for (EpgLoopImage.ImageGroupBean imageGroupBean : loopImage.getImageGroup()) {
            ColorBorderImageView colorBorderImageView = PageLayoutController.createImageView(loopImageView.getContext(),
                    imageGroupBean.getImage(), null, imageGroupBean.getFocusImage(), epgItem.getCornerStyle(), "#ffffff", priority, false);
            loopImageView.addView(colorBorderImageView);
        }
        addView(loopImageView);
    }

    private void addFlipImage() {
        String content = epgChild.getData();
        EpgFlipImage flipImage = JSON.parseObject(content, EpgFlipImage.class);
        if (flipImage == null || flipImage.imageGroup == null || flipImage.imageGroup.size() == 0) {
            return;
        }
        if (flipImage.flipStyle == null) {
            return;
        }
        // Builds an AutoFlipLayout strip from the image group, moving right only for the style
        // value "right". It returns without adding anything when there are no images or no flip
        // style.
        flipImageView = new AutoFlipLayout(getContext());
        EpgFlipImage.FlipStyleBean flipStyle = flipImage.flipStyle;
        String style = flipStyle.switchStyle;
        int time = flipStyle.switchTime;
        // Only "right" moves right; any other value, including null, moves left.
        if ("right".equals(style)) {
            flipImageView.setMoveDirectionRight(true);
        } else {
            flipImageView.setMoveDirectionRight(false);
        }
        flipImageView.setFlipInterval(time);
        // repeat the images until the flipper holds at least three children
        while (flipImageView.getChildCount() < 3) {
            // displayState keeps each copy's source index. Two images give four children with
            // states 0, 1, 0, 1, and one image gives three children all with state 0.
            for (int i = 0; i < flipImage.imageGroup.size(); i++) {
                EpgFlipImage.ImageGroupBean o = flipImage.imageGroup.get(i);
                ColorBorderImageView colorBorderImageView = PageLayoutController.createImageView(getContext(),
                        o.image, null, o.focusImage, epgItem.getCornerStyle(), "#ffffff", priority, false);
                colorBorderImageView.displayState = i;
                flipImageView.addView(colorBorderImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        addView(flipImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A click on the strip is forwarded as a click on this tile, but only while it holds at
        // least three children, the same minimum the loop above guarantees.
        flipImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flipImageView.getChildCount() >= 3) {
                    performClick();
                }
            }
        });
    }

    /**
     * Shows one image chosen uniformly from the group on each build. Its index is stored as
     * displayState, so getViewFlipperDisplayChild can report which entry was picked.
     */
    private void addRandomImage() {
        String content = epgChild.getData();
        EpgRandomImage randomImage = JSON.parseObject(content, EpgRandomImage.class);
        if (randomImage == null || randomImage.imageGroup == null || randomImage.imageGroup.size() == 0) {
            return;
        }
        int index = new Random().nextInt(randomImage.imageGroup.size());
        EpgRandomImage.ImageGroupBean imageGroupBean = randomImage.imageGroup.get(index);
        randomImageView = PageLayoutController.createImageView(EpgItemView.this.getContext(),
                imageGroupBean.image, null, imageGroupBean.focusImage, epgItem.getCornerStyle(),
                "#ffffff", priority, false);
        randomImageView.displayState = index;
        // Lets the image follow this tile's pressed, focused and selected state instead of
        // tracking its own.
        randomImageView.setDuplicateParentStateEnabled(true);
        addView(randomImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // If the chosen image targets a page whose code is one of the two listed values,
        // numberViewAddCallback is told this tile was added.
        if (imageGroupBean.target != null) {
            TargetPageOpen tpo = JSON.parseObject(imageGroupBean.target.getTargetData(), TargetPageOpen.class);
            if ("0004".equals(tpo.getPageCode()) || "0034".equals(tpo.getPageCode())) {
                if (numberViewAddCallback != null) {
                    numberViewAddCallback.onViewAdded(this);
                }
            }
        }
    }

    /**
     * Only called from setParentBoundary on another tile, which passes itself in.
     */
    private void setParentView(EpgItemView epgItemView) {
        this.parentView = epgItemView;
    }

    /**
     * Defers to the parent tile recursively, so a linked tile reports the boundary's child data.
     * The local field is used only at the top of the chain, and this class's own code reads the
     * field directly.
     */
    public EpgPage.ItemsBean.ChildItemBean getEpgChild() {
        if (parentView != null) {
            return parentView.getEpgChild();
        }
        return epgChild;
    }

    public void setEpgChild(EpgPage.ItemsBean.ChildItemBean epgChild) {
        this.epgChild = epgChild;
    }

    public EpgPage.ItemsBean getEpgItem() {
        return epgItem;
    }

    public void setEpgItem(EpgPage.ItemsBean epgItem) {
        this.epgItem = epgItem;
    }

    public int getEpgPagePosition() {
        return epgPagePosition;
    }

    public void setEpgPagePosition(int epgPagePosition) {
        this.epgPagePosition = epgPagePosition;
    }

    public int getEpgItemPosition() {
        return epgItemPosition;
    }

    public void setEpgItemPosition(int epgItemPosition) {
        this.epgItemPosition = epgItemPosition;
    }

    /**
     * Answers from the parent when one is set. Otherwise the first built kind wins: the loop
     * flipper's current child index, then the displayState of the view now at child index 1 of a
     * flip strip with at least three children, then the random image's index, else 0.
     */
    public int getViewFlipperDisplayChild() {
        if (parentView != null) {
            return parentView.getViewFlipperDisplayChild();
        }
        if (loopImageView != null) {
            return loopImageView.getDisplayedChild();
        } else if (flipImageView != null && flipImageView.getChildCount() >= 3) {
            return ((ColorBorderImageView) flipImageView.getChildAt(1)).displayState;
        } else if (randomImageView != null) {
            return randomImageView.displayState;
        }
        return 0;
    }

    public String getFlipperType() {
        return flipperType;
    }

    public void setFlipperType(String type) {
        this.flipperType = type;
    }

    /**
     * Replaces any current app view. If the package has a launch intent, it inflates the app
     * layout, sets label and icon, and marks the border image selected. If not, the app is dropped
     * from the shared map and epgSelfApp is cleared, but only when a map has been set.
     */
    private void addSelfApp() {
        try {
            if (epgSelfApp != null) {
                if (selfAppView != null) {
                    removeView(selfAppView);
                    selfAppView = null;
                }
                // getLaunchIntentForPackage returns null for a package that is not installed or
                // has no launcher entry.
                if (getContext().getPackageManager().getLaunchIntentForPackage(epgSelfApp.getPackageName()) != null) {
                    // Inflated without attaching, so the addView call below decides the layout
                    // params.
                    selfAppView = LayoutInflater.from(getContext()).inflate(R.layout.epg_selfapp, this, false);
                    // getApplicationIcon throws NameNotFoundException for an unknown package; the
                    // catch below only logs it.
                    Drawable icon = getContext().getPackageManager().getApplicationIcon(epgSelfApp.getPackageName());
                    TextView tvAppLabel = selfAppView.findViewById(R.id.tv_app_label);
                    tvAppLabel.setText(epgSelfApp.getAppName());
                    if (icon != null) {
                        ImageView ivAppIcon = selfAppView.findViewById(R.id.iv_app_icon);
                        ivAppIcon.setImageDrawable(icon);
                    }
                    addView(selfAppView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    if (borderImageView != null) {
                        borderImageView.setSelected(true);
                    }
                } else {
                    if (epgSelfAppMap != null) {
                        epgSelfAppMap.remove(epgSelfApp.getAppID());
                        epgSelfApp = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EpgSelfApp getEpgSelfApp() {
        return epgSelfApp;
    }

    public void setEpgSelfApp(EpgSelfApp epgSelfApp) {
        this.epgSelfApp = epgSelfApp;
    }

    /**
     * Makes this tile the parent of the given tile, not the other way round. The argument then
     * defers child data and display-state queries to this tile and relays its focus scaling here.
     */
    public void setParentBoundary(EpgItemView epgItemView) {
        if (epgItemView != null) {
            epgItemView.setParentView(this);
        }
    }

    /**
     * The reference is kept so selection and self-app changes can toggle the border image's
     * selected state.
     */
    public void addBorderImageView(ColorBorderImageView colorBorderImageView) {
        this.borderImageView = colorBorderImageView;
        addView(borderImageView);
    }

    public void addLinkViewId(int id) {
        if (linkViewIds == null) {
            linkViewIds = new HashSet<>();
        }
        linkViewIds.add(id);
    }

    public void setLinkParentId(int id) {
        linkParentId = id;
    }

    public ColorBorderImageView getBorderImageView() {
        return borderImageView;
    }

    /**
     * Scales X and Y together over the same duration with deceleration. The set is bound to this
     * view, but the focus helpers retarget it before each start.
     */
    private AnimatorSet createScaleAnimator(float scaleXStart, float scaleXEnd, float scaleYStart, float scaleYEnd, long dur) {
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", scaleXStart, scaleXEnd);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", scaleYStart, scaleYEnd);
        scaleAnimatorSet.setDuration(dur);
        scaleAnimatorSet.setInterpolator(new DecelerateInterpolator());
        scaleAnimatorSet.play(scaleXAnim).with(scaleYAnim);
        return scaleAnimatorSet;
    }

    @Override
    public Animator getBorderViewLargeAnim() {
        return borderLargeAnim;
    }

    @Override
    public Animator getBorderViewSmallAnim() {
        return borderSmallAnim;
    }

    /**
     * Builds two separate sets with the same values: one runs on the focused view, and the other
     * is handed to the boundary layout for the border. Both start from scale 1, e.g. (1.1, 1.1,
     * 200) grows to 110% over 200 ms.
     */
    public void setScaleAnimation(float scaleXEnd, float scaleYEnd, long dur) {
        focusLargeAnim = createScaleAnimator(1, scaleXEnd, 1, scaleYEnd, dur);
        borderLargeAnim = createScaleAnimator(1, scaleXEnd, 1, scaleYEnd, dur);
    }

    /**
     * Mirror of setScaleAnimation: both sets go from the given start scale back to 1 over the
     * given duration.
     */
    public void setShrinkAnimation(float scaleXStart, float scaleYStart, long dur) {
        focusSmallAnim = createScaleAnimator(scaleXStart, 1, scaleYStart, 1, dur);
        borderSmallAnim = createScaleAnimator(scaleXStart, 1, scaleYStart, 1, dur);
    }

    public void setAnimationControl(AnimationControl animationControl) {
        this.animationControl = animationControl;
    }

    /**
     * Does nothing until setScaleAnimation has been called or when there is no target.
     */
    private void startFocusLargeAnim(View target) {
        if (focusLargeAnim != null && target != null) {
            focusLargeAnim.setTarget(target);
            focusLargeAnim.start();
        }
    }

    private void startFocusSmallAnim(View target) {
        if (focusSmallAnim != null && target != null) {
            focusSmallAnim.setTarget(target);
            focusSmallAnim.start();
        }
    }

    /**
     * Walks up the parentView chain, bringing each parent to the front and scaling it with that
     * parent's own animators. The self check stops a tile that is set as its own parent.
     */
    private void propagateFocus(boolean hasFocus) {
        if (parentView != null && parentView != EpgItemView.this) {
            if (hasFocus) {
                parentView.bringToFront();
                parentView.startFocusLargeAnim(parentView);
            } else {
                parentView.startFocusSmallAnim(parentView);
            }
            parentView.propagateFocus(hasFocus);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // While the animation control holds a focused view, the whole update is skipped: no
        // scaling, no border update and no listener calls.
        if (animationControl != null && animationControl.hasFocusedView()) {
            return;
        }
        // For this child type, focus is handed to the second child and nothing else runs. With
        // fewer than two children the call just returns.
        if (epgChild != null && "musicList".equals(epgChild.getChildType())) {
            if (getChildCount() >= 2) {
                getChildAt(1).requestFocus();
            }
            return;
        }
        if (v != null) {
            // Any running view Animation on the focused view is cancelled before the scale
            // animator starts.
            v.clearAnimation();
            if (hasFocus) {
                // Moving the view to the front of its parent draws the enlarged view above its
                // neighbours.
                v.bringToFront();
                startFocusLargeAnim(v);
            } else {
                startFocusSmallAnim(v);
            }
        }
        // Each direct bordered-image child is told the new focus state; nested ones are not
        // visited.
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) instanceof ColorBorderImageView) {
                ((ColorBorderImageView) getChildAt(index)).setFocusChange(hasFocus);
            }
        }
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
        if (boundaryFocusChangeListener != null) {
            boundaryFocusChangeListener.onFocusChange(v, hasFocus);
        }
        // Parent scaling runs last, after both listeners have been called.
        propagateFocus(hasFocus);
    }

    /**
     * Multiplies grey into the group's background and into each image child's drawable, recursing
     * into child groups. Other views are left untouched. The background is filtered inside the
     * child loop, so a group with no children is left as it is.
     */
    public static void setFilter(ViewGroup viewGroup) {
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            Drawable background = viewGroup.getBackground();
            if (background != null) {
                background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
            if (viewGroup.getChildAt(index) instanceof ImageView) {
                Drawable drawable = ((ImageView) viewGroup.getChildAt(index)).getDrawable();
                if (drawable != null) {
                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
            } else if (viewGroup.getChildAt(index) instanceof ViewGroup) {
                setFilter((ViewGroup) viewGroup.getChildAt(index));
            }
        }
    }

    /**
     * Removes the colour filters that setFilter set, using the same walk and the same rule for a
     * group with no children.
     */
    public static void clearFilter(ViewGroup viewGroup) {
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            Drawable background = viewGroup.getBackground();
            if (background != null) {
                background.clearColorFilter();
            }
            if (viewGroup.getChildAt(index) instanceof ImageView) {
                Drawable drawable = ((ImageView) viewGroup.getChildAt(index)).getDrawable();
                if (drawable != null) {
                    drawable.clearColorFilter();
                }
            } else if (viewGroup.getChildAt(index) instanceof ViewGroup) {
                clearFilter((ViewGroup) viewGroup.getChildAt(index));
            }
        }
    }

    /**
     * Single-image form: greys both the background and the image drawable when they exist.
     */
    public static void setFilter(ImageView imageView) {
        Drawable background = imageView.getBackground();
        if (background != null) {
            background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Greys a tile and, through recursion, its linked parent and linked tiles. The flag is set
     * before recursing, so mutual links such as A listing B and B naming A as parent end after one
     * visit each. The filter for the tile itself is applied after its links.
     */
    private void setFilterWithLinkViews(EpgItemView epgItemView) {
        if (epgItemView.filtered) {
            return;
        }
        epgItemView.filtered = true;
        if (epgItemView.linkParentId != 0) {
            setFilterWithLinkViews((EpgItemView) getRootView().findViewById(epgItemView.linkParentId));
        }
        if (epgItemView.linkViewIds != null) {
            for (int id : epgItemView.linkViewIds) {
                setFilterWithLinkViews((EpgItemView) getRootView().findViewById(id));
            }
        }
        setFilter(epgItemView);
    }

    /**
     * The same walk as setFilterWithLinkViews with the flag reversed. Only filtered tiles are
     * visited, so a clear that starts from any tile in a linked group clears the whole group.
     */
    private void clearFilterWithLinkViews(EpgItemView epgItemView) {
        if (!epgItemView.filtered) {
            return;
        }
        epgItemView.filtered = false;
        if (epgItemView.linkParentId != 0) {
            clearFilterWithLinkViews((EpgItemView) getRootView().findViewById(epgItemView.linkParentId));
        }
        if (epgItemView.linkViewIds != null) {
            for (int id : epgItemView.linkViewIds) {
                clearFilterWithLinkViews((EpgItemView) getRootView().findViewById(id));
            }
        }
        clearFilter(epgItemView);
    }

    /**
     * A press greys the linked group, and release or cancel restores it. The event is still passed
     * to FrameLayout, so clicks and pressed state behave as usual.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setFilterWithLinkViews(EpgItemView.this);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                clearFilterWithLinkViews(EpgItemView.this);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * After each layout, an app-open target with a progress of 0 or more, or a state text, has its
     * download widgets set again from the stored values.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (epgChild != null && epgChild.dataObject instanceof TargetApkOpen) {
            TargetApkOpen apkOpen = (TargetApkOpen) epgChild.dataObject;
            if (apkOpen.downloadProgress >= 0 || apkOpen.downloadState != null) {
                updateDownloadProgress();
            }
        }
    }

    /**
     * Selection is mirrored onto the border image so the border follows this tile.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (borderImageView != null) {
            borderImageView.setSelected(selected);
        }
    }

    @Override
    public String getCornerType() {
        return cornerType;
    }

    public void setCornerType(String cornerType) {
        this.cornerType = cornerType;
    }

    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    public int getMargin() {
        return margin;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setOnBoundaryViewFocusChangeListener(View.OnFocusChangeListener listener) {
        boundaryFocusChangeListener = listener;
    }

    /**
     * Stores the caller's listener and registers this view instead, so onFocusChange runs first
     * and then forwards to it. Until this is called, even with null, this view's own focus
     * handling never runs.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        focusChangeListener = listener;
        super.setOnFocusChangeListener(this);
    }

    public void setEpgSelfAppMap(Map<String, EpgSelfApp> epgSelfAppMap) {
        this.epgSelfAppMap = epgSelfAppMap;
    }

    public View getSelfAppView() {
        return selfAppView;
    }

    /**
     * Records the app and registers it in the shared map by app id, then builds the app view at
     * once instead of waiting for the next attach.
     */
    public void setSelfAppView(EpgSelfApp item) {
        this.epgSelfApp = item;
        if (epgSelfAppMap != null) {
            epgSelfAppMap.put(epgSelfApp.getAppID(), epgSelfApp);
        }
        addSelfApp();
    }

    /**
     * The map entry is removed only if an app view was showing, while the border image is
     * deselected either way. epgSelfApp itself is kept, so the next attach rebuilds the view.
     */
    public void removeSelfApp(String appID) {
        if (selfAppView != null) {
            removeView(selfAppView);
            selfAppView = null;
            if (epgSelfAppMap != null) {
                epgSelfAppMap.remove(appID);
            }
        }
        if (borderImageView != null) {
            borderImageView.setSelected(false);
        }
    }

    /**
     * Receives the view and the blocked direction, FOCUS_LEFT or FOCUS_RIGHT, from
     * dispatchKeyEvent.
     */
    public interface ViewForbidFocusListener {
        void onForbidFocus(View view, int direction);
    }

    public void setViewForbidFocusListener(ViewForbidFocusListener viewForbidFocusListener) {
        this.viewForbidFocusListener = viewForbidFocusListener;
    }

    /**
     * An enabled left or right key is consumed for both down and up, so no focus search runs. Only
     * the down event notifies the listener, once for each down event. Other keys, or the case with
     * no listener, fall through to normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (viewForbidFocusListener != null && (leftEnabled || rightEnabled)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && leftEnabled) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    viewForbidFocusListener.onForbidFocus(this, View.FOCUS_LEFT);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && rightEnabled) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    viewForbidFocusListener.onForbidFocus(this, View.FOCUS_RIGHT);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Receives this tile when the random image targets one of the page codes checked in
     * addRandomImage.
     */
    public interface NumberViewAddCallback {
        void onViewAdded(EpgItemView epgItemView);
    }

    public void setNumberViewAddCallBack(NumberViewAddCallback callBack) {
        this.numberViewAddCallback = callBack;
    }

    public void setEpgTabListCallback(PageLayoutController.PageEventListener callback) {
        this.epgTabListCallback = callback;
    }

    /**
     * Hands the callback the tab position, its name group, the list style and the empty page view
     * to fill; nothing happens without a callback.
     */
    private void notifyTabSelected(int pos, EpgNameGroup nameGroup, EpgListStyle listStyle, View parent) {
        if (epgTabListCallback != null) {
            epgTabListCallback.onListStyleApplied(pos, nameGroup, listStyle, parent);
        }
    }


    /**
     * Sets the target's state to null and progress to -1, the values onLayout and
     * updateDownloadProgress treat as nothing to show. Then it empties the text, zeroes the bar
     * and hides the overlay with alpha 0. Each widget is found among this tile's descendants and
     * skipped if absent.
     */
    public void resetDownloadProgress() {
        if (epgChild != null && epgChild.dataObject instanceof TargetApkOpen) {
            TargetApkOpen apkOpen = (TargetApkOpen) epgChild.dataObject;
            apkOpen.downloadState = null;
            apkOpen.downloadProgress = -1;
            if (findViewById(R.id.item_boundary_app_progress_text) != null) {
                ((TextView) findViewById(R.id.item_boundary_app_progress_text)).setText("");
            }
            if (findViewById(R.id.item_boundary_app_progress) != null) {
                ProgressBar progressBar = findViewById(R.id.item_boundary_app_progress);
                progressBar.setMax(100);
                progressBar.setProgress(0);
            }
            if (findViewById(R.id.item_boundary_app_layout) != null) {
                findViewById(R.id.item_boundary_app_layout).setAlpha(0);
            }
        }
    }

    /**
     * Shows the overlay only when there is a progress of 0 or more or a state text, but writes the
     * text and bar in every case. Progress is on a 0 to 100 scale, e.g. 42 fills 42% of the bar.
     */
    public void updateDownloadProgress() {
        if (epgChild != null && epgChild.dataObject instanceof TargetApkOpen) {
            TargetApkOpen apkOpen = (TargetApkOpen) epgChild.dataObject;
            if (apkOpen.downloadProgress >= 0 || apkOpen.downloadState != null) {
                if (findViewById(R.id.item_boundary_app_layout) != null) {
                    findViewById(R.id.item_boundary_app_layout).setAlpha(1);
                }
            }
            if (findViewById(R.id.item_boundary_app_progress_text) != null) {
                ((TextView) findViewById(R.id.item_boundary_app_progress_text)).setText(apkOpen.downloadState);
            }
            if (findViewById(R.id.item_boundary_app_progress) != null) {
                ProgressBar progressBar = findViewById(R.id.item_boundary_app_progress);
                progressBar.setMax(100);
                progressBar.setProgress(apkOpen.downloadProgress);
            }
        }
    }
}
