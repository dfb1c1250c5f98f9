// Stand-in for MSI's loadFontFace answer.
package com.meituan.msi.api.font;

public class FontFaceResponse {
    public String status;
}
