/*
 * Shows the cached login accounts in a popup attached to an anchor view and turns list taps into
 * select and delete callbacks. The caller sets the anchor, the user list and the listener through
 * the chained setters before the popup is created. onCreate then sizes the layout to the anchor's
 * width and hands the list to AccountCacheRecycleView. The list itself removes deleted entries
 * from storage, so this class only closes itself when the list runs empty and forwards the event.
 */
package com.valvatro.minisoeshop.login.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.core.AttachPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.login.bean.LoginCacheUserBean;

import java.util.List;

import unnamed.ListUtils;
import com.lxj.xpopup.XPopup;

public class AccountCachePopwin extends AttachPopupView {
    public XPopup.Builder builder;
    public List<LoginCacheUserBean> cacheUsers;
    public View anchorView;
    public AccountCacheSelectListener listener;
    public ConstraintLayout layout;
    public AccountCacheRecycleView recycleView;
    /**
     * Bridges row events to the outer listener, looking up the bean by position in cacheUsers
     * rather than in the list view's data.
     */
    public AccountCacheRecycleView.AccountCacheItemListener recycleListener = new AccountCacheRecycleView.AccountCacheItemListener() {
        @Override
        public void onItemClick(int position) {
            if (listener != null) {
                listener.onSelect(cacheUsers.get(position));
            }
        }

        @Override
        public void onItemDelete(int position) {
            // By the time this runs, the row is already gone from the list's data, so an empty
            // list means the last account was deleted. The popup closes before the listener is
            // told.
            if (ListUtils.isEmpty(recycleView.getDataList())) {
                dismiss();
            }
            if (listener != null) {
                listener.onDelete(cacheUsers.get(position));
            }
        }
    };

    /**
     * Only the builder receives the anchor here. The anchorView field read by onCreate is set
     * solely by setAnchorView, which therefore has to be called before the popup is created.
     */
    public AccountCachePopwin(@NonNull Context context, View anchorView) {
        super(context);
        builder = new XPopup.Builder(getContext());
        builder.hasBlurBg(false);
        builder.isDarkTheme(false);
        builder.autoDismiss(true);
        builder.atView(anchorView);
        builder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_account_cache;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        layout = (ConstraintLayout) findViewById(R.id.clt_layout);
        recycleView = (AccountCacheRecycleView) findViewById(R.id.rcv_account_cache);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = anchorView.getWidth();
        layout.setLayoutParams(layoutParams);
        recycleView.setData(cacheUsers);
        recycleView.setAccountCacheRecycleViewListener(recycleListener);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        setBackground(new ColorDrawable(0));
    }

    /**
     * Needs recycleView, which exists only after onCreate has run.
     */
    public void updateCacheUsers(List<LoginCacheUserBean> cacheUsers) {
        this.cacheUsers = cacheUsers;
        recycleView.setData(cacheUsers);
    }

    public AccountCachePopwin setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public AccountCachePopwin setCacheUsers(List<LoginCacheUserBean> cacheUsers) {
        this.cacheUsers = cacheUsers;
        return this;
    }

    public AccountCachePopwin setListener(AccountCacheSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface AccountCacheSelectListener {
        void onSelect(LoginCacheUserBean cacheUserBean);

        void onDelete(LoginCacheUserBean cacheUserBean);
    }
}
