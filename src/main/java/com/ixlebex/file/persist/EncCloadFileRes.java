/*
 * Carries a reply's fileURL and filePara strings and counts them on top of the 48-byte header for
 * CloadFileResEncoder.
 */
package com.ixlebex.file.persist;

import com.ixlebex.common.util.MyStringUtils;

public class EncCloadFileRes extends EncCloadFile {

	private static final long serialVersionUID = -5442494294556773950L;
	private String fileURL;
	private String filePara;
	
	@Override
	public EncCloadFileRes capacity() {
		super.capacity();
		// Each string adds its byte length plus a 4-byte prefix, so when both lengths are 0 the
		// message is 56 bytes.
		setLen(getLen() + MyStringUtils.safeGetByteLength(fileURL) + Integer.BYTES
				+ MyStringUtils.safeGetByteLength(filePara) + Integer.BYTES);
		return this;
	}

	public EncCloadFileRes() {
		super((short) 4098);
	}

	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	public String getFilePara() {
		return filePara;
	}

	public void setFilePara(String filePara) {
		this.filePara = filePara;
	}

	

}
