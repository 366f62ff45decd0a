/*
 * Runtime counterpart of StringsCompileMetaObject: builds its method list from that object's three
 * compile-time methods and forwards calls by index to StringBuilderOperations, with 0 formatting a
 * template, 1 joining an iterable and 2 repeating a string. getInstance supplies the object from
 * getTextOps, and callMethodN hands the received instance to each operation as its first argument.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;
import com.e1c.g5rt.xbsl.mogen.utils.validators.NonNegativeValuesValidator;

import java.util.Collection;
import java.util.List;

public final class StringsMetaObject
        extends MetaObjectBase
        implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    private final List<IMetaMethod> methods;
    private final StringBuilderOperations implementation;

    public StringsMetaObject(StringBuilderOperations implementation) {
        this.implementation = implementation;
        methods = createMethodsList(0, StringsCompileMetaObject.INSTANCE.getMethods());
    }

    @Override
    public G5TypeSpec owner() {
        return StringsCompileMetaObject.type;
    }

    @Override
    public Object getInstance(IBslProcess process) {
        return implementation.getTextOps();
    }

    public List<? extends IMetaMethod> getMethods() {
        return methods;
    }

    @Override
    public Object callMethodN(int methodIndex, Object instance, Object[] args, IBslProcess process) {
        Object obj = instance;
        switch (methodIndex) {
          case 0: {
              // The template is cast to String, while the parameters value in args[1] is passed as
              // received, together with the process.
              return implementation.formatValues(obj, (String) args[0], args[1], process);
          }
          case 1: {
              // The parts must be an IG5Iterable and the delimiter a String, otherwise the casts
              // throw ClassCastException.
              return implementation.joinItems(obj, (IG5Iterable) args[0], (String) args[1], process);
          }
          case 2: {
              // The count is validated before conversion; asInt receives 1, the position of the
              // count in args.
              NonNegativeValuesValidator.INSTANCE.validate(args[1]);
              return implementation.repeatText(obj, (String) args[0], MetaUtils.asInt(args[1], 1));
          }
          default: throw new IllegalStateException(Integer.toString(methodIndex));
        }
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethods();
    }

}
