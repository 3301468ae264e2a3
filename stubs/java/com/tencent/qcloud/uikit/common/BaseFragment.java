// Stand-in for Tencent TUIKit: base of the kit's fragments (framework Fragment).
package com.tencent.qcloud.uikit.common;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
