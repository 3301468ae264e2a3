/*
 * Shows one PK challenge and lets the user open its gift. onCreate reads the challenge id from the
 * launching intent and, only when one is present, runs loadTask to fetch the challenge through
 * PkService. onSuccess fills the text views and stores the result in the challenge field. The gift
 * button is wired up front, but openGift acts only after that load has succeeded.
 */
package net.melsavo.company.pk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.gift.activity.GiftDetailActivity;
import net.melsavo.company.pk.Challenge;
import net.melsavo.company.pk.data.PkService;
import net.melsavo.company.pk.data.PkServiceImpl;

public class ChallengeDetailActivity extends BaseActivity {

    public static final String CHALLENGE_ID_KEY = "challenge_id";

    /**
     * A fresh PkServiceImpl is made for each activity instance; it keeps no state of its own apart
     * from its Gson parser.
     */
    private final PkService pkService = new PkServiceImpl();
    private String challengeId;
    private Challenge challenge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pk_challenge_detail);
        setTitleRes(R.string.pk_challenge_detail_title);
        // May be null when the intent carries no extra under CHALLENGE_ID_KEY; in that case
        // nothing is loaded.
        challengeId = getIntent().getStringExtra(CHALLENGE_ID_KEY);
        findViewById(R.id.challenge_gift_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGift();
            }
        });
        // Without an id no request is sent, challenge stays null and openGift does nothing.
        if (challengeId != null) {
            executeTask(loadTask);
        }
    }

    /**
     * Field initializers run during construction, so this callback already exists when onCreate
     * hands it to executeTask.
     */
    private final TaskCallback<Challenge> loadTask = new TaskCallback<Challenge>() {
        @Override
        public Challenge loadData() throws Exception {
            return pkService.getChallenge(challengeId);
        }

        @Override
        public void onSuccess(Challenge result) {
            // Saved for openGift, which needs the loaded gift and passes the whole challenge on to
            // the gift screen.
            challenge = result;
            ((TextView) findViewById(R.id.challenge_title)).setText(result.getTitle());
            ((TextView) findViewById(R.id.challenge_content)).setText(result.getContent());
            ((TextView) findViewById(R.id.challenge_status)).setText(result.getStatus());
            ((TextView) findViewById(R.id.challenge_players)).setText(getString(R.string.pk_players,
                    result.getChallengerName(), result.getOpponentName()));
            Button giftButton = (Button) findViewById(R.id.challenge_gift_btn);
            // The button is enabled only when the challenge carries a gift; the gift name view is
            // filled only in that case.
            giftButton.setEnabled(result.getGift() != null);
            if (result.getGift() != null) {
                ((TextView) findViewById(R.id.challenge_gift)).setText(result.getGift().getName());
            }
        }
    };

    /**
     * Also guards against taps made before loading finishes or after a failed load, when challenge
     * is still null.
     */
    void openGift() {
        if (challenge != null && challenge.getGift() != null) {
            Intent intent = new Intent(this, GiftDetailActivity.class);
            intent.putExtra("is_for_pk_reward", true);
            intent.putExtra("is_challenge", challenge);
            startActivity(intent);
        }
    }
}
