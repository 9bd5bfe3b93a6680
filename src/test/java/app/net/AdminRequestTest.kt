package app.net

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ralderel.vpn.model.SSAccount
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import surf.stub.StubServer
import surf.stub.TestServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class AdminRequestTest {
    private val accounts = object : TypeToken<ArrayList<SSAccount>>() {}.type

    private lateinit var saved: JsonObject

    @Before
    fun server() {
        TestServer.use()
        saved = StubServer.data.deepCopy()
    }

    @After
    fun restore() {
        TestServer.use()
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
        StubServer.data.remove("5900x")
        val resp = AdminRequest.getNotify()
        assertEquals(404, resp.code)
        assertNull(resp.data)
        assertNotNull(resp.message)
    }

    @Test
    fun noConnectionGivesMinusOne() = runBlocking {
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("surf.server", "http://127.0.0.1:$closedPort/")
        val resp = AdminRequest.getSSList()
        assertEquals(-1, resp.code)
        assertNull(resp.data)
    }

    @Test
    fun unparsableBodyKeeps200WithNullData() = runBlocking {
        StubServer.data.addProperty("p450rf", "not an upgrade")
        val resp = AdminRequest.getUpgrade()
        assertEquals(200, resp.code)
        assertNull(resp.data)
    }

    @Test
    fun smartServerGetsEveryAccountAndACodeOnlyItsOwn() = runBlocking {
        assertEquals(3, AdminRequest.getSSAccount(null, accounts).data?.size)
        val de = AdminRequest.getSSAccount("DE", accounts).data!!
        assertEquals(listOf(8389), de.map { it.port })
        assertEquals("127.0.0.1", de[0].host)
    }
}
