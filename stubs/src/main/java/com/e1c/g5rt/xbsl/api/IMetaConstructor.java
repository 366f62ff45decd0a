/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IMetaConstructor, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.IG5Type;

/**
 * A constructor of a type.
 */
public interface IMetaConstructor extends IParameterCollection {

    /** Creates a value of {@code type} from the prepared arguments. */
    Object invoke(IG5Type type, Object[] args, IBslProcess process);
}
