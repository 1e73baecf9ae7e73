/*
 * Sends a three-byte datagram over loopback to a socket bound on an ephemeral port, then receives
 * it through SocketIo.receive2 into a heap buffer whose position was first moved to 4.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;

public class SocketIoTest {

    @Test
    public void directReceiveAdvancesThePositionByThePacketLength() throws Exception {
        try (DatagramSocket in = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                DatagramSocket out = new DatagramSocket()) {
            in.setSoTimeout(5000);
            out.send(new DatagramPacket(new byte[] { 7, 8, 9 }, 3, in.getLocalSocketAddress()));
            ByteBuf buffer = HeapByteBuf.Allocate(16);
            buffer.Position(4);
            assertNotNull(SocketIo.receive2(in, buffer));
            // The position starts at 4 and the packet adds three bytes, giving 7; bytes 7, 8 and 9
            // fill indices 4 to 6, so index 6 holds 9.
            assertEquals(7, buffer.Position());
            assertEquals(9, buffer.Array()[6]);
        }
    }
}
