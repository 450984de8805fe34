/*
 * Shared list operations for adapters: replace, append, read the backing list, remove by position.
 */
package com.quanora.bussiness.views.adapter.base;

import java.util.List;

/**
 * 统一适配器方法
 */
public interface CommonAdapterOptible<T> {

    public void setList(List<T> mList);
    
    public void addList(List<T> list);
    
    public List<T> getList();
    
    public void removeItem(int position);
}
