package com.bumptech.glide.g;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.Request;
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
public class e<T, R> implements FutureTarget<R>, Runnable {
  private static final a_2 b = new a_2();

    private Request i_3;
  private Exception k;
  private R h;
  private boolean l;
  private boolean m;
  private boolean j;
  private final Handler c;
  private final int d;
  private final int e;
  private final boolean f;
  private final a_2 g;

  public e(Handler handler, int width, int height) {
    this(handler, width, height, true, b);
  }


  e(Handler handler, int width, int height, boolean waitForGet, a_2 waiter) {
    this.c = handler;
    this.d = width;
    this.e = height;
    this.f = waitForGet;
    this.g = waiter;
  }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        // A repeat cancel still reports true; a completed or failed result cannot be cancelled.
        if (j) {
            return true;
        }
        final boolean toReturn = !isDone();
        if (toReturn) {
            j = true;
            if (mayInterruptIfRunning) {
                clear();
            }
            // Wakes threads blocked in get() so they see the cancellation.
            g.a(this);
        }
        return toReturn;
    }

    @Override
    public synchronized boolean isCancelled() {
        return j;
    }

    @Override
    public synchronized boolean isDone() {
        return j || l;
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        // With no timeout the wait has no limit, so a TimeoutException is not expected here.
        try {
            return a((Long) null);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public R get(long time, TimeUnit timeUnit) throws InterruptedException, ExecutionException,
            TimeoutException {
        return a(Long.valueOf(timeUnit.toMillis(time)));
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Passes the fixed width and height given at construction.
        cb.onSizeReady(d, e);
    }

    @Override
    public void setRequest(Request request) {
        this.i_3 = request;
    }

    @Override
    public Request getRequest() {
        return i_3;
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
        m = true;
        this.k = exception;
        g.a(this);
    }

    @Override
    public synchronized void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation) {
        l = true;
        this.h = resource;
        g.a(this);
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

    private synchronized R a(Long timeoutMillis)
            throws ExecutionException, InterruptedException, TimeoutException {
        if (f) {
            Util.assertBackgroundThread();
        }

        // Before waiting, cancellation takes precedence over failure or success.
        if (j) {
            throw new CancellationException();
        } else if (m) {
            throw new ExecutionException(k);
        } else if (l) {
            return h;
        }

        // A null timeout waits with no limit; zero or a negative timeout skips waiting and checks
        // the state once.
        if (timeoutMillis == null) {
            g.a(this, 0 /*timeoutMillis*/);
        } else if (timeoutMillis > 0) {
            g.a(this, timeoutMillis);
        }

        // After waking, interruption is checked first, then failure, then cancellation; no result
        // means the wait timed out.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        } else if (m) {
            throw new ExecutionException(k);
        } else if (j) {
            throw new CancellationException();
        } else if (!l) {
            throw new TimeoutException();
        }

        return h;
    }

    @Override
    public void run() {
        if (i_3 != null) {
            i_3.clear();
            // Cancels without posting again, since this already runs on the handler.
            cancel(false /*mayInterruptIfRunning*/);
        }
    }

    @Override
    public void clear() {
        // Posts this to the handler, so run() executes on that handler's thread.
        c.post(this);
    }

    static class a_2 {

        public void a(Object object, long timeoutMillis) throws InterruptedException {
            object.wait(timeoutMillis);
        }
        public void a(Object object) {
            object.notifyAll();
        }
    }
}
