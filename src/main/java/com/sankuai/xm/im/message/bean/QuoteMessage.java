/*
 * Quote message bean tagged with type 20, holding the selected message, the quoted messages and a
 * search text as strings. copyFieldsTo copies them after the base fields into another
 * QuoteMessage, and toString prints all three plus the base key from keyParamToString.
 */
package com.sankuai.xm.im.message.bean;

public class QuoteMessage extends IMMessage {
    public String selectedMessage = "";

    public String quotedMessages = "";

    public String searchText = "";

    public QuoteMessage() {
        this.setMsgType(20);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);
        if (!(message instanceof QuoteMessage)) {
            return;
        }
        QuoteMessage quoteMessage = (QuoteMessage) message;
        quoteMessage.selectedMessage = this.selectedMessage;
        quoteMessage.quotedMessages = this.quotedMessages;
        quoteMessage.searchText = this.searchText;
        quoteMessage.searchText = this.searchText;
    }

    @Override
    public final String toString() {
        // The field labels printed here carry an m prefix that the field names themselves lack.
        return "QuoteMessage{" +
                "mSelectedMessage='" + selectedMessage + '\'' +
                ", mQuotedMessages='" + quotedMessages + '\'' +
                ", mSearchText='" + searchText + '\'' +
                ", key = " + super.keyParamToString() +
                '}';
    }
}
