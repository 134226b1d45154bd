/*
 * Binds the triple_progress_view layout to its two required children, an animated check mark and
 * the progress view, found beneath a given root. inflate hands the parent straight to bind, and
 * bind fails fast with the resource name of the first child it cannot find.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.tpv.AnimatedCheckMark;
import com.melratia.trojanscanner.view.tpv.TripleProgressViewBase;

public final class TripleProgressViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AnimatedCheckMark animCheckMark;

  @NonNull
  public final TripleProgressViewBase tpv;

  private TripleProgressViewBinding(@NonNull View rootView, @NonNull AnimatedCheckMark animCheckMark,
      @NonNull TripleProgressViewBase tpv) {
    this.rootView = rootView;
    this.animCheckMark = animCheckMark;
    this.tpv = tpv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TripleProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, which is why parent, not the
    // inflated result, is then passed to bind as the root.
    inflater.inflate(R.layout.triple_progress_view, parent);
    return bind(parent);
  }

  @NonNull
  public static TripleProgressViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the id of the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing child,
    // so the constructor is reached only when both children are found.
    missingId: {
      id = R.id.animCheckMark;
      AnimatedCheckMark animCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (animCheckMark == null) {
        break missingId;
      }

      id = R.id.tpv;
      TripleProgressViewBase tpv = ViewBindings.findChildViewById(rootView, id);
      if (tpv == null) {
        break missingId;
      }

      return new TripleProgressViewBinding(rootView, animCheckMark, tpv);
    }
    // For example, if animCheckMark is found but tpv is not, id is R.id.tpv here and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
