/*
 * Client side of the video data service: starts, binds to and calls DataService through its
 * IDataService interface, and passes the service's events on to one listener. bindService leads to
 * onServiceConnected, which stores the remote interface and registers the mICallback stub, and the
 * stub forwards each event to the IDataServiceMediumCallback given to
 * setDataServiceMediumCallback. getVideosByCallback and startRefresh may be called before the
 * connection exists, because each reposts itself on the main-thread Handler every 500 ms until
 * mIDataService is set. isSearching and stopRefresh do nothing while unbound. unbindService
 * unregisters the stub before it unbinds.
 */
package com.evvetia.moonplayer.dataservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.evvetia.moonplayer.dataservice.model.LocalVideoMedia;

import java.util.ArrayList;
import java.util.List;

public class DataServiceMedium implements IDataServiceMedium {

    /**
     * Holds the result of Context.bindService, so unbindService only unbinds after the system
     * accepted a bind.
     */
    private boolean mIsBound;
    private Context mContext;
    /**
     * Written by the caller and read by the stub methods, which run on whatever thread delivers
     * the service's events.
     */
    private volatile IDataServiceMediumCallback mIDataServiceMediumCallback;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; null means no usable
     * connection. Connection callbacks and the polling runnables all run on the main thread.
     */
    private IDataService mIDataService;

    /**
     * Main-looper Handler that runs the 500 ms polling for a connection.
     */
    private Handler mHandler;

    @Override
    public void setDataServiceMediumCallback(IDataServiceMediumCallback pIDataServiceMediumCallback) {
        this.mIDataServiceMediumCallback = pIDataServiceMediumCallback;
    }

    public DataServiceMedium(Context pContext) {
        // The application context is used both for binding and for the later unbind, so both calls
        // use the same context.
        this.mContext = pContext.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void getVideosByCallback() {
        // The first try comes 500 ms after the call, then every 500 ms with no limit. For example,
        // if the service connects at 1.2 s, tries run at 0.5 s and 1.0 s and the request goes out
        // at 1.5 s.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIDataService == null) {
                    mHandler.postDelayed(this, 500);
                } else {
                    try {
                        mHandler.removeCallbacks(this);
                        // The list is not returned here; it comes back later through
                        // mICallback.onGetVideosCompleted.
                        mIDataService.getVideosByCallback();
                    } catch (RemoteException pE) {
                        pE.printStackTrace();
                        // The listener still gets a reply, an empty list, as when the service's
                        // own scan fails.
                        IDataServiceMediumCallback callback = mIDataServiceMediumCallback;
                        if (callback != null) {
                            callback.onGetVideosCompleted(new ArrayList<LocalVideoMedia>());
                        }
                    }
                }
            }
        }, 500);
    }

    @Override
    public boolean isSearching() {
        boolean result = false;
        if (mIDataService != null) {
            try {
                result = mIDataService.isSearching();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void startRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIDataService == null) {
                    mHandler.postDelayed(this, 500);
                } else {
                    try {
                        mIDataService.startRefreshVideos();
                    } catch (RemoteException pE) {
                        pE.printStackTrace();
                    }
                }
            }
        }, 500);
    }

    @Override
    public void stopRefresh() {
        if (mIDataService != null) {
            try {
                mIDataService.stopRefreshVideos();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startService() {
        Intent serviceIntent = new Intent(mContext, DataService.class);
        mContext.startService(serviceIntent);
    }

    @Override
    public void stopService() {
        Intent serviceIntent = new Intent(mContext, DataService.class);
        mContext.stopService(serviceIntent);
    }

    @Override
    public void bindService() {
        Intent serviceIntent = new Intent(mContext, DataService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. If the system refuses the
        // bind, mIsBound stays false and unbindService does nothing.
        mIsBound = mContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbindService() {
        if (mIsBound && mContext != null && mConnection != null) {
            // The service may outlive this binding, so it is told to drop the callback first.
            if (mIDataService != null) {
                try {
                    mIDataService.unregisterCallback(mICallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mContext.unbindService(mConnection);
            // Cleared so that a second unbindService call does nothing.
            mIsBound = false;
        }
    }

    /**
     * Stub handed to the service; each event is forwarded only if a listener is currently set. The
     * listener is read once per event, as the UI thread may clear it meanwhile.
     */
    private ICallback.Stub mICallback = new ICallback.Stub() {
        @Override
        public void onUpdateThumbnail(LocalVideoMedia pLocalVideoMedia) throws RemoteException {
            IDataServiceMediumCallback callback = mIDataServiceMediumCallback;
            if (callback != null) {
                callback.onUpdateThumbnail(pLocalVideoMedia);
            }
        }

        @Override
        public void onPublishVideoMedia(LocalVideoMedia pLocalVideoMedia) throws RemoteException {
            IDataServiceMediumCallback callback = mIDataServiceMediumCallback;
            if (callback != null) {
                callback.onPublishVideoMedia(pLocalVideoMedia);
            }
        }

        @Override
        public void onSearchCompleted() throws RemoteException {
            IDataServiceMediumCallback callback = mIDataServiceMediumCallback;
            if (callback != null) {
                callback.onSearchCompleted();
            }
        }

        @Override
        public void onGetVideosCompleted(List<LocalVideoMedia> pList) throws RemoteException {
            IDataServiceMediumCallback callback = mIDataServiceMediumCallback;
            if (callback != null) {
                callback.onGetVideosCompleted(pList);
            }
        }

        @Override
        public void onNotExistVideoMedia(LocalVideoMedia pLocalVideoMedia) throws RemoteException {
            IDataServiceMediumCallback callback = mIDataServiceMediumCallback;
            if (callback != null) {
                callback.onNotExistVideoMedia(pLocalVideoMedia);
            }
        }
    };

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName pComponentName, IBinder iBinder) {
            // attached our remote interface stub onto the IBinder object that was returned to us.
            mIDataService = IDataService.Stub.asInterface(iBinder);
            try {
                // once we have an instance of our AIDL interface, we can call the methods on it.
                mIDataService.registerCallback(mICallback);
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName pComponentName) {
            try {
                mIDataService.unregisterCallback(mICallback);
            } catch (RemoteException pE) {
                pE.printStackTrace();
            }
            // Cleared, so deferred calls wait for the service to reconnect instead of reaching the
            // dead one.
            mIDataService = null;
        }
    };

}
