/*
 * Binds the activity_logistics layout: inflate creates the view tree and passes its root to bind,
 * which looks up thirteen required ids one by one and throws NullPointerException naming the first
 * that is missing. A successful bind keeps the root and eight children in final fields: the
 * contact ConstraintLayout, the first Group, the phone icon, a RoundedImageView avatar, the
 * RecyclerView info list and three TextViews for name, phone and take-code number. The web
 * FrameLayout, the take-code label and the three background and line Views are checked but not
 * stored.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valvatro.minisoeshop.R;

public final class ActivityLogisticsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contactLayout;

    @NonNull
    public final Group firstGroup;

    @NonNull
    public final ImageView phoneIcon;

    @NonNull
    public final RoundedImageView avatarImage;

    @NonNull
    public final RecyclerView infoList;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final TextView takeCodeNumText;

    /**
     * Takes all fourteen views bind found and keeps nine; flWeb, tvTakeCode, viewBgFirst,
     * viewBgSecond and viewLine are accepted but assigned nowhere.
     */
    public ActivityLogisticsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contactLayout, @NonNull FrameLayout flWeb,
            @NonNull Group firstGroup, @NonNull ImageView phoneIcon,
            @NonNull RoundedImageView avatarImage, @NonNull RecyclerView infoList,
            @NonNull TextView nameText, @NonNull TextView phoneText,
            @NonNull TextView tvTakeCode, @NonNull TextView takeCodeNumText,
            @NonNull View viewBgFirst, @NonNull View viewBgSecond, @NonNull View viewLine) {
        this.rootView = rootView;
        this.contactLayout = contactLayout;
        this.firstGroup = firstGroup;
        this.phoneIcon = phoneIcon;
        this.avatarImage = avatarImage;
        this.infoList = infoList;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.takeCodeNumText = takeCodeNumText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attaching; the returned root has no
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLogisticsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to inflate, so inflate returns the layout's own root, which
        // bind needs; the attach is done by addView below and requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_logistics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLogisticsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Because id is reassigned before each lookup, a break leaves it at the first missing
        // view; for example, if cl_contact and fl_web are found but group_first is absent, the
        // last ten ids are never searched and the error names group_first.
        missingId:
        {
            id = R.id.cl_contact;
            // findViewById searches rootView itself as well as its descendants, so a matching id
            // on the root would also satisfy a lookup.
            ConstraintLayout contactLayout = rootView.findViewById(id);
            if (contactLayout == null) {
                break missingId;
            }

            id = R.id.fl_web;
            FrameLayout flWeb = rootView.findViewById(id);
            if (flWeb == null) {
                break missingId;
            }

            id = R.id.group_first;
            Group firstGroup = rootView.findViewById(id);
            if (firstGroup == null) {
                break missingId;
            }

            id = R.id.iv_phone;
            ImageView phoneIcon = rootView.findViewById(id);
            if (phoneIcon == null) {
                break missingId;
            }

            id = R.id.riv_avatar;
            RoundedImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.rv_info;
            RecyclerView infoList = rootView.findViewById(id);
            if (infoList == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView phoneText = rootView.findViewById(id);
            if (phoneText == null) {
                break missingId;
            }

            id = R.id.tv_take_code;
            TextView tvTakeCode = rootView.findViewById(id);
            if (tvTakeCode == null) {
                break missingId;
            }

            id = R.id.tv_take_code_num;
            TextView takeCodeNumText = rootView.findViewById(id);
            if (takeCodeNumText == null) {
                break missingId;
            }

            id = R.id.view_bg_first;
            View viewBgFirst = rootView.findViewById(id);
            if (viewBgFirst == null) {
                break missingId;
            }

            id = R.id.view_bg_second;
            View viewBgSecond = rootView.findViewById(id);
            if (viewBgSecond == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = rootView.findViewById(id);
            if (viewLine == null) {
                break missingId;
            }

            // The cast to ConstraintLayout throws ClassCastException if the bound root is another
            // view type.
            return new ActivityLogisticsBinding((ConstraintLayout) rootView, contactLayout, flWeb,
                    firstGroup, phoneIcon, avatarImage, infoList, nameText, phoneText, tvTakeCode,
                    takeCodeNumText, viewBgFirst, viewBgSecond, viewLine);
        }
        // Reached only by breaking out of the block; getResourceName gives the readable id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
