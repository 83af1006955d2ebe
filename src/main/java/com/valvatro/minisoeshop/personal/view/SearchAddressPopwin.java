/*
 * A dropdown attached to an anchor view that lists Places autocomplete predictions and reports the
 * one tapped. The constructor sets up an XPopup builder with no shadow and no focus request, and
 * attaches it to the anchor. setPredictions and setAddressListener can be chained before the popup
 * is shown. onCreate makes the list 220dp tall and as wide as the anchor, then binds the
 * predictions. After creation, updatePredictions keeps the field and the list's data in step,
 * which the click handler needs to map a position back to a prediction.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.lxj.xpopup.core.AttachPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import java.util.List;

import unnamed.DensityUtils;
import com.lxj.xpopup.XPopup;

public class SearchAddressPopwin extends AttachPopupView{
    public XPopup.Builder popupBuilder;
    public SearchAddressRecycleView recycleView;
    public List<AutocompletePrediction> predictions;
    public AddressSelectListener addressListener;
    public View anchorView;
    public CustomRecycleView.OnViewHandleListener itemClickListener = new CustomRecycleView.OnViewHandleListener() {
        @Override
        public void onViewHandle(int position) {
            if(addressListener != null){
                // The position indexes the predictions field, which must hold the same list the
                // recycleView shows.
                addressListener.onAddressSelected(predictions.get(position));
            }
        }
    };

    public SearchAddressPopwin(@NonNull Context context, View anchorView) {
        super(context);
        popupBuilder = new XPopup.Builder(getContext());
        popupBuilder.hasShadowBg(Boolean.FALSE);
        // The popup does not take focus, so focus stays with whichever view held it.
        popupBuilder.isRequestFocus(false);
        // K reads the anchorView field for its width. The constructor and setAnchorView assign that field.
        this.anchorView = anchorView;
        // setAnchorView changes only the field, not this attach point.
        popupBuilder.atView(anchorView);
        popupBuilder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_search_address;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recycleView = findViewById(R.id.rcv_address);
        ViewGroup.LayoutParams layoutParams = recycleView.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(220.0F);
        // The width is read once, when the popup is created. An anchor that has not been laid out
        // yet reports 0.
        layoutParams.width = anchorView.getWidth();
        recycleView.setData(predictions);
        recycleView.setViewHandleListener(itemClickListener);
    }

    public void updatePredictions(List<AutocompletePrediction> predictions){
        // The field is set first, then the list, so a tap after this call maps to the new list.
        this.predictions = predictions;
        recycleView.setData(predictions);
    }

    public SearchAddressPopwin setAnchorView(View anchorView){
        this.anchorView = anchorView;
        return this;
    }

    public SearchAddressPopwin setPredictions(List<AutocompletePrediction> predictions){
        this.predictions = predictions;
        return this;
    }

    public SearchAddressPopwin setAddressListener(AddressSelectListener addressListener){
        this.addressListener = addressListener;
        return this;
    }

    public interface AddressSelectListener{
        void onAddressSelected(AutocompletePrediction predictions);
    }
}
