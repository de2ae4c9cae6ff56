/*
 * Recognises and parses upload requests for a MINA demultiplexing decoder. decodable checks seg,
 * ver and tag in the first 8 bytes and waits until len bytes have arrived. decode then reads the
 * message from its first byte into an EncCloadFileReq and passes it on.
 */
package com.ixlebex.file.protocol.codec;

import com.ixlebex.file.CloadFileConfig;
import com.ixlebex.file.IERRCode;
import com.ixlebex.file.persist.EncCloadFileReq;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;

public class CloadFileReqDecoder implements MessageDecoder,CloadFileConfig, IERRCode{

	@Override
	public MessageDecoderResult decodable(IoSession session, IoBuffer in) {
		// With fewer than 8 bytes, seg, ver, tag and len cannot be checked yet.
		if(in.remaining() < 2*Byte.BYTES+Short.BYTES+Integer.BYTES)
			return MessageDecoderResult.NEED_DATA;

        byte seg = in.get();
        byte ver = in.get();
        short tag = in.getShort();
        int len = in.getInt();

        if(seg != 121 || ver != 1
				|| tag != 4098)
            return MessageDecoderResult.NOT_OK;

        // len counts the whole message, so the 8 bytes already read are taken off. A request whose
        // strings and payload all have zero length has len 66 and needs 58 more bytes.
        if(in.remaining() < len - 2*Byte.BYTES - Short.BYTES - Integer.BYTES)
        	return MessageDecoderResult.NEED_DATA;

        return MessageDecoderResult.OK;
	}

	@Override
	public MessageDecoderResult decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		EncCloadFileReq enccloadfilereq = new EncCloadFileReq();
		enccloadfilereq.setSeg(in.get());
		enccloadfilereq.setVer(in.get());
		enccloadfilereq.setTag(in.getShort());
		enccloadfilereq.setLen(in.getInt());
		enccloadfilereq.setRet(in.getInt());
		byte seq[] = new byte[32];
		in.get(seq);
		enccloadfilereq.setSeq(seq);
		enccloadfilereq.setFrom(in.getShort());
		enccloadfilereq.setFromType(in.getShort());
		// The body in the order CloadFileReqEncoder writes it: each string and the payload after a 4-byte count.
		int userCodeLength = in.getInt();
		// A count of zero or less leaves the field null.
		if(userCodeLength > 0) enccloadfilereq.setUserCode(in.getString(userCodeLength, cd));
		enccloadfilereq.setFileType(in.get());
		enccloadfilereq.setFileZip(in.get() == (byte)0x01);
		int fileNameLength = in.getInt();
		if(fileNameLength > 0) enccloadfilereq.setFileName(in.getString(fileNameLength, cd));
		int filePathLength = in.getInt();
		if(filePathLength > 0) enccloadfilereq.setFilePath(in.getString(filePathLength, cd));
		// The payload is always a new array, empty when its count is 0, so a null payload sent by
		// the encoder arrives as an empty array rather than null.
		byte[] fileData = new byte[in.getInt()];
		in.get(fileData);
		enccloadfilereq.setFileData(fileData);
		out.write(enccloadfilereq);
		return MessageDecoderResult.OK;
	}

	@Override
	public void finishDecode(IoSession session, ProtocolDecoderOutput out) throws Exception {
	}

	
}
