package com.ixlebex.file.protocol;

import com.ixlebex.file.persist.EncCloadFileReq;
import com.ixlebex.file.protocol.codec.CloadFileReqEncoder;
import com.ixlebex.file.protocol.codec.CloadFileResDecoder;

import org.apache.mina.filter.codec.demux.DemuxingProtocolCodecFactory;

/**
 * Client codec of the file upload protocol: writes EncCloadFileReq frames and reads EncCloadFileRes
 * replies. The server-side codecs (CloadFileReqDecoder, CloadFileResEncoder) are not registered:
 * both decoders accept the same frame header (seg 121, ver 1, tag 4098), so only one of them could
 * ever be chosen, and the client engine is this factory's only user.
 */
public class CloadFileCodecFactory extends DemuxingProtocolCodecFactory {

	public CloadFileCodecFactory() {
		addMessageEncoder(EncCloadFileReq.class, CloadFileReqEncoder.class);
		addMessageDecoder(CloadFileResDecoder.class);
	}
}
