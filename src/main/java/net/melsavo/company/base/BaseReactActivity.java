package net.melsavo.company.base;

import com.facebook.react.ReactActivity;

/**
 * Base of the React Native host activity; the host logic is in ReactActivity.
 */
public abstract class BaseReactActivity extends ReactActivity {

    protected String className = getClass().getSimpleName();
}
