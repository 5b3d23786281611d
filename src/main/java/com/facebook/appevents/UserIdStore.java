/*
 * Keeps one analytics user ID in a static field, loaded lazily from the default shared preferences
 * and written back to them. A volatile initialized flag plus the write lock make the load happen
 * once, even when several threads race to call loadUserId. readUserId loads on demand and then
 * reads under the read lock. setUserIdAndPersist updates the field and stores it later, as a task
 * on the analytics executor that holds the write lock.
 */
package com.facebook.appevents;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.internal.AppEventUtility;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Holds the analytics user ID, written in order on the analytics executor (package-private in
 * AppEventsLogger, hence this package). It is loaded once from default shared preferences and guarded by a
 * read/write lock.
 */
public class UserIdStore {
    public static final String TAG = "r7";
    public static String userId;
    public static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Volatile so that the unlocked checks in loadUserId, readUserId and initStoreAsync see a load
     * finished on another thread.
     */
    public static volatile boolean initialized = false;

    public static ReentrantReadWriteLock getLock() {
        return lock;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Takes no lock; the persist task in setUserIdAndPersist calls it while holding the write
     * lock.
     */
    public static String setUserId(String userId) {
        UserIdStore.userId = userId;
        return userId;
    }

    public static String readUserId() {
        if (!initialized) {
            Log.w(TAG, "initStore should have been called before calling setUserID");
            // The load runs synchronously here, so the read below sees the stored value rather
            // than an unloaded null.
            loadUserId();
        }

        lock.readLock().lock();

        String id;
        try {
            id = userId;
        } finally {
            lock.readLock().unlock();
        }

        return id;
    }

    public static void loadUserId() {
        // This fast path skips the lock; the second check under the write lock stops a thread that
        // waited from loading again.
        if (initialized) {
            return;
        }
        lock.writeLock().lock();
        try {
            if (initialized) {
                return;
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());
            // Null when nothing has been stored under the key.
            userId = preferences.getString("com.facebook.appevents.AnalyticsUserIDStore.userID", null);
            initialized = true;
        } finally {
            lock.writeLock().unlock();
        }

    }

    public static void setUserIdAndPersist(final String userId) {
        // loadUserId may run on this thread and read shared preferences.
        AppEventUtility.assertIsNotMainThread();
        if(!initialized) {
            Log.w(TAG, "initStore should have been called before calling setUserID");
            loadUserId();
        }

        // The field changes only when this task runs, so a readUserId right after this returns can
        // still see the old ID.
        AppEventsLogger.getAnalyticsExecutor().execute(new Runnable() {
            @Override
            public void run() {
                UserIdStore.getLock().writeLock().lock();

                try {
                    UserIdStore.setUserId(userId);
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("com.facebook.appevents.AnalyticsUserIDStore.userID", UserIdStore.getUserId());
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply();
                } finally {
                    UserIdStore.getLock().writeLock().unlock();
                }

            }
        });
    }

    public static void initStore() {
        loadUserId();
    }

    public static void initStoreAsync() {
        // Once loaded, nothing is posted; a task posted twice is still harmless because loadUserId
        // checks the flag again.
        if (initialized) {
            return;
        }
        AppEventsLogger.getAnalyticsExecutor().execute(new Runnable() {
            @Override
            public void run() {
                UserIdStore.initStore();
            }
        });
    }
}
