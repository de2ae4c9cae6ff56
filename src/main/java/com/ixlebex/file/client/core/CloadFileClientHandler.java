/*
 * Adapts MINA session events to a CloadFileClientListener. Opening, closing, decoded replies and
 * errors are forwarded to the listener, while creation, idle and sent events are only logged at
 * debug level. The engine installs this handler only when it is given a listener.
 */
package com.ixlebex.file.client.core;

import com.ixlebex.file.persist.EncCloadFileRes;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloadFileClientHandler extends IoHandlerAdapter {
    private static final Logger logger = LoggerFactory.getLogger(CloadFileClientHandler.class);
    private CloadFileClientListener listener;

    /**
     * 设置监听器
     *
     */
    public CloadFileClientHandler(CloadFileClientListener listener) {
        // Not checked for null here; the non-blocking client rejects a null listener before its
        // engine creates this handler.
        this.listener = listener;
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        logger.debug("messageReceived {}", session.getRemoteAddress());
        // Only decoded EncCloadFileRes objects reach the listener; anything else the codec passes
        // up is logged and dropped.
        if (message instanceof EncCloadFileRes) {
            EncCloadFileRes entity = (EncCloadFileRes) message;
            this.listener.onReceive(session, entity);
        } else {
            logger.info("can't recogonize");
        }
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        logger.debug("sessionCreated {}", session.getRemoteAddress());
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        logger.debug("sessionOpened {}", session.getRemoteAddress());
        this.listener.onOpen(session);
    }

    @Override
    public void sessionClosed(IoSession session) {
        logger.debug("sessionClosed {}", session.getRemoteAddress());
        this.listener.onClose(session);
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        logger.debug("sessionIdle {}", session.getRemoteAddress());
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        logger.debug("exceptionCaught {}", session.getRemoteAddress());
        // The cause goes to the listener without the session, and the session is not closed here.
        this.listener.onError(cause);
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        logger.debug("messageSent {}", session.getRemoteAddress());
    }
}
