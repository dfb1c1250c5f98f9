/*
 * Drives one white-screen check through a chain of State objects: onStart installs StartState, and
 * each move() asks the current state for its successor and runs that state's onState, which may
 * call move() again. Timed and idle waits are posted to a main-looper handler, and steps can also
 * be queued on a lazily created single-thread executor. Cancel and idle outcomes are shared across
 * threads through volatile flags re-checked under locks.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.titans.adapter.base.white.CheckerContext;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class StateMachine {

    /**
     * Created anew by each startTimedWaiting; until it exists, startIdleWaiting, onCancel and
     * onPause do nothing.
     */
    public Handler delayHandler;

    public ExecutorService executor;

    public static final int MESSAGE_CODE_TIMED_WAITING = 1;

    public static final int MESSAGE_CODE_IDLE_WAITING = 2;

    /**
     * Wall-clock time from which elapsed waiting is measured; reset by StartState and when a
     * paused wait resumes.
     */
    private long startTimestamp;

    private long remainDelayMillis;

    public CheckerContext context;

    private Boolean isWhiteScreen;

    private String cancelReason;

    private Bitmap screenshot;

    public Map<Integer, Long> timestamps = new HashMap<>();

    /**
     * idleTimeout and onIdle exclude each other: tryIdleTimeout and tryOnIdle each set their own
     * flag only while the other is still false, re-checked under idleLock, so whichever is called
     * first wins.
     */
    private volatile boolean idleTimeout = false;

    private volatile boolean onIdle = false;

    private final Object idleLock = new Object();

    private volatile boolean canceled = false;

    private final Object cancelLock = new Object();

    private boolean needPause = false;

    public State state;

    public StateMachine(CheckerContext context) {
        this.context = context;
    }

    /**
     * Creates the executor on first use under this object's lock, then queues a move() so the step
     * runs off the caller's thread; queued steps run one at a time in submission order.
     */
    public synchronized void moveOnExecutor() {
        if (executor == null) {
            executor = Jarvis.newSingleThreadExecutor(WhiteScreenChecker.TAG + "-" + System.currentTimeMillis());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                move();
            }
        });
    }

    public synchronized void move() {
        // 7 is the end state; nothing follows it
        if (state != null && state.getState() != 7) {
            state = state.getNextState(context);
            state.onState(context);
        }
    }

    public void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    public void updateStartTimestamp() {
        startTimestamp = System.currentTimeMillis();
        context.Logger().info(WhiteScreenChecker.TAG, "startTimestamp: " + startTimestamp);
    }

    /**
     * Subtracts the time since startTimestamp from the remaining wait; e.g. 3000 ms remaining with
     * 1200 ms elapsed gives 1800, and the result goes negative if the wait overran.
     */
    public long updateRemainDelayMillis() {
        long endTimestamp = System.currentTimeMillis();
        remainDelayMillis -= (endTimestamp - startTimestamp);
        context.Logger().info(WhiteScreenChecker.TAG, "updateRemainDelay: " + remainDelayMillis);
        return remainDelayMillis;
    }

    /**
     * Only the first call has effect; later calls find state already set.
     */
    public synchronized void onStart() {
        if (state == null) {
            state = new StartState(this);
            state.onState(context);
        }
    }

    public void startTimedWaiting() {
        // The timed message is handled on the main thread after the remaining delay and simply
        // calls move().
        delayHandler = new DelayHandler(Looper.getMainLooper(), this);
        delayHandler.sendEmptyMessageDelayed(MESSAGE_CODE_TIMED_WAITING, getRemainDelayMillis());
    }

    public void startIdleWaiting() {
        if (delayHandler != null) {
            delayHandler.sendEmptyMessageDelayed(MESSAGE_CODE_IDLE_WAITING, context.getStrategy().idleTimeoutMillis());
        }
    }

    public synchronized void onCancel() {
        if (getCurrentState() == 2 && delayHandler != null) {
            delayHandler.removeMessages(-1, null);

            move();
        }
    }

    public synchronized void onIdleWaiting() {
        // Acts only if tryOnIdle has not already won; it then cancels with an idle-timeout reason
        // and steps, so TimedWaitingState yields CancelState.
        if (tryIdleTimeout()) {
            setCanceled(null, "idle timeout");

            move();
        }
    }

    /**
     * Only while timed waiting: drops the pending timed message, flags the pause and steps, which
     * TimedWaitingState turns into PauseState unless the run was already canceled.
     */
    public synchronized void onPause() {
        if (getCurrentState() == 2 && delayHandler != null) {
            delayHandler.removeMessages(MESSAGE_CODE_TIMED_WAITING);

            pause();

            move();
        }
    }

    public synchronized void onProceed() {
        if (getCurrentState() == 3) {
            move();
        }
    }

    public static class DelayHandler extends Handler {

        public StateMachine machine;

        public DelayHandler(Looper looper, StateMachine machine) {
            super(looper);
            this.machine = machine;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MESSAGE_CODE_TIMED_WAITING:
                    machine.move();
                    break;
                case MESSAGE_CODE_IDLE_WAITING:
                    machine.onIdleWaiting();
                    break;
                default:
                    break;
            }
        }
    }

    public boolean tryIdleTimeout() {
        if (!onIdle) {
            synchronized (idleLock) {
                if (!onIdle) {
                    idleTimeout = true;
                    return true;
                }
            }
        }
        return false;
    }

    public boolean tryOnIdle() {
        if (!idleTimeout) {
            synchronized (idleLock) {
                if (!idleTimeout) {
                    onIdle = true;
                    return true;
                }
            }
        }
        return false;
    }

    public void setCanceled(Boolean isWhiteScreen, String cancelReason) {
        // First cancel wins: once canceled the lock is skipped, and the locked re-check also
        // refuses states 6 and 7, which includes the time before onStart. isWhiteScreen may stay
        // null when no verdict is given.
        if (!canceled) {
            synchronized (cancelLock) {
                if (!canceled && getCurrentState() != 6 && getCurrentState() != 7) {
                    context.Logger().warn(WhiteScreenChecker.TAG, "canceled: " + cancelReason);

                    canceled = true;
                    this.isWhiteScreen = isWhiteScreen;
                    this.cancelReason = cancelReason;
                }
            }
        }
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    public boolean needPause() {
        return needPause;
    }

    public void pause() {
        needPause = true;
    }

    public void proceed() {
        needPause = false;
    }

    public void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
    }

    public Bitmap getScreenshot() {
        return screenshot;
    }

    public int getCurrentState() {
        // An unstarted machine reports 7, so the state 2 and 3 checks in onCancel, onPause and
        // onProceed fail before onStart.
        return state == null ? 7 : state.getState();
    }

    public void setRemainDelayMillis(long remainDelayMillis) {
        context.Logger().info(WhiteScreenChecker.TAG, "remainDelay: " + remainDelayMillis);
        this.remainDelayMillis = remainDelayMillis;
    }

    public void setIsWhiteScreen(boolean isWhiteScreen) {
        this.isWhiteScreen = isWhiteScreen;
    }

    public long getRemainDelayMillis() {
        return remainDelayMillis;
    }

    public Boolean getIsWhiteScreen() {
        return isWhiteScreen;
    }

    public String getCancelReason() {
        return cancelReason;
    }
}
