/*
 * Groups named property items under a title for display.
 */
package net.melsavo.company.gift;

import java.util.ArrayList;
import java.util.List;

public class PropertyGroup {

    private String title;
    private List<PropertyItem> items;

    public String getTitle() {
        return title;
    }

    public List<PropertyItem> getItems() {
        // A null list yields a new empty list each call.
        return items != null ? items : new ArrayList<PropertyItem>();
    }
}
