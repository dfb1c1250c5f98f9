/*
 * Container of four empty nested static classes, none of which declares any member.
 */
package com.sankuai.waimai.mach.jsv8;

public class JSConstants {
  public static class Field {
  }

  public static class Func {
  }

  public static class Object {
  }

  public static class Code {
  }
}
