/* Small working replacement of the outside class com.e1c.g5rt.types.pattern.G5Pattern, written from the engine's calls. */
package com.e1c.g5rt.types.pattern;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.MatchG5Type;
import com.e1c.g5rt.types.base.PatternG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.pattern.exceptions.IllegalRegularExpressionException;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.types.vals.func.IG5Func;

import java.util.Arrays;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import static com.e1c.g5rt.types.G5TypeSet.typeSet;

/**
 * A compiled regular expression (java.util.regex syntax). A count of 0 means no limit.
 */
public class G5Pattern implements IG5TypeHolder {

    private final String input;
    private final Pattern pattern;

    public G5Pattern(String regex) {
        this.input = regex;
        try {
            this.pattern = Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            throw new IllegalRegularExpressionException(e.getMessage(), e);
        }
    }

    public String getInputPattern() {
        return input;
    }

    public int getNumberOfCapturingGroups() {
        return pattern.matcher("").groupCount();
    }

    /** The first count matches (all with 0), as an Array of Match. */
    public IG5Array<G5Match> findMatches(String text, int count) {
        G5Array<G5Match> result = G5Array.init(ArrayG5Type.INSTANCE.specialize(typeSet(MatchG5Type.INSTANCE)));
        Matcher m = pattern.matcher(text);
        while ((count <= 0 || result.size() < count) && m.find()) {
            result.add(matchAt(text, m.start()));
        }
        return result;
    }

    private G5Match matchAt(String text, int start) {
        Matcher own = pattern.matcher(text);
        own.find(start);
        return new G5Match(own);
    }

    public boolean fullMatch(String text) {
        return pattern.matcher(text).matches();
    }

    public boolean contains(String text) {
        return pattern.matcher(text).find();
    }

    /** Replaces the first count matches (all with 0); $n in the replacement names a group. */
    public String replace(String text, String replacement, int count) {
        try {
            return replace(text, count, m -> replacement);
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /** Replaces the first count matches (all with 0) by what the function gives for each. */
    public String replace(String text, IG5Func<G5Match, String> replacer, int count) {
        return replace(text, count, m -> Matcher.quoteReplacement(replacer.eval(matchAt(text, m.start()))));
    }

    private String replace(String text, int count, Function<Matcher, String> replacement) {
        Matcher m = pattern.matcher(text);
        StringBuilder sb = new StringBuilder();
        for (int n = 0; (count <= 0 || n < count) && m.find(); n++) {
            m.appendReplacement(sb, replacement.apply(m));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Splits at the matches, at most count times (no limit with 0); empty parts are kept. */
    public G5Array<String> split(String text, int count) {
        return G5Array.wrapItems(typeSet(StringG5Type.INSTANCE),
                Arrays.asList(pattern.split(text, count > 0 ? count + 1 : -1)));
    }

    @Override
    public IG5Type getG5Type() {
        return PatternG5Type.INSTANCE;
    }

    @Override
    public String toString() {
        return input;
    }
}
