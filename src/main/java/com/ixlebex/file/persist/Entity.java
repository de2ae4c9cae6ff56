/*
 * Keeps a message's header fields and computes their wire size into len. Subclasses extend
 * capacity() to add their own fields before encoding.
 */
package com.ixlebex.file.persist;

import java.io.Serializable;

public class Entity implements Serializable
{
	private static final long serialVersionUID = -8811325765018674831L;
	
	
	private short from;
	private short FromType;
	private byte seg;
	private byte ver;
	private short tag;
	private int len;
	private int ret;
	private byte[] seq;

	public Entity capacity()
	{
		// Assigns rather than adds, so a repeated capacity() call restarts the count. Two bytes
		// (seg, ver), three shorts (tag, from, FromType) and two ints (len, ret) make 16; seq is
		// not included.
		len = 2*Byte.BYTES+3*Short.BYTES+2*Integer.BYTES;
		return this;
	}

	public short getFrom()
	{
		return from;
	}

	public void setFrom(short from)
	{
		this.from = from;
	}

	public short getFromType()
	{
		return FromType;
	}

	public void setFromType(short fromType)
	{
		FromType = fromType;
	}

	public byte getSeg()
	{
		return seg;
	}

	public void setSeg(byte seg)
	{
		this.seg = seg;
	}

	public byte getVer()
	{
		return ver;
	}

	public void setVer(byte ver)
	{
		this.ver = ver;
	}

	public short getTag()
	{
		return tag;
	}

	public void setTag(short tag)
	{
		this.tag = tag;
	}

	public int getLen()
	{
		return len;
	}

	public void setLen(int len)
	{
		this.len = len;
	}

	public int getRet()
	{
		return ret;
	}

	public void setRet(int ret)
	{
		this.ret = ret;
	}

	public byte[] getSeq()
	{
		return seq;
	}

	public void setSeq(byte[] seq)
	{
		// Copies into the array allocated by initSeq, so initSeq must run first or dst.length
		// fails. Input longer than that array is cut off, and shorter input leaves the rest of the
		// old bytes in place.
		arraycopy(seq, this.seq);
	}

	protected void initSeq(int seqlen)
	{
		seq = new byte[seqlen];
	}

	public void arraycopy(byte[] src, byte[] dst)
	{
		int srcLength = src.length;
		int dstLength = dst.length;
		System.arraycopy(src, 0, dst, 0, srcLength > dstLength ? dstLength : srcLength);
	}
}
