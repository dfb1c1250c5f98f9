/*
 * Combines a packer and an unpacker into one object that implements both roles for a connection
 * type C. Lifecycle calls go to the packer first, then the unpacker; pack and unpack forward
 * directly, so results and exceptions come from the wrapped objects.
 */
package com.dianping.nvtunnelkit.kit;

import android.annotation.SuppressLint;

import com.dianping.nvtunnelkit.codec.Packer;
import com.dianping.nvtunnelkit.codec.UnPacker;

import java.util.HashMap;
import java.util.List;

public class BaseConnExtend<C, I_SRC, I_DST, O_SRC, O_DST>
        implements Packer<C, I_SRC, I_DST>, UnPacker<C, O_SRC, O_DST> {

    public final Packer<C, I_SRC, I_DST> packer;
    public final UnPacker<C, O_SRC, O_DST> unPacker;

    @SuppressLint("UseSparseArrays")
    public BaseConnExtend(final Packer<C, I_SRC, I_DST> packer, final UnPacker<C, O_SRC, O_DST> unPacker) {
        this.packer = packer;
        this.unPacker = unPacker;

        new HashMap<>();
    }

    @Override
    public final void onCreate(C connection) {
        // The packer is notified before the unpacker on create, and onDestroy keeps the same
        // order.
        packer.onCreate(connection);
        unPacker.onCreate(connection);
    }

    @Override
    public final void onDestroy(C connection) {
        packer.onDestroy(connection);
        unPacker.onDestroy(connection);
    }

    @Override
    public final I_DST pack(C target, I_SRC source) throws Exception {
        I_DST packData = packer.pack(target, source);
        return packData;
    }


    @Override
    public final void unpack(C target, int businessId, O_SRC source, final List<O_DST> outputList) throws Exception {
        // The unpacker adds decoded items to the caller's outputList rather than returning them.
        unPacker.unpack(target, businessId, source, outputList);
    }
}
