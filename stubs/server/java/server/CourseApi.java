// Backend replacement (see BackendServer): the endpoints of one area of the app.
package server;

final class CourseApi {

    private CourseApi() {
    }

    static void register(BackendServer server) {
    }
}
