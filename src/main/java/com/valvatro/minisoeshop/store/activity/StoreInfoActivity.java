/*
 * Shows one store's name, address, opening hours and map, with actions to call the store or get a
 * route to it. start passes the store in a Bundle, and every method reads it back through
 * presenter.getStore. onCreate binds the views, records whether maps are available, fills the text
 * and creates the map view. The lifecycle callbacks forward to the map view only while
 * mapAvailable is true, and they print any exception instead of rethrowing it. A resume with maps
 * available requests the GoogleMap once, and its ready callback schedules the camera and marker
 * setup one second later.
 */
package com.valvatro.minisoeshop.store.activity;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.store.presenter.StoreInfoPresenter;
import com.valvatro.minisoeshop.store.view.CustomMapView;

import com.google.android.gms.maps.CameraUpdateFactory;
import unnamed.IntentNavigator;
import unnamed.LocationHelper2;
import unnamed.MapAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import unnamed.ResourceUtils;
import unnamed.StoreInfoView;
import unnamed.StringUtils;

public class StoreInfoActivity extends SPToolbarBaseActivity<StoreInfoPresenter> implements StoreInfoView {

  public TextView storeNameView;
  public TextView storeAddressView;
  public TextView busHoursView;
  public View callButton;
  public View callTextView;

  public GoogleMap googleMap;

  /**
   * Kept so onDestroy can remove the delayed map setup before the activity goes away.
   */
  private Runnable pendingMapSetup;

  public static void start(Context context, StoreBean store) {
    Bundle bundle = new Bundle();
    // The store travels serialized under the key "store".
    bundle.putSerializable("store", store);
    new IntentNavigator(context).startActivityWithBundle(StoreInfoActivity.class, bundle);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_store_info;
  }

  @Override public String getTitleText() {
    return ResourceUtils.getString(this, R.string.label_store_info);
  }

  public final void initViews() {
    this.mapView = findViewById(R.id.mapView);
    this.storeNameView = findViewById(R.id.tvw_store_name);
    this.storeAddressView = findViewById(R.id.tvw_store_address);
    this.busHoursView = findViewById(R.id.tvw_bus_hours);
    this.callButton = findViewById(R.id.btn_call);
    this.callTextView = findViewById(R.id.tvw_call);

    findViewById(R.id.btn_navigate_store).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        navigateToStore();
      }
    });
    findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        callStore();
      }
    });
  }

  public void callStore() {
    StoreBean store = presenter.getStore();
    // With no store or an empty phone number, nothing happens.
    if (store == null || StringUtils.isEmpty(store.getStorePhone())) {
      return;
    }
    new IntentNavigator(this).callPhone(store.getStorePhone());
  }

  public void navigateToStore() {
    StoreBean store = presenter.getStore();
    if (store == null) {
      return;
    }

    new LocationHelper2().requestLocation(this, new LocationHelper2.LocationCallback() {
      @Override
      public void onLocationResult(boolean success, Location location) {
        // Stays null when no location is returned, so the route is opened without a start point.
        LatLng currentLatLng = null;
        if (location != null) {
          currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        LatLng storeLatLng = new LatLng(store.getLatitude(), store.getLongitude());
        new IntentNavigator(StoreInfoActivity.this).openMapRoute(
            currentLatLng,
            storeLatLng
        );
      }
    });
  }

  @Override public StoreInfoPresenter createPresenter() {
    return new StoreInfoPresenter(this, this);
  }

  public final void showStoreInfo() {
    StoreBean store = presenter.getStore();
    if (store == null) { return; }
    this.storeNameView.setText(store.getStoreName());
    this.storeAddressView.setText(store.getStoreAddress());
    // For example, open "09:00" with an empty close time gives "09:00-", and two empty times give
    // "-".
    this.busHoursView.setText(
        (StringUtils.isEmpty(store.getOpenTime()) ? "" : store.getOpenTime()) + "-" + (
            StringUtils.isEmpty(
                store.getCloseTime()) ? "" : store.getCloseTime()));

    // Both call views are hidden when there is no phone number, and nothing here shows them again.
    if (StringUtils.isEmpty(store.getStorePhone())) {
      this.callButton.setVisibility(View.GONE);
      this.callTextView.setVisibility(View.GONE);
    }

    // The map view is created with no saved state, and only when maps were available at creation.
    if (mapAvailable) {
      try {
        mapView.onCreate(null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public CustomMapView mapView;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    // Set so that the first resume with maps available requests the map.
    mapNeedsInit = true;
    mapAvailable = MapAvailability.isAvailable(this);
    showStoreInfo();
  }

  public boolean mapAvailable;

  @Override public void onDestroy() {
    // The pending setup is removed before super.onDestroy so it cannot run against a destroyed map
    // view.
    if (pendingMapSetup != null) {
      mapView.removeCallbacks(pendingMapSetup);
      pendingMapSetup = null;
    }
    super.onDestroy();

    try {
      if (!mapAvailable) {
        return;
      }
      this.mapView.onDestroy();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onPause() {
    super.onPause();
    try {
      if (!mapAvailable) {
        return;
      }
      this.mapView.onPause();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean mapNeedsInit;

  @Override public void onResume() {
    super.onResume();

    // the map may have become available since onCreate
    if (!mapAvailable) {
      // The assignment records a fresh availability check; if maps became available, the map view
      // is created here because onCreate skipped it.
      if (mapAvailable = MapAvailability.isAvailable(this)) {
        try {
          mapView.onCreate(null);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    if (!mapAvailable) {
      return;
    }
    try {
      this.mapView.onResume();
      // The flag is cleared before getMapAsync, so the map is requested only once even across
      // later resumes.
      if (mapNeedsInit) {
        if (MapAvailability.isAvailable(this)) {
          mapNeedsInit = false;
          mapView.getMapAsync(mapReadyCallback);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
    @Override public void onMapReady(GoogleMap googleMap) {
      MapsInitializer.initialize(StoreInfoActivity.this);
      StoreInfoActivity.this.googleMap = googleMap;
      pendingMapSetup = new Runnable() {
        @Override public void run() {
          StoreBean store = presenter.getStore();
          if (store == null) { return; }
          LatLng storeLatLng = new LatLng(store.getLatitude(), store.getLongitude());
          final GoogleMap mapThis = StoreInfoActivity.this.googleMap;
          // Clears earlier overlays before centering at zoom 15 on the store and adding its
          // marker.
          mapThis.clear();
          mapThis.moveCamera(CameraUpdateFactory.newLatLngZoom(storeLatLng, 15f));

          MarkerOptions markerOpts = new MarkerOptions();
          markerOpts.position(storeLatLng);
          mapThis.addMarker(markerOpts);
          mapThis.setMyLocationEnabled(false);

        }
      };
      // The setup runs one second after the map is ready and uses the store the presenter holds at
      // that time.
      mapView.postDelayed(pendingMapSetup, 1_000L);
    }
  };

  @Override public void onStop() {
    super.onStop();
    try {
      if (!mapAvailable) {
        return;
      }
      this.mapView.onStop();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
