// Stands in for the speech SDK's voice-activity settings type (base library not in the first commit).
package com.meituan.ai.speech.base.processor.config

interface IVadConfig
