// Stand-in for React Native's core package: nothing to register without the engine.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
