// Stand-in for the desugaring library's wrapper from java.util.function.Consumer to its Consumer.
package j$.util.function;

public final class Consumer$VivifiedWrapper {
    public static <T> Consumer<T> convert(java.util.function.Consumer<T> c) {
        return c == null ? null : c::accept;
    }
}
