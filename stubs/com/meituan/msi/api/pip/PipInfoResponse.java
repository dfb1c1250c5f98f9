// Stand-in for MSI's picture-in-picture state.
package com.meituan.msi.api.pip;

public class PipInfoResponse {
    public boolean isPipActive;
    public boolean supportPip;
}
