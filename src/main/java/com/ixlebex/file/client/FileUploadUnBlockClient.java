/*
 * Holds the host, the port and a listener-driven engine for non-blocking uploads, where replies
 * and session events reach the caller's listener instead of a return value. The private send
 * connects the shared session on demand and writes the request, waiting only for the write; close
 * ends that session.
 */
package com.ixlebex.file.client;

import android.text.TextUtils;

import com.ixlebex.file.client.core.CloadFileClientEngine;
import com.ixlebex.file.client.core.CloadFileClientListener;
import com.ixlebex.file.client.core.CloadFileClientSession;
import com.ixlebex.file.persist.EncCloadFileReq;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUploadUnBlockClient {

	private static final Logger logger = LoggerFactory.getLogger(FileUploadUnBlockClient.class);

	private String host;
	
	private int port;

    private CloadFileClientEngine clientengine;

    /**
     *非阻塞式调用，这里需要传入listener
     * @param listener
     * @param host
     * @param port
     */
	public FileUploadUnBlockClient( CloadFileClientListener listener,String host,int port){

        // All three checks run before the engine is built, so a rejected argument creates no
        // connector.
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("host is empty");
        }
        if (port > 65535 || port <= 0) {
            throw new IllegalArgumentException("port is error");
        }
        this.host= host;
        this.port = port;
        this.clientengine =new  CloadFileClientEngine(listener);
    }

	public String getHost() {
		return host;
	}

	/**
	 * Read at connect time, so a change applies only to the next connect; an already open session
	 * keeps its address.
	 */
	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * A connection failure is only logged, never thrown. The catch covers the connect, timeout and
	 * protocol exceptions from sendCloadFile, which all extend IOException; its
	 * IllegalStateException still propagates.
	 */
	private void sent(EncCloadFileReq fileReq) {
		try{
            CloadFileClientSession cloadFileClientSession= this.clientengine.getCloadFileClientSession();
            boolean isConn = cloadFileClientSession.isConnected();
            if(!isConn){
                isConn = clientengine.connect(this.host, this.port);
            }
            if (isConn) {
                cloadFileClientSession.sendCloadFile(fileReq);
            }else{
                logger.error("链接服务器异常host={},port={}",this.host,this.port);
            }

        }catch (IOException e){
            logger.error(e.getMessage());
        }
	}

    /**
     *关闭链接服务器
     */
    public void close(){
        // Closes only the session; the engine's connector stays, so a later send can reconnect.
        this.clientengine.disconn();
    }
	/**
	 * 暂未实现，调用不做任何处理
	 */
	public void upload(byte[] data, String usercode, String filepath, String filetype,
			String filename, boolean isZip,String para) {
	}


}
