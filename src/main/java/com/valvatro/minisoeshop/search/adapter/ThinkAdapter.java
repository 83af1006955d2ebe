/*
 * Lists search suggestions, showing each entry's category name with every case-insensitive match
 * of the current keyword colored red. The divider is hidden on the first row.
 */
package com.valvatro.minisoeshop.search.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.StringUtils;

/**
 * 搜索内容联想列表
 */
public class ThinkAdapter extends BaseQuickAdapter<SearchWordsBean, BaseViewHolder> {

    public String keyword = "";

    public ThinkAdapter() {
        super(R.layout.item_think);
    }

    /**
     * Only stores the keyword. Rows that are already bound keep their old highlighting until they
     * are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void convert(BaseViewHolder holder, SearchWordsBean item) {
        holder.setVisible(R.id.view_line, holder.getLayoutPosition() != 0);
        holder.setText(R.id.tv_content, highlightKeyword(item.getCategoryName(), keyword));
    }

    /**
     * 将关键词从内容中，标记成红色
     */
    public SpannableStringBuilder highlightKeyword(String content, String keyword) {
        // The keyword passes through StringUtils.escape before being compiled. The (?i) prefix
        // makes matching case-insensitive for ASCII letters only, because UNICODE_CASE is not set.
        keyword = StringUtils.escape(keyword);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        String regex = "(?i)" + keyword;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        // Each non-overlapping match gets its own span. For example, the pattern (?i)p on "Apple
        // Pie" colors the characters at 1, 2 and 6.
        while (matcher.find()) {
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#e31b1b")),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }
        return spannableStringBuilder;
    }
}
