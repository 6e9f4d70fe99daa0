/*
 * Keeps a greenDAO table of local video files in step with storage and reports changes to bound
 * clients. Binder calls hand work to a cached thread pool: SearchTask merges MediaStore rows and a
 * directory scan into the table and then prunes it through FilterTask, while VideosTask builds one
 * list on request; both hold mScanLock, so they never overlap. Workers never call clients
 * themselves: each result goes in a Bundle to mHandler on the main looper, whose broadcast methods
 * deliver it under mLock. ThumbnailUtils makes thumbnails and calls back to store each row and
 * post an update.
 */
package com.evvetia.moonplayer.dataservice;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evvetia.moonplayer.dataservice.model.LocalVideoMedia;
import com.evvetia.moonplayer.dataservice.model.LocalVideoMediaDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DataService extends Service implements ThumbnailUtils.ProcessThumbnailResult {
  /**
   * Message codes understood by mHandler; each send method sets one and the switch dispatches it
   * to the matching broadcast.
   */
  private static final int MSG_PUBLISH_VIDEO_MEDIA = 0;
  private static final int MSG_SEARCH_COMPLETED = 1;
  private static final int MSG_UPDATE_THUMBNAIL = 2;
  private static final int MSG_GET_VIDEO_COMPLETED = 3;
  private static final int MSG_NOT_EXIST_VIDEO = 4;
  /**
   * Bundle keys for a single row and for a list; the sending and handling sides must use the same
   * key.
   */
  public static final String VIDEO_MEDIA = "VIDEO_MEDIA";
  public static final String VIDEO_MEDIAS = "VIDEO_MEDIAS";
  /**
   * Columns requested from MediaStore; processMediaStoreSearch reads them by getColumnIndex, so
   * their order here does not matter.
   */
  private static String[] COLUMNS = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA };
  /**
   * Held by every broadcast so that RemoteCallbackList never sees beginBroadcast called again
   * before finishBroadcast, which it does not allow.
   */
  private final Object mLock = new Object();
  /** Held by each scan, so that no two check the table and insert the same file at once. */
  private final Object mScanLock = new Object();

  /**
   * Replaced by stopRefreshVideos and set to null in onDestroy; each binder method checks it
   * first, so calls after destroy do nothing.
   */
  private ExecutorService mThreadExecutor;
  private ThumbnailUtils mThumbnailUtils;
  /**
   * Cleared in onDestroy; the workers test it before each read or write, so a scan still running
   * then stops touching the table.
   */
  private LocalVideoMediaDao mVideoMediaDao;

  /**
   * Bound to the main looper, so every client broadcast runs on the main thread whichever worker
   * posted it.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        // The braces give this case its own bundle variable; without them it would clash with the
        // one declared in the MSG_GET_VIDEO_COMPLETED case, which shares the switch scope.
        case MSG_PUBLISH_VIDEO_MEDIA: {
          Bundle bundle = msg.getData();
          if (bundle != null) {
            LocalVideoMedia videoMedia = bundle.getParcelable(VIDEO_MEDIA);
            onPublishVideoMedia(videoMedia);
          }
        }
        break;
        case MSG_SEARCH_COMPLETED:
          onSearchCompleted();
          break;
        case MSG_GET_VIDEO_COMPLETED:
          Bundle bundle = msg.getData();
          if (bundle != null) {
            ArrayList<LocalVideoMedia> videoMedias = bundle.getParcelableArrayList(VIDEO_MEDIAS);
            onGetVideosCompleted(videoMedias);
          }
          break;
        case MSG_UPDATE_THUMBNAIL:
          Bundle data = msg.getData();
          if (data != null) {
            LocalVideoMedia videoMedia = data.getParcelable(VIDEO_MEDIA);
            onUpdateThumbnail(videoMedia);
          }
          break;
        case MSG_NOT_EXIST_VIDEO:
          Bundle bundles = msg.getData();
          if (bundles != null){
            LocalVideoMedia videoMedia = bundles.getParcelable(VIDEO_MEDIA);
            onNotExistVideoMedia(videoMedia);
          }
          break;
      }
    }
  };
  /**
   * Clients registered through the binder; RemoteCallbackList drops a client whose process dies.
   */
  private RemoteCallbackList<ICallback> mCallbacks = new RemoteCallbackList<>();

  @Override
  public void onCreate() {
    super.onCreate();
    // The DAO singleton must exist before getInstance is read below.
    DaoUtils.createInstance(getApplicationContext());
    PreferenceUtils.getInstance().DataServicePreference(getApplicationContext());
    mThreadExecutor = Executors.newCachedThreadPool();
    mThumbnailUtils = new ThumbnailUtils(getApplicationContext());
    // The result callback is set before RestoreThumbnailTask is submitted, so thumbnails restored
    // at start still report back here.
    mThumbnailUtils.setProcessThumbnailResult(this);
    if (DaoUtils.getInstance() != null) {
      mVideoMediaDao = DaoUtils.getInstance().getLocalVideoDao();
    }
    mThreadExecutor.submit(new RestoreThumbnailTask());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The DAO is nulled before the pool is interrupted, so workers still running skip their next
    // database step.
    mVideoMediaDao = null;
    mThumbnailUtils.destroy();
    mThreadExecutor.shutdownNow();
    mThreadExecutor = null;
    // The closing broadcast tells clients that any scan in progress has ended.
    onSearchCompleted();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Each bind returns a new binder object; all of them act on this service's shared fields.
    return new DataServiceBinder();
  }

  @Override
  public boolean onUnbind(Intent intent) {
    return super.onUnbind(intent);
  }

  /**
   * All five broadcast methods share this shape: a RemoteException from one client is printed and
   * the event still reaches the clients after it.
   */
  private void onGetVideosCompleted(List<LocalVideoMedia> videoMedias) {
    synchronized (mLock) {
      // beginBroadcast gives the number of clients to walk; finishBroadcast in finally runs even
      // if a client throws something other than RemoteException, so the next broadcast can begin.
      int size = mCallbacks.beginBroadcast();
      try {
        for (int i = 0; i < size; ++i) {
          try {
            mCallbacks.getBroadcastItem(i).onGetVideosCompleted(videoMedias);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      } finally {
        mCallbacks.finishBroadcast();
      }
    }
  }

  private void onSearchCompleted() {
    synchronized (mLock) {
      int size = mCallbacks.beginBroadcast();
      try {
        for (int i = 0; i < size; ++i) {
          try {
            mCallbacks.getBroadcastItem(i).onSearchCompleted();
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      } finally {
        mCallbacks.finishBroadcast();
      }
    }
  }

  private void onUpdateThumbnail(LocalVideoMedia videoMedia) {
    synchronized (mLock) {
      int size = mCallbacks.beginBroadcast();
      try {
        for (int i = 0; i < size; ++i) {
          try {
            mCallbacks.getBroadcastItem(i).onUpdateThumbnail(videoMedia);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      } finally {
        mCallbacks.finishBroadcast();
      }
    }
  }

  private void onPublishVideoMedia(LocalVideoMedia videoMedia) {
    synchronized (mLock) {
      int size = mCallbacks.beginBroadcast();
      try {
        for (int i = 0; i < size; ++i) {
          try {
            mCallbacks.getBroadcastItem(i).onPublishVideoMedia(videoMedia);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      } finally {
        mCallbacks.finishBroadcast();
      }
    }
  }

  private void onNotExistVideoMedia(LocalVideoMedia videoMedia){
    synchronized (mLock) {
      int size = mCallbacks.beginBroadcast();
      try {
        for (int i = 0; i < size; ++i) {
          try {
            mCallbacks.getBroadcastItem(i).onNotExistVideoMedia(videoMedia);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      } finally {
        mCallbacks.finishBroadcast();
      }
    }
  }

  /**
   * Called by ThumbnailUtils with a row it has filled in; the row is written back by key, and
   * nothing happens once the DAO is cleared.
   */
  @Override
  public void publishToDataBase(LocalVideoMedia videoMedia) {
    if (mVideoMediaDao != null) {
      mVideoMediaDao.update(videoMedia);
    }
  }

  @Override
  public void sendMsgUpdateThumbnail(LocalVideoMedia videoMedia) {
    if (mHandler != null && videoMedia != null) {
      Message message = mHandler.obtainMessage();
      message.what = MSG_UPDATE_THUMBNAIL;
      Bundle bundle = new Bundle();
      bundle.putParcelable(VIDEO_MEDIA, videoMedia);
      message.setData(bundle);
      mHandler.sendMessage(message);
    }
  }

  private void sendMsgPublishVideoMedia(LocalVideoMedia videoMedia) {
    // A null row is not posted.
    if (mHandler != null && videoMedia != null) {
      Message message = mHandler.obtainMessage();
      message.what = MSG_PUBLISH_VIDEO_MEDIA;
      Bundle bundle = new Bundle();
      bundle.putParcelable(VIDEO_MEDIA, videoMedia);
      message.setData(bundle);
      mHandler.sendMessage(message);
    }
  }

  private void sendMsgNoExistVideoMedia(LocalVideoMedia videoMedia){
    if (mHandler != null && videoMedia != null){
      Message message = mHandler.obtainMessage();
      message.what = MSG_NOT_EXIST_VIDEO;
      Bundle bundle = new Bundle();
      bundle.putParcelable(VIDEO_MEDIA,videoMedia);
      message.setData(bundle);
      mHandler.sendMessage(message);
    }
  }

  /**
   * Takes an ArrayList because a Bundle stores parcelable lists only in that type; an empty list
   * is still sent, a null one is not.
   */
  private void sendMsgGetVideosCompleted(ArrayList<LocalVideoMedia> videos) {
    if (mHandler != null && videos != null) {
      Message message = mHandler.obtainMessage();
      message.what = MSG_GET_VIDEO_COMPLETED;
      Bundle bundle = new Bundle();
      bundle.putParcelableArrayList(VIDEO_MEDIAS, videos);
      message.setData(bundle);
      mHandler.sendMessage(message);
    }
  }

  /**
   * Walks the directories from StorageUtils and, for each file SearchUtils hands back, adds a row
   * only when none has the same name and parent folder. Ids here are random UUID strings, unlike
   * MediaStore rows, and no duration is set.
   */
  private void processCustomSearch() {
    List<File> searchRangeDirs = StorageUtils.getDirectoriesToBeSearched();
    SearchUtils.getInstance().searchVideos(searchRangeDirs, new SearchUtils.IProcessMediaFile() {
      @Override
      public void processMediaFile(File file) {
        if (mVideoMediaDao != null) {
          // unique() expects at most one row per name and folder, which holds while every insert
          // checks first as here, one scan at a time.
          LocalVideoMedia videoMedia = mVideoMediaDao.queryBuilder().where(LocalVideoMediaDao.Properties.Name.eq(file
              .getName())).where(LocalVideoMediaDao.Properties.ParentPath.eq(file.getParent())).build().unique();
          // Only new files are inserted, queued for a thumbnail and announced; a file already
          // known, such as one the MediaStore pass just added, is skipped.
          if (videoMedia == null) {
            videoMedia = new LocalVideoMedia();
            videoMedia.setId(UUID.randomUUID().toString());
            videoMedia.setName(file.getName());
            videoMedia.setParentPath(file.getParent());
            // Checked again because onDestroy can clear the DAO between the query and the insert.
            if (mVideoMediaDao != null) {
              mVideoMediaDao.insert(videoMedia);
              if (mThumbnailUtils != null) {
                mThumbnailUtils.publishProcessTask(videoMedia);
              }
              sendMsgPublishVideoMedia(videoMedia);
            }
          }
        }
      }
    });
  }

  /**
   * Reads video rows from the external and internal MediaStore, filters them, and inserts each one
   * not yet in the table, passing it to callback; the callback is how SearchTask announces and
   * VideosTask collects the new rows.
   */
  private void processMediaStoreSearch(QueryMediaStoreCallBack callback) {
    Cursor ex = null;
    Cursor in = null;
    try {
      ex = MediaStore.Video.query(getApplicationContext().getContentResolver(),
          MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS);
      in = MediaStore.Video.query(getApplicationContext().getContentResolver(),
          MediaStore.Video.Media.INTERNAL_CONTENT_URI, COLUMNS);
    } catch (Exception e) {
      // If either query throws, whichever cursor was opened is closed and the pass ends with no
      // rows reported.
      e.printStackTrace();
      if (ex != null) ex.close();
      if (in != null) in.close();
      return;
    }
    try {
      // The merged cursor walks the external rows and then the internal ones as one sequence.
      Cursor cursor = new MergeCursor(new Cursor[] { ex, in });
      try {
        // Ends early once stopRefreshVideos interrupts the scan.
        while (!Thread.currentThread().isInterrupted() && cursor.moveToNext()) {
          int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
          String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
          long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
          String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
          File file = new File(path);
          String folderPath = file.getParent();
          // A row is kept only with a non-negative id, a name, a parent folder and a name matching
          // VIDEO_PATTERN; the name is lowercased first, so "Clip.MP4" is tested as "clip.mp4".
          if (id >= 0 && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(folderPath)
              && SearchUtils.VIDEO_PATTERN.matcher(title.toLowerCase()).matches()) {
            if (mVideoMediaDao != null) {
              // Same name-and-folder lookup as the directory scan, so a file found by both passes
              // gets one row.
              LocalVideoMedia videoMedia = mVideoMediaDao.queryBuilder().where(LocalVideoMediaDao.Properties.Name.eq(title))
                  .where(LocalVideoMediaDao.Properties.ParentPath.eq(folderPath)).build().unique();
              if (videoMedia == null) {
                videoMedia = new LocalVideoMedia();
                // The MediaStore id becomes the row key as text, so 42 becomes "42".
                videoMedia.setId(String.valueOf(id));
                videoMedia.setName(title);
                videoMedia.setParentPath(folderPath);
                videoMedia.setDuration(duration);
                //insert to database
                if (mVideoMediaDao != null) {
                  mVideoMediaDao.insert(videoMedia);
                  if (mThumbnailUtils != null) {
                    mThumbnailUtils.publishProcessTask(videoMedia);
                  }
                  if (callback != null) callback.result(videoMedia);
                }
              }
            }
          }
        }
      } catch (Exception e) {
        // An error on one row ends the walk, but the cursors are still closed in finally.
        e.printStackTrace();
      } finally {
        cursor.close();
        if (in != null) in.close();
        if (ex != null) ex.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Receives each row that processMediaStoreSearch has just inserted.
   */
  private interface QueryMediaStoreCallBack {
    void result(LocalVideoMedia media);
  }
  /**
   * Deletes rows whose file is gone and returns them; a remaining row whose thumbnail file is gone
   * gets an empty path and is queued for a new thumbnail.
   */
  private List<LocalVideoMedia> getInvalidVideoAndUpdateInvalidThumbnail(List<LocalVideoMedia> queryVideoMedias) {
    List<LocalVideoMedia> invalidVideos = new ArrayList<>();
    for (LocalVideoMedia videoMedia : queryVideoMedias) {
      File file = new File(videoMedia.getPath());
      // A path that exists but is a directory counts as missing too.
      if (!(file.exists() && file.isFile())) {
        invalidVideos.add(videoMedia);
        if (mVideoMediaDao!=null){
          mVideoMediaDao.deleteByKey(videoMedia.getId());
        }
      } else if (videoMedia.getThumbnail() != null) {
        File thumbnailFile = new File(videoMedia.getThumbnail());
        if (!(thumbnailFile.exists() && thumbnailFile.isFile())) {
          // The empty path marks the row, which is also what RestoreThumbnailTask selects on the
          // next service start.
          videoMedia.setThumbnailPath("");
          if (mVideoMediaDao != null) {
            mVideoMediaDao.update(videoMedia);
          }
          if (mThumbnailUtils != null) {
            mThumbnailUtils.publishProcessTask(videoMedia);
          }
        }
      }
    }
    return invalidVideos;
  }

  /**
   * Lists the folder of each given row once and inserts every file there that the list does not
   * already hold; the new rows are queued for thumbnails and returned, but not announced here.
   */
  private List<LocalVideoMedia> getSameFolderNewVideo(List<LocalVideoMedia> queryVideoMedias) {
    // One probe object is reused for every comparison; only its name and parent path are set, so
    // the contains test depends on how LocalVideoMedia.equals compares those fields.
    LocalVideoMedia compareVideoMedia = new LocalVideoMedia();
    Set<String> searchedFolders = new HashSet<>();
    List<LocalVideoMedia> sameFolderNewVideos = new ArrayList<>();
    for (LocalVideoMedia videoMedia : queryVideoMedias) {
      String parentPath = videoMedia.getParentPath();
      // Rows that share a folder cause one listing: three rows in the same folder give one
      // searchDir call.
      if (!searchedFolders.contains(parentPath)) {
        List<File> files = SearchUtils.getInstance().searchDir(parentPath);
        for (File file : files) {
          compareVideoMedia.setName(file.getName());
          compareVideoMedia.setParentPath(file.getParent());
          if (!queryVideoMedias.contains(compareVideoMedia)) {
            LocalVideoMedia theAdditionVideoMedia = new LocalVideoMedia();
            theAdditionVideoMedia.setId(UUID.randomUUID().toString());
            theAdditionVideoMedia.setName(file.getName());
            theAdditionVideoMedia.setParentPath(file.getParent());
            if (mVideoMediaDao != null) {
              mVideoMediaDao.insert(theAdditionVideoMedia);
            }
            if (mThumbnailUtils != null) {
              mThumbnailUtils.publishProcessTask(theAdditionVideoMedia);
            }
            sameFolderNewVideos.add(theAdditionVideoMedia);
          }
        }
        searchedFolders.add(parentPath);
      }
    }
    return sameFolderNewVideos;
  }

  /**
   * Written by the SearchTask thread and read by binder threads through isSearching(), hence
   * volatile; it is set only after the scan lock is taken, so a scan waiting behind VideosTask
   * still reads as not searching.
   */
  private volatile boolean isSearching = false;

  private class SearchTask implements Runnable {

    @Override
    public void run() {
      // The MediaStore pass runs first, so its rows, with durations and MediaStore ids, are the
      // ones kept for files both passes find; pruning comes last so it sees rows from both.
      synchronized (mScanLock) {
        isSearching = true;
        processMediaStoreSearch(new QueryMediaStoreCallBack() {
          @Override
          public void result(LocalVideoMedia media) {
            sendMsgPublishVideoMedia(media);
          }
        });
        processCustomSearch();
        // A scan that stopRefreshVideos interrupted leaves the table as it is.
        if (!Thread.currentThread().isInterrupted()) {
          new FilterTask().run();
        }
        // Cleared before the completion message is posted, so a client that asks isSearching on
        // hearing of completion gets false.
        isSearching = false;
        if (mHandler != null) {
          Message message = mHandler.obtainMessage();
          message.what = MSG_SEARCH_COMPLETED;
          mHandler.sendMessage(message);
        }
      }
    }
  }

  /**
   * Runs inline inside SearchTask, so it shares that task's hold on mScanLock. Missing rows are
   * announced as gone and folder additions as published.
   */
  private class FilterTask implements Runnable {

    @Override
    public void run() {
      if (mVideoMediaDao != null) {
        List<LocalVideoMedia> queryVideoMedias = mVideoMediaDao.queryBuilder().build().list();
        List<LocalVideoMedia> invalidVideos = getInvalidVideoAndUpdateInvalidThumbnail(queryVideoMedias);
        for (LocalVideoMedia videoMedia : invalidVideos) {
          sendMsgNoExistVideoMedia(videoMedia);
        }
        // It is passed the full list, deleted rows included, so the folders of removed files are
        // still listed.
        List<LocalVideoMedia> sameFolderNewVideos = getSameFolderNewVideo(queryVideoMedias);
        for (LocalVideoMedia videoMedia : sameFolderNewVideos) {
          sendMsgPublishVideoMedia(videoMedia);
        }
      }
    }
  }

  /**
   * Builds the list for getVideosByCallback: the table, plus MediaStore rows not yet in it, minus
   * missing files, plus new files beside known ones. No row is announced one by one here.
   */
  private class VideosTask implements Callable<List<LocalVideoMedia>> {
    @Override
    public List<LocalVideoMedia> call() throws Exception {
      synchronized (mScanLock) {
        if (mVideoMediaDao == null) {
          return Collections.emptyList();
        }
        final List<LocalVideoMedia> videoMedias = mVideoMediaDao.queryBuilder().build().list();
        // An empty table is returned as it is without any scan, so a first run needs
        // startRefreshVideos to fill it.
        if (videoMedias.isEmpty()) {
          return videoMedias;
        }
        processMediaStoreSearch(new QueryMediaStoreCallBack() {
          @Override
          public void result(LocalVideoMedia media) {
            videoMedias.add(media);
          }
        });
        // Missing rows are deleted from the table and from this list before the folder pass, so
        // their folders are listed only through rows that remain.
        videoMedias.removeAll(getInvalidVideoAndUpdateInvalidThumbnail(videoMedias));
        videoMedias.addAll(getSameFolderNewVideo(videoMedias));
        // The reversal puts appended rows first: table rows [A, B], MediaStore addition C and
        // folder addition D give [A, B, C, D], returned as [D, C, B, A].
        Collections.reverse(videoMedias);
        return videoMedias;
      }
    }
  }

  /**
   * Submitted once from onCreate; queues a thumbnail for each row whose thumbnail path is the
   * empty string, such as rows whose thumbnail file was found missing.
   */
  private class RestoreThumbnailTask implements Runnable {
    @Override
    public void run() {
      if (mVideoMediaDao != null) {
        List<LocalVideoMedia> videoMedias = mVideoMediaDao.queryBuilder().where(LocalVideoMediaDao.Properties
            .ThumbnailPath.eq("")).build().list();
        for (LocalVideoMedia localVideoMedia : videoMedias) {
          if (mThumbnailUtils != null) {
            mThumbnailUtils.publishProcessTask(localVideoMedia);
          } else {
            break;
          }
        }
      }
    }
  }

  /**
   * These methods run on binder threads; scans go to the executor and their results reach clients
   * through the callbacks, not return values.
   */
  private class DataServiceBinder extends IDataService.Stub {

    @Override
    public boolean isSearching() throws RemoteException {
      return isSearching;
    }

    @Override
    public void startRefreshVideos() {
      // Each call submits another SearchTask; the scan lock makes them run one after another
      // rather than together.
      if (mThreadExecutor != null) {
        mThreadExecutor.submit(new SearchTask());
      }
    }

    @Override
    public void stopRefreshVideos() {
      if (mThreadExecutor != null) {
        // Interrupts the running work, which the scans heed, then takes a new executor so later
        // start or get calls still run.
        mThreadExecutor.shutdownNow();
        mThreadExecutor = Executors.newCachedThreadPool();
      }
    }

    @Override
    public void getVideosByCallback() throws RemoteException {
      if (mThreadExecutor != null) {
        Future<List<LocalVideoMedia>> future = mThreadExecutor.submit(new VideosTask());
        try {
          List<LocalVideoMedia> videos = future.get();
          // Copied into an ArrayList because the task may return Collections.emptyList() and the
          // Bundle needs an ArrayList.
          sendMsgGetVideosCompleted(new ArrayList<LocalVideoMedia>(videos));
        } catch (Exception e) {
          e.printStackTrace();
          sendMsgGetVideosCompleted(new ArrayList<LocalVideoMedia>());
        }
      }
    }

    @Override
    public void unregisterCallback(ICallback callback) throws RemoteException {
      // Null callbacks are ignored on both unregister and register.
      if (callback != null) mCallbacks.unregister(callback);
    }

    @Override
    public void registerCallback(ICallback callback) throws RemoteException {
      if (callback != null) mCallbacks.register(callback);
    }
  }
}
