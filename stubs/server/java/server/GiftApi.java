// Backend replacement (see BackendServer): the endpoints of one area of the app.
package server;

final class GiftApi {

    private GiftApi() {
    }

    static void register(BackendServer server) {
    }
}
