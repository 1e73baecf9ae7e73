/*
 * Caches the pages a PageSource returns and learns the last page number from their sizes, so later
 * reads and the record count come from the cache. getRecord maps an index to a page and offset,
 * loads the page with getPage and checks the offset. A read/write lock guards the page list, and a
 * miss retakes the write lock and checks again before fetching.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.orm.imp.ORMapperImp;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 取得したページを保持する{@link CachedPagedList}の実装．
 * @param <T> Record型
 */
@Obfuscate(Obfuscate.Reason.IMP)
final class PageCache<T> implements CachedPagedList<T>{
	public PageCache(PageSource<T> source){
		this.source = source;
	}
	private final PageSource<T> source;
	// 最終ページ番号．未確定の間はInteger.MAX_VALUE．
	private int lastPage = Integer.MAX_VALUE;
	private int count = -1;
	private final List<List<T>> pages = new ArrayListEx<List<T>>();
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	public int pageSize(){
		return source.pageSize();
	}

	public int toPageNum(int index){
		// Records appended past a full last page stay on that page, so no index maps beyond it.
		return Math.min(index/source.pageSize(), lastPage);
	}

	/**
	 * With page size 10 and last page 2, index 35 gives page 2 and local index 15, which getRecord
	 * turns into null unless page 2 holds 16 records.
	 */
	public int toLocalIndex(int index){
		return index-toPageNum(index)*source.pageSize();
	}

	public int toIndex(int pageNum, int localIndex){
		return pageNum*source.pageSize()+localIndex;
	}

	public ORMapperImp<T> mapper(){
		return source.mapper();
	}

	public int getRecordCount(){
		// With a known last page the count comes from cached data: page size 10 and a last page 2
		// holding 4 records give 24. Otherwise the source is asked once.
		if(lastPage != Integer.MAX_VALUE){
			try{
				lock.readLock().lock();
				return lastPage*source.pageSize()+pages.get(lastPage).size();
			}finally{
				lock.readLock().unlock();
			}
		}
		else{
			if(count == -1){
				try{
					lock.writeLock().lock();
					if(count == -1){
						count = source.getRecordCount();
					}
				}finally{
					lock.writeLock().unlock();
				}
			}
			return count;
		}
	}

	public int lastPageNum(){
		return lastPage;
	}

	public List<T> getCachedPage(int pageNum){
		if(lastPage != Integer.MAX_VALUE && pageNum > lastPage){
			return null;
		}
		try{
			lock.readLock().lock();
			List<T> page = pages.get(pageNum);
			// EMPTY_LIST marks a page fetched and found empty; callers get null for it, as for a
			// page never loaded.
			return page == Collections.EMPTY_LIST ? null : page;
		}finally{
			lock.readLock().unlock();
		}
	}

	public List<T> getPage(int pageNum){
		if(lastPage != Integer.MAX_VALUE && pageNum > lastPage){
			return null;
		}
		try{
			lock.readLock().lock();
			List<T> page = pages.get(pageNum);
			if(page != null){
				return page == Collections.EMPTY_LIST ? null : page;
			}
		}finally{
			lock.readLock().unlock();
		}
		// Another thread may have loaded the page between the two locks.
		try{
			lock.writeLock().lock();
			List<T> page = pages.get(pageNum);
			if(page != null){
				return page == Collections.EMPTY_LIST ? null : page;
			}
			page = source.getPage(pageNum);
			if(page == null){
				page = Collections.EMPTY_LIST;
			}
			int size = page.size();
			// An empty page 0 stays a real empty list; other empty pages become the sentinel.
			if(size == 0 && pageNum != 0){
				page = Collections.EMPTY_LIST;
			}
			// A short page is last. A full page followed by a cached shorter page makes that next
			// page last, or this one if the next is empty. An empty page after a non-empty one
			// makes the earlier page last.
			if(lastPage == Integer.MAX_VALUE){
				if(size > 0){
					if(size < source.pageSize()){
						lastPage = pageNum;
					}
					else{
						List<T> next = pages.get(pageNum+1);
						if(next != null){
							int size2 = next.size();
							if(size2 < size){
								lastPage = size2 == 0 ? pageNum : pageNum+1;
							}
						}
					}
				}
				else if(pageNum == 0){
					lastPage = 0;
				}
				else{
					List<T> pre = pages.get(pageNum-1);
					if(pre != null && pre.size() != 0){
						lastPage = pageNum-1;
					}
				}
			}
			pages.set(pageNum, page);
			return page == Collections.EMPTY_LIST ? null : page;
		}finally{
			lock.writeLock().unlock();
		}
	}

	public T getRecord(int index){
		int pageNum = toPageNum(index);
		List<T> page = getPage(pageNum);
		if(page == null){
			return null;
		}
		int localIndex = toLocalIndex(index);
		if(page.size() <= localIndex){
			return null;
		}
		return page.get(localIndex);
	}
}
