/* Small working replacement of the outside class com.e1c.g5rt.types.pattern.G5Match, written from the engine's calls. */
package com.e1c.g5rt.types.pattern;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.MatchG5Type;
import com.e1c.g5rt.types.pattern.exceptions.IllegalRegularExpressionGroupMentionException;
import com.e1c.g5rt.types.vals.IG5TypeHolder;

import java.util.regex.Matcher;

/**
 * One match of a pattern: a matcher of its own standing on that match.
 */
public class G5Match implements IG5TypeHolder {

    private final Matcher matcher;

    G5Match(Matcher matcher) {
        this.matcher = matcher;
    }

    public int getIndex() {
        return matcher.start();
    }

    public int getLength() {
        return matcher.end() - matcher.start();
    }

    public String getValue() {
        return matcher.group();
    }

    /** The text of the group, or null when the group took no part in the match. */
    public String getGroup(int index) {
        try {
            return matcher.group(index);
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalRegularExpressionGroupMentionException("No group " + index, e);
        }
    }

    public String getGroup(String name) {
        try {
            return matcher.group(name);
        } catch (IllegalArgumentException e) {
            throw new IllegalRegularExpressionGroupMentionException("No group " + name, e);
        }
    }

    @Override
    public IG5Type getG5Type() {
        return MatchG5Type.INSTANCE;
    }

    @Override
    public String toString() {
        return getValue();
    }
}
