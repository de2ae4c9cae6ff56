/*
 * Holds an upload request's payload, name, path, user code, type and zip flag. capacity() extends
 * the header's byte count with the body that CloadFileReqEncoder writes and CloadFileReqDecoder
 * reads back.
 */
package com.ixlebex.file.persist;

import com.ixlebex.common.util.MyStringUtils;

public class EncCloadFileReq extends EncCloadFile {

	private static final long serialVersionUID = 3323799862261511527L;
	private byte[] fileData;
	private String filePath;
	private String fileName;
	private String userCode;
	private boolean fileZip;
	private byte fileType;
	
	@Override
	public EncCloadFileReq capacity() {
		super.capacity();
		// Each string counts its bytes plus a 4-byte length prefix, and the payload counts its
		// bytes (0 when null) plus its own prefix. The two single bytes are fileType and the zip
		// flag. When all three byte lengths are 0 and fileData is null, this adds 18 bytes, for 66
		// in all.
		setLen(getLen() + (fileData != null ? fileData.length : 0)
					+ Integer.BYTES + MyStringUtils.safeGetByteLength(filePath) + Integer.BYTES
					+ MyStringUtils.safeGetByteLength(fileName) + Integer.BYTES
					+ MyStringUtils.safeGetByteLength(userCode) + Integer.BYTES
					+ Byte.BYTES + Byte.BYTES);
		return this;
	}
	
	public EncCloadFileReq() {
		super((short) 4098);
	}
	public byte[] getFileData() {
		return fileData;
	}
	public void setFileData(byte[] fileData) {
		this.fileData = fileData;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public boolean isFileZip() {
		return fileZip;
	}
	public void setFileZip(boolean fileZip) {
		this.fileZip = fileZip;
	}
	public byte getFileType() {
		return fileType;
	}
	public void setFileType(byte fileType) {
		this.fileType = fileType;
	}

}
