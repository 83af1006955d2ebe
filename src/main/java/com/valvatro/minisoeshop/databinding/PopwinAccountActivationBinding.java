/*
 * Binds the account-activation popup's views so callers can wire listeners and read the input
 * fields. The static bind method looks up sixteen child IDs under a given root in a fixed order
 * and stops at the first one that is not found. In that case it throws, naming that ID's resource;
 * otherwise it casts the root to ConstraintLayout and passes every found view to the constructor.
 * The constructor keeps the references in final fields, and getRoot satisfies ViewBinding by
 * returning the root.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.login.view.VerifyCodeButton;

public final class PopwinAccountActivationBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final VerifyCodeButton btnVerifyCode;

    @NonNull
    public final ConstraintLayout clContainer;

    @NonNull
    public final EditText edtCaptcha;

    @NonNull
    public final EditText edtUserName;

    @NonNull
    public final Group groupPhonePrefix;

    @NonNull
    public final ImageView ivwCaptchaDelete;

    @NonNull
    public final ImageView ivwClose;

    @NonNull
    public final ImageView ivwUserDelete;

    @NonNull
    public final TextView tvw1;

    @NonNull
    public final TextView tvwRedUserName;

    @NonNull
    public final TextView tvwTips;

    @NonNull
    public final View resendtips;

    /**
     * Only stores the views it is given; it does no lookups or null checks, so any caller other
     * than bind must pass views that already match the layout.
     */
    public PopwinAccountActivationBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnConfirm, @NonNull VerifyCodeButton btnVerifyCode,
            @NonNull ConstraintLayout clContainer, @NonNull EditText edtCaptcha,
            @NonNull EditText edtUserName, @NonNull Group groupPhonePrefix,
            @NonNull ImageView ivwCaptchaDelete, @NonNull ImageView ivwClose,
            @NonNull ImageView ivwUserDelete, @NonNull TextView tvw1,
            @NonNull TextView tvwRedUserName, @NonNull TextView tvwTips, @NonNull View resendtips,
            @NonNull View viewBgCode, @NonNull View viewBgUser, @NonNull View viewPhoneLine) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btnVerifyCode = btnVerifyCode;
        this.clContainer = clContainer;
        this.edtCaptcha = edtCaptcha;
        this.edtUserName = edtUserName;
        this.groupPhonePrefix = groupPhonePrefix;
        this.ivwCaptchaDelete = ivwCaptchaDelete;
        this.ivwClose = ivwClose;
        this.ivwUserDelete = ivwUserDelete;
        this.tvw1 = tvw1;
        this.tvwRedUserName = tvwRedUserName;
        this.tvwTips = tvwTips;
        this.resendtips = resendtips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView must be the inflated popup root and must actually be a
     * ConstraintLayout, or the cast at the end throws ClassCastException after every lookup has
     * already succeeded. findViewById searches the whole subtree, so views nested inside
     * cl_container are still found.
     */
    @NonNull
    public static PopwinAccountActivationBinding bind(@NonNull View rootView) {

        // Declared outside the labeled block so that, after a break, it still holds the ID whose
        // lookup failed.
        int id;
        // Each failed lookup breaks out of this block and skips the return. For example, if
        // edt_captcha is absent, id equals R.id.edt_captcha when control reaches the exception
        // below, and the eleven lookups after it are never attempted.
        missingId: {
            id = R.id.btn_confirm;
            Button btnConfirm = rootView.findViewById(id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.btn_verify_code;
            VerifyCodeButton btnVerifyCode = rootView.findViewById(id);
            if (btnVerifyCode == null) {
                break missingId;
            }

            id = R.id.cl_container;
            ConstraintLayout clContainer = rootView.findViewById(id);
            if (clContainer == null) {
                break missingId;
            }

            id = R.id.edt_captcha;
            EditText edtCaptcha = rootView.findViewById(id);
            if (edtCaptcha == null) {
                break missingId;
            }

            id = R.id.edt_user_name;
            EditText edtUserName = rootView.findViewById(id);
            if (edtUserName == null) {
                break missingId;
            }

            id = R.id.group_phone_prefix;
            Group groupPhonePrefix = rootView.findViewById(id);
            if (groupPhonePrefix == null) {
                break missingId;
            }

            id = R.id.ivw_captcha_delete;
            ImageView ivwCaptchaDelete = rootView.findViewById(id);
            if (ivwCaptchaDelete == null) {
                break missingId;
            }

            id = R.id.ivw_close;
            ImageView ivwClose = rootView.findViewById(id);
            if (ivwClose == null) {
                break missingId;
            }

            id = R.id.ivw_user_delete;
            ImageView ivwUserDelete = rootView.findViewById(id);
            if (ivwUserDelete == null) {
                break missingId;
            }

            id = R.id.tvw_1;
            TextView tvw1 = rootView.findViewById(id);
            if (tvw1 == null) {
                break missingId;
            }

            id = R.id.tvw_red_user_name;
            TextView tvwRedUserName = rootView.findViewById(id);
            if (tvwRedUserName == null) {
                break missingId;
            }

            id = R.id.tvw_tips;
            TextView tvwTips = rootView.findViewById(id);
            if (tvwTips == null) {
                break missingId;
            }

            // The view found under ID v_bg is kept in the field named resendtips, so the field
            // name does not match its ID.
            id = R.id.v_bg;
            View resendtips = rootView.findViewById(id);
            if (resendtips == null) {
                break missingId;
            }

            // These last three views must also be present; a missing one aborts bind just like any
            // earlier view.
            id = R.id.view_bg_code;
            View viewBgCode = rootView.findViewById(id);
            if (viewBgCode == null) {
                break missingId;
            }

            id = R.id.view_bg_user;
            View viewBgUser = rootView.findViewById(id);
            if (viewBgUser == null) {
                break missingId;
            }

            id = R.id.view_phone_line;
            View viewPhoneLine = rootView.findViewById(id);
            if (viewPhoneLine == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups returned non-null views; the root's type is
            // not checked until this cast.
            return new PopwinAccountActivationBinding((ConstraintLayout) rootView, btnConfirm,
                    btnVerifyCode, clContainer, edtCaptcha, edtUserName, groupPhonePrefix, ivwCaptchaDelete, ivwClose, ivwUserDelete, tvw1,
                    tvwRedUserName, tvwTips, resendtips, viewBgCode, viewBgUser, viewPhoneLine);
        }
        // getResourceName turns the numeric ID into its readable package:type/name form for the
        // message, and it can itself throw Resources.NotFoundException if the ID has no entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
