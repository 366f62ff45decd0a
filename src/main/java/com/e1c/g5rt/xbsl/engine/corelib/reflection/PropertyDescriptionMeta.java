/*
 * Builds the compile-time description of the PropertyDescription script type once, as a singleton;
 * this is the type MetaPropertyBinding reports for itself. It declares Get and Set for reading and
 * writing the property on a target object, a parameterless ToString, and the Name, Types, ReadOnly
 * and Annotations properties. The constructor fills immutable lists from static builders, and
 * every getter returns those same lists. The declared members line up by name with the operations
 * of PropertyMetaHandler.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.AnnotationG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.reflection.BilingualStringG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaProperty;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Compile-time metadata for the PropertyDescription type.
 */
public final class PropertyDescriptionMeta extends CompileMetaObjectBase {

    /**
     * Both builders read this while INSTANCE is constructed, so it must stay declared above
     * INSTANCE. It is the same object that MetaPropertyBinding.getG5Type returns.
     */
    public static final G5TypeSpec spec = PropertyDescriptionType.INSTANCE;
    
    public static final PropertyDescriptionMeta INSTANCE = new PropertyDescriptionMeta(); 

    @Override
    public G5TypeSpec owner() {
        return spec;
    }

    private PropertyDescriptionMeta() {
        this.methods = buildMethods();
        this.properties = buildProperties();
    }

    
    private final List<ICompileTimeMetaMethod> methods;
    
    /**
     * Get takes one TargetObject of Object type and returns Object or Undefined. Set takes
     * TargetObject plus a Value that may be Object or Undefined, and declares no result type.
     * ToString takes no parameters and returns String.
     */
    private static List<ICompileTimeMetaMethod> buildMethods() {
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(3)
			.add(CompileTimeMetaMethods.meth(
					spec,
					com.e1c.g5rt.utils.common.Term.term("Get", "Получить"),
					null,
					G5TypeSet.typeSet(new IG5Type[] { ObjectG5Type.INSTANCE, UndefinedG5Type.INSTANCE }),
					new Collection[] { G5TypeSet.typeSet(new IG5Type[] { ObjectG5Type.INSTANCE }) },
					new String[][] { new String[] { "TargetObject", "ЦелевойОбъект" } },
					new Object[] { null },
					new Set[] { Collections.emptySet() },
					Collections.emptySet()
			))
			.add(CompileTimeMetaMethods.meth(
					spec,
					com.e1c.g5rt.utils.common.Term.term("Set", "Установить"),
					null,
					null,
					new Collection[] { G5TypeSet.typeSet(new IG5Type[] { ObjectG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { ObjectG5Type.INSTANCE, UndefinedG5Type.INSTANCE }) },
					new String[][] { new String[] { "TargetObject", "ЦелевойОбъект" }, new String[] { "Value", "Значение" } },
					new Object[] { null, null },
					new Set[] { Collections.emptySet(), Collections.emptySet() },
					Collections.emptySet()
			))
			.add(CompileTimeMetaMethods.meth(
					spec,
					com.e1c.g5rt.utils.common.Term.term("ToString", "ВСтроку"),
					ObjectG5Type.INSTANCE,
					G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
					Collections.emptySet()
			))
			.build();
    }

    public List<? extends ICompileTimeMetaMethod> getMethods() {
        return this.methods;
    }


    private final List<ICompileTimeMetaProperty> properties;

    /**
     * Types and Annotations are declared as ReadableSet specialised to Type elements and to
     * Annotation elements, matching the IG5ReadableSet results of PropertyMetaHandler.getTypes and
     * getAnnotations. Name is a BilingualString and ReadOnly a Boolean, paired by name with
     * getName and isReadOnly.
     */
    private static List<ICompileTimeMetaProperty> buildProperties() {
        return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(4)
			.add(CompileTimeMetaProperty.prop(
					spec,
					Term.term("Name", "Имя"),
					null,
					G5TypeSet.typeSet(new IG5Type[] { BilingualStringG5Type.INSTANCE }),
					false,
					Collections.emptySet()))
			.add(CompileTimeMetaProperty.prop(
					spec,
					Term.term("Types", "Типы"),
					null,
					G5TypeSet.typeSet(new IG5Type[] { ReadableSetG5Type.INSTANCE.specialize(new Set[] { G5TypeSet.typeSet(new IG5Type[] { TypeG5Type.INSTANCE }) }) }),
					false,
					Collections.emptySet()))
			.add(CompileTimeMetaProperty.prop(
					spec,
					Term.term("ReadOnly", "ТолькоЧтение"),
					null,
					G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
					false,
					Collections.emptySet()))
			.add(CompileTimeMetaProperty.prop(
					spec,
					Term.term("Annotations", "Аннотации"),
					null,
					G5TypeSet.typeSet(new IG5Type[] { ReadableSetG5Type.INSTANCE.specialize(new Set[] { G5TypeSet.typeSet(new IG5Type[] { AnnotationG5Type.INSTANCE }) }) }),
					false,
					Collections.emptySet()))
			.build();
    }

    public List<? extends ICompileTimeMetaProperty> getProperties() {
        return this.properties;
    }


    /**
     * Both permanent accessors return the same immutable lists that the getters expose.
     */
    @Override
    public Collection getPermanentMetaProperties() {
        return getProperties();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethods();
    }


}
