package com.evvetia.moonplayer.dataservice;

import com.evvetia.moonplayer.dataservice.model.LocalVideoMedia;

interface ICallback {
    void onUpdateThumbnail(in LocalVideoMedia videoMedia);

    void onPublishVideoMedia(in LocalVideoMedia videoMedia);

    void onNotExistVideoMedia(in LocalVideoMedia videoMedia);

    void onSearchCompleted();

    void onGetVideosCompleted(in List<LocalVideoMedia> videoMedias);
}
