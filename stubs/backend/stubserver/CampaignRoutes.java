// Stand-in for the app backend: the handlers for theme pages, flash sale, group buy, bargain, brand pavilion, venue goods, famous events, ranking, wine taster and life circle.
package stubserver;

/** The theme pages, flash sale, group buy, bargain, brand pavilion, venue goods, famous events, ranking, wine taster and life circle paths, on the backend's state. */
final class CampaignRoutes {
    private CampaignRoutes() {
    }

    static void add(Backend b) {
    }
}
