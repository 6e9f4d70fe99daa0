/*
 * Operations a client uses to run the video data service: lifecycle, video listing, refresh
 * control and a listener for events.
 */
package com.evvetia.moonplayer.dataservice;

public interface IDataServiceMedium {

    void setDataServiceMediumCallback(IDataServiceMediumCallback pIDataServiceMediumCallback);

    void getVideosByCallback();

    boolean isSearching();

    void startRefresh();

    void stopRefresh();

    void startService();

    void stopService();

    void bindService();

    void unbindService();
}
