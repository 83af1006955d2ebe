package unnamed;

import android.content.Context;

import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.store.activity.SwitchStoreActivity;
import com.valvatro.minisoeshop.view.LocationAuthorPopwin;

/**
 * Entry to choosing the store from the home page, as on the search page: login first, then the
 * location permission, then the nearby store list. Without the permission a popup offers the
 * settings or choosing by address.
 */
public class StoreSelectPopup {

    public Context context;
    public BuriedPoint.Builder buriedPointBuilder;
    public LocationAuthorPopwin authorPopup;

    public StoreSelectPopup(Context context, BuriedPoint.Builder buriedPointBuilder) {
        this.context = context;
        this.buriedPointBuilder = buriedPointBuilder;
    }

    public void show() {
        if (buriedPointBuilder != null) {
            buriedPointBuilder.reportPageClick(PageExportEnum.SWITCH_STORE);
        }
        if (!UserCache.getInstance().isLogin()) {
            new IntentNavigator(context).startActivityClass(LoginActivity.class);
        } else if (!LocationHelper.getInstance().hasLocationPermission()) {
            showLocationAuthor();
        } else {
            SwitchStoreActivity.start(context, "TYPE_LOCATION");
        }
    }

    public final void showLocationAuthor() {
        if (authorPopup != null) {
            authorPopup.dismiss();
        }
        authorPopup = new LocationAuthorPopwin(context);
        // Confirming opens the system settings; cancelling chooses the store by address instead.
        authorPopup.setCallback(new CancelableCallback() {
            @Override
            public void onDone() {
                authorPopup.dismiss();
                new IntentNavigator(context).openSettings();
            }

            @Override
            public void onCancel() {
                authorPopup.dismiss();
                SwitchStoreActivity.start(context, "TYPE_ADDRESS");
            }
        });
        authorPopup.show();
    }
}
