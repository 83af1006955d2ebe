/*
 * Wraps a Context to start activities, system settings, the dialer, map routes and other apps.
 * Most launches go through startIntentSafely, which refuses to open screens other than
 * MainActivity while ActivityUtil reports no network. It also borrows the current Activity from
 * ActivityTracker when the held context is not one, and hands classes annotated with PageName to
 * startIntentWithFlags, which returns to an existing instance through ActivityStack instead of
 * starting a duplicate. callPhone, the settings helpers, startActivityForResultWithBundle,
 * startActivitiesArray and the Maps-app branch of openMapRoute call the platform directly and skip
 * these checks.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valvatro.minisoeshop.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Utility class to help with Activity Stack navigation.
 */
public class IntentNavigator {

    /**
     * callPhone and startActivityForResultWithBundle do nothing unless this context is an
     * Activity.
     */
    public Context context;

    public IntentNavigator(Context context) {
        this.context = context;
    }

    public void callPhone(String phone) {
        if (context instanceof Activity) {
            // RxPermissions needs an Activity host to request CALL_PHONE at runtime. The call is
            // placed only if the permission is granted, and a denial does nothing.
            RxPermissions permissionsLogic = new RxPermissions((Activity)context);
            permissionsLogic.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                public void accept(Boolean isAccepted) throws Exception {
                    if (isAccepted){
                        Intent intent=new Intent(Intent.ACTION_CALL);
                        // The number is appended as it is to the tel: scheme, so a phone value of
                        // "12345" gives tel:12345.
                        Uri data=Uri.parse("tel:"+phone);
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Whether the target activity class carries the PageName annotation.
     */
    public boolean isAnnotatedActivity(Context context, Intent intent) {
        try {
            // getComponent is null for implicit intents. The resulting NullPointerException, like
            // ClassNotFoundException, is swallowed and yields false.
            Class clazz = Class.forName(intent.getComponent().getClassName());
            return clazz.getAnnotation(PageName.class) != null;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Calls the settings page.
     */
    public void openSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isPackageInstalled(Context context, String desPackageName) {
        PackageManager packageManager = context.getPackageManager();
        // Collects every installed package name and then checks membership. A null list from
        // PackageManager yields false.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                packageNames.add(packageName);
            }
        }
        return packageNames.contains(desPackageName);
    }

    public void launchPackage(String packageName) {

        // getLaunchIntentForPackage returns null for a package with no launcher activity, so such
        // apps are skipped without notice.
        if (isPackageInstalled(context, packageName)) {
            Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (i != null) startIntentSafely(context, i);
        }
    }

    public void openMapRoute(LatLng mapRouteStart, LatLng mapRouteEnd) {
        // With the Maps app installed, only the destination is used and the start point is
        // ignored. For example, end (1.5, 103.8) gives google.navigation:q=1.5,103.8.
        if (isPackageInstalled(context, "com.google.android.apps.maps") && mapRouteEnd != null) {
            String strUri = "google.navigation:q=" + mapRouteEnd.latitude + "," + mapRouteEnd.longitude;
            Uri gmmIntentUri = Uri.parse(strUri);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mapIntent);
        } else {
            // This branch is also reached when the Maps app exists but mapRouteEnd is null. The
            // browser route needs both ends, so a missing one exits without launching anything.
            if (mapRouteStart == null || mapRouteEnd == null) {
                return;
            }
            String depLatitude = mapRouteStart.latitude + "";
            String depLongitude = mapRouteStart.longitude + "";
            String destLatitude = mapRouteEnd.latitude + "";
            String destLongitude = mapRouteEnd.longitude + "";
            String saddr = depLatitude + "," + depLongitude;
            String daddr = destLatitude + "," + destLongitude;
            // Doubles use Java's default string conversion, giving for example
            // saddr=1.5,103.8&daddr=1.6,103.9.
            String httpUrl = "http://maps.google.com/maps?saddr=" + saddr + "&daddr=" + daddr;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntentSafely(context, intent);
        }
    }

    public void openAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // The constructor's ACTION_SETTINGS is overwritten, so this opens this app's own details
        // page, addressed by package:<own package name>.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    public void openSystemSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Standard activity operations.
     */

    public void startActivityClass(Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        startIntentSafely(context, intent);
    }

    public void startActivityWithBundle(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startIntentSafely(context, intent);
    }

    public void startActivityForResultWithBundle(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, clazz);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // The request code comes back to the holding Activity's onActivityResult. With a context
        // that is not an Activity, nothing is started.
        if (context instanceof Activity) ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void startActivityClearTop(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        // setFlags replaces any earlier flags. NEW_TASK together with CLEAR_TASK clears the target
        // task before the new activity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startIntentSafely(context, intent);
    }

    public void startActivityAndFinish(Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // blocked repeats the offline check inside startIntentSafely, so the current Activity is
        // not finished when the launch is refused for lack of network.
        boolean blocked = !ActivityUtil.isNetworkAvailable(context) && !clazz.getName().contains("MainActivity");
        startIntentSafely(context, intent);
        if (!blocked && context instanceof Activity) ((Activity) context).finish();
    }

    public void startActivitiesArray(Activity activity, Intent[] intents) {
        // Bypasses the network and tracker checks, and the last intent in the array ends up on
        // top.
        activity.startActivities(intents);
    }

    /**
     * Start the given intent safely.
     */
    public void startIntentSafely(Context context, Intent intent) {
        // While offline, any explicit target whose class name lacks "MainActivity" is replaced by
        // a toast. Implicit intents, which have no component, still proceed.
        if (!ActivityUtil.isNetworkAvailable(context)) {
            String className = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (!TextUtils.isEmpty(className) && !className.contains("MainActivity")) {
                ToastUtils.show(context.getString(R.string.tip_network_error));
                return;
            }
        }

        if (!(context instanceof Activity)) {
            // A non-Activity context needs NEW_TASK to start an activity. The tracked foreground
            // Activity is preferred, and the flags are added only when no usable Activity exists.
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                context = activity;
            } else {
                // addFlags keeps any flags already on the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }

        // Only targets annotated with PageName get the behaviour that reuses an existing instance.
        if (isAnnotatedActivity(context, intent)) {
            startIntentWithFlags(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    public void startIntentWithFlags(Context context, Intent intent) {

        Class<?> clazz;
        boolean alreadyOpen = false;

        try {
            String clazzName = intent.getComponent().getClassName();
            if (!StringUtils.isEmpty(clazzName)) {
                clazz = Class.forName(clazzName);
                // If an instance of the target is already in ActivityStack, backToActivity returns
                // to it and no new activity is started.
                if (ActivityStack.getInstance().getActivity(clazz) != null) {
                    ActivityStack.getInstance().backToActivity(clazz);
                    alreadyOpen = true;
                }
            }

        } catch (Exception ignored) {
        }

        // Also reached when the class lookup failed or the name was empty, so those intents still
        // start normally.
        if (!alreadyOpen) {
            if (!(context instanceof Activity)) {
                // Adds NEW_TASK to the flags already set.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

}
