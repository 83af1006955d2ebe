/*
 * Editable list in which each row collects a star rating, a comment of up to 300 characters and a
 * set of tags for one purchased item. Every edit is written straight back into the matching
 * GoodEvaluate in dataList. The tag choice is stored in that object as comma-joined label ids. The
 * caller sets the outer NestedScrollView and the shared label catalogue before rows are bound.
 * focusedEditText is shared by all holders: a row's focus listener records it and the Y position
 * of that row. scrollToFocusedEditText later uses both to restore focus and scroll the outer view.
 */
package com.valvatro.minisoeshop.order.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.component.metadata.bean.EvaluateLabelBean;
import com.valvatro.minisoeshop.databinding.ItemGoodEvaluateBinding;
import com.valvatro.minisoeshop.order.bean.GoodEvaluate;
import com.valvatro.minisoeshop.view.CustomRecycleView;
import com.xl.ratingbar.MyRatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import unnamed.StringUtils;

public class GoodEvaluateRecycleView extends CustomRecycleView<GoodEvaluate> {

    public NestedScrollView scrollView;
    public List<EvaluateLabelBean> labels;

    public GoodEvaluateRecycleView(Context context) {
        super(context);
    }

    public GoodEvaluateRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodEvaluateRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        // Nested scrolling is turned off, so the enclosing NestedScrollView does the scrolling
        // while this list is laid out inside it.
        setNestedScrollingEnabled(false);
        setHasFixedSize(true);
        setFocusable(false);
    }

    @Override
    public int getItemViewType(int index) {
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflateItemView(R.layout.item_good_evaluate);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(itemView);
    }

    public class MViewHolder extends CustomViewHolder {

        public int position;
        public int textColor;
        public int selectedTextColor;
        public int focusY;
        public ItemGoodEvaluateBinding binding;
        public List<View> labelViews = new ArrayList<>();
        public Set<Integer> selectedLabelIndexes = new HashSet<>();

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            // Text colors for unselected and selected tags, read once per holder and used by
            // setLabelStyle.
            textColor = itemView.getResources().getColor(R.color.cl_666666);
            selectedTextColor = itemView.getResources().getColor(R.color.cl_e72722);

            itemView.getResources().getDrawable(R.drawable.shape_bg_ffffff_line_ddd_radius_48);
            itemView.getResources().getDrawable(R.drawable.shape_bg_ffffff_line_e72722_radius_48);

            itemView.getContext().getString(R.string.label_remark_count);

            // The row's child views are reached through this generated binding from here on.
            binding = ItemGoodEvaluateBinding.bind(itemView);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            // The holder keeps the position it was last bound to, and its shared listeners write
            // to dataList at that index. A recycled holder therefore writes to the item it now
            // shows.
            this.position = position;
            GoodEvaluate evaluate = dataList.get(position);

            //设置评价星级
            CusRatingBar ratingBar = binding.cusBarComment;
            // These listener objects are fields of the holder, so the same instances are set again
            // on each bind.
            ratingBar.setRatingTouchListener(ratingTouchListener);
            ratingBar.setOnRatingChangeListener(ratingChangeListener);

            //备注
            binding.edtCon.bindScrollView(scrollView);
            // Limits the comment to 300 characters, the same limit shown by updateRemarkCount.
            binding.edtCon.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
            // The watcher added on an earlier bind is kept in the view's tag. Removing it first
            // stops a recycled row from calling the same watcher twice for each keystroke.
            if (binding.edtCon.getTag() instanceof TextWatcher) {
                binding.edtCon.removeTextChangedListener((TextWatcher) binding.edtCon.getTag());
            }
            TextWatcher textWatcher = commentWatcher;
            binding.edtCon.setTag(textWatcher);
            // The watcher is attached before the comment text is set below, so that setText
            // already calls afterTextChanged. A null or empty comment is thereby written back as
            // an empty string.
            binding.edtCon.addTextChangedListener(textWatcher);
            binding.edtCon.setOnFocusChangeListener(focusListener);

            //商品信息
            ImageLoader.ImageRequest imageRequest = ImageLoader.with(itemView);
            imageRequest.load(evaluate.skuPics);
            imageRequest.into(binding.ivwGood);
            binding.tvwGoodName.setText(StringUtils.isEmpty(evaluate.skuName) ? "" : evaluate.skuName);

            //评价星级
            binding.cusBarComment.setStar(evaluate.skuQuality);
            //备注
            binding.edtCon.setText(StringUtils.isEmpty(evaluate.comment) ? "" : evaluate.comment);
            // Tag views are rebuilt on every bind from the item's stored label ids.
            bindLabels(evaluate.labels);

            // Called here too so the counter is correct even when the bound text did not change.
            updateRemarkCount();
        }

        /**
         * Turns the item's comma-separated label ids into a selection over the shared catalogue.
         * For example, "3,7" against catalogue ids 3, 5 and 7 selects indexes 0 and 2, and only
         * those tags are drawn as selected. With no catalogue, the flow layout gets an empty list
         * of children.
         */
        public final void bindLabels(String labels) {
            // Both collections belong to this holder and are cleared, so choices from a previously
            // bound item do not carry over.
            labelViews.clear();
            selectedLabelIndexes.clear();

            if (!ListUtils.isEmpty(GoodEvaluateRecycleView.this.labels)) {
                List<String> ids = new ArrayList<>();
                if (!StringUtils.isEmpty(labels)) {
                    String[] strings = labels.split(",");
                    ids = new ArrayList<>(Arrays.asList(strings));
                }
                for (int i = 0; i < GoodEvaluateRecycleView.this.labels.size(); i++) {
                    final int position = i;
                    EvaluateLabelBean labelBean = GoodEvaluateRecycleView.this.labels.get(i);
                    // Matching compares id strings, so each id in the item must equal a catalogue
                    // labelId exactly.
                    if (ids.contains(labelBean.labelId)) {
                        selectedLabelIndexes.add(position);
                        labelViews.add(createLabelView(position, "1", labelBean.labelName));
                    } else {
                        labelViews.add(createLabelView(position, "0", labelBean.labelName));
                    }
                }
            }
            binding.flowLayout.setChildren(labelViews);
        }

        /**
         * Inflates one tag view against the flow layout without attaching it, so the view gets
         * that parent's layout params. The TextView's tag holds "1" for selected and "0" for
         * unselected.
         */
        public final View createLabelView(final int position, String select, String labelName) {
            final View labelItem = LayoutInflater.from(getContext()).inflate(R.layout.item_evalute_label, binding.flowLayout, false);
            final TextView tabName = labelItem.findViewById(R.id.tvw_tab_name);
            final View lineGray = labelItem.findViewById(R.id.view_line_ddd);
            final View lineRed = labelItem.findViewById(R.id.view_line_red);

            tabName.setText(labelName);
            tabName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current state is read from the tag, and setLabelStyle then flips that
                    // tag. After any tap, the visible style, the tag and selectedLabelIndexes
                    // agree.
                    if ("0".equals((String) v.getTag())) {
                        selectedLabelIndexes.add(position);
                        setLabelStyle(true, tabName, lineRed, lineGray);
                        saveLabels();
                    } else {
                        selectedLabelIndexes.remove(position);
                        setLabelStyle(false, tabName, lineRed, lineGray);
                        saveLabels();
                    }
                }
            });
            tabName.setTag(select);
            // The initial style is drawn from the select argument, which also sets the tag.
            setLabelStyle("1".equals(select), tabName, lineRed, lineGray);
            return labelItem;
        }

        public final void setLabelStyle(boolean select, TextView tabName, View lineRed, View lineGray) {
            // The normal color is always set first and is overridden only when the tag is
            // selected, so a recycled view does not keep the red text.
            tabName.setTextColor(textColor);
            if (select) {
                tabName.setTag("1");
                tabName.setTextColor(selectedTextColor);
                lineGray.setVisibility(View.INVISIBLE);
                lineRed.setVisibility(View.VISIBLE);
            } else {
                lineGray.setVisibility(View.VISIBLE);
                lineRed.setVisibility(View.INVISIBLE);
                tabName.setTag("0");
            }
        }

        /**
         * Writes the current selection back into the bound item. For example, indexes {0, 2} with
         * catalogue ids 3 and 7 build ",3,7", and substring(1) drops the leading comma to give
         * "3,7". The ids follow the HashSet's iteration order, not the order of taps. An empty
         * selection stores null.
         */
        public final void saveLabels() {
            try {
                GoodEvaluate evaluate = dataList.get(position);
                if (selectedLabelIndexes != null && selectedLabelIndexes.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    Iterator iterator = selectedLabelIndexes.iterator();
                    while (iterator.hasNext()) {
                        int index = (int) iterator.next();
                        EvaluateLabelBean labelBean = labels.get(index);
                        builder.append(",").append(labelBean.labelId);
                    }
                    evaluate.labels = builder.substring(1);
                } else {
                    evaluate.labels = null;
                }
            } catch (Exception e) {

            }
        }

        //星级评价 触摸监听
        public CusRatingBar.RatingTouchListener ratingTouchListener = new CusRatingBar.RatingTouchListener() {
            @Override
            public void onTouchDown() {
                // While the finger is on the stars, the outer scroll view is told not to take over
                // the touch, so a sideways drag changes the rating instead of scrolling. Any
                // focused comment box also loses focus.
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (focusedEditText != null) {
                    focusedEditText.clearFocus();
                }
            }

            @Override
            public void onTouchUp() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
            }
        };
        //星级评价 变化
        public MyRatingBar.OnRatingChangeListener ratingChangeListener = new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(MyRatingBar ratingBar, float progress) {
                // A fractional rating is truncated, so 3.5 is stored as 3.
                dataList.get(position).skuQuality = Float.valueOf(progress).intValue();
            }
        };

        //备注 输入
        public TextWatcher commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change is copied into the item at the holder's current position, and
                // the counter is updated.
                dataList.get(position).comment = s.toString();
                updateRemarkCount();
            }
        };

        /**
         * Shows the character count against the limit. For example, a 12-character comment gives
         * "12/300", and empty text gives "0/300".
         */
        public final void updateRemarkCount() {
            String commentText = binding.edtCon.getText().toString();
            int count = 0;
            if (!StringUtils.isEmpty(commentText)) {
                count = commentText.length();
            }
            binding.tvwNumCount.setText(count + "/300");
        }

        //备注 输入框 获取焦点
        public View.OnFocusChangeListener focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, the box is recorded in the list-wide field together with the
                // row's on-screen Y at that moment. scrollToFocusedEditText compares against that
                // Y later.
                if (hasFocus) {
                    focusedEditText = (EditText) v;
                    int[] rectY = DensityUtils.getViewLocation(itemView);
                    focusY = rectY[1];
                }
            }
        };
    }


    /**
     * Restores focus to the comment box that last had it and scrolls the outer view if its row has
     * moved since then. Only holders that are currently laid out are visited, and each of their
     * boxes except the focused one has its focus cleared. For example, a focusY of 800 and a
     * current Y of 400 give a difference of 400, which is above 300, so the outer view scrolls by
     * 400. The absolute value is used, so the scroll amount is always positive.
     */
    public void scrollToFocusedEditText() {
        try {
            if (!ListUtils.isEmpty(dataList)) {
                MViewHolder vh = null;
                for (int i = 0; i < dataList.size(); i++) {
                    RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(i);
                    if (holder != null) {
                        MViewHolder viewHolder = (MViewHolder) holder;
                        if (viewHolder.binding.edtCon != focusedEditText) {
                            viewHolder.binding.edtCon.clearFocus();
                        } else {
                            vh = viewHolder;
                        }
                    }
                }
                if (focusedEditText != null) {
                    focusedEditText.setFocusable(true);
                    focusedEditText.setFocusableInTouchMode(true);
                    focusedEditText.requestFocus();

                    int[] viewRect = DensityUtils.getViewLocation(vh.itemView);

                    int scrollDeltaY = Math.abs(vh.focusY - viewRect[1]);
                    if (scrollView != null && scrollDeltaY > 300) {
                        scrollView.scrollBy(0, scrollDeltaY);
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    //当前获取焦点的备注输入框
    public EditText focusedEditText;

    /**
     * Must be set before rows bind so each comment box and the rating touch handling can reach it.
     * Returns this list for chaining.
     */
    public GoodEvaluateRecycleView setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
        return this;
    }

    /**
     * The catalogue that every row's tags are drawn from and that stored indexes refer to. It
     * should be set before data is bound. Returns this list for chaining.
     */
    public GoodEvaluateRecycleView setLabels(List<EvaluateLabelBean> labels) {
        this.labels = labels;
        return this;
    }
}
