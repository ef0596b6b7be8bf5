package com.shizhefei.mvc;

/** Stand-in for MVCHelper's data source: the first page, the next page, and whether there is one. */
public interface IDataSource<DATA> {
    DATA refresh() throws Exception;

    DATA loadMore() throws Exception;

    boolean hasMore();
}
