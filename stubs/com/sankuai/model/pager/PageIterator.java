// Stand-in for the model SDK's page iterator (pages of a paged list request).
package com.sankuai.model.pager;

public class PageIterator<D> {
}
