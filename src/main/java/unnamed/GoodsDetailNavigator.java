package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valvatro.minisoeshop.store.activity.GoodDetailActivity2;
import com.valvatro.minisoeshop.store.bean.GoodBean;

/**
 * Opens the goods detail page. The page reads the good from the Serializable extra
 * "KEY_GOOD_INFO" (its sapCode picks the store) and an optional int "KEY_FROM_TYPE".
 */
public class GoodsDetailNavigator {
    public static final String KEY_GOOD_INFO = "KEY_GOOD_INFO";

    /**
     * Opens the detail page with extras the caller built.
     */
    public static void open(Context context, Bundle bundle) {
        Intent intent = new Intent(context, GoodDetailActivity2.class);
        intent.putExtras(bundle);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void open(Context context, GoodBean good) {
        GoodDetailActivity2.start(context, good);
    }

    /**
     * Opens the detail page so the fragment's onActivityResult gets requestCode when it closes.
     */
    public static void startForResult(Fragment fragment, GoodBean good, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), GoodDetailActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GOOD_INFO, good);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }
}
