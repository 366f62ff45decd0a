/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IRuntimeEnvironment, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;
import com.e1c.g5rt.utils.common.LangAlias;

import org.threeten.bp.ZoneId;

/**
 * What running scripts needs from the host: types of values, meta objects, type lookup, layouts,
 * the global context, the time zone and language, and the mapping of Java failures.
 */
public interface IRuntimeEnvironment extends ICompileEnvironment, IStructureLayoutExProvider, ITypeSpecByNameProvider {

    /** The script type of a value. */
    IG5Type getType(Object value);

    @Override
    IMetaObject getMetaObject(G5TypeSpec spec);

    ZoneId getTimeZone();

    LangAlias getDefaultAlias();

    /** The script exception for a Java failure, or null when it is not one a script may catch. */
    BslException wrapException(RuntimeException ex, IBslProcess process);

    /** Meta objects of the global context; index 0 is the root. */
    IAttachedObjects<IMetaObject> getGlobalContext();

    /** Values of the global context, indexed as {@link #getGlobalContext}. */
    IAttachedObjects<Object> getGlobalContextValues();

    ILiteralLoader getLiteralLoader();

    /** The layout of a structure type, or null. */
    @Override
    IStructureLayoutEx findLayout(IG5StructuralType type);

    /** The layout of a structure type; the type must have one. */
    default IStructureLayoutEx getLayout(IG5StructuralType type) {
        IStructureLayoutEx layout = findLayout(type);
        if (layout == null) {
            throw new IllegalArgumentException("No layout for " + type);
        }
        return layout;
    }
}
