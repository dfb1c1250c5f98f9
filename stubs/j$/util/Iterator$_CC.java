// Stand-in for the desugaring library's default-method holder of Iterator.
package j$.util;

import j$.util.function.Consumer;

public final class Iterator$_CC {
    public static <E> void $default$forEachRemaining(java.util.Iterator<E> it, Consumer<? super E> consumer) {
        while (it.hasNext()) {
            consumer.accept(it.next());
        }
    }
}
