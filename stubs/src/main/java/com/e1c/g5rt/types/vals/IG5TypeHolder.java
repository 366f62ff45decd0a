/* Small working replacement of the outside class com.e1c.g5rt.types.vals.IG5TypeHolder, written from the engine's calls. */
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.IG5Type;

/**
 * A runtime value that knows its own language type.
 */
public interface IG5TypeHolder {

    IG5Type getG5Type();
}
