/*
 * Tests the UDP wrapper built with the udp DSL against a plain DatagramSocket peer on loopback.
 * The peer learns the wrapper's address from the first datagram it receives and answers to that
 * address. The receive callbacks are posted to the main looper, which the test thread must run
 * itself, so idleUntil keeps idling that looper until the expected data arrives or five seconds
 * pass. The tests check byte-exact delivery on the main thread, and that a callback returning
 * false or a stopReceive call ends delivery, while a new startReceiveByte takes over receiving.
 */
package com.zenmevel.socket

import android.os.Looper
import com.zenmevel.socket.dsl.udp
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * UDP as UdpViewModel builds it, against a peer on 127.0.0.1 that answers to the sender's port.
 */
@RunWith(RobolectricTestRunner::class)
class UdpSocketTest {

    private val loopback = InetAddress.getByName("127.0.0.1")
    private lateinit var peer: DatagramSocket
    private lateinit var socket: UDP

    @Before
    fun setUp() {
        // The peer binds a free port on loopback, and its five-second timeout makes a datagram
        // that never comes fail receive instead of hanging the test.
        peer = DatagramSocket(0, loopback).apply { soTimeout = 5000 }
        socket = udp {
            setAddress("127.0.0.1")
            setPort(peer.localPort)
            setBufferSize(2048)
            open()
        }
    }

    @After
    fun tearDown() {
        socket.close()
        peer.close()
    }

    /** the peer waits for one datagram and returns where it came from */
    private fun peerReceive(expected: ByteArray): DatagramPacket {
        val packet = DatagramPacket(ByteArray(2048), 2048)
        peer.receive(packet)
        assertArrayEquals(expected, packet.data.copyOf(packet.length))
        return packet
    }

    private fun DatagramPacket.answer(vararg data: Byte) {
        peer.send(DatagramPacket(data, data.size, address, port))
    }

    /** runs the main looper, where the receive callbacks are delivered, until done holds */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aFrameSentToThePortComesBackToTheReceiverOnTheMainThread() {
        val received = Collections.synchronizedList(mutableListOf<ByteArray>())
        var onMain = false
        socket.startReceiveByte { data, _ ->
            onMain = Looper.myLooper() == Looper.getMainLooper()
            received.add(data)
            true
        }
        socket.send(peer.localPort, byteArrayOf(0x55, 0x01, 0x02))
        peerReceive(byteArrayOf(0x55, 0x01, 0x02)).answer(0x66, 0x66)

        idleUntil { received.isNotEmpty() }
        // only the datagram's bytes, not the 2048-byte buffer
        assertArrayEquals(byteArrayOf(0x66, 0x66), received.single())
        assertTrue(onMain)
    }

    @Test
    fun falseOrStopReceiveEndsReceivingAndANewReceiverTakesOver() {
        val first = Collections.synchronizedList(mutableListOf<Byte>())
        socket.startReceiveByte { data, _ ->
            first.add(data[0])
            false
        }
        socket.send(peer.localPort, "a")
        val from = peerReceive("a".toByteArray())
        from.answer(1)
        from.answer(2)
        idleUntil { first.isNotEmpty() }
        // The half-second wait gives the second answer time to arrive and be posted, so the
        // assertion shows it was dropped rather than still pending.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        // the receiver said stop after the first answer: the second was dropped
        assertEquals(listOf<Byte>(1), first.toList())

        val second = Collections.synchronizedList(mutableListOf<Byte>())
        socket.startReceiveByte { data, _ ->
            second.add(data[0])
            true
        }
        from.answer(3)
        idleUntil { second.isNotEmpty() }
        // Answer 3 has already been seen, so 4 is sent after the stop and must reach neither
        // receiver.
        socket.stopReceive()
        from.answer(4)
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Byte>(3), second.toList())
        assertEquals(listOf<Byte>(1), first.toList())
    }
}
