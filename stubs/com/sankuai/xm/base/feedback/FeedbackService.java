// Stands in for the IM SDK's feedback service (log upload to the maker's server).
package com.sankuai.xm.base.feedback;

public interface FeedbackService {
}
