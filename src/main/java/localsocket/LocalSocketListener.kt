/*
 * Runs a thread that accepts connections on a filesystem Unix-domain socket and hands each one to
 * a subclass for processing. The constructor binds the socket at the given path and wraps its
 * descriptor in a server socket. run loops on accept until the running flag is cleared. shutdown
 * clears the flag, shuts the descriptor down to wake the blocked accept, and launches a coroutine
 * that waits on a one-slot channel, which run fills once the loop has ended and the socket is
 * closed.
 */
package localsocket

import android.annotation.SuppressLint
import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.IOException
import kotlin.jvm.Volatile

abstract class LocalSocketListener(
        name: String, socketFile: File
) : Thread(name) {
    private val localSocket = LocalSocket().apply {
        socketFile.delete()  // remove any stale socket file before binding
        bind(LocalSocketAddress(socketFile.absolutePath, LocalSocketAddress.Namespace.FILESYSTEM))
    }
    private val serverSocket = LocalServerSocket(localSocket.fileDescriptor)
    /**
     * Volatile so that clearing it from shutdown on another thread is seen by the accept loop. It
     * is also checked so that the IOException caused by shutdown itself is not logged.
     */
    @Volatile private var running = true

    private val channel = Channel<Unit>(1)

    final override fun run() {
        localSocket.use {
            while (running) try {
                handleConnection(serverSocket.accept())
            } catch (e: IOException) {
                if (running) app.util.AppUtils.log(e)
            }
        }
        // signal shutdown(); falls back to a blocking send when the buffer is full
        if (!channel.trySend(Unit).isSuccess) runBlocking {
            channel.send(Unit)
        }
    }

    open fun handleConnection(socket: LocalSocket) {
        socket.use {
            processSocket(it)
        }
    }

    abstract fun processSocket(socket: LocalSocket)

    @SuppressLint("NewApi")
    fun shutdown(scope: CoroutineScope) {
        running = false
        val fd = localSocket.fileDescriptor
        if (fd != null && fd.valid()) try {
            Os.shutdown(fd, OsConstants.SHUT_RDWR)
        } catch (e: ErrnoException) {
            when (e.errno) {
                OsConstants.EBADF, OsConstants.ENOTCONN -> { }
                else -> throw e.rethrowAsSocketException()
            }
        }
        scope.launch {
            channel.receive()
        }
    }
}
