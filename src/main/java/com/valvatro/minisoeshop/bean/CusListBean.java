package com.valvatro.minisoeshop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list {records, total, size, current, pages}; current is 1-based.
 */
public class CusListBean<T> implements Serializable {

    public List<T> records;
    public int total;
    public int size;
    public int current;
    public int pages;

    public List<T> getRecords() {
        return records;
    }

    /**
     * The last page is reached when the current page is not below the page count.
     */
    public boolean isLastPage() {
        return current >= pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
