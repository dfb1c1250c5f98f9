// Stands in for the Roo design resource fetcher's provider interface: a generated table of remote
// image resources by name.
package com.meituan.roodesign.resfetcher.plugin;

import java.util.HashMap;
import java.util.List;

public interface RooResourceProvider {
    HashMap<String, List<RooResourceItem>> getResourceMap();
}
