// Stands in for the speech SDK's config response body (SDK class not in the first commit).
package com.meituan.ai.speech.sdk.net.data

import com.meituan.ai.speech.base.net.data.IResult

class ConfigResult : IResult
