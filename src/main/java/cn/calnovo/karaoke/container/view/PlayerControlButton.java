/*
 * Builds its two children in code, stacked and centred, and holds both forms of the icon and the
 * title. Each setter stores its value and calls show, which picks the selected or normal pair by
 * currentState, so the setters can be called in any order.
 */
package cn.calnovo.karaoke.container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A player control: an icon over a title, each with a selected form shown while the control's
 * state is on.
 */
public class PlayerControlButton extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private int icon;
    private int iconSelected;
    private String title;
    private String titleSelected;
    private boolean currentState;

    public PlayerControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        // Adding the icon first puts it above the title in the vertical layout.
        addView(iconView);
        addView(titleView);
    }

    public void setIcon(int icon) {
        this.icon = icon;
        show();
    }

    public void setIconSelected(int iconSelected) {
        this.iconSelected = iconSelected;
        show();
    }

    public void setTitle(String title) {
        this.title = title;
        show();
    }

    public void setTitleSelected(String titleSelected) {
        this.titleSelected = titleSelected;
        show();
    }

    public void setCurrentState(boolean currentState) {
        this.currentState = currentState;
        show();
    }

    private void show() {
        // An icon still at 0 passes resource id 0, which setImageResource treats as no image, so
        // that form shows blank.
        iconView.setImageResource(currentState ? iconSelected : icon);
        // A title that was never set is null and shows as empty text.
        titleView.setText(currentState ? titleSelected : title);
    }
}
