// Stand-in for the app backend: the handlers for coupons, red packets, points, messages, addresses, feedback, help and events.
package stubserver;

/** The coupons, red packets, points, messages, addresses, feedback, help and events paths, on the backend's state. */
final class MineRoutes {
    private MineRoutes() {
    }

    static void add(Backend b) {
    }
}
