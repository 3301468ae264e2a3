package net.melsavo.company.gift;

/**
 * Holds one display property as a name and value pair.
 */
public class PropertyItem {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
