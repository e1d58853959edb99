/* Part of the backend stand-in (see StubServer): the endpoints of the com.app world. */
package server;

class AppApi {
    static void register(StubServer server) {
    }
}
