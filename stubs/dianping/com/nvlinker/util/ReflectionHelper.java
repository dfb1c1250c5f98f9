// Stand-in for Shark's linker reflection helper: builds an instance by class name.
package dianping.com.nvlinker.util;

public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    /** A new instance from the no-argument constructor, else from one taking the linker's Context; null when neither works. */
    public static Object createInstance(String className) {
        try {
            Class<?> type = Class.forName(className);
            try {
                java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                return c.newInstance();
            } catch (NoSuchMethodException e) {
                java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor(android.content.Context.class);
                c.setAccessible(true);
                return c.newInstance(dianping.com.nvlinker.NVLinker.context);
            }
        } catch (Throwable e) {
            return null;
        }
    }
}
