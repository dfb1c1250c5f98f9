// Stand-in for the desugaring library's Iterator (java.util.Iterator's contract with a j$ Consumer overload).
package j$.util;

import j$.util.function.Consumer;

public interface Iterator<E> {
    boolean hasNext();

    E next();

    void forEachRemaining(Consumer<? super E> consumer);
}
