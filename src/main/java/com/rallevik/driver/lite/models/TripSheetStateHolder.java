/*
 * Groups three collections for a trip sheet: a map from an address key to a list of strings, one
 * list of employees in a group, and a list of headers. All three start null. Getters return the
 * stored references and setters keep the caller's objects, so changes on either side are shared.
 */
package com.rallevik.driver.lite.models;

import java.util.HashMap;
import java.util.List;

public class TripSheetStateHolder {

    private HashMap<String, List<String>> addressEmpgroupMap;
    private List<String> employeesInGroup;
    private List<String> headers;

    public HashMap<String, List<String>> getAddressEmpgroupMap() {
        return addressEmpgroupMap;
    }

    public List<String> getEmployeesInGroup() {
        return employeesInGroup;
    }

    public List<String> getHeaders() {
        return headers;
    }

    public void setAddressEmpgroupMap(HashMap<String, List<String>> addressEmpgroupMap) {
        this.addressEmpgroupMap = addressEmpgroupMap;
    }

    public void setEmployeesInGroup(List<String> employeesInGroup) {
        this.employeesInGroup = employeesInGroup;
    }

    public void setHeaders(List<String> headers) {
        this.headers = headers;
    }
}
