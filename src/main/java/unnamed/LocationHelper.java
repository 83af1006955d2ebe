/*
 * Supplies the device location as an RxJava Observable and caches the latest fix in a lazily
 * created singleton. getLocation replays the cached fix if there is one. Otherwise
 * requestLocationWithPermission asks for coarse and fine location permissions, and on success
 * requestLocation first tries the provider's last known fix, then registers a listener for a live
 * update. The provider, locationManager and lastLocation fields are shared by these calls and
 * overwritten on each fetch.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Process;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valvatro.minisoeshop.CustomApplication;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;

/**
 * 地理位置获取工具
 */

public class LocationHelper {
    public LocationManager locationManager;
    /**
     * Starts as the network provider; fetchLocation replaces it with whichever enabled provider it
     * picks.
     */
    public String provider;
    public Context context;
    /**
     * Filled by both the last-known lookup and the live listener. requestLocation overwrites it,
     * possibly with null.
     */
    public Location lastLocation;
    public static LocationHelper instance;

    public LocationHelper() {
        // Uses the application context, so the singleton holds no activity reference.
        context = CustomApplication.appContext;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        provider = LocationManager.NETWORK_PROVIDER;
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

        }
    }

    /**
     * Creates the shared instance lazily and takes the class lock only while none exists yet.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Requires fine or coarse permission to be granted. It then returns the PermissionChecker
     * result for coarse alone, which also takes app-op restrictions into account.
     */
    public boolean hasLocationPermission() {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            return PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Process.myPid(), Process.myUid(), context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } else {
            return false;
        }
    }

    /**
     * 获取设备当前位置
     *
     * @return location
     */
    public final Location fetchLocation() {
        Location location;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed, and the network provider is preferred over GPS.
        List<String> providerList = locationManager.getProviders(true);
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是网络定位
            LogUtils.log("ContentValues", "如果是网络定位");
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS定位
            LogUtils.log("ContentValues", "如果是GPS定位");
            provider = LocationManager.GPS_PROVIDER;

        } else {
            LogUtils.log("ContentValues", "没有可用的位置提供器");
            // With no enabled provider it returns null and leaves the provider field unchanged.
            return null;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Returns a cached fix without waiting for a new one; the result is null if the
            // provider has none.
            location = locationManager.getLastKnownLocation(provider);
            return location;
        } else {
            return null;
        }
    }

    public Observable<Location> getLocation(final Activity activity) {
        // A cached fix is replayed immediately, with no permission prompt and no timeout.
        if (lastLocation != null) {
            return Observable.just(lastLocation);
        }
        return requestLocationWithPermission(activity);
    }

    public final Observable<Location> requestLocation(final Activity activity) {
        // The lookup must emit within 10 seconds or subscribers get a TimeoutException; results
        // are delivered on the main thread.
        return Observable.create(new ObservableOnSubscribe<Location>() {
            @Override
            public void subscribe(final ObservableEmitter<Location> emitter) throws Exception {
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                }
                lastLocation = fetchLocation();
                if (lastLocation != null) {
                    emitter.onNext(lastLocation);
                    emitter.onComplete();
                } else if (lastLocation == null && provider != null) {
                    final LocationListener listener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            if (location != null) {
                                LogUtils.log("经纬度：" + JsonUtils.toJson(location));
                                lastLocation = location;
                                // Unregisters on the first non-null fix, so exactly one location
                                // is emitted.
                                locationManager.removeUpdates(this);
                                emitter.onNext(location);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onStatusChanged(String s, int i, Bundle bundle) {

                        }

                        @Override
                        public void onProviderEnabled(String s) {

                        }

                        @Override
                        public void onProviderDisabled(String s) {

                        }
                    };
                    locationManager.requestLocationUpdates(provider, 500, 0, listener);
                    // Disposal, including disposal caused by the timeout, removes the listener so
                    // updates stop once nobody is subscribed.
                    emitter.setCancellable(new Cancellable() {
                        @Override
                        public void cancel() throws Exception {
                            locationManager.removeUpdates(listener);
                        }
                    });
                } else {
                    emitter.onNext(null);
                    emitter.onComplete();
                }
            }
        }).timeout(10000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Location> requestLocationWithPermission(final Activity activity) {
        // RxPermissions emits true only if both permissions are granted.
        return new RxPermissions(activity).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).flatMap(new Function<Boolean, ObservableSource<Location>>() {
            @Override
            public ObservableSource<Location> apply(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    return requestLocation(activity);
                } else {
                    // On denial it emits an empty Location (latitude and longitude zero) named
                    // after the current provider, rather than an error.
                    return Observable.just(new Location(provider));
                }
            }
        });
    }
}
