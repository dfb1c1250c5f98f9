package com.sankuai.meituan.player.report.api;

import java.util.HashMap;

class MTVodReportHandlerUtils$3 extends HashMap<String, Object> {
}
