/*
 * Gives typed access to the views of the activity_flash_sale layout. inflate builds the layout
 * detached, adds it to the parent when asked, and calls bind. bind looks up fourteen ids in a
 * fixed order and throws NullPointerException naming the first one missing. Only the root and nine
 * of those views are kept as fields; ivBgSale, rivBgSaleTime, tbTitle, toolbarLayout and
 * tvFlashSale must exist but are dropped by the constructor.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.BoldTextView;
import com.valvatro.minisoeshop.view.CountdownView;

public final class ActivityFlashSaleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BoldTextView btvTitle;

  @NonNull
  public final CountdownView cdvCountdown;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCart;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final BoldTextView tvCartNum;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Takes every view bind found, in bind's order. Five of them are accepted only to match that
   * call and are not stored.
   */
  public ActivityFlashSaleBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull BoldTextView btvTitle, @NonNull CountdownView cdvCountdown,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView ivBack, @NonNull ImageView ivBgSale,
      @NonNull ImageView ivCart, @NonNull RoundedImageView rivBgSaleTime, @NonNull TabLayout tabLayout,
      @NonNull Toolbar tbTitle, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull BoldTextView tvCartNum, @NonNull TextView tvFlashSale, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btvTitle = btvTitle;
    this.cdvCountdown = cdvCountdown;
    this.clTitle = clTitle;
    this.ivBack = ivBack;
    this.ivCart = ivCart;
    this.tabLayout = tabLayout;
    this.tvCartNum = tvCartNum;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added only through addView below, so attachToParent set to
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_flash_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because the final cast throws ClassCastException
   * otherwise.
   */
  @NonNull
  public static ActivityFlashSaleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btv_title;
      BoldTextView btvTitle = rootView.findViewById(id);
      if (btvTitle == null) {
        break missingId;
      }

      id = R.id.cdv_countdown;
      CountdownView cdvCountdown = rootView.findViewById(id);
      if (cdvCountdown == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // ivBgSale, rivBgSaleTime, tbTitle, toolbarLayout and tvFlashSale are checked like the kept
      // views, so a layout missing any of them makes bind throw even though the binding never
      // exposes them.
      id = R.id.iv_bg_sale;
      ImageView ivBgSale = rootView.findViewById(id);
      if (ivBgSale == null) {
        break missingId;
      }

      id = R.id.iv_cart;
      ImageView ivCart = rootView.findViewById(id);
      if (ivCart == null) {
        break missingId;
      }

      id = R.id.riv_bg_sale_time;
      RoundedImageView rivBgSaleTime = rootView.findViewById(id);
      if (rivBgSaleTime == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tb_title;
      Toolbar tbTitle = rootView.findViewById(id);
      if (tbTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_cart_num;
      BoldTextView tvCartNum = rootView.findViewById(id);
      if (tvCartNum == null) {
        break missingId;
      }

      id = R.id.tv_flash_sale;
      TextView tvFlashSale = rootView.findViewById(id);
      if (tvFlashSale == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the arguments are positional and must
      // follow the constructor's parameter order.
      return new ActivityFlashSaleBinding((ConstraintLayout) rootView, appBar, btvTitle,
          cdvCountdown, clTitle, ivBack, ivBgSale, ivCart, rivBgSaleTime, tabLayout, tbTitle,
          toolbarLayout, tvCartNum, tvFlashSale, viewPager);
    }
    // Converts the failing int id into its readable resource name for the message; an id unknown
    // to the resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
