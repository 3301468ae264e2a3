/*
 * Paged query for the user's reward gifts.
 */
package net.melsavo.company.gift.data;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.Gift;

public interface RewardService {

    ListResult<Gift> getRewards(LoadRequest request) throws RequestException;
}
