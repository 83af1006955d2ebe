/*
 * Holds a single StoreBean in a public field, with no logic of its own.
 */
package unnamed;

import com.valvatro.minisoeshop.store.bean.StoreBean;

public class StoreInfo {

    public StoreBean store;
}
