package com.eltabex.eva.buf;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.ListenerHolder;
import com.eltabex.eva.impl.ResettableBytes;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**Copy-on-write wrappers for non-direct buffers. The wrapped byte[] is shared until the primary bytes
 * are first requested for writing, which copies the data.*/
@DontObfuscate(DontObfuscate.Reason.API)
public class COWByteBuf{
	
	/**
	 * The array is not copied here. It stays shared until getPrimaryBytes is first called.
	 */
	public static MonitoredBuf Wrap(byte[] wrapped){
		return new MonitoredBuf(new CowByteArray(wrapped));
	}
	
	public static MonitoredBuf Wrap(ByteBuffer wrapped){
		// Only accepts a buffer whose backing array starts at 0 and spans exactly its capacity.
		// ByteBuffer.array() itself throws for buffers without an accessible array.
		if(wrapped.arrayOffset()==0&&wrapped.array().length==wrapped.capacity()){
			MonitoredBuf ref=new MonitoredBuf(new CowByteArray(wrapped.array()),wrapped.arrayOffset(),wrapped.capacity());
			ref.Position(wrapped.position());
			ref.Limit(wrapped.limit());
			return ref;
		}else
			throw new IllegalArgumentException("[mUlCf1002]");
	}
	
	public static MonitoredBuf Wrap(ByteBuf wrapped){
		// A buffer already backed by a CowByteArray is sliced, not wrapped a second time.
		if(wrapped instanceof MonitoredBuf && ((MonitoredBuf)wrapped).Monitor().getClass()==CowByteArray.class){
			return (MonitoredBuf)wrapped.Slice();
		}else{
			if(wrapped.ArrayOffset()==0&&wrapped.Array().length==wrapped.Capacity()){
				MonitoredBuf ref=new MonitoredBuf(new CowByteArray(wrapped.Array()),wrapped.ArrayOffset(),wrapped.Capacity());
				ref.Position(wrapped.Position());
				ref.Limit(wrapped.Limit());
				return ref;
			}else
				throw new IllegalArgumentException("[mUlCf1003]");
		}
	}
	
	static final class CowByteArray extends ListenerHolder implements ResettableBytes{
		
		private byte[] buffer;
		
		/*
		 * Whether the wrapped array has already been copied for writing.
		 * */
		private volatile boolean copied;
		
		/**Guards the one-time copy in {@link #getPrimaryBytes()}*/
		private final ReentrantLock lock=new ReentrantLock();

		public CowByteArray(byte[] array) {
			if(array==null)
				throw new IllegalArgumentException("[mUlCf1001]null parameter.");
			buffer=array;
		}

		/**Copy-on-write load version,confronting {@link #getSecondaryBytes()}*/
		@Override
		public byte[] getPrimaryBytes(){
			/* Double-checked, lock-guarded copy on the first write access.
			 * */
			if(copied==false){
				try {
					this.lock.lock();
					if(copied==false){
						int len;
						// After this copy, writes no longer reach the caller's original array.
						byte[] tmp=new byte[(len=buffer.length)];
						System.arraycopy(buffer,0,tmp,0,len);
						buffer=tmp;
						copied=true;
						super.removeUntriggered();
					}
				} finally{
					this.lock.unlock();
				}
			}
			return buffer;
		}
		
		/**Confronting {@link #getPrimaryBytes()}*/
		@Override
		public byte[] getSecondaryBytes(){
			// Before the first copy, this returns the shared original. Afterwards it returns the
			// private copy.
			return buffer;
		}
		
		/**Whether copy for set-operation has been executed */
		@Override
		public boolean needsReset(){
			return copied;
		}

		@Override
		public void $reset(boolean target){
			// Only the flag changes. False makes the next getPrimaryBytes copy again. True makes
			// it hand out the current array as is.
			this.copied=target;
		};
		
		/**Same as {@link #shallowCopyBuf()}*/
		public ResettableBytes deepCopyBuf() {
			return shallowCopyBuf();
		}
		
		/**
		 * Copies the state to the replica; the array is cloned only if it was already copied, otherwise it stays shared.
		 *  */
		public ResettableBytes shallowCopyBuf() {
			// Example: an uncopied source and its replica share one array, and each copies on its
			// own first write.
			byte[] replica= copied?buffer.clone():buffer;
			CowByteArray cpy=new CowByteArray(replica);
			cpy.copied=copied;
			return cpy;
		}

		@Override
		public void $destroy() {
			copied=false;
			super.$destroy();
			// After this, getPrimaryBytes dereferences a null buffer.
			buffer=null;
		}

		@Override
		public ResettableBytes $deepCopy() {
			return deepCopyBuf();
		}

		@Override
		public ResettableBytes $shallowCopy() {
			return shallowCopyBuf();
		}
	}
}
