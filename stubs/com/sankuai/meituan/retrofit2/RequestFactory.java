// Stand-in for the retrofit2 fork's source of a call's request.
package com.sankuai.meituan.retrofit2;

interface RequestFactory {
    Request create() throws java.io.IOException;
}
