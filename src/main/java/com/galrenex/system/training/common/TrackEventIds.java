/*
 * Holds the custom event ids used for analytics tracking, grouped by screen as the comments show.
 * They are plain public static strings, read wherever an event is reported. Each value is the
 * event name itself, so editing a string changes which event gets recorded.
 */
package com.galrenex.system.training.common;

/**
 * 保存自定义埋点事件Id的类
 */
public class TrackEventIds {
    // 知识库
    public static String knowledgeBase = "TRAING_APP_KONWLEDGE_BASE";
    // 课程
    public static String course = "TRAING_APP_COURSE";
    public static String courseCourse = "TRAING_APP_COURSE_COURSE";
    public static String courseMoocCourse = "TRAING_APP_COURSE_MOOC_COURSE";
    // 我的学习
    public static String learning = "TRAING_APP_LEARNING";
    public static String learningCertificateBanner = "TRAING_APP_LEARNING_MY_CERTIFICATE_BANNER";
    public static String learningActivity = "TRAING_APP_LEARNING_MY_ACTIVITY";
    public static String learningDeptShare = "TRAING_APP_LEARNING_MY_DEPT_SHARE";
    public static String learningCourse = "TRAING_APP_LEARNING_MY_COURSE";
    public static String learningExam = "TRAING_APP_LEARNING_MY_EXAM";
    // 我的
    public static String my = "TRAING_APP_MY";
    public static String myRecentLearning = "TRAING_APP_MY_RECENT_LEARNING";
    public static String myCertificate = "TRAING_APP_MY_MY_CERTIFICATE";
    public static String myProblemFeedback = "TRAING_APP_MY_PROBLEM_FEEDBACK";

    /**
     * The prefix of this id differs from the rest of the class; keep every string exactly as
     * written, because a changed value is reported as a different event.
     */
    public static String annualStudyBill = "TRAINING_ANNUAL_STUDY_BILL";

    //我的审批
    public static String myApprove = "TRAING_APP_MY_APPROVE_V2.20.0";

    //首页待办
    public static String mainTodo = "TRAING_APP_MAIN_TODO_V2.20.0";

    //我的消息
    public static String myMessage = "TRAING_APP_MY_MESSAGE_V2.20.0";

}
