/*
 * Clears the password field whenever the watched text changes, so a password entered for one
 * username is not kept after that username is edited.
 */
package net.melsavo.company.im.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoginUsernameWatcher implements TextWatcher {
    private final CompanyLoginActivity activity;

    LoginUsernameWatcher(CompanyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.passwordEdit.setText(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
