/*
 * Serializable model of one test question: its text, correct answer, difficulty, explanation and
 * answer options, plus the user's own answer and a few display fields. The user's answer has two
 * fields, me_answer as one string and me_more_answer as a list of strings, and code reading it
 * must pick the matching one. Getters hand back the stored references, so lists taken from here
 * can be changed by callers. Nothing here checks or converts values.
 */
package com.tornelor.al.Entity;

import java.io.Serializable;
import java.util.List;

public class TestItem implements Serializable {
    private String title;
    private String answer;
    private String complexity;
    private String explain;
    /**
     * Options for this question; null until setAnswerItems runs, and the list is kept by reference
     * rather than copied.
     */
    private List<AnswerItem> answerItems;
    private String is_label;
    private String type;
    private String namex;
    private String idx;
    private String me_answer;
    /**
     * List form of the user's answer, unlike me_answer which is a single string; the setter stores
     * the caller's list itself, not a copy.
     */
    private List<String> me_more_answer;
    /**
     * Primitive int, so an item whose setIs_explain was never called reads 0 rather than null,
     * unlike every other field here.
     */
    private int is_explain;
    /**
     * Stored as text; no check is made that it holds a page number.
     */
    private String book_page;

    public String getBook_page() {
        return book_page;
    }

    public void setBook_page(String book_page) {
        this.book_page = book_page;
    }

    public int getIs_explain() {
        return is_explain;
    }

    public void setIs_explain(int is_explain) {
        this.is_explain = is_explain;
    }

    public List<String> getMe_more_answer() {
        return me_more_answer;
    }

    public void setMe_more_answer(List<String> me_more_answer) {
        this.me_more_answer = me_more_answer;
    }

    public String getMe_answer() {
        return me_answer;
    }

    public void setMe_answer(String me_answer) {
        this.me_answer = me_answer;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_label() {
        return is_label;
    }

    public void setIs_label(String is_label) {
        this.is_label = is_label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getComplexity() {
        return complexity;
    }

    public void setComplexity(String complexity) {
        this.complexity = complexity;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public List<AnswerItem> getAnswerItems() {
        return answerItems;
    }

    public void setAnswerItems(List<AnswerItem> answerItems) {
        this.answerItems = answerItems;
    }
}
