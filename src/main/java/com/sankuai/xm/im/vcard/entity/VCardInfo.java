/*
 * Holds one vCard entry's display and identity fields. Equality and hashing use only infoId, type
 * and remark, so two entries that differ only in avatarUrl, name or status are equal and share a
 * hash.
 */
package com.sankuai.xm.im.vcard.entity;

import com.sankuai.xm.base.util.TextUtils;

import java.util.Arrays;

public class VCardInfo {
    public String avatarUrl = null;//头像url
    public String name = null; //名称
    public long infoId = 0; //id
    public short type = 0;
    public String remark = ""; //每个信息的备注
    public short status = 1; //该信息的状态

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VCardInfo)) return false;
        VCardInfo vCardInfo = (VCardInfo) o;
        return infoId == vCardInfo.infoId &&
                type == vCardInfo.type &&
                TextUtils.equals(remark, vCardInfo.remark);
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects always get equal
        // hash codes; infoId and type are boxed into the array.
        return Arrays.hashCode(new Object[]{infoId, type, remark});
    }

    @Override
    public String toString() {
        // Leaves out type and remark, though these two fields take part in equality.
        return "VCardInfo{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", infoId='" + infoId + '\'' +
                '}';
    }


}
