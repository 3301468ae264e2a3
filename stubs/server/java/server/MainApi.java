// Backend replacement (see BackendServer): the endpoints of one area of the app.
package server;

final class MainApi {

    private MainApi() {
    }

    static void register(BackendServer server) {
    }
}
