// Backend replacement (see BackendServer): the endpoints of one area of the app.
package server;

final class MemberApi {

    private MemberApi() {
    }

    static void register(BackendServer server) {
    }
}
