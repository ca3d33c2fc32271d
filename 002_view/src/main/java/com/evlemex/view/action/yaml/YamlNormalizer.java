package com.evlemex.view.action.yaml;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class YamlNormalizer {

    public String normalize(final String yaml) {
        final String[] split = yaml.split("\n");
        final List<Integer> spaces = countSpaces(split);
        final List<Integer> normalized = normalize(spaces);
        final List<String> normalizedLines = normalize(normalized, split);
        return normalizedLines.stream().collect(Collectors.joining("\n"));
    }

    private List<String> normalize(final List<Integer> norm, final String[] lines) {
        final List<String> normalized = new ArrayList<>();
        boolean isInList = false;
        int listSpaces = 0;
        for (int i = 0; i < norm.size(); i++) {
            Integer n = norm.get(i);
            final String line = lines[i];
            final String trim = line.trim();
            // lines nested under a list item are shifted past the dash
            if (isInList && n > listSpaces) {
                n += 2;
            } else {
                isInList = false;
            }
            final String e = spaces(n) + trim;
            normalized.add(e);
            if (trim.startsWith("- ")) {
                isInList = true;
                listSpaces = n;
            }
        }
        return normalized;
    }

    private String spaces(final int n) {
        if (n == 0) {
            return "";
        }
        return String.format("%" + n + "s", "");
    }

    // maps rough indentation to steps of two spaces, one step per change
    private List<Integer> normalize(final List<Integer> rough) {
        final int increment = 2;
        final List<Integer> normalized = new ArrayList<>();
        Integer current = 0;
        for (final Integer r : rough) {
            if (r > current) {
                current += increment;
            } else if (r < current) {
                current -= increment;
            }
            normalized.add(current);
        }
        return normalized;
    }

    private List<Integer> countSpaces(final String[] split) {
        final List<Integer> spaces = new ArrayList<>();
        for (String s : split) {
            int count = 0;
            while (s.startsWith(" ")) {
                count++;
                s = s.replaceFirst(" ", "");
            }
            spaces.add(count);
        }
        return spaces;
    }

}
