/*
 * Keeps typed handles to the two buttons of the dialog_new_updates_available layout and to its
 * LinearLayout root. inflate produces the tree and bind checks both ids before the holder exists,
 * so a returned holder never has a null field. The fields are final, and the root comes back from
 * getRoot.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class DialogNewUpdatesAvailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogNewUpdatesAvailableLaterBtn;

  @NonNull
  public final TextView dialogNewUpdatesAvailableUpdateBtn;

  private DialogNewUpdatesAvailableBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogNewUpdatesAvailableLaterBtn,
      @NonNull TextView dialogNewUpdatesAvailableUpdateBtn) {
    this.rootView = rootView;
    this.dialogNewUpdatesAvailableLaterBtn = dialogNewUpdatesAvailableLaterBtn;
    this.dialogNewUpdatesAvailableUpdateBtn = dialogNewUpdatesAvailableUpdateBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewUpdatesAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewUpdatesAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching to the parent is done separately,
    // and only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.dialog_new_updates_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewUpdatesAvailableBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // The later button is checked first, then the update button. If both are missing, the message
    // names only the later button, because the break leaves before the second lookup.
    missingId: {
      id = R.id.dialogNewUpdatesAvailableLaterBtn;
      TextView dialogNewUpdatesAvailableLaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogNewUpdatesAvailableLaterBtn == null) {
        break missingId;
      }

      id = R.id.dialogNewUpdatesAvailableUpdateBtn;
      TextView dialogNewUpdatesAvailableUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogNewUpdatesAvailableUpdateBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree whose root is another view type fails
      // here after both lookups succeed.
      return new DialogNewUpdatesAvailableBinding((LinearLayout) rootView,
          dialogNewUpdatesAvailableLaterBtn, dialogNewUpdatesAvailableUpdateBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
