/* Small working replacement of the outside class com.e1c.g5rt.types.struct.layout.IStructureLayout, written from the engine's calls. */
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The compile-time layout of a structure type: its fields in order and its constructors.
 */
public interface IStructureLayout {

    Collection<? extends Field> fields();

    Collection<? extends Constructor> constructors();

    Set<G5Annotation> getAnnotations();

    /** A field of the structure. */
    interface Field {
        QNames names();

        G5TypeSet types();

        boolean isSystem();

        boolean isReadOnly();

        boolean isOverride();

        boolean hasInitialValue();

        Set<G5Annotation> getAnnotations();
    }

    /** A constructor: the fields its arguments fill, in order. */
    interface Constructor {
        Collection<? extends ConstructorArg> args();

        Set<G5Annotation> getAnnotations();
    }

    /** An argument of a constructor. */
    interface ConstructorArg {
        Field field();

        /** Whether the argument may be left out, so that the field takes its initial value. */
        boolean useFieldInitAsDefaultValue();

        Set<G5Annotation> getAnnotations();
    }

    /** Makes the arguments of a constructor, through the builder's argument factory. */
    @FunctionalInterface
    interface ArgsFactory {
        List<? extends ConstructorArg> createArgs(ArgServer server);
    }

    /** Makes one constructor argument for the field at the given index. */
    interface ArgServer {
        ConstructorArg createArg(int fieldIndex, boolean useFieldInitAsDefaultValue, Set<G5Annotation> annotations);
    }
}
