/*
 * Lists cached login accounts using a single row type and lets each row be opened or deleted. Each
 * holder records the position it was bound to, and a tap passes that position to
 * AccountCacheItemListener. The delete icon removes the entry from the adapter data and from the
 * saved list in UserCache, then notifies the listener with the same position. The listener is a
 * single field set by setAccountCacheRecycleViewListener, and rows check it for null on each
 * event.
 */
package com.valvatro.minisoeshop.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.login.bean.LoginCacheUserBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import java.util.List;

import unnamed.ListUtils;
import unnamed.StringUtils;
import unnamed.UserCache;

public class AccountCacheRecycleView extends CustomRecycleView<LoginCacheUserBean> {

    public AccountCacheRecycleView(Context context) {
        super(context);
    }

    public AccountCacheRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountCacheRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflateItemView(R.layout.item_account_cache);
        // Rows span the full width of the list and wrap their content height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type suffices.
        return 0;
    }

    public class MViewHolder extends CustomViewHolder {
        public TextView accountText;
        /**
         * Position captured at bind time; removeAccount uses it, so it is only as current as the
         * last bindData call.
         */
        public int position;

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            accountText = itemView.findViewById(R.id.tvw_name);
            itemView.findViewById(R.id.ivw_delete).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAccount();
                }
            });
        }

        @Override
        public void bindData(final int position) {
            super.bindData(position);
            this.position = position;
            LoginCacheUserBean bean = dataList.get(position);
            if ("TYPE_PHONE".equals(bean.type)) {
                // Phone accounts are shown with a "+62" prefix and two spaces; email accounts show
                // the stored text as is.
                accountText.setText("+62  " + bean.account);
            } else {
                accountText.setText(bean.account);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }

        /**
         * Removes the bound row in steps: first from dataList, then the first saved entry with the
         * same non-empty account from UserCache. The saved list is written back even when nothing
         * matched. refresh() redraws the list before the listener hears the old position.
         */
        public void removeAccount() {
            LoginCacheUserBean accountBean = dataList.get(position);
            dataList.remove(accountBean);
            List<LoginCacheUserBean> loginCacheListUser = UserCache.getInstance().getLoginedUserList();
            if (!ListUtils.isEmpty(loginCacheListUser)) {
                for (LoginCacheUserBean cacheBean : loginCacheListUser) {
                    if (!StringUtils.isEmpty(cacheBean.account)
                            && cacheBean.account.equals(accountBean.account)) {
                        loginCacheListUser.remove(cacheBean);
                        // Stopping after the first match matters: continuing a for-each after
                        // remove() could throw ConcurrentModificationException. It also means
                        // duplicate accounts lose only one saved entry per delete.
                        break;
                    }
                }
            }
            UserCache.getInstance().saveLoginedUserList(loginCacheListUser);
            refresh();
            if (listener != null) {
                listener.onItemDelete(position);
            }
        }
    }

    public AccountCacheItemListener listener;

    public void setAccountCacheRecycleViewListener(AccountCacheItemListener listener) {
        this.listener = listener;
    }

    public interface AccountCacheItemListener {
        public void onItemClick(int position);

        public void onItemDelete(int position);
    }
}
