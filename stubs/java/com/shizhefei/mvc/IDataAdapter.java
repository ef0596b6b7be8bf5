package com.shizhefei.mvc;

/** Stand-in for MVCHelper's adapter: takes the loaded data, replacing or appending. */
public interface IDataAdapter<DATA> {
    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();

    boolean isEmpty();
}
