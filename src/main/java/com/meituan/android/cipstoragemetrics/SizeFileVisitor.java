/*
 * Mirrors a java.nio directory walk as a FileInfo tree, with current tracking the folder being
 * visited. current must already hold a node, under which the walked root is added. Files under
 * threshold megabytes go to the folder's "others" entry, larger ones become children, and each
 * file's bytes climb the parent chain. On leaving a folder, one whose total is still under
 * threshold is moved into its parent's "others".
 */
package com.meituan.android.cipstoragemetrics;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

final class SizeFileVisitor implements FileVisitor<Path> {

  public double threshold ;
  public DirectorySizeCalculator.FileInfo current;

  @Override
  public final FileVisitResult postVisitDirectory(Path path, IOException e) throws IOException {
    DirectorySizeCalculator.FileInfo discard = null;
    if (current.getSize() < threshold) {
      discard = current;
    }

    DirectorySizeCalculator.FileInfo parentFolder = this.current.getParent();
    this.current = parentFolder;
    if (discard != null) {
      DirectorySizeCalculator.addSmallFileSize2(parentFolder, discard.getOriginSize(), threshold);
      this.current.getFiles().remove(discard);
    }
    return FileVisitResult.CONTINUE;
  }

  @Override
  public final FileVisitResult preVisitDirectory(Path path, BasicFileAttributes basicFileAttributes) throws IOException {
    if (path != null && path.getFileName() != null) {
      DirectorySizeCalculator.FileInfo folder = new DirectorySizeCalculator.FileInfo(path.getFileName().toString(), 0,0);
      this.current.addFile(folder);
      this.current = folder;
    }

    return FileVisitResult.CONTINUE;
  }

  @Override
  public final FileVisitResult visitFile(Path path, BasicFileAttributes basicFileAttributes) throws IOException {
    if (path != null && path.getFileName() != null) {
      final long originSize = basicFileAttributes.size();
      final double size = DirectorySizeCalculator.roundToMegabytes(originSize);

      if (size < threshold) {
        DirectorySizeCalculator.addSmallFileSize2(this.current, originSize, threshold);
      } else {
        DirectorySizeCalculator.FileInfo file = new DirectorySizeCalculator.FileInfo(path.getFileName().toString(), size,
            originSize);
        this.current.addFile(file);
      }

      this.current.addOriginSize(originSize);
    }

    return FileVisitResult.CONTINUE;
  }

  @Override
  public final FileVisitResult visitFileFailed(Path path, IOException e) throws IOException {
    // Records the message by path and continues, so one unreadable entry does not stop the walk.
    DirectorySizeCalculator.errors.put(path.toString(),e.getMessage());
    return FileVisitResult.CONTINUE;
  }
}
