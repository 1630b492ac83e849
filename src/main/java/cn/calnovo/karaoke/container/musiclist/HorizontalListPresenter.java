/*
 * Loads one page of horizontal EPG items from ApiService and shows them in a RecyclerView. The
 * presenter attaches itself as its own view, so the network result comes back through its own
 * onSearchComplete and onSearchError. load stores the RecyclerView and image style, clamps the
 * page size and sends the request. A successful response replaces the items and installs a new
 * HorizontalListAdapter. setListener has to be called before the response arrives for the adapter
 * to get the click listener, and load must run before any response, since onSearchComplete uses
 * the stored RecyclerView.
 */
package cn.calnovo.karaoke.container.musiclist;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.calnovo.karaoke.container.adapter.HorizontalListAdapter;
import cn.calnovo.karaoke.container.api.ApiService;
import cn.calnovo.karaoke.container.model.net.EpgHorizontalData;
import cn.calnovo.karaoke.container.model.net.EpgHorizontalItem;
import cn.calnovo.karaoke.container.mvp.view.BasePresenter;
import cn.calnovo.karaoke.container.mvp.view.SearchListView;
import cn.calnovo.karaoke.container.util.CustomToastUtil;

import com.calnovo.epg.model.EpgHorizontalImageStyle;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListPresenter extends BasePresenter<SearchListView> implements
    SearchListView {
    /**
     * Upper bound, and the fallback value, for the number of items requested.
     */
    private static final int REQUEST_SIZE_DEFAULT = 50;
    private HorizontalListAdapter adapter;
    private List<EpgHorizontalItem> items = new ArrayList<>();
    private Context context;
    private RecyclerView recyclerView;
    private EpgHorizontalImageStyle imageStyle;
    private OnItemClickListener listener;
    public HorizontalListPresenter(Context context) {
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
     * Builds a new adapter over the shared items list on every successful load instead of
     * notifying the old one, and passes it whatever listener is set at that moment.
     */
    @Override
    public void onSearchComplete() {
        adapter = new HorizontalListAdapter(context, items, imageStyle);
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the contents of the list in place, so the items field keeps pointing at the same
     * list object.
     */
    private void updateItems(List<EpgHorizontalItem> newItems) {
        items.clear();
        items.addAll(newItems);
        onSearchComplete();
    }

    private void loadItems(int pageSize, String pageId, String pageSlotId, String veriCode, String columnId){
        int requestPageSize = pageSize;
        // Non-positive or too large sizes fall back to the limit: 0 and 80 both request 50 items,
        // while 20 requests 20.
        if (pageSize <= 0 || pageSize > REQUEST_SIZE_DEFAULT) {
            requestPageSize = REQUEST_SIZE_DEFAULT;
        }
        requestItems(requestPageSize , pageId, pageSlotId, veriCode, columnId);
    }


    private void requestItems(int pageSize, String pageId, String pageSlotId, String veriCode, String columnId) {
        // Always asks for page 1 and adds the subscription to the presenter's disposables.
        getDisposables().add(ApiService.Companion.getInstance2()
            .getEpgHorizontalData(pageId, pageSlotId, veriCode, columnId,1, pageSize)
            .subscribeWith(new io.reactivex.observers.DisposableObserver<EpgHorizontalData>() {
                @Override
                public void onNext(EpgHorizontalData listData) {
                    // Skips results that arrive after the view has detached.
                    if (!isViewAttached())return;
                    // A null response or a null result list is reported through onError, so it
                    // shows the same toast as a network error.
                    if (listData == null || listData.getResult() == null) {
                        onError(ApiException.handleException(new NullPointerException("data is empty")));
                        return;
                    }
                    updateItems(listData.getResult());
                }

                @Override
                public void onError(Throwable e) {
                    if (!isViewAttached()) return;
                    // The type is always 0 here, and the toast shows it placed directly in front
                    // of the message, as in "0" followed by the message.
                    getView().onSearchError(0, e.getMessage());

                }

                @Override
                public void onComplete() {
                }
            }));
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void load(RecyclerView recyclerView, EpgHorizontalImageStyle imageStyle, int pageSize, String pageId, String pageSlotId, String veriCode, String columnId){
        this.recyclerView = recyclerView;
        this.imageStyle = imageStyle;
        loadItems(pageSize , pageId, pageSlotId, veriCode, columnId);
    }

    /**
     * The presenter only stores this listener and hands it to the adapter; the arguments it gets
     * are decided there.
     */
    public interface OnItemClickListener{
        void onItemClick(int position,String id,String type,String epgUrl);

    }
}
