/*
 * Holds the generic type List<DDResource> so JSON can be turned back into typed lists.
 */
package com.meituan.met.mercury.load.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ResourceCache$ResourceCacheSerializer$1 extends TypeToken<List<DDResource>> {
      public ResourceCache$ResourceCacheSerializer$1() {
      }
}
