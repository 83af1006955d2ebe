/*
 * Binds the sign-in page's activity cards. Limit-order and shake cards share one layout and one
 * binder, while invite-user and new-user-task cards each have their own. convert picks the binder
 * from the holder's view type, and each binder casts the bean to its subclass. Cards with a
 * countdown write the remaining seconds back into their bean on every tick, so a rebind restarts
 * from the time left. When a countdown ends, it hides the timer, notifies CountdownFinishListener,
 * or removes the limit-order card.
 */
package com.valvatro.minisoeshop.sign.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.sign.bean.InviteUserBean;
import com.valvatro.minisoeshop.sign.bean.LimitOrderActBean;
import com.valvatro.minisoeshop.sign.bean.NewUserTaskBean;
import com.valvatro.minisoeshop.sign.bean.ShakeBean;
import com.valvatro.minisoeshop.sign.bean.SignActBaseBean;
import com.valvatro.minisolibrary.bean.SysLanEnum;
import com.valvatro.minisolibrary.view.CountdownView;

import java.util.Locale;

import unnamed.DensityUtils;
import unnamed.LogUtils;
import unnamed.SignSuccessBanner;
import unnamed.UserCache;
import unnamed.PriceFormatter;

public class SignActAdapter extends BaseMultiItemQuickAdapter<SignActBaseBean, BaseViewHolder> {

    public Context context;
    /**
     * Called when the new-user-task countdown reaches zero or below. It may be null, and every
     * call site checks for that.
     */
    public CountdownFinishListener listener;

    public interface CountdownFinishListener {
        void onFinish();
    }

    public SignActAdapter(Context context, CountdownFinishListener listener) {
        // Passes no initial list. Each addItemType call maps a bean's getItemType value to the
        // layout inflated for it.
        super(null);
        addItemType(SignActBaseBean.TYPE_LIMIT_ORDER, R.layout.item_sign_act);
        addItemType(SignActBaseBean.TYPE_INVITE_USER,R.layout.item_sign_act_invite_user);
        addItemType(SignActBaseBean.TYPE_NEW_USER_TASK,R.layout.item_sign_act_new_user);
        this.context = context;
        this.listener = listener;
        // Clicks on these child views go to the adapter's child click listener instead of being
        // handled here.
        addChildClickViewIds(R.id.view_top, R.id.layout_rule_title,R.id.bt_invite_wechat,R.id.bt_invite_line);
    }

    /**
     * Both arrays keep one slot order that bindActivity reads by index: 0 icon drawable, 1 title,
     * 2 try-button text, 3 rule title, 4 detail format string, 5 rule detail text.
     */
    public int shakeResIds[] = new int[]{R.drawable.ic_shake, R.string.label_sign_shake, R.string.label_sign_feeling
            , R.string.label_sign_rule, R.string.label_sign_limited_award, R.string.label_sign_rule_detail};

    public int limitOrderResIds[] = new int[]{R.drawable.ic_limit_order_icon,R.string.label_limit_order, R.string.label_limit_order_try
            ,R.string.label_limit_order_rule_title, R.string.label_limit_order_reward, R.string.label_limit_order_rule_detail};

    @Override
    public void convert(BaseViewHolder helper, SignActBaseBean item) {
        int type = helper.getItemViewType();
        // TYPE_SHAKE and TYPE_LIMIT_ORDER are both 1, so a ShakeBean also lands in the first case.
        // A view type with no case binds nothing.
        switch (type){
            case SignActBaseBean.TYPE_LIMIT_ORDER:
                bindActivity(helper, item);
                break;
            case SignActBaseBean.TYPE_INVITE_USER:
                bindInviteUser(helper,item);
                break;
            case SignActBaseBean.TYPE_NEW_USER_TASK:
                bindNewUserTask(helper,item);
                break;
        }
    }

    public final void bindInviteUser(BaseViewHolder holder, SignActBaseBean item){
        InviteUserBean b = (InviteUserBean)item;
        final View wechat = holder.getView(R.id.bt_invite_wechat);
        final View line = holder.getView(R.id.bt_invite_line);
        final TextView tv_detail = holder.getView(R.id.tv_detail);
        final Button bt_try = holder.getView(R.id.bt_try);
        // Only the language subtag of the default locale is compared with SysLanEnum.ZH_CN's code.
        // On a match, the wechat button gets 20dp left and right padding and keeps its top and
        // bottom padding.
        String lan = Locale.getDefault().getLanguage();
        if (SysLanEnum.ZH_CN.phoneCode.equals(lan)){
            wechat.setPadding(DensityUtils.dp2px(20.0F),
                    wechat.getPaddingTop(),
                    DensityUtils.dp2px(20.0F),
                    wechat.getPaddingBottom());
        }
        // Type 0 shows the coin text and type 1 the coupon text, both with integral formatted by
        // PriceFormatter. Any other value leaves tv_detail as it was.
        if (b.getInvitationType() == 0){
            tv_detail.setText(getContext().getString(R.string.label_invite_user_coin_des, PriceFormatter.format((b.getIntegral()))));
        }else if (b.getInvitationType() == 1){
            tv_detail.setText(getContext().getString(R.string.label_invite_user_coupon_des, PriceFormatter.format((b.getIntegral()))));
        }
    }

    public final void bindNewUserTask(BaseViewHolder holder, SignActBaseBean item){
        final NewUserTaskBean b = (NewUserTaskBean)item;
        RecyclerView recyclerView = holder.getView(R.id.rv);
        // A fresh inner adapter and layout manager are built on every bind, and the three rows
        // come from the bean's details list.
        NewUserTaskAdapter adapter = new NewUserTaskAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setList(b.getDetails());
        final CountdownView countdownView = (CountdownView) holder.getView(R.id.count_down_view);
        countdownView.setTimeFormat(0);
        // expireTime is used as seconds here. Zero or less hides the timer at once.
        setCountdown(b.getExpireTime(), countdownView);
        String coinStr = context.getString(R.string.label_new_user_task_des, PriceFormatter.format(b.getInviteesIntegral()));
        String couponStr = context.getString(R.string.label_new_user_task_des2, PriceFormatter.format(b.getInviteesIntegral()));
        // Invitation type 1 picks the coupon wording, and any other value the coin wording. Both
        // embed inviteesIntegral.
        holder.setText(R.id.tv_detail,b.getInvitationType() == 1 ? couponStr:coinStr);
        countdownView.setOnTimeChangeListener(new CountdownView.OnTimeChangeListener() {
            @Override
            public void onTimeChange(long second) {
                b.setExpireTime(second);
                if (second <= 0) {
                    countdownView.setVisibility(View.GONE);
                    if (listener != null){
                        listener.onFinish();
                    }
                }
            }
        });
    }

    /**
     * Binds a limit-order or shake card. It restores the rule panel's open state, fills the detail
     * text and countdown from the bean, then sets the icon, title, button and rule texts from the
     * chosen resource array.
     */
    public final void bindActivity(BaseViewHolder holder, SignActBaseBean item) {
        final TextView tv_detail = holder.getView(R.id.tv_detail);
        final TextView tv_title = holder.getView(R.id.tv_title);
        final Button bt_try = holder.getView(R.id.bt_try);
        final CountdownView countdownView = (CountdownView) holder.getView(R.id.count_down_view);
        final TextView tv_rule_title = holder.getView(R.id.tv_rule_title);
        final CheckBox checkBox = holder.getView(R.id.checkbox_rule_title);
        final TextView tv_rule_detail = holder.getView(R.id.tv_rule_detail);
        final LinearLayout ll_rule_content = holder.getView(R.id.ll_rule_content);
        final ImageView iv_icon = holder.getView(R.id.iv_icon);
        final View view_top = holder.getView(R.id.view_top);
        // Checkbox and panel are set on every bind, so a recycled card never shows another item's
        // expanded state.
        if (item.isShowDetail()) {
            checkBox.setChecked(true);
            ll_rule_content.setVisibility(View.VISIBLE);
        } else {
            checkBox.setChecked(false);
            ll_rule_content.setVisibility(View.GONE);
        }
        // Shake resources are the default. An item that is neither ShakeBean nor LimitOrderActBean
        // still gets the shake icon and texts, but keeps whatever detail text and countdown the
        // view had.
        int[] resIds = shakeResIds;
        if (item instanceof ShakeBean) {
            final ShakeBean shakeBean = (ShakeBean) item;
            // The format takes the minimum, then the maximum integral. For example, 10 and 50 fill
            // its two placeholders in that order.
            tv_detail.setText(String.format(context.getString(resIds[4]), shakeBean.getMinIntegral(), shakeBean.getMaxIntegral()));
            setCountdown(shakeBean.getShakeHour(), countdownView);
            countdownView.setOnTimeChangeListener(new CountdownView.OnTimeChangeListener() {
                @Override
                public void onTimeChange(long second) {
                    shakeBean.setShakeHour(second);
                    // At zero or below, the timer is reset and hidden. The bean keeps the last
                    // value it was given.
                    if (second <= 0) {
                        // 时间到了设置为 0
                        setCountdown(0,countdownView);
                    }
                }
            });
        }
        else if (item instanceof LimitOrderActBean){
            resIds = limitOrderResIds;
            LimitOrderActBean limitOrderActBean = (LimitOrderActBean) item;
            // Only orderIntegral fills this format. The countdown comes from SignSuccessBanner
            // rather than the bean's expireTime, and integer division drops partial seconds, so
            // 90500 ms starts at 90 s.
            tv_detail.setText(String.format(context.getString(resIds[4]),limitOrderActBean.getOrderIntegral()));
            // milliseconds to seconds
            setCountdown(SignSuccessBanner.getCountdownMillis()/1000,countdownView);
            countdownView.setOnTimeChangeListener(new CountdownView.OnTimeChangeListener() {
                @Override
                public void onTimeChange(long second) {
                    // Once the user is logged out, the next tick removes this card. indexOf looks
                    // up its current position, because earlier removals may have shifted it.
                    if (!UserCache.getInstance().isLogin()){
                        try{
                            removeAt(getData().indexOf(item));
                        }catch (Exception e){
                            if (LogUtils.isDebug()){
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                    if (second <= 0) {
                        // 时间到了设置为 0
                        setCountdown(0,countdownView);
                    }
                    // Negative values only hide the countdown. Exactly 0 also makes the call with
                    // the item's current position.
                    if (second == 0) {
                        // The position check skips removal when the item is no longer in the list.
                        int position = getData().indexOf(item);
                        if (position >= 0) {
                            removeAt(position);
                        }
                    }
                }
            });
        }
        iv_icon.setImageResource(resIds[0]);
        tv_title.setText(resIds[1]);
        bt_try.setText(resIds[2]);
        tv_rule_title.setText(resIds[3]);
        tv_rule_detail.setText(resIds[5]);
    }

    public class ItemDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
        }
    }

    /**
     * A positive number of seconds starts the view and shows it. Zero or a negative value resets
     * and hides it, so 0 and -5 both hide. A null view is ignored.
     */
    public void setCountdown(long second, CountdownView countdownView) {
        if (countdownView != null){
            if (second > 0) {
                countdownView.setTimeStart(second);
                countdownView.setVisibility(View.VISIBLE);
            } else {
                countdownView.reset();
                countdownView.setVisibility(View.GONE);
            }
        }
    }


}
