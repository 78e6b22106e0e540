/*
 * Binds the connexion layout and exposes its eleven required views as non-null final fields: two
 * TextFields inputs with their TextInputLayout wrappers, three buttons, two check boxes, a text
 * view and a waiting container. Unlike the other screens here, its root is a RelativeLayout and it
 * has no toolbar. Both inflate overloads route to bind, which resolves the ids in a fixed order
 * under the root. bind constructs the binding only when all eleven exist, and otherwise throws a
 * NullPointerException naming the first absent id.
 */
package com.brivenix.urgpediatrie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.brivenix.urgpediatrie.Extends.TextFields;
import com.brivenix.urgpediatrie.R;

public final class ConnexionBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; bind casts the root to RelativeLayout, so no other root type is
   * accepted.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button connect;

  @NonNull
  public final CheckBox connecte;

  @NonNull
  public final Button create;

  @NonNull
  public final TextFields email;

  @NonNull
  public final Button forgot;

  @NonNull
  public final CheckBox identifiant;

  @NonNull
  public final TextFields pwd;

  @NonNull
  public final TextInputLayout textFieldEmail;

  @NonNull
  public final TextInputLayout textFieldPwd;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout waiting;

  /**
   * Reached only from bind, once each of the eleven views has been found non-null.
   */
  private ConnexionBinding(@NonNull RelativeLayout rootView, @NonNull Button connect,
      @NonNull CheckBox connecte, @NonNull Button create, @NonNull TextFields email,
      @NonNull Button forgot, @NonNull CheckBox identifiant, @NonNull TextFields pwd,
      @NonNull TextInputLayout textFieldEmail, @NonNull TextInputLayout textFieldPwd,
      @NonNull TextView textView, @NonNull LinearLayout waiting) {
    this.rootView = rootView;
    this.connect = connect;
    this.connecte = connecte;
    this.create = create;
    this.email = email;
    this.forgot = forgot;
    this.identifiant = identifiant;
    this.pwd = pwd;
    this.textFieldEmail = textFieldEmail;
    this.textFieldPwd = textFieldPwd;
    this.textView = textView;
    this.waiting = waiting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnexionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnexionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value rather than parent. The addView that
    // follows performs the attach and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.connexion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnexionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.connect;
      Button connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.connecte;
      // As with the other lookups, the generic result is cast at assignment. A view that is not a
      // CheckBox under connecte or identifiant throws ClassCastException here.
      CheckBox connecte = ViewBindings.findChildViewById(rootView, id);
      if (connecte == null) {
        break missingId;
      }

      id = R.id.create;
      Button create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.email;
      TextFields email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.forgot;
      Button forgot = ViewBindings.findChildViewById(rootView, id);
      if (forgot == null) {
        break missingId;
      }

      id = R.id.identifiant;
      CheckBox identifiant = ViewBindings.findChildViewById(rootView, id);
      if (identifiant == null) {
        break missingId;
      }

      id = R.id.pwd;
      TextFields pwd = ViewBindings.findChildViewById(rootView, id);
      if (pwd == null) {
        break missingId;
      }

      id = R.id.textField_email;
      TextInputLayout textFieldEmail = ViewBindings.findChildViewById(rootView, id);
      if (textFieldEmail == null) {
        break missingId;
      }

      id = R.id.textField_pwd;
      TextInputLayout textFieldPwd = ViewBindings.findChildViewById(rootView, id);
      if (textFieldPwd == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.waiting;
      LinearLayout waiting = ViewBindings.findChildViewById(rootView, id);
      if (waiting == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a RelativeLayout, even with every child
      // present.
      return new ConnexionBinding((RelativeLayout) rootView, connect, connecte, create, email,
          forgot, identifiant, pwd, textFieldEmail, textFieldPwd, textView, waiting);
    }
    // For example, if connect, connecte and create are found but email is not, id is left at
    // R.id.email. The message names email, and forgot and the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
