/*
 * Gives typed access to the bottom_protocole_buttons layout, whose one required child is the
 * favoris image button. The inflate overloads create the layout and pass it to bind. bind returns
 * a binding with a RelativeLayout root, or throws if favoris cannot be found among the root's
 * descendants.
 */
package com.brivenix.urgpediatrie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivenix.urgpediatrie.R;

public final class BottomProtocoleButtonsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton favoris;

  /**
   * Only bind calls this, after favoris has passed its null check.
   */
  private BottomProtocoleButtonsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton favoris) {
    this.rootView = rootView;
    this.favoris = favoris;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomProtocoleButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomProtocoleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value the layout root rather than parent. The
    // explicit addView then attaches it, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.bottom_protocole_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomProtocoleButtonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.favoris;
      ImageButton favoris = ViewBindings.findChildViewById(rootView, id);
      if (favoris == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout fails this cast.
      return new BottomProtocoleButtonsBinding((RelativeLayout) rootView, favoris);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
