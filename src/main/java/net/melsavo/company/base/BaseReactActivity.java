/*
 * React activity base that only records the concrete subclass's simple class name.
 */
package net.melsavo.company.base;

import com.facebook.react.ReactActivity;

public abstract class BaseReactActivity extends ReactActivity {

    protected String className = getClass().getSimpleName();
}
