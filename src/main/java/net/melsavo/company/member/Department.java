/*
 * Serializable department with an id, a name and its owning organisation.
 */
package net.melsavo.company.member;

import java.io.Serializable;

public class Department implements Serializable {

    private String id;
    private String name;
    private Organization organization;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Organization getOrganization() {
        // A missing organisation is replaced by an empty one and kept, so chained calls do not hit
        // null.
        if (organization == null) {
            organization = new Organization();
        }
        return organization;
    }
}
