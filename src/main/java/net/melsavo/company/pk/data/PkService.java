package net.melsavo.company.pk.data;

import net.melsavo.company.pk.Challenge;

public interface PkService {

    Challenge getChallenge(String id) throws Exception;

    /** Challenges the opponent (a member id) for the gift; returns the new challenge. */
    Challenge createChallenge(String title, String content, String opponentId, String giftId) throws Exception;
}
