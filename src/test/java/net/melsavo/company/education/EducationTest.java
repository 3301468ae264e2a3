/*
 * Walks an education application through ApplyActivity. Each row opens an edit or choice screen
 * whose result is handed back, the go button validates the form and opens a final confirmation,
 * and submitting saves the application on the backend. The test then reopens the saved application
 * read-only, unlocks it through the menu, changes the address and confirms again. This must update
 * the same record rather than add a second one.
 */
package net.melsavo.company.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.melsavo.company.R;
import net.melsavo.company.course.ScreenTest;
import net.melsavo.company.education.activity.*;

import org.junit.Test;

public class EducationTest extends ScreenTest {

    // free text, or the first choice when value is null
    static void edit(ApplyActivity a, int row, String value) {
        press(a, row);
        ApplyEditActivity e = next(a, ApplyEditActivity.class);
        if (value == null) {
            press(e, R.id.apply_edit_choice_one);
        } else {
            ((EditText) e.findViewById(R.id.apply_edit_input)).setText(value);
        }
        // Both screens are built by hand, so the edit screen's result reaches the apply screen
        // only through back.
        press(e, R.id.apply_edit_save);
        back(a, e);
    }

    static void choose(ApplyActivity a, int row, Class<? extends Activity> type) {
        press(a, row);
        Activity c = next(a, type);
        // Takes the first entry, a school or a major depending on the screen.
        tap(c, 0);
        back(a, c);
    }

    static ApplyFinalConfirmActivity confirm(ApplyActivity a) {
        press(a, R.id.education_apply_go);
        ApplyFinalConfirmActivity c = next(a, ApplyFinalConfirmActivity.class);
        press(c, R.id.confirm_submit);
        // The confirmation finishes only after the server answers, so this polls for it.
        waitFor(c::isFinishing);
        return c;
    }

    @Test // a missing name, a bad phone and a major before its school are refused
    public void applyChooseFillConfirmSubmitThenReadOnly() {
        ApplyActivity a = open(ApplyActivity.class);
        press(a, R.id.education_apply_go);
        assertEquals("请填写姓名", toast());
        press(a, R.id.education_apply_major_layout);
        assertEquals("请先选择学校", toast());
        // The phone is first set to an invalid value so that validation fails on it once a name is
        // present. It is replaced with a valid number in the loop below.
        edit(a, R.id.education_apply_phone_layout, "12345");
        edit(a, R.id.education_apply_name_layout, "张三");
        press(a, R.id.education_apply_go);
        assertEquals("手机号格式不正确", toast());
        int[] rows = {R.id.education_apply_identify_layout, R.id.education_apply_phone_layout,
                R.id.education_apply_sex_layout, R.id.education_apply_address_layout, R.id.education_apply_academic_layout};
        // A null value picks the first choice, which is used for sex and academic level.
        String[] values = {"310101199202023456", "13800000009", null, "上海市", null};
        for (int i = 0; i < rows.length; i++) {
            edit(a, rows[i], values[i]);
        }
        choose(a, R.id.education_apply_school_layout, ApplyChooseSchoolActivity.class);
        choose(a, R.id.education_apply_major_layout, ApplyChooseMajorActivity.class);
        ApplyFinalConfirmActivity c = confirm(a);
        assertEquals("市场营销", text(c, R.id.confirm_major));
        back(a, c);
        assertTrue(a.isFinishing());
        // The saved record has id 2 in the backend's applies array. Its fields are joined into one
        // string in which JSON strings keep their quotes: the ID number, sex 1, major m1, then the
        // entry fee and status.
        JsonObject saved = row("applies", "2");
        assertEquals("\"310101199202023456\"1\"m1\"30001", "" + saved.get("identify") + saved.get("sex")
                + saved.get("majorId") + saved.get("entryFee") + saved.get("status"));
        // Opening with the saved ApplyInfo as selected_apply gives the read-only view, where rows
        // are disabled and the pay time row is hidden.
        ApplyActivity ro = open(ApplyActivity.class,
                new Intent().putExtra("selected_apply", new Gson().fromJson(saved, ApplyInfo.class)));
        waitFor(() -> "上海市".equals(text(ro, R.id.education_apply_address)));
        assertFalse(ro.findViewById(R.id.education_apply_name_layout).isEnabled());
        assertEquals(View.GONE, ro.findViewById(R.id.education_apply_pay_time_layout).getVisibility());
        // pending: the menu makes it editable and a new confirmation updates the same application
        shadowOf(ro).clickMenuItem(R.id.action_education_apply_edit);
        edit(ro, R.id.education_apply_address_layout, "杭州市");
        confirm(ro);
        assertEquals("杭州市", row("applies", "2").get("address").getAsString());
        assertEquals(2, area().getAsJsonArray("applies").size());
    }
}
