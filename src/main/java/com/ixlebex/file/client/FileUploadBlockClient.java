/*
 * Uploads a byte array to the file server and blocks until the server's reply arrives, returning
 * the file URL from that reply. The constructor checks the host and port and builds an engine
 * without a listener, so its sessions are read synchronously. Each upload builds a request and
 * connects the engine's shared session if it is not connected. It then sends the request and waits
 * through that session, and closes the session whether or not the upload succeeded, so every call
 * uses a fresh connection.
 */
package com.ixlebex.file.client;

import android.text.TextUtils;

import com.ixlebex.file.client.core.CloadFileClientEngine;
import com.ixlebex.file.client.core.CloadFileClientSession;
import com.ixlebex.file.persist.EncCloadFileReq;
import com.ixlebex.file.persist.EncCloadFileRes;
import com.telrazo.net.FileUpload;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于阻塞式的客户端调用
 *
 */
public class FileUploadBlockClient {

    private static final Logger logger = LoggerFactory.getLogger(FileUploadBlockClient.class);
	private String host;
    private int port;
    /**
     * Created once per client; its single session is reused, reconnected and closed by every
     * upload.
     */
    private CloadFileClientEngine clientengine ;
   	public FileUploadBlockClient(String host,int port){

        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("host is empty");
        }
        // Accepts 1 to 65535; 0, negative values and larger values are rejected before any
        // connection is tried.
        if (port > 65535 || port <= 0) {
            throw new IllegalArgumentException("port is error");
        }
        this.host = host;
        this.port = port;
        this.clientengine =new  CloadFileClientEngine();
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * 文件阻塞式上传，此方法返回阻塞型结果
     *
     * @param data
     * @param usercode
     * @param filepath
     * @param filetype
     * @param filename
     * @param isZip
     * @param listener
     */
	synchronized public String upload(byte[] data, String usercode, String filepath, String filetype,
                                      String filename, boolean isZip, FileUpload.FileUploadListener2 listener) throws Exception {
        // Synchronized because all calls share one engine and session, and each call connects,
        // sends on and closes that same session.
        EncCloadFileReq fileReq = new EncCloadFileReq();
        fileReq.setUserCode(usercode);
        fileReq.setFilePath(null);
        //上传的文件都是通过byte[]的类型上传的
        fileReq.setFileType((byte) 1);
        fileReq.setFileData(data);
        fileReq.setFileName(filename);
        fileReq.setFileZip(isZip);
        return sent(fileReq, listener);
    }



    /**
     * Returns the URL from the reply, or null when the session returns a null reply. Any failure
     * inside the try is rethrown as one generic exception without the original cause, whether the
     * connection was refused, a wait timed out or the reply could not be parsed.
     */
    private String sent(EncCloadFileReq fileReq, FileUpload.FileUploadListener2 listener) throws Exception {
        CloadFileClientSession cloadFileClientSession = clientengine.getCloadFileClientSession();
        try {
            boolean isConn = cloadFileClientSession.isConnected();
            if (!isConn) {
                isConn = clientengine.connect(this.host, this.port);
            }
            if (isConn) {
                EncCloadFileRes entity = cloadFileClientSession.sendCloadFileUserRead(fileReq, listener);
                return entity ==null ? null: entity.getFileURL();
            }else{
                throw  new Exception("链接服务器异常");
            }
        }catch (Exception e){
            throw  new Exception("链接服务器异常");
        }finally {
            // Runs on success and on failure, so the session is closed and cleared and the next
            // call must reconnect.
            clientengine.disconn();
        }
    }
}
