// Stand-in for Titans' cookie service contract.
package com.sankuai.titans.protocol.services;

public interface ICookieService {
}
