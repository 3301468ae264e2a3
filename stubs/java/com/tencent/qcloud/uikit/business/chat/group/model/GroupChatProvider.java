// Stand-in for Tencent TUIKit: the loaded messages of a group chat.
package com.tencent.qcloud.uikit.business.chat.group.model;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

import java.util.List;

public class GroupChatProvider {
    private final List<MessageInfo> dataSource;

    public GroupChatProvider(List<MessageInfo> dataSource) {
        this.dataSource = dataSource;
    }

    public List<MessageInfo> getDataSource() {
        return dataSource;
    }
}
