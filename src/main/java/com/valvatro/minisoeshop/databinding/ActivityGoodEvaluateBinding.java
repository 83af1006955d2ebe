/*
 * Binds the views of the activity_good_evaluate layout: inflate builds the view tree from that
 * layout, optionally attaches it, and passes its root to bind, which looks up fourteen child ids
 * in a fixed order and fails on the first absent one. A successful bind creates an instance whose
 * final fields keep the root, the confirm button, two MyRatingBar views, the Group, the ImageView,
 * the NestedScrollView and the GoodEvaluateRecycleView. The Guideline, the four TextViews and the
 * two background Views must exist but are not stored.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.order.view.GoodEvaluateRecycleView;
import com.xl.ratingbar.MyRatingBar;

public final class ActivityGoodEvaluateBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final MyRatingBar ratingBarExprexx;

  @NonNull
  public final MyRatingBar ratingBarService;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final GoodEvaluateRecycleView evaluateList;

  /**
   * Receives every view bind found but keeps only eight of the fifteen arguments; letting callers
   * reach another view means adding both a field and its assignment here.
   */
  public ActivityGoodEvaluateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton, @NonNull MyRatingBar ratingBarExprexx,
      @NonNull MyRatingBar ratingBarService, @NonNull Group group, @NonNull Guideline guideline,
      @NonNull ImageView ivSelect, @NonNull NestedScrollView nestedScroll,
      @NonNull GoodEvaluateRecycleView evaluateList, @NonNull TextView textView33,
      @NonNull TextView textView35, @NonNull TextView textView37, @NonNull TextView tvwDes,
      @NonNull View viewBg, @NonNull View viewBg2) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.ratingBarExprexx = ratingBarExprexx;
    this.ratingBarService = ratingBarService;
    this.group = group;
    this.ivSelect = ivSelect;
    this.nestedScroll = nestedScroll;
    this.evaluateList = evaluateList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoodEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached and the layout root gets no layout
    // params generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to inflate only so the root's layout params come from it; attaching is
    // left to the next step, and parent must be non-null when attachToParent is true because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.activity_good_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoodEvaluateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id before searching, so a break leaves id naming the first
    // missing view; for example, if btn_confirm is found but cus_bar_exprexx is not, the checks
    // stop there and the exception names cus_bar_exprexx without testing the twelve ids after it.
    missingId: {
      id = R.id.btn_confirm;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cus_bar_exprexx;
      MyRatingBar ratingBarExprexx = rootView.findViewById(id);
      if (ratingBarExprexx == null) {
        break missingId;
      }

      id = R.id.cus_bar_service;
      MyRatingBar ratingBarService = rootView.findViewById(id);
      if (ratingBarService == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.nestScroll;
      NestedScrollView nestedScroll = rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.rcv_list;
      GoodEvaluateRecycleView evaluateList = rootView.findViewById(id);
      if (evaluateList == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = rootView.findViewById(id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = rootView.findViewById(id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = rootView.findViewById(id);
      if (textView37 == null) {
        break missingId;
      }

      id = R.id.tvw_des;
      TextView tvwDes = rootView.findViewById(id);
      if (tvwDes == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_bg2;
      View viewBg2 = rootView.findViewById(id);
      if (viewBg2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout, even when
      // all fourteen children exist.
      return new ActivityGoodEvaluateBinding((ConstraintLayout) rootView, confirmButton,
          ratingBarExprexx, ratingBarService, group, guideline, ivSelect, nestedScroll, evaluateList,
          textView33, textView35, textView37, tvwDes, viewBg, viewBg2);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
