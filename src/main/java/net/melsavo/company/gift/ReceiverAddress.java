/*
 * Holds an editable delivery address: contact name and phone, street text, default flag, and
 * province, city and area regions. Being Serializable lets it ride in Intent extras, as the add
 * and edit callbacks do when returning the saved address. Every field has a setter, so screens
 * fill it in before it is saved.
 */
package net.melsavo.company.gift;

import java.io.Serializable;

public class ReceiverAddress implements Serializable {

    private String id;
    private String name;
    private String phone;
    private String address;
    /**
     * The isDefault field is set through setDefault and read through isDefault.
     */
    private boolean isDefault;
    /**
     * Each level is a Region carrying an int id and a name.
     */
    private Region province;
    private Region city;
    private Region area;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Region getProvince() {
        return province;
    }

    public void setProvince(Region province) {
        this.province = province;
    }

    public Region getCity() {
        return city;
    }

    public void setCity(Region city) {
        this.city = city;
    }

    public Region getArea() {
        return area;
    }

    public void setArea(Region area) {
        this.area = area;
    }
}
