// Stands in for the CFCA security-key SDK's authentication result (cn.com.cfca.sdk.hke.data.AuthenticateInfo).
package cn.com.cfca.sdk.hke.data;

import java.util.ArrayList;
import java.util.List;

public class AuthenticateInfo {
    private int pinState;
    private List<CFCACertificate> certificates = new ArrayList<>();

    public int getPinState() {
        return pinState;
    }

    public List<CFCACertificate> getCertificates() {
        return certificates;
    }
}
