// Stands in for the speech SDK's result marker interface (base library not in the first commit).
package com.meituan.ai.speech.base.net.data

interface IResult
