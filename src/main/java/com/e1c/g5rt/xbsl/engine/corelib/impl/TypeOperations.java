/*
 * Answers reflection questions about runtime types: base types, assignability, construction,
 * properties, names and signatures. Instantiation takes either positional arguments or a
 * name-to-value map. Either form is flattened into an Object array and passed to one shared
 * constructor path that rejects non-instantiable types. Property queries fetch the type's meta
 * object through the process and wrap each permanent meta property in a binding tied to the type.
 * Names use the process's default alias; signatures use English or the debug builder's alias.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5SingletonType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.collections.impl.G5ReadableArray;
import com.e1c.g5rt.types.collections.impl.G5ReadableSet;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.api.exceptions.DynamicExecutionException;
import com.e1c.g5rt.xbsl.api.exceptions.ReflectionBslException;
import com.e1c.g5rt.xbsl.api.exceptions.TypeCheckException;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.MetaPropertyBinding;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.PropertyDescriptionType;
import com.e1c.g5rt.xbsl.engine.runtime.BslOperations;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class TypeOperations implements com.e1c.g5rt.xbsl.engine.corelib.TypeOperations<IG5Type> {
    public static final TypeOperations INSTANCE = new TypeOperations();

    /**
     * An array type whose elements are types; it labels the copies of a type's base types.
     */
    private static final G5GenType ARRAY_OF_TYPES = ReadableArrayG5Type.of(TypeG5Type.typeSet());
    /**
     * A set type whose elements are property descriptions; it labels the sets built by
     * getProperties.
     */
    private static final G5GenType SET_OF_PROPERTIES =
            ReadableSetG5Type.of(PropertyDescriptionType.INSTANCE.asTypeSet());

    private TypeOperations() {
    }

    @Override
    public IG5ReadableArray<IG5Type> getBaseTypesArray(IG5Type type) {
        return G5ReadableArray.copy(ARRAY_OF_TYPES, type.getBaseTypes());
    }

    @Override
    public boolean isAssignable(IG5Type type1, Object type2) {
        // type2 is either a single type or a readable collection of types, and any other value
        // fails the cast with ClassCastException. Both forms are normalised to a type set before
        // canBeAssignedTo is called.
        final G5TypeSet typeSet2;
        if (type2 instanceof IG5Type) {
            typeSet2 = ((IG5Type) type2).asTypeSet();
        } else {
            typeSet2 = G5TypeSet.typeSet((IG5ReadableCollection) type2);
        }
        return type1.canBeAssignedTo(typeSet2);
    }

    @Override
    public Object instantiate(IG5Type type, IG5ReadableArray<Object> args, IBslProcess process) {
        return invokeConstructor(type, process, toArgumentArray(args));
    }

    @Override
    public Object instantiateWithMap(IG5Type type, IG5ReadableMap<String, Object> args, IBslProcess process) {
        return invokeConstructor(type, process, toKeyValueArray(args));
    }

    @Override
    public IG5ReadableSet<MetaPropertyBinding> getProperties(IG5Type type, IBslProcess process) {
        var metaObject =
                BslOperations.getMetaObjectForType(process, type.getSpec());
        // The bindings are collected with toSet, which promises no order, so callers cannot rely
        // on property order.
        var set = StreamSupport.stream(metaObject.getPermanentMetaProperties())
                .map(property -> new MetaPropertyBinding(type, property))
                .collect(Collectors.toSet());
        return G5ReadableSet.wrap(SET_OF_PROPERTIES, set);
    }

    @Override
    public MetaPropertyBinding getPropertyByName(IG5Type type, String propName, IBslProcess process) {
        var metaObject =
                BslOperations.getMetaObjectForType(process, type.getSpec());
        // Takes the first permanent property whose names include propName. If none matches, the
        // error names the property and the type's signature in the process's default alias.
        var property =
                StreamSupport.stream(metaObject
                                .getPermanentMetaProperties())
                        .filter(prop -> prop
                                .getQNames()
                                .getName()
                                .hasValue(propName))
                        .findFirst()
                        .orElseThrow(() ->
                                new ReflectionBslException(
                                        com.e1c.g5rt.xbsl.engine.runtime.IMessageList.Messages.property__0__not_found_for_value_of__1__type(
                                                propName,
                                                type.getSignature(process.getEnvironment().getDefaultAlias()))
                                ));
        return new MetaPropertyBinding(type, property);
    }

    @Override
    public String getTypeName(IG5Type type, IBslProcess process) {
        var alias = process.getEnvironment().getDefaultAlias();
        var typeName = type.getSpec().getQNames().getName(alias);
        // Plain types, and generic types equal to their raw form, print as the bare name. Every
        // other type is cast to a generic type with arguments.
        if (type instanceof G5SimpleType || type.equals(IG5Type.makeRaw(type.getSpec()))) {
            return typeName;
        }
        var genType = (G5GenType) type;
        var builder = new StringBuilder();
        builder.append(typeName)
                .append('<');
        // Each type argument may be a union: its members are named recursively and joined with
        // "|", then the arguments are joined with ",". For example, arguments {A} and {B, C} give
        // "Name<A,B|C>".
        var paramsStr = StreamSupport.stream(genType.getTypeArgs())
                .map(it -> StreamSupport.stream(G5TypeSet.typeSet(it))
                        .map(type2 -> getTypeName(type2, process))
                        .collect(Collectors.joining("|")))
                .collect(Collectors.joining(","));
        builder.append(paramsStr)
                .append('>');
        return builder.toString();
    }

    @Override
    public String getTypeSignature(IG5Type type, IBslProcess process) {
        // Always uses English whatever the process's alias; the process argument is not read.
        return type.getSignature(LangAlias.English);
    }

    @Override
    public void appendSignature(IG5Type type, IDebugStringBuilder builder) {
        builder.append(type.getSignature(builder.getAlias()));
    }

    private static Object invokeConstructor(IG5Type type, IBslProcess process, Object[] args) {
        // Types with unknown parameters, abstract specs, singletons and the undefined type are
        // refused before any meta object lookup. The error names the type by its serialized name.
        if (IG5Type.hasUnknownParams(type) ||
                type.getSpec().isAbstract() ||
                isSingletonOrUndefined(type)) {
            throw new ReflectionBslException(
                    com.e1c.g5rt.xbsl.api.exceptions.IMessageList.Messages.type_cannot_be_instantiated(
                            type.serializeByName()));
        }
        var metaObject = BslOperations.getMetaObjectForType(process, type.getSpec());
        try {
            return BslOperations.invokeConstructor(metaObject, type,
                    process, process.getEnvironment(),
                    args, true);
        } catch (TypeCheckException | DynamicExecutionException e) {
            throw new ReflectionBslException(e);
        }
    }

    private static boolean isSingletonOrUndefined(IG5Type type) {
        return type instanceof G5SingletonType || type.equals(UndefinedG5Type.INSTANCE);
    }

    private Object[] toArgumentArray(IG5ReadableArray<Object> array) {
        return array.asCollection().toArray();
    }

    // Key/value pairs, framed by Skipped markers at both ends
    private Object[] toKeyValueArray(IG5ReadableMap<String, Object> map) {
        // The size is two slots per entry plus the two markers. A map {a=1, b=2} becomes [Skipped,
        // "a", 1, "b", 2, Skipped], length 6, and an empty map gives just the two markers. Pair
        // order follows the map's entry iteration.
        final Object[] result = new Object[map.size() * 2 + 2];
        int index = 0;
        result[index++] = Skipped.INSTANCE;
        for (var entry : map.asMap().entrySet()) {
            result[index++] = entry.getKey();
            result[index++] = entry.getValue();
        }
        result[index] = Skipped.INSTANCE;
        return result;
    }
}
