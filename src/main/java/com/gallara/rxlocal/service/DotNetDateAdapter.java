/*
 * Converts java.util.Date to and from the service's JSON date strings for Gson, with JsonHelper
 * doing the text work in both directions. An empty string reads as null, and any other text that
 * JsonHelper cannot read fails the whole parse.
 */
package com.gallara.rxlocal.service;

import com.gallara.util.JsonHelper;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Gson adapter for the service's "/Date(ms)/" dates (see JsonHelper). A string of another shape
 * is refused.
 */
public class DotNetDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(JsonHelper.getJsonStringFromDate(src));
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        String text = json.getAsString();
        // An empty string is taken as no date rather than as a failure, so the field ends up null.
        if (text.length() == 0) {
            return null;
        }
        Date date = JsonHelper.getDateFromJSONString(text);
        if (date == null) {
            throw new JsonParseException("Not a /Date(ms)/ value: " + text);
        }
        return date;
    }
}
