// Stand-in for the app backend: the handlers for cart, checkout, payment, orders, refunds, reports and reviews.
package stubserver;

/** The cart, checkout, payment, orders, refunds, reports and reviews paths, on the backend's state. */
final class BuyRoutes {
    private BuyRoutes() {
    }

    static void add(Backend b) {
    }
}
