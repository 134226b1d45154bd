/*
 * Binds the item_rating_app layout, whose root is a LinearLayout, to an icon ImageView, a name
 * TextView and an AppCompatRatingBar. The inflate overloads create the tree and pass it to bind.
 * bind finds the three children by ID in that order and throws on the first one missing, so a
 * returned binding has all fields set.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class ItemRatingAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ratingAppIconIv;

  @NonNull
  public final TextView ratingAppNameTv;

  @NonNull
  public final AppCompatRatingBar ratingRb;

  private ItemRatingAppBinding(@NonNull LinearLayout rootView, @NonNull ImageView ratingAppIconIv,
      @NonNull TextView ratingAppNameTv, @NonNull AppCompatRatingBar ratingRb) {
    this.rootView = rootView;
    this.ratingAppIconIv = ratingAppIconIv;
    this.ratingAppNameTv = ratingAppNameTv;
    this.ratingRb = ratingRb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRatingAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRatingAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so the LayoutParams suit the parent; a true
    // attachToParent with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.item_rating_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRatingAppBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, which after a break is the missing one used in the error message.
    int id;
    missingId: {
      id = R.id.ratingAppIconIv;
      ImageView ratingAppIconIv = ViewBindings.findChildViewById(rootView, id);
      if (ratingAppIconIv == null) {
        break missingId;
      }

      id = R.id.ratingAppNameTv;
      TextView ratingAppNameTv = ViewBindings.findChildViewById(rootView, id);
      if (ratingAppNameTv == null) {
        break missingId;
      }

      id = R.id.ratingRb;
      AppCompatRatingBar ratingRb = ViewBindings.findChildViewById(rootView, id);
      if (ratingRb == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown here.
      return new ItemRatingAppBinding((LinearLayout) rootView, ratingAppIconIv, ratingAppNameTv,
          ratingRb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
