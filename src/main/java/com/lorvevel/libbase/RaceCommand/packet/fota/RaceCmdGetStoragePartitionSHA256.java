/*
 * Builds a request packet (type 90, id 1073) asking for the SHA-256 of a storage partition. Which
 * constructor is called decides the payload layout. The five-argument form writes 11 bytes: a
 * leading 0x01, then role, then storage type. The four-argument form writes 10 bytes with storage
 * type first. Both copy exactly four bytes each of the address and the length.
 */
package com.lorvevel.libbase.RaceCommand.packet.fota;

import com.lorvevel.libbase.RaceCommand.packet.RacePacket;

public class RaceCmdGetStoragePartitionSHA256 extends RacePacket {

    private byte[] mPartitionAddr;
    private byte[] mPartitionLength;
    private byte mRole;

    public byte getStorageType() {
        return mStorageType;
    }

    public byte getRole() {
        return mRole;
    }

    private byte mStorageType;

    public RaceCmdGetStoragePartitionSHA256(byte role, byte storageType, byte[] addr, byte[] len, boolean oldcmd) {
        super((byte) 90, 1073, null);
        this.mPartitionAddr = addr;
        this.mPartitionLength = len;
        this.mRole = role;
        this.mStorageType = storageType;

        //payload
        //<0x01(1)><role(1)><storage_type(1)><partition_addr(4)><partition_length(4)>
        byte[] payload = new byte[11];
        payload[0] = 0x01;
        payload[1] = role;
        payload[2] = storageType;
        // addr and len must each hold at least four bytes, or arraycopy throws
        // ArrayIndexOutOfBoundsException. Any bytes past the fourth are ignored.
        System.arraycopy(addr, 0, payload, 3, 4);
        System.arraycopy(mPartitionLength, 0, payload, 3 + 4, 4);
        super.setPayload(payload);
        setAddr(addr);
    }

    public RaceCmdGetStoragePartitionSHA256(byte role, byte storageType, byte[] addr, byte[] len) {
        super((byte) 90, 1073, null);
        this.mPartitionAddr = addr;
        this.mPartitionLength = len;
        this.mRole = role;
        this.mStorageType = storageType;

        //payload
        //<storage_type(1)><role(1)><partition_addr(4)><partition_length(4)>
        byte[] payload = new byte[10];
        // The field order is reversed from the 11-byte form: storage type comes before role, and
        // there is no leading 0x01.
        payload[0] = storageType;
        payload[1] = role;
        System.arraycopy(addr, 0, payload, 2, 4);
        System.arraycopy(mPartitionLength, 0, payload, 2 + 4, 4);
        super.setPayload(payload);
        setAddr(addr);
    }

}
