/*
 * Recognises and parses upload replies for a MINA demultiplexing decoder. decodable checks seg,
 * ver and tag in the first 8 bytes and waits until len bytes have arrived. decode reads the header
 * and the two strings into an EncCloadFileRes.
 */
package com.ixlebex.file.protocol.codec;

import com.ixlebex.file.CloadFileConfig;
import com.ixlebex.file.persist.EncCloadFileRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;

public class CloadFileResDecoder implements MessageDecoder, CloadFileConfig {

	@Override
	public MessageDecoderResult decodable(IoSession session, 
										IoBuffer in) {
		// Eight bytes hold seg, ver, tag and len; with fewer, nothing can be checked yet.
		if(in.remaining() < 2*Byte.BYTES + Short.BYTES + Integer.BYTES)
			return MessageDecoderResult.NEED_DATA;

	    byte seg  = in.get();
	    byte ver  = in.get();
	    short tag = in.getShort();
	    int len   = in.getInt();

	    if(seg != 121 
			|| ver != 1
			|| tag != 4098)
	        return MessageDecoderResult.NOT_OK;

	    //是否未读到足够的字节
	    if(in.remaining() < len - 2*Byte.BYTES - Short.BYTES - Integer.BYTES)
	    	return MessageDecoderResult.NEED_DATA;

	    return MessageDecoderResult.OK;
	}

	@Override
	public MessageDecoderResult decode(IoSession session, 
										IoBuffer in, 
										ProtocolDecoderOutput out)
			throws Exception {
		EncCloadFileRes res = new EncCloadFileRes();
		// The header checked in decodable is parsed again here, starting from the message's first
		// byte and including the 32-byte seq.
		res.setSeg(in.get());
		res.setVer(in.get());
		res.setTag(in.getShort());
		res.setLen(in.getInt());
		res.setRet(in.getInt());
		byte[] seq = new byte[32];
		in.get(seq);
		res.setSeq(seq);
		res.setFrom(in.getShort());
		res.setFromType(in.getShort());
		
		// fileURL is read before filePara, as the encoder writes them. A prefix of zero or less leaves that field null.
        int fileURLLength =  in.getInt();
        if(fileURLLength > 0) res.setFileURL(in.getString(fileURLLength, cd));
		int filePataLength = in.getInt();
        if(filePataLength > 0) res.setFilePara(in.getString(filePataLength, cd));
		out.write(res);

	    return OK;
	}

	@Override
	public void finishDecode(IoSession session, ProtocolDecoderOutput out) throws Exception {
		
	}

}
