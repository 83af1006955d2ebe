/*
 * Binds the agreement-tip popup's views: an agree button, a content text and a disagree text, all
 * under a LinearLayoutCompat root. The static bind method checks the three IDs in order and
 * throws, naming the first one missing. If all are found, it casts the root and passes the views
 * to the constructor, whose final fields callers then use.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.BoldTextView;

public final class PopwinAgreementTipBinding implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final Button btnAgree;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final BoldTextView tvDisagree;

    public PopwinAgreementTipBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull Button btnAgree, @NonNull TextView tvContent, @NonNull BoldTextView tvDisagree) {
        this.rootView = rootView;
        this.btnAgree = btnAgree;
        this.tvContent = tvContent;
        this.tvDisagree = tvDisagree;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * rootView must be a LinearLayoutCompat; otherwise the cast in the return throws
     * ClassCastException even when all three views exist.
     */
    @NonNull
    public static PopwinAgreementTipBinding bind(@NonNull View rootView) {

        int id;
        // A failed lookup breaks out with id still set to that view's ID. For example, a missing
        // tv_content leaves id as R.id.tv_content, and tv_disagree is never looked up.
        missingId: {
            id = R.id.btn_agree;
            Button btnAgree = rootView.findViewById(id);
            if (btnAgree == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_disagree;
            BoldTextView tvDisagree = rootView.findViewById(id);
            if (tvDisagree == null) {
                break missingId;
            }

            return new PopwinAgreementTipBinding((LinearLayoutCompat) rootView, btnAgree,
                    tvContent, tvDisagree);
        }
        // Turns the failed numeric ID into its resource name so the exception message identifies
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
