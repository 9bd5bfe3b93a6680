/*
 * Lazily creates a default-algorithm TrustManagerFactory with a null key store, which selects the
 * system CA store, and keeps its first X509 manager.
 */
package app.net

import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SslHelper {
    /** The platform's default trust manager. */
    val trustManager: X509TrustManager by lazy {
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            init(null as KeyStore?)
        }.trustManagers.filterIsInstance<X509TrustManager>().first()
    }
}
