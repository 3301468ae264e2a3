// Stand-in for React Native's core package (under the name the app uses): nothing to register without the engine.
package com.facebook.react.modules.network;

import com.facebook.react.ReactPackage;

public class NewMainReactPackage implements ReactPackage {
}
