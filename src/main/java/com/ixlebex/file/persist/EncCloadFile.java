/*
 * Fills the header fields shared by request and response messages and counts their size; a new
 * instance gets a fresh 32-byte seq.
 */
package com.ixlebex.file.persist;

import com.ixlebex.file.CloadFileConfig;
import com.ixlebex.file.IERRCode;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class EncCloadFile extends Entity implements IERRCode, CloadFileConfig{

	private static final long serialVersionUID = 149999681971743143L;

	@Override
	public EncCloadFile capacity() {
		super.capacity();
		// Adds the 32 seq bytes that Entity's count leaves out, for a 48-byte header.
		setLen(getLen() + 32);
		return this;
	}

	public EncCloadFile() {
		this((short) 8448);
	}

	public EncCloadFile(short tag) {
		super();
		setSeg((byte) 121);
		setVer((byte) 1);
		setTag(tag);
		setRet(1);
		int from = 0x0002;
		setFrom((short) from);
		setFrom((short) 0);
		// initSeq must run before renderSeq, because setSeq copies into the array initSeq
		// allocates; 32 matches the 32 hex characters of a UUID without its dashes.
		initSeq(32);
		renderSeq();
	}

	public void renderSeq() {
		try {
			setSeq(UUID.randomUUID().toString().replaceAll("\\-", "").getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
	}
}
