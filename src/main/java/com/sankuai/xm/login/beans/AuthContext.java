/*
 * Bundles an authentication type with a mutable state and an address; the constructor sets only
 * the type.
 */
package com.sankuai.xm.login.beans;

import com.sankuai.xm.login.manager.lvs.Address;

public class AuthContext {
    public int type;
    public int state;
    public Address address;

    public AuthContext(int type) {
        this.type = type;
    }
}
