/*
 * Loads regions for the activity's current type and parent id and passes them to showRegions.
 */
package net.melsavo.company.gift.activity;

import java.util.List;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.gift.Region;

public class RegionLoadCallback extends TaskCallback<List<Region>> {

    private final RegionActivity activity;

    public RegionLoadCallback(RegionActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public List<Region> execute(Object... args) throws Exception {
        // regionType and regionId have to be set before this task runs.
        return activity.regionService.getRegions(activity.regionType, activity.regionId);
    }

    @Override
    public void onSuccess(List<Region> regions) {
        activity.showRegions(regions);
    }
}
