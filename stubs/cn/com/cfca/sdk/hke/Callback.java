// Stands in for the CFCA certificate SDK's callback: one result or one error.
package cn.com.cfca.sdk.hke;

public interface Callback<T> {
    void onResult(T result);

    void onError(HKEException exception);
}
