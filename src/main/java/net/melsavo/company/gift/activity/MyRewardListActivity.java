/*
 * Lists the member's rewards as gifts, paged through RewardService.getRewards, with the reward row
 * layout on a grey background. It only builds its adapter and loads pages; this class defines no
 * item click handling.
 */
package net.melsavo.company.gift.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.gift.data.RewardService;
import net.melsavo.company.gift.data.RewardServiceImpl;

/**
 * 我的礼物列表
 * <p/>
 * DESCRIPTION：我的奖品 <br />
 */
public class MyRewardListActivity extends BaseListActivity<Gift> {


    private RewardListAdapter rewardAdapter;

    private RewardService rewardDataSource;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayShowHomeEnabled(false);
        ActivityStack.getInstance().addActivity(this);

        setTitleRes(R.string.profile_my_reward_list);
        // The service is created before refresh, since loadPage calls it.
        rewardDataSource = new RewardServiceImpl(this);
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<Gift> items) {
        rewardAdapter = new RewardListAdapter(this, R.layout.challenge_reward_list_adapter, items);
        return rewardAdapter;
    }

    @Override
    protected cn.easybuild.android.core.data.ListResult<Gift> loadPage(cn.easybuild.android.core.data.LoadRequest loadRequest) throws Exception {
        return rewardDataSource.getRewards(loadRequest);
    }

    @Override
    protected int getBackgroundColor() {
        // Returns a color resource id for the base class to apply.
        return R.color.grey_line;
    }
}
