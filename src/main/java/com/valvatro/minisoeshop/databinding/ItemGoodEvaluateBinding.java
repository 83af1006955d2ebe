/*
 * Binds a ConstraintLayout root to a ZFlowLayout, a CusRatingBar, a MaxHeightEditText, an
 * ImageView and two TextViews, all kept in final fields. The static bind method resolves eight ids
 * under the root in a fixed order and builds the binding only when each one is found. Otherwise it
 * throws a NullPointerException naming the first id that was missing.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.order.view.CusRatingBar;
import com.valvatro.minisoeshop.search.view.ZFlowLayout;
import com.valvatro.minisoeshop.view.MaxHeightEditText;

public final class ItemGoodEvaluateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ZFlowLayout flowLayout;

    @NonNull
    public final CusRatingBar cusBarComment;

    @NonNull
    public final MaxHeightEditText edtCon;

    @NonNull
    public final ImageView ivwGood;

    @NonNull
    public final TextView tvwGoodName;

    @NonNull
    public final TextView tvwNumCount;

    /**
     * Assigns the received views to the final fields without null checks; bind passes only
     * references it has already confirmed to be non-null.
     */
    public ItemGoodEvaluateBinding(@NonNull ConstraintLayout rootView,
            @NonNull ZFlowLayout flowLayout, @NonNull CusRatingBar cusBarComment,
            @NonNull MaxHeightEditText edtCon, @NonNull ImageView ivwGood,
            @NonNull TextView tvwGoodName, @NonNull TextView tvwNumCount,
            @NonNull View view8, @NonNull View view9) {
        this.rootView = rootView;
        this.flowLayout = flowLayout;
        this.cusBarComment = cusBarComment;
        this.edtCon = edtCon;
        this.ivwGood = ivwGood;
        this.tvwGoodName = tvwGoodName;
        this.tvwNumCount = tvwNumCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be the inflated ConstraintLayout itself, because it is searched with
     * findViewById and later cast, so a root of any other view type fails the cast.
     */
    @NonNull
    public static ItemGoodEvaluateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The id resource here is R.id.ZFlowLayout, capitalised unlike the other ids; renaming
            // it in the layout breaks this lookup.
            id = R.id.ZFlowLayout;
            ZFlowLayout flowLayout = rootView.findViewById(id);
            if (flowLayout == null) {
                break missingId;
            }

            id = R.id.cus_bar_comment;
            CusRatingBar cusBarComment = rootView.findViewById(id);
            if (cusBarComment == null) {
                break missingId;
            }

            id = R.id.edt_con;
            MaxHeightEditText edtCon = rootView.findViewById(id);
            if (edtCon == null) {
                break missingId;
            }

            id = R.id.ivw_good;
            ImageView ivwGood = rootView.findViewById(id);
            if (ivwGood == null) {
                break missingId;
            }

            id = R.id.tvw_good_name;
            TextView tvwGoodName = rootView.findViewById(id);
            if (tvwGoodName == null) {
                break missingId;
            }

            id = R.id.tvw_num_count;
            TextView tvwNumCount = rootView.findViewById(id);
            if (tvwNumCount == null) {
                break missingId;
            }

            // view8 and view9 are required like every other id: if either is absent from the
            // layout, bind throws even though all the earlier views were found.
            id = R.id.view8;
            View view8 = rootView.findViewById(id);
            if (view8 == null) {
                break missingId;
            }

            id = R.id.view9;
            View view9 = rootView.findViewById(id);
            if (view9 == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; the cast to ConstraintLayout happens
            // after the searches, so a wrong root type surfaces as a ClassCastException.
            return new ItemGoodEvaluateBinding((ConstraintLayout) rootView, flowLayout,
                    cusBarComment, edtCon, ivwGood, tvwGoodName, tvwNumCount, view8, view9);
        }
        // id still holds the failed lookup, so getResourceName yields its full package:type/entry
        // name; a layout lacking edt_con would report a name ending in id/edt_con.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
