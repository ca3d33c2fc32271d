/*
 * Re-indents YAML text to steps of two spaces while keeping its nesting: it counts each line's
 * leading spaces, maps those counts to depths with a stack of open indents, and rebuilds each
 * trimmed line at its depth, joined with "\n".
 */
package com.evlemex.view.action.yaml;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;

public class YamlNormalizer {

    public String normalize(final String yaml) {
        // split drops trailing empty strings, so trailing newlines are not kept in the result.
        final String[] split = yaml.split("\n");
        final List<Integer> spaces = countSpaces(split);
        final List<Integer> normalized = normalize(spaces);
        final List<String> normalizedLines = normalize(normalized, split);
        return normalizedLines.stream().collect(Collectors.joining("\n"));
    }

    private List<String> normalize(final List<Integer> norm, final String[] lines) {
        final List<String> normalized = new ArrayList<>();
        for (int i = 0; i < norm.size(); i++) {
            Integer n = norm.get(i);
            final String line = lines[i];
            final String trim = line.trim();
            final String e = spaces(n) + trim;
            normalized.add(e);
        }
        return normalized;
    }

    private String spaces(final int n) {
        if (n == 0) {
            return "";
        }
        return String.format("%" + n + "s", "");
    }

    // maps rough indentation to steps of two spaces, one step per deeper indent, back to the step of the indent it returns to
    private List<Integer> normalize(final List<Integer> rough) {
        final int increment = 2;
        final List<Integer> normalized = new ArrayList<>();
        // The bottom 0 is never popped because counts are never negative, so peek always has a
        // value. Example: indents 0, 4, 8, 4, 0 become 0, 2, 4, 2, 0, and 0, 4, 2 become 0, 2, 2.
        final Deque<Integer> open = new ArrayDeque<>(List.of(0));
        for (final Integer r : rough) {
            while (r < open.peek()) {
                open.pop();
            }
            if (r > open.peek()) {
                open.push(r);
            }
            normalized.add((open.size() - 1) * increment);
        }
        return normalized;
    }

    private List<Integer> countSpaces(final String[] split) {
        final List<Integer> spaces = new ArrayList<>();
        for (String s : split) {
            int count = 0;
            // Only spaces count; a leading tab stops the count but is still removed by trim when
            // the line is rebuilt.
            while (s.startsWith(" ")) {
                count++;
                s = s.replaceFirst(" ", "");
            }
            spaces.add(count);
        }
        return spaces;
    }

}
