/*
 * Lets a thread block in get() until an image load ends, implementing Future and Glide's target
 * callbacks on one object. onResourceReady and onLoadFailed store the outcome and wake waiters,
 * and cancel marks the target cancelled. clear() posts this object to the handler, and run() then
 * clears the request and cancels. The flags request, resultReceived, exceptionReceived and
 * cancelled are shared between these paths, and Waiter wraps wait and notifyAll.
 */
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Holds one result for callers blocked in get(). All state changes happen under this object's
 * monitor, which wait and notifyAll require.
 */
public class RequestFutureTarget<T, R> implements FutureTarget<R>, Runnable {
  /**
   * One stateless Waiter shared by every instance built through the public constructor.
   */
  private static final Waiter DEFAULT_WAITER = new Waiter();

    private Request request;
  private Exception exception;
  private R resource;
  private boolean resultReceived;
  private boolean exceptionReceived;
  private boolean cancelled;
  private final Handler handler;
  private final int width;
  private final int height;
  /**
   * Set from waitForGet; when true, doGet checks that it is not running on the main thread.
   */
  private final boolean assertBackgroundThread;
  /**
   * Waiting and waking go through this object, so the package-private constructor can supply a
   * different one.
   */
  private final Waiter waiter;

  public RequestFutureTarget(Handler handler, int width, int height) {
    // The public path always turns on the background-thread check.
    this(handler, width, height, true, DEFAULT_WAITER);
  }


  RequestFutureTarget(Handler handler, int width, int height, boolean waitForGet, Waiter waiter) {
    this.handler = handler;
    this.width = width;
    this.height = height;
    this.assertBackgroundThread = waitForGet;
    this.waiter = waiter;
  }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        // A repeat cancel still reports true; a completed or failed result cannot be cancelled.
        if (cancelled) {
            return true;
        }
        // isDone ignores exceptionReceived, so after onLoadFailed this still returns true and
        // marks the target cancelled.
        final boolean toReturn = !isDone();
        if (toReturn) {
            cancelled = true;
            if (mayInterruptIfRunning) {
                // clear() posts run(), which clears the request and calls cancel(false); that
                // second call stops at the cancelled check and returns true.
                clear();
            }
            // Wakes threads blocked in get() so they see the cancellation.
            waiter.notifyAll(this);
        }
        return toReturn;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        // A failure alone does not count as done here.
        return cancelled || resultReceived;
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        // With no timeout the wait has no limit, so a TimeoutException is not expected here.
        try {
            return doGet(null);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public R get(long time, TimeUnit timeUnit) throws InterruptedException, ExecutionException,
            TimeoutException {
        // The time is cut down to whole milliseconds, so 500 microseconds becomes 0, and doGet
        // then checks the state once without waiting.
        return doGet(Long.valueOf(timeUnit.toMillis(time)));
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Passes the fixed width and height given at construction.
        cb.onSizeReady(width, height);
    }

    @Override
    public void setRequest(Request request) {
        // Kept only so that run() can clear it.
        this.request = request;
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public synchronized void onLoadFailed(Exception exception, Drawable errorDrawable) {
        // Stores the failure and wakes waiters; get() rethrows it wrapped in ExecutionException.
        exceptionReceived = true;
        this.exception = exception;
        waiter.notifyAll(this);
    }

    @Override
    public synchronized void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation) {
        // The cancelled flag is not checked here, so a result may arrive after cancel; doGet then
        // still throws CancellationException, because it checks cancelled before it checks the
        // result.
        resultReceived = true;
        this.resource = resource;
        waiter.notifyAll(this);
    }

    @Override
    public void onStart() {
        // Do nothing.
    }

    @Override
    public void onStop() {
        // Do nothing.
    }

    @Override
    public void onDestroy() {
        // Do nothing.
    }

    private synchronized R doGet(Long timeoutMillis)
            throws ExecutionException, InterruptedException, TimeoutException {
        if (assertBackgroundThread) {
            // This fails when called on the main thread, where a blocking get would freeze the UI.
            Util.assertBackgroundThread();
        }

        // Before waiting, cancellation takes precedence over failure or success.
        if (cancelled) {
            throw new CancellationException();
        } else if (exceptionReceived) {
            throw new ExecutionException(exception);
        } else if (resultReceived) {
            return resource;
        }

        // A null timeout waits with no limit; zero or a negative timeout skips waiting and checks
        // the state once.
        if (timeoutMillis == null) {
            // Object.wait(0) waits until it is notified or interrupted, with no time limit.
            waiter.waitForTimeout(this, 0 /*timeoutMillis*/);
        } else if (timeoutMillis > 0) {
            waiter.waitForTimeout(this, timeoutMillis);
        }

        // After waking, interruption is checked first, then failure, then cancellation; no result
        // means the wait timed out.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        } else if (exceptionReceived) {
            throw new ExecutionException(exception);
        } else if (cancelled) {
            throw new CancellationException();
        } else if (!resultReceived) {
            throw new TimeoutException();
        }

        return resource;
    }

    @Override
    public void run() {
        // With no request set, run() does nothing, not even cancel.
        if (request != null) {
            request.clear();
            // Cancels without posting again, since this already runs on the handler.
            cancel(false /*mayInterruptIfRunning*/);
        }
    }

    @Override
    public void clear() {
        // Posts this to the handler, so run() executes on that handler's thread.
        handler.post(this);
    }

    /**
     * Thin wrapper over wait and notifyAll; the caller must hold the object's monitor, which the
     * synchronized methods above do.
     */
    static class Waiter {

        public void waitForTimeout(Object object, long timeoutMillis) throws InterruptedException {
            object.wait(timeoutMillis);
        }
        public void notifyAll(Object object) {
            object.notifyAll();
        }
    }
}
