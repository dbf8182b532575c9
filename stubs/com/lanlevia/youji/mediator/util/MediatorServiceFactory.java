// Stand-in for the host's mediator service registry: hands back what was put, one instance per interface.
package com.lanlevia.youji.mediator.util;

import java.util.HashMap;
import java.util.Map;

public class MediatorServiceFactory {
    private static final MediatorServiceFactory INSTANCE = new MediatorServiceFactory();

    private final Map<Class<?>, Class<?>> classes = new HashMap<>();
    private final Map<Class<?>, Object> instances = new HashMap<>();

    public static MediatorServiceFactory getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void put(Class<T> iface, Class<? extends T> impl) {
        classes.put(iface, impl);
        instances.remove(iface);
    }

    /** Registers a ready instance, as the host does for its own services. */
    public synchronized <T> void put(Class<T> iface, T impl) {
        classes.remove(iface);
        instances.put(iface, impl);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> iface) {
        if (iface == null) {
            return null;
        }
        Object instance = instances.get(iface);
        Class<?> impl = classes.get(iface);
        if (instance == null && impl != null) {
            try {
                instance = impl.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            instances.put(iface, instance);
        }
        return (T) instance;
    }
}
