// Stands in for the IM SDK's audio settings of voice mail.
package com.sankuai.xm.base.voicemail;

public class AudioConfig {
}
