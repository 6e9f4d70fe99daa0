package com.evvetia.moonplayer.dataservice;

import com.evvetia.moonplayer.dataservice.ICallback;

interface IDataService {
    boolean isSearching();

    void startRefreshVideos();

    void stopRefreshVideos();

    void getVideosByCallback();

    void registerCallback(ICallback callback);

    void unregisterCallback(ICallback callback);
}
