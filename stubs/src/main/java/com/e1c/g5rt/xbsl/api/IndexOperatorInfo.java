/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IndexOperatorInfo, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5TypeRef;

import java.util.Collection;

/**
 * The [] operator of a type: its key and value types and whether assignment through it is allowed.
 */
public class IndexOperatorInfo implements IMeta {

    private final G5TypeSpec owner;
    private final boolean readOnly;
    private final Collection<? extends IG5TypeRef> keyTypes;
    private final Collection<? extends IG5TypeRef> valueTypes;

    public IndexOperatorInfo(G5TypeSpec owner, boolean readOnly, Collection<? extends IG5TypeRef> keyTypes,
            Collection<? extends IG5TypeRef> valueTypes) {
        this.owner = owner;
        this.readOnly = readOnly;
        this.keyTypes = keyTypes;
        this.valueTypes = valueTypes;
    }

    @Override
    public G5TypeSpec owner() {
        return owner;
    }

    public Collection getKeyTypes() {
        return keyTypes;
    }

    public Collection getValueTypes() {
        return valueTypes;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
