/*
 * Read-only model of one challenge with only getters, so its fields are filled from outside the
 * class. It holds the title, content, status, both sides' ids and names, a gift and the creation
 * time as a string. The id comes from Entity and is what AddChallengeActivity passes to the detail
 * screen.
 */
package net.melsavo.company.pk;

import cn.easybuild.android.core.model.Entity;
import net.melsavo.company.gift.Gift;

public class Challenge extends Entity {

    private String title;
    private String content;
    private String status;
    private String challengerId;
    private String challengerName;
    private String opponentId;
    private String opponentName;
    private Gift gift;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getChallengerId() {
        return challengerId;
    }

    public String getChallengerName() {
        return challengerName;
    }

    public String getOpponentId() {
        return opponentId;
    }

    public String getOpponentName() {
        return opponentName;
    }

    public Gift getGift() {
        return gift;
    }

    public String getCreateTime() {
        return createTime;
    }
}
