/*
 * Binds the change_pwd layout and exposes its twelve required views as non-null final fields: four
 * TextFields inputs with their TextInputLayout wrappers, a button, a text view, a toolbar and a
 * waiting container. Both inflate overloads inflate the layout and hand the root to bind, and bind
 * can also be called directly on an inflated tree. bind looks up each id in a fixed order and
 * creates the binding only after all twelve are found. Otherwise it reports the first missing one
 * through a NullPointerException.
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

public final class ChangePwdBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind only accepts a root that is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextFields confirm;

  @NonNull
  public final Button create;

  @NonNull
  public final TextFields email;

  @NonNull
  public final TextFields newpwd;

  @NonNull
  public final TextFields pwd;

  @NonNull
  public final TextInputLayout textFieldConfirm;

  @NonNull
  public final TextInputLayout textFieldEmail;

  @NonNull
  public final TextInputLayout textFieldNewpwd;

  @NonNull
  public final TextInputLayout textFieldPwd;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout waiting;

  /**
   * Private, so instances come only from bind, and every field here has already passed its null
   * check.
   */
  private ChangePwdBinding(@NonNull LinearLayout rootView, @NonNull TextFields confirm,
      @NonNull Button create, @NonNull TextFields email, @NonNull TextFields newpwd,
      @NonNull TextFields pwd, @NonNull TextInputLayout textFieldConfirm,
      @NonNull TextInputLayout textFieldEmail, @NonNull TextInputLayout textFieldNewpwd,
      @NonNull TextInputLayout textFieldPwd, @NonNull TextView textView, @NonNull Toolbar toolbar,
      @NonNull LinearLayout waiting) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.create = create;
    this.email = email;
    this.newpwd = newpwd;
    this.pwd = pwd;
    this.textFieldConfirm = textFieldConfirm;
    this.textFieldEmail = textFieldEmail;
    this.textFieldNewpwd = textFieldNewpwd;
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
  public static ChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: the result carries no parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, inflate returns the inflated root rather than parent and leaves attaching
    // to the addView call. That call requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.change_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePwdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.confirm;
      // The generic lookup is cast to TextFields at this assignment. If the layout puts another
      // view class under this id, a ClassCastException is thrown before the null check.
      TextFields confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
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

      id = R.id.newpwd;
      TextFields newpwd = ViewBindings.findChildViewById(rootView, id);
      if (newpwd == null) {
        break missingId;
      }

      id = R.id.pwd;
      TextFields pwd = ViewBindings.findChildViewById(rootView, id);
      if (pwd == null) {
        break missingId;
      }

      id = R.id.textField_confirm;
      TextInputLayout textFieldConfirm = ViewBindings.findChildViewById(rootView, id);
      if (textFieldConfirm == null) {
        break missingId;
      }

      id = R.id.textField_email;
      TextInputLayout textFieldEmail = ViewBindings.findChildViewById(rootView, id);
      if (textFieldEmail == null) {
        break missingId;
      }

      id = R.id.textField_newpwd;
      TextInputLayout textFieldNewpwd = ViewBindings.findChildViewById(rootView, id);
      if (textFieldNewpwd == null) {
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

      // The cast to LinearLayout fails if the root of the bound tree has any other type.
      return new ChangePwdBinding((LinearLayout) rootView, confirm, create, email, newpwd, pwd,
          textFieldConfirm, textFieldEmail, textFieldNewpwd, textFieldPwd, textView, toolbar,
          waiting);
    }
    // Suppose confirm, create and email exist but newpwd does not: the search breaks with id set
    // to R.id.newpwd. The exception then names newpwd, and later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
