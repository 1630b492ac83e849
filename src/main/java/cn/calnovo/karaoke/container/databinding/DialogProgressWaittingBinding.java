/*
 * Binds the dialog_progress_waitting layout, a ConstraintLayout root with a message text and a
 * progress bar, to typed fields. inflate builds it unattached, adds it to a parent when asked, and
 * passes it to bind. bind finds both views by id in order and throws naming the first one that is
 * missing.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class DialogProgressWaittingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ProgressBar loadingBar;

  private DialogProgressWaittingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageText, @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressWaittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_progress_waitting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressWaittingBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.message_text_2;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      // loadingBar is looked up by progress_bar_2, and messageText by message_text_2 above. Those
      // ids, not the field names, must exist in the layout.
      id = R.id.progress_bar_2;
      ProgressBar loadingBar = rootView.findViewById(id);
      if (loadingBar == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root and throws ClassCastException otherwise.
      return new DialogProgressWaittingBinding((ConstraintLayout) rootView, messageText,
          loadingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
