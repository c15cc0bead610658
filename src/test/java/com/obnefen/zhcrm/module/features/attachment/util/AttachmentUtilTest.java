package com.obnefen.zhcrm.module.features.attachment.util;

import static org.junit.Assert.assertEquals;

import com.jiaying.gdjxt.R;

import org.junit.Test;

/** The file type of an attachment is told from its name, and decides its icon and MIME type. */
public class AttachmentUtilTest {

	@Test
	public void fileTypeComesFromTheLastExtensionInAnyCase() {
		assertEquals(5, AttachmentUtil.getFileType("report.v2.PDF"));
		assertEquals(1, AttachmentUtil.getFileType("photo.jpeg"));
		assertEquals(3, AttachmentUtil.getFileType("sales.xlsx"));
		// no extension, an unknown one, or no name at all: "other"
		assertEquals(0, AttachmentUtil.getFileType("README"));
		assertEquals(0, AttachmentUtil.getFileType("data.xyz"));
		assertEquals(0, AttachmentUtil.getFileType(null));
	}

	@Test
	public void typeChoosesIconAndMimeTypeAndUnknownTypesFallBack() {
		assertEquals(R.drawable.file_icon_pdf, AttachmentUtil.getFileIconResId("a.pdf", 2));
		assertEquals(R.drawable.file_icon_pdf_s, AttachmentUtil.getFileIconResId("a.pdf", 1));
		assertEquals("application/pdf", AttachmentUtil.getMimeType(AttachmentUtil.getFileType("a.pdf")));
		assertEquals(R.drawable.file_icon_other, AttachmentUtil.getIconResource(42, 2));
		assertEquals("*/*", AttachmentUtil.getMimeType(-1));
	}

	@Test
	public void sizesAreShownInTheLargestFittingUnit() {
		assertEquals("1023B", AttachmentUtil.formatFileSize(1023));
		assertEquals("1.50KB", AttachmentUtil.formatFileSize(1536));
		assertEquals("3.00MB", AttachmentUtil.formatFileSize(3L * 1024 * 1024));
	}
}
