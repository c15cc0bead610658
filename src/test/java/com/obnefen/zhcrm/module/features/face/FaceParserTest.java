package com.obnefen.zhcrm.module.features.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Face codes listed in the "emoji" asset become images; other text stays as it is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceParserTest {

	@Test
	public void faceCodesBecomeImages() {
		Context context = RuntimeEnvironment.getApplication();
		FaceParser parser = FaceParser.getInstance();
		parser.init(context);

		// Known codes get an image over exactly their characters; an unlisted code stays text.
		String text = "你好[微笑]呀[未知][大笑]";
		SpannableString all = parser.parse(context, text);
		assertEquals(text, all.toString());
		ImageSpan[] spans = all.getSpans(0, all.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals(2, all.getSpanStart(spans[0]));
		assertEquals(6, all.getSpanEnd(spans[0]));
		assertEquals(11, all.getSpanStart(spans[1]));
		assertEquals(15, all.getSpanEnd(spans[1]));
		assertNotNull(spans[0].getDrawable());

		// The three-argument form turns only the given code into its image.
		SpannableString one = parser.parse(context, "[大笑][微笑]", "[微笑]");
		ImageSpan[] oneSpans = one.getSpans(0, one.length(), ImageSpan.class);
		assertEquals(1, oneSpans.length);
		assertEquals(4, one.getSpanStart(oneSpans[0]));

		// Missing text parses as an empty string.
		assertEquals("", parser.parse(context, null).toString());
	}
}
