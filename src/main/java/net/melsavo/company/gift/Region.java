/*
 * Holds one administrative region as an int id and a name.
 */
package net.melsavo.company.gift;

import java.io.Serializable;

public class Region implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
