/*
 * Lists recommended stores. Each row shows the name, address, business hours and distance, with
 * buttons to call the store, route to it on a map, or pick it. Click handlers are wired once per
 * holder in initViews and read the row through the position field that bindData refreshes, so they
 * act on the store bound at tap time. Picking goes only through OnRecommendStoreListener. Calling
 * and routing are handed to IntentNavigator, and routing first asks LocationHelper2 for the
 * current location.
 */
package com.valvatro.minisoeshop.store.view;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.maps.model.LatLng;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import unnamed.PriceFormatter;
import unnamed.IntentNavigator;
import unnamed.LocationHelper2;
import unnamed.StringUtils;

public class RecommendStoreRecycleView extends CustomRecycleView<StoreBean> {

    public OnRecommendStoreListener recommendListener;

    public RecommendStoreRecycleView(Context context) {
        super(context);
    }

    public RecommendStoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendStoreRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        // Nested scrolling is off so the list does not scroll on its own inside a scrolling
        // parent. A fixed size lets RecyclerView skip re-measuring itself when items change.
        setNestedScrollingEnabled(false);
        setHasFixedSize(true);
        setFocusable(false);

        // A private pool keeps up to 10 spare holders of view type 0, the only type
        // getItemViewType returns. Change animations are then turned off, and the cast there
        // requires the item animator to be a SimpleItemAnimator.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 10);
        setRecycledViewPool(viewPool);

        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.item_recommend_store);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(view);
    }

    public void setOnRecommendStoreListener(OnRecommendStoreListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    public class MViewHolder extends CustomViewHolder {
        public TextView storeNameText;
        public TextView addressText;
        public TextView busHoursText;
        public TextView distanceText;
        public ImageView callPhoneIcon;
        public ImageView navigationIcon;
        /**
         * Index of the bound store, set in bindData and read by the click handlers, which are
         * created once and outlive each bind.
         */
        public int position;

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override public void initViews(View v) {
            storeNameText = v.findViewById(R.id.tvw_store_name);
            addressText = v.findViewById(R.id.tvw_address);
            busHoursText = v.findViewById(R.id.tvw_bus_hours);
            distanceText = v.findViewById(R.id.tvw_distance);
            callPhoneIcon = v.findViewById(R.id.ivw_call_phone);
            navigationIcon = v.findViewById(R.id.ivw_navigation);

            v.findViewById(R.id.ivw_navigation).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    navigateToStore();
                }
            });

            v.findViewById(R.id.ivw_call_phone).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    callStore();
                }
            });

            // Both the switch button and the view_switch_store area pick this row's store.
            v.findViewById(R.id.btn_switch_store).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    switchStore();
                }
            });

            v.findViewById(R.id.view_switch_store).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    switchStore();
                }
            });
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            this.position = position;
            StoreBean store = dataList.get(position);

            storeNameText.setText(store.getStoreName());
            addressText.setText(store.getStoreAddress());
            // Reads as the localized label, a space, then the open and close times joined by a
            // hyphen.
            busHoursText.setText(getResources().getString(R.string.label_business_hours) + " " + store.getOpenTime() + "-" + store.getCloseTime());

            // distance 显示公里数, 保留一位小数
            double distance = PriceFormatter.round(1, (store.getDistance() / 1000.0));
            // getDistance() is divided by 1000 before rounding, so a value of 2345 becomes 2.345
            // before PriceFormatter.round.
            distanceText.setText(distance + " km");

            // The call icon is GONE when there is no phone number. The navigation icon is
            // INVISIBLE, keeping its space, when either coordinate is null.
            callPhoneIcon.setVisibility(TextUtils.isEmpty(store.getStorePhone()) ? View.GONE : View.VISIBLE);
            navigationIcon.setVisibility(store.getLatitude() == null || store.getLongitude() == null ? View.INVISIBLE : View.VISIBLE);
        }

        public void switchStore() {
            // Nothing happens without a listener. The store is looked up at tap time from the
            // stored position.
            if (recommendListener != null) {
                StoreBean store = dataList.get(position);
                recommendListener.onStoreSelected(store);
            }
        }

        public void callStore() {
            StoreBean store = dataList.get(position);
            if (!StringUtils.isEmpty(store.getStorePhone())) {
                new IntentNavigator(getContext()).callPhone(store.getStorePhone());
            }
        }

        public void navigateToStore() {
            // The cast requires the view's context to be an Activity. The callback does not read
            // the result flag: with no location the route starts from a null origin, and the
            // destination comes from the store bound when the callback runs.
            new LocationHelper2().requestLocation((Activity) getContext(), new LocationHelper2.LocationCallback() {
                @Override public void onLocationResult(boolean result, Location location) {
                    StoreBean toStore = dataList.get(position);
                    LatLng fromStoreLatLong = null;
                    if (location != null) {
                        fromStoreLatLong = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                    LatLng toStoreLatLong = new LatLng(toStore.getLatitude(), toStore.getLongitude());
                    new IntentNavigator(getContext()).openMapRoute(fromStoreLatLong, toStoreLatLong);
                }
            });
        }
    }

    /**
     * Called with the store whose switch button or area was tapped.
     */
    public interface OnRecommendStoreListener {
        void onStoreSelected(StoreBean store);
    }
}
