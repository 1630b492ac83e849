package cn.calnovo.karaoke.container.adapter;

import android.content.Context;

import cn.calnovo.karaoke.container.model.bean.PlayerControlBean;
import cn.calnovo.karaoke.container.view.PlayerControlButton;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class PlayerControlAdapter extends SuperAdapter<PlayerControlBean> {
    /**
     * Passes null context, list and layout id. resolveTitle reads resources through getContext(),
     * so binding depends on a context being available.
     */
    protected PlayerControlAdapter() {
        super((Context) null, (List) null, 0);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, PlayerControlBean item) {
        PlayerControlButton btn = holder.getView(2131297161);
        btn.setTitle(resolveTitle(item.getTitle()));
        btn.setTitleSelected(resolveTitle(item.getTitleSelected()));
        btn.setIcon(item.getBgRes());
        btn.setIconSelected(item.getBgResSelected());
        // Each bind resets the button to its unselected state, so a recycled button does not keep
        // an earlier one.
        btn.setCurrentState(false);
        holder.setText(2131296484, resolveTitle(item.getTitle()));
    }

    private String resolveTitle(int id) {
        return getContext().getResources().getString(id);
    }
}
