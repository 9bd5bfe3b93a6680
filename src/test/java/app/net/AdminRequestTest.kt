/*
 * Checks how AdminRequest turns each outcome of a request into a response with a code, data and
 * message: a parsed success, an HTTP error status, a refused connection, and a body that does not
 * parse. Every test runs against TestServer and may edit StubServer.data in place. The Before step
 * keeps a deep copy of that data and the After step puts the copy back, so one test's edits never
 * reach the next.
 */
package app.net

import com.google.gson.JsonObject
import com.ralderel.vpn.model.SSAccount
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import surf.data.tasks.KeepAppState
import surf.stub.StubServer
import surf.stub.TestServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class AdminRequestTest {
    @get:Rule
    val state = KeepAppState()

    private lateinit var saved: JsonObject

    @Before
    fun server() {
        TestServer.use()
        // A deep copy is needed because tests add and remove entries on the live object; a plain
        // reference would change along with it.
        saved = StubServer.data.deepCopy()
    }

    @After
    fun restore() {
        TestServer.use()
        // The saved copy replaces the edited object as a whole, rather than each edit being
        // undone.
        StubServer.data = saved
    }

    @Test
    fun successGives200AndParsedData() = runBlocking {
        val resp = AdminRequest.getNotify()
        assertEquals(200, resp.code)
        assertEquals("Welcome", resp.data?.title)
    }

    @Test
    fun httpErrorGivesItsStatusAndNoData() = runBlocking {
        // With this entry gone the server answers 404, and the response keeps that status, leaves
        // data null and still carries a message.
        StubServer.data.remove("5900x")
        val resp = AdminRequest.getNotify()
        assertEquals(404, resp.code)
        assertNull(resp.data)
        assertNotNull(resp.message)
    }

    @Test
    fun noConnectionGivesMinusOne() = runBlocking {
        // Port 0 asks the OS for a free port, and closing the socket at once leaves nothing
        // listening there, so the connection is refused and the code is -1.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("surf.server", "http://127.0.0.1:$closedPort/")
        val resp = AdminRequest.getSSList()
        assertEquals(-1, resp.code)
        assertNull(resp.data)
    }

    @Test
    fun unparsableBodyKeeps200WithNullData() = runBlocking {
        // A plain string where structured data is expected still arrives with status 200, so the
        // failed parse shows only as null data.
        StubServer.data.addProperty("p450rf", "not an upgrade")
        val resp = AdminRequest.getUpgrade()
        assertEquals(200, resp.code)
        assertNull(resp.data)
    }

    @Test
    fun accountsWithoutTypeAreStillAccounts() = runBlocking {
        val resp = AdminRequest.getSSAccount(null, null)
        assertEquals(200, resp.code)
        val first: SSAccount = resp.data!![0]
        // The first entry comes back as an SSAccount whose host is read from the server's data.
        assertEquals("127.0.0.3", first.host)
    }
}
