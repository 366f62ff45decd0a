/* Small working replacement of the outside class com.e1c.g5rt.types.vals.IG5EnumItem, written from the engine's calls. */
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;

/**
 * An item of an enumeration, as a value.
 */
public interface IG5EnumItem extends IG5TypeHolder {

    @Override
    G5EnumType getG5Type();

    Term getName();

    int ordinal();

    String presentation(LangAlias lang);
}
