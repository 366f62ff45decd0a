/* Small working replacement of the outside class com.e1c.g5rt.types.G5TypeSpec, written from the engine's calls. */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Set;

/**
 * The specification of a type: its bilingual name, its unique id and its base types.
 */
public abstract class G5TypeSpec implements IG5Type {

    private final QNames qNames;
    private final String uniqueId;
    private Boolean isFinal;

    protected G5TypeSpec() {
        this(null, null);
    }

    protected G5TypeSpec(QNames qNames, String uniqueId) {
        this.qNames = qNames;
        this.uniqueId = uniqueId;
    }

    public QNames getQNames() {
        return qNames;
    }

    /** The language-independent id. */
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public G5TypeSpec getSpec() {
        return this;
    }

    /** By default every type derives from Object. */
    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return ObjectG5Type.typeSet();
    }

    public boolean hasBaseWithSpec(G5TypeSpec spec) {
        if (this == spec) {
            return true;
        }
        for (IG5Type base : getBaseTypes()) {
            if (base.getSpec().hasBaseWithSpec(spec)) {
                return true;
            }
        }
        return false;
    }

    /** Whether no value has exactly this type. */
    public boolean isAbstract() {
        return false;
    }

    /** Whether no other built-in type derives from this one. */
    public boolean isFinal() {
        if (isFinal == null) {
            isFinal = G5Types.getAllTypes().stream().noneMatch(other -> other != this && other.hasBaseWithSpec(this));
        }
        return isFinal;
    }

    @Override
    public String getSignature(LangAlias lang) {
        return getQNames().getName(lang);
    }

    @Override
    public String serializeByName() {
        return getQNames().getFullName(LangAlias.English);
    }

    @Override
    public String toString() {
        return getSignature(LangAlias.English);
    }
}
