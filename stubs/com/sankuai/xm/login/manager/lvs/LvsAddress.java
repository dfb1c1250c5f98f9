// Stands in for the IM SDK's stored LVS answer: the ranked addresses and the highest rank they started at.
package com.sankuai.xm.login.manager.lvs;

import java.util.List;

public class LvsAddress {
    public List<Address> addresses;
    public int maxRank;
}
