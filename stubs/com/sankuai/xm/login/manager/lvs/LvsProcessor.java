// Stands in for the IM SDK's ranking of connection server addresses: highest rank first, a good connection raises one up to the top rank.
package com.sankuai.xm.login.manager.lvs;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LvsProcessor {
    public final IPStore ipStore;
    public int maxRank;

    public LvsProcessor(IPStore ipStore) {
        this.ipStore = ipStore;
    }

    public boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public void sort(List<Address> addresses) {
        Collections.sort(addresses, new Comparator<Address>() {
            @Override
            public int compare(Address a, Address b) {
                return Integer.compare(b.rank, a.rank);
            }
        });
    }

    public void increaseRank(Address address) {
        if (address != null && address.rank < maxRank) {
            address.rank++;
        }
    }
}
