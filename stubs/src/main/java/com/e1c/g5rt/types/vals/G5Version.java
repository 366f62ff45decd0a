/* Small working replacement of the outside class com.e1c.g5rt.types.vals.G5Version, written from the engine's calls. */
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.VersionG5Type;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A version: dot-separated non-negative numbers, optionally followed by {@code -qualifier}, e.g. 1.2.3-beta.
 * Versions order by their segments (missing ones count as 0), then a version without a qualifier comes after one
 * with it, then by qualifier.
 */
public final class G5Version implements IG5TypeHolder, Comparable<G5Version> {

    private static final Pattern FORMAT = Pattern.compile("(\\d+(?:\\.\\d+)*)(?:-([0-9A-Za-z.\\-]+))?");

    private final List<Integer> segments;
    private final String qualifier;

    private G5Version(List<Integer> segments, String qualifier) {
        this.segments = segments;
        this.qualifier = qualifier;
    }

    /** The version written in the text, or null when it is not one. */
    public static G5Version tryParse(String text) {
        Matcher m = FORMAT.matcher(text.trim());
        if (!m.matches()) {
            return null;
        }
        ImmutableList.Builder<Integer> segments = ImmutableList.builder();
        try {
            for (String s : m.group(1).split("\\.")) {
                segments.add(Integer.parseInt(s));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new G5Version(segments.build(), m.group(2) == null ? "" : m.group(2));
    }

    public List<Integer> getSegments() {
        return segments;
    }

    /** The qualifier, empty when there is none. */
    public String getQualifier() {
        return qualifier;
    }

    @Override
    public IG5Type getG5Type() {
        return VersionG5Type.INSTANCE;
    }

    @Override
    public int compareTo(G5Version o) {
        for (int i = 0; i < Math.max(segments.size(), o.segments.size()); i++) {
            int c = Integer.compare(i < segments.size() ? segments.get(i) : 0, i < o.segments.size() ? o.segments.get(i) : 0);
            if (c != 0) {
                return c;
            }
        }
        if (qualifier.isEmpty() != o.qualifier.isEmpty()) {
            return qualifier.isEmpty() ? 1 : -1;
        }
        return qualifier.compareTo(o.qualifier);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof G5Version && compareTo((G5Version) o) == 0;
    }

    @Override
    public int hashCode() {
        int h = qualifier.hashCode();
        int last = segments.size();
        while (last > 0 && segments.get(last - 1) == 0) {
            last--;
        }
        return h * 31 + segments.subList(0, last).hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Integer s : segments) {
            sb.append(sb.length() == 0 ? "" : ".").append(s);
        }
        return qualifier.isEmpty() ? sb.toString() : sb.append('-').append(qualifier).toString();
    }
}
