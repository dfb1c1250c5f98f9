// Stands in for Recce's generated property type: one prop decodes its value and hands it to a visitor.
package com.meituan.android.recce.props;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.gens.PropVisitor;

public interface Property {
    void accept(View view, BinReader reader, PropVisitor visitor);
}
