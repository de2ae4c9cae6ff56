package com.ixlebex.file;

/**
 * 文件上传协议的错误码。No code is used by the protocol classes yet.
 */
public interface IERRCode {
}
