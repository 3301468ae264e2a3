/*
 * Gathers the mutable values for submitting an order: typeZero, typeOne, address id and remark. No
 * field has a default, so unset ones stay null.
 */
package net.melsavo.company.gift;

public class OrderSubmitParams {

    private String typeZero;
    private String typeOne;
    private String addressId;
    private String remark;

    public String getTypeZero() {
        return typeZero;
    }

    public void setTypeZero(String typeZero) {
        this.typeZero = typeZero;
    }

    public String getTypeOne() {
        return typeOne;
    }

    public void setTypeOne(String typeOne) {
        this.typeOne = typeOne;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
