/*
 * Wraps one ByteBuffer that either builds a packet, through the capacity constructor and the write
 * methods, or parses one, through the buffer constructor and the read methods. Writes grow the
 * buffer by copying into a larger one. Reads consume from the current position, so fields must be
 * read in the order they were written.
 */
package com.obnefen.zhcrm.module.message.handler;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * 数据包读写。两端共用一种编码：大端序；int 4 字节，long 8 字节，byte 1 字节；
 * String 为 int 字节数加 UTF-8 字节，byte[] 为 int 长度加内容。null 按空串、空数组写出。
 */
public class PackReader {

	private static final String CHARSET = "UTF-8";

	private ByteBuffer buffer;

	/** 写包，容量不足时自动扩大 */
	public PackReader(int capacity) {
		buffer = ByteBuffer.allocate(capacity);
	}

	/** 读包 */
	public PackReader(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	/**
	 * Grows to at least double the capacity, or further when one value needs more. Example:
	 * capacity 16 at position 14 writing 8 bytes gives max(32, 22) = 32, and the 14 written bytes
	 * are copied across, leaving the new position at 14.
	 */
	private void ensure(int more) {
		if (buffer.remaining() < more) {
			int size = Math.max(buffer.capacity() * 2, buffer.position() + more);
			ByteBuffer bigger = ByteBuffer.allocate(size);
			buffer.flip();
			bigger.put(buffer);
			buffer = bigger;
		}
	}

	public void write(int value) {
		ensure(4);
		buffer.putInt(value);
	}

	public void write(long value) {
		ensure(8);
		buffer.putLong(value);
	}

	public void write(String value) {
		byte[] bytes;
		try {
			bytes = value == null ? new byte[0] : value.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		write(bytes);
	}

	public void write(byte[] value) {
		int len = value == null ? 0 : value.length;
		ensure(4 + len);
		buffer.putInt(len);
		if (len > 0) {
			buffer.put(value);
		}
	}

	/** 写一个字节（如 hasMore 标记） */
	public void writeByte(int value) {
		ensure(1);
		buffer.put((byte) value);
	}

	/**
	 * Read methods don't check the remaining bytes; ByteBuffer throws BufferUnderflowException on
	 * a short packet.
	 */
	public int readInt() {
		return buffer.getInt();
	}

	/**
	 * The byte is sign-extended, so 0xFF reads back as -1.
	 */
	public int readByte() {
		return buffer.get();
	}

	public long readLong() {
		return buffer.getLong();
	}

	public String readString() {
		try {
			return new String(readBytes(), CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] readBytes() {
		int len = buffer.getInt();
		// The length comes from the packet itself. A negative value throws
		// NegativeArraySizeException, and a length larger than the bytes left throws
		// BufferUnderflowException.
		byte[] bytes = new byte[len];
		buffer.get(bytes);
		return bytes;
	}

	/** 已写字节数（Content-Length） */
	public int getLength() {
		return buffer.position();
	}

	/** 已写的字节 */
	public byte[] getBytes() {
		// Copies from the start of the backing array up to the current position, which counts the
		// bytes written when the buffer came from the capacity constructor.
		byte[] bytes = new byte[buffer.position()];
		System.arraycopy(buffer.array(), buffer.arrayOffset(), bytes, 0, bytes.length);
		return bytes;
	}
}
