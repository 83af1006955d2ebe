package unnamed;

import android.content.Context;

import com.valvatro.minisoeshop.component.metadata.bean.EvaluateLabelBean;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.personal.bean.AddressBean;

import java.util.List;

/**
 * In-memory data shared by several screens for the life of the process: the address chosen for
 * delivery, the home search words, the evaluate labels, the ShopeePay switch and the
 * locale-updated context.
 */
public class AddressManager {

    public static AddressManager instance;

    public AddressBean selectedAddress;
    public List<SearchWordsBean> searchWords;
    public List<EvaluateLabelBean> evaluateLabels;
    public Boolean shopeepay;
    public Context context;

    public static AddressManager getInstance() {
        if (instance == null) {
            synchronized (AddressManager.class) {
                if (instance == null) {
                    instance = new AddressManager();
                }
            }
        }
        return instance;
    }

    /**
     * The address chosen on the store switch or checkout screen; null when none is chosen.
     */
    public AddressBean getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(AddressBean address) {
        selectedAddress = address;
    }

    public List<SearchWordsBean> getSearchWords() {
        return searchWords;
    }

    public void setSearchWords(List<SearchWordsBean> words) {
        searchWords = words;
    }

    public List<EvaluateLabelBean> getEvaluateLabels() {
        return evaluateLabels;
    }

    public void saveEvaluateLabels(List<EvaluateLabelBean> labels) {
        evaluateLabels = labels;
    }

    /**
     * Null until a version response has set it.
     */
    public Boolean isShopeePayEnabled() {
        return shopeepay;
    }

    public void setShopeepay(Boolean enabled) {
        shopeepay = enabled;
    }

    /**
     * Keeps the context wrapped in the newly chosen language.
     */
    public void updateContext(Context updatedContext) {
        context = updatedContext;
    }

    /**
     * Drops the user's data on logout; the search words, labels and switches stay.
     */
    public void clear() {
        selectedAddress = null;
    }
}
