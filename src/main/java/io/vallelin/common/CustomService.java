/*
 * Base service that hands every start request to its own background HandlerThread instead of the
 * main thread. onCreate starts the thread and binds a ServiceHandler to its looper. onStartCommand
 * first checks that coarse or fine location permission is granted, then queues each intent as a
 * message. handleMessage passes the intent to onHandleCustomIntent, which subclasses override, and
 * a true result stops the service. onDestroy marks the service destroyed and quits the thread's
 * looper. Starts are never sticky, so the system does not restart the service after killing it.
 */
package io.vallelin.common;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.Log;

import java.util.Date;

public class CustomService extends Service
{
    private volatile Looper looper;
    private volatile HandlerThread handlerThread;
    /**
     * Set only in onDestroy and read through wasDestroyed.
     */
    public boolean onDestroyCalled = false;
    public ServiceHandler mServiceHandler;

    /**
     * Wall-clock milliseconds taken when the service object is constructed.
     */
    public long startTimeOfService = new Date().getTime();
    /**
     * Holds the latest start intent; each onStartCommand overwrites it.
     */
    public Intent intent;


    // Handler that receives messages from the thread
    public final class ServiceHandler extends Handler
    {


        public ServiceHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Runs on the handler thread, one message at a time, in the order the starts were
            // queued.
            XT.i("handleMessage");
            Intent intent = (Intent) msg.obj;
            try
            {
                if( onHandleCustomIntent(intent) )
                {
                    XT.i( "result of onHandleCustomIntent is true, will call stopSelf");
                    // Calls the no-argument stopSelf, which ends the service without comparing
                    // against the startId stored in msg.arg1.
                    stopSelf();
                }
            }
            catch (Throwable e)
            {
                // Any Throwable, errors included, is caught here, so one failing intent does not
                // end the handler thread.
                XT.w(e);
            }
        }
    }

    /**
     * Binding is not supported.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null gives bindService callers no interface, so the service is only started,
        // never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try
        {
            XTH.plantIfDebuggingEnabled(getApplicationContext());
            XT.i( "onCreate");

            // (1) create a handlerThread, which will execute our operations off the main-thread
            handlerThread = new HandlerThread("MyCustomService.HandlerThread");

            // (2) start the thread, which sets up its looper
            handlerThread.start();
            // getLooper blocks until the started thread has created its looper, so the handler
            // below is bound to a ready looper.
            looper = handlerThread.getLooper();

            // (3) a handler bound to that looper receives the work requests
            mServiceHandler = new ServiceHandler(handlerThread.getLooper());


        } catch (Throwable throwable) {
            XT.w(throwable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XT.i( "onDestroy");
        // The flag is set before the looper quits, so wasDestroyed already reports true while
        // queued messages may still be running.
        onDestroyCalled = true;
        quitSafely();
    }

    /** Override this in concrete implementations */
    public boolean onHandleCustomIntent(Intent intent){
        XT.i("onHandleCustomIntent, intent = " + intent);
        // The default just logs and returns true, which stops the service after the first handled
        // intent.
        return true;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        XT.i("onLowMemory");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        XT.i( "onStartCommand, flags = " + flags + ", startId = " + startId);

        // Without coarse or fine location permission, this start is stopped by its id and the
        // intent is never queued.
        if (CustomService.doesNotHaveLocationPermission(getApplicationContext()))
        {
            Log.e(CustomService.class.getSimpleName(), "Can't run job. App does not have location permission.");
            stopSelf(startId);
            return Service.START_NOT_STICKY;
        }

        try
        {
            this.intent = intent;
            // If onCreate failed, mServiceHandler is null and the exception lands in the catch
            // below; either way the start is not sticky.
            Message msg = mServiceHandler.obtainMessage();
            msg.obj = intent;
            msg.arg1 = startId;
            mServiceHandler.sendMessage(msg);
        }
        catch (Throwable throwable)
        {
            XT.w(throwable);
        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        XT.i("onTrimMemory, level = " + level);
    }

    public void quitHandlerThread()
    {
        try
        {
            // quitSafely exists only from API 18 (JELLY_BEAN_MR2); it lets messages that are
            // already due finish, while quit discards everything pending.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                handlerThread.quitSafely();
            else
                handlerThread.quit();
        }
        catch (Throwable e)
        {
            XT.w(e);
        }
    }

    public void quitSafely()
    {
        // Returns early when onCreate never created the thread, so there is nothing to stop.
        if(handlerThread == null)
            return;

        try
        {
            if (AndroidApiUtils.is18AndAbove())
                handlerThread.quitSafely();
            else
                handlerThread.quit();
        }
        catch (Throwable e)
        {
            XT.w(e);
        }
    }

    public boolean isAlive(){
        // False before onCreate or when creating the thread failed; otherwise reports whether the
        // thread is still running.
        if (handlerThread == null)
            return false;
        else
            return handlerThread.isAlive();
    }

    public boolean wasDestroyed()
    {
        return onDestroyCalled;
    }

    public static boolean doesNotHaveLocationPermission(Context appContext)
    {
       // Negation of hasLocationPermission, used for the early exit in onStartCommand.
       return ! hasLocationPermission(appContext);
    }

    public static boolean hasLocationPermission(Context appContext)
    {
       // Either coarse or fine location permission is enough.
       return  ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
               == PackageManager.PERMISSION_GRANTED
               ||
               ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
               == PackageManager.PERMISSION_GRANTED;

    }
}
