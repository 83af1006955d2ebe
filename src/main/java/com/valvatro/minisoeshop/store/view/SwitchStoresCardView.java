/*
 * Provides a store-switch card with two tabs: a map showing the device's current location and
 * address, and the user's shipping address or an add-address button. A tab tap updates
 * selectedTabType, restyles the tabs, swaps the visible container and notifies CardViewListener.
 * As a LifecycleObserver, the view forwards lifecycle events to its MapView only while location
 * permission is held. Permission granted after creation is picked up in onResume, which also
 * starts the one-time map load and location request. Callers register the view on a lifecycle and
 * supply the address through setAddressInfo.
 */
package com.valvatro.minisoeshop.store.view;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.personal.activity.AddAddressActivity;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.view.BoldTextView;

import unnamed.IntentNavigator;
import unnamed.LocationHelper2;
import unnamed.LocationHelper;
import unnamed.PhoneUtils;
import unnamed.StringUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;

public class SwitchStoresCardView extends FrameLayout implements LifecycleObserver {

    public AddressInfoView addressInfoView;
    public BoldTextView shippingAdsTab;
    public BoldTextView locationTab;
    public BoldTextView locationAdsText;
    public ConstraintLayout addAddressLayout;
    public View tabArrow;
    public View mapContainer;
    public View addressContainer;

    public String selectedTabType;
    public CardViewListener listener;
    public MapView mapView;
    /**
     * Stays true until the first map load is requested; onResume clears it so getMapAsync runs
     * once per view.
     */
    public boolean pendingLocation;
    public GoogleMap map;

    /**
     * Read at construction and re-read in onResume only while still false; every lifecycle forward
     * is skipped while it is false.
     */
    public boolean hasLocationPermission;

    /**
     * A tap on the address card and a tap on its arrow report the same onAddressClick.
     */
    public AddressInfoView.AddressInfoViewListener addressInfoListener = new AddressInfoView.AddressInfoViewListener() {
        @Override
        public void onLayoutClick() {
            if (listener != null)
                listener.onAddressClick();
        }

        @Override
        public void onArrowClick() {
            if (listener != null)
                listener.onAddressClick();
        }
    };
    /**
     * Runs when the map has loaded. It stores the map, asks LocationHelper2 for the device
     * location and, if one arrives, shows its address in locationAdsText; one second later it
     * centres the map at zoom 15 with a single marker. The host context must be an Activity,
     * because it is cast for the location request.
     */
    public OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap loadedMap) {
            MapsInitializer.initialize(getContext());
            map = loadedMap;
            LocationHelper2 locationHelper = new LocationHelper2();
            locationHelper.requestLocation((Activity) getContext(), new LocationHelper2.LocationCallback() {
                @Override
                public void onLocationResult(boolean success, final Location location) {
                    // A null location leaves both the text and the map unchanged.
                    if (location != null) {
                        String address = locationHelper.getAddress(getContext(), location);
                        // An empty resolved address gives an empty label.
                        locationAdsText.setText(StringUtils.isEmpty(address) ? "" : address);
                        mapView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                // Clearing first leaves only the newest marker on the map.
                                map.clear();
                                //移动地图到该坐标
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));

                                MarkerOptions markerOption = new MarkerOptions();
                                markerOption.position(latLng);
                                map.addMarker(markerOption);
                                map.setMyLocationEnabled(false);
                            }
                        }, 1000);
                    }
                }
            });
        }
    };

    public SwitchStoresCardView(@NonNull Context context) {
        super(context);
        init();
    }

    public SwitchStoresCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchStoresCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void initViews() {
        getResources().getColor(R.color.cl_0c5a9f);
        getResources().getColor(R.color.white);
        tabArrow = findViewById(R.id.view_tab_arr);
        shippingAdsTab = findViewById(R.id.tvw_tab_shipping_ads);
        locationTab = findViewById(R.id.tvw_tab_location);
        locationAdsText = findViewById(R.id.tvw_location_ads);
        mapContainer = findViewById(R.id.view_map);
        addressContainer = findViewById(R.id.view_address);
        addressInfoView = findViewById(R.id.cus_address_info);
        addAddressLayout = findViewById(R.id.clt_add_btn);
        mapView = findViewById(R.id.mapView);

        // Both tabs route to onTabClicked, which tells them apart by id; the add button opens
        // AddAddressActivity.
        findViewById(R.id.tvw_tab_shipping_ads).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(v);
            }
        });
        findViewById(R.id.tvw_tab_location).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(v);
            }
        });
        findViewById(R.id.clt_add_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddAddress();
            }
        });
    }

    public void openAddAddress() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_EDIT_STATUS", "VALUE_ADD");
        new IntentNavigator(getContext()).startActivityWithBundle(AddAddressActivity.class, bundle);
    }

    public final void init() {
        // The permission is checked before inflation. If it is false here, the map stays
        // uninitialised until onResume finds the permission granted.
        hasLocationPermission = LocationHelper.getInstance().hasLocationPermission();
        pendingLocation = true;
        selectedTabType = "TYPE_LOCATION";
        // Inflation must come before initViews and the listener hookup, which both rely on the
        // inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_switch_store_card, this);
        initViews();
        addressInfoView.setOnAddressInfoViewListener(addressInfoListener);
    }

    /**
     * Both containers are hidden first and only the chosen one is shown, so exactly one is visible
     * afterwards. Any type other than "TYPE_LOCATION" shows the address container. The arrow is
     * constrained to the start and end of the chosen tab, which centres it beneath that tab.
     */
    public void updateTabSelection(String type) {
        selectedTabType = type;
        locationTab.setBackground(null);
        shippingAdsTab.setBackground(null);
        mapContainer.setVisibility(View.GONE);
        addressContainer.setVisibility(View.GONE);
        if ("TYPE_LOCATION".equals(type)) {
            shippingAdsTab.setTextViewBold(0.0F);
            locationTab.setTextViewBold(1.0F);
            mapContainer.setVisibility(View.VISIBLE);
            tabArrow.setBackground(getResources().getDrawable(R.drawable.ic_ads_tab_left));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tabArrow.getLayoutParams();
            layoutParams.startToStart = R.id.tvw_tab_location;
            layoutParams.endToEnd = R.id.tvw_tab_location;
            tabArrow.setLayoutParams(layoutParams);
        } else {
            locationTab.setTextViewBold(0.0F);
            shippingAdsTab.setTextViewBold(1.0F);
            addressContainer.setVisibility(View.VISIBLE);
            tabArrow.setBackground(getResources().getDrawable(R.drawable.ic_ads_tab_right));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tabArrow.getLayoutParams();
            layoutParams.startToStart = R.id.tvw_tab_shipping_ads;
            layoutParams.endToEnd = R.id.tvw_tab_shipping_ads;
            tabArrow.setLayoutParams(layoutParams);
        }
    }

    public String getSelectTabType() {
        return selectedTabType;
    }

    /**
     * The card restyles itself before notifying the listener, so the listener sees the view
     * already switched.
     */
    public void onTabClicked(View v) {
        if (v.getId() == R.id.tvw_tab_location) {
            selectedTabType = "TYPE_LOCATION";
        } else {
            selectedTabType = "TYPE_ADDRESS";
        }
        updateTabSelection(selectedTabType);
        if (listener != null)
            listener.onTabSelected(selectedTabType);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // Passes null as the saved state, so the MapView starts fresh. Map exceptions in every
        // lifecycle forward are printed and swallowed, so a lifecycle event does not crash the
        // host.
        try {
            if (!hasLocationPermission)
                return;
            mapView.onCreate(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            if (!hasLocationPermission)
                return;
            mapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        try {
            if (!hasLocationPermission)
                return;
            mapView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        try {
            // The flag is re-read only while it is false; once true, it is never checked again.
            if (!hasLocationPermission) {
                hasLocationPermission = LocationHelper.getInstance().hasLocationPermission();
                if (hasLocationPermission) {
                    //权限在onCreate之后才获得时 补做地图初始化
                    try {
                        mapView.onCreate(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!hasLocationPermission)
                return;
            mapView.onResume();
            // The permission is checked again through LocationHelper before the map is requested.
            // pendingLocation is cleared first so later resumes do not request it again.
            if (pendingLocation && LocationHelper.getInstance().hasLocationPermission()) {
                pendingLocation = false;
                mapView.getMapAsync(mapReadyCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Start, stop, pause and destroy follow the same rule: they are forwarded only while the
        // permission flag is true.
        try {
            if (!hasLocationPermission)
                return;
            mapView.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        try {
            if (!hasLocationPermission)
                return;
            mapView.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null address hides the address card and shows the add button. Otherwise the card shows the
     * name and the phone number without its country code, joined by a space, and label mode is on
     * when defaultStatus is 1.
     */
    public void setAddressInfo(AddressBean address) {
        if (address != null) {
            addAddressLayout.setVisibility(View.GONE);
            addressInfoView.setVisibility(View.VISIBLE);
            addressInfoView.setLabelMode(address.defaultStatus == 1);
            addressInfoView.setNamePhone(address.name + " " + PhoneUtils.stripCountryCode(address.phoneNumber));
            addressInfoView.setAddressText(address.getAddressDetail());
        } else {
            addAddressLayout.setVisibility(View.VISIBLE);
            addressInfoView.setVisibility(View.GONE);
        }
    }

    public void setOnSwitchStoresCardViewListener(CardViewListener listener) {
        this.listener = listener;
    }

    public interface CardViewListener {
        /**
         * Receives "TYPE_LOCATION" or "TYPE_ADDRESS", the same values stored in selectedTabType.
         */
        void onTabSelected(String tabType);

        void onAddressClick();
    }
}
