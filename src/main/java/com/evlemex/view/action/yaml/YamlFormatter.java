/*
 * Renders a nested tree of Maps and Lists as YAML-style text by recursion, indenting two spaces
 * per level. Strings, numbers and booleans are written inline, Dates through the default locale's
 * date-time format, and any other value opens a nested block. A map key that starts a list item
 * relies on the addDash field, which a list sets just before recursing into a non-scalar item.
 */
package com.evlemex.view.action.yaml;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class YamlFormatter {

    /**
     * Set by a list before it recurses into a non-scalar item, and cleared once a key has consumed
     * it.
     */
    boolean addDash = false;

    DateFormat dateTimeFormatter = DateFormat.getDateTimeInstance();

    @SuppressWarnings("unchecked")
    public String format(final Object element, int level) {
        String result = "";
        if (element instanceof Map) {
            final Map<String, Object> map = (Map<String, Object>) element;
            for (final Map.Entry<String, Object> entry : map.entrySet()) {
                final String key = entry.getKey();
                final Object value = entry.getValue();
                // the first key of a map inside a list carries the list dash
                if (addDash) {
                    result += spaces(levelDown(level));
                    result += "- ";
                    addDash = false;
                } else {
                    result += spaces(level);
                }
                result += key;
                result += ": ";
                if (isPrimitive(value)) {
                    result += value;
                    result += "\n";
                    continue;
                }

                if (value instanceof Date) {
                    result += dateTimeFormatter.format((Date) value);
                    result += "\n";
                    continue;
                }

                // A value that is neither scalar nor Date, including null, goes on the following
                // lines two spaces deeper; null and other non-collection values render as nothing,
                // leaving the key with an empty value.
                result += "\n";
                level = levelUp(level);
                result += format(value, level);
                level = levelDown(level);
            }
        } else if (element instanceof List) {
            final List<Object> list = (List<Object>) element;
            for (final Object item : list) {
                if (isPrimitive(item)) {
                    result += spaces(level);
                    result += "- ";
                    result += item;
                    result += "\n";
                    continue;
                }

                if (item instanceof Date) {
                    result += spaces(level);
                    result += "- ";
                    result += dateTimeFormatter.format((Date) item);
                    result += "\n";
                    continue;
                }
                // Example: the list [{a: 1}] at level 0 recurses at level 2 with addDash set, and
                // the key is written back at level 0 as "- a: 1".
                addDash = true;
                result += format(item, levelUp(level));
                // an item with no first key (a list, an empty map) leaves no dash for a later key
                addDash = false;
            }
        }
        return result;
    }

    private boolean isPrimitive(final Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean;
    }

    private int levelUp(final int level) {
        return level + 2;
    }

    private int levelDown(final int level) {
        return level - 2;
    }

    private String spaces(final int n) {
        if (n == 0) {
            return "";
        }
        return String.format("%" + n + "s", "");
    }

}
