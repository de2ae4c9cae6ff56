/*
 * Writes an EncCloadFileReq into one fixed-size buffer. The header comes first, then userCode,
 * fileType, the zip flag, fileName, filePath and the payload, in the order CloadFileReqDecoder
 * reads them.
 */
package com.ixlebex.file.protocol.codec;

import com.ixlebex.common.util.MyStringUtils;
import com.ixlebex.file.CloadFileConfig;
import com.ixlebex.file.IERRCode;
import com.ixlebex.file.persist.EncCloadFileReq;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class CloadFileReqEncoder implements MessageEncoder<EncCloadFileReq>,CloadFileConfig, IERRCode{

	@Override
	public void encode(IoSession session, EncCloadFileReq req, ProtocolEncoderOutput out) throws Exception {
		// capacity() both sizes the buffer and sets the len value written below. With auto-expand
		// off, any put past the counted size throws, so capacity() and these writes must cover the
		// same fields.
		IoBuffer iobuffer = IoBuffer.allocate(req.capacity().getLen()).setAutoExpand(false);
		iobuffer.put(req.getSeg());
		iobuffer.put(req.getVer());
		iobuffer.putShort(req.getTag());
		iobuffer.putInt(req.getLen());
		iobuffer.putInt(req.getRet());
		// seq is the 32-byte array from initSeq, matching the 32 bytes the decoder reads.
		iobuffer.put(req.getSeq());
		iobuffer.putShort(req.getFrom());
		iobuffer.putShort(req.getFromType());
		String userCode = req.getUserCode();
		int userCodeLength = MyStringUtils.safeGetByteLength(userCode);
		iobuffer.putInt(userCodeLength);
		if(userCodeLength > 0) iobuffer.putString(userCode, ce);
		iobuffer.put(req.getFileType());
		iobuffer.put(req.isFileZip() ? (byte)0x01 : (byte)0x00);
		String fileName = req.getFileName();
		int fileNameLength = MyStringUtils.safeGetByteLength(fileName);
		iobuffer.putInt(fileNameLength);
		if(fileNameLength > 0) iobuffer.putString(fileName, ce);
		String filePath = req.getFilePath();
		int filePathLength = MyStringUtils.safeGetByteLength(filePath);
		iobuffer.putInt(filePathLength);
		if(filePathLength > 0) iobuffer.putString(filePath, ce);
		byte[] fileData = req.getFileData();
		// a missing payload is sent as length 0, as counted in capacity()
		iobuffer.putInt(fileData != null ? fileData.length : 0);
		if(fileData != null) iobuffer.put(fileData);
		// Flip sets the limit to the bytes written and moves the position back to 0, so the whole
		// message is sent.
		iobuffer.flip();
		out.write(iobuffer);
	}

	
	
}
