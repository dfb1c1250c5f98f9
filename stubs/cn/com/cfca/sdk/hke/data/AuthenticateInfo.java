// Stands in for the CFCA certificate SDK's authentication result: PIN state and the certificates on the device.
package cn.com.cfca.sdk.hke.data;

import java.util.ArrayList;
import java.util.List;

public class AuthenticateInfo {
    private int pinState;
    private final List<CFCACertificate> certificates = new ArrayList<>();

    public int getPinState() {
        return pinState;
    }

    public List<CFCACertificate> getCertificates() {
        return certificates;
    }
}
