package server

/**
 * The one server stand-in the tests of a run share: started on first use, with the app's settings
 * (base URL, the key holder's keys, the host to ping) pointed at it, so that every test's app talks
 * to the same server, whichever test starts the app's HTTP set-up first.
 */
object TestServer {
    val server: StubServer by lazy {
        StubServer.start().also {
            System.setProperty("karaoke.baseUrl", it.baseUrl())
            System.setProperty("karaoke.signKey", it.signKey())
            System.setProperty("karaoke.rsaKey", it.rsaPublicKey())
            System.setProperty("karaoke.appId", "karaoke-tests")
            System.setProperty("karaoke.cacheKey", "0123456789abcdef")
            System.setProperty("karaoke.pingHost", "127.0.0.1")
        }
    }
}
