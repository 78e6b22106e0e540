/*
 * Binds the change_email layout and exposes its ten required views as non-null final fields: three
 * TextFields inputs with their TextInputLayout wrappers, a button, a text view, a toolbar and a
 * waiting container. Callers either inflate through one of the inflate overloads or bind a tree
 * that is already inflated. Both paths end in bind, which resolves every id under the root in a
 * fixed order and constructs the binding only once all ten are found. The first absent view stops
 * the search and surfaces as a NullPointerException carrying its resource name.
 */
package com.brivenix.urgpediatrie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.brivenix.urgpediatrie.Extends.TextFields;
import com.brivenix.urgpediatrie.R;

public final class ChangeEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button create;

  @NonNull
  public final TextFields email;

  @NonNull
  public final TextFields newEmail;

  @NonNull
  public final TextFields pwd;

  @NonNull
  public final TextInputLayout textFieldEmail;

  @NonNull
  public final TextInputLayout textFieldNew;

  @NonNull
  public final TextInputLayout textFieldPwd;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout waiting;

  private ChangeEmailBinding(@NonNull LinearLayout rootView, @NonNull Button create,
      @NonNull TextFields email, @NonNull TextFields newEmail, @NonNull TextFields pwd,
      @NonNull TextInputLayout textFieldEmail, @NonNull TextInputLayout textFieldNew,
      @NonNull TextInputLayout textFieldPwd, @NonNull TextView textView,
      @NonNull Toolbar toolbar, @NonNull LinearLayout waiting) {
    this.rootView = rootView;
    this.create = create;
    this.email = email;
    this.newEmail = newEmail;
    this.pwd = pwd;
    this.textFieldEmail = textFieldEmail;
    this.textFieldNew = textFieldNew;
    this.textFieldPwd = textFieldPwd;
    this.textView = textView;
    this.toolbar = toolbar;
    this.waiting = waiting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so that inflate returns the layout root and not parent.
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.create;
      Button create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.email;
      // findChildViewById is generic, so the cast to TextFields happens at this assignment. A view
      // of another class under this id throws ClassCastException instead of reaching the null
      // check.
      TextFields email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.newEmail;
      TextFields newEmail = ViewBindings.findChildViewById(rootView, id);
      if (newEmail == null) {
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

      id = R.id.textField_new;
      TextInputLayout textFieldNew = ViewBindings.findChildViewById(rootView, id);
      if (textFieldNew == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.waiting;
      LinearLayout waiting = ViewBindings.findChildViewById(rootView, id);
      if (waiting == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top view has another type fails here
      // even though every child was found.
      return new ChangeEmailBinding((LinearLayout) rootView, create, email, newEmail, pwd,
          textFieldEmail, textFieldNew, textFieldPwd, textView, toolbar, waiting);
    }
    // For example, if create and email are found but newEmail is absent, id still holds
    // R.id.newEmail. The message then names newEmail, even if later views such as pwd are missing
    // too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
