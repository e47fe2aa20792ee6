package com.cyvilix.mangawave.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.mangawave.R;

/** A view binding allows you to easily write code that interacts with your views. */
@SuppressWarnings("UnnecessaryInitCause")
public final class MenuItemLayoutBinding implements ViewBinding {
  @NonNull private final TextView rootView;

  @NonNull public final TextView title;

  private MenuItemLayoutBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /** Inflates {@link MenuItemLayoutBinding } from a {@code menu_item_layout} layout
   * file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static MenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link MenuItemLayoutBinding } from a {@code menu_item_layout} layout
   * file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static MenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attach false and the view is added afterwards so that bind
    // always gets the layout root, not the parent. A null parent with attachToParent true throws
    // at addView.
    View root = inflater.inflate(R.layout.menu_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the provided {@code root} view to a new instance of {@link
   * MenuItemLayoutBinding }. */
  @NonNull
  public static MenuItemLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The layout root is itself the title view, so rootView and title are the same object. Any
    // other view type throws ClassCastException here.
    TextView title = (TextView) rootView;

    return new MenuItemLayoutBinding((TextView) rootView, title);
  }
}
