/*
 * Decides whether one event matches one filter rule. The constructor reads the rule's name,
 * operator, data type, negate and case-sensitivity flags and its optional value from the filter
 * JSON. evaluate() then looks the attribute up by name and hands off to a comparison for the
 * rule's data type. Every lookup tries the JSON string stored under EVENT_ATTRS first, then each
 * object in the timestamp array inside the JSON string under EVENT_ATTRS_CUST, and takes the first
 * match. Exceptions are logged and turn into a false result.
 */
package com.moengage.core.filter;

import android.text.format.DateUtils;
import android.text.format.Time;

import com.moengage.core.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterEvaluator {

    /**
     * Raw filter operand as read from the JSON. It may be a Boolean, a number, a String or a
     * JSONArray depending on data type and operator, and stays null when the filter has no value
     * key.
     */
    private Object value;
    private String name;
    private String operator;
    private String dataType;
    /**
     * Inverts the result for is, in, contains, startsWith, endsWith and between, but lessThan,
     * greaterThan, before, after, on and today return before it is applied.
     */
    private boolean negate;
    private boolean caseSensitive;

    /**
     * Kept after construction because the between operator reads its upper bound, value1, straight
     * from it.
     */
    private JSONObject filter;
    /**
     * Expected to hold EVENT_ATTRS and/or EVENT_ATTRS_CUST, each as a JSON string that is parsed
     * again on every lookup.
     */
    private JSONObject attributes;

    public FilterEvaluator(JSONObject filter, JSONObject attributes) {
        this.attributes = attributes;
        this.filter = filter;

        try {
            this.negate = filter.optBoolean("negate", false);
            this.caseSensitive = filter.optBoolean("case_sensitive", false);
            // getString throws when a key is missing, so the keys after it are not read and stay
            // null, which makes evaluate return false.
            this.dataType = filter.getString("data_type");
            this.operator = filter.getString("operator");
            this.name = filter.getString("name");

            // The value is optional because exists needs none and today can run without one.
            if (filter.has("value"))
                this.value = filter.get("value");
        } catch (Exception e) {
            Logger.errorReport("FilterEvaluatorFilterEvaluator() : ", e);
        }
    }

    public boolean evaluate() {
        try {
            // Guards against a constructor that failed part way through.
            if (name == null || operator == null || dataType == null)
                return false;

            // Handled before the type switch, so exists works for any data type, and it is the
            // only operator where negate can make a missing attribute match.
            if (operator.equals("exists")) {
                boolean isAttributePresent = checkIfAttributeExists();
                return negate ? !isAttributePresent : isAttributePresent;
            }

            // A missing attribute fails every other operator regardless of negate; for example, a
            // negated is on an absent attribute returns false, not true.
            if (!checkIfAttributeExists())
                return false;

            switch (dataType) {
                case "bool":
                    return evaluateBoolean();
                case "double":
                    return evaluateNumber();
                case "string":
                    return evaluateString();
                case "datetime":
                    return evaluateDateTime();
                default:
                    return false;
            }
        } catch (Exception e) {
            Logger.errorReport("FilterEvaluatorevaluate() : ", e);
        }
        return false;
    }

    /**
     * A parse error in EVENT_ATTRS propagates to evaluate, while errors in the EVENT_ATTRS_CUST
     * branch are logged here and count as the attribute being absent.
     */
    private boolean checkIfAttributeExists() throws JSONException {

        if (attributes.has("EVENT_ATTRS")) {
            String eventAttrJsonString = attributes.getString("EVENT_ATTRS");
            JSONObject eventAttrJsonObject = new JSONObject(eventAttrJsonString);
            if (eventAttrJsonObject.has(name)) {
                return true;
            }
        }
        if (attributes.has("EVENT_ATTRS_CUST")) {
            try {
                String eventAttrCustJsonString = attributes.getString("EVENT_ATTRS_CUST");
                JSONObject eventAttrCustJsonObject = new JSONObject(eventAttrCustJsonString);

                // Custom attributes count only through their timestamp array; any other key in
                // that object is never matched.
                if (!eventAttrCustJsonObject.has("timestamp")) {
                    return false;
                }
                JSONArray eventTimeStampAttrArray = eventAttrCustJsonObject.getJSONArray("timestamp");
                if (eventTimeStampAttrArray == null)
                    return false;

                for (int i = 0; i < eventTimeStampAttrArray.length(); i++) {
                    JSONObject eventAttrObject = eventTimeStampAttrArray.getJSONObject(i);
                    if (eventAttrObject.has(name))
                        return true;
                }
            } catch (Exception e) {
                Logger.errorReport("FilterEvaluatorcheckIfAttributesHasAttribute() : ", e);
            }
        }
        return false;
    }

    /**
     * Uses the same order as checkIfAttributeExists, so EVENT_ATTRS wins when both sources hold
     * the name. Every caller runs after the existence check has passed, so the custom branch is
     * reached only when the timestamp array held the name.
     */
    private Object getAttributeValue() throws JSONException {

        if (attributes.has("EVENT_ATTRS")) {
            String eventAttrJsonString = attributes.getString("EVENT_ATTRS");
            JSONObject eventAttrJsonObject = new JSONObject(eventAttrJsonString);
            if (eventAttrJsonObject.has(name)) {
                return eventAttrJsonObject.get(name);
            }
        }
        if (attributes.has("EVENT_ATTRS_CUST")) {
            String eventAttrCustJsonString = attributes.getString("EVENT_ATTRS_CUST");
            JSONObject eventAttrCustJsonObject = new JSONObject(eventAttrCustJsonString);

            JSONArray eventTimeStampAttrArray = eventAttrCustJsonObject.getJSONArray("timestamp");
            for (int i = 0; i < eventTimeStampAttrArray.length(); i++) {
                JSONObject eventAttrObject = eventTimeStampAttrArray.getJSONObject(i);
                if (eventAttrObject.has(name))
                    return eventAttrObject.get(name);
            }
        }
        return null;
    }

    private boolean evaluateBoolean() throws JSONException {

        Object attrValueObject = getAttributeValue();
        if (attrValueObject == null || value == null)
            return false;

        // A non-Boolean attribute or filter value throws ClassCastException here, which evaluate
        // catches and turns into false.
        boolean attrValue = (Boolean) attrValueObject;
        boolean filterValue = (Boolean) value;

        boolean isFilterSatisfied;

        // is is the only boolean operator; any other one returns false even when negate is set.
        switch (operator) {
            case "is":
                isFilterSatisfied = attrValue == filterValue;
                break;
            default:
                return false;
        }

        if (negate)
            return !isFilterSatisfied;

        return isFilterSatisfied;
    }

    private boolean evaluateNumber() throws JSONException {

        Object attrValueObject = getAttributeValue();
        if (attrValueObject == null)
            return false;

        // in has two forms. With a scalar attribute it matches when the attribute equals any
        // filter element. With an array attribute it matches when the arrays share at least one
        // number; for example, attribute [1,2] and filter [3,2] match on 2.
        if (this.operator.equals("in")) {
            if (!(value instanceof JSONArray))
                return false;
            JSONArray filterValue = (JSONArray) value;

            if (attrValueObject instanceof JSONArray) {
                JSONArray attrValue = (JSONArray) attrValueObject;
                boolean isFilterSatisfied = false;
                for (int i = 0; i < filterValue.length(); i++) {
                    boolean isFound = false;
                    for (int j = 0; j < attrValue.length(); j++) {
                        if (attrValue.getDouble(j) == filterValue.getDouble(i)) {
                            isFound = true;
                            isFilterSatisfied = true;
                            break;
                        }
                    }
                    // Stops the outer loop at the first shared number, since one match is enough.
                    if (isFound)
                        break;
                }

                return negate ? !isFilterSatisfied : isFilterSatisfied;

            } else {
                // Parsing via toString lets numbers stored as Integer, Long or numeric strings
                // compare as doubles; a non-numeric string throws NumberFormatException, which
                // evaluate turns into false.
                double attrValue = Double.parseDouble(attrValueObject.toString());
                boolean isFilterSatisfied = false;
                for (int i = 0; i < filterValue.length(); i++) {
                    if (attrValue == filterValue.getDouble(i)) {
                        isFilterSatisfied = true;
                        break;
                    }
                }
                return negate ? !isFilterSatisfied : isFilterSatisfied;
            }
        }

        double attrValue = Double.parseDouble(attrValueObject.toString());
        double filterValue = Double.parseDouble(value.toString());

        boolean isFilterSatisfied;

        // negate applies only to "is" and "between"
        switch (operator) {
            case "is":
                isFilterSatisfied = attrValue == filterValue;
                break;
            case "between":
                if (!filter.has("value1"))
                    return false;
                double filterValue1 = filter.getDouble("value1");
                // A half-open range: with value 10 and value1 20, an attribute of 10 matches and
                // 20 does not.
                isFilterSatisfied = attrValue >= filterValue && attrValue < filterValue1;
                break;
            case "lessThan":
                return attrValue < filterValue;
            case "greaterThan":
                return attrValue > filterValue;
            default:
                return false;
        }

        if (negate)
            return !isFilterSatisfied;

        return isFilterSatisfied;
    }

    /**
     * Unlike the other comparisons it catches its own exceptions, for example from the String or
     * JSONArray casts, logs them and returns false.
     */
    private boolean evaluateString() {
        try {
            Object attrValueObject = getAttributeValue();
            if (attrValueObject == null || value == null)
                return false;

            // In the array branch each element is lowercased the same way as the value before
            // comparing.
            if (this.operator.equals("contains")) {
                String filterValue = (String) this.value;
                if (!caseSensitive) {
                    filterValue = filterValue.toLowerCase();
                }
                // With an array attribute, contains matches when any element holds the filter
                // value as a substring; elements are converted with getString, so numbers are
                // compared as their text.
                if (attrValueObject instanceof JSONArray) {
                    JSONArray attrValue = (JSONArray) attrValueObject;
                    boolean isFilterSatisfied = false;
                    for (int i = 0; i < attrValue.length(); i++) {
                        String attrElement = attrValue.getString(i);
                        if (!caseSensitive) {
                            attrElement = attrElement.toLowerCase();
                        }
                        if (attrElement.contains(filterValue)) {
                            isFilterSatisfied = true;
                            break;
                        }
                    }
                    return negate ? !isFilterSatisfied : isFilterSatisfied;
                } else if (attrValueObject instanceof String) {
                    String attrValue = (String) attrValueObject;
                    if (!caseSensitive) {
                        attrValue = attrValue.toLowerCase();
                        filterValue = filterValue.toLowerCase();
                    }
                    return negate ? !attrValue.contains(filterValue) : attrValue.contains(filterValue);
                }
                // An attribute that is neither an array nor a string fails even when negated.
                return false;
            }

            if (this.operator.equals("in")) {
                JSONArray filterValue = (JSONArray) value;

                if (filterValue == null)
                    return false;

                // Array against array matches when the two share at least one equal string,
                // compared without case unless caseSensitive is set.
                if (attrValueObject instanceof JSONArray) {
                    JSONArray attrValue = (JSONArray) attrValueObject;
                    boolean isFilterSatisfied = false;
                    for (int i = 0; i < filterValue.length(); i++) {
                        boolean isFound = false;
                        for (int j = 0; j < attrValue.length(); j++) {
                            String attrElement = attrValue.getString(j);
                            String filterValueElement = filterValue.getString(i);
                            if (!caseSensitive) {
                                attrElement = attrElement.toLowerCase();
                                filterValueElement = filterValueElement.toLowerCase();
                            }
                            if (attrElement.equals(filterValueElement)) {
                                isFound = true;
                                isFilterSatisfied = true;
                                break;
                            }
                        }
                        if (isFound)
                            break;
                    }

                    return negate ? !isFilterSatisfied : isFilterSatisfied;

                } else if (attrValueObject instanceof String) {
                    // A scalar string matches when it equals any element of the filter array.
                    String attrValue = (String) attrValueObject;
                    if (!caseSensitive) {
                        attrValue = attrValue.toLowerCase();
                    }
                    boolean isFilterSatisfied = false;
                    for (int j = 0; j < filterValue.length(); j++) {
                        String filterValueElement = filterValue.getString(j);
                        if (!caseSensitive) {
                            filterValueElement = filterValueElement.toLowerCase();
                        }
                        if (filterValueElement.equals(attrValue)) {
                            isFilterSatisfied = true;
                            break;
                        }
                    }

                    return negate ? !isFilterSatisfied : isFilterSatisfied;
                }
                return false;
            }

            // The remaining operators need both sides to be strings; a numeric attribute is not
            // converted and simply fails.
            if (!(attrValueObject instanceof String) || !(this.value instanceof String))
                return false;

            String filterValue = (String) this.value;
            String attrValue = (String) attrValueObject;

            if (!caseSensitive) {
                attrValue = attrValue.toLowerCase();
                filterValue = filterValue.toLowerCase();
            }

            if (attrValue == null || filterValue == null)
                return false;

            switch (operator) {
                case "startsWith":
                    return negate ? !attrValue.startsWith(filterValue) : attrValue.startsWith(filterValue);
                case "endsWith":
                    return negate ? !attrValue.endsWith(filterValue) : attrValue.endsWith(filterValue);
                case "is":
                    return negate ? !attrValue.equals(filterValue) : attrValue.equals(filterValue);
                default:
                    return false;
            }
        } catch (Exception e) {
            Logger.errorReport("FilterEvaluatorisConditionSatisfiedString() : ", e);
        }
        return false;
    }

    /**
     * The attribute must be a Long epoch-millisecond timestamp. Filter values are strings in the
     * pattern below, which SimpleDateFormat reads in the device's default time zone. A
     * ParseException reaches evaluate and becomes false.
     */
    private boolean evaluateDateTime() throws JSONException, ParseException {

        Object attrValueObject = getAttributeValue();
        if (attrValueObject == null)
            return false;

        // today compares against the current date only, so it is the one operator allowed without
        // a value.
        if (value == null && !operator.equals("today"))
            return false;

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        // Stays 0 when value is null, which only happens for today, and that operator never reads
        // it.
        long filterValue = 0;
        if (value != null) {
            filterValue = format.parse((String) value).getTime();
        }
        // An attribute that is not boxed as Long throws ClassCastException, which evaluate turns
        // into false.
        long attrValue = (Long) attrValueObject;

        boolean isFilterSatisfied;

        // negate applies only to "between"
        switch (operator) {
            case "before":
                return attrValue < filterValue;
            case "after":
                return attrValue > filterValue;
            case "between":
                if (!filter.has("value1"))
                    return false;
                long filterValueLongOne = format.parse(filter.getString("value1")).getTime();
                // Half-open like the numeric between: the start is included and the value1 instant
                // is excluded.
                isFilterSatisfied = attrValue >= filterValue && attrValue < filterValueLongOne;
                break;
            case "on":
                // Time converts millis to local calendar fields, so on compares only year, month
                // and day; filter 09:00 and attribute 23:59 on the same local day match.
                Time time = new Time();
                time.set(filterValue);

                int thenYear = time.year;
                int thenMonth = time.month;
                int thenMonthDay = time.monthDay;

                time.set(attrValue);

                return (thenYear == time.year)
                        && (thenMonth == time.month)
                        && (thenMonthDay == time.monthDay);
            case "today":
                // isToday checks the attribute against the current date in the default time zone.
                return DateUtils.isToday(attrValue);
            default:
                return false;
        }

        if (negate)
            return !isFilterSatisfied;

        return isFilterSatisfied;
    }


}
