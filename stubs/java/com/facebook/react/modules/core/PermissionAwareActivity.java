// Stand-in for React Native's PermissionAwareActivity: asks for permissions and reports to a listener.
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
