// Stand-in for react-native-picker's React package: no native modules or views without the RN engine.
package com.beefe.picker;

import com.facebook.react.ReactPackage;

public class PickerViewPackage implements ReactPackage {
}
