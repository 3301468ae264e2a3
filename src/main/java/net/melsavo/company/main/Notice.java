/*
 * Read-only notice record that NoticeServiceImpl parses from JSON; its id comes from Entity. A
 * non-empty url makes the detail screen load that page instead of showing the content.
 */
package net.melsavo.company.main;

import cn.easybuild.android.core.model.Entity;

public class Notice extends Entity {

    private String title;
    private String summary;
    private String content;
    private String url;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }
}
