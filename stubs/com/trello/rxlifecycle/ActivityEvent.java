// Stands in for RxLifecycle's activity lifecycle events (the library is not in the offline repository).
package com.trello.rxlifecycle;

public enum ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
