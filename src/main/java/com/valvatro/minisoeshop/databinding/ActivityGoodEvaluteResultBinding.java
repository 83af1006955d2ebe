/*
 * Binds the activity_good_evalute_result layout: inflate creates the view tree and hands its root
 * to bind, which finds ten required child ids in order and throws NullPointerException naming the
 * first absent one. The instance keeps the root, the back ImageView, the llt_line LinearLayout,
 * the GoodEvaluateResultRecycleView and two TextViews; the other five found views are checked for
 * presence but not stored.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.order.view.GoodEvaluateResultRecycleView;

public final class ActivityGoodEvaluteResultBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout lltLine;

  @NonNull
  public final GoodEvaluateResultRecycleView evaluateResultList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView shareText;

  /**
   * Only six of the eleven arguments are kept; img1, img2, linearLayout, textView38 and viewMargin
   * are dropped once the constructor returns.
   */
  public ActivityGoodEvaluteResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView img1, @NonNull ImageView img2, @NonNull ImageView ivBack,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout lltLine,
      @NonNull GoodEvaluateResultRecycleView evaluateResultList, @NonNull TextView textView38,
      @NonNull TextView titleText, @NonNull TextView shareText, @NonNull View viewMargin) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.lltLine = lltLine;
    this.evaluateResultList = evaluateResultList;
    this.titleText = titleText;
    this.shareText = shareText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoodEvaluteResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, leaving the inflated root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodEvaluteResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than passed to inflate, so inflate returns
    // the layout root itself, which bind needs; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_good_evalute_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoodEvaluteResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id before searching, so after a break id holds the failing view's id; if
    // img1 and img2 exist but ivw_back does not, the message names ivw_back.
    missingId: {
      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = rootView.findViewById(id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.ivw_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.llt_line;
      LinearLayout lltLine = rootView.findViewById(id);
      if (lltLine == null) {
        break missingId;
      }

      id = R.id.rcv_list;
      GoodEvaluateResultRecycleView evaluateResultList = rootView.findViewById(id);
      if (evaluateResultList == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = rootView.findViewById(id);
      if (textView38 == null) {
        break missingId;
      }

      // titleText is taken from id tvw_share and, below, shareText from tvw_switch_store, so these
      // field names do not match their ids.
      id = R.id.tvw_share;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvw_switch_store;
      TextView shareText = rootView.findViewById(id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.view_margin;
      View viewMargin = rootView.findViewById(id);
      if (viewMargin == null) {
        break missingId;
      }

      return new ActivityGoodEvaluteResultBinding((ConstraintLayout) rootView, img1, img2, ivBack,
          linearLayout, lltLine, evaluateResultList, textView38, titleText, shareText, viewMargin);
    }
    // Reached only by a break out of the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
