package com.sankuai.meituan.mapsdk.internal;

public final class OptionFields {

  public interface Composable {

    String getValue();
  }

  /**
   * Null entries are skipped, as are values already contained anywhere in the result. Returns null
   * when no fields are given.
   */
  public static String join(String seperator, Composable... fields) {
    if (fields != null && fields.length > 0) {
      StringBuilder result = new StringBuilder();
      for (int i = 0; i < fields.length; i++) {
        if (fields[i] != null && result.indexOf(fields[i].getValue()) == -1) {
          result.append(fields[i].getValue());
          if (i < fields.length - 1) {
            result.append(seperator);
          }
        }
      }
      return result.toString();
    }
    return null;
  }
}
