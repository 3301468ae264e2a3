package net.melsavo.company.gift;

import java.io.Serializable;

/** A province, city or area. */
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
