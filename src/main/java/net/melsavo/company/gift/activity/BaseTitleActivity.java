/*
 * Gives gift screens a base activity with an empty window preparation hook.
 */
package net.melsavo.company.gift.activity;

import net.melsavo.company.bases.BaseActivity;

public class BaseTitleActivity extends BaseActivity {

    protected void prepareWindow() {
    }
}
