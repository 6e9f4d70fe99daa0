/*
 * Listener for data service events passed on by DataServiceMedium; it may be called on a thread
 * other than the main thread.
 */
package com.evvetia.moonplayer.dataservice;

import com.evvetia.moonplayer.dataservice.model.LocalVideoMedia;

import java.util.List;

public interface IDataServiceMediumCallback {

    void onUpdateThumbnail(LocalVideoMedia pVideoMedia);

    void onPublishVideoMedia(LocalVideoMedia pVideoMedia);

    void onSearchCompleted();

    void onGetVideosCompleted(List<LocalVideoMedia> pVideoMedias);

    void onNotExistVideoMedia(LocalVideoMedia pVideoMedia);
}
