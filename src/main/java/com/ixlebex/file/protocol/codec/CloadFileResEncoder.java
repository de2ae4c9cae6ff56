/*
 * Serialises an EncCloadFileRes into a buffer sized by capacity(). The 48-byte header comes first,
 * then fileURL and filePara, each after a 4-byte byte count, in the order CloadFileResDecoder
 * reads them.
 */
package com.ixlebex.file.protocol.codec;

import com.ixlebex.common.util.MyStringUtils;
import com.ixlebex.file.CloadFileConfig;
import com.ixlebex.file.persist.EncCloadFileRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class CloadFileResEncoder implements MessageEncoder<EncCloadFileRes>, CloadFileConfig{

	@Override
	public void encode(IoSession session, EncCloadFileRes res, ProtocolEncoderOutput out) throws Exception {
		// With auto-expand off, capacity() must count every byte written below, or a put
		// overflows; it also sets the len value written next.
		IoBuffer iobuffer = IoBuffer.allocate(res.capacity().getLen()).setAutoExpand(false);
		iobuffer.put(res.getSeg());
		iobuffer.put(res.getVer());
		iobuffer.putShort(res.getTag());
		iobuffer.putInt(res.getLen());
		iobuffer.putInt(res.getRet());
		iobuffer.put(res.getSeq());
		iobuffer.putShort(res.getFrom());
		iobuffer.putShort(res.getFromType());
		String fileURL = res.getFileURL();
		int fileURLLength = MyStringUtils.safeGetByteLength(fileURL);
		iobuffer.putInt(fileURLLength);
		// A count of 0 writes no string bytes, and the decoder then leaves that field null.
		if(fileURLLength > 0) iobuffer.putString(fileURL, ce);
		String filePara = res.getFilePara();
		int filePataLength = MyStringUtils.safeGetByteLength(filePara);
		iobuffer.putInt(filePataLength);
		if(filePataLength > 0) iobuffer.putString(filePara, ce);
		// Flip resets the position to 0 and the limit to the bytes written before the buffer is
		// sent.
		iobuffer.flip();
		out.write(iobuffer);
	}

	
}
