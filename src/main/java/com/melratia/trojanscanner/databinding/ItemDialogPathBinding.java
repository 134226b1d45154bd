/*
 * Binds the item_dialog_path layout, a LinearLayout root holding one storage path text view. The
 * inflate overloads pass the inflated view to bind, which either returns a binding holding that
 * text view or throws naming the missing id.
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

public final class ItemDialogPathBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogStoragePathItem;

  private ItemDialogPathBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogStoragePathItem) {
    this.rootView = rootView;
    this.dialogStoragePathItem = dialogStoragePathItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only supplies layout params; a true attachToParent then
    // adds the view by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dialog_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogPathBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dialogStoragePathItem;
      TextView dialogStoragePathItem = ViewBindings.findChildViewById(rootView, id);
      if (dialogStoragePathItem == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemDialogPathBinding((LinearLayout) rootView, dialogStoragePathItem);
    }
    // There is only one lookup, so a failure here always names dialogStoragePathItem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
