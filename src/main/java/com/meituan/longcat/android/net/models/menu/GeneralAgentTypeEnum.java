/*
 * Two agent kinds whose type strings equal their constant names, matched against
 * AgentInfoModel.generalAgentTypeEnum.
 */
package com.meituan.longcat.android.net.models.menu;

public enum GeneralAgentTypeEnum {
    SYSTEM("SYSTEM"),
    CUSTOM("CUSTOM");
    private String type;

    GeneralAgentTypeEnum(String type) {
        this.type = type;
    }

    public String getType(){
        return type;
    }
}
