package com.eltabex.eva.collection.mapex;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * HashMapExを基底とし、エントリの挿入順序を保持するもの。
 * @param <K> キー
 * @param <V> 値
 */
public class LinkedHashMapEx<K, V> extends HashMapEx<K, V> {

	/**
	 * シリアルバージョン
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * headerエントリ
	 */
	private transient Entry<K,V> header;
	/**
	 * アクセス順序の保持
	 */
	private final boolean accessOrder;

	// コンストラクタ
	/**
	 * コンストラクタ。
	 * @param keyIdentifier キー同定器
	 */
	public LinkedHashMapEx(MapExKeyIdentifier keyIdentifier) {
		super(keyIdentifier);
		this.accessOrder = false;
	}

	// HashMapExのオーバーライド
	/**
	 * headerエントリを初期化する
	 */
	@Override
	void init() {
		// The header is a sentinel holding no mapping. The list is circular through it, so in an
		// empty map header.before and header.after both point at header itself.
		this.header = new Entry<K,V>(-1, null, null, null);
		this.header.before = this.header.after = header;
	}
	/**
	 * リサイズ時に全エントリを新しいテーブルへ移す
	 * @param newTable 新しい内部ハッシュテーブル
	 */
	@Override
	void transfer(HashMapEx.Entry[] newTable) {
		// This walks the insertion-order list instead of the old table, so each entry is visited
		// once. Each entry is pushed onto the front of its new bucket chain.
		int newCapacity = newTable.length;
		for (Entry<K,V> e = header.after; e != header; e = e.after) {
			int index = indexFor(e.hash, newCapacity);
			e.next = newTable[index];
			newTable[index] = e;
		}
	}
	/**
	 * マップが指定値を含んでいるかどうかを返す
	 * @param value 値
	 * @return true：含む、false：含まない
	 */
	@Override
	public boolean containsValue(Object value) {
		// 本実装では、containsValueは、エントリ単位をイテレートする
		// ことで効率化して実装する。
		if (value == null) { // valueがnullの場合
			// Scanning the linked list visits only live entries, so the cost follows size rather
			// than table capacity. Null values are checked separately because equals cannot be
			// called on null.
			for (Entry e = header.after; e != header; e = e.after) {
				if (e.value == null) {
					return true;
				}
			}
		} else { // valueがnullでない場合
			for (Entry e = header.after; e != header; e = e.after) {
				if (value.equals(e.value)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 指定キーに対応する値を返す。
	 * @param key キー
	 * @return 値
	 */
	@Override
	public V get(Object key) {
		Entry<K,V> e = (Entry<K,V>)getEntry(key);
		if (e == null) { // 要素無し
			return null;
		}
		// With accessOrder false, as the constructor sets it, this leaves the iteration order
		// unchanged.
		e.recordAccess(this);
		return e.value;
	}
	/**
	 * クリア
	 */
	@Override
	public void clear() {
		super.clear();
		// super.clear() does not touch the list, so the sentinel is reset here to drop every entry
		// from iteration.
		header.before = header.after = header;
	}

	/**
	 * キーイテレータを新規に作成して返す。
	 * @return キーイテレータ
	 */
	@Override
	Iterator<K> newKeyIterator() {
		return new KeyIterator();
	}

	/**
	 * 値イテレータを作成して返す。
	 * @return 値イテレータ
	 */
	@Override
	Iterator<V> newValueIterator() {
		return new ValueIterator();
	}

	/**
	 * エントリイテレータを作成して返す。
	 * @return エントリイテレータ
	 */
	@Override
	Iterator<Map.Entry<K, V>> newEntryIterator() {
		return new EntryIterator();
	}

	/**
	 * LinkedHashMapをテンプレートとするエントリイテレータ
	 */
	private class EntryIterator extends LinkedHashIterator<Map.Entry<K,V>> {
		/**
		 * 次の要素を返す。
		 * @return エントリ
		 */
		@Override
		public Map.Entry<K,V> next() {
			return nextEntry();
		}
	}
	
	/**
	 * LinkedHashMapをテンプレートとする値イテレータ
	 */
	private class ValueIterator extends LinkedHashIterator<V> {
		/**
		 * 次の要素を返す。
		 * @return 値
		 */
		public V next() {
			return nextEntry().value;
		}
	}
	
	/**
	 * LinkedHashMapをテンプレートとするキーイテレータ
	 */
	private class KeyIterator extends LinkedHashIterator<K> {
		/**
		 * 次の要素を返す。
		 * @return キー
		 */
		public K next() {
			return nextEntry().getKey();
		}
	}
	
	/**
	 * LinkedHashMapをテンプレートとするイテレータ
	 */
	private abstract class LinkedHashIterator<T> implements Iterator<T> {
		/**
		 * 次のエントリ
		 */
		Entry<K,V> nextEntry    = header.after;
		/**
		 * 前のエントリ
		 */
		Entry<K,V> lastReturned = null;
		/**
		 * 期待される変更カウント
		 */
		int expectedModCount = modCount;
		/**
		 * 次の項目を参照可能かどうかを調べる。
		 * @return true：存在する、false：存在しない
		 */
		public boolean hasNext() {
			// Reaching the sentinel again means the whole circle has been walked.
			return nextEntry != header;
		}
		/**
		 * 現在の要素を削除する。
		 */
		public void remove() {
			if (lastReturned == null) { // nextが呼び出されていない
				throw new IllegalStateException("[mUlLx1001]");
			}
			if (modCount != expectedModCount) { // 途中で整合性が失われた
				throw new ConcurrentModificationException("[mUlLx1002]");
			}
			// 現在の要素を削除する
			LinkedHashMapEx.this.remove(lastReturned.key);
			lastReturned = null;
			// Removing through the map increments modCount, so the expected count is resynced to
			// keep this iterator usable.
			expectedModCount = modCount;
		}
		/**
		 * 次の要素を返す。
		 * @return エントリ
		 */
		Entry<K,V> nextEntry() {
			if (modCount != expectedModCount) { // 途中で整合性が失われた
				throw new ConcurrentModificationException("[mUlLx1003]");
			}
			if (nextEntry == header) { // 次要素が存在しない
				throw new NoSuchElementException("[mUlLx1004]");
			}
			// lastReturned is recorded so remove() knows what to delete. remove() clears it, so a
			// second remove without next() fails.
			Entry<K,V> e  = lastReturned = nextEntry;
			nextEntry     = e.after;
			return e;
		}
	}
	
	/**
	 * LinkedHashMapExのエントリ型
	 */
	static class Entry<K, V> extends HashMapEx.Entry<K,V> {
		/**
		 * 前エントリ
		 */
		Entry<K,V> before;
		/**
		 * 後エントリ
		 */
		Entry<K,V> after;
		/**
		 * コンストラクタ
		 * @param hash ハッシュ値
		 * @param key キー
		 * @param value 値
		 * @param next 次エントリ
		 */
		Entry(int hash, K key, V value, HashMapEx.Entry<K, V> next) {
			super(hash, key, value, next);
		}
		/**
		 * このエントリを切り離す処理。
		 */
		private void unlink() {
			// The entry must currently be linked. Its neighbours are joined around it, but its own
			// pointers are left as they were.
			this.before.after = this.after;
			this.after.before = this.before;
		}
		/**
		 * 指定エントリの一つ前にこのエントリをリンクする。
		 * @param existingEntry エントリ
		 */
		private void linkBefore(Entry<K, V> existingEntry) {
			// Linking before the header appends at the tail, which is the newest position.
			this.after  = existingEntry;
			this.before = existingEntry.before;
			this.before.after = this;
			this.after.before = this;
		}
		/**
		 * get・putが呼び出された際にaccessOrder有効の場合に、そのエントリをリストの末尾に移動させる。
		 * @param m マップ
		 */
		void recordAccess(HashMapEx<K,V> m) {
			LinkedHashMapEx<K,V> lm = (LinkedHashMapEx<K,V>)m;
			if (lm.accessOrder) { // セットされている
				// Moving an entry changes iteration order, so it counts as a structural change for
				// open iterators.
				lm.modCount++;
				this.unlink();
				this.linkBefore(lm.header);
			}
		}
		/**
		 * このエントリをリストから切り離す
		 * @param m マップ
		 */
		void recordRemoval(HashMapEx<K,V> m) {
			this.unlink();
		}
	}
	/**
	 * 新しい要素を内部ハッシュテーブルに追加する
	 * @param hash ハッシュ値
	 * @param key キー
	 * @param value 値
	 * @param bucketIndex ハッシュテーブル内インデックス
	 */
	@Override
	void addEntry(int hash, K key, V value, int bucketIndex) {
		createEntry(hash, key, value, bucketIndex);
		// A new entry was linked at the tail, so header.after is still the oldest entry.
		Entry<K,V> eldest = header.after;
		if (removeEldestEntry(eldest)) {
			// Evicting one entry after adding one leaves size unchanged, so resizing is skipped in
			// this branch.
			removeEntryForKey(eldest.key);
		} else {
			if (size >= this.threshold) {
				// Capacity doubles, for example from 16 buckets to 32.
				resize(2 * table.length);
			}
		}
	}
	/**
	 * 新しいエントリを作成する
	 * @param hash ハッシュ値
	 * @param key キー
	 * @param value 値
	 * @param bucketIndex ハッシュテーブル内インデックス
	 */
	@Override
	void createEntry(int hash, K key, V value, int bucketIndex) {
		HashMapEx.Entry<K,V> old = table[bucketIndex];
		Entry<K,V> e = new Entry<K,V>(hash, key, value, old);
		table[bucketIndex] = e;
		// Appending to the tail is what preserves insertion order.
		e.linkBefore(header);
		size++;
	}
	/**
	 * true が返された場合、最古のエントリはマップから除去される。
	 * @param eldest 最古
	 * @return true：除去、false：除去しない
	 */
	protected boolean removeEldestEntry(Map.Entry<K,V> eldest) {
		// This returns false, so no entry is evicted unless a subclass overrides it.
		return false;
	}

}
