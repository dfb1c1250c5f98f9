/*
 * Adapts BaseConfig's map reading and writing to ReflectUtils.FieldSearcher, so that a reflective
 * field walk can call one of them for each visited field with a fixed config and map.
 */
package com.meituan.android.neohybrid.protocol.config;

import com.meituan.android.neohybrid.protocol.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.util.Map;

public final class ConfigFieldSearcher implements ReflectUtils.FieldSearcher {

    public final int kind;
    public final BaseConfig config;
    public final Map map;

    public ConfigFieldSearcher(BaseConfig config, Map map, int kind) {
        this.kind = kind;
        this.config = config;
        this.map = map;
    }

    @Override
    public final Field onSearch(Object obj, Field field) {
        Field rrr;
        // Kind 0 selects readFieldFromMap; any other value selects writeFieldToMap.
        switch (this.kind) {
            case 0:
                rrr = BaseConfig.readFieldFromMap(this.config, this.map, obj, field);
                break;
            default:
                rrr = BaseConfig.writeFieldToMap(this.config, this.map, obj, field);
        }
        return rrr;

    }


}
