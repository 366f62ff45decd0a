/* Small working replacement of the outside class com.e1c.g5rt.types.struct.G5Structure, written from the engine's calls. */
package com.e1c.g5rt.types.struct;

import static com.e1c.g5rt.types.collections.impl.G5CollectionBase.normList;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.exceptions.FieldFacetsViolationsException;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.struct.layout.StructureLayoutEx;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.IG5TypeHolder;

import java.util.Arrays;

/**
 * A structure value: one value per field of its layout, by the field's index.
 */
public final class G5Structure implements IG5TypeHolder {

    private final StructureLayoutEx layout;
    private final Object[] values;

    private G5Structure(StructureLayoutEx layout, Object[] values) {
        this.layout = layout;
        this.values = values;
    }

    public static Builder builder(IStructureLayoutEx layout) {
        return new Builder((StructureLayoutEx) layout);
    }

    public IStructureLayoutEx getLayout() {
        return layout;
    }

    @Override
    public IG5Type getG5Type() {
        return layout.type;
    }

    public Object getFieldValue(IStructureLayout.Field field) {
        return values[index(layout, field)];
    }

    public Object getFieldValue(QNames names) {
        return getFieldValue(layout.getField(names));
    }

    public void setFieldValue(IStructureLayoutEx.Field field, Object value) {
        values[index(layout, field)] = value;
    }

    /** Structures are values: equal when of the same type with equal field values, numbers as the collections compare them. */
    @Override
    public boolean equals(Object o) {
        return o instanceof G5Structure && ((G5Structure) o).layout.type.equals(layout.type)
                && normList(Arrays.asList(((G5Structure) o).values)).equals(normList(Arrays.asList(values)));
    }

    @Override
    public int hashCode() {
        return 31 * layout.type.hashCode() + normList(Arrays.asList(values)).hashCode();
    }

    /** The field's index; a field of another layout of the same type is found by its names. */
    private static int index(StructureLayoutEx layout, IStructureLayout.Field field) {
        StructureLayoutEx.FieldImpl own = field instanceof StructureLayoutEx.FieldImpl
                && layout.fields().contains(field) ? (StructureLayoutEx.FieldImpl) field : layout.getField(field.names());
        if (own == null) {
            throw new FieldFacetsViolationsException("No field " + field.names() + " in " + layout.type);
        }
        return own.index;
    }

    /** Collects field values; fields left unset take their initial values. */
    public static final class Builder {
        private final StructureLayoutEx layout;
        private final Object[] values;
        private final boolean[] set;

        Builder(StructureLayoutEx layout) {
            this.layout = layout;
            this.values = new Object[layout.fields().size()];
            this.set = new boolean[values.length];
        }

        public Builder setField(IStructureLayoutEx.Field field, Object value) {
            int i = index(layout, field);
            values[i] = value;
            set[i] = true;
            return this;
        }

        public boolean isFieldInitialized(IStructureLayoutEx.Field field) {
            return set[index(layout, field)];
        }

        /** FieldFacetsViolationsException when a field has neither a value nor an initial value. */
        public G5Structure build() {
            for (StructureLayoutEx.FieldImpl field : layout.fields()) {
                if (!set[field.index]) {
                    if (field.init == null) {
                        throw new FieldFacetsViolationsException("Field " + field.names() + " has no value");
                    }
                    values[field.index] = field.init.get();
                }
            }
            return new G5Structure(layout, values.clone());
        }
    }
}
