// Stands in for the CFCA security-key SDK's service environment (cn.com.cfca.sdk.hke.HKEServiceType).
package cn.com.cfca.sdk.hke;

public enum HKEServiceType {
    PRODUCT, TEST
}
