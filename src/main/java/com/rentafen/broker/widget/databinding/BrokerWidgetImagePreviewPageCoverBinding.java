/*
 * Binds an image-preview cover layout whose root is a ConstraintLayout and keeps a typed reference
 * to its title TextView. inflate creates the root, optionally adds it to a parent, and binds that
 * root. bind throws if the title id is absent or the root is not a ConstraintLayout.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

/**
 * <p>提供 title 子控件</p>
 */
public final class BrokerWidgetImagePreviewPageCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  private BrokerWidgetImagePreviewPageCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root that was inflated or bound.
    return rootView;
  }

  @NonNull
  public static BrokerWidgetImagePreviewPageCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrokerWidgetImagePreviewPageCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent supplies only layout params here. Attaching happens in the
    // check below.
    View root = inflater.inflate(R.layout.broker_widget_image_preview_page_cover, parent, false);
    // A true flag with a null parent fails at parent.addView, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrokerWidgetImagePreviewPageCoverBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast comes after the title lookup, so a root that is not a ConstraintLayout but has a
      // title child fails with ClassCastException.
      return new BrokerWidgetImagePreviewPageCoverBinding((ConstraintLayout) rootView, title);
    }
    // Runs only when the title id was not found below rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
