// Stands in for the metrics record the native Cronet layer hands its metrics listener.
package metrics;

public class HistoryLoader extends net.gardanex.HistoryLoader {
}
