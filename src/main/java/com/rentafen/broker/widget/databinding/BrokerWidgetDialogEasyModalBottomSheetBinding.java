/*
 * Binds the broker_widget_dialog_easy_modal_bottom_sheet layout to typed fields: the
 * ConstraintLayout root, an ImageView, a FrameLayout and a TextView. inflate creates the tree and
 * hands it to bind. bind resolves close, content and title in that order and throws
 * NullPointerException naming the first one that is missing.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

public final class BrokerWidgetDialogEasyModalBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView title;

  private BrokerWidgetDialogEasyModalBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull FrameLayout content, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrokerWidgetDialogEasyModalBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrokerWidgetDialogEasyModalBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned rather than parent. The caller's flag
    // then decides whether addView runs, and addView needs a non-null parent.
    View root = inflater.inflate(R.layout.broker_widget_dialog_easy_modal_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrokerWidgetDialogEasyModalBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // When a view is missing, the break leaves id holding that view's id for the error message.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new BrokerWidgetDialogEasyModalBottomSheetBinding((ConstraintLayout) rootView, close,
          content, title);
    }
    // getResourceName turns the numeric id into its package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
