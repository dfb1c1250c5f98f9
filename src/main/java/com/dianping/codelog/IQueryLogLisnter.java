/*
 * Deprecated callback that receives a list of log strings.
 */
package com.dianping.codelog;

import java.util.List;

@Deprecated
public interface IQueryLogLisnter {
    void queryLog(List<String> logs);
}
