/*
 * Wraps the current MINA IoSession and sends upload requests through it. The engine sets the
 * session after connecting, and closeSession clears it. The blocking send writes the request, can
 * report progress from a polling thread, then waits for one reply and reads it; the other send
 * only writes and waits for the write.
 */
package com.ixlebex.file.client.core;

import android.util.Log;

import com.ixlebex.file.CloadFileConfig;
import com.ixlebex.file.persist.EncCloadFileReq;
import com.ixlebex.file.persist.EncCloadFileRes;
import com.telrazo.net.FileUpload;

import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.mina.core.future.ReadFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;

public class CloadFileClientSession  implements CloadFileConfig {

	/**
	 * Volatile because the progress thread reads this field while the caller's thread may set or
	 * clear it.
	 */
	private volatile IoSession session;

	public CloadFileClientSession(IoSession session) {
		this.session = session;
	}

	public CloadFileClientSession() {
	}

	public boolean isConnected() {
		return this.session != null && session.isConnected();
	}

	public void closeSession() {
		if (this.session !=null) {
			// Closes at once rather than after pending writes flush; nulling the field makes
			// isConnected false and ends the progress thread.
			this.session.close(true);
			this.session=null;
		}
	}

	public IoSession getSession() {
		return session;
	}
	
	public void setSession(IoSession session ) {
		this.session =session;
	}

	public EncCloadFileRes sendCloadFileUserRead(EncCloadFileReq entity,final FileUpload.FileUploadListener2 listener) throws ConnectException, SocketTimeoutException, ProtocolException {
		if (!isConnected()) {
			throw new ConnectException("通道未连接，尝试重连失败！");
		}

		WriteFuture future = session.write(entity);
		final AtomicBoolean stopProgress = new AtomicBoolean(false);
		if(listener!=null){
			// Progress needs a positive length; at 0 or less no thread starts and only the final
			// 99 is reported.
			final int size = entity.getLen();
			if(size>0){
				new Thread(new Runnable() {
					@Override
					public void run() {
						while(true){
							// The field is copied once per pass so a concurrent closeSession
							// cannot null it between the check and the read.
							IoSession s = session;
							if(s==null || !s.isConnected() || stopProgress.get()){
								break;
							}
							// Bytes written over the whole session, which is fresh for each
							// blocking upload. Example: with a size of 4,000,000 and 1,000,000
							// bytes written, the result is 25; at 4,000,000 written it is 100,
							// reported as 99, and the loop ends.
							long sended = s.getWrittenBytes();
							int i= (int)(sended * 100 / size);
							i=(i> 99 ? 99 :i);
							listener.progress(i);
							Log.i("Progrees",i+"%");
							if(sended>=size){
								break;
							}else{
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
								}
							}
						}

					}
				}).start();
			}

		}
		// Stops the progress thread only on a write timeout; otherwise the thread ends once all
		// bytes are written or the session closes.
		if (!future.awaitUninterruptibly(120, TimeUnit.SECONDS)) {
			stopProgress.set(true);
			throw new SocketTimeoutException("阻塞式上传文件写入超时！");
		}
		// Works only when the connector has read operations enabled, that is, when the engine was
		// built without a listener.
		ReadFuture readfuture = session.read();
		if (!readfuture.awaitUninterruptibly(60, TimeUnit.SECONDS)) {
			throw new SocketTimeoutException("阻塞式上传文件读取超时！");
		}

		Object msg = readfuture.getMessage();
		if(msg instanceof EncCloadFileRes){
			EncCloadFileRes entity1 = (EncCloadFileRes)msg;
			if(listener!=null){
				// Reported as 99 rather than 100, matching the cap in the polling loop.
				listener.progress(99);
			}
			return entity1;
		}else {
			throw new ProtocolException("文件上传，返回结果异常，无法解析");
		}

	}

	public void sendCloadFile(EncCloadFileReq entity) throws ConnectException, SocketTimeoutException, ProtocolException {
		if (!isConnected()) {
			throw new ConnectException("通道未连接，尝试重连失败！");
		}

		// Rejects a session whose reads are suspended before anything is written.
		if (session.isReadSuspended()) {
			throw new IllegalStateException("useReadOperation is enabled.");
		}

		WriteFuture future = session.write(entity);
		if (!future.awaitUninterruptibly(120, TimeUnit.SECONDS)) {
			throw new SocketTimeoutException("阻塞式上传文件写入超时！");
		}
	}
	
}
