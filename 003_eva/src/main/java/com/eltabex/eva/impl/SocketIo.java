/*
 * Static helpers for time, struct sizes, UDP and TLS socket I/O. UDP readiness is tracked in a
 * WeakHashMap from socket to PacketReceiver: awaitReadable creates receivers, arms a SleepWaiter
 * on them and sleeps, while each receiver's pooled task blocks in receive, keeps one packet and
 * interrupts sleeping waiters. receive2 drains that kept packet before it reads from the socket
 * directly. send copies a WithBuffer object through one shared 512-byte buffer under its lock, and
 * TLS streams are cached per socket until closeSsl removes and closes them.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.cg.clz.WithType;
import com.eltabex.eva.struct.StructUtil;
import com.eltabex.eva.struct.WithBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class SocketIo {
	
	private static WeakHashMap<DatagramSocket, PacketReceiver> receivers = new WeakHashMap<DatagramSocket, PacketReceiver>();
	
	private static final ByteBuf buffer = HeapByteBuf.Allocate(512);
	
	/**
	 * Accepts only null and throws for any other argument. It returns epoch seconds truncated to
	 * int.
	 */
	public static int currentSeconds(Object obj) {
		if (obj != null)
			throw new IllegalArgumentException("[cC$Cg1001]");
		return (int) (System.currentTimeMillis() / 1000);
	}
	
	public static int sizeOf(Class<?> claz) {
		return StructUtil.getTotalBytes(claz);
	}
	
	/**
	 * WithType objects report their struct type, and all other objects use their runtime class.
	 */
	public static int sizeOfObject(Object obj) {
		if (obj instanceof WithType) {						
			return sizeOf(((WithType) obj).$getType());
		} else {			
			return sizeOf(obj.getClass());
		}
	}
		
	public static int wrapInt(int i) { return keepInt(i);}
	
	public static short wrapShort(short s) { return keepShort(s);}
	
	public static int keepInt(int i) {return i;}
	
	public static short keepShort(short s) {return s;}	
	
	/**
	 * Returns how many of the given sockets have a packet already kept by their receiver. The
	 * first pass creates receivers for sockets seen for the first time and counts the ready ones.
	 * If none are ready, a waiter is armed on each receiver, which starts a receive task for it,
	 * the thread sleeps up to millis, and the sockets are counted again. With millis 0 the sleep
	 * returns at once, so a first call for a new socket usually returns 0.
	 */
	public static int awaitReadable(int millis, DatagramSocket... sockets) {
		if (millis < 0)
			throw new IllegalArgumentException("[cC$Cg1003]");
		int counter = 0;
		// The WeakHashMap is not thread-safe, so every access to it holds this lock.
		synchronized (receivers) {
			for (DatagramSocket socket : sockets) {
				PacketReceiver pr = receivers.get(socket);
				if (pr == null) {
					pr = new PacketReceiver(socket);
					receivers.put(socket, pr);
				} else {
					if (pr.hasPacket())
						++counter;
				}

			}
		}
		if(counter>0)
			return counter;
		// The waiter records the thread that creates it, so receivers interrupt this thread.
		PacketReceiver.SleepWaiter sw = new PacketReceiver.SleepWaiter();
		synchronized (receivers) {			
			
			for (DatagramSocket socket : sockets) {				
				receivers.get(socket).register(sw);
			}			
		}
		// start arms the waiter before the sleep, so a packet that arrives early interrupts it,
		// and the swallowed InterruptedException just ends the wait. cancel disarms it afterwards,
		// so a late receiver no longer interrupts this thread.
		try {
			sw.start();
			Thread.sleep(millis);
			sw.cancel();
		} catch (InterruptedException e) {}

		synchronized (receivers) {
			for (DatagramSocket socket : sockets) {
				PacketReceiver pr = receivers.get(socket);
				if (pr.hasPacket())
					++counter;
			}
		}
		return counter;
	}
	
	public static int awaitReadable(DatagramSocket... sockets) {
		return awaitReadable(0, sockets);
	}
	
	/**
	 * Reads one datagram into buffer starting at its position, and the buffer must be
	 * array-backed. A packet kept by the receiver is copied first: if it is larger than the
	 * remaining space, only the part that fits is copied and the rest waits for the next call.
	 * Otherwise the method blocks in socket.receive, writing straight into the backing array, and
	 * moves the position past the received bytes. It returns null on IOException.
	 */
	public static DatagramPacket receive2(final DatagramSocket socket, ByteBuf buffer) {
		DatagramPacket p = null;
		synchronized (receivers) {
			PacketReceiver pr = receivers.get(socket);
			if (pr != null) {
				p = pr.readInto(buffer);
				if(p != null)
					return p;
			}
		}
		
		DatagramPacket p2 = new DatagramPacket(buffer.Array(), buffer.ArrayOffset() + buffer.Position(),
				buffer.Remaining());
		try {
			socket.receive(p2);
			buffer.Position(buffer.Position() + p2.getLength());
		} catch (IOException e) {
			return p;
		}
		if(p!=null && !(p.getAddress().equals(p2.getAddress()) && p.getPort()==p2.getPort()))
			throw new RuntimeException("[cC$Cg1004]");
		return p2;
	}		

	/**
	 * Sends the bytes between the buffer's position and limit. It returns 0 on success and -1 on
	 * IOException.
	 */
	private static int sendBuffer(DatagramSocket socket, InetAddress inet, int port, ByteBuf buffer){
		DatagramPacket p = new DatagramPacket(
			buffer.Array(), buffer.ArrayOffset() + buffer.Position(), buffer.Remaining(), inet, port);
		try {
			socket.send(p);  
		} catch (IOException e) {
			return -1;
		}
		return 0;
	}  	
	
	/**
	 * data must implement WithBuffer, and its struct size must fit the 512-byte shared buffer. The
	 * source buffer's position is restored after the copy, so the caller's view is unchanged. The
	 * lock is held through the send so no other thread overwrites the shared bytes first.
	 */
	public static int send(DatagramSocket socket, InetAddress inet, int port, Object data){		
		
		synchronized(buffer) {
			buffer.Clear();
			int size = sizeOfObject(data);
				
			if(size<0)
				throw new IllegalArgumentException("[cC$Cg1005]Can't be converted.");	
			if(size > buffer.Remaining())
				throw new IllegalArgumentException("[cC$Cg1006]Too long to serialize.");
			
			MonitoredBuf buf = ((WithBuffer) data).$getBuffer();							
			int pos1 = buf.Position();
			buffer.Put(buf);
			buf.Position(pos1);	
			buffer.Flip();
			return sendBuffer(socket, inet, port, buffer);			
		}
	}
	
	/**
	 * Writes the int into a 4-byte array with PutInt and resolves that array as an IPv4 address.
	 */
	public static InetAddress intToAddress(int address) {
		try {
			byte[] addr = HeapByteBuf.Allocate(4).PutInt(address).Array();
			return InetAddress.getByAddress(addr);
		} catch (UnknownHostException e) {
			throw new RuntimeException("[cC$Cg1007]"+e.getMessage(), e);
		}		
	}

	private static final Map<SSLSocket,OutputStream> sslOutputStreams = new HashMap<SSLSocket,OutputStream>();
	private static final Map<SSLSocket,InputStream> sslInputStreams = new HashMap<SSLSocket,InputStream>();
	
	/**
	 * Opens a TLS socket with the default factory and turns on HTTPS host-name checking, so the
	 * handshake fails if the certificate does not match host. It returns null on any IOException,
	 * including an unknown host.
	 */
	public static SSLSocket connectSsl(String host, short port) {		
		try {
			
			SSLSocket ss = (SSLSocket) SSLSocketFactory.getDefault().createSocket(host, port);
			SSLParameters sslParams = ss.getSSLParameters();
			sslParams.setEndpointIdentificationAlgorithm("HTTPS");
			ss.setSSLParameters(sslParams);
			
			String[] ciphers = ss.getEnabledCipherSuites();			
			ss.setEnabledCipherSuites(ciphers);
			return ss;
			
		} catch (UnknownHostException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Caches the socket's output stream on first use under the map lock. It then writes and
	 * flushes size bytes from position and returns size, or -1 on IOException.
	 */
	public static int writeSsl(SSLSocket socket, byte[] buffer, int position, int size) {
		try {
			OutputStream os = null;					
			synchronized(sslOutputStreams) {
				os = sslOutputStreams.get(socket);			
				if(os==null) {
					os = socket.getOutputStream();
					sslOutputStreams.put(socket, os);
				}				
			}
				
			os.write(buffer, position, size);
			os.flush();
			return size;
		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * Returns read's result, which is -1 both at end of stream and on IOException.
	 */
	public static int readSsl(SSLSocket socket, byte[] buffer, int position, int size) {
		try {
			InputStream is = null;					
			synchronized(sslInputStreams) {
				is = sslInputStreams.get(socket);			
				if(is==null) {
					is = socket.getInputStream();
					sslInputStreams.put(socket, is);
				}				
			}				
			return is.read(buffer, position, size);
		} catch (IOException e) {
			return -1;
		}
	}
	
	/**
	 * Removes and closes the cached output stream, after a flush, and the cached input stream.
	 * Each is handled in its own try, so a failure on one still closes the other. The socket is
	 * then closed, and the method returns false only if that close throws.
	 */
	public static boolean closeSsl(SSLSocket socket){
		try {
			OutputStream os = null;					
			synchronized(sslOutputStreams) {
				os = sslOutputStreams.get(socket);
				if(os!=null)
					sslOutputStreams.remove(socket);
			}
			if(os!=null) {
				os.flush();
				os.close();				
			}
		} catch (IOException e) {
			System.out.println("SSL write data failed.");
		}
		
		try {
			InputStream is = null;					
			synchronized(sslInputStreams) {
				is = sslInputStreams.get(socket);
				if(is!=null)
					sslInputStreams.remove(socket);
			}
			if(is!=null) {				
				is.close();				
			}
		} catch (IOException e) {
			System.out.println("SSL write data failed.");
		}
		
		try {					
			socket.close();
			return true;			
		} catch (IOException e) {
			return false;
		}
	}
			
	/**
	 * Background reader for one socket, which it holds weakly so the map entry can be collected
	 * along with the socket. It keeps at most one packet. run returns at once while a packet is
	 * waiting or a receive is already running, so repeated register calls start at most one
	 * blocking receive.
	 */
	static final class PacketReceiver implements Runnable {

		/**
		 * No core threads and a SynchronousQueue, so each task gets an idle thread or a new one,
		 * and idle threads end after 60 seconds.
		 */
		private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
				60L, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>());
		
		private final WeakReference<DatagramSocket> socketRef;
		private final Set<SleepWaiter> waiters = new HashSet<SleepWaiter>();
		private java.net.DatagramPacket packet;
		private int offset = 0;
		/**
		 * 65536 bytes holds any UDP datagram. The buffer is reused for each receive because run
		 * copies each packet out of it.
		 */
		private DatagramPacket receiveBuffer = new DatagramPacket(new byte[65536], 65536);
		private boolean receiving = false;
		
		public PacketReceiver(DatagramSocket socket) {
			if(socket==null)
				throw new IllegalArgumentException("[cC$Cg1002]");
			this.socketRef = new WeakReference<DatagramSocket>(socket);
		}

		public void register(SleepWaiter waiter) {
			synchronized (this) {
				waiters.add(waiter);
			}			
			executor.execute(this);
		}
		
		public boolean hasPacket() {
			synchronized (this) { 				
				return packet != null;
			}
		}
		
		public DatagramPacket readInto(ByteBuf buffer) {	
			synchronized (this) { 				
				if (packet == null)
					return null;
				
				// offset counts the bytes of the kept packet that earlier calls already copied.
				// For example, a 100-byte packet read into 40 free bytes leaves offset 40 and
				// returns the packet, and a later call with room copies the other 60, resets
				// offset and clears the packet.
				final int size = packet.getLength() - offset;
				final int space = buffer.Remaining();

				if (size <= space) {										
					buffer.Put(packet.getData(), offset, size);
					offset = 0;
					DatagramPacket rtn = packet;
					packet = null;
					return rtn;
				} else {					
					buffer.Put(packet.getData(), offset, space);
					offset += space;
					return packet;
				}
			}
		}
		
		@Override public void run() {
			synchronized (this) { 
				if(packet != null)
					return;
				if(receiving)
					return;
				receiving = true;
			}					
			
			try {
				socketRef.get().receive(receiveBuffer);
				
				synchronized (this) {
					final int packetSize = receiveBuffer.getLength();
					byte[] data = new byte[packetSize];
					// The copy is trimmed to the received length, so the kept packet does not
					// share the reusable receive buffer.
					System.arraycopy(receiveBuffer.getData(), 0, data, 0, packetSize);
					packet = new DatagramPacket(data, 0, packetSize, receiveBuffer.getSocketAddress());
				}

			
			} catch (IOException e) {				
	
				synchronized (this) { 
					for(SleepWaiter sw : waiters) {
						synchronized(sw) {
							if(sw.armed) {							
								// Only threads in a timed wait, such as awaitReadable's sleep, are
								// interrupted. Each one is disarmed so it is interrupted at most
								// once.
								if(sw.thread.getState()==Thread.State.TIMED_WAITING) {
									sw.thread.interrupt();
									sw.armed = false;
								}
							}
						}
					}		
					// Clearing the waiters and resetting receiving lets the next register start a
					// fresh receive.
					waiters.clear();
					receiving = false;
				}
				return;				
			} finally {
				// wake up every waiter still sleeping so it can re-check the sockets
				synchronized (this) { 
					// Runs after a successful receive too, waking every armed sleeper so it can
					// count the ready sockets again.
					for(SleepWaiter sw : waiters) {
						synchronized(sw) {
							if(sw.armed) {
								if(sw.thread.getState()==Thread.State.TIMED_WAITING) {
									sw.thread.interrupt();
									sw.armed = false;
								}
							}
						}
					}		
					waiters.clear();
					receiving = false;
				}
			}					
		}		
		
		/**
		 * armed is true only between start and cancel, and receivers interrupt the recorded thread
		 * only while it is armed.
		 */
		static final class SleepWaiter {		
			private boolean armed = false;
			private Thread thread = Thread.currentThread();

			public SleepWaiter() {}

			public void cancel() {
				synchronized(this) {
					armed = false;
				}
			}

			public void start() {
				synchronized(this) {
					armed = true;
				}
			}
			
		}
		
	}
}
