/*
 * Edits one application field and returns it to the caller. The launching Intent gives the field
 * index in TYPE_KEY and the current value in CHOICE_KEY or TEXT_KEY. Indices 3 and 7 show two
 * radio buttons, and every other index shows a text box. On save, the same index comes back with
 * RESULT_OK and the new value under the matching key.
 */
package net.melsavo.company.education.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

public class ApplyEditActivity extends BaseActivity {

    public static final String TYPE_KEY = "apply_type_key";
    public static final String CHOICE_KEY = "apply_sex_key";
    public static final String TEXT_KEY = "apply_edit_key";

    private int type;
    private EditText input;
    private RadioGroup choices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_edit);
        type = getIntent().getIntExtra(TYPE_KEY, 0);
        // The index is also a position in the titles array, so it must lie within that array's
        // length.
        setTitleText(getResources().getStringArray(R.array.education_apply_edit_titles)[type]);

        input = (EditText) findViewById(R.id.apply_edit_input);
        choices = (RadioGroup) findViewById(R.id.apply_edit_choice);
        if (isChoice()) {
            input.setVisibility(View.GONE);
            RadioButton one = (RadioButton) findViewById(R.id.apply_edit_choice_one);
            RadioButton two = (RadioButton) findViewById(R.id.apply_edit_choice_two);
            // Index 3 gets the male and female labels, and index 7 gets the two school-type
            // labels.
            one.setText(type == 3 ? R.string.education_apply_edit_male : R.string.education_apply_detail_school_type_one);
            two.setText(type == 3 ? R.string.education_apply_edit_female : R.string.education_apply_detail_school_type_two);
            String current = getIntent().getStringExtra(CHOICE_KEY);
            // The current choice is matched by its label text rather than an id, so the caller
            // must pass back the same string this screen returned.
            if (one.getText().toString().equals(current)) {
                one.setChecked(true);
            } else if (two.getText().toString().equals(current)) {
                two.setChecked(true);
            }
        } else {
            choices.setVisibility(View.GONE);
            // Index 2 gets a phone keypad and index 5 a numeric one; every other index keeps the
            // layout's default input type.
            if (type == 2) {
                input.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (type == 5) {
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            String current = getIntent().getStringExtra(TEXT_KEY);
            input.setText(current == null ? "" : current);
        }
        findViewById(R.id.apply_edit_save).setOnClickListener(v -> save());
    }

    private boolean isChoice() {
        return type == 3 || type == 7;
    }

    private void save() {
        Intent data = new Intent();
        data.putExtra(TYPE_KEY, type);
        if (isChoice()) {
            // With nothing checked, the checked id is -1 and findViewById returns null, so the
            // user is told to choose and the screen stays open.
            RadioButton checked = (RadioButton) findViewById(choices.getCheckedRadioButtonId());
            if (checked == null) {
                showToast(R.string.education_apply_edit_choose_hint);
                return;
            }
            data.putExtra(CHOICE_KEY, checked.getText().toString());
        } else {
            data.putExtra(TEXT_KEY, input.getText().toString().trim());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
