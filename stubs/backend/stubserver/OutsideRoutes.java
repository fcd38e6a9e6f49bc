// Stand-in for the app backend: the handlers for scanned codes, code binding, push and share counters.
package stubserver;

/** The scanned codes, code binding, push and share counters paths, on the backend's state. */
final class OutsideRoutes {
    private OutsideRoutes() {
    }

    static void add(Backend b) {
    }
}
