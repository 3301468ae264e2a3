package net.melsavo.company.base;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the React Native shell's own activities.
 */
public abstract class BaseActivity extends Activity {

    protected String className = getClass().getSimpleName();

    /**
     * Starts the given activity from this one.
     */
    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
