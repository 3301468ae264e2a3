/*
 * Declares one operation: loading a page of exam series described by a SeriesRequest.
 */
package net.melsavo.company.course.service;

import cn.easybuild.android.core.data.ListResult;

import net.melsavo.company.course.ExamSeries;
import net.melsavo.company.course.SeriesRequest;

public interface SeriesService {

    ListResult<ExamSeries> getSeriesList(SeriesRequest request) throws Exception;
}
