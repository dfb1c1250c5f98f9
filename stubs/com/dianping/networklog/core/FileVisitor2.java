// Stand-in for Logan's file-tree visitor callback.
package com.dianping.networklog.core;

import java.io.File;

public interface FileVisitor2 {
    void visit(File file, boolean isDir, long size);
}
