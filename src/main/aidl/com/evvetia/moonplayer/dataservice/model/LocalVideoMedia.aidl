package com.evvetia.moonplayer.dataservice.model;

parcelable LocalVideoMedia;
