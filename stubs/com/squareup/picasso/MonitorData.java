// Stands in for the image loader fork's monitor record handed to IMonitorCallback (fork class not in the first commit).
package com.squareup.picasso;

public class MonitorData {
}
