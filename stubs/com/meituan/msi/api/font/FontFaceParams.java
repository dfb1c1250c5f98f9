// Stand-in for MSI's loadFontFace request.
package com.meituan.msi.api.font;

public class FontFaceParams {
    public String family;
    public String source;
}
