/*
 * Contract for fetching one PK challenge by id and creating a new one.
 */
package net.melsavo.company.pk.data;

import net.melsavo.company.pk.Challenge;

public interface PkService {

    Challenge getChallenge(String id) throws Exception;

    Challenge createChallenge(String title, String content, String opponentId, String giftId) throws Exception;
}
