/*
 * Lets the user pick a point on a Google map and returns it as an address. Once every requested
 * permission is granted the map loads, and onMapReady asks the presenter to pick an initial place.
 * The presenter receives this activity as its callback: onPlaceSelected moves the marker, and
 * onPredictionsLoaded fills a suggestion popup. Each edit of the search field goes to the
 * presenter, a chosen suggestion goes back to it, and tapping a point of interest moves the marker
 * directly. Confirming turns selectedLatLng into an AddressBean returned under "KEY_BEAN" with
 * RESULT_OK.
 */
package com.valvatro.minisoeshop.personal.activity;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.personal.presenter.MapSearchPresenter;
import com.valvatro.minisoeshop.personal.view.SearchAddressPopwin;

import java.util.List;

import unnamed.AddressResolver;
import com.google.android.gms.maps.CameraUpdateFactory;
import io.reactivex.functions.Consumer;
import com.google.android.gms.maps.GoogleMap;
import unnamed.LocationHelper2;
import unnamed.ListUtils;
import com.google.android.gms.maps.OnMapReadyCallback;
import unnamed.PlaceSearchCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import unnamed.StatusBarUtil;
import unnamed.StringUtils;

public class MapSearchActivity extends SPBaseActivity<MapSearchPresenter> implements PlaceSearchCallback, OnMapReadyCallback {
    /**
     * The point last marked on the map or taken from the device location; confirmSelection
     * resolves it into the returned address.
     */
    public LatLng selectedLatLng;
    public EditText searchEdit;
    public SupportMapFragment mapFragment;
    public SearchAddressPopwin searchPopup;
    public GoogleMap googleMap;
    public AddressBean selectedAddress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_search;
    }

    @Override
    public MapSearchPresenter createPresenter() {
        return new MapSearchPresenter(this, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.white), true);
        searchEdit = this.findViewById(R.id.edt_search);
        this.findViewById(R.id.ivw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        this.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.view_map);
        searchEdit.addTextChangedListener(searchWatcher);
        RxPermissions permissionRequest = new RxPermissions(this);
        // RxPermissions emits true only when every listed permission is granted, so the map is
        // requested only then; otherwise googleMap stays null.
        permissionRequest
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.INTERNET)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mapFragment.getMapAsync(MapSearchActivity.this);
                        }
                    }
                });
    }

    @Override
    public void onPlaceSelected(boolean isDefault, Place place) {
        // With a default place the map jumps to it; a default call with a null place changes
        // nothing. When isDefault is false, the device's current location is used instead.
        if (isDefault) {
            if (place != null) {
                showLocation(place.getLatLng());
            }
        } else {
            requestCurrentLocation();
        }
    }

    public final void requestCurrentLocation() {
        LocationHelper2 locationHelper2 = new LocationHelper2();
        locationHelper2.requestLocation(this, new LocationHelper2.LocationCallback() {
            @Override
            public void onLocationResult(boolean success, Location location) {
                // Only the location is checked, not the success flag; a null location leaves the
                // map and the selection as they were.
                if (location != null) {
                    selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    showLocation(selectedLatLng);
                }
            }
        });
    }

    public final void showLocation(LatLng latLng) {
        // Clears earlier markers, centres the camera at zoom 15 and drops a single marker. If
        // googleMap is still null, for example before onMapReady, the exception is caught and
        // selectedLatLng is left unchanged.
        try {
            this.googleMap.clear();
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            this.googleMap.addMarker(new MarkerOptions().position(latLng));
            this.selectedLatLng = latLng;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setMyLocationEnabled(false);
        googleMap.setOnPoiClickListener(poiListener);
        // This call is made only once the map exists, so the place it leads to can be drawn.
        this.presenter.selectFirstPrediction();
    }

    public GoogleMap.OnPoiClickListener poiListener = new GoogleMap.OnPoiClickListener() {
        @Override
        public void onPoiClick(PointOfInterest poi) {
            LatLng latLng = poi.latLng;
            showLocation(latLng);
        }
    };

    public void confirmSelection() {
        // The address comes from whichever point was last set by a place, a point of interest or
        // the device location.
        selectedAddress = AddressResolver.resolveAddress(this, selectedLatLng);
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", selectedAddress);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void closeSearch() {
        this.finish();
    }

    @Override
    public void onPredictionsLoaded(List<AutocompletePrediction> predictions) {
        showPredictions(predictions);
    }

    // Updates the open suggestion popup or opens a new one below the search field.
    public final void showPredictions(List<AutocompletePrediction> predictions) {
        // When ListUtils reports the list empty, nothing changes, and any open popup keeps its old
        // entries.
        if (!ListUtils.isEmpty(predictions)) {
            // An open popup is refilled in place rather than a second one being stacked on top.
            if (searchPopup != null && searchPopup.isShow()) {
                searchPopup.updatePredictions(predictions);
            } else {
                SearchAddressPopwin popwin = new SearchAddressPopwin(this, searchEdit);
                popwin.setAnchorView(searchEdit);
                popwin.setPredictions(predictions);
                popwin.setAddressListener(predictionListener);
                searchPopup = popwin;
                popwin.show();
            }
        }
    }

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit, including clearing the field, sets the keyword and starts a new
            // prediction search.
            String searchForName = editable.toString();
            presenter.setSearchKeyword(searchForName);
            presenter.searchPredictions();
        }
    };

    public SearchAddressPopwin.AddressSelectListener predictionListener = new SearchAddressPopwin.AddressSelectListener() {
        @Override
        public void onAddressSelected(AutocompletePrediction prediction) {
            searchPopup.dismiss();
            // The keyword is set to the chosen primary text even when that text is empty. Only
            // non-empty text is written into the field and passed to the presenter for selection.
            String queryString = prediction.getPrimaryText(null).toString();
            presenter.setSearchKeyword(queryString);
            if (!StringUtils.isEmpty(queryString)) {
                // Detach the watcher so setting the text does not start a new search.
                searchEdit.removeTextChangedListener(searchWatcher);
                searchEdit.setText(queryString);
                // Places the cursor at the end of the inserted text.
                searchEdit.setSelection(queryString.length());
                searchEdit.addTextChangedListener(searchWatcher);
                presenter.selectPrediction(prediction);
            }
        }
    };
}
