/*
 * Shared fields for sync-read request wrappers; each subclass supplies the packet and reports its
 * own uri.
 */
package com.sankuai.xm.base.proto.syncread;

import com.sankuai.xm.base.proto.protobase.IProtoHeader;
import com.sankuai.xm.base.proto.protobase.ProtoWrapper;

public abstract class PBaseSyncRead<T extends IProtoHeader> extends ProtoWrapper<T> {
    public long uid;
    public byte deviceType;
    public byte[][] extras;
    public String msgUuid;

    public abstract int getUri();

}
