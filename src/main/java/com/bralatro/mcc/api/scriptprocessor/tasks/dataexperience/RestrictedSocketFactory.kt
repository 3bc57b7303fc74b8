/*
 * Creates plain sockets whose send buffer is set to the constructor size, and lets one socket be
 * resized later. At construction it reads the platform default send buffer size from a throwaway
 * socket, leaving 0 if that fails. Only a socket from the no-argument createSocket is kept, so
 * updateBufferSize acts on the latest such socket alone.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks.dataexperience

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.net.SocketException
import javax.net.SocketFactory

class RestrictedSocketFactory(private val bufferSize: Int) : SocketFactory() {

    private var socket: Socket? = null
    private var defaultBufferSize = 0

    init {
        try {
            Socket().use { tempSocket ->
                defaultBufferSize = tempSocket.sendBufferSize
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    override fun createSocket(): Socket {
        socket = Socket()
        return applyBufferSize(socket!!)
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket {
        return applyBufferSize(Socket(host, port))
    }

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        return applyBufferSize(Socket(host, port, localHost, localPort))
    }

    override fun createSocket(host: InetAddress, port: Int): Socket {
        return applyBufferSize(Socket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return applyBufferSize(Socket(address, port, localAddress, localPort))
    }

    @Throws(SocketException::class)
    private fun applyBufferSize(socket: Socket): Socket {
        socket.sendBufferSize = bufferSize
        return socket
    }

    /**
     * Returns the default read at construction, not the size set on any socket.
     */
    val currentBufferSize: Int
        get() = defaultBufferSize

    fun updateBufferSize(bufferSize: Int) {
        try {
            val current = socket
            if (current != null) {
                // Sets half the requested value, so 51200 gives 25600; with no kept socket it does
                // nothing.
                current.sendBufferSize = bufferSize / 2
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
    }
}
