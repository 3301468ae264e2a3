/*
 * Pages through exam series from SeriesService, using one SeriesRequest whose LoadRequest is
 * replaced before each page call. BaseListActivity drives the loading through loadPage and builds
 * the view through createAdapter. Tapping a series opens CourseListActivity for that series' id.
 */
package net.melsavo.company.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.course.ExamSeries;
import net.melsavo.company.course.SeriesRequest;
import net.melsavo.company.course.service.SeriesService;
import net.melsavo.company.course.service.SeriesServiceImpl;

/**
 * 系列课程
 */
public class SeriesListActivity extends BaseListActivity<ExamSeries> {
    /**
     * 请求
     */
    private SeriesRequest request;

    /**
     * 服务
     */
    private SeriesService service;

    /**
     * 适配器
     */
    private SeriesListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleRes(R.string.course_series_list_title);

        // 初始化
        this.request = new SeriesRequest();
        // The request and service are created before refresh, because loadPage uses both.
        this.service = new SeriesServiceImpl();

        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<ExamSeries> list) {
        this.adapter = new SeriesListAdapter(this, R.layout.series_list_adapter, list);
        return this.adapter;
    }

    @Override
    protected ListResult<ExamSeries> loadPage(LoadRequest loadRequest) throws Exception {
        // Only the LoadRequest part of the shared request changes per page; any other fields keep
        // their values between calls.
        this.request.setLoadRequest(loadRequest);
        return this.service.getSeriesList(this.request);
    }

    @Override
    protected void onItemClick(ExamSeries item) {
        // A null item is ignored, so no screen is opened.
        if (null == item) return;
        // 页面跳转
        Intent intent = new Intent(this, CourseListActivity.class);
        // CourseListActivity receives only the series id and looks up the rest itself.
        intent.putExtra(CourseListActivity.SERIES_ID_KEY, item.getId());
        startActivity(intent);
    }
}
