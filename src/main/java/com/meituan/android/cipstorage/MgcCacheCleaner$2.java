package com.meituan.android.cipstorage;

import android.util.SparseLongArray;

import com.meituan.android.cipstorage.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.TreeSet;

/**
 * Totals are held in one-element arrays so the visitor can update them in place.
 */
class DefaultFileVisitor implements FileVisitor<Path> {
  public MgcCacheCleaner cleaner;
  public int minAgeDays;
  public boolean deleteEnabled;
  public String mgcId;
  public long[] totalSize;
  public long[] excludedSize;
  public long[] recentDirSize;
  public long[] deletedSize;
  public SparseLongArray sizeByAccessAge;
  public SparseLongArray sizeByModifiedAge;
  public List whitelist;
  public TreeSet candidates;

  @Override
  public FileVisitResult postVisitDirectory(Path file, IOException exc) throws IOException {
    File dir = file.toFile();
    // After its children are visited, an unprotected directory left empty is deleted when
    // deletion is enabled. A null listing leaves it in place.
    if (deleteEnabled && MgcCacheCleaner.isNotProtected(mgcId, whitelist, dir)) {
      String[] subFiles = dir.list();
      if (subFiles != null && subFiles.length == 0) {
        FileUtil.deleteFile(dir);
      }
    }
    return FileVisitResult.CONTINUE;
  }

  @Override
  public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
      throws IOException {
    final FileVisitResult result;
    File fileDirFile = dir.toFile();
    // Protected directories, and those modified within the hour (3600000 ms) before
    // startTimeMillis, are counted whole and not descended into.
    if (!MgcCacheCleaner.isNotProtected(this.mgcId, whitelist, fileDirFile)) {
      long size = CIPUtil.sizeOf(fileDirFile);
      excludedSize[0] += size;
      totalSize[0] += size;
      result = FileVisitResult.SKIP_SUBTREE;
    } else if (attrs.lastModifiedTime().toMillis() > DioCleanerManager.startTimeMillis - 3600000L) {
      long size = CIPUtil.sizeOf(fileDirFile);
      recentDirSize[0] += size;
      totalSize[0] += size;
      result = FileVisitResult.SKIP_SUBTREE;
    } else {
      result = FileVisitResult.CONTINUE;
    }
    return result;
  }

  @Override
  public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
    long atimeMs = attrs.lastAccessTime().toMillis();
    // Age runs from the later of the access time and firstAccessTime. For example, first access 10
    // days ago and atime 40 days ago gives 10 days. With no first-access time, age is 0.
    long reference = this.cleaner.firstAccessTime;
    if (reference <= 0) {
      reference = System.currentTimeMillis();
    } else if (atimeMs >= reference) {
      reference = atimeMs;
    }

    int daysSinceAccess = (int) ((System.currentTimeMillis() - reference) / 86400000L);
    long size = attrs.size();
    totalSize[0] += size;
    // daySinceStart -> bytes
    int preMonths = daysSinceAccess > 30 ? 31 : daysSinceAccess;
    sizeByAccessAge.put(preMonths, sizeByAccessAge.get(preMonths, 0L) + size);

    if (deleteEnabled) {
      // safe area: only files accessed more than an hour before the start
      if (atimeMs < DioCleanerManager.startTimeMillis - 3600000L
          && MgcCacheCleaner.isNotProtected(this.mgcId, this.whitelist, file.toFile())) {
        // Only files at least minAgeDays old are deleted. Younger eligible files are kept as
        // candidates in TreeSet order.
        if (daysSinceAccess >= minAgeDays) {
          Logger.getInstance().debug("MgcCacheCleaner", "delete", file.toString());
          FileUtil.deleteRecursively(file.toFile());
          deletedSize[0] += size;
        } else {
          if (candidates != null) {
            candidates.add(new MgcCacheCleaner.FileInfo(file.toFile(), atimeMs, size));
          }
        }
      }
    }

    // 2592000000 ms is 30 days. Buckets run 0 to 12 months, and anything older goes into 13.
    int preAccess = (int) ((System.currentTimeMillis() - attrs.lastModifiedTime().toMillis())
        / 2592000000L);
    preAccess = preAccess > 12 ? 13 : preAccess;
    sizeByModifiedAge.put(preAccess, sizeByModifiedAge.get(preAccess, 0L) + size);
    return FileVisitResult.CONTINUE;
  }

  @Override
  public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
    Logger.getInstance().debug("MgcCacheCleaner", "visitFileFailed", file, exc);
    return FileVisitResult.CONTINUE;
  }
}
