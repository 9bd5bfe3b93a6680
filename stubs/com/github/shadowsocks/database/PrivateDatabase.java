// Stand-in for the shadowsocks core profile database: an in-memory profile table behind profileDao.
package com.github.shadowsocks.database;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PrivateDatabase {
    public static final ProfileDao profileDao = new ProfileDao();

    public static final class ProfileDao {
        private final Map<Long, Profile> profiles = new LinkedHashMap<>();
        private long lastId;

        /** The next user order, or null while the table is empty. */
        public synchronized Long nextOrder() {
            long max = -1;
            for (Profile p : profiles.values()) max = Math.max(max, p.userOrder);
            return max < 0 ? null : max + 1;
        }

        /** Stores the profile under a new id and returns that id. */
        public synchronized long create(Profile profile) {
            profile.id = ++lastId;
            profiles.put(profile.id, profile);
            return profile.id;
        }

        public synchronized Profile getById(long id) {
            return profiles.get(id);
        }
    }
}
