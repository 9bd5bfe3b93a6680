package surf.stub

/** One in-process StubServer per test class loader; use() points the app's clients at it. */
object TestServer {
    val url: String by lazy { "http://127.0.0.1:${StubServer.start(0).address.port}/" }

    fun use() {
        System.setProperty("surf.server", url)
    }
}
