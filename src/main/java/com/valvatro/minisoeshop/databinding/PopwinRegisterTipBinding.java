/*
 * Holds typed references to an agree button, a content text view and a bold text view found under
 * a LinearLayoutCompat root. bind looks up btn_agree, tv_content and tv_disagree in that order and
 * throws a NullPointerException naming the first one that is absent. Otherwise it casts the root
 * and passes all three views to the constructor, and getRoot returns that root.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.BoldTextView;

public final class PopwinRegisterTipBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final BoldTextView tvDisagree;

  public PopwinRegisterTipBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button btnAgree,
      @NonNull TextView tvContent, @NonNull BoldTextView tvDisagree) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.tvContent = tvContent;
    this.tvDisagree = tvDisagree;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * A missing tv_content ends the search before tv_disagree is tried, so if both are absent the
   * message names tv_content.
   */
  @NonNull
  public static PopwinRegisterTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_agree;
      Button btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_disagree;
      BoldTextView tvDisagree = rootView.findViewById(id);
      if (tvDisagree == null) {
        break missingId;
      }

      // The cast happens only after all three lookups succeed, so a root that is not a
      // LinearLayoutCompat raises ClassCastException rather than the missing-view error.
      return new PopwinRegisterTipBinding((LinearLayoutCompat) rootView, btnAgree, tvContent,
          tvDisagree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
