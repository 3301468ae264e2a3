package net.melsavo.company.gift;

/** One property of a gift: a name and its value. */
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
