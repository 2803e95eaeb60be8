package io.realm;

import java.io.File;

/**
 * Stand-in for Realm's RealmConfiguration (see Realm): names the store by a file path under the
 * folder given to Realm.init, so each app data folder has its own store.
 */
public class RealmConfiguration {
    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    String getPath() {
        return path;
    }

    public static class Builder {
        private final File directory;

        public Builder() {
            if (Realm.defaultDirectory == null) {
                throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration");
            }
            directory = Realm.defaultDirectory;
        }

        /**
         * The store lives in memory only, so there is never a schema to migrate.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, "default.realm").getPath());
        }
    }
}
