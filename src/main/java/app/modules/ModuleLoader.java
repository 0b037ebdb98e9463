/*
 * Creates an AppModule from a class name by reflection: it finds the class, calls its no-argument
 * constructor, then checks the type. An unknown name becomes IllegalArgumentException. A failed
 * construction or a wrong type becomes RuntimeException.
 */
package app.modules;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class ModuleLoader {
    public static AppModule loadModule(String className) {
        Class<?> moduleClass;
        try {
            moduleClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        Object instance;
        try {
            instance = moduleClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (InstantiationException e) {
            throwLoadError(e, moduleClass);
            // throwLoadError never returns, so the throw null statements are never reached. They
            // close each catch so that instance counts as definitely assigned.
            throw null;
        } catch (IllegalAccessException e) {
            throwLoadError(e, moduleClass);
            throw null;
        } catch (NoSuchMethodException e) {
            throwLoadError(e, moduleClass);
            throw null;
        } catch (InvocationTargetException e) {
            throwLoadError(e, moduleClass);
            throw null;
        }
        if (instance instanceof AppModule) {
            return (AppModule) instance;
        }
        throw new RuntimeException("Expected instanceof GlideModule, but found: " + instance);
    }

    public static void throwLoadError(ReflectiveOperationException reflectiveOperationException, Class<?> moduleClass) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + moduleClass, reflectiveOperationException);
    }
}
