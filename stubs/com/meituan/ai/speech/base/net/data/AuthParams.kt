// Stands in for the speech SDK's per-app credentials record (base library not in the first commit).
package com.meituan.ai.speech.base.net.data

class AuthParams(val appKey: String, val secretKey: String)
