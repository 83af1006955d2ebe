/*
 * Models the review response for a product detail: a paged CommentList whose records are
 * EvaluateBean entries, plus a separate userCommentList of the same entry type. Each field is
 * bound to its JSON key through @SerializedName and exposed through plain getters and setters.
 * Numbers and flags are boxed (Integer, Boolean), so a key missing from the response leaves null
 * rather than 0 or false.
 */
package com.valvatro.minisoeshop.store.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsDetailEvaluateBean {
    @SerializedName(value = "commentList")
    public CommentList commentList;

    /**
     * Separate from commentList.records, and not covered by CommentList's paging fields.
     */
    @SerializedName(value = "userCommentList")
    public List<EvaluateBean> userCommentList;

    public CommentList getCommentList() {
        return commentList;
    }

    public void setCommentList(CommentList commentList) {
        this.commentList = commentList;
    }

    public List<EvaluateBean> getUserCommentList() {
        return userCommentList;
    }

    public void setUserCommentList(List<EvaluateBean> userCommentList) {
        this.userCommentList = userCommentList;
    }

    /**
     * The paging values are boxed, so unboxing getCurrent() or getTotal() into an int throws
     * NullPointerException when the key was absent; check for null first.
     */
    public static class CommentList {
        /**
         * records	列表数据
         * total	总数
         * size	每页显示条数
         * current	当前页
         * searchCount	是否查询总数
         * pages	查询记录的总页数
         */

        @SerializedName(value = "current")
        public Integer current;
        @SerializedName(value = "pages")
        public Integer pages;
        /**
         * May be null when the key is absent, which is different from an empty page.
         */
        @SerializedName(value = "records")
        public List<EvaluateBean> records;
        @SerializedName(value = "searchCount")
        public Boolean searchCount;
        @SerializedName(value = "size")
        public Integer size;
        @SerializedName(value = "total")
        public Integer total;

        public Integer getCurrent() {
            return current;
        }

        public void setCurrent(Integer current) {
            this.current = current;
        }

        public Integer getPages() {
            return pages;
        }

        public void setPages(Integer pages) {
            this.pages = pages;
        }

        public List<EvaluateBean> getRecords() {
            return records;
        }

        public void setRecords(List<EvaluateBean> records) {
            this.records = records;
        }

        public Boolean getSearchCount() {
            return searchCount;
        }

        public void setSearchCount(Boolean searchCount) {
            this.searchCount = searchCount;
        }

        public Integer getSize() {
            return size;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

    }

    /**
     * One review entry. anonymous, skuQuality and top are Integer codes that this class does not
     * interpret, and dateStr is kept as the text received, with no date parsing here.
     */
    public static class EvaluateBean {


        @SerializedName(value = "anonymous")
        public Integer anonymous;
        @SerializedName(value = "comment")
        public String comment;
        @SerializedName(value = "dateStr")
        public String dateStr;
        @SerializedName(value = "icon")
        public String icon;
        @SerializedName(value = "labelName")
        public String labelName;
        @SerializedName(value = "memberName")
        public String memberName;
        /**
         * A missing rating stays null, so compare with null before using it as an int.
         */
        @SerializedName(value = "skuQuality")
        public Integer skuQuality;
        @SerializedName(value = "top")
        public Integer top;

        public Integer getAnonymous() {
            return anonymous;
        }

        public void setAnonymous(Integer anonymous) {
            this.anonymous = anonymous;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getDateStr() {
            return dateStr;
        }

        public void setDateStr(String dateStr) {
            this.dateStr = dateStr;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public Integer getSkuQuality() {
            return skuQuality;
        }

        public void setSkuQuality(Integer skuQuality) {
            this.skuQuality = skuQuality;
        }

        public Integer getTop() {
            return top;
        }

        public void setTop(Integer top) {
            this.top = top;
        }
    }
}
