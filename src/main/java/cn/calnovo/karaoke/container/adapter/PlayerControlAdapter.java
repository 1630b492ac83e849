/*
 * Binds player control entries into buttons. Each item supplies string ids for the normal and
 * selected titles plus normal and selected icon resources. Every bind resets the button to its
 * unselected state and copies the normal title into a separate title text view.
 */
package cn.calnovo.karaoke.container.adapter;

import android.content.Context;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.model.bean.PlayerControlBean;
import cn.calnovo.karaoke.container.view.PlayerControlButton;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class PlayerControlAdapter extends SuperAdapter<PlayerControlBean> {
    /**
     * Passes null context, list and layout id. onBind reads titles through the bound view's
     * resources, so binding does not depend on this context.
     */
    protected PlayerControlAdapter() {
        super((Context) null, (List) null, 0);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, PlayerControlBean item) {
        PlayerControlButton btn = holder.getView(R.id.player_control_button);
        btn.setTitle(btn.getResources().getString(item.getTitle()));
        btn.setTitleSelected(btn.getResources().getString(item.getTitleSelected()));
        btn.setIcon(item.getBgRes());
        btn.setIconSelected(item.getBgResSelected());
        // Reset on each bind so a recycled button never keeps an earlier item's selected state.
        btn.setCurrentState(false);
        holder.setText(R.id.player_control_title, btn.getResources().getString(item.getTitle()));
    }

    private String resolveTitle(int id) {
        return getContext().getResources().getString(id);
    }
}
