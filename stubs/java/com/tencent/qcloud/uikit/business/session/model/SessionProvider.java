// Stand-in for Tencent TUIKit: the loaded conversation list.
package com.tencent.qcloud.uikit.business.session.model;

import java.util.List;

public class SessionProvider {
    private final List<SessionInfo> dataSource;

    public SessionProvider(List<SessionInfo> dataSource) {
        this.dataSource = dataSource;
    }

    public List<SessionInfo> getDataSource() {
        return dataSource;
    }
}
