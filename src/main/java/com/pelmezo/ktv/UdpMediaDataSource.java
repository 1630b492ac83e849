/*
 * Hands out UDP datagrams received on the url's port to read calls, one packet at a time. Each
 * packet is received into a fixed buffer and copied out over as many reads as the caller's sizes
 * need, and only then is the next one received. open must run first; before it, or after close,
 * read returns -1.
 */
package com.pelmezo.ktv;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.URI;

/**
 * Reads a media stream sent to udp://host:port; a multicast host is joined. A live stream has no
 * size and can't seek.
 */
public class UdpMediaDataSource implements CacheDataSource {
    private MulticastSocket socket;
    private String url;
    /**
     * 65536 bytes holds any UDP datagram, so no packet is cut short.
     */
    private final byte[] packet = new byte[65536];
    private int packetLength;
    private int packetOffset;

    @Override
    public int open(String url) throws IOException {
        this.url = url;
        URI uri = URI.create(url);
        socket = new MulticastSocket(uri.getPort());
        InetAddress host = InetAddress.getByName(uri.getHost());
        if (host.isMulticastAddress()) {
            socket.joinGroup(host);
        }
        return 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int size) throws IOException {
        if (socket == null) {
            return -1;
        }
        // receive blocks until a packet arrives, and it runs only once the last packet is used up.
        // Example: a 1316-byte packet read with size 1000 gives 1000 bytes, then 316, then the
        // next packet.
        if (packetOffset >= packetLength) {
            DatagramPacket p = new DatagramPacket(packet, packet.length);
            socket.receive(p);
            packetLength = p.getLength();
            packetOffset = 0;
        }
        int n = Math.min(size, packetLength - packetOffset);
        System.arraycopy(packet, packetOffset, buffer, offset, n);
        packetOffset += n;
        return n;
    }

    @Override
    public long seek(long position) {
        return -1;
    }

    @Override
    public long getSize() {
        return -1;
    }

    @Override
    public void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    @Override
    public String getSourceUrl() {
        return url;
    }
}
