/*
 * Rebuilds a promotion section inside one ConstraintLayout from a list, choosing a layout by list
 * size from one to five; any other size, including zero, leaves the container empty. The one- and
 * three-item layouts bind the lead promotion through PromotionBinder. The other layouts build
 * RecyclerView grids fed by the template adapters. Every clickable item goes through the listener
 * field, which is read at click time, so setOnItemClickListener may be called before or after
 * renderPromotions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.mainPage.adapter.TemplatePromotion2Adapter;
import com.valvatro.minisoeshop.mainPage.adapter.TemplatePromotion4Adapter;
import com.valvatro.minisoeshop.mainPage.adapter.TemplatePromotion5Adapter;
import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;

import java.util.ArrayList;
import java.util.List;

public class PromotionSectionBuilder {
    public Context context;
    public ConstraintLayout container;
    public OnPromotionClickListener listener;

    public PromotionSectionBuilder(Context context, ConstraintLayout container) {
        this.context = context;
        this.container = container;
    }

    public void renderPromotions(List<IndexPromotionBean> list) {
      // Cleared first, so rendering again replaces the old section instead of stacking views. A
      // null list throws on the size call below.
      container.removeAllViews();

      // The 9dp side padding shared by the grid cases; top and bottom padding differ per case.
      int margin = DensityUtils.dp2px(9);
      int size = list.size();

      switch (size) {
        case 1: {
          // With a non-null root, inflate attaches the layout and returns the root, so view is the
          // container itself. The binder therefore attaches to the container, and the click covers
          // the whole container.
          View view = LayoutInflater.from(context).inflate(R.layout.view_promotion_long, container);

          IndexPromotionBean bean = list.get(0);
          PromotionBinder binder = new PromotionBinder(context);
          binder.attachView(view);
          binder.bind(bean);
          view.setOnClickListener(e -> {
            if (listener != null) {
              listener.onPromotionClick(bean);
            }
          });
          break;
        }
        case 2: {
          // Two promotions make a code-built two-column grid of one row, with 9dp padding on three
          // sides and 14dp at the bottom.
          RecyclerView recyclerView = new RecyclerView(context);
          recyclerView.setNestedScrollingEnabled(false);
          recyclerView.setPadding(margin, margin, margin, DensityUtils.dp2px(14));

          ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

          recyclerView.setLayoutParams(layoutParams);
          recyclerView.setBackgroundResource(R.drawable.shape_bg_white_both_radius_10);
          recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

          TemplatePromotion2Adapter adapter = new TemplatePromotion2Adapter(list);
          bindItemClick(adapter);

          recyclerView.setAdapter(adapter);

          container.addView(recyclerView);

          break;
        }
        case 3: {
          // Here view is again the container. The first promotion fills the included long item,
          // whose root alone takes the click, while items 1 and 2 go to the two-column grid.
          View view = LayoutInflater.from(context).inflate(R.layout.view_promotion_3, container);
          RecyclerView recyclerView = view.findViewById(R.id.rv_promotion);
          View longPromotionItemRoot = view.findViewById(R.id.include_promotion);
          recyclerView.setNestedScrollingEnabled(false);

          IndexPromotionBean bean = list.get(0);

          // 初始化 Long promotion item
          PromotionBinder binder = new PromotionBinder(context);
          binder.attachView(view);
          binder.bind(bean);
          longPromotionItemRoot.setOnClickListener(e -> {
            if (listener != null) {
              listener.onPromotionClick(bean);
            }
          });

          List<IndexPromotionBean> adapterData = new ArrayList<>();
          adapterData.add(list.get(1));
          adapterData.add(list.get(2));

          recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

          // 创建 Adapter，并隐藏 special 提示
          TemplatePromotion2Adapter promotionAdapter = new TemplatePromotion2Adapter(adapterData);
          promotionAdapter.setHideSpecial(true);
          bindItemClick(promotionAdapter);

          recyclerView.setAdapter(promotionAdapter);
          break;
        }
        case 4: {
          // Four promotions fill a two-column grid as two rows, and the adapter gets the whole
          // list.
          RecyclerView recyclerView = new RecyclerView(context);
          recyclerView.setNestedScrollingEnabled(false);
          recyclerView.setPadding(margin, DensityUtils.dp2px(2), margin, DensityUtils.dp2px(13));

          ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

          recyclerView.setLayoutParams(layoutParams);
          recyclerView.setBackgroundResource(R.drawable.shape_bg_white_radius_4);
          recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

          TemplatePromotion4Adapter adapter = new TemplatePromotion4Adapter(list);
          bindItemClick(adapter);

          recyclerView.setAdapter(adapter);

          container.addView(recyclerView);
          break;
        }
        case 5: {
          // Items 0 and 1 go to a two-column grid and items 2 to 4 to a three-column grid. Each
          // slice is copied into its own list, so each adapter holds only its share.
          View view = LayoutInflater.from(context).inflate(R.layout.view_promotion_5, container);
          RecyclerView recyclerView1 = view.findViewById(R.id.rv_promotion);
          RecyclerView recyclerView2 = view.findViewById(R.id.rv_promotion2);

          recyclerView1.setNestedScrollingEnabled(false);
          recyclerView2.setNestedScrollingEnabled(false);

          // 初始化第一个Recyclerview
          recyclerView1.setLayoutManager(new GridLayoutManager(context, 2));
          List<IndexPromotionBean> adapterData1 = new ArrayList<>();
          adapterData1.add(list.get(0));
          adapterData1.add(list.get(1));
          TemplatePromotion2Adapter promotionAdapter1 = new TemplatePromotion2Adapter(adapterData1);
          bindItemClick(promotionAdapter1);
          recyclerView1.setAdapter(promotionAdapter1);

          // 初始化第二个Recyclerview
          recyclerView2.setLayoutManager(new GridLayoutManager(context, 3));
          List<IndexPromotionBean> adapterData2 = new ArrayList<>();
          adapterData2.add(list.get(2));
          adapterData2.add(list.get(3));
          adapterData2.add(list.get(4));
          TemplatePromotion5Adapter promotionAdapter2 = new TemplatePromotion5Adapter(adapterData2);
          bindItemClick(promotionAdapter2);
          recyclerView2.setAdapter(promotionAdapter2);

          break;
        }
        default:
          break;
      }
    }

    /**
     * Forwards a tap only when a listener is set and the tapped item is an IndexPromotionBean;
     * otherwise the tap is ignored.
     */
    public final void bindItemClick(BaseQuickAdapter adapter) {
      adapter.setOnItemClickListener((quickAdapter, view, position) -> {
        Object object = quickAdapter.getItem(position);

        if (listener != null && object instanceof IndexPromotionBean) {
          listener.onPromotionClick((IndexPromotionBean) object);
        }
      });
    }

    /**
     * Replacing or clearing the listener also takes effect for items that are already rendered.
     */
    public void setOnItemClickListener(OnPromotionClickListener listener) {
        this.listener = listener;
    }

    public interface OnPromotionClickListener {
        void onPromotionClick(IndexPromotionBean promotion);
    }
}
