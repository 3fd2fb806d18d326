/*
 * Base for uploadable records identified only by a timestamp, with a reflection-based conversion
 * into a map from field name to value for upload.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.detection.CodedEnum;
import com.gallevo.sdk.utilities.BaseModel;
import com.gallevo.sdk.utilities.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class DataPoint extends BaseModel implements Timestamped {

  public long timestamp;

  public abstract int uploadSizeBytes();

  public Map<String, Object> asMapForUpload() {
    Map<String, Object> map = new HashMap<>();
    Field[] fields = SdkUtils.getDataPointFields(this.getClass());
    try {
      for (Field field : fields) {
        Class fieldClass = field.getType();
        // Null fields are skipped. Strings and primitives go in as they are, CodedEnum values as
        // getValue(), other enums as name(), and any other field type is left out.
        if (field.get(this) != null) {
          if (String.class.isAssignableFrom(fieldClass) || fieldClass.isPrimitive()) {
            map.put(field.getName(), field.get(this));
          } else if (CodedEnum.class.isAssignableFrom(fieldClass)) {
            map.put(field.getName(), ((CodedEnum)field.get(this)).getValue());
          } else if (fieldClass.isEnum()) {
            map.put(field.getName(), ((Enum)field.get(this)).name());
          }
        }
      }
    } catch (IllegalAccessException illegalAccessException) {
      // An access failure ends the loop, so the returned map holds only the fields handled before
      // it.
      Logger.log(
          "DataPoint",
          "asMapForUpload",
          illegalAccessException.toString());
    }
    return map;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof DataPoint)) {
      return false;
    }

    DataPoint other = (DataPoint) obj;
    // Only timestamp is compared, and instanceof lets any two DataPoint subclasses with the same
    // timestamp match here.
    return timestamp == other.timestamp;
  }

  @Override
  public int hashCode() {
    return (int) (timestamp ^ (timestamp >>> 32));
  }

  public DataPoint() {
  }

  public DataPoint(DataPoint other) {
    this.timestamp = other.timestamp;
  }
}
