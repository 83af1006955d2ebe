/*
 * Holds one region node and its child regions as a tree read from JSON.
 */
package com.valvatro.minisoeshop.personal.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegionBean {

    @SerializedName("id")
    public long id;
    /**
     * Depth of this node in the tree.
     */
    @SerializedName("level")
    public int level;
    @SerializedName("localCode")
    public String localCode;
    @SerializedName("localName")
    public String localName;
    /**
     * id of the enclosing region, linking a node back to its parent.
     */
    @SerializedName("parentId")
    public long parentId;
    /**
     * Null when the JSON has no children field, so callers check it before walking the tree.
     */
    @SerializedName("children")
    public List<RegionBean> children;

}
