// Stands in for the CFCA certificate SDK's server choice.
package cn.com.cfca.sdk.hke;

public enum HKEServiceType {
    PRODUCT,
    TEST
}
