/*
 * Binds the creation_compte layout and exposes its thirteen required views as non-null final
 * fields: four TextFields inputs with their TextInputLayout wrappers, a button, a check box, a
 * text view, a toolbar and a waiting container. Callers get an instance by inflating through one
 * of the inflate overloads or by binding a tree that is already inflated. Every path ends in bind,
 * which checks the ids in a fixed order beneath the root and builds the binding only once all
 * thirteen are found. If any is missing, the first one in that order is reported through a
 * NullPointerException.
 */
package com.brivenix.urgpediatrie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class CreationCompteBinding implements ViewBinding {
  /**
   * Layout top view handed back by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextFields code;

  @NonNull
  public final TextFields confirm;

  @NonNull
  public final Button create;

  @NonNull
  public final TextFields email;

  @NonNull
  public final CheckBox news;

  @NonNull
  public final TextFields pwd;

  @NonNull
  public final TextInputLayout textFieldCode;

  @NonNull
  public final TextInputLayout textFieldConfirm;

  @NonNull
  public final TextInputLayout textFieldEmail;

  @NonNull
  public final TextInputLayout textFieldPwd;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout waiting;

  /**
   * Private, and called only from bind after all thirteen views passed their null checks.
   */
  private CreationCompteBinding(@NonNull LinearLayout rootView, @NonNull TextFields code,
      @NonNull TextFields confirm, @NonNull Button create, @NonNull TextFields email,
      @NonNull CheckBox news, @NonNull TextFields pwd, @NonNull TextInputLayout textFieldCode,
      @NonNull TextInputLayout textFieldConfirm, @NonNull TextInputLayout textFieldEmail,
      @NonNull TextInputLayout textFieldPwd, @NonNull TextView textView, @NonNull Toolbar toolbar,
      @NonNull LinearLayout waiting) {
    this.rootView = rootView;
    this.code = code;
    this.confirm = confirm;
    this.create = create;
    this.email = email;
    this.news = news;
    this.pwd = pwd;
    this.textFieldCode = textFieldCode;
    this.textFieldConfirm = textFieldConfirm;
    this.textFieldEmail = textFieldEmail;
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
  public static CreationCompteBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: no parent layout params are applied and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreationCompteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, inflate returns the layout root instead of parent. Attaching is
    // done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.creation_compte, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreationCompteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.code;
      // The generic lookup is cast to TextFields here. A different view class under this id throws
      // ClassCastException rather than being caught by the null check.
      TextFields code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.confirm;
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

      id = R.id.news;
      // A view under this id that is not a CheckBox fails the same implicit cast.
      CheckBox news = ViewBindings.findChildViewById(rootView, id);
      if (news == null) {
        break missingId;
      }

      id = R.id.pwd;
      TextFields pwd = ViewBindings.findChildViewById(rootView, id);
      if (pwd == null) {
        break missingId;
      }

      id = R.id.textField_code;
      TextInputLayout textFieldCode = ViewBindings.findChildViewById(rootView, id);
      if (textFieldCode == null) {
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

      // The root is cast to LinearLayout, so a different root type fails here after all lookups
      // succeed.
      return new CreationCompteBinding((LinearLayout) rootView, code, confirm, create, email, news,
          pwd, textFieldCode, textFieldConfirm, textFieldEmail, textFieldPwd, textView, toolbar,
          waiting);
    }
    // For instance, with code, confirm, create and email found but news absent, the search stops
    // with id equal to R.id.news. The exception names news, and the remaining eight views are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
