// Backend replacement (see BackendServer): the endpoints of one area of the app.
package server;

final class ShareApi {

    private ShareApi() {
    }

    static void register(BackendServer server) {
    }
}
