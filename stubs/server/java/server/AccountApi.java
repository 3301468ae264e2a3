// Backend replacement (see BackendServer): the endpoints of one area of the app.
package server;

final class AccountApi {

    private AccountApi() {
    }

    static void register(BackendServer server) {
    }
}
