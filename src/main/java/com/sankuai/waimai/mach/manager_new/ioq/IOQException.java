/*
 * A checked exception for a damaged bundle file, with error code 10001.
 */
package com.sankuai.waimai.mach.manager_new.ioq;

public class IOQException extends Exception{

    public int errorCode = 10001;

    public IOQException() {
        super("bundle文件损坏");
    }

}
