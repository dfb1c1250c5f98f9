// Stands in for the effects SDK's mistake (error/info) log entry and its builder.
package com.sankuai.waimai.irmo.render.monitor;

public class IrmoMistakeLog {
    public int code;
    public String business = "irmo";
    public String category = "irmo_mistake";
    public String type;
    public String message;
    public String description;
    public String logContent;
    public String extra;
    public boolean needReport;
    public boolean writeLogan;

    public static class Builder {
        public final IrmoMistakeLog log = new IrmoMistakeLog();

        public Builder setCode(int code) {
            log.code = code;
            return this;
        }

        public IrmoMistakeLog build() {
            if (log.type == null) {
                log.type = String.valueOf(log.code);
            }
            if (log.description == null) {
                log.description = log.message;
            }
            return log;
        }
    }
}
