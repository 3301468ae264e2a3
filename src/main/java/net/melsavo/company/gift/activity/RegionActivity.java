/*
 * Lists the regions at one level (the field comment gives 1, 2 and 3 as province, city and area)
 * under the parent id taken from the intent, and returns the pick to the caller. onCreate sets the
 * title for the level, binds the shared regions list to the adapter, and hands loadCallback to
 * executeTask. Item taps go to RegionItemClickListener. A pick comes back either from returnRegion
 * as "area", or from a child RegionActivity with request code 1: its result has this screen's
 * selectedRegion added under "city" or "province" and is passed up.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.gift.Region;
import net.melsavo.company.gift.service.RegionService;
import cn.easybuild.android.task.TaskCallback;

public class RegionActivity extends BaseActivity {
    
    public static final String EXTRA_REGION_TYPE = "region_type";
    public static final String EXTRA_REGION_ID = "region_id";

    RegionService regionService;

    private ListView listView;
    private RegionAdapter adapter;

    int regionType;	// 1:省, 2:市, 3:区
    
    /**
     * Used when the intent has no type, so the screen starts at province level.
     */
    private final int fallbackType = 1;
    
    /**
     * 标记请求的父地区id
     */
    int regionId;

    List<Region> regions = new ArrayList<>();

    /**
     * 存储当前选中的地区
     */
    Region selectedRegion;

    private TaskCallback<List<Region>> loadCallback = new RegionLoadCallback(this);

    private AdapterView.OnItemClickListener itemClickListener = new RegionItemClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.region_layout);
        getActionBar().setDisplayShowHomeEnabled(false);
        regionService = new RegionService(this);
        
        regionType = getIntent().getIntExtra(EXTRA_REGION_TYPE, fallbackType);
        // The parent id defaults to 0 when the intent does not carry one.
        regionId = getIntent().getIntExtra(EXTRA_REGION_ID, 0);

        // Any type other than 2 or 3 gets the province title.
        if (regionType == 2) {
        	setTitleRes(R.string.city_title);
        } else if (regionType == 3) {
        	setTitleRes(R.string.area_title);
        } else {
			setTitleRes(R.string.province_title);
		}
        
        listView = (ListView) findViewById(R.id.region_list_view);
        // The adapter holds this same list object, so showRegions refills it in place.
        adapter = new RegionAdapter(this, R.layout.region_adapter, regions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        loadRegions();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Example: a city screen (type 2) receives the child's intent carrying "area" and adds
        // "city", so its caller gets both. Type 3 adds nothing and passes the data on unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            // A child that set no intent still yields an intent to attach selectedRegion to.
            if (data == null) {
                data = new Intent();
            }
            if(regionType == 2) {
                data.putExtra("city", selectedRegion);
            } else if(regionType == 1) {
                data.putExtra("province", selectedRegion);
            }
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadRegions() {
        executeTask(loadCallback);
    }

    void showRegions(List<Region> data) {

        // A null or empty result leaves the rows already shown in place.
        if (data == null || data.size() == 0) {
            return;
        }
        regions.clear();
        regions.addAll(data);
        adapter.notifyDataSetChanged();
    }

    void returnRegion(Region region) {
        Intent data = new Intent();
        data.putExtra("area", region);
        setResult(RESULT_OK, data);
        finish();
    }
}
