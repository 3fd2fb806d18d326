package com.gallevo.sdk;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.gallevo.sdk.utilities.Logger;

/**
 * This class specifies Driver Attributes that can be associated with a Driver ID.
 * <p>
 * The group is used to classify the driver under any grouping that is desired. Use
 * {@link #setGroup} to set the group associated with the driver. The alias is a human readable
 * string that can be used to identify this driver. Use {@link #setAlias} to set it.
 * <p>
 * Alias and group are truncated to 64 characters. Up to 4 custom attributes can be added with
 * {@link GallevoDriverAttributes#putAttribute(String, String)}; their keys are truncated to 64
 * characters and their values to 1024 characters.
 */
public class GallevoDriverAttributes {

  /**
   * toString yields the numeric level, which is what is stored under the "Priority" key.
   */
  public enum AttributePriority {
    LEVEL_DEFAULT(0),
    LEVEL_1(1);

    private int level;

    private AttributePriority(int level) {
      this.level = level;
    }

    @Override
    public String toString() {
      return Integer.toString(level);
    }
  }

  private HashMap<String, String> attributes = new HashMap<String, String>();

  /**
   * Counts only keys added through putAttribute; Group, Alias and Priority share the map but are
   * not counted against the limit of 4.
   */
  private int customAttributeCount = 0;

  /**
   * Cuts to at most 64 characters; shorter strings are returned whole, and a null argument throws.
   */
  private String truncate(String s) {
    return s.substring(0, Math.min(s.length(), 64));
  }

  /**
   * This method returns a String representation of the group associated
   * with this driver.
   *
   * @return the group associated with the driver.
   */
  public String getGroup() {
    return attributes.get("Group");
  }

  /**
   * Writes the flat attribute map without the custom attribute count; the result cannot be read
   * back by the JSON constructor.
   */
  public String toJsonString() {
    try {
      JSONObject jsonObj = new JSONObject();
      for (String key : attributes.keySet()) {
        jsonObj.put(key, attributes.get(key));
      }
      return jsonObj.toString();
    } catch (JSONException e) {
      Logger.log("GallevoDriverAttributes", "getJsonForUpload",
          "GallevoDriverAttributes.getAttributesJsonString() error: %s", e.getMessage());
      return null;
    }
  }

  /**
   * This shape, with "numCustomAttributes" and "attributes", is what the JSON constructor reads
   * back.
   */
  public JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("numCustomAttributes", customAttributeCount);
      JSONObject customJsonObject = new JSONObject();
      for (String key : attributes.keySet()) {
        customJsonObject.put(key, attributes.get(key));
      }
      jsonObject.put("attributes", customJsonObject);
    } catch (JSONException e) {
      Logger.log("GallevoDriverAttributes", "toJson",
          "GallevoDriverAttributes.toJson() error: %s", e.getMessage());
      return null;
    }
    return jsonObject;
  }

  /**
   * Compares this instance with the specified object and indicates if they are equal. In order to
   * be equal, {@code anObject} must be a {@code GallevoDriverAttributes} with the same attributes
   * and the same number of custom attributes.
   *
   * @param anObject the object to compare this instance with.
   * @return {@code true} if the specified object is equal to this instance,
   * {@code false} otherwise
   */
  @Override
  public boolean equals(Object anObject) {
    if (anObject instanceof GallevoDriverAttributes) {
      GallevoDriverAttributes other = (GallevoDriverAttributes) anObject;
      boolean eqAttributes = this.attributes.equals(other.attributes);
      boolean eqCounts = this.customAttributeCount == other.customAttributeCount;
      return eqAttributes && eqCounts;
    }
    return false;
  }

  /**
   * Computes a hash code for this instance.
   *
   * @return the computed hash code.
   */
  @Override
  public int hashCode() {
    return this.attributes.hashCode() ^
        this.customAttributeCount;
  }

  /**
   * Sets a string representation of the group associated
   * with this driver.
   *
   * @param group String representation of group to be associated
   */
  public void setGroup(String group) {
    this.attributes.put("Group", truncate(group));
  }

  /**
   * Sets a string representation as an alias associated
   * with and identifying this driver.
   *
   * @param alias String representation of alias to identify this driver.
   */
  public void setAlias(String alias) {
    this.attributes.put("Alias", truncate(alias));
  }

  public void setPriority(AttributePriority priority) {
    this.attributes.put("Priority", priority.toString());
  }

  public AttributePriority getPriority() {
    String val = this.attributes.get("Priority");
    if (val == null) {
      return AttributePriority.LEVEL_DEFAULT;
    }

    // A non-numeric stored value throws NumberFormatException; unknown numbers fall back to
    // LEVEL_DEFAULT.
    int priorityLevel = Integer.valueOf(val);
    switch (priorityLevel) {
      case 0:
        return AttributePriority.LEVEL_DEFAULT;
      case 1:
        return AttributePriority.LEVEL_1;
      default:
        return AttributePriority.LEVEL_DEFAULT;
    }
  }

  public GallevoDriverAttributes() {
  }

  public GallevoDriverAttributes(JSONObject jsonObject) throws JSONException {
    // The count is taken from the JSON as given and not recomputed from the keys read below.
    this.customAttributeCount = jsonObject.getInt("numCustomAttributes");
    JSONObject customJsonObject = jsonObject.getJSONObject("attributes");
    Iterator<?> keys = customJsonObject.keys();
    while (keys.hasNext()) {
      String key = (String) keys.next();
      this.attributes.put(key, customJsonObject.getString(key));
    }
  }

  /**
   * Adds a custom attribute, a key-value string pair whose key is truncated to 64 characters and
   * whose value is truncated to 1024 characters. An existing key is overwritten; at most 4
   * custom attributes can be added.
   *
   * @param key The custom attribute to be added
   * @param value The value associated with given attribute
   */
  public void putAttribute(String key, String value) {
    final int MAX_NUM_CUSTOM_ATTRIBUTE = 4;
    final int MAX_ATTRIBUTE_LENGTH = 1024;

    // Overwriting an existing key does not use up one of the 4 slots, even when that key is Group,
    // Alias or Priority.
    if (attributes.containsKey(truncate(key))) {
      attributes.put(truncate(key), value.substring(0, Math.min(value.length(),
          MAX_ATTRIBUTE_LENGTH)));
    } else if (customAttributeCount < MAX_NUM_CUSTOM_ATTRIBUTE) {
      attributes.put(truncate(key), value.substring(0, Math.min(value.length(),
          MAX_ATTRIBUTE_LENGTH)));
      customAttributeCount++;
    } else {
      String errorMsg =
          MAX_NUM_CUSTOM_ATTRIBUTE + " Custom attributes already specified. More attributes"
              + " cannot be specified at this point.";
      // A fifth distinct key fails with an exception rather than being dropped quietly.
      throw new IllegalStateException(errorMsg);
    }
  }

}
