// Stand-in for the dynamic delivery SDK's download task (its file server is the maker's; nothing is downloaded here).
package com.meituan.met.mercury.load.repository.task;

public abstract class AbstractDownloadTask {
}
