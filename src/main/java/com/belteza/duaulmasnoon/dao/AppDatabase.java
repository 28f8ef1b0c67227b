package com.belteza.duaulmasnoon.dao;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.database.ContentDatabase;

import com.belteza.common.util.HLApplication;

import java.io.File;

public abstract class AppDatabase extends RoomDatabase {

    public volatile static AppDatabase INSTANCE = null;
    public static synchronized AppDatabase getInstance(){
        final Class<AppDatabase> LOCK = AppDatabase.class;

        File dbFile = ContentDatabase.getFilesDatabaseFile();

        // A new instance is built on first use, and once the current one has been opened, whenever
        // a staged file exists or the content database file is missing, so callers may get a
        // different instance than on an earlier call.
        if(INSTANCE == null || INSTANCE.isOpen() && (dbFile.exists() || !ContentDatabase.getContentDatabaseFile().exists())) {

            // The method holds the same lock, so the test above and the build run as one.
            synchronized (LOCK) {

                Builder<AppDatabase> builder = Room.databaseBuilder(HLApplication.getAppContext(),AppDatabase.class,"content.db");
                builder.allowMainThreadQueries();
                builder.fallbackToDestructiveMigration();

                //Loading the new database file
                if(dbFile.exists()) {
                    // The staged file becomes the initial content only when Room creates the
                    // database file; once it is open the callback deletes the staged file so
                    // later calls stop rebuilding for it.
                    builder.createFromFile(dbFile);
                    builder.addCallback(new Callback() {
                        @Override
                        public void onOpen(SupportSQLiteDatabase db) {

                            ContentDatabase.deleteFilesDatabase();
                        }
                    });
                }
                INSTANCE = builder.build();

            }
        }
        return INSTANCE;
    }

    public abstract DuaDao getDuaDao();
}
