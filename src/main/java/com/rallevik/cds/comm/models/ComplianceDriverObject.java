/*
 * Holds one driver's identity details together with compliance flags, as a plain bean with one
 * getter and one setter per field and no checks, defaults or derived values. Seven ...NotAvailable
 * booleans record which compliance values are missing, and blacklisted is a separate flag. All
 * booleans start false, so a freshly built object claims every value is available and the driver
 * is not blacklisted until a setter says otherwise.
 */
package com.rallevik.cds.comm.models;

public class ComplianceDriverObject {
    private String buid;
    private String name;
    /**
     * Primitive int, so an age never set reads as 0; ageValueNotAvailable is the only field here
     * able to mark it as absent rather than zero.
     */
    private int driverAge;
    private String driverLicenseNumber;
    /**
     * A free string that pairs with govtIdentificationNumber below; nothing here checks that the
     * type and number match or are both set.
     */
    private String goveIdentificationType;
    private String govtIdentificationNumber;
    private String gender;
    /**
     * Each ...NotAvailable flag is independent of the value fields: setting
     * licenceValueNotAvailable, for example, does not clear driverLicenseNumber, so callers must
     * keep each pair consistent themselves.
     */
    private boolean ageValueNotAvailable;
    private boolean licenceValueNotAvailable;
    private boolean medicalValueNotAvailable;
    private boolean policeVerificationValueNotAvailable;
    private boolean trainingCertValueNotAvailable;
    private boolean badgeValueNotAvailable;
    private boolean bgStatusValueNotAvailable;
    /**
     * Stored apart from the availability flags, so a driver can be blacklisted while every value
     * is marked available.
     */
    private boolean blacklisted;

    public String getBuid() {
        return buid;
    }

    public int getDriverAge() {
        return driverAge;
    }

    public String getDriverLicenseNumber() {
        return driverLicenseNumber;
    }

    public String getGender() {
        return gender;
    }

    public String getGoveIdentificationType() {
        return goveIdentificationType;
    }

    public String getGovtIdentificationNumber() {
        return govtIdentificationNumber;
    }

    public String getName() {
        return name;
    }

    public boolean isAgeValueNotAvailable() {
        return ageValueNotAvailable;
    }

    public boolean isBadgeValueNotAvailable() {
        return badgeValueNotAvailable;
    }

    public boolean isBgStatusValueNotAvailable() {
        return bgStatusValueNotAvailable;
    }

    public boolean isBlacklisted() {
        return blacklisted;
    }

    public boolean isLicenceValueNotAvailable() {
        return licenceValueNotAvailable;
    }

    public boolean isMedicalValueNotAvailable() {
        return medicalValueNotAvailable;
    }

    public boolean isPoliceVerificationValueNotAvailable() {
        return policeVerificationValueNotAvailable;
    }

    public boolean isTrainingCertValueNotAvailable() {
        return trainingCertValueNotAvailable;
    }

    public void setAgeValueNotAvailable(boolean ageValueNotAvailable) {
        this.ageValueNotAvailable = ageValueNotAvailable;
    }

    public void setBadgeValueNotAvailable(boolean badgeValueNotAvailable) {
        this.badgeValueNotAvailable = badgeValueNotAvailable;
    }

    public void setBgStatusValueNotAvailable(boolean bgStatusValueNotAvailable) {
        this.bgStatusValueNotAvailable = bgStatusValueNotAvailable;
    }

    public void setBlacklisted(boolean blacklisted) {
        this.blacklisted = blacklisted;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    /**
     * Accepts any int, including negatives; no range is enforced.
     */
    public void setDriverAge(int driverAge) {
        this.driverAge = driverAge;
    }

    public void setDriverLicenseNumber(String driverLicenseNumber) {
        this.driverLicenseNumber = driverLicenseNumber;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoveIdentificationType(String goveIdentificationType) {
        this.goveIdentificationType = goveIdentificationType;
    }

    public void setGovtIdentificationNumber(String govtIdentificationNumber) {
        this.govtIdentificationNumber = govtIdentificationNumber;
    }

    public void setLicenceValueNotAvailable(boolean licenceValueNotAvailable) {
        this.licenceValueNotAvailable = licenceValueNotAvailable;
    }

    public void setMedicalValueNotAvailable(boolean medicalValueNotAvailable) {
        this.medicalValueNotAvailable = medicalValueNotAvailable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoliceVerificationValueNotAvailable(boolean policeVerificationValueNotAvailable) {
        this.policeVerificationValueNotAvailable = policeVerificationValueNotAvailable;
    }

    public void setTrainingCertValueNotAvailable(boolean trainingCertValueNotAvailable) {
        this.trainingCertValueNotAvailable = trainingCertValueNotAvailable;
    }
}
