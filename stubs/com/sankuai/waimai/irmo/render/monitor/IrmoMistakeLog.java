// Stand-in for the irmo effect SDK's mistake record: what went wrong, where, and whether to write it to the log file.
package com.sankuai.waimai.irmo.render.monitor;

public class IrmoMistakeLog {
    public int code;
    public String business = "irmo";
    public String category;
    public String type;
    public String description;
    public String message;
    public String logContent;
    public String extra;
    public boolean writeLogan;

    public static class Builder {
        public final IrmoMistakeLog log = new IrmoMistakeLog();

        public Builder setCode(int code) {
            log.code = code;
            log.category = String.valueOf(code);
            return this;
        }

        public IrmoMistakeLog build() {
            if (log.description == null) {
                log.description = log.message;
            }
            return log;
        }
    }
}
