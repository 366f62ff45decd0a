/*
 * Compiles regular expression text into G5Pattern objects and exposes their source text,
 * capturing-group count and match search. The interface methods take Object, cast it to G5Pattern
 * and call the typed helpers, and each helper hands straight to G5Pattern. Passing anything other
 * than a G5Pattern fails with ClassCastException.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.pattern.G5Match;
import com.e1c.g5rt.types.pattern.G5Pattern;
import com.e1c.g5rt.xbsl.engine.corelib.RegexOperations;

public class PatternConverter implements RegexOperations {

    /**
     * Shared instance; the class keeps no state.
     */
    public static final PatternConverter INSTANCE = new PatternConverter();

    @Override
    public String toString(Object pattern) {
        return patternText((G5Pattern)pattern);
    }

    @Override
    public int getGroupCount(Object pattern) {
        return groupCount((G5Pattern)pattern);
    }

    @Override
    public IG5Array findAll(Object pattern, String text, int g) {
        return findMatches((G5Pattern)pattern, text, g);
    }

    @Override
    public Object compile(String text) {
        return createPattern(text);
    }

    public G5Pattern createPattern(String pattern) {
        return new G5Pattern(pattern);
    }

    public IG5Array<G5Match> findMatches(G5Pattern pattern, String text, int g) {
        // g is passed unchanged to G5Pattern.findMatches, which defines how it selects results.
        return pattern.findMatches(text, g);
    }

    public String patternText(G5Pattern pattern) {
        return pattern.getInputPattern();
    }

    public int groupCount(G5Pattern pattern) {
        return pattern.getNumberOfCapturingGroups();
    }

}
