// Stand-in for the EH skeleton plugin's per-element style entry, as the skeleton config's "style" map holds it.
package com.sankuai.eh.plugins.skeleton.bean;

public class StyleContentInfo {
}
