/*
 * Builds a tree of FileInfo nodes whose sizes are kept both as exact bytes (originSize) and as
 * megabytes rounded to two decimals (size), and folds items below a threshold into a per-folder
 * "others" node. Nodes link downward through files and upward through the transient parent, and
 * addOriginSize climbs that chain so that ancestor totals stay in step. A static map collects
 * error messages by path.
 */
package com.meituan.android.cipstoragemetrics;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DirectorySizeCalculator {

  /**
   * Static, so entries from every walk accumulate in this one map.
   */
  public final static HashMap<String,String> errors = new HashMap<>();

  /**
   * Converts bytes to megabytes rounded to two decimals: 1,572,864 bytes gives 150 / 100 = 1.5,
   * while 5,000 bytes gives round(0.477) = 0, so 0.0.
   */
  public static double roundToMegabytes(double size) {
    final double MEGABYTE = 1024.0 * 1024.0;
    return Math.round(size * 100 / MEGABYTE) / (double) 100;
  }

  @Keep
  public static class FileInfo {
    private String name;
    private double size;
    private List<FileInfo> files;
    /**
     * Marked transient so that serializers honoring the keyword skip it, which keeps the upward
     * link from forming a cycle with files.
     */
    private transient FileInfo parent;

    private transient long smallFileSize;
    private transient long originSize;

    public FileInfo(String name, double size, long originSize) {
      this.name = name;
      this.size = size;
      this.originSize = originSize;
    }

    public List<FileInfo> getFiles() {
      return files;
    }

    public double getSize() {
      return size;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public FileInfo getParent() {
      return parent;
    }

    public void setParent(FileInfo parent) {
      this.parent = parent;
    }

    /**
     * Lazily creates the child list, then sets the back link that addOriginSize and
     * SizeFileVisitor use to move up a level.
     */
    public void addFile(FileInfo file) {
      if (files == null) {
        files = new ArrayList<>();
      }
      files.add(file);
      file.setParent(this);
    }


    /**
     * 自己以及自己的所有parent 都需要增加originSize的大小
     * @param incrementSize
     */
    public void addOriginSize(long incrementSize) {
      originSize += incrementSize;
      size = roundToMegabytes(originSize);

      if (parent != null)
        parent.addOriginSize(incrementSize);
    }

    /**
     * 只增加自己本级的originSize
     * @param incrementSize
     */
    public void addOriginSizeForCurrentFolder(long incrementSize) {
      originSize += incrementSize;
      size = roundToMegabytes(originSize);
    }

    public long getOriginSize() {
      return originSize;
    }

    public long getSmallFileSize() {
      return smallFileSize;
    }

    public void addSmallFileSize(long incrementSize) {
      smallFileSize += incrementSize;
    }
  }

  /**
   * Credits addition bytes to the parent's small-file tally and to an existing "others" child. If
   * none exists, a new one is created only when the tally reaches currentLage megabytes, and it is
   * seeded with that whole tally. With currentLage 1.0, adding 614,400 bytes gives 0.59 and no
   * node; a second addition gives 1.17, which creates "others" holding 1,228,800 bytes. The
   * parent's own originSize is not changed.
   */
  public static void addSmallFileSize2(FileInfo parent, long addition,double currentLage) {
    boolean otherExists = false;
    if (parent.getFiles() != null) {
      for (FileInfo fileInfo : parent.getFiles()) {
        if (fileInfo.getName().equals("others")) {
          fileInfo.addOriginSizeForCurrentFolder(addition);
          otherExists = true;
          break;
        }
      }
    }

    parent.addSmallFileSize(addition);
    if (!otherExists && roundToMegabytes(parent.getSmallFileSize()) >= currentLage) {
      parent.addFile(new FileInfo("others", roundToMegabytes(parent.getSmallFileSize()), parent.getSmallFileSize()));
    }
  }


}
