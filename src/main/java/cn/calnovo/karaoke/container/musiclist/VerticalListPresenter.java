/*
 * Loads one page of music from ApiService's group music list and shows it in a RecyclerView
 * through an EpgVerticalListAdapter. The presenter attaches itself as its own view, so results
 * come back through its own onSearchComplete and onSearchError. load registers the presenter on
 * the default EventBus, ties that registration to the RecyclerView being attached to a window, and
 * then sends the request. EventPlayListUpdate events redraw the current adapter, and only events
 * that report isNormal do so.
 */
package cn.calnovo.karaoke.container.musiclist;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import cn.calnovo.karaoke.container.adapter.EpgVerticalListAdapter;
import cn.calnovo.karaoke.container.api.ApiService;
import cn.calnovo.karaoke.container.model.event.EventPlayListUpdate;
import cn.calnovo.karaoke.container.model.net.BeanMusicList;
import cn.calnovo.karaoke.container.mvp.view.BasePresenter;
import cn.calnovo.karaoke.container.mvp.view.SearchListView;
import cn.calnovo.karaoke.container.util.CustomToastUtil;

import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerticalListPresenter extends BasePresenter<SearchListView> implements
    SearchListView {
    private EpgVerticalListAdapter adapter;
    private List<BeanMusicList.MusicInfo> musicList = new ArrayList<>();
    private Context context;
    private RecyclerView recyclerView;
    /**
     * A listener that does nothing, kept as a single instance so that it can be removed before it
     * is added again.
     */
    private final ViewTreeObserver.OnTouchModeChangeListener touchModeListener = new ViewTreeObserver.OnTouchModeChangeListener() {
        @Override
        public void onTouchModeChanged(boolean isInTouchMode) {
        }
    };
    public VerticalListPresenter(Context context) {
        this.context = context;
        attachView(this);
    }

    @Override
    public void showSearchLoading(boolean show) {
    }

    @Override
    public void onSearchError(int type, String msg) {
        CustomToastUtil.getInstance().showDefault(context, type + msg);
    }

    /**
     * Removing the same listener before adding it again keeps repeated successful loads from
     * stacking duplicate registrations on the view tree observer.
     */
    @Override
    public void onSearchComplete() {
        adapter = new EpgVerticalListAdapter(musicList, context);
        recyclerView.getViewTreeObserver().removeOnTouchModeChangeListener(touchModeListener);
        recyclerView.getViewTreeObserver().addOnTouchModeChangeListener(touchModeListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The page size is clamped the same way as in the horizontal list: a value of 0 or above 50
     * requests 50 items, and 1 to 50 is used as given.
     */
    private void requestMusicList(int pageSize, String id, String menu, String song_request, String criteria) {

        int requestPageSize = pageSize;
        if (pageSize <= 0 || pageSize > 50) {
            requestPageSize = 50;
        }
        // Always requests page 1.
        getDisposables().add(ApiService.Companion.getInstance2()
            .getGroupMusicList(id, menu, song_request, criteria,1, requestPageSize)
            .subscribeWith(new io.reactivex.observers.DisposableObserver<BeanMusicList>() {
                @Override
                public void onNext(BeanMusicList listData) {
                    if (!isViewAttached())return;
                    // A null response or a null result list becomes an error toast instead of an
                    // empty list.
                    if (listData == null || listData.getResult() == null) {
                        onError(ApiException.handleException(new NullPointerException("data is empty")));
                        return;
                    }
                    // Calls the presenter's own showSearchLoading, which does nothing.
                    getView().showSearchLoading(true);
                    // Refills the same list object, which the adapter built next is given.
                    musicList.clear();
                    musicList.addAll(listData.getResult());
                    onSearchComplete();
                }

                @Override
                public void onError(Throwable e) {
                    if (!isViewAttached()) return;
                    getView().onSearchError(0, e.getMessage());

                }

                @Override
                public void onComplete() {
                }
            }));
    }

    /**
     * Delivered on the main thread in posting order. Events that do not report isNormal, and
     * events that arrive before any adapter exists, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventListUpdateMainThread(EventPlayListUpdate eventPlayListUpdate) {
        if (eventPlayListUpdate.isNormal()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each call registers the presenter on EventBus again and adds another attach listener to the
     * RecyclerView.
     */
    public void load(RecyclerView recyclerView, int pageSize, String id, String menu, String song_request, String criteria){

        this.recyclerView = recyclerView;
        // The events redraw only this list, so they start with it, stop when its view leaves the
        // window and start again, with a redraw, when it comes back.
        EventBus.getDefault().register(this);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // At the first attach after load the presenter is already registered, so neither a
                // second registration nor a redraw happens. Only a re-attach after a detach
                // registers again and redraws, to show any updates missed while the view was
                // detached.
                if (!EventBus.getDefault().isRegistered(VerticalListPresenter.this)) {
                    EventBus.getDefault().register(VerticalListPresenter.this);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(VerticalListPresenter.this);
            }
        });
        // The request is sent after the EventBus setup, so update events can arrive before any
        // adapter exists; the adapter null checks cover that case.
        requestMusicList(pageSize, id, menu, song_request, criteria);
    }
}
