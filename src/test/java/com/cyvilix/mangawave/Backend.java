package com.cyvilix.mangawave;

import backend.BackendServer;
import backend.Store;

/**
 * The backend stand-in for the tests: started once on a free port, and named by the setting that the
 * Firestore stand-in's config reads, so the app's `domain` points at it.
 */
public final class Backend {
    private static BackendServer server;
    private static String base;

    private Backend() {}

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = new BackendServer(Store.seeded());
                base = server.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // Each Robolectric sandbox has its own copy of this class; the setting names this one's stand-in.
        System.setProperty("mangawave.backend", base);
        return server;
    }

    /** The stand-in goes down: nothing answers at its address. */
    public static void down() {
        start().stop();
    }

    /** The stand-in comes back at the same address, with the same store. */
    public static void up() {
        try {
            server.start(java.net.URI.create(base).getPort());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String base() {
        start();
        return base;
    }
}
