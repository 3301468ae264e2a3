/*
 * Handles a tap in the region picker by storing the choice, then either opening a further
 * RegionActivity or returning the region.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.melsavo.company.gift.Region;

public class RegionItemClickListener implements AdapterView.OnItemClickListener {

    private final RegionActivity activity;

    public RegionItemClickListener(RegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Region region = activity.regions.get(position);
        activity.selectedRegion = region;
        // A type below 3 opens another RegionActivity with the type one higher and the tapped id
        // as parent, e.g. type 1 opens type 2; type 3 returns the tapped region.
        if (activity.regionType < 3) {
            Intent intent = new Intent(activity, RegionActivity.class);
            intent.putExtra(RegionActivity.EXTRA_REGION_TYPE, activity.regionType + 1);
            intent.putExtra(RegionActivity.EXTRA_REGION_ID, region.getId());
            // Started for a result under request code 1, so the deeper pick comes back to this
            // activity.
            activity.startActivityForResult(intent, 1);
        } else {
            activity.returnRegion(region);
        }
    }
}
