/* Small working replacement of the outside class com.e1c.g5.i18n.LocalizableFactory, written from the engine's calls. */
package com.e1c.g5.i18n;

import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.Locale;

/**
 * Builds implementations of {@link Localizable} message interfaces: each call returns the method's
 * {@link RuString} text with the call's arguments filled in by {@link MessageFormat}.
 */
public final class LocalizableFactory {
    private static final Locale RU = new Locale("ru");

    public static Object create(Class<?> iface) {
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface},
            (proxy, method, args) -> new MessageFormat(method.getAnnotation(RuString.class).value(), RU).format(args));
    }
}
