/*
 * Creates or updates a delivery address and returns the saved version.
 */
package net.melsavo.company.gift.service;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.ReceiverAddress;

public interface ConsigneeService {

    ReceiverAddress addConsignee(ReceiverAddress address) throws RequestException;

    ReceiverAddress updateConsignee(ReceiverAddress address) throws RequestException;
}
