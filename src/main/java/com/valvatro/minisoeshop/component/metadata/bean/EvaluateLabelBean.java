/*
 * Holds one evaluation label's id and name, read by Gson from JSON keys of the same names.
 */
package com.valvatro.minisoeshop.component.metadata.bean;

import com.google.gson.annotations.SerializedName;

public class EvaluateLabelBean {

    @SerializedName("labelId")
    public String labelId;
    @SerializedName("labelName")
    public String labelName;

}
