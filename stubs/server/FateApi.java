/* Part of the backend stand-in (see StubServer): the endpoints of the older fate_it app. */
package server;

class FateApi {
    static void register(StubServer server) {
    }
}
