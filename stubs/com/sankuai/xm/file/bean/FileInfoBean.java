// Stands in for the IM SDK's description of a file on the maker's file server.
package com.sankuai.xm.file.bean;

public class FileInfoBean {
}
