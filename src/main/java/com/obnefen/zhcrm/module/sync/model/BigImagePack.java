/*
 * readFrom takes a string and then a byte array from the reader, in that order; neither field has
 * a getter here.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.module.message.handler.PackReader;

import java.io.Serializable;

/**
 * 大图（90009）：String 文件名，byte[] 图片数据
 */
public class BigImagePack implements Serializable {
	private String fileName;
	private byte[] data;

	public BigImagePack() {
	}

	public void readFrom(PackReader in) {
		fileName = in.readString();
		data = in.readBytes();
	}
}
