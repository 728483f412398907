package com.gallara.util;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates in the service's JSON form "/Date(ms)/", where ms counts milliseconds since the epoch in
 * UTC. The service may add a zone offset, as in "/Date(ms+0100)/"; it only names the sender's
 * zone and does not change the instant.
 */
public class JsonHelper {
    /**
     * Group 1 is the milliseconds and may be negative (before 1970). Group 2 is the optional
     * offset, matched only so that it can be ignored. "/Date(1000+0100)/" gives new Date(1000).
     */
    private static final Pattern DATE_PATTERN = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    /**
     * Returns null for a null, empty or otherwise shaped string.
     */
    public static Date getDateFromJSONString(String jsonDate) {
        if (jsonDate == null) {
            return null;
        }
        // Surrounding spaces are tolerated, but the whole trimmed string must match.
        Matcher matcher = DATE_PATTERN.matcher(jsonDate.trim());
        if (!matcher.matches()) {
            return null;
        }
        return new Date(Long.parseLong(matcher.group(1)));
    }

    /**
     * Returns null for a null date.
     */
    public static String getJsonStringFromDate(Date date) {
        return date == null ? null : getJsonStringFromDate(date.getTime());
    }

    public static String getJsonStringFromDate(long milliseconds) {
        // No offset is written, for example 0 gives "/Date(0)/". getDateFromJSONString reads this
        // form back.
        return "/Date(" + milliseconds + ")/";
    }
}
