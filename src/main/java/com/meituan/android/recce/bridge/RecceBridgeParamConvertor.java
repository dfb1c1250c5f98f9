/*
 * Converts single JSON bridge arguments into Java values. The constructor scans this class for
 * methods marked with RecceBridgeParamType and records each in methodsByType under every class the
 * annotation lists. For most primitives that means both the primitive and boxed class, so a lookup
 * by parameter type finds its converter. Each converter maps a null element to a default value,
 * such as 0, false, "" or an empty container. Any conversion failure is rethrown as a
 * RuntimeException that names the element and the target type.
 */
package com.meituan.android.recce.bridge;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RecceBridgeParamConvertor {

    /**
     * Keyed by exact Class, so int.class and Integer.class are separate entries pointing to the
     * same method; types not listed have no entry.
     */
    public final Map<Class<?>, Method> methodsByType =
            Collections.synchronizedMap(new HashMap<Class<?>, Method>());
    /**
     * Created when the class loads, so the table is filled before any lookup through INSTANCE.
     */
    public static volatile RecceBridgeParamConvertor INSTANCE = new RecceBridgeParamConvertor();

    /**
     * If two annotated methods listed the same type, the later one in getDeclaredMethods order
     * would replace the earlier; the annotations shown list each type once.
     */
    public RecceBridgeParamConvertor() {
        // 按注解声明的类型登记对应的转换方法
        for (Method method : RecceBridgeParamConvertor.class.getDeclaredMethods()) {
            RecceBridgeParamType annotation = method.getAnnotation(RecceBridgeParamType.class);
            if (annotation != null) {
                for (Class<?> type : annotation.typeList()) {
                    methodsByType.put(type, method);
                }
            }
        }
    }


  /**
   * A primitive gives its raw text, e.g. the JSON string "ab" becomes ab without quotes. An object
   * or array gives its JSON text, and JsonNull, which is not a primitive, gives the text "null".
   */
  @RecceBridgeParamType(typeList = String.class)
  public static String getAsString(JsonElement element) {
    try {
      if (element == null) {
        return "";
      }
      if (element instanceof JsonPrimitive) {
        return element.getAsString();
      } else {
        return element.toString();
      }
    } catch (Exception e) {
      // Wrapping into RuntimeException lets callers catch one exception type for every converter.
      throw new RuntimeException("can't convert param " + element + " to String", e);
    }
  }

  /**
   * Null gives zero rather than null, so callers never get a missing BigDecimal.
   */
  @RecceBridgeParamType(typeList = BigDecimal.class)
  public static BigDecimal getAsBigDecimal(JsonElement element) {
    try {
      if (element == null) {
        return new BigDecimal(0);
      }
      return element.getAsBigDecimal();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to BigDecimal", e);
    }
  }

  @RecceBridgeParamType(typeList = BigInteger.class)
  public static BigInteger getAsBigInteger(JsonElement element) {
    try {
      if (element == null) {
        return new BigInteger("0");
      }
      return element.getAsBigInteger();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to BigInteger", e);
    }
  }

  @RecceBridgeParamType(typeList = {boolean.class, Boolean.class})
  public static boolean getAsBoolean(JsonElement element) {
    try {
      if (element == null) {
        return false;
      }
      return element.getAsBoolean();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to boolean", e);
    }
  }

  @RecceBridgeParamType(typeList = {byte.class, Byte.class})
  public static byte getAsByte(JsonElement element) {
    try {
      if (element == null) {
        return 0;
      }
      return element.getAsByte();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to byte", e);
    }
  }

  /**
   * Gson returns the first character of the element's string, e.g. "abc" gives 'a'; an empty
   * string makes it throw, which is rethrown here.
   */
  @RecceBridgeParamType(typeList = {char.class, Character.class})
  public static char getAsCharacter(JsonElement element) {
    try {
      if (element == null) {
        return 0;
      }
      return element.getAsCharacter();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to char", e);
    }
  }

  @RecceBridgeParamType(typeList = {double.class, Double.class})
  public static double getAsDouble(JsonElement element) {
    try {
      if (element == null) {
        return 0;
      }
      return element.getAsDouble();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to double", e);
    }
  }

  @RecceBridgeParamType(typeList = {float.class, Float.class})
  public static float getAsFloat(JsonElement element) {
    try {
      if (element == null) {
        return 0;
      }
      return element.getAsFloat();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to float", e);
    }
  }

  @RecceBridgeParamType(typeList = {int.class, Integer.class})
  public static int getAsInt(JsonElement element) {
    try {
      if (element == null) {
        return 0;
      }
      return element.getAsInt();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to int", e);
    }
  }

  @RecceBridgeParamType(typeList = {long.class, Long.class})
  public static long getAsLong(JsonElement element) {
    try {
      if (element == null) {
        return 0;
      }
      return element.getAsLong();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to long", e);
    }
  }

  @RecceBridgeParamType(typeList = {short.class, Short.class})
  public static short getAsShort(JsonElement element) {
    try {
      if (element == null) {
        return 0;
      }
      return element.getAsShort();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to short", e);
    }
  }

  /**
   * A primitive is treated as JSON text and parsed, e.g. the string "[1,2]" becomes a two-element
   * array. Text that is not an array makes getAsJsonArray throw.
   */
  @RecceBridgeParamType(typeList = JsonArray.class)
  public static JsonArray getAsJsonArray(JsonElement element) {
    try {
      if (element == null) {
        return new JsonArray();
      }
      if (element instanceof JsonPrimitive) {
        return new JsonParser().parse(element.getAsString()).getAsJsonArray();
      } else {
        return element.getAsJsonArray();
      }
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to JsonArray", e);
    }
  }

  /**
   * A string holding JSON such as "{\"k\":1}" is parsed into an object; an actual object element
   * is returned directly.
   */
  @RecceBridgeParamType(typeList = JsonObject.class)
  public static JsonObject getAsJsonObject(JsonElement element) {
    try {
      if (element == null) {
        return new JsonObject();
      }
      if (element instanceof JsonPrimitive) {
        return new JsonParser().parse(element.getAsString()).getAsJsonObject();
      } else {
        return element.getAsJsonObject();
      }
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to JsonObject", e);
    }
  }

  /**
   * Pass-through with no default: a null element stays null, and there is no try block because
   * nothing can throw.
   */
  @RecceBridgeParamType(typeList = JsonElement.class)
  public static JsonElement getAsJsonElement(JsonElement element) {
    return element;
  }
}
