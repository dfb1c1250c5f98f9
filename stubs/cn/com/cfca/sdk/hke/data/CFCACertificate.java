// Stands in for the CFCA security-key SDK's certificate (cn.com.cfca.sdk.hke.data.CFCACertificate).
package cn.com.cfca.sdk.hke.data;

public class CFCACertificate {
    private String serialNumber;
    private String contentBase64;

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getContentBase64() {
        return contentBase64;
    }
}
