package unnamed;

import com.valvatro.minisoeshop.store.bean.GoodDetailLabelBean;
import com.valvatro.minisoeshop.store.bean.GoodsDetailEvaluateBean;

import java.util.List;

/**
 * Review list and review labels of a goods detail, fed by GoodsDetailsEvaluatePresenter.
 */
public interface GoodsEvaluateView {

    void onEvaluateLoaded(GoodsDetailEvaluateBean evaluateBean, boolean refresh);

    void onLabelsLoaded(List<GoodDetailLabelBean> labels);
}
