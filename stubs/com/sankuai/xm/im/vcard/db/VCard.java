// Stands in for the IM SDK's stored card of a user or group.
package com.sankuai.xm.im.vcard.db;

public class VCard {
}
