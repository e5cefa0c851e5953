package com.tornelor.al.utils;

/**
 * 常量: 题目模式、课程分类、选项字母
 */
public class Command {
    /**
     * 题目模式: 0 章节练习, 1 模拟考试, 2 我的标记, 3 我的错题, 4 押题, 5 自由选章
     */
    public static final int[] SUITE = {0, 1, 2, 3, 4, 5};
    /**
     * 各模式的标题, 按 SUITE 的值取
     */
    public static final String[] SUITE_TYPE = {"章节练习", "模拟考试", "我的标记", "我的错题", "押题", "自由选章"};
    /**
     * 四个课程分类, 作为 parentx 发给服务器
     */
    public static final String[] COURSE = {"1", "2", "3", "4"};
    /**
     * 分类列表各行的名称; 第 0 行是 COURSE[0], 第 1 行 COURSE[3], 第 2 行 COURSE[1], 第 3 行 COURSE[2]
     */
    public static final String[] COURSE_TYPE = {"会计从业资格", "注册会计师", "初级会计职称", "中级会计职称"};
    /**
     * 选项字母, 按选项的位置取
     */
    public static final String[] ANSWER = {"A", "B", "C", "D", "E", "F", "G", "H"};
}
