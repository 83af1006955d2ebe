/*
 * Holder for one carousel entry of a store's goods: its label, drop crowd and scene, id, image
 * path, sort order and title. The class has only fields and accessors, with no logic.
 */
package com.valvatro.minisoeshop.store.bean;

/**
 * 门店下商品轮播图
 */
public class StoreRotationBean {
    /**
     * activityLabel : 99
     * dropCrowd : 0
     * dropScene : 0
     * id : 0
     * imagePaths : www.baidu.com
     * sort : 0
     * title : 235325
     */

    public String activityLabel;
    /**
     * Numeric-looking values in the sample, such as dropCrowd, dropScene and id, are stored as
     * strings. Compare them as text, not as numbers.
     */
    public String dropCrowd;
    public String dropScene;
    public String id;
    public String imagePaths;
    /**
     * The only int field, so an entry with no sort value reads 0.
     */
    public int sort;
    public String title;

    public String getActivityLabel() {
        return activityLabel;
    }

    public String getDropCrowd() {
        return dropCrowd;
    }

    public String getDropScene() {
        return dropScene;
    }

    public String getId() {
        return id;
    }

    public String getImagePaths() {
        return imagePaths;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityLabel(String activityLabel) {
        this.activityLabel = activityLabel;
    }

    public void setDropCrowd(String dropCrowd) {
        this.dropCrowd = dropCrowd;
    }

    public void setDropScene(String dropScene) {
        this.dropScene = dropScene;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePaths(String imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
