/*
 * Screen for creating a challenge. On start it loads friends and gifts into two spinners. submit
 * validates the form and sends it through PkService, then opens the new challenge's detail screen.
 * optionsTask fills friends and gifts in the same order as the spinner rows, so a selected
 * position indexes straight into them. submit copies the form into the form array that createTask
 * reads, so the two must agree on field order.
 */
package net.melsavo.company.pk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.friend.Contact;
import net.melsavo.company.friend.data.ContactRepository;
import net.melsavo.company.friend.data.ContactRepositoryImpl;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.gift.data.GiftService;
import net.melsavo.company.gift.data.GiftServiceImpl;
import net.melsavo.company.pk.Challenge;
import net.melsavo.company.pk.data.PkService;
import net.melsavo.company.pk.data.PkServiceImpl;

public class AddChallengeActivity extends BaseActivity {

    private final PkService pkService = new PkServiceImpl();
    private final ContactRepository contactRepository = new ContactRepositoryImpl();
    private final GiftService giftService = new GiftServiceImpl();

    private EditText titleEdit;
    private EditText contentEdit;
    private Spinner opponentSpinner;
    private Spinner giftSpinner;
    /**
     * Start empty and are replaced by optionsTask. The spinner adapters are built from these lists
     * in the same order.
     */
    private List<Contact> friends = new ArrayList<Contact>();
    private List<Gift> gifts = new ArrayList<Gift>();
    /**
     * Filled by submit just before createTask runs, in the order title, content, opponent id, gift
     * id.
     */
    private String[] form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pk_add_challenge);
        setTitleRes(R.string.pk_add_challenge_title);
        titleEdit = (EditText) findViewById(R.id.challenge_title_edit);
        contentEdit = (EditText) findViewById(R.id.challenge_content_edit);
        opponentSpinner = (Spinner) findViewById(R.id.challenge_opponent_spinner);
        giftSpinner = (Spinner) findViewById(R.id.challenge_gift_spinner);
        // The spinners stay empty until optionsTask succeeds, so a submit before then fails the
        // no-selection check.
        executeTask(optionsTask);
    }

    public void submit(View view) {
        // The title is trimmed, so whitespace alone counts as empty; content may be left empty.
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            showToast(getString(R.string.pk_title_empty));
        } else if (opponentSpinner.getSelectedItemPosition() < 0 || giftSpinner.getSelectedItemPosition() < 0) {
            showToast(getString(R.string.pk_choose_opponent_gift));
        } else {
            // Ids are looked up by spinner position, which works because onSuccess built each
            // adapter in list order.
            form = new String[] {titleEdit.getText().toString().trim(), contentEdit.getText().toString().trim(),
                    friends.get(opponentSpinner.getSelectedItemPosition()).getId(),
                    gifts.get(giftSpinner.getSelectedItemPosition()).getId()};
            executeTask(createTask);
        }
    }

    private final TaskCallback<Void> optionsTask = new TaskCallback<Void>() {
        @Override
        public Void loadData() throws Exception {
            // Each list comes from a single LoadRequest(1, 100); no further pages are fetched.
            friends = contactRepository.getFriends(new LoadRequest(1, 100)).getItems();
            gifts = giftService.getHomePageGifts(new LoadRequest(1, 100)).getItems();
            return null;
        }

        @Override
        public void onSuccess(Void result) {
            List<String> names = new ArrayList<String>();
            for (Contact friend : friends) {
                names.add(friend.getNickname());
            }
            opponentSpinner.setAdapter(new ArrayAdapter<String>(AddChallengeActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, names));
            List<String> giftNames = new ArrayList<String>();
            for (Gift gift : gifts) {
                giftNames.add(gift.getName());
            }
            giftSpinner.setAdapter(new ArrayAdapter<String>(AddChallengeActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, giftNames));
        }
    };

    private final TaskCallback<Challenge> createTask = new TaskCallback<Challenge>() {
        @Override
        public Challenge loadData() throws Exception {
            // Arguments follow the order of form: title, content, opponent id, gift id.
            return pkService.createChallenge(form[0], form[1], form[2], form[3]);
        }

        @Override
        public void onSuccess(Challenge challenge) {
            showToast(getString(R.string.pk_challenge_sent));
            Intent intent = new Intent(AddChallengeActivity.this, ChallengeDetailActivity.class);
            // The returned challenge's id tells the detail screen which challenge to show. This
            // screen then finishes, so Back does not return to the form.
            intent.putExtra(ChallengeDetailActivity.CHALLENGE_ID_KEY, challenge.getId());
            startActivity(intent);
            finish();
        }
    };
}
