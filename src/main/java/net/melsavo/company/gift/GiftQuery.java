/*
 * Collects filters for a gift list request: topic, category and subcategory ids plus paging. Every
 * field is optional and defaults to null.
 */
package net.melsavo.company.gift;

import cn.easybuild.android.core.data.LoadRequest;

public class GiftQuery {

    private String topicId;
    private String categoryId;
    private String subCategoryId;
    private LoadRequest pageRequest;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public LoadRequest getPageRequest() {
        // When unset, each call returns a new LoadRequest that is not stored, so changes made to
        // it are lost; call setPageRequest to keep paging state.
        return pageRequest != null ? pageRequest : new LoadRequest();
    }

    public void setPageRequest(LoadRequest pageRequest) {
        this.pageRequest = pageRequest;
    }
}
