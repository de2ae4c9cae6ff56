/*
 * Builds and owns one MINA NIO connector and one session wrapper, and connects the wrapper to a
 * server. The filter chain logs traffic and encodes requests and decodes replies with the project
 * codec. With a listener, incoming events go through a handler to that listener; without one, read
 * operations are enabled so the wrapper can read replies synchronously. connect and reconn store
 * each new IoSession in the wrapper, which the client classes then use for writes.
 */
package com.ixlebex.file.client.core;

import com.ixlebex.file.protocol.CloadFileCodecFactory;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloadFileClientEngine {

	private static final Logger logger = LoggerFactory.getLogger(CloadFileClientEngine.class);
	private CloadFileClientSession cloadFileClientSession;
	private NioSocketConnector connector;
	/**
	 * Used in milliseconds as the connector timeout and as the wait in connect and reconn.
	 */
	private static final int CONNECT_TIMEOUT =  30000; // 30 seconds
	public CloadFileClientEngine(CloadFileClientListener listener) {
		initial(listener);
	}

	public CloadFileClientEngine() {
		this(null);
	}

	private void initial( CloadFileClientListener listener) {
		connector = new NioSocketConnector();
		cloadFileClientSession = new CloadFileClientSession();
		DefaultIoFilterChainBuilder filterChain = connector.getFilterChain();
		filterChain.addLast("logger", new LoggingFilter());
		filterChain.addLast("protocol", new ProtocolCodecFilter(new CloadFileCodecFactory()));
		if(listener != null){
			connector.setHandler(new CloadFileClientHandler(listener));
		}else{
			// Needed for the blocking path, where session.read() fetches the reply.
			connector.getSessionConfig().setUseReadOperation(true);
		}
		// 10 * 2048 * 1024 = 20,971,520 bytes, the 20 MB in the comment; the socket receive buffer
		// gets the same size.
		connector.getSessionConfig().setReadBufferSize(10 * 2048 * 1024);//读取20m数据包
		connector.getSessionConfig().setReceiveBufferSize(10 * 2048 * 1024);
		connector.setConnectTimeoutMillis(CONNECT_TIMEOUT);
	}

	public void destory() {
		connector.dispose();
		connector = null;
	}

	public void setHostPort(String host, int port){
		 connector.setDefaultRemoteAddress( new InetSocketAddress(host, port));
	}
	
	/**
	 * Blocks for up to 30 s; returns false for a null host, for a port of 0 or less, or for a
	 * connect that has not finished in time.
	 */
	public boolean connect(String host, int port) {
		if(host != null && port > 0 ){
			logger.info("connect to " + host +":"+ port);
			// Start communication.
			ConnectFuture future = connector.connect(new InetSocketAddress(host, port));
			future.awaitUninterruptibly(CONNECT_TIMEOUT , TimeUnit.MILLISECONDS);
			boolean hasReconn = future.isConnected();
			if( hasReconn){
				this.cloadFileClientSession.setSession(future.getSession());
			}
			return hasReconn ;
		}else{
			return false;
		}
	}

	/**
	 * Closes the current session but keeps the connector, so connect can be called again.
	 */
	public void disconn() {
		cloadFileClientSession.closeSession();
	}

	/**
	 * Connects to the default remote address, which must be set beforehand with setHostPort. The
	 * single-argument wait is in milliseconds, matching connect.
	 */
	public boolean reconn() {
		logger.info("reconn");
		ConnectFuture future = connector.connect();
		future.awaitUninterruptibly(CONNECT_TIMEOUT);
		boolean hasReconn = future.isConnected();
		if( hasReconn){
			this.cloadFileClientSession.setSession(future.getSession());
		}
		return hasReconn;
	}
	
	public CloadFileClientSession getCloadFileClientSession() {
		return cloadFileClientSession;
	}
}
