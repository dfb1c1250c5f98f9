// Stand-in for MSI's getHash request.
package com.meituan.msi.api.file;

public class GetHashParam {
    public int dataType;
    public String data;
    public int offset;
    public String direct;
    public String hashType;
}
