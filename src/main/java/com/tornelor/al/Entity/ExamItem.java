/*
 * Serializable holder for one exam record: its timing, status text, label flag and course index as
 * strings, plus the TestItem questions it contains. Values are stored exactly as given, with no
 * parsing or checking, and every getter returns null until its setter has run.
 */
package com.tornelor.al.Entity;

import java.io.Serializable;
import java.util.List;

public class ExamItem implements Serializable {
    private String exam_time;
    private String is_label;
    private String course_idx;
    /**
     * Kept as text; no unit or format is enforced here, so any conversion to a number or duration
     * happens in the code that reads it.
     */
    private String remaining_time;
    private String status_descri;
    private String end_time;
    /**
     * Questions of this exam; the setter keeps the caller's list itself, so later changes to that
     * list show through getTestItems.
     */
    private List<TestItem> testItems;

    public String getExam_time() {
        return exam_time;
    }

    public void setExam_time(String exam_time) {
        this.exam_time = exam_time;
    }

    public String getIs_label() {
        return is_label;
    }

    public void setIs_label(String is_label) {
        this.is_label = is_label;
    }

    public String getCourse_idx() {
        return course_idx;
    }

    public void setCourse_idx(String course_idx) {
        this.course_idx = course_idx;
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(String remaining_time) {
        this.remaining_time = remaining_time;
    }

    public String getStatus_descri() {
        return status_descri;
    }

    public void setStatus_descri(String status_descri) {
        this.status_descri = status_descri;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public List<TestItem> getTestItems() {
        return testItems;
    }

    public void setTestItems(List<TestItem> testItems) {
        this.testItems = testItems;
    }
}
