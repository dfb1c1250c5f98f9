// Stand-in for the intention engine's biz registration builder.
package com.sankuai.waimai.alita.platform.init;

public class AlitaBusinessBuilder {
    public String bizName;
    public BizConfigProvider bizConfigProvider;
    public IAlitaRealTimeEventFilter eventFilter;

    public static AlitaBusinessBuilder create() {
        return new AlitaBusinessBuilder();
    }

    public AlitaBusinessBuilder setBizName(String bizName) {
        this.bizName = bizName;
        return this;
    }

    public AlitaBusinessBuilder setBizConfigProvider(BizConfigProvider provider) {
        this.bizConfigProvider = provider;
        return this;
    }

    public AlitaBusinessBuilder setEventFilter(IAlitaRealTimeEventFilter filter) {
        this.eventFilter = filter;
        return this;
    }
}
