package net.melsavo.company.course.service;

import cn.easybuild.android.core.data.ListResult;

import net.melsavo.company.course.ExamSeries;
import net.melsavo.company.course.SeriesRequest;

public class SeriesServiceImpl implements SeriesService {

    @Override
    public ListResult<ExamSeries> getSeriesList(SeriesRequest request) throws Exception {
        return ApiClient.page(ApiClient.get("/api/course/series.json",
                ApiClient.pageParams(request.getLoadRequest())), ExamSeries.class);
    }
}
