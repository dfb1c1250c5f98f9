// Stands in for the IM SDK's feedback service implementation: nothing is uploaded.
package com.sankuai.xm.base.feedback;

public class FeedbackServiceImpl implements FeedbackService {
}
