/*
 * Rating bar that drops the fraction of a star value when it is at most 0.4 and otherwise passes
 * the value on unchanged. BigDecimal built from the float's string keeps binary noise out of the
 * fraction.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.xl.ratingbar.MyRatingBar;

import java.math.BigDecimal;

public class CusRatingBar extends MyRatingBar {
    public CusRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setStar(float starNum) {
        BigDecimal b = new BigDecimal(Float.toString(starNum));
        // 截去小数部分得到整数星数
        float integerPart = b.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
        float decimalPart = b.subtract(b.setScale(0, BigDecimal.ROUND_DOWN)).floatValue();
        // E.g. 3.4 shows 3 stars, 3.5 stays 3.5, and 4.0 has fraction 0 and stays 4.0.
        if (decimalPart > 0 && decimalPart <= 0.4f) {
            super.setStar(integerPart);
        } else {
            super.setStar(starNum);
        }
    }
}
