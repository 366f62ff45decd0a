/* Small working replacement of the outside class com.e1c.g5rt.types.base.MatchG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type Match. A match of a regular expression (G5Match).
 */
public final class MatchG5Type extends G5TypeSpec {

    public static final MatchG5Type INSTANCE = new MatchG5Type();

    private MatchG5Type() {
        super(QNames.create(StdBaseNs.STD, "Match", "Совпадение"), "Match");
    }
}
