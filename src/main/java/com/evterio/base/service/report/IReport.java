/*
 * Contract for submitting a report described by a ReportInfo.
 */
package com.evterio.base.service.report;

public interface IReport {

    void startReport(ReportInfo info);
}
