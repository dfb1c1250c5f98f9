// Stands in for the speech SDK's voice-activity callback type (base library not in the first commit).
package com.meituan.ai.speech.base.processor.callback

interface IVadCallback
