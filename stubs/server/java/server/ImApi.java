// Backend replacement (see BackendServer): the endpoints of one area of the app.
package server;

final class ImApi {

    private ImApi() {
    }

    static void register(BackendServer server) {
    }
}
