/*
 * Shows a share dialog anchored to the bottom of the screen, with two horizontal rows of share
 * targets and an optional custom view area. Both rows are built from static item lists that every
 * ShareWindow shares. Tapping an item calls its share method with this dialog and the
 * ShareManager. showShareDialog loads the link, text and picture into that ShareManager and then
 * shows the dialog.
 */
package com.valvatro.minisoeshop.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SecondTopShareItem;
import unnamed.FifthTopShareItem;
import unnamed.FourthTopShareItem;
import unnamed.FirstBottomShareItem;
import unnamed.SecondBottomShareItem;
import unnamed.ThirdTopShareItem;
import unnamed.FirstTopShareItem;
import unnamed.DensityUtils;
import unnamed.CustomShareView;
import unnamed.ShareManager;
import unnamed.ShareItem;

public class ShareWindow extends Dialog implements OnItemClickListener {
    /**
     * Created once when the class loads and used by every dialog; each adapter works on its own
     * copy.
     */
    public static final List<ShareItem> topItems = new ArrayList<ShareItem>() {
        {
            super.add(new FirstTopShareItem());
            super.add(new SecondTopShareItem());
            super.add(new ThirdTopShareItem());
            super.add(new FourthTopShareItem());
            super.add(new FifthTopShareItem());
        }
    };
    public static final List<ShareItem> bottomItems = new ArrayList<ShareItem>() {
        {
            super.add(new FirstBottomShareItem());
            super.add(new SecondBottomShareItem());
        }
    };

    public ShareManager shareManager;
    public FrameLayout customViewContainer;

    public ShareWindow(Context context) {
        // The content view is set in the constructor rather than in onCreate, so the views below
        // can be found and wired before the dialog is shown.
        super(context, android.R.style.Theme_Light_Panel);
        shareManager = new ShareManager();
        super.setContentView(R.layout.share_view_dialog);
        customViewContainer = findViewById(R.id.share_custom_view);
        // Tapping outside the dialog or pressing back dismisses it.
        super.setCanceledOnTouchOutside(true);
        super.setCancelable(true);
        setupRecyclerView(this.findViewById(R.id.share_list_view1), topItems);
        setupRecyclerView(this.findViewById(R.id.share_list_view2), bottomItems);
        findViewById(R.id.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareWindow.this.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object data = adapter.getItem(position);
        // Clicks on data that is not a ShareItem are ignored.
        if (data instanceof ShareItem)
            ((ShareItem) data).share(this, shareManager);
    }

    /**
     * 设置自定义分享view区域, 传{@code null}时移除该区域.
     *
     * @param view {@link CustomShareView}实现类
     */
    public void setCustomView(CustomShareView view) {
        // The container is emptied first, so each call replaces the previous custom view instead
        // of adding another one.
        customViewContainer.removeAllViews();
        if (view != null)
            view.bind(this, customViewContainer);
    }

    public void setupRecyclerView(RecyclerView recyclerView, final List<ShareItem> items) {
        BaseQuickAdapter<ShareItem, BaseViewHolder> adapter = new ShareItemAdapter(items);
        adapter.setOnItemClickListener(this);
        // The horizontal layout turns each list into a single scrolling row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示分享选择view
     */
    public void showShareDialog(String link, String shareContent, String sharePicBase64, List<String> paramBitmap) {
        // The content is stored before the dialog appears, so it is already in the ShareManager
        // when an item can first be tapped.
        this.shareManager.setContent(link, shareContent, sharePicBase64, null);
        super.show();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Window layout is set here: full width, height fitted to the content, pinned to the
        // bottom, and the screen behind dimmed by dimAmount 0.6 with FLAG_DIM_BEHIND.
        WindowManager.LayoutParams layoutParams = super.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.6F;
        super.getWindow().setAttributes(layoutParams);
        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public static class ShareItemAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {

        public ShareItemAdapter(List<ShareItem> data) {
            super(R.layout.share_view_item);
            // The data is copied, so the adapter works on its own list rather than on the shared
            // static one.
            super.setList(new ArrayList<>(data));
        }

        @Override
        public void convert(BaseViewHolder helper, ShareItem item) {
            // Only the first item in a row gets a 5dp left inset, which keeps the row slightly
            // away from the screen edge.
            helper.itemView.setPadding(helper.getLayoutPosition() == 0 ? DensityUtils.dp2px(5.0F) : 0, 0, 0, 0);
            final ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
            // Each item is the screen width divided by 4.5, so about four and a half items are
            // visible at once; on a 1080px screen each item is 240px wide.
            layoutParams.width = (int) (DensityUtils.getScreenWidth(helper.itemView.getContext()) / 4.5F);
            helper.itemView.setLayoutParams(layoutParams);
            final TextView textView = helper.getView(R.id.share_list_item_text);
            textView.setText(item.label);
            // The icon is drawn above the label as a top compound drawable.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
        }
    }
}
