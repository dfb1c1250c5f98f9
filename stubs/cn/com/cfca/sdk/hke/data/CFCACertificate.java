// Stands in for the CFCA certificate SDK's certificate: serial number and base64 content.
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
