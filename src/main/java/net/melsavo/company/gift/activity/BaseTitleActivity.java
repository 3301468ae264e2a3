package net.melsavo.company.gift.activity;

import net.melsavo.company.bases.BaseActivity;

/** Base of the gift screens that host support fragments under the action bar title. */
public class BaseTitleActivity extends BaseActivity {

    /** Hook run before the content view is set; the theme already gives these screens their action bar. */
    protected void prepareWindow() {
    }
}
