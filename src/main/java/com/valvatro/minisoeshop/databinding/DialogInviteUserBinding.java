/*
 * Wraps an inflated ConstraintLayout and keeps references to three of its child views. bind looks
 * up five required children by ID, in a fixed order, and stops at the first one that is absent by
 * throwing with that view's resource name. When all five are found, it passes them to the
 * constructor, which keeps only the close icon, button and content view.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.BoldTextView;
import com.opensource.svgaplayer.SVGAImageView;

public final class DialogInviteUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BoldTextView button;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView content;

  public DialogInviteUserBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIcon,
      @NonNull SVGAImageView svga, @NonNull BoldTextView button, @NonNull TextView content,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.button = button;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must itself be a ConstraintLayout, because it is cast when all lookups
   * succeed. A different root type fails with ClassCastException, while a missing child fails with
   * NullPointerException.
   */
  @NonNull
  public static DialogInviteUserBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before searching, so a break leaves id naming the exact view that
    // was missing: if tv_content is absent, id holds R.id.tv_content.
    missingId: {
      id = R.id.iv_close;
      ImageView closeIcon = (ImageView) rootView.findViewById(R.id.iv_close);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.svga;
      SVGAImageView svga = (SVGAImageView) rootView.findViewById(R.id.svga);
      if (svga == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      BoldTextView button = (BoldTextView) rootView.findViewById(R.id.tv_btn);
      if (button == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = (TextView) rootView.findViewById(R.id.tv_content);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = (TextView) rootView.findViewById(R.id.tv_title);
      if (title == null) {
        break missingId;
      }

      return new DialogInviteUserBinding((ConstraintLayout) rootView, closeIcon, svga, button,
          content, title);
    }
    // Reached only through a break; the numeric ID is turned into its full resource name for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
