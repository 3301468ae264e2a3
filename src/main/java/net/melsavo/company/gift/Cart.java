/*
 * Wraps the cart's items as parsed from a response.
 */
package net.melsavo.company.gift;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cart implements Serializable {

    private List<CartItem> items;

    public List<CartItem> getItems() {
        // A missing list yields a new empty list that is not stored.
        return items != null ? items : new ArrayList<CartItem>();
    }
}
