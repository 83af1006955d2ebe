/*
 * Binds the activity_input_refund_info layout: inflate builds the views from that layout and
 * passes the root to bind, which checks ten child ids in a fixed order and throws
 * NullPointerException naming the first one absent. On success the instance keeps the root, the
 * confirm Button, the PriceTextView and three EditTexts for account number, bank and user name;
 * the five TextViews must exist but are not kept.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.PriceTextView;

public final class ActivityInputRefundInfoBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final PriceTextView countPriceText;

    @NonNull
    public final EditText accountNumEdit;

    @NonNull
    public final EditText bankEdit;

    @NonNull
    public final EditText userNameEdit;

    /**
     * Five trailing TextView arguments are accepted and discarded; only the root and five
     * input-related views become fields.
     */
    public ActivityInputRefundInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button confirmButton,
            @NonNull PriceTextView countPriceText, @NonNull EditText accountNumEdit,
            @NonNull EditText bankEdit, @NonNull EditText userNameEdit,
            @NonNull TextView textView30, @NonNull TextView textView31,
            @NonNull TextView textView32, @NonNull TextView textView34,
            @NonNull TextView textView36) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.countPriceText = countPriceText;
        this.accountNumEdit = accountNumEdit;
        this.bankEdit = bankEdit;
        this.userNameEdit = userNameEdit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInputRefundInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Calls the three-argument form with a null parent and no attaching, so the caller places
        // the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInputRefundInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the root take layout params from parent while inflate
        // still returns the layout root; adding to parent happens below, and a null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_input_refund_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInputRefundInfoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block acts as a single failure exit: id is set before each findViewById, so
        // a break carries the id of the first missing view; with btn_confirm and cus_count_price
        // present but edt_account_num absent, the remaining seven ids go unchecked and the message
        // names edt_account_num.
        missingId:
        {
            id = R.id.btn_confirm;
            Button confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.cus_count_price;
            PriceTextView countPriceText = rootView.findViewById(id);
            if (countPriceText == null) {
                break missingId;
            }

            id = R.id.edt_account_num;
            EditText accountNumEdit = rootView.findViewById(id);
            if (accountNumEdit == null) {
                break missingId;
            }

            id = R.id.edt_bank;
            EditText bankEdit = rootView.findViewById(id);
            if (bankEdit == null) {
                break missingId;
            }

            id = R.id.edt_user_name;
            EditText userNameEdit = rootView.findViewById(id);
            if (userNameEdit == null) {
                break missingId;
            }

            id = R.id.textView30;
            TextView textView30 = rootView.findViewById(id);
            if (textView30 == null) {
                break missingId;
            }

            id = R.id.textView31;
            TextView textView31 = rootView.findViewById(id);
            if (textView31 == null) {
                break missingId;
            }

            id = R.id.textView32;
            TextView textView32 = rootView.findViewById(id);
            if (textView32 == null) {
                break missingId;
            }

            id = R.id.textView34;
            TextView textView34 = rootView.findViewById(id);
            if (textView34 == null) {
                break missingId;
            }

            id = R.id.textView36;
            TextView textView36 = rootView.findViewById(id);
            if (textView36 == null) {
                break missingId;
            }

            // The cast assumes the root of the bound tree is a ConstraintLayout and throws
            // ClassCastException otherwise.
            return new ActivityInputRefundInfoBinding((ConstraintLayout) rootView, confirmButton,
                    countPriceText, accountNumEdit, bankEdit, userNameEdit, textView30, textView31,
                    textView32, textView34, textView36);
        }
        // Runs only after a break; getResourceName converts id into the name reported in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
