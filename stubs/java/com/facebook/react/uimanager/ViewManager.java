// Stand-in for React Native's ViewManager (type only: no package here makes native views).
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
