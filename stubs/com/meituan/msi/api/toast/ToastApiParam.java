// Stand-in for MSI's showToast/showLoading request.
package com.meituan.msi.api.toast;

public class ToastApiParam {
    public String title;
    public String icon;
    public String image;
    public String iconPosition;
    public String toastPosition;
    public float fontSize;
    public int textMaxLines;
    public boolean mask;
    public long duration = 1500;
}
