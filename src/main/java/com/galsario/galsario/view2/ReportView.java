/*
 * Report callbacks: start and finish hooks, a StringListResponse on success, and errors with code
 * and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

public interface ReportView {

  public void onReportStart();

  public void onReportFinish();

  public void onReportSuccess(StringListResponse response);

  public void onReportError(String code, String message);
}
