// Stand-in for the app backend: the handlers for home, landing pages, location, categories, search, shops and goods detail.
package stubserver;

/** The home, landing pages, location, categories, search, shops and goods detail paths, on the backend's state. */
final class BrowseRoutes {
    private BrowseRoutes() {
    }

    static void add(Backend b) {
    }
}
