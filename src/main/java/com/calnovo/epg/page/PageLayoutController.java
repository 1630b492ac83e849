/*
 * Builds one EPG page from an EpgPage description as absolutely positioned EpgItemView tiles
 * inside a BoundaryLessLayout, then relays focus, click, visibility and boundary events to
 * listeners set from outside. attach binds the container and either asks a ScreenRequester for the
 * page's items or starts a debounced load whose run renders every item, adds the layout to the
 * container and reports onPageReady. Each item passes through createItemView, which sizes it in
 * mm, attaches its images and registers it, and then through a switch on its child type that
 * configures lastItemView, the view just created. Download tiles and number badges are remembered
 * by view id in appInfoList and numberViewIds, so later progress, state and count updates can find
 * their views; while the layout is null, download updates are written into the page data instead.
 * release cancels the pending load and drops view references, and attach must run again before
 * anything is rendered.
 */
package com.calnovo.epg.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.epg.model.AppInfoWrapper;
import com.calnovo.epg.model.EpgBannerImage;
import com.calnovo.epg.model.EpgListStyle;
import com.calnovo.epg.model.EpgNameGroup;
import com.calnovo.epg.model.EpgPage;
import com.calnovo.epg.model.EpgSelfApp;
import com.calnovo.epg.model.target.TargetApkOpen;
import com.calnovo.epg.model.target.TargetInfo;
import com.calnovo.epg.model.target.TargetPageOpen;
import com.calnovo.epg.model.target.TargetSelfApp;
import com.calnovo.epg.view.ColorBorderImageView;
import com.calnovo.epg.view.EpgItemView;
import com.calnovo.epg.view.recyclerview.FocusListView;
import com.calnovo.sdk.ui.R;
import com.calnovo.sdk.util.Debouncer;
import com.calnovo.sdk.util.cache.ImageOptions;
import com.calnovo.sdk.view.bomb.BoundaryLessLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

/**
 * Registered as the click, long-click, boundary-focus, animation and forbid-focus handler on every
 * created item and as the layout's visibility and boundary listener, so all page events pass
 * through this object before reaching eventListener, navigator, focusChangeListener or
 * itemSelectListener.
 */
public class PageLayoutController implements BoundaryLessLayout.MagicalViewVisibleListener, View.OnClickListener,
        View.OnLongClickListener, View.OnFocusChangeListener, BoundaryLessLayout.BoundaryNextFocusNullListener,
        AnimationControl, EpgItemView.ViewForbidFocusListener {

    /** 是否在加载中 */
    private boolean loading = false;

    /** 父布局容器（用于切换 BoundaryLessLayout 进度条进出场） */
    private ViewGroup parentContainer;

    /** 承载所有 EpgItemView 的绝对布局 */
    private BoundaryLessLayout boundaryLayout;

    /** 默认焦点的 View */
    private EpgItemView defaultFocusView;
    /** 最近创建的 View（供各类型绑定及多图合一子 View 使用） */
    private EpgItemView lastItemView;
    /** 左边界View */
    private EpgItemView leftBoundaryView;
    /** 右边界View */
    private EpgItemView rightBoundaryView;

    /** 加载动画 */
    private ProgressBar progressBar;

    /** 应用列表*/
    private List<AppInfoWrapper> appInfoList = new ArrayList<>();
    /** 角标列表（用于后期设置动态角标数字） */
    private List<Integer> numberViewIds = new ArrayList<>();
    /** 自定义应用列表 */
    private Map<String, EpgSelfApp> selfAppMap = new HashMap<>();

    /** 带背景图和选中图的顶层 Item View 列表 */
    private List<EpgItemView> boundaryViews = new ArrayList<>();

    /** 页面资源：JSON数据对象 */
    protected EpgPage page;

    /** 事件监听（由外部设置） */
    PageEventListener eventListener;

    /** 导航器（由外部设置） */
    private PageNavigator navigator;

    /** 页面位置（默认 -1） */
    private int pagePosition = -1;

    /** Screen请求器（由外部设置） */
    private ScreenRequester screenRequester;

    /** 焦点变化事件 */
    private View.OnFocusChangeListener focusChangeListener;

    /** 当前执行的焦点 View */
    private View focusedView;

    /** 区域播放器 View */
    private EpgItemView currentFocusView;

    /**
     * Built with 500L in createDelayedTask and replaced on every attach; startLoad and
     * cancelLoadInternal act on whichever instance is current, so startLoad needs attach to have
     * run first.
     */
    private Debouncer delayedTask;

    /** 当前页面加载的优先级 */
    private int loadPriority;

    /** 是否按屏幕实际高度缩放布局 */
    private boolean scaledLayout = false;

    private EpgItemView.ViewForbidFocusListener itemSelectListener;

    /**
     * Only keeps the page; getContext stays null and nothing can be created until attach supplies
     * a layout.
     */
    public PageLayoutController(EpgPage page) {
        this.page = page;
    }

    /**
     * run reads the page field at the moment it fires, so a page installed by refreshPage before
     * then is the one rendered; rendering comes before onLoadComplete so the layout already holds
     * every item when it is added to the container.
     */
    private void createDelayedTask() {
        delayedTask = new Debouncer(500L) {
            @Override
            public void run() {
                if (page != null) {
                    renderPage(page);
                    onLoadComplete();
                }
            }
        };
    }

    /**
     * 外部调用：绑定容器和布局（并触发加载逻辑）
     */
    public void attach(ViewGroup parent, BoundaryLessLayout layout) {
        // Stops a task still pending from an earlier attach so it cannot render into the layout
        // being bound now.
        cancelLoadInternal();
        createDelayedTask();
        if (appInfoList == null) {
            appInfoList = new ArrayList<>();
        }
        // Entries from an earlier render are dropped so download and badge updates only look up
        // views created for this layout.
        appInfoList.clear();
        if (numberViewIds == null) {
            numberViewIds = new ArrayList<>();
        }
        numberViewIds.clear();
        this.parentContainer = parent;
        this.boundaryLayout = layout;
        this.boundaryLayout.setBoundaryNextFocusNullListener(this);

        // May be null if the container has no such view; onLoadComplete checks for that.
        this.progressBar = parent.findViewById(R.id.progressBar);

        final int[] rawSize = ScreenUtils.getRawScreenSize(getContext());
        final int rawHeight = rawSize[1];
        // Ratio of real pixel height to design height; for example a 1080 px screen and a design
        // height of 540 give 2.0, so a topBlank of 30 becomes a 60 px top margin.
        float rawR = rawHeight / (float)AutoSizeConfig.getInstance().getDesignHeightInDp();
        int topBlank = (int)(page.getTopBlank() * rawR);
        int bottomBlank = (int)(page.getBottomBlank() * rawR);
        layout.setBoundMarginTop(topBlank);
        layout.setBoundMarginBottom(bottomBlank);
        layout.setMagicalViewVisibleListener(this);
        // With no items the page first has to be fetched by screen id; if no requester is set
        // nothing loads and loading stays false.
        if (page.getItems() == null || page.getItems().isEmpty()) {
            if (screenRequester != null) {
                loading = true;
                screenRequester.requestScreen(page.getScreenId());
            }
        } else {
            startLoad();
        }
    }

    /**
     * True when there is nothing to show yet: no items in the data, no layout, or a layout with no
     * children; refreshPage uses this to decide whether new data may be installed.
     */
    protected boolean isPageEmpty() {
        if (page.getItems() == null || page.getItems().isEmpty() ||
                boundaryLayout == null || boundaryLayout.getChildCount() <= 0) {
            return true;
        }
        return false;
    }

    /** 开始加载页面内容 */
    protected void startLoad() {
        // A load already waiting is cancelled first, so repeated calls lead to a single render.
        cancelLoadInternal();
        loading = true;
        delayedTask.start(true);
    }

    /** 渲染整页 */
    protected void renderPage(EpgPage page) {
        // The parameter hides the page field; the delayed task passes the field in.
        if (page == null || boundaryLayout == null) return;
        // 重置之前已经添加好的边框
        boundaryLayout.removeAllViewAddBorder();
        // boundaryViews is refilled by createItemView while the items are bound below.
        boundaryViews.clear();
        bindItems(page.getItems());
    }

    /** 加载完成通知 */
    private void onLoadComplete() {
        // The layout's own progress bar is hidden once the items are rendered.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (parentContainer != null && boundaryLayout != null) {
            ViewGroup.LayoutParams params = boundaryLayout.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                final FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
                // Any top offset left on the layout's frame params is reset to zero.
                frameParams.topMargin = 0;
            }
            // A layout that already has a parent is not added again; ViewGroup.addView throws
            // IllegalStateException in that case.
            if (boundaryLayout.getParent() == null) {
                parentContainer.addView(boundaryLayout);
            }
            // loading is cleared on a later pass of the main thread's message queue, after the add
            // above has been handled, so isLoading still reports true for callers running before
            // then.
            parentContainer.post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                }
            });
        }
        // 通知外部当前页面加载完毕
        if (eventListener != null) {
            // currentFocusView is the player tile set in bindPlayer and defaultFocusView is the
            // last top-level item marked default-focusable; either may be null.
            eventListener.onPageReady(currentFocusView, defaultFocusView, loadPriority);
        }
    }

    private void cancelLoadInternal() {
        if (delayedTask != null) {
            delayedTask.cancel();
        }
    }

    /**
     * 取消加载并释放引用
     */
    public void release() {
        // page, selfAppMap, boundaryViews and all listeners are kept, so the same controller can
        // be attached again and will render the same page.
        cancelLoadInternal();
        this.loading = false;
        this.parentContainer = null;
        this.boundaryLayout = null;
        this.defaultFocusView = null;
        this.lastItemView = null;
        this.leftBoundaryView = null;
        this.rightBoundaryView = null;
        this.currentFocusView = null;
        this.appInfoList.clear();
        this.numberViewIds.clear();
    }

    /**
     * True from startLoad, or from a screen request in attach, until the post in onLoadComplete
     * runs or release is called.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 绑定 BoundaryLessLayout(AbsoluteLayout) 中所有 item 数组
     */
    private void bindItems(List<EpgPage.ItemsBean> items) {
        // The index j is the item's place in the page's item list; it is stored on the view and
        // later matched by the *At download methods.
        if (items == null || items.size() == 0) return;
        for (int j = 0; j < items.size(); j++) {
            EpgPage.ItemsBean itemsBean = items.get(j);
            bindChildItem(itemsBean, false, null, j);
        }
    }

    /**
     * An item without childItem is skipped entirely and gets no view.
     */
    void bindChildItem(EpgPage.ItemsBean itemsBean, boolean child, EpgItemView parent, int position) {
        if (itemsBean.getChildItem() != null) {
            bindItem(itemsBean, child, parent, position);
        }
    }

    /**
     * 绑定单个 EpgItemView
     * @param itemsBean 当前要绑定的Item对象
     * @param child 是否是多图合一的子View
     * @param parent 如果是子View，需要传parent对象（多图合一的View）
     * @param position 当前View在JSON的位置
     */
    private void bindItem(EpgPage.ItemsBean itemsBean, boolean child, EpgItemView parent, int position) {
        if (itemsBean == null) {
            return;
        }
        // 创建单个 EpgItemView
        EpgItemView itemView = createItemView(itemsBean, child, parent);
        // createItemView returns null when no layout, and so no context, is attached.
        if (itemView == null) return;
        itemView.setEpgPagePosition(pagePosition);
        itemView.setEpgItemPosition(position);
        // 再绑定 childItem（播放器 etc.）
        EpgPage.ItemsBean.ChildItemBean childItemBean = itemsBean.getChildItem();
        if (childItemBean != null) {
            // The type is read after createItemView, which may have rewritten a "single" apkOpen
            // item to "EPG_TARGET_TYPE_NET_APP"; such an item then matches no case here.
            switch (childItemBean.getChildType()) {
                case "flipImage":
                    bindFlipImage(itemsBean, childItemBean, child);
                    break;
                case "loopImage":
                    bindLoopImage(itemsBean, childItemBean, child);
                    break;
                case "randomImage":// 随机轮播图
                    bindRandomImage(itemsBean, childItemBean, child);
                    break;
                case "banner"://轮换图
                    bindBanner(itemsBean, childItemBean, child);
                    break;
                case "musicList"://音乐选集
                    if (eventListener != null) {
                        // The list view is created only when eventListener is set, since only
                        // eventListener fills it through onMusicListBound.
                        FocusListView focusListView = createRecyclerView(itemView);
                        itemView.addView(focusListView);
                        eventListener.onMusicListBound(focusListView, itemsBean);
                    }
                    break;
                case "calnovoPlayer":// 区域播放器
                    bindPlayer(itemsBean, childItemBean, child);
                    break;
                case "single":
                    bindSingle(itemsBean, childItemBean, child);
                    // The target JSON is parsed again here; only a selfApp target gets further
                    // binding, while other targets were already handled in bindItemImage.
                    TargetInfo targetInfo = JSON.parseObject(childItemBean.getData(), TargetInfo.class);
                    if (targetInfo != null && targetInfo.getTarget() != null) {
                        // 自定义应用
                        if ("selfApp".equals(targetInfo.getTarget().getTargetType())) {
                            // 转换自定义应用信息
                            TargetSelfApp targetSelfApp = JSON.parseObject(targetInfo.getTarget().getTargetData(), TargetSelfApp.class);
                            bindSelfApp(itemsBean, childItemBean, child, targetSelfApp == null ? null : targetSelfApp.selfAppID);
                        }
                    }
                    break;
                case "together"://多图合一
                    if (!TextUtils.isEmpty(childItemBean.getData())) {
                        // 转换多图合一对象
                        EpgPage.ItemsBean togetherItemBean = JSON.parseObject(childItemBean.getData(), EpgPage.ItemsBean.class);
                        // The nested item gets the current view as parent and the same position,
                        // so its view links to this one and its downloads match this item's index;
                        // nested "together" items recurse the same way.
                        bindChildItem(togetherItemBean, true, itemView, position);
                        // 递归绑定多图合一的子控件
                    }
                    break;
                case "tabs"://页签
                    bindTabs(itemsBean, childItemBean, child);
                    break;
            }
        }
    }

    /**
     * Like the other bind* helpers, this acts on lastItemView, which createItemView has just set
     * to this item's view, so it must only be called right after createItemView.
     */
    private void bindFlipImage(EpgPage.ItemsBean itemsBean, EpgPage.ItemsBean.ChildItemBean childItemBean, boolean single) {
        lastItemView.setFlipperType("flipImage");
        lastItemView.setEpgItem(itemsBean);
    }

    private void bindLoopImage(EpgPage.ItemsBean itemsBean, EpgPage.ItemsBean.ChildItemBean childItemBean, boolean single) {
        lastItemView.setFlipperType("loopImage");
        lastItemView.setEpgItem(itemsBean);
    }

    private void bindRandomImage(EpgPage.ItemsBean itemsBean, EpgPage.ItemsBean.ChildItemBean childItemBean, boolean single) {
        lastItemView.setFlipperType("randomImage");
        lastItemView.setEpgItem(itemsBean);
    }

    private void bindTabs(EpgPage.ItemsBean itemsBean, EpgPage.ItemsBean.ChildItemBean childItemBean, boolean single) {
        lastItemView.setFlipperType("tabs");
        // eventListener may still be null here; it is handed over as the tab callback as it
        // stands.
        lastItemView.setEpgTabListCallback(eventListener);
        lastItemView.setEpgItem(itemsBean);
        lastItemView.setEpgChild(childItemBean);
    }

    private void bindBanner(EpgPage.ItemsBean itemsBean, EpgPage.ItemsBean.ChildItemBean childItemBean, boolean single) {
        lastItemView.setFlipperType("banner");
        lastItemView.setEpgTabListCallback(eventListener);
        lastItemView.setEpgItem(itemsBean);
        lastItemView.setEpgChild(childItemBean);
    }

    /**
     * Fills the item (-1 is MATCH_PARENT for both sizes) and shares the layout's item focus
     * listener so the border animation follows focus inside the list; needs boundaryLayout to be
     * set.
     */
    private FocusListView createRecyclerView(ViewGroup parentView) {

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                -1, -1);

        FocusListView recyclerView = new FocusListView(getContext());
        recyclerView.setLayoutParams(params);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(false);
        // 取消 RecyclerView 的默认焦点效果
        recyclerView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 添加边框动画条
        recyclerView.addFocusChangeListener(boundaryLayout.getOnItemFocusChangeListener());

        return recyclerView;
    }

    /**
     * Adds the tile image and, for app or page targets, the progress bar or number badge;
     * createItemView copies the border and corner settings from the returned view. Images load at
     * IMMEDIATE priority when loadPriority is 0 and at NORMAL otherwise.
     */
    protected View bindItemImage(EpgItemView itemView, String imageUrl, String recentUrl, String focusUrl, final EpgPage.ItemsBean itemsBean, boolean child) {
        ColorBorderImageView imageView = createImageView(getContext(), imageUrl, recentUrl, focusUrl, itemsBean.getCornerStyle(), itemsBean.getFocusColor(), loadPriority == 0 ? Priority.IMMEDIATE : Priority.NORMAL, child);
        itemView.addBorderImageView(imageView);
        EpgPage.ItemsBean.ChildItemBean childItemBean = itemsBean.getChildItem();
        if (childItemBean == null) {
            return imageView;
        }
        // An item converted on an earlier render already carries its parsed TargetApkOpen, so it
        // is bound again without parsing JSON.
        if ("EPG_TARGET_TYPE_NET_APP".equals(childItemBean.getChildType())) {
            Object dataObject = childItemBean.dataObject;
            if (dataObject instanceof TargetApkOpen) {
                bindApkOpen(itemView, (TargetApkOpen) dataObject);
                return imageView;
            }
        }
        // 部分数据未绑定进对象
        if ("single".equals(childItemBean.getChildType())) {
            // The data of a "single" item is still raw JSON and is parsed here to find its target
            // type.
            TargetInfo targetInfo = JSON.parseObject(childItemBean.getData(), TargetInfo.class);
            if (targetInfo == null || targetInfo.getTarget() == null) {
                return imageView;
            }
            try {
                if ("apkOpen".equals(targetInfo.getTarget().getTargetType())) {
                    TargetApkOpen target = JSON.parseObject(targetInfo.getTarget().getTargetData(), TargetApkOpen.class);
                    // The parsed target is cached and the type rewritten, so later renders take
                    // the branch above and download updates find a TargetApkOpen in dataObject.
                    childItemBean.dataObject = target;
                    childItemBean.setChildType("EPG_TARGET_TYPE_NET_APP");
                    bindApkOpen(itemView, target);
                } else if ("pageOpen".equals(targetInfo.getTarget().getTargetType())) {
                    TargetPageOpen target = JSON.parseObject(targetInfo.getTarget().getTargetData(), TargetPageOpen.class);
                    // Only these two page codes get a number badge; its view id is recorded so
                    // updateNumberViews can set the count.
                    if ("0004".equals(target.getPageCode()) || "0034".equals(target.getPageCode())) {
                        itemView.addView(createNumberView(itemView));
                        numberViewIds.add(itemView.getId());
                    }
                }
            } catch (Exception e) {
                // A parse failure or a null target from either parse ends up here; the exception
                // is only printed and the image view is still returned.
                e.printStackTrace();
            }
        }

        return imageView;
    }

    /**
     * With no selfAppID, or no map, only the flipper type and item are set; otherwise the matching
     * entry, which may be null, and the whole map are handed to the view.
     */
    private void bindSelfApp(EpgPage.ItemsBean itemsBean, EpgPage.ItemsBean.ChildItemBean childItemBean, boolean single, String selfAppID) {
        // 设置自定义应用处理对象
        if (selfAppID != null && selfAppMap != null) {
            lastItemView.setEpgSelfApp(selfAppMap.get(selfAppID));
            lastItemView.setEpgSelfAppMap(selfAppMap);
        }
        lastItemView.setFlipperType("selfApp");
        lastItemView.setEpgItem(itemsBean);
    }

    /**
     * 绑定 APK 打开逻辑（带下载进度）
     */
    private void bindApkOpen(EpgItemView itemView, TargetApkOpen targetApkOpen) {
        // Adds a download progress view and records the package name with the tile's view id;
        // findViewsByPackage later resolves that id back to the tile.
        if (itemView == null || targetApkOpen == null) return;

        String packageName = targetApkOpen.getPackageName();
        // 这里只保留包信息用于后续更新
        View progressView = createProgressBarView(itemView);
        // The tag carries the package name the progress view belongs to.
        progressView.setTag(packageName);
        itemView.addView(progressView);

        appInfoList.add(new AppInfoWrapper(packageName, itemView.getId()));
    }

    /**
     * single 类型无需额外绑定
     */
    private void bindSingle(EpgPage.ItemsBean itemsBean, EpgPage.ItemsBean.ChildItemBean childItemBean, boolean child) {
    }

    /**
     * 播放器
     */
    private void bindPlayer(EpgPage.ItemsBean itemsBean, EpgPage.ItemsBean.ChildItemBean childItemBean, boolean child) {
        // 播放器
        currentFocusView = lastItemView;
        // If several player items exist, the last one bound becomes the layout's magical view and
        // the currentFocusView reported in onPageReady.
        boundaryLayout.setMagicalView(currentFocusView);
    }

    /**
     * 更新所有角标数字
     */
    public void updateNumberViews(int num) {
        // Each recorded id is looked up in the current layout; ids that no longer resolve to an
        // EpgItemView are skipped.
        if (boundaryLayout != null && numberViewIds != null && numberViewIds.size() > 0) {
            for (int id : numberViewIds) {
                View child = boundaryLayout.findViewById(id);
                if (child instanceof EpgItemView) {
                    // The badge inflated by createNumberView is found again by its layout id
                    // inside the tile.
                    TextView numberView = child.findViewById(R.id.item_boundary_num_view);
                    updateNumberView(numberView, num);
                }
            }
        }
    }

    /**
     * 核心：创建单个 EpgItemView（含动画 / 边框 / 点击）
     */
    private EpgItemView createItemView(EpgPage.ItemsBean itemsBean, boolean child, EpgItemView parent) {
        // Layout values are in mm and converted with AutoSizeUtils; the item's layout is read
        // without a check, so every bound item needs one.
        if (itemsBean == null || getContext() == null) return null;
        EpgPage.ItemsBean.LayoutBean layout = itemsBean.getLayout();
        //以MM为单位布局
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                AutoSizeUtils.mm2px(getContext(), layout.getW()),
                AutoSizeUtils.mm2px(getContext(), layout.getH()),
                AutoSizeUtils.mm2px(getContext(), layout.getX()),
                AutoSizeUtils.mm2px(getContext(), layout.getY())
        );

        // When scaling is on, height and y are recomputed with the raw-height ratio used in
        // attach, while width and x keep their mm values.
        if (scaledLayout) {
            final int[] rawSize = ScreenUtils.getRawScreenSize(getContext());
            final int rawHeight = rawSize[1];
            float rawR = rawHeight / (float)AutoSizeConfig.getInstance().getDesignHeightInDp();
            params.height = (int) (layout.getH() * rawR);
            params.y = (int) (layout.getY() * rawR);
        }

        EpgItemView itemView = new EpgItemView(getContext());
        // Lets the item request a number badge later; the badge is added the same way as in
        // bindItemImage and its id recorded for updateNumberViews.
        itemView.setNumberViewAddCallBack(new EpgItemView.NumberViewAddCallback() {
            @Override
            public void onViewAdded(EpgItemView view) {
                view.addView(createNumberView(view));
                numberViewIds.add(view.getId());
            }
        });
        itemView.setEpgItem(itemsBean);
        if (itemsBean.getChildItem() != null) {
            itemView.setEpgChild(itemsBean.getChildItem());
        }

        // Item-level priority is HIGH for loadPriority 0, while the images added in bindItemImage
        // use IMMEDIATE for the same case.
        itemView.setPriority(loadPriority == 0 ? Priority.HIGH : Priority.NORMAL);
        itemView.setLayoutParams(params);
        // Generated ids are what appInfoList, numberViewIds and the parent-child links store, so
        // every lookup depends on this id being set.
        itemView.setId(View.generateViewId());

        // 多图合一的子控件关联到父控件
        if (parent != null) {
            // A child of a multi-image item is linked both ways by id to its parent and is never
            // kept in boundaryViews.
            parent.addLinkViewId(itemView.getId());
            itemView.setLinkParentId(parent.getId());
        } else if (!(TextUtils.isEmpty(itemsBean.getBackImage()) || TextUtils.isEmpty(itemsBean.getSelectedImage()))) {
            // 记录带背景图和选中图的 View
            boundaryViews.add(itemView);
        }

        // Runs after setId so the ids recorded by bindApkOpen and the badge code are the final
        // ones.
        View imageView = bindItemImage(itemView, itemsBean.getBackImage(), itemsBean.getSelectedImage(), itemsBean.getFocusImage(), itemsBean, child);
        // 边框类型、圆角的信息记录到Item
        if (imageView instanceof BoundaryLessLayout.ColorBorder) {
            // Copying radius, margin, colour and corner type lets the item draw its own focus
            // border to match the image.
            BoundaryLessLayout.ColorBorder colorBorder = (BoundaryLessLayout.ColorBorder) imageView;
            itemView.setRadius(colorBorder.getRadius());
            itemView.setMargin(colorBorder.getMargin());
            itemView.setBorderColor(colorBorder.getBorderColor());
            itemView.setCornerType(colorBorder.getCornerType());
        }

        // === 边界 / 焦点变更监听 ===
        itemView.setOnBoundaryViewFocusChangeListener(this);
        itemView.setAnimationControl(this);
        itemView.leftEnabled = itemsBean.isLeftBoundary();
        itemView.rightEnabled = itemsBean.isRightBoundary();
        //设置是否允许在焦点方向上可移动
        itemView.setViewForbidFocusListener(this);
        EpgPage.ItemsBean.ScaleRatioBean scaleRatioBean = itemsBean.getScaleRatio();
        if (scaleRatioBean != null) {
            itemView.setScaleAnimation(scaleRatioBean.getXRatio(), scaleRatioBean.getYRatio(), scaleRatioBean.getAnimationTime());
            // The same ratios and duration drive both the grow and the shrink animation.
            itemView.setShrinkAnimation(scaleRatioBean.getXRatio(), scaleRatioBean.getYRatio(), scaleRatioBean.getAnimationTime());
        }
        // 多图合一的子View不支持被选中
        if (child || itemsBean.getFocusable() == 0) {
            // Children of multi-image items and items with focusable 0 never take focus
            // themselves.
            itemView.setFocusable(false);
            if (child) {
                // lastItemView is still the enclosing multi-image view here, because it is
                // replaced only after this step.
                itemView.setParentBoundary(lastItemView);
            }
        }

        this.lastItemView = itemView;
        // If several top-level items are marked default-focusable, the last one wins; left and
        // right markers below follow the same rule and children can set them too.
        if (!child && itemsBean.isDefaultFocusable()) {
            this.defaultFocusView = itemView;
        }
        if (itemsBean.isLeft()) {
            this.leftBoundaryView = itemView;
        }
        if (itemsBean.isRight()) {
            this.rightBoundaryView = itemView;
        }
        // 点击 / 长按事件
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        // Without a layout the view is still returned but not added, so id lookups in the layout
        // will not find it.
        if (boundaryLayout != null) {
            boundaryLayout.addView(itemView);
        }
        return itemView;
    }

    /**
     * Without a context the corner value is used as raw pixels; with one it is treated as mm and
     * converted, for example a corner of 10 becomes mm2px(context, 10).
     */
    public static RequestOptions buildRequestOptions(Context context, int corner, RoundedCornersTransformation.CornerType cornerType) {
        if (context == null) {
            return ImageOptions.getInstance().buildOptions()
                    .transform(new RoundedCornersTransformation(corner, 0, cornerType));
        }
        return ImageOptions.getInstance().buildOptions()
                .transform(new RoundedCornersTransformation(AutoSizeUtils.mm2px(context, corner), 0, cornerType));
    }

    /**
     * 创建 ImageView（含 placeholder）
     */
    public static ColorBorderImageView createImageView(Context context, String url, String recentUrl, String focusUrl,
                                                       EpgPage.ItemsBean.CornerStyleBean cornerStyle, String focusColor, Priority priority, boolean child) {

        // A null priority falls back to NORMAL and an empty focus colour to white.
        if (priority == null) {
            priority = Priority.NORMAL;
        }
        if (TextUtils.isEmpty(focusColor)) {
            focusColor = "#ffffff";
        }

        ColorBorderImageView imageView = new ColorBorderImageView(context);
        imageView.setFocusable(false);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 让图片填充整个 View

        // 无圆角信息时使用默认配置
        BaseRequestOptions requestOptions;
        // Without a corner style the view keeps its default border settings and images load with
        // the plain base options.
        if (cornerStyle == null) {
            requestOptions = ImageOptions.getInstance().buildOptions();
        } else {
            imageView.setCornerType(cornerStyle.getCornerPosition());
            imageView.setMargin(0);
            imageView.setRadius(cornerStyle.getCornerRadius());
            imageView.setBorderColor(focusColor);
            requestOptions = buildRequestOptions(context, cornerStyle.getCornerRadius(), toCornerType(cornerStyle.getCornerPosition()));
        }
        // Children of multi-image items load without a placeholder, while top-level tiles show the
        // placeholder drawable until their image arrives.
        if (child) {
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).priority(priority);
        } else {
            requestOptions = requestOptions.placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).priority(priority);
        }
        // The three URLs are the normal, selected and focused images; how they switch is decided
        // inside ColorBorderImageView.
        imageView.setImageUrls(url, recentUrl, focusUrl, (RequestOptions) requestOptions);
        return imageView;
    }
    /**
     * Maps a corner name to the transformation's corner type; null, empty, "ALL" and any unknown
     * name all yield ALL.
     */
    public static RoundedCornersTransformation.CornerType toCornerType(String cornerPosition) {
        RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
        if (TextUtils.isEmpty(cornerPosition)) {
            return cornerType;
        }
        switch (cornerPosition) {
            case "TOP_LEFT":
                cornerType = RoundedCornersTransformation.CornerType.TOP_LEFT;
                break;
            case "TOP_RIGHT":
                cornerType = RoundedCornersTransformation.CornerType.TOP_RIGHT;
                break;
            case "BOTTOM_LEFT":
                cornerType = RoundedCornersTransformation.CornerType.BOTTOM_LEFT;
                break;
            case "BOTTOM_RIGHT":
                cornerType = RoundedCornersTransformation.CornerType.BOTTOM_RIGHT;
                break;
            case "TOP":
                cornerType = RoundedCornersTransformation.CornerType.TOP;
                break;
            case "BOTTOM":
                cornerType = RoundedCornersTransformation.CornerType.BOTTOM;
                break;
            case "LEFT":
                cornerType = RoundedCornersTransformation.CornerType.LEFT;
                break;
            case "RIGHT":
                cornerType = RoundedCornersTransformation.CornerType.RIGHT;
                break;
            case "OTHER_TOP_LEFT":
                cornerType = RoundedCornersTransformation.CornerType.OTHER_TOP_LEFT;
                break;
            case "OTHER_TOP_RIGHT":
                cornerType = RoundedCornersTransformation.CornerType.OTHER_TOP_RIGHT;
                break;
            case "OTHER_BOTTOM_LEFT":
                cornerType = RoundedCornersTransformation.CornerType.OTHER_BOTTOM_LEFT;
                break;
            case "OTHER_BOTTOM_RIGHT":
                cornerType = RoundedCornersTransformation.CornerType.OTHER_BOTTOM_RIGHT;
                break;
            case "DIAGONAL_FROM_TOP_LEFT":
                cornerType = RoundedCornersTransformation.CornerType.DIAGONAL_FROM_TOP_LEFT;
                break;
            case "DIAGONAL_FROM_TOP_RIGHT":
                cornerType = RoundedCornersTransformation.CornerType.DIAGONAL_FROM_TOP_RIGHT;
                break;
            case "ALL":
            default:
                break;
        }

        return cornerType;

    }

    /**
     * 进度条
     */
    View createProgressBarView(ViewGroup view) {
        // Inflated with the tile as parent for layout params but not attached; the caller adds it.
        return LayoutInflater.from(view.getContext()).inflate(R.layout.item_boundary_app_progress_bar, view, false);
    }

    /**
     * 创建角标 View
     */
    private TextView createNumberView(ViewGroup view) {
        // Same as the progress view: the parent only supplies layout params and the caller adds
        // the badge.
        return (TextView) LayoutInflater.from(view.getContext()).inflate(R.layout.item_boundary_num_view, view, false);
    }

    /**
     * 更新角标数字
     */
    private void updateNumberView(TextView view, int num) {
        // Zero or negative counts hide the badge but still set its text; counts above 99 show
        // "99+", so 150 appears as "99+" and 42 as "42".
        if (view == null) return;
        if (num <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        view.setText(num > 99 ? "99+" : String.valueOf(num));
    }

    public BoundaryLessLayout getBoundaryLayout() {
        return boundaryLayout;
    }

    /**
     * Null before attach and after release, which is what makes createItemView return null then.
     */
    protected Context getContext() {
        return boundaryLayout == null ? null : boundaryLayout.getContext();
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and clears.
     */
    List<AppInfoWrapper> getAppInfoList() {
        return appInfoList;
    }

    public EpgPage getPage() {
        return page;
    }

    /**
     * Both visibility callbacks come from the layout about its magical view, the player tile set
     * in bindPlayer, and pass loadPriority along.
     */
    @Override
    public void magicalViewInVisible(View currentFocusView) {
        if (eventListener != null) {
            eventListener.onViewHidden(currentFocusView, loadPriority);
        }
    }

    @Override
    public void magicalViewVisible(View currentFocusView) {
        if (eventListener != null) {
            eventListener.onViewShown(currentFocusView, loadPriority);
        }
    }

    /**
     * Only EpgItemView clicks are forwarded, and only when eventListener is set.
     */
    @Override
    public void onClick(View view) {
        if (eventListener != null && view instanceof EpgItemView) {
            eventListener.onItemClick((EpgItemView) view);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (eventListener != null && view instanceof EpgItemView) {
            return eventListener.onItemLongClick((EpgItemView) view);
        }
        // Without a listener the long press is still reported as handled.
        return true;
    }

    /** 页面级的焦点变化回调（统一分发） */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Relays to the page-level listener when one is set.
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    /**
     * Called when the layout finds no next focus in a direction; left, right and up are forwarded
     * to the navigator with this page's priority.
     */
    @Override
    public void boundaryNullLeft(View view) {
        if (navigator != null) {
            navigator.onBoundaryLeft(loadPriority, view);
        }
    }

    @Override
    public void boundaryNullRight(View view) {
        if (navigator != null) {
            navigator.onBoundaryRight(loadPriority, view);
        }
    }

    @Override
    public void boundaryNullUp(View view) {
        if (navigator != null) {
            navigator.onBoundaryUp(loadPriority, view);
        }
    }


    /**
     * This class itself calls onPageReady, onViewHidden, onViewShown, onItemClick, onItemLongClick
     * and onMusicListBound; the listener is also handed to tab and banner views as their callback.
     */
    public interface PageEventListener {

        void onPageReady(View currentFocusView, View defaultFocusView, int priority);

        void onViewHidden(View itemView, int priority);

        void onViewShown(View itemView, int priority);

        void onItemClick(EpgItemView itemView);

        boolean onItemLongClick(EpgItemView itemView);

        void onNameGroupBound(int currentFocusItem, EpgNameGroup nameGroup);

        void onListStyleApplied(int currentFocusItem, EpgNameGroup nameGroup, EpgListStyle listStyle, View view);

        void onMusicListBound(FocusListView focusListView, EpgPage.ItemsBean itemsBean);

        void onBannerImageBound(int currentFocusItem, EpgBannerImage.ImageGroupBean bannerImage);

        void onItemFocused(View view);
    }

    /**
     * Used by attach to fetch a page that has no items, by its screen id.
     */
    public interface ScreenRequester {
        void requestScreen(String screenId);
    }

    public void setEventListener(PageEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Read during attach and rendering, so it must be set before the load starts to affect image
     * and item priorities.
     */
    public void setLoadPriority(int loadPriority) {
        this.loadPriority = loadPriority;
    }

    /**
     * The map is read when "selfApp" items are bound and is handed to each such view as well.
     */
    public void setSelfAppMap(Map<String, EpgSelfApp> selfAppMap) {
        this.selfAppMap = selfAppMap;
    }

    public void setScreenRequester(ScreenRequester requester) {
        this.screenRequester = requester;
    }

    public void setNavigator(PageNavigator navigator) {
        this.navigator = navigator;
    }

    public void setFocusChangeListener(View.OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /**
     * The data branch runs only when findViewsByPackage returns null, which after the empty check
     * means no layout is attached; it clears state and sets progress to -1 so the next render
     * starts from scratch. An empty list updates nothing.
     */
    public void resetDownloadState(String packageName) {
        if (TextUtils.isEmpty(packageName)) return;

        List<EpgItemView> views = findViewsByPackage(packageName);
        if (views != null) {
            for (EpgItemView ev : views) {
                ev.resetDownloadProgress();
            }
        } else {
            // 更新数据中的下载状态
            if (page != null && page.getItems() != null) {
                for (EpgPage.ItemsBean itemsBean : page.getItems()) {
                    EpgPage.ItemsBean.ChildItemBean childItemBean = itemsBean.getChildItem();
                    if (childItemBean == null) continue;

                    Object dataObject = childItemBean.dataObject;
                    if (!(dataObject instanceof TargetApkOpen)) continue;

                    TargetApkOpen apkOpen = (TargetApkOpen) dataObject;
                    if (packageName.equals(apkOpen.getPackageName())) {
                        apkOpen.downloadState = null;
                        apkOpen.downloadProgress = -1;
                    }
                }
            }
        }
    }

    /**
     * Same as resetDownloadState but restricted to the view, or the data item, at the given index
     * in the page list.
     */
    public void resetDownloadStateAt(String packageName, int position) {
        if (TextUtils.isEmpty(packageName)) return;

        List<EpgItemView> views = findViewsByPackageAndPosition(packageName, position);
        if (views == null) {
            // 更新数据中的下载状态
            if (page != null && page.getItems() != null) {
                for (int i = 0; i < page.getItems().size(); i++) {
                    EpgPage.ItemsBean itemsBean = page.getItems().get(i);
                    EpgPage.ItemsBean.ChildItemBean childItemBean = itemsBean.getChildItem();
                    if (childItemBean == null) continue;

                    Object dataObject = childItemBean.dataObject;
                    if (!(dataObject instanceof TargetApkOpen)) continue;

                    TargetApkOpen apkOpen = (TargetApkOpen) dataObject;
                    if (!packageName.equals(apkOpen.getPackageName())) continue;

                    if (i == position) {
                        apkOpen.downloadState = null;
                        apkOpen.downloadProgress = -1;
                    }
                }
            }
        } else {
            // 更新进度显示
            for (EpgItemView ev : views) {
                ev.resetDownloadProgress();
            }
        }
    }

    /**
     * The cast relies on findViewsByPackage having created a TargetApkOpen when dataObject was
     * null; the view then redraws from the updated object.
     */
    public void updateDownloadProgress(String packageName, int downloadProgress) {
        if (TextUtils.isEmpty(packageName)) return;

        List<EpgItemView> views = findViewsByPackage(packageName);
        if (views != null) {
            for (EpgItemView ev : views) {
                TargetApkOpen apkOpen = (TargetApkOpen) ev.getEpgChild().dataObject;
                apkOpen.downloadProgress = downloadProgress;
                ev.updateDownloadProgress();
            }
        } else {
            // 更新数据中的下载进度
            if (page != null && page.getItems() != null) {
                for (EpgPage.ItemsBean itemsBean : page.getItems()) {
                    EpgPage.ItemsBean.ChildItemBean childItemBean = itemsBean.getChildItem();
                    if (childItemBean == null) continue;

                    Object dataObject = childItemBean.dataObject;
                    if (!(dataObject instanceof TargetApkOpen)) continue;

                    TargetApkOpen apkOpen = (TargetApkOpen) dataObject;
                    if (packageName.equals(apkOpen.getPackageName())) {
                        apkOpen.downloadProgress = downloadProgress;
                    }
                }
            }
        }
    }

    /**
     * Position matches the index stored by bindItems, so the view and the data branch address the
     * same item.
     */
    public void updateDownloadProgressAt(String packageName, int position, int downloadProgress) {
        if (TextUtils.isEmpty(packageName)) return;

        List<EpgItemView> views = findViewsByPackageAndPosition(packageName, position);
        if (views == null) {
            // 更新数据中的下载进度
            if (page != null && page.getItems() != null) {
                for (int i = 0; i < page.getItems().size(); i++) {
                    EpgPage.ItemsBean itemsBean = page.getItems().get(i);
                    EpgPage.ItemsBean.ChildItemBean childItemBean = itemsBean.getChildItem();
                    if (childItemBean == null) continue;

                    Object dataObject = childItemBean.dataObject;
                    if (!(dataObject instanceof TargetApkOpen)) continue;

                    TargetApkOpen apkOpen = (TargetApkOpen) dataObject;
                    if (!packageName.equals(apkOpen.getPackageName())) continue;

                    if (i == position) {
                        apkOpen.downloadProgress = downloadProgress;
                    }
                }
            }
        } else {
            // 更新视图的下载进度
            for (EpgItemView ev : views) {
                TargetApkOpen apkOpen = (TargetApkOpen) ev.getEpgChild().dataObject;
                apkOpen.downloadProgress = downloadProgress;
                ev.updateDownloadProgress();
            }
        }
    }

    /**
     * Sets the state on the matching tile, or on the data item at that index when no layout is
     * attached, and redraws through updateDownloadProgress.
     */
    public void updateDownloadStateAt(String packageName, int position, String downloadState) {
        if (TextUtils.isEmpty(packageName)) return;

        List<EpgItemView> views = findViewsByPackageAndPosition(packageName, position);
        if (views != null) {
            for (EpgItemView ev : views) {
                TargetApkOpen apkOpen = (TargetApkOpen) ev.getEpgChild().dataObject;
                apkOpen.downloadState = downloadState;
                ev.updateDownloadProgress();
            }
        } else {
            // 更新数据中的下载状态
            if (page != null && page.getItems() != null) {
                for (int i = 0; i < page.getItems().size(); i++) {
                    EpgPage.ItemsBean itemsBean = page.getItems().get(i);
                    EpgPage.ItemsBean.ChildItemBean childItemBean = itemsBean.getChildItem();
                    if (childItemBean == null) continue;

                    Object dataObject = childItemBean.dataObject;
                    if (!(dataObject instanceof TargetApkOpen)) continue;

                    TargetApkOpen apkOpen = (TargetApkOpen) dataObject;
                    if (!packageName.equals(apkOpen.getPackageName())) continue;

                    if (i == position) {
                        apkOpen.downloadState = downloadState;
                    }
                }
            }
        }
    }

    /**
     * Writes the state into every tile of the package, or into the data of every matching item
     * when no layout is attached.
     */
    public void updateDownloadState(String packageName, String downloadState) {
        if (TextUtils.isEmpty(packageName)) return;

        List<EpgItemView> views = findViewsByPackage(packageName);
        if (views != null) {
            for (EpgItemView ev : views) {
                TargetApkOpen apkOpen = (TargetApkOpen) ev.getEpgChild().dataObject;
                apkOpen.downloadState = downloadState;
                ev.updateDownloadProgress();
            }
        } else {
            // 更新数据中的下载状态
            if (page != null && page.getItems() != null) {
                for (EpgPage.ItemsBean itemsBean : page.getItems()) {
                    EpgPage.ItemsBean.ChildItemBean childItemBean = itemsBean.getChildItem();
                    if (childItemBean == null) continue;

                    Object dataObject = childItemBean.dataObject;
                    if (!(dataObject instanceof TargetApkOpen)) continue;

                    TargetApkOpen apkOpen = (TargetApkOpen) dataObject;
                    if (packageName.equals(apkOpen.getPackageName())) {
                        apkOpen.downloadState = downloadState;
                    }
                }
            }
        }
    }

    /**
     * 根据包名查找所有匹配的 EpgItemView
     */
    private List<EpgItemView> findViewsByPackage(String packageName) {
        // Returns null only without a layout, list or package name, and otherwise a possibly empty
        // list; a package bound on several tiles yields one view per recorded entry.
        if (boundaryLayout == null || appInfoList == null || TextUtils.isEmpty(packageName)) return null;

        List<EpgItemView> result = new ArrayList<>();
        for (AppInfoWrapper wrapper : appInfoList) {
            if (!packageName.equals(wrapper.getPackageName())) continue;

            View child = boundaryLayout.findViewById(wrapper.getViewId());
            if (!(child instanceof EpgItemView)) continue;

            final EpgItemView ev = (EpgItemView) child;
            if (ev.getEpgChild() == null) continue;

            // 确保下载数据对象存在
            if (ev.getEpgChild().dataObject == null) {
                // A fresh TargetApkOpen is created so the callers' casts and field writes have an
                // object to act on.
                ev.getEpgChild().dataObject = new TargetApkOpen();
            }
            result.add(ev);
        }

        return result;
    }

    /**
     * 根据包名+位置找到匹配的 EpgItemView 列表
     */
    private List<EpgItemView> findViewsByPackageAndPosition(String packageName, int position) {
        if (boundaryLayout == null || appInfoList == null || TextUtils.isEmpty(packageName)) return null;

        List<EpgItemView> result = new ArrayList<>();
        for (AppInfoWrapper wrapper : appInfoList) {
            if (!packageName.equals(wrapper.getPackageName())) continue;

            View child = boundaryLayout.findViewById(wrapper.getViewId());
            if (!(child instanceof EpgItemView)) continue;

            final EpgItemView ev = (EpgItemView) child;
            // Views of other items with the same package are skipped; children of multi-image
            // items carry their parent's position and match along with it.
            if (ev.getEpgItemPosition() != position) continue;
            if (ev.getEpgChild() == null) continue;

            // 确保下载数据对象存在
            if (ev.getEpgChild().dataObject == null) {
                ev.getEpgChild().dataObject = new TargetApkOpen();
            }
            result.add(ev);
        }

        return result;
    }

    /**
     * New data is installed only while nothing is rendered; with no layout the page is stored and
     * attach renders it later.
     */
    public void refreshPage(EpgPage page) {
        if (!isPageEmpty()) {
            return;
        }
        this.page = page;
        if (boundaryLayout == null) {
            return;
        }
        startLoad();
    }

    @Override
    public void onForbidFocus(View itemView, int direction) {
        // Forwards the forbidden-focus event only when itemSelectListener is set.
        if (itemSelectListener != null) {
            itemSelectListener.onForbidFocus(itemView, direction);
        }
    }

    /**
     * 当前页面是否有执行的焦点View
     */
    @Override
    public boolean hasFocusedView() {
        return focusedView != null;
    }
}
