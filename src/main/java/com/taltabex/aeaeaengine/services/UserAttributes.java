/*
 * Describes one match participant: version, magic number, match id, name, public key and up to 32
 * socket endpoints. A record can be built from local interface addresses, from ServerEndpoints
 * fields, from a received packet, or from a cached Base64 string. getBinaryBlob writes
 * length-prefixed fields in the same order read parses them, and getRawEndpoints writes the
 * endpoint section that setAddresses reads back. rawIpLength tracks that section's size as
 * endpoints are added. The magic number alone decides equality and hashing, and comparing two
 * magic numbers picks the host.
 */
package com.taltabex.aeaeaengine.services;

import app.buffer.BinaryBuffer;
import app.buffer.BufferWriter;
import app.buffer.PacketReader;
import app.buffer.PacketWriter;

import android.os.SystemClock;
import android.util.Base64;

import app.stream.Cursor;
import app.stream.DataWriter;

import app.matchmaking.ServerEndpoints;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Random;

import app.emoji.Engine;

/**
 * Represents attributes associated with a match participant
 */
public class UserAttributes {
    /**
     * Encoded once when the class loads, for the byte comparison in isVersionEqual.
     */
    public static final byte[] MY_VERSION_BYTES = Engine.version.getBytes(StandardCharsets.UTF_8);
    /**
     * Byte size of the endpoint section. It starts at 1 for the count byte; each IPv4 endpoint
     * adds 7 (1 length, 4 address, 2 port) and each IPv6 endpoint adds 19 (1 + 16 + 2). For
     * example, one IPv4 and one IPv6 endpoint give 1 + 7 + 19 = 27.
     */
    private int rawIpLength = 1;

    /**
     * Draws again until the value is nonzero, because isValid rejects a zero magic number. Until
     * this runs, MY_MAGIC_NUMBER is 0, and the local constructor copies whatever value it holds at
     * that moment.
     */
    public static void refreshMagicNumber() {
        Random rnd = new Random();
        long nextLong;
        do {
            nextLong = rnd.nextLong();
        } while (nextLong == 0);
        MY_MAGIC_NUMBER = nextLong;
    }

    /**
     * Uptime in milliseconds when this object was built; SystemClock.uptimeMillis does not count
     * deep sleep.
     */
    private final long lastSeen;

    /**
     * Returns the age of this user attribute block in milliseconds since created
     */
    public long getAgeMs() {
        Engine.clock.getClass();
        return SystemClock.uptimeMillis() - lastSeen;
    }

    public String getVersion() {
        return version;
    }

    private String version;

    private long magicNumber;

    public long getMagicNumber() {
        return magicNumber;
    }

    private String matchId;

    public String getMatchId() {
        // A null match id, as in a locally built record, is returned as "".
        return (matchId == null) ? "" : matchId;
    }

    public void setMatchId(String id) {
        matchId = id;
    }

    public String playerName;

    private byte[] publicKey;
    /**
     * Unique by IP address only, since every add checks hasAddress, which ignores the port; the
     * adds stop at MaxEndpointLength.
     */
    private final ArrayList<InetSocketAddress> endPoints = new ArrayList<>();

    public static long getMyMagicNumber() {
        return MY_MAGIC_NUMBER;
    }

    private static long MY_MAGIC_NUMBER;

    // Construct from my local data
    public UserAttributes() {
        Engine.clock.getClass();
        this.lastSeen = SystemClock.uptimeMillis();
        this.playerName = Engine.matchmaking.getDisplayName();
        this.publicKey = Engine.network.keyPair.getPublic().getEncoded();

        HashSet<InetAddress> addressSet = new HashSet<InetAddress>();

        Engine.network.getClass();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface intf = interfaces.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress addr = enumIpAddr.nextElement();
                    if (!addr.isLoopbackAddress() && !addr.isMulticastAddress() && !addr.isLinkLocalAddress())
                        addressSet.add(addr);
                }
            }
        } catch (Exception ex) {
            // Keep whatever addresses were collected before the failure
        }

        InetAddress[] addresses = new InetAddress[addressSet.size()];
        addresses = addressSet.toArray(addresses);

        addAddresses(addresses);
        this.version = Engine.version;
        this.magicNumber = MY_MAGIC_NUMBER;
    }

    public UserAttributes(ServerEndpoints ss) {
        Engine.clock.getClass();
        this.lastSeen = SystemClock.uptimeMillis();
        this.version = ss.host;
        // parseLong throws NumberFormatException unless the port text is a decimal long.
        this.magicNumber = Long.parseLong(ss.port, 10);
        this.matchId = ss.fallbackHost;
        this.playerName = ss.region;
        Engine.extensions.getClass();
        this.publicKey = Base64.decode(ss.token, Base64.DEFAULT);

        Engine.extensions.getClass();
        // The path text is decoded as the endpoint section, which is the same layout
        // getEndpointsString encodes.
        byte[] addressBuffer = Base64.decode(ss.path, Base64.DEFAULT);
        setAddresses(new BinaryBuffer(addressBuffer));
    }

    // From network
    public UserAttributes(PacketReader buffer, InetSocketAddress endPoint) {
        Engine.clock.getClass();
        this.lastSeen = SystemClock.uptimeMillis();
        read(buffer);
        // After parsing, the sender's address is added as well, unless its IP is already listed or
        // the list is full.
        addAddress(endPoint);
    }

    // From a Base64 string
    public UserAttributes(String base64CachedAttributes) {
        Engine.clock.getClass();
        this.lastSeen = SystemClock.uptimeMillis();
        Engine.extensions.getClass();
        byte[] raw = Base64.decode(base64CachedAttributes, Base64.DEFAULT);

        read(new PacketReader(raw));
    }

    private void read(Cursor input) {
        // The cursor must be a BinaryBuffer or the cast throws. The layout is: 1-byte version
        // length, version, 8-byte magic number, 1-byte match id length, match id, 1-byte name
        // length, name, 2-byte key length, key, then the endpoint section. Lengths are masked to
        // unsigned, so a 0xFF prefix reads as 255.
        BinaryBuffer inputQueue = (BinaryBuffer) input;
        int versionLength = inputQueue.readByte() & 0xFF;
        byte[] combinedVersion = inputQueue.readBytes(versionLength);
        String remoteVersion = new String(combinedVersion, StandardCharsets.UTF_8);
        this.version = remoteVersion;
        magicNumber = inputQueue.readLong();

        int matchIdLength = inputQueue.readByte() & 0xFF;
        byte[] matchIdBytes = inputQueue.readBytes(matchIdLength);
        byte[] nameBytes = inputQueue.readBytes(inputQueue.readByte() & 0xFF);

        this.matchId = new String(matchIdBytes, StandardCharsets.UTF_8);
        this.playerName = new String(nameBytes, StandardCharsets.UTF_8);
        this.publicKey = inputQueue.readBytes(inputQueue.readShort() & 0xFFFF);
        setAddresses(inputQueue);
    }

    private void setAddresses(Cursor input) {
        BinaryBuffer inputQueue = (BinaryBuffer) input;
        // Each entry is a length byte, the address bytes and an unsigned 16-bit port.
        int enpointCount = inputQueue.readByte() & 0xFF;
        endPoints.ensureCapacity(enpointCount);
        for (int epIndex = 0; epIndex < enpointCount; ++epIndex) {
            byte[] addressBytes = inputQueue.readBytes(inputQueue.readByte() & 0xFF);
            int port = inputQueue.readShort() & 0xFFFF;

            InetAddress address;
            try {
                // Bytes that are neither 4 nor 16 long make getByAddress throw
                // UnknownHostException, and that entry is skipped.
                address = InetAddress.getByAddress(addressBytes);
                InetSocketAddress endPoint = new InetSocketAddress(
                        address, port);
                if (!hasAddress(endPoint)) {
                    endPoints.add(endPoint);
                    rawIpLength += (address instanceof Inet4Address) ? 7 : 19;
                    // Once the cap is hit, reading stops and any later entries stay unread in the
                    // buffer; read calls this last, so no field follows them.
                    if (endPoints.size() >= MaxEndpointLength)
                        return;
                }
            } catch (UnknownHostException e) {
            }
        }
    }

    private void getRawEndpoints(DataWriter output) {
        // A list over the cap writes nothing, not even the count byte; the add methods stop at the
        // cap, so the count always fits.
        if (endPoints.size() > MaxEndpointLength)
            return;

        output.writeByte((byte) endPoints.size());
        for (InetSocketAddress ep : endPoints) {
            byte[] addressBytes = ep.getAddress().getAddress();
            // The port is written as a short, so 50000 becomes -15536 in two's complement;
            // setAddresses masks it with 0xFFFF and gets 50000 back.
            output.writeByte((byte) addressBytes.length).write(addressBytes).writeShort((short) (ep.getPort() & 0xFFFF));
        }
    }

    // Turn me into a giant blob
    public PacketWriter getBinaryBlob() {
        byte[] versionBytes = getVersion().getBytes(StandardCharsets.UTF_8);
        byte[] matchIdBytes = matchId.getBytes(StandardCharsets.UTF_8);
        byte[] nameBytes = playerName.getBytes(StandardCharsets.UTF_8);

        // Capacity is the exact payload size. For example, a 3-byte version, an empty match id, a
        // 4-byte name, a 91-byte key and one IPv4 endpoint give 1+3+8+1+0+1+4+2+91+(1+7) = 119.
        PacketWriter output = new PacketWriter((byte) -1, 1
                + versionBytes.length
                + 8
                + 1 + matchIdBytes.length
                + 1 + nameBytes.length
                + 2 + publicKey.length
                + rawIpLength
        );

        output.writeByte2((byte) versionBytes.length);
        output.writeRawBytes(versionBytes);
        output.writeLong3(getMagicNumber());
        output.writeByte2((byte) matchIdBytes.length);
        output.writeRawBytes(matchIdBytes);
        output.writeByte2((byte) nameBytes.length);
        output.writeRawBytes(nameBytes);
        output.writeShort2((short) publicKey.length);
        output.writeRawBytes(publicKey);
        getRawEndpoints(output);
        return output;
    }

    public boolean isVersionEqual() {
        // Compares the UTF-8 bytes with the version bytes cached at class load.
        return Arrays.equals(getVersion().getBytes(StandardCharsets.UTF_8), MY_VERSION_BYTES);
    }

    public String getEndpointsString() {
        // Sized exactly to rawIpLength; the resulting Base64 text is the form the ServerEndpoints
        // constructor decodes from its path field.
        BufferWriter output = new BufferWriter(rawIpLength);
        getRawEndpoints(output);
        Engine.extensions.getClass();
        return Base64.encodeToString((byte[])output.data, Base64.NO_WRAP);
    }

    public boolean hasAddress(InetAddress addr) {
        // A linear scan over at most 32 entries that matches the IP only, so the same address with
        // another port counts as present.
        for (InetSocketAddress inetSocketAddress : endPoints) {
            if (inetSocketAddress.getAddress().equals(addr))
                return true;
        }
        return false;
    }


    public boolean hasAddress(InetSocketAddress addr) {
        return hasAddress(addr.getAddress());
    }

    public void addAddress(InetSocketAddress address) {
        addAddresses(new InetSocketAddress[]{address});
    }

    public ListIterator<InetSocketAddress> getEndPoints() {
        // Iterates the internal list itself, not a copy, so changes made through the iterator
        // alter this record.
        return endPoints.listIterator();
    }
    public int getEndpointsCount()
    {
        return endPoints.size();
    }

    public static boolean isHost(UserAttributes userAttributes) {
        // The other side hosts when its magic number is greater than ours. For example, ours 5 and
        // theirs 9 returns true; equal numbers return false.
        return UserAttributes.getMyMagicNumber() < userAttributes.magicNumber;
    }

    public String getBase64() {
        Engine.extensions.getClass();
        return Base64.encodeToString((byte[])getBinaryBlob().data, Base64.NO_WRAP);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserAttributes)) {
            return false;
        }
        UserAttributes rhs = (UserAttributes) obj;
        if (rhs.magicNumber != magicNumber) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 bits, so records that are equal by magic number
        // also hash the same.
        return (int) (magicNumber ^ (magicNumber >>> 32));
    }

    public void addAddresses(InetAddress[] addresses) {
        // Each address gets Engine.config.port. Nulls and already-listed IPs are skipped, and the
        // loop stops outright once the cap is reached.
        for (InetAddress address : addresses) {
            if (address == null)
                continue;
            if (hasAddress(address))
                continue;
            if (endPoints.size() >= MaxEndpointLength)
                return;
            endPoints.add(new InetSocketAddress(address, Engine.config.port));
            rawIpLength += (address instanceof Inet4Address) ? 7 : 19;
        }
    }

    public void addAddresses(InetSocketAddress[] addresses) {
        // Keeps each address's own port; otherwise it follows the same rules as the InetAddress
        // overload.
        for (InetSocketAddress address : addresses) {
            if (address == null)
                continue;
            if (hasAddress(address.getAddress()))
                continue;
            if (endPoints.size() >= MaxEndpointLength)
                return;
            endPoints.add(address);
            rawIpLength += (address.getAddress() instanceof Inet4Address) ? 7 : 19;
        }

    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    /**
     * At 32 the count always fits in the one count byte of the endpoint section.
     */
    public static final int MaxEndpointLength = 32; // Maximum number of endpoint addresses stored
    private static final String TAG = "UserAttributes";

    public boolean isValid() {
        // The version is checked as a String here, while isVersionEqual compares UTF-8 bytes.
        if (!Engine.version.equals(version))
            return false;
        if (magicNumber == 0)
            return false;
        if (MY_MAGIC_NUMBER == magicNumber)
            return false; // Are we trying to connect to ourselves?
        if (endPoints.isEmpty())
            return false;
        if (playerName == null || playerName.isEmpty())
            return false;
        if (publicKey == null)
            return false;

        return true;
    }
}
