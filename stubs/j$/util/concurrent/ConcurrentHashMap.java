// Stands in for the desugaring library's ConcurrentHashMap (R8 rewrote java.util.concurrent to j$): the JDK map.
package j$.util.concurrent;

public class ConcurrentHashMap<K, V> extends java.util.concurrent.ConcurrentHashMap<K, V> {
}
