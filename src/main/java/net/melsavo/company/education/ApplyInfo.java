/*
 * Holds one education application. It is Serializable so it can be passed in an Intent extra, as
 * ApplyFinalConfirmActivity does. The fields with setters are the ones a user edits. id, status,
 * schoolName, majorName, applyTime and payTime have only getters, so they get values only when a
 * response is parsed into this class.
 */
package net.melsavo.company.education;

import java.io.Serializable;

public class ApplyInfo implements Serializable {

    /**
     * Sent as the id parameter when the application is submitted.
     */
    private String id;
    /**
     * Read-only here, and ApplyService.submitApply does not send it.
     */
    private int status;
    private String name;
    private String identify;
    private String phone;
    private int sex;
    private String address;
    private String qq;
    private String wx;
    private String schoolId;
    /**
     * Display name paired with schoolId; submitting sends only the id.
     */
    private String schoolName;
    private String majorId;
    private String majorName;
    /**
     * Sent on submit together with majorId.
     */
    private int academicType;
    /**
     * Formatted into the tuition text on the confirm screen and not sent on submit.
     */
    private int entryFee;
    private long applyTime;
    private long payTime;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getMajorName() {
        return majorName;
    }

    public int getAcademicType() {
        return academicType;
    }

    public void setAcademicType(int academicType) {
        this.academicType = academicType;
    }

    public int getEntryFee() {
        return entryFee;
    }

    public void setEntryFee(int entryFee) {
        this.entryFee = entryFee;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public long getPayTime() {
        return payTime;
    }
}
