/*
 * Receives connection lifecycle events (open, close, error) and each decoded EncCloadFileRes
 * reply, together with the MINA session it arrived on.
 */
package com.ixlebex.file.client.core;

import com.ixlebex.file.persist.EncCloadFileRes;

import org.apache.mina.core.session.IoSession;

/**
 * 非阻塞式上传的回调，由 CloadFileClientHandler 调用
 */
public interface CloadFileClientListener {

	void onOpen(IoSession session);

	void onClose(IoSession session);

	void onError(Throwable cause);

	void onReceive(IoSession session, EncCloadFileRes res);
}
