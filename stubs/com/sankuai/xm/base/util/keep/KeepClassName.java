// Stands in for the IM SDK's marker that keeps a class's name through shrinking.
package com.sankuai.xm.base.util.keep;

public interface KeepClassName {
}
