/*
 * Decodes the address query reply. It reads a result code, a short-counted address list, a string
 * list that is read only to advance the buffer, and an optional list of reachable addresses. Each
 * address is decoded in place from the shared buffer.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.ArrayList;

public class PLvsRes extends ProtoPacket {
    public int resultCode;
    /**
     * Both lists are created once per object and only appended to, so decoding twice into one
     * instance adds to the entries already there.
     */
    public ArrayList<PAddr> addresses = new ArrayList<>();
    public ArrayList<PAddr> reachableAddresses = new ArrayList<>();

    @Override
    public final void unmarshall(byte [] data) {
        super.unmarshall(data);
        resultCode = readInt();
        short size = readShort();
        for (int i = 0; i < size; i++) {
            PAddr paddr = new PAddr();
            paddr.unmarshallFrom(buffer);
            addresses.add(paddr);
        }
        // 读取并丢弃字符串列表
        int idx = readArrayLength();
        if (idx != 0){
            String[] tokens = new String[idx];
            for (int i = 0; i < idx; i++) {
                tokens[i] = readString();
            }
        }
        int ipPortNum = readArrayLength();
        // If the reachable count is zero, every main-list address keeps the status of 0 it was
        // given at construction.
        if (ipPortNum != 0) {
            PAddr[] ipAddrs = new PAddr[ipPortNum];
            for (int i = 0; i < ipPortNum; i++) {
                PAddr paddr = new PAddr();
                paddr.unmarshallFrom(buffer);
                ipAddrs[i] = paddr;
            }
            for (PAddr addr : ipAddrs) {
                addr.status = 1;
                reachableAddresses.add(addr);
            }
            // Matching uses PAddr.equals on ip, port and host. For example, a main list [A, B]
            // with reachable [B] leaves A at 0 and sets B to 1.
            for (PAddr addr : addresses) {
                addr.status = reachableAddresses.contains(addr) ? 1 : 0;
            }
        }
    }
}
