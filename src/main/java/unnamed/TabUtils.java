package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * Text tabs with their own indicator bar: the custom view is a vertical layout holding the title
 * (child 0) and the indicator (child 1).
 */
public class TabUtils {

    /**
     * A new tab of the layout (not added) with the title in normalColor at textSize sp and a hidden
     * indicatorWidth x indicatorHeight bar in selectedColor with corner radius indicatorRadius.
     */
    public static TabLayout.Tab createTab(Context context, String title, int textSize, TabLayout tabLayout,
                                          int normalColor, int selectedColor,
                                          int indicatorWidth, int indicatorHeight, int indicatorRadius) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(normalColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        container.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View indicator = new View(context);
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(selectedColor);
        bar.setCornerRadius(indicatorRadius);
        indicator.setBackground(bar);
        indicator.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
        barParams.topMargin = indicatorHeight;
        container.addView(indicator, barParams);

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(container);
        return tab;
    }

    /**
     * Restyles a tab made by createTab: title color and size (sp), bold or normal, indicator shown
     * or hidden.
     */
    public static void styleTab(TabLayout.Tab tab, int textColor, int textSize, boolean bold, boolean showIndicator) {
        if (tab == null || !(tab.getCustomView() instanceof LinearLayout)) {
            return;
        }
        LinearLayout container = (LinearLayout) tab.getCustomView();
        TextView titleView = (TextView) container.getChildAt(0);
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        titleView.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        container.getChildAt(1).setVisibility(showIndicator ? View.VISIBLE : View.INVISIBLE);
    }
}
