// Stand-in for MSI's openWxMiniProgram request.
package com.meituan.msi.api.router;

public class OpenWxMiniProgramParam {
    public String miniProgramId;
    public int type;
    public String path;
}
