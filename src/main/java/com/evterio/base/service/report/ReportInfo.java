/*
 * Data holder passed to IReport.startReport. Its fields are public and mutable, and its constants
 * name the ugc, comment and actions report kinds.
 */
package com.evterio.base.service.report;

public class ReportInfo {

    public static String REPORT_UGC = "ugc";
    public static String REPORT_COMMENT = "comment";
    public static String REPORT_ACTIONS = "actions";

    public String companyId;
    public String contentId;
    public String type; //账号(用户ID)，动态（内容ID），圈子（圈子ID），评论（评论ID）
    public String desc;
    public String contentType;
    public String circleId;
}
