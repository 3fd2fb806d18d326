/*
 * Plain data holder for compliance documents: a timestamp, vehicle registration and driver licence
 * numbers, a business unit id, and separate DocumentDTO lists for the vehicle and the driver.
 * Getters and setters read and write the fields directly.
 */
package com.rallevik.driver.lite.models;

import java.util.List;

public class ComplianceDocumentsDTO {

    /**
     * A primitive long, so it reads 0 until setCurrentTimeStamp is called.
     */
    private long currentTimeStamp;
    private String vehicleRegistrationNumber;
    private String driverLicenceNumber;
    private String businessUnitId;
    /**
     * Both document lists start null and are stored and returned by reference, so changes made
     * through a getter's result show up in this object.
     */
    private List<DocumentDTO> vehicleDocuments;
    private List<DocumentDTO> driverDocuments;
    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public String getVehicleRegistrationNumber() {
        return vehicleRegistrationNumber;
    }

    public String getDriverLicenceNumber() {
        return driverLicenceNumber;
    }

    public String getBusinessUnitId() {
        return businessUnitId;
    }

    public List<DocumentDTO> getVehicleDocuments() {
        return vehicleDocuments;
    }

    public List<DocumentDTO> getDriverDocuments() {
        return driverDocuments;
    }
    public void setBusinessUnitId(String businessUnitId)
    {
        this.businessUnitId = businessUnitId;
    }

    public void setCurrentTimeStamp(long currentTimeStamp)
    {
        this.currentTimeStamp = currentTimeStamp;
    }

    public void setDriverDocuments(
        List<DocumentDTO> driverDocuments)
    {
        this.driverDocuments = driverDocuments;
    }

    public void setDriverLicenceNumber(
        String driverLicenceNumber)
    {
        this.driverLicenceNumber = driverLicenceNumber;
    }

    public void setVehicleDocuments(
        List<DocumentDTO> vehicleDocuments)
    {
        this.vehicleDocuments = vehicleDocuments;
    }

    public void setVehicleRegistrationNumber(
        String vehicleRegistrationNumber)
    {
        this.vehicleRegistrationNumber = vehicleRegistrationNumber;
    }
}
