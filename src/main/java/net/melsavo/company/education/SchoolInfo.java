/*
 * A selectable school with its entry fee; SchoolAdapter shows the name and compares the id with
 * the selected one.
 */
package net.melsavo.company.education;

import java.io.Serializable;

public class SchoolInfo implements Serializable {

    private String id;
    private String name;
    private int entryFee;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getEntryFee() {
        return entryFee;
    }
}
