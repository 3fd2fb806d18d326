/*
 * Holds one attribute's name, JSON builder value and source in final fields.
 */
package com.moengage.core.model;

import com.moengage.core.utils.JsonBuilder;

public class AttributeEntry {
    public final String name;
    public final JsonBuilder value;
    public final String source;

    public AttributeEntry(String name, JsonBuilder value, String source) {
        this.name = name;
        this.value = value;
        this.source = source;
    }

    /**
     * The copy points at the same JsonBuilder object, so changes made through one entry show in
     * the other.
     */
    public AttributeEntry(AttributeEntry attributeEntry) {
        this(attributeEntry.name, attributeEntry.value, attributeEntry.source);
    }
}
