// Stands in for Recce's generated prop visitor of web views: the props only web views have.
package com.meituan.android.recce.views.web.props.gens;

public interface PropVisitor<T> {
    void visitUrl(T view, String value);

    void visitOnError(T view);

    void visitOnLoadEnd(T view);
}
