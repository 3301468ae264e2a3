/*
 * Shows a paged list of VOD items through BaseListActivity, which calls loadPage to fetch each
 * page from VodLoader and createAdapter to bind rows; tapping a row opens VodDetialActivity with
 * that item.
 */
package net.melsavo.company.vod;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.vod.adapter.VodListAdapter;

public class VodListActivity extends BaseListActivity<VodItem> {

    private VodLoader dataLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.vod_list);
        // Created before refresh because loadPage reads it.
        dataLoader = new VodLoader();
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<VodItem> datas) {
        return new VodListAdapter(this, R.layout.adapter_vod_list, datas);
    }

    @Override
    protected ListResult<VodItem> loadPage(LoadRequest request) throws Exception {
        return dataLoader.loadList(request);
    }

    @Override
    protected void onItemClick(VodItem vodItem) {
        super.onItemClick(vodItem);

        Intent intent = new Intent(this, VodDetialActivity.class);
        // Stored under VOD_KEY because the detail screen reads exactly that key and closes when it
        // finds no item.
        intent.putExtra(VodDetialActivity.VOD_KEY, vodItem);
        startActivity(intent);
    }
}
