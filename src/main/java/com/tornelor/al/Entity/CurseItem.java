/*
 * Plain holder of one course row, with every value kept as the text it was given and no parsing or
 * checks in any method. The cart and pay adapters read namex, class_hour and price, and the
 * category list reads only namex, so a row needs those fields filled to show.
 */
package com.tornelor.al.Entity;

import java.io.Serializable;

/**
 * A course (or chapter / suite row: then only idx and namex are set). is_buy "1" = bought,
 * status "8" = expired. Serializable so it travels as an intent extra; every field is null until set.
 */
public class CurseItem implements Serializable {
    private String idx;
    private String namex;
    private String class_hour;
    /**
     * Shown after "￥" with no formatting, so "199" appears as ￥199.
     */
    private String price;
    /**
     * Kept as text, so the "1" check must use equals; == would compare references.
     */
    private String is_buy;
    private String status;
    private String remaining_time;
    private String end_time;

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getNamex() {
        return namex;
    }

    public void setNamex(String namex) {
        this.namex = namex;
    }

    public String getClass_hour() {
        return class_hour;
    }

    public void setClass_hour(String class_hour) {
        this.class_hour = class_hour;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(String remaining_time) {
        this.remaining_time = remaining_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
