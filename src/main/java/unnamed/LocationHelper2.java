package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.valvatro.minisoeshop.component.presenter.LocationWholePresenter;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.List;
import java.util.Locale;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Finds the device location and the store the user shops in. The store comes from StoreManager
 * when one is set; otherwise the nearest store to the device is looked up and kept.
 */
public class LocationHelper2 {

    public LocationWholePresenter presenter = new LocationWholePresenter();

    /**
     * Reports the current store, looking up the nearest one when none is set yet. Reports false
     * with a null store when the lookup fails or finds no store.
     */
    public void requestStore(Activity activity, final StoreCallback callback) {
        StoreBean store = StoreManager.getInstance().getCurrentStore();
        if (store != null) {
            callback.onStoreResult(true, store);
            return;
        }
        presenter.loadNearbyStores(activity, new Observer<List<StoreBean>>() {
            boolean reported;

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<StoreBean> stores) {
                reported = true;
                if (ListUtils.isEmpty(stores)) {
                    callback.onStoreResult(false, null);
                } else {
                    // The list comes nearest first.
                    saveStore(stores.get(0));
                    callback.onStoreResult(true, stores.get(0));
                }
            }

            @Override
            public void onError(Throwable e) {
                reported = true;
                callback.onStoreResult(false, null);
            }

            @Override
            public void onComplete() {
                if (!reported) {
                    callback.onStoreResult(false, null);
                }
            }
        });
    }

    /**
     * Reports the device location, asking for the permission first. A refused permission, a
     * timeout or no fix report false with a null location.
     */
    public void requestLocation(Activity activity, final LocationCallback callback) {
        presenter.requestLocation(activity, new Observer<Location>() {
            boolean reported;

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Location location) {
                reported = true;
                // A refused permission gives a blank Location at 0,0 rather than an error.
                boolean located = location != null
                        && (location.getLatitude() != 0 || location.getLongitude() != 0);
                callback.onLocationResult(located, located ? location : null);
            }

            @Override
            public void onError(Throwable e) {
                reported = true;
                callback.onLocationResult(false, null);
            }

            @Override
            public void onComplete() {
                if (!reported) {
                    callback.onLocationResult(false, null);
                }
            }
        });
    }

    /**
     * Makes store the current store.
     */
    public void saveStore(StoreBean store) {
        StoreManager.getInstance().setCurrentStore(store);
    }

    /**
     * The first address line the geocoder finds for location, or null.
     */
    public String getAddress(Context context, Location location) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (!ListUtils.isEmpty(addresses)) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoder or no network: no address
        }
        return null;
    }

    public interface LocationCallback {

        void onLocationResult(boolean success, Location location);
    }

    public interface StoreCallback {

        void onStoreResult(boolean success, StoreBean store);
    }
}
