/*
 * Starts background work as AsyncTasks on the shared WMExecutors executor and keeps tag-keyed
 * registries of pending work, both guarded by the TaskHelper.class lock. runAction makes sure a
 * task is started from the main thread: it runs directly when already there and otherwise posts
 * through mainHandler. postRunnable lists each wrapped runnable under its tag before posting it,
 * and the wrapper removes itself after running. NormalTask likewise registers itself in
 * onPreExecute, removes itself in onPostExecute, and then calls onComplete on its ResultAction.
 */
package com.sankuai.waimai.irmo.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.foundation.core.exception.ExceptionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class TaskHelper {
    @NonNull
    public static final HashMap<String, List<Task>> tasksByTag = new HashMap<>();
    @NonNull
    public static final HashMap<String, List<Runnable>> runnablesByTag = new HashMap<>();
    @NonNull
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runAction(@NonNull Action action) {
        Runnable runnable = new ActionRunnable(action);
        // On the main thread the task starts at once and any throwable goes to ExceptionHandler.
        // From other threads it is posted under the fixed tag check_has_audio.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                runnable.run();
            } catch (Throwable e) {
                ExceptionHandler.handle(e);
            }
        } else {
            postRunnable(runnable,"check_has_audio");
        }
    }


    public static void postRunnable(@NonNull Runnable task, @Nullable String tag) {
        TaggedRunnable runnable = new TaggedRunnable(task, tag);
        synchronized (TaskHelper.class) {
            List<Runnable> runnables = runnablesByTag.get(tag);
            if (runnables == null) {
                runnables = new ArrayList<>();
                runnablesByTag.put(tag, runnables);
            }
            runnables.add(runnable);
        }
        // Registering before the post guarantees the entry exists when the wrapper later removes
        // it. Posting first could let it run before registration and leave a stale entry behind.
        mainHandler.post(runnable);
    }

    static public abstract class Action {
        public abstract void execute();
    }

    static public abstract class ResultAction<T> {
        public abstract T compute();

        public abstract void onComplete();
    }


    static final class ActionRunnable implements Runnable {
        public final Action action; public final String tag;
        public ActionRunnable(Action action) { this.action = action; this.tag = "check_has_audio"; }

        @Override
        public void run() {
            // Creates and starts a NormalTask for the action under the check_has_audio tag. The
            // action itself runs later on the executor, so only failures in starting the task
            // reach this catch.
            try { new NormalTask<Void>(action, tag).run(); }
            catch (Exception e) { HashMap<String, List<Task>> tasks = tasksByTag; ExceptionHandler.handle(e); }
        }
    }

    static final class NormalTaskRunnable implements Runnable {
       @Override
        public void run() {
            try { new NormalTask<Void>().run(); }
            catch (Exception e) { HashMap<String, List<Task>> tasks = tasksByTag; ExceptionHandler.handle(e); }
        }
    }

    public interface Task {
        void run();
    }

    static final class TaggedRunnable implements Runnable {
        public final Runnable task; public final String tag;
        public TaggedRunnable(Runnable task, String tag) { this.task = task; this.tag = tag; }
        @Override
        public void run() {
            Runnable runnable = task; HashMap<String, List<Task>> tasks = tasksByTag;
            // Throwables from the task are caught so that the removal below still runs.
            try { runnable.run(); } catch (Throwable e) { ExceptionHandler.handle(e); }
            final String tag = this.tag; synchronized (TaskHelper.class) {
                List<Runnable> runnables = runnablesByTag.get(tag);
                // Removal matches this wrapper by identity, since TaggedRunnable does not override
                // equals.
                if (runnables != null) runnables.remove(this);
            }
        }
    }

    public static final class NormalTask<T> extends AsyncTask<Void, Void, T> implements Task {
        @Nullable public Action action; @Nullable public final String tag;
        public NormalTask() { this(null, null); }
        public NormalTask(@Nullable Action action, @Nullable String tag) { this.action = action; this.tag = tag;}
        @Override
        public void run() {
            // An AsyncTask can run only once, so calling run() a second time on the same
            // NormalTask throws IllegalStateException.
            executeOnExecutor(WMExecutors.getExecutor());
        }
        @Override
        public final T doInBackground(Void... params) {
            T t;
            // resultAction takes precedence over action; with neither set, the task does nothing
            // and yields null.
            if (resultAction != null) {
                t = resultAction.compute();
            } else {
                if (action != null) {
                    action.execute();
                }
                t = null;
            }
            return t;
        }
        /**
         * Set by the caller before run(). Its compute() result becomes the task result, and its
         * onComplete() is called after the task leaves the registry.
         */
        @Nullable public ResultAction<T> resultAction = null;
        @Override
        public final void onPreExecute() {
            final String tag = this.tag;
            synchronized (TaskHelper.class) {
                List<Task> tasks = tasksByTag.get(tag);
                if (tasks == null) {
                    tasks = new ArrayList<>();
                    tasksByTag.put(tag, tasks);
                }
                tasks.add(this);
            }
        }

        @Override public final void onPostExecute(T result) {
            final String tag = this.tag;
            synchronized (TaskHelper.class) {
                List<Task> tasks = tasksByTag.get(tag);
                if (tasks != null) tasks.remove(this);
            }
            final ResultAction<T> resultAction = this.resultAction;
            if (resultAction != null) {
                try {
                    // onComplete receives no result value, and any throwable it raises goes to
                    // ExceptionHandler.
                    resultAction.onComplete();
                } catch (Throwable e) {
                    ExceptionHandler.handle(e);
                }
            }
        }

        @Override
        public final String toString() {
            return "Task of Action " + action;
        }
    }
}
