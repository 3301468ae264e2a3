/*
 * Activity base that records the subclass's simple class name and starts other activities by class
 * with a plain explicit intent.
 */
package net.melsavo.company.base;

import android.app.Activity;
import android.content.Intent;

public abstract class BaseActivity extends Activity {

    protected String className = getClass().getSimpleName();

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
