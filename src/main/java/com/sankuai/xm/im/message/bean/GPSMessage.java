/*
 * Location bean with type 9 holding coordinates, an address and a POI name. copyFieldsTo copies
 * all four fields into GPSMessage targets.
 */
package com.sankuai.xm.im.message.bean;

@SuppressWarnings("unused")
public class GPSMessage extends IMMessage {

    /**
     * Both coordinates default to 0.
     */
    public double latitude = 0;
    public double longitude = 0;
    public String address = ""; // 地址
    public String poiName = "";

    public GPSMessage() {
        setMsgType(9);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        if (!(message instanceof GPSMessage)) {
            return;
        }

        GPSMessage to = (GPSMessage) message;
        to.latitude = latitude;
        to.longitude = longitude;
        to.address = address;
        to.poiName = poiName;
    }
}
