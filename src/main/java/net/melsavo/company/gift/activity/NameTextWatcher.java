/*
 * Clears the error on the address name field as soon as its text changes.
 */
package net.melsavo.company.gift.activity;

import android.text.Editable;
import android.text.TextWatcher;

public class NameTextWatcher implements TextWatcher {

    private final EditAddressActivity activity;

    public NameTextWatcher(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts, so any edit removes a shown validation error until the field
        // is checked again.
        activity.nameField.setError(null);
    }
}
