// Stand-in for the passport SDK's maker of link handlers in the carrier login dialog: an agreement link opens its page.
package com.meituan.passport.onekeylogin.dialog;

import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.utils.Utils;

public class OperatorLoginDialogHandlerFactory {
    /** Opens a tapped agreement link (of the carrier operatorName's dialog) in the browser. */
    public static PassportLinkMovementMethod.SpanHandler newPrivacyAgreementSpanHandler(String operatorName) {
        return (widget, url) -> {
            if (widget == null || url == null) {
                return false;
            }
            Utils.openUrl(widget.getContext(), url, (java.util.Map<String, String>) null);
            return true;
        };
    }
}
