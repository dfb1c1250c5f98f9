/*
 * Immutable holder for two values, such as a signing block buffer paired with a Long. Equality and
 * hashing compare both fields, and two nulls count as equal.
 */
package com.meituan.android.walle;

/**
 * (immutable) 2-element tuple.
 */
final class Pair<A, B> {
  public final A a;
  public final B b;

  public Pair(A a, B b) {
    this.a = a;
    this.b = b;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    // Requires the same runtime class, not just a compatible type.
    if (getClass() != o.getClass()) return false;
    Pair<?, ?> rhs = (Pair<?, ?>) o;
    if (a == null) {
      if (rhs.a != null) return false;
    } else if (!a.equals(rhs.a)) return false;
    if (b == null) {
      if (rhs.b != null) return false;
    } else if (!b.equals(rhs.b)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    final int prime = 31;
    int result = 1;
    // Example: if a hashes to 5 and b is null, the result is 31*(31*1+5)+0 = 1116.
    result = prime * result + ((a == null) ? 0 : a.hashCode());
    result = prime * result + ((b == null) ? 0 : b.hashCode());
    return result;
  }
}
