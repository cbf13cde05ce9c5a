/*
 * Binds the broker_widget_activity_image_preview layout to typed fields for its ConstraintLayout
 * root, a FrameLayout and a ViewPager2. inflate builds the view tree, optionally attaches it, and
 * passes it to bind. bind finds each child by id and throws NullPointerException naming the first
 * id it cannot find.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.rentafen.broker.widget.R;

public final class BrokerWidgetActivityImagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout pageCoverContainer;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ConstraintLayout root;

  private BrokerWidgetActivityImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout pageCoverContainer, @NonNull ViewPager2 pager,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.pageCoverContainer = pageCoverContainer;
    this.pager = pager;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrokerWidgetActivityImagePreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // There is no parent, so the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrokerWidgetActivityImagePreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the returned view as the layout root
    // instead of the parent. Passing attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.broker_widget_activity_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrokerWidgetActivityImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that view's id, and
    // the message below reports it.
    missingId: {
      id = R.id.page_cover_container;
      FrameLayout pageCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageCoverContainer == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // root and rootView are the same view. The cast throws ClassCastException unless the root is
      // a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new BrokerWidgetActivityImagePreviewBinding((ConstraintLayout) rootView,
          pageCoverContainer, pager, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
