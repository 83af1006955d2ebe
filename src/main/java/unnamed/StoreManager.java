package unnamed;

import com.valvatro.minisoeshop.store.bean.StoreBean;

/**
 * Holds the store the user shops in. The store is kept in memory and in the "SP_MINISO" store, so
 * the last chosen store is back after a restart.
 */
public class StoreManager {

    private static final String KEY_CURRENT_STORE = "KEY_CURRENT_STORE";

    public static StoreManager instance;

    public StoreBean currentStore;

    public StoreManager() {
        currentStore = SpStorage.getObject("SP_MINISO", KEY_CURRENT_STORE, StoreBean.class);
    }

    public static StoreManager getInstance() {
        if (instance == null) {
            synchronized (StoreManager.class) {
                if (instance == null) {
                    instance = new StoreManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null until a store has been located or chosen.
     */
    public StoreBean getCurrentStore() {
        return currentStore;
    }

    public void setCurrentStore(StoreBean store) {
        currentStore = store;
        SpStorage.putObject("SP_MINISO", KEY_CURRENT_STORE, store);
    }
}
