/*
 * Binds the dialog_selfapp_action layout, a LinearLayout root with two TextView buttons, to typed
 * fields. inflate creates it unattached, adds it to the parent on request, then bind finds the
 * buttons by id in order. If one is absent, bind throws an exception naming its id.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class DialogSelfappActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstButton;

  @NonNull
  public final TextView secondButton;

  private DialogSelfappActionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView firstButton, @NonNull TextView secondButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelfappActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. attachToParent true with a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.dialog_selfapp_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelfappActionBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the one that was not found.
    int id;
    missingId: {
      // first_button_3 is checked before second_button_3, so when both are missing the message
      // names first_button_3.
      id = R.id.first_button_3;
      TextView firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button_3;
      TextView secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      // Any root other than a LinearLayout fails this cast with ClassCastException.
      return new DialogSelfappActionBinding((LinearLayout) rootView, firstButton, secondButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
