/*
 * Binds the item_dialog_storage layout, a RelativeLayout root containing an icon, a radio button,
 * and main and secondary text views. Both inflate overloads end in bind. bind looks up the four
 * children in order and builds the binding only when all are present; otherwise it throws with the
 * name of the first id it could not find.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class ItemDialogStorageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dialogIconIv;

  @NonNull
  public final RadioButton dialogRadioButton;

  @NonNull
  public final TextView dialogStorageMainTv;

  @NonNull
  public final TextView dialogStorageSecondaryTv;

  private ItemDialogStorageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialogIconIv, @NonNull RadioButton dialogRadioButton,
      @NonNull TextView dialogStorageMainTv, @NonNull TextView dialogStorageSecondaryTv) {
    this.rootView = rootView;
    this.dialogIconIv = dialogIconIv;
    this.dialogRadioButton = dialogRadioButton;
    this.dialogStorageMainTv = dialogStorageMainTv;
    this.dialogStorageSecondaryTv = dialogStorageSecondaryTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogStorageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the item root and uses parent only for layout
    // params. Attaching is done by hand below, so passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_dialog_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogStorageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookup order decides which id the error reports: icon, radio button, main text, then
    // secondary text.
    missingId: {
      id = R.id.dialogIconIv;
      ImageView dialogIconIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogIconIv == null) {
        break missingId;
      }

      id = R.id.dialogRadioButton;
      RadioButton dialogRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogRadioButton == null) {
        break missingId;
      }

      id = R.id.dialogStorageMainTv;
      TextView dialogStorageMainTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogStorageMainTv == null) {
        break missingId;
      }

      id = R.id.dialogStorageSecondaryTv;
      TextView dialogStorageSecondaryTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogStorageSecondaryTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the view is not a RelativeLayout.
      return new ItemDialogStorageBinding((RelativeLayout) rootView, dialogIconIv, dialogRadioButton,
          dialogStorageMainTv, dialogStorageSecondaryTv);
    }
    // Turns the last id tried, the one whose lookup failed, into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
