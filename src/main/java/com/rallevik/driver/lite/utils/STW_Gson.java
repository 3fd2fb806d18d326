/*
 * Converts between JSON text and Java objects through one Gson instance built in the constructor,
 * which handles dates with a fixed pattern, skips static and transient fields and writes null
 * fields out. Both conversion methods are synchronized on the instance, so threads sharing one
 * object take turns, and both return an empty string instead of throwing.
 */
package com.rallevik.driver.lite.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;

public class STW_Gson   {

    private Gson mGSON ;
    /**
     * Used for Date fields in both directions, so dates in incoming JSON must follow this same
     * day-first pattern, which uses slashes in the time part too.
     */
    private String dateFormat = "dd/MM/yyyy HH/mm/ss" ;

    public STW_Gson()
    {
        GsonBuilder stw_gson = new GsonBuilder() ;
        stw_gson.setDateFormat(dateFormat) ;
        // skip static (8) and transient (128) fields
        stw_gson.excludeFieldsWithModifiers(8,128) ;
        // Null fields are written as "name": null instead of being left out of the output.
        stw_gson.serializeNulls() ;
        mGSON = stw_gson.create() ;
    }

    public synchronized Object convertFromJson(String responseBody , Type typeOfT )
    {
            try {
                Reader reader = new StringReader(responseBody);
                JsonReader jsonReader = new JsonReader(reader);
                Object parsedObject = mGSON.fromJson(jsonReader, typeOfT);
                reader.close();
                jsonReader.close();
                return parsedObject;
            }catch(Exception e)
            {
                // parse failures yield an empty string
            }
        return "";
    }

    public synchronized String convertToJson(Object obj, Type typeOfT)
    {
        try {
                Writer writer = new StringWriter();
                JsonWriter jsonWriter = new JsonWriter(writer);
                mGSON.toJson(obj, typeOfT, jsonWriter);
                String jsonString = writer.toString();
                writer.close();
                jsonWriter.close();
            return jsonString;
            }catch(Exception e)
            {
                // serialization failures yield an empty string
            }
        return "";
    }
}
