package com.live.joystick.core;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's window: its size, its services (such as "SERVICE_TEXTURE"), the input focus, and
 * a queue that runs tasks one after another on the main thread. The window made last is the
 * current one.
 */
public class Window2
{
    private static volatile Window2 current;

    public boolean debugEnabled;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> services = new HashMap<>();
    private final FocusState focusState = new FocusState();
    private int width;
    private int height;

    public Window2(int width, int height)
    {
        this.width = width;
        this.height = height;
        current = this;
    }

    public static Window2 current()
    {
        return current;
    }

    public static Window2 getInstance()
    {
        return current;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public FocusState getFocusState()
    {
        return focusState;
    }

    public Object getService(String name)
    {
        synchronized (services)
        {
            return services.get(name);
        }
    }

    public void putService(String name, Object service)
    {
        synchronized (services)
        {
            services.put(name, service);
        }
    }

    /**
     * Runs the task on the main thread after the tasks queued before it. May be called from any
     * thread.
     */
    public void queueEvent(final Task task)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                task.run();
            }
        });
    }

    /**
     * Drops the queued tasks; the window is no longer current.
     */
    public void destroy()
    {
        handler.removeCallbacksAndMessages(null);
        if (current == this)
        {
            current = null;
        }
    }
}
