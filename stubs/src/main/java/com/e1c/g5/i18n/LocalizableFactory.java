/* Small working replacement of the outside class com.e1c.g5.i18n.LocalizableFactory, written from the engine's calls. */
package com.e1c.g5.i18n;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds implementations of {@link Localizable} message interfaces: each call returns the method's
 * {@link RuString} text with the call's arguments filled in by {@link MessageFormat}.
 */
public final class LocalizableFactory {
    private static final Locale RU = new Locale("ru");

    private LocalizableFactory() {
    }

    public static Object create(Class<?> iface) {
        Map<Method, MessageFormat> formats = new ConcurrentHashMap<>();
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return iface.getName() + "@Messages";
                }
            }
            RuString text = method.getAnnotation(RuString.class);
            if (text == null) {
                throw new UnsupportedOperationException(method.toString());
            }
            MessageFormat format = formats.computeIfAbsent(method, m -> new MessageFormat(text.value(), RU));
            synchronized (format) {
                return format.format(args == null ? new Object[0] : args);
            }
        });
    }
}
