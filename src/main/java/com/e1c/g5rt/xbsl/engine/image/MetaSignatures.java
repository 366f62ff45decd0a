/*
 * Builds string signatures that identify methods, properties and constructors by owner type,
 * English full name and a parameter or type list, and turns them into a single key string and
 * back. Method and constructor signatures are a braced parameter list; property signatures start
 * with a colon followed by the types. Keys join flag, owner, name and signature with '@', and
 * parse resolves the owner through a type-spec provider.
 */
package com.e1c.g5rt.xbsl.engine.image;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypesFormatter;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.serv.ITypeSpecByQNameProvider;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.api.IMeta;
import com.e1c.g5rt.xbsl.api.IParameterCollection;

import java.util.Collection;

import java8.util.Objects;

public final class MetaSignatures {

    private static final String NEW_NAME = "new";

    /**
     * The checks run in order, so a meta that is both a method and a property is treated as a
     * method. The assert lets only methods and properties carry the instance flag, and any other
     * meta type throws IllegalArgumentException.
     */
    public static MetaSignature forMeta(IMeta meta, boolean instanceFlag) {
        if (meta instanceof ICompileTimeMetaMethod)
            return forMethodWithFlag((ICompileTimeMetaMethod) meta, instanceFlag);
        if (meta instanceof ICompileTimeMetaProperty)
            return forPropertyWithFlag((ICompileTimeMetaProperty) meta, instanceFlag);
        assert !instanceFlag;
        if (meta instanceof IParameterCollection)
            return forConstructor((IParameterCollection) meta);
        throw new IllegalArgumentException(meta.getClass().toString());
    }

    /**
     * Equality and the precomputed hash use owner, name and signature only, so two signatures that
     * differ only in instanceFlag are equal.
     */
    public static final class MetaSignature {
        public final boolean instanceFlag;
        public final G5TypeSpec owner;
        public final String name;
        public final String signature;
        private final int hash;

        public MetaSignature(boolean instanceFlag, G5TypeSpec owner, String name, String signature) {
            this.instanceFlag = instanceFlag;
            this.owner = owner;
            this.name = name;
            this.signature = signature;
            this.hash = Objects.hash(owner, name, signature);
        }

        /**
         * A signature with no '{' that is not named new is callable; property signatures, which
         * start with ':', fall into this case.
         */
        public boolean isCallable() {
            return !this.hasParameterList() && !this.isConstructor();
        }

        public boolean hasParameterList() {
            return this.signature.contains("{");
        }

        public boolean isGlobal() {
            return this.owner == null;
        }

        public boolean isConstructor() {
            return NEW_NAME.equals(this.name);
        }

        public String toKey() {
            return (this.instanceFlag ? "1" : "0") + "@"
                    + (this.owner == null ? "" : this.owner.getQNames().getFullName(LangAlias.English)) + "@"
                    + this.name + "@"
                    + this.signature;
        }

        public static MetaSignature parse(String key, ITypeSpecByQNameProvider service) {
            String[] arr = key.split("@");
            assert arr.length >= 4 && arr.length <= 5;
            return new MetaSignature(
                    arr[0].equals("1"),
                    arr[1].isEmpty() ? null : service.findByQName(NamespaceUtils.parseQName(arr[1])),
                    arr[2],
                    arr[3]
            );
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || this.getClass() != o.getClass())
                return false;
            MetaSignature that = (MetaSignature) o;
            return Objects.equals(this.owner, that.owner) && this.name.equals(that.name) && this.signature.equals(that.signature);
        }

        @Override
        public int hashCode() {
            return this.hash;
        }

        @Override
        public String toString() {
            return this.toKey();
        }
    }

    /**
     * This is the global form, with no owner and no instance flag, unlike forMethodWithFlag, which
     * keeps the meta's owner.
     */
    public static MetaSignature forMethod(ICompileTimeMetaMethod meta) {
        return new MetaSignature(false, null, meta.getQNames().getFullName(LangAlias.English),
                formatParameters(meta));
    }

    public static MetaSignature forProperty(ICompileTimeMetaProperty meta) {
        return new MetaSignature(false, null, meta.getQNames().getFullName(LangAlias.English), formatPropertyTypes(meta));
    }

    public static String formatPropertyTypes(ICompileTimeMetaProperty prop) {
        StringBuilder sb = new StringBuilder();
        sb.append(':');
        appendTypes(sb, prop.getTypes());
        return sb.toString();
    }

    /**
     * Zero parameters give {}. Otherwise each parameter's types are joined with ';', so two
     * parameters give {A;B}, where A and B are the formatted type lists.
     */
    public static String formatParameters(IParameterCollection meta) {
        if (meta.getParametersCount() == 0)
            return "{}";
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        for (int i = 0; i < meta.getParametersCount(); i++) {
            if (i != 0)
                sb.append(';');
            appendTypes(sb, meta.getParameterTypes(i));
        }
        sb.append('}');
        return sb.toString();
    }

    private static MetaSignature forPropertyWithFlag(ICompileTimeMetaProperty meta, boolean instanceFlag) {
        return new MetaSignature(instanceFlag, meta.owner(), meta.getQNames().getFullName(LangAlias.English),
                formatPropertyTypes(meta));
    }

    private static MetaSignature forMethodWithFlag(ICompileTimeMetaMethod meta, boolean instanceFlag) {
        return new MetaSignature(instanceFlag, meta.owner(), meta.getQNames().getFullName(LangAlias.English),
                formatParameters(meta));
    }

    private static MetaSignature forConstructor(IParameterCollection meta) {
        return new MetaSignature(false, meta.owner(), NEW_NAME, formatParameters(meta));
    }

    private static void appendTypes(StringBuilder sb, Collection<? extends IG5TypeRef> types) {
        sb.append(G5TypesFormatter.getSignature(types, LangAlias.English));
    }
}
