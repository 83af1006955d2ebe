/*
 * Appends a flat JSON object, built from a map of String to String, to a StringBuilder supplied by
 * the caller.
 */
package unnamed;

import java.util.HashMap;

/**
 * Writes a string map as a JSON object.
 */
public class JsonMapWriter {

    public static void appendMapAsJson(StringBuilder builder, HashMap<String, String> map) {
        builder.append("{");
        boolean first = true;
        // A comma precedes every entry except the first, and the order follows HashMap iteration.
        // For example, {a=1, b=null} appends {"a":"1","b":null}.
        for (final String key : map.keySet()) {
            if (!first) {
                builder.append(",");
            } else {
                first = false;
            }
            String value = map.get(key);
            builder.append("\"");
            builder.append(key);
            builder.append("\":");
            if (value == null) {
                builder.append("null");
            } else {
                builder.append("\"");
                builder.append(value);
                builder.append("\"");
            }

        }
        builder.append("}");
    }
}
