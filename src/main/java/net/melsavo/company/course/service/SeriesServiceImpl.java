/*
 * Fetches exam series with a GET that sends only the paging values from the request's LoadRequest;
 * no other field of SeriesRequest reaches the query.
 */
package net.melsavo.company.course.service;

import net.melsavo.company.bases.ApiHelper;
import cn.easybuild.android.core.data.ListResult;

import net.melsavo.company.course.ExamSeries;
import net.melsavo.company.course.SeriesRequest;

public class SeriesServiceImpl implements SeriesService {

    @Override
    public ListResult<ExamSeries> getSeriesList(SeriesRequest request) throws Exception {
        return ApiHelper.page(ApiHelper.get("/api/course/series.json",
                ApiHelper.pageParams(request.getLoadRequest())), ExamSeries.class);
    }
}
