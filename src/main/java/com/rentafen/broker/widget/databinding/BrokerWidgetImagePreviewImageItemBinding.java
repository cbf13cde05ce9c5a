/*
 * Keeps a typed reference to the single PhotoView of an image-preview item whose root is a
 * FrameLayout. Unlike the form-row bindings, inflate creates a separate root view, optionally adds
 * it to a parent, and then binds that new root.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.photoview.PhotoView;

public final class BrokerWidgetImagePreviewImageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView imagePreviewImage;

  private BrokerWidgetImagePreviewImageItemBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView imagePreviewImage) {
    this.rootView = rootView;
    this.imagePreviewImage = imagePreviewImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root that was inflated or bound.
    return rootView;
  }

  @NonNull
  public static BrokerWidgetImagePreviewImageItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated without a parent's layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrokerWidgetImagePreviewImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent for layout params
    // without adding the view. Adding is left to the flag below.
    View root = inflater.inflate(R.layout.broker_widget_image_preview_image_item, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrokerWidgetImagePreviewImageItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.image_preview_image;
      PhotoView imagePreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other type throws ClassCastException here, after the
      // PhotoView lookup has already succeeded.
      return new BrokerWidgetImagePreviewImageItemBinding((FrameLayout) rootView,
          imagePreviewImage);
    }
    // Reached only when image_preview_image is absent. The message then names that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
