// Stand-in for the app backend: the handlers for sign-in, registration, password, agreement, profile, settings and update.
package stubserver;

/** The sign-in, registration, password, agreement, profile, settings and update paths, on the backend's state. */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void add(Backend b) {
    }
}
